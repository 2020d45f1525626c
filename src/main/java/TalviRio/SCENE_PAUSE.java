/*
 * Draws and handles touches for a settings panel that works as an in-game pause overlay or, when
 * main.GameState is 3, as the options screen opened from the menu. show() marks the panel to be
 * drawn and sets state 7, and hide() sets state 4. Each frame SCENE_Play draws the panel and
 * records touch areas into uiTouch through DrawTouch. SCENE_Touch hit-tests those areas, marks the
 * pressed index in button on ACTION_DOWN, and acts on ACTION_UP only when the release lands on
 * that same area. The volume sliders write straight into main.optdat while they are dragged.
 */
package TalviRio;

import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.view.MotionEvent;

import ddd.engine.graphics.TextureEx;

public class SCENE_PAUSE
{
	MainClass main;
	ImgProcess im;
	int WIDTH;
	int HEIGHT;
	boolean create = false;
	boolean check  = false;
	int tick;
	/**
	 * Localized labels loaded once in the constructor from six string resources.
	 */
	String PauseStr[] = new String[6];

	public SCENE_PAUSE(MainClass mMain)
	{
		main    = mMain;
		im      = main.im;
		WIDTH   = main.WIDTH;
		HEIGHT  = main.HEIGHT;
		int pi;

		// Ten touch areas, indexed 0 to 9, the same range that SCENE_Touch passes to GetInRect;
		// button holds the pressed flag for each of them.
		uiTouch = new Rect[10];
		button = new int[10];
		for(pi=0; pi<10; pi++)
			uiTouch[pi] = new Rect();
		for(pi=0; pi<6; pi++)
		{
			// Assumes the six resource IDs that follow PauseStr_00 are consecutive.
			int ID = R.string.PauseStr_00+pi;
			PauseStr[pi] = main.mContext.getString(ID); 
		}
	}

	public void show()
	{
		create = true;
		check  = true;
		main.GameState = 7;
	}

	public void hide()
	{
		main.GameState = 4;
	}

	Rect[] uiTouch;
	int[] button;
	public void SCENE_Play()
	{
		boolean menuConfig=false;
		// The menu options screen always draws; otherwise the panel draws only after show() has
		// set check.
		if(main.GameState == 3) 
			menuConfig=true;
		else if(!check)
			return;
		
		if(!menuConfig)	//ingame pause menu
			im.Draw(main.game.etcImg[21], WIDTH/2, HEIGHT/2, 51);

		// Label textures are rebuilt once per show(), because create is cleared at once; the
		// button labels differ between the two modes.
		if(create)
		{
			create = false;

			im.setTextSize(23);
			im.CreateTextOutLine(main.game.textTexture[3], "$34" + PauseStr[0]);			//sound	
			im.CreateTextOutLine(main.game.textTexture[4], "$34" + PauseStr[1]);			//effect sound
			im.CreateTextOutLine(main.game.textTexture[5], "$34" + PauseStr[2]);			//vibration
			im.CreateTextOutLine(main.game.textTexture[6], "$30ON");
			im.CreateTextOutLine(main.game.textTexture[7], "$35OFF");
			if(menuConfig)		//menu option
			{
				im.CreateTextOutLine(main.game.textTexture[8], "$02" + PauseStr[3]);		//mainmenu
				im.CreateTextOutLine(main.game.textTexture[9], "$01" + PauseStr[5]);		//close
			}
			else im.CreateTextOutLine(main.game.textTexture[8], "$01" + PauseStr[4]);		//continue
		}
		float y;
		if(!menuConfig)		//ingame
			y=0;
		else y=0;				//menu
		im.DrawRateXY(main.game.gameImg[66], WIDTH/2, HEIGHT/2+y, 1, 0.7f, 51);

		if(!menuConfig)
		{
			im.DrawTouch(main.game.etcImg[40], 224, 370+y, 34, uiTouch, 0, 10);
			im.DrawTouch(main.game.gameImg[75],495, 370+y, 34, uiTouch, 1, 10);
			im.DrawTouch(main.game.gameImg[74], 768, 370+y, 34, uiTouch, 2, 10);
		}
		else
		{
			// In menu mode buttons 0 to 2 are not drawn, so their areas are emptied to stop
			// touches matching positions left over from the in-game overlay.
			main.cutil.SetTp(uiTouch[0], 0, 0, 0, 0);
			main.cutil.SetTp(uiTouch[1], 0, 0, 0, 0);
			main.cutil.SetTp(uiTouch[2], 0, 0, 0, 0);
		}
		im.Draw(main.game.textTexture[3], 138, 137, 0);
		im.Draw(main.game.textTexture[4], 138, 197, 0);
		im.Draw(main.game.textTexture[5], 138, 257, 0);

		//volume sliders and vibration switch
		im.DrawTouch(main.game.etcImg[4], 299, 147+y, 49, uiTouch, 3, 25);	//slider
		im.DrawTouch(main.game.etcImg[4], 299, 211+y, 49, uiTouch, 4, 25);	//slider
		im.DrawTouch(main.game.etcImg[47], 286, 271+y, 49, uiTouch, 5, 25);	//on/off

		// Apart from carrier 40964, the menu screen draws buttons 6 and 7, whose frame is
		// etcImg[45] or [46] depending on whether it is pressed.
		switch(main.gCarrier)
		{
		case 40964:
			break;
		default:
			if(!menuConfig)
				main.cutil.SetTp(uiTouch[6], 0, 0, 0, 0);
			else if(menuConfig)
			{
				im.DrawTouch(main.game.etcImg[button[6] + 45], 535, 253+y, 51, uiTouch, 6, 25);
				im.Draw(main.game.textTexture[8], 535, 254+y, 51);
				im.DrawTouch(main.game.etcImg[button[7] + 45], 535, 303+y, 51, uiTouch, 7, 25);
				im.Draw(main.game.textTexture[9], 535, 304+y, 51);
			}	
			else
			{
				im.DrawTouch(main.game.etcImg[button[6] + 45], 535, 273+y, 51, uiTouch, 6, 25);
				im.Draw(main.game.textTexture[8], 535, 274+y, 51);
			}	
			break;
		}

		if(menuConfig)		//menusetting
		{	
			switch(main.gLanguage)
			{
			case 0:
				im.DrawTouch(main.map.mapUI2[3], 670, 50, 51, uiTouch, 8, 0);
				break;
			default :
				im.DrawTouch(main.map.mapUI2[4], 670, 50, 51, uiTouch, 8, 0);
				break;
			}	
		}

		// The knob x follows the stored level: a level of 50 gives 306 + 3.44*50 = 478, and 100
		// gives 650.
		im.Draw(main.game.etcImg[button[3]+41], 306+3.44f*(main.optdat[5]), 147+y, 51);	//effect sound
		im.Draw(main.game.etcImg[button[4]+41], 306+3.44f*(main.optdat[4]), 211+y, 51);	//background bgm..	
		// A value of 0 means vibration is off, so the OFF label is drawn at the right-hand switch
		// position.
		if(main.optdat[6]==0)			//checking vibration mode
		{
			im.Draw(main.game.etcImg[button[5]+43], 362, 273+y, 51);
			im.Draw(main.game.textTexture[7], 361, 274+y, 51);
		}
		else
		{
			im.Draw(main.game.etcImg[button[5]+43], 319, 273+y, 51);
			im.Draw(main.game.textTexture[6], 317, 274+y, 51);
		}

		im.SetBlend(3);
		if(button[0] == 1)		//continue
			im.DrawRateXY(main.game.effectImg[tick+27], 144, 300, 2.5f, 2, 51);
		if(button[1] == 1)		//restart
			im.DrawRateXY(main.game.effectImg[tick+27], 415, 300, 2.5f, 2, 51);
		if(button[2] == 1)		//stage 
			im.DrawRateXY(main.game.effectImg[tick+27], 688, 300, 2.5f, 2, 51);
		im.RestoreBlend();

		// tick cycles through 0 to 14, so the press effect loops over effectImg[27] to [41].
		tick++;
		if(tick > 14)		
			tick = 0;
	}

	public void SCENE_Touch(int Act, int x, int y)
	{
		// Returns the index of the touched area, or -1 when there is none; ACTION_DOWN uses this
		// value.
		int po = main.cutil.GetInRect(x, y, 0, 9, uiTouch);

		if(Act == MotionEvent.ACTION_UP)
		{
			// On release after a slider drag the volume is applied; the effect-sound slider also
			// plays sound 68 as a preview.
			if(button[3]==1  || button[4]==1)
				main.SetVolume();
			if(button[3]==1 )
				main.PlaySnd(68, false);

			po = main.cutil.GetInRect(x, y, 0, 9, uiTouch);
			// An action fires only if the same area was pressed on ACTION_DOWN, so sliding off a
			// button cancels it.
			if(po > -1)
				if(button[po]==1)
				{
					switch(po)
					{
					case 0:
						main.SaveOption();
						main.PlaySnd(3, false);
						hide();
						break;
					case 1:
						main.SaveOption();
						main.popupsmall.show(1);
						break;
					case 2:
						main.SaveOption();
						main.popupsmall.show(2);
						break;
					case 5:
						// Turning vibration on gives a 100 ms buzz as feedback.
						if(main.optdat[6] == 0)
						{
							main.optdat[6] = 1;
							main.vib(100);
						}
						else main.optdat[6] = 0;
						
						main.SaveOption();
						break;
					case 6:
						// In menu mode a successful LoadGame(true) leads to hub_join or popup 19,
						// depending on login; a failed load shows small popup 12.
						if(main.GameState == 3)
						{
							if(main.LoadGame(true))
							{
								if(!main.isHubLogin)
									main.hub_join();		
								else
									main.popup.show(19);
					    	}
							else main.popupsmall.show(12);
						}
						else main.talk.showNormal(0, 10, "\uccb4\ud5d8\ud310\uc774\ub77c \ubd88\uac00\ub2a5\ud574\uc694!$nn$nn\uc815\uc2dd\ubc84\uc804\uc744 \uae30\ub300\ud574\uc8fc\uc138\uc694!");				
						break;
					case 7:
						if(main.GameState == 3)		
							if(!main.isHubLogin)
								main.hub_join();
							else
							{
								main.soc.connect();
								main.soc.ConnectLoadDataExist();
							}
						break;
					case 8:	
						// Opens the policy page in an external viewer through an ACTION_VIEW
						// intent.
						String moreGameUrl = "http://m.policy.example/mobilepolicy2.c2s";
						Intent it = new Intent(Intent.ACTION_VIEW, Uri.parse(moreGameUrl));
						main.mContext.startActivity(it);	
						break;
					}
				}
			// Clearing the flags on release stops the slider updates below; on move events the
			// flags stay set, so the level follows the finger.
			for(int pi=0; pi<10; pi++)
				button[pi]=0;	
		}
		else if (Act == MotionEvent.ACTION_DOWN)
		{
			for(int pi=0; pi<10; pi++)
				button[pi]=0;
			if(po > -1)
				button[po]=1;
		}

		if(button[3]==1)
		{
			// Integer division snaps the level to steps of 10: x=400 gives (94/34)*10 = 20, and
			// x=653 gives 100.
			main.optdat[5] = (byte) (((x-306)/34)*10);		//setting by computing effect sound 
			if(x < 306) main.optdat[5] = 0;
			if(x > 653) main.optdat[5] = 100;
		}
		if(button[4]==1)
		{
			main.optdat[4] = (byte) (((x-306)/34)*10);		//setting by computing background sound
			if(x < 306) main.optdat[4] = 0;
			if(x > 653) main.optdat[4] = 100;	
		}
	}
}

package TalviRio;
import android.graphics.Rect;
import android.opengl.GLES10;
import ddd.engine.EffectAnimation;
import ddd.engine.graphics.TextureEx;

public class SCENE_Game
{
	long bonusMoney;
	int bonusMoney_Door;
	int bonusMoney_Grade;
	int bonusMoney_VS;
	int clearGrade;
	public int miniScene;
	long minusMoney;
	int nextMiniScene;
	long nowScore;
	long plusMoney;
	String[] GameStr;
	MainClass main;
	ImgProcess im;
	int WIDTH;
	int HEIGHT;
	public MAP m;
	TextureEx[] gameImg;
	TextureEx[] effectImg;
	TextureEx[] etcImg;
	TextureEx[] textTexture;
	EffectAnimation[] lightEff;
	EffectAnimation gameWinEff;
	EffectAnimation gameWinEff2;
	float[] lightEffExDir;
	float[] lightEffExDirFrame;
	int[] button;
	int[] tick;
	Rect[] miniTouch;

	public void DrawWinScene()
	{
		im.RestoreLCD(0);

		im.SetBlend(2);
		im.SetColor(0.0f, 0.0f, 0.0f);
		im.FillRectAlpha(0.0f, 0.0f, WIDTH, HEIGHT, 0.7f);

		// This setup runs only while frame is 0. It positions the effects, builds the text
		// textures once, and clears all ten touch rects. miniTouch needs at least 10 entries.
		if (gameWinEff.frame == 0)
		{
			gameWinEff.x = 0;
			gameWinEff.y = 7;
			gameWinEff2.frame = 0;
			gameWinEff2.x = 0;
			gameWinEff2.y = 4;
			
			im.setTextSize(26);
			im.CreateTextOutLine(textTexture[1], "$32Score:");	
			im.CreateTextOutLine(textTexture[2], "$01"+nowScore);	
			
			im.setTextSize(20);
			im.CreateTextOutLine(textTexture[3], "$35Best:");
			im.CreateTextOutLine(textTexture[4], "$35"+main.ud.bestScore[m.idx]);
			
			im.setTextSize(20);			
			im.CreateTextOutLine(textTexture[5], "- "+GameStr[16]+":"+bonusMoney_Door);
			im.CreateTextOutLine(textTexture[6], "- "+GameStr[17]+":"+bonusMoney_VS);
			im.CreateTextOutLine(textTexture[7], "- "+GameStr[18]+":"+bonusMoney_Grade);
			
			im.setTextSize(25);
			// Shows net money, plusMoney minus minusMoney.
			im.CreateTextOutLine(textTexture[8], GameStr[14]+":$30"+(plusMoney-minusMoney));
			im.CreateTextOutLine(textTexture[9], GameStr[15]+":$30"+bonusMoney);
			
			for (int i=0;i<10;i++)
				main.cutil.SetTp(miniTouch[i], 0,0,0,0);
		}
		
		im.SetBlend(2);
		if (gameWinEff.frame<50)
			GLES10.glColor4f(1,1,1,0.02f*gameWinEff.frame);
		im.DrawRotateRate(effectImg[11+34], WIDTH/2,HEIGHT/2,gameWinEff.x,gameWinEff.y, 51);
		
		// 작은 window
		int yy2 = 0;
		// Language 2 shifts the small window 20 px left.
		switch(main.gLanguage)
		{
		case 2:
			yy2 = -20;
			break;
		}
		im.DrawRotateRate(etcImg[1], 270+45+yy2,162,gameWinEff2.x,gameWinEff2.y, 51);
		
		GLES10.glColor4f(1,1,1,1);
		im.SetBlend(3);
		// tick[3] runs a cycle of about 240 frames. The two overlays fade in opposite phase, so
		// their levels always sum to 0.4. At tick 60 both are 0.2; at tick 0 they are 0 and 0.4.
		if (tick[3]<120)
			GLES10.glColor4f(tick[3]*1/300.0f,tick[3]*1/300.0f,tick[3]*1/300.0f,0.4f);
		else
			GLES10.glColor4f(0.4f-(tick[3]-120)*1/300.0f,0.4f-(tick[3]-120)*1/300.0f,0.4f-(tick[3]-120)*1/300.0f,0.4f);
		im.DrawRate(etcImg[13], WIDTH/2,HEIGHT/2,10, 51);
		if (tick[3]<120)
			GLES10.glColor4f(0.4f-tick[3]*1/300.0f,0.4f-tick[3]*1/300.0f,0.4f-tick[3]*1/300.0f,0.4f);
		else
			GLES10.glColor4f((tick[3]-120)*1/300.0f,(tick[3]-120)*1/300.0f,(tick[3]-120)*1/300.0f,0.4f);
		im.DrawRate(etcImg[14], WIDTH/2,HEIGHT/2,10, 51);
		GLES10.glColor4f(1,1,1,1);
			
		im.RestoreBlend();
		
		int yy = 0;
		// Languages 1 and 2 shift the stars and score text 40 px right.
		switch(main.gLanguage)
		{
		case 1:
			yy = 40;
			break;
		case 2:
			yy = 40;
			break;
		}
		
		// Each section appears at a fixed frame threshold, so the results reveal one after
		// another.
		if (gameWinEff.frame>50)
		{
			if (gameWinEff.frame<60)
			{
				for (int l=0;l<3;l++)
				{
					if (l<clearGrade)
						im.DrawRate(etcImg[2], 250+l*40+200+yy, 158, 1.5f-(gameWinEff.frame-50)*0.05f, 51);
					else
						im.DrawRate(etcImg[3], 250+l*40+200+yy, 158, 1.5f-(gameWinEff.frame-50)*0.05f, 51);
				}
			}
			else
			{
				for (int l=0;l<3;l++)
				{
					if (l<clearGrade)
						im.DrawRate(etcImg[2], 250+l*40+200+yy, 158, 1, 51);
					else
						im.DrawRate(etcImg[3], 250+l*40+200+yy, 158, 1, 51);
				}
			}
		}
		//Score
		if (gameWinEff.frame>80)
		{
			if (gameWinEff.frame<90)
			{
				im.DrawRate(textTexture[1],340+170+yy,180+9, 1.5f-(gameWinEff.frame-80)*0.05f, 50);
				im.DrawRate(textTexture[2],340+170+yy,180+9, 1.5f-(gameWinEff.frame-80)*0.05f, 49);
			}
			else
			{
				im.DrawRate(textTexture[1],340+170+yy,180+9, 1, 50);
				im.DrawRate(textTexture[2],340+170+yy,180+9, 1, 49);
			}
		}
		//Best score
		if (gameWinEff.frame>100)
		{
			if (gameWinEff.frame<110)
			{
				im.DrawRate(textTexture[3],340+170+yy,180+9+19, 1.5f-(gameWinEff.frame-100)*0.05f, 50);
				im.DrawRate(textTexture[4],340+170+yy,180+9+19, 1.5f-(gameWinEff.frame-100)*0.05f, 49);
			}
			else
			{
				im.DrawRate(textTexture[3],340+170+yy,180+9+19, 1, 50);
				im.DrawRate(textTexture[4],340+170+yy,180+9+19, 1, 49);
			}
		}
		//Money
		if (gameWinEff.frame>120)
		{
			im.Draw(im.num[53],WIDTH/2-90,180+9+50, 50);
			im.DrawRate(textTexture[8],WIDTH/2-90,180+9+50, 1, 49);
		}
		//bonusMoney
		if (gameWinEff.frame>130)
		{
			im.Draw(im.num[53],WIDTH/2-90,180+9+77, 50);
			im.DrawRate(textTexture[9],WIDTH/2-90,180+9+77, 1, 49);
		}
		//bonus details
		if (gameWinEff.frame>140)
		{
			im.DrawRate(textTexture[5],WIDTH/2-82,176+119, 1, 49);
		}
		if (gameWinEff.frame>145)
		{
			im.DrawRate(textTexture[6],WIDTH/2-82,176+139, 1, 49);
		}
		if (gameWinEff.frame>150)
		{
			im.DrawRate(textTexture[7],WIDTH/2-82,176+159, 1, 49);
		}
		if (gameWinEff.frame>170) //버튼
		{
			if (gameWinEff.frame<180)
				im.DrawRate(gameImg[75], WIDTH/2-5,176+150+52, 1.5f-(gameWinEff.frame-170)*0.05f, 51);
			else
				im.DrawRate(gameImg[75], WIDTH/2-5,176+150+52, 1                               , 51);
			
			im.SetBlend(3);
			if (button[1]==1)
				im.DrawRateXY(effectImg[27+tick[1]], 176+50+174,350, 2.5f,2, 51);
			im.RestoreBlend();
			
			// The touch rect is set only after frame 170, so the button cannot be pressed before
			// it appears. The rect is centred on the drawn image.
			main.cutil.SetTp(miniTouch[1], WIDTH/2-5-gameImg[75].getWidth()/2.0f, 176+150+52-gameImg[75].getHeight()/2.0f,
					gameImg[75].getWidth(),gameImg[75].getHeight());
		}
		im.SetBlend(3);
		for (int p=0;p<20;p++)
		{
			if (lightEff[p].check)
			{
				// v2 counts from 0 to 2*v3. Brightness rises to 1 at v2 == v3 and falls back to 0.
				// With v3=120, both v2=60 and v2=180 give 0.5.
				if (lightEff[p].v2<lightEff[p].v3)
					im.glColor4fDodge(1/(float)lightEff[p].v3*lightEff[p].v2);
				else
					im.glColor4fDodge(1-1/(float)lightEff[p].v3*(lightEff[p].v2-lightEff[p].v3));
				im.Draw(etcImg[10+lightEff[p].v1], lightEff[p].x, lightEff[p].y, 51);
				im.glColor4fDodge(1);
				// In the win scene, angle acts as a direction flag: 0 moves left and anything else
				// moves right.
				if (lightEff[p].angle==0)
					lightEff[p].x-=(getRand(90)/100f);
				else
					lightEff[p].x+=(getRand(90)/100f);

				lightEffExDirFrame[p]++;
				if (lightEffExDirFrame[p]>lightEffExDir[p])
				{
					if (lightEff[p].angle==0)
						lightEff[p].angle=1;
					else
						lightEff[p].angle=0;
					lightEffExDirFrame[p]=0;
					lightEffExDir[p]=60+getRand(5)*15;
				}
				lightEff[p].y-=(getRand(90)/100f);
				lightEff[p].v2++;
				if (lightEff[p].v2>lightEff[p].v3*2)
					lightEff[p].v2 = 0;
				// A spark respawns once it drifts above y -20. Its new spot comes from a grid of
				// p/4 columns and p%3 rows.
				if (lightEff[p].y<-20)
				{
					lightEff[p].set(150+p/4*150+getRand(150)-75, 300+p%3*100+getRand(100)-50, getRand(2));
					lightEff[p].v1 = getRand(3);
					lightEff[p].v3 = 60*(2+getRand(4)); //키울수록 번쩍이는 주기가 길어진다.
					lightEff[p].v2=getRand(30);//v2는 별이 반짝이는 주기
					lightEff[p].v4=120+getRand(4)*120;
					
					lightEffExDirFrame[p]=0;
					lightEffExDir[p]=60+getRand(5)*15;
				}
			}
		}
		
		// Each frame closes 5% of the gap to the target. For example, x goes 0, 18, 35.1 on its
		// way to 360.
		gameWinEff.x = gameWinEff.x + (360-gameWinEff.x)*0.05f;
		gameWinEff.y = gameWinEff.y + (4-gameWinEff.y)*0.05f;
		
		// Same easing at 10% per frame, so the small window settles faster.
		gameWinEff2.x = gameWinEff2.x + (720-gameWinEff2.x)*0.1f;
		gameWinEff2.y = gameWinEff2.y + (1-gameWinEff2.y)*0.1f;
		
		gameWinEff.frame++;
		// Each counter is reset before it is incremented, so after this block tick[1] is 1..14 and
		// tick[2] is 1..19. The effect and title image indexes rely on these ranges.
		if (tick[1]>13) tick[1] = 0;
		if (tick[2]>18) tick[2] = 0;
		if (tick[3]>240) tick[3] = 0;
		tick[1]++;
		tick[2]++;
		tick[3]++;
	}
	public void DrawLoseScene()
	{
		im.RestoreLCD(0);
		im.SetColor(0, 0, 0);
		im.FillRectAlpha(0, 0, WIDTH, HEIGHT, 0.7f);

		int bx = 172;
		int by = 132+122;
		// A pressed button shifts 2 px left and down.
		if (button[0]==1)
		{
			bx-=2;
			by+=2;
		}
		im.DrawTouch(gameImg[74], bx,by, 0, miniTouch, 0, 40);
		bx = 424;
		// In miniScene 1, the second button moves to x 304.
		if (miniScene==1)
			bx = 304;
		by = 259;
		if (button[1]==1)
		{
			bx-=2;
			by+=2;
		}
		im.DrawTouch(gameImg[75], bx,by, 0, miniTouch, 1, 40);
		
		//Light Effect
		im.SetBlend(3);
		if (button[0]==1)
			im.DrawRateXY(effectImg[27+tick[1]], 293,254, 2.5f,2, 51);
		if (button[1]==1)
			im.DrawRateXY(effectImg[27+tick[1]], 545,259, 2.5f,2, 51);
		im.RestoreBlend();
		
		//Board
		im.Draw(etcImg[0], 176, 132, 0);
		im.Draw(textTexture[1],540,197, 0);
		im.Draw(textTexture[2],542,219, 0);
		if (m.idx==50)
			im.Draw(textTexture[3], WIDTH/2, 350, 51);
		
		im.SetBlend(3);
		for (int p=0;p<20;p++)
		{
			if (lightEff[p].check)
			{
				if (lightEff[p].v2<lightEff[p].v3)
					im.glColor4fDodge(1/(float)lightEff[p].v3*lightEff[p].v2);
				else
					im.glColor4fDodge(1-1/(float)lightEff[p].v3*(lightEff[p].v2-lightEff[p].v3));
				im.Draw(etcImg[15+lightEff[p].v1], lightEff[p].x, lightEff[p].y, 51);
				im.glColor4fDodge(1);
				// Here angle is reused as the step size for this frame, so these sparks drift
				// diagonally up and to the right.
				lightEff[p].angle = 0.6f+(getRand(90)/100f);
				lightEff[p].x+=lightEff[p].angle;
				lightEff[p].y-=lightEff[p].angle;

				lightEffExDirFrame[p]++;
				if (lightEffExDirFrame[p]>lightEffExDir[p])
				{
					if (lightEff[p].angle==0)
						lightEff[p].angle=1;
					else
						lightEff[p].angle=0;
					lightEffExDirFrame[p]=0;
					lightEffExDir[p]=60+getRand(5)*15;
				}
				lightEff[p].v2++;
				if (lightEff[p].v2>lightEff[p].v3*2)
					lightEff[p].v2 = 0;
				// In the lose scene, sparks respawn when above y 130 or past x 820.
				if (lightEff[p].y<130 || lightEff[p].x>820 )
				{
					lightEff[p].set(150+p/4*150+getRand(150)-75, 300+p%3*100+getRand(100)-50, getRand(2));
					lightEff[p].v1 = getRand(3);
					lightEff[p].v3 = 60*(2+getRand(4)); //키울수록 번쩍이는 주기가 길어진다.
					lightEff[p].v2 = getRand(30);//v2는 별이 반짝이는 주기
					lightEff[p].v4 = 120+getRand(4)*120;
					
					lightEffExDirFrame[p]=0;
					lightEffExDir[p]=60+getRand(5)*15;
				}
			}
		}
		im.RestoreBlend();
		
		im.SetBlend(3);
		// tick[2] ends each frame between 1 and 19, so 9-tick[2]/2 stays within 0..9 and the
		// frames play in reverse.
		im.DrawRate(main.title.titleImg2[9-tick[2]/2], -539, 186, 10, 0);
		im.DrawRate(main.title.titleImg2[9-tick[2]/2], 680, -244, 10, 0);
		im.RestoreBlend();
		
		if (tick[1]>13) tick[1] = 0;
		if (tick[2]>18) tick[2] = 0;
		if (tick[3]>240) tick[3] = 0;
		tick[1]++;
		tick[2]++;
		tick[3]++;
	}
	
	boolean saveGameScreen; 
	boolean saveGameScreen_viewPortChange; 
	int saveGameScreenNextCommand;
	int saveGameScreen_v1;
	int saveGameScreen_v2;
	int saveGameScreen_v3;
	
	/**
	 * Only sets flags for the next frame. viewPortChange is cleared so it can be set again.
	 */
	public void SetNextMiniSceneWithSaveScreen(int mini)
	{
		saveGameScreen = true;
		saveGameScreen_viewPortChange = false;
		saveGameScreenNextCommand = 0;//command 0을 쓰면 nextMiniScene에 따라서 진행
		nextMiniScene = mini;
	}
	public void SetNextCommandWidthSaveScreen(int command, int v1, int v2, int v3)
	{
		saveGameScreen = true;
		saveGameScreen_viewPortChange = false;
		saveGameScreenNextCommand = command;//command 0을 쓰면 nextMiniScene에 따라서 진행
		saveGameScreen_v1 = v1;
		saveGameScreen_v2 = v2;
		saveGameScreen_v3 = v3;
	}
}

/*
 * Draws and handles touches for the title menu scene. Each frame SCENE_Play renders a parallax
 * background, the animated logo and the buttons for the current phase, then an overlay chosen by
 * miniScene: help pages, config through main.pause, or rank icon selection. SCENE_Touch sends
 * input to the handler for the same miniScene. Hit areas live in the shared ui and iconButton
 * rectangle arrays: drawing fills them and touch handlers test them, so a button can only be hit
 * after it was drawn. Help and rank text textures are rebuilt only when createHelpDesc or
 * createRankDesc is set, and starting or continuing a game runs the fadeOut animation, which
 * switches to scene 5.
 */
package TalviRio;

import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;

import com.daldavel.hub.api.ui.Dashboard;

import ddd.engine.EffectAnimation;
import ddd.engine.graphics.TextureEx;

public class SCENE_Menu {
	
	public final static int MENU_TOP=0;
	public final static int MENU_GAME_NEWGAME=1;
	public final static int MENU_GAME_CONTINUE=2;

	/**
	 * miniScene values: which overlay SCENE_Play draws on top of the menu and which handler
	 * SCENE_Touch calls.
	 */
	public final static int MINISCENE_MENU=0;
	public final static int MINISCENE_HELP=1;
	public final static int MINISCENE_CONFIG=2;
	public final static int MINISCENE_RANK=3;
	MainClass main;
	/**
	 * Button set of the main menu: 0 shows start, config, help and possibly rank; 1 shows new game
	 * and cancel when no save loads; 2 shows continue, new game and cancel when a save loads.
	 */
	int phase;
	int miniScene;
	ImgProcess im;
	/**
	 * Current help page, kept in 2..HELPPAGE by the wrap-around in TouchHelp, so the page 0 and 1
	 * branches in DrawHelp are not reached by paging.
	 */
	int page = 2;
	/**
	 * Logo animation counter cycling 0..27, advanced once per SCENE_Play frame while the plain
	 * menu is shown.
	 */
	int tick;
    public int HELPPAGE;
    
	int WIDTH;
	int HEIGHT;

	/**
	 * Button hit rectangles indexed by the slot passed to DrawTouch; menu, help, config and rank
	 * all reuse the same slots, and SCENE_Play zeroes all 20 at the start of each frame.
	 */
	Rect ui[];
	Rect iconButton[]; //유닛의 아이콘 버튼
	/**
	 * Text textures built by createHelpString: 0 is the page counter, 1 the title, 2 the body.
	 */
	TextureEx txtImg[];
	
	/**
	 * Fade to black that ends the menu; its x value selects what happens when it completes.
	 */
	EffectAnimation fadeOut;
	
	public SCENE_Menu(MainClass mMain){
		main = mMain;
		im = main.im;
		WIDTH = main.WIDTH;
		HEIGHT = main.HEIGHT;
		ui = new Rect[20];
		iconButton = new Rect[41]; //유닛의 아이콘 버튼
		int i;
		for( i=0; i<20; i++ ) ui[i] = new Rect();
		for( i=0; i<41; i++ ) iconButton[i] = new Rect(); //유닛의 아이콘 버튼
		txtImg = new TextureEx[10];
		TextureEx.alloc(txtImg);
		fadeOut = new EffectAnimation();

		// 메뉴 문자열 리소스는 연속된 ID로 배치되어 있음
		for (i = 0; i < 64; ++i) {
			// MenuStr is declared further down, but its field initializer runs before this
			// constructor body, so the 64-slot array already exists here.
			int ID = R.string.MenuStr_00 + i;
			MenuStr[i] = main.mContext.getString(ID);
		}

		// Language 0 gets help pages 2..15 and any other language pages 2..7, matching the page
		// cases in createHelpString.
		switch(main.gLanguage){
		case 0:
			HELPPAGE=15; break;
		default:
			HELPPAGE=7; break;	
		}
	}
	
	public void init() {
		// Returns to the plain menu and clears continueFlag; phase and the help page keep their
		// values.
		miniScene = MINISCENE_MENU;
		continueFlag = false;
	}
	
	public void Load(){
	}
	
	public void Delete(){}
	
	public void DrawOption(float px, float py){
	}
	
	
	boolean createHelpDesc;
	boolean createConfigDesc;
	boolean deleteTextTexture;
	String titleStr,textStr;
	
	/**
	 * Called every help frame but does work only when createHelpDesc is set: picks title and body
	 * from MenuStr for the page, with separate page tables for language 0 and the rest, then
	 * renders the three text textures.
	 */
	private void createHelpString(){
		if( createHelpDesc ){
			createHelpDesc = false;
			if( main.gLanguage == 0 ){ //한국어
				switch( page ){
					case 2: titleStr = MenuStr[0];
						textStr = MenuStr[1] + MenuStr[2] + MenuStr[3] + MenuStr[4] + MenuStr[5] + MenuStr[6];
					break;
					case 3: titleStr = MenuStr[7];
						textStr = MenuStr[8] + MenuStr[9] + MenuStr[10] + MenuStr[11];
					break;
					case 4: titleStr = MenuStr[12];
						textStr = MenuStr[13] + MenuStr[14] + MenuStr[15] + MenuStr[16] + MenuStr[17] + MenuStr[18];
					break;
					case 5: titleStr = MenuStr[19];
						textStr = MenuStr[20] + MenuStr[21] + MenuStr[22];
					break;
					case 6: titleStr = MenuStr[23];
						textStr = MenuStr[24] + MenuStr[25] + MenuStr[26];
					break;
					case 7: titleStr = MenuStr[27];
						textStr = MenuStr[28] + MenuStr[29] + MenuStr[30] + MenuStr[31] + MenuStr[32];
					break;
					case 8: titleStr = MenuStr[33];
						textStr = MenuStr[34] + MenuStr[35] + MenuStr[36] + MenuStr[37];
					break;
					case 9: titleStr = MenuStr[38];
						textStr = MenuStr[39] + MenuStr[40] + MenuStr[41] + MenuStr[42];
					break;
					case 10: titleStr = MenuStr[43];
						textStr = MenuStr[44];
					break;
					case 11: titleStr = MenuStr[45];
						textStr = MenuStr[46] + MenuStr[47];
					break;
					case 12: titleStr = MenuStr[48];
						textStr = MenuStr[49] + MenuStr[50] + MenuStr[51];
					break;
					case 13:
						// On carrier 40964 this page shows MenuStr[52] and [53] instead of [54] to
						// [56].
						switch(main.gCarrier){
						case 40964:
							titleStr = MenuStr[52];
							textStr = MenuStr[53];
						break;
						default:
							titleStr = MenuStr[54];
							textStr = MenuStr[55] + MenuStr[56];
						break;
						}
					break;
					case 14:						
						// Version page: version string plus a carrier label, with " Plus" added
						// when gVERSION_FREE is false, then gUDID split into characters 0-7, 8-15,
						// 16-23 and 24-31.
						titleStr = "[" + MenuStr[57] + "/" + MenuStr[58] + "]";
						textStr = MenuStr[57] + " : " + main.gVERSION + "$nn" + "Target : ";
						
						switch(main.gCarrier){						
						case 40961: textStr += "TStore"; if(!main.gVERSION_FREE)textStr += " Plus"; break;
						case 40962: textStr += "Olleh"; if(!main.gVERSION_FREE)textStr += " Plus"; break;
						case 40963: textStr += "Oz"; if(!main.gVERSION_FREE)textStr += " Plus"; break;		
						case 40964: textStr += "SamsungApps"; if(!main.gVERSION_FREE)textStr += " Plus"; break;
						case 40965: textStr += "Google"; if(!main.gVERSION_FREE)textStr += " Plus"; break;
						}
						
						if (main.gUDID != null && main.gUDID.length() > 10) {
							textStr += "$nn$nnCS-CODE:$nn" + main.gUDID.substring(0, 8) + "-" + main.gUDID.substring(8, 16) +
									"-" + main.gUDID.substring(16, 24) + "-" + main.gUDID.substring(24, 32);
						}
					break;
					case 15:
						titleStr = "[" + MenuStr[59] + "]";
						textStr = MenuStr[60] + MenuStr[61];
					break;
					// Any page without a case gets an empty title and body.
					default: titleStr = textStr = ""; break;
				}				
			}
			else{
				switch( page ){
				case 2: titleStr = MenuStr[0];
					textStr = MenuStr[1] + MenuStr[2] + MenuStr[3] + MenuStr[4] + MenuStr[5] + MenuStr[6];
				break;
				case 3: titleStr = MenuStr[7];
					textStr = MenuStr[8] + MenuStr[9] + MenuStr[10] + MenuStr[11];
				break;
				case 4: titleStr = MenuStr[12];
					textStr = MenuStr[13] + MenuStr[14] + MenuStr[15] + MenuStr[16] + MenuStr[17] + MenuStr[18];
				break;
				// For other languages, pages 5 to 7 reuse the entries of language-0 pages 9, 13
				// and 14 (MenuStr 38-42, 52-56, 57-58).
				case 5: titleStr = MenuStr[38];
					textStr = MenuStr[39] + MenuStr[40] + MenuStr[41] + MenuStr[42];
				break;
				case 6: 
					switch(main.gCarrier){
					case 40964:
						titleStr = MenuStr[52];
						textStr = MenuStr[53];
					break;
					default:			
						titleStr = MenuStr[54];
						textStr = MenuStr[55] + MenuStr[56];
					break;
					}
				break;
				case 7:
					titleStr = "[" +MenuStr[57] + "/" + MenuStr[58] + "]";
					textStr = MenuStr[57] + " : " + main.gVERSION + "$nn" + "Target : ";
									
					switch(main.gCarrier){						
					case 40961: textStr += "TStore"; if(!main.gVERSION_FREE)textStr += " Plus"; break;
					case 40962: textStr += "Olleh"; if(!main.gVERSION_FREE)textStr += " Plus"; break;
					case 40963: textStr += "Oz"; if(!main.gVERSION_FREE)textStr += " Plus"; break;
					case 40964: textStr += "SamsungApps"; if(!main.gVERSION_FREE)textStr += " Plus"; break;
					case 40965: textStr += "Google"; if(!main.gVERSION_FREE)textStr += " Plus"; break;
					}
					
					if (main.gUDID != null && main.gUDID.length() > 10) {
						textStr += "$nn$nnCS-CODE:$nn" + main.gUDID.substring(0, 8) + "-" + main.gUDID.substring(8, 16) +
								"-" + main.gUDID.substring(16, 24) + "-" + main.gUDID.substring(24, 32);
					}				
				break;
				default: titleStr = textStr = ""; break;
				}
			}
			
			im.setTextSize(30);
			im.CreateTextOutLine(txtImg[1],"$30"+titleStr);
			
			im.setTextSize(21);
			// When the body text measured at size 21 is wider than 512, its width is limited to
			// 512 before rendering.
			if(im.GetStringTextureWidth(textStr) > 512)
				im.SetTextWidth(512);
			
			
			im.CreateTextOutLine(txtImg[2],textStr);
			im.setTextSize(25);
			// Counter shows page-1 over HELPPAGE-1, so page 2 with HELPPAGE 15 reads "1 / 14".
			im.CreateTextOutLine(txtImg[0],"$30"+(page-1)+" / "+(HELPPAGE-1));
		}
	}
	
	boolean buff = false;
	
	public void DrawHelp(float px, float py){
		// Rebuilds the text textures first when a page change is pending, so the draws below use
		// the new page.
		createHelpString();
		
		im.DrawForcePos(main.game.gameImg[66], 0+px, HEIGHT/2-200,800,400,0);
		im.Draw(main.title.titleImg[4], 200, 45, 51);//?아이콘		
		im.DrawTouch(main.game.etcImg[20], 749+px, 80+py, 51, ui, 0, 0); //닫기
		
		// Page 15 draws image 33 in the middle and moves the body down to +105 around it; other
		// pages centre the body.
		switch(page){
		case 0: im.Draw(main.title.titleImg[31], WIDTH/2,HEIGHT/2,51); break;
		case 1: im.Draw(main.title.titleImg[32], WIDTH/2,HEIGHT/2,51); break;
		case 15: // 언어설정 서비스설정 Help 이미지 출력
			im.Draw(main.title.titleImg[33], WIDTH/2,HEIGHT/2,51);
			im.Draw(txtImg[1], WIDTH/2,HEIGHT/2-115,51);
			im.Draw(txtImg[2], WIDTH/2,HEIGHT/2+105,51);
		break;
		default:
			im.Draw(txtImg[1], WIDTH/2,HEIGHT/2-115,51);
			im.Draw(txtImg[2], WIDTH/2,HEIGHT/2,51);
		break;
		}		
		// Slot 1 is the previous arrow and slot 2 the next arrow, both read by TouchHelp; slot 0
		// above is close.
		im.DrawTouch(main.title.titleImg[34], 75, HEIGHT/2,51,ui,1,0);//<버튼		
		im.DrawTouch(main.title.titleImg[35], 729, HEIGHT/2,51,ui,2,0);//>버튼		
		im.Draw(txtImg[0], WIDTH/2, HEIGHT/2+172, 51);
		
		if (deleteTextTexture) {
			deleteTextTexture = false;
			im.DeleteTexture(txtImg);
			System.gc();
		}
	}
	
	String MenuStr[] = new String[64];	
	public void DrawRankSelect(float px, float py){
		// Builds the nickname label once per entry to the rank screen; TouchMenu sets
		// createRankDesc.
		if( createRankDesc ){
			createRankDesc = false;
			im.setTextSize(22);
			im.CreateTextOutLine(main.game.textTexture[0],"$30"+MenuStr[62]+":$30"+main.HUB_NICK);
		}
		im.DrawForcePos(main.game.gameImg[66], 0, -20, 800,520,0);
		im.Draw(main.game.gameImg[36], 229,50,51);
		im.Draw(main.game.iconImg[main.ud.iconNo], 228,49,51);
		
		im.Draw(main.game.textTexture[0], WIDTH/2 -117,55,49);
		// Icons are laid out 10 per row, 74 px apart: icon 23 sits at column 3, row 2, that is
		// (67+222, 132+148) = (289, 280), and icon 40 alone fills the fifth row.
		for( int i=0; i<41; i++ ){
			// Only units with unit[i] >= 3 get a touchable icon. The others get a zeroed
			// rectangle, so SCENE_Rank cannot select them, and are drawn gray.
			if(main.ud.unit[i] >= 3){ //100업적 보유
				im.DrawTouch(main.game.gameImg[36], 67+i%10*74,132+i/10*74,51,iconButton,i,0); //유닛의 아이콘 버튼
				im.Draw(main.game.iconImg[i], 67+i%10*74-1,132+i/10*74-1,51);
			}else{
				main.cutil.SetTp(iconButton[i], 0,0,0,0);
				im.Draw(main.game.gameImg[36], 67+i%10*74,132+i/10*74,51);
				im.Draw(main.game.grayIconImg[i], 67+i%10*74-1,132+i/10*74-1,51);
			}
		}
		im.DrawTouch(main.game.etcImg[33], 480f,410f,19,ui,0,0); //서버통신
		im.DrawTouch(main.game.etcImg[34], 650f,410f,19,ui,1,0); //창닫기
	}
	
	boolean continueFlag = false;
	boolean noticeCheck = true;
	public void SCENE_Play(){
		// Clears every ui hit area so only buttons drawn later in this frame can be touched.
		for( int i=0; i<20; i++ ) main.cutil.SetTp(ui[i], 0,0,0,0);
		im.SetBlend(0);
		im.SetColor(254f/255f, 255f/255f, 215f/255f);
		im.FillRectAlpha(0, 0, 800, 480, 1f);
		
		// Background layers shift by mx/my divided by 6, 5, 4 and 3, so nearer layers move
		// further; the front layer follows my only when it is positive.
		im.DrawRateXY(main.title.backImg2[3], 509-main.mx/6f, 98+main.my/6f, 1f, 1f, 51);
		im.DrawRateXY(main.title.backImg2[2], 273.5f+main.mx/5f, 154+main.my/5f, 1f, 1f, 51);
		im.DrawRateXY(main.title.backImg1[3], -27.15f-main.mx/4f, 119.05f+main.my/4f, 0.985f, 0.985f, 51);
		im.DrawRateXY(main.title.backImg1[2], 737.45f+main.mx/4f, 246.65f+main.my/4f, 1.012f, 1.012f, 51);
		if(main.my>0){
			im.DrawRateXY(main.title.backImg3[0], 390.4f+main.mx/3f, 330.45f+main.my/3f, 1.4f, 1.4f, 51);
		}else{
			im.DrawRateXY(main.title.backImg3[0], 390.4f+main.mx/3f, 330.45f, 1.4f, 1.4f, 51);
		}
		if( miniScene == MINISCENE_MENU ){
			if (main.gLanguage != 0) {
				im.DrawRateXY(main.title.titleImg[8], 281, 180f,0.75f,0.75f,51);
			}

			im.SetBlend(3);			
			switch(main.gLanguage){
			case 0:
				// Index 9-tick/3 counts down from 9 to 0, holding each image for three ticks; tick
				// 27 gives index 0 and the next frame resets tick to 0.
				im.DrawRateXY(main.title.titleImg2[9-tick/3], 254, 220f,2.6f,2.6f,51); //logo
				break;
			default: 
				im.DrawRateXY(main.title.titleImg2[9-tick/3], 254, 220f,2.6649997f,2.6649997f,51); //logo			
				break;
			}
			
			if( tick < 9*3 ) tick++;
			else tick = 0;

			im.SetBlend(0);
			switch(main.gLanguage){
			case 0:
				im.DrawRateXY(main.title.titleImg[0], 254, 240,0.65f,0.65f,51); //logo
				im.DrawRateXY(main.title.titleImg[7], 386, 308,0.65f,0.65f,51); //frontbutton
				break;
			default: 
				im.DrawRateXY(main.title.titleImg[0], 254, 240,0.75f,0.75f,51); //logo
				im.DrawRateXY(main.title.titleImg[7], 386, 308,0.75f,0.75f,51);				
			}
			//전면 버튼(설정,멀티,게임시작)
			switch( phase ){
			case 0:
				im.DrawTouch(main.title.titleImg[2], 706, 140.35f,51,ui,0,0); //game start button
				im.DrawTouch(main.title.titleImg[3], 703, 219.35f,51,ui,1,0); //config button				
				im.DrawTouch(main.title.titleImg[4], 700, 297.35f,51,ui,2,0); //help button
				// On carrier 40964 the rank button is not drawn, so slot 3 stays zeroed and
				// TouchMenu cannot get po 3.
				switch(main.gCarrier){
					case 40964: break;
					default: im.DrawTouch(main.title.titleImg[5], 697, 376.35f,51,ui,3,0); break;
				}
			break;
			case 1:
				im.DrawTouch(main.title.titleImg[22], 706, 170.35f,51,ui,0,0); //new game button
				im.DrawTouch(main.title.titleImg[24], 700, 249.35f,51,ui,1,0); //canel button
			break;
			case 2:
				im.DrawTouch(main.title.titleImg[23], 703, 170.35f,51,ui,0,0); //continue button
				im.DrawTouch(main.title.titleImg[22], 706, 249.35f,51,ui,1,0); //new game button
				im.DrawTouch(main.title.titleImg[24], 700, 327.35f,51,ui,2,0); //canel button
				break;
			}
		}
		// Drawn in every miniScene; TouchMenu handles it as po 4.
		im.DrawTouch(main.title.titleImg[36], 55, HEIGHT-40f,51,ui,4,0); // 웹사이트 버튼
	    im.Draw(main.map.mapUI2[2], (float) (WIDTH / 2),427, 51);
	    
		// Overlays are drawn after the menu buttons, so their DrawTouch calls set ui slots for
		// their own handlers in the same frame.
		switch( miniScene ){
		case MINISCENE_HELP: DrawHelp(0,0); break;
		case MINISCENE_CONFIG: 
			// Config content is drawn by main.pause, plus a close button in ui slot 0 that
			// SCENE_Config checks.
			main.pause.SCENE_Play();
			im.DrawTouch(main.game.etcImg[33], WIDTH/2,HEIGHT/2+110,51,ui,0,0); // 창닫기
		break;			
		case MINISCENE_RANK: DrawRankSelect(0,0); break;
		}
		
		// Darkens by 0.05 alpha per frame; at frame 23 (alpha 1.15) it switches to scene 5,
		// disables the sensor and starts the map fade-in.
		if( fadeOut.check ){
			im.SetColor(0,0,0);
			im.FillRectAlpha(0, 0, 800, 480, 0.05f*fadeOut.frame);
			if( fadeOut.frame == 23 ){
				main.NextScene(5);
				main.SensorStatusChange(false); // 센서 비활성화
				main.map.fadeIn.set(0,0,0);
				// The continue path starts the fade with set(0,0,0) and resets the map globals
				// here. The new-game path starts it with set(1,0,0) and only saves.
				if( fadeOut.x == 0 ){
					main.map.initGlobalVariable();
					main.map.nextRate = 1;
					// States 1 and 2 show the description for mapClearNo; state 3 also places the
					// map scroll at (-800,-480) heading to (0,0) and runs clearEff.
					switch(main.ud.mapClearState){
						case 1: case 2:
							main.map.screenEff[1].set(0,0,0);
							main.map.createDescTexture = true;
							main.game.m.idx = main.ud.mapClearNo;
						break;
						case 3:
							main.map.sx = -800;
	                        main.map.sy = -480;
	                        main.map.dstx = 0;
	                        main.map.dsty = 0;
	                        main.map.movex = 0;
	                        main.map.movey = 0;
	                        main.map.clearEff.set(0,0,0);
							main.map.screenEff[1].set(0,0,0);
							main.map.createDescTexture = true;
						break;
					}
				}
				else if( fadeOut.x == 1 ){					
					main.SaveGame();
				}
				// The fade ends here, but frame is still incremented on the line after.
				fadeOut.kill();
			}
			fadeOut.frame++;
		}
	}
	
	
	/**
	 * Touch input goes only to the handler of the overlay currently shown.
	 */
	public void SCENE_Touch(int Act,int x,int y){
		switch( miniScene ){
		case MINISCENE_MENU: TouchMenu(Act,x,y); break;
		case MINISCENE_HELP: TouchHelp(Act,x,y); break;
		case MINISCENE_CONFIG: SCENE_Config(Act,x,y); break;
		case MINISCENE_RANK: SCENE_Rank(Act,x,y); break;
		}
	}	
	
	
	/**
	 * Every touch goes to the pause screen first; only Act 0 is then tested for close, which saves
	 * options and restores the news banner and hub button.
	 */
	private void SCENE_Config(int Act,int x,int y){
		main.pause.SCENE_Touch(Act, x, y);
		if( Act != 0 ) return;

		int po = main.cutil.GetInRect(x, y, 0,1, ui);		
		switch(po){
		case 0: // 창닫기
			main.PlaySnd(1,false);
			miniScene = MINISCENE_MENU;
			main.SaveOption();
			main.newsBannerShow();
			main.setHubButtonVisible(true, true);
			break;
		}
	}
	
	
	boolean createRankDesc;

	/**
	 * Icon taps take priority: they set iconNo and save at once. Otherwise slot 0 connects to the
	 * server and slot 1 returns to the menu.
	 */
	private void SCENE_Rank(int Act,int x,int y){
		if(Act==0)
		{
			int po = main.cutil.GetInRect(x, y, 0,41, iconButton);
			// GetInRect gives -1 when no rectangle contains the point.
			if(po>-1){ //유닛의 아이콘 버튼
				main.ud.iconNo = po;
				main.SaveGame();
				
				main.PlaySnd(1,false);
				return;
			}
			po = main.cutil.GetInRect(x, y, 0,2, ui);
			if(po==0){ //버튼 배열의 0번. 서버 통신시작
				main.PlaySnd(1,false);
				main.soc.connect();
				main.soc.ConnectPresent();
				return;
			}
			if(po==1){ //버튼 배열의 1번. 취소
				main.PlaySnd(1,false);
				miniScene=MINISCENE_MENU;
				main.newsBannerShow();
				main.setHubButtonVisible(true, true);
			}
		}
	}	
	
	
	private void TouchHelp(int Act,int x,int y){
		int po = main.cutil.GetInRect(x, y, 0,3, ui);
		
		// Taps are ignored while createHelpDesc is pending, so a page cannot advance twice before
		// DrawHelp rebuilds its textures.
		if( !createHelpDesc && po!=-1 && Act==0 ){
			main.PlaySnd(1,false);
			switch(po){
			case 0: miniScene = MINISCENE_MENU; main.newsBannerShow(); main.setHubButtonVisible(true, true); break;
			case 1:
				createHelpDesc = true;
				page--;
				// Paging wraps: going back from 2 lands on HELPPAGE, and going forward past
				// HELPPAGE returns to 2.
				if( page<2 ) page = HELPPAGE;
			break;
			case 2:
				createHelpDesc = true;
				page++;
				if( page>HELPPAGE ) page = 2;
			break;
			}
		}
	}
	
	private void TouchMenu(int Act,int x,int y){
		// Only Act 0 touches that hit a slot are handled, and none while fadeOut runs or
		// continueFlag is set.
		if( Act != 0 ) return;
		int po = main.cutil.GetInRect(x, y, 0, 5, ui);
		if( po == -1 ) return;
		if( fadeOut.check ) return;
		if( continueFlag ) return;
		main.PlaySnd(0,false);

		// Slot 4 builds a carrier-specific more-games address and opens it with a VIEW intent, or
		// opens the hub dashboard on carrier 40965; po 4 matches no case in the phase switch
		// below.
		switch (po) {
			case 4:
				String moreGameUrl = "http://moregames.example/market/";
				switch (main.gCarrier) {
					case 40961:		//SK TStore 더게임보기
						moreGameUrl += "tstore.asp?aid=";
						if(main.gVERSION_FREE) moreGameUrl += "TSTORE_FREE_APP_ID";
						else moreGameUrl += "TSTORE_PAID_APP_ID";
						break;
					case 40962:	//KT orang 더게임보기
						moreGameUrl += "olleh_more.asp?aid=";
						if(main.gVERSION_FREE) moreGameUrl += "OLLEH_FREE_APP_ID";
						else moreGameUrl += "OLLEH_PAID_APP_ID";
						break;
					case 40963:	//LG Oz 더게임보기
						moreGameUrl += "oz.asp?aid=";
						if(main.gVERSION_FREE) moreGameUrl += "OZ_FREE_APP_ID";
						else moreGameUrl += "OZ_PAID_APP_ID";
						break;
					case 40964:	//SAMSUNG APPS 더게임보기
						moreGameUrl = "http://mobile.example/r?c=1321";	
						break;
				}
				if (main.gCarrier != 40965) {
					Intent it = new Intent(Intent.ACTION_VIEW, Uri.parse(moreGameUrl));
					main.mContext.startActivity(it);
				} else {
					main.suspend_norelease = true;
					Dashboard.open(2);
				}
				break;
		}

		switch (phase) {
			case 0:
				switch (po) {
					case 0: // 게임 시작하기
						// LoadGame(true) succeeding means a save exists, giving the
						// continue/new/cancel set; otherwise only new and cancel are shown.
						if (main.LoadGame(true)) phase = 2;
						else phase = 1;
						break;
					case 1: // 설정
						miniScene = MINISCENE_CONFIG;
						main.pause.create = true;
						main.newsBannerHide();
						main.setHubButtonVisible(false, true);
						break;
					case 2: // 도움말(설명)
						miniScene = MINISCENE_HELP;
						createHelpDesc = true;
						main.newsBannerHide();
						main.setHubButtonVisible(false, true);
						break;
					case 3: // 순위보기(랭킹)
						// Ranking needs a save and a hub login: without a save a popup is shown,
						// and without a login hub_join is called instead of opening the rank
						// screen.
						if (main.LoadGame(true)){
							if(!main.isHubLogin) main.hub_join();
							else{
								// Reloads the full save data and recalculates the score before the
								// rank screen shows them.
								main.LoadGame(false); // 파일정보 읽어오기
								main.ud.calcScore(); // 점수 다시 계산
								createRankDesc = true;
								miniScene = MINISCENE_RANK;
								// A chosen icon whose unit is below 3 is reset to icon 0, and the
								// player is asked with MenuStr[63] to pick one.
								if(main.ud.unit[main.ud.iconNo] < 3){
									main.ud.iconNo = 0;
									main.talk.show(0,17,17,MenuStr[63]); //업적보유유닛중 하나를 선택하세요.
								}
								main.newsBannerHide();
								main.setHubButtonVisible(false, true);
							}
						} else {
							main.popupsmall.show(12);
						}
						break;
				}
				break;
			case 1:
				switch (po) {
					case 0: // 새 게임 시작
						main.newsBannerHide();
						main.setHubButtonVisible(false, true);
						main.NewGame();
						// Starts the fade with x set to 1, so SCENE_Play saves the new game before
						// leaving the scene.
						main.menu.fadeOut.set(1,0,0);
						if(main.isTargetSelect && main.isLebiPurcharse){
							boolean isHubLogin = main.isHubLogin;
						}
						break;
					case 1: // 취소
						phase = 0;
						break;
				}
				break;
			case 2:
				switch (po) {
					case 0: // 이어하기
						// On carrier 40964, continuing first sends a present request through soc.
						if (main.gCarrier == 40964) {
							main.soc.connectHide();
							main.soc.SendPresentRecvSamsung();
						}

						if (main.optdat[0] ==0) {
							if(main.isTargetSelect && main.isLebiPurcharse){
								boolean isHubLogin = main.isHubLogin;
							}
						}			    	
						fadeOut.set(0,0,0);
						break;
					case 1: // 새 게임 시작
						// New game over an existing save opens popupsmall 0 instead of starting
						// directly.
						main.popupsmall.show(0);
						break;
					case 2: // 취소
						phase = 0;
						break;
				}
				break;
		}
	}
	
}

/*
 * Runs the title screen: one or two agreement pages, a timed intro where background layers drift
 * into place and the logo fades in, then menu items slide in before the next scene starts. The
 * constructor sets a start and a target position and scale for each of 13 animated slots, and
 * divides the difference into a per-frame step. SCENE_Play draws according to phase and advances
 * tick[0] once per frame. SCENE_Touch moves between the agreement pages or jumps to the end of the
 * intro. Load or ReLoad must run before drawing so the textures exist, and Delete releases them.
 */
package TalviRio;

import android.graphics.PointF;
import android.graphics.Rect;
import android.opengl.GLES10;
import android.view.MotionEvent;

import ddd.engine.graphics.TextureEx;

import java.util.Date;

public class SCENE_Title {
	/**
	 * Values of phase, chosen in SCENE_Play and SCENE_Touch; PHASE_AGREEMENT and PHASE_AGREEMENT2
	 * are the two agreement pages.
	 */
	public final static int PHASE_AGREEMENT = 0;
	public final static int PHASE_AGREEMENT2 = 1;
	public final static int PHASE_SMS = 2;
	public final static int PHASE_TITLE = 3;
	public final static int PHASE_LOADDATA = 4;
	public final static int PHASE_INIT = 5;

	TextureEx[] titleImg=new TextureEx[37];
	TextureEx[] titleImg2=new TextureEx[11];
	TextureEx[] backImg1=new TextureEx[10];
	TextureEx[] backImg2=new TextureEx[10];
	TextureEx[] backImg3=new TextureEx[10];
	TextureEx verImg=new TextureEx();
	/**
	 * Per-slot animation state, indexed by slot 0..12: pos and rate are the current draw position
	 * and scale, dst* the targets, plus* the amount added each frame.
	 */
	PointF[] pos=new PointF[20];
	PointF[] dstPos=new PointF[20];
	PointF[] plusPos=new PointF[20];
	PointF[] rate=new PointF[20];
	PointF[] dstRate=new PointF[20];
	PointF[] plusRate=new PointF[20];
	boolean createAgree=true;
	boolean loaddata=false;
	String[] TitleStr = new String[17];
	String[] agreeStr = new String[10];

	int WIDTH,HEIGHT;
	/**
	 * tick[0] is the intro frame counter (0..458), tick[1] cycles the logo frame (0..27), tick[2]
	 * drives the blinking prompt (0..119).
	 */
	int[] tick;
	MainClass main;
	ImgProcess im;
	int phase;

	public SCENE_Title(MainClass mcl){
		main=mcl;
		im=main.im;
		WIDTH=main.WIDTH;
		HEIGHT=main.HEIGHT;
		tick=new int[20];
		TextureEx.alloc(titleImg);
		TextureEx.alloc(titleImg2);
		TextureEx.alloc(backImg1);
		TextureEx.alloc(backImg2);
		TextureEx.alloc(backImg3);
		int i;
		for(i=0;i<20;i++){
			rate[i]=new PointF(1,1);
			dstRate[i]=new PointF(1,1);
			pos[i]=new PointF(1,1);
			dstPos[i]=new PointF(1,1);
			plusPos[i]=new PointF(1,1);
			plusRate[i]=new PointF(1,1);
		}
		
		// Reads resources as R.string.TitleStr_00 + i, so the 17 title strings must have
		// consecutive resource ids; agreeStr relies on the same for its 10 entries.
		for(i=0 ; i<TitleStr.length ; i++ ) {
			int name = R.string.TitleStr_00;
			name += i;
			TitleStr[i] = main.mContext.getString(name);			
		}
		for(i=0 ; i<agreeStr.length ; i++ )
			agreeStr[i] = main.mContext.getString(R.string.agreeStr_00 + i);
		
		setPositionRate();
		// Slots 0-4 move during ticks 0..430, so the step is the distance over 431 frames; for
		// example slot 0 moves x from 489 to 509, adding 20/431 per frame.
		for(i=0;i<5;i++){
			plusPos[i].x=(dstPos[i].x-pos[i].x)/431;
			plusPos[i].y=(dstPos[i].y-pos[i].y)/431;
			plusRate[i].x=(dstRate[i].x-rate[i].x)/431;
			plusRate[i].y=(dstRate[i].y-rate[i].y)/431;
		}
		// Slots 5-7 and 12 move during ticks 431..456, which is 26 frames; slot 5 goes from x 400
		// to 254, a step of -146/26, about -5.6.
		for(i=5;i<8;i++){
			plusPos[i].x=(dstPos[i].x-pos[i].x)/(18+8);
			plusPos[i].y=(dstPos[i].y-pos[i].y)/(18+8);
			plusRate[i].x=(dstRate[i].x-rate[i].x)/(18+8);
			plusRate[i].y=(dstRate[i].y-rate[i].y)/(18+8);
		}
		// Each menu slot 8-11 moves for 16 frames; slot 8 goes from x 958 to 706, adding -15.75
		// per frame over ticks 432..447.
		for(i=8;i<12;i++){
			plusPos[i].x=(dstPos[i].x-pos[i].x)/16;
			plusPos[i].y=(dstPos[i].y-pos[i].y)/16;
			plusRate[i].x=(dstRate[i].x-rate[i].x)/16;
			plusRate[i].y=(dstRate[i].y-rate[i].y)/16;
		}
		i=12;
		plusPos[i].x=(dstPos[i].x-pos[i].x)/(18+8);
		plusPos[i].y=(dstPos[i].y-pos[i].y)/(18+8);
		plusRate[i].x=(dstRate[i].x-rate[i].x)/(18+8);
		plusRate[i].y=(dstRate[i].y-rate[i].y)/(18+8);

		menu=false;
		ui=new Rect[1];
		ui[0]=new Rect();
	}
	/**
	 * Resets every slot 0..12 to its start value and sets its target. Non-zero languages get
	 * slightly larger scales for the logo slots 5-7.
	 */
	private final void setPositionRate(){
		rate[0].set(1f,1f);
		rate[1].set(1f, 1f);
		rate[2].set(0.859f,0.859f);
		rate[3].set(0.959f,0.959f);
		rate[4].set(1.2f,1.2f);
		switch(main.gLanguage){
		case 0:
			rate[5].set(4f,4f);
			break;
		default:
			rate[5].set(4.1f,4.1f);
			break;
		}
		rate[6].set(1,1);
		rate[7].set(1,1);
		rate[8].set(1,1);
		rate[9].set(1,1);
		rate[10].set(1,1);
		rate[11].set(1,1);
		rate[12].set(1,1);

		pos[0].set(489f,93f);
		pos[1].set(293.5f,144f);
		pos[2].set(25f,96.5f);
		pos[3].set(695f,235.5f);
		pos[4].set(390.4f,357.45f);
		pos[5].set(400,220);
		pos[6].set(400,240);
		pos[7].set(611,350);
		pos[8].set(958f,140.35f);
		pos[9].set(958f,219.35f);
		pos[10].set(958f,297.35f);
		pos[11].set(958f,376.35f);
		pos[12].set(427f,180f);

		dstPos[0].set(489f+20f,93f+5f);
		dstRate[0].set(1,1);
		dstPos[1].set(293.5f-20f,144f+10f);
		dstRate[1].set(1,1);
		dstPos[2].set(-27.15f, 119.05f);
		dstRate[2].set(0.985f, 0.985f);
		dstPos[3].set(737.45f,246.65f);
		dstRate[3].set(1.012f,1.012f);
		dstPos[4].set(390.4f,330.45f);
		dstRate[4].set(1.4f,1.4f);
		dstPos[5].set(254.00f,220f);
		switch(main.gLanguage){
		case 0:
			dstRate[5].set(2.6f,2.6f);
			break;
		default:
			dstRate[5].set(2.6649997f,2.6649997f);			
		}
		dstPos[6].set(254.00f,240);
		switch(main.gLanguage){
		case 0:
			dstRate[6].set(0.65f,0.65f);
			break;
		default:
			dstRate[6].set(0.75f,0.75f);
			break;
		}			
		dstPos[7].set(386,308);
		switch(main.gLanguage){
		case 0:
			dstRate[7].set(0.65f,0.65f);
			break;
		default:
			dstRate[7].set(0.75f,0.75f);
			break;
		}
		dstPos[8].set(958-252f,140.35f);
		dstRate[8].set(1,1);
		dstPos[9].set(958-255f,219.35f);
		dstRate[9].set(1,1);
		dstPos[10].set(958-258f,297.35f);
		dstRate[10].set(1,1);
		dstPos[11].set(958-261f,376.35f);
		dstRate[11].set(1,1);
		dstPos[12].set(427f-146,180f);
		dstRate[12].set(0.75f,0.75f);
	}
	/**
	 * Restarts the intro and the logo and blink cycles.
	 */
	private void init(){
		for(int i=0;i<20;i++) tick[i]=0;
	}
	/**
	 * Same as Load except titleImg2 is not loaded again; it also shows the news banner when a
	 * notice exists and shows the hub buttons.
	 */
	public void ReLoad(){
		im.LoadImg(titleImg,R.raw.title,0, 1,0);
		im.LoadPos(titleImg,R.raw.title_00);
		TextureEx.setTexture(titleImg, titleImg[0]);

		im.LoadImg(backImg1,R.raw.back,1, 1,0);
		im.LoadPos(backImg1,R.raw.back_01);
		TextureEx.setTexture(backImg1, backImg1[0]);

		im.LoadImg(backImg2,R.raw.back,2, 1,0);
		im.LoadPos(backImg2,R.raw.back_02);
		TextureEx.setTexture(backImg2, backImg2[0]);

		im.LoadImg(backImg3, R.raw.back,3, 1,0);
		im.LoadPos(backImg3,R.raw.back_03);
		TextureEx.setTexture(backImg3, backImg3[0]);

		main.SensorStatusChange(true);

		im.setTextSize(18);
		im.CreateTextOutLine(verImg, "Ver."+main.gVERSION);
		init();

		if( !(main.daldavelNotice == null) ) main.newsBannerShow();
		main.setHubButtonVisible(true, true);
	}
	public void Load(){
		im.LoadImg(titleImg,R.raw.title,0, 1,0);
		im.LoadPos(titleImg,R.raw.title_00);
		TextureEx.setTexture(titleImg, titleImg[0]);
		im.LoadImg(titleImg2,R.raw.title,1, 1,0);
		im.LoadPos(titleImg2,R.raw.title_01);
		TextureEx.setTexture(titleImg2, titleImg2[0]);

		im.LoadImg(backImg1,R.raw.back,1, 1,0);
		im.LoadPos(backImg1,R.raw.back_01);
		TextureEx.setTexture(backImg1, backImg1[0]);

		im.LoadImg(backImg2,R.raw.back,2, 1,0);
		im.LoadPos(backImg2,R.raw.back_02);
		TextureEx.setTexture(backImg2, backImg2[0]);

		im.LoadImg(backImg3, R.raw.back,3, 1,0);
		im.LoadPos(backImg3,R.raw.back_03);
		TextureEx.setTexture(backImg3, backImg3[0]);

		main.SensorStatusChange(true);

		im.setTextSize(18);
		im.CreateTextOutLine(verImg,"Ver."+main.gVERSION);
		init();
	}
	/**
	 * Restores the language texture ids, then frees the title and background textures and the menu
	 * text texture.
	 */
	public void Delete(){
		main.multiLang.RestoreTextureID_byTitle(main.gLanguage);
		im.DeleteTexture(titleImg);
		im.DeleteTexture(backImg1);
		im.DeleteTexture(backImg2);
		im.DeleteTexture(backImg3);
		im.DeleteTexture(main.menu.txtImg);
	}
	/**
	 * Draws a texture at a slot's current position and scale.
	 */
	private final void drawObject(TextureEx tex,int idx){
		im.DrawRateXY(tex, pos[idx].x, pos[idx].y, rate[idx].x, rate[idx].y, 51);
	}
	/**
	 * Draws the finished background: the hard-coded coordinates equal the target values of slots
	 * 0-4, offset by main.mx and main.my.
	 */
	public void DrawBack(){
		// The flag is cleared before connecting, so a set loaddata triggers one connect per set.
		if(loaddata){
			loaddata=false;
			main.soc.connect();
			main.soc.ConnectLoadDataExist();
		}

		im.SetBlend(0);
		im.SetColor(0.9960785f, 1.0f, 0.8431373f);
		im.FillRectAlpha(0,0,800,480,1);

		// Layers shift by mx and my divided by 6, 5, 4, 4 and 3, so each layer moves a different
		// amount; the front layer follows my only when my is positive.
		im.DrawRateXY(backImg2[3], 509f-main.mx/6, 98f+main.my/6, 1f, 1f, 51);
		im.DrawRateXY(backImg2[2], 273.5f+main.mx/5, 154f+main.my/5, 1f,1f, 51);
		im.DrawRateXY(backImg1[3], -27.15f-main.mx/4, 119.05f+main.my/4, 0.985f, 0.985f, 51);
		im.DrawRateXY(backImg1[2], 737.45f+main.mx/4, 246.65f+main.my/4, 1.012f, 1.012f, 51);
		if(main.my>0) im.DrawRateXY(backImg3[0], 390.4f+main.mx/3, 330.45f+main.my/3, 1.4f, 1.4f, 51);
		else im.DrawRateXY(backImg3[0], 390.4f+main.mx/3, 330.45f, 1.4f, 1.4f, 51);
	}
	/**
	 * Builds the agreement text textures once, then draws the background, panel, text and the OK
	 * button each frame.
	 */
	public void DrawAgree(){
		im.SetBlend(0);
		if(createAgree){ createAgree=false;

		im.setTextSize(22);
		im.CreateTextOutLine(main.game.textTexture[0], "$30"+TitleStr[0]);

		// For carrier 40965 with languages 1, 2 or 4 the text is split into two textures, one for
		// each agreement page; other languages get all ten strings in one.
		if( main.gCarrier == 40965 ){
			switch(main.gLanguage){
			case 1:
			case 2:
			case 4:
				im.setTextSize(19);
				im.CreateTextTexture(main.game.textTexture[1], agreeStr[0]+agreeStr[1]+agreeStr[2]+agreeStr[3]+agreeStr[4], 10);
				im.CreateTextTexture(main.game.textTexture[2], agreeStr[5]+agreeStr[6]+agreeStr[7]+agreeStr[8]+agreeStr[9], 10);
				break;
			default:
				im.setTextSize(16);
				im.CreateTextTexture(main.game.textTexture[1], agreeStr[0]+agreeStr[1]+agreeStr[2]+agreeStr[3]+agreeStr[4]+agreeStr[5]+agreeStr[6]+agreeStr[7]+agreeStr[8]+agreeStr[9], 10);
				break;
			}		
		}
		else{
			// Other carriers show TitleStr 1-16 as one page.
			im.setTextSize(14);
			im.CreateTextTexture(main.game.textTexture[1], 
					TitleStr[1]+TitleStr[2]+TitleStr[3]+TitleStr[4]+TitleStr[5]+TitleStr[6]+TitleStr[7]+TitleStr[8]+TitleStr[9]+TitleStr[10]+TitleStr[11]+TitleStr[12]+TitleStr[13]+TitleStr[14]+TitleStr[15]+TitleStr[16],
					10);

	}}
	DrawBack();
	im.DrawForcePos(main.game.gameImg[66], 0, 10, 800, 460, 0);
	
	// Chooses the page only by language; for other carriers only PHASE_AGREEMENT is reached, so
	// textTexture[1] is drawn.
	switch(main.gLanguage){
	case 1:
	case 2:
	case 4:
		// the agreement text is split over two pages
		if(phase==PHASE_AGREEMENT){
			im.Draw(main.game.textTexture[0], WIDTH/2, HEIGHT/2-200, 51);
			im.Draw(main.game.textTexture[1], WIDTH/2, HEIGHT/2, 51);
		}
		else{
			im.Draw(main.game.textTexture[0], WIDTH/2, HEIGHT/2-200, 51);
			im.Draw(main.game.textTexture[2], WIDTH/2, HEIGHT/2, 51);
		}
		break;
	default:
		im.Draw(main.game.textTexture[0], WIDTH/2, HEIGHT/2-200, 51);
		im.Draw(main.game.textTexture[1], WIDTH/2, HEIGHT/2, 51);
		break;
	}			
		// The button's touch area is held in ui[0], which SCENE_Touch tests.
		im.DrawTouch(main.game.etcImg[33],WIDTH/2,HEIGHT/2+150,19,ui,0,0);
	}
	/**
	 * Called once per frame; phases other than the agreement pages, load data, SMS and init run
	 * the intro animation.
	 */
	public final void SCENE_Play(){
		switch(phase){
		case PHASE_AGREEMENT:
		case PHASE_AGREEMENT2:
			DrawAgree();
			break;
		case PHASE_LOADDATA:
		case PHASE_SMS:
		case PHASE_INIT:
			DrawBack();
			break;
		default:
			im.SetBlend(0);
			im.SetColor(0.9960785f, 1.0f, 0.8431373f);
			im.FillRectAlpha(0,0,800,480,1);

			// While the intro runs the layers use the animated slots; afterwards the same slots,
			// now at their targets, get the tilt offsets.
			if(tick[0]<431){
				im.DrawRateXY(backImg2[3], pos[0].x,pos[0].y, rate[0].x, rate[0].y, 51);
				im.DrawRateXY(backImg2[2], pos[1].x,pos[1].y, rate[1].x, rate[1].y, 51);
				im.DrawRateXY(backImg1[3], pos[2].x,pos[2].y, rate[2].x, rate[2].y,51);
				im.DrawRateXY(backImg1[2], pos[3].x,pos[3].y, rate[3].x, rate[3].y, 51);
				im.DrawRateXY(backImg3[0], pos[4].x,pos[4].y, rate[4].x, rate[4].y, 51);
			}
			else {
				im.DrawRateXY(backImg2[3], pos[0].x-main.mx/6, pos[0].y+main.my/6, rate[0].x, rate[0].y, 51);
				im.DrawRateXY(backImg2[2], pos[1].x+main.mx/5, pos[1].y+main.my/5, rate[1].x, rate[1].y, 51);
				im.DrawRateXY(backImg1[3], pos[2].x-main.mx/4, pos[2].y+main.my/4, rate[2].x, rate[2].y,51);
				im.DrawRateXY(backImg1[2], pos[3].x+main.mx/4, pos[3].y+main.my/4, rate[3].x, rate[3].y, 51);
				if(main.my>0) im.DrawRateXY(backImg3[0], pos[4].x+main.mx/3, pos[4].y+main.my/3, rate[4].y, rate[4].y, 51);
				else im.DrawRateXY(backImg3[0], pos[4].x+main.mx/3, pos[4].y, rate[4].x, rate[4].y, 51);
			}

			int i=tick[0];
			// The logo appears from tick 30 and fades in over 14 frames: alpha is 0.071*(tick-30),
			// so 0 at tick 30 and about 0.92 at tick 43, then full.
			if(tick[0]>=30){
				switch(main.gLanguage){
				case 0:
					break;
				default:
					drawObject(titleImg[8], 12);
					break;
				}

				im.SetBlend(3);
				if(tick[0]<(30+14)) im.glColor4fDodge(0.071f*(tick[0]-30));
				// tick[1] runs 0..27, so tick[1]/3 runs 0..9 and the frame index steps from 9 down
				// to 0, each frame shown for 3 ticks.
				drawObject(titleImg2[9-tick[1]/3], 5);
				im.glColor4fDodge(1);
				im.SetBlend(0);
				if(tick[0]<(30+14)) GLES10.glColor4f(1.0f, 1.0f, 1.0f, 0.071f*(tick[0]-30));
				drawObject(titleImg[0], 6);
				drawObject(titleImg[7], 7);
				GLES10.glColor4f(1.0f, 1.0f, 1.0f, 1.0f);
				if(tick[0]<(30+14)) im.SetBlend(0);
				if(tick[1]<27) tick[1]++; else tick[1]=0;
			}
			int k;
			// The step loops stop at the end of their window, so each slot stops at its target,
			// unless a tap resets it.
			if(tick[0]<431){
				for(k=0;k<5;k++){
					pos[k].x+=plusPos[k].x;
					pos[k].y+=plusPos[k].y;
					rate[k].x+=plusRate[k].x;
					rate[k].y+=plusRate[k].y;
				}
			}
			if(tick[0]>=431 && tick[0]<457){
				for(k=5;k<8;k++){
					pos[k].x+=plusPos[k].x;
					pos[k].y+=plusPos[k].y;
					rate[k].x+=plusRate[k].x;
					rate[k].y+=plusRate[k].y;
				}
				k=12;
				pos[k].x+=plusPos[k].x;
				pos[k].y+=plusPos[k].y;
				rate[k].x+=plusRate[k].x;
				rate[k].y+=plusRate[k].y;	
			}			
			// Menu items appear one after another at ticks 432, 436, 439 and 442; carrier 40964
			// does not draw the fourth.
			if(tick[0]>=432)drawObject(titleImg[2], 8);
			if(tick[0]>=436)drawObject(titleImg[3], 9);
			if(tick[0]>=439)drawObject(titleImg[4], 10);
			if(tick[0]>=442) {
				if( main.gCarrier == 40964 ) ;
				else drawObject(titleImg[5], 11);
			}
			if(tick[0]>=432 && tick[0]<448 ){
				pos[8].x+=plusPos[8].x;
				pos[8].y+=plusPos[8].y;
				rate[8].x+=plusRate[8].x;
				rate[8].y+=plusRate[8].y;				
			}
			if(tick[0]>=436 && tick[0]<452 ){ 
				pos[9].x+=plusPos[9].x;
				pos[9].y+=plusPos[9].y;
				rate[9].x+=plusRate[9].x;
				rate[9].y+=plusRate[9].y;				
			}
			if(tick[0]>=439 && tick[0]<455) {
				pos[10].x+=plusPos[10].x;
				pos[10].y+=plusPos[10].y;
				rate[10].x+=plusRate[10].x;
				rate[10].y+=plusRate[10].y;				
			}
			if(tick[0]>=442 && tick[0]<458 ){
				pos[11].x+=plusPos[11].x;
				pos[11].y+=plusPos[11].y;
				rate[11].x+=plusRate[11].x;
				rate[11].y+=plusRate[11].y;				
			}

			// Before the intro ends the prompt blinks: shown while tick[2] < 60, hidden for the
			// next 60 ticks.
			if(tick[0]<431){
				if(tick[2]<60) im.Draw(titleImg[6], WIDTH/2, 400, 51);
				if(tick[2]<(60+60)) tick[2]++; else tick[2]=0;
			}

			im.Draw(main.map.mapUI2[2],WIDTH/2,427,51);

			// At tick 458 the counter stops and the else branch runs on every later frame.
			if(tick[0]<458) tick[0]++;
			else{
				main.NextScene(3);
				if( !(main.daldavelNotice == null) ) main.newsBannerShow();
				main.setHubButtonVisible(true, true);
				
				Date today = new Date();
				// The interstitial is shown only when both the stored month and the stored getDay
				// value differ from today's; both are then stored and saved, so the same values do
				// not trigger it again.
				if (main.isOnlyChina == false) {
					if (main.optdat[10] != today.getMonth()
							&& main.optdat[11] != today.getDay()) {
						main.suspend_norelease = true;
						main.cb.showInterstitial(); // Call the
						// Interstitial
						// showInterstitial()
						// Method
						main.optdat[10] = (byte) today.getMonth();
						main.optdat[11] = (byte) today.getDay();
						main.SaveOption();
					}
				}
			}
			break;
		}
	}

	private final static int TOUCH_POINT = 0;
	boolean menu;
	Rect[] ui;
	/**
	 * Only ACTION_DOWN is handled.
	 */
	public void SCENE_Touch(int Act,int x,int y){
		switch(Act){
		case MotionEvent.ACTION_DOWN:
			switch(phase){
			case PHASE_AGREEMENT:
				if(main.cutil.GetInRect(x, y, TOUCH_POINT, 1, ui)==0){
					// Other carriers are switched as 0, so they never reach PHASE_AGREEMENT2.
					switch(main.gCarrier==40965 ? main.gLanguage : 0){
					case 1:
					case 2:
					case 4:
						main.PlaySnd(1, false);
						main.title.phase=main.title.PHASE_AGREEMENT2;
						break;
					default:
						main.PlaySnd(1, false);
						// this carrier skips the SMS step
						if(main.gCarrier==40965) {
							main.title.phase=main.title.PHASE_TITLE;
							// The saved option 0 is set to 0 when the agreement is accepted this
							// way.
							main.optdat[0]=0;
							main.SaveOption();
						}else{
							main.popup.show(1);
							main.title.phase=main.title.PHASE_SMS;
						}
						break;
					}					
				}
				break;
			case PHASE_AGREEMENT2:
				if(main.cutil.GetInRect(x, y, TOUCH_POINT, 1, ui)==0){
					main.PlaySnd(1, false);
					// this carrier skips the SMS step
					if(main.gCarrier==40965) {
						main.title.phase=main.title.PHASE_TITLE;
						main.optdat[0]=0;
						main.SaveOption();
					}else{
						main.popup.show(1);
						main.title.phase=main.title.PHASE_SMS;
					}
				}
				break;
			default:
				// A tap during the intro jumps to tick 431: slots 5-12 go back to their start
				// values, and slots 0-4 take their targets right away, so the later stages play
				// from a consistent state.
				if(tick[0]<431){
					tick[0]=431;
					setPositionRate();
					for(int i=0;i<5;i++){
						pos[i].x=dstPos[i].x;
						pos[i].y=dstPos[i].y;
						rate[i].x=dstRate[i].x;
						rate[i].y=dstRate[i].y;
					}
				}
				break;
			}
			break;
		}
	}
}

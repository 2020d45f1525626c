/*
 * Runs the world-map scene. Load is called with steps 0 to 6 to bring in textures and node
 * positions, and step 6 then calls initGlobalVariable and init. After that, SCENE_Play updates and
 * draws one frame per call and SCENE_Touch handles input. Both read and write the shared camera
 * state: the scroll offset sx/sy, the zoom rate and its target nextRate. Both also use
 * EffectAnimation objects as frame timers; each has a check flag and a frame counter. The scene
 * draws 50 stage nodes with their clear state, random reward events and a HUD. Taps pan, zoom,
 * select or start a stage, or collect an event's gold.
 */
package TalviRio;

import android.graphics.PointF;
import android.graphics.Rect;
import android.opengl.GLES10;
import android.util.FloatMath;
import android.view.MotionEvent;

import ddd.engine.EffectAnimation;
import ddd.engine.IDA_Format;
import ddd.engine.graphics.TextureEx;

import javax.microedition.khronos.opengles.GL10;

public class SCENE_MAP {

	MainClass	main;
	ImgProcess	im;
	
	int WIDTH;
	int	HEIGHT;
	
	int colorGrade;
	
	TextureEx	mapBGImg[];
	TextureEx	mapButton[];
	TextureEx	mapName[];
	TextureEx	textTexture[];
	TextureEx	mapUI[];
	TextureEx	clearImg[];
	TextureEx	mapUI2[];
	
	IDA_Format ida_addimg = new IDA_Format();
	TextureEx texAddImg = new TextureEx();
	
	EffectAnimation fadeIn;
	/**
	 * Timer slots. screenEff[0] ramps the zoom in when a stage starts, [1] runs the
	 * clear-and-unlock sequence, [2] fades to black and then changes scene, and [3] slides the
	 * upgrade screen in. appearEff pulses the three tab badges.
	 */
	EffectAnimation screenEff[];
	EffectAnimation appearEff[];
	EffectAnimation bottomAniEff[];
	EffectAnimation moveEff;
	EffectAnimation mapEvent;
	EffectAnimation effTutorial;
	EffectAnimation clearEff;
	EffectAnimation koreaEff;
	
	PointF agoClickPos;
	
	int tempFrame = 0;
	
	int descFrame;
	boolean createDescTexture;
	boolean desc;
	
	/**
	 * Per-stage animation counters. fireFrame runs 0..28 and picks a fire sprite, fireFrame2 runs
	 * 0..79 for the glow pulse, and fireEffFrame sets the fire scale as 1 + value*0.1, so 10 gives
	 * 2.0.
	 */
	int fireFrame[];
	int fireFrame2[];
	int fireEffFrame[];
	int mainFireFrame;
	
	// 이벤트
	private static final int	EVENT_CHEST = 0;
	private static final int	EVENT_TONADO = 1;
	private static final int	EVENT_THIEF = 2;
	private static final int	EVENT_PLAGUE = 3;
	private static final int	EVENT_SPY = 4;
	
	/**
	 * Tables indexed by event type 0..4, the same numbers as the EVENT_ constants. event_appear is
	 * the owned-map count that unlocks a type. eventLowPrice and eventHighPrice bound the gold
	 * reward, which is paid in steps of 100.
	 */
	private static final int[] event_turn = {2,3,3,4,4};
	private static final int[] event_appear = {1,8,16,24,30};
	private static final int[] eventLowPrice = {300,500,800,1000,1500};
	private static final int[] eventHighPrice = {1000,1500,2000,2500,3000};
	
	private static final int	NONE = 0;
	private static final int	DRAG = 1;
	private static final int	ZOOM = 2;
	
	/**
	 * The 38 candidate chest spots in map coordinates. getRand(38) picks a row and the event is
	 * drawn at that spot offset by +49,+41.
	 */
	private static final int[][] chest_pos = {
		{36,92},{178,212},{42,304},{42,524},{492,88},{760,102},{1404,108},{1502,122},
		{1372,232},{1488,456},{1478,212},{1482,574},{1482,676},{1404,768},{1276,48},{1370,664},
		{1276,764},{388,798},{512,692},{624,598},{658,698},{716,796},{544,812},{856,776},
		{1142,720},{1044,790},{400,30},{836,28},{682,172},{526,174},{42,198},{42,416},
		{42,622},{316,320},{278,418},{154,486},{166,122},{42,720}
	};
	
	/**
	 * Filled in the constructor from 19 string resources read as MapStr_00 + i, so those ids must
	 * be consecutive.
	 */
	String[] MapStr = new String[19];
	float[] pos = new float[4];
	float[] distancePhase = new float[20];
	
	/**
	 * Scroll offset in map units; it is negative because the map is translated left and up.
	 * Centring node i uses sx = -(x+39) and sy = -(y+39); a node at (200,100) gives (-239,-139).
	 */
	float sx,sy;
	/**
	 * Touch position from the previous event, used by SCENE_Touch to turn drags into deltas.
	 * SCENE_Play declares locals of the same names and leaves these alone.
	 */
	float tsx,tsy;
	/**
	 * Current draw scale, 0.5 for the overview and 1 for full zoom. Each frame SCENE_Play copies
	 * nextRate into it, so animations change only nextRate.
	 */
	float rate;
	float rr,bb,gg;
	
	/**
	 * When true, the next SCENE_Play call only runs init and returns, so that frame draws nothing.
	 */
	private boolean FORCE_INIT = false;

	/**
	 * Sizes every array for 50 stage slots and creates the empty textures and rectangles that Load
	 * and initGlobalVariable fill. nowMapIndex -1 means no stage is selected.
	 */
	public SCENE_MAP(MainClass main) {
		this.main = main;
		this.im = this.main.im;
		
		WIDTH = this.main.WIDTH;
		HEIGHT = this.main.HEIGHT;
		
		mapBGImg = new TextureEx[2];
		mapButton = new TextureEx[50];
		mapName = new TextureEx[50];
		textTexture = new TextureEx[10];
		mapUI = new TextureEx[43];
		clearImg = new TextureEx[7];
		mapUI2 = new TextureEx[5];
		
		TextureEx.alloc(mapBGImg);
		TextureEx.alloc(mapButton);
		TextureEx.alloc(mapName);
		TextureEx.alloc(textTexture);
		TextureEx.alloc(mapUI);
		TextureEx.alloc(clearImg);
		TextureEx.alloc(mapUI2);
		
		fadeIn = new EffectAnimation();
		screenEff = new EffectAnimation[10];
		appearEff = new EffectAnimation[3];
		bottomAniEff = new EffectAnimation[2];
		moveEff = new EffectAnimation();
		mapEvent = new EffectAnimation();
		effTutorial = new EffectAnimation();
		clearEff = new EffectAnimation();
		koreaEff = new EffectAnimation();
		
		EffectAnimation.alloc(screenEff);
		EffectAnimation.alloc(appearEff);
		EffectAnimation.alloc(bottomAniEff);
		
		agoClickPos = new PointF();
		
		fireFrame = new int[50];
		fireFrame2 = new int[50];
		fireEffFrame = new int[50];
		
		UIButton = new Rect[20];
		for(int i=0;i<20;i++) {
			UIButton[i] = new Rect();
		}
		
		StageButton = new Rect[50];
		for(int i=0;i<50;i++) {
			StageButton[i] = new Rect();
		}
		
		mappos = new PointF[50];
		for(int i=0;i<50;i++) {
			mappos[i] = new PointF();
		}
		
		array = new int[50];
		
		tabAppear = new boolean[3];
		
		nowMapIndex = -1;
		clearMapIdx = -1;
		
		for(int i=0;i<19;i++)
		{
			int ID = R.string.MapStr_00 + i;
			MapStr[i] = this.main.mContext.getString(ID);
		}
	}

	/**
	 * Sets each stage hit rectangle to a 79x79 box at its button position, so it must run after
	 * Load step 5 has read the positions. If a stage is already selected, it centres the camera on
	 * it and queues its description popup; otherwise it starts at -800,-480. The zoom starts at
	 * 0.5.
	 */
	public void initGlobalVariable() {
		
	    for(int i=0;i<50;i++) {
			main.cutil.SetTp(StageButton[i], (int)mapButton[i].x, (int)mapButton[i].y, 79, 79);
		}
		
	    if ( nowMapIndex > -1 ) {
	    	sx = -(mapButton[nowMapIndex].x+39)+0; // init
			sy = -(mapButton[nowMapIndex].y+39)+0; // init
			createDescTexture = true;
			descFrame = 0;
	    }
	    else {
	    	sx = -800; // init
			sy = -480; // init
			createDescTexture = false;
			desc = false;
	    }
	    
	    rate = 0.5f;
		nextRate = 0.5f;
		
		zoomIdx = 0;
	}
	
	/**
	 * Called once per step with load_index 0 to 6, which spreads the loading over several calls.
	 * Step 6 depends on all earlier steps, because init and initGlobalVariable use the loaded
	 * positions and textures.
	 */
	public void Load(GL10 gl, int load_index) {
		switch(load_index) {
			case 0:
				im.LoadTexture(mapBGImg, R.raw.map, 0, 2, 0);
				break;
			case 1:
				im.LoadImg(mapName, R.raw.map, 2, 1, 0);
				break;
			case 2:
				im.LoadPos(mapName, R.raw.map_01);
				TextureEx.setTexture(mapName, mapName[0]);
				break;
			case 3:
				im.LoadImg(mapUI, R.raw.map, 3, 1, 0);
				break;
			case 4:
				im.LoadPos(mapUI, R.raw.map_00);
				TextureEx.setTexture(mapUI, mapUI[0]);
				break;
			case 5:
				im.LoadPos(mapButton, R.raw.mappos);
				break;
			case 6:
				// Last page
				im.LoadImg(clearImg, R.raw.map, 4, 1, 0);
				im.LoadPos(clearImg, R.raw.map_02);
				TextureEx.setTexture(clearImg, clearImg[0]);
				
				ida_addimg.Load(main.mContext, main, R.raw.addimg, texAddImg);
				(im).SetIDAtoTexture(ida_addimg, mapUI2, texAddImg, 0, 5, 0);
				
				// initGlobalVariable runs first because init reads nowMapIndex to decide whether
				// to reopen the description popup.
				initGlobalVariable();
				init();
				break;
		}
	}
	
	public void Delete() {
		im.DeleteTexture(mapBGImg);
		im.DeleteTexture(mapName);
		im.DeleteTexture(mapUI);
		im.DeleteTexture(mapButton);
		im.DeleteTexture(textTexture);
		im.DeleteTexture(clearImg);
		im.DeleteTexture(texAddImg);
	}
	
	/**
	 * Rebuilds the three HUD text textures, which are map count, gold and stars. It also kills
	 * leftover transition timers, restarts the badge pulses of tabs that main.check reports, and
	 * resets the tutorial pointer and event counters. main.ud.calcGrade runs first so that the
	 * star total is current.
	 */
	public void init() {
		
		main.ud.calcGrade();
		
		String s;
		
		im.setTextSize(30);
		
		s = "$30"+MapStr[0]+"$01"+main.ud.getOwnMapCount()+MapStr[1];
		im.CreateTextOutLine(textTexture[0], s);
		
		s = "$01"+main.ud.getGold();
		im.CreateTextOutLine(textTexture[1], s);
	
		s = "$01"+main.ud.totalStar;
		im.CreateTextOutLine(textTexture[2], s);
		
		im.restoreTextSize();
		
		screenEff[0].kill();
		screenEff[2].kill();
		screenEff[3].kill();
		
		// Reopens the description popup for a stage selected on an earlier visit.
		if ( nowMapIndex > -1 ) desc = true;
		
		for(int i=0;i<3;i++) 
		{
			tabAppear[i] = false;
			appearEff[i].kill();
		}
		
		main.game.InitCloud();
		
		createBuffer = false;
		
		tabAppear[0] = main.check.getTabAppear(0);
		tabAppear[1] = main.check.getTabAppear(1);
		tabAppear[2] = main.check.getTabAppear(2);
		
		for(int i=0;i<3;i++) if ( tabAppear[i] ) appearEff[i].set(0, 0, 0);
		
		for(int i=0;i<50;i++) {
			// A random starting frame for each stage keeps the 50 fire animations out of step with
			// one another.
			fireFrame[i] = staticValue.getRand(30);
			fireFrame2[i] = staticValue.getRand(40);
			fireEffFrame[i] = 10;
		}
		
		// Restarting startTick blocks touches for the first 30 frames; see SCENE_Touch.
		startTick = 0;
		
		tempFrame = 0;
		
		effTutorial.kill();
		
		moveEff.kill();
		
		bMapStart = false;
		
		clearMapIdx = -1;
		
		event0_time = 0;
		
		event1_cnt = 0;
	}
	
	float nextRate;
    
    /**
     * Draws the map inside a matrix scaled by rate: the background in two halves, then each node,
     * its name, fire or stars, the all-clear landmark, the active event, the tutorial pointer and,
     * last, clouds. drawx/drawy is the scroll offset, so every position is map coordinate plus
     * offset.
     */
    public void DrawMap(float drawx, float drawy, float addx, float addy) {
		int img = 0;
		float drawrate = 0;
		
		GLES10.glPushMatrix();
		
		GLES10.glScalef(rate, rate, 1);
		
		im.Draw(mapBGImg[0], (drawx - addx), drawy - addy, 0);
		// The second background half starts 994 units to the right of the first.
		im.Draw(mapBGImg[1], (drawx - addx) + 994, drawy - addy, 0);
		
		float mulrate = 1.0f;
		for(int i=0;i<50;i++) {
			
			mulrate = 1.0f;
			// The selected stage is drawn 20% larger.
			if ( i == nowMapIndex ) mulrate = 1.2f;
			
			if ( main.ud.clear[i] == 2 ) {
				im.DrawRate(mapUI[0], drawx - addx + mapButton[i].x + 39.5f
						, drawy - addy + mapButton[i].y + 39.5f, mulrate, 51);
				
			} else {
				// Stages that are not cleared use the icon index stored in MAP_INFO column 0;
				// cleared stages (clear 2) use mapUI[0].
				img = MAP.MAP_INFO[i][0];
				
				im.DrawRate(mapUI[img], drawx - addx + mapButton[i].x + 39.5f
						, drawy - addy + mapButton[i].y + 39.5f, mulrate, 51);
			}
			
			drawrate = 1.0f;
			
			// For languages 1, 2 and 4 the stage name sits 12 units below the node top instead of
			// 5.
			switch ( main.gLanguage ) {
			
				case 1:
				case 2:
				case 4:
					im.DrawRate(mapName[i], drawx - addx + mapButton[i].x + 33 - 0
							, drawy - addy + mapButton[i].y + 12, drawrate, 19);
					break;
				
				default:
					im.DrawRate(mapName[i], drawx - addx + mapButton[i].x + 33 - 0
							, drawy - addy + mapButton[i].y + 5, drawrate, 19);
					break;
			}
			
			if ( main.ud.clear[i] == 1 ) {
				im.SetBlend(3);
				// Opened stages (clear 1) get an additive glow. Its grey level rises from 0.2 to
				// 0.317 over frames 0..39 and falls from 0.32 to 0.203 over frames 40..79, an
				// 80-frame cycle.
				if ( fireFrame2[i] < 40 ) {
					GLES10.glColor4f(0.2f + 0.003f*(float)fireFrame2[i],
								0.2f + 0.003f*(float)fireFrame2[i],
								0.2f + 0.003f*(float)fireFrame2[i],
								1);
				} else {
					GLES10.glColor4f(0.32f - 0.003f*(float)(fireFrame2[i]-40),
							0.32f - 0.003f*(float)(fireFrame2[i]-40),
							0.32f - 0.003f*(float)(fireFrame2[i]-40),
							1);
				}
				fireFrame2[i]++;
				if ( fireFrame2[i] > 79 ) fireFrame2[i] = 0;
				
				im.DrawRate(mapUI[33]
						, drawx - addx + mapButton[i].x + 37
						, drawy - addy + mapButton[i].y + 50
						, drawrate*10f, 51);
				
				GLES10.glColor4f(1, 1, 1, 1);
				
				im.SetBlend(0);
				
				// fireFrame/2 maps 0..28 to sprites mapUI[17]..mapUI[31], so each sprite shows for
				// two frames.
				im.DrawRate(mapUI[17 + fireFrame[i]/2]
					, drawx - addx + mapButton[i].x + 37
					, drawy - addy + mapButton[i].y + 50
					, 1.0f + (float)fireEffFrame[i]*0.1f, 51);
				
				fireFrame[i]++;
				if ( fireFrame[i] > 28 ) fireFrame[i] = 0;
				
				im.SetBlend(0);
			} else if ( main.ud.clear[i] == 2 ) {
				for(int j=0;j<main.ud.clearGrade[i];j++) {
					// Centres the row of clearGrade stars under the node. With a grade of 3, starX
					// = x+42-24 = x+18 and the stars sit at x+18, x+34 and x+50.
					float starX = drawx - addx + mapButton[i].x + 42 - 16*main.ud.clearGrade[i]/2;
					im.DrawRate(mapUI[12]
							, starX + j*16
							, drawy - addy + mapButton[i].y + 49
							, drawrate, 51);
				}
			}
		}
		
		if ( main.ud.allClear ) {
			
			im.Draw(mapUI[41], drawx - addx + 1520,
							drawy - addy + 220,
							51);
			
			// Pulses the landmark scale from 1.0 up to about 1.17 over frames 0..29, then down
			// from 1.18 to about 1.0 over frames 30..59.
			if ( koreaEff.frame < 30 ) {
				im.DrawRate(mapUI[41], (drawx - addx + 1520) - 0,  
						drawy - addy + 220, 1f + (float)koreaEff.frame*0.006f,
						51);
			} else {
				im.DrawRate(mapUI[41], (drawx - addx + 1520) - 0,  
						drawy - addy + 220, 1.18f - (float)(koreaEff.frame-30)*0.006f
						, 51);
			}
			
			koreaEff.frame++;
			if ( koreaEff.frame == 60 ) koreaEff.frame = 0;
		}
		
		if ( mapEvent.check ) {
			
			// v1 is the event type set at spawn. Types 0 and 3 pulse, type 1 spins 6 degrees per
			// frame, and types 2 and 4 wobble using an angle table indexed by frame%30.
			switch ( mapEvent.v1 ) {
			
				case 0:
					if ( mapEvent.frame < 30 )
						im.DrawRate(mapUI[38], (drawx - addx) + mapEvent.x ,  
							drawy - addy + mapEvent.y, 1f + (float)mapEvent.frame*0.015f
							, 51);
					else
						im.DrawRate(mapUI[38], (drawx - addx) + mapEvent.x ,  
							drawy - addy + mapEvent.y, 
							1.45f - (float)(mapEvent.frame-30)*0.015f
							, 51);
					break;
				case 1:
					im.DrawRotateRate(mapUI[37],(drawx - addx) + mapEvent.x ,
											drawy - addy + mapEvent.y ,
											(float)(mapEvent.frame*6.0f),
											2.0f, 51);
					break;
				case 2:
					im.DrawRotate(mapUI[39], (drawx - addx) + mapEvent.x ,  
						drawy - addy + mapEvent.y, MINIGAME_ESCAPE.move_angle[mapEvent.frame%30]
						, 35);
					break;
				case 3:
					if ( mapEvent.frame < 30 )
						im.DrawRate(mapUI[36], (drawx - addx) + mapEvent.x ,  
							drawy - addy + mapEvent.y, 2f + (float)mapEvent.frame*0.03f
							, 51);
					else
						im.DrawRate(mapUI[36], (drawx - addx) + mapEvent.x ,  
							drawy - addy + mapEvent.y, 2.9f - (float)(mapEvent.frame-30)*0.03f
							, 51);
					break;
				case 4:
					im.DrawRotate(mapUI[40], (drawx - addx) + mapEvent.x ,  
						drawy - addy + mapEvent.y, MINIGAME_ESCAPE.move_angle[mapEvent.frame%30]
						, 35);
					break;
			}
			
			mapEvent.frame++;
			if ( mapEvent.frame == 60 ) mapEvent.frame = 0;
		}
		
		if ( effTutorial.check ) {
			if ( effTutorial.frame < 30 )
				im.DrawRotateRate(mapUI[42],
						(drawx - addx) + effTutorial.x ,
						drawy - addy  + effTutorial.y ,
						effTutorial.angle,
						1 + (float)effTutorial.frame*0.015f, 49);
			else
				im.DrawRotateRate(mapUI[42],
					(drawx - addx) + effTutorial.x ,
					drawy - addy  + effTutorial.y ,
					effTutorial.angle,
					1.45f - (float)(effTutorial.frame-30)*0.015f, 49);
			
			effTutorial.frame++;
			if ( effTutorial.frame == 60 ) effTutorial.frame = 0;
		}
		
		// Clouds are drawn inside the same pushed matrix with a larger scale (2+rate) and a
		// -400,-240 shift, before the pop restores the HUD space.
		GLES10.glScalef(2 + rate, 2 + rate, 1);
		
		GLES10.glTranslatef(-400, -240, 0);
		
		main.game.DrawCloud();
		
		GLES10.glPopMatrix();
		
		im.SetBlend(3);
		mainFireFrame++;
		if ( mainFireFrame > 79 ) mainFireFrame = 0;
		im.RestoreBlend();
		
		// A pending stage start (createBuffer) begins the fade in slot 2 here and clears
		// bMapStart. SCENE_Play sets the timers again after this and clears createBuffer.
		if ( createBuffer ) {
			screenEff[2].set(0, 0, 0);
			bMapStart = false;
		}
	}
    
    /**
     * Runs one frame in this order: set the projection, clamp the camera, apply zoom steps,
     * advance the clear sequence and camera pans, draw the map or the upgrade slide, draw the HUD
     * and overlays, run the fades, spawn events, then show tutorial or story dialogs. The last
     * part may return early.
     */
    public void SCENE_Play() {
    	
    	if ( FORCE_INIT ) {
    		FORCE_INIT = false;
    		init();
    		return;
    	}
    	
    	// Sets an 800x480 orthographic view centred on the origin with top and bottom swapped, so
    	// y grows downward.
    	pos[0] = -400;
		pos[1] = pos[0] + 800;
		
		pos[2] = -240;
		pos[3] = pos[2] + 480;
		
		GLES10.glLoadIdentity();
		GLES10.glOrthof(pos[0], pos[1], pos[3], pos[2], -1.0f, 1.0f);
		
    	GLES10.glClearColor(0,0,0,1);
		GLES10.glClear(GLES10.GL_COLOR_BUFFER_BIT
				| GLES10.GL_DEPTH_BUFFER_BIT);

    	checkRect();
    	
    	float tsx, tsy;
    	
		if ( mode == ZOOM ) {
			tsx = sx;
			tsy = sy;
		}
		
		else {
			tsx = sx; tsy = sy;
		}
		
		// Zoom out. nextRate falls 0.01 per frame, so going from 1 to 0.5 takes 50 frames while
		// sx/sy move by movex/movey each frame. From sx = -600 the zoom button gives dstx =
		// -800+600 = -200 and movex = -4, so sx reaches -800 after 50 frames.
		if ( rate_minus ) {
			
			nextRate -= 0.01f;
			sx += movex; sy += movey;
			
			if ( nextRate < 0.5f ) {
				nextRate = 0.5f;
				rate_minus = false;
			}
		}
		
		
		// Zoom in, the mirror of the above. Tapping at x = 600 gives dstx = 200 and movex = 4, so
		// sx drops by 200 over 50 frames, which brings the tapped side toward the centre.
		if ( rate_plus ) {
			
			nextRate += 0.01f;
			sx -= movex; sy -= movey;
			
			if ( nextRate > 1.0f ) {
				nextRate = 1.0f;
				rate_plus = false;
			}
		}
		
		
		// Clear sequence. Frames 10..18 shrink the cleared stage's fire. At frame 19 the stage
		// becomes cleared (2) and the first neighbour in MAP_INFO columns 1..4 that is still
		// closed (0) is chosen; if there is none, the sequence jumps to frame 80. Frames 20..49
		// pan to that neighbour and frames 50..68 grow its fire and open it. Frame 80 looks for
		// the next neighbour and loops back.
		if ( screenEff[1].check == true && screenEff[1].frame < 255 ) {


			clearMapIdx = main.game.m.idx;
			
			if ( screenEff[1].frame < 20 ) {
				
				if ( screenEff[1].frame > 9 && screenEff[1].frame < 19 ) {
					fireEffFrame[main.game.m.idx]--;
				} else if ( screenEff[1].frame == 19 ) {
					main.ud.clear[main.game.m.idx] = 2;
					int newidx = -1;
					
					main.ud.calcGrade();
					
					updateBottomText = true;
					
					// 아직 열리지 않은 인접 맵 탐색
					for(int i=0;i<4;i++) {
						if ( MAP.MAP_INFO[main.game.m.idx][i+1] > -1 && main.ud.clear[MAP.MAP_INFO[main.game.m.idx][i+1]] == 0 ) {
							newidx = MAP.MAP_INFO[main.game.m.idx][i+1];
							break;
						}
					}
					
					screenEff[1].v1 = newidx;
					if ( screenEff[1].v1 == -1 ) {
						screenEff[1].frame = 80;
					}
					
				}
				
			} else if ( screenEff[1].frame < 50 ) {

				// Each pan step divides the remaining distance by the frames left, so the camera
				// lands exactly on the target at frame 49. With 300 units left at frame 20, the
				// step is 300/30 = 10.
				screenEff[1].x = (-(mapButton[screenEff[1].v1].x+39) - sx)/(50-screenEff[1].frame);
				screenEff[1].y = (-(mapButton[screenEff[1].v1].y+39) - sy)/(50-screenEff[1].frame);
				
				sx += screenEff[1].x; sy += screenEff[1].y;
				
			} else if ( screenEff[1].frame >= 80 ) {
				
				if ( screenEff[1].v1 > -1 ) main.ud.clear[screenEff[1].v1] = 1;
				
				int newidx = -1;
				
				// 아직 열리지 않은 인접 맵 탐색
				for(int i=0;i<4;i++) {
					if ( MAP.MAP_INFO[main.game.m.idx][i+1] > -1 && main.ud.clear[MAP.MAP_INFO[main.game.m.idx][i+1]] == 0 ) {
						newidx = MAP.MAP_INFO[main.game.m.idx][i+1];
						break;
					}
				}
				
				screenEff[1].v1 = newidx;
				if ( screenEff[1].v1 == -1 ) {
					// Once no neighbour remains, a pending clear state of 1 or 2 is reset before
					// the timer is killed and the game is saved.
					if ( main.ud.mapClearState == 1 || main.ud.mapClearState == 2 ) {
						main.ud.mapClearState = -1;
						main.ud.mapClearNo = -1;
					}	
					
					screenEff[1].kill();

					main.SaveGame();
				} else {
					screenEff[1].frame = 19;
				}
				
			} else {
				
				if ( screenEff[1].frame == 50 ) {
					fireEffFrame[screenEff[1].v1] = 15;
				}
				
				if ( screenEff[1].frame == 67 ) {
					main.ud.clear[screenEff[1].v1] = 1;
				}
				
				if ( screenEff[1].frame == 68 ) {
					fireEffFrame[screenEff[1].v1] = 10;
				}
			}
			
			screenEff[1].frame++;
		}
		
		// Pans to the selected stage in 20 frames. Like the clear pan, each step is the remaining
		// distance divided by the frames left.
		if ( moveEff.check ) {
			if ( moveEff.frame < 20 ) {
				
				moveEff.x = (-(mapButton[nowMapIndex].x+39) - sx)/(20-moveEff.frame);
				moveEff.y = (-(mapButton[nowMapIndex].y+39) - sy)/(20-moveEff.frame);
				
				sx += moveEff.x; sy += moveEff.y;
				
			} else moveEff.kill();
			
			moveEff.frame++;
		} 
		
		// nextRate has a floor of 0.5. During a stage start, screenEff[0] can push it above 1.
		if ( nextRate < 0.5f ) nextRate = 0.5f;
		if ( rate != nextRate ) rate = nextRate;
		
		
		checkRect();

		im.SetBlend(0);
		
		float addx = 0;
		float addy = 0;
		
		// While the upgrade slide runs, a saved screen image and the upgrade screen are drawn side
		// by side and shifted left by x. x grows 16 per frame, so 50 frames move 800 units, one
		// screen width.
		if ( screenEff[3].check && screenEff[3].frame > 0 ) { 	
			im.Draw(im.LCDBuffer[0], -400 - screenEff[3].x, 240, 0);
			
			// 업그레이드 화면 UI
			main.upgrade.DrawBackground((int)(400 - screenEff[3].x), -240);
			main.upgrade.DrawIcon((int)(400 - screenEff[3].x), -240);
		}
		else {
			DrawMap(tsx, tsy, addx, addy);
		}
		
		if ( screenEff[3].check ) {
			int frame = screenEff[3].frame;
		}
		
		// The HUD is drawn with the origin at the top-left corner. The DrawTouch calls pass
		// UIButton with the slot numbers that SCENE_Touch switches on.
		GLES10.glPushMatrix();
		GLES10.glTranslatef(-400, -240, 0); 
		
		im.SetBlend(0);
		im.DrawTouch(mapUI[11], WIDTH-45, 5, 0, UIButton, 1, 10);
		
		im.Draw(mapUI[13], -30, 344, 0);
		im.Draw(mapUI[14], 645, 294, 0);
		im.DrawForcePos(mapUI[15], -50, HEIGHT-45, 850, 45, 0);
		
		im.DrawTouch(mapUI[7], 70, 480, 35, UIButton, 2, 5);
		im.DrawTouch(mapUI[8], 183, 480, 35, UIButton, 3, 5);
		im.DrawTouch(mapUI[6], 296, 480, 35, UIButton, 4, 5);
		
		float dwX;
		
		// Badge pulse for the three tabs. Scale goes from 1.0 to about 1.43 and back over 60
		// frames, at x = 44, 157 and 270.
		for(int i=0;i<3;i++) {
			
			dwX = 0;
			
			switch(i) {
				case 0:		dwX = 44; break;
				case 1:		dwX = 157; break;
				case 2:		dwX = 270; break;
			}
			
			if ( appearEff[i].check ) {
				if ( appearEff[i].frame < 30 )
					im.DrawRate(main.game.etcImg[39], dwX, 378 + 40, 1f + (float)appearEff[i].frame*0.015f
							, 51);
				else
				im.DrawRate(main.game.etcImg[39], dwX, 378 + 40, 
						1.45f - (float)(appearEff[i].frame-30)*0.015f
						, 51);
				
				appearEff[i].frame++;
				if ( appearEff[i].frame == 60 ) appearEff[i].frame = 0;
			}
		}
		// Set after gold or map counts change, so the HUD text textures are rebuilt only when
		// needed.
		if ( updateBottomText ) {
			updateBottomText = false;
			
			im.setTextSize(30);
			
			String s;
			
			s = "$30"+MapStr[0]+" $01"+main.ud.getOwnMapCount()+MapStr[1];
			im.CreateTextOutLine(textTexture[0], s);
			
			s = "$01"+main.ud.getGold();
			im.CreateTextOutLine(textTexture[1], s);

			s = "$01"+main.ud.totalStar;
			im.CreateTextOutLine(textTexture[2], s);
			
			im.restoreTextSize();
		}
		
		int ty = HEIGHT;
		
		// Lays the bottom-right HUD out right to left, moving dwX left by each drawn width plus a
		// gap. With WIDTH 800 and a gold text 60 wide, the gold icon goes at 800-20-60-5 = 715.
		dwX = WIDTH - 20;
		
		// gold
		im.Draw(textTexture[1], dwX, ty+2, 34);
		dwX -= textTexture[1].getWidth() + 5;
		
		im.Draw(mapUI[9], dwX, ty-7, 34);
		im.Draw(mapUI2[1], dwX-12, ty-30, 35);

		// When main.isOnlyChina is set, slot 5 becomes an empty rectangle so it cannot be tapped.
		if ( !main.isOnlyChina ) {
			im.DrawTouch(mapUI2[0], (WIDTH/2) + 20, HEIGHT - 5, 35, UIButton, 5, 5);
		} else {
			main.cutil.SetTp(UIButton[5], 0, 0, 0, 0);
		}
		
		dwX -= mapUI[9].getWidth() + 30;
		
		// star
		im.Draw(textTexture[2], dwX, ty+2, 34);
		dwX -= textTexture[2].getWidth() + 5;
		
		im.Draw(mapUI[10], dwX, ty - 5, 34);
		// Slot 6 covers the bottom 60 units from the star icon to the right edge.
		main.cutil.SetTp(UIButton[6], dwX-mapUI[10].getWidth(), HEIGHT-60
		, WIDTH - (dwX-mapUI[10].getWidth()), 60);
		
 		im.DrawRate(mapUI[5], -1, -1, 2, 0);
		
		im.DrawTouch(textTexture[0], 10, 14, 0, UIButton, 8, 5);
		
		// The zoom-out button is shown only at full zoom, matching the rate == 1 check in touch
		// case 0.
		if ( rate == 1 )
		im.DrawTouch(mapUI[16], 16, 206, 0, UIButton, 0, 10);
		
		float dwMaxFrame;
		
		// All-clear celebration. It zooms out by 0.004 per frame and pops in title pieces one
		// every 30 frames, with scale 5 - f*0.133 (5.0 at the start, about 1.14 at f = 29), then
		// draws each piece at scale 1. Language 1 uses five pieces and the others four. Frame 200
		// sets allClear, frame 230 shows a dialog and frame 300 ends and saves.
		if ( clearEff.check ) {
			
			nextRate -= 0.004f;
			sx += movex; sy += movey;
			
			if ( nextRate < 0.5f ) {
				nextRate = 0.5f;
				rate_minus = false;
			}
			
			float addrate = 0.133f;
			dwMaxFrame = 30;
			
			
			if ( clearEff.frame < 200 ) {
				switch ( main.gLanguage ) {
					case 1:
						im.DrawForcePos(clearImg[5], -10, (HEIGHT/2)-87, 820, 169, 0);
						
						if ( clearEff.frame < dwMaxFrame ) {
							
							im.DrawRate(clearImg[0], 103, 228
									, 5 - (float)(clearEff.frame + 0)*addrate, 51);
						} 
						else im.Draw(clearImg[0], 103, 228, 51);
						
						if ( clearEff.frame > dwMaxFrame-1 )
							if ( clearEff.frame < dwMaxFrame*2 ) {
								
								im.DrawRate(clearImg[1], 259, 230
										, 5 - (float)(clearEff.frame - dwMaxFrame)*addrate, 51);
							} 
							else im.Draw(clearImg[1], 259, 230, 51);
						
						if ( clearEff.frame > dwMaxFrame*2-1 )
							if ( clearEff.frame < dwMaxFrame*3 ) {
								
								im.DrawRate(clearImg[2], 406, 232
										, 5 - (float)(clearEff.frame - (dwMaxFrame*2))*addrate, 51);
							} 
							else im.Draw(clearImg[2], 406, 232, 51);
					
						if ( clearEff.frame > dwMaxFrame*3-1 )
							if ( clearEff.frame < dwMaxFrame*4 ) {
								
								im.DrawRate(clearImg[3], 563, 229
										, 5 - (float)(clearEff.frame - (dwMaxFrame*3))*addrate, 51);
							} 
							else im.Draw(clearImg[3], 563, 229, 51);
					
						if ( clearEff.frame > dwMaxFrame*4-1 )
							if ( clearEff.frame < dwMaxFrame*5 ) {
								
								im.DrawRate(clearImg[4], 713, 229
										, 5 - (float)(clearEff.frame - (dwMaxFrame*4))*addrate, 51);
							} 
							else im.Draw(clearImg[4], 713, 229, 51);
					
						break;
						
					default:
						im.DrawForcePos(clearImg[5], -10, (HEIGHT/2)-87, 820, 169, 0);
						
						if ( clearEff.frame < dwMaxFrame ) {
							
							im.DrawRate(clearImg[0], 171, 228
									, 5 - (float)(clearEff.frame + 0)*addrate, 51);
						} 
						else im.Draw(clearImg[0], 171, 228, 51);
						
						if ( clearEff.frame > dwMaxFrame-1 )
							if ( clearEff.frame < dwMaxFrame*2 ) {
								
								im.DrawRate(clearImg[1], 327, 230
										, 5 - (float)(clearEff.frame - dwMaxFrame)*addrate, 51);
							} 
							else im.Draw(clearImg[1], 327, 230, 51);
						
						if ( clearEff.frame > dwMaxFrame*2-1 )
							if ( clearEff.frame < dwMaxFrame*3 ) {
								
								im.DrawRate(clearImg[2], 474, 232
										, 5 - (float)(clearEff.frame - (dwMaxFrame*2))*addrate, 51);
							} 
							else im.Draw(clearImg[2], 474, 232, 51);
					
						if ( clearEff.frame > dwMaxFrame*3-1 )
							if ( clearEff.frame < dwMaxFrame*4 ) {
								
								im.DrawRate(clearImg[3], 631, 229
										, 5 - (float)(clearEff.frame - (dwMaxFrame*3))*addrate, 51);
							} 
							else im.Draw(clearImg[3], 631, 229, 51);
					
						break;
					
				}
				
			}
			
			if ( clearEff.frame == 200 ) {
				main.ud.allClear = true;
				koreaEff.set(0, 0, 0);
			}
			
			if ( clearEff.frame == 230 ) {
				main.talk.showNormal(0, 17, MapStr[2]);
			}
			
			if ( clearEff.frame == 300 ) {
				clearEff.kill();
				
				if ( main.ud.mapClearState == 3 ) {
					main.ud.mapClearState = -1;
					main.ud.mapClearNo = -1;
				}
				
				main.SaveGame();
			}
			
			clearEff.frame++;
		}
		
		GLES10.glPopMatrix();
		im.SetColor(0,1,0);
		// When clear_map_view is on at full zoom, the hit rectangles of clear_map_idx's neighbours
		// are tinted, drawn in map space.
		if ( rate == 1 && 	clear_map_view == true ) {
			GLES10.glPushMatrix();
			GLES10.glTranslatef((tsx), (tsy), 0);
							
			for(int j=0;j<4;j++) {
				if ( MAP.MAP_INFO[clear_map_idx][j+1] > -1 )
				{
					im.SetColor(0,0,1);
					im.FillRectAlpha(StageButton[MAP.MAP_INFO[clear_map_idx][j+1]], 0.3f);
				}
			}
			
			GLES10.glPopMatrix();
		}
		
		
		// Starts the stage launch. Slot 0 adds 0.1 to nextRate for 30 frames while slot 2 fades to
		// black over v2 = 30 frames, then switches to scene v1 = 4.
		if ( createBuffer ) {
			createBuffer = false;
			
			screenEff[0].set(0, 0, 1);
			screenEff[2].set(0, 0, 1);
			screenEff[2].v1 = 4;
			screenEff[2].v2 = 30;
		}
		
		// The description popup lives 120 frames. It unfolds vertically over frames 0..9 (scale
		// 0.1*frame), shrinks over frames 111..119 (scale 1-(f-110)*0.1, so 0.1 at frame 119),
		// then closes.
		if ( desc ) {
			
			if ( createDescTexture ) {
				createDescTexture = false;
				
				im.setTextSize(22);
				
				im.CreateTextTexture(textTexture[3], "$00"+MAP.map_name[nowMapIndex]
				        				+" $29Lv"+MAP.MAP_INFO[nowMapIndex][5], 10);
				
				im.setTextSize(18);
				
				im.CreateTextTexture(textTexture[4], "$31Best "+main.ud.bestScore[nowMapIndex],
        				10);
			}
			
			if ( rate == 1 ) {
				float tmpX = (tsx - addx) + mapButton[nowMapIndex].x + 34 + 4 - 0;
				float tmpY = (tsy - addy) + mapButton[nowMapIndex].y;
				
				// For these four stages the popup is drawn 136 units below the node instead of at
				// it.
				switch ( nowMapIndex ) {
					// 셀렉트창 위치 특별 조정
					case 22:
					case 43:
					case 47:
					case 49:
						tmpY = (tsy - addy) + mapButton[nowMapIndex].y 
								+ 136;
					break;
				}
				
				GLES10.glPushMatrix();
				GLES10.glTranslatef(tmpX, tmpY, 0);
				
				if ( descFrame < 10 ) {
					GLES10.glScalef(1, (float)descFrame*0.1f, 0);
				}
				if ( descFrame > 110 ) {
					GLES10.glScalef(1 - (float)(descFrame - 110)*0.1f
							, 1 - (float)(descFrame - 110)*0.1f, 1);
				}
				
				switch ( main.gLanguage ) {
					case 1:
					case 2:
					case 4:
					im.DrawForcePos(mapUI[34], 0, 0, 230, 64, 35);
					break;
					default: 
						im.Draw(mapUI[34], 0, 0, 35);
						break;
				}
				
				// 스테이지 설명
				im.Draw(textTexture[3], 0, -30, 35);
				
				// 스테이지 최고 점수
				im.Draw(textTexture[4], 0, -6, 35);
				
				GLES10.glPopMatrix();
			}
			
			if ( descFrame > 119 ) {
				descFrame = 0;
				desc = false;
			}
			
			descFrame++;
		}
		
	
		if ( screenEff[0].check ) {
			
			if ( screenEff[0].frame < 30 ) nextRate += 0.1f;
			
			screenEff[0].frame++;
		}
		
		if ( screenEff[2].check ) {
			
			if ( screenEff[2].frame < 30 ) {
				
				im.SetColor(0,0,0);
				// Alpha is frame/30, so 0.5 at frame 15 and about 0.97 at frame 29, the frame on
				// which the scene switches.
				im.FillRectAlpha(-400, -240, 800, 480, 1f/(float)screenEff[2].v2 * (float)screenEff[2].frame);
				
				if ( screenEff[2].frame == 29 ) {
					main.NextScene(screenEff[2].v1);
					main.game.setStage();
					
					GLES10.glLoadIdentity();
					// The next scene gets a top-left 0..800 by 0..480 projection instead of this
					// scene's centred one.
					GLES10.glOrthof(0, 800, 480, 0, -1.0f, 1.0f);
				
					screenEff[0].kill();
					screenEff[2].kill();
				}
			}
			
			screenEff[2].frame++;
		}
		
		if ( screenEff[3].check ) {
			screenEff[3].x += 16;
			
			if ( screenEff[3].frame == 50 ) {
				main.NextScene(6);
				
				screenEff[3].kill();
			}
			
			screenEff[3].frame++;
		}
		
		if ( fadeIn.check ) {
			
			im.SetColor(0,0,0);
			// Alpha is 1 - 0.05*frame, so the black overlay is fully gone by frame 20; the timer
			// is killed at frame 23.
			im.FillRectAlpha(-400, -240, 800, 480, 1-0.05f*fadeIn.frame);
			
			if ( fadeIn.frame == 23 ) fadeIn.kill();
			
			fadeIn.frame++;
		}
		
		// 맵 이벤트 생성
		if ( mapEventTurn <= 0 ){
			int totalcount = 0;
			for(int i=0;i<5;i++) {
				if (main.ud.getOwnMapCount() >= event_appear[i] ) totalcount++;
			}
			
			int rand = staticValue.getRand(totalcount);
			int eventX, eventY;
			eventX = WIDTH/2; eventY = HEIGHT/2;
			
			switch(rand) 
			{
				case EVENT_CHEST:
					int cnt = staticValue.getRand(38);
					eventX = chest_pos[cnt][0]+49; eventY = chest_pos[cnt][1]+41;	
					
					// v3/v4 are the top-left of the event's tap box that SCENE_Touch tests.
					mapEvent.v3 = eventX;
					mapEvent.v4 = eventY;
					break;
					
				case EVENT_TONADO:
				case EVENT_THIEF:
				case EVENT_PLAGUE:
				case EVENT_SPY:
					totalcount = 0;
					
					for(int i=0;i<50;i++) {
						if ( main.ud.clear[i] == 2 ) {
							array[totalcount] = i;
							totalcount++;
						}
					}
					
					if ( totalcount > 0 ) {
					
						CommonUtil.shuffle(array, totalcount);
						
						cnt = staticValue.getRand(totalcount);
						
						eventX = (int)mapButton[array[cnt]].x+36;
						mapEvent.v3 = eventX-36;
						
						// Thief and spy sprites are anchored 65 units below the node top instead
						// of 36.
						if ( rand == EVENT_THIEF || rand == EVENT_SPY ) {
							eventY = (int)mapButton[array[cnt]].y+65;
							mapEvent.v4 = eventY-65;
						} else {
							eventY = (int)mapButton[array[cnt]].y+36;
							mapEvent.v4 = eventY-36;
						}
					}
					break;
			}
			
			mapEvent.set(eventX, eventY, 0);
			mapEvent.v1 = rand;
			mapEvent.v2 = event_turn[rand];
			
			// The next spawn counter is the type's turn count plus 1..3 more from getRand(3)+1.
			mapEventTurn = event_turn[rand]+(staticValue.getRand(3)+1);
		}
		
		// startTick stops at 100; SCENE_Touch ignores input while it is below 30.
		if ( startTick < 100 ) startTick++;
		
		// Shown only when no clear sequence is running. Each dialog is saved as seen and then
		// returns, so at most one opens per frame.
		if ( !screenEff[1].check ) {
		
			if ( !main.ud.tutorial[6] && appearEff[0].check ) {
				main.ud.tutorial[6] = true;
				main.SaveGame();
				
				main.talk.showNormal(0, 17, MapStr[3]);
				return;
				
			}
			
			if ( !main.ud.tutorial[7] && appearEff[1].check ) {
				main.ud.tutorial[7] = true;
				main.SaveGame();
				
				main.talk.showNormal(0, 17, MapStr[4]);
				return;
				
			}
			
			if ( !main.ud.tutorial[8] && appearEff[2].check ) {
				main.ud.tutorial[8] = true;
				main.SaveGame();
				
				main.talk.showNormal(0, 17, MapStr[5]);
				return;
				
			}
			
			// After a clear, the first neighbour that has an unseen story chat gets it, and the
			// map_event flag keeps it from showing again.
			if ( clearMapIdx > -1 ) {
				for(int i=1;i<5;i++) {
					if ( MAP.MAP_INFO[clearMapIdx][i] > -1 && main.ud.map_event[MAP.MAP_INFO[clearMapIdx][i]] == false 
							&& staticValue.MAP_CHAT_EVENT[MAP.MAP_INFO[clearMapIdx][i]] > -1 )
					{
						main.talk.showNormal(0, staticValue.MAP_CHAT_EVENT[MAP.MAP_INFO[clearMapIdx][i]]
						                 , textDat.MAP_CHAT_EVENT[MAP.MAP_INFO[clearMapIdx][i]]
						                		 );
						main.ud.map_event[MAP.MAP_INFO[clearMapIdx][i]] = true;
						main.SaveGame();
						return;
					}
					
				}
				
			}
		}
		
		// Shows the intro 100 frames into the first visit. SCENE_Touch ignores all input until
		// tutorial[0] is set.
		if ( !main.ud.tutorial[0] ) {
			tempFrame++;
			if ( tempFrame == 100 ) {
				
				main.talk.show(3, 0, 17, MapStr[6]+MapStr[7]+MapStr[8]+MapStr[9]);
				main.ud.tutorial[0] = true;
				main.SaveGame();
				
				return;
			}
		}
		
		// Until the player first starts a stage (tutorial[1]), and only at full zoom with no popup
		// or cache open, this selects stage 0, pans to it and shows a pointer and a toast next to
		// it.
		if ( !main.popupsmall.check && !main.ud.tutorial[1] && !main.cache.check && rate == 1 ) {
			
			if ( nowMapIndex == -1 ) {
				nowMapIndex = 0;
				moveEff.set(0, 0, 0);
				createDescTexture = true;
			}
			
			if ( !main.toast.check ) {
				effTutorial.set(mapButton[0].x+64, mapButton[0].y, -20);
				main.toast.init(0, MapStr[10]);
			}
			
			return;
		}
		
    }
    
    
    float oldDist;
    float mDistance;
    int zoomIdx;
	int mode;
	int startTick;
	int cnt;
	int mx, my;
	float movex,movey;
    
    /**
     * Distance between the first two pointers; it needs a second pointer, which is why it is
     * called only on ACTION_POINTER_DOWN.
     */
    public float spacing(MotionEvent event) {
		float x = event.getX(0) - event.getX(1);
		float y = event.getY(0) - event.getY(1);
		return FloatMath.sqrt(x * x + y * y);
	}
    
	 /**
	  * Stores the midpoint of the first two pointers in mx/my.
	  */
	 public void mid(MotionEvent event) {
		 float x = event.getX(0) + event.getX(1);
		 float y = event.getY(0) + event.getY(1);
		 mx = (int)x/2;
		 my = (int)y/2;
	 }
	 
	Rect[] UIButton;
	Rect[] StageButton;
    
    int nowMapIndex;
    int clearMapIdx;
    float dstx,dsty;
    boolean rate_plus = false;
    boolean rate_minus = false;
    boolean clear_map_view = false;
    int clear_map_idx = -1;
    boolean bMapStart;
    
    boolean updateBottomText;
    boolean[] tabAppear;
    PointF[] mappos;
    int[] array;
    
    int agoClickIndex;
    int agoMapIndex;
    
    /**
     * Clamps the scroll to -1200..-400 by -720..-240, but only at full zoom.
     */
    public void checkRect() {
    	if ( rate == 1 ) {
	    	if ( sx > -400 ) sx = -400;
	    	if ( sx < -1200 ) sx = -1200;
	    	if ( sy > -240 ) sy = -240;
	    	if ( sy < -720 ) sy = -720;
    	}
    }
	
	int mapEventTurn;
	long event0_time;
	int event1_cnt;
    
    
    /**
     * Scales the touch to virtual screen units, then ignores it during start-up, fades, stage
     * launch, the clear sequence, the intro and the celebration. A screen point becomes a map
     * point with iTx + (-sx - 400): with sx = -600, a tap at 400 maps to 600.
     */
    public void SCENE_Touch(MotionEvent event) {
		
		int action = event.getAction();
		
		float iTx = (event.getX())*main.touchRateX;
		float iTy = (event.getY())*main.touchRateY;
		
		int po;
		
		if ( startTick < 30 ) return; // init 직후 약간의 딜레이 줌
		
		if ( screenEff[1].check ) return;
		if ( screenEff[2].check ) return;
		
		if ( createBuffer ) return;
		if ( !main.ud.tutorial[0] ) return;
		if ( fadeIn.check ) return;
		if ( clearEff.check ) return;

		int touchEvent = action & MotionEvent.ACTION_MASK;
		
		switch ( touchEvent ) {
		case MotionEvent.ACTION_DOWN:
			
			// HUD slots 0..7 are tested first. po is -1 or less when none is hit, which lets the
			// tap fall through to map dragging.
			po = main.cutil.GetInRect(iTx,iTy,0,7,UIButton);
			switch( po ) {
				
			case 0: // zoom
				if ( rate == 1 ) {
					dstx = (-400*2)-sx;
					dsty = (-240*2)-sy;
					
					movex = dstx/50;
					movey = dsty/50;
					
					rate_plus = false;
					rate_minus = true;
					
					main.PlaySnd(3, false);
					
					if ( !main.ud.gold_event[1] ) event1_cnt++;
				}
				break;
			
			case 1:
				main.toast.kill();
				effTutorial.kill();
				main.popupsmall.show(3);
				break;
			
			case 2:
			case 3:
			case 4:
				main.toast.kill();
				effTutorial.kill();
				
				main.upgrade.miniTab = po-2;
				main.PlaySnd(1, false);
				main.NextScene(6);
				break;
				
			case 5:
				main.showTapjoy();
				break;
			
			case 6:
				main.toast.kill();
				effTutorial.kill();
				main.cache.show();
				break;
			}
			
			if ( po <= -1 ) {
			
				// drag
				if ( rate == 1 ) {
					mode = DRAG;
					
					tsx = iTx;
					tsy = iTy;
					
					agoClickPos.set(iTx, iTy);
					
					// Remembers the stage under the finger on press, so a release counts only if
					// it lands on the same stage.
					po = main.cutil.GetInRect(iTx+(sx*-1 - 400), iTy+(sy*-1 - 240),0,50,StageButton);
					agoClickIndex = po;
				}
			}
			
			break;
		
		case MotionEvent.ACTION_UP:
			
			mode = NONE;
			
			// A release in overview mode starts zooming in toward the tap point.
			if ( rate == 0.5f ) {
				rate_plus = true;
				rate_minus = false;
				
				dstx = iTx - WIDTH/2;
				dsty = iTy - HEIGHT/2;
				
				movex = dstx/50;
				movey = dsty/50;
				
				main.PlaySnd(3, false);
				
				if ( !main.ud.gold_event[1] ) event1_cnt++;
			}
			
			if ( rate == 1 ) {
				
				// 이전터치 포지션과 이번터치 포지션 거리가 조금이상이면 동작처리 안함
				
				if ( Math.abs(agoClickPos.x - iTx) > 20 ) break;
				if ( Math.abs(agoClickPos.y - iTy) > 20 ) break;
				
				po = main.cutil.GetInRect(iTx+(sx*-1 - 400), iTy+(sy*-1 - 240),0,50,StageButton);
				
				// A release on a different stage than the press, or on no stage after pressing
				// one, cancels the tap.
				if ( po != agoClickIndex ) {
					agoClickIndex = -1;
					break;
				}
				
				// The event tap box runs from v3-20 to v3+119 and from v4-20 to v4+119 in map
				// units, 140 units square. The reward is eventLowPrice plus a random multiple of
				// 100.
				if ( mapEvent.check && sx*-1 - 400 + iTx >= mapEvent.v3-20 && sx*-1 - 400 + iTx <= mapEvent.v3+119
								&& sy*-1 - 240 + iTy >= mapEvent.v4-20 && sy*-1 - 240 + iTy <= mapEvent.v4+119 ) {
					
					main.PlaySnd(3, false);
					
					int gold = eventLowPrice[mapEvent.v1] + staticValue.getRand( (eventHighPrice[mapEvent.v1]-eventLowPrice[mapEvent.v1])/100 )*100;
					
					main.ud.setGold(main.ud.getGold() + gold);
					
					switch ( mapEvent.v1 ) {
					case 0:
						main.talk.showNormal(0, 17, MapStr[11]+"$nn$32["+MapStr[16]+" "+gold+" "+MapStr[17]+"]");
						break;
					case 1:
						main.talk.showNormal(0, 0, MapStr[12]+"$nn$32["+MapStr[16]+" "+gold+" "+MapStr[17]+"]");
						break;
					case 2:
						main.talk.showNormal(0, 1, MapStr[13]+"$nn$32["+MapStr[16]+" "+gold+" "+MapStr[17]+"]");
						break;
					case 3:
						main.talk.showNormal(0, 2, MapStr[14]+"$nn$32["+MapStr[16]+" "+gold+" "+MapStr[17]+"]");
						break;
					case 4:
						main.talk.showNormal(0, 17, MapStr[15]+"$nn$32["+MapStr[16]+" "+gold+" "+MapStr[17]+"]");
						break;
					}
					
					updateBottomText = true;
					
					mapEvent.kill();
					break;
				}
				
				// When all stages are cleared, tapping the landmark area (1500..1726 by 200..339)
				// shows the best score of the last map.
				if ( main.ud.allClear && !bMapStart
						&& sx*-1 - 400 + iTx >= 1500 && sx*-1 - 400 + iTx <= 1726
						&& sy*-1 - 240 + iTy >= 200 && sy*-1 - 240 + iTy <= 339 ) {
					
					main.talk.show(8, 2, 17, MapStr[18]+":$30"+main.ud.lastMapBestScore);
				}
				
				// The first tap opens the popup. Tapping the selected stage again while its popup
				// is open, if it is open or cleared, starts it through createBuffer. Tapping
				// another stage selects it and pans there.
				if ( po > -1 ) {
					
					if ( !desc ) {
						desc = true;
						descFrame = 0;
					} else if ( nowMapIndex == po && main.ud.clear[po] > 0 && !bMapStart ) {
						
						if ( !main.ud.tutorial[1] ) { 
							main.ud.tutorial[1] = true;
							main.toast.kill();
							main.SaveGame();
						}
						
						bMapStart = true;
						main.PlaySnd(0, false);
						createBuffer = true;
						main.game.m.idx = po;
					}
					
					if ( desc ) {
						
						if ( nowMapIndex != po ) {
							main.PlaySnd(3, false);
							agoMapIndex = nowMapIndex;
							nowMapIndex = po;
							moveEff.set(0, 0, 0);
							descFrame = 0;
							createDescTexture = true;
							return;
						} else {

							// Nothing more is done if the camera is already centred on the stage.
							if ( sx == -(mapButton[nowMapIndex].x+39) && sy == -(mapButton[nowMapIndex].y+39) ) return;
							
							moveEff.set(0, 0, 0);
							descFrame = 0;
							createDescTexture = true;	
						}

					}
				}
			}
			
			break;
			
		case MotionEvent.ACTION_MOVE:
			
			// Dragging works only at full zoom and moves the scroll by the finger's movement since
			// the last event, clamped to the map bounds.
			if ( mode == DRAG ) {
				
				if ( rate < 1 ) break;
				sx += (iTx - tsx);
				sy += (iTy - tsy);
				
				if ( rate == 1 ) {
					if ( sx > -400 ) sx = -400;
			    	if ( sx < -1200 ) sx = -1200;
			    	if ( sy > -240 ) sy = -240;
			    	if ( sy < -720 ) sy = -720;
				}
				
				tsx = iTx;
				tsy = iTy;
			}
			
			checkRect();
			
			break;
			
		case MotionEvent.ACTION_POINTER_DOWN:
			oldDist = spacing(event);
			mid(event);
			
			// A second finger closer than 10 units does not enter zoom mode.
			if(oldDist > 10f) {
				mode = ZOOM;
				oldrate = rate;
			}
			
			break;
			
		case MotionEvent.ACTION_POINTER_UP:
			mode = NONE;
			break;
		}
	}
	
	float oldrate;
	
	boolean createBuffer;
	
	public void initAni(float _y) {
	}
}

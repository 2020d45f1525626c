/*
 * Runs a timed minigame in which ten tiles carry numbers and the player must press them from
 * smallest to largest before a 700-step timer runs out. init fills the board and resets the round
 * state. Play draws the board and advances the timers by one step per call, returning true once
 * the round is over. Touch moves the round through the ready, play and result phases. Play and
 * Touch share phase, frame, pushArr and the error and effect state, so init must run before each
 * round.
 */
package TalviRio;

import android.graphics.Rect;
import android.opengl.GLES10;

import ddd.engine.EffectAnimation;
import ddd.engine.graphics.TextureEx;

import java.util.Random;

public class MINIGAME_DOOR {
	private static final int PHASE_READY = 0;
	private static final int PHASE_PLAY = 1;
	private static final int PHASE_RESULT = 2;
	/**
	 * Round length in Play calls; the timer bar maps it to 800 pixels, so each remaining frame is
	 * 8/7 of a pixel wide.
	 */
	private static final float GAME_TIME_FRAME = 700;
	
	Random rand = new Random();
	boolean end;
	boolean createText ;
	int WIDTH;
	int HEIGHT;
	MainClass main ;
	ImgProcess im ;
	Rect [] ui;
	float frame ;
	int phase ;

	/**
	 * array holds 20 candidate values; gameArr takes the first ten after shuffling, and pushArr
	 * marks tiles already cleared in order.
	 */
	int [] array = new int [20];
	int [] gameArr = new int[10] ;
	boolean [] pushArr = new boolean [10];

	boolean err = false;
	int errIdx ;
	int errFrame ;
	EffectAnimation effTimer ;
	EffectAnimation effResult ;
	EffectAnimation effMinimize;
	boolean result;
	String MGDStr;

	public MINIGAME_DOOR(MainClass mMain) {
		super();
		main = mMain;
		im = mMain.im;
		WIDTH = main.WIDTH;
		HEIGHT = main.HEIGHT;

		ui = new Rect[10];
		pushArr = new boolean[10];
		for (int i = 0; i < 10; i++) {
			ui[i] = new Rect();
		}
		effTimer = new EffectAnimation();
		effResult = new EffectAnimation();
		effMinimize = new EffectAnimation();
	}

	public void init() {
		for (int i = 0; i < 20; i++) {
			// Value i starts its own band of five, i*5+1, plus a CommonUtil.Rand(5) offset; for
			// example i=3 gives 16 plus the offset.
			array[i] = i * 5 + 1 + CommonUtil.Rand(5);
		}
		CommonUtil.shuffle(array, 20);
		for (int i = 0; i < 10; i++) {
			gameArr[i] = array[i];
			pushArr[i] = false;
		}
		frame = GAME_TIME_FRAME;
		effTimer.set(0f, 0f, 1f);
		phase = PHASE_READY;
		createText =true; 
		err = false;
		end = false;
		int ID = R.string.mgdstr;
		MGDStr = main.mContext.getString(ID);
	}
	public boolean Play(float x, float y) { 
		
		// Builds the instruction text texture only on the first Play after init, since init sets
		// createText.
		if (createText) {
			createText = false; 
			im.setTextSize(22);
			im.CreateTextOutLine(main.game.textTexture[1],MGDStr );
		}	
		
		
		im.DrawRateXY(main.game.gameImg[66], WIDTH / 2 + x, HEIGHT / 2 + y, 1f, 0.85f, 51);

		im.Draw(main.game.etcImg[49], 3+ 13 + x, 71 + 3 + y, 0);
		im.Draw(main.game.textTexture[1], 219 + 3 + x, 95 + 3+ y, 0); 

		// Tiles sit in two rows of five, at x 116 + col*150 and y 195 + row*102; tile 7 is in
		// column 2, row 1, at (416, 297).
		for (int i = 0; i < 10; i++) {
            if (!pushArr[i] ){
               // While err holds, the tile that was pressed wrongly is tinted red and jittered by
               // getRand(4)-2 pixels.
               if (err && errIdx == i) {
                   GLES10.glColor4f(1.0f, 0, 0, 1.0f);
               }
               if (err && errIdx == i) {
                   im.DrawTouch(main.game.etcImg[50], 116 + x + (i % 5) * 150
                           + staticValue.getRand(4) - 2, 195 + y + (i / 5) * 102+ staticValue.getRand(4) - 2, 51, ui, i, 15);
               } else {
                   im.DrawTouch(main.game.etcImg[50], 116 + x + (i % 5) * 150, 195 + y + (i / 5) * 102, 51, ui, i, 15);
               }

                // Until the first touch, tiles show a cover image instead of their numbers.
                if (phase == PHASE_READY) {
                    main.im.Draw(im.num[66], 116 + x + (i % 5) * 150, 195 + y
                            + (i / 5) * 102, 51);
                } else {
                    main.im.DrawNum(23, gameArr[i], 116 + x + (i % 5) * 150, 195 + y + (i / 5) * 102, 51);
                }

                GLES10.glColor4f(1.0f, 1.0f, 1.0f, 1.0f);
            }else{
                // A cleared tile is not drawn, and its touch rectangle is set to zeros.
                main.cutil.SetTp(ui[i], 0,0,0,0);
            }
		}

		// Shrinks a copy of the just-cleared tile over 15 calls through deAccRate, from scale 1.0
		// at frame 0 down to 0.0085 at frame 14.
		if( effMinimize.check ){
			if( effMinimize.frame < 15 ){
				im.DrawRate(main.game.etcImg[50], effMinimize.x, effMinimize.y,
						DefAni.deAccRate(effMinimize.frame), 51);
				effMinimize.frame++;
			}else{
				effMinimize.kill();
			}
		}
		

		im.SetColor(0.0f, 0.0f, 0.0f);
		im.FillRectAlpha(0 + x, 361 + 2 + y, 800, 16, 1.0f);
		im.SetColor(0.168627451f, 0.168627451f, 0.168627451f);
		im.FillRectAlpha(0 + x, 361 + 4 + y, 800, 12, 1.0f);
		// Bar width is 800/700*frame, so 350 frames left gives 400 pixels; the timer icon rides on
		// the bar's right end.
		im.DrawForcePos(main.game.vsImg[1], 0 + x, 365 + y, 800f/700f*frame, 12, 0);
		
		if( err ){
			im.DrawRate(main.game.etcImg[53], 800f/700f*frame+x+staticValue.getRand(4) - 2, 371 + y+ staticValue.getRand(4) - 2 , effTimer.angle, 51);
		}else{
			im.DrawRate(main.game.etcImg[53], 800f/700f*frame+x, 371 + y, effTimer.angle, 51);
		}
		
		
		GLES10.glColor4f(1.0f, 1.0f, 1.0f, 1.0f);
		
		if( phase == PHASE_PLAY ){
			// Pulses the timer icon scale over a 59-call cycle: it rises from 1.0 to 1.464 over
			// frames 0 to 29, falls from 1.48 to 1.048, then frame resets to 0.
			if( effTimer.frame<59 ){
				if( effTimer.frame<30 ){
					effTimer.angle = 1.0f+0.016f*effTimer.frame; 
				}else{
					effTimer.angle = 1.48f-0.016f*(effTimer.frame-30); 
				}
				effTimer.frame++;
			}else{ effTimer.frame = 0 ;	}	
			// When frame reaches 0 or below, time has run out and the round ends as a loss.
			frame-=1;
			if( frame<=0 ){
				result = false ;
				phase = PHASE_RESULT;
				effResult.set(10f, 0f, 0f);
			}
			
			// The wrong-press shake lasts until errFrame passes 30, and it only counts down in the
			// play phase.
			if( err ){
	          errFrame++;
	          if( errFrame > 30 ){
	            err = false;
	          }
			}
		}
		
		if( phase == PHASE_RESULT ){
			  im.SetBlend(2);
			  // Alpha rises by 1/30 per effResult.frame; until frame 29 the result image turns by
			  // 24 and shrinks by 0.3 in scale on each call, then it rests at angle 0 and scale 1.
			  GLES10.glColor4f(1.0f, 1.0f, 1.0f, (1.0f/30f)*effResult.frame);
			  
			  if( result ){
				  im.DrawRotateRate(main.game.skillImg[16] , WIDTH/2 , HEIGHT/2, effResult.angle , effResult.x ,51);
			  }else{
				  im.DrawRotateRate(main.game.skillImg[15] , WIDTH/2 , HEIGHT/2, effResult.angle , effResult.x ,51);
			  }
			  GLES10.glColor4f(1.0f, 1.0f, 1.0f, 1.0f);
			  // The win or lose sound plays once, on the call where effResult.frame equals 10.
			  if( effResult.frame == 10 ){
				  if( result ){
					  main.PlaySnd(58, false);
				  }else{
					  main.PlaySnd(59, false);
				  }
			  }
			  if( effResult.frame<29 ){
				  effResult.x-=0.3f;
				  effResult.angle+=24f;
				  effResult.frame++;
			  }else{
				  effResult.angle=0f;
				  effResult.x=1f;
			  }
			  
			  im.RestoreBlend();
		}
		
		return end;
	}

	public void Touch(int Act, int x, int y) {

		if (Act == 0) {
			switch( phase ) {
			case PHASE_READY:
				phase = PHASE_PLAY ;
				break ;
				
			case PHASE_PLAY:
				// A pos above -1 means the touch landed in one of the ten tile rectangles.
				int pos = main.cutil.GetInRect(x, y, 0, 10, ui);

				if (Act == 0) {
					if (pos > -1) {
						if (!pushArr[pos]) {
							boolean ret = false;
							int cnt = 0;
							// A press is correct only if its value is below that of every other
							// uncleared tile; for example, with 7, 12 and 30 left, pressing 12
							// fails because of 7. cnt is incremented before the break, so it is 0
							// only when the pressed tile was the last one left.
							for (int i = 0; i < 10; i++) {
								if (i != pos) {
									if( !pushArr[i] ){
										cnt ++ ;
									}
									if (!pushArr[i] && gameArr[pos] >= gameArr[i]) {
										ret = true;
										break;
									}
								}
							}
							if (!ret) {
								main.PlaySnd(60, false);
								pushArr[pos] = true;
								effMinimize.set((pos % 5) * 150 + 116 , (pos / 5) * 102 + 195, 0);
							} else {
								main.PlaySnd(61, false);
								// A wrong press costs 30 of the 700 frames and starts the shake on
								// that tile.
								frame -= 30;
								err = true;
								errFrame = 0 ;
								errIdx = pos;
							}
							
							// Clearing the last tile wins, whatever time remains.
							if( cnt == 0 ){
								result = true;
								phase = PHASE_RESULT;
								effResult.set(10f, 0f, 0f);
							}
							
						}
					}
				}
				
				break ;
				
			case PHASE_RESULT:
				// A touch in the result phase ends the game only once the result animation has
				// reached frame 29; Play then returns end as true.
				if( effResult.frame == 29 ){
					end = true ;
				}
				break ;
			}
		}
	}

}

package TalviRio;

import android.graphics.Point;
import android.opengl.GLES10;
import ddd.engine.EffectAnimation;
import ddd.engine.graphics.TextureEx;

public class SCENE_Game {

	String[] GameStr;
	MainClass main;
	ImgProcess im;
	
	int WIDTH;
	int HEIGHT;
	
	TextureEx[] gameImg;
	TextureEx[] effectImg;
	TextureEx[] backImg;
	
	OBJ_UNIT[][] unit;
	
	structArrow[] arrow;
	boolean[] bArrowEffect;
	Point[] ArrowEffect;
	int[] ArrowEffectFrame;
	float[] ArrowEffectAngle;
	EffectAnimation[] ArrowBombEff;
	EffectAnimation[] ArrowEff;
	
	EffectAnimation ComboBackEff;
	
	public void checkPosion(EffectAnimation att) {
		int[] mPos = new int[4]; 
		int dir = att.v3;
		mPos[2] = (int)effectImg[4].getWidth();
		mPos[3] = (int)effectImg[4].getHeight();
		// Centres the box on the effect, for example width 64 gives x - 32.
		mPos[0] = (int)att.x - (mPos[2]>>1);
		mPos[1] = (int)att.y - (mPos[3]>>1);
		for(int i=0;i<20;i++) {
			if(unit[dir][i].getAlive()) {
				if(unit[dir][i].idx != 24 &&
				   unit[dir][i].idx != 20) {				
					if(main.cutil.AABB(mPos, unit[dir][i].region)) {
						// The poison source is taken from the opposite row at index att.v4.
						if(dir== 0) unit[dir][i].poison(unit[1][att.v4]);
						else		unit[dir][i].poison(unit[0][att.v4]);
					}
				}
			}
		}
	}		
	
	int backNo;
	public void DrawGameBack(float oy1, float oy2, float oy3) {
		switch(backNo) {
				case 0:	im.SetColor(0.8853f, 0.7917f, 0.5343f); break;
				case 1:	im.SetColor(0.5304f, 0.5031f, 0.4329f); break;
				case 2:	im.SetColor(0.9906f, 0.9945f, 0.8853f); break;
				case 3:	im.SetColor(0.6591f, 0.6318f, 0.5499f); break;
				case 4:	im.SetColor(0.8697f, 0.8853f, 0.8190f); break;
		}
		// An unknown backNo keeps the previous colour and draws no layers.
		im.FillRectAlpha(0, 0, WIDTH, HEIGHT, 1.0f);	
		switch(backNo) {
			case 0:
				im.Draw(backImg[3],	133,	110+oy1,	0);
				im.Draw(backImg[2],	394,	179+oy1,	0);
				im.Draw(backImg[1],	  0,	87+oy2,	0);
				im.Draw(backImg[4],	154,	303+oy3,	0);
				im.Draw(backImg[5],	661,	267+oy3,	0);
				break;
			case 1:
				im.Draw(backImg[4],	346,	107+(oy1/2),	0);
				im.Draw(backImg[5],	262,	169+oy1,		0);
				im.Draw(backImg[3],	 98,	60+oy2,	0);
				im.Draw(backImg[2],	552,	80+oy2,	0);
				im.Draw(backImg[1],	135,	316+oy3,	0);
				im.Draw(backImg[0],	652,	254+oy3,	0);
				break;
			case 2:
				im.Draw(backImg[3],	176,	86+oy1,	0);
				im.Draw(backImg[2],		70,	103+oy2,	0);
				im.Draw(backImg[1],	130,	243+oy3,	0);
				im.Draw(backImg[0],	522,	159+oy3,	0);
				break;
			case 3:
				im.Draw(backImg[2],	265,	90+oy1,	0);
				im.Draw(backImg[1],	321,	95+oy2,	0);
				im.Draw(backImg[0],	121,	161+oy3,	0);
				break;
			case 4:
				im.Draw(backImg[3],	217,	141+oy1,	0);
				im.Draw(backImg[2],	157,	66+oy2,	0);
				im.Draw(backImg[1],	264,	297+oy3,	0);
				im.Draw(backImg[0],	686,	297+oy3,	0);
				break;
		}
	}

	/*!
 	 ************************************************ 
 	 *@brief		튜토레얼 효과 출력.
 	 ************************************************/
	public EffectAnimation effTutorial;
	public EffectAnimation effTouchScreen;
	boolean tutorial;
	boolean tutorial2;
	int tutorial_frame;
	public void DrawTutorialEffect() {
		
		if(effTutorial.check) {
			// Scale pulse: it grows from 1.0 to about 1.435 over 30 frames, then shrinks back,
			// repeating every 60 frames.
			if(effTutorial.frame < 30) {
				im.DrawRotateRate(main.map.mapUI[42], 	effTutorial.x, effTutorial.y, effTutorial.angle, 1.0f+(effTutorial.frame*0.015f), 49);
			} else {
				im.DrawRotateRate(main.map.mapUI[42], 	effTutorial.x, effTutorial.y, effTutorial.angle, 1.45f-((effTutorial.frame-30)*0.015f), 49);
			}
			effTutorial.frame++;
			if(effTutorial.frame == 60) {
				effTutorial.frame = 0;
			}
		}
		if(tutorial2 && miniScene==0 && miniSceneStatus==2) {		
			// The toast for the current window is posted again whenever none is showing.
			if(!main.toast.check) {
				if(tutorial_frame<400) {
					main.toast.init(0, GameStr[6]);
					effTutorial.set(78, 132, -20);
				} else if(tutorial_frame<800) {
					main.toast.init(0, GameStr[7]);
				} else if(tutorial_frame<1200) {
					main.toast.init(0, GameStr[8]);
					effTutorial.set(78, 132, -20);
				} else if(tutorial_frame<1600) {
					main.toast.init(0, GameStr[9]);
				}				
			}	
			// Clearing the toast at each boundary lets the next message appear on the following
			// frame.
			if(tutorial_frame==400) {	main.toast.kill(); effTutorial.kill();}
			if(tutorial_frame==800) {	main.toast.kill();}
			if(tutorial_frame==1200) {	main.toast.kill();}
			if(tutorial_frame==1600) {	
				tutorial2 = false;
				main.toast.kill();
				effTutorial.kill();
				main.ud.tutorial[5] = true;
				main.SaveGame();
			}				
			tutorial_frame++;
		}		
		
		if(tutorial && miniScene==0 && miniSceneStatus==2) {		
			if(!main.toast.check) {
				if(tutorial_frame<1500) {
					main.toast.init(0, GameStr[10]);
					effTouchScreen.set(680, 463, 0);
				} else if(tutorial_frame<2000) {
					main.toast.init(0, GameStr[11]);
					effTutorial.set(75, 64, 20);
				} else if(tutorial_frame<2500) {
					main.toast.init(0, GameStr[12]);
				} else if(tutorial_frame<3000) {
					main.toast.init(0, GameStr[13]);
				}				
			}	
			if(tutorial_frame==1500) {	main.toast.kill();}
			// The touch marker outlasts its toast by 60 frames.
			if(tutorial_frame==1560) {	effTouchScreen.kill();}
			if(tutorial_frame==2000) {	effTutorial.kill(); main.toast.kill();}
			if(tutorial_frame==2500) {	main.toast.kill();}
			if(tutorial_frame==3000) {	
				tutorial_frame=0;
				tutorial = false;
				main.ud.tutorial[4] = true;
				main.ud.tutorial[3] = true;
				main.SaveGame();
				effTutorial.kill(); 
				main.toast.kill();
			}				
			tutorial_frame++;
		}		
	}
	
	boolean heroTalk;
	int heroTalkIndex;
	int ArrowDmg;
	int combo;
	int agoCombo;
	public int miniScene;
	public int miniSceneStatus;
	long comboTime;
	long comboMaxTime;
	long powerAttackTime;
	long powerAttackCombo;
	boolean powerAttack;
	boolean touchPress;
	boolean autoBotAttack;
	int touchPressFrame;
	int comboTick;
	
	structDoor door;
	
	public void DrawGameDoorHP() {
		int xx = 47;
		int yy = 283;
		if(door.HP > 0) {
			im.Draw(gameImg[25], xx, yy, 33);
			// Tinted red below 40 percent HP.
			if ((float)door.HP / door.MAXHP * 100 < 40) { im.glColor(1, 0, 0, 1); }
			// Bar width scales with HP: a 200-wide image at 30 of 100 HP draws 60 wide.
			im.DrawImgSize(gameImg[26], 51, 277, 33, 0, 0, (float) gameImg[26].getWidth() / door.MAXHP * door.HP, gameImg[26]
							.getHeight());
			im.glColor(1, 1, 1, 1);
		}
	}	
	
	public void DrawGameArrowEffect() {
		for(int i=0;i<30;i++) {
			if(ArrowEff[i].check) {
				//변화.
				if(ArrowEff[i].frame<5){
					switch(ArrowEff[i].frame) {
					case 1:
						ArrowEff[i].angle -= 10;
						break;
					case 2:
						ArrowEff[i].angle += 20;
						break;
					case 3:
						ArrowEff[i].angle -= 15;
						break;
					case 4:
						ArrowEff[i].angle += 10;
						break;
					}					
				} else if(ArrowEff[i].frame<35) {
					if(ArrowEff[i].frame==5) {
						ArrowEff[i].angle -= ((getRand(8))*5)-30+5;
					}
				} else if(ArrowEff[i].frame<120) {
					// Alpha falls by 1/85 per frame, from 1.0 at frame 35 to about 0.012 at frame
					// 119; the effect is killed at 120.
					GLES10.glColor4f(1.0f, 1.0f, 1.0f, 0.0117647058823529f*(85-(ArrowEff[i].frame-5-30)));
				} else {
					ArrowEff[i].kill();
				}
				
				// Checked again because the branch above may have just killed the effect; without
				// this it would draw one extra frame.
				if(ArrowEff[i].check) {
					GLES10.glPushMatrix();
					GLES10.glTranslatef(ArrowEff[i].x, ArrowEff[i].y, 1.0f);
					GLES10.glRotatef(ArrowEff[i].angle, 0, 0, 1.0f);	
					im.Draw(gameImg[ArrowEff[i].v1], 0, 0, 50);
					GLES10.glPopMatrix();
					// Restores full opacity so the fade does not tint later draws.
					GLES10.glColor4f(1.0f, 1.0f, 1.0f, 1.0f);
					ArrowEff[i].frame++;
				}
				
			}
		}

	}
	
	float arrowAngle;
	float arrowX;
	int arrowAngleDir;
	int[] pos1;
	int[] pos2;
	
	double cx, cy;
	double ex;
	double angle;	
	public void DrawGameArrow() {
		for(int i=0;i<30;i++) {
			if(arrow[i].check) {
				
				// cx and cy reduce to the per-frame step (mx, my); with atan2 given x first, then
				// negated and offset by 90, the heading comes out in degrees from the +x axis: a
				// step of (5, 0) gives 0 and (0, 5) gives 90.
				cx = arrow[i].x + arrow[i].mx - arrow[i].x;
				cy = arrow[i].y + arrow[i].my - arrow[i].y;
				angle = (Math.atan2(cx, cy) * 180 * -1 / Math.PI);
				angle += 90;
				
				GLES10.glPushMatrix();
				GLES10.glTranslatef(arrow[i].x, arrow[i].y, 1.0f);
				GLES10.glRotatef((float)angle, 0, 0, 1.0f);						
				
				switch(main.ud.unitLv[55]) {
				case 1:		im.Draw(gameImg[5], 0, 0, 50); break;
				case 2:		im.Draw(gameImg[52], 0, 0, 50); break;
				case 3:		im.Draw(gameImg[53], 0, 0, 50); break;
				case 4:		im.Draw(gameImg[54], 0, 0, 50); break;
				case 5:		im.Draw(gameImg[55], 0, 0, 50); break;
				case 6:		im.Draw(gameImg[78], 0, 0, 50); break;
				case 7:		im.Draw(gameImg[79], 0, 0, 50); break;				
				}
				
				// Undoes the heading rotation so the power glow is drawn upright at the arrow
				// position.
				GLES10.glRotatef(-(float)angle, 0, 0, 1.0f);					
				if(arrow[i].power) {
					im.SetBlend(3);
					im.DrawRate(effectImg[17+(arrow[i].frame%10)], 0, 0, 1.0f, 35);
					im.RestoreBlend();				
				}
				GLES10.glPopMatrix();				
				pos1[0] = (int)arrow[i].x-2;
				pos1[1] = (int)arrow[i].y-2;
				pos1[2] = 4;
				pos1[3] = 4;
				// The arrow keeps flying after a hit, so one arrow can damage several units along
				// its path.
				for(int j=0;j<20;j++) {
					if(unit[1][j].getAlive()) {
						// Enlarged hit box: region (100, 200, 40, 60) becomes (85, 195, 50, 65),
						// reaching 15 further left but ending 5 short on the right, and 5 higher
						// at the top.
						pos2[0] = unit[1][j].region[0]-15;
						pos2[1] = unit[1][j].region[1]-5;
						pos2[2] = unit[1][j].region[2]+10;
						pos2[3] = unit[1][j].region[3]+5;
						if(unit[1][j].check[0]==0 && main.cutil.AABB(pos1, pos2)) {
							main.PlaySnd(7+getRand(2), false);
							ArrowDmg = staticValue.arrow_dmg[main.ud.unitLv[55]] + getRand(20); 
							// Combo bonus: 36 hits add 3 damage.
							ArrowDmg += combo/12;
							if(autoBotAttack) ArrowDmg = (int)(ArrowDmg * 1.05f);
							ComboBackEff.set(0, 0, 0);
							combo++;
							comboTime = comboMaxTime;
							if(!powerAttack) {
								// Fires once the combo count since the last power attack reaches
								// the level threshold; powerAttackCombo records where that count
								// restarts.
								if((combo-powerAttackCombo) >= staticValue.arrowPowerAttackCombo[main.ud.unitLv[55]]) {
									heroTalk = true;
									heroTalkIndex = 6;
									powerAttack = true;
									powerAttackTime = 6*60;
									powerAttackCombo = combo;
								}
							}
							// Units with idx 25 or above take 60 percent, for example 100 becomes
							// 60.
							if(unit[1][j].idx >= 25) {
								unit[1][j].hit((int)(ArrowDmg*0.6f));			
								SetArrowDmgEffect(pos1[0], pos1[1], (int)(ArrowDmg*0.6f), powerAttack);						
							} else {
								unit[1][j].hit(ArrowDmg);			
								SetArrowDmgEffect(pos1[0], pos1[1], ArrowDmg, powerAttack);
							}
							// Uses the first free slot of 30; when all are busy no hit effect is
							// spawned.
							for(int k=0;k<30;k++) {
								if(!bArrowEffect[k]) {
									bArrowEffect[k] = true;
									ArrowEffect[k].x = (int)arrow[i].x;
									ArrowEffect[k].y = (int)arrow[i].y;
									ArrowEffectFrame[k] = 0;
									ArrowEffectAngle[k] = (float)angle;
									break;
								}
							}
						}
					}
				}
				arrow[i].x+=arrow[i].mx;
				arrow[i].y+=arrow[i].my;
				
				// On the last frame the arrow is freed; frame is set to 0 and then becomes 1 from
				// the increment below.
				if(arrow[i].frame==arrow[i].maxFrame-1){
					// ArrowDmg holds the most recent hit from any arrow, so the bomb deals 1.2
					// times that value.
					if(arrow[i].power) SetEffect(ArrowBombEff, arrow[i].x, arrow[i].y, 0, (int)(ArrowDmg*1.2f), 0);
					switch(main.ud.unitLv[55]) {
						case 1:  	SetEffect(ArrowEff, arrow[i].x, arrow[i].y, (float)angle, 5, 0); break;
						case 2: 	SetEffect(ArrowEff, arrow[i].x, arrow[i].y, (float)angle, 52, 0); break;
						case 3: 	SetEffect(ArrowEff, arrow[i].x, arrow[i].y, (float)angle, 53, 0); break;
						case 4: 	SetEffect(ArrowEff, arrow[i].x, arrow[i].y, (float)angle, 54, 0); break;
						case 5: 	SetEffect(ArrowEff, arrow[i].x, arrow[i].y, (float)angle, 55, 0); break;
						case 6: 	SetEffect(ArrowEff, arrow[i].x, arrow[i].y, (float)angle, 78, 0); break;
						case 7: 	SetEffect(ArrowEff, arrow[i].x, arrow[i].y, (float)angle, 79, 0); break;
					}										
					arrow[i].check = false;
					arrow[i].frame = 0;
					touchPressFrame = 0;
				}
				
				arrow[i].frame++;
			}
		}
		
		// The combo ends when this countdown runs out; each hit refills it to comboMaxTime.
		comboTime--;
		if(comboTime<=0) {
			comboTime = 0;
			if(combo>0) {
				ComboBackEff.set(0, 0, 0);  //콤보가 끝날때 백 효과.				
				comboTick = 0;
				combo = 0;
				powerAttackCombo = 0;
				agoCombo = 1;
			}		
		}
		
		float arrowMoveSpeed = 8.0f;
		float mx = 59;
		float my = 158;
		if(touchPress) {
			//화살표.
			arrowAngle+=10;
			if(arrowAngle>360) arrowAngle = 0;
			if(arrowAngleDir==0) {
				arrowX += arrowMoveSpeed;
				// The aim point sweeps between 90 and 850 at 8 per frame, about 95 frames per
				// pass.
				if(arrowX > 850) {
					arrowX = 850;
					arrowAngleDir = 1;
				}
			} else {
				arrowX -= arrowMoveSpeed;
				if(arrowX < 90) {
					arrowX = 90;
					arrowAngleDir = 0;
				}
			}	
			
			float x2 = arrowX;
			float y2 = 380;
			
			// y2 - my is always 222, so the division never hits zero; arrowX 281 gives dx 222 and
			// an angle of 45 degrees.
			float a = (float) (90 - Math.toDegrees(Math.atan((x2 - mx)/(y2 - my)))); //아크탄젠트. 
			
			im.glPushMatrix();
			im.glTranslatef(mx, my, 0);
			im.glRotatef(a, 0, 0, 1.0f);
			if(autoBotAttack) im.glColor(1, 1, 1, 0.2f);
			// The length is the distance less the 15-unit start offset: about 314 - 15 = 299 in
			// the example above.
			im.DrawImgSize(gameImg[76], 15, -4, 0, 0, 0, (float) Math.sqrt((x2 - mx) * (x2 - mx) + (y2 - my) * (y2 - my)) - 15, 8);			
			im.glPopMatrix();
			im.Draw(gameImg[77], mx, my, 51);
			
			im.glColor(1, 1, 1, 1);
			im.DrawRotate(gameImg[9], x2, y2, touchPressFrame*10.0f, 51);
					
			touchPressFrame++;
		}
		
	}
	
}

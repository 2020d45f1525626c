package TalviRio;
import android.graphics.Rect;
import android.opengl.GLES10;
import ddd.engine.EffectAnimation;
import ddd.engine.graphics.TextureEx;

public class SCENE_Game {
	/**
	 * Frame count of each skill, indexed by skillEff.v1-49, so v1 must be 49..53. The fade-out of
	 * skill 49 reaches zero alpha at exactly 100, and the fade-out of skill 52 at exactly 200.
	 */
	private static final int[] SKILL_MAX_FRAME = {100, 100, 100, 200, 150};
	
	
	public int miniScene;
	public int miniSceneStatus;
	
	MainClass main;
	ImgProcess im;
	int WIDTH, HEIGHT;
	boolean autoBotAttack,
			 bVsEffClick;
	public MAP m;
	
	boolean createBackBuffer;
	int landOffset;
	
	TextureEx[] gameImg, effectImg, etcImg, skillImg, vsImg, textTexture, appearChatImg;
	TextureEx chatImg;
	
	boolean restart, saveGameScreen, saveGameScreen_viewPortChange;
	int saveGameScreenNextCommand, nowWaveTurn, maxAttackPhase;
	
	
	int[] arrMapPattern;
	int miniSceneFrame, nextMiniScene;
	
	boolean touchPress, touchPressReleasePreserve;
	int touchPressFrame;
	boolean powerAttack, skillFailed;
	
	
	
	int[] array;
	
	EffectAnimation[] DoorEff, BackAni, tmpEff;
	EffectAnimation appearEnemyHeroEff, skillEff, vsEff, 
							gamePlayStartEff, doorRepairEff, plusArmyEff, escapeAniEff, attackChangeEff, gameWinEff, gameLoseEff, 
							generalAppearEff;
	public EffectAnimation effTouchScreen;
	
	int vs_idx[], vs_unitIndex[], vs_phase, vs_frame, vs_guage, vs_appear_frame;
	boolean vs_flag[][][];
	OBJ_UNIT vs_unit[];
	
	OBJ_UNIT[][] unit;
	structArrow[] arrow;
	Rect[] gameTouch;
	boolean[] haveUnit;
	structHPBar[] hp;
	
	int gTmp1;
	double angle, ex;
	
	int[] unitTalkIndexArray, pos1, pos2, haveUnitNum, maxUnitNum;
	
	int lastMapScore, autoAttackTick, enemyHaveNum;
	int nowWave;
	boolean turnChange;
	EffectAnimation turnChangeEff;
	boolean unitTalk;
	int unitTalkCnt, unitTalkFrame;
	int heroTalkIndex;	
	boolean heroTalk, bossAppear;
	long phase, minusMoney, minusScore;
	int enemy_create_idx, maxPatternCnt, enemy_create_time;
	int bossLevel;
	
	structDoor door; 
	int[] tick;
	
	
	
	float gg, arrowX;
	
	int hpbarIdx, yubi_state;
	
	boolean mainBuff;
	
	long ago_vs_time, ago_appear_enemy_hero;
	
	String GameStr[]; 
	
	int[] createArray;
	
	public void SCENE_Play()
	{
		if(turnChange)
		{
			turnChange = false;
			
			im.setTextSize(23);
			im.CreateTextTexture(textTexture[0], GameStr[5]+"$29Wave."+(nowWave+1), 10);	
			main.toast.init(0, "$01"+GameStr[23]+" $38Wave"+(nowWave+1)+"$01 "+GameStr[24]+":"+lastMapScore);
			
			turnChangeEff.set(0, 0, 0);
		}
		
		// The wave banner and its toast stay up for 180 frames.
		if(turnChangeEff.check)
		{
			turnChangeEff.frame++;
			if(turnChangeEff.frame >= 180)
			{
				main.toast.kill();
				turnChangeEff.kill();
			}
		}
		
		if(restart)
		{
			setStage();
			
			return;
		}
		
		// While a talk or popup is open during play, only the saved frame is shown and the game
		// does not advance.
		if(miniScene==0 && main.talk.check)
		{
			im.RestoreLCD(0);			
			
			return;
		}
		else if(miniScene==0 && (main.popupsmall.check || main.popup.check))
		{
			im.RestoreLCD(0);
			
			return;
		}
		
		im.SetBlend(0);
		
		if(DrawGameAni_MiniScene())
			return;
		
		if(DrawGameAni_PlayStart())
			return;
		
		
		int i,j,k,xx;
		
		
		if( skillEff.check )
		{
			if( skillEff.frame==0 )
			{
				k=0;
				// Skill 49 acts on own units (row 0) and the others act on enemies (row 1). If no
				// unit on that side is alive, the skill fails.
				if( skillEff.v1==49 )
				{
					for( i=0; i<20; i++ )
					{
						if( unit[0][i].getAlive() )
							k++;
					}
				}
				else
				{
					for( i=0; i<20; i++ )
					{
						if( unit[1][i].getAlive() )
							k++;
					}
				}
				
				if( k>0 )
				{
					switch( main.gLanguage )
					{
						case 0:		im.setTextSize(22);	break;
						default: 	im.setTextSize(25);	break;
					}
					im.CreateChatImg( chatImg, "$00"+staticValue.unit_name[skillEff.v1], 10 );
					skillFailed = false;
				}
				else
				{
					switch( main.gLanguage )
					{
						case 0:		im.setTextSize(22);	break;
						default: 	im.setTextSize(25);	break;
					}
					if( skillEff.v1==49 )
						im.CreateChatImg( chatImg, "$00"+GameStr[25], 10 );
					else
						im.CreateChatImg( chatImg, "$00"+GameStr[26], 10 );
					
					skillFailed = true;
				}
				im.restoreTextSize();

				im.SetViewPort();
			
				DrawGameBack(0, 0, 0);
				
				DrawGameDoorYubi(0);
				
				im.SetBlend(2);
				
				CheckUnitCollision();

				DrawGameStoneEff();
				
				DrawGameDoorHP();

				DrawGameArrowBombEff();
				
				DrawGameArrow();
				
				DrawUnitNumber();
				
				im.SetBlend(0);
				
				im.Draw(gameImg[13], 0, 374+landOffset, 0);

				DrawGold();
		
				DrawNameAndPauseButton();
				
				im.RestoreBlend();
				
				DrawGameEffects();

				DrawAttackEffect();

				DrawGameCombo();
					
				im.SetBlend(1);

				DrawCloud();
			
				// The whole battlefield is captured once, at frame 0. Every later skill frame
				// restores this image instead of redrawing it, so the scene behind the skill stays
				// frozen.
				im.SaveLCD(0);
				
				for( i=0; i<100; i++ )
					tmpEff[i].kill();
			}
			if( skillEff.v1==51 && skillEff.frame>20 && skillEff.frame<28 )
			{
				// Skill 51 shakes the frozen screen on frames 21-27, using decaying alternating
				// offsets of 16, -14, 12, -10, 8, -6 and 4.
				switch( skillEff.frame-21 )
				{
					case 0: im.RestoreLCD(0,0,16);	break;
					case 1: im.RestoreLCD(0,0,-14);	break;
					case 2: im.RestoreLCD(0,0,12);	break;
					case 3: im.RestoreLCD(0,0,-10);	break;
					case 4: im.RestoreLCD(0,0,8);	break;
					case 5: im.RestoreLCD(0,0,-6);	break;
					case 6: im.RestoreLCD(0,0,4);	break;
					case 7: im.RestoreLCD(0,0,-2);	break;
					default:break;
				}
			}
			else
				im.RestoreLCD(0);
			
			im.SetBlend(2);
			
			DrawSlot(0);
			
			im.SetBlend(0);
			
			DrawGameSlotClickEffect();
			
			if( skillEff.frame<15 )
			{
				im.SetColor(0, 0, 0);
				// The darkening grows by 0.03 per frame, reaching 0.42 at frame 14, then holds at
				// 0.5 from frame 15.
				im.FillRectAlpha(0, 0, 800, 480, (float)(skillEff.frame*0.03f));
				
				// Frames 0-9 each seed 10 meteors, filling tmpEff[0..99], so tmpEff must have at
				// least 100 entries.
				if( skillEff.frame<10 )
				{
					k=skillEff.frame*10;
					while( k<(skillEff.frame*10)+10 )
					{
						tmpEff[k].set(-getRand(20)*30, 100-getRand(15)*40, 35);
						tmpEff[k].v1 = getRand(5);
						tmpEff[k].v2 = getRand(5)+3;
						k++;
					}
				}
			}
			
			for(j=0; j<2; j++)
				for(k=0; k<20; k++)
					if( unit[j][k].getAlive() )
						unit[j][k].waitAni();
			DrawGameUnits(unit);
			
			
			if( skillEff.frame<15 )
			{
				// DefAni.accelationRate needs at least 15 entries. The portrait slides to x=140
				// over frames 0-14.
				xx = (int) (DefAni.accelationRate[skillEff.frame]*140);
				im.Draw(main.map.mapUI[13], xx, 374, 34);
			}
			else
			{
				// Gold is charged only once, at frame 15, and only when the skill found targets.
				// v2 holds the cost, which is also added to the money and score penalties.
				if( skillEff.frame==15 && !skillFailed )
					{
						main.ud.setGold( main.ud.getGold() - skillEff.v2 );
						minusMoney += skillEff.v2;
						minusScore += skillEff.v2;
					}
				im.SetColor(0, 0, 0);
				im.FillRectAlpha(0, 0, 800, 480, 0.5f);
				xx = 140;
				im.Draw(main.map.mapUI[13], xx, 374, 34);
			}
			if( main.gLanguage==0 )
			{
				if( skillFailed )
					DrawTalkBox( chatImg, xx-(((int)chatImg.getWidth())/2), 200, ((int)chatImg.getWidth()), ((int)chatImg.getHeight()), 60 );
				else
					DrawTalkBox( chatImg, xx-90-(((int)chatImg.getWidth())/2), 200, ((int)chatImg.getWidth()), ((int)chatImg.getHeight()), 40 );
			}
			else
			{
				if( skillFailed )
					DrawTalkBox( chatImg, xx-120, 200, ((int)chatImg.getWidth()), ((int)chatImg.getHeight()), 60 );
				else
					DrawTalkBox( chatImg, xx-120, 200, ((int)chatImg.getWidth()), ((int)chatImg.getHeight()), 40 );
			}
			
			if( skillEff.frame==20 )
			{
				switch( skillEff.v1 )
				{
					case 49:	 //포션
						k = staticValue.skill_heal_cnt[main.ud.unitLv[49]*2 + staticValue.getRand(2)];
						j=0;
						for( i=0; i<20; i++ )
						{
							if( unit[0][i].getAlive() && unit[0][i].HP!=unit[0][i].MAXHP )
							{
								// array needs at least 20 entries. It keeps the chosen slot
								// indices for the whole heal.
								array[j] = i;
								j++;
							}
						}
						
						// When nobody is injured, the heal falls back to all living own units so
						// it still has targets.
						if( j==0 )
							for( i=0; i<20; i++ )
							{
								if( unit[0][i].getAlive() )
								{
									array[j] = i;
									j++;
								}
							}
						
						CommonUtil.shuffle( array, j );
						
						// Heal at most k units, or fewer if fewer are candidates: v3 = min(j, k).
						if( j<k )
							skillEff.v3 = j;
						else
							skillEff.v3 = k;
						break;
					case 50:	 //대전차 대포 = 적1명 랜덤 공격...
						j=0;
						for( i=0; i<20; i++ )
							if( unit[1][i].getAlive() )
								j++;
						
						if( j==0)
						{
							skillEff.v3 = -1;
							skillEff.v4 = getRand(30)*20 + 100; 
						}
						else
						{
							k = getRand(j);
							j=0;
							for( i=0; i<20; i++ )
								if( unit[1][i].getAlive() )
								{
									if( k==j )
									{
										skillEff.v3 = i;
										break;
									}
									j++;
								}
						}
						
						break;
						case 51:   //셀프 폭격
							for( i=0; i<100; i++ )
								tmpEff[i].kill();
							tmpEff[0].set(0, 0, 0);
							
							j=0;
							for( i=0; i<20; i++ )
								if( unit[1][i].getAlive() )
									j++;
							
							if( j==0)
							{
								skillEff.v3 = -1;
								skillEff.v4 = getRand(30)*20 + 100; 
							}
							else
							{
								k = getRand(j);
								j=0;
								for( i=0; i<20; i++ )
									if( unit[1][i].getAlive() )
									{
										if( k==j )
										{
											// Unlike skill 50, v3 here holds the target's x
											// position, not its slot index. The blast is drawn and
											// tested around that x.
											skillEff.v3 = (int) unit[1][i].dx;
											break;
										}
										j++;
									}
							}
							
							break;
						case 52:	 //이동형 경직 필드
							
							break;
						case 53:	 //메테오
							
							break;
							
					default:
						break;
				}
				
				if( skillFailed )
					skillEff.frame = SKILL_MAX_FRAME[skillEff.v1-49]-30;		
				else
				{
					switch( skillEff.v1 )
					{
						case 49: main.PlaySnd(33, false);	break;
						case 50: main.PlaySnd(34, false);	break;
						case 51: main.PlaySnd(35, false);	break;
						case 52: main.PlaySnd(36, false);	break;
						case 53: main.PlaySnd(37, false);	break;
					}
				}
			}
			if( !skillFailed && skillEff.frame>20 )
			{
				switch( skillEff.v1 )
				{
					case 49:	 //포션
						// The heal ticks every 8 frames after frame 20. Frames 24, 32, ..., 96
						// give ten ticks within the 100-frame skill.
						if( (skillEff.frame%8)==0 )
						{
							for( k=0; k<skillEff.v3; k++ )
								if( unit[0][array[k]].idx>=25 )
									unit[0][array[k]].plusHP( (staticValue.skill_attack_stat[0][main.ud.unitLv[49]*2 + 0]/10)*2 );
								else
									unit[0][array[k]].plusHP( staticValue.skill_attack_stat[0][main.ud.unitLv[49]*2 + 0]/10 );
						}
						
						im.SetBlend(3);
						for( i=0; i<skillEff.v3; i++ )
						{
							// The pulse has a 40-frame period: the scale rises from 0.9 to 1.09,
							// then falls from 1.1 to 0.91.
							if( skillEff.frame%40<20 )
								im.DrawRateXY( skillImg[5], unit[0][array[i]].dx, unit[0][array[i]].dy, 0.9f + (0.01f*(skillEff.frame%40)), 1.0f, 51 );
							else
								im.DrawRateXY( skillImg[5], unit[0][array[i]].dx, unit[0][array[i]].dy, 1.1f - (0.01f*((skillEff.frame%40)-20)), 1.0f, 51 );
							
							im.glColor4fDodge( 1.0f-0.0125f*(skillEff.frame-20) ); 
							im.Draw(skillImg[14], unit[0][array[i]].dx, unit[0][array[i]].dy-(skillEff.frame-20), 51);
							im.glColor4fDodge(1); 
						}
						im.RestoreBlend();
					
						break;
					case 50:	 //대전차 대포 = 적1명 랜덤 공격...
						im.SetBlend(3);
						if( skillEff.v3==-1 )
						{
							im.DrawRotateRate(skillImg[ skillEff.frame%5 ], skillEff.v4-50, 115, -42, 2, 50);
							break;
						}
						else
						{
							im.DrawRotateRate(skillImg[ skillEff.frame%5 ], unit[1][skillEff.v3].dx-50, 115, -42, 2, 50);
								
							// The single chosen enemy is hit every 4 frames. The damage number
							// shown is a twentieth of the skill stat at that level.
							if( (skillEff.frame%4)==0 )
							{
								unit[1][skillEff.v3].hitSkill( skillEff.v1, main.ud.unitLv[skillEff.v1] );
								SetSkillDmgEffect( unit[1][skillEff.v3].dx, unit[1][skillEff.v3].dy, staticValue.skill_attack_stat[1][main.ud.unitLv[skillEff.v1] * 2]/20 );
							}
						}
						im.SetBlend(0);
						
						for( k=0; k<hpbarIdx; k++ )
							DrawHPBar(k, unit[ hp[k].unitdir ][ hp[k].unitidx ]);
						
						break;
					case 51:	 //셀프 폭격
						if( tmpEff[0].check )
						{
							im.SetBlend(3);
							
							// Damage lands once, at explosion frame 25. It hits every living enemy
							// whose region overlaps a box 160 wide centred on v3 (x from v3-80 to
							// v3+80, y 351, height 20).
							if( tmpEff[0].frame==25 )
							{
								pos1[0] = skillEff.v3-80;
								pos1[1] = 351;
								pos1[2] = 160;
								pos1[3] = 20;
								
								for( k=0; k<20; k++ )
									if( unit[1][k].getAlive() && main.cutil.AABB(unit[1][k].region, pos1))
									{
										unit[1][k].hitSkill( skillEff.v1, main.ud.unitLv[skillEff.v1] );
										SetSkillDmgEffect( unit[1][k].dx, unit[1][k].dy, staticValue.skill_attack_stat[2][main.ud.unitLv[skillEff.v1] * 2] );
									}
							}
							
							// Frames 0-17 step through effectImg[17..25], two frames per image.
							// Frames 18-32 fade effectImg[25] out, with alpha dropping by 1/15 per
							// frame. Frame 33 kills the timer.
							if( tmpEff[0].frame<18 )
							{
								im.DrawRotateRate( effectImg[17 + (tmpEff[0].frame/2)], skillEff.v3, 411, 0, 4, 35);
								im.DrawRotateRate( effectImg[17 + (tmpEff[0].frame/2)], skillEff.v3-15, 411-10, -25, 3, 35);
								im.DrawRotateRate( effectImg[17 + (tmpEff[0].frame/2)], skillEff.v3+15, 411-10, 25, 3, 35);
								im.DrawRotateRate( effectImg[17 + (tmpEff[0].frame/2)], skillEff.v3-35, 411-20, -45, 2, 35);
								im.DrawRotateRate( effectImg[17 + (tmpEff[0].frame/2)], skillEff.v3+35, 411-20, 45, 2, 35);
							}
							else if( tmpEff[0].frame<33 )
							{
								im.glColor4fDodge(1.0f-((tmpEff[0].frame-18)*0.06666667f)); 
								
								im.DrawRotateRate( effectImg[25], skillEff.v3, 411, 0, 4 + (tmpEff[0].frame-15)*0.05f, 35);
								im.DrawRotateRate( effectImg[25], skillEff.v3-15, 411-10, -25, 3 + (tmpEff[0].frame-15)*0.05f, 35);
								im.DrawRotateRate( effectImg[25], skillEff.v3+15, 411-10, 25, 3 + (tmpEff[0].frame-15)*0.05f, 35);
								im.DrawRotateRate( effectImg[25], skillEff.v3-35, 411-20, -45, 2 + (tmpEff[0].frame-15)*0.05f, 35);
								im.DrawRotateRate( effectImg[25], skillEff.v3+35, 411-20, 45, 2 + (tmpEff[0].frame-15)*0.05f, 35);
					
								GLES10.glColor4f(1, 1, 1, 1);
							}
							else
								tmpEff[0].kill();
							
							im.SetBlend(0);
							
							for( k=0; k<hpbarIdx; k++ )
								DrawHPBar(k, unit[ hp[k].unitdir ][ hp[k].unitidx ]);
							
							tmpEff[0].frame++;
						}
						break;
						case 52:	 //이동형 경직 필드
							im.SetBlend(3);
							// The field moves 4 px per frame from x=100. At frame 160 it reaches
							// 740 and stops hitting, then grows and fades over 40 frames to zero
							// alpha at frame 200.
							skillEff.x = 100 + skillEff.frame*4;
							if( skillEff.frame<160 )
							{
								im.DrawRotateRate(skillImg[ 6+(skillEff.frame%8) ], skillEff.x, 430, 0, 4+(skillEff.frame%4)*0.1f, 34);
								
								pos1[0] = (int)skillEff.x-81;
								pos1[1] = 353;
								pos1[2] = 35;
								pos1[3] = 31;
								
								for( k=0; k<20; k++ )
									if( unit[1][k].getAlive() && unit[1][k].check[49]==0 && main.cutil.AABB(unit[1][k].region, pos1) )
									{
										unit[1][k].hitSkill( skillEff.v1, main.ud.unitLv[skillEff.v1] );
										SetSkillDmgEffect( unit[1][k].dx, unit[1][k].dy, staticValue.skill_attack_stat[3][main.ud.unitLv[skillEff.v1] * 2] );
									}
							}
							else
							{
								im.glColor4fDodge( 1.0f - 0.025f*(skillEff.frame-160) );
								im.DrawRotateRate(skillImg[ 6+(skillEff.frame%8) ], skillEff.x, 430, 0, 4+(skillEff.frame-160)*0.2f, 34);
								im.glColor4fDodge(1); 
							}
							break;
						case 53:	 //메테오
							im.SetBlend(3);
							for( k=0; k<100; k++ )
							{
								im.DrawRotateRate( gameImg[5], tmpEff[k].x, tmpEff[k].y, tmpEff[k].angle, 0.5f + (0.35f*tmpEff[k].v1), 50 );
								
								// Each meteor's step grows with its own frame count, so it
								// accelerates. Once past x 900 or y 550 it is respawned at a new
								// random start.
								tmpEff[k].x += (0.4f*(3+tmpEff[k].v1))*tmpEff[k].frame;
								tmpEff[k].y += (0.25f*(3+tmpEff[k].v1))*tmpEff[k].frame;
								tmpEff[k].frame++;
								if( tmpEff[k].x>900 || tmpEff[k].y>550 )
								{
									tmpEff[k].set(-getRand(20)*30, 100-getRand(15)*40, 35);
									tmpEff[k].v1 = getRand(5);
									tmpEff[k].v2 = getRand(5)+3;
								}
							}
							// Meteors hit every living enemy every 10 frames from frame 50. With
							// the 150-frame limit that is frames 50 to 140, ten hits.
							if( skillEff.frame>=50 && (skillEff.frame%10)==0 )
							{
								for( k=0; k<20; k++ )
									if( unit[1][k].getAlive() )
									{
										unit[1][k].hitSkill( skillEff.v1, main.ud.unitLv[skillEff.v1] );
										SetSkillDmgEffect( unit[1][k].dx, unit[1][k].dy, staticValue.skill_attack_stat[4][main.ud.unitLv[skillEff.v1] * 2]/10);
									}
							}
							
							break;
					default:
						break;
				}
			}
			for( k=0; k<20; k++ )
				for( j=0; j<2; j++ )
					DrawUnitPlay(j, unit[j][k]);
						
			im.SetBlend(2);
			DrawArrowHitEffect();
			im.SetBlend(0);
			
			skillEff.frame++;
			// A skill ends when its frame reaches the limit. Until then the return below skips the
			// rest of the frame, so no spawning, auto-fire or mini-scene progress happens while a
			// skill plays.
			if( skillEff.frame >= SKILL_MAX_FRAME[skillEff.v1-49] )
			{
				skillEff.kill();
				// Clearing mainBuff forces the background to be drawn and saved again. LCD buffer
				// 0 still holds the snapshot taken at skill frame 0.
				mainBuff = false;
				
				im.DeleteTexture( chatImg );
				
				heroTalk = true;
				heroTalkIndex = 4;
				
				for( k=0; k<100; k++ )
					tmpEff[k].kill();
				
				for( j=0; j<2; j++ )
					for( k=0; k<20; k++ )
					{
					}
			}
			else	return;
		}
		
		
		
		// The background is drawn once into buffer 0 and restored on every later frame.
		if( !mainBuff )
		{
			im.SetViewPort();
			DrawGameBack(0, 0, 0);
			im.SaveLCD(0);
			mainBuff = true;
		}
		
		if( saveGameScreen )
		{
			saveGameScreen_viewPortChange = true;
			im.SetViewPort();
		}
		im.RestoreLCD(0);
		
		i=0;
		if( miniSceneStatus==1 && nextMiniScene==2 )
		{
			// While the door scene is pending, the door offset grows by 1.5 px per mini-scene
			// frame.
			i = (int) (miniSceneFrame*1.5f);
			if( !DoorEff[1].check )
				DoorEff[1].set(0, 0, 0);
		}
		DrawGameDoorYubi(i);
		
		im.SetBlend(2);
		
		CheckUnitCollision();
		
		gTmp1=0;

		if( !vsEff.check )			//이벤트 체크 부분 	
		{
			for( k=0; k<20; k++)
			{
				if( unit[0][k].getAlive() && unit[0][k].idx>=25 )
				{
					for( j=0; j<20; j++)
					{
						if( unit[1][j].getAlive() && unit[1][j].idx>=25 && unit[1][j].idx==unit[0][k].vs_status && unit[1][j].vs_status==unit[0][k].idx )
						{
							// A duel needs two living heroes that name each other in vs_status. It
							// also needs at least 10 seconds since the last duel icon expired.
							if( (System.currentTimeMillis() - ago_vs_time) >= 10000 )
							{
								
								vs_idx[0] = unit[0][k].idx;
								vs_idx[1] = unit[1][j].idx;
								// vs_flag marks the pair for both sides, so the same pair offers a
								// duel only once until init_vsFlag resets it. Both idx values must
								// be 25 or more to index it.
								if( !vs_flag[0][ vs_idx[0] - 25 ][ vs_idx[1] - 25 ] &&
										!vs_flag[1][ vs_idx[1] - 25 ][ vs_idx[0] - 25 ]  &&
										!vsEff.check )
								{
									vsEff.set( unit[0][k].dx + ((unit[1][j].dx-unit[0][k].dx)/2), unit[0][k].dy - 70, 0 );
									if( getRand(2)==0 )
										maxAttackPhase=8;
									else
										maxAttackPhase=6;
									vs_appear_frame = 0;
									vs_flag[0][ vs_idx[0] - 25 ][ vs_idx[1] - 25 ] = true;
									vs_flag[1][ vs_idx[1] - 25 ][ vs_idx[0] - 25 ] = true;
								}
							}
						}
					}
				}
			}
		}
	
		DrawGameStoneEff();
		
		DrawGameDoorHP();

		DrawGameArrowBombEff();
	
		DrawSlot(0);
		im.SetBlend(0);
		DrawGameSlotClickEffect();
		im.RestoreBlend();
		
		DrawGameCombo();
		
		DrawGameArrowEffect();
		
		im.Draw(gameImg[13], 0, 374+landOffset, 0);
		
		DrawGameUnits(unit);
		
		DrawGameEffects();
		
		DrawAttackEffect();
		
		DrawArrowHitEffect();
		
		if( vsEff.check )
		{
			i=5;
			// The icon pulses over 60 frames: the scale grows from 1.0 to 1.45 at frame 30, then
			// shrinks back to about 1.0.
			if( vsEff.frame<30 )
				im.DrawRate( vsImg[i], vsEff.x, vsEff.y, 1 + (vsEff.frame*0.015f), 51 );
			else
				im.DrawRate( vsImg[i], vsEff.x, vsEff.y, 1.45f - ((vsEff.frame-30)*0.015f), 51 );
			
			
			// The touch area follows the icon. It is zeroed when no icon shows, so taps there do
			// nothing.
			main.cutil.SetTp(gameTouch[4], vsEff.x - vsImg[i].getWidth()/2, vsEff.y - vsImg[i].getHeight()/2, vsImg[i].getWidth(), vsImg[i].getHeight());
		
			vsEff.frame++;
			if( vsEff.frame==60 )
				vsEff.frame = 0;
			vs_appear_frame++;
			
			// After 180 frames the offer lapses, and the 10-second cooldown starts from now.
			if( vs_appear_frame >= 180 )
			{
				vsEff.kill();
				ago_vs_time = System.currentTimeMillis();
			}
		}
		else
			main.cutil.SetTp(gameTouch[4], 0.0f, 0.0f, 0.0f, 0.0f);
		
		if( doorRepairEff.check )
		{
			if( doorRepairEff.frame<30 )
				im.DrawRate(etcImg[52], 89, 305, 1 + (doorRepairEff.frame*0.015f), 51);
			else
				im.DrawRate(etcImg[52], 89, 305, 1.45f - ((doorRepairEff.frame-30)*0.015f), 51);
			
			doorRepairEff.frame++;
			if( doorRepairEff.frame==60 )
				doorRepairEff.frame = 0;
			
			main.cutil.SetTp(gameTouch[2], -1, 205, 180, 200);
		}
		else
			main.cutil.SetTp(gameTouch[2], 0.0f, 0.0f, 0.0f, 0.0f);
		
		if( plusArmyEff.check )
		{
			if( (plusArmyEff.frame%60)<30 )
				im.DrawRate(etcImg[51], 728, 245, 1 + ((plusArmyEff.frame%60)*0.015f), 51);
			else
				im.DrawRate(etcImg[51], 728, 245, 1.45f - (((plusArmyEff.frame%60)-30)*0.015f), 51);
			
			plusArmyEff.frame++;
			if( (plusArmyEff.frame%60)==60 )
				plusArmyEff.frame = 0;
			if(plusArmyEff.frame > (60*5))
				plusArmyEff.kill();
			
			main.cutil.SetTp(gameTouch[3], 638, 145, 180, 200);
		}
		else
			main.cutil.SetTp(gameTouch[3], 0.0f, 0.0f, 0.0f, 0.0f);
		
		im.SetBlend(2);
		DrawGameArrow();
		DrawUnitNumber();
		DrawGold();
		DrawNameAndPauseButton();
		im.SetBlend(0);
		
		for( i=0; i<20; i++ )
		{
			DrawHeroSpecialPic(unit[0][i]);
			DrawHeroSpecialPic(unit[1][i]);
			
			DrawUnitPlay(0, unit[0][i]);
			DrawUnitPlay(1, unit[1][i]);
		}
		
		im.SetBlend(1);
		DrawCloud();
		
		if( heroTalk )
		{
			// Regular units (idx below 25) that are currently talking get talkFrame 110 before the
			// new lines are assigned.
			for( j=0; j<2; j++ )
				for( i=0; i<20; i++ )
					if( unit[j][i].idx<25 )
						if( unit[j][i].talk )
							unit[j][i].talkFrame = 110;
			
			if( heroTalkIndex==6 )
			{
				unitTalkCnt=0;
				for( j=0; j<2; j++ )
					for( i=0; i<20; i++ )
						if( unit[j][i].getAlive() && unit[j][i].idx<25 )
						{
							// Slots are packed as side*100+index, so unitTalkIndexArray needs room
							// for 40 entries. /100 and %100 unpack them.
							unitTalkIndexArray[unitTalkCnt] = j*100+i;
							unitTalkCnt++;
						}
				
				if( unitTalkCnt>0 )
				{
					CommonUtil.shuffle(unitTalkIndexArray, unitTalkCnt);
					
					unitTalkCnt = staticValue.getRand(unitTalkCnt);
					unit[ unitTalkIndexArray[unitTalkCnt]/100 ][ unitTalkIndexArray[unitTalkCnt]%100 ].setTalk( textDat.UNIT_TALK[heroTalkIndex][staticValue.getRand(5)] );
				}
			}
			else
			{
				unitTalkCnt=0;
				for( i=0; i<20; i++ )
					if( unit[0][i].getAlive() && unit[0][i].idx<25 )
					{
						unitTalkIndexArray[unitTalkCnt] = i;
						unitTalkCnt++;
					}
				
				switch( heroTalkIndex )
				{
					case 0:
					case 1:
					case 2:
					case 3:
						// For talk kinds 0-3, each side independently stays silent about 30% of
						// the time.
						if( getRand(100)<30 ) 
							unitTalkCnt=0;
						break;
				}
				
				if( unitTalkCnt>0 )
				{
					CommonUtil.shuffle(unitTalkIndexArray, unitTalkCnt);
					
					unitTalkCnt = staticValue.getRand(unitTalkCnt);
					unit[0][ unitTalkIndexArray[unitTalkCnt] ].setTalk( textDat.UNIT_TALK[heroTalkIndex][staticValue.getRand(5)] );
				}
				
				unitTalkCnt=0;
				for( i=0; i<20; i++ )
					if( unit[1][i].getAlive() && unit[1][i].idx<25 )
					{
						unitTalkIndexArray[unitTalkCnt] = i;
						unitTalkCnt++;
					}
				
				switch( heroTalkIndex )
				{
					case 0:
					case 1:
					case 2:
					case 3:
						if( getRand(100)<30 ) 
							unitTalkCnt=0;
						break;
				}
				
				if( unitTalkCnt>0 )
				{
					CommonUtil.shuffle(unitTalkIndexArray, unitTalkCnt);
					
					unitTalkCnt = staticValue.getRand(unitTalkCnt);
					// The enemy answers with the paired line: 0 and 1 swap, 2 and 3 swap, and 4
					// becomes 5.
					switch( heroTalkIndex )
					{
						case 0: heroTalkIndex=1;	break;
						case 1 :heroTalkIndex=0;	break;
						case 2: heroTalkIndex=3;	break;
						case 3: heroTalkIndex=2;	break;
						case 4: heroTalkIndex=5;	break;
					}
					unit[1][ unitTalkIndexArray[unitTalkCnt] ].setTalk( textDat.UNIT_TALK[heroTalkIndex][staticValue.getRand(5)] );
				}
				
			}
			
			unitTalk = true;
			unitTalkFrame = 0;
			
			heroTalk = false;
		}
		
		if( !unitTalk )
		{
			// Random combat chatter starts every 100 frames while nobody talks. The counter resets
			// even when no unit is alive.
			if( unitTalkFrame>=100 )
			{
				unitTalkCnt=0;
				for( j=0; j<2; j++ )
					for( i=0; i<20; i++ )
						if( unit[j][i].getAlive() )
						{
							unitTalkIndexArray[unitTalkCnt] = j*100+i;
							unitTalkCnt++;
						}
				
				if( unitTalkCnt>0 )
				{
					CommonUtil.shuffle(unitTalkIndexArray, unitTalkCnt);
					
					unitTalkCnt = staticValue.getRand(unitTalkCnt);
					
					if( unit[ unitTalkIndexArray[unitTalkCnt]/100 ][ unitTalkIndexArray[unitTalkCnt]%100 ].idx>=25 )
					{
						if( staticValue.unit_female[ unit[ unitTalkIndexArray[unitTalkCnt]/100 ][ unitTalkIndexArray[unitTalkCnt]%100 ].idx - 25 ] )
							unit[ unitTalkIndexArray[unitTalkCnt]/100 ][ unitTalkIndexArray[unitTalkCnt]%100 ].setTalk( textDat.HERO_COMBAT[1][staticValue.getRand(6)] );
						else
							unit[ unitTalkIndexArray[unitTalkCnt]/100 ][ unitTalkIndexArray[unitTalkCnt]%100 ].setTalk( textDat.HERO_COMBAT[0][staticValue.getRand(6)] );
					}
					else
						unit[ unitTalkIndexArray[unitTalkCnt]/100 ][ unitTalkIndexArray[unitTalkCnt]%100 ].setTalk( textDat.UNIT_COMBAT_TALK[staticValue.getRand(13)] );
					
					unitTalk = true;
				}
				
				unitTalkFrame = 0;
			} 
			else
				unitTalkFrame++;
		} 
		
		
		
		im.SetBlend(3);
		if( gamePlayStartEff.check )
		{
			// Four rings start at frames 0, 20, 40 and 60, and each plays a sound. Each ring
			// expands and fades over 30 frames, and the effect ends after frame 150.
			if( gamePlayStartEff.frame==0 )
				main.PlaySnd(68, false);
			else if( gamePlayStartEff.frame==20 )
				main.PlaySnd(68, false);
			else if( gamePlayStartEff.frame==40 )
				main.PlaySnd(68, false);
			else if( gamePlayStartEff.frame==60 )
			{
				main.PlaySnd(68, false);
				main.PlaySnd(67, false);
			}
			
			if( gamePlayStartEff.frame<30)
			{
				im.glColor4fDodge( (float)(1-((gamePlayStartEff.frame)*0.033333335f)) );
				im.DrawRotateRate( effectImg[43], (float)WIDTH, 339, 0, (float)(gamePlayStartEff.frame*0.33f), 50 );
				im.glColor4fDodge( (float)((float)(1)) );
			}
			if( gamePlayStartEff.frame>=20 && gamePlayStartEff.frame<50)
			{
				im.glColor4fDodge( (float)(1-(((gamePlayStartEff.frame-20))*0.033333335f)) );
				im.DrawRotateRate( effectImg[43], (float)WIDTH, 339, 0, (float)((gamePlayStartEff.frame-20)*0.33f), 50 );
				im.glColor4fDodge( 1.0f );
			}
			
			if( gamePlayStartEff.frame>=40 && gamePlayStartEff.frame<70)
			{
				im.glColor4fDodge( (float)(1-(((gamePlayStartEff.frame-40))*0.033333335f)) );
				im.DrawRotateRate( effectImg[43], (float)WIDTH, 339, 0, (float)((gamePlayStartEff.frame-40)*0.33f), 50 );
				im.glColor4fDodge( 1.0f );
			}
			
			if( gamePlayStartEff.frame>=60 && gamePlayStartEff.frame<90)
			{
				im.glColor4fDodge( (float)(1-(((gamePlayStartEff.frame-60))*0.033333335f)) );
				im.DrawRotateRate( effectImg[43], (float)WIDTH, 339, 0, (float)((gamePlayStartEff.frame-60)*0.33f), 50 );
				im.glColor4fDodge( 1.0f );
			}
			
			if( gamePlayStartEff.frame>150)
				gamePlayStartEff.kill();
			
			gamePlayStartEff.frame++;
		}
		im.RestoreBlend();
	
		if( saveGameScreen && saveGameScreen_viewPortChange )
		{
			saveGameScreen = false;
			saveGameScreen_viewPortChange = false;
			
			// Commands 2 and 3 (win and lose) freeze a gray copy of this frame, while other
			// commands save it in colour. The viewport flag makes the save happen only on a frame
			// that began with saveGameScreen set.
			if( saveGameScreenNextCommand==2 || saveGameScreenNextCommand==3 )
				im.SaveLCDGray(0);
			else
				im.SaveLCD(0);
			
			im.RestoreLCD(0);
			
			if( saveGameScreenNextCommand==0 )
			{
				SetNextMiniScene( nextMiniScene );	
			}
			else
			{
				switch( saveGameScreenNextCommand )
				{
					case 2:
						im.SetColor(0, 0, 0);
						im.FillRectAlpha(0, 0, WIDTH, HEIGHT, 0.7f);
						
						gameWinEff.set(0, 0, 0);
						
						miniSceneStatus = 2;
						miniScene = nextMiniScene;
						
						return;
						
					case 3:
						im.SetColor(0, 0, 0);
						im.FillRectAlpha(0, 0, WIDTH, HEIGHT, 0.7f);
						
						gameLoseEff.set(0, 0, 0);
						
						miniSceneStatus = 2;
						miniScene = nextMiniScene;
						
						return;
						
					case 4:
						main.popupsmall.show( 4 );
						break;
						
					case 5:
						main.talk.show(5, 0, 2, GameStr[28] );
						break;
						
					case 6:
						main.talk.show(9, 1, 17, GameStr[27] );
						break;
						
					default: break;
				}
			}
		}

		im.SetColor(0, 0, 0);
		
		gg++;
		tick[0]++;
		
		if(attackChangeEff.check)
		{
			// On the first frame the current mode is kept in v1 and auto-fire stops. At frame 10
			// v1 flips, and at frame 20 the flipped mode takes effect.
			if(attackChangeEff.frame == 0)
			{
				if(autoBotAttack == false)
					attackChangeEff.v1 = 0;
				else
					attackChangeEff.v1 = 1;
				
				autoBotAttack = false;
				
				touchPress = false;
				yubi_run(true, 0, 0);
			}
			
			if(attackChangeEff.frame == 10)
			{
				if(attackChangeEff.v1 == 0)
					attackChangeEff.v1 = 1;
				else
					attackChangeEff.v1 = 0;
			}
			
			// y eases 20% of the gap per frame toward 150 for 10 frames, then back toward 0.
			if(attackChangeEff.frame < 10)
				attackChangeEff.y += 0.2f * (150 - attackChangeEff.y);
			else
				attackChangeEff.y += 0.2f * (0 - attackChangeEff.y);
			
			attackChangeEff.frame++;
			if(attackChangeEff.frame > (10*2-1))
			{
				if(attackChangeEff.v1 == 1)
					autoBotAttack = true;
				else
					autoBotAttack = false;
				
				attackChangeEff.kill();
			}
		}
		
		// Auto-fire runs only with arrows left (or unlimited), and only in live play (miniScene 0,
		// status 2).
		if( (main.ud.autobot_infinity || main.ud.arrowNum>0) && 
			autoBotAttack && 
			miniScene==0 && miniSceneStatus==2 )
		{
			if( !touchPress )
			{
				if( yubi_state==0 )
				{
					touchPress = true;
					yubi_run(true, 1, 0);
					touchPressFrame = 0;
					// The charge starts at arrowX = 90.
					arrowX = 15*6;
				}
			}
			
			if(touchPress)
			{
				autoAttackTick = 0;
				
				for( i=0; i<20; i++ )
				{
					if( unit[1][i].getAlive() )
					{
						// Fire when any living enemy's front (dx+15) is within arrowX minus a
						// tenth of it. For example, arrowX 300 fires once an enemy is at dx 255 or
						// less. From 800 upward, any enemy up to arrowX counts.
						if( ((arrowX>=800) && ((unit[1][i].dx+15)<=arrowX)) || 
							((unit[1][i].dx+15)+(arrowX/10))<=arrowX )
						{
							autoAttackTick = 100;
							break;
						}
					}
				}
							
				if( autoAttackTick==100 )
				{
					touchPress = false;
		
					for( i=0; i<30; i++ )
					{
						if( !arrow[i].check ) 
						{
							arrow[i].check = true;
							arrow[i].x = 59;
							arrow[i].y = 158;
							arrow[i].maxFrame = 20;
							
							// Arrows fly 20 frames from (59,158) to (arrowX-4, 385). For arrowX
							// 300 the step is (11.85, 11.35), and the arrow starts already 3 steps
							// along.
							arrow[i].mx = ((float)((float)(arrowX-4)-(float)arrow[i].x)/(float)arrow[i].maxFrame); 
							arrow[i].my = ((float)(385-(float)arrow[i].y)/(float)arrow[i].maxFrame); 
							
							arrow[i].check = true;
							arrow[i].frame = 3;
							arrow[i].x += arrow[i].mx*3;
							arrow[i].y += arrow[i].my*3;
							
							//화살 종류
							arrow[i].power = false;
							if( powerAttack )	arrow[i].power = true;
							break;
						}
					}
					
					main.PlaySnd((getRand(2)+5), false);
					yubi_run(true, 2, 0);
					
					if( !main.ud.autobot_infinity )
					{
						main.ud.arrowNum--;
						// Running out of arrows opens small popup 4 through a saved screen.
						if(main.ud.arrowNum == 0)
							SetNextCommandWidthSaveScreen(4, 0,0,0 );
					}
				}
				
			}
		}
	
		DrawTutorialEffect();
		
		if(generalAppearEff.check)
		{
			if(generalAppearEff.frame == 0)
			{
				im.setTextSize(23);
				im.CreateTextOutLine(appearChatImg[0], "$30"+staticValue.unit_name[generalAppearEff.v1]);
				
				im.setTextSize(19);
				// Each hero has two appear lines, selected by v2.
				im.CreateTextOutLine(appearChatImg[1], textDat.ENEMY_HERO_APPEAR[ (generalAppearEff.v1-25)*2 + generalAppearEff.v2 ]);
			
				im.LoadTexture(appearChatImg, R.raw.talk, (generalAppearEff.v1-25), 1, 2);
			
				generalAppearEff.x = 800;
				generalAppearEff.y = 102;
			}
			
			// The banner slides in from x 800 toward 238, closing 20% of the gap per frame for 30
			// frames. It then holds, slides back after frame 150 and ends after frame 180.
			if(generalAppearEff.frame < 30)
				generalAppearEff.x += 0.2f * (238 - generalAppearEff.x);
			else if(generalAppearEff.frame > (180-30))
				generalAppearEff.x += 0.2f * (800 - generalAppearEff.x);
			else
				generalAppearEff.x = 238;
			
			im.Draw(main.map.clearImg[6], generalAppearEff.x, generalAppearEff.y, 0);
			im.Draw(appearChatImg[0], generalAppearEff.x + 88, generalAppearEff.y + 46, 0);
			im.Draw(appearChatImg[1], generalAppearEff.x + 63, generalAppearEff.y + 76, 0);
			
			im.DrawRate(appearChatImg[2], generalAppearEff.x + 472 + 100, generalAppearEff.y + 162, 0.7f, 34);
			
			if(generalAppearEff.frame > 180)
				generalAppearEff.kill();
			
			generalAppearEff.frame++;
		}
	
		if(effTouchScreen.check == true)
		{
			i=24;
			// The scale steps from 1.00 to 1.09, one step every 2 frames, repeating every 20
			// frames.
			im.DrawRate( skillImg[i], effTouchScreen.x, effTouchScreen.y, (float)1.0f + (float)(0.01f*((effTouchScreen.frame%20)/2)), 51 );
		
			effTouchScreen.frame++;
		}
		
		///////////////////////VS
		if(bVsEffClick)				
		{
			bVsEffClick=false;
			
			vs_unitIndex[0] = searchUnitIdxbyKind(0, vs_idx[0]);
			vs_unitIndex[1] = searchUnitIdxbyKind(1, vs_idx[1]);
			
			
			// The duel starts only if both heroes are still on the field. The duel copies take
			// their current HP and SP.
			if( vs_unitIndex[0]>-1 && vs_unitIndex[1]>-1 )
			{
				main.PlaySnd(24, false);
				main.StopSnd(true);
				main.LoadSnd(true, 3, 1, 0);
				
				SetNextMiniScene(4);		
				vs_frame = 0;
				vs_guage = 0;
				vs_phase = 0;
				for(i=0; i<2; i++)
				{
					vs_unit[i].UnitCreate( unit[i][ vs_unitIndex[i] ].idx, unit[i][ vs_unitIndex[i] ].dir, unit[i][ vs_unitIndex[i] ].lv );
					vs_unit[i].HP = unit[i][ vs_unitIndex[i] ].HP;
					vs_unit[i].MAXHP = unit[i][ vs_unitIndex[i] ].MAXHP;
					vs_unit[i].SP = unit[i][ vs_unitIndex[i] ].SP;
					vs_unit[i].MAXSP = unit[i][ vs_unitIndex[i] ].MAXSP;
					vs_unit[i].super_tick=0;
				}
				vs_unit[0].runAnimation(true, 7, 0);
				vs_unit[1].runAnimation(true, 7, 0);
				vs_unit[0].talk = false;
				vs_unit[0].talkIdx=-1;
				vs_unit[1].talk = false;
				vs_unit[1].talkIdx=-1;
				vs_unit[0].dx = 100;
				vs_unit[1].dx = 700;
				vs_unit[0].dy -= 30;
				vs_unit[1].dy -= 30;
			}
		}
		
		//	적 생성단계..........
		if( !BackAni[2].check && !gamePlayStartEff.check && tick[0]>60 )
		{
			tick[0] = 0;
	
			//탈출인 경우	
			if(escapeAniEff.check)	
			{
				for(i=0; i<20; i++)
				{
					if(unit[0][i].state == 0)
					{
						// Escape revives one saved unit per spawn step into a free own slot until
						// v1 units are back. Unit kinds 20-24 are also marked in haveUnit.
						unit[0][i].UnitCreate(createArray[escapeAniEff.v2], 1, main.ud.unitLv[array[escapeAniEff.v2]]);
						if(createArray[escapeAniEff.v2] >= 20 && createArray[escapeAniEff.v2] <= 24)
							haveUnit[createArray[escapeAniEff.v2]] = true;
					
						if(escapeAniEff.v2 == 0)
							unit[0][i].setTalk(GameStr[29]);
							
						haveUnitNum[0]++;
						escapeAniEff.v2++;
						if(escapeAniEff.v2 == escapeAniEff.v1)
							escapeAniEff.kill();
					
						break;
					}
				}
			}
			///////////무한맵
			if( m.idx==50 )
			{
				// There are never more than 20 enemies, matching the 20 slots. phase stalls while
				// all slots are full.
				if( enemyHaveNum<20 )
				{
					if(bossAppear)
					{
						for(i=0; i<20; i++)
						{
							if(unit[1][i].state == 0)
							{
								unit[1][i].UnitCreate(41, 0, bossLevel);
								// Each boss raises bossLevel by 5, which also sets the level of
								// every later enemy on this map.
								bossLevel += 5;
		
								bossAppear = false;

								init_vsFlag(1, 16);
								
								haveUnitNum[1]++;
								enemyHaveNum++;
								break;
							}
						}
					}
					
					if(enemy_create_idx==0 || phase==enemy_create_time)
					{
						if( ago_appear_enemy_hero>0 )
							ago_appear_enemy_hero--;
			
						if( !appearEnemyHeroEff.check )
							if( ago_appear_enemy_hero==0 )
							{
								for(i=0; i<5; i++)
								{
									// Look ahead up to 5 entries for a hero (low byte 25 or more),
									// and show the warning effect unless it is on cooldown.
									if( (enemy_create_idx+i)<20 && (MAP.LAST_MAP[ arrMapPattern[nowWaveTurn] ][enemy_create_idx+i] &0x000000ff)>=25  )
									{
										appearEnemyHeroEff.set(0, 0, 0);
										break;
									}
								}
							}
						for(i=0; i<20; i++)
						{
							if(unit[1][i].state == 0)
							{
								// Each LAST_MAP entry packs the unit index in its low byte. The
								// next byte holds the delay to the next spawn, in spawn steps.
								int tmpIdx = MAP.LAST_MAP[ arrMapPattern[nowWaveTurn] ][enemy_create_idx] &0x000000ff;
								int tmpLv = bossLevel;
								
								unit[1][i].UnitCreate( tmpIdx, 0, tmpLv);
								if( tmpIdx >= 25 )
								{
									if( staticValue.unit_female[tmpIdx-25] )
										unit[1][i].setTalk(textDat.HERO_APPEAR[1][getRand(6)]);
									else
										unit[1][i].setTalk(textDat.HERO_APPEAR[0][getRand(6)]);
						
									heroTalk = true;
									heroTalkIndex = 1;
									
									init_vsFlag( 1, tmpIdx-25 );
								}
								
								if(enemy_create_idx+1 < 20)
								{
									int tmpTime = (MAP.LAST_MAP[ arrMapPattern[nowWaveTurn] ][enemy_create_idx] >> 8) & 0x000000ff;
									enemy_create_time = (int)(phase + tmpTime);
								}
								// A pattern ends after its 20th entry. Once all patterns of the
								// round are used, the round gains one pattern (at most 10), the
								// patterns are recomputed and a boss is queued.
								if(enemy_create_idx==(20-1))
								{
									nowWaveTurn++;
									if( nowWaveTurn>maxPatternCnt )
									{
										nowWaveTurn=0;
										maxPatternCnt++;
										if( maxPatternCnt>10 )
											maxPatternCnt=10;
										
										calcMapPattern();
										
										bossAppear = true;
									}
									else
									{
										enemy_create_idx=0;
										enemy_create_time = 0;
									}
								}
								else
									enemy_create_idx++;
								
								haveUnitNum[1]++;
								enemyHaveNum++;
								break;
							}
						}
					}
					
					phase++;
				}
			}
			else if( enemy_create_idx<m.getMaxCreate() && enemyHaveNum<20 )
			{
				if(enemy_create_idx==0 || phase==enemy_create_time)
				{
					CheckAppearHero();

					for(i=0; i<20; i++)
					{
						if(unit[1][i].state == 0)
						{
							unit[1][i].UnitCreate(m.getCreateIdx(enemy_create_idx), 0, (MAP.MAP_INFO[m.idx][5]));
							if( m.getCreateIdx(enemy_create_idx)>=25 )
							{
								if( staticValue.unit_female[m.getCreateIdx(enemy_create_idx)-25] )
									unit[1][i].setTalk(textDat.HERO_APPEAR[1][getRand(6)]);
								else
									unit[1][i].setTalk(textDat.HERO_APPEAR[0][getRand(6)]);
								
								generalAppearEff.set(0, 0, 0);
				
								generalAppearEff.v1 = m.getCreateIdx(enemy_create_idx);
								generalAppearEff.v2 = getRand(2);

								heroTalk = true;
								heroTalkIndex = 1;
								
								init_vsFlag( 1, m.getCreateIdx(enemy_create_idx)-25 );
							}
							
							if(enemy_create_idx+1 < m.getMaxCreate())
								enemy_create_time = (int)(phase + m.getCreateTime(enemy_create_idx));
							
							enemy_create_idx++;
							
							haveUnitNum[1]++;
							enemyHaveNum++;
							break;
						}
					}
				}
				
				phase++;
			}
		}
		
		if( miniSceneStatus==2 && miniScene==0 )
		{
			if(door.HP==0)
			{
				// The best score is saved only for the endless map (idx 50).
				if( m.idx==50 &&
					main.ud.lastMapBestScore<lastMapScore )
				{
					main.ud.lastMapBestScore = lastMapScore;
					main.SaveGame();
				}
				
				SetNextMiniScene(2);
				main.PlaySnd(64, false);
			}
			if(haveUnitNum[1] == maxUnitNum[1])
			{
				j=0;
				for( i=0; i<20; i++ )
					if( unit[1][i].getAlive() )
						j++;
				
				// A normal map is won only after all its enemies have spawned and none is alive.
				if( m.idx<50 && j==0 )
					SetNextMiniScene(1);
			}
		}
	
		if(BackAni[1].check)
		{
			// Each frame the panel moves 0.909*(30-frame) px, about 423 px in total over 30
			// frames. The clamp therefore stops it at 405 around frame 25.
			BackAni[1].y += 0.06733333f*(30 - BackAni[1].frame)*405.0f/30.0f;
			if(BackAni[1].y > 405)
				BackAni[1].y = 405;
		
			im.Draw(gameImg[66], 0, HEIGHT-BackAni[1].y, 0);
		
			if(BackAni[1].frame < 30)
				BackAni[1].frame++;
			else
			{
				BackAni[1].kill();
				createBackBuffer = false;
			}
		}
		
		if(BackAni[2].check)
		{
			BackAni[2].y += 0.06733333f*(30 - BackAni[2].frame)*405.0f/30.0f;
			if(BackAni[2].y > 405)
				BackAni[2].y = 405;
		
			im.Draw(gameImg[66], 0, 75+BackAni[2].y, 0);
		
			if(BackAni[2].frame < 30)
				BackAni[2].frame++;
			else
			{
				BackAni[2].kill();
				gamePlayStartEff.set(0, 0, 0);
			}
		}
		
		
		/////////////미니씬 처리부분//////////////////
		if(miniSceneStatus > 0)
		{
			if(miniSceneStatus == 1)
			{
				switch(nextMiniScene)
				{
					case 0:
						if(!BackAni[2].check)
						{
							miniSceneStatus = 2;
							miniScene = nextMiniScene;
							
							setCreateText();
						}
						break;
					case 1:
						// The clear is processed only once, on miniSceneFrame 1.
						if(miniSceneFrame > 0)
						{
							if(miniSceneFrame == 1)
							{
								main.ud.calcScore();
								
								ClearMap();
								main.SaveGame();
								SetNextCommandWidthSaveScreen(2, 0,0,0 );
								main.PlaySnd(31, false);
							}
						}
					
						break;
					case 2:
						// The lose screen follows 90 frames after the door falls.
						if(miniSceneFrame > 90)
						{
							SetNextCommandWidthSaveScreen(3, 0,0,0 );
							main.PlaySnd(32, false);
						}
						break;
					case 3:
						if(!BackAni[1].check)
						{
							miniSceneStatus = 2;
							miniScene = nextMiniScene;
						}
						break;
						
					default:
					break;
				}
			}
			
			miniSceneFrame++;
		}
		
		// A released touch fires here, at the end of the frame, with the same arrow setup as
		// auto-fire. The arrow count is not changed here.
		if(touchPressReleasePreserve)
		{
			touchPressReleasePreserve=false;
			touchPress = false;

			for( i=0; i<30; i++ )
			{
				if( !arrow[i].check ) 
				{
					arrow[i].check = true;
					arrow[i].x = 59;
					arrow[i].y = 158;
					arrow[i].maxFrame = 20;
					
					arrow[i].mx = ((float)((float)(arrowX-4)-(float)arrow[i].x)/(float)arrow[i].maxFrame); 
					arrow[i].my = ((float)(385-(float)arrow[i].y)/(float)arrow[i].maxFrame); 
					
					arrow[i].check = true;
					arrow[i].frame = 3;
					arrow[i].x += arrow[i].mx*3;
					arrow[i].y += arrow[i].my*3;
					
					//화살 종류
					arrow[i].power = false;
					if( powerAttack )	arrow[i].power = true;
					
					break;
				}
			}
			
			main.PlaySnd((getRand(2)+5), false);
			yubi_run(true, 2, 0);
		}
		
	}
}

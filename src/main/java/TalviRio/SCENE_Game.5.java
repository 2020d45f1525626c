package TalviRio;

import android.graphics.Point;
import android.opengl.GLES10;
import javax.microedition.khronos.opengles.GL10;
import ddd.engine.EffectAnimation;
import ddd.engine.FXG_Animation;
import ddd.engine.graphics.TextureEx;

public class SCENE_Game 
{
	MainClass main;
	ImgProcess im;
	public int miniScene;
	
	double angle;
	double ex;
	
	FXG_Animation chosun_att;
	
	//img
	TextureEx[] gameImg;
	TextureEx[] effectImg;
	TextureEx[] unitDescImg;
	TextureEx[][] unitImg;
	TextureEx[][] heroImg;
	TextureEx[] chosunAttImg;
	TextureEx[] unitTalkTexture;

	
	boolean[] bTalkTexture;
	int[] pos1;

	OBJ_UNIT[][] unit;
	int combo,agoCombo;
	long comboTime,comboMaxTime;
	int comboTick;
	
	// effect structure
	Point[] ArrowEffect;
	float[] ArrowEffectAngle;
	int[] ArrowEffectFrame;
	EffectAnimation[] SolEff;
	EffectAnimation[] ArrowHitEff;
	EffectAnimation ComboBackEff;
	
	EffectAnimation[] ArrowBombEff;
	EffectAnimation[] AttackEff;
	EffectAnimation[] ClickEff;
	// etc
	structDoor door;
	structHPBar[] hp;
	
	boolean[] bArrowEffect;
	
	
	boolean unitTalk;	
	int unitTalkFrame;
	
	public void DrawUnitTalk(OBJ_UNIT u)
	{
		int sx=0,sy=0;
		if(u.talk)
		{
			int endFrame ;
			// A bubble lasts 60 frames in miniScene 4 and 120 frames otherwise.
			if(miniScene == 4)
				endFrame = 60;
			else
				endFrame = 120;
			// Frame 0 builds the bubble texture. Any slot the unit still holds is released first
			// so a repeated talk does not keep two slots busy.
			if(u.talkFrame ==0)
			{
				if(u.talkIdx >-1)
				{
					bTalkTexture[u.talkIdx] = false;
					u.talkIdx = -1;
				}
				if(miniScene == 4)
					im.setTextSize(25);
				else
					im.setTextSize(20);
				
				int cnt=-1;
				for(int i=0;i<20;i++)
				{
					if(!bTalkTexture[i])
					{
						cnt =i;
						break;
					}
				}
				// All 20 bubble slots are busy. Returning before talkFrame advances leaves it at
				// 0, so the slot search runs again on the next call.
				if(cnt <=-1) return;
				u.talkIdx = cnt;
				im.CreateChatImg(unitTalkTexture[u.talkIdx],"$00"+u.talkStr, 30);
				bTalkTexture[cnt] =true;
			}
			
			if(u.talkFrame >endFrame)
			{
				u.talkStr = null;
				u.talk = false;
				
				if(u.talkIdx >-1)
				{
					if(bTalkTexture[u.talkIdx])
					{
						bTalkTexture[u.talkIdx] = false;
						u.talkIdx =-1;
					}
				}
				
				if(miniScene ==0 && unitTalk)
				{
					unitTalk =false;
					unitTalkFrame =0;
				}
				
			}

			else
			{ 
				// A unit in state 0 stops talking at once and gives its slot back.
				if(u.state == 0)
				{
					u.talk = false;
					if(u.talkIdx >-1)
					{
						if(bTalkTexture[u.talkIdx])
						{
							bTalkTexture[u.talkIdx] = false;
							u.talkIdx =-1;
						}
					}
				}
				else
				{
					int w,h,x,y;
					
					w=(int) unitTalkTexture[u.talkIdx].getWidth();
					h=(int) unitTalkTexture[u.talkIdx].getHeight();
				
					x=(int) u.dx;
					y=(int) (u.dy-h-staticValue.offset_hpbar[u.idx]);

					// Keeps the bubble on screen: left edge at least 5, and x+w/2 at most 790.
					// With x=780 and w=40, 800 exceeds 790 by 10, so x becomes 770.
					if(x<5) x=5;
					if(x+w/2 >790)
					{
						x-=(x+w/2-790);
					}
					
					im.SetBlend(0);
					im.Draw(unitTalkTexture[u.talkIdx], x+sx, y+sy+8, 51);
					// The bubble tail stays between x 40 and 760 even when the unit stands outside
					// that range.
					if(u.dx < 40 )
					{
						im.Draw(gameImg[63], 40, y+sy+h/2+13, 51);
					}
					else if(u.dx > 760)
					{
						im.Draw(gameImg[63], 760, y+sy+h/2+13, 51);
					}
					else
						im.Draw(gameImg[63], (int)u.dx+sx, y+sy+h/2+13, 51);
					im.RestoreBlend();
					u.talkFrame++;
				}
			}
		}
	}

	public void DrawHPBar(int hpbar_idx,OBJ_UNIT u)
	{
		int xx,yy;
		switch(u.idx)
		{
			// Per-unit horizontal offset of the bar. It is added when dir is 0 and subtracted
			// otherwise, then the bar is centred.
			case 15: case 16: case 17: case 18: xx=14;break;
			case 19:	xx=7;break;
			case 21:	xx=9;break;
			case 25:	xx=17;break;
			default: xx=3;;break;
		}
		// hp
		if(u.idx<25)
		{
			if(u.dir==0)
				 xx = (int) (u.dx+xx-gameImg[27].getWidth()/2.0f);
			else
				 xx = (int) (u.dx-xx-gameImg[27].getWidth()/2.0f);
			yy = (int) (u.dy-hp[hpbar_idx].dy-hp[hpbar_idx].unity);
			im.Draw(gameImg[27],xx,yy,0);			
			// The fill width scales with HP. A 40 px bar with MAXHP 200 and HP 50 fills 10 px.
			im.DrawImgSize(gameImg[28], xx, yy, 0, 0, 0, gameImg[28].getWidth()/u.MAXHP*u.HP, gameImg[28].getHeight());

		}
		else 
		{
			// hp and sp
			if(u.dir==0)
				 xx = (int) (u.dx+xx-gameImg[29].getWidth()/2.0f);
			else
				 xx = (int) (u.dx-xx-gameImg[29].getWidth()/2.0f);
			// special time
			if(u.getSpecialFrame())
			{
				switch(u.idx)
				{
				// These units hide both bars during their special frames.
				case 26: case 30 :case 31 : case 33: case 34: case 36: case 38 : return; 
				}
			}
			
			
			// Units with idx 25 or more show an HP bar 7 px above an SP bar.
			yy = (int) (u.dy-hp[hpbar_idx].dy-hp[hpbar_idx].unity);
			im.Draw(gameImg[29],xx,yy-7,0);
			im.DrawImgSize(gameImg[30], xx, yy-7, 0, 0, 0, gameImg[30].getWidth()/u.MAXHP*u.HP, gameImg[30].getHeight());
			im.Draw(gameImg[29],xx,yy,0);
			im.DrawImgSize(gameImg[32], xx, yy, 0, 0, 0, gameImg[32].getWidth()/u.MAXSP*u.SP, gameImg[30].getHeight());

		
		}
	}
	
	public void DrawGameSlotClickEffect()
	{
		for(int i=0;i<10;i++)
		{
			if(ClickEff[i].check)
			{
				if(ClickEff[i].frame <60)
				{
					im.glPushMatrix();
					// Translating to the image centre makes the scaling below grow about that
					// point.
					im.glTranslatef(ClickEff[i].x+unitDescImg[ClickEff[i].v1].getWidth()/2.0f, ClickEff[i].y, 0);
					// The first 10 frames unfold vertically from 0 to 0.9. Frames 51 to 59 shrink
					// uniformly, reaching 0.5 at frame 55.
					if(ClickEff[i].frame <10) im.glScalef(1.0f, ClickEff[i].frame*0.1f, 1.0f);
					if(ClickEff[i].frame >50) im.glScalef(1.0f-(ClickEff[i].frame-50)*0.1f,1.0f-(ClickEff[i].frame-50)*0.1f, 1.0f);
				
					im.SetBlend(2);
					im.SetColor(1,1,1);
					im.FillRectAlpha(-(unitDescImg[ClickEff[i].v1].getWidth()/2.0f+3), 2, unitDescImg[ClickEff[i].v1].getWidth()+6, unitDescImg[ClickEff[i].v1].getHeight()+6, 0.8f);
					im.SetBlend(0);
					im.Draw(unitDescImg[ClickEff[i].v1], 0, 5, 19);					
					im.glPopMatrix();
				}
				else
				{
					ClickEff[i].kill();
				}
				ClickEff[i].frame++;
			}
		}
	}
	
	public void DrawGameEffects()
	{
		int i,j;		
		// Additive blending applies to the arrow and SolEff sprites until SetBlend(0) below.
		GLES10.glBlendFunc(GL10.GL_ONE,GL10.GL_ONE);
		for(i=0;i<30;i++)
		{
			if(bArrowEffect[i])
			{
				if(ArrowEffectFrame[i] < 8)
				{
					// Each of the 8 frames shows for two ticks, cycling gameImg[15] to
					// gameImg[18].
					im.DrawRotate(gameImg[15+ArrowEffectFrame[i]/2], ArrowEffect[i].x, ArrowEffect[i].y, ArrowEffectAngle[i], 51);
				}
				else
				{
					bArrowEffect[i] = false;
				}
				ArrowEffectFrame[i]++;
			}
		}
		
		
		for(i=0;i<20;i++)
		{
			if(SolEff[i].check)
			{
				if(SolEff[i].frame < 10)
				{
					// The sprite grows from scale 1.0 to 1.225 over 10 frames.
					im.DrawRotateRate(gameImg[33+SolEff[i].v1],SolEff[i].x,SolEff[i].y, 	SolEff[i].angle, 1.0f+SolEff[i].frame*0.025f,51);
				}
				else
				{
					SolEff[i].kill();
				}
				SolEff[i].frame++;
			}
		}
		
		
		im.SetBlend(0);
		
		for(i=0;i<3;i++)
		{
			if(ArrowBombEff[i].check)
			{
				im.SetBlend(3);
				if(ArrowBombEff[i].frame < 10)
				{
					im.DrawRate(effectImg[17+ArrowBombEff[i].frame], ArrowBombEff[i].x, 395, 2.0f, 35); 
					// Damage lands once, on frame 5 of the 10-frame blast. It hits every live unit
					// of team 1 overlapping a 70x50 box at (x-35, 350).
					if(ArrowBombEff[i].frame == 5)
					{
						for(j=0;j<20;j++)
						{
							if(unit[1][j].getAlive())
							{
								pos1[0] =(int) ArrowBombEff[i].x-35;
								pos1[1] = 350;
								pos1[2] = 70;
								pos1[3] = 50;
								if(main.cutil.AABB(pos1, unit[1][j].region))
								{
									
									// Units with idx 25 or more take 60% damage, so v1=100 deals
									// 60.
									if(unit[1][j].idx >=25)
									{
										unit[1][j].hit((int) (ArrowBombEff[i].v1*0.6f));
										SetArrowDmgEffect(pos1[0], pos1[1], (int) (ArrowBombEff[i].v1*0.6f),true);
									}
									else
									{
										unit[1][j].hit(ArrowBombEff[i].v1);
										SetArrowDmgEffect(pos1[0], pos1[1], ArrowBombEff[i].v1,true);
									}
								}
							}
						}
					}
				}
				else
				{
					ArrowBombEff[i].kill();
				}
				im.RestoreBlend();
				ArrowBombEff[i].frame++;
			}
		}
		
	}
	
	public void DrawAttackEffect()
	{
		int i,j,tmp;
		for(i=0;i<40;i++)
		{
			if(AttackEff[i].check)
			{
				switch(AttackEff[i].v1)
				{
				case 9://bow	
					if(AttackEff[i].frame <8)
					{
						im.SetBlend(3);
						if(AttackEff[i].v3 ==0)
						{
							// The beam runs from x to the screen edge on the target team's side:
							// 0..x for team 0, x..800 otherwise.
							im.DrawForcePos(effectImg[42], 0, 5+AttackEff[i].y-staticValue.height_bow_22[AttackEff[i].frame]/2, AttackEff[i].x, staticValue.height_bow_22[AttackEff[i].frame], 0);
						}
						else
							im.DrawForcePos(effectImg[42],AttackEff[i].x, 5+AttackEff[i].y-staticValue.height_bow_22[AttackEff[i].frame]/2,800- AttackEff[i].x, staticValue.height_bow_22[AttackEff[i].frame], 0);
						im.RestoreBlend();
						for(j=0;j<20;j++)
						{
							// On frame 5, every live unit of team v3 is hit, with no position
							// test. v4 indexes the attacker on the other team.
							if(unit[AttackEff[i].v3][j].getAlive()&& AttackEff[i].frame ==5)
							{
								if(AttackEff[i].v3 ==0)
								{
									unit[AttackEff[i].v3][j].hit(false,AttackEff[i].v4,unit[1][AttackEff[i].v4]);
									SetHitEffect(1, AttackEff[i].v4, j);
								}
								else
								{
									unit[AttackEff[i].v3][j].hit(false,AttackEff[i].v4,unit[0][AttackEff[i].v4]);
									SetHitEffect(0, AttackEff[i].v4, j);
								}
							}
						}
					}
					else AttackEff[i].kill();
					break;
					
					
				case 24://poison	
					if(AttackEff[i].frame <AttackEff[i].v2)
					{
						// The first 10 frames grow the cloud from 1.0 to 1.9. After that it pulses
						// every 20 frames between 2.0 and 1.955.
						if(AttackEff[i].frame <10)
								im.DrawRate(effectImg[4],AttackEff[i].x,AttackEff[i].y, 1.0f+AttackEff[i].frame*0.1f,51);
						else 
						{
							tmp = AttackEff[i].frame % 20;
							if( tmp < 10)	im.DrawRate(effectImg[4],AttackEff[i].x,AttackEff[i].y, 2.0f-tmp*0.005f,51);
							else	im.DrawRate(effectImg[4],AttackEff[i].x,AttackEff[i].y, 2.0f-(19-tmp)*0.005f,51);
						}
						checkPosion(AttackEff[i]);
						// The cloud drifts 0.7 px per frame toward the target team's side.
						if(AttackEff[i].v3 == 0)	AttackEff[i].x-=0.70f;
						else AttackEff[i].x+=0.70f;
						
					}
					else AttackEff[i].kill();
					break;
				case 5: case 6: case 8: case 35:case 40: // v3: target team, v4: attacker index
						if(AttackEff[i].frame <20)
						{
							// The hitbox is set before the move, so collision uses the previous
							// position. It is as wide as unitImg[5][8] and 5 px tall.
							pos1[0] =(int) AttackEff[i].x;	pos1[1] =(int) AttackEff[i].y;	
							pos1[2] =(int) unitImg[5][8].getWidth();	pos1[3] =5;
							if(AttackEff[i].v1 == 35)
							{
								if(AttackEff[i].frame <14)
								{
									if(AttackEff[i].v3 ==0)
									{
										im.Draw(heroImg[10][7], AttackEff[i].x, AttackEff[i].y, 0);
										AttackEff[i].x -=18;
									}
									else
									{
										im.DrawDir(heroImg[10][7], AttackEff[i].x, AttackEff[i].y, 0);
										AttackEff[i].x +=18;
									}
								}
								else AttackEff[i].kill();
							}
							else if(AttackEff[i].v1 ==40)
							{
								if(AttackEff[i].frame <15)
								{
									im.SetBlend(0);
									if(AttackEff[i].v3 ==0)
									{
										
										chosun_att.bReverse = false;
										im.Draw_FXG(chosunAttImg, AttackEff[i].angle, AttackEff[i].y, chosun_att, AttackEff[i].frame);
										AttackEff[i].x -=13;
									}
									else
									{
										chosun_att.bReverse = true;
										im.Draw_FXG(chosunAttImg, AttackEff[i].angle, AttackEff[i].y, chosun_att, AttackEff[i].frame);
										AttackEff[i].x +=13;
									}
									im.RestoreBlend();
								}
								else AttackEff[i].kill();
							}
							else 
							{
								if(AttackEff[i].v3 ==0)
								{
									im.Draw(unitImg[5][8], AttackEff[i].x, AttackEff[i].y, 0);
									AttackEff[i].x -=10;
								}
								else
								{
									im.DrawDir(unitImg[5][8], AttackEff[i].x, AttackEff[i].y, 0);
									AttackEff[i].x +=10;
								}
							}
							
							for(j=0;j<20;j++)
							{
								if(unit[AttackEff[i].v3][j].getHitReady(AttackEff[i].v4))
								{
									if(main.cutil.AABB(pos1, unit[AttackEff[i].v3][j].region))
									{
										if(AttackEff[i].v3 ==0)
										{
											unit[AttackEff[i].v3][j].hit(false,AttackEff[i].v4,unit[1][AttackEff[i].v4]);
											SetHitEffect(1, AttackEff[i].v4, j);
										}
										else
										{
											unit[AttackEff[i].v3][j].hit(false,AttackEff[i].v4,unit[0][AttackEff[i].v4]);
											SetHitEffect(0, AttackEff[i].v4, j);
										}
										// Type 8 pierces. angle counts hits, and the effect dies
										// on the fourth hit.
										if(AttackEff[i].v1 ==8)
										{
											AttackEff[i].angle+=1;
											if(AttackEff[i].angle >3)
											{
												AttackEff[i].kill();
											}
										}
										else
										{
											AttackEff[i].kill(); 
										}
										// At most one unit is hit per frame.
										break;
									}
								}
							}
							if(AttackEff[i].check)
							{
								// Only effects aimed at team 0 can hit the door. A piercing shot
								// that already hit a unit does no door damage but is still
								// removed.
								if(AttackEff[i].v3 ==0)
								{
									if(main.cutil.AABB(pos1, door.pos))
									{
										if(AttackEff[i].v1 ==8)
										{
											if(AttackEff[i].angle ==0)
											{
												ActionDoorHit(AttackEff[i].v4);
											}
										}
										else
										{
											ActionDoorHit(AttackEff[i].v4);
										}
										AttackEff[i].kill();
									}
								}
							}
						}
						else AttackEff[i].kill();
					break;
				}
				AttackEff[i].frame++;
			}
		}
		
		
		
	}
	
	public void DrawGameCombo()
	{
		if(comboTime >0)
		{
			if(ComboBackEff.check)
			{
				if(ComboBackEff.frame <5)
				{
					// The badge slides in over 5 frames, ending at (863, 81) on frame 4, then
					// stays at (802, 105).
					im.DrawRate(gameImg[45], 1107-ComboBackEff.frame*61, ComboBackEff.frame*24-15, 2.0f, 18);
				}
				else
					ComboBackEff.kill();
				ComboBackEff.frame++;
			}
			if(!ComboBackEff.check)
			{
				im.DrawRate(gameImg[45], 802, 105, 2.0f, 18);
			}
		}
		int xx=657, yy=146;
		if(comboTime >0)
		{
			// combo
			im.Draw(gameImg[46], xx, yy, 0);
			// The gauge width is proportional to comboTime/comboMaxTime.
			im.DrawImgSize(gameImg[47], 658, 147, 0,0,0,(int)(gameImg[47].getWidth()/comboMaxTime*comboTime), gameImg[47].getHeight());			
			im.DrawNumRotate(-15, 23, ""+agoCombo, 662, 168, 20);	
			im.Draw(gameImg[48], 665, 128, 0);
			
			// The shown count climbs by one every 3 frames until it reaches combo.
			if(comboTick >2)
			{
				if(agoCombo <combo)
				{
					comboTick =0;
					agoCombo  +=1;
				} 
			}
			comboTick++;
		}
	}
	
	public void DrawArrowHitEffect()
	{
		im.SetBlend(0);
		for(int i=0;i<10;i++)
		{
			if(ArrowHitEff[i].check)
			{
				if(ArrowHitEff[i].frame <25)
				{
			
					im.DrawNumRate(ArrowHitEff[i].v2, ArrowHitEff[i].v1, ArrowHitEff[i].x, ArrowHitEff[i].y,30, ArrowHitEff[i].angle);
					// Resets the GL colour to opaque white after each number.
					GLES10.glColor4f(1.0f, 1.0f, 1.0f, 1.0f);
					
					// The number rises 1 px and turns 0.03 per frame for 25 frames.
					ArrowHitEff[i].y-=1;
					ArrowHitEff[i].angle +=0.03;

				}
				else
				{
					ArrowHitEff[i].kill();
				}
				ArrowHitEff[i].frame++;
			}
		}
		im.RestoreBlend();
	}
	
}

package TalviRio;

import android.opengl.GLES10;
import ddd.engine.EffectAnimation;
import ddd.engine.FXG_Animation;
import ddd.engine.graphics.TextureEx;

/**
 * Fields are package-private and driven by the scene's frame loop; per-unit draw and death
 * bookkeeping run through DrawUnit and DrawUnitPlay.
 */
public class SCENE_Game {
	public MAP 				m;
	FXG_Animation			unit_ani[];
	EffectAnimation		 	vsEff;
	int						vs_idx[];
	boolean					vs_flag[][][];	
	int 					enemy_create_time = 0;
	EffectAnimation			ArrowHitEff[];
	int 					enemy_create_idx = 0;
	EffectAnimation			BackAni[];
	int						nowWave = 0;
	int						landOffset = 0;
	boolean					haveUnit[];
	EffectAnimation			plusArmyEff;
	int						enemyHaveNum = 0;
	EffectAnimation			AttackEff[];
	long ago_vs_time;
	boolean					appearEscape = false;
	int	appearEscapeCnt = 0;
	int appearEscapeMax;
	TextureEx				gameImg[];
	TextureEx				effectImg[];
	TextureEx				unitImg[][];
	TextureEx				heroImg[][];
	OBJ_UNIT				unit[][];
	int						maxPatternCnt;
	ImgProcess 				im;
	
	boolean	heroTalk = false;
	int		heroTalkIndex = 0;
	boolean turnChange = false;
	int[]	haveUnitNum;
	int[]	maxUnitNum;
	int lastMapScore = 0;
	long plusMoney = 0;
	double ex = 0;
	MainClass main;
	public void SetArrowDmgEffect(float x, float y, int dmg, boolean teshu){
		
		// Uses the first idle slot of ten; if all ten are busy, this hit shows no number.
		for(int i=0;i<10;i++){
			if(ArrowHitEff[i].check)
				continue;
			// The slot index lifts each number 15px higher, so hits landing together stack rather
			// than overlap.
			ArrowHitEff[i].set(x + (getRand(5)*10) -25, y-i*15 -30, 0);
			ArrowHitEff[i].frame = 0;
			ArrowHitEff[i].v1 = dmg;
			if(teshu)
				ArrowHitEff[i].v2 = 11;
			else
				ArrowHitEff[i].v2 = 0;
			ArrowHitEff[i].angle = 0.5f;
			break;
		}
	}	
	public void DrawHeroSpecialPic(OBJ_UNIT m)
	{
	
		if(m.idx>=25 && m.getAlive())	
		{
			if(staticValue.hero_special_pic[m.idx-25][0] != 0 )
			{
				int	get_idx0, get_idx1;
				get_idx0 = staticValue.hero_special_pic[m.idx-25][0];
				get_idx1 = staticValue.hero_special_pic[m.idx-25][1];
				// Turns an unused second slot (0) into -1 so it can never match a part whose
				// pic_no is 0.
				if(get_idx1 == 0)
					get_idx1 = -1;
				// Draws only the special parts; DrawUnit skips these same parts, so each is drawn
				// once.
				for(int i=0;i<unit_ani[m.idx].frame[m.frame].part_cnt;i++)
				{
					int	part = unit_ani[m.idx].frame[m.frame].part[i].pic_no;		
					if(part == get_idx0 || part == get_idx1)
					{
						if(m.dir == 0)
							unit_ani[m.idx].bReverse = false;
						else 
							unit_ani[m.idx].bReverse = true;			
						unit_ani[m.idx].SetOffset(m.dx, m.dy);
						im.Draw_FXGPart(heroImg[m.idx-25][part], unit_ani[m.idx], unit_ani[m.idx].frame[m.frame].part[i]);
					}
				}
			
			}
		}
	}
	public void DrawUnit(int camp, OBJ_UNIT m)
	{
		if(m.state == 0)
			return;
		if(m.state>11)
			return;

		if(m.dir == 0)
			unit_ani[m.idx].bReverse = false;
		else 
			unit_ani[m.idx].bReverse = true;
		
		im.SetBlend(2);
		
		if(m.super_tick>0)
		{
			if(m.super_tick>5)
				im.SetAlphaF(0.5f);
			else
				im.SetAlphaF(0.5f+(5-m.super_tick)*0.1f);
		}
		else if(m.state == 11)
		{
			// Death fade: at tick[9] 19, where DrawUnitPlay counts the death, alpha is 1-0.95 =
			// 0.05.
			im.SetAlphaF((float)(1.f-(m.tick[9]*0.05f)));
		}
		else
		{		
			im.SetBlend(0);
			if(m.check[8]>0)
				GLES10.glColor4f(0, 1, 0, 1);
			// Checked after check[8], so this tint wins when both are set.
			if(m.check[42]>0)
				GLES10.glColor4f(0.34901962f, 0.454902f, 1.f, 1);
		}
		if(m.dir == 0)
		{
			// Reward only when tick[9] is 1, so a dying unit pays once and not on every fade
			// frame.
			if(m.state == 11&&m.tick[9]==1)
			{
		
				int addMoney = 0;
				if(m.idx<25)
					addMoney = (int)(staticValue.getUnitCreateGold(m.idx, MAP.MAP_INFO[this.m.idx][5]) * 0.4f); 
				else
					addMoney = (int)(300 + staticValue.getUnitCreateGold(m.idx, MAP.MAP_INFO[this.m.idx][5]) * 0.4f); 
				
				main.ud.setGold(main.ud.getGold() + (long)(addMoney * (staticValue.skill_gold_rate[main.ud.unitLv[58]]/100.0f)));
				this.plusMoney+=(long)(addMoney * (staticValue.skill_gold_rate[main.ud.unitLv[58]]/100.0f));
				main.ud.killUnit++;
				// Keeps the kill counter from growing past 100000000.
				if(main.ud.killUnit>= 100000000)
					main.ud.killUnit = 100000000;
				if(m.idx>=25)
				{
					heroTalk = true;
					heroTalkIndex = 3;
				}
			}		
		}
		else
		{
			if(m.state == 11&&m.tick[9]==1)
			{
				if(m.idx>=20&&m.idx<=24)
					haveUnit[m.idx] = false;
				if(m.idx>=25)
				{
					heroTalk = true;
					heroTalkIndex = 2;
				}
			}
		}
		
		if(m.idx>=25)//영웅 찍기 할차례
		{
			int	hero_idx = m.idx - 25;
			int	hero_special_idx0, hero_special_idx1;
			unit_ani[m.idx].SetOffset(m.dx, m.dy);
			if(m.dir == 0)
				unit_ani[m.idx].bReverse = false;
			else
				unit_ani[m.idx].bReverse = true;
			for(int i=0;i<unit_ani[m.idx].frame[m.frame].part_cnt;i++)
			{					
				if(staticValue.hero_special_pic[m.idx-25][0] == 0 )
				{
					im.Draw_FXGPart(heroImg[hero_idx][unit_ani[m.idx].frame[m.frame].part[i].pic_no], unit_ani[m.idx], unit_ani[m.idx].frame[m.frame].part[i]);					
					continue;
				}
				
				hero_special_idx0 = unit_ani[m.idx].frame[m.frame].part[i].pic_no;
				hero_special_idx1 = staticValue.hero_special_pic[m.idx-25][0];
				
				// parts used as special pictures are drawn separately
				if(hero_special_idx0 == hero_special_idx1)
					continue;
				hero_special_idx1 = staticValue.hero_special_pic[m.idx-25][1];
				// The second special part is used only when set above 0.
				if(hero_special_idx1>0 && hero_special_idx0 == hero_special_idx1)
					continue;
				im.Draw_FXGPart(heroImg[hero_idx][unit_ani[m.idx].frame[m.frame].part[i].pic_no], unit_ani[m.idx], unit_ani[m.idx].frame[m.frame].part[i]);					
			}//part
			{
				// Per-hero fire offset; it is added when facing dir 0 and subtracted when
				// mirrored.
				int		hsxOffset = 0;
				switch(m.idx)
				{
					case 26:hsxOffset = 41;break;
					case 30:hsxOffset = 47;break;
					case 31:hsxOffset = 0;break;
					case 34:hsxOffset = -5;break;
					case 36:hsxOffset = 15;break;
					case 38:hsxOffset = 5;break;

				}
				if(m.getSpecialAttackFrame())//특별 어택사운드 설정 프레임이다.
				{
					switch(m.idx)
					{
					case 25: main.PlaySnd(38, false); break;
					case 27: main.PlaySnd(40, false); break;
					case 28: main.PlaySnd(41, false); break;
					case 29: main.PlaySnd(42, false); break;
					case 31: main.PlaySnd(45, false); break;
					case 33: main.PlaySnd(48, false); break;
					case 34: main.PlaySnd(43, false); break;
					case 40: main.PlaySnd(55, false); break;
					}
				}
				switch(m.idx)//힛사운드 설정
				{
					case 26: if(m.frame==56)main.PlaySnd(39, false); break;
					case 30: if(m.frame==53)main.PlaySnd(43, false); if(m.frame==76)main.PlaySnd(43, false); break;
					case 31: if(m.frame==53)main.PlaySnd(44, false); break;
					case 32: if(m.frame==54)main.PlaySnd(46, false); break;
					case 34: if(m.frame==51)main.PlaySnd(49, false); break;
					case 35: if(m.frame==86)main.PlaySnd(50, false); break;
					case 36: if(m.frame==89)main.PlaySnd(51, false); break;
					case 37: if(m.frame==56)main.PlaySnd(38, false); break;
					case 38: if(m.frame==68)main.PlaySnd(52, false); if(m.frame==115)main.PlaySnd(53, false); break;
					case 39: if(m.frame==57)main.PlaySnd(54, false); break;
					case 41: if(m.frame==50)main.PlaySnd(41, false); break;
				}
				if(m.getFireEffectFrame())//불을 싸질러라
				{
					im.SetBlend(3);
					if(m.dir ==0)
					{
						im.DrawRate(effectImg[m.effFrame+27], m.dx+hsxOffset - unit_ani[m.idx].frame[m.frame].part[0].dx, m.dy+22, 2, 33);
					}
					else
					{
						im.DrawRateDir(effectImg[m.effFrame+27], m.dx-hsxOffset - unit_ani[m.idx].frame[m.frame].part[0].dx, m.dy+22, 2, 33);
					}
					im.RestoreBlend();
				}
				if(m.getLandShakeFrame())//땅을 휘둘러라~
				{
					BackAni[3].set(0, 0, 0);

				}
			}
				
		}
		else//유닛 찍사 그리는 부분
		{
			im.Draw_FXG(unitImg[m.idx], m.dx, m.dy+landOffset, unit_ani[m.idx], m.frame);
		}

		
		// Clears any tint set above so it does not carry into later draws.
		GLES10.glColor4f(1.f, 1.f, 1.f, 1.f);
		if(m.state == 2)
		{
			switch(m.idx)
			{
				case 40:
				case 6:
				case 5:
				case 8:
				case 9:
				case 35:
					if(m.getAttackFrame())
					{

						int eff_idx = 0;
						
						switch(m.idx)
						{
							case 5:
							case 6:
							case 8:
								main.PlaySnd(16, false);
								break;
							case 9:
								main.PlaySnd(18, false);
								break;
						}
						if(m.idx == 35)
						{
							if(m.dir == 0)
								eff_idx = SetEffect(AttackEff, m.dx - m.hx, m.dy - 27, 0, m.idx, 0);
							else
								eff_idx = SetEffect(AttackEff, m.dx + m.hx, m.dy - 27, 0, m.idx, 0);
						}
						else if(m.idx == 40)
						{
							if(m.dir == 0)
								eff_idx = SetEffect(AttackEff, m.dx - m.hx, m.dy, m.dx, m.idx, 0);
							else
								eff_idx = SetEffect(AttackEff, m.dx + m.hx, m.dy, m.dx, m.idx, 0);
						}
						else
						{
							if(m.dir == 0)
								eff_idx = SetEffect(AttackEff, m.dx - m.hx, m.dy - 15, 0, m.idx, 0);
							else
								eff_idx = SetEffect(AttackEff, m.dx + m.hx, m.dy - 15, 0, m.idx, 0);
						}
						// SetEffect gives -1 when no effect slot was taken; skip tagging then.
						if(eff_idx>-1)
						{
							AttackEff[eff_idx].v3 = m.dir;
							AttackEff[eff_idx].v4 = camp;
						}
					}
					break;
				case 21:
					if(m.dir == 0)
					{
						// This unit buffs the list not indexed by its dir, while unit 23 debuffs
						// the list indexed by its dir.
						for(int j=0;j<20;j++)
						{
							if(!unit[1][j].getAlive())continue;
							unit[1][j].buff();
						}
					}else
					{
						for(int j=0;j<20;j++)
						{
							if(!unit[0][j].getAlive())continue;
							unit[0][j].buff();
						}
					}
					break;
				case 23:
					for(int j=0;j<20;j++)
					{
						if(!unit[m.dir][j].getAlive())continue;
						unit[m.dir][j].debuff();
					}						
					break;
				case 24:
					// Fires once, on frame 40 of the attack, 150px ahead of the unit.
					if(m.frame == 40)
					{
						main.PlaySnd(20, false);
						int eff_idx = 0;
						if(m.dir == 0)
							eff_idx = SetEffect(AttackEff, m.dx - 150 - m.hx, m.dy - 25, 0, m.idx, 100);
						else
							eff_idx = SetEffect(AttackEff, m.dx + 150 + m.hx, m.dy - 25, 0, m.idx, 100);
						if(eff_idx>-1)
						{
							AttackEff[eff_idx].v3 = m.dir;
							AttackEff[eff_idx].v4 = camp;
						}
					}
					break;
			}
		}

		if(m.state<11)
		{
			if(m.check[42]>0)
			{
				im.SetBlend(3);
				im.Draw(effectImg[44], m.dx, m.dy+10, 35);
				im.RestoreBlend();
			}		
				
			if(m.check[5]>0)
			{
				im.SetBlend(3);
				// Grows by a twentieth of the image height per tick[5], e.g. tick 10 shows the top
				// half.
				im.DrawImgSize(effectImg[0], m.dx, m.dy - (effectImg[0].getHeight()/20.f)*m.tick[5], 19, 0, 0, effectImg[0].getWidth(), (effectImg[0].getHeight()/20.f)*m.tick[5]);
				im.SetBlend(0);
			}
			if(m.state == 4)
			{
				im.SetBlend(3);
				// Cycles effect images 5 to 9, two ticks per image.
				im.Draw(effectImg[5+(m.tick[2]%10)/2], m.dx, m.dy-m.hy-20, 51);
				im.SetBlend(0);
			}
			
			if(m.check[3]>0&&m.check[4]>0)//버프와 디버프가 동시에 걸려있엉
			{
				// With both effects, the buff icon sits 30px above the debuff icon; the two spin
				// opposite ways, 5 per draw.
				im.DrawRotate(effectImg[1], m.dx, m.dy - staticValue.offset_hpbar[m.idx]-60, m.BuffAngle, 51);
				im.DrawRotate(effectImg[2], m.dx, m.dy - staticValue.offset_hpbar[m.idx]-30, m.DebuffAngle, 51);

				m.DebuffAngle+=5.f;
				m.BuffAngle-=5.f;
			}
			else
			{
				if(m.check[3]>0)//버프만
				{
					im.DrawRotate(effectImg[1], m.dx, m.dy - staticValue.offset_hpbar[m.idx]-30, m.BuffAngle, 51);
					m.BuffAngle-=5.f;
				}
				if(m.check[4]>0)//디버프만
				{
					im.DrawRotate(effectImg[2], m.dx, m.dy - staticValue.offset_hpbar[m.idx]-30, m.DebuffAngle, 51);
					m.DebuffAngle+=5.f;
				}
			}
			if(m.check[6]>0)
			{
				im.SetBlend(3);
				if(m.dir == 0)
					im.Draw(unitImg[2][8], m.dx, m.dy-m.hy/2, 51);
				else
					im.DrawDir(unitImg[2][8], m.dx, m.dy-m.hy/2, 51);
				im.SetBlend(0);
			}
		}
	}	
	public void DrawUnitPlay(int camp, OBJ_UNIT m)
	{		
		boolean	turn_change_flag = false;
		// Counted once, at the last fade step, so the unit stays visible while it fades.
		if(m.state == 11&&m.tick[9]==19)//사망.
		{	
			if(camp == 0)
			{
				haveUnitNum[camp]--;
				appearEscapeCnt++;
				// The escape effect starts once, when the count first reaches appearEscapeMax.
				if(appearEscape == false)
					if(appearEscapeCnt >= appearEscapeMax)
					{
						appearEscape = true;
						plusArmyEff.set(0, 0, 0);
					}
				if(haveUnit[m.idx] == true)
					haveUnit[m.idx] = false;
			}
			else
			{
				enemyHaveNum--;
				
				if(this.m.idx == 50)
				{
					// Unit 41 is also a hero, so it scores 100+5 = 105.
					if(m.idx == 41)
						lastMapScore += 100;
					if(m.idx<25)
						lastMapScore +=  1;
					else
						lastMapScore +=  5;
					
					if(enemyHaveNum == 0)
						turn_change_flag = true;
				}
			}
			// Ends the vs effect when either unit of the shown pair dies and marks that pairing
			// off, indexed by hero number minus 25.
			if(vsEff.check&&vs_idx[camp] == m.idx)
			{
				vsEff.kill();
				ago_vs_time = System.currentTimeMillis();
				if(camp == 0)
					vs_flag[1][vs_idx[1]-25][vs_idx[0]-25] = false;
				else
					vs_flag[0][vs_idx[0]-25][vs_idx[1]-25] = false;
			}
		}
		m.runAnimation(false, 0, main.time);
		// Applied after runAnimation; the next wave's size is 20 per pattern plus one, e.g.
		// maxPatternCnt 2 gives 61.
		if(turn_change_flag)
		{
			turnChange = true;
			maxUnitNum[1] = 20 * (maxPatternCnt + 1) + 1;
			haveUnitNum[1] = 0;
			nowWave++;
			enemy_create_idx = 0;
			enemy_create_time = 0;
			main.saveGameState();
		}
	}
	public void DrawTalkBox(TextureEx tex, int x, int y, int w, int h, int dx)
	{
		im.Draw(tex, x, y, 0);
		// The tail is drawn at dx from the box's left, 5px above its bottom edge.
		im.Draw(gameImg[63], x + dx, y + h - 5, 19);
		im.RestoreBlend();
	}
}

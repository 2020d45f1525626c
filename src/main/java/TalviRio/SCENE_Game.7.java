package TalviRio;
import android.graphics.Rect;
import ddd.engine.EffectAnimation;
import ddd.engine.FXG_Animation;
import ddd.engine.graphics.TextureEx;

public class SCENE_Game {

	MainClass main;
	public MAP m;

	ImgProcess im;
	int HEIGHT;

	public int miniScene, miniSceneStatus;
	
	String[] GameStr;
	
	TextureEx[] gameImg;
	TextureEx[] effectImg;
	TextureEx[] etcImg;
	TextureEx[] skillImg;
	TextureEx[] yubiImg;
	TextureEx[] autobotImg, autobotImg2;
	TextureEx[] textTexture;
	
	OBJ_UNIT[][] unit;
	OBJ_UNIT[] vs_unit;
	
	EffectAnimation[] DoorEff, StoneEff, ArrowBombEff, BackAni, lightEff;
	EffectAnimation appearEnemyHeroEff, vsHitEff, doorRepairEff, plusArmyEff, escapeAniEff, attackChangeEff, gameLoseEff;
	
	structDoor door;

	float[] lightEffExDir, lightEffExDirFrame;
		
	int[] tick;
	Rect[] gameTouch;
	boolean[] haveUnit;
	
	MINIGAME_DOOR minigame_door;
	MINIGAME_ESCAPE minigame_esc;
	
	FXG_Animation yubi, autobot;
	int yubi_frame;
	
	double angle;
	double ex;
	
	int[] tmpFrame;

	float t1, t2, t3;
	float totalFrame;

	boolean createBackBuffer;
	long ago_appear_enemy_hero;
	
	/**
	 * Any active arrow bomb starts the shared ground shake in BackAni[3]; it is only restarted
	 * when it is not already running.
	 */
	public void DrawGameArrowBombEff(){
		// 화살
		for (int i = 0; i < 3; i++) {
			if (ArrowBombEff[i].check) {
				if(BackAni[3].check == false) BackAni[3].set(0, 0, 0);
			}
		}
		
		// Reset every call, so the shake offset lasts only for the frames set below.
		landOffset = 0;
		if (BackAni[3].check) {
			if (BackAni[3].frame < 10) {
				// Frames 0-3 shake the ground by 8, -6, 4, -2 px, with a vibration on the first
				// frame; frames 4-9 hold still and frame 10 ends it.
				switch (BackAni[3].frame) {
				case 0:
					main.vib(100);
					landOffset = 8;
					break;
				case 1:
					landOffset = -6;
					break;
				case 2:
					landOffset = 4;
					break;
				case 3:
					landOffset = -2;
					break;

				default:
					break;
				}
			} else {
				BackAni[3].kill();
			}
			BackAni[3].frame++;
		}
	};
	
	int landOffset;
	
	
	
	public void DrawGameStoneEff() {
		for (int i = 0; i < 2; i++) {
			if (StoneEff[i].check) {
				// A stone lives 50 frames: it rises 1 px a frame and fades in over frames 0-9,
				// then falls 6 px a frame. From frame 40 it fades out: frame 40 gives alpha 0.9
				// and frame 49 gives 0.
				if (StoneEff[i].frame < 50) {
					if (StoneEff[i].frame < 10) {
						StoneEff[i].y -= 1;
						im.glColor(1f, 1f, 1f,
								StoneEff[i].frame * 0.1f);
					} else {
						StoneEff[i].y += 6;
						if (StoneEff[i].frame > 39) {
							im.glColor(1, 1, 1,
									1 - (StoneEff[i].frame - 39) * 0.1f);
						}
					}
					// v2 picks both the image (19 or 20) and the spin direction.
					if (StoneEff[i].v2 == 0) {
						StoneEff[i].angle += 5;
					} else {
						StoneEff[i].angle -= 5;
					}
					im.DrawRotate(
							gameImg[19 + StoneEff[i].v2],
							(float) StoneEff[i].x, (float) StoneEff[i].y,
							(float) StoneEff[i].angle, 51);
					// Put the colour back to opaque so later draws are not faded.
					im.glColor(1f, 1f, 1f, 1f);
				} else {
					StoneEff[i].kill();
				}
				StoneEff[i].frame++;
			}
		}
	};
	
	long minusMoney, plusMoney, bonusMoney;
	int bonusMoney_VS, bonusMoney_Grade, bonusMoney_Door;
	int lastMapScore;
	long nowScore;
	int nowWave;
	int enemy_create_idx;
	int[] createArray;

	public boolean DrawGameAni_MiniScene() {

		// gameLoseEff acts as a one-shot trigger: it is killed in the same call, so this setup
		// runs once per set(). For example, at frame 0 x becomes 0.1005 * 20 * 250 / 20 = 25.125.
		if (gameLoseEff.check) {
			if (gameLoseEff.frame == 0)
				gameLoseEff.x = 0;

			gameLoseEff.x += 0.1005f * (20 - gameLoseEff.frame) * 250
					/ 20;


			if (gameLoseEff.x > 255)
				gameLoseEff.x = 255;

			im.RestoreLCD(0);
			gameLoseEff.kill();

			switch (miniScene) {
			case 1:
				im.CreateTextTexture(textTexture[1], MAP.map_name[m.idx]
						+ "$29Lv"
						+ MAP.MAP_INFO[m.idx][5],
						10);
				im.setTextSize(22);
				im.CreateTextOutLine(textTexture[2], "$30SCORE:$01"
						+ nowScore);
				im.setTextSize(18);
				im.CreateTextOutLine(textTexture[3], "$01BEST:"
						+ main.ud.bestScore[m.idx]);
				im.setTextSize(19);
				im.CreateTextOutLine(textTexture[4], GameStr[14]
						+ ":$30" + (plusMoney - minusMoney));

				String out = GameStr[15] + ":" + bonusMoney + "$nn$nn";
				out += GameStr[16] + ":" + bonusMoney_Door + "$nn";
				out += GameStr[17] + ":" + bonusMoney_VS+ "$nn";
				out += GameStr[18] + ":" + bonusMoney_Grade+ "$nn";
				
				
				im.SetTextWidth(256);
				im.CreateTextOutLine( textTexture[5], out);
				break;
			case 2:
				im.setTextSize(22);
				if (m.idx == 50) {
					im.CreateTextTexture(textTexture[1],
							"$29Wave" + ((nowWave + 1)),
							10);
					im.CreateTextTexture(textTexture[2], "$30"
							+ lastMapScore + GameStr[19],
							10);
					im.setTextSize(25);
					im.CreateTextOutLine(textTexture[3], "$30"
							+ GameStr[14] + ":$01" + (plusMoney - minusMoney));
				} else {

					im.CreateTextTexture(textTexture[1],
							MAP.map_name[m.idx]
									+ "$29Lv"
									+ MAP.MAP_INFO[m.idx][5],
							10);

					// Shows spawn progress, for example 30 of 120 created gives 25%. The float
					// cast keeps the division from truncating to 0.
					im.CreateTextTexture(
							textTexture[2],
							"$30"
									+ "Wave:"
									+ (int) ((float) enemy_create_idx / m
											.getMaxCreate() * 100) + "%",
							10);
				}
				break;
			}

			for (int i = 0; i < 20; i++) {
				// Spreads the 20 lights over five columns near x = 150, 300, 450, 600 and 750, and
				// three rows near y = 300, 400 and 500, with random jitter.
				lightEff[i].set(i / 4 * 150 + 150 + getRand(150) - 75, i % 3 * 100
						+ 300 + getRand(100) - 50, getRand(2));

				lightEff[i].v1 = getRand(3);
				lightEff[i].v3 = (2 + getRand(4)) * 60;

				lightEff[i].v2 = getRand(30);
				lightEff[i].v4 = 120 + getRand(4) * 120;

				lightEffExDirFrame[i] = 0;
				lightEffExDir[i] = 60 + getRand(5) * 15;
			}
		}

		if (miniSceneStatus == 2) {

			switch (miniScene) {
			case 1:
				DrawWinScene();
				return true;

			case 2:
				DrawLoseScene();
				return true;

			case 3:
				// The static background is drawn once into LCD slot 0. Later frames restore it and
				// draw only the moving parts on top.
				if (createBackBuffer == false) {
					im.SetViewPort();
					DrawGameBack(0, 0, 0);
					
					DrawGameDoorYubi(0);
					im.Draw(gameImg[66], 0, HEIGHT - 405, 0);
					
					DrawReadyScreen(true, 100);
					
					im.SaveLCD(0);
					createBackBuffer = true;

					for (int i = 0; i < 10; i++)
						tmpFrame[i] = 0;

					if (m.idx == 50
							&& main.checkGameState()) {
						main.talk.show(10, 2, 17, GameStr[20]);
					}
				}

				im.RestoreLCD(0);
				
				DrawSlotReady();
				
				DrawReadyScreen(false, 100);
				DrawReadyAppearUnit();
				DrawTutorialEffect();
				return true;

			case 4:
				DrawModeVS(0, 0);
				return true;

			case 6:
				im.RestoreLCD(0);
				// Play returns true once the minigame is over. Only a successful repair refills
				// the door; either way the scene returns to 0.
				if (minigame_door.Play(0,0)) { // 수리 성공이든 아니든 진행함 
					if (minigame_door.result) {
						door.HP = door.MAXHP;
						doorRepairAni = true;
					}
					doorRepairEff.kill();
					SetNextMiniScene(0);
				}
				return true;

			case 7:
				im.RestoreLCD(0);

				if (minigame_esc.Play(0,0)) {

					if (minigame_esc.result) {

						int cnt = 0;

						// Candidates are indices 0-24 with unit[i] >= 3 that are not already
						// owned. The shuffled front of createArray holds the ones that are picked.
						for (int i = 0; i < 25; i++) {
							if (main.ud.unit[i] >= 3 && haveUnit[i] == false)
								createArray[cnt++] = i;
						}
						
						CommonUtil.shuffle(createArray, cnt);
						
						// The unitLv[57] level caps how many escape, using a random count with a
						// floor of 1, 2 or 3. Other levels, or too few candidates, keep every
						// candidate.
						switch (main.ud.unitLv[57]) {
						case 2:
							if (cnt >= 3)
								cnt = 1 + staticValue.getRand(2);
							break;
						case 3:
							if (cnt >= 3)
								cnt = 1 + staticValue.getRand(3);
							break;
						case 4:
							if (cnt >= 4)
								cnt = 2 + staticValue.getRand(3);
							break;
						case 5:
							if (cnt >= 5)
								cnt = 2 + staticValue.getRand(4);
							break;
						case 6:
							if (cnt >= 6)
								cnt = 2 + staticValue.getRand(5);
							break;
						case 7:
							if (cnt >= 7)
								cnt = 3 + staticValue.getRand(5);
							break;
						}
						escapeAniEff.set(0, 0, 0);
						escapeAniEff.v1 = cnt;
						escapeAniEff.v2 = 0;
					}

					plusArmyEff.kill();
					SetNextMiniScene(0);
				}
				return true;
			}
		}

		return false;

	};
	
	public boolean DrawGameAni_PlayStart() {

		if (BackAni[0].check) {
			if (BackAni[0].frame < totalFrame) {
				int frame = BackAni[0].frame;

				if (BackAni[0].frame == 0) {
					t1 = 250;
					t2 = 300;
					t3 = 450;
				} else {
					// Each step shrinks by an amount that falls as the frames go on, so the slide
					// slows down. With totalFrame = 20, t1 ends near 250 * (1 - 2.02 * 190 / 400),
					// about 10.
					t1 -= 2.02f / totalFrame * (totalFrame - frame) * 250
							/ totalFrame;
					t2 -= 2.02f / totalFrame * (totalFrame - frame) * 300
							/ totalFrame;
					t3 -= 2.02f / totalFrame * (totalFrame - frame)
							* 450 / totalFrame;
				}

				DrawGameBack(t1, t2, t3);
				im.Draw(gameImg[11],
						-10, 60 + t3,
						0);

				im.Draw(gameImg[door.getDoorIdx()],
						57,
						283 + t3, 0);
				
				im.Draw_FXG(yubiImg, -50, 40 + t3,
						yubi, yubi_frame);
				im.Draw(gameImg[12], -10,
						  172 + t3, 0);

				im.Draw(gameImg[13],  0,
						 374 + t3, 0);
				

				DrawCloud();

				// Hands over to the ready scene (3) on the last frame, before the effect is
				// killed.
				if (BackAni[0].frame == totalFrame - 1) {
					SetNextMiniScene(3);
				}
				BackAni[0].frame++;
			} else {
				BackAni[0].kill();
			}

			if (BackAni[0].check)
				return true;
		}

		return false;
	};
	
	boolean doorRepairAni;
	boolean powerAttack, autoBotAttack;
	long powerAttackTime;
	
	
	int hpbarIdx;
	structHPBar[] hp;

	public void DrawGameDoorYubi(int y) {
		int xx = 0, yy = 0;

		// DoorEff[1] jitters the wall by a small random offset for a few frames.
		if (DoorEff[1].check) {
			xx = getRand(6) - 3;
			yy = getRand(6) - 3;
			DoorEff[1].frame++;
			if (DoorEff[1].frame > 3)
				DoorEff[1].kill();
		}

		im.Draw(gameImg[11], xx - 10, 60 + y + yy,
				0);

		if (attackChangeEff.check) {
			if (attackChangeEff.v1 == 0) {
				im.Draw_FXG(yubiImg, -50, 40 + y + attackChangeEff.y,
						yubi, yubi_frame);
			} else {
				if (main.ud.autobot_infinity) {
					im.Draw_FXG(autobotImg2, -50, 40 + y + attackChangeEff.y,
							autobot, yubi_frame);
				} else
					im.Draw_FXG(autobotImg, -50, 40 + y + attackChangeEff.y,
							autobot, yubi_frame);
			}
		} else {
			if (autoBotAttack) {
				if(main.ud.autobot_infinity)
					im
					.Draw_FXG(autobotImg2, -50, 40 + y, autobot, yubi_frame);
				else 					
					im
					.Draw_FXG(autobotImg, -50, 40 + y, autobot, yubi_frame);
			} else
				im.Draw_FXG(yubiImg, -50, 40 + y, yubi, yubi_frame);
		}

		main.cutil.SetTp(gameTouch[5], 0, 95, 133, 98);

		if (DoorEff[0].check) {

			im.glColor(0.8f, 0, 0, 1);
			im.Draw(gameImg[door.getDoorIdx()],
					57, y + 283, 0);

			if (doorRepairAni)
				im.Draw(etcImg[50], 39,
						y + 288, 0);

			im.glColor(1, 1, 1, 1);
			DoorEff[0].kill();
		} else {
			im.Draw(gameImg[door.getDoorIdx()],
					57,
					y + 283, 0);
		}

		if (doorRepairAni)
			im.Draw(etcImg[50], 39, y
					+ 288, 0);

		if (appearEnemyHeroEff.check) {
			if (appearEnemyHeroEff.frame == 0) {
				appearEnemyHeroEff.angle = -30;
			}

			im.DrawRotate(skillImg[18], 119,
					180, appearEnemyHeroEff.angle,
					35);

			// At frames 50-57 the badge shakes with a shrinking swing: ±10, ±7, ±5, ±1.
			switch (appearEnemyHeroEff.frame - 40) {
			case 10:
				appearEnemyHeroEff.x = -10;
				break;
			case 11:
				appearEnemyHeroEff.x = 10;
				break;
			case 12:
				appearEnemyHeroEff.x = -7;
				break;
			case 13:
				appearEnemyHeroEff.x = 7;
				break;
			case 14:
				appearEnemyHeroEff.x = -5;
				break;
			case 15:
				appearEnemyHeroEff.x = 5;
				break;
			case 16:
				appearEnemyHeroEff.x = -1;
				break;
			case 17:
				appearEnemyHeroEff.x = 1;
				break;
			default:
				appearEnemyHeroEff.x = 0;
			}

			// Each frame closes 20% of the gap: first toward 15 degrees, then back toward 0 after
			// frame 30.
			if (appearEnemyHeroEff.frame < 30) {
				appearEnemyHeroEff.angle += 0.2f * (15 - appearEnemyHeroEff.angle);
			} else if (appearEnemyHeroEff.frame < 40) {
				appearEnemyHeroEff.angle += 0.2f * (0 - appearEnemyHeroEff.angle);
			}

			if (appearEnemyHeroEff.frame > 40) {
				im.DrawRotate(skillImg[19], 155,
						164, appearEnemyHeroEff.x,
						49);
			}

			appearEnemyHeroEff.frame++;

			if (appearEnemyHeroEff.frame > 200) {
				appearEnemyHeroEff.kill();
				ago_appear_enemy_hero = 15;
			}
		}

		if (powerAttack) {
			im.SetBlend(3);
			im.DrawRateDir(effectImg[tick[0] % 15 + 27], 50, 200+y, 2,
					35);
			im.RestoreBlend();

			powerAttackTime--;
			if (powerAttackTime <= 0)
				powerAttack = false;
		}

		im.Draw(gameImg[12], xx - 10, 172 + y + yy, 0);

		// The arrow count is shown only while the autobot's ammo is finite.
		if (autoBotAttack && main.ud.autobot_infinity == false) {
			im.Draw(im.num[67], -10, 228+y,
					49);

			im.SetBlend(0);
			im.DrawNum(43, main.ud.arrowNum, 44,
					236+y, 20);
			im.RestoreBlend();
		}
		yubi_run(false, 0, main.time);

	};

	public void DrawGameUnits(OBJ_UNIT[][] dstUnit) {

		hpbarIdx = 0;
		
		for (int i = 0; i < 20; i++) {
			for (int j = 0; j < 2; j++) {
			
				// Both sides are visited slot by slot, so each pair of opposing units is drawn
				// next to each other.
				DrawUnit(i, dstUnit[j][i]);

				if (dstUnit[j][i].getAlive() && dstUnit[j][i].HP > 0) {
					hp[hpbarIdx].check = true;
					hp[hpbarIdx].dx = unit[j][i].dx;
					hp[hpbarIdx].dy = 0;
					hp[hpbarIdx].unity = staticValue.offset_hpbar[dstUnit[j][i].idx];
					hp[hpbarIdx].unitdir = j;
					hp[hpbarIdx].unitidx = i;
					hpbarIdx++;
				}

				DrawUnitTalk(dstUnit[j][i]);
			}
		}

		for (int i = 0; i < hpbarIdx; i++) {
			hp[i].check = false;
			hp[i].idx = -1;
		}

		int cnt;

		hp[0].idx = 0;

		// stack HP bars of units standing at the same x position
		for (int i = 0; i < hpbarIdx; i++) {
			if (hp[i].check)
				continue;

			 
			cnt = 0;
			for (int j = 0; j < hpbarIdx; j++) {
				if (j == i)
					continue;
				if (hp[j].check)
					continue;

				if (hp[j].dx == hp[i].dx) {
					cnt++;
					hp[j].check = true;
					hp[j].dy = cnt * 10;
					hp[j].idx = i;
				}
			}
		}

		 
		// Bars that point to leader i all take the largest unity among i and those bars, so a
		// stack keeps one common height.
		for (int i = 0; i < hpbarIdx; i++) {
			cnt = (int) hp[i].unity;

			for (int j = 0; j < hpbarIdx; j++) {
				if (hp[j].idx == i) {
					if (cnt < hp[j].unity)
						cnt = (int) hp[j].unity;
				}
			}
			for (int j = 0; j < hpbarIdx; j++) {
				if (hp[j].idx == i)
					hp[j].unity = cnt;
			}
		}

		for (int i = 0; i < hpbarIdx; i++) {
			DrawHPBar(i, dstUnit[hp[i].unitdir][hp[i].unitidx]);
		}
	};
	
	private void SetVsHitEff(int idx) {
		// Side 0 is hit on its right edge and side 1 on its left, at half the unit's height, with
		// a random rotation in 10-degree steps.
		if (idx == 0) {
			vsHitEff.set(vs_unit[idx].dx + vs_unit[idx].hx, vs_unit[idx].dy
					- vs_unit[idx].hy / 2, getRand(36) * 10);
		} else {
			vsHitEff.set(vs_unit[idx].dx - vs_unit[idx].hx, vs_unit[idx].dy
					- vs_unit[idx].hy / 2, getRand(36) * 10);
		}
		vsHitEff.v1 = getRand(2);
		main.PlaySnd(25 + getRand(2), false);
	}
	
}

package TalviRio;

import android.graphics.Rect;
import android.opengl.GLES10;

import ddd.engine.BasicAnimation;
import ddd.engine.EffectAnimation;
import ddd.engine.FXG_Animation;
import ddd.engine.graphics.TextureEx;

public class SCENE_Game {
	MainClass main;
	ImgProcess im;
	int WIDTH, HEIGHT;

	public MAP m;

	FXG_Animation[] unit_ani;

	TextureEx[] gameImg, iconImg, effectImg, grayIconImg, etcImg;
	TextureEx[][] unitImg, heroImg;
	TextureEx[] textTexture;

	OBJ_UNIT[][] unit;
	EffectAnimation[] ArrowHitEff, CloudEff, BackAni;
	EffectAnimation skillEff;
	public EffectAnimation effTutorial;
	BasicAnimation[] IconEff;

	int[] button, tick;
	Rect[] slotTouch, readySlot;
	Rect[] gameTouch, miniTouch;

	int[] tmpFrame;

	boolean[] haveUnit;
	int[] haveUnitNum, maxUnitNum;

	int miniTab;

	boolean heroTalk;
	int heroTalkIndex;

	double ex;
	public void DrawSlot(int xx){
		float maxTick, nowTick;
		for (int i = 0; i < main.ud.slotIndex; i++) {
			int yy = 88;
			int i1 = i * 78 + 49;
			if (main.ud.slot[i] == -1) {
				im.DrawTouch(gameImg[35], i1, 41, 51, slotTouch, i, 0);
			} else {

				maxTick = 1;
				if (main.ud.slot[i] < 49) {
					// Build time is the unit's base tick count scaled by a percentage picked by
					// the level in unitLv[56]. With a base of 300 and a rate of 80, it takes 240
					// frames.
					maxTick = staticValue.unit_status[main.ud.slot[i]][10] * (staticValue.skill_create_rate[main.ud.unitLv[56]]/100.0f);
				}
				nowTick = main.ud.slotTick[i];

				int tmpIdx = main.ud.slot[i];
				int gold =  staticValue.getUnitCreateGold(tmpIdx, main.ud.unitLv[tmpIdx]);
				im.DrawTouch(gameImg[36], i1, 43, 51, slotTouch, i, 0);

                boolean enable = true;
                if (main.ud.getGold() < gold) enable = false;

                if (tmpIdx < 49) {
					if (haveUnitNum[0] >= maxUnitNum[0]) enable = false;
					// While the slot is producing, the icon stays lit even if gold or the unit cap
					// would otherwise grey it.
					if (nowTick > -1) enable = true;
				}
				else {
					if (main.ud.slotTick[i] > 0) enable = false;
				}

                if (enable) im.Draw(iconImg[tmpIdx], i1 - 1, 42, 51);
                else im.Draw(grayIconImg[tmpIdx], i1 - 1, 42, 51);

                if (tmpIdx < 49) {

					if (haveUnit[tmpIdx]) im.Draw(grayIconImg[tmpIdx], i1 - 1, 42, 51);

					if (nowTick > -1) { //생산중일때
						im.SetBlend(2);
						// For the first tenth of the build time, the icon fades from alpha 1 to 0
						// and grows from 1x to 1.6x. With maxTick 240, this lasts 24 frames.
						if(nowTick < maxTick / 10.0f) { //깜빡거림
							GLES10.glColor4f(1, 1, 1, 1 - 1.0f / (maxTick / 10.0f) * nowTick);
							im.DrawRate(iconImg[tmpIdx], i1 - 1, 42, 1 + 0.6f / (maxTick / 10.0f) * nowTick, 51);
							GLES10.glColor4f(1, 1, 1, 1);
						} else {
							maxTick -= maxTick / 10.0f;
							nowTick -= maxTick / 10.0f;
							GLES10.glColor4f(0.5f, 0.5f, 0.5f, 1f);
							im.DrawImgSize(iconImg[tmpIdx], i1 - 1, 74, 35, 0, 64f - 64f / maxTick * nowTick, 64, 64f / maxTick * nowTick);
							GLES10.glColor4f(1, 1, 1, 1);
						}
						im.RestoreBlend();
						// Production advances once per drawn frame, so build time is measured in
						// frames.
						main.ud.slotTick[i]++;

						// This limit must match the maxTick formula above, or the bar and the
						// spawn would disagree.
						if (main.ud.slotTick[i] > staticValue.unit_status[tmpIdx][10] * (staticValue.skill_create_rate[main.ud.unitLv[56]]/100.0f)) {
							// Setting -1 returns the slot to idle before a free unit entry is
							// searched among the first 20.
							main.ud.slotTick[i] = -1;
							for (int j = 0; j < 20; j++) {
								if (unit[0][j].state == 0) {
									unit[0][j].UnitCreate(tmpIdx, 1, main.ud.unitLv[tmpIdx]);

									if (tmpIdx >= 20 && tmpIdx <= 24) haveUnit[tmpIdx] = true;
									if(tmpIdx >= 25) {
										// Hero data is indexed from 0, so hero index = unit index
										// - 25.
										if(staticValue.unit_female[tmpIdx - 25]) unit[0][j].setTalk(textDat.HERO_APPEAR[1][getRand(6)]);
										else unit[0][j].setTalk(textDat.HERO_APPEAR[0][getRand(6)]);
										haveUnit[tmpIdx] = true;
										init_vsFlag(0, tmpIdx - 25);
										heroTalk = true;
										heroTalkIndex = 0;
									}
									break;
								}
							}
						}
					}
				} else {
					if (main.ud.slotTick[i] > 0) {
						// Skills count their cooldown down, and the length depends on the skill
						// level. The countdown pauses while skillEff is playing.
						maxTick = (int) (staticValue.skill_attack_stat[tmpIdx - 49][main.ud.unitLv[tmpIdx] * 2 + 1]);
						nowTick = main.ud.slotTick[i];
						im.DrawImgSize(iconImg[tmpIdx], i1 - 1, yy + 64f / maxTick * nowTick - 78, 19, 0, 64f / maxTick * nowTick, 64, 64f - 64f / maxTick * nowTick);
						if (!skillEff.check) {
							if (main.ud.slotTick[i] > 0) main.ud.slotTick[i]--;
						}
					}
				}
				im.Draw(im.num[54], i1+3 - im.getNumWidth(43, gold)/2 - im.num[54].getWidth(), 65, 49);
				if (main.ud.getGold() >= gold) {
					im.DrawNum(43, gold, i1+3, 65, 30);
				} else {
					// The price turns red only when gold is short and the slot is not producing.
					if(nowTick > -1) {
						im.DrawNum(43, gold, i1+3, 65, 30);
					} else {
						GLES10.glColor4f(1, 0, 0, 1);
						im.DrawNum(43, gold, i1+3, 65, 30);
						GLES10.glColor4f(1, 1, 1, 1);
					}
				}
			}
		}
	}

	public void DrawUnitNumber(){
		int xx = 12, yy = 392;
		im.SetBlend(0);

		//보유 유닛
		if(haveUnitNum[0] > maxUnitNum[0]) {
			im.DrawNum(11, haveUnitNum[0], xx, yy, 10);
		} else {
			im.DrawNum(0, haveUnitNum[0], xx, yy, 10);
		}
		xx += im.getNumWidth(0, haveUnitNum[0])+2;
		im.Draw(im.num[10], xx, yy, 49);

		xx += 15;
		im.DrawNum(0, maxUnitNum[0], xx, yy, 10);



		// The right-side group is laid out right to left from x = 790, so each step subtracts its
		// width.
		xx = 790;
		//마왕성 유닛
		im.Draw(im.num[22], xx, yy, 50);
		xx -= im.num[22].getWidth() + 3;
		im.DrawNum(11, maxUnitNum[1], xx, yy, 20);
		xx -= im.getNumWidth(11, maxUnitNum[1])+2;
		im.Draw(im.num[21], xx, yy, 50);

		xx -= 15;
		im.DrawNum(11, maxUnitNum[1] - haveUnitNum[1], xx, yy, 20);

		im.RestoreBlend();
	}



	public void DrawCloud(){
		for (int i = 0; i < 3; i++) {
			if (CloudEff[i].check) {
				im.Draw(gameImg[CloudEff[i].v1], CloudEff[i].x, CloudEff[i].y, 19);
				if (CloudEff[i].angle > 0) {
					CloudEff[i].x += CloudEff[i].angle;
					// A cloud is removed once half its width has passed the screen edge. Idle
					// clouds respawn past the right edge at x 1000 to 1149.
					if (CloudEff[i].x > 800 + gameImg[CloudEff[i].v1].getWidth() / 2f) CloudEff[i].kill();
				}
				else {
					CloudEff[i].x += CloudEff[i].angle;
					if (CloudEff[i].x < 0 - gameImg[CloudEff[i].v1].getWidth() / 2f) CloudEff[i].kill();
				}
			} else {
				switch (i) {
					case 0:
						SetEffect(CloudEff, getRand(150) + 1000, 119, -1, 23, 1);
						break;
					case 1:
						SetEffect(CloudEff, getRand(150) + 1000, 161, -1.1f, 24, 1);
						break;
					case 2:
						SetEffect(CloudEff, getRand(150) + 1000, 250, -1.3f, 22, 1);
						break;
				}
			}
		}
	}

	public void DrawGold(){

		im.SetBlend(0);
		im.Draw(im.num[53], WIDTH/2+2 - im.getNumWidth(33, main.ud.getGold())/2, HEIGHT-27, 50);
		im.DrawNum(33, main.ud.getGold(), WIDTH/2+4, HEIGHT-28, 30);
		im.RestoreBlend();
	}

	public void DrawNameAndPauseButton(){

		im.DrawTouch(gameImg[39 + button[0]], 31, HEIGHT - 27, 51, gameTouch, 0, 20);

		im.Draw(textTexture[0], 62, HEIGHT-11, 33);
	}

	public void DrawReadyAppearUnit() {
		int x = 0;
		im.DrawImgSize(etcImg[37], 245, 335, 0, 0, 0, etcImg[37].getWidth(), etcImg[37].getHeight());
		int i,idx;
		// The first pass only measures the width: 30 per empty or regular entry and 70 per hero.
		// Half of it centres the row on x = 580.
		for (i = 0; i < 10; i++) {
			idx = m.getAppearUnit(i);
			if (idx == 255) {
				x += 30;
			} else if (idx < 25) {
				x += 30;
			} else {
				x += 70;
			}
		}
		x /= 2;
		int wx = x;

		x = 0;
		// Heroes are drawn in a pass before regular units, so regular units overlap them.
		for (i = 0; i < 10; i++) {
			idx = m.getAppearUnit(i);
			if (idx == 255) {
				x += 30;
			} else {
				if (idx >= 25) im.Draw_FXG(heroImg[idx - 25], 580-wx+x, 465, unit_ani[idx], tmpFrame[i]);
				if (idx < 25) x += 30;
				else x += 70;
			}
		}

		x = 0;
		for (i = 0; i < 10; i++) {
			idx = m.getAppearUnit(i);
			if (idx == 255) {
				x += 30;
			} else {
				if (idx < 25) im.Draw_FXG(unitImg[idx], 580-wx+x, 465, unit_ani[idx], tmpFrame[i]);
				if (idx < 25) x += 30;
				else x += 70;
			}
		}

		for (i = 0; i < 10; i++) {
			idx = m.getAppearUnit(i);
			if (idx == 255) ;
			else {
				tmpFrame[i]++;
				// When the end frame is reached, the animation loops back to its start frame.
				if (tmpFrame[i] == staticValue.UNIT_FRAME_WALK_ATTACK[idx][1]) {
					tmpFrame[i] = staticValue.UNIT_FRAME_WALK_ATTACK[idx][0];
				}
			}
		}
	}

	public void DrawReadyScreen(boolean buff, int y){
		int i, j, xx, yy, cnt, tmpx;
		if(buff) { //Unit buff
			im.Draw(gameImg[72], 171, y-11, 0);
			im.DrawTouch(gameImg[69], 23, y+29, 0, miniTouch, 0, 10);
			im.DrawTouch(gameImg[70], 22, y+103, 0, miniTouch, 1, 10);
			im.DrawTouch(gameImg[71], 22, y+177, 0, miniTouch, 2, 10);
			im.DrawTouch(gameImg[67], 22, y+300, 0, miniTouch, 3, 10);

			if(!main.ud.tutorial[2]) {
				if (miniTab == 0) effTutorial.set(235, 151, 20);
				else {
					effTutorial.kill();
				}
			}

			// A unit in state 4 that sits in none of the 10 slots falls back to state 3.
			for(i = 0; i < 54 ; i++) {
				if(main.ud.unit[i] == 4) {
					int cnt2 = -1;
					for(j = 0 ; j < 10 ; j++) {
						if(main.ud.slot[j] == i) {
							cnt2 = j;
							break;
						}
					}
					if(cnt2 == -1) main.ud.unit[i] = 3;
				}
			}
		} else {
			im.SetBlend(3);
			if(button[3] == 1 || BackAni[2].check) im.DrawRateXY(effectImg[27 + tick[1]], 143, y+300, 2.5f, 2, 51);
			else {
				switch (miniTab) {
					case 0:
						im.DrawRateXY(effectImg[27 + tick[1]], 98, y+29, 1.8f, 1.5f, 51);
						break;
					case 1:
						im.DrawRateXY(effectImg[27 + tick[1]], 97, y+103, 1.8f, 1.5f, 51);
						break;
					case 2:
						im.DrawRateXY(effectImg[27 + tick[1]], 97, y+177, 1.8f, 1.5f, 51);
						break;
					case 3:
						im.DrawRateXY(effectImg[27 + tick[1]], 97, y+177, 1.8f, 1.5f, 51);
						break;
				}
			}

			im.RestoreBlend();
		}

		// Tab 0 lists 25 units from 0, tab 1 lists 16 heroes from 25, and tab 2 lists 5 skills
		// from 49. Any other tab keeps the first range.
		int idx1 = 0, idx2 = 25;
		switch(miniTab) {
			case 0:
				idx1 = 0;
				idx2 = 25;
				break;
			case 1:
				idx1 = 25;
				idx2 = 16;
				break;
			case 2:
				idx1 = 49;
				idx2 = 5;
				break;
		}

		for(i = idx1, cnt = 0; i < idx1 + idx2; i++, cnt++) {
			// The grid has 8 columns. For example, cnt 9 goes to column 1, row 1.
			xx = cnt % 8 * 76 + 217;
			yy = y + 34 + cnt / 8 * 74;

			im.SetBlend(2);
			if (buff) {
				if(main.ud.unit[i] < 3) {
					//해금 안되있거나 생산 불가능한 유닛
					im.DrawTouch(gameImg[36], xx, yy, 51, readySlot, cnt, 0);

					GLES10.glColor4f(1, 1, 1, 1);
					im.Draw(grayIconImg[i], xx-1, yy-1, 51);
					im.Draw(gameImg[73], xx-1, yy-1, 51);
				} else {
					GLES10.glColor4f(1, 1, 1, 0.1f);
					im.DrawTouch(gameImg[36], xx, yy, 51, readySlot, cnt, 0);

					GLES10.glColor4f(1, 1, 1, 0.1f);
					im.Draw(iconImg[i], xx-1, yy-1, 51);
					GLES10.glColor4f(1, 1, 1, 1);
				}
			} else {
				if(main.ud.unit[i] == 3) {
					im.DrawTouch(gameImg[36], xx, yy, 51, readySlot, cnt, 0);
					GLES10.glColor4f(1, 1, 1, 1);
					im.Draw(iconImg[i], xx-1, yy-1, 51);

					tmpx = (im.getNumWidth(43, main.ud.unitLv[i]) + 26)/2 + 2;
					im.Draw(im.num[65], xx - tmpx , yy+25, 49);
					im.DrawNum(43, main.ud.unitLv[i], xx - tmpx + 26, yy+25,  10);
				}
			}
		}
		im.RestoreBlend();

		if(!buff) {
			for(i = 0; i < 10; i++) {
				if(IconEff[i].check) {
					im.Draw(gameImg[36],IconEff[i].x, IconEff[i].y, 51);
					im.Draw(iconImg[IconEff[i].idx], IconEff[i].x-1, IconEff[i].y-1, 51);

					IconEff[i].x += IconEff[i].mx;
					IconEff[i].y += IconEff[i].my;

					// On its last frame, the flying icon either fills its slot (category 1) or
					// sets the unit to state 3 (category 2).
					if(IconEff[i].frame == IconEff[i].maxFrame - 1) {
						if(IconEff[i].category == 1) {
							main.ud.slot[IconEff[i].dstIdx] = IconEff[i].idx;
							main.ud.slotReady[IconEff[i].dstIdx] = 0;
							main.ud.slotKind[IconEff[i].dstIdx] = IconEff[i].idxCategory;
						}
						else if(IconEff[i].category == 2) main.ud.unit[IconEff[i].dstIdx] = 3;

						IconEff[i].check = false;
					}
					IconEff[i].frame ++;
				}
			}

			tick[1]++;
			// tick[1] cycles 0 to 14, selecting effect frames 27 to 41.
			if(tick[1] > 14) tick[1] = 0;
		}
	}

	public void SetSkillDmgEffect(float x, float y, int dmg){
		// Only the first free of the 10 entries is used. When all are busy, no effect is shown.
		for(int k = 0 ; k < 10 ; k ++) {
			if(!ArrowHitEff[k].check) {
				ArrowHitEff[k].set(x, y - 30, 0);
				ArrowHitEff[k].frame = 0;
				ArrowHitEff[k].v1 = dmg;
				ArrowHitEff[k].v2 = 0;
				ArrowHitEff[k].angle = 0.5f;
				break;
			}
		}
	}

}

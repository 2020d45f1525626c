package TalviRio;
import android.opengl.GLES10;
import ddd.engine.EffectAnimation;
import ddd.engine.graphics.TextureEx;

public class SCENE_Game {
    long ago_vs_time;
    double angle;
    int attackDir;
    int attackPhase;
    int maxAttackPhase;
    int vsLoseNum;
    int vsWinNum;
    int vs_frame;
    int vs_guage;
    int vs_increase_sp;
    int vs_phase;
    int vs_phaseframe;
    boolean[] attack;
    int[] attackFrame;
    String[] GameStr;
    MainClass main;
    ImgProcess im;
    int WIDTH;
    int HEIGHT;
    TextureEx[] gameImg;
    TextureEx[] skillImg;
    TextureEx[] vsImg;
    TextureEx[] vsTextImg;
    OBJ_UNIT[][] unit;
    OBJ_UNIT[] vs_unit;
    EffectAnimation vsHitEff;
    EffectAnimation vsEff;
    EffectAnimation vsTouchEff;
    int[] vs_idx;
    int[] vs_unitIndex;

    public void DrawModeVS(float x, float y) {
        // 繪製武將對戰畫面
        int idx1 = vs_idx[0];
        int idx2 = vs_idx[1];
        // Text textures are built once on the first frame. vsTextImg[6] is later rebuilt with
        // GameStr[22] when the tug phase starts.
        if (vs_frame == 0) {
            // 第一格: 建立名稱、等級與屬性文字
            im.setTextSize(24);
            im.CreateTextOutLine(vsTextImg[0], staticValue.unit_name[idx1]);
            im.CreateTextOutLine(vsTextImg[1], staticValue.unit_name[idx2]);
            im.setTextSize(18);
            im.CreateTextOutLine(vsTextImg[2], "$30Lv." + vs_unit[0].lv);
            im.CreateTextOutLine(vsTextImg[3], "$30Lv." + vs_unit[1].lv);
            im.CreateTextOutLine(vsTextImg[4],
                    staticValue.HERO_ATTR_DESC[staticValue.HERO_ATTRIBUTE[vs_unit[0].idx - 25]]);
            im.CreateTextOutLine(vsTextImg[5],
                    staticValue.HERO_ATTR_DESC[staticValue.HERO_ATTRIBUTE[vs_unit[1].idx - 25]]);
            im.setTextSize(22);
            im.CreateTextOutLine(vsTextImg[6], GameStr[21]);
        } else if (vs_frame < 80) {
            // 開場補血
            vs_unit[0].plusHP((int) (vs_unit[0].MAXHP * 0.3F / 80.0F));
            vs_unit[0].SP = 0;
            vs_unit[1].plusHP((int) (vs_unit[1].MAXHP * 0.3F / 80.0F));
            vs_unit[1].SP = 0;
            if (vs_frame == 79) {
                main.PlaySnd(28, false);
            }
        } else if (vs_frame < 250) {
            vs_unit[0].waitAni();
            vs_unit[1].waitAni();
            // The first strike is decided once, at frame 159. Equal levels give unit 0 the first
            // attack.
            if (vs_frame == 159) {
                // 等級較高者先攻
                if (vs_unit[1].lv > vs_unit[0].lv) {
                    attack[1] = true;
                } else {
                    attack[0] = true;
                }
                attackPhase = 0;
                vs_phase = 1;
            }
        } else {
            for (int i = 0; i < 2; i++) {
                if (attack[i]) {
                    // The attacker idles for 30 frames before action 48 starts.
                    if (attackFrame[i] >= 30) {
                        vs_unit[i].setAction(48);
                        attack[i] = false;
                        attackFrame[i] = 0;
                        vs_unit[i].setTalk(textDat.VS_ATTACK[staticValue.getRand(6)]);
                    } else {
                        vs_unit[i].waitAni();
                    }
                    attackFrame[i]++;
                } else {
                    // States 4, 8 and 9 keep their own animation; all other states fall back to
                    // idle.
                    switch (vs_unit[i].state) {
                        case 4:
                        case 8:
                        case 9:
                            break;
                        default:
                            vs_unit[i].waitAni();
                            break;
                    }
                }
            }
        }
        im.Draw(vsImg[0], WIDTH / 2 + x, HEIGHT / 2 + y, 51);
        im.Draw(vsTextImg[0], 40.0F + x, 99.0F + y, 33);
        im.Draw(vsTextImg[2], 40.0F + x + vsTextImg[0].getWidth(), 99.0F + y, 33);
        im.Draw(vsTextImg[4], 40.0F + x, 94.0F + y, 0);
        im.Draw(vsTextImg[1], 757.0F + x - vsTextImg[3].getWidth(), 99.0F + y, 34);
        im.Draw(vsTextImg[3], 757.0F + x, 99.0F + y, 34);
        im.Draw(vsTextImg[5], 757.0F + x, 94.0F + y, 18);
        if (vs_phase == 2) {
            // 拔河階段文字閃爍
            if (vs_frame % 20 < 10) {
                im.Draw(vsTextImg[6], WIDTH / 2 + x, 458.0F + y, 51);
            }
        } else {
            im.Draw(vsTextImg[6], WIDTH / 2 + x, 458.0F + y, 51);
        }
        // HP / SP 條
        im.DrawRateXY(vsImg[1], 347.0F + x, 40.0F + y,
                1.0F / vs_unit[0].MAXHP * vs_unit[0].HP, 1.0F, 18);
        im.DrawRateXY(vsImg[2], 347.0F + x, 54.0F + y,
                1.0F / vs_unit[0].MAXSP * vs_unit[0].SP, 1.0F, 18);
        im.DrawRateXY(vsImg[1], 451.0F + x, 40.0F + y,
                1.0F / vs_unit[1].MAXHP * vs_unit[1].HP, 1.0F, 17);
        im.DrawRateXY(vsImg[2], 451.0F + x, 54.0F + y,
                1.0F / vs_unit[1].MAXSP * vs_unit[1].SP, 1.0F, 17);
        int i;
        for (i = 0; i < 2; i++) {
            // Returns before drawing and before vs_frame and vs_phaseframe advance, so this call
            // shows no units.
            if (vs_phase == 1 && !vs_unit[i].getAlive()) {
                vs_phase = 6;
                vs_phaseframe = 0;
                return;
            }
            // 對手閃避判定
            boolean ret = false;
            // The dodge roll happens one frame before the hit frame. Action 43 then sets
            // check[43], and the hit check below skips a defender with check[43] set.
            if (vs_unit[i].state == 8 && vs_unit[i].preGetAttackFrame()) {
                ret = true;
            }
            // 7% chance per attack frame.
            if (ret && getRand(100) < 7) {
                main.PlaySnd(27, false);
                if (i == 0) {
                    vs_unit[1].setTalk(textDat.VS_DODGE[staticValue.getRand(6)]);
                    vs_unit[1].setAction(43);
                } else {
                    vs_unit[0].setTalk(textDat.VS_DODGE[staticValue.getRand(6)]);
                    vs_unit[0].setAction(43);
                }
            }
            // 命中判定
            ret = false;
            if (vs_unit[i].state == 8) {
                if (vs_unit[i].getAttackFrame()) {
                    ret = true;
                }
            } else if (vs_unit[i].state == 9
                    && vs_unit[i].frame == staticValue.HERO_SPECIAL_ATTACK[vs_unit[i].idx - 25][3]) {
                ret = true;
            }
            if (ret) {
                if (i == 0) {
                    if (vs_unit[1].check[43] == 0) {
                        vs_unit[1].setTalk(textDat.VS_HIT[staticValue.getRand(6)]);
                        vs_unit[1].hit(true, 0, vs_unit[0]);
                        SetVsHitEff(1);
                    }
                } else if (vs_unit[0].check[43] == 0) {
                    vs_unit[0].setTalk(textDat.VS_HIT[staticValue.getRand(6)]);
                    vs_unit[0].hit(true, 0, vs_unit[1]);
                    SetVsHitEff(0);
                }
            }
            // Tick 14 of action 47 ends a strike. Turns alternate until attackPhase reaches
            // maxAttackPhase, then the tug phase starts.
            if (vs_phase == 1 && vs_unit[i].check[47] > 0 && vs_unit[i].tick[47] == 14) {
                attackPhase++;
                if (attackPhase < maxAttackPhase) {
                    // 換對方攻擊
                    if (i == 0) {
                        attackDir = 1;
                    } else {
                        attackDir = 0;
                    }
                    attack[attackDir] = true;
                    attackFrame[attackDir] = 0;
                } else {
                    // 進入拔河階段
                    vs_phase = 2;
                    vs_phaseframe = 0;
                    im.setTextSize(33);
                    im.CreateTextOutLine(vsTextImg[6], "$02" + GameStr[22]);
                    vs_unit[0].setAction(45);
                    vs_unit[1].setAction(45);
                    main.PlaySnd(29, false);
                }
            }
            // In phase 5 the match ends when action 47 reaches tick 14.
            if (vs_phase == 5 && vs_unit[i].check[47] > 0 && vs_unit[i].tick[47] == 14) {
                vs_phase = 6;
                vs_phaseframe = 0;
            }
        }
        if (vs_phase == 2) {
            vs_unit[0].attackAni();
            vs_unit[1].attackAni();
        }
        // 攻擊中的武將畫在上層
        if (vs_unit[0].state != 8 && vs_unit[0].state != 9) {
            DrawUnit(0, vs_unit[0]);
            DrawUnit(0, vs_unit[1]);
            DrawHeroSpecialPic(vs_unit[0]);
            DrawHeroSpecialPic(vs_unit[1]);
        } else {
            DrawUnit(0, vs_unit[1]);
            DrawUnit(0, vs_unit[0]);
            DrawHeroSpecialPic(vs_unit[1]);
            DrawHeroSpecialPic(vs_unit[0]);
        }
        // Greetings come at frame 140 from unit 0 and at frame 200 from unit 1. For the same hero
        // only unit 0 speaks.
        if (vs_frame == 140) {
            if (vs_unit[1].idx == vs_unit[0].idx) {
                vs_unit[0].setTalk(textDat.VS_SAMEHERO[staticValue.getRand(6)]);
            } else {
                vs_unit[0].setTalk(textDat.VS_HELLO[vs_unit[0].idx - 25]);
            }
        }
        if (vs_frame == 200 && vs_unit[1].idx != vs_unit[0].idx) {
            vs_unit[1].setTalk(textDat.VS_HELLO[vs_unit[1].idx - 25]);
        }
        DrawUnitTalk(vs_unit[0]);
        DrawUnitTalk(vs_unit[1]);
        if (vsHitEff.check) {
            im.SetBlend(3);
            // The hit flash lasts 10 frames, scaling from 1.5 to 1.95.
            if (vsHitEff.frame < 10) {
                im.DrawRotateRate(gameImg[vsHitEff.v1 + 33], vsHitEff.x, vsHitEff.y,
                        vsHitEff.angle, 1.5F + vsHitEff.frame * 0.05F, 51);
            } else {
                vsHitEff.kill();
            }
            im.RestoreBlend();
            vsHitEff.frame++;
        }
        // The vs_phase != 6 guard makes each KO count once in vsWinNum or vsLoseNum. The count
        // waits for the survivor's action 47 to reach tick 14.
        if (vs_unit[0].HP == 0 || vs_unit[1].HP == 0) {
            if (vs_unit[0].HP == 0) {
                if (vs_unit[1].check[47] > 0 && vs_unit[1].tick[47] == 14 && vs_phase != 6) {
                    vs_phase = 6;
                    vs_phaseframe = 0;
                    vsLoseNum++;
                }
            } else if (vs_unit[0].check[47] > 0 && vs_unit[0].tick[47] == 14 && vs_phase != 6) {
                vs_phase = 6;
                vs_phaseframe = 0;
                vsWinNum++;
            }
        }
        // Frames 80 to 99 show vsImg[3] at full size. Frames 100 to 120 then enlarge and fade it.
        if (vs_frame >= 80 && vs_frame < 100) {
            im.Draw(vsImg[3], WIDTH / 2, HEIGHT / 2, 51);
        }
        if (vs_frame >= 100 && vs_frame <= 120) {
            // 放大淡出
            im.SetBlend(2);
            // Alpha falls by 1/30 per frame, so at frame 120 it is 1/3 and the scale is 7.
            GLES10.glColor4f(1.0F, 1.0F, 1.0F, 1.0F - 0.033333335F * (vs_frame - 100));
            im.DrawRate(vsImg[3], WIDTH / 2, HEIGHT / 2, 1.0F + 0.3F * (vs_frame - 100), 51);
            GLES10.glColor4f(1.0F, 1.0F, 1.0F, 1.0F);
            im.RestoreBlend();
        }
        switch (vs_phase) {
            case 2:
                {
                    // 拔河: 量表持續往對方推
                    if (vs_frame % 2 == 0) {
                        // The gauge drifts negative by 4 every other frame. Without other input,
                        // it goes from 0 to -200 in 100 frames.
                        vs_guage -= 4;
                        vs_unit[0].dx -= 4.0F;
                        vs_unit[1].dx -= 4.0F;
                    }
                    // At +200 or beyond, unit 0 wins the tug; at -200 or beyond, unit 1 wins.
                    // vs_increase_sp is a tenth of the winner's missing SP.
                    if (vs_guage >= 200 || vs_guage <= -200) {
                        if (vs_guage > 0) {
                            vs_increase_sp = (vs_unit[0].MAXSP - vs_unit[0].SP) / 10;
                            vsWinNum++;
                        } else {
                            vs_increase_sp = (vs_unit[1].MAXSP - vs_unit[1].SP) / 10;
                            vsLoseNum++;
                        }
                        main.PlaySnd(30, false);
                        vs_phase = 3;
                        vs_phaseframe = 0;
                    }
                    im.SetBlend(3);
                    // Five skill images cycle, with the two sides offset by 2 frames.
                    im.DrawRotateRateXY(skillImg[vs_frame % 5], WIDTH / 2 + 140 + vs_guage,
                            290.0F, -90.0F, 2.0F, 2.5F, 35);
                    im.DrawRotateRateXY(skillImg[(vs_frame + 2) % 5], WIDTH / 2 - 140 + vs_guage,
                            290.0F, 90.0F, 2.0F, 2.5F, 35);
                    if (vsTouchEff.check) {
                        if (vsTouchEff.frame < 20) {
                            // The touch flash fades from 1 to 0.05 over 20 frames.
                            im.glColor4fDodge(1.0F - 0.05F * vsTouchEff.frame);
                            im.DrawRotateRate(vsImg[4], WIDTH / 2 + vs_guage, 290.0F,
                                    vs_frame % 18 * 40.0F, 1.0F + vsTouchEff.frame * 0.05F, 51);
                            im.glColor4fDodge(1.0F);
                            vsTouchEff.frame++;
                        } else {
                            vsTouchEff.kill();
                        }
                    } else {
                        im.DrawRotate(vsImg[4], WIDTH / 2 + vs_guage, 290.0F,
                                vs_frame % 18 * 20.0F, 51);
                    }
                    // Opening burst, scaled from 1 up to 20 over the first 20 frames of the phase.
                    if (vs_phaseframe < 20) {
                        im.DrawRotateRate(vsImg[4], WIDTH / 2, 290.0F, 0.0F,
                                1.0F + vs_phaseframe, 51);
                    }
                    im.RestoreBlend();
                    break;
                }
            case 3:
                // 勝方集氣後發動特殊攻擊
                if (vs_guage > 0) {
                    // Adds one tenth per frame until phaseframe 9. Truncation can leave a
                    // shortfall, which the fill at 9 covers. Example: MAXSP 105 from 0 gives 10
                    // per frame, 90 after 9 frames, then 105.
                    vs_unit[0].plusSP(vs_increase_sp);
                } else {
                    vs_unit[1].plusSP(vs_increase_sp);
                }
                if (vs_phaseframe == 9) {
                    if (vs_guage > 0) {
                        if (vs_unit[0].SP < vs_unit[0].MAXSP) {
                            vs_unit[0].SP = vs_unit[0].MAXSP;
                        }
                    } else if (vs_unit[1].SP < vs_unit[1].MAXSP) {
                        vs_unit[1].SP = vs_unit[1].MAXSP;
                    }
                    if (vs_guage > 0) {
                        // The winner runs action 9 (special attack). The loser runs action 4 with
                        // maxTick[2] 300. The turn loop leaves state 4 alone, and the state is
                        // copied back at the end.
                        vs_unit[0].runAnimation(true, 9, 0L);
                        vs_unit[0].SP = 0;
                        vs_unit[1].runAnimation(true, 4, 0L);
                        vs_unit[1].maxTick[2] = 300;
                        vs_unit[0].setTalk(textDat.VS_SPECIAL_ATTACK[staticValue.getRand(6)]);
                    } else {
                        vs_unit[1].runAnimation(true, 9, 0L);
                        vs_unit[1].SP = 0;
                        vs_unit[0].runAnimation(true, 4, 0L);
                        vs_unit[0].maxTick[2] = 300;
                        vs_unit[1].setTalk(textDat.VS_SPECIAL_ATTACK[staticValue.getRand(6)]);
                    }
                    vs_phase = 5;
                    vs_phaseframe = 0;
                }
                break;
            case 5:
                {
                    im.SetBlend(3);
                    if (vs_phaseframe < 20) {
                        im.DrawRotateRate(vsImg[4], WIDTH / 2, 290.0F, 0.0F,
                                1.0F + vs_phaseframe, 51);
                    }
                    im.RestoreBlend();
                    break;
                }
            case 6:
                // 對戰結束
                if (vs_phaseframe == 1) {
                    // Both still alive means a draw. The speaker is chosen by the gauge sign.
                    if (vs_unit[0].HP > 0 && vs_unit[1].HP > 0) {
                        if (vs_guage > 0) {
                            vs_unit[0].setTalk(textDat.VS_DRAW[staticValue.getRand(6)]);
                        } else {
                            vs_unit[1].setTalk(textDat.VS_DRAW[staticValue.getRand(6)]);
                        }
                    } else if (vs_unit[0].HP > 0) {
                        vs_unit[0].setTalk(textDat.VS_WIN[staticValue.getRand(6)]);
                    } else {
                        vs_unit[1].setTalk(textDat.VS_WIN[staticValue.getRand(6)]);
                    }
                }
                // 120 frames after the end, results go back to the field units. dx is kept, dy is
                // reset to 374, and vs_status is set to 100.
                if (vs_phaseframe > 120) {
                    // 將對戰結果寫回場上武將
                    float[] tmp = new float[4];
                    vs_unit[0].dy += 30.0F;
                    vs_unit[1].dy += 30.0F;
                    tmp[0] = unit[0][vs_unitIndex[0]].dx;
                    tmp[1] = unit[0][vs_unitIndex[0]].dy;
                    tmp[2] = unit[1][vs_unitIndex[1]].dx;
                    tmp[3] = unit[1][vs_unitIndex[1]].dy;
                    for (i = 0; i < 2; i++) {
                        unit[i][vs_unitIndex[i]].HP = vs_unit[i].HP;
                        unit[i][vs_unitIndex[i]].SP = vs_unit[i].SP;
                        unit[i][vs_unitIndex[i]].state = vs_unit[i].state;
                        // States 4 and 11 restart their animations on the field unit with the
                        // duel's timers, so they continue where the duel left them.
                        if (unit[i][vs_unitIndex[i]].state == 4) {
                            unit[i][vs_unitIndex[i]].runAnimation(true, 4, 0L);
                            unit[i][vs_unitIndex[i]].tick[2] = vs_unit[i].tick[2];
                            unit[i][vs_unitIndex[i]].maxTick[2] = vs_unit[i].maxTick[2];
                        }
                        if (unit[i][vs_unitIndex[i]].state == 11) {
                            unit[i][vs_unitIndex[i]].runAnimation(true, 11, 0L);
                            unit[i][vs_unitIndex[i]].tick[9] = vs_unit[i].tick[9];
                        }
                    }
                    unit[0][vs_unitIndex[0]].dx = tmp[0];
                    unit[0][vs_unitIndex[0]].dy = 374.0F;
                    unit[1][vs_unitIndex[1]].dx = tmp[2];
                    unit[1][vs_unitIndex[1]].dy = 374.0F;
                    unit[0][vs_unitIndex[0]].vs_status = 100;
                    unit[1][vs_unitIndex[1]].vs_status = 100;
                    vsEff.kill();
                    // Records when this duel ended.
                    ago_vs_time = System.currentTimeMillis();
                    SetNextMiniScene(0);
                }
                break;
            default:
                break;
        }
        // Each call is one frame; every frame threshold above relies on both counters advancing
        // once per call.
        DrawUnitPlay(0, vs_unit[0]);
        DrawUnitPlay(1, vs_unit[1]);
        vs_frame++;
        vs_phaseframe++;
    }
}

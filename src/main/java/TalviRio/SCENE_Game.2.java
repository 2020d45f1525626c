package TalviRio;
import android.graphics.Rect;
import ddd.engine.EffectAnimation;
import ddd.engine.FXG_Animation;
import ddd.engine.IDA_Format;
import ddd.engine.graphics.TextureEx;

import javax.microedition.khronos.opengles.GL10;

/**
 * Game scene state. Load() builds its textures one step per call, and setStage() resets all
 * per-stage state before a map starts.
 */
public class SCENE_Game {
    private final int charIdx[];
    MainClass main;
    ImgProcess im;
    int backNo;
    TextureEx[] cashImg;
    TextureEx[] gameImg;
    TextureEx[] effectImg;
    TextureEx[] grayIconImg;
    TextureEx[] etcImg;
    TextureEx[] vsImg;
    public int miniSceneStatus;

    int slotScrollX;
    public MAP m;
    int nowWave;
    int nowWaveTurn;
    long phase_cloud;
    int button[];
    boolean bArrowEffect[];
    int ArrowEffectFrame[];
    int yubi_frame;
    long yubi_time;
    long[] yubi_delay;
    int yubi_state;
    int yubi_start_frame;
    int yubi_last_frame;
    boolean yubi_fire;
    int arrMapPattern[];
    boolean bossAppear;
    int bossLevel;
    EffectAnimation turnChangeEff;
    int lastMapScore;
    int agoCombo;
    boolean appearEscape;
    boolean appearDoorRepair;
    int appearDoorRepairHP;
    int appearEscapeCnt;
    int appearEscapeMax;
    boolean doorRepairAni;
    EffectAnimation vsEff;
    OBJ_UNIT unit[][];
    boolean autoBotAttack;
    long ago_appear_enemy_hero;
    FXG_Animation chosun_att;
    int enemy_create_idx;
    TextureEx textTexture[];
    boolean turnChange;
    boolean bVsEffClick;
    TextureEx skillImg[];
    EffectAnimation BackAni[];
    EffectAnimation ArrowEff[];
    TextureEx backImg[];
    int moveIdx;
    boolean moveArrow;
    boolean moveSlot;
    int moveSlotIdx, moveSlotFrame;
    TextureEx yubiImg[];
    TextureEx autobotImg[];
    TextureEx autobotImg2[];
    public int miniScene;
    EffectAnimation CloudEff[];
    long comboMaxTime;
    int tick[];
    structDoor door;
    boolean mainBuff;
    long plusMoney, bonusMoney, minusMoney, minusScore;
    EffectAnimation ClickEff[];
    structArrow arrow[];
    EffectAnimation SolEff[];
    EffectAnimation StoneEff[];
    EffectAnimation AttackEff[];
    EffectAnimation ArrowHitEff[];

    FXG_Animation yubi, autobot;
    long phase;
    int enemy_create_time;
    int enemyHaveNum;
    boolean tutorial;
    boolean tutorial2;
    int tutorial_frame;
    TextureEx iconImg[];
    EffectAnimation vsTouchEff;
    TextureEx textureCharater;
    TextureEx textureChar2;
    int touchPressFrame;
    int vsWinNum, vsLoseNum;
    double ex;
    long comboTime;
    TextureEx[] unitImg[];
    TextureEx[] unitDescImg;
    int combo;
    int comboTick;
    FXG_Animation unit_ani[];
    boolean saveGameScreen;
    boolean saveGameScreen_viewPortChange;
    TextureEx[] heroImg[];
    TextureEx[] chosunAttImg;
    boolean powerAttack;

    boolean heroTalk;
    int heroTalkIndex;
    boolean unitTalk;
    int unitTalkFrame;
    long powerAttackCombo;
    int clearGrade;
    Rect slotTouch[];
    int maxPatternCnt;
    int[] haveUnitNum;
    int[] maxUnitNum;
    boolean[] haveUnit;
    String[] GameStr;
    EffectAnimation escapeAniEff, plusArmyEff;
    EffectAnimation doorRepairEff;
    boolean touchPress;
    EffectAnimation attackChangeEff;
    EffectAnimation gamePlayStartEff;
    EffectAnimation generalAppearEff;
    EffectAnimation appearEnemyHeroEff;
    EffectAnimation ComboBackEff;
    boolean restart;
    IDA_Format ida_char, ida_char2;
    public EffectAnimation effTutorial;
    public EffectAnimation effTouchScreen;

    /**
     * Drives the yubi animation. With bSet it picks the frame range for state and restarts at its
     * first frame. Otherwise it adds elspedTime and steps at most one frame once
     * yubi_delay[yubi_state] has passed. A state outside 0 to 4 keeps the previous range.
     */
    public void yubi_run (boolean bSet, int state, long elspedTime) {
        if (bSet) {
            switch (state) {
            case 0:
                yubi_start_frame = 29;
                yubi_last_frame = 52;
                break;
            case 1:
                yubi_start_frame = 0;
                yubi_last_frame = 16;
                break;
            case 2:
                yubi_start_frame = 17;
                yubi_last_frame = 21;
                break;
            case 3:
                yubi_start_frame = 22;
                yubi_last_frame = 28;
                break;
            case 4:
                yubi_start_frame = 0;
                yubi_last_frame = 28;
                break;
            }
            yubi_state = state;
            yubi_frame = yubi_start_frame;
        } else {
            yubi_time += elspedTime;
            // The leftover time is dropped on each step, so a long elspedTime still advances only
            // one frame.
            if (yubi_time >= yubi_delay[yubi_state]) {
                yubi_time = 0;
                yubi_frame++;
                // State 4 starts the arrow move (moveIdx 0) on the call that reaches frame 17.
                if (yubi_state == 4) {
                    if (yubi_frame == 17) {
                        moveIdx = 0;
                        moveArrow = true;
                    }
                }

                // Chain at the end of a range: 1 goes to 2 only if yubi_fire is set, otherwise it
                // holds on its last frame. 2 goes to 3, 3 and 4 go to 0, and state 0 loops over
                // its own range.
                if (yubi_frame >= yubi_last_frame) {
                    switch (yubi_state) {
                    case 1:
                        if (yubi_fire == true) {
                            yubi_fire = false;
                            yubi_run(true, 2, 0);
                        } else {
                            yubi_frame = yubi_last_frame;
                        }
                        break;
                    case 2:
                        yubi_run(true, 3, 0);
                        break;
                    case 3:
                    case 4:
                        yubi_run(true, 0, 0);
                        break;
                    default:
                        yubi_frame = yubi_start_frame;

                    }
                }
            }
        }
    }

    /**
     * Staged loader that does one step per idx. Steps 7 to 13 load positions into the arrays that
     * steps 0 to 6 filled, and step 14 binds each array to its element 0.
     */
    public void Load(GL10 unused, int idx) {
        switch(idx) {
        case 0:
            im.LoadImg(gameImg, R.raw.game, 0, 1, 0);
            break;
        case 1:
            im.LoadImg(iconImg, R.raw.game, 1, 1, 0);
            break;
        case 2:
            im.LoadImg(effectImg, R.raw.game, 2, 1, 0);
            break;
        case 3:
            im.LoadImg(grayIconImg, R.raw.game, 3, 1, 0);
            break;
        case 4:
            im.LoadImg(etcImg, R.raw.game, 4, 1, 0);
            break;
        case 5:
            im.LoadImg(skillImg, R.raw.game, 5, 1, 0);
            break;
        case 6:
            im.LoadImg(vsImg, R.raw.game, 6, 1, 0);
            break;
        case 7:
            im.LoadPos(gameImg, R.raw.game_00);
            break;
        case 8:
            im.LoadPos(iconImg, R.raw.game_01);
            break;
        case 9:
            im.LoadPos(effectImg, R.raw.game_02);
            break;
        case 10:
            im.LoadPos(grayIconImg, R.raw.game_03);
            break;
        case 11:
            im.LoadPos(etcImg, R.raw.game_04);
            break;
        case 12:
            im.LoadPos(skillImg, R.raw.game_05);
            break;
        case 13:
            im.LoadPos(vsImg, R.raw.game_06);
            break;
        case 14:
            TextureEx.setTexture(iconImg, iconImg[0]);
            TextureEx.setTexture(gameImg, gameImg[0]);
            TextureEx.setTexture(effectImg, effectImg[0]);
            TextureEx.setTexture(grayIconImg, grayIconImg[0]);
            TextureEx.setTexture(etcImg, etcImg[0]);
            TextureEx.setTexture(skillImg, skillImg[0]);
            TextureEx.setTexture(vsImg, vsImg[0]);

            break;
        case 15:
            im.Load_FXG_Binary(yubiImg, yubi , R.raw.yubi);
            im.Load_FXG_Binary(autobotImg, autobot,R.raw.autobot);
            break;
        case 16:
            im.Load_FXG_Binary(chosunAttImg, chosun_att, R.raw.chosun_att);
            chosun_att.SetHotspot(-104, -169);
            // Steps 17 to 25 read ida_char, ida_char2 and their textures, which are loaded here.
            ida_char.Load(main.mContext, main, R.raw.total_char, textureCharater);
            ida_char2.Load(main.mContext, main, R.raw.lastboss, textureChar2);

//          cash
            im.SetIDATexture(ida_char, cashImg, textureCharater, 364, 12);

//            autobot2
            im.SetIDATexture(ida_char, autobotImg2, textureCharater, 376, 5);

            // Offsets follow the two sets above: cash uses 364 to 375 (12 entries), autobot2 uses
            // 376 to 380 (5), so 364 + 17 = 381 is the first index after them.
            im.SetIDAtoTexture(ida_char, cashImg, textureCharater, 364 + 17, 1, 13);

            break;
        case 17:
//            unit, hero
            for (int i = 0; i < 5; i++) {
                // Units 0 to 24 load in five batches of five. R.raw.unit0 + i assumes the unit
                // resources have consecutive ids.
                im.Load_FXG_Binary2(ida_char, charIdx[i], textureCharater, unitImg[i], unit_ani[i], R.raw.unit0 + i);
                unit_ani[i].SetHotspot(-56, -84);
            }
            break;
        case 18:
            for (int i = 5; i < 10; i++) {
                im.Load_FXG_Binary2(ida_char, charIdx[i], textureCharater, unitImg[i], unit_ani[i], R.raw.unit0 + i);
                unit_ani[i].SetHotspot(-56, -84);
            }
            break;
        case 19:
            for (int i = 10; i < 15; i++) {
                im.Load_FXG_Binary2(ida_char, charIdx[i], textureCharater, unitImg[i], unit_ani[i], R.raw.unit0 + i);
                unit_ani[i].SetHotspot(-56, -84);
            }

            break;
        case 20:
            for (int i = 15; i < 20; i++) {
                im.Load_FXG_Binary2(ida_char, charIdx[i], textureCharater, unitImg[i], unit_ani[i], R.raw.unit0 + i);
                unit_ani[i].SetHotspot(-56, -84);
            }

            break; 
        case 21:
            for (int i = 20; i < 25; i++) {
                im.Load_FXG_Binary2(ida_char, charIdx[i], textureCharater, unitImg[i], unit_ani[i], R.raw.unit0 + i);
                unit_ani[i].SetHotspot(-56, -84);
            }
            break;
        case 22:
            for (int i = 0; i < 5; i++) {
                // Heroes use unit_ani and charIdx from index 25 upward, but heroImg from 0. For
                // example, hero 3 maps to unit_ani[28] and resource unit0 + 28.
                im.Load_FXG_Binary2(ida_char, charIdx[i + 25], textureCharater, heroImg[i], unit_ani[25 + i],25 + i + R.raw.unit0);
                unit_ani[25 + i].SetHotspot(-104, -169);
            }

            break;
        case 23:
            for (int i = 5; i < 10; i++) {
                im.Load_FXG_Binary2(ida_char, charIdx[i + 25], textureCharater, heroImg[i], unit_ani[25 + i],25 + i + R.raw.unit0);
                unit_ani[25 + i].SetHotspot(-104, -169);
            }

            break;
        case 24:
            for (int i = 10; i < 15; i++) {
                im.Load_FXG_Binary2(ida_char, charIdx[i + 25], textureCharater, heroImg[i], unit_ani[25 + i],25 + i + R.raw.unit0);
                unit_ani[25 + i].SetHotspot(-104, -169);
            }
            break;
        case 25:
            for (int i = 15; i < 17; i++) {
                // Only hero 16 (unit_ani[41]) comes from ida_char2 and textureChar2. All others
                // use ida_char.
                if (i < 16) {
                    im.Load_FXG_Binary2(ida_char, charIdx[i + 25], textureCharater, heroImg[i], unit_ani[25 + i],25 + i + R.raw.unit0);
                } else {
                    im.Load_FXG_Binary2(ida_char2, charIdx[i + 25], textureChar2, heroImg[i], unit_ani[25 + i],25 + i + R.raw.unit0);
                }
                unit_ani[25 + i].SetHotspot(-104, -169);
            }
            break;
        }
    }

    public void Delete() {
    }

    /**
     * Resets every per-stage counter, effect and slot before play on map m.idx. Map 50 gets its
     * own background, unit cap and title.
     */
    public void setStage() {
        if (m.idx == 50) {
            backNo = 3;
        } else {
            backNo = MAP.MAP_INFO[m.idx][6];
        }
        touchPress = false;
        touchPressFrame = 0;
        comboTick = 0;
        combo = 0;
        powerAttackCombo = 0;
        agoCombo = 1;
        comboMaxTime = 120;
        powerAttack = false;
        comboTime = 0;
        enemy_create_idx = 0;
        enemy_create_time = 0;
        phase = 0;
        haveUnitNum[0] = 0;
        haveUnitNum[1] = 0;
        maxUnitNum[0] = staticValue.skill_supply[main.ud.unitLv[57]];
        maxPatternCnt = 0;
        nowWaveTurn = 0;
        nowWave = 0;
        if (m.idx == 50) {
            // maxPatternCnt was set to 0 just above, so this gives (0 + 1) * 20 + 1 = 21.
            maxUnitNum[1] = (maxPatternCnt + 1) * 20 + 1;
        } else {
            maxUnitNum[1] = m.getMaxCreate();
        }
        door.setGrade();

        for (int i = 0; i < 20; i++) {
            unit[0][i].state = 0;
            unit[1][i].state = 0;
        }
        for (int i = 0; i < 30; i++) {
            arrow[i].check = false;
        }

        for (int i = 0; i < 30; i++) {
            bArrowEffect[i] = false;
            ArrowEffectFrame[i] = 0;
        }

        ComboBackEff.kill();
        vsTouchEff.kill();
        gamePlayStartEff.kill();
        doorRepairEff.kill();
        plusArmyEff.kill();
        escapeAniEff.kill();
        EffectAnimation.init(ArrowHitEff);
        EffectAnimation.init(ArrowEff);
        EffectAnimation.init(SolEff);
        EffectAnimation.init(StoneEff);
        EffectAnimation.init(CloudEff);
        EffectAnimation.init(AttackEff);
        EffectAnimation.init(ClickEff);

        for (int i = 0; i < 10; i++) {
            tick[i] = 0;
        }

        slotScrollX = 0;

        for (int i = 0; i < 50; i++) {
            haveUnit[i] = false;
        }

        // Every setTextSize here is paired with restoreTextSize, so later text keeps the previous
        // size.
        im.setTextSize(18);

        im.CreateTextTexture(unitDescImg[10], GameStr[0], 10);
        im.CreateTextTexture(unitDescImg[11], GameStr[1], 10);
        im.CreateTextTexture(unitDescImg[12], GameStr[2], 10);
        im.CreateTextTexture(unitDescImg[13], GameStr[3], 10);
        im.CreateTextTexture(unitDescImg[14], GameStr[4], 10);

        im.restoreTextSize();
        im.setTextSize(23);

        turnChangeEff.kill();
        if (m.idx == 50) {
            // nowWave was reset above, so the title always reads Wave.1 at stage start.
            im.CreateTextTexture(textTexture[0], GameStr[5] + "$29Wave." + (nowWave + 1), 10);
        } else {
            im.CreateTextTexture(textTexture[0], "$00" + MAP.map_name[m.idx] + "$29Lv" + MAP.MAP_INFO[m.idx][5], 10);
        }
        im.restoreTextSize();

        im.LoadImg(backImg, R.raw.back, backNo, 1, 0);
        // R.raw.back_00 + backNo assumes the position files have consecutive ids in the same order
        // as the images in R.raw.back.
        im.LoadPos(backImg, R.raw.back_00 + backNo);

        TextureEx.setTexture(backImg, backImg[0]);

        phase_cloud = getRand(10);
        BackAni[0].set(0, 0, 0);

        yubi_run(true, 0, 0);
        touchPress = false;

        InitCloud();

        for (int i = 0; i < 20; i++) {
            button[i] = 0;
        }
        restart = false;
        mainBuff = false;
        plusMoney = minusMoney = minusScore = bonusMoney = 0;
        vsWinNum = 0;
        vsLoseNum = 0;
        clearGrade = 0;
        miniSceneStatus = 0;
        miniScene = 0;
        vsEff.kill();
        for (int i = 0; i < 10; i++) {
            // Marks every slot tick as -1 for the new stage.
            main.ud.slotTick[i] = -1;
        }

        // Levels 1 to 7 choose the image for yubiImg[5]. Any other level leaves the previous one,
        // which the autobot arrays then share.
        switch (main.ud.unitLv[55]) {
        case 1:
            yubiImg[5] = gameImg[5];
            break;
        case 2:
            yubiImg[5] = gameImg[52];
            break;
        case 3:
            yubiImg[5] = gameImg[53];
            break;
        case 4:
            yubiImg[5] = gameImg[54];
            break;
        case 5:
            yubiImg[5] = gameImg[55];
            break;
        case 6:
            yubiImg[5] = gameImg[78];
            break;
        case 7:
            yubiImg[5] = gameImg[79];
            break;
        }

        autobotImg[5] = yubiImg[5];
        autobotImg2[5] = yubiImg[5];

        heroTalk = false;
        heroTalkIndex = 0;
        unitTalk = false;
        unitTalkFrame = 0;
        saveGameScreen = false;
        saveGameScreen_viewPortChange = false;

        appearDoorRepair = false;
        appearEscape = false;
        doorRepairAni = false;
        appearEscapeCnt = 0;
        if (main.ud.unitLv[54] == 1) {
            appearDoorRepair = true;
        } else {
            // The division truncates before the random factor. For example, MAXHP 1050 with
            // getRand returning 5 gives 10 * 25 = 250.
            appearDoorRepairHP = (door.MAXHP / 100) * (staticValue.getRand(10) + 20);
        }
        if (main.ud.unitLv[57] == 1) {
            appearEscape = true;
        } else {
            appearEscapeMax = staticValue.getRand(6) + 10;
        }
        enemyHaveNum = 0;
        attackChangeEff.kill();
        appearEnemyHeroEff.kill();
        effTutorial.kill();
        effTouchScreen.kill();
        ago_appear_enemy_hero = 0;
        autoBotAttack = false;
        bVsEffClick = false;

        tutorial = false;
        tutorial2 = false;
        tutorial_frame = 0;

        // Records the gold held at stage start.
        main.ud.setStartGold(main.ud.getGold());

        calcMapPattern();
        bossAppear = false;
        bossLevel = 99;
        turnChange = false;
        lastMapScore = 0;
        generalAppearEff.kill();

        for (int i = 0; i < 41; i++) {
            unit_ani[i].bReverse = false;
        }
    }

    /**
     * Fills 0 to 14 before shuffling, so each pattern index appears exactly once in arrMapPattern.
     */
    private void calcMapPattern() {
        for (int i = 0; i < 15; i++) {
            arrMapPattern[i] = i;
        }
        CommonUtil.shuffle(arrMapPattern, 15);
    }

    public void InitCloud() {
        // Each cloud starts at a random x of getRand(600) + 100 on a fixed row. v1 is set
        // separately per cloud.
        CloudEff[0].set(getRand(600) + 100, 119, -1);
        CloudEff[1].set(getRand(600) + 100, 161, -1.1f);
        CloudEff[2].set(getRand(600) + 100, 250, -1.3f);

        CloudEff[0].v1 = 23;
        CloudEff[1].v1 = 24;
        CloudEff[2].v1 = 22;
    }

    public void DrawSlotIcon(int touchidx, int idx, float xx, float yy) {
        im.DrawTouch(gameImg[36], xx, yy - 45, 51, slotTouch, touchidx, 0);
        im.Draw(iconImg[idx], xx - 1, yy - 46, 51);

        // creation cost: coin icon left of the centred number
        int gold = staticValue.getUnitCreateGold(idx, main.ud.unitLv[idx]);
        // The number is drawn centred on 3 + xx, so its left edge is 3 + xx - width / 2, and the
        // coin ends exactly there.
        im.Draw(im.num[54], 3 + xx - (im.getNumWidth(43, gold) / 2) - im.num[54].getWidth(), yy - 23, 49);
        im.DrawNum(43, gold, 3 + xx, yy - 23, 30);
    }

    /**
     * Draws the slot bar, with slot i at x = 49 + 78 * i (slot 3 at 283). While moveSlot is set,
     * all 10 slots are drawn and the removal of slot moveSlotIdx is animated.
     */
    public void DrawSlotReady() {
        int xx;
        final int yy = 40 + 48;
        if (moveSlot) {
            for (int i = 0; i < moveSlotIdx; i++) {
                xx = 49 + 78 * i;
                im.DrawTouch(gameImg[35], xx, 41, 51, slotTouch, i, 0);

                if (main.ud.slot[i] > -1) {
                    DrawSlotIcon(i, main.ud.slot[i], xx, yy);
                }
            }
            // Only the icons from moveSlotIdx onward move, by 7 px per frame. The slot backgrounds
            // stay in place.
            for (int i = moveSlotIdx; i < 10; i++) {
                xx = 49 + 78 * i;
                im.DrawTouch(gameImg[35], xx, 41, 51, slotTouch, i, 0);
                xx -= moveSlotFrame * 7;
                if (main.ud.slot[i] > -1) {
                    DrawSlotIcon(i, main.ud.slot[i], xx, yy);
                }

            }
            // After frame 10 the icons have moved 70 px, close to the 78 px pitch. The data is
            // then shifted one slot left, the last slot is emptied to -1, and every slotReady is
            // cleared.
            if (moveSlotFrame == 10) {
                int j;
                for (j = moveSlotIdx; j < 9; j++) {
                    main.ud.slot[j] = main.ud.slot[j + 1];
                    main.ud.slotKind[j] = main.ud.slotKind[j + 1];
                }
                main.ud.slot[j] = -1;
                main.ud.slotKind[j] = -1;

                for (int i = 0; i < 10; i++) {
                    main.ud.slotReady[i] = 0;
                }

                moveSlot = false;
                // Returns before the increment, so moveSlotFrame stays at 10 until the next move
                // sets it.
                return;
            }
            moveSlotFrame++;
        } else {

            // When no move is running, only the first slotIndex slots are drawn.
            for (int i = 0; i < main.ud.slotIndex; i++) {
                xx = 49 + 78 * i;
                im.DrawTouch(gameImg[35], xx, 41, 51, slotTouch, i, 0);
                if (main.ud.slot[i] > -1) {
                    DrawSlotIcon(i, main.ud.slot[i], xx, yy);
                }
            }
        }
    }


}

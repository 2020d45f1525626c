/*
 * Shows one modal talk popup at a time: a title, a description, a portrait, a close button and
 * OK/CANCEL or YES/NO buttons. show or showNormal records what to display and arms the popup. On
 * the next SCENE_Play call the text and picture textures are built without drawing. Later calls
 * scale the popup in, hold it steady, and after hide() scale it out, then clear check one call
 * later. SCENE_Touch hit-tests the rectangles that DrawPopup last registered in UIButton, then
 * acts by the dialog kind in idx, which can chain into the next tutorial popup or start game
 * actions.
 */
package TalviRio;

import android.graphics.Rect;
import android.opengl.GLES10;

import ddd.engine.graphics.TextureEx;

///////////////////////////////////////////
//        BoxTalk
///////////////////////////////////////////
public class BoxTalk {
    MainClass main;
    ImgProcess im;
    public boolean check;
    /**
     * load means textures must be rebuilt on the next SCENE_Play call. delete is set when the
     * closing animation ends, so the following call clears check.
     */
    private boolean load, delete;
    /**
     * Animation counter: 0..15 opening, 16..99 idle, 100..115 closing after hide(), 116 done.
     */
    public int frame;
    
    public final static int OK = 0;            //CLOSE 버튼 하나만	
    public final static int CANCEL = 1;
    public final static int YESNO = 2;        //Y 버튼과 N 버튼 두개
    
    public final static int C_NORMAL = 0;
    public final static int C_EXIT = 1;
    public final static int C_TUTORIAL_MAP1 = 3;
    public final static int C_TUTORIAL_MAP2 = 4;
    public final static int C_TUTORIAL_GAME1 = 5;
    public final static int C_TUTORIAL_GAME2 = 6;
    public final static int C_CACHESHOP = 7;
    public final static int C_LASTMAP = 8;
    public final static int C_AUTOBOT_BUY = 9;
    public final static int C_LASTMAP_CONTINUE = 10;
    
    /**
     * Dialog kind that decides touch handling; it holds the C_ constants, with 0 (normal) closing
     * on any button.
     */
    public int idx;
    int WIDTH, HEIGHT;
    TextureEx chatImg[];
    TextureEx heroImg[];
    /**
     * Hit rectangles: 0 close, 1 first button, 2 second button, 3..5 autobot items; SCENE_Touch
     * scans the first 10.
     */
    Rect UIButton[];        //UI 버튼
    
    String BoxTalkStr[] = new String[4];
    
    public BoxTalk(MainClass mMain) {
        main = mMain;
        im = mMain.im;
        check = false;
        load = false;
        delete = false;
        WIDTH = main.WIDTH;
        HEIGHT = main.HEIGHT;
        
        //할당받을 크기대로 메모리 할당
        chatImg = new TextureEx[5];
        heroImg = new TextureEx[1];
        TextureEx.alloc(heroImg);
        TextureEx.alloc(chatImg);
        
        UIButton = new Rect[20];
        for(int i = 0; i < 20; i++)
            UIButton[i] = new Rect();

        for (int i = 0; i < 4; i++) {
            // Reads the strings at resource ids BoxTalkStr_00 to BoxTalkStr_00 + 3, so these four
            // entries must keep consecutive ids.
            int ID = R.string.BoxTalkStr_00 +i;
            BoxTalkStr[i] = main.mContext.getString(ID);
        }
    }
    
    ///////////////////////////////////////////////////////////////////////////
    
    public void showNormal(int mButtonCategory, int PictureNo, String strDesc) {
        // The open sound plays only when no popup is showing, so replacing a visible popup's
        // content is silent.
        if (!check) {
            main.PlaySnd(3, false);
        }

        idx = 0;
        buttonCategory = mButtonCategory;
        load = true;
        frame = 0;
        picno = PictureNo;
        check = true;
        // Pictures 0..15 are titled from unit_name offset by 25 (picture 2 uses unit_name[27]),
        // and 16 and 17 use fixed strings. Any other value keeps the previous title.
        if (PictureNo < 16 )
            titleStr = staticValue.unit_name[PictureNo + 25];
        else if (PictureNo == 16)
            titleStr = BoxTalkStr[0];
        else if (PictureNo == 17)
            titleStr = BoxTalkStr[1];
        descStr = strDesc;
    }

    int buttonCategory, picno;
    String titleStr, descStr;
    /**
     * Same as showNormal, but sets the dialog kind; touch handlers call it to chain tutorial
     * steps.
     */
    public void show(int mIndex, int mButtonCategory, int PictureNo, String strDesc) {
        if (!check)
            main.PlaySnd(3, false);

        idx = mIndex;
        buttonCategory = mButtonCategory;
        load = true;
        frame = 0;
        picno = PictureNo;
        check = true;
        if (PictureNo < 16 )
            titleStr = staticValue.unit_name[PictureNo + 25];
        else if (PictureNo == 16)
            titleStr = BoxTalkStr[0];
        else if (PictureNo == 17)
            titleStr = BoxTalkStr[1];
        descStr = strDesc;
    }
    
    public void hide() {
        // Jumping to 100 starts the closing animation from any point, including mid-opening.
        frame = 100;
    }
    
    /**
     * x and y offset every element so the caller can draw around an origin placed at the screen
     * centre for scaling. Each DrawTouch call also writes the drawn button's rectangle into
     * UIButton for hit-testing.
     */
    private void DrawPopup(float x, float y) {
        im.DrawRateXY(main.game.gameImg[66], WIDTH / 2 + x, HEIGHT / 2 + y, 1f, 0.7f, 51);        //이미지, x, y,
        
        //캐릭터 그림
        im.Draw(heroImg[0], WIDTH + x, 377 + y, 34);
        
        //닫기 버튼
        im.DrawTouch(main.game.etcImg[20], 759 + x, 133 + y, 51, UIButton, 0, 0);
        
        switch (idx) {
            case 9: {   //오토봇
                // Language 0 places the text block 20 pixels lower than other languages.
                switch (main.gLanguage)
                {
                    case 0:
                        im.Draw(chatImg[0], 63 + x, 144 + y, 0);         //채팅창 <제목>
                        im.Draw(chatImg[1], 64 + x, 179 + y, 0);        //채팅창 <내용>
                        break;
                    default:
                        im.Draw(chatImg[0], 63 + x, 124 + y, 0);         //채팅창 <제목>
                        im.Draw(chatImg[1], 64 + x, 159 + y, 0);        //채팅창 <내용>
                        break;
                }
                // 버튼 간격 = 84픽셀
                for (int i=0;i<3;++i) {
                    // Three item buttons at x offsets 100, 184 and 268, registered as rectangles
                    // 3, 4 and 5.
                    im.DrawTouch(main.game.gameImg[36], 100 + x +i*84, HEIGHT / 2+y +11, 51, UIButton, 3+i, 0);
                    im.Draw(main.game.iconImg[59+i], 100 + x +i*84-1, HEIGHT / 2+y +11-1, 51);
                }

            } break;

            default:
                switch (main.gLanguage)
                {
                    case 0:
                        im.Draw(chatImg[0], 63 + x, 144 + y, 0);         //채팅창 <제목>
                        im.Draw(chatImg[1], 64 + x, 179 + y, 0);        //채팅창 <내용>
                        break;
                    default:
                        im.Draw(chatImg[0], 63 + x, 124 + y, 0);         //채팅창 <제목>
                        im.Draw(chatImg[1], 64 + x, 159 + y, 0);        //채팅창 <내용>
                        break;
                }
                // Other dialogs give rectangles 3..5 zero size, so areas left by an earlier
                // autobot popup cannot be hit.
                for (int i = 3; i < 6; ++i)
                    main.cutil.SetTp(UIButton[i], 0, 0, 0, 0);
        }

        // Values other than OK, CANCEL and YESNO draw no action buttons, and rectangles 1 and 2
        // keep their earlier areas.
        switch (buttonCategory) {
            case OK: {
                //그림, x, y, Align, 생성버튼리스트, 버튼id, 버튼타입
                im.DrawTouch(main.game.etcImg[33], 136 + x, 329 + y, 51, UIButton, 1, 0);

                //SetTp(사각영역, 여백x(?), 여백y(?), 너비, 높이);
                main.cutil.SetTp(UIButton[2], 0, 0, 0, 0);                //두번째 버튼 영역 비활성화
            }
            break;
            case CANCEL: {
                im.DrawTouch(main.game.etcImg[34], 136 + x, 329 + y, 51, UIButton, 1, 0);

                main.cutil.SetTp(UIButton[2], 0, 0, 0, 0);                //두번째 버튼 영역 비활성화
            }
            break;
            case YESNO: {
                im.DrawTouch(main.game.etcImg[33], 136 + x, 329 + y, 51, UIButton, 1, 0);
                // The second button sits 170 pixels right of the first.
                im.DrawTouch(main.game.etcImg[34], 136 + 170 + x, 329 + y, 51, UIButton, 2, 0);
            }
            break;
        }
    }
    
    ///////////////////////////////////////////////////////////////////////////
    
    public void SCENE_Play() {
        if (check) {
            //표시 후 한 번만 텍스트와 그림을 만든다
            if (load) {
                // This call only builds textures and draws nothing, so a popup appears one call
                // after show.
                load = false;
                
                /*
                SetTextWidth(텍스트 가로 길이 설정)
                줄바꿈이 필요하면 설정
                */
                im.SetTextWidth(600);
                im.setTextSize(30);
                // The title text gets a "$30" prefix; the description does not.
                im.CreateTextOutLine(chatImg[0], "$30" +titleStr);

                im.setTextSize(22);
                im.CreateTextOutLine(chatImg[1], descStr);
                
                im.LoadTexture(heroImg, R.raw.talk, picno, 1, 0);        //그림 가져오기
            } else if (delete) {
                // Clearing check here, one call after frame reaches 116, ends drawing and touch
                // handling.
                delete = false;
                
                check = false;        //설정되면 BoxTalk는 사라짐
            } else {
                // In game state 5 the transform origin is already at the screen centre (touch
                // subtracts 400,240 too), so drawing at -400,-240 places the popup and scaling
                // happens around the centre.
                if (main.GameState == 5)        //게임 안
                {
                    if (frame < 16) {
                        GLES10.glPushMatrix();
                        // Scale is 1 - deAccRate(frame) during frames 0..15, and deAccRate(frame -
                        // 100) while closing.
                        GLES10.glScalef(1 - DefAni.deAccRate(frame), 1 - DefAni.deAccRate(frame), 1);
                        DrawPopup(-800 / 2, -480 / 2);
                        GLES10.glPopMatrix();
                    } else if (frame >= 100) {
                        GLES10.glPushMatrix();
                        GLES10.glScalef(DefAni.deAccRate(frame - 100), DefAni.deAccRate(frame - 100), 1);
                        DrawPopup(-800 / 2, -480 / 2);
                        GLES10.glPopMatrix();
                    } else {
                        DrawPopup(-800 / 2, -480 / 2);
                    }
                } else {//스토리 TALK
                    if (frame < 16) {
                        GLES10.glPushMatrix();
                        // Outside the game, translate to the centre first so scaling is centred,
                        // then draw offset back by half the screen. At rest it is drawn at 0,0
                        // without a transform.
                        GLES10.glTranslatef(WIDTH / 2, HEIGHT / 2, 0);
                        GLES10.glScalef(1 - DefAni.deAccRate(frame), 1 - DefAni.deAccRate(frame), 1);
                        DrawPopup(-WIDTH / 2, -HEIGHT / 2);
                        GLES10.glPopMatrix();
                    } else if (frame >= 100) {
                        GLES10.glPushMatrix();
                        GLES10.glTranslatef(WIDTH / 2, HEIGHT / 2, 0);
                        GLES10.glScalef(DefAni.deAccRate(frame - 100), DefAni.deAccRate(frame - 100), 1);
                        DrawPopup(-WIDTH / 2, -HEIGHT / 2);
                        GLES10.glPopMatrix();
                    } else {
                        DrawPopup(0, 0);
                    }
                }
                // The frame advances only during the two animations; 16..99 holds until hide() is
                // called.
                if (frame < 16)
                    frame++;
                if (frame >= 100)
                    frame++;
                if (frame == 116) {
                    delete = true;
                    // In game state 3, closing restores the name box if it was visible before.
                    if (main.GameState == 3 && main.agoNameBoxVisible)
                    {
                        main.setNameBoxVisible(true, true);
                    }
                }
            }
        }
    }

    ///////////////////////////////////////////////////////////////////////////
    
    // 터치 처리
    public void SCENE_Touch(int Act, int x, int y) {
        // Matches the centred origin used when drawing in game state 5 (800x480 layout).
        if (main.GameState == 5) { //게임 안
            x -= 400;
            y -= 240;
        }
        if (Act == 0) { //터치 다운
            // Returns the touched rectangle index among UIButton 0..9, or -1 for no hit.
            int po = main.cutil.GetInRect(x, y, 0, 10, UIButton);        //TouchEvent에서 갖고온 손끝좌표, 색인값을 사용할것인가, 갯수는 몇개로 할것인가, 버튼배열리스트

            if (po != -1) {
                main.PlaySnd(1, false);        //버튼을 터치하면 나는 소리

                if (idx == 0) {
                    switch (po) {
                        case 0:
                            hide();
                            break;
                        case 1:
                            hide();
                            break;
                        case 2:
                            hide();
                            break;
                    }
                } else {
                    switch (idx) {
                        // Exit dialog: button 1 saves in game state 5 and then ends the process;
                        // the close or second button only hides.
                        case 1:        //YES NO 버튼
                            if (po == 1) {//예를 눌렀다면
                                //세이브
                                if (main.GameState == 5)
                                    main.SaveGame();        //게임상에서만 세이브

                                //게임 종료
                                System.exit(0);
                            } else
                                hide();
                            break;
                        //튜토리얼 안내
                        case 3: {
                            // Any button on tutorial step 3 (including close) chains to step 4
                            // with picture 17, and step 5 chains to step 6 in the same way.
                            show(4, 0, 17, BoxTalkStr[2]);
                        }
                        break;
                        case 4: {
                            main.map.rate_plus = true;
                            hide();
                        }
                        break;
                        case 5: {
                            show(6, 0, 2, BoxTalkStr[3]);
                        }
                        break;
                        case 6: {
                            main.game.mainBuff = false;
                            //메뉴 활성화!
                            main.game.touchPress = false;
                            //게임 시작!
                            main.game.yubi_run(true, 0, 0);
                            hide();
                        }
                        break;
                        case C_CACHESHOP: {
                            hide();
                            // popup 에서 ok 을 눌렀을 시, shop 을 호출한다.
                            if (po == 1) {
                                main.cache.show();
                            }
                        }
                        break;
                        case C_LASTMAP: {
                            hide();

                            // popup 에서 ok 을 눌렀을 시, 마지막 단계부터 시작한다.
                            if (po == 1) {
                                main.PlaySnd(0, false);

                                main.map.bMapStart = true;
                                main.map.createBuffer = true;
                                main.game.m.idx = 50;
                            }
                        }
                        break;

                        // Rectangles 3..5 choose items 17..19. In language 0 a confirmation popup
                        // (4, 4 or 5) is shown, while other languages purchase at once.
                        case C_AUTOBOT_BUY: {
                            hide();

                            // 선택한 오토봇 버튼에 맞는 상품을 고른다
                            if (po == 3) {
                                main.cache.select_item = 17;
                                switch (main.gLanguage)
                                {
                                case 0:
                                    main.popup.show(4);
                                    break;
                                default:
                                    main.cache.purchase();
                                    break;
                                }
                            }
                            else if (po == 4) {
                                main.cache.select_item = 18;
                                switch (main.gLanguage)
                                {
                                case 0:
                                    main.popup.show(4);
                                    break;
                                default:
                                    main.cache.purchase();
                                    break;
                                }
                            }
                            else if (po == 5) {
                                main.cache.select_item = 19;
                                switch (main.gLanguage)
                                {
                                case 0:
                                    main.popup.show(5);
                                    break;
                                default:
                                    main.cache.purchase();
                                    break;
                                }
                            }
                            else {
                                // 구매하지 않고 게임을 계속한다.
                                main.game.mainBuff = false;
                                main.game.yubi_run(true, 0, 0);
                                main.game.touchPress = false;
                            }
                        }
                        break;
                        case C_LASTMAP_CONTINUE: {
                            hide();

                            // Button 1 restores the saved state and starts a turn change; the
                            // saved state is deleted for every button.
                            if (po == 1) {
                                main.loadGameState();

                                main.game.SetNextMiniScene(0);
                                main.game.turnChange = true;
                                main.game.turnChangeEff.set(0, 0, 0);
                            }
                            main.deleteGameState();
                        }
                        break;
                    }
                }
            }
        }
    }
    
}

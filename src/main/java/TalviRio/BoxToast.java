/*
 * Shows a text toast that slides down from above the screen, stays, and slides back up after
 * kill(). init sets the text and arms it, and the first Draw builds the text texture. Each later
 * Draw moves toast_y 10% of the remaining distance toward the target row for 60 frames. kill()
 * jumps frame to 100, 60 more frames ease back to -50, and at 160 check is cleared.
 */
package TalviRio;

import ddd.engine.graphics.TextureEx;

public class BoxToast {
    TextureEx chatImg;

    MainClass main;
    ImgProcess im;
    int WIDTH, HEIGHT;
    boolean create;
    boolean check;
    int frame, idx;
    float toast_y, dst_y;

    String mText;

    public BoxToast(MainClass mMain)
    {
        chatImg = new TextureEx();

        main = mMain;
        im = mMain.im;
        WIDTH = mMain.WIDTH;
        HEIGHT = mMain.HEIGHT;

        check = false;
    }

    public final void init(int index, String str)
    {
        idx = index;
        frame = 0;
        mText = str;
        check = true;
        create = true;

        // Start 50 pixels above the top edge, out of view.
        toast_y = -50;
    }

    public final void show()
    {

    }

    public final void hide()
    {

    }

    public final void kill()
    {
        frame = 100;
    }

    private void DrawBox(float x, float y)
    {
        switch (main.gLanguage) {
            case 0:
                im.Draw(main.game.skillImg[20], WIDTH / 2 + x, y, 51);
                break;
            default:
                im.DrawRateXY(main.game.skillImg[20], WIDTH / 2 +x, y, 1f, 1.5f, 51);
                break;
        }

        im.Draw(chatImg, WIDTH / 2 +x, y, 51);        //채팅창 <내용>
    }

    public final void Draw()
    {
        if (check) {
            if (create) {
                create = false;
                im.setTextSize(20);
                im.CreateTextOutLine(chatImg, mText);
            }

            // Target row is 150 in state 4 and 95 in state 5; other states keep the previous
            // dst_y.
            switch (main.GameState) {
                case 4:
                    dst_y = 150;
                    break;
                case 5:
                    dst_y = 95;     //세로 길이 480 기준 (y)
                    break;
            }

            if (main.GameState == 5)//게임 안
                DrawBox(-800 / 2, -480 / 2 + toast_y);
            else
                DrawBox(0, toast_y);

            if (frame < 60) {
                // Moves 10% of the remaining distance each frame, for example from -50 toward 95:
                // -50 + 14.5 = -35.5.
                toast_y += (dst_y - toast_y) * .1f;
                frame++;
            }

            if (frame >= 100 && frame < 160) {        //kill() 후 화면 위로 사라짐
                toast_y += (-50 - toast_y) * .1f;
                frame++;
            }

            if (frame == 160) {
                check = false;
            }
        }
    }

    public final void Touch(int Act, int x, int y)
    {

    }
}

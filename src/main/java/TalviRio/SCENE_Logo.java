/*
 * Logo scene: it shows a logo image for 120 ticks, then plays an FXG animation, then holds its
 * last frame. After tick 235 it sets load_game and moves to scene 2. The class also supplies a
 * loading screen whose bar grows with main.load_game_phase.
 */
package TalviRio;

import android.opengl.GLES10;

import ddd.engine.FXG_Animation;
import ddd.engine.graphics.TextureEx;

public class SCENE_Logo {
	MainClass main;
	ImgProcess im;

	int WIDTH;
	int HEIGHT;
	TextureEx loadImg[] = new TextureEx[3];
	TextureEx daldavelImg[] = new TextureEx[1];
	TextureEx dddImg[] = new TextureEx[4];
	FXG_Animation ddd_2 = new FXG_Animation();


	String LogoStr;

	long time;
	int tick = 0;

	public SCENE_Logo(MainClass mMain) {
		main = mMain;
		im = main.im;
		WIDTH = main.WIDTH;
		HEIGHT = main.HEIGHT;
		
		LogoStr = mMain.mContext.getString(R.string.logostr);

		
		TextureEx.alloc(loadImg);
		TextureEx.alloc(daldavelImg);
		TextureEx.alloc(dddImg);

	}

	public void Load() {
		// Any carrier value other than 40964 sets GameState to 1.
		if (main.gCarrier != 40964) {
			main.GameState = 1;
		}

		im.LoadTexture(daldavelImg, R.raw.logo, 0, 1, 0);

		im.Load_FXG_Binary(dddImg, ddd_2, R.raw.ddd);

		im.setTextSize(30);
		// The logo string goes into main.game.textTexture[0], which PlayLoadingBar later draws at
		// the screen center.
		im.CreateTextTexture(main.game.textTexture[0], "$00" + LogoStr,
				10);
		time = 0;
	}

	public void SCENE_Play() {
		im.SetColor(1, 1, 1);
		im.FillRectAlpha(0, 0, 800, 480, 1);

		im.SetBlend(0);
		// Ticks 120 to 214 map to animation frames 0 to 94, so the held frame 94 continues the
		// last animated frame.
		if (tick < 120)
			im.Draw(daldavelImg[0], WIDTH / 2, HEIGHT / 2, 51);
		else if (tick < 215)
			im.Draw_FXG(dddImg, 0, 0, ddd_2, tick - 120);
		else
			im.Draw_FXG(dddImg, 0, 0, ddd_2, 94);
		tick++;

		if (tick > 235) {
			main.load_game = true;
			main.NextScene(2);
		}
	}

	public void SCENE_Touch(int Act, int x, int y) {

	}

	public void LoadLoadingBar() {
		im.LoadImg(loadImg, R.raw.title, 2, 1, 0);
		im.LoadPos(loadImg, R.raw.title_02);
		TextureEx.setTexture(loadImg, loadImg[0]);
	}

	public void PlayLoadingBar() {

		im.SetBlend(0);
		im.SetColor(1, 1, 1);
		im.FillRectAlpha(0, 0, 800, 480, 1);

		// Carrier 40965 skips the corner image and draws only the centered text.
		if (main.gCarrier == 40965) {
			im.Draw(main.game.textTexture[0], WIDTH / 2, HEIGHT / 2, 51);

		} else {
			im.Draw(main.title.titleImg[8], WIDTH - 10, 10, 18);
			im.Draw(main.game.textTexture[0], WIDTH / 2, HEIGHT / 2, 51);
		}

		im.SetBlend(2);

		GLES10.glColor4f(1, 1, 1, 0.8f);
		im.DrawForcePos(loadImg[0], -50, 444, 900, 105, 49);

		// Progress bar width grows with the loading phase
		GLES10.glColor4f(1, 1, 1, 1);
		// Each phase adds 900/33 pixels, so phase 11 gives about 300 and phase 33 gives the full
		// 900 width of the frame drawn above.
		im.DrawForcePos(loadImg[2], -50, 446,
				900.0f / 33.0f * main.load_game_phase, 11, 49);

		im.Draw(loadImg[1], 17, 414, 0);
	}
}

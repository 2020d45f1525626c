/*
 * Shows a description screen for the hero chosen by index. It draws the background pieces, the
 * hero portrait, a name line, the description text and one touch button. frame drives the flow: a
 * fade-in up to 120, a wait at 120 until the button is released, a jump to 1000, and a fade-out to
 * 1120. At 1120 the scene switches to scene 5. SCENE_Touch updates button from hits on ui[0],
 * which is passed to DrawTouch.
 */
package TalviRio;

import android.graphics.Rect;

import ddd.engine.graphics.TextureEx;

public class SCENE_HERO_DESC {
	int frame = 0;
	int index;
	boolean refresh = false;
	float alpha;
	int button = 0;
	Rect ui[] = new Rect[1];

	ImgProcess im;
	MainClass main;
	TextureEx heroImg[] = new TextureEx[1];
	TextureEx chatImg[] = new TextureEx[2];

	String SHDStr[] = new String[2];

	int WIDTH;
	int HEIGHT;

	public SCENE_HERO_DESC(MainClass mMain) {
		main = mMain;
		im = main.im;
		WIDTH = main.WIDTH;
		HEIGHT = main.HEIGHT;

		TextureEx.alloc(heroImg);
		TextureEx.alloc(chatImg);

		SHDStr[0] = main.mContext.getString(R.string.shdstr_00);
		SHDStr[1] = main.mContext.getString(R.string.shdstr_01);

		ui[0] = new Rect();
	}

	public void Load() {
		im.LoadImg(main.game.backImg, R.raw.back, 2, 1, 0);
		im.LoadPos(main.game.backImg, R.raw.back_02);
		TextureEx.setTexture(main.game.backImg, main.game.backImg[0]);

		// index must be set before Load, because it selects the portrait frame and the description
		// text.
		im.LoadTexture(heroImg, R.raw.talk, index, 1, 0);

		im.setTextSize(35);

		// Indices 16 and 17 use the two fixed strings; every other index reads unit_name at index
		// + 25.
		switch (index) {
		case 16:
			im.CreateTextTexture(chatImg[0], "$00" + SHDStr[0], 10);
			break;
		case 17:
			im.CreateTextTexture(chatImg[0], "$00" + SHDStr[1], 10);
			break;
		default:
			im.CreateTextTexture(chatImg[0], "$00" + staticValue.unit_name[index + 25],
					10);
			break;
		}

		im.setTextSize(19);
		im.SetTextWidth(1024);
		im.CreateTextTexture(chatImg[1], "$02" + textDat.HERO_DESC[index],
				10);
		frame = 0;

	}

	public void Delete() {
		im.DeleteTexture(chatImg);
		im.DeleteTexture(heroImg);
	}

	public void SCENE_Play() {
		im.SetColor(0.9906f, 0.9945f, 0.8853f);
		im.FillRectAlpha(0, 0, WIDTH, HEIGHT, 1.0f);
		im.SetBlend(0);

		im.Draw(main.game.backImg[2], 156, 125, 51);
		im.Draw(main.game.backImg[1], 84, 436, 51);
		im.Draw(main.game.backImg[3], 225, 37, 0);
		im.Draw(main.game.backImg[0], 523, 247, 0);

		im.Draw(heroImg[0], WIDTH, HEIGHT, 34);

		// Drawn twice with a half-pixel offset for a bolder look
		im.Draw(chatImg[0], 89, 91, 0);
		im.Draw(chatImg[0], 89 + 0.5f, 91, 0);

		im.Draw(chatImg[1], 89, 260, 49);
		im.Draw(chatImg[1], 89 + 0.5f, 260, 49);

		// The button is drawn at its base position while pressed and shifted by (+2, -2) while not
		// pressed.
		if (button == 1)
			im.DrawTouch(main.game.etcImg[33], 160, 416, 51, ui, 0, 0);
		else
			im.DrawTouch(main.game.etcImg[33], 160 + 2, 416 - 2, 51, ui, 0, 0);

		// Fade in
		if (frame < 120) {
			im.SetColor(0, 0, 0);
			// 0.008333334 is about 1/120, so alpha falls from 1.0 at frame 0 to about 0.0083 at
			// frame 119.
			im.FillRectAlpha(0, 0, WIDTH, HEIGHT, 1.0f - 0.008333334f * frame);
			frame++;
		}

		// Fade out
		if (frame >= 1000 && frame <= 1120) {
			im.SetColor(0, 0, 0);
			im.FillRectAlpha(0, 0, WIDTH, HEIGHT,
					(frame - 1000) * 0.008333334f);
			frame++;
		}

		if (frame == 1120) {
			main.NextScene(5);
			main.map.screenEff[1].set(0,0,0);
			main.map.createDescTexture = true;
		}

	}

	public void SCENE_Touch(int Act, int x, int y) {
		// Touches are ignored during both fades.
		if (frame < 120 || (frame >= 1000 && frame <= 1120))
			return;

		int po = main.cutil.GetInRect(x, y, 0, 1, ui);
		// Act 0 and 2 set the pressed state from the hit test. Act 1 starts the fade-out only when
		// the release lands inside the button, it was pressed, and the fade-in is done (frame ==
		// 120).
		switch (Act) {
		case 0:
			button = 0;
			if (po > -1) {
				button = 1;
			}
			break;
		case 2:
			if (po > -1) {
				button = 1;
			} else
				button = 0;
			break;
		case 1:
			if (po > -1 && button == 1 && frame == 120) {
				frame = 1000;
			}
			break;
		}

	}
}

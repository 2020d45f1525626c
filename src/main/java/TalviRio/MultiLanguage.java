/*
 * Loads per-language text atlases and overlays their images onto the shared title, map and game
 * image arrays. Load always reads the lebi atlas. For a nonzero languageFlag it also loads a text
 * atlas and the title atlas, then calls SetGameImg and SetTitleImg. Each of those first saves
 * element 0's texture ID from every target array and then applies the overlays. The Restore
 * methods write those saved IDs back after textures are rebuilt. The cash methods swap the cashImg
 * entries between the lebi atlas, the text atlas and a character texture set. A languageFlag of 0
 * skips all text and title work.
 */
package TalviRio;

import ddd.engine.IDA_Format;
import ddd.engine.graphics.TextureEx;

public class MultiLanguage {
	MainClass main;
	ImgProcess im;

	IDA_Format ida_text = new IDA_Format();
	IDA_Format ida_title = new IDA_Format();
	IDA_Format ida_lebi = new IDA_Format();
	TextureEx textTexture = new TextureEx();
	TextureEx titleTexture = new TextureEx();
	TextureEx lebiTexture = new TextureEx();

	int titleImg;
	int titleImg2;

	int mapUI;
	int mapName;
	int etcImg;
	int gameImg;
	int skillImg;
	int vsImg;
	int clearImg;

	public MultiLanguage(MainClass mMain) {
		main = mMain;
		im = mMain.im;
	}

	public void Load(int languageFlag) {
		int ID = 0;

		// The lebi atlas is loaded before the flag check, so setCashImg_byLebi has data even when
		// languageFlag is 0.
		ida_lebi.Load(main.mContext, main, R.raw.text_zh_rcn_lebi, lebiTexture);

		// Flags 1 to 6 each pick one raw text resource, and the chosen ID is passed to
		// ida_text.Load below.
		if (languageFlag != 0) {
			switch (languageFlag) {
			case 1:
				ID = R.raw.text;
				break;
			case 2:
				ID = R.raw.text_fr;
				break;
			case 3:
				ID = R.raw.text_jn;
				break;
			case 4:
				ID = R.raw.text_de;
				break;
			case 5:
				ID = R.raw.text_zh_rcn;
				break;
			case 6:
				ID = R.raw.text_zh_rtw;
				break;
			default:
				break;

			}

			ida_text.Load(main.mContext, main, ID, textTexture);
			// The title atlas is the same resource for every language; only the text atlas depends
			// on the flag.
			ida_title.Load(main.mContext, main, R.raw.en_title, titleTexture);

			SetGameImg(languageFlag);
			SetTitleImg(languageFlag);
		}
	}

	/**
	 * Puts the same texture ID into ID[0] of every element, so the whole array points at one
	 * texture again; an empty array is left unchanged.
	 */
	private void restore(TextureEx tex[], int ID) {
		int len = tex.length;
		for (int i = 0; i < len; i++)
			tex[i].ID[0] = ID;
	}

	/**
	 * Relies on SetGameImg and SetTitleImg having run first, since the saved ID fields stay 0
	 * until then. cashImg is not among the restored arrays.
	 */
	public void RestoreTextureID(int languageFlag) {
		if (languageFlag != 0) {
			/* Title 图像引用 */
			restore(main.title.titleImg, titleImg);
			restore(main.title.titleImg2, titleImg2);

			/* Map 图像引用 */
			restore(main.map.mapUI, mapUI);
			restore(main.map.mapName, mapName);

			/* Game */
			restore(main.game.etcImg, etcImg);
			restore(main.game.gameImg, gameImg);
			restore(main.game.skillImg, skillImg);
			restore(main.game.vsImg, vsImg);

			/* Map */
			restore(main.map.clearImg, clearImg);

		}
	}

	/**
	 * Restores both title arrays, then reloads titleImg2 from the title image and its position
	 * data. setTexture makes every titleImg2 element share element 0's texture.
	 */
	public void RestoreTextureID_byTitle(int languageFlag) {
		if (languageFlag != 0) {
			restore(main.title.titleImg, titleImg);
			restore(main.title.titleImg2, titleImg2);

			/* 重新加载标题图像 */
			main.im.LoadImg(main.title.titleImg2, R.raw.title, 1, 1, 0);
			main.im.LoadPos(main.title.titleImg2, R.raw.title_01);
			TextureEx.setTexture(main.title.titleImg2,
					main.title.titleImg2[0]);
		}
	}

	/**
	 * Only titleImg2 is restored here; titleImg keeps its current IDs.
	 */
	public void RestoreTextureID_byTitleFireFrame(int languageFlag) {
		if (languageFlag != 0) {
			restore(main.title.titleImg2, titleImg2);
		}
	}

	public void SetTitleImg(int languageFlag) {
		if (languageFlag != 0) {
			// These IDs are read before the overlay calls below, so RestoreTextureID can return
			// the arrays to the textures they held before patching.
			titleImg = main.title.titleImg[0].ID[0];
			titleImg2 = main.title.titleImg2[0].ID[0];

			// Text
			im.SetIDAtoTexture(ida_text, main.title.titleImg, textTexture, 89,
					7, 2);
			im.SetIDAtoTexture(ida_text, main.title.titleImg, textTexture, 95,
					3, 22);
			im.SetIDAtoTexture(ida_text, main.title.titleImg, textTexture, 98,
					4, 26);

			// Title
			im.SetIDAtoTexture(ida_title, main.title.titleImg, titleTexture, 10,
					1, 0);
			im.SetIDAtoTexture(ida_title, main.title.titleImg, titleTexture, 11,
					1, 8);
			im.SetIDAtoTexture(ida_title, main.title.titleImg2, titleTexture,
					0, 10, 0);
		}
	}

	public void SetGameImg(int languageFlag) {
		if (languageFlag != 0) {
			// Img Set
			mapUI = main.map.mapUI[0].ID[0];
			mapName = main.map.mapName[0].ID[0];
			etcImg = main.game.etcImg[0].ID[0];
			gameImg = main.game.gameImg[0].ID[0];
			skillImg = main.game.skillImg[0].ID[0];
			vsImg = main.game.vsImg[0].ID[0];
			clearImg = main.map.clearImg[0].ID[0];

			im.SetIDAtoTexture(ida_text, main.map.mapUI, textTexture, 0, 1, 41);
			im.SetIDAtoTexture(ida_text, main.map.mapUI, textTexture, 1, 1, 6);
			im.SetIDAtoTexture(ida_text, main.map.mapUI, textTexture, 2, 1, 8);
			im.SetIDAtoTexture(ida_text, main.map.mapUI, textTexture, 3, 1, 7);
			im.SetIDAtoTexture(ida_text, main.map.mapName, textTexture, 4, 50,
					0);

			im.SetIDAtoTexture(ida_text, main.game.etcImg, textTexture, 54, 2,
					0);
			im.SetIDAtoTexture(ida_text, main.game.etcImg, textTexture, 56, 1,
					18);
			im.SetIDAtoTexture(ida_text, main.game.etcImg, textTexture, 57, 1,
					19);
			im.SetIDAtoTexture(ida_text, main.game.etcImg, textTexture, 58, 1,
					22);
			im.SetIDAtoTexture(ida_text, main.game.etcImg, textTexture, 59, 1,
					23);
			im.SetIDAtoTexture(ida_text, main.game.etcImg, textTexture, 60, 1,
					24);
			im.SetIDAtoTexture(ida_text, main.game.etcImg, textTexture, 61, 1,
					25);
			im.SetIDAtoTexture(ida_text, main.game.etcImg, textTexture, 62, 3,
					32);
			im.SetIDAtoTexture(ida_text, main.game.etcImg, textTexture, 65, 1,
					36);
			im.SetIDAtoTexture(ida_text, main.game.etcImg, textTexture, 66, 1,
					38);
			im.SetIDAtoTexture(ida_text, main.game.etcImg, textTexture, 67, 1,
					40);
			im.SetIDAtoTexture(ida_text, main.game.etcImg, textTexture, 68, 2,
					48);
			im.SetIDAtoTexture(ida_text, main.game.etcImg, textTexture, 70, 2,
					51);
			im.SetIDAtoTexture(ida_text, main.game.etcImg, textTexture, 72, 2,
					56);

			im.SetIDAtoTexture(ida_text, main.game.gameImg, textTexture, 74, 1,
					75);
			im.SetIDAtoTexture(ida_text, main.game.gameImg, textTexture, 75, 1,
					74);
			im.SetIDAtoTexture(ida_text, main.game.gameImg, textTexture, 76, 1,
					71);
			im.SetIDAtoTexture(ida_text, main.game.gameImg, textTexture, 77, 1,
					67);
			im.SetIDAtoTexture(ida_text, main.game.gameImg, textTexture, 78, 1,
					69);
			im.SetIDAtoTexture(ida_text, main.game.gameImg, textTexture, 79, 1,
					70);

			im.SetIDAtoTexture(ida_text, main.game.skillImg, textTexture, 80, 1,
					19);
			im.SetIDAtoTexture(ida_text, main.game.skillImg, textTexture, 81, 1,
					16);
			im.SetIDAtoTexture(ida_text, main.game.skillImg, textTexture, 82, 1,
					15);

			im.SetIDAtoTexture(ida_text, main.game.vsImg, textTexture, 83, 1, 5);

			im.SetIDAtoTexture(ida_text, main.map.clearImg, textTexture, 84, 5,
					0);

			// cashImg receives text-atlas entries, but its ID is not saved; setCashImg_Restore
			// repeats these same three calls to bring them back.
			im.SetIDAtoTexture(ida_text, main.game.cashImg, textTexture, 102,
					5, 0);
			im.SetIDAtoTexture(ida_text, main.game.cashImg, textTexture, 108,
					6, 5);
			im.SetIDAtoTexture(ida_text, main.game.cashImg, textTexture, 107,
					1, 13);
		}
	}

	/* Cash 图像变更 */
	public void setCashImg_byLebi() {
		// Uses lebi entries 0, 6 and 5 with the same second and third arguments as the text-atlas
		// cash calls (102, 108, 107). The lebi set and the text set therefore replace each other
		// slot for slot.
		im.SetIDAtoTexture(ida_lebi, main.game.cashImg, lebiTexture, 0, 5, 0);
		im.SetIDAtoTexture(ida_lebi, main.game.cashImg, lebiTexture, 6, 6, 5);
		im.SetIDAtoTexture(ida_lebi, main.game.cashImg, lebiTexture, 5, 1, 13);

	}

	/**
	 * Needs ida_text and textTexture from a Load with a nonzero flag, because it reuses exactly
	 * the cash calls from SetGameImg.
	 */
	public void setCashImg_Restore() {
		im.SetIDAtoTexture(ida_text, main.game.cashImg, textTexture, 102, 5, 0);
		im.SetIDAtoTexture(ida_text, main.game.cashImg, textTexture, 108, 6, 5);
		im.SetIDAtoTexture(ida_text, main.game.cashImg, textTexture, 107, 1, 13);
	}

	/**
	 * Uses SetIDATexture with the game's character data instead of either atlas, writing entry 364
	 * with argument 12 into cashImg.
	 */
	public void setCashImg_KoreanRestore() {
		im.SetIDATexture(main.game.ida_char, main.game.cashImg,
				main.game.textureCharater, 364, 12);
	}
}

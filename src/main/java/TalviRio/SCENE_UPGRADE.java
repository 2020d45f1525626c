/*
 * Runs the upgrade screen, where the player unlocks, buys and levels soldiers (indices 0–24),
 * heroes (25–40) and skills (49–61), all stored in the shared user data main.ud. Each frame
 * SCENE_Play draws the background and calls DrawIcon, which recomputes the icon positions and
 * touch rectangles that the popup and SCENE_Touch then reuse. It then draws the header and
 * counters, the detail popup (DrawPopup), the short message popup (DrawMiniPopup), the unlock
 * animation and a screen fade. SCENE_Touch gives input first to the message popup, then to the
 * detail popup, then to the icon grid and tab buttons. Popups animate from frame counters that
 * MakePopup and MakeMiniPopup reset, and Load must run first to build the header text and the
 * unlock queue.
 */
package TalviRio;

import android.graphics.Point;
import android.graphics.Rect;
import android.opengl.GLES10;

import ddd.engine.EffectAnimation;
import ddd.engine.graphics.TextureEx;

public class SCENE_UPGRADE
{
	/**
	 * Tab ids are also the values of miniTab and the indexes into tabAppear and appearEff; tab
	 * buttons 1..3 in UIButton map to them by subtracting one.
	 */
	public static final int 			TAB_SOLDIER					= 0;
	public static final int 			TAB_HERO					= 1;
	public static final int 			TAB_SKILL					= 2;
	// popup small
	private static final int 			MINIPOP_TRANNING_SUCCESS	= 0;
	private static final int 			MINIPOP_TRANNING_FAIL_STAR	= 2;
	private static final int 			MINIPOP_PURCHASE_COMPLETE	= 3;
	private static final int 			MINIPOP_PURCHASE_FAIL_MAX	= 4;
	private static final int 			MINIPOP_PURCHASE_FAIL_STAR	= 5;
	private static final int 			MINIPOP_PURCHASE_FAIL_ARROW	= 6;
	private static final int 			MINIPOP_AUTOBOT_PURCHASE	= 7;
	// popup 
	private static final int 			POP_U_UPGRADE				= 0;
	private static final int 			POP_U_PURCHASE				= 1;
	private static final int 			POP_S_UPGRADE				= 2;
	private static final int 			POP_S_PURCHASE				= 3;
	private static final int 			POP_H_UPGRADE				= 4;
	private static final int 			POP_H_PURCHASE				= 5;
	private static final int 			POP_H_CACHE_PURCHASE		= 6;
	private static final int 			POP_AUTOBOT_PURCHASE		= 7;
	/**
	 * Localized texts loaded in the constructor and looked up by fixed index throughout the
	 * drawing and touch code.
	 */
	String[] UpGradeStr = new String[62];	
	MainClass main;
	ImgProcess im;
	/**
	 * Scale factors indexed by animation frame; there are six entries, so getButtonRate only
	 * accepts frames 0 to 5.
	 */
	final float rateArray[] =
	{ 1.06f, 1.1f, 1.13f, 1.11f, 1.13f, 1.1f };
	int WIDTH, HEIGHT;
	/**
	 * Currently shown tab, one of the TAB_ values; as an int field it starts at TAB_SOLDIER.
	 */
	int miniTab;
	int frame;
	/**
	 * SCENE_Play reads only element 0, as a 30-frame fade whose v1 picks the direction.
	 */
	EffectAnimation screenEff[];
	/**
	 * Pool of training effects started by a successful purchase or upgrade; DrawMarkEffect ages
	 * each one to frame 30 and then applies its follow-up message.
	 */
	EffectAnimation tranningEff[];
	/**
	 * One pulse effect per tab button, started for tabs other than the current one that main.check
	 * flags.
	 */
	EffectAnimation appearEff[];
	/**
	 * Plays the unlock of one queued icon at a time; v1 holds the unit index being unlocked.
	 */
	EffectAnimation unlockEff;
	/**
	 * Touch rectangles registered by DrawTouch: 0 back, 1 to 3 tabs, 4 shop, 10 popup close and 11
	 * popup action.
	 */
	Rect UIButton[];
	/**
	 * One touch rectangle per unit index, filled in whenever that icon is drawn with DrawTouch.
	 */
	Rect iconButton[];
	/**
	 * Screen position of each unit icon, rewritten by DrawIcon every frame; also the point the
	 * detail popup grows from and shrinks into.
	 */
	Point icon[];
	/**
	 * Queue of units waiting for the unlock animation; unlock_count is the next entry to play and
	 * unlock_tCount the number of entries queued.
	 */
	int unlock_idx[];
	int unlock_count;
	int unlock_tCount;
	/**
	 * Detail popup visible; DrawPopup clears it when popupFrame reaches 116.
	 */
	boolean popup;
	/**
	 * Message popup visible; DrawMiniPopup clears it when popup2_frame reaches 106.
	 */
	boolean popup2;
	/**
	 * Unit index whose details the popup shows.
	 */
	int popupVal;
	/**
	 * Frames 0 to 15 open the popup, 16 to 99 hold it still without counting, and 100 to 115 close
	 * it.
	 */
	int popupFrame;
	int popupIdx;
	/**
	 * Slot 0 holds the title, 1 the stats, 2 the footnote or star requirement and 3 the
	 * description.
	 */
	TextureEx popupTexture[];
	TextureEx texGold, texStar, miniPopupTexture;
	int popup2_idx;
	/**
	 * Unit index for message popups that quote a star requirement.
	 */
	int popup2_val;
	int popup2_frame;
	/**
	 * Counts frames drawn while the message popup is shown; at 120 it starts closing by itself.
	 */
	int popup2_tick;
	/**
	 * Per tab, whether its button should pulse, as reported by main.check.getTabAppear.
	 */
	boolean tabAppear[];
	/**
	 * Set whenever gold or stars may have changed; SCENE_Play rebuilds the counter textures once
	 * and clears it.
	 */
	boolean updateGoldAndStar;
	/**
	 * Set while the popup text is built when the player has fewer stars than the next step needs;
	 * it makes DrawPopup draw the star marker.
	 */
	boolean star;
	/**
	 * Forces DrawPopup to rebuild its textures on the next frame, so the popup shows new values
	 * after a training effect ends.
	 */
	boolean updateUnitDesc;
	TextureEx texDefenseText;
	/**
	 * Frame of the hero animation in hero popups; it wraps to 0 after the animation's last frame.
	 */
	int hero_frame;
	/**
	 * Rotation of the ring behind the popup icon; it turns by 0.5 per frame while the action is
	 * available and by 0.1 otherwise, and is passed to SetEffect when an action succeeds.
	 */
	float angle;

	/**
	 * Allocates the screen's effect pools, touch rectangles, icon positions and textures once, and
	 * loads the texts; the textures stay empty until init and the drawing code fill them.
	 */
	public SCENE_UPGRADE(MainClass _main)
	{
		main = _main;
		im = main.im;
		WIDTH = main.WIDTH;
		HEIGHT = main.HEIGHT;
		screenEff = new EffectAnimation[10];
		tranningEff = new EffectAnimation[10];
		appearEff = new EffectAnimation[3];
		EffectAnimation.alloc(screenEff);
		EffectAnimation.alloc(tranningEff);
		EffectAnimation.alloc(appearEff);
		unlockEff = new EffectAnimation();
		UIButton = new Rect[20];
		for (int i = 0; i < 20; i++)
		{
			UIButton[i] = new Rect();
		}
		iconButton = new Rect[62];
		for (int i = 0; i < 62; i++)
		{
			iconButton[i] = new Rect();
		}
		icon = new Point[62];
		for (int i = 0; i < 62; i++)
		{
			icon[i] = new Point();
		}
		for(int i = 0;i < 62;i++)
		{
			// Relies on the 62 string ids from UpGradeStr_00 onward being consecutive; a gap in the
			// resource ids would load the wrong text into every later slot.
			UpGradeStr[i] = main.mContext.getString(R.string.UpGradeStr_00 + i);
		}
		unlock_idx = new int[24];
		popupTexture = new TextureEx[10];
		texGold = new TextureEx();
		texStar = new TextureEx();
		miniPopupTexture = new TextureEx();
		texDefenseText = new TextureEx();
		TextureEx.alloc(popupTexture);
		tabAppear = new boolean[3];
		// Starts true so that the first SCENE_Play builds the gold and star textures.
		updateGoldAndStar = true;
		star = false;
	}

	/**
	 * Called when the screen is entered; it only re-runs init.
	 */
	public void Load()
	{
		init();
	}

	// 是否需要星限
	public int CheckNeedStar(int idx, int lv)
	{
		// Indices from 41 upward, skills included, fall through both branches straight to
		// staticValue.getStar.
		if (idx < 25)
		{ // Soldier
			if (main.ud.open[4])
				return 0;
		}
		else if (idx < 41)
		{ // Hero
			if (main.ud.open[5])
				return 0;
			if (main.ud.gift[idx]) // gift
				return 0;
			switch (idx)
			{
			case 25:
			case 26:
			case 27:
				if (main.ud.open[0])
					return 0;
				break;
			case 28:
			case 29:
			case 30:
			case 31:
			case 32:
				if (main.ud.open[1])
					return 0;
				break;
			case 33:
			case 34:
			case 35:
			case 36:
			case 37:
				if (main.ud.open[2])
					return 0;
				break;
			case 38:
			case 39:
			case 40:
				if (main.ud.open[3])
					return 0;
				break;
			}
		}
		return staticValue.getStar(idx, lv);
	}

	/**
	 * Rebuilds the unlock queue for the current tab and restarts the tab pulses. A unit is queued
	 * when its state is 1, the player's totalStar meets its requirement (level 1 for soldiers and
	 * heroes, level 0 for skills) and, on the hero tab, its HERO_OPEN_GOLD is not negative. Heroes
	 * with a negative value are opened by the shop purchase path in SCENE_Touch instead.
	 */
	public void CheckUnLockAnimation()
	{
		int sidx = 0, eidx = 0;
		unlock_count = 0;
		unlock_tCount = 0;
		switch (miniTab)
		{
		case TAB_SOLDIER:
			sidx = 0;
			eidx = 25;
			break;
		case TAB_HERO:
			sidx = 25;
			eidx = 16;
			break;
		case TAB_SKILL:
			sidx = 49;
			eidx = 10;
			break;
		}
		for (int i = sidx; i < sidx + eidx; i++)
		{
			if (main.ud.unit[i] == 1
					&& (miniTab != TAB_HERO || staticValue.HERO_OPEN_GOLD[i - 25] >= 0))
			{
				if (miniTab == TAB_SKILL)
				{
					if (CheckNeedStar(i, 0) <= main.ud.totalStar)
					{
						unlock_idx[unlock_tCount] = i;
						unlock_tCount++;
					}
				}
				else
				{
					if (CheckNeedStar(i, 1) <= main.ud.totalStar)
					{
						unlock_idx[unlock_tCount] = i;
						unlock_tCount++;
					}
				}
			}
		}
		// Starts the first queued unlock here; SCENE_Play moves through the rest of the queue one
		// entry at a time.
		if (unlock_count < unlock_tCount)
		{
			unlockEff.set(0, 0, 0);
			unlockEff.v1 = unlock_idx[unlock_count];
		}
		// All pulses are stopped first, so a tab that no longer qualifies stops pulsing; the tab
		// being shown never pulses.
		for (int i = 0; i < 3; i++)
		{
			tabAppear[i] = false;
			appearEff[i].kill();
		}
		tabAppear[TAB_SOLDIER] = main.check.getTabAppear(TAB_SOLDIER);
		tabAppear[TAB_HERO] = main.check.getTabAppear(TAB_HERO);
		tabAppear[TAB_SKILL] = main.check.getTabAppear(TAB_SKILL);
		for (int i = 0; i < 3; i++)
		{
			if (i != miniTab)
			{
				if (tabAppear[i])
					appearEff[i].set(0, 0, 0);
			}
		}
	}

	/**
	 * Resets the screen on entry. Stopping the unlock and training effects keeps an animation left
	 * over from an earlier visit from finishing now and firing its end-of-effect message or unit
	 * state change.
	 */
	public void init()
	{
		unlockEff.kill();
		for (int i = 0; i < 10; i++)
		{
			tranningEff[i].kill();
		}
		updateGoldAndStar = true;
		updateUnitDesc = false;
		// The text size is set before every texture build, because calls all through this class
		// change it.
		im.setTextSize(23);
		// Header line combining two localized pieces with the number of owned maps; the $ codes
		// are formatting markers read by CreateTextOutLine.
		im.CreateTextOutLine(texDefenseText,"$30"+UpGradeStr[0]+" $01"+main.ud.getOwnMapCount()+UpGradeStr[1]);
		CheckUnLockAnimation();
	}

	/**
	 * Draws a connector bar of the given width centred on x: first the leading 324 pixels of the
	 * strip, then, for wider bars, width - 324 more pixels taken from further along the same
	 * image. For example, width 507 draws 324 pixels from x - 253 and 183 more from x + 71, with a
	 * source offset of 354 - 183 = 171.
	 */
	public void DrawBar(int x, int y, int width)
	{
		im.DrawImgSize(main.game.etcImg[4], x - width / 2, y, 49,
				0, 0, 324, 24);
		if (width > 324)
		{
			im.DrawImgSize(main.game.etcImg[4], x - width / 2 + 324, y,
					49, 354 - (width - 324), 0, width - 324, 24);
		}
	}

	/**
	 * Draws an icon frame shifted by one pixel, then the gray or colour art, at a given point;
	 * unlike the grid versions it registers no touch rectangle.
	 */
	public void DrawUnitIconXY(boolean gray, int idx, int x, int y)
	{
		im.Draw(main.game.gameImg[36], x + 1, y + 1, 51);
		if (gray)
		{
			im.Draw(main.game.grayIconImg[idx], x, y, 51);
		}
		else
		{
			im.Draw(main.game.iconImg[idx], x, y, 51);
		}
	}

	/**
	 * Draws grid icon idx according to its unit state and registers its touch rectangle. State 1
	 * (locked) is gray with a lock overlay, state 2 (can be bought) is gray, states 3 and 4 are in
	 * colour with a level label, and any other state draws nothing.
	 */
	public void DrawUserDataByIcon(int idx)
	{
		switch (main.ud.unit[idx])
		{
		case 1:
			im.DrawTouch(main.game.gameImg[36], icon[idx].x + 1,
					icon[idx].y + 1, 51, iconButton, idx,0);
			im.Draw(main.game.grayIconImg[idx], icon[idx].x, icon[idx].y,
					51);
			// the icon being unlocked right now gets no lock marks
			if (unlockEff.check
					&& unlockEff.v1 == idx)
				break;
			im.Draw(main.game.gameImg[73], icon[idx].x, icon[idx].y,
					51);
			// Heroes with negative HERO_OPEN_GOLD, which SCENE_Touch sends to the shop purchase
			// popup, get an extra overlay on their lock.
			if(idx>=25&& idx <49&&staticValue.HERO_OPEN_GOLD[idx-25] <0)
				im.Draw(main.game.gameImg[82], icon[idx].x, icon[idx].y,51);
			break;
		case 2:
			im.DrawTouch(main.game.gameImg[36], icon[idx].x + 1,
					icon[idx].y + 1, 51, iconButton, idx,0);
			im.Draw(main.game.grayIconImg[idx], icon[idx].x, icon[idx].y,
					51);
			break;
		case 3:
		case 4:
			im.DrawTouch(main.game.gameImg[36], icon[idx].x + 1,
					icon[idx].y + 1, 51, iconButton, idx,0);
			im.Draw(main.game.iconImg[idx], icon[idx].x, icon[idx].y,
					51);
			// Icons 59..61 have no level label.
			if (idx < 59)
			{
				// Centres the label under the icon: the glyph is 26 pixels wide and the number
				// follows it. For example, with a number width of 20 the glyph starts at x - 23 +
				// 2 = x - 21 and the number at x + 5.
				im.Draw(im.num[65], icon[idx].x
						- (im.getNumWidth(43, main.ud.unitLv[idx]) + 26) / 2
						+ 2, icon[idx].y + 25, 49);
				im.DrawNum(
						43,
						main.ud.unitLv[idx],
						icon[idx].x
								- (im.getNumWidth(43, main.ud.unitLv[idx]) + 26) / 2
								+ 2 + 26, icon[idx].y + 25, 10);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Draws icon idx in colour at its grid position and registers its touch rectangle.
	 */
	public void DrawUnitIcon(int idx)
	{
		im.DrawTouch(main.game.gameImg[36], icon[idx].x + 1,
				icon[idx].y + 1, 51, iconButton, idx,0);
		im.Draw(main.game.iconImg[idx], icon[idx].x, icon[idx].y,
				51);
	}

	/**
	 * Draws icon idx in gray with its touch rectangle, and adds the lock overlay unless this
	 * icon's unlock animation is running.
	 */
	public void DrawUnitGrayIcon(int idx)
	{
		im.DrawTouch(main.game.gameImg[36], icon[idx].x + 1,
				icon[idx].y + 1, 51, iconButton, idx,0);
		im.Draw(main.game.grayIconImg[idx], icon[idx].x, icon[idx].y,
				51);
		// The icon being unlocked loses its static lock, because SCENE_Play draws an expanding,
		// fading lock over it instead.
		if (!unlockEff.check
				|| unlockEff.v1 != idx)
			im.Draw(main.game.gameImg[73], icon[idx].x, icon[idx].y,
					51);
	}

	public void DrawBackground(int x, int y)
	{
		im.Draw(main.game.etcImg[21], x, y, 0);
	}

	/**
	 * Draws a price: the number at x + 3 and the coin glyph placed to its left, offset by the
	 * number's width plus the glyph's own width. Tinting red marks a price the player cannot
	 * afford. The colour is reset to white afterwards because the GL colour stays in force for
	 * every later draw.
	 */
	public void DrawMiniGold(long value, int x, int y, boolean enable)
	{
		im.Draw(
				im.num[54],
				x + 3
						- im.getNumWidth(43, value)
						- im.num[54].getWidth(),
				y - 23, 49);
		if(enable)
			im.DrawNum(43, value, x + 3, y - 23, 20);
		else{
			GLES10.glColor4f(1f, 0, 0, 1.0f);
			im.DrawNum(43, value, x + 3, y - 23, 20);
			GLES10.glColor4f(1f, 1f, 1f, 1.0f);
		}
	}

	/**
	 * Lays out and draws the icons of the current tab, writing icon[] positions that iconButton,
	 * DrawPopup and the unlock animation all depend on; it must run before those in each frame.
	 */
	public void DrawIcon(int x, int y)
	{
		int i = 0;
		switch (miniTab)
		{
		// Soldiers form five branches of five: root i*5 sits on the bar at y + 230, every 124
		// pixels from WIDTH/2 + x - 253. Children +1 and +3 sit 60 pixels left and right, one step
		// up for even branches and down for odd ones, and +2 and +4 sit a further 78 pixels that
		// way. For branch 1, root 5 is at WIDTH/2 - 129, children 6 and 8 are at y 290 and
		// children 7 and 9 at y 368.
		case TAB_SOLDIER:
			for (i = 0; i < 5; i++)
			{
				icon[i * 5].x = (WIDTH / 2) + x - 253 + i * 124;
				icon[i * 5].y = y + 230;
			}
			for (i = 0; i < 5; i++)
			{
				icon[i * 5 + 1].x = icon[i * 5].x - 60;
				icon[i * 5 + 3].x = icon[i * 5].x + 60;
				icon[i * 5 + 2].x = icon[i * 5 + 1].x;
				icon[i * 5 + 4].x = icon[i * 5 + 3].x;
				if (i % 2 == 1)
				{
					icon[i * 5 + 1].y = icon[i * 5].y + 60;
					icon[i * 5 + 3].y = icon[i * 5].y + 60;
					icon[i * 5 + 2].y = icon[i * 5 + 1].y + 78;
					icon[i * 5 + 4].y = icon[i * 5 + 3].y + 78;
				}
				else
				{
					icon[i * 5 + 1].y = icon[i * 5].y - 60;
					icon[i * 5 + 3].y = icon[i * 5].y - 60;
					icon[i * 5 + 2].y = icon[i * 5 + 1].y - 78;
					icon[i * 5 + 4].y = icon[i * 5 + 3].y - 78;
				}
			}
			DrawBar(WIDTH / 2, 230, 507);
			for (i = 0; i < 5; i++)
			{
				// Connectors are drawn only from units whose state is above 1. Even branches use
				// upward images and odd branches the same images rotated by 180 degrees.
				if (i % 2 == 0)
				{ // 1,3,5

					if (main.ud.unit[i * 5] > 1)
					{
						im.Draw(main.game.etcImg[29],
								icon[i * 5].x - 30, icon[i * 5].y - 30,
								51);
						im.Draw(main.game.etcImg[30],
								icon[i * 5].x + 30, icon[i * 5].y - 30,
								51);
					}
					if (main.ud.unit[i * 5 + 1] > 1)
						im.Draw(main.game.etcImg[28], icon[i * 5
								+ 1].x, icon[i * 5 + 1].y - 39,
								51);
					if (main.ud.unit[i * 5 + 3] > 1)
						im.Draw(main.game.etcImg[28], icon[i * 5
								+ 3].x, icon[i * 5 + 3].y - 39,
								51);
				}
				else
				{
					if (main.ud.unit[i * 5] > 1)
					{
						im.DrawRotate(main.game.etcImg[30],
								icon[i * 5].x - 30, icon[i * 5].y + 30, 180,
								51);
						im.DrawRotate(main.game.etcImg[29],
								icon[i * 5].x + 30, icon[i * 5].y + 30, 180,
								51);
					}
					if (main.ud.unit[i * 5 + 1] > 1)
						im.Draw(main.game.etcImg[28], icon[i * 5
								+ 1].x, icon[i * 5 + 1].y + 39,
								51);
					if (main.ud.unit[i * 5 + 3] > 1)
						im.Draw(main.game.etcImg[28], icon[i * 5
								+ 3].x, icon[i * 5 + 3].y + 39,
								51);
				}
				// Children are drawn only once their parent's state is above 0, so units in state
				// 0 and all their descendants stay hidden.
				if (main.ud.unit[i * 5] > 0)
					DrawUserDataByIcon(i * 5);
				if (main.ud.unit[i * 5] > 0)
				{
					DrawUserDataByIcon(i * 5 + 1);
					DrawUserDataByIcon(i * 5 + 3);
				}
				if (main.ud.unit[i * 5 + 1] > 0)
				{
					DrawUserDataByIcon(i * 5 + 2);
				}
				if (main.ud.unit[i * 5 + 3] > 0)
				{
					DrawUserDataByIcon(i * 5 + 4);
				}
			}
			// Resets the GL colour to opaque white after the tree, under a temporary blend mode.
			im.SetBlend(2);
			GLES10.glColor4f(1.0f, 1.0f, 1.0f, 1.0f);
			im.RestoreBlend();
			break;
		// Heroes sit in three rows of 5, 6 and 5 on bars of matching widths: row one from x + 187
		// every 100 pixels, row two from x + 132 every 103, and row three like row one.
		case TAB_HERO:
			DrawBar(WIDTH / 2, 133, 440);
			DrawBar(WIDTH / 2, 223, 550);
			DrawBar(WIDTH / 2, 313, 440);
			for (i = 0; i < 5; i++)
			{
				icon[i + 25].x = x + 187 + i % 5 * 100;
				icon[i + 25].y = y + 133;
			}
			for (i = 5; i < 11; i++)
			{
				icon[i + 25].x = x + 132 + (i - 5) % 6 * 103;
				icon[i + 25].y = y + 223;
			}
			for (i = 11; i < 16; i++)
			{
				icon[i + 25].x = x + 187 + (i - 11) % 5 * 100;
				icon[i + 25].y = y + 313;
			}
			for (i = 0; i < 16; i++)
			{
				DrawUserDataByIcon(i + 25);
			}
			break;
		// Skills 49..58 form two rows of five, 134 pixels apart across and 95 down. Items 59..61
		// share a third row starting at x + 280, so 61 lands at x + 548.
		case TAB_SKILL:
			DrawBar(WIDTH / 2, 145, 500);
			DrawBar(WIDTH / 2, 240, 500);
			DrawBar(WIDTH / 2, 335, 300);
			for (i = 0; i < 10; i++)
			{
				icon[i + 49].x = x + 145 + (i % 5)
						* 134;
				icon[i + 49].y = y + 143 + (i / 5)
						* 95;
				DrawUserDataByIcon(i + 49);
			}
			for (i = 10; i < 13; i++)
			{
				icon[i + 49].x = x + 280 + (i % 5)
						* 134;
				icon[i + 49].y = y + 333;
				DrawUserDataByIcon(i + 49);
			}
			break;
		}
	}

	/**
	 * Looks up the scale for an animation frame; frames outside 0..5 are outside rateArray.
	 */
	public float getButtonRate(int frame)
	{
		return rateArray[frame];
	}

	/**
	 * Tells whether skill idx can still be raised from level lv: 49..53 below level 10, 54 and up
	 * below level 7, and never for non-skills. For example, idx 55 at level 7 returns false, and
	 * the touch handler then shows the maximum-level message.
	 */
	public boolean getConditonSkillLv(int idx, int lv)
	{ // yes is true ,no is false
		if (idx < 49)
			return false;
		if (idx - 49 < 5)
		{
			if (lv < 10)
				return true;
		}
		else
		{
			if (lv < 7)
				return true;
		}
		return false;
	}

	/**
	 * Advances every active training effect by one frame. For the first 6 frames the action button
	 * is redrawn pulsing, in the image and position that match the popup kind. Throughout, a ring
	 * fades out, grows and spins faster each frame. At frame 30 the effect ends and triggers the
	 * popup kind's follow-up.
	 */
	public void DrawMarkEffect(int x, int y)
	{
		for (int i = 0; i < 10; i++)
		{
			if (tranningEff[i].check)
			{
				im.SetBlend(2);
				if (tranningEff[i].frame < 6)
				{
					// the effect's x holds the popup type it was started from
					switch ((int) tranningEff[i].x)
					{
					case POP_U_UPGRADE:
						im.DrawRate(main.game.etcImg[32], x + 566, y + 285,
								DefAni.getButtonRate(tranningEff[i].frame),
								51);
						break;
					case POP_U_PURCHASE:
					case POP_S_UPGRADE:
					case POP_S_PURCHASE:
						im.DrawRate(main.game.etcImg[36], x + 566, y + 285,
								DefAni.getButtonRate(tranningEff[i].frame),
								51);
						break;
					case POP_H_UPGRADE:
						im.DrawRate(main.game.etcImg[32], x + 566, y + 325,
								DefAni.getButtonRate(tranningEff[i].frame),
								51);
						break;
					case POP_H_PURCHASE:
					case POP_H_CACHE_PURCHASE:
						im.DrawRate(main.game.etcImg[36], x + 566, y + 325,
								DefAni.getButtonRate(tranningEff[i].frame),
								51);
						break;
					}
				}
				// 0.033333335 is 1/30, so the ring's alpha drops from 1 to 0 exactly at the frame
				// where the effect is killed; at frame 15 it is 0.5.
				GLES10.glColor4f(1f, 1f, 1f, 1 - 0.033333335f
						* tranningEff[i].frame);
				im.DrawRotateRate(main.game.etcImg[31], x + 562, y + 253,
						tranningEff[i].angle, 1f + tranningEff[i].y,
						51);
				GLES10.glColor4f(1f, 1f, 1f, 1f);
				// The effect's y is used as the ring's growth, so its scale reaches 1 + 0.1 per
				// frame drawn, and its spin speeds up by 0.5 per frame of age.
				tranningEff[i].y += 0.1f;
				tranningEff[i].angle += 0.5f + tranningEff[i].frame * 0.5f;
				// Raising updateGoldAndStar and updateUnitDesc makes the counters and popup text
				// show the new gold and level.
				if (tranningEff[i].frame == 30)
				{
					tranningEff[i].kill();
					updateGoldAndStar = true;
					updateUnitDesc = true;
					switch ((int) tranningEff[i].x)
					{
					case POP_U_UPGRADE:
					case POP_H_UPGRADE:
						MakeMiniPopup(MINIPOP_TRANNING_SUCCESS, 0);
						break;
					// After a purchase the popup switches to the upgrade kind for the same unit,
					// so the next rebuild shows it as owned. A talk message with the unit's
					// purchase text replaces a success message.
					case POP_U_PURCHASE:
						main.PlaySnd(56, false);
						main.talk.showNormal(0, 17,
								textDat.UNIT_PURCHASE[popupVal]);
						popupIdx = POP_U_UPGRADE;
						break;
					case POP_S_UPGRADE:
						MakeMiniPopup(MINIPOP_PURCHASE_COMPLETE, 0);
						break;
					case POP_S_PURCHASE:
						main.PlaySnd(56, false);
						main.talk.showNormal(
								0,
								17,
								textDat.SKILL_PURCHASE[popupVal
										- 49]
										+ "$nn$nn$33["
										+ staticValue.unit_name[popupVal]
												+ " "+UpGradeStr[2]+"]");
						popupIdx = POP_S_UPGRADE;
						break;
					case POP_H_PURCHASE:
					case POP_H_CACHE_PURCHASE:
						main.PlaySnd(56, false);
						main.talk.showNormal(0, popupVal
								- 25, textDat.HERO_PURCHASE[popupVal
								- 25]
								+ "$nn$nn$33["
								+ staticValue.unit_name[popupVal]
										+ " "+UpGradeStr[2]+"]");
						popupIdx = POP_H_UPGRADE;
						break;
					default:
						break;
					}
				}
				tranningEff[i].frame++;
				im.RestoreBlend();
			}
		}
	}

	/**
	 * Draws the message popup around the screen centre. It grows over frames 0..4 (scale 0, 0.2 …
	 * 0.8), holds until 120 frames have been drawn or DeleteMiniPopup jumps it to 100, then
	 * shrinks by 0.2 per frame until it is hidden at frame 106. For example, frame 103 draws at
	 * scale 0.4.
	 */
	public void DrawMiniPopup(int x, int y)
	{ // small message popup
		int idx = popup2_idx;
		int val = popup2_val;
		if (popup2)
		{
			GLES10.glPushMatrix();
			if(popup2_frame<5){
				GLES10.glTranslatef(WIDTH / 2, HEIGHT / 2, 0);
				GLES10.glScalef(0.2f*popup2_frame, 0.2f*popup2_frame, 1f);
			}
			else if(popup2_frame>100){
				GLES10.glTranslatef(WIDTH / 2, HEIGHT / 2, 0);
				GLES10.glScalef(1-0.2f*(popup2_frame-100), 1-0.2f*(popup2_frame-100), 1f);
			}
			// The text texture is built, and the sound played, only on the first frame, so the
			// popup does not rebuild them every frame.
			if (popup2_frame == 0)
			{
				im.setTextSize(22);
				switch (idx)
				{
				case MINIPOP_TRANNING_SUCCESS:
					im.CreateTextOutLine(miniPopupTexture, UpGradeStr[3]);
					break;
				case MINIPOP_TRANNING_FAIL_STAR:
					// Language 4 puts the star requirement on a new line; the others add it after
					// a space on the same line.
					if(main.gLanguage==4)
					im.CreateTextOutLine(miniPopupTexture,
						UpGradeStr[4]+"$nn$02("+UpGradeStr[5]+" "+CheckNeedStar(val, main.ud.unitLv[val])+" "+UpGradeStr[6]+")"
					);
					else
					im.CreateTextOutLine(miniPopupTexture,
							UpGradeStr[4]+" $02("+UpGradeStr[5]+" "+CheckNeedStar(val, main.ud.unitLv[val])+" "+UpGradeStr[6]+")"
					);
					break;
				case MINIPOP_PURCHASE_COMPLETE:
					im.CreateTextOutLine(miniPopupTexture, UpGradeStr[7]);
					break;
				case MINIPOP_PURCHASE_FAIL_MAX:
					// This message gets a text width of 300 before its texture is built.
					im.SetTextWidth(300);
					im.CreateTextOutLine(miniPopupTexture, UpGradeStr[8]);
					break;
				case MINIPOP_PURCHASE_FAIL_STAR:
					if(main.gLanguage==4)
					im.CreateTextOutLine(miniPopupTexture,
							UpGradeStr[9]+"$nn$02("+UpGradeStr[5]+" "+CheckNeedStar(val, main.ud.unitLv[val])+" "+UpGradeStr[6]+")"
							);
					else
					im.CreateTextOutLine(miniPopupTexture,
							UpGradeStr[9]+" $02("+UpGradeStr[5]+" "+CheckNeedStar(val, main.ud.unitLv[val])+" "+UpGradeStr[6]+")"
							);
					break;
				case MINIPOP_PURCHASE_FAIL_ARROW:
					im.CreateTextOutLine(miniPopupTexture, UpGradeStr[10]);
					break;
				case MINIPOP_AUTOBOT_PURCHASE:
					im.CreateTextOutLine(miniPopupTexture, UpGradeStr[11]);
					break;
				}
				// Success kinds play sound 2 and failure kinds sound 3; the autobot message plays
				// neither.
				switch (idx)
				{
				case MINIPOP_TRANNING_SUCCESS:
				case MINIPOP_PURCHASE_COMPLETE:
					main.PlaySnd(2, false);
					break;
				case MINIPOP_TRANNING_FAIL_STAR:
				case MINIPOP_PURCHASE_FAIL_MAX:
				case MINIPOP_PURCHASE_FAIL_STAR:
				case MINIPOP_PURCHASE_FAIL_ARROW:
					main.PlaySnd(3, false);
					break;
				}
			}
			im.Draw(main.game.etcImg[35], WIDTH / 2 + x, HEIGHT / 2 + y,
					51);
			im.Draw(miniPopupTexture, WIDTH / 2 + x, HEIGHT / 2 + y,
					51);
			GLES10.glPopMatrix();
			popup2_tick++;
			if (popup2_tick == 120)
			{
				popup2_frame = 100;
			}
			// Frames 5 to 99 are not counted, so the popup stays at full size until the tick limit
			// or DeleteMiniPopup moves it to 100.
			if(popup2_frame<5||popup2_frame>=100)
				popup2_frame++;
			if(popup2_frame==106){
				popup2=false;
			}
		}
	}

	/**
	 * Draws the detail popup for unit popupVal. On its first frame, or when updateUnitDesc is set,
	 * it first rebuilds the title, stats, footnote and description textures from the unit tables.
	 * Then it draws the frame, icon, ring and action button with its price, and runs
	 * DrawMarkEffect inside the same transform so the training effect scales with the popup.
	 */
	public void DrawPopup(int x, int y)
	{
		int idx = popupVal;
		String str;
		if (popup)
		{
			// Textures are rebuilt only here and reused on every other frame.
			if (popupFrame == 0 || updateUnitDesc)
			{
				updateUnitDesc = false;
				star = false;
				str = "$33" + textDat.UNIT_DESC[idx];
				im.setTextSize(19);
				im.CreateTextOutLine(popupTexture[3], str);
				switch (popupIdx)
				{
				case POP_U_UPGRADE:
					int lv = 0;
					str = "$32" + staticValue.unit_name[popupVal] + "$01 Lv."
							+ main.ud.unitLv[popupVal] + "$nn";
					im.setTextSize(25);
					im.CreateTextOutLine(popupTexture[0], str);
					lv = main.ud.unitLv[idx];
					// Below level 99 each stat shows "current > next"; at level 99 only current
					// values are listed and no star requirement is checked.
					if (main.ud.unitLv[idx] < 99)
					{
						switch (idx)
						{
						// Units 20 and 24 use their own attack labels, and 24 shows its attack
						// multiplied by 8.5, so an attack of 10 displays as 85.0.
						case 20:
							str = "$01"
									+ UpGradeStr[12]
									+ ":"
									+ staticValue.getUnitATT(idx,
											lv)
									+ "$30>"
									+ staticValue.getUnitATT(idx,
											lv + 1) + "$nn";
							break;
						case 24:
							str = "$01"
									+ UpGradeStr[13]
									+ ":"
									+ staticValue.getUnitATT(idx, lv)
									* 8.5f
									+ "$30>"
									+ staticValue.getUnitATT(idx, lv + 1)
									* 8.5f + "$nn";
							break;
						default:
							str = "$01"
									+ UpGradeStr[14]
									+ ":"
									+ staticValue.getUnitATT(idx, lv)
									+ "$30>"
									+ staticValue.getUnitATT(idx,lv + 1)
									+ "$nn";
							break;
						}
						str += "$01" + UpGradeStr[15] + ":"
								+ staticValue.getUnitDEF(idx, lv) + "$30>"
								+ staticValue.getUnitDEF(idx, lv + 1) + "$nn";
						str += "$01" + UpGradeStr[16] + ":"
								+ staticValue.getUnitHP(idx, lv) + "$30>"
								+ staticValue.getUnitHP(idx, lv + 1) + "$nn";
						switch (idx)
						{
						// For units 21 and 23 stat 9 grows by 2 per level, so a base of 3 at level
						// 4 shows 11 > 13; the other units show the fixed table value.
						case 21:
						case 23:
							str += "$01"
									+ UpGradeStr[17]
									+ ":"
									+ (staticValue.unit_status[idx][9] + 2
											* lv) + "$30>"
									+ (staticValue.unit_status[idx][9] + 2
											* (lv + 1)) + "$nn";
							break;
						default:
							str += "$01"
									+ UpGradeStr[17]
									+ ":"
									+ staticValue.unit_status[idx][9]
									+ "$nn";
							break;
						}
						str += "$01" + UpGradeStr[18] + ":"
								+ staticValue.unit_status[idx][8]
								+ "$nn";
						str += "$01" + UpGradeStr[19] + ":"
								+ staticValue.getUnitCreateGold(idx, lv) + "$30"
								+ ">" + staticValue.getUnitCreateGold(idx, lv+1) + "$nn";
						str += "$01" + UpGradeStr[20] + ":"
								+ staticValue.getUnitUpgradeGold(idx, lv);
						// Languages 3, 5 and 6 add one line break before the star line and the
						// others add two.
						switch (main.gLanguage)
						{
						case 3:
						case 5:
						case 6:
							str += "$nn";
							break;
						default:
							str += "$nn$nn";
							break;
						}
						{
							// The requirement compared is the one for the current level, the same
							// check SCENE_Touch uses before charging for the upgrade.
							if (main.ud.totalStar < CheckNeedStar(idx, lv))
							{
								str += "$29"+UpGradeStr[21]+"     "
										+ CheckNeedStar(idx, lv)
										+ " " + UpGradeStr[6];
								star = true;
							}
							else
								star = false;
						}
					}
					else
					{
						switch (idx)
						{
						case 20:
							str = "$01" + UpGradeStr[12] + ":$30"
									+ staticValue.getUnitATT(idx, lv) + "$nn";
							break;
						case 24:
							str = "$01" + UpGradeStr[13] + ":$30"
									+ staticValue.getUnitATT(idx, lv)
									* 8.5f + "$nn";
							break;
						default:
							str = "$01" + UpGradeStr[14] + ":$30"
									+ staticValue.getUnitATT(idx, lv) + "$nn";
							break;
						}
						str += "$01" + UpGradeStr[15] + ":$30"
								+ staticValue.getUnitDEF(idx, lv) + "$nn";
						str += "$01" + UpGradeStr[16] + ":$30"
								+ staticValue.getUnitHP(idx, lv) + "$nn";
						switch (idx)
						{
						case 21:
						case 23:
							str += "$01"
									+ UpGradeStr[17]
									+ ":$30"
									+ (staticValue.unit_status[idx][9]
											+ 2 * lv) + "$nn";
							break;
						default:
							str += "$01"
									+ UpGradeStr[17]
									+ ":$30"
									+ staticValue.unit_status[idx][9]
									+ "$nn";
							break;
						}
						str += "$01" + UpGradeStr[18] + ":"
								+ staticValue.unit_status[idx][8]
								+ "$nn";
						str += "$01" + UpGradeStr[19] + ":$30"
								+ staticValue.getUnitCreateGold(idx, lv)
								+ "$nn";
						str += "$01" + UpGradeStr[20] + ":"
								+ staticValue.getUnitUpgradeGold(idx, lv)
								+ "$nn";
					}
					im.setTextSize(19);
					im.SetTextWidth(512);
					im.CreateTextOutLine(popupTexture[1], str);
					im.setTextSize(15);
					im.CreateTextOutLine(popupTexture[2], "$30* " +UpGradeStr[22]);
					break;
				// Purchase view: stats are shown at level 1, with the price from
				// getUnitAppearGold.
				case POP_U_PURCHASE:
					str = "$32" + staticValue.unit_name[popupVal];
					im.setTextSize(25);
					im.CreateTextOutLine(popupTexture[0], str);
					int lv2 = main.ud.unitLv[idx];
					switch (idx)
					{
					case 20:
						str = "$01" + UpGradeStr[12] + ":"
								+ staticValue.getUnitATT(idx, 1) + "$nn";
						break;
					case 24:
						str = "$01" + UpGradeStr[13] + ":"
								+ staticValue.getUnitATT(idx, 1)
								* 8.5f + "$nn";
						break;
					default:
						str = "$01" + UpGradeStr[14] + ":"
								+ staticValue.getUnitATT(idx, 1) + "$nn";
						break;
					}
					str += "$01" + UpGradeStr[15] + ":"
							+ staticValue.getUnitDEF(idx, 1) + "$nn";
					str += "$01" + UpGradeStr[16] + ":"
							+ staticValue.getUnitHP(idx, 1) + "$nn";
					str += "$01"
							+ UpGradeStr[17]
							+ ":"
							+ staticValue.unit_status[idx][9]
							+ "$nn";
					str += "$01" + UpGradeStr[18] + ":"
							+ staticValue.unit_status[idx][8]
							+ "$nn";
					str += "$01" + UpGradeStr[23] + ":"
							+ staticValue.getUnitAppearGold(idx) + "$nn";
					im.setTextSize(19);
					im.SetTextWidth(512);
					im.CreateTextOutLine(popupTexture[1], str);
					break;
				case POP_S_UPGRADE:
					// Items 59..61 have no level in their title.
					if (idx < 59)
					{
						str = "$32" + staticValue.unit_name[popupVal]
								+ "$01 Lv." + main.ud.unitLv[popupVal] + "$n ";
					}
					else
						str = "$32" + staticValue.unit_name[popupVal];
					im.setTextSize(25);
					im.CreateTextOutLine(popupTexture[0], str);
					int lv3 = main.ud.unitLv[idx];
					switch (idx)
					{
					// Skill 49 reads pairs from its tables: at level lv the heal range comes from
					// skill_heal_cnt entries 2lv and 2lv+1, and the attack from skill_attack_stat
					// entry 2lv, with entry 2lv+1 shown divided by 60. At level 2, for example,
					// heal entries 4 and 5 are shown against 6 and 7 for the next level.
					case 49:
						if (lv3 < 10)
						{
							str = "$nn$01" + UpGradeStr[33] + ":"
									+ staticValue.skill_heal_cnt[lv3 * 2 + 0]
									+ "~" + staticValue.skill_heal_cnt[lv3 * 2 + 1]+UpGradeStr[34]
									+ "$30>"
									+ staticValue.skill_heal_cnt[(lv3 + 1) * 2 + 0]
									+ "~"
									+ staticValue.skill_heal_cnt[(lv3 + 1) * 2
											+ 1]+UpGradeStr[34] + "$nn";
							str += "$01"
									+ UpGradeStr[12]
									+ ":"
									+ staticValue.skill_attack_stat[idx
											- 49][lv3 * 2 + 0]
									+ "$30>"
									+ staticValue.skill_attack_stat[idx
											- 49][(lv3 + 1) * 2 + 0]
									+ "$nn";
							str += "$01"
									+ UpGradeStr[24]
									+ ":"
									+ staticValue.skill_attack_stat[idx
											- 49][lv3 * 2 + 1]
									/ 60 + UpGradeStr[25]
									+ "$30>"
									+ staticValue.skill_attack_stat[idx
											- 49][(lv3 + 1) * 2 + 1]
									/ 60 + UpGradeStr[25]+"$nn";
							str += "$01" + UpGradeStr[23] + ":"
									+ staticValue.skill_gold[idx
											- 49][lv3];
						}
						else
						{
							str = "$nn$01"
									+ UpGradeStr[33]
									+ ":$30"
									+ staticValue.skill_heal_cnt[lv3 * 2 + 0]
									+ "~"
									+ staticValue.skill_heal_cnt[lv3 * 2 + 1]+UpGradeStr[34]+ "$nn";
							str += "$01"
									+ UpGradeStr[12]
									+ ":$30"
									+ staticValue.skill_attack_stat[idx
											- 49][lv3 * 2 + 0]
									+ "$nn";
							str += "$01"
									+ UpGradeStr[24]
									+ ":$30"
									+ staticValue.skill_attack_stat[idx
											- 49][lv3 * 2 + 1]
									/ 60 + UpGradeStr[25]+"$nn";
							str += "$30"+UpGradeStr[35];
						}
						break;
					// Skills 54 to 58 stop at level 7, matching getConditonSkillLv, and read their
					// level tables one entry per level.
					case 54:
						if (lv3 < 7)
						{
							str = "$nn$01" + UpGradeStr[15] + ":"
									+ staticValue.door_status[lv3][0] + "$30>"
									+ staticValue.door_status[lv3 + 1][0]
									+ "$nn";
							str += "$01HP:"
									+ staticValue.door_status[lv3][1] + "$30>"
									+ staticValue.door_status[lv3 + 1][1]
									+ "$nn";
							if(lv3==1)
								str += "$02"+UpGradeStr[36]+"$nn";
							else
								str += "$28"+UpGradeStr[37]+"$nn";
							str += "$01" + UpGradeStr[38]+ ":"
									+ staticValue.skill_gold[idx
											- 49][lv3]
									+ "$nn";

						}
						else
						{
							str = "$nn$01" + UpGradeStr[15] + ":$30"
									+ staticValue.door_status[lv3][0] + "$nn";
							str += "$01HP:$30"
									+ staticValue.door_status[lv3][1] + "$nn";
							str += "$28"+UpGradeStr[37]+"$nn";
							str += "$30"+UpGradeStr[39];
						}
						break;
					case 55:
						if (lv3 < 7)
						{
							str = "$nn$01" + UpGradeStr[14] + ":"
									+ staticValue.arrow_dmg[lv3] + "$30>"
									+ staticValue.arrow_dmg[lv3 + 1]
									+ "$nn";
							str += "$01" + UpGradeStr[38]+ ":"
									+ staticValue.skill_gold[idx
											- 49][lv3]
									+ "$nn";
							str += "$28["+staticValue.arrowPowerAttackCombo[lv3]+" "+UpGradeStr[40]+"]$nn$nn";
						}
						else
						{
							str = "$nn$01" + UpGradeStr[14] + ":$30"
									+ staticValue.arrow_dmg[lv3] + "$nn$nn";
							str += "$28["+staticValue.arrowPowerAttackCombo[lv3]+" "+UpGradeStr[40]+"]$nn";
							str += "$30"+UpGradeStr[41];
						}
						break;
					case 56:
						if (lv3 < 7)
						{
							str = "$nn$01" + UpGradeStr[42] + ":"
									+ staticValue.skill_create_rate[lv3] + "%$30>"
									+ staticValue.skill_create_rate[lv3 + 1] + "%$nn$nn";
							str += "$01" + UpGradeStr[38]+ ":"
									+ staticValue.skill_gold[idx
											- 49][lv3]
									+ "$nn";
						}
						else
						{
							str = "$nn$01" + UpGradeStr[42] + ":$30"
									+ staticValue.skill_create_rate[lv3] + "%$nn$nn";
							str += "$30"+UpGradeStr[43];
						}
						break;
					case 57:
						if (lv3 < 7)
						{
							str = "$nn$01" + UpGradeStr[44] + ":"
									+ staticValue.skill_supply[lv3] + "$30>"
									+ staticValue.skill_supply[lv3 + 1] + "$nn";
							// Levels 1 to 6 each add a separate line of text for skill 57; level 0
							// adds none.
							switch(lv3)
							{
							case 1:
								str+="$02["+ UpGradeStr[45]+"]$nn$nn";
								break;
							case 2:
								str+="$28["+ UpGradeStr[46]+"]$nn$nn";
								break;
							case 3:
								str+="$28["+ UpGradeStr[47]+"]$nn$nn";
								break;
							case 4:
								str+="$28["+ UpGradeStr[48]+"]$nn$nn";
								break;
							case 5:
								str+="$28["+ UpGradeStr[49]+"]$nn$nn";
								break;
							case 6:
								str+="$28["+ UpGradeStr[50]+"]$nn$nn";
								break;
							}
							str += "$01" + UpGradeStr[38]+ ":"
									+ staticValue.skill_gold[idx
											- 49][lv3]
									+ "$nn";
						}
						else
						{
							str = "$nn$01" + UpGradeStr[44] + ":$30"
									+ staticValue.skill_supply[lv3] + "$nn";
							str += "$28["+main.EtcStr[1]+"]$nn$nn";
							str += "$30"+UpGradeStr[51];
						}
						break;
					case 58:
						if (lv3 < 7)
						{
							str = "$nn$01" + UpGradeStr[52] + ":"
									+ staticValue.skill_gold_rate[lv3] + "%$30>"
									+ staticValue.skill_gold_rate[lv3 + 1] + "%$nn$nn";
							str += "$01" + UpGradeStr[38]+ ":"
									+ staticValue.skill_gold[idx
											- 49][lv3]
									+ "$nn";
						}
						else
						{
							str = "$nn$01" + UpGradeStr[52] + ":$30"
									+ staticValue.skill_gold_rate[lv3] + "%$nn$nn";
							str += "$30"+UpGradeStr[53];
						}
						break;
					// Items 59 to 61 show a fixed +5% line and a price whose form depends on
					// main.gCarrier and the purchase flags. The last line shows the arrow count,
					// or a fixed text once autobot_infinity is set.
					case 59:
						str = "$nn"+UpGradeStr[14]+": $30+5%$01$nn";
						if(main.gCarrier==40965)
						{
							if(main.isTargetSelect&&main.isLebiPurcharse)
								str+=UpGradeStr[27]+":120\u4e50\u5e01$nn";
							else
								str+=UpGradeStr[27]+":$$ 0.99$nn";
						}
						else{
							str+=UpGradeStr[27]+":"
									+ staticValue.skill_gold[idx
									- 49][lv3]+UpGradeStr[28]+"$nn";
						}
						if (!main.ud.autobot_infinity)
							str+=UpGradeStr[30]+":"+main.ud.arrowNum;
						else {
							str+="$30"+UpGradeStr[29];
						}
						break;
					case 60:
						str = "$nn"+UpGradeStr[14]+": $30+5%$01$nn";
						if(main.gCarrier==40965)
						{
							if(main.isTargetSelect&&main.isLebiPurcharse)
								str+=UpGradeStr[27]+":360\u4e50\u5e01$nn";
							else
								str+=UpGradeStr[31]+":$$ 2.99$nn";
						}
						else{
							str+=UpGradeStr[31]+":"
									+ staticValue.skill_gold[idx
									- 49][lv3]+UpGradeStr[28]+"$nn";
						}
						if (!main.ud.autobot_infinity)
							str+=UpGradeStr[30]+":"+main.ud.arrowNum;
						else
							str+="$30"+UpGradeStr[29];
						break;
					case 61:
						str = "$nn"+UpGradeStr[14]+": $30+5%$01$nn";
						if(main.gCarrier==40965)
						{
							if(main.isTargetSelect&&main.isLebiPurcharse)
								str+=UpGradeStr[27]+":1200\u4e50\u5e01$nn";
							else
								str+=UpGradeStr[32]+":$$ 9.99$nn";
						}
						else{
							str+=UpGradeStr[32]+":"
									+ staticValue.skill_gold[idx
									- 49][lv3]+UpGradeStr[28]+"$nn";
						}
						if (!main.ud.autobot_infinity)
							str+=UpGradeStr[30]+":"+main.ud.arrowNum;
						else
							str+="$30"+UpGradeStr[29];
						break;
					// Skills 50 to 53 use the attack table in pairs like skill 49, up to level 10.
					default:
						if (lv3 < 10)
						{
							str = "$nn$01"
									+ UpGradeStr[14]
									+ ":"
									+ staticValue.skill_attack_stat[idx
											- 49][lv3 * 2 + 0]
									+ "$30>"
									+ staticValue.skill_attack_stat[idx
											- 49][(lv3 + 1) * 2 + 0]
									+ "$nn";
							str += "$01"
									+ UpGradeStr[24]
									+ ":"
									+ staticValue.skill_attack_stat[idx
											- 49][lv3 * 2 + 1]
									/ 60 + UpGradeStr[25]
									+ "$30>"
									+ staticValue.skill_attack_stat[idx
											- 49][(lv3 + 1) * 2 + 1]
									/ 60 + UpGradeStr[25] + "$nn";
							str += "$01" + UpGradeStr[23] + ":"
									+ staticValue.skill_gold[idx
											- 49][lv3];
						}
						else
						{
							str = "$nn$01"
									+ UpGradeStr[14]
									+ ":$30"
									+ staticValue.skill_attack_stat[idx
											- 49][lv3 * 2 + 0]
									+ "$nn";
							str += "$01"
									+ UpGradeStr[24]
									+ ":$30"
									+ staticValue.skill_attack_stat[idx
											- 49][lv3 * 2 + 1]
									/ 60 + UpGradeStr[25] ;
							str += "$nn$30"+UpGradeStr[26];
						}
						break;
					}
					im.setTextSize(19);
					im.SetTextWidth(512);
					im.CreateTextOutLine(popupTexture[1], str);
					// The star line is built only for skills 49 to 58 that can still level up. In
					// every other case star is cleared, so the footnote texture left from an
					// earlier popup is never drawn.
					if (idx < 59)
					{
						if (getConditonSkillLv(idx, lv3))
						{
							if (main.ud.totalStar < CheckNeedStar(idx, lv3))
							{
								str = "$29"+UpGradeStr[21]+"     "
										+ CheckNeedStar(idx, lv3)
										+ " " + UpGradeStr[6];
								im.setTextSize(19);
								im.CreateTextOutLine(popupTexture[2], str);
								star = true;
							}
							else
								star = false;
						}
						else
							star = false;
					}
					else
						star = false;
					break;
				// Purchase view of a skill: stats at the unit's stored level, with the price from
				// column 0 of skill_gold, the same amount SCENE_Touch charges.
				case POP_S_PURCHASE:
					str = "$32" + staticValue.unit_name[popupVal];
					im.setTextSize(25);
					im.CreateTextOutLine(popupTexture[0], str);
					int lv4 = main.ud.unitLv[idx];
					switch (idx)
					{
					case 49:
						str = "$nn$01"
								+ UpGradeStr[33]
								+ ":"
								+ staticValue.skill_heal_cnt[lv4 * 2 + 0]
								+ "~"
								+ staticValue.skill_heal_cnt[lv4 * 2 + 1]+UpGradeStr[34]+"$nn";
						str += "$01"
								+ UpGradeStr[12]
								+ ":"
								+ staticValue.skill_attack_stat[idx
										- 49][lv4 * 2 + 0]
								+ "$nn";
						str += "$01"
								+ UpGradeStr[24]
								+ ":"
								+ staticValue.skill_attack_stat[idx
										- 49][lv4 * 2 + 1]
								/ 60 + UpGradeStr[25] + "$nn";
						str += "$01" + UpGradeStr[23] + ":"
								+ staticValue.skill_gold[idx
										- 49][0];
						break;
					default:
						str = "$nn$01"
								+ UpGradeStr[14]
								+ ":"
								+ staticValue.skill_attack_stat[idx
										- 49][lv4 * 2 + 0]
								+ "$nn";
						str += "$01"
								+ UpGradeStr[24]
								+ ":"
								+ staticValue.skill_attack_stat[idx
										- 49][lv4 * 2 + 1]
								/ 60 + UpGradeStr[25] + "$nn";
						str += "$01" + UpGradeStr[23] + ":"
								+ staticValue.skill_gold[idx
										- 49][0];
						break;
					}
					im.setTextSize(19);
					im.SetTextWidth(512);
					im.CreateTextOutLine(popupTexture[1], str);
					if (idx < 59)
					{
						// The requirement uses level 0, as CheckUnLockAnimation does for skills.
						if (main.ud.totalStar < CheckNeedStar(idx, 0))
						{
							str = "$29"+UpGradeStr[21]+"     "
									+ CheckNeedStar(idx, 0)
									+ " " + UpGradeStr[6];
							im.setTextSize(19);
							im.CreateTextOutLine(popupTexture[2], str);
							star = true;	
						}
						else
							star = false;
					}
					else
						star = false;
					break;
				// Hero upgrade view: like the soldier upgrade view without the special units.
				// Languages 1 to 6 get one extra line break before the star line.
				case POP_H_UPGRADE:
					str = "$32" + staticValue.unit_name[popupVal]
							+ "$01 Lv." + main.ud.unitLv[popupVal] + "$nn";
					im.setTextSize(25);
					im.CreateTextOutLine(popupTexture[0], str);
					int lv5 = main.ud.unitLv[idx];
					if (main.ud.unitLv[idx] < 99)
					{
						str = "$01" + UpGradeStr[14] + ":"
								+ staticValue.getUnitATT(idx, lv5) + "$30>"
								+ staticValue.getUnitATT(idx, lv5 + 1) + "$nn";
						str += "$01" + UpGradeStr[15] + ":"
								+ staticValue.getUnitDEF(idx, lv5) + "$30>"
								+ staticValue.getUnitDEF(idx, lv5 + 1) + "$nn";
						str += "$01" + UpGradeStr[16] + ":"
								+ staticValue.getUnitHP(idx, lv5) + "$30>"
								+ staticValue.getUnitHP(idx, lv5 + 1) + "$nn";
						str += "$01" + UpGradeStr[17] + ":"
								+ staticValue.unit_status[idx][9] + "$nn";
						str += "$01" + UpGradeStr[18] + ":"
								+ staticValue.unit_status[idx][8] + "$nn";
						str += "$01" + UpGradeStr[19] + ":"
								+ staticValue.getUnitCreateGold(idx, lv5) + "$30>"
								+ staticValue.getUnitCreateGold(idx, lv5+1) + "$nn";
						str += "$01" + UpGradeStr[20] + ":"
								+ staticValue.getUnitUpgradeGold(idx, lv5) + "$nn$nn";
						switch (main.gLanguage)
						{
						case 1:
						case 2:
						case 3:
						case 4:
						case 5:
						case 6:
							str += "$nn";
							break;
						}
						if (main.ud.totalStar < CheckNeedStar(idx, lv5))
						{
							str += "$29"+UpGradeStr[21]+"     "
									+ CheckNeedStar(idx, lv5)
									+ " " + UpGradeStr[6];
							star = true;
						}
						else
							star = false;
					}
					else
					{
						str = "$01" + UpGradeStr[14] + ":$30"
								+ staticValue.getUnitATT(idx, lv5) + "$nn";
						str += "$01" + UpGradeStr[15] + ":$30"
								+ staticValue.getUnitDEF(idx, lv5) + "$nn";
						str += "$01" + UpGradeStr[16] + ":$30"
								+ staticValue.getUnitHP(idx, lv5) + "$nn";
						str += "$01" + UpGradeStr[17] + ":"
								+ staticValue.unit_status[idx][9] + "$nn";
						str += "$01" + UpGradeStr[18] + ":"
								+ staticValue.unit_status[idx][8] + "$nn";
						str += "$01" + UpGradeStr[19]+":$30"
								+ staticValue.getUnitCreateGold(idx, lv5) + "$nn";
						str += "$01" + UpGradeStr[20] + ":"
								+ staticValue.getUnitUpgradeGold(idx, lv5) + "$nn";
					}
					im.setTextSize(19);
					im.SetTextWidth(512);
					im.CreateTextOutLine(popupTexture[1], str);
					im.setTextSize(15);
					im.CreateTextOutLine(popupTexture[2], "$30* .+UpDtraStrd[]");
					break;
				case POP_H_PURCHASE:
					str = "$32" + staticValue.unit_name[popupVal];
					im.setTextSize(25);
					im.CreateTextOutLine(popupTexture[0], str);
					int lv6 = main.ud.unitLv[idx];
					str = "$01" + UpGradeStr[14] + ":"
							+ staticValue.getUnitATT(idx, 1) + "$nn";
					str += "$01" + UpGradeStr[15] + ":"
							+ staticValue.getUnitDEF(idx, 1) + "$nn";
					str += "$01" + UpGradeStr[16] + ":"
							+ staticValue.getUnitHP(idx, 1) + "$nn";
					str += "$01" + UpGradeStr[17] + ":"
							+ staticValue.unit_status[idx][9] + "$nn";
					str += "$01" + UpGradeStr[18] + ":"
							+ staticValue.unit_status[idx][8] + "$nn";
					str += "$01" + UpGradeStr[23] + ":"
							+ staticValue.getUnitAppearGold(idx)+ "$nn";
					im.setTextSize(19);
					im.SetTextWidth(512);
					im.CreateTextOutLine(popupTexture[1], str);
					break;
				// Shop hero view: HERO_OPEN_GOLD and the related price tables hold negative values
				// for these heroes, so each is multiplied by -1 for display; for example, -300
				// shows as 300.
				case POP_H_CACHE_PURCHASE:
					str = "$32" + staticValue.unit_name[popupVal];
					im.setTextSize(25);
					im.CreateTextOutLine(popupTexture[0], str);
					int lv7 = main.ud.unitLv[idx];
					str = "$01" + UpGradeStr[14] + ":"
							+ staticValue.getUnitATT(idx, 1) + "$nn";
					str += "$01" + UpGradeStr[15] + ":"
							+ staticValue.getUnitDEF(idx, 1) + "$nn";
					str += "$01" + UpGradeStr[16] + ":"
							+ staticValue.getUnitHP(idx, 1) + "$nn";
					str += "$01" + UpGradeStr[17] + ":"
							+ staticValue.unit_status[idx][9] + "$nn";
					str += "$01" + UpGradeStr[18] + ":"
							+ staticValue.unit_status[idx][8] + "$nn";
					str += "$01" + UpGradeStr[19] + ":"
							+ staticValue.getUnitAppearGold(idx)+ "$nn";
					if (main.gCarrier == 40965)
					{
						if (main.isLebiPurcharse)
							str +="$01"+UpGradeStr[55]+":"
									+ staticValue.Lebi_HERO_OPEN_GOLD[idx - 25]
									* -1 + "\u4e50\u5e01$nn";
						else
							str +="$01"+UpGradeStr[55]+":$$ "
									+ staticValue.Google_HERO_OPEN_GOLD[idx - 25]
									* -1.0f+"$nn";
					}
					else
						str +="$01"+UpGradeStr[55]+":"
								+ staticValue.HERO_OPEN_GOLD[idx - 25]
								* -1 + UpGradeStr[28]+"$nn";
					im.setTextSize(19);
					im.SetTextWidth(512);
					im.CreateTextOutLine(popupTexture[1], str);
					break;
				}
			}
			// While opening (frames 0..15) the popup is translated to the icon and scaled by 1 -
			// deAccRate(frame); while closing (101..115) it is scaled by deAccRate(frame - 100).
			// SCENE_Play passes minus the icon position as x, y on these frames, so the popup
			// appears to grow out of the icon and shrink back into it.
			GLES10.glPushMatrix();
			if (popupFrame < 16)
			{
				GLES10.glTranslatef(icon[idx].x, icon[idx].y, 0);
				GLES10.glScalef(1 - DefAni.deAccRate(popupFrame), 1 - DefAni.deAccRate(popupFrame), 1f);
			}
			if (popupFrame > 100&&popupFrame<116)
			{
				GLES10.glTranslatef(icon[idx].x, icon[idx].y, 0);
				GLES10.glScalef(DefAni.deAccRate(popupFrame-100), DefAni.deAccRate(popupFrame-100), 1f);
			}
			
			im.DrawRateXY(main.game.gameImg[66], WIDTH / 2 + x, HEIGHT / 2 + y, 1.0f, 0.7f, 51);
			im.Draw(main.game.gameImg[72], x + 112, y + 102,0);
			// The close button fills UIButton[10] and the action button below fills UIButton[11],
			// the slots SCENE_Touch tests.
			im.DrawTouch(main.game.etcImg[20], x + 759, y + 133,51, UIButton, 10,0);
			im.Draw(popupTexture[0], x + 112 + 26, y + 100 + 17,0);
			im.Draw(popupTexture[1], x + 112 + 26, y + 131 + 17,0);
			// Where the description goes depends on the tab and the language.
			switch (miniTab)
			{
			case TAB_SOLDIER:
				switch (main.gLanguage)
				{
				case 0:
					im.Draw(popupTexture[3], x + 138, y + 317,0);
					break;
				case 1:
				case 2:
				case 3:
				case 4:
				case 5:
				case 6:
					im.Draw(popupTexture[3], x + 138, y + 334,0);
					break;
				}
				break;
			case TAB_HERO:
				im.Draw(popupTexture[3], x + 138, y + 219 + 98,0);
				break;
			case TAB_SKILL:
				switch (main.gLanguage)
				{
				case 1:
				case 2:
				case 4:
					im.Draw(popupTexture[3], x + 138, y + 219 + 98,0);
					break;
				default:
					im.Draw(popupTexture[3], x + 138, y + 219 + 65,0);
					break;
				}
				break;
			}
			im.DrawRotate(main.game.etcImg[31], x + 562, y + 253,angle,51);
			int lv = main.ud.unitLv[idx];
			switch (popupIdx)
			{
			// At level 99 the upgrade button is still registered, but greyed; touching it shows
			// the maximum-level message.
			case POP_U_UPGRADE:
				DrawUnitIconXY(false, idx, x + 562, y + 209);
				if (lv < 99)
				{
					angle+=0.5f;
					im.DrawTouch(main.game.etcImg[32], x + 566, y + 285,51, UIButton, 11,0);
					if (main.ud.getGold() < staticValue.getUnitUpgradeGold(idx, lv))
						DrawMiniGold(staticValue.getUnitUpgradeGold(idx, lv),x + 636, y + 330, false);
					else
						DrawMiniGold(staticValue.getUnitUpgradeGold(idx, lv),x + 636, y + 330, true);
				}
				else
				{
					angle+=0.1f;
					GLES10.glColor4f(0.5f, 0.5f, 0.5f, 1.0f);
					im.DrawTouch(main.game.etcImg[32], x + 566, y + 285,51, UIButton, 11,0);
					GLES10.glColor4f(1.0f, 1.0f, 1.0f, 1.0f);
				}
				switch(main.gLanguage)
				{
				case 1:
					im.Draw(popupTexture[2], x + 479, y + 351,0);
					break;
				case 2:
					im.Draw(popupTexture[2], x + 409, y + 351,0);
					break;
				case 4:
					im.Draw(popupTexture[2], x + 479, y + 351,0);
					break;
				default:
					im.Draw(popupTexture[2], x + 499, y + 351,0);
					break;
				}
				// The star marker's position is set per language to sit beside the requirement
				// text.
				if (star)
				{
					switch(main.gLanguage)
					{
					case 0:
						im.Draw(main.map.mapUI[12], x + 226, y + 352,51);
						break;
					case 1:
						im.Draw(main.map.mapUI[12], x + 226 + 29, y + 344 - 18,51);
						break;
					case 2:
						im.Draw(main.map.mapUI[12], x + 226 + 28, y + 344 - 20,51);
						break;
					case 3:
						im.Draw(main.map.mapUI[12], x + 226 - 9, y + 344 - 32,51);
						break;
					case 4:
						im.Draw(main.map.mapUI[12], x + 226 + 37, y + 344 - 18,51);
						break;
					case 5:
						im.Draw(main.map.mapUI[12], x + 226 - 9, y + 344 - 32,51);
						break;
					case 6:
						im.Draw(main.map.mapUI[12], x + 226 - 9, y + 344 - 32,51);
						break;
					}
				}
				break;
			case POP_U_PURCHASE:
				angle+=0.1f;
				im.Draw(main.game.gameImg[36], x + 562 + 1, y + 209 + 1,51);
				im.Draw(main.game.grayIconImg[idx], x + 562, y + 209,51);
				im.DrawTouch(main.game.etcImg[36], x + 566, y + 285,51, UIButton, 11,0);
				if (main.ud.getGold() < staticValue.getUnitAppearGold(idx))
				{
					DrawMiniGold(staticValue.getUnitAppearGold(idx), x + 636,y + 330, false);
				}
				else
					DrawMiniGold(staticValue.getUnitAppearGold(idx), x + 636,y + 330, true);
				break;
			case POP_S_UPGRADE:
				if (star)
				{
					switch(main.gLanguage)
					{
					case 0:
						im.Draw(main.map.mapUI[12],x + 226,y + 344,51);
						break;
					case 1:
						im.Draw(main.map.mapUI[12],x + 226 + 29,y + 344,51);
						break;
					case 2:
						im.Draw(main.map.mapUI[12],x + 226 + 28,y + 344,51);
						break;
					case 3:
						im.Draw(main.map.mapUI[12],x + 226 - 9,y + 344,51);
						break;
					case 4:
						im.Draw(main.map.mapUI[12],x + 226 + 37,y + 344,51);
						break;
					case 5:
						im.Draw(main.map.mapUI[12],x + 226 - 9,y + 344,51);
						break;
					case 6:
						im.Draw(main.map.mapUI[12],x + 226 - 9,y + 344,51); 
						break;
					}
					im.Draw(popupTexture[2], x + 138, y + 333,0);
				}
				// fall through: skill upgrade also draws the icon and button
			case POP_S_PURCHASE:
				// A skill in state 2 (not yet bought) shows its icon in gray.
				if (main.ud.unit[idx] == 2)
					DrawUnitIconXY(true, idx, x + 562, y + 209);
				else
					DrawUnitIconXY(false, idx, x + 562, y + 209);
				// For items 59..61 the button has a different image and is greyed once
				// autobot_infinity is set; for skills that can no longer level it is greyed.
				if (getConditonSkillLv(idx, lv))
				{
					if (idx < 59)
					{
						angle+=0.5f;
						im.DrawTouch(main.game.etcImg[36], x + 566, y + 285,51, UIButton, 11,0);
						// The price shown comes from column 0 for a purchase and from the current
						// level for an upgrade, the same amounts SCENE_Touch charges.
						if (popupIdx == POP_S_PURCHASE)
						{
							if (main.ud.getGold() < staticValue.skill_gold[idx- 49][0])
							{
								DrawMiniGold(
										staticValue.skill_gold[idx
												- 49][0],
												x + 636, y + 330, false);
							}
							else
								DrawMiniGold(
										staticValue.skill_gold[idx
												- 49][0],
												x + 636, y + 330, true);
						}
						else
						{
							if (main.ud.getGold() < staticValue.skill_gold[idx- 49][lv])
							{
								DrawMiniGold(
										staticValue.skill_gold[idx- 49][lv],
										x + 636, y + 330, false);
							}
							else
								DrawMiniGold(
										staticValue.skill_gold[idx- 49][lv],
										x + 636, y + 330, true);
						}
					}
					else
					{
						if(main.ud.autobot_infinity)
							GLES10.glColor4f(0.5f, 0.5f, 0.5f, 1.0f);
						angle+=0.1f;
						im.DrawTouch(main.game.etcImg[38], x + 566, y + 285,51, UIButton, 11,0);
						GLES10.glColor4f(1.0f, 1.0f, 1.0f, 1.0f);
					}
				}
				else
				{
					angle+=0.5f;
					GLES10.glColor4f(0.5f, 0.5f, 0.5f, 1.0f);
					im.DrawTouch(main.game.etcImg[36], x + 566, y + 285,51, UIButton, 11,0);
					GLES10.glColor4f(1.0f, 1.0f, 1.0f, 1.0f);
				}
				break;
			case POP_H_UPGRADE:
				if (lv < 99)
				{
					angle+=0.5f;
					im.DrawTouch(main.game.etcImg[32], x + 566, y + 325,51, UIButton, 11,0);
					if (main.ud.getGold() < staticValue.getUnitUpgradeGold(idx, lv))
						DrawMiniGold(staticValue.getUnitUpgradeGold(idx, lv),x + 636, y + 370, false);
					else
						DrawMiniGold(staticValue.getUnitUpgradeGold(idx, lv),x + 636, y + 370, true);
				}
				else
				{
					angle+=0.1f;
					GLES10.glColor4f(0.5f, 0.5f, 0.5f, 1.0f);
					im.DrawTouch(main.game.etcImg[32], x + 566, y + 325,51, UIButton, 11,0);
					GLES10.glColor4f(1.0f, 1.0f, 1.0f, 1.0f);
				}
				if (star)
				{
					switch(main.gLanguage)
					{
					case 0:
						im.Draw(main.map.mapUI[12], x + 226, y + 344,51);
						break;
					case 1:
						im.Draw(main.map.mapUI[12], x + 226 + 29, y + 346,51);
						break;
					case 2:
						im.Draw(main.map.mapUI[12], x + 226 + 28, y + 346,51);
						break;
					case 3:
						im.Draw(main.map.mapUI[12], x + 226 - 9, y + 356,51);
						break;
					case 4:
						im.Draw(main.map.mapUI[12], x + 226 + 37, y + 346,51);
						break;
					case 5:
						im.Draw(main.map.mapUI[12], x + 226 - 9, y + 356,51);
						break;
					case 6:
						im.Draw(main.map.mapUI[12], x + 226 - 9, y + 356,51);
						break;
					}
				}
				break;
			case POP_H_PURCHASE:
				angle+=0.1f;
				im.DrawTouch(main.game.etcImg[36], x + 566, y + 325,51, UIButton, 11,0);
				if (main.ud.getGold() < staticValue.getUnitAppearGold(idx))
					DrawMiniGold(staticValue.getUnitAppearGold(idx), x + 636,y + 370, false);
				else
					DrawMiniGold(staticValue.getUnitAppearGold(idx), x + 636,y + 370, true);
				break;
			case POP_H_CACHE_PURCHASE:
				angle+=0.1f;
				im.DrawTouch(main.game.etcImg[38], x + 566, y + 325,51, UIButton, 11,0);
				break;
			}
			DrawMarkEffect(x, y);
			GLES10.glPopMatrix();
			// The hero sprite is drawn only while the popup is fully open and only for hero kinds.
			// It uses the fixed screen position 557, 295 because x and y are 0 on those frames.
			// Kinds other than upgrade draw it with blend mode 4.
			if (popupFrame > 15 && popupFrame < 100
					&& (popupIdx == POP_H_UPGRADE || popupIdx == POP_H_PURCHASE || popupIdx == POP_H_CACHE_PURCHASE))
			{
				if (popupIdx != POP_H_UPGRADE)
					im.SetBlend(4);
				main.game.unit_ani[idx].bReverse = false;
				im.Draw_FXG(main.game.heroImg[idx - 25], 557, 295,
						main.game.unit_ani[idx], hero_frame);
				if (popupIdx != POP_H_UPGRADE)
					im.RestoreBlend();
				hero_frame++;
				if (hero_frame > main.game.unit_ani[idx].frame_cnt - 1)
					hero_frame = 0;
			}
			// Only opening and closing frames advance; an open popup stays at frame 16 until
			// DeletePopup jumps it to 100.
			if (popupFrame < 16 || popupFrame >= 100)
				popupFrame++;
			// The counter stays at 116 afterwards, and DrawPopup draws nothing while popup is
			// false.
			if (popupFrame == 116)
				popup = false;
		}
	}

	/**
	 * Opens detail popup kind idx for unit value. Resetting popupFrame to 0 makes the next
	 * DrawPopup build its textures, and angle, star and hero_frame restart for the new unit.
	 */
	public void MakePopup(int idx, int value)
	{
		popup = true;
		popupIdx = idx;
		popupVal = value;
		popupFrame = 0;
		angle = 0;
		star = false;
		hero_frame = 0;
		main.PlaySnd(3, false);
	}

	/**
	 * Opens message kind idx; value is the unit index whose star requirement some messages quote.
	 */
	public void MakeMiniPopup(int idx, int value)
	{
		popup2 = true;
		popup2_idx = idx;
		popup2_val = value;
		popup2_frame = 0;
		popup2_tick = 0;
	}

	/**
	 * Starts closing only if the popup is not already closing, so repeated calls do not restart
	 * the shrink.
	 */
	public void DeletePopup()
	{
		if (popupFrame < 100)
			popupFrame = 100;
	}

	/**
	 * Same guard as DeletePopup, for the message popup.
	 */
	public void DeleteMiniPopup()
	{
		if (popup2_frame < 100)
		{
			popup2_val = 0;
			popup2_frame = 100;
		}
	}

	/**
	 * Draws one frame of the screen. The order matters: DrawIcon runs before the popups and touch
	 * handling, because it writes the icon positions and rectangles they use, and the fade comes
	 * last so it covers everything.
	 */
	public void SCENE_Play()
	{
		int imgPosX = 0, imgPosY = 0;
		im.SetBlend(0);
		DrawBackground(0, 0);
		DrawIcon(0, 0);
		im.DrawForcePos(main.game.etcImg[27], -10f, 0f, 830f, 45f,
				0);
		im.Draw(main.game.etcImg[18], 0, 0,0);
		// 語言圖標
		imgPosX=95;imgPosY=6;
		switch (main.gLanguage)
		{
		case 1:
			imgPosX=111;imgPosY=16;
			break;
		case 2:
			imgPosX=179;imgPosY=26;
			break;
		case 3:
		case 5:
		case 6:
			imgPosX=98;imgPosY=11;
			break;
		case 4:
			imgPosX=129;imgPosY=22;
			break;
		default:
			break;
		}
		
		switch (miniTab)
		{
		case TAB_SOLDIER:
			im.Draw(main.game.etcImg[19], imgPosX, imgPosY,0);
			break;
		case TAB_HERO:
			im.Draw(main.game.etcImg[25], imgPosX, imgPosY,0);
			break;
		case TAB_SKILL:
			im.Draw(main.game.etcImg[22], imgPosX, imgPosY,0);
			break;
		}
		im.Draw(texDefenseText, 356, 7,19);
		// Registers the back button as UIButton 0 and the shop button as 4; the tab buttons below
		// are 1 to 3, and the current tab is drawn again at 1.2 scale.
		im.DrawTouch(main.game.etcImg[24], WIDTH, 0,18, UIButton, 0,10);
		im.DrawTouch(main.game.etcImg[23], 521, 1, 0, UIButton, 4,0);
		im.Draw(main.map.mapUI[13], -30, 344, 0);
		im.Draw(main.map.mapUI[14], 645, 294, 0);
		im.DrawForcePos(main.map.mapUI[15], -50f, HEIGHT - 45f, 850f, 45f,0);
		im.DrawTouch(main.map.mapUI[7], 70, 480, 35,UIButton, 1, 5);
		im.DrawTouch(main.map.mapUI[8], 183, 480, 35,UIButton, 2, 5);
		im.DrawTouch(main.map.mapUI[6], 296, 480, 35,UIButton, 3, 5);
		switch (miniTab)
		{
		case TAB_SOLDIER:
			im.DrawRate(main.map.mapUI[7], 70, 480, 1.2f, 35);
			break;
		case TAB_HERO:
			im.DrawRate(main.map.mapUI[8], 183, 480, 1.2f, 35);
			break;
		case TAB_SKILL:
			im.DrawRate(main.map.mapUI[6], 296, 480, 1.2f, 35);
			break;
		}
		float xx = 0.0f;
		// Each pulsing tab button grows from scale 1.0 to 1.45 over 30 frames, at 0.015 per frame,
		// then shrinks back over the next 30 and loops at 60.
		for (int i = 0; i < 3; i++)
		{
			xx = 0.0f;
			switch (i)
			{
			case 0:
				xx = 44.0f;
				break;
			case 1:
				xx = 157.0f;
				break;
			case 2:
				xx = 270.0f;
				break;
			}
			if (appearEff[i].check)
			{
				if (appearEff[i].frame < 30)
					im.DrawRate(main.game.etcImg[39], xx, 418, 1.0f + appearEff[i].frame * 0.015f , 51);
				else
					im.DrawRate(main.game.etcImg[39], xx, 418, 1.45f- (appearEff[i].frame - 30) * 0.015f, 51);
				appearEff[i].frame++;
				if (appearEff[i].frame == 60)
					appearEff[i].frame = 0;
			}
		}
		if (updateGoldAndStar)
		{ // rebuild the text textures only when the values changed
			updateGoldAndStar = false;
			im.setTextSize(30);
			im.CreateTextOutLine(texGold, "$01"+main.ud.getGold());
			im.CreateTextOutLine(texStar, "$01"+main.ud.totalStar);
		}
		// Counters are laid out right to left from WIDTH - 20: gold text, coin icon 5 pixels
		// before it, a 30-pixel gap, star text, then the star icon.
		xx = WIDTH - 20;
		im.Draw(texGold, xx, HEIGHT + 2, 34);
		xx -= texGold.getWidth() + 5;
		im.Draw(main.map.mapUI[9], xx, HEIGHT - 7, 34);
		xx -= main.map.mapUI[9].getWidth() + 30;
		im.Draw(texStar, xx, HEIGHT + 2, 34);
		xx -= texStar.getWidth() + 5;
		im.Draw(main.map.mapUI[10], xx, HEIGHT - 5, 34);
		// While scaling, the popup is offset by minus the icon position, which cancels the
		// translation to the icon inside DrawPopup; between those phases it is drawn unshifted.
		if (popupFrame < 16)
		{
			DrawPopup(-icon[popupVal].x, -icon[popupVal].y);
		}
		else if (popupFrame > 100)
		{
			DrawPopup(-icon[popupVal].x, -icon[popupVal].y);
		}
		else
			DrawPopup(0, 0);
		// Same idea for the message popup, which scales about the screen centre.
		if (popup2_frame < 5)
		{
			DrawMiniPopup(-WIDTH / 2, -HEIGHT / 2);
		}
		else if (popup2_frame > 100)
		{
			DrawMiniPopup(-WIDTH / 2, -HEIGHT / 2);
		}
		else
			DrawMiniPopup(0, 0);
		// Unlock animation: sound at frame 4, then for 20 frames the lock grows by 0.2 scale and
		// fades by 0.05 alpha per frame. At frame 30 the unit becomes state 2 and the next queued
		// entry starts, or the queue ends and the game is saved.
		if (unlockEff.check)
		{
			if (unlockEff.frame == 4)
				main.PlaySnd(4, false);
			if (unlockEff.frame < 20)
			{
				im.SetBlend(2);
				GLES10.glColor4f(1f, 1f, 1f, 1 - unlockEff.frame * 0.05f);
				im.DrawRate(main.game.gameImg[73],
						icon[unlockEff.v1].x, icon[unlockEff.v1].y, 1
								+ unlockEff.frame * 0.2f,
						51);
				GLES10.glColor4f(1f, 1f, 1f, 1f);
			}
			if (unlockEff.frame == 30)
			{
				if (unlockEff.v1 < 25)
				{
					main.ud.unit[unlockEff.v1] = 2;
					// unlocking a soldier opens the next ones in its branch
					if (unlockEff.v1 % 5 == 0)
					{
						main.ud.unit[unlockEff.v1 + 1] = 1;
						main.ud.unit[unlockEff.v1 + 3] = 1;
					}
					else if (unlockEff.v1 % 5 == 1 || unlockEff.v1 % 5 == 3)
					{
						main.ud.unit[unlockEff.v1 + 1] = 1;
					}
				}
				else if (unlockEff.v1 < 49)
					main.ud.unit[unlockEff.v1] = 2;
				else
					main.ud.unit[unlockEff.v1] = 2;
				unlock_count++;
				if (unlock_count == unlock_tCount)
				{
					unlockEff.kill();
					main.SaveGame();
				} else
				{
					unlockEff.set(0, 0, 0);
					unlockEff.v1 = unlock_idx[unlock_count];
				}
			}
			im.RestoreBlend();
			unlockEff.frame++;
		}
		// screen fade
		if (screenEff[0].check)
		{
			if (screenEff[0].frame < 30)
			{
				im.SetColor(0.0f, 0.0f, 0.0f);
				if (screenEff[0].v1 == 0)
					im.FillRectAlpha(0, 0, 800, 480, 1.0f - 0.033333335f* screenEff[0].frame);
				else
					im.FillRectAlpha(0, 0, 800, 480, 0.033333335f* screenEff[0].frame);
				screenEff[0].frame++;
			}
			else
				screenEff[0].kill();
		}
	}

	/**
	 * Handles a touch. An open message popup takes every touch, and an Act 0 touch closes it. An
	 * open detail popup comes next, then the icon grid and the buttons. While the first training
	 * effect slot is active, the popup can be neither closed nor used.
	 */
	public void SCENE_Touch(int Act, int x, int y)
	{
		int po = -1;
		if (popup2)
		{
			if (Act == 0)
			{
				DeleteMiniPopup();
			}
		}
		else if (popup)
		{
			if (Act == 0)
			{
				// Only touches between y 100 and 380 reach the popup buttons (UIButton slots from
				// 10); a touch outside that band closes the popup.
				if (y >= 100 && y <= 380)
				{
					po = main.cutil.GetInRect(x, y, 10, 5, UIButton);
					if (po > -1)
					{
						switch (po)
						{
						case 10: // pop close button
							if (tranningEff[0].check == false)
							{ // 強化或學習中無法按
								DeletePopup();
								main.PlaySnd(1, false);
								main.map.startTick = 0;
							}
							break;
						case 11: // pop action button
							if (tranningEff[0].check == false)
							{
								int idx = popupVal;
								int lv = 0;
								int starCount = 0;
								lv = main.ud.unitLv[idx];
								switch (popupIdx)
								{
								case POP_U_UPGRADE:
								case POP_H_UPGRADE:
									// Upgrade: check the level cap, then the stars, then the gold.
									// On success it deducts the gold, raises the level, saves and
									// starts the training effect, whose end shows the result
									// message. Missing gold opens popupsmall message 5.
									if (lv < 99)
									{
										if (main.ud.totalStar < CheckNeedStar(popupVal, lv))
											MakeMiniPopup(MINIPOP_TRANNING_FAIL_STAR, idx);
										else
										{
											if (main.ud.getGold() >= staticValue.getUnitUpgradeGold(idx, lv))
											{
												main.ud.setGold(main.ud.getGold()
														- staticValue.getUnitUpgradeGold(idx, lv));
												main.ud.unitLv[popupVal]++;
												main.SaveGame();
												EffectAnimation.SetEffect(tranningEff, popupIdx,0, angle);
											}
											else
												main.popupsmall.show(5);
										}
									}
									else
										MakeMiniPopup(MINIPOP_PURCHASE_FAIL_MAX, 0);
									break;
								// Purchase: paying getUnitAppearGold sets the unit to state 3
								// (owned).
								case POP_H_PURCHASE:
								case POP_U_PURCHASE:
									long gold = staticValue.getUnitAppearGold(idx);
									if (main.ud.getGold() >= gold)
									{
										main.ud.setGold(main.ud.getGold() - gold);
										main.ud.unit[idx] = 3;
										main.SaveGame();
										EffectAnimation.SetEffect(tranningEff, popupIdx,0, angle);
									}
									else
										main.popupsmall
												.show(5);
									break;
								case POP_S_UPGRADE:
								case POP_S_PURCHASE:
									// Skills 49..58 are paid with gold like units. Items 59..61
									// set a shop item (17, 18 or 19) and either show a
									// confirmation dialog (language 0) or buy at once; when
									// autobot_infinity is set they only show a message.
									if (idx < 59)
									{
										if (getConditonSkillLv(idx, lv))
										{
											if (popupIdx == POP_S_PURCHASE)
												starCount = CheckNeedStar(idx, 0);
											else
												starCount = CheckNeedStar(idx, lv);
											if (main.ud.totalStar < starCount)
												MakeMiniPopup(MINIPOP_PURCHASE_FAIL_STAR,idx);
											else
											{
												if (popupIdx == POP_S_UPGRADE)
													gold = staticValue.skill_gold[idx- 49][lv];
												else
													gold = staticValue.skill_gold[idx- 49][0];
												if (main.ud.getGold() >= gold)
												{
													main.ud.setGold(main.ud.getGold() - gold);
													if (popupIdx == POP_S_PURCHASE)
														main.ud.unit[idx] = 3;
													else
														main.ud.unitLv[idx]++;
													main.SaveGame();
													EffectAnimation.SetEffect(tranningEff, popupIdx,0, angle);
												}
												else
													main.popupsmall .show(5);
											}
										}
										else
											MakeMiniPopup(MINIPOP_PURCHASE_FAIL_MAX, 0);
									}
									else
									{
										if(main.ud.autobot_infinity)
										{
											MakeMiniPopup(MINIPOP_AUTOBOT_PURCHASE, 0);
											break;
										}
										if(idx==59)
										main.cache.select_item = 17;
										else if(idx==60)
										main.cache.select_item = 18;
										else
										main.cache.select_item = 19;
										if(main.cache.select_item==19){
											if (main.gLanguage == 0)
												main.popup.show(5);
											else
												main.cache.purchase();
										}
										else
										{
											if (main.gLanguage == 0)
												main.popup.show(4);
											else
												main.cache.purchase();
										}
									}
									break;
								// Shop heroes map their index to a shop item before the same
								// dialog-or-purchase choice.
								case POP_H_CACHE_PURCHASE:
									if( idx ==27)
										main.cache.select_item = 5;
									else if(idx ==31)
										main.cache.select_item = 7;
									else if(idx ==32)
										main.cache.select_item = 8;
									else if(idx ==34)
										main.cache.select_item = 10;
									else if(idx ==37)
										main.cache.select_item = 11;
									else if(idx ==38)
										main.cache.select_item = 13;
									if(main.gLanguage == 0){
										main.popup.show(5);
									}
									else
										main.cache.purchase();
									break;
								}
							}
							break;
						}
					}
				}
				else
				{ // cancel
					if (tranningEff[0].check == false)
					{ // 強化或學習中無法按
						main.PlaySnd(1, false);
						DeletePopup();
					}

				}
			}
		}
		else
		{
			// Grid touches are ignored while an unlock animation plays. The hit test covers only
			// the current tab's index range, which on the skill tab includes 59..61.
			if (unlockEff.check == false)
			{
				switch (miniTab)
				{
				case TAB_SOLDIER:
					po = main.cutil.GetInRect(x, y, 0, 25, iconButton);
					break;
				case TAB_HERO:
					po = main.cutil.GetInRect(x, y, 25, 16, iconButton);
					break;
				case TAB_SKILL:
					po = main.cutil.GetInRect(x, y, 49, 13, iconButton);
					break;
				}
				if (Act == 0 && po > -1)
				{
					// State 1 shows a requirement message, except for heroes with negative
					// HERO_OPEN_GOLD, which open the shop purchase popup. State 2 opens the
					// purchase popup, and other states open the upgrade popup.
					switch (main.ud.unit[po])
					{
					case 1: // 未解放
						switch (miniTab)
						{
						case TAB_SOLDIER:
							if (main.gCarrier == 40965)
							{
								switch (main.gLanguage)
								{
								case 1:
								case 2:
								case 4:
									main.talk.show(7,2, 17, UpGradeStr[56]+" $02"
											+ UpGradeStr[5]+" "+CheckNeedStar(po, 1)+ UpGradeStr[1]+" $01"+UpGradeStr[59]+"$nn$30"+UpGradeStr[60]);
									break;
								default:
									break;
								}
								main.talk.show(7,2, 17, staticValue.unit_name[po]+ " "+UpGradeStr[56]+" $02"+
									UpGradeStr[5]+" "+ CheckNeedStar(po, 1)+ UpGradeStr[1]+" $01"+ UpGradeStr[59]+"$nn$30"+ UpGradeStr[60]);
							}
							else{
								main.talk.show(7,2, 17,staticValue.unit_name[po]+ " "+UpGradeStr[56]+" $02"+
								UpGradeStr[5]+ " "+CheckNeedStar(po, 1)+ UpGradeStr[1]+" $01"+UpGradeStr[59]+"$nn$30"+UpGradeStr[60]);
							}
							break;
						case TAB_HERO:
							if (staticValue.HERO_OPEN_GOLD[po - 25] < 0)// can buy
							{
								MakePopup(POP_H_CACHE_PURCHASE, po);
							}
							else
							{
								switch (main.gLanguage)
								{
								case 0:
									main.talk.show(7,2, 17, staticValue.unit_name[po]+
										" "+UpGradeStr[58]+" $02"+UpGradeStr[5]+ " "+CheckNeedStar(po, 1)+ UpGradeStr[1]+" $01"+UpGradeStr[59]+"$nn$30"+UpGradeStr[61]);
									break;
								case 1:
									main.talk.show(7,2, 17, "You\u00a0need\u00a0" + CheckNeedStar(po, 1)
											+ " stars or more. $nn$30" + UpGradeStr[61]);
									break;
								case 2:
									main.talk.show(7,2, 17, "Il\u00a0te\u00a0faut\u00a0" + CheckNeedStar(po, 1)
											+ " etoiles\u00a0au\u00a0moins. $nn$30" + UpGradeStr[61]);
									break;
								case 3:
									main.talk.show(7,2, 17, "\u30b9\u30bf\u30fc " + CheckNeedStar(po, 1)
											+ " \u500b\u4ee5\u4e0a\u5fc5\u8981\u3067\u3059\u3002 $nn$30"
											+ UpGradeStr[61]);
									break;
								case 4:
									main.talk.show(7,2, 17, " " + CheckNeedStar(po, 1)
											+ " brauchen\u00a0viel\u00a0mehr\u00a0als\u00a0Sterne. $nn$30"
											+ UpGradeStr[61]);
									break;
								case 5:
								case 6:
									main.talk.show(7,2, 17, "\u9700\u8981\u00a0" + CheckNeedStar(po, 1)
											+ " \u4e2a\u4ee5\u4e0a\u7684\u661f\u661f\u3002$nn$30" + UpGradeStr[61]);
									break;
								default:
									break;
								}
							}
							break;
						case TAB_SKILL:
							main.talk.showNormal(0,17,staticValue.unit_name[po]+" "+
							UpGradeStr[57]+" $02"+UpGradeStr[5]+" "+CheckNeedStar(po, 0)+UpGradeStr[1]+" $01"+UpGradeStr[59]);
							break;
						default:
							break;
						}
						break;
					case 2: // 購買
						switch (miniTab)
						{
						case TAB_SOLDIER:
							MakePopup(POP_U_PURCHASE, po);
							break;
						case TAB_HERO:
							MakePopup(POP_H_PURCHASE, po);
							break;
						case TAB_SKILL:
							MakePopup(POP_S_PURCHASE, po);
							break;
						}
						break;
					default:
						if (unlockEff.check == false)
						{
						switch (miniTab)
							{
							case TAB_SOLDIER:
								MakePopup(POP_U_UPGRADE, po);
								break;
							case TAB_HERO:
								MakePopup(POP_H_UPGRADE, po);
								break;
							case TAB_SKILL:
								MakePopup(POP_S_UPGRADE, po);
								break;
							}
						}
						else
							return;
						break;
					}
				}
				// The back, tab and shop buttons respond only if the grid touch did not open a
				// popup. Switching tabs maps buttons 1..3 to TAB_ values by subtracting one and
				// re-runs CheckUnLockAnimation to queue that tab's unlocks.
				if (!popup && !popup2)
				{
					po = main.cutil.GetInRect(x, y, 0, 20, UIButton);
					if (po > -1)
					{
						if (Act == 0)
						{
							switch (po)
							{
							case 0: // back
								main.NextScene(5);
								main.PlaySnd(1,false);
								break;
							case 1: // soldier
							case 2: // hero
							case 3: // skill
								if (miniTab != po - 1)
								{
									miniTab = po - 1;
									CheckUnLockAnimation();
									main.PlaySnd(1,false);
								}
								break;
							case 4:// cache
								main.cache.show();
								break;
							}
						}
					}
				}
			}
		}
	}
}

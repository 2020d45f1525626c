package TalviRio;

import android.graphics.Point;
import android.graphics.Rect;

import ddd.engine.BasicAnimation;
import ddd.engine.EffectAnimation;
import ddd.engine.FXG_Animation;
import ddd.engine.IDA_Format;
import ddd.engine.graphics.TextureEx;

public class SCENE_Game
{
	/**
	 * Sized like the arrow pool, bArrowEffect, ArrowEffect, ArrowEffectFrame, ArrowEffectAngle and
	 * ArrowEff, which all hold 30 entries; change them together.
	 */
	public static final int					ARROW_EFFECT_INDEX	= 30;

	/**
	 * One pooled arrow. NULL to END are the values its state can take.
	 */
	class structArrow
	{
		static final int	NULL	= 0;
		static final int	WAIT	= 1;
		static final int	MOVE	= 2;
		static final int	SHAKE	= 3;
		static final int	END		= 4;

		int		frame, maxFrame;
		float	x, y;
		float	mx, my;
		float	last_angle;
		boolean	power;
		boolean check = false;
		
		public structArrow()
		{
		}
		
		/**
		 * Only frame and maxFrame are reset; position, movement, angle, power and check keep their
		 * old values until the slot is set up again.
		 */
		public void kill()
		{
			frame = maxFrame = 0;
		}
	}
	
	class structHPBar
	{
		float	dx, dy;
		int		idx;
		boolean	check;
		int		unitidx;
		int		unitdir;
		float	unity;
	}

	public final boolean	HIT_REGION_DEBUG	= false;

	int						tmpUnitCategory		= 0;
	MainClass				main;
	ImgProcess				im;
	int						WIDTH;
	int						HEIGHT;
	long					movex;
	long					movey;
	float					arrowAngle;
	int						arrowAngleDir;
	int						arrowMF;
	float					arrowX;
	public MAP				m;
	long					nowScore;
	long					minusScore;

	long					totalScore;
	boolean					tutorial, tutorial2;
	int						tutorial_frame;
	int						nowWaveTurn;
	int						backNo;
	boolean					saveGameScreen;
	int						saveGameScreenNextCommand;
	int						saveGameScreen_v1, saveGameScreen_v2, saveGameScreen_v3;
	boolean					saveGameScreen_viewPortChange;
	double					cx, cy, sx, sy, ex, ey;
	double					angle, scala;
	float					t1, t2, t3;
	float					tt, gg;
	int						degree, rad;
	MINIGAME_DOOR			minigame_door;
	MINIGAME_ESCAPE			minigame_esc;
	IDA_Format				ida_char, ida_char2;
	FXG_Animation			yubi, autobot;
	FXG_Animation			chosun_att;
	FXG_Animation[]			unit_ani;
	int[]					tick;
	int						ccnt		= 0;
	public int				miniScene;
	public static final int	MINISCENE_PLAY			= 0;
	public static final int	MINISCENE_WIN			= 1;
	public static final int	MINISCENE_LOSE			= 2;
	public static final int	MINISCENE_READY			= 3;
	public static final int	MINISCENE_ILGITO		= 4;
	public static final int	MINISCENE_DOOR_REPAIR	= 6;
	public static final int	MINISCENE_ESCAPE		= 7;

	int						nowWave;
	int						agoMiniScene;
	public int				miniSceneStatus;
	int						miniSceneFrame;
	int						nextMiniScene;
	int						miniTab;
	boolean					bossAppear;
	long					ago_appear_enemy_hero;
	long					ago_vs_time;
	TextureEx[]				cashImg;
	TextureEx[]				gameImg;
	TextureEx[]				iconImg;
	TextureEx[]				effectImg;
	TextureEx[]				grayIconImg;
	TextureEx[]				etcImg;
	TextureEx[]				skillImg;
	TextureEx[]				vsImg;
	TextureEx[]				backImg;
	TextureEx[]				yubiImg;
	TextureEx[]				autobotImg;
	TextureEx[]				autobotImg2;
	TextureEx[]				unitDescImg;
	TextureEx[][]			unitImg;
	TextureEx[][]			heroImg;
	TextureEx[]				textTexture;
	TextureEx[]				chosunAttImg;
	TextureEx[]				vsTextImg;
	TextureEx[]				appearChatImg;
	TextureEx				textureCharater, textureChar2, chatImg;
	public static final int	YUBI_WAIT				= 0;
	public static final int	YUBI_ARROW_READY		= 1;
	public static final int	YUBI_ARROW_FIRE			= 2;
	public static final int	YUBI_ARROW_FIRE_AFTER	= 3;
	public static final int	YUBI_AUTO_FIRE			= 4;
	int						yubi_state				= YUBI_WAIT;
	int						yubi_start_frame		= 0;
	int						yubi_last_frame			= 0;
	int						yubi_frame				= 0;
	long					yubi_time				= 0;
	boolean					yubi_fire				= false;
	int[]					pos1, pos2, pos3, pos4;
	int[]					button;
	int						gTmp1;
	int						gTmp2;
	int						testIdx;
	public static final int	MAX_SOLDIER_VIEW		= 20;
	public static final int	TAB_SOLDIER				= 0;
	public static final int	TAB_HERO				= 1;
	public static final int	TAB_SKILL				= 2;
	private final int[]		charIdx							= { 0, 7, 14, 23, 31, 43, 52, 61, 70, 79, 87, 94, 101, 109, 116, 123, 131, 139, 148, 156, 164, 173, 181, 195, 201, 208, 219, 228, 238, 250, 259, 266, 275, 283, 290, 303, 314, 321, 331, 340, 347, 0 };
	String[]				GameStr							= new String[32];
	boolean					unitTalk;
	int						unitTalkStringIndex;
	int[]					unitTalkIndexArray				= new int[40];
	int						unitTalkCnt;
	int						unitTalkFrame;

	structDoor				door;

	static final int		CMD_NEXT_SCENE			= 0;
	static final int		CMD_WIN_EFFECT			= 2;
	static final int		CMD_LOSE_EFFECT			= 3;
	static final int		CMD_ARROW_PURCHASE		= 4;
	static final int		CMD_TUTORIAL_ARROW		= 5;
	static final int		CMD_AUTOBOT_BUY			= 6;

	public static final int	COMBO_TIME				= 120;
	public static final int	COMBO_POWER_TIME		= 360;

	boolean					pause;

	Rect[]					slotTouch;
	Rect[]					readySlot;
	Rect[]					gameTouch;
	Rect[]					miniTouch;

	private static final int	TALK_OUR_HERO_APPEAR	= 0;
	private static final int	TALK_ENEMY_HERO_APPEAR	= 1;
	private static final int	TALK_OUR_HERO_DEATH		= 2;
	private static final int	TALK_ENEMY_HERO_DEATH	= 3;
	private static final int	TALK_OUR_SKILL			= 4;
	private static final int	TALK_ENEMY_SKILL		= 5;
	private static final int	TALK_COMBO				= 6;

	int						vsWinNum, vsLoseNum, vs_increase_sp;
	long					bonusMoney;
	int						bonusMoney_Grade, bonusMoney_Door, bonusMoney_VS;
	boolean[]				haveUnit;
	int[]					haveUnitNum, maxUnitNum;
	int						slotScrollX;
	structHPBar[]			hp;
	boolean					heroTalk;
	int						heroTalkIndex;
	int						ArrowDmg;
	int						AgoPrint			= -1;
	int						landOffset;
	float					totalFrame			= 100;
	boolean					bVsEffClick;

	boolean					createBackBuffer;
	int						agoCombo, combo, comboTick;
	long					comboTime, comboMaxTime;
	int						agoX;
	int						clearGrade;

	boolean					turnChange;
	int						enemyHaveNum;
	long					phase;
	int						hpbarIdx;
	boolean					restart;
	int						lastMapScore;
	boolean					appearEscape;
	int						appearEscapeMax, appearEscapeCnt;
	boolean					appearDoorRepair;
	int						appearDoorRepairHP;
	boolean					doorRepairAni		= false;
	int						enemy_create_time, enemy_create_idx;

	private static final int	DESC_MAX_WARN		= 10;
	private static final int	DESC_GOLD_WARN		= 11;
	private static final int	DESC_MAGIC_WARN		= 12;
	private static final int	DESC_UNIT_CREATING	= 13;
	private static final int	DESC_SKILL_CREATING	= 14;

	private static final int	VS_OPENING			= 0;
	private static final int	VS_AUTOATTACK		= 1;
	private static final int	VS_TOUCHPLAY		= 2;
	private static final int	VS_TOUCHPLAY_AFTER_READY	= 3;
	private static final int	VS_LAST_ATTACK		= 5;
	private static final int	VS_CLOSE			= 6;

	int						vs_phase, vs_phaseframe, vs_appear_frame;
	boolean					mainBuff;
	int						moveIdx, attackPhase, maxAttackPhase, attackDir;

	structArrow[]			arrow;
	boolean[]				bArrowEffect;
	Point[]					ArrowEffect;
	int[]					ArrowEffectFrame;
	float[]					ArrowEffectAngle;

	int						vs_frame, vs_guage;
	long					phase_cloud;
	int[]					vs_idx;
	int						bossLevel;

	OBJ_UNIT[][]			unit;
	OBJ_UNIT[]				vs_unit;
	OBJ_UNIT				tmpUnit;
	int[]					vs_unitIndex;
	boolean[][][]			vs_flag;
	EffectAnimation[]		SolEff, DoorEff, StoneEff, AttackEff;
	EffectAnimation[] ArrowHitEff, ClickEff, CloudEff, ArrowBombEff, BackAni, ArrowEff, lightEff, tmpEff;
	EffectAnimation			appearEnemyHeroEff, ComboBackEff, skillEff;
	EffectAnimation			vsHitEff, vsEff, vsTouchEff, gamePlayStartEff;
	EffectAnimation			doorRepairEff, plusArmyEff, escapeAniEff, attackChangeEff, gameWinEff, gameWinEff2, gameLoseEff;
	public EffectAnimation	effTutorial, effTouchScreen;
	EffectAnimation			generalAppearEff, turnChangeEff;
	float[]					lightEffExDir, lightEffExDirFrame;
	BasicAnimation[]		IconEff;

	boolean[]				bTalkTexture;
	TextureEx[]				unitTalkTexture;
	int[]					arrMapPattern;
	int[]					array, createArray;

	boolean[]				attack				= new boolean[2];
	int[]					attackFrame			= new int[2];

	long[]					yubi_delay;

	int						autoAttackTick		= 0;
	boolean					vs_down_touch		= false;

	boolean					skillFailed;
	boolean					autoBotAttack;

	boolean					moveSlot			= false;
	int						moveSlotIdx;
	int						moveSlotFrame;

	boolean					powerAttack;
	long					powerAttackCombo;
	long					powerAttackTime;

	int[]					tmpFrame			= new int[10];
	boolean					touchPressReleasePreserve;
	boolean					touchPress;
	int						touchPressX;
	int						touchPressFrame;
	long					minusMoney;
	long					plusMoney;
	boolean					moveArrow;
	
	int						maxPatternCnt;
	
	private static final int[] SKILL_MAX_FRAME = { 100, 100, 100, 200, 150 };

	/**
	 * Builds every pool and texture array once, so the scene reuses these objects rather than
	 * allocating them during play.
	 */
	public SCENE_Game(MainClass main)
	{
		this.main = main;
		this.im = main.im;
		this.WIDTH = main.WIDTH;
		this.HEIGHT = main.HEIGHT;
		movex = movey = 0;
		moveArrow = false;
		m = new MAP();
		minigame_door = new MINIGAME_DOOR(main);
		minigame_esc = new MINIGAME_ESCAPE(main);
		ida_char = new IDA_Format();
		ida_char2 = new IDA_Format();
		yubi = new FXG_Animation();
		autobot = new FXG_Animation();
		yubi_delay = new long[10];
		chosun_att = new FXG_Animation();
		unit_ani = new FXG_Animation[42];
		// FXG_Animation.alloc fills the array just created, so unit_ani must exist before this
		// call.
		FXG_Animation.alloc(unit_ani);

		cashImg = new TextureEx[14];
		gameImg = new TextureEx[83];
		iconImg = new TextureEx[62];
		effectImg = new TextureEx[46];
		grayIconImg = new TextureEx[62];
		etcImg = new TextureEx[58];
		skillImg = new TextureEx[25];
		vsImg = new TextureEx[6];
		backImg = new TextureEx[10];
		yubiImg = new TextureEx[9];
		autobotImg = new TextureEx[9];
		autobotImg2 = new TextureEx[9];
		unitDescImg = new TextureEx[15];
		unitImg = new TextureEx[25][14];
		heroImg = new TextureEx[18][16];
		textTexture = new TextureEx[10];
		chosunAttImg = new TextureEx[2];
		vsTextImg = new TextureEx[10];
		appearChatImg = new TextureEx[3];
		textureCharater = new TextureEx();
		textureChar2 = new TextureEx();
		chatImg = new TextureEx();
		unitTalkTexture = new TextureEx[20];
		bTalkTexture = new boolean[20];
		arrMapPattern = new int[15];

		// Only arrays passed to TextureEx.alloc get their elements filled here; unitImg and
		// heroImg are filled row by row below.
		TextureEx.alloc(gameImg);
		TextureEx.alloc(backImg);
		TextureEx.alloc(yubiImg);
		TextureEx.alloc(autobotImg);
		TextureEx.alloc(autobotImg2);
		TextureEx.alloc(iconImg);
		TextureEx.alloc(effectImg);
		TextureEx.alloc(grayIconImg);
		TextureEx.alloc(unitDescImg);
		TextureEx.alloc(textTexture);
		TextureEx.alloc(etcImg);
		TextureEx.alloc(skillImg);
		TextureEx.alloc(chosunAttImg);
		TextureEx.alloc(vsImg);
		TextureEx.alloc(vsTextImg);
		TextureEx.alloc(unitTalkTexture);
		TextureEx.alloc(cashImg);
		TextureEx.alloc(appearChatImg);

		// The bounds 25 and 18 must match the first dimension of unitImg and heroImg.
		for (int i = 0; i < 25; i++)
			TextureEx.alloc(unitImg[i]);

		for (int i = 0; i < 18; i++)
			TextureEx.alloc(heroImg[i]);

		// First index is 0 or 1, second is a slot from 0 to 19. Every slot starts filled, so later
		// code can reuse the objects without null checks.
		unit = new OBJ_UNIT[2][20];

		for (int i = 0; i < 2; i++)
		{
			for (int i2 = 0; i2 < 20; i2++)
			{
				unit[i][i2] = new OBJ_UNIT(0, i, 1);
			}
		}

		// Relies on the resource IDs GameStr0 to GameStr31 being consecutive integers; the bound
		// must equal GameStr.length.
		for (int i = 0; i < 32; i++)
		{
			GameStr[i] = main.mContext.getString(R.string.GameStr0 + i);
		}

		vs_unit = new OBJ_UNIT[2];
		// One scratch unit shared by the scene, separate from the two pools.
		tmpUnit = new OBJ_UNIT(0, 0, 0);

		for (int i = 0; i < 2; i++)
			vs_unit[i] = new OBJ_UNIT(0, i, 1);

		arrow = new structArrow[30];

		for (int i = 0; i < 30; i++)
			arrow[i] = new structArrow();

		bArrowEffect = new boolean[30];
		ArrowEffect = new Point[30];

		for (int i = 0; i < 30; i++)
			ArrowEffect[i] = new Point();

		ArrowEffectFrame = new int[30];
		ArrowEffectAngle = new float[30];

		SolEff = new EffectAnimation[20];
		DoorEff = new EffectAnimation[2];
		StoneEff = new EffectAnimation[2];
		AttackEff = new EffectAnimation[40];
		ArrowHitEff = new EffectAnimation[10];
		ClickEff = new EffectAnimation[10];
		CloudEff = new EffectAnimation[3];
		ArrowBombEff = new EffectAnimation[3];
		BackAni = new EffectAnimation[5];
		ArrowEff = new EffectAnimation[30];
		lightEff = new EffectAnimation[20];
		tmpEff = new EffectAnimation[100];
		appearEnemyHeroEff = new EffectAnimation();
		ComboBackEff = new EffectAnimation();
		skillEff = new EffectAnimation();
		vsHitEff = new EffectAnimation();
		vsEff = new EffectAnimation();
		vsTouchEff = new EffectAnimation();
		gamePlayStartEff = new EffectAnimation();
		doorRepairEff = new EffectAnimation();
		plusArmyEff = new EffectAnimation();
		escapeAniEff = new EffectAnimation();
		attackChangeEff = new EffectAnimation();
		gameWinEff = new EffectAnimation();
		gameWinEff2 = new EffectAnimation();
		gameLoseEff = new EffectAnimation();
		effTutorial = new EffectAnimation();
		effTouchScreen = new EffectAnimation();
		generalAppearEff = new EffectAnimation();
		turnChangeEff = new EffectAnimation();
		lightEffExDir = new float[20];
		lightEffExDirFrame = new float[20];

		EffectAnimation.alloc(SolEff);
		EffectAnimation.alloc(DoorEff);
		EffectAnimation.alloc(StoneEff);
		EffectAnimation.alloc(AttackEff);
		EffectAnimation.alloc(ArrowHitEff);
		EffectAnimation.alloc(ClickEff);
		EffectAnimation.alloc(CloudEff);
		EffectAnimation.alloc(ArrowBombEff);
		EffectAnimation.alloc(BackAni);
		EffectAnimation.alloc(ArrowEff);
		EffectAnimation.alloc(lightEff);
		EffectAnimation.alloc(tmpEff);

		IconEff = new BasicAnimation[10];
		BasicAnimation.alloc(IconEff);
		pos1 = new int[4];
		pos2 = new int[4];
		pos3 = new int[4];
		pos4 = new int[4];
		button = new int[20];
		door = new structDoor();
		tick = new int[10];

		slotTouch = new Rect[20];
		for (int i = 0; i < 20; i++)
			slotTouch[i] = new Rect();
		readySlot = new Rect[25];
		for (int i = 0; i < 25; i++)
			readySlot[i] = new Rect();
		gameTouch = new Rect[10];
		miniTouch = new Rect[10];
		for (int i = 0; i < 10; i++)
		{
			gameTouch[i] = new Rect();
			miniTouch[i] = new Rect();
		}

		haveUnit = new boolean[50];
		haveUnitNum = new int[2];
		maxUnitNum = new int[2];

		hp = new structHPBar[40];
		for (int i = 0; i < 40; i++)
			hp[i] = new structHPBar();

		array = new int[25];
		createArray = new int[25];
		vs_idx = new int[2];
		vs_unitIndex = new int[2];
		// Sized [side][17][17]; init_vsFlag clears one row of 17 flags for a side.
		vs_flag = new boolean[2][17][17];

		for (int i = 0; i < 17; i++)
		{
			init_vsFlag(0, i);
			init_vsFlag(1, i);
		}

		yubi_delay[0] = 20;

		// MAP.map_name is written through the class, so building another scene rewrites the same
		// 50 names. It relies on mapname0 to mapname49 being consecutive resource IDs.
		for (int i = 0; i < 50; i++)
		{
			MAP.map_name[i] = main.mContext.getString(R.string.mapname0 + i);
		}
	}

	/**
	 * dir must be 0 or 1 and idx from 0 to 16, or the array access throws.
	 */
	private void init_vsFlag( int dir, int idx )
	{
		for (int i = 0; i < 17; i++)
			vs_flag[dir][idx][i] = false;
	}

	/**
	 * Takes the first entry whose check is false and sets its position, angle, frame 0, v1 and v2.
	 * Returns that index, or -1 when every entry is busy, in which case nothing is started and the
	 * request is dropped. Position is truncated to int before set.
	 */
	private int SetEffect( EffectAnimation eff[], float x, float y, float angle, int val1, int val2 )
	{
		int len = eff.length;

		for (int i = 0; i < len; i++)
		{
			if (eff[i].check == false)
			{
				eff[i].set((int) x, (int) y, angle);
				eff[i].frame = 0;
				eff[i].v1 = val1;
				eff[i].v2 = val2;
				return i;
			}
		}

		return -1;
	}

	/**
	 * Forwards to CommonUtil.Rand; the range rules are those of that method.
	 */
	private int getRand( int max )
	{
		return CommonUtil.Rand(max);
	}

	/**
	 * Tiles bt to the right from (x, y). The last piece is drawn through DrawImgSize starting at
	 * the texture's origin, with width lenx modulo the tile width.
	 */
	private void DrawImgRepeatX( TextureEx bt, int x, int y, int lenx )
	{
		int w = (int) (lenx / bt.getWidth() - 1);
		int xx = 0;

		for (int i = 0; i < w; i++)
		{
			im.Draw(bt, x + xx, y, 0);
			xx += bt.getWidth();
		}

		im.DrawImgSize(bt, x + xx, y, 0, 0, 0, lenx % bt.getWidth(), bt.getHeight());
	}

	/**
	 * Same as DrawImgRepeatX along the vertical axis, with the last piece cut to leny modulo the
	 * tile height.
	 */
	private void DrawImgRepeatY( TextureEx bt, int x, int y, int leny )
	{
		int h = (int) (leny / bt.getHeight() - 1);
		int yy = 0;

		for (int i = 0; i < h; i++)
		{
			im.Draw(bt, x, y + yy, 0);
			yy += bt.getHeight();
		}

		im.DrawImgSize(bt, x, y + yy, 0, 0, 0, bt.getWidth(), leny % bt.getHeight());
	}

	/**
	 * Rebuilds the label texture for each of the first 10 unit slots. unitDescImg[i] belongs to
	 * slot i, and textures for empty slots are left as they were.
	 */
	private void setCreateText()
	{
		// The size is changed only for these texture builds and put back by restoreTextSize once
		// the loop ends.
		im.setTextSize(18);
		for (int i = 0; i < 10; i++)
		{
			// A slot value of -1 or less marks an empty slot. Any other value indexes both
			// unit_name and unitLv.
			if (main.ud.slot[i] > -1)
				im.CreateTextTexture(unitDescImg[i], "$00" + staticValue.unit_name[main.ud.slot[i]] + "$29Lv" + main.ud.unitLv[main.ud.slot[i]], 10);
		}
		im.restoreTextSize();
	}
}

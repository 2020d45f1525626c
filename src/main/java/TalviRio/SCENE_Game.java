/*
 * Runs the battle scene of a side-view defence game. The player fires arrows from a fixed launcher
 * beside a door, buys units and skills from a slot bar, and holds off enemy units that map tables
 * spawn over time. SCENE_Play is the per-frame driver: it draws from a cached background, runs
 * collision, effects, unit animation, enemy spawning and the win or lose checks. It hands whole
 * frames to mini scenes (ready screen, result screens, hero duel, door repair and escape
 * minigames) through miniScene and miniSceneStatus. SCENE_Touch routes input into the same shared
 * state: two sides of twenty OBJ_UNIT slots, fixed-size effect pools and the player data in
 * main.ud.
 */
package TalviRio;

import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;
import android.opengl.GLES10;
import android.view.MotionEvent;

import ddd.engine.BasicAnimation;
import ddd.engine.EffectAnimation;
import ddd.engine.FXG_Animation;
import ddd.engine.FlurryManager;
import ddd.engine.IDA_Format;
import ddd.engine.graphics.TextureEx;

import javax.microedition.khronos.opengles.GL10;

/**
 * Game scene state. Load() builds its textures one step per call, and setStage() resets all
 * per-stage state before a map starts.
 * Fields are package-private and driven by the scene's frame loop; per-unit draw and death
 * bookkeeping run through DrawUnit and DrawUnitPlay.
 */
public class SCENE_Game
{
	public static final int					ARROW_EFFECT_INDEX	= 30;

	/**
	 * Pooled arrow in flight, one of the 30 entries in arrow, reused for each shot. The shot code
	 * places it at the launcher, sets maxFrame to 20 and a per-frame step, and DrawGameArrow moves
	 * it until frame reaches maxFrame - 1.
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
		/**
		 * Per-frame step. x and y grow by these each frame, and DrawGameArrow derives the drawing
		 * angle from them.
		 */
		float	mx, my;
		float	last_angle;
		/**
		 * Set when the shot is released while powerAttack is active. Such an arrow draws a fire
		 * effect and leaves an ArrowBombEff where it lands.
		 */
		boolean	power;
		/**
		 * True while the slot is in flight; the shot code takes the first entry whose check is
		 * false.
		 */
		boolean check = false;
		
		public structArrow()
		{
		}
		
		/**
		 * Clears the frame counters only. check keeps its value, so this alone does not free the
		 * slot.
		 */
		public void kill()
		{
			frame = maxFrame = 0;
		}
	}
	
	/**
	 * One HP bar request, collected by DrawGameUnits for a living unit. The fields are refilled
	 * and regrouped every frame so that bars of units standing at the same x can be stacked.
	 */
	class structHPBar
	{
		/**
		 * dx is the unit's x. dy is the extra lift given when the bar is stacked, 10 px per bar
		 * already at that x.
		 */
		float	dx, dy;
		/**
		 * Index of the first bar of the same-x group this bar was stacked under, or -1.
		 */
		int		idx;
		/**
		 * Used twice per frame: first as "collected", then cleared and reused as "already grouped"
		 * during stacking.
		 */
		boolean	check;
		/**
		 * Slot index and side of the unit, so DrawHPBar can find it again in the unit arrays.
		 */
		int		unitidx;
		int		unitdir;
		/**
		 * Height of the bar above the unit, taken from staticValue.offset_hpbar and then raised to
		 * the largest value in its group.
		 */
		float	unity;
	}

	/**
	 * Player door that enemy units attack. Its grade comes from upgrade data and decides HP,
	 * defence and image.
	 */
	class structDoor{
		int HP,MAXHP;
		int DEF;
		int mGrade;		
		/**
		 * gameImg index of the door image for grades 1 to 7; getDoorIdx reads entry mGrade - 1.
		 */
		private int[] texIdx;
		/**
		 * Hit box as {x, y, width, height}, the layout main.cutil.AABB takes. Projectiles and
		 * enemy ranges are tested against it, and ActionDoorHit places sparks on its right edge.
		 */
		int[] pos;

		public structDoor(){
			texIdx = new int[7];
			texIdx[0] = 14;
			texIdx[1] = 41;
			texIdx[2] = 42;
			texIdx[3] = 43;
			texIdx[4] = 44;
			texIdx[5] = 80;
			texIdx[6] = 81;
			pos = new int[4];
			pos[0] =15*4;
			pos[1] =290;
			pos[2] =36;
			pos[3] =91;
		}
		/**
		 * mGrade must be between 1 and 7, or the lookup falls outside texIdx.
		 */
		public int getDoorIdx(){
			return texIdx[mGrade-1];
		}
		/**
		 * Damage per attack frame is (unit damage - DEF) divided by the kind's attack frame count
		 * from UNIT_FRAME_ATTACK. Damage 50, DEF 10 and 4 frames cost 10 HP. A negative result
		 * still costs 1 HP. A result in [0, 1) truncates to 0 and costs nothing, as with damage
		 * 12, DEF 10 and 4 frames, which gives 0.5. HP is clamped at 0.
		 */
		public void hit(OBJ_UNIT unit){

			float dmg = unit.getDamage();
			dmg -= DEF;
			dmg /= (float)staticValue.UNIT_FRAME_ATTACK[unit.idx][0];
			if(dmg< 0) HP--;
			else HP-= (int)dmg;

			if(HP < 0) HP=0;
			unit.Attack = true; 					
		}
		/**
		 * Reads the door grade from upgrade entry 54 of main.ud.unitLv and refills HP to that
		 * grade's maximum. door_status rows hold DEF in column 0 and max HP in column 1.
		 */
		public void setGrade(){
			mGrade = main.ud.unitLv[54];
			MAXHP = staticValue.door_status[mGrade][1];
			DEF = staticValue.door_status[mGrade][0];
			HP = MAXHP;
		}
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
	/**
	 * 0 while the aim point sweeps right and 1 while it sweeps left; DrawGameArrow flips it at the
	 * x limits 90 and 850.
	 */
	int						arrowAngleDir;
	int						arrowMF;
	/**
	 * x of the aim point on the ground line. A shot lands at arrowX - 4, y 385.
	 */
	float					arrowX;
	public MAP				m;
	/**
	 * Score pieces. ClearMap sets nowScore from the enemies' total create cost minus minusScore,
	 * which grows with every unit, hero or skill the player pays for.
	 */
	long					nowScore;
	long					minusScore;

	/**
	 * Total create cost of the map's enemies, the base of the clear grade.
	 */
	long					totalScore;
	boolean					tutorial, tutorial2;
	int						tutorial_frame;
	/**
	 * Position in arrMapPattern of the map 50 pattern now spawning.
	 */
	int						nowWaveTurn;
	int						backNo;
	/**
	 * Request to capture the finished frame at the end of SCENE_Play and then run
	 * saveGameScreenNextCommand.
	 */
	boolean					saveGameScreen;
	int						saveGameScreenNextCommand;
	int						saveGameScreen_v1, saveGameScreen_v2, saveGameScreen_v3;
	boolean					saveGameScreen_viewPortChange;
	/**
	 * Scratch values; DrawGameArrow uses cx, cy and angle for the heading of the arrow being
	 * drawn.
	 */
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
	/**
	 * General frame counters. tick[0] paces enemy spawns and the power glow, tick[1] steps glow
	 * images, and tick[2] and tick[3] drive result-screen animation.
	 */
	int[]					tick;
	int						ccnt		= 0;
	/**
	 * Active mini scene, one of the MINISCENE_ values; 0 is normal play.
	 */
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
	/**
	 * 0 after setStage, 1 while a switch to nextMiniScene is in progress, 2 once miniScene is
	 * active. Touch input is dropped while it is 1.
	 */
	public int				miniSceneStatus;
	int						miniSceneFrame;
	int						nextMiniScene;
	int						miniTab;
	boolean					bossAppear;
	/**
	 * Spawn-tick cooldown after an enemy hero warning ends. It is set to 15 when
	 * appearEnemyHeroEff finishes and is counted down at each spawn check.
	 */
	long					ago_appear_enemy_hero;
	/**
	 * Time in ms when the last duel or duel prompt ended; a new prompt needs 10 s to pass after
	 * it.
	 */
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
	/**
	 * Launcher animation state, one of the YUBI_ values, stepped by yubi_run.
	 */
	int						yubi_state				= YUBI_WAIT;
	int						yubi_start_frame		= 0;
	int						yubi_last_frame			= 0;
	int						yubi_frame				= 0;
	long					yubi_time				= 0;
	boolean					yubi_fire				= false;
	/**
	 * Scratch rectangles {x, y, w, h} for AABB tests. Their contents are valid only within the
	 * code that has just filled them.
	 */
	int[]					pos1, pos2, pos3, pos4;
	int[]					button;
	int						gTmp1;
	int						gTmp2;
	int						testIdx;
	public static final int	MAX_SOLDIER_VIEW		= 20;
	public static final int	TAB_SOLDIER				= 0;
	public static final int	TAB_HERO				= 1;
	public static final int	TAB_SKILL				= 2;
	/**
	 * Per-animation values passed to Load_FXG_Binary2: entries 0-24 for unit kinds and 25-41 for
	 * hero kinds.
	 */
	private final int[]		charIdx							= { 0, 7, 14, 23, 31, 43, 52, 61, 70, 79, 87, 94, 101, 109, 116, 123, 131, 139, 148, 156, 164, 173, 181, 195, 201, 208, 219, 228, 238, 250, 259, 266, 275, 283, 290, 303, 314, 321, 331, 340, 347, 0 };
	/**
	 * 32 localized strings loaded in the constructor.
	 */
	String[]				GameStr							= new String[32];
	boolean					unitTalk;
	int						unitTalkStringIndex;
	/**
	 * Scratch list of speaker candidates. Entries are slot indexes, or side * 100 + slot when both
	 * sides are mixed in one list.
	 */
	int[]					unitTalkIndexArray				= new int[40];
	int						unitTalkCnt;
	int						unitTalkFrame;

	structDoor				door;

	/**
	 * The matching numbers are passed to SetNextCommandWidthSaveScreen and decoded at the end of
	 * SCENE_Play.
	 */
	static final int		CMD_NEXT_SCENE			= 0;
	static final int		CMD_WIN_EFFECT			= 2;
	static final int		CMD_LOSE_EFFECT			= 3;
	static final int		CMD_ARROW_PURCHASE		= 4;
	static final int		CMD_TUTORIAL_ARROW		= 5;
	static final int		CMD_AUTOBOT_BUY			= 6;

	/**
	 * COMBO_TIME equals the comboMaxTime set in setStage. COMBO_POWER_TIME equals the 6 * 60
	 * frames a power attack lasts.
	 */
	public static final int	COMBO_TIME				= 120;
	public static final int	COMBO_POWER_TIME		= 360;

	boolean					pause;

	Rect[]					slotTouch;
	Rect[]					readySlot;
	Rect[]					gameTouch;
	Rect[]					miniTouch;

	/**
	 * Values of heroTalkIndex. SCENE_Play picks lines from textDat.UNIT_TALK by this index and,
	 * for the enemy side's reply, swaps 0 with 1 and 2 with 3, and turns 4 into 5.
	 */
	private static final int	TALK_OUR_HERO_APPEAR	= 0;
	private static final int	TALK_ENEMY_HERO_APPEAR	= 1;
	private static final int	TALK_OUR_HERO_DEATH		= 2;
	private static final int	TALK_ENEMY_HERO_DEATH	= 3;
	private static final int	TALK_OUR_SKILL			= 4;
	private static final int	TALK_ENEMY_SKILL		= 5;
	private static final int	TALK_COMBO				= 6;

	/**
	 * Duel results counted for ClearMap's bonus. vs_increase_sp is the SP the tug-of-war winner
	 * gains per frame.
	 */
	int						vsWinNum, vsLoseNum, vs_increase_sp;
	long					bonusMoney;
	int						bonusMoney_Grade, bonusMoney_Door, bonusMoney_VS;
	/**
	 * Per unit kind, set while a single-instance player unit of that kind (kinds 20-24 and heroes)
	 * is on the field. It blocks buying another one.
	 */
	boolean[]				haveUnit;
	/**
	 * [0] is the player's unit count against the supply cap maxUnitNum[0]; the count is raised at
	 * purchase and lowered at death. [1] is the number of enemies spawned so far against the map's
	 * spawn total maxUnitNum[1].
	 */
	int[]					haveUnitNum, maxUnitNum;
	int						slotScrollX;
	structHPBar[]			hp;
	boolean					heroTalk;
	int						heroTalkIndex;
	/**
	 * Damage of the most recent arrow hit; a landing power arrow bases its blast on it.
	 */
	int						ArrowDmg;
	int						AgoPrint			= -1;
	/**
	 * Ground shake offset for this frame. DrawGameArrowBombEff sets it, and it is added when the
	 * ground strip and regular units are drawn.
	 */
	int						landOffset;
	float					totalFrame			= 100;
	boolean					bVsEffClick;

	boolean					createBackBuffer;
	/**
	 * combo counts arrow hits in the current chain. agoCombo is the number on screen, which climbs
	 * toward combo, and comboTick paces that climb.
	 */
	int						agoCombo, combo, comboTick;
	/**
	 * comboTime counts down from comboMaxTime and is refilled by each hit; the chain ends when it
	 * reaches 0.
	 */
	long					comboTime, comboMaxTime;
	int						agoX;
	/**
	 * 1 to 3 stars, set by ClearMap.
	 */
	int						clearGrade;

	/**
	 * Set when a map 50 wave is cleared; SCENE_Play shows the new wave banner on the next frame.
	 */
	boolean					turnChange;
	/**
	 * Enemies alive on the field. Spawning pauses while 20 are present.
	 */
	int						enemyHaveNum;
	/**
	 * Spawn clock, raised once per spawn tick, which comes every 61 frames. enemy_create_time
	 * holds the phase value at which the next enemy appears.
	 */
	long					phase;
	int						hpbarIdx;
	boolean					restart;
	int						lastMapScore;
	boolean					appearEscape;
	/**
	 * Player deaths needed before the reinforcement offer appears; appearEscapeCnt counts them.
	 */
	int						appearEscapeMax, appearEscapeCnt;
	boolean					appearDoorRepair;
	/**
	 * Door HP at or below which the repair offer appears.
	 */
	int						appearDoorRepairHP;
	boolean					doorRepairAni		= false;
	int						enemy_create_time, enemy_create_idx;

	/**
	 * unitDescImg indexes of the warning popups, built in setStage from GameStr[0] to GameStr[4].
	 */
	private static final int	DESC_MAX_WARN		= 10;
	private static final int	DESC_GOLD_WARN		= 11;
	private static final int	DESC_MAGIC_WARN		= 12;
	private static final int	DESC_UNIT_CREATING	= 13;
	private static final int	DESC_SKILL_CREATING	= 14;

	/**
	 * vs_phase values as DrawModeVS uses them; no value 4 is used there.
	 */
	private static final int	VS_OPENING			= 0;
	private static final int	VS_AUTOATTACK		= 1;
	private static final int	VS_TOUCHPLAY		= 2;
	private static final int	VS_TOUCHPLAY_AFTER_READY	= 3;
	private static final int	VS_LAST_ATTACK		= 5;
	private static final int	VS_CLOSE			= 6;

	int						vs_phase, vs_phaseframe, vs_appear_frame;
	boolean					mainBuff;
	/**
	 * moveIdx and moveArrow are set on frame 17 of launcher state 4. attackPhase counts finished
	 * duel attacks up to maxAttackPhase, and attackDir is the side whose turn is next.
	 */
	int						moveIdx, attackPhase, maxAttackPhase, attackDir;

	structArrow[]			arrow;
	/**
	 * Arrow impact flashes: 30 slots, with position, frame and angle kept in parallel arrays.
	 */
	boolean[]				bArrowEffect;
	Point[]					ArrowEffect;
	int[]					ArrowEffectFrame;
	float[]					ArrowEffectAngle;

	/**
	 * vs_frame counts frames since the duel began. vs_guage is the tug-of-war balance; positive
	 * values favour the player's side.
	 */
	int						vs_frame, vs_guage;
	long					phase_cloud;
	/**
	 * Hero kinds (unit idx) of the pending or running duel: [0] is the player's hero and [1] the
	 * enemy's.
	 */
	int[]					vs_idx;
	int						bossLevel;

	/**
	 * Field units. unit[0] is the player's side, created with dir 1, and unit[1] is the enemy
	 * side, created with dir 0. A slot with state 0 is free.
	 */
	OBJ_UNIT[][]			unit;
	/**
	 * Copies of the two dueling heroes. At the end of DrawModeVS their results are written back to
	 * the field units.
	 */
	OBJ_UNIT[]				vs_unit;
	OBJ_UNIT				tmpUnit;
	/**
	 * Field slot indexes of the dueling heroes.
	 */
	int[]					vs_unitIndex;
	/**
	 * vs_flag[side][hero][opponent], with both hero indexes minus 25. A pair is flagged when its
	 * duel prompt appears, so it is not prompted again until init_vsFlag or a death during the
	 * prompt clears the flag.
	 */
	boolean[][][]			vs_flag;
	/**
	 * Fixed-size effect pools. SetEffect takes the first slot whose check is false and returns -1
	 * when none is free, in which case the effect is simply not shown.
	 */
	EffectAnimation[]		SolEff, DoorEff, StoneEff, AttackEff;
	EffectAnimation[] ArrowHitEff, ClickEff, CloudEff, ArrowBombEff, BackAni, ArrowEff, lightEff, tmpEff;
	EffectAnimation			appearEnemyHeroEff, ComboBackEff, skillEff;
	EffectAnimation			vsHitEff, vsEff, vsTouchEff, gamePlayStartEff;
	EffectAnimation			doorRepairEff, plusArmyEff, escapeAniEff, attackChangeEff, gameWinEff, gameWinEff2, gameLoseEff;
	public EffectAnimation	effTutorial, effTouchScreen;
	EffectAnimation			generalAppearEff, turnChangeEff;
	/**
	 * Sparkle drift: frames since the last left/right switch, and the frame count before the next
	 * switch.
	 */
	float[]					lightEffExDir, lightEffExDirFrame;
	BasicAnimation[]		IconEff;

	/**
	 * Which of the 20 talk bubble textures are in use; a unit holds one through talkIdx.
	 */
	boolean[]				bTalkTexture;
	TextureEx[]				unitTalkTexture;
	/**
	 * Shuffled order of the 15 map 50 spawn patterns.
	 */
	int[]					arrMapPattern;
	/**
	 * array holds heal targets for the potion skill. createArray holds the unit kinds the escape
	 * reward will create.
	 */
	int[]					array, createArray;

	/**
	 * Per-side duel turn flags. attackFrame counts the 30-frame pause before the attack starts.
	 */
	boolean[]				attack				= new boolean[2];
	int[]					attackFrame			= new int[2];

	/**
	 * Time per frame step of each launcher state. Only state 0 is given 20, so the other states
	 * advance on every call.
	 */
	long[]					yubi_delay;

	int						autoAttackTick		= 0;
	boolean					vs_down_touch		= false;

	boolean					skillFailed;
	boolean					autoBotAttack;

	boolean					moveSlot			= false;
	int						moveSlotIdx;
	int						moveSlotFrame;

	/**
	 * powerAttack is granted after a run of combo hits and lasts powerAttackTime frames.
	 * powerAttackCombo holds the combo count at the last grant.
	 */
	boolean					powerAttack;
	long					powerAttackCombo;
	long					powerAttackTime;

	int[]					tmpFrame			= new int[10];
	/**
	 * When set, SCENE_Play fires the aimed arrow at the end of its frame and clears the flag.
	 */
	boolean					touchPressReleasePreserve;
	boolean					touchPress;
	int						touchPressX;
	int						touchPressFrame;
	long					minusMoney;
	long					plusMoney;
	boolean					moveArrow;
	
	/**
	 * Number of extra spawn patterns per map 50 wave, from 0 up to 10.
	 */
	int						maxPatternCnt;
	
	/**
	 * Skill cutscene lengths in frames for skills 49 to 53, indexed by skill - 49.
	 */
	private static final int[] SKILL_MAX_FRAME = { 100, 100, 100, 200, 150 };

	/**
	 * Allocates every pool and texture slot once. The sizes here are the limits the drawing loops
	 * count to: 20 units per side, 30 arrows, 40 HP bars and 20 talk textures. The 42 unit
	 * animations cover kinds 0-41. Image data is filled in later through Load.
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

		for (int i = 0; i < 25; i++)
			TextureEx.alloc(unitImg[i]);

		for (int i = 0; i < 18; i++)
			TextureEx.alloc(heroImg[i]);

		unit = new OBJ_UNIT[2][20];

		for (int i = 0; i < 2; i++)
		{
			for (int i2 = 0; i2 < 20; i2++)
			{
				// Each slot starts as a kind-0 unit. Spawning calls UnitCreate on a slot whose
				// state is 0.
				unit[i][i2] = new OBJ_UNIT(0, i, 1);
			}
		}

		for (int i = 0; i < 32; i++)
		{
			// Assumes GameStr_00 to GameStr_31 have consecutive resource ids.
			GameStr[i] = main.mContext.getString(R.string.GameStr_00 + i);
		}

		vs_unit = new OBJ_UNIT[2];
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
		vs_flag = new boolean[2][17][17];

		// Clears all 17 rows of both sides, so no hero pair starts out flagged.
		for (int i = 0; i < 17; i++)
		{
			init_vsFlag(0, i);
			init_vsFlag(1, i);
		}

		yubi_delay[0] = 20;

		for (int i = 0; i < 50; i++)
		{
			// Fills the shared map name table for maps 0-49 from consecutive resource ids.
			MAP.map_name[i] = main.mContext.getString(R.string.map_name_00 + i);
		}
	}

	/**
	 * Clears one hero's row for one side, so that hero can be prompted to duel any opponent again.
	 * It is called when a hero spawns.
	 */
	private void init_vsFlag( int dir, int idx )
	{
		for (int i = 0; i < 17; i++)
			vs_flag[dir][idx][i] = false;
	}

	/**
	 * Starts an effect in the first free slot of a pool and returns its index, or -1 when every
	 * slot is busy. Callers that write v3 or v4 afterwards test for -1 first.
	 */
	private int SetEffect( EffectAnimation eff[], float x, float y, float angle, int val1, int val2 )
	{
		int len = eff.length;

		for (int i = 0; i < len; i++)
		{
			if (eff[i].check == false)
			{
				// Coordinates are truncated to int here.
				eff[i].set((int) x, (int) y, angle);
				eff[i].frame = 0;
				eff[i].v1 = val1;
				eff[i].v2 = val2;
				return i;
			}
		}

		return -1;
	}

	private int getRand( int max )
	{
		return CommonUtil.Rand(max);
	}

	/**
	 * Tiles bt along x: (int)(lenx / width - 1) whole copies side by side, then one copy clipped
	 * to lenx modulo the tile width.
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
	 * Same tiling as DrawImgRepeatX, along y with the tile height.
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
	 * Builds the name and level caption of each filled slot into unitDescImg[0..9]. The slot popup
	 * in DrawGameSlotClickEffect shows the caption whose index is the slot number.
	 */
	private void setCreateText()
	{
		im.setTextSize(18);
		for (int i = 0; i < 10; i++)
		{
			if (main.ud.slot[i] > -1)
				im.CreateTextTexture(unitDescImg[i], "$00" + staticValue.unit_name[main.ud.slot[i]] + "$29Lv" + main.ud.unitLv[main.ud.slot[i]], 10);
		}
		im.restoreTextSize();
	}

    /**
     * Drives the launcher sprite. With bSet it jumps to a state's frame range: 0 loops 29-52, 1
     * plays 0-16 and holds, 2 plays 17-21, 3 plays 22-28 and 4 plays 0-28. Without bSet it adds
     * elspedTime and steps one frame once the state's delay is reached. At the end of a range,
     * state 1 waits for yubi_fire before moving to 2, 2 chains to 3, 3 and 4 return to 0, and 0
     * loops.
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
            if (yubi_time >= yubi_delay[yubi_state]) {
                yubi_time = 0;
                yubi_frame++;
                // Auto-fire releases its arrow on frame 17 by raising moveArrow.
                if (yubi_state == 4) {
                    if (yubi_frame == 17) {
                        moveIdx = 0;
                        moveArrow = true;
                    }
                }

                if (yubi_frame >= yubi_last_frame) {
                    switch (yubi_state) {
                    case 1:
                        if (yubi_fire == true) {
                            yubi_fire = false;
                            yubi_run(true, 2, 0);
                        } else {
                            // Drawn pose: stay on the last frame until yubi_fire is set.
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
     * Loads one part of the scene's resources per call, so loading can be spread over several
     * frames. Indexes 0-6 read the image sheets, 7-13 their position tables, and 14 binds each
     * array to the texture of its first entry. 15-16 load the launcher and attack animations and
     * the character data, 17-21 the 25 unit kinds, and 22-25 the 17 hero kinds. Any other index
     * does nothing.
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
            // Anchors the attack animation with the same offset as the hero animations.
            chosun_att.SetHotspot(-104, -169);
            ida_char.Load(main.mContext, main, R.raw.total_char, textureCharater);
            ida_char2.Load(main.mContext, main, R.raw.lastboss, textureChar2);

//          cash
            im.SetIDATexture(ida_char, cashImg, textureCharater, 364, 12);

//            autobot2
            im.SetIDATexture(ida_char, autobotImg2, textureCharater, 376, 5);

            im.SetIDAtoTexture(ida_char, cashImg, textureCharater, 364 + 17, 1, 13);

            break;
        case 17:
//            unit, hero
            for (int i = 0; i < 5; i++) {
                // Units 0 to 24 load in five batches of five. R.raw.unit_00 + i assumes the unit
                // resources have consecutive ids.
                im.Load_FXG_Binary2(ida_char, charIdx[i], textureCharater, unitImg[i], unit_ani[i], R.raw.unit_00 + i);
                unit_ani[i].SetHotspot(-56, -84);
            }
            break;
        case 18:
            for (int i = 5; i < 10; i++) {
                im.Load_FXG_Binary2(ida_char, charIdx[i], textureCharater, unitImg[i], unit_ani[i], R.raw.unit_00 + i);
                unit_ani[i].SetHotspot(-56, -84);
            }
            break;
        case 19:
            for (int i = 10; i < 15; i++) {
                im.Load_FXG_Binary2(ida_char, charIdx[i], textureCharater, unitImg[i], unit_ani[i], R.raw.unit_00 + i);
                unit_ani[i].SetHotspot(-56, -84);
            }

            break;
        case 20:
            for (int i = 15; i < 20; i++) {
                im.Load_FXG_Binary2(ida_char, charIdx[i], textureCharater, unitImg[i], unit_ani[i], R.raw.unit_00 + i);
                unit_ani[i].SetHotspot(-56, -84);
            }

            break; 
        case 21:
            for (int i = 20; i < 25; i++) {
                im.Load_FXG_Binary2(ida_char, charIdx[i], textureCharater, unitImg[i], unit_ani[i], R.raw.unit_00 + i);
                unit_ani[i].SetHotspot(-56, -84);
            }
            break;
        case 22:
            for (int i = 0; i < 5; i++) {
                // Hero resources follow the unit resources, so hero i uses R.raw.unit_00 + 25 + i
                // and unit_ani slot 25 + i. Heroes get a larger anchor offset than units.
                im.Load_FXG_Binary2(ida_char, charIdx[i + 25], textureCharater, heroImg[i], unit_ani[25 + i],25 + i + R.raw.unit_00);
                unit_ani[25 + i].SetHotspot(-104, -169);
            }

            break;
        case 23:
            for (int i = 5; i < 10; i++) {
                im.Load_FXG_Binary2(ida_char, charIdx[i + 25], textureCharater, heroImg[i], unit_ani[25 + i],25 + i + R.raw.unit_00);
                unit_ani[25 + i].SetHotspot(-104, -169);
            }

            break;
        case 24:
            for (int i = 10; i < 15; i++) {
                im.Load_FXG_Binary2(ida_char, charIdx[i + 25], textureCharater, heroImg[i], unit_ani[25 + i],25 + i + R.raw.unit_00);
                unit_ani[25 + i].SetHotspot(-104, -169);
            }
            break;
        case 25:
            for (int i = 15; i < 17; i++) {
                // The last hero, index 16 (unit kind 41), reads its parts from ida_char2 and
                // textureChar2 instead of the shared character data.
                if (i < 16) {
                    im.Load_FXG_Binary2(ida_char, charIdx[i + 25], textureCharater, heroImg[i], unit_ani[25 + i],25 + i + R.raw.unit_00);
                } else {
                    im.Load_FXG_Binary2(ida_char2, charIdx[i + 25], textureChar2, heroImg[i], unit_ani[25 + i],25 + i + R.raw.unit_00);
                }
                unit_ani[25 + i].SetHotspot(-104, -169);
            }
            break;
        }
    }

    public void Delete() {
    }

    /**
     * Resets all per-map play state for m.idx and loads that map's background. It runs at map
     * start and again on retry, through the restart flag in SCENE_Play. Map 50 is the wave map: it
     * uses background 3, a wave title and a spawn total of (maxPatternCnt + 1) * 20 + 1, which is
     * 21 at the start.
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
        // The player's supply cap comes from the upgrade level in unitLv[57].
        maxUnitNum[0] = staticValue.skill_supply[main.ud.unitLv[57]];
        maxPatternCnt = 0;
        nowWaveTurn = 0;
        nowWave = 0;
        if (m.idx == 50) {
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

        im.setTextSize(18);

        // Warning captions for the slot popup; indexes 10-14 match the DESC_ constants.
        im.CreateTextTexture(unitDescImg[10], GameStr[0], 10);
        im.CreateTextTexture(unitDescImg[11], GameStr[1], 10);
        im.CreateTextTexture(unitDescImg[12], GameStr[2], 10);
        im.CreateTextTexture(unitDescImg[13], GameStr[3], 10);
        im.CreateTextTexture(unitDescImg[14], GameStr[4], 10);

        im.restoreTextSize();
        im.setTextSize(23);

        turnChangeEff.kill();
        if (m.idx == 50) {
            im.CreateTextTexture(textTexture[0], GameStr[5] + "$29Wave." + (nowWave + 1), 10);
        } else {
            im.CreateTextTexture(textTexture[0], "$00" + MAP.map_name[m.idx] + "$29Lv" + MAP.MAP_INFO[m.idx][5], 10);
        }
        im.restoreTextSize();

        // The background sheet and its layout are chosen per map, so they are loaded here rather
        // than in Load.
        im.LoadImg(backImg, R.raw.back, backNo, 1, 0);
        im.LoadPos(backImg, R.raw.back_00 + backNo);

        TextureEx.setTexture(backImg, backImg[0]);

        phase_cloud = getRand(10);
        BackAni[0].set(0, 0, 0);

        // Launcher back to its waiting loop.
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
            main.ud.slotTick[i] = -1;
        }

        // The arrow image shown on the launcher follows the arrow upgrade level in unitLv[55],
        // levels 1-7. DrawGameArrow uses the same mapping, and the autobot sheets share the image.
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
        // At door grade 1 the repair offer is marked as already shown, so it does not appear.
        // Otherwise it appears at (MAXHP / 100) * (20 + r) HP, with r from getRand(10). MAXHP 1000
        // and r 5 give 250; the integer division drops anything below a full 100.
        if (main.ud.unitLv[54] == 1) {
            appearDoorRepair = true;
        } else {
            appearDoorRepairHP = (door.MAXHP / 100) * (staticValue.getRand(10) + 20);
        }
        // The reinforcement offer follows the same pattern with unitLv[57]: level 1 disables it,
        // and otherwise it needs 10 + getRand(6) player deaths.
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

        // Remembers the gold at map start so that retry and game over can restore it.
        main.ud.setStartGold(main.ud.getGold());

        calcMapPattern();
        bossAppear = false;
        bossLevel = 99;
        turnChange = false;
        lastMapScore = 0;
        generalAppearEff.kill();

        // Resets mirroring of animations 0-40; DrawUnit sets it again before each draw.
        for (int i = 0; i < 41; i++) {
            unit_ani[i].bReverse = false;
        }
    }

    /**
     * Fills arrMapPattern with 0-14 and shuffles it, giving the order in which map 50 uses its
     * spawn patterns.
     */
    private void calcMapPattern() {
        for (int i = 0; i < 15; i++) {
            arrMapPattern[i] = i;
        }
        CommonUtil.shuffle(arrMapPattern, 15);
    }

    /**
     * Places the three cloud lanes at x 100 + getRand(600). Each cloud keeps its leftward speed in
     * angle and its gameImg index in v1, both read by DrawCloud.
     */
    public void InitCloud() {
        CloudEff[0].set(getRand(600) + 100, 119, -1);
        CloudEff[1].set(getRand(600) + 100, 161, -1.1f);
        CloudEff[2].set(getRand(600) + 100, 250, -1.3f);

        CloudEff[0].v1 = 23;
        CloudEff[1].v1 = 24;
        CloudEff[2].v1 = 22;
    }

    /**
     * Draws one ready-screen slot: the frame with its touch rect, the item icon, and the cost.
     */
    public void DrawSlotIcon(int touchidx, int idx, float xx, float yy) {
        im.DrawTouch(gameImg[36], xx, yy - 45, 51, slotTouch, touchidx, 0);
        im.Draw(iconImg[idx], xx - 1, yy - 46, 51);

        // creation cost: coin icon left of the centred number
        int gold = staticValue.getUnitCreateGold(idx, main.ud.unitLv[idx]);
        im.Draw(im.num[54], 3 + xx - (im.getNumWidth(43, gold) / 2) - im.num[54].getWidth(), yy - 23, 49);
        im.DrawNum(43, gold, 3 + xx, yy - 23, 30);
    }

    /**
     * Draws the ten slots on the ready screen. While moveSlot is set, slots from moveSlotIdx
     * onward slide left 7 px a frame. After 10 frames every later entry moves down one slot, the
     * last slot empties and slotReady is cleared. Removing slot 2 from A, B, C, D gives A, B, D,
     * with -1 in slot 9.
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
            for (int i = moveSlotIdx; i < 10; i++) {
                xx = 49 + 78 * i;
                im.DrawTouch(gameImg[35], xx, 41, 51, slotTouch, i, 0);
                xx -= moveSlotFrame * 7;
                if (main.ud.slot[i] > -1) {
                    DrawSlotIcon(i, main.ud.slot[i], xx, yy);
                }

            }
            // The shift happens once, when the 70 px slide is done, so the icons are drawn in
            // their new slots from the next frame on.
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
                return;
            }
            moveSlotFrame++;
        } else {

            // Without a slide, only the first slotIndex slots are drawn.
            for (int i = 0; i < main.ud.slotIndex; i++) {
                xx = 49 + 78 * i;
                im.DrawTouch(gameImg[35], xx, 41, 51, slotTouch, i, 0);
                if (main.ud.slot[i] > -1) {
                    DrawSlotIcon(i, main.ud.slot[i], xx, yy);
                }
            }
        }
    }

	/**
	 * Draws the in-play slot bar and advances production. For units (kind < 49), slotTick is -1
	 * when idle and counts frames while building. The build time is unit_status[kind][10] scaled
	 * by the create-rate upgrade percent; once the count passes it, the unit is created. For
	 * skills, slotTick is a cooldown that counts down while no skill cutscene runs. xx is not
	 * used.
	 */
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
					// A base time of 300 frames at rate 80 gives 240 frames.
					maxTick = staticValue.unit_status[main.ud.slot[i]][10] * (staticValue.skill_create_rate[main.ud.unitLv[56]]/100.0f);
				}
				nowTick = main.ud.slotTick[i];

				int tmpIdx = main.ud.slot[i];
				int gold =  staticValue.getUnitCreateGold(tmpIdx, main.ud.unitLv[tmpIdx]);
				im.DrawTouch(gameImg[36], i1, 43, 51, slotTouch, i, 0);

                // An icon is gray when gold is short or, for units, the supply cap is reached. A
                // unit already building is shown in colour regardless, and a skill on cooldown is
                // gray.
                boolean enable = true;
                if (main.ud.getGold() < gold) enable = false;

                if (tmpIdx < 49) {
					if (haveUnitNum[0] >= maxUnitNum[0]) enable = false;
					if (nowTick > -1) enable = true;
				}
				else {
					if (main.ud.slotTick[i] > 0) enable = false;
				}

                if (enable) im.Draw(iconImg[tmpIdx], i1 - 1, 42, 51);
                else im.Draw(grayIconImg[tmpIdx], i1 - 1, 42, 51);

                if (tmpIdx < 49) {

					// Single-instance kinds already on the field get a gray icon drawn over them.
					if (haveUnit[tmpIdx]) im.Draw(grayIconImg[tmpIdx], i1 - 1, 42, 51);

					if (nowTick > -1) { //생산중일때
						im.SetBlend(2);
						// During the first tenth of the build the icon flashes, fading and
						// growing. With maxTick 240 this lasts 24 frames, and at tick 12 the alpha
						// is 0.5 and the scale 1.3.
						if(nowTick < maxTick / 10.0f) { //깜빡거림
							GLES10.glColor4f(1, 1, 1, 1 - 1.0f / (maxTick / 10.0f) * nowTick);
							im.DrawRate(iconImg[tmpIdx], i1 - 1, 42, 1 + 0.6f / (maxTick / 10.0f) * nowTick, 51);
							GLES10.glColor4f(1, 1, 1, 1);
						} else {
							// After the flash, a dimmed icon fills upward from the bottom as the
							// tick rises.
							maxTick -= maxTick / 10.0f;
							nowTick -= maxTick / 10.0f;
							GLES10.glColor4f(0.5f, 0.5f, 0.5f, 1f);
							im.DrawImgSize(iconImg[tmpIdx], i1 - 1, 74, 35, 0, 64f - 64f / maxTick * nowTick, 64, 64f / maxTick * nowTick);
							GLES10.glColor4f(1, 1, 1, 1);
						}
						im.RestoreBlend();
						main.ud.slotTick[i]++;

						// Build complete. The unit goes into the first player slot with state 0;
						// if no slot is free, nothing is created and the tick still resets.
						if (main.ud.slotTick[i] > staticValue.unit_status[tmpIdx][10] * (staticValue.skill_create_rate[main.ud.unitLv[56]]/100.0f)) {
							main.ud.slotTick[i] = -1;
							for (int j = 0; j < 20; j++) {
								if (unit[0][j].state == 0) {
									unit[0][j].UnitCreate(tmpIdx, 1, main.ud.unitLv[tmpIdx]);

									// Kinds 20-24 and heroes are limited to one each on the field.
									if (tmpIdx >= 20 && tmpIdx <= 24) haveUnit[tmpIdx] = true;
									if(tmpIdx >= 25) {
										if(staticValue.unit_female[tmpIdx - 25]) unit[0][j].setTalk(textDat.HERO_APPEAR[1][getRand(6)]);
										else unit[0][j].setTalk(textDat.HERO_APPEAR[0][getRand(6)]);
										haveUnit[tmpIdx] = true;
										// A newly spawned hero may be prompted to duel any enemy
										// hero again.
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
						// Cooldown length for the current skill level. The covered part of the
						// icon shrinks as slotTick falls.
						maxTick = (int) (staticValue.skill_attack_stat[tmpIdx - 49][main.ud.unitLv[tmpIdx] * 2 + 1]);
						nowTick = main.ud.slotTick[i];
						im.DrawImgSize(iconImg[tmpIdx], i1 - 1, yy + 64f / maxTick * nowTick - 78, 19, 0, 64f / maxTick * nowTick, 64, 64f - 64f / maxTick * nowTick);
						if (!skillEff.check) {
							if (main.ud.slotTick[i] > 0) main.ud.slotTick[i]--;
						}
					}
				}
				im.Draw(im.num[54], i1+3 - im.getNumWidth(43, gold)/2 - im.num[54].getWidth(), 65, 49);
				// The cost turns red only when gold is short and the slot is not building.
				if (main.ud.getGold() >= gold) {
					im.DrawNum(43, gold, i1+3, 65, 30);
				} else {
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

	/**
	 * Draws the player's unit count over the cap at the bottom left. From x 790 leftward it draws
	 * the enemies still to come and the map's spawn total. Number style 11 marks the player's
	 * count once it exceeds the cap.
	 */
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



		// The right-hand group is laid out right to left, each element placed after measuring the
		// one to its right.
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



	/**
	 * Moves each cloud by the speed stored in angle and kills it once it is fully off screen. A
	 * dead lane respawns at x 1000 + getRand(150) with its fixed y, speed and image, so the cloud
	 * drifts back in from the right.
	 */
	public void DrawCloud(){
		for (int i = 0; i < 3; i++) {
			if (CloudEff[i].check) {
				im.Draw(gameImg[CloudEff[i].v1], CloudEff[i].x, CloudEff[i].y, 19);
				if (CloudEff[i].angle > 0) {
					CloudEff[i].x += CloudEff[i].angle;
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

	/**
	 * Gold counter centred at the bottom, with the coin icon to the left of the number.
	 */
	public void DrawGold(){

		im.SetBlend(0);
		im.Draw(im.num[53], WIDTH/2+2 - im.getNumWidth(33, main.ud.getGold())/2, HEIGHT-27, 50);
		im.DrawNum(33, main.ud.getGold(), WIDTH/2+4, HEIGHT-28, 30);
		im.RestoreBlend();
	}

	/**
	 * The pause button image follows button[0]. gameTouch[0] is its touch rect, read by
	 * SCENE_Touch.
	 */
	public void DrawNameAndPauseButton(){

		im.DrawTouch(gameImg[39 + button[0]], 31, HEIGHT - 27, 51, gameTouch, 0, 20);

		im.Draw(textTexture[0], 62, HEIGHT-11, 33);
	}

	/**
	 * Shows the upcoming enemies on the ready screen as walking sprites. The first pass sums
	 * widths, 30 px for a unit or an empty entry (255) and 70 px for a hero, and halves the total
	 * to centre the row on x 580. Eight units and two heroes give 380, so wx is 190 and the first
	 * sprite is at 390. Heroes are drawn before units, so units appear in front.
	 */
	public void DrawReadyAppearUnit() {
		int x = 0;
		im.DrawImgSize(etcImg[37], 245, 335, 0, 0, 0, etcImg[37].getWidth(), etcImg[37].getHeight());
		int i,idx;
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

		// Each entry's frame loops between the walk frames in UNIT_FRAME_WALK_ATTACK. tmpFrame is
		// cleared when the ready buffer is built.
		for (i = 0; i < 10; i++) {
			idx = m.getAppearUnit(i);
			if (idx == 255) ;
			else {
				tmpFrame[i]++;
				if (tmpFrame[i] == staticValue.UNIT_FRAME_WALK_ATTACK[idx][1]) {
					tmpFrame[i] = staticValue.UNIT_FRAME_WALK_ATTACK[idx][0];
				}
			}
		}
	}

	/**
	 * Draws the selection grid in two passes. With buff true it draws the static parts that
	 * DrawGameAni_MiniScene caches in the LCD buffer: tab buttons, locked icons and faint icons.
	 * With buff false it draws the per-frame parts over the cached image: tab glow, selectable
	 * icons with their level, and flying icons. Tab 0 lists unit kinds 0-24, tab 1 heroes 25-40
	 * and tab 2 skills 49-53, eight per row.
	 */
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

			// main.ud.unit uses 3 for selectable and 4 for placed in a slot. An entry left at 4
			// with no slot holding it is returned to 3.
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
			// The glow marks the start button while it is pressed or while the panel is closing,
			// and otherwise the active tab.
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
			xx = cnt % 8 * 76 + 217;
			yy = y + 34 + cnt / 8 * 74;

			im.SetBlend(2);
			if (buff) {
				// Below 3 the entry is locked.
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

					// On the last frame the flight ends. Category 1 puts the item into slot
					// dstIdx; category 2 makes kind dstIdx selectable again.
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

			// tick[1] cycles 0-14 through the glow images effectImg[27..41].
			tick[1]++;
			if(tick[1] > 14) tick[1] = 0;
		}
	}

	/**
	 * Shows a skill damage number 30 px above the point, in the first free ArrowHitEff slot. angle
	 * serves as the text scale, starting at 0.5.
	 */
	public void SetSkillDmgEffect(float x, float y, int dmg){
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

	/**
	 * Like SetSkillDmgEffect, but with an x jitter of getRand(5) * 10 - 25 px and a y raised 15 px
	 * per slot index, so numbers from hits in quick succession do not overlap. teshu selects
	 * number style 11 instead of 0.
	 */
	public void SetArrowDmgEffect(float x, float y, int dmg, boolean teshu){
		
		for(int i=0;i<10;i++){
			if(ArrowHitEff[i].check)
				continue;
			ArrowHitEff[i].set(x + (getRand(5)*10) -25, y-i*15 -30, 0);
			ArrowHitEff[i].frame = 0;
			ArrowHitEff[i].v1 = dmg;
			if(teshu)
				ArrowHitEff[i].v2 = 11;
			else
				ArrowHitEff[i].v2 = 0;
			ArrowHitEff[i].angle = 0.5f;
			break;
		}
	}	
	/**
	 * Draws only the parts of a living hero's current frame listed in hero_special_pic, up to two
	 * picture numbers. DrawUnit skips those parts, and SCENE_Play calls this after all units so
	 * they appear on top. A second entry of 0 means none and is mapped to -1, since pic_no 0 would
	 * otherwise match.
	 */
	public void DrawHeroSpecialPic(OBJ_UNIT m)
	{
	
		if(m.idx>=25 && m.getAlive())	
		{
			if(staticValue.hero_special_pic[m.idx-25][0] != 0 )
			{
				int	get_idx0, get_idx1;
				get_idx0 = staticValue.hero_special_pic[m.idx-25][0];
				get_idx1 = staticValue.hero_special_pic[m.idx-25][1];
				if(get_idx1 == 0)
					get_idx1 = -1;
				for(int i=0;i<unit_ani[m.idx].frame[m.frame].part_cnt;i++)
				{
					int	part = unit_ani[m.idx].frame[m.frame].part[i].pic_no;		
					if(part == get_idx0 || part == get_idx1)
					{
						if(m.dir == 0)
							unit_ani[m.idx].bReverse = false;
						else 
							unit_ani[m.idx].bReverse = true;			
						unit_ani[m.idx].SetOffset(m.dx, m.dy);
						im.Draw_FXGPart(heroImg[m.idx-25][part], unit_ani[m.idx], unit_ani[m.idx].frame[m.frame].part[i]);
					}
				}
			
			}
		}
	}
	/**
	 * Draws one unit and applies effects tied to its animation frame. camp is stored as the
	 * attacker index in projectile effects; DrawGameUnits passes the slot index here. States 0 and
	 * above 11 are not drawn. 11 is the death fade and 2 is the attacking state.
	 */
	public void DrawUnit(int camp, OBJ_UNIT m)
	{
		if(m.state == 0)
			return;
		if(m.state>11)
			return;

		if(m.dir == 0)
			unit_ani[m.idx].bReverse = false;
		else 
			unit_ani[m.idx].bReverse = true;
		
		im.SetBlend(2);
		
		// Invulnerability shows as half transparent and fades back in over the last 5 ticks:
		// super_tick 3 gives alpha 0.7.
		if(m.super_tick>0)
		{
			if(m.super_tick>5)
				im.SetAlphaF(0.5f);
			else
				im.SetAlphaF(0.5f+(5-m.super_tick)*0.1f);
		}
		else if(m.state == 11)
		{
			// Death fade: alpha falls 0.05 per tick[9] and reaches 0 at tick 20.
			im.SetAlphaF((float)(1.f-(m.tick[9]*0.05f)));
		}
		else
		{		
			im.SetBlend(0);
			if(m.check[8]>0)
				GLES10.glColor4f(0, 1, 0, 1);
			if(m.check[42]>0)
				GLES10.glColor4f(0.34901962f, 0.454902f, 1.f, 1);
		}
		// Death rewards run once, when tick[9] is 1. A dir 0 unit belongs to the enemy side, and
		// the player gains 40 % of its create cost at the map level, plus 300 for a hero, times
		// the gold-rate upgrade percent. A cost of 100 at rate 120 gives 48 gold.
		if(m.dir == 0)
		{
			if(m.state == 11&&m.tick[9]==1)
			{
		
				int addMoney = 0;
				if(m.idx<25)
					addMoney = (int)(staticValue.getUnitCreateGold(m.idx, MAP.MAP_INFO[this.m.idx][5]) * 0.4f); 
				else
					addMoney = (int)(300 + staticValue.getUnitCreateGold(m.idx, MAP.MAP_INFO[this.m.idx][5]) * 0.4f); 
				
				main.ud.setGold(main.ud.getGold() + (long)(addMoney * (staticValue.skill_gold_rate[main.ud.unitLv[58]]/100.0f)));
				this.plusMoney+=(long)(addMoney * (staticValue.skill_gold_rate[main.ud.unitLv[58]]/100.0f));
				main.ud.killUnit++;
				// The kill count saturates at 100000000.
				if(main.ud.killUnit>= 100000000)
					main.ud.killUnit = 100000000;
				if(m.idx>=25)
				{
					heroTalk = true;
					heroTalkIndex = 3;
				}
			}		
		}
		else
		{
			// A player unit's death frees its single-instance flag.
			if(m.state == 11&&m.tick[9]==1)
			{
				if(m.idx>=20&&m.idx<=24)
					haveUnit[m.idx] = false;
				if(m.idx>=25)
				{
					heroTalk = true;
					heroTalkIndex = 2;
				}
			}
		}
		
		// Heroes are drawn part by part so that the special parts can be left to
		// DrawHeroSpecialPic.
		if(m.idx>=25)//영웅 찍기 할차례
		{
			int	hero_idx = m.idx - 25;
			int	hero_special_idx0, hero_special_idx1;
			unit_ani[m.idx].SetOffset(m.dx, m.dy);
			if(m.dir == 0)
				unit_ani[m.idx].bReverse = false;
			else
				unit_ani[m.idx].bReverse = true;
			for(int i=0;i<unit_ani[m.idx].frame[m.frame].part_cnt;i++)
			{					
				if(staticValue.hero_special_pic[m.idx-25][0] == 0 )
				{
					im.Draw_FXGPart(heroImg[hero_idx][unit_ani[m.idx].frame[m.frame].part[i].pic_no], unit_ani[m.idx], unit_ani[m.idx].frame[m.frame].part[i]);					
					continue;
				}
				
				hero_special_idx0 = unit_ani[m.idx].frame[m.frame].part[i].pic_no;
				hero_special_idx1 = staticValue.hero_special_pic[m.idx-25][0];
				
				// parts used as special pictures are drawn separately
				if(hero_special_idx0 == hero_special_idx1)
					continue;
				hero_special_idx1 = staticValue.hero_special_pic[m.idx-25][1];
				if(hero_special_idx1>0 && hero_special_idx0 == hero_special_idx1)
					continue;
				im.Draw_FXGPart(heroImg[hero_idx][unit_ani[m.idx].frame[m.frame].part[i].pic_no], unit_ani[m.idx], unit_ani[m.idx].frame[m.frame].part[i]);					
			}//part
			{
				// Per-hero x shift of the fire effect relative to the first part; other heroes use
				// 0.
				int		hsxOffset = 0;
				switch(m.idx)
				{
					case 26:hsxOffset = 41;break;
					case 30:hsxOffset = 47;break;
					case 31:hsxOffset = 0;break;
					case 34:hsxOffset = -5;break;
					case 36:hsxOffset = 15;break;
					case 38:hsxOffset = 5;break;

				}
				// Special-attack voice and hit sounds are keyed to fixed frames of each hero's
				// animation.
				if(m.getSpecialAttackFrame())//특별 어택사운드 설정 프레임이다.
				{
					switch(m.idx)
					{
					case 25: main.PlaySnd(38, false); break;
					case 27: main.PlaySnd(40, false); break;
					case 28: main.PlaySnd(41, false); break;
					case 29: main.PlaySnd(42, false); break;
					case 31: main.PlaySnd(45, false); break;
					case 33: main.PlaySnd(48, false); break;
					case 34: main.PlaySnd(43, false); break;
					case 40: main.PlaySnd(55, false); break;
					}
				}
				switch(m.idx)//힛사운드 설정
				{
					case 26: if(m.frame==56)main.PlaySnd(39, false); break;
					case 30: if(m.frame==53)main.PlaySnd(43, false); if(m.frame==76)main.PlaySnd(43, false); break;
					case 31: if(m.frame==53)main.PlaySnd(44, false); break;
					case 32: if(m.frame==54)main.PlaySnd(46, false); break;
					case 34: if(m.frame==51)main.PlaySnd(49, false); break;
					case 35: if(m.frame==86)main.PlaySnd(50, false); break;
					case 36: if(m.frame==89)main.PlaySnd(51, false); break;
					case 37: if(m.frame==56)main.PlaySnd(38, false); break;
					case 38: if(m.frame==68)main.PlaySnd(52, false); if(m.frame==115)main.PlaySnd(53, false); break;
					case 39: if(m.frame==57)main.PlaySnd(54, false); break;
					case 41: if(m.frame==50)main.PlaySnd(41, false); break;
				}
				if(m.getFireEffectFrame())//불을 싸질러라
				{
					im.SetBlend(3);
					if(m.dir ==0)
					{
						im.DrawRate(effectImg[m.effFrame+27], m.dx+hsxOffset - unit_ani[m.idx].frame[m.frame].part[0].dx, m.dy+22, 2, 33);
					}
					else
					{
						im.DrawRateDir(effectImg[m.effFrame+27], m.dx-hsxOffset - unit_ani[m.idx].frame[m.frame].part[0].dx, m.dy+22, 2, 33);
					}
					im.RestoreBlend();
				}
				// Some heroes shake the ground; DrawGameArrowBombEff plays BackAni[3].
				if(m.getLandShakeFrame())//땅을 휘둘러라~
				{
					BackAni[3].set(0, 0, 0);

				}
			}
				
		}
		else//유닛 찍사 그리는 부분
		{
			// Regular units follow the ground shake through landOffset.
			im.Draw_FXG(unitImg[m.idx], m.dx, m.dy+landOffset, unit_ani[m.idx], m.frame);
		}

		
		GLES10.glColor4f(1.f, 1.f, 1.f, 1.f);
		// Effects of attacking-state frames. Kinds 5, 6, 8, 9, 35 and 40 release AttackEff
		// projectiles with the target side in v3 and the attacker's slot in v4. Kind 21 buffs its
		// own side, 23 debuffs the side indexed by its dir, and 24 releases a poison cloud on
		// frame 40.
		if(m.state == 2)
		{
			switch(m.idx)
			{
				case 40:
				case 6:
				case 5:
				case 8:
				case 9:
				case 35:
					if(m.getAttackFrame())
					{

						int eff_idx = 0;
						
						switch(m.idx)
						{
							case 5:
							case 6:
							case 8:
								main.PlaySnd(16, false);
								break;
							case 9:
								main.PlaySnd(18, false);
								break;
						}
						if(m.idx == 35)
						{
							if(m.dir == 0)
								eff_idx = SetEffect(AttackEff, m.dx - m.hx, m.dy - 27, 0, m.idx, 0);
							else
								eff_idx = SetEffect(AttackEff, m.dx + m.hx, m.dy - 27, 0, m.idx, 0);
						}
						else if(m.idx == 40)
						{
							// Kind 40 stores its start x in angle. DrawAttackEffect draws its
							// animation there while the hit box moves on from x.
							if(m.dir == 0)
								eff_idx = SetEffect(AttackEff, m.dx - m.hx, m.dy, m.dx, m.idx, 0);
							else
								eff_idx = SetEffect(AttackEff, m.dx + m.hx, m.dy, m.dx, m.idx, 0);
						}
						else
						{
							if(m.dir == 0)
								eff_idx = SetEffect(AttackEff, m.dx - m.hx, m.dy - 15, 0, m.idx, 0);
							else
								eff_idx = SetEffect(AttackEff, m.dx + m.hx, m.dy - 15, 0, m.idx, 0);
						}
						if(eff_idx>-1)
						{
							AttackEff[eff_idx].v3 = m.dir;
							AttackEff[eff_idx].v4 = camp;
						}
					}
					break;
				case 21:
					// Kind 21 on the enemy side (dir 0) buffs unit[1], and on the player side it
					// buffs unit[0].
					if(m.dir == 0)
					{
						for(int j=0;j<20;j++)
						{
							if(!unit[1][j].getAlive())continue;
							unit[1][j].buff();
						}
					}else
					{
						for(int j=0;j<20;j++)
						{
							if(!unit[0][j].getAlive())continue;
							unit[0][j].buff();
						}
					}
					break;
				case 23:
					// unit[m.dir] is the opposing side, since player units have dir 1.
					for(int j=0;j<20;j++)
					{
						if(!unit[m.dir][j].getAlive())continue;
						unit[m.dir][j].debuff();
					}						
					break;
				case 24:
					// The poison cloud starts 150 px ahead of the caster; v2 of 100 is its life in
					// frames.
					if(m.frame == 40)
					{
						main.PlaySnd(20, false);
						int eff_idx = 0;
						if(m.dir == 0)
							eff_idx = SetEffect(AttackEff, m.dx - 150 - m.hx, m.dy - 25, 0, m.idx, 100);
						else
							eff_idx = SetEffect(AttackEff, m.dx + 150 + m.hx, m.dy - 25, 0, m.idx, 100);
						if(eff_idx>-1)
						{
							AttackEff[eff_idx].v3 = m.dir;
							AttackEff[eff_idx].v4 = camp;
						}
					}
					break;
			}
		}

		// Status overlays. check[5] reveals effectImg[0] from the bottom over 20 ticks, state 4
		// loops a five-image effect above the head, and check[3] and check[4] show spinning icons
		// above the HP bar, stacked when both are set.
		if(m.state<11)
		{
			if(m.check[42]>0)
			{
				im.SetBlend(3);
				im.Draw(effectImg[44], m.dx, m.dy+10, 35);
				im.RestoreBlend();
			}		
				
			if(m.check[5]>0)
			{
				im.SetBlend(3);
				im.DrawImgSize(effectImg[0], m.dx, m.dy - (effectImg[0].getHeight()/20.f)*m.tick[5], 19, 0, 0, effectImg[0].getWidth(), (effectImg[0].getHeight()/20.f)*m.tick[5]);
				im.SetBlend(0);
			}
			if(m.state == 4)
			{
				im.SetBlend(3);
				im.Draw(effectImg[5+(m.tick[2]%10)/2], m.dx, m.dy-m.hy-20, 51);
				im.SetBlend(0);
			}
			
			if(m.check[3]>0&&m.check[4]>0)//버프와 디버프가 동시에 걸려있엉
			{
				im.DrawRotate(effectImg[1], m.dx, m.dy - staticValue.offset_hpbar[m.idx]-60, m.BuffAngle, 51);
				im.DrawRotate(effectImg[2], m.dx, m.dy - staticValue.offset_hpbar[m.idx]-30, m.DebuffAngle, 51);

				// The angles advance here, once per draw, in opposite directions.
				m.DebuffAngle+=5.f;
				m.BuffAngle-=5.f;
			}
			else
			{
				if(m.check[3]>0)//버프만
				{
					im.DrawRotate(effectImg[1], m.dx, m.dy - staticValue.offset_hpbar[m.idx]-30, m.BuffAngle, 51);
					m.BuffAngle-=5.f;
				}
				if(m.check[4]>0)//디버프만
				{
					im.DrawRotate(effectImg[2], m.dx, m.dy - staticValue.offset_hpbar[m.idx]-30, m.DebuffAngle, 51);
					m.DebuffAngle+=5.f;
				}
			}
			if(m.check[6]>0)
			{
				im.SetBlend(3);
				if(m.dir == 0)
					im.Draw(unitImg[2][8], m.dx, m.dy-m.hy/2, 51);
				else
					im.DrawDir(unitImg[2][8], m.dx, m.dy-m.hy/2, 51);
				im.SetBlend(0);
			}
		}
	}	
	/**
	 * Advances one unit's animation after handling its death once, at tick[9] 19. Here camp is the
	 * real side. For side 0 it lowers the player's count and feeds the reinforcement offer. For
	 * side 1 it lowers enemyHaveNum and, on map 50, adds score: 1 per unit and 5 per hero, plus
	 * 100 more for kind 41, so 105 for it.
	 */
	public void DrawUnitPlay(int camp, OBJ_UNIT m)
	{		
		boolean	turn_change_flag = false;
		if(m.state == 11&&m.tick[9]==19)//사망.
		{	
			if(camp == 0)
			{
				haveUnitNum[camp]--;
				appearEscapeCnt++;
				if(appearEscape == false)
					if(appearEscapeCnt >= appearEscapeMax)
					{
						appearEscape = true;
						plusArmyEff.set(0, 0, 0);
					}
				if(haveUnit[m.idx] == true)
					haveUnit[m.idx] = false;
			}
			else
			{
				enemyHaveNum--;
				
				if(this.m.idx == 50)
				{
					if(m.idx == 41)
						lastMapScore += 100;
					if(m.idx<25)
						lastMapScore +=  1;
					else
						lastMapScore +=  5;
					
					// The last enemy of a map 50 wave is gone; the next wave starts after the
					// animation step below.
					if(enemyHaveNum == 0)
						turn_change_flag = true;
				}
			}
			// A dying hero cancels a pending duel prompt that involves it, clears one side's flag
			// for the pair and restarts the 10 s prompt cooldown.
			if(vsEff.check&&vs_idx[camp] == m.idx)
			{
				vsEff.kill();
				ago_vs_time = System.currentTimeMillis();
				if(camp == 0)
					vs_flag[1][vs_idx[1]-25][vs_idx[0]-25] = false;
				else
					vs_flag[0][vs_idx[0]-25][vs_idx[1]-25] = false;
			}
		}
		m.runAnimation(false, 0, main.time);
		if(turn_change_flag)
		{
			turnChange = true;
			// The next wave spawns 20 per pattern plus the boss: with maxPatternCnt 2 that is 61.
			maxUnitNum[1] = 20 * (maxPatternCnt + 1) + 1;
			haveUnitNum[1] = 0;
			nowWave++;
			enemy_create_idx = 0;
			enemy_create_time = 0;
			main.saveGameState();
		}
	}
	/**
	 * Draws a message image with the bubble tail dx px from its left edge, at its bottom; w is not
	 * used.
	 */
	public void DrawTalkBox(TextureEx tex, int x, int y, int w, int h, int dx)
	{
		im.Draw(tex, x, y, 0);
		im.Draw(gameImg[63], x + dx, y + h - 5, 19);
		im.RestoreBlend();
	}

	/**
	 * Runs a unit's speech bubble. On talkFrame 0 it frees any old texture, takes the first free
	 * of the 20 talk textures and renders the text; if all are busy it returns and tries again
	 * next frame. The bubble lasts 120 frames, 60 in a duel, and is dropped early if the unit's
	 * slot is freed.
	 */
	public void DrawUnitTalk(OBJ_UNIT u)
	{
		int sx=0,sy=0;
		if(u.talk)
		{
			int endFrame ;
			if(miniScene == 4)
				endFrame = 60;
			else
				endFrame = 120;
			if(u.talkFrame ==0)
			{
				if(u.talkIdx >-1)
				{
					bTalkTexture[u.talkIdx] = false;
					u.talkIdx = -1;
				}
				if(miniScene == 4)
					im.setTextSize(25);
				else
					im.setTextSize(20);
				
				int cnt=-1;
				for(int i=0;i<20;i++)
				{
					if(!bTalkTexture[i])
					{
						cnt =i;
						break;
					}
				}
				if(cnt <=-1) return;
				u.talkIdx = cnt;
				im.CreateChatImg(unitTalkTexture[u.talkIdx],"$00"+u.talkStr, 30);
				bTalkTexture[cnt] =true;
			}
			
			if(u.talkFrame >endFrame)
			{
				u.talkStr = null;
				u.talk = false;
				
				if(u.talkIdx >-1)
				{
					if(bTalkTexture[u.talkIdx])
					{
						bTalkTexture[u.talkIdx] = false;
						u.talkIdx =-1;
					}
				}
				
				// When a talk ends during play, the idle chatter timer in SCENE_Play can start
				// again.
				if(miniScene ==0 && unitTalk)
				{
					unitTalk =false;
					unitTalkFrame =0;
				}
				
			}

			else
			{ 
				if(u.state == 0)
				{
					u.talk = false;
					if(u.talkIdx >-1)
					{
						if(bTalkTexture[u.talkIdx])
						{
							bTalkTexture[u.talkIdx] = false;
							u.talkIdx =-1;
						}
					}
				}
				else
				{
					int w,h,x,y;
					
					w=(int) unitTalkTexture[u.talkIdx].getWidth();
					h=(int) unitTalkTexture[u.talkIdx].getHeight();
				
					x=(int) u.dx;
					// The bubble sits above the HP bar offset and is kept between x 5 and 790; the
					// tail is pinned between x 40 and 760.
					y=(int) (u.dy-h-staticValue.offset_hpbar[u.idx]);

					if(x<5) x=5;
					if(x+w/2 >790)
					{
						x-=(x+w/2-790);
					}
					
					im.SetBlend(0);
					im.Draw(unitTalkTexture[u.talkIdx], x+sx, y+sy+8, 51);
					if(u.dx < 40 )
					{
						im.Draw(gameImg[63], 40, y+sy+h/2+13, 51);
					}
					else if(u.dx > 760)
					{
						im.Draw(gameImg[63], 760, y+sy+h/2+13, 51);
					}
					else
						im.Draw(gameImg[63], (int)u.dx+sx, y+sy+h/2+13, 51);
					im.RestoreBlend();
					u.talkFrame++;
				}
			}
		}
	}

	/**
	 * Draws bar request hpbar_idx, shifted by a per-kind x offset whose sign depends on dir.
	 * Regular units get one HP bar; heroes get HP 7 px above SP. The filled width is the full
	 * image width times HP / MAXHP.
	 */
	public void DrawHPBar(int hpbar_idx,OBJ_UNIT u)
	{
		int xx,yy;
		switch(u.idx)
		{
			case 15: case 16: case 17: case 18: xx=14;break;
			case 19:	xx=7;break;
			case 21:	xx=9;break;
			case 25:	xx=17;break;
			default: xx=3;;break;
		}
		// hp
		if(u.idx<25)
		{
			if(u.dir==0)
				 xx = (int) (u.dx+xx-gameImg[27].getWidth()/2.0f);
			else
				 xx = (int) (u.dx-xx-gameImg[27].getWidth()/2.0f);
			yy = (int) (u.dy-hp[hpbar_idx].dy-hp[hpbar_idx].unity);
			im.Draw(gameImg[27],xx,yy,0);			
			im.DrawImgSize(gameImg[28], xx, yy, 0, 0, 0, gameImg[28].getWidth()/u.MAXHP*u.HP, gameImg[28].getHeight());

		}
		else 
		{
			// hp and sp
			if(u.dir==0)
				 xx = (int) (u.dx+xx-gameImg[29].getWidth()/2.0f);
			else
				 xx = (int) (u.dx-xx-gameImg[29].getWidth()/2.0f);
			// special time
			if(u.getSpecialFrame())
			{
				// These heroes hide their bars during their special frames.
				switch(u.idx)
				{
				case 26: case 30 :case 31 : case 33: case 34: case 36: case 38 : return; 
				}
			}
			
			
			yy = (int) (u.dy-hp[hpbar_idx].dy-hp[hpbar_idx].unity);
			im.Draw(gameImg[29],xx,yy-7,0);
			im.DrawImgSize(gameImg[30], xx, yy-7, 0, 0, 0, gameImg[30].getWidth()/u.MAXHP*u.HP, gameImg[30].getHeight());
			im.Draw(gameImg[29],xx,yy,0);
			im.DrawImgSize(gameImg[32], xx, yy, 0, 0, 0, gameImg[32].getWidth()/u.MAXSP*u.SP, gameImg[30].getHeight());

		
		}
	}
	
	/**
	 * Shows the slot popup for 60 frames: it unfolds vertically over frames 0-9 and shrinks over
	 * frames 51-59, on a white backing. v1 picks the caption: a slot number for a unit caption, or
	 * 10-14 for a warning.
	 */
	public void DrawGameSlotClickEffect()
	{
		for(int i=0;i<10;i++)
		{
			if(ClickEff[i].check)
			{
				if(ClickEff[i].frame <60)
				{
					im.glPushMatrix();
					im.glTranslatef(ClickEff[i].x+unitDescImg[ClickEff[i].v1].getWidth()/2.0f, ClickEff[i].y, 0);
					if(ClickEff[i].frame <10) im.glScalef(1.0f, ClickEff[i].frame*0.1f, 1.0f);
					if(ClickEff[i].frame >50) im.glScalef(1.0f-(ClickEff[i].frame-50)*0.1f,1.0f-(ClickEff[i].frame-50)*0.1f, 1.0f);
				
					im.SetBlend(2);
					im.SetColor(1,1,1);
					im.FillRectAlpha(-(unitDescImg[ClickEff[i].v1].getWidth()/2.0f+3), 2, unitDescImg[ClickEff[i].v1].getWidth()+6, unitDescImg[ClickEff[i].v1].getHeight()+6, 0.8f);
					im.SetBlend(0);
					im.Draw(unitDescImg[ClickEff[i].v1], 0, 5, 19);					
					im.glPopMatrix();
				}
				else
				{
					ClickEff[i].kill();
				}
				ClickEff[i].frame++;
			}
		}
	}
	
	/**
	 * Draws hit effects with additive blending until the SetBlend call further down. Arrow impact
	 * flashes last 8 frames at 2 frames per image, and hit sparks last 10 frames, growing 2.5 % a
	 * frame.
	 */
	public void DrawGameEffects()
	{
		int i,j;		
		GLES10.glBlendFunc(GL10.GL_ONE,GL10.GL_ONE);
		for(i=0;i<30;i++)
		{
			if(bArrowEffect[i])
			{
				if(ArrowEffectFrame[i] < 8)
				{
					im.DrawRotate(gameImg[15+ArrowEffectFrame[i]/2], ArrowEffect[i].x, ArrowEffect[i].y, ArrowEffectAngle[i], 51);
				}
				else
				{
					bArrowEffect[i] = false;
				}
				ArrowEffectFrame[i]++;
			}
		}
		
		
		for(i=0;i<20;i++)
		{
			if(SolEff[i].check)
			{
				if(SolEff[i].frame < 10)
				{
					im.DrawRotateRate(gameImg[33+SolEff[i].v1],SolEff[i].x,SolEff[i].y, 	SolEff[i].angle, 1.0f+SolEff[i].frame*0.025f,51);
				}
				else
				{
					SolEff[i].kill();
				}
				SolEff[i].frame++;
			}
		}
		
		
		im.SetBlend(0);
		
		// Power arrow blast, 10 frames long. On frame 5 it damages every living enemy overlapping
		// a 70 x 50 box at the blast's x - 35, y 350. Heroes take 60 %, so v1 of 60 deals 36.
		for(i=0;i<3;i++)
		{
			if(ArrowBombEff[i].check)
			{
				im.SetBlend(3);
				if(ArrowBombEff[i].frame < 10)
				{
					im.DrawRate(effectImg[17+ArrowBombEff[i].frame], ArrowBombEff[i].x, 395, 2.0f, 35); 
					if(ArrowBombEff[i].frame == 5)
					{
						for(j=0;j<20;j++)
						{
							if(unit[1][j].getAlive())
							{
								pos1[0] =(int) ArrowBombEff[i].x-35;
								pos1[1] = 350;
								pos1[2] = 70;
								pos1[3] = 50;
								if(main.cutil.AABB(pos1, unit[1][j].region))
								{
									
									if(unit[1][j].idx >=25)
									{
										unit[1][j].hit((int) (ArrowBombEff[i].v1*0.6f));
										SetArrowDmgEffect(pos1[0], pos1[1], (int) (ArrowBombEff[i].v1*0.6f),true);
									}
									else
									{
										unit[1][j].hit(ArrowBombEff[i].v1);
										SetArrowDmgEffect(pos1[0], pos1[1], ArrowBombEff[i].v1,true);
									}
								}
							}
						}
					}
				}
				else
				{
					ArrowBombEff[i].kill();
				}
				im.RestoreBlend();
				ArrowBombEff[i].frame++;
			}
		}
		
	}
	
	/**
	 * Moves unit projectiles and resolves their hits; v1 is the kind that fired.
	 */
	public void DrawAttackEffect()
	{
		int i,j,tmp;
		for(i=0;i<40;i++)
		{
			if(AttackEff[i].check)
			{
				switch(AttackEff[i].v1)
				{
				// Kind 9 beam. It is drawn for 8 frames between the screen edge and x, and on
				// frame 5 it hits every living unit of the target side.
				case 9://bow	
					if(AttackEff[i].frame <8)
					{
						im.SetBlend(3);
						if(AttackEff[i].v3 ==0)
						{
							im.DrawForcePos(effectImg[42], 0, 5+AttackEff[i].y-staticValue.height_bow_22[AttackEff[i].frame]/2, AttackEff[i].x, staticValue.height_bow_22[AttackEff[i].frame], 0);
						}
						else
							im.DrawForcePos(effectImg[42],AttackEff[i].x, 5+AttackEff[i].y-staticValue.height_bow_22[AttackEff[i].frame]/2,800- AttackEff[i].x, staticValue.height_bow_22[AttackEff[i].frame], 0);
						im.RestoreBlend();
						for(j=0;j<20;j++)
						{
							if(unit[AttackEff[i].v3][j].getAlive()&& AttackEff[i].frame ==5)
							{
								if(AttackEff[i].v3 ==0)
								{
									unit[AttackEff[i].v3][j].hit(false,AttackEff[i].v4,unit[1][AttackEff[i].v4]);
									SetHitEffect(1, AttackEff[i].v4, j);
								}
								else
								{
									unit[AttackEff[i].v3][j].hit(false,AttackEff[i].v4,unit[0][AttackEff[i].v4]);
									SetHitEffect(0, AttackEff[i].v4, j);
								}
							}
						}
					}
					else AttackEff[i].kill();
					break;
					
					
				// Poison cloud. It grows to twice its size over 10 frames, then pulses, drifts 0.7
				// px a frame toward the target side, and poisons whatever it touches each frame
				// until v2 frames have passed.
				case 24://poison	
					if(AttackEff[i].frame <AttackEff[i].v2)
					{
						if(AttackEff[i].frame <10)
								im.DrawRate(effectImg[4],AttackEff[i].x,AttackEff[i].y, 1.0f+AttackEff[i].frame*0.1f,51);
						else 
						{
							tmp = AttackEff[i].frame % 20;
							if( tmp < 10)	im.DrawRate(effectImg[4],AttackEff[i].x,AttackEff[i].y, 2.0f-tmp*0.005f,51);
							else	im.DrawRate(effectImg[4],AttackEff[i].x,AttackEff[i].y, 2.0f-(19-tmp)*0.005f,51);
						}
						checkPosion(AttackEff[i]);
						if(AttackEff[i].v3 == 0)	AttackEff[i].x-=0.70f;
						else AttackEff[i].x+=0.70f;
						
					}
					else AttackEff[i].kill();
					break;
				case 5: case 6: case 8: case 35:case 40: // v3: target team, v4: attacker index
						// Straight shots have a 20-frame life and move 10 px a frame. Kind 35
						// moves 18 px with a 14-frame life and kind 40 moves 13 px with a 15-frame
						// life. The hit box is as wide as unitImg[5][8] and 5 px tall.
						if(AttackEff[i].frame <20)
						{
							pos1[0] =(int) AttackEff[i].x;	pos1[1] =(int) AttackEff[i].y;	
							pos1[2] =(int) unitImg[5][8].getWidth();	pos1[3] =5;
							if(AttackEff[i].v1 == 35)
							{
								if(AttackEff[i].frame <14)
								{
									if(AttackEff[i].v3 ==0)
									{
										im.Draw(heroImg[10][7], AttackEff[i].x, AttackEff[i].y, 0);
										AttackEff[i].x -=18;
									}
									else
									{
										im.DrawDir(heroImg[10][7], AttackEff[i].x, AttackEff[i].y, 0);
										AttackEff[i].x +=18;
									}
								}
								else AttackEff[i].kill();
							}
							else if(AttackEff[i].v1 ==40)
							{
								if(AttackEff[i].frame <15)
								{
									im.SetBlend(0);
									if(AttackEff[i].v3 ==0)
									{
										
										chosun_att.bReverse = false;
										im.Draw_FXG(chosunAttImg, AttackEff[i].angle, AttackEff[i].y, chosun_att, AttackEff[i].frame);
										AttackEff[i].x -=13;
									}
									else
									{
										chosun_att.bReverse = true;
										im.Draw_FXG(chosunAttImg, AttackEff[i].angle, AttackEff[i].y, chosun_att, AttackEff[i].frame);
										AttackEff[i].x +=13;
									}
									im.RestoreBlend();
								}
								else AttackEff[i].kill();
							}
							else 
							{
								if(AttackEff[i].v3 ==0)
								{
									im.Draw(unitImg[5][8], AttackEff[i].x, AttackEff[i].y, 0);
									AttackEff[i].x -=10;
								}
								else
								{
									im.DrawDir(unitImg[5][8], AttackEff[i].x, AttackEff[i].y, 0);
									AttackEff[i].x +=10;
								}
							}
							
							for(j=0;j<20;j++)
							{
								// Only the first hit-ready target in slot order is hit per frame.
								// Kind 8 pierces: angle counts its hits and the shot ends on the
								// fourth. Other kinds end on their first hit.
								if(unit[AttackEff[i].v3][j].getHitReady(AttackEff[i].v4))
								{
									if(main.cutil.AABB(pos1, unit[AttackEff[i].v3][j].region))
									{
										if(AttackEff[i].v3 ==0)
										{
											unit[AttackEff[i].v3][j].hit(false,AttackEff[i].v4,unit[1][AttackEff[i].v4]);
											SetHitEffect(1, AttackEff[i].v4, j);
										}
										else
										{
											unit[AttackEff[i].v3][j].hit(false,AttackEff[i].v4,unit[0][AttackEff[i].v4]);
											SetHitEffect(0, AttackEff[i].v4, j);
										}
										if(AttackEff[i].v1 ==8)
										{
											AttackEff[i].angle+=1;
											if(AttackEff[i].angle >3)
											{
												AttackEff[i].kill();
											}
										}
										else
										{
											AttackEff[i].kill(); 
										}
										break;
									}
								}
							}
							// Shots still alive that target the player's side can hit the door,
							// and any shot ends there. A kind 8 shot damages the door only if it
							// has not hit a unit yet.
							if(AttackEff[i].check)
							{
								if(AttackEff[i].v3 ==0)
								{
									if(main.cutil.AABB(pos1, door.pos))
									{
										if(AttackEff[i].v1 ==8)
										{
											if(AttackEff[i].angle ==0)
											{
												ActionDoorHit(AttackEff[i].v4);
											}
										}
										else
										{
											ActionDoorHit(AttackEff[i].v4);
										}
										AttackEff[i].kill();
									}
								}
							}
						}
						else AttackEff[i].kill();
					break;
				}
				AttackEff[i].frame++;
			}
		}
		
		
		
	}
	
	/**
	 * Draws the combo banner and counter. After each hit the banner slides in over 5 frames, then
	 * sits at x 802. The bar shows comboTime / comboMaxTime, and the shown number climbs by 1
	 * every third frame toward combo, so going from 1 to 10 takes 27 frames.
	 */
	public void DrawGameCombo()
	{
		if(comboTime >0)
		{
			if(ComboBackEff.check)
			{
				if(ComboBackEff.frame <5)
				{
					im.DrawRate(gameImg[45], 1107-ComboBackEff.frame*61, ComboBackEff.frame*24-15, 2.0f, 18);
				}
				else
					ComboBackEff.kill();
				ComboBackEff.frame++;
			}
			if(!ComboBackEff.check)
			{
				im.DrawRate(gameImg[45], 802, 105, 2.0f, 18);
			}
		}
		int xx=657, yy=146;
		if(comboTime >0)
		{
			// combo
			im.Draw(gameImg[46], xx, yy, 0);
			im.DrawImgSize(gameImg[47], 658, 147, 0,0,0,(int)(gameImg[47].getWidth()/comboMaxTime*comboTime), gameImg[47].getHeight());			
			im.DrawNumRotate(-15, 23, ""+agoCombo, 662, 168, 20);	
			im.Draw(gameImg[48], 665, 128, 0);
			
			if(comboTick >2)
			{
				if(agoCombo <combo)
				{
					comboTick =0;
					agoCombo  +=1;
				} 
			}
			comboTick++;
		}
	}
	
	/**
	 * Damage numbers live 25 frames, rising 1 px a frame while the scale kept in angle grows 0.03
	 * a frame, from 0.5 to about 1.2.
	 */
	public void DrawArrowHitEffect()
	{
		im.SetBlend(0);
		for(int i=0;i<10;i++)
		{
			if(ArrowHitEff[i].check)
			{
				if(ArrowHitEff[i].frame <25)
				{
			
					im.DrawNumRate(ArrowHitEff[i].v2, ArrowHitEff[i].v1, ArrowHitEff[i].x, ArrowHitEff[i].y,30, ArrowHitEff[i].angle);
					GLES10.glColor4f(1.0f, 1.0f, 1.0f, 1.0f);
					
					ArrowHitEff[i].y-=1;
					ArrowHitEff[i].angle +=0.03;

				}
				else
				{
					ArrowHitEff[i].kill();
				}
				ArrowHitEff[i].frame++;
			}
		}
		im.RestoreBlend();
	}

	/**
	 * Poisons living units of side att.v3 whose region overlaps a box the size of effectImg[4]
	 * centred on the cloud. Kinds 24 and 20 are not affected. The poison is credited to the
	 * attacker in slot v4 of the other side.
	 */
	public void checkPosion(EffectAnimation att) {
		int[] mPos = new int[4]; 
		int dir = att.v3;
		mPos[2] = (int)effectImg[4].getWidth();
		mPos[3] = (int)effectImg[4].getHeight();
		mPos[0] = (int)att.x - (mPos[2]>>1);
		mPos[1] = (int)att.y - (mPos[3]>>1);
		for(int i=0;i<20;i++) {
			if(unit[dir][i].getAlive()) {
				if(unit[dir][i].idx != 24 &&
				   unit[dir][i].idx != 20) {				
					if(main.cutil.AABB(mPos, unit[dir][i].region)) {
						if(dir== 0) unit[dir][i].poison(unit[1][att.v4]);
						else		unit[dir][i].poison(unit[0][att.v4]);
					}
				}
			}
		}
	}		

	/**
	 * Fills the screen with the background's base colour, then draws its layers at fixed
	 * positions. oy1 to oy3 are vertical offsets for three depth groups, used by the opening
	 * slide; play passes zeros.
	 */
	public void DrawGameBack(float oy1, float oy2, float oy3) {
		switch(backNo) {
				case 0:	im.SetColor(0.8853f, 0.7917f, 0.5343f); break;
				case 1:	im.SetColor(0.5304f, 0.5031f, 0.4329f); break;
				case 2:	im.SetColor(0.9906f, 0.9945f, 0.8853f); break;
				case 3:	im.SetColor(0.6591f, 0.6318f, 0.5499f); break;
				case 4:	im.SetColor(0.8697f, 0.8853f, 0.8190f); break;
		}
		im.FillRectAlpha(0, 0, WIDTH, HEIGHT, 1.0f);	
		switch(backNo) {
			case 0:
				im.Draw(backImg[3],	133,	110+oy1,	0);
				im.Draw(backImg[2],	394,	179+oy1,	0);
				im.Draw(backImg[1],	  0,	87+oy2,	0);
				im.Draw(backImg[4],	154,	303+oy3,	0);
				im.Draw(backImg[5],	661,	267+oy3,	0);
				break;
			case 1:
				im.Draw(backImg[4],	346,	107+(oy1/2),	0);
				im.Draw(backImg[5],	262,	169+oy1,		0);
				im.Draw(backImg[3],	 98,	60+oy2,	0);
				im.Draw(backImg[2],	552,	80+oy2,	0);
				im.Draw(backImg[1],	135,	316+oy3,	0);
				im.Draw(backImg[0],	652,	254+oy3,	0);
				break;
			case 2:
				im.Draw(backImg[3],	176,	86+oy1,	0);
				im.Draw(backImg[2],		70,	103+oy2,	0);
				im.Draw(backImg[1],	130,	243+oy3,	0);
				im.Draw(backImg[0],	522,	159+oy3,	0);
				break;
			case 3:
				im.Draw(backImg[2],	265,	90+oy1,	0);
				im.Draw(backImg[1],	321,	95+oy2,	0);
				im.Draw(backImg[0],	121,	161+oy3,	0);
				break;
			case 4:
				im.Draw(backImg[3],	217,	141+oy1,	0);
				im.Draw(backImg[2],	157,	66+oy2,	0);
				im.Draw(backImg[1],	264,	297+oy3,	0);
				im.Draw(backImg[0],	686,	297+oy3,	0);
				break;
		}
	}

	/*!
 	 ************************************************ 
 	 *@brief		튜토레얼 효과 출력.
 	 ************************************************/
	public void DrawTutorialEffect() {
		
		// The pointer pulses on a 60-frame cycle, with the scale rising from 1.0 to 1.45 and back.
		if(effTutorial.check) {
			if(effTutorial.frame < 30) {
				im.DrawRotateRate(main.map.mapUI[42], 	effTutorial.x, effTutorial.y, effTutorial.angle, 1.0f+(effTutorial.frame*0.015f), 49);
			} else {
				im.DrawRotateRate(main.map.mapUI[42], 	effTutorial.x, effTutorial.y, effTutorial.angle, 1.45f-((effTutorial.frame-30)*0.015f), 49);
			}
			effTutorial.frame++;
			if(effTutorial.frame == 60) {
				effTutorial.frame = 0;
			}
		}
		// Second tutorial script, run during play. It shows a message every 400 frames, re-showing
		// it whenever the toast is closed early, until frame 1600 marks tutorial step 5 done and
		// saves.
		if(tutorial2 && miniScene==0 && miniSceneStatus==2) {		
			if(!main.toast.check) {
				if(tutorial_frame<400) {
					main.toast.init(0, GameStr[6]);
					effTutorial.set(78, 132, -20);
				} else if(tutorial_frame<800) {
					main.toast.init(0, GameStr[7]);
				} else if(tutorial_frame<1200) {
					main.toast.init(0, GameStr[8]);
					effTutorial.set(78, 132, -20);
				} else if(tutorial_frame<1600) {
					main.toast.init(0, GameStr[9]);
				}				
			}	
			if(tutorial_frame==400) {	main.toast.kill(); effTutorial.kill();}
			if(tutorial_frame==800) {	main.toast.kill();}
			if(tutorial_frame==1200) {	main.toast.kill();}
			if(tutorial_frame==1600) {	
				tutorial2 = false;
				main.toast.kill();
				effTutorial.kill();
				main.ud.tutorial[5] = true;
				main.SaveGame();
			}				
			tutorial_frame++;
		}		
		
		// First tutorial script, with steps at 1500, 2000, 2500 and 3000 frames. At the end, steps
		// 3 and 4 are marked done and the game is saved.
		if(tutorial && miniScene==0 && miniSceneStatus==2) {		
			if(!main.toast.check) {
				if(tutorial_frame<1500) {
					main.toast.init(0, GameStr[10]);
					effTouchScreen.set(680, 463, 0);
				} else if(tutorial_frame<2000) {
					main.toast.init(0, GameStr[11]);
					effTutorial.set(75, 64, 20);
				} else if(tutorial_frame<2500) {
					main.toast.init(0, GameStr[12]);
				} else if(tutorial_frame<3000) {
					main.toast.init(0, GameStr[13]);
				}				
			}	
			if(tutorial_frame==1500) {	main.toast.kill();}
			if(tutorial_frame==1560) {	effTouchScreen.kill();}
			if(tutorial_frame==2000) {	effTutorial.kill(); main.toast.kill();}
			if(tutorial_frame==2500) {	main.toast.kill();}
			if(tutorial_frame==3000) {	
				tutorial_frame=0;
				tutorial = false;
				main.ud.tutorial[4] = true;
				main.ud.tutorial[3] = true;
				main.SaveGame();
				effTutorial.kill(); 
				main.toast.kill();
			}				
			tutorial_frame++;
		}		
	}

	/**
	 * Door HP bar, drawn while HP > 0 and tinted red below 40 %; 350 of 1000 is 35 % and shows
	 * red.
	 */
	public void DrawGameDoorHP() {
		int xx = 47;
		int yy = 283;
		if(door.HP > 0) {
			im.Draw(gameImg[25], xx, yy, 33);
			if ((float)door.HP / door.MAXHP * 100 < 40) { im.glColor(1, 0, 0, 1); }
			im.DrawImgSize(gameImg[26], 51, 277, 33, 0, 0, (float) gameImg[26].getWidth() / door.MAXHP * door.HP, gameImg[26]
							.getHeight());
			im.glColor(1, 1, 1, 1);
		}
	}	
	
	/**
	 * Spent arrows stuck in the ground. Frames 1-4 wobble the angle by -10, +20, -15 and +10, and
	 * frame 5 tilts it by a random amount between -10 and +25. Frames 35-119 fade the alpha from 1
	 * to about 0.01, and frame 120 removes the arrow.
	 */
	public void DrawGameArrowEffect() {
		for(int i=0;i<30;i++) {
			if(ArrowEff[i].check) {
				//변화.
				if(ArrowEff[i].frame<5){
					switch(ArrowEff[i].frame) {
					case 1:
						ArrowEff[i].angle -= 10;
						break;
					case 2:
						ArrowEff[i].angle += 20;
						break;
					case 3:
						ArrowEff[i].angle -= 15;
						break;
					case 4:
						ArrowEff[i].angle += 10;
						break;
					}					
				} else if(ArrowEff[i].frame<35) {
					if(ArrowEff[i].frame==5) {
						ArrowEff[i].angle -= ((getRand(8))*5)-30+5;
					}
				} else if(ArrowEff[i].frame<120) {
					GLES10.glColor4f(1.0f, 1.0f, 1.0f, 0.0117647058823529f*(85-(ArrowEff[i].frame-5-30)));
				} else {
					ArrowEff[i].kill();
				}
				
				if(ArrowEff[i].check) {
					GLES10.glPushMatrix();
					GLES10.glTranslatef(ArrowEff[i].x, ArrowEff[i].y, 1.0f);
					GLES10.glRotatef(ArrowEff[i].angle, 0, 0, 1.0f);	
					im.Draw(gameImg[ArrowEff[i].v1], 0, 0, 50);
					GLES10.glPopMatrix();
					GLES10.glColor4f(1.0f, 1.0f, 1.0f, 1.0f);
					ArrowEff[i].frame++;
				}
				
			}
		}

	}

	/**
	 * Moves arrows and resolves their hits, ends the combo chain when its timer runs out, and
	 * draws the aim line while aiming.
	 */
	public void DrawGameArrow() {
		for(int i=0;i<30;i++) {
			if(arrow[i].check) {
				
				// cx and cy reduce to the step mx, my. The angle in degrees is 90 - atan2(mx, my),
				// so a step of (10, 10) gives 45.
				cx = arrow[i].x + arrow[i].mx - arrow[i].x;
				cy = arrow[i].y + arrow[i].my - arrow[i].y;
				angle = (Math.atan2(cx, cy) * 180 * -1 / Math.PI);
				angle += 90;
				
				GLES10.glPushMatrix();
				GLES10.glTranslatef(arrow[i].x, arrow[i].y, 1.0f);
				GLES10.glRotatef((float)angle, 0, 0, 1.0f);						
				
				switch(main.ud.unitLv[55]) {
				case 1:		im.Draw(gameImg[5], 0, 0, 50); break;
				case 2:		im.Draw(gameImg[52], 0, 0, 50); break;
				case 3:		im.Draw(gameImg[53], 0, 0, 50); break;
				case 4:		im.Draw(gameImg[54], 0, 0, 50); break;
				case 5:		im.Draw(gameImg[55], 0, 0, 50); break;
				case 6:		im.Draw(gameImg[78], 0, 0, 50); break;
				case 7:		im.Draw(gameImg[79], 0, 0, 50); break;				
				}
				
				GLES10.glRotatef(-(float)angle, 0, 0, 1.0f);					
				if(arrow[i].power) {
					im.SetBlend(3);
					im.DrawRate(effectImg[17+(arrow[i].frame%10)], 0, 0, 1.0f, 35);
					im.RestoreBlend();				
				}
				GLES10.glPopMatrix();				
				// The arrow tip is a 4 x 4 box. Enemy boxes are shifted 15 px left, made 10 px
				// wider and raised 5 px while keeping their bottom edge.
				pos1[0] = (int)arrow[i].x-2;
				pos1[1] = (int)arrow[i].y-2;
				pos1[2] = 4;
				pos1[3] = 4;
				for(int j=0;j<20;j++) {
					if(unit[1][j].getAlive()) {
						pos2[0] = unit[1][j].region[0]-15;
						pos2[1] = unit[1][j].region[1]-5;
						pos2[2] = unit[1][j].region[2]+10;
						pos2[3] = unit[1][j].region[3]+5;
						// Enemies with check[0] set are not hit. A hit does not remove the arrow;
						// it keeps flying to its landing frame.
						if(unit[1][j].check[0]==0 && main.cutil.AABB(pos1, pos2)) {
							main.PlaySnd(7+getRand(2), false);
							// Damage is the level's base + getRand(20) + combo / 12, times 1.05
							// under autobot. Base 30, a roll of 7 and combo 24 give 39, or 40 with
							// autobot.
							ArrowDmg = staticValue.arrow_dmg[main.ud.unitLv[55]] + getRand(20); 
							ArrowDmg += combo/12;
							if(autoBotAttack) ArrowDmg = (int)(ArrowDmg * 1.05f);
							ComboBackEff.set(0, 0, 0);
							combo++;
							comboTime = comboMaxTime;
							// A power attack is granted when the hits since the last grant reach
							// the level's threshold; it lasts 360 frames.
							if(!powerAttack) {
								if((combo-powerAttackCombo) >= staticValue.arrowPowerAttackCombo[main.ud.unitLv[55]]) {
									heroTalk = true;
									heroTalkIndex = 6;
									powerAttack = true;
									powerAttackTime = 6*60;
									powerAttackCombo = combo;
								}
							}
							if(unit[1][j].idx >= 25) {
								unit[1][j].hit((int)(ArrowDmg*0.6f));			
								SetArrowDmgEffect(pos1[0], pos1[1], (int)(ArrowDmg*0.6f), powerAttack);						
							} else {
								unit[1][j].hit(ArrowDmg);			
								SetArrowDmgEffect(pos1[0], pos1[1], ArrowDmg, powerAttack);
							}
							// Impact flash in the first free of the 30 slots, drawn by
							// DrawGameEffects.
							for(int k=0;k<30;k++) {
								if(!bArrowEffect[k]) {
									bArrowEffect[k] = true;
									ArrowEffect[k].x = (int)arrow[i].x;
									ArrowEffect[k].y = (int)arrow[i].y;
									ArrowEffectFrame[k] = 0;
									ArrowEffectAngle[k] = (float)angle;
									break;
								}
							}
						}
					}
				}
				arrow[i].x+=arrow[i].mx;
				arrow[i].y+=arrow[i].my;
				
				// Landing. Shots start at frame 3 already three steps along, so after the move on
				// frame 19 the arrow has made 20 steps and sits on its target. A power arrow
				// leaves a blast of 1.2 times ArrowDmg, the last hit's damage, and a stuck arrow
				// is left behind.
				if(arrow[i].frame==arrow[i].maxFrame-1){
					if(arrow[i].power) SetEffect(ArrowBombEff, arrow[i].x, arrow[i].y, 0, (int)(ArrowDmg*1.2f), 0);
					switch(main.ud.unitLv[55]) {
						case 1:  	SetEffect(ArrowEff, arrow[i].x, arrow[i].y, (float)angle, 5, 0); break;
						case 2: 	SetEffect(ArrowEff, arrow[i].x, arrow[i].y, (float)angle, 52, 0); break;
						case 3: 	SetEffect(ArrowEff, arrow[i].x, arrow[i].y, (float)angle, 53, 0); break;
						case 4: 	SetEffect(ArrowEff, arrow[i].x, arrow[i].y, (float)angle, 54, 0); break;
						case 5: 	SetEffect(ArrowEff, arrow[i].x, arrow[i].y, (float)angle, 55, 0); break;
						case 6: 	SetEffect(ArrowEff, arrow[i].x, arrow[i].y, (float)angle, 78, 0); break;
						case 7: 	SetEffect(ArrowEff, arrow[i].x, arrow[i].y, (float)angle, 79, 0); break;
					}										
					arrow[i].check = false;
					arrow[i].frame = 0;
					touchPressFrame = 0;
				}
				
				arrow[i].frame++;
			}
		}
		
		// The combo timer runs down each frame. At 0 the chain resets and the banner slides in
		// again.
		comboTime--;
		if(comboTime<=0) {
			comboTime = 0;
			if(combo>0) {
				ComboBackEff.set(0, 0, 0);  //콤보가 끝날때 백 효과.				
				comboTick = 0;
				combo = 0;
				powerAttackCombo = 0;
				agoCombo = 1;
			}		
		}
		
		float arrowMoveSpeed = 8.0f;
		float mx = 59;
		float my = 158;
		// While aiming, the aim point sweeps between x 90 and 850 at 8 px a frame. The line from
		// the launcher at (59, 158) to (arrowX, 380) is rotated by 90 - atan(dx / dy) degrees, so
		// arrowX 281 gives dx 222, dy 222 and 45 degrees.
		if(touchPress) {
			//화살표.
			arrowAngle+=10;
			if(arrowAngle>360) arrowAngle = 0;
			if(arrowAngleDir==0) {
				arrowX += arrowMoveSpeed;
				if(arrowX > 850) {
					arrowX = 850;
					arrowAngleDir = 1;
				}
			} else {
				arrowX -= arrowMoveSpeed;
				if(arrowX < 90) {
					arrowX = 90;
					arrowAngleDir = 0;
				}
			}	
			
			float x2 = arrowX;
			float y2 = 380;
			
			float a = (float) (90 - Math.toDegrees(Math.atan((x2 - mx)/(y2 - my)))); //아크탄젠트. 
			
			im.glPushMatrix();
			im.glTranslatef(mx, my, 0);
			im.glRotatef(a, 0, 0, 1.0f);
			if(autoBotAttack) im.glColor(1, 1, 1, 0.2f);
			im.DrawImgSize(gameImg[76], 15, -4, 0, 0, 0, (float) Math.sqrt((x2 - mx) * (x2 - mx) + (y2 - my) * (y2 - my)) - 15, 8);			
			im.glPopMatrix();
			im.Draw(gameImg[77], mx, my, 51);
			
			im.glColor(1, 1, 1, 1);
			im.DrawRotate(gameImg[9], x2, y2, touchPressFrame*10.0f, 51);
					
			touchPressFrame++;
		}
		
	}

	/**
	 * Starts the ground shake while any blast is active, and plays it: offsets 8, -6, 4 and -2 on
	 * frames 0-3, with a vibration on frame 0, then 0 until the shake ends after frame 9.
	 * landOffset is reset on every call, and SCENE_Play calls this before drawing the ground and
	 * units so they use this frame's value.
	 */
	public void DrawGameArrowBombEff(){
		// 화살
		for (int i = 0; i < 3; i++) {
			if (ArrowBombEff[i].check) {
				if(BackAni[3].check == false) BackAni[3].set(0, 0, 0);
			}
		}
		
		landOffset = 0;
		if (BackAni[3].check) {
			if (BackAni[3].frame < 10) {
				switch (BackAni[3].frame) {
				case 0:
					main.vib(100);
					landOffset = 8;
					break;
				case 1:
					landOffset = -6;
					break;
				case 2:
					landOffset = 4;
					break;
				case 3:
					landOffset = -2;
					break;

				default:
					break;
				}
			} else {
				BackAni[3].kill();
			}
			BackAni[3].frame++;
		}
	};

	/**
	 * Door debris. For 10 frames each stone rises 1 px and fades in, then it falls 6 px a frame,
	 * fades out after frame 39 and is removed at 50. v2 picks the image and the spin direction.
	 */
	public void DrawGameStoneEff() {
		for (int i = 0; i < 2; i++) {
			if (StoneEff[i].check) {
				if (StoneEff[i].frame < 50) {
					if (StoneEff[i].frame < 10) {
						StoneEff[i].y -= 1;
						im.glColor(1f, 1f, 1f,
								StoneEff[i].frame * 0.1f);
					} else {
						StoneEff[i].y += 6;
						if (StoneEff[i].frame > 39) {
							im.glColor(1, 1, 1,
									1 - (StoneEff[i].frame - 39) * 0.1f);
						}
					}
					if (StoneEff[i].v2 == 0) {
						StoneEff[i].angle += 5;
					} else {
						StoneEff[i].angle -= 5;
					}
					im.DrawRotate(
							gameImg[19 + StoneEff[i].v2],
							(float) StoneEff[i].x, (float) StoneEff[i].y,
							(float) StoneEff[i].angle, 51);
					im.glColor(1f, 1f, 1f, 1f);
				} else {
					StoneEff[i].kill();
				}
				StoneEff[i].frame++;
			}
		}
	};

	/**
	 * Draws the active mini scene and returns true when it used the frame, so SCENE_Play skips
	 * normal play. gameLoseEff is a one-shot trigger set by the lose command. On its first frame
	 * the result captions are built and the 20 sparkles are seeded.
	 */
	public boolean DrawGameAni_MiniScene() {

		if (gameLoseEff.check) {
			if (gameLoseEff.frame == 0)
				gameLoseEff.x = 0;

			gameLoseEff.x += 0.1005f * (20 - gameLoseEff.frame) * 250
					/ 20;


			if (gameLoseEff.x > 255)
				gameLoseEff.x = 255;

			im.RestoreLCD(0);
			gameLoseEff.kill();

			// Captions depend on the scene. Scene 1 builds score, best and bonus texts. Scene 2
			// builds the lose texts, with wave and score on map 50 and spawn progress elsewhere.
			switch (miniScene) {
			case 1:
				im.CreateTextTexture(textTexture[1], MAP.map_name[m.idx]
						+ "$29Lv"
						+ MAP.MAP_INFO[m.idx][5],
						10);
				im.setTextSize(22);
				im.CreateTextOutLine(textTexture[2], "$30SCORE:$01"
						+ nowScore);
				im.setTextSize(18);
				im.CreateTextOutLine(textTexture[3], "$01BEST:"
						+ main.ud.bestScore[m.idx]);
				im.setTextSize(19);
				im.CreateTextOutLine(textTexture[4], GameStr[14]
						+ ":$30" + (plusMoney - minusMoney));

				String out = GameStr[15] + ":" + bonusMoney + "$nn$nn";
				out += GameStr[16] + ":" + bonusMoney_Door + "$nn";
				out += GameStr[17] + ":" + bonusMoney_VS+ "$nn";
				out += GameStr[18] + ":" + bonusMoney_Grade+ "$nn";
				
				
				im.SetTextWidth(256);
				im.CreateTextOutLine( textTexture[5], out);
				break;
			case 2:
				im.setTextSize(22);
				if (m.idx == 50) {
					im.CreateTextTexture(textTexture[1],
							"$29Wave" + ((nowWave + 1)),
							10);
					im.CreateTextTexture(textTexture[2], "$30"
							+ lastMapScore + GameStr[19],
							10);
					im.setTextSize(25);
					im.CreateTextOutLine(textTexture[3], "$30"
							+ GameStr[14] + ":$01" + (plusMoney - minusMoney));
				} else {

					im.CreateTextTexture(textTexture[1],
							MAP.map_name[m.idx]
									+ "$29Lv"
									+ MAP.MAP_INFO[m.idx][5],
							10);

					// Progress is enemies spawned over the map's total, so 30 of 40 shows 75%.
					im.CreateTextTexture(
							textTexture[2],
							"$30"
									+ "Wave:"
									+ (int) ((float) enemy_create_idx / m
											.getMaxCreate() * 100) + "%",
							10);
				}
				break;
			}

			for (int i = 0; i < 20; i++) {
				// Sparkles start on a grid: column i / 4 * 150 + 150 and row i % 3 * 100 + 300,
				// each with random jitter. Each also gets a random image in v1, a twinkle
				// half-period v3 of (2 + getRand(4)) * 60 frames, and a start phase in v2.
				lightEff[i].set(i / 4 * 150 + 150 + getRand(150) - 75, i % 3 * 100
						+ 300 + getRand(100) - 50, getRand(2));

				lightEff[i].v1 = getRand(3);
				lightEff[i].v3 = (2 + getRand(4)) * 60;

				lightEff[i].v2 = getRand(30);
				lightEff[i].v4 = 120 + getRand(4) * 120;

				lightEffExDirFrame[i] = 0;
				lightEffExDir[i] = 60 + getRand(5) * 15;
			}
		}

		if (miniSceneStatus == 2) {

			switch (miniScene) {
			case 1:
				DrawWinScene();
				return true;

			case 2:
				DrawLoseScene();
				return true;

			case 3:
				// Ready screen. The static layer is drawn once into LCD buffer 0 and restored each
				// frame under the live layer; changing tab clears createBackBuffer so the layer is
				// rebuilt.
				if (createBackBuffer == false) {
					im.SetViewPort();
					DrawGameBack(0, 0, 0);
					
					DrawGameDoorYubi(0);
					im.Draw(gameImg[66], 0, HEIGHT - 405, 0);
					
					DrawReadyScreen(true, 100);
					
					im.SaveLCD(0);
					createBackBuffer = true;

					for (int i = 0; i < 10; i++)
						tmpFrame[i] = 0;

					// On map 50 with a saved wave state, a talk dialog is shown.
					if (m.idx == 50
							&& main.checkGameState()) {
						main.talk.show(10, 2, 17, GameStr[20]);
					}
				}

				im.RestoreLCD(0);
				
				DrawSlotReady();
				
				DrawReadyScreen(false, 100);
				DrawReadyAppearUnit();
				DrawTutorialEffect();
				return true;

			case 4:
				DrawModeVS(0, 0);
				return true;

			case 6:
				im.RestoreLCD(0);
				// Door repair minigame. Play returns true when it is finished; success refills the
				// door and shows the repaired overlay, and play resumes either way.
				if (minigame_door.Play(0,0)) { // 수리 성공이든 아니든 진행함 
					if (minigame_door.result) {
						door.HP = door.MAXHP;
						doorRepairAni = true;
					}
					doorRepairEff.kill();
					SetNextMiniScene(0);
				}
				return true;

			case 7:
				im.RestoreLCD(0);

				if (minigame_esc.Play(0,0)) {

					// Escape reward. Kinds 0-24 that are selectable and not held on the field are
					// shuffled, and their count is capped by the escape upgrade level; at level 4
					// with 10 candidates, 2 + getRand(3) are kept. escapeAniEff then hands them
					// out, one per spawn tick, in SCENE_Play.
					if (minigame_esc.result) {

						int cnt = 0;

						for (int i = 0; i < 25; i++) {
							if (main.ud.unit[i] >= 3 && haveUnit[i] == false)
								createArray[cnt++] = i;
						}
						
						CommonUtil.shuffle(createArray, cnt);
						
						switch (main.ud.unitLv[57]) {
						case 2:
							if (cnt >= 3)
								cnt = 1 + staticValue.getRand(2);
							break;
						case 3:
							if (cnt >= 3)
								cnt = 1 + staticValue.getRand(3);
							break;
						case 4:
							if (cnt >= 4)
								cnt = 2 + staticValue.getRand(3);
							break;
						case 5:
							if (cnt >= 5)
								cnt = 2 + staticValue.getRand(4);
							break;
						case 6:
							if (cnt >= 6)
								cnt = 2 + staticValue.getRand(5);
							break;
						case 7:
							if (cnt >= 7)
								cnt = 3 + staticValue.getRand(5);
							break;
						}
						escapeAniEff.set(0, 0, 0);
						escapeAniEff.v1 = cnt;
						escapeAniEff.v2 = 0;
					}

					plusArmyEff.kill();
					SetNextMiniScene(0);
				}
				return true;
			}
		}

		return false;

	};
	
	/**
	 * Opening slide. The background layers, wall, door and launcher start 250, 300 and 450 px
	 * lower and move up over totalFrame frames with a step that shrinks linearly. With totalFrame
	 * 100 the step for t1 is 0.0505 * (100 - frame), which sums to about 250 over frames 1-99, so
	 * the layers end near 0. On the last frame the ready screen is requested.
	 */
	public boolean DrawGameAni_PlayStart() {

		if (BackAni[0].check) {
			if (BackAni[0].frame < totalFrame) {
				int frame = BackAni[0].frame;

				if (BackAni[0].frame == 0) {
					t1 = 250;
					t2 = 300;
					t3 = 450;
				} else {
					t1 -= 2.02f / totalFrame * (totalFrame - frame) * 250
							/ totalFrame;
					t2 -= 2.02f / totalFrame * (totalFrame - frame) * 300
							/ totalFrame;
					t3 -= 2.02f / totalFrame * (totalFrame - frame)
							* 450 / totalFrame;
				}

				DrawGameBack(t1, t2, t3);
				im.Draw(gameImg[11],
						-10, 60 + t3,
						0);

				im.Draw(gameImg[door.getDoorIdx()],
						57,
						283 + t3, 0);
				
				im.Draw_FXG(yubiImg, -50, 40 + t3,
						yubi, yubi_frame);
				im.Draw(gameImg[12], -10,
						  172 + t3, 0);

				im.Draw(gameImg[13],  0,
						 374 + t3, 0);
				

				DrawCloud();

				if (BackAni[0].frame == totalFrame - 1) {
					SetNextMiniScene(3);
				}
				BackAni[0].frame++;
			} else {
				BackAni[0].kill();
			}

			if (BackAni[0].check)
				return true;
		}

		return false;
	};

	/**
	 * Draws the wall, door and launcher with y as vertical offset, plus door and launcher effects.
	 * After a hit the wall and launcher jitter up to 3 px for four frames, and the door is tinted
	 * red for one frame.
	 */
	public void DrawGameDoorYubi(int y) {
		int xx = 0, yy = 0;

		if (DoorEff[1].check) {
			xx = getRand(6) - 3;
			yy = getRand(6) - 3;
			DoorEff[1].frame++;
			if (DoorEff[1].frame > 3)
				DoorEff[1].kill();
		}

		im.Draw(gameImg[11], xx - 10, 60 + y + yy,
				0);

		// During a manual/autobot switch, the outgoing and then the incoming sprite is drawn at
		// the sliding offset attackChangeEff.y.
		if (attackChangeEff.check) {
			if (attackChangeEff.v1 == 0) {
				im.Draw_FXG(yubiImg, -50, 40 + y + attackChangeEff.y,
						yubi, yubi_frame);
			} else {
				if (main.ud.autobot_infinity) {
					im.Draw_FXG(autobotImg2, -50, 40 + y + attackChangeEff.y,
							autobot, yubi_frame);
				} else
					im.Draw_FXG(autobotImg, -50, 40 + y + attackChangeEff.y,
							autobot, yubi_frame);
			}
		} else {
			if (autoBotAttack) {
				if(main.ud.autobot_infinity)
					im
					.Draw_FXG(autobotImg2, -50, 40 + y, autobot, yubi_frame);
				else 					
					im
					.Draw_FXG(autobotImg, -50, 40 + y, autobot, yubi_frame);
			} else
				im.Draw_FXG(yubiImg, -50, 40 + y, yubi, yubi_frame);
		}

		// gameTouch[5] is the launcher's touch area, used to switch to autobot.
		main.cutil.SetTp(gameTouch[5], 0, 95, 133, 98);

		if (DoorEff[0].check) {

			im.glColor(0.8f, 0, 0, 1);
			im.Draw(gameImg[door.getDoorIdx()],
					57, y + 283, 0);

			if (doorRepairAni)
				im.Draw(etcImg[50], 39,
						y + 288, 0);

			im.glColor(1, 1, 1, 1);
			DoorEff[0].kill();
		} else {
			im.Draw(gameImg[door.getDoorIdx()],
					57,
					y + 283, 0);
		}

		if (doorRepairAni)
			im.Draw(etcImg[50], 39, y
					+ 288, 0);

		// Enemy hero warning. The sign swings toward 15 degrees for 30 frames, settles to 0 by
		// frame 40 and shakes on frames 50-57. It ends after 200 frames and starts a 15-tick
		// cooldown.
		if (appearEnemyHeroEff.check) {
			if (appearEnemyHeroEff.frame == 0) {
				appearEnemyHeroEff.angle = -30;
			}

			im.DrawRotate(skillImg[18], 119,
					180, appearEnemyHeroEff.angle,
					35);

			switch (appearEnemyHeroEff.frame - 40) {
			case 10:
				appearEnemyHeroEff.x = -10;
				break;
			case 11:
				appearEnemyHeroEff.x = 10;
				break;
			case 12:
				appearEnemyHeroEff.x = -7;
				break;
			case 13:
				appearEnemyHeroEff.x = 7;
				break;
			case 14:
				appearEnemyHeroEff.x = -5;
				break;
			case 15:
				appearEnemyHeroEff.x = 5;
				break;
			case 16:
				appearEnemyHeroEff.x = -1;
				break;
			case 17:
				appearEnemyHeroEff.x = 1;
				break;
			default:
				appearEnemyHeroEff.x = 0;
			}

			if (appearEnemyHeroEff.frame < 30) {
				appearEnemyHeroEff.angle += 0.2f * (15 - appearEnemyHeroEff.angle);
			} else if (appearEnemyHeroEff.frame < 40) {
				appearEnemyHeroEff.angle += 0.2f * (0 - appearEnemyHeroEff.angle);
			}

			if (appearEnemyHeroEff.frame > 40) {
				im.DrawRotate(skillImg[19], 155,
						164, appearEnemyHeroEff.x,
						49);
			}

			appearEnemyHeroEff.frame++;

			if (appearEnemyHeroEff.frame > 200) {
				appearEnemyHeroEff.kill();
				ago_appear_enemy_hero = 15;
			}
		}

		// The power attack glow and its countdown run here, once per frame.
		if (powerAttack) {
			im.SetBlend(3);
			im.DrawRateDir(effectImg[tick[0] % 15 + 27], 50, 200+y, 2,
					35);
			im.RestoreBlend();

			powerAttackTime--;
			if (powerAttackTime <= 0)
				powerAttack = false;
		}

		im.Draw(gameImg[12], xx - 10, 172 + y + yy, 0);

		// Remaining arrows are shown only for a limited autobot.
		if (autoBotAttack && main.ud.autobot_infinity == false) {
			im.Draw(im.num[67], -10, 228+y,
					49);

			im.SetBlend(0);
			im.DrawNum(43, main.ud.arrowNum, 44,
					236+y, 20);
			im.RestoreBlend();
		}
		// Advances the launcher animation by main.time.
		yubi_run(false, 0, main.time);

	};

	/**
	 * Draws both sides slot by slot and collects an HP bar request for each living unit with HP >
	 * 0, then stacks bars of units at exactly the same x. Later bars in a group are lifted 10 px
	 * each and take the largest height offset found, starting from the first bar's. For two units
	 * at x 300 with offsets 40 and 60, the second is lifted 10 px and uses 60.
	 */
	public void DrawGameUnits(OBJ_UNIT[][] dstUnit) {

		hpbarIdx = 0;
		
		for (int i = 0; i < 20; i++) {
			for (int j = 0; j < 2; j++) {
			
				DrawUnit(i, dstUnit[j][i]);

				if (dstUnit[j][i].getAlive() && dstUnit[j][i].HP > 0) {
					hp[hpbarIdx].check = true;
					hp[hpbarIdx].dx = unit[j][i].dx;
					hp[hpbarIdx].dy = 0;
					hp[hpbarIdx].unity = staticValue.offset_hpbar[dstUnit[j][i].idx];
					hp[hpbarIdx].unitdir = j;
					hp[hpbarIdx].unitidx = i;
					hpbarIdx++;
				}

				DrawUnitTalk(dstUnit[j][i]);
			}
		}

		// From here check means "already grouped".
		for (int i = 0; i < hpbarIdx; i++) {
			hp[i].check = false;
			hp[i].idx = -1;
		}

		int cnt;

		hp[0].idx = 0;

		// stack HP bars of units standing at the same x position
		for (int i = 0; i < hpbarIdx; i++) {
			if (hp[i].check)
				continue;

			 
			cnt = 0;
			for (int j = 0; j < hpbarIdx; j++) {
				if (j == i)
					continue;
				if (hp[j].check)
					continue;

				if (hp[j].dx == hp[i].dx) {
					cnt++;
					hp[j].check = true;
					hp[j].dy = cnt * 10;
					hp[j].idx = i;
				}
			}
		}

		 
		for (int i = 0; i < hpbarIdx; i++) {
			cnt = (int) hp[i].unity;

			for (int j = 0; j < hpbarIdx; j++) {
				if (hp[j].idx == i) {
					if (cnt < hp[j].unity)
						cnt = (int) hp[j].unity;
				}
			}
			for (int j = 0; j < hpbarIdx; j++) {
				if (hp[j].idx == i)
					hp[j].unity = cnt;
			}
		}

		for (int i = 0; i < hpbarIdx; i++) {
			DrawHPBar(i, dstUnit[hp[i].unitdir][hp[i].unitidx]);
		}
	};
	
	/**
	 * Places the duel hit spark on the struck hero's front edge, with a random rotation in 10
	 * degree steps, and plays a hit sound.
	 */
	private void SetVsHitEff(int idx) {
		if (idx == 0) {
			vsHitEff.set(vs_unit[idx].dx + vs_unit[idx].hx, vs_unit[idx].dy
					- vs_unit[idx].hy / 2, getRand(36) * 10);
		} else {
			vsHitEff.set(vs_unit[idx].dx - vs_unit[idx].hx, vs_unit[idx].dy
					- vs_unit[idx].hy / 2, getRand(36) * 10);
		}
		vsHitEff.v1 = getRand(2);
		main.PlaySnd(25 + getRand(2), false);
	}

    /**
     * Runs the hero duel frame by frame. Frames 1-79 restore about 30 % of MAXHP, and on frame 159
     * the higher-level side gets the first turn, with ties going to the player. From frame 250
     * turns alternate, each starting after 30 frames, until maxAttackPhase attacks are done. The
     * tug-of-war (phase 2) then decides who lands a special attack (phases 3 and 5). Phase 6 shows
     * the result and after 120 frames writes HP, SP and state back to the field heroes.
     */
    public void DrawModeVS(float x, float y) {
        // 繪製武將對戰畫面
        int idx1 = vs_idx[0];
        int idx2 = vs_idx[1];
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
                    // A side's turn begins with action 48 after a 30-frame pause.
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
                    // States 4, 8 and 9 keep their own animation; other states fall back to
                    // waiting.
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
            // A death during the turn phase ends the duel at once. The early return skips the rest
            // of this frame, including the frame counters.
            if (vs_phase == 1 && !vs_unit[i].getAlive()) {
                vs_phase = 6;
                vs_phaseframe = 0;
                return;
            }
            // 對手閃避判定
            boolean ret = false;
            if (vs_unit[i].state == 8 && vs_unit[i].preGetAttackFrame()) {
                ret = true;
            }
            // On 7 % of attack frames (getRand(100) < 7) the defender dodges with action 43.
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
                    // A hit lands only while the defender's check[43] is 0.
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
            // An attack action is over when check[47] is set and tick[47] reaches 14. The turn
            // then passes to the other side until attackPhase reaches maxAttackPhase.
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
            // After the special attack, the same end-of-action test finishes the duel.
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
            if (vsHitEff.frame < 10) {
                im.DrawRotateRate(gameImg[vsHitEff.v1 + 33], vsHitEff.x, vsHitEff.y,
                        vsHitEff.angle, 1.5F + vsHitEff.frame * 0.05F, 51);
            } else {
                vsHitEff.kill();
            }
            im.RestoreBlend();
            vsHitEff.frame++;
        }
        // A hero at 0 HP ends the duel once the other hero finishes its action, which counts a
        // loss or a win for ClearMap.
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
        // Frames 80-99 show vsImg[3]; frames 100-120 enlarge and fade it.
        if (vs_frame >= 80 && vs_frame < 100) {
            im.Draw(vsImg[3], WIDTH / 2, HEIGHT / 2, 51);
        }
        if (vs_frame >= 100 && vs_frame <= 120) {
            // 放大淡出
            im.SetBlend(2);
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
                        vs_guage -= 4;
                        vs_unit[0].dx -= 4.0F;
                        vs_unit[1].dx -= 4.0F;
                    }
                    // At +200 or -200 the winner's missing SP is split into tenths for phase 3; SP
                    // 40 of 100 gives 6 a frame.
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
                    im.DrawRotateRateXY(skillImg[vs_frame % 5], WIDTH / 2 + 140 + vs_guage,
                            290.0F, -90.0F, 2.0F, 2.5F, 35);
                    im.DrawRotateRateXY(skillImg[(vs_frame + 2) % 5], WIDTH / 2 - 140 + vs_guage,
                            290.0F, 90.0F, 2.0F, 2.5F, 35);
                    if (vsTouchEff.check) {
                        if (vsTouchEff.frame < 20) {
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
                    vs_unit[0].plusSP(vs_increase_sp);
                } else {
                    vs_unit[1].plusSP(vs_increase_sp);
                }
                // On phase frame 9 the winner is topped up to full SP and fires its special attack
                // (state 9), while the loser is held in state 4 for 300 ticks.
                if (vs_phaseframe == 9) {
                    if (vs_guage > 0) {
                        if (vs_unit[0].SP < vs_unit[0].MAXSP) {
                            vs_unit[0].SP = vs_unit[0].MAXSP;
                        }
                    } else if (vs_unit[1].SP < vs_unit[1].MAXSP) {
                        vs_unit[1].SP = vs_unit[1].MAXSP;
                    }
                    if (vs_guage > 0) {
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
                    // Both still alive means the special attack did not kill; the side ahead on
                    // the balance speaks.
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
                if (vs_phaseframe > 120) {
                    // 將對戰結果寫回場上武將
                    float[] tmp = new float[4];
                    // Undoes the 30 px lift applied when the duel began.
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
                    // The field heroes keep their x and return to y 374. vs_status 100 matches no
                    // hero kind, so their pairing is cleared.
                    unit[0][vs_unitIndex[0]].dx = tmp[0];
                    unit[0][vs_unitIndex[0]].dy = 374.0F;
                    unit[1][vs_unitIndex[1]].dx = tmp[2];
                    unit[1][vs_unitIndex[1]].dy = 374.0F;
                    unit[0][vs_unitIndex[0]].vs_status = 100;
                    unit[1][vs_unitIndex[1]].vs_status = 100;
                    vsEff.kill();
                    ago_vs_time = System.currentTimeMillis();
                    SetNextMiniScene(0);
                }
                break;
            default:
                break;
        }
        // The duel copies' animations advance here. camp 0 and 1 run the death bookkeeping for the
        // matching side.
        DrawUnitPlay(0, vs_unit[0]);
        DrawUnitPlay(1, vs_unit[1]);
        vs_frame++;
        vs_phaseframe++;
    }

	/**
	 * Draws the clear screen over the captured frame. On its first frame it builds the captions
	 * and clears the touch rects. It then reveals stars, score, best score, gold and bonus lines
	 * on a schedule from frame 50 to 150, and the continue button from frame 170, whose rect is
	 * set only then.
	 */
	public void DrawWinScene()
	{
		im.RestoreLCD(0);

		im.SetBlend(2);
		im.SetColor(0.0f, 0.0f, 0.0f);
		im.FillRectAlpha(0.0f, 0.0f, WIDTH, HEIGHT, 0.7f);

		if (gameWinEff.frame == 0)
		{
			gameWinEff.x = 0;
			gameWinEff.y = 7;
			gameWinEff2.frame = 0;
			gameWinEff2.x = 0;
			gameWinEff2.y = 4;
			
			im.setTextSize(26);
			im.CreateTextOutLine(textTexture[1], "$32Score:");	
			im.CreateTextOutLine(textTexture[2], "$01"+nowScore);	
			
			im.setTextSize(20);
			im.CreateTextOutLine(textTexture[3], "$35Best:");
			im.CreateTextOutLine(textTexture[4], "$35"+main.ud.bestScore[m.idx]);
			
			im.setTextSize(20);			
			im.CreateTextOutLine(textTexture[5], "- "+GameStr[16]+":"+bonusMoney_Door);
			im.CreateTextOutLine(textTexture[6], "- "+GameStr[17]+":"+bonusMoney_VS);
			im.CreateTextOutLine(textTexture[7], "- "+GameStr[18]+":"+bonusMoney_Grade);
			
			im.setTextSize(25);
			im.CreateTextOutLine(textTexture[8], GameStr[14]+":$30"+(plusMoney-minusMoney));
			im.CreateTextOutLine(textTexture[9], GameStr[15]+":$30"+bonusMoney);
			
			for (int i=0;i<10;i++)
				main.cutil.SetTp(miniTouch[i], 0,0,0,0);
		}
		
		im.SetBlend(2);
		if (gameWinEff.frame<50)
			GLES10.glColor4f(1,1,1,0.02f*gameWinEff.frame);
		// The background image eases toward rotation 360 and scale 4, closing 5 % of the gap each
		// frame.
		im.DrawRotateRate(effectImg[11+34], WIDTH/2,HEIGHT/2,gameWinEff.x,gameWinEff.y, 51);
		
		// 작은 window
		int yy2 = 0;
		// Language 2 shifts the small window 20 px left.
		switch(main.gLanguage)
		{
		case 2:
			yy2 = -20;
			break;
		}
		im.DrawRotateRate(etcImg[1], 270+45+yy2,162,gameWinEff2.x,gameWinEff2.y, 51);
		
		GLES10.glColor4f(1,1,1,1);
		im.SetBlend(3);
		// Two glow layers cross-fade over the 240-frame tick[3] cycle. The first brightens from 0
		// to 0.4 over 120 frames and then dims, while the second does the opposite.
		if (tick[3]<120)
			GLES10.glColor4f(tick[3]*1/300.0f,tick[3]*1/300.0f,tick[3]*1/300.0f,0.4f);
		else
			GLES10.glColor4f(0.4f-(tick[3]-120)*1/300.0f,0.4f-(tick[3]-120)*1/300.0f,0.4f-(tick[3]-120)*1/300.0f,0.4f);
		im.DrawRate(etcImg[13], WIDTH/2,HEIGHT/2,10, 51);
		if (tick[3]<120)
			GLES10.glColor4f(0.4f-tick[3]*1/300.0f,0.4f-tick[3]*1/300.0f,0.4f-tick[3]*1/300.0f,0.4f);
		else
			GLES10.glColor4f((tick[3]-120)*1/300.0f,(tick[3]-120)*1/300.0f,(tick[3]-120)*1/300.0f,0.4f);
		im.DrawRate(etcImg[14], WIDTH/2,HEIGHT/2,10, 51);
		GLES10.glColor4f(1,1,1,1);
			
		im.RestoreBlend();
		
		int yy = 0;
		switch(main.gLanguage)
		{
		case 1:
			yy = 40;
			break;
		case 2:
			yy = 40;
			break;
		}
		
		if (gameWinEff.frame>50)
		{
			if (gameWinEff.frame<60)
			{
				for (int l=0;l<3;l++)
				{
					// clearGrade of the three stars are filled, popping in from scale 1.5 to 1.0
					// over frames 51-59.
					if (l<clearGrade)
						im.DrawRate(etcImg[2], 250+l*40+200+yy, 158, 1.5f-(gameWinEff.frame-50)*0.05f, 51);
					else
						im.DrawRate(etcImg[3], 250+l*40+200+yy, 158, 1.5f-(gameWinEff.frame-50)*0.05f, 51);
				}
			}
			else
			{
				for (int l=0;l<3;l++)
				{
					if (l<clearGrade)
						im.DrawRate(etcImg[2], 250+l*40+200+yy, 158, 1, 51);
					else
						im.DrawRate(etcImg[3], 250+l*40+200+yy, 158, 1, 51);
				}
			}
		}
		//Score
		if (gameWinEff.frame>80)
		{
			if (gameWinEff.frame<90)
			{
				im.DrawRate(textTexture[1],340+170+yy,180+9, 1.5f-(gameWinEff.frame-80)*0.05f, 50);
				im.DrawRate(textTexture[2],340+170+yy,180+9, 1.5f-(gameWinEff.frame-80)*0.05f, 49);
			}
			else
			{
				im.DrawRate(textTexture[1],340+170+yy,180+9, 1, 50);
				im.DrawRate(textTexture[2],340+170+yy,180+9, 1, 49);
			}
		}
		//Best score
		if (gameWinEff.frame>100)
		{
			if (gameWinEff.frame<110)
			{
				im.DrawRate(textTexture[3],340+170+yy,180+9+19, 1.5f-(gameWinEff.frame-100)*0.05f, 50);
				im.DrawRate(textTexture[4],340+170+yy,180+9+19, 1.5f-(gameWinEff.frame-100)*0.05f, 49);
			}
			else
			{
				im.DrawRate(textTexture[3],340+170+yy,180+9+19, 1, 50);
				im.DrawRate(textTexture[4],340+170+yy,180+9+19, 1, 49);
			}
		}
		//Money
		if (gameWinEff.frame>120)
		{
			im.Draw(im.num[53],WIDTH/2-90,180+9+50, 50);
			im.DrawRate(textTexture[8],WIDTH/2-90,180+9+50, 1, 49);
		}
		//bonusMoney
		if (gameWinEff.frame>130)
		{
			im.Draw(im.num[53],WIDTH/2-90,180+9+77, 50);
			im.DrawRate(textTexture[9],WIDTH/2-90,180+9+77, 1, 49);
		}
		//bonus details
		if (gameWinEff.frame>140)
		{
			im.DrawRate(textTexture[5],WIDTH/2-82,176+119, 1, 49);
		}
		if (gameWinEff.frame>145)
		{
			im.DrawRate(textTexture[6],WIDTH/2-82,176+139, 1, 49);
		}
		if (gameWinEff.frame>150)
		{
			im.DrawRate(textTexture[7],WIDTH/2-82,176+159, 1, 49);
		}
		if (gameWinEff.frame>170) //버튼
		{
			if (gameWinEff.frame<180)
				im.DrawRate(gameImg[75], WIDTH/2-5,176+150+52, 1.5f-(gameWinEff.frame-170)*0.05f, 51);
			else
				im.DrawRate(gameImg[75], WIDTH/2-5,176+150+52, 1                               , 51);
			
			im.SetBlend(3);
			if (button[1]==1)
				im.DrawRateXY(effectImg[27+tick[1]], 176+50+174,350, 2.5f,2, 51);
			im.RestoreBlend();
			
			main.cutil.SetTp(miniTouch[1], WIDTH/2-5-gameImg[75].getWidth()/2.0f, 176+150+52-gameImg[75].getHeight()/2.0f,
					gameImg[75].getWidth(),gameImg[75].getHeight());
		}
		im.SetBlend(3);
		for (int p=0;p<20;p++)
		{
			// Twinkle: brightness is v2 / v3 while rising and 1 - (v2 - v3) / v3 while falling, a
			// cycle of 2 * v3 frames. With v3 120 the peak is at v2 120.
			if (lightEff[p].check)
			{
				if (lightEff[p].v2<lightEff[p].v3)
					im.glColor4fDodge(1/(float)lightEff[p].v3*lightEff[p].v2);
				else
					im.glColor4fDodge(1-1/(float)lightEff[p].v3*(lightEff[p].v2-lightEff[p].v3));
				im.Draw(etcImg[10+lightEff[p].v1], lightEff[p].x, lightEff[p].y, 51);
				im.glColor4fDodge(1);
				if (lightEff[p].angle==0)
					lightEff[p].x-=(getRand(90)/100f);
				else
					lightEff[p].x+=(getRand(90)/100f);

				lightEffExDirFrame[p]++;
				// The drift direction flips after lightEffExDir frames, which is 60 + getRand(5) *
				// 15.
				if (lightEffExDirFrame[p]>lightEffExDir[p])
				{
					if (lightEff[p].angle==0)
						lightEff[p].angle=1;
					else
						lightEff[p].angle=0;
					lightEffExDirFrame[p]=0;
					lightEffExDir[p]=60+getRand(5)*15;
				}
				lightEff[p].y-=(getRand(90)/100f);
				lightEff[p].v2++;
				if (lightEff[p].v2>lightEff[p].v3*2)
					lightEff[p].v2 = 0;
				// A sparkle that rises above y -20 is reseeded on its grid cell.
				if (lightEff[p].y<-20)
				{
					lightEff[p].set(150+p/4*150+getRand(150)-75, 300+p%3*100+getRand(100)-50, getRand(2));
					lightEff[p].v1 = getRand(3);
					lightEff[p].v3 = 60*(2+getRand(4)); //키울수록 번쩍이는 주기가 길어진다.
					lightEff[p].v2=getRand(30);//v2는 별이 반짝이는 주기
					lightEff[p].v4=120+getRand(4)*120;
					
					lightEffExDirFrame[p]=0;
					lightEffExDir[p]=60+getRand(5)*15;
				}
			}
		}
		
		gameWinEff.x = gameWinEff.x + (360-gameWinEff.x)*0.05f;
		gameWinEff.y = gameWinEff.y + (4-gameWinEff.y)*0.05f;
		
		gameWinEff2.x = gameWinEff2.x + (720-gameWinEff2.x)*0.1f;
		gameWinEff2.y = gameWinEff2.y + (1-gameWinEff2.y)*0.1f;
		
		gameWinEff.frame++;
		if (tick[1]>13) tick[1] = 0;
		if (tick[2]>18) tick[2] = 0;
		if (tick[3]>240) tick[3] = 0;
		tick[1]++;
		tick[2]++;
		tick[3]++;
	}
	/**
	 * Draws the game over panel over the captured frame. It has retry (miniTouch 0) and continue
	 * (miniTouch 1) buttons that shift 2 px while pressed, captions, and sparkles drifting up and
	 * to the right. Sparkles are reseeded once they pass y 130 or x 820.
	 */
	public void DrawLoseScene()
	{
		im.RestoreLCD(0);
		im.SetColor(0, 0, 0);
		im.FillRectAlpha(0, 0, WIDTH, HEIGHT, 0.7f);

		int bx = 172;
		int by = 132+122;
		if (button[0]==1)
		{
			bx-=2;
			by+=2;
		}
		im.DrawTouch(gameImg[74], bx,by, 0, miniTouch, 0, 40);
		bx = 424;
		if (miniScene==1)
			bx = 304;
		by = 259;
		if (button[1]==1)
		{
			bx-=2;
			by+=2;
		}
		im.DrawTouch(gameImg[75], bx,by, 0, miniTouch, 1, 40);
		
		//Light Effect
		im.SetBlend(3);
		if (button[0]==1)
			im.DrawRateXY(effectImg[27+tick[1]], 293,254, 2.5f,2, 51);
		if (button[1]==1)
			im.DrawRateXY(effectImg[27+tick[1]], 545,259, 2.5f,2, 51);
		im.RestoreBlend();
		
		//Board
		im.Draw(etcImg[0], 176, 132, 0);
		im.Draw(textTexture[1],540,197, 0);
		im.Draw(textTexture[2],542,219, 0);
		if (m.idx==50)
			im.Draw(textTexture[3], WIDTH/2, 350, 51);
		
		im.SetBlend(3);
		for (int p=0;p<20;p++)
		{
			if (lightEff[p].check)
			{
				if (lightEff[p].v2<lightEff[p].v3)
					im.glColor4fDodge(1/(float)lightEff[p].v3*lightEff[p].v2);
				else
					im.glColor4fDodge(1-1/(float)lightEff[p].v3*(lightEff[p].v2-lightEff[p].v3));
				im.Draw(etcImg[15+lightEff[p].v1], lightEff[p].x, lightEff[p].y, 51);
				im.glColor4fDodge(1);
				lightEff[p].angle = 0.6f+(getRand(90)/100f);
				lightEff[p].x+=lightEff[p].angle;
				lightEff[p].y-=lightEff[p].angle;

				lightEffExDirFrame[p]++;
				if (lightEffExDirFrame[p]>lightEffExDir[p])
				{
					if (lightEff[p].angle==0)
						lightEff[p].angle=1;
					else
						lightEff[p].angle=0;
					lightEffExDirFrame[p]=0;
					lightEffExDir[p]=60+getRand(5)*15;
				}
				lightEff[p].v2++;
				if (lightEff[p].v2>lightEff[p].v3*2)
					lightEff[p].v2 = 0;
				if (lightEff[p].y<130 || lightEff[p].x>820 )
				{
					lightEff[p].set(150+p/4*150+getRand(150)-75, 300+p%3*100+getRand(100)-50, getRand(2));
					lightEff[p].v1 = getRand(3);
					lightEff[p].v3 = 60*(2+getRand(4)); //키울수록 번쩍이는 주기가 길어진다.
					lightEff[p].v2 = getRand(30);//v2는 별이 반짝이는 주기
					lightEff[p].v4 = 120+getRand(4)*120;
					
					lightEffExDirFrame[p]=0;
					lightEffExDir[p]=60+getRand(5)*15;
				}
			}
		}
		im.RestoreBlend();
		
		im.SetBlend(3);
		im.DrawRate(main.title.titleImg2[9-tick[2]/2], -539, 186, 10, 0);
		im.DrawRate(main.title.titleImg2[9-tick[2]/2], 680, -244, 10, 0);
		im.RestoreBlend();
		
		if (tick[1]>13) tick[1] = 0;
		if (tick[2]>18) tick[2] = 0;
		if (tick[3]>240) tick[3] = 0;
		tick[1]++;
		tick[2]++;
		tick[3]++;
	}

	/**
	 * Asks SCENE_Play to capture the next finished frame and then switch to mini scene mini.
	 */
	public void SetNextMiniSceneWithSaveScreen(int mini)
	{
		saveGameScreen = true;
		saveGameScreen_viewPortChange = false;
		saveGameScreenNextCommand = 0;//command 0을 쓰면 nextMiniScene에 따라서 진행
		nextMiniScene = mini;
	}
	/**
	 * Like SetNextMiniSceneWithSaveScreen, but runs a command after the capture. 2 and 3 open the
	 * win or lose screen (3 captures in grayscale), 4 opens the arrow purchase popup, and 5 and 6
	 * open talk dialogs. v1 to v3 are only stored.
	 */
	public void SetNextCommandWidthSaveScreen(int command, int v1, int v2, int v3)
	{
		saveGameScreen = true;
		saveGameScreen_viewPortChange = false;
		saveGameScreenNextCommand = command;//command 0을 쓰면 nextMiniScene에 따라서 진행
		saveGameScreen_v1 = v1;
		saveGameScreen_v2 = v2;
		saveGameScreen_v3 = v3;
	}

	/**
	 * Begins a switch to mini scene next. Status 1 means the switch is in progress and SCENE_Play
	 * finishes it. Scenes 4, 6 and 7 become active at once, and so does 0 when leaving anything
	 * other than the ready screen. Win and lose also close tutorial prompts, stop sound and count
	 * down the map event turns.
	 */
	public void SetNextMiniScene(int next) {
		agoMiniScene = miniScene;
		miniSceneStatus = 1;
		miniSceneFrame = 0;
		nextMiniScene = next;
		miniTab = 0;
		touchPress = false;

		if (nextMiniScene == 1 || nextMiniScene == 2) {
			main.toast.kill();
			effTutorial.kill();
			effTouchScreen.kill();
			main.StopSnd(true);

			// An active map event loses one turn and ends at 0; otherwise mapEventTurn counts
			// down.
			if (main.map.mapEvent.check) {
				if (main.map.mapEvent.v2 > 0) {
					main.map.mapEvent.v2--;
					if (main.map.mapEvent.v2 == 0) {
						main.map.mapEvent.kill();
					}
				}
			}
			else if (main.map.mapEventTurn > 0) {
				main.map.mapEventTurn--;
			}
		}

		switch (next) {
		case 0:
		{
			yubi_run(true,0,0);
			touchPress = false;
			// Leaving the ready screen slides the panel away with BackAni[2]; the switch completes
			// when the slide finishes.
			if(  miniScene == 3){
				mainBuff = false;
				BackAni[2].set(0,0,0);
			}else{
				mainBuff = false;
				miniSceneStatus = 2;
				miniScene = 0;
				return;
			}
		}
		break;

		case 1:
		{
			for (int i = 0; i < 20; i++) {
				lightEff[i].set(( i / 4) * 150 + 150 + getRand(150)-75,
						( i % 3) * 100 + 300 + getRand(100)-50,
						getRand(2));

				lightEff[i].v1 = getRand(3);
				lightEff[i].v3 = (getRand(4)+2)*60;
				lightEff[i].v2 = getRand(30);
				lightEff[i].v4 = getRand(4) * 120 + 120;

				lightEffExDirFrame[i]=0;
				lightEffExDir[i] = getRand(5) * 15 + 60;
			}
		}
		break;

		case 2:
		{
			tick[0]=0;
			tick[1]=0;
			tick[2]=0;
		}
		break;

		case 3:
		{
			miniTab = 0;
			BackAni[1].set(0,0,0);
		}
		break;

		case 4:
		case 6:
		case 7:
		{
			if (next == 6) {
				minigame_door.init();
			}

			if (next == 7) {
				minigame_esc.init();
			}

			miniSceneStatus = 2;
			miniScene = next;
		}
		break;

		default:
			break;
		}
	}

	/**
	 * Applies an enemy's hit to the door, where num is its slot on side 1. It plays a sound,
	 * vibrates, and starts the shake and red flash, then adds sparks at the door's right edge and
	 * one debris stone. The repair offer appears once, when HP drops to appearDoorRepairHP, and is
	 * withdrawn when the door breaks.
	 */
	public void ActionDoorHit(int num) {
		main.PlaySnd(getRand(2) + 65, false);
		main.vib(100);

		DoorEff[0].set(0, 0, 0);
		DoorEff[1].set(0, 0, 0);

		door.hit(unit[1][num]);

		if( !appearDoorRepair && door.HP <= appearDoorRepairHP ){
			appearDoorRepair = true;
			doorRepairEff.set(0,0,0);
		}
		if( door.HP == 0 ){
			doorRepairEff.kill();
		}

		SetEffect(SolEff,(int)(door.pos[0]+door.pos[2]),
				(int)(door.pos[1] + door.pos[3]/2)+15,
				(int)(getRand(36)*10),
				(int)(getRand(2))
		, 0);

		SetEffect(StoneEff,
				20+(int)(getRand(5)*20),
				155+(int)(getRand(4)*20)
		, 0, (int)(getRand(3)),
		(int)(getRand(2)));
	}

	/**
	 * Spark and sound for a melee or projectile hit. dir_type is the attacker's side, num1 its
	 * slot and num2 the target's slot on the other side. The spark sits on the target's front
	 * edge, and the sound depends on whether the attacker is a hero.
	 */
	public void SetHitEffect(int dir_type,int num1,int num2) {
		if( dir_type == 0 ) {
			SetEffect(SolEff,unit[1][num2].dx - unit[1][num2].hx,
					unit[1][num2].dy - (unit[1][num2].hy / 2),
					(int)(getRand(36)*10),
					(int)(getRand(2))
			, 0);
			if(unit[0][num1].idx < 25 )main.PlaySnd(getRand(3)+13,false);
			else main.PlaySnd(getRand(2)+25,false);
		} else {
			SetEffect(SolEff,unit[0][num2].dx + unit[0][num2].hx,
					unit[0][num2].dy - (unit[0][num2].hy / 2),
					(int)(getRand(36)*10),
					(int)(getRand(2))
			, 0);
			if( unit[1][num1].idx < 25 )main.PlaySnd(getRand(3)+13,false);
			else main.PlaySnd(getRand(2)+25,false);
		}

	}

	/**
	 * Resolves melee for every living unit, one side after the other. Each unit's range box is its
	 * region widened by unit_status[kind][9]: player units reach right and enemies reach left, and
	 * kinds 21 and 23 add lv * 4 or lv * 2. Within range a walking unit (state 1) starts
	 * attacking, and on an attack frame it hits the targets that are ready. Enemies also attack
	 * the door, and heroes resolve their special attack box.
	 */
	public void CheckUnitCollision() {
		int numloop = 2;
		int in,jjj;
		for( int dir = 0 ; dir < numloop ; dir ++ ) {
			if( dir == 0 ) { in = 0; jjj = 1; }
			else  { in = 1; jjj = 0; }
			for( int ii = 0 ; ii < 20 ; ii++ ){
				if( unit[in][ii].getAlive() ) {
					{
						if( in == 0 ) {
							pos1[0] = unit[in][ii].region[0];
							pos1[1] = unit[in][ii].region[1];
							pos1[2] = unit[in][ii].region[2] + staticValue.unit_status[unit[in][ii].idx][9];
							pos1[3] = unit[in][ii].region[3];
							if( unit[in][ii].idx == 21 || unit[in][ii].idx == 23 ) pos1[2] = unit[in][ii].region[2] + staticValue.unit_status[unit[in][ii].idx][9] + ( unit[in][ii].lv * 4 );
						} else {
							// Enemies still at the right edge (dx > 755) are skipped.
							if( unit[in][ii].dx > 780-25)continue;
							pos1[0] = unit[in][ii].region[0] - staticValue.unit_status[unit[in][ii].idx][9];
							pos1[1] = unit[in][ii].region[1];
							pos1[2] = unit[in][ii].region[2] + staticValue.unit_status[unit[in][ii].idx][9];
							pos1[3] = unit[in][ii].region[3];
							if( unit[in][ii].idx == 21 || unit[in][ii].idx == 23 ){
								pos1[0] = unit[in][ii].region[0] - ( staticValue.unit_status[unit[in][ii].idx][9] + ( unit[in][ii].lv * 2 ) );
								pos1[2] = unit[in][ii].region[2] + ( staticValue.unit_status[unit[in][ii].idx][9] + ( unit[in][ii].lv * 2 ) );
							}
						}

						// unit 20 acts on wounded units of its own side instead of enemies
						if( unit[in][ii].idx == 20 ) {
							for( int jj = 0 ; jj < 20 ; jj++ ){
								if( unit[in][jj].getAlive() && unit[in][jj].idx != 24) {
									{
										System.err.println("state : "+unit[in][ii].state);
										System.err.println("getAttackFrame : "+unit[in][ii].getAttackFrame());
										System.err.println("Attack : "+unit[in][ii].Attack);

										if( jj != ii && main.cutil.AABB(pos1, unit[in][jj].region) ) {
											if( unit[in][jj].HP < unit[in][jj].MAXHP ){
												if( unit[in][ii].state == 1 ) {
													unit[in][ii].attack(false);
												}

												if( unit[in][ii].state == 2 &&
														unit[in][ii].getAttackFrame() ) {
													if( !unit[in][ii].Attack && unit[in][jj].HP < unit[in][jj].MAXHP ) {
														unit[in][jj].hit(true, ii, unit[in][ii]);
													}
												}
											}
										}
									}
								}
							}
							if( unit[in][ii].state == 1 ) {
								for( int jj = 0 ; jj < 20 ; jj++ ) {
									if( unit[jjj][jj].getAlive() && main.cutil.AABB(pos1,unit[jjj][jj].region) ){
										unit[in][ii].waitAni();
									}
								}
							}
							continue;
						}

						gTmp1 = -1;
						for( int jj = 0 ; jj < 20 ; jj++ ){
							if( unit[jjj][jj].getAlive() && main.cutil.AABB(pos1, unit[jjj][jj].region) ) {
								{
									// Hero facing hero: remember the opponent's kind as a duel
									// candidate.
									if( unit[in][ii].idx >= 25 && unit[jjj][jj].idx >= 25 ) {
										gTmp1 = unit[jjj][jj].idx;
									}
									if( unit[in][ii].state == 1 ) {
										unit[in][ii].attack(false);
									}

									if( unit[in][ii].state == 2 &&
											unit[in][ii].getAttackFrame() ) {
										if( !unit[in][ii].Attack && unit[jjj][jj].getHitReady(ii) ) {

											// These kinds deal damage through effects started in
											// DrawUnit, so the melee hit is skipped.
											switch( unit[in][ii].idx ){
											case 5:
											case 6:
											case 8:
											case 9:
											case 21:
											case 23:
											case 24:
											case 35:
											case 40:
												break;
											default:
												if( unit[in][ii].idx < 25 &&
												unit[in][ii].idx == 7 )
													main.PlaySnd(17,false);
												unit[jjj][jj].hit(true, ii, unit[in][ii]);
												SetHitEffect(in,ii,jj);
												break;
											}
										}
									}
								}
							}
						}
						// vs_status holds the last hero met. SCENE_Play offers a duel when two
						// heroes hold each other's kind.
						if( gTmp1 > -1 ) {
							unit[in][ii].vs_status = gTmp1;
						}

						// units of side 1 attack the door when it is in range
						if( in == 1 && main.cutil.AABB(pos1, door.pos) ) {
							if( unit[in][ii].state == 1 ) {
								unit[in][ii].attack(true);
							}

							if( unit[in][ii].state == 2 &&
									unit[in][ii].getAttackFrame() ) {
								if( !unit[in][ii].Attack ) {
									// Kind 7 is excluded from door hits, along with the projectile
									// kinds.
									switch( unit[in][ii].idx ){
									case 5:
									case 6:
									case 7:
									case 8:
									case 9:
									case 21:
									case 23:
									case 24:
									case 35:
									case 40:
										break;

									default:
										ActionDoorHit(ii);
										break;
									}
								}
							}
						}

						// Special attack box: specialRegion holds an x offset, a y offset from dy,
						// a width and a height. For the listed heroes x is anchored at a body
						// part's current position from getHeroPartPos, and at dx otherwise.
						// Enemies extend the box leftward by its width, and every ready target
						// inside is hit.
						if( unit[in][ii].idx >= 25  &&  unit[in][ii].getSpecialAttackFrame() ){

							pos1[0] = unit[in][ii].specialRegion[0];
							pos1[1] = (int)unit[in][ii].dy + unit[in][ii].specialRegion[1];
							pos1[2] = unit[in][ii].specialRegion[2];
							pos1[3] = unit[in][ii].specialRegion[3];

							pos2[0] = -1;
							switch( unit[in][ii].idx ) {
							case 26:
								pos2[0] = 1;
								break;
							case 29:
								pos2[0] = 1;
								break;
							case 30:
								pos2[0] = 4;
								break;
							case 32:
								pos2[0] = 9;
								break;
							case 35:
								pos2[0] = 10;
								break;
							case 36:
								pos2[0] = 3;
								break;
							case 37:
								pos2[0] = 1;
								break;
							case 38:
								pos2[0] = 9;
								break;
							default:
								break;
							}

							if( in == 0 ){
								if( pos2[0] > -1 ){
									pos1[0] += (int)getHeroPartPos(unit[in][ii],pos2[0]).x;
								}else pos1[0] += (int)unit[in][ii].dx;
							}else{
								if( pos2[0] > -1 ){
									pos1[0] += (int)getHeroPartPos(unit[in][ii],pos2[0]).x - pos1[2];
								}else pos1[0] += (int)unit[in][ii].dx - pos1[2];
							}

							for( int jj = 0 ; jj < 20 ; jj++ ){
								if( unit[jjj][jj].getAlive() && unit[jjj][jj].getHitReady(ii) && main.cutil.AABB(pos1, unit[jjj][jj].region) ) {

									unit[jjj][jj].hit(true, ii, unit[in][ii]);
									SetHitEffect(in,ii,jj);
								}
							}

						}
					}
				}
			}
		}
	}

	/**
	 * Scores a cleared map and pays the bonuses. Enemy worth is the summed create cost of every
	 * spawn at the map level, and the score is worth minus minusScore. An undamaged door adds 5 %
	 * of worth to score and bonus, duels add 1000 per win minus 500 per loss when that is
	 * positive, and 3 stars add 10 % of worth. Worth 10000 with 3000 spent and the door intact
	 * scores 7500, which is 75 % and gives 2 stars; 2 wins and 1 loss make the bonus 500 + 1500 =
	 * 2000.
	 */
	public void ClearMap() {
		int enemyMoney = 0;
		bonusMoney_Door = 0;
		bonusMoney_VS = 0;
		bonusMoney_Grade = 0;

		int max = m.getMaxCreate();
		for( int i = 0 ; i < max ; i++ ) {
			enemyMoney += staticValue.getUnitCreateGold(m.getCreateIdx(i), MAP.MAP_INFO[m.idx][5]);
		}

		totalScore = enemyMoney;
		nowScore = enemyMoney - minusScore;

		// undamaged door bonus
		if( door.HP == door.MAXHP ) {
			nowScore = (long)(nowScore + enemyMoney * 0.05f);
			bonusMoney_Door = (int)(enemyMoney * 0.05f);
			bonusMoney += bonusMoney_Door;
		}

		if( vsWinNum * 1000 - vsLoseNum * 500 > 0 ) {
			bonusMoney_VS = vsWinNum * 1000 - vsLoseNum * 500;
			bonusMoney += bonusMoney_VS;
		}

		if( nowScore > main.ud.bestScore[m.idx] ) {
			main.ud.bestScore[m.idx] = (int)nowScore;
		}

		// Under 50 % of worth gives one star, under 85 % two, and otherwise three.
		if( nowScore < totalScore * 0.5f ) clearGrade = 1;
		else if( nowScore < totalScore * 0.85f ) clearGrade = 2;
		else clearGrade = 3;

		// the first map uses lower grade thresholds
		if( m.idx == 0 ) {
			if( nowScore < totalScore * 0.3f ) clearGrade = 1;
			else if( nowScore < totalScore * 0.6f ) clearGrade = 2;
			else clearGrade = 3;
		}

		if( clearGrade == 3 ) {
			bonusMoney_Grade = (int)(enemyMoney * 0.1f);
			bonusMoney += bonusMoney_Grade;
		}

		main.ud.setGold(main.ud.getGold() + bonusMoney);

		if( main.ud.clearGrade[m.idx] < clearGrade ) {
			main.ud.clearGrade[m.idx] = clearGrade;
		}

		main.ud.mapClearNo = m.idx;

		// mapClearState tells the map screen what comes next. It is 3 when this clear is of map 48
		// or 49 while the other has clear state 2 and allClear is not set, 2 when the map's hero
		// event is still pending, and 1 otherwise.
		if( !main.ud.allClear && ( (m.idx == 48 && main.ud.clear[49] == 2) || (m.idx == 49 && main.ud.clear[48] == 2) ) ) {
			main.ud.mapClearState = 3;
		} else if( !main.ud.hero_event[m.idx] && MAP.MAP_INFO[m.idx][7] > -1 ) {
			main.ud.mapClearState = 2;
		} else {
			main.ud.mapClearState = 1;
		}

		main.SaveGame();
	}

	/**
	 * Per-frame driver of the battle. The wave banner, restart, open dialogs, mini scenes and the
	 * opening slide are handled first, and any of them can end the frame early. Next comes the
	 * skill cutscene, and otherwise a play frame: drawing, collision, duel prompts, talk, autobot,
	 * enemy spawning, win and lose checks, panel slides and mini scene switching.
	 */
	public void SCENE_Play()
	{
		// Map 50 wave change: update the title and show a banner for 180 frames.
		if(turnChange)
		{
			turnChange = false;
			
			im.setTextSize(23);
			im.CreateTextTexture(textTexture[0], GameStr[5]+"$29Wave."+(nowWave+1), 10);	
			main.toast.init(0, "$01"+GameStr[23]+" $38Wave"+(nowWave+1)+"$01 "+GameStr[24]+":"+lastMapScore);
			
			turnChangeEff.set(0, 0, 0);
		}
		
		if(turnChangeEff.check)
		{
			turnChangeEff.frame++;
			if(turnChangeEff.frame >= 180)
			{
				main.toast.kill();
				turnChangeEff.kill();
			}
		}
		
		// Retry: reset the map and skip the rest of this frame.
		if(restart)
		{
			setStage();
			
			return;
		}
		
		// While a dialog is open, the last captured frame is shown and play is frozen.
		if(miniScene==0 && main.talk.check)
		{
			im.RestoreLCD(0);			
			
			return;
		}
		else if(miniScene==0 && (main.popupsmall.check || main.popup.check))
		{
			im.RestoreLCD(0);
			
			return;
		}
		
		im.SetBlend(0);
		
		if(DrawGameAni_MiniScene())
			return;
		
		if(DrawGameAni_PlayStart())
			return;
		
		
		int i,j,k,xx;
		
		
		// Skill cutscene. On its first frame it checks for targets (own units for skill 49,
		// enemies otherwise), builds the speech text and renders the battlefield once into LCD
		// buffer 0. Later frames restore that image and draw the cutscene over it.
		if( skillEff.check )
		{
			if( skillEff.frame==0 )
			{
				k=0;
				if( skillEff.v1==49 )
				{
					for( i=0; i<20; i++ )
					{
						if( unit[0][i].getAlive() )
							k++;
					}
				}
				else
				{
					for( i=0; i<20; i++ )
					{
						if( unit[1][i].getAlive() )
							k++;
					}
				}
				
				if( k>0 )
				{
					switch( main.gLanguage )
					{
						case 0:		im.setTextSize(22);	break;
						default: 	im.setTextSize(25);	break;
					}
					im.CreateChatImg( chatImg, "$00"+staticValue.unit_name[skillEff.v1], 10 );
					skillFailed = false;
				}
				else
				{
					switch( main.gLanguage )
					{
						case 0:		im.setTextSize(22);	break;
						default: 	im.setTextSize(25);	break;
					}
					if( skillEff.v1==49 )
						im.CreateChatImg( chatImg, "$00"+GameStr[25], 10 );
					else
						im.CreateChatImg( chatImg, "$00"+GameStr[26], 10 );
					
					skillFailed = true;
				}
				im.restoreTextSize();

				im.SetViewPort();
			
				DrawGameBack(0, 0, 0);
				
				DrawGameDoorYubi(0);
				
				im.SetBlend(2);
				
				CheckUnitCollision();

				DrawGameStoneEff();
				
				DrawGameDoorHP();

				DrawGameArrowBombEff();
				
				DrawGameArrow();
				
				DrawUnitNumber();
				
				im.SetBlend(0);
				
				im.Draw(gameImg[13], 0, 374+landOffset, 0);

				DrawGold();
		
				DrawNameAndPauseButton();
				
				im.RestoreBlend();
				
				DrawGameEffects();

				DrawAttackEffect();

				DrawGameCombo();
					
				im.SetBlend(1);

				DrawCloud();
			
				im.SaveLCD(0);
				
				for( i=0; i<100; i++ )
					tmpEff[i].kill();
			}
			// Skill 51 shakes the captured image vertically on frames 21-27, with offsets
			// shrinking from 16 to -2.
			if( skillEff.v1==51 && skillEff.frame>20 && skillEff.frame<28 )
			{
				switch( skillEff.frame-21 )
				{
					case 0: im.RestoreLCD(0,0,16);	break;
					case 1: im.RestoreLCD(0,0,-14);	break;
					case 2: im.RestoreLCD(0,0,12);	break;
					case 3: im.RestoreLCD(0,0,-10);	break;
					case 4: im.RestoreLCD(0,0,8);	break;
					case 5: im.RestoreLCD(0,0,-6);	break;
					case 6: im.RestoreLCD(0,0,4);	break;
					case 7: im.RestoreLCD(0,0,-2);	break;
					default:break;
				}
			}
			else
				im.RestoreLCD(0);
			
			im.SetBlend(2);
			
			DrawSlot(0);
			
			im.SetBlend(0);
			
			DrawGameSlotClickEffect();
			
			// The darkening ramps up over 15 frames. Frames 0-9 also seed 10 particles each for
			// the meteor skill.
			if( skillEff.frame<15 )
			{
				im.SetColor(0, 0, 0);
				im.FillRectAlpha(0, 0, 800, 480, (float)(skillEff.frame*0.03f));
				
				if( skillEff.frame<10 )
				{
					k=skillEff.frame*10;
					while( k<(skillEff.frame*10)+10 )
					{
						tmpEff[k].set(-getRand(20)*30, 100-getRand(15)*40, 35);
						tmpEff[k].v1 = getRand(5);
						tmpEff[k].v2 = getRand(5)+3;
						k++;
					}
				}
			}
			
			for(j=0; j<2; j++)
				for(k=0; k<20; k++)
					if( unit[j][k].getAlive() )
						unit[j][k].waitAni();
			DrawGameUnits(unit);
			
			
			if( skillEff.frame<15 )
			{
				// The caster image eases in by accelationRate until frame 15, then stays at x 140.
				xx = (int) (DefAni.accelationRate[skillEff.frame]*140);
				im.Draw(main.map.mapUI[13], xx, 374, 34);
			}
			else
			{
				// The cost is charged once, on frame 15, and only when the skill found targets; it
				// also counts against the score.
				if( skillEff.frame==15 && !skillFailed )
					{
						main.ud.setGold( main.ud.getGold() - skillEff.v2 );
						minusMoney += skillEff.v2;
						minusScore += skillEff.v2;
					}
				im.SetColor(0, 0, 0);
				im.FillRectAlpha(0, 0, 800, 480, 0.5f);
				xx = 140;
				im.Draw(main.map.mapUI[13], xx, 374, 34);
			}
			if( main.gLanguage==0 )
			{
				if( skillFailed )
					DrawTalkBox( chatImg, xx-(((int)chatImg.getWidth())/2), 200, ((int)chatImg.getWidth()), ((int)chatImg.getHeight()), 60 );
				else
					DrawTalkBox( chatImg, xx-90-(((int)chatImg.getWidth())/2), 200, ((int)chatImg.getWidth()), ((int)chatImg.getHeight()), 40 );
			}
			else
			{
				if( skillFailed )
					DrawTalkBox( chatImg, xx-120, 200, ((int)chatImg.getWidth()), ((int)chatImg.getHeight()), 60 );
				else
					DrawTalkBox( chatImg, xx-120, 200, ((int)chatImg.getWidth()), ((int)chatImg.getHeight()), 40 );
			}
			
			if( skillEff.frame==20 )
			{
				switch( skillEff.v1 )
				{
					case 49:	 //포션
						// Potion: k targets from skill_heal_cnt at the skill level, with a random
						// extra column. Wounded units are preferred, any living unit is used
						// otherwise, and v3 = min(candidates, k).
						k = staticValue.skill_heal_cnt[main.ud.unitLv[49]*2 + staticValue.getRand(2)];
						j=0;
						for( i=0; i<20; i++ )
						{
							if( unit[0][i].getAlive() && unit[0][i].HP!=unit[0][i].MAXHP )
							{
								array[j] = i;
								j++;
							}
						}
						
						if( j==0 )
							for( i=0; i<20; i++ )
							{
								if( unit[0][i].getAlive() )
								{
									array[j] = i;
									j++;
								}
							}
						
						CommonUtil.shuffle( array, j );
						
						if( j<k )
							skillEff.v3 = j;
						else
							skillEff.v3 = k;
						break;
					case 50:	 //대전차 대포 = 적1명 랜덤 공격...
						j=0;
						for( i=0; i<20; i++ )
							if( unit[1][i].getAlive() )
								j++;
						
						// Cannon: v3 is a random living enemy slot, or -1 with a random x in v4
						// when there is none.
						if( j==0)
						{
							skillEff.v3 = -1;
							skillEff.v4 = getRand(30)*20 + 100; 
						}
						else
						{
							k = getRand(j);
							j=0;
							for( i=0; i<20; i++ )
								if( unit[1][i].getAlive() )
								{
									if( k==j )
									{
										skillEff.v3 = i;
										break;
									}
									j++;
								}
						}
						
						break;
						// Bombing aims at the x of a random living enemy, stored in v3.
						case 51:   //셀프 폭격
							for( i=0; i<100; i++ )
								tmpEff[i].kill();
							tmpEff[0].set(0, 0, 0);
							
							j=0;
							for( i=0; i<20; i++ )
								if( unit[1][i].getAlive() )
									j++;
							
							if( j==0)
							{
								skillEff.v3 = -1;
								skillEff.v4 = getRand(30)*20 + 100; 
							}
							else
							{
								k = getRand(j);
								j=0;
								for( i=0; i<20; i++ )
									if( unit[1][i].getAlive() )
									{
										if( k==j )
										{
											skillEff.v3 = (int) unit[1][i].dx;
											break;
										}
										j++;
									}
							}
							
							break;
						case 52:	 //이동형 경직 필드
							
							break;
						case 53:	 //메테오
							
							break;
							
					default:
						break;
				}
				
				// A failed skill jumps to 30 frames before its end, so only the message is shown.
				if( skillFailed )
					skillEff.frame = SKILL_MAX_FRAME[skillEff.v1-49]-30;		
				else
				{
					switch( skillEff.v1 )
					{
						case 49: main.PlaySnd(33, false);	break;
						case 50: main.PlaySnd(34, false);	break;
						case 51: main.PlaySnd(35, false);	break;
						case 52: main.PlaySnd(36, false);	break;
						case 53: main.PlaySnd(37, false);	break;
					}
				}
			}
			if( !skillFailed && skillEff.frame>20 )
			{
				switch( skillEff.v1 )
				{
					case 49:	 //포션
						// Heals every 8 frames by a tenth of the skill stat, doubled for heroes.
						if( (skillEff.frame%8)==0 )
						{
							for( k=0; k<skillEff.v3; k++ )
								if( unit[0][array[k]].idx>=25 )
									unit[0][array[k]].plusHP( (staticValue.skill_attack_stat[0][main.ud.unitLv[49]*2 + 0]/10)*2 );
								else
									unit[0][array[k]].plusHP( staticValue.skill_attack_stat[0][main.ud.unitLv[49]*2 + 0]/10 );
						}
						
						im.SetBlend(3);
						for( i=0; i<skillEff.v3; i++ )
						{
							if( skillEff.frame%40<20 )
								im.DrawRateXY( skillImg[5], unit[0][array[i]].dx, unit[0][array[i]].dy, 0.9f + (0.01f*(skillEff.frame%40)), 1.0f, 51 );
							else
								im.DrawRateXY( skillImg[5], unit[0][array[i]].dx, unit[0][array[i]].dy, 1.1f - (0.01f*((skillEff.frame%40)-20)), 1.0f, 51 );
							
							im.glColor4fDodge( 1.0f-0.0125f*(skillEff.frame-20) ); 
							im.Draw(skillImg[14], unit[0][array[i]].dx, unit[0][array[i]].dy-(skillEff.frame-20), 51);
							im.glColor4fDodge(1); 
						}
						im.RestoreBlend();
					
						break;
					case 50:	 //대전차 대포 = 적1명 랜덤 공격...
						im.SetBlend(3);
						if( skillEff.v3==-1 )
						{
							im.DrawRotateRate(skillImg[ skillEff.frame%5 ], skillEff.v4-50, 115, -42, 2, 50);
							break;
						}
						else
						{
							im.DrawRotateRate(skillImg[ skillEff.frame%5 ], unit[1][skillEff.v3].dx-50, 115, -42, 2, 50);
								
							// Hits the target every 4 frames, 19 times over the 100-frame
							// cutscene.
							if( (skillEff.frame%4)==0 )
							{
								unit[1][skillEff.v3].hitSkill( skillEff.v1, main.ud.unitLv[skillEff.v1] );
								SetSkillDmgEffect( unit[1][skillEff.v3].dx, unit[1][skillEff.v3].dy, staticValue.skill_attack_stat[1][main.ud.unitLv[skillEff.v1] * 2]/20 );
							}
						}
						im.SetBlend(0);
						
						for( k=0; k<hpbarIdx; k++ )
							DrawHPBar(k, unit[ hp[k].unitdir ][ hp[k].unitidx ]);
						
						break;
					case 51:	 //셀프 폭격
						if( tmpEff[0].check )
						{
							im.SetBlend(3);
							
							// On frame 25 of the explosion, the blast damages enemies in a 160 x
							// 20 box centred on v3.
							if( tmpEff[0].frame==25 )
							{
								pos1[0] = skillEff.v3-80;
								pos1[1] = 351;
								pos1[2] = 160;
								pos1[3] = 20;
								
								for( k=0; k<20; k++ )
									if( unit[1][k].getAlive() && main.cutil.AABB(unit[1][k].region, pos1))
									{
										unit[1][k].hitSkill( skillEff.v1, main.ud.unitLv[skillEff.v1] );
										SetSkillDmgEffect( unit[1][k].dx, unit[1][k].dy, staticValue.skill_attack_stat[2][main.ud.unitLv[skillEff.v1] * 2] );
									}
							}
							
							if( tmpEff[0].frame<18 )
							{
								im.DrawRotateRate( effectImg[17 + (tmpEff[0].frame/2)], skillEff.v3, 411, 0, 4, 35);
								im.DrawRotateRate( effectImg[17 + (tmpEff[0].frame/2)], skillEff.v3-15, 411-10, -25, 3, 35);
								im.DrawRotateRate( effectImg[17 + (tmpEff[0].frame/2)], skillEff.v3+15, 411-10, 25, 3, 35);
								im.DrawRotateRate( effectImg[17 + (tmpEff[0].frame/2)], skillEff.v3-35, 411-20, -45, 2, 35);
								im.DrawRotateRate( effectImg[17 + (tmpEff[0].frame/2)], skillEff.v3+35, 411-20, 45, 2, 35);
							}
							else if( tmpEff[0].frame<33 )
							{
								im.glColor4fDodge(1.0f-((tmpEff[0].frame-18)*0.06666667f)); 
								
								im.DrawRotateRate( effectImg[25], skillEff.v3, 411, 0, 4 + (tmpEff[0].frame-15)*0.05f, 35);
								im.DrawRotateRate( effectImg[25], skillEff.v3-15, 411-10, -25, 3 + (tmpEff[0].frame-15)*0.05f, 35);
								im.DrawRotateRate( effectImg[25], skillEff.v3+15, 411-10, 25, 3 + (tmpEff[0].frame-15)*0.05f, 35);
								im.DrawRotateRate( effectImg[25], skillEff.v3-35, 411-20, -45, 2 + (tmpEff[0].frame-15)*0.05f, 35);
								im.DrawRotateRate( effectImg[25], skillEff.v3+35, 411-20, 45, 2 + (tmpEff[0].frame-15)*0.05f, 35);
					
								GLES10.glColor4f(1, 1, 1, 1);
							}
							else
								tmpEff[0].kill();
							
							im.SetBlend(0);
							
							for( k=0; k<hpbarIdx; k++ )
								DrawHPBar(k, unit[ hp[k].unitdir ][ hp[k].unitidx ]);
							
							tmpEff[0].frame++;
						}
						break;
						case 52:	 //이동형 경직 필드
							im.SetBlend(3);
							// The field moves 4 px a frame from x 100 and hits enemies whose
							// check[49] is 0 until frame 160, then fades.
							skillEff.x = 100 + skillEff.frame*4;
							if( skillEff.frame<160 )
							{
								im.DrawRotateRate(skillImg[ 6+(skillEff.frame%8) ], skillEff.x, 430, 0, 4+(skillEff.frame%4)*0.1f, 34);
								
								pos1[0] = (int)skillEff.x-81;
								pos1[1] = 353;
								pos1[2] = 35;
								pos1[3] = 31;
								
								for( k=0; k<20; k++ )
									if( unit[1][k].getAlive() && unit[1][k].check[49]==0 && main.cutil.AABB(unit[1][k].region, pos1) )
									{
										unit[1][k].hitSkill( skillEff.v1, main.ud.unitLv[skillEff.v1] );
										SetSkillDmgEffect( unit[1][k].dx, unit[1][k].dy, staticValue.skill_attack_stat[3][main.ud.unitLv[skillEff.v1] * 2] );
									}
							}
							else
							{
								im.glColor4fDodge( 1.0f - 0.025f*(skillEff.frame-160) );
								im.DrawRotateRate(skillImg[ 6+(skillEff.frame%8) ], skillEff.x, 430, 0, 4+(skillEff.frame-160)*0.2f, 34);
								im.glColor4fDodge(1); 
							}
							break;
						case 53:	 //메테오
							im.SetBlend(3);
							// Meteors fall with growing speed and respawn off screen. From frame
							// 50 every enemy is hit every 10 frames, ten times in the 150-frame
							// cutscene.
							for( k=0; k<100; k++ )
							{
								im.DrawRotateRate( gameImg[5], tmpEff[k].x, tmpEff[k].y, tmpEff[k].angle, 0.5f + (0.35f*tmpEff[k].v1), 50 );
								
								tmpEff[k].x += (0.4f*(3+tmpEff[k].v1))*tmpEff[k].frame;
								tmpEff[k].y += (0.25f*(3+tmpEff[k].v1))*tmpEff[k].frame;
								tmpEff[k].frame++;
								if( tmpEff[k].x>900 || tmpEff[k].y>550 )
								{
									tmpEff[k].set(-getRand(20)*30, 100-getRand(15)*40, 35);
									tmpEff[k].v1 = getRand(5);
									tmpEff[k].v2 = getRand(5)+3;
								}
							}
							if( skillEff.frame>=50 && (skillEff.frame%10)==0 )
							{
								for( k=0; k<20; k++ )
									if( unit[1][k].getAlive() )
									{
										unit[1][k].hitSkill( skillEff.v1, main.ud.unitLv[skillEff.v1] );
										SetSkillDmgEffect( unit[1][k].dx, unit[1][k].dy, staticValue.skill_attack_stat[4][main.ud.unitLv[skillEff.v1] * 2]/10);
									}
							}
							
							break;
					default:
						break;
				}
			}
			for( k=0; k<20; k++ )
				for( j=0; j<2; j++ )
					DrawUnitPlay(j, unit[j][k]);
						
			im.SetBlend(2);
			DrawArrowHitEffect();
			im.SetBlend(0);
			
			skillEff.frame++;
			// At the end the background cache is rebuilt (mainBuff false) and our-skill reactions
			// are queued.
			if( skillEff.frame >= SKILL_MAX_FRAME[skillEff.v1-49] )
			{
				skillEff.kill();
				mainBuff = false;
				
				im.DeleteTexture( chatImg );
				
				heroTalk = true;
				heroTalkIndex = 4;
				
				for( k=0; k<100; k++ )
					tmpEff[k].kill();
				
				for( j=0; j<2; j++ )
					for( k=0; k<20; k++ )
					{
					}
			}
			else	return;
		}
		
		
		
		// The background is drawn once into LCD buffer 0 and restored each frame.
		if( !mainBuff )
		{
			im.SetViewPort();
			DrawGameBack(0, 0, 0);
			im.SaveLCD(0);
			mainBuff = true;
		}
		
		// A capture was requested; record that the viewport was switched, which the end-of-frame
		// capture below waits for.
		if( saveGameScreen )
		{
			saveGameScreen_viewPortChange = true;
			im.SetViewPort();
		}
		im.RestoreLCD(0);
		
		i=0;
		// While switching to the lose screen, the wall sinks 1.5 px per transition frame and keeps
		// shaking.
		if( miniSceneStatus==1 && nextMiniScene==2 )
		{
			i = (int) (miniSceneFrame*1.5f);
			if( !DoorEff[1].check )
				DoorEff[1].set(0, 0, 0);
		}
		DrawGameDoorYubi(i);
		
		im.SetBlend(2);
		
		CheckUnitCollision();
		
		gTmp1=0;

		// Duel prompt. It needs two living heroes holding each other's kind in vs_status, at least
		// 10 s since the last duel, and no flag yet for the pair. The flags are then set so the
		// pair is not prompted again, and the duel length is set to 8 or 6 attacks.
		if( !vsEff.check )			//이벤트 체크 부분 	
		{
			for( k=0; k<20; k++)
			{
				if( unit[0][k].getAlive() && unit[0][k].idx>=25 )
				{
					for( j=0; j<20; j++)
					{
						if( unit[1][j].getAlive() && unit[1][j].idx>=25 && unit[1][j].idx==unit[0][k].vs_status && unit[1][j].vs_status==unit[0][k].idx )
						{
							if( (System.currentTimeMillis() - ago_vs_time) >= 10000 )
							{
								
								vs_idx[0] = unit[0][k].idx;
								vs_idx[1] = unit[1][j].idx;
								if( !vs_flag[0][ vs_idx[0] - 25 ][ vs_idx[1] - 25 ] &&
										!vs_flag[1][ vs_idx[1] - 25 ][ vs_idx[0] - 25 ]  &&
										!vsEff.check )
								{
									vsEff.set( unit[0][k].dx + ((unit[1][j].dx-unit[0][k].dx)/2), unit[0][k].dy - 70, 0 );
									if( getRand(2)==0 )
										maxAttackPhase=8;
									else
										maxAttackPhase=6;
									vs_appear_frame = 0;
									vs_flag[0][ vs_idx[0] - 25 ][ vs_idx[1] - 25 ] = true;
									vs_flag[1][ vs_idx[1] - 25 ][ vs_idx[0] - 25 ] = true;
								}
							}
						}
					}
				}
			}
		}
	
		DrawGameStoneEff();
		
		DrawGameDoorHP();

		DrawGameArrowBombEff();
	
		DrawSlot(0);
		im.SetBlend(0);
		DrawGameSlotClickEffect();
		im.RestoreBlend();
		
		DrawGameCombo();
		
		DrawGameArrowEffect();
		
		im.Draw(gameImg[13], 0, 374+landOffset, 0);
		
		DrawGameUnits(unit);
		
		DrawGameEffects();
		
		DrawAttackEffect();
		
		DrawArrowHitEffect();
		
		// The prompt pulses on a 60-frame cycle and expires after 180 frames. Its rect in
		// gameTouch[4] is cleared while it is hidden.
		if( vsEff.check )
		{
			i=5;
			if( vsEff.frame<30 )
				im.DrawRate( vsImg[i], vsEff.x, vsEff.y, 1 + (vsEff.frame*0.015f), 51 );
			else
				im.DrawRate( vsImg[i], vsEff.x, vsEff.y, 1.45f - ((vsEff.frame-30)*0.015f), 51 );
			
			
			main.cutil.SetTp(gameTouch[4], vsEff.x - vsImg[i].getWidth()/2, vsEff.y - vsImg[i].getHeight()/2, vsImg[i].getWidth(), vsImg[i].getHeight());
		
			vsEff.frame++;
			if( vsEff.frame==60 )
				vsEff.frame = 0;
			vs_appear_frame++;
			
			if( vs_appear_frame >= 180 )
			{
				vsEff.kill();
				ago_vs_time = System.currentTimeMillis();
			}
		}
		else
			main.cutil.SetTp(gameTouch[4], 0.0f, 0.0f, 0.0f, 0.0f);
		
		if( doorRepairEff.check )
		{
			if( doorRepairEff.frame<30 )
				im.DrawRate(etcImg[52], 89, 305, 1 + (doorRepairEff.frame*0.015f), 51);
			else
				im.DrawRate(etcImg[52], 89, 305, 1.45f - ((doorRepairEff.frame-30)*0.015f), 51);
			
			doorRepairEff.frame++;
			if( doorRepairEff.frame==60 )
				doorRepairEff.frame = 0;
			
			main.cutil.SetTp(gameTouch[2], -1, 205, 180, 200);
		}
		else
			main.cutil.SetTp(gameTouch[2], 0.0f, 0.0f, 0.0f, 0.0f);
		
		// The reinforcement offer pulses and disappears after 300 frames.
		if( plusArmyEff.check )
		{
			if( (plusArmyEff.frame%60)<30 )
				im.DrawRate(etcImg[51], 728, 245, 1 + ((plusArmyEff.frame%60)*0.015f), 51);
			else
				im.DrawRate(etcImg[51], 728, 245, 1.45f - (((plusArmyEff.frame%60)-30)*0.015f), 51);
			
			plusArmyEff.frame++;
			if( (plusArmyEff.frame%60)==60 )
				plusArmyEff.frame = 0;
			if(plusArmyEff.frame > (60*5))
				plusArmyEff.kill();
			
			main.cutil.SetTp(gameTouch[3], 638, 145, 180, 200);
		}
		else
			main.cutil.SetTp(gameTouch[3], 0.0f, 0.0f, 0.0f, 0.0f);
		
		im.SetBlend(2);
		DrawGameArrow();
		DrawUnitNumber();
		DrawGold();
		DrawNameAndPauseButton();
		im.SetBlend(0);
		
		// Special parts and animation steps run after all units are drawn.
		for( i=0; i<20; i++ )
		{
			DrawHeroSpecialPic(unit[0][i]);
			DrawHeroSpecialPic(unit[1][i]);
			
			DrawUnitPlay(0, unit[0][i]);
			DrawUnitPlay(1, unit[1][i]);
		}
		
		im.SetBlend(1);
		DrawCloud();
		
		// Reaction talk. Regular units already talking are cut to their last frames. Combo (index
		// 6) picks one regular unit from either side, encoded as side * 100 + slot. Other events
		// pick one player unit and then one enemy unit with the mirrored index; appear and death
		// reactions are skipped 30 % of the time for each side.
		if( heroTalk )
		{
			for( j=0; j<2; j++ )
				for( i=0; i<20; i++ )
					if( unit[j][i].idx<25 )
						if( unit[j][i].talk )
							unit[j][i].talkFrame = 110;
			
			if( heroTalkIndex==6 )
			{
				unitTalkCnt=0;
				for( j=0; j<2; j++ )
					for( i=0; i<20; i++ )
						if( unit[j][i].getAlive() && unit[j][i].idx<25 )
						{
							unitTalkIndexArray[unitTalkCnt] = j*100+i;
							unitTalkCnt++;
						}
				
				if( unitTalkCnt>0 )
				{
					CommonUtil.shuffle(unitTalkIndexArray, unitTalkCnt);
					
					unitTalkCnt = staticValue.getRand(unitTalkCnt);
					unit[ unitTalkIndexArray[unitTalkCnt]/100 ][ unitTalkIndexArray[unitTalkCnt]%100 ].setTalk( textDat.UNIT_TALK[heroTalkIndex][staticValue.getRand(5)] );
				}
			}
			else
			{
				unitTalkCnt=0;
				for( i=0; i<20; i++ )
					if( unit[0][i].getAlive() && unit[0][i].idx<25 )
					{
						unitTalkIndexArray[unitTalkCnt] = i;
						unitTalkCnt++;
					}
				
				switch( heroTalkIndex )
				{
					case 0:
					case 1:
					case 2:
					case 3:
						if( getRand(100)<30 ) 
							unitTalkCnt=0;
						break;
				}
				
				if( unitTalkCnt>0 )
				{
					CommonUtil.shuffle(unitTalkIndexArray, unitTalkCnt);
					
					unitTalkCnt = staticValue.getRand(unitTalkCnt);
					unit[0][ unitTalkIndexArray[unitTalkCnt] ].setTalk( textDat.UNIT_TALK[heroTalkIndex][staticValue.getRand(5)] );
				}
				
				unitTalkCnt=0;
				for( i=0; i<20; i++ )
					if( unit[1][i].getAlive() && unit[1][i].idx<25 )
					{
						unitTalkIndexArray[unitTalkCnt] = i;
						unitTalkCnt++;
					}
				
				switch( heroTalkIndex )
				{
					case 0:
					case 1:
					case 2:
					case 3:
						if( getRand(100)<30 ) 
							unitTalkCnt=0;
						break;
				}
				
				if( unitTalkCnt>0 )
				{
					CommonUtil.shuffle(unitTalkIndexArray, unitTalkCnt);
					
					unitTalkCnt = staticValue.getRand(unitTalkCnt);
					switch( heroTalkIndex )
					{
						case 0: heroTalkIndex=1;	break;
						case 1 :heroTalkIndex=0;	break;
						case 2: heroTalkIndex=3;	break;
						case 3: heroTalkIndex=2;	break;
						case 4: heroTalkIndex=5;	break;
					}
					unit[1][ unitTalkIndexArray[unitTalkCnt] ].setTalk( textDat.UNIT_TALK[heroTalkIndex][staticValue.getRand(5)] );
				}
				
			}
			
			unitTalk = true;
			unitTalkFrame = 0;
			
			heroTalk = false;
		}
		
		// Idle chatter: 100 frames after the last talk ends, a random living unit speaks. Heroes
		// use lines by gender.
		if( !unitTalk )
		{
			if( unitTalkFrame>=100 )
			{
				unitTalkCnt=0;
				for( j=0; j<2; j++ )
					for( i=0; i<20; i++ )
						if( unit[j][i].getAlive() )
						{
							unitTalkIndexArray[unitTalkCnt] = j*100+i;
							unitTalkCnt++;
						}
				
				if( unitTalkCnt>0 )
				{
					CommonUtil.shuffle(unitTalkIndexArray, unitTalkCnt);
					
					unitTalkCnt = staticValue.getRand(unitTalkCnt);
					
					if( unit[ unitTalkIndexArray[unitTalkCnt]/100 ][ unitTalkIndexArray[unitTalkCnt]%100 ].idx>=25 )
					{
						if( staticValue.unit_female[ unit[ unitTalkIndexArray[unitTalkCnt]/100 ][ unitTalkIndexArray[unitTalkCnt]%100 ].idx - 25 ] )
							unit[ unitTalkIndexArray[unitTalkCnt]/100 ][ unitTalkIndexArray[unitTalkCnt]%100 ].setTalk( textDat.HERO_COMBAT[1][staticValue.getRand(6)] );
						else
							unit[ unitTalkIndexArray[unitTalkCnt]/100 ][ unitTalkIndexArray[unitTalkCnt]%100 ].setTalk( textDat.HERO_COMBAT[0][staticValue.getRand(6)] );
					}
					else
						unit[ unitTalkIndexArray[unitTalkCnt]/100 ][ unitTalkIndexArray[unitTalkCnt]%100 ].setTalk( textDat.UNIT_COMBAT_TALK[staticValue.getRand(13)] );
					
					unitTalk = true;
				}
				
				unitTalkFrame = 0;
			} 
			else
				unitTalkFrame++;
		} 
		
		
		
		im.SetBlend(3);
		// Play start: four rings 20 frames apart, each expanding and fading over 30 frames with a
		// sound. The effect ends after 150 frames.
		if( gamePlayStartEff.check )
		{
			if( gamePlayStartEff.frame==0 )
				main.PlaySnd(68, false);
			else if( gamePlayStartEff.frame==20 )
				main.PlaySnd(68, false);
			else if( gamePlayStartEff.frame==40 )
				main.PlaySnd(68, false);
			else if( gamePlayStartEff.frame==60 )
			{
				main.PlaySnd(68, false);
				main.PlaySnd(67, false);
			}
			
			if( gamePlayStartEff.frame<30)
			{
				im.glColor4fDodge( (float)(1-((gamePlayStartEff.frame)*0.033333335f)) );
				im.DrawRotateRate( effectImg[43], (float)WIDTH, 339, 0, (float)(gamePlayStartEff.frame*0.33f), 50 );
				im.glColor4fDodge( (float)((float)(1)) );
			}
			if( gamePlayStartEff.frame>=20 && gamePlayStartEff.frame<50)
			{
				im.glColor4fDodge( (float)(1-(((gamePlayStartEff.frame-20))*0.033333335f)) );
				im.DrawRotateRate( effectImg[43], (float)WIDTH, 339, 0, (float)((gamePlayStartEff.frame-20)*0.33f), 50 );
				im.glColor4fDodge( 1.0f );
			}
			
			if( gamePlayStartEff.frame>=40 && gamePlayStartEff.frame<70)
			{
				im.glColor4fDodge( (float)(1-(((gamePlayStartEff.frame-40))*0.033333335f)) );
				im.DrawRotateRate( effectImg[43], (float)WIDTH, 339, 0, (float)((gamePlayStartEff.frame-40)*0.33f), 50 );
				im.glColor4fDodge( 1.0f );
			}
			
			if( gamePlayStartEff.frame>=60 && gamePlayStartEff.frame<90)
			{
				im.glColor4fDodge( (float)(1-(((gamePlayStartEff.frame-60))*0.033333335f)) );
				im.DrawRotateRate( effectImg[43], (float)WIDTH, 339, 0, (float)((gamePlayStartEff.frame-60)*0.33f), 50 );
				im.glColor4fDodge( 1.0f );
			}
			
			if( gamePlayStartEff.frame>150)
				gamePlayStartEff.kill();
			
			gamePlayStartEff.frame++;
		}
		im.RestoreBlend();
	
		// End-of-frame capture, in grayscale for the lose command, followed by the pending switch
		// or command. Win and lose dim the captured frame and open their scene directly.
		if( saveGameScreen && saveGameScreen_viewPortChange )
		{
			saveGameScreen = false;
			saveGameScreen_viewPortChange = false;
			
			if( saveGameScreenNextCommand==2 || saveGameScreenNextCommand==3 )
				im.SaveLCDGray(0);
			else
				im.SaveLCD(0);
			
			im.RestoreLCD(0);
			
			if( saveGameScreenNextCommand==0 )
			{
				SetNextMiniScene( nextMiniScene );	
			}
			else
			{
				switch( saveGameScreenNextCommand )
				{
					case 2:
						im.SetColor(0, 0, 0);
						im.FillRectAlpha(0, 0, WIDTH, HEIGHT, 0.7f);
						
						gameWinEff.set(0, 0, 0);
						
						miniSceneStatus = 2;
						miniScene = nextMiniScene;
						
						return;
						
					case 3:
						im.SetColor(0, 0, 0);
						im.FillRectAlpha(0, 0, WIDTH, HEIGHT, 0.7f);
						
						gameLoseEff.set(0, 0, 0);
						
						miniSceneStatus = 2;
						miniScene = nextMiniScene;
						
						return;
						
					case 4:
						main.popupsmall.show( 4 );
						break;
						
					case 5:
						main.talk.show(5, 0, 2, GameStr[28] );
						break;
						
					case 6:
						main.talk.show(9, 1, 17, GameStr[27] );
						break;
						
					default: break;
				}
			}
		}

		im.SetColor(0, 0, 0);
		
		gg++;
		tick[0]++;
		
		// Manual/autobot switch over 20 frames. Frame 0 records the current mode in v1 and stops
		// firing, and frame 10 flips v1 so the other sprite slides back in; at the end v1 becomes
		// the mode. The offset eases to 150 and back, closing 20 % of the gap per frame.
		if(attackChangeEff.check)
		{
			if(attackChangeEff.frame == 0)
			{
				if(autoBotAttack == false)
					attackChangeEff.v1 = 0;
				else
					attackChangeEff.v1 = 1;
				
				autoBotAttack = false;
				
				touchPress = false;
				yubi_run(true, 0, 0);
			}
			
			if(attackChangeEff.frame == 10)
			{
				if(attackChangeEff.v1 == 0)
					attackChangeEff.v1 = 1;
				else
					attackChangeEff.v1 = 0;
			}
			
			if(attackChangeEff.frame < 10)
				attackChangeEff.y += 0.2f * (150 - attackChangeEff.y);
			else
				attackChangeEff.y += 0.2f * (0 - attackChangeEff.y);
			
			attackChangeEff.frame++;
			if(attackChangeEff.frame > (10*2-1))
			{
				if(attackChangeEff.v1 == 1)
					autoBotAttack = true;
				else
					autoBotAttack = false;
				
				attackChangeEff.kill();
			}
		}
		
		// Autobot fires in active play while arrows remain or are unlimited. It starts aiming when
		// the launcher is idle and releases once the aim point has passed any living enemy by
		// arrowX / 10; at arrowX 400 an enemy at dx 345 or less triggers a shot.
		if( (main.ud.autobot_infinity || main.ud.arrowNum>0) && 
			autoBotAttack && 
			miniScene==0 && miniSceneStatus==2 )
		{
			if( !touchPress )
			{
				if( yubi_state==0 )
				{
					touchPress = true;
					yubi_run(true, 1, 0);
					touchPressFrame = 0;
					arrowX = 15*6;
				}
			}
			
			if(touchPress)
			{
				autoAttackTick = 0;
				
				for( i=0; i<20; i++ )
				{
					if( unit[1][i].getAlive() )
					{
						if( ((arrowX>=800) && ((unit[1][i].dx+15)<=arrowX)) || 
							((unit[1][i].dx+15)+(arrowX/10))<=arrowX )
						{
							autoAttackTick = 100;
							break;
						}
					}
				}
							
				if( autoAttackTick==100 )
				{
					touchPress = false;
		
					for( i=0; i<30; i++ )
					{
						if( !arrow[i].check ) 
						{
							arrow[i].check = true;
							arrow[i].x = 59;
							arrow[i].y = 158;
							arrow[i].maxFrame = 20;
							
							// The shot goes from (59, 158) to (arrowX - 4, 385) in 20 steps,
							// starting at frame 3 and three steps along. arrowX 404 gives steps of
							// 17.05 and 11.35 px.
							arrow[i].mx = ((float)((float)(arrowX-4)-(float)arrow[i].x)/(float)arrow[i].maxFrame); 
							arrow[i].my = ((float)(385-(float)arrow[i].y)/(float)arrow[i].maxFrame); 
							
							arrow[i].check = true;
							arrow[i].frame = 3;
							arrow[i].x += arrow[i].mx*3;
							arrow[i].y += arrow[i].my*3;
							
							//화살 종류
							arrow[i].power = false;
							if( powerAttack )	arrow[i].power = true;
							break;
						}
					}
					
					main.PlaySnd((getRand(2)+5), false);
					yubi_run(true, 2, 0);
					
					// A limited autobot uses up arrows; at 0 the purchase popup is requested.
					if( !main.ud.autobot_infinity )
					{
						main.ud.arrowNum--;
						if(main.ud.arrowNum == 0)
							SetNextCommandWidthSaveScreen(4, 0,0,0 );
					}
				}
				
			}
		}
	
		DrawTutorialEffect();
		
		// Enemy hero introduction. The panel eases in from x 800 to 238 over 30 frames, holds,
		// eases out after frame 150 and ends after frame 180. Its name, line and portrait are
		// loaded on frame 0.
		if(generalAppearEff.check)
		{
			if(generalAppearEff.frame == 0)
			{
				im.setTextSize(23);
				im.CreateTextOutLine(appearChatImg[0], "$30"+staticValue.unit_name[generalAppearEff.v1]);
				
				im.setTextSize(19);
				im.CreateTextOutLine(appearChatImg[1], textDat.ENEMY_HERO_APPEAR[ (generalAppearEff.v1-25)*2 + generalAppearEff.v2 ]);
			
				im.LoadTexture(appearChatImg, R.raw.talk, (generalAppearEff.v1-25), 1, 2);
			
				generalAppearEff.x = 800;
				generalAppearEff.y = 102;
			}
			
			if(generalAppearEff.frame < 30)
				generalAppearEff.x += 0.2f * (238 - generalAppearEff.x);
			else if(generalAppearEff.frame > (180-30))
				generalAppearEff.x += 0.2f * (800 - generalAppearEff.x);
			else
				generalAppearEff.x = 238;
			
			im.Draw(main.map.clearImg[6], generalAppearEff.x, generalAppearEff.y, 0);
			im.Draw(appearChatImg[0], generalAppearEff.x + 88, generalAppearEff.y + 46, 0);
			im.Draw(appearChatImg[1], generalAppearEff.x + 63, generalAppearEff.y + 76, 0);
			
			im.DrawRate(appearChatImg[2], generalAppearEff.x + 472 + 100, generalAppearEff.y + 162, 0.7f, 34);
			
			if(generalAppearEff.frame > 180)
				generalAppearEff.kill();
			
			generalAppearEff.frame++;
		}
	
		if(effTouchScreen.check == true)
		{
			i=24;
			im.DrawRate( skillImg[i], effTouchScreen.x, effTouchScreen.y, (float)1.0f + (float)(0.01f*((effTouchScreen.frame%20)/2)), 51 );
		
			effTouchScreen.frame++;
		}
		
		///////////////////////VS
		if(bVsEffClick)				
		{
			// Duel prompt tapped. Both heroes must still be on the field. Their HP and SP are
			// copied into vs_unit, the copies are placed at x 100 and 700 and lifted 30 px, and
			// the duel music is loaded.
			bVsEffClick=false;
			
			vs_unitIndex[0] = searchUnitIdxbyKind(0, vs_idx[0]);
			vs_unitIndex[1] = searchUnitIdxbyKind(1, vs_idx[1]);
			
			
			if( vs_unitIndex[0]>-1 && vs_unitIndex[1]>-1 )
			{
				main.PlaySnd(24, false);
				main.StopSnd(true);
				main.LoadSnd(true, 3, 1, 0);
				
				SetNextMiniScene(4);		
				vs_frame = 0;
				vs_guage = 0;
				vs_phase = 0;
				for(i=0; i<2; i++)
				{
					vs_unit[i].UnitCreate( unit[i][ vs_unitIndex[i] ].idx, unit[i][ vs_unitIndex[i] ].dir, unit[i][ vs_unitIndex[i] ].lv );
					vs_unit[i].HP = unit[i][ vs_unitIndex[i] ].HP;
					vs_unit[i].MAXHP = unit[i][ vs_unitIndex[i] ].MAXHP;
					vs_unit[i].SP = unit[i][ vs_unitIndex[i] ].SP;
					vs_unit[i].MAXSP = unit[i][ vs_unitIndex[i] ].MAXSP;
					vs_unit[i].super_tick=0;
				}
				vs_unit[0].runAnimation(true, 7, 0);
				vs_unit[1].runAnimation(true, 7, 0);
				vs_unit[0].talk = false;
				vs_unit[0].talkIdx=-1;
				vs_unit[1].talk = false;
				vs_unit[1].talkIdx=-1;
				vs_unit[0].dx = 100;
				vs_unit[1].dx = 700;
				vs_unit[0].dy -= 30;
				vs_unit[1].dy -= 30;
			}
		}
		
		//	적 생성단계..........
		if( !BackAni[2].check && !gamePlayStartEff.check && tick[0]>60 )
		{
			tick[0] = 0;
	
			//탈출인 경우	
			if(escapeAniEff.check)	
			{
				// Escape reward: one unit per tick from createArray, the first with a line, until
				// v1 units have been created.
				for(i=0; i<20; i++)
				{
					if(unit[0][i].state == 0)
					{
						unit[0][i].UnitCreate(createArray[escapeAniEff.v2], 1, main.ud.unitLv[createArray[escapeAniEff.v2]]);
						if(createArray[escapeAniEff.v2] >= 20 && createArray[escapeAniEff.v2] <= 24)
							haveUnit[createArray[escapeAniEff.v2]] = true;
					
						if(escapeAniEff.v2 == 0)
							unit[0][i].setTalk(GameStr[29]);
							
						haveUnitNum[0]++;
						escapeAniEff.v2++;
						if(escapeAniEff.v2 == escapeAniEff.v1)
							escapeAniEff.kill();
					
						break;
					}
				}
			}
			///////////무한맵
			if( m.idx==50 )
			{
				// Map 50 allows up to 20 enemies on the field. A pending boss (kind 41) comes
				// first at bossLevel, which then rises by 5.
				if( enemyHaveNum<20 )
				{
					if(bossAppear)
					{
						for(i=0; i<20; i++)
						{
							if(unit[1][i].state == 0)
							{
								unit[1][i].UnitCreate(41, 0, bossLevel);
								bossLevel += 5;
		
								bossAppear = false;

								init_vsFlag(1, 16);
								
								haveUnitNum[1]++;
								enemyHaveNum++;
								break;
							}
						}
					}
					
					if(enemy_create_idx==0 || phase==enemy_create_time)
					{
						if( ago_appear_enemy_hero>0 )
							ago_appear_enemy_hero--;
			
						if( !appearEnemyHeroEff.check )
							if( ago_appear_enemy_hero==0 )
							{
								for(i=0; i<5; i++)
								{
									// Pattern entries pack the unit kind in the low byte and, in
									// the next byte, the delay in spawn ticks before the following
									// spawn; 0x051A is kind 26 with a delay of 5. A hero within
									// the next five entries triggers the warning sign.
									if( (enemy_create_idx+i)<20 && (MAP.LAST_MAP[ arrMapPattern[nowWaveTurn] ][enemy_create_idx+i] &0x000000ff)>=25  )
									{
										appearEnemyHeroEff.set(0, 0, 0);
										break;
									}
								}
							}
						for(i=0; i<20; i++)
						{
							if(unit[1][i].state == 0)
							{
								int tmpIdx = MAP.LAST_MAP[ arrMapPattern[nowWaveTurn] ][enemy_create_idx] &0x000000ff;
								int tmpLv = bossLevel;
								
								unit[1][i].UnitCreate( tmpIdx, 0, tmpLv);
								if( tmpIdx >= 25 )
								{
									if( staticValue.unit_female[tmpIdx-25] )
										unit[1][i].setTalk(textDat.HERO_APPEAR[1][getRand(6)]);
									else
										unit[1][i].setTalk(textDat.HERO_APPEAR[0][getRand(6)]);
						
									heroTalk = true;
									heroTalkIndex = 1;
									
									init_vsFlag( 1, tmpIdx-25 );
								}
								
								if(enemy_create_idx+1 < 20)
								{
									int tmpTime = (MAP.LAST_MAP[ arrMapPattern[nowWaveTurn] ][enemy_create_idx] >> 8) & 0x000000ff;
									enemy_create_time = (int)(phase + tmpTime);
								}
								// After a pattern's 20th entry the next pattern starts. Once more
								// than maxPatternCnt + 1 patterns have run, the cycle grows by one
								// (up to 10), the patterns are reshuffled and a boss is queued.
								if(enemy_create_idx==(20-1))
								{
									nowWaveTurn++;
									if( nowWaveTurn>maxPatternCnt )
									{
										nowWaveTurn=0;
										maxPatternCnt++;
										if( maxPatternCnt>10 )
											maxPatternCnt=10;
										
										calcMapPattern();
										
										bossAppear = true;
									}
									else
									{
										enemy_create_idx=0;
										enemy_create_time = 0;
									}
								}
								else
									enemy_create_idx++;
								
								haveUnitNum[1]++;
								enemyHaveNum++;
								break;
							}
						}
					}
					
					phase++;
				}
			}
			else if( enemy_create_idx<m.getMaxCreate() && enemyHaveNum<20 )
			{
				if(enemy_create_idx==0 || phase==enemy_create_time)
				{
					CheckAppearHero();

					for(i=0; i<20; i++)
					{
						if(unit[1][i].state == 0)
						{
							unit[1][i].UnitCreate(m.getCreateIdx(enemy_create_idx), 0, (MAP.MAP_INFO[m.idx][5]));
							if( m.getCreateIdx(enemy_create_idx)>=25 )
							{
								if( staticValue.unit_female[m.getCreateIdx(enemy_create_idx)-25] )
									unit[1][i].setTalk(textDat.HERO_APPEAR[1][getRand(6)]);
								else
									unit[1][i].setTalk(textDat.HERO_APPEAR[0][getRand(6)]);
								
								generalAppearEff.set(0, 0, 0);
				
								generalAppearEff.v1 = m.getCreateIdx(enemy_create_idx);
								generalAppearEff.v2 = getRand(2);

								heroTalk = true;
								heroTalkIndex = 1;
								
								init_vsFlag( 1, m.getCreateIdx(enemy_create_idx)-25 );
							}
							
							if(enemy_create_idx+1 < m.getMaxCreate())
								enemy_create_time = (int)(phase + m.getCreateTime(enemy_create_idx));
							
							enemy_create_idx++;
							
							haveUnitNum[1]++;
							enemyHaveNum++;
							break;
						}
					}
				}
				
				phase++;
			}
		}
		
		// In active play, a broken door loses the map. On maps below 50 the map is won once every
		// spawn has happened and none is alive.
		if( miniSceneStatus==2 && miniScene==0 )
		{
			if(door.HP==0)
			{
				if( m.idx==50 &&
					main.ud.lastMapBestScore<lastMapScore )
				{
					main.ud.lastMapBestScore = lastMapScore;
					main.SaveGame();
				}
				
				SetNextMiniScene(2);
				main.PlaySnd(64, false);
			}
			if(haveUnitNum[1] == maxUnitNum[1])
			{
				j=0;
				for( i=0; i<20; i++ )
					if( unit[1][i].getAlive() )
						j++;
				
				if( m.idx<50 && j==0 )
					SetNextMiniScene(1);
			}
		}
	
		// The ready panel slides up over 30 frames. Steps of 0.909 * (30 - frame) total about 423
		// and are capped at 405, and when the slide is done the panel's buffer is marked for
		// rebuild.
		if(BackAni[1].check)
		{
			BackAni[1].y += 0.06733333f*(30 - BackAni[1].frame)*405.0f/30.0f;
			if(BackAni[1].y > 405)
				BackAni[1].y = 405;
		
			im.Draw(gameImg[66], 0, HEIGHT-BackAni[1].y, 0);
		
			if(BackAni[1].frame < 30)
				BackAni[1].frame++;
			else
			{
				BackAni[1].kill();
				createBackBuffer = false;
			}
		}
		
		// The ready panel slides down the same way, then the play start effect begins.
		if(BackAni[2].check)
		{
			BackAni[2].y += 0.06733333f*(30 - BackAni[2].frame)*405.0f/30.0f;
			if(BackAni[2].y > 405)
				BackAni[2].y = 405;
		
			im.Draw(gameImg[66], 0, 75+BackAni[2].y, 0);
		
			if(BackAni[2].frame < 30)
				BackAni[2].frame++;
			else
			{
				BackAni[2].kill();
				gamePlayStartEff.set(0, 0, 0);
			}
		}
		
		
		/////////////미니씬 처리부분//////////////////
		if(miniSceneStatus > 0)
		{
			// Finishing switches: play waits for the panel to leave and rebuilds the slot
			// captions. Win scores and saves on the second frame before its capture, lose waits 90
			// frames while the wall sinks, and ready waits for the panel.
			if(miniSceneStatus == 1)
			{
				switch(nextMiniScene)
				{
					case 0:
						if(!BackAni[2].check)
						{
							miniSceneStatus = 2;
							miniScene = nextMiniScene;
							
							setCreateText();
						}
						break;
					case 1:
						if(miniSceneFrame > 0)
						{
							if(miniSceneFrame == 1)
							{
								main.ud.calcScore();
								
								ClearMap();
								main.SaveGame();
								SetNextCommandWidthSaveScreen(2, 0,0,0 );
								main.PlaySnd(31, false);
							}
						}
					
						break;
					case 2:
						if(miniSceneFrame > 90)
						{
							SetNextCommandWidthSaveScreen(3, 0,0,0 );
							main.PlaySnd(32, false);
						}
						break;
					case 3:
						if(!BackAni[1].check)
						{
							miniSceneStatus = 2;
							miniScene = nextMiniScene;
						}
						break;
						
					default:
					break;
				}
			}
			
			miniSceneFrame++;
		}
		
		// Deferred release: fire the aimed arrow now.
		if(touchPressReleasePreserve)
		{
			touchPressReleasePreserve=false;
			touchPress = false;

			for( i=0; i<30; i++ )
			{
				if( !arrow[i].check ) 
				{
					arrow[i].check = true;
					arrow[i].x = 59;
					arrow[i].y = 158;
					arrow[i].maxFrame = 20;
					
					arrow[i].mx = ((float)((float)(arrowX-4)-(float)arrow[i].x)/(float)arrow[i].maxFrame); 
					arrow[i].my = ((float)(385-(float)arrow[i].y)/(float)arrow[i].maxFrame); 
					
					arrow[i].check = true;
					arrow[i].frame = 3;
					arrow[i].x += arrow[i].mx*3;
					arrow[i].y += arrow[i].my*3;
					
					//화살 종류
					arrow[i].power = false;
					if( powerAttack )	arrow[i].power = true;
					
					break;
				}
			}
			
			main.PlaySnd((getRand(2)+5), false);
			yubi_run(true, 2, 0);
		}
		
	}

	/**
	 * Counts down the warning cooldown. When no warning is showing and the cooldown is 0, it
	 * starts one if any of the next five spawns is a hero.
	 */
	private void CheckAppearHero(){
		if(ago_appear_enemy_hero > 0) ago_appear_enemy_hero--;
		if(!appearEnemyHeroEff.check && ago_appear_enemy_hero==0){
			for(int i=0;i<5;i++){
				if(enemy_create_idx+i<150){
					if(m.getCreateIdx(enemy_create_idx+i)>=25){						
						appearEnemyHeroEff.set(0, 0, 0);
						return;
					}
				}
			}
		}
	}//void CheckAppearHero()	

	//터치
	public void TouchResultScene(int Act, int x, int y){
		int po = -1;		
		po = main.cutil.GetInRect(x, y, 0, 2, miniTouch);
		// A button acts on release only if it was pressed first, which a down or move marks in
		// button.
		if (Act == 1) {			
			if(po>-1 && button[po]==1){
				// Retry restores the gold from map start and resets the map on the next frame
				// through restart.
				if(po == 0) {
					main.ud.setGold(main.ud.getStartGold());
					restart = true;
					main.LoadSnd(true, 2, 1, 0);
					main.PlaySnd(57, false);
				}else if(po == 1) {					
					main.PlaySnd(68, false);
					if (miniScene == 2) { // 게임오버
						// Game over on a normal map also restores the start gold before saving.
						if(m.idx<50){
							main.ud.setGold(main.ud.getStartGold());
							main.ud.calcScore();
							main.SaveGame();
						}						
						main.NextScene(5);						
					} else {
						// Clearing the second of maps 48 and 49 starts the map screen's clear
						// sequence.
						if(!main.ud.allClear && ((m.idx == 48 && main.ud.clear[49] == 2) || (m.idx == 49 && main.ud.clear[48] == 2))){							
							main.map.sx = -800;
							main.map.sy = -480;
							main.map.dstx = 0;
							main.map.dsty = 0;
							main.map.movex = 0;
							main.map.movey = 0;
							main.map.clearEff.set(0, 0, 0);
							main.map.screenEff[1].set(0, 0, 0);
							main.map.createDescTexture=true;
							FlurryManager.send("천하통일","별갯수",""+main.ud.totalStar);
							main.NextScene(5);
						}else{
							// First clear of a map marks its hero event and shows the hero
							// description scene when MAP_INFO column 7 names one.
							if (!main.ud.hero_event[m.idx]) {
								main.ud.hero_event[m.idx] = true;
								main.SaveGame();
								if (MAP.MAP_INFO[m.idx][7] > -1) {
									main.hero_desc.index = MAP.MAP_INFO[m.idx][7];
									main.NextScene(8);
								} else {
									main.NextScene(5);
									main.map.screenEff[1].set(0, 0, 0);
									main.map.createDescTexture=true;
								}
								// 리뷰작성
								if (main.optdat[0x8] == 0) {
									switch (m.idx) {									
									case 4:
									case 12:
									case 20:
									case 27:
									case 37:
									case 45:
										main.setReview(main.MCStr[7]);
										break;
									}
								}
							} else {
								main.NextScene(5);
								main.map.screenEff[1].set(0, 0, 0);
								main.map.createDescTexture=true;
							}						
						}												
						main.SaveGame();
					}
					main.map.nextRate = 1f;
				}
			}
			initButton();
		} else if (Act == 0) {
			initButton();
			if(po>-1) button[po]=1;
		} else if (Act == 2) {
			initButton();
			if(po>-1) button[po]=1;		
		}		
	}//void TouchResultScene()

	/**
	 * First living hero slot of side dir with the given kind, or -1.
	 */
	public int searchUnitIdxbyKind(int dir,int kind){
		for(int i=0;i<20;i++){
			if(unit[dir][i].getAlive() && unit[dir][i].idx>=25){
				if(unit[dir][i].idx==kind){
					return i;	
				}				
			}
		}
		return -1;
	}
	/**
	 * Each touch down during the tug-of-war pushes the balance 22 toward the enemy and moves both
	 * heroes with it.
	 */
	public void TouchVSScene(int Act, int x, int y) {
		if (Act == 0) {//터치시에만
			if(vs_phase == 2){
				vsTouchEff.set(0, 0, 0);
				vs_guage+=22;
				vs_unit[0].dx+=22;
				vs_unit[1].dx+=22;
			}			
		}
	}
	/**
	 * Ready screen input, accepted once the panel has stopped and its buffer is built. miniTouch
	 * 0-2 switch tabs and 3 starts the map. Tapping a filled slot empties it while its icon flies
	 * back; tapping a selectable grid item flies it into the first empty, unreserved slot.
	 */
	public void TouchReadyScene(int Act, int x, int y){
		int po = -1;		
		if(!BackAni[1].check && createBackBuffer){
			po = main.cutil.GetInRect(x,y,0,4,miniTouch);
			
			if (Act == 1) {
				initButton();
			} else if (Act == 0) {
				initButton();
				if(po>-1){
					if(po>-1){
						button[po]=1;
						if (po < 3) {
							// no tab change while an icon is still flying
							for (int i = 0; i < 10; i++) {
								if (IconEff[i].check) return;
							}
							if(miniTab!=po){
								miniTab = po;
								createBackBuffer = false;
								main.PlaySnd(12, false);
							}								
						} else if (po == 3) {
							for (int i = 0; i < 10; i++) {
								if (IconEff[i].check) return;
							}
							int t_num = 0;
							for (int i = 0; i < 10; i++) {
								if (main.ud.slot[i] > -1){
									t_num++;
								}								
							}
							// Starting needs at least one filled slot. Skills begin on full
							// cooldown.
							if (t_num > 0) {								
								for (int i = 0; i < 10; i++) { 									
									if (main.ud.slot[i] >= 49 && main.ud.slot[i] <= 53) {
										main.ud.slotTick[i] = (int)(float) staticValue.skill_attack_stat[main.ud.slot[i] - 49][main.ud.unitLv[main.ud.slot[i]]*2+1];
									}	
								}								
								SetNextMiniScene(0);
								
								// Map 1 before tutorial step 5 runs the second tutorial, and
								// before step 3 the first tutorial runs.
								if (!main.ud.tutorial[5] && m.idx == 1) {
									tutorial2 = true;
									SetNextCommandWidthSaveScreen(5, 0, 0, 0);
								}		
								if (!main.ud.tutorial[3]) {
									main.ud.tutorial[2] = true;
									tutorial = true;
									effTutorial.kill();
								}
								main.SaveGame();
								if(m.idx==50){
									main.toast.init(0,"$01"+GameStr[23]+" $38Wave"+(nowWave+1)+"$01 "+GameStr[30]+":"+main.ud.lastMapBestScore);
									turnChangeEff.set(0, 0, 0);
								}
							}else {
								//유닛 선택해주세요 메세지!
								main.talk.showNormal(0, 17, GameStr[31]);
							}							
						}					
					}
					
				}
			} else if (Act == 2) {
				initButton();
			}

			int sTo = 0;
			
			po = main.cutil.GetInRect(x, y, 0, 10, slotTouch);
			// Removal reserves all slots while the remaining entries slide left in DrawSlotReady.
			if (po > -1 && Act == 0 && main.ud.slot[po] > -1) {
				if (!moveSlot) {					
					moveSlot = true;
					moveSlotIdx = po;
					moveSlotFrame = 0;
					for(int i=0;i<10;i++) main.ud.slotReady[i]=1; 
					for(int i=0;i<10;i++){						
						if (!IconEff[i].check) {
							IconEff[i].x = slotTouch[po].left+slotTouch[po].right/2;
							IconEff[i].y = slotTouch[po].top+slotTouch[po].bottom/2;
							IconEff[i].frame = 0;
							IconEff[i].maxFrame = 10;
							IconEff[i].idx = main.ud.slot[po];
							IconEff[i].category = 2;
							if(main.ud.slotKind[po]==0){
								IconEff[i].dstIdx = main.ud.slot[po];									
							}else if(main.ud.slotKind[po]==1){
								IconEff[i].dstIdx = main.ud.slot[po]-25;
							}else if(main.ud.slotKind[po]==2){
								IconEff[i].dstIdx = main.ud.slot[po]-49;
							}
							// The flight target is the item's cell in the grid for its kind;
							// dstIdx is then switched to the item kind for the return.
							IconEff[i].mx = (readySlot[IconEff[i].dstIdx].left+readySlot[IconEff[i].dstIdx].right/2 - IconEff[i].x)/ IconEff[i].maxFrame;
							IconEff[i].my = (readySlot[IconEff[i].dstIdx].top + readySlot[IconEff[i].dstIdx].bottom/2 - IconEff[i].y) / IconEff[i].maxFrame;
							IconEff[i].dstIdx = main.ud.slot[po];
							IconEff[i].check = true;
							main.PlaySnd(3, false);
							break;
						}
					}//for(i=0;i<10;i++)
					
					// The grid switches to the removed item's tab so the icon can land there.
					if(main.ud.slotKind[po]!=miniTab){
						miniTab = main.ud.slotKind[po];
						createBackBuffer = false;
					}
					main.ud.slot[po] = -1;
					main.ud.slotKind[po] = -1;

				}
			}
			switch (miniTab) {
			case 0:po = main.cutil.GetInRect(x, y, 0, 25, readySlot);break;
			case 1:po = main.cutil.GetInRect(x, y, 0, 16, readySlot);break;
			case 2:po = main.cutil.GetInRect(x, y, 0, 5, readySlot);break;
			}
			if(po>-1 && Act==0){

				int tmpIdx=0;
				if(miniTab==0) tmpIdx = po;
				else if(miniTab==1) tmpIdx = po + 25;
				else if(miniTab==2) tmpIdx = po + 49;

				

				if(main.ud.unit[tmpIdx]==3){			
					if (effTutorial.check) {						
						effTutorial.set(132 , 412 ,-50);						
						main.ud.tutorial[2] = true;
					}
					sTo = -1;
					// No placement while slots are sliding, and a reserved slot (slotReady 1)
					// counts as taken.
					if (!moveSlot) {
						for (int i = 0; i < 10; i++) {
							if (main.ud.slot[i] == -1 && main.ud.slotReady[i] == 0) {
								sTo = i;
								break;
							}
						}
					}	
					
					if (sTo > -1) {
						for(int i=0;i<10;i++){
							if (!IconEff[i].check) {
								main.ud.slotReady[sTo]=1;
								IconEff[i].x = readySlot[po].left+readySlot[po].right/2;
								IconEff[i].y = readySlot[po].top+readySlot[po].bottom/2;
								IconEff[i].frame = 0;
								IconEff[i].maxFrame = 10;
								IconEff[i].idx = tmpIdx;
								main.ud.unit[IconEff[i].idx] = 4;
								IconEff[i].idxCategory = miniTab;
								IconEff[i].category = 1;
								IconEff[i].dstIdx = sTo;
								IconEff[i].mx = (slotTouch[sTo].left+slotTouch[sTo].right/2 - IconEff[i].x)/ IconEff[i].maxFrame;
								IconEff[i].my = (slotTouch[sTo].top + slotTouch[sTo].bottom/2 - IconEff[i].y) / IconEff[i].maxFrame;
								IconEff[i].check = true;
								
								main.PlaySnd(3, false);
								break;
							}
						}
					}
				}
			}
		}
	}//void TouchReadyScene()

	/**
	 * Clears the pressed state of all 20 buttons.
	 */
	public void initButton(){
		for(int i=0;i<20;i++){
			button[i]=0;
		}
	}
	/**
	 * Entry point for touch input. Coordinates are scaled by touchRateX and touchRateY, and a
	 * second finger's down is treated as a plain down at that finger. Act follows MotionEvent: 0
	 * down, 1 up, 2 move. Input is ignored during the opening slide and while a mini scene switch
	 * is in progress.
	 */
	public void SCENE_Touch(MotionEvent event){
		int Act = event.getAction();
		int x = (int)(event.getX()*main.touchRateX);
		int y = (int)(event.getY()*main.touchRateY);

		if((Act&0xFF)==MotionEvent.ACTION_POINTER_DOWN){
			Act = MotionEvent.ACTION_DOWN;
			x = (int)(event.getX(1)*main.touchRateX);
			y = (int)(event.getY(1)*main.touchRateY);
		}

		int po=-1;

		if(BackAni[0].check) return;
		
		if(miniSceneStatus==1) return; 

		if(miniSceneStatus==2 && miniScene>0){
			switch(miniScene){
			case 1:
			case 2:TouchResultScene(Act,x,y);break;
			case 3:TouchReadyScene(Act,x,y);break;
			case 4:TouchVSScene(Act,x,y);break;
			case 6:minigame_door.Touch(Act,x,y);break;
			case 7:minigame_esc.Touch(Act,x,y);break;
			default:break;			
			}
			return;
		}

		// Down on a slot tries to build or cast. The popup names the reason for a refusal; when
		// several apply, the last one checked wins, so short of gold while already building shows
		// 13.
		if(Act==0){
			po = main.cutil.GetInRect(x,y,0,10,slotTouch);
			if(po>-1){
				if(!skillEff.check){

					if(main.ud.slot[po]==-1) return;
					int ret=0;
					ClickEff[ret].v1 = po;						
						
					long gold = staticValue.getUnitCreateGold(main.ud.slot[po],main.ud.unitLv[main.ud.slot[po]]);

					if(main.ud.slot[po]<49){
						if (haveUnit[main.ud.slot[po]]) ClickEff[ret].v1 = 12;
						if(haveUnitNum[0]>=maxUnitNum[0]) ClickEff[ret].v1 = 10;
						if(main.ud.getGold()<gold) ClickEff[ret].v1 = 11;
						if(main.ud.slotTick[po]>-1) ClickEff[ret].v1 = 13;

						// Units are paid for at once and production starts at slotTick 0; the
						// supply count rises now, before the unit appears. Heroes count 70 % of
						// their cost against the score.
						if(!haveUnit[main.ud.slot[po]] && haveUnitNum[0]<maxUnitNum[0] && main.ud.getGold()>=gold && main.ud.slotTick[po]==-1){
							haveUnitNum[0]++;
							if (main.ud.slot[po] <25) {
								// 전사
								minusScore += gold;
								main.PlaySnd(9,false);
							} else {
								// 전략
								minusScore += (long) (gold * 0.7f);
								main.PlaySnd(10,false);
							}
							main.ud.setGold(main.ud.getGold()-gold);							
							minusMoney += gold;
							main.ud.slotTick[po]=0;							
						}
					}else{

						if(main.ud.getGold()<gold) ClickEff[ret].v1 = 11;
						if(main.ud.slotTick[po]>0) ClickEff[ret].v1 = 14;
						// Skills start the cutscene and the cooldown; the gold is charged on
						// cutscene frame 15.
						if(main.ud.slotTick[po]<=0 && main.ud.getGold()>=gold){
							skillEff.set(0, 0, 0);
							skillEff.v1 = main.ud.slot[po];
							skillEff.v2 = (int) gold;
							main.ud.slotTick[po] = (int)(float) staticValue.skill_attack_stat[skillEff.v1 - 49][main.ud.unitLv[skillEff.v1]*2+1];
						}						
					}

					// The popup is centred under the slot and kept on screen.
					ClickEff[ret].x = slotTouch[po].left + slotTouch[po].right/2 - unitDescImg[ClickEff[ret].v1].getWidth()/2f;
					ClickEff[ret].y = slotTouch[po].bottom + 3;

					ClickEff[ret].check = true;
					ClickEff[ret].frame = 0;							

					if (ClickEff[ret].x - unitDescImg[ClickEff[ret].v1].getWidth()/2f < 5) {
						ClickEff[ret].x = 12;
					}

					if (ClickEff[ret].x + unitDescImg[ClickEff[ret].v1].getWidth()/2f > 800) {
						ClickEff[ret].x -= (ClickEff[ret].x + unitDescImg[ClickEff[ret].v1].getWidth()/2f) - 800 - 5;
					}												
				}																
			}else{
				// Outside the slots, the duel prompt is checked first, then the play buttons.
				if (vsEff.check && (main.cutil.GetInRect(x, y, 4, 1, gameTouch) == 4)) {
					bVsEffClick = true;
				}
				po = main.cutil.GetInRect(x,y,0,6,gameTouch);
				if(po>-1){
					switch(po){
					case 0:
						if(main.toast.check){
							main.toast.kill();
							effTouchScreen.kill();
							effTutorial.kill();								
						} 
						if(main.talk.check && (main.talk.idx == 5 || main.talk.idx == 6)){
							main.talk.hide();
						}
						tutorial2 = false;
						yubi_run(true, 0, 0);
						touchPress = false;
						main.pause.show();
						break;						
					case 2: SetNextMiniSceneWithSaveScreen(6); main.PlaySnd(11,false); doorRepairEff.kill(); break;
					case 3: SetNextMiniSceneWithSaveScreen(7); main.PlaySnd(11,false); plusArmyEff.kill(); break;
					case 5:						
						// The launcher switch needs tutorial step 5 done or map 1. With no arrows
						// and no unlimited autobot, it offers the purchase instead.
						if ((main.ud.tutorial[5] || m.idx == 1)){
							if (!autoBotAttack && !main.ud.autobot_infinity && main.ud.arrowNum == 0) {								
								SetNextCommandWidthSaveScreen(6, 0, 0, 0); 
							} else {
								attackChangeEff.set(0, 0, 0);
								main.PlaySnd(11,false);
							}								
						}						
						break;
					}
				}else{
					if(po>-1){						
						for(int i=0;i<20;i++) button[i]=0;
						button[po]=1;
						return;
					} else if (!autoBotAttack) {
						yubi_run(true, 1, 0);
						touchPress = true;
						touchPressFrame = 0;
						arrowX = 90;
						touchPressX = x;
					}						
				}
			}			
		}else{
			if(Act==2){
				po = main.cutil.GetInRect(x,y,0,9,gameTouch);
				for(int i=0;i<20;i++) button[i]=0;
				if(po>-1) button[po]=1;
				return;
			}			
			// Release fires the aimed arrow in manual mode, with the same flight set-up the
			// autobot uses.
			if(Act==1 && !autoBotAttack){
				if (touchPress) {
					touchPress = false;
					for(int i=0;i<30;i++){
						if(!arrow[i].check){
							arrow[i].check = true;
							arrow[i].x = 59;
							arrow[i].y = 158;
							arrow[i].maxFrame = 20;
							arrow[i].mx = (arrowX - 4- arrow[i].x)/ arrow[i].maxFrame;
							arrow[i].my = (385 - arrow[i].y)/ arrow[i].maxFrame;
							
							arrow[i].check = true;
							arrow[i].frame = 3;
							arrow[i].x += arrow[i].mx*3;
							arrow[i].y += arrow[i].my*3;
							arrow[i].power = false;							
							if (powerAttack) arrow[i].power = true;
							break;
						}
					}
					main.PlaySnd(5+getRand(2),false);
					yubi_run(true, 2, 0);
				}
				for(int i=0;i<20;i++) button[i]=0;
			}
		}		
	}

	/**
	 * Screen position of one part of a hero's current frame: hotspot plus part offset, with y
	 * shifted by offset_y and x mirrored around offset_x when bReverse is set (dir not 0). An
	 * out-of-range frame or part gives (0, 0). It also sets the shared animation's offset and
	 * mirroring.
	 */
	public PointF getHeroPartPos(OBJ_UNIT u,int part){

		PointF ret =null;

		if(u.frame>=unit_ani[u.idx].frame_cnt) return new PointF(0,0);
		if(part>=unit_ani[u.idx].frame[u.frame].part_cnt) return new PointF(0,0);
		unit_ani[u.idx].SetOffset(u.dx,u.dy);
		if(u.dir==0)		unit_ani[u.idx].bReverse = false;
		else				unit_ani[u.idx].bReverse = true;
		
		ret = new PointF();
		ret.x = unit_ani[u.idx].hotspot_x;
		ret.y = unit_ani[u.idx].hotspot_y;
		ret.x += unit_ani[u.idx].frame[u.frame].part[part].dx;
		ret.y += unit_ani[u.idx].frame[u.frame].part[part].dy;
		ret.y += unit_ani[u.idx].offset_y;
		if(unit_ani[u.idx].bReverse){
			ret.x = unit_ani[u.idx].offset_x - ret.x;
		}
		else
			ret.x = unit_ani[u.idx].offset_x + ret.x;

		return ret;		
	}
}

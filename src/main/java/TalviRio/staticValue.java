/*
 * Holds unit, hero and skill data as static tables, plus static helpers that turn a unit tag and a
 * level into stats, costs and star counts. Most unit tables have 42 rows, indexed by unit tag
 * 0-41, and the hero tables have 17 rows; getHeroAttrWin reaches the hero rows with tag minus 25.
 * Tags of 49 and up switch the cost and star helpers to the skill tables, offset by 49. The only
 * mutable shared state is the single Random behind getRand and the contents of the two String
 * arrays. No call order is needed.
 */
package TalviRio;

import java.util.Random;

public class staticValue {

	/**
	 * Column indexes into each unit_status row; the twelve constants 0-11 cover all twelve
	 * columns, and the private one is read only inside this class, by getUnitCreateGold.
	 */
	public static final int UNIT_ATT = 0;
	public static final int UNIT_ATT_LV = 1;
	public static final int UNIT_ATT_RAN = 2;
	public static final int UNIT_DEF = 3;
	public static final int UNIT_DEF_LV = 4;
	public static final int UNIT_HP = 5;
	public static final int UNIT_HP_LV = 6;
	public static final int UNIT_TICK_ATT = 7;
	public static final int UNIT_TICK_MOVE = 8;
	public static final int UNIT_ATT_RANGE = 9;
	public static final int UNIT_TICK_CREATE = 10;
	private static final int UNIT_CREATE_GOLD = 11;

	/**
	 * One generator shared by every getRand call. It is created without a seed, so sequences
	 * differ from run to run.
	 */
	static Random rand = new Random();

	// hero解鎖所需資金，參考值
	public static final int[] HERO_OPEN_GOLD = { 0, 0, -1000, 0, 0, 0, -1000,
			-1000, 0, -1000, 0, 0, -1000, -2000, 0, 0 };

	/**
	 * Parallel to HERO_OPEN_GOLD: same 16 slots, nonzero at the same indexes (2, 6, 7, 9, 12, 13),
	 * with index 13 holding the larger amount.
	 */
	public static final float[] Google_HERO_OPEN_GOLD = { 0, 0, -0.99f, 0, 0,
			0, -0.99f, -0.99f, 0, -0.99f, 0, 0, -0.99f, -1.99f, 0, 0 };

	/**
	 * Same 16-slot pattern as the two arrays above, with index 13 double the other nonzero slots.
	 */
	public static final int[] Lebi_HERO_OPEN_GOLD = { 0, 0, -120, 0, 0, 0,
			-120, -120, 0, -120, 0, 0, -120, -240, 0, 0 };

	/**
	 * Has 62 slots whose entries stay null until assigned; final fixes only the array reference,
	 * so its contents can still change.
	 */
	public static final String[] unit_name = new String[62];

	/**
	 * 17 entries, the same count as HERO_ATTRIBUTE and the other hero tables.
	 */
	public static final boolean[] unit_female = { false, false, false, false,
			false, false, false, false, false, false, true, false, true, false,
			false, true, false };
	// 有關hero屬性
	public static final int[] HERO_ATTRIBUTE = { 2, 1, 3, 2, 2, 1, 1, 3, 2, 1,
			3, 1, 2, 1, 2, 3, 1 };

	/**
	 * Four slots, enough to be indexed by any value in HERO_ATTRIBUTE, which holds 1 to 3; entries
	 * start null.
	 */
	public static final String[] HERO_ATTR_DESC = new String[4];

	// 有關所有主角的動畫
	public static final int[][] UNIT_FRAME_WALK_ATTACK = { { 0, 13, 14, 24, 25 }, // 雷神Cubby
			{ 0, 13, 14, 23, 24 }, // 暗黑Cubby
			{ 0, 13, 14, 23, 25 }, // 木頭Cubby
			{ 0, 13, 14, 25, 26 }, // 追走1
			{ 0, 13, 14, 30, 31 }, // 追走2
			{ 0, 13, 14, 23, 24 }, // 酸走1
			{ 0, 13, 14, 21, 22 }, // 酸走2
			{ 0, 13, 14, 26, 27 }, // 炸走1
			{ 0, 13, 14, 23, 24 }, // 炸走2
			{ 0, 13, 14, 23, 24 }, // 炸走3
			{ 0, 13, 14, 25, 26 }, // 麗走1
			{ 0, 13, 14, 32, 33 }, // 麗走2
			{ 0, 13, 14, 38, 39 }, // 麗走3
			{ 0, 13, 14, 31, 32 }, // 蘿走1
			{ 0, 13, 14, 31, 32 }, // 蘿走2
			{ 0, 13, 14, 29, 30 }, // 蘿走3
			{ 0, 13, 14, 29, 30 }, // 蘿走4
			{ 0, 13, 14, 34, 35 }, // 奈走1
			{ 0, 9, 10, 25, 26 }, // 奈走2
			{ 0, 7, 8, 33, 34 }, // 奈走3
			{ 0, 13, 14, 28, 29 }, // 成蘿走1
			{ 0, 17, 19, 47, 49 }, // 成蘿走2
			{ 0, 13, 14, 57, 58 }, // 成蘿走3
			{ 0, 13, 14, 35, 36 }, // 成蘿走4
			{ 0, 13, 14, 42, 43 }, // 成蘿走5
			{ 0, 14, 15, 32, 0 }, // 成麗走1
			{ 0, 18, 18, 36, 0 }, // 成麗走2
			{ 0, 13, 15, 28, 0 }, // 成麗走3
			{ 0, 17, 19, 34, 0 }, // 成麗走4
			{ 0, 27, 29, 67, 0 }, // 成麗走5
			{ 0, 17, 19, 37, 0 }, // 成麗走6
			{ 0, 18, 19, 37, 0 }, // 電追走1
			{ 0, 17, 18, 37, 0 }, // 電追走2
			{ 0, 17, 18, 35, 0 }, // 電酸走1
			{ 0, 17, 19, 40, 0 }, // 電酸走2
			{ 0, 17, 19, 54, 0 }, // 電酸走3
			{ 0, 17, 19, 67, 0 }, // 電炸走1
			{ 0, 17, 19, 38, 0 }, // 電炸走2
			{ 0, 27, 29, 55, 55 }, // 電奈走1
			{ 0, 17, 19, 40, 0 }, // 電奈走2
			{ 0, 17, 19, 45, 0 }, // 電奈走3
			{ 0, 24, 25, 47, 0 } };

	/**
	 * Seventeen rows of eight. In every row the third value equals how many of the last five slots
	 * are nonzero, and unused trailing slots hold 0, e.g. row 6 has count 1 and only 85 after it.
	 * Keep this match when editing a row.
	 */
	public static final int[][] HERO_SPECIAL_ATTACK = {
			{ 33, 82, 1, 59, 0, 0, 0, 0 }, // 雷神Cubby
			{ 37, 125, 5, 54, 71, 88, 105, 122 }, // 暗黑Cubby
			{ 30, 111, 3, 64, 76, 92, 0, 0 }, // 木頭Cubby
			{ 35, 100, 3, 77, 81, 82, 0, 0 }, // 金剛追
			{ 68, 143, 5, 113, 117, 123, 128, 131 }, // 洞洞追
			{ 38, 93, 4, 54, 64, 76, 83, 0 }, // 分割酸嬌
			{ 38, 100, 1, 85, 0, 0, 0, 0 }, // 飛刀A丙甲
			{ 38, 87, 5, 59, 64, 70, 76, 82 }, // 瞬移B丁甲
			{ 36, 150, 2, 102, 136, 0, 0, 0 }, // 光痕麗
			{ 41, 81, 1, 73, 0, 0, 0, 0 }, // 古代麗
			{ 55, 114, 5, 85, 92, 99, 104, 112 }, // 迅敏麗
			{ 68, 129, 4, 93, 97, 101, 119, 0 }, // 忍者寶
			{ 39, 103, 5, 58, 64, 78, 91, 97 }, // 冰裂寶
			{ 56, 122, 4, 114, 119, 121, 124, 0 }, // 火燒寶
			{ 41, 96, 5, 49, 58, 67, 76, 85 }, // 流星蘿
			{ 46, 78, 5, 58, 60, 63, 66, 70 }, // 炎獄蘿
			{ 47, 103, 4, 73, 77, 80, 83, 0 }, // 風暴蘿
	};

	// 有關所有特殊攻擊
	public static final int[][] HERO_SPECIAL_EFFECT = { { -1, -1, -1, -1, -1 }, // 雷神Cubby
			{ -1, -1, -1, 37, 50 }, // 暗黑Cubby
			{ -1, -1, -1, -1, -1 }, // 木頭Cubby
			{ 82, -1, -1, -1, -1 }, // 金剛追
			{ -1, -1, -1, -1, -1 }, // 洞洞追
			{ -1, -1, -1, 38, 53 }, // 分割酸嬌
			{ 85, -1, -1, 39, 53 }, // 飛刀A丙甲
			{ -1, -1, -1, -1, -1 }, // 瞬移B丁甲
			{ 102, 136, -1, -1, -1 }, // 光痕麗
			{ 73, -1, -1, 41, 55 }, // 古代麗
			{ -1, -1, -1, -1, -1 }, // 迅敏麗
			{ 109, -1, -1, 68, 83 }, // 忍者寶
			{ -1, -1, -1, -1, -1 }, // 冰裂寶
			{ 114, 120, 124, 56, 70 }, // 火燒寶
			{ -1, -1, -1, -1, -1 }, // 流星蘿
			{ -1, -1, -1, -1, -1 }, // 炎獄蘿
			{ 66, 72, 78, 54, 65 } // 風暴蘿
	};

	/**
	 * 42 rows parallel to unit_status. Column 0 is the divisor getUnitDisplayAtt uses, so it must
	 * stay nonzero; a row with 3 there shows a third of the level-scaled attack.
	 */
	public static final int[][] UNIT_FRAME_ATTACK = { { 1, 17, 0, 0 }, // 雷神Cubby
			{ 1, 23, 0, 0 }, // 暗黑Cubby
			{ 1, 23, 0, 0 }, // 木頭Cubby
			{ 1, 25, 0, 0 }, // 追走1
			{ 1, 30, 0, 0 }, // 追走2
			{ 1, 22, 0, 0 }, // 酸走1
			{ 1, 20, 0, 0 }, // 酸走2
			{ 3, 16, 20, 24 }, // 炸走1
			{ 1, 22, 0, 0 }, // 炸走2
			{ 1, 16, 0, 0 }, // 炸走3
			{ 1, 23, 0, 0 }, // 麗走1
			{ 2, 21, 28, 0 }, // 麗走2
			{ 3, 21, 28, 35 }, // 麗走3
			{ 1, 27, 0, 0 }, // 蘿走1
			{ 1, 28, 0, 0 }, // 蘿走2
			{ 1, 24, 0, 0 }, // 蘿走3
			{ 1, 24, 0, 0 }, // 蘿走4
			{ 11, 22, 33, 0 }, // 奈走1
			{ 1, 22, 0, 0 }, // 奈走2
			{ 1, 26, 0, 0 }, // 奈走3
			{ 14, 15, 29, 0 }, // 成蘿走1
			{ 30, 19, 49, 0 }, // 成蘿走2
			{ 30, 23, 52, 0 }, // 成蘿走3
			{ 21, 15, 36, 0 }, // 成蘿走4
			{ 1, 24, 0, 0 }, // 成蘿走5
			{ 1, 29, 0, 0 }, // 成麗走1
			{ 1, 33, 0, 0 }, // 成麗走2
			{ 1, 25, 0, 0 }, // 成麗走3
			{ 1, 30, 0, 0 }, // 成麗走4
			{ 1, 57, 0, 0 }, // 成麗走5
			{ 1, 33, 0, 0 }, // 成麗走6
			{ 1, 35, 0, 0 }, // 電追走1
			{ 1, 32, 0, 0 }, // 電追走2
			{ 1, 32, 0, 0 }, // 電酸走1
			{ 1, 37, 0, 0 }, // 電酸走2
			{ 1, 38, 0, 0 }, // 電酸走3
			{ 2, 42, 59, 0 }, // 電炸走1
			{ 1, 32, 0, 0 }, // 電炸走2
			{ 1, 50, 0, 0 }, // 電奈走1
			{ 1, 36, 0, 0 }, // 電奈走2
			{ 1, 31, 0, 0 }, // 電奈走3
			{ 1, 40, 0, 0 }
	};

	/**
	 * One row per unit tag 0-41, with columns named by the constants above. Level-scaled stats
	 * take base plus per-level times level, e.g. row 0 at level 10 gives HP 700 + 33*10 = 1030.
	 */
	public static final int[][] unit_status = {
			{ 90, 7, 7, 10, 3, 700, 33, 70, 7, 32, 350, 100 }, // 雷神Cubby
			{ 110, 8, 7, 12, 4, 800, 38, 70, 7, 30, 490, 450 }, // 暗黑Cubby
			{ 145, 10, 7, 14, 5, 900, 43, 70, 7, 32, 720, 800 }, // 木頭Cubby
			{ 130, 9, 7, 11, 3, 750, 38, 90, 7, 37, 490, 450 }, // 追走1
			{ 155, 11, 7, 12, 4, 800, 43, 100, 7, 42, 720, 800 }, // 追走2
			{ 80, 6, 5, 5, 2, 500, 27, 220, 5, 135, 400, 200 }, // 酸走1
			{ 110, 7, 5, 6, 3, 600, 32, 200, 5, 145, 550, 550 }, // 酸走2
			{ 150, 8, 5, 7, 3, 700, 37, 230, 5, 170, 780, 900 }, // 炸走1
			{ 100, 7, 5, 6, 3, 600, 30, 240, 5, 150, 550, 550 }, // 炸走2
			{ 90, 5, 5, 7, 2, 600, 28, 300, 5, 200, 780, 900 }, // 炸走3
			{ 110, 8, 7, 15, 4, 800, 33, 90, 6, 50, 450, 300 }, // 麗走1
			{ 140, 10, 7, 16, 5, 580, 38, 90, 6, 55, 600, 650 }, // 麗走2
			{ 175, 11, 7, 17, 5, 900, 33, 90, 6, 58, 830, 1000 }, // 麗走3
			{ 130, 9, 7, 16, 5, 850, 38, 105, 6, 48, 600, 650 }, // 蘿走1
			{ 160, 10, 7, 17, 5, 900, 43, 115, 6, 48, 830, 1000 }, // 蘿走2
			{ 130, 9, 10, 19, 5, 1150, 38, 100, 9, 48, 520, 500 }, // 蘿走3
			{ 155, 11, 10, 20, 6, 1250, 44, 100, 9, 55, 650, 850 }, // 蘿走4
			{ 185, 13, 10, 21, 6, 1350, 48, 120, 10, 55, 880, 1250 }, // 奈走1
			{ 145, 10, 10, 23, 6, 1200, 43, 100, 10, 55, 600, 850 }, // 奈走2
			{ 170, 12, 10, 21, 6, 1300, 48, 120, 12, 50, 750, 1250 }, // 奈走3
			{ 10, 2, 0, 10, 3, 650, 36, 600, 4, 100, 570, 1000 }, // 成蘿走1
			{ 0, 0, 0, 10, 3, 550, 30, 20, 4, 150, 700, 1000 }, // 成蘿走2
			{ 700, 30, 20, 10, 5, 1000, 40, 150, 5, 55, 920, 2000 }, // 成蘿走3
			{ 0, 0, 0, 10, 3, 550, 30, 20, 4, 55, 700, 1000 }, // 成蘿走4
			{ 10, 1, 1, 10, 3, 550, 30, 800, 4, 160, 920, 2000 }, // 成蘿走5
			{ 297, 18, 10, 20, 6, 4930, 60, 120, 6, 90, 1100, 1500 }, // 成麗走1
			{ 330, 19, 10, 25, 5, 4750, 58, 150, 5, 100, 1150, 1500 }, // 成麗走2
			{ 314, 17, 10, 27, 6, 5070, 61, 130, 7, 80, 1200, 1700 }, // 成麗走3
			{ 305, 17, 10, 27, 6, 5030, 61, 110, 7, 70, 1100, 1700 }, // 成麗走4
			{ 350, 18, 10, 26, 6, 4700, 58, 200, 5, 120, 1140, 1500 }, // 成麗走5
			{ 328, 19, 10, 25, 6, 4890, 59, 155, 5, 100, 1200, 1500 }, // 成麗走6
			{ 300, 17, 10, 24, 5, 4660, 56, 150, 6, 100, 1070, 1500 }, // 電追走1
			{ 295, 17, 10, 26, 5, 4830, 56, 115, 6, 50, 1170, 1500 }, // 電追走2
			{ 318, 17, 10, 27, 6, 4980, 60, 150, 5, 80, 1100, 1500 }, // 電酸走1
			{ 308, 17, 10, 26, 6, 4840, 59, 140, 7, 90, 1150, 1500 }, // 電酸走2
			{ 235, 15, 10, 25, 5, 4550, 56, 160, 6, 180, 1200, 1700 }, // 電酸走3
			{ 330, 18, 10, 27, 6, 5100, 60, 110, 7, 35, 1170, 1500 }, // 電炸走1
			{ 318, 17, 10, 24, 5, 4530, 56, 105, 6, 60, 1170, 1700 }, // 電炸走2
			{ 350, 20, 20, 27, 6, 5200, 63, 150, 6, 115, 1270, 2000 }, // 電奈走1
			{ 340, 17, 10, 26, 6, 4690, 57, 165, 5, 55, 1150, 1500 }, // 電奈走2
			{ 245, 16, 10, 24, 5, 4600, 56, 150, 6, 160, 1170, 1700 }, // 電奈走3
			{ 800, 30, 30, 40, 8, 20000, 100, 150, 7, 130, 1500, 10000 }, // 末世B丁
	};

	/**
	 * Eight values indexed 0-7; index 0 is zero and the rest rise.
	 */
	public static final int[] arrow_dmg = { 0, 60, 90, 130, 180, 230, 300, 400 };

	/**
	 * Indexed 0-7 like arrow_dmg, but after the zero at index 0 the values fall from 330 to 150.
	 */
	public static final int[] arrowPowerAttackCombo = { 0, 330, 300, 270, 240,
			210, 180, 150 };

	/**
	 * One {value, value} row per level 0-7 as the row comments mark, with level 0 all zero.
	 */
	public static final int[][] door_status = { { 0, 0 }, // 0等
			{ 10, 1000 }, // 1等
			{ 20, 2000 }, // 2,等
			{ 50, 4000 }, // 3,等
			{ 70, 8000 }, // 4,等
			{ 100, 13000 }, // 5,等
			{ 150, 20000 }, // 6,等
			{ 200, 30000 }
	// 7,等
	};

	// 有關 兵卒資料
	private static final int[][] unit_create_fomula = { { 10, 100 }, // 0
			{ 10, 150 }, // 1
			{ 10, 200 }, // 2
			{ 10, 150 }, // 3
			{ 10, 200 }, // 4
			{ 10, 100 }, // 5
			{ 10, 150 }, // 6
			{ 10, 200 }, // 7
			{ 10, 150 }, // 8
			{ 10, 200 }, // 9
			{ 10, 100 }, // 10
			{ 10, 150 }, // 11
			{ 10, 200 }, // 12
			{ 10, 150 }, // 13
			{ 10, 200 }, // 14
			{ 10, 100 }, // 15
			{ 10, 150 }, // 16
			{ 10, 200 }, // 17
			{ 10, 150 }, // 18
			{ 10, 200 }, // 19
			{ 10, 100 }, // 20
			{ 10, 150 }, // 21
			{ 10, 200 }, // 22
			{ 10, 150 }, // 23
			{ 10, 200 }, // 24
			{ 1, 50 }, // 25
			{ 1, 50 }, // 26
			{ 1, 70 }, // 27
			{ 1, 70 }, // 28
			{ 1, 50 }, // 29
			{ 1, 50 }, // 30
			{ 1, 50 }, // 31
			{ 1, 50 }, // 32
			{ 1, 50 }, // 33
			{ 1, 50 }, // 34
			{ 1, 70 }, // 35
			{ 1, 50 }, // 36
			{ 1, 50 }, // 37
			{ 1, 100 }, // 38
			{ 1, 50 }, // 39
			{ 1, 70 }, // 40
			{ 1, 150 } // 41
	};

	// 星數(1-30等, 31-60等, 61等以上), 升級基本資金, 升級遞增資金
	private static final int[][] unit_upgrade_table = { { 0, 25, 50, 600, 100 }, // 0
			{ 25, 45, 75, 1200, 120 }, // 1
			{ 50, 65, 100, 1800, 150 }, // 2
			{ 25, 45, 75, 1200, 120 }, // 3
			{ 50, 65, 100, 1800, 150 }, // 4
			{ 4, 28, 53, 700, 100 }, // 5
			{ 28, 48, 78, 1400, 120 }, // 6
			{ 53, 68, 103, 2100, 150 }, // 7
			{ 28, 48, 78, 1400, 120 }, // 8
			{ 53, 68, 103, 2100, 150 }, // 9
			{ 8, 31, 56, 800, 100 }, // 10
			{ 31, 51, 81, 1600, 120 }, // 11
			{ 56, 71, 106, 2400, 150 }, // 12
			{ 31, 51, 81, 1600, 120 }, // 13
			{ 56, 71, 106, 2400, 150 }, // 14
			{ 12, 34, 59, 1000, 100 }, // 15
			{ 34, 54, 84, 2000, 120 }, // 16
			{ 59, 74, 109, 3000, 150 }, // 17
			{ 34, 54, 84, 2000, 120 }, // 18
			{ 59, 74, 109, 3000, 150 }, // 19
			{ 19, 40, 64, 1500, 100 }, // 20
			{ 37, 57, 87, 3000, 120 }, // 21
			{ 62, 77, 112, 4500, 150 }, // 22
			{ 37, 57, 87, 3000, 120 }, // 23
			{ 62, 77, 112, 4500, 150 }, // 24
			{ 20, 50, 100, 3000, 100 }, // 25
			{ 22, 52, 102, 3000, 100 }, // 26
			{ 0, 40, 90, 4000, 120 }, // 27
			{ 24, 54, 104, 4000, 120 }, // 28
			{ 32, 62, 112, 3000, 100 }, // 29
			{ 34, 64, 114, 3000, 100 }, // 30
			{ 0, 45, 95, 3000, 100 }, // 31
			{ 0, 42, 92, 3000, 100 }, // 32
			{ 36, 66, 96, 3000, 100 }, // 33
			{ 0, 47, 97, 3000, 100 }, // 34
			{ 40, 60, 110, 4000, 120 }, // 35
			{ 26, 56, 106, 3000, 100 }, // 36
			{ 0, 43, 93, 4000, 120 }, // 37
			{ 0, 50, 100, 5000, 140 }, // 38
			{ 28, 58, 108, 3000, 100 }, // 39
			{ 43, 63, 113, 4000, 120 } // 40
	};

	public static final int[] height_bow_22 = { 13, 15, 17, 17, 17, 14, 10, 7 };

	// 記錄hero在地圖上HPbar高度的偏移, 由於sprite是不定高的, 所以只能用數值去捉位置
	public static final int[] offset_hpbar = { 59, 59, 59, 59, 63, 59, 64, 59,
			59, 59, 59, 63, 66, 59, 59, 74, 74, 74, 74, 74, 59, 59, 68, 59, 62,
			122, 117, 120, 160, 145, 129, 109, 133, 131, 141, 108, 135, 110,
			153, 119, 112, 153 };

	/**
	 * skill_create_rate, skill_supply and skill_gold_rate all use indexes 0-7 with 0 at index 0;
	 * this one falls from 100 to 20 while skill_gold_rate rises from 100 to 200.
	 */
	public static final int[] skill_create_rate = { 0, 100, 90, 80, 70, 55, 40,
			20 };

	public static final int[] skill_supply = { 0, 7, 9, 11, 13, 16, 18, 20 };

	public static final int[] skill_gold_rate = { 0, 100, 110, 120, 140, 160,
			180, 200 };

	/**
	 * 22 entries, the same length as each skill_attack_stat row.
	 */
	public static final int[] skill_heal_cnt = { 0, 0, 1, 2, 1, 2, 2, 3, 2, 3,
			2, 3, 3, 4, 3, 4, 3, 4, 4, 5, 5, 6 };

	/**
	 * In every row the second value is the negative of the fourth and the first is less than the
	 * third, so each span is symmetric about zero on the second axis.
	 */
	public static final int[][] HERO_SPECIAL_REGION = {
			{ 0, -10, 181, 10 }, // 雷神Cubby
			{ -100, -10, 200, 10 }, // 暗黑Cubby
			{ 0, -60, 170, 60 }, // 木頭Cubby
			{ 190, -30, 390, 30 }, // 金剛追
			{ -70, -10, 120, 10 }, // 洞洞追
			{ -100, -10, 200, 10 }, // 分割酸嬌
			{ 0, -10, 165, 10 }, // 飛刀A丙甲
			{ -125, -10, 150, 10 }, // 瞬移B丁甲
			{ 0, -10, 163, 10 }, // 光痕麗
			{ 0, -10, 165, 10 }, // 古代麗
			{ -50, -10, 100, 10 }, // 迅敏麗
			{ -50, -10, 100, 10 }, // 忍者寶
			{ -125, -10, 150, 10 }, // 冰裂寶
			{ -200, -10, 225, 10 }, // 火燒寶
			{ -120, -10, 240, 10 }, // 流星蘿
			{ 0, -10, 220, 10 }, // 炎獄蘿
			{ 0, -10, 250, 10 } // 風暴蘿
	};

	// 與HERO_SPECIAL_REGION同步
	public static final int[][] hero_special_pic = { { 0, 0 }, // 雷神Cubby
			{ 0, 0 }, // 暗黑Cubby
			{ 7, 0 }, // 木頭Cubby
			{ 0, 0 }, // 金剛追
			{ 8, 0 }, // 洞洞追
			{ 6, 0 }, // 分割酸嬌
			{ 7, 8 }, // 飛刀A丙甲
			{ 7, 0 }, // 瞬移B丁甲
			{ 6, 0 }, // 光痕麗
			{ 0, 0 }, // 古代麗
			{ 9, 10 }, // 迅敏麗
			{ 0, 0 }, // 忍者寶
			{ 8, 0 }, // 冰裂寶
			{ 7, 8 }, // 火燒寶
			{ 0, 0 }, // 流星蘿
			{ 9, 11 }, // 炎獄蘿
			{ 8, 0 } // 風暴蘿
	};

	/**
	 * 50 entries, with -1 where there is no value. Values repeat (8 appears four times), so
	 * several indexes can lead to the same entry.
	 */
	public static final int[] MAP_CHAT_EVENT = { -1, 1, -1, 0, 2, 1, 17, -1,
			17, 11, -1, 5, 10, -1, -1, -1, 3, -1, 14, 8, -1, 12, -1, -1, -1,
			-1, -1, -1, 9, -1, 4, -1, -1, -1, -1, 7, -1, -1, 15, 8, -1, 1, 3,
			13, -1, 2, -1, 6, 8, 3 };

	/**
	 * Seventeen two-value rows in the same hero order as the other hero tables; the last,
	 * uncommented row is index 16.
	 */
	public static final int[][] HERO_ETC_DATA = {
			{ 200, 3240 }, // 雷神Cubby
			{ 400, 3000 }, // 暗黑Cubby
			{ 300, 3140 }, // 木頭Cubby
			{ 300, 2880 }, // 金剛追
			{ 400, 2940 }, // 洞洞追
			{ 330, 2970 }, // 分割酸嬌
			{ 150, 3330 }, // 飛刀A丙甲
			{ 400, 2820 }, // 瞬移B丁甲
			{ 250, 3060 }, // 光痕麗
			{ 200, 3100 }, // 古代麗
			{ 400, 3350 }, // 迅敏麗
			{ 330, 2910 }, // 忍者寶
			{ 400, 2900 }, // 冰裂寶
			{ 400, 3280 }, // 火燒寶
			{ 400, 3400 }, // 流星蘿
			{ 400, 3320 }, // 炎獄蘿
			{ 500, 2000 }
	};

	/**
	 * Forty two-value steps, starting from {0, 0}.
	 */
	public static final int[][] TONADO_ANIMATION = { { 0, 0 }, { 26, 6 },
			{ 21, 13 }, { -12, 14 }, { -33, 11 }, { 3, 18 }, { 27, 6 },
			{ 28, 3 }, { 26, 2 }, { 22, 9 }, { -18, 19 }, { -25, 12 },
			{ -25, 11 }, { -26, 9 }, { -23, 12 }, { 1, 18 }, { 28, 3 },
			{ 27, -1 }, { 27, -2 }, { 27, -3 }, { 27, -4 }, { 27, -3 },
			{ 25, 1 }, { 23, 11 }, { 1, 26 }, { -14, 24 }, { -17, 21 },
			{ -20, 19 }, { -21, 18 }, { -22, 17 }, { -22, 16 }, { -22, 15 },
			{ -23, 15 }, { -23, 15 }, { -24, 13 }, { -24, 14 }, { -24, 13 },
			{ -24, 13 }, { -24, 12 }, { -24, 12 } };

	// 用來取得,被打雜魚Unit的hp
	public static int getUnitHP(int unit_tag, int lv)
	// 動態HP
	{
		// Linear in level: for tag 5 at level 4, 500 + 27*4 = 608. The tag must be 0-41 to hit a
		// unit_status row.
		return unit_status[unit_tag][UNIT_HP] + unit_status[unit_tag][UNIT_HP_LV]
				* lv;
	}

	/**
	 * Splits the level-scaled attack by the UNIT_FRAME_ATTACK divisor, so rows with 1 there show
	 * the full value.
	 */
	public static int getUnitDisplayAtt(int idx, int lv) {

		// Integer division truncates: tag 7 at level 10 gives (150 + 8*10) / 3 = 76, and tag 20 at
		// level 0 gives 10 / 14 = 0.
		return getUnitATT(idx, lv) / UNIT_FRAME_ATTACK[idx][0];
	}

	public static int getUnitATT(int idx, int lv)
	// 動態攻力
	{
		// For tag 0 at level 10, 90 + 7*10 = 160. getUnitDisplayAtt builds on this value.
		return unit_status[idx][UNIT_ATT] + unit_status[idx][UNIT_ATT_LV] * lv;
	}

	public static int getUnitDEF(int idx, int lv)
	// 動態防力
	{
		// For tag 3 at level 2, 11 + 3*2 = 17.
		return unit_status[idx][UNIT_DEF] + unit_status[idx][UNIT_DEF_LV] * lv;
	}

	public static int getUnitSpeed(int idx) {
		// Returns the raw UNIT_TICK_MOVE column with no level scaling.
		return unit_status[idx][UNIT_TICK_MOVE];
	}

	public static int getRand(int t) {
		// Random.nextInt throws on a bound of zero or less, so this guard returns 0 instead.
		// Otherwise the result lies in 0 to t-1.
		if (t <= 0)
			return 0;
		else
			return rand.nextInt(t);
	}

	public static int getUnitCreateGold(int unit_tag, int lv) {
		// Tags below 49 add a step to the base cost from UNIT_CREATE_GOLD: floor(lv / divisor)
		// times increment, using unit_create_fomula. Rows 0-24 step every 10 levels, e.g. tag 1 at
		// level 25 gives 450 + 2*150 = 750. Rows 25-41 have divisor 1, so they rise every level:
		// tag 25 at level 5 gives 1500 + 5*50 = 1750. Tags 49 and up read active_skill_gold
		// directly, with lv as the column.
		if (unit_tag < 49) {
			return unit_status[unit_tag][UNIT_CREATE_GOLD]
					+ (lv / unit_create_fomula[unit_tag][0])
					* unit_create_fomula[unit_tag][1];
		} else
			return active_skill_gold[unit_tag - 49][lv];
	}

	public static int getStar(int unit_tag, int lv) {
		// Skill tags 49 and up read skill_star row tag-49 at column lv, so lv must stay within
		// that row's 10 entries.
		if (unit_tag >= 49)
			return skill_star[unit_tag - 49][lv];
		else {
			// The band boundaries are inclusive at 30 and 60: level 30 reads column 0 and level 31
			// reads column 1. For example, tag 5 at level 40 gives 28.
			if (lv < 31)
				return unit_upgrade_table[unit_tag][0];
			else if (lv < 61)
				return unit_upgrade_table[unit_tag][1];
			else
				return unit_upgrade_table[unit_tag][2];
		}
	}

	public static long getUnitUpgradeGold(int unit_tag, int lv) {
		// Level 99 returns 0 before any table lookup, whatever the tag.
		if (lv == 99)
			return 0;

		// Tags below 24 rise in steps of 10 levels, e.g. tag 0 at level 35 gives 600 + 3*100 =
		// 900. Tags 25 and up rise every level: tag 25 at level 35 gives 3000 + 100*35 = 6500. The
		// arithmetic runs in int and is only then widened to long.
		if (unit_tag < 25) {
			return (unit_upgrade_table[unit_tag][3] + ((lv / 10) * unit_upgrade_table[unit_tag][4]));
		} else
			return unit_upgrade_table[unit_tag][3]
					+ (unit_upgrade_table[unit_tag][4] * lv);

	}

	public static long getUnitAppearGold(int unit_tag) {
		// Equals getUnitUpgradeGold at level 0 for every tag, since both formulas reduce to column
		// 3 there.
		return unit_upgrade_table[unit_tag][3];
	}

	// 屬性相剋: 屬性1勝屬性3, 其餘屬性值較大者勝
	public static boolean getHeroAttrWin(int defenseIdx, int attackIdx) {
		// Uses tags minus 25, so both tags must be 25-41. Equal attributes never win. As traced,
		// attacker 1 wins only against 3, attacker 2 wins against 1, and attacker 3 wins against 1
		// and 2, because 3 > 1 also passes the second branch. For example, attacker tag 25
		// (attribute 2) against defender 26 (attribute 1) returns true.
		boolean win = false;
		if (HERO_ATTRIBUTE[defenseIdx - 25] != HERO_ATTRIBUTE[attackIdx - 25]) {
			if (HERO_ATTRIBUTE[attackIdx - 25] == 1) {
				if (HERO_ATTRIBUTE[defenseIdx - 25] == 3)
					win = true;
			} else if (HERO_ATTRIBUTE[attackIdx - 25] > HERO_ATTRIBUTE[defenseIdx - 25]) {
				win = true;
			}
		}
		return win;
	}

	/**
	 * Each row has 22 values. After the leading zeros, the even-index entries rise and the
	 * odd-index entries fall, e.g. row 0 goes 500 to 3000 and 5000 to 1900.
	 */
	public static final int[][] skill_attack_stat = { { 0, 0, 500, 5000, 700, 4700,
			900, 4400, 1100, 4100, 1300, 3800, 1500, 3500, 1800, 3200, 2100,
			2900, 2400, 2100, 3000, 1900 }, // 雷神

			{ 0, 0, 3000, 6500, 3700, 6100, 4400, 5700, 5100, 5300, 5800, 4900,
					6500, 4500, 7200, 4100, 7900, 3700, 8600, 2800, 10000, 2400 }, // 黑麗

			{ 0, 0, 400, 7500, 800, 7100, 1200, 6700, 1600, 6300, 2000, 5900,
					2400, 5500, 2800, 5100, 3200, 4600, 3600, 3600, 4400, 3000 }, // 蘿

			{ 0, 0, 100, 8000, 300, 7600, 500, 7200, 700, 6800, 900, 6400, 1100,
					6000, 1300, 5600, 1500, 5100, 1700, 4100, 2000, 3500 }, // 龜

			{ 0, 0, 1500, 9000, 2200, 8600, 2900, 8200, 3600, 7800, 4300, 7400,
					5000, 7000, 5700, 6500, 6400, 6000, 7100, 5000, 8000, 4500 } // 女

	};

	/**
	 * getStar reaches this table with tag minus 49, so its ten rows cover tags 49-58 and lv 0-9.
	 * In rows 5-9, every slot past index 6 is 0.
	 */
	private static final int[][] skill_star = {
			{ 15, 25, 35, 45, 55, 65, 75, 85, 95, 105 }, // 初療
			{ 19, 29, 39, 49, 59, 69, 79, 89, 99, 109 }, // 爆核
			{ 23, 33, 43, 53, 63, 73, 83, 93, 103, 113 }, // 初炮
			{ 27, 37, 47, 57, 67, 77, 87, 97, 107, 117 }, // 初魔
			{ 31, 41, 51, 61, 71, 81, 91, 101, 111, 121 }, // 初球
			{ 0, 10, 25, 40, 55, 70, 85, 0, 0, 0 }, // 雷神
			{ 0, 17, 34, 51, 68, 85, 102, 0, 0, 0 }, // 暗黑麗
			{ 0, 20, 40, 60, 80, 100, 120, 0, 0, 0 }, // 蘿
			{ 0, 12, 28, 44, 60, 76, 92, 0, 0, 0 }, // 龜
			{ 0, 19, 38, 57, 76, 95, 114, 0, 0, 0 } // 女
	};

	/**
	 * Thirteen rows: the first five hold ten rising amounts each, the next five have zeros past
	 * index 6, and the last three have only two entries.
	 */
	public static final int[][] skill_gold = {
			{ 10000, 20000, 30000, 40000, 50000, 70000, 100000, 150000,
					200000, 300000 }, // 初療
			{ 20000, 30000, 40000, 50000, 70000, 100000, 150000, 200000,
					300000, 500000 }, // 爆核
			{ 30000, 40000, 50000, 70000, 100000, 150000, 200000, 300000,
					700000, 900000 }, // 初炮
			{ 40000, 50000, 70000, 100000, 150000, 200000, 300000, 700000,
					900000, 1100000 }, // 初魔
			{ 50000, 70000, 100000, 150000, 200000, 300000, 700000, 900000,
					1100000, 1300000 }, // 初球
			{ 0, 5000, 55000, 115000, 185000, 335000, 535000, 0, 0, 0 }, // 雷神
			{ 0, 20000, 70000, 130000, 200000, 350000, 550000, 0, 0, 0 }, // 暗黑麗
			{ 0, 10000, 60000, 120000, 190000, 340000, 540000, 0, 0, 0 }, // 蘿
			{ 0, 25000, 75000, 135000, 205000, 355000, 555000, 0, 0, 0 }, // 龜
			{ 0, 30000, 80000, 140000, 210000, 360000, 560000, 0, 0, 0 }, // 女

			{ 0, 1000 }, // 加農
			{ 0, 3000 }, // 奧瑟斯
			{ 0, 10000 } // 聖驢

	};

	/**
	 * getUnitCreateGold reads this table for tags 49-53, with lv as the column 0-10. Index 0 is
	 * zero in each row, and the last step in each row is 1000 rather than 500.
	 */
	public static final int[][] active_skill_gold = { { 0, 1000, 1500, 2000, 2500,
			3000, 3500, 4000, 4500, 5000, 6000 }, { 0, 2000, 2500, 3000, 3500,
			4000, 4500, 5000, 5500, 6000, 7000 }, { 0, 2500, 3000, 3500, 4000,
			4500, 5000, 5500, 6000, 6500, 7500 }, { 0, 3000, 3500, 4000, 4500,
			5000, 5500, 6000, 6500, 7000, 8000 }, { 0, 4000, 4500, 5000, 5500,
			6000, 6500, 7000, 7500, 8000, 9000 } };

}

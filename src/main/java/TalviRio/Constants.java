/*
 * Defines integer ids shared across the game, grouped into ranges: unit types 0 to 24, heroes 25
 * to 41, skills 49 to 58 and three AUTOBOT ids 59 to 61, plus slot states and chat indexes
 * numbered separately from zero. Each *_0 constant has the same value as the first id of its
 * range, so an id minus that base gives a zero-based offset within its group.
 */
package TalviRio;

public class Constants {
	public static final boolean CHEAT = true;

	/**
	 * Equals the count of named heroes from H_KWANWOO (25) to H_CHOSUN (40); H_BOSS at 41 lies
	 * past them.
	 */
	public static final int NOW_HERO_COUNT = 16;

	public static final int KIND_SOLDIER = 0;
	public static final int KIND_HERO = 1;
	public static final int KIND_SKILL = 2;

	public static final int MAX_SLOT_INDEX = 20;

	/**
	 * Slot states run from UNIT_SLOT_NULL at 0 to UNIT_SLOT_EQUIP at 4.
	 */
	public static final int UNIT_SLOT_NULL = 0;
	public static final int UNIT_SLOT_APPEAR = 1;
	public static final int UNIT_SLOT_EXIST = 2;
	public static final int UNIT_SLOT_USE = 3;
	public static final int UNIT_SLOT_EQUIP = 4;

	/**
	 * Units come in five families of five ids: a base id, then the _1, _11, _2 and _22 variants,
	 * so family f starts at f*5; for example UNIT_BOW_2 is 5+3 = 8.
	 */
	public static final int UNIT_0 = 0;
	public static final int UNIT_SWORD = 0;
	public static final int UNIT_SWORD_1 = 1;
	public static final int UNIT_SWORD_11 = 2;
	public static final int UNIT_SWORD_2 = 3;
	public static final int UNIT_SWORD_22 = 4;
	public static final int UNIT_BOW = 5;
	public static final int UNIT_BOW_1 = 6;
	public static final int UNIT_BOW_11 = 7;
	public static final int UNIT_BOW_2 = 8;
	public static final int UNIT_BOW_22 = 9;
	public static final int UNIT_SPEAR = 10;
	public static final int UNIT_SPEAR_1 = 11;
	public static final int UNIT_SPEAR_11 = 12;
	public static final int UNIT_SPEAR_2 = 13;
	public static final int UNIT_SPEAR_22 = 14;
	public static final int UNIT_HORSE = 15;
	public static final int UNIT_HORSE_1 = 16;
	public static final int UNIT_HORSE_11 = 17;
	public static final int UNIT_HORSE_2 = 18;
	public static final int UNIT_HORSE_22 = 19;
	public static final int UNIT_MAGIC = 20;
	public static final int UNIT_MAGIC_1 = 21;
	public static final int UNIT_MAGIC_11 = 22;
	public static final int UNIT_MAGIC_2 = 23;
	public static final int UNIT_MAGIC_22 = 24;

	public static final int HERO_0 = 25;
	public static final int H_KWANWOO = 25;
	public static final int H_JANGBI = 26;
	public static final int H_JOWOON = 27;
	public static final int H_JOJO = 28;
	public static final int H_HEOJEO = 29;
	public static final int H_JUNWI = 30;
	public static final int H_HAHOODON = 31;
	public static final int H_SAMAUI = 32;
	public static final int H_SONKWON = 33;
	public static final int H_JUWU = 34;
	public static final int H_SONSANGHYANG = 35;
	public static final int H_GAMNYUNG = 36;
	public static final int H_SOKYO = 37;
	public static final int H_YUPO = 38;
	public static final int H_DONGTAK = 39;
	public static final int H_CHOSUN = 40;
	public static final int H_BOSS = 41;

	/**
	 * Chat indexes 0 to 15 follow the same order as H_KWANWOO to H_CHOSUN, so a hero id minus 25
	 * gives its chat index; YUBI and JEGAL at 16 and 17 have no matching hero id here.
	 */
	public static final int CHAT_KWANWOO = 0;
	public static final int CHAT_JANGBI = 1;
	public static final int CHAT_JOWOON = 2;
	public static final int CHAT_JOJO = 3;
	public static final int CHAT_HEOJEO = 4;
	public static final int CHAT_JUNWI = 5;
	public static final int CHAT_HAHOODON = 6;
	public static final int CHAT_SAMAUI = 7;
	public static final int CHAT_SONKWON = 8;
	public static final int CHAT_JUWU = 9;
	public static final int CHAT_SONSANGHYANG = 10;
	public static final int CHAT_GAMNYUNG = 11;
	public static final int CHAT_SOKYO = 12;
	public static final int CHAT_YUPO = 13;
	public static final int CHAT_DONGTAK = 14;
	public static final int CHAT_CHOSUN = 15;
	public static final int CHAT_YUBI = 16;
	public static final int CHAT_JEGAL = 17;

	/**
	 * Ids 42 to 48 are not defined here; skills resume at 49 with five A_ ids followed by five P_
	 * ids.
	 */
	public static final int SKILL_0 = 49;
	public static final int SKILL_A_HEALING = 49;
	public static final int SKILL_A_LIGHTING = 50;
	public static final int SKILL_A_FIRE = 51;
	public static final int SKILL_A_TONADO = 52;
	public static final int SKILL_A_ARROW = 53;
	public static final int SKILL_P_DOOR = 54;
	public static final int SKILL_P_ARROW = 55;
	public static final int SKILL_P_CREATE = 56;
	public static final int SKILL_P_SUPPLY = 57;
	public static final int SKILL_P_GOLD = 58;

	public static final int AUTOBOT_1 = 59;
	public static final int AUTOBOT_2 = 60;
	public static final int AUTOBOT_S = 61;

	/**
	 * Set to 20, four more than NOW_HERO_COUNT.
	 */
	public static final int TOTAL_HERO_COUNT = 20;
}

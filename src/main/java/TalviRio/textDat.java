/*
 * Holds dialogue text in static fixed-size String arrays, grouped into versus, purchase, combat,
 * unit and map-chat sets. The array references are final, but their elements can still be
 * assigned; the class itself assigns none, so every element starts as null.
 */
package TalviRio;

// 대화문 관련 Class

public class textDat {

	// 대결 대화
	public final static String[] VS_HELLO = new String[17]; 
	public final static String[] VS_ATTACK = new String[6];  
	public final static String[] VS_HIT = new String[6];  
	public final static String[] VS_DODGE = new String[6]; 
	public final static String[] VS_SPECIAL_ATTACK = new String[6];
	public final static String[] VS_SAMEHERO = new String[6];
	public final static String[] VS_DRAW = new String[6];
	public final static String[] VS_WIN = new String[6];
		
	// 구매 관련 대화
	public final static String[] HERO_PURCHASE = new String[16]; 
	public final static String[] HERO_DESC = new String[18];
	public final static String[] UNIT_PURCHASE = new String[25];
	public final static String[] SKILL_PURCHASE = new String[5];
	
	public final static String[] UNIT_DESC = new String[62];
		
	// 전투 대화
	public final static String[] UNIT_COMBAT_TALK = new String[13];
	/**
	 * Two rows of six entries, so valid indexes are [0..1][0..5].
	 */
	public final static String[][] HERO_COMBAT = new String[2][6];
	public final static String[][] HERO_APPEAR = new String[2][6];
	public final static String[] ENEMY_HERO_APPEAR = new String[32];
		
	// 유닛 대화
	public final static String[][] UNIT_TALK = new String[8][5];
	
	/**
	 * Fifty entries, indexes 0 to 49.
	 */
	public final static String[] MAP_CHAT_EVENT = new String[50];
	

}

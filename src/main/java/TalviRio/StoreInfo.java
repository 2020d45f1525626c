/*
 * Holds one table per store field for the 21 cash items, all indexed alike, and builds a carrier's
 * app id and an item's product id from them: carrier 40965 takes the Google ids, and any other
 * carrier gets zero-padded numbers.
 */
package TalviRio;

/**
 * Store data of the 21 cash items, indexed like CacheShop.select_item (0-4 and 20 gold, 5-16 heroes
 * and packs, 17-18 arrows, 19 autobot). Ids and prices are placeholders except the google global
 * product ids, which are the activity's own.
 */
public class StoreInfo {
	private static final String GOOGLE_APPID = "com.daldavel.threekingdomdefense2.normal.freefull.google.global.android.common";

	private static final String[] Google_PID = { "gold20000", "gold70000", "gold150000",
			"gold500000", "gold1000000", "hero27", "pack0", "hero31", "hero32", "pack1", "hero34",
			"hero37", "pack2", "hero38", "pack3", "allsoldier", "allhero", "arrow1000", "arrow3000",
			"autobot", "gold2500000" };

	public static final String[] Lebi_PID = new String[21];
	public static final String[] China_Lebi_PID = new String[21];

	static {
		// Fills both id tables once, when the class loads, so index 7 becomes "lebi7" and
		// "cnlebi7".
		for (int i = 0; i < 21; i++) {
			Lebi_PID[i] = "lebi" + i;
			China_Lebi_PID[i] = "cnlebi" + i;
		}
	}

	public static final String[] Product_NAME = { "Gold 10000", "Gold 70000", "Gold 150000",
			"Gold 500000", "Gold 1000000", "Hero", "Hero Pack 1", "Hero", "Hero", "Hero Pack 2",
			"Hero", "Hero", "Hero Pack 3", "Hero", "Hero Pack 4", "All Soldiers", "All Heroes",
			"Arrows 1000", "Arrows 3000", "Autobot", "Gold 2500000" };

	/**
	 * Filled by MainClass from Product_DESC_00 + i.
	 */
	public static final String[] Product_DESC = new String[21];

	public static final int[] Product_Price = { 1000, 3000, 5000, 10000, 20000, 1000, 2000, 1000,
			1000, 3000, 1000, 1000, 3000, 2000, 3000, 5000, 10000, 1000, 2000, 3000, 30000 };

	/**
	 * Each string is the matching Product_Price divided by 1000, less one cent, so 3000 gives
	 * "2.99" and 30000 gives "29.99".
	 */
	public static final String[] Google_Product_Price = { "0.99", "2.99", "4.99", "9.99", "19.99",
			"0.99", "1.99", "0.99", "0.99", "2.99", "0.99", "0.99", "2.99", "1.99", "2.99", "4.99",
			"9.99", "0.99", "1.99", "2.99", "29.99" };

	/**
	 * Each entry is 12% of the matching Product_Price: 1000 gives 120, and 30000 gives 3600.
	 */
	public static final int[] Lebi_Product_Price = { 120, 360, 600, 1200, 2400, 120, 240, 120, 120,
			360, 120, 120, 360, 240, 360, 600, 1200, 120, 240, 360, 3600 };

	public static String getAPPID(boolean verFree, int carrier) {
		if (carrier == 40965)
			return GOOGLE_APPID;
		return "0000000000";
	}

	public static String getPID(int carrier, boolean verFree, int category) {
		if (carrier == 40965)
			return GOOGLE_APPID + "." + Google_PID[category];
		// Pads the index to ten digits, so category 3 gives "0000000003". The Google branch above
		// instead appends the item's id, giving "….gold500000" for 3, and throws for an index
		// outside 0 to 20.
		return String.format("%010d", category);
	}
}

package TalviRio;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * The player's progress, kept in main.ud and saved by MainClass.SaveGame. unit[] holds one state
 * per tag: 0 hidden, 1 shown but locked, 2 unlocked, 3 owned, 4 placed in a battle slot.
 */
public class UserData {
	public int[] unit = new int[62];
	public int[] unitLv = new int[62];
	// Battle slots: tag and tab (0 soldier, 1 hero, 2 skill) per slot, -1 when empty.
	public int[] slot = new int[10];
	public int[] slotKind = new int[10];
	// Per stage only, not saved.
	public int[] slotReady = new int[10];
	public int[] slotTick = new int[10];
	public int slotIndex = 10;

	private long gold = 1000;
	private long startGold;

	public int totalStar;
	// Per map: 0 locked, 1 open, 2 conquered.
	public int[] clear = new int[50];
	public int[] clearGrade = new int[50];
	public int[] bestScore = new int[50];
	public boolean[] hero_event = new boolean[50];
	public boolean[] map_event = new boolean[50];
	public boolean[] gold_event = new boolean[2];
	public boolean[] gift = new boolean[62];
	public boolean[] open = new boolean[6];
	public boolean[] tutorial = new boolean[9];
	public boolean allClear;
	public int mapClearState = -1;
	public int mapClearNo = -1;
	public int lastMapBestScore;
	public int normalMapScore;
	public int killUnit;
	public int arrowNum = 100;
	public boolean autobot_infinity;
	public int iconNo;
	public String nickname = "";
	public int firstNoticeVer;

	/**
	 * A new game: the first soldier and the five passive skills owned; the two soldiers that the
	 * first one opens (1 and 3, as an unlock in SCENE_UPGRADE opens them), the roots of the other
	 * soldier lines, every hero and the active skills shown; all levels 1, empty slots and only the
	 * first map open.
	 */
	public UserData() {
		for (int i = 0; i < 62; i++) unitLv[i] = 1;
		for (int i = 0; i < 10; i++) {
			slot[i] = -1;
			slotKind[i] = -1;
			slotTick[i] = -1;
		}
		unit[0] = 3;
		unit[1] = 1;
		unit[3] = 1;
		for (int i = 5; i < 25; i += 5) unit[i] = 1;
		for (int i = 25; i < 41; i++) unit[i] = 1;
		for (int i = 49; i < 54; i++) unit[i] = 1;
		for (int i = 54; i < 59; i++) unit[i] = 3;
		clear[0] = 1;
	}

	public long getGold() {
		return gold;
	}

	public void setGold(long value) {
		gold = value;
	}

	public long getStartGold() {
		return startGold;
	}

	public void setStartGold(long value) {
		startGold = value;
	}

	/**
	 * A granted unit is owned; one already owned or placed keeps its state.
	 */
	public void openUnit(int tag) {
		if (unit[tag] < 3) unit[tag] = 3;
	}

	public void calcGrade() {
		totalStar = 0;
		for (int i = 0; i < 50; i++) totalStar += clearGrade[i];
	}

	public int getOwnMapCount() {
		int cnt = 0;
		for (int i = 0; i < 50; i++) if (clear[i] == 2) cnt++;
		return cnt;
	}

	public void calcScore() {
		normalMapScore = 0;
		for (int i = 0; i < 50; i++) normalMapScore += bestScore[i];
	}

	void write(DataOutputStream out) throws IOException {
		writeInts(out, unit);
		writeInts(out, unitLv);
		writeInts(out, slot);
		writeInts(out, slotKind);
		out.writeLong(gold);
		out.writeInt(totalStar);
		writeInts(out, clear);
		writeInts(out, clearGrade);
		writeInts(out, bestScore);
		writeBools(out, hero_event);
		writeBools(out, map_event);
		writeBools(out, gold_event);
		writeBools(out, gift);
		writeBools(out, open);
		writeBools(out, tutorial);
		out.writeBoolean(allClear);
		out.writeInt(mapClearState);
		out.writeInt(mapClearNo);
		out.writeInt(lastMapBestScore);
		out.writeInt(normalMapScore);
		out.writeInt(killUnit);
		out.writeInt(arrowNum);
		out.writeBoolean(autobot_infinity);
		out.writeInt(iconNo);
		out.writeUTF(nickname);
		out.writeInt(firstNoticeVer);
	}

	void read(DataInputStream in) throws IOException {
		readInts(in, unit);
		readInts(in, unitLv);
		readInts(in, slot);
		readInts(in, slotKind);
		gold = in.readLong();
		totalStar = in.readInt();
		readInts(in, clear);
		readInts(in, clearGrade);
		readInts(in, bestScore);
		readBools(in, hero_event);
		readBools(in, map_event);
		readBools(in, gold_event);
		readBools(in, gift);
		readBools(in, open);
		readBools(in, tutorial);
		allClear = in.readBoolean();
		mapClearState = in.readInt();
		mapClearNo = in.readInt();
		lastMapBestScore = in.readInt();
		normalMapScore = in.readInt();
		killUnit = in.readInt();
		arrowNum = in.readInt();
		autobot_infinity = in.readBoolean();
		iconNo = in.readInt();
		nickname = in.readUTF();
		firstNoticeVer = in.readInt();
	}

	private static void writeInts(DataOutputStream out, int[] a) throws IOException {
		for (int v : a) out.writeInt(v);
	}

	private static void readInts(DataInputStream in, int[] a) throws IOException {
		for (int i = 0; i < a.length; i++) a[i] = in.readInt();
	}

	private static void writeBools(DataOutputStream out, boolean[] a) throws IOException {
		for (boolean v : a) out.writeBoolean(v);
	}

	private static void readBools(DataInputStream in, boolean[] a) throws IOException {
		for (int i = 0; i < a.length; i++) a[i] = in.readBoolean();
	}
}

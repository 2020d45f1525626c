package TalviRio;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.net.Uri;
import android.opengl.GLES10;
import android.opengl.GLSurfaceView;
import android.os.Build;
import android.os.Vibrator;
import android.provider.Settings;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ProgressBar;

import com.daldavel.hub.api.ui.Dashboard;
import com.daldavel.module.ad.Interstitial;
import com.daldavel.module.ad.OfferWall;
import com.daldavel.module.inapp.InApp;
import com.daldavel.module.inapp.InAppCallback;
import com.daldavel.module.inapp.InAppTargetCallback;

import ddd.engine.graphics.TextureEx;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Locale;
import java.util.UUID;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * The game view and its own renderer. CreateMain builds every scene and box; each frame runs the
 * scene of GameState and then the overlays. Touches, keys, purchase results and the saves run
 * under the same lock as a frame, on the thread that delivers them. Views change only on the UI
 * thread.
 */
public class MainClass extends GLSurfaceView implements GLSurfaceView.Renderer, SensorEventListener {
	private static final String TAG = "MainClass";

	// Keys under which the activity keeps the hub login for the next start.
	public static final String HUB_TMP_UID = "HUB_TMP_UID";
	public static final String HUB_TMP_DID = "HUB_TMP_DID";
	public static final String HUB_TMP_SESSIONKEY = "HUB_TMP_SESSIONKEY";

	// The store market of this build, and the Lebi market whose purchases need a hub login.
	private static final int MARKET_GOOGLE = 1;
	private static final int MARKET_LEBI = 8;

	// Save file: this version byte, then every saved UserData field.
	private static final byte SAVE_VERSION = 1;
	private static final String SAVE_FILE = "savedata.dat";
	private static final String OPTION_FILE = "option.dat";
	// The endless map's wave state.
	private static final String STATE_FILE = "laststage.dat";

	public static InApp inApp;
	public static InAppTargetCallback targetCB;

	public Activity mContext;

	int WIDTH = 800;
	int HEIGHT = 480;
	int D_WIDTH = 800;
	int D_HEIGHT = 480;
	int blank_x, blank_y;
	float touchRateX = 1, touchRateY = 1;

	public int GameState;
	// Scene asked for by NextScene, applied at the start of the next frame; -1 when none.
	private volatile int nextScene = -1;
	boolean load_game;
	int load_game_phase;
	// Milliseconds since the previous frame.
	long time;
	private long lastFrame;
	// Tilt offsets for the title and menu parallax.
	float mx, my;
	/**
	 * Options: 0 terms not yet accepted, 1 data parked on the server, 3 nickname registration
	 * pending, 4 music volume, 5 effect volume, 6 vibration, 7 refresh the item list before the
	 * next purchase, 8 review asked, 10 and 11 month and weekday of the last interstitial.
	 */
	public byte[] optdat = new byte[12];

	public CommonUtil cutil;
	public ImgProcess im;
	public UserData ud;
	SCENE_Logo logo;
	SCENE_Title title;
	SCENE_Menu menu;
	SCENE_Game game;
	SCENE_MAP map;
	SCENE_UPGRADE upgrade;
	SCENE_PAUSE pause;
	SCENE_HERO_DESC hero_desc;
	SCENE_RANK rank;
	BoxPopup popup;
	BoxPopupSmall popupsmall;
	BoxTalk talk;
	BoxToast toast;
	public CacheShop cache;
	CheckCondition check;
	MultiLanguage multiLang;
	SocketNetwork soc;
	Interstitial cb;
	// No news service: stays null, so nothing is shown.
	Object daldavelNotice;

	public ProgressBar loadingBar;
	public EditText nameBox;
	public ImageButton hubButton;
	boolean agoNameBoxVisible;

	public String[] MCStr = new String[10];
	String[] EtcStr = new String[3];

	int gCarrier;
	int gCOUNTRY;
	String gVERSION;
	boolean gVERSION_FREE;
	int gLanguage;
	String gAPPID;
	String gOS_VERSION;
	String gDEVICE_MODEL;
	String gDEVICE_ID;
	String gUDID;
	// "01011111111" stands for no phone number.
	String gMDN = "01011111111";
	String gMAC_ADDR = "02:00:00:00:00:00";
	int gSDK_VERSION;
	String gName = "";

	public String HUB_UID = "";
	public String HUB_DID = "";
	public String HUB_SESSIONKEY = "";
	public String HUB_NICK = "";
	public boolean isHubLogin;
	public boolean isOnlyChina;
	public boolean isTargetSelect;
	public boolean isLebiPurcharse;
	public int agoBillingMarket;
	public boolean isPurchasing;
	public boolean isInitialized;
	public boolean cachePopup;
	// Set before opening an own overlay activity, so the pause it causes does not pause a battle.
	public boolean suspend_norelease;

	private boolean glLoaded;
	private SoundPool soundPool;
	private int[] sndId = new int[72];
	private MediaPlayer bgmPlayer;
	private int bgmIdx = -1;
	private Vibrator vibrator;
	private SensorManager sensorManager;
	private boolean sensorOn;

	public MainClass(Activity activity) {
		super(activity);
		mContext = activity;
		setPreserveEGLContextOnPause(true);
		setRenderer(this);
	}

	public void CreateMain(Context context, Activity activity, int carrier, int country, String version, boolean verFree) {
		gCarrier = carrier;
		gCOUNTRY = country;
		gVERSION = version;
		gVERSION_FREE = verFree;
		gAPPID = context.getPackageName();
		gOS_VERSION = Build.VERSION.RELEASE;
		gDEVICE_MODEL = Build.MODEL;
		gSDK_VERSION = Build.VERSION.SDK_INT;
		gDEVICE_ID = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		if (gDEVICE_ID == null) gDEVICE_ID = "";
		gUDID = UUID.nameUUIDFromBytes(gDEVICE_ID.getBytes()).toString().replace("-", "");
		Locale locale = context.getResources().getConfiguration().locale;
		switch (locale.getLanguage()) {
		case "ko": gLanguage = 0; break;
		case "fr": gLanguage = 2; break;
		case "ja": gLanguage = 3; break;
		case "de": gLanguage = 4; break;
		case "zh": gLanguage = "TW".equals(locale.getCountry()) || "HK".equals(locale.getCountry()) ? 6 : 5; break;
		default: gLanguage = 1; break;
		}

		// Texts read from arrays: each is a run of consecutive string ids.
		FillStr(MCStr, R.string.mcstr_00);
		FillStr(EtcStr, R.string.EtcStr_00);
		FillStr(textDat.VS_HELLO, R.string.VS_HELLO_00);
		FillStr(textDat.VS_ATTACK, R.string.VS_ATTACK_00);
		FillStr(textDat.VS_HIT, R.string.VS_HIT_00);
		FillStr(textDat.VS_DODGE, R.string.VS_DODGE_00);
		FillStr(textDat.VS_SPECIAL_ATTACK, R.string.VS_SPECIAL_ATTACK_00);
		FillStr(textDat.VS_SAMEHERO, R.string.VS_SAMEHERO_00);
		FillStr(textDat.VS_DRAW, R.string.VS_DRAW_00);
		FillStr(textDat.VS_WIN, R.string.VS_WIN_00);
		FillStr(textDat.HERO_PURCHASE, R.string.HERO_PURCHASE_00);
		FillStr(textDat.HERO_DESC, R.string.HERO_DESC_00);
		FillStr(textDat.UNIT_PURCHASE, R.string.UNIT_PURCHASE_00);
		FillStr(textDat.SKILL_PURCHASE, R.string.SKILL_PURCHASE_00);
		FillStr(textDat.UNIT_DESC, R.string.UNIT_DESC_00);
		FillStr(textDat.UNIT_COMBAT_TALK, R.string.UNIT_COMBAT_TALK_00);
		for (int i = 0; i < 2; i++) {
			FillStr(textDat.HERO_COMBAT[i], R.string.HERO_COMBAT_0_0 + i * 6);
			FillStr(textDat.HERO_APPEAR[i], R.string.HERO_APPEAR_0_0 + i * 6);
		}
		FillStr(textDat.ENEMY_HERO_APPEAR, R.string.ENEMY_HERO_APPEAR_00);
		for (int i = 0; i < 8; i++) FillStr(textDat.UNIT_TALK[i], R.string.UNIT_TALK_0_0 + i * 5);
		FillStr(textDat.MAP_CHAT_EVENT, R.string.MAP_CHAT_EVENT_00);
		FillStr(staticValue.unit_name, R.string.unit_name_00);
		FillStr(staticValue.HERO_ATTR_DESC, R.string.HERO_ATTR_DESC_00);
		FillStr(StoreInfo.Product_DESC, R.string.Product_DESC_00);

		byte[] opt = ReadFile(OPTION_FILE);
		if (opt != null && opt.length == optdat.length) {
			optdat = opt;
		} else {
			optdat[0] = 1;
			optdat[4] = 50;
			optdat[5] = 60;
			optdat[6] = 1;
			// No date gives -1, so the first day shows the interstitial.
			optdat[10] = -1;
			optdat[11] = -1;
		}

		// Resource files are little-endian.
		cutil = new CommonUtil(this, true);
		im = new ImgProcess(this, mContext);
		ud = new UserData();
		game = new SCENE_Game(this);
		map = new SCENE_MAP(this);
		title = new SCENE_Title(this);
		menu = new SCENE_Menu(this);
		upgrade = new SCENE_UPGRADE(this);
		pause = new SCENE_PAUSE(this);
		hero_desc = new SCENE_HERO_DESC(this);
		rank = new SCENE_RANK(this);
		logo = new SCENE_Logo(this);
		popup = new BoxPopup(this);
		popupsmall = new BoxPopupSmall(this);
		talk = new BoxTalk(this);
		toast = new BoxToast(this);
		cache = new CacheShop(this);
		check = new CheckCondition(this);
		multiLang = new MultiLanguage(this);
		soc = new SocketNetwork(this);
		soc.start();

		soundPool = new SoundPool(8, AudioManager.STREAM_MUSIC, 0);
		for (int i = 0; i < sndId.length; i++) sndId[i] = soundPool.load(mContext, R.raw.e00 + i, 1);
		vibrator = (Vibrator) mContext.getSystemService(Context.VIBRATOR_SERVICE);
		sensorManager = (SensorManager) mContext.getSystemService(Context.SENSOR_SERVICE);

		LoadGame(false);

		inApp = new InApp(activity, new InAppCallback() {
			public void BUY_SUCCESS(String pid, int quantity, String hubUid, String orderKey, Object stateValue) {
				onPurchaseOK();
				inApp.iapBuyFinish();
			}

			public void BUY_FAILED(String pid, int quantity, String hubUid, String orderKey, Object stateValue) {
				onPurchaseNG();
			}

			public void BUY_CANCELED(String pid, int quantity, String hubUid, String orderKey, Object stateValue) {
				onPurchaseNG();
			}

			public void RESTORE_SUCCESS(String pid, int quantity, String hubUid, String orderKey, Object stateValue) {
				onPurchaseOK();
			}

			public void GET_ITEM_LIST(String pid, int quantity, String hubUid, String orderKey, Object stateValue) {
				Log.i(TAG, "item list: " + stateValue);
			}
		}, false, MARKET_GOOGLE);
		isInitialized = inApp.iapInitialize(null, StoreInfo.getAPPID(gVERSION_FREE, gCarrier), false) == 1;
		targetCB = new InAppTargetCallback() {
			public void onTargetSelected(int market) {
				isTargetSelect = true;
				agoBillingMarket = market;
				isLebiPurcharse = market == MARKET_LEBI;
				setLoadingBar(0);
			}
		};
		cb = new Interstitial();
	}

	private void FillStr(String[] dst, int firstId) {
		for (int i = 0; i < dst.length; i++) dst[i] = mContext.getString(firstId + i);
	}

	///////////////////////////////////////////////////////////////////////////
	// Renderer

	public void onSurfaceCreated(GL10 gl, EGLConfig config) {
		synchronized (this) {
			GLES10.glDisable(GL10.GL_DITHER);
			GLES10.glDisable(GL10.GL_DEPTH_TEST);
			GLES10.glEnable(GL10.GL_TEXTURE_2D);
			GLES10.glEnable(GL10.GL_BLEND);
			GLES10.glEnableClientState(GL10.GL_VERTEX_ARRAY);
			GLES10.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
			im.SetBlend(0);
			if (!glLoaded) {
				glLoaded = true;
				logo.Load();
				logo.LoadLoadingBar();
			} else {
				// A new context has lost every texture: upload the registered images again.
				for (int i = 0; i < im.imgList.size(); i++) im.CreateImg(i);
			}
		}
	}

	public void onSurfaceChanged(GL10 gl, int width, int height) {
		synchronized (this) {
			D_WIDTH = width;
			D_HEIGHT = height;
			touchRateX = (float) WIDTH / width;
			touchRateY = (float) HEIGHT / height;
			im.RestoreViewPort();
			GLES10.glLoadIdentity();
			GLES10.glOrthof(0, WIDTH, HEIGHT, 0, -1, 1);
		}
	}

	public void onDrawFrame(GL10 gl) {
		synchronized (this) {
			long now = System.currentTimeMillis();
			time = lastFrame == 0 ? 0 : now - lastFrame;
			lastFrame = now;

			if (nextScene != -1) ApplyScene();

			if (cache.popup) {
				cache.popup = false;
				cachePopup = true;
				final String pid = StoreInfo.getPID(gCarrier, gVERSION_FREE, cache.select_item);
				mContext.runOnUiThread(() -> ((purchaseActivity) mContext).purchase(pid));
			}

			im.RestoreViewPort();
			// The map sets its own centred projection every frame.
			if (GameState != 5) {
				GLES10.glLoadIdentity();
				GLES10.glOrthof(0, WIDTH, HEIGHT, 0, -1, 1);
			}
			GLES10.glClear(GL10.GL_COLOR_BUFFER_BIT | GL10.GL_DEPTH_BUFFER_BIT);

			switch (GameState) {
			case 1: logo.SCENE_Play(); break;
			case 2:
				if (load_game) LoadStep(gl);
				if (!load_game) title.SCENE_Play();
				break;
			case 3: menu.SCENE_Play(); break;
			case 4: game.SCENE_Play(); break;
			case 5: map.SCENE_Play(); break;
			case 6: upgrade.SCENE_Play(); break;
			case 7:
				// The battle stays still under the pause screen.
				im.RestoreLCD(0);
				pause.SCENE_Play();
				break;
			case 8: hero_desc.SCENE_Play(); break;
			case 9: rank.SCENE_PLAY(); break;
			}
			if (GameState < 2 || load_game) return;

			toast.Draw();
			cache.SCENE_Play();
			talk.SCENE_Play();
			popup.Draw();
			popupsmall.Draw();
			popup.NetworkDraw();
		}
	}

	/**
	 * The 33 loading steps (26 of the battle, 7 of the map) fill the loading bar; then the
	 * language textures, the chat bitmaps and the digits, and the title starts.
	 */
	private void LoadStep(GL10 gl) {
		if (load_game_phase < 26) {
			game.Load(gl, load_game_phase);
		} else if (load_game_phase < 33) {
			map.Load(gl, load_game_phase - 26);
		} else {
			multiLang.Load(gLanguage);
			im.Load();
			im.LoadImg(im.num, R.raw.comm, 0, 1, 0);
			im.LoadPos(im.num, R.raw.comm_00);
			TextureEx.setTexture(im.num, im.num[0]);
			title.phase = optdat[0] != 0 ? SCENE_Title.PHASE_AGREEMENT : SCENE_Title.PHASE_TITLE;
			load_game = false;
			LoadSnd(true, 0, 1, 0);
			soc.connectHide();
			soc.ConnectNotice_HUB(true);
			return;
		}
		load_game_phase++;
		logo.PlayLoadingBar();
	}

	/**
	 * Scene changes wait for the next frame, so any thread may ask for one and the caller may set
	 * up the new scene right after asking.
	 */
	public void NextScene(int n) {
		nextScene = n;
	}

	private void ApplyScene() {
		int from = GameState;
		GameState = nextScene;
		nextScene = -1;
		switch (GameState) {
		case 2:
			load_game_phase = 0;
			title.Load();
			break;
		case 3:
			// Leaving the map: the title images freed on the way there come back.
			if (from == 5) {
				title.ReLoad();
				multiLang.SetTitleImg(gLanguage);
			}
			menu.init();
			break;
		case 4:
			LoadSnd(true, 2, 1, 0);
			break;
		case 5:
			if (from == 3) title.Delete();
			if (from == 8) hero_desc.Delete();
			map.init();
			if (bgmIdx != 1) LoadSnd(true, 1, 1, 0);
			break;
		case 6:
			upgrade.Load();
			break;
		case 8:
			hero_desc.Load();
			break;
		case 9:
			rank.Load();
			break;
		}
	}

	///////////////////////////////////////////////////////////////////////////
	// Input

	public boolean onTouchEvent(MotionEvent e) {
		synchronized (this) {
			if (load_game || GameState < 2) return true;
			int Act = e.getAction();
			int x = (int) (e.getX() * touchRateX);
			int y = (int) (e.getY() * touchRateY);
			// The top box takes the touch.
			if (popupsmall.check) popupsmall.Touch(Act, x, y);
			else if (popup.check) popup.Touch(Act, x, y);
			else if (popup.checkNetwork) return true;
			else if (talk.check) talk.SCENE_Touch(Act, x, y);
			else if (cache.check) cache.SCENE_TOUCH(Act, x, y);
			else switch (GameState) {
			case 2: title.SCENE_Touch(Act, x, y); break;
			case 3: menu.SCENE_Touch(Act, x, y); break;
			case 4: game.SCENE_Touch(e); break;
			case 5: map.SCENE_Touch(e); break;
			case 6: upgrade.SCENE_Touch(Act, x, y); break;
			case 7: pause.SCENE_Touch(Act, x, y); break;
			case 8: hero_desc.SCENE_Touch(Act, x, y); break;
			case 9: rank.SCENE_TOUCH(Act, x, y); break;
			}
		}
		return true;
	}

	/**
	 * The back key closes the top box, pauses a battle in play, continues from the pause screen
	 * and elsewhere asks whether to quit. Returns false when it used the key.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode != KeyEvent.KEYCODE_BACK) return true;
		synchronized (this) {
			if (load_game || GameState < 2) return true;
			// A scene change's fade refuses the key, as the scene refuses touches then.
			if ((GameState == 5 && map.screenEff[2].check) || (GameState == 3 && menu.fadeOut.check)) return false;
			if (popup.checkNetwork && !popup.check && !popupsmall.check) return false;
			if (popupsmall.check) popupsmall.hide();
			else if (popup.check) {
				popup.hide();
				if (popup.idx == BoxPopup.INPUT_NICKNAME) setNameBoxVisible(false, false);
			}
			else if (talk.check) talk.hide();
			else if (cache.check) {
				cache.hide();
				isPurchasing = false;
			}
			else {
				if (GameState == 4 && BattleInPlay()) PauseBattle();
				else if (GameState == 7) pause.hide();
				// The battle's intro has no still picture yet to show under a box.
				else if (GameState != 4 || !game.BackAni[0].check) talk.show(BoxTalk.C_EXIT, BoxTalk.YESNO, 17, MCStr[9]);
				return false;
			}
			// A box closed over the battle: give the battle its input back, as the boxes' own
			// close buttons do.
			if (GameState == 4 && game.miniScene == 0) {
				game.mainBuff = false;
				game.yubi_run(true, 0, 0);
				game.touchPress = false;
			}
		}
		return false;
	}

	// After the ready screen and outside every mini-game, as for the battle's pause button.
	private boolean BattleInPlay() {
		return game.miniScene == 0 && game.miniSceneStatus == 2;
	}

	private void PauseBattle() {
		game.yubi_run(true, 0, 0);
		game.touchPress = false;
		pause.show();
	}

	///////////////////////////////////////////////////////////////////////////
	// Activity lifecycle

	public void onFunctionPause() {
		synchronized (this) {
			if (bgmPlayer != null) bgmPlayer.pause();
			if (sensorOn) sensorManager.unregisterListener(this);
			if (!suspend_norelease && GameState == 4 && BattleInPlay()) PauseBattle();
		}
		// Outside the lock: this waits for the GL thread, which may be waiting for the lock.
		onPause();
	}

	public void onFunctionResume() {
		onResume();
		synchronized (this) {
			suspend_norelease = false;
			if (bgmPlayer != null) bgmPlayer.start();
			if (sensorOn) SensorStatusChange(true);
		}
	}

	public synchronized void onFunctionStop() {
		SaveOption();
		if (GameState == 5) SaveGame();
	}

	///////////////////////////////////////////////////////////////////////////
	// Saves

	public synchronized void SaveGame() {
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		try {
			DataOutputStream out = new DataOutputStream(buf);
			out.writeByte(SAVE_VERSION);
			ud.write(out);
		} catch (IOException e) {
			// Writing into memory does not fail.
		}
		WriteFile(SAVE_FILE, buf.toByteArray(), buf.size());
	}

	/**
	 * True when a valid save exists; with check false it is also loaded into ud. A save that
	 * cannot be read opens popup DATA_ERR, which offers to delete it.
	 */
	public synchronized boolean LoadGame(boolean check) {
		byte[] b = ReadFile(SAVE_FILE);
		if (b == null) return false;
		UserData data = new UserData();
		try {
			DataInputStream in = new DataInputStream(new ByteArrayInputStream(b));
			if (in.readByte() != SAVE_VERSION) throw new IOException("save version");
			data.read(in);
			if (in.available() > 0) throw new IOException("save length");
		} catch (IOException e) {
			popup.show(BoxPopup.DATA_ERR);
			return false;
		}
		if (!check) ud = data;
		return true;
	}

	public synchronized void NewGame() {
		ud = new UserData();
	}

	public synchronized void DeleteGame() {
		mContext.deleteFile(SAVE_FILE);
	}

	// The raw save for the server: its length, 0 when there is none.
	public synchronized int LoadGameBuff(byte[] buf) {
		byte[] b = ReadFile(SAVE_FILE);
		if (b == null) return 0;
		System.arraycopy(b, 0, buf, 0, b.length);
		return b.length;
	}

	public synchronized void SaveGameBuff(byte[] buf, int size) {
		WriteFile(SAVE_FILE, buf, size);
	}

	public synchronized void SaveOption() {
		WriteFile(OPTION_FILE, optdat, optdat.length);
	}

	// After each wave of the endless map.
	public synchronized void saveGameState() {
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		try {
			DataOutputStream out = new DataOutputStream(buf);
			out.writeInt(game.nowWave);
			out.writeInt(game.nowWaveTurn);
			out.writeInt(game.maxPatternCnt);
			out.writeInt(game.lastMapScore);
			out.writeInt(game.door.HP);
			for (int p : game.arrMapPattern) out.writeInt(p);
		} catch (IOException e) {
			// Writing into memory does not fail.
		}
		WriteFile(STATE_FILE, buf.toByteArray(), buf.size());
	}

	public synchronized boolean checkGameState() {
		return mContext.getFileStreamPath(STATE_FILE).exists();
	}

	// Continues the endless map from the saved wave, on a stage set up by setStage.
	public synchronized void loadGameState() {
		byte[] b = ReadFile(STATE_FILE);
		if (b == null) return;
		try {
			DataInputStream in = new DataInputStream(new ByteArrayInputStream(b));
			int wave = in.readInt();
			int waveTurn = in.readInt();
			int patternCnt = in.readInt();
			int score = in.readInt();
			int hp = in.readInt();
			int[] pattern = new int[game.arrMapPattern.length];
			for (int i = 0; i < pattern.length; i++) pattern[i] = in.readInt();
			game.nowWave = wave;
			game.nowWaveTurn = waveTurn;
			game.maxPatternCnt = patternCnt;
			game.lastMapScore = score;
			game.door.HP = hp;
			System.arraycopy(pattern, 0, game.arrMapPattern, 0, pattern.length);
		} catch (IOException e) {
			Log.e(TAG, "wave state", e);
			return;
		}
		game.maxUnitNum[1] = 20 * (game.maxPatternCnt + 1) + 1;
	}

	public synchronized void deleteGameState() {
		mContext.deleteFile(STATE_FILE);
	}

	private byte[] ReadFile(String name) {
		try {
			FileInputStream in = mContext.openFileInput(name);
			byte[] b = new byte[in.available()];
			new DataInputStream(in).readFully(b);
			in.close();
			return b;
		} catch (IOException e) {
			return null;
		}
	}

	private void WriteFile(String name, byte[] b, int len) {
		try (FileOutputStream out = mContext.openFileOutput(name, Context.MODE_PRIVATE)) {
			out.write(b, 0, len);
		} catch (IOException e) {
			Log.e(TAG, "write " + name, e);
		}
	}

	///////////////////////////////////////////////////////////////////////////
	// Sound, vibration, tilt

	public void PlaySnd(int id, boolean loop) {
		float v = optdat[5] / 100f;
		soundPool.play(sndId[id], v, v, 1, loop ? -1 : 0, 1f);
	}

	// Starts music R.raw.b00 + idx, looped when loop is 1; callers pass 0 as start.
	public void LoadSnd(boolean bgm, int idx, int loop, int start) {
		StopSnd(true);
		bgmIdx = idx;
		bgmPlayer = MediaPlayer.create(mContext, R.raw.b00 + idx);
		if (bgmPlayer == null) return;
		bgmPlayer.setLooping(loop == 1);
		SetVolume();
		bgmPlayer.start();
	}

	public void StopSnd(boolean bgm) {
		if (bgmPlayer != null) {
			bgmPlayer.release();
			bgmPlayer = null;
		}
		bgmIdx = -1;
	}

	// Effects take optdat[5] each time they play.
	public void SetVolume() {
		if (bgmPlayer != null) bgmPlayer.setVolume(optdat[4] / 100f, optdat[4] / 100f);
	}

	public void vib(int ms) {
		if (optdat[6] != 0) vibrator.vibrate(ms);
	}

	public void SensorStatusChange(boolean on) {
		sensorOn = on;
		if (on) sensorManager.registerListener(this, sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_GAME);
		else sensorManager.unregisterListener(this);
	}

	public void onSensorChanged(SensorEvent event) {
		// Landscape: the screen's x runs along the device's y axis.
		mx = event.values[1] * 5;
		my = event.values[0] * 5;
	}

	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}

	///////////////////////////////////////////////////////////////////////////
	// Views, always changed on the UI thread

	public void setLoadingBar(final int visible) {
		mContext.runOnUiThread(() -> loadingBar.setVisibility(visible == 1 ? View.VISIBLE : View.GONE));
	}

	public void setNameBoxVisible(final boolean visible, boolean b2) {
		agoNameBoxVisible = visible;
		mContext.runOnUiThread(() -> nameBox.setVisibility(visible ? View.VISIBLE : View.GONE));
	}

	// The typed nickname goes to gName; the popup's next frame checks and registers it.
	public void getNameBoxText() {
		mContext.runOnUiThread(() -> {
			synchronized (MainClass.this) {
				gName = nameBox.getText().toString();
				popup.checkNickName2 = true;
			}
		});
	}

	public void setHubButtonVisible(final boolean visible, boolean b2) {
		mContext.runOnUiThread(() -> hubButton.setVisibility(visible ? View.VISIBLE : View.GONE));
	}

	// No news service: there is no banner to show or hide.
	public void newsBannerShow() {
	}

	public void newsBannerHide() {
	}

	public void hub_join() {
		suspend_norelease = true;
		mContext.runOnUiThread(() -> Dashboard.open(0));
	}

	public void showTapjoy() {
		suspend_norelease = true;
		mContext.runOnUiThread(() -> OfferWall.show(mContext));
	}

	public void setNotice(String text) {
		ShowDialog(MCStr[0], text, null);
	}

	public void setErr(String title, String msg) {
		ShowDialog(title, msg, null);
	}

	// Asked once: the store page opens on the first button.
	public void setReview(String msg) {
		optdat[8] = 1;
		SaveOption();
		ShowDialog(MCStr[6], msg, "https://play.google.com/store/apps/details?id=" + gAPPID);
	}

	private void ShowDialog(final String title, final String msg, final String url) {
		mContext.runOnUiThread(() -> {
			AlertDialog.Builder dlg = new AlertDialog.Builder(mContext).setTitle(title).setMessage(msg);
			if (url == null) {
				dlg.setPositiveButton(MCStr[1], null);
			} else {
				dlg.setPositiveButton(MCStr[4], new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						mContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
					}
				});
				dlg.setNegativeButton(MCStr[8], null);
			}
			dlg.show();
		});
	}

	///////////////////////////////////////////////////////////////////////////
	// Purchases

	synchronized void onPurchaseOK() {
		cache.purchaseItemComplete();
		isPurchasing = false;
		cachePopup = false;
		popup.show(BoxPopup.PURCHASE_OK);
	}

	synchronized void onPurchaseNG() {
		isPurchasing = false;
		cachePopup = false;
		popup.show(BoxPopup.PURCHASE_NG);
	}
}

/*
 * Hosts the game: it builds the rendering object, wires its input widgets, checks for listed
 * memory-hack processes and exits when one runs, and logs into the hub service, restoring a stored
 * session key. The Android lifecycle callbacks are forwarded to the game and the in-app billing
 * object through a pair of flags that stop a resume or pause from running twice in a row.
 * Purchases either ask for a hub login first or start the store and buy an item under an order key
 * built from the device ID, the clock and the app ID.
 */
package com.daldavel.threekingdomdefense2.normal.freefull.google.cn.android.common;

import TalviRio.MainClass;
import TalviRio.R;
import TalviRio.StoreInfo;
import TalviRio.purchaseActivity;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.InputFilter;
import android.text.Spanned;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ProgressBar;

import com.daldavel.hub.api.CSHub;
import com.daldavel.hub.api.CSHubDelegate;
import com.daldavel.hub.api.CSHubSettings;
import com.daldavel.hub.api.async.AsyncSessionKeyLogin;
import com.daldavel.hub.api.asyncdelegate.AsyncDelegateSessionKeyLogin;
import com.daldavel.hub.api.resource.CurrentUser;
import com.daldavel.hub.api.resource.LocalStorage;
import com.daldavel.hub.api.resource.User;
import com.daldavel.hub.api.ui.Dashboard;
import com.daldavel.hub.api.ui.Notification;
import com.daldavel.module.activeuser.ActiveUser;
import com.lgt.arm.LGUArmListener;
import com.lgt.arm.LGUArmManager;

import java.util.HashMap;
import java.util.List;
import java.util.regex.Pattern;

public class TalviRioActivity extends purchaseActivity implements
		LGUArmListener{
	/**
	 * Passed with VERSION and COUNTRY into CreateMain; VER_FREE and Carrier also pick the app ID
	 * in purchase.
	 */
	static final boolean VER_FREE = true;
	static final String VERSION = "1.0.7";
	static final int COUNTRY = 0;

	GLSurfaceView mGlView;
	MainClass main;
	Context context;
	Activity activity;

	boolean isGusetsLogin = false;
	static final int Carrier = 40965;
	static final boolean ARM = false;
	static final boolean onlyChina = true;
	boolean isFocusFalse = false;
	boolean isPause = false;
	boolean isResume = false;
	boolean isActivityPause = false;
	private static final String TAG = "ActiveUser";
	ActiveUser activeUser;
	/**
	 * Checks the whole inserted text at once: if any character is outside ASCII letters, digits,
	 * Korean jamo or syllables, the whole insertion is dropped by returning "", so pasting "ab!"
	 * adds nothing; returning source keeps the input unchanged.
	 */
	public InputFilter filterAlphaNum = new InputFilter() {
		@Override
		public CharSequence filter(CharSequence source, int start, int end,
				Spanned dest, int dstart, int dend) {

			Pattern ps = Pattern.compile("^[a-zA-Z0-9ㄱ-ㅣ가-힣]*$");

			if (!ps.matcher(source).matches()) {
				return "";
			}
			return source;
		}
	};
	public InputFilter filterKor = new InputFilter() {
		@Override
		public CharSequence filter(CharSequence source, int start, int end,
				Spanned dest, int dstart, int dend) {

			Pattern ps = Pattern.compile("^+$");
			if (!ps.matcher(source).matches()) {
				return "";
			}
			return source;
		}
	};

	/**
	 * Compares each running process name exactly against each listed package name and returns true
	 * on the first match, so a suffix or prefix does not count.
	 */
	public boolean isActivateHackApp() {
		String hackAppPackageName[] = { "com.cih.gamecih", "com.cih.game_cih",
				"cn.luomao.gamekiller", "cn.maocai.gamekiller",
				"idv.aqua.bulldog", "com.google.android.gg" };
		ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningAppProcessInfo> runningTask = am.getRunningAppProcesses();
		for (int i = 0; i < runningTask.size(); i++) {
			for (int j = 0; j < hackAppPackageName.length; j++) {
				if (runningTask.get(i).processName
						.compareTo(hackAppPackageName[j]) == 0)
					return true;
			}
		}
		return false;
	}

	/**
	 * Set by the first ShowDialogBeforeExit call and never cleared, so checks in onCreate,
	 * onWindowFocusChanged and onActivityResume show at most one dialog.
	 */
	private boolean exitScheduled = false;

	public void ShowDialogBeforeExit(String strTitle, String strMsg) {
		if (exitScheduled)
			return;
		exitScheduled = true;
		AlertDialog.Builder resultDialog = new AlertDialog.Builder(this);
		resultDialog.setTitle(strTitle);
		resultDialog.setMessage(strMsg);
		resultDialog.create();
		resultDialog.show();
		// The process is ended after 3000 ms whether or not the dialog is answered; an interrupted
		// sleep is caught, so the exit still follows.
		Thread delayThread = new Thread() {
			public void run() {
				try {
					sleep(3000);
				} catch (Exception e) {
					e.printStackTrace();
				}
				System.exit(0);
			}
		};
		delayThread.start();
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);

		if (hasFocus) {
			if (isActivateHackApp()) {
				ShowDialogBeforeExit("Memory Hack Application Detected",
						getResources().getString(R.string.util_context));
			}
		}

		// isActivityPause is set only after onActivityPause in onPause, so focus gained while
		// paused does not resume the game.
		if (!isActivityPause)
			onActivityResume();

	}

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = getApplicationContext();
		activity = this;
		// The game object must exist and CreateMain must run before it is set as renderer and
		// added to the frame.
		main = new MainClass(this);
		main.isOnlyChina = true;
		main.CreateMain(this, this, TalviRioActivity.Carrier, COUNTRY,
				TalviRioActivity.VERSION, TalviRioActivity.VER_FREE);
		mGlView = new GLSurfaceView(this);
		mGlView.setRenderer(main);
		setContentView(R.layout.main);
		FrameLayout frame = (FrameLayout) findViewById(R.id.surfaceframe);
		frame.addView(main);
		// These widgets are looked up after setContentView and hidden at start; the game holds
		// them to show them itself.
		main.loadingBar = (ProgressBar) findViewById(R.id.progressBar1);
		main.loadingBar.setVisibility(View.GONE);
		main.nameBox = (EditText) findViewById(R.id.name_box);
		main.nameBox.setVisibility(View.GONE);
		// Filters run in order: the character check first, then the cap of 6 characters.
		main.nameBox.setFilters(new InputFilter[] { filterAlphaNum,
				new InputFilter.LengthFilter(6) });
		main.hubButton = (ImageButton) findViewById(R.id.com2ushubbutton);
		main.hubButton.setVisibility(View.GONE);
		setVisible(true);

		if (isActivateHackApp()) {
			ShowDialogBeforeExit("Memory Hack Application Detected", getResources().getString(R.string.util_context));
		}

		// 2. 해쉬값 선언
		HashMap<String, Object> options = new HashMap<String, Object>();

		// 3. CSHubSettings 초기화; 인자값 Context, GameID, 패키지명, 옵션
		CSHubSettings settings = new CSHubSettings(this, "YOUR_GAME_ID", getPackageName(), options);

		// 4. Delegate 선언; 클라이언트에 전달하는 정보는 현재 USER 로그인 정보
		CSHubDelegate delegate = new CSHubDelegate() {

			// 로그인시 콜백 호출
			@Override
			public void userLoggedIn(CurrentUser sender) {
				// Dashboard가 닫혀있을 경우 웰컴 노티피케이션 출력
				System.err.println("Dashboard userLoggedIn Callback");
				if (Dashboard.isOpen() == false) {
					Notification.playWelcome(sender.nickname, null);
				}

				// 로그인 완료 후, 계정 정보 저장
				HashMap<String, String> kvp = new HashMap<String, String>();
				// Storing uid, did and session key lets the session-key login in onCreate log in
				// on the next launch.
				kvp.put(main.HUB_TMP_UID, sender.uid);
				kvp.put(main.HUB_TMP_DID, sender.did);
				kvp.put(main.HUB_TMP_SESSIONKEY, sender.sessionkey);
				LocalStorage.setHashValueWithKey(context, kvp);
				CSHub.setLastLoginID(sender.nickname);
				main.isHubLogin = true;
				main.HUB_UID = sender.uid;
				main.HUB_DID = sender.did;
				main.HUB_SESSIONKEY = sender.sessionkey;
				main.HUB_NICK = sender.nickname;
				// The balance request runs off the callback thread; lebiCoin is written before
				// updateLebiCoin so a reader that sees the flag also sees the value.
				Thread lebiThread = new Thread() {
					@Override
					public void run() {
						main.cache.lebiCoin = MainClass.inApp
								.iapRequestBalance(main.HUB_UID);
						main.cache.updateLebiCoin = true;
					}
				};
				lebiThread.start();
			}

			// 로그아웃시 콜백 호출
			@Override
			public void userLoggedOut(User sender) {

				// 로그아웃 호출시 로컬스토어에 가지고 있던 회원 정보 삭제
				System.err.println("Dashboard userLoggedOut Callback");
				// Removing the stored keys stops the next launch from logging in automatically;
				// the in-memory fields are cleared as well.
				LocalStorage.removeDataValueWithKey(context, main.HUB_TMP_UID,
						main.HUB_TMP_DID, main.HUB_TMP_SESSIONKEY);
				main.HUB_DID = "";
				main.HUB_UID = "";
				main.HUB_SESSIONKEY = "";
				main.HUB_NICK = "";
				main.isHubLogin = false;

			}

			// 대시보드 열리는 시점 콜백 호출
			@Override
			public void onDashboardAppear() {
				System.err.println("Dashboard Open Callback");
			}

			// 대시보드 닫히는 시점 콜백 호출
			@Override
			public void onDashboardDisappear() {
				System.err.println("Dashboard Close Callback");
			}
		};

		// 5. CSHub Instance에 initialization; 인자값 Activity, CSHubSettings, Delegate
		CSHub.initialize(this, settings, delegate);

		// 6. 자동 로그인을 구현하기 위해 앞서 로컬스토어에 저장한 회원 정보를 이용하여 세션키 로그인

		// (1) AsyncSessionKeyLogin Instance 생성 및 delegate 선언
		AsyncSessionKeyLogin asyncSessionKeyLogin = null;
		// Same state updates as userLoggedIn, but nothing is written back to storage because the
		// keys came from there.
		asyncSessionKeyLogin = new AsyncSessionKeyLogin(this,new AsyncDelegateSessionKeyLogin() {

			// (2) 로그인 성공시 콜백
			@Override
			public void onSuccess(CurrentUser sender) {

				// (3) 로그인 성공시 클라이언트단에서 유저 정보 접근을 위해 유저 로그인 정보 저장
				main.isHubLogin = true;
				main.HUB_UID = sender.uid;
				main.HUB_DID = sender.did;
				main.HUB_SESSIONKEY = sender.sessionkey;
				main.HUB_NICK = sender.nickname;
				Thread lebiThread = new Thread() {
					@Override
					public void run() {
						main.cache.lebiCoin = MainClass.inApp.iapRequestBalance(main.HUB_UID);
						main.cache.updateLebiCoin = true;
					}
				};
				lebiThread.start();
			}

			// (4) 실패시 콜백
			@Override
			public void onFail(Object sender, String error, String userInfo) {
			}

		});

		// (5) 로컬스토어에 저장된 회원 정보 가지고 오기
		HashMap<String, String> kvp = LocalStorage.getHashDataValueWithKey(   // context, key 값 을 변수로 설정
				context, main.HUB_TMP_UID, main.HUB_TMP_DID, main.HUB_TMP_SESSIONKEY);

		// (6) 세션키 로그인 시도 - session key를 이용한 로그인, 멤버 정보를 로컬에 저장해 놔야 자동 로그인이 가능함.
		String uid = kvp.get(main.HUB_TMP_UID);
		String did = kvp.get(main.HUB_TMP_DID);
		String sessionKey = kvp.get(main.HUB_TMP_SESSIONKEY);
		// Runs after CSHub.initialize, so the hub is set up before the login is requested.
		asyncSessionKeyLogin.request(uid, did, sessionKey);

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean loseAllFocus = main.onKeyDown(keyCode, event);
		// When the game reports false the event is returned as unhandled without the default
		// handling, so, for example, Back does not close the activity.
		return !loseAllFocus ? false : super.onKeyDown(keyCode, event);
	}

	@Override
	public void onStop() {
		super.onStop();
		main.onFunctionStop();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// The billing object is touched only once the game reports it is initialized, here and in
		// onResume and onPause.
		if (main.isInitialized)
			MainClass.inApp.iapUninitialize();
		// ActiveUser 삭제
		if (activeUser != null)
			activeUser.destroy();
	}

	@Override
	public void onRestart() {
		super.onRestart();
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (main.isInitialized)
			MainClass.inApp.onActivityResumed();
		// onActivityResume runs before isActivityPause is cleared, and onPause sets the flag after
		// pausing, which keeps onWindowFocusChanged from resuming while paused.
		onActivityResume();
		isActivityPause = false;
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (main.isInitialized)
			MainClass.inApp.onActivityPaused();
		onActivityPause();
		isActivityPause = true;
	}

	private LGUArmManager armManager;
	private String msg;

	@Override
	public void onArmResult() {
		// With netState 1 a dialog appears only when resCode is not 1; any other netState always
		// shows resMsg.
		int res = armManager.resCode;
		switch(armManager.netState) {
			case 1:
				if (res != 1) {
					// 검사 실패시 메시지 출력 후 종료
					msg = armManager.resMsg;
					// msg is set before showDialog because onCreateDialog reads it.
					showDialog(0);
				}
				break;
			default:
				msg = armManager.resMsg;
				showDialog(0);
				break;
		}
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		// Both a key press on the dialog and the OK button finish the activity, and it cannot be
		// cancelled any other way.
		return new AlertDialog.Builder(this)
				.setIcon(R.drawable.icon)
				.setMessage(msg)
				.setCancelable(false)
				.setOnKeyListener(new DialogInterface.OnKeyListener() {
					@Override
					public boolean onKey(DialogInterface dialog, int keyCode,
							KeyEvent event) {
						finish();
						return false;
					}
				})
				.setPositiveButton("확인", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						finish();
					}
				}).create();
	}

	@Override
	public void purchase(int itemNo) {

	}

	@Override
	public void purchase(String itemID) {
		// Market 8 without a hub login prompts instead of buying; accepting opens the dashboard
		// with suspend_norelease set first.
		if (main.agoBillingMarket == 8 && !main.isHubLogin) {
			new AlertDialog.Builder(TalviRioActivity.this)
					.setTitle("Hub登录")
					.setMessage(
							"乐币支付需要登录Com2uS Hub, 您现在就登录吗?")
					.setPositiveButton(main.MCStr[1],
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int whichButton) {
									dialog.dismiss();
									main.suspend_norelease = true;
									// 대시보드 오픈
									Dashboard.open(0);
								}
							})
					.setNegativeButton("Cancel",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int whichButton) {
									dialog.dismiss();
								}
							}).show();
			main.cachePopup = false;
		} else {

			TelephonyManager telephonyManager = (TelephonyManager) context
					.getSystemService(Context.TELEPHONY_SERVICE);
			String UDID = null;

			// A device without an ID falls back to the literal "NULLERROR", so the order key is
			// always built.
			UDID = telephonyManager.getDeviceId();
			if (UDID == null) {
				UDID = "NULLERROR";
			}

			// The order key joins device ID, current time in ms and app ID: ID "123", time 1000
			// and app ID "X" give "1231000X".
			String orderKey = UDID + System.currentTimeMillis()
					+ StoreInfo.getAPPID(VER_FREE, Carrier);
			main.isPurchasing = true;

			// The store is started before each buy call.
			MainClass.inApp.iapStoreStart();

			// For this kind of purchase, the product comes from the PID table indexed by the
			// cached selected item and is charged to the hub user; itemID is not used on this
			// path.
			if (main.isLebiPurcharse) {
				if (main.isOnlyChina) {
					MainClass.inApp.iapBuyItem(
							StoreInfo.China_Lebi_PID[main.cache.select_item],
							1,
							main.HUB_UID,
							orderKey);
				} else {
					MainClass.inApp.iapBuyItem(
							StoreInfo.Lebi_PID[main.cache.select_item],
							1,
							main.HUB_UID,
							orderKey);
				}
			} else {
				main.suspend_norelease = true;
				// Other purchases use the given itemID with an empty user ID and set
				// suspend_norelease first.
				MainClass.inApp.iapBuyItem(
						itemID,
						1,
						"",
						orderKey);
			}
		}
	}

	@Override
	public void clickHubStart(View view) {

		// Set before opening the dashboard, as in the login prompt of purchase.
		main.suspend_norelease = true;
		Dashboard.open(0);

	}

	public void onActivityResume() {
		// Until the first pause, isResume alone stops a repeat resume; once isPause is set,
		// isResume is cleared on entry and the resume runs.
		if (isPause && isResume) {
			isResume = false;
		}
		if (!isResume) {

			mGlView.onResume();
			// The game resume is skipped while isFocusFalse is set; the surface still resumes.
			if (!isFocusFalse)
				main.onFunctionResume();
			// The hack check is repeated on each resume that actually runs, since a listed process
			// may have started while the game was in the background.
			if (isActivateHackApp()) {
				ShowDialogBeforeExit("Memory Hack Application Detected", getResources().getString(R.string.util_context));
			}
			isResume = true;
		}
	}

	public void onActivityPause() {

		// Mirrors onActivityResume: with both flags set, isPause is cleared so this pause runs,
		// then set again at the end.
		if (isResume && isPause) {
			isPause = false;
		}
		if (!isPause) {

			mGlView.onPause();
			main.onFunctionPause();
			isPause = true;
		}
	}
}

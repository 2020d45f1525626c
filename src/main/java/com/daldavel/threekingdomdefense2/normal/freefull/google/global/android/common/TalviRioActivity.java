/*
 * Hosts the game on Android. onCreate builds a MainClass, wires its views, starts the hub login,
 * the consent module and a running-process scan. After that, MainClass and its static inApp store
 * receive the activity's lifecycle, key and billing callbacks. Hub callbacks copy the user's uid,
 * did, session key and nickname into fields of main. On login they also write these into
 * LocalStorage, where the session-key login in onCreate reads them back on the next launch. Pause
 * and resume arrive from both lifecycle methods and focus changes, so onActivityResume and
 * onActivityPause use the isResume and isPause flags to decide whether to act.
 */
package com.daldavel.threekingdomdefense2.normal.freefull.google.global.android.common;

import TalviRio.MainClass;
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
import android.util.Log;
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
import com.daldavel.module.activeuser.useragree.UserAgreeNotifier;
import com.lgt.arm.LGUArmListener;
import com.lgt.arm.LGUArmManager;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.regex.Pattern;

public class TalviRioActivity extends purchaseActivity implements LGUArmListener {
    static final boolean ARM = false;
    /**
     * COUNTRY, Carrier, VERSION and VER_FREE are handed to MainClass.CreateMain in onCreate.
     * Carrier and VER_FREE also select the app ID that ends every purchase order key.
     */
    static final int COUNTRY = 0;
    static final int Carrier = 40965;
    static final String VERSION = "1.0.8";
    static final boolean VER_FREE = true;
    private static final String TAG = "ActiveUser";
    Activity activity;
    Context context;
    GLSurfaceView mGlView;
    MainClass main;

    private ActiveUser activeUser;

    boolean isGusetsLogin = false;

    /**
     * When isFocusFalse is set, onActivityResume still resumes the GL view but skips
     * main.onFunctionResume.
     */
    boolean isFocusFalse = false;
    boolean isPause = false;
    boolean isResume = false;
    /**
     * Set by onPause and cleared by onResume, so a focus gain while the activity is paused does
     * not trigger a resume.
     */
    boolean isActivityPause = false;

    static final boolean onlyChina = false;

    private LGUArmManager armManager;
    /**
     * Message that onCreateDialog puts into the dialog opened by onArmResult.
     */
    private String msg;

    // Returns true if a known memory-hacking tool is among the running processes.
    public boolean isActivateHackApp() {
        String[] hackAppPackageName = {"com.cih.gamecih", "com.cih.game_cih", "cn.luomao.gamekiller",
                "cn.maocai.gamekiller", "idv.aqua.bulldog", "com.google.android.gg"};
        ActivityManager am = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> runningTask = am.getRunningAppProcesses();
        // Compares every running process name against every entry in the list by exact string
        // match, stopping at the first hit.
        for (int i = 0; i < runningTask.size(); i++) {
            for (int j = 0; j < hackAppPackageName.length; j++) {
                if (runningTask.get(i).processName.compareTo(hackAppPackageName[j]) == 0) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Once set, this flag is never cleared, so only one exit dialog and one exit thread can ever
     * be started.
     */
    private boolean exitScheduled = false;

    public void ShowDialogBeforeExit(String title, String message) {
        if (exitScheduled)
            return;
        exitScheduled = true;
        AlertDialog.Builder resultDialog = new AlertDialog.Builder(this);
        resultDialog.setTitle(title);
        resultDialog.setMessage(message);
        resultDialog.create();
        resultDialog.show();
        // The exit is scheduled independently of the dialog. The process ends about 3000 ms later
        // whether or not the user responds, and an interrupted sleep only prints the trace before
        // exiting.
        Thread delayThread = new Thread() {

            public void run() {
                try {
                    Thread.sleep(3000);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                System.exit(0);
            }
        };
        delayThread.start();
    }

    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // The scan runs only when focus is gained, but the resume check below runs on a focus loss
        // as well.
        if (hasFocus && isActivateHackApp()) {
            ShowDialogBeforeExit("Memory Hack Application Detected", getResources().getString(R.string.util_context));
        }
        // Skipped while the activity is between onPause and onResume, so a focus change cannot
        // resume the game in the background.
        if (!this.isActivityPause) {
            onActivityResume();
        }
    }

    // Accepts only Latin letters, digits and Hangul.
    public InputFilter filterAlphaNum = new InputFilter() {

        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            // The whole inserted chunk is tested. For example, pasting "ab!" is dropped entirely
            // rather than trimmed to "ab", because returning "" replaces the insertion with
            // nothing. The Hangul ranges cover compatibility jamo and complete syllables.
            if (!Pattern.compile("^[a-zA-Z0-9ㄱ-ㅣ가-힣]*$").matcher(source).matches()) {
                return "";
            }
            return source;
        }
    };
    public InputFilter filterKor = new InputFilter() {

        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            if (!Pattern.compile("^+$").matcher(source).matches()) {
                return "";
            }
            return source;
        }
    };

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.context = getApplicationContext();
        this.activity = this;
        // MainClass needs this activity both as its context and as its owner. The same object
        // later serves as the GL renderer and as the view placed in the frame.
        this.main = new MainClass(this);
        this.main.isOnlyChina = onlyChina;
        this.main.CreateMain(this, this, Carrier, COUNTRY, VERSION, VER_FREE);
        this.mGlView = new GLSurfaceView(this);
        this.mGlView.setRenderer(this.main);
        setContentView(R.layout.main);
        ((FrameLayout) findViewById(R.id.surfaceframe)).addView(this.main);
        this.main.loadingBar = (ProgressBar) findViewById(R.id.progressBar1);
        // 8 is View.GONE, so the loading bar, name box and hub button all start hidden for the
        // game to reveal.
        this.main.loadingBar.setVisibility(8);
        this.main.nameBox = (EditText) findViewById(R.id.name_box);
        this.main.nameBox.setVisibility(8);
        // The name box accepts only the characters allowed by filterAlphaNum, and at most 6 of
        // them.
        this.main.nameBox.setFilters(new InputFilter[]{this.filterAlphaNum, new InputFilter.LengthFilter(6)});
        this.main.hubButton = (ImageButton) findViewById(R.id.com2ushubbutton);
        this.main.hubButton.setVisibility(8);
        setVisible(true);
        // Checks once at creation, before waiting for focus or resume events.
        if (isActivateHackApp()) {
            ShowDialogBeforeExit("Memory Hack Application Detected", getResources().getString(R.string.util_context));
        }
        HashMap<String, Object> options = new HashMap<>();
        CSHubDelegate delegate = new CSHubDelegate() {

            public void userLoggedIn(CurrentUser currentUser) {
                System.err.println("Dashboard userLoggedIn Callback");
                if (!Dashboard.isOpen()) {
                    Notification.playWelcome(currentUser.nickname, null);
                }
                HashMap<String, String> kvp = new HashMap<>();
                // These three entries are the same keys that onCreate reads back to attempt a
                // session-key login on the next start.
                kvp.put(TalviRioActivity.this.main.HUB_TMP_UID, currentUser.uid);
                kvp.put(TalviRioActivity.this.main.HUB_TMP_DID, currentUser.did);
                kvp.put(TalviRioActivity.this.main.HUB_TMP_SESSIONKEY, currentUser.sessionkey);
                LocalStorage.setHashValueWithKey(TalviRioActivity.this.context, kvp);
                CSHub.setLastLoginID(currentUser.nickname);
                TalviRioActivity.this.main.isHubLogin = true;
                TalviRioActivity.this.main.HUB_UID = currentUser.uid;
                TalviRioActivity.this.main.HUB_DID = currentUser.did;
                TalviRioActivity.this.main.HUB_SESSIONKEY = currentUser.sessionkey;
                TalviRioActivity.this.main.HUB_NICK = currentUser.nickname;
                // The balance request runs on its own thread. The result is stored in main.cache,
                // and updateLebiCoin is raised for the game to pick up, instead of touching the UI
                // here.
                if (TalviRioActivity.this.main.isTargetSelect && TalviRioActivity.this.main.isLebiPurcharse) {
                    Thread lebiThread = new Thread() {

                        public void run() {
                            TalviRioActivity.this.main.cache.lebiCoin = MainClass.inApp.iapRequestBalance(TalviRioActivity.this.main.HUB_UID);
                            TalviRioActivity.this.main.cache.updateLebiCoin = true;
                        }
                    };
                    lebiThread.start();
                }
            }

            public void userLoggedOut(User cachedUserInformation) {
                System.err.println("Dashboard userLoggedOut Callback");
                // Removes the stored session so the next launch does not log in silently. The
                // in-memory fields are then reset to empty strings.
                LocalStorage.removeDataValueWithKey(TalviRioActivity.this.context, TalviRioActivity.this.main.HUB_TMP_UID, TalviRioActivity.this.main.HUB_TMP_DID, TalviRioActivity.this.main.HUB_TMP_SESSIONKEY);
                TalviRioActivity.this.main.HUB_DID = "";
                TalviRioActivity.this.main.HUB_UID = "";
                TalviRioActivity.this.main.HUB_SESSIONKEY = "";
                TalviRioActivity.this.main.HUB_NICK = "";
                TalviRioActivity.this.main.isHubLogin = false;
            }

            public void onDashboardAppear() {
                System.err.println("Dashboard Open Callback");
            }

            public void onDashboardDisappear() {
                System.err.println("Dashboard Close Callback");
            }
        };
        // The hub must be initialized with the delegate before the session-key login below is
        // requested, so that login events reach the callbacks above.
        CSHub.initialize(this, new CSHubSettings(this, "YOUR_HUB_APP_ID", getPackageName(), options), delegate);
        AsyncSessionKeyLogin asyncSessionKeyLogin = new AsyncSessionKeyLogin(this, new AsyncDelegateSessionKeyLogin() {

            public void onSuccess(CurrentUser currentUser) {
                TalviRioActivity.this.main.isHubLogin = true;
                TalviRioActivity.this.main.HUB_UID = currentUser.uid;
                TalviRioActivity.this.main.HUB_DID = currentUser.did;
                TalviRioActivity.this.main.HUB_SESSIONKEY = currentUser.sessionkey;
                TalviRioActivity.this.main.HUB_NICK = currentUser.nickname;
                // After a silent login succeeds, previously bought items are restored for that
                // uid. Unlike userLoggedIn, this path does not rewrite LocalStorage or show the
                // welcome notification.
                MainClass.inApp.iapRestoreItem(TalviRioActivity.this.main.HUB_UID);
                if (TalviRioActivity.this.main.isTargetSelect && TalviRioActivity.this.main.isLebiPurcharse) {
                    Thread lebiThread = new Thread() {

                        public void run() {
                            TalviRioActivity.this.main.cache.lebiCoin = MainClass.inApp.iapRequestBalance(TalviRioActivity.this.main.HUB_UID);
                            TalviRioActivity.this.main.cache.updateLebiCoin = true;
                        }
                    };
                    lebiThread.start();
                }
            }

            // A failed silent login leaves isHubLogin and the HUB_ fields unchanged.
            public void onFail(Object tag, String msgCode, String message) {
            }
        });
        HashMap<String, String> kvp = LocalStorage.getHashDataValueWithKey(this.context, this.main.HUB_TMP_UID, this.main.HUB_TMP_DID, this.main.HUB_TMP_SESSIONKEY);
        // The values saved by userLoggedIn on an earlier run are passed back as uid, did and
        // session key.
        asyncSessionKeyLogin.request(kvp.get(this.main.HUB_TMP_UID), kvp.get(this.main.HUB_TMP_DID), kvp.get(this.main.HUB_TMP_SESSIONKEY));
        String LanguageName = getResources().getConfiguration().locale.getLanguage().toLowerCase();
        this.activeUser = new ActiveUser(this);
        // Only a Korean locale calls setEnableUserAgreeUI(0). Every other language keeps
        // ActiveUser's default.
        if (LanguageName.compareTo("ko") == 0) {
            this.activeUser.setEnableUserAgreeUI(0);
        }
        this.activeUser.setUserAgreeNotifier(new UserAgreeNotifier() {

            @Override
            public void onUserAgreeResult(int resultCode) {
                Log.i(TalviRioActivity.TAG, "onUserAgreeResult : " + resultCode);
            }
        });
        this.activeUser.start();
    }

    public void showAppVersionCheckDialog() {
        this.activeUser.showAppVersionCheckDialog();
    }

    /**
     * All activity results go to the in-app store without calling super, including purchase flow
     * results.
     */
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        MainClass.inApp.onActivityResult(requestCode, resultCode, data);
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // main decides whether the key reaches default handling. When it returns false, the event
        // is reported as unhandled without the activity's default behaviour running.
        if (this.main.onKeyDown(keyCode, event)) {
            return super.onKeyDown(keyCode, event);
        }
        return false;
    }

    public void onStop() {
        super.onStop();
        this.main.onFunctionStop();
    }

    public void onDestroy() {
        super.onDestroy();
        // The store is uninitialized only if MainClass finished its setup, so an early destroy
        // skips it. ActiveUser is destroyed in every case.
        if (this.main.isInitialized) {
            MainClass.inApp.iapUninitialize();
        }
        this.activeUser.destroy();
    }

    public void onRestart() {
        super.onRestart();
    }

    protected void onResume() {
        super.onResume();
        if (this.main.isInitialized) {
            MainClass.inApp.onActivityResumed();
        }
        // The flag is cleared after onActivityResume runs, so onWindowFocusChanged may also call
        // it from here on.
        onActivityResume();
        this.isActivityPause = false;
    }

    protected void onPause() {
        super.onPause();
        if (this.main.isInitialized) {
            MainClass.inApp.onActivityPaused();
        }
        onActivityPause();
        // Set after onActivityPause runs, which blocks focus-driven resumes until the next
        // onResume.
        this.isActivityPause = true;
    }

    public void onArmResult() {
        int res = this.armManager.resCode;
        // Only netState 1 with resCode 1 passes silently. Any other network state, or a non-1
        // result in state 1, stores resMsg and opens dialog 0.
        switch (this.armManager.netState) {
            case 1:
                if (res != 1) {
                    this.msg = this.armManager.resMsg;
                    showDialog(0);
                    return;
                }
                return;
            default:
                this.msg = this.armManager.resMsg;
                showDialog(0);
                return;
        }
    }

    /**
     * Android builds a dialog once per id and reuses it, so the message shown is the value of msg
     * at the first showDialog(0). Both pressing the button and pressing any key finish the
     * activity, and the dialog cannot be cancelled otherwise.
     */
    protected Dialog onCreateDialog(int id) {
        return new AlertDialog.Builder(this).setIcon(R.drawable.icon).setMessage(this.msg).setCancelable(false).setOnKeyListener(new DialogInterface.OnKeyListener() {

            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                TalviRioActivity.this.finish();
                return false;
            }
        }).setPositiveButton("확인", new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int which) {
                TalviRioActivity.this.finish();
            }
        }).create();
    }

    public void purchase(int itemNo) {
    }

    public void purchase(String itemID) {
        // A purchase goes ahead unless agoBillingMarket is 8 and the user is not logged into the
        // hub. In that case the dialog in the else branch asks the user to log in.
        if (this.main.agoBillingMarket != 8 || this.main.isHubLogin) {
            String UDID = null;
            TelephonyManager telephonyManager = (TelephonyManager) this.context.getSystemService("phone");
            // The device ID is read from the telephony service, and "NULLERROR" takes its place
            // when it is null, so the order key never starts with the text "null".
            if (0 == 0 || UDID.equals("NULLERROR")) {
                UDID = telephonyManager.getDeviceId();
                if (UDID == null) {
                    UDID = "NULLERROR";
                }
            }
            boolean isConsume = false;
            // Only these fixed arrow and gold IDs are sent as consumable (1). Every other item is
            // sent as 0.
            if (itemID.compareTo("com.daldavel.threekingdomdefense2.normal.freefull.google.global.android.common.arrow1000") == 0 || itemID.compareTo("com.daldavel.threekingdomdefense2.normal.freefull.google.global.android.common.arrow3000") == 0 || itemID.compareTo("com.daldavel.threekingdomdefense2.normal.freefull.google.global.android.common.gold1000000") == 0 || itemID.compareTo("com.daldavel.threekingdomdefense2.normal.freefull.google.global.android.common.gold150000") == 0 || itemID.compareTo("com.daldavel.threekingdomdefense2.normal.freefull.google.global.android.common.gold2500000") == 0 || itemID.compareTo("com.daldavel.threekingdomdefense2.normal.freefull.google.global.android.common.gold20000") == 0 || itemID.compareTo("com.daldavel.threekingdomdefense2.normal.freefull.google.global.android.common.gold500000") == 0 || itemID.compareTo("com.daldavel.threekingdomdefense2.normal.freefull.google.global.android.common.gold70000") == 0) {
                isConsume = true;
            }
            // The order key joins the device ID, the current time in milliseconds and the app ID.
            // For example, device ID "A1", time 42 and app ID "X" give "A142X".
            String orderKey = String.valueOf(UDID) + String.valueOf(System.currentTimeMillis()) + StoreInfo.getAPPID(VER_FREE, Carrier);
            // isPurchasing is raised before the store starts and the buy call is made, so the game
            // sees a purchase in progress right away.
            this.main.isPurchasing = true;
            MainClass.inApp.iapStoreStart();
            // Outside the Lebi flow the caller's itemID is used as is. Inside it, the ID comes
            // from a StoreInfo table indexed by cache.select_item, using the China table when
            // isOnlyChina is set.
            if (!this.main.isLebiPurcharse) {
                MainClass.inApp.iapBuyItem(itemID, isConsume ? 1 : 0, this.main.HUB_UID, orderKey);
            } else if (this.main.isOnlyChina) {
                MainClass.inApp.iapBuyItem(StoreInfo.China_Lebi_PID[this.main.cache.select_item], isConsume ? 1 : 0, this.main.HUB_UID, orderKey);
            } else {
                MainClass.inApp.iapBuyItem(StoreInfo.Lebi_PID[this.main.cache.select_item], isConsume ? 1 : 0, this.main.HUB_UID, orderKey);
            }
        } else {
            new AlertDialog.Builder(this).setTitle("Hub登录").setMessage("乐币支付需要登录Com2uS Hub, 您现在就登录吗?").setPositiveButton(this.main.MCStr[1], new DialogInterface.OnClickListener() {

                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    // suspend_norelease is set before the dashboard opens, the same as in
                    // clickHubStart.
                    TalviRioActivity.this.main.suspend_norelease = true;
                    Dashboard.open(0);
                }
            }).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {

                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            }).show();
            // show() does not block, so cachePopup is cleared as soon as the prompt appears, not
            // when the user answers.
            this.main.cachePopup = false;
        }
    }

    public void clickHubStart(View v) {
        this.main.suspend_norelease = true;
        Dashboard.open(0);
    }

    public void onActivityResume() {
        // When both flags are set, a pause has happened since the last resume, so isResume is
        // reset and this resume takes effect. At startup both are false: whichever of onResume or
        // a focus gain comes first runs the body and sets isResume. The second call finds only
        // isResume set and skips.
        if (this.isPause && this.isResume) {
            this.isResume = false;
        }
        if (!this.isResume) {
            if (this.main.isInitialized) {
                // The same store callback is also made directly in onResume whenever MainClass is
                // initialized.
                MainClass.inApp.onActivityResumed();
            }
            this.mGlView.onResume();
            if (!this.isFocusFalse) {
                this.main.onFunctionResume();
            }
            // Every effective resume scans the running processes again.
            if (isActivateHackApp()) {
                ShowDialogBeforeExit("Memory Hack Application Detected", getResources().getString(R.string.util_context));
            }
            this.isResume = true;
        }
    }

    public void onActivityPause() {
        // Mirrors onActivityResume. When both flags are set, a resume has happened since the last
        // pause, so isPause is reset and this pause runs. A repeated pause with only isPause set
        // does nothing.
        if (this.isResume && this.isPause) {
            this.isPause = false;
        }
        if (!this.isPause) {
            if (this.main.isInitialized) {
                MainClass.inApp.onActivityPaused();
            }
            this.mGlView.onPause();
            this.main.onFunctionPause();
            this.isPause = true;
        }
    }
}

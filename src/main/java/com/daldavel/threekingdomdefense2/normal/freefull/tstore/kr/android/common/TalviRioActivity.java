/*
 * Hosts the game in the free build: it sets up the in-app purchase library, builds MainClass, and
 * puts it into the layout as the game view. Lifecycle and key events are forwarded to MainClass.
 * Purchase outcomes come back through mClientListener and are turned into MainClass calls:
 * onPurchaseOK, onPurchaseNG, onRePurchase or onPurchaseErr. Running processes are checked against
 * a fixed list on create, resume and focus change, and a match shows a dialog and then ends the
 * process. Blocking messages go through the managed dialog 0, whose text is held in msg.
 */
package com.daldavel.threekingdomdefense2.normal.freefull.tstore.kr.android.common;

import TalviRio.MainClass;
import TalviRio.R;
import TalviRio.StoreInfo;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.provider.Settings;
import android.text.InputFilter;
import android.text.Spanned;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.feelingk.iap.IAPActivity;
import com.feelingk.iap.IAPLib;
import com.feelingk.iap.IAPLibSetting;
import com.feelingk.iap.net.ItemAuth;
import com.feelingk.iap.net.ItemAuthInfo;
import com.feelingk.iap.net.ItemUse;
import com.skt.arm.ArmListener;
import com.skt.arm.ArmManager;

import java.util.List;
import java.util.regex.Pattern;

public class TalviRioActivity extends IAPActivity implements ArmListener{
    GLSurfaceView           mGlView;
    
    MainClass main;
    
    /**
     * Build constants passed to MainClass.CreateMain; VER_FREE and Carrier also pick the store app
     * ID in IAPInit.
     */
    final static boolean ARM = false;
    
    final static int COUNTRY = 0;
    
    final static int Carrier = 40961;
    
    final static boolean VER_FREE = true;
    
    final static String VERSION = "1.0.2";
    
    /**
     * Text for dialog 0; assign it before showDialog(0), because onCreateDialog reads it when it
     * builds the dialog.
     */
    private String msg;
    
    private Context context; 
    
    private ArmManager armManager = null;
    
    IAPLibSetting iap_setting = new IAPLibSetting();

    public InputFilter filterAlphaNum = new InputFilter() {
        // Accepts an insertion only if all of it is ASCII letters, digits, Hangul jamo or Hangul
        // syllables. Returning "" drops the whole insertion, so pasting "ab!" adds nothing, while
        // "ab" goes through unchanged.
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            Pattern ps = Pattern.compile("^[a-zA-Z0-9ㄱ-ㅣ가-힣]*$");
            if (!ps.matcher(source).matches()) {
                return "";
            }
            return source;
        }
    };
    
    public InputFilter filterKor = new InputFilter() {
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            Pattern ps = Pattern.compile("^+$");
            if (!ps.matcher(source).matches()) {
                return "";
            }
            return source;
        }
    };
    
    public boolean isActivateHackApp()
    {
    	String hackAppPackageName[] = {"com.cih.gamecih", "com.cih.game_cih","cn.luomao.gamekiller","cn.maocai.gamekiller","idv.aqua.bulldog","com.google.android.gg"};
 
    	
        ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
    	List<ActivityManager.RunningAppProcessInfo>runningTask = am.getRunningAppProcesses();
    	
    	// Returns on the first match; an empty process list gives false.
    	for(int i=0; i<runningTask.size();i++)
    	{
    		for( int j=0; j<hackAppPackageName.length; j++)
    		{
    			if(runningTask.get(i).processName.compareTo(hackAppPackageName[j])==0)
    	    		return true;
    		}	
    	}
    	return false;
    }
    
    /**
     * Set once and never cleared, so only the first detection shows a dialog and starts the exit
     * timer, however many callbacks detect again.
     */
    private boolean exitScheduled = false;

    public void ShowDialogBeforeExit(String aTitle, String aMsg) {
		if (exitScheduled)
			return;
		exitScheduled = true;
		AlertDialog.Builder resultDialog = new AlertDialog.Builder(this);
		resultDialog.setTitle(aTitle);
		resultDialog.setMessage(aMsg);
		resultDialog.create();
		resultDialog.show();
		
		// The dialog stays up for about 3000 ms before System.exit(0) ends the whole process,
		// whether or not the user has dismissed it.
		Thread delayThread = new Thread() {
			@Override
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
		// Checked here as well as in onCreate and onResume, so a listed process started while the
		// game is open is caught when focus returns.
		if(isActivateHackApp() == true)
		{
			ShowDialogBeforeExit("Memory Hack Application Detected",getResources().getString(R.string.util_context));
		}
	}
    
    public boolean isAirplaneMode(Context context){
		boolean nowAirMode = false;
		try {
			int settingValue = Settings.System.getInt(context.getContentResolver(), Settings.System.AIRPLANE_MODE_ON);
			// Any nonzero setting counts as airplane mode on; a missing setting is treated as off.
			nowAirMode = (settingValue == 0) ? false : true;
		}catch (Settings.SettingNotFoundException e) {
			nowAirMode = false;
		}
		
		return nowAirMode;
	}
    

    @Override
    public void onCreate(Bundle savedInstanceState) {
    	
        super.onCreate(savedInstanceState);
        
        // The purchase library is initialised before MainClass is built, so purchase callbacks
        // have a registered listener from the start.
        IAPInit();
        
        main = new MainClass(this);
        main.CreateMain(this, this, Carrier, COUNTRY, VERSION, VER_FREE);
        
        mGlView = new GLSurfaceView(this);
        mGlView.setRenderer(main);
        setContentView(R.layout.main);
        FrameLayout frame = (FrameLayout) this.findViewById(R.id.surfaceframe); 
        // The MainClass instance itself is the view added to the frame; mGlView only holds it as
        // renderer and is paused and resumed with the activity.
        frame.addView(main);
        
        main.loadingBar=(ProgressBar)this.findViewById(R.id.progressBar1);
        // The progress bar and name box start hidden; MainClass holds the references and controls
        // their visibility from then on.
        main.loadingBar.setVisibility(View.GONE);
        main.nameBox=(EditText)this.findViewById(R.id.name_box);
        main.nameBox.setVisibility(View.GONE);
        // Name input passes the character filter first and is then capped at 6 characters.
        main.nameBox.setFilters(new InputFilter[]{ filterAlphaNum, new InputFilter.LengthFilter(6) });
        
        setVisible(true);
        
        // In airplane mode the network-error text is shown in dialog 0, and dismissing that dialog
        // finishes the activity.
        if(isAirplaneMode(this)) {
			msg = "서비스 연결이 어렵습니다. 네트워크 설정을 WiFi또는 3G로 설정하시고 잠시 후 다시 시도해주세요.";
			showDialog(0);
		} 
        
        if(isActivateHackApp() == true  ){
			ShowDialogBeforeExit("Memory Hack Application Detected",getResources().getString(R.string.util_context));
		}
    }
    
    @Override 
    public boolean onKeyDown(int keyCode, KeyEvent event) { 
    	
    	// If MainClass returns true, the key gets the default activity handling; if it returns
    	// false, the key is consumed here.
    	if (main.onKeyDown(keyCode,event)) {
			return super.onKeyDown(keyCode, event);
		} else {
			return false;
		}
    } 

    
    @Override
    public void onStop() {
    	super.onStop();
        main.onFunctionStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
    
    @Override
    public void onRestart() {
    	super.onRestart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mGlView.onResume();
        main.onFunctionResume();
        
        if(isActivateHackApp() == true) {
			ShowDialogBeforeExit("Memory Hack Application Detected",getResources().getString(R.string.util_context));
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        mGlView.onPause();
        main.onFunctionPause();
    }
    
    public void IAPInit() {        
        // The app ID comes from StoreInfo for this build's free flag and carrier; BP_IP null and
        // port 0 leave those settings unset.
        iap_setting.AppID = StoreInfo.getAPPID(VER_FREE, Carrier);
        iap_setting.BP_IP = null;
        iap_setting.BP_Port = 0;

        // This listener is registered again on every call, including the re-initialisation after
        // each onError.
        iap_setting.ClientListener = mClientListener;
        IAPLibInit(iap_setting);
    }
    
    IAPLib.OnClientListener mClientListener = new IAPLib.OnClientListener() {

		@Override
		public void onWholeQuery(ItemAuth[] _ItemAuth) {
			System.err.println("onWholeQuery()");
		}

		@Override
		public void onPurchaseDismiss() {
			System.err.println("onPurchaseDismiss()");
			
			// Every cancel callback in this listener reports the same outcome, onPurchaseNG, so
			// MainClass does not see which dialog was cancelled.
			main.onPurchaseNG();
		}

		@Override
		public void onJuminNumberDlgCancel() {
			System.err.println("onJuminNumberDlgCancel()");
			
			main.onPurchaseNG();
		}

		@Override
		public void onJoinDialogCancel() {
			System.err.println("onJoinDialogCancel()");
			
			main.onPurchaseNG();
		}

		@Override
		public void onItemUseQuery(ItemUse _ItemUse) {
			System.err.println("onItemUseQuery()");
		}

		@Override
		public Boolean onItemQueryComplete() {
			System.err.println("onItemQueryComplete()");
			
			return true;
		}

		@Override
		public void onItemPurchaseComplete() {
			main.onPurchaseOK();
			System.err.println("onItemPurchaseComplete()");
		}

		@Override
		public void onItemAuthInfo(ItemAuthInfo _ItemAuthInfo) {
			System.err.println("onItemAuthInfo()");
		}

		@Override
		public void onError(int errorCode, int subErrCode) {
			// The switch has only a default branch, so every error code runs the same handling.
			switch(errorCode){
			default:
				System.err.println("onError()");
				System.err.println("errorCode : " + errorCode);
				System.err.println("subErrCode : " + subErrCode);
				
				// Only errorCode 2002 with subErrCode 15 is routed to onRePurchase; any other
				// pair, such as 2002 with 14, goes to onPurchaseErr with errorCode.
				if(errorCode == 2002 && subErrCode == 15) {
					main.onRePurchase();
				} else {
					main.onPurchaseErr("에러가 발생하였습니다. 잠시 후 다시 시도해주세요.", errorCode);
				}
				// The library is re-initialised after each error so that a later purchase starts
				// again from setup.
				IAPInit();
				break;
			}
		}

		@Override
		public void onDlgPurchaseCancel() {
			System.err.println("onDlgPurchaseCancel()");
			
			main.onPurchaseNG();
		}

		@Override
		public void onDlgError() {
			System.err.println("onDlgError()");
			// The generic error is reported only while MainClass does not report a repurchase, so
			// a dialog error that follows onRePurchase does not add a second error message.
			if(!main.getRePurchase() ) {
				main.onPurchaseErr("에러가 발생하였습니다. 잠시 후 다시 시도해주세요.", 0);
			}
		}

		@Override
		public void onDlgAutoPurchaseInfoCancel() {
			System.err.println("onDlgAutoPurchaseInfoCancel()");
			
			main.onPurchaseNG();
		}
	};
	
	public void onArmResult() {
		// Only network states 3 and 20 show the manager's response message in dialog 0; every
		// other state is ignored.
		switch(armManager.nNetState)
		{
			case 3:
			case 20:
					
		        msg = armManager.sResMsg;
		        showDialog(0);
		        break;
		    default:
		        break;
        }
	}
	
	@Override
	protected Dialog onCreateDialog(int id) {
		// Not cancelable, so dialog 0 can be left only through its button or a key, and both
		// finish the activity.
		return new AlertDialog.Builder(this).setIcon(R.drawable.icon).setMessage(msg)
			.setCancelable(false).setOnKeyListener(new DialogInterface.OnKeyListener() { 
				@Override 
				public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) { 
					// Any key event finishes the activity; returning false leaves the event to the
					// dialog's default handling.
					finish();
					return false;
				} 
			}).setPositiveButton("확인", new DialogInterface.OnClickListener() { 
				 
				@Override
				public void onClick(DialogInterface dialog, int which) {
					finish();
				} 
			}) .create();
	}
}

/*
 * Hosts the game as an Android activity: it builds the game object, puts it in the layout as the
 * drawing view, and forwards lifecycle and key events to it. On startup it runs the store's app
 * verification; a nonzero result shows a dialog that ends the process. It then registers a
 * listener with the in-app library, which turns purchase results into calls on the game object.
 * onCreate, onResume and window focus changes each compare running process names with a fixed list
 * and, on a match, show a notice and exit three seconds later, with a flag so this happens only
 * once.
 */
package com.daldavel.threekingdomdefense2.normal.freefull.olleh.kr.android.common;

import TalviRio.MainClass;
import TalviRio.R;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.Spanned;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.feelingk.iap.IAPLibSetting;
import com.kt.olleh.inapp.KTInAppActivity;
import com.kt.olleh.inapp.OnInAppListener;
import com.kt.olleh.inapp.net.Response;
import com.kt.olleh.potection.ProtectionService;

import java.util.List;
import java.util.regex.Pattern;

public class TalviRioActivity extends KTInAppActivity {
	
	static final boolean ARM = true;
	static final String VERSION = "1.0.2";
	static final int COUNTRY = 0;
	static final boolean VER_FREE = true;
	static final int Carrier = 40962;
    MainClass main;
    GLSurfaceView mGlView;
    
    /**
     * Built in an instance initializer, so it exists as soon as the activity object is
     * constructed, before onCreate runs.
     */
    IAPLibSetting iap_setting;
    {
        iap_setting = new IAPLibSetting();
    }
    /**
     * Returns true at the first running process whose name exactly equals one of the listed
     * package names; false means no process matched any entry.
     */
    public boolean isActivateHackApp() {
        
        String hackAppPackageName[] = {"com.cih.gamecih", "com.cih.game_cih", "cn.luomao.gamekiller",
                "cn.maocai.gamekiller", "idv.aqua.bulldog", "com.google.android.gg"};
        
        ActivityManager am = (ActivityManager)getSystemService(Context.ACTIVITY_SERVICE);
        
        List<ActivityManager.RunningAppProcessInfo> mRTIS = am.getRunningAppProcesses();
        for(int i=0; i<mRTIS.size(); i++) {
            for(int j=0; j<hackAppPackageName.length; j++) {
                if(mRTIS.get(i).processName.compareTo(hackAppPackageName[j]) == 0) {
                    return true;
                }
            }
        }
        
        return false;
    }
    
    /**
     * Set by the first call to ShowDialogBeforeExit, so later detections from create, resume or
     * focus changes neither stack more dialogs nor start more exit threads.
     */
    private boolean exitScheduled = false;

    public void  ShowDialogBeforeExit(String title, String context) {
        if (exitScheduled)
            return;
        exitScheduled = true;
        AlertDialog.Builder resultDialog = new AlertDialog.Builder(this);
        resultDialog.setTitle(title);
        resultDialog.setMessage(context);
        resultDialog.create();
        resultDialog.show();

        // The wait runs on its own thread, which leaves the UI thread free to draw the dialog;
        // after about 3000 ms the process ends whatever the user does, and an interrupted sleep is
        // only printed before the exit still follows.
        Thread mThread = new Thread(){
        public void run() {
            try{
                sleep(3000);
            }catch (Exception e) {
                e.printStackTrace();
            }
            System.exit(0);
        }
        };

        mThread.start();

    }
    
    /**
     * Runs the check on every focus change, including regaining focus after a dialog closes; the
     * flag inside ShowDialogBeforeExit turns repeats into no-ops.
     */
    public void onWindowFocusChanged (boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if(isActivateHackApp()) {
            ShowDialogBeforeExit("Memory Hack Application Detected", 
            		getResources().getString(R.string.util_context));
        }
    }
    
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    	// The game object is created and configured before anything else uses it, because the next
    	// steps hand it to the framework as both renderer and view.
    	main = new MainClass(this);
    	
        Boolean isFull = VER_FREE;
    	main.CreateMain(this, this, Carrier , COUNTRY, VERSION, isFull);
    	
    	// This GLSurfaceView gets the game object as its renderer but is never added to the
    	// layout; onResume and onPause still forward to it.
    	mGlView = new GLSurfaceView(this);
        mGlView.setRenderer(main);

        setContentView(R.layout.main);
        FrameLayout frame=(FrameLayout)findViewById(R.id.surfaceframe);
        frame.addView(main);
        
        // Both widgets come from the inflated layout, so these lookups must follow setContentView;
        // each starts hidden, and the game object keeps the references.
        main.loadingBar = (ProgressBar)findViewById(R.id.progressBar1);
        main.loadingBar.setVisibility(View.GONE);
        
        main.nameBox = (EditText)findViewById(R.id.name_box);
        main.nameBox.setVisibility(View.GONE);

        // Each insertion goes through the character filter first and then the length cap, so the
        // name never exceeds 6 characters.
        main.nameBox.setFilters(new InputFilter[]{
        		filterAlphaNum
        		, new InputFilter.LengthFilter(6)
        });
        
        this.setVisible(true);
        
        // A nonzero result shows a dialog whose button or any key press ends the process; the
        // dialog does not block, so init still runs right after.
        int ret = verifyApp(this);
        if(0 != ret){
        	showDlg(ret);
        }
        init();
    	
        if(isActivateHackApp()) {
            ShowDialogBeforeExit("Memory Hack Application Detected", 
            		getResources().getString(R.string.util_context));
        }
    }
    
	/**
	 * The base class's default key handling runs only when the game object returns true; otherwise
	 * the key is reported as unhandled.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event){
		
		if(main.onKeyDown(keyCode, event)) {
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
        
        if(isActivateHackApp()) {
            ShowDialogBeforeExit("Memory Hack Application Detected", 
            		getResources().getString(R.string.util_context));
        }
    }
	
    @Override
    protected void onPause() {
        super.onPause();
        mGlView.onPause();
        main.onFunctionPause();
    }
    
	public void init() {
		init(mInAppInformationListener);
	}
	
	/**
	 * Checks only the inserted text. If every character is an ASCII letter, a digit or in the
	 * listed Hangul ranges, the insertion is kept; otherwise all of it is dropped, e.g. pasting
	 * "ab!" inserts nothing. Deletions pass because an empty source matches the star.
	 */
	public InputFilter filterAlphaNum = new InputFilter() {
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
    
    
    OnInAppListener mInAppInformationListener = new OnInAppListener() {

		public void OnError(String errCode, String errMsg) {
			
			// map the store error code to the game's error number
			int ecode = 999;
			
			// Codes not listed keep 999; e.g. "B009" becomes 401, which goes to the game with the
			// store's message.
			if(errCode.compareTo("A003") == 0){
				ecode = 100;
				
			} else if(errCode.compareTo("A005") == 0){
				ecode = 200;
				
			} else if(errCode.compareTo("B007") == 0){
				ecode = 400;
				
			} else if(errCode.compareTo("B009") == 0){
				ecode = 401;
				
			} else if(errCode.compareTo("B010") == 0){
				ecode = 402;
				
			}
			main.onPurchaseErr(errMsg, ecode);
		}
        
		public void OnResultFileURL(String fname, String fpath) {
		}
        
        public void OnResultAPI(String method, Response response) {}

		// The result string is never examined; any call here counts as a successful purchase for
		// the game.
		public void OnResultPurchase(String result) {
			main.onPurchaseOK();
		}

		public void OnResultOLDAPI(String code, String msg) {
			Toast.makeText(getApplicationContext(), code +" : "+ msg, Toast.LENGTH_SHORT).show();
		}
	};
	
	private void showDlg(int ret){
        String resultText = getReslutText(ret);
		
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("KT Protection");
        builder.setMessage("결과값 : "+ret + "\n메시지 : " + resultText);
        builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int which) {
            	System.exit(0);
            }
        });

        builder.setOnKeyListener(new DialogInterface.OnKeyListener() {
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				System.exit(0);
				return true;
			}
		});
        
        AlertDialog alertDlg = builder.create();
        alertDlg.show();
	}

	/**
	 * Only results 0 through -5 have text; any other value leaves the dialog's message empty.
	 */
	private String getReslutText(int ret) {
		String text = "";
		switch(ret){
		case 0:
			text = "정상";
			break;
			
		case -1:
			text = "불법 복제 앱";
			break;
			
		case -2:
			text = "잘못된 Context";
			break;
			
		case -3:
			text = "올레 마켓 설치 안됨";
			break;
			
		case -4:
			text = "불법 복제 기능 초기화 중";
			break;
			
		case -5:
			text = "알 수 없는 오류";
			break;
			
		}
		return text;
	}
	
	
	/**
	 * The library's value is returned unchanged; any exception or error during verification is
	 * printed and reported as -5, the last case in the table above.
	 */
	private int verifyApp(Context context){
		ProtectionService protectionService = ProtectionService.getProtection();
		int ret = -5;
		try {
			ret = protectionService.verifyApp(this);
			
		} catch (Exception e) {
			e.printStackTrace();
			
			ret = -5;
			
		} catch (Throwable th){
			th.printStackTrace();
			
			ret = -5;
			
		}
		return ret;
	}
}

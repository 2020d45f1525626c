/*
 * Hosts the same game activity for another store, with licensing and purchases wired to that
 * store's libraries. onCreate builds the game object and its view, then starts the license check,
 * whose answer arrives in onArmResult. Next it runs the running-process check, and last it
 * initializes the in-app object with store code 4. The static isInitialized flag records a
 * successful initialization and gates every later in-app call from resume, pause and destroy.
 * purchase builds an order key from the device ID, the time and the app ID, and the inner callback
 * class turns store results into success or failure calls on the game object.
 */
package com.daldavel.threekingdomdefense2.normal.freefull.oz.kr.android.common;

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
import android.widget.ProgressBar;
import android.widget.Toast;

import com.daldavel.module.inapp.InApp;
import com.daldavel.module.inapp.InAppCallback;
import com.lgt.arm.LGUArmListener;
import com.lgt.arm.LGUArmManager;

import java.util.List;
import java.util.regex.Pattern;

public class TalviRioActivity extends purchaseActivity implements LGUArmListener{
	
	/**
	 * Store code handed to initialize, which passes it to the InApp constructor as the billing
	 * market.
	 */
	private final int OZstore = 4;
	
	/**
	 * Static, so it outlives one activity instance within the process; it is set only when
	 * iapInitialize returns 1.
	 */
	static boolean isInitialized = false;
	/**
	 * Fixed at false; when true, initialize selects the test server, and most callbacks log their
	 * arguments and show toasts.
	 */
	static boolean useTestServer = false;
	private inAppCallback inAppCB = null;
	private InApp inApp = null;
	/**
	 * Both are set at the start of onCreate; initialize's toast and the callbacks use them to post
	 * toasts on the UI thread.
	 */
	Context context = null;
	Activity activity = null;
	
	static final String VERSION = "1.0.3";
	static final int COUNTRY = 0;
	static final boolean VER_FREE = true;
	static final boolean ARM = true;
	static final int Carrier = 40963;
    MainClass main;
    GLSurfaceView mGlView;
    
    /**
     * Returns true at the first running process whose name exactly equals a listed package name;
     * otherwise false.
     */
    public boolean isActivateHackApp() {
        
        String hackAppPackageName[] = {"com.cih.gamecih", "com.cih.game_cih", "cn.luomao.gamekiller",
                "cn.maocai.gamekiller", "idv.aqua.bulldog", "com.google.android.gg"};
        
        ActivityManager am = (ActivityManager)getSystemService(Activity.ACTIVITY_SERVICE);
        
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
     * Set by the first call to ShowDialogBeforeExit, so repeated detections start only one dialog
     * and one exit thread.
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

        // Waits about 3000 ms off the UI thread so the dialog can be drawn, then ends the process;
        // an interrupted sleep is only printed, and the exit still happens.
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
    	// These are set before initialize runs at the end of this method, because its success
    	// toast and every callback read them.
    	context = this.getApplicationContext();
    	activity = this;
    	main = new MainClass(this);
    	
        Boolean isFull = VER_FREE;
    	main.CreateMain(this, this, Carrier , COUNTRY, VERSION, isFull);
    	
    	mGlView = new GLSurfaceView(this);
        mGlView.setRenderer(main);

        setContentView(R.layout.main);
        FrameLayout frame=(FrameLayout)findViewById(R.id.surfaceframe);
        frame.addView(main);
        
        main.loadingBar = (ProgressBar)findViewById(R.id.progressBar1);
        main.loadingBar.setVisibility(View.GONE);
        
        main.nameBox = (EditText)findViewById(R.id.name_box);
        main.nameBox.setVisibility(View.GONE);

        main.nameBox.setFilters(new InputFilter[]{
        		filterAlphaNum
        		, new InputFilter.LengthFilter(6)
        });
        
        this.setVisible(true);
        
        // If creating or starting the license manager throws, a store-only message is stored and
        // dialog 0 is shown, which finishes the activity when dismissed; the rest of onCreate
        // still runs.
        try {
       	 	armManager = new LGUArmManager(this);
	   	 	armManager.setArmListener(this);
	   	 	armManager.ARM_Plugin_ExecuteARM("ARM_APP_ID");
		} catch (Exception e) {
			msg = "이 어플은 OZ 스토어 전용 어플입니다.";
			showDialog(0);
		}
		
        if(isActivateHackApp()) {
            ShowDialogBeforeExit("Memory Hack Application Detected", 
            		getResources().getString(R.string.util_context));
        }
        
        // Runs last, after the license and process checks, whatever their outcome.
        initialize(OZstore);
    }
	 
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

        // Uninitializes only after a successful initialization; the same guard protects the resume
        // and pause calls below.
        if(isInitialized)
        	inApp.iapUninitialize();
    }
    
    @Override
    public void onRestart() {
    	super.onRestart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        
        System.err.println("########## onResume()");
        if(isInitialized)
        	inApp.onActivityResumed();
        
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
        if(isInitialized)
        	inApp.onActivityPaused();

        mGlView.onPause();
        main.onFunctionPause();
    }
    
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
    
    // -------------------------- Market start
    // LGU+
	private LGUArmManager armManager;
    private String msg = null;
    @Override
	public void onArmResult() {
		 
		// Network state 1 with result code 1 is the only case that shows nothing; e.g. state 1
		// with code 0, or any other state, shows the manager's result message.
		int res = armManager.resCode;
		switch (armManager.netState){
			case 1:
				if(res != 1){
					msg = armManager.resMsg;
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
		// The dialog cannot be cancelled; its button or any key press finishes the activity.
		// Activity keeps the dialog it built for an id, so msg is read when dialog 0 is first
		// created.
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
    public void purchase(String item) {
    	
    	// UDID starts null, so the device ID is always requested; a null device ID becomes the
    	// marker "NULLERROR".
    	String UDID = null;
        if (UDID == null || UDID.equals("NULLERROR")) {
        	
        	TelephonyManager telManager = (TelephonyManager)this.context.getSystemService(Context.TELEPHONY_SERVICE);
  	        UDID = telManager.getDeviceId();
  	        if (UDID == null)
  	        	UDID = "NULLERROR";
        }
        
        // The key joins the device ID, the current time in milliseconds and the app ID with no
        // separator, e.g. "NULLERROR" + "12345" + the app ID.
        String orderDate = String.valueOf(System.currentTimeMillis());
        String orderKey= UDID+ orderDate + StoreInfo.getAPPID(ARM, Carrier);
    	
        // The store session is started before the request for one unit is sent; the outcome comes
        // back through inAppCallback.
        inApp.iapStoreStart();
        inApp.iapBuyItem(item, 1,  "", orderKey);
    }
    
    
    private void initialize(int billingmarket) {
        inAppCB = new inAppCallback();
        // Any test server must be selected before iapInitialize runs.
        inApp = new InApp(this, inAppCB, true ,billingmarket);
		if(useTestServer){
	        inApp.iapUseTestServer();
		}
        // Only a return of 1 counts as success; with any other value isInitialized is left
        // unchanged.
        int initialized = inApp.iapInitialize(null, StoreInfo.getAPPID(ARM, Carrier), true);
        if ( initialized == 1) {
			if(useTestServer){
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						Toast.makeText(context, "Initialize Complete" , Toast.LENGTH_SHORT).show();
					}
				});
			}
	        isInitialized = true;
	    }
    }
    
    /**
     * Receives the store's results: a completed buy or a restore calls onPurchaseOK, while a
     * failure or a cancel calls onPurchaseNG.
     */
    class inAppCallback implements InAppCallback {
    	
    	public void BUY_SUCCESS(String pid, int quantity, String hubid,  String orderkey, Object statevalue) {
    		if(useTestServer){
	    		Log.i("InApp" , "BUY_SUCCESS");
	            Log.i("InApp" , "pid : " + pid);
	            Log.i("InApp" , "quantity : " + quantity);
	            Log.i("InApp" , "hubuid : " + hubid);
	            Log.i("InApp" , "orderKey : " + orderkey);
	            Log.i("InApp" , "stateValue : " + statevalue);
	            final String toast = "BUY_SUCCESS : " + statevalue;
	    		activity.runOnUiThread(new Runnable() {
	    			@Override
	    			public void run() {
	    				Toast.makeText(context, toast, Toast.LENGTH_SHORT).show();
	    			}
	    		});
    		}
    		//결재 성공
    		main.onPurchaseOK();
            // Only a completed buy calls iapBuyFinish, after the game has been told of the
            // success; a restore skips this step.
            inApp.iapBuyFinish();
    	}
    	
    	/**
    	 * Unlike the other callbacks, a failure is logged and toasted in every mode, not only with
    	 * the test server.
    	 */
    	public void BUY_FAILED(String pid, int quantity, String hubid,  String orderkey, Object statevalue){
    		Log.i("InApp" , "BUY_FAILED");
            Log.i("InApp" , "pid : " + pid);
            Log.i("InApp" , "quantity : " + quantity);
            Log.i("InApp" , "hubuid : " + hubid);
            Log.i("InApp" , "orderKey : " + orderkey);
            Log.i("InApp" , "stateValue : " + statevalue);
    		final String toast = "BUY_FAILED : " + statevalue;
    		runOnUiThread(new Runnable() {
    			@Override
    			public void run() {
    				Toast.makeText(context, toast , Toast.LENGTH_SHORT).show();
    			}
    		});
    		//결재 실패
    		main.onPurchaseNG();
    	}
    	
    	public void BUY_CANCELED(String pid, int quantity, String hubid,  String orderkey, Object statevalue){
    		if(useTestServer){
        		Log.i("InApp" , "BUY_CANCELED");
                Log.i("InApp" , "pid : " + pid);
                Log.i("InApp" , "quantity : " + quantity);
                Log.i("InApp" , "hubuid : " + hubid);
                Log.i("InApp" , "orderKey : " + orderkey);
                Log.i("InApp" , "stateValue : " + statevalue);
	    		final String toast = "BUY_CANCELED : " + statevalue;
	    		activity.runOnUiThread(new Runnable(){
	    			@Override
	    			public void run() {
	    					Toast.makeText(context, toast , Toast.LENGTH_SHORT).show();
	    			}
	    		});
            }
    		//결재 캔슬
    		main.onPurchaseNG();
    	}
    	
    	public void RESTORE_SUCCESS(String pid, int quantity, String hubid,  String orderkey, Object statevalue){
    		if(useTestServer){
    			Log.i("InApp" , "RESTORE_SUCCESS");
                Log.i("InApp" , "pid : " + pid);
                Log.i("InApp" , "quantity : " + quantity);
                Log.i("InApp" , "hubuid : " + hubid);
                Log.i("InApp" , "orderKey : " + orderkey);
                Log.i("InApp" , "stateValue : " + statevalue);
	    		final String toast = "RESTORE_SUCCESS : " + statevalue;
	    		activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						Toast.makeText(context, toast , Toast.LENGTH_SHORT).show();
					}
				});
    		}
    		//리스토어 리소스 전송
    		main.onPurchaseOK();
    	}
    	
    	public void GET_ITEM_LIST(String pid, int quantity, String hubid,  String orderkey, Object statevalue){
    		if(useTestServer){
    			Log.i("InApp" , "GET_ITEM_LIST");
                Log.i("InApp" , "pid : " + pid);
                Log.i("InApp" , "quantity : " + quantity);
                Log.i("InApp" , "hubuid : " + hubid);
                Log.i("InApp" , "orderKey : " + orderkey);

    			// In this callback statevalue carries the item list array, which is cast and
    			// logged only in test mode; otherwise the callback does nothing.
    			InAppCallback.ItemList[] itemList = (InAppCallback.ItemList[])statevalue;
    			for (int inx = 0; inx < itemList.length; inx++) {
                    Log.i("InApp" , "itemList["+ inx +"] (pid) : " + itemList[inx].productID); //상품 아이디
                    Log.i("InApp" , "itemList["+ inx +"] (price)    : " + itemList[inx].formattedString); //상품 가격
                    Log.i("InApp" , "itemList["+ inx +"] (itemname) : " + itemList[inx].localizedTitle); //상품 이름
                    Log.i("InApp" , "itemList["+ inx +"] (itemdiv)  : " + itemList[inx].localizedDescription); //상품 설명
                }
    			final String toast = "GET_ITEM_LIST : " + statevalue;
    			activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						Toast.makeText(context, toast , Toast.LENGTH_SHORT).show();
					}
				});
    			
            }
    	}
    }
    
	/**
	 * Both overrides do nothing in this store's build.
	 */
	@Override
	public void purchase(int itemNo) {}

	@Override
	public void clickHubStart(View v) {}
    // -------------------------- Market end
	
}

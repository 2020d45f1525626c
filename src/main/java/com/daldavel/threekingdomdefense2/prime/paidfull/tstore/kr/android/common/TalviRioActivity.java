/*
 * Hosts the game: it sets up in-app billing, builds MainClass, places it in the layout frame, and
 * starts a license check through ArmManager. Billing outcomes reach the game through
 * mClientListener, which calls main's onPurchaseOK, onPurchaseNG, onPurchaseErr or onRePurchase.
 * At creation, resume and focus change it scans running processes for a fixed list of package
 * names. On a match it shows a dialog and ends the process three seconds later. Error dialogs
 * share the msg field: callers set msg and then call showDialog(0), and onCreateDialog builds the
 * dialog from it.
 */
package com.daldavel.threekingdomdefense2.prime.paidfull.tstore.kr.android.common;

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

public class TalviRioActivity extends IAPActivity implements ArmListener
{
	/**
	 * VER_FREE and Carrier together select the app ID through StoreInfo.getAPPID, both for billing
	 * and for the license check, and are also handed to CreateMain.
	 */
	static final boolean	        VER_FREE	= false;
	static final int 		        COUNTRY 	= 0;
	static final int		        Carrier 	= 40961;
	
	static final boolean            ARM 	    = true;	
	static final String	            VERSION  	= "1.0.2";

	private ArmManager armManager;
	private String msg;
	/**
	 * Set by the first detection, so later checks add no second dialog or exit thread.
	 */
	private boolean exitScheduled = false;

	GLSurfaceView mGlView;
	MainClass     main;

	/**
	 * The same settings object is filled again on every IAPInit call, including the one after each
	 * billing error.
	 */
	IAPLibSetting iap_setting = new IAPLibSetting();
	
	public InputFilter filterAlphaNum = new InputFilter()
	{
		// The whole inserted text is matched, not just source[start, end). If any character is not
		// an ASCII letter, a digit or Hangul, the entire insertion is dropped by returning an
		// empty string. For example, pasting "ab1" is kept, while "a!" inserts nothing.
		public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
			Pattern ps = Pattern.compile("^[a-zA-Z0-9ㄱ-ㅣ가-힣]*$");
			if (!ps.matcher(source).matches()) {
				return "";
			}
			return source;
		}
	};
	public InputFilter filterKor = new InputFilter()
	{
		public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
			Pattern ps = Pattern.compile("^+$");
			if (!ps.matcher(source).matches()) {
				return "";
			}
			return source;
		}
	};
	
	/**
	 * Compares each running process name exactly against six package names and returns true on the
	 * first match.
	 */
	public boolean isActivateHackApp()
	{
		String [] hackAppPackageName = {"com.cih.gamecih", "com.cih.game_cih", "cn.luomao.gamekiller"
											, "cn.maocai.gamekiller"
											, "idv.aqua.bulldog"
											, "com.google.android.gg"
										};
	    ActivityManager am = (ActivityManager)getSystemService(Context.ACTIVITY_SERVICE);
		List< ActivityManager.RunningAppProcessInfo > runningTask = am.getRunningAppProcesses();	     	

		for ( int i = 0; i < runningTask.size(); i++ )
	    {
			for ( int j = 0; j < hackAppPackageName.length; j++ )
			{
				if ( runningTask.get(i).processName.compareTo(hackAppPackageName[j]) == 0 )
					return true;
			}
		}
	     	
		return false;
	}
	/**
	 * Acts only on the first call. The dialog does not block; a separate thread sleeps 3000 ms and
	 * then calls System.exit(0). The exit happens even if the sleep is interrupted, because the
	 * catch only prints.
	 */
	public void ShowDialogBeforeExit(String title, String message)       
	{
		    if (exitScheduled)
		    	return;
		    exitScheduled = true;
		    AlertDialog.Builder resultDialog = new AlertDialog.Builder(this);                   
		    resultDialog.setTitle(title);
		    resultDialog.setMessage(message);
		    resultDialog.create();
		    resultDialog.show();
		    
			Thread delayThread = new Thread() 
		    {
		      public void run() 
		      {
		    	  try        
		    	  {
		    		  Thread.sleep(3000);
		    	  } 
	    	 
		    	  catch (Exception e)
		    	  {
		    		  e.printStackTrace();
		    	  }
		    	  System.exit(0);
		      }
		    };
		    delayThread.start();                                                                 
	}

	/**
	 * Runs the process check on every focus change, both gaining and losing focus.
	 */
	public void onWindowFocusChanged(boolean hasFocus) 
	{
	    super.onWindowFocusChanged(hasFocus);
	    
	    if ( isActivateHackApp() )
	    {
	    	ShowDialogBeforeExit("Memory Hack Application Detected", TalviRioActivity.this.getResources().getString(R.string.util_context));
	    }
	}
	
	/**
	 * Any nonzero AIRPLANE_MODE_ON value counts as on. A missing setting leaves the result false.
	 */
	public boolean isAirplaneMode(Context context)
	{
		boolean result = false;

		try
		{
			int settingValue = Settings.System.getInt(
		            context.getContentResolver(),
		            Settings.System.AIRPLANE_MODE_ON);

		    	if(settingValue != 0) result = true;
		}
		catch (Settings.SettingNotFoundException e) { }

		return result;
	}  
	
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // Billing is initialised before MainClass is built, so purchase callbacks already have a
        // listener. main is used both as the renderer and as a child view of the frame.
        IAPInit();
        	
		main = new MainClass(this);
        main.CreateMain(this, this, Carrier, COUNTRY, VERSION, VER_FREE);
        
        mGlView = new GLSurfaceView(this);
        mGlView.setRenderer(main);

        // The layout must be set before the findViewById calls below, or they would find nothing.
        setContentView(R.layout.main);
        
        FrameLayout frame = (FrameLayout) findViewById(R.id.surfaceframe);
        frame.addView(main);
        
        main.loadingBar = (ProgressBar) findViewById(R.id.progressBar1);
        main.loadingBar.setVisibility(View.GONE);
        
        main.nameBox = (EditText) findViewById(R.id.name_box);
        main.nameBox.setVisibility(View.GONE);
        // The character filter runs first, then LengthFilter(6) caps the name at six characters.
        main.nameBox.setFilters(new InputFilter[]{filterAlphaNum, new InputFilter.LengthFilter(6)} );
        
        setVisible(true);
        
		// The dialog that follows finishes the activity on any key or on its button.
		if(isAirplaneMode(this))
		{
			msg = "서비스 연결이 어렵습니다. 네트워크 설정을 WiFi또는 3G로 설정하시고 잠시 후 다시 시도해주세요.";
			showDialog(0);
		}

        try
        {
			// The check's outcome arrives later through onArmResult. If setup throws, a message
			// saying the app runs only from its store is shown instead, and that dialog also ends
			// the activity.
			if(ARM)
			{
				armManager = new ArmManager(this);
				armManager.setArmListener(this);
				armManager.ARM_Plugin_ExecuteARM(StoreInfo.getAPPID(VER_FREE, Carrier));
			}
		}
        catch (Exception e)
        {
            e.printStackTrace();
            msg = "이 어플은 TStore 전용 어플입니다.";
            showDialog(0);
		}
        
        if ( isActivateHackApp() )
        {
        	ShowDialogBeforeExit("Memory Hack Application Detected", TalviRioActivity.this.getResources().getString(R.string.util_context));
      	}
    }
    
    @Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
    {
		// main decides first. Only when it returns true does default handling run; false consumes
		// the key.
		if(main.onKeyDown(keyCode, event))
		{
			return super.onKeyDown(keyCode, event);
		}
		
		return false;
	}

	@Override
	public void onStop()
	{
	    super.onStop();
	    main.onFunctionStop();
	}

	@Override
	public void onDestroy()
	{
	    super.onDestroy();
	}
	 
	@Override
	public void onRestart()
	{
	    super.onRestart();
	}
	 
	@Override
	protected void onResume()
	{
	   // The GL view and main are resumed after super, and then the process check runs again.
	   super.onResume();

	   mGlView.onResume();
	   main.onFunctionResume();
	   
	   if ( isActivateHackApp() )
	   		ShowDialogBeforeExit("Memory Hack Application Detected", TalviRioActivity.this.getResources().getString(R.string.util_context));
	}
	 
	@Override
	protected void onPause()
	{
	   super.onPause();

	   mGlView.onPause();
	   main.onFunctionPause();
	}

	/* T store specific function */
	IAPLib.OnClientListener mClientListener = new IAPLib.OnClientListener()
	{
        // Most callbacks only log. The cancel and dismiss callbacks all report onPurchaseNG to the
        // game.
        public void onItemAuthInfo(ItemAuthInfo arg0)
        {
                System.err.println("onItemAuthInfo()");
        }

        public void onItemPurchaseComplete()
        {
        	main.onPurchaseOK();

        	System.err.println("onItemPurchaseComplete()");
        }

        public Boolean onItemQueryComplete()
        {
        	System.err.println("onItemQueryComplete()");
        	return true;
        }

        public void onItemUseQuery(ItemUse arg0)
        {
    		System.err.println("onItemUseQuery()");
        }

        public void onDlgAutoPurchaseInfoCancel()
        {
        	System.err.println("onDlgAutoPurchaseInfoCancel()");

        	main.onPurchaseNG();
        }

        public void onDlgError()
        {
        	 System.err.println("onDlgError()");
        	 // Reports a generic error with code 0, unless main says a re-purchase is in progress.
        	 if(!main.getRePurchase()){
        	 main.onPurchaseErr("에러가 발생하였습니다. 잠시 후 다시 시도해주세요.",0);
        	 }
        }

        public void onDlgPurchaseCancel()
        {
        	System.err.println("onDlgPurchaseCancel()");

        	main.onPurchaseNG();
        }

        public void onError(int errorCode, int subErrCode)
        {
        	// Only codes 1999 through 2009 are handled; other codes do nothing here. Code 2002
        	// with sub-code 15 starts a re-purchase. Any other handled pair, for example 2002 with
        	// sub-code 3, passes the code to onPurchaseErr.
        	switch (errorCode) {
            case 1999:
            case 2000:
            case 2001:
            case 2002:
            case 2003:
            case 2004:
            case 2005:
            case 2006:
            case 2007:
            case 2008:
            case 2009:{
		                System.err.println("onError()");
		                System.err.println("errorCode : "+errorCode);
		                System.err.println("subErrCode : "+subErrCode);
		                if((errorCode == 2002 )&&(subErrCode == 15)){
		                	main.onRePurchase();
		                }
		                else
		                	main.onPurchaseErr("에러가 발생하였습니다. 잠시 후 다시 시도해주세요.",errorCode);
		                break;
        		}
	         }
        	// Billing is re-initialised after every error, handled or not.
        	IAPInit();
        } //end onError

        public void onJoinDialogCancel()
        {
        	System.err.println("onJoinDialogCancel()");

        	main.onPurchaseNG();
        }

        public void onJuminNumberDlgCancel()
        {
                System.err.println("onJuminNumberDlgCancel()");

                main.onPurchaseNG();
        }

        public void onPurchaseDismiss()
        {
        	 System.err.println("onPurchaseDismiss()");

        	 main.onPurchaseNG();
        }

        public void onWholeQuery(ItemAuth[] arg0)
        {
               System.err.println("onWholeQuery()");
        }

	};
	public void IAPInit()
	{
			// No billing server address or port is supplied (null and 0).
			iap_setting.AppID = StoreInfo.getAPPID(VER_FREE, Carrier);
			iap_setting.BP_IP = null;
			iap_setting.BP_Port = 0;
			iap_setting.ClientListener = mClientListener;

			IAPLibInit(iap_setting);
	}
    public void onArmResult(){
	    // Network states 3 and 20 show the license server's message, and that dialog then finishes
	    // the activity. All other states are ignored.
	    switch(armManager.nNetState)
	    {
	        case 3:
	        case 20:
	        {
	        	msg = armManager.sResMsg;
            	showDialog(0);
	        }break;
	        default: break;
	    }// END-SWITCH
	}
    /**
     * Activity caches a dialog per id, so this runs only on the first showDialog(0); a later msg
     * does not change the cached dialog. The key listener finishes the activity on any key.
     */
    protected Dialog onCreateDialog(int id) {
    	return new AlertDialog.Builder(this).setIcon(R.drawable.icon).setMessage(msg).setCancelable(false)
		.setOnKeyListener(new DialogInterface.OnKeyListener() {
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
			    finish();
			    return false;
			} }).setPositiveButton("확인", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
				    finish();
				} }).create();
	}
}

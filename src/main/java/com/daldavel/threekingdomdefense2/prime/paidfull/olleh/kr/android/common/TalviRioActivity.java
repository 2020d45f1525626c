/*
 * Hosts the game in the paid build on a different store's in-app activity base. MainClass is built
 * and placed into the layout as in the free build, and lifecycle and key events are forwarded to
 * it. After the view is set up, init() registers mInAppInformationListener, which reports
 * successful purchases and mapped error codes to MainClass. The same running-process check ends
 * the app after a dialog. It also has helpers that run the store's protection check, turn its
 * integer result into text and show that text in a dialog that exits the process.
 */
package com.daldavel.threekingdomdefense2.prime.paidfull.olleh.kr.android.common;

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
	GLSurfaceView           mGlView;
	
	MainClass main;
	
	final static boolean ARM = false;
	
	final static int COUNTRY = 0;
	
	final static int Carrier = 40962;
	
	final static boolean VER_FREE = false;
	
	final static String VERSION = "1.0.2";

	IAPLibSetting iap_setting = new IAPLibSetting();

	public InputFilter filterAlphaNum = new InputFilter() {
		public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
			// Accepts an insertion only if all of it is letters, digits or Hangul; otherwise ""
			// rejects the whole insertion.
			Pattern ps = Pattern.compile("^[a-zA-Z0-9ㄱ-ㅣ가-힣]*$");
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
	 * Only the first detection shows the dialog and schedules System.exit(0) about 3000 ms later;
	 * later detections return at once.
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
		if(isActivateHackApp() == true)
		{
			ShowDialogBeforeExit("Memory Hack Application Detected",getResources().getString(R.string.util_context));
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	        
	        main = new MainClass(this);
	        main.CreateMain(this, this, Carrier, COUNTRY, VERSION, VER_FREE);
	        
	        mGlView = new GLSurfaceView(this);
	        mGlView.setRenderer(main);
	        setContentView(R.layout.main);
	        FrameLayout frame = (FrameLayout) this.findViewById(R.id.surfaceframe); 
	        frame.addView(main);
	        
	        main.loadingBar=(ProgressBar)this.findViewById(R.id.progressBar1);
	        main.loadingBar.setVisibility(View.GONE);
	        main.nameBox=(EditText)this.findViewById(R.id.name_box);
	        main.nameBox.setVisibility(View.GONE);
	        main.nameBox.setFilters(new InputFilter[]{ filterAlphaNum, new InputFilter.LengthFilter(6) });

	        setVisible(true);
			
			// The listener is registered only after MainClass and the views exist, because its
			// callbacks call into main.
			init();
	        if(isActivateHackApp() == true  ){
			ShowDialogBeforeExit("Memory Hack Application Detected",getResources().getString(R.string.util_context));
	        }
	}

	@Override 
	public boolean onKeyDown(int keyCode, KeyEvent event) { 

		// A true result from MainClass passes the key to the default handling; false consumes it.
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

	public void init() {
		// Hands the listener to the base class's init, and purchase results arrive through that
		// listener.
		init(mInAppInformationListener);
	}
	
    OnInAppListener mInAppInformationListener = new OnInAppListener() {
		
		@Override
		public void OnResultPurchase(String result) {
			System.err.println("OnResultPurchase()");
			System.err.println("arg0 : " + result);
			
			main.onPurchaseOK();
		}
		
		@Override
		public void OnResultOLDAPI(String code, String message) {
			System.err.println("OnResultOLDAPI()");
			// The code and message are only shown as a short toast; MainClass is not told.
			Toast.makeText(getApplicationContext(), code+" : "+message, Toast.LENGTH_SHORT).show();
		}
		
		@Override
		public void OnResultFileURL(String result, String fileUrl) {
			System.err.println("OnResultFileURL()");
			System.err.println("arg0 : " + result);
			System.err.println("arg1 : " + fileUrl);
		}
		
		@Override
		public void OnResultAPI(String apiName, Response response) {
			
			System.err.println("OnResultAPI()");
			System.err.println("arg0 : " + apiName);
			System.err.println("arg1 : " + response);

		}
		
		@Override
		public void OnError(String errorCode, String message) {
			// The store's string codes become the numbers MainClass takes, for example "B009"
			// gives 401; any code not listed, or any other case, gives 999.
			int errNum = 999;
			if(errorCode.compareTo("A003") == 0) {
				errNum = 100;
			} else if(errorCode.compareTo("A005") == 0) {
				errNum = 200;
			} else if(errorCode.compareTo("B007") == 0) {
				errNum = 400;
			} else if(errorCode.compareTo("B009") == 0) {
				errNum = 401;
			} else if(errorCode.compareTo("B010") == 0) {
				errNum = 402;
			}
			main.onPurchaseErr(message, errNum);
		}
	};
	
	private void showDlg(int ret)
	{
		// The result code becomes a fixed message, and codes outside 0 to -5 show an empty
		// message.
		String strReturnValue = getReslutText(ret);
		
		
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("KT Protection");
		builder.setMessage("결과값 : "+ret + "\n"+ "메시지 : "+  strReturnValue);
		// Both the OK button and any key press end the whole process, not just this dialog.
		builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				System.exit(0);
			}
		});
		
		builder.setOnKeyListener(new DialogInterface.OnKeyListener() {
			
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				System.exit(0);
				return true;
			}
		});

		AlertDialog alertDlg = builder.create();
		alertDlg.show();
	}
	
	private String getReslutText(int ret) {
		String strText = "";
		
		switch (ret) {
		case 0:
			strText = "정상";
			break;
		case -3:
			strText = "올레 마켓 설치 안됨";
			break;
		case -2:
			strText = "잘못된 Context";
			break;
		case -4:
			strText = "불법 복제 기능 초기화 중";
			break;
		case -1:
			strText = "불법 복제 앱";
			break;
		case -5:
			strText = "알 수 없는 오류";
			break;
		default:
			break;
		}
		
		return strText;
	}
	private int verifyApp(Context context) {
		int ret;
		ProtectionService protectionService = ProtectionService.getProtection();
		
		// Any Exception or other Throwable from the check becomes -5, so callers always get a code
		// that getReslutText maps to a message.
		try {
			ret = protectionService.verifyApp(this);
		} catch (Exception e) {
			e.printStackTrace();
			ret = -5;
		} catch (Throwable e) {
			e.printStackTrace();
			ret = -5;
		}
		return ret;
	}


}

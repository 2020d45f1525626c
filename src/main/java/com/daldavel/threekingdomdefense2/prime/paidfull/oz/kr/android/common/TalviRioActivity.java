/*
 * Hosts the game's view and wires it to a license check, an in-app billing module and a
 * running-process scan that closes the app. onCreate builds MainClass, runs the license check,
 * scans processes, then initializes billing. Later the license listener, the inAppCallback methods
 * and the lifecycle hooks route their results back into MainClass or into exit and error dialogs.
 * The static isInitialized flag gates every billing call made from the lifecycle methods, and
 * useTestServer switches on logging and toasts in the callbacks.
 */
package com.daldavel.threekingdomdefense2.prime.paidfull.oz.kr.android.common;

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

public class TalviRioActivity extends purchaseActivity implements LGUArmListener {
	static final boolean ARM = true;
	static final int COUNTRY = 0;
	/**
	 * Passed both to MainClass.CreateMain and to StoreInfo.getAPPID, so the game and billing use
	 * the same value.
	 */
	static final int Carrier = 40963;
	static final String VERSION = "1.0.2";
	static final boolean VER_FREE = false;

	Context context;
	Activity activity;
	GLSurfaceView mGlView;

	MainClass main;
	private LGUArmManager armManager;
	/**
	 * Text for dialog id 0, which onCreateDialog reads, so it must be set before each
	 * showDialog(0) call.
	 */
	private String msg;
	private final int OZstore = 4;
	private InApp inApp = null;
	private inAppCallback inAppCB = null;
	/**
	 * Static, so it is shared by every instance of this activity in the process and stays false if
	 * iapInitialize did not return 1.
	 */
	static boolean isInitialized = false;
	static boolean useTestServer = false;

	/**
	 * Receives billing results and maps them to MainClass: both success paths call onPurchaseOK,
	 * and failure and cancel call onPurchaseNG.
	 */
	class inAppCallback implements InAppCallback {
		public inAppCallback() {
		}

			/**
			 * Does nothing outside test mode; in test mode it expects stateValue to be an
			 * InAppCallback.ItemList array and logs each entry.
			 */
			@Override
		public void GET_ITEM_LIST(String pid, int quantity, String hubuid,
				String orderKey, Object stateValue) {
			if (useTestServer == true) {

				Log.i("InApp", "GET_ITEM_LIST");
				Log.i("InApp", "pid : " + pid);
				Log.i("InApp", "quantity : " + quantity);
				Log.i("InApp", "hubuid : " + hubuid);
				Log.i("InApp", "orderKey : " + orderKey);
				InAppCallback.ItemList[] itemList = (InAppCallback.ItemList[]) stateValue;
				for (int i = 0; i < itemList.length; i++) {
					Log.i("InApp",
							"itemList[" + i + "] (pid) : "
									+ itemList[i].productID);
					Log.i("InApp",
							"itemList[" + i + "] (price)    : "
									+ itemList[i].formattedString);
					Log.i("InApp",
							"itemList[" + i + "] (itemname) : "
									+ itemList[i].localizedTitle);
					Log.i("InApp",
							"itemList[" + i + "] (itemdiv)  : "
									+ itemList[i].localizedDescription);
				}

				final String toast = "GET_ITEM_LIST" + " : " + stateValue;
				// Toasts must be shown on the UI thread because this callback may arrive on
				// another thread.
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						Toast.makeText(context, toast, Toast.LENGTH_SHORT).show();

					}
				});
				
				
			}
		}

			@Override
		public void RESTORE_SUCCESS(String pid, int quantity, String hubuid,
				String orderKey, Object stateValue) {
			if (useTestServer == true) {

				Log.i("InApp", "RESTORE_SUCCESS");
				Log.i("InApp", "pid : " + pid);
				Log.i("InApp", "quantity : " + quantity);
				Log.i("InApp", "hubuid : " + hubuid);
				Log.i("InApp", "orderKey : " + orderKey);
				Log.i("InApp", "stateValue : " + stateValue);
				
				final String toast = "RESTORE_SUCCESS" + " : " + stateValue;
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						Toast.makeText(context, toast, Toast.LENGTH_SHORT).show();

					}
				});

				
			}
			// Runs even when useTestServer is false, so a restored item is always reported to the
			// game.
			main.onPurchaseOK();
		}

			@Override
		public void BUY_SUCCESS(String pid, int quantity, String hubuid,
				String orderKey, Object stateValue) {

			if (useTestServer == true) {

				Log.i("InApp", "BUY_SUCCESS");
				Log.i("InApp", "pid : " + pid);
				Log.i("InApp", "quantity : " + quantity);
				Log.i("InApp", "hubuid : " + hubuid);
				Log.i("InApp", "orderKey : " + orderKey);
				Log.i("InApp", "stateValue : " + stateValue);

				final String toast = "BUY_SUCCESS" + " : " + stateValue;
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						Toast.makeText(context, toast, Toast.LENGTH_SHORT).show();

					}
				});
			}
			
			 main.onPurchaseOK();
			 // Called only after the game has been told of the purchase, to close the billing
			 // transaction.
			 inApp.iapBuyFinish();
		}

			@Override
		public void BUY_FAILED(String pid, int quantity, String hubuid,
				String orderKey, Object stateValue) {
			if (useTestServer == true) {

				Log.i("InApp", "BUY_FAILED");
				Log.i("InApp", "pid : " + pid);
				Log.i("InApp", "quantity : " + quantity);
				Log.i("InApp", "hubuid : " + hubuid);
				Log.i("InApp", "orderKey : " + orderKey);
				Log.i("InApp", "stateValue : " + stateValue);

				final String toast = "BUY_FAILED" + " : " + stateValue;
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						Toast.makeText(context, toast, Toast.LENGTH_SHORT).show();

					}
				});
			}
			
			
			main.onPurchaseNG();
		}

			@Override
		public void BUY_CANCELED(String pid, int quantity, String hubuid,
				String orderKey, Object stateValue) {
			
			
			if (useTestServer == true) {
				Log.i("InApp", "BUY_CANCELED");
				Log.i("InApp", "pid : " + pid);
				Log.i("InApp", "quantity : " + quantity);
				Log.i("InApp", "hubuid : " + hubuid);
				Log.i("InApp", "orderKey : " + orderKey);
				Log.i("InApp", "stateValue : " + stateValue);

				final String toast = "BUY_CANCELED" + " : " + stateValue;
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						Toast.makeText(context, toast, Toast.LENGTH_SHORT).show();

					}
				});
			}
			// A cancel is reported to the game the same way as a failure.
			main.onPurchaseNG();
		}
	}

	// for aop
	 public boolean isActivateHackApp(){
		 
		 
		 boolean ActiveHack = false;
		 String[] HackAppPackageName = {
				 		"com.cih.gamecih" 
				 		,"com.cih.game_cih"
				 		,"cn.luomao.gamekiller"
				 		,"cn.maocai.gamekiller"
				 		,"idv.aqua.bulldog"
				 		,"com.google.android.gg"
				 		
						};
		  
		 // Returns true on the first running process whose name exactly equals one of the listed
		 // package names, and false if none match.
		 ActivityManager am = (ActivityManager)this.getSystemService(ACTIVITY_SERVICE);
		 List<ActivityManager.RunningAppProcessInfo> RunningTask = am.getRunningAppProcesses();
		  
		      // If the list of running processes is large, this nested loop runs once for each
		      // process and package name pair.
		      for(int i=0;i<RunningTask.size();i++){
		            for(int j=0; j<HackAppPackageName.length; j++)
		            {
		                 if(RunningTask.get(i).processName.compareTo(HackAppPackageName[j])==0)
		                       return true;
		            }
		      }
		  
		      return  ActiveHack;
		}
	
	/**
	 * Set once and never reset, so later detections cannot stack extra dialogs or extra exit
	 * threads.
	 */
	private boolean exitScheduled = false;

	public void ShowDialogBeforeExit(String title, String msg){
		// onCreate, onResume and onWindowFocusChanged can all reach this method, and this guard
		// makes only the first call count.
		if (exitScheduled)
			return;
		exitScheduled = true;
		
		if (true) {
		AlertDialog.Builder ResultDialog = new AlertDialog.Builder(this);
		ResultDialog.setTitle(title);
		ResultDialog.setMessage(msg);
		ResultDialog.create();
		ResultDialog.show();
		// Exit the process after the message has been shown for a while
		Thread t = new Thread(){  
	        @Override  
	        public void run() {
	             try { 
	                   // Gives the user three seconds to read the dialog; if the sleep is
	                   // interrupted the exception is printed and the exit still happens.
	                   Thread.sleep(3000); 
	              } catch (Exception e) {
	                   e.printStackTrace();
	              }
	             System.exit(0);
	        }
		};
		t.start();
	}
	}
	
	 @Override
	 public void onWindowFocusChanged(boolean hasFocus){
		 super.onWindowFocusChanged(hasFocus);
		  // Rescans on every focus change, gain or loss, so a listed process started while the app
		  // is open is still caught.
		  if(isActivateHackApp())
		 {
			  ShowDialogBeforeExit("Memory Hack Application Detected",this.getResources().getString(R.string.util_context));                
		 }
	 }
	
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		
			context = getApplicationContext();
			activity = this;
			main = new MainClass(this);
			// Configures the game before its view is added to the layout and before billing
			// starts.
			main.CreateMain(this, this, Carrier, COUNTRY, VERSION, VER_FREE);
			this.mGlView = new GLSurfaceView(this);

			mGlView.setRenderer(main);

			setContentView(R.layout.main);

			FrameLayout frame = (FrameLayout) findViewById(R.id.surfaceframe);
			
			
			

			// main is added to the frame as a view, so MainClass serves as both renderer and view.
			frame.addView(main);

			main.loadingBar = (ProgressBar) findViewById(R.id.progressBar1);
			main.loadingBar.setVisibility(View.GONE);
			main.nameBox = (EditText) findViewById(R.id.name_box);

			// NickName Declaration
			main.nameBox.setVisibility(View.GONE);
			// The inserted text must pass the character check, and the whole field is capped at
			// six characters.
			InputFilter[] nameBoxFilters = new InputFilter[] { filterAlphaNum,
					new InputFilter.LengthFilter(6) };
			main.nameBox.setFilters(nameBoxFilters);

			this.setVisible(true);

			// ARM initialize
			if (ARM) {
			try {
				armManager = new LGUArmManager(this);
				armManager.setArmListener(this);
				// If the manager cannot be created or run, the catch shows the fixed message in
				// dialog 0, and the dialog's buttons and keys finish the activity.
				armManager.ARM_Plugin_ExecuteARM("YOUR_ARM_APP_ID");

			} catch (Exception e) {
				msg = "이 어플은 OZ 스토어 전용 어플입니다.";
				this.showDialog(0);
			}
			}
			// AOP
			if(true)
			{
				if(isActivateHackApp())  
			{
			ShowDialogBeforeExit("Memory Hack Application Detected",this.getResources().getString(R.string.util_context));
			}	
	
			}
			// for InApp
			initialize(OZstore);
		
		

	}

	/**
	 * The key goes to the game first; the default handling, such as Back, runs only when
	 * main.onKeyDown returns true, and otherwise false is returned without it.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		System.err.println("########## keyDown()");
		if (main.onKeyDown(keyCode, event))
			return super.onKeyDown(keyCode, event);
		return false;
	}

	
	
	public void onStop() {
		super.onStop();
		main.onFunctionStop();
	}

	public void onDestroy() {
		super.onDestroy();
		// Skipped when initialization failed, because iapUninitialize is called only after
		// iapInitialize returned 1.
		if (isInitialized) {
			inApp.iapUninitialize();
		}
	}

	public void onRestart() {
		super.onRestart();

	}


	protected void onResume() {
		super.onResume();
		
		// 생명주기에 따른 처리, 복귀 호출
		System.err.println("########## onResume()");
		// Billing resume and pause are forwarded only after a successful initialize, matching
		// onPause.
		if (isInitialized) {
			inApp.onActivityResumed();
		}
		mGlView.onResume();
		main.onFunctionResume();
		
		// Aop
		if(true)
		{
			 if(isActivateHackApp())
		    {
		      ShowDialogBeforeExit("Memory Hack Application Detected",this.getResources().getString(R.string.util_context));                
		    }    
		
		}
	}

	
	
	protected void onPause() {
		super.onPause();
		
		// 생명주기에 따른 처리, 일시정지 호출
		if (isInitialized) {
			inApp.onActivityPaused();
		}
		mGlView.onPause();
		main.onFunctionPause();
	}

	// ARM
	@Override
	public void onArmResult() {
		// netState 1 with resCode 1 is the only pass case and shows nothing; netState 1 with any
		// other code, or any other netState, shows resMsg in dialog 0.
		int res = armManager.resCode;
		switch (armManager.netState) {
		case 1:
			if (res != 1) {
				msg = armManager.resMsg;
				this.showDialog(0);
			}
			break;
		default:
			msg = armManager.resMsg;
			this.showDialog(0);
			break;
		}
	}

	/**
	 * Builds the dialog that every showDialog(0) call in this class opens; it cannot be cancelled,
	 * and any key event or the positive button finishes the activity.
	 */
	protected Dialog onCreateDialog(int id) {
		return new AlertDialog.Builder(this)
				.setIcon(R.drawable.icon)
				.setMessage(this.msg)
				.setCancelable(false)
				.setOnKeyListener(new DialogInterface.OnKeyListener() {
					public boolean onKey(DialogInterface dialog, int keyCode,
							KeyEvent event) {
						finish();
						// Returning false leaves the key event for normal handling after finish
						// has been requested.
						return false;
					}
				}).setPositiveButton("확인", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						finish();
					}
				}).create();
	}
	
	
	private void initialize(int billingmarket) {

		inAppCB = new inAppCallback();
		inApp = new InApp(this, inAppCB, true, billingmarket);
		// The test server has to be selected before iapInitialize so the setup uses it.
		if (useTestServer)
			inApp.iapUseTestServer();
				
		// Only a return value of 1 marks billing as ready; any other value leaves isInitialized
		// false.
		int returnValue = inApp.iapInitialize(null, StoreInfo.getAPPID(false, Carrier), true);

		// 1 : initialization succeeded
		if (returnValue == 1) {
			if (useTestServer == true) {
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						Toast.makeText(context, "Initialize Complete", Toast.LENGTH_SHORT).show();

					}
				});
				
			}
			isInitialized = true;
		}
	}

	@Override
	public void purchase(int itemNo) {
	}

	
	/**
	 * Builds the order key from the device ID, the current time in milliseconds and the app ID;
	 * for example, a device with no ID gives "NULLERROR" followed by the millisecond count and
	 * then the app ID.
	 */
	@Override
	public void purchase(String itemID) {
		String UDID = null;
		
		TelephonyManager phoneMgr=(TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
		
				UDID = phoneMgr.getDeviceId();
			if(UDID == null)
				UDID = "NULLERROR";
			
		String OrderKey = UDID + String.valueOf(System.currentTimeMillis()) + StoreInfo.getAPPID(false,Carrier);
		// The store is started before each purchase request, which buys exactly one unit of
		// itemID.
		inApp.iapStoreStart();
		
		inApp.iapBuyItem(itemID, 1, "", OrderKey);

	}
	public void clickHubStart(View view) {
	}

	/**
	 * Checks the whole inserted text at once: typing or pasting "ab1" is kept as is, while "ab!"
	 * is dropped entirely because returning an empty string discards the insertion.
	 */
	public InputFilter filterAlphaNum = new InputFilter() { // 영문, 숫자, 한글만
															// 입력되게 하는 것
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

		/**
		 * Same shape as filterAlphaNum: an insertion is kept only if the pattern matches the whole
		 * inserted text, and dropped otherwise.
		 */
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
}

/*
 * Runs the game activity that hosts MainClass, checks the store license through Zirconia and sells
 * items through Plasma, passing results back into MainClass. A license failure or startup error is
 * put into msg and sent through handler, which shows one modal dialog that closes the activity. On
 * creation, window focus and resume it scans running processes for listed package names; a match
 * shows a dialog and ends the process three seconds later. Purchases go through purchase(int) and
 * finish in onPurchaseItemFinished, which reports success, cancel or a mapped error message to
 * main.
 */
package com.daldavel.threekingdomdefense2.normal.freefull.samsungapps.kr.android.samsung;

import TalviRio.MainClass;
import TalviRio.R;
import TalviRio.StoreInfo;
import TalviRio.purchaseActivity;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputFilter;
import android.text.Spanned;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.samsung.zirconia.LicenseCheckListener;
import com.samsung.zirconia.Zirconia;
import com.samsungapps.plasma.ItemInformation;
import com.samsungapps.plasma.Plasma;
import com.samsungapps.plasma.PlasmaListener;
import com.samsungapps.plasma.PurchasedItemInformation;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.regex.Pattern;

public class TalviRioActivity extends purchaseActivity 
	implements LicenseCheckListener, PlasmaListener{
    
	/**
	 * Parallel tables of 20 slots; slot i of each holds the id, name, description and whole-number
	 * price of the i-th entry that onItemInformationListReceived gets from the store.
	 */
	private String[] ITEM_PID = new String[20];
    private String[] ITEM_NAME = new String[20];
    private String[] ITEM_DES = new String[20];
    private int[] ITEM_VALUE = new int[20];
    
	final static boolean VER_FREE	= true; 
	final static int COUNTRY 		= 0; 
	final static String VERSION		= "1.0.2";
	final static boolean IAP_TEST = false;
	final static boolean ARM = true;
	final static int HD					= 4;
	final static int WVGA				= 5; 
	final static int WVGA_WIFI			= 6;
	final static int WSVGA				= 7; 
	final static int WXGA				= 8;
	final static int WXGA_WIFI			= 10;
	final static int Carrier			= 40964;
	/**
	 * Index into the StoreInfo item-group and product-id tables, used by IAPInit and
	 * purchase(int).
	 */
	final static int SamsungCategory	= 10;
	private Zirconia armManager;
	private String msg;
	private Context context;
	private boolean requestItemList;
	private Plasma inApp;
	private int purchaseItemNo;
	GLSurfaceView mGlView;
	MainClass main;
	
	
	public InputFilter filterAlphaNum = new InputFilter() {
	   
	    public CharSequence filter(CharSequence source, int start, int end, 
	                    Spanned dest, int dstart, int dend) {
	        // Allows only ASCII letters, digits, Hangul jamo and Hangul syllables; if any
	        // character in the inserted text fails, the whole insertion is dropped, so pasting
	        // "ab!" adds nothing.
	        Pattern ps = Pattern.compile("^[a-zA-Z0-9ㄱ-ㅣ가-힣]*$");
	        if (!ps.matcher(source).matches()) {
	            return "";
	        }
	        return source;
	    }
	};
	
	public InputFilter filterKor = new InputFilter() {
		   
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
   * Carries a dialog text from any thread to this activity: the "message" string is copied into
   * msg and dialog 0 is shown, which onCreateDialog builds from msg.
   */
  final Handler handler = new Handler() {
    public void handleMessage(Message mMsg) {
      Bundle b = mMsg.getData();
      String msgStr = b.getString("message");

      msg = msgStr;
      showDialog(0);
    }
    
  };
 

  public boolean isActivateHackApp()
  {   
        String[] hackAppPackageName = {   "com.cih.gamecih",
                                                                 "com.cih.game_cih",
                                                                 "cn.luomao.gamekiller",
                                                                 "cn.maocai.gamekiller",
                                                                 "idv.aqua.bulldog",
                                                                 "com.google.android.gg"
                                                             };

        int i, j;
       
        ActivityManager am = (ActivityManager)getSystemService(ACTIVITY_SERVICE);  
        List<ActivityManager.RunningAppProcessInfo> runningTask = am.getRunningAppProcesses();

        for(i=0; i<runningTask.size(); i++)    
        {
                for(j=0; j<hackAppPackageName.length; j++)
                {
                        // Exact, case-sensitive match of the full process name; the first match
                        // ends both loops.
                        if(runningTask.get(i).processName.compareTo(hackAppPackageName[j]) == 0)
                        {
                                return true;
                        }                       
                }
        }
        
        return false;
  }

  
  /**
   * Set on the first call so later focus or resume checks do not open more dialogs or start more
   * exit threads.
   */
  private boolean exitScheduled = false;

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
                                                 
                         try {
                                 // Gives the user three seconds to read the dialog before
                                 // System.exit ends the whole process, not just this activity.
                                 sleep(3000);
                         } catch (Exception e) {
                                 e.printStackTrace();
                         }
                         
                         System.exit(0);

                 } 
          };
          
          delayThread.start();
  }
  

  
  public void onWindowFocusChanged(boolean hasFocus)
  {
        super.onWindowFocusChanged(hasFocus);

        // Runs on every focus change, gained or lost; exitScheduled keeps repeated matches to one
        // dialog.
        if (isActivateHackApp())
        {
                ShowDialogBeforeExit("Memory Hack Application Detected", getResources().getString(R.string.util_context));
        }
  }

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    context = getApplicationContext();
	        // Plasma is set up before MainClass exists, so any store callback that reaches main
	        // must come after this method returns.
	        IAPInit();
	    main = new MainClass(this);

	    // VER_FREE?true:false gives the same value as VER_FREE.
	    main.CreateMain(this, this, Carrier, COUNTRY, VERSION, VER_FREE?true:false);
	    
	    mGlView = new GLSurfaceView(this);
	    mGlView.setRenderer(main);
	    setContentView(R.layout.main);
	    FrameLayout frame = (FrameLayout)findViewById(R.id.surfaceframe);
    	// MainClass serves as both the renderer given to mGlView and the view placed in the
    	// surface frame.
    	frame.addView(main);
    	
    main.loadingBar = (ProgressBar)findViewById(R.id.progressBar1);
    main.loadingBar.setVisibility(View.GONE);
    main.nameBox = (EditText)findViewById(R.id.name_box);
    main.nameBox.setVisibility(View.GONE);
    // Name entry takes at most 6 characters, each passing filterAlphaNum.
    main.nameBox.setFilters(new InputFilter [] {filterAlphaNum, new InputFilter.LengthFilter(6)});
    setVisible(true);
    
    

    try {
		armManager = new Zirconia(this);
		armManager.setLicenseCheckListener(this);
		// If the Zirconia setup throws, the fixed message is routed through handler so the dialog
		// appears and closing it finishes the activity; otherwise the result arrives in
		// licenseCheckedAsValid or licenseCheckedAsInvalid.
		armManager.checkLicense(false, IAP_TEST);
    } catch (Exception e) {
		e.printStackTrace();
		msg = "이 어플리케이션은 삼성Apps 전용입니다.";

		Bundle b = new Bundle();
		Message mMsg = handler.obtainMessage();
		b.putString("message", msg);
		mMsg.setData(b);
		handler.sendMessage(mMsg);
    }
    
    requestItemList = false;
         
    if (isActivateHackApp())
    {
            ShowDialogBeforeExit("Memory Hack Application Detected", getResources().getString(R.string.util_context));
    }
	}
	
	
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// Default key handling runs only when main returns true; otherwise the key is reported as
		// not handled and never reaches super.
		if (main.onKeyDown(keyCode, event))
			return super.onKeyDown(keyCode, event);
		else
			return false;
    }
	
	public void onStop()
	{
		super.onStop();
		
		// The game is told to stop only after the framework has finished stopping the activity.
		main.onFunctionStop();
	}
	
	public void onDestroy()
	{
		super.onDestroy();
	}
	
	public void onRestart()
	{
		super.onRestart();
	}
	
	protected void onResume()
	{
		super.onResume();
		mGlView.onResume();
		main.onFunctionResume();
		
		if (isActivateHackApp())
		{
                ShowDialogBeforeExit("Memory Hack Application Detected", getResources().getString(R.string.util_context));
		}
		
	}
	
	protected void onPause()
	{
		super.onPause();
		mGlView.onPause();
		main.onFunctionPause();
	}
	
	
    public void IAPInit() {
    	// The item group is chosen by SamsungCategory, and this activity receives all purchase and
    	// item-list callbacks.
    	inApp = new Plasma( StoreInfo.SamsungApps_ItemGroupID[SamsungCategory], this);
	    inApp.setPlasmaListener(this);
	 
    }
	
	  @Override
	  protected Dialog onCreateDialog(int id) {
		  // Android builds a managed dialog once per id and reuses it, so the text is read from
		  // msg when dialog 0 is first created.
		  return new AlertDialog.Builder(this)
		  .setIcon(R.drawable.icon)
		  .setMessage(msg)
		  .setCancelable(false)
		  .setOnKeyListener(new DialogInterface.OnKeyListener() {
	    
			  // Any key event on the dialog, including Back, finishes the activity, as the OK
			  // button does.
			  public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				  finish();
				  return false;
			  }
		  })
		  .setPositiveButton("확인",new DialogInterface.OnClickListener() {
				      
			  public void onClick(DialogInterface dialog, int whichButton) {
				  finish();
		  	
			  }
		  }).create();
	      
	  }

		@Override
		public void onPurchaseItemFinished(int tID, int statusCode,
				PurchasedItemInformation itemInfo) {
			
			// First switch only picks the message text; 0 and 100 keep it empty because they are
			// not reported as errors.
			String errorStr = "";
			switch(statusCode){
			case 0:
				break;
			case 100://유저 취소
				break;
			case 200://네트웍 에러
				errorStr = "네트워크 에러입니다.";
				break;
			case 9000://Process error
				errorStr = "개발자 / Process Error.";
				break;
			case 9201://아이템 그룹을 찾을 수 없음
				errorStr = "개발자 / 아이템 그룹을 찾을 수 없습니다.";
				break;
			case 9205://유효하지 않은 신용카드
				errorStr = "존재하지 않는 신용카드입니다.";
				break;
			case 9200://서비스 없음
				errorStr = "개발자 / 서비스가 없습니다.";
				break;
			case 9203://지불서명을 찾을 수 없음
				errorStr = "개발자 / 지불서명을 찾을수 없습니다.";
				break;
			case 9207://유효하지 않은 상품 아이디(ID)
				errorStr = "개발자 / 아이템 ID를 찾을 수 없습니다.";
				break;
			case 9211:
				errorStr = "존재하지 않는 계정입니다.";
				break;
			default:
				errorStr = "알수 없는 에러입니다.";
				break;
			}
			switch(statusCode){
			case 0:
				main.onPurchaseOK_SendLog(1, statusCode, itemInfo.getItemId(), itemInfo.getPaymentId());
				break;
			case 100://유저 취소
				main.onPurchaseNG();
				break;
			default:
				// itemInfo may be null on failure, so "unknown" is logged for both ids; for
				// example status 200 logs the network error with code 200.
				if(itemInfo != null)
					main.onPurchaseErr_SendLog(errorStr, 0, statusCode, itemInfo.getItemId(), itemInfo.getPaymentId());
				else
					main.onPurchaseErr_SendLog(errorStr, 0, statusCode, "unknown", "unknown");
				break;
			}
			
		}

		@Override//사게될 아이템의 정보.
		public void onItemInformationListReceived(int tID, int statusCode,
				ArrayList<ItemInformation> itemInfoList) {
			
			// A null list is reported to main as a data failure; otherwise every slot is filled
			// before the pending purchaseItemNo is bought.
			if(itemInfoList != null) {
				for(int i=0;i<itemInfoList.size();i++){
			    		ItemInformation itemInfo = itemInfoList.get(i);
			    		String itemID = itemInfo.getItemId();
			    		String itemDes = itemInfo.getItemDescription();
			    		String itemName = itemInfo.getItemName();
			    		double itemPrice = itemInfo.getItemPrice();
			    		ITEM_PID[i] = itemID;
			    		ITEM_NAME[i] = itemName;
			    		ITEM_DES[i] = itemDes;
			    		ITEM_VALUE[i] = (int)itemPrice;
				}
				
				requestItemList = true;
				purchase(purchaseItemNo);
			}
			else{
				main.onPurchaseErr("데이터를 받아오지 못하였습니다.", 1);
			}
			
		}

		@Override
		public void onPurchasedItemInformationListReceived(int tID,
				int statusCode, ArrayList<PurchasedItemInformation> itemInfoList) {
			
		}

		@Override
		public void licenseCheckedAsInvalid() {
			msg = "인증에 실패하였습니다.";

			  Bundle b = new Bundle();
			  Message mMsg = handler.obtainMessage();
			  b.putString("message", msg);
			  mMsg.setData(b);
			  handler.sendMessage(mMsg);
			
		}

		@Override
		public void licenseCheckedAsValid() {
			// A valid license moves the game to scene 1.
			main.NextScene(1);
		}

		

		 
		
		/**
		 * Post-incremented per request, so the first purchase uses id 0, the next 1, and so on.
		 */
		private int transactionId = 0;

		@Override
		public void purchase(int itemNo) {
			
			// The product id comes from row SamsungCategory of StoreInfo.SamsungApps_PID, column
			// itemNo.
			inApp.requestPurchaseItem(transactionId++, 
	                  StoreInfo.SamsungApps_PID[SamsungCategory][itemNo]);
			
		}

		@Override
		public void purchase(String itemID) {

		}

		@Override
		public void clickHubStart(View view) {
			
		}

		/**
		 * Sends a numbered test entry through main.httpSamSungApps about every 3000 ms and stops
		 * after 999 entries.
		 */
		class TestLog extends Thread
		{
			long aTime, nTime;
			int tmpCnt;
			
			public void run()
			{
				while(true)
				{
					nTime = System.currentTimeMillis();
					// aTime starts at 0, so the first pass sends at once; after that a send needs
					// 3000 ms since the last one.
					if(aTime == 0 || nTime - aTime >= 3000)
					{
						aTime = nTime;
						
						Date today = new Date();
	                    SimpleDateFormat date = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");
	                    System.err.print("Cnt : "+tmpCnt + " //// ");
	                    main.httpSamSungApps.SetParameter(1, 0, ""+tmpCnt, ""+tmpCnt, date.format(today));
						tmpCnt++;
						
						// tmpCnt is 999 after the entry numbered 998 is sent, so counts 0 to 998
						// go out and the thread ends.
						if(tmpCnt == 999)
							return;
					}
					else
					{
						// Between sends the loop yields and sleeps 100 ms so waiting does not spin
						// the CPU.
						Thread.yield();//양보
					
						try {
							sleep(100);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}
				}
					
			}
		}
}

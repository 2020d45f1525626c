/*
 * Runs one billing request off the main thread: it loads the auth key, queries the provider path
 * named by work, decrypts the row fields and returns a list of string lists to the listener. The
 * first inner list holds five entries: availability flag, API name, result code, status and
 * message. On success, later lists hold the detail fields for that API. Failures come back in the
 * same five-entry shape with result "1" and status 6001 instead of being thrown, and a broadcast
 * follows every delivery.
 */
package com.telmeza.iab.lib;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class IABTask extends AsyncTask{
	
	private Context context = null;
	private String work = null;
	/**
	 * Used as the query's selectionArgs; IABLibrary builds them with the package name last.
	 */
	private String[] params = null;
	private IABListener listener = null;
	

	public IABTask(Context context, String work, String[] params, IABListener listener) {
		this.context = context;
		this.work = work;
		this.params = params;
		this.listener = listener;
	}
	
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		
		// Runs on the UI thread before doInBackground starts.
		listener.onIABPreExecute();
	}

	@Override
	protected Object doInBackground(Object... arg0) {
		List<List<String>> returnObj = null;
		
		AuthKeyLoader aauthKeyLoader = new AuthKeyLoader();
		// A new loader per task, so the decrypted key lives only for this request. Code 0 goes on
		// to the query, while 1 and 2 become error rows.
		int rtnGetProtectKey = aauthKeyLoader.queryAuthKey(context, new String[] {"20111219" });
		
		Cursor cursor = null;
		try {
						
			switch(rtnGetProtectKey)
			{
				case 0:
				{
					Uri uri = null;
					// work picks the endpoint, so IABLibrary's switch decides which provider path
					// is hit.
					uri= Uri.parse("content://com.skt.iab.global.action.content.Provider/IAB/"+work);
					cursor = context.getContentResolver().query(uri, null, null, params, null);

					// The first row is the summary row; its column 0 holds the availability flag
					// as text.
					if (cursor != null && cursor.moveToFirst()) {
						String tmp = cursor.getString(0);
						if("true".equals(tmp))
						{
							List<String> temp = new ArrayList<String>();
							returnObj = new ArrayList<List<String>>();
							String API, resultCode, resultStatus, msg;
							
							API = cursor.getString(1);
							// The code and status are decrypted, then parsed as ints; non-numeric
							// plaintext throws NumberFormatException and ends in the catch below
							// as an error row.
							resultCode = aauthKeyLoader.decryptKey(cursor.getString(2));
							resultStatus = aauthKeyLoader.decryptKey(cursor.getString(3));
							int intResultCode = Integer.parseInt(resultCode);
							int intStatusCode = Integer.parseInt(resultStatus);
							msg = aauthKeyLoader.decryptKey(cursor.getString(4));
							
							temp.add(tmp);
							temp.add(API);
							temp.add(resultCode);
							temp.add(resultStatus);
							temp.add(msg);
							returnObj.add(temp);
							
							// Detail rows are read only when both decoded codes are 0. The API
							// name from column 1, not work, picks which row layout follows.
							if(intResultCode == 0 && intStatusCode == 0)//종료 코드 성공일 경우 
							{
								StringBuffer sb = new StringBuffer();
								if("requestPurchase".equals(API))//결제 
								{
									// The result of moveToNext is ignored, so the reads below
									// assume a second row exists.
									cursor.moveToNext();
									
									//결제 
									String paymentMethod = "", ysciResultCode = "", ysciReasonCode = "";
									// For a purchase, only non-empty columns are decrypted; empty
									// ones pass through as they are. A null column throws at
									// equals and lands in the catch.
									if(!cursor.getString(0).equals("")){
										paymentMethod = aauthKeyLoader.decryptKey(cursor.getString(0));
									}
									else{
										paymentMethod = cursor.getString(0);
									}
									if(!cursor.getString(1).equals("")){
										ysciResultCode = aauthKeyLoader.decryptKey(cursor.getString(1));
									}
									else{
										ysciResultCode = cursor.getString(1);
									}
									if(!cursor.getString(2).equals("")){
										ysciReasonCode = aauthKeyLoader.decryptKey(cursor.getString(2));
									}
									else{
										ysciReasonCode = cursor.getString(2);
									}
									
									temp = new ArrayList<String>();
									temp.add(paymentMethod);
									temp.add(ysciResultCode);
									temp.add(ysciReasonCode);
									returnObj.add(temp);
									
								
									sb.append("\npaymentMethod : "+paymentMethod)
									  .append("\nysciResultCode : "+ysciResultCode)
									  .append("\nysciReasonCode : "+ysciReasonCode);

									
								}
								else if("monthlyWithdraw".equals(API))//월정액 
								{
									cursor.moveToNext();
									
									String paymentMethod= "", ysciResultCode= "", ysciReasonCode = "";
									
									//월정액 
									paymentMethod = aauthKeyLoader.decryptKey(cursor.getString(0));
									ysciResultCode = aauthKeyLoader.decryptKey(cursor.getString(1));
									ysciReasonCode = aauthKeyLoader.decryptKey(cursor.getString(2));
									
									temp = new ArrayList<String>();
									temp.add(paymentMethod);
									temp.add(ysciResultCode);
									temp.add(ysciReasonCode);
									returnObj.add(temp);
									
									sb.append("\npaymentMethod : "+paymentMethod)
									.append("\nysciResultCode : "+ysciResultCode)
									.append("\nysciReasonCode : "+ysciReasonCode);
									
								}
								else if("useItem".equals(API))//아이템 사용 
								{
									cursor.moveToNext();
									
									String pId = "", currentCount = "";
									// The second row holds the product ID and the remaining count,
									// both encrypted.
									pId = aauthKeyLoader.decryptKey(cursor.getString(0));
									currentCount = aauthKeyLoader.decryptKey(cursor.getString(1));
									
									temp = new ArrayList<String>();
									temp.add(pId);
									temp.add(currentCount);
									returnObj.add(temp);
									
									sb.append("\npId : "+pId)
									.append("\ncurrentCount : "+currentCount);
									
								}
								else if("authItem".equals(API))//아이템 인증 
								{
									cursor.moveToNext();
									
									String productId = "", productName= "", useTerm = "", endDate = "";
									// Four encrypted columns per item: ID, name, use term and end
									// date.
									productId = aauthKeyLoader.decryptKey(cursor.getString(0));
									productName = aauthKeyLoader.decryptKey(cursor.getString(1));
									useTerm = aauthKeyLoader.decryptKey(cursor.getString(2));
									endDate = aauthKeyLoader.decryptKey(cursor.getString(3));
									
									temp = new ArrayList<String>();
									temp.add(productId);
									temp.add(productName);
									temp.add(useTerm);
									temp.add(endDate);
									returnObj.add(temp);
									
									sb.append("\nproductId : "+productId)
									.append("\nproductName : "+productName)
									.append("\nuseTerm : "+useTerm)
									.append("\nendDate : "+endDate);

								}
								else if("wholeAuthItem".equals(API))//전체 아이템 인증
								{
									// Each remaining row is one item and gets its own four-entry
									// list. With no more rows, only the summary list is returned.
									while(cursor.moveToNext())
									{
										String productId = "", productName= "", useTerm = "", endDate = "";
										productId = aauthKeyLoader.decryptKey(cursor.getString(0));
										productName = aauthKeyLoader.decryptKey(cursor.getString(1));
										useTerm = aauthKeyLoader.decryptKey(cursor.getString(2));
										endDate = aauthKeyLoader.decryptKey(cursor.getString(3));
										
										temp = new ArrayList<String>();
										temp.add(productId);
										temp.add(productName);
										temp.add(useTerm);
										temp.add(endDate);
										returnObj.add(temp);
										
										sb.append("\nproductId : "+productId)
										.append("\nproductName : "+productName)
										.append("\nuseTerm : "+useTerm)
										.append("\nendDate : "+endDate);
									}
								}
								String returnMsg = msg+sb.toString();
							}
						}
						else if("false".equals(tmp))
						{
							Log.e("IABLibPlugin", "IAB Library is not available. (reason : isAvailable flag is false.)");
							List<String> temp = new ArrayList<String>();
							returnObj = new ArrayList<List<String>>();
							temp.add(tmp);
							temp.add(work);
							// Error rows carry result "1" and status 6001 as strings, so the
							// caller can read them with the same five-slot layout as a success
							// summary.
							temp.add("1");
							temp.add(Integer.toString(6001));
							temp.add("IAB Library is not available. (reason : isAvailable flag is false.)");
							
							returnObj.add(temp);
						}
						else
						{
							Log.e("IABLibPlugin", "IAB Library is not available. (reason : IAB Service Tool is not installed.)");
							List<String> temp = new ArrayList<String>();
							returnObj = new ArrayList<List<String>>();
							// The flag slot is null here, as in case 2, while the other error rows
							// use "false".
							temp.add(null);
							temp.add(work);
							temp.add("1");
							temp.add(Integer.toString(6001));
							temp.add("IAB Library is not available. (reason : IAB Service Tool is not installed.)");
							
							returnObj.add(temp);
						}
					}
					else
					{
						// Reached when the provider returns no cursor or an empty one.
						Log.e("IABLibPlugin", "IAB Library is not available. (reason : have no data in Cursor.)");
						List<String> temp = new ArrayList<String>();
						returnObj = new ArrayList<List<String>>();
						temp.add("false");
						temp.add(work);
						temp.add("1");
						temp.add(Integer.toString(6001));
						temp.add("IAB Library is not available. (reason : have no data in Cursor.)");
						
						returnObj.add(temp);
						
						
					}
				}
				break;
				// queryAuthKey could not unwrap the key, or the provider reported the service as
				// unavailable.
				case 1:
				{
					Log.e("IABLibPlugin", "IAB Library is not available. (reason : failed to get protect auth key.)");
					List<String> temp = new ArrayList<String>();
					returnObj = new ArrayList<List<String>>();
					temp.add("false");
					temp.add(work);
					temp.add("1");
					temp.add(Integer.toString(6001));
					temp.add("IAB Library is not available. (reason : failed to get protect auth key.)");
					returnObj.add(temp);
				}
				break;
				case 2: 
				{
					Log.e("IABLibPlugin", "IAB Library is not available. (reason : IAB Service Tool is not installed.)");
					List<String> temp = new ArrayList<String>();
					returnObj = new ArrayList<List<String>>();
					temp.add(null);
					temp.add(work);
					temp.add("1");
					temp.add(Integer.toString(6001));
					temp.add("IAB Library is not available. (reason : IAB Service Tool is not installed.)");
					
					returnObj.add(temp);
				}
				break;
			}
		} catch (Exception e) {
			// Any exception, including a decryption or parse failure midway, replaces everything
			// collected so far with one error row that carries the exception message.
			String msg = "IAB Library is not available. (reason : "+e.getMessage()+")";
			Log.e("IABLibPlugin", msg);
			List<String> temp = new ArrayList<String>();
			returnObj = new ArrayList<List<String>>();
			temp.add("false");
			temp.add(work);
			temp.add("1");
			temp.add(Integer.toString(6001));
			temp.add(msg);
			
			returnObj.add(temp);
			e.printStackTrace();
		} finally {
			// Closes only the request cursor; queryAuthKey closes its own.
			if(cursor != null) {				
				try {
					cursor.close();
				} catch (Exception e) {
				}				
			}
		}		
				
		return returnObj;
	}
	
	@Override
	protected void onPostExecute(Object result) {
		super.onPostExecute(result);
		
		// The listener gets the list of lists, typed as Object, on the UI thread.
		listener.onIABPostExecute(result);
		
		
		Intent i = new Intent("com.skt.iab.global.action.KillIAB");
		// The context must be an Activity, or this cast throws; the broadcast goes out after every
		// request, whether it succeeded or failed.
		Activity activity = (Activity) context;
		activity.sendBroadcast(i);
	}

}

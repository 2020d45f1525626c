/*
 * Checks a request map from the caller, maps its numeric requestWork code to a provider path name,
 * appends the app's package name to the parameters and starts an IABTask. Results reach the
 * context, which must also be the listener.
 */
package com.telmeza.iab.lib;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;

public class IABLibrary {

	private Context context = null;
	private IABListener listener = null;
    
	public IABLibrary(Context context) {
		Log.i("IABLibPlugin", "[BUILD_INFO] qiip_IABService_Plugin_20111219");
		this.context = context;
		// The context must implement IABListener, or this cast throws ClassCastException in the
		// constructor.
		this.listener = (IABListener)context;
	}
	
	
	public void requestIAB(HashMap map) {
		
		int requestWork = 0;
		
		try {
			// A missing key gives null, and unboxing it throws, so the request is logged and
			// dropped.
			requestWork = (Integer)map.get("requestWork");
		} catch (Exception e) {
			Log.e("IABLibPlugin", "Check your parameter(\"requestWork\").");
			return;
		}
		
		try {
			ArrayList requestParams = (ArrayList)map.get("requestParams");
			if(requestParams == null) {
				Log.e("IABLibPlugin", "Parameter is not valid.");
				return;
			}
			
			// ApplicationID, ProductID
			if(requestParams.size() > 1) {

				// parameter - ApplicationID
				if(requestParams.get(0) == null || "".equals(requestParams.get(0))) {
					Log.e("IABLibPlugin", "Parameter(applicationID) is not valid.");
					return;
				}
				
				//parameter - ProductID
				if(requestWork != 4) {
					if(requestParams.get(1) == null || "".equals(requestParams.get(1))) {
						Log.e("IABLibPlugin", "Parameter(productID) is not valid.");
						return;
					}	
				}
				
				
			} else {
				// Check the required parameter.
				Log.e("IABLibPlugin", "There are no required parameters(applicationID or productID).");
				return;
			}

			
			String work = "";
			
			switch (requestWork) {
				case 1: work = "requestPurchase";
						break;
				case 2: work = "monthlyWithdraw";
						break;
				case 3: work = "authItem";
						break;
				case 4: work = "wholeAuthItem";
						break;	
				case 5: work = "useItem";
						break;
				default: 
						Log.e("IABLibPlugin", "Check your parameter(\"requestWork\").");
						return;
			}
			
			// This changes the caller's list. Every element must be a String, or toArray throws
			// ArrayStoreException, which the catch below logs.
			requestParams.add(context.getPackageName());
			new IABTask(context, work, (String[]) requestParams.toArray(new String[0]), listener).execute();


		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
}

/*
 * Static helpers for the game wrapper. One checks running processes against two package names;
 * others compute MD5 or SHA-1 digests and Base64-encode through reflection. sendSMSAgreement
 * gathers device, SIM and app details into JSON, Base64-encodes it, and POSTs it as form field
 * "data" with two SHA-1 hex headers. The digest and Base64 helpers print failures and return null
 * instead of throwing.
 */
package com.daldavel.wrapper;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.TelephonyManager;

import java.lang.reflect.Method;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

public class WrapperUtility{

	/**
	 * Unlike the activity's version, only two names are checked. break leaves just the inner loop,
	 * so the scan continues, but the result is the same.
	 */
	public static boolean isActivateHackApp(Activity mainact)
	{
		ActivityManager aManager = (ActivityManager)mainact.getSystemService(Context.ACTIVITY_SERVICE);
		List< ActivityManager.RunningAppProcessInfo > runningTask = null;
		
		runningTask = aManager.getRunningAppProcesses();
		boolean bHack = false;
		
		String [] HackAppPackageName = {"com.cih.gamecih", "cn.luomao.gamekiller"};
		
		for(int n = 0; n < runningTask.size(); n++)
		{
			for(int k = 0; k < HackAppPackageName.length; k++)
			{
				if(HackAppPackageName[k].equals(runningTask.get(n).processName))
				{
					bHack = true;
					break;
				}
			}
		}
		
		return bHack;
	}

	/**
	 * Returns the raw 16-byte MD5 digest typed as Object, or null on failure.
	 */
	public static Object CC_MD5(byte[] inpt) {
		return digest(inpt,"MD5");
	}
	
	/**
	 * Hashes the whole input in one update; any exception yields null.
	 */
	private static byte[] digest(final byte[] input, final String type) {
	    byte[] result = null;
	    try {
	        MessageDigest messageDigest;
	        messageDigest = MessageDigest.getInstance(type);
	        messageDigest.update(input);
	        result = messageDigest.digest();
	        
	    } catch (Exception e) {
	    		e.printStackTrace();
	    }
	    return result;
	}
	
    /**
     * Each byte becomes two lowercase hex digits, so a 20-byte SHA-1 gives 40 characters. A
     * negative byte such as -1 formats as "ff", because %x treats Byte as unsigned.
     */
    private static String digestHex(final byte[] input, final String type) {
        StringBuilder sb = new StringBuilder();
        byte[] hash = digest(input, type);
        for (int i = 0; i < hash.length; i++) {
            sb.append(String.format("%02x", hash[i]));
        }
        return sb.toString();
    }
    
    /**
     * Base64 output is ASCII, so decoding it as UTF-8 gives the plain encoded text.
     */
    private static String base64EncodeUtf8(String pStrBase64Data) {
    	String strBase64Data = null;
    	try {
    		strBase64Data = new String(base64Encode(pStrBase64Data.getBytes("UTF-8")), "UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
		}
    	return strBase64Data;
    }
    
    private static byte[] base64Encode(byte[] base64Data) {
    	byte[] encodeBase64 = null;
    	try {
    		// Apache Commons Codec's static encodeBase64(byte[]) is looked up at runtime, so the
    		// invoke target is ignored. If the class is absent, the result is null.
    		Class<?> clazz = Class.forName("org.apache.commons.codec.binary.Base64");
    		Method method = clazz.getMethod("encodeBase64", byte[].class);
    		encodeBase64 =(byte[])method.invoke(clazz, (Object)base64Data);
    	} catch (Exception e) {
    		e.printStackTrace();
		}
		return encodeBase64;
    }
    
	public static boolean sendSMSAgreement(Activity act, boolean sms, String marketappid) {
		
		JSONObject obj = new JSONObject();
		List<NameValuePair> nvPairs = new ArrayList<NameValuePair>();
		
		ConnectivityManager connectmanger = (ConnectivityManager)act.getSystemService(act.CONNECTIVITY_SERVICE);
        WifiManager wamanager = (WifiManager)act.getSystemService(act.WIFI_SERVICE);
		TelephonyManager manager = (TelephonyManager)act.getSystemService(act.TELEPHONY_SERVICE);
		
		// Proceeds only with a connected mobile network or a completed Wi-Fi association.
		// Otherwise it returns false without a request.
		if ((connectmanger.getNetworkInfo(ConnectivityManager.TYPE_MOBILE) != null && connectmanger.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).isConnected())  
				|| (wamanager.getConnectionInfo().getSupplicantState() == SupplicantState.COMPLETED))
		{
			try {
				String deviceid = manager.getDeviceId();
				
				obj.put("com2usappid", act.getPackageName());
				// A null device ID becomes the marker "NULLERROR", so the key string below never
				// contains null.
				obj.put("deviceid", deviceid==null?"NULLERROR":deviceid);
				obj.put("sms", String.valueOf(sms?1:0));
				String mnd = manager.getLine1Number();
				// Normalises the line number to "+82-" form. "+821012345678" (13 chars) becomes
				// "+82-1012345678". "01012345678" drops its leading 0 and becomes
				// "+82-1012345678". Any other form is sent unchanged.
				if((mnd == null) || (mnd.equals("01000000000")))
					mnd = "";
				else if(mnd.length() >= 12 && mnd.length() <= 13 && mnd.substring(0, 3).equals("+82"))
					mnd = mnd.substring(0, 3) + "-" + mnd.substring(3);
				else if(mnd.length() >= 10 && mnd.length() <= 11 && mnd.substring(0, 2).equals("01"))
					mnd = "+82-" + mnd.substring(1);
				
				obj.put("mdn", mnd);
				
				String simoperator = manager.getSimOperator();
				if(simoperator == null)simoperator = "0";

				obj.put("carrier", simoperator);
				obj.put("devicename", Build.MODEL);
				obj.put("osversion", Build.VERSION.RELEASE);
				obj.put("marketappid", marketappid);
				obj.put("appversion",act.getPackageManager().getPackageInfo(act.getPackageName(), 0).versionName);
				
				String device_locale = java.util.Locale.getDefault().getCountry().toUpperCase();
				// An empty default-locale country falls back to "US".
				if((device_locale == null) || (device_locale.length() == 0)) device_locale = "US";
				obj.put("device_locale",device_locale);
				obj.put("usim_locale",manager.getSimCountryIso().toUpperCase());
				obj.put("ip", "");
				// Local time to the second in the default time zone. It also feeds the key hash
				// below.
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
				java.sql.Date timenow = new java.sql.Date(System.currentTimeMillis());
				obj.put("datelocal", sdf .format(timenow));
				
				String json = obj.toString();
				// The key is the package name, device ID and timestamp joined with no separator.
				// It is hashed separately from the full JSON.
				String datakey = obj.getString("com2usappid") + obj.getString("deviceid") + obj.getString("datelocal");
			
				// Encoded with the platform default charset, unlike the UTF-8 Base64 payload.
				String shadata = digestHex(obj.toString().getBytes(), "SHA-1");
				String keydata = digestHex(datakey.getBytes(), "SHA-1");

				String base64json = base64EncodeUtf8(json);
				// If Base64 encoding failed, nothing is sent and the method returns false.
				if(base64json != null)
				{
					nvPairs.add(new BasicNameValuePair("data", base64json));
	
					UrlEncodedFormEntity entity;
					try {
						entity = new UrlEncodedFormEntity(nvPairs);
			
						HttpClient client = new DefaultHttpClient();
						HttpPost post = new HttpPost("https://s.vendor.example/common/download_check/v20110419.c2s");
						post.setHeader("Content-type","application/x-www-form-urlencoded");
						post.addHeader("C2S-Data-Verify", shadata);
						post.addHeader("C2S-Data-Key", keydata);
						post.setEntity(entity);
						
						// Returns true only if the response body starts with "OK". A body shorter
						// than two characters makes substring throw, which the catch turns into
						// false.
						StringBuilder sb = new StringBuilder(EntityUtils.toString(client.execute(post).getEntity()));
						if(sb.substring(0, 2).equals("OK"))
							 return true;
						
					} 
					catch (Exception e) { e.printStackTrace(); }

				}
			} catch (Exception e) {e.printStackTrace();}

		}
		return false;
		
	}
	


}

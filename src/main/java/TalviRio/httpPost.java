/*
 * Runs as a background thread that empties a queue of purchase-result entries and POSTs each one
 * as a JSON body to a fixed billing URL. SetParameter adds entries and run removes them, polling
 * every 2 seconds while the queue is empty. For each entry, MakeJson rebuilds the shared field j
 * from the entry and from device fields on the MainClass instance, and run then writes j and reads
 * the first reply line. A missing or short reply sets reSend, so the next pass posts the same
 * entry again instead of taking a new one.
 */
package TalviRio;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONObject;

public class httpPost extends Thread {

	JSONArray jArr;
	HttpClient httpClient = new DefaultHttpClient();
	String Url = "https://billing.example/common/billing/samsungapps";
	HttpPost request = new HttpPost(Url);
	List <NameValuePair> DaldavelJData = new ArrayList<NameValuePair>();  
	JSONObject j = new JSONObject();
	/**
	 * Filled by SetParameter and drained by run.
	 */
	Queue<DataType>queue = new LinkedList();
	MainClass main;
	/**
	 * While true, run keeps its current entry and does not poll the queue.
	 */
	boolean reSend;
	
	public httpPost(MainClass mMainthread){
		reSend = false;
		main = mMainthread;
	}
	public void run() {
		DataType data = null;
		while (true) {	
			try {
				// Polling only when not resending keeps the failed entry in data for the retry.
				if(!reSend)
					data = queue.poll();
				if(!reSend && data == null)
				{
					yield();
					sleep(2000);
				}
				else
				{				
					StringBuffer sb = new StringBuffer();
					URL url = new URL(Url);
				
					HttpURLConnection  http = (HttpURLConnection ) url.openConnection();
					http.setDefaultUseCaches(false);
					http.setDoInput(true);
					http.setDoOutput(true);
					http.setRequestMethod("POST");
					http.setRequestProperty(    "Content-type",     "text/html");
					PrintWriter postReq = new PrintWriter(new OutputStreamWriter(http.getOutputStream(), "UTF-8"));
					// MakeJson replaces j, and j.toString() becomes the request body.
					MakeJson(data);

					sb.append(j.toString());
					postReq.write(sb.toString());
					postReq.flush();
					postReq.close();
					InputStreamReader tmp = new InputStreamReader(http.getInputStream(), "UTF-8");
	                BufferedReader reader = new BufferedReader(tmp);
	                String str = null;
	                // Only the first line of the reply is read and judged.
	                str = reader.readLine();
	                // a missing or short reply means the same entry is sent again
	                if(str == null || str.length() < 10)
	                {
	                	System.err.println("############# Resend");
	                	reSend = true;
	                }
	                else
	                	reSend = false;
				}
			} catch (Exception e) {
				// The exception is printed and the loop goes on, with reSend left as it was.
				e.printStackTrace();
			}
		}
	}

	/**
	 * Packs the arguments into one DataType and appends it to the back of the queue.
	 */
	public void SetParameter(int mState, int mStoreError, String mPID, String mPaymentID, String mDate)
	{
		DataType insert = new DataType();
		insert.state = mState;
		insert.storeerror = mStoreError;
		insert.PID = mPID;
		insert.paymentID = mPaymentID;
		insert.purchaseDate = mDate;
		queue.add(insert);
	}
	public void MakeJson(DataType data)
	{
		// A fresh object per call stops keys such as mdn or productid from one entry carrying over
		// into the next.
		j = new JSONObject();
		try {
			j.put("market", "samsungapps_android");
			j.put("appid", main.mContext.getPackageName());
			j.put("appversion", main.gVERSION);
			j.put("device",	main.gDEVICE_MODEL);
			j.put("udid", main.gDEVICE_ID);
			j.put("osversion", 	main.gOS_VERSION);
			
			// gCOUNTRY values 0 to 4 pick a country code; any other value adds no country key.
			switch (main.gCOUNTRY)
			{
			case 0:
				j.put("country", "KR");
				break;
			case 1:
				j.put("country", "US");
				break;
			case 2:
				j.put("country", "FR");
				break;
			case 3:
				j.put("country", "JP");
				break;
			case 4:
				j.put("country", "CN");
				break;
			
			}

			// The same index picks a three-letter language code; for example, 3 gives "JP" and
			// "jpn".
			switch (main.gCOUNTRY)
			{
			case 0:
				j.put("language", "kor");
				break;
			case 1:
				j.put("language", "eng");
				break;
			case 2:
				j.put("language", "fra");
				break;
			case 3:
				j.put("language", "jpn");
				break;
			case 4:
				j.put("language", "zho");
				break;		
			}
			// The mdn key is added only when gMDN differs from this literal number.
			if(main.gMDN.compareTo("01011111111") != 0)		
				j.put("mdn", main.gMDN);
			j.put("mac",	main.gMAC_ADDR);
			j.put("state", data.state + "");
			// State 1 adds product and payment ids and state 2 adds the store error; any other
			// state sends only the common fields and the date.
			if(data.state == 1)
			{
				j.put("productid", data.PID);
				j.put("paymentid", data.paymentID);
			}
			else if(data.state == 2)
			{
				j.put("storeerror",  data.storeerror + "");
			}
			j.put("purchasedate", data.purchaseDate);
		} 
		catch (Exception e) {
			e.printStackTrace();
		}        
	}
	class DataType
	{
		int state;
		int storeerror;
		String PID;
		String paymentID;
		String purchaseDate;
	}
}

package ddd.engine;

import android.content.Context;

import com.flurry.android.FlurryAgent;

import java.util.HashMap;
import java.util.Map;

public class FlurryManager
{
	private static Context mContext = null;
	private static String mApplicationKey = null;

	/**
	 * Passed to setReportLocation each time a session starts.
	 */
	private static boolean bRocation;

	/**
	 * Must run before asap or connect, because the session start uses this context and key.
	 */
	public static void setParameter( Context _mContext, String _mApplicationKey,
			boolean _bRocation )
	{
		mContext = _mContext;
		mApplicationKey = _mApplicationKey;
		bRocation = _bRocation;
	}

	// Send a single event in its own session
	public static void asap( String strEventID, String key, String value )
	{
		FlurryAgent.setLogEnabled( false ); // disable console debug
		FlurryAgent.setReportLocation( bRocation ); // location reporting as configured

		// Start Flurry
		FlurryAgent.onStartSession( mContext, mApplicationKey );

		// A fresh map, so this event carries only its own pair and leaves the session map used by
		// send untouched.
		Map<String, String> mapFlurry_one = new HashMap<String, String>();

		// Send
		mapFlurry_one.put( key, value );
		FlurryAgent.onEvent( strEventID, mapFlurry_one );

		// End Flurry
		FlurryAgent.onEndSession( mContext );
	}

	// Start a session for several send() calls
	public static void connect()
	{
		FlurryAgent.setLogEnabled( false ); // disable console debug
		FlurryAgent.setReportLocation( bRocation ); // location reporting as configured

		// Start Flurry
		FlurryAgent.onStartSession( mContext, mApplicationKey );

		// Drops pairs left over from the previous session.
		mapFlurry.clear();
	}

	// ---------------------------------------------------------------------------------------------

	static Map<String, String> mapFlurry = new HashMap<String, String>();

	// Send within a session (connect -> send -> .. -> send -> close)
	public static void send( String strEventID, String key, String value )
	{
		// The map keeps earlier pairs, so each event sends every key given since connect. A
		// repeated key keeps only its newest value.
		mapFlurry.put( key, value );
		FlurryAgent.onEvent( strEventID, mapFlurry );
	}

	// ---------------------------------------------------------------------------------------------

	public static void close()
	{
		// End Flurry
		FlurryAgent.onEndSession( mContext );
	}
}

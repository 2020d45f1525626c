package ddd.engine;

import android.content.Context;

import com.flurry.android.FlurryAgent;

import java.util.HashMap;
import java.util.Map;

public class FlurryManager_byDDD
{
	private static Context mContext = null;
	private static String mApplicationKey = null;

	/**
	 * Applied through setReportLocation at every session start.
	 */
	private static boolean bRocation;

	/**
	 * Must run before asap or connect, which start a session with this context and key.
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

		// A separate map, so this event sends just its one pair and the shared session map is left
		// alone.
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

		// Clears the pairs collected during the previous session.
		mapFlurry.clear();
	}

	// ---------------------------------------------------------------------------------------------

	static Map<String, String> mapFlurry = new HashMap<String, String>();

	// Send within a session (connect -> send -> .. -> send -> close)
	public static void send( String strEventID, String key, String value )
	{
		// Earlier pairs stay in the map, so every event carries all keys given since connect. A
		// repeated key keeps its latest value.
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

// Stand-in for the outside Flurry analytics SDK (the old static calls): records and sends nothing.
package com.flurry.android;

import android.content.Context;

import java.util.Map;

public class FlurryAgent {
    public static void setLogEnabled(boolean enabled) {
    }

    public static void setReportLocation(boolean report) {
    }

    public static void onStartSession(Context context, String apiKey) {
    }

    public static void onEvent(String eventId, Map<String, String> parameters) {
    }

    public static void onEndSession(Context context) {
    }
}

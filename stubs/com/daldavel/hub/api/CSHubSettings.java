// Stand-in for the outside Hub sign-in SDK: its settings; the stand-in needs none of them.
package com.daldavel.hub.api;

import android.content.Context;

import java.util.HashMap;

public class CSHubSettings {
    public CSHubSettings(Context context, String appId, String packageName, HashMap<String, Object> options) {
    }
}

// Stand-in for the outside Hub sign-in SDK: key-value storage in the app's SharedPreferences.
package com.daldavel.hub.api.resource;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.Map;

public class LocalStorage {
    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("hub", Context.MODE_PRIVATE);
    }

    public static void setHashValueWithKey(Context context, HashMap<String, String> values) {
        SharedPreferences.Editor editor = prefs(context).edit();
        for (Map.Entry<String, String> e : values.entrySet()) {
            editor.putString(e.getKey(), e.getValue());
        }
        editor.commit();
    }

    public static void removeDataValueWithKey(Context context, String... keys) {
        SharedPreferences.Editor editor = prefs(context).edit();
        for (String key : keys) {
            editor.remove(key);
        }
        editor.commit();
    }

    public static HashMap<String, String> getHashDataValueWithKey(Context context, String... keys) {
        SharedPreferences p = prefs(context);
        HashMap<String, String> values = new HashMap<>();
        for (String key : keys) {
            values.put(key, p.getString(key, null));
        }
        return values;
    }
}

// Stand-in for the outside Hub sign-in SDK: signs in one local user kept in the app's SharedPreferences; no server.
package com.daldavel.hub.api;

import android.app.Activity;
import android.content.Context;

import com.daldavel.hub.api.resource.CurrentUser;
import com.daldavel.hub.api.resource.LocalStorage;

import java.util.HashMap;
import java.util.Random;
import java.util.UUID;

public class CSHub {
    private static final String UID = "hub_uid";
    private static final String DID = "hub_did";
    private static final String SESSIONKEY = "hub_sessionkey";
    private static final String NICKNAME = "hub_nickname";

    private static Context context;
    private static CSHubDelegate delegate;

    public static void initialize(Activity activity, CSHubSettings settings, CSHubDelegate hubDelegate) {
        context = activity.getApplicationContext();
        delegate = hubDelegate;
    }

    public static void setLastLoginID(String id) {
        HashMap<String, String> kvp = new HashMap<>();
        kvp.put("hub_last_login_id", id);
        LocalStorage.setHashValueWithKey(context, kvp);
    }

    // Signs in the local user (made on the first sign-in) with a new session key and tells the delegate.
    public static void signIn() {
        CurrentUser user = issuedUser(context);
        if (user.uid == null) {
            Random random = new Random();
            user.uid = String.valueOf(100000000L + random.nextInt(900000000));
            user.did = String.valueOf(100000000L + random.nextInt(900000000));
            user.nickname = "Player" + user.uid.substring(5);
        }
        user.sessionkey = UUID.randomUUID().toString().replace("-", "");
        HashMap<String, String> kvp = new HashMap<>();
        kvp.put(UID, user.uid);
        kvp.put(DID, user.did);
        kvp.put(SESSIONKEY, user.sessionkey);
        kvp.put(NICKNAME, user.nickname);
        LocalStorage.setHashValueWithKey(context, kvp);
        delegate.userLoggedIn(user);
    }

    // The user as last issued by signIn; its fields are null before the first sign-in.
    public static CurrentUser issuedUser(Context c) {
        HashMap<String, String> kvp = LocalStorage.getHashDataValueWithKey(c, UID, DID, SESSIONKEY, NICKNAME);
        CurrentUser user = new CurrentUser();
        user.uid = kvp.get(UID);
        user.did = kvp.get(DID);
        user.sessionkey = kvp.get(SESSIONKEY);
        user.nickname = kvp.get(NICKNAME);
        return user;
    }
}

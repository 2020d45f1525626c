// Stand-in for the outside Hub sign-in SDK: session-key login, accepted only for the user and key CSHub last issued.
package com.daldavel.hub.api.async;

import android.content.Context;

import com.daldavel.hub.api.CSHub;
import com.daldavel.hub.api.asyncdelegate.AsyncDelegateSessionKeyLogin;
import com.daldavel.hub.api.resource.CurrentUser;

public class AsyncSessionKeyLogin {
    private final Context context;
    private final AsyncDelegateSessionKeyLogin delegate;

    public AsyncSessionKeyLogin(Context context, AsyncDelegateSessionKeyLogin delegate) {
        this.context = context;
        this.delegate = delegate;
    }

    public void request(String uid, String did, String sessionKey) {
        CurrentUser user = CSHub.issuedUser(this.context);
        if (uid != null && uid.equals(user.uid) && did != null && did.equals(user.did)
                && sessionKey != null && sessionKey.equals(user.sessionkey)) {
            this.delegate.onSuccess(user);
        } else {
            this.delegate.onFail(this, "-1", "session key not issued");
        }
    }
}

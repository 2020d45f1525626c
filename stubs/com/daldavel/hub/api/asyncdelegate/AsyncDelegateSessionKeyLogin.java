// Stand-in for the outside Hub sign-in SDK: the result of a session-key login.
package com.daldavel.hub.api.asyncdelegate;

import com.daldavel.hub.api.resource.CurrentUser;

public interface AsyncDelegateSessionKeyLogin {
    void onSuccess(CurrentUser currentUser);

    void onFail(Object tag, String msgCode, String message);
}

// Stand-in for the outside agreement and version-check module: shows no UI and reports the terms as agreed.
package com.daldavel.module.activeuser;

import android.app.Activity;

import com.daldavel.module.activeuser.useragree.UserAgreeNotifier;

public class ActiveUser {
    private static final int AGREED = 1;

    private UserAgreeNotifier notifier;

    public ActiveUser(Activity activity) {
    }

    // The stand-in has no agreement UI to enable or disable.
    public void setEnableUserAgreeUI(int enable) {
    }

    public void setUserAgreeNotifier(UserAgreeNotifier notifier) {
        this.notifier = notifier;
    }

    public void start() {
        this.notifier.onUserAgreeResult(AGREED);
    }

    // There is no version to check against: nothing is shown.
    public void showAppVersionCheckDialog() {
    }

    public void destroy() {
        this.notifier = null;
    }
}

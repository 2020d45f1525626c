// Stand-in for the outside Hub sign-in SDK: page 0 (sign-in) signs in the local user at once; other pages show nothing.
package com.daldavel.hub.api.ui;

import com.daldavel.hub.api.CSHub;

public class Dashboard {
    // No dashboard is ever shown.
    public static boolean isOpen() {
        return false;
    }

    public static void open(int page) {
        if (page == 0) {
            CSHub.signIn();
        }
    }
}

// Stand-in for the outside Hub sign-in SDK: the welcome notice, which shows nothing.
package com.daldavel.hub.api.ui;

public class Notification {
    public static void playWelcome(String nickname, Object option) {
    }
}

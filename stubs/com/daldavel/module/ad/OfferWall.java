// Stand-in for the outside offer-wall service: shows nothing and grants nothing.
package com.daldavel.module.ad;

import android.app.Activity;

public class OfferWall {
    public static void show(Activity activity) {
    }
}

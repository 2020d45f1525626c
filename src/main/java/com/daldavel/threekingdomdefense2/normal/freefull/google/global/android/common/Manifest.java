/*
 * Declares the custom permission string constant named C2D_MESSAGE, scoped under the app's package
 * name.
 */
package com.daldavel.threekingdomdefense2.normal.freefull.google.global.android.common;

public final class Manifest {

    public static final class permission {
        public static final String C2D_MESSAGE = "com.daldavel.threekingdomdefense2.normal.freefull.google.global.android.common.permission.C2D_MESSAGE";
    }
}

/*
 * Holds a single permission-name string constant, grouped inside a nested static class.
 */
package com.daldavel.hub;

public final class Manifest {
    public static final class permission {
        public final static String C2D_MESSAGE =
            "com.daldavel.threekingdomdefense2.normal.freefull.google.global.android.common.permission.C2D_MESSAGE";
    }
}

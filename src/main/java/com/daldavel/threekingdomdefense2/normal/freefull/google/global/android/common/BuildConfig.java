package com.daldavel.threekingdomdefense2.normal.freefull.google.global.android.common;

public final class BuildConfig {
    public static final boolean DEBUG = false;
}

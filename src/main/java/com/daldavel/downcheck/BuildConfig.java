package com.daldavel.downcheck;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}

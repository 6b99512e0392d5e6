package com.qy.sxj_hoolaily;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}

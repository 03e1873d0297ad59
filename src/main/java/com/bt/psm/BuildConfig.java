package com.bt.psm;

public final class BuildConfig {
    public final static boolean DEBUG = Boolean.parseBoolean("false");
}

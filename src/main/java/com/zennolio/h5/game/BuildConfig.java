package com.zennolio.h5.game;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "com.mobile.h5xxxkc";
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "xxxkz_jrtt";
    public static final int VERSION_CODE = 112;
    public static final String VERSION_NAME = "1.1.2";
}

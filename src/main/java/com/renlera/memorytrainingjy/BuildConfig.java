package com.renlera.memorytrainingjy;

public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "com.renlera.memorytrainingjy";
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "KuAnWang";
    public static final int VERSION_CODE = 5;
    public static final String VERSION_NAME = "1.1.1";
}

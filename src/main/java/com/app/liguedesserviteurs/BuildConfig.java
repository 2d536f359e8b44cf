package com.app.liguedesserviteurs;

public final class BuildConfig {
    public static final String APPLICATION_ID = "com.app.liguedesserviteurs";
    public static final boolean DEBUG = Boolean.parseBoolean("true");
    public static final String BUILD_TYPE = "debug";
    public static final String LS_MAP_PINS_API_KEY = "YOUR_LS_MAP_PINS_API_KEY";
    public static final String LS_DONATIONS_API_KEY = "YOUR_LS_DONATIONS_API_KEY";
    public static final String EXCHANGE_RATE_API_KEY = "YOUR_EXCHANGE_RATE_API_KEY";
    public static final int VERSION_CODE = 1;
    public static final String VERSION_NAME = "1.0.0";
}

package com.torritor.sy.sdk.app.cps;

public final class BuildConfig {
    public static final String APPLICATION_ID = "com.torritor.fx.demo.sy.tt.channel";
    public static final String BUILD_TYPE = "release";
    public static final boolean DEBUG = false;
    public static final String FLAVOR = "fxWxTtChannel";
    public static final String FLAVOR_channel = "ttChannel";
    public static final String FLAVOR_operator = "fx";
    public static final String FLAVOR_platfrom = "wx";
    public static final String MAVEN_AAR_VERSION = "3.1.6";
    public static final int VERSION_CODE = 1;
    public static final String VERSION_NAME = "1.0";
}

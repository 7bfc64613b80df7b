package com.calnovia.xsxparent;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {

    public static final String APPLICATION_ID = "com.calnovia.xsxparent";
    public static final String BUILD_TYPE = "release";
    public static final int VERSION_CODE = 10;
    public static final String VERSION_NAME = "3.0.5";

    // Fields from the build type: release
    public static final boolean TEST_MODE = false;


    public static final String xiaoXiYuMing = "https://xiaoxi.school-app.example";
    public static final String mainServerUrlOffice = "https://app.school-app.example/parent/";
    public static final String mainServerUrlTest = "https://hello.school-app.example/parent/";
    public static final String serverUrl = mainServerUrlOffice;
    public static final String imageServerUrlOffice = "https://mic.school-app.example/";
    public static final String imageServerUrlTest = "https://ceshi.school-app.example/";
    public static final String imageServerUrl = imageServerUrlOffice;
    public static final boolean DEBUG = Boolean.parseBoolean("false");
    public static final String versionType = "parent";
    public static final boolean BUGLY_MODE = true;
    public static final String myHWServerUrl = imageServerUrl + "Jx/index.php/";
    public static final String myExamServerUrl = imageServerUrl + "Jx/index.php/";
    public static final String belongPlate = "";
}

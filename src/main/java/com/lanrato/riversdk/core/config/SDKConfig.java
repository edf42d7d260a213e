/*
 * Holds fixed game, product and third-party service identifiers as public compile-time constants,
 * and the class has no methods that read or change them.
 */
package com.lanrato.riversdk.core.config;

/**
 * <p> 配置类.
 */
public class SDKConfig {

    public static final String GAMECODE = "kof";                                    // 游戏码
    public static final String LANGUAGE = "8";                                      // 语言
    public static final String PTCODE = "global";                                   // ptcode
    public static final String LOCATION = "";
    public static final String PRODUCTID = "127";                                 // product id
    public static final String SECRETKEY = "YOUR_SECRET_KEY";
    public static final String USER_MODE = "2";
    public static final String PASSPORTKEY = "YOUR_PASSPORT_KEY";


    /**
     * Identifiers for ad, attribution and analytics services follow. Being static final Strings,
     * they are inlined into any code that reads them, so changing one means recompiling those
     * readers.
     */
    public static final String FACEBOOK_APP_ID = "YOUR_FACEBOOK_APP_ID";
    public static final String INMOBI_APP_ID = "";
    public static final String CHARTBOOST_APP_ID = "";
    public static final String CHARTBOOST_APP_SIGNATURE = "";
    public static final String APPFLYER_KEY = "YOUR_APPSFLYER_KEY";
    public static final String GOOGLE_API_KEY = "YOUR_GOOGLE_API_KEY";
    public static final String GA_USER_ID = "";
    public static final String ADWORDS_APP_ID = "";
    public static final String ADWORDS_PURCHASE_LABEL = "";
    public static final String ADWORDS_APP_INSTALL_LABEL = "";
    /**
     * The install value is kept as decimal text rather than a number, so any reader has to parse
     * it.
     */
    public static final String ADWORDS_APP_INSTALL_VALUE = "0.00";

}

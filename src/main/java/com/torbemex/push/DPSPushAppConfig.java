/*
 * Holds push-service settings as static final constants, named like the fields DPSPush.startup
 * reads, with debug and FCM switched on and other push channels off.
 */
package com.torbemex.push;

public class DPSPushAppConfig {
    public static final long AccessId=0L;
    public static final String AccessKey="YOUR_ACCESS_KEY";
    public static final boolean EnableFcm=true;
    public static final boolean EnableDebug=true;   //是否开DEBUG模式
    public static final boolean EnableOtherPush=false;//是否开启其他推送通道
    public static final boolean EnableHuaWeiDebug=true;
    public static final String MiPushAppId="";
    public static final String MiPushAppKey="";
    public static final String MzPushAppId="";
    public static final String MzPushAppKey="";
}

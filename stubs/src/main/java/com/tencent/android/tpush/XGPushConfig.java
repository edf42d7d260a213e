package com.tencent.android.tpush;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for Tencent push's settings (the push client and its server can't be had here): the
 * setters keep their values for the app, and the token is the one registerPush kept.
 */
public class XGPushConfig {
    static final Map<String, Object> settings = new HashMap<String, Object>();

    static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("xg_push", Context.MODE_PRIVATE);
    }

    public static void enableDebug(Context context, boolean debug) {
        settings.put("debug", debug);
    }

    public static void setAccessId(Context context, long accessId) {
        settings.put("accessId", accessId);
    }

    public static void setAccessKey(Context context, String accessKey) {
        settings.put("accessKey", accessKey);
    }

    public static void enableFcmPush(Context context, boolean enable) {
        settings.put("fcm", enable);
    }

    public static void enableOtherPush(Context context, boolean enable) {
        settings.put("otherPush", enable);
    }

    public static void setHuaweiDebug(boolean debug) {
        settings.put("huaweiDebug", debug);
    }

    public static void setMiPushAppId(Context context, String appId) {
        settings.put("miAppId", appId);
    }

    public static void setMiPushAppKey(Context context, String appKey) {
        settings.put("miAppKey", appKey);
    }

    public static void setMzPushAppId(Context context, String appId) {
        settings.put("mzAppId", appId);
    }

    public static void setMzPushAppKey(Context context, String appKey) {
        settings.put("mzAppKey", appKey);
    }

    public static String getToken(Context context) {
        return prefs(context).getString("token", "");
    }
}

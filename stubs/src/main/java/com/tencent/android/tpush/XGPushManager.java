package com.tencent.android.tpush;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

/**
 * Stand-in for Tencent push's manager (the push client and its server can't be had here): this
 * install gets a random token once, and its tags and accounts are kept in the app's preferences.
 */
public class XGPushManager {
    private static final String TAG = "XGPushManager";

    public static void registerPush(Context context, XGIOperateCallback callback) {
        SharedPreferences prefs = XGPushConfig.prefs(context);
        String token = prefs.getString("token", null);
        if (token == null) {
            token = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString("token", token).apply();
        }
        // The callback runs at once on the caller's thread, while Tencent's push client calls back
        // later, once its server has answered.
        callback.onSuccess(token, 0);
    }

    public static void setTag(Context context, String tag) {
        update(context, "tags", tag, true);
    }

    public static void deleteTag(Context context, String tag) {
        update(context, "tags", tag, false);
    }

    public static void bindAccount(Context context, String account) {
        update(context, "accounts", account, true);
    }

    public static void delAccount(Context context, String account) {
        update(context, "accounts", account, false);
    }

    private static void update(Context context, String key, String value, boolean add) {
        SharedPreferences prefs = XGPushConfig.prefs(context);
        Set<String> values = new HashSet<String>(prefs.getStringSet(key, new HashSet<String>()));
        if (add) {
            values.add(value);
        } else {
            values.remove(value);
        }
        prefs.edit().putStringSet(key, values).apply();
        Log.i(TAG, key + ": " + values);
    }
}

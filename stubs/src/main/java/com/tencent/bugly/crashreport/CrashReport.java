package com.tencent.bugly.crashreport;

import android.content.Context;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for Bugly's crash reporting (its client reports to servers that can't be had here): it
 * keeps the settings and user data, and a crash report asks the strategy's callback for its data
 * and logs the whole report.
 */
public class CrashReport {
    private static final String TAG = "CrashReport";

    private static String sAppId;
    private static UserStrategy sStrategy;
    private static String sAppVersion;
    private static String sUserId;
    private static int sSceneTag;
    private static final Map<String, String> sUserData = new HashMap<String, String>();

    public static class UserStrategy {
        private String mAppChannel;
        private CrashHandleCallback mCallback;

        public UserStrategy(Context context) {
        }

        public void setAppChannel(String appChannel) {
            mAppChannel = appChannel;
        }

        public void setCrashHandleCallback(CrashHandleCallback callback) {
            mCallback = callback;
        }
    }

    public abstract static class CrashHandleCallback {
        public abstract Map<String, String> onCrashHandleStart(int crashType, String errorType,
                                                               String errorMessage, String errorStack);

        public abstract byte[] onCrashHandleStart2GetExtraDatas(int crashType, String errorType,
                                                                String errorMessage, String errorStack);
    }

    public static void initCrashReport(Context context, String appId, boolean debug, UserStrategy strategy) {
        // No uncaught-exception handler is set up, so only calls to report() are logged, while
        // Bugly's initCrashReport also catches crashes itself.
        sAppId = appId;
        sStrategy = strategy;
        // A null strategy throws here because its channel is read, while Bugly also accepts a null
        // strategy.
        Log.i(TAG, "initCrashReport appId=" + appId + " debug=" + debug + " channel=" + strategy.mAppChannel);
    }

    public static void putUserData(Context context, String key, String value) {
        sUserData.put(key, value);
    }

    public static String getUserData(Context context, String key) {
        return sUserData.get(key);
    }

    public static void removeUserData(Context context, String key) {
        sUserData.remove(key);
    }

    public static void setAppVersion(Context context, String appVersion) {
        sAppVersion = appVersion;
    }

    public static void setUserSceneTag(Context context, int tag) {
        sSceneTag = tag;
    }

    public static void setUserId(String userId) {
        sUserId = userId;
    }

    /**
     * Makes one crash report; nothing is reported before initCrashReport.
     */
    public static void report(int crashType, String errorType, String errorMessage, String errorStack) {
        if (sStrategy == null) {
            Log.w(TAG, "not initialised, report dropped: " + errorType);
            return;
        }
        Map<String, String> map = null;
        byte[] extra = null;
        if (sStrategy.mCallback != null) {
            map = sStrategy.mCallback.onCrashHandleStart(crashType, errorType, errorMessage, errorStack);
            extra = sStrategy.mCallback.onCrashHandleStart2GetExtraDatas(crashType, errorType, errorMessage, errorStack);
        }
        Log.e(TAG, "crash type=" + crashType + " errorType=" + errorType + " message=" + errorMessage
                + " appId=" + sAppId + " channel=" + sStrategy.mAppChannel + " appVersion=" + sAppVersion
                + " userId=" + sUserId + " sceneTag=" + sSceneTag + " userData=" + sUserData
                + " extra=" + map + " extraDataLength=" + (extra == null ? 0 : extra.length) + "\n" + errorStack);
    }
}

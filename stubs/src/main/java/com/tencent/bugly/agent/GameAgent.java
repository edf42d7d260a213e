package com.tencent.bugly.agent;

import android.app.Activity;
import android.util.Log;

import com.tencent.bugly.crashreport.CrashReport;

import org.cocos2dx.lib.Cocos2dxActivity;

/**
 * Stand-in for Bugly's cocos2d-x agent (not served, and its reports go to servers that can't be
 * had here): posted exceptions become CrashReport reports, and logs go to android.util.Log.
 */
public class GameAgent {
    private static final String TAG = "GameAgent";

    public static Activity getCocosActivity() {
        return (Activity) Cocos2dxActivity.getContext();
    }

    public static void postException(int category, String errorType, String errorMsg, String stack, boolean quit) {
        Log.i(TAG, "postException category=" + category + " quit=" + quit);
        CrashReport.report(category, errorType, errorMsg, stack);
    }

    /**
     * Levels 1 (error) to 5 (verbose) map to Log.ERROR down to Log.VERBOSE; others are not logged.
     */
    public static void setLog(int level, String tag, String log) {
        if (level >= 1 && level <= 5) {
            Log.println(Log.ERROR + 1 - level, tag, log);
        }
    }
}

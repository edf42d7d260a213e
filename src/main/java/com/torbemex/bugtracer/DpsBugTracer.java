/*
 * Static wrapper over the Bugly crash-report and game-agent APIs. Each method that needs a Context
 * fetches it again from GameAgent.getCocosActivity() and returns quietly when it is null. Each
 * call is wrapped so that exceptions are printed instead of reaching the caller. startup builds
 * the report strategy, including a crash callback that adds text from native code for
 * typeNATIVE_CRASH crashes, and then initializes reporting. The user-data, version, tag and id
 * methods forward to CrashReport, while reportLuaError and log forward to GameAgent.
 */
package com.torbemex.bugtracer;

import android.content.Context;
import android.util.Log;

import com.tencent.bugly.agent.GameAgent;
import com.tencent.bugly.crashreport.CrashReport;

import java.util.LinkedHashMap;
import java.util.Map;

public class DpsBugTracer {
    public static Context mActivity = null;
    public static String LogTag ="DpsBugTracer";


    /**
     * Returns whatever activity GameAgent currently holds, so callers test the result for null
     * before using it.
     */
    public static Context getActivity(){
        return GameAgent.getCocosActivity();
    }

    /**
     * The log level codes run from 0 for off up to 5 for verbose, so a higher number means more
     * detail.
     */
    private static int LOG_Off = 0;
    private static int LOG_Verbose = 5;
    private static int LOG_Debug = 4;
    private static int LOG_Info = 3;
    private static int LOG_Warning = 2;
    private static int LOG_Error = 1;
    private static int mLogLevel = LOG_Off;

    /**
     * Stores the caller's level, then builds a strategy carrying the channel and crash callback
     * before calling initCrashReport, so both are in effect when reporting starts.
     */
    public static void startup(String appId, String chanID,int enumLogLevel,boolean bDebugModel){
        try {
            Context context = getActivity();
            // Returning here skips initialization entirely, and mLogLevel keeps its old value
            // because the return comes before it is assigned.
            if (context == null) {
                Log.v(LogTag,"activityContext is null call in startWithAppId");
                return;
            }
            mLogLevel = enumLogLevel;
            CrashReport.UserStrategy strategy = new CrashReport.UserStrategy(context);
            strategy.setAppChannel(chanID);
            strategy.setCrashHandleCallback(new CrashReport.CrashHandleCallback() {
                // The returned map is extra key-value data for the report. Only crash type 2
                // (typeNATIVE_CRASH) gets the crashInfo entry, and every other type returns an
                // empty map.
                public Map<String, String> onCrashHandleStart(int crashType, String errorType,
                                                              String errorMessage, String errorStack) {
                    Map<String, String> map = new LinkedHashMap<String, String>();
                    String crashInfo = nativeGetCrashReportInfo();
                    int typeNATIVE_CRASH = 2;
                    if(crashType == typeNATIVE_CRASH) {
                        map.put("crashInfo",crashInfo);
                    }
                    return map;
                }

                // Joins type, error type, message and stack, each followed by a newline, and
                // returns them as UTF-8 bytes only for type 2. For example, 2, "E", "M", "S" gives
                // "2\nE\nM\nS\n". Other types give a zero-length array, and an encoding failure
                // leaves null.
                public byte[] onCrashHandleStart2GetExtraDatas(int crashType, String errorType,
                                                               String errorMessage, String errorStack) {
                    byte []  rs = null;
                    try {
                        String strTemp = "";
                        strTemp += crashType + "\n";
                        strTemp += errorType + "\n";
                        strTemp += errorMessage + "\n";
                        strTemp += errorStack + "\n";

                        int typeNATIVE_CRASH = 2;
                        if(crashType == typeNATIVE_CRASH) {
                            rs =  strTemp.getBytes("UTF-8");
                        }
                        else {
                            strTemp = "";
                            rs =  strTemp.getBytes("UTF-8");
                        }
                    }catch (Exception ex){
                        ex.printStackTrace();
                    }

                    return rs;
                }
            });
            // Initialization comes last so the finished strategy, with channel and callback, is
            // passed in.
            CrashReport.initCrashReport(context, appId, bDebugModel,strategy);
        }catch (Exception ex){
            ex.printStackTrace();
        }
    }

    /**
     * Attaches a key-value pair to later crash reports, and does nothing when no activity exists.
     */
    public static void setUserValue(String key, String value){
        try {
            Context context = getActivity();
            if (context == null) {
                Log.v(LogTag,"activityContext is null call in setUserValue");
                return;
            }
            CrashReport.putUserData(context, key, value);
        }catch (Exception ex){
            ex.printStackTrace();
        }
    }

    /**
     * Starts from an empty string, so that is the result when there is no activity or the lookup
     * throws. Otherwise getUserData's return value is passed through unchanged.
     */
    public static String getUserValue(String key){
        String strResult = "";
        try {
            Context context = getActivity();
            if (context == null) {
                Log.v(LogTag,"activityContext is null call in getUserValue");
                return strResult;
            }
            strResult = CrashReport.getUserData(context, key);
        }catch (Exception ex){
            ex.printStackTrace();
        }
        return strResult;
    }

    public static void removeUserValue(String key){
        try {
            Context context = getActivity();
            if (context == null) {
                Log.v(LogTag,"activityContext is null call in removeUserValue");
                return;
            }
            CrashReport.removeUserData(context, key);
        }catch (Exception ex){
            ex.printStackTrace();
        }
    }

    public static void setAppVersion(String strAppVersion){
        try {
            Context context = getActivity();
            if (context == null) {
                Log.v(LogTag,"activityContext is null call in setAppVersion");
                return;
            }
            CrashReport.setAppVersion(context, strAppVersion);
        }catch (Exception ex){
            ex.printStackTrace();
        }
    }


    /**
     * Sets an integer scene tag on the report context. It is skipped with a log line when no
     * activity exists.
     */
    public static void setTag(int tag){
        try {
            Context context = getActivity();
            if (context == null) {
                Log.v(LogTag,"setTag");
                return;
            }
            CrashReport.setUserSceneTag(context, tag);
        }catch (Exception ex){
            ex.printStackTrace();
        }
    }

    /**
     * Unlike the other setters, this needs no activity, so it runs even before GameAgent has one.
     */
    public static void setUserId(String strUserID){
        try {
            CrashReport.setUserId(strUserID);
        }catch (Exception ex){
            ex.printStackTrace();
        }
    }

    /**
     * Forwards a script error to GameAgent with the fixed first argument 6, passing code, message,
     * stack and the bLuaException flag through unchanged.
     */
    public static void reportLuaError(String exceptionCode, String errorMsg, String stackInfo,boolean bLuaException) {
        try {
            GameAgent.postException(6, exceptionCode, errorMsg, stackInfo, bLuaException);
        }catch (Exception ex){
            ex.printStackTrace();
        }
    }

    /**
     * Passes level, tag and text straight to GameAgent. mLogLevel is not consulted, so this method
     * filters nothing itself.
     */
    public static void log(int nLogLevel, String tag, String log) {
        try {
            GameAgent.setLog(nLogLevel,tag, log);
        }catch (Exception ex){
            ex.printStackTrace();
        }
    }

    /**
     * Has a native body, so its library must be loaded before the crash callback calls it.
     * Otherwise the JVM throws UnsatisfiedLinkError, and onCrashHandleStart does not catch it.
     */
    private static native String nativeGetCrashReportInfo();
}

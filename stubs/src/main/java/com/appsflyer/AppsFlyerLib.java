package com.appsflyer;

import android.content.Context;
import android.util.Log;

import java.util.Map;

/**
 * Stand-in for AppsFlyer's attribution client (an ad service that is not rebuilt here): events are
 * logged with their values.
 */
public class AppsFlyerLib {
    private static final AppsFlyerLib sInstance = new AppsFlyerLib();

    public static AppsFlyerLib getInstance() {
        return sInstance;
    }

    public void trackEvent(Context context, String eventName, Map<String, Object> eventValues) {
        // This only logs the event, while AppsFlyer sends it to its servers.
        Log.i("AppsFlyer", "trackEvent " + eventName + " " + eventValues);
    }
}

/*
 * Adds to the inherited DPSPushAppConfig settings one method that writes all ten of them, access
 * key included, as a single info line under the TPush tag.
 */
package com.torbemex.push;

import android.util.Log;

/**
 * The push settings that DPSPush.startup applies, with a log of each.
 */
public class DPSPushConfig extends DPSPushAppConfig {
    public void printConfig() {
        Log.i("TPush", "AccessId=" + AccessId + " AccessKey=" + AccessKey + " EnableFcm=" + EnableFcm
                + " EnableDebug=" + EnableDebug + " EnableOtherPush=" + EnableOtherPush
                + " EnableHuaWeiDebug=" + EnableHuaWeiDebug + " MiPushAppId=" + MiPushAppId
                + " MiPushAppKey=" + MiPushAppKey + " MzPushAppId=" + MzPushAppId + " MzPushAppKey=" + MzPushAppKey);
    }
}

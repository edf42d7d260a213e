package com.lanrato.riversdk.core.callback;

import java.util.Map;

/**
 * Stand-in for RiverSDK's result callback (the publisher's SDK is not rebuilt here): status 1 is
 * success; a failure carries "msg".
 */
public interface SDKCallback {
    void onResult(int statusCode, Map<String, String> params);
}

package com.lanrato.riversdk.core.callback;

/**
 * Stand-in for RiverSDK's view callback (the publisher's SDK is not rebuilt here).
 */
public interface ShowViewCallback {
    void onViewShow();

    void onViewDismiss();
}

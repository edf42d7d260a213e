package org.cocos2dx.lua;

import android.text.TextUtils;
import android.util.Log;

import dps.any.sdk.DpsAnySdk;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for the game's native layer (its C++ is not here): DpsAnySdk's native callbacks are
 * logged under one tag with their arguments, as the game would receive them.
 */
@Implements(DpsAnySdk.class)
public class ShadowDpsAnySdk {
    public static final String TAG = "NativeLayer";

    static void received(String name, Object... args) {
        Log.i(TAG, name + "(" + TextUtils.join(", ", args) + ")");
    }

    @Implementation
    protected static void nativeOnLoginSuccess(String sign, String timeStamp, String uid) {
        received("nativeOnLoginSuccess", sign, timeStamp, uid);
    }

    @Implementation
    protected static void nativeOnLoginFailture(int errorCode) {
        received("nativeOnLoginFailture", errorCode);
    }

    @Implementation
    protected static void nativeOnLogOutSuccess() {
        received("nativeOnLogOutSuccess");
    }

    @Implementation
    protected static void nativeOnPyOfSuccess() {
        received("nativeOnPyOfSuccess");
    }

    @Implementation
    protected static void nativeOnPyOfFailture(int errorCode, String errMsg) {
        received("nativeOnPyOfFailture", errorCode, errMsg);
    }

    @Implementation
    protected static void nativeOnShareSuccess(int shareId) {
        received("nativeOnShareSuccess", shareId);
    }

    @Implementation
    protected static void nativeOnShareFailture(int errorCode, int shareId, String errMsg) {
        received("nativeOnShareFailture", errorCode, shareId, errMsg);
    }

    @Implementation
    protected static void nativeOnGetFacebookFriendsSuccess(String friendsInfo, String myInfo) {
        received("nativeOnGetFacebookFriendsSuccess", friendsInfo, myInfo);
    }

    @Implementation
    protected static void nativeOnGetFacebookFriendsFailture(int errorcode, String errorMessage) {
        received("nativeOnGetFacebookFriendsFailture", errorcode, errorMessage);
    }

    @Implementation
    protected static void nativeOnInviteFacebookFriendSuccess(String friendsInfo) {
        received("nativeOnInviteFacebookFriendSuccess", friendsInfo);
    }

    @Implementation
    protected static void nativeOnInviteFacebookFriendFailture(int errorcode, String errorMessage) {
        received("nativeOnInviteFacebookFriendFailture", errorcode, errorMessage);
    }

    @Implementation
    protected static void nativeGetDeepLink(String deepLink) {
        received("nativeGetDeepLink", deepLink);
    }
}

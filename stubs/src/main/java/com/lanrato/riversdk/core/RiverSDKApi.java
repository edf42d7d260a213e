package com.lanrato.riversdk.core;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;

import com.lanrato.riversdk.core.callback.SDKCallback;
import com.lanrato.riversdk.core.callback.ShowViewCallback;
import com.lanrato.riversdk.core.config.SDKConfig;
import com.lanrato.riversdk.core.login.model.UserType;
import com.lanrato.riversdk.core.share.SocialType;

import java.io.File;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for RiverSDK, the publisher's sign-in, billing, social and customer-service SDK (not
 * rebuilt here): one guest session at a time, plain dialogs for its views, and a billing stand-in
 * that answers unpaid unless a test's own call sets it paid.
 */
public class RiverSDKApi {
    private static final String TAG = "RiverSDKApi";
    private static final int FAIL = 0;
    private static boolean sPurchasesPaid = false;

    private final String mPtCode;
    private Map<String, String> mSession;
    private SDKCallback mSwitchAccountCallback;

    public RiverSDKApi(String ptCode) {
        mPtCode = ptCode;
    }

    /**
     * For tests only: whether the billing stand-in answers purchases as paid.
     */
    public static void setPurchasesPaid(boolean paid) {
        sPurchasesPaid = paid;
    }

    private static Map<String, String> result(String... keysAndValues) {
        Map<String, String> params = new HashMap<String, String>();
        for (int i = 0; i + 1 < keysAndValues.length; i += 2) {
            params.put(keysAndValues[i], keysAndValues[i + 1]);
        }
        return params;
    }

    private static String deviceId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    private static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
            return String.format("%032x", new BigInteger(1, digest));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public void sqSDKInit(Activity activity, SDKCallback callback) {
        callback.onResult(1, result("packageName", activity.getPackageName(), "gid", SDKConfig.GAMECODE,
                "pid", SDKConfig.PRODUCTID, "ptCode", mPtCode, "device", deviceId(activity)));
    }

    public void sqSDKSetSwitchAccountCallback(SDKCallback callback) {
        mSwitchAccountCallback = callback;
    }

    public void sqSDKAutoLogin(Activity activity, SDKCallback callback) {
        ConnectivityManager manager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = manager.getActiveNetworkInfo();
        if (network == null || !network.isConnected()) {
            callback.onResult(FAIL, result("msg", "No network connection"));
            return;
        }
        guestLogin(activity, callback);
    }

    private void guestLogin(Activity activity, SDKCallback callback) {
        String device = deviceId(activity);
        String userId = md5("guest:" + device).substring(0, 16);
        String timeStamp = String.valueOf(System.currentTimeMillis() / 1000);
        mSession = result("userType", UserType.GUEST.name(), "userId", userId,
                "sign", md5(userId + timeStamp + SDKConfig.SECRETKEY), "timeStamp", timeStamp,
                "device", device, "gameCode", SDKConfig.GAMECODE, "channelId", mPtCode);
        callback.onResult(1, new HashMap<String, String>(mSession));
    }

    public boolean sqSDKhasLogin() {
        return mSession != null;
    }

    public void sqSDKLogout(Activity activity, SDKCallback callback) {
        if (mSession == null) {
            callback.onResult(FAIL, result("msg", "Not logged in"));
            return;
        }
        mSession = null;
        callback.onResult(1, result());
    }

    private static AlertDialog.Builder view(Activity activity, String title, String message) {
        return new AlertDialog.Builder(activity).setTitle(title).setMessage(message);
    }

    private static void show(AlertDialog.Builder builder, final ShowViewCallback callback) {
        AlertDialog dialog = builder.setNegativeButton("Close", null).create();
        if (callback != null) {
            dialog.setOnShowListener(new DialogInterface.OnShowListener() {
                @Override
                public void onShow(DialogInterface d) {
                    callback.onViewShow();
                }
            });
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface d) {
                    callback.onViewDismiss();
                }
            });
        }
        dialog.show();
    }

    public void sqSDKPresentLoginView(final Activity activity, final SDKCallback callback) {
        view(activity, "Login", "Play as a guest on this device")
                .setPositiveButton("Guest", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        guestLogin(activity, callback);
                    }
                })
                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callback.onResult(FAIL, result("msg", "Login cancelled"));
                    }
                })
                .show();
    }

    public void sqSDKPresentOnlineChatView(Activity activity) {
        show(view(activity, "Online Chat", "Customer service"), null);
    }

    public void sqSDKPresentFAQView(Activity activity, ShowViewCallback callback) {
        show(view(activity, "FAQ", "Frequently asked questions"), callback);
    }

    public void sqSDKPresentFacebookSocialCenter(Activity activity, String serverId, String roleId, String roleName) {
        show(view(activity, "Facebook Social Center",
                "Server: " + serverId + "\nRole: " + roleId + " " + roleName), null);
    }

    public void sqSDKPresentUserCenterView(Activity activity, ShowViewCallback callback) {
        String user = mSession == null ? "not logged in" : mSession.get("userId");
        show(view(activity, "User Center", "User: " + user)
                .setPositiveButton("Switch account", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (mSession == null) {
                            mSwitchAccountCallback.onResult(FAIL, result("msg", "Not logged in"));
                        } else {
                            mSession = null;
                            mSwitchAccountCallback.onResult(1, result());
                        }
                    }
                }), callback);
    }

    public void sqSDKFBInGameFriendInfo(Activity activity, SDKCallback callback) {
        if (mSession == null) {
            callback.onResult(FAIL, result("msg", "Not logged in"));
            return;
        }
        callback.onResult(1, result("friendsInfo", "[]"));
    }

    public void sqSDKInviteFBFriends(Activity activity, String title, String message, SDKCallback callback) {
        if (mSession == null) {
            callback.onResult(FAIL, result("msg", "Not logged in"));
            return;
        }
        Log.i(TAG, "invite: " + title + " " + message);
        callback.onResult(1, result());
    }

    public void sqSDKShareLink(Activity activity, String title, String message, String link, SocialType type,
                               SDKCallback callback) {
        if (TextUtils.isEmpty(link)) {
            callback.onResult(FAIL, result("msg", "Empty link"));
            return;
        }
        Log.i(TAG, "share to " + type + ": " + title + " " + message + " " + link);
        callback.onResult(1, result());
    }

    public void sqSDKFacebookShare(Activity activity, String achievementId, String serverId, String roleId,
                                   String roleName, String imagePath, SDKCallback callback) {
        if (imagePath == null || !new File(imagePath).isFile()) {
            callback.onResult(FAIL, result("msg", "No image at " + imagePath));
            return;
        }
        Log.i(TAG, "facebook share " + achievementId + " of " + serverId + "/" + roleId + "/" + roleName);
        callback.onResult(1, result());
    }

    public void sqSDKReportServerCode(Activity activity, String serverId, String roleId, String roleName) {
        Log.i(TAG, "reportServerCode server=" + serverId + " roleId=" + roleId + " roleName=" + roleName);
    }

    public void sqSDKInAppPurchase(Activity activity, String roleId, String roleName, String roleLevel,
                                   String serverId, String productId, String orderId, String customData,
                                   int purchaseType, SDKCallback callback) {
        if (mSession == null) {
            callback.onResult(FAIL, result("msg", "Not logged in"));
        } else if (!sPurchasesPaid) {
            callback.onResult(FAIL, result("msg", "Payment not completed"));
        } else {
            callback.onResult(1, result("productId", productId));
        }
    }

    public void sqSDKGetDeepLinkData(Activity activity, Intent intent, SDKCallback callback) {
        if (intent == null || intent.getData() == null) {
            callback.onResult(FAIL, result("msg", "No deep link"));
            return;
        }
        callback.onResult(1, result("deeplink_url", intent.getData().toString()));
    }

    public void onCreate(Activity activity) {
        Log.d(TAG, "onCreate");
    }

    public void onStart(Activity activity) {
        Log.d(TAG, "onStart");
    }

    public void onRestart(Activity activity) {
        Log.d(TAG, "onRestart");
    }

    public void onResume(Activity activity) {
        Log.d(TAG, "onResume");
    }

    public void onPause(Activity activity) {
        Log.d(TAG, "onPause");
    }

    public void onStop(Activity activity) {
        Log.d(TAG, "onStop");
    }

    public void onDestroy(Activity activity) {
        Log.d(TAG, "onDestroy");
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        Log.d(TAG, "onActivityResult " + requestCode + " " + resultCode);
    }
}

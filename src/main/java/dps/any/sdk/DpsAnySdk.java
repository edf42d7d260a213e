/*
 * Bridges native game code to the River SDK and AppsFlyerLib. Native code calls the public static
 * methods, which mostly post their SDK call onto the activity's UI thread with runOnUiThread. Each
 * SDK callback treats status code 1 as success and passes its result to a handleNative* method.
 * That method queues the matching native callback on the GLSurfaceView's render thread through
 * queueEvent, so the native callbacks here run on that thread. onCreate has to run first because
 * it sets the shared static activity, view and SDK instance that the other methods read, and the
 * lifecycle methods pass the host activity's events on to the SDK.
 */
package dps.any.sdk;

import android.app.Activity;
import android.content.Intent;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.appsflyer.AppsFlyerLib;
import com.lanrato.riversdk.common.utils.ToastUtil;
import com.lanrato.riversdk.core.RiverSDKApi;
import com.lanrato.riversdk.core.callback.SDKCallback;
import com.lanrato.riversdk.core.callback.ShowViewCallback;
import com.lanrato.riversdk.core.login.model.UserType;
import com.lanrato.riversdk.core.share.SocialType;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * All state is static, so there is one bridge per process. Calling onCreate again replaces the
 * stored activity, view and SDK instance for every later call.
 */
public class DpsAnySdk {

    /**
     * Set by onCreate. The public entry points dereference it without a null check, so calling
     * them before onCreate throws a NullPointerException on the caller's thread.
     */
    public static Activity mActivity = null;
    /**
     * The render view whose queueEvent runs native callbacks on its GL thread. If it is null, the
     * handleNative* methods catch the resulting exception and print it, and that callback is lost.
     */
    public static GLSurfaceView mView = null;
    public static String TAG = "DpsAnySdk";
    /**
     * Created in onCreate, and every SDK call in this class goes through this single instance.
     * sdkhasLogin reads it directly, so it too depends on onCreate having run.
     */
    private static RiverSDKApi riverSDKApi;

    /**
     * These callbacks are implemented in the native library. In this class they are invoked only
     * from Runnables queued on the GL thread by the matching handleNative* method. The argument
     * order must match the native side, which here is sign, timestamp and then user id.
     */
    private static native void nativeOnLoginSuccess(String sign, String timeStamp, String uid);
    private static native void nativeOnLoginFailture(int errorCode);

    private static native void nativeOnLogOutSuccess();

    /**
     * Reached through handleNativeOnPayOffSuccess and handleNativeOnPayOffFailture, which carry
     * the outcome of payOff.
     */
    private static native void nativeOnPyOfSuccess();
    private static native void nativeOnPyOfFailture(int errorCode, String errMsg);

    /**
     * shareId is the id the caller passed to the share method, echoed back so native code can
     * match each result to its request.
     */
    private static native void nativeOnShareSuccess(int shareId);
    private static native void nativeOnShareFailture(int errorCode, int shareId, String errMsg);

    private static native void nativeOnSwitchAccountSuccess(String sign, String timeStamp, String uid);
    private static native void nativeOnSwitchAccountFailture(int errorCode);

    private static native void nativeOnCustomSwitchAccountSuccess(String sign, String timeStamp, String uid);
    private static native void nativeOnCustomSwitchAccountFailture(int errorCode);

    //facebook获取游戏好友信息结果回调
    private static native void nativeOnGetFacebookFriendsSuccess(String friendsInfo, String myInfo);
    private static native void nativeOnGetFacebookFriendsFailture(int errorcode, String errorMessage);

    //facebook邀请好友结果回调
    private static native void nativeOnInviteFacebookFriendSuccess(String friendsInfo);
    private static native void nativeOnInviteFacebookFriendFailture(int errorcode, String errorMessage);

    //deeplink结果回调
    private static native void nativeGetDeepLink(String deepLink);

    /**
     * Every handleNative* method below follows this pattern. The final parameters are captured in
     * a Runnable posted with queueEvent, so the native call happens later on the GL thread instead
     * of on the SDK callback's thread. Only exceptions raised while queuing, such as a null mView,
     * are caught and printed. Anything thrown inside run happens on the GL thread, outside this
     * try.
     */
    private static void handleNativeOnLoginSuccess(final String sign, final String timeStamp, final String uid) {
        try {
            mView.queueEvent(new Runnable() {
                @Override
                public void run() {
                    nativeOnLoginSuccess(sign, timeStamp, uid);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static void handleNativeOnCustomSwitchAccountFailture (final int errorCode) {
        try {
            mView.queueEvent(new Runnable() {
                @Override
                public void run() {
                    nativeOnCustomSwitchAccountFailture(errorCode);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static void handleNativeOnCustomSwitchAccountSuccess(final String sign, final String timeStamp, final String uid) {
        try {
            mView.queueEvent(new Runnable() {
                @Override
                public void run() {
                    nativeOnCustomSwitchAccountSuccess(sign, timeStamp, uid);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Used by login and startSDKLoginView. errorCode is the SDK status code, which is any value
     * other than 1.
     */
    private static void handleNativeOnLoginFailture (final int errorCode) {
        try {
            mView.queueEvent(new Runnable() {
                @Override
                public void run() {
                    nativeOnLoginFailture(errorCode);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static void handleNativeOnSwitchAccountSuccess(final String sign, final String timeStamp, final String uid) {
        try {
            mView.queueEvent(new Runnable() {
                @Override
                public void run() {
                    nativeOnSwitchAccountSuccess(sign, timeStamp, uid);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static void handleNativeOnSwitchAccountFailture (final int errorCode) {
        try {
            mView.queueEvent(new Runnable() {
                @Override
                public void run() {
                    nativeOnSwitchAccountFailture(errorCode);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Used by logout and by the switch-account listener registered in onCreate, so native code
     * sees both cases as the same logout event.
     */
    private static void handleNativeOnLogOutSuccess() {
        try {
            mView.queueEvent(new Runnable() {
                @Override
                public void run() {
                    nativeOnLogOutSuccess();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The PayOff names here map to the nativeOnPyOf* methods declared above.
     */
    private static void handleNativeOnPayOffSuccess() {
        try {
            mView.queueEvent(new Runnable() {
                @Override
                public void run() {
                    nativeOnPyOfSuccess();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static void handleNativeOnPayOffFailture(final int errorCode, final String errMsg) {
        try {
            mView.queueEvent(new Runnable() {
                @Override
                public void run() {
                    nativeOnPyOfFailture(errorCode, errMsg);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static void handleNativeOnShareSuccess(final int shareId) {
        try {
            mView.queueEvent(new Runnable() {
                @Override
                public void run() {
                    nativeOnShareSuccess(shareId);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Carries the SDK status code, the caller's shareId and the SDK's msg, which is null when the
     * result map has no msg key.
     */
    private static void handleNativeOnShareFailture(final int errorCode, final int shareId, final String errMsg) {
        try {
            mView.queueEvent(new Runnable() {
                @Override
                public void run() {
                    nativeOnShareFailture(errorCode, shareId, errMsg);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static void handleNativeOnGetFacebookFriendsSuccess(final String friendsInfo, final String myInfo) {
        try {
            mView.queueEvent(new Runnable() {
                @Override
                public void run() {
                    nativeOnGetFacebookFriendsSuccess(friendsInfo, myInfo);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static void handleNativeOnGetFacebookFriendsFailture(final int errorCode, final String errMsg) {
        try {
            mView.queueEvent(new Runnable() {
                @Override
                public void run() {
                    nativeOnGetFacebookFriendsFailture(errorCode, errMsg);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static void handleNativeOnInviteFacebookFriendSuccess(final String friendsInfo) {
        try {
            mView.queueEvent(new Runnable() {
                @Override
                public void run() {
                    nativeOnInviteFacebookFriendSuccess(friendsInfo);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static void handleNativeOnInviteFacebookFriendFailture(final int errorCode, final String errMsg) {
        try {
            mView.queueEvent(new Runnable() {
                @Override
                public void run() {
                    nativeOnInviteFacebookFriendFailture(errorCode, errMsg);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Forwards the deeplink_url value read in getDeepLinkData.
     */
    private static void handleNativeGetDeepLink(final String deepLink) {
        try {
            mView.queueEvent(new Runnable() {
                @Override
                public void run() {
                    nativeGetDeepLink(deepLink);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Starts the SDK's automatic login on the UI thread. Status 1 goes to loginSuccess, which
     * sends the sign, timestamp and user id to native code. Any other status shows the SDK's msg
     * as a toast and reports the status as the login failure code.
     */
    public static void login() {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                riverSDKApi.sqSDKAutoLogin(mActivity, new SDKCallback() {
                    @Override
                    public void onResult(int statusCode, Map<String,String> params) {
                        if(1 == statusCode) {
                            loginSuccess(params);
                        } else {
                            String msg = params.get("msg");
                            ToastUtil.toastByData(mActivity, msg);
                            handleNativeOnLoginFailture(statusCode);
                        }
                    }
                });
            }
        });
    }

    /**
     * Shared by login and startSDKLoginView. userType, device, gameCode and channelId are only
     * logged, and sign is never logged. Native code receives sign, timeStamp and userId in that
     * order, matching nativeOnLoginSuccess. A missing key gives null from Map.get, and that null
     * is passed on unchanged.
     */
    private static void loginSuccess(Map<String,String> params) {
        UserType userType = UserType.toUserType(params.get("userType"));
        String userId = params.get("userId");
        String sign = params.get("sign");
        String timeStamp = params.get("timeStamp");
        String dev = params.get("device");
        String gameCode = params.get("gameCode");
        String channelId = params.get("channelId");
        String str = "userType:" + userType + "    \n" + "userId:" + userId + "    \n" + "timeStamp:" + timeStamp + "    \n" + "dev:" + dev + "    \n" + "gameCode:" + gameCode + "    \n" + "channelId:" + channelId;
        Log.i(TAG,str);
        handleNativeOnLoginSuccess(sign, timeStamp, userId);
    }

    /**
     * When the SDK reports an active session, this logs out first and opens the login view only if
     * the logout returns 1. For any other logout code nothing else happens: no view appears and
     * native code gets no callback. The login view's outcome reaches native code through the login
     * success and failure callbacks, not the switch-account ones.
     */
    public static void switchAccount () {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // 已登录时先登出再弹出登录界面
                boolean flag = riverSDKApi.sqSDKhasLogin();
                if (flag) {
                    riverSDKApi.sqSDKLogout(mActivity, new SDKCallback() {
                        @Override
                        public void onResult(int code, Map<String, String> params) {
                            if (code == 1) {
                                startSDKLoginView();
                            }
                        }
                    });
                } else {
                    // This branch already runs on the UI thread, so the runOnUiThread inside
                    // startSDKLoginView executes at once instead of posting.
                    startSDKLoginView();
                }
            }
        });
    }

    // 直接退出登陆
    public static void logout () {
        // Native code is told only when the logout returns 1. Any other code is dropped without a
        // log or callback.
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                riverSDKApi.sqSDKLogout(mActivity, new SDKCallback() {
                    @Override
                    public void onResult(int code, Map<String, String> params) {
                        if (code == 1) {
                            String str = "退出登录完成";
                            Log.i(TAG, str);
                            handleNativeOnLogOutSuccess();
                        }
                    }
                });
            }
        });
    }

    /**
     * Unlike the other SDK calls here, this runs on the caller's thread and returns the SDK's
     * answer synchronously.
     */
    public static boolean sdkhasLogin() {
        return riverSDKApi.sqSDKhasLogin();
    }

    /**
     * The result comes back through startSDKLoginView's callback as a login success or failure.
     */
    public static void sdkPresentLoginView () {
        startSDKLoginView();
    }

    // 显示在线客服
    public static void sdkPresentOnlineChatView () {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                riverSDKApi.sqSDKPresentOnlineChatView(mActivity);
            }
        });
    }

    //显示FAQ
    public static void sdkPresentFAQView() {
        // The show and dismiss callbacks only log, so native code learns nothing about this view.
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                riverSDKApi.sqSDKPresentFAQView(mActivity, new ShowViewCallback() {
                    @Override
                    public void onViewShow() {
                        Log.i(TAG, "faq: onViewShow");
                    }

                    @Override
                    public void onViewDismiss() {
                        Log.i(TAG, "faq: onViewDismiss");
                    }
                });
            }
        });
    }

    /**
     * 打开facebook社交中心
     * @param serverId
     * @param roleId
     * @param roleName
     */
    public static void sdkPresentFacebookSocialCenterWithRoleId(final String serverId, final String roleId, final String roleName) {
        // The role values go straight to the SDK, and no result is reported back to native code.
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                riverSDKApi.sqSDKPresentFacebookSocialCenter(mActivity, serverId, roleId, roleName);
            }
        });
    }

    /**
     * 获取facebook游戏好友信息
     */
    public static void sdkGetFacebookInGameFriendInfo() {
        // On status 1 this forwards the SDK's friendsInfo string, with the myInfo value declared
        // in the callback as the second argument; no step here changes that value. Any other
        // status forwards the status and the SDK's msg to the failure callback.
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                riverSDKApi.sqSDKFBInGameFriendInfo(mActivity, new SDKCallback() {
                    @Override
                    public void onResult(int statusCode, Map<String, String> params) {
                        String myInfo = "";
                        if (1 == statusCode) {
                            String friendsInfo = params.get("friendsInfo");
                            String msg = params.get("msg");
                            Log.i(TAG, "sqSDKGetFBFriendInfo onResult " + " msg=" + msg + " friendsInfo=" + friendsInfo);
                            handleNativeOnGetFacebookFriendsSuccess(friendsInfo, myInfo);
                        } else {
                            String msg = params.get("msg");
                            handleNativeOnGetFacebookFriendsFailture(statusCode, msg);
                        }
                    }
                });
            }
        });
    }

    /**
     * 通用分享接口，可以分享到messenger\line\facebook
     * @param socialType
     */
    public static void sdkShareToSocialAPP(final int shareId, final String title, final String userMessage, int socialType, String shareType, final String shareValue) {

        // Maps the caller's integer to a SocialType: 0 gives FACEBOOK_TYPE, 1 gives
        // MESSENGER_TYPE, and anything else, such as 2 or -1, keeps the LINE_TYPE default.
        SocialType tmpSocialType = SocialType.LINE_TYPE;
        if (socialType == 0) {
            tmpSocialType = SocialType.FACEBOOK_TYPE;
        } else if (socialType == 1) {
            tmpSocialType = SocialType.MESSENGER_TYPE;
        }

        // A final copy so the anonymous Runnable can capture the chosen type.
        final SocialType type = tmpSocialType;
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // shareValue is also the value logged as shareUrl on failure. The callback reports
                // the result under the caller's shareId.
                riverSDKApi.sqSDKShareLink(mActivity, title, userMessage, shareValue, type, new SDKCallback() {
                    @Override
                    public void onResult(int statusCode, Map<String, String> params) {

                        if (1 == statusCode) {
                            Log.i(TAG, "&&&java 分享成功"+shareId);
                            handleNativeOnShareSuccess(shareId);
                        } else {

                            // On failure the SDK's status, the caller's shareId and the SDK's msg
                            // go to native code together.
                            String msg = params.get("msg");
                            Log.i(TAG, "sqSDKInviteFromSocialAPP onResult" + " statusCode=" + statusCode + " msg=" + msg + " shareUrl=" +shareValue);
                            Log.i(TAG, "&&&java 分享失败"+ msg);
                            handleNativeOnShareFailture(statusCode, shareId, msg);
                        }
                    }
                });

            }
        });
    }

    /**
     * 直接弹出facebook邀请好友界面
     * @param title
     * @param message
     */
    public static void sdkFacebookInviteFriendWithTitle(final String title, final String message) {

        // Success does not read the result map and sends a fixed empty friendsInfo string. Failure
        // forwards the status and the SDK's msg.
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                riverSDKApi.sqSDKInviteFBFriends(mActivity, title, message, new SDKCallback() {
                    @Override
                    public void onResult(int statusCode, Map<String, String> params) {
                        if (1 == statusCode) {

                            handleNativeOnInviteFacebookFriendSuccess("");
                        } else {
                            String msg = params.get("msg");
                            handleNativeOnInviteFacebookFriendFailture(statusCode, msg);
                        }
                    }
                });
            }
        });
    }

    /**
     * Reports the server and role to the SDK on the UI thread. There is no callback, so native
     * code gets no confirmation.
     */
    public static void reportLoginServer(final String serverId, final String roleId, final String roleName) {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                riverSDKApi.sqSDKReportServerCode(mActivity, serverId, roleId, roleName);
            }
        });
    }

    public static void showPresentUserCenterView() {

        // The user center's show and dismiss events are only logged and are not passed to native
        // code.
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                riverSDKApi.sqSDKPresentUserCenterView(mActivity, new ShowViewCallback() {
                    @Override
                    public void onViewShow() {
                        Log.i(TAG, "UserCenter onViewShow");
                    }

                    @Override
                    public void onViewDismiss() {
                        Log.i(TAG, "UserCenter onViewDismiss");
                    }
                });
            }
        });
    }

    public static void onClickBack() {
    }

    /**
     * Sets the shared state that the other methods read, so it has to run before any of them. The
     * steps run in this order: store the activity and view, create the SDK instance, start
     * initialization, forward onCreate, register the switch-account listener, then ask for
     * deep-link data from the launch Intent.
     */
    public static void onCreate(Bundle savedInstanceState, Activity activity, Intent data, GLSurfaceView view) {
        mActivity = activity;
        mView = view;

        riverSDKApi = new RiverSDKApi("global");
        // The init callback only logs the fields it returns. Its status code is not checked, and
        // native code is not told about it.
        riverSDKApi.sqSDKInit(mActivity, new SDKCallback() {
            @Override
            public void onResult(int statusCode, Map<String, String> params) {
                Log.d(TAG,"----------sqSDKInit-------------" + params.get("packageName") + "  :" + params.get("gid") +
                        "  :" + params.get("pid") + " :" + params.get("ptCode") + " :" + params.get("device"));
            }
        });
        // Forwards the activity's creation to the SDK right after the init call has been issued.
        riverSDKApi.onCreate(mActivity);
        //设置切换账号的监听
        riverSDKApi.sqSDKSetSwitchAccountCallback(new SDKCallback() {
            @Override
            public void onResult(int statusCode, Map<String, String> params) {
                // Status 1 from an SDK-driven account switch reaches native code as a plain
                // logout. Any other status only shows the SDK's msg as a short toast.
                if (1 == statusCode) {
                    //切换账号登出

                    handleNativeOnLogOutSuccess();
                } else {
                    String msg = params.get("msg");
                    Toast.makeText(mActivity, msg, Toast.LENGTH_SHORT).show();
                }
            }
        });

        // Only the Intent given to onCreate is checked for a deep link.
        getDeepLinkData(data);
    }

    /**
     * Each lifecycle method logs and then passes the stored mActivity, not a parameter, to the
     * matching SDK method, so each one relies on onCreate having run.
     */
    public static void onStart() {
        Log.d(TAG,"----------onStart-------------");
        riverSDKApi.onStart(mActivity);
    }

    public static void onRestart() {
        Log.d(TAG,"----------onRestart-------------");
        riverSDKApi.onRestart(mActivity);
    }

    public static void onResume() {
        Log.d(TAG,"----------onResume-------------");
        riverSDKApi.onResume(mActivity);
    }

    public static void onPause() {
        Log.d(TAG,"----------onPause-------------");
        riverSDKApi.onPause(mActivity);
    }

    public static void onStop() {
        Log.d(TAG,"----------onStop-------------");
        riverSDKApi.onStop(mActivity);
    }

    public static void onDestroy() {
        Log.d(TAG,"----------onDestroy-------------");
        riverSDKApi.onDestroy(mActivity);
    }

    /**
     * Forwards the request code, result code and data unchanged, together with the stored
     * activity.
     */
    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.d(TAG,"----------onActivityResult-------------");
        riverSDKApi.onActivityResult(mActivity, requestCode, resultCode, data);
    }

    public static void onNewIntent(Intent intent) {

    }

    /**
     * Runs on the caller's thread. It sends the af_level_achieved event with a single entry,
     * af_level, mapped to the level string as given.
     */
    public static void reportRoleLevel(String level) {
        Map<String, Object> eventValue = new HashMap<String, Object>();
        eventValue.put("af_level", level);
        AppsFlyerLib.getInstance().trackEvent(mActivity, "af_level_achieved", eventValue);
    }

    //自定义AF事件
    public static void trackEvent(String eventName, String eventValues) {
        // eventValues must be a JSON object string. Each top-level key becomes one event value.
        Map<String, Object> eventValue = new HashMap<String, Object>();
        JSONObject jo;

        try {
            jo = new JSONObject(eventValues);

            //获取json对象中的key的迭代器
            Iterator<String> iterator = jo.keys();
            while(iterator.hasNext()) {
                String key = iterator.next();
                // getString turns non-string values into their string form, so {"coins":5} sends
                // coins mapped to "5", and a nested object is sent as its JSON text.
                String value = jo.getString(key);
                eventValue.put(key, value);
            }

            // Runs only if parsing succeeded. Invalid JSON throws JSONException before this point,
            // so the event is not sent and the error is only printed.
            AppsFlyerLib.getInstance().trackEvent(mActivity, eventName, eventValue);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Logs the order fields, leaving out extData, then starts an in-app purchase on the UI thread.
     * Status 1 logs the returned productId and sends native code a success callback with no
     * arguments. Any other status forwards the status and the SDK's msg.
     */
    public static void payOff(String roleId, String roleName, String roleLevel, String serverId, String productId,
                              String orderID, String extData, int purchaseType)
    {
        String log = "roleId: " + roleId + " \n" +
                "roleName: " + roleName + " \n" +
                "roleLevel: " + roleLevel + " \n" +
                "serverId: " + serverId + " \n" +
                "productId: " + productId + " \n" +
                "orderId: " + orderID + "\n" +
                "purchaseType: " + purchaseType;
        Log.i(TAG, log);

        // These final copies let the anonymous Runnable capture the parameters, which are not
        // declared final.
        final String fRoleId = roleId;
        final String fRoleName = roleName;
        final String fRoleLevel = roleLevel;
        final String fServerId = serverId;
        final String fProductId = productId;
        final String fOrderID = orderID;
        final String fCustomData = extData;
        final int fPurchaseType = purchaseType;

        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The arguments follow the method's own parameter order, with extData passed as
                // the custom data just before the purchase type.
                riverSDKApi.sqSDKInAppPurchase(mActivity, fRoleId, fRoleName, fRoleLevel, fServerId, fProductId, fOrderID, fCustomData, fPurchaseType, new SDKCallback() {
                    @Override
                    public void onResult(int stateCode, Map<String, String> params) {
                        if (1 == stateCode) {
                            String productId = (String) params.get("productId");
                            String str = "productId: " + productId;
                            Log.i(TAG, str);
                            handleNativeOnPayOffSuccess();
                        } else {
                            // 支付失败
                            String message = (String) params.get("msg");
                            String str = "message: " + message;
                            Log.i(TAG, str);
                            handleNativeOnPayOffFailture(stateCode, message);
                        }
                    }
                });
            }

        });
    }

    /**
     * Reports its outcome like sdkShareToSocialAPP, keyed by the caller's shareId. imagePath is
     * the second parameter here but is passed to sqSDKFacebookShare after roleName, so both
     * argument lists must stay in step.
     */
    public static void sdkFacebookShareWithAchievementId(final int shareId, final String achievementId, final String imagePath,
                                                         final String serverId, final String roleId, final String roleName) {

        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                riverSDKApi.sqSDKFacebookShare(mActivity, achievementId, serverId, roleId, roleName, imagePath, new SDKCallback() {
                    @Override
                    public void onResult(int stateCode, Map<String, String> params) {
                        if (1 == stateCode) {

                            handleNativeOnShareSuccess(shareId);
                        } else {
                            String msg = params.get("msg");
                            handleNativeOnShareFailture(stateCode, shareId, msg);
                        }
                    }
                });
            }
        });
    }

    /**
     * Opens the SDK login view on the UI thread, or at once when already on it. Unlike login, a
     * failure here shows no toast.
     */
    private static void startSDKLoginView() {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                riverSDKApi.sqSDKPresentLoginView(mActivity, new SDKCallback() {
                    @Override
                    public void onResult(int statusCode, Map<String, String> params) {
                        // A cancelled or failed login reaches native as a failure with its code.
                        if (1 == statusCode) {
                            // A successful login from this view reaches native code through the
                            // same loginSuccess path as automatic login.
                            loginSuccess(params);
                        } else {
                            handleNativeOnLoginFailture(statusCode);
                        }
                    }
                });
            }

        });
    }


    /**
     *  获取来自社交APP的deeplink并通知native层
     * @param data
     */
    private static void getDeepLinkData(Intent data) {
        // Passes the Intent to the SDK on the UI thread. The data parameter is captured by the
        // Runnable, so it has to stay effectively final.
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                riverSDKApi.sqSDKGetDeepLinkData(mActivity, data, new SDKCallback() {
                    @Override
                    public void onResult(int statusCode, Map<String, String> params) {
                        // msg is read before the status check because it is used in the failure
                        // log below.
                        String msg = params.get("msg");
                        // Only status 1 reaches native code, with deeplink_url as the link. For
                        // any other status native code receives nothing and only the SDK's msg is
                        // logged.
                        if (1 == statusCode) {
                            String url = params.get("deeplink_url");
                            handleNativeGetDeepLink(url);
                            Log.i(TAG, "sqSDKInviteFromSocialAPP onResult" + " url=" + url);
                        } else {
                            Log.i(TAG, "sqSDKInviteFromSocialAPP onResult" + " msg=" + msg);
                        }
                    }
                });
            }
        });
    }
}

/*
 * Wraps the XG push manager behind static calls. startup saves the activity in mActivity, copies
 * settings from a DPSPushConfig onto XGPushConfig, and then registers the device, logging success
 * or failure. The tag, account and token methods all reuse the saved activity, so they depend on
 * startup having run first.
 */
package com.torbemex.push;

import android.app.Activity;
import android.util.Log;

import com.tencent.android.tpush.XGIOperateCallback;
import com.tencent.android.tpush.XGPushConfig;
import com.tencent.android.tpush.XGPushManager;

public class DPSPush {
    static Activity mActivity=null;

    public static void startup(Activity actv,DPSPushConfig cfg){
        try {
            if (mActivity != actv) {
                mActivity = actv;
            }
            // Prints the settings before applying them. Any exception here, including from a null
            // cfg, is caught, so registration below still runs.
            cfg.printConfig();
            XGPushConfig.enableDebug(mActivity, cfg.EnableDebug);
            XGPushConfig.setAccessId(mActivity, cfg.AccessId);
            XGPushConfig.setAccessKey(mActivity, cfg.AccessKey);
            XGPushConfig.enableFcmPush(mActivity, cfg.EnableFcm);
            // The other-push and Mi settings receive the application context, while the rest
            // receive the activity itself.
            XGPushConfig.enableOtherPush(mActivity.getApplicationContext(), cfg.EnableOtherPush);
            XGPushConfig.setHuaweiDebug(cfg.EnableHuaWeiDebug);
            XGPushConfig.setMiPushAppId(mActivity.getApplicationContext(), cfg.MiPushAppId);
            XGPushConfig.setMiPushAppKey(mActivity.getApplicationContext(), cfg.MiPushAppKey);
            XGPushConfig.setMzPushAppId(mActivity, cfg.MzPushAppId);
            XGPushConfig.setMzPushAppKey(mActivity, cfg.MzPushAppKey);
        }catch (Exception ex){
            ex.printStackTrace();
        }
        // Registration sits outside the try, so it is attempted even when applying settings
        // failed. On success the callback logs the device token passed as data.
        XGPushManager.registerPush(mActivity,new XGIOperateCallback() {
            @Override
            public void onSuccess(Object data, int flag) {
                Log.i("TPush", "注册成功，设备token为：" + data);
            }
            @Override
            public void onFail(Object data, int errCode, String msg) {
                Log.i("TPush", "注册失败，错误码：" + errCode + ",错误信息：" + msg);
            }
        });
    }
    public static void bindTag(String tagName){
        try {
            XGPushManager.setTag(mActivity, tagName);
        }catch (Exception ex){
            ex.printStackTrace();
        }
    }
    public static void unBindTag(String tagName){
        try {
            XGPushManager.deleteTag(mActivity,tagName);
        }catch (Exception ex){
            ex.printStackTrace();
        }
    }
    public static void bindAccount(String strAct){
        try {
            XGPushManager.bindAccount(mActivity, strAct);
        }catch (Exception ex){
            ex.printStackTrace();
        }
    }
    public static void unBindAccount(String strAct){
        try {
            XGPushManager.delAccount(mActivity, strAct);
        }catch (Exception ex){
            ex.printStackTrace();
        }
    }

    /**
     * Returns an empty string if the lookup throws. Otherwise it returns whatever XGPushConfig
     * holds for the saved activity.
     */
    public static String getToken(){
        String strResult = "";
        try {
            strResult = XGPushConfig.getToken(mActivity);
        }catch (Exception ex){
            ex.printStackTrace();
        }
        return strResult;
    }


}

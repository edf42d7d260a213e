package com.lanrato.riversdk.common.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * Stand-in for RiverSDK's toast helper (the publisher's SDK is not rebuilt here).
 */
public class ToastUtil {
    public static void toastByData(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }
}

package com.tencent.android.tpush;

/**
 * Stand-in for Tencent push's operation callback (the push client and its server can't be had here).
 */
public interface XGIOperateCallback {
    void onSuccess(Object data, int flag);

    void onFail(Object data, int errCode, String msg);
}

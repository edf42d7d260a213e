package org.cocos2dx.lib;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

/**
 * Stand-in for the cocos2d-x engine's Activity (the engine is not rebuilt here): it keeps the
 * current activity, until it is destroyed, for getContext() and shows a Cocos2dxGLSurfaceView as its content.
 */
public class Cocos2dxActivity extends Activity {
    private static Activity sContext = null;

    public static Context getContext() {
        return sContext;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sContext = this;
        // No native library is loaded and no renderer is set, while cocos2d-x does both in
        // onCreate.
        setContentView(new Cocos2dxGLSurfaceView(this));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (sContext == this) {
            sContext = null;
        }
    }
}

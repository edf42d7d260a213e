/*
 * Bridges the engine's Activity to three modules. Every lifecycle callback, activity result and
 * new intent goes to DpsAnySdk after the engine's own handler has run. Device follows only create,
 * resume, pause and destroy. Push starts once per creation with a new DPSPushConfig.
 */
package org.cocos2dx.lua;

import android.content.Intent;
import android.os.Bundle;

import com.torbemex.push.DPSPush;
import com.torbemex.push.DPSPushConfig;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.prirotix.device.Device;

import dps.any.sdk.DpsAnySdk;

/**
 * The game's Activity: the engine makes the GL view, then the SDK, device and push bridges start
 * and follow its lifecycle.
 */
public class AppActivity extends Cocos2dxActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Comes after super.onCreate, which creates the GL surface view whose instance is passed
        // here. The launch intent goes along too, and the start test expects a deep link in its
        // data to reach native.
        DpsAnySdk.onCreate(savedInstanceState, this, getIntent(), Cocos2dxGLSurfaceView.getInstance());
        Device.onCreate(this);
        DPSPush.startup(this, new DPSPushConfig());
    }

    @Override
    protected void onStart() {
        super.onStart();
        DpsAnySdk.onStart();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        DpsAnySdk.onRestart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        DpsAnySdk.onResume();
        Device.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        DpsAnySdk.onPause();
        // Device stops and restarts with pause and resume, and the screenshot test expects no
        // report while the activity is paused.
        Device.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        DpsAnySdk.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        DpsAnySdk.onDestroy();
        Device.release();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        DpsAnySdk.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        DpsAnySdk.onNewIntent(intent);
    }
}

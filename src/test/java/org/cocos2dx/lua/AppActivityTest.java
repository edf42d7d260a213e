/*
 * Starts AppActivity from the manifest's launcher intent with a deep link added, and runs it
 * through its whole lifecycle. The log must then show that the SDK, the deep link, push and the
 * lifecycle forwarding all took effect.
 */
package org.cocos2dx.lua;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;

import com.torbemex.push.DPSPush;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.prirotix.device.Device;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

/**
 * The start: the launcher intent, with a deep link, runs AppActivity from create to destroy.
 */
@RunWith(RobolectricTestRunner.class)
public class AppActivityTest {

    @Test
    public void launchStartsTheBridgesAndForwardsTheLifecycle() {
        // Shadow log entries are also printed to standard output, so a failed run can be read.
        ShadowLog.stream = System.out;
        android.content.Context app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertNotNull("the manifest's launcher activity", launch);
        assertEquals(AppActivity.class.getName(), launch.getComponent().getClassName());
        // The deep link is set on the intent the manifest provides, so onCreate sees it through
        // getIntent.
        launch.setData(Uri.parse("game://invite?from=friend"));

        // setup drives the activity through create, start and resume, so Device.onCreate has
        // already received it.
        ActivityController<AppActivity> controller = Robolectric.buildActivity(AppActivity.class, launch).setup();
        assertSame(controller.get(), Device.getActivity());
        controller.pause().stop().destroy();

        // GameTest.log is static, so this test reads the shadow log without extending GameTest.
        String log = GameTest.log();
        assertTrue(log, log.contains("sqSDKInit-------------org.cocos2dx.lua  :kof  :127 :global"));
        assertTrue(log, log.contains("nativeGetDeepLink(game://invite?from=friend)"));
        assertTrue(log, log.contains("设备token为：" + DPSPush.getToken()));
        assertTrue(log, log.contains("RiverSDKApi: onResume"));
        assertTrue(log, log.contains("RiverSDKApi: onDestroy"));
    }
}

/*
 * Base for the bridge tests. Before each test it sets a known ANDROID_ID and builds AppActivity
 * from the launcher intent through resume. After each test it destroys the activity unless the
 * test already did so. Helpers read the shadow log as text and pick out the native callbacks.
 */
package org.cocos2dx.lua;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.provider.Settings;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

/**
 * Starts the game as the launcher does, and reads what the native layer received.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class GameTest {
    protected static final String ANDROID_ID = "a1b2c3d4e5f60718";

    protected ActivityController<AppActivity> controller;
    protected AppActivity activity;

    @Before
    public void startGame() {
        Context app = RuntimeEnvironment.getApplication();
        // This is set before the activity is built, so the SDK init in onCreate and Device's
        // device id both see this value.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, ANDROID_ID);
        controller = Robolectric.buildActivity(AppActivity.class,
                app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())).setup();
        activity = controller.get();
    }

    @After
    public void endGame() {
        // Some tests destroy or rebuild the activity themselves, and a second destroy is skipped.
        if (!activity.isDestroyed()) {
            controller.pause().stop().destroy();
        }
    }

    protected static void idle() {
        // Runs everything posted to the main looper, such as observer callbacks and dialog work,
        // before assertions.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The whole log, a line an entry: "tag: message". */
    protected static String log() {
        StringBuilder text = new StringBuilder();
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            text.append(item.tag).append(": ").append(item.msg).append('\n');
        }
        return text.toString();
    }

    /** The native callbacks received so far, in order. */
    protected static List<String> received() {
        List<String> calls = new ArrayList<String>();
        // Native callbacks are the log entries under ShadowDpsAnySdk's tag, and each message is
        // one formatted call.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(ShadowDpsAnySdk.TAG)) {
            calls.add(item.msg);
        }
        return calls;
    }
}

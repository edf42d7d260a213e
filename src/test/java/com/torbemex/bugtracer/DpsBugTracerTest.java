/*
 * Tests DpsBugTracer by reading the shadow log. Start-up needs a live activity. Crash reports
 * carry the app id, channel, user fields and extra data that depends on the report type. Log
 * levels map to Android priorities.
 */
package com.torbemex.bugtracer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.util.Log;

import com.tencent.bugly.crashreport.CrashReport;

import org.cocos2dx.lua.GameTest;
import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

/**
 * The game calls DpsBugTracer after the start has built AppActivity.
 */
public class DpsBugTracerTest extends GameTest {

    @Test
    public void startupBeforeAnyActivityOnlyLogs() {
        // Destroys the activity that GameTest built, so startup finds none; endGame then skips its
        // own teardown.
        controller.pause().stop().destroy();
        DpsBugTracer.startup("app-before", "google", 3, true);
        assertTrue(log(), log().contains("activityContext is null call in startWithAppId"));
        assertFalse(log(), log().contains("initCrashReport"));
    }

    @Test
    public void nativeCrashReportCarriesNativeInfoAndExtraData() {
        DpsBugTracer.startup("app-1", "google", 3, true);
        // The app id, debug flag and channel given to startup reach the crash report
        // initialisation.
        assertTrue(log(), log().contains("initCrashReport appId=app-1 debug=true channel=google"));
        CrashReport.report(2, "E", "m", "s");
        // A type 2 report is expected to carry crashInfo naming a native crash thread and 8 bytes
        // of extra data. Type 4 below gets an empty map and 0 bytes.
        assertTrue(log(), log().matches("(?s).*crash type=2 errorType=E message=m appId=app-1 channel=google .*"
                + "extra=\\{crashInfo=native crash in thread [^}]+\\} extraDataLength=8\\n.*"));
        CrashReport.report(4, "E", "m", "s");
        assertTrue(log(), log().contains("extra={} extraDataLength=0"));
    }

    @Test
    public void userValuesAreSetReadAndRemoved() {
        DpsBugTracer.setUserValue("stage", "3-2");
        assertEquals("3-2", DpsBugTracer.getUserValue("stage"));
        DpsBugTracer.removeUserValue("stage");
        assertNull(DpsBugTracer.getUserValue("stage"));
    }

    @Test
    public void versionTagAndUserIdAppearInReports() {
        DpsBugTracer.startup("app-1", "google", 3, true);
        DpsBugTracer.setAppVersion("1.2.3");
        DpsBugTracer.setTag(77);
        DpsBugTracer.setUserId("u-9");
        DpsBugTracer.reportLuaError("LuaError", "nil value", "main.lua:10", false);
        // The version, user id and tag set beforehand all appear in the next report's line.
        assertTrue(log(), log().contains("appVersion=1.2.3 userId=u-9 sceneTag=77"));
    }

    @Test
    public void luaErrorIsACategorySixReport() {
        DpsBugTracer.startup("app-1", "google", 3, true);
        DpsBugTracer.reportLuaError("LuaError", "nil value", "main.lua:10", true);
        // reportLuaError posts with category 6 and its quit flag, and its trace argument is logged
        // on the line after extraDataLength.
        assertTrue(log(), log().contains("postException category=6 quit=true"));
        assertTrue(log(), log().contains("crash type=6 errorType=LuaError message=nil value"));
        assertTrue(log(), log().contains("extraDataLength=0\nmain.lua:10"));
    }

    @Test
    public void logWritesAtTheMappedPriority() {
        DpsBugTracer.log(1, "Lua", "boom");
        DpsBugTracer.log(5, "Lua", "trace");
        // Level 1 maps to ERROR and level 5 to VERBOSE; entries are read in the order they were
        // written.
        assertEquals(Log.ERROR, ShadowLog.getLogsForTag("Lua").get(0).type);
        assertEquals(Log.VERBOSE, ShadowLog.getLogsForTag("Lua").get(1).type);
        assertEquals("trace", ShadowLog.getLogsForTag("Lua").get(1).msg);
    }
}

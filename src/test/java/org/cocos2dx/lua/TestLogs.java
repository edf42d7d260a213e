package org.cocos2dx.lua;

import org.robolectric.shadows.ShadowLog;

/**
 * What the tests read of the log.
 */
public class TestLogs {
    public static String all() {
        StringBuilder text = new StringBuilder();
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            text.append(item.tag).append(": ").append(item.msg).append('\n');
        }
        return text.toString();
    }
}

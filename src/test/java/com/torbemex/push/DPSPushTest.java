/*
 * Tests push start-up, tag and account binding, and the device token. Bindings are read back from
 * the xg_push shared preferences as string sets.
 */
package com.torbemex.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import org.cocos2dx.lua.GameTest;
import org.junit.Test;

/**
 * AppActivity starts DPSPush; the game binds tags and accounts.
 */
public class DPSPushTest extends GameTest {

    private Set<String> held(String key) {
        SharedPreferences prefs = activity.getSharedPreferences("xg_push", Context.MODE_PRIVATE);
        // An empty set is returned for a key never written, so unbinding the last item and never
        // binding compare the same.
        return prefs.getStringSet(key, new HashSet<String>());
    }

    @Test
    public void startupPrintsTheConfigAndRegisters() {
        // The activity's onCreate has already run startup, so both its config line and its
        // registration line are in the log.
        assertTrue(log(), log().contains("TPush: AccessId=0 AccessKey=YOUR_ACCESS_KEY EnableFcm=true"));
        // The registration line ends with the token as 32 lowercase hex digits.
        assertTrue(log(), log().matches("(?s).*TPush: 注册成功，设备token为：[0-9a-f]{32}\n.*"));
    }

    @Test
    public void tagsAreBoundAndUnbound() {
        DPSPush.bindTag("vip");
        assertEquals(Collections.singleton("vip"), held("tags"));
        DPSPush.unBindTag("vip");
        assertEquals(Collections.emptySet(), held("tags"));
    }

    @Test
    public void accountsAreBoundAndUnbound() {
        DPSPush.bindAccount("player-1");
        assertEquals(Collections.singleton("player-1"), held("accounts"));
        DPSPush.unBindAccount("player-1");
        assertEquals(Collections.emptySet(), held("accounts"));
    }

    @Test
    public void tokenIsTheRegisteredOneAndStays() {
        String token = DPSPush.getToken();
        assertTrue(token, token.matches("[0-9a-f]{32}"));
        assertTrue(log(), log().contains("设备token为：" + token));
        // A second startup keeps the token from the first.
        DPSPush.startup(activity, new DPSPushConfig());
        assertEquals(token, DPSPush.getToken());
    }
}

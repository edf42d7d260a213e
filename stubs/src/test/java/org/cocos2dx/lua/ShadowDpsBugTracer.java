package org.cocos2dx.lua;

import com.torbemex.bugtracer.DpsBugTracer;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for the game's native layer (its C++ is not here): the native crash info it would give.
 */
@Implements(DpsBugTracer.class)
public class ShadowDpsBugTracer {
    @Implementation
    protected static String nativeGetCrashReportInfo() {
        ShadowDpsAnySdk.received("nativeGetCrashReportInfo");
        return "native crash in thread " + Thread.currentThread().getName();
    }
}

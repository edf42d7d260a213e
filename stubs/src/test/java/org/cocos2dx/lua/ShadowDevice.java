package org.cocos2dx.lua;

import java.util.Arrays;

import org.prirotix.device.Device;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for the game's native layer (its C++ is not here): Device's native callbacks are logged.
 */
@Implements(Device.class)
public class ShadowDevice {
    @Implementation
    protected static void nativeOnMotion(float[] eulerFloatArray, float[] rotationRate, float[] gravity,
                                         float[] userAcceleration) {
        ShadowDpsAnySdk.received("nativeOnMotion", Arrays.toString(eulerFloatArray), Arrays.toString(rotationRate),
                Arrays.toString(gravity), Arrays.toString(userAcceleration));
    }

    @Implementation
    protected static void nativeOnScreenShot(String imagePath) {
        ShadowDpsAnySdk.received("nativeOnScreenShot", imagePath);
    }
}

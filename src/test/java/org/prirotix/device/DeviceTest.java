/*
 * Calls Device's static methods by reflection and checks them against Robolectric shadows. The
 * areas covered are build values, settings, battery, network, Wi-Fi, telephony, sensors,
 * MediaStore and storage. Motion and screenshot results are read as native callbacks through
 * received(). The Images provider below holds image rows, so that adding one fires a change
 * notification.
 */
package org.prirotix.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.cocos2dx.lua.GameTest;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;
import org.robolectric.shadows.ShadowWifiInfo;

/**
 * The native layer calls Device's private statics through JNI; here, by reflection.
 */
public class DeviceTest extends GameTest {

    /**
     * Matches by name only and takes the first declared method with that name, invoking it
     * statically with a null receiver. Arguments must fit its parameter types, and an unknown name
     * throws NoSuchMethodException.
     */
    private static Object call(String name, Object... args) throws Exception {
        for (Method method : Device.class.getDeclaredMethods()) {
            if (method.getName().equals(name)) {
                method.setAccessible(true);
                return method.invoke(null, args);
            }
        }
        throw new NoSuchMethodException(name);
    }

    @Test
    public void systemAndDeviceFacts() throws Exception {
        ShadowBuild.setVersionRelease("15");
        ShadowBuild.setModel("Pixel 9");
        ShadowBuild.setSerial("SN-0042");
        assertEquals("android", call("getSystemName"));
        assertEquals("15", call("getSystemVersion"));
        assertEquals("Pixel 9", call("getDeviceName"));
        assertEquals("Pixel 9", Device.getModel());
        // The device id is the ANDROID_ID that GameTest wrote before the activity started.
        assertEquals(ANDROID_ID, call("getDeviceId"));
        assertEquals(Build.SERIAL, call("getSerial"));
    }

    @Test
    public void brightnessIsAFractionOfTheSetting() throws Exception {
        Settings.System.putInt(activity.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 128);
        // Brightness is the 0 to 255 setting as a fraction: 128 / 255 = 0.50196, which is within
        // 0.001 of 0.502.
        assertEquals(0.502f, (Float) call("getBrightness"), 0.001f);
    }

    @Test
    public void batteryLevelComesFromTheStickyBroadcast() throws Exception {
        activity.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, 73));
        // With no scale extra in the broadcast, the level 73 comes back unchanged.
        assertEquals(73, call("getBatteryLevel"));
    }

    @Test
    public void networkStatusIsNoneWifiOrMobile() throws Exception {
        ConnectivityManager manager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(manager).setActiveNetworkInfo(null);
        // No active network gives 0, Wi-Fi gives 1 and mobile gives 2.
        assertEquals(0, call("getNetworkStatus"));
        shadowOf(manager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        assertEquals(1, call("getNetworkStatus"));
        shadowOf(manager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
        assertEquals(2, call("getNetworkStatus"));
    }

    @Test
    public void macAddressIsTheWifiOne() throws Exception {
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setMacAddress("02:1a:2b:3c:4d:5e");
        shadowOf((WifiManager) activity.getApplicationContext().getSystemService(Context.WIFI_SERVICE))
                .setConnectionInfo(info);
        // The info is set on the application context's WifiManager because that is where
        // MacAddressUtils reads it.
        assertEquals("02:1a:2b:3c:4d:5e", call("getMacAddress"));
    }

    @Test
    public void imeiNeedsThePhoneStatePermission() throws Exception {
        TelephonyManager telephony = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(telephony).setDeviceId("356938035643809");
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        // With READ_PHONE_STATE granted, the telephony device id is returned; once the permission
        // is denied, the result is an empty string.
        assertEquals("356938035643809", call("getIMEI"));
        shadowOf(telephony).setReadPhoneStatePermission(false);
        shadowOf(activity.getApplication()).denyPermissions(Manifest.permission.READ_PHONE_STATE);
        assertEquals("", call("getIMEI"));
    }

    @Test
    public void statusBarHasAHeight() {
        // Only checks that some positive height is found.
        assertTrue(Device.getStatusBarHeight() > 0);
    }

    @Test
    public void motionReportsSensorsNoMoreOftenThanTheInterval() throws Exception {
        ShadowSensorManager sensors = shadowOf((SensorManager) activity.getSystemService(Context.SENSOR_SERVICE));
        int[] types = {Sensor.TYPE_ACCELEROMETER, Sensor.TYPE_GYROSCOPE, Sensor.TYPE_MAGNETIC_FIELD,
                Sensor.TYPE_GRAVITY, Sensor.TYPE_LINEAR_ACCELERATION};
        // Each check runs before that sensor is added, so availability stays false until all five
        // types exist.
        for (int type : types) {
            assertEquals(false, call("getIsMotionAvailable"));
            sensors.addSensor(ShadowSensor.newInstance(type));
        }
        assertEquals(true, call("getIsMotionAvailable"));
        // Motion takes its sensors when the activity is created
        controller.pause().stop().destroy();
        // Rebuilt with no intent this time, so the activity's creation picks up the sensors added
        // above.
        controller = Robolectric.buildActivity(org.cocos2dx.lua.AppActivity.class).setup();
        activity = controller.get();
        // The interval is in seconds: 0.2 allows at most one report per 200 ms, as the sleeps
        // below show.
        call("setMotionInterval", 0.2);
        assertEquals(0.2, (Double) call("getMotionInterval"), 0);
        call("startMotion");

        SensorManager manager = (SensorManager) activity.getSystemService(Context.SENSOR_SERVICE);
        Sensor gravity = manager.getDefaultSensor(Sensor.TYPE_GRAVITY);
        Sensor linear = manager.getDefaultSensor(Sensor.TYPE_LINEAR_ACCELERATION);
        sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder(gravity, new float[] {0, 0, 9.81f}).build());
        sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder(linear, new float[] {4.905f, 0, 0}).build());
        // Two events inside one interval give one report. Gravity [0, 0, 9.81] is expected as
        // [-0.0, -0.0, -1.0], which is divided by 9.81 with the sign flipped. User acceleration is
        // still zero.
        assertEquals(1, received().size());
        assertTrue(received().get(0), received().get(0).endsWith("[-0.0, -0.0, -1.0], [0.0, 0.0, 0.0])"));

        Thread.sleep(250);
        sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder(linear, new float[] {4.905f, 0, 0}).build());
        // After 250 ms the interval has passed, so the linear event is reported: 4.905 / 9.81 =
        // 0.5 on the x axis, with gravity unchanged.
        assertEquals(2, received().size());
        assertTrue(received().get(1), received().get(1).endsWith("[-0.0, -0.0, -1.0], [0.5, 0.0, 0.0])"));

        call("stopMotion");
        Thread.sleep(250);
        sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder(linear, new float[] {1, 0, 0}).build());
        // Once motion is stopped, events no longer reach native, even after the interval.
        assertEquals(2, received().size());

        // Yaw: no orientation before the compass reports; a first yaw of exactly 0 (north) is the start
        call("setMotionInterval", 0.0);
        // An interval of 0 lets every event report, so each event below yields one callback at the
        // next index.
        call("startMotion");
        Sensor accelerometer = manager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        Sensor compass = manager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD);
        sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer, new float[] {0, 0, 9.81f}).build());
        // Before any compass reading, all three attitude values are 0.
        assertTrue(received().get(2), received().get(2).startsWith("nativeOnMotion([0.0, 0.0, 0.0]"));
        sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder(compass, new float[] {0, 30, -40}).build());
        // A field along +y with the device flat gives a first value of 0.
        assertTrue(received().get(3), received().get(3).startsWith("nativeOnMotion([0.0, -0.0, -0.0]"));
        sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder(compass, new float[] {30, 0, -40}).build());
        // Turning the field to +x moves the first value to 1.5707964, a quarter turn, which is π/2
        // as a float.
        assertTrue(received().get(4), received().get(4).startsWith("nativeOnMotion([1.5707964, -0.0, -0.0]"));
        call("stopMotion");
    }

    /** MediaStore's images, as the phone's media provider would hold them. */
    public static class Images extends ContentProvider {
        /**
         * Rows are stored as {path, DATE_ADDED} in insertion order.
         */
        private final List<Object[]> added = new ArrayList<Object[]>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            MatrixCursor cursor = new MatrixCursor(projection);
            // Rows are returned newest first whatever sortOrder asks, which matches the descending
            // order the listener requests.
            for (int i = added.size() - 1; i >= 0; i--) {
                cursor.addRow(added.get(i));
            }
            return cursor;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            added.add(new Object[] {values.getAsString(MediaStore.Images.ImageColumns.DATA),
                    values.getAsLong(MediaStore.Images.ImageColumns.DATE_ADDED)});
            // Notifying on the insert URI wakes content observers registered for it, and that is
            // how the screenshot listener learns of a new image.
            getContext().getContentResolver().notifyChange(uri, null);
            // The returned URI ends with the row count, so it is 1 after the first insert.
            return Uri.withAppendedPath(uri, String.valueOf(added.size()));
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    private void addImage(String path) {
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.ImageColumns.DATA, path);
        // DATE_ADDED is the current time in seconds, so a row is not older than a listener started
        // in setup.
        values.put(MediaStore.Images.ImageColumns.DATE_ADDED, System.currentTimeMillis() / 1000);
        activity.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        // Idling runs the observer callback posted to the main looper, so results can be checked
        // right after.
        idle();
    }

    @Test
    public void newScreenshotsReachNativeWhileResumed() {
        // Registered under the MediaStore authority, so queries and inserts on the image URIs
        // reach Images.
        Robolectric.setupContentProvider(Images.class, MediaStore.AUTHORITY);
        addImage("/sdcard/DCIM/Camera/IMG_0001.jpg");
        // A camera photo has no screenshot keyword in its path, so nothing is reported.
        assertEquals(Collections.emptyList(), received());
        addImage("/sdcard/Pictures/Screenshots/Screenshot_20261215.png");
        assertEquals(Arrays.asList("nativeOnScreenShot(/sdcard/Pictures/Screenshots/Screenshot_20261215.png)"),
                received());
        // After pause, new screenshots are no longer reported.
        controller.pause();
        addImage("/sdcard/Pictures/Screenshots/Screenshot_20261216.png");
        assertEquals(1, received().size());
    }

    @Test
    public void savedImageIsCopiedToTheCameraFolderWithPermission() throws Exception {
        File source = new File(activity.getCacheDir(), "shot.png");
        FileOutputStream out = new FileOutputStream(source);
        Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        // Without WRITE_EXTERNAL_STORAGE the save fails.
        assertEquals(false, call("saveImageToPhotoAlbum", source.getPath()));

        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        File camera = new File(Environment.getExternalStorageDirectory(), Environment.DIRECTORY_DCIM + "/Camera");
        assertEquals(false, call("saveImageToPhotoAlbum", source.getPath())); // no camera folder yet
        assertTrue(camera.mkdirs());
        // Once the DCIM/Camera folder exists, the file is copied there under its own name.
        assertEquals(true, call("saveImageToPhotoAlbum", source.getPath()));
        File copy = new File(camera, "shot.png");
        assertTrue(copy.length() > 0);
        // The copy is also inserted into the external images table and announced with a media
        // scanner broadcast for its file URI.
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                shadowOf(activity.getContentResolver()).getInsertStatements().get(0).getUri());
        Intent scan = shadowOf(activity.getApplication()).getBroadcastIntents().get(0);
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
        assertEquals(Uri.fromFile(copy), scan.getData());
    }
}

/*
 * Bridges the Android side of a Cocos2d-x app to device facilities through static state: one
 * Activity, stored by onCreate, backs the queries for OS version, model, Android ID, brightness,
 * battery, network type, serial, MAC, IMEI and status bar height, and it also backs saving an
 * image file to the gallery. onCreate must run before any of these, because they dereference
 * mActivity without a null check. onResume and onPause start and stop a screenshot listener. Its
 * callback, like Motion's sensor callback, goes through a handleNativeOn* method onto the GL
 * thread and into the native methods at the end. Motion calls go to the single Motion instance
 * that onCreate builds.
 */
package org.prirotix.device;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.telephony.TelephonyManager;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;

public class Device
{
    private final static int REQUEST_EXTERNAL_STORAGE = 1;

    /**
     * Only the first activity passed to onCreate is kept; later calls leave it unchanged until
     * release sets it back to null.
     */
    private static Activity mActivity = null;
    private static String mosName     = "android";
    // 陀螺仪
    private static Motion mMotion     = null;
    // 截屏
    private static ScreenShotListenManager mScreenShotListenManager = null;
    /**
     * Keeps the listener from being registered twice when onResume runs repeatedly;
     * startScreenShotListen sets it and stopScreenShotListen clears it.
     */
    private static boolean isHasScreenShotListener = false;

    /**
     * saveImageToPhotoAlbum checks only the write permission of this pair.
     */
    private static String[] PERMISSIONS_STORAGE =
    {
        Manifest.permission.READ_EXTERNAL_STORAGE,
        Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    /**
     * The system brightness setting runs from 0 to this value, so dividing by it gives a fraction
     * from 0 to 1.
     */
    private static float SCREEN_BRIGHTNESS_MAX  = 255.0f;
    /**
     * getNetworkStatus returns one of these three codes.
     */
    private static int NET_NO   = 0;
    private static int NET_WIFI = 1;
    private static int NET_WWAN = 2;

    /*
     解析wifi地址
     */
    private static String intIP2StringIP(int ip)
    {
        return (ip & 0xFF)  + "."  +
               ((ip >> 8 ) & 0xFF) + "." +
               ((ip >> 16 ) & 0xFF) + "." +
               (ip >> 24 & 0xFF);
    }

    /*
     生命周期回调
     */
    public static void onCreate(final Activity activity)
    {
        // Each field is created only when null, so a repeated onCreate reuses the existing
        // objects. After release, mActivity and mMotion are rebuilt, but the screenshot manager is
        // reused.
        if (mActivity == null)
        {
            mActivity = activity;
        }

        if ( mMotion == null )
        {
            mMotion = new Motion(mActivity);
        }

        // 初始化截屏监听器
        if (mScreenShotListenManager == null)
        {
            mScreenShotListenManager = ScreenShotListenManager.newInstance(mActivity);
        }
    }

    /**
     * Pairs with onPause so that screenshots are watched only while the activity is in the
     * foreground.
     */
    public static void onResume()
    {
        // 开启截图监听
        startScreenShotListen();
    }

    public static void onPause()
    {
        // 关闭截图监听
        stopScreenShotListen();
    }

    /*
     开始监听截屏回调
     */
    private static void startScreenShotListen() {
        // Both conditions matter: the flag stops a second registration, and the null check covers
        // a call made before onCreate.
        if (!isHasScreenShotListener && mScreenShotListenManager != null) {
            mScreenShotListenManager.setListener(
                    new ScreenShotListenManager.OnScreenShotListener() {
                        @Override
                        public void onShot(String imagePath) {
                            Log.i("msg", "Device -> onShot: 获得截图路径：" + imagePath);
                            // Hands the path to the GL thread, where nativeOnScreenShot receives
                            // it.
                            handleNativeOnScreenShot(imagePath);
                        }
                    }
            );
            mScreenShotListenManager.startListen();
            isHasScreenShotListener = true;
        }
    }

    /*
     关闭监听截屏回调
     */
    private static void stopScreenShotListen() {
        if (isHasScreenShotListener && mScreenShotListenManager != null) {
            mScreenShotListenManager.stopListen();
            isHasScreenShotListener = false;
        }
    }

    private static boolean saveImageToPhotoAlbum(String filename)
    {
        // Returns false at once when write permission is missing; this method never requests the
        // permission.
        int permission = ActivityCompat.checkSelfPermission(mActivity, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (permission != PackageManager.PERMISSION_GRANTED)
        {
            return false;
        }

        boolean isSuccess = false;
        // The image is decoded from the given path and re-encoded as PNG under DCIM/Camera with
        // the same file name, so /x/y/shot.png becomes DCIM/Camera/shot.png on external storage.
        // PNG is lossless, so the quality value 90 has no effect.
        Bitmap bmp = BitmapFactory.decodeFile(filename);
        File sourceFile = new File(filename.trim()) ;
        //这里是保存文件的名字
        String shortName = sourceFile.getName() ;
        Log.i("cocos2dx debug", "保存相册的文件名字为" + shortName);
        String fileName = null;
        String saveFileString = Environment.getExternalStorageDirectory()+File.separator+
                Environment.DIRECTORY_DCIM+File.separator+"Camera"+File.separator;
        File file = null ;
        FileOutputStream outStream = null ;
        try {
            file = new File(saveFileString, shortName) ;
            fileName = file.toString();
            outStream = new FileOutputStream(fileName);
            if (null != outStream) {
                bmp.compress(Bitmap.CompressFormat.PNG, 90, outStream);
            }
        } catch (Exception e) {
            e.getStackTrace();
            return isSuccess;
        } finally {
            try {
                if (outStream != null) {
                    outStream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
                // A failure to open, write or close returns false, before the gallery insert and
                // broadcast.
                return isSuccess;
            }
        }
        // 把文件插入到系统图库
        MediaStore.Images.Media.insertImage(mActivity.getContentResolver(), bmp, fileName, null);
        // 保存图片后发送广播通知更新数据库
        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        // The broadcast asks the media scanner to index the file written above. The MediaStore
        // insert just before it stores the bitmap as a separate entry.
        Uri uri = Uri.fromFile(file);
        intent.setData(uri);
        mActivity.sendBroadcast(intent);
        isSuccess = true;
        return isSuccess;
    }

    /*
     获取当前activity
     */
    public static Activity getActivity()
    {
        return mActivity;
    }

    /*
     退出时释放全部资源
     */
    public static void release()
    {
        // Only the activity and Motion references are cleared; the screenshot manager and its
        // listening flag stay as they are.
        mActivity = null;
        mMotion = null;
    }

    /*
     获取设备系统名称
     */
    private static String getSystemName()
    {
        String temp = null;
        try
        {
            // Always returns the fixed value "android".
            temp = mosName;
        }
        catch (Exception e)
        {
            Log.d(e.toString(), "getSystemName Exception:");
        }
        return temp;
    }

    /*
     获取系统版本
     */
    private static String getSystemVersion()
    {
        String temp = null;
        try
        {
            temp = Build.VERSION.RELEASE;
        }
        catch (Exception e)
        {
            Log.d(e.toString(), "getSystemVersion Exception:");
        }
        return temp;
    }

    /*
     获取设备型号
     */
    private static String getDeviceName()
    {
        String temp = null;
        try
        {
            temp = Build.MODEL;
        }
        catch (Exception e)
        {
            Log.d(e.toString(), "getDeviceName Exception:");
        }

        return temp;
    }

    /*
     获取设备唯一标识
     */
    private static String getDeviceId()
    {
        String temp = null;
        try
        {
            // Reads Settings.Secure.ANDROID_ID; if that read throws, the method returns null.
            temp = Settings.Secure.getString(mActivity.getContentResolver(),Settings.Secure.ANDROID_ID);
        }
        catch (Exception e)
        {
            Log.d(e.toString(), "getDeviceId Exception:");
        }

        return temp;
    }

    /*
     获取设备亮度
     */
    private static float getBrightness()
    {
        float temp = 0;
        try
        {
            // A stored value of 128 gives 128/255 ≈ 0.502. A missing setting or any other
            // exception gives 0.
            int result = Settings.System.getInt(mActivity.getContentResolver(),  Settings.System.SCREEN_BRIGHTNESS);
            temp = result/SCREEN_BRIGHTNESS_MAX;
        }
        catch (Exception e)
        {
            Log.d(e.toString(), "getBrightness Exception: ");
            temp = 0.0f;
        }

        return temp;
    }

    /*
     获取当前电池电量
     */
    private static int getBatteryLevel()
    {
        IntentFilter ifilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
        // Registering a null receiver only returns the last sticky battery broadcast. The level is
        // the raw EXTRA_LEVEL, not scaled by EXTRA_SCALE, and it is 0 when that extra is absent.
        Intent batteryStatus = mActivity.registerReceiver(null, ifilter);
        int level = batteryStatus.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
        return level;
    }

    /*
     获取网络状态
     */
    private static int getNetworkStatus()
    {
        int temp = 0;
        try
        {
            // 获取网络状态
            temp = NET_NO;
            // Only mobile and Wi-Fi are mapped. No active network, any other network type, or an
            // exception all give NET_NO (0).
            ConnectivityManager connMgr = (ConnectivityManager) mActivity.getSystemService(Activity.CONNECTIVITY_SERVICE);
            NetworkInfo nInfo = connMgr.getActiveNetworkInfo();
            if (nInfo != null)
            {
                int nType = nInfo.getType();
                if (nType == ConnectivityManager.TYPE_MOBILE)
                {
                    temp = NET_WWAN;
                }
                else if (nType == ConnectivityManager.TYPE_WIFI)
                {
                    temp =NET_WIFI;
                }
            }
        }
        catch (Exception e)
        {
            Log.d(e.toString(), "getNetworkStatus Exception: ");
            temp = NET_NO;
        }

        return temp;
    }

    /*
     获取序列号
     */
    private static String getSerial()
    {
        String temp = "unknown";
        try
        {
            // Defaults to "unknown" if reading Build.SERIAL throws.
            temp = Build.SERIAL;
        }
        catch (Exception e)
        {
            Log.d(e.toString(), "getNetworkStatus Exception: ");
            temp = "unknown";
        }

        return temp;
    }

    /*
     获取mac地址
     */
    private static String getMacAddress()
    {
        String temp = "";
        try
        {
            // Any exception is swallowed, and the result stays the empty string.
            temp = MacAddressUtils.getMac(mActivity);
        }
        catch(Exception e)
        {
        }
        return temp;
    }

    /*
     获取IMEI号
     */
    private static String getIMEI()
    {
        String temp = "";
        try
        {
            TelephonyManager tMgr =(TelephonyManager)mActivity.getSystemService(Activity.TELEPHONY_SERVICE);
            // An exception, such as a SecurityException without phone-state permission, is
            // printed, and "" is returned.
            temp = tMgr.getDeviceId();
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
        return temp;
    }

    /*
     获取陀螺仪是否有效
     */
    private static boolean getIsMotionAvailable()
    {
        boolean temp = false;
        try
        {
            // Returns false before onCreate or after release, when no Motion exists.
            if ( mMotion != null )
            {
                temp = mMotion.isAvailable();
            }
        }
        catch(Exception e)
        {
            Log.d(e.toString(), "getIsMotionAvailable Exception: ");
        }
        return temp;
    }

    /*
     设置陀螺仪更新间隔
     */
    private static void setMotionInterval(double interval)
    {
        try
        {
            if ( mMotion != null )
            {
                // The interval is in seconds; Motion.onSensorChanged compares it with the time
                // since the last dispatch. Nothing happens when no Motion exists.
                mMotion.setInterval(interval);
            }
        }
        catch(Exception e)
        {
            Log.d(e.toString(), "setMotionInterval Exception: ");
        }
    }

    /*
     获取陀螺仪更新间隔
     */
    private static double getMotionInterval()
    {
        double temp = 0;
        if ( mMotion != null )
        {
            // Returns 0 when no Motion exists.
            temp = mMotion.getInterval();
        }
        return temp;
    }

    /*
     开启陀螺仪
     */
    private static void startMotion()
    {
        try
        {
            if ( mMotion != null )
            {
                mMotion.start();
            }
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
    }

    /*
     关闭陀螺仪
     */
    private static void stopMotion()
    {
        try
        {
            if ( mMotion != null )
            {
                mMotion.stop();
            }
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
    }

    /*
     处理native层回调数据
     */
    public static void handleNativeOnMotion( final float[] eulerFloatArray, final float[] rotationRate, final float[] gravity, final float[] userAcceleration )
    {
        try
        {
            Cocos2dxGLSurfaceView instance = Cocos2dxGLSurfaceView.getInstance();

            // queueEvent runs the runnable on the GL thread later, so the native call happens
            // there and not on the sensor thread. The arrays are passed without being copied, so
            // the runnable reads whatever they hold when it runs.
            instance.queueEvent(new Runnable()
            {
                @Override
                public void run()
                {
                    nativeOnMotion(eulerFloatArray,
                            rotationRate,
                            gravity,
                            userAcceleration);
                }
            });
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
    }

    public static void handleNativeOnScreenShot( final String imagePath ) {
        try {
            Cocos2dxGLSurfaceView instance = Cocos2dxGLSurfaceView.getInstance();
            // Same hand-off as handleNativeOnMotion. Any exception from getting the view or
            // queueing is printed, and that screenshot is not forwarded.
            instance.queueEvent(new Runnable() {
                @Override
                public void run() {
                    Log.i("cocos2dx debug", "java 调用handleNativeOnScreenShot->nativeOnScreenShot");
                    nativeOnScreenShot(imagePath);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /*
     获取系统状态栏高度
     */
    public static int getStatusBarHeight() {
        int result = 0;
        // Looks up the framework's status_bar_height dimension by name. An identifier of 0 means
        // it was not found, and the method then returns 0.
        int resourceId = mActivity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = mActivity.getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    /*
     手机机型
     */
    public static String getModel()
    {
        // Same value as getDeviceName, but read without a try block.
        return Build.MODEL;
    }


    /*
     native方法定义
     */
    private static native void nativeOnMotion( float[] eulerFloatArray, float[] rotationRate, float[] gravity, float[] userAcceleration );
    /**
     * Both are implemented on the native side and called only from the GL-thread runnables above.
     */
    private static native void nativeOnScreenShot( String imagePath );
}

/*
 * Gathers readings from five sensors (accelerometer, magnetometer, gyroscope, gravity and linear
 * acceleration) and pushes them to Device.handleNativeOnMotion at a limited rate. Device builds
 * one instance in onCreate and calls start, stop and setInterval on it; start registers this
 * object for all five sensors. onSensorChanged then updates the matching array on each event. The
 * accelerometer and compass arrays together give an orientation whose yaw is reported relative to
 * the first yaw seen. Gravity and linear acceleration are scaled to units of g. Dispatch happens
 * only once mInterval seconds have passed since the last one.
 */
package org.prirotix.device;

import android.app.Activity;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

public class Motion implements SensorEventListener
{
    /**
     * Standard gravity in m/s², used to express the two acceleration sensors in g.
     */
    private static final float EARTH_G = 9.81f;

    private Activity mActivity  = null;
    /**
     * Minimum time in seconds between dispatches.
     */
    private double mInterval = 0.1f;
    /**
     * Starts at 0, so the first event compares against the whole System.nanoTime reading.
     */
    private long mLastCallBackTime = 0L;

    private final float[] accelerometerValues = new float[3];
    private final float[] compassFieldValues = new float[3];
    private final float[] gyroscopeValues= new float[3];
    private final float[] gravityValues= new float[3];
    private final float[] linearAccelerationValues= new float[3];

    private final float[] rotationMatrix = new float[9];
    /**
     * Holds azimuth, pitch and roll in radians from getOrientation. Index 0 is then replaced with
     * the yaw relative to mInitYaw.
     */
    private final float[] eulerValues = new float[3];
    private boolean isFirstEuler = false;
    /**
     * Static, so the reference yaw is shared by every Motion instance. A Motion built after
     * release keeps the reference yaw set by an earlier instance.
     */
    private static float mInitYaw = Float.MAX_VALUE;

    private final SensorManager mSensorManager;
    private final Sensor mAccelerometer;
    private final Sensor mGyroscope;
    private final Sensor mCompass;
    private final Sensor mGravity;
    private final Sensor mLinearAccelerometer;

    /**
     * Converts nanoseconds to seconds; for example, 150,000,000 ns becomes 0.15 s.
     */
    private static final float NS2S = 1.0f / 1000000000.0f;

    public Motion(Activity activity)
    {
        mActivity = activity;
        // 获取一个传感器管理器
        mSensorManager = (SensorManager)mActivity.getSystemService(Context.SENSOR_SERVICE);
        // 获取重力计
        mAccelerometer = mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        // 角速度(陀螺仪)
        mGyroscope = mSensorManager.getDefaultSensor(Sensor.TYPE_GYROSCOPE);
        // 获取地磁场传感器(指南针)
        mCompass = mSensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD);
        // 重力取值
        mGravity = mSensorManager.getDefaultSensor(Sensor.TYPE_GRAVITY);
        // 加速度取值(用户运动)
        mLinearAccelerometer = mSensorManager.getDefaultSensor(Sensor.TYPE_LINEAR_ACCELERATION);
    }

    /**
     * Returns true only when all five sensor types exist on the device; any exception gives false.
     */
    public boolean isAvailable()
    {
        boolean flag = false;
        try
        {
            if(mSensorManager != null)
            {
                boolean hasAccelerometer = mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER) != null;
                boolean hasCompass = mSensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD) != null;
                boolean hasGyroscope = mSensorManager.getDefaultSensor(Sensor.TYPE_GYROSCOPE) != null;
                boolean hasGravity = mSensorManager.getDefaultSensor(Sensor.TYPE_GRAVITY) != null;
                boolean hasLinearAccelerometer = mSensorManager.getDefaultSensor(Sensor.TYPE_LINEAR_ACCELERATION) != null;
                if (hasAccelerometer && hasCompass && hasGyroscope && hasGravity && hasLinearAccelerometer)
                {
                    flag = true;
                }
            }
        }
        catch(Exception e)
        {
        }
        return flag;
    }

    public void start()
    {
        try
        {
            // 注册加速度传感器监听器
            mSensorManager.registerListener(this, mAccelerometer, SensorManager.SENSOR_DELAY_GAME);
            // 注册磁场传感器监听器
            mSensorManager.registerListener(this, mCompass, SensorManager.SENSOR_DELAY_GAME);
            // 注册陀螺仪传感器监听器
            mSensorManager.registerListener(this, mGyroscope, SensorManager.SENSOR_DELAY_GAME);
            // 注册重力计传感器监听器
            mSensorManager.registerListener(this, mGravity, SensorManager.SENSOR_DELAY_GAME);
            // 注册运动加速计传感器监听器
            mSensorManager.registerListener(this, mLinearAccelerometer, SensorManager.SENSOR_DELAY_GAME);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    public void stop()
    {
        try
        {
            // One call removes this listener from every sensor it was registered on.
            mSensorManager.unregisterListener(this);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    public void setInterval(double interval)
    {
        try
        {
            mInterval = interval;
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    public double getInterval()
    {
        return mInterval;
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

    @Override
    public void onSensorChanged(SensorEvent sensorEvent)
    {
        boolean isEuler = false;
        if (sensorEvent.sensor.getType() == Sensor.TYPE_ACCELEROMETER)
        {
            accelerometerValues[0] = sensorEvent.values[0];
            accelerometerValues[1] = sensorEvent.values[1];
            accelerometerValues[2] = sensorEvent.values[2];
            isEuler = true;
        }

        if (sensorEvent.sensor.getType() == Sensor.TYPE_MAGNETIC_FIELD)
        {
            compassFieldValues[0] = sensorEvent.values[0];
            compassFieldValues[1] = sensorEvent.values[1];
            compassFieldValues[2] = sensorEvent.values[2];
            isEuler = true;
        }

        // 根据加速传感器和地磁传感器，获取旋转矩阵。
        // Without one (a sensor not yet reported, or free fall) the last orientation stays.
        if ( isEuler && SensorManager.getRotationMatrix(rotationMatrix, null, accelerometerValues,compassFieldValues))
        {
            SensorManager.getOrientation(rotationMatrix, eulerValues);

            // 第一次取值为初始值
            if (mInitYaw == Float.MAX_VALUE && !isFirstEuler)
            {
                mInitYaw = (float) Math.toDegrees(eulerValues[0]);
                eulerValues[0] = 0;
                isFirstEuler = true;
            }
            else
            {
                // 计算出偏移值
                float nowYaw = (float) Math.toDegrees(eulerValues[0]);
                // Example: a reference of 170° and a current reading of -170° give -340°. The
                // correction below adds 360 to give 20°, which is reported as -toRadians(20) ≈
                // -0.349.
                float deltaYaw = nowYaw - mInitYaw;

                // 计算圆周最短角度偏移(修正数值)
                // 顺时针偏角时候，0~180度变化，-180~0度变化
                // 顺时间往左偏角时候，0~-180度变化， 180~0度变化
                if (deltaYaw < -180)
                {
                    deltaYaw += 360;
                }
                else if (deltaYaw > 180)
                {
                    deltaYaw -= 360.0f;
                }
                // 逆时针，Android坐标系，朝南偏转表示往右边偏
                eulerValues[0] = -1 * (float) Math.toRadians(deltaYaw);
            }
        }

        if (sensorEvent.sensor.getType() == Sensor.TYPE_GYROSCOPE)
        {
            gyroscopeValues[0] = sensorEvent.values[0];
            gyroscopeValues[1] = sensorEvent.values[1];
            gyroscopeValues[2] = sensorEvent.values[2];
        }

        if ( sensorEvent.sensor.getType() == Sensor.TYPE_GRAVITY )
        {
            // Negated and divided by g, so a device lying flat with z = 9.81 reports -1.0.
            gravityValues[0] = (float)(-1.0*sensorEvent.values[0]/EARTH_G);
            gravityValues[1] = (float)(-1.0*sensorEvent.values[1]/EARTH_G);
            gravityValues[2] = (float)(-1.0*sensorEvent.values[2]/EARTH_G);
        }

        if ( sensorEvent.sensor.getType() == Sensor.TYPE_LINEAR_ACCELERATION )
        {
            // In g but not negated, unlike gravity.
            linearAccelerationValues[0] = sensorEvent.values[0]/EARTH_G;
            linearAccelerationValues[1] = sensorEvent.values[1]/EARTH_G;
            linearAccelerationValues[2] = sensorEvent.values[2]/EARTH_G;
        }

        // 时间差
        long deltaTime = System.nanoTime() - mLastCallBackTime;
        float deltaTimeS = deltaTime * NS2S;

        // Every sensor event passes this check, whatever its type, so one dispatch carries the
        // latest values of all four arrays. At the default interval of 0.1, a gap of 0.15 s
        // dispatches and a gap of 0.05 s does not.
        if (deltaTimeS >= mInterval )
        {
            // 回调统计数据
            Device.handleNativeOnMotion( eulerValues, gyroscopeValues, gravityValues, linearAccelerationValues);

            // The clock is read again after the call, so the time spent in the dispatch counts
            // toward the next interval.
            mLastCallBackTime = System.nanoTime();
        }
    }
}

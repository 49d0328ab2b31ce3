/*
 * Turns accelerometer readings into a flip gesture: turning the device face down and then face up
 * again within 1.5 s fires OnShakeListener.onShake once. newInstance hands out one shared
 * instance, start registers it for accelerometer updates and stop unregisters it. Two flags gate
 * the gesture. isDown marks a recent face-down reading and clears after 1500 ms, and isShow blocks
 * repeat triggers for 1000 ms after a firing.
 */
package com.brivovex.sdk.union.ui.floatwidget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Handler;

@SuppressLint("NewApi")
public class ShakeListener implements SensorEventListener {

    private SensorManager sensorManager;
    private Sensor sensor;
    private OnShakeListener onShakeListener;
    private static Context context;

    // 重力感应器感应获得变化数据
    private float lastX;// x轴
    private float lastY;// y轴
    private float lastZ;// z轴

    private boolean isDown = false;// 是否已检测到设备朝下翻转

    // 速度阈值，当摇晃速度达到这值后产生作用
    private static final int SPEED_SHRESHOLD = 1500;
    // 两次检测的时间间隔,越大频率越低灵敏度越低，越小频率越高灵敏越高
    private static final int UPTATE_INTERVAL_TIME = 200;

    private long lastUpdateTime;

    public static ShakeListener instance;

    private boolean isShow = false;

    /**
     * Only the first call creates the instance and stores its Context. Later calls return that
     * same instance and ignore their argument.
     */
    public static ShakeListener newInstance(Context c){
        if ( instance == null ) {
            instance = new ShakeListener();
            context = c;
            return instance;
        }else {
            return instance;
        }
    }

    // 开始
    @SuppressLint("NewApi")
    public void start() {
        // 获得傳感器
        if (sensorManager == null) {
            // The manager and sensor are looked up once and reused, so later start calls only
            // register again.
            sensorManager = (SensorManager) context
                    .getSystemService(Context.SENSOR_SERVICE);
        }

        if (sensorManager != null && sensor == null) {
            // 根据传感器类型获得传感器
            sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        }

        // On a device with no accelerometer nothing is registered and onShake never fires.
        if (sensor != null) {
            sensorManager.registerListener(this, sensor,
                    SensorManager.SENSOR_DELAY_NORMAL);
        }
    }

    @SuppressLint("NewApi")
    public void stop() {
        // Removes this listener from every sensor it was registered with.
        sensorManager.unregisterListener(this);
    }

    public void setOnShakeListener(OnShakeListener listener) {
        this.onShakeListener = listener;
    }

    @SuppressLint("NewApi")
    @Override
    public void onSensorChanged(SensorEvent event) {
        float x = event.values[0];
        float y = event.values[1];
        float z = event.values[2];

        // z is acceleration along the axis out of the screen. With gravity it nears -9.8 face down
        // and +9.8 face up, so the limits -7 and 7 mark a device lying mostly face down or face
        // up.
        if (z < -7) {
            if ( !isDown && !isShow) {
                isDown = true;
                // new Handler() uses the calling thread's looper. The delayed reset gives the user
                // 1500 ms to turn the device back over.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        isDown = false;
                    }
                },1500);
            }
        }else if( z > 7){
            // Fires only after a recent face-down reading. onShakeListener is called with no null
            // check, so setOnShakeListener must have been called first.
            if (isDown && !isShow) {
                isShow = true;
                isDown = false;
                onShakeListener.onShake();
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        isShow = false;
                    }
                },1000);
            }

        }

    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    public interface OnShakeListener {
        void onShake();
    }

}

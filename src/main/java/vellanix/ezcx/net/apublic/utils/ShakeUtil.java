/*
 * Turns accelerometer readings into shake callbacks. register() attaches one sensor listener,
 * built the first time, which calls the OnShakeListener whenever any axis passes a fixed
 * threshold. The isEnable flag is shared by register, unRegister, setEnable and that listener, and
 * it gates callbacks without detaching the sensor. unRegister both clears the flag and detaches
 * the listener.
 */
package vellanix.ezcx.net.apublic.utils;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

public class ShakeUtil {

    private SensorManager mSensorManager;
    private SensorEventListener mListener;
    private OnShakeListener mShakeListener;
    /**
     * Checked on every sensor event; false suppresses onShake even while the listener is still
     * registered with the SensorManager.
     */
    private boolean isEnable = true;


    public ShakeUtil(Context context) {
        this.mSensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
    }


    /**
     * 注册监听器
     */
    public void register() {
        isEnable = true;
        // The listener is built once and reused, so unRegister can later detach the same instance
        // that was registered.
        if (null == mListener) {
            mListener = new SensorEventListener() {
                @Override
                public void onSensorChanged(SensorEvent event) {
                    if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER && isEnable) {
                        // Values are accelerations in m/s² per axis, and gravity alone contributes
                        // about 9.8, so passing 15 takes a sharper movement. Every event above the
                        // threshold calls onShake again, so one shake can fire several times.
                        float[] values = event.values;
                        //默认上，下，左，右加速度超过15就执行操作
                        if (Math.abs(values[0]) > 15 || Math.abs(values[1]) > 15
                                || Math.abs(values[2]) > 15) {
                            if (null != mShakeListener) {
                                mShakeListener.onShake();
                            }
                        }
                    }
                }

                @Override
                public void onAccuracyChanged(Sensor sensor, int accuracy) {

                }
            };
        }

        mSensorManager.registerListener(mListener, mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_NORMAL);
    }

    /**
     * 反注册方法
     */
    public void unRegister() {
        isEnable = false;
        if (mListener != null) {
            mSensorManager.unregisterListener(mListener);
        }
    }


    public void setOnShakeListener(OnShakeListener onShakeListener) {
        this.mShakeListener = onShakeListener;
    }

    public void setEnable(boolean enable) {
        isEnable = enable;
    }

    public interface OnShakeListener {
        void onShake();
    }
}

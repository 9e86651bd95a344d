/*
 * Detects a phone shake from the accelerometer and reports it to one listener half a second later,
 * optionally vibrating first. A single shared instance registers itself as the sensor listener in
 * regist. onSensorChanged raises the isShake flag and posts ShakerRunnable on mShakeHandler. The
 * runnable calls the listener and lowers the flag so the next shake can count. unregist drops any
 * pending runnable and resets the flags, so registration can start over.
 */
package cn.galtenex.seldenor.shake.manager;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Handler;
import android.os.Vibrator;

import vellanix.ezcx.net.apublic.base.BaseApplication;

public class ShakeManager implements SensorEventListener {

    private static ShakeManager mShakeManager;
    private Context mContext;
    private SensorManager mSensorManager;
    private boolean isRegister = false;
    /**
     * Raised when a shake is detected. While it is up, further sensor readings are ignored, so one
     * physical shake posts the runnable once.
     */
    private boolean isShake = false;
    private boolean isVibrator = false;
    private Vibrator vibrator;
    /**
     * Created with the no-argument constructor, so it runs callbacks on the looper of the thread
     * that first calls getInstace.
     */
    private Handler mShakeHandler = new Handler();
    private ShakerRunnable mShakerRunnable;

	private ShakeManager() { this.mContext = BaseApplication.context; }

    public static ShakeManager getInstace() {
        if (mShakeManager == null) {
            synchronized (ShakeManager.class) {
                if (mShakeManager == null) {
                    mShakeManager = new ShakeManager();
                }
            }
        }
        return mShakeManager;
    }

	/**
	 * A second call while registered returns early and keeps the first listener. If there is no
	 * sensor service or no accelerometer, isRegister stays false, so a later call tries again.
	 */
	public void regist(ShakerListener mShakerListener) {
		if (isRegister) {
			return;
		}
		this.mShakerListener = mShakerListener;
		mShakerRunnable = new ShakerRunnable();
		mSensorManager = (SensorManager) mContext.getSystemService(Context.SENSOR_SERVICE);
		if (mSensorManager == null) {
			return;
		} else {
			Sensor mSensor = mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
			if (mSensor == null) {
				return;
			}
			mSensorManager.registerListener(this, mSensor, SensorManager.SENSOR_DELAY_UI);
			isRegister = true;
		}
	}

	/**
	 * Pending callbacks are removed here, so a shake detected but not yet delivered is dropped,
	 * and the next registration starts ready for a new shake.
	 */
	public void unregist() {
		isRegister = false;
		isShake = false;
		if (mSensorManager != null) {
			mSensorManager.unregisterListener(this);
            mShakeHandler.removeCallbacksAndMessages(null);
			mShakerRunnable = null;
			mShakerListener = null;
		}
	}

	public interface ShakerListener {
		void shakeSuccess();
	}

	ShakerListener mShakerListener;

	@Override
	public void onSensorChanged(SensorEvent event) {
		// Readings are the device acceleration in m/s² including gravity, so a device at rest
		// reads about 9.8 on one axis and never passes 17.
		if (event.sensor.getType() != Sensor.TYPE_ACCELEROMETER) {
			return;
		}
		float x = event.values[0];
		float y = event.values[1];
		float z = event.values[2];
		// a strong acceleration on any axis counts as a shake
		if ((Math.abs(x) > 17 || Math.abs(y) > 17 || Math.abs(z) > 17) && !isShake) {
			isShake = true;
			mShakeHandler.postDelayed(mShakerRunnable, 500);
		}
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}

	class ShakerRunnable implements Runnable {
		@Override
		public void run() {
			if (isVibrator) {
                setOnceVibrator();
			}
			// isShake is lowered only when a listener was called, so the lowering happens inside
			// this check.
			if (mShakerListener != null) {
				mShakerListener.shakeSuccess();
				isShake = false;
			}
		}
	}

	/**
	 * Only read by ShakerRunnable. ShakeView calls setOnceVibrator directly, whatever this flag
	 * holds.
	 */
	public void isVibrator(boolean isVibrator) {
		this.isVibrator = isVibrator;
	}

	/**
	 * Fetches the vibrator service on first use and then vibrates for 1000 ms.
	 */
	public void setOnceVibrator() {
        if (vibrator == null) {
            vibrator = (Vibrator) mContext.getSystemService(Context.VIBRATOR_SERVICE);
        }
        vibrator.vibrate(1000);
    }

}

/* Stand-in for the cocos2d engine API (not the engine: no drawing). */
package org.cocos2d.layers;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.view.MotionEvent;

import org.cocos2d.events.TouchDelegate;
import org.cocos2d.events.TouchDispatcher;
import org.cocos2d.nodes.CocosNode;
import org.cocos2d.nodes.Director;

/**
 * A node that, while it runs, can take touches (registered on enter, removed on exit) and the
 * accelerometer's readings.
 */
public class Layer extends CocosNode implements TouchDelegate {
	private boolean touchEnabled, accelerometerEnabled;
	private SensorEventListener accelerometer;

	public static Layer node() {
		return new Layer();
	}

	/**
	 * Only stores the flag. In cocos2d, setting it on a running layer registers or removes the
	 * touch delegate at once; in this stub it takes effect only at the next onEnter.
	 */
	public void setIsTouchEnabled(boolean enabled) {
		touchEnabled = enabled;
	}

	/**
	 * Likewise only stored, so it takes effect at the next onEnter.
	 */
	public void setIsAccelerometerEnabled(boolean enabled) {
		accelerometerEnabled = enabled;
	}

	protected void registerWithTouchDispatcher() {
		TouchDispatcher.sharedDispatcher().addDelegate(this, 0);
	}

	@Override
	public void onEnter() {
		super.onEnter();
		if (touchEnabled)
			registerWithTouchDispatcher();
		if (accelerometerEnabled) {
			SensorManager sensors = sensorManager();
			Sensor sensor = sensors.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
			accelerometer = new SensorEventListener() {
				public void onSensorChanged(SensorEvent event) {
					ccAccelerometerChanged(event.values[0], event.values[1], event.values[2]);
				}

				public void onAccuracyChanged(Sensor sensor, int accuracy) {
				}
			};
			if (sensor != null)
				sensors.registerListener(accelerometer, sensor, SensorManager.SENSOR_DELAY_GAME);
		}
	}

	@Override
	public void onExit() {
		super.onExit();
		TouchDispatcher.sharedDispatcher().removeDelegate(this);
		if (accelerometer != null)
			sensorManager().unregisterListener(accelerometer);
		accelerometer = null;
	}

	private SensorManager sensorManager() {
		return (SensorManager) Director.sharedDirector().getOpenGLView().getContext()
				.getSystemService(Context.SENSOR_SERVICE);
	}

	public void ccAccelerometerChanged(float x, float y, float z) {
	}

	public boolean ccTouchesBegan(MotionEvent event) {
		return false;
	}

	public boolean ccTouchesMoved(MotionEvent event) {
		return false;
	}

	public boolean ccTouchesEnded(MotionEvent event) {
		return false;
	}

	public boolean ccTouchesCancelled(MotionEvent event) {
		return false;
	}
}

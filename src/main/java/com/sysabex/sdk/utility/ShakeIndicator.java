/*
 * Detects device shakes from the accelerometer and notifies registered listeners through one
 * shared instance. start obtains the sensor service, resets the filter state and registers the
 * sensor listener; each reading updates a decaying acceleration score, and each reading with a
 * score of 12 or more calls onShake on all listeners. dispose unregisters the sensor listener.
 */
package com.sysabex.sdk.utility;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import com.sysabex.sdk.tools.Log;

import java.util.ArrayList;
import java.util.List;

public class ShakeIndicator {
    private SensorManager _sensorManager;
    private float _accel; // acceleration apart from gravity
    private float _accelCurrent; // current acceleration including gravity
    private float _accelLast; // last acceleration including gravity

    private static ShakeIndicator _instance = new ShakeIndicator();

    private List<IListener> _listeners;

    public interface IListener {
        public void onShake();
    }

    private ShakeIndicator() {

    }

    public static ShakeIndicator instance() { return _instance; }

    /**
     * The list is created on first registration; there is no removal, and a listener added twice
     * is called twice.
     */
    public void registerListener(IListener listener) {
        if (_listeners== null)
            _listeners = new ArrayList<IListener>();

        _listeners.add(listener);
    }

    /**
     * Does nothing if start has not run.
     */
    public void dispose()
    {
        if(_sensorListener == null || _sensorManager == null)
            return;

        _sensorManager.unregisterListener(_sensorListener, _sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER));
    }

    public void start(Context context) {

        _sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        _accel = 0.00f;
        // Both readings start at standard gravity, so the first delta is near zero for a device at
        // rest.
        _accelCurrent = SensorManager.GRAVITY_EARTH;
        _accelLast = SensorManager.GRAVITY_EARTH;

        // Unregistering first keeps repeated start calls from registering the listener twice.
        _sensorManager.unregisterListener(_sensorListener, _sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER));
        _sensorManager.registerListener(_sensorListener, _sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_NORMAL);

    }

    SensorEventListener _sensorListener = new SensorEventListener() {

        public void onSensorChanged(SensorEvent se) {
            float x = se.values[0];
            float y = se.values[1];
            float z = se.values[2];
            _accelLast = _accelCurrent;
            _accelCurrent = (float) Math.sqrt(x*x + y*y + z*z);
            float delta = _accelCurrent - _accelLast;
            // The score keeps 90% of its previous value plus the new delta: at rest near 9.81, a
            // reading of 22 gives delta 12.19 and a shake. While the score stays at 12 or more,
            // each new reading fires onShake again.
            _accel = _accel * 0.9f + delta; // perform low-cut filter

            if (_accel>=12) {

                if(_listeners==null)
                    return;

                for(IListener listener : _listeners)
                    listener.onShake();
            }

        }

        public void onAccuracyChanged(Sensor sensor, int accuracy) {
            Log.i("SensorEventListener", "shake!!!");
        }
    };
}

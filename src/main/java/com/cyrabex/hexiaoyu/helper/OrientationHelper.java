/*
 * Reads the accelerometer and sets the given activity to landscape, reverse landscape or portrait
 * as the device turns. OrientationSensorListener sorts each reading into a code and reports only
 * changes. The helper then requests the matching screen orientation once for each new code among
 * 0, 8 and 1. start does nothing while already registered and stop does nothing while
 * unregistered, so calls can repeat.
 */
package com.cyrabex.hexiaoyu.helper;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.util.Log;

import com.cyrabex.hexiaoyu.ui.activity.QLActivity;

public class OrientationHelper {

    private SensorManager sensorManager;
    private OrientationSensorListener sensorListener;
    private QLActivity activity;
    private boolean orientationLocked = false;
    /**
     * -1 matches no code, so the first valid code always reaches the activity. stop does not reset
     * it, so after a restart a code equal to the last one is not requested again.
     */
    private int lastOrientation = -1;


    public OrientationHelper(QLActivity activity) {
        this.activity = activity;
    }


    public void start() {
        if (sensorManager != null) return;
        Log.d("SensorHelper", "initSensor");
        sensorManager = (SensorManager) activity
                .getSystemService(Context.SENSOR_SERVICE);
        sensorListener = new OrientationSensorListener(new OrientationSensorListener.OnOrientationChangedListener() {

            @Override
            public void onOrientationChanged(int i) {
                // Other codes, such as 9, are dropped here but still count as a change in the
                // sensor listener. Going portrait, tilted (9), then portrait again reports 9 and
                // then 1, and the 1 is ignored because lastOrientation is still 1.
                if (i == 0 || i == 8 || i == 1) {
                    if (OrientationHelper.this.lastOrientation == i) {
                        return;
                    }
                    OrientationHelper.this.lastOrientation = i;
                    // The codes equal ActivityInfo's values: 0 is SCREEN_ORIENTATION_LANDSCAPE, 8
                    // is REVERSE_LANDSCAPE and 1 is PORTRAIT.
                    if (i == 0) {
                        Log.d("SensorHelper", "orientationChanged: " + i);
                        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                    } else if (i == 8) {
                        Log.d("SensorHelper", "orientationChanged: " + i);
                        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
                    } else if (i == 1) {//竖屏
                        Log.d("SensorHelper", "orientationChanged: " + i);
                        if (!orientationLocked) {
                            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                        }
                    }
                }

            }
        });
        sensorManager.registerListener(sensorListener, sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
                SensorManager.SENSOR_DELAY_NORMAL);

    }


    public void stop() {
        // A later start() registers the listener again.
        if (sensorManager == null) return;
        sensorManager.unregisterListener(sensorListener);
        sensorManager = null;
        sensorListener = null;
    }


    public static class OrientationSensorListener implements SensorEventListener {

        public interface OnOrientationChangedListener {
            /**
             * Orientation of the screen is changed.
             */
            void onOrientationChanged(int orientation);
        }

        private OnOrientationChangedListener listener;
        private final int orientation_portrait = 1;
        private final int orientation_landscape = 0;
        private final int orientation_reverse_landscape = 8;

        /**
         * Starts at portrait, so a new listener reports nothing while the device stays upright.
         * After stop and start, the first report comes only once the device leaves portrait.
         */
        private int lastOrientation = orientation_portrait;

        /**
         * Constructs with {@link OnOrientationChangedListener}
         *
         * @param listener listeners to listen screen change
         */
        public OrientationSensorListener(OnOrientationChangedListener listener) {
            this.listener = listener;
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {
            // do nothing
        }

        @Override
        public void onSensorChanged(SensorEvent event) {
            if (Sensor.TYPE_ACCELEROMETER != event.sensor.getType()) {
                return;
            }
            float[] values = event.values;
            float x = values[0];
            float y = values[1];
            int orientation;
            // x and y are gravity in m/s² along the screen axes, and 4.5 is about half of 9.8.
            // Upright gives x≈0, y≈9.8, which is portrait. x≈9.8, y≈0 gives landscape, and x≈-9.8
            // gives reverse landscape. Flat on a table (x≈0, y≈0) or upside down (y≈-9.8) falls
            // through to 9.
            if ((x < 4.5 && x >= -4.5) && y >= 4.5) {
                orientation = orientation_portrait;
            } else if (x >= 4.5 && y < 4.5 && y >= -4.5) {
                orientation = orientation_landscape;
            } else if (x <= -4.5 && y < 4.5 && y >= -4.5) {
                orientation = orientation_reverse_landscape;
            } else {
                orientation = 9;
            }
            if (lastOrientation != orientation) {
                if (listener != null) listener.onOrientationChanged(orientation);
                lastOrientation = orientation;
            }
        }

    }
}

/*
 * Turns accelerometer readings into a device rotation snapped to 90, 180, 270 or 360 degrees, and
 * reports quarter-turn changes to a subclass through onOrientationChanged. registerSensor must be
 * called before any events arrive, and unregisterSensor stops them. currentDegrees holds the last
 * snapped value between events, starting at 0.
 */
package com.landelin.hippo.ui.controls.camera;

import android.app.Activity;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.util.Log;

public abstract class OrientationListener implements SensorEventListener {

    public static final String TAG = "OrientationListener";
    private Activity activity;
    /**
     * Starts at 0, which is outside the snapped set: a first reading of 90 reports 0→90, 270
     * reports 360→270, and 180 or 360 report nothing.
     */
    private int currentDegrees = 0;
    private SensorManager sm;
    private Sensor aSensor;

    public OrientationListener(Activity activity) {
        this.activity = activity;
    }

    public void registerSensor() {
        sm = (SensorManager) activity.getSystemService(Context.SENSOR_SERVICE);
        aSensor = sm.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        sm.registerListener(this, aSensor, SensorManager.SENSOR_DELAY_NORMAL);
    }

    public void unregisterSensor() {
        if (sm != null) {
            sm.unregisterListener(this, aSensor);
        }
    }

    public abstract void onOrientationChanged(int fromDegrees, int toDegrees);

    @Override
    public void onSensorChanged(SensorEvent event) {
        if (Sensor.TYPE_ACCELEROMETER == event.sensor.getType()) {
            int newDegrees = calculateDegrees(event.values);
            int adjustRotate = getRotateDegrees(newDegrees);

            // Adjacent quarter turn, e.g. 180→270; a half turn (difference 180) reports nothing
            // but still updates currentDegrees below.
            if (Math.abs(currentDegrees - adjustRotate) == 90) {
                Log.d(TAG, "From degree: " + currentDegrees + " to degree: " + adjustRotate);
                onOrientationChanged(currentDegrees, adjustRotate);
            } else if (Math.abs((currentDegrees - adjustRotate)) == 270) {
                if (adjustRotate == 90) {
                    currentDegrees = 0;
                    onOrientationChanged(currentDegrees, adjustRotate);
                } else if (adjustRotate == 360) {
                    onOrientationChanged(currentDegrees, 0);
                } else {
                    // From the initial 0 to 270 is a quarter turn back from 360.
                    onOrientationChanged(360, adjustRotate);
                }
            }
            currentDegrees = adjustRotate;
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    /**
     * 根据重力感应数据计算屏幕方向
     *
     * @param values 加速度传感器数据
     * @return 返回[0, 360)范围内的角度，values为null时返回-1
     */
    private int calculateDegrees(float[] values) {
        // -1 falls into no sector in getRotateDegrees and is reported as 360.
        if (null == values) return -1;

        float x = values[0];
        float y = values[1];

        // Only x and y are used, giving the angle of gravity in the screen plane; acos yields 0..π
        // and x < 0 mirrors it to π..2π, e.g. x=0,y=9.8 gives 0° and x=9.8,y=0 gives 90°.
        double normal = Math.sqrt(x * x + y * y);
        double cosValue = y / normal;

        // Clamps small floating-point overshoot so acos always gets a value in its domain.
        if (cosValue > 1) cosValue = 1;
        if (cosValue < -1) cosValue = -1;

        double vlLeftAndRight = Math.acos(cosValue);

        if (x < 0) vlLeftAndRight = 2 * Math.PI - vlLeftAndRight;

        // getRotation() is a count of quarter turns (0 to 3), so subtracting it makes the angle
        // relative to the display's current rotation, e.g. rotation 1 subtracts 90°.
        double defaultOrientation = (Math.PI / 2) * activity.getWindowManager().getDefaultDisplay().getRotation();
        double actualAngle = (vlLeftAndRight - defaultOrientation);
        int degrees = (int) (180 * actualAngle / Math.PI);
        // The subtraction can make the angle negative, e.g. 30° - 90° = -60°, which becomes 300°.
        while (true) {
            if (degrees < 0) {
                degrees += 360;
            } else {
                break;
            }
        }

        return degrees;
    }

    public int getCurrentDegrees() {
        return currentDegrees;
    }

    /**
     * 得到最终的旋转角度
     *
     * @param orientation [0~360)
     * @return 90, 180, 270, 360
     */
    private int getRotateDegrees(int orientation) {
        // Each value is the centre of a 90-degree sector, e.g. 100 → 90 and 300 → 270; both
        // 315..359 and 0..44 map to 360, which stands for upright.
        if (orientation >= 45 && orientation < 135) {
            return 90;
        }
        if (orientation >= 135 && orientation < 225) {
            return 180;
        }
        if (orientation >= 225 && orientation < 315) {
            return 270;
        }
        return 360;
    }
}

/*
 * Turns the screen off through the given wake lock when the proximity sensor reads near while a
 * voice message plays. It releases the lock when the reading goes far.
 */
package com.garronor.privatedoctor.activities.chat;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.os.PowerManager;

import com.garronor.privatedoctor.activities.chat.controls.ChatManager;
import com.garronor.privatedoctor.activities.chat.view.ChatLayout;

/**
 * 放语音时贴近耳朵关屏，离开时亮屏
 */
class ProximityListener implements SensorEventListener {

    private final PowerManager.WakeLock wakeLock;

    ProximityListener(PowerManager.WakeLock wakeLock, ChatLayout chatLayout, Context context) {
        this.wakeLock = wakeLock;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        // Near means a reading below the sensor's maximum range; on a sensor with a 5 cm maximum,
        // a reading of 0 is near and 5 is far.
        boolean near = event.values[0] < event.sensor.getMaximumRange();
        if (near && ChatManager.uniqueInstance.isPlaying()) {
            wakeLock.acquire();
        } else if (!near && wakeLock.isHeld()) {
            wakeLock.release();
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}

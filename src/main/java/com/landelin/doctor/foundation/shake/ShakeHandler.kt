/*
 * startShake registers one accelerometer listener, and stopShake removes it. The file-level
 * sensorManager and listener hold that registration between the two calls, and a non-null listener
 * means it is on. On each reading the listener measures how far the size of the acceleration
 * exceeds gravity. Past both the threshold and the interval, it opens the support chat dialog as a
 * new task.
 */
package com.landelin.doctor.foundation.shake

import android.content.Context
import android.content.Intent
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager

/** 超出重力加速度多少(m/s²)算一次摇动 */
private const val SHAKE_THRESHOLD = 12.0

/** 两次摇动之间的最短间隔 */
private const val SHAKE_INTERVAL = 2000L

/** 客服对话(对话框)界面; it starts and stops the shake itself, so it is named here, not imported */
private const val SUPPORT_CHAT_DIALOG = "com.garronor.privatedoctor.activities.chats.ui.chat.session.SupportChatDialogActivity"

private var sensorManager: SensorManager? = null
private var listener: SensorEventListener? = null

/**
 * 开始监听摇一摇：摇动手机打开客服对话。已在监听时不重复注册。
 */
fun startShake(context: Context) {
    if (listener != null) {
        return
    }
    val app = context.applicationContext
    // With no sensor service or no accelerometer, nothing is registered and listener stays null,
    // so a later call tries again.
    val manager = app.getSystemService(Context.SENSOR_SERVICE) as? SensorManager ?: return
    val sensor = manager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER) ?: return
    val shakeListener = object : SensorEventListener {
        private var lastShake = 0L

        override fun onSensorChanged(event: SensorEvent) {
            val x = event.values[0]
            val y = event.values[1]
            val z = event.values[2]
            // For example, a reading of length 22 m/s² gives about 12.2 over gravity (9.81), just
            // above the 12.0 threshold.
            val force = Math.sqrt((x * x + y * y + z * z).toDouble()) - SensorManager.GRAVITY_EARTH
            val now = System.currentTimeMillis()
            if (force > SHAKE_THRESHOLD && now - lastShake > SHAKE_INTERVAL) {
                lastShake = now
                app.startActivity(Intent().setClassName(app, SUPPORT_CHAT_DIALOG)
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
            }
        }

        override fun onAccuracyChanged(sensor: Sensor?, accuracy: Int) {
        }
    }
    manager.registerListener(shakeListener, sensor, SensorManager.SENSOR_DELAY_UI)
    sensorManager = manager
    listener = shakeListener
}

/**
 * 停止监听摇一摇
 */
fun stopShake() {
    listener?.let { sensorManager?.unregisterListener(it) }
    listener = null
    sensorManager = null
}

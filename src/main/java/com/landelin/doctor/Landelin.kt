/*
 * onMainActivityEvent handles the main screen's lifecycle events, of which onCreate is the only
 * one, and it hands on the application context rather than the activity.
 */
package com.landelin.doctor

import android.app.Activity
import android.os.Build
import com.landelin.doctor.foundation.shake.startShake
import com.landelin.doctor.jobs.scheduleJSJobs
import com.landelin.doctor.jobs.scheduleSignJobs

/**
 * 主界面的生命周期事件
 */
enum class ActivityEvent {
    onCreate
}

/**
 * 主界面创建时：安排JS桥与上传签名的后台任务，并开始监听摇一摇
 */
fun onMainActivityEvent(activity: Activity, event: ActivityEvent) {
    when (event) {
        ActivityEvent.onCreate -> {
            val context = activity.applicationContext
            // The job schedulers run only on Lollipop and later; the shake listener starts on
            // every version.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                scheduleJSJobs(context)
                scheduleSignJobs(context)
            }
            startShake(context)
        }
    }
}

/*
 * Schedules the JS bridge and signature refresh jobs with the platform JobScheduler, each as a
 * one-shot job that waits for any network connection.
 */
package com.landelin.doctor.jobs

import android.app.job.JobInfo
import android.app.job.JobScheduler
import android.content.ComponentName
import android.content.Context
import android.os.Build
import android.support.annotation.RequiresApi

/**
 * The two job IDs differ, so scheduling or cancelling one job leaves the other untouched.
 */
private const val JOB_JS = 1
private const val JOB_SIGN = JOB_JS + 1
private const val TAG = "Kottlin.Jobs"

@RequiresApi(Build.VERSION_CODES.LOLLIPOP)
fun getScheduler(context: Context) =
    context.getSystemService(Context.JOB_SCHEDULER_SERVICE) as JobScheduler

@RequiresApi(Build.VERSION_CODES.LOLLIPOP)
fun scheduleJSJobs(context: Context) {
    val scheduler = getScheduler(context)

    // Cancelling first drops any pending job with this ID before the new one is scheduled.
    scheduler.cancel(JOB_JS)

    val component = ComponentName(context, JSJobService::class.java)
    val info = JobInfo.Builder(JOB_JS, component)
            .setRequiredNetworkType(JobInfo.NETWORK_TYPE_ANY)
            .build()

    scheduler.schedule(info)
}

@RequiresApi(Build.VERSION_CODES.LOLLIPOP)
fun scheduleSignJobs(context: Context) {
    val scheduler = getScheduler(context)

    // Same as the JS job: any pending signature job is dropped and replaced.
    scheduler.cancel(JOB_SIGN)

    val component = ComponentName(context, SignJobService::class.java)
    val info = JobInfo.Builder(JOB_SIGN, component)
            .setRequiredNetworkType(JobInfo.NETWORK_TYPE_ANY)
            .build()

    scheduler.schedule(info)
}

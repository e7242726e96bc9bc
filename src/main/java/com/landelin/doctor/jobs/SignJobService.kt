/*
 * Refreshes upload signatures as a background job: onStartJob launches a coroutine that runs five
 * UploadUtil signature queries in order and then reports completion.
 */
package com.landelin.doctor.jobs

import android.app.job.JobParameters
import android.app.job.JobService
import android.os.Build
import android.support.annotation.RequiresApi

import com.garronor.privatedoctor.network.toolbox.UploadUtil

import kotlinx.coroutines.experimental.launch

@RequiresApi(Build.VERSION_CODES.LOLLIPOP)
class SignJobService : JobService() {

    /**
     * Returning true keeps the job open until the coroutine calls jobFinished.
     */
    override fun onStartJob(params: JobParameters?) = true.apply {
        launch {
            val success = refreshSignatures()
            jobFinished(params, !success)
        }
    }

    override fun onStopJob(params: JobParameters?) = false

    private suspend fun refreshSignatures(): Boolean {
        UploadUtil.INSTANCE.querySignature()
        UploadUtil.INSTANCE.queryPublicSignature()
        UploadUtil.INSTANCE.queryPrivateSignature()
        UploadUtil.INSTANCE.queryVideoSignature()
        UploadUtil.INSTANCE.queryXRCosSignature()
        // The result is fixed to true, so jobFinished never asks for a reschedule.
        return true
    }

}

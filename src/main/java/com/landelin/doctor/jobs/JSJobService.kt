/*
 * Keeps a cached JS bridge script current as a background job. onStartJob launches a coroutine
 * that asks the server for the script's URL and compares it with the URL stored beside the cached
 * script in XRPreferences. Only when the two differ does downloadJsBridge fetch the script and
 * store both. The Boolean result reaches jobFinished, so a failure asks the scheduler to retry.
 */
package com.landelin.doctor.jobs

import android.app.job.JobParameters
import android.app.job.JobService
import android.os.Build
import android.support.annotation.RequiresApi

import com.garronor.doctor.provider.dal.pojo.response.JsBridgeResponse
import com.garronor.doctor.provider.dal.xrpreferences.XRPreferences
import com.garronor.doctor.provider.dal.xrpreferences.XRPreferencesKeys
import com.landelin.hippo.utils.log.Logger
import com.landelin.wrapper.XRWrapper
import com.landelin.wrapper.http.work.service.WebService

import kotlinx.coroutines.experimental.launch

@RequiresApi(Build.VERSION_CODES.LOLLIPOP)
class JSJobService : JobService() {

    companion object {

        const val TAG = "Kotlin.JSJobService"

    }

    /**
     * Returning true tells the system the work goes on after this returns, so the coroutine must
     * call jobFinished; passing !success asks for a reschedule only when the check failed.
     */
    override fun onStartJob(params: JobParameters?) = true.apply {

        // launch uses the coroutine library's default pool, so the blocking execute calls below
        // stay off the main thread.
        launch {
            val success = checkJsBridge()
            jobFinished(params, !success)
        }

    }

    private suspend fun checkJsBridge(): Boolean {
        // 22: cached JS bridge script
        val body = XRPreferences.getString(XRPreferencesKeys.KEY_JS_BRIDGE)

        if (!body.isNullOrBlank()) {
            Logger.i2Sys(TAG, "Js bridge length: ${body?.length}")
        }

        Logger.i2Sys(TAG, "Js bridge is empty. requesting...")

        try {
            val call = XRWrapper.createService(WebService::class.java).queryJsBridgeUrl()
            val response = call.execute()

            if (response.isSuccessful) {
                val lastRequestResponse: JsBridgeResponse? = response.body()
                // 148: URL the cached script was loaded from
                val lastRequestUrl = XRPreferences.getString(XRPreferencesKeys.KEY_JS_BRIDGE_URL)

                // A matching stored URL means the cached script came from the current URL, so
                // nothing is downloaded; a null response URL never matches.
                if (!lastRequestUrl.isNullOrBlank() && lastRequestUrl.equals(lastRequestResponse?.url)) {
                    Logger.i2Sys(TAG, "Js bridge exists.")
                    return true
                }

                // A null response body or URL ends the check as a failure, with no download.
                return downloadJsBridge(lastRequestResponse?.url ?: return false)
            } else {
                Logger.w2Sys(TAG, response.message())
            }

        } catch (e: Exception) {
            Logger.w2Sys(TAG, e)
        }

        return false
    }

    private suspend fun downloadJsBridge(url: String): Boolean {
        try {
            val call = XRWrapper.createServiceWithoutWNS(WebService::class.java).loadJsBridge(url)
            val response = call.execute()

            if (response.isSuccessful) {

                val body = response.body()

                if (body != null) {
                    // The script is saved before its URL, so a URL is stored only after its
                    // script; if reading the body throws, neither is written.
                    XRPreferences.put(XRPreferencesKeys.KEY_JS_BRIDGE, body.string())
                    XRPreferences.put(XRPreferencesKeys.KEY_JS_BRIDGE_URL, url)

                    Logger.i2Sys(TAG, "Js bridge response body not empty.")
                    return true
                }

                Logger.w2Sys(TAG, "Js bridge response body is empty.")

            } else {
                Logger.w2Sys(TAG, response.message())
            }
        } catch (e: Exception) {
            Logger.w2Sys(TAG, e)
        }

        return false
    }

    override fun onStopJob(params: JobParameters?) = false

}

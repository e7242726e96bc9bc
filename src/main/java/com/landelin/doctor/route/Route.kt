/*
 * Navigates to a screen by passing a fixed route string to Route.to.
 */
package com.landelin.doctor.route

import android.content.Context

import com.garronor.privatedoctor.activities.common.Route

/**
 * 跳转：打开小兴界面
 */
fun toSupport(context: Context) {
    Route.to(context, "xr://xiaoxing")
}

/*
 * Derive cache file names and item ids from request paths, and build stored UploadItems from
 * requests.
 */
package com.landelin.doctor.upload

import com.garronor.doctor.provider.dal.pojo.UploadItem
import com.garronor.doctor.provider.model.upload.UploadItemRequest
import com.garronor.privatedoctor.util.HashUtils

fun String.hashName(): String {
    val md5 = HashUtils.md5Hex(this)
    if (md5 == null || md5.isBlank()) {
        return HashUtils.hex(this.toByte())
    }
    return md5
}

/**
 * Path and type joined by "&", so path /a.jpg with type 1 gives "/a.jpg&1"; UploadService uses it
 * as the database id.
 */
fun UploadItemRequest.uid(): String {
    return "$path&$type"
}

fun uid(path: String, type: Int): String {
    return "$path&$type"
}

fun UploadItemRequest.toItem(): UploadItem {
    val item = UploadItem()
    item.uid = uid()
    item.path = path
    item.type = type
    item.netType = netType
    item.priority = priority

    return item
}

/*
 * Categories for XRPush.log; each constant's name() becomes the tag passed to XRPushConfig.log.
 */
package com.garronor.privatedoctor.push;

public enum XRAction {
    LOG,
    ERROR,
    EMPTY_TOKEN,
    USER_ACCOUNT_SUCCESS,
    USER_ACCOUNT_FAILURE,
    BIND_RESULT_SUCCESS,
    BIND_RESULT_FAILURE,
    UNBIND_RESULT_SUCCESS,
    UNBIND_RESULT_FAILURE
}

/*
 * Holds the request code and the result extra keys used to report share outcomes.
 */
package com.garronor.privatedoctor.activities.common.share;

public class SocialShareHandler {

    /** 请求分享 */
    public static final int REQUEST_SHARE = 1;

    /** 分享结果是否成功的字段 */
    public static final String RESPONSE_SUCCESS = "response_success";

    /** 分享结果消息的字段 */
    public static final String RESPONSE_MSG = "response_message";

}

package com.tencent.wns.client.inte;

/**
 * Stand-in for the Tencent WNS SDK (not served): plain, so that the code runs without the WNS service.
 */
public interface WnsAsyncHttpResponse {
}

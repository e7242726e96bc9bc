package com.tencent.mm.sdk.modelbase;

/**
 * Stand-in for the old WeChat SDK (not served): a share/sign-in service is not rebuilt; WeChat is never reached here, so no request or answer arrives.
 */
public abstract class BaseReq {
}

package com.tencent.wns.ipc.data;

import com.tencent.wns.client.inte.IWnsResult;

/**
 * Stand-in for the Tencent WNS SDK (not served): plain, so that the code runs without the WNS service.
 */
public class BindResult extends IpcResult implements IWnsResult.IWnsResultBase {
}

package com.tencent.wns.ipc.data;

import com.tencent.wns.client.inte.IWnsResult;

/**
 * Stand-in for the Tencent WNS SDK (not served): plain, so that the code runs without the WNS service.
 */
public class TransferResult extends IpcResult implements IWnsResult.IWnsTransferResult {

    private int bizCode;

    private byte[] busiBuffer;

    @Override
    public int getBizCode() {
        return bizCode;
    }

    public void setBizCode(int bizCode) {
        this.bizCode = bizCode;
    }

    @Override
    public byte[] getBusiBuffer() {
        return busiBuffer;
    }

    public void setBusiBuffer(byte[] busiBuffer) {
        this.busiBuffer = busiBuffer;
    }
}

package com.tencent.wns.ipc.data;

/**
 * Stand-in for the Tencent WNS SDK (not served): plain, so that the code runs without the WNS service.
 */
public class IpcResult {

    private int wnsCode;

    private int wnsSubCode;

    private String errMsg;

    public int getWnsCode() {
        return wnsCode;
    }

    public void setWnsCode(int wnsCode) {
        this.wnsCode = wnsCode;
    }

    public int getWnsSubCode() {
        return wnsSubCode;
    }

    public void setWnsSubCode(int wnsSubCode) {
        this.wnsSubCode = wnsSubCode;
    }

    public String getErrMsg() {
        return errMsg;
    }

    public void setErrMsg(String errMsg) {
        this.errMsg = errMsg;
    }
}

package com.tencent.wns.ipc;

import android.os.Bundle;

/**
 * Stand-in for the Tencent WNS SDK (not served): plain, so that the code runs without the WNS service.
 * Arguments and results that cross the process boundary as Bundles.
 */
public class RemoteData {

    protected final Bundle data;

    public RemoteData() {
        this(new Bundle());
    }

    public RemoteData(Bundle data) {
        this.data = data;
    }

    public Bundle toBundle() {
        return data;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + data;
    }

    public static class Result extends RemoteData {

        public void setWnsCode(int code) {
            data.putInt("wnsCode", code);
        }

        public void setBizCode(int code) {
            data.putInt("bizCode", code);
        }

        public void setErrMsg(String msg) {
            data.putString("errMsg", msg);
        }
    }

    public static class BindUidResult extends Result {
    }

    public static class PushRegisterResult extends Result {
    }

    public static class TransferResult extends Result {

        public void setBusiBuff(byte[] buff) {
            data.putByteArray("busiBuff", buff);
        }

        public void setBySystemChannel(boolean value) {
            data.putBoolean("bySystemChannel", value);
        }

        public void setFinalResponse(boolean value) {
            data.putBoolean("finalResponse", value);
        }
    }

    public static class PushRegisterArgs extends RemoteData {

        public PushRegisterArgs(Bundle data) {
            super(data);
        }

        public boolean isRegister() {
            return data.getBoolean("register");
        }

        public int getPushType() {
            return data.getInt("pushType");
        }

        public String getPushExtra() {
            return data.getString("pushExtra");
        }
    }

    public static class TransferArgs extends RemoteData {

        public TransferArgs(Bundle data) {
            super(data);
        }

        public String getCommand() {
            return data.getString("command");
        }

        public byte[] getBusiData() {
            return data.getByteArray("busiData");
        }

        public boolean isNeedCompress() {
            return data.getBoolean("needCompress");
        }

        public int getTimeout() {
            return data.getInt("timeout");
        }

        public int getRetryCount() {
            return data.getInt("retryCount");
        }

        public int getRetryFlag() {
            return data.getInt("retryFlag");
        }

        public long getRetryPkgId() {
            return data.getLong("retryPkgId");
        }

        public boolean isTlvFlag() {
            return data.getBoolean("tlvFlag");
        }
    }
}

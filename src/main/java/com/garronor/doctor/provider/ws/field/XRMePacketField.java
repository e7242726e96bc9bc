/*
 * An XRPacketField that carries one url string, with no setter here.
 */
package com.garronor.doctor.provider.ws.field;

/**
 * "me"数据包：医生的名医主页地址
 */
public class XRMePacketField extends XRPacketField {

    private String url;

    public String getUrl() {
        return url;
    }
}

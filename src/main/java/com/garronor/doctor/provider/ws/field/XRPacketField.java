package com.garronor.doctor.provider.ws.field;

import java.io.Serializable;

/**
 * 表示数据包字段的基类.
 */
public class XRPacketField implements Serializable {

}

/*
 * Empty Serializable base class for the event types in this package.
 */
package com.landelin.wrapper.ws.event;

import java.io.Serializable;

public class XREvent implements Serializable {

    public XREvent() {
    }
}

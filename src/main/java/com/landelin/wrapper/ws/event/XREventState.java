/*
 * Event wrapping one XRConnectionState; unlike XREventInitState, its value can be replaced after
 * construction through setState.
 */
package com.landelin.wrapper.ws.event;

import com.landelin.wrapper.ws.XRConnectionState;

public class XREventState extends XREvent {

    private XRConnectionState state;

    public XREventState(XRConnectionState state) {
        this.state = state;
    }

    public XRConnectionState getState() {
        return state;
    }

    public void setState(XRConnectionState state) {
        this.state = state;
    }

    /**
     * The appended super.toString() is Object's default class-name-and-hash form, because XREvent
     * does not override it.
     */
    @Override
    public String toString() {
        return "XREventState{" +
            "state=" + state +
            "} " + super.toString();
    }
}

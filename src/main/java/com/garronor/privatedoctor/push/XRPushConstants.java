/*
 * Integer event codes. PushIntentBuilder sends EVENT_CLICK with the push id when it builds an
 * Intent for a push that has a positive type and a positive push id.
 */
package com.garronor.privatedoctor.push;

public class XRPushConstants {

    public interface Event {
        int EVENT_RECEIVE = 1;
        int EVENT_CLICK = 2;
        int EVENT_OPEN = 3;
    }
}

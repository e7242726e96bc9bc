/*
 * Groups broadcast action name strings as constants under a nested class.
 */
package com.landelin.hippo;

public class Constants {
    public static class BroadcastAction {
        public static final String ACTION_WEBSOCKET_CONNECTION_UPDATE = "com.landelin.hippo.ACTION_WEBSOCKET_CONNECTION_UPDATE";
    }
}

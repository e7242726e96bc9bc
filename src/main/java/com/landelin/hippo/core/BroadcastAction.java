/*
 * Declares a shared action string constant for websocket connection update broadcasts.
 */
package com.landelin.hippo.core;

/**
 * broadcast action
 */
public class BroadcastAction {

    public static final String ACTION_WEBSOCKET_CONNECTION_UPDATE = "com.landelin.hippo.ACTION_WEBSOCKET_CONNECTION_UPDATE";
}

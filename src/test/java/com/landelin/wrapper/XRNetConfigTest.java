/*
 * Checks XRNetConfig's address building and its login test on configs built with the chained put
 * methods. Each address derives from the host text, port included: the API under the api.
 * sub-domain, the WebSocket under ws. with a fixed path, and web pages under a sub-domain of their
 * own.
 */
package com.landelin.wrapper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Where the configured host sends the HTTP, WebSocket and web requests, and when a config counts
 * as logged in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class XRNetConfigTest {

    @Test
    public void theHostGivesTheApiWebSocketAndWebAddresses() {
        XRNetConfig config = new XRNetConfig().putHost("doc.example:8080").putHttps(false).putWSS(true);

        // With HTTPS off the API uses http, even though WSS is on for the socket.
        assertEquals("http://api.doc.example:8080", config.getBaseUrl());
        assertEquals("http://api.doc.example:8080/v1/x", config.getAPIUrl("/v1/x"));
        assertEquals("wss://ws.doc.example:8080/v2/doctor", config.getWSUrl());
        // A positive mode overrides the WSS switch: odd is ws, even is wss.
        assertEquals("ws://ws.doc.example:8080/v2/doctor", config.getWSUrl(1));
        assertEquals("wss://ws.doc.example:8080/v2/doctor", config.getWSUrl(2));
        assertEquals("https://api.doc.example:8080", config.putHttps(true).getBaseUrl());
        // The web address takes its own sub-domain prefix in place of api.
        assertEquals("https://yisheng.examplepartner.example/p",
                config.putHost("examplepartner.example").getWebUrl("/p"));
        // Host comparison ignores letter case but needs the whole host to match, so the api.
        // sub-domain fails.
        assertTrue(config.isHostEquals("https://EXAMPLEPARTNER.example/a"));
        assertFalse(config.isHostEquals("https://api.examplepartner.example/a"));
    }

    @Test
    public void loggedInNeedsAnIdATokenAndASessionKey() {
        // An id and a token without a session key do not count as logged in.
        XRNetConfig config = new XRNetConfig().putLoginId(0L).putToken("t");
        assertFalse(config.isLogin());
        // Once the session key is added, 0 counts as a valid id; a negative id fails, as -1 shows
        // below.
        assertTrue(config.putSessionKey("k").isLogin());
        assertFalse(config.putLoginId(-1L).isLogin());
    }
}

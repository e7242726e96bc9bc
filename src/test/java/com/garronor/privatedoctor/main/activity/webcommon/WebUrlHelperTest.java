/*
 * Checks WebUrlHelper.appendProtocolParams. The protocol and OS parameters start a query with ? or
 * join an existing one with &, they go before any #fragment, and calling it again on an already
 * tagged URL returns the URL unchanged.
 */
package com.garronor.privatedoctor.main.activity.webcommon;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/**
 * The protocol parameters go into the query once, before any fragment.
 */
public class WebUrlHelperTest {

    @Test
    public void appendsToQueryOnceAndKeepsFragment() {
        assertEquals("http://h/p?xr_protocol=4&xr_os=android", WebUrlHelper.appendProtocolParams("http://h/p"));
        assertEquals("http://h/p?a=1&xr_protocol=4&xr_os=android#top", WebUrlHelper.appendProtocolParams("http://h/p?a=1#top"));
        String once = WebUrlHelper.appendProtocolParams("http://h/p");
        assertEquals(once, WebUrlHelper.appendProtocolParams(once));
    }
}

/*
 * Exercises ValueProviderClient against a ValueProvider that setUp registers before each test;
 * tearDown closes the client. One test checks that a set replaces the value per key, that single
 * and bulk removal work, and that a missing key yields the default. The other checks that a
 * registered observer hears each change and hears nothing after unregistering.
 */
package com.landelin.doctor.value;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.database.ContentObserver;
import android.os.Handler;
import android.os.Looper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ValueProviderClientTest {

    private ValueProviderClient client;

    @Before
    public void setUp() {
        // setupContentProvider creates the provider and attaches it to ValueConfig.AUTHORITY,
        // ahead of the client being made.
        Robolectric.setupContentProvider(ValueProvider.class, ValueConfig.AUTHORITY);
        client = new ValueProviderClient(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        client.close();
    }

    @Test
    public void valuesAreReplacedPerKeyAndRemovedOneOrAll() {
        client.set("doctor", "{\"loginId\":1}");
        client.set("doctor", "{\"loginId\":2}");
        client.set("config", "{}");
        assertEquals("{\"loginId\":2}", client.get("doctor"));
        // Two keys remain because the second set on doctor replaced the first rather than adding a
        // row.
        assertEquals(2, client.all().size());

        assertEquals(1, client.remove("doctor"));
        assertNull(client.get("doctor"));
        // The two-argument get returns its default when the key is absent.
        assertEquals("none", client.get("doctor", "none"));

        // After the remove only config is left, so clear reports one row removed.
        assertEquals(1, client.clear());
        assertTrue(client.all().isEmpty());
    }

    @Test
    public void observersHearEveryChange() {
        final int[] changes = {0};
        // The observer is tied to a main-looper handler, so the count changes only when that
        // looper is idled.
        ContentObserver observer = new ContentObserver(new Handler(Looper.getMainLooper())) {
            @Override
            public void onChange(boolean selfChange) {
                changes[0]++;
            }
        };
        client.register(observer);
        client.set("signaturePublic", "\"s1\"");
        client.remove("signaturePublic");
        // Idling delivers both pending notifications: one for the set and one for the remove,
        // giving 2.
        ShadowLooper.idleMainLooper();
        assertEquals(2, changes[0]);

        client.unregister(observer);
        client.set("signaturePublic", "\"s2\"");
        ShadowLooper.idleMainLooper();
        // The count stays at 2, so the set after unregister reached no observer.
        assertEquals(2, changes[0]);
    }
}

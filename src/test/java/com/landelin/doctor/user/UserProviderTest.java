package com.landelin.doctor.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The user provider in the manifest, through the resolver: the logged-in user, then the recent one. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UserProviderTest {

    @Test
    public void theLoggedInUserStaysTheRecentOneAfterLogout() {
        UserProviderClient client = new UserProviderClient(RuntimeEnvironment.getApplication());
        User user = new User();
        user.loginId = 7;
        user.phone = "13800000070";
        user.token = "t";
        user.serverTime = 1000;
        client.login(user);
        assertEquals("13800000070", client.getLoginUser().phone);

        assertEquals(1, client.logout());
        assertNull(client.getLoginUser());
        assertEquals(7, client.getRecentlyUser().loginId);
        client.close();
    }

    /** A value set under a key reads back, and clearing it removes it. */
    @Test
    public void aKeysValueReadsBackUntilCleared() {
        UserProviderClient client = new UserProviderClient(RuntimeEnvironment.getApplication());
        client.set("host", "10.0.2.2");
        assertEquals("10.0.2.2", client.get("host"));
        assertEquals(1, client.clear("host"));
        assertNull(client.get("host"));
        client.close();
    }
}

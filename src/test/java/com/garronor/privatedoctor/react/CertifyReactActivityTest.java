package com.garronor.privatedoctor.react;

import static org.junit.Assert.assertFalse;

import android.app.Application;

import com.garronor.privatedoctor.ShadowSoLoader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The React Native form of certification (its bundle is missing, its native code can't run here) opens from its own intent. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowSoLoader.class)
public class CertifyReactActivityTest {

    @Test
    public void opensFromItsIntent() {
        Application app = RuntimeEnvironment.getApplication();
        CertifyReactActivity activity = Robolectric.buildActivity(CertifyReactActivity.class,
                CertifyReactActivity.newIntent(app)).create().start().get();
        assertFalse(activity.isFinishing());
    }
}

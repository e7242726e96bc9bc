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

/** The certification screen is React Native, whose native code can't run here: it opens as the doctor tab opens it. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowSoLoader.class)
public class CertifyReactActivityTest {

    @Test
    public void opensFromTheDoctorTab() {
        Application app = RuntimeEnvironment.getApplication();
        CertifyReactActivity activity = Robolectric.buildActivity(CertifyReactActivity.class,
                CertifyReactActivity.newIntent(app)).create().start().get();
        assertFalse(activity.isFinishing());
    }
}

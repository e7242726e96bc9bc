package com.garronor.privatedoctor.application;

import android.app.Application;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.garronor.doctor.provider.KCFProvider;
import com.garronor.privatedoctor.ShadowSoLoader;
import com.landelin.wrapper.XRWrapper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/**
 * The start of the application that the manifest names: the data layer, the network wrapper and
 * the image libraries are set up; nobody is logged in yet.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowSoLoader.class)
public class XRApplicationTest {

    @Test
    public void onCreateSetsUpTheLayers() {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof XRApplication);
        assertSame(app, XRApplication.getInstance());
        assertSame(app, KCFProvider.getContext());
        assertSame(app, XRWrapper.getContext());
        assertTrue(Fresco.hasBeenInitialized());
        assertFalse(KCFProvider.isLogin());
    }
}

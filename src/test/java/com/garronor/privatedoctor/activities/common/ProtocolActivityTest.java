package com.garronor.privatedoctor.activities.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.garronor.doctor.provider.model.view.doctor.DoctorViewModel;
import com.garronor.privatedoctor.activities.common.preview.IntensifyPicturePreviewActivity;
import com.garronor.privatedoctor.activities.web.WebCommonActivity;
import com.garronor.privatedoctor.activities.web.WebFragment;
import com.garronor.privatedoctor.main.activity.sample.ShortCommonResultFormActivity;
import com.google.gson.Gson;
import com.landelin.doctor.util.AuthUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;

/** The protocol entry (an xr://protocol link's path opens its page) and the picture preview that hands on to the intensify preview. */
@RunWith(RobolectricTestRunner.class)
public class ProtocolActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /** Opens xr://protocol{path} as the app opens a link; gives what the protocol screen starts. */
    private Intent protocol(String path) {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        Route.to(host, "xr://protocol" + path);
        Intent intent = shadowOf(host).getNextStartedActivity();
        // resolveActivity matches the intent against the manifest filters, so this fails if the
        // link reaches another screen.
        assertEquals(ProtocolActivity.class.getName(), app.getPackageManager().resolveActivity(intent, 0).activityInfo.name);
        ProtocolActivity activity = Robolectric.buildActivity(ProtocolActivity.class, intent).setup().get();
        // ProtocolActivity has already finished by the end of setup, after starting its target.
        assertTrue(activity.isFinishing());
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void aPathOpensItsPageOrTheIntroductionForm() {
        Intent daily = protocol("/daily");
        assertEquals(WebCommonActivity.class.getName(), daily.getComponent().getClassName());
        // The path /daily becomes the web screen's URL extra /page/daily.
        assertEquals("/page/daily", daily.getStringExtra(WebFragment.ExtraKey.URL.name()));

        AuthUtils.login(new Gson().fromJson("{\"loginId\":5,\"token\":\"t-5\",\"introduction\":\"心内科，擅长高血压\"}", DoctorViewModel.class));
        // Lets the work posted by the login run before the protocol screen reads the doctor.
        ShadowLooper.idleMainLooper();
        Intent form = protocol("/introduction");
        assertEquals(ShortCommonResultFormActivity.class.getName(), form.getComponent().getClassName());
        assertEquals("心内科，擅长高血压", form.getStringExtra(ShortCommonResultFormActivity.IntentKey.INIT_VALUE.name()));
        // The form gets the current introduction as its initial value and a length limit of 300.
        assertEquals(300, form.getIntExtra(ShortCommonResultFormActivity.IntentKey.VALIDATE_LENGTH_LIMIT.name(), 0));
    }

    @Test
    public void thePicturePreviewHandsTheUrlsOnAndCloses() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // Asks for position 1, the second of the two URLs.
        PicturePreviewActivity.startWithUrls(host, 1, new ArrayList<>(Arrays.asList("http://img.example/a.jpg", "http://img.example/b.jpg")));
        Intent intent = shadowOf(host).getNextStartedActivity();

        PicturePreviewActivity activity = Robolectric.buildActivity(PicturePreviewActivity.class, intent).setup().get();
        // The preview finishes during setup after starting the intensify preview, passing both
        // URLs as PREVIEWABLES and 1 as POSITION.
        assertTrue(activity.isFinishing());
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(IntensifyPicturePreviewActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(2, next.getParcelableArrayListExtra("PREVIEWABLES").size());
        assertEquals(1, next.getIntExtra("POSITION", -1));
    }
}

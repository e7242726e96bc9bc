/*
 * Seeds two hospitals through the config service, types a keyword into the search screen and
 * checks that only the matching hospital is listed, and that tapping it finishes the screen with
 * its name as the result.
 */
package com.garronor.privatedoctor.activities.common.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.widget.EditText;
import android.widget.ListView;

import com.garronor.doctor.provider.dal.pojo.response.LoginResponse;
import com.garronor.privatedoctor.R;
import com.garronor.privatedoctor.activities.chats.ChatTests;
import com.landelin.hippo.ui.controls.select.ChooseViewer;
import com.landelin.wrapper.XRWrapper;
import com.landelin.wrapper.http.work.service.ConfigService;

import localbackend.LocalBackend;
import localbackend.TestBackend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

/** The hospital search as the hospital chooser opens it: the hospitals named like the keyword; the one tapped goes back. */
@RunWith(RobolectricTestRunner.class)
public class HospitalSearchActivityTest {

    @Test
    public void findsHospitalsByNameAndReturnsTheOneTapped() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        LocalBackend backend = TestBackend.start();
        try {
            TestBackend.login(app, "13800000094", "secret1");
            ConfigService config = XRWrapper.createService(ConfigService.class);
            config.addHospital("上海市第一人民医院").execute();
            config.addHospital("北京协和医院").execute();

            HospitalSearchActivity activity = Robolectric.setupActivity(HospitalSearchActivity.class);
            ((EditText) activity.findViewById(R.id.et_hospital_keyword)).setText("上海");
            final ListView list = (ListView) activity.findViewById(R.id.lv_hospitals);
            // Typing alone starts the search; the wait ends on the first results.
            ChatTests.await(new Callable<Boolean>() {
                public Boolean call() {
                    return list.getCount() > 0;
                }
            });
            // Exactly one row shows the hospital whose name lacks the keyword was filtered out.
            assertEquals(1, list.getCount());
            // Only the position matters to this call here; the view is null and the id 0.
            list.performItemClick(null, 0, 0);
            assertTrue(activity.isFinishing());
            // The name comes back under the chooser's SELECTED key.
            assertEquals("上海市第一人民医院", shadowOf(activity).getResultIntent().getStringExtra(ChooseViewer.SELECTED));
        } finally {
            backend.stop();
        }
    }
}

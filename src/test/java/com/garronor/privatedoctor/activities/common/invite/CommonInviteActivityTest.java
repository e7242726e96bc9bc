package com.garronor.privatedoctor.activities.common.invite;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.GridView;

import com.garronor.doctor.provider.dal.pojo.response.LoginResponse;
import com.garronor.doctor.provider.model.DataShare;
import com.garronor.privatedoctor.R;
import com.garronor.privatedoctor.activities.common.share.DispatchShareActivity;

import localbackend.LocalBackend;
import localbackend.TestBackend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The invitation page as the friend list opens it: seven cells to fill, and the doctor's own invite link to share. */
@RunWith(RobolectricTestRunner.class)
public class CommonInviteActivityTest {

    @Test
    public void sharesTheDoctorsInviteLink() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        LocalBackend backend = TestBackend.start();
        try {
            LoginResponse login = TestBackend.login(app, "13800000033", "secret1");
            CommonInviteActivity activity = Robolectric.buildActivity(CommonInviteActivity.class,
                    new Intent(app, CommonInviteActivity.class)).setup().get();
            assertEquals(7, ((GridView) activity.findViewById(R.id.common_invite_friends_gv)).getAdapter().getCount());

            activity.findViewById(R.id.common_invite_btn).performClick();
            Intent share = shadowOf(activity).getNextStartedActivity();
            assertEquals(DispatchShareActivity.class.getName(), share.getComponent().getClassName());
            DataShare data = (DataShare) share.getSerializableExtra("datashare");
            assertEquals("http://share.example/recommend?doctorId=" + login.getDoctor().getLoginId(), data.getLink());
        } finally {
            backend.stop();
        }
    }
}

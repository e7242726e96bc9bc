/*
 * Opens the invitation screen against a local backend in two scenarios. The first taps the invite
 * button and inspects the share intent it starts, whose article link is built from the doctor's
 * login id. The second registers a second doctor through the registration service with the first
 * doctor's serial as inviter. It then opens the screen and waits for that doctor to appear first
 * in the grid, marked unverified, while the invited count stays at zero.
 */
package com.garronor.privatedoctor.activities.common.invite;

import static com.garronor.privatedoctor.activities.chats.ChatTests.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.GridView;
import android.widget.TextView;

import com.garronor.doctor.provider.dal.pojo.response.LoginResponse;
import com.garronor.doctor.provider.model.DataShare;
import com.garronor.privatedoctor.R;
import com.garronor.doctor.provider.model.network.http.response.event.lottery.InvitedFriend;
import com.garronor.doctor.provider.model.proxy.ProxyObject;
import com.garronor.privatedoctor.activities.common.share.DispatchShareActivity;
import com.landelin.wrapper.http.work.service.RegisterService;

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
            // Seven cells are present for a fresh doctor with no invitees yet.
            assertEquals(7, ((GridView) activity.findViewById(R.id.common_invite_friends_gv)).getAdapter().getCount());

            activity.findViewById(R.id.common_invite_btn).performClick();
            // The share goes to the dispatch screen, with the article as a serializable extra
            // under the key datashare.
            Intent share = shadowOf(activity).getNextStartedActivity();
            assertEquals(DispatchShareActivity.class.getName(), share.getComponent().getClassName());
            DataShare data = (DataShare) share.getSerializableExtra("datashare");
            // The expected link ends with the doctor's login id, so a different id source would
            // break this match.
            assertEquals("http://share.example/recommend?doctorId=" + login.getDoctor().getLoginId(), data.getLink());
        } finally {
            backend.stop();
        }
    }

    @Test
    public void showsTheDoctorsWhoSignedUpWithTheInvitation() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        TestBackend.start();
        LoginResponse login = TestBackend.login(app, "13800000282", "secret1");
        // Another doctor signs up with the doctor's serial as invitor (as the shared invite link's page does).
        RegisterService register = TestBackend.retrofit().create(RegisterService.class);
        // A registration code is requested first so the SMS code read back below exists for that
        // phone.
        register.getRegisterCode("13800000283", null, null).execute();
        // The fourth argument is the inviter's serial, not the login id used for the share link;
        // the remaining optional fields are passed as null.
        register.register("13800000283", "secret2", TestBackend.sms("13800000283"), login.getDoctor().getSerial(), null, null, null, null, null, null, null, null).execute();

        CommonInviteActivity activity = Robolectric.buildActivity(CommonInviteActivity.class, new Intent(app, CommonInviteActivity.class)).setup().get();
        GridView grid = (GridView) activity.findViewById(R.id.common_invite_friends_gv);
        // Grid items are proxy objects wrapping the invited friend; the wait holds until the new
        // doctor is the first entry.
        await(() -> "13800000283".equals(((InvitedFriend) ((ProxyObject<?>) grid.getAdapter().getItem(0)).getObj()).getPhone()));
        // A fresh cell is built with no convert view, so its status text is read as the adapter
        // renders it.
        TextView state = (TextView) grid.getAdapter().getView(0, null, grid).findViewById(R.id.lottery_invited_friends_gv_item_invite_tv);
        assertEquals("未认证", state.getText().toString());
        // The count label stays at 0 although one doctor is listed, so this unverified signup is
        // not counted.
        assertEquals("0", ((TextView) activity.findViewById(R.id.common_invited_friends_counts_tv)).getText().toString());
    }
}

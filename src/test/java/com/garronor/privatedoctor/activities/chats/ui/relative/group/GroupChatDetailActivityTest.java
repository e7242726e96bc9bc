/*
 * Exercises the group chat detail screen, its member grid, the participant parsers and the
 * invitation screen against TestBackend. Most tests follow one order: start the backend, log in,
 * connect so channel packets reach the local DAOs, create a group with ChatTests.post, then open
 * the activity and drive its views. Whether connect comes before or after the group is stored
 * decides whether the group and its members reach the screen over the channel or from the local
 * table. Results that arrive asynchronously are polled with ChatTests.await, and started intents
 * are read from the Robolectric shadow's queue in the order they were started.
 */
package com.garronor.privatedoctor.activities.chats.ui.relative.group;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.garronor.doctor.provider.dal.DaoAlias;
import com.garronor.doctor.provider.dal.DatabaseHelper;
import com.garronor.doctor.provider.dal.dao.GroupChatDao;
import com.garronor.doctor.provider.dal.dao.GroupParticipantDao;
import com.garronor.doctor.provider.dal.pojo.GroupChat;
import com.garronor.doctor.provider.dal.pojo.GroupParticipant;
import com.garronor.doctor.provider.dal.pojo.response.LoginResponse;
import com.garronor.privatedoctor.R;
import com.garronor.doctor.provider.model.DataShare;
import com.garronor.doctor.provider.service.aidl.Packet;
import com.garronor.doctor.provider.service.ws.client.Request;
import com.garronor.doctor.provider.service.ws.client.parser.GroupParticipantParser;
import com.garronor.privatedoctor.activities.chats.ChatTests;
import com.garronor.privatedoctor.activities.common.selection.MultiFriendAvatarChooseActivity;
import com.garronor.privatedoctor.main.activity.sample.ShortCommonResultFormActivity;
import com.landelin.wrapper.ws.XROperation;
import com.landelin.wrapper.ws.XRPacket;
import com.landelin.wrapper.ws.XRStanza;
import com.landelin.wrapper.ws.parser.XRGroupParticipantParser;

import localbackend.TestBackend;

import okhttp3.FormBody;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class GroupChatDetailActivityTest {

    @Test
    public void detailsRenameTheGroupSwitchItsPushAndQuitIt() throws Exception {
        TestBackend.start();
        Application app = RuntimeEnvironment.getApplication();
        // The login response carries the doctor's id and whatever ChatTests.post needs to call the
        // server as this doctor.
        final LoginResponse login = TestBackend.login(app, "13800000076", "secret");
        // Connecting before the group is made lets the group packet arrive over the channel and be
        // stored, which the await below waits for.
        TestBackend.connect(app);
        // The group as the invitation screen has the stand-in make it; its packet stores it here.
        String made = ChatTests.post(login, "groupchat/new", new FormBody.Builder().add("doctorId", "77").add("stanzaGuid", "g").build());
        // Pulls the id from the JSON reply. For example, {"code":0,"data":{"id":42,...}} becomes
        // "42". A reply without that shape is left whole, and parseLong then throws
        // NumberFormatException.
        final long id = Long.parseLong(made.replaceAll(".*\"data\":\\{\"id\":(\\d+).*", "$1"));
        // The screen is opened only after the group is in the local table, so it starts with a
        // stored group.
        ChatTests.await(() -> ((GroupChatDao) DatabaseHelper.getXDao(DaoAlias.GROUP_CHAT)).queryForId(id) != null);

        final Activity activity = Robolectric.buildActivity(GroupChatDetailActivity.class, GroupChatDetailActivity.newIntent(app, id, false)).setup().get();
        // Reads the private field mPresenter by name, so renaming that field breaks this test at
        // run time rather than at compile time.
        final GroupChatDetailPresenter presenter = ReflectionHelpers.getField(activity, "mPresenter");
        final CheckBox push = (CheckBox) activity.findViewById(R.id.chk_push_enable);
        // The push box turns checked only once the group has loaded, so waiting on it also waits
        // for the load.
        ChatTests.await(() -> push.isChecked());
        activity.findViewById(R.id.layout_name).performClick();
        // The name row opens ShortCommonResultFormActivity. Its reply is fed back through
        // receiveResult under the RESULT_FORM_CONTENT key.
        Intent form = shadowOf(activity).getNextStartedActivity();
        assertEquals(ShortCommonResultFormActivity.class.getName(), form.getComponent().getClassName());
        shadowOf(activity).receiveResult(form, Activity.RESULT_OK,
                new Intent().putExtra(ShortCommonResultFormActivity.IntentKey.RESULT_FORM_CONTENT.name(), "周三查房群"));
        // The changed group comes back over the channel; the chat takes its new name from the result.
        ChatTests.await(() -> "周三查房群".equals(GroupChatDetailActivity.getGroupName(shadowOf(activity).getResultIntent())));

        // One tap must clear both the checkbox and the presenter's group flag; the await requires
        // both.
        activity.findViewById(R.id.ll_push_enable).performClick();
        ChatTests.await(() -> !push.isChecked() && !presenter.getGroupChat().isPushEnabled());

        // Inviting shares the group's invitation page.
        activity.findViewById(R.id.layout_invite_friend).performClick();
        // Drains every started intent until one carries a DataShare whose link ends with
        // /page/groupchat/{id}/invite. Intents passed over are consumed, so later queue reads
        // start after the share.
        ChatTests.await(() -> {
            for (Intent share; (share = shadowOf(activity).getNextStartedActivity()) != null; ) {
                if (share.hasExtra("datashare") && ((DataShare) share.getSerializableExtra("datashare")).getLink().endsWith("/page/groupchat/" + id + "/invite")) {
                    return true;
                }
            }
            return false;
        });

        // Quitting first asks in an AlertDialog. Only the positive button goes on to leave the
        // group.
        activity.findViewById(R.id.btn_quit).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Out of the group, the screen closes and tells the chat so.
        ChatTests.await(() -> activity.isFinishing());
        // The result intent is expected to mark the quit, and the server then answers 404 for the
        // group's info.
        assertTrue(GroupChatDetailActivity.isQuit(shadowOf(activity).getResultIntent()));
        assertTrue(ChatTests.post(login, "groupchat/" + id + "/info", new FormBody.Builder().build()).contains("\"code\":404"));
    }

    @Test
    public void detailsListTheMembersTheChannelNamesAndAddOneFromTheGrid() throws Exception {
        TestBackend.start();
        Application app = RuntimeEnvironment.getApplication();
        final LoginResponse login = TestBackend.login(app, "13800000811", "secret");
        // Sets the logged-in doctor's own name before the group exists, so his grid tile can show
        // it.
        ChatTests.post(login, "account/info", new FormBody.Builder().add("name", "张医生").build());
        long other = ChatTests.doctor("13800000812", "李医生").getDoctor().getLoginId();
        final long third = ChatTests.doctor("13800000813", "王医生").getDoctor().getLoginId();
        String made = ChatTests.post(login, "groupchat/new", new FormBody.Builder().add("doctorId", String.valueOf(other)).build());
        final long id = Long.parseLong(made.replaceAll(".*\"data\":\\{\"id\":(\\d+).*", "$1"));
        // The group is stored locally with its creator before connecting. Its members then come
        // only over the channel, as the comment below says.
        GroupChat group = new GroupChat();
        group.setId(id);
        group.setCreatorId(login.getDoctor().getLoginId());
        ((GroupChatDao) DatabaseHelper.getXDao(DaoAlias.GROUP_CHAT)).createOrUpdate(group);
        TestBackend.connect(app);

        // Neither member is held here: both come over the channel and are kept as participants.
        Activity activity = Robolectric.buildActivity(GroupChatDetailActivity.class, GroupChatDetailActivity.newIntent(app, id, false)).setup().get();
        final GridView members = (GridView) activity.findViewById(R.id.gv_group_participant);
        ChatTests.await(new Callable<Boolean>() {
            public Boolean call() {
                // More than 2 rows means at least one member beyond the two tiles, or both
                // members, has arrived.
                return members.getAdapter().getCount() > 2;
            }
        });
        // Position 0 is expected to hold the logged-in creator and position 1 the other doctor, in
        // that order.
        assertEquals("张医生", ((TextView) members.getAdapter().getView(0, null, members).findViewById(R.id.tv_name)).getText().toString());
        assertEquals("李医生", ((TextView) members.getAdapter().getView(1, null, members).findViewById(R.id.tv_name)).getText().toString());

        // The grid's add tile opens the doctor picker; the one chosen joins at the stand-in, and its channel names him here.
        members.performItemClick(null, 2, GroupChatDetailGridViewAdapter.IMAGE_ID_ADD);
        // The add tile at position 2 opens MultiFriendAvatarChooseActivity. The chosen ids come
        // back as a list of longs under "value_selected".
        Intent pick = shadowOf(activity).getNextStartedActivity();
        assertEquals(MultiFriendAvatarChooseActivity.class.getName(), pick.getComponent().getClassName());
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("value_selected", new ArrayList<>(Arrays.asList(third))));
        ChatTests.await(new Callable<Boolean>() {
            public Boolean call() {
                // Scans every row, since the new member's position in the grid is not fixed.
                for (int i = 0; i < members.getAdapter().getCount(); i++) {
                    if ("王医生".equals(((TextView) members.getAdapter().getView(i, null, members).findViewById(R.id.tv_name)).getText().toString())) {
                        return true;
                    }
                }
                return false;
            }
        });
        // The third doctor must be the last entry of the server's participants list, hence "," +
        // id + "]".
        assertTrue(ChatTests.post(login, "groupchat/" + id + "/info", new FormBody.Builder().build()).contains("," + third + "]"));
    }

    @Test
    public void theCreatorRemovesAMemberFromTheGrid() throws Exception {
        TestBackend.start();
        Application app = RuntimeEnvironment.getApplication();
        final LoginResponse login = TestBackend.login(app, "13800000814", "secret");
        long other = ChatTests.doctor("13800000817", "李医生").getDoctor().getLoginId();
        TestBackend.connect(app);
        final long id = Long.parseLong(ChatTests.post(login, "groupchat/new", new FormBody.Builder().add("doctorId", String.valueOf(other)).build())
                .replaceAll(".*\"data\":\\{\"id\":(\\d+).*", "$1"));
        ChatTests.await(() -> ((GroupChatDao) DatabaseHelper.getXDao(DaoAlias.GROUP_CHAT)).queryForId(id) != null);

        Activity activity = Robolectric.buildActivity(GroupChatDetailActivity.class, GroupChatDetailActivity.newIntent(app, id, false)).setup().get();
        final GridView members = (GridView) activity.findViewById(R.id.gv_group_participant);
        // Him, the doctor, then the add and remove tiles.
        ChatTests.await(() -> members.getAdapter().getCount() == 4);
        // Clicking the remove tile at position 3 comes first, so that the click on position 1 (id
        // other) is taken as a removal and raises the confirm dialog.
        members.performItemClick(null, 3, GroupChatDetailGridViewAdapter.IMAGE_ID_REMOVE);
        members.performItemClick(null, 1, other);
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_confirm_right_btn).performClick();
        // He leaves the group at the stand-in, and its channel takes him off the grid.
        ChatTests.await(() -> members.getAdapter().getCount() == 3);
        // Afterwards the server lists only the creator, and the grid drops to 3: one member plus
        // the two tiles.
        assertTrue(ChatTests.post(login, "groupchat/" + id + "/info", new FormBody.Builder().build()).contains("\"participants\":[" + login.getDoctor().getLoginId() + "]"));
    }

    /** A member's update, or his add sent again, leaves the group's count as it was. */
    @Test
    public void aMemberSentAgainIsNotCountedAgain() throws Exception {
        // No connect here: both parsers are called directly on the same participant row.
        TestBackend.start();
        TestBackend.login(RuntimeEnvironment.getApplication(), "13800000826", "secret");
        // The group starts with a member count of 1, and its one member is already stored.
        GroupChatDao groups = DatabaseHelper.getXDao(DaoAlias.GROUP_CHAT);
        GroupChat group = new GroupChat();
        group.setId(603L);
        group.setMemberCount(1);
        groups.createOrUpdate(group);
        GroupParticipant member = new GroupParticipant();
        member.setGroupChatId(603L);
        member.setParticipantId(77L);
        ((GroupParticipantDao) DatabaseHelper.getXDao(DaoAlias.GROUP_PARTICIPANT)).create(member);

        // An UPDATE packet through GroupParticipantParser, then a CREATE for the same member
        // through XRGroupParticipantParser. Neither is expected to change the count of 1.
        Packet update = new Packet();
        update.setOperation(Request.Operation.UPDATE);
        update.setData(member);
        new GroupParticipantParser().onPreStorePacket(update);
        new XRGroupParticipantParser().parse(new XRPacket().setStanza(XRStanza.GROUP_PARTICIPANT).setOperation(XROperation.CREATE).setData(member));
        assertEquals(1, (int) groups.queryForId(603L).getMemberCount());
    }

    /** A 99-member group gains its 100th on the server while the details are open: the invite row then stops at the limit. */
    @Test
    public void inviteStopsOnceAMemberAddedElsewhereFillsTheGroup() throws Exception {
        TestBackend.start();
        Application app = RuntimeEnvironment.getApplication();
        final LoginResponse login = TestBackend.login(app, "13800000829", "secret");
        TestBackend.connect(app);
        FormBody.Builder others = new FormBody.Builder();
        // Adds doctors 2001 to 2098, which is 98 ids. With the creator that makes 99 participants.
        for (long doctor = 2001; doctor <= 2098; doctor++) {
            others.add("doctorId", String.valueOf(doctor));
        }
        final long id = Long.parseLong(ChatTests.post(login, "groupchat/new", others.build()).replaceAll(".*\"data\":\\{\"id\":(\\d+).*", "$1"));
        // countOf covers the whole participant table, so this relies on the table holding only
        // this group's rows.
        ChatTests.await(() -> DatabaseHelper.getXDao(DaoAlias.GROUP_PARTICIPANT).countOf() == 99);

        final Activity activity = Robolectric.buildActivity(GroupChatDetailActivity.class, GroupChatDetailActivity.newIntent(app, id, false)).setup().get();
        final GridView members = (GridView) activity.findViewById(R.id.gv_group_participant);
        // The members, then the add and remove tiles.
        ChatTests.await(() -> members.getAdapter().getCount() == 101);
        // The 100th member is added on the server, and the grid grows to 102: 100 members plus the
        // two tiles.
        ChatTests.post(login, "groupchat/" + id + "/add", new FormBody.Builder().add("doctorId", "2099").build());
        ChatTests.await(() -> members.getAdapter().getCount() == 102);
        // Empties the queue of started intents, so the assertNull below sees only what the invite
        // click starts.
        while (shadowOf(activity).getNextStartedActivity() != null) {
            // none is to start from here on
        }

        activity.findViewById(R.id.layout_invite_friend).performClick();
        // The toast != null check makes a missing toast fail the assertion instead of throwing.
        // The toast text only has to begin with member_count_reach_max.
        Toast toast = ShadowToast.getLatestToast();
        assertTrue(toast != null && ((TextView) toast.getView().findViewById(R.id.large_toast_tv)).getText().toString()
                .startsWith(app.getString(R.string.member_count_reach_max)));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void invitationMakesAGroupOfTheChosenDoctorsAndOpensIt() throws Exception {
        TestBackend.start();
        Application app = RuntimeEnvironment.getApplication();
        final LoginResponse login = TestBackend.login(app, "13800000077", "secret");
        TestBackend.connect(app);
        // The friends tab starts it with no extras; it opens the doctor picker at once.
        final GroupChatInvitationActivity activity = Robolectric.buildActivity(GroupChatInvitationActivity.class).setup().get();
        // The invitation screen starts the picker during setup, so the intent is already queued.
        Intent pick = shadowOf(activity).getNextStartedActivity();
        assertEquals(MultiFriendAvatarChooseActivity.class.getName(), pick.getComponent().getClassName());
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK,
                new Intent().putExtra(MultiFriendAvatarChooseActivity.VALUE_SELECTED, new ArrayList<>(Arrays.asList(77L, 78L))));
        // The stand-in makes the group under the screen's guid and its channel brings it: kept here, and its chat opens.
        ChatTests.await(new Callable<Boolean>() {
            public Boolean call() {
                return activity.isFinishing();
            }
        });
        // Once the screen finishes, the next started intent is the chat. Its data URI has host
        // chat.groupChat and the new id in the groupId query parameter.
        Intent chat = shadowOf(activity).getNextStartedActivity();
        final long id = Long.parseLong(chat.getData().getQueryParameter("groupId"));
        assertEquals("chat.groupChat", chat.getData().getHost());
        assertTrue(((GroupChatDao) DatabaseHelper.getXDao(DaoAlias.GROUP_CHAT)).queryForId(id) != null);
        String held = ChatTests.post(login, "groupchat/" + id + "/info", new FormBody.Builder().build());
        // The server record must contain the screen's mStanzaGuid, with participants in the order
        // creator, 77, 78.
        assertTrue(held, held.contains(activity.mStanzaGuid) && held.contains("\"participants\":[" + login.getDoctor().getLoginId() + ",77,78]"));
    }
}

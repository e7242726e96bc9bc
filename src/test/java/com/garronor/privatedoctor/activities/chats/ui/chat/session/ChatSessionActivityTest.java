package com.garronor.privatedoctor.activities.chats.ui.chat.session;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.garronor.doctor.provider.dal.DaoAlias;
import com.garronor.doctor.provider.dal.DatabaseHelper;
import com.garronor.doctor.provider.dal.dao.GroupChatDao;
import com.garronor.doctor.provider.dal.dao.GroupParticipantDao;
import com.garronor.doctor.provider.dal.dao.PatientDao;
import com.garronor.doctor.provider.dal.pojo.Patient;
import com.garronor.doctor.provider.dal.pojo.response.LoginResponse;
import com.garronor.doctor.provider.dal.pojo.GroupChat;
import com.garronor.doctor.provider.dal.pojo.GroupParticipant;
import com.garronor.doctor.provider.model.ChatMessage;
import com.garronor.privatedoctor.R;
import com.garronor.privatedoctor.activities.chats.ChatTests;
import com.garronor.privatedoctor.activities.chats.core.InputMoreItems;
import com.garronor.privatedoctor.activities.chats.core.MessageSendServer;
import com.garronor.privatedoctor.activities.chats.ui.relative.group.GroupChatDetailActivity;
import com.garronor.privatedoctor.activities.chats.ui.relative.multi.MultiMessageActivity;
import com.garronor.privatedoctor.activities.doctor.add.serial.ViewDoctorInfoActivity;
import com.garronor.privatedoctor.activities.doctor.detail.DoctorFriendInfoActivity;
import com.garronor.privatedoctor.activities.doctor.fragment.allfriend.groupchat.DoctorFriendGroupChatActivity;
import com.garronor.privatedoctor.customview.toolbar.ChatToolbar;

import localbackend.TestBackend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.util.ReflectionHelpers;

import okhttp3.FormBody;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class ChatSessionActivityTest {

    @Test
    public void groupChatShowsTheGroupTakesTheLinksDraftSendsAndOpensItsDetails() throws Exception {
        TestBackend.start();
        Application app = RuntimeEnvironment.getApplication();
        long me = TestBackend.login(app, "13800000072", "secret").getDoctor().getLoginId();
        GroupChat group = new GroupChat();
        // The group and its members are written only to the local tables, so the title and member
        // count here come from local data.
        group.setId(501L);
        group.setName("心内科讨论组");
        group.setCreatorId(me);
        ((GroupChatDao) DatabaseHelper.getXDao(DaoAlias.GROUP_CHAT)).createOrUpdate(group);
        // Two members, the doctor himself and id 77, which gives the (2) expected in the title.
        for (long id : new long[]{me, 77L}) {
            GroupParticipant member = new GroupParticipant();
            member.setGroupChatId(501L);
            member.setParticipantId(id);
            member.setName("医生" + id);
            ((GroupParticipantDao) DatabaseHelper.getXDao(DaoAlias.GROUP_PARTICIPANT)).create(member);
        }

        // ChatRoute.toGroupChat(context, 501, "明天查房") routes this address.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("xr://chat.groupChat?groupId=501&message=" + Uri.encode("明天查房")));
        // Checks through the package manager that the link resolves to ChatSessionActivity before
        // the test builds that activity directly.
        assertEquals(ChatSessionActivity.class.getName(), app.getPackageManager().resolveActivity(intent, 0).activityInfo.name);
        final ChatSessionActivity activity = Robolectric.buildActivity(ChatSessionActivity.class, intent).setup().get();
        final ChatToolbar toolbar = (ChatToolbar) activity.findViewById(R.id.chat_toolbar);
        // The title is the group name followed by the member count in parentheses. The test waits
        // for it because it is set after setup returns.
        ChatTests.await(new Callable<Boolean>() {
            public Boolean call() {
                return "心内科讨论组(2)".equals(String.valueOf(toolbar.getTitle()));
            }
        });
        EditText input = (EditText) activity.findViewById(R.id.et_input);
        // The link's message parameter ends up in the input as a draft.
        assertEquals("明天查房", input.getText().toString());

        // Tapping send only starts MessageSendService; ChatTests.send runs it and returns the
        // result it broadcasts.
        activity.findViewById(R.id.btn_send).performClick();
        MessageSendServer.Result result = ChatTests.send(app);
        // The result's message is used as the assertion text, so a failed send shows its reason.
        assertTrue(result.getMessage(), result.isSuccess());
        assertEquals("明天查房", result.getChatMessage().getContent());
        // The sent message's target is the group id.
        assertEquals(501L, (long) result.getChatMessage().getTo());
        // A positive deliverId shows that the backend accepted and numbered the message.
        assertTrue(result.getChatMessage().getDeliverId() > 0);

        // The groups menu action must start the group's detail screen, with the id in the
        // groupChatId extra.
        toolbar.getMenu().performIdentifierAction(R.id.menu_groups, 0);
        Intent details = shadowOf(activity).getNextStartedActivity();
        assertEquals(GroupChatDetailActivity.class.getName(), details.getComponent().getClassName());
        assertEquals(501L, details.getLongExtra("groupChatId", 0));
    }

    @Test
    public void groupChatLoadsItsHistoryAndNamesTheDoctorItDoesNotKnow() throws Exception {
        TestBackend.start();
        Application app = RuntimeEnvironment.getApplication();
        LoginResponse login = TestBackend.login(app, "13800000815", "secret");
        // The other doctor is created outside the app. The hospital added next makes his display
        // name the name and the hospital joined by a hyphen, as asserted below.
        LoginResponse other = ChatTests.doctor("13800000816", "李医生");
        ChatTests.post(other, "account/info", new FormBody.Builder().add("hospital", "协和医院").build());
        String made = ChatTests.post(login, "groupchat/new", new FormBody.Builder().add("doctorId", String.valueOf(other.getDoctor().getLoginId())).build());
        // Takes the id inside "data":{...}; if the answer lacks it, parseLong throws on the
        // unchanged text.
        long id = Long.parseLong(made.replaceAll(".*\"data\":\\{\"id\":(\\d+).*", "$1"));
        GroupChat group = new GroupChat();
        group.setId(id);
        group.setName("会诊群");
        // This doctor is recorded as creator locally. The other doctor's message exists only at
        // the backend.
        group.setCreatorId(login.getDoctor().getLoginId());
        ((GroupChatDao) DatabaseHelper.getXDao(DaoAlias.GROUP_CHAT)).createOrUpdate(group);
        // The other doctor writes to the group from his own app; nothing of it is held here.
        ChatTests.post(other, "groupchat/" + id + "/chat", new FormBody.Builder().add("typ", "0").add("guid", "g816").add("content", "请看这份病历").build());
        // Connects only after the backend holds the message, so the chat has to bring it in by
        // loading history.
        TestBackend.connect(app);

        ChatSessionActivity activity = Robolectric.buildActivity(ChatSessionActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("xr://chat.groupChat?groupId=" + id))).setup().get();
        // The same list object is read on every poll, so it has to be the live list the fragment
        // fills. If no GroupSessionFragment is attached, it is null and the loop throws.
        final List<ChatMessage<?>> shown = groupMessages(activity);
        ChatTests.await(new Callable<Boolean>() {
            public Boolean call() {
                for (ChatMessage<?> message : shown) {
                    if ("请看这份病历".equals(message.getContent())) {
                        // Finding the message decides the wait by its display name; a wrong name
                        // returns false and keeps polling until timeout.
                        return "李医生-协和医院".equals(message.getDisplayName());
                    }
                }
                return false;
            }
        });
    }

    /** A doctor put in a group as it is made, with a third, reads its full count and the maker's name on his message. */
    @Test
    public void aNewGroupReadsItsMembersAndTheMakersName() throws Exception {
        TestBackend.start();
        Application app = RuntimeEnvironment.getApplication();
        long me = TestBackend.login(app, "13800000840", "secret").getDoctor().getLoginId();
        // Connects before the group is made, so its creation reaches this doctor over the channel.
        TestBackend.connect(app);
        LoginResponse maker = ChatTests.doctor("13800000841", "张医生");
        ChatTests.post(maker, "account/info", new FormBody.Builder().add("hospital", "协和医院").build());
        long third = ChatTests.doctor("13800000842", "王医生").getDoctor().getLoginId();
        // Two doctorId fields, this doctor and the third; with the maker that makes 3 members.
        String made = ChatTests.post(maker, "groupchat/new", new FormBody.Builder().add("doctorId", String.valueOf(me))
                .add("doctorId", String.valueOf(third)).add("name", "心脑血管协作组").add("stanzaGuid", "g840").build());
        final long id = Long.parseLong(made.replaceAll(".*\"data\":\\{\"id\":(\\d+).*", "$1"));
        // Waits until all 3 participant rows are stored locally before the maker posts, so the
        // message arrives for a group already known here.
        ChatTests.await(() -> DatabaseHelper.getXDao(DaoAlias.GROUP_PARTICIPANT).countOf() == 3);
        ChatTests.post(maker, "groupchat/" + id + "/chat", new FormBody.Builder().add("typ", "0").add("guid", "g841").add("content", "明天会诊").build());

        ChatSessionActivity activity = Robolectric.buildActivity(ChatSessionActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("xr://chat.groupChat?groupId=" + id))).setup().get();
        final ChatToolbar toolbar = (ChatToolbar) activity.findViewById(R.id.chat_toolbar);
        final List<ChatMessage<?>> messages = groupMessages(activity);
        // Passes once the title shows the count of 3 and the message carries the maker's name and
        // hospital.
        ChatTests.await(() -> "心脑血管协作组(3)".equals(String.valueOf(toolbar.getTitle())) && messages.stream()
                .anyMatch(message -> "明天会诊".equals(message.getContent()) && "张医生-协和医院".equals(message.getDisplayName())));
    }

    @Test
    public void aDoctorAddedToAGroupListsItCountsItsMembersAndReadsIt() throws Exception {
        TestBackend.start();
        Application app = RuntimeEnvironment.getApplication();
        long me = TestBackend.login(app, "13800000980", "secret").getDoctor().getLoginId();
        TestBackend.connect(app);
        LoginResponse maker = ChatTests.doctor("13800000981", "张医生");
        long third = ChatTests.doctor("13800000982", "王医生").getDoctor().getLoginId();
        // The group is made with only the third doctor, so this doctor is not a member yet.
        final long id = Long.parseLong(ChatTests.post(maker, "groupchat/new", new FormBody.Builder().add("doctorId", String.valueOf(third))
                .add("name", "疼痛会诊组").build()).replaceAll(".*\"data\":\\{\"id\":(\\d+).*", "$1"));
        // The maker adds this doctor from the group's details grid; his channel brings him the group.
        ChatTests.post(maker, "groupchat/" + id + "/add", new FormBody.Builder().add("doctorId", String.valueOf(me)).build());
        // The group reaches the local table only once the add is pushed over the channel.
        ChatTests.await(() -> ((GroupChatDao) DatabaseHelper.getXDao(DaoAlias.GROUP_CHAT)).queryForId(id) != null);
        ChatTests.post(maker, "groupchat/" + id + "/chat", new FormBody.Builder().add("typ", "0").add("guid", "g980").add("content", "下午会诊").build());

        Activity groups = Robolectric.buildActivity(DoctorFriendGroupChatActivity.class, new Intent(app, DoctorFriendGroupChatActivity.class)).setup().get();
        final ListView list = (ListView) groups.findViewById(R.id.lv_doctor_group_chat);
        // This doctor's group list must show exactly the one group.
        ChatTests.await(() -> list.getAdapter().getCount() == 1);
        // Builds the first row's view and taps its item layout. The intent that tap starts is then
        // used to build the session activity.
        list.getAdapter().getView(0, null, list).findViewById(R.id.doctor_friend_group_chat_list_item_layout_id).performClick();
        ChatSessionActivity activity = Robolectric.buildActivity(ChatSessionActivity.class, shadowOf(groups).getNextStartedActivity()).setup().get();
        final ChatToolbar toolbar = (ChatToolbar) activity.findViewById(R.id.chat_toolbar);
        final List<ChatMessage<?>> messages = groupMessages(activity);
        // The count of 3 is the maker, the third doctor and this doctor.
        ChatTests.await(() -> "疼痛会诊组(3)".equals(String.valueOf(toolbar.getTitle())) && messages.stream().anyMatch(message -> "下午会诊".equals(message.getContent())));
    }

    @Test
    public void groupChatRefetchesTheGroupForTheDoctorsOwnMessageFromElsewhere() throws Exception {
        TestBackend.start();
        Application app = RuntimeEnvironment.getApplication();
        LoginResponse login = TestBackend.login(app, "13800000824", "secret");
        TestBackend.connect(app);
        // Made with a second member given only by id.
        String made = ChatTests.post(login, "groupchat/new", new FormBody.Builder().add("doctorId", "77").build());
        final long id = Long.parseLong(made.replaceAll(".*\"data\":\\{\"id\":(\\d+).*", "$1"));
        // The name is set at the backend after the group is made, so only a fetch brings it here.
        ChatTests.post(login, "groupchat/" + id + "/info", new FormBody.Builder().add("name", "会诊群").build());
        // Made after the channel opened, held here under no name and with no members; the doctor wrote to it from his other device.
        final GroupChatDao groups = DatabaseHelper.getXDao(DaoAlias.GROUP_CHAT);
        GroupChat held = new GroupChat();
        held.setId(id);
        held.setCreatorId(login.getDoctor().getLoginId());
        // The local row has just the id and the creator: no name and no members.
        groups.createOrUpdate(held);
        ChatTests.post(login, "groupchat/" + id + "/chat", new FormBody.Builder().add("typ", "0").add("guid", "g824").add("content", "明天查房").build());
        // The parser asks for a group at most once in 10 s of uptime; a device has been up longer.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(11));

        // The wait passes only when the local row has taken the backend's name, that is, when the
        // group was fetched again.
        Robolectric.buildActivity(ChatSessionActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse("xr://chat.groupChat?groupId=" + id))).setup();
        ChatTests.await(new Callable<Boolean>() {
            public Boolean call() throws Exception {
                GroupChat group = groups.queryForId(id);
                return group != null && "会诊群".equals(group.getName());
            }
        });
    }

    @Test
    public void friendChatOpensTheFriendsInfoFromHisMessageThenDeletesIt() throws Exception {
        TestBackend.start();
        Application app = RuntimeEnvironment.getApplication();
        LoginResponse friend = ChatTests.doctor("13800000827", "李医生");
        LoginResponse login = TestBackend.login(app, "13800000828", "secret");
        // The friend asks and this doctor approves, so the two are friends at the backend.
        ChatTests.befriend(friend, login);
        // The message sits at the backend before connect, so the chat has to load it.
        ChatTests.post(friend, "friend/" + login.getDoctor().getLoginId() + "/chat", new FormBody.Builder().add("typ", "0").add("guid", "g827").add("content", "请会诊").build());
        TestBackend.connect(app);

        final ChatSessionActivity chat = Robolectric.buildActivity(ChatSessionActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("xr://chat.friend?doctorId=" + friend.getDoctor().getLoginId()))).setup().get();
        final RecyclerView list = (RecyclerView) chat.findViewById(R.id.rv_list);
        ChatTests.await(() -> {
            // The list is measured and laid out at a fixed 480 by 2000 on each poll, so the
            // RecyclerView creates child views that getChildCount can count and the test can tap.
            list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 480, 2000);
            return list.getChildCount() > 0;
        });
        // A tap on his avatar (the row's first view) opens his info, which hands a friend on to the friend's page.
        ((android.view.ViewGroup) list.getChildAt(0)).getChildAt(0).performClick();
        // The intent started by the avatar tap builds ViewDoctorInfoActivity.
        final Activity info = Robolectric.buildActivity(ViewDoctorInfoActivity.class, shadowOf(chat).getNextStartedActivity()).setup().get();
        // Peek leaves the intent queued for the get on the next line.
        ChatTests.await(() -> shadowOf(info).peekNextStartedActivity() != null);
        Intent page = shadowOf(info).getNextStartedActivity();
        assertEquals(DoctorFriendInfoActivity.class.getName(), page.getComponent().getClassName());
        // The server's answer fills his info, down to his certification's badge (none: not certified).
        ChatTests.await(() -> "李医生".equals(((TextView) info.findViewById(R.id.doctor_friend_detail_name_tv)).getText().toString())
                && info.findViewById(R.id.doctor_friend_detail_verify_iv).getVisibility() == View.GONE);

        // A long press on his message offers 复制 and 删除; 删除 takes it off the stand-in, then off the chat.
        list.getChildAt(0).findViewById(R.id.content_view).performLongClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 1, 1);
        // Waits until the chat's adapter is empty after the delete.
        ChatTests.await(() -> list.getAdapter().getItemCount() == 0);
        // The sync answer's friendMessages array must be empty, which shows the delete reached the
        // backend.
        assertTrue(ChatTests.sync(login).contains("\"friendMessages\":[]"));
    }

    @Test
    public void groupSendGoesToEachChosenPatientThenOpensTheSentList() throws Exception {
        TestBackend.start();
        Application app = RuntimeEnvironment.getApplication();
        LoginResponse login = TestBackend.login(app, "13800000073", "secret");
        long[] ids = new long[2];
        for (int i = 0; i < 2; i++) {
            Patient patient = new Patient();
            // The backend's patient id is reused as the local id, so the local rows match the
            // patients the send goes to.
            patient.setId(ids[i] = ChatTests.addPatient(login, "1390000007" + i));
            patient.setCname("患者" + i);
            ((PatientDao) DatabaseHelper.getXDao(DaoAlias.PATIENT)).createOrUpdate(patient);
        }
        // As the batch screens start it: the chosen ids, no department, no task.
        final MultiPatientChatActivity activity = Robolectric.buildActivity(MultiPatientChatActivity.class,
                MultiPatientChatActivity.newIntent(app, ids, -1L, -1L)).setup().get();
        final TextView names = (TextView) activity.findViewById(R.id.tv_send_patient_names);
        ChatTests.await(new Callable<Boolean>() {
            public Boolean call() {
                // The wait also requires the input to exist, since it may not be there yet when
                // setup returns.
                return "患者0，患者1".equals(names.getText().toString()) && activity.findViewById(R.id.et_input) != null;
            }
        });
        ((EditText) activity.findViewById(R.id.et_input)).setText("明天复诊");
        activity.findViewById(R.id.btn_send).performClick();
        ChatTests.await(new Callable<Boolean>() {
            public Boolean call() {
                // The send is finished once MultiMessageActivity starts. Peek keeps that intent
                // queued, so it can be read again further down.
                Intent next = shadowOf(activity).peekNextStartedActivity();
                return next != null && MultiMessageActivity.class.getName().equals(next.getComponent().getClassName());
            }
        });
        String synced = ChatTests.sync(login);
        for (long id : ids) {
            // Within one JSON object (no closing brace in between), "to" must equal the patient id
            // and be followed by the sent content. (?s) lets . cross line breaks, and each chosen
            // id must match.
            assertTrue(synced, synced.matches("(?s).*\\{[^}]*\"to\":" + id + ",[^}]*\"content\":\"明天复诊\".*"));
        }
        // The sent list reads the send back from the stand-in.
        Activity sent = Robolectric.buildActivity(MultiMessageActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        final RecyclerView list = (RecyclerView) sent.findViewById(R.id.rv_multi_message);
        ChatTests.await(new Callable<Boolean>() {
            public Boolean call() {
                // Waits until the sent list has loaded at least one row.
                return list.getAdapter().getItemCount() > 0;
            }
        });
        // With rows present, the empty-list text stays hidden.
        assertEquals(View.GONE, sent.findViewById(R.id.tv_empty).getVisibility());
        // Its messages have all gone out: the send's row (its status under the text) reads so.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        // A layout pass, so findViewById can reach a row's views.
        list.layout(0, 0, 480, 2000);
        // The status is the third child (index 2) of the content view's parent.
        assertEquals("群发消息发送成功", ((TextView) ((android.view.ViewGroup) list.findViewById(R.id.tv_message_content).getParent()).getChildAt(2)).getText().toString());
    }

    @Test
    public void groupSendAsksForStorageAsItsPhotoPanelOpens() throws Exception {
        TestBackend.start();
        Application app = RuntimeEnvironment.getApplication();
        long id = ChatTests.addPatient(TestBackend.login(app, "13800000076", "secret"), "13900000076");
        final MultiPatientChatActivity activity = Robolectric.buildActivity(MultiPatientChatActivity.class,
                MultiPatientChatActivity.newIntent(app, new long[]{id}, -1L, -1L)).setup().get();
        ChatTests.await(() -> activity.findViewById(R.id.et_input) != null);
        // On a fresh install, the input bar's photo item opens the recent photos, which need storage.
        activity.onQuicklyInputCheckedChange(InputMoreItems.MINI_IMAGE, 0, true, true);
        // The first permission in the last request must be write access to external storage.
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
    }

    @Test
    public void supportDialogOpenedByAShakeSendsToSupport() throws Exception {
        TestBackend.start();
        Application app = RuntimeEnvironment.getApplication();
        LoginResponse login = TestBackend.login(app, "13800000074", "secret");
        // ShakeHandler starts it by class name, with no extras.
        SupportChatDialogActivity activity = Robolectric.buildActivity(SupportChatDialogActivity.class,
                new Intent().setClassName(app, SupportChatDialogActivity.class.getName())).setup().get();
        // Lets the work posted during setup finish before the input is filled.
        ShadowLooper.idleMainLooper();
        ((EditText) activity.findViewById(R.id.et_input)).setText("怎么提现");
        activity.findViewById(R.id.btn_send).performClick();
        // Completes the send that the tap started and returns its broadcast result.
        MessageSendServer.Result result = ChatTests.send(app);
        assertTrue(result.getMessage(), result.isSuccess());
        String synced = ChatTests.sync(login);
        // [^]] keeps the match inside the first element of the xiaoxingMessages array, which must
        // hold the sent text.
        assertTrue(synced, synced.matches("(?s).*\"xiaoxingMessages\":\\[\\{[^]]*\"content\":\"怎么提现\".*"));
    }

    /** The messages that the group chat's page shows. */
    private static List<ChatMessage<?>> groupMessages(ChatSessionActivity activity) {
        // Stays null when the activity has no GroupSessionFragment, which the callers do not
        // check.
        List<ChatMessage<?>> shown = null;
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof GroupSessionFragment) {
                // Reads the fragment's private mMessages by reflection. It is the live list, so
                // later polls see the messages as they arrive.
                shown = ReflectionHelpers.getField(fragment, "mMessages");
            }
        }
        return shown;
    }
}

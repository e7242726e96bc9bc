/*
 * Runs the doctor-friend screens against the local test backend. Each test logs in, seeds other
 * doctors and their actions through ChatTests and the backend, and may connect the app's channel.
 * It then builds a screen with Robolectric and checks lists, dialogs, stored sessions or the next
 * started intent. Tests differ in whether the other doctors act before or after
 * TestBackend.connect, which separates data brought by the channel's init from data pushed while
 * connected. PhoneBook answers contact queries with two fixed rows, drain empties the
 * started-activity queue before a click, message reads the latest dialog's text, and shown
 * searches a view tree for laid-out text.
 */
package com.garronor.privatedoctor.activities.doctor;

import static com.garronor.privatedoctor.activities.chats.ChatTests.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.garronor.doctor.provider.bll.doctor.DoctorFriendManager;
import com.garronor.doctor.provider.dal.DaoAlias;
import com.garronor.doctor.provider.dal.DatabaseHelper;
import com.garronor.doctor.provider.dal.dao.FriendChatSessionDao;
import com.garronor.doctor.provider.dal.pojo.role.doctor.DoctorContact;
import com.garronor.doctor.provider.dal.pojo.response.LoginResponse;
import com.garronor.doctor.provider.bll.application.ApplicationManager;
import com.garronor.privatedoctor.R;
import com.garronor.privatedoctor.ShadowSoLoader;
import com.garronor.privatedoctor.activities.chats.ChatTests;
import com.garronor.privatedoctor.activities.doctor.add.byschool.DoctorFriendAddBySchoolActivity;
import com.garronor.privatedoctor.activities.doctor.add.contacts.DoctorFriendAddByContactsActivity;
import com.garronor.privatedoctor.activities.doctor.add.dept.DoctorFriendAddByDeptActivity;
import com.garronor.privatedoctor.activities.doctor.add.mayknow.FriendAddByRecommendActivity;
import com.garronor.privatedoctor.activities.doctor.add.main.DoctorFriendAddMainActivity;
import com.garronor.privatedoctor.activities.doctor.add.serial.ViewDoctorInfoActivity;
import com.garronor.privatedoctor.activities.doctor.detail.DoctorFriendInfoActivity;
import com.garronor.privatedoctor.activities.doctor.fragment.allfriend.request.DoctorRequestListActivity;
import com.garronor.privatedoctor.activities.doctor.referral.PatientReferralFormActivity;
import com.garronor.privatedoctor.activities.doctorcircle.AddFriendActivity;
import com.garronor.privatedoctor.activities.main.MainActivity;
import com.garronor.privatedoctor.activities.secret.secretintro.SecretIntroActivity;
import com.garronor.doctor.provider.dal.pojo.Patient;
import com.landelin.hippo.ui.util.PermissionChecker;
import com.landelin.wrapper.XRWrapper;
import com.landelin.wrapper.http.work.service.DoctorFriendService;

import localbackend.TestBackend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.Collections;

import okhttp3.FormBody;

/** Finding doctors and keeping friends, each screen opened as the friends tab opens it. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowSoLoader.class)
public class DoctorFriendScreensTest {

    /**
     * Robolectric's application, used to build intents, look up strings and resolve activities; it
     * is read when each test instance is created.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /** The phone book: one row a number, as the contacts provider gives it. */
    public static class PhoneBook extends ContentProvider {
        /**
         * Each row holds three values whatever the projection asks for, and MatrixCursor.addRow
         * throws IllegalArgumentException unless the projection has exactly three columns. The two
         * numbers are written differently: one with spaces, the other with the +86 country prefix.
         */
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor rows = new MatrixCursor(projection);
            rows.addRow(new Object[]{"李医生", "138 0000 0322", 1L});
            rows.addRow(new Object[]{"王五", "+8613900000322", 2L});
            return rows;
        }

        /**
         * The remaining methods do nothing: no type, no insert, and zero rows changed. onCreate
         * returns true so the provider counts as loaded.
         */
        public boolean onCreate() { return true; }
        public String getType(Uri uri) { return null; }
        public Uri insert(Uri uri, ContentValues values) { return null; }
        public int delete(Uri uri, String s, String[] a) { return 0; }
        public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    /** Forgets the screens started before (the login starts some). */
    private static void drain(Activity activity) {
        // getNextStartedActivity removes one intent per call and returns null once none is left,
        // so the loop stops when the queue is empty. Calling this right before a click lets the
        // next read see that click's own intent.
        while (shadowOf(activity).getNextStartedActivity() != null) {
            continue;
        }
    }

    private static String message() {
        // Reads the standard android.R.id.message view of the most recent dialog; a dialog without
        // that view gives null instead of text.
        TextView message = (TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        return message == null ? null : message.getText().toString();
    }

    @Test
    public void serialSearchSendsAFriendRequest() throws Exception {
        TestBackend.start();
        // The other doctor's LoginResponse supplies the serial that is typed into the search box.
        LoginResponse other = ChatTests.doctor("13800000321", "李医生");
        TestBackend.login(app, "13800000320", "secret");
        // Certify status 3 is the certified value, as the comments in later tests show; here the
        // search runs as a certified doctor.
        ApplicationManager.getLoginUser().setCertifyStatus(3);
        Activity add = Robolectric.buildActivity(DoctorFriendAddMainActivity.class, new Intent(app, DoctorFriendAddMainActivity.class)).setup().get();
        ((EditText) add.findViewById(R.id.doctor_friend_add_main_serial_et)).setText(other.getDoctor().getSerial());
        // The queue is drained after setup and before the search click, so the intent awaited next
        // is the one the search starts.
        drain(add);
        add.findViewById(R.id.doctor_friend_add_main_serial_search_btn).performClick();
        // peekNextStartedActivity leaves the intent queued, so the getNextStartedActivity call
        // below still returns it.
        await(() -> shadowOf(add).peekNextStartedActivity() != null);

        Activity info = Robolectric.buildActivity(ViewDoctorInfoActivity.class, shadowOf(add).getNextStartedActivity()).setup().get();
        await(() -> "李医生".equals(((TextView) info.findViewById(R.id.doctor_friend_detail_name_tv)).getText().toString()));
        info.findViewById(R.id.doctor_friend_search_result_by_serial_add_request_btn).performClick();
        // The add button starts AddFriendActivity for a result, so its intent is read from
        // getNextStartedActivityForResult rather than from the plain queue.
        Activity request = Robolectric.buildActivity(AddFriendActivity.class, shadowOf(info).getNextStartedActivityForResult().intent).setup().get();
        ((EditText) request.findViewById(R.id.et_add_friend_remark)).setText("我是张医生");
        request.findViewById(R.id.btn_add_friend_chat).performClick();
        // Sending ends with a dialog, and its message is polled until it matches the sent-request
        // notice.
        await(() -> "已发送请求, 请耐心等待对方通过".equals(message()));
    }

    @Test
    public void aDoctorNotHeldIsShownByHisLink() throws Exception {
        TestBackend.start();
        long other = ChatTests.doctor("13800000821", "李医生").getDoctor().getLoginId();
        TestBackend.login(app, "13800000822", "secret");
        TestBackend.connect(app);
        // As a group chat's member list opens a member's page.
        Intent intent = new Intent(app, ViewDoctorInfoActivity.class).setData(Uri.parse("xr://doctor/" + other));
        // The intent carries only the link data and no extras, so the doctor's id reaches the
        // screen only through the URI.
        Activity info = Robolectric.buildActivity(ViewDoctorInfoActivity.class, intent).setup().get();
        await(() -> "李医生".equals(((TextView) info.findViewById(R.id.doctor_friend_detail_name_tv)).getText().toString()));
    }

    @Test
    public void aLinkedDoctorsLookUpThatFailsClosesTheLoading() throws Exception {
        TestBackend.start();
        TestBackend.login(app, "13800000823", "secret");
        // No channel is open, so the server's look-up fails.
        Intent intent = new Intent(app, ViewDoctorInfoActivity.class).setData(Uri.parse("xr://doctor/987654"));
        Robolectric.buildActivity(ViewDoctorInfoActivity.class, intent).setup();
        // The loading dialog is the latest dialog; the test passes once it is no longer showing,
        // and that is the only outcome checked.
        await(() -> !ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void friendSettingsDeleteTheFriend() throws Exception {
        TestBackend.start();
        LoginResponse other = ChatTests.doctor("13800000323", "李医生");
        long me = TestBackend.login(app, "13800000324", "secret").getDoctor().getLoginId();
        // The other doctor sends a friend request to this one: the path holds this doctor's login
        // id and the form body is empty.
        ChatTests.post(other, "friend/" + me + "/add", new FormBody.Builder().build());
        // Approving through the service returns the new friend in its body. Saving it with
        // DoctorFriendManager puts it in local storage before any screen opens.
        new DoctorFriendManager().saveFriendList(Collections.singletonList(XRWrapper.createService(DoctorFriendService.class)
                .approveFriendRequest(other.getDoctor().getLoginId()).execute().body().getFriend()));

        DoctorAllFriendActivity all = Robolectric.buildActivity(DoctorAllFriendActivity.class, new Intent(app, DoctorAllFriendActivity.class)).setup().get();
        // The no-friend layout hides once the saved friend is listed, so this waits for the list
        // to fill.
        await(() -> all.findViewById(R.id.tab_doctor_fragment_all_friend_no_friend_layout_id).getVisibility() != android.view.View.VISIBLE);
        drain(all);
        // A long press on group 0, child 0 opens a menu dialog; the following click on its first
        // entry opens the friend's detail.
        all.onLongItemClick(0, 0);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);
        Activity info = Robolectric.buildActivity(DoctorFriendInfoActivity.class, shadowOf(all).getNextStartedActivity()).setup().get();
        assertEquals("李医生", ((TextView) info.findViewById(R.id.tv_doctor_friend_name)).getText().toString());
        // He has given no hospital nor department: the line is empty, not "null null".
        assertEquals("", ((TextView) info.findViewById(R.id.tv_doctor_friend_hospital)).getText().toString());
        // Delete asks for confirmation, and the dialog's positive button confirms it.
        info.findViewById(R.id.btn_doctor_friend_delete).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The info screen finishing marks the end of the deletion, after which the friend must be
        // gone from local storage.
        await(info::isFinishing);
        assertNull(new DoctorFriendManager().getDoctorFriendById(other.getDoctor().getLoginId()));
    }

    @Test
    public void friendsAndRequestsComeWithTheChannelsInit() throws Exception {
        TestBackend.start();
        LoginResponse me = TestBackend.login(app, "13800000326", "secret");
        long myId = me.getDoctor().getLoginId();
        // Two requests approved and one more asked, all while the app is not connected.
        for (String phone : new String[]{"13800000327", "13800000328"}) {
            // Each of these two doctors becomes a friend before the app connects.
            ChatTests.befriend(ChatTests.doctor(phone, "李医生"), me);
        }
        // A third doctor only asks, so exactly one request stays pending.
        ChatTests.post(ChatTests.doctor("13800000329", "李医生"), "friend/" + myId + "/add", new FormBody.Builder().build());
        TestBackend.connect(app);
        DoctorFriendManager friends = new DoctorFriendManager();
        // After the channel's init, the friend list without requests holds the two approved
        // doctors; accepting the one request below raises it to three.
        await(() -> friends.getDoctorFriendNoRequestList().size() == 2);

        // buildActivity without an intent gives the activity Robolectric's default intent.
        DoctorRequestListActivity requests = Robolectric.buildActivity(DoctorRequestListActivity.class).setup().get();
        ListView list = (ListView) requests.findViewById(R.id.lv_doctor_request);
        await(() -> list.getCount() == 1);
        // onItemAcceptClick(0) accepts the only pending request, which sits at position 0.
        requests.onItemAcceptClick(0);
        await(() -> friends.getDoctorFriendNoRequestList().size() == 3);
    }

    @Test
    public void anApprovedFriendsMessageReachesTheConnectedDoctor() throws Exception {
        TestBackend.start();
        LoginResponse other = ChatTests.doctor("13800000356", "李医生");
        long me = TestBackend.login(app, "13800000357", "secret").getDoctor().getLoginId();
        TestBackend.connect(app);
        ChatTests.post(other, "friend/" + me + "/add", new FormBody.Builder().build());
        // Approved as the request list's accept does: the answer's friend is stored.
        new DoctorFriendManager().saveFriendList(Collections.singletonList(XRWrapper.createService(DoctorFriendService.class)
                .approveFriendRequest(other.getDoctor().getLoginId()).execute().body().getFriend()));
        // A text message is posted from the other doctor to this one with typ 0, the guid g356 and
        // the content.
        ChatTests.post(other, "friend/" + me + "/chat", new FormBody.Builder().add("typ", "0").add("guid", "g356").add("content", "请会诊").build());
        // The 医生 tab's session with him holds it.
        FriendChatSessionDao sessions = DatabaseHelper.getXDao(DaoAlias.FRIEND_CHAT_SESSION);
        // queryByRelationId with kind 0 finds the friend's session by his login id, while the
        // group session in a later test uses kind 1. The null check comes first because the
        // session may not exist yet.
        await(() -> sessions.queryByRelationId(other.getDoctor().getLoginId(), 0) != null
                && "请会诊".equals(sessions.queryByRelationId(other.getDoctor().getLoginId(), 0).getContent()));
    }

    @Test
    public void aNewFriendsFirstMessageCountsAsUnread() throws Exception {
        TestBackend.start();
        LoginResponse other = ChatTests.doctor("13800000362", "李医生");
        LoginResponse me = TestBackend.login(app, "13800000363", "secret");
        TestBackend.connect(app);
        // Approved on the doctor's other phone: this app holds only the request, not the friend.
        ChatTests.befriend(other, me);
        ChatTests.post(other, "friend/" + me.getDoctor().getLoginId() + "/chat", new FormBody.Builder().add("typ", "0").add("guid", "g362").add("content", "请会诊").build());
        // The app fetches him and opens his session in the 医生 tab, with the message unread.
        FriendChatSessionDao sessions = DatabaseHelper.getXDao(DaoAlias.FRIEND_CHAT_SESSION);
        await(() -> sessions.queryByRelationId(other.getDoctor().getLoginId(), 0) != null);
        // Exactly one unread message: the first message from a friend the app held only as a
        // request when it arrived.
        assertEquals(1, sessions.queryByRelationId(other.getDoctor().getLoginId(), 0).getUnReadCount());
    }

    @Test
    public void aGroupMessageWrittenWhileAwayComesWithTheChannelsInit() throws Exception {
        TestBackend.start();
        LoginResponse other = ChatTests.doctor("13800000358", "李医生");
        long me = TestBackend.login(app, "13800000359", "secret").getDoctor().getLoginId();
        // He makes a group with the doctor and writes to it while the app is not connected.
        String made = ChatTests.post(other, "groupchat/new", new FormBody.Builder().add("doctorId", String.valueOf(me)).add("name", "会诊群").build());
        // The group id is cut out of the raw JSON answer with a regex. For
        // {"code":0,"data":{"id":42,"name":"x"}} it keeps 42. If the pattern does not match,
        // replaceAll returns the whole text and parseLong throws NumberFormatException.
        long group = Long.parseLong(made.replaceAll(".*\"data\":\\{\"id\":(\\d+).*", "$1"));
        ChatTests.post(other, "groupchat/" + group + "/chat", new FormBody.Builder().add("typ", "0").add("guid", "g358").add("content", "请看这份病历").build());
        TestBackend.connect(app);
        // The 医生 tab's session of the group holds it.
        FriendChatSessionDao sessions = DatabaseHelper.getXDao(DaoAlias.FRIEND_CHAT_SESSION);
        // Kind 1 selects the group's session, keyed by the group id rather than by a doctor's id.
        await(() -> sessions.queryByRelationId(group, 1) != null && "请看这份病历".equals(sessions.queryByRelationId(group, 1).getContent()));
    }

    @Test
    public void aRequestReachesTheConnectedDoctor() throws Exception {
        TestBackend.start();
        LoginResponse me = TestBackend.login(app, "13800000352", "secret");
        TestBackend.connect(app);
        ChatTests.post(ChatTests.doctor("13800000353", "李医生"), "friend/" + me.getDoctor().getLoginId() + "/add", new FormBody.Builder().build());
        // The tab's 好友请求 entry comes with the push; it opens the list that holds the request.
        FriendChatSessionDao sessions = DatabaseHelper.getXDao(DaoAlias.FRIEND_CHAT_SESSION);
        // The request entry's session is keyed by relation id 0 with kind 0, not by the asker's
        // id.
        await(() -> sessions.queryByRelationId(0L, 0) != null);
        DoctorRequestListActivity requests = Robolectric.buildActivity(DoctorRequestListActivity.class).setup().get();
        ListView list = (ListView) requests.findViewById(R.id.lv_doctor_request);
        await(() -> list.getCount() == 1);
    }

    @Test
    public void aRequestMadeWhileAwayShowsOnTheTabAndOpensTheList() throws Exception {
        TestBackend.start();
        LoginResponse me = TestBackend.login(app, "13800000358", "secret");
        ChatTests.post(ChatTests.doctor("13800000359", "赵医生"), "friend/" + me.getDoctor().getLoginId() + "/add", new FormBody.Builder().build());
        TestBackend.connect(app);
        Activity main = Robolectric.buildActivity(MainActivity.class, new Intent(app, MainActivity.class).setData(Uri.parse("landelin://home/friend"))).setup().get();
        // The channel's init brings the request: the tab lists its 好友请求 entry, which opens the list that holds it.
        ListView list = (ListView) main.findViewById(R.id.tab_doctor_fragment_message_listview_id);
        // getCount includes header rows, so a data row exists only once the count exceeds the
        // header count. shown then also requires the entry's text to be laid out and visible.
        await(() -> list.getCount() > list.getHeaderViewsCount() && shown(list, "赵医生请求添加您为好友") != null);
        drain(main);
        // Position getHeaderViewsCount is the first row under the headers, which is the request
        // entry.
        list.performItemClick(null, list.getHeaderViewsCount(), 0);
        assertEquals(DoctorRequestListActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aFriendWhoDeletesTheDoctorLeavesHisList() throws Exception {
        TestBackend.start();
        LoginResponse other = ChatTests.doctor("13800000354", "李医生");
        LoginResponse me = TestBackend.login(app, "13800000355", "secret");
        ChatTests.befriend(other, me);
        TestBackend.connect(app);
        DoctorFriendManager friends = new DoctorFriendManager();
        await(() -> friends.getDoctorFriendById(other.getDoctor().getLoginId()) != null);
        ChatTests.post(other, "friend/" + me.getDoctor().getLoginId() + "/delete", new FormBody.Builder().build());
        // The delete posted by the other doctor reaches the connected app, and the wait ends once
        // the local lookup returns null.
        await(() -> friends.getDoctorFriendById(other.getDoctor().getLoginId()) == null);
    }

    @Test
    public void phoneBookShowsWhichContactsAreDoctors() throws Exception {
        TestBackend.start();
        // This doctor's number matches the first phone-book row with its spaces taken out; the
        // second row's number has no doctor in this test.
        ChatTests.doctor("13800000322", "李医生");
        TestBackend.login(app, "13800000325", "secret");
        // Registers PhoneBook under the contacts authority, so the screen's contact queries reach
        // its two rows.
        Robolectric.setupContentProvider(PhoneBook.class, ContactsContract.AUTHORITY);
        DoctorFriendAddByContactsActivity contacts = Robolectric.buildActivity(DoctorFriendAddByContactsActivity.class,
                new Intent(app, DoctorFriendAddByContactsActivity.class)).setup().get();
        // The doctor lets the app read the phone book.
        contacts.onRequestPermissionsResult(PermissionChecker.REQUEST_CONTACT, new String[]{Manifest.permission.READ_CONTACTS}, new int[]{PackageManager.PERMISSION_GRANTED});
        ExpandableListView list = (ExpandableListView) contacts.findViewById(R.id.doctor_friend_add_contacts_lv);
        // The doctors among the contacts stand in the "+" group, the others under their letter.
        await(() -> list.getExpandableListAdapter().getGroupCount() == 3);
        // doctors ends as the index of the "+" group among the three groups, or 0 if none is named
        // "+". The same pass checks that the first contact under W has status 2.
        int doctors = 0;
        for (int i = 0; i < 3; i++) {
            doctors = "+".equals(list.getExpandableListAdapter().getGroup(i)) ? i : doctors;
            if ("W".equals(list.getExpandableListAdapter().getGroup(i))) {
                assertEquals(2, ((DoctorContact) list.getExpandableListAdapter().getChild(i, 0)).getStatus());
            }
        }
        assertEquals("李医生", ((DoctorContact) list.getExpandableListAdapter().getChild(doctors, 0)).getName());
        drain(contacts);
        // onChildClick is called directly with the "+" group's index and child 0, the doctor
        // contact; it must start his page.
        contacts.onChildClick(0, doctors, 0);
        assertEquals(ViewDoctorInfoActivity.class.getName(), shadowOf(contacts).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void sameHospitalDoctorsAreListed() throws Exception {
        TestBackend.start();
        // The other doctor gives both hospital and department, while the logged-in doctor gives
        // only the same hospital, so the other doctor is listed under his department.
        ChatTests.post(ChatTests.doctor("13800000326", "李医生"), "account/info", new FormBody.Builder().add("hospital", "协和医院").add("department", "外科").build());
        ChatTests.post(TestBackend.login(app, "13800000327", "secret"), "account/info", new FormBody.Builder().add("hospital", "协和医院").build());
        TestBackend.connect(app);
        // Not certified: those one may know, over the channel; certified: all of them.
        for (int certifyStatus : new int[]{0, 3}) {
            ApplicationManager.getLoginUser().setCertifyStatus(certifyStatus);
            Activity dept = Robolectric.buildActivity(DoctorFriendAddByDeptActivity.class, new Intent(app, DoctorFriendAddByDeptActivity.class)).setup().get();
            ExpandableListView list = (ExpandableListView) dept.findViewById(R.id.doctor_friend_add_by_dept_lv);
            await(() -> list.getExpandableListAdapter().getGroupCount() == 1);
            assertEquals("外科", list.getExpandableListAdapter().getGroup(0));
            assertEquals("李医生", ((DoctorContact) list.getExpandableListAdapter().getChild(0, 0)).getName());
            // Not a friend yet: the row offers 加好友, and a tap opens his page, where he is added.
            View row = list.getExpandableListAdapter().getChildView(0, 0, true, null, list);
            assertEquals("加好友", ((TextView) row.findViewById(R.id.doctor_friend_add_expandable_list_child_item_operation)).getText().toString());
            // Drained in each round, so the intent read after the click belongs to this round's
            // row.
            drain(dept);
            row.performClick();
            assertEquals(ViewDoctorInfoActivity.class.getName(), shadowOf(dept).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void aColleagueWithNoDepartmentIsListed() throws Exception {
        TestBackend.start();
        ChatTests.post(ChatTests.doctor("13800000360", "李医生"), "account/info", new FormBody.Builder().add("hospital", "协和医院").build());
        ChatTests.post(TestBackend.login(app, "13800000361", "secret"), "account/info", new FormBody.Builder().add("hospital", "协和医院").build());
        ApplicationManager.getLoginUser().setCertifyStatus(3);
        Activity dept = Robolectric.buildActivity(DoctorFriendAddByDeptActivity.class, new Intent(app, DoctorFriendAddByDeptActivity.class)).setup().get();
        ExpandableListView list = (ExpandableListView) dept.findViewById(R.id.doctor_friend_add_by_dept_lv);
        // He has given no department: he stands in a group of his own.
        await(() -> list.getExpandableListAdapter().getGroupCount() == 1);
        assertEquals("李医生", ((DoctorContact) list.getExpandableListAdapter().getChild(0, 0)).getName());
    }

    @Test
    public void anApprovedRequestMakesTheAskerAFriend() throws Exception {
        TestBackend.start();
        LoginResponse other = ChatTests.doctor("13800000350", "李医生");
        ChatTests.post(other, "account/info", new FormBody.Builder().add("hospital", "协和医院").add("department", "外科").build());
        LoginResponse me = TestBackend.login(app, "13800000351", "secret");
        ChatTests.post(me, "account/info", new FormBody.Builder().add("hospital", "协和医院").build());
        TestBackend.connect(app);
        // The arguments are in the reverse order from the earlier befriend calls; the wait below
        // ends once the other doctor is a local friend.
        ChatTests.befriend(me, other);
        await(() -> new DoctorFriendManager().getDoctorFriendById(other.getDoctor().getLoginId()) != null);

        ApplicationManager.getLoginUser().setCertifyStatus(3);
        Activity dept = Robolectric.buildActivity(DoctorFriendAddByDeptActivity.class, new Intent(app, DoctorFriendAddByDeptActivity.class)).setup().get();
        ExpandableListView list = (ExpandableListView) dept.findViewById(R.id.doctor_friend_add_by_dept_lv);
        await(() -> list.getExpandableListAdapter().getGroupCount() == 1);
        View row = list.getExpandableListAdapter().getChildView(0, 0, true, null, list);
        // For a friend the row offers 已是好友 instead of 加好友, and its click opens the friend's page
        // rather than the search page.
        assertEquals("已是好友", ((TextView) row.findViewById(R.id.doctor_friend_add_expandable_list_child_item_operation)).getText().toString());
        drain(dept);
        row.performClick();
        Activity info = Robolectric.buildActivity(DoctorFriendInfoActivity.class, shadowOf(dept).getNextStartedActivity()).setup().get();
        await(() -> "李医生".equals(((TextView) info.findViewById(R.id.tv_doctor_friend_name)).getText().toString()));
        info.findViewById(R.id.btn_doctor_friend_chat).performClick();
        // The chat button starts the friend chat link, carrying the other doctor's login id as
        // doctorId.
        assertEquals("xr://chat.friend?doctorId=" + other.getDoctor().getLoginId(), shadowOf(info).getNextStartedActivity().getDataString());
    }

    @Test
    public void schoolmatesAreListed() throws Exception {
        TestBackend.start();
        ChatTests.post(ChatTests.doctor("13800000340", "李医生"), "account/education/new", new FormBody.Builder().add("school", "协和医学院").build());
        ChatTests.post(ChatTests.doctor("13800000341", "李医生"), "account/education/new", new FormBody.Builder().add("school", "北京大学医学部").build());
        // Two doctors studied at different schools, and this doctor shares the first one's school,
        // so only that doctor is expected in the single group, identified by phone.
        ChatTests.post(TestBackend.login(app, "13800000342", "secret"), "account/education/new", new FormBody.Builder().add("school", "协和医学院").build());
        TestBackend.connect(app);
        // Not certified: the schoolmates one may know, over the channel; certified: all of them.
        for (int certifyStatus : new int[]{0, 3}) {
            ApplicationManager.getLoginUser().setCertifyStatus(certifyStatus);
            Activity school = Robolectric.buildActivity(DoctorFriendAddBySchoolActivity.class, new Intent(app, DoctorFriendAddBySchoolActivity.class)).setup().get();
            ExpandableListView list = (ExpandableListView) school.findViewById(R.id.doctor_friend_add_by_school_lv);
            await(() -> list.getExpandableListAdapter().getGroupCount() == 1);
            assertEquals(1, list.getExpandableListAdapter().getChildrenCount(0));
            assertEquals("13800000340", ((DoctorContact) list.getExpandableListAdapter().getChild(0, 0)).getPhone());
        }
    }

    @Test
    public void aDoctorWithNoEducationIsAskedForIt() throws Exception {
        TestBackend.start();
        TestBackend.login(app, "13800000343", "secret");
        TestBackend.connect(app);
        Activity school = Robolectric.buildActivity(DoctorFriendAddBySchoolActivity.class, new Intent(app, DoctorFriendAddBySchoolActivity.class)).setup().get();
        // With no education saved, the screen is expected to show its none-education view.
        await(() -> school.findViewById(R.id.doctor_friend_add_by_school_none_education_view).getVisibility() == View.VISIBLE);
    }

    @Test
    public void doctorsOfThePhoneBookAreRecommended() throws Exception {
        TestBackend.start();
        // Of these two doctors only the first has a number in the phone book, matching the second
        // row without its +86 prefix.
        ChatTests.doctor("13900000322", "李医生");
        ChatTests.doctor("13800000343", "李医生");
        TestBackend.login(app, "13800000344", "secret");
        TestBackend.connect(app);
        Robolectric.setupContentProvider(PhoneBook.class, ContactsContract.AUTHORITY);
        Activity recommend = Robolectric.buildActivity(FriendAddByRecommendActivity.class, new Intent(app, FriendAddByRecommendActivity.class)).setup().get();
        recommend.onRequestPermissionsResult(PermissionChecker.REQUEST_CONTACT, new String[]{Manifest.permission.READ_CONTACTS}, new int[]{PackageManager.PERMISSION_GRANTED});
        // The list is wrapped in a HeaderViewListAdapter, so the wrapped adapter is read to count
        // only the recommended doctors.
        ListAdapter list = ((HeaderViewListAdapter) ((ListView) recommend.findViewById(R.id.lv_recommend_friend)).getAdapter()).getWrappedAdapter();
        await(() -> list.getCount() == 1);
        assertEquals("13900000322", ((DoctorContact) list.getItem(0)).getPhone());
    }

    @Test
    public void friendsTabWithNoFriendsRecommendsColleagues() throws Exception {
        TestBackend.start();
        ChatTests.post(ChatTests.doctor("13800000345", "李医生"), "account/info", new FormBody.Builder().add("hospital", "协和医院").build());
        ChatTests.post(TestBackend.login(app, "13800000346", "secret"), "account/info", new FormBody.Builder().add("hospital", "协和医院").build());
        TestBackend.connect(app);
        Activity main = Robolectric.buildActivity(MainActivity.class, new Intent(app, MainActivity.class).setData(Uri.parse("landelin://home/friend"))).setup().get();
        ListView list = (ListView) main.findViewById(R.id.tab_doctor_fragment_recommanded_listview_id);
        // The recommended list shows when the doctor has no friends; its first wrapped item must
        // be the colleague from the same hospital.
        await(() -> list.getVisibility() == android.view.View.VISIBLE);
        assertEquals("13800000345", ((DoctorContact) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getItem(0)).getPhone());
    }

    @Test
    public void friendsTabShortcutOpensTheAnonymousPosts() throws Exception {
        TestBackend.start();
        TestBackend.login(app, "13800000347", "secret");
        TestBackend.connect(app);
        Activity main = Robolectric.buildActivity(MainActivity.class, new Intent(app, MainActivity.class).setData(Uri.parse("landelin://home/friend"))).setup().get();
        // The row of shortcuts comes with the common config; its entry is tapped where the tab shows it.
        TextView[] shortcut = new TextView[1];
        await(() -> (shortcut[0] = shown(main.findViewById(R.id.rv_navigation), "匿名八卦")) != null);
        // Drained after the shortcut appears, so the next started intent is the one its row's
        // click starts.
        drain(main);
        ((View) shortcut[0].getParent()).performClick();
        // resolveActivity maps the started intent to the activity that would handle it, so the
        // check holds whether the shortcut starts an explicit intent or a link.
        assertEquals(SecretIntroActivity.class.getName(), app.getPackageManager()
                .resolveActivity(shadowOf(main).getNextStartedActivity(), 0).activityInfo.name);
    }

    /** The text view with these words, laid out with a size inside a row that is shown. */
    private static TextView shown(View view, String text) {
        // A view that is hidden or not yet laid out (zero width or height) ends the search for its
        // whole subtree.
        if (view == null || !view.isShown() || view.getWidth() == 0 || view.getHeight() == 0) {
            return null;
        }
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return (TextView) view;
        }
        // The instanceof test in the loop condition keeps the cast from running on a plain view;
        // children are searched depth-first and the first match is returned.
        for (int i = 0; view instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) view).getChildCount(); i++) {
            TextView found = shown(((android.view.ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void referralFormReturnsTheRemarks() {
        Patient patient = new Patient();
        patient.setName("赵六");
        // The patient is passed as the "patient" extra, and the form shows its name.
        Activity form = Robolectric.buildActivity(PatientReferralFormActivity.class,
                new Intent(app, PatientReferralFormActivity.class).putExtra("patient", patient)).setup().get();
        assertEquals("赵六", ((TextView) form.findViewById(R.id.patient_referral_form_patient_tv)).getText().toString());
        ((EditText) form.findViewById(R.id.patient_referral_form_remarks_et)).setText(" 请会诊 ");
        // The remarks were typed with a space at each end; the result intent must hold them
        // trimmed.
        form.findViewById(R.id.patient_referral_form_confirm_btn).performClick();
        assertEquals("请会诊", shadowOf(form).getResultIntent().getStringExtra("remarks"));
    }
}

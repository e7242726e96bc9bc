/*
 * Tests PatientProfileActivity and PatientProfileAddActivity against TestBackend by reading the
 * profile ListView through shown(). shown() writes each PatientProperties row as name=value; and
 * skips any other row. recordWithFields sets up a logged-in doctor's patient with two added
 * fields. open() starts the screen and waits for those fields. row() finds a field's position.
 * Tests that change a field then build a new activity and check the change reads back.
 */
package com.garronor.privatedoctor.activities.chats.ui.relative.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.garronor.doctor.provider.dal.DaoAlias;
import com.garronor.doctor.provider.dal.DatabaseHelper;
import com.garronor.doctor.provider.dal.dao.PatientDao;
import com.garronor.doctor.provider.dal.pojo.Patient;
import com.garronor.doctor.provider.dal.pojo.PatientProperties;
import com.garronor.doctor.provider.dal.pojo.Property;
import com.garronor.doctor.provider.dal.pojo.response.LoginResponse;
import com.garronor.privatedoctor.R;
import com.garronor.privatedoctor.activities.chats.ChatTests;
import com.garronor.privatedoctor.activities.chats.core.PatientInteractModelHelper;
import com.garronor.privatedoctor.activities.web.WebCommonActivity;
import com.garronor.privatedoctor.activities.web.WebFragment;
import com.garronor.privatedoctor.activities.web.sub.WebSubActivitiesTest;
import com.garronor.privatedoctor.form.TextFormActivity;

import localbackend.TestBackend;
import okhttp3.FormBody;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class PatientProfileActivityTest {

    @Test
    public void showsThePrimaryProfileOfTheChatsPatient() throws Exception {
        TestBackend.start();
        Application app = RuntimeEnvironment.getApplication();
        // No connect: the patient is written straight into the local table before the screen
        // opens.
        TestBackend.login(app, "13800000075", "secret");
        Patient patient = new Patient();
        patient.setId(3001L);
        patient.setCname("王五");
        patient.setPhone("13900000075");
        patient.setIsWeixin(true);
        ((PatientDao) DatabaseHelper.getXDao(DaoAlias.PATIENT)).createOrUpdate(patient);

        // The chat's record page opens it with the session it holds (PatientDetailFragment).
        PatientProfileActivity activity = Robolectric.buildActivity(PatientProfileActivity.class,
                PatientProfileActivity.newIntent(app, 0, PatientInteractModelHelper.create(3001L, -1))).setup().get();
        final ListView list = (ListView) activity.findViewById(R.id.lv_profile);
        // The failure message shown(list) is computed once, before waiting, so on failure it shows
        // the rows as they were at setup.
        assertTrue(shown(list), ChatTests.await(new Callable<Boolean>() {
            public Boolean call() {
                return shown(list).contains("姓名=王五") && shown(list).contains("=13900000075");
            }
        }));
    }

    /** 我还想添加更多的病历信息 opens 我要资讯: more record fields than 添加资料 offers are had through the support chat. */
    @Test
    public void wantMoreInfoOpensItsPage() throws Exception {
        TestBackend.start();
        Application app = RuntimeEnvironment.getApplication();
        TestBackend.login(app, "13800000081", "secret");
        Patient patient = new Patient();
        patient.setId(3002L);
        ((PatientDao) DatabaseHelper.getXDao(DaoAlias.PATIENT)).createOrUpdate(patient);
        PatientProfileActivity activity = Robolectric.buildActivity(PatientProfileActivity.class,
                PatientProfileActivity.newIntent(app, 0, PatientInteractModelHelper.create(3002L, -1))).setup().get();
        ListView list = (ListView) activity.findViewById(R.id.lv_profile);
        // Without a measure and layout pass the ListView creates no child rows, so findViewById
        // could not reach layout_want_info.
        list.measure(0, 0);
        list.layout(0, 0, 480, 1600);
        list.findViewById(R.id.layout_want_info).performClick();
        // The intent the click started is built as a WebCommonActivity so its web page can be
        // read.
        WebCommonActivity page = Robolectric.buildActivity(WebCommonActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        String html = WebSubActivitiesTest.page(((WebFragment) page.getSupportFragmentManager().findFragmentById(R.id.content)).getWebView());
        assertTrue(html, html.contains("<title>我要资讯</title>") && html.contains("<a href=\"xr://xiaoxing\">联系客服</a>"));
    }

    /** A name given on the 姓名 row stays when the screen reloads, for the doctor's own patient and a department's. */
    @Test
    public void aNameGivenStaysAfterTheReload() throws Exception {
        TestBackend.start();
        Application app = RuntimeEnvironment.getApplication();
        LoginResponse login = TestBackend.login(app, "13800000076", "secret");
        ChatTests.post(login, "depart/9/doctor", new FormBody.Builder().build());
        long own = ChatTests.addPatient(login, "13900000077");
        long follower = ChatTests.wechatPatient(login, "13900000078");
        ChatTests.post(login, "from/patient/" + follower + "/depart", new FormBody.Builder().add("departId", "9").build());
        TestBackend.connect(app);
        ChatTests.await(() -> DatabaseHelper.getXDao(DaoAlias.DEPT_PATIENT).countOf() == 1);
        // Each pair is a patient id and the department passed to create: -1 for the doctor's own
        // patient, 9 for the department's.
        for (long[] patient : new long[][]{{own, -1}, {follower, 9}}) {
            PatientProfileActivity activity = Robolectric.buildActivity(PatientProfileActivity.class,
                    PatientProfileActivity.newIntent(app, 0, PatientInteractModelHelper.create(patient[0], patient[1]))).setup().get();
            ListView list = (ListView) activity.findViewById(R.id.lv_profile);
            // A missing name appends as the text "null", so "姓名=null;" means the name row is
            // present and still empty.
            ChatTests.await(() -> shown(list).startsWith("姓名=null;"));
            Object edited = list.getAdapter().getItem(0);
            list.performItemClick(null, 0, 0);
            Intent form = shadowOf(activity).getNextStartedActivityForResult().intent;
            shadowOf(activity).receiveResult(form, Activity.RESULT_OK, new Intent().putExtra("result", "李四"));
            // Waits for a new object at row 0, not just new text, so the check holds only after
            // the screen reloaded its rows.
            ChatTests.await(() -> list.getAdapter().getItem(0) != edited && shown(list).startsWith("姓名=李四;"));
        }
    }

    /** A field added to the record, changed on its row, reads back changed when the record opens again. */
    @Test
    public void aChangedFieldStaysOnReopening() throws Exception {
        long patient = recordWithFields("13800000079");
        ListView list = open(patient);
        // row() gives -1 when the field is absent, and that -1 would then be clicked as a
        // position.
        int row = row(list, "过敏史");
        Object edited = list.getAdapter().getItem(row);
        list.performItemClick(null, row, 0);
        Intent form = shadowOf((Activity) list.getContext()).getNextStartedActivityForResult().intent;
        shadowOf((Activity) list.getContext()).receiveResult(form, Activity.RESULT_OK, new Intent().putExtra("result", "头孢过敏"));
        ChatTests.await(() -> list.getAdapter().getItem(row(list, "过敏史")) != edited);
        // A fresh activity reads the record again, so the new value must come from storage, not
        // from the first screen.
        ListView again = open(patient);
        ChatTests.await(() -> shown(again).contains("过敏史=头孢过敏;"));
    }

    /** A field deleted by its row's long press (删除) is gone when the record opens again; so is the record's last one. */
    @Test
    public void aDeletedFieldIsGoneOnReopening() throws Exception {
        long patient = recordWithFields("13800000080");
        ListView list = open(patient);
        ((PatientProfileActivity) list.getContext()).onItemLongClick(list, null, row(list, "过敏史"), 0);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);
        // A long press on the row, followed by the first entry of the dialog's list, deletes the
        // field.
        ChatTests.await(() -> !shown(list).contains("过敏史"));
        ListView again = open(patient);
        ChatTests.await(() -> shown(again).contains("家族史=无;"));
        assertFalse(shown(again).contains("过敏史"));
        ((PatientProfileActivity) again.getContext()).onItemLongClick(again, null, row(again, "家族史"), 0);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);
        ChatTests.await(() -> !shown(again).contains("家族史"));
        // The screen is built here instead of through open(), because open() waits for 家族史=无;,
        // which can no longer appear once that field is deleted.
        ListView last = (ListView) Robolectric.buildActivity(PatientProfileActivity.class, PatientProfileActivity.newIntent(RuntimeEnvironment.getApplication(),
                0, PatientInteractModelHelper.create(patient, -1))).setup().get().findViewById(R.id.lv_profile);
        ChatTests.await(() -> shown(last).startsWith("姓名="));
        assertFalse(shown(last).contains("家族史"));
    }

    /** A doctor's patient whose record holds two added fields, as the add form sends them; gives the patient's id. */
    private static long recordWithFields(String phone) throws Exception {
        // Starts the backend and logs in, so each caller only supplies a distinct phone.
        TestBackend.start();
        Application app = RuntimeEnvironment.getApplication();
        LoginResponse login = TestBackend.login(app, phone, "secret");
        // Derives the patient's phone from the doctor's. For example, "13800000079" becomes
        // "13900000079".
        long patient = ChatTests.addPatient(login, "139" + phone.substring(3));
        for (String[] field : new String[][]{{"过敏史", "青霉素过敏"}, {"家族史", "无"}}) {
            ChatTests.post(login, "patient/" + patient + "/property/new", new FormBody.Builder().add("name", field[0]).add("value", field[1])
                    .add("typ", "0").add("section", "0").build());
        }
        // Connecting after the fields are posted lets the patient and both fields come over the
        // channel. The wait for one patient row covers only the patient.
        TestBackend.connect(app);
        ChatTests.await(() -> DatabaseHelper.getXDao(DaoAlias.PATIENT).countOf() == 1);
        return patient;
    }

    /** The record's screen as the chat's record page opens it, once it shows both fields. */
    private static ListView open(long patient) throws Exception {
        PatientProfileActivity activity = Robolectric.buildActivity(PatientProfileActivity.class,
                PatientProfileActivity.newIntent(RuntimeEnvironment.getApplication(), 0, PatientInteractModelHelper.create(patient, -1))).setup().get();
        ListView list = (ListView) activity.findViewById(R.id.lv_profile);
        // The second field showing up is taken as the sign that the record has loaded.
        ChatTests.await(() -> shown(list).contains("家族史=无;"));
        return list;
    }

    /** The list's row of the named field. */
    private static int row(ListView list, String name) {
        // Returns the first PatientProperties row whose name matches, or -1 when none does.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (list.getAdapter().getItem(i) instanceof PatientProperties && name.equals(((PatientProperties) list.getAdapter().getItem(i)).getName())) {
                return i;
            }
        }
        return -1;
    }

    /**
     * For example, a row named 过敏史 with value 头孢过敏 gives "过敏史=头孢过敏;", and a null value prints as
     * "null".
     */
    private static String shown(ListView list) {
        StringBuilder rows = new StringBuilder();
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            if (adapter.getItem(i) instanceof PatientProperties) {
                PatientProperties p = (PatientProperties) adapter.getItem(i);
                rows.append(p.getName()).append('=').append(p.getValue()).append(';');
            }
        }
        return rows.toString();
    }

    @Test
    public void addScreenNamesANewDateFieldForTheCaseBook() {
        // The case book opens it with its department id (none here) and reads the field it returns.
        Activity activity = Robolectric.buildActivity(PatientProfileAddActivity.class,
                PatientProfileAddActivity.newIntent(RuntimeEnvironment.getApplication(), -1L)).setup().get();
        // The date entry opens TextFormActivity to ask for the field's name.
        activity.findViewById(R.id.tv_date).performClick();
        Intent form = shadowOf(activity).getNextStartedActivity();
        assertEquals(TextFormActivity.class.getName(), form.getComponent().getClassName());
        shadowOf(activity).receiveResult(form, Activity.RESULT_OK, new Intent().putExtra("result", "手术日期"));
        // The screen finishes as soon as the name comes back. getResult then reads a Property with
        // that name and type 2 from the result intent.
        assertTrue(activity.isFinishing());
        Property field = PatientProfileAddActivity.getResult(shadowOf(activity).getResultIntent());
        assertEquals("手术日期", field.getName());
        assertEquals(2, field.getType());
    }
}

/*
 * Before each test, a doctor logs in and connects to the channel, and one pending request from a
 * new patient is posted through the backend's patient endpoint and awaited until it reaches the
 * local request table. One test accepts the request from the request list and expects the patient
 * to appear in the local patient table, then in the time-ordered patient list. The other opens the
 * request screen directly, checks its single field and its empty age, and ignores the request. It
 * then expects the server's request detail call to fail and the local status to become 2. The
 * static request helper is public so other tests can create requests the same way.
 */
package com.garronor.privatedoctor.activities.patient.request;

import static com.garronor.privatedoctor.activities.chats.ChatTests.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.app.Application;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.garronor.doctor.provider.dal.DaoAlias;
import com.garronor.doctor.provider.dal.DatabaseHelper;
import com.garronor.doctor.provider.dal.dao.PatientDao;
import com.garronor.doctor.provider.dal.dao.RequestPatientDao;
import com.garronor.doctor.provider.dal.pojo.RequestPatientVM;
import com.garronor.doctor.provider.dal.pojo.base.BasePatient;
import com.garronor.doctor.provider.dal.pojo.response.LoginResponse;
import com.garronor.privatedoctor.R;
import com.garronor.privatedoctor.ShadowSoLoader;
import com.garronor.privatedoctor.activities.chats.ChatTests;
import com.garronor.privatedoctor.activities.patient.all.TimeSequenceActivity;
import com.garronor.privatedoctor.activities.patient.fragment.allpatient.request.PatientRequestListActivity;
import com.landelin.wrapper.XRWrapper;
import com.landelin.wrapper.http.work.service.PatientService;

import localbackend.TestBackend;

import okhttp3.FormBody;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** A patient's request, as the patient's app sends it to the stand-in and the channel hands it to the doctor's app. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowSoLoader.class)
public class PatientRequestScreensTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Kept from setUp so the tests can read pending requests through queryRequestPatientList.
     */
    private RequestPatientDao requests;

    @Before
    public void setUp() throws Exception {
        TestBackend.start();
        LoginResponse login = TestBackend.login(app, "13800000211", "secret");
        // The channel is connected before the request is posted, so the pushed request can be
        // stored locally.
        TestBackend.connect(app);
        requests = DatabaseHelper.getXDao(DaoAlias.REQUEST_PATIENT);
        request(login, "张三", "13900000211");
        // Every test counts on exactly one stored request when it starts.
        await(() -> requests.queryRequestPatientList().size() == 1);
    }

    /** A patient who follows by WeChat asks the doctor to take them on, as the patient's app does; gives the patient's id. */
    public static long request(LoginResponse login, String name, String phone) throws Exception {
        // doctorId sends the request to the logged-in doctor; the extra form field is the one
        // field the request screen shows.
        String answer = ChatTests.post(login, "from/patient/request", new FormBody.Builder().add("doctorId", String.valueOf(login.getDoctor().getLoginId()))
                .add("name", name).add("phone", phone).add("病情描述", "头痛三天").build());
        // Takes the digits after "patientId": in the raw reply, for example {"patientId":42,...}
        // gives 42; if the key is missing, replaceAll returns the text unchanged and parseLong
        // throws.
        return Long.parseLong(answer.replaceAll(".*\"patientId\":(\\d+).*", "$1"));
    }

    @Test
    public void anAcceptedRequestIsAPatientOfTheList() throws Exception {
        // The list is opened with -1, as the list test in the department-less case.
        Activity list = Robolectric.buildActivity(PatientRequestListActivity.class, PatientRequestListActivity.newIntent(app, -1)).setup().get();
        ListView requestList = (ListView) list.findViewById(R.id.lv_request);
        await(() -> requestList.getAdapter().getCount() == 1);
        // The id is read before accepting, so the wait below can look the new patient up by it.
        long id = ((RequestPatientVM) requestList.getAdapter().getItem(0)).getId();
        // tv_accept is clicked on a row built by getView, and the wait below shows that this is
        // enough to accept the request.
        requestList.getAdapter().getView(0, null, requestList).findViewById(R.id.tv_accept).performClick();
        PatientDao patients = DatabaseHelper.getXDao(DaoAlias.PATIENT);
        // Acceptance shows as a local patient row whose id is the request's id.
        await(() -> patients.queryByPatientId(id) != null);

        Activity all = Robolectric.buildActivity(TimeSequenceActivity.class, TimeSequenceActivity.newIntent(app, -1)).setup().get();
        ExpandableListAdapter adapter = ((ExpandableListView) all.findViewById(R.id.elv_patients)).getExpandableListAdapter();
        // The time-ordered list may fill after setup; child 0 of group 0 is expected to be the
        // accepted patient.
        await(() -> adapter.getGroupCount() > 0 && "张三".equals(((BasePatient) adapter.getChild(0, 0)).getName()));
    }

    @Test
    public void theRequestShowsItsFieldsAndIsIgnored() throws Exception {
        // The stored row is wrapped in the view model that PatientRequestActivity.newIntent takes.
        RequestPatientVM request = new RequestPatientVM(requests.queryRequestPatientList().get(0));
        Activity screen = Robolectric.buildActivity(PatientRequestActivity.class, PatientRequestActivity.newIntent(app, request)).setup().get();
        ListView fields = (ListView) screen.findViewById(R.id.lv_field);
        // The single field is the description posted by the request helper.
        await(() -> fields.getAdapter().getCount() == 1);
        TextView value = (TextView) fields.getAdapter().getView(0, null, fields).findViewById(R.id.tv_value);
        assertEquals("头痛三天", value.getText().toString());
        // No birth date given: no age.
        assertEquals("", ((TextView) screen.findViewById(R.id.tv_patient_age)).getText().toString());

        screen.findViewById(R.id.ignore_btn).performClick();
        await(screen::isFinishing);
        // After ignoring, the server's request detail call no longer reports success for this id.
        assertFalse(XRWrapper.createService(PatientService.class).requestDetail(request.getId(), null).execute().body().isSuccess());
        // Status 2 is the local record's state once the request is ignored.
        assertEquals(2, (int) requests.queryRequestPatientList().get(0).getRequestStatus());
    }
}

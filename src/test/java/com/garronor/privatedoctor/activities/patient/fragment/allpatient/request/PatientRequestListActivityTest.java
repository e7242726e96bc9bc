/*
 * Checks that a request written straight into the local request table shows as the list's only
 * row, with the empty label hidden and the accept control visible, and that clicking the row
 * starts the request screen carrying that request. The test logs in through the test backend
 * before touching the database so the DAO helpers work on behalf of a signed-in doctor. The row is
 * stored before the activity is built, so the list finds it when it loads after setup.
 */
package com.garronor.privatedoctor.activities.patient.fragment.allpatient.request;

import static com.garronor.privatedoctor.activities.chats.ChatTests.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.garronor.doctor.provider.dal.DaoAlias;
import com.garronor.doctor.provider.dal.DatabaseHelper;
import com.garronor.doctor.provider.dal.dao.RequestPatientDao;
import com.garronor.doctor.provider.dal.pojo.RequestPatient;
import com.garronor.doctor.provider.dal.pojo.RequestPatientVM;
import com.garronor.privatedoctor.R;
import com.garronor.privatedoctor.ShadowSoLoader;
import com.garronor.privatedoctor.activities.patient.request.PatientRequestActivity;

import localbackend.TestBackend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The requests to be added, as the patient tab's request session opens the list (no department). */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowSoLoader.class)
public class PatientRequestListActivityTest {

    @Test
    public void listsTheStoredRequestsAndOpensOne() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // A doctor of its own: the database holds no requests that tests before this one stored.
        TestBackend.start();
        TestBackend.login(app, "13800000526", "secret");
        RequestPatient request = new RequestPatient();
        // Id 31 is the value the started intent's "patient" extra must carry at the end of the
        // test.
        request.setId(31L);
        request.setName("李雷");
        // The row is built with status 0, and the assertion below expects tv_accept to be VISIBLE
        // in that state.
        request.setRequestStatus(0);
        request.setUpdated(1500000000000L);
        ((RequestPatientDao) DatabaseHelper.getXDao(DaoAlias.REQUEST_PATIENT)).createOrUpdate(request);

        PatientRequestListActivity activity = Robolectric.buildActivity(PatientRequestListActivity.class,
                new Intent(app, PatientRequestListActivity.class)).setup().get();
        ListView list = (ListView) activity.findViewById(R.id.lv_request);
        // The count is polled with await rather than read once, because the adapter may fill after
        // setup returns.
        await(() -> list.getAdapter().getCount() == 1);
        assertEquals(View.GONE, activity.findViewById(R.id.tv_empty).getVisibility());
        // The row view is built fresh from the adapter, with no recycled view, so its visibility
        // comes from item 0 alone.
        View row = list.getAdapter().getView(0, null, list);
        assertEquals(View.VISIBLE, row.findViewById(R.id.tv_accept).getVisibility());

        // The shadow's performItemClick goes through the list's item click listener, and the
        // launch it causes is recorded on the activity's shadow instead of run.
        shadowOf(list).performItemClick(0);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(PatientRequestActivity.class.getName(), next.getComponent().getClassName());
        // The extra is read back as a RequestPatientVM, so the list wraps the stored
        // RequestPatient before handing it on; its id must still be 31.
        assertEquals(31L, ((RequestPatientVM) next.getSerializableExtra("patient")).getId().longValue());
    }
}

package com.garronor.privatedoctor.activities.department.doctorrequest;

import static com.garronor.privatedoctor.activities.chats.ChatTests.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.ListView;

import com.garronor.doctor.provider.dal.DaoAlias;
import com.garronor.doctor.provider.dal.DatabaseHelper;
import com.garronor.doctor.provider.dal.dao.DepartmentCrewDao;
import com.garronor.doctor.provider.dal.dao.DoctorContactDao;
import com.garronor.doctor.provider.dal.pojo.DeptCrew;
import com.garronor.doctor.provider.dal.pojo.role.doctor.DoctorContact;
import com.garronor.doctor.provider.model.view.department.allpatient.DepartDoctorViewModel;
import com.garronor.privatedoctor.R;
import com.garronor.privatedoctor.activities.department.doctorrequest.request.DepartDoctorRequestActivity;
import com.garronor.privatedoctor.ShadowSoLoader;

import localbackend.TestBackend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowSoLoader.class)
public class DepartDoctorRequestListActivityTest {

    @Test
    public void listsThePendingJoinRequestsAndOpensOne() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        TestBackend.start();
        TestBackend.login(app, "13800000915", "secret");
        // The login broadcast is handled before the doctor opens any screen.
        ShadowLooper.idleMainLooper();
        DoctorContact contact = new DoctorContact();
        contact.setLoginId(77L);
        contact.setName("赵医生");
        ((DoctorContactDao) DatabaseHelper.getXDao(DaoAlias.DOCTOR_CONTACT)).createOrUpdate(contact);
        DeptCrew crew = new DeptCrew();
        crew.setDepartId(5L);
        crew.setCrewId(77L);
        crew.setStatus(0);
        crew.setUpdated(System.currentTimeMillis());
        ((DepartmentCrewDao) DatabaseHelper.getXDao(DaoAlias.DEPARTMENT_CREW)).create(crew);

        // The department manager's "requests" entry opens it.
        DepartDoctorRequestListActivity activity = Robolectric.buildActivity(DepartDoctorRequestListActivity.class,
                new Intent(app, DepartDoctorRequestListActivity.class)).setup().get();
        ListView list = (ListView) activity.findViewById(R.id.request_list_id);
        await(() -> list.getAdapter().getCount() == 1);

        activity.onItemClick(0);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(DepartDoctorRequestActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("赵医生", ((DepartDoctorViewModel) next.getSerializableExtra("depart_doctor")).getDoctorContact().getName());
    }
}

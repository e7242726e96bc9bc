package com.garronor.privatedoctor.activities.department.all;

import static com.garronor.privatedoctor.activities.chats.ChatTests.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.garronor.doctor.provider.dal.DaoAlias;
import com.garronor.doctor.provider.dal.DatabaseHelper;
import com.garronor.doctor.provider.dal.dao.DeptPatientDao;
import com.garronor.doctor.provider.dal.pojo.DeptPatient;
import com.garronor.privatedoctor.R;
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
public class DeptAllPatientActivityTest {

    @Test
    public void listsTheDepartmentsPatientsAndOpensTheirChat() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        TestBackend.start();
        TestBackend.login(app, "13800000914", "secret");
        // The login broadcast is handled before the doctor opens any screen.
        ShadowLooper.idleMainLooper();
        DeptPatientDao dao = DatabaseHelper.getXDao(DaoAlias.DEPT_PATIENT);
        save(dao, 61L, "王芳", 1L);
        save(dao, 62L, "申请中", 0L);

        // The department tab's "all patients" entry opens it for the doctor's department.
        DeptAllPatientActivity activity = Robolectric.buildActivity(DeptAllPatientActivity.class,
                DeptAllPatientActivity.newIntent(app, 5L)).setup().get();
        ExpandableListView list = (ExpandableListView) activity.findViewById(R.id.elv_patients);
        TextView count = (TextView) activity.findViewById(R.id.tv_patient_count);
        await(() -> count.getText().length() > 0);
        assertEquals("共1位患者", count.getText().toString());
        DeptAllPatientAdapter adapter = (DeptAllPatientAdapter) list.getExpandableListAdapter();
        assertEquals(2, adapter.getGroupCount());
        assertEquals("未分组患者", adapter.getGroup(1).getGroupName());
        assertEquals("王芳", adapter.getChild(1, 0).getName());

        activity.onChildClick(list, null, 1, 0, 0);
        assertEquals("xr://chat.department?patientId=61", shadowOf(activity).getNextStartedActivity().getDataString());
    }

    private static void save(DeptPatientDao dao, long patientId, String name, long approved) throws Exception {
        DeptPatient patient = new DeptPatient();
        patient.setPatientId(patientId);
        patient.setDepartId(5L);
        patient.setName(name);
        patient.setSubscribeStatus(approved);
        patient.setCreated(System.currentTimeMillis());
        dao.createOrUpdate(patient);
    }
}

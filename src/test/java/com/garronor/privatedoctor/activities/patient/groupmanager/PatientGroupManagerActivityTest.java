/*
 * Creates two patient groups on the test backend through the group service, one holding patient 5,
 * copies the server's list into the local group table and records patient 5's membership locally,
 * then opens the group manager for that patient. The test checks that both groups are listed with
 * only the member group checked. It then flips both checks and saves. Last, it reads the server's
 * groups over plain HTTP with the session headers to confirm that patient 5 now sits only in the
 * other group. The backend handle lives in a field so tearDown can stop it after the test.
 */
package com.garronor.privatedoctor.activities.patient.groupmanager;

import static com.garronor.privatedoctor.activities.chats.ChatTests.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.widget.ListView;

import com.garronor.doctor.provider.dal.DaoAlias;
import com.garronor.doctor.provider.dal.DatabaseHelper;
import com.garronor.doctor.provider.dal.dao.PatientGroupDao;
import com.garronor.doctor.provider.dal.dao.PatientGroupRelationDao;
import com.garronor.doctor.provider.dal.pojo.DeptPatientGroup;
import com.garronor.doctor.provider.dal.pojo.PatientGroup;
import com.garronor.doctor.provider.dal.pojo.PatientGroupRelation;
import com.garronor.doctor.provider.KCFProvider;
import com.garronor.privatedoctor.R;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.garronor.privatedoctor.ShadowSoLoader;
import com.landelin.wrapper.XRWrapper;
import com.landelin.wrapper.http.work.service.PatientGroupService;

import localbackend.LocalBackend;
import localbackend.TestBackend;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** A patient's groups, as the patient detail page opens the screen for a doctor's own patient. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowSoLoader.class)
public class PatientGroupManagerActivityTest {

    /**
     * Assigned from TestBackend.start inside the test and stopped in tearDown.
     */
    private LocalBackend backend;

    @After
    public void tearDown() {
        backend.stop();
    }

    /**
     * Calls the group service synchronously, with null as the second argument, and unwraps
     * body().getData(); it depends on the session that the login set up.
     */
    private static List<DeptPatientGroup> serverGroups() throws Exception {
        return XRWrapper.createService(PatientGroupService.class).getAllGroups(null).execute().body().getData();
    }

    @Test
    public void showsTheGroupsWithThePatientsCheckedAndSendsTheChanges() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        backend = TestBackend.start();
        TestBackend.login(app, "13800000102", "secret");
        // The login broadcast renews the client's settings with the session.
        ShadowLooper.idleMainLooper();
        PatientGroupService service = XRWrapper.createService(PatientGroupService.class);
        // The first group starts with patient 5 as its only member, and the second starts empty.
        service.newGroup("高血压", "g1", Collections.singletonList(5L), null).execute();
        service.newGroup("糖尿病", "g2", Collections.<Long>emptyList(), null).execute();
        // Stored as the group manager stores the server's list.
        List<DeptPatientGroup> groups = serverGroups();
        for (DeptPatientGroup group : groups) {
            ((PatientGroupDao) DatabaseHelper.getXDao(DaoAlias.PATIENT_GROUP)).createOrUpdate(new PatientGroup(group));
        }
        PatientGroupRelation relation = new PatientGroupRelation();
        relation.setPatientId(5L);
        // The relation ties patient 5 to groups.get(0); the checked assertions below expect that
        // to be the group created with patient 5.
        relation.setGid(groups.get(0).getGroupId());
        ((PatientGroupRelationDao) DatabaseHelper.getXDao(DaoAlias.PATIENT_GROUP_RELATION)).create(relation);

        PatientGroupManagerActivity activity = Robolectric.buildActivity(PatientGroupManagerActivity.class,
                PatientGroupManagerActivity.newIntent(app, 5L, -1L)).setup().get();
        ListView list = (ListView) activity.findViewById(R.id.lv_groups);
        // The adapter may still be null right after setup, so the wait checks for it before
        // counting.
        await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
        // Positions are found by name, because the test does not fix the order in which the
        // adapter lists the groups.
        List<String> names = Arrays.asList((String) list.getAdapter().getItem(0), (String) list.getAdapter().getItem(1));
        int first = names.indexOf("高血压");
        int second = names.indexOf("糖尿病");
        assertTrue(list.isItemChecked(first));
        assertFalse(list.isItemChecked(second));

        list.setItemChecked(first, false);
        list.setItemChecked(second, true);
        // Saving sends both changes at once, and the screen finishes when the save is done.
        activity.findViewById(R.id.tv_save).performClick();
        await(activity::isFinishing);
        // RESULT_OK tells the caller that the patient's groups changed.
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // The server's groups now hold the patient in the second group only.
        String json = new OkHttpClient().newCall(new Request.Builder().url(TestBackend.retrofit().baseUrl() + "api/groups")
                .header("XRToken", KCFProvider.doctor().getToken()).header("XRLoginId", String.valueOf(KCFProvider.loginId()))
                .build()).execute().body().string();
        for (JsonElement group : new JsonParser().parse(json).getAsJsonObject().getAsJsonArray("data")) {
            JsonObject g = group.getAsJsonObject();
            // For each group, holding 5 must equal being the second group: true there and false
            // for the first, which checks both the removal and the addition.
            assertEquals(g.get("name").getAsString().equals("糖尿病"), g.getAsJsonArray("patientIds").contains(new JsonPrimitive(5L)));
        }
    }
}

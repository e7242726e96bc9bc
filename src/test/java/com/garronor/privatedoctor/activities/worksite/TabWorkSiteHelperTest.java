/*
 * Checks that the offline list of the work site puts clinics stored in the clinic table ahead of
 * rows from the clinic_recommend table. The test installs a fresh database helper, stores one
 * clinic through its DAO and one recommendation through raw SQL, then reads
 * TabWorkSiteHelper.getOfflineViewModel. tearDown closes the shared helper so that the next test
 * installs its own.
 */
package com.garronor.privatedoctor.activities.worksite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;

import com.garronor.doctor.provider.dal.DaoAlias;
import com.garronor.doctor.provider.dal.DatabaseFactory;
import com.garronor.doctor.provider.dal.DatabaseHelper;
import com.garronor.doctor.provider.dal.dao.ClinicDao;
import com.garronor.doctor.provider.dal.pojo.clinic.Clinic;
import com.garronor.doctor.provider.dal.preferences.AppPreferences;
import com.garronor.doctor.provider.model.view.worksite.OfflineViewModel;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TabWorkSiteHelperTest {

    @After
    public void tearDown() {
        // setInstance leaves the helper in a shared slot, so closing it after each test keeps this
        // database from carrying over into other tests.
        DatabaseHelper.closeQuietly();
    }

    @Test
    public void offlineModelsListStoredClinicsThenRecommendedOnes() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppPreferences.init(app);
        // The helper set here is the one that getXDao and getOfflineViewModel read from below, so
        // it must be installed before any DAO is fetched.
        DatabaseHelper.setInstance(new DatabaseHelper(app, "worksite-test.db", DatabaseFactory.DATABASE_CURRENT_VERSION), true);
        Clinic clinic = new Clinic();
        clinic.setId(5L);
        clinic.setName("仁济门诊");
        ClinicDao clinicDao = DatabaseHelper.getXDao(DaoAlias.CLINIC);
        clinicDao.create(clinic);
        // The recommendation row has only clinic_id and name, so the second model checks that a
        // recommendation alone becomes a Clinic with id 9 and that name.
        DatabaseHelper.getXDao(DaoAlias.CLINIC_RECOMMEND).executeRaw("insert into clinic_recommend (clinic_id, name) values (9, '推荐门诊')");

        List<OfflineViewModel> models = TabWorkSiteHelper.getOfflineViewModel();

        assertEquals(2, models.size());
        assertEquals("仁济门诊", models.get(0).getClinic().getName());
        // A stored clinic has no recommendation row, so the first model's recommendation stays
        // null.
        assertNull(models.get(0).getClinicRecommend());
        assertEquals(9L, models.get(1).getClinic().getId());
        assertEquals("推荐门诊", models.get(1).getClinic().getName());
        assertEquals(9L, models.get(1).getClinicRecommend().getClinicId());
    }
}

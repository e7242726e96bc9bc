package com.garronor.privatedoctor.activities.worksite;

import static com.garronor.privatedoctor.main.activity.quick.QuickReplyListActivityTest.await;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garronor.doctor.provider.dal.DaoAlias;
import com.garronor.doctor.provider.dal.DatabaseHelper;
import com.garronor.doctor.provider.dal.dao.ClinicDao;
import com.garronor.doctor.provider.dal.pojo.clinic.Clinic;
import com.garronor.privatedoctor.R;
import com.garronor.privatedoctor.ShadowSoLoader;

import localbackend.TestBackend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowSoLoader.class)
public class WorkSiteFragmentTest {

    @Test
    public void showsACardForEachOfTheDoctorsClinics() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        TestBackend.start();
        TestBackend.login(app, "13800000916", "secret");
        // The main screen's "work site" tab.
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Clinic clinic = new Clinic();
        clinic.setId(5L);
        clinic.setName("仁济门诊");
        ((ClinicDao) DatabaseHelper.getXDao(DaoAlias.CLINIC)).create(clinic);
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new WorkSiteFragment()).commitNow();
        RecyclerView list = (RecyclerView) host.findViewById(R.id.rv_page);
        await(() -> {
            list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 480, 4000);
            return shows(list, "仁济门诊");
        });
        assertTrue(list.getAdapter().getItemCount() > 2);
    }

    private static boolean shows(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) {
            return true;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (shows(((ViewGroup) view).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }
}

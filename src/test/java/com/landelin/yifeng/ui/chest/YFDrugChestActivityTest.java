/*
 * Tests of the drug module's chest screen against the local backend, each starting with
 * YFTests.start for its own doctor. Recommendations go out through the module's Retrofit service.
 * They are read back from the patient's drugs URL to get the recommendation id that a message link
 * carries. The tests cover a link leading into the chest and filling it, the toolbar's up arrow,
 * and the patient timeline's drug entry. They also cover the diagnoses cleared once a
 * recommendation is sent, and a removed drug put back into the chest manager.
 */
package com.landelin.yifeng.ui.chest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.garronor.doctor.provider.dal.pojo.response.LoginResponse;
import com.garronor.privatedoctor.activities.book.PatientTimelineActivity;
import com.garronor.privatedoctor.activities.chats.ChatTests;
import com.garronor.privatedoctor.activities.common.Route;
import com.landelin.yifeng.R;
import com.landelin.yifeng.YFTests;
import com.landelin.yifeng.core.YFPharmacy;
import com.landelin.yifeng.databinding.YfLayoutDrugDiagnosisBinding;
import com.landelin.yifeng.work.YFDrugChestManager;
import com.landelin.yifeng.work.pojo.YFDrug;
import com.landelin.yifeng.work.pojo.YFRecommendBody;
import com.landelin.yifeng.work.provider.po.YFDrugItem;
import com.landelin.yifeng.work.service.YFDrugChestService;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class YFDrugChestActivityTest {

    @Test
    public void aRecommendationsLinkPutsItsDrugsInTheChest() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        LoginResponse login = YFTests.start(app, "13800002706");
        YFDrug drug = new YFDrug();
        // The backend gives the drug its id, so the recommendation refers to goods the backend
        // holds.
        drug.setId(YFTests.stock("阿莫西林胶囊", "阿莫西林", 8));
        drug.setName("阿莫西林胶囊");
        YFDrugItem item = new YFDrugItem(drug);
        item.setCount(2);
        // Its unit with no dose (the recommendation's JSON may hold none): the chest's row still shows it.
        item.setSpecifications("粒");
        long patient = ChatTests.addPatient(login, "13900002706");
        YFRecommendBody body = new YFRecommendBody();
        body.setGoodsList(Collections.singletonList(item));
        // execute runs the call synchronously on the test thread, so the recommendation exists
        // before the drugs are read back.
        assertTrue(YFPharmacy.createService(YFDrugChestService.class).recommend(String.valueOf(patient), body).execute().body().isSuccess());
        // Keeps the digits of the "id" field just before "doctorId": for ..."id":12,"doctorId":...
        // this gives "12".
        String prId = YFTests.drugsOf(patient).replaceAll(".*\"id\":(\\d+),\"doctorId\".*", "$1");

        // A message's link to the recommendation goes to the chest.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        Route.to(host, "xr://drug?patientId=" + patient + "&prId=" + prId);
        Intent link = shadowOf(host).getNextStartedActivity();
        assertEquals("xr://drug.recommend?patientId=" + patient + "&prId=" + prId, link.getDataString());
        // Resolving through the package manager shows that the manifest maps the rewritten link to
        // the chest.
        assertEquals(YFDrugChestActivity.class.getName(), app.getPackageManager().resolveActivity(link, 0).activityInfo.name);
        final YFDrugChestActivity chest = Robolectric.buildActivity(YFDrugChestActivity.class, link).setup().get();
        final RecyclerView list = (RecyclerView) chest.findViewById(R.id.yf_rv_list);
        ChatTests.await(new Callable<Boolean>() {
            public Boolean call() {
                // The list is measured and laid out by hand on each poll, so the adapter's rows
                // are bound into views that findViewById can reach.
                list.measure(0, 0);
                list.layout(0, 0, 480, 1600);
                TextView name = (TextView) list.findViewById(R.id.yf_tv_name);
                // The shown name is compared with its spaces removed.
                return name != null && "阿莫西林胶囊".equals(name.getText().toString().replace(" ", ""));
            }
        });
        // The chest keeps the count of 2 that the recommendation carried.
        assertEquals(2, YFDrugChestManager.getDrugItem(drug.getId()).getCount());
    }

    /** The drug screens' bar (yf_Toolbar) shows the up arrow, and it goes back. */
    @Test
    public void theBarsBackArrowClosesTheScreen() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        YFTests.start(app, "13800002707");
        YFDrugChestActivity chest = Robolectric.buildActivity(YFDrugChestActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse("xr://drug"))).setup().get();
        Toolbar bar = (Toolbar) chest.findViewById(R.id.yf_toolbar);
        ArrayList<View> back = new ArrayList<>();
        // The navigation button is found by its content description; the first match is the one
        // clicked.
        bar.findViewsWithText(back, bar.getNavigationContentDescription(), View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        back.get(0).performClick();
        // isFinishing shows that the click called finish on the screen.
        assertTrue(chest.isFinishing());
    }

    /** The drugs recommended to a patient show in the patient's timeline, under 用药. */
    @Test
    public void theRecommendedDrugsShowInThePatientsTimeline() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        LoginResponse login = YFTests.start(app, "13800002708");
        long patient = ChatTests.addPatient(login, "13900002708");
        YFDrug drug = new YFDrug();
        drug.setId(YFTests.stock("阿莫西林胶囊", "阿莫西林", 8));
        drug.setName("阿莫西林胶囊");
        YFDrugItem item = new YFDrugItem(drug);
        item.setCount(1);
        YFRecommendBody body = new YFRecommendBody();
        body.setGoodsList(Collections.singletonList(item));
        assertTrue(YFPharmacy.createService(YFDrugChestService.class).recommend(String.valueOf(patient), body).execute().body().isSuccess());

        PatientTimelineActivity timeline = Robolectric.buildActivity(PatientTimelineActivity.class,
                PatientTimelineActivity.newIntent(app, patient, null, "王芳")).setup().get();
        ViewPager pager = (ViewPager) timeline.findViewById(com.garronor.privatedoctor.R.id.vp_pager);
        // The first page's list is kept so the scan below can skip it.
        ListView all = (ListView) pager.getChildAt(0).findViewById(com.garronor.privatedoctor.R.id.ilv_timeline);
        // Moves to the third page; the await then scans every loaded page except the first for a
        // list with exactly one row mentioning the drug.
        pager.setCurrentItem(2);
        ChatTests.await(() -> {
            for (int i = 0; i < pager.getChildCount(); i++) {
                ListView list = (ListView) pager.getChildAt(i).findViewById(com.garronor.privatedoctor.R.id.ilv_timeline);
                if (list != all && list.getAdapter() != null && list.getAdapter().getCount() == 1 && ((TextView) list.getAdapter().getView(0, null, list)
                        .findViewById(com.garronor.privatedoctor.R.id.tv_timeline_content)).getText().toString().contains("用药：阿莫西林胶囊")) {
                    return true;
                }
            }
            return false;
        });
    }

    /** The diagnoses chosen in the chest go with the recommendation: the chest opened after it holds none. */
    @Test
    public void theChestHoldsNoDiagnosesAfterItsRecommendationIsSent() throws Exception {
        // The chest's database work runs at once, in the order the screen asks for it (in the app, on the io threads).
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
        // The scheduler swap is undone in finally, so later tests get the normal io scheduler
        // back.
        try {
            Application app = RuntimeEnvironment.getApplication();
            LoginResponse login = YFTests.start(app, "13800002709");
            long patient = ChatTests.addPatient(login, "13900002709");
            YFDrug drug = new YFDrug();
            drug.setId(YFTests.stock("阿莫西林胶囊", "阿莫西林", 8));
            drug.setName("阿莫西林胶囊");
            // As the search found it, in stock (the chest asks no stock for a link's drugs).
            drug.setStock(8);
            YFDrugItem item = new YFDrugItem(drug);
            item.setCount(1);
            YFRecommendBody body = new YFRecommendBody();
            body.setGoodsList(Collections.singletonList(item));
            // One diagnosis, sent as JSON text; the chest opened from the link must list exactly
            // this one.
            body.setDiagnosis("[{\"name\":\"急性上呼吸道感染\",\"code\":\"J06.9\"}]");
            assertTrue(YFPharmacy.createService(YFDrugChestService.class).recommend(String.valueOf(patient), body).execute().body().isSuccess());
            String prId = YFTests.drugsOf(patient).replaceAll(".*\"id\":(\\d+),\"doctorId\".*", "$1");

            // The doctor has been in the module before (its database opens with its first screen, after that screen's presenter).
            Robolectric.buildActivity(YFDrugChestActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse("xr://drug?patientId=" + patient)))
                    .setup().pause().stop().destroy();
            // The recommendation's link puts its drug and its diagnosis, chosen, in the chest, which sends them again.
            ActivityController<YFDrugChestActivity> sent = Robolectric.buildActivity(YFDrugChestActivity.class,
                    new Intent(Intent.ACTION_VIEW, Uri.parse("xr://drug.recommend?patientId=" + patient + "&prId=" + prId))).setup();
            final YFDrugChestActivity chest = sent.get();
            // Waits until the link's single diagnosis is listed before pressing send.
            ChatTests.await(() -> diagnoses(chest) == 1);
            chest.findViewById(R.id.yf_tv_recommend).performClick();
            // Waiting for the screen to finish makes sure the send is done before the chest is
            // opened again.
            ChatTests.await(chest::isFinishing);
            // Ends the first screen's lifecycle before a new chest opens.
            sent.pause().stop().destroy();

            YFDrugChestActivity again = Robolectric.buildActivity(YFDrugChestActivity.class,
                    new Intent(Intent.ACTION_VIEW, Uri.parse("xr://drug?patientId=" + patient))).setup().get();
            // Runs pending main-looper work so the list shows what is stored.
            ShadowLooper.idleMainLooper();
            // No diagnoses listed: sending cleared the ones that were chosen.
            assertEquals(0, diagnoses(again));
        } finally {
            RxJavaPlugins.reset();
        }
    }

    /** A drug taken out of the chest and put back with the row id it had is in the chest again. */
    @Test
    public void aDrugPutBackWithItsRowIdIsKept() throws Exception {
        YFTests.start(RuntimeEnvironment.getApplication(), "13800002711");
        YFDrug drug = new YFDrug();
        // An id the test makes up; this test uses the chest manager directly, with no screen and
        // no backend goods.
        drug.setId(27111);
        drug.setName("阿莫西林胶囊");
        YFDrugChestManager.put(new YFDrugItem(drug));
        // The item as stored, which holds the row id from the first put.
        YFDrugItem kept = YFDrugChestManager.getDrugItem(27111);
        YFDrugChestManager.remove(27111);
        YFDrugChestManager.put(kept);
        // After sync the lookup must still find the drug under the same id.
        YFDrugChestManager.sync();
        assertEquals("阿莫西林胶囊", YFDrugChestManager.getDrugItem(27111).getName());
    }

    /** How many diagnoses the chest lists. */
    private static int diagnoses(YFDrugChestActivity chest) {
        RecyclerView list = (RecyclerView) chest.findViewById(R.id.yf_rv_list);
        list.measure(0, 0);
        list.layout(0, 0, 480, 1600);
        // Finds the diagnosis header's binding through its title view, then counts the items in
        // its nested diagnosis list.
        YfLayoutDrugDiagnosisBinding row = DataBindingUtil.findBinding(list.findViewById(R.id.yf_tv_title));
        return row.yfRvDiagnosis.getAdapter().getItemCount();
    }
}

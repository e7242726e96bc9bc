/*
 * Robolectric tests drive a patient chat's service tab end to end against a local backend. Each
 * test starts the backend, logs in, gets a patient id, connects, then opens MainActivity with a
 * view intent for that patient's chat. The tab loads asynchronously, so each test polls with await
 * until the fragment is found and shows the expected text. The first test runs the change-service
 * editor and feeds its result back. The second records a payment before the chat opens and then
 * reads the order list.
 */
package com.garronor.privatedoctor.activities.chats.ui.chat.sessions;

import static com.garronor.privatedoctor.activities.chats.ChatTests.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.garronor.doctor.provider.dal.pojo.response.LoginResponse;
import com.garronor.privatedoctor.R;
import com.garronor.privatedoctor.ShadowSoLoader;
import com.garronor.privatedoctor.activities.chats.ChatTests;
import com.garronor.privatedoctor.activities.main.MainActivity;
import com.garronor.privatedoctor.activities.setting.trialservice.common.TrialServiceFreeConsultationActivity;

import localbackend.TestBackend;

import okhttp3.FormBody;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/** A patient's 服务套餐 tab, as the patient's chat opens it. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowSoLoader.class)
public class PatientServiceFragmentTest {

    @Test
    public void aChangedFreeServiceReadsBack() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        TestBackend.start();
        LoginResponse login = TestBackend.login(app, "13800000771", "secret");
        long patient = ChatTests.wechatPatient(login, "13900000771");
        TestBackend.connect(app);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse("xr://chat.patient?patientId=" + patient))).setup().get();
        PatientServiceFragment[] tab = new PatientServiceFragment[1];
        // The one-element array lets the lambda store the fragment it finds, since a lambda can
        // only capture effectively final locals. The wait also requires the view to exist and the
        // label to read 永久免费, so the click below lands on a loaded tab.
        await(() -> (tab[0] = find(main.getSupportFragmentManager())) != null && tab[0].getView() != null && "永久免费".equals(shown(tab[0])));

        // 更换服务: the editor opens with 2 days and 5 messages, which its save hands back.
        tab[0].getView().findViewById(R.id.layout_change_service).performClick();
        // The click starts the editor for a result, but the shadow only records that intent. The
        // test therefore builds the editor itself from the same intent, so it opens with the tab's
        // values.
        ShadowActivity.IntentForResult request = shadowOf(main).getNextStartedActivityForResult();
        Activity editor = Robolectric.buildActivity(TrialServiceFreeConsultationActivity.class, request.intent).setup().get();
        editor.findViewById(R.id.trial_service_free_save_btn).performClick();
        // Passing the editor's result code and intent back to main delivers the activity result as
        // the system would. Without it the tab never learns of the change and the label stays
        // 永久免费.
        shadowOf(main).receiveResult(request.intent, shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());
        await(() -> "还剩5条".equals(shown(tab[0])));
        // Each message the patient writes uses one of them.
        ChatTests.post(login, "from/patient/" + patient + "/chat", new FormBody.Builder().add("typ", "0").add("guid", "g771").add("content", "我头疼").build());
        await(() -> "还剩4条".equals(shown(tab[0])));
        // Among the toasts: the chat behind may toast its history's end after it.
        assertTrue(ShadowToast.showedToast(app.getString(R.string.update_deadline_success)));
    }

    @Test
    public void listsWhatThePatientPaidWithItsAmount() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        TestBackend.start();
        LoginResponse login = TestBackend.login(app, "13800000772", "secret");
        long patient = ChatTests.wechatPatient(login, "13900000772");
        // The patient pays 20 yuan for a message consultation, as his app does.
        ChatTests.post(login, "from/patient/" + patient + "/pay", new FormBody.Builder().add("amount", "2000").add("title", "图文咨询").build());
        // The payment is posted before connecting and before the activity opens, so the tab's
        // first load already includes the order.
        TestBackend.connect(app);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse("xr://chat.patient?patientId=" + patient))).setup().get();
        PatientServiceFragment[] tab = new PatientServiceFragment[1];
        // He is on the 图文 consult he paid for.
        await(() -> (tab[0] = find(main.getSupportFragmentManager())) != null && tab[0].getView() != null
                && "图文咨询".equals(((TextView) tab[0].getView().findViewById(R.id.tv_service_desc)).getText().toString()));
        // The 服务套餐 tab, chosen.
        ((ViewPager) tab[0].getView().getParent()).setCurrentItem(2);
        RecyclerView orders = (RecyclerView) tab[0].getView().findViewById(R.id.rv_orders);
        await(() -> {
            // Each poll measures and lays out the list at 480 by 800 pixels by hand. A
            // RecyclerView only adds child views during layout, so without this the child count
            // stays 0 and the wait never ends.
            orders.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
            orders.layout(0, 0, 480, 800);
            return orders.getChildCount() == 1;
        });
        assertEquals("图文咨询", ((TextView) orders.getChildAt(0).findViewById(R.id.tv_order_name)).getText().toString());
        assertEquals("20元", ((TextView) orders.getChildAt(0).findViewById(R.id.tv_order_price)).getText().toString());
    }

    /**
     * The caller must ensure the view exists; both tests check getView before this is first
     * called.
     */
    private static String shown(PatientServiceFragment tab) {
        return ((TextView) tab.getView().findViewById(R.id.tv_current_service)).getText().toString();
    }

    /**
     * Searches depth-first and returns the first PatientServiceFragment found. Any other fragment
     * that is added is searched through its child manager, while null entries and unadded
     * fragments are skipped. A null result keeps await polling.
     */
    private static PatientServiceFragment find(FragmentManager manager) {
        for (Fragment fragment : manager.getFragments()) {
            PatientServiceFragment found = fragment instanceof PatientServiceFragment ? (PatientServiceFragment) fragment
                    : fragment == null || !fragment.isAdded() ? null : find(fragment.getChildFragmentManager());
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}

package com.garronor.privatedoctor.activities.chats.ui.chat.sessions;

import static com.garronor.privatedoctor.activities.chats.ChatTests.await;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.widget.TextView;

import com.garronor.doctor.provider.dal.pojo.response.LoginResponse;
import com.garronor.privatedoctor.R;
import com.garronor.privatedoctor.ShadowSoLoader;
import com.garronor.privatedoctor.activities.chats.ChatTests;
import com.garronor.privatedoctor.activities.main.MainActivity;
import com.garronor.privatedoctor.activities.setting.trialservice.common.TrialServiceFreeConsultationActivity;

import localbackend.TestBackend;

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
        await(() -> (tab[0] = find(main.getSupportFragmentManager())) != null && tab[0].getView() != null && "永久免费".equals(shown(tab[0])));

        // 更换服务: the editor opens with 2 days and 5 messages, which its save hands back.
        tab[0].getView().findViewById(R.id.layout_change_service).performClick();
        ShadowActivity.IntentForResult request = shadowOf(main).getNextStartedActivityForResult();
        Activity editor = Robolectric.buildActivity(TrialServiceFreeConsultationActivity.class, request.intent).setup().get();
        editor.findViewById(R.id.trial_service_free_save_btn).performClick();
        shadowOf(main).receiveResult(request.intent, shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());
        await(() -> "还剩5条".equals(shown(tab[0])));
        // Among the toasts: the chat behind may toast its history's end after it.
        assertTrue(ShadowToast.showedToast(app.getString(R.string.update_deadline_success)));
    }

    private static String shown(PatientServiceFragment tab) {
        return ((TextView) tab.getView().findViewById(R.id.tv_current_service)).getText().toString();
    }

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

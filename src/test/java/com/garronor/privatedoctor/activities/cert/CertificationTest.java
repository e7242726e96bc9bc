package com.garronor.privatedoctor.activities.cert;

import static com.garronor.privatedoctor.activities.chats.ChatTests.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.garronor.doctor.provider.bll.application.ApplicationManager;
import com.garronor.doctor.provider.dal.pojo.response.LoginResponse;
import com.garronor.doctor.provider.model.view.authverify.AuthCertifyInfo;
import com.garronor.privatedoctor.R;
import com.garronor.privatedoctor.ShadowSoLoader;
import com.garronor.privatedoctor.activities.chats.ChatTests;
import com.garronor.privatedoctor.activities.main.MainActivity;
import com.garronor.privatedoctor.activities.web.sub.TrialServiceGuideActivity;
import com.garronor.privatedoctor.customview.photo.PhotoUploadView;
import com.garronor.privatedoctor.entities.PictureInfo;
import com.landelin.wrapper.XRWrapper;
import com.landelin.wrapper.http.work.service.VerifyService;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import localbackend.TestBackend;

import okhttp3.FormBody;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * Certification as a doctor runs it: the doctor tab's 认证 opens the identity certification, a photo
 * goes to the file cloud, the submit waits for review at the stand-in, and the review's outcome
 * comes back over the channel.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowSoLoader.class)
public class CertificationTest {

    @Test
    public void aPhotoSubmittedFromTheDoctorTabIsReviewedAndShown() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        TestBackend.start();
        LoginResponse login = TestBackend.login(app, "13800000240", "secret");
        long loginId = login.getDoctor().getLoginId();
        TestBackend.connect(app);
        Activity main = Robolectric.buildActivity(MainActivity.class, new Intent(app, MainActivity.class).setData(Uri.parse("landelin://home/me"))).setup().get();
        ArrayList<View> tips = new ArrayList<>();
        main.getWindow().getDecorView().findViewsWithText(tips, app.getString(R.string.tab_doctor_certify), View.FIND_VIEWS_WITH_TEXT);
        tips.get(0).performClick();
        Intent opened;
        while (!VerifyActivity.class.getName().equals((opened = shadowOf(main).getNextStartedActivity()).getComponent().getClassName())) {
            // what the main screen started before
        }
        Activity verify = Robolectric.buildActivity(VerifyActivity.class, opened).setup().get();
        TextView headLine = (TextView) verify.findViewById(R.id.tv_head_line);
        await(() -> app.getString(R.string.text_verify_hint_bigtitle).equals(headLine.getText().toString()));

        // A photo taken with the camera, as the upload sheet's first item opens it.
        PhotoUploadView photos = (PhotoUploadView) verify.findViewById(R.id.pv_picture);
        View upload = verify.findViewById(R.id.btn_upload);
        addPhoto(verify, 0, new Intent().putExtra("OUT_PUT_FILE_PATH", photo(app, "license.jpg").getPath()));

        upload.performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(verify::isFinishing);
        assertEquals(IntroduceAuthVerifyActivity.class.getName(), shadowOf(verify).getNextStartedActivity().getComponent().getClassName());
        // The stand-in holds the submit, waiting for review, and has told the app so.
        AuthCertifyInfo held = XRWrapper.createService(VerifyService.class).loadVerify(0L).execute().body().getDoctorCertify();
        assertEquals(1, held.getStatus());
        assertEquals(photos.getUploadImageInfos()[0].getPicUrl(), held.getPhotos()[0]);
        await(() -> ApplicationManager.getLoginUser().getCertifyStatus() == 1);

        // The operations staff pass it: the app hears of the change (the main screen's notice) and the doctor tab's 认证 goes.
        ChatTests.post(login, "from/support/" + loginId + "/certify", new FormBody.Builder().add("typ", "0").add("status", "3").build());
        await(() -> tips.get(0).getVisibility() == View.GONE);
        Intent change = null;
        for (Intent sent : shadowOf(app).getBroadcastIntents()) {
            change = "com.garronor.ACTION_DOCTOR_CERTIFY_CHANGE".equals(sent.getAction()) ? sent : change;
        }
        assertEquals(3, change.getIntExtra("NORMAL_CERTIFY", 0));
    }

    @Test
    public void authorityCertificationAsksForMorePhotosThenIsSubmitted() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        TestBackend.start();
        LoginResponse login = TestBackend.login(app, "13800000241", "secret");
        long loginId = login.getDoctor().getLoginId();
        TestBackend.connect(app);
        // As the identity certification's success page leads on to it.
        Activity introduce = Robolectric.buildActivity(IntroduceAuthVerifyActivity.class, IntroduceAuthVerifyActivity.newIntent(app)).setup().get();
        introduce.findViewById(R.id.introduce_auth_verify_authorize_btn).performClick();
        // Its window has focus, as the system gives it: the screen listens for the doctor's changes from then on.
        Intent opened = shadowOf(introduce).getNextStartedActivity();
        assertEquals(AuthorizeActivity.class.getName(), opened.getComponent().getClassName());
        Activity authorize = Robolectric.buildActivity(AuthorizeActivity.class, opened).setup().windowFocusChanged(true).get();
        TextView headLine = (TextView) authorize.findViewById(R.id.tv_head_line);
        await(() -> app.getString(R.string.auth_verify_str1).equals(headLine.getText().toString()));

        // Photos from the gallery, as the upload sheet's second item opens it: one is not enough.
        ArrayList<PictureInfo> picked = new ArrayList<>();
        picked.add(new PictureInfo(photo(app, "card.jpg")));
        addPhoto(authorize, 1, new Intent().putExtra("result_value", picked));
        View upload = authorize.findViewById(R.id.btn_upload);
        upload.performClick();
        assertEquals(app.getString(R.string.auth_certify_msg3), ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());
        picked.set(0, new PictureInfo(photo(app, "title.jpg")));
        addPhoto(authorize, 1, new Intent().putExtra("result_value", picked));
        upload.performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(() -> {
            TextView shown = (TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
            return shown != null && app.getString(R.string.activity_authorize_upload_success).equals(shown.getText().toString());
        });
        AuthCertifyInfo held = XRWrapper.createService(VerifyService.class).loadVerify(1L).execute().body().getDoctorCertify();
        assertEquals(1, held.getStatus());
        assertEquals(2, held.getPhotos().length);
        assertEquals(0, XRWrapper.createService(VerifyService.class).loadVerify(0L).execute().body().getDoctorCertify().getStatus());

        // The operations staff pass it: the screen says so and leads on to the free follow-up guide.
        ChatTests.post(login, "from/support/" + loginId + "/certify", new FormBody.Builder().add("typ", "1").add("status", "3").build());
        await(() -> ShadowDialog.getLatestDialog().findViewById(R.id.dialog_confirm_right_btn) != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_confirm_right_btn).performClick();
        assertEquals(TrialServiceGuideActivity.class.getName(), shadowOf(authorize).getNextStartedActivity().getComponent().getClassName());
        assertTrue(authorize.isFinishing());
    }

    private static File photo(Application app, String name) throws Exception {
        File photo = new File(app.getFilesDir(), name);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            out.write("jpeg".getBytes("UTF-8"));
        }
        return photo;
    }

    /** Picks the upload sheet's item, hands the picture screen's result back and waits for the upload. */
    private static void addPhoto(Activity screen, int item, Intent result) throws Exception {
        PhotoUploadView photos = (PhotoUploadView) screen.findViewById(R.id.pv_picture);
        View first = screen.findViewById(R.id.iv_upload);
        if (first.getVisibility() == View.VISIBLE) {
            first.performClick();
        } else {
            // Once photos are there, the grid's add cell (after them) opens the sheet.
            photos.performItemClick(null, photos.getPhotoCount(), 0);
        }
        Dialog sheet = ShadowDialog.getLatestDialog();
        ListView items = (ListView) ((ViewGroup) ((ViewGroup) sheet.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0);
        items.performItemClick(null, item, item);
        shadowOf(screen).receiveResult(shadowOf(screen).getNextStartedActivity(), Activity.RESULT_OK, result);
        View upload = screen.findViewById(R.id.btn_upload);
        await(() -> upload.isEnabled());
        if (photos.hasError()) {
            // The first try may go out before the channel's sign has come: the button retries.
            upload.performClick();
            await(() -> upload.isEnabled() && !photos.isUploading());
        }
        assertTrue(photos.getUploadImageInfos()[photos.getPhotoCount() - 1].getPicUrl().matches("http://localhost:\\d+/filecloud/.+"));
    }
}

package com.garronor.privatedoctor.activities.chats.core;

import static com.garronor.privatedoctor.activities.chats.ChatTests.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;

import com.garronor.doctor.provider.dal.DaoAlias;
import com.garronor.doctor.provider.dal.DatabaseHelper;
import com.garronor.doctor.provider.dal.dao.PatientCaseBookDao;
import com.garronor.doctor.provider.dal.pojo.PatientCaseBook;
import com.garronor.doctor.provider.dal.pojo.PatientTimeline;
import com.garronor.doctor.provider.model.common.ImageInfo;
import com.garronor.privatedoctor.ShadowSoLoader;
import com.garronor.privatedoctor.activities.chats.ChatTests;
import com.landelin.doctor.upload.UploadService;
import com.landelin.doctor.value.Values;
import com.landelin.wrapper.XRWrapper;
import com.landelin.wrapper.http.work.service.CaseBookService;
import com.landelin.wrapper.jobs.SignatureService;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Collections;

import localbackend.TestBackend;

import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/**
 * A case-book note kept on the device with its photo (the treatment record screen keeps one while a
 * photo is not uploaded yet): the sync uploads the photo, sends the note, and drops the kept copy.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowSoLoader.class)
public class CaseBookSyncIntentServiceTest {

    @Test
    public void aKeptNoteIsSentOnceItsPhotoIsUploaded() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        TestBackend.start();
        long patient = ChatTests.addPatient(TestBackend.login(app, "13800000288", "secret"), "13900000288");
        TestBackend.connect(app);
        Values.signaturePrivate.remove();
        Values.signaturePublic.remove();
        Values.signatureXRCOS.remove();
        File photo = new File(app.getFilesDir(), "wound.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            out.write("jpeg".getBytes("UTF-8"));
        }
        ImageInfo image = new ImageInfo();
        image.setPath(photo.getPath());
        image.setOriginal(true);
        PatientCaseBook book = new PatientCaseBook();
        book.setType(0);
        book.setPatientId(patient);
        book.setNote("伤口愈合良好");
        book.setVisited(System.currentTimeMillis());
        book.setImages(Collections.singletonList(image));
        PatientCaseBookDao books = DatabaseHelper.getXDao(DaoAlias.PATIENT_CASE_BOOK);
        books.create(book);

        // The upload service bound as the system would, then the sync as the patient page starts it.
        UploadService upload = Robolectric.setupService(UploadService.class);
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, UploadService.class), upload.onBind(null));
        Robolectric.buildService(CaseBookSyncIntentService.class, new Intent(app, CaseBookSyncIntentService.class)).create().startCommand(0, 1);
        ShadowLooper.idleMainLooper();
        await(() -> {
            // The services it starts (the photo's upload, and the signs the upload asks for) run as the system would run them.
            for (Intent started; (started = shadowOf(app).getNextStartedService()) != null; ) {
                if (UploadService.class.getName().equals(started.getComponent().getClassName())) {
                    upload.onStartCommand(started, 0, 2);
                } else if (SignatureService.class.getName().equals(started.getComponent().getClassName())) {
                    Robolectric.buildIntentService(SignatureService.class, started).create().handleIntent();
                }
            }
            return books.queryForAll().isEmpty();
        });
        // The patient's timeline at the stand-in holds the note, its photo at the file cloud.
        PatientTimeline sent = XRWrapper.createService(CaseBookService.class).queryTimeliness(patient, null, null, null, null).execute().body().getData().getTimeline().get(0);
        assertEquals("伤口愈合良好", sent.getTitle());
        assertEquals("jpeg", new OkHttpClient().newCall(new Request.Builder().url(sent.getImages().get(0).getPicUrl()).build()).execute().body().string());
    }
}

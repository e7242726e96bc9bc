/*
 * Drives PatientTimelineEditActivity under Robolectric, with the local TestBackend for every test
 * except the first. Each test builds the activity from newIntent and fills or changes its form
 * through views, menu items and faked activity results. It then saves or deletes, waits for the
 * activity to finish, and checks the patient's timeline at the server or the PATIENT_CASE_BOOK
 * table on the device. Tests that log in start TestBackend first and use a different doctor phone
 * each, so their patients and timelines stay apart. The photo tests run the sync and upload
 * services by hand and route each started service intent to the matching service, since
 * Robolectric does not run started services by itself. The timeline helper is the single query
 * that every assertion on timeline contents uses.
 */
package com.garronor.privatedoctor.activities.patient.book;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.garronor.privatedoctor.R;
import com.garronor.privatedoctor.ShadowSoLoader;
import com.garronor.privatedoctor.activities.chats.ChatTests;
import com.garronor.privatedoctor.activities.chats.core.CaseBookSyncIntentService;
import com.garronor.privatedoctor.activities.common.image.ImageGalleryChooseActivity;
import com.garronor.privatedoctor.activities.common.image.ImageGalleryChooseActivityTest;
import com.garronor.privatedoctor.customview.photo.PhotoUploadView;
import com.garronor.privatedoctor.form.PictureFormActivity;
import com.garronor.doctor.provider.dal.DaoAlias;
import com.garronor.doctor.provider.dal.DatabaseHelper;
import com.garronor.doctor.provider.dal.dao.PatientCaseBookDao;
import com.garronor.doctor.provider.dal.pojo.Casebook;
import com.garronor.doctor.provider.dal.pojo.PatientCaseBook;
import com.garronor.doctor.provider.dal.pojo.PatientTimeline;
import com.garronor.doctor.provider.dal.pojo.Property;
import com.garronor.doctor.provider.model.network.http.response.timeline.PatientTextBook;
import com.garronor.doctor.provider.model.PatientTimelineViewModel;
import com.garronor.doctor.provider.model.common.ImageInfo;
import com.landelin.doctor.upload.UploadService;
import com.landelin.doctor.value.Values;
import com.landelin.wrapper.XRWrapper;
import com.landelin.wrapper.http.work.service.CaseBookService;
import com.landelin.wrapper.http.work.service.TreatmentBookService;
import com.landelin.wrapper.http.work.service.TreatmentCaseBookService;
import com.landelin.wrapper.jobs.SignatureService;

import localbackend.TestBackend;

import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** A new timeline entry, as the patient's detail page opens it: the note form by default, the case book form in mode 1. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowSoLoader.class)
public class PatientTimelineEditActivityTest {

    /**
     * Needs no backend: only the fragment placed in fl_container and its arguments are checked, so
     * no data is loaded.
     */
    @Test
    public void opensTheNoteOrTheCaseBookForm() {
        Application app = RuntimeEnvironment.getApplication();
        // Without EXTRA_MODE the intent yields TreatmentBookFragment, and the patient id given to
        // newIntent reaches it as the patientId argument.
        PatientTimelineEditActivity note = Robolectric.buildActivity(PatientTimelineEditActivity.class,
                PatientTimelineEditActivity.newIntent(app, 691L, null)).setup().get();
        Fragment form = note.getSupportFragmentManager().findFragmentById(R.id.fl_container);
        assertTrue(form instanceof TreatmentBookFragment);
        assertEquals(691L, form.getArguments().getLong("patientId"));

        // The same intent with EXTRA_MODE set to 1 switches the container to
        // TreatmentCaseBookFragment.
        PatientTimelineEditActivity caseBook = Robolectric.buildActivity(PatientTimelineEditActivity.class,
                PatientTimelineEditActivity.newIntent(app, 691L, null).putExtra("EXTRA_MODE", 1)).setup().get();
        assertTrue(caseBook.getSupportFragmentManager().findFragmentById(R.id.fl_container) instanceof TreatmentCaseBookFragment);
    }

    @Test
    public void savesTheFilledCaseBookToThePatientsTimeline() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The backend must run before login, because login and addPatient both call it.
        TestBackend.start();
        // addPatient gives the patient's id, which serves both as the intent's patient and as the
        // key of the timeline query below.
        long patient = ChatTests.addPatient(TestBackend.login(app, "13800000693", "secret"), "13900000693");
        // visible() attaches the window, so the form's RecyclerView can bind rows that
        // findViewHolderForAdapterPosition returns.
        PatientTimelineEditActivity edit = Robolectric.buildActivity(PatientTimelineEditActivity.class,
                PatientTimelineEditActivity.newIntent(app, patient, null).putExtra("EXTRA_MODE", 1)).setup().visible().get();
        RecyclerView form = (RecyclerView) edit.findViewById(R.id.rv_case_book);
        // The template's fields follow the header and the visit date: 诊断, then 主诉.
        ChatTests.await(() -> form.getChildCount() > 4);
        // The click starts an editor activity for the field; it never runs, and the next line
        // fakes its OK result instead.
        form.findViewHolderForAdapterPosition(3).itemView.performClick();
        // The "result" extra carries the typed text back to the field whose row started the
        // editor.
        shadowOf(edit).receiveResult(shadowOf(edit).getNextStartedActivity(), Activity.RESULT_OK, new Intent().putExtra("result", "头痛三天"));
        shadowOf(edit).clickMenuItem(R.id.menu_save);
        // The await returns once the activity finishes; the query below expects the saved entry to
        // be at the server by then.
        ChatTests.await(edit::isFinishing);

        List<PatientTimeline> timeline = XRWrapper.createService(CaseBookService.class).queryTimeliness(patient, null, null, 1, null).execute().body().getData().getTimeline();
        assertEquals(1, timeline.size());
        // The first property is expected to be 主诉, the filled field, so the untouched 诊断 field
        // does not come ahead of it.
        assertEquals("主诉", timeline.get(0).getProperties().get(0).getName());
        assertEquals("头痛三天", timeline.get(0).getProperties().get(0).getValue());
    }

    /** A note of the timeline, opened by its 编辑 and changed, is kept changed in the patient's timeline. */
    @Test
    public void aNoteChangedIsKeptInTheTimeline() throws Exception {
        // The note is created at the server, so the editor opened from the timeline has a real
        // entry to load.
        long patient = patientWithNote("13800000695");
        // editNote returns only once the loaded note shows, so the text set below replaces the
        // loaded text rather than being overwritten by it.
        PatientTimelineEditActivity edit = editNote(patient);
        ((EditText) edit.findViewById(R.id.note)).setText("第二次复诊");
        shadowOf(edit).clickMenuItem(R.id.menu_save);
        ChatTests.await(edit::isFinishing);
        // The note's text comes back as the timeline entry's title, and the only entry sits at
        // index 0.
        assertEquals("第二次复诊", timeline(patient).get(0).getTitle());
    }

    /** A note of the timeline, opened by its 编辑 and deleted (删除, confirmed), is gone from the patient's timeline. */
    @Test
    public void aNoteDeletedLeavesTheTimeline() throws Exception {
        long patient = patientWithNote("13800000696");
        PatientTimelineEditActivity edit = editNote(patient);
        // The delete view only opens a confirmation dialog; nothing is deleted until its positive
        // button is pressed.
        edit.findViewById(R.id.tv_delete_book).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ChatTests.await(edit::isFinishing);
        // The note was the patient's only entry, so an empty timeline shows the delete reached the
        // server.
        assertTrue(timeline(patient).isEmpty());
    }

    /**
     * A record whose 辅助检查 holds a photo is kept until the sync uploads the photo and sends it; the record then
     * shows the photo by its url at the file cloud, as the server keeps it, not by the phone's copy the sync deletes.
     */
    @Test
    public void aRecordsPhotoShowsFromTheFileCloudOnceSynced() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        TestBackend.start();
        long patient = ChatTests.addPatient(TestBackend.login(app, "13800000697", "secret"), "13900000697");
        // Connects the app to the test backend, which the sync run later in this test uses.
        TestBackend.connect(app);
        // Removes any stored signatures before the sync runs; the loop below runs every
        // SignatureService start the sync makes.
        Values.signaturePrivate.remove();
        Values.signaturePublic.remove();
        Values.signatureXRCOS.remove();
        ImageInfo photo = new ImageInfo();
        photo.setPath(new File(app.getFilesDir(), "xray.jpg").getPath());
        photo.setOriginal(true);
        // The file's bytes are the four characters "jpeg". The last assertion downloads the
        // uploaded photo and expects the same text, which shows the server holds this file's
        // content.
        try (FileOutputStream out = new FileOutputStream(photo.getPath())) {
            out.write("jpeg".getBytes("UTF-8"));
        }
        // The form's 辅助检查 row (after the header, the date and three text fields) takes the photo from its picture form.
        PatientTimelineEditActivity edit = Robolectric.buildActivity(PatientTimelineEditActivity.class,
                PatientTimelineEditActivity.newIntent(app, patient, null).putExtra("EXTRA_MODE", 1)).setup().visible().get();
        RecyclerView form = (RecyclerView) edit.findViewById(R.id.rv_case_book);
        // Waits on the adapter's item count, because row 5 may lie beyond the unmeasured
        // RecyclerView. layOut then sizes the screen so that row gets a view holder.
        ChatTests.await(() -> form.getAdapter().getItemCount() > 5);
        layOut(edit);
        form.findViewHolderForAdapterPosition(5).itemView.performClick();
        // Wrapping the photo in an ArrayList makes it a Serializable extra under
        // RESULT_UPLOAD_IAMGES, and the one photo becomes the row's image.
        shadowOf(edit).receiveResult(shadowOf(edit).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().putExtra(PictureFormActivity.RESULT_UPLOAD_IAMGES, new ArrayList<>(Collections.singletonList(photo))));
        shadowOf(edit).clickMenuItem(R.id.menu_save);
        // A record with a photo is not sent at save. It waits in the PATIENT_CASE_BOOK table,
        // which the first await below checks for a count of 1.
        ChatTests.await(edit::isFinishing);

        // The sync, as the patient page starts it, with the services it starts run as the system would.
        PatientCaseBookDao kept = DatabaseHelper.getXDao(DaoAlias.PATIENT_CASE_BOOK);
        ChatTests.await(() -> kept.countOf() == 1);
        // setupService creates UploadService, and registering its binder lets the sync's
        // bindService reach this same instance.
        UploadService upload = Robolectric.setupService(UploadService.class);
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, UploadService.class), upload.onBind(null));
        // Creates the sync service and runs one start command with start id 1.
        Robolectric.buildService(CaseBookSyncIntentService.class, new Intent(app, CaseBookSyncIntentService.class)).create().startCommand(0, 1);
        // Runs what the sync posted to the main looper before the polling loop starts.
        ShadowLooper.idleMainLooper();
        // Each pass drains the queue of started services. UploadService intents go to the bound
        // instance through onStartCommand, and SignatureService intents run in a freshly built
        // IntentService. The wait ends once the sync has emptied the kept table, which means the
        // record was sent.
        ChatTests.await(() -> {
            for (Intent started; (started = shadowOf(app).getNextStartedService()) != null; ) {
                if (UploadService.class.getName().equals(started.getComponent().getClassName())) {
                    upload.onStartCommand(started, 0, 2);
                } else if (SignatureService.class.getName().equals(started.getComponent().getClassName())) {
                    Robolectric.buildIntentService(SignatureService.class, started).create().handleIntent();
                }
            }
            return kept.queryForAll().isEmpty();
        });
        // The timeline row and the record's form show a photo by its path when it has one.
        ImageInfo shown = timeline(patient).get(0).getImages().get(0);
        // The server's image has no local path, so a row that shows a photo by its path, as
        // described above, falls back to the cloud url.
        assertNull(shown.getPath());
        // Fetches getPicUrl over HTTP and expects the four bytes written at the start.
        assertEquals("jpeg", new OkHttpClient().newCall(new Request.Builder().url(shown.getPicUrl()).build()).execute().body().string());
    }

    /**
     * A record of the timeline that is gone at the server when its 编辑 opens it (deleted from another phone)
     * loads nothing; its 删除, confirmed, leaves the screen open.
     */
    @Test
    public void aRecordGoneAtTheServerIsNotDeletedAgain() throws Exception {
        TestBackend.start();
        long patient = ChatTests.addPatient(TestBackend.login(RuntimeEnvironment.getApplication(), "13800000698", "secret"), "13900000698");
        Property complaint = new Property();
        complaint.setName("主诉");
        complaint.setType(1);
        complaint.setValue("头痛三天");
        Casebook record = new Casebook();
        record.setProperties(new ArrayList<>(Collections.singletonList(complaint)));
        record.setVisited(System.currentTimeMillis());
        TreatmentCaseBookService books = XRWrapper.createService(TreatmentCaseBookService.class);
        // The record is created directly through the service, so no device copy exists, and it is
        // deleted at the server before the editor opens.
        assertTrue(books.newCasebook(patient, record, null).execute().body().isSuccess());
        // The view model is built from the timeline before the delete, so it still carries the
        // refId the editor will try to load.
        PatientTimelineViewModel entry = new PatientTimelineViewModel(timeline(patient).get(0));
        assertTrue(books.deleteCasebook(patient, entry.getRefId(), null).execute().body().isSuccess());

        PatientTimelineEditActivity edit = Robolectric.buildActivity(PatientTimelineEditActivity.class,
                PatientTimelineEditActivity.newIntent(RuntimeEnvironment.getApplication(), entry, null)).setup().visible().get();
        // The failed load shows the 病历不存在 toast; waiting for it means the load has finished before
        // the delete is tried.
        ChatTests.await(() -> "病历不存在".equals(ShadowToast.getTextOfLatestToast()));
        layOut(edit);
        RecyclerView form = (RecyclerView) edit.findViewById(R.id.rv_case_book);
        // The delete view sits in the form's last row. layOut above is what gives that row a view
        // holder here.
        form.findViewHolderForAdapterPosition(form.getAdapter().getItemCount() - 1).itemView.findViewById(R.id.tv_delete_casebook).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling runs anything the confirmed delete posted before isFinishing is checked.
        ShadowLooper.idleMainLooper();
        assertFalse(edit.isFinishing());
    }

    /** A doctor's patient with a note in the timeline, as the note form sends it; gives the patient's id. */
    private static long patientWithNote(String phone) throws Exception {
        TestBackend.start();
        // The patient's phone is the doctor's with its first three digits replaced by 139, so each
        // doctor phone gives its own patient.
        long patient = ChatTests.addPatient(TestBackend.login(RuntimeEnvironment.getApplication(), phone, "secret"), "139" + phone.substring(3));
        PatientTextBook note = new PatientTextBook();
        note.setNote("第一次复诊");
        note.setVisited(System.currentTimeMillis());
        // Sent straight to the server, so the timeline holds the note without any sync.
        assertTrue(XRWrapper.createService(TreatmentBookService.class).newBook(patient, note, null).execute().body().isSuccess());
        return patient;
    }

    /** The note's form, as its timeline row's 编辑 opens it, once it shows the note. */
    private static PatientTimelineEditActivity editNote(long patient) throws Exception {
        PatientTimelineEditActivity edit = Robolectric.buildActivity(PatientTimelineEditActivity.class, PatientTimelineEditActivity.newIntent(
                RuntimeEnvironment.getApplication(), new PatientTimelineViewModel(timeline(patient).get(0)), null)).setup().visible().get();
        // Waits until the note field shows the text patientWithNote stored; callers edit or delete
        // only after this load.
        ChatTests.await(() -> "第一次复诊".equals(((EditText) edit.findViewById(R.id.note)).getText().toString()));
        return edit;
    }

    /**
     * Queries page 1 of the patient's timeline at the server; every test that reads timeline
     * contents goes through this same call.
     */
    private static List<PatientTimeline> timeline(long patient) throws Exception {
        return XRWrapper.createService(CaseBookService.class).queryTimeliness(patient, null, null, 1, null).execute().body().getData().getTimeline();
    }

    /** Lays the screen out as a phone would show it (1080x1920). */
    private static void layOut(Activity activity) {
        // EXACTLY specs at 1080 by 1920, followed by a layout at the same bounds, give views real
        // sizes. RecyclerViews then bind the rows that fit, and touch coordinates land inside
        // views.
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
    }

    private static ListView listIn(View view) {
        // Depth-first search: the loop descends only while the view is a ViewGroup that is not
        // itself a ListView, and it returns the first match among the children in order.
        for (int i = 0; !(view instanceof ListView) && view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            ListView found = listIn(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        // A ListView passed in skips the loop and is returned here; a leaf or a tree without a
        // ListView gives null.
        return view instanceof ListView ? (ListView) view : null;
    }

    @Test
    public void aPhotoTappedInTheAlbumGridIsKeptWithTheNote() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        TestBackend.start();
        long patient = ChatTests.addPatient(TestBackend.login(app, "13800000694", "secret"), "13900000694");
        // The gallery provider, registered below under MediaStore.AUTHORITY, serves this file as
        // the device's photo.
        ImageGalleryChooseActivityTest.Media.photo = new File(app.getCacheDir(), "DCIM/wound.jpg");
        // The DCIM folder must exist before FileOutputStream can create the file in it.
        ImageGalleryChooseActivityTest.Media.photo.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(ImageGalleryChooseActivityTest.Media.photo)) {
            out.write("jpeg".getBytes("UTF-8"));
        }
        Robolectric.setupContentProvider(ImageGalleryChooseActivityTest.Media.class, MediaStore.AUTHORITY);

        // The note form's add-photo tile opens the sheet; its second item, the album.
        PatientTimelineEditActivity edit = Robolectric.buildActivity(PatientTimelineEditActivity.class,
                PatientTimelineEditActivity.newIntent(app, patient, null)).setup().get();
        // Without a layout the PhotoUploadView has no sized child 0, the add-photo tile clicked
        // next.
        layOut(edit);
        PhotoUploadView photos = (PhotoUploadView) edit.findViewById(R.id.treatment_photos);
        photos.performItemClick(photos.getChildAt(0), 0, 0);
        Dialog sheet = ShadowDialog.getLatestDialog();
        // The sheet's list is found by searching its content view, and position 1, the second
        // item, is the album.
        listIn(sheet.findViewById(android.R.id.content)).performItemClick(null, 1, 1);
        // The ForResult variant keeps the request code with the intent, so receiveResult below
        // routes the chooser's answer to the same request.
        Intent album = shadowOf(edit).getNextStartedActivityForResult().intent;
        assertEquals(ImageGalleryChooseActivity.class.getName(), album.getComponent().getClassName());

        // The album's grid shows the device's photo: its check box is tapped, then 确定.
        ImageGalleryChooseActivity chooser = Robolectric.buildActivity(ImageGalleryChooseActivity.class, album).setup().get();
        // A grant result of 0 is PERMISSION_GRANTED, so the chooser goes on to load the photos as
        // it would after the user allows storage access.
        chooser.onRequestPermissionsResult(129, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[]{0});
        RecyclerView grid = (RecyclerView) chooser.findViewById(R.id.rv_photo);
        ChatTests.await(() -> grid.getAdapter().getItemCount() > 0);
        layOut(chooser);
        View check = grid.getChildAt(0).findViewById(R.id.chk_photo);
        // A zero-height box would put the tap's center outside it, so the layout must have sized
        // it.
        assertTrue(check.getHeight() > 0);
        // A DOWN and then an UP at the box's center form a full tap, delivered through the box's
        // own touch handling.
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            check.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, check.getWidth() / 2f, check.getHeight() / 2f, 0));
        }
        chooser.findViewById(R.id.select).performClick();
        assertTrue(chooser.isFinishing());
        // The chooser's result intent is handed back as the answer to the album request that
        // started it.
        shadowOf(edit).receiveResult(album, Activity.RESULT_OK, shadowOf(chooser).getResultIntent());
        assertEquals(1, photos.getPhotoCount());

        // Saved, the note is kept on the device with its photo until the sync uploads it.
        shadowOf(edit).clickMenuItem(R.id.menu_save);
        ChatTests.await(edit::isFinishing);
        // With a photo attached, the saved note stays on the device as one PatientCaseBook row
        // holding one image, and is not sent yet.
        List<PatientCaseBook> kept = ((PatientCaseBookDao) DatabaseHelper.getXDao(DaoAlias.PATIENT_CASE_BOOK)).queryForAll();
        assertEquals(1, kept.size());
        assertEquals(1, kept.get(0).getImages().size());
    }
}

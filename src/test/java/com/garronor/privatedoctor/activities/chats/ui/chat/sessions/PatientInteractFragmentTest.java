package com.garronor.privatedoctor.activities.chats.ui.chat.sessions;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.WindowManagerGlobal;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.EditText;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaRecorder;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.garronor.doctor.provider.bll.application.ApplicationManager;
import com.garronor.doctor.provider.dal.DaoAlias;
import com.garronor.doctor.provider.dal.DatabaseHelper;
import com.garronor.doctor.provider.dal.dao.PatientDao;
import com.garronor.doctor.provider.dal.dao.PatientMessageDao;
import com.garronor.doctor.provider.dal.dao.QuickReplyDao;
import com.garronor.doctor.provider.dal.pojo.Patient;
import com.garronor.doctor.provider.dal.pojo.QuickReply;
import com.garronor.doctor.provider.model.ChatMessage;
import com.garronor.doctor.provider.model.view.patient.PatientCollectionViewModel;
import com.garronor.doctor.provider.dal.pojo.response.LoginResponse;
import com.garronor.doctor.provider.dal.pojo.session.PatientChatSession;
import com.garronor.doctor.provider.dal.pojo.session.PatientChatSessionManager;
import com.garronor.doctor.provider.dal.xrpreferences.XRPreferences;
import com.garronor.doctor.provider.util.Md5FileNameGenerator;
import com.garronor.privatedoctor.R;
import com.garronor.privatedoctor.activities.chats.ChatTests;
import com.garronor.privatedoctor.activities.chats.core.ChatOption;
import com.garronor.privatedoctor.activities.chats.core.InputMoreItems;
import com.garronor.privatedoctor.activities.chats.core.MessageSendServer;
import com.garronor.privatedoctor.activities.chats.core.value.UIConstants.AccessMessageWhats;
import com.garronor.privatedoctor.activities.chats.ui.ChatMessageAdapter;
import com.garronor.privatedoctor.activities.chats.ui.chat.base.ChatFragment;
import com.garronor.privatedoctor.activities.chats.ui.vh.ChatVideoVH;
import com.garronor.privatedoctor.activities.common.selection.FriendChooseActivity;
import com.garronor.privatedoctor.activities.common.selection.patient.PatientChildChooseOption;
import com.garronor.privatedoctor.activities.common.selection.patient.PatientGroupChooseOption;
import com.garronor.privatedoctor.activities.doctor.referral.PatientReferralFormActivity;
import com.garronor.privatedoctor.activities.main.MainActivity;
import com.garronor.privatedoctor.extension.AccessMessage;
import com.garronor.privatedoctor.activities.patient.fragment.allpatient.patientmanager.HistoryPatientActivity;
import com.garronor.privatedoctor.activities.patient.sort.PatientSortByFeeActivity;
import com.garronor.privatedoctor.activities.video.VideoActivity;
import com.garronor.privatedoctor.entities.PictureInfo;
import com.garronor.privatedoctor.main.activity.quick.QuickReplyListActivity;
import com.garronor.privatedoctor.service.voice.VoiceService;

import localbackend.TestBackend;

import okhttp3.FormBody;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import org.json.JSONObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

/** The patient chat, which the main screen shows over its tabs for an xr://chat.patient link. */
@RunWith(RobolectricTestRunner.class)
public class PatientInteractFragmentTest {

    /**
     * Set by openChat; tests that build their own activity keep their patient id in a local
     * variable instead.
     */
    private long pid;
    /**
     * Set by openChat, or directly by tests that log in themselves, and used later for backend
     * posts and sync checks.
     */
    private LoginResponse login;
    /**
     * Kept so a test can pause the same activity, hand it a new intent and resume it, as reopening
     * the chat would.
     */
    private ActivityController<MainActivity> controller;

    /** A logged-in doctor with a WeChat patient opens the chat by its link; gives the main screen once the chat shows. */
    private MainActivity openChat(String doctorPhone, String patientPhone) throws Exception {
        TestBackend.start();
        Application app = RuntimeEnvironment.getApplication();
        login = TestBackend.login(app, doctorPhone, "secret");
        // A patient follows the doctor by WeChat; the app keeps it.
        Patient patient = new Patient();
        // The backend's id for the new WeChat patient becomes the local row's id, so the link and
        // the stored patient match.
        patient.setId(ChatTests.wechatPatient(login, patientPhone));
        patient.setName("王五");
        patient.setIsWeixin(true);
        ((PatientDao) DatabaseHelper.getXDao(DaoAlias.PATIENT)).createOrUpdate(patient);
        pid = patient.getId();

        // ChatRoute.startPatientChat(context, pid, -1) sends this link.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("xr://chat.patient?patientId=" + pid));
        // Fails early if the manifest's intent filters do not route the chat link to MainActivity.
        assertEquals(MainActivity.class.getName(), app.getPackageManager().resolveActivity(link, 0).activityInfo.name);
        // setup carries the activity through create, start and resume before the chat is looked
        // for.
        controller = Robolectric.buildActivity(MainActivity.class, link).setup();
        final MainActivity main = controller.get();
        // Polls until the chat's input exists, the sign that the chat page is in place, before
        // handing the activity back.
        ChatTests.await(new Callable<Boolean>() {
            public Boolean call() {
                return main.findViewById(R.id.et_input) != null;
            }
        });
        return main;
    }

    @Test
    public void sendsToThePatientAndKeepsTheUnsentTextAsADraft() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        final MainActivity main = openChat("13800000074", "13900000074");
        final long pid = this.pid;
        // A copy of the link is re-delivered below to reopen the chat on the same activity.
        final Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("xr://chat.patient?patientId=" + pid));
        final EditText input = (EditText) main.findViewById(R.id.et_input);
        input.setText("请按时服药");
        main.findViewById(R.id.btn_send).performClick();
        MessageSendServer.Result result = ChatTests.send(app);
        assertTrue(result.getMessage(), result.isSuccess());
        // The sent message must be addressed to this patient, and a deliver id above zero is what
        // the test takes as delivered.
        assertEquals(pid, (long) result.getChatMessage().getTo());
        assertTrue(result.getChatMessage().getDeliverId() > 0);

        // Leaving the chat keeps what is typed as the session's draft, and the chat shows it again.
        input.setText("明天复诊");
        // Leaving the chat is what stores the typed text. The wait polls the session store until
        // the session is in draft status with exactly that text.
        main.onBackPressed();
        ChatTests.await(new Callable<Boolean>() {
            public Boolean call() throws Exception {
                PatientChatSession session = new PatientChatSessionManager().loadChatSession(pid, null);
                return session != null && session.isStatus(PatientChatSession.STATUS_DRAFT) && "明天复诊".equals(session.getContent());
            }
        });
        // Clearing the input first means the text seen after reopening can only come from the
        // stored draft.
        input.setText("");
        // pause, newIntent and resume replay the link on the existing activity, which is how the
        // chat reopens here.
        controller.pause().newIntent(new Intent(link)).resume();
        ChatTests.await(new Callable<Boolean>() {
            public Boolean call() {
                return "明天复诊".equals(input.getText().toString());
            }
        });
    }

    @Test
    public void showsWhatThePatientWroteBeforeFromTheChannelAndMarksItRead() throws Exception {
        TestBackend.start();
        Application app = RuntimeEnvironment.getApplication();
        LoginResponse login = TestBackend.login(app, "13800000823", "secret");
        Patient patient = new Patient();
        patient.setId(ChatTests.wechatPatient(login, "13900000823"));
        patient.setIsWeixin(true);
        ((PatientDao) DatabaseHelper.getXDao(DaoAlias.PATIENT)).createOrUpdate(patient);
        // The patient wrote before; this device took the channel's changes up to now, and its copy of the chat is gone.
        ChatTests.post(login, "from/patient/" + patient.getId() + "/chat", new FormBody.Builder().add("typ", "0").add("guid", "g823").add("content", "我头疼").build());
        // The last-update time is set to now before connecting, so the message cannot arrive as
        // part of the channel's catch-up and must come from opening the chat.
        ApplicationManager.saveCommonLastUpdated(System.currentTimeMillis());
        TestBackend.connect(app);

        final MainActivity main = Robolectric.buildActivity(MainActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("xr://chat.patient?patientId=" + patient.getId()))).setup().get();
        ChatTests.await(new Callable<Boolean>() {
            public Boolean call() {
                // The list or its adapter may not exist yet on early polls; the null checks keep
                // the wait going instead of failing.
                RecyclerView list = (RecyclerView) main.findViewById(R.id.rv_list);
                ChatMessageAdapter adapter = list == null ? null : (ChatMessageAdapter) list.getAdapter();
                for (int i = 0; adapter != null && i < adapter.getItemCount(); i++) {
                    if ("我头疼".equals(adapter.getItem(i).getContent())) {
                        return true;
                    }
                }
                return false;
            }
        });
        // Opening the chat marks what the patient wrote read at the backend.
        final LoginResponse doctor = login;
        // The backend's sync output must show the patient's message with isRead true after the
        // chat was opened.
        ChatTests.await(() -> ChatTests.sync(doctor).contains("\"isRead\":true"));
    }

    @Test
    public void deletesTheMessagesChosenInChooseMode() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        final MainActivity main = openChat("13800000076", "13900000076");
        EditText input = (EditText) main.findViewById(R.id.et_input);
        // Holds the deliver ids of the two sent messages in sending order; index 1 is the message
        // deleted below.
        final long[] sent = new long[2];
        for (int i = 0; i < 2; i++) {
            input.setText("第" + i + "条");
            main.findViewById(R.id.btn_send).performClick();
            sent[i] = ChatTests.send(app).getChatMessage().getDeliverId();
        }
        final ChatMessageAdapter adapter = (ChatMessageAdapter) ((RecyclerView) main.findViewById(R.id.rv_list)).getAdapter();
        // A one-element array so the anonymous Callable can write back the position it finds; -1
        // means not shown yet.
        final int[] chosen = {-1};
        ChatTests.await(new Callable<Boolean>() {
            public Boolean call() {
                // Every row is scanned and the last match is kept, so the wait ends only once the
                // second message has a row.
                for (int i = 0; i < adapter.getItemCount(); i++) {
                    if (adapter.getItem(i).getDeliverId() == sent[1]) {
                        chosen[0] = i;
                    }
                }
                return chosen[0] >= 0;
            }
        });

        // "Select more" on the second message, then the batch delete.
        chatFragment(main.getSupportFragmentManager()).onChatOptionSelected(adapter.getItem(chosen[0]), ChatOption.SELECT_MORE);
        // Choose mode already has the second message selected, so the batch delete acts on that
        // message alone.
        main.findViewById(R.id.tv_batch_del).performClick();
        final PatientMessageDao dao = DatabaseHelper.getXDao(DaoAlias.PATIENT_MESSAGE);
        // Both must hold: the message's row has left the adapter and its stored copy is gone from
        // the patient message table.
        ChatTests.await(new Callable<Boolean>() {
            public Boolean call() throws Exception {
                for (int i = 0; i < adapter.getItemCount(); i++) {
                    if (adapter.getItem(i).getDeliverId() == sent[1]) {
                        return false;
                    }
                }
                return dao.queryForEq("deliverId", sent[1]).isEmpty();
            }
        });
        // The first message is untouched, with exactly one stored row left.
        assertEquals(1, dao.queryForEq("deliverId", sent[0]).size());
    }

    @Test
    public void sendsAQuickReplyChosenFromThePanel() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        MainActivity main = openChat("13800000081", "13900000081");
        // The more panel's quick-reply item opens the quick replies; the one chosen fills the input.
        chatFragment(main.getSupportFragmentManager()).onMoreItemClicked(InputMoreItems.MORE_TYPE_QUICK_REPLY);
        // The quick-reply list is not launched; its intent is checked and a result is delivered
        // back as if a reply had been picked.
        Intent replies = shadowOf(main).getNextStartedActivity();
        assertEquals(QuickReplyListActivity.class.getName(), replies.getComponent().getClassName());
        shadowOf(main).receiveResult(replies, Activity.RESULT_OK,
                new Intent().putExtra(QuickReplyListActivity.IntentKey.FAST_REPLY_CONTENT.name(), "饭后半小时服药"));
        EditText input = (EditText) main.findViewById(R.id.et_input);
        assertEquals("饭后半小时服药", input.getText().toString());
        main.findViewById(R.id.btn_send).performClick();
        MessageSendServer.Result result = ChatTests.send(app);
        assertTrue(result.getMessage(), result.isSuccess());
        assertEquals("饭后半小时服药", result.getChatMessage().getContent());
        assertEquals(pid, (long) result.getChatMessage().getTo());
    }

    @Test
    public void showsTheKeyboardWhenTheChatIsAskedTo() throws Exception {
        MainActivity main = openChat("13800000086", "13900000086");
        // As SessionFragment.switchKeyboard(view, true) sends it to its pages.
        chatFragment(main.getSupportFragmentManager()).onAccessMessage(AccessMessage.create(AccessMessageWhats.WHAT_CHAT_KEYBOARD, 1, null));
        // The shadow input method manager reports whether the soft keyboard was asked to show.
        assertTrue(shadowOf((InputMethodManager) main.getSystemService(Context.INPUT_METHOD_SERVICE)).isSoftInputVisible());
    }

    @Test
    public void aMessageAlreadyAmongTheQuickRepliesIsSaidToBeThere() throws Exception {
        MainActivity main = openChat("13800000085", "13900000085");
        QuickReply kept = new QuickReply();
        kept.setContent("饭后半小时服药");
        ((QuickReplyDao) DatabaseHelper.getXDao(DaoAlias.QUICK_REPLY)).create(kept);
        // A message of that text, long pressed, then 加入快捷回复.
        chatFragment(main.getSupportFragmentManager()).onChatOptionSelected(new ChatMessage<>("饭后半小时服药"), ChatOption.ADD_TO_REPLY);
        // The toast may be raised after background work, so the test waits for it rather than
        // checking once.
        ChatTests.await(() -> "已在快捷回复中".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void refersThePatientToAFriendWhoGetsTheReferral() throws Exception {
        MainActivity main = openChat("13800000083", "13900000083");
        // A second doctor is created and befriended so he can be chosen in the referral's friend
        // picker.
        final LoginResponse friend = ChatTests.doctor("13800000084", "李医生");
        ChatTests.befriend(friend, login);

        // The more panel's referral: a friend chosen, then the form's remarks.
        chatFragment(main.getSupportFragmentManager()).onMoreItemClicked(InputMoreItems.MORE_TYPE_PATIENT_REFERRAL);
        Intent choose = shadowOf(main).getNextStartedActivity();
        assertEquals(FriendChooseActivity.class.getName(), choose.getComponent().getClassName());
        // The picker's result carries the chosen friends' login ids in an ArrayList under
        // VALUES_SELECTED.
        shadowOf(main).receiveResult(choose, Activity.RESULT_OK, new Intent().putExtra(FriendChooseActivity.VALUES_SELECTED,
                new java.util.ArrayList<>(java.util.Collections.singletonList(friend.getDoctor().getLoginId()))));
        // The referral form is started only after a friend has been chosen, so it is the next
        // started activity.
        Intent form = shadowOf(main).getNextStartedActivity();
        assertEquals(PatientReferralFormActivity.class.getName(), form.getComponent().getClassName());
        shadowOf(main).receiveResult(form, Activity.RESULT_OK, new Intent().putExtra("remarks", "请会诊"));

        // The friend gets it as a referral message (typ 5) of their chat.
        ChatTests.await(() -> ChatTests.sync(friend).matches(".*\"friendMessages\":\\[\\{[^]]*\"typ\":5,[^]]*请会诊.*"));
    }

    /** A short AMR clip: its header, then bytes that no text encoding keeps. */
    private static final byte[] CLIP = {'#', '!', 'A', 'M', 'R', '\n', 0x3c, (byte) 0x91, (byte) 0xff, 0x00, (byte) 0xe5, (byte) 0xc3};

    /** The device's microphone: it hears the doctor, and what it records is a short clip. */
    @Implements(MediaRecorder.class)
    public static class ShadowMicrophone extends ShadowMediaRecorder {
        /**
         * Always reports 3000, a nonzero level, so anything that reads the microphone's level sees
         * sound.
         */
        @Implementation
        protected int getMaxAmplitude() {
            return 3000;
        }

        @Implementation
        protected void stop() {
            // The recorder is stopped first, then CLIP is written to the path the recorder was
            // given. The recorded file therefore holds exactly these bytes for the download check.
            // A write failure is rethrown unchecked because this method declares no checked
            // exceptions.
            super.stop();
            try (FileOutputStream out = new FileOutputStream(getOutputPath())) {
                out.write(CLIP);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** What the file cloud gives back at the url. */
    private static byte[] download(String url) throws Exception {
        // Fetches the url with a plain GET and no extra headers, and returns the whole body.
        return new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute().body().bytes();
    }

    @Test
    @Config(shadows = ShadowMicrophone.class)
    public void recordsAVoiceForThePatientAndPlaysTheOneThePatientSends() throws Exception {
        final Application app = RuntimeEnvironment.getApplication();
        final MainActivity main = openChat("13800000265", "13900000265");
        // "Press to speak", held two seconds: the voice goes to the file cloud, then to the patient.
        View speak = main.findViewById(R.id.tv_press_speak);
        // Touch events built with down and event times of 0, at point 10,10 of the button.
        speak.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        // Advancing the main looper's clock by two seconds makes the press last that long before
        // it is released.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        speak.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, 10, 0));
        MessageSendServer.Result result = ChatTests.send(app);
        assertTrue(result.getMessage(), result.isSuccess());
        String sent = result.getChatMessage().getContent();
        // The sent message's content is the file cloud url, and what it serves must equal the
        // recorded bytes exactly.
        assertArrayEquals(CLIP, download(sent));
        String synced = ChatTests.sync(login);
        // The doctor's synced messages must include one addressed to this patient whose content is
        // that url.
        assertTrue(synced, synced.contains("\"to\":" + pid + ",\"doctorId\"") && synced.contains("\"content\":\"" + sent + "\""));

        // The patient's voice comes over the channel; a tap on it fetches and plays it.
        TestBackend.connect(app);
        byte[] heard = {'#', '!', 'A', 'M', 'R', '\n', 0x0c, (byte) 0x80, (byte) 0xfe, 0x7f};
        // The patient's clip is uploaded through the voice upload path first; its returned url
        // becomes the message content.
        final String clip = new JSONObject(ChatTests.post(login, "voice/upload", new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("media", "p.amr", RequestBody.create(null, heard)).build())).getString("url");
        // Typ 2 with a duration of 3 in extra is the patient's voice message as the backend
        // receives it.
        ChatTests.post(login, "from/patient/" + pid + "/chat", new FormBody.Builder().add("typ", "2").add("guid", "g265")
                .add("content", clip).add("extra", "{\"duration\":3}").build());
        final RecyclerView list = (RecyclerView) main.findViewById(R.id.rv_list);
        final ChatMessageAdapter adapter = (ChatMessageAdapter) list.getAdapter();
        final RecyclerView.ViewHolder[] row = new RecyclerView.ViewHolder[1];
        ChatTests.await(new Callable<Boolean>() {
            public Boolean call() {
                // The list is laid out on each poll because findViewHolderForAdapterPosition
                // returns holders only for laid-out rows. Rows that do not match keep the previous
                // value in row[0].
                list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
                list.layout(0, 0, 480, 4000);
                for (int i = 0; i < adapter.getItemCount(); i++) {
                    row[0] = clip.equals(adapter.getItem(i).getContent()) ? list.findViewHolderForAdapterPosition(i) : row[0];
                }
                return row[0] != null;
            }
        });
        // The third child of the row shows the duration from extra: 3 becomes "3''".
        assertEquals("3''", ((TextView) ((ViewGroup) row[0].itemView).getChildAt(2)).getText().toString());
        // The cache file lives in the voice folder of the external cache, named by
        // Md5FileNameGenerator from the clip's url.
        File cached = new File(new File(app.getExternalCacheDir(), "voice"), Md5FileNameGenerator.generate(clip));
        // The shadow media player needs media info for a data source before it can play it; here
        // the cached path is given a length of 3000 ms.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(cached.getAbsolutePath()), new ShadowMediaPlayer.MediaInfo(3000, 0));
        // Clearing earlier starts means the next started service is the one the tap launched.
        shadowOf(app).clearStartedServices();
        row[0].itemView.findViewById(R.id.layout_content).performClick();
        // Robolectric does not run started services by itself, so VoiceService is built from the
        // started intent and given its start command by hand.
        Robolectric.buildService(VoiceService.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
        final View playing = row[0].itemView.findViewById(R.id.img_voice_anim);
        ChatTests.await(new Callable<Boolean>() {
            public Boolean call() {
                return playing.getVisibility() == View.VISIBLE;
            }
        });
        // The row's animation being visible is matched by VoiceService reporting this url as
        // playing, and the cached file holds the patient's bytes.
        assertTrue(VoiceService.isPlaying(clip));
        assertArrayEquals(heard, java.nio.file.Files.readAllBytes(cached.toPath()));
    }

    @Test
    public void sendsAnImageThroughTheFileCloudToThePatient() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        MainActivity main = openChat("13800000266", "13900000266");
        TestBackend.connect(app);
        // The channel's first changes bring the upload signs; once the private one is gone, the upload asks for it first.
        ChatTests.await(() -> XRPreferences.getString(145) != null);
        XRPreferences.clear(145);
        File photo = new File(app.getFilesDir(), "xray.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            // A 40 by 30 PNG written to app storage serves as the photo to send.
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // As the more panel's recent photos hand one over.
        chatFragment(main.getSupportFragmentManager()).onPhotoSelected(Collections.singletonList(new PictureInfo(photo)));
        // Runs the posted work that queues the picked photo for sending.
        ShadowLooper.idleMainLooper();
        MessageSendServer.Result result = ChatTests.send(app);
        assertTrue(result.getMessage(), result.isSuccess());
        String url = result.getChatMessage().getContent();
        // The image must have gone to the private area of the file cloud.
        assertTrue(url, url.matches("http://[^/]+/filecloud/private/.+"));
        // Its url, as the chat's rows ask for it (ChatImageVH), gives the image sent: the photo's size.
        byte[] image = download(url + "?imageView2/2/w/600/h/600/q/85/format/jpg");
        Bitmap shown = BitmapFactory.decodeByteArray(image, 0, image.length);
        assertEquals(40, shown.getWidth());
        assertEquals(30, shown.getHeight());
        String synced = ChatTests.sync(login);
        assertTrue(synced, synced.contains("\"content\":\"" + url + "\""));
    }

    @Test
    public void showsAVideoTheDoctorSendsAsItsRowAndPlaysItOnATap() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        MainActivity main = openChat("13800000268", "13900000268");
        File clip = new File(app.getFilesDir(), "visit.mp4");
        java.nio.file.Files.write(clip.toPath(), new byte[]{0, 0, 0, 0x18, 'f', 't', 'y', 'p'});
        PictureInfo video = new PictureInfo(clip);
        video.setVideo(true);
        // As the video recorder's result hands it over (ChatFragment, request 565).
        chatFragment(main.getSupportFragmentManager()).onPhotoSelected(Collections.singletonList(video));
        final RecyclerView list = (RecyclerView) main.findViewById(R.id.rv_list);
        final ChatMessageAdapter adapter = (ChatMessageAdapter) list.getAdapter();
        // Until it is uploaded, the row's content is the local file's uri string; the wait below
        // finds the row by it.
        final String content = video.getUri().toString();
        final RecyclerView.ViewHolder[] row = new RecyclerView.ViewHolder[1];
        ChatTests.await(new Callable<Boolean>() {
            public Boolean call() {
                // The list is laid out each poll so the matching row has a view holder; otherwise
                // findViewHolderForAdapterPosition returns null.
                list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
                list.layout(0, 0, 480, 2000);
                for (int i = 0; i < adapter.getItemCount(); i++) {
                    row[0] = content.equals(adapter.getItem(i).getContent()) ? list.findViewHolderForAdapterPosition(i) : row[0];
                }
                return row[0] != null;
            }
        });
        // The row must be bound by the video holder, not by an image or file holder.
        assertTrue(row[0] instanceof ChatVideoVH);
        // A tap on its thumbnail plays the video.
        View thumb = ((ViewGroup) ((ViewGroup) row[0].itemView).getChildAt(0)).getChildAt(1);
        assertTrue(thumb instanceof SimpleDraweeView);
        thumb.performClick();
        Intent play = shadowOf(main).getNextStartedActivity();
        assertEquals(VideoActivity.class.getName(), play.getComponent().getClassName());
        // The player is started with the video's own uri under the URI extra.
        assertEquals(video.getUri(), play.getParcelableExtra("URI"));
    }

    @Test
    public void blocksTheWeChatPatientFromTheMenuThenRestoresHimFromHistory() throws Exception {
        TestBackend.start();
        Application app = RuntimeEnvironment.getApplication();
        login = TestBackend.login(app, "13800000269", "secret");
        // A patient who follows by WeChat asks the doctor, who takes him on.
        String asked = ChatTests.post(login, "from/patient/request", new FormBody.Builder()
                .add("doctorId", String.valueOf(login.getDoctor().getLoginId())).add("name", "王五").add("phone", "13900000269").build());
        // The id is cut from the request's response; parseLong fails the test if no patientId is
        // there.
        final long pid = Long.parseLong(asked.replaceAll(".*\"patientId\":(\\d+).*", "$1"));
        ChatTests.post(login, "patient/" + pid + "/approve", new FormBody.Builder().build());
        TestBackend.connect(app);
        final MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse("xr://chat.patient?patientId=" + pid))).setup().get();
        final PatientDao patients = DatabaseHelper.getXDao(DaoAlias.PATIENT);
        // The patient row arrives over the channel, so the test waits for it as well as for the
        // chat input.
        ChatTests.await(() -> main.findViewById(R.id.et_input) != null && patients.queryByPatientId(pid) != null);

        // The card's more button, then 屏蔽该患者 and its confirmation.
        ((Toolbar) main.findViewById(R.id.chat_toolbar)).getMenu().performIdentifierAction(R.id.menu_patient_edit, 0);
        // The card popup is its own window, outside the activity's view tree. The window manager's
        // private list of root views is read, and its last entry is taken as the newest window.
        List<View> windows = ReflectionHelpers.getField(WindowManagerGlobal.getInstance(), "mViews");
        windows.get(windows.size() - 1).findViewById(R.id.chat_patient_new_card_popup_more_iv).performClick();
        // The options dialog's items sit in the first child of its content view; the first item is
        // checked to be the block action before it is clicked.
        ViewGroup items = (ViewGroup) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("屏蔽该患者", ((TextView) items.getChildAt(0)).getText().toString());
        items.getChildAt(0).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The app drops the blocked patient with his chat, and what he writes no longer reaches the doctor.
        ChatTests.await(() -> patients.queryByPatientId(pid) == null && new PatientChatSessionManager().loadChatSession(pid, null) == null);
        ChatTests.post(login, "from/patient/" + pid + "/chat", new FormBody.Builder().add("typ", "0").add("guid", "g269").add("content", "我头疼").build());
        // A message the blocked patient writes after that must not appear in the doctor's synced
        // patient messages.
        assertTrue(ChatTests.sync(login).contains("\"patientMessages\":[]"));

        // 既往患者 lists him among the blocked; restored, he is the doctor's patient again.
        final HistoryPatientActivity history = Robolectric.buildActivity(HistoryPatientActivity.class, HistoryPatientActivity.newIntent(app, -1)).setup().get();
        final ExpandableListView list = (ExpandableListView) history.findViewById(R.id.selection_lv);
        ChatTests.await(() -> list.getExpandableListAdapter().getGroupCount() > 0);
        // The group's name carries its member count after the bar: one blocked patient here.
        assertEquals("屏蔽消息的患者 | 1", ((PatientGroupChooseOption) list.getExpandableListAdapter().getGroup(0)).getName());
        history.onMenuClicked(true, 0, ((PatientChildChooseOption) list.getExpandableListAdapter().getChild(0, 0)).getPatient());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Restoring is confirmed once the patient row is back locally with subscribe status 1.
        ChatTests.await(() -> patients.queryByPatientId(pid) != null && patients.queryByPatientId(pid).getSubscribeStatus() == 1L);
    }

    @Test
    public void aTapOnTheUsedUpConsultAddsTheDoctorsConsultMessages() throws Exception {
        MainActivity main = openChat("13800000270", "13900000270");
        // The patient, as the app holds him: his 图文 consult's messages are used up; the chat shows so on reopening.
        PatientDao patients = DatabaseHelper.getXDao(DaoAlias.PATIENT);
        Patient patient = patients.queryByPatientId(pid);
        patient.setSubscribeStatus(2L);
        patient.setPayment(3);
        patient.setConsultMessageLeft(0L);
        patients.createOrUpdate(patient);
        // The chat reads the changed patient again only when reopened, so the link is re-delivered
        // to the same activity.
        controller.pause().newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("xr://chat.patient?patientId=" + pid))).resume();
        final TextView reminder = (TextView) main.findViewById(R.id.tv_reminder);
        ChatTests.await(() -> "咨询条数已用完".equals(reminder.getText().toString()));
        // A tap gives him another consult: the messages of one (the app's default 20) at the stand-in.
        reminder.performClick();
        final LoginResponse doctor = login;
        ChatTests.await(() -> ChatTests.sync(doctor).matches(".*\\{\"patientId\":" + pid + ",[^}]*\"payment\":3,\"consultMessageLeft\":20[,}].*"));
    }

    @Test
    public void aPaidConsultShowsItsMessagesLeftWhichThePatientsMessagesUse() throws Exception {
        MainActivity main = openChat("13800000990", "13900000990");
        TestBackend.connect(RuntimeEnvironment.getApplication());
        // The patient pays for a 图文 consult (in place of his app): the consult's messages (the app's default 20) show in the chat.
        ChatTests.post(login, "from/patient/" + pid + "/pay", new FormBody.Builder().add("amount", "1000").add("title", "图文咨询").build());
        final TextView reminder = (TextView) main.findViewById(R.id.tv_reminder);
        ChatTests.await(() -> "剩余20条咨询".equals(reminder.getText().toString()));
        // Each message he writes uses one.
        ChatTests.post(login, "from/patient/" + pid + "/chat", new FormBody.Builder().add("typ", "0").add("guid", "g990").add("content", "我头疼").build());
        // One message from the patient lowers the count from 20 to 19.
        ChatTests.await(() -> "剩余19条咨询".equals(reminder.getText().toString()));
        // 收益排行 lists him among the VIPs of 图文.
        PatientSortByFeeActivity byFee = Robolectric.buildActivity(PatientSortByFeeActivity.class, PatientSortByFeeActivity.newIntent(main, -1)).setup().get();
        ExpandableListAdapter groups = ((ExpandableListView) byFee.findViewById(R.id.elv_patients)).getExpandableListAdapter();
        // Checking for more than one group first keeps getGroup(1) from running before the second
        // group exists.
        ChatTests.await(() -> groups.getGroupCount() > 1 && ((PatientCollectionViewModel) groups.getGroup(1)).getPatients().size() == 1);
        assertEquals("VIP付费：图文咨询", ((PatientCollectionViewModel) groups.getGroup(1)).getGroupName());
    }

    @Test
    public void aPhonePatientsPageTurnsToHisChatOnceHeFollowsByWeChat() throws Exception {
        TestBackend.start();
        Application app = RuntimeEnvironment.getApplication();
        login = TestBackend.login(app, "13800000271", "secret");
        // The doctor added him by phone: his page is the phone one.
        Patient patient = new Patient();
        // The patient is added by phone at the backend and stored as not a WeChat patient, so the
        // chat shows the phone page.
        patient.setId(ChatTests.addPatient(login, "13900000271"));
        patient.setPhone("13900000271");
        patient.setIsWeixin(false);
        ((PatientDao) DatabaseHelper.getXDao(DaoAlias.PATIENT)).createOrUpdate(patient);
        TestBackend.connect(app);
        final MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse("xr://chat.patient?patientId=" + patient.getId()))).setup().visible().get();
        // The phone page's button marks that page as the one showing before the follow arrives.
        ChatTests.await(() -> main.findViewById(R.id.patient_msg_from_phone_scan_in_weixin_btn_id) != null);

        // He follows the doctor by WeChat with that number: the same patient, whose page is now his chat.
        ChatTests.post(login, "from/patient/request", new FormBody.Builder().add("doctorId", String.valueOf(login.getDoctor().getLoginId())).add("phone", "13900000271").build());
        // The wait needs both the chat input shown and the phone page's button hidden, so the page
        // has really turned.
        ChatTests.await(() -> main.findViewById(R.id.et_input) != null && main.findViewById(R.id.et_input).isShown()
                && !main.findViewById(R.id.patient_msg_from_phone_scan_in_weixin_btn_id).isShown());
        // The stored patient has been updated to a WeChat patient, under the same id.
        assertTrue(((PatientDao) DatabaseHelper.getXDao(DaoAlias.PATIENT)).queryByPatientId(patient.getId()).isWeixin());
    }

    /**
     * Depth-first search of the fragment tree for the first ChatFragment, returning null if none.
     * Null entries and fragments that are not added are skipped, and their child managers are not
     * searched.
     */
    private static ChatFragment<?> chatFragment(FragmentManager manager) {
        for (Fragment fragment : manager.getFragments()) {
            ChatFragment<?> found = fragment instanceof ChatFragment ? (ChatFragment<?>) fragment
                    : fragment == null || !fragment.isAdded() ? null : chatFragment(fragment.getChildFragmentManager());
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}

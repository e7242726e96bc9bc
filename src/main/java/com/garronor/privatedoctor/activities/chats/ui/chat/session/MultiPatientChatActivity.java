/*
 * Lets a doctor compose one message (text, voice, images, emotions, surveys, documents, quick
 * replies, clinic plans or web items) and send it to several patients at once, optionally for a
 * department or a task. When started without patient ids it first opens a multi-selection screen
 * and waits for its result; only then does onSession wire the views and ask the presenter to load
 * the session, features and recent pictures. User input from the quick-input row and the
 * expandable more panel is turned into presenter calls, and other screens reached through
 * startActivityForResult report back via the request codes. The presenter answers through the
 * viewer callbacks, and a successful send or a received document broadcast leads to the
 * multi-message list and closes this screen.
 */
package com.garronor.privatedoctor.activities.chats.ui.chat.session;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.v4.util.Pair;
import android.text.TextUtils;
import android.view.ViewStub;
import android.widget.TextView;
import android.widget.Toast;

import cn.dreamtobe.kpswitch.util.KPSwitchConflictUtil;
import cn.dreamtobe.kpswitch.util.KeyboardUtil;

import com.garronor.doctor.provider.dal.pojo.InputMoreItem;
import com.garronor.doctor.provider.dal.pojo.ZhugeData;
import com.garronor.doctor.provider.model.ImageInfo;
import com.garronor.doctor.provider.model.VoiceInfo;
import com.garronor.doctor.provider.service.ws.toolbox.EventLogUtil;
import com.garronor.privatedoctor.R;
import com.garronor.privatedoctor.activities.chats.core.InputMoreItems;
import com.garronor.privatedoctor.activities.chats.ui.chat.session.base.MultiChatSessions;
import com.garronor.privatedoctor.activities.chats.ui.relative.multi.MultiMessageActivity;
import com.garronor.privatedoctor.activities.chats.ui.view.ChatMoreView;
import com.garronor.privatedoctor.activities.chats.ui.view.InputMoreView;
import com.garronor.privatedoctor.activities.clinic.ClinicPlanActivity;
import com.garronor.privatedoctor.activities.common.image.ImageGalleryChooseActivity;
import com.garronor.privatedoctor.activities.common.image.ImagePreviewChooseActivity;
import com.garronor.privatedoctor.activities.common.selection.PatientMultiSelectionActivity;
import com.garronor.privatedoctor.activities.common.selection.PatientSelectionFragment;
import com.garronor.privatedoctor.activities.document.DocumentCenterActivity;
import com.garronor.privatedoctor.activities.survey.MySurveyTableActivity;
import com.garronor.privatedoctor.activities.web.WebCommonActivity;
import com.garronor.privatedoctor.core.support.keyboard.XRSwitchPanelFrameLayout;
import com.garronor.privatedoctor.customview.largetoast.TickToast;
import com.garronor.privatedoctor.entities.PictureInfo;
import com.garronor.privatedoctor.main.activity.quick.QuickReplyListActivity;
import com.garronor.privatedoctor.main.base.BaseActivity;
import com.garronor.privatedoctor.util.ZhugeIOUtils;
import com.landelin.hippo.ui.controls.camera.CameraActivity;
import com.landelin.hippo.ui.util.PermissionChecker;
import com.landelin.hippo.utils.ValueUtils;
import com.landelin.hippo.utils.log.Logger;
import com.landelin.imaging.IMGEditActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class MultiPatientChatActivity extends BaseActivity<MultiPatientChatPresenter>
        implements KeyboardUtil.OnKeyboardShowingListener,
        MultiPatientChatViewer,
        ChatMoreView.OnChatOptionSelectedListener,
        InputMoreView.OnInputEventListener {

    /**
     * The tag is 23 characters long, the most that older Android versions accept for a log tag.
     */
    private static final String TAG = "MultiPatientChatActivit";

    /**
     * Request codes for startActivityForResult, each matched by one case in onActivityResult; all
     * eight values differ so results cannot be confused.
     */
    private static final int REQ_PATIENTS = 1;
    private static final int REQ_SEND_SURVEY = 1001;
    private static final int REQ_PHOTOS = 1002;
    private static final int REQ_CAMERA = 1003;
    private static final int REQ_QUICK_REPLY = 1004;
    private static final int REQ_QUICKLY_PHOTO = 1005;
    private static final int REQ_SEND_CLINIC_PLAN = 1006;
    private static final int REQ_IMAGE_EDIT = 1007;

    /** 每个界面应该设置一个 message source*/
    public static final int MULTI_MESSAGE_SOURCE = 1;

    /**
     * Extra keys written by newIntent and read in onCreate; the department id uses the literal key
     * "departId" on both sides.
     */
    private static final String EXTRA_IDS = "EXTRA_IDS";
    private static final String EXTRA_TASK_ID = "task_id";

    /**
     * Both stubs are inflated lazily, on first use, by showChatMoreView and getInputMoreView.
     */
    private ViewStub mViewStub;
    private ViewStub mInputMoreStub;
    private InputMoreView mInputMoreView;
    private ChatMoreView mChatMoreView;
    private XRSwitchPanelFrameLayout mPanelLayout;
    /**
     * Items for the more panel, kept here so they can be applied when the panel view is inflated
     * later; replaced by onInputMoreItems.
     */
    private List<InputMoreItem> mMoreItems = new ArrayList<>();
    /**
     * Pictures loaded before the more panel exists, cached so showChatMoreView can hand them over
     * at inflation.
     */
    private List<PictureInfo> mPictureInfos = new ArrayList<>();
    private TextView mTitle;
    private TextView mPatientNames;

    /** 患者Ids*/
    private long[] mPatientIds;
    /**
     * -1 when no department was given; isDept treats any value above zero as department mode.
     */
    private Long mDeptId;
    /**
     * -1 when the screen was not opened for a task; onSession only queries the task when this is
     * above zero.
     */
    private Long mTaskId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_multi_patient_chat);

        final Intent intent = getIntent();
        mDeptId = intent.getLongExtra("departId", -1);
        mTaskId = intent.getLongExtra(EXTRA_TASK_ID, -1);
        // With no ids the views are not set up yet: onSession runs only after the selection screen
        // returns RESULT_OK, and cancelling it closes this activity.
        long[] patientIds = intent.getLongArrayExtra(EXTRA_IDS);
        if (ValueUtils.isEmpty(patientIds)) {
            startActivityForResult(PatientMultiSelectionActivity.newIntent(this
                    , new PatientSelectionFragment.PatientSelectionConfig()
                            .setWithPatientPhone(false)
                            .setSingleSelection(false)), REQ_PATIENTS);
        } else {
            mPatientIds = patientIds;
            onSession();
        }
    }

    /**
     * Looks up the views before attaching the keyboard listener to the panel, since attach needs
     * the panel layout. The more items are stored before the presenter is asked for features, so
     * the panel has defaults even if no update arrives.
     */
    private void onSession() {
        mInputMoreStub = (ViewStub) findViewById(R.id.vs_input_more);
        mPanelLayout = (XRSwitchPanelFrameLayout) findViewById(R.id.kps_more);
        mViewStub = (ViewStub) findViewById(R.id.vs_chat_more);
        mTitle = (TextView) findViewById(R.id.tv_send_title);
        mPatientNames = (TextView) findViewById(R.id.tv_send_patient_names);

        KeyboardUtil.attach(this, mPanelLayout, this);

        InputMoreItem[] items = getDefaultInputMoreItems();
        // Arrays.asList gives a fixed-size list; it is only ever replaced as a whole, never added
        // to.
        mMoreItems = Arrays.asList(items == null ? new InputMoreItem[0] : items);

        getPresenter().updateFeatures(getDefaultInputs(), isDept());
        // The same argument 20 is used again when storage permission is granted, so pictures load
        // either now or after the grant.
        getPresenter().loadPictures(20);

        getPresenter().loadSession(mPatientIds, mDeptId, mTaskId);
        if (mTaskId > 0) {
            getPresenter().queryTask(mPatientIds, mDeptId, mTaskId);
        }
    }

    @Override
    protected MultiPatientChatPresenter newPresenter() {
        return new MultiPatientChatPresenter(this);
    }

    /**
     * A storage grant reloads the pictures that could not be read before; a denied audio request
     * only shows a hint, and other codes go to the base class.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case PermissionChecker.REQUEST_STORAGE:
                if (!PermissionChecker.isGranted(grantResults)) {
                    showToastMessage("请到设置界面打开存储权限.");
                } else {
                    getPresenter().loadPictures(20);
                }
                break;
            case PermissionChecker.REQUEST_AUDIO_RECORD:
                if (!PermissionChecker.isGranted(grantResults)) {
                    showToastMessage("请到设置界面打开录音权限.");
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }
    }

    /**
     * The single action returned here is the one onReceive handles.
     */
    @Override
    protected String[] getReceiverActions() {
        return new String[] {
                "ACTION_SEND_DOCUMENT"
        };
    }

    @Override
    protected void onReceive(Context context, Intent intent) {
        super.onReceive(context, intent);
        if (intent != null && intent.getAction() != null) {
            switch (intent.getAction()) {
                case "ACTION_SEND_DOCUMENT":
                    // A sent document ends this screen the same way a successful send does: open
                    // the multi-message list and finish.
                    startActivity(new Intent(this, MultiMessageActivity.class));
                    finish();

                    break;
            }
        }
    }

    /**
     * 照相返回处理
     */
    private void onPhotoCapture(Intent data) {
        // The camera screen returns the saved file path in this extra; an empty or missing path is
        // reported as a failed save and nothing is sent.
        String picPath = data.getStringExtra("OUT_PUT_FILE_PATH");
        if (TextUtils.isEmpty(picPath)) {
            showToastMessage(getString(R.string.patient_msg_activity_save_photo_failed_error_msg));
            return;
        }
        onPhotoSelected(Collections.singletonList(new PictureInfo(new File(picPath))));
    }

    /**
     *  显示更多面板
     *
     */
    public void showChatMoreView(int position) {
        // Inflates the more panel once and hands it the stored items and cached pictures; later
        // updates reach the existing view directly through onInputMoreItems and onPhotosLoad.
        if (mChatMoreView == null) {
            mChatMoreView = (ChatMoreView) mViewStub.inflate();
            mChatMoreView.updateMoreItems(mMoreItems);
            mChatMoreView.updatePhotoInfos(mPictureInfos);

            mChatMoreView.setOnChatOptionSelectedListener(this);
        }

        // Positions used by the callers: 0 for the gallery, 1 for emotions, 2 for the more items.
        // The photo limit is set to 1 on every show.
        mChatMoreView.show(position);
        mChatMoreView.setMaxPhotoCount(1);
    }

    /**
     * First element is the quick-input row, second the more panel items; a null array from an
     * override becomes an empty list.
     */
    protected Pair<List<InputMoreItem>, List<InputMoreItem>> getDefaultInputs() {
        InputMoreItem[] outs = getDefaultQuicklyInputs();
        outs = outs == null ? new InputMoreItem[0] : outs;

        InputMoreItem[] ins = getDefaultInputMoreItems();
        ins = ins == null ? new InputMoreItem[0] : ins;
        return Pair.create(Arrays.asList(outs), Arrays.asList(ins));
    }

    /**
     * Get the input more view.
     */
    protected InputMoreView getInputMoreView() {
        // Inflated on first call and attached to the panel layout, so every caller can use it
        // without checking for null.
        if (mInputMoreView == null) {
            mInputMoreView = (InputMoreView) mInputMoreStub.inflate();
            mInputMoreView.update(getDefaultQuicklyInputs());
            mInputMoreView.setOnQuicklyInputClickListener(this);
            mInputMoreView.attach(mPanelLayout);
        }

        return mInputMoreView;
    }

    protected InputMoreItem[] getDefaultQuicklyInputs() {
        return new InputMoreItem[] {
                InputMoreItems.MINI_VOICE,
                InputMoreItems.MINI_IMAGE,
                InputMoreItems.MINI_EMOTION,
                InputMoreItems.MINI_MORE
        };
    }

    /**
     * Department mode offers the same items except the clinic plan entry.
     */
    protected InputMoreItem[] getDefaultInputMoreItems() {
        if (isDept()) {
            return new InputMoreItem[]{
                    InputMoreItems.MORE_DOCUMENT,
                    InputMoreItems.MORE_SURVEY_TABLE,
                    InputMoreItems.MORE_TYPE_QUICK_REPLY
            };
        }

        return new InputMoreItem[]{
                InputMoreItems.MORE_DOCUMENT,
                InputMoreItems.MORE_SURVEY_TABLE,
                InputMoreItems.MORE_TYPE_QUICK_REPLY,
                InputMoreItems.MORE_TYPE_CLINIC_PLAN
        };
    }

    private boolean isDept() {
        return mDeptId > 0;
    }

    protected void onEntryCamera() {
        startActivityForResult(new Intent(getContext(), CameraActivity.class), REQ_CAMERA);
    }

    protected void onEntryAlbum(List<PictureInfo> infos) {
        // The original-size flag is taken from the first picture only, false for an empty or null
        // list. The cast needs the list to be an ArrayList or null, or it throws
        // ClassCastException; the limit of 1 matches setMaxPhotoCount.
        boolean original = !ValueUtils.isEmpty(infos) ? infos.get(0).isOriginal() : false;
        startActivityForResult(ImageGalleryChooseActivity.newIntent(getContext()
                , (ArrayList<PictureInfo>) infos
                , 1
                , original), REQ_PHOTOS);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case REQ_PATIENTS:
                // A cancelled selection closes the screen, because there are no patients to send
                // to.
                if (resultCode == RESULT_OK) {
                    PatientSelectionFragment.PatientSelectionResult result
                            = PatientSelectionFragment.getResult(data);
                    mDeptId = result.getDeptId();
                    mPatientIds = result.getPatientIds();

                    onSession();

                    EventLogUtil.getInstance().activityEventLog("MassMessageSendPage");
                } else {
                    finish();
                }
                break;
            case REQ_SEND_SURVEY:
                // The chosen survey id comes back in "id"; -1 is passed when it is missing.
                if (RESULT_OK == resultCode  && data != null) {
                    getPresenter().sendArticleMessage(data.getLongExtra("id", -1));
                }
                break;
            case REQ_PHOTOS:
                if (resultCode == RESULT_OK && data != null) {
                    onPhotoSelected(ImageGalleryChooseActivity.getResult(data));
                }
                break;
            case REQ_CAMERA:
                if (resultCode == RESULT_OK && data != null) {
                    onPhotoCapture(data);
                }
                break;
            case REQ_QUICK_REPLY:
                if (resultCode == RESULT_OK && data != null) {
                    String fastReplyText = data.getStringExtra(
                            QuickReplyListActivity.IntentKey.FAST_REPLY_CONTENT.name());
                    if (!TextUtils.isEmpty(fastReplyText)) {
                        getInputMoreView().setText(fastReplyText);
                    }
                }
                break;
            case REQ_QUICKLY_PHOTO:
                // The flag and selection are read before resultCode is checked. On RESULT_OK every
                // picture is given the preview's original flag and sent, and the panel is told
                // they were sent (true); otherwise the panel only syncs the selection (false).
                boolean original = ImagePreviewChooseActivity.isOriginal(data);
                List<PictureInfo> selectInfos = ImagePreviewChooseActivity.getSelectInfos(data);
                if (resultCode == RESULT_OK && selectInfos != null) {
                    for (PictureInfo info : selectInfos) {
                        info.setOrigin(original);
                    }
                    onPhotoSelected(selectInfos);
                    mChatMoreView.selectPhotos(selectInfos, original, true);
                } else {
                    mChatMoreView.selectPhotos(selectInfos, original, false);
                }

                break;
            case REQ_SEND_CLINIC_PLAN:
                // A clinic plan sent from its own screen finishes this screen and opens the
                // message list.
                if (RESULT_OK == resultCode) {
                    startActivity(new Intent(this, MultiMessageActivity.class));
                    finish();
                }
                break;
            case REQ_IMAGE_EDIT:
                if (resultCode == RESULT_OK) {
                    File editedImage = IMGEditActivity.getResult(data);
                    // The edited image is sent only if the editor returned a file that still
                    // exists.
                    if (editedImage != null && editedImage.exists()){
                        onPhotoSelected(Collections.singletonList(new PictureInfo(editedImage)));
                    }
                }
                break;
            default:
                super.onActivityResult(requestCode, resultCode, data);
                break;
        }
    }

    @Override
    public void onText(String content) {
        // Text is handed to the presenter, and the send event is logged after each call.
        getPresenter().prepareTextMessage(content);
        EventLogUtil.getInstance().activityEventLog("MassMessageSend");
    }

    @Override
    public void onVoice(String path, int duration) {
        // The recorder duration is in milliseconds and is rounded to whole seconds, at least 1:
        // 300 ms gives round(0.3)=0, raised to 1; 2500 ms gives round(2.5)=3; 1499 ms gives 1.
        getPresenter().prepareVoiceMessage(new VoiceInfo(path, Math.max(1, Math.round(duration / 1000.F))));
    }

    @Override
    public void onRequestVoicePermissions() {
        // Runtime permissions exist only from API 23; earlier versions grant them at install time.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            requestPermissions(new String[]{Manifest.permission.RECORD_AUDIO}, PermissionChecker.REQUEST_AUDIO_RECORD);
        }
    }

    @Override
    public void onPhotoSelected(List<PictureInfo> infos) {
        if (infos != null) {
            // observeOn posts each picture to the main thread, so prepareImageMessage runs there
            // one image at a time; an error is only logged and stops the rest. Null input does
            // nothing.
            Observable.from(infos).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<PictureInfo>() {
                        @Override
                        public void call(PictureInfo pictureInfo) {
                            // Copies file, size, dimensions and the original-size flag into the
                            // message model expected by the presenter.
                            ImageInfo imageInfo = new ImageInfo();
                            imageInfo.setFile(pictureInfo.getPicture());
                            imageInfo.setSize(pictureInfo.getSize());
                            imageInfo.setWidth(pictureInfo.getWidth());
                            imageInfo.setHeight(pictureInfo.getHeight());
                            imageInfo.setOriginal(pictureInfo.isOriginal());
                            getPresenter().prepareImageMessage(imageInfo);
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            Logger.e2Sys(TAG, throwable);
                        }
                    });
        }
    }

    @Override
    public void onQuicklyInputCheckedChange(InputMoreItem item, int position, boolean checked,
           boolean fromUser) {
        // Checking an item logs its name to analytics. Unchecking hides the panel and keyboard
        // only when the user did it, so programmatic unchecks such as clearCheckState leave the
        // keyboard alone.
        if (item == null) {
            return;
        }

        if (checked) {
            ZhugeIOUtils.track(new ZhugeData("患者聊天功能使用")
                    .putPro("使用功能名称", item.getName()));
        }
        switch (item.getTyp()) {
            case InputMoreItems.TYPE_GALLERY: {
                if (checked) {
                    // The permission is requested here while it is not granted; once granted,
                    // onRequestPermissionsResult loads the recent pictures.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                            && checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                        requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}
                                , PermissionChecker.REQUEST_STORAGE);
                    }
                    // The panel is shown even while the permission dialog is open; the pictures
                    // arrive later through onPhotosLoad.
                    KPSwitchConflictUtil.showPanel(mPanelLayout);
                    showChatMoreView(0);
                } else if (fromUser) {
                    KPSwitchConflictUtil.hidePanelAndKeyboard(mPanelLayout);
                }
                break;
            }
            case InputMoreItems.TYPE_MORE: {
                if (checked) {
                    EventLogUtil.getInstance().activityEventLog("ChatsAddEvent");
                    KPSwitchConflictUtil.showPanel(mPanelLayout);
                    showChatMoreView(2);
                } else if (fromUser) {
                    KPSwitchConflictUtil.hidePanelAndKeyboard(mPanelLayout);
                }
                break;
            }
            case InputMoreItems.TYPE_VOICE: {
                // Switches the input view into or out of voice mode first; entering it hides the
                // keyboard and the panel, and leaving it by the user brings the keyboard back.
                getInputMoreView().show(checked);
                if (checked) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                            && shouldShowRequestPermissionRationale(Manifest.permission.RECORD_AUDIO)) {
                        requestPermissions(new String[]{Manifest.permission.RECORD_AUDIO}
                                , PermissionChecker.REQUEST_AUDIO_RECORD);
                    }
                    KeyboardUtil.hideKeyboard(getInputMoreView().getInputView());
                    KPSwitchConflictUtil.hidePanelAndKeyboard(mPanelLayout);
                } else if (fromUser) {
                    KPSwitchConflictUtil.showKeyboard(mPanelLayout, getInputMoreView().getInputView());
                }
                break;
            }
            case InputMoreItems.TYPE_EMOTION: {
                if (checked) {
                    KPSwitchConflictUtil.showPanel(mPanelLayout);
                    showChatMoreView(1);
                } else if (fromUser) {
                    KPSwitchConflictUtil.hidePanelAndKeyboard(mPanelLayout);
                }
                break;
            }
        }
    }

    @Override
    public void onEmotionSelected(String emotion, @DrawableRes int resId) {
        // The panel reports its delete key with this name, which removes one emotion from the
        // input instead of inserting one.
        if ("delete_key_expression".equals(emotion)) {
            ChatMoreView.deleteOneEmotion(getInputMoreView().getInputView());
        } else {
            ChatMoreView.insertOneEmotion(getInputMoreView().getInputView(), resId, emotion);
        }
    }

    @Override
    public void onMoreItemClicked(InputMoreItem item) {
        if (item == null) {
            return;
        }

        // Survey, quick reply and clinic plan wait for a result handled in onActivityResult;
        // document and web screens are started without one and get the patients and department
        // directly. Unknown types are ignored.
        switch (item.getTyp()) {
            case InputMoreItems.TYPE_SURVEY:
                startActivityForResult(
                        MySurveyTableActivity.newIntent(getContext(), true, false)
                        , REQ_SEND_SURVEY);
                break;
            case InputMoreItems.TYPE_QUICK_REPLY:
                EventLogUtil.getInstance().activityEventLog("ChatsQuickReply");
                startActivityForResult(new Intent(getContext(), QuickReplyListActivity.class), REQ_QUICK_REPLY);
                break;
            case InputMoreItems.TYPE_DOCUMENT:
                // The message source marks documents as sent from the multi-patient screen.
                DocumentCenterActivity.newBuilder(getContext())
                        .setPatientIds(mPatientIds)
                        .setMessageSource(MULTI_MESSAGE_SOURCE)
                        .setDeptId(mDeptId)
                        .start();
                break;
            case InputMoreItems.TYPE_CLINIC_PLAN:
                startActivityForResult(ClinicPlanActivity.newIntent(getContext()
                        , mPatientIds
                        , mDeptId), REQ_SEND_CLINIC_PLAN);
                break;
            case InputMoreItems.TYPE_WEB:
                WebCommonActivity.newBuilder(getContext(), item.getLink())
                        .setPatientIds(mPatientIds)
                        .setDeptId(mDeptId)
                        .start();
                break;

            default:
                break;
        }
    }

    @Override
    public void onPhotoOptionsClicked(int which, List<PictureInfo> infos) {
        // Which option was chosen: 0 opens the camera, 1 the album, 2 the editor for the first
        // selected picture; other values are ignored.
        switch (which) {
            case 0:
                onEntryCamera();
                break;
            case 1:
                onEntryAlbum(infos);
                break;
            case 2:
                if (!ValueUtils.isEmpty(infos)) {
                    onImageEdit(infos.get(0).getPicture());
                }
                break;
            default:
                break;
        }
    }

    private void onImageEdit(File file) {
        // A null or deleted file opens no editor.
        if (file == null || !file.exists()) {
            return;
        }
        startActivityForResult(new Intent(getContext(), IMGEditActivity.class).putExtra("EXTRA_IMAGE_PATH"
                , file.getAbsolutePath()), REQ_IMAGE_EDIT);
    }

    @Override
    public void onPhotoClicked(int index, boolean original, List<PictureInfo> target, List<PictureInfo> origin) {
        // Opens a preview starting at index with a limit of 1 photo; the result comes back under
        // REQ_QUICKLY_PHOTO.
        startActivityForResult(ImagePreviewChooseActivity.newIntent(getContext()
                , index
                , original
                , 1
                , target
                , origin), REQ_QUICKLY_PHOTO);
    }

    /**
     * Presenter callback with the feature lists; an empty or null list keeps the items already
     * shown for that part.
     */
    @Override
    public void onInputMoreItems(List<InputMoreItem> out, List<InputMoreItem> inner) {
        if (!ValueUtils.isEmpty(out)) {
            getInputMoreView().update(out.toArray(new InputMoreItem[out.size()]));
        }
        if (!ValueUtils.isEmpty(inner)) {
            // Stored even when the panel is not inflated yet, so showChatMoreView picks up the new
            // items.
            mMoreItems = inner;
            if (mChatMoreView != null) {
                mChatMoreView.updateMoreItems(inner);
            }
        }
    }

    @Override
    public void onPhotosLoad(List<PictureInfo> infos) {
        // If the panel exists the pictures go straight to it; otherwise they replace the cache
        // used at inflation.
        if (mChatMoreView != null) {
            mChatMoreView.updatePhotoInfos(infos);
        } else {
            if (infos != null) {
                mPictureInfos.clear();
                mPictureInfos.addAll(infos);
            }
        }
    }

    @Override
    public void onChatSessionLoad(MultiChatSessions session) {
        // When no patient of the request exists any more the user is told to pick patients again
        // and the screen closes.
        if (ValueUtils.isEmpty(session.getIds())) {
            showToastMessage("患者已不存在，\n请点击群发消息选择患者");
            finish();
            return;
        }

        // The session's ids replace the requested ones, so later sends and screens use the
        // patients that still exist.
        mPatientIds = session.getIds();
        mPatientNames.setText(session.getTargetNames());
        // The title gets the patient count and a department word only in department mode; for
        // example 3 patients in a department give the arguments 3 and "科室".
        mTitle.setText(String.format(Locale.CHINA, getString(R.string.multi_chat_send_title), session.getIds().length, isDept() ? "科室" : ""));
    }

    @Override
    public void onSendSuccess() {
        TickToast.makeText(this, getString(R.string.send_success), Toast.LENGTH_SHORT).show();

        // The success toast stays for two seconds before the message list opens and this screen
        // finishes.
        Observable.timer(2, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Long>() {
                    @Override
                    public void call(Long aLong) {
                        startActivity(new Intent(MultiPatientChatActivity.this, MultiMessageActivity.class));
                        finish();
                    }
                });
    }

    /**
     * A null department becomes -1, and a null id list becomes an empty array instead of a missing
     * extra.
     */
    public static Intent newIntent(Context context, List<Long> ids, Long deptId, long taskId) {
        deptId = deptId == null ? -1 : deptId;
        return newIntent(context
                , ValueUtils.toLongArray(ids == null ? Collections.<Long>emptyList() : ids)
                , deptId
                , taskId);
    }

    public static Intent newIntent(Context context, long[] ids, long deptId, long taskId) {
        return new Intent(context, MultiPatientChatActivity.class)
                .putExtra(EXTRA_IDS, ids)
                .putExtra(EXTRA_TASK_ID, taskId)
                .putExtra("departId", deptId);
    }

    @Override
    public void onKeyboardShowing(boolean isShowing) {
        // When the keyboard appears no quick-input item stays checked, so its panel state does not
        // stay selected under the keyboard.
        if (isShowing) {
            getInputMoreView().clearCheckState();
        }
    }

    @Override
    public void onAt(int position) {
        //群发消息不支持@符号
    }
}

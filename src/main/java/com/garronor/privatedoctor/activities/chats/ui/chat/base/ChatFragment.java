/*
 * Drives a chat screen: it wires an input bar, a bottom panel for gallery, emoji and extra
 * actions, and a multi-select toolbar, and hands user actions to the presenter, which calls back
 * through the ChatViewer methods to change the message list. Each of the three bottom views is
 * either already in the layout or a ViewStub inflated on first use, so later code reaches them
 * through lazy getters. Keyboard and panel visibility go through the kpswitch utilities on one
 * shared panel layout. Results from camera, gallery, preview, editor, video, patient and
 * quick-reply screens return in onActivityResult and end in send or share calls on the presenter.
 */
package com.garronor.privatedoctor.activities.chats.ui.chat.base;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.annotation.CallSuper;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.util.Pair;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.ViewStub;
import android.view.ViewTreeObserver;
import android.widget.ViewSwitcher;

import cn.dreamtobe.kpswitch.util.KPSwitchConflictUtil;
import cn.dreamtobe.kpswitch.util.KeyboardUtil;

import com.garronor.doctor.provider.dal.pojo.InputMoreItem;
import com.garronor.doctor.provider.dal.pojo.ZhugeData;
import com.garronor.doctor.provider.dal.pojo.base.BasePatient;
import com.garronor.doctor.provider.dal.pojo.message.BaseMessage;
import com.garronor.doctor.provider.dal.pojo.message.MessageStatus;
import com.garronor.doctor.provider.model.ChatMessage;
import com.garronor.doctor.provider.model.Prescription;
import com.garronor.doctor.provider.model.VoiceInfo;
import com.garronor.doctor.provider.service.ws.toolbox.EventLogUtil;
import com.garronor.privatedoctor.R;
import com.garronor.privatedoctor.activities.chats.core.ChatOption;
import com.garronor.privatedoctor.activities.chats.core.InputMoreItems;
import com.garronor.privatedoctor.activities.chats.core.MessageSendServer;
import com.garronor.privatedoctor.activities.chats.core.MessageSendService;
import com.garronor.privatedoctor.activities.chats.core.value.UIConstants.FragmentRequestCodes;
import com.garronor.privatedoctor.activities.chats.ui.view.ChatInputTipsViewSwitcher;
import com.garronor.privatedoctor.activities.chats.ui.view.ChatMoreView;
import com.garronor.privatedoctor.activities.chats.ui.view.InputMoreView;
import com.garronor.privatedoctor.activities.common.Route;
import com.garronor.privatedoctor.activities.common.image.ImageGalleryChooseActivity;
import com.garronor.privatedoctor.activities.common.image.ImagePreviewChooseActivity;
import com.garronor.privatedoctor.activities.common.selection.PatientSelectionFragment;
import com.garronor.privatedoctor.activities.video.VideoRecordActivity;
import com.garronor.privatedoctor.core.support.keyboard.XRSwitchPanelFrameLayout;
import com.garronor.privatedoctor.entities.PictureInfo;
import com.garronor.privatedoctor.extension.AccessMessage;
import com.garronor.privatedoctor.extension.Accessible;
import com.garronor.privatedoctor.main.activity.quick.QuickReplyListActivity;
import com.garronor.privatedoctor.util.ZhugeIOUtils;
import com.landelin.hippo.ui.controls.camera.CameraActivity;
import com.landelin.hippo.ui.util.PermissionChecker;
import com.landelin.hippo.utils.ValueUtils;
import com.landelin.hippo.utils.log.Logger;
import com.landelin.imaging.IMGEditActivity;
import com.landelin.wrapper.ws.XRPacket;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;

public abstract class ChatFragment<P extends ChatPresenter<? extends ChatViewer>> extends BaseChatFragment<P>
        implements SwipeRefreshLayout.OnRefreshListener,
        ChatViewer, ChatMoreView.OnChatOptionSelectedListener, InputMoreView.OnInputEventListener, Accessible {

    private static final String TAG = "ChatFragment";

    /**
     * Pull-to-refresh container; its refresh gesture loads older history through onRefresh, and
     * onMoreMessages turns the spinner off again.
     */
    private SwipeRefreshLayout mSwipeRefreshLayout;

    /**
     * 输入更多功能
     */
    protected InputMoreView mInputMoreView;

    /**
     * Panel that hosts the gallery, emoji and extra-action pages; stays null until
     * showChatMoreView inflates it, unless the layout already contains it.
     */
    protected ChatMoreView mChatMoreView;

    /**
     * 快捷功能
     */
    private List<InputMoreItem> mMoreItems = new ArrayList<>();

    /**
     * Pictures loaded before the chat-more view exists are buffered here by onPhotosLoad, then
     * handed to the view when showChatMoreView first inflates it.
     */
    private List<PictureInfo> mPictureInfos = new ArrayList<>();

    /**
     * Stub for the chat-more panel; when the layout has no such stub, initViews takes the already
     * present view instead.
     */
    private ViewStub mViewStub;

    private ViewStub mInputMoreStub;

    /**
     * Toolbar with batch delete and batch add buttons shown in selection mode; null until
     * getChooseMoreView inflates it.
     */
    private ViewGroup mChooseMoreView;

    private ViewStub mChooseMoreViewStub;

    /**
     * Panel layout that the keyboard utilities toggle against the soft keyboard; nearly every show
     * or hide call in this class passes it.
     */
    private XRSwitchPanelFrameLayout mPanelLayout;

    private ViewTreeObserver.OnGlobalLayoutListener mKeyboardListener;

    /**
     * Static, so one value is shared by every instance of this fragment; written by
     * onKeyboardShowing and read when the list starts being dragged.
     */
    private static boolean KEYBOARD_SHOWN = false;

    private ChatInputTipsViewSwitcher mChatMoreRootView;

    public static final String ACTION_UPDATE = "com.garronor.privatedoctor.ACTION_UPDATE";

    /**
     * Child 0 holds the normal input tools and child 1 the selection toolbar; setChooseMode,
     * onExit and onReset switch between them.
     */
    private ViewSwitcher mChatViewSwitcher;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        InputMoreItem[] itemList = getDefaultInputMoreItems();
        // Arrays.asList gives a fixed-size list, so mMoreItems is only ever replaced as a whole,
        // never added to; a null from the hook becomes an empty list.
        mMoreItems = Arrays.asList(itemList == null ? new InputMoreItem[0] : itemList);
    }

    @Override
    protected String[] getReceiverActions() {
        // Registers for send-result broadcasts, which onReceive turns into toasts and message
        // status updates.
        return new String[] { ACTION_UPDATE };
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_chat_layout, container, false);
    }

    @Override
    @CallSuper
    public void onViewCreated(View rootView, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(rootView, savedInstanceState);
        // Views are looked up here, before onActivityCreated, because the keyboard listener
        // attached there needs mPanelLayout.
        initViews(rootView);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The returned listener is kept so onDestroyView can detach it; without that it would stay
        // on the activity's view tree after this view is gone.
        mKeyboardListener = KeyboardUtil.attach(getActivity(), mPanelLayout, new KeyboardUtil.OnKeyboardShowingListener() {
            @Override
            public void onKeyboardShowing(boolean isShowing) {
                ChatFragment.this.onKeyboardShowing(isShowing);
            }
        });
        // Sends the default quick inputs and extra items as one pair to the presenter.
        getPresenter().updateFeatures(getDefaultInputs());
    }

    @Override
    public void onDestroyView() {
        if (mKeyboardListener != null && getActivity() != null) {
            KeyboardUtil.detach(getActivity(), mKeyboardListener);
            mKeyboardListener = null;
        }
        super.onDestroyView();
    }

    /**
     * @param view Root view.
     */
    protected void initViews(View view) {
        // For each of the three optional views, the layout may hold either a ViewStub or the view
        // itself; when the stub is missing the view is wired at once, otherwise the wiring waits
        // for the matching lazy getter or showChatMoreView.
        mPanelLayout = (XRSwitchPanelFrameLayout) view.findViewById(R.id.kps_more);
        mSwipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.srl_layout);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        mChatViewSwitcher = (ViewSwitcher) view.findViewById(R.id.vs_chat_tools);

        /** 初始化输入更多功能处理组件*/
        mInputMoreStub = (ViewStub) view.findViewById(R.id.vs_input_more);
        if (mInputMoreStub == null) {
            mInputMoreView = (InputMoreView) view.findViewById(R.id.imv_input);
            mInputMoreView.update(getDefaultQuicklyInputs());
            mInputMoreView.setOnQuicklyInputClickListener(this);
            mInputMoreView.attach(mPanelLayout);
        }

        /** 初始化快捷功能处理组件*/
        mViewStub = (ViewStub) view.findViewById(R.id.vs_chat_more);
        if (mViewStub == null) {
            mChatMoreView = (ChatMoreView) view.findViewById(R.id.cmv_more);
            mChatMoreView.updateMoreItems(mMoreItems);
            mChatMoreView.updatePhotoInfos(mPictureInfos);
            mChatMoreView.setOnChatOptionSelectedListener(this);
        }

        /** 初始化消息选择状态下的一些功能按钮操作*/
        mChooseMoreViewStub = (ViewStub) view.findViewById(R.id.vs_choose_more);
        if (mChooseMoreViewStub == null) {
            mChooseMoreView = (ViewGroup) view.findViewById(R.id.layout_choose_more);
            mChooseMoreView.findViewById(R.id.tv_batch_del).setOnClickListener(this);
            mChooseMoreView.findViewById(R.id.tv_batch_add).setOnClickListener(this);
        }

        Logger.d(TAG, "initViews:" + SystemClock.uptimeMillis());
    }

    /**
     * @return Not null.
     */
    protected InputMoreView getInputMoreView() {
        // Inflates the stub on first call; relies on initViews having found either the view or its
        // stub, since a null stub here would throw.
        if (mInputMoreView == null) {
            mInputMoreView = (InputMoreView) mInputMoreStub.inflate();
            mInputMoreView.update(getDefaultQuicklyInputs());
            mInputMoreView.setOnQuicklyInputClickListener(this);
            mInputMoreView.attach(mPanelLayout);
        }
        return mInputMoreView;
    }

    /**
     * Only in Operation Mode.
     *
     * @return Nullable
     */
    @Nullable
    protected ViewGroup getChooseMoreView() {
        // Returns null when the layout has neither the toolbar nor its stub, and callers use that
        // null to skip all selection-mode work.
        if (mChooseMoreView == null && mChooseMoreViewStub != null) {
            mChooseMoreView = (ViewGroup) mChooseMoreViewStub.inflate();
            mChooseMoreView.findViewById(R.id.tv_batch_del).setOnClickListener(this);
            mChooseMoreView.findViewById(R.id.tv_batch_add).setOnClickListener(this);
        }

        return mChooseMoreView;
    }

    @Override
    protected void onReceive(Context context, Intent intent) {
        super.onReceive(context, intent);
        // Broadcasts are ignored while the fragment is hidden, so no toast or status change is
        // applied then.
        if (!isHidden && intent != null && ACTION_UPDATE.equals(intent.getAction())) {
            MessageSendServer.Result result = MessageSendService.getResult(intent);
            if (result != null) {
                // Show toast message.
                if (!result.isSuccess() && !TextUtils.isEmpty(result.getMessage())) {
                    showToastMessage(result.getMessage());
                }
                // On message update.
                ChatMessage<?> message = result.getChatMessage();
                if (message != null) {
                    ((ChatPresenter) getPresenter()).updateMessage(message, message.getSendStatus());
                }
            }
        }
    }

    @Override
    protected RecyclerView initMessagesView(View rootView) {
        return (RecyclerView) rootView.findViewById(R.id.rv_list);
    }

    @Override
    public ViewGroup initLayerLayout(View rootView) {
        return (ViewGroup) rootView.findViewById(R.id.layer_layout);
    }

    /**
     * 展现聊天快捷操作view
     *
     * @param position 当前显示的功能位置
     */
    public void showChatMoreView(int position) {
        // Inflation copies the current extra items and any buffered pictures into the new view, so
        // data that arrived earlier is not lost.
        if (mChatMoreView == null) {
            mChatMoreView = (ChatMoreView) mViewStub.inflate();
            mChatMoreView.updateMoreItems(mMoreItems);
            mChatMoreView.updatePhotoInfos(mPictureInfos);
            mChatMoreView.setOnChatOptionSelectedListener(this);
        }

        // Callers pass 0 for gallery, 1 for emoji and 2 for the extra-action page.
        mChatMoreView.show(position);
        // Photo selection in the panel is capped at 9, the same limit onEntryAlbum passes to the
        // gallery screen.
        mChatMoreView.setMaxPhotoCount(9);
    }

    protected Pair<List<InputMoreItem>, List<InputMoreItem>> getDefaultInputs() {
        InputMoreItem[] quicklyInputs = getDefaultQuicklyInputs();
        // Null hook results become empty arrays so the pair always holds two non-null lists.
        quicklyInputs = quicklyInputs == null ? new InputMoreItem[0] : quicklyInputs;
        InputMoreItem[] inputMoreItems = getDefaultInputMoreItems();
        inputMoreItems = inputMoreItems == null ? new InputMoreItem[0] : inputMoreItems;
        return Pair.create(Arrays.asList(quicklyInputs), Arrays.asList(inputMoreItems));
    }

    /**
     * Set the text of input view.
     *
     * @param text text
     */
    public void setInputText(CharSequence text) {
        // Goes through getInputMoreView, so the input bar is inflated if it did not exist yet.
        getInputMoreView().setText(text);
    }

    /**
     * Get the text of input view.
     */
    public CharSequence getInputText() {
        return getInputMoreView().getInputText();
    }

    /**
     * Append text to input view.
     *
     * @param textToAppend
     */
    public void appendInputText(CharSequence textToAppend) {
        getInputMoreView().appendText(textToAppend);
    }

    @Override
    public void onText(String content) {
        getPresenter().sendTextMessage(content);
    }

    @Override
    public void onVoice(String voicePath, int duration) {
        // Converts milliseconds to whole seconds, rounding half up, with a floor of 1: 1499 ms
        // gives 1, 1500 ms gives 2, and 300 ms rounds to 0 and is raised to 1.
        int s = Math.max(1, Math.round((duration * 1.0f) / 1000));
        VoiceInfo voiceInfo = new VoiceInfo(voicePath, s);
        getPresenter().sendVoiceMessage(voiceInfo);
    }

    @Override
    public void onRequestVoicePermissions() {
        requestPermissions(new String[] { Manifest.permission.RECORD_AUDIO }, PermissionChecker.REQUEST_AUDIO_RECORD);
    }

    @Override
    public void onAt(int offsetInList) {
    }

    public boolean hideKeyboard() {
        if (isReady()) {
            // The panel's context is cast to Activity to find the focused view; with no focused
            // view nothing is hidden, yet true is still returned.
            Activity activity = (Activity) mPanelLayout.getContext();
            View focusView = activity.getCurrentFocus();
            if (focusView != null) {
                KeyboardUtil.hideKeyboard(focusView);
            }
            return true;
        }
        return false;
    }

    public boolean hideKeyboardAndPanel() {
        if (isReady()) {
            KPSwitchConflictUtil.hidePanelAndKeyboard(mPanelLayout);
            return true;
        }
        return false;
    }

    public boolean showKeyboard() {
        if (isReady()) {
            // Uses the input bar's edit view as the keyboard target, which inflates the input bar
            // if needed.
            KPSwitchConflictUtil.showKeyboard(mPanelLayout, getInputMoreView().getInputView());
            return true;
        }
        return false;
    }

    @Override
    public void onQuicklyInputCheckedChange(InputMoreItem inputMoreItem, int position, boolean isChecked,
                                            boolean isByClicked) {
        if (inputMoreItem == null) {
            return;
        }

        if (isChecked) {
            // Each check of a quick input sends an analytics event carrying the item's name;
            // unchecks are not tracked.
            ZhugeIOUtils.track(new ZhugeData("患者聊天功能使用").putPro("使用功能名称", inputMoreItem.getName()));
        }

        // Panel items open the panel on check; when unchecked by a click they close it, and when
        // unchecked without a click they leave the panel alone.
        switch (inputMoreItem.getTyp()) {
        case InputMoreItems.TYPE_MORE: {
            if (isChecked) {
                EventLogUtil.getInstance().activityEventLog("ChatsAddEvent");
                // The list is moved to position 0 so the view sits where it belongs once the panel
                // takes space.
                mMessagesView.scrollToPosition(0);
                KPSwitchConflictUtil.showPanel(mPanelLayout);
                showChatMoreView(2);
            } else if (isByClicked) {
                KPSwitchConflictUtil.hidePanelAndKeyboard(mPanelLayout);
            }
            break;
        }
        case InputMoreItems.TYPE_GALLERY: {
            if (isChecked) {
                EventLogUtil.getInstance().activityEventLog("ChatsPicture");
                // Asks for storage access; when it is granted, onRequestPermissionsResult asks the
                // presenter to load pictures for the gallery page.
                PermissionChecker.requestStorage(getActivity());
                KPSwitchConflictUtil.showPanel(mPanelLayout);
                showChatMoreView(0);
                mMessagesView.scrollToPosition(0);
            } else if (isByClicked) {
                KPSwitchConflictUtil.hidePanelAndKeyboard(mPanelLayout);
            }
            break;
        }
        case InputMoreItems.TYPE_VOICE: {
            // Switches the input bar between voice and text mode before the keyboard or panel
            // changes.
            getInputMoreView().show(isChecked);
            if (isChecked) {
                PermissionChecker.requestAudioRecord(getActivity());
                KPSwitchConflictUtil.hidePanelAndKeyboard(mPanelLayout);
            } else if (isByClicked) {
                // Leaving voice mode by a click brings the keyboard back on the text field.
                KPSwitchConflictUtil.showKeyboard(mPanelLayout, getInputMoreView().getInputView());
            }
            break;
        }
        case InputMoreItems.TYPE_EMOTION: {
            if (isChecked) {
                mMessagesView.scrollToPosition(0);
                KPSwitchConflictUtil.showPanel(mPanelLayout);
                showChatMoreView(1);
            } else if (isByClicked) {
                KPSwitchConflictUtil.hidePanelAndKeyboard(mPanelLayout);
            }
            break;
        }
        case InputMoreItems.TYPE_WEB: {
            if (isChecked) {
                Route.to(getContext(), getWebUrl(inputMoreItem.getLink()));
                KPSwitchConflictUtil.hidePanelAndKeyboard(mPanelLayout);
                // The check state is cleared right after opening the link, so this item acts like
                // a button and never stays checked.
                getInputMoreView().clearCheckState();
            }
            break;
        }
        default:
            // Types not handled above, such as camera and quick reply, go to the same handler the
            // extra-action page uses.
            onMoreItemClicked(inputMoreItem);
        }
    }

    /**
     * Hook that returns the link unchanged; both web item paths route through it before opening.
     */
    public String getWebUrl(String url) {
        return url;
    }

    protected void onEntryCamera() {
        startActivityForResult(new Intent(getContext(), CameraActivity.class), FragmentRequestCodes.REQ_CHAT_CAMERA);
    }

    protected void onEntryAlbum(List<PictureInfo> photoInfos) {
        // The original-size flag is taken from the first picture only and is false for a null or
        // empty list; the list is cast to ArrayList, so callers must pass an ArrayList or null.
        boolean isOriginal = ValueUtils.isEmpty(photoInfos) ? false : photoInfos.get(0).isOriginal();
        startActivityForResult(
                ImageGalleryChooseActivity.newIntent(getContext(), (ArrayList<PictureInfo>) photoInfos, 9, isOriginal),
                FragmentRequestCodes.REQ_CHAT_PHOTOS);
    }

    /**
     * Hook for subclasses; null means no items, and every caller maps null to an empty array.
     */
    protected InputMoreItem[] getDefaultInputMoreItems() {
        return null;
    }

    protected InputMoreItem[] getDefaultQuicklyInputs() {
        return null;
    }

    /**
     * When the keyboard opens, the quick input check state is cleared so no panel item stays
     * checked while typing.
     */
    protected void onKeyboardShowing(boolean isKeyboardShowing) {
        if (isKeyboardShowing) {
            getInputMoreView().clearCheckState();
            if (isReady()) {
                mMessagesView.scrollToPosition(0);
            }
        }
        KEYBOARD_SHOWN = isKeyboardShowing;
    }

    protected void onReceiveNewMessages(List<XRPacket> messages) {
        getPresenter().onReceiveMessages(messages);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
        case PermissionChecker.REQUEST_STORAGE: {
            // Storage permission.
            if (!PermissionChecker.isGranted(grantResults)) {
                // A denied storage grant shows a toast telling the user to enable storage access
                // in settings.
                showToastMessage("请到设置界面打开存储权限.");
            } else {
                getPresenter().loadPictures(0x14);
            }
            break;
        }
        case PermissionChecker.REQUEST_AUDIO_RECORD: {
            // Audio Record permission.
            if (!PermissionChecker.isGranted(grantResults)) {
                // A denied record-audio grant shows a toast telling the user to enable recording
                // access in settings.
                showToastMessage("请到设置界面打开录音权限.");
            }
            break;
        }
        default:
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
        case FragmentRequestCodes.REQ_CHAT_PHOTOS: {
            // Cancelled or empty gallery results return early; return and break act the same here
            // because nothing follows the switch.
            if (resultCode != Activity.RESULT_OK || data == null) {
                return;
            }
            List<PictureInfo> photoInfos = ImageGalleryChooseActivity.getResult(data);
            onPhotos(photoInfos);
            break;
        }
        case FragmentRequestCodes.REQ_CHAT_CAMERA: {
            if (resultCode == Activity.RESULT_OK && data != null) {
                onPhotoCapture(data);
            }
            break;
        }
        case FragmentRequestCodes.REQ_CHAT_IMG_EDIT: {
            if (resultCode == Activity.RESULT_OK) {
                // The edited image is sent only when the editor returned a file that exists on
                // disk.
                File resultFile = IMGEditActivity.getResult(data);
                if (resultFile != null && resultFile.exists()) {
                    onPhotos(Collections.<PictureInfo>singletonList(new PictureInfo(resultFile)));
                }
            }
            break;
        }
        case FragmentRequestCodes.REQ_CHAT_QUICKLY_PHOTO: // 选择图片
        {
            // Data is read before resultCode is checked, and the selection is passed back to the
            // panel in both cases: with true after sending, with false when cancelled.
            boolean isOriginal = ImagePreviewChooseActivity.isOriginal(data);
            final List<PictureInfo> photoInfos = ImagePreviewChooseActivity.getSelectInfos(data);
            if (resultCode == Activity.RESULT_OK && photoInfos != null) {
                for (PictureInfo pictureInfo : photoInfos) {
                    pictureInfo.setOrigin(isOriginal);
                }
                onPhotos(photoInfos);

                if (mChatMoreView != null) {
                    mChatMoreView.selectPhotos(photoInfos, isOriginal, true);
                }
            }
            else if (mChatMoreView != null) {
                mChatMoreView.selectPhotos(photoInfos, isOriginal, false);
            }

            break;
        }
        case FragmentRequestCodes.REQ_CHAT_CASE: {
            if (resultCode == Activity.RESULT_OK) {
                // Shares the case of the patient chosen on the selection screen; a null patient
                // sends nothing.
                BasePatient patient = PatientSelectionFragment.getResult(data).getPatient();
                if (patient != null) {
                    getPresenter().sharePatientCase(patient.getId());
                }
            }
            break;
        }
        // 录视频
        case FragmentRequestCodes.REQ_CHAT_CAMERA2: {
            // resultCode is not checked; a cancelled recording is handled by the null checks on
            // the result, its URI and the file.
            VideoRecordActivity.Result videoResult = VideoRecordActivity.getResult(data);
            if (videoResult == null) {
                return;
            }

            Uri uri = videoResult.getUri();
            if (uri == null) {
                return;
            }

            // The URI string has its file scheme stripped so it can be opened as a local path, and
            // a missing file is logged and dropped.
            File videoFile = new File(ValueUtils.noFileProtocol(uri.toString()));
            if (!videoFile.exists()) {
                Logger.d(TAG, "File not found!");
                return;
            }

            PictureInfo videoInfo = new PictureInfo(videoFile);
            videoInfo.setVideo(videoResult.isVideo());
            onPhotos(Collections.singletonList(videoInfo));
            break;
        }
        // 快速回复
        case FragmentRequestCodes.REQ_CHAT_QUICK_REPLY: {
            if (resultCode == Activity.RESULT_OK && data != null) {
                // The quick reply text replaces the input text rather than being appended; empty
                // text leaves the input as it was.
                String text = data.getStringExtra(QuickReplyListActivity.IntentKey.FAST_REPLY_CONTENT.name());
                if (!TextUtils.isEmpty(text)) {
                    setInputText(text);
                }
            }
            break;
        }
        default:
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onItemChecked(ChatMessage<?> message) {
        super.onItemChecked(message);

        // Keeps the toolbar buttons in step with the selection: checking a message enables every
        // button, and unchecking the last selected one disables them all.
        ViewGroup operationContainer = getChooseMoreView();
        if (operationContainer == null) {
            return;
        }

        if (message.isSelected()) {
            for (int i = 0; i < operationContainer.getChildCount(); i++) {
                operationContainer.getChildAt(i).setEnabled(true);
            }
        } else {
            boolean hasSelected = false;
            if (!ValueUtils.isEmpty(mMessages)) {
                // Scans the whole list so an uncheck only disables the buttons when no other
                // message is still selected.
                for (ChatMessage<?> msg : mMessages) {
                    if (msg.isSelected()) {
                        hasSelected = true;
                        break;
                    }
                }
            }

            if (hasSelected) {
                // Here the container itself is enabled and its children are left as they are; the
                // batch add click below tests the container's enabled state, while batch delete
                // tests the button's own.
                operationContainer.setEnabled(true);
            } else {
                for (int i = 0; i < operationContainer.getChildCount(); i++) {
                    operationContainer.getChildAt(i).setEnabled(false);
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.tv_batch_del: {
            if (v.isEnabled()) {
                onBatchDeleteMessage();
            }
            break;
        }
        case R.id.tv_batch_add: {
            ViewParent parent = v.getParent();
            if (parent != null && ((ViewGroup) parent).isEnabled()) {
                onBatchAddToCaseBook();
            }
            break;
        }
        default:
            super.onClick(v);
        }
    }

    /**
     * On switch chat view.
     *
     * @param isInOperationMode {@code true} for operation mode.
     */
    public void setChooseMode(boolean isInOperationMode) {
        ViewGroup operationContainer = getChooseMoreView();
        if (operationContainer == null) {
            return;
        }

        // Switching requires a toolbar; without one, neither the adapter's check mode nor the view
        // switcher changes.
        if (mAdapter != null) {
            mAdapter.setCheckMode(isInOperationMode);
        }
        mChatViewSwitcher.setDisplayedChild(isInOperationMode ? 1 : 0);

        if (isInOperationMode) {
            // Entering selection mode closes the keyboard and panel so the toolbar is not covered.
            hideKeyboardAndPanel();
        }
    }

    /**
     * On batch delete.
     */
    public void onBatchDeleteMessage() {
        if (!ValueUtils.isEmpty(mMessages)) {
            List<Long> batchDeleteMessageIds = new ArrayList<>();
            for (ChatMessage<?> message : mMessages) {
                if (message.isSelected()) {
                    // Messages are collected by deliver id; nothing is sent to the presenter when
                    // no message is selected.
                    batchDeleteMessageIds.add(message.getDeliverId());
                }
            }
            if (!batchDeleteMessageIds.isEmpty()) {
                getPresenter().batchDeleteMessage(batchDeleteMessageIds);
            }
        }
    }

    /**
     * On batch add to casebook.
     */
    public void onBatchAddToCaseBook() {

    }

    private void onPhotoCapture(Intent data) {
        // The camera screen returns the saved file path under this extra key; an empty path shows
        // the save-failed toast.
        String photoPath = data.getStringExtra("OUT_PUT_FILE_PATH");
        if (TextUtils.isEmpty(photoPath)) {
            showToastMessage(getString(R.string.patient_msg_activity_save_photo_failed_error_msg));
        } else {
            onPhotos(Collections.singletonList(new PictureInfo(new File(photoPath))));
        }
    }

    /**
     * Send photos.
     *
     * @param photos Photos.
     */
    protected void onPhotos(List<PictureInfo> photos) {
        Logger.w2Sys(TAG, "onPhotos:" + photos);

        if (photos == null) {
            return;
        }
        // Null entries are filtered out and each remaining item is sent on the main thread, as a
        // video or an image depending on its flag; an error in the chain is logged.
        Observable.from(photos).observeOn(AndroidSchedulers.mainThread()).filter(new Func1<PictureInfo, Boolean>() {
            @Override
            public Boolean call(PictureInfo pictureInfo) {
                return pictureInfo != null;
            }
        }).subscribe(new Action1<PictureInfo>() {
            @Override
            public void call(PictureInfo pictureInfo) {
                if (pictureInfo.isVideo()) {
                    getPresenter().sendVideoMessage(pictureInfo);
                } else {
                    getPresenter().sendImageMessage(pictureInfo);
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                Logger.e2Sys(TAG, throwable);
            }
        });
    }

    @Override
    public void onMoreMessages(List<ChatMessage<?>> moreMessages, int result, String message) {
        // The spinner stops on every result, success or not.
        mSwipeRefreshLayout.setRefreshing(false);
        if (!ValueUtils.isEmpty(moreMessages)) {
            // An empty list is filled with updateAll; otherwise the older messages are merged with
            // update.
            if (mMessages.isEmpty()) {
                updateAll(moreMessages);
            } else {
                update(moreMessages);
            }
        } else if (result == ChatPresenter.CODE_FAILURE_EMPTY) {
            showToastMessage(R.string.text_no_more_msg);
        } else if (!TextUtils.isEmpty(message)) {
            showToastMessage(message);
        }
    }

    @Override
    public void onRefresh() {
        int pos = mMessages.size() - 1;
        if (ValueUtils.isEmpty(mMessages)) {
            // With no messages yet, the newest history is asked for using Long.MAX_VALUE as the
            // time bound and the default deliver id.
            getPresenter().loadMessages(Long.MAX_VALUE, BaseMessage.DEFAULT_DELIVER_ID);
        } else if (isSafe(mMessages, pos)) {
            ChatMessage<?> message;
            // Find the last message that is not of type 1001 and has a deliver id.
            for (; pos >= 0; pos--) {
                message = mMessages.get(pos);
                if (!message.isType(MessageStatus.Type.TIME) && message.getDeliverId() > 0) {
                    getPresenter().loadMessages(message.getCreated(), message.getDeliverId());
                    break;
                }
            }
            // None found, fall back to the first message.
            if (pos < 0) {
                message = mMessages.get(0);
                getPresenter().loadMessages(message.getCreated(), message.getDeliverId());
            }
        }
    }

    @Override
    public void onUpdateMessage(ChatMessage<?> message) {
        updateChange(message);
    }

    @Override
    public void onAppendMessage(ChatMessage<?> message) {
        updateAppend(message);
    }

    @Override
    public void onRemoveMessage(ChatMessage<?> message) {
        // indexOf gives -1 when the message is not in the list, and that value is passed on as is.
        updateRemove(mMessages.indexOf(message));
    }

    /**
     * Access message code that toggles the keyboard; arg 1 shows it and any other value hides it.
     */
    private static final int ACCESS_KEYBOARD_EVENT = 20;

    private void switchKeyboard(boolean state) {
        if (state) {
            showKeyboard();
        } else {
            hideKeyboard();
        }
    }

    @Override
    protected void onExit() {
        super.onExit();
        if (mChatViewSwitcher != null) {
            mChatViewSwitcher.setDisplayedChild(0);
        }
        // The keyboard and panel are only touched when the view is ready; onReset below calls the
        // same method, which does that check itself.
        if (isReady()) {
            hideKeyboardAndPanel();
        }
    }

    @Override
    protected void onReset() {
        super.onReset();
        hideKeyboardAndPanel();
        if (mChatViewSwitcher != null) {
            mChatViewSwitcher.setDisplayedChild(0);
        }
    }

    @Override
    public boolean onAccessMessage(AccessMessage message) {
        switch (message.what) {
        case ACCESS_KEYBOARD_EVENT:
            switchKeyboard(message.arg == 1);
            return true;
        default:
            return super.onAccessMessage(message);
        }
    }

    @Override
    public void onMessageViewScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onMessageViewScrollStateChanged(recyclerView, newState);
        if (RecyclerView.SCROLL_STATE_DRAGGING == newState) {
            // Starting a drag closes the keyboard or an open panel and clears the quick input
            // checks so their state matches what is shown.
            if (KEYBOARD_SHOWN || mPanelLayout.getVisibility() != View.GONE) {
                getInputMoreView().clearCheckState();
                hideKeyboardAndPanel();
            }
        }
    }

    // ==============================================================
    // region 与图片选择弹窗进行交互
    // --------------------------------------------------------------

    @Override
    public void onInputMoreItems(List<InputMoreItem> quicklyInputItems, List<InputMoreItem> moreInputItems) {
        // Empty or null lists are skipped, so the items already shown stay in place.
        if (!ValueUtils.isEmpty(quicklyInputItems)) {
            getInputMoreView().update(quicklyInputItems.toArray(new InputMoreItem[quicklyInputItems.size()]));
        }

        if (!ValueUtils.isEmpty(moreInputItems)) {
            // The new list is kept even while the chat-more view is not inflated, so the first
            // inflation shows it.
            mMoreItems = moreInputItems;
            if (mChatMoreView != null) {
                mChatMoreView.updateMoreItems(moreInputItems);
            }
        }
    }

    @Override
    public void onPhotosLoad(List<PictureInfo> pictureInfos) {
        // Once the view exists, pictures go straight to it and the buffer is no longer updated.
        if (mChatMoreView != null) {
            mChatMoreView.updatePhotoInfos(pictureInfos);
        } else if (pictureInfos != null) {
            mPictureInfos.clear();
            mPictureInfos.addAll(pictureInfos);
        }
    }

    @Override
    public void onEmotionSelected(String key, @DrawableRes int emotionRes) {
        // This key means delete, which removes one emoji from the edit text instead of inserting
        // one.
        if ("delete_key_expression".equals(key)) {
            ChatMoreView.deleteOneEmotion(getInputMoreView().getInputView());
        } else {
            ChatMoreView.insertOneEmotion(getInputMoreView().getInputView(), emotionRes, key);
        }
    }

    @Override
    public void onMoreItemClicked(InputMoreItem item) {
        if (item == null) {
            return;
        }

        switch (item.getTyp()) {
        case InputMoreItems.TYPE_CAMERA:
            EventLogUtil.getInstance().activityEventLog("ChatsTakePhotos");
            onEntryCamera();
            break;
        case InputMoreItems.TYPE_GALLERY:
            EventLogUtil.getInstance().activityEventLog("ChatsSelectPhotos");
            // Opens the gallery with no preselection, so the original-size flag starts as false.
            onEntryAlbum(null);
            break;
        case InputMoreItems.TYPE_WEB:
            Route.to(getContext(), getWebUrl(item.getLink()));
            break;
        case InputMoreItems.TYPE_QUICK_REPLY: // 快速回复
            EventLogUtil.getInstance().activityEventLog("ChatsQuickReply");
            Intent intent = new Intent(getContext(), QuickReplyListActivity.class);
            startActivityForResult(intent, FragmentRequestCodes.REQ_CHAT_QUICK_REPLY);
            break;
        default:
            // Any unhandled type shows the not-implemented toast.
            showToastMessage(getString(R.string.not_implement_yet_toast));
        }
    }

    @Override
    public void onPhotoSelected(final List<PictureInfo> photoList) {
        onPhotos(photoList);
    }

    @Override
    public void onPhotoOptionsClicked(int option, final List<PictureInfo> photos) {
        // Option 0 opens the camera, 1 opens the gallery with the current selection, and 2 opens
        // the editor on the first selected photo.
        switch (option) {
        case 0: {
            onEntryCamera();
            break;
        }
        case 1: {
            onEntryAlbum(photos);
            break;
        }
        case 2:
            if (!ValueUtils.isEmpty(photos)) {
                PictureInfo photo = photos.get(0);
                onImageEdit(photo.getPicture());
            }
            break;
        default:
        }
    }

    private void onImageEdit(File photo) {
        // A null or missing file opens nothing; the edited result comes back under the image-edit
        // request code.
        if (photo == null || !photo.exists()) {
            return;
        }
        startActivityForResult(new Intent(getContext(), IMGEditActivity.class).putExtra("EXTRA_IMAGE_PATH",
                photo.getAbsolutePath()), FragmentRequestCodes.REQ_CHAT_IMG_EDIT);
    }

    @Override
    public void onPhotoClicked(int index, boolean isOriginal, final List<PictureInfo> checkedPhotoList,
            final List<PictureInfo> photoList) {
        // The preview screen returns its selection and original-size flag under the quick-photo
        // request code.
        startActivityForResult(ImagePreviewChooseActivity
                .newIntent(getContext(), index, isOriginal, checkedPhotoList, photoList), FragmentRequestCodes.REQ_CHAT_QUICKLY_PHOTO);
    }

    // endregion 与图片选择弹窗进行交互

    // ==============================================================
    // region 处理消息View事件相关
    // --------------------------------------------------------------

    @Override
    public void onChatOptionSelected(ChatMessage<?> message, ChatOption option) {
        switch (option) {
        // Delete returns without calling super, so the base class never sees this option.
        case DELETE:
            getPresenter().deleteMessage(message);
            return;
        case SELECT_MORE:
            // The message is marked selected before the switch so it is already checked when the
            // toolbar appears; the call then goes on to super.
            message.setSelected(true);
            setChooseMode(true);
            break;
        }
        super.onChatOptionSelected(message, option);
    }

    @Override
    public void onMessageClick(ChatMessage<?> message) {
        // The type is shifted right by one bit before it is matched against the message type
        // constants.
        int type = message.getType() >> 1;
        switch (type) {
        case MessageStatus.Type.PRESCRIPTION: {
            Prescription medical = message.getPrescription();
            if (medical != null) {
                Prescription.PrescriptionLink link = medical.getLink();
                if (link != null && !ValueUtils.isEmpty(link.getUrl())) {
                    Route.to(getContext(), link.getUrl());
                }
            }
            break;
        }
        case MessageStatus.Type.ARTICLE:
            getPresenter().markRead(message.getGuid());
            super.onMessageClick(message);
            break;
        case MessageStatus.Type.VOICE:
            // A voice message is marked read only when it came from the chat target, and playback
            // is still left to super.
            if (message.getFrom() == getPresenter().getTargetId()) {
                getPresenter().markRead(message.getGuid());
            }
            super.onMessageClick(message);
            break;
        default:
            super.onMessageClick(message);
        }
    }

    @Override
    public void onFailIconClick(ChatMessage<?> message) {
        // The status is set to sending before the retry, so the failure icon is replaced while the
        // resend runs.
        getPresenter().updateMessage(message, MessageStatus.SendStatus.SENDING);
        getPresenter().retrySendMessage(message);
    }

    // endregion 处理消息View事件相关

}

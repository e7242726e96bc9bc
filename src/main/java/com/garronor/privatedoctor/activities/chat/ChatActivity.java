/*
 * Base screen for a chat conversation that subclasses specialize through the abstract hooks at the
 * end: title view, "more" items, history loading, message handling and chat type. It wires a
 * ChatLayout for the message list and input, an action-bar popup menu, and a proximity sensor
 * paired with a screen-off wake lock. onCreate runs initBase, initData and initViews in that order
 * before any prefilled text is applied, and onStart/onStop bind and unbind ChatService only when
 * getChatType is non-null. Older messages are paged in by swipe refresh through loadHistory until
 * showMessages receives an empty list. Camera and gallery results are sent as type 1 messages
 * through sendText.
 */
package com.garronor.privatedoctor.activities.chat;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListPopupWindow;
import android.widget.TextView;

import com.blueware.agent.android.instrumentation.BitmapFactoryInstrumentation;
import com.garronor.doctor.provider.model.MessageViewModel;
import com.garronor.privatedoctor.R;
import com.garronor.privatedoctor.activities.chat.controls.ChatInputListener;
import com.garronor.privatedoctor.activities.chat.controls.ChatManager;
import com.garronor.privatedoctor.activities.chat.controls.ChatMessageItem;
import com.garronor.privatedoctor.activities.chat.controls.MoreType;
import com.garronor.privatedoctor.activities.chat.view.ChatLayout;
import com.garronor.privatedoctor.activities.common.ChatAdapterItem;
import com.garronor.privatedoctor.activities.common.MorePopupAdapter;
import com.garronor.privatedoctor.activities.common.PicturePreviewActivity;
import com.garronor.privatedoctor.helpful.preview.PreviewImageItem;
import com.garronor.privatedoctor.main.activity.sample.galleryselect.CommonGallerySelectActivity;
import com.garronor.privatedoctor.main.activity.sendfile.MessageSendFileActivity;
import com.garronor.privatedoctor.main.base.BaseActivity;
import com.garronor.privatedoctor.media.ImageFileInfo;
import com.landelin.hippo.utils.PrefsUtils;
import com.wangjie.androidbucket.utils.ABTextUtil;
import com.garronor.privatedoctor.core.base.Presenter;
import com.landelin.hippo.ui.controls.camera.CameraActivity;
import com.landelin.hippo.utils.log.Logger;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * P is the presenter type handed to BaseActivity; the listener interfaces let ChatLayout and the
 * popup call back into this activity.
 */
public abstract class ChatActivity<P extends Presenter>
        extends BaseActivity<P>
        implements View.OnClickListener, ChatInputListener, ChatViewCallback, ChatLayout.ChatLayoutListener {
    // 是否加载完所有历史消息
    private boolean noMoreHistory = false;

    /**
     * Built in initViews and dismissed on every onPause, so initViews must run before the first
     * pause.
     */
    private ListPopupWindow popupWindow;
    ChatLayout chatLayout;
    private ImageButton moreButton;
    private View actionBarView;
    private LinearLayout titleLayout;

    /**
     * The proximity fields are created at the end of onCreate, registered in onResume and
     * unregistered in onPause (unless the wake lock is held) and in onDestroy.
     */
    private Sensor proximitySensor;
    private SensorManager sensorManager;
    private ProximityListener proximityListener;
    private PowerManager powerManager;
    private PowerManager.WakeLock wakeLock;
    // 是否开启了语音模式
    private boolean voiceModeEnabled = false;

    /**
     * Request codes matched in onActivityResult; the two values must stay distinct.
     */
    private static final int CAMERA_REQUEST_CODE = 4097;
    private static final int GALLERY_REQUEST_CODE = 4098;
    /**
     * Created while the activity is constructed on the main thread, so posted runnables run on the
     * main looper.
     */
    private Handler handler = new Handler();
    /**
     * Static so updateVoiceModeIcon can reach it without an instance; it refers to the view of the
     * most recently created chat screen.
     */
    private static ImageView earIconView;

    /**
     * Adapter for display popup more list.
     */
    MorePopupAdapter moreAdapter;

    /**
     * Chat service to get new messages.
     */
    private ServiceConnection serviceConnection = new ChatServiceConnection(this);

    /**
     * is chat service bound.
     */
    boolean chatServiceBound;



    /*******************************************************
     *      Init methods.
     *******************************************************/

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before the init hooks so that initViews can find its views by id.
        setContentView(R.layout.chat);

        // some base operation.
        initBase();

        // initialize data.
        initData();

        // initialize views.
        initViews();

        // set input text if needed.
        String inputText = getIntent().getStringExtra("text");
        // Only a non-empty "text" extra prefills the input; chatLayout already exists because
        // initViews has run.
        if (inputText != null && inputText.length() > 0) {
            setInputText(inputText);
        }

        // 靠近时关屏
        powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
        // A PROXIMITY_SCREEN_OFF wake lock turns the screen off while the proximity sensor is
        // covered; with reference counting off, a single release undoes any number of acquires.
        wakeLock = powerManager.newWakeLock(PowerManager.PROXIMITY_SCREEN_OFF_WAKE_LOCK, "ChatActivity");
        wakeLock.setReferenceCounted(false);
        sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
        proximitySensor = sensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY);
        // The listener receives the wake lock, the layout and this activity, so it can act on all
        // three when the sensor changes.
        proximityListener = new ProximityListener(wakeLock, chatLayout, this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replacing the stored intent makes later getIntent calls see the new extras instead of
        // the launching ones.
        setIntent(intent);

        // set input text if needed.
        String inputText = intent.getStringExtra("text");
        if (inputText != null && inputText.length() > 0) {
            setInputText(inputText);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Every resume starts with the input panel hidden and reloads the more items from the
        // subclass, so changes in getMoreItems appear after returning.
        chatLayout.hideInputMethodPanel();
        chatLayout.setInputMoreItemList(getMoreItems());

        // Paired with the unregister in onPause; a resume after a pause registers the listener
        // again.
        sensorManager.registerListener(proximityListener, proximitySensor, SensorManager.SENSOR_DELAY_NORMAL);
    }

    public void refreshChatLayout(){
    	chatLayout.showInputMethodPanel();

    }

    @Override
    protected void onPause() {
        super.onPause();

        Logger.d("ChatActivity", "onPause");
        popupWindow.dismiss();

        // While the proximity wake lock is held, voice playback and sensor listening continue
        // through the pause; otherwise playback stops and the listener is removed.
        if (!wakeLock.isHeld()) {
            // stop playing voice when pause the interface
            ChatManager.uniqueInstance.stopVoice();
            if (sensorManager != null) {
                sensorManager.unregisterListener(proximityListener);
            }
        }

    }

    /**
     * bind chat service.
     */
    @Override
    protected void onStart() {
        super.onStart();

        // Binds only for screens with a chat type and only when not already bound; onStop clears
        // the flag after unbinding.
        if (getChatType() != null && !chatServiceBound) {
            Intent intent = new Intent(this, ChatService.class);
            bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
        }
    }

    /**
     * unbind chat service.
     */
    @Override
    protected void onStop() {
        super.onStop();

        // if chat type is not null, unbind it.
        if (getChatType() != null && chatServiceBound) {
            unbindService(serviceConnection);
            chatServiceBound = false;
        }

    }


    private void initViews() {
        actionBarView = findViewById(R.id.layout_actionbar);
        titleLayout = (LinearLayout) findViewById(R.id.layout_actionbar_title);
        earIconView = (ImageView) findViewById(R.id.chat_actionbar_ear_icon);
        // Same "voiceMode" preference that updateVoiceModeIcon reads, so the ear icon matches it
        // at creation.
        if (PrefsUtils.getInstance().getBoolean("voiceMode")) {
        	earIconView.setVisibility(View.VISIBLE);
        } else {
        	earIconView.setVisibility(View.GONE);
        }

        View titleView = createTitleView();
        if (titleView != null) {
            // createTitleView must return a TextView because of the casts; its width is capped at
            // 120dp converted to pixels and kept to one line.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            ((TextView) titleView).setMaxWidth(ABTextUtil.dip2px(getApplicationContext(),120));
            ((TextView) titleView).setSingleLine();
            titleLayout.addView(titleView, layoutParams);
        }

        moreButton = (ImageButton) findViewById(R.id.ibtn_actionbar_more);
        if (isMoreButtonHidden()) {
            moreButton.setVisibility(View.GONE);
        }

        chatLayout = (ChatLayout) findViewById(R.id.chat_layout);

        chatLayout.setChatListener(this);
        chatLayout.setInputEventListener(this);
        chatLayout.setIsChatActivity(true);
        chatLayout.setInputMoreItemList(getMoreItems());
        // Subclasses returning true get the input method hidden as soon as the views exist.
        if (shouldLoadOnStart()) {
            chatLayout.hideInputMethod();
        }
        findViewById(R.id.tv_actionbar_back).setOnClickListener(this);
        moreButton.setOnClickListener(this);

        // 初始化popup window.
        popupWindow = new ListPopupWindow(this);
        // getMoreAdapters is called once here; the popup keeps that list for the activity's
        // lifetime.
        moreAdapter = new MorePopupAdapter(this, getMoreAdapters());

        popupWindow.setAdapter(moreAdapter);
        popupWindow.setOnItemClickListener(new MoreItemClickListener(this));
        popupWindow.setAnchorView(moreButton);
        DisplayMetrics metric = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metric);
        // Half the screen width; for example, a 1080-pixel-wide display gives a 540-pixel popup.
        popupWindow.setWidth(metric.widthPixels / 2);
        popupWindow.setHeight(ListPopupWindow.WRAP_CONTENT);
        popupWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.pop_blackground_right));
        // A modal popup takes focus, so touches and keys go to it before the views underneath.
        popupWindow.setModal(true);
    }


    /**
     * should hide more button the right corner in actionbar.
     * @return true if hide, otherwise false.
     */
    protected boolean isMoreButtonHidden() {
        return false;
    }

    /**
     * Whether the chat layout's hideInputMethod() is called when views are created, false by default.
     * @return true to call it on create, false otherwise.
     */
    protected boolean shouldLoadOnStart() {
        return false;
    }


    @Override
    public void showMessages(List<MessageViewModel> messages) {
        // A non-empty page is placed above the current messages and the list scrolls to index
        // size-1, the newest loaded item, which sits directly above the previous top; for example,
        // 20 older messages scroll to position 19.
        if (!ABTextUtil.isEmpty(messages)) {
            prependMessages(messages);
            chatLayout.scrollToPosition(messages.size() -1);
        } else {
            markNoMoreHistory();
        }
        // The refresh spinner is cleared whether or not a page arrived.
        chatLayout.setRefreshing(false);
    }

    @Override
    public void stopRefreshing() {
        chatLayout.setRefreshing(false);
    }

    @Override
    public void markNoMoreHistory() {
        // Never reset within this activity, so every later swipe only shows the no-more-messages
        // toast.
        noMoreHistory = true;
        chatLayout.removeLastMessage();
        chatLayout.scrollToTop();
    }

    public void hideRefreshing() {
        chatLayout.setRefreshing(false);
    }

    public void addMessage(MessageViewModel message, boolean callback) {
        // With callback false, the subclass's onMessageSent runs before the message is shown; true
        // only shows it; the one-argument overload passes false.
        if (!callback) {
            onMessageSent(message);
        }
        chatLayout.addMessage(message);
    }

    @Override
    public void onSwipeRefresh(SwipeRefreshLayout swipeRefreshLayout) {
        // A swipe requests another page only until markNoMoreHistory has run; the spinner is
        // turned off here in the other case.
        if (!noMoreHistory) {
            swipeRefreshLayout.setRefreshing(true);
            loadHistory();
        } else {
            showToastMessage(getString(R.string.text_no_more_msg));
            swipeRefreshLayout.setRefreshing(false);
        }

    }

    @Override
    public void addMessage(MessageViewModel message) {
        addMessage(message, false);
    }

    public void prependMessages(List<MessageViewModel> messages) {
        chatLayout.prependMessages(messages);
    }

    public void scrollToLatest() {
        chatLayout.clearMessages();
    }

    @Override
    public void updateMessageProgress(long id, int percent) {
        chatLayout.updateMessageProgress(id, percent);
    }


    protected void setInputText(CharSequence text) {
        chatLayout.setMessageContent(text);
    }

    @Override
    public void appendMessage(MessageViewModel message) {
        chatLayout.addMessage(message);
        // Only single appends follow autoScroll; appendMessages adds in bulk without scrolling.
        if (chatLayout.isAutoScroll()) {
            chatLayout.scrollToBottomDelayed();
        }
    }

    @Override
    public void appendMessages(List<MessageViewModel> messages) {
        chatLayout.appendMessages(messages);
    }

    @Override
    public void updateMessage(MessageViewModel message) {
        chatLayout.updateMessage(message);
    }

    protected void setMoreIcon(Drawable icon) {
        moreButton.setImageDrawable(icon);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ibtn_actionbar_more:
                toggleMoreMenu();
                break;

            case R.id.tv_actionbar_back:
                finish();
                break;
            default :
                Logger.d("ChatActivity", "Unhandled view click event: " + v);
                break;
        }
    }

    protected void toggleMoreMenu() {
        // The same button toggles the popup: a second press closes it instead of showing it again.
        if (popupWindow.isShowing()) {
            popupWindow.dismiss();
            return;
        }
        popupWindow.show();
    }

    @Override
    public void handleMessageAction(ChatMessageItem itemData) {
        // Type 1 goes to the subclass hook and type 2 is played by the shared ChatManager with a
        // callback bound to this activity; other types are ignored.
        switch (itemData.getMessage().getType()) {
            case 1 :
                onMessageAction(itemData);
                break;
            case 2 :
                ChatManager.uniqueInstance.playVoice(itemData,new ChatCallback(this));
                break;
            default:
                break;
        }
    }


    @Override
    public void openPicturePreview(ArrayList<PreviewImageItem> previewables, String uploadPath) {
        // Opens at the first item whose path equals uploadPath, or at index 0 when none matches.
        int itemCount = previewables.size();
        int index = 0;
        for (int i = 0; i < itemCount; ++i) {
            PreviewImageItem previewable = previewables.get(i);
            if (previewable.getPath().equals(uploadPath)) {
                index = i;
                break;
            }
        }
        PicturePreviewActivity.startWithPreviewables(this, previewables, index, false);
    }

    @Override
    public void updateMessageStatus(ChatMessageItem item) {
        chatLayout.updateMessageStatus(item);
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The chat layout sees keys first; the activity's default handling runs only when the
        // layout does not consume the key.
        return chatLayout.onKeyDown(keyCode, event) || super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onMoreItemSelected(MoreType moreType) {
        // Returns true for the three types it handles and false for any other, so the caller can
        // treat them itself.
        switch (moreType) {
            case MORE_TYPE_GALLERY:
                openGallery();
                break;
            case MORE_TYPE_CAMERA:
                startCamera();
                break;
            case MORE_TYPE_FILE:
                startActivity(new Intent(this, MessageSendFileActivity.class));
                break;
            default:
                return false;
        }

        return true;
    }

    @Override
    public void scrollToBottomDelayed() {
        // Scrolls after 400 ms; each call posts its own runnable.
        handler.postDelayed( new ScrollRunnable(this), 400);
    }

    @Override
    public void onInputEmpty() {
    }

    private void startCamera() {
        Intent intent = new Intent(this, CameraActivity.class);
        startActivityForResult(intent, CAMERA_REQUEST_CODE);
    }

    private void openGallery() {
        Intent intent = new Intent(this, CommonGallerySelectActivity.class);
        // The gallery picker allows at most 9 images per selection.
        intent.putExtra(CommonGallerySelectActivity.IntentKey.REQUEST_MAX_SELECT_COUNTS.name(), 9);
        startActivityForResult(intent, GALLERY_REQUEST_CODE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Handled results return without calling super; failed or cancelled results and unknown
        // codes fall through to BaseActivity.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case CAMERA_REQUEST_CODE:
                    handleCameraResult(data);
                    return;
                case GALLERY_REQUEST_CODE:
                    handleGalleryResult(data);
                    return;
                default:
                    break;
            }
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    private void handleCameraResult(Intent data) {
        // Key under which CameraActivity returns the saved photo path.
        String filePath = data.getStringExtra("com.landelin.hippo.ui.controls.camera.OUT_PUT_FILE_PATH");
        if (TextUtils.isEmpty(filePath)) {
            Logger.e("ChatActivity", "take photo failed!! file is null...");
            showToastMessage(getString(R.string.patient_msg_activity_save_photo_failed_error_msg));
        } else {
            ImageFileInfo info = new ImageFileInfo(new File(filePath));

            // The full image is decoded only to read its size; if decoding fails, the width and
            // height keep ImageFileInfo's defaults.
            Bitmap bitmap = BitmapFactoryInstrumentation.decodeFile(filePath);
            if(bitmap!=null){
            	info.setHeight(bitmap.getHeight());
            	info.setWidth(bitmap.getWidth());
            }
            
            info.setOriginal(false);

            sendText(filePath, 1, info);
        }
    }

    private void handleGalleryResult(Intent data) {
        // Each selected image is sent as its own type 1 message, in the order the picker returned
        // them.
        List<ImageFileInfo> imageInfos = (ArrayList<ImageFileInfo>) data.getSerializableExtra(CommonGallerySelectActivity.IntentKey.RESULT_SELECT_PICTURE_INFO.name());
        if (ABTextUtil.isEmpty(imageInfos)) {
            showToastMessage("未正确选择图片");
        } else {
            for (ImageFileInfo imageInfo : imageInfos) {
                sendText(imageInfo.getFile().getAbsolutePath(), 1, imageInfo);
            }
        }
    }

    /**
     * This flag is separate from the "voiceMode" preference that drives the ear icon; this class
     * only stores and returns it.
     */
    public boolean isVoiceModeEnabled() {
        return voiceModeEnabled;
    }

    public void setVoiceModeEnabled(boolean voiceModeEnabled) {
        this.voiceModeEnabled = voiceModeEnabled;
    }

    public String getInputContent2(){
    	return chatLayout.getInputContent();
    }

    public void clearInput() {
        chatLayout.setMessageContent("");
    }

    public void resetInput() {
        chatLayout.hideInputMethodPanel();
    }

    @Override
    public void onMessageRead(ChatMessageItem item) {

    }

    public List<MessageViewModel> getMessages(){
    	return chatLayout.getMessageList();
    }

	/**
	 * Re-reads the preference and updates the last created ear icon; it does nothing before any
	 * chat screen has run initViews.
	 */
	public static void updateVoiceModeIcon() {
		if(earIconView!=null){
			if (PrefsUtils.getInstance().getBoolean("voiceMode")) {
				earIconView.setVisibility(View.VISIBLE);
			} else {
				earIconView.setVisibility(View.GONE);
			}
		}
	}

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the proximity wake lock if it is still held and removes the sensor listener,
        // which onPause may have skipped.
        if (wakeLock.isHeld()) {
            wakeLock.release();
        }

        if (sensorManager != null) {
            sensorManager.unregisterListener(proximityListener);
        }
    }

    /**
     * initialize base data and views.
     */
    protected abstract void initBase();

    /**
     * Initial data
     */
    protected abstract void initData();

    /**
     * initialize adapter for recycler view.
     * @param adapter
     */
    protected abstract void initAdapter(ChatAdapterItem adapter);

    /**
     * get more items.
     * @return item list.
     */
    protected abstract List<MoreType> getMoreItems();

    /**
     * Load local history messages.
     */
    protected abstract void loadHistory();

    /**
     * Callback when text message sent.
     */
    protected abstract void onMessageSent(MessageViewModel message);

    /**
     * get view to add in title bar.
     * @return view.
     */
    protected abstract View createTitleView();

    /**
     * Handles an action on a message item of type 1.
     * @param itemData
     */
    protected abstract void onMessageAction(ChatMessageItem itemData);


    /**
     * create adapters for popup list.
     * @return adapter items.
     */
    protected abstract List<ChatAdapterItem> getMoreAdapters();


    /**
     * get chat type:
     * See enum ChatType
     * @return chat type, if null means not auto load new message, or will bind chat service on start,
     * and unbind chat service on stop.
     */
    protected abstract ChatService.ChatType getChatType();

    /**
     * Supplies a listener of the type ChatService.setOnMessageUpdateListener expects.
     */
    protected abstract ChatService.MessageUpdateListener getMessageUpdateListener();

}

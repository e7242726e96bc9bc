/*
 * Base screen for one chat conversation. It keeps the message list, the adapter that draws it and
 * a map of message guids, and it turns row clicks, long presses and voice events into previews,
 * web pages, option dialogs and speaker-mode changes. Index 0 holds the newest message: the update
 * methods insert there, keep time separator rows in step and notify the adapter only after
 * onActivityCreated has set the ready flag. Lifecycle callbacks stop voice playback, replay a
 * message cached before the fragment was ready and reset the list when the fragment is hidden or
 * told to exit. Access messages not handled here are passed up to the nearest Accessible parent
 * fragment or activity.
 */
package com.garronor.privatedoctor.activities.chats.ui.chat.base;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.CallSuper;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;

import com.garronor.doctor.provider.dal.pojo.KeyWord;
import com.garronor.doctor.provider.dal.pojo.SharePatientCaseMessage;
import com.garronor.doctor.provider.dal.pojo.message.MessageStatus;
import com.garronor.doctor.provider.dal.preferences.Preferences;
import com.garronor.doctor.provider.model.ChatMessage;
import com.garronor.doctor.provider.model.view.common.message.MessageArticle;
import com.garronor.privatedoctor.R;
import com.garronor.privatedoctor.activities.chats.core.ChatOption;
import com.garronor.privatedoctor.activities.chats.core.value.UIConstants.AccessMessageWhats;
import com.garronor.privatedoctor.activities.chats.ui.ChatMessageAdapter;
import com.garronor.privatedoctor.activities.chats.ui.holder.MessageViewHolder;
import com.garronor.privatedoctor.activities.chats.ui.vh.ChatMessageCallback;
import com.garronor.privatedoctor.activities.chats.ui.vh.ChatMessageVH;
import com.garronor.privatedoctor.activities.chats.ui.view.SpaceItemDecoration;
import com.garronor.privatedoctor.activities.common.Route;
import com.garronor.privatedoctor.activities.common.preview.IntensifyPicturePreviewActivity;
import com.garronor.privatedoctor.activities.profile.DoctorInfoActivity;
import com.garronor.privatedoctor.activities.video.VideoActivity;
import com.garronor.privatedoctor.activities.web.WebCommonActivity;
import com.garronor.privatedoctor.customview.topsnackbar.TSnackbar;
import com.garronor.privatedoctor.extension.AccessMessage;
import com.garronor.privatedoctor.extension.Accessible;
import com.garronor.privatedoctor.helpful.preview.PreviewItem;
import com.garronor.privatedoctor.main.base.BaseFragment;
import com.garronor.privatedoctor.service.voice.VoiceService;
import com.landelin.hippo.utils.ValueUtils;
import com.landelin.hippo.utils.log.Logger;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import me.kareluo.ui.PopupMenuView;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 * Subclasses supply the RecyclerView and the snackbar host through initMessagesView and
 * initLayerLayout. They may override the empty hooks, such as onCacheMessage,
 * onDisplayUnreadMessageTip, onReceiveAvatarClick, onFailIconClick and onItemChecked.
 */
public abstract class BaseChatFragment<P extends BaseChatPresenter<? extends BaseChatViewer>>
        extends BaseFragment<P> implements BaseChatViewer, MessageViewHolder.MessageItemCallback, ChatMessageCallback, Accessible {

    private static final String TAG = "BaseChatFragment";

    /** 消息最小时间间隔单位：毫秒 */
    public static final long MAX_GAP_DURATION               = 60 * 1000;
    /** 最小新消息提醒距离 */
    public static final int MIN_GAP_NEW_MESSAGE = 10;
    /** 语音播放模式 */
    protected static Boolean SPEAKER_MODE = null;

    //-----------------------------------UI-----------------------------------------
    /** 消息控件 */
    protected RecyclerView mMessagesView;


    /** 消息数据填充器 */
    protected ChatMessageAdapter mAdapter;
    /** 消息集 */
    protected List<ChatMessage<?>> mMessages;

    /** 消息过滤集合 */
    protected Map<String, Boolean> mMessageFilter;

    /**
     * Snackbar that is showing or was shown last, kept so that a new one, or onExit, can dismiss
     * it first.
     */
    private TSnackbar mTSnackBar;

    /**
     * Receiver for upgoing access messages, set in onAttach and cleared in onDetach.
     */
    private Accessible mAccessible;

    /**
     * Taken from the RecyclerView in onViewCreated, so that view must already carry a
     * LinearLayoutManager; the scroll checks read visible positions from it.
     */
    protected LinearLayoutManager mLayoutManager;

    /**
     * Container in which snackbars are anchored; null until onViewCreated.
     */
    protected ViewGroup mLayerLayout;

    /**
     * True from onActivityCreated until onDestroyView or onDestroy; while it is false, list
     * changes are made without any adapter notification.
     */
    protected boolean mReady = false;

    /**
     * Created lazily by getPopupMenuView and reused afterwards.
     */
    private PopupMenuView mPopupMenuView;

    /**
     * Set to true on exit or hide; nothing in this class sets it back to false.
     */
    protected boolean isHidden;

    /**
     * Access message held until the fragment is ready; onActivityCreated hands it to
     * onCacheMessage once and then clears it.
     */
    protected AccessMessage mCacheMessage;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // The parent fragment takes priority over the activity. If neither implements Accessible,
        // mAccessible stays null and postAccessMessage returns false.
        Fragment fragment = getParentFragment();
        if (fragment != null && fragment instanceof Accessible) {
            mAccessible = (Accessible) fragment;
        } else {
            FragmentActivity activity = getActivity();
            if (activity instanceof Accessible) {
                mAccessible = (Accessible) activity;
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The list, the guid map and the adapter are created before any view exists, so update
        // calls made early still fill the list; they just send no notification.
        mMessages = new ArrayList<>();
        mMessageFilter = new HashMap<>();
        mAdapter = new ChatMessageAdapter(mMessages, this);
    }

    @Override
    @CallSuper
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mMessagesView = initMessagesView(view);
        mMessagesView.addItemDecoration(new SpaceItemDecoration(getContext(), R.dimen.xr_message_space, 1));
        mMessagesView.setNestedScrollingEnabled(false);
        mLayoutManager = (LinearLayoutManager) mMessagesView.getLayoutManager();
        // With stack-from-end, rows fill from the bottom of the viewport when there are too few to
        // fill it.
        mLayoutManager.setStackFromEnd(true);
        mMessagesView.setAdapter(mAdapter);
        // Clearing first keeps the listener from being added twice if initMessagesView returns the
        // same RecyclerView on a later onViewCreated.
        mMessagesView.clearOnScrollListeners();
        mMessagesView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                BaseChatFragment.this.onMessageViewScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                BaseChatFragment.this.onMessageViewScrolled(recyclerView, dx, dy);
            }
        });
        mLayerLayout = initLayerLayout(view);
    }

    protected abstract RecyclerView initMessagesView(View view);

    public abstract ViewGroup initLayerLayout(View view);

    public PopupMenuView getPopupMenuView() {
        if (mPopupMenuView == null) {
            mPopupMenuView = new PopupMenuView(getContext());
        }
        return mPopupMenuView;
    }

    public void onMessageViewScrollStateChanged(RecyclerView recyclerView, int newState) {
    }

    public void onMessageViewScrolled(RecyclerView recyclerView, int dx, int dy) {
        // The last visible row goes to the unread-tip hook; -1 (no visible row) and positions past
        // the end of the list are skipped.
        int position = mLayoutManager.findLastVisibleItemPosition();
        if (position >= 0) {
            if (position < mMessages.size()) {
                onDisplayUnreadMessageTip(mMessages.get(position));
            }
        }
    }

    @Override
    @CallSuper
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Ready is set here rather than in onViewCreated; a message stored with setCacheMessage
        // before this point is replayed once now.
        mReady = true;
        if (mCacheMessage != null) {
            onCacheMessage(mCacheMessage);
            mCacheMessage = null;
        }
    }

    @Override
    public void onPause() {
        // Voice playback stops whenever the fragment pauses, before the superclass call.
        VoiceService.stop(getApplicationContext());
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        mReady = false;
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        mReady = false;
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mAccessible = null;
    }

    public boolean isReady() {
        return mReady;
    }

    /**
     * 退出操作，包括退出时销毁操作
     */
    protected void onExit() {
        // The snackbar reference is dropped only if the snackbar was still showing.
        VoiceService.stop(getApplicationContext());
        if (mTSnackBar != null) {
            if (mTSnackBar.isShown()) {
                mTSnackBar.dismiss();
                mTSnackBar = null;
            }
        }

        if (mMessagesView != null) {
            // Returns the list to position 0, where the newest message sits.
            mMessagesView.scrollToPosition(0);
        }
    }

    /**
     * 重置
     */
    protected void onReset() {
        // updateAll(null) empties the list and needs mMessagesView to be set. The guid map is
        // cleared afterwards, so earlier guids no longer count as present for updateInsert.
        updateAll(null);
        mAdapter.setCheckMode(false);
        mMessageFilter.clear();
    }

    //////////////////////////////////Message Update//////////////////////////////////////////

    /**
     * 更新所有消息
     */
    public synchronized void updateAll(List<ChatMessage<?>> chatMessages) {
        // Only the list is cleared here; guids in mMessageFilter stay marked true until onReset
        // clears the map.
        if (mMessages != null) {
            mMessages.clear();
        }
        update(chatMessages);
        mMessagesView.scrollToPosition(0);
    }

    public synchronized void update(List<ChatMessage<?>> chatMessages) {
        // Messages are appended at the end, on the older side, in the order given. Each guid is
        // marked present, so a later updateInsert with that guid becomes an in-place change; there
        // is no check against guids already in the list.
        if (!ValueUtils.isEmpty(chatMessages)) {
            mMessages.addAll(chatMessages);
            for (ChatMessage<?> message : chatMessages) {
                mMessageFilter.put(message.getGuid(), true);
            }
        }

        if (isReady()) {
            mAdapter.notifyDataSetChanged();
        }

    }

    /**
     * 更新指定消息
     */
    public synchronized void updateChange(ChatMessage<?> chatMessage) {
        // Walks from the newest entry. A matching guid replaces the stored entry when that entry
        // has no real deliver id or has the same deliver id. The walk stops at the first entry
        // older than the incoming one. Example: incoming created 500, stored entries 900, 700, 400
        // and no match: after 900 and 700 are compared, 400 < 500 ends the search with no update.
        int position = 0;
        for (ChatMessage<?> message : mMessages) {
            if (message.getGuid().equals(chatMessage.getGuid()) && (message.getRealDeliverId() == null || message.getDeliverId() == chatMessage.getDeliverId())) {
                updateChange(chatMessage, position);
                return;
            }

            if (message.getCreated() < chatMessage.getCreated()) {
                return;
            }

            ++position;
        }
    }

    /**
     * 定位更新指定消息
     */
    public synchronized void updateChange(ChatMessage<?> chatMessages, int position) {
        // Out-of-range positions are ignored; the entry is replaced in place.
        if (isSafe(mMessages, position)) {
            mMessages.set(position, chatMessages);
            if (isReady()) {
                mAdapter.notifyItemChanged(position);
            }
        }
    }

    /**
     * 更新插入单条消息（插入前需要排查是否已存在，存在的话直接更新）
     */
    public synchronized void updateInsert(ChatMessage<?> chatMessages, int position) {
        // A guid marked true is already listed, so the call becomes an in-place update through
        // updateChange and no row is inserted. Guids that are absent or marked false after removal
        // are inserted anew.
        Boolean filterWord = mMessageFilter.get(chatMessages.getGuid());
        if (filterWord != null && filterWord) {
            updateChange(chatMessages);
            return;
        }

        long lastMessageTime = 0;

        long times = chatMessages.getCreated();
        int size = mMessages.size();
        // Searches from the insert position toward older entries for the nearest time separator.
        // If none is found, lastMessageTime stays 0, so any created time above 60,000 ms adds a
        // separator.
        for (int i = position; i < size; i++) {
            ChatMessage<?> message = mMessages.get(i);
            if (message.getType() >> 1 == MessageStatus.Type.TIME) {
                lastMessageTime = message.getCreated();
                break;
            }
        }

        int offset = 1;
        // Example: nearest separator at 1,000,000 ms, new message at 1,090,000 ms; the gap of
        // 90,000 is over 60,000, so a separator carrying the message's time is added and offset
        // becomes 2.
        if (times - lastMessageTime > MAX_GAP_DURATION) {
            ++offset;
            mMessages.add(position, new ChatMessage<>(times));
        }

        // Inserting the message at the same index after the separator pushes the separator to
        // position + 1, on the older side of the message.
        mMessages.add(position, chatMessages);
        mMessageFilter.put(chatMessages.getGuid(), true);
        if (isReady()) {
            mAdapter.notifyItemRangeInserted(position, offset);
        }
    }

    /**
     * 追加式新增
     */
    public synchronized void updateAppend(ChatMessage<?> chatMessages) {
        // New messages go to index 0. The immediate scroll runs only when ready, and checkPosition
        // repeats it after a delay.
        updateInsert(chatMessages, 0);
        if (isReady()) {
            mMessagesView.scrollToPosition(0);
        }
        checkPosition();
    }

    public void checkPosition() {
        P presenter = getPresenter();
        // After 500 ms on the main thread, scrollToTop runs whether the timer fires or fails; the
        // subscription is handed to the presenter's subscribe.
        presenter.subscribe(Observable.timer(500, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Long>() {
                    @Override
                    public void call(Long aLong) {
                        scrollToTop();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        scrollToTop();
                    }
                }));
    }

    private void scrollToTop() {
        // Scrolls only when some row after 0 is the first fully visible one; -1 (no row fully
        // visible) and 0 leave the view alone.
        if (mLayoutManager.findFirstCompletelyVisibleItemPosition() > 0) {
            mMessagesView.scrollToPosition(0);
        }
    }

    /**
     * 移除单条消息，会自动筛查是否存在时间线条，存在的话且移除后需要移除时间线条的话，剔除
     */
    public synchronized void updateRemove(int position) {
        List<ChatMessage<?>> list = mMessages;
        int offset = 0;
        // position first moves to the older neighbour. If that is a time separator and the newer
        // neighbour (original position - 1) is missing or is itself a separator, the separator
        // would head no message, so it is removed first and counted in offset.
        if (isSafe(list, ++position) && mMessages.get(position).isType(MessageStatus.Type.TIME)) {
            int previous = position - 2;
            if (!isSafe(list, previous) || mMessages.get(previous).isType(MessageStatus.Type.TIME)) {
                ++offset;
                mMessages.remove(position);
            }
        }

        // Back at the original index. The removed guid is marked false, so updateInsert will
        // insert it again rather than update it. Example: list [A, T, B], remove 0: index 1 is T
        // and index -1 is missing, so T goes, then A, and notifyItemRangeRemoved(0, 2) leaves [B].
        if (isSafe(mMessages, --position)) {
            ChatMessage<?> message = mMessages.remove(position);
            if (message != null) {
                mMessageFilter.put(message.getGuid(), false);
            }
            ++offset;
            if (isReady()) {
                mAdapter.notifyItemRangeRemoved(position, offset);
            }
        }
    }

    public static boolean isSafe(Collection<?> list, int position) {
        // Bounds test used before each index access in the update methods.
        return position >= 0 && position < list.size();
    }

    @Override
    public boolean onAccessMessage(AccessMessage accessMessage) {
        // Exit is handled locally: playback stops, the list resets, the fragment is marked hidden,
        // and true is returned so the message goes no further. Other messages are forwarded only
        // when upgoing, and the result says whether a receiver consumed them.
        if (accessMessage.what == AccessMessageWhats.WHAT_CHAT_ON_EXIT) {
            onExit();
            onReset();
            isHidden = true;
            return true;
        }

        if (accessMessage.upgoing && postAccessMessage(accessMessage)) {
            return true;
        }
        return false;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Becoming hidden has the same effect as exit; being shown again reloads nothing here.
        if (hidden) {
            onExit();
            onReset();
            isHidden = true;
        }
    }

    public boolean postAccessMessage(AccessMessage message) {
        // With no receiver (before attach or after detach) the message counts as not consumed.
        return mAccessible != null && mAccessible.onAccessMessage(message);
    }

    public boolean isSpeakerMode() {
        // Static cache shared by every chat fragment. The first call reads the preference
        // synchronously with a default of true (speaker), and onSpeakerModeChange overwrites it.
        if (SPEAKER_MODE == null) {
            SPEAKER_MODE = Preferences.SPEAKER_MODE.getBooleanSync(true);
        }
        return SPEAKER_MODE;
    }

    protected void setCacheMessage(AccessMessage cacheMessage) {
        mCacheMessage = cacheMessage;
    }

    public void onCacheMessage(AccessMessage cacheMessage) {

    }

    @Override
    public List<ChatMessage<?>> getChatMessages() {
        return mMessages;
    }

    @Override
    public void onImagePreview(int position, List<PreviewItem> images) {
        // Raw cast: the list must be an ArrayList at runtime or a ClassCastException is thrown;
        // the presenter's single-image fallback builds an ArrayList.
        IntensifyPicturePreviewActivity.startPreview(getContext(), (ArrayList) images, position, false);
    }

    @Override
    public void onKeywordClick(KeyWord keyword) {
    }

    @Override
    public void onConvertChatMessages(List<ChatMessage<?>> chatMessages) {
        // Converted messages are appended at the older end through update.
        update(chatMessages);
    }

    @Override
    public void onBindMessage(MessageViewHolder holder, ChatMessage<?> chatMessage) {
    }

    /**
     * 显示未读消息浮动提示
     */
    public void onDisplayUnreadMessageTip(ChatMessage<?> chatMessage) {

    }

    @Override
    public void onItemClick(MessageViewHolder holder, ChatMessage<?> chatMessage, MessageViewHolder.Option option) {
        // Options other than these three do nothing.
        switch (option) {
            case AVATAR:
                onAvatarClick(chatMessage);
                break;
            case CONTENT:
                onMessageClick(chatMessage);
                break;
            case ERROR:
                onFailIconClick(chatMessage);
                break;
        }
    }

    public void onFailIconClick(ChatMessage<?> chatMessage) {

    }

    @Override
    public boolean onItemLoneClick(MessageViewHolder holder, ChatMessage<?> chatMessage, MessageViewHolder.Option option) {
        // Only AVATAR and CONTENT can consume a long press; any other option returns false.
        switch (option) {
            case AVATAR:
                return onAvatarLongClick(chatMessage);
            case CONTENT:
                return onMessageLongClick(holder.getContentView(), chatMessage);
        }
        return false;
    }

    /**
     * 头像长按事件
     */
    public boolean onAvatarLongClick(ChatMessage<?> chatMessage) {
        return false;
    }

    /**
     * 头像单击事件
     */
    public void onAvatarClick(ChatMessage<?> chatMessage) {
        // Your own avatar opens your doctor profile; anyone else's goes to the hook.
        if (chatMessage.isFromMe()) {
            startActivity(new Intent(getContext(), DoctorInfoActivity.class));
        } else {
            onReceiveAvatarClick(chatMessage);
        }
    }

    /**
     * 接收消息时候，头像点击事件
     */
    protected void onReceiveAvatarClick(ChatMessage<?> message) {

    }

    /**
     * 内容区域正常单击事件
     */
    public void onMessageClick(ChatMessage<?> chatMessage) {
        // The category is the type shifted right by one bit, so the lowest bit plays no part here.
        // IMAGE asks the presenter, which later calls onImagePreview. SHARE and ARTICLE need a
        // non-empty URL or show a toast. Types not listed do nothing.
        switch (chatMessage.getType() >> 1) {
            case MessageStatus.Type.IMAGE:
                BaseChatPresenter<?> presenter = getPresenter();
                presenter.loadImages(chatMessage);
                break;
            case MessageStatus.Type.SHARE:
                SharePatientCaseMessage sharePatientCaseMessage = chatMessage.getPatientCase();
                if (sharePatientCaseMessage != null && !ValueUtils.isEmpty(sharePatientCaseMessage.getUrl())) {
                    startActivity(WebCommonActivity.newBuilder(getContext()).setUrl(sharePatientCaseMessage.getUrl()).setTitle(R.string.casebook).build());
                } else {
                    showToastMessage(R.string.url_cannot_resolve_toast);
                }
                break;
            case MessageStatus.Type.ARTICLE:
                MessageArticle article = chatMessage.getMessageArticle();
                if (article != null && !ValueUtils.isEmpty(article.getUrl())) {
                    Route.to(getContext(), article.getUrl());
                } else {
                    showToastMessage(R.string.url_cannot_resolve_toast);
                }
                break;
            case MessageStatus.Type.FILE:
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    // For FILE, the content is taken as a local file path and opened with a
                    // wildcard MIME type; any exception from starting it, such as no app handling
                    // it, is logged, not thrown.
                    Uri path = Uri.fromFile(new File(chatMessage.getContent()));
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).setDataAndType(path, "*/*");
                    startActivity(intent);
                } catch (Exception e) {
                    Logger.w2Sys(TAG, e);
                }
                break;
            case MessageStatus.Type.VIDEO:
                // For VIDEO, the content is parsed as a URI and passed to the video player.
                startActivity(VideoActivity.newIntent(getContext(), Uri.parse(chatMessage.getContent())));
                break;
        }
    }

    /**
     * 内容区域长按事件
     */
    public boolean onMessageLongClick(View view, final ChatMessage<?> chatMessage) {
        // Dialog row i maps to options[i]; with no options the method returns false, so the long
        // press is not consumed.
        final ChatOption options[] = getChatOptions(chatMessage);

        if (!ValueUtils.isEmpty(options)) {
            List<String> items = new ArrayList<>();
            for (ChatOption option : options) {
                items.add(getString(option.title));
            }
            new AlertDialog.Builder(getContext()).setItems(items.toArray(new CharSequence[items.size()]), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Guards the index before it is used on options.
                    if (which >= 0 && which < options.length) {
                        onChatOptionSelected(chatMessage, options[which]);
                    }
                }
            }).show();
            return true;
        }

        return false;
    }

    @Override
    public void onItemEvent(MessageViewHolder holder, ChatMessage<?> chatMessage, MessageViewHolder.Event event) {
        // Only the VOICE event is handled: it shows which audio route is active now.
        switch (event) {
            case VOICE:
                showTipMessage();
                break;
        }
    }

    public void showTipMessage() {
        showSnackBar(isSpeakerMode() ? R.string.voice_mode_speaker : R.string.voice_mode_phone);
    }

    /**
     * 输出指定消息操作列表
     */
    @Nullable
    public ChatOption[] getChatOptions(ChatMessage<?> chatMessage) {
        // Uses the same type >> 1 category as onMessageClick. The lists here are never empty; the
        // @Nullable return lets overrides return null or empty, so the long press is not consumed.
        switch (chatMessage.getType() >> 1) {
            case MessageStatus.Type.TEXT:
                return new ChatOption[] {ChatOption.COPY, ChatOption.DELETE};
            case MessageStatus.Type.VOICE:
                return new ChatOption[] {getVoiceOption(), ChatOption.DELETE};
            default:
                return new ChatOption[] {ChatOption.DELETE};
        }
    }

    /**
     * 输出语音播放操作
     */
    public ChatOption getVoiceOption() {
        // Offers the opposite of the current route: in speaker mode, the earpiece option is
        // listed.
        return isSpeakerMode() ? ChatOption.VOICE_EARPHONE_PLAY : ChatOption.VOICE_SPEAKER_PLAY;
    }

    /**
     * 聊天操作监听
     */
    public void onChatOptionSelected(ChatMessage<?> chatMessage, ChatOption option) {
        // The snackbar shows at once, but the cache and VoiceService change only in the preference
        // callback. Options not listed, DELETE among them, do nothing in this method.
        switch (option) {
            case SILENT_PLAY:
                startActivity(VideoActivity.newIntent(getContext(), Uri.parse(chatMessage.getContent()), true));
                break;
            case COPY:
                copyMessage(chatMessage);
                break;
            case VOICE_EARPHONE_PLAY: {
                showSnackBar(R.string.voice_mode_phone);
                Preferences.SPEAKER_MODE.set(false, new Action1<Boolean>() {
                    @Override
                    public void call(Boolean aBoolean) {
                        onSpeakerModeChange(false);
                    }
                });
            }
                break;
            case VOICE_SPEAKER_PLAY: {
                showSnackBar(R.string.voice_mode_speaker);
                Preferences.SPEAKER_MODE.set(true, new Action1<Boolean>() {
                    @Override
                    public void call(Boolean aBoolean) {
                        onSpeakerModeChange(true);
                    }
                });
            }
                break;
        }
    }

    public void showSnackBar(@StringRes int stringId) {
        // A previous snackbar is dismissed only if it is still shown. The new one is anchored in
        // mLayerLayout, so this needs onViewCreated to have run.
        if (mTSnackBar != null) {
            if (mTSnackBar.isShown()) {
                mTSnackBar.dismiss();
                mTSnackBar = null;
            }
        }
        mTSnackBar = TSnackbar.make(mLayerLayout, stringId, -1);
        View view = mTSnackBar.getView();
        view.setBackgroundResource(R.color.xr_black);
        view.setAlpha(0.6f);
        mTSnackBar.show();
    }

    public void copyMessage(ChatMessage<?> message) {
        ClipboardManager clipboardManager = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
        // Content may hold HTML; fromHtml strips the markup so the clipboard gets plain text under
        // the label "data".
        clipboardManager.setPrimaryClip(ClipData.newPlainText("data", Html.fromHtml(message.getContent()).toString()));
    }

    @CallSuper
    public void onSpeakerModeChange(boolean isSpeaker) {
        // Updates the shared static cache, passes the mode to VoiceService and stops any playback
        // in progress.
        SPEAKER_MODE = isSpeaker;
        VoiceService.setSpeakerMode(isSpeaker);
        VoiceService.stop(getApplicationContext());
    }

    @Override
    public void onUrlClick(String url) {
        FragmentActivity activity = getActivity();
        // Both URL callbacks open the given string in WebCommonActivity, with the current activity
        // as context.
        WebCommonActivity.newBuilder(activity, url).start();
    }

    @Override
    public void onUrlSpanClick(String span) {
        FragmentActivity activity = getActivity();
        WebCommonActivity.newBuilder(activity, span).start();
    }

    @Override
    public void onClick(ChatMessageVH vh, View view, ChatMessageCallback.Option option) {
        // Mirrors onItemClick for the ChatMessageVH callback and adds CHECKED, which goes to
        // onItemChecked; the message is read from the holder.
        switch (option) {
            case AVATAR:
                onAvatarClick(vh.getMessage());
                break;
            case CONTENT:
                onMessageClick(vh.getMessage());
                break;
            case CHECKED:
                onItemChecked(vh.getMessage());
                break;
            case ERROR:
                onFailIconClick(vh.getMessage());
                break;
        }
    }

    @Override
    public boolean onLongClick(ChatMessageVH vh, View view, ChatMessageCallback.Option option) {
        // Unlike onItemLoneClick, the clicked view is passed straight to onMessageLongClick.
        switch (option) {
            case AVATAR:
                return onAvatarLongClick(vh.getMessage());
            case CONTENT:
                return onMessageLongClick(view, vh.getMessage());
        }
        return false;
    }

    public void onItemChecked(ChatMessage<?> message) {

    }
}

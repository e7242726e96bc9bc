package com.garronor.privatedoctor.activities.chats.ui.chat.base;

import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.annotation.ColorRes;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.garronor.doctor.provider.dal.pojo.message.MessageStatus;
import com.garronor.doctor.provider.dal.preferences.Preferences;
import com.garronor.doctor.provider.model.ChatMessage;
import com.garronor.privatedoctor.R;
import com.garronor.privatedoctor.activities.chats.core.ChatBundle;
import com.garronor.privatedoctor.activities.chats.core.ChatSessions;
import com.garronor.privatedoctor.activities.chats.core.value.UIConstants.AccessMessageWhats;
import com.garronor.privatedoctor.activities.chats.ui.view.NewMessageTipsView;
import com.garronor.privatedoctor.customview.toolbar.ChatToolbar;
import com.garronor.privatedoctor.extension.AccessMessage;
import com.garronor.privatedoctor.util.ExpressionUtil;
import com.landelin.hippo.utils.ValueUtils;
import com.landelin.hippo.utils.log.Logger;
import com.landelin.hippo.utils.string.StringUtils;
import com.landelin.wrapper.ws.XRPacket;

import java.util.List;

import rx.functions.Action1;

/**
 * Common chat session view.
 *
 * @param <S> The type of chat session data model binding to this view.
 * @param <P> The type of presenter in MVP.
 */
public abstract class ChatSessionFragment<S extends ChatSessions, P extends ChatSessionPresenter<S,? extends ChatSessionViewer>>
        extends ChatFragment<P> implements ChatSessionViewer, NewMessageTipsView.OnTipsClickListener {

    private static final String TAG = "ChatSessionFragment";

    /**
     * Title/Name Bar
     */
    protected ChatToolbar mChatToolbar;

    /**
     * The tips view shows unread message numbers.
     */
    private NewMessageTipsView mNewMessageTipsView;

    // New messages are only accepted once a chat session has been delivered to onNewChatSession.
    private boolean mAcceptMessage = false;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_chat_session, container, false);
    }

    @Override
    protected void initViews(View v) {
        super.initViews(v);
        mChatToolbar = initChatToolbar(v);
        if(mChatToolbar != null){
            mChatToolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onNavigationClick(v);
                }
            });
            mChatToolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem item) {
                    return ChatSessionFragment.this.onMenuItemClick(item);
                }
            });
        }
        Logger.d(TAG, "initViews:" + SystemClock.uptimeMillis());
    }

    /**
     * Create title bar view.
     *
     * @param view Whole fragment view.
     * @return title bar view.
     */
    public ChatToolbar initChatToolbar(View view){
        return (ChatToolbar) view.findViewById(R.id.chat_toolbar);
    }

    @Override
    public void onCacheMessage(AccessMessage msg) {
        switch (msg.what){
            case AccessMessageWhats.WHAT_CHAT_SESSION:
                if(msg.obj != null) {
                    this.onReceiveChatSession((S)msg.obj);
                }
                break;
            case AccessMessageWhats.WHAT_CHAT_BUNDLE:
                if(msg.obj != null){
                    this.onReceiveChatBundle((ChatBundle) msg.obj);
                }
                break;
            default:
                super.onCacheMessage(msg);
                break;
        }
    }

    /**
     * Get {@link ChatSessions} from {@link ChatSessionPresenter}
     *
     * @return {@link ChatSessions}
     */
    public S getChatSession(){
        return getPresenter().getChatSession();
    }

    @Override
    public void onChatSessionChange() {
        S session = getChatSession();
        if(!session.isUpdate()){
            onNewChatSession(session);
        }
    }

    @Override
    protected void onReceiveNewMessages(List<XRPacket> packets){
        if(mAcceptMessage){
            super.onReceiveNewMessages(packets);
        }
    }

    /**
     * On new chat session coming.
     */
    public void onNewChatSession(S session){
        isHidden = false;
        // 更新图片数据
        getPresenter().loadPictures(20);
        if(session != null){
            getPresenter().updateFeatures(getDefaultInputs());

            // 更新消息列表
            getPresenter().loadNewestLocalMessages(session.getUnreadCount());

            // 加载草稿，显示在输入框内
            getPresenter().getTextDraft();

            if (session.getUnreadCount() >= 10) {
                showNewMessageTips(session.getUnreadCount());
            }
            mAcceptMessage = true;
        }

        Preferences.SPEAKER_MODE.getBoolean(new Action1<Boolean>() {
            @Override
            public void call(Boolean speakerMode) {
                // Default : The speaker is on for the first time of this app.
                if (speakerMode == null) {
                    speakerMode = true;
                }
                if (mChatToolbar != null) {
                    mChatToolbar.setSpeakerMode(speakerMode);
                }
            }
        });
        //Check the current position.
        checkPosition();
    }

    /**
     * Show the tips view with the number of unread messages.
     *
     * @param number number of unread messages
     */
    public void showNewMessageTips(int number) {
        if (mNewMessageTipsView == null) {
            mNewMessageTipsView = new NewMessageTipsView(getContext());
            mNewMessageTipsView.setOnTipsClickListener(this);
        }

        if(this.getActivity() != null
                && (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1
                || (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && !this.getActivity().isDestroyed()))) {
            mNewMessageTipsView.show(mMessagesView, number);
        }
    }

    /**
     * Show hint tips item.
     */
    @Override
    public void onDisplayUnreadMessageTip(ChatMessage<?> tipsMessage) {
        super.onDisplayUnreadMessageTip(tipsMessage);
        if (tipsMessage.isType(MessageStatus.Type.SPECIAL)) {
            dismissMessageTipsView();
        }
    }

    public void dismissMessageTipsView() {
        if(!isAdded() || isDetached() || !isAttached()) return;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
            if (mNewMessageTipsView != null && mNewMessageTipsView.isShowing() && mNewMessageTipsView.isAttachedInDecor()) {
                mNewMessageTipsView.dismiss();
            }
        }
    }

    /**
     * 退出当前会话窗口
     */
    public void exit(){
        postAccessMessage(AccessMessage.create(AccessMessageWhats.WHAT_CHAT_EXIT));
    }

    protected void onNavigationClick(View v){
        exit();
    }

    public void setTitle(CharSequence title){
        if(mChatToolbar != null){
            mChatToolbar.setTitle(title);
        }
    }

    public void setTitle(@StringRes int titleRes){
        if(mChatToolbar != null){
            mChatToolbar.setTitle(titleRes);
        }
    }

    public void setSubTitle(CharSequence title){
        if(mChatToolbar != null){
            mChatToolbar.setSubtitle(title);
        }
    }

    public void setSubTitle(@StringRes int titleRes){
        if(mChatToolbar != null){
            mChatToolbar.setSubtitle(titleRes);
        }
    }

    public void setTitleBackgroundResource(@ColorRes int color){
        if(mChatToolbar != null){
            mChatToolbar.setBackgroundResource(color);
        }
    }

    @Override
    public boolean onAccessMessage(AccessMessage msg) {
        switch (msg.what) {
            case AccessMessageWhats.WHAT_CHAT_SESSION:
                if(!isReady()){
                    setCacheMessage(msg);
                }else {
                    if(msg.obj != null) {
                        this.onReceiveChatSession((S)msg.obj);
                    }
                }
                return true;
            case AccessMessageWhats.WHAT_CHAT_BUNDLE:
                if(!isReady()){
                    setCacheMessage(msg);
                }else {
                    if (msg.obj != null) {
                        this.onReceiveChatBundle((ChatBundle) msg.obj);
                    }
                }
                return true;
        }
        return super.onAccessMessage(msg);
    }

    protected boolean onMenuItemClick(MenuItem item){
        return false;
    }

    @Override
    protected void onExit() {
        super.onExit();
        if(isReady()) {
            saveDraft();
        }
        dismissMessageTipsView();

        mAcceptMessage = false;
    }

    @Override
    protected void onReset() {
        // 重置MoreFeature数据
        getInputMoreView().reset();
        if(mChatMoreView != null){
            mChatMoreView.clearAllState();
        }
        super.onReset();
    }

    public void onReceiveChatBundle(ChatBundle chatBundle){
        updateAll(null);
        getPresenter().updateChatSession(chatBundle);
    }

    public void onReceiveChatSession(S chatSession){
        if(!chatSession.isUpdate()) {
            updateAll(null);
        }
        getPresenter().setChatSession(chatSession);
        this.onChatSessionChange();
    }

    @Override
    public void onSpeakerModeChange(boolean isSpeakerMode){
        super.onSpeakerModeChange(isSpeakerMode);
        if(mChatToolbar != null){
            mChatToolbar.setSpeakerMode(isSpeakerMode);
        }
    }

    /***
     * 加载医生草稿回调
     */
    @Override
    public void onTextDraft(CharSequence draft) {
        if (!TextUtils.isEmpty(draft) && TextUtils.isEmpty(getInputText())) {
            setInputText(ExpressionUtil.getExpressionString(getContext(), StringUtils.fromHtml(draft.toString())));
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        saveDraft();
    }

    /**
     * 保存输入框中的草稿
     */
    private void saveDraft() {

        if (!isHidden) {
            CharSequence text = getInputText();
            if (TextUtils.isEmpty(text)) {
                text = "";
            }
            getPresenter().saveTextDraft(text.toString());
        }
    }

    @Override
    public void onTipsClick(int clickTime) {
        if (!ValueUtils.isEmpty(mMessages) && mMessages.size() > clickTime) {
            int totalSize = mMessages.size();
            for (int i = clickTime; i < totalSize; i++) {
                ChatMessage<?> tmp = mMessages.get(i);
                if (tmp.isType(MessageStatus.Type.SPECIAL)) {
                    mMessagesView.smoothScrollToPosition(i);
                    break;
                }
            }
        }

    }

}

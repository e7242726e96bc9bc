package com.garronor.privatedoctor.activities.chats.ui.chat.base;

import com.garronor.privatedoctor.activities.chats.core.ChatBundle;
import com.garronor.privatedoctor.activities.chats.core.ChatSessions;
import com.landelin.hippo.utils.log.Logger;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * In this presenter, it provide chat session fetching method.
 *
 * @param <S> The chat session data model type, a {@link ChatSessions}.
 * @param <V> The view type, a {@link ChatSessionViewer}.
 */
public abstract class ChatSessionPresenter<S extends ChatSessions, V extends ChatSessionViewer> extends ChatPresenter<V> {

    private static final String TAG = "ChatSessionPresenter";

    // Bind to chat activity session.
    private S mChatSession;

    public ChatSessionPresenter(V viewer){
        super(viewer);
    }

    public S getChatSession(){
        return mChatSession;
    }

    public void setChatSession(S chatSession){
        this.mChatSession = chatSession;
    }

    public boolean hasChatSession(){
        return mChatSession != null;
    }


    /**
     * Build chat session data model {@link ChatSessions}.
     *
     * @param chatBundle The original {@link ChatBundle} instance.
     * @return ChatSessions model instance.
     */
    public abstract S buildChatSession(ChatBundle chatBundle);

    /**
     * Update {@link #mChatSession} by {@link #buildChatSession} asynchronously.
     *
     * @param chatBundle The original {@link ChatBundle} instance.
     */
    public void updateChatSession(final ChatBundle chatBundle){
        Subscription subscription = Observable.just(chatBundle)// change from main to work thread.
                .observeOn(Schedulers.io())
                .map(new Func1<ChatBundle, S>() {
                    @Override
                    public S call(ChatBundle bundle) {
                        return buildChatSession(bundle);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<S>() {
                               @Override
                               public void call(S s) {
                                   mChatSession = s;
                                   getViewer().onChatSessionChange();
                                   getViewer().onTextDraft(chatBundle.getString(ChatBundle.Extra.MESSAGE));
                               }
                           },
                        new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                Logger.w2Sys(TAG, throwable);
                            }
                        });
       subscribe(subscription);
    }

    /**
     * get chat draft and render to views
     */
    public void getTextDraft(){

    }

    /**
     * save chat draft
     */
    public void saveTextDraft(String text){

    }

}

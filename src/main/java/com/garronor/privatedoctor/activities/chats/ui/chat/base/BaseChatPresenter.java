/*
 * Presenter base for chat screens. It captures the logged-in doctor at construction for the sender
 * avatar, reads the message list from its viewer and builds image preview lists.
 * loadImages(message) runs the abstract loadImages() off the main thread, finds the tapped image
 * in the result or falls back to a one-item list, and hands the index and list to the viewer's
 * onImagePreview on the main thread.
 */
package com.garronor.privatedoctor.activities.chats.ui.chat.base;

import android.support.v4.util.Pair;

import com.garronor.doctor.provider.bll.application.ApplicationManager;
import com.garronor.doctor.provider.dal.pojo.ImageExtra;
import com.garronor.doctor.provider.dal.pojo.message.BaseMessage;
import com.garronor.doctor.provider.model.ChatMessage;
import com.garronor.doctor.provider.model.view.doctor.DoctorViewModel;
import com.garronor.privatedoctor.core.base.Presenter;
import com.garronor.privatedoctor.helpful.preview.PreviewItem;
import com.landelin.hippo.utils.ValueUtils;
import com.landelin.hippo.utils.log.Logger;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public abstract class BaseChatPresenter<V extends BaseChatViewer>
        extends Presenter<V> {

    private static final String TAG = "BaseChatPresenter";

    private DoctorViewModel mDoctorModel;

    public BaseChatPresenter(V viwer) {
        super(viwer);
        // The login user is read once here and never refreshed, so getDoctorModel and
        // getSendAvatar keep reflecting it.
        mDoctorModel = ApplicationManager.getLoginUser();
    }

    public DoctorViewModel getDoctorModel() {
        return mDoctorModel;
    }

    protected String getSendAvatar() {
        return mDoctorModel != null ? mDoctorModel.getThumbnail() : null;
    }

    protected String getReceiveAvatar() {
        // No receive avatar by default; getSendAvatar is null when no user was logged in.
        return null;
    }

    protected List<ChatMessage<?>> getChatMessages() {
        // Returns the viewer's own list, the one the fragment updates.
        return getViewer().getChatMessages();
    }

    public abstract boolean isFromMe(BaseMessage message);

    public void loadImages(ChatMessage<?> mainMessage) {
        // The map step runs on the io scheduler and the result comes back on the main thread; an
        // error is only logged, and no preview opens.
        subscribe(Observable.just(mainMessage)
                .observeOn(Schedulers.io())
                .map(new Func1<ChatMessage<?>, Pair<Integer, List<PreviewItem>>>() {
                    @Override
                    public Pair<Integer, List<PreviewItem>> call(ChatMessage<?> chatMessage) {
                        String imageUrl = chatMessage.getContent();
                        List<PreviewItem> images = loadImages();
                        if (!ValueUtils.isEmpty(images)) {
                            // The position is the index of the first item whose source URL equals
                            // the message content: for [a, b, c] and content b it is 1. If nothing
                            // matches, the loop ends at size and position is reset to 0.
                            int position = 0;
                            for (PreviewItem item : images) {
                                if (item.getSourceUrl().equals(imageUrl)) {
                                    break;
                                }
                                ++position;
                            }
                            // Not found: start from the first image
                            if (position >= images.size()) {
                                position = 0;
                            }
                            return Pair.create(position, images);
                        }

                        // With an empty or null list, only the tapped image is previewed, using
                        // its ImageExtra data when present and otherwise zero sizes and
                        // not-original.
                        images = new ArrayList<>();
                        ImageExtra imageExtra = chatMessage.getImageExtra();
                        PreviewItem item = new PreviewItem(imageUrl, false, 0l, 0, 0);
                        if (imageExtra != null) {
                            item.setOriginal(imageExtra.isOriginal());
                            item.setOriginalSize(imageExtra.getSize());
                            item.setWidth(imageExtra.getWidth());
                            item.setHeight(imageExtra.getHeight());
                        }
                        images.add(item);
                        return Pair.create(0, images);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Pair<Integer, List<PreviewItem>>>() {
            @Override
            public void call(Pair<Integer, List<PreviewItem>> result) {
                if (result != null) {
                    getViewer().onImagePreview(result.first, result.second);
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                Logger.w2Sys(TAG, throwable);
            }
        }));


    }

    /**
     * Implementations return the full ordered preview list; it is called on the io thread.
     */
    public abstract List<PreviewItem> loadImages();
}

/*
 * Holder for chat rows that have an avatar, a display name and a content area. The constructor
 * finds these views and routes their clicks to this class. Taps and long presses on the content or
 * the avatar become Option values, which are forwarded with the bound message to the
 * MessageItemCallback. Each bind loads the avatar through Picasso and shows or hides the name. The
 * static IS_SCROLLING flag makes avatar loads skip the network while the list scrolls.
 */
package com.garronor.privatedoctor.activities.chats.ui.holder;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.garronor.doctor.provider.dal.pojo.KeyWord;
import com.garronor.doctor.provider.model.ChatMessage;
import com.garronor.privatedoctor.R;
import com.makeramen.roundedimageview.RoundedTransformationBuilder;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Transformation;
import com.landelin.hippo.utils.Utils;

public class MessageViewHolder extends BaseMessageViewHolder {
    public enum Option {
        AVATAR,
        CONTENT,
        ERROR
    }

    public enum Event {
        VOICE
    }

    /**
     * Shared across all holders. When true, avatar requests use NO_CACHE and OFFLINE network
     * policies, so no network fetch is made.
     */
    protected static boolean IS_SCROLLING;

    public static final boolean SIDE_RECEIVE = false;
    public static final boolean SIDE_SEND = true;

    /**
     * true is the send side and false the receive side, as the two constants define.
     */
    protected boolean mSide = SIDE_SEND;//default send side;

    protected static final Transformation ROUND_TRANSFORMATION = new RoundedTransformationBuilder().oval(true).build();
    /**
     * 40dp converted to pixels from this item's context, used as the square resize target for
     * avatars.
     */
    protected final int AVATAR_SIZE;

    protected ImageView mAvatarView;
    protected TextView mNameView;
    protected View mContentView;
    protected MessageItemCallback mCallback;

    public MessageViewHolder(View itemView, boolean side, MessageItemCallback callback) {
        super(itemView);
        mSide = side;
        mCallback = callback;
        AVATAR_SIZE = Utils.dip2px(itemView.getContext(), 40f);
        // Registering here lets detach events reach onViewDetachedFromWindow, which hands them to
        // the onViewDetached hook.
        itemView.addOnAttachStateChangeListener(this);
        initViews();
    }

    /**
     * This runs from the constructor, before a subclass's own field initializers. An override must
     * therefore not rely on those fields. The layout must contain layout_content, tv_display_name
     * and iv_avatar.
     */
    protected void initViews() {
        mContentView = itemView.findViewById(R.id.layout_content);
        mContentView.setOnClickListener(this);
        mContentView.setOnLongClickListener(this);
        mNameView = (TextView) itemView.findViewById(R.id.tv_display_name);
        mNameView.setOnClickListener(this);
        mNameView.setOnLongClickListener(this);
        mAvatarView = (ImageView) itemView.findViewById(R.id.iv_avatar);
        mAvatarView.setOnClickListener(this);
        mAvatarView.setOnLongClickListener(this);
    }

    public boolean isSendSide() {
        return mSide;
    }

    @Override
    public void onViewDetachedFromWindow(View v) {
        onViewDetached(v);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_content:
                onItemClick(Option.CONTENT);
                break;
            case R.id.iv_avatar:
                onItemClick(Option.AVATAR);
                break;
            // This includes taps on the name view, which gets a listener in initViews but has no
            // case here.
            default:
                super.onClick(v);
                break;
        }
    }

    @Override
    public boolean onLongClick(View v) {
        switch (v.getId()) {
            case R.id.layout_content:
                return onItemLoneClick(Option.CONTENT);
            case R.id.iv_avatar:
                return onItemLoneClick(Option.AVATAR);
            default:
                return super.onLongClick(v);
        }
    }

    @Override
    protected void onUpdateView() {
        super.onUpdateView();
        updateAvatar();
        updateDisplayName();
    }

    private void updateDisplayName() {

        // The name is shown only when the message asks for it and the name is non-empty. GONE also
        // removes the space the name would take.
        if (mChatMessage.isShowName() && mChatMessage.getDisplayName() != null && mChatMessage.getDisplayName().length() > 0) {
            mNameView.setText(mChatMessage.getDisplayName());
            mNameView.setVisibility(View.VISIBLE);
        } else {
            mNameView.setVisibility(View.GONE);
        }
    }

    /**
     * Resolution order: an empty value shows default_head, a positive number such as "42" is
     * loaded as a drawable resource id, and anything else is loaded as a URL.
     */
    private void updateAvatar() {
        final String url = mChatMessage.getAvatar();
        if (TextUtils.isEmpty(url)) {
            mAvatarView.setImageResource(R.drawable.default_head);
        } else {
            if (getAvatarFromResource(url)) return;
            if(IS_SCROLLING) {
                Picasso.with(getContext())
                        .load(url)
                        .placeholder(R.drawable.default_head)
                        .networkPolicy(NetworkPolicy.NO_CACHE, NetworkPolicy.OFFLINE)
                        .resize(AVATAR_SIZE, AVATAR_SIZE)
                        .transform(ROUND_TRANSFORMATION)
                        .into(mAvatarView);
            }else {
                Picasso.with(getContext())
                        .load(url)
                        .placeholder(R.drawable.default_head)
                        .resize(AVATAR_SIZE, AVATAR_SIZE)
                        .transform(ROUND_TRANSFORMATION)
                        .into(mAvatarView);
            }
        }
    }

    private boolean getAvatarFromResource(String url) {
        try {
            // A URL makes parseInt throw, and the exception is swallowed. Zero and negative
            // numbers also return false, so updateAvatar then loads the value as a URL.
            int resourceId = Integer.parseInt(url);
            if (resourceId > 0) {
                Picasso.with(itemView.getContext())
                        .load(resourceId)
                        .placeholder(R.drawable.default_head)
                        .resize(AVATAR_SIZE, AVATAR_SIZE)
                        .transform(ROUND_TRANSFORMATION)
                        .into(mAvatarView);
                return true;
            }
        } catch (Exception ignored) {
        }
        return false;
    }

    public View getContentView() {
        return mContentView;
    }

    @Override
    protected void onBindMessage() {
        if (mCallback != null) {
            mCallback.onBindMessage(this, mChatMessage);
        }
    }

    protected void onItemClick(Option option) {
        if (mCallback != null) {
            mCallback.onItemClick(this, mChatMessage, option);
        }
    }

    protected boolean onItemLoneClick(Option option) {
        // Short-circuits to false, meaning unhandled, when there is no callback. Otherwise the
        // callback decides whether the long press is consumed.
        return mCallback != null && mCallback.onItemLoneClick(this, mChatMessage, option);
    }

    protected void onKeywordClick(KeyWord keyword) {
        if (mCallback != null) {
            mCallback.onKeywordClick(keyword);
        }
    }

    protected void onEvent(Event event) {
        if (mCallback != null) {
            mCallback.onItemEvent(this, mChatMessage, event);
        }
    }

    protected void onViewDetached(View v) {

    }

    /**
     * The narrower interface that link spans need. SystemViewHolder passes its callback to
     * UrlClickableSpan.
     */
    public interface TextMessageItemCallback {
        void onUrlSpanClick(String url);

        void onKeywordClick(KeyWord keyword);
    }

    /**
     * Receives every row event from MessageViewHolder, each carrying the holder and its bound
     * message.
     */
    public interface MessageItemCallback extends TextMessageItemCallback {
        void onBindMessage(MessageViewHolder holder, ChatMessage<?> message);

        void onItemClick(MessageViewHolder holder, ChatMessage<?> message, Option option);

        boolean onItemLoneClick(MessageViewHolder holder, ChatMessage<?> message, Option option);

        void onItemEvent(MessageViewHolder holder, ChatMessage<?> message, Event event);
    }
}

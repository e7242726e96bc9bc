/*
 * Binds a mixed list of secret topics to list rows, choosing the layout from each element's class
 * and passing taps to an optional ActionListener. The list is kept by reference, so elements the
 * caller adds or inserts appear once the adapter is told the data changed. Topic rows show the
 * content and the comment and like counts; invite cards show their hint.
 */
package com.garronor.privatedoctor.activities.secret.feed.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;

import com.garronor.doctor.provider.model.view.secret.BaseSecretTopic;
import com.garronor.doctor.provider.model.view.secret.SecretInviteTopic;
import com.garronor.doctor.provider.model.view.secret.SecretTopic;
import com.garronor.privatedoctor.R;
import com.landelin.hippo.controls.ABaseAdapter;

import java.util.List;

/**
 * The secret feed: topic rows (type 0), which open or share the topic, and invite cards (type 1),
 * which lead to adding friends or to inviting them to unlock the feed.
 */
public class SecretFeedAdapter extends ABaseAdapter {

    private final Context mContext;
    private final List<BaseSecretTopic> mTopics;
    /**
     * May stay null; every click handler checks it at tap time and ignores the tap when it is
     * null.
     */
    private ActionListener mActionListener;

    public SecretFeedAdapter(AbsListView listView, Context context, List<BaseSecretTopic> topics) {
        super(listView);
        mContext = context;
        mTopics = topics;
    }

    public void setActionListener(ActionListener actionListener) {
        mActionListener = actionListener;
    }

    @Override
    public int getCount() {
        return mTopics.size();
    }

    @Override
    public Object getItem(int position) {
        return mTopics.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so a row's id shifts when a card is inserted above it.
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // One view type per layout, so the list recycles a row only into a view of the same
        // layout.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // Any element that is not a SecretTopic is type 1 and is cast to SecretInviteTopic in
        // getView.
        return mTopics.get(position) instanceof SecretTopic ? 0 : 1;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        BaseSecretTopic item = mTopics.get(position);
        if (item instanceof SecretTopic) {
            // A recycled view here always has the topic layout, because rows are recycled only
            // within type 0.
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.secret_feed_item, parent, false);
            }
            // A null like count is shown as 0 in the count text; the comment count is used as
            // given.
            SecretTopic topic = (SecretTopic) item;
            ((TextView) convertView.findViewById(R.id.tv_secret_feed_content)).setText(topic.getContent());
            ((TextView) convertView.findViewById(R.id.tv_secret_feed_count)).setText(mContext.getString(R.string.secret_detail_count,
                    topic.getCommentCount(), topic.getLikeCount() == null ? 0L : topic.getLikeCount()));
            // Listeners are set again on every bind, because a recycled row still holds the ones
            // for its previous position.
            convertView.findViewById(R.id.tv_secret_feed_share).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mActionListener != null) {
                        mActionListener.shareTopic(position);
                    }
                }
            });
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mActionListener != null) {
                        mActionListener.openTopicDetail(position);
                    }
                }
            });
        } else {
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.secret_feed_invite_item, parent, false);
            }
            final SecretInviteTopic invite = (SecretInviteTopic) item;
            ((TextView) convertView.findViewById(R.id.tv_secret_feed_invite_hint)).setText(invite.getInviteHint());
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mActionListener == null) {
                        return;
                    }
                    // This is an identity comparison: only the exact card returned for ADD opens
                    // add-friend, and any other invite card opens the invite flow.
                    if (invite == SecretInviteTopic.getInviteTopic(SecretInviteTopic.InviteTopicType.ADD)) {
                        mActionListener.openAddFriend();
                    } else {
                        mActionListener.openInvite();
                    }
                }
            });
        }
        return convertView;
    }

    public interface ActionListener {

        void openTopicDetail(int position);

        void shareTopic(int position);

        void openAddFriend();

        void openInvite();
    }
}

/*
 * Adapter for an ExpandableListView in which each group is a SecretCommentViewModel and its
 * children are that model's SecretComment list. Group rows show the group name, colored by the
 * model's type. Child rows show a comment's text, relative time, an author badge, an HTML-colored
 * author and reply label, a like toggle with its count, and a reply button. Taps are not acted on
 * here; they are passed as group and child positions to an optional OnSecretCommentListener. The
 * list given to the constructor is kept by reference and returned by getList, so changes made to
 * it appear when rows are next bound.
 */
package com.garronor.privatedoctor.activities.secret.detail.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.garronor.doctor.provider.model.view.secret.SecretComment;
import com.garronor.doctor.provider.model.view.secret.SecretCommentViewModel;
import com.garronor.privatedoctor.R;
import com.landelin.hippo.controls.ABaseExpandableListAdapter;
import com.landelin.hippo.ui.drawable.CircleDrawable;
import com.landelin.hippo.utils.TimeUtils;
import com.landelin.hippo.utils.ViewUtils;

import java.util.List;

/**
 * 功能描述： 隐私评论列表
 */
public class SecretCommentAdapter extends ABaseExpandableListAdapter {

    private static final String TAG = "SecretCommentAdapter";

    private Context context;

    private List<SecretCommentViewModel> list;

    /**
     * This color is used for the owner badge's text and circle, and the HTML label below repeats
     * the same value as a literal.
     */
    private int ownerColor = Color.parseColor("#35A438");

    private int otherFlagColor = Color.parseColor("#2198C8");

    /**
     * Both badge drawables are created once per adapter and set as the background on every
     * matching row. As a result, all owner badges share one instance, and all other badges share
     * the other.
     */
    private CircleDrawable otherFlagColorDrawable = new CircleDrawable(otherFlagColor, Color.WHITE, 3f);

    private CircleDrawable ownerFlagColorDrawable = new CircleDrawable(ownerColor, Color.WHITE, 3f);

    public List<SecretCommentViewModel> getList() {
        return list;
    }

    public void setOnSecretCommentListener(OnSecretCommentListener onSecretCommentListener) {
        this.onSecretCommentListener = onSecretCommentListener;
    }

    /**
     * The listener may stay null, and every click handler checks it before calling.
     */
    private OnSecretCommentListener onSecretCommentListener;

    public SecretCommentAdapter(ExpandableListView view, Context context, List<SecretCommentViewModel> list) {
        super(view);
        this.context = context;
        this.list = list;
    }

    @Override
    public int getGroupCount() {
        return list.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Each group's comment list must be non-null, because its size is read directly.
        return list.get(groupPosition).getSecretComments().size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return list.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return list.get(groupPosition).getSecretComments().get(childPosition);
    }

    /**
     * Ids are just positions and hasStableIds is false, so the list assumes nothing about a row
     * keeping its id after the data changes.
     */
    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {

        View v = (convertView == null) ? LayoutInflater.from(context).inflate(R.layout.secret_comment_group_item, null) :
                convertView;

        TextView titleTv = (TextView) ViewUtils.obtainView(v, R.id.secret_detail_header_comment_title_tv);
        SecretCommentViewModel model = this.list.get(groupPosition);
        titleTv.setText(model.getGroupName());
        // Groups of type 1 get their own title color; any other type value gets the second color.
        if (model.getType() == 1) {
            titleTv.setTextColor(context.getResources().getColor(
                    R.color.secret_comment_group_item));
        } else {
            titleTv.setTextColor(context.getResources().getColor(R.color.message_mass_color_a));
        }
        return v;
    }


    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        final View v = (convertView == null) ? LayoutInflater.from(context).inflate(R.layout.secret_comment_lv_item, null)
                : convertView;
        // Listeners are set again on every bind so that a recycled row reports the positions it
        // now shows, not those of the comment it showed before.
        v.findViewById(R.id.secret_comment_lv_item_view).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                if (SecretCommentAdapter.this.onSecretCommentListener != null) {
                    onSecretCommentListener.onItemClick(groupPosition, childPosition);
                }
            }
        });
        ViewHolder holder = getHolder(v);
        // The cast assumes that each group's children are SecretComment objects.
        final SecretComment comment = (SecretComment)list.get(groupPosition).getSecretComments().get(childPosition);

        // 最后一项隐藏分隔线
        if (childPosition == this.list.get(groupPosition).getSecretComments().size() - 1) {
            // INVISIBLE rather than GONE keeps the last row the same height as rows that show the
            // divider.
            holder.divider.setVisibility(View.INVISIBLE);
        } else {
            holder.divider.setVisibility(View.VISIBLE);
        }

        // 评论内容
        holder.content.setText(comment.getContent());

        // 评论时间
        holder.date.setText(TimeUtils.millisToLifeString(comment.getCreated()));

        StringBuilder codeNameText = new StringBuilder();


        // 评论者
        int doctorCode = comment.getDoctorCode();
        // A doctorCode of zero or less marks the owner: the badge reads 楼 in the owner color and
        // the label reads 楼主. A positive code is shown as its number, so code 7 gives badge 7 and
        // label 7号.
        if (doctorCode <= 0) {
            holder.codeNameFlag.setTextColor(ownerColor);
            ViewUtils.setBackgroundDrawable(holder.codeNameFlag, ownerFlagColorDrawable);
            holder.codeNameFlag.setText("楼");

            codeNameText.append("<font color='#35A438'>").append("楼主").append("</font>");
        } else {
            holder.codeNameFlag.setTextColor(otherFlagColor);
            ViewUtils.setBackgroundDrawable(holder.codeNameFlag, otherFlagColorDrawable);
            holder.codeNameFlag.setText(doctorCode + "");

            codeNameText.append("<font color='#C4C4C5'>").append(doctorCode).append("号").append("</font>");
        }

        // 回复
        Integer replyTo = comment.getReplyTo();
        // The null check must come first, because comparing replyTo with <= unboxes it. A null
        // replyTo adds nothing, zero or less adds a reply to 楼主, and a positive value adds its
        // number. For example, code 7 replying to 5 renders 7号 回复 5号.
        if (null != replyTo) {
            if (replyTo <= 0) {
                codeNameText.append("<font color='#C4C4C5'>").append(" 回复 ").append("</font>");
                codeNameText.append("<font color='#35A438'>").append("楼主").append("</font>");
            } else {
                codeNameText.append("<font color='#C4C4C5'>").append(" 回复 ").append(replyTo).append("号").append("</font>");
            }
        }

        holder.likeToggle.setChecked(comment.isLike());
        holder.likeToggle.setText(String.valueOf(comment.getLikeCount()));
        // Html.fromHtml turns the font tags into colored spans, so the author and reply parts keep
        // separate colors inside one TextView.
        holder.codeName.setText(Html.fromHtml(codeNameText.toString()));
        holder.likeToggle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(onSecretCommentListener != null){
                    // Only an unliked comment raises onLikeClick. Tapping an already liked comment
                    // does nothing, so this row offers no way to unlike.
                    if(!comment.isLike()){
                        onSecretCommentListener.onLikeClick(groupPosition, childPosition);
                    }

                }
            }
        });

        holder.reply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(onSecretCommentListener != null){
                    onSecretCommentListener.onReplyClick(groupPosition, childPosition);
                }
            }
        });

        return v;

    }


    /**
     * The holder is created once per row view and kept in its tag, so recycled views skip the
     * findViewById lookups.
     */
    private ViewHolder getHolder(View v) {
        ViewHolder holder;
        if ((holder = (ViewHolder) v.getTag()) == null) {
            holder = new ViewHolder(v);
            v.setTag(holder);
        }
        return holder;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Children report themselves as not selectable, so their taps reach the listener only
        // through the click handlers set in getChildView.
        return false;
    }

    public class ViewHolder {
        TextView codeNameFlag;
        TextView codeName;
        TextView content;
        TextView date;
        CheckedTextView likeToggle;
        TextView reply;
        View divider;

        /**
         * Every child view is looked up once here. An id absent from the inflated layout leaves
         * its field null.
         */
        public ViewHolder(View v) {
            codeNameFlag = (TextView) v.findViewById(R.id.secret_comment_lv_item_code_name_flag_tv);
            codeName = (TextView) v.findViewById(R.id.secret_comment_lv_item_code_name_tv);
            content = (TextView) v.findViewById(R.id.secret_comment_lv_item_content_tv);
            date = (TextView) v.findViewById(R.id.secret_comment_lv_item_date_tv);
            likeToggle = (CheckedTextView) v.findViewById(R.id.cb_common_like);
            reply = (TextView)v.findViewById(R.id.tv_comment_reply);
            divider = v.findViewById(R.id.v_item_divider);
        }
    }

    /**
     * Each callback gets positions rather than the comment, so the receiver has to resolve them
     * against getList().
     */
    public interface OnSecretCommentListener {

        void onItemClick(int groupPosition, int childPosition);

        void onLikeClick(int groupPosition, int childPosition);

        void onReplyClick(int groupPosition, int childPosition);
    }
}

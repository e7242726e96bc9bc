/*
 * Displays a list of strings as single-line, end-ellipsized TextView children of this
 * LinearLayout. setLabels first matches the child count to the label count through checkChildView,
 * adding TextViews or hiding surplus ones, and only then copies the text into the children.
 * Because of that order, the text pass always finds enough views. Text size comes from the
 * ChatMessageConfig passed to setTextSize, with 16 as the fallback for both existing children and
 * children created later.
 */
package com.garronor.privatedoctor.activities.chats.ui.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garronor.privatedoctor.R;
import com.garronor.privatedoctor.activities.chats.ui.vh.ChatMessageConfig;
import com.landelin.hippo.utils.ValueUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows a list of labels as single-line text views.
 */
public class LabelView extends LinearLayout {

    /**
     * Starts as an empty list so size() works before setLabels is called. After a non-empty call
     * it holds the caller's own list, not a copy.
     */
    private List<String> mLabels = new ArrayList<>();

    private ChatMessageConfig mConfig;

    public LabelView(Context context){
        this(context, null);
    }

    public LabelView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public LabelView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * A list that ValueUtils.isEmpty reports as empty leaves the previous labels and their views
     * unchanged. For example, with three labels and five children, the first three children are
     * shown and filled and the last two become GONE.
     */
    public void setLabels(List<String> labels){
        if (!ValueUtils.isEmpty(labels)){
            mLabels = labels;
        }

        checkChildView(mLabels.size());

        notifyDataSetChanged();
    }

    private void notifyDataSetChanged() {
        // Taking the minimum guards both sides, though after checkChildView the child count is at
        // least the label count.
        int count = Math.min(mLabels.size(), getChildCount());
        for (int i = 0; i < count; i++){
            ((TextView)getChildAt(i)).setText(mLabels.get(i));
        }
    }

    /**
     * Children are reused and never removed. Surplus ones are only set to GONE, so a later, longer
     * list makes them VISIBLE again before any new TextView is added.
     */
    private void checkChildView(int count) {
        int childCount = getChildCount();
        if (childCount > count){
            for (int i = 0; i < count; i++){
                getChildAt(i).setVisibility(VISIBLE);
            }
            for (int i = count; i < childCount; i++){
                getChildAt(i).setVisibility(GONE);
            }
        } else {
            for (int i = 0; i < childCount; i++){
                getChildAt(i).setVisibility(VISIBLE);
            }

            for (int i = childCount; i < count; i++){
                addView(generateTextView());
            }
        }
    }

    /**
     * Sizes are reapplied only when a different config object is passed. Passing the same instance
     * again does nothing, even if its text size has changed.
     */
    public void setTextSize(ChatMessageConfig config){
        if (config != mConfig){
            mConfig = config;
            setAllTextSize();
        }
    }
    private void setAllTextSize() {
        // Fallback size in sp, the same as in generateTextView, used while no config has been set.
        float size = 16.0F;
        if (mConfig != null){
            size = mConfig.getTextSize();
        }

        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++){
            ((TextView)getChildAt(i)).setTextSize(size);
        }
    }

    /**
     * New children take the current config's size so they match the existing ones. Their text is
     * filled in afterwards by notifyDataSetChanged.
     */
    private TextView generateTextView() {
        TextView textView = new TextView(getContext());
        LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        textView.setLayoutParams(layoutParams);
        textView.setTextColor(getResources().getColor(R.color.xr_black));
        if (mConfig != null){
            textView.setTextSize(mConfig.getTextSize());
        } else {
            textView.setTextSize(16.0f);
        }
        textView.setSingleLine();
        textView.setEllipsize(TextUtils.TruncateAt.END);

        return textView;
    }
}

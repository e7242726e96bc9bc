/*
 * Header of a group-message item that shows a title and a list of patient names. A CheckBox arrow
 * reflects whether the names are clamped to two lines or fully shown. init looks up the views
 * once, and fillData binds a MultiChatMessageModel and picks the arrow state from its expanded
 * value. The click and long-click listeners must be set with fillListener and fillLongListener
 * before fillData, because only fillData attaches them to the views.
 */
package com.garronor.privatedoctor.activities.chats.ui.view;

import android.content.Context;
import android.os.Build;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.annotation.StyleRes;
import android.util.AttributeSet;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.garronor.doctor.provider.model.MultiChatMessageModel;
import com.garronor.privatedoctor.R;

/**
 * @function 群聊会话项目的头部显示信息
 */
public class MultiMessageHeaderView extends FrameLayout {

    private TextView tvNames;

    private TextView tvTitle;

    private CheckBox cbArrow;

    private OnClickListener listener;

    private OnLongClickListener longListener;

    public MultiMessageHeaderView(@NonNull Context context) {
        super(context);
        init();
    }

    public MultiMessageHeaderView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MultiMessageHeaderView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public MultiMessageHeaderView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr, @StyleRes int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    /**
     * Called by every constructor. It inflates the layout into this FrameLayout and caches the
     * three child views that fillData writes to.
     */
    public void init(){

        inflate(getContext(), R.layout.multi_item_header_content, this);
        tvNames = (TextView)findViewById(R.id.tv_names);
        tvTitle = (TextView)findViewById(R.id.tv_title);
        cbArrow = (CheckBox)findViewById(R.id.cb_arrow);

    }

    public void fillData(MultiChatMessageModel model){
        if (model == null){
            return;
        }

        tvTitle.setText(model.getTitle());
        tvNames.setText(model.getPatientNames());

        // Value 2 is resolved at bind time. When the names wrap past two lines, the model is
        // rewritten to 1, so later binds take the collapsed branch. If the names fit, the value
        // stays 2 and the default case hides the arrow.
        if (model.getExpanded() == 2 && tvNames.getLineCount() > 2) {
            tvNames.setMaxLines(2);
            model.setExpanded(1);
        }

        // Value 1 clamps the names to two lines with the arrow unchecked, value 0 shows every line
        // with the arrow checked, and any other value hides the arrow.
        switch (model.getExpanded()) {
            case 1:
                tvNames.setMaxLines(2);
                cbArrow.setChecked(false);
                cbArrow.setVisibility(VISIBLE);
                break;
            case 0:
                cbArrow.setChecked(true);
                tvNames.setMaxLines(Integer.MAX_VALUE);
                cbArrow.setVisibility(VISIBLE);
                break;
            default:
                cbArrow.setVisibility(GONE);
                break;
        }

        // A null listener leaves in place any listener attached to these views by an earlier bind.
        if (listener != null){
            cbArrow.setOnClickListener(listener);
        }
        if (longListener != null) {
            tvNames.setOnLongClickListener(longListener);
            tvTitle.setOnLongClickListener(longListener);
        }
    }

    public void fillListener(OnClickListener listener){
        this.listener = listener;
    }

    public void fillLongListener(OnLongClickListener longListener) {
        this.longListener = longListener;
    }

}

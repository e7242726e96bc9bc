/*
 * A footer view built from an inflated layout with an add control, a delete control and a
 * friend-visibility switch. Each event is turned into one int flag and passed to a single
 * OnFooterClickListener: a tap gives FOOTER_ADD or FOOTER_DELETE, and a switch change gives
 * FOOTER_FRIEND_VISIBLE or FOOTER_FRIEND_INVISIBLE. update shows the delete control when the
 * template id is zero or more and sets the switch from the view model.
 */
package com.garronor.privatedoctor.customview.template;

import android.content.Context;
import android.support.v7.widget.SwitchCompat;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.FrameLayout;

import com.garronor.doctor.provider.model.template.TemplateViewModel;
import com.garronor.privatedoctor.R;

public class TemplateFooterView extends FrameLayout implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    private static final String TAG = "TemplateFooterView";

    /**
     * Flag values passed to OnFooterClickListener.onFooterClick. Add and delete come from clicks;
     * the two visibility values come from the switch.
     */
    public static final int FOOTER_ADD = 0;
    public static final int FOOTER_DELETE = 1;
    public static final int FOOTER_FRIEND_VISIBLE = 2;       // 对好友可见
    public static final int FOOTER_FRIEND_INVISIBLE = 3;     // 对好友不可见

    private OnFooterClickListener mOnFooterClickListener;
    private SwitchCompat mCheckBox;

    public TemplateFooterView(Context context) {
        this(context, null, 0);
    }

    public TemplateFooterView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TemplateFooterView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initialize(context, attrs, defStyleAttr);
    }

    private void initialize(Context context, AttributeSet attrs, int defStyleAttr) {
        inflate(context, R.layout.layout_template_footer, this);
        findViewById(R.id.ll_add_template_pattern).setOnClickListener(this);
        findViewById(R.id.tv_template_delete).setOnClickListener(this);
        mCheckBox = (SwitchCompat) findViewById(R.id.cb_friend_visible);
        mCheckBox.setOnCheckedChangeListener(this);
    }

    /**
     * Reads the switch directly, so it reflects both user toggles and values set by update.
     */
    public boolean isFriendVisible() {
        return mCheckBox.isChecked();
    }

    @Override
    public void onClick(View v) {
        // Only the add and delete controls are registered with this handler; any other id is
        // ignored.
        switch (v.getId()) {
            case R.id.ll_add_template_pattern:
                onFooterClick(FOOTER_ADD);
                break;
            case R.id.tv_template_delete:
                onFooterClick(FOOTER_DELETE);
                break;
        }
    }

    private void onFooterClick(int flag) {
        // With no listener set, every event, switch changes included, is silently dropped.
        if (mOnFooterClickListener != null) {
            mOnFooterClickListener.onFooterClick(flag);
        }
    }

    public void update(TemplateViewModel viewModel, long templateId) {
        // Zero counts as an existing template. A negative id leaves the delete control as the
        // layout defines it, because this method never hides it.
        if (templateId >= 0) {
            findViewById(R.id.tv_template_delete).setVisibility(View.VISIBLE);
        }

        if (viewModel == null) {
            return;
        }
        // setChecked calls onCheckedChanged when the state actually changes, so update can send a
        // visibility flag to a listener that is already set.
        mCheckBox.setChecked(viewModel.getFriendVisible());
    }

    public void setOnFooterClickListener(OnFooterClickListener OnFooterClickListener) {
        this.mOnFooterClickListener = OnFooterClickListener;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Guards on the switch id even though the switch is the only view given this listener.
        if(buttonView.getId() == R.id.cb_friend_visible){
            if(isChecked){
                onFooterClick(FOOTER_FRIEND_VISIBLE);
            }else{
                onFooterClick(FOOTER_FRIEND_INVISIBLE);
            }
        }
    }

    public interface OnFooterClickListener {
        public void onFooterClick(int flag);
    }
}

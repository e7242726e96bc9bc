/*
 * A RelativeLayout panel that inflates its own layout from every constructor and turns input on
 * three child views into calls on one optional listener. A click on the edit view, a touch-down on
 * the select box and a checked change on the original box are each forwarded, always after a null
 * check on the listener. The host pushes state back in through the setters, which set select
 * status, set the original box's state and label, and enable or disable views. Touches on the
 * select box never toggle it themselves, so its checked state changes only through
 * setSelectStatus.
 */
package com.garronor.privatedoctor.activities.common.image.view;

import android.content.Context;
import android.text.format.Formatter;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;

import com.garronor.privatedoctor.R;

public class ImageGalleryPreviewControlPanel extends RelativeLayout implements View.OnClickListener, View.OnTouchListener, CompoundButton.OnCheckedChangeListener {

    /**
     * Each event is sent only when a listener is set, so leaving it unset just drops the events.
     */
    public interface OnPreviewControlPanelEventListener {
        void onEditClick();

        void onSelectClick();

        void onOriginalCheckedChanged(boolean isChecked);
    }

    private View mEditView;
    private CheckBox mChkOriginal;
    private CheckBox mChkSelect;
    /**
     * Single listener slot, replaced on each setOnControlPanelClickListener call; null means
     * events go nowhere.
     */
    private OnPreviewControlPanelEventListener mOnPreviewControlPanelEventListener;

    public ImageGalleryPreviewControlPanel(Context context) {
        super(context);
        init(context);
    }

    public ImageGalleryPreviewControlPanel(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ImageGalleryPreviewControlPanel(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Shared by all three constructors and run after super, so inflate attaches the layout into
     * this panel; the findViewById casts rely on the three ids existing in that layout.
     */
    private void init(Context context) {
        inflate(context, R.layout.activity_image_gallery_preview_control_panel, this);
        //check boxes
        mChkOriginal = (CheckBox) findViewById(R.id.chk_original);
        mChkSelect = (CheckBox) findViewById(R.id.chk_select);
        mEditView = findViewById(R.id.tv_edit);
        //listeners
        mEditView.setOnClickListener(this);
        mChkOriginal.setOnCheckedChangeListener(this);
        // The select box gets a touch listener rather than a checked-change listener, which is why
        // its clicks arrive through onTouch and not onCheckedChanged.
        mChkSelect.setOnTouchListener(this);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Only the original box registers this callback, so the switch has a single case.
        switch (buttonView.getId()) {
            case R.id.chk_original:
                if (mOnPreviewControlPanelEventListener != null)
                    mOnPreviewControlPanelEventListener.onOriginalCheckedChanged(isChecked);
                break;
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // onSelectClick fires on ACTION_DOWN, so one press gives one callback whether the finger
        // then moves or lifts; returning true for every action consumes the touch, so the CheckBox
        // never toggles itself.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                //select the photo
                if (mOnPreviewControlPanelEventListener != null)
                    mOnPreviewControlPanelEventListener.onSelectClick();
                break;
            case MotionEvent.ACTION_MOVE:
                break;
            case MotionEvent.ACTION_UP:
                break;
        }
        return true;
    }

    /**
     * Value 1 disables the original box but keeps it visible, 2 hides it with GONE, and any other
     * value changes nothing; neither change is undone here.
     */
    public void setPictureOriginalEnable(int pictureOriginalEnable){
        switch (pictureOriginalEnable) {
            case 1:
                mChkOriginal.setEnabled(false);
                break;

            case 2:
                mChkOriginal.setVisibility(GONE);
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // Compares by reference with the view found in init; clicks from any other view are
        // ignored.
        if (v == mEditView) {
            if (mOnPreviewControlPanelEventListener != null)
                mOnPreviewControlPanelEventListener.onEditClick();
        }
    }

    /**
     * Set the instance to listen events on the control panel.
     *
     * @param onPreviewControlPanelEventListener the listener for control panel events
     */
    public void setOnControlPanelClickListener(OnPreviewControlPanelEventListener onPreviewControlPanelEventListener) {
        mOnPreviewControlPanelEventListener = onPreviewControlPanelEventListener;
    }


    public void setPictureSize(long pictureSize) {
        // Formats the byte count with the platform file-size formatter and substitutes that text
        // into the localized label through String.format, so the label's first format specifier
        // receives the size.
        mChkOriginal.setText(String.format(getContext().getString(R.string.activity_image_gallery_preview_control_panel_original), Formatter.formatFileSize(getContext(), pictureSize)));
    }

    public void setSelectStatus(boolean status) {
        mChkSelect.setChecked(status);
    }

    public boolean getSelectStatus() {
        return mChkSelect.isChecked();
    }

    public void setOriginalChecked(boolean isChecked){
        // The listener stays attached, so if the state actually changes the host receives
        // onOriginalCheckedChanged.
        mChkOriginal.setChecked(isChecked);
    }

    /**
     * Detaches the listener around setChecked so restoring a state does not call back into the
     * host, then reattaches this panel.
     */
    public void setOriginalCheckedInit(boolean isChecked){
        mChkOriginal.setOnCheckedChangeListener(null);
        mChkOriginal.setChecked(isChecked);
        mChkOriginal.setOnCheckedChangeListener(this);
    }

    public void setEditEnabled(boolean enabled){
        mEditView.setEnabled(enabled);
    }
}

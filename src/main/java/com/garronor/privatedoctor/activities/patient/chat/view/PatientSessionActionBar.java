/*
 * Builds a tab bar from an array of drawable and string resource ids and keeps it in step with a
 * ViewPager through the page-change callbacks. setItem creates one PatientSessionActionBarItem per
 * entry inside the inflated RadioGroup and gives each its array position as index. A tap is not
 * applied here: onClick only passes the tapped index to the listener, and only onPageSelected
 * changes the checked state and snaps the highlight. The highlight moves by translationX at 100dp
 * per page index, both while dragging and on selection.
 */
package com.garronor.privatedoctor.activities.patient.chat.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioGroup;

import com.garronor.privatedoctor.R;
import com.landelin.hippo.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class PatientSessionActionBar extends LinearLayout implements ViewPager.OnPageChangeListener, View.OnClickListener {

    private View mVHighLight;
    private RadioGroup mRgSelection;

    private List<PatientSessionActionBarItem> itemList;
    private int currentIndex = 0;
    private OnActionBarItemSelectedListener mOnActionBarItemSelectedListener;

    /**
     * @see android.view.View#View(android.content.Context)
     */
    public PatientSessionActionBar(Context context) {
        super(context);
        init(context);
    }

    /**
     * @see android.view.View#View(android.content.Context, android.util.AttributeSet)
     */
    public PatientSessionActionBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * @see android.view.View#View(android.content.Context, android.util.AttributeSet, int)
     */
    public PatientSessionActionBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * @see android.view.View#View(android.content.Context, android.util.AttributeSet, int, int)
     */
    @TargetApi(21)
    public PatientSessionActionBar(Context context, AttributeSet attrs, int defStyleAttr,
            int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }


    /**
     * Tab container whose background convert2Dept and convert2Patient swap together with the bar
     * and highlight backgrounds.
     */
    private View mRlPatientSession;


    /**
     * 100dp in pixels, computed once in init; it is the distance the highlight moves per page, so
     * page 2 puts it at 200dp.
     */
    private int dip100;

    private void init(Context context){
        dip100 = Utils.dip2px(context,100);
        View view = inflate(context, R.layout.actionbar_patient_session, this);
        mVHighLight = view.findViewById(R.id.v_high_light);
        mRgSelection = (RadioGroup) view.findViewById(R.id.rg_selection);
        mRlPatientSession = view.findViewById(R.id.rl_patient_session);
        itemList = new ArrayList<>();
    }

    public void setItem(Item... itemArray) {
        if (itemArray == null) {
            return;
        }
        // Rebuilding from scratch keeps RadioGroup child i, itemList entry i and the index stored
        // on it all equal to array position i; a null array returns before this and keeps the old
        // tabs, while an empty array removes them all.
        mRgSelection.removeAllViews();
        itemList.clear();
        PatientSessionActionBarItem actionBarItem;
        for (int i = 0; i < itemArray.length; i++) {
            actionBarItem = new PatientSessionActionBarItem(this.getContext());
            Item item = itemArray[i];
            actionBarItem.setButton(item.getBtnDrawableId());
            actionBarItem.setText(item.getTextStringId());
            actionBarItem.setIndex(i);
            // The bar is each item's click listener, which is what lets onClick cast the clicked
            // view to PatientSessionActionBarItem.
            actionBarItem.setOnClickListener(this);
            itemList.add(actionBarItem);
            mRgSelection.addView(actionBarItem, i);
        }
    }


    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        // ViewPager reports the page on the left of the drag, and the offset counts from that
        // tab. Going back from page 2
        // with offset 0.3 gives 100dp * 1.3 = 130dp. Going forward from page 1 with offset 0.4
        // gives 140dp.
        float leftMargin = dip100 * (position + positionOffset);
        mVHighLight.setTranslationX(leftMargin);
    }

    @Override
    public void onPageSelected(int position) {

        currentIndex = position;
        PatientSessionActionBarItem atItem;
        // Each item is set explicitly, so only the item whose index equals position ends up
        // checked; a position beyond the list leaves every item unchecked.
        for (int i = 0; i < itemList.size(); i++) {
            atItem = itemList.get(i);
            atItem.setChecked(i == position);
        }
        // Snaps the highlight to a whole tab, e.g. position 3 gives 300dp, whatever fractional
        // offset the last scroll callback left.
        mVHighLight.setTranslationX(dip100 * position);

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }


    public void setOnActionBarItemSelectedListener(OnActionBarItemSelectedListener onActionBarItemSelectedListener) {
        this.mOnActionBarItemSelectedListener = onActionBarItemSelectedListener;
    }

    @Override
    public void onClick(View v) {
        PatientSessionActionBarItem item = (PatientSessionActionBarItem) v;
        // Nothing here checks an item or moves the highlight; that happens only when
        // onPageSelected runs. With no listener set, a tap has no effect.
        if (mOnActionBarItemSelectedListener != null) {
            mOnActionBarItemSelectedListener.onItemSelected(item.getIndex());

        }
    }

    public void convert2Dept() {
        // The bar, tab container and highlight backgrounds are switched together so the three stay
        // matched; convert2Patient sets the counterpart resources.
        setBackgroundResource(R.color.dept_title_color);
        mRlPatientSession.setBackgroundResource(R.drawable.bg_dept_patient_session_tab);
        mVHighLight.setBackgroundResource(R.drawable.bg_dept_patient_session_tab_highlight);
    }

    public void convert2Patient() {
        setBackgroundResource(R.color.title_color);
        mRlPatientSession.setBackgroundResource(R.drawable.bg_patient_session_tab);
        mVHighLight.setBackgroundResource(R.drawable.bg_patient_session_tab_highlight);
    }


    public interface OnActionBarItemSelectedListener {
        public void onItemSelected(int index);
    }

    public static class Item {
        int btnDrawableId;
        int textStringId;

        public Item(int btnDrawableId, int textStringId) {
            this.btnDrawableId = btnDrawableId;
            this.textStringId = textStringId;
        }

        public int getBtnDrawableId() {
            return btnDrawableId;
        }

        public int getTextStringId() {
            return textStringId;
        }
    }


}

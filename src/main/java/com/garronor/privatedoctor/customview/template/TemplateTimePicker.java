/*
 * Shows a dialog with two lists side by side, a count from 1 to 50 and a time unit from
 * TemplatePattern.TimeUnit.labels(), and reports the checked pair when OK is tapped. Every
 * constructor runs initialize, which inflates the layout, fills both lists and checks the first
 * row of each. setSelection can then move those defaults. Cancel goes to the negative listener if
 * one is set and otherwise dismisses the dialog. OK passes the count and unit index to the pick
 * listener and then dismisses.
 */
package com.garronor.privatedoctor.customview.template;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.garronor.doctor.provider.dal.pojo.TemplatePattern;
import com.garronor.privatedoctor.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 自定义时间选择器
 *
 */
public class TemplateTimePicker extends Dialog implements View.OnClickListener{

    public TemplateTimePicker(Context context, int theme, int offset) {
        super(context);
        initialize(context, 0);
    }

    protected TemplateTimePicker(Context context) {
        super(context);
        initialize(context, 0);
    }

    protected TemplateTimePicker(Context context, boolean cancelable, OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);;
        initialize(context, 0);
    }

    protected TemplateTimePicker(Context context, int theme) {
        super(context, theme);
        initialize(context, theme);
    }

    /** 取消 点击取消时返回的Index */
    public final static int TYPE_CANCEL = 1;
    /** 确定点击Index */
    public final static int TYPE_OK = 2;

    /** 最大数量 */
    private final static int MAX_NUM = 50;

    /**
     * 数量列表
     */
    private ListView mNumListView;

    /**
     * 单位列表
     */
    private ListView mUnitListView;

    /**
     * 点击取消按钮时的监听
     */
    private DialogInterface.OnClickListener mNegativeListener;

    private OnTemplateTimePickListener mOnTemplateTimePickListener;

    /**
     * Fills the count list with the strings "1" to "50", so row position p stands for count p + 1.
     * Both lists start with row 0 checked, and onClick reads that back if OK is pressed without
     * any change.
     */
    public void initialize(Context context, int theme) {
        setContentView(R.layout.layout_template_time_picker);
        mNumListView = (ListView) findViewById(R.id.lv_num_list);
        mUnitListView = (ListView) findViewById(R.id.lv_unit_list);
        List<String> numbers = new ArrayList<String>();
        for (int i = 1; i <= MAX_NUM; i++) {
            numbers.add(String.valueOf(i));
        }
        mNumListView.setAdapter(new ArrayAdapter<String>(getContext(), R.layout.layout_template_pick_item, numbers));
        mUnitListView.setAdapter(new ArrayAdapter<String>(getContext(), R.layout.layout_template_pick_item, TemplatePattern.TimeUnit.labels()));
        mNumListView.setSelection(0);
        mNumListView.setItemChecked(0, true);
        mUnitListView.setSelection(0);
        mUnitListView.setItemChecked(0, true);

        findViewById(R.id.cancel).setOnClickListener(this);
        findViewById(R.id.ok).setOnClickListener(this);
    }

    /**
     * 设置默认选择项
     * @param num 数量
     * @param unitIndex 单位索引
     */
    public void setSelection(int num, int unitIndex) {
        // The count is 1-based while rows are 0-based, so num 5 checks row 4. A count outside 1 to
        // the row count (50) or a unit index outside the unit list is ignored, and the earlier
        // choice stays checked.
        if (num > 0 && num <= mNumListView.getCount()) {
            mNumListView.setSelection(num - 1);
            mNumListView.setItemChecked(num - 1, true);
        }
        if (unitIndex >= 0 && unitIndex < mUnitListView.getCount()) {
            mUnitListView.setSelection(unitIndex);
            mUnitListView.setItemChecked(unitIndex, true);
        }
    }

    /**
     * 设置点击取消按钮时的监听
     * @param listener
     */
    public void setNegativeListener(DialogInterface.OnClickListener listener) {
        this.mNegativeListener = listener;
    }

    public void setOnTemplateTimePickListener(OnTemplateTimePickListener onTemplateTimePickListener) {
        this.mOnTemplateTimePickListener = onTemplateTimePickListener;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cancel:
                // When a negative listener is set, this code does not dismiss the dialog. The
                // listener receives TYPE_CANCEL as the which value and has to close the dialog
                // itself.
                if (mNegativeListener != null) {
                    mNegativeListener.onClick(this, TYPE_CANCEL);
                } else {
                    if (isShowing()) {
                        dismiss();
                    }
                }
                break;

            case R.id.ok:
                if (mOnTemplateTimePickListener != null) {
                    // Turns the checked row back into a count, so row 9 gives 10. The dialog is
                    // dismissed below whether or not a pick listener was set.
                    int num = mNumListView.getCheckedItemPosition();
                    int unitIndex = mUnitListView.getCheckedItemPosition();
                    mOnTemplateTimePickListener.onTemplateTimePick(num + 1, unitIndex);
                }
                if (isShowing()) {
                    dismiss();
                }
                break;
        }
    }

    /**
     * 时间选择监听
     */
    public interface OnTemplateTimePickListener {
        /**
         * 回调
         * @param num 数量
         * @param time 单位
         */
        void onTemplateTimePick(long num, int time);
    }
}

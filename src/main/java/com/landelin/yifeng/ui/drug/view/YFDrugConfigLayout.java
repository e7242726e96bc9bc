/*
 * Builds a drug's usage and dosage form from a row of preset whole usages ("hot" labels), label
 * rows for usage, route and frequency that are each split into a common row and a collapsible more
 * row, a dose number picker, and a free-text custom usage box. setDrug has to run after
 * onFinishInflate has bound the child views. It loads the label rows from shared preferences, sets
 * the callbacks, then selects whatever matches the drug's saved values. Picking a preset clears
 * every per-field choice, and any per-field pick clears the preset; the last clicked labels are
 * kept in fields. getUsage builds its result from those fields or from the chosen preset, while
 * getCustomUsage returns the typed text.
 */
package com.landelin.yifeng.ui.drug.view;

import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.landelin.yifeng.R;
import com.landelin.yifeng.core.YFPharmacy;
import com.landelin.yifeng.ui.drug.YFRecommendHandler;
import com.landelin.yifeng.view.YFEditView;
import com.landelin.yifeng.view.YFNumberPicker;
import com.landelin.yifeng.view.YFSingleLabelLayout;
import com.landelin.yifeng.work.ValueUtils;
import com.landelin.yifeng.work.pojo.TakeTime;
import com.landelin.yifeng.work.pojo.YFDefaultUsage;
import com.landelin.yifeng.work.pojo.YFDrugUsage;
import com.landelin.yifeng.work.provider.YFSharedPreferences;
import com.landelin.yifeng.work.provider.po.YFDrugItem;
import com.landelin.yifeng.work.provider.po.YFLabel;

import java.util.ArrayList;
import java.util.List;

/**
 * 根据药品获取可配置选项详细数据
 * 处理选项变更后数据的变动
 */
public class YFDrugConfigLayout extends LinearLayout implements YFRecommendHandler {

    /**
     * These three hold the last label clicked in the frequency, route and usage (kept as
     * specification) rows, from either the common or the more row; getUsage reads a value only
     * while its label is still selected, and picking a preset sets all three to null.
     */
    private YFLabel mFrequenceLabel;
    private YFLabel mRouteLabel;
    private YFLabel mSpecificationLabel;
    /**
     * Preset row whose labels come from mDefaultUsages in the same order, so a label's position is
     * also its index in that list.
     */
    private YFSingleLabelLayout mHotLayout;
    private YFSingleLabelLayout mUsageLayout;
    /**
     * Each field has a common row holding the first few labels and a more row holding the rest;
     * the more row is shown and hidden by the matching more text view, which also shows any value
     * picked from it.
     */
    private YFSingleLabelLayout mUsageLayout2;
    private YFSingleLabelLayout mRouteLayout;
    private YFSingleLabelLayout mRouteLayout2;
    private YFSingleLabelLayout mFrequenceLayout;
    private YFSingleLabelLayout mFrequenceLayout2;
    private TextView mUsageMoreTextView;
    private TextView mRouteMoreTextView;
    private TextView mFrequenceMoreTextView;


    /**
     * Checked means the custom text box is shown in place of the label rows.
     */
    private CheckedTextView mCtvSwitchUsage;
    private YFEditView mCustomUsage;

    private YFNumberPicker mDoseNp;//剂量

    /**
     * Preset usages of the current drug; empty or null means no preset row is shown.
     */
    private List<YFDefaultUsage> mDefaultUsages;
    /**
     * Preset label picked last; set to null by every per-field pick and by onCustomClick.
     */
    private YFLabel mHotLabel;

    /**
     * Set to a preset from mDefaultUsages when one is picked; otherwise getUsage rebuilds it on
     * each call.
     */
    private YFDefaultUsage mUsage;


    public YFDrugConfigLayout(Context context) {
        super(context);
    }

    public YFDrugConfigLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public YFDrugConfigLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The usage object built here is used only to match the drug's saved dose, specification,
     * route, frequency and custom usage against the labels. initData and initCallback run before
     * any selection so the rows already hold labels when select is called.
     */
    public void setDrug(YFDrugItem drug) {
        YFDefaultUsage drugDefaultUsage = new YFDefaultUsage();
        drugDefaultUsage.setDose(drug.getDose());
        drugDefaultUsage.setSpecifications(drug.getSpecifications());
        drugDefaultUsage.setRoute(drug.getRoute());
        drugDefaultUsage.setFrequency(drug.getFrequency());
        drugDefaultUsage.setUsage(drug.getCustomUsage());

        mDefaultUsages = drug.getDefaultUsage();

        initData();
        initCallback();

        // 如果配置选项为空，直接显示用法用量自定义填写
        if (ValueUtils.isEmpty(mDefaultUsages)) {
            findViewById(R.id.yf_layout_hot_usage).setVisibility(GONE);
            findViewById(R.id.yf_custom_ll).setVisibility(VISIBLE);

            // 初始化配置剂量、用法、规格、频次
            initState(drug, drugDefaultUsage);
        } else {
            findViewById(R.id.yf_custom_ll).setVisibility(GONE);

            // 显示常用选项
            mHotLayout.setLabels(getUsages(mDefaultUsages));

            // 选中动态返回的配置选项
            boolean isSelectHotTag = mHotLayout.select(drugDefaultUsage.getUsageString());

            // 没找到相同配置选项，初始化配置剂量、用法、规格、频次
            if (!isSelectHotTag) {
                initState(drug, drugDefaultUsage);

                // 用法及自定义用法为空时，表示用户未填写过，更多选项默认无选中内容
                if (!drugDefaultUsage.isUsageEmpty() || !TextUtils.isEmpty(drug.getCustomUsage())) {
                    // 默认选中更多选项
                    onCustomClick();
                }
            }
        }

    }

    private void initState(YFDrugItem drug, YFDefaultUsage drugDefaultUsage) {
        // 如果用法用量和自定义用法都为空，则认为首次填写，显示默认选项
        // 如果前有用法用量填写，那么自定义用法不选中，显示默认选项
        // 如果用法用量为空和自定义用法不为空，显示自定义用法
        if (drugDefaultUsage.isUsageEmpty() && !TextUtils.isEmpty(drug.getCustomUsage())) {
            findViewById(R.id.yf_layout_usage).setVisibility(GONE);
            mCustomUsage.setVisibility(VISIBLE);
            mCustomUsage.setText(drug.getCustomUsage());
            // Checked state together with the yf_common_usage text is the same custom mode that
            // switchUsageMode sets.
            mCtvSwitchUsage.setChecked(true);
            mCtvSwitchUsage.setText(R.string.yf_common_usage);
        } else {
            findViewById(R.id.yf_layout_usage).setVisibility(VISIBLE);
            mCustomUsage.setVisibility(GONE);

            // Each value is selected in both the common and the more row, because the saved value
            // can sit in either; the usage rows are matched against the saved specification.
            mUsageLayout.select(drugDefaultUsage.getSpecifications());
            mUsageLayout2.select(drugDefaultUsage.getSpecifications());

            mRouteLayout.select(drugDefaultUsage.getRoute());
            mRouteLayout2.select(drugDefaultUsage.getRoute());
            mFrequenceLayout.select(drugDefaultUsage.getFrequency());
            mFrequenceLayout2.select(drugDefaultUsage.getFrequency());

            mDoseNp.setNumberValue(drugDefaultUsage.getDose());
        }
    }

    /**
     * The preset in mUsage is returned only while a preset label is picked and still selected.
     * Otherwise a new usage is built from the dose picker, as a string, and from each last clicked
     * label that is still selected, so a label the user deselected leaves its field unset.
     */
    public YFDefaultUsage getUsage() {
        if (mUsage == null || mHotLabel == null || !mHotLabel.isSelected()) {
            mUsage = new YFDefaultUsage();
            mUsage.setDose(String.valueOf(mDoseNp.getNumberValue()));
            if (mSpecificationLabel != null && mSpecificationLabel.isSelected()) {
                mUsage.setSpecifications(mSpecificationLabel.getValue());
            }
            if (mRouteLabel != null && mRouteLabel.isSelected()) {
                mUsage.setRoute(mRouteLabel.getValue());
            }
            if (mFrequenceLabel != null && mFrequenceLabel.isSelected()) {
                mUsage.setFrequency(mFrequenceLabel.getValue());
            }
        }
        return mUsage;
    }

    /**
     * If no usage dictionary is stored, no labels are set. Doses are split after the first 2
     * items, and routes and frequency keys after the first 3.
     */
    protected void initData() {
        // 用法、频率、途径
        YFDrugUsage drugUsage = (YFDrugUsage) YFSharedPreferences.DRUG_USAGE.getObject(getContext());
        if (drugUsage != null) {
            mUsageLayout.setLabels(subList(drugUsage.getDoses(), 0, 2));
            mUsageLayout2.setLabels(subList(drugUsage.getDoses(), 2));
            mRouteLayout.setLabels(subList(drugUsage.getRoutes(), 0, 3));
            // With exactly 3 routes, subList(routes, 3) finds no item past index 3 and returns
            // null, so the more row is given null labels.
            mRouteLayout2.setLabels(subList(drugUsage.getRoutes(), 3));

            // Frequency labels are each TakeTime's key.
            List<String> times = getTimes(drugUsage.getTimes());
            mFrequenceLayout.setLabels(subList(times, 0, 3));
            mFrequenceLayout2.setLabels(subList(times, 3));
        }
    }

    private List<String> getTimes(List<TakeTime> times) {
        List<String> result = new ArrayList<>();
        for (TakeTime takeTime : times) {
            result.add(takeTime.getKey());
        }
        return result;
    }

    /**
     * Returns null when the list is empty or the range holds no items. A list with fewer than
     * endIndex items is cut at its end. For example, a list of 2 routes gives [0,2) for [0,3). The
     * result is a view backed by the source list, not a copy.
     */
    private List<String> subList(List<String> list, int startIndex, int endIndex) {
        if (!ValueUtils.isEmpty(list)) {
            endIndex = Math.min(endIndex, list.size());
            if (endIndex > startIndex) {
                return list.subList(startIndex, endIndex);
            }
        }
        return null;
    }

    /**
     * Takes everything from startIndex to the end; for example, 5 doses from index 2 give items 2
     * to 4.
     */
    private List<String> subList(List<String> list, int startIndex) {
        if (!ValueUtils.isEmpty(list)) {
            return subList(list, startIndex, list.size());
        }
        return null;
    }

    /**
     * Keeps the preset order that onHotWordClick relies on to turn a label position into a list
     * index. Null or empty input gives an empty list, not null.
     */
    private List<String> getUsages(List<YFDefaultUsage> usages) {
        if (!ValueUtils.isEmpty(usages)) {
            List<String> result = new ArrayList<>();
            for (YFDefaultUsage usage : usages) {
                result.add(usage.getUsageString());
            }
            return result;
        }
        return new ArrayList<>();
    }

    /**
     * Binds the child views once the layout is inflated; setDrug and every callback use these
     * fields, so they must not run before this.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mDoseNp = (YFNumberPicker) findViewById(R.id.yf_np_dose);

        mHotLayout = (YFSingleLabelLayout) findViewById(R.id.yf_hot_layout);


        mUsageLayout = (YFSingleLabelLayout) findViewById(R.id.yf_usage_layout);
        mUsageLayout2 = (YFSingleLabelLayout) findViewById(R.id.yf_usage_layout2);
        mRouteLayout = (YFSingleLabelLayout) findViewById(R.id.yf_route_layout);
        mRouteLayout2 = (YFSingleLabelLayout) findViewById(R.id.yf_route_layout2);
        mFrequenceLayout = (YFSingleLabelLayout) findViewById(R.id.yf_frequence_layout);
        mFrequenceLayout2 = (YFSingleLabelLayout) findViewById(R.id.yf_frequence_layout2);

        mUsageMoreTextView = (TextView) findViewById(R.id.yf_usage_more);
        mRouteMoreTextView = (TextView) findViewById(R.id.yf_route_more);
        mFrequenceMoreTextView = (TextView) findViewById(R.id.yf_frequence_more);

        mCtvSwitchUsage = (CheckedTextView) findViewById(R.id.yf_ctv_switch_usage);
        mCustomUsage = (YFEditView) findViewById(R.id.yf_et_custom_usage);


        mCtvSwitchUsage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onSwitchUsageClick();
            }
        });
    }

    /**
     * Asks for confirmation only when switching would lose input: in label mode (unchecked) a
     * selection in any of the six rows, and in custom mode (checked) non-blank text. Confirming
     * clears both the rows and the text before toggling, and cancelling leaves everything as it
     * was. With nothing to lose, the mode toggles at once.
     */
    private void onSwitchUsageClick() {
        // 当前显示常用用法选项
        // 点击后如果有选中内容，提示包用户切换
        // 当前显示自定义
        // 点击后如果有输入内容，提示包用户切换
        if (!mCtvSwitchUsage.isChecked() && (!ValueUtils.isEmpty(mUsageLayout.getSelectedValue()) || !ValueUtils.isEmpty(mUsageLayout2.getSelectedValue()) || !ValueUtils.isEmpty(mRouteLayout.getSelectedValue()) || !ValueUtils.isEmpty(mRouteLayout2.getSelectedValue()) || !ValueUtils.isEmpty(mFrequenceLayout.getSelectedValue()) || !ValueUtils.isEmpty(mFrequenceLayout2.getSelectedValue())) || (mCtvSwitchUsage.isChecked() && !ValueUtils.isEmpty(mCustomUsage.getText().trim()))) {
            new AlertDialog.Builder(getContext())
                    .setMessage("切换后，将会清除您设置的\n用法用量")
                    .setPositiveButton("切换", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            mUsageLayout.clearAll();
                            mUsageLayout2.clearAll();
                            mRouteLayout.clearAll();
                            mRouteLayout2.clearAll();
                            mFrequenceLayout.clearAll();
                            mFrequenceLayout2.clearAll();

                            mCustomUsage.setText("");
                            switchUsageMode();
                        }
                    })
                    .setNegativeButton("取消", new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    }).show();
        } else {
            switchUsageMode();
        }
    }

    /**
     * The switch shows yf_common_usage while the custom box is visible and yf_custom_usage while
     * the label rows are; focus moves to the custom box when it appears.
     */
    private void switchUsageMode() {
        mCtvSwitchUsage.setChecked(!mCtvSwitchUsage.isChecked());
        mCtvSwitchUsage.setText(mCtvSwitchUsage.isChecked() ? R.string.yf_common_usage : R.string.yf_custom_usage);

        if (mCtvSwitchUsage.isChecked()) {
            mCustomUsage.requestFocus();
            findViewById(R.id.yf_et_custom_usage).setVisibility(VISIBLE);
            findViewById(R.id.yf_layout_usage).setVisibility(GONE);
        } else {
            findViewById(R.id.yf_et_custom_usage).setVisibility(GONE);
            findViewById(R.id.yf_layout_usage).setVisibility(VISIBLE);
        }
    }

    /**
     * Routes each row's selection and each more text's click to the handler methods below, and the
     * custom trigger to onCustomClick.
     */
    private void initCallback() {
        mUsageLayout.setCallback(new YFSingleLabelLayout.Callback() {
            @Override
            public void onSelected(int position, YFLabel label) {
                onUsageCommonClick(label);
            }
        });

        mHotLayout.setCallback(new YFSingleLabelLayout.Callback() {
            @Override
            public void onSelected(int position, YFLabel label) {
                onHotWordClick(position, label);
            }
        });

        mUsageLayout2.setCallback(new YFSingleLabelLayout.Callback() {
            @Override
            public void onSelected(int position, YFLabel label) {
                onUsageMoreClick(label);
            }
        });

        mRouteLayout.setCallback(new YFSingleLabelLayout.Callback() {
            @Override
            public void onSelected(int position, YFLabel label) {
                onRouteCommonClick(label);
            }
        });

        mRouteLayout2.setCallback(new YFSingleLabelLayout.Callback() {
            @Override
            public void onSelected(int position, YFLabel label) {
                onRouteMoreClick(label);
            }
        });

        mFrequenceLayout.setCallback(new YFSingleLabelLayout.Callback() {
            @Override
            public void onSelected(int position, YFLabel label) {
                onFrequenceCommonClick(label);
            }
        });

        mFrequenceLayout2.setCallback(new YFSingleLabelLayout.Callback() {
            @Override
            public void onSelected(int position, YFLabel label) {
                onFrequenceMoreClick(label);
            }
        });

        mUsageMoreTextView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onUsageMoreClick();
            }
        });

        mRouteMoreTextView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onRouteMoreClick();
            }
        });

        mFrequenceMoreTextView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onFrequenceMoreClick();
            }
        });

        findViewById(R.id.yf_tv_custom).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onCustomClick();
            }
        });
    }


    /**
     * Drops the preset selection so getUsage falls back to the per-field labels, then logs the
     * event and shows the custom area; setDrug also calls this to reopen saved input that matched
     * no preset.
     */
    @Override
    public void onCustomClick() {

        mHotLayout.clearAll();
        mHotLabel = null;
        YFPharmacy.writeEventLog("MedicineUsageDosageUserDef");
        findViewById(R.id.yf_custom_ll).setVisibility(VISIBLE);
    }

    /**
     * The parameter shadows the field, which is why the field is set through this. Picking a
     * preset wipes the per-field selections, the custom text, the more-text summaries and the last
     * clicked labels. mUsage becomes the preset at the same position only when that position is
     * within range and the label ended up selected; for example, position 1 of 3 presets gives
     * mDefaultUsages.get(1).
     */
    @Override
    public void onHotWordClick(int position, YFLabel mHotLabel) {
        YFPharmacy.writeEventLog("MedicineUsageDosage");
        mCustomUsage.setText("");

        mUsageLayout.clearAll();
        mUsageLayout2.clearAll();
        mRouteLayout.clearAll();
        mRouteLayout2.clearAll();
        mFrequenceLayout.clearAll();
        mFrequenceLayout2.clearAll();

        mUsageMoreTextView.setActivated(false);
        mUsageMoreTextView.setText(R.string.yf_more);
        mRouteMoreTextView.setActivated(false);
        mRouteMoreTextView.setText(R.string.yf_more);
        mFrequenceMoreTextView.setActivated(false);
        mFrequenceMoreTextView.setText(R.string.yf_more);
        this.mHotLabel = mHotLabel;
        this.mFrequenceLabel = null;
        this.mRouteLabel = null;
        this.mSpecificationLabel = null;

        if (!ValueUtils.isEmpty(mDefaultUsages)) {
            if (position < mDefaultUsages.size()) {
                if (this.mHotLabel.isSelected()) {
                    mUsage = mDefaultUsages.get(position);
                }
            }
        }
        findViewById(R.id.yf_custom_ll).setVisibility(GONE);
    }

    /**
     * A common-row pick clears the preset and the same field's more row, collapses that more row
     * and puts its text back to the default, so the field keeps no selection in its more row.
     */
    @Override
    public void onUsageCommonClick(YFLabel label) {
        mHotLayout.clearAll();
        mUsageLayout2.clearAll();
        mUsageLayout2.setVisibility(GONE);
        mHotLabel = null;
        mSpecificationLabel = label;
        mUsageMoreTextView.setActivated(false);
        mUsageMoreTextView.setText(R.string.yf_more);
    }

    /**
     * Only shows or hides the more row; the selections are not touched.
     */
    @Override
    public void onUsageMoreClick() {
        toggleVisible(mUsageLayout2);
    }

    /**
     * A more-row pick clears the preset and the common row, collapses the more row, and shows the
     * picked value on the more text. If the click left the label unselected, the more text returns
     * to its default text and inactive state.
     */
    @Override
    public void onUsageMoreClick(YFLabel label) {
        mHotLayout.clearAll();
        mUsageLayout.clearAll();
        mUsageLayout2.setVisibility(GONE);
        mHotLabel = null;
        mSpecificationLabel = label;
        if (!mSpecificationLabel.isSelected()) {
            mUsageMoreTextView.setActivated(false);
            mUsageMoreTextView.setText(R.string.yf_more);
        } else {
            mUsageMoreTextView.setActivated(true);
            mUsageMoreTextView.setText(mSpecificationLabel.getValue());
        }
    }

    /**
     * Same steps as onUsageCommonClick, applied to the route rows.
     */
    @Override
    public void onRouteCommonClick(YFLabel label) {
        mHotLayout.clearAll();
        mRouteLayout2.clearAll();
        mRouteLayout2.setVisibility(GONE);
        mHotLabel = null;
        mRouteLabel = label;
        mRouteMoreTextView.setActivated(false);
        mRouteMoreTextView.setText(R.string.yf_more);
    }

    @Override
    public void onRouteMoreClick() {
        toggleVisible(mRouteLayout2);
    }

    /**
     * Same steps as onUsageMoreClick, applied to the route rows.
     */
    @Override
    public void onRouteMoreClick(YFLabel label) {
        mHotLayout.clearAll();
        mRouteLayout.clearAll();
        mRouteLayout2.setVisibility(GONE);
        mHotLabel = null;
        mRouteLabel = label;
        if (!mRouteLabel.isSelected()) {
            mRouteMoreTextView.setActivated(false);
            mRouteMoreTextView.setText(R.string.yf_more);
        } else {
            mRouteMoreTextView.setActivated(true);
            mRouteMoreTextView.setText(mRouteLabel.getValue());
        }
    }

    /**
     * Same steps as onUsageCommonClick, applied to the frequency rows.
     */
    @Override
    public void onFrequenceCommonClick(YFLabel label) {
        mHotLayout.clearAll();
        mFrequenceLayout2.clearAll();
        mFrequenceLayout2.setVisibility(GONE);
        mHotLabel = null;
        mFrequenceLabel = label;
        mFrequenceMoreTextView.setActivated(false);
        mFrequenceMoreTextView.setText(R.string.yf_more);
    }

    @Override
    public void onFrequenceMoreClick() {
        toggleVisible(mFrequenceLayout2);
    }

    /**
     * Same steps as onUsageMoreClick, applied to the frequency rows.
     */
    @Override
    public void onFrequenceMoreClick(YFLabel label) {
        mHotLayout.clearAll();
        mFrequenceLayout.clearAll();
        mFrequenceLayout2.setVisibility(GONE);
        mHotLabel = null;
        mFrequenceLabel = label;
        if (!mFrequenceLabel.isSelected()) {
            mFrequenceMoreTextView.setActivated(false);
            mFrequenceMoreTextView.setText(R.string.yf_more);
        } else {
            mFrequenceMoreTextView.setActivated(true);
            mFrequenceMoreTextView.setText(mFrequenceLabel.getValue());
        }
    }

    /**
     * INVISIBLE counts as not visible here, so such a view becomes VISIBLE.
     */
    public void toggleVisible(View view) {
        if (view.getVisibility() == View.VISIBLE) {
            view.setVisibility(View.GONE);
        } else {
            view.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Trimmed text of the custom box; it is read separately from getUsage.
     */
    public String getCustomUsage() {
        return mCustomUsage.getText().trim();
    }
}

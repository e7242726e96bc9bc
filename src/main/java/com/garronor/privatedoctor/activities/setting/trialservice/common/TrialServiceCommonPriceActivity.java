/*
 * Shows a list of preset prices for a trial service, led by a 0 entry that turns the service off,
 * and returns the chosen value to the caller through setResult on the launching intent. The caller
 * must pass an integer-array resource id; the initial selection, unit, title and optional
 * department id are also read from the intent. A header row offers a custom price: certified users
 * go to a single-line numeric form, and its text is converted with PdUtil.priceYuanConvertFen
 * before being returned. Uncertified users get a dialog that can open AuthorizeActivity. The
 * adapter calls back into the activity for the current selection and for each row's label.
 */
package com.garronor.privatedoctor.activities.setting.trialservice.common;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.garronor.doctor.provider.bll.application.ApplicationManager;
import com.garronor.privatedoctor.R;
import com.garronor.privatedoctor.activities.setting.trialservice.common.adapter.TrialServiceCommonDayAdapter;
import com.garronor.privatedoctor.core.base.Presenter;
import com.garronor.privatedoctor.main.activity.sample.ShortCommonResultFormActivity;
import com.garronor.privatedoctor.main.base.BaseActivity;
import com.garronor.privatedoctor.activities.cert.AuthorizeActivity;
import com.garronor.privatedoctor.util.PdUtil;
import com.garronor.privatedoctor.util.ValidateUtil;
import com.landelin.hippo.utils.log.Logger;

import java.util.ArrayList;
import java.util.List;

public class TrialServiceCommonPriceActivity extends BaseActivity<Presenter> implements View.OnClickListener,
        TrialServiceCommonDayAdapter.OnTrialServiceCommonDayListener {

    private static final String TAG = TrialServiceCommonPriceActivity.class.getSimpleName();

    private ListView optionLv;
    private TrialServiceCommonDayAdapter adapter;
    /**
     * Filled in initData from the resource array, with 0 inserted at index 0. The adapter holds
     * this same list, so it is changed in place and then notifyDataSetChanged is called.
     */
    private List<Integer> options = new ArrayList<Integer>();
    private TextView customPriceValueTv;
    /**
     * Starts from REQUEST_INIT_SELECTED_OPTION and defaults to 0, the disabled entry. The adapter
     * reads it back as the current selection.
     */
    private int selectedOption;
    private String unit;
    /**
     * Holds -1 when the extra is missing, which makes onCreate finish at once.
     */
    private int resourceIntegerArray;
    /**
     * Request code for the custom-price form; onActivityResult acts only on this code.
     */
    public static final int REQUEST_PRICE = 0x211;

    /**
     * Extra names are the constants' name() strings. RESULT_SELECTED_OPTION is written back onto
     * the launching intent as the result.
     */
    public enum IntentKey {
        REQUEST_INIT_SELECTED_OPTION,
        REQUEST_RESOURCE_INTEGER_ARRAY,
        REQUEST_UNIT,
        REQUEST_TITLE,
        RESULT_SELECTED_OPTION,
        DEPART_ID
    }

    /** The keys under the names other callers use; the extras are the same names as IntentKey's. */
    public enum ExtraKey { REQUEST_INIT_SELECTED_OPTION, REQUEST_RESOURCE_INTEGER_ARRAY, REQUEST_UNIT, REQUEST_TITLE, RESULT_SELECTED_OPTION }

    public enum PriceExtra { REQUEST_INIT_SELECTED_OPTION, REQUEST_RESOURCE_INTEGER_ARRAY, REQUEST_UNIT, REQUEST_TITLE, RESULT_SELECTED_OPTION, DEPART_ID }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.trial_service_common_price);
        optionLv = (ListView)findViewById(R.id.trial_service_common_price_lv);
        Intent intent = getIntent();
        selectedOption = intent.getIntExtra(IntentKey.REQUEST_INIT_SELECTED_OPTION.name(), 0);
        unit = intent.getStringExtra(IntentKey.REQUEST_UNIT.name());
        setTitle(intent.getStringExtra(IntentKey.REQUEST_TITLE.name()));
        // Without an array resource there is nothing to list, so the activity finishes without
        // calling setResult and the caller sees RESULT_CANCELED.
        resourceIntegerArray = intent.getIntExtra(IntentKey.REQUEST_RESOURCE_INTEGER_ARRAY.name(), -1);
        if (-1 == resourceIntegerArray) {
            finish();
            return;
        }
        // Any department id other than -1 switches the toolbar to the department colour.
        if (-1 != intent.getLongExtra(IntentKey.DEPART_ID.name(), -1)) {
            mBaseToolbar.setBackgroundResource(R.color.dept_title_color);
        }
        // initView must run first because initData notifies the adapter that initView creates.
        initView();
        initData(intent);
    }

    private void initView() {
        // Although it is named footer, this view is added as a list header, so it sits above the
        // options and shifts every item position by one.
        View footerView = LayoutInflater.from(this).inflate(R.layout.trial_service_common_price_footer, null);
        footerView.findViewById(R.id.trial_service_common_price_footer_custom_price_view).setOnClickListener(this);
        customPriceValueTv = (TextView)footerView.findViewById(R.id.trial_service_common_price_footer_custom_price_value_tv);
        optionLv.addHeaderView(footerView);
        adapter = new TrialServiceCommonDayAdapter(this, options);
        adapter.setOnTrialServiceCommonDayListener(this);
        optionLv.setAdapter(adapter);
        addOnClickListener(R.id.actionbar_common_backable_left_tv);
        addOnItemClickListener(R.id.trial_service_common_price_lv);
    }

    private void initData(Intent intent) {
        for (int value : getResources().getIntArray(resourceIntegerArray)) {
            options.add(value);
        }
        // first option 0 stands for the disabled service
        options.add(0, 0);
        adapter.notifyDataSetChanged();
        // Runs after the list is complete, because it checks whether the selection is one of the
        // presets.
        initIfCustomPrice();
    }

    private void initIfCustomPrice() {
        // A positive selection that is not among the presets is treated as a custom price and
        // shown in the header. For example, presets [100, 200] with selection 350 show the
        // converted 350 plus the unit, while 0 or 200 leave the header text unchanged.
        if (selectedOption > 0 && !options.contains(selectedOption)) {
            customPriceValueTv.setText(PdUtil.priceFenConvertYuan(selectedOption) + unit);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.actionbar_common_backable_left_tv:
                finish();
                break;
            case R.id.trial_service_common_price_footer_custom_price_view:
                // Custom prices are offered only to a login user whose auth is certified.
                if (ApplicationManager.getLoginUser().isAuthCertified()) {
                    Intent intent = new Intent(this, ShortCommonResultFormActivity.class);
                    intent.putExtra(ShortCommonResultFormActivity.IntentKey.IS_FORM_SINGLE_LINE.name(), true);
                    intent.putExtra(ShortCommonResultFormActivity.IntentKey.ACTION_BAR_TITLE.name(), "自定义价格");
                    intent.putExtra(ShortCommonResultFormActivity.IntentKey.INPUT_TYPE.name(), InputType.TYPE_CLASS_NUMBER);
                    // The pattern accepts 1 to 7 digits with no leading zero, so 1 through
                    // 9999999, matching the error hint.
                    intent.putExtra(ShortCommonResultFormActivity.IntentKey.VALIDATE_REGEX.name(), "[1-9][0-9]{0,6}");
                    intent.putExtra(ShortCommonResultFormActivity.IntentKey.ERROR_HINT_VALIDATE.name(), "请输入合法的价格(1~9999999)");
                    // Only a positive current selection pre-fills the form, converted with
                    // priceFenConvertYuan; a selection of 0 leaves the form empty.
                    if (selectedOption > 0) {
                        intent.putExtra(ShortCommonResultFormActivity.IntentKey.INIT_VALUE.name(), "" + PdUtil.priceFenConvertYuan(selectedOption));
                    }
                    intent.putExtra(ShortCommonResultFormActivity.IntentKey.HINT_FORM.name(), "请输入自定义价格");
                    // Passes the department id on, or -1 when none was given.
                    intent.putExtra(ShortCommonResultFormActivity.IntentKey.DEPART_ID.name(),
                            getIntent().getLongExtra(IntentKey.DEPART_ID.name(), -1));
                    startActivityForResult(intent, REQUEST_PRICE);
                } else {
                    showConfirmDialog(null, "您需要通过权威认证才能开启收费服务哦",
                            "去认证", "取消", new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    startActivity(AuthorizeActivity.newIntent(getContext()));
                                }
                            });
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled form or any other non-OK result leaves this screen open with its selection
        // unchanged.
        if (RESULT_OK != resultCode) {
            return;
        }
        switch (requestCode) {
            case REQUEST_PRICE:
                String price = data.getStringExtra(ShortCommonResultFormActivity.IntentKey.RESULT_FORM_CONTENT.name());
                // Stays 0 when the text is null, not a number or outside int range, because the
                // exception is caught. Such input, like an entered 0 or a negative, ends in the
                // toast instead of a result.
                int priceInteger = 0;
                try {
                    priceInteger = Integer.valueOf(price.trim());
                } catch (Exception e) {
                    Logger.e(TAG, e);
                }
                if (priceInteger <= 0) {
                    showToastMessage("价格设置为0或过大");
                } else {
                    // The entered amount is converted with priceYuanConvertFen so the returned
                    // value has the same form as the preset options, which are displayed through
                    // priceFenConvertYuan.
                    priceInteger = PdUtil.priceYuanConvertFen(priceInteger);
                    // The launching intent is reused, so the caller gets back its own request
                    // extras plus RESULT_SELECTED_OPTION.
                    Intent intent = getIntent();
                    intent.putExtra(IntentKey.RESULT_SELECTED_OPTION.name(), priceInteger);
                    setResult(RESULT_OK, intent);
                    finish();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Converts the list position to an options index by removing the header. With one header,
        // position 1 becomes index 0, the disabled entry, and a tap on the header itself gives -1,
        // which is then passed to validateList.
        position -= optionLv.getHeaderViewsCount();
        if (!ValidateUtil.validateList(options, position)) {
            return;
        }
        Integer option = options.get(position);
        if (option == null) {
            return;
        }
        // Picking a preset, including the 0 entry, returns it at once. Unlike the custom path, no
        // conversion happens here.
        this.selectedOption = option;
        Intent intent = getIntent();
        intent.putExtra(IntentKey.RESULT_SELECTED_OPTION.name(), option.intValue());
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    protected Presenter newPresenter() {
        return null;
    }

    @Override
    public int getSelectedTrailServiceDay() {
        return selectedOption;
    }

    @Override
    public String getDisplayContent(int position) {
        // Option 0 is shown as the disable hint text. Every other option is converted with
        // priceFenConvertYuan and followed by the unit.
        return (options.get(position) == 0 ? getString(R.string.text_trial_service_main_disable_hint) : PdUtil.priceFenConvertYuan(options.get(position)) + unit);
    }
}

/*
 * One screen serves several paid services, chosen by the mode string from getMode, which
 * subclasses override and which otherwise comes from REQUEST_MODE. "phone" and "month" map to
 * their own TrialService fields, and every other mode, such as "count", maps to the per-time
 * fields. The service comes from the intent or from the presenter's onGetTrialService callback.
 * The switch edits the enabled flag in memory, and the price row opens
 * TrialServiceCommonPriceActivity and writes back the chosen price in fen. Save hands the service
 * to the presenter, and onModifyTrialService finishes with it in RESULT_TRIAL_SERVICE.
 */
package com.garronor.privatedoctor.activities.setting.trialservice.common;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.garronor.doctor.provider.dal.pojo.TrialService;
import com.garronor.privatedoctor.R;
import com.garronor.privatedoctor.main.base.BaseActivity;
import com.garronor.privatedoctor.activities.cert.AuthorizeActivity;
import com.garronor.privatedoctor.util.PdUtil;

/**
 * 收费服务设置（电话 "phone"、按次 "times"/"count"、包月 "month"）：开关与价格（分），
 * 保存后把服务放在 RESULT_TRIAL_SERVICE 返回。
 */
public class TrialServicePriceActivity extends BaseActivity<TrialServicePricePresenter>
        implements TrialServicePriceViewer, CompoundButton.OnCheckedChangeListener {

    /**
     * Extras are keyed by name(); REQUEST_MODE is consulted only by this class's default getMode.
     */
    public enum IntentKey {
        REQUEST_MODE,
        REQUEST_TRIAL_SERVICE,
        DEPART_ID,
        RESULT_TRIAL_SERVICE
    }

    /** The keys under the names the department screens use; the extras are the same names. */
    public enum PriceExtraKey {
        REQUEST_MODE,
        REQUEST_TRIAL_SERVICE,
        DEPART_ID,
        RESULT_TRIAL_SERVICE
    }

    /**
     * Request code that lets onActivityResult recognise the price picker's result.
     */
    private static final int REQUEST_PRICE = 0x212;

    private TrialService trialService;
    private String mode;
    private long departId;
    private CompoundButton enableSwitch;
    private TextView priceTv;

    /**
     * Read on every call, but onCreate stores it once in mode and all isMode checks use that copy;
     * subclasses return a fixed mode instead.
     */
    protected String getMode() {
        return getIntent().getStringExtra(IntentKey.REQUEST_MODE.name());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.trial_service_price);
        mode = getMode();
        // Any mode other than phone or month, null included, gets the per-time title.
        setTitle(isMode("phone") ? R.string.trial_service_price_phone_title
                : isMode("month") ? R.string.trial_service_price_month_title : R.string.trial_service_price_times_title);
        // -1 means no department; only a positive id tints the toolbar, but the raw value goes to
        // the presenter and to the price picker.
        departId = getIntent().getLongExtra(IntentKey.DEPART_ID.name(), -1);
        if (departId > 0) {
            mBaseToolbar.setBackgroundResource(R.color.dept_title_color);
        }
        enableSwitch = (CompoundButton) findViewById(R.id.trial_service_price_enable_sw);
        priceTv = (TextView) findViewById(R.id.trial_service_price_value_tv);
        addOnClickListener(R.id.trial_service_price_value_tv, R.id.trial_service_price_save_btn);
        getPresenter().setDepartId(departId);
        TrialService service = (TrialService) getIntent().getSerializableExtra(IntentKey.REQUEST_TRIAL_SERVICE.name());
        if (service != null) {
            getPresenter().setTrialService(service);
            onGetTrialService(service);
        } else {
            getPresenter().getTrialService();
        }
    }

    private boolean isMode(String value) {
        return value.equals(mode);
    }

    /**
     * Like getPrice and setPrice, this needs trialService to be set; each caller runs only after
     * onGetTrialService has assigned it.
     */
    private boolean isEnabled() {
        return isMode("phone") ? trialService.getPerCallEnabled()
                : isMode("month") ? trialService.getPerMonthEnabled() : trialService.getPerTimeEnabled();
    }

    private int getPrice() {
        return isMode("phone") ? trialService.getPerCallPrice()
                : isMode("month") ? trialService.getPerMonthPrice() : trialService.getPerTimePrice();
    }

    private void setPrice(int price) {
        if (isMode("phone")) {
            trialService.setPerCallPrice(price);
        } else if (isMode("month")) {
            trialService.setPerMonthPrice(price);
        } else {
            trialService.setPerTimePrice(price);
        }
    }

    /**
     * Only updates the in-memory service; the change reaches the presenter only when save is
     * pressed.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isMode("phone")) {
            trialService.setPerCallEnabled(isChecked);
        } else if (isMode("month")) {
            trialService.setPerMonthEnabled(isChecked);
        } else {
            trialService.setPerTimeEnabled(isChecked);
        }
    }

    @Override
    public void onClick(View v) {
        // Before a service has loaded, both the price row and save go to the base handler.
        if (trialService == null) {
            super.onClick(v);
            return;
        }
        switch (v.getId()) {
            case R.id.trial_service_price_value_tv:
                Intent intent = new Intent(this, TrialServiceCommonPriceActivity.class);
                // The picker opens on the current price and on the option array that belongs to
                // this mode.
                intent.putExtra(TrialServiceCommonPriceActivity.IntentKey.REQUEST_INIT_SELECTED_OPTION.name(), getPrice());
                intent.putExtra(TrialServiceCommonPriceActivity.IntentKey.REQUEST_UNIT.name(), getString(R.string.trial_service_price_unit));
                intent.putExtra(TrialServiceCommonPriceActivity.IntentKey.REQUEST_TITLE.name(), getString(R.string.trial_service_price_title));
                intent.putExtra(TrialServiceCommonPriceActivity.IntentKey.REQUEST_RESOURCE_INTEGER_ARRAY.name(),
                        isMode("phone") ? R.array.trial_service_phone_array
                                : isMode("month") ? R.array.trial_service_month_array : R.array.trial_service_times_array);
                intent.putExtra(TrialServiceCommonPriceActivity.IntentKey.DEPART_ID.name(), departId);
                startActivityForResult(intent, REQUEST_PRICE);
                break;
            case R.id.trial_service_price_save_btn:
                getPresenter().modifyTrialService(trialService, departId);
                break;
            default:
                super.onClick(v);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker or missing data leaves the price unchanged; a result without the
        // extra falls back to the current price.
        if (REQUEST_PRICE == requestCode && RESULT_OK == resultCode && data != null && trialService != null) {
            setPrice(data.getIntExtra(TrialServiceCommonPriceActivity.IntentKey.RESULT_SELECTED_OPTION.name(), getPrice()));
            showPrice();
        }
    }

    private void showPrice() {
        // For example, 1500 (fen) is passed to PdUtil.priceFenConvertYuan and followed by the unit
        // string, while 0 or less shows the unset text.
        priceTv.setText(getPrice() > 0 ? PdUtil.priceFenConvertYuan(getPrice()) + getString(R.string.trial_service_price_unit)
                : getString(R.string.trial_service_price_unset));
    }

    @Override
    protected TrialServicePricePresenter newPresenter() {
        return new TrialServicePricePresenter(this);
    }

    @Override
    public void onGetTrialService(TrialService service) {
        // A null result is ignored, so any earlier service and the views stay as they were.
        if (service == null) {
            return;
        }
        trialService = service;
        // Detaching first stops setChecked from calling onCheckedChanged, which would write the
        // shown value back into the service.
        enableSwitch.setOnCheckedChangeListener(null);
        enableSwitch.setChecked(isEnabled());
        enableSwitch.setOnCheckedChangeListener(this);
        showPrice();
    }

    @Override
    public void onModifyTrialService() {
        Intent intent = getIntent();
        // The result is put into the incoming intent, so the caller also gets its request extras
        // back.
        intent.putExtra(IntentKey.RESULT_TRIAL_SERVICE.name(), trialService);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void showCertifyDialog(String msg) {
        // Only the positive button has a listener, and it opens AuthorizeActivity.
        showConfirmDialog(null, msg, "去认证", "取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                startActivity(AuthorizeActivity.newIntent(getContext()));
            }
        });
    }

    @Override
    public void onModifyTrialServiceFailed(String content) {
        showInfoDialog(content);
    }

    @Override
    public void onAutoSendMessage() {
        // 本界面不发送消息
    }

    @Override
    public void onUpdateSuccess(int mode, int count, int days) {
        // Shows only a saved toast; the screen stays open.
        showToastMessage(R.string.trial_service_price_saved);
    }
}

/*
 * Shows a payment reminder for one patient and lets the doctor either change the price charged or
 * send the reminder. onCreate reads the patient, the pay-mode title, the price unit, the resource
 * id, the notify type and the preview URL from the launching intent. onResume asks the presenter
 * to load the trial service, and onTrialServiceLoaded keeps it and renders the price. The modify
 * link opens TrialServiceCommonPriceActivity, whose returned value goes to the presenter;
 * onPriceChanged then stores the new patient, broadcasts the price and renders again. The notify
 * button sends the patient id and notify type, and onNotifySuccess closes the screen.
 */
package com.garronor.privatedoctor.activities.patient.trialservice.paymentnotify;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.garronor.doctor.provider.dal.pojo.Patient;
import com.garronor.doctor.provider.dal.pojo.TrialService;
import com.garronor.doctor.provider.dal.pojo.base.BasePatient;
import com.garronor.privatedoctor.R;
import com.garronor.privatedoctor.activities.setting.trialservice.common.TrialServiceCommonPriceActivity;
import com.garronor.privatedoctor.main.base.BaseActivity;
import com.garronor.privatedoctor.util.DateFormats;
import com.squareup.picasso.Picasso;
import com.wangjie.androidbucket.utils.ABTextUtil;
import com.garronor.privatedoctor.core.base.AbstractPresenter;
import com.garronor.privatedoctor.core.base.Presenter;
import com.landelin.hippo.utils.log.Logger;

public class PaymentNotifyActivity extends BaseActivity implements PaymentNotifyView {

    private static final String TAG = PaymentNotifyActivity.class.getSimpleName();

    /**
     * Intent extra keys; every read uses name(), so callers must put extras under exactly these
     * enum names.
     */
    public enum RequestExtra {
        REQUEST_PATIENT,
        REQUEST_PREVIEW_URL,
        REQUEST_NOTIFY_TYPE,
        REQUEST_PAYMODE_TITLE,
        REQUEST_PRICE_UNIT,
        REQUEST_RESOURCE_INTEGER_ARRAY
    }

    private Patient patient;

    private String previewUrl;

    /**
     * Integer-array resource id forwarded to the price picker; it is -1 when the extra is absent,
     * which makes onCreate call finish().
     */
    private int resourceId;

    /**
     * 通知类型
     */
    private int notifyType;

    private TextView payModeView;
    private TextView priceView;
    private TextView priceModifyView;
    private TextView titleView;
    private ImageView previewView;

    private String priceUnit;

    /**
     * Price currently shown. showPrice or the picker result sets it, and it is passed back to the
     * picker as its initially selected option.
     */
    private int selectedPrice;

    private PaymentNotifyPresenter presenter;

    /**
     * Last trial service loaded by the presenter; showPrice reads its per-month, per-time or
     * per-call price from it.
     */
    private TrialService trialService;

    @Override
    protected AbstractPresenter newPresenter() {
        // Delegates to createPresenter, which also stores the instance in the presenter field, so
        // later calls reach the same object.
        return createPresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.payment_notify);

        initViews();

        titleView.setText("提醒付费");

        Intent data = getIntent();

        // Later code dereferences patient (getId, getPrice), so this extra must be present.
        patient = (Patient) data.getSerializableExtra(RequestExtra.REQUEST_PATIENT.name());

        String payModeTitle = data.getStringExtra(RequestExtra.REQUEST_PAYMODE_TITLE.name());
        payModeView.setText(payModeTitle);

        priceUnit = data.getStringExtra(RequestExtra.REQUEST_PRICE_UNIT.name());
        resourceId = data.getIntExtra(RequestExtra.REQUEST_RESOURCE_INTEGER_ARRAY.name(), -1);
        notifyType = data.getIntExtra(RequestExtra.REQUEST_NOTIFY_TYPE.name(), -1);

        previewUrl = data.getStringExtra(RequestExtra.REQUEST_PREVIEW_URL.name());

        Picasso.with(this).load(previewUrl)
                .fit()
                .placeholder(R.drawable.default_pic)
                .into(previewView);

        // A missing pay-mode title, a missing price unit or a missing resource id closes the
        // screen.
        if (ABTextUtil.isEmpty(payModeTitle) || ABTextUtil.isEmpty(priceUnit) || -1 == resourceId) {

            finish();
        }

        addOnClickListener(R.id.actionbar_common_backable_left_tv,
                R.id.payment_notify_pay_notify_btn,
                R.id.payment_notify_pay_price_modify_tv);
    }

    private void initViews() {

        payModeView = (TextView) findViewById(R.id.payment_notify_pay_mode_tv);
        priceView = (TextView) findViewById(R.id.payment_notify_pay_price_tv);
        priceModifyView = (TextView) findViewById(R.id.payment_notify_pay_price_modify_tv);
        titleView = (TextView) findViewById(R.id.actionbar_common_backable_title_tv);
        previewView = (ImageView) findViewById(R.id.payment_notify_pay_preview_iv);
    }

    protected Presenter createPresenter() {
        // The assignment expression stores the presenter in the field and returns it in one step.
        return presenter = new PaymentNotifyPresenter(this);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Runs on every resume, including a return from the price picker, so the trial service is
        // reloaded and the price redrawn each time the screen comes forward.
        presenter.loadTrialService();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.actionbar_common_backable_left_tv:

                finish();
                break;

            case R.id.payment_notify_pay_price_modify_tv:

                Intent intent = new Intent(this, TrialServiceCommonPriceActivity.class);

                intent.putExtra(TrialServiceCommonPriceActivity.ExtraKey.REQUEST_INIT_SELECTED_OPTION.name(), selectedPrice);
                intent.putExtra(TrialServiceCommonPriceActivity.ExtraKey.REQUEST_UNIT.name(), priceUnit);
                intent.putExtra(TrialServiceCommonPriceActivity.ExtraKey.REQUEST_TITLE.name(), "设定价格");
                intent.putExtra(TrialServiceCommonPriceActivity.ExtraKey.REQUEST_RESOURCE_INTEGER_ARRAY.name(), resourceId);

                // This request code must match the case in onActivityResult, or the picker's
                // result is ignored.
                startActivityForResult(intent, 34933);
                break;

            case R.id.payment_notify_pay_notify_btn:

                sendPaymentNotify();
                break;
        }
    }

    private void sendPaymentNotify() {

        // Sends only the patient id and notify type; success comes back through onNotifySuccess.
        presenter.notifyPayment(patient.getId(), notifyType);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A cancelled picker leaves selectedPrice and the shown price unchanged.
        if (RESULT_OK == resultCode) {
            switch (requestCode) {
                case 34933: {

                    // Falls back to 0 when the picker returns no option.
                    selectedPrice = data.getIntExtra(TrialServiceCommonPriceActivity.ExtraKey.RESULT_SELECTED_OPTION.name(), 0);

                    modifyPrice();
                }
            }
        }
    }

    public void modifyPrice() {

        // The presenter reports back through onPriceChanged with the updated patient.
        presenter.modifyPrice(patient, selectedPrice);
    }

    @Override
    public void onPriceChanged(BasePatient patient) {

        // Replaces the held patient with the returned one, so showPrice reads the new price.
        this.patient = (Patient) patient;

        showToastMessage("修改成功");

        // Other screens listening for this action receive the new price under the "price" extra.
        Intent intent = new Intent("com.garronor.ACTION_PATIENT_TRIAL_SERVICE_MONTH_PRICE_CHANGED");
        intent.putExtra("price", patient.getPrice());
        sendBroadcast(intent);

        // Renders again with the cached trial service; in the monthly case the patient's new
        // positive price is shown as is.
        showPrice(trialService);
    }

    @Override
    public void onNotifySuccess() {

        showToastMessage("通知成功");

        finish();
    }

    @Override
    public void onTrialServiceLoaded(TrialService trialService) {

        this.trialService = trialService;

        showPrice(trialService);
    }

    /**
     * 显示需要收取的价格
     */
    private void showPrice(TrialService trialService) {

        // The modify link stays hidden unless the monthly branch below shows it.
        priceModifyView.setVisibility(View.INVISIBLE);

        // notifyType 2 uses the patient's monthly price, 3 the per-time price, and 4 the per-call
        // price. Any other value leaves selectedPrice as it was.
        switch (notifyType) {

            case 2:

                priceModifyView.setVisibility(View.VISIBLE);

                // A null or non-positive patient price falls back to the service's per-month
                // price, which is also written back to the patient. Example: the price is null and
                // getPerMonthPrice returns 50, so the patient price becomes 50L and selectedPrice
                // becomes 50.
                int price = patient.getPrice() == null ? 0 : patient.getPrice().intValue();

                if (price <= 0) {

                    price = trialService.getPerMonthPrice();
                    patient.setPrice((long) price);

                }

                selectedPrice = price;

                Logger.d(TAG, "month, price: " + selectedPrice);


                break;

            case 3:

                selectedPrice = trialService.getPerTimePrice();

                Logger.d(TAG, "times, price: " + selectedPrice);

                break;

            case 4:

                selectedPrice = trialService.getPerCallPrice();

                break;
        }

        // The shown text is the formatted selectedPrice followed by the unit from the intent.
        priceView.setText(DateFormats.formatPrice(selectedPrice) + priceUnit);
    }
}

/*
 * Shows the trial service package panel in a patient chat: the patient's avatar, name, tag and
 * payment hint, the trial-days row, and three paid modes (per time, per month, per call). Each
 * mode is shown either as paid and disabled, or as a link to a payment-notice screen. The host
 * activity, as PatientProvider, supplies the patient, and bindPatient rebuilds a
 * TrialServiceStatus from it and redraws. bindPatient runs again after the days are changed, after
 * the presenter returns a patient, when a month-price broadcast arrives, and when a service packet
 * for the logged-in doctor comes in. A days change goes from a click, through a picker activity
 * started for a result, to the presenter, which then calls onDaysModified. The context and both
 * row drawables are set in onActivityCreated before the first bindPatient.
 */
package com.garronor.privatedoctor.activities.patient.chat.fragment.servicepackage;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.garronor.doctor.provider.Constants;
import com.garronor.doctor.provider.bll.ManagerFactory;
import com.garronor.doctor.provider.bll.trialservice.TrialServiceManager;
import com.garronor.doctor.provider.dal.pojo.Patient;
import com.garronor.doctor.provider.dal.pojo.TrialService;
import com.garronor.doctor.provider.dal.preferences.AppPreferences;
import com.garronor.doctor.provider.model.common.TrialServiceConstants;
import com.garronor.privatedoctor.R;
import com.garronor.privatedoctor.activities.patient.chat.fragment.PatientProvider;
import com.garronor.privatedoctor.activities.patient.trialservice.PatientTrialServiceView;
import com.garronor.privatedoctor.activities.patient.trialservice.TrialServicePresenter;
import com.garronor.privatedoctor.activities.patient.trialservice.status.TrialServiceStatus;
import com.garronor.privatedoctor.activities.patient.trialservice.paymentnotify.PaymentNotifyActivity;
import com.garronor.privatedoctor.activities.setting.trialservice.common.TrialServiceCommonDayActivity;
import com.garronor.privatedoctor.activities.setting.trialservice.main.TrialServiceMainActivity;
import com.garronor.privatedoctor.activities.setting.trialservice.mode.TrialServiceModeActivity;
import com.garronor.privatedoctor.activities.web.WebCommonActivity;
import com.garronor.privatedoctor.main.base.BaseFragment;
import com.garronor.privatedoctor.util.DateFormats;
import com.makeramen.roundedimageview.RoundedTransformationBuilder;
import com.squareup.picasso.Picasso;
import com.wangjie.androidbucket.utils.ABTextUtil;
import com.landelin.hippo.utils.ImageUtils;
import com.landelin.hippo.service.network.http.toolbox.UrlEncodedRequestParams;
import com.garronor.privatedoctor.core.base.AbstractPresenter;
import com.garronor.privatedoctor.core.base.Presenter;
import com.landelin.hippo.utils.log.Logger;
import com.garronor.doctor.provider.service.aidl.Packet;
import com.landelin.service.annotation.WSCallback;
import com.landelin.service.ws.Stanza;

import java.util.UUID;

/**
 * 患者聊天页面：服务包系统消息Fragment
 */
public class PatientServicePackageFragment extends BaseFragment implements PatientTrialServiceView {
    private static final String TAG = PatientServicePackageFragment.class.getSimpleName();

    public enum RequestKey {
        REQUEST_PATIENT
    }

    private TextView globalHintTv;

    /**
     * Row for the trial-days setting; bindPatient shows or hides it according to
     * TrialServiceStatus.isTrialDaysVisible.
     */
    private View daysRootView;
    private TextView daysValueTv;

    private ImageView headIv;
    private TextView nameTv;
    private TextView paymentHintTv;
    private ImageView tagIv;
    /**
     * Hint above the mode rows; updateModeVisibility swaps it with openHintView depending on
     * whether any mode row is visible.
     */
    private TextView payModeHintTv;
    private View timesView;
    private View monthView;
    private View phoneView;
    private View openHintView;
    private TextView timesPriceTv;
    private TextView monthPriceTv;
    private TextView phonePriceTv;
    /**
     * bindPatient hides this view whenever a cached TrialService exists.
     */
    private View payHistoryView;

    /**
     * 服务包状态
     */
    private TrialServiceStatus trialServiceStatus;

    /**
     * 服务试用期天数
     */
    private int selectedDays;

    /**
     * The host activity, set in onActivityCreated; used for intents, Picasso and dip conversion.
     */
    private Context context;
    /**
     * Source of the current patient for every bind, click and packet handler; set by setParentHost
     * or by the cast in onAttach.
     */
    private PatientProvider parentHost;
    private TrialServicePresenter presenter;

    /**
     * Right-hand drawable for unpaid mode rows; the transparent one has the same size argument, so
     * swapping them keeps the row text in place.
     */
    private Drawable arrowDrawable;
    private Drawable transparentDrawable;

    /**
     * A fresh random id for each days change, logged and sent with the request as stanzaGuid.
     */
    private String daysStanzaGuid;

    @Override
    protected AbstractPresenter createPresenter() {
        // Delegates to newPresenter, so the base class and the presenter field hold the same
        // instance.
        return newPresenter();
    }

    /**
     * 有parentHost的情况下使用
     */
    public void setParentHost(PatientProvider parentHost) {
        // If this is called before attach, onAttach replaces the value when the activity
        // implements PatientProvider; if that cast fails, the value set here is kept.
        this.parentHost = parentHost;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.patient_service_package_fragment, null);
        // Views are bound before returning, so the fields are ready when onViewCreated and
        // onActivityCreated use them.
        bindViews(view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        //--------------------- 绑定控件事件 ---------------------
        setClickListeners(R.id.patient_trial_service_days_view
            , R.id.patient_trial_service_pay_mode_times_view
            , R.id.patient_trial_service_pay_mode_month_view
            , R.id.patient_trial_service_pay_mode_phone_view
            , R.id.patient_trial_service_modify_global_hint_tv
            , R.id.patient_trial_service_pay_history_view
            , R.id.patient_trial_service_open_hint_view);
    }

    /**
     * 绑定控件
     */
    private void bindViews(View view) {
        globalHintTv = (TextView) view.findViewById(R.id.patient_trial_service_modify_global_hint_tv);

        daysRootView = view.findViewById(R.id.patient_trial_service_days_root_view);
        daysValueTv = (TextView) view.findViewById(R.id.patient_trial_service_days_value_tv);

        headIv = (ImageView) view.findViewById(R.id.patient_trial_service_head_iv);
        nameTv = (TextView) view.findViewById(R.id.patient_trial_service_name_tv);
        paymentHintTv = (TextView) view.findViewById(R.id.patient_trial_service_payment_hint_tv);
        tagIv = (ImageView) view.findViewById(R.id.patient_trial_service_tag_iv);

        payModeHintTv = (TextView) view.findViewById(R.id.patient_trial_service_pay_mode_hint_tv);
        timesView = view.findViewById(R.id.patient_trial_service_pay_mode_times_view);
        monthView = view.findViewById(R.id.patient_trial_service_pay_mode_month_view);
        phoneView = view.findViewById(R.id.patient_trial_service_pay_mode_phone_view);
        openHintView = view.findViewById(R.id.patient_trial_service_open_hint_view);
        timesPriceTv = (TextView) view.findViewById(R.id.patient_trial_service_pay_mode_times_price_value_tv);
        monthPriceTv = (TextView) view.findViewById(R.id.patient_trial_service_pay_mode_month_price_value_tv);
        phonePriceTv = (TextView) view.findViewById(R.id.patient_trial_service_pay_mode_phone_price_value_tv);

        payHistoryView = view.findViewById(R.id.patient_trial_service_pay_history_view);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // When the cast fails, only an error is logged and parentHost keeps its earlier value.
        try {
            parentHost = (PatientProvider) getActivity();
        } catch (ClassCastException e) {
            Logger.e(TAG, "The parent activity must implement: " + PatientProvider.class.getSimpleName());
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        context = getActivity();
        // Without a patient nothing is bound, and the two drawables stay unset.
        if (null == parentHost.getPatient()) {
            return;
        }

        // 绘制修改试用期显示
        arrowDrawable = ImageUtils.getResourceDrawableBounded(context, R.drawable.list_item_arrow, ABTextUtil.dip2px(context, 20f));
        transparentDrawable = ImageUtils.getResourceDrawableBounded(context, R.drawable.pic_transparent, ABTextUtil.dip2px(context, 20f));

        // 1. 绑定顶部提示
        globalHintTv.setText(Html.fromHtml(getString(R.string.text_trial_service_modify_global_hint)
                .replace("${blue_a}", "<font color='#0288CE'>")
                .replace("${blue_b}", "</font>")
        ));

        bindPatient(parentHost.getPatient());
    }

    private void bindPatient(Patient patient) {
        trialServiceStatus = null;
        // The status is derived afresh from the patient on every call, so each bind reflects the
        // patient's latest fields, such as a price set by the broadcast handler.
        trialServiceStatus = new TrialServiceStatus(patient);

        // 绑定患者信息
        daysRootView.setVisibility(trialServiceStatus.isTrialDaysVisible() ? View.VISIBLE : View.GONE);
        // Loads the thumbnail cropped to an oval, showing default_head until the image arrives.
        Picasso.with(context)
                .load(patient.getThumbnail())
                .transform(new RoundedTransformationBuilder().oval(true).build())
                .placeholder(R.drawable.default_head)
                .into(headIv);
        tagIv.setImageResource(trialServiceStatus.getTagResId());
        nameTv.setText(patient.getDisplayName());
        paymentHintTv.setText(trialServiceStatus.getPaymentHint());

        // 获取给当前患者的服务包cache，更新服务包设置
        TrialService trialService = ManagerFactory.getManager(TrialServiceManager.class).getTrialService();
        if (null != trialService) {
            // 次数型付费模式状态
            if (trialServiceStatus.isPerTimePaid()) {
                timesView.setEnabled(false);
                timesPriceTv.setText("已付费");
                timesPriceTv.setTextColor(Color.parseColor("#0288CE"));
                timesPriceTv.setCompoundDrawables(null, null, transparentDrawable, null);
            } else {
                timesView.setEnabled(true);
                timesPriceTv.setText(getString(R.string.text_payment_notify));
                timesPriceTv.setTextColor(Color.parseColor("#666666"));
                timesPriceTv.setCompoundDrawables(null, null, arrowDrawable, null);
            }
            // 包月型付费模式状态
            if (trialServiceStatus.isPerMonthPaid()) {
                monthView.setEnabled(false);
                monthPriceTv.setText("已付费");
                monthPriceTv.setTextColor(Color.parseColor("#0288CE"));
                monthPriceTv.setCompoundDrawables(null, null, transparentDrawable, null);
            } else {
                monthView.setEnabled(true);
                monthPriceTv.setText(getString(R.string.text_payment_notify));
                monthPriceTv.setTextColor(Color.parseColor("#666666"));
                monthPriceTv.setCompoundDrawables(null, null, arrowDrawable, null);
            }
            // 电话咨询付费模式状态
            if (trialServiceStatus.isPerCallPaid()) {
                phoneView.setEnabled(false);
                // Unlike the other two modes, the paid phone row shows the formatted per-call
                // price plus a per-time unit instead of a paid label.
                phonePriceTv.setText(DateFormats.formatPrice(trialService.getPerCallPrice()) + "元/次");
                phonePriceTv.setTextColor(Color.parseColor("#0288CE"));
                phonePriceTv.setCompoundDrawables(null, null, transparentDrawable, null);
            } else {
                phoneView.setEnabled(true);
                phonePriceTv.setText(getString(R.string.text_payment_notify));
                phonePriceTv.setTextColor(Color.parseColor("#666666"));
                phonePriceTv.setCompoundDrawables(null, null, arrowDrawable, null);
            }

            // 获取服务试用期信息
            daysValueTv.setText(trialServiceStatus.getDaysText());
            // The day picker opens on this value the next time it is launched.
            selectedDays = trialServiceStatus.getTrialDays();

            // 支付记录
            payHistoryView.setVisibility(View.GONE);
        }
    }

    protected Presenter newPresenter() {
        // Passes this fragment as the PatientTrialServiceView, so the presenter calls back into
        // onDaysModified, updateModeVisibility and showPatient.
        presenter = new TrialServicePresenter(this);
        return presenter;
    }

    @Override
    protected void loadData() {
        // Delegates loading of the trial service to the presenter.
        presenter.loadTrialService();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // 1)选择试用天数
            case R.id.patient_trial_service_days_view:
                Intent intentSelectDays = new Intent(context, TrialServiceCommonDayActivity.class);
                // The current days value preselects the picker's option; request code 8757 is
                // matched again in onActivityResult.
                intentSelectDays.putExtra(TrialServiceCommonDayActivity.IntentKey.REQUEST_INIT_SELECTED_OPTION.name(), selectedDays);
                startActivityForResult(intentSelectDays, 8757);
                break;

            // 2)服务包设置
            case R.id.patient_trial_service_modify_global_hint_tv:
                Intent intentPatientServicePack = new Intent(context, TrialServiceMainActivity.class);
                startActivity(intentPatientServicePack);
                break;

            // 3)运营中心引导
            case R.id.patient_trial_service_open_hint_view:
                startActivity(new Intent(context, TrialServiceModeActivity.class));
                break;

            // 4)服务套餐：按month付费
            case R.id.patient_trial_service_pay_mode_month_view:
                // Each payment intent carries the patient, a title, a price unit, an integer-array
                // resource for the options, a notify type (2 month, 3 times, 4 phone) and a
                // preview image URL; only these values differ between the three cases.
                Intent intentPayModeMonth = new Intent(context, PaymentNotifyActivity.class);
                intentPayModeMonth.putExtra(PaymentNotifyActivity.RequestExtra.REQUEST_PATIENT.name(), parentHost.getPatient());
                intentPayModeMonth.putExtra(PaymentNotifyActivity.RequestExtra.REQUEST_PAYMODE_TITLE.name(), getString(R.string.month_consult));
                intentPayModeMonth.putExtra(PaymentNotifyActivity.RequestExtra.REQUEST_PRICE_UNIT.name(), "元/月");
                intentPayModeMonth.putExtra(PaymentNotifyActivity.RequestExtra.REQUEST_RESOURCE_INTEGER_ARRAY.name(), R.array.trial_service_month_array);
                intentPayModeMonth.putExtra(PaymentNotifyActivity.RequestExtra.REQUEST_NOTIFY_TYPE.name(), 2);
                intentPayModeMonth.putExtra(PaymentNotifyActivity.RequestExtra.REQUEST_PREVIEW_URL.name(), "http://images.example/d8794a35-4771-4d76-97a4-349b7598f1bd");
                startActivity(intentPayModeMonth);
                break;

            // 5)服务套餐：按次付费
            case R.id.patient_trial_service_pay_mode_times_view:
                Intent intentPayModeTimes = new Intent(context, PaymentNotifyActivity.class);
                intentPayModeTimes.putExtra(PaymentNotifyActivity.RequestExtra.REQUEST_PATIENT.name(), parentHost.getPatient());
                intentPayModeTimes.putExtra(PaymentNotifyActivity.RequestExtra.REQUEST_PAYMODE_TITLE.name(), "24小时" + getString(R.string.count_consult));
                intentPayModeTimes.putExtra(PaymentNotifyActivity.RequestExtra.REQUEST_PRICE_UNIT.name(), "元/次");
                intentPayModeTimes.putExtra(PaymentNotifyActivity.RequestExtra.REQUEST_RESOURCE_INTEGER_ARRAY.name(), R.array.trial_service_times_array);
                intentPayModeTimes.putExtra(PaymentNotifyActivity.RequestExtra.REQUEST_NOTIFY_TYPE.name(), 3);
                intentPayModeTimes.putExtra(PaymentNotifyActivity.RequestExtra.REQUEST_PREVIEW_URL.name(), "http://images.example/19b4a992-6847-4c42-b6ed-b7986e026b8c");
                startActivity(intentPayModeTimes);
                break;

            // 6)服务套餐：按phone付费
            case R.id.patient_trial_service_pay_mode_phone_view:
                Intent intentPayModePhone = new Intent(context, PaymentNotifyActivity.class);
                intentPayModePhone.putExtra(PaymentNotifyActivity.RequestExtra.REQUEST_PATIENT.name(), parentHost.getPatient());
                intentPayModePhone.putExtra(PaymentNotifyActivity.RequestExtra.REQUEST_PAYMODE_TITLE.name(), "10分钟" + getString(R.string.tel_consult));
                intentPayModePhone.putExtra(PaymentNotifyActivity.RequestExtra.REQUEST_PRICE_UNIT.name(), "元/次");
                intentPayModePhone.putExtra(PaymentNotifyActivity.RequestExtra.REQUEST_RESOURCE_INTEGER_ARRAY.name(), R.array.trial_service_phone_array);
                intentPayModePhone.putExtra(PaymentNotifyActivity.RequestExtra.REQUEST_NOTIFY_TYPE.name(), 4);
                intentPayModePhone.putExtra(PaymentNotifyActivity.RequestExtra.REQUEST_PREVIEW_URL.name(), "http://images.example/b0234eca-ae4c-4fac-a453-1e54eb2f8567");
                startActivity(intentPayModePhone);
                break;

            // 7)服务包记录
            case R.id.patient_trial_service_pay_history_view:
                Intent intentHistory = new Intent(context, WebCommonActivity.class);
                // The patient's id replaces the #{patientId} placeholder in the history URL
                // template.
                intentHistory.putExtra(WebCommonActivity.ExtraKey.URL.name(), Constants.WebUrl.TRIAL_SERVICE_HISTORY_PATIENT.replace("#{patientId}", "" + parentHost.getPatient().getId()));
                startActivity(intentHistory);
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        getActivity();
        // Cancelled or failed results are ignored, so data is only read on RESULT_OK.
        if (Activity.RESULT_OK != resultCode) {
            return;
        }

        switch (requestCode) {
            case 8757:
                // Falls back to -1 when the extra is absent. This local shadows the field, so the
                // field is refreshed later by bindPatient rather than here.
                int selectedDays = data.getIntExtra(TrialServiceCommonDayActivity.IntentKey.RESULT_SELECTED_OPTION.name(), -1);
                daysStanzaGuid = UUID.randomUUID().toString();
                Logger.d(TAG, "days modify daysStanzaGuid: " + daysStanzaGuid);
                UrlEncodedRequestParams params = new UrlEncodedRequestParams();
                // The service type is derived from the day count by
                // TrialServiceConstants.getTypeByDay and sent along with trialDays and stanzaGuid.
                params.putExtra("trialService", TrialServiceConstants.getTypeByDay(selectedDays));

                params.putExtra("trialDays", selectedDays);
                params.putExtra("stanzaGuid", daysStanzaGuid);
                // The request is for the host's current patient id; the presenter reports success
                // through onDaysModified.
                presenter.modifyTrialDays(parentHost.getPatient().getId(), params);
        }
    }

    @Override
    public void onDaysModified() {
        // Rebinds from the host's current patient and then shows the success toast.
        bindPatient(parentHost.getPatient());
        showToastMessage("修改期限成功");
    }

    @Override
    public void updateModeVisibility(TrialService trialService) {
        // 套餐更新
        timesView.setVisibility(trialService.getPerTimeEnabled() || trialServiceStatus.isPerTimePaid() ? View.VISIBLE : View.GONE);
        monthView.setVisibility(trialService.getPerMonthEnabled() || trialServiceStatus.isPerMonthPaid() ? View.VISIBLE : View.GONE);
        phoneView.setVisibility(trialService.getPerCallEnabled() || trialServiceStatus.isPerCallPaid() ? View.VISIBLE : View.GONE);

        // 显示/隐藏开通运营中心引导
        if (View.GONE == timesView.getVisibility()
                && View.GONE == monthView.getVisibility()
                && View.GONE == phoneView.getVisibility()) {
            payModeHintTv.setVisibility(View.GONE);
            openHintView.setVisibility(View.VISIBLE);
        } else {
            payModeHintTv.setVisibility(View.VISIBLE);
            openHintView.setVisibility(View.GONE);
        }
    }

    @Override
    public void showPatient(Patient patient) {
        // Patients delivered by the presenter, for example after a PATIENT packet, are bound the
        // same way.
        bindPatient(patient);
    }

    @Override
    protected String[] getBroadcastActions() {
        // The single action handled in onReceive.
        return new String[]{"com.garronor.ACTION_PATIENT_TRIAL_SERVICE_MONTH_PRICE_CHANGED"};
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        super.onReceive(context, intent);
        // A missing intent or action is ignored.
        if (null == intent) {
            return;
        }
        String action = intent.getAction();
        if (null == action) {
            return;
        }

        switch (action) {
            case "com.garronor.ACTION_PATIENT_TRIAL_SERVICE_MONTH_PRICE_CHANGED":
                Patient patient = parentHost.getPatient();
                Logger.d(TAG, "patient : " + patient);
                // The price extra overwrites the host patient's price in place, and the current
                // price is kept when the extra is missing. The patient is then rebound so the
                // status and payment hint use the new price.
                patient.setPrice(intent.getLongExtra("price", patient.getPrice()));
                bindPatient(patient);
                break;
        }
    }

    /**
     * Registered for PATIENT and SERVICE stanzas only; each one is handled in its own case below.
     */
    @WSCallback(stanza = {Stanza.PATIENT, Stanza.SERVICE})
    public void onPacketReceive(Packet packet) {
        switch (packet.getStanza()) {
            case PATIENT:
                // Any patient change triggers a reload of the host patient by id through the
                // presenter.
                presenter.loadPatient(parentHost.getPatient().getId());
                break;
            case SERVICE:
                // The service payload is cast to TrialService, and the patient is rebound only
                // when its doctor id equals the logged-in id, so other doctors' service updates
                // leave the view unchanged.
                TrialService trialService = (TrialService) packet.getData();
                if (null != trialService) {
                    if (AppPreferences.getInstance().getLoginId() == trialService.getDoctorId()) {
                        bindPatient(parentHost.getPatient());
                    }
                }
                break;
        }
    }
}

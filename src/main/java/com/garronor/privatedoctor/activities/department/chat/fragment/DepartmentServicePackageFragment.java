/*
 * Shows a department patient's service-package status (header, service days and three pay modes)
 * and opens the screens for payment notices, day selection, purchase history and service settings.
 * The presenter is built with the intent's departId and with this fragment as its
 * PatientTrialServiceView, and showTrialService and onDeadlineUpdated are the callbacks that
 * render its results. The service is reloaded on every onResume, on the month-price broadcast and
 * on a DEPT_PATIENT packet for the current patient. The chosen day option comes back through
 * onActivityResult and goes to presenter.updateDeadline. The host activity must implement
 * DepartmentChatHost and supply the department and patient used throughout.
 */
package com.garronor.privatedoctor.activities.department.chat.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.garronor.doctor.provider.Constants;
import com.garronor.doctor.provider.dal.pojo.DeptPatient;
import com.garronor.doctor.provider.dal.pojo.Patient;
import com.garronor.doctor.provider.dal.pojo.TrialService;
import com.garronor.doctor.provider.model.common.TrialServiceConstants;
import com.garronor.privatedoctor.R;
import com.garronor.privatedoctor.activities.department.chat.DepartmentChatHost;
import com.garronor.privatedoctor.activities.department.chat.paymentnotify.DepartmentPaymentNotifyActivity;
import com.garronor.privatedoctor.activities.department.trialservice.DepartmentDirectorTrialSeriviceActivity;
import com.garronor.privatedoctor.activities.department.trialservice.DepartmentTrialServiceActivity;
import com.garronor.privatedoctor.activities.department.trialservice.summary.TrialServiceSummary;
import com.garronor.privatedoctor.activities.patient.trialservice.PatientTrialServiceView;
import com.garronor.privatedoctor.activities.setting.trialservice.common.TrialServiceCommonDayActivity;
import com.garronor.privatedoctor.activities.web.WebCommonActivity;
import com.garronor.privatedoctor.main.base.BaseFragment;
import com.garronor.privatedoctor.util.DateFormats;
import com.makeramen.roundedimageview.RoundedTransformationBuilder;
import com.squareup.picasso.Picasso;
import com.wangjie.androidbucket.utils.ABTextUtil;
import com.landelin.hippo.utils.ImageUtils;
import com.garronor.privatedoctor.core.base.AbstractPresenter;
import com.garronor.privatedoctor.core.base.Presenter;
import com.landelin.hippo.utils.log.Logger;
import com.garronor.doctor.provider.service.aidl.Packet;
import com.landelin.service.annotation.WSCallback;
import com.landelin.service.ws.Stanza;

import java.util.UUID;

public class DepartmentServicePackageFragment extends BaseFragment implements PatientTrialServiceView {
    /**
     * Log tag used by onActivityResult and onPacketReceiver.
     */
    private static final String TAG = DepartmentServicePackageFragment.class.getSimpleName();

    private TextView modifyGlobalHintTv;

    /**
     * Set in onAttach. Every click, result, broadcast and packet handler reads the department or
     * patient through it without a null check.
     */
    private DepartmentChatHost host;

    private View daysRootView;
    private TextView daysValueTv;
    private ImageView headIv;
    private TextView nameTv;
    private TextView paymentHintTv;
    private ImageView tagIv;
    private TextView payModeHintTv;

    /** 按次 **/
    private View payModeTimesView;

    /** 包月 **/
    private View payModeMonthView;

    /** 电话回访 **/
    private View payModePhoneView;

    /** 开通私人医生提示 **/
    private View openHintView;

    /** 按次 价格 **/
    private TextView payModeTimesPriceValueTv;

    /** 包月 价格 **/
    private TextView payModeMonthPriceValueTv;

    /** 电话回访 价格 **/
    private TextView payModePhonePriceValueTv;

    /** 服务包购买历史 **/
    private View payHistoryView;

    /**
     * Both drawables are built in onActivityCreated with the same 20dp bound, so the transparent
     * one fills exactly the slot the arrow uses. If department or patient was null at that point,
     * both stay null and setCompoundDrawables clears the right-hand drawable.
     */
    private Drawable arrowDrawable;
    private Drawable transparentDrawable;

    /**
     * Assigned as a side effect of buildPresenter rather than in a constructor. onResume, onClick,
     * onActivityResult, onReceive and onPacketReceiver all dereference it.
     */
    private TrialServicePresenter presenter;
    /**
     * Replaced on every showTrialService, so it always reflects the patient object as it was at
     * the last render.
     */
    private TrialServiceSummary summaryHelper;
    /**
     * Stays at the int default 0 until a non-null service has been shown. It is sent to the day
     * chooser as its initial selection.
     */
    private int selectedDayOption;

    @Override
    protected AbstractPresenter createPresenter() {
        // Delegates to buildPresenter so the typed presenter field is filled in while the base
        // class receives the same instance.
        return buildPresenter();
    }

    /**
     * Caches view references and wires clicks. The clickable days id (days_view) differs from
     * daysRootView (days_root_view), which is only shown or hidden.
     */
    private void bindViews(View view) {

        modifyGlobalHintTv = (TextView) view.findViewById(R.id.patient_trial_service_modify_global_hint_tv);

        daysRootView = view.findViewById(R.id.patient_trial_service_days_root_view);
        daysValueTv = (TextView) view.findViewById(R.id.patient_trial_service_days_value_tv);
        headIv = (ImageView) view.findViewById(R.id.patient_trial_service_head_iv);
        nameTv = (TextView) view.findViewById(R.id.patient_trial_service_name_tv);
        paymentHintTv = (TextView) view.findViewById(R.id.patient_trial_service_payment_hint_tv);
        tagIv = (ImageView) view.findViewById(R.id.patient_trial_service_tag_iv);
        payModeHintTv = (TextView) view.findViewById(R.id.patient_trial_service_pay_mode_hint_tv);
        payModeTimesView = view.findViewById(R.id.patient_trial_service_pay_mode_times_view);
        payModeMonthView = view.findViewById(R.id.patient_trial_service_pay_mode_month_view);
        payModePhoneView = view.findViewById(R.id.patient_trial_service_pay_mode_phone_view);
        openHintView = view.findViewById(R.id.patient_trial_service_open_hint_view);
        payModeTimesPriceValueTv = (TextView) view.findViewById(R.id.patient_trial_service_pay_mode_times_price_value_tv);
        payModeMonthPriceValueTv = (TextView) view.findViewById(R.id.patient_trial_service_pay_mode_month_price_value_tv);
        payModePhonePriceValueTv = (TextView) view.findViewById(R.id.patient_trial_service_pay_mode_phone_price_value_tv);
        payHistoryView = view.findViewById(R.id.patient_trial_service_pay_history_view);

        // Every id registered here needs a matching case in onClick, or its clicks are silently
        // dropped by the switch.
        registerClickListeners(R.id.patient_trial_service_days_view,
                R.id.patient_trial_service_pay_mode_times_view,
                R.id.patient_trial_service_pay_mode_month_view,
                R.id.patient_trial_service_pay_mode_phone_view,
                R.id.patient_trial_service_modify_global_hint_tv,
                R.id.patient_trial_service_pay_history_view,
                R.id.patient_trial_service_open_hint_view);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Throws ClassCastException if the attaching activity does not implement
        // DepartmentChatHost.
        host = (DepartmentChatHost) activity;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (host.getDepartment() != null && host.getPatient() != null) {
            // Bounds must be set here because setCompoundDrawables, used in showTrialService,
            // draws with a drawable's existing bounds and does not apply intrinsic ones.
            arrowDrawable = ImageUtils.getResourceDrawableBounded(getActivity(),
                    R.drawable.list_item_arrow,
                    ABTextUtil.dip2px(getActivity(), 20.0F));
            transparentDrawable = ImageUtils.getResourceDrawableBounded(getActivity(),
                    R.drawable.pic_transparent,
                    ABTextUtil.dip2px(getActivity(), 20.0F));
            // Html.fromHtml lets the string resource carry markup for the hint's styling.
            modifyGlobalHintTv.setText(Html.fromHtml(getString(R.string.text_trial_service_modify_global_hint)));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflating with a null parent means the root's layout params are not resolved against a
        // container. The fragment machinery attaches the returned view.
        return inflater.inflate(R.layout.patient_service_package_fragment, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        bindViews(view);
    }

    protected Presenter buildPresenter() {
        // Falls back to -1L when the activity intent has no departId extra.
        presenter = new TrialServicePresenter(getActivity().getIntent().getLongExtra("departId", -1L), this);
        return presenter;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading on every resume refreshes the package after returning from any screen opened
        // in onClick.
        presenter.loadTrialService();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            /** 启动选择时长 **/
            case R.id.patient_trial_service_days_view:
                Intent chooseDayIntent = new Intent(getActivity(), TrialServiceCommonDayActivity.class);
                chooseDayIntent.putExtra(TrialServiceCommonDayActivity.IntentKey.REQUEST_INIT_SELECTED_OPTION.name(),
                        selectedDayOption);
                chooseDayIntent.putExtra(TrialServiceCommonDayActivity.IntentKey.REQUEST_INIT_DEPARTMENT.name(),
                        host.getDepartment().getDepartId());
                // Request code 8757 must match the case in onActivityResult, or the chosen days
                // are ignored.
                startActivityForResult(chooseDayIntent, 8757);
                break;

            /** 启动开通私人医生界面 **/
            case R.id.patient_trial_service_open_hint_view:
                Intent departmentTrialServiceIntent = new Intent(getActivity(), DepartmentTrialServiceActivity.class);
                // The extra key is a literal string, not an enum name like the other launches use.
                departmentTrialServiceIntent.putExtra("REQUEST_DEPARTMENT_ID", host.getDepartment().getDepartId());
                startActivity(departmentTrialServiceIntent);
                break;

            /** 电话回访 **/
            case R.id.patient_trial_service_pay_mode_phone_view:
                Intent intent3 = new Intent(getActivity(), DepartmentPaymentNotifyActivity.class);
                intent3.putExtra(DepartmentPaymentNotifyActivity.PaymentNotifyExtra.REQUEST_PATIENT.name(), host.getPatient());
                // Each pay-mode row opens the same payment-notify activity. The rows differ only
                // in title, price unit, integer-array resource, notify type and preview image URL.
                intent3.putExtra(DepartmentPaymentNotifyActivity.PaymentNotifyExtra.REQUEST_PAYMODE_TITLE.name(), "10分钟" + getString(R.string.tel_consult));
                intent3.putExtra(DepartmentPaymentNotifyActivity.PaymentNotifyExtra.REQUEST_PRICE_UNIT.name(), "元/次");
                intent3.putExtra(DepartmentPaymentNotifyActivity.PaymentNotifyExtra.REQUEST_RESOURCE_INTEGER_ARRAY.name(), R.array.trial_service_phone_array);
                intent3.putExtra(DepartmentPaymentNotifyActivity.PaymentNotifyExtra.REQUEST_NOTIFY_TYPE.name(), 4);
                intent3.putExtra(DepartmentPaymentNotifyActivity.PaymentNotifyExtra.REQUEST_PREVIEW_URL.name(), "http://img.example/b0234eca-ae4c-4fac-a453-1e54eb2f8567");
                startActivity(intent3);
                break;

            /** 按次 **/
            case R.id.patient_trial_service_pay_mode_times_view:
                Intent intent1 = new Intent(getActivity(), DepartmentPaymentNotifyActivity.class);
                intent1.putExtra(DepartmentPaymentNotifyActivity.PaymentNotifyExtra.REQUEST_PATIENT.name(), host.getPatient());
                intent1.putExtra(DepartmentPaymentNotifyActivity.PaymentNotifyExtra.REQUEST_PAYMODE_TITLE.name(), "24小时" + getString(R.string.count_consult));
                intent1.putExtra(DepartmentPaymentNotifyActivity.PaymentNotifyExtra.REQUEST_PRICE_UNIT.name(), "元/次");
                intent1.putExtra(DepartmentPaymentNotifyActivity.PaymentNotifyExtra.REQUEST_RESOURCE_INTEGER_ARRAY.name(), R.array.trial_service_times_array);
                intent1.putExtra(DepartmentPaymentNotifyActivity.PaymentNotifyExtra.REQUEST_NOTIFY_TYPE.name(), 3);
                intent1.putExtra(DepartmentPaymentNotifyActivity.PaymentNotifyExtra.REQUEST_PREVIEW_URL.name(), "http://img.example/19b4a992-6847-4c42-b6ed-b7986e026b8c");
                startActivity(intent1);
                break;

            /** 包月 **/
            case R.id.patient_trial_service_pay_mode_month_view:
                Intent intent2 = new Intent(getActivity(), DepartmentPaymentNotifyActivity.class);
                intent2.putExtra(DepartmentPaymentNotifyActivity.PaymentNotifyExtra.REQUEST_PATIENT.name(), host.getPatient());
                intent2.putExtra(DepartmentPaymentNotifyActivity.PaymentNotifyExtra.REQUEST_PAYMODE_TITLE.name(), getString(R.string.month_consult));
                intent2.putExtra(DepartmentPaymentNotifyActivity.PaymentNotifyExtra.REQUEST_PRICE_UNIT.name(), "元/月");
                intent2.putExtra(DepartmentPaymentNotifyActivity.PaymentNotifyExtra.REQUEST_RESOURCE_INTEGER_ARRAY.name(), R.array.trial_service_month_array);
                intent2.putExtra(DepartmentPaymentNotifyActivity.PaymentNotifyExtra.REQUEST_NOTIFY_TYPE.name(), 2);
                intent2.putExtra(DepartmentPaymentNotifyActivity.PaymentNotifyExtra.REQUEST_PREVIEW_URL.name(), "http://img.example/d8794a35-4771-4d76-97a4-349b7598f1bd");
                startActivity(intent2);
                break;

            /** 服务包购买历史 **/
            case R.id.patient_trial_service_pay_history_view:
                Intent intent4 = new Intent(getActivity(), WebCommonActivity.class);
                // The template's #{patientId} token is replaced with the id's string form. For
                // example, id 42 yields the URL with "42" in that place.
                intent4.putExtra(WebCommonActivity.ExtraKey.URL.name(),
                        Constants.WebUrl.TRIAL_SERVICE_HISTORY_PATIENT.replace("#{patientId}",
                                host.getPatient().getId() + ""));
                startActivity(intent4);
                break;

            case R.id.patient_trial_service_modify_global_hint_tv:
                long deptId = host.getDepartment().getDepartId();
                // The scheduling flag is read from the presenter at click time, so it reflects
                // whatever state the presenter holds when the label is tapped.
                boolean enableScheduling = presenter.isSchedulingEnabled(deptId);
                Intent intent6 = DepartmentDirectorTrialSeriviceActivity.createIntent(getActivity(), host.getDepartment().getDepartId(), enableScheduling);
                startActivity(intent6);
                break;

        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Logger.d(TAG, "service fragment onActivityResult");
        // Cancelled or failed results are ignored, so closing the day chooser without choosing
        // changes nothing.
        if (Activity.RESULT_OK == resultCode) {
            switch (requestCode) {
                case 8757:
                    // Each deadline update gets a fresh random GUID, and it is logged so the
                    // request can be matched to later log lines.
                    String daysStanzaGuid = UUID.randomUUID().toString();
                    Logger.d(TAG, "days modify daysStanzaGuid: " + daysStanzaGuid);
                    // A missing extra yields -1. The same value is used both to look up the type
                    // and as the day option sent to the presenter.
                    int selectedOption  = data.getIntExtra(TrialServiceCommonDayActivity.IntentKey.RESULT_SELECTED_OPTION.name(), -1);
                    presenter.updateDeadline(host.getDepartment().getDepartId(),
                            host.getPatient().getId(),
                            TrialServiceConstants.getTypeByDay(selectedOption),
                            selectedOption,
                            daysStanzaGuid);
                    break;
            }
        }
    }

    @Override
    public void onDeadlineUpdated() {
        // Only shows a success toast. It does not reload the service itself.
        showToastMessage(getString(R.string.update_deadline_success));
    }

    @Override
    public void showTrialService(TrialService trialService) {
        summaryHelper = null;
        // Built from the host's current patient, so a price set in onReceive is seen by the
        // summary.
        summaryHelper = new TrialServiceSummary(host.getPatient());

        // The header (days row, avatar, tag, name, payment hint) is rendered even when
        // trialService is null. In that case the pay-mode rows keep their previous state.
        daysRootView.setVisibility(summaryHelper.shouldShowDays() ? View.VISIBLE : View.GONE);
        Picasso.with(getActivity()).load(host.getPatient().getThumbnail())
                .transform(new RoundedTransformationBuilder().oval(true).build())
                .placeholder(R.drawable.default_head).into(headIv);
        tagIv.setImageResource(summaryHelper.getTagResId());
        nameTv.setText(host.getPatient().getDisplayName());
        paymentHintTv.setText(summaryHelper.getPaymentHint());

        if (trialService != null) {

            // A row is shown if the mode is enabled or already paid. For example, per-time
            // disabled but paid gives a visible row, which the block below then marks as paid.
            // Disabled and unpaid gives GONE.
            payModeTimesView.setVisibility(trialService.getPerTimeEnabled() || summaryHelper.isPerTimePaid() ? View.VISIBLE : View.GONE);
            payModeMonthView.setVisibility(trialService.getPerMonthEnabled() || summaryHelper.isPerMonthPaid() ? View.VISIBLE : View.GONE);
            payModePhoneView.setVisibility(trialService.getPerCallEnabled() || summaryHelper.isPerCallPaid() ? View.VISIBLE : View.GONE);
            // When all three rows are hidden, the pay-mode hint is swapped for the open-service
            // prompt, and the reverse when any row is visible.
            if (View.GONE == payModeTimesView.getVisibility() && View.GONE == payModeMonthView.getVisibility() && View.GONE == payModePhoneView.getVisibility()) {
                payModeHintTv.setVisibility(View.GONE);
                openHintView.setVisibility(View.VISIBLE);
            } else {
                payModeHintTv.setVisibility(View.VISIBLE);
                openHintView.setVisibility(View.GONE);
            }

            /** 按次 **/
            if (summaryHelper.isPerTimePaid()) {
                // A paid row is disabled so taps no longer open the payment notice. The
                // transparent drawable keeps the text aligned with rows that still show the arrow.
                payModeTimesView.setEnabled(false);
                payModeTimesPriceValueTv.setText(getString(R.string.payed));
                payModeTimesPriceValueTv.setTextColor(Color.parseColor("#0288CE"));
                payModeTimesPriceValueTv.setCompoundDrawables(null, null, transparentDrawable, null);
            } else if (!trialService.getPerTimeEnabled()){
                // Reached only when the mode is unpaid and disabled, which the visibility check
                // above has already hidden.
                payModeTimesView.setVisibility(View.GONE);
            } else {
                // An enabled, unpaid row is re-enabled, because a row disabled by an earlier paid
                // render would otherwise stay unclickable.
                payModeTimesView.setEnabled(true);
                payModeTimesPriceValueTv.setText(getString(R.string.text_payment_notify));
                payModeTimesPriceValueTv.setTextColor(Color.parseColor("#666666"));
                payModeTimesPriceValueTv.setCompoundDrawables(null, null, arrowDrawable, null);
            }

            /** 包月 **/
            if (summaryHelper.isPerMonthPaid()) {
                payModeMonthView.setEnabled(false);
                payModeMonthPriceValueTv.setText(getString(R.string.payed));
                payModeMonthPriceValueTv.setTextColor(Color.parseColor("#0288CE"));
                payModeMonthPriceValueTv.setCompoundDrawables(null, null, transparentDrawable, null);
            } else if(!trialService.getPerMonthEnabled()) {
                payModeMonthView.setVisibility(View.GONE);
            } else {
                payModeMonthView.setEnabled(true);
                payModeMonthPriceValueTv.setText(getString(R.string.text_payment_notify));
                payModeMonthPriceValueTv.setTextColor(Color.parseColor("#666666"));
                payModeMonthPriceValueTv.setCompoundDrawables(null, null, arrowDrawable, null);
            }

            /** 电话回访 **/
            if (summaryHelper.isPerCallPaid()) {
                payModePhoneView.setEnabled(false);
                // Unlike the other two modes, a paid phone mode shows the formatted per-call price
                // with its unit instead of the paid label.
                payModePhonePriceValueTv.setText(DateFormats.formatPrice(trialService.getPerCallPrice()) + "元/次");
                payModePhonePriceValueTv.setTextColor(Color.parseColor("#0288CE"));
                payModePhonePriceValueTv.setCompoundDrawables(null, null, transparentDrawable, null);
            } else if(!trialService.getPerCallEnabled()) {
                payModePhoneView.setVisibility(View.GONE);
            } else {
                payModePhoneView.setEnabled(true);
                payModePhonePriceValueTv.setText(getString(R.string.text_payment_notify));
                payModePhonePriceValueTv.setTextColor(Color.parseColor("#666666"));
                payModePhonePriceValueTv.setCompoundDrawables(null, null, arrowDrawable, null);
            }

            daysValueTv.setText(summaryHelper.getDaysText());
            // Stored so the next day-chooser launch starts from the option currently in effect.
            selectedDayOption = summaryHelper.getDayOption();
            // The purchase-history row is hidden whenever a service is rendered, so its click case
            // is not reachable from this state.
            payHistoryView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onPatientChanged(Patient patient) {

    }

    @Override
    public String[] getReceiverActions() {
        // The only action this fragment receives. It must match the case string in onReceive.
        return new String[]{"com.garronor.ACTION_PATIENT_TRIAL_SERVICE_MONTH_PRICE_CHANGED"};
    }

    @Override
    public void onReceive(Context appContext, Intent intent) {
        super.onReceive(appContext, intent);
        if (intent != null){
            String action = intent.getAction();
            if (action != null) {
                switch (action) {
                    /** 包月价格改变 **/
                    case "com.garronor.ACTION_PATIENT_TRIAL_SERVICE_MONTH_PRICE_CHANGED":
                        // The price extra defaults to the patient's current price, so a broadcast
                        // without it leaves the price unchanged but still triggers a reload.
                        host.getPatient().setPrice(intent.getLongExtra("price", host.getPatient().getPrice()));
                        presenter.loadTrialService();
                        break;
                }
            }
        }
    }

    @WSCallback(stanza = {
            Stanza.DEPT_PATIENT
    })
    private void onPacketReceiver(Packet jsonObject) {
        switch (jsonObject.getStanza()) {
            case DEPT_PATIENT:
                DeptPatient deptPatient = (DeptPatient) jsonObject.getData();
                Logger.d(TAG, "receiveDepartmentPatient: " + deptPatient);
                // Null payloads and packets for other patients are ignored. Ids are compared with
                // equals, so the comparison is by value.
                if (deptPatient != null && host.getPatient().getId().equals(deptPatient.getId())) {
                    presenter.loadTrialService();
                }
                break;
        }
    }

}

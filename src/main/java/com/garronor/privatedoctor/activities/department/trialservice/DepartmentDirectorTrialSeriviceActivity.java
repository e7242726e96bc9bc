/*
 * Lets a department view and edit its free-trial service: the free trial period, the prices for
 * per-consultation, monthly and phone-call modes and, for directors, income totals and the
 * settlement-account entry. onCreate reads the department id and role flag from the intent, and
 * onResume asks the presenter for the settlement info and the trial service each time the screen
 * becomes visible; the results arrive through showSettlementInfo and showTrialService. The loaded
 * TrialService is kept in a field, handed to the price and day-picker screens started for a
 * result, and replaced or updated in onActivityResult, after which only the matching row is
 * redrawn. Picking a new trial period can then open a confirm dialog whose listener is built from
 * this activity.
 */
package com.garronor.privatedoctor.activities.department.trialservice;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.garronor.doctor.provider.Constants;
import com.garronor.doctor.provider.dal.pojo.SettlementInfo;
import com.garronor.doctor.provider.dal.pojo.TrialService;
import com.garronor.doctor.provider.model.common.TrialServiceConstants;
import com.garronor.privatedoctor.R;
import com.garronor.privatedoctor.activities.setting.trialservice.common.TrialServiceCommonDayActivity;
import com.garronor.privatedoctor.activities.setting.trialservice.common.TrialServicePriceActivity;
import com.garronor.privatedoctor.activities.setting.trialservice.month.TrialServiceMonthActivity;
import com.garronor.privatedoctor.activities.setting.trialservice.times.TrialServiceTimesActivity;
import com.garronor.privatedoctor.customview.ConfirmDialog;
import com.garronor.privatedoctor.activities.web.WebCommonActivity;
import com.garronor.privatedoctor.main.base.BaseActivity;
import com.garronor.privatedoctor.util.DateFormats;
import com.wangjie.androidbucket.utils.ABTextUtil;
import com.garronor.privatedoctor.core.base.AbstractPresenter;
import com.garronor.privatedoctor.core.base.Presenter;

/**
 * 科室主任管理免费体验服务
 */
public class DepartmentDirectorTrialSeriviceActivity extends BaseActivity implements TrialServiceView {

    private TextView titleView;
    private TextView rightTextView;

    private TextView headerMessageView;

    //income
    private TextView allPayNumView;
    private TextView readyAccountView;

    //free service days
    private TextView freeDayView;

    //tip
    private TextView tipMessageView;

    //pay mode
    private TextView callPriceView;
    private TextView monthPriceView;
    private TextView timePriceView;

    private View bannerView;

    /**
     * Set by createPresenter and used by onResume to load both data sets for departId.
     */
    TrialServicePresenter presenter;

    /**
     * Settings currently on screen; null until showTrialService runs, and shared between the click
     * handlers that send it out and the result handler that replaces or changes it.
     */
    TrialService trialService;

    /**
     * Stays -1 when the starting intent carries no department id, which makes onCreate close the
     * screen.
     */
    long departId;

    private View tipView;
    private View trialServiceMoneyView;
    private View incomeMoneyView;

    private ImageView callIcon;
    private TextView callText;
    private ImageView countIcon;
    private TextView countText;

    private ImageView monthIcon;
    private TextView monthText;

    /**
     * The extra keys "departId" and "isDerector" must match the ones read in onCreate; passing
     * false for isDirector makes onCreate hide the income views.
     */
    public static Intent createIntent(Context context, long departId, boolean isDirector) {
        Intent intent = new Intent(context, DepartmentDirectorTrialSeriviceActivity.class);
        intent.putExtra("departId", departId);
        intent.putExtra("isDerector", isDirector);
        return intent;
    }

    /**
     * Trial-service type captured when settings load, before any redraw; onActivityResult compares
     * it with the trial days after a new period is picked to decide whether to show the dialog.
     */
    private int trialServiceType;

    /**
     * Delegates to createPresenter so the presenter field is filled whenever the base class asks
     * for a presenter.
     */
    @Override
    protected AbstractPresenter newPresenter() {
        return createPresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.trial_service_main);
        // Views are looked up before the extras are read, because hideIncomeViews and
        // setupClickListeners use the fields initViews fills.
        initViews();

        Intent intent = getIntent();
        departId = intent.getLongExtra("departId", -1L);
        // A missing id shows a toast and finishes; title, listeners and income hiding are then
        // skipped.
        if(departId == -1L) {
            showToastMessage("不存在此科室");
            finish();

        } else {
            // Only callers that passed true for the director flag keep the tip, money blocks and
            // settlement-account row.
            if(!intent.getBooleanExtra("isDerector", false)) {
                hideIncomeViews();
            }
            setupClickListeners();
        }

    }

    /**
     * Only looks up views and tints the action bar; no data is shown until the presenter results
     * arrive.
     */
    private void initViews() {
        titleView = (TextView) findViewById(R.id.actionbar_common_backable_title_tv);
        rightTextView = (TextView) findViewById(R.id.actionbar_common_backable_right_tv);

        headerMessageView = (TextView)findViewById(R.id.trial_service_main_header_message_tv_id);
        allPayNumView = (TextView)findViewById(R.id.trial_service_main_all_pay_num_tv_id);
        readyAccountView = (TextView)findViewById(R.id.trial_service_main_ready_account_tv_id);
        freeDayView = (TextView) findViewById(R.id.tv_free_day);
        tipMessageView = (TextView)findViewById(R.id.trial_service_main_tip_msg_tv_id);
        callPriceView = (TextView)findViewById(R.id.trial_service_main_call_price_tv_id);
        monthPriceView = (TextView)findViewById(R.id.trial_service_main_mounth_price_id);
        timePriceView = (TextView)findViewById(R.id.trial_service_main_time_price_tv_id);
        findViewById(R.id.actionbar_common_backable_view).setBackgroundResource(R.color.dept_title_color);
        tipView = findViewById(R.id.tiral_service_tip);
        trialServiceMoneyView = findViewById(R.id.trial_service_money);
        incomeMoneyView = findViewById(R.id.income_money);
        bannerView = findViewById(R.id.iv_trial_service_banner);

        callIcon = (ImageView) findViewById(R.id.icon_call);
        callText = (TextView) findViewById(R.id.tv_call);

        countIcon = (ImageView) findViewById(R.id.icon_count);
        countText = (TextView) findViewById(R.id.tv_count);

        monthIcon = (ImageView) findViewById(R.id.icon_month);
        monthText = (TextView) findViewById(R.id.tv_month);
    }

    protected Presenter createPresenter() {
        presenter = new TrialServicePresenter(this);
        return presenter;
    }

    @Override
    protected void onResume() {
        super.onResume();
        presenter.loadSettlementInfo(departId);
        presenter.loadTrialService(departId);
    }

    private void setupClickListeners() {
        titleView.setVisibility(View.VISIBLE);
        titleView.setText(R.string.depart_trial_service);

        rightTextView.setVisibility(View.VISIBLE);
        rightTextView.setText(R.string.trial_detial);

        // The pay-mode header row is shown without an arrow and made non-clickable; the per-mode
        // rows below it take the taps.
        findViewById(R.id.trial_service_main_pay_mode_layout_id).setClickable(false);
        findViewById(R.id.iv_patient_arrow).setVisibility(View.GONE);

        // Each id here is routed to onClick, which acts only on the ids it has a case for.
        addOnClickListener(R.id.actionbar_common_backable_left_tv, R.id.trial_service_main_help_iv_id
                , R.id.trial_service_main_pay_mode_layout_id, R.id.actionbar_common_backable_right_tv
                , R.id.trial_service_main_account_mode_layout_id, R.id.trial_service_main_free_layout_id
                , R.id.trial_service_main_phone_call_layout_id, R.id.trial_service_main_pay_mode_times_view
                , R.id.trial_service_main_pay_mode_month_view, R.id.department_trial_service_intro_view
                , R.id.iv_trial_service_banner
        );
    }

    /**
     * Hides every income-related block, including the settlement account row and its divider line.
     */
    private void hideIncomeViews() {
        tipView.setVisibility(View.GONE);
        trialServiceMoneyView.setVisibility(View.GONE);
        incomeMoneyView.setVisibility(View.GONE);
        findViewById(R.id.trial_service_main_account_mode_layout_id).setVisibility(View.GONE);
        findViewById(R.id.account_mode_line).setVisibility(View.GONE);
    }

    @Override
    public void showSettlementInfo(SettlementInfo settlementInfo) {
        // A null result leaves all views unchanged. The banner text is set only when non-empty,
        // totals fall back to "0.00" when empty, and the tip is set whenever it is non-null, so an
        // empty tip clears the old text.
        if(settlementInfo != null) {
            if(!ABTextUtil.isEmpty(settlementInfo.getBannerMessage())){
                headerMessageView.setText(settlementInfo.getBannerMessage());
            }
            if(ABTextUtil.isEmpty(settlementInfo.getTotal())){
                allPayNumView.setText("0.00");
            } else {
                allPayNumView.setText(settlementInfo.getTotal());
            }
            if(ABTextUtil.isEmpty(settlementInfo.getUnPay())){
                readyAccountView.setText("0.00");
            } else {
                readyAccountView.setText(settlementInfo.getUnPay());
            }
            if(settlementInfo.getTipMessage() != null){
                tipMessageView.setText(settlementInfo.getTipMessage());
            }
        }
    }

    @Override
    public void showTrialService(TrialService trialService) {
        // Stored even when null, which keeps the day-picker click from opening.
        this.trialService = trialService;
        //初始化免费体验设置
        if(trialService != null) {
            // When any paid mode is on, a call price of zero or less switches the call mode on
            // with 9900 as its price; for example per-time enabled with call price 0 ends with
            // call enabled at 9900.
            if (trialService.getPerTimeEnabled() || trialService.getPerMonthEnabled() || trialService.getPerCallEnabled()) {
                if (trialService.getPerCallPrice() <= 0) {
                    trialService.setPerCallEnabled(true);
                    trialService.setPerCallPrice(9900); //默认99块钱
                }
            } else {
                this.trialService.setPerTimeEnabled(false);
                this.trialService.setPerMonthEnabled(false);
                this.trialService.setPerCallEnabled(false);
            }

            // Captured before the user can change the period, so it reflects the loaded settings.
            trialServiceType = trialService.getTrialService();

            //初始化价格
            showTimesPrice(this.trialService);
            showMonthPrice(this.trialService);
            showCallPrice(this.trialService);
            //初始化免费体验期
            showTrialDays(this.trialService);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled screens and results without data are ignored, leaving the current settings as
        // they were.
        if(Activity.RESULT_OK == resultCode && data != null) {
            switch (requestCode) {
                // Request codes match those used in onClick: 21525 per-time, 21526 monthly, 21527
                // phone, 21524 day picker; the price cases replace the whole trialService with the
                // returned object and redraw only their own row.
                case 21525:
                    //点击按次服务
                    trialService = (TrialService)data.getSerializableExtra(TrialServiceTimesActivity.TimesExtraKey.RESULT_TRIAL_SERVICE.name());
                    showTimesPrice(trialService);
                    break;
                case 21526:
                    //包月服务
                    trialService = (TrialService)data.getSerializableExtra(TrialServiceMonthActivity.MonthExtraKey.RESULT_TRIAL_SERVICE.name());
                    showMonthPrice(trialService);
                    break;
                case 21527:
                    //打电话服务
                    trialService = (TrialService)data.getSerializableExtra(TrialServiceTimesActivity.TimesExtraKey.RESULT_TRIAL_SERVICE.name());
                    showCallPrice(trialService);
                    break;
                case 21524:
                    // The picked option defaults to 0 when absent and is mapped to a type by
                    // getTypeByDay; for type 1 the stored trialDays are kept, for any other type
                    // the option value itself becomes the trial days. This case relies on
                    // trialService being non-null, which onClick guarantees by opening the picker
                    // only after settings load.
                    int key = data.getIntExtra(TrialServiceCommonDayActivity.IntentKey.RESULT_SELECTED_OPTION.name(), 0);
                    //选择天数
                    trialService.setTrialService(TrialServiceConstants.getTypeByDay(key));
                    if(1 == trialService.getTrialService()) {
                        //不限天数
                        //无进行操作
                    } else {
                        trialService.setTrialDays(key);
                    }

                    showTrialDays(trialService);

                    // The question depends on the new type: 0 asks about 0 days, 1 about no limit,
                    // any other type quotes the day count, e.g. 7 days gives a question ending in
                    // 7天.
                    if(trialService.getTrialDays() != trialServiceType) {
                        //提醒是否要将老患者的随访期相应的改了
                        switch (trialService.getTrialService()) {
                            case 0:
                                ConfirmDialog.create(this, null, "要将老患者的随访期也改为0天吗？", "修改", "不修改", dialogListener).show();
                                break;
                            case 1:
                                ConfirmDialog.create(this, null, "要将老患者的随访期也改为不限吗？", "修改", "不修改", dialogListener).show();
                                break;
                            default:
                                ConfirmDialog.create(this, null, "要将免费老患者的随访期也改为" + trialService.getTrialDays() + "天吗？",
                                        "修改", "不修改", dialogListener).show();
                        }
                    }
                    break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.actionbar_common_backable_left_tv:
                finish();
                break;
            case R.id.actionbar_common_backable_right_tv:
                openHistory();
                break;
            case R.id.department_trial_service_intro_view:
                // The intro page is opened in the in-app web screen together with the department
                // id.
                Intent userIntent = new Intent(this, WebCommonActivity.class);
                userIntent.putExtra(WebCommonActivity.ExtraKey.URL.name(),
                        "http://mp.weixin.qq.com/s?__biz=MzA5NjE4NjAyNA==&mid=203878532&idx=1&sn=3689be2ba6402c9fbceba8870a6ff765#rd");
                userIntent.putExtra(WebCommonActivity.ExtraKey.DEPT_ID.name(), departId);
                startActivity(userIntent);
                break;
            case R.id.iv_trial_service_banner:
                // The banner page gets a "departPage" marker instead of the department id.
                Intent intent = new Intent(this, WebCommonActivity.class);
                intent.putExtra(WebCommonActivity.ExtraKey.URL.name(), Constants.WebUrl.TRIAL_SERVICE_BANNER);
                intent.putExtra("departPage", "depart_service");
                startActivity(intent);
                break;
            case R.id.trial_service_main_help_iv_id:
                openHelp();
                break;
            case R.id.trial_service_main_free_layout_id:
                //免费体验服务
                if(trialService != null) {
                    Intent dayIntent = new Intent(this, TrialServiceCommonDayActivity.class);

                    int flag = TrialServiceConstants.getDayFlagByType(trialService);
                    dayIntent.putExtra(TrialServiceCommonDayActivity.IntentKey.REQUEST_INIT_SELECTED_OPTION.name(), flag);
                    dayIntent.putExtra(TrialServiceCommonDayActivity.IntentKey.REQUEST_TRIAL_SERVICE.name(), trialService);
                    dayIntent.putExtra(TrialServiceCommonDayActivity.IntentKey.REQUEST_INIT_DEPARTMENT.name(), departId);
                    dayIntent.putExtra("serviceMain", "yes");
                    startActivityForResult(dayIntent, 21524);
                }
                break;
            case R.id.trial_service_main_phone_call_layout_id:
                //电话服务
                Intent callIntent = new Intent(this, TrialServicePriceActivity.class);
                callIntent.putExtra(TrialServicePriceActivity.PriceExtraKey.REQUEST_MODE.name(), "phone");
                callIntent.putExtra(TrialServicePriceActivity.PriceExtraKey.REQUEST_TRIAL_SERVICE.name(), trialService);
                callIntent.putExtra(TrialServicePriceActivity.PriceExtraKey.DEPART_ID.name(), departId);
                startActivityForResult(callIntent, 21527);
                break;
            case R.id.trial_service_main_pay_mode_times_view:
                //按次服务
                Intent timesIntent = new Intent(this, TrialServicePriceActivity.class);
                timesIntent.putExtra(TrialServicePriceActivity.PriceExtraKey.REQUEST_MODE.name(), "count");
                timesIntent.putExtra(TrialServicePriceActivity.PriceExtraKey.REQUEST_TRIAL_SERVICE.name(), trialService);
                timesIntent.putExtra(TrialServicePriceActivity.PriceExtraKey.DEPART_ID.name(), departId);
                startActivityForResult(timesIntent, 21525);
                break;
            case R.id.trial_service_main_pay_mode_month_view:
                //包月服务
                Intent monthIntent = new Intent(this, TrialServicePriceActivity.class);
                monthIntent.putExtra(TrialServicePriceActivity.PriceExtraKey.REQUEST_MODE.name(), "month");
                monthIntent.putExtra(TrialServicePriceActivity.PriceExtraKey.REQUEST_TRIAL_SERVICE.name(), trialService);
                monthIntent.putExtra(TrialServicePriceActivity.PriceExtraKey.DEPART_ID.name(), departId);
                startActivityForResult(monthIntent, 21526);
                break;
            case R.id.trial_service_main_account_mode_layout_id:
                //办理结算账户
                startActivity(DepartmentSettlementAccountModeActivity.createIntent(this, departId));
                break;
        }
    }

    private void openHistory() {
        Intent userIntent = new Intent(this, WebCommonActivity.class);
        userIntent.putExtra(WebCommonActivity.ExtraKey.URL.name(), Constants.WebUrl.TRIAL_SERVICE_HISTORY);
        userIntent.putExtra(WebCommonActivity.ExtraKey.DEPT_ID.name(), departId);
        startActivity(userIntent);
    }

    private void openHelp() {
        Intent userIntent = new Intent(this, WebCommonActivity.class);
        userIntent.putExtra(WebCommonActivity.ExtraKey.URL.name(), "http://help.example/web/article/IguEugCL/wap");
        startActivity(userIntent);
    }

    /**
     * A disabled mode shows the "open now" text in the accent colour, disables the icon and greys
     * its label; an enabled mode shows black text with only the formatted price wrapped in an
     * accent-coloured font tag. The month and call methods below follow the same pattern with
     * their own fields and units.
     */
    private void showTimesPrice(TrialService trialService) {
        if(!trialService.getPerTimeEnabled()) {
            timePriceView.setText(getString(R.string.open_right_now));
            timePriceView.setTextColor(Color.parseColor("#3EA7BA"));
            countIcon.setEnabled(false);
            countText.setTextColor(Color.parseColor("#BEBEBE"));
        } else {
            countIcon.setEnabled(true);
            countText.setTextColor(getResources().getColor(R.color.black));
            timePriceView.setTextColor(getResources().getColor(R.color.black));
            String priceMsg = "<font color = '#3EA7BA'>" + DateFormats.formatPrice(trialService.getPerTimePrice()) + "</font>元/次";
            timePriceView.setText(Html.fromHtml(priceMsg));
        }
    }

    private void showMonthPrice(TrialService trialService) {
        if(!trialService.getPerMonthEnabled()) {
            monthPriceView.setText(getString(R.string.open_right_now));
            monthPriceView.setTextColor(Color.parseColor("#3EA7BA"));
            monthIcon.setEnabled(false);
            monthText.setTextColor(Color.parseColor("#BEBEBE"));
        } else {
            monthText.setTextColor(getResources().getColor(R.color.black));
            monthIcon.setEnabled(true);
            monthPriceView.setTextColor(getResources().getColor(R.color.black));
            String priceMsg = "<font color = '#3EA7BA'>" + DateFormats.formatPrice(trialService.getPerMonthPrice()) + "</font>元/月";
            monthPriceView.setText(Html.fromHtml(priceMsg));
        }
    }

    private void showCallPrice(TrialService trialService) {
        if(!trialService.getPerCallEnabled()) {
            callPriceView.setText(getString(R.string.open_right_now));
            callPriceView.setTextColor(Color.parseColor("#3EA7BA"));
            callIcon.setEnabled(false);
            callText.setTextColor(Color.parseColor("#BEBEBE"));
        } else {
            callText.setTextColor(getResources().getColor(R.color.black));
            callIcon.setEnabled(true);
            callPriceView.setTextColor(getResources().getColor(R.color.black));
            String priceMsg = "<font color = '#3EA7BA'>" + DateFormats.formatPrice(trialService.getPerCallPrice()) + "</font>元/次";
            callPriceView.setText(Html.fromHtml(priceMsg));
        }
    }

    /**
     * Type 0 shows "0天", type 1 the no-limit string, and any other type the stored day count, e.g.
     * 7 gives "7天"; the colour is the same accent in every case.
     */
    private void showTrialDays(TrialService trialService) {
        String dayStr;
        switch (trialService.getTrialService()) {
            case 0:
                dayStr = "0天";
                break;
            case 1:
                dayStr = getString(R.string.text_no_limit);
                break;
            default:
                dayStr = trialService.getTrialDays() + "天";
        }
        freeDayView.setText(dayStr);
        freeDayView.setTextColor(Color.parseColor("#3EA7BA"));
    }

    /**
     * 选择操作
     */
    private ConfirmDialog.ConfirmDialogListener dialogListener = new DirectorDialogListener(this);

}

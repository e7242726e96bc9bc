/*
 * Displays a department's trial-service settlement summary: total income, balance, order count and
 * a list of practice entries, plus a toggle that masks the figures. On create it resolves the
 * department id (intent extra, else the login user's department), sets up the practice list,
 * restores the mask flag from preferences and asks the presenter whether the user is the director.
 * Every resume calls loadData, whose stored and refreshed results arrive through the
 * DirectorTrialServiceViewer callbacks. Taps open web pages for the balance and order history, the
 * trial-service guide, or a subscribe screen.
 */
package com.garronor.privatedoctor.activities.department.trialservice;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.TextView;

import com.garronor.doctor.provider.bll.application.ApplicationManager;
import com.garronor.doctor.provider.dal.pojo.DepartmentSettlementInfo;
import com.garronor.doctor.provider.dal.pojo.TrialService;
import com.garronor.doctor.provider.dal.xrpreferences.XRPreferences;
import com.garronor.doctor.provider.dal.xrpreferences.XRPreferencesKeys;
import com.garronor.doctor.provider.model.view.worksite.Practice;
import com.garronor.doctor.provider.service.ws.toolbox.EventLogUtil;
import com.garronor.privatedoctor.R;
import com.garronor.privatedoctor.activities.common.Route;
import com.garronor.privatedoctor.activities.patient.fragment.SubscribeXRActivity;
import com.garronor.privatedoctor.activities.web.WebCommonActivity;
import com.garronor.privatedoctor.activities.web.sub.TrialServiceGuideActivity;
import com.garronor.privatedoctor.activities.worksite.adapter.PracticeAdapter;
import com.garronor.privatedoctor.activities.worksite.decoration.RectItemDecoration;
import com.garronor.privatedoctor.main.base.BaseActivity;
import com.landelin.hippo.utils.ValueUtils;

import java.util.List;

/**
 * 试用服务总结算页面
 */

public class DepartmentDirectorTrialServiceActivity extends BaseActivity<DirectorTrialServicePresenter> implements DirectorTrialServiceViewer{

    /**
     * Container shown only when invalidateDirector reports that the user is the department's
     * director.
     */
    private View directorView;

    private TextView tvAllPay;
    private TextView tvMyBalance;
    private TextView tvMyOrderCount;
    private TextView tvWithdrawalsTips;

    /**
     * Last settlement info delivered by the presenter; null is rendered as the network-failure
     * tip.
     */
    private DepartmentSettlementInfo settlementInfo;
    private View vNwFail;

    private RecyclerView rvPractice;
    private PracticeAdapter practiceAdapter;

    private CheckedTextView ctvProtected;

    private long departId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dept_trial_service_main);
        // Runs before the adapter setup and the ctvProtected read below, which need the views it
        // looks up.
        initView();
        // -1L is the sentinel for a missing extra; newIntent always sets it.
        departId = getIntent().getLongExtra("departId", -1L);
        if (departId == -1){
            departId = ApplicationManager.getLoginUser().getDeptId();
        }
        practiceAdapter = new PracticeAdapter(this);
        practiceAdapter.setDepartId(departId);
        rvPractice.setAdapter(practiceAdapter);
        rvPractice.addItemDecoration(new RectItemDecoration());

        // Restores the mask toggle before any data arrives, so the first render already honours
        // it; the default false shows the figures.
        ctvProtected.setChecked(XRPreferences.getBoolean(XRPreferencesKeys.KEY_SERVICE_PROTECTED,false));
        // The director check runs once per creation, while the settlement data reloads on every
        // resume.
        getPresenter().invalidateDirector(departId);

    }

    private void initView(){
        mBaseToolbar.setBackgroundResource(R.color.dept_title_color);
        tvAllPay = (TextView)findViewById(R.id.tv_trial_service_main_all_pay);
        tvMyBalance = (TextView)findViewById(R.id.tv_my_balance);
        tvMyOrderCount = (TextView)findViewById(R.id.tv_my_order_count);
        tvWithdrawalsTips = (TextView) findViewById(R.id.tv_withdrawals_tip);
        rvPractice = (RecyclerView)findViewById(R.id.rv_settlement_info_practice);
        // With nested scrolling off, the list scrolls together with its enclosing layout instead
        // of on its own.
        rvPractice.setNestedScrollingEnabled(false);
        directorView = findViewById(R.id.ll_depart_director_trial_container);
        vNwFail = findViewById(R.id.tv_network_request_failed_tip);
        ctvProtected = (CheckedTextView)findViewById(R.id.trial_service_protected);
        addOnClickListener(R.id.rl_trial_service_money
                ,R.id.ll_my_balance
                ,R.id.ll_my_order
                ,R.id.tv_bind_xr
                ,R.id.ll_trial_service_package
                ,R.id.ll_trial_service_protected);
    }

    @Override
    protected DirectorTrialServicePresenter newPresenter() {
        return new DirectorTrialServicePresenter(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads on every resume, so figures update after returning from pages opened here.
        getPresenter().loadData(departId);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_introduce, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the introduce item is handled here; other items go to the base class.
        if (item.getItemId() == R.id.menu_introduce) {
            gotoHelp();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void gotoHelp() {
        String url = "http://mp.weixin.qq.com/s?__biz=YOUR_BIZ_ID&mid=YOUR_MID&idx=1&sn=YOUR_SN#rd";
        Route.to(this, url);
    }

    @Override
    public void onQuerySettlementInfo(DepartmentSettlementInfo settlementInfo) {
        // Kept so that flipping the mask toggle can re-render without a new query.
        this.settlementInfo = settlementInfo;
        refershSettlementData();
    }


    /**
     * Null info shows the failure tip; masked mode puts placeholder text in all three fields at
     * size 40; otherwise figures show at size 60, with empty values shown as "0.00".
     */
    private void refershSettlementData(){
        if (settlementInfo == null){
            vNwFail.setVisibility(View.VISIBLE);
            return ;
        }
        vNwFail.setVisibility(View.GONE);
        if (ctvProtected.isChecked()){
            tvAllPay.setText(R.string.service_all_pay_protected);
            tvAllPay.setTextSize(40f);
            tvMyBalance.setText(R.string.service_all_pay_protected);
            tvMyOrderCount.setText(R.string.service_all_pay_protected);
            return ;
        }
        tvAllPay.setTextSize(60f);
        if (ValueUtils.isEmpty(settlementInfo.getTotal())){
            tvAllPay.setText("0.00");
        }else{
            // Totals longer than seven characters shrink to size 50; for example "12345.67" (8
            // chars) uses 50 while "1234.56" (7 chars) stays at 60.
            if (settlementInfo.getTotal().length() > 7){
                tvAllPay.setTextSize(50f);
            }
            tvAllPay.setText(settlementInfo.getTotal());
        }
        if (ValueUtils.isEmpty(settlementInfo.getUnPay())){
            tvMyBalance.setText("0.00");
            // The withdrawal tip appears only when there is an unpaid amount.
            tvWithdrawalsTips.setVisibility(View.GONE);
        }else{
            tvMyBalance.setText(settlementInfo.getUnPay());
            tvWithdrawalsTips.setVisibility(View.VISIBLE);
        }
        tvMyOrderCount.setText(String.valueOf(settlementInfo.getOrderCount()));
    }

    @Override
    public void refreshDirectorContent(boolean isDirector) {
        directorView.setVisibility(isDirector ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onGetPractice(List<Practice> practices) {
        // Replaces the adapter's data and redraws the whole list.
        practiceAdapter.setData(practices);
        practiceAdapter.notifyDataSetChanged();
    }

    @Override
    public void onQueryFailed() {
        // Only reveals the failure tip; figures already on screen stay as they are.
        vNwFail.setVisibility(View.VISIBLE);
    }

    @Override
    public void onGetTrialService(TrialService trialService) {
        if (trialService == null) return ;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.ll_trial_service_protected:
                // Flips the mask, saves it so the next creation restores it, and re-renders from
                // the stored settlementInfo with no network call.
                ctvProtected.setChecked(!ctvProtected.isChecked());
                XRPreferences.put(XRPreferencesKeys.KEY_SERVICE_PROTECTED,ctvProtected.isChecked());
                refershSettlementData();
                break;
            case R.id.ll_my_balance:
                gotoDepositAccount();
                break;
            case R.id.ll_my_order:
                gotoHistoryTrial();
                break;
            case R.id.ll_trial_service_package:
                TrialServiceGuideActivity.newBuilder(this).start();
                break;
            case R.id.tv_bind_xr:
                startActivity(new Intent(this, SubscribeXRActivity.class));
                break;
        }
    }

    /**
     * Opens the order history page for this department and logs the "OrderInfo" event.
     */
    private void gotoHistoryTrial() {
        WebCommonActivity.newBuilder(this, "/page/pay/history").setDeptId(departId).start();
        EventLogUtil.getInstance().activityEventLog("OrderInfo");
    }

    private void gotoDepositAccount() {
        WebCommonActivity.newBuilder(this, "/page/deposit/info").setDeptId(departId).start();
    }


    /**
     * The extra key must match the "departId" read in onCreate.
     */
    public static Intent newIntent(Context context,long departId){
        return new Intent(context,DepartmentDirectorTrialServiceActivity.class).putExtra("departId", departId);
    }

}

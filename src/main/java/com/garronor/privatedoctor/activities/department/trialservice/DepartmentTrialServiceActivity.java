/*
 * Shows and edits the paid-service settings of one department, whose id must arrive as the
 * REQUEST_DEPARTMENT_ID extra. The presenter loads the TrialService and calls back
 * onTrialServiceLoaded, which shares that object with TrialServiceModeView and the trial-days
 * label. Edits come back through onActivityResult, either from the three mode screens that the
 * mode view starts with this activity as host, or from the free-consultation screen, and each one
 * marks the page as modified. Save hands the current object to the presenter. On success the
 * activity finishes if the trial days are unchanged, or else asks whether existing patients should
 * get the new period.
 */
package com.garronor.privatedoctor.activities.department.trialservice;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.garronor.doctor.provider.dal.pojo.TrialService;
import com.garronor.privatedoctor.R;
import com.garronor.privatedoctor.activities.department.trialservice.view.TrialServiceModeView;
import com.garronor.privatedoctor.activities.setting.trialservice.common.TrialServiceFreeConsultationActivity;
import com.garronor.privatedoctor.activities.setting.trialservice.month.TrialServiceMonthActivity;
import com.garronor.privatedoctor.activities.setting.trialservice.phone.TrialServicePhoneActivity;
import com.garronor.privatedoctor.activities.setting.trialservice.times.TrialServiceTimesActivity;
import com.garronor.privatedoctor.activities.web.WebCommonActivity;
import com.garronor.privatedoctor.customview.ConfirmDialog;
import com.garronor.privatedoctor.main.base.BaseActivity;
import com.garronor.privatedoctor.util.ActivityHelper;
import com.garronor.privatedoctor.core.base.AbstractPresenter;
import com.garronor.privatedoctor.core.base.Presenter;

import java.util.Locale;

/**
 * 科室收费服务主页
 *
 */
@Deprecated
public class DepartmentTrialServiceActivity extends BaseActivity implements DepartmentTrialServiceView {

    private static final String TAG = DepartmentTrialServiceActivity.class.getSimpleName();

    /**
     * 收费服务实体类
     */
    TrialService trialService;

    private TrialServiceModeView modeView;

    private TextView saveView;
    
    /**
     * 标题
     */
    private TextView titleView;

    private TextView trialDaysView;

    /**
     * Holds -1 when the intent lacks the extra, and onCreate then closes the page.
     */
    private long departmentId;

    /**
     * 收费模式是否修改
     */
    private boolean modified;

    /**
     * 观察者
     */
    private ConfirmDialog.DialogClickListener confirmListener = new ModifyDaysConfirmListener(this);

    /**
     * Assigned only in createPresenter, which newPresenter calls, so loading and saving both go
     * through this instance.
     */
    DepartmentTrialServicePresenter presenter;

    /**
     * Trial days as first loaded; onSaveSuccess compares the saved value against it to decide
     * whether to ask about existing patients.
     */
    private int trialDays;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.department_trial_service);

        initViews();
        titleView.setText("科室收费服务");
	    saveView.setText("保存");
	    saveView.setVisibility(View.VISIBLE);
	    // The -1 default doubles as the missing-id marker; the early return skips handing the id
	    // to the mode view and skips the load.
	    departmentId = getIntent().getLongExtra("REQUEST_DEPARTMENT_ID", -1);
	    if (-1 == departmentId) {
            showToastMessage("不存在此科室");
		    finish();
		    return;	
	    }
	    // The mode view puts this id into the intents it builds for the per-mode screens.
	    modeView.setDepartId(departmentId);
        findViewById(R.id.title_bg).setBackgroundResource(R.color.dept_title_color);
        // The result arrives later through onTrialServiceLoaded; until then trialService is null
        // and a tap on the days row does nothing.
        loadDepartmentService();
    }

    @Override
    protected AbstractPresenter newPresenter() {
        return createPresenter();
    }

    /**
     * Stores the presenter in the field as a side effect, so newPresenter and this class share the
     * same object.
     */
    protected Presenter createPresenter() {
        return presenter = new DepartmentTrialServicePresenter(this);
    }

    private void initViews() {
        titleView = (TextView) findViewById(R.id.actionbar_short_common_result_form_title_tv);
        saveView = (TextView) findViewById(R.id.actionbar_short_common_result_form_save_tv);
        trialDaysView = (TextView) findViewById(R.id.department_trial_service_trial_days_tv);
        modeView = (TrialServiceModeView) findViewById(R.id.department_trial_service_tsmv);
        // With the switch row gone, the mode view's all-on/off toggle can't be tapped here, so
        // unsaved edits on this page are tracked through modified.
        modeView.hideSwitch();

        // The mode view id is registered too, but onClick has no case for it, so it falls to the
        // default branch.
        addOnClickListener(R.id.actionbar_short_common_result_form_cancel_tv,
                R.id.department_trial_service_trial_days_view, R.id.department_trial_service_intro_view,
                R.id.department_trial_service_paid_history_view, R.id.department_trial_service_tsmv,
                R.id.actionbar_short_common_result_form_save_tv);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.actionbar_short_common_result_form_save_tv:
                saveTrialService();
                break;
            case R.id.actionbar_short_common_result_form_cancel_tv:
                requestClose();
                break;
            case R.id.department_trial_service_trial_days_view:
                //free consultation
                if (trialService != null) {
                    // 13138 is the request code that onActivityResult matches to read this
                    // screen's result.
                    startActivityForResult(TrialServiceFreeConsultationActivity.newIntent(this, trialService, false, departmentId), 13138);
                }
                break;
            case R.id.department_trial_service_paid_history_view:
                // A relative page path, while the intro row passes a full URL; both carry the
                // department id.
                WebCommonActivity.with(this, "/page/pay/history").setDepartmentId(departmentId).start();
                break;
            case R.id.department_trial_service_intro_view:
                WebCommonActivity.with(this, "http://help.example/trial-service-intro").setDepartmentId(departmentId).start();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than RESULT_OK, such as backing out of the child screen, leaves the
        // object and the modified flag untouched.
        if (RESULT_OK == resultCode) {
            switch (requestCode) {
                // Codes 820, 821 and 822 are the ones TrialServiceModeView uses for the phone,
                // times and month screens; each result is read under that screen's own extra key.
                case 820:
                    modified = true;
                    loadResultService(TrialServicePhoneActivity.TrialServicePhoneExtra.RESULT_TRIAL_SERVICE.name(), data);
                    break;
                case 821:
                    modified = true;
                    loadResultService(TrialServiceTimesActivity.TrialServiceTimesExtra.RESULT_TRIAL_SERVICE.name(), data);
                    break;
                case 822:
                    modified = true;
                    loadResultService(TrialServiceMonthActivity.TrialServiceMonthExtra.RESULT_TRIAL_SERVICE.name(), data);
                    break;
                case 13138:
                    modified = true;
                    // Replaces the whole object but refreshes only the days label, not the mode
                    // view.
                    trialService = TrialServiceFreeConsultationActivity.getResultTrialService(data);
                    updateTrialDaysText();
                    break;
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result;
        // Sends Back through the same unsaved-changes check as the cancel button; returning true
        // consumes the key so the default finish does not run.
        if (keyCode == KeyEvent.KEYCODE_BACK && KeyEvent.KEYCODE_BACK == keyCode) {
            requestClose();
            result = true;
        } else {
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }

    /**
     * 申请关闭。
     */
    private void requestClose() {
        // modified is set by any accepted child result, and modeChanged by the mode view's switch.
        if (modified || modeView.isModeChanged()) {
            ConfirmDialog.create(this, "提醒", "设置尚未保存，是否仍关闭？", getString(R.string.text_yes), getString(R.string.text_no), new CloseConfirmListener(this)).show();
        } else {
            finish();
        }
    }

    /**
     * Keeps the activity field and the mode view on the same instance, so in-place changes the
     * mode view makes are what gets saved.
     */
    private void applyTrialService(TrialService trialService) {
        this.trialService = trialService;
        modeView.setTrialServiceAndRefreshDisplay(this.trialService);
        updateTrialDaysText();
    }

    /**
     * Expects trialService to be non-null. Type 0 gives "0天", type 1 the no-limit string, and any
     * other type shows the day count, so type 2 with 7 days shows "7天".
     */
    private void updateTrialDaysText() {
        String text;
        switch (trialService.getTrialService()) {
            case 0:
                text = "0天";
                break;
            case 1:
                text = getString(R.string.text_no_limit);
                break;
            default:
                text = String.format(Locale.CHINA, "%d天", trialService.getTrialDays());
                break;
        }
        trialDaysView.setText(text);
    }

    /**
     * 更新收费模式信息,当业务处理有活动返回。<br>
     *
     * @param trialServiceExtra
     * @param data trialService
     */
    private void loadResultService(String trialServiceExtra, Intent data) {
        // Each child screen returns its object under its own extra name; if it is missing, the
        // current object stays.
        TrialService trialService = (TrialService) data.getSerializableExtra(trialServiceExtra);

        if (trialService != null) {
            this.trialService = trialService;
            modeView.setTrialServiceAndRefreshDisplay(this.trialService);
        }
    }

    public void loadDepartmentService() {
        presenter.loadTrialService(departmentId);
    }

    @Override
    public void onTrialServiceLoaded(TrialService trialService) {

        if (null != trialService) {
            // Recorded before applying the object, as the baseline for onSaveSuccess.
            trialDays = trialService .getTrialDays();
            applyTrialService(trialService);
        }
    }

    public void saveTrialService() {
        // Sends the current object, including any edits that came back from child screens.
        presenter.saveTrialService(trialService);
    }

    @Override
    public void onSaveSuccess() {
        showToastMessage("修改成功");
        // For example, loaded with 7 days and saved with 7, the page returns RESULT_OK and closes.
        // Saved with 14 and a type other than 0 or 1, it asks about changing the period to 14
        // days, and ModifyDaysConfirmListener handles the answer.
        if (trialDays == trialService.getTrialDays()) {
            setResult(RESULT_OK);
            finish();
        } else {
            switch (trialService.getTrialService()) {
                case 0:
                    ConfirmDialog.create(this,null,  "要将老患者的随访期也改为0天吗？", "修改", "不修改", confirmListener).show();
                    break;
                case 1:
                    ConfirmDialog.create(this,null, "要将老患者的随访期也改为不限吗？", "修改", "不修改", confirmListener).show();
                    break;
                default:
                    ConfirmDialog.create(this,null, "要将免费老患者的随访期也改为" + trialService.getTrialDays() + "天吗？", "修改", "不修改", confirmListener).show();
                    break;
            }
        }
    }

    @Override
    public void handleMessage(int code, String message) {
        // Code 201 shows a one-button dialog with no listener, 202 a two-button dialog handled by
        // AbandonListener, and 203 goes to ActivityHelper.handleInvalidToken; any other code only
        // shows a toast.
        switch (code) {
            case 201:
                ConfirmDialog.create(this, null, message, "好的", null, null).show();
                break;
            case 202:
                ConfirmDialog.create(this, null, message, getString(R.string.doctor_referral_contant_xiaoxing), getString(R.string.abandon), new AbandonListener(this)).show();
                break;
            case 203:
                ActivityHelper.handleInvalidToken(this);
                break;
            default:
                showToastMessage(message);
                break;
        }
    }

    @Override
    public void finishWithResult() {
        // Lets the caller's onActivityResult see success before the page closes.
        this.setResult(RESULT_OK);
        finish();
    }
}

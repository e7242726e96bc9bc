/*
 * Shows a department's tool menu, where each tapped entry logs an event and opens a web page for
 * that department, either at once or after a server check. The department id comes from the
 * launching intent or, if the intent has none, from the logged-in user, and it is passed to every
 * page and request. The VIP batch-send and batch-price entries go through DeptToolsPresenter,
 * which answers via onRequestDoctorService or onRequestPatientPriceGroup; those callbacks either
 * open the page or show a hint toast. The screen also closes itself when a websocket
 * department-info packet reports a delete.
 */
package com.garronor.privatedoctor.activities.department.tool;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.garronor.doctor.provider.bll.application.ApplicationManager;
import com.garronor.doctor.provider.service.ws.toolbox.EventLogUtil;
import com.garronor.privatedoctor.R;
import com.garronor.privatedoctor.activities.web.WebCommonActivity;
import com.garronor.privatedoctor.main.base.BaseActivity;
import com.landelin.wrapper.ws.XROperation;
import com.landelin.wrapper.ws.XRPacket;
import com.landelin.wrapper.ws.XRStanza;
import com.landelin.wrapper.ws.XRWSEvent;

import java.util.List;

/**
 * 科室工具主页
 */
public class DeptToolsActivity extends BaseActivity<DeptToolsPresenter> implements DeptToolsViewer {

    private static final String TAG = "DeptToolsActivity";

    /**
     * Department id given to every page opened here and to both presenter requests; -1 means the
     * intent carried no departId extra.
     */
    private long deptId;
    /**
     * Address picked by the most recent click; the two presenter callbacks open their pages from
     * their own literal addresses, not from this field.
     */
    private String url;

    /**
     * Assigned only in newPresenter, and onClick calls the server checks on it directly.
     */
    private DeptToolsPresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dept_tools);

        // -1 is the sentinel for a missing extra; newIntent always sets the same "departId" key.
        deptId = getIntent().getLongExtra("departId", -1);
        if (deptId == -1) {
            // Falls back to the logged-in user's department, so the screen still has an id when
            // started without one.
            deptId = ApplicationManager.getLoginUser().getDeptId();
        }
        initViews();
    }

    private void initViews() {
        // The toolbar is tinted only for a real id (above zero), and the toolbar reference is
        // guarded against null.
        if (deptId > 0 && mBaseToolbar != null) {
            mBaseToolbar.setBackgroundColor(getResources().getColor(R.color.dept_title_color));
        }
        // Routes taps on these six views to onClick below; a view left out here never reaches the
        // switch.
        addOnClickListener(R.id.activity_dept_tools_nurse_miv,
                R.id.activity_dept_tools_charge_miv,
                R.id.activity_dept_tools_vip_miv,
                R.id.activity_dept_tools_change_price_miv,
                R.id.activity_dept_tools_trial_service_miv,
                R.id.activity_dept_tools_setting);
    }

    @Override
    protected DeptToolsPresenter newPresenter() {
        presenter = new DeptToolsPresenter(this);
        return presenter;
    }

    @Override
    public void onClick(View view) {
        // Base-class click handling runs first, then the entry dispatch.
        super.onClick(view);
        switch (view.getId()) {
            case R.id.activity_dept_tools_nurse_miv: // 智能医助
                url = "/page/assistant/index";
                EventLogUtil.getInstance().activityEventLog("DepartmentIntelligenceNurse");
                jumpToWebCommonActivity(url);
                break;
            case R.id.activity_dept_tools_charge_miv: // 科室定价
                url = "/page/custom/index";
                EventLogUtil.getInstance().activityEventLog("DepartmentPersonalizedCharge");
                jumpToWebCommonActivity(url);
                break;
            case R.id.activity_dept_tools_vip_miv: // 科室批量VIP发送
                url = "xr://depart.service.notify.batch";
                EventLogUtil.getInstance().activityEventLog("DepartmentMassServiceRecommend");
                // The VIP and price entries do not open the page here; their page is opened later
                // by the presenter callback once the server check returns.
                presenter.requestDoctorService(deptId);
                break;
            case R.id.activity_dept_tools_change_price_miv: // 科室批量调价
                url = "xr://depart.service.price.batch";
                EventLogUtil.getInstance().activityEventLog("DepartmentBatchChangPrice");
                presenter.requestPatientPriceGroup(deptId);
                break;
                case R.id.activity_dept_tools_trial_service_miv: // 科室批量改限免
                url = "xr://depart.service.trial.batch";
                EventLogUtil.getInstance().activityEventLog("DepartmentBatchChangeFreeTime");
                jumpToWebCommonActivity(url);
                break;
            // The settings entry opens its page without logging an event, unlike the other
            // entries.
            case R.id.activity_dept_tools_setting: // 科室设置
                url = "xr://depart.manage";
                jumpToWebCommonActivity(url);
                break;
            default:
                break;
        }
    }

    /**
     * Every page opened from this screen goes through here, so each one receives the current
     * deptId.
     */
    private void jumpToWebCommonActivity(String url) {
        WebCommonActivity.newBuilder(this, url)
                .setDeptId(deptId)
                .start();
    }

    /**
     * The extra key must match the one read in onCreate, or the screen falls back to the login
     * user's department.
     */
    public static Intent newIntent(Context context, long deptId) {
        Intent intent = new Intent(context, DeptToolsActivity.class);
        intent.putExtra("departId", deptId);
        return intent;
    }

    @Override
    public void onRequestDoctorService(boolean isHaveService) {
        if (isHaveService) {
            jumpToWebCommonActivity("xr://depart.service.notify.batch");
        } else {
            showToastMessage(R.string.no_service_hint);
        }
    }

    @Override
    public void onRequestPatientPriceGroup(boolean isHaveGroup) {
        if (isHaveGroup) {
            jumpToWebCommonActivity("xr://depart.service.price.batch");
        } else {
            showToastMessage(R.string.no_service_hint);
        }
    }

    /**
     * 监听科室数据变化，如果当前科室已删除，finish当前界面
     *
     * @param operation XR操作类型
     * @param packets   XR操作对应的数据
     */
    @SuppressWarnings("unused")
    @XRWSEvent(stanza = XRStanza.DEPT_INFO)
    private void onPackets(XRStanza operation, List<XRPacket> packets) {
        // Registered by the annotation for DEPT_INFO stanzas. Only the first packet in the batch
        // is checked, and a DELETE operation closes this screen.
        switch (operation) {
            case DEPT_INFO:
                XRPacket packet = packets.get(0);
                if (packet != null && packet.getOperation() == XROperation.DELETE) {
                    finish();
                }
                break;
        }
    }

}

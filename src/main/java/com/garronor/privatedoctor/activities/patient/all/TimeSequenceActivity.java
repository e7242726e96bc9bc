/*
 * Shows the doctor's own patients, or a department's patients when a positive department id is
 * passed, grouped by when they were added, with one group open at a time. Startup runs in a fixed
 * order. onCreate reads the id, builds the list, then asks the presenter whether to show the
 * history entry and for the display preference. onGetPreference then triggers loadPatient, whose
 * result arrives in onPatientsLoaded and fills TimeSequenceAdapter. Row taps and long presses come
 * back from the adapter through onChildClick and onChildLongClick. A long press leads to
 * PatientAliasActivity, and its result patches the alias of the matching row in place.
 */
package com.garronor.privatedoctor.activities.patient.all;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.garronor.doctor.provider.dal.pojo.DeptPatient;
import com.garronor.doctor.provider.dal.pojo.Patient;
import com.garronor.doctor.provider.dal.pojo.Preference;
import com.garronor.doctor.provider.dal.pojo.ZhugeData;
import com.garronor.doctor.provider.dal.pojo.base.BasePatient;
import com.garronor.doctor.provider.dal.pojo.session.PatientChatSession;
import com.garronor.doctor.provider.service.ws.toolbox.EventLogUtil;
import com.garronor.privatedoctor.R;
import com.garronor.privatedoctor.activities.base.patient.PatientAliasActivity;
import com.garronor.privatedoctor.activities.chats.core.ChatRoute;
import com.garronor.privatedoctor.activities.common.search.patient.PatientSearchActivity;
import com.garronor.privatedoctor.activities.patient.fragment.allpatient.patientmanager.HistoryPatientActivity;
import com.garronor.privatedoctor.core.base.XRSubscriber;
import com.garronor.privatedoctor.main.base.BaseActivity;
import com.garronor.privatedoctor.util.ZhugeIOUtils;
import com.landelin.hippo.utils.ValueUtils;
import com.landelin.hippo.view.PinnedExpandableListView;

import java.util.List;

import rx.functions.Action1;

/**
 * 患者--添加时间排序
 */
public class TimeSequenceActivity extends BaseActivity<TimeSequencePresenter> implements
        ExpandableListView.OnChildClickListener, ExpandableListView.OnGroupExpandListener,
        TimeSequenceAdapter.OnChildLongClickListener, TimeSequenceViewer  {


    private static final String TAG = "TimeSequenceActivity";

    /**
     * Its name() is the extra key, shared by newIntent and initParams, so both sides always agree
     * on it.
     */
    private enum IntentKey {
        DEPARTMENT_ID
    }

    /**
     * Request code that onActivityResult matches for the alias screen.
     */
    private static final int REQUEST_MODIFY_ALIAS = 1;

    /**
     * Assigned in onGetPreference and replaced by a default there if null, so isShowRemark can
     * read it once the preference has arrived.
     */
    private Preference mPreference;
    /**
     * Positive values mean department mode: toolbar colors, event names, count color and the ids
     * passed on to search and history all switch on mDepartId > 0. It is -1 when the extra is
     * absent.
     */
    private long mDepartId;

    private PinnedExpandableListView mExpandableListView;
    private TimeSequenceAdapter<BasePatient> mAdapter;
    /**
     * Group expanded last, or -1 before the first expand; onGroupExpand uses it to collapse the
     * previous group.
     */
    private int mPreExpandPosition = -1;

    private TextView mHistoryEntry;
    private TextView mPatientCountView;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_time_sequence);
        // Must run before initViews, which hands mDepartId to the adapter.
        initParams();
        initViews();
        // The presenter answers through onShowHistoryPatient. Patients are not requested here but
        // only after the preference arrives in onGetPreference.
        getPresenter().checkHistoryPatient(mDepartId > 0);
        getPresenter().getPatientPreference();
    }

    private void initParams() {
        mDepartId = getIntent().getLongExtra(IntentKey.DEPARTMENT_ID.name(), -1);
    }

    private void initViews() {

        //搜索
        View searchLyt = View.inflate(this, R.layout.search_header, null);
        // The header's click lands in onClick, which routes it by view id.
        searchLyt.setOnClickListener(this);

        //添加分组底部 查看历史患者
        View footer = View.inflate(this, R.layout.layout_patient_group_footer, null);

        mHistoryEntry = (TextView) footer.findViewById(R.id.tv_history_patient);
        mHistoryEntry.setOnClickListener(this);

        mPatientCountView = (TextView) footer.findViewById(R.id.tv_patient_count);

        //初始化expandableListView
        mExpandableListView = (PinnedExpandableListView) findViewById(R.id.elv_patients);
        mExpandableListView.addHeaderView(searchLyt);
        mExpandableListView.addFooterView(footer, null, true);

        //配置Adapter
        mAdapter = new TimeSequenceAdapter<>(this, mExpandableListView);
        mAdapter.setDeptId(mDepartId);
        mAdapter.setOnChildLongClickListener(this);
        mExpandableListView.setAdapter(mAdapter);
        mExpandableListView.setOnGroupExpandListener(this);

        //是否为部门患者，刷新UI
        if (mDepartId > 0 && mBaseToolbar != null) {
            mHistoryEntry.setTextColor(getResources().getColor(R.color.dept_title_color));
            mBaseToolbar.setBackgroundColor(getResources().getColor(R.color.dept_title_color));
        }

        setTitle(R.string.patient_time_sequence);
    }

    @Override
    protected TimeSequencePresenter newPresenter() {
        return new TimeSequencePresenter(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mDepartId > 0) {
            EventLogUtil.getInstance().activityEventLog("DepartmentAddTime");
        } else {
            EventLogUtil.getInstance().activityEventLog("MyPatientAddTime");
        }
    }

    @Override
    public void onPatientsLoaded(List<BasePatient> patients) {
        // A null list leaves the current groups and count untouched.
        if (patients == null) {
            return;
        }
        //更新Adapter 展开第一组
        mAdapter.update(patients);
        // Expanding group 0 also goes through onGroupExpand, which records it as the open group
        // and collapses any other. With empty groups shown, the adapter has seven groups even for
        // an empty list.
        if (mAdapter.getGroupCount() > 0) {
            mAdapter.setGroupClickStatus(0, 1);
            mExpandableListView.expandGroup(0);
        }
        //更新患者数量
        if (mDepartId > 0) {
            mPatientCountView.setText(Html.fromHtml(
                    getString(R.string.patient_num)
                            .replace("${blue_a}", "<font color=\"#25B4C7\">")
                            .replace("${blue_b}", "</font>")
                            .replace("${num}", patients.size() + "")
            ));
        } else {
            mPatientCountView.setText(Html.fromHtml(
                    getString(R.string.patient_num)
                            .replace("${blue_a}", "<font color=\"#2198C8\">")
                            .replace("${blue_b}", "</font>")
                            .replace("${num}", patients.size() + "")
            ));
        }
    }

    @Override
    public void onShowHistoryPatient() {
        mHistoryEntry.setVisibility(View.VISIBLE);
    }

    @Override
    public void onGetPreference(Preference preference) {
        mPreference = preference;
        // The default is only for local reads such as isShowRemark; loadPatient still receives the
        // value the presenter sent.
        if (null == mPreference) {
            mPreference = new Preference();
        }
        getPresenter().loadPatient(mDepartId, preference);
    }

    /**
     * The adapter calls this from its own row click handler, passing the group and child positions
     * of the tapped row.
     */
    @Override
    public boolean onChildClick(ExpandableListView expandableListView, View view, int groupPosition, int childPosition, long id) {
        //跳转聊天页面
        List<BasePatient> patients = mAdapter.getGroup(groupPosition).second;
        // Plain patients open chat with department -1. Department patients pass their own ids,
        // with -1 used for a null id.
        if (!ValueUtils.isEmpty(patients)) {
            BasePatient patient = patients.get(childPosition);
            if (patient instanceof Patient) {
                ChatRoute.startPatientChat(this, patient.getId(), -1);
                trackPatient(patient); //埋点
            } else if (patient instanceof DeptPatient) {
                DeptPatient deptPatient = (DeptPatient)patient;
                Long patientId = deptPatient.getId() != null ? deptPatient.getId() : -1;
                Long deptId = deptPatient.getDepartId() != null ? deptPatient.getDepartId() : -1;
                ChatRoute.startPatientChat(this, patientId, deptId);
                trackDept(patientId, deptId); //埋点
            }
        }
        // The slide transition is applied even when no chat was started, for example when the
        // group is empty.
        overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
        return false;
    }

    /**
     * 埋点
     */
    private void trackPatient(final BasePatient patient) {
        // Analytics only. The session lookup reports whether the patient is pinned and has unread
        // messages, and a null session counts as "否" for both.
        ZhugeIOUtils.zhugeTrackPatient(patient.getId()).subscribe(new XRSubscriber<PatientChatSession>() {
            @Override
            public void onNext(PatientChatSession patientChatSession) {
                ZhugeIOUtils.track(new ZhugeData("患者列表点击")
                                .putPro("患者是否置顶", patientChatSession != null && patientChatSession.isTop()? "是" : "否")
                                .putPro("是否有未读消息", patientChatSession != null && patientChatSession.getUnread() > 0? "是" : "否")
                                .putPro("来源页面", "添加时间排序患者列表")
                );
            }
        });
    }

    private void trackDept(Long patientId, Long deptId) {
        // Same event as trackPatient, but looked up by patient and department. Errors go to the
        // second action and are dropped.
        ZhugeIOUtils.zhugeTrackDept(patientId, deptId).subscribe(new Action1<PatientChatSession>() {
            @Override
            public void call(PatientChatSession session) {
                ZhugeIOUtils.track(new ZhugeData("患者列表点击")
                                .putPro("患者是否置顶", session != null && session.isTop()? "是" : "否")
                                .putPro("是否有未读消息", session != null && session.getUnread() > 0? "是" : "否")
                                .putPro("来源页面", "添加时间排序患者列表")
                );
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                // Analytics only; a failed session lookup is ignored.
            }
        });
    }

    @Override
    public boolean onChildLongClick(ExpandableListView expandableListView, View view, int groupPosition, int childPosition, long id) {
        //长按Item，跳转别名界面
        toPatientSet(childPosition, groupPosition);
        return false;
    }

    //跳转患者备注
    private void toPatientSet(final int childPosition, final int groupPosition) {
        // The patient is read now, so the dialog keeps this row even if the list changes before a
        // choice is made. Both positions go to the alias screen and come back in its result.
        final BasePatient patient = mAdapter.getChild(groupPosition, childPosition);
        showItemDialog(new String[]{getString(R.string.label_patient_alias)},
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        startActivityForResult(PatientAliasActivity.newIntent(
                                TimeSequenceActivity.this,
                                mDepartId,
                                patient.getId(),
                                groupPosition,
                                childPosition), REQUEST_MODIFY_ALIAS
                        );
                    }
                });
    }

    @Override
    public void onGroupExpand(int groupPosition) {
        // Opening a group collapses the previous one. For example, with group 0 open, opening
        // group 3 collapses 0 and remembers 3; re-expanding the group already remembered collapses
        // nothing.
        if (mPreExpandPosition != -1 && mPreExpandPosition != groupPosition) {
            mExpandableListView.collapseGroup(mPreExpandPosition);
        }
        this.mPreExpandPosition = groupPosition;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_search://搜索
                startActivity(PatientSearchActivity.newIntent(this, mDepartId)); //设置部门ID
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                break;
            case R.id.tv_history_patient://去往历史患者
                startActivity(HistoryPatientActivity.newIntent(this, mDepartId));
                break;
        }
    }

    /**
     * The id is stored under the enum constant's name. Any long is accepted, and values of 0 or
     * less select the doctor's own patients.
     */
    public static Intent newIntent(Context context, long departId) {
        Intent intent = new Intent(context, TimeSequenceActivity.class);
        intent.putExtra(IntentKey.DEPARTMENT_ID.name(), departId);
        return intent;
    }

    public static void start(Context context, long deptId) {
        context.startActivity(newIntent(context, deptId));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The alias screen echoes back the patient id and the row position. The id check keeps the
        // alias off a different patient if the list was reloaded in between.
        if (requestCode == REQUEST_MODIFY_ALIAS && RESULT_OK == resultCode) {
            String alias = data.getStringExtra("CONTENT");
            long patientId = data.getLongExtra("patientId", -1);
            int groupPosition = PatientAliasActivity.getGroupPosition(data);
            int childPosition = PatientAliasActivity.getChildPosition(data);
            // The row is only patched when the preference's patientInfoShow is -1 or 5; otherwise
            // it is left as it is.
            if (isShowRemark() && groupPosition != -1
                    && childPosition != -1) {
                BasePatient basePatient = mAdapter.getChild(groupPosition, childPosition);
                if (basePatient != null && basePatient.getId() == patientId) {
                    // An empty alias clears the remark. The remark prefix is stored as part of
                    // the alias text.
                    basePatient.setAlias(TextUtils.isEmpty(alias) ? "" : String.format("备注： %s", alias));
                    // The adapter's group lists hold these same patient objects, so a redraw shows
                    // the new alias without reloading. For example, alias "abc" appears as "备注：
                    // abc".
                    mAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    private boolean isShowRemark() {
        return mPreference.getPatientInfoShow() == -1 || mPreference.getPatientInfoShow() == 5;
    }
}

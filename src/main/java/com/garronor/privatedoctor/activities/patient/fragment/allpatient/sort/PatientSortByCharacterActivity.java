/*
 * Shows the doctor's patients in a pinned expandable list grouped under letter headings, either
 * the personal list or one department's list, chosen by the "departId" extra, where -1 means
 * personal. onCreate builds the views, gives the adapter the department id and asks the presenter
 * to load. The presenter then calls onLoadSuccess on the main thread, which fills the adapter,
 * expands every group and shows the patient-count footer. Tapping a patient opens the chat, and
 * long-pressing one opens an alias editor whose result returns through onActivityResult. The side
 * letter bar scrolls to the matching group.
 */
package com.garronor.privatedoctor.activities.patient.fragment.allpatient.sort;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.garronor.doctor.provider.dal.pojo.DeptPatient;
import com.garronor.doctor.provider.dal.pojo.Patient;
import com.garronor.doctor.provider.dal.pojo.ZhugeData;
import com.garronor.doctor.provider.dal.pojo.base.BasePatient;
import com.garronor.doctor.provider.dal.pojo.session.PatientChatSession;
import com.garronor.doctor.provider.service.ws.toolbox.EventLogUtil;
import com.garronor.privatedoctor.R;
import com.garronor.privatedoctor.activities.base.patient.PatientAliasActivity;
import com.garronor.privatedoctor.activities.chats.core.ChatRoute;
import com.garronor.privatedoctor.activities.common.search.patient.PatientSearchActivity;
import com.garronor.privatedoctor.activities.common.selection.patient.PatientGroupChooseOption;
import com.garronor.privatedoctor.activities.patient.AddPatientActivity;
import com.garronor.privatedoctor.activities.patient.fragment.allpatient.adp.PatientSortByCharacterAdapter;
import com.garronor.privatedoctor.activities.patient.fragment.allpatient.patientmanager.HistoryPatientActivity;
import com.garronor.privatedoctor.core.base.Presenter;
import com.garronor.privatedoctor.core.base.XRSubscriber;
import com.garronor.privatedoctor.customview.contactview.assortview.AssortView;
import com.garronor.privatedoctor.main.base.BaseActivity;
import com.garronor.privatedoctor.util.ZhugeIOUtils;
import com.landelin.hippo.view.PinnedExpandableListView;

import java.util.List;

import rx.functions.Action1;

/**
 * Description：我的患者列表 <br>
 */
public class PatientSortByCharacterActivity extends BaseActivity implements PatientSortByCharacterActivityViewer {
    /**
     * -1 selects the personal list and any other value is a department id. The click handlers read
     * it when they fire, so it only has to be set before the first tap, not before initialView.
     */
    private long departmentId;
    private PatientSortByCharacterActivityPresenter mPresenter;
    private PatientSortByCharacterAdapter mAdapter;
    private PinnedExpandableListView expandableListView;
    private View headerView;
    private View noPatientView;
    private View patientsView;
    private View footerView;
    private TextView patientNumTextView;
    private AssortView assortView;
    private TextView tvHistoryPatient;
    /**
     * Request code for the alias editor; onActivityResult ignores results that carry any other
     * code.
     */
    private static final int REQUEST_MODIFY_ALIAS = 4097;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.patient_sort_by_character);
        initialView();

        // A missing extra falls back to -1, which is treated the same as an explicit request for
        // the personal list.
        departmentId = getIntent().getLongExtra("departId", -1);

        if (departmentId != -1) {
            mBaseToolbar.setBackgroundResource(R.color.dept_title_color);
            EventLogUtil.getInstance().activityEventLog("DepartmentAlphabetRank");
        } else {
            EventLogUtil.getInstance().activityEventLog("MyPatientAlphabetRank");
        }
        // The adapter gets the scope before any data arrives, so rows bound later already know
        // which list they belong to.
        mAdapter.setDeptId(departmentId);

        // Loading is asynchronous. This call only starts it, and the list stays empty until
        // onLoadSuccess runs.
        mPresenter.loadData(departmentId);
    }

    @Override
    protected Presenter newPresenter() {
        // mPresenter is assigned only here, so onCreate's loadData call depends on this method
        // having run before it.
        mPresenter = new PatientSortByCharacterActivityPresenter(this, this);
        return mPresenter;
    }

    /**
     * 初始化页面组件
     */
    private void initialView() {
        expandableListView = (PinnedExpandableListView) findViewById(R.id.patient_sort_by_character_list_id);
        assortView = (AssortView) findViewById(R.id.patient_sort_by_character_contacts_assort);
        patientsView = findViewById(R.id.patient_sort_by_character_patients_layout_id);
        noPatientView = findViewById(R.id.ll_empty_patient);

        setTitle(R.string.patient_character_sequence);

        // The search header is added before setAdapter, so it sits above the first letter group.
        headerView = LayoutInflater.from(this).inflate(R.layout.search_header, null);
        expandableListView.addHeaderView(headerView);

        footerView = LayoutInflater.from(this).inflate(R.layout.tab_patient_all_patient_fragment_ex_lv_footer, null);
        patientNumTextView = (TextView) footerView.findViewById(R.id.tab_patient_all_patient_fragment_ex_lv_footer_patient_num_txt_id);
        tvHistoryPatient = (TextView) footerView.findViewById(R.id.tab_patient_all_patient_fragment_ex_lv_footer_history_patient_txt_id);
        expandableListView.addFooterView(footerView);
        // The footer stays hidden until onGetPatientsNum receives a positive count, so an empty
        // list shows no count line.
        footerView.setVisibility(View.GONE);

        mAdapter = new PatientSortByCharacterAdapter(this, expandableListView);
        expandableListView.setAdapter(mAdapter);

        expandableListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                // Returning false leaves the list's own group click handling, expanding or
                // collapsing the group, in place.
                return false;
            }
        });

        expandableListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                // Personal and department rows hold different patient types, so each kind goes
                // through its own chat method with its own cast.
                if (departmentId == -1) {
                    toPatientChat(groupPosition, childPosition);
                } else {
                    toDeptPatientChat(groupPosition, childPosition);
                }
                // Returning true marks the child click as handled.
                return true;
            }
        });


        expandableListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // The id passed to a long click is a packed position, and only child rows are
                // handled. Any other type returns false so the event is passed on.
                if (ExpandableListView.getPackedPositionType(id) == ExpandableListView.PACKED_POSITION_TYPE_CHILD) {
                    int childPosition = ExpandableListView.getPackedPositionChild(id);
                    int groupPosition = ExpandableListView.getPackedPositionGroup(id);
                    //跳转至编辑页面
                    toPatientSet(childPosition, groupPosition);
                    return true;// 返回true 表示不向下分发事件
                }
                return false;//返回false表示分发事件
            }
        });

        addOnClickListener(R.id.ll_empty_patient, R.id.ll_search, R.id.tab_patient_all_patient_fragment_ex_lv_footer_history_patient_txt_id);
        assortView.setOnTouchAssortListener(getWindow().getDecorView(), getOnTouch());
    }

    /**
     * 跳转至患者设置页面
     */
    private void toPatientSet(final int childPosition, final int groupPosition) {
        // The parameters arrive as (child, group) while getChild takes (group, child). Both
        // positions go to the alias screen so it can return them and onActivityResult can find the
        // same row.
        final BasePatient patient = mAdapter.getChild(groupPosition, childPosition).getPatient();
        // The dialog has a single entry, so which == 0 is the only case that launches the alias
        // editor.
        showItemDialog(new String[]{getString(R.string.label_patient_alias)}, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case 0:
                        //患者别名
                        Intent patientAliasIntent = PatientAliasActivity.newIntent(PatientSortByCharacterActivity.this,
                                departmentId, patient.getId(), groupPosition, childPosition);
                        startActivityForResult(patientAliasIntent, REQUEST_MODIFY_ALIAS);
                        break;
                }
            }
        });
    }

    /**
     * 跳转至患者聊天页面
     *
     * @param groupPosition
     * @param childPosition
     */
    private void toPatientChat(int groupPosition, int childPosition) {
        // The cast relies on personal-mode rows wrapping Patient objects, which is what the
        // presenter's loadPatientData builds.
        final Patient patient = (Patient) mAdapter.getChild(groupPosition, childPosition).getPatient();
        // -1 as the department argument marks a personal chat, matching the departmentId
        // convention.
        ChatRoute.startPatientChat(getContext(), patient.getId(), -1);
        // The chat opens first, and the analytics event is sent later when the session lookup
        // emits. A null session records both "pinned" and "unread" as no.
        ZhugeIOUtils.zhugeTrackPatient(patient.getId())
                .subscribe(new XRSubscriber<PatientChatSession>() {
                    @Override
                    public void onNext(PatientChatSession patientChatSession) {
                        ZhugeIOUtils.track(new ZhugeData("患者列表点击")
                                .putPro("患者是否置顶", patientChatSession != null && patientChatSession.isTop() ? "是" :
                                        "否")
                                .putPro("是否有未读消息", patientChatSession != null && patientChatSession.getUnread() > 0
                                        ?
                                        "是" : "否")
                                .putPro("来源页面", "字母排序患者列表"));
                    }
                });
    }

    /**
     * 跳转到科室内患者的聊天页面
     *
     * @param groupPosition
     * @param childPosition
     */
    private void toDeptPatientChat(int groupPosition, int childPosition) {
        // Department rows wrap DeptPatient, so the chat is opened with both the patient id and
        // that patient's own department id.
        final DeptPatient deptPatient = (DeptPatient) mAdapter.getChild(groupPosition, childPosition).getPatient();
        ChatRoute.startPatientChat(getContext(), deptPatient.getId(), deptPatient.getDepartId());
        ZhugeIOUtils.zhugeTrackDept(deptPatient.getId(), deptPatient.getDepartId()).subscribe(new XRSubscriber<PatientChatSession>() {
            @Override
            public void onNext(PatientChatSession patientChatSession) {
                ZhugeIOUtils.track(new ZhugeData("患者列表点击")
                        .putPro("患者是否置顶", patientChatSession != null && patientChatSession.isTop() ? "是" :
                                "否")
                        .putPro("是否有未读消息", patientChatSession != null && patientChatSession.getUnread() > 0 ?
                                "是" : "否")
                        .putPro("来源页面", "字母排序患者列表"));
            }
        });
    }

    /**
     * Maps a touched letter to a group index through the adapter. For example, with groups A, C
     * and #, touching "B" yields -1 and the list does not move.
     */
    public AssortView.OnTouchAssortListener getOnTouch() {
        return new AssortView.OnTouchAssortListener() {
            @Override
            public void onTouchAssortListener(String key) {
                int keyIndex = mAdapter.indexOfKey(key);
                if (keyIndex != -1) {
                    expandableListView.setSelectedGroup(keyIndex);
                }
            }
        };
    }

    @Override
    public void onClick(View view) {
        // Every target screen receives departmentId, so search, add and history stay in the same
        // scope as this list.
        switch (view.getId()) {
            case R.id.ll_search:
                startActivity(PatientSearchActivity.newIntent(this, departmentId));
                break;
            case R.id.ll_empty_patient:
                startActivity(AddPatientActivity.newIntent(this, departmentId));
                break;
            case R.id.tab_patient_all_patient_fragment_ex_lv_footer_history_patient_txt_id:
                startActivity(HistoryPatientActivity.newIntent(this, departmentId));
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only an accepted alias edit is handled. A cancelled editor or an unrelated request
        // leaves the rows unchanged.
        if (requestCode == REQUEST_MODIFY_ALIAS && Activity.RESULT_OK == resultCode) {
            String alias = data.getStringExtra("CONTENT");
            long patientId = data.getLongExtra("patientId", -1);
            int groupPosition = PatientAliasActivity.getGroupPosition(data);
            int childPosition = PatientAliasActivity.getChildPosition(data);

            // The row is changed in place only in remark mode, and only when the editor returned
            // both positions. A missing position comes back as -1 and skips the update.
            if (isShowRemark() && groupPosition != -1 && childPosition != -1) {
                BasePatient patient = mAdapter.getChild(groupPosition, childPosition).getPatient();
                // The id check guards against the row at that position having changed since the
                // dialog opened; an empty alias clears the old text.
                if (patient != null && patient.getId() == patientId) {
                    patient.setAlias(TextUtils.isEmpty(alias) ? "" : String.format("备注： %s", alias));
                    // Redraws the changed row without a reload, so the presenter's grouping and
                    // order stay as they were.
                    mAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    private boolean isShowRemark() {
        // Type -1 means no stored preference. Both -1 and 5 fall through to resetAlias's default
        // remark branch, so only then is the subtitle an alias that this screen can edit.
        return mPresenter.getSessionType() == 5 || mPresenter.getSessionType() == -1;
    }

    @Override
    public void onLoadSuccess(List<PatientGroupChooseOption> patientGroupOptionList, int totalPatientCount, int historyPatientCount) {
        // onLoadSuccess runs on the main thread. The adapter data is replaced before groups are
        // expanded, because expandGroup needs the new group count.
        mAdapter.setGroupOptionList(patientGroupOptionList);
        mAdapter.notifyDataSetChanged();

        // Every group is expanded, so all letter sections are open right after loading.
        for (int i = 0; i < mAdapter.getGroupCount(); i++) {
            expandableListView.expandGroup(i);
        }
        onGetPatientsNum(totalPatientCount);
    }

    /**
     * 获取患者人数
     *
     * @param num
     */
    private void onGetPatientsNum(int num) {
        // A count of zero or less returns early, leaving the footer hidden and the empty view and
        // list as the layout set them.
        if (num <= 0) {
            return;
        }
        patientsView.setVisibility(View.VISIBLE);
        noPatientView.setVisibility(View.GONE);
        footerView.setVisibility(View.VISIBLE);
        patientNumTextView.setVisibility(View.VISIBLE);
        // The placeholders in the string are replaced textually and then parsed as HTML. With num
        // = 12, "${num}" becomes "12", and the text between ${blue_a} and ${blue_b} is drawn in
        // blue.
        patientNumTextView.setText(Html.fromHtml(
                getString(R.string.patient_num)
                        .replace("${blue_a}", "<font color=\"#2198C8\">")
                        .replace("${blue_b}", "</font>")
                        .replace("${num}", num + "")));
    }

    /**
     * Pass -1 as departmentId to open the personal list; any other value opens that department's
     * list.
     */
    public static Intent newIntent(Context context, long departmentId) {
        Intent intent = new Intent(context, PatientSortByCharacterActivity.class);
        intent.putExtra("departId", departmentId);
        return intent;
    }

    public static void start(Context context, long departmentId) {
        context.startActivity(newIntent(context, departmentId));
    }
}

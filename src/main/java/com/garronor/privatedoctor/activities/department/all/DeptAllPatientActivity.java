/*
 * Lists a department's patients in pinned, expandable groups, with a header view and a footer
 * showing the patient count and a link to history patients. The department id arrives as an intent
 * extra and is handed to the presenter. The presenter loads patients on every resume, after a
 * deletion succeeds and on matching websocket pushes, and the results come back through
 * onPatientsCollectionLoad and onGetPatientNum. Clicking a patient row opens a chat; a long press
 * offers alias editing and, for some patients, deletion. An alias result is written straight into
 * the loaded row, so the list shows it without a reload.
 */
package com.garronor.privatedoctor.activities.department.all;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.Html;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.garronor.doctor.provider.model.view.department.allpatient.DepartmentPatientCollectionViewModel;
import com.garronor.doctor.provider.model.view.department.allpatient.DeptPatientViewModel;
import com.garronor.privatedoctor.R;
import com.garronor.privatedoctor.activities.base.patient.PatientAliasActivity;
import com.garronor.privatedoctor.activities.chats.core.ChatRoute;
import com.garronor.privatedoctor.activities.patient.fragment.allpatient.patientmanager.HistoryPatientActivity;
import com.garronor.privatedoctor.activities.patient.fragment.allpatient.patientmanager.PatientManageActivity;
import com.garronor.privatedoctor.activities.patient.view.AllPatientHeaderView;
import com.garronor.privatedoctor.main.base.BaseActivity;
import com.landelin.hippo.view.PinnedExpandableListView;
import com.landelin.wrapper.ws.XRPacket;
import com.landelin.wrapper.ws.XRStanza;
import com.landelin.wrapper.ws.XRWSEvent;

import java.util.List;

/**
 * @describe：团队全部患者页面
 */
public class DeptAllPatientActivity extends BaseActivity<DeptAllPatientPresenter> implements
        AbsListView.OnScrollListener,
        DeptAllPatientAdapter.OnChildClickListener,
        DeptAllPatientAdapter.OnChildLongClickListener,
        DeptAllPatientViewer {

    private static final String TAG = "DeptAllPatientActivity";

    /**
     * Stays -1 when the launching intent carries no departId extra.
     */
    private long mDepartId = -1;
    private PinnedExpandableListView mExpandableListView;
    private DeptAllPatientAdapter mAdapter;
    private TextView mPatientCountView;
    private TextView mHistoryPatientsView;

    /**
     * Request code for the alias screen, matched in onActivityResult.
     */
    private static final int REQ_REMARK = 1;

    // 收到科室患者相关推送时重新加载
    @XRWSEvent(stanza = {XRStanza.DEPT_PATIENT, XRStanza.INIT, XRStanza.INIT_OVER})
    private void onPackets(XRStanza stanza, List<XRPacket> packets) {
        // The stanza and packets are ignored; every matching push triggers a full reload.
        getPresenter().loadDepartmentPatients();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base_all_patient);
        setTitle(R.string.all_depart_patients);
        // Read before initViews, because the header view gets this id there.
        mDepartId = getIntent().getLongExtra("departId", -1);
        getPresenter().setDepartId(mDepartId);
        mBaseToolbar.setBackgroundResource(R.color.dept_title_color);

        initViews();
    }

    protected void initViews() {
        // 获取View
        mExpandableListView = (PinnedExpandableListView) findViewById(R.id.elv_patients);

        // Header
        AllPatientHeaderView headerView = new AllPatientHeaderView(this);
        headerView.setDepartId(mDepartId);
        // Header and footer are added before setAdapter, which ListView requires on older Android
        // versions.
        mExpandableListView.addHeaderView(headerView, null, true);
        // Footer
        mExpandableListView.addFooterView(createFooterView(), null, true);

        // 添加Adapter
        mAdapter = new DeptAllPatientAdapter(this, mExpandableListView);
        // The adapter forwards row clicks and long presses to these listeners rather than relying
        // on the list's own child click handling.
        mAdapter.setOnChildClickListener(this);
        mAdapter.setOnChildLongClickListener(this);
        mExpandableListView.setAdapter(mAdapter);

        // 添加监听器
        mExpandableListView.setOnScrollListener(this);

    }

    /**
     * 创建ListView footer.
     */
    protected View createFooterView() {
        // Inflated with no parent, so the layout root's layout params are not applied. The two
        // TextViews found here are kept in fields, and onGetPatientNum writes to
        // mPatientCountView, so this must run before the first load result arrives.
        View view = getLayoutInflater().inflate(R.layout.layout_patient_group_footer, null);
        mPatientCountView = (TextView) view.findViewById(R.id.tv_patient_count);
        mHistoryPatientsView = (TextView) view.findViewById(R.id.tv_history_patient);
        mHistoryPatientsView.setVisibility(View.VISIBLE);
        mHistoryPatientsView.setTextColor(getResources().getColor(R.color.dept_title_color));
        // The activity's onClick handles this view and opens history patients for the department.
        mHistoryPatientsView.setOnClickListener(this);
        return view;
    }

    @Override
    protected DeptAllPatientPresenter newPresenter() {
        return new DeptAllPatientPresenter(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on each return to the foreground, so the list refreshes after coming back from the
        // chat, alias or management screens.
        getPresenter().loadDepartmentPatients();// 加载部门患者
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_patient_manager, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.menu_patient_manager) {
            PatientManageActivity.start(getContext(), mDepartId);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_history_patient) {
            startActivity(HistoryPatientActivity.newIntent(this, mDepartId));
        }
    }

    /**
     * All grouped patients completely loaded.
     */
    @Override
    public void onPatientsCollectionLoad(List<DepartmentPatientCollectionViewModel> collection) {
        mAdapter.update(collection);

        // 第一组自动展开
        if (mAdapter.getGroupCount() > 0) {
            // Only runs when at least one group exists; group 0 gets setGroupClickStatus(0, 1)
            // alongside the list's expandGroup.
            mAdapter.setGroupClickStatus(0, 1);
            mExpandableListView.expandGroup(0);
        }
    }

    /**
     * 加载科室患者总数.
     */
    @Override
    public void onGetPatientNum(long patientNum) {
        // Fills the string resource's ${blue_a}, ${blue_b} and ${num} placeholders and renders the
        // result as HTML. The first two become an opening and closing font tag. For example, a
        // count of 12 replaces ${num} with "12", which shows in that color when it sits between
        // the tags.
        mPatientCountView.setText(Html.fromHtml(getString(R.string.patient_num)
                .replace("${blue_a}", "<font color=\"#25B4C7\">")
                .replace("${blue_b}", "</font>")
                .replace("${num}", patientNum + "")));

    }


    @Override
    public void onDeletePatientSuccess() {
        // A deletion reloads the whole list instead of removing the row in place.
        getPresenter().loadDepartmentPatients();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Canceled or failed results are ignored, so the row keeps its old alias.
        if (resultCode != RESULT_OK) return;
        switch (requestCode) {
            case REQ_REMARK:
                String remark = data.getStringExtra("CONTENT");
                long patientId = data.getLongExtra("patientId", -1);
                int groupPosition = data.getIntExtra("GROUP_POSITION", -1);
                int childPosition = data.getIntExtra("CHILD_POSITION", -1);
                // The positions are checked against the current adapter data, which may have been
                // reloaded since the alias screen opened. The patient id must also still match, so
                // a stale result is dropped rather than written to another row.
                if (groupPosition == -1 || childPosition == -1) return;
                if (groupPosition >= mAdapter.getGroupCount()) return;
                DepartmentPatientCollectionViewModel collection = mAdapter.getGroup(groupPosition);
                if (collection == null || childPosition >= collection.getDepartmentPatients().size()) return;
                DeptPatientViewModel model = (DeptPatientViewModel) collection.getDepartmentPatients().get(childPosition);
                if (model == null || model.getPatientId() != patientId)
                    return;
                // The alias label is updated in place only for info types -1 and 5; an empty
                // remark clears it. Other rows wait for the next reload.
                if (model.getInfoType() == -1 || model.getInfoType() == 5) {
                    model.setAlias(TextUtils.isEmpty(remark) ? "" : String.format("备注： %s", remark));
                    mAdapter.notifyDataSetChanged();
                }
                break;
        }
    }

    /**
     * 显示删除对话框
     */
    private void showDialog(int groupPosition, int childPosition, boolean isCu) {
        // The row is looked up again when an option is chosen, using the positions captured at the
        // long press.
        showItemDialog(getOptionItems(isCu), (dialog, which) -> {
            final DeptPatientViewModel model = mAdapter.getChild(groupPosition, childPosition);
            // Default: Delete action.
            switch (which) {
                // Index 0 is always the alias option; index 1, delete, exists only when isCu is
                // true.
                case 0:
                    startActivityForResult(PatientAliasActivity.newIntent(DeptAllPatientActivity.this,
                            model.getDepartId(), model.getPatientId(), groupPosition, childPosition), REQ_REMARK);
                    break;
                default:
                    // Deletion passes model.getId() to the presenter, not the patient id used for
                    // the alias screen.
                    showConfirmDialog(null, getString(R.string.text_delete_patient), getString(R.string.sure), getString(R.string.cancel), (dialog1, which1) -> getPresenter().deletePatient(model.getId()));
                    break;
            }
        });
    }

    @NonNull
    private String[] getOptionItems(boolean isCu) {
        if (isCu) {
            return new String[]{getString(R.string.label_patient_alias), getString(R.string.delete)};
        } else return new String[]{getString(R.string.label_patient_alias)};
    }

    @Override
    public void onScroll(AbsListView view, int first, int visible, int total) {
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        switch (scrollState) {
            // Both fling and touch scrolling mark the adapter as scrolling; idle clears the flag,
            // and the adapter then redraws its rows.
            case SCROLL_STATE_FLING:
                mAdapter.setScrolling(true);
                break;
            case SCROLL_STATE_IDLE:
                mAdapter.setScrolling(false);
                break;
            case SCROLL_STATE_TOUCH_SCROLL:
                mAdapter.setScrolling(true);
                break;
        }
    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
        DeptPatientViewModel child = mAdapter.getChild(groupPosition, childPosition);
        // Opens the chat with the row's id and department id, then reports the same ids through
        // zhugeTrack.
        ChatRoute.startPatientChat(getContext(), child.getId(), child.getDepartId());
        getPresenter().zhugeTrack(child.getId(), child.getDepartId());
        return true;
    }

    @Override
    public boolean onChildLongClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
        DeptPatientViewModel model = mAdapter.getChild(groupPosition, childPosition);
        // Delete is offered unless the subscribe status is 2; for example, status 2 yields a
        // one-item menu with only the alias option.
        showDialog(groupPosition, childPosition, model.getSubscribeStatus() != 2);
        return true;
    }

    /**
     * The departId extra key must match the one onCreate reads.
     */
    public static Intent newIntent(Context context, long departId) {
        Intent intent = new Intent(context, DeptAllPatientActivity.class);
        intent.putExtra("departId", departId);
        return intent;
    }

    public static void start(Context context, long departId) {
        context.startActivity(newIntent(context, departId));
    }

}

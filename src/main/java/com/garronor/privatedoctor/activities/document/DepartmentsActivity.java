/*
 * Shows departments in two lists: top-level departments on one side and, for the one that is
 * checked, its sub-departments on the other. Both lists come from the same presenter query, which
 * takes the department name as the level to fetch; an empty name means the top level. When the top
 * level arrives, the first row is checked automatically, which starts the sub-level query. Tapping
 * a sub-department opens either its document list or its follow-up template list, chosen by the
 * mode passed in the launch intent.
 */
package com.garronor.privatedoctor.activities.document;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.garronor.doctor.provider.model.network.http.response.document.DepartmentsResponse;
import com.garronor.privatedoctor.R;
import com.garronor.privatedoctor.activities.followup.template.TemplateListActivity;
import com.garronor.privatedoctor.main.base.BaseActivity;

import java.util.Locale;

/**
 * 科室列表
 */
public class DepartmentsActivity extends BaseActivity<DepartmentsPresenter>
        implements DepartmentsViewer, AdapterView.OnItemClickListener {

    /**
     * Passed on to every department query as the endpoint the list is fetched from.
     */
    public static final String EXTRA_TARGET_API = "target_api";

    private static final String EXTRA_MODE = "EXTRA_MODE";

    private static final int MODE_DEFAULT = 0;

    /**
     * Makes a sub-department tap open the follow-up template list instead of the document tabs.
     */
    public static final int MODE_FOLLOW_UP = 1;

    private int mMode = MODE_DEFAULT;

    private String mTargetApi;

    private ListView mDeptListView;

    private ListView mSubDeptListView;

    private DepartmentAdapter mAdapter;

    private SubDepartmentAdapter mSubAdapter;

    /**
     * The name of the checked top-level department; replies for any other name are ignored.
     */
    private String mCurrentDepartment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_departments);

        initParams();
        mAdapter = new DepartmentAdapter();
        mSubAdapter = new SubDepartmentAdapter();
        // Both adapters must exist before initViews, which attaches them to the lists.
        initViews();

        // mCurrentDepartment is still null here, so this first query fetches the top-level list.
        getPresenter().queryDepartment(mTargetApi, mCurrentDepartment);
    }

    /**
     * 初始化参数
     */
    private void initParams() {
        Intent intent = getIntent();
        mMode = intent.getIntExtra(EXTRA_MODE, MODE_DEFAULT);
        mTargetApi = intent.getStringExtra(EXTRA_TARGET_API);
        // A positive departId extra only changes the toolbar colour.
        if (intent.getLongExtra("departId", -1) > 0) {
            mBaseToolbar.setBackgroundResource(R.color.dept_title_color);
        }
    }

    /**
     * 初始化控件
     */
    private void initViews() {
        mDeptListView = (ListView) findViewById(R.id.lv_dept);
        mSubDeptListView = (ListView) findViewById(R.id.lv_sub_dept);

        mDeptListView.setAdapter(mAdapter);
        mSubDeptListView.setAdapter(mSubAdapter);

        mDeptListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                onItemChecked(position);
            }
        });

        mSubDeptListView.setOnItemClickListener(this);
    }

    @Override
    protected DepartmentsPresenter newPresenter() {
        return new DepartmentsPresenter(this);
    }

    @Override
    public void onQuerySuccess(String checkedDept, DepartmentsResponse.DepartmentData departmentData) {
        if (departmentData != null) {
            // An empty checked name marks the top-level reply, which refills the left list and
            // then checks its first row.
            if (TextUtils.isEmpty(checkedDept)) {
                mAdapter.update(departmentData.getDepartments());
                // The loading indicator stands in for the sub list while it is empty.
                mSubDeptListView.setEmptyView(findViewById(R.id.pb_loading));
                checkMyDepartment();
                return;
            }
            // 当前查看的科室
            if (checkedDept.equalsIgnoreCase(mCurrentDepartment)) {
                mSubAdapter.update(departmentData.getDepartments());
            }
        }
    }

    /**
     * 选中第一个科室
     */
    private void checkMyDepartment() {
        if (!mAdapter.isEmpty()) {
            // Setting the checked state does not fire the click listener, so onItemChecked is
            // called directly.
            mDeptListView.setItemChecked(0, true);
            onItemChecked(0);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        DepartmentsResponse.Department department = mSubAdapter.getItem(position);
        if (mMode == MODE_DEFAULT) {
            // The tapped sub-department's own API and name go to the next screen, and the current
            // intent's extras are passed along.
            DocumentTabActivity.start(this, getIntent(), department.getTargetAPI(), String.format(Locale.CHINA, "%s患教资料", department.getDepartment()));
        } else {
            startActivity(TemplateListActivity.newIntent(getIntent(), this,
                    String.format(Locale.CHINA,"%s随访计划", department.getDepartment()),
                    department.getTargetAPI(), false));
        }
    }

    private void onItemChecked(int position) {
        DepartmentsResponse.Department department = mAdapter.getItem(position);
        if (department != null) {
            mCurrentDepartment = department.getDepartment();
            getPresenter().queryDepartment(mTargetApi, mCurrentDepartment);
            // The old sub rows are cleared so the loading view shows until the new reply arrives.
            mSubAdapter.update(null);
        }
    }

    public static Intent newIntent(Context context, int mode, String targetAPI) {
        return new Intent(context, DepartmentsActivity.class)
                .putExtra(EXTRA_MODE, mode)
                .putExtra(EXTRA_TARGET_API, targetAPI);
    }

    /**
     * Reuses the caller's intent, so its existing extras go along to this screen.
     */
    public static Intent newIntent(Intent intent, Context context, int mode, String targetAPI) {
        return intent.setClass(context, DepartmentsActivity.class)
                .putExtra(EXTRA_MODE, mode)
                .putExtra(EXTRA_TARGET_API, targetAPI);
    }
}

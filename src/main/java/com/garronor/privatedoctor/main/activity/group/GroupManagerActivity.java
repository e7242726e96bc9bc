/*
 * Shows the doctor's patient groups in a drag-sortable list, either personal groups or the groups
 * of one department. From here the user can open a group, create one or go to a web page for
 * choosing groups. onResume asks the presenter to query groups for departId, and the result comes
 * back through onPatientGroupLoaded into the adapter. drop reorders the adapter's list in memory,
 * and onPause hands that list to the presenter to send the new order. departId decides every
 * branch: above zero means department groups, whose items are cast to
 * DepartmentPatientGroupViewModel, otherwise PatientGroupViewModel.
 */
package com.garronor.privatedoctor.main.activity.group;

import android.content.Context;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.garronor.doctor.provider.dal.pojo.BasePatientGroup;
import com.garronor.doctor.provider.model.view.department.allpatient.DepartmentPatientGroupViewModel;
import com.garronor.doctor.provider.model.view.patient.PatientGroupViewModel;
import com.garronor.doctor.provider.service.ws.toolbox.EventLogUtil;
import com.garronor.privatedoctor.R;
import com.garronor.privatedoctor.activities.web.WebCommonActivity;
import com.garronor.privatedoctor.databinding.ActivityGroupManageBinding;
import com.garronor.privatedoctor.main.activity.GroupFormActivity;
import com.garronor.privatedoctor.main.base.BaseActivity;
import com.landelin.hippo.ui.controls.listview.DragListView;
import com.landelin.hippo.utils.ValueUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 分组管理
 */
public class GroupManagerActivity
        extends BaseActivity<GroupManagerPresenter>
        implements GroupManagerViewer, DragListView.DropViewListener, DragListView.ItemClickListener {

    private ActivityGroupManageBinding mBinding;

    /**
     * 数据适配器
     */
    private GroupAdapter mAdapter;

    /**
     * 诊室ID(如果有)
     */
    private long departId;

    /**
     * 初始化分组列表
     *
     * @param savedInstanceState
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mBinding = DataBindingUtil.setContentView(this, R.layout.activity_group_manage);
        // 看有哪个诊室的分组列表
        departId = getIntent().getLongExtra("departId", departId);
        // The extra falls back to the field's current value, 0 on a fresh activity, so a missing
        // extra means personal groups; any positive ID switches to department mode here and in
        // every later departId > 0 check.
        if (departId > 0) { // 是诊室分组列表, 设置Toolbar的背景颜色
            mBaseToolbar.setBackgroundResource(R.color.dept_title_color);
        }
        // 初始化"选择分组"按钮
        View foot0 = View.inflate(getContext(), R.layout.layout_group_foot, null);
        // The listener is only set when the footer layout holds the choose-group view; its clicks
        // then reach onClick under R.id.tv_choose_group.
        View findViewById = foot0.findViewById(R.id.tv_choose_group);
        if (findViewById != null) {
            findViewById.setOnClickListener(this);
        }
        // The footer sits below the group rows and is not part of mAdapter's list.
        mBinding.dlvGroupList.addFooterView(foot0);

        // 初始化列表
        mAdapter = new GroupAdapter();
        mBinding.dlvGroupList.setAdapter(mAdapter);
        // Taps open the group form through onItemClick; finished drags reorder the adapter through
        // drop.
        mBinding.dlvGroupList.setItemClickListener(this);
        mBinding.dlvGroupList.setDropViewListener(this);

        mBinding.setClickListener(this); // "新建分组"按钮
    }

    /**
     * 读取分组数据
     */
    @Override
    protected void onResume() {
        super.onResume();
        // Querying in onResume rather than onCreate reloads the list each time the user comes
        // back, for example after creating or editing a group in GroupFormActivity; the groups
        // arrive later through onPatientGroupLoaded.
        getPresenter().queryGroupData(departId);
        if (departId > 0) {
            // The event name only records which mode the screen was opened in.
            EventLogUtil.getInstance().activityEventLog("DepartmentGroupControl");
        } else {
            EventLogUtil.getInstance().activityEventLog("GroupControl");
        }
    }

    /**
     * 拖动排序离开页面时保存顺序
     */
    @Override
    protected void onPause() {
        super.onPause();
        // The current adapter order is sent on every pause, whether or not a drag happened; the
        // inner adapter's groups list is read directly.
        getPresenter().saveGroupSeq(mAdapter.groups, departId);
    }

    /**
     * 监听分组管理的点击事件
     *
     * @param v
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_new_group:
                // 跳转到新建分组画面
                Intent intent = new Intent(this, GroupFormActivity.class);
                // The form gets only a department flag here, not departId itself.
                intent.putExtra("isDept", departId > 0);
                startActivity(intent);
                break;
            case R.id.tv_choose_group:
                // The web page receives departId, which stays 0 in personal mode.
                WebCommonActivity.newBuilder(getContext(), "/page/assistant/groups")
                        .setDeptId(departId)
                        .start();
                break;
        }
    }

    /**
     * 新建一个Presenter
     *
     * @return
     */
    @Override
    protected GroupManagerPresenter newPresenter() {
        return new GroupManagerPresenter(this);

    }

    /**
     * 获取一个意图
     *
     * @param context  环境
     * @param departId 诊室ID
     * @return 意图
     */
    public static Intent newIntent(Context context, long departId) {
        // Passing 0 or a negative ID opens personal groups; a positive ID opens that department's
        // groups.
        return new Intent(context, GroupManagerActivity.class).putExtra("departId", departId);
    }

    /**
     * 加载获得分组列表(并刷新列表)
     *
     * @param groups 分组列表
     */
    @Override
    public void onPatientGroupLoaded(List<? extends BasePatientGroup> groups) {
        // The unchecked cast adapts the viewer's wildcard list to the adapter's
        // List<BasePatientGroup>; setGroups copies the elements into its own list, so later
        // changes to the passed list do not reach the adapter.
        mAdapter.setGroups((List<BasePatientGroup>) groups);
    }

    /**
     * 条目点击事件
     *
     * @param position 点击位置
     */
    @Override
    public void onItemClick(int position) {
        Intent intent = new Intent(GroupManagerActivity.this, GroupFormActivity.class);
        // The casts below rely on the loaded list holding DepartmentPatientGroupViewModel items
        // whenever departId > 0 and PatientGroupViewModel items otherwise; a mismatched item
        // throws ClassCastException.
        if (departId > 0) {
            // 转换为诊室分组对象
            DepartmentPatientGroupViewModel item = (DepartmentPatientGroupViewModel) mAdapter.getItem(position);
            intent.putExtra(GroupFormActivity.IntentKey.DEPT_GROUP.name(), item);
            intent.putExtra("groupId", item.getGroupId());
            intent.putExtra("isDept", true);
        } else {
            // 普通分组
            PatientGroupViewModel item = (PatientGroupViewModel) mAdapter.getItem(position);
            intent.putExtra(GroupFormActivity.IntentKey.GROUP.name(), item);
            intent.putExtra("groupId", item.getGroupId());
        }
        // Opening an existing group sets deleteGroup in both modes, unlike the new-group path in
        // onClick.
        intent.putExtra("deleteGroup", true);
        startActivity(intent);
    }

    /**
     * 拖动排序监听器
     *
     * @param from
     * @param to
     */
    @Override
    public void drop(int from, int to) {
        // The item at from is removed and re-added at to; for [A,B,C,D], drop(0,2) removes A to
        // give [B,C,D], then adds it at index 2, giving [B,C,A,D].
        mAdapter.insert(to, (BasePatientGroup) mAdapter.getItem(from));
    }


    /**
     * 分组列表的数据适配器
     */
    private class GroupAdapter extends BaseAdapter {
        /**
         * The adapter owns this list: setGroups replaces its contents rather than the reference,
         * and the activity reads it in onPause to save the order.
         */
        private List<BasePatientGroup> groups = new ArrayList<>();
        private LayoutInflater inflater = LayoutInflater.from(getContext());

        public void setGroups(List<BasePatientGroup> result) {
            groups.clear();
            // When ValueUtils.isEmpty reports the result empty, the list stays cleared and the
            // view shows no groups.
            if (!ValueUtils.isEmpty(result)) {
                this.groups.addAll(result);
            }
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return groups.size();
        }

        @Override
        public Object getItem(int position) {
            return groups.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Row IDs are the groups' own IDs, not their positions.
            return groups.get(position).getGroupId();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            GroupViewHolder holder;
            // A new row is inflated and its holder stored as the tag only when no recycled view is
            // given; recycled rows reuse the tagged holder, so the view lookups run once per row
            // view.
            if (convertView == null) {
                holder = new GroupViewHolder();
                convertView = inflater.inflate(R.layout.group_list_item, null);
                holder.tvGroupName = (TextView) convertView.findViewById(R.id.group_list_item_content_tv);
                holder.ivMove = (ImageView) convertView.findViewById(R.id.group_move_item_iv);
                // The drag handle is shown on every row.
                holder.ivMove.setVisibility(View.VISIBLE);
                convertView.setTag(holder);

            } else {
                holder = (GroupViewHolder) convertView.getTag();
            }
            BasePatientGroup group = groups.get(position);
            // Both branches build the same "name(size)" label, e.g. a group named Family with 3
            // members shows Family(3); the split exists only because name and size are read
            // through each view model type.
            if (departId > 0) {
                DepartmentPatientGroupViewModel temp = (DepartmentPatientGroupViewModel) group;
                holder.tvGroupName.setText(String.format(Locale.CHINA, "%s(%d)", temp.getGroupName(), temp.getSize()));
            } else {
                PatientGroupViewModel temp = (PatientGroupViewModel) group;
                holder.tvGroupName.setText(String.format(Locale.CHINA, "%s(%d)", temp.getGroupName(), temp.getSize()));
            }
            return convertView;
        }

        public void insert(int toPos, BasePatientGroup group) {
            // remove drops the first element equal to group; the group is then added back at
            // toPos.
            groups.remove(group);
            // For a negative toPos the group is not re-added; a toPos at or past the end of the
            // shortened list appends it.
            if (toPos >= 0) {
                if (toPos < groups.size()) {
                    groups.add(toPos, group);
                } else {
                    groups.add(group);
                }
            }
            notifyDataSetChanged();
        }
    }

    /**
     * item视图持有者
     */
    private static class GroupViewHolder {
        private TextView tvGroupName; // 组名
        private ImageView ivMove; // 移动
    }
}

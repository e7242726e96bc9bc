/*
 * Shows the doctor's follow-up templates in one list that serves two modes: managing templates, or
 * picking one to start a follow-up for a patient. The mode, patient id and department id come from
 * either a URI path or intent extras. On create, the presenter loads the local store and then the
 * server. Each resume re-reads only the local store. Both paths end in onGetTemplates, which
 * refills the shared templates list that the adapter reads. Tapping a row opens either the
 * add-follow-up screen for a result or the template editor, and a long press deletes the template
 * through the presenter, which then calls back to refresh.
 */
package com.garronor.privatedoctor.activities.followup.template;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.garronor.doctor.provider.model.template.TemplateViewModel;
import com.garronor.doctor.provider.util.OptionItem;
import com.garronor.privatedoctor.BR;
import com.garronor.privatedoctor.R;
import com.garronor.privatedoctor.activities.chats.ui.relative.multi.ViewHolderCallback;
import com.garronor.privatedoctor.activities.template.AddTemplateActivity;
import com.garronor.privatedoctor.databinding.FollowUpCommonListBinding;
import com.garronor.privatedoctor.main.activity.event.followup.FollowUpAddActivity;
import com.garronor.privatedoctor.main.base.BaseActivity;
import com.landelin.hippo.utils.ValueUtils;
import com.landelin.hippo.utils.log.Logger;

import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 * 我的随访模板
 *
 */
public class MyFollowUpTemplateActivity extends BaseActivity<MyFollowUpTemplatePresenter>
        implements MyFollowUpTemplateViewer {

    private static final String TAG = "MyFollowUpTemplateActiv";

    /**
     * 标志是否是选择模式
     */
    public static final String PARAMS_IS_SELECT_MODE = "isSelectMode";

    /**
     * 当前界面既是模板管理也是选择模板使用,通过PARAMS_IS_SELECT_MODE这个参数确认进入哪种模式;
     * 选择模式下以startActivityForResult打开随访添加页面时使用的请求码
     */
    public static final int REQUEST_ADD_FOLLOW_UP = 0x3001;

    /**
     * Created in onCreate. Its rows are read directly from templates, so every change to that list
     * must be followed by a notify call.
     */
    private MyFollowUpTemplateAdapter mAdapter;

    /**
     * 用于装载展示的随访模板
     */
    private List<TemplateViewModel> templates = new ArrayList<>();

    /**
     * 是否是选择模板模式
     */
    private boolean isSelectMode = false;

    /**
     * 如果是选择模板模式,会携带这个参数
     */
    private long patientId;

    /**
     * 从科室页面跳转过来,科室id
     */
    private long departId;


    @Override
    protected MyFollowUpTemplatePresenter newPresenter() {
        return new MyFollowUpTemplatePresenter(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is shared with TemplateListActivity. The RecyclerView gets this adapter
        // before any data arrives, so the single placeholder row shows at once.
        FollowUpCommonListBinding binding = DataBindingUtil.setContentView(this, R.layout.follow_up_common_list);
        binding.rvList.setAdapter(mAdapter = new MyFollowUpTemplateAdapter());

        initParams();

        // Emits the local list and then the list merged after a server sync; each emission
        // replaces the rows shown.
        getPresenter().initTemplates();

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-reads only the local store each time the screen comes to the foreground, including
        // right after onCreate, so the first start reads it twice. This also picks up local
        // changes made while another screen was on top.
        refreshTemplates();
    }

    private void initParams() {
        // A malformed id, such as a non-numeric URI path segment, throws NumberFormatException
        // here. It is only logged, and select mode stays off because actionParams sets it last.
        try {
            Intent intent = getIntent();
            Uri uri = intent.getData();
            if (uri != null) {
                actionParams(uri);
            } else {
                isSelectMode = intent.getBooleanExtra(PARAMS_IS_SELECT_MODE, false);
                patientId = intent.getLongExtra("patientId", -1);
                //从科室界面跳转过来,科室id
                departId = intent.getLongExtra("departId", -1);
            }
        } catch (Exception e) {
            Logger.e(TAG, e);
        }
        // departId stays 0 on the URI path when there is no department segment, and is -1 when the
        // extra is missing. Only a positive id switches the toolbar to the department color.
        if (departId > 0) {
            mBaseToolbar.setBackgroundResource(R.color.dept_title_color);
        }
    }

    /**
     * 从uri的路径中取出对应的病人id和科室id,
     * 并进入选择模板模式
     * @param uri 需要解析uri
     */
    private void actionParams(Uri uri) {
        // Path examples: "/12/34" becomes "12/34" and sets patientId 12 and departId 34. "/12"
        // sets only patientId 12. "/12/" leaves departId at its default because the text after the
        // last slash is empty.
        String query = uri.getPath();
        if (!ValueUtils.isEmpty(query)) {
            query = query.substring(1);
            if (query.contains("/")) {
                String patientIdStr = query.substring(0, query.lastIndexOf("/"));
                if (!ValueUtils.isEmpty(patientIdStr)) {
                    patientId = Long.parseLong(patientIdStr);
                }
                String departIdStr = query.substring(query.lastIndexOf("/") + 1);
                if (!ValueUtils.isEmpty(departIdStr)) {
                    departId = Long.parseLong(departIdStr);
                }
            } else {
                patientId = Long.parseLong(query);
            }
            // Any non-empty path turns on select mode, even one without a department id.
            isSelectMode = true;
        }
    }

    /**
     * 从本地仓库中重新获取一次模板内容
     */
    private void refreshTemplates() {
        // The read runs on an io thread inside the presenter. Results are moved back to the main
        // thread because onGetTemplates touches the adapter.
        getPresenter().getTemplateFromLocal()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<List<TemplateViewModel>>() {
                    @Override
                    public void call(List<TemplateViewModel> templateViewModels) {
                        onGetTemplates(templateViewModels);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        Logger.e2Sys(TAG, throwable);
                    }
                });
    }

    @Override
    public void onGetTemplates(List<TemplateViewModel> newTemplates) {
        // Replaces rather than appends, so the local and the synced emissions of initTemplates
        // each show a full list. A null or empty input leaves the list empty, and the adapter then
        // shows its placeholder row.
        templates.clear();
        if (!ValueUtils.isEmpty(newTemplates)) {
            templates.addAll(newTemplates);
        }
        mAdapter.notifyDataSetChanged();
    }

    /**
     * By this point the presenter has already tried to delete the template locally, so a local
     * re-read is enough to update the list.
     */
    @Override
    public void onDeleteTemplateSuccess() {
        //刷新一次数据
        refreshTemplates();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A follow-up saved from a picked template ends this picker too, passing RESULT_OK back to
        // whoever opened it. Other results keep the list open.
        if (requestCode == REQUEST_ADD_FOLLOW_UP && resultCode == Activity.RESULT_OK) {
            setResult(Activity.RESULT_OK);
            finish();
        }
    }

    /**
     * Reads the outer templates list directly. An empty list is shown as a single placeholder row
     * with its own view type.
     */
    private class MyFollowUpTemplateAdapter extends RecyclerView.Adapter<MyFollowUpTemplateViewHolder> implements ViewHolderCallback {

        private LayoutInflater mInflater;
        private static final int ITEM_TYPE_EMPTY = 1;

        public MyFollowUpTemplateAdapter() {
            mInflater = LayoutInflater.from(getContext());
        }

        @Override
        public MyFollowUpTemplateViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            ViewDataBinding binding = DataBindingUtil.inflate(mInflater, viewType == ITEM_TYPE_EMPTY ?
                    R.layout.layout_template_empty : R.layout.item_my_follow_up_template_item, parent, false);
            // 绑定变量133: 空列表的提示文字
            binding.setVariable(BR.tip, getString(R.string.xr_no_template));
            return new MyFollowUpTemplateViewHolder(binding, this);
        }

        @Override
        public void onBindViewHolder(MyFollowUpTemplateViewHolder holder, int position) {
            // The placeholder row gets no title, since there is no template behind position 0.
            if (!ValueUtils.isEmpty(templates)) {
                // 绑定变量134: 模板标题
                holder.itemBinding.setVariable(BR.title, templates.get(position).getTitle());
            }
        }

        @Override
        public int getItemCount() {
            // Example: with 0 templates the count is 1 (the placeholder row); with 3 templates it
            // is 3.
            return ValueUtils.isEmpty(templates) ? 1 : templates.size();
        }

        @Override
        public int getItemViewType(int position) {
            // The default type is 0, so a real row never takes the value ITEM_TYPE_EMPTY.
            return position == 0 && ValueUtils.isEmpty(templates) ? ITEM_TYPE_EMPTY : super.getItemViewType(position);
        }

        @Override
        public void onHolderClick(RecyclerView.ViewHolder holder, View v) {
            TemplateViewModel vo = templates.get(holder.getAdapterPosition());
            if (isSelectMode) {  //选择模板模式
                // Reusing the incoming intent keeps its data URI and other extras when forwarding
                // to the add screen. template_id, patientId and departId are set on top, with
                // patientId being -1 if none was given.
                Intent intent = getIntent();
                intent.setClass(getContext(), FollowUpAddActivity.class);
                intent.putExtra("template_id", vo.getId());
                intent.putExtra("patientId", patientId);
                intent.putExtra("departId", departId);
                // Started for a result so onActivityResult can close this picker after a
                // successful save.
                MyFollowUpTemplateActivity.this.startActivityForResult(intent, REQUEST_ADD_FOLLOW_UP);
            } else {
                AddTemplateActivity.start(getContext(), vo.getId());
            }
        }

        @Override
        public void onHolderLongClick(RecyclerView.ViewHolder holder, View v) {
            // The dialog has a single delete option, so which is not checked. The position is read
            // at the moment the option is clicked.
            showItemDialog(new String[]{OptionItem.SimpleOption.OPTION_DELETE.getLabel()}, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    getPresenter().deleteTemplate(templates.get(holder.getAdapterPosition()).getId());
                }
            });
        }
    }

    /**
     * Binds itself into the row layout as both the click and the long-click handler, and forwards
     * both to the adapter through ViewHolderCallback.
     */
    static class MyFollowUpTemplateViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {

        private ViewDataBinding itemBinding;
        private ViewHolderCallback mCallback;

        public MyFollowUpTemplateViewHolder(ViewDataBinding itemBinding, ViewHolderCallback callback) {
            super(itemBinding.getRoot());
            this.itemBinding = itemBinding;
            this.mCallback = callback;
            // 绑定变量89和71: 点击与长按的处理者
            itemBinding.setVariable(BR.onClick, this);
            itemBinding.setVariable(BR.longClick, this);
        }

        @Override
        public void onClick(View v) {
            mCallback.onHolderClick(this, v);
        }

        @Override
        public boolean onLongClick(View v) {
            mCallback.onHolderLongClick(this, v);
            // Returning true consumes the long press, so a normal click is not also delivered.
            return true;
        }
    }


    /**
     * Builds the extras that initParams reads when there is no data URI. Pass false for management
     * mode.
     */
    public static Intent newIntent(Context context, boolean isSelectMode, long patientId, long departeId) {
        Intent intent = new Intent(context, MyFollowUpTemplateActivity.class);
        intent.putExtra(PARAMS_IS_SELECT_MODE, isSelectMode);
        intent.putExtra("patientId", patientId);
        intent.putExtra("departId", departeId);
        return intent;
    }
}

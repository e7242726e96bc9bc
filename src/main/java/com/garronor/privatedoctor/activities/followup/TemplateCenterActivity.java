/*
 * Builds one list whose row 0 is an operation header and whose later rows are the template center
 * collections. The presenter fills mCenter and mHasTemplates through the two viewer callbacks, and
 * each callback asks the adapter to redraw only what it changed. List positions are shifted by one
 * against mCenter because of the header. The patient and department ids come from the launching
 * intent and default to -1.
 */
package com.garronor.privatedoctor.activities.followup;

import android.content.Context;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garronor.doctor.provider.dal.pojo.followup.FollowUpCenterData;
import com.garronor.doctor.provider.dal.pojo.followup.FollowUpCenterVO;
import com.garronor.doctor.provider.model.template.TemplateViewModel;
import com.garronor.privatedoctor.R;
import com.garronor.privatedoctor.activities.followup.template.MyFollowUpTemplateActivity;
import com.garronor.privatedoctor.activities.followup.template.TemplateListActivity;
import com.garronor.privatedoctor.activities.template.AddTemplateActivity;
import com.garronor.privatedoctor.databinding.ActivityFollowUpCenterBinding;
import com.garronor.privatedoctor.databinding.FollowUpCenterOperationBinding;
import com.garronor.privatedoctor.main.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Adds a follow-up by hand: the first row opens the doctor's own templates to pick one for the
 * patient, the rows below are the template center's collections, each opened as a template list.
 * The patient and department extras are handed on to both. 新建模板 in the bar opens an empty template.
 */
public class TemplateCenterActivity extends BaseActivity<TemplateCenterPresenter> implements TemplateCenterViewer {

    private ActivityFollowUpCenterBinding mBinding;
    /**
     * Center collections in server order; row n of the list shows element n-1.
     */
    private final List<FollowUpCenterVO> mCenter = new ArrayList<>();
    /**
     * Set by onGetTemplates and bound into the header's showAll flag; it is false until templates
     * arrive.
     */
    private boolean mHasTemplates;
    /**
     * -1 when the intent carried no patient id; onClick treats only values above zero as a
     * patient.
     */
    private long mPatientId;
    private long mDepartId;

    /**
     * Both ids are put as long extras and read back in onCreate with -1 as the default.
     */
    public static Intent newIntent(Context context, long patientId, long departId) {
        return new Intent(context, TemplateCenterActivity.class)
                .putExtra("patientId", patientId)
                .putExtra("departId", departId);
    }

    @Override
    protected TemplateCenterPresenter newPresenter() {
        return new TemplateCenterPresenter(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mBinding = DataBindingUtil.setContentView(this, R.layout.activity_follow_up_center);
        mPatientId = getIntent().getLongExtra("patientId", -1);
        mDepartId = getIntent().getLongExtra("departId", -1);
        mBinding.rvList.setLayoutManager(new LinearLayoutManager(this));
        // The adapter is set before the queries start, so both callbacks always find it through
        // getAdapter().
        mBinding.rvList.setAdapter(new CenterAdapter());
        // The two loads are independent and may finish in either order, because each callback
        // redraws only its own part.
        getPresenter().queryTemplateCenter();
        getPresenter().initTemplates();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        menu.add(0, R.id.menu_new, 0, R.string.tpl_new).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Consumes only menu_new; any other item goes to the base class.
        if (item.getItemId() == R.id.menu_new) {
            AddTemplateActivity.start(this, -1);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ll_my_template_operation) {
            // With no patient (the patient tab's 随访计划), the doctor's templates open to be edited, not picked for one.
            startActivity(MyFollowUpTemplateActivity.newIntent(this, mPatientId > 0, mPatientId, mDepartId));
        } else {
            super.onClick(v);
        }
    }

    @Override
    public void onTemplateCenterLoad(FollowUpCenterData data) {
        // Clearing first makes a repeated load replace the list rather than append to it. A null
        // template list leaves only the header row.
        mCenter.clear();
        if (data.getTemplates() != null) {
            mCenter.addAll(data.getTemplates());
        }
        // A full redraw, since the row count may have changed.
        mBinding.rvList.getAdapter().notifyDataSetChanged();
    }

    @Override
    public void onGetTemplates(List<TemplateViewModel> templates) {
        mHasTemplates = templates != null && !templates.isEmpty();
        // Only row 0 depends on this flag, so only the header is rebound.
        mBinding.rvList.getAdapter().notifyItemChanged(0);
    }

    private class CenterAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @Override
        public int getItemViewType(int position) {
            // Type 0 is the header at position 0; every other position is type 1.
            return position == 0 ? 0 : 1;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // The header is inflated through data binding so that onBindViewHolder can fetch its
            // binding from the item view. Other rows use the platform two-line layout.
            View view = viewType == 0
                    ? FollowUpCenterOperationBinding.inflate(getLayoutInflater(), parent, false).getRoot()
                    : getLayoutInflater().inflate(android.R.layout.simple_list_item_2, parent, false);
            // An empty anonymous holder is enough because the row views are looked up by id at
            // bind time.
            return new RecyclerView.ViewHolder(view) {
            };
        }

        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
            if (position == 0) {
                // getBinding finds a binding here only because the header view was created by the
                // binding inflate in onCreateViewHolder.
                FollowUpCenterOperationBinding binding = DataBindingUtil.getBinding(holder.itemView);
                binding.setShowOperation(true);
                binding.setShowAll(mHasTemplates);
                binding.setOnClick(TemplateCenterActivity.this);
                // Applies the bound values now instead of on the next frame, so the header shows
                // the new state at once.
                binding.executePendingBindings();
                return;
            }
            // Position 1 shows mCenter[0]. For example, with three collections there are four
            // rows, and positions 1 to 3 map to indices 0 to 2.
            final FollowUpCenterVO vo = mCenter.get(position - 1);
            ((TextView) holder.itemView.findViewById(android.R.id.text1)).setText(vo.getTitle());
            ((TextView) holder.itemView.findViewById(android.R.id.text2)).setText(vo.getFrom());
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A copy of this activity's intent is handed on, so the patientId and departId
                    // extras reach the template list and this activity's own intent is left
                    // unchanged.
                    startActivity(TemplateListActivity.newIntent(new Intent(getIntent()), TemplateCenterActivity.this,
                            vo.getTitle(), vo.getUrl(), false));
                }
            });
        }

        @Override
        public int getItemCount() {
            // One more than the collections, for the header, so the count is 1 before or without
            // any load.
            return mCenter.size() + 1;
        }
    }
}

/*
 * Lists a drug's properties in a RecyclerView inflated through data binding, with one bound item
 * layout per YFProperties entry. update copies the given entries into the view's own list and
 * refreshes the adapter, which reads that list for its item count and for binding each row.
 */
package com.landelin.yifeng.ui.drug.view;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.landelin.yifeng.R;
import com.landelin.yifeng.databinding.YfViewDrugPropertiesBinding;
import com.landelin.yifeng.databinding.YfViewDrugPropertiesItemBinding;
import com.landelin.yifeng.work.ValueUtils;
import com.landelin.yifeng.work.provider.po.YFProperties;

import java.util.ArrayList;
import java.util.List;

public class YFDrugPropertiesView extends FrameLayout {

    private LayoutInflater mLayoutInflater;
    private PropertiesAdapter mAdapter;

    /**
     * Backing list of the adapter; it is created at declaration, so it exists before any
     * constructor runs initialize, and only update changes it, in place.
     */
    private List<YFProperties> mProperties = new ArrayList<>();

    public YFDrugPropertiesView(Context context) {
        // The shorter constructors pass null attributes and a zero style to the three-argument
        // one, so initialize runs once per instance.
        this(context, null, 0);
    }

    public YFDrugPropertiesView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public YFDrugPropertiesView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initialize(context);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public YFDrugPropertiesView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initialize(context);
    }

    private void initialize(Context context) {
        // Stored because the adapter's onCreateViewHolder inflates item rows with this inflater.
        mLayoutInflater = LayoutInflater.from(context);

        mAdapter = new PropertiesAdapter();

        YfViewDrugPropertiesBinding binding = DataBindingUtil.inflate(mLayoutInflater, R.layout.yf_view_drug_properties, this, true);
        binding.yfDrugPropertiesRv.setAdapter(mAdapter);
        // The list does not dispatch nested scroll events to a scrolling parent.
        binding.yfDrugPropertiesRv.setNestedScrollingEnabled(false);
    }

    /**
     * Clearing comes first, so a null or empty argument empties the list. The entries are copied
     * into mProperties, so later changes to the caller's list are not seen until the next update.
     */
    public void update(List<YFProperties> properties) {
        mProperties.clear();
        if (!ValueUtils.isEmpty(properties)) {
            mProperties.addAll(properties);
        }

        mAdapter.notifyDataSetChanged();
    }

    class PropertiesAdapter extends RecyclerView.Adapter<PropertiesAdapter.PropertiesViewHolder> {

        @Override
        public PropertiesViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            YfViewDrugPropertiesItemBinding binding = DataBindingUtil.inflate(mLayoutInflater, R.layout.yf_view_drug_properties_item, parent, false);
            return new PropertiesViewHolder(binding);
        }

        @Override
        public void onBindViewHolder(PropertiesViewHolder holder, int position) {
            // Hands the entry to the generated binding, which fills the row from it.
            holder.setYfProperties(mProperties.get(position));
        }

        @Override
        public int getItemCount() {
            return mProperties.size();
        }

        class PropertiesViewHolder extends RecyclerView.ViewHolder {
            private YfViewDrugPropertiesItemBinding mBinding;

            public PropertiesViewHolder(YfViewDrugPropertiesItemBinding binding) {
                super(binding.getRoot());
                mBinding = binding;
            }

            public void setYfProperties(YFProperties properties) {
                mBinding.setYfProperties(properties);
            }
        }
    }
}

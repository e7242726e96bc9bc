/*
 * Shows a list of diagnosis models as data-bound rows in a RecyclerView and toggles a model's
 * selected flag when its row is tapped. updateDiagnosis replaces the whole list. Each row holder
 * sends taps back to the adapter, which implements ViewHolderClickListener, and the adapter flips
 * the flag on the model at that position. Selection lives on the model objects themselves.
 */
package com.landelin.yifeng.ui.chest;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.landelin.yifeng.R;
import com.landelin.yifeng.core.tools.ViewHolderClickListener;
import com.landelin.yifeng.databinding.YfLayoutDiagnosisChooseItemBinding;
import com.landelin.yifeng.work.ValueUtils;
import com.landelin.yifeng.work.model.YFDiagnosisModel;

import java.util.ArrayList;
import java.util.List;

public class YFDiagnosisAdapter extends RecyclerView.Adapter<YFDiagnosisAdapter.DiagnosisViewHolder> implements ViewHolderClickListener{

	/**
	 * Only updateDiagnosis changes the contents of this list, so a later structural change to the
	 * caller's list does not change the rows shown.
	 */
	private List<YFDiagnosisModel> models = new ArrayList<>();
	private LayoutInflater mLayoutInflater;

	public YFDiagnosisAdapter(Context mContext) {
		this.mLayoutInflater = LayoutInflater.from(mContext);
	}

	@Override
	public DiagnosisViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		YfLayoutDiagnosisChooseItemBinding binding = DataBindingUtil.inflate(mLayoutInflater,
				R.layout.yf_layout_diagnosis_choose_item,
				parent, false);
		// Passes the adapter itself as the listener, so every row's tap reaches onViewHolderClick.
		return new DiagnosisViewHolder(binding,this);
	}

	@Override
	public void onBindViewHolder(DiagnosisViewHolder holder, int position) {
		holder.setDiagnosisModel(models.get(position));
	}

	@Override
	public int getItemCount() {
		return models.size();
	}

	public void updateDiagnosis(List<YFDiagnosisModel> diagnosisModels) {
		// Clearing first means a null or empty argument leaves no rows, not the old ones.
		models.clear();
		if (!ValueUtils.isEmpty(diagnosisModels)) {
			models.addAll(diagnosisModels);
		}
		notifyDataSetChanged();
	}

	public static class DiagnosisViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
		YfLayoutDiagnosisChooseItemBinding binding;
		ViewHolderClickListener clickListener;
		public DiagnosisViewHolder(YfLayoutDiagnosisChooseItemBinding mBinding,ViewHolderClickListener mClickListener) {
			super(mBinding.getRoot());
			this.binding = mBinding;
			this.clickListener = mClickListener;
			itemView.setOnClickListener(this);
		}

		public void setDiagnosisModel(YFDiagnosisModel model) {
			binding.setDiagnosis(model);
		}

		@Override
		public void onClick(View view) {
			if (this.clickListener != null) {
				this.clickListener.onViewHolderClick(this);
			}
		}
	}

	@Override
	public void onViewHolderClick(RecyclerView.ViewHolder viewHolder) {
		// getAdapterPosition returns -1 while an update is pending or after removal; the range
		// check ignores such taps.
		int position = viewHolder.getAdapterPosition();
		if (position >= 0 && position < getItemCount()) {
			YFDiagnosisModel model = models.get(position);
			model.setSelected(!model.isSelected());
			// Rebinds only this row so the binding shows the new selected state.
			notifyItemChanged(position);
		}
	}

}

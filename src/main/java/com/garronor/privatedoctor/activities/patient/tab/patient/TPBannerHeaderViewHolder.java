/*
 * Shows a banner header by handing a BannerInfo to a data-bound layout. The whole row is
 * clickable, with this holder registered as its own listener.
 */
package com.garronor.privatedoctor.activities.patient.tab.patient;

import android.support.annotation.Nullable;

import com.garronor.doctor.provider.dal.pojo.BannerInfo;
import com.garronor.privatedoctor.activities.common.HeaderViewHolder;
import com.garronor.privatedoctor.activities.common.SupportViewHolder;
import com.garronor.privatedoctor.databinding.LayoutBannerBinding;

public class TPBannerHeaderViewHolder extends HeaderViewHolder<BannerInfo> {

    private LayoutBannerBinding mBinding;

    public TPBannerHeaderViewHolder(LayoutBannerBinding binding, @Nullable SupportViewHolder.OnEventCallback callback) {
        super(binding.getRoot(), callback);
        mBinding = binding;
    }

    @Override
    public void onAssembleCallback() {
        itemView.setOnClickListener(this);
    }

    @Override
    public void onData(BannerInfo bannerInfo) {
        // The binding only stores the value. The layout's binding expressions fill the views, so
        // no view is touched directly here.
        mBinding.setBanner(bannerInfo);
    }

}

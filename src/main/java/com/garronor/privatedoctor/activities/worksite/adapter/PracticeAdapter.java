/*
 * Lists practice entries and, on a tap, opens either a web page or a trial-service screen for the
 * department set through setDepartId. Rows are bound through data binding, and each holder
 * forwards its click to the adapter, which is its ViewHolderClickListener. The click handler
 * records a tracking event, then picks the target from the entry's url: urls starting with a slash
 * go to the common web screen with the host prepended, and all others are turned into a protocol
 * mode that chooses between the free consultation screen and the price screen.
 */
package com.garronor.privatedoctor.activities.worksite.adapter;

import android.content.Context;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.garronor.doctor.provider.dal.pojo.ZhugeData;
import com.garronor.doctor.provider.model.view.worksite.Practice;
import com.garronor.doctor.provider.service.ws.toolbox.EventLogUtil;
import com.garronor.doctor.provider.util.NetworkUtils;
import com.garronor.privatedoctor.R;
import com.garronor.privatedoctor.activities.setting.trialservice.common.TrialServiceFreeConsultationActivity;
import com.garronor.privatedoctor.activities.setting.trialservice.common.TrialServicePriceActivity;
import com.garronor.privatedoctor.activities.utils.ProtocolUtil;
import com.garronor.privatedoctor.activities.web.WebCommonActivity;
import com.garronor.privatedoctor.databinding.PracticeItemViewBinding;
import com.garronor.privatedoctor.util.ZhugeIOUtils;

import java.util.ArrayList;
import java.util.List;

public class PracticeAdapter extends RecyclerView.Adapter<PracticeAdapter.PracticeItemViewHolder> implements ViewHolderClickListener {

    private List<Practice> practiceList = new ArrayList<>();
    private LayoutInflater mInflater;
    private Context context;
    /**
     * Stays -1 until setDepartId is called; every screen launched from a tap receives this value,
     * so it should be set before rows can be clicked.
     */
    private long departId = -1;


    public PracticeAdapter(Context context) {
        this.context = context;
        mInflater = LayoutInflater.from(context);
    }

    public void setData(List<Practice> practiceList) {
        if (practiceList == null) {
            practiceList = new ArrayList<>();
        }
        // The caller's list is stored as is and no change is notified; a null list becomes empty.
        this.practiceList = practiceList;
    }

    public void setDepartId(long departId) {
        this.departId = departId;
    }

    @Override
    public PracticeItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        PracticeItemViewBinding binding = DataBindingUtil.inflate(mInflater, R.layout.practice_item_view, parent, false);
        return new PracticeItemViewHolder(binding, this);
    }

    @Override
    public void onBindViewHolder(PracticeItemViewHolder holder, int position) {
        holder.setPractice(practiceList.get(position));
    }

    @Override
    public int getItemCount() {
        return practiceList.size();
    }

    public class PracticeItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private PracticeItemViewBinding mBinding;
        private ViewHolderClickListener holderClickListener;

        public PracticeItemViewHolder(PracticeItemViewBinding binding, ViewHolderClickListener holderClickListener) {
            super(binding.getRoot());
            this.mBinding = binding;
            this.holderClickListener = holderClickListener;
            itemView.setOnClickListener(this);
        }

        public void setPractice(Practice practice) {
            mBinding.setPractice(practice);
        }

        @Override
        public void onClick(View v) {
            if (holderClickListener != null) {
                holderClickListener.onViewHolderClick(this);
            }
        }
    }

    @Override
    public void onViewHolderClick(RecyclerView.ViewHolder view) {
        int position = view.getAdapterPosition();
        // Besides NO_POSITION (-1), this rejects positions beyond a list that was replaced by
        // setData without a notify, so the lookup below never goes out of bounds.
        if (position >= practiceList.size() || position < 0) {
            return;
        }
        Practice practice = practiceList.get(position);
        ZhugeIOUtils.track(new ZhugeData("\u8bbe\u7f6e\u54a8\u8be2\u6536\u8d39")
                .putPro("\u670d\u52a1\u7c7b\u578b", practice.getTitle())
                .putPro("\u6765\u6e90\u9875\u9762", "\u6211tab-\u6211\u7684\u6536\u5165"));
        Intent intent;
        if (practice.getUrl().startsWith("/")) {
            // For example the url "/page/custom/index" logs an extra activity event and then opens
            // the web page like any other slash url such as "/abc".
            if ("/page/custom/index".equals(practice.getUrl())) {
                EventLogUtil.getInstance().activityEventLog("PersonalizedCharge");
            }
            intent = WebCommonActivity.newBuilder(context, NetworkUtils.formatHostUrl(practice.getUrl())).setDeptId(departId).build();
        } else {
            // The mode is read from the practice by ProtocolUtil; "free" opens the free
            // consultation screen with ACTION_VIEW, and any other mode is passed to the price
            // screen as its REQUEST_MODE extra, with the url as intent data.
            String protocol = ProtocolUtil.handleTrialServiceProtocol(practice);
            if ("free".equals(protocol)) {
                intent = TrialServiceFreeConsultationActivity.newIntent(context, null, false, departId);
                intent.setAction(Intent.ACTION_VIEW);
            } else {
                intent = new Intent(context, TrialServicePriceActivity.class);
                intent.putExtra(TrialServicePriceActivity.IntentKey.DEPART_ID.name(), departId);
                intent.setData(Uri.parse(practice.getUrl()));
                intent.putExtra(TrialServicePriceActivity.IntentKey.REQUEST_MODE.name(), protocol);
            }
        }
        context.startActivity(intent);
    }

    @Override
    public void onViewHolderClick(RecyclerView.ViewHolder view, View child) {
        // 目前无需用到
    }
}

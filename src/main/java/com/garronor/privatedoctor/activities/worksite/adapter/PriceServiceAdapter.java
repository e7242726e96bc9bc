/*
 * Lists priced services with icon, name and price, in one of two layouts picked by
 * isHideRecommend. The adapter keeps its own list, refilled by notifyDataChange;
 * updateServicePrice edits one stored price in place and getPatientServiceByPosition reads an
 * entry back for the caller. Prices pass through PdUtil.priceFenConvertYuan before display, with
 * the unit appended.
 */
package com.garronor.privatedoctor.activities.worksite.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.garronor.doctor.provider.model.network.http.response.domain.PriceService;
import com.garronor.privatedoctor.R;
import com.garronor.privatedoctor.util.PdUtil;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class PriceServiceAdapter extends RecyclerView.Adapter<PriceServiceAdapter.RecommendServiceViewHolder> {

    private LayoutInflater inflater;
    private List<PriceService> data = new ArrayList<PriceService>();
    /**
     * Read during each bind and not followed by a notify, so it should be set before rows are
     * bound.
     */
    private boolean isHideRecommend = false;
    private Context context;

    public PriceServiceAdapter(Context context){
        inflater = LayoutInflater.from(context);
        this.context = context;
    }

    public void notifyDataChange(List<PriceService> serviceList){
        data.clear();
        // serviceList must be non-null; its elements, not the list, are kept, so
        // updateServicePrice changes the same PriceService objects the caller holds.
        data.addAll(serviceList);
        notifyDataSetChanged();
    }

    public void updateServicePrice(int index, long price){
        // index must be within 0 to size - 1; the whole list is then rebound, not only the changed
        // row.
        data.get(index).price = price;
        notifyDataSetChanged();
    }

    public PriceService getPatientServiceByPosition(int position){
        // Positions at or past the end give null, while a negative position still throws from get.
        if(data.size() > position){
            return data.get(position);
        }else{
            return null;
        }
    }

    public void setIsHideRecommend(boolean isHideRecommend) {
        this.isHideRecommend = isHideRecommend;
    }

    @Override
    public RecommendServiceViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RecommendServiceViewHolder(inflater.inflate(R.layout.item_recommend_service,parent,false));
    }

    @Override
    public void onBindViewHolder(RecommendServiceViewHolder holder, int position) {
        PriceService patientService = data.get(position);
        // An empty icon url starts no load and leaves the view's current image as it is.
        if(!TextUtils.isEmpty(patientService.getIcon())){
            Picasso.with(context).load(patientService.getIcon()).placeholder(R.drawable.icon_trial_service_month_enable).into(holder.iconView);
        }
        holder.nameView.setText(patientService.getName());
        if (isHideRecommend) {
            holder.valueView.setVisibility(View.GONE);
            // With the recommend text hidden, the price moves into the recommend view; price is
            // cast to int before conversion, and %d needs the converted value to be an integral
            // type.
            holder.recommendView.setText(String.format("%d%s", PdUtil.priceFenConvertYuan((int) patientService.getPrice()), patientService.getUnit()));
            holder.recommendView.setTextColor(Color.parseColor("#3B9BCB"));
        } else {
            holder.recommendView.setText(context.getString(R.string.recommend_right_now));
            holder.recommendView.setTextColor(Color.parseColor("#666666"));
            holder.valueView.setTextColor(Color.parseColor("#3B9BCB"));

            holder.valueView.setText(String.format("%d%s", PdUtil.priceFenConvertYuan((int) patientService.getPrice()), patientService.getUnit()));
        }
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public class RecommendServiceViewHolder extends RecyclerView.ViewHolder{

        ImageView iconView;
        TextView nameView;
        TextView valueView;
        TextView recommendView;

        public TextView getServiceName() {
            return nameView;
        }

        public RecommendServiceViewHolder(View itemView) {
            super(itemView);
            iconView = (ImageView) itemView.findViewById(R.id.iv_service_icon);
            nameView = (TextView) itemView.findViewById(R.id.tv_service_name);
            valueView = (TextView) itemView.findViewById(R.id.tv_service_value);
            recommendView = (TextView) itemView.findViewById(R.id.tv_recommend);
        }
    }
}

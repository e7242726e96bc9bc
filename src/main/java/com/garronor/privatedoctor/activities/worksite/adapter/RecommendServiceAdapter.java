/*
 * Lists patient services with icon, name and, unless turned off, a price whose unit suffix depends
 * on the service id. notifyDataChange refills the adapter's own list and redraws everything, and
 * getPatientServiceByPosition hands entries back to the caller. Prices pass through
 * PdUtil.priceFenConvertYuan and are formatted with %d.
 */
package com.garronor.privatedoctor.activities.worksite.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.garronor.doctor.provider.model.network.http.response.domain.PatientService;
import com.garronor.privatedoctor.R;
import com.garronor.privatedoctor.util.PdUtil;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class RecommendServiceAdapter extends RecyclerView.Adapter<RecommendServiceAdapter.RecommendServiceViewHolder> {

    private LayoutInflater inflater;
    /**
     * Service ids checked in onBindViewHolder to choose the price suffix; any other id gets the
     * bare "元" suffix.
     */
    private static final int CALL_SERVICE = 61604;
    private static final int COUNT_SERVICE = 61605;
    private static final int MONTH_SERVICE = 61606;
    private List<PatientService> data = new ArrayList<PatientService>();
    /**
     * Defaults to true; read on every bind with no notify after a change, so set it before
     * binding.
     */
    private boolean isShowPrice = true;
    private Context context;

    public RecommendServiceAdapter(Context context){
        inflater = LayoutInflater.from(context);
        this.context = context;
    }

    public void notifyDataChange(List<PatientService> serviceList){
        data.clear();
        // serviceList must be non-null; its elements are copied into the adapter's own list.
        data.addAll(serviceList);
        notifyDataSetChanged();
    }

    public PatientService getPatientServiceByPosition(int position){
        // Positions at or past the end give null; a negative position still throws from get.
        if(data.size() > position){
            return data.get(position);
        }else{
            return null;
        }
    }

    public void setShowPrice(boolean showPrice) {
        this.isShowPrice = showPrice;
    }

    @Override
    public RecommendServiceViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RecommendServiceViewHolder(inflater.inflate(R.layout.item_recommend_service,parent,false));
    }

    @Override
    public void onBindViewHolder(RecommendServiceViewHolder holder, int position) {
        PatientService patientService = data.get(position);
        if(!TextUtils.isEmpty(patientService.logo)){
            Picasso.with(context).load(patientService.logo).placeholder(R.drawable.icon_trial_service_month_enable).into(holder.iconView);
        }
        holder.nameView.setText(patientService.serviceName);

        if (isShowPrice) {
            String priceStr;
            // serviceId is cast to int before matching, so ids 61604 and 61605 both end in "元/次",
            // 61606 ends in "元/月", and any other id falls to the default.
            switch ((int) patientService.serviceId) {
                case CALL_SERVICE:
                case COUNT_SERVICE:
                    priceStr = String.format("%d元/次", PdUtil.priceFenConvertYuan((int) patientService.price));
                    break;
                case MONTH_SERVICE:
                    priceStr = String.format("%d元/月", PdUtil.priceFenConvertYuan((int) patientService.price));
                    break;
                default:
                    priceStr = String.format("%d元", PdUtil.priceFenConvertYuan((int) patientService.price));
                    break;
            }
            holder.valueView.setText(priceStr);
        } else {
            // When prices are off, no text is set and the value view is hidden.
            holder.valueView.setVisibility(View.GONE);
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

        public RecommendServiceViewHolder(View itemView) {
            super(itemView);
            iconView = (ImageView) itemView.findViewById(R.id.iv_service_icon);
            nameView = (TextView) itemView.findViewById(R.id.tv_service_name);
            valueView = (TextView) itemView.findViewById(R.id.tv_service_value);
        }
    }

}

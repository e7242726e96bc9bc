/*
 * Binds MedicalItem entries to the cells of an IntensifyGridView. The list set through setList
 * drives getCount. Each bind fills a ViewHolder with the item's picture, title and description and
 * makes the cell route to the item's link. Cells are reused, so every bind resets all of a cell's
 * views, including for null items and items without a picture.
 */
package com.garronor.privatedoctor.activities.independent.medical;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.garronor.doctor.provider.model.view.medical.MedicalItem;
import com.garronor.privatedoctor.R;
import com.garronor.privatedoctor.activities.common.Route;
import com.garronor.privatedoctor.customview.photo.IntensifyGridView;
import com.garronor.privatedoctor.util.PicassoUtil;
import com.landelin.hippo.utils.ValueUtils;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

// 医学中心内容适配器

public class MedicalCenterAdapter extends IntensifyGridView.IntensifyGridAdapter<MedicalCenterAdapter.ViewHolder> {

    private Context context;

    /**
     * Never null: it starts empty and setList replaces null with a new empty list, so getCount and
     * get always have a list to work on.
     */
    private List<MedicalItem> medicalList = new ArrayList<MedicalItem>();

    public MedicalCenterAdapter(Context context, IntensifyGridView intensifyGridView) {
        super(intensifyGridView);
        this.context = context;
    }


    /**
     * Only replaces the list; the grid redraws when notifyDataSetChanged is called, as the
     * activity does right after.
     */
    public void setList(List<MedicalItem> medicalList) {
        this.medicalList = medicalList == null ? new ArrayList<MedicalItem>() : medicalList;
    }

    @Override
    public ViewHolder onCreateCommonViewHolder(ViewGroup parent, int viewType) {
        // Inflated against the parent for its layout params but not attached to it.
        View convertView = LayoutInflater.from(context).inflate(R.layout.view_medical_center_item, parent, false);
        return new ViewHolder(convertView);
    }


    @Override
    public int getCount() {
        return medicalList.size();
    }

    /**
     * Items may be null; those cells are shown empty and do nothing when tapped.
     */
    @Override
    public void onBindViewHolder(ViewHolder holder, int position, final List<Object> payloads) {
        super.onBindViewHolder(holder, position, payloads);
        // position must be below getCount, that is, within medicalList.
        final MedicalItem item = medicalList.get(position);
        if(item != null){
            // The listener is replaced on every bind so a reused cell never routes to the link of
            // an item bound earlier.
            holder.itemRoot.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Route.to(context, item.getLink());
                }
            });
            // With an empty URL the pending load is cancelled and the image cleared, so a recycled
            // cell shows no old picture.
            if(!ValueUtils.isEmpty(item.getPicUrl())){
                PicassoUtil.setImageResource(holder.bgImage, item.getPicUrl());
            } else {
                Picasso.with(context).cancelRequest(holder.bgImage);
                holder.bgImage.setImageDrawable(null);
            }
            holder.titleText.setText(item.getTitle());
            holder.descText.setText(item.getDescription());
        } else {
            holder.itemRoot.setOnClickListener(null);
            Picasso.with(context).cancelRequest(holder.bgImage);
            holder.bgImage.setImageDrawable(null);
            holder.titleText.setText(null);
            holder.descText.setText(null);
        }
    }

    /**
     * Holds the four child views of one cell, looked up once, so binding does not search the
     * layout each time.
     */
    public class ViewHolder extends IntensifyGridView.IntensifyGridViewHolder{

        View itemRoot;  // item root

        ImageView bgImage;  // 背景图片

        TextView titleText; // 标题

        TextView descText;  // 描述

        public ViewHolder(View itemView) {
            super(itemView);
            itemRoot = itemView.findViewById(R.id.layout_medical_item_root);
            bgImage = (ImageView) itemView.findViewById(R.id.iv_medical_item_bg);
            titleText = (TextView) itemView.findViewById(R.id.tv_medical_center_title);
            descText = (TextView) itemView.findViewById(R.id.tv_medical_item_desc);
        }
    }
}

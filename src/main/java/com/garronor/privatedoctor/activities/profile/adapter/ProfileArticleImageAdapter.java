/*
 * Shows the image URLs of a feed status as a row of square thumbnails in a RecyclerView. Each
 * holder wraps a plain ImageView that is 45dp square with a 5dp left margin. Picasso loads the URL
 * at that size during binding, and a tap on a loaded image opens the web circle screen. setData
 * swaps the list and refreshes every item.
 */
package com.garronor.privatedoctor.activities.profile.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.garronor.privatedoctor.activities.common.selection.patient.view.ImageViewHolder;
import com.garronor.privatedoctor.activities.web.sub.WebCircleActivity;
import com.squareup.picasso.Picasso;
import com.landelin.hippo.utils.Utils;
import com.landelin.hippo.utils.ValueUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 动态中图片展示的adapter
 */
public class ProfileArticleImageAdapter extends RecyclerView.Adapter<ImageViewHolder> {

    private Context context;
    private List<String> itemList;
    /**
     * Pixel sizes are computed once per adapter from the context's display density, so binding
     * does not repeat the conversion.
     */
    private final int dip45;
    private final int dip5;

    public ProfileArticleImageAdapter(Context context, List<String> itemList) {
        this.context = context;
        // Null or empty input becomes a new empty list, so the adapter reports zero items instead
        // of failing on a null list.
        if (ValueUtils.isEmpty(itemList)) {
            this.itemList = new ArrayList<>();
        } else {
            this.itemList = itemList;
        }
        this.dip45 = Utils.dip2px(context, 45);
        this.dip5 = Utils.dip2px(context, 5);
    }


    @Override
    public ImageViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        ImageView imageView = new ImageView(context);
        // Margin params carry the 5dp left gap between neighbouring thumbnails; with 3 images the
        // row spans 3 × (45 + 5) dp.
        ViewGroup.MarginLayoutParams layoutParams = new ViewGroup.MarginLayoutParams(dip45, dip45);
        layoutParams.setMargins(dip5, 0, 0, 0);
        imageView.setLayoutParams(layoutParams);
        return new ImageViewHolder(imageView);
    }

    @Override
    public void onBindViewHolder(ImageViewHolder imageViewHolder, int i) {
        String item = getItem(i);
        // An empty URL gets neither an image load nor a click listener.
        if (!ValueUtils.isEmpty(item)) {
            // resize decodes the bitmap at the view's pixel size instead of the source image's
            // size.
            Picasso.with(context).load(item).resize(dip45, dip45).into(imageViewHolder.getImageView());
            imageViewHolder.getImageView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    /**
                     * 查看动态图片，直接跳转到web界面
                     */
                    Intent intent = WebCircleActivity.newBuilder(context).build();
                    context.startActivity(intent);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return itemList != null ? itemList.size() : 0;
    }

    public String getItem(int position) {
        return itemList != null ? itemList.get(position) : null;
    }

    public void setData(List<String> itemList) {
        // As in the constructor, null or empty becomes a new list, while a non-empty list is kept
        // by reference rather than copied.
        this.itemList = ValueUtils.isEmpty(itemList) ? new ArrayList<String>() : itemList;
        notifyDataSetChanged();
    }
}

package com.garronor.privatedoctor.activities.tabwelfare.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garronor.doctor.provider.model.view.worksite.WelfareCard;
import com.garronor.privatedoctor.R;
import com.garronor.privatedoctor.customview.LoadImageAsyncTask;
import com.nineoldandroids.animation.ValueAnimator;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.landelin.hippo.utils.Utils;
import com.landelin.hippo.utils.ValueUtils;
import com.landelin.hippo.utils.ViewUtils;
import com.landelin.hippo.view.HorizontalGalleryBaseAdapter;

import java.util.List;

/**
 * Gallery index strip of welfare cards. The selected item's thumbnail grows to the 60 height, and
 * unselected ones shrink back to the 20 height. Both values are passed through Utils.dip2px.
 */
public class WelfareBoxCardIndexPagerAdapter extends HorizontalGalleryBaseAdapter{

    private Context context;

    private List<WelfareCard> list;

    public WelfareBoxCardIndexPagerAdapter(Context context,List<WelfareCard> list){
        this.context = context;
        this.list = list;
    }



    /**
     * How many items are in the data set represented by this Adapter.
     *
     * @return Count of items.
     */
    @Override
    public int getCount() {
        return list.size();
    }

    /**
     * Get the data item associated with the specified position in the data set.
     *
     * @param position Position of the item whose data we want within the adapter's
     *                 data set.
     * @return The data at the specified position.
     */
    @Override
    public Object getItem(final int position) {
        return list.get(position);
    }

    /**
     * Get the row id associated with the specified position in the list.
     *
     * @param position The position of the item within the adapter's data set whose row id we want.
     * @return The id of the item at the specified position.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Get a View that displays the data at the specified position in the data set.
     *
     * @param position        The position of the item within the adapter's data set of the item whose view
     *                        we want.
     * @param convertView The old view to reuse, if possible. Note: You should check that this view
     *                    is non-null and of an appropriate type before using. If it is not possible to convert
     *                    this view to display the correct data, this method can create a new view.
     * @param parent      The parent that this view will eventually be attached to
     * @return A View corresponding to the data at the specified position.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Recycled views are reused as they are. Child views are looked up again on every call
        // through ViewUtils.obtainView.
        if(convertView==null){
            convertView = LayoutInflater.from(context).inflate(R.layout.welfare_box_card_index_vp_item,null);
        }
        TextView abbrTv = (TextView)ViewUtils.obtainView(convertView, R.id.welfare_box_card_index_vp_item_abbr_tv);
        final ImageView thumbnailIv = (ImageView)ViewUtils.obtainView(convertView, R.id.welfare_box_card_index_vp_item_thumbnail_iv);
        final WelfareCard card = list.get(position);
        abbrTv.setText(card.getAbbr());
        // A card with an empty thumbnail starts no image load at all.
        if(!ValueUtils.isEmpty(card.getThumbnail())){
            Picasso.with(context).load(card.getThumbnail()).into(thumbnailIv,new Callback() {
                @Override
                public void onSuccess() {

                }

                @Override
                public void onError() {
                    // When Picasso fails, the same URL is loaded again with LoadImageAsyncTask
                    // into the same view.
                    new LoadImageAsyncTask(thumbnailIv).execute(card.getThumbnail());
                }
            });
        }else{
            Picasso.with(context).cancelRequest(thumbnailIv);
            thumbnailIv.setImageDrawable(null);
        }
        return convertView;
    }

    @Override
    public void viewSelected(View itemView,int position) {
        final ImageView thumbnailIv = (ImageView) ViewUtils.obtainView(itemView, R.id.welfare_box_card_index_vp_item_thumbnail_iv);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)thumbnailIv.getLayoutParams();
        int height = params.height;
        // Grows only from the collapsed size or below. Selecting an item that is already at the
        // expanded height starts no animation.
        if(height<=Utils.dip2px(context,20)){
            // Animates from the current height rather than from 20, so it starts at whatever size
            // the view has now.
            ValueAnimator valueAnimator = ValueAnimator.ofInt(height, Utils.dip2px(context,60));
            valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator valueAnimator) {
                    // Each frame writes the new height into the layout params and sets them again.
                    // Changing the field alone would not trigger a new layout.
                    int h = (Integer) valueAnimator.getAnimatedValue();
                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) thumbnailIv.getLayoutParams();
                    params.height = h;
                    thumbnailIv.setLayoutParams(params);
                    thumbnailIv.invalidate();
                }
            });
            //设置播放时长
            valueAnimator.setDuration(300);
            //开始播放动画
            valueAnimator.start();
        }

    }

    /**
     * Mirror of viewSelected: shrinks only when the thumbnail is taller than the collapsed height.
     */
    @Override
    public void viewUnselected(View itemView, int position) {
        final ImageView thumbnailIv = (ImageView) ViewUtils.obtainView(itemView, R.id.welfare_box_card_index_vp_item_thumbnail_iv);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)thumbnailIv.getLayoutParams();
        int height = params.height;
        if(height>Utils.dip2px(context,20)){
            // Animates from the current height down to the collapsed size over the same 300 ms.
            ValueAnimator valueAnimator = ValueAnimator.ofInt(height, Utils.dip2px(context,20));
            valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator valueAnimator) {
                    int h = (Integer) valueAnimator.getAnimatedValue();
                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) thumbnailIv.getLayoutParams();
                    params.height = h;
                    thumbnailIv.setLayoutParams(params);
                    thumbnailIv.invalidate();
                }
            });
            //设置播放时长
            valueAnimator.setDuration(300);
            //开始播放动画
            valueAnimator.start();
        }
    }
}

package com.garronor.privatedoctor.activities.tabwelfare.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.garronor.doctor.provider.model.view.worksite.WelfareCard;
import com.garronor.privatedoctor.R;
import com.garronor.privatedoctor.customview.LoadImageAsyncTask;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.landelin.hippo.utils.ValueUtils;

import java.util.List;

/**
 * One full card page per list entry. Pages are inflated fresh for each position and never
 * recycled.
 */
public class WelfareBoxCardPagerAdapter extends PagerAdapter{


    private Context context;

    private List<WelfareCard> list;

    /**
     * Read only inside instantiateItem. Set it before pages are built, or pages that already exist
     * get no click handling.
     */
    private OnWelfareBoxCardListener onWelfareBoxCardListener;

    public void setOnWelfareBoxCardListener(OnWelfareBoxCardListener onWelfareBoxCardListener) {
        this.onWelfareBoxCardListener = onWelfareBoxCardListener;
    }

    public WelfareBoxCardPagerAdapter(Context context,List<WelfareCard> list){

        this.context = context;
        this.list = list;

    }

    /**
     * Return the number of views available.
     */
    @Override
    public int getCount() {
        // The list is held by reference. A change to it only shows after notifyDataSetChanged.
        return list.size();
    }

    /**
     * Create the page for the given position.  The adapter is responsible
     * for adding the view to the container given here, although it only
     * must ensure this is done by the time it returns from
     * {@link #finishUpdate(ViewGroup)}.
     *
     * @param container The containing View in which the page will be shown.
     * @param position  The page position to be instantiated.
     * @return Returns an Object representing the new page.  This does not
     * need to be a View, but can be some other container of the page.
     */
    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        final View layout = LayoutInflater.from(context).inflate(R.layout.welfare_box_card_vp_item, null);
        View view = layout.findViewById(R.id.welfare_box_card_vp_item_view);
        TextView nameTv = (TextView) layout.findViewById(R.id.welfare_box_card_vp_item_name_tv);
        TextView subnameTv = (TextView) layout.findViewById(R.id.welfare_box_card_vp_item_subname_tv);
        final ImageView imageTv = (ImageView) layout.findViewById(R.id.welfare_box_card_vp_item_image_tv);
        TextView descTv = (TextView) layout.findViewById(R.id.welfare_box_card_vp_item_desc_tv);
        TextView obtainTv = (TextView) layout.findViewById(R.id.welfare_box_card_vp_item_obtain_tv);
        final WelfareCard card = list.get(position);
        final String imageUrl = card.getImage();
        if(!ValueUtils.isEmpty(imageUrl)){
            // fit() waits until the image view has been measured. noPlaceholder() leaves the view
            // without a drawable until the load finishes.
            Picasso.with(context).load(imageUrl).fit().noPlaceholder().into(imageTv,new Callback() {
                @Override
                public void onSuccess() {

                }

                @Override
                public void onError() {
                    // If Picasso fails, the same URL is loaded again through LoadImageAsyncTask.
                    LoadImageAsyncTask task = new LoadImageAsyncTask(imageTv);
                    task.execute(imageUrl);
                }
            });
        }
        nameTv.setText(card.getName());
        subnameTv.setText(card.getSubname());
        descTv.setText(card.getDescription());
        // With no listener set, neither the obtain text nor the image responds to taps.
        if(onWelfareBoxCardListener!=null){
            obtainTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Reports the position this page was created for. The obtain text and the
                    // image both report the same event.
                    onWelfareBoxCardListener.onWelfareCardObtain(position);
                }
            });
            imageTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onWelfareBoxCardListener.onWelfareCardObtain(position);
                }
            });
        }
        // The page must be added to the container before returning. The layout itself is then
        // returned as the page key.
        container.addView(layout);
        return layout;
    }

    /**
     * Determines whether a page View is associated with a specific key object
     * as returned by {@link #instantiateItem(ViewGroup, int)}. This method is
     * required for a PagerAdapter to function properly.
     *
     * @param view   Page View to check for association with <code>object</code>
     * @param object Object to check for association with <code>view</code>
     * @return true if <code>view</code> is associated with the key object <code>object</code>
     */
    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The key returned by instantiateItem is the page view itself, so comparing by identity is
        // enough.
        return view==object;
    }

    /**
     * Remove a page for the given position.  The adapter is responsible
     * for removing the view from its container, although it only must ensure
     * this is done by the time it returns from {@link #finishUpdate(ViewGroup)}.
     *
     * @param container The containing View from which the page will be removed.
     * @param position  The page position to be removed.
     * @param object    The same object that was returned by
     *                  {@link #instantiateItem(ViewGroup, int)}.
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Safe to cast because instantiateItem always returns the inflated View as the key.
        container.removeView((View) object);
    }

    /**
     * Called with the page position when the obtain text or the card image is tapped.
     */
    public interface OnWelfareBoxCardListener{
        public void onWelfareCardObtain(int position);
    }
}

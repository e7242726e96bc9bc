/*
 * Shows a message count, a type label and a row of round thumbnails for one HomePageChildItem
 * holding a MessageNotifyViewModel. init inflates the layout and converts 25 dp and 3 dp to pixels
 * once. The public fillData unpacks the model, and the private overload writes the texts and
 * rebuilds the thumbnail row.
 */
package com.garronor.privatedoctor.activities.home.controls;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garronor.privatedoctor.R;
import com.garronor.privatedoctor.activities.home.modle.HomePageChildItem;
import com.garronor.privatedoctor.activities.home.modle.MessageNotifyViewModel;
import com.makeramen.roundedimageview.RoundedTransformationBuilder;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Transformation;
import com.landelin.hippo.utils.Utils;
import com.landelin.hippo.utils.ValueUtils;

import java.util.List;

public class HomePageMessageNotifyView extends LinearLayout {

	private TextView mTvMessageCount;
	
	private TextView mTvMessageType;
	
	private LinearLayout mLlThumbnail;
	
	/**
	 * Static, so one oval transformation is shared by all instances and every thumbnail load.
	 */
	private static Transformation mRoundTransformer = new RoundedTransformationBuilder().oval(true).build();
	
	private MessageNotifyViewModel mNotifyViewModel;
	
	private int dip25;
	
	private int dip3;

    public HomePageMessageNotifyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public HomePageMessageNotifyView(Context context, AttributeSet attrs,
                                     int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public HomePageMessageNotifyView(Context context) {
        super(context);
        init();
    }

	private void init(){
		inflate(getContext(), R.layout.tab_home_elv_item_message_notfiy, this);
		this.mTvMessageCount = (TextView) this.findViewById(R.id.tv_message_count);
		this.mTvMessageType = (TextView) this.findViewById(R.id.tv_message_type);
		this.mLlThumbnail = (LinearLayout) this.findViewById(R.id.ll_thumbnail);
		this.dip25 = Utils.dip2px(getContext(), 25);
		this.dip3 = Utils.dip2px(getContext(), 3);
	}
	
	/**
	 * removeAllViews runs before the isGone check, so a refill never stacks thumbnails from an
	 * earlier item, and isGone true leaves the row empty. Each non-empty URL gets a new ImageView
	 * with 3 dp padding, loaded by Picasso at 25 by 25 dp, center-cropped and made oval; empty
	 * URLs add no view.
	 */
	private void fillData(String count, String type, List<String> thumbnails, boolean isGone){
		this.mTvMessageCount.setText(count);
		this.mTvMessageType.setText(type);
		this.mLlThumbnail.removeAllViews();
		
		if(!isGone){
			for(String thumbnailUrl : thumbnails){
				if(!ValueUtils.isEmpty(thumbnailUrl)){
					ImageView iv = new ImageView(getContext());
					iv.setPadding(dip3, dip3, dip3, dip3);
					this.mLlThumbnail.addView(iv);
					Picasso.with(getContext()).load(thumbnailUrl).resize(dip25, dip25).centerCrop().transform(mRoundTransformer).into(iv);
				}
			}
		}
	}
	
	/**
	 * Keeps the model in mNotifyViewModel and shows its count as decimal text; for example, a
	 * count of 7 becomes "7".
	 */
	public void fillData(HomePageChildItem<MessageNotifyViewModel> item, boolean isGone){
		this.mNotifyViewModel = item.getData();
		
		fillData(String.valueOf(mNotifyViewModel.getCount()), mNotifyViewModel.getTypeString(), mNotifyViewModel.getThumbnailList(), isGone);
	}
	
	
	
	
}

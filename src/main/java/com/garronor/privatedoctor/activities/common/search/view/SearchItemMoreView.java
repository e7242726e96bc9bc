/*
 * A list row that shows a MoreItemModel's text with a fold or expand arrow. Every constructor
 * inflates search_more_item into the view and caches the text and image children once, so fillData
 * can be called again and again on the same row without new lookups.
 */
package com.garronor.privatedoctor.activities.common.search.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garronor.privatedoctor.R;
import com.garronor.privatedoctor.activities.common.search.MoreItemModel;

public class SearchItemMoreView extends LinearLayout {

    private TextView mTvContent;

    private ImageView mImgFlag;

    public SearchItemMoreView(Context context) {
        super(context);
        init();
    }

    public SearchItemMoreView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SearchItemMoreView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public SearchItemMoreView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    private void init(){
        inflate(getContext(), R.layout.search_more_item,this);

        mTvContent = (TextView) findViewById(R.id.tv_content);
        mImgFlag = (ImageView) findViewById(R.id.img_flag);
    }

    /**
     * The text is set in both branches. isExpand true shows ico_fold_grey and false shows
     * ico_expand_grey, so the icon always matches the model's current state.
     */
    public void fillData(MoreItemModel moreItemModel){
        mTvContent.setText(moreItemModel.getText());
        if(moreItemModel.isExpand()){
            mImgFlag.setImageResource(R.drawable.ico_fold_grey);
        } else{
            mImgFlag.setImageResource(R.drawable.ico_expand_grey);

        }


    }
}

/*
 * Shows a preview of the doctor's latest home-page feed item, or an empty-state message when there
 * is none. fillData chooses by the model's type. Type 0 fills the status layout with text and up
 * to six thumbnails. Types 1, 2 and 3 parse the model's JSON content into an article or share
 * object and fill the link layout with its thumbnail and title. Each fill helper shows one layout
 * and hides the other, and the whole view opens the web circle screen when tapped, with or without
 * a model.
 */
package com.garronor.privatedoctor.activities.profile.controls;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garronor.doctor.provider.dal.pojo.HomePageFeed;
import com.garronor.privatedoctor.R;
import com.garronor.privatedoctor.activities.profile.adapter.ProfileArticleImageAdapter;
import com.garronor.privatedoctor.activities.profile.model.HomePageViewModel;
import com.garronor.privatedoctor.activities.web.sub.WebCircleActivity;
import com.squareup.picasso.Picasso;
import com.landelin.hippo.utils.ValueUtils;
import com.landelin.hippo.utils.io.json.GsonHelper;
import com.landelin.hippo.utils.log.Logger;

import java.util.List;

public class ProfileArticleView extends LinearLayout {
    
    private static final String TAG = "MyProfileArticleView";
    
    private LinearLayout mLlStatusContainer;
    private LinearLayout mLlLinkContainer;
    private TextView mTvContent;
    private RecyclerView mRvImages;
    private ProfileArticleImageAdapter imageAdapter;
    private TextView mTvTitle;
    private ImageView mIvLinkThum;
    private TextView mTvLinkContent;
    private TextView mTvEmpty;
    private View mContainer;


    public ProfileArticleView(Context context) {
        this(context, null);
    }

    public ProfileArticleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ProfileArticleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init(){
        // Inflates the container layout into this view and keeps references to the children that
        // later fillData calls toggle and fill.
        inflate(getContext(), R.layout.profile_artile_container, this);
        mLlStatusContainer = (LinearLayout) findViewById(R.id.ll_status_content);
        mLlLinkContainer = (LinearLayout) findViewById(R.id.ll_link_content);
        mTvContent = (TextView) findViewById(R.id.tv_article_status_content);
        mRvImages = (RecyclerView) findViewById(R.id.rv_article_status_images);
        // Makes the nested RecyclerView non-focusable, so it cannot take focus itself.
        mRvImages.setFocusable(false);
        mTvTitle = (TextView) findViewById(R.id.tv_profile_artile_title);

        mIvLinkThum = (ImageView) findViewById(R.id.iv_link_thumbnail);
        mTvLinkContent = (TextView) findViewById(R.id.tv_link_title);
        mTvEmpty = (TextView) findViewById(R.id.tv_empty);
        mContainer = (View) findViewById(R.id.ll_home_container);

        // The adapter starts with an empty list because its constructor turns null into one;
        // fillStatusView supplies the images later.
        imageAdapter = new ProfileArticleImageAdapter(getContext(), null);
        mRvImages.setAdapter(imageAdapter);
    }


    public void fillData(HomePageViewModel model){
        if (model == null) {
            mTvEmpty.setVisibility(VISIBLE);
            // The empty-state string resource is parsed as HTML, so any markup in it is rendered
            // as styled text.
            mTvEmpty.setText(Html.fromHtml(getResources().getString(R.string.text_doctor_homepage_empty)));
            mContainer.setVisibility(GONE);
        } else {
            mTvEmpty.setVisibility(GONE);
            mContainer.setVisibility(VISIBLE);
            mTvTitle.setText(model.getTitle());
            // Example: a type 2 model whose content is a share JSON string parses into
            // HomePageFeed.Share and fills the link layout with its thumbnail and title; a type
            // outside 0 to 3 only sets the title.
            switch(model.getType()){
                case 0:
                    fillStatusView(model.getContent(),model.getImages());
                    break;
                case 1:
                    HomePageFeed.Article article = null;
                    // A JSON parse error is logged and leaves article null, and the link layout is
                    // then not filled for this model.
                    try{
                        article = GsonHelper.getGsonInstance().fromJson(model.getContent(),HomePageFeed.Article.class);
                    }catch(Exception ex){
                        Logger.e(TAG, ex);
                    }
                    if(article != null){
                        fillShareLinkView(article.getThumbnail(), article.getTitle());
                    }
                    break;
                case 2:
                    HomePageFeed.Share share = null;
                    try{
                        // Share content uses its own class but is drawn through the same link
                        // helper as articles.
                        share = GsonHelper.getGsonInstance().fromJson(model.getContent(),HomePageFeed.Share.class);
                    }catch(Exception ex){
                        Logger.e(TAG, ex);
                    }
                    if(share != null){
                        fillShareLinkView(share.getThumbnail(), share.getTitle());
                    }
                    break;
                case 3:
                    HomePageFeed.Article link = null;
                    try{
                        // Type 3 content is parsed with the same Article class as type 1.
                        link = GsonHelper.getGsonInstance().fromJson(model.getContent(),HomePageFeed.Article.class);
                    }catch(Exception ex){
                        Logger.e(TAG, ex);
                    }
                    if(link != null){
                        fillShareLinkView(link.getThumbnail(), link.getTitle());
                    }
                    break;
            }
        }
        // Set after both branches, so the empty state is clickable too; each fillData call
        // replaces the earlier listener.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v){
                Intent intent = WebCircleActivity.newBuilder(getContext()).build();
                getContext().startActivity(intent);
            }
        });
    }

    /**
     * 填充文章样式
     */
    private void fillShareLinkView(String thumbUrl,String title) {
        // The same view can be refilled with a different item type, so the status layout is hidden
        // here before the link layout is shown.
        mLlStatusContainer.setVisibility(GONE);
        mLlLinkContainer.setVisibility(VISIBLE);

        mTvLinkContent.setText(title);
        // A thumbnail hidden for an earlier item is shown again when a later item has a URL.
        if (!ValueUtils.isEmpty(thumbUrl)) {
            mIvLinkThum.setVisibility(View.VISIBLE);
            // noPlaceholder leaves the view's current drawable in place while the new image loads.
            Picasso.with(getContext()).load(thumbUrl).noPlaceholder().into(mIvLinkThum);
        }else{
            mIvLinkThum.setVisibility(View.GONE);
        }
    }

    /**
     * 填充文本形式展示的控件
     */
    private void fillStatusView(String content, List<String> images) {
        mLlLinkContainer.setVisibility(GONE);
        mLlStatusContainer.setVisibility(VISIBLE);
        //最多显示6张图片
        if (ValueUtils.isEmpty(images)) {
            mRvImages.setVisibility(GONE);
            // Without images the text may use two lines; with images it gets only one.
            mTvContent.setMaxLines(2);
        } else {
            if (images.size() > 6) {
                // subList is a view over the caller's list, and the adapter keeps it by reference;
                // with 9 images, positions 0 to 5 are shown.
                images = images.subList(0, 6);
            }
            mTvContent.setMaxLines(1);
            mRvImages.setVisibility(VISIBLE);
            imageAdapter.setData(images);
        }
        // Visibility depends on whether the content is empty, but the text is set either way.
        mTvContent.setVisibility(ValueUtils.isEmpty(content) ? GONE : VISIBLE);
        mTvContent.setText(content);
    }
}

/*
 * Shows one picture tile on the certification screen: a 65dp square thumbnail, a status overlay
 * and an upload progress bar. The three fillData overloads take a remote URL, a
 * PictureFormItemModel or a drawable resource. For a model, the tile loads from a local file or a
 * remote URL depending on shouldUpload(), sets the overlay and progress bar from the item's
 * status, and then binds the model to the progress bar so the model can drive it. A tile keeps at
 * most one bound model, and binding a new one unbinds the previous one.
 */
package com.garronor.privatedoctor.activities.cert.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.garronor.privatedoctor.R;
import com.garronor.privatedoctor.form.model.PictureFormItemModel;
import com.garronor.privatedoctor.network.toolbox.TencentRequestTransformer;
import com.squareup.picasso.Picasso;
import com.landelin.hippo.utils.Utils;
import com.landelin.hippo.utils.ValueUtils;

import java.io.File;

/**
 * 认证页面中的图片w显示
 */
public class AuthorizePictureItemView extends LinearLayout {

    //照片
    private ImageView mIvPic;
    //覆盖层 显示图片上传的状态 (成功还是失败)
    private ImageView mStatesPic;
    //上传时候的进度
    private ProgressBar mProgressBar;
    //图片的长宽
    private int mDip65;
    /**
     * Model currently bound to mProgressBar; null until the first fillData(PictureFormItemModel)
     * call.
     */
    private PictureFormItemModel  mItem;

    /**
     * Every constructor calls init(), so the child views exist whether the view is inflated from
     * XML or built in code.
     */
    public AuthorizePictureItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public AuthorizePictureItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public AuthorizePictureItemView(Context context) {
        super(context);
        init();
    }

    private void init(){
        inflate(getContext(), R.layout.activity_authorize_picture_item_view, this);
        mIvPic = (ImageView) findViewById(R.id.iv_pic);
        // Thumbnail edge in pixels: 65dp converted for the screen density, about 130px at density
        // 2.0. It is used both for Picasso's resize and as the size passed to
        // TencentRequestTransformer.resize.
        mDip65 = Utils.dip2px(getContext(),65);
        mStatesPic = (ImageView) findViewById(R.id.iv_states);
        // The overlay starts hidden, so an empty tile shows neither mark.
        mStatesPic.setVisibility(GONE);
        mProgressBar = (ProgressBar) findViewById(R.id.icon_progress);
    }

    /**
     * 原来方法 用z认证回显数据的填充
     * @param url
     */
    public void fillData(String url){
        // A null or empty URL leaves whatever image is already shown.
        if(ValueUtils.isEmpty(url)){
            return;
        }
        Picasso.with(getContext())
                .load(TencentRequestTransformer.resize(url,mDip65))
                .resize(mDip65, mDip65)
                .placeholder(R.drawable.default_pic)
                .centerCrop().into(mIvPic);
    }

    /**
     * 创建个数 填充图片上传的各种状态
     * @param item
     */
    public void fillData(PictureFormItemModel item) {
        if(!ValueUtils.isEmpty(item.getUrl())){
            // An item that still has to be uploaded holds a local file path, so it is read from
            // disk. Otherwise the URL is remote, and the progress bar is hidden at once.
            if (item.shouldUpload()) {
                Picasso.with(getContext())
                        .load(new File(item.getUrl()))
                        .resize(mDip65, mDip65)
                        .placeholder(R.drawable.default_pic)
                        .centerCrop().into(mIvPic);
            }else{
                Picasso.with(getContext())
                        .load(TencentRequestTransformer.resize(item.getUrl(),mDip65))
                        .resize(mDip65, mDip65)
                        .placeholder(R.drawable.default_pic)
                        .centerCrop().into(mIvPic);

                mProgressBar.setVisibility(GONE);
            }
        }
        // The overlay is reset before the switch so a reused tile drops the previous item's mark;
        // the switch then sets it for this item's status.
        mStatesPic.setVisibility(GONE);
        //上传失败的
        switch (item.getStatus()) {
            case FAILED:
                mProgressBar.setVisibility(GONE);
                mStatesPic.setVisibility(VISIBLE);
                mStatesPic.setImageResource(R.drawable.ic_wrong);
                break;
            // UPLOADED shows the tick but leaves the progress bar's visibility as it was set
            // above.
            case UPLOADED:
                mStatesPic.setVisibility(VISIBLE);
                mStatesPic.setImageResource(R.drawable.ic_right);
                break;
            // Any other status counts as in progress: the bar is shown and set to the item's
            // current progress value.
            default:
                mProgressBar.setVisibility(VISIBLE);
                mStatesPic.setVisibility(GONE);
                mProgressBar.setProgress(item.getProgress());
                break;
        }
        bindModel(item);
    }

    /**
     * Shows a drawable resource directly, without Picasso, and hides both the progress bar and the
     * status overlay.
     */
    public void fillData(int resId){
        mIvPic.setImageResource(resId);
        mProgressBar.setVisibility(GONE);
        mStatesPic.setVisibility(GONE);
    }

    private void bindModel(PictureFormItemModel item){
        // Rebinding the same item is skipped. Otherwise the old model is unbound first, so only
        // one model at a time updates this progress bar.
        if(mItem!=item){
            if(mItem!=null){
                mItem.unbind();
            }
            mItem = item;
            mItem.bindProgressBar(mProgressBar);
        }
    }
}

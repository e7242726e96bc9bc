/*
 * Shows a QR code for adding patients, along with method, contact and personal info text. fillData
 * and fillPersonalInfo set the text, and fillImage loads the code image. Three gestures go to one
 * optional OnQRCodeImageLongClickListener: a tap on the method title, a long press on the code,
 * and a tap on the retrieve text. Each handler checks the listener when the event happens, so the
 * listener can be set at any time after construction.
 */
package com.garronor.privatedoctor.activities.department.controls;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garronor.privatedoctor.R;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;

/**
 * 科室 - 二维码添加的显示界面
 */
public class DeptQRCodeImageView extends LinearLayout {

    private TextView mTvMethodTitle, mTvContactTitle, mTvContactSubTitle, mTvPosition, mTvSerialNumber;
    private ImageView mImgQRCode;
    /**
     * Null until setOnQRCodeImageLongClickListener is called; events are dropped while it is null.
     */
    private OnQRCodeImageLongClickListener mOnQRCodeImageLongClickListener;

    public DeptQRCodeImageView(Context context) {
        super(context);
        init();
    }

    public DeptQRCodeImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public DeptQRCodeImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public DeptQRCodeImageView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    private void init() {
        inflate(getContext(), R.layout.dept_patient_add_qr_code, this);
        mTvMethodTitle = (TextView) findViewById(R.id.tv_method_title);
        mTvMethodTitle.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mOnQRCodeImageLongClickListener!=null){
                    mOnQRCodeImageLongClickListener.onHeaderClick();
                }
            }
        });
        mTvContactTitle = (TextView) findViewById(R.id.tv_contact_title);
        mTvContactSubTitle = (TextView) findViewById(R.id.tv_contact_sub_title);
        mImgQRCode = (ImageView) findViewById(R.id.img_qr_code);
        mTvPosition = (TextView) findViewById(R.id.tv_position);
        mTvSerialNumber = (TextView) findViewById(R.id.tv_serial_number);
        mImgQRCode.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if(mOnQRCodeImageLongClickListener!=null){
                    mOnQRCodeImageLongClickListener.onLongClick();
                }
                // Returning false leaves the long press unconsumed, so Android may still handle
                // the release as a click or offer a context menu.
                return false;
            }
        });

        findViewById(R.id.tv_retrieve).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mOnQRCodeImageLongClickListener!=null){
                    mOnQRCodeImageLongClickListener.onRetrieveClick();
                }
            }
        });
    }

    /**
     * 填充数据
     * @param titleMethod
     * @param titleContact
     * @param titleContactSub
     */
    public void fillData(String titleMethod, String titleContact,String titleContactSub){
        mTvMethodTitle.setText(titleMethod);
        mTvContactTitle.setText(titleContact);
        mTvContactSubTitle.setText(titleContactSub);
    }

    /**
     * 填充个人信息数据
     * @param position
     * @param serialNumber
     */
    public void fillPersonalInfo(String position,String serialNumber){
        mTvPosition.setText(position);
        mTvSerialNumber.setText(serialNumber);
    }

    /**
     * 填充二维码图像
     * @param imageUrl 图像地址
     */
    public void fillImage(String imageUrl){
        // A null or empty URL leaves the current image unchanged.
        if(!TextUtils.isEmpty(imageUrl)){
            Picasso.with(getContext())
                    .load(imageUrl)
                    .noPlaceholder()
                    .memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE)
                    .into(mImgQRCode);
        }
    }


    /**
     * 图像控件上的事件监听器
     */
    public interface OnQRCodeImageLongClickListener{
        /**
         * Fired on a long press of the QR image.
         */
        void onLongClick();

        /**
         * Fired when the method title is tapped.
         */
        void onHeaderClick();

        /**
         * Fired when the retrieve text is tapped.
         */
        void onRetrieveClick();
    }

    public void setOnQRCodeImageLongClickListener(OnQRCodeImageLongClickListener onQRCodeImageLongClickListener) {
        this.mOnQRCodeImageLongClickListener = onQRCodeImageLongClickListener;
    }
}

/*
 * Shows one certification photo whose location and kind arrive as Intent extras: either a sample
 * photo or the user's own upload. For a user photo whose certification status is anything other
 * than STATUS_CERTIFING, the right action-bar button becomes a delete icon. Tapping it opens a
 * bottom popup. Confirming the delete stores the shown URL in Common and closes the screen. Cancel
 * only hides the popup. A local path is decoded as a downsampled bitmap, while an http address is
 * loaded through Picasso as a small version followed by a large one.
 */
package com.garronor.privatedoctor.activities.verify.authverifyphoto;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.garronor.doctor.provider.dal.pojo.doctor.DoctorCertifyStatus;
import com.garronor.doctor.provider.util.NetworkUtils;
import com.garronor.privatedoctor.R;
import com.garronor.privatedoctor.activities.verify.Common;
import com.garronor.privatedoctor.core.base.Presenter;
import com.garronor.privatedoctor.customview.photoview.PhotoView;
import com.garronor.privatedoctor.main.base.BaseActivity;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.landelin.hippo.utils.ImageUtils;
import com.landelin.hippo.utils.Utils;
import com.landelin.hippo.utils.ValueUtils;
import com.landelin.hippo.view.ColorFilterImageButton;

public class AuthVerifyPhotoDisplayActivity extends BaseActivity {
    /**
     * Senders must use these constants as Intent keys, because initView and showImage read the
     * extras back through the same names.
     */
    public static final String CERTIFY_STATUS = "certify_status";//认证状态
    public static final String PHOTO_PATH = "photo_path";//路径
    public static final String PHOTO_TYPE = "photo_tpye";//类型

    public static final int PHOTO_SAMPLE = 0;//样本照片
    public static final int PHOTO_USER = 1;//用户照片
    private ColorFilterImageButton actionBarRight;
    private TextView titleTextView;
    private Button deleteButton, cancleButton;
    private PopupWindow popupWindow;
    private PhotoView photpImg;
    private ProgressBar pb;
    /**
     * Set in showImage from the PHOTO_PATH extra. If that extra is absent it stays null, and a
     * confirmed delete then records null.
     */
    private String currentImgUrl;//当前用户上传的图片地址，便于删除

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView must run first: it calls setContentView and binds photpImg and pb, which
        // showImage writes into.
        initView();
        showImage();
    }

    private void initView() {
        setContentView(R.layout.auth_verify_photo);
        photpImg = (PhotoView) findViewById(R.id.auth_verify_photo_img_id);
        pb = (ProgressBar) findViewById(R.id.auth_verify_photo_progress_bar_id);
        actionBarRight = (ColorFilterImageButton) findViewById(R.id.actionbar_common_backable_right_ibtn);
        titleTextView = (TextView) findViewById(R.id.actionbar_common_backable_title_tv);
        addOnClickListener(R.id.actionbar_common_backable_left_tv, R.id.actionbar_common_backable_right_ibtn);
        // A missing type extra falls back to PHOTO_SAMPLE, so the sample title is shown and the
        // delete button is never made visible.
        int photoType = getIntent().getIntExtra(PHOTO_TYPE, PHOTO_SAMPLE);
        switch (photoType) {
            case PHOTO_SAMPLE:
                //进入证件照片示例展示
                titleTextView.setText(R.string.doctor_certify_sample_photo);
                break;
            case PHOTO_USER:
                //进入用户上传的证件照片
                titleTextView.setText(R.string.doctor_certify_user_photo);
                //判断认证状态
                int certifyStatus = getIntent().getIntExtra(CERTIFY_STATUS, DoctorCertifyStatus.STATUS_CERTIFING);
                // This is the only place the right button is made visible. Otherwise it keeps
                // whatever visibility the layout gives it.
                if (certifyStatus != DoctorCertifyStatus.STATUS_CERTIFING) {
                    //证件不是认证状态，显示删除按钮
                    actionBarRight.setVisibility(View.VISIBLE);
                    actionBarRight.setImageResource(R.drawable.ico_delete_white);
                }
                break;
        }

    }

    private void showImage() {
        currentImgUrl = getIntent().getStringExtra(PHOTO_PATH);
        // An empty or missing path leaves the view on whatever the layout shows, and currentImgUrl
        // keeps that empty value.
        if (ValueUtils.isEmpty(currentImgUrl)) {
            return;
        }
        //判断是网络图片还是本地图片
        if (!NetworkUtils.isHttp(currentImgUrl)) {
            // The local file is decoded with a 500 by 500 bound, so a large camera image is not
            // loaded at full resolution.
            photpImg.setImageBitmap(ImageUtils.getSmallBitmap(currentImgUrl, 500, 500));//直接展示压缩后的本地图片
        } else {
            // The first request loads the small-size variant of the URL, center-cropped to 45 by
            // 45 dp. The second request targets the same view with the large-size variant fitted
            // to the view.
            Picasso.with(this)
                    .load(NetworkUtils.forSmallSize(currentImgUrl))
                    .centerCrop().placeholder(R.drawable.default_pic)
                    .resize(Utils.dip2px(this, 45), Utils.dip2px(this, 45)).into(photpImg);
            // The progress bar is shown only for the large network load and is hidden again only
            // by the success callback.
            pb.setVisibility(View.VISIBLE);
            Picasso.with(this)
                    .load(NetworkUtils.forLargeSize(currentImgUrl))
                    .placeholder(R.drawable.default_pic)
                    .fit().into(photpImg, new Callback() {
                @Override
                public void onSuccess() {
                    pb.setVisibility(View.GONE);
                }

                @Override
                public void onError() {

                }
            });
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.actionbar_common_backable_left_tv:
                finish();
                break;
            case R.id.actionbar_common_backable_right_ibtn:
                // A new popup is built only when none exists yet or the previous one has been
                // dismissed. This stops repeated taps from stacking popups.
                if (popupWindow == null || !popupWindow.isShowing()) {
                    showDeletePopWindow();
                }
                break;
        }
    }

    /**
     * 显示删除PopupWindow
     */
    private void showDeletePopWindow() {
        // Each call inflates a fresh view and PopupWindow, rebinding both buttons to the shared
        // popupClickListener, so popupWindow always refers to the latest popup.
        View view = LayoutInflater.from(this).inflate(R.layout.auth_verify_delete_popwindow, null);
        deleteButton = (Button) view.findViewById(R.id.auth_verify_delete_popwidnow_delete_btn_id);
        cancleButton = (Button) view.findViewById(R.id.auth_verify_delete_popwidnow_cancle_btn_id);
        deleteButton.setOnClickListener(popupClickListener);
        cancleButton.setOnClickListener(popupClickListener);

        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        //设置进入退出动画效果
        popupWindow.setAnimationStyle(R.style.animDialogPushUp);
        // An empty background drawable together with outside-touchable lets a touch outside the
        // popup dismiss it.
        popupWindow.setBackgroundDrawable(new BitmapDrawable ());
        popupWindow.setOutsideTouchable(true);
        popupWindow.update();
        // photpImg serves only as the anchor that supplies the window, and the popup is placed at
        // the bottom edge across the full width.
        popupWindow.showAtLocation(photpImg, Gravity.BOTTOM, 0, 0);
    }

    /**
     * PopupWindow中的控件点击事件
     */
    View.OnClickListener popupClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                //删除
                case R.id.auth_verify_delete_popwidnow_delete_btn_id:
                    //记录要删除的证件图片地址
                    Common.setDeletePhotoUrl(currentImgUrl);
                    if (null != popupWindow) {
                        // The popup is dismissed before finishing so its window does not outlive
                        // the activity.
                        popupWindow.dismiss();
                    }
                    finish();
                    break;
                //取消
                case R.id.auth_verify_delete_popwidnow_cancle_btn_id:
                    //取消显示
                    if (null != popupWindow) {
                        popupWindow.dismiss();
                    }
                    break;
            }
        }
    };


    @Override
    protected Presenter newPresenter() {
        // This screen supplies no presenter to BaseActivity.
        return null;
    }
}

/*
 * Shows the logged-in doctor's card: serial, hospital and department, name, title, a round avatar,
 * and a QR image whose URL DoctorQRCodePresenter supplies through showQRCodeImage. onCreate runs
 * initView before initData, because initData fills the views that initView looks up. When no user
 * is logged in, a toast is shown and the screen finishes before any field is filled. A long press
 * on the QR image opens a menu that snapshots the whole card view and saves it through ImageUtils.
 */
package com.garronor.privatedoctor.activities.zxing;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.garronor.doctor.provider.bll.application.ApplicationManager;
import com.garronor.doctor.provider.model.view.doctor.DoctorViewModel;
import com.garronor.privatedoctor.R;
import com.garronor.privatedoctor.activities.common.image.ImageUtils;
import com.garronor.privatedoctor.core.base.Presenter;
import com.garronor.privatedoctor.main.base.BaseActivity;
import com.makeramen.roundedimageview.RoundedTransformationBuilder;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;
import com.landelin.hippo.utils.Utils;
import com.landelin.hippo.utils.ValueUtils;
import com.landelin.hippo.utils.log.Logger;
import com.landelin.hippo.view.SheetDialog;

/**
 * 用户二维码页面
 */
public class DoctorQRCodeActivity extends BaseActivity implements View.OnClickListener, DoctorQRCodeViewer {

    /**
     * Tag for the warning logged if the not-found message cannot be shown.
     */
    private final static String TAG = DoctorQRCodeActivity.class.getSimpleName();

    /** ActionBar 容器 */
    private View mActionBar;
    /** actionBar 返回 */
    private TextView mTvBackTitle;
    /** actionBar title */
    private TextView mTvTitle;
    
    /** 第一行 医生编号 */
    private TextView mTvDoctorName;
    /**
     * Shows the doctor's name; the serial goes to mTvDoctorName.
     */
    private TextView tv_doctorName;
    /** 第二行 医院 | 科室 */
    private TextView mTvDoctorTitle;
    /** 职称 */
    private TextView mTvCertifyStatus;
    /** 大二维码展示 */
    private ImageView mIvCodeCard;
    /**
     * Round avatar; keeps its layout image when the user has no thumbnail.
     */
    private ImageView mIvDoctorThumbnail;
    /** 重新获取二维码 */
    private TextView mTvGetCodeAgain;
    /** 用户信息 */
    private DoctorViewModel doctorViewModel;
    /** 二维码地址 */
    private String qrCodeUrl;

    /** 头像直径 */
    private int headSize;

    /** 二维码图片View */
    private View cardView;
    /** 保存到本地的菜单 */
    private SheetDialog localSaveDialog;

    private DoctorQRCodePresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_doctor_qrcode);
        this.initView();
        this.initData();
    }

    @Override
    protected Presenter newPresenter() {
        this.presenter = new DoctorQRCodePresenter(this);
        return presenter;
    }

    /**
     * 初始化 View
     */
    private void initView() {

        mActionBar = this.findViewById(R.id.activity_doctorqrcode_action_bar);
        mTvBackTitle = (TextView) this.findViewById(R.id.actionbar_common_backable_left_tv);
        mTvTitle = (TextView) this.findViewById(R.id.actionbar_common_backable_title_tv);
        mTvTitle.setText(this.getResources().getString(R.string.doctor_qrcode_scan_title));
        mTvBackTitle.setOnClickListener(this);

        mTvDoctorName = (TextView) this.findViewById(R.id.activity_doctorqrcode_doctor_number_tv);
        mTvDoctorTitle = (TextView) this.findViewById(R.id.activity_doctorqrcode_tv_sub_title);
        tv_doctorName = (TextView) this.findViewById(R.id.tv_name);
        mTvCertifyStatus = (TextView) this.findViewById(R.id.activity_doctorqrcode_tv_certify_status);
        mIvCodeCard = (ImageView) this.findViewById(R.id.activity_doctorqrcode_doctor_codecard_iv);
        mIvDoctorThumbnail = (ImageView) this.findViewById(R.id.activity_doctorqrcode_iv_thumbnail);
        cardView = this.findViewById(R.id.activity_doctorqrcode_doctor_card_view);
    }

    private void initData() {
        doctorViewModel = ApplicationManager.getLoginUser();
        // 60 dp converted to pixels for the avatar, e.g. 120 px at a density of 2.0.
        headSize = Utils.dip2px(this, 60);

        // With no logged-in user the screen toasts and finishes, returning before any getter on
        // the null model; a failure while building the toast is only logged, and finish still
        // runs.
        if(doctorViewModel==null){
            try{
                String msg;
                msg = this.getResources().getString(R.string.doctor_not_exist);
                Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
            }catch (Exception e){
                Logger.w(TAG,e);
            }
            finish();
            return;
        }

        // Prefixing "" turns the serial into a String whatever its type, so setText takes it as
        // text.
        mTvDoctorName.setText("" + doctorViewModel.getSerial());
        mTvDoctorTitle.setText(doctorViewModel.getHospital() + " | " + doctorViewModel.getDepartment());
        tv_doctorName.setText(doctorViewModel.getName());
        mTvCertifyStatus.setText(doctorViewModel.getTitle());

        String catalogImg = doctorViewModel.getThumbnail();
        // 头像存在时才加载
        if(!ValueUtils.isEmpty(catalogImg)) {
            // Placeholder and error image are both the default head; the bitmap is resized to
            // headSize square and cut into an oval.
            Picasso.with(this).load(doctorViewModel.getThumbnail())
                    .placeholder(R.drawable.default_head) /*loading 占位图*/
                    .error(R.drawable.default_head)
                    .resize(headSize, headSize)
                    .transform(new RoundedTransformationBuilder().oval(true).build())
                    .into(mIvDoctorThumbnail);
        }
        // The presenter answers through showQRCodeImage, which fills mIvCodeCard.
        presenter.getQrCodeImage();
        mIvCodeCard.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                showSaveCodeCard2LocalDialog();
                // Returning false leaves the long press unconsumed.
                return false;
            }
        });
    }

    /**
     * 弹出 Dialog, 保存二维码卡片到本地
     */
    private void showSaveCodeCard2LocalDialog(){

        // The menu is built once and reused on later long presses.
        if(localSaveDialog==null){
            localSaveDialog = SheetDialog.createVerticalMenu(this, -1,
                    "保存到本地",
                    "取消",
                    new String[]{"保存二维码到手机"},
                    new SheetDialog.OnVertMenuItemClickListener() {
                        @Override
                        public void onDropDownMenuItemClick(AdapterView<?> parent, View view, int position, long id) {
                            switch (position){
                                case 0:
                                    // Snapshots the card view's drawing cache and saves it as
                                    // "doctor_qr", toasting success or failure; the cache is
                                    // destroyed afterwards so the snapshot is not kept, and a null
                                    // bitmap saves nothing and shows no toast.
                                    cardView.buildDrawingCache();
                                    Bitmap bitmap = cardView.getDrawingCache();
                                    if(bitmap!=null) {
                                        boolean isSuccess = ImageUtils.saveBitmap("doctor_qr", bitmap);
                                        showToastMessage(isSuccess?R.string.save_success:R.string.save_fail);
                                    }
                                    cardView.destroyDrawingCache();
                                    break;
                                case 1:
                                    break;
                            }
                            // Dismissed after any item, including ones that do nothing.
                            localSaveDialog.dismiss();
                        }
                    });
        }
        localSaveDialog.show();
    }

    @Override
    public void showQRCodeImage(String imgUrl) {
        // Loaded at 170 dp square with NO_CACHE and NO_STORE, so each call fetches the image again
        // instead of reading or filling Picasso's memory cache.
        Picasso.with(this)
                .load(imgUrl)
                .resize(Utils.dip2px(this,170),Utils.dip2px(this,170))
                .memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE)
                .into(mIvCodeCard);
    }

    @Override
    public void onClick(View v) {
        // Only the action-bar back text has a handler; it closes the screen.
        switch(v.getId()){
            case R.id.actionbar_common_backable_left_tv:
                this.finish();
                break;
        }
    }
}

/*
 * Drives the doctor certification screen: it shows four sample photos, lets the user collect up to
 * eight certificate photos by camera or gallery, and submits them with an optional invitation
 * code. AuthorizePresenter loads the certification record and holds its status, and
 * onGetAuthentication paints the headline, tips, button and existing photos from it. Picked photos
 * go to the PhotoUploadView, which uploads them and reports back through onPhotoResult; until then
 * the upload button stays disabled. The button then routes by status to finishing, retrying failed
 * uploads or committing through the presenter, and confirming the success dialog reloads the
 * record. A refresh broadcast can show a success dialog that closes the screen.
 */
package com.garronor.privatedoctor.activities.cert;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.garronor.doctor.provider.bll.application.ApplicationManager;
import com.garronor.doctor.provider.dal.pojo.doctor.DoctorCertifyStatus;
import com.garronor.doctor.provider.model.view.authverify.AuthCertifyInfo;
import com.garronor.privatedoctor.R;
import com.garronor.privatedoctor.activities.common.Route;
import com.garronor.privatedoctor.activities.common.image.ImageGalleryChooseActivity;
import com.garronor.privatedoctor.activities.patient.profile.form.view.InputView;
import com.garronor.privatedoctor.activities.verify.authverifyphoto.AuthVerifyPhotoDisplayActivity;
import com.garronor.privatedoctor.activities.web.WebCommonActivity;
import com.garronor.privatedoctor.activities.web.sub.TrialServiceGuideActivity;
import com.garronor.privatedoctor.customview.DialogHelper;
import com.garronor.privatedoctor.customview.photo.PhotoUploadView;
import com.garronor.privatedoctor.entities.PictureInfo;
import com.garronor.privatedoctor.form.PictureFormActivity;
import com.garronor.privatedoctor.form.model.PictureFormItemModel;
import com.garronor.privatedoctor.main.base.BaseActivity;
import com.garronor.privatedoctor.util.ViewUtil;
import com.squareup.picasso.Picasso;
import com.landelin.doctor.route.RouteKt;
import com.landelin.hippo.ui.controls.camera.CameraActivity;
import com.landelin.hippo.view.SheetDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述: 认证页面的Activity.<br/>
 */
public class AuthorizeActivity extends BaseActivity<AuthorizePresenter> implements AuthorizeViewer, PhotoUploadView.OnAddClickListener, PhotoUploadView.OnPhotoClickListener, PhotoUploadView.OnPhotoLongClickListener, PhotoUploadView.OnPhotoUploadResultListener {

    /************************************************************
     * Static variables
     ***********************************************************/
    private static final int REQUEST_CHOOSE_PICTURE = 4097;
    /**
     * Request codes are told apart in onActivityResult; REQUEST_UPLOAD is 0x0101, that is 257, so
     * none of the three values collide with 4097 or 4098.
     */
    private static final int REQUEST_TAKE_PHOTO = 4098;
    /**
     * Cap handed to the grid in initialView; onUploadClick also refuses to commit with fewer than
     * three photos, so a submission holds three to eight.
     */
    private static final int MAX_PHOTOS = 8;
    private static final int REQUEST_UPLOAD = 0x0101;

    /**
     * Thumbnail URLs: entry i is loaded into mIvSample i in initialView and pairs with
     * SAMPLE_LARGE[i], the image opened when that thumbnail is clicked.
     */
    private static final String[] SAMPLE_SMALL = {"http://images.example/b1e5e89a-8b5d-4915-8bfa-a8410be152ea",
            "http://images.example/617296e6-a66b-444d-afb7-fc9398041018",
            "http://images.example/3db25177-e9ad-49c3-bf95-32fcc4e363db",
            "http://images.example/b9657291-e68c-464d-9c67-646819502a98"};
    private static final String[] SAMPLE_LARGE = {"http://images.example/23ddef90-6f6c-4391-be15-8e34a3416664",
            "http://images.example/31d4bcac-23ba-4379-9b31-1a6da7eb1770",
            "http://images.example/254887dc-b4c3-45ad-9f4f-7861fb82768c",
            "http://images.example/c8737ee7-9390-43a3-ac20-8417c04688a8"};

    /************************************************************
     * Instance variables
     ***********************************************************/
    private AuthorizePresenter mPresenter;

    /**
     * Field suffixes run 0 to 3 while the layout ids run 1 to 4, so mIvSample0 is bound to
     * iv_sample1 and so on.
     */
    private ImageView mIvSample0;
    private ImageView mIvSample1;
    private ImageView mIvSample2;
    private ImageView mIvSample3;
    /**
     * Grid of picked photos; it holds the upload, error and count state that the button logic
     * queries.
     */
    private PhotoUploadView mGvPicture;
    private TextView mTvTips, mTvInvitationCode, mTvHeadLine;
    private View mTvToSupport;
    private Button mBtnUpload;
    /**
     * Invitation-code dialog, built on the first click of the code label and reused afterwards.
     */
    private AlertDialog mDialog;


    /**
     * Last value confirmed in the invitation dialog, null until then; passed as is to commit,
     * where a blank value leaves the invitor field out.
     */
    private String mStrInvitationCode;

    /**
     * Upload entry shown while the grid is empty; showGridView and hideGridView toggle it against
     * the grid.
     */
    private View mIvUpload;
    /**
     * Camera or gallery chooser sheet, created lazily in addPicture.
     */
    private SheetDialog mDlgPicture;
    /**
     * 是否已添加图片
     */
    private boolean isModify = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_authorize);
        getToolBar();
        setTitle(R.string.title_activity_authorize);
        initialView();
        // mPresenter is assigned only in newPresenter, so that must have run before this call; the
        // loaded record arrives later in onGetAuthentication.
        mPresenter.loadData();
    }

    /**
     * 描述: 初始化View. <br/>
     */
    private void initialView() {
        mIvSample0 = (ImageView) findViewById(R.id.iv_sample1);
        mIvSample1 = (ImageView) findViewById(R.id.iv_sample2);
        mIvSample2 = (ImageView) findViewById(R.id.iv_sample3);
        mIvSample3 = (ImageView) findViewById(R.id.iv_sample4);

        mGvPicture = (PhotoUploadView) findViewById(R.id.pv_picture);

        mTvTips = (TextView) findViewById(R.id.tv_tips);
        mTvInvitationCode = (TextView) findViewById(R.id.tv_invitation_code);
        mTvHeadLine = (TextView) findViewById(R.id.tv_head_line);
        mTvToSupport = findViewById(R.id.tv_to_support);

        mBtnUpload = (Button) findViewById(R.id.btn_upload);


        mIvUpload = findViewById(R.id.iv_upload);

        mGvPicture.setMaxPhotos(MAX_PHOTOS);
        // Thumbnails load with no placeholder and no fade, so each view shows nothing extra until
        // its image arrives.
        Picasso.with(this).load(SAMPLE_SMALL[0]).noPlaceholder().noFade().into(mIvSample0);
        Picasso.with(this).load(SAMPLE_SMALL[1]).noPlaceholder().noFade().into(mIvSample1);
        Picasso.with(this).load(SAMPLE_SMALL[2]).noPlaceholder().noFade().into(mIvSample2);
        Picasso.with(this).load(SAMPLE_SMALL[3]).noPlaceholder().noFade().into(mIvSample3);
        mGvPicture.setOnPhotoClickListener(this);
        mGvPicture.setOnPhotoLongClickListener(this);
        mGvPicture.setOnAddClickListener(this);
        mGvPicture.setOnPhotoUploadResultListener(this);

        addOnClickListener(R.id.iv_upload, R.id.iv_sample1, R.id.iv_sample2, R.id.iv_sample3, R.id.iv_sample4, R.id.tv_to_support, R.id.btn_upload,R.id.tv_invitation_code, R.id.tv_certification_not_available);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_certification_not_available:
                // Opens the help page for the special certification case, then finishes so back
                // navigation does not return to this screen.
                startActivity(WebCommonActivity.newBuilder(this)
                        .setUrl("/help/certify/special")
                        .setTitle(R.string.activity_authorize_certification_not_available)
                        .build());
                finish();
                break;
            // 示例1
            case R.id.iv_sample1:
                // Every sample opens with type 0; only the URL changes with the thumbnail index.
                showCertifyPhoto(0, SAMPLE_LARGE[0]);
                break;
            // 示例2
            case R.id.iv_sample2:
                showCertifyPhoto(0, SAMPLE_LARGE[1]);
                break;
            // 示例3
            case R.id.iv_sample3:
                showCertifyPhoto(0, SAMPLE_LARGE[2]);
                break;
            // 示例4
            case R.id.iv_sample4:
                showCertifyPhoto(0, SAMPLE_LARGE[3]);
                break;
            // 认证未通过
            case R.id.tv_to_support:
                RouteKt.toSupport(this);
                break;
            // 上传认证信息按钮
            case R.id.btn_upload:
                // 审核中
                if (mPresenter.getAuthStatus() == DoctorCertifyStatus.STATUS_CERTIFING) {
                    finish();
                } else {
                    // Outside review, a grid with failed uploads turns the button into a retry,
                    // and only when nothing failed does onUploadClick try to commit.
                    if (mGvPicture.hasError()) {
                        retryUpload();
                    } else {
                        onUploadClick();
                    }
                }
                break;
            case R.id.iv_upload:
                addPicture();
                break;
            case R.id.tv_invitation_code:
                final InputView inputView = new InputView(this);
                inputView.setMode(InputView.Mode.TEXT);
                inputView.setText(mStrInvitationCode);
                // The dialog is built on the first click only; later clicks just show the stored
                // dialog again.
                if (null == mDialog) {
                    inputView.setMode(InputView.Mode.NUMBER);
                    mDialog = new AlertDialog.Builder(this).setTitle(R.string.activity_option_edit_form_option)
                            .setView(inputView)
                            .setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    inputView.clear();
                                    dialog.dismiss();
                                }
                            }).setPositiveButton(getString(R.string.confirm), new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // The stored code is overwritten even with an empty entry, but
                                    // the label is updated and the field cleared only when the
                                    // entry is non-empty.
                                    mStrInvitationCode = inputView.getContent();
                                    if (!TextUtils.isEmpty(mStrInvitationCode)) {
                                        mTvInvitationCode.setText(mStrInvitationCode);
                                        inputView.clear();
                                    }
                                    dialog.dismiss();
                                }
                            }).create();
                }
                mDialog.show();
                break;
            default:
                break;
        }
    }

    /**
     * 重传
     */
    private void retryUpload() {
        mGvPicture.retryUpload();
    }

    /**
     * 上传按钮点击
     */
    private void onUploadClick() {
        // 审核中
        if (mPresenter.getAuthStatus() == DoctorCertifyStatus.STATUS_CERTIFING) {
            finish();
            return;
        }
        // Only raw statuses 0 and 2 go further; any other value makes the click do nothing.
        int status = mPresenter.getAuthStatus();
        // 未认证或认证失败
        if (status == 0 || status == 2) {
            // 已添加图片
            if (isModify){
                // With no photos added since the grid was last emptied (isModify false) the click
                // opens the chooser instead; with photos, two in the grid shows the warning while
                // three or more ask for confirmation before committing.
                if (mGvPicture.getCount() < 3) {
                    showInfoDialog(getString(R.string.auth_certify_msg3));
                } else {
                    showConfirmDialog(null, getString(R.string.auth_certify_msg4), getString(R.string.confirm),
                            getString(R.string.cancel), new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Sends the current invitation code and the grid's uploaded
                                    // image infos; the presenter answers through onCommitSuccess
                                    // or a toast.
                                    mPresenter.commit(mStrInvitationCode, mGvPicture.getUploadImageInfos());
                                    dialog.dismiss();
                                }
                            });
                }
            } else {
                addPicture();
            }
        }
    }

    /**
     * 跳转认证示例图
     */
    private void showCertifyPhoto(int type, String path) {
        // Hands the display screen the image URL, the type and the current certification status as
        // extras.
        Intent intent = new Intent(this, AuthVerifyPhotoDisplayActivity.class);
        intent.putExtra("photo_path", path);
        intent.putExtra("photo_tpye", type);
        intent.putExtra("certify_status", mPresenter.getAuthStatus());
        startActivity(intent);
    }

    @Override
    protected AuthorizePresenter newPresenter() {
        // Keeps its own typed reference so the activity can call getAuthStatus, loadData and
        // commit.
        mPresenter = new AuthorizePresenter(this);
        return mPresenter;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_certification, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_help) {
            // The help item opens a fixed article through Route and consumes the event; other
            // items fall through to the superclass.
            Route.to(this, "http://mp.weixin.qq.com/s?__biz=YOUR_BIZ_ID&mid=YOUR_MID&idx=1&sn=YOUR_SN");
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onGetAuthentication(AuthCertifyInfo authenticationResponse, List<PictureFormItemModel> list) {
        // A null record leaves the screen unchanged.
        if (authenticationResponse == null){
            return;
        }
        // 是否有邀请码 hasInvitor
        Boolean hasInvitor = authenticationResponse.getHasInvitor();
        // A null hasInvitor counts as false, so the invitation-code label stays visible unless the
        // record reports an inviter.
        mTvInvitationCode.setVisibility(hasInvitor != null && hasInvitor ? View.GONE : View.VISIBLE);
        // Each handled status sets the headline, its colour, the support link, the button label
        // and the tips; the failure case keeps the server message when present and leaves the
        // button's enabled state alone.
        switch (authenticationResponse.getStatus()) {
            case DoctorCertifyStatus.STATUS_UN_CERTIFIED:
                mTvHeadLine.setText(R.string.auth_verify_str1);
                mTvHeadLine.setTextColor(Color.parseColor("#333333"));
                mTvToSupport.setVisibility(View.GONE);
                mBtnUpload.setText(R.string.to_upload);
                mBtnUpload.setEnabled(true);
                mTvTips.setText(R.string.auth_verify_str2);
                break;
            case DoctorCertifyStatus.STATUS_CERTIFING:
                mTvHeadLine.setText(R.string.text_verify_hint_bigtitle_being);
                mTvHeadLine.setTextColor(Color.parseColor("#333333"));
                mTvToSupport.setVisibility(View.GONE);
                mBtnUpload.setText(R.string.text_verify_iknow);
                mBtnUpload.setEnabled(true);
                mTvTips.setText(R.string.auth_certify_ing);
                break;
            case DoctorCertifyStatus.STATUS_FAILURE:
                mTvToSupport.setVisibility(View.VISIBLE);
                mTvHeadLine.setText(authenticationResponse.getMessage() == null ? getString(R.string.text_verify_hint_bigtitle_fail) : authenticationResponse.getMessage());
                mTvHeadLine.setTextColor(Color.parseColor("#CC0000"));
                mBtnUpload.setText(R.string.to_upload);
                mTvTips.setText(authenticationResponse.getTip());
                break;
            case DoctorCertifyStatus.STATUS_OK:
                // An approved record hides the upload button after a toast, then falls through to
                // default with nothing more to do.
                showToastMessage(R.string.activity_authorize_certify_success);
                mBtnUpload.setVisibility(View.GONE);
            default:
                break;
        }
        // Existing photos replace the upload entry: a list of two models becomes a two-element
        // array of their paths or URLs given to the grid, while an empty list shows the upload
        // entry; isModify is not changed here.
        if (list.size() > 0){
            mIvUpload.setVisibility(View.GONE);
            mGvPicture.setVisibility(View.VISIBLE);
            String[] photos = new String[list.size()];
            for (int i = 0, length = list.size() ; i < length ; i++) {
                photos[i] = list.get(i).getPathOrUrl();
            }
            mGvPicture.setPhotos(photos);
        } else {
            mIvUpload.setVisibility(View.VISIBLE);
            mGvPicture.setVisibility(View.GONE);
        }
    }

    @Override
    public void onCommitSuccess() {
        // The dialog has only a positive button; confirming it reloads the record so the screen
        // reflects the new status.
        showConfirmDialog(null, getString(R.string.activity_authorize_upload_success), getString(R.string.ok), null, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                mPresenter.loadData();
            }
        });
    }

    @Override
    public boolean onPhotoClick(int index) {
        // Returns false for every index; no per-photo action is taken here.
        return false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results other than RESULT_OK are ignored for every request code.
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            // 相册
            case REQUEST_CHOOSE_PICTURE:
                List<PictureInfo> pictureInfos = ImageGalleryChooseActivity.getResult(data);
                if (pictureInfos != null && pictureInfos.size() > 0) {
                    // A non-empty gallery pick is uploaded as one batch and the grid shown, which
                    // also disables the button until onPhotoResult.
                    mGvPicture.upload(pictureInfos.toArray(new PictureInfo[pictureInfos.size()]));
                    showGridView();
                } else {
                    // An empty pick hides the grid only when it holds no photos, so earlier photos
                    // stay visible.
                    if (mGvPicture.getPhotoCount() <= 0) {
                        hideGridView();
                    }
                }
                break;
            // 相机
            case REQUEST_TAKE_PHOTO:
                // The camera result is uploaded without an emptiness check.
                mGvPicture.upload(CameraActivity.getResult(data));
                showGridView();
                break;
            case REQUEST_UPLOAD:
                // This result only toggles visibility; nothing is uploaded here.
                ArrayList<String> imageUrlList = PictureFormActivity.getResult(data);
                if (imageUrlList != null && imageUrlList.size() > 0){
                    showGridView();
                } else {
                    if (mGvPicture.getPhotoCount() <= 0) {
                        hideGridView();
                    }
                }
                break;
        }


    }

    /**
     * 描述: 显示上传入口，隐藏图片列表. <br/>
     */
    private void hideGridView() {
        mIvUpload.setVisibility(View.VISIBLE);

        mBtnUpload.setText(R.string.to_upload);
        mGvPicture.setVisibility(View.GONE);
        // Resetting isModify makes the next upload click open the chooser instead of committing.
        isModify = false;
    }

    /**
     * 描述: 隐藏上传入口，显示图片列表. <br/>
     */
    private void showGridView() {
        mIvUpload.setVisibility(View.GONE);
        // The button stays disabled with the uploading label until the grid reports through
        // onPhotoResult.
        mBtnUpload.setText(R.string.uploading);
        mBtnUpload.setTextColor(getResources().getColor(R.color.white));
        mBtnUpload.setEnabled(false);
        mGvPicture.setVisibility(View.VISIBLE);
        isModify = true;
    }

    @Override
    protected String[] getReceiverActions(){
        // Only the refresh action is subscribed; onReceive still checks the action before acting.
        return new String[]{
                "com.garronor.ACTION_REFRESH_DOCTOR_INFO",
        };
    }

    public static Intent newIntent(Context context) {
        return new Intent(context, AuthorizeActivity.class);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Reacts only when the logged-in user's certification status is 3, read from
        // ApplicationManager rather than from the presenter's cached record.
        if ("com.garronor.ACTION_REFRESH_DOCTOR_INFO".equals(intent.getAction())
                && 3 == ApplicationManager.getLoginUser().getAuthCertifyStatus()
                ){
            // An enabled value above 1 picks one success dialog and anything else the other; each
            // right button opens its next screen and then finishes this one.
            if (ApplicationManager.getLoginUser().getEnabled() > 1){
                ViewUtil.obtianNoDovotoVerifySuccessDialog(AuthorizeActivity.this, new DialogHelper.OnButtonClickListener() {
                    @Override
                    public void onRightBtnClick(View v) {
                        ViewUtil.gotoALetterToDoctor(AuthorizeActivity.this);
                        finish();
                    }
                }).show();
            } else {
                ViewUtil.obtianVerifySuccessDialog(AuthorizeActivity.this, new DialogHelper.OnButtonClickListener() {
                    @Override
                    public void onRightBtnClick(View v) {
                        TrialServiceGuideActivity.newBuilder(getContext()).start();
                        finish();
                    }
                }).show();
            }
        }
    }

    private void startCamera() {
        // The result returns to onActivityResult under REQUEST_TAKE_PHOTO.
        startActivityForResult(new Intent(this, CameraActivity.class), REQUEST_TAKE_PHOTO);
    }

    private void addPicture() {
        // The sheet is built on first use and reused; the dialog is dismissed before either screen
        // starts.
        if (null == mDlgPicture) {
            mDlgPicture = SheetDialog.createVerticalMenu(this, 0, "", getResources().getString(R.string.cancel), getResources().getStringArray(R.array.choose_photo_array), new SheetDialog.OnVertMenuItemClickListener() {

                @Override
                public void onDropDownMenuItemClick(AdapterView<?> adapterView, View view, int which, long position) {
                    mDlgPicture.dismiss();
                    // Positions follow choose_photo_array: 0 starts the camera, 1 the gallery with
                    // the grid's spare photo count, and any other position does nothing.
                    switch (which) {
                        case 0:
                            startCamera();
                            break;
                        case 1:
                            startActivityForResult(ImageGalleryChooseActivity.newIntent(AuthorizeActivity.this, mGvPicture.getSparePhotoCount()), REQUEST_CHOOSE_PICTURE);
                            break;
                        default:
                            break;
                    }

                }
            });
        }
        mDlgPicture.show();
    }

    @Override
    public void onAddClick() {
        // While under review adding is blocked and the in-review notice is shown instead.
        if (mPresenter.getAuthStatus() == DoctorCertifyStatus.STATUS_CERTIFING) {
            showInfoDialog(R.string.auth_certify_ing);
            return;
        }
        addPicture();
    }

    @Override
    public void onPhotoLongClick(final int index) {
        // Same review lock as onAddClick; deletion needs confirmation before the grid drops the
        // photo.
        if (mPresenter.getAuthStatus() == DoctorCertifyStatus.STATUS_CERTIFING) {
            showInfoDialog(R.string.auth_certify_ing);
            return;
        }
        showConfirmDialog("", getString(R.string.confirm_delete), getString(R.string.confirm), getString(R.string.cancel), new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                mGvPicture.remove(index);
                // Removing the last photo brings back the upload entry and clears isModify.
                if (mGvPicture.getPhotoCount() == 0) {
                    hideGridView();
                }
            }
        });
    }

    @Override
    public void onPhotoResult(boolean success) {
        // Called when the grid reports an upload batch; the label resource depends on the reported
        // outcome, and in either case the text is set white and the button re-enabled.
        if(success){
            mBtnUpload.setText(getString(R.string.retry_send));
        }else{
            mBtnUpload.setText(getString(R.string.send));
        }
        mBtnUpload.setTextColor(getResources().getColor(R.color.white));
        mBtnUpload.setEnabled(true);
    }
}

/*
 * Runs the certification photo screen. On creation it asks the presenter to load the current
 * certification record, then shows either an upload prompt or a photo grid, depending on the
 * returned status and pictures. Photos come from the camera or the gallery through a bottom sheet
 * and go to the PhotoUploadView, which uploads them and reports back through onPhotoResult. The
 * isModified flag is set when the grid is shown after a pick and cleared when the grid empties; it
 * decides whether the upload button submits photos or reopens the picker. A successful submit,
 * reported by the presenter, opens the introduction screen and closes this one.
 */
package com.garronor.privatedoctor.activities.cert;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.Html;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.garronor.doctor.provider.dal.pojo.doctor.DoctorCertifyStatus;
import com.garronor.doctor.provider.model.view.authverify.AuthCertifyInfo;
import com.garronor.doctor.provider.service.ws.toolbox.EventLogUtil;
import com.garronor.privatedoctor.R;
import com.garronor.privatedoctor.activities.common.Route;
import com.garronor.privatedoctor.activities.common.image.ImageGalleryChooseActivity;
import com.garronor.privatedoctor.activities.patient.profile.form.view.InputView;
import com.garronor.privatedoctor.customview.photo.PhotoUploadView;
import com.garronor.privatedoctor.form.PictureFormActivity;
import com.garronor.privatedoctor.form.model.PictureFormItemModel;
import com.garronor.privatedoctor.main.base.BaseActivity;
import com.landelin.doctor.route.RouteKt;
import com.landelin.hippo.ui.controls.camera.CameraActivity;
import com.landelin.hippo.utils.ValueUtils;
import com.landelin.hippo.view.SheetDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * Serves as the presenter's view and as the listener for add, click, long-click and upload-result
 * events from the photo grid.
 */
public class VerifyActivity extends BaseActivity<VerifyPresenter> implements VerifyViewer, PhotoUploadView.OnAddClickListener, PhotoUploadView.OnPhotoClickListener, PhotoUploadView.OnPhotoLongClickListener, PhotoUploadView.OnPhotoUploadResultListener {
    /**
     * Request codes are told apart in onActivityResult. REQUEST_UPLOAD is handled as the return
     * from PictureFormActivity.
     */
    private static final int REQUEST_TAKE_PHOTO = 4098;
    private static final int REQUEST_CHOOSE_PICTURE = 0x1001;
    public static final int REQUEST_UPLOAD = 0x0101;
    /**
     * Assigned in newPresenter. onCreate relies on it being set by the time loadData is called.
     */
    private VerifyPresenter mPresenter;
    private static final double MAX_PHOTOS = 8d;
    private ImageView mIvUpload;
    private PhotoUploadView mGvPicture;
    private TextView mTvToAuthorize;
    private TextView mTvInvitationCode;
    private String mStrInvitationCode;
    private Button mBtnUpload;
    /**
     * Built on the first tap of the invitation code label and reused for later taps.
     */
    private AlertDialog mDialog;
    /**
     * Picture source sheet, built lazily in addPicture and reused afterwards.
     */
    private SheetDialog mDlgPicture;
    private TextView mTvToSupport;
    private TextView mTvHeadLine;
    private TextView tipsTv;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initialView, because every findViewById there reads from
        // it.
        setContentView(R.layout.activity_certify);
        initialView();
        // Views and listeners are wired first, so the onGetCertifyInfo callback from this load
        // finds its fields set.
        mPresenter.loadData();
    }

    @Override
    protected VerifyPresenter newPresenter() {
        mPresenter = new VerifyPresenter(this);
        return mPresenter;
    }

    public static Intent newIntent(Context context) {
        return new Intent(context, VerifyActivity.class);
    }

    /**
     * Looks up every view used later and registers the click handlers for the labels, the button
     * and the grid.
     */
    private void initialView() {
        getToolBar();
        setTitle(R.string.title_activity_certification);

        tipsTv = (TextView) findViewById(R.id.tv_tips);

        mTvHeadLine = (TextView) findViewById(R.id.tv_head_line);

        mTvToSupport = (TextView) findViewById(R.id.tv_to_support);

        mGvPicture = (PhotoUploadView) findViewById(R.id.pv_picture);
        mIvUpload = (ImageView) findViewById(R.id.iv_upload);
        mTvToAuthorize = (TextView) findViewById(R.id.tv_to_authorize);
        mTvInvitationCode = (TextView) findViewById(R.id.tv_invitation_code);
        mBtnUpload = (Button) findViewById(R.id.btn_upload);

        // The tip string resource holds HTML markup, which is rendered as styled text rather than
        // shown raw.
        mTvToAuthorize.setText(Html.fromHtml(getString(R.string.activity_certify_tips)));

        // These five ids are exactly the cases handled in onClick below.
        addOnClickListener(R.id.tv_to_authorize, R.id.tv_to_support, R.id.btn_upload, R.id.tv_invitation_code, R.id.iv_upload);

        mGvPicture.setOnPhotoClickListener(this);
        mGvPicture.setOnPhotoLongClickListener(this);
        mGvPicture.setOnAddClickListener(this);
        mGvPicture.setOnPhotoUploadResultListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Logs a screen event on every resume, which includes returning from the camera or the
        // gallery.
        EventLogUtil.getInstance().activityEventLog("CommonCertify");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_to_support:
                RouteKt.toSupport(this);
                break;
            case R.id.tv_to_authorize:
                startActivity(AuthorizeActivity.newIntent(this));
                // The authorize screen replaces this one instead of stacking on top of it.
                finish();
                break;
            case R.id.btn_upload:
                // If any photo in the grid failed to upload, the button retries those uploads
                // instead of submitting.
                if (mGvPicture.hasError()) {
                    retryUpload();
                } else {
                    onUploadClick();
                }
                break;
            case R.id.iv_upload:
                addPicture();
                break;
            case R.id.tv_invitation_code:
                final InputView inputView = new InputView(this);
                inputView.setMode(InputView.Mode.TEXT);
                inputView.setText(mStrInvitationCode);
                // The dialog is created only on the first tap; later taps show the same dialog
                // again.
                if (null == mDialog) {
                    inputView.setMode(InputView.Mode.NUMBER);
                    mDialog = new AlertDialog.Builder(this)
                            .setTitle(R.string.activity_certify_vilidation_code)
                            .setView(inputView)
                            .setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int whichButton) {
                                    inputView.clear();
                                    dialog.dismiss();
                                }
                            })
                            .setPositiveButton(getString(R.string.confirm), new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int whichButton) {
                                    // The content is stored even when empty, but the label is
                                    // updated and the input cleared only for non-empty text.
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
        }
    }

    /**
     * Set by showGridView and cleared by hideGridView. It tells onUploadClick whether photos were
     * picked on this screen.
     */
    private boolean isModified = false;

    /**
     * Does nothing when no logged-in doctor is available. For an unverified or rejected doctor
     * with picked photos, a confirmation commits the invitation code and the uploaded image info.
     * If photos were picked but the grid is now empty, nothing happens. If nothing was picked, the
     * picker opens. For a doctor under review, the screen closes, which matches the
     * acknowledgement label set in onGetCertifyInfo.
     */
    private void onUploadClick() {
        if (mPresenter.getDoctor() == null) {
            return;
        }
        switch (mPresenter.getDoctor().getCertifyStatus()) {
            case DoctorCertifyStatus.STATUS_UN_CERTIFIED://未认证
            case DoctorCertifyStatus.STATUS_FAILURE://认证被驳回
                if (isModified) {
                    if (mGvPicture.getPhotoCount() > 0) {
                        showConfirmDialog(null, getString(R.string.auth_certify_msg4), getString(R.string.confirm), getString(R.string.cancel), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                mPresenter.commit(mStrInvitationCode, mGvPicture.getUploadImageInfos());
                                dialogInterface.dismiss();
                            }
                        });
                    }
                    break;
                }
                addPicture();
                break;
            case DoctorCertifyStatus.STATUS_CERTIFING://wait认证中
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * Hands the retry to the grid, which re-sends its failed uploads.
     */
    private void retryUpload() {
        mGvPicture.retryUpload();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_certification, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The help item opens a fixed web page through Route.to. Other items go to the base class.
        if (item.getItemId() == R.id.action_help) {
            Route.to(this, "http://mp.weixin.qq.com/s?__biz=MzA5NjE4NjAyNA==&mid=209395282&idx=1&sn=c1044c166069c1d9a7f9271c56296b15");
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * A null record is ignored. The status sets the button and the headline. A rejection also
     * reveals the support link, shows the server message (or a fallback) in red, and shows the tip
     * when it is non-empty. The picture list then overrides the icon and grid visibility whatever
     * the status: for example, a record under review with zero pictures ends with the upload icon
     * visible and the grid hidden.
     */
    @Override
    public void onGetCertifyInfo(AuthCertifyInfo certifyInfo, List<PictureFormItemModel> pictures) {
        if (certifyInfo == null)
            return;
        switch (certifyInfo.getStatus()) {
            case DoctorCertifyStatus.STATUS_UN_CERTIFIED://未认证
                mIvUpload.setVisibility(View.VISIBLE);
                mGvPicture.setVisibility(View.GONE);
                mBtnUpload.setText(R.string.to_upload);
                mBtnUpload.setEnabled(true);
                mTvHeadLine.setTextColor(Color.BLACK);
                mTvHeadLine.setText(R.string.text_verify_hint_bigtitle);
                break;
            case DoctorCertifyStatus.STATUS_CERTIFING://wait认证中
                mBtnUpload.setText(R.string.text_verify_iknow);
                mTvHeadLine.setText(R.string.text_verify_hint_bigtitle_being);
                mBtnUpload.setEnabled(true);
                mTvHeadLine.setTextColor(Color.BLACK);
                mIvUpload.setVisibility(View.GONE);
                mGvPicture.setVisibility(View.VISIBLE);
                break;
            case DoctorCertifyStatus.STATUS_FAILURE://认证被驳回
                //认证状态不成功，需要显示小助手电话
                mIvUpload.setVisibility(View.VISIBLE);
                mGvPicture.setVisibility(View.GONE);
                mBtnUpload.setText(R.string.to_upload);
                mBtnUpload.setEnabled(true);
                mTvToSupport.setVisibility(View.VISIBLE);
                if (certifyInfo.getMessage() != null) {
                    mTvHeadLine.setText(certifyInfo.getMessage());
                } else {
                    mTvHeadLine.setText(R.string.text_verify_hint_bigtitle_fail);
                }
                if (!ValueUtils.isEmpty(certifyInfo.getTip())) {
                    tipsTv.setText(certifyInfo.getTip());
                }
                mTvHeadLine.setTextColor(Color.parseColor("#cc0000"));
                break;
            default:
                break;
        }

        if (pictures.size() > 0) {
            mIvUpload.setVisibility(View.GONE);
            mGvPicture.setVisibility(View.VISIBLE);
            // Converts each picture model to its path or URL, keeping list order, because the grid
            // takes plain strings.
            String[] pics = new String[pictures.size()];
            int size = pictures.size();
            for (int i = 0; i < size; i++) {
                pics[i] = pictures.get(i).getPathOrUrl();
            }
            mGvPicture.setPhotos(pics);
        } else {
            mIvUpload.setVisibility(View.VISIBLE);
            mGvPicture.setVisibility(View.GONE);
        }
        // Always resets to the authorize link and hides the invitation code label, the reverse of
        // what showGridView sets.
        mTvToAuthorize.setVisibility(View.VISIBLE);
        mTvInvitationCode.setVisibility(View.GONE);
    }

    @Override
    public void onCommitSuccess() {
        // Called by the presenter after the server accepts the submit. This screen is finished so
        // that going back does not return to it.
        startActivity(IntroduceAuthVerifyActivity.newIntent(this));
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed results are ignored for every request code.
        if (resultCode != RESULT_OK)
            return;
        switch (requestCode) {
            case REQUEST_CHOOSE_PICTURE:
                //选择图库图片返回
                mGvPicture.upload(ImageGalleryChooseActivity.getResult(data));
                // showGridView disables the button with an uploading label until onPhotoResult
                // re-enables it.
                showGridView();
                break;
            case REQUEST_TAKE_PHOTO:
                mGvPicture.upload(CameraActivity.getResult(data));
                showGridView();
                break;
            // A non-empty path list shows the grid. An empty or null list falls back to the prompt
            // only when the grid holds no photos.
            case REQUEST_UPLOAD:
                //选择PictureFormActivity返回
                ArrayList<String> pathList = PictureFormActivity.getResult(data);
                if (null != pathList && pathList.size() > 0) {
                    showGridView();
                } else {
                    if(mGvPicture.getPhotoCount() <= 0)
                    {
                        hideGridView();
                    }
                }
                break;
        }
    }


    /**
     * Restores the initial prompt state and clears isModified, so the next button press opens the
     * picker instead of submitting.
     */
    private void hideGridView() {
        mIvUpload.setVisibility(View.VISIBLE);
        mBtnUpload.setText(R.string.to_upload);
        mBtnUpload.setEnabled(true);
        mGvPicture.setVisibility(View.GONE);
        mTvToAuthorize.setVisibility(View.VISIBLE);
        mTvInvitationCode.setVisibility(View.GONE);
        isModified = false;
    }

    /**
     * Switches to the grid, shows the invitation code label, and disables the button while uploads
     * run. Sets isModified so a later press submits.
     */
    private void showGridView() {
        mIvUpload.setVisibility(View.GONE);
        mGvPicture.setVisibility(View.VISIBLE);
        mTvToAuthorize.setVisibility(View.GONE);
        mTvInvitationCode.setVisibility(View.VISIBLE);
        mBtnUpload.setText(R.string.uploading);
        mBtnUpload.setTextColor(getResources().getColor(R.color.white));
        mBtnUpload.setEnabled(false);
        isModified = true;
    }

    private void startCamera() {
        startActivityForResult(new Intent(this, CameraActivity.class), REQUEST_TAKE_PHOTO);
    }

    /**
     * Sheet position 0 opens the camera and position 1 opens the gallery. The gallery is limited
     * to the number of free slots the grid reports.
     */
    private void addPicture() {
        if (null == mDlgPicture) {
            mDlgPicture = SheetDialog.createVerticalMenu(this, 0, "",
                    getResources().getString(R.string.cancel), getResources().getStringArray(R.array.choose_photo_array),
                    new SheetDialog.OnVertMenuItemClickListener() {
                        public void onDropDownMenuItemClick(AdapterView<?> parent, View view, int position, long id) {
                            // The sheet is dismissed before either screen is launched, so it is
                            // not still showing on return.
                            mDlgPicture.dismiss();
                            switch (position) {
                                case 0:
                                    startCamera();
                                    break;
                                case 1:
                                    //相册
                                    startActivityForResult(ImageGalleryChooseActivity.newIntent(VerifyActivity.this, mGvPicture.getSparePhotoCount()), REQUEST_CHOOSE_PICTURE);
                                    break;
                            }
                        }
                    });
        }

        mDlgPicture.show();
    }

    @Override
    public void onPhotoLongClick(final int position) {
        showConfirmDialog("", getString(R.string.confirm_delete), getString(R.string.confirm), getString(R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
                mGvPicture.remove(position);
                if (mGvPicture.getPhotoCount() <= 0) {
                    hideGridView();
                }
            }
        });
    }

    @Override
    public void onAddClick() {
        // While the doctor is under review, tapping add shows an info dialog instead of the
        // picker.
        if (mPresenter.getDoctor().getCertifyStatus() == DoctorCertifyStatus.STATUS_CERTIFING) {
            showInfoDialog(R.string.auth_certify_ing);
        } else
            addPicture();
    }

    @Override
    public boolean onPhotoClick(int position) {
        return false;
    }

    @Override
    public void onPhotoResult(boolean success) {
        if (success) {
            mBtnUpload.setText(getString(R.string.retry_send));
        } else {
            mBtnUpload.setText(getString(R.string.send));
        }

        mBtnUpload.setTextColor(getResources().getColor(R.color.white));
        mBtnUpload.setEnabled(true);
    }

}

/*
 * Screen for composing an image article: the user enters a title, adds photos through
 * PhotoUploadView from the camera or the gallery, optionally ticks a share box and picks a
 * department, then submits. Each picker is started with startActivityForResult, and
 * onActivityResult routes its result back by request code. Photos upload as they are added, so
 * submitting only gathers the URLs the view already holds and hands them, with the title, checkbox
 * state and department options, to AddArticleImagePresenter. On creation the presenter is asked
 * for the user's parent department, which pre-fills mOptions; a later manual pick replaces it. The
 * presenter reports back through onSaveSuccess and onPatientDeptLoaded.
 */
package com.garronor.privatedoctor.activities.patient.article.add;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.garronor.doctor.provider.bll.application.ApplicationManager;
import com.garronor.doctor.provider.dal.pojo.DocumentVO;
import com.garronor.doctor.provider.service.ws.toolbox.EventLogUtil;
import com.garronor.privatedoctor.R;
import com.garronor.privatedoctor.activities.common.image.ImageGalleryChooseActivity;
import com.garronor.privatedoctor.activities.common.selection.DeptChooseActivity;
import com.garronor.privatedoctor.activities.web.sub.DocumentDetailActivity;
import com.garronor.privatedoctor.customview.photo.PhotoUploadView;
import com.garronor.privatedoctor.entities.PictureInfo;
import com.garronor.privatedoctor.main.base.BaseActivity;
import com.landelin.hippo.ui.controls.camera.CameraActivity;
import com.landelin.hippo.ui.controls.select.ChooseOption;
import com.landelin.hippo.ui.controls.select.ChoseResult;
import com.landelin.hippo.utils.log.Logger;
import com.landelin.hippo.view.SheetDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class AddArticleImageActivity extends BaseActivity<AddArticleImagePresenter> implements CompoundButton.OnCheckedChangeListener,
        AddArticleImageViewer, PhotoUploadView.OnAddClickListener,
        PhotoUploadView.OnPhotoClickListener, PhotoUploadView.OnPhotoLongClickListener{

    private final static String TAG = "AddArticleImageActivity";

    private EditText mEditTitleText;

    private CheckBox mCheckBox;

    private PhotoUploadView mPhotoUploadView;

    private TextView mDeptText;

    /**
     * Department path as parent then child. It is null until the parent department loads or the
     * user picks one, and it is sent with the submission whether or not the share box is ticked.
     */
    private List<ChooseOption> mOptions;

    /**
     * Built on the first add click and reused afterwards, so the menu items are read from
     * resources only once.
     */
    private Dialog mChooseMethodDialog;

    /**
     * Request codes that tell the three startActivityForResult flows apart in onActivityResult, so
     * they must stay distinct.
     */
    private static final int REQ_CHOOSE_PHOTO = 1;
    private static final int REQ_CAMERA_CAPTURE = 2;
    private static final int REQ_SELECT_DEPARTMENT = 3;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_article_image);
        mEditTitleText = (EditText) findViewById(R.id.et_title);

        mCheckBox = (CheckBox) findViewById(R.id.cb_share);

        mPhotoUploadView = (PhotoUploadView) findViewById(R.id.puv_photos);
        // The bucket and the three photo listeners are set only when the layout provides the photo
        // view.
        if (mPhotoUploadView != null) {
            mPhotoUploadView.setBucket("public");
            mPhotoUploadView.setOnAddClickListener(this);
            mPhotoUploadView.setOnPhotoClickListener(this);
            mPhotoUploadView.setOnPhotoLongClickListener(this);
        }

        // The checkbox toggles the department row's visibility through onCheckedChanged; until the
        // first change the row keeps the visibility set in the layout.
        mCheckBox.setOnCheckedChangeListener(this);

        mDeptText = (TextView) findViewById(R.id.tv_department);
        if (mDeptText != null) {
            // The department row and the submit button both use this activity's onClick, which
            // dispatches by view id.
            mDeptText.setOnClickListener(this);
        }


        findViewById(R.id.btn_submit).setOnClickListener(this);

        // Starts the parent-department lookup for the logged-in user; on success
        // onPatientDeptLoaded pre-fills mOptions and the department text.
        getPresenter().loadUserDept(ApplicationManager.getLoginUser().getDepartment());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_department:
                chooseDepartment();
                break;

            case R.id.btn_submit:
                uploadPhotos();
                break;
            default:
                break;
        }
    }

    private void chooseDepartment() {
        Intent intent = new Intent(this, DeptChooseActivity.class);
        // Passes a ChooseOption titled with the department string under this extra key; the pick
        // comes back in onActivityResult under REQ_SELECT_DEPARTMENT.
        intent.putExtra("com.landelin.hippo.ui.controls.select.SingleChooseActivity.parameter", new ChooseOption(getString(R.string.department)));
        startActivityForResult(intent, REQ_SELECT_DEPARTMENT);
    }

    /**
     * 上传多张图片(先上传到存储服务）
     */
    public void uploadPhotos() {
        // Nothing is sent unless every check in validCheck passes, and each failure shows its own
        // toast.
        if (!validCheck()) {
            return;
        }

        // Uses the URLs of photos the view has already uploaded, which is why validCheck rejects
        // submission while uploads are running or have failed.
        String[] photoUrls = mPhotoUploadView.getPhotoUrls();
        getPresenter().addArticleImages(mEditTitleText.getText().toString(),mCheckBox.isChecked(), photoUrls,mOptions);

    }

    /**
     * Checks run in a fixed order and stop at the first failure: upload still running, failed
     * uploads, empty title, share ticked with no department options, no photos. For example, an
     * empty title with no photos reports only the title.
     */
    private boolean validCheck() {
        if (mPhotoUploadView.isUploading()) {
            showToastMessage("图片正在上传中...");
            return false;
        }

        if (mPhotoUploadView.hasError()) {
            showToastMessage("请删除上传失败的图片");
            return false;
        }

        if (TextUtils.isEmpty(mEditTitleText.getText().toString())) {
            showToastMessage("标题不能为空");

            return false;
        }

        if (mCheckBox.isChecked() && mOptions == null) {
            showToastMessage("请选择科室");
            return false;
        }

        if (mPhotoUploadView.getPhotoCount() <= 0) {
            showToastMessage("请选择图片");
            return false;

        }

        return true;
    }

    @Override
    protected AddArticleImagePresenter newPresenter() {
        return new AddArticleImagePresenter(this);
    }

    @Override
    public void onAddClick() {
        if (mChooseMethodDialog == null) {
            String[] choose_array = getResources().getStringArray(R.array.choose_photo_array);
            mChooseMethodDialog = SheetDialog.createVerticalMenu(this,
                    0,
                    getResources().getString(R.string.text_choose),
                    getResources().getString(R.string.cancel),
                    choose_array,
                    new SheetDialog.OnVertMenuItemClickListener() {
                        @Override
                        public void onDropDownMenuItemClick(AdapterView<?> parent, View view, int position, long id) {
                            // Dismisses the menu before launching anything, then maps the first
                            // item to the camera and the second to the gallery; any other position
                            // does nothing.
                            mChooseMethodDialog.dismiss();
                            switch (position) {
                                case 0:
                                    startCameraCapture();
                                    break;
                                case 1:
                                    startChoosePhotos();
                                    break;
                                default:
                                    break;
                            }
                        }
                    });
        }
        mChooseMethodDialog.show();
    }

    @Override
    public void onPhotoLongClick(final int position) {
        // The photo is removed only after the user confirms. The position is captured when the
        // long click happens, so that index is the one removed.
        new AlertDialog.Builder(this)
                .setMessage(R.string.activity_form_picture_delete_msg)
                .setNegativeButton(R.string.cancel,null)
                .setPositiveButton(R.string.sure, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        mPhotoUploadView.remove(position);
                    }
                })
                .create().show();
    }

    @Override
    public boolean onPhotoClick(int position) {
        // Returns false for every position and takes no action on a plain click.
        return false;
    }

    private void startCameraCapture() {
        startActivityForResult(new Intent(this, CameraActivity.class), REQ_CAMERA_CAPTURE);
    }

    private void startChoosePhotos() {
        startActivityForResult(ImageGalleryChooseActivity.newIntent(this, 8), REQ_CHOOSE_PHOTO);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        Logger.d(TAG, "REQUEST_PATIENT_IDS: " + requestCode + ", resultCode: " + resultCode);

        // Cancelled or failed results are ignored, so the handlers below run only for RESULT_OK.
        if (Activity.RESULT_OK != resultCode) {
            return;
        }

        switch (requestCode) {
            case REQ_CHOOSE_PHOTO:
                onPictureChosen(intent);
                break;
            case REQ_CAMERA_CAPTURE:
                onPictureTaken(intent);
                break;
            case REQ_SELECT_DEPARTMENT:
                onDeptSelected(intent);
                break;
            default:
                break;
        }
    }

    private void onPictureChosen(Intent data) {
        // All pictures chosen in the gallery are passed to the photo view in one upload call.
        List<PictureInfo> result = ImageGalleryChooseActivity.getResult(data);
        mPhotoUploadView.upload(result);
    }

    private void onPictureTaken(Intent data) {
        // The camera screen returns the captured file's path in this extra; if no file exists at
        // that path, the capture is dropped with only a log entry.
        String filePath = data.getStringExtra("OUT_PUT_FILE_PATH");

        File file = new File(filePath);
        if (!file.exists()) {
            Logger.d(TAG, "File not found!");
            return;
        }

        mPhotoUploadView.upload(filePath);
    }

    private void onDeptSelected(Intent data) {
        ChoseResult result = data.getParcelableExtra("selected");
        mOptions = result.getChoseOptionList();
        // Shows at most two levels joined by a dash. Options [A, B, C] display as "A-B" and a
        // single option [A] displays as "A". An empty list leaves the previous text unchanged
        // while mOptions becomes empty.
        if (mOptions.size() > 1) {
            mDeptText.setText(String.format("%s-%s", mOptions.get(0).getValue(), mOptions.get(1).getValue()));
        }else if (mOptions.size() == 1) {
            mDeptText.setText(mOptions.get(0).getValue());
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

        // Hides the department row entirely when sharing is unticked; mOptions is kept, so it is
        // still sent.
        mDeptText.setVisibility(isChecked ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onSaveSuccess(final DocumentVO documentVO) {

        // The first listener opens the saved document in DocumentDetailActivity, passing along
        // this activity's launch intent, and then finishes; the second listener only finishes.
        showConfirmDialog(getString(R.string.patient_article_education_resource_add_success_tips),
                getString(R.string.patient_article_education_resource_add_success_view),
                getString(R.string.ok), getString(R.string.back),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();

                        DocumentDetailActivity.fromIntent(getContext(), getIntent(), documentVO).start();

                        finish();
                    }
                },
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                });

        // The event is logged as soon as the dialog appears, before the user chooses either
        // button.
        EventLogUtil.getInstance().activityEventLog("DocumentPhoto");
    }

    @Override
    public void onPatientDeptLoaded(String parentDept) {
        // Builds the two-level path [parent, own department] that the presenter sends as its two
        // department arguments; parent X and department Y display as "X-Y".
        String dept = ApplicationManager.getLoginUser().getDepartment();

        mOptions = new ArrayList<>();
        mOptions.add(new ChooseOption(parentDept));
        mOptions.add(new ChooseOption(dept));
        mDeptText.setText(String.format("%s-%s", parentDept, dept));
    }


    /**
     * Retargets the caller's intent to this activity so any extras it carries arrive here; a null
     * intent is replaced by an empty one.
     */
    public static Intent newIntent(Context context, @Nullable Intent intent) {
        if (intent == null) {
            intent = new Intent();
        }
        intent.setClass(context, AddArticleImageActivity.class);
        return intent;
    }
}

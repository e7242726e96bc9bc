/*
 * A screen for editing a set of photos and videos in a PhotoUploadView and handing the result back
 * to the caller. It runs in one of two modes, chosen by which newIntent built the intent. In
 * Property mode the photos come from the Property and the title from its name. In list mode it is
 * fed uploaded URLs, image infos and a title. Adding media opens a sheet: the first entry records
 * with the camera after a permission request, and the second picks from the gallery. Saving is
 * blocked while uploads run, and in list mode also while a failed upload remains. Otherwise the
 * URLs and image infos are returned in the result intent.
 */
package com.garronor.privatedoctor.form;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.garronor.doctor.provider.dal.pojo.Property;
import com.garronor.doctor.provider.model.common.ImageInfo;
import com.garronor.privatedoctor.R;
import com.garronor.privatedoctor.activities.common.image.ImageGalleryChooseActivity;
import com.garronor.privatedoctor.activities.video.VideoRecordActivity;
import com.garronor.privatedoctor.customview.photo.PhotoUploadView;
import com.garronor.privatedoctor.entities.PictureInfo;
import com.garronor.privatedoctor.main.base.BaseActivity;
import com.landelin.doctor.data.Config;
import com.landelin.doctor.value.Values;
import com.landelin.hippo.ui.util.PermissionChecker;
import com.landelin.hippo.utils.ValueUtils;
import com.landelin.hippo.utils.log.Logger;
import com.landelin.hippo.view.SheetDialog;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class PictureFormActivity extends BaseActivity<PictureFormPresenter> implements PhotoUploadView.OnAddClickListener,
        PhotoUploadView.OnPhotoClickListener,
        PhotoUploadView.OnPhotoLongClickListener,
        PictureFormViewer {

    private static final String TAG = PictureFormActivity.class.getSimpleName();

    /**
     * Request codes that onActivityResult uses to route the recording and gallery results.
     */
    private static final int REQUEST_CHOOSE_PICTURE = 0x1001;
    private static final int REQUEST_TAKE_PHOTO     = 0x1002;

    private static final String PARAMS_UPLOADED = "upload_list";
    private static final String PARAMS_TITLE    = "title";
    private static final String PARAMS_IMAGES   = "images";

    /**
     * Result keys read back by the static getResult and getImagesResult helpers.
     */
    private static final String RESULT_UPLOADED = "uploaded";
    public static final String RESULT_UPLOAD_IAMGES = "upload_images";

    private PhotoUploadView     mPhotoUpload;
    private SheetDialog           mDlgPicture;
    private ArrayList<String>     mUploadedList;
    private String                mTitle;
    private List<com.garronor.doctor.provider.model.common.ImageInfo>          images;
    private static final String EXTRA_PROPERTIES = "EXTRA_PROPERTIES";
    private Property mProperty;
    private boolean isDepart;
    private static final String EXTRA_IS_UPDATE = "isupdate";
    private boolean isPropertyUpdate;

    /**
     * Builds the Property-mode intent. When departId is -1, the lookup default in getParams_2, the
     * department toolbar colour stays off.
     */
    public static Intent newIntent(Context context, Property data, Long departId, boolean isUpdate){
        return new Intent(context, PictureFormActivity.class)
                .putExtra("departId", departId)
                .putExtra(EXTRA_IS_UPDATE,isUpdate)
                .putExtra(EXTRA_PROPERTIES, data);
    }
    /**
     * The images list is cast to Serializable, so the list the caller passes must really be
     * serializable at runtime (an ArrayList is), or the cast throws ClassCastException.
     */
    public static Intent newIntent(Context context, @NonNull ArrayList<String> uploaded,List<com.garronor.doctor.provider.model.common.ImageInfo> images, @NonNull String title) {
        Intent intent = new Intent(context, PictureFormActivity.class);
        intent.putStringArrayListExtra(PARAMS_UPLOADED, uploaded);
        intent.putExtra(PARAMS_IMAGES, (Serializable) images);
        intent.putExtra(PARAMS_TITLE, title);
        return intent;
    }


    public static ArrayList<String> getResult(Intent data) {
        return data.getStringArrayListExtra(RESULT_UPLOADED);
    }
    /**
     * Unchecked cast of whatever list onResult stored under RESULT_UPLOAD_IAMGES.
     */
    public static List<com.garronor.doctor.provider.model.common.ImageInfo> getImagesResult(Intent data) {
        return (List<com.garronor.doctor.provider.model.common.ImageInfo>) data.getSerializableExtra(RESULT_UPLOAD_IAMGES);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // getParams_2 must run before initialView, because initialView reads mTitle and isDepart,
        // which it sets.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_picture_form);
        getParams_2();
        initialView();
        if (mProperty != null) {
            // For a Property that is not being updated, the upload view switches to sync mode and
            // takes its wifi mode from the config's economizeMode.
            if (!isPropertyUpdate){
                mPhotoUpload.setSyncMode(true);
                Config config = Values.config.get();
                mPhotoUpload.setWifiMode(config.economizeMode);
                mPhotoUpload.setWhateverIgnore(true);
            }
            // This local list shadows the images field, which stays null in Property mode.
            List<com.garronor.doctor.provider.model.common.ImageInfo> images = mProperty.getImages();
            // Image infos take priority over plain photo URLs. URLs are shown only when no infos
            // exist, and the same precedence applies in list mode below.
            if (!ValueUtils.isEmpty(images)){
                mPhotoUpload.setPhotos(false,images.toArray(new com.garronor.doctor.provider.model.common.ImageInfo[images.size()]));
            }else {
                List<String> photos = mProperty.getPhotos();
                if (!ValueUtils.isEmpty(photos)){
                    mPhotoUpload.setPhotos(photos.toArray(new String[photos.size()]));
                }
            }
        }else {
            if(!ValueUtils.isEmpty(images))
                mPhotoUpload.setPhotos(false,images.toArray(new com.garronor.doctor.provider.model.common.ImageInfo[0]));
            else if (!ValueUtils.isEmpty(mUploadedList))
                mPhotoUpload.setPhotos(mUploadedList.toArray(new String[0]));
        }
    }
    private void initialView() {
        mPhotoUpload = (PhotoUploadView)findViewById(R.id.treatment_photos);
        mPhotoUpload.setOnAddClickListener(this);
        mPhotoUpload.setOnPhotoClickListener(this);
        mPhotoUpload.setOnPhotoLongClickListener(this);
        setTitle(mTitle);

        if (isDepart){
            mBaseToolbar.setBackgroundResource(R.color.dept_title_color);
        }
    }


    /**
     * The sheet dialog is built once, on the first add click, and reused afterwards.
     */
    private void addPicture() {
        if (mDlgPicture == null) {
            mDlgPicture = SheetDialog.createVerticalMenu(this, 0,
                    getResources().getString(R.string.text_choose),
                    getResources().getString(R.string.cancel),
                    getResources().getStringArray(R.array.choose_media),
                    new SheetDialog.OnVertMenuItemClickListener() {
                        @Override
                        public void onDropDownMenuItemClick(AdapterView<?> parent, View view, int position, long id) {
                            mDlgPicture.dismiss();
                            switch (position) {
                                case 0: startCamera(); break;
                                case 1:
                                    // The gallery pick is capped at the view's spare slots and at
                                    // 8. For example, 3 spare slots allow 3 picks, while 12 spare
                                    // slots still allow only 8.
                                    Intent intent = ImageGalleryChooseActivity.newIntent(PictureFormActivity.this, Math.min(8, mPhotoUpload.getSparePhotoCount()));
                                    startActivityForResult(intent.putExtra("params_video", true), REQUEST_CHOOSE_PICTURE);
                                    break;
                            }
                        }
                    });
        }
        mDlgPicture.show();
    }

    /**
     * This only requests permissions. The recorder itself is started from
     * onRequestPermissionsResult once they are granted.
     */
    private void startCamera() {
        PermissionChecker.requestVideoRecord(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // 132: request code used by PermissionChecker.requestVideoRecord
        if (requestCode == PermissionChecker.REQUEST_VIDEO_RECORD){
            if (PermissionChecker.isGranted(grantResults)) {
                Intent intent = new Intent(PictureFormActivity.this.getContext(), VideoRecordActivity.class);
                startActivityForResult(intent, REQUEST_TAKE_PHOTO);
            } else {
                Toast.makeText(getContext(), "需要赋予相机和麦克风访问权限", Toast.LENGTH_SHORT).show();
            }
        }else {
            // Any other request code goes to the base class unchanged.
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.activity_picture_form_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Save has three outcomes: a message while uploads run, a message when list mode still
        // holds failed uploads, or returning the result. Property mode skips the failure check.
        // When nothing is saved, handling falls through to super.
        if (item.getItemId() == R.id.action_save) {
            if (mPhotoUpload.isUploading()) {
                showToastMessage("图片正在上传...");
            } else {
                if (mProperty != null || !mPhotoUpload.hasError()) {
                    onResult();
                    return true;
                } else {
                    showToastMessage("请删除上传失败的图片");
                }
            }
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Logger.d(TAG, "REQUEST_PATIENT_IDS: " + requestCode + ", resultCode: " + resultCode);
        // Cancelled or failed results are dropped before data is touched, so a null data intent is
        // never read here.
        if(Activity.RESULT_OK != resultCode ) {
            return ;
        }
        switch(requestCode) {
            case REQUEST_CHOOSE_PICTURE: {
                onPictureChosen(data);
                break;
            }
            case REQUEST_TAKE_PHOTO: {
                onPictureTaken(data);
                break;
            }
        }
    }
    /**
     * Turns the recorder's URI into a file path by stripping the file protocol. A file that does
     * not exist is logged and skipped. The video flag is copied onto the PictureInfo before
     * upload.
     */
    private void onPictureTaken(Intent data) {
        VideoRecordActivity.Result result = VideoRecordActivity.getResult(data);
        if (result != null) {
            Uri uri = result.getUri();
            if (uri != null) {
                File file = new File(ValueUtils.noFileProtocol(uri.toString()));
                if (!file.exists()) {
                    Logger.d(TAG, "File not found!");
                    return;
                }

                PictureInfo info = new PictureInfo(file);
                info.setVideo(result.isVideo());
                mPhotoUpload.upload(info);
            }
        }
    }

    private void onPictureChosen(Intent data) {
        mPhotoUpload.upload(ImageGalleryChooseActivity.getResult(data));
    }

    @Override
    protected PictureFormPresenter newPresenter() {
        return new PictureFormPresenter(this, this);
    }

    /**
     * Reads the launch extras. In Property mode, mUploadedList and images stay null and the title
     * comes from the Property name. isDepart is true for any departId other than -1.
     */
    public void getParams_2() {
        Intent intent = getIntent();
        mProperty = (Property) intent.getSerializableExtra(EXTRA_PROPERTIES);
        isPropertyUpdate = intent.getBooleanExtra(EXTRA_IS_UPDATE,false);
        if (mProperty == null){
            mUploadedList = intent.getStringArrayListExtra(PARAMS_UPLOADED);
            images = (List<com.garronor.doctor.provider.model.common.ImageInfo>) intent.getSerializableExtra(PARAMS_IMAGES);
            mTitle = intent.getStringExtra(PARAMS_TITLE);
            isDepart = intent.getLongExtra("departId",-1)==-1?false:true;
        }else {
            mTitle = mProperty.getName();
            isDepart = intent.getLongExtra("departId",-1)==-1?false:true;
        }
    }

    /**
     * Arrays.asList returns a serializable list, so the Serializable cast works for the image
     * infos. The activity finishes right after setting RESULT_OK.
     */
    private void onResult() {
        Intent intent = new Intent();
        intent.putStringArrayListExtra(RESULT_UPLOADED, mPhotoUpload.getPhotoUrlsList());
        intent.putExtra(RESULT_UPLOAD_IAMGES,(Serializable) Arrays.asList(mPhotoUpload.getUploadImageInfos()));
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    @Override
    public void onAddClick() {
        addPicture();
    }

    @Override
    public boolean onPhotoClick(int position) {
        return false;
    }

    /**
     * Asks for confirmation before removing a photo. The position is final because the dialog
     * callback captures it.
     */
    @Override
    public void onPhotoLongClick(final int position) {
        new AlertDialog.Builder(this)
                .setMessage(R.string.activity_form_picture_delete_msg)
                .setNegativeButton(R.string.cancel, null)
                .setPositiveButton(R.string.sure, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        mPhotoUpload.remove(position);
                    }
                }).create().show();
    }
}

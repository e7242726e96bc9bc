/*
 * Lets the user turn a photo into an education article: it takes an image path from the launching
 * intent, shows it as a cropped preview, and submits a title, the image and an optional department
 * share through AddArticlePresenter. The filePath field is the shared state: it is read from the
 * intent, replaced only by a gallery or camera result whose file exists, and read by the preview,
 * the external viewer and submit. The chosen department is kept as a ChooseOption list in
 * deptView's tag. That list is written by the presenter callback setDepartmentName or by the
 * department chooser, and read by submit. Request codes 4097, 4098 and 4099 link each started
 * activity to its branch in onActivityResult.
 */
package com.garronor.privatedoctor.activities.patient.article.add;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.garronor.doctor.provider.bll.application.ApplicationManager;
import com.garronor.doctor.provider.dal.pojo.PatientEducationResource;
import com.garronor.privatedoctor.R;
import com.garronor.privatedoctor.activities.common.selection.DeptChooseActivity;
import com.garronor.privatedoctor.customview.ConfirmDialog;
import com.garronor.privatedoctor.main.base.BaseActivity;
import com.squareup.picasso.Picasso;
import com.landelin.hippo.view.SheetDialog;
import com.landelin.hippo.utils.FileUtils;
import com.garronor.privatedoctor.core.base.AbstractPresenter;
import com.garronor.privatedoctor.core.base.Presenter;
import com.landelin.hippo.ui.controls.camera.CameraActivity;
import com.landelin.hippo.ui.controls.select.ChooseOption;
import com.landelin.hippo.ui.controls.select.ChoseResult;
import com.landelin.hippo.utils.log.Logger;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class AddArticleByPhotoActivity extends BaseActivity implements View.OnClickListener, AddArticleView {

    private static final String TAG = AddArticleByPhotoActivity.class.getSimpleName();


    private TextView titleView;
    private TextView backView;
    private TextView rightButton;

    private Button submitButton;
    private CheckBox shareCheckBox;
    private TextView deptView;
    private EditText titleEdit;
    private ImageView photoView;
    View deptLayout;
    private View shareLayout;
    /**
     * Path of the image to upload; starts as the intent extra and is overwritten only when a
     * picked or captured file exists on disk.
     */
    private String filePath;
    /**
     * Assigned only as a side effect of createPresenter; loadDepartment and submit dereference it,
     * so it must be set before onCreate reaches loadDepartment.
     */
    private AddArticlePresenter presenter;

    /**
     * Built on the first showPhotoMenu call and reused on later taps.
     */
    Dialog sheetDialog;

    @Override
    protected AbstractPresenter newPresenter() {
        // Returns the same instance stored in the presenter field, so the base class and this
        // activity share one presenter.
        return createPresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.patient_article_education_resource_add_by_photo);
        // readIntent runs first so filePath is set; loadDepartment runs after bindViews because
        // the presenter answers through setDepartmentName, which writes to deptView.
        readIntent();
        bindViews();
        loadDepartment();
    }

    private void loadDepartment() {
        // 默认分享至所属科室
        this.presenter.setDepartment(ApplicationManager.getLoginUser().getDepartment());
    }

    private void bindViews() {
        titleView = (TextView) findViewById(R.id.tv_actionbar_title);
        backView = (TextView) findViewById(R.id.tv_actionbar_back);
        rightButton = (TextView) findViewById(R.id.tv_actionbar_right_btn);
        submitButton = (Button) findViewById(R.id.btn_submit);
        shareCheckBox = (CheckBox) findViewById(R.id.chk_share);
        deptView = (TextView) findViewById(R.id.tv_dept);
        titleEdit = (EditText) findViewById(R.id.edit_title);
        deptLayout = findViewById(R.id.layout_dept);
        photoView = (ImageView) findViewById(R.id.img_pic);
        shareLayout = findViewById(R.id.layout_share);

        titleView.setText(getString(R.string.patient_article_education_resource_add_title));
        backView.setOnClickListener(this);
        submitButton.setOnClickListener(this);
        photoView.setOnClickListener(this);
        shareLayout.setOnClickListener(this);

        // The right action-bar button is relabelled as "retake" and opens the photo source menu.
        this.rightButton.setOnClickListener(this);
        this.rightButton.setText(getString(R.string.patient_article_education_resource_add_btn_retake));

        shareCheckBox.setOnCheckedChangeListener(new ShareCheckListener(this));
        deptView.setOnClickListener(this);
    }

    private void readIntent() {
        Intent intent = getIntent();
        if (intent != null) {
            // If the extra is absent, filePath stays null; openImage and refreshPhoto build a File
            // from it.
            filePath = intent.getStringExtra("com.garronor.privatedoctor.activities.patient.article.add.PARAMS_FILE_PATH");
        }

        assert filePath != null;
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Reloads the preview on every focus change; by then the ImageView has been laid out, so
        // refreshPhoto can resize to its real width and height.
        refreshPhoto();
    }

    protected Presenter createPresenter() {
        return this.presenter = new AddArticlePresenter(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_actionbar_back:
                finish();
                break;
            case R.id.btn_submit:
                submit();
                break;
            case R.id.tv_dept:
                chooseDept();
                break;
            case R.id.img_pic:
                openImage();
                break;
            case R.id.layout_share:
                // Tapping anywhere in the share row flips the checkbox, so the row and the box
                // stay in step.
                shareCheckBox.setChecked(!shareCheckBox.isChecked());
                break;
            case R.id.tv_actionbar_right_btn:
                showPhotoMenu();
                break;
        }
    }

    private void showPhotoMenu(){
        String[] menuList = getResources().getStringArray(R.array.choose_photo_array);
        if(sheetDialog == null){
            sheetDialog = SheetDialog.createVerticalMenu(
                    this,
                    0,
                    getResources().getString(R.string.text_choose),
                    getResources().getString(R.string.cancel),
                    menuList,
                    new PhotoMenuListener(this));
        }
        sheetDialog.show();
    }

    private void openImage() {
        Intent intent = new Intent();
        // Opens the current image in an external viewer through a file Uri.
        intent.setAction(android.content.Intent.ACTION_VIEW);
        File file = new File(filePath);
        intent.setDataAndType(Uri.fromFile(file), "image/*");
        startActivity(intent);
    }

    private void chooseDept() {
        Intent intent = new Intent(this, DeptChooseActivity.class);
        intent.putExtra(
                "com.landelin.hippo.ui.controls.select.SingleChooseActivity.parameter",
                new ChooseOption(getString(R.string.department)));
        // 4097 routes the chooser's result to onDeptChosen.
        startActivityForResult(intent, 4097);
    }

    private void submit() {
        boolean isShare = shareCheckBox.isChecked();
        String title = titleEdit.getText().toString();
        // Only emptiness is checked, so a title of spaces passes; an empty title shows a tip and
        // nothing is sent.
        if (title.length() == 0) {
            showInfoDialog(getString(R.string.patient_article_education_resource_add_no_title_tips));
            return;
        }

        if (!isShare) {
            // 不用分享
            this.presenter.submit(false, title, this.filePath, null, null);
        } else {
            // 需要分享，检查科室是否选择
            ArrayList<ChooseOption> optionList = (ArrayList<ChooseOption>) deptView.getTag();
            if (optionList == null || optionList.size() == 0) {
                showInfoDialog(getString(R.string.patient_article_education_resource_add_no_dept_tips));
                return;
            }

            // First option is the department and the second the sub-department, or "" when there
            // is one option. For example, ["Internal", "Cardiology"] sends "Internal" and
            // "Cardiology", while ["Internal"] sends "Internal" and "".
            this.presenter.submit(
                    true,
                    title,
                    this.filePath,
                    optionList.get(0).getValue(),
                    optionList.size() >= 2? optionList.get(1).getValue() : "");

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are dropped for all three request codes, so the current
        // photo and department are kept.
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case 4097:
                onDeptChosen(data);
                break;
            case 4098:
                onPhotoPicked(data);
                break;
            case 4099:
                onCameraResult(data);
                break;
        }
    }

    private void onDeptChosen(Intent data) {
        ChoseResult result = data.getParcelableExtra("selected");
        List<ChooseOption> options = result.getChoseOptionList();
        // Two or more options display as "first-second" and one displays alone. With none, the
        // text is unchanged but the tag below still becomes the empty list, so a shared submit
        // asks for a department again.
        if (options.size() > 1) {
            deptView.setText(String.format("%s-%s", options.get(0).getValue(), options.get(1).getValue()));
        } else if (options.size() == 1) {
            deptView.setText(options.get(0).getValue());
        }

        deptView.setTag(result.getChoseOptionList());
    }

    private void onPhotoPicked(Intent data){
        // Resolves the gallery Uri to a local file; the previous photo is kept unless that file
        // exists.
        File f = FileUtils.uri2FileInteral(this, data.getData());
        if(f != null && f.exists()){
            this.filePath = f.getPath();
            refreshPhoto();
        }
    }

    private void onCameraResult(Intent data) {
        // CameraActivity returns the saved path in this extra; a missing file is logged and the
        // old photo stays.
        String filePath = data.getStringExtra("com.landelin.hippo.ui.controls.camera.OUT_PUT_FILE_PATH");
        File file = new File(filePath);
        if (!file.exists()) {
            Logger.d(TAG, "File not found!");
            return;
        }
        this.filePath = filePath;
        refreshPhoto();

    }

    private void refreshPhoto(){
        // Scales the file to the ImageView's current size and centre-crops it to fill the view.
        Picasso.with(this)
                .load(new File(this.filePath))
                .resize(this.photoView.getWidth(), this.photoView.getHeight())
                .centerCrop()
                .into(this.photoView);
    }

    @Override
    public void onSaveSuccess(PatientEducationResource resource) {
        // The listener receives the saved resource so the dialog's buttons can act on it.
        ConfirmDialog.create(
                this,
                getString(R.string.patient_article_education_resource_add_success_tips),
                getString(R.string.patient_article_education_resource_add_success_view),
                getString(R.string.ok),
                getString(R.string.back),
                new SuccessDialogListener(this, resource))
                .show();

    }

    @Override
    public void setDepartmentName(String deptName) {
        // Builds the same two-option shape the chooser returns, [deptName, login department].
        // submit therefore sends deptName first and the login department second, and the label
        // reads "deptName-badge".
        String badge = ApplicationManager.getLoginUser().getDepartment();
        ChooseOption badgeOption = new ChooseOption(badge);
        ArrayList<ChooseOption> optionList = new ArrayList<ChooseOption>();
        optionList.add(new ChooseOption(deptName));
        optionList.add(badgeOption);
        deptView.setTag(optionList);
        deptView.setText(String.format("%s-%s", deptName, badge));
    }

    /**
     * Package-private so other classes in this package can start it; 4098 routes the result to
     * onPhotoPicked.
     */
    final void pickFromGallery(){
        Intent intent = new Intent(Intent.ACTION_PICK, null);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        startActivityForResult(intent, 4098);
    }

    final void takePhoto(){
        // 4099 routes the captured file path to onCameraResult.
        startActivityForResult(new Intent(this, CameraActivity.class), 4099);
    }

}

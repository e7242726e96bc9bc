/*
 * Receives content shared from a web page or from a system ACTION_SEND, and shows its title in an
 * editable field. From there the user sends it to the circle, to patients, to friends or to the
 * education resource. Patient and friend targets are picked in separate activities started for a
 * result. The chosen ids then go to ShareFromWebPresenter together with the edited title, link,
 * image path and type. The presenter reports success through the on… callbacks, which all open the
 * same success dialog. Every exit goes through closeActivity so it fades out.
 */
package com.garronor.privatedoctor.activities.common.articleshare;

import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

import com.garronor.privatedoctor.R;
import com.garronor.privatedoctor.activities.common.selection.FriendChooseActivity;
import com.garronor.privatedoctor.activities.common.selection.PatientSelectionActivity;
import com.garronor.privatedoctor.activities.common.selection.PatientSelectionFragment;
import com.garronor.privatedoctor.activities.main.MainActivity;
import com.garronor.privatedoctor.customview.DialogHelper;
import com.garronor.privatedoctor.main.base.BaseActivity;
import com.landelin.hippo.utils.Utils;
import com.landelin.hippo.utils.ValueUtils;
import com.landelin.hippo.utils.log.Logger;

import java.io.File;
import java.util.List;

/**
 * 处理从Webview转发出来的分享请求
 */
public class ShareFromWebActivity extends BaseActivity implements ShareFromWebViewer {

    private static final String TAG = "ShareFromWebActivity";

    /**
     * The text in this field, not mStrShareContent, is what every share sends.
     */
    private EditText mEtEdit;
    private String mStrShareContent;
    /**
     * Set only for image shares whose stream the media store resolves; otherwise null.
     */
    private String filePath;
    private Uri uri;
    private String url;
    private ShareFromWebPresenter mPresenter;

    private static final int REQUEST_SELECT_PATIENT = 14113;
    private static final int REQUEST_SELECT_FRIEND = 14114;

    private static final String REQUEST_KEY = "request_key";
    /**
     * 1 for an image share, 0 for text. It is passed to the presenter as the message type.
     */
    private int type;
    /**
     * Built on first success and reused for later successes.
     */
    DialogHelper successDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.share_from_web);
        mEtEdit = (EditText) findViewById(R.id.share_from_web_title_et);
        addOnClickListener(R.id.share_from_web_cancel_tv,
                R.id.share_from_web_share_to_circle_view,
                R.id.share_from_web_share_to_patient_view,
                R.id.share_from_web_share_to_friend_view,
                R.id.share_from_web_share_to_patient_education_resource_view);
        // Runs after mEtEdit is found, because it writes the initial title into the field.
        initShareContent();
    }

    @Override
    protected ShareFromWebPresenter newPresenter() {
        // The typed reference lets the share methods call presenter methods that Presenter itself
        // lacks. The activity passes itself as both context and viewer.
        mPresenter = new ShareFromWebPresenter(this, this);
        return mPresenter;
    }


    @SuppressWarnings("deprecation")
    private void initShareContent() {
        Intent intent = getIntent();

        Bundle bundle = intent.getExtras();

        // The initial title is taken from the "sms_body" extra, then EXTRA_SUBJECT, then
        // EXTRA_TEXT, in that order.
        mStrShareContent = Utils.pickFirstNotNull(bundle.getString("sms_body"), intent.getStringExtra(Intent.EXTRA_SUBJECT),
                intent.getStringExtra(Intent.EXTRA_TEXT));
        // When no "url" extra is present the link falls back to EXTRA_TEXT. A plain-text system
        // share with no subject therefore uses the same text as both title and link.
        url = Utils.pickFirstNotNull(bundle.getString("url"), intent.getStringExtra(Intent.EXTRA_TEXT));
        // Only a single ACTION_SEND whose MIME type starts with "image/" (for example "image/png")
        // counts as an image share. A null type is checked first to avoid a null pointer.
        if (Intent.ACTION_SEND.equals(intent.getAction()) && intent.getType() != null && intent.getType().startsWith("image/")) {
            uri = (Uri) intent.getParcelableExtra(Intent.EXTRA_STREAM);
            try {
                transToFilePath();
            } catch (Exception e) {
                // A stream the media store cannot resolve leaves filePath null; no image is sent.
                Logger.w(TAG, e);
            }
            // image message
            type = 1;
        } else {
            // text message
            type = 0;
        }

        mEtEdit.setText(mStrShareContent);
        // Places the cursor after the prefilled title.
        mEtEdit.setSelection(mEtEdit.length());

        Logger.d(TAG, "mStrShareContent: " + mStrShareContent + ", url: " + url);
    }

    private void transToFilePath() {
        // Asks the content provider for the DATA column of the shared image. managedQuery ties the
        // cursor's lifecycle to this activity.
        String[] proj = {MediaStore.Images.Media.DATA};
        Cursor actualimagecursor = managedQuery(uri, proj, null, null, null);
        // A null cursor leaves filePath null, so the share proceeds with no image file.
        if (actualimagecursor != null) {
            int actual_image_column_index = actualimagecursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            actualimagecursor.moveToFirst();
            String img_path = actualimagecursor.getString(actual_image_column_index);
            File mfile = new File(img_path);
            filePath = mfile.getPath();
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.share_from_web_cancel_tv:
                closeActivity();
                break;
            case R.id.share_from_web_share_to_circle_view:
                shareToCircle();
                break;
            case R.id.share_from_web_share_to_patient_view:
                // The title is checked before the picker opens, so an empty title never leads to a
                // selection.
                if (!validate()) {
                    return;
                }
                // The patient picker is configured for multiple selection.
                startActivityForResult(PatientSelectionActivity.newIntent(this,
                        new PatientSelectionFragment.PatientSelectionConfig()
                                .setWithPatientPhone(false)
                                .setSingleSelection(false)), REQUEST_SELECT_PATIENT);
                break;
            case R.id.share_from_web_share_to_friend_view:
                if (!validate()) {
                    return;
                }
                startActivityForResult(FriendChooseActivity.newIntent(this, null, null, null, false), REQUEST_SELECT_FRIEND);
                break;
            case R.id.share_from_web_share_to_patient_education_resource_view:
            shareToPatientEducationResource();
                break;
        }
    }


    @Override
    public void shareToCircle() {
        if (!validate()) {
            return;
        }
        // Sends the field's current text as the title along with the link from the intent.
        mPresenter.shareToCircle(url, mEtEdit.getText().toString());
    }

    @Override
    public void onShareToCircle() {

        showSuccessDialog();
    }

    @Override
    public void shareToPatient(List<Long> selectPatientIds) {
        // The link goes in as the text appended to the content, and filePath goes in as the image
        // to upload.
        mPresenter.shareToPatient(selectPatientIds, mEtEdit.getText().toString(), url, filePath, type);
    }

    @Override
    public void onShareToPatient() {
        showSuccessDialog();
    }

    @Override
    public void shareToFriend(List<Long> selectFriendIds) {
        // Uses the same arguments as the patient share, with friend ids as targets.
        mPresenter.shareToFriend(selectFriendIds, mEtEdit.getText().toString(), url, filePath, type);
    }

    @Override
    public void onShareToFriend() {
        showSuccessDialog();
    }

    @Override
    public void shareToPatientEducationResource() {
        if (!validate()) {
            return;
        }
        mPresenter.shareToPatientEducationResource();
    }

    @Override
    public void onShareToPatientEducationResource() {
        showSuccessDialog();
    }

    /**
     * Each button and the back key close the activity as well as the dialog.
     */
    private void showSuccessDialog(){
        if (successDialog == null) {
            successDialog =  DialogHelper.createDialog(this, null,  "分享成功",  "立即查看",  getString(R.string.cancel), new DialogHelper.OnButtonClickListener() {
                @Override
                public void onRightBtnClick(View view) {
                    super.onRightBtnClick(view);
                    // "View now" opens MainActivity before this activity closes.
                    startActivity(new Intent(getContext(), MainActivity.class));
                    closeActivity();
                }

                @Override
                public void onLeftBtnClick(View view) {
                    super.onLeftBtnClick(view);
                    successDialog.dismiss();
                    closeActivity();
                }
            });
            // Touching outside cannot dismiss the dialog, which would leave the finished share
            // screen open.
            successDialog.setCanceledOnTouchOutside(false);
            // Handling back here makes it close the activity too, instead of only cancelling the
            // dialog.
            successDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        dialog.dismiss();
                        closeActivity();
                        return true;
                    }
                    return false;
                }
            });
        }
        successDialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled picker returns another result code and is ignored, so nothing is sent.
        if (resultCode == RESULT_OK) {
                switch (requestCode) {
                    case REQUEST_SELECT_PATIENT:
                        shareToPatient(PatientSelectionFragment.getResult(data).getPatientIdsList());
                        break;
                    case REQUEST_SELECT_FRIEND:
                        shareToFriend(FriendChooseActivity.getSelectedList(data));
                        break;
                }
        }
    }

    private boolean validate() {
        // An empty title blocks every share path and shows a toast instead.
        if (ValueUtils.isEmpty(mEtEdit.getText())) {
            showToastMessage("文章标题不能为空");
            return false;
        }
        return true;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed here so the exit uses the fade instead of the default transition.
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            closeActivity();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void closeActivity() {
        finish();
        // Called right after finish so the fade applies to this closing transition.
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }
}

/*
 * Screen for sending a friend request to another doctor with an optional remark. newIntent packs
 * the contact and three flags into extras, and onCreate reads them back and wires the views. The
 * remark field is pre-filled either with a fixed article greeting or with the remark the presenter
 * loads. Tapping the request button checks the target id and the remark length, may save the
 * remark, and asks the presenter to send the request. The presenter's success callback shows a
 * confirmation dialog that closes the screen.
 */
package com.garronor.privatedoctor.activities.doctorcircle;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.garronor.doctor.provider.dal.pojo.role.doctor.DoctorContact;
import com.garronor.privatedoctor.R;
import com.garronor.privatedoctor.activities.setting.privacy.SettingPrivacyActivity;
import com.garronor.privatedoctor.customview.largetoast.LargeToast;
import com.garronor.privatedoctor.main.base.BaseActivity;

/**
 * 添加好友界面
 *
 */
public class AddFriendActivity extends BaseActivity<AddFriendPresenter> implements AddFriendViewer {

    /** 请求参数: 医生联系人 */
    public static final String PARAMS_DOCTOR_CONTACT = "doctorContact";

    public static final String PARAMS_FROM_RECOMMEND = "fromRecommend";

    public static final String PARAMS_FROM_ARTICLE = "isFromArticle";

    public static final String PARAMS_IS_DEPT = "isDept";

    private Button chatBtn;

    private DoctorContact doctorContact;

    /**
     * Assigned only in newPresenter; initViews and onClick call through it, so newPresenter must
     * have run before them.
     */
    private AddFriendPresenter presenter;

    /**
     * Login id of the contact. It stays 0 when no contact was passed, which onClick treats as
     * having no account.
     */
    private long friendId;

    private EditText remarkEt;

    private TextView showPageTv;

    private boolean isRecommend;

    private boolean isDepart;

    private boolean isFromArticle = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_friend);
        // Extras are read before initViews because the view setup branches on the contact, the
        // department flag and the article flag.
        initialData();

        initViews();
    }

    private void initialData() {
        Intent intent = getIntent();
        doctorContact = (DoctorContact) intent.getParcelableExtra(PARAMS_DOCTOR_CONTACT);
        isRecommend = intent.getBooleanExtra(PARAMS_FROM_RECOMMEND, false);
        isFromArticle = intent.getBooleanExtra(this.PARAMS_FROM_ARTICLE , false);
        isDepart = intent.getBooleanExtra(this.PARAMS_IS_DEPT , false);
    }

    private void initViews() {
        if (isDepart) {
            mBaseToolbar.setBackgroundResource(R.color.dept_title_color);
        }
        remarkEt = (EditText) findViewById(R.id.et_add_friend_remark);
        chatBtn = (Button) findViewById(R.id.btn_add_friend_chat);
        showPageTv = (TextView) findViewById(R.id.tv_add_friend_show_page);
        addOnClickListener(R.id.btn_add_friend_chat, R.id.tv_add_friend_show_page);

        if (doctorContact != null) {
            friendId = doctorContact.getLoginId();

            if(isFromArticle){
                String value = getString(R.string.xr_add_friend_default);
                remarkEt.setText(value);
                // Places the cursor after the pre-filled greeting so typing appends to it.
                remarkEt.setSelection(value.length());
            } else {
                // The remark arrives later through onLoadRemark.
                presenter.loadRemark();
            }
        } else {
            showToastMessage(R.string.home_page_network_disconnect_header_tips);
        }
    }

    public static Intent newIntent(Context context, DoctorContact doctorContact, boolean fromRecommend,boolean isFromArticle,boolean isDepart){
        Intent intent = new Intent(context, AddFriendActivity.class);
        // The cast selects the Parcelable overload of putExtra, matching the getParcelableExtra
        // read in initialData.
        intent.putExtra(PARAMS_DOCTOR_CONTACT, (Parcelable) doctorContact);
        intent.putExtra(PARAMS_FROM_RECOMMEND, fromRecommend);
        intent.putExtra(PARAMS_FROM_ARTICLE, isFromArticle);
        intent.putExtra(PARAMS_IS_DEPT, isDepart);
        return intent;
    }

    @Override
    protected AddFriendPresenter newPresenter() {
        presenter = new AddFriendPresenter(this);
        return presenter;
    }


    @Override
    public void onRequestAddFriendCallback() {
        new AlertDialog.Builder(this).setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Only when opened from a recommendation does the screen return RESULT_OK with a
                // statusChange extra, so that caller can refresh the contact's state; otherwise it
                // just closes.
                if(isRecommend){
                    Intent intent = new Intent();
                    intent.putExtra("statusChange",true);
                    AddFriendActivity.this.setResult(Activity.RESULT_OK,intent);
                    AddFriendActivity.this.finish();
                }else{
                    AddFriendActivity.this.finish();
                }
            }
        }).setMessage("已发送请求, 请耐心等待对方通过").show();
    }

    @Override
    public void onLoadRemark(String remark) {
        remarkEt.setText(remark);
        remarkEt.setSelection(remark.length());
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.btn_add_friend_chat: {
                // 申请
                if(friendId > 0){
                    String remark = remarkEt.getText().toString();
                    // Remarks over 200 characters are rejected before any request is made; exactly
                    // 200 is still sent.
                    if(remark.length() > 200) {
                        LargeToast.makeText(this, "最多填写200字", Toast.LENGTH_SHORT, R.drawable.dialog_toast_error).show();
                    }else{
                        if (!isFromArticle){//不是从文章进入时才保存用户备注
                            // Even when this is called, the presenter skips storing a remark equal
                            // to the default article greeting.
                            presenter.saveRemark(remark);
                        }
                        presenter.requestAddFriend(friendId, remark);
                    }
                }else{
                    showToastMessage(getString(R.string.xr_no_account_hint));
                }
                break;
            }

            case R.id.tv_add_friend_show_page: {
                Intent intent = new Intent(this, SettingPrivacyActivity.class);
                startActivity(intent);
                break;
            }
        }
    }

}

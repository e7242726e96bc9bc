/*
 * Shows a preview of in-app content (thumbnail, title, summary) with a note box and sends it to
 * chat through ShareToChatDialogPresenter. Callers build the Intent with one of the static
 * factories: the DataShare ones name the target, whether friends, a friend group or patients,
 * while newIntent passes loose fields only. onCreate reads the target extras in initData, binds
 * views in initViews, then fillData loads the content from the same Intent into the views and the
 * presenter. The send button picks the patient, group or friend call, and the presenter answers
 * through onShareFinish, which shows a toast, sets the activity result and closes the screen.
 */
package com.garronor.privatedoctor.activities.common.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.garronor.doctor.provider.model.DataShare;
import com.garronor.privatedoctor.R;
import com.garronor.privatedoctor.customview.toast.IconToast;
import com.garronor.privatedoctor.util.LengthLimitWatcher;
import com.garronor.privatedoctor.main.base.BaseActivity;
import com.squareup.picasso.Picasso;
import com.landelin.hippo.utils.Utils;

import java.io.Serializable;
import java.util.List;

/**
 * 分享对话框（App内部媒体的分享）
 */
public class ShareToChatDialogActivity extends BaseActivity<ShareToChatDialogPresenter> implements ShareToChatDialogViewer {

    /**
     * Extra keys shared by the factories that write them and by initData and fillData that read
     * them; a key renamed on one side only silently yields the defaults.
     */
    private static final String EXTRA_TO_PATIENT 	    = "toPatient";
    private static final String EXTRA_TO_FRIEND 		= "toFriend";

    private static final String EXTRA_THUMBNAIL         = "thumbnail";
    private static final String EXTRA_TITLE             = "title";
    private static final String EXTRA_CONTENT           = "content";
    private static final String EXTRA_LINK              = "link";

    /**
     * Default for the group id extra; onClick treats any other value as a group share.
     */
    public static final int    INVALID_GROUP_CHAT_ID    = -1;
    private static final String EXTRA_GROUP_ID 		    = "groupId";

    private static final String EXTRA_FRIENDS 		    = "friendList";
    private static final String EXTRA_PATIENTS 		    = "patientList";
    private static final String EXTRA_DATA_SHARE        = "dataShare";
    private static final String EXTRA_DEPT_ID           = "deptId";

    /**
     * Boxed, but compared with an int in onClick, which unboxes it and compares the numbers, so
     * the -1 default matches the sentinel.
     */
    private Long                groupChatId;
    private List<Long>          friendIdList;
    private List<Long>          patientIdList;
    /**
     * Stays -1 unless the five-argument newIntentToPatient set it.
     */
    private long                deptId;

    /**
     * onClick tests the patient flag first, so it wins when both are true; newIntent sets neither,
     * and then no presenter call is made on send.
     */
    private boolean             isToPatient;
    private boolean             isToFriend;
    private EditText etShareNote;
    private ImageView ivShareImage;
    private TextView tvShareTitle;
    private TextView tvShareContent;
    private Button btnCancel;
    private Button btnShare;
    private DataShare mDataShare;
    private String mImgUrl;
    private String mTitle;
    private String mContent;
    private String mLink;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // Fades the dialog in; onPause sets the same pair of animations.
        this.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share_to_chat);

        // initViews must run before fillData, which writes into the views it looks up.
        initData();
        initViews();
        // The views are filled from the Intent once, so a note typed before a pause stays.
        this.fillData();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void initData()
    {
        Intent intent = this.getIntent();

        isToPatient     = intent.getBooleanExtra(EXTRA_TO_PATIENT, false);
        isToFriend      = intent.getBooleanExtra(EXTRA_TO_FRIEND,  false);
        groupChatId     = intent.getLongExtra   (EXTRA_GROUP_ID,   INVALID_GROUP_CHAT_ID);
        // Unchecked casts; each list is null when its extra was missing or put as null, and it is
        // handed to the presenter as is.
        friendIdList    = (List<Long>) intent.getSerializableExtra(EXTRA_FRIENDS);
        patientIdList   = (List<Long>) intent.getSerializableExtra(EXTRA_PATIENTS);
        deptId          = intent.getLongExtra(EXTRA_DEPT_ID, -1);
    }

    private void initViews()
    {
        ivShareImage        = (ImageView) this.findViewById(R.id.iv_share_image);
        tvShareTitle        = (TextView) this.findViewById(R.id.tv_share_title);
        tvShareContent      = (TextView) this.findViewById(R.id.tv_share_content);
        etShareNote         = (EditText) this.findViewById(R.id.et_share_article_to_feed_note);
        btnCancel           = (Button) this.findViewById(R.id.btn_cancel_share);
        btnShare            = (Button) this.findViewById(R.id.btn_send_share);

        btnShare.setOnClickListener(this);
        btnCancel.setOnClickListener(this);
        etShareNote.addTextChangedListener(new LengthLimitWatcher(this, etShareNote, 300));
    }

    /**
     * @param friendsIdList 可以为null
     */
    public static Intent newIntentToFriend(Context context, DataShare dataShare, boolean isFriend, List<Long> friendsIdList){
        // No group id is put here, so groupChatId reads as -1 and send takes the friend list path.
        Intent intent = new Intent(context, ShareToChatDialogActivity.class);
        intent.putExtra(EXTRA_DATA_SHARE, dataShare);
        intent.putExtra(EXTRA_TO_FRIEND, isFriend);
        intent.putExtra(EXTRA_FRIENDS,   (Serializable) friendsIdList);
        return intent;
    }

    public static Intent newIntentToFriendGroup(Context context, DataShare dataShare, boolean isFriend, long groupId){
        Intent intent = new Intent(context, ShareToChatDialogActivity.class);
        intent.putExtra(EXTRA_DATA_SHARE, dataShare);
        intent.putExtra(EXTRA_TO_FRIEND, isFriend);
        // When isFriend is true and the group id is not -1, send calls handleGroupShare instead of
        // the friend list path.
        intent.putExtra(EXTRA_GROUP_ID, groupId);
        return intent;
    }

    /**
     * @param patientIdList 可以为null
     */
    public static Intent newIntentToPatient (Context context, DataShare dataShare, boolean isPatient, List<Long> patientIdList)
    {
        // Leaves deptId at -1; the overload below passes a department.
        Intent intent = new Intent(context, ShareToChatDialogActivity.class);
        intent.putExtra(EXTRA_DATA_SHARE, dataShare);
        intent.putExtra(EXTRA_TO_PATIENT, isPatient);
        intent.putExtra(EXTRA_PATIENTS,  (Serializable) patientIdList);
        return intent;
    }

    /**
     * @param patientIdList 可以为null
     */
    public static Intent newIntentToPatient (Context context, DataShare dataShare, boolean isPatient, List<Long> patientIdList, long deptId)
    {
        Intent intent = new Intent(context, ShareToChatDialogActivity.class);
        intent.putExtra(EXTRA_DATA_SHARE, dataShare);
        intent.putExtra(EXTRA_TO_PATIENT, isPatient);
        intent.putExtra(EXTRA_PATIENTS,  (Serializable) patientIdList);
        intent.putExtra(EXTRA_DEPT_ID, deptId);
        return intent;
    }

    public static Intent newIntent (Context context, String thumbnail, String title, String content, String link)
    {
        // Without a DataShare, fillData takes these loose fields; no target flag is set.
        Intent intent = new Intent(context, ShareToChatDialogActivity.class);
        intent.putExtra(EXTRA_THUMBNAIL, thumbnail);
        intent.putExtra(EXTRA_TITLE, title);
        intent.putExtra(EXTRA_CONTENT, content);
        intent.putExtra(EXTRA_LINK, link);
        return intent;
    }

    @Override
    protected ShareToChatDialogPresenter newPresenter() {
        return new ShareToChatDialogPresenter(this);
    }

    public void fillData() {
        Intent intent = getIntent();
        // A DataShare takes priority over the loose fields; the link is read in both cases but
        // reaches the presenter only on the loose path.
        mDataShare = (DataShare) intent.getSerializableExtra(EXTRA_DATA_SHARE);
        mLink = intent.getStringExtra(EXTRA_LINK);
        if (mDataShare != null) {
            fillData(mDataShare);
            getPresenter().setDataShare(mDataShare);
        } else {
            mImgUrl = intent.getStringExtra(EXTRA_THUMBNAIL);
            mTitle = intent.getStringExtra(EXTRA_TITLE);
            mContent = intent.getStringExtra(EXTRA_CONTENT);
            fillData(mImgUrl, mTitle, mContent);
            getPresenter().setDataShare(mImgUrl, mTitle, mContent, mLink);
        }
    }

    public void fillData(DataShare dataShare) {
        if (dataShare != null) {
            String thumbnail = dataShare.getImgUrl();
            String content = dataShare.getDesc();
            // The preview is a 65dp square, e.g. 130 by 130 pixels on a density-2 screen.
            int width = Utils.dip2px(this, 65);
            // A null or empty thumbnail shows a fixed placeholder image instead.
            if ((TextUtils.isEmpty(thumbnail))) {

                Picasso.with(this).load("http://pubimg.example/e5cf6564-7422-4122-a6c2-097a5a4bfef8").resize(width,width).into(ivShareImage);

            } else {
                Picasso.with(this).load(thumbnail).resize(width,width).into(ivShareImage);
            }

            tvShareTitle.setText(dataShare.getTitle());
            // An empty description leaves the content text as the layout had it.
            if (!TextUtils.isEmpty(content)) {
                tvShareContent.setText(content);
            }

            // The note is cleared only on the DataShare path, when the screen is created.
            etShareNote.setText("");
        }
    }

    public void fillData(String thumbnail, String title, String content) {
        int width = Utils.dip2px(this, 65);

        if ((TextUtils.isEmpty(thumbnail))) {

            Picasso.with(this).load("http://pubimg.example/e5cf6564-7422-4122-a6c2-097a5a4bfef8").resize(width,width).into(ivShareImage);

        } else {
            Picasso.with(this).load(thumbnail).resize(width,width).into(ivShareImage);
        }

        tvShareTitle.setText(title);
        if (!TextUtils.isEmpty(content)) {
            tvShareContent.setText(content);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_cancel_share:
                this.finish();
                break;

            case R.id.btn_send_share:
                // Trimmed; an empty note is still sent.
                String note = etShareNote.getText().toString().trim();

                if (isToPatient) {
                    getPresenter().handlePatientShareToChat(deptId, note, patientIdList);

                } else if (isToFriend) {

                    if(groupChatId != INVALID_GROUP_CHAT_ID){
                        getPresenter().handleGroupShare(groupChatId, note);

                    }else{
                        getPresenter().handleFriendShareToChat(note, friendIdList);
                    }
                }

                break;
            default:
                break;
        }

    }

    @Override
    public void onShareFinish(boolean isSuccess, int resId) {
        // The string for resId is formatted with the network error text as its argument; if that
        // string has no placeholder, the argument is simply ignored.
        onShareFinish(isSuccess, getString(resId, getString(R.string.common_network_exception_msg)));
    }

    @Override
    public void onShareFinish(boolean isSuccess, String errorMsg) {
        if (isSuccess)
        {
            IconToast.makeToast(this, getString(R.string.share_success), Toast.LENGTH_SHORT, R.drawable.dialog_toast_tick).show();
            // The result is set before finish so the caller's onActivityResult sees OK or
            // CANCELED.
            this.setResult(Activity.RESULT_OK);
        }
        else
        {
            showToastMessage(errorMsg);
            this.setResult(Activity.RESULT_CANCELED);
        }

        // Closes on failure too, so the typed note is lost and the user must open the dialog again
        // to retry.
        this.finish();
    }

    @Override
    protected void onPause() {
        super.onPause();
        this.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }
}

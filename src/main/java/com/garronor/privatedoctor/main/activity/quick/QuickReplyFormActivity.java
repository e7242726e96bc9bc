/*
 * Screen for adding a new quick reply or editing an existing one. The IS_UPDATE extra chooses the
 * mode, and in edit mode the FRID and CONTENT extras give the stored id and prefill the text
 * field. Tapping the right action-bar view checks that the text is not empty, builds a QuickReply
 * and passes it with the mode flag to the presenter. The presenter reports back through
 * onUpdateQuickReply, and the screen closes only when saving succeeded. The left action-bar view
 * closes the screen without saving.
 */
package com.garronor.privatedoctor.main.activity.quick;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.garronor.doctor.provider.dal.pojo.QuickReply;
import com.garronor.doctor.provider.service.ws.toolbox.EventLogUtil;
import com.garronor.privatedoctor.R;
import com.garronor.privatedoctor.core.base.Presenter;
import com.garronor.privatedoctor.customview.largetoast.ToastSingle;
import com.garronor.privatedoctor.main.base.BaseActivity;
import com.garronor.privatedoctor.watcher.TextSizeLimitWatcher;

public class QuickReplyFormActivity extends BaseActivity implements QuickReplyFormViewer{

    private static final String TAG = "QuickReplyFormActivity";

    private QuickReplyFormPresenter mPresenter;

    private TextView titleTv;
    private EditText contentEt;

    /**
     * Set once in onCreate; frid and content are only filled in edit mode, and frid is 0 when the
     * extra is missing.
     */
    private boolean isUpdate;
    private long frid;
    private String content;

    /**
     * The constant names, through name(), are the intent extra keys; QuickReplyListActivity fills
     * them when it opens this screen for editing.
     */
    public enum IntentKey{
        IS_UPDATE,
        FRID,
        CONTENT
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_form);
        this.initViews();

        Intent intent = getIntent();
        this.isUpdate = intent.getBooleanExtra(IntentKey.IS_UPDATE.name(), false);

        if(isUpdate){
            EventLogUtil.getInstance().activityEventLog("ChatsQuickReplyEdit");
            frid = intent.getLongExtra(IntentKey.FRID.name(), 0);
            content = intent.getStringExtra(IntentKey.CONTENT.name());
            contentEt.setText(content);
            // Puts the cursor after the prefilled text so typing continues at the end.
            contentEt.setSelection(contentEt.length());
        }else{
            EventLogUtil.getInstance().activityEventLog("ChatsQuickReplyAdd");
        }

        contentEt.setHint(R.string.text_fast_reply_add_hint);
        contentEt.addTextChangedListener(new TextSizeLimitWatcher(getApplicationContext(), contentEt, 500));

        this.titleTv.setText(getResources().getString(this.isUpdate ? R.string.text_edit : R.string.text_add));

        addOnClickListener(R.id.actionbar_common_form_left_tv, R.id.actionbar_common_form_right_tv);
    }

    @Override
    protected Presenter newPresenter() {
        // Stores the presenter as well as returning it, because onClick calls mPresenter directly.
        return mPresenter = new QuickReplyFormPresenter(this);
    }

    private void initViews(){
        this.titleTv = (TextView) findViewById(R.id.actionbar_common_form_title_tv);
        this.contentEt = (EditText) findViewById(R.id.common_form_content_et);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.actionbar_common_form_right_tv:
                if(!validate()){
                    return;
                }
                String content = this.contentEt.getText().toString();

                // Creation and update dates both get this same time, also when an existing reply
                // is edited.
                long currentTimeMillis = System.currentTimeMillis();

                QuickReply quickReply = new QuickReply();
                // The abbreviation keeps text of up to 50 characters whole; longer text is cut to
                // its first 49 characters, so a 60-character text gives a 49-character
                // abbreviation.
                quickReply.setContent(content)
                        .setAbbr(content.length() > 50 ? content.substring(0, 49) : content)
                        .setUpdateDate(currentTimeMillis)
                        .setCreateDate(currentTimeMillis);
                // Only an edit carries the id, which the presenter uses to find and replace the
                // stored entry.
                if(this.isUpdate){
                    quickReply.setId(this.frid);
                }

                this.mPresenter.updateQuickReplyMessage(quickReply, this.isUpdate);
                break;
            case R.id.actionbar_common_form_left_tv:
                finish();
                break;
        }
    }

    private boolean validate(){
        // Only empty text is rejected; text made only of spaces passes.
        if(TextUtils.isEmpty(this.contentEt.getText())){
            ToastSingle.showToast(this, getResources().getString(R.string.text_content_null));
            return false;
        }
        return true;
    }

    @Override
    public void onUpdateQuickReply(boolean success) {
        // On failure the screen stays open with the text kept, so the user can try again.
        if(success){
            finish();
        }
    }
}

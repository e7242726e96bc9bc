/*
 * Form for adding a quick reply or editing one. onCreate reads intent extras keyed by FormExtra
 * names: when IS_UPDATE is true it logs an edit event, keeps FRID as the id and prefills the text
 * from CONTENT; otherwise it logs an add event. The right action bar item checks for non-empty
 * text, builds a QuickReply with an abbreviation and timestamps, and passes it to the presenter.
 * The screen closes only when the presenter reports success through onSaveFinished.
 * createPresenter stores the presenter in the field that onClick uses.
 */
package com.garronor.privatedoctor.main.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.garronor.doctor.provider.bll.doctor.QuickReplyManager;
import com.garronor.doctor.provider.dal.pojo.QuickReply;
import com.garronor.doctor.provider.service.ws.toolbox.EventLogUtil;
import com.garronor.privatedoctor.R;
import com.garronor.privatedoctor.customview.toast.MessageToast;
import com.garronor.privatedoctor.util.LengthLimitWatcher;
import com.garronor.privatedoctor.main.base.BaseActivity;
import com.garronor.privatedoctor.core.base.AbstractPresenter;
import com.garronor.privatedoctor.core.base.Presenter;

/**
 * 快捷回复表单页面
 *
 */
public class FastReplyFormActivity extends BaseActivity implements FastReplyFormView {

    private static final String TAG = FastReplyFormActivity.class.getSimpleName();

    /**
     * TitleBar标题
     */
    private TextView titleTv;

    /**
     * 输入框
     */
    private EditText contentEt;

    /**
     * Text passed in when editing; used here only to prefill the input.
     */
    private String originalContent;

    /**
     * 是编辑
     */
    private boolean isUpdate;

    private QuickReplyManager quickReplyManager;

    /**
     * Id of the reply being edited; 0 if the FRID extra is absent. It is copied onto the record
     * only when isUpdate is true.
     */
    private long replyId;

    private FastReplyFormPresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_form);

        initViews();

        Intent intent = getIntent();
        // Extra keys are the enum constant names, so callers must use FormExtra names, as
        // FastReplyListActivity does.
        isUpdate = intent.getBooleanExtra(FormExtra.IS_UPDATE.name(), false);
        if (isUpdate) {
            EventLogUtil.getInstance().activityEventLog("ChatsQuickReplyEdit");
            replyId = intent.getLongExtra(FormExtra.FRID.name(), 0);
            originalContent = intent.getStringExtra(FormExtra.CONTENT.name());
            contentEt.setText(originalContent);
            // Puts the cursor after the prefilled text.
            contentEt.setSelection(contentEt.length());
        } else {
            EventLogUtil.getInstance().activityEventLog("ChatsQuickReplyAdd");
        }
        contentEt.setHint(R.string.text_fast_reply_add_hint);
        // The watcher gets the input field and a limit of 500.
        contentEt.addTextChangedListener(new LengthLimitWatcher(this.getApplicationContext(), contentEt, 500));

        // The title reads edit or add depending on isUpdate.
        titleTv.setText(getResources().getString(isUpdate ? R.string.text_edit : R.string.text_add));

        quickReplyManager = new QuickReplyManager();

        addOnClickListener(R.id.actionbar_common_form_left_tv, R.id.actionbar_common_form_right_tv);
    }

    @Override
    protected AbstractPresenter newPresenter() {
        return createPresenter();
    }

    protected Presenter createPresenter() {
        return presenter = new FastReplyFormPresenter(this);
    }

    /**
     * 初始化View
     */
    private void initViews() {
        titleTv = (TextView) findViewById(R.id.actionbar_common_form_title_tv);
        contentEt = (EditText) findViewById(R.id.common_form_content_et);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.actionbar_common_form_left_tv:
                finish();
                break;
            case R.id.actionbar_common_form_right_tv:
                // checkContent shows a toast and returns false on empty text, so nothing is saved.
                if (checkContent()) {
                    String content = contentEt.getText().toString();
                    long currentTime = System.currentTimeMillis();
                    QuickReply quickReply = new QuickReply();
                    // Text longer than 50 characters is cut to its first 49 for the abbreviation:
                    // 60 characters give 49, while exactly 50 is kept whole. Both dates are set to
                    // the same current time, for edits as well as new replies.
                    quickReply.setContent(content)
                            .setAbbr(content.length() > 50 ? content.substring(0, 49) : content)
                            .setUpdateDate(currentTime)
                            .setCreateDate(currentTime);
                    // New replies are sent without an id; only edits carry replyId.
                    if (isUpdate) {
                        quickReply.setId(replyId);
                    }
                    // The result comes back through onSaveFinished.
                    presenter.saveReply(quickReply, isUpdate);
                }
                break;
        }
    }

    /**
     * 检查内容非空
     */
    private boolean checkContent() {
        // TextUtils.isEmpty is true for null or zero length only, so text made only of spaces
        // passes.
        if (TextUtils.isEmpty(contentEt.getText())) {
            MessageToast.show(this, getResources().getString(R.string.text_content_null));
            return false;
        }
        return true;
    }

    @Override
    public void onSaveFinished(boolean isSuccessful) {
        // On failure the form stays open with its text intact.
        if (isSuccessful) {
            finish();
        }
    }

    /**
     * Constant names serve as intent extra keys for this form.
     */
    public static enum FormExtra {
        IS_UPDATE, FRID, CONTENT
    }

}

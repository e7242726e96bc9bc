/*
 * A form screen for adding or editing one do-not-disturb reply text for the logged-in user.
 * onCreate reads the intent extras. When IS_UPDATE is true it also reads ID and CONTENT and fills
 * the field with the existing text. Tapping the right action-bar button checks the text, builds a
 * view model and calls saveNoDisturb, which passes it to the presenter. On success the presenter
 * calls onSaveNoDisturb back, and that closes the screen. The left button closes it without
 * saving.
 */
package com.garronor.privatedoctor.activities.setting.nodisturb.form;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.garronor.doctor.provider.bll.application.ApplicationManager;
import com.garronor.doctor.provider.model.view.preference.DoNotDisturbReplyViewModel;
import com.garronor.privatedoctor.R;
import com.garronor.privatedoctor.core.base.Presenter;
import com.garronor.privatedoctor.customview.largetoast.ToastSingle;
import com.garronor.privatedoctor.main.base.BaseActivity;
import com.garronor.privatedoctor.watcher.TextSizeLimitWatcher;

public class NoDisturbFormActivity extends BaseActivity implements NoDisturbFormViewer {

    /**
     * Extras are looked up by each constant's name() string, so callers must put them under
     * exactly these names.
     */
    public enum IntentKey {
        IS_UPDATE,//是否是更新
        ID,
        CONTENT
    }

    private static final String TAG = "NoDisturbFormActivity";

    private TextView titleTv;

    private EditText contentEt;


    private NoDisturbFormPresenter presenter;

    /**
     * 是否是更新
     */
    private boolean isUpdate;
    /**
     * Left at 0 unless the screen opened in update mode with an ID extra.
     */
    private long id;
    private String content;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_form);
        titleTv = (TextView) findViewById(R.id.actionbar_common_form_title_tv);
        contentEt = (EditText) findViewById(R.id.common_form_content_et);
        contentEt.setHint(getString(R.string.text_fast_reply_add_hint));
        contentEt.addTextChangedListener(new TextSizeLimitWatcher(getApplicationContext(), contentEt, 500));

        Intent intent = getIntent();
        isUpdate = intent.getBooleanExtra(IntentKey.IS_UPDATE.name(), false);
        if (isUpdate) {
            id = intent.getLongExtra(IntentKey.ID.name(), 0);
            content = intent.getStringExtra(IntentKey.CONTENT.name());
            contentEt.setText(content);
            // Moves the cursor to the end of the prefilled text so editing continues after it.
            contentEt.setSelection(contentEt.length());
        }
        titleTv.setText(getResources().getString(isUpdate ? R.string.text_edit : R.string.text_add));
        addOnClickListener(R.id.actionbar_common_form_left_tv, R.id.actionbar_common_form_right_tv);
    }


    @Override
    protected Presenter newPresenter() {
        // Kept as the concrete type so saveNoDisturb can reach saveReply.
        presenter = new NoDisturbFormPresenter(this);
        return presenter;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.actionbar_common_form_left_tv:
                finish();
                break;
            case R.id.actionbar_common_form_right_tv://完成
                if (!validate()) {
                    return;
                }

                DoNotDisturbReplyViewModel model = new DoNotDisturbReplyViewModel();
                model.setLoginId(ApplicationManager.getLoginUser().getLoginId());
                model.setMsg(contentEt.getText().toString());
                // Only an update puts the id into the model; a new reply leaves it unset for
                // createOrUpdateById.
                if(isUpdate){
                    model.setId(id);
                }

                saveNoDisturb(model);
                break;
            default:
                break;
        }
    }

    /**
     * 简单表单验证
     */
    private boolean validate() {
        // Only zero-length text fails; whitespace-only content still passes.
        if (TextUtils.isEmpty(contentEt.getText())) {
            ToastSingle.showToast(this, getResources().getString(R.string.text_content_null));
            return false;
        }
        return true;
    }

    @Override
    public void saveNoDisturb(DoNotDisturbReplyViewModel model) {
        presenter.saveReply(model);
    }

    @Override
    public void onSaveNoDisturb() {
        // Reached from the presenter's success callback on the main thread.
        finish();
    }
}

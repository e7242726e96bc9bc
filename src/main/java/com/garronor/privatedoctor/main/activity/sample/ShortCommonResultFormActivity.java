/*
 * A generic text entry screen configured by intent extras keyed by IntentKey names: single or
 * multi-line field, title, hint, initial value, input type, length limit and optional regex check.
 * Save runs validate, then returns the trimmed text under RESULT_FORM_CONTENT. In single task mode
 * it starts the named activity with CLEAR_TOP; otherwise it sets it as the activity result.
 * newIntent fills the common subset of those extras.
 */
package com.garronor.privatedoctor.main.activity.sample;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.garronor.privatedoctor.R;
import com.garronor.privatedoctor.core.base.Presenter;
import com.garronor.privatedoctor.customview.largetoast.ToastSingle;
import com.garronor.privatedoctor.main.base.BaseActivity;
import com.garronor.privatedoctor.watcher.TextSizeLimitWatcher;
import com.landelin.hippo.utils.ValueUtils;

/**
 * 通用的单行/多行输入表单
 */
public class ShortCommonResultFormActivity extends BaseActivity {
    public static final String TAG = "ShortCommonResultFormActivity";
    /**
     * Used when the caller passes no VALIDATE_LENGTH_LIMIT.
     */
    private static final int DEFAULT_LENGTH_LIMIT = 100;

    private TextView actionbarTitleTv;
    private EditText formEt;

    private String valiRegexPattern; // 校验的正则表达式
    private String valiErrorHint; // 校验失败的错误提示

    /**
     * Chooses how the result is delivered in onClick: by starting a named activity or through
     * setResult.
     */
    private boolean isSingleTask;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.short_common_result_form);

        // initViews binds only the title view; formEt is picked below from whichever field is made
        // visible.
        initViews();
        Intent intent = getIntent();
        valiRegexPattern = intent.getStringExtra(IntentKey.VALIDATE_REGEX.name());
        valiErrorHint = intent.getStringExtra(IntentKey.ERROR_HINT_VALIDATE.name());
        isSingleTask = intent.getBooleanExtra(IntentKey.IS_FROM_SINGLE_TASK.name(), false);

        // 是否单行输入
        if (intent.getBooleanExtra(IntentKey.IS_FORM_SINGLE_LINE.name(), Boolean.FALSE)) {
            // In single-line mode the single-line container is shown and the multi-line field
            // hidden, so every later setup step applies to the visible field only.
            findViewById(R.id.short_common_result_form_singleline_view).setVisibility(View.VISIBLE);
            findViewById(R.id.short_common_result_form_multipleline_et).setVisibility(View.GONE);

            formEt = (EditText) findViewById(R.id.short_common_result_form_singleline_et);

        } else {
            findViewById(R.id.short_common_result_form_singleline_view).setVisibility(View.GONE);
            findViewById(R.id.short_common_result_form_multipleline_et).setVisibility(View.VISIBLE);

            formEt = (EditText) findViewById(R.id.short_common_result_form_multipleline_et);
        }


        // 设置actionbarTitle
        String actionbarTitle = intent.getStringExtra(IntentKey.ACTION_BAR_TITLE.name());
        if (!TextUtils.isEmpty(actionbarTitle)) {
            actionbarTitleTv.setText(actionbarTitle);
        }

        // 设置输入控件的Hint
        String formHint = intent.getStringExtra(IntentKey.HINT_FORM.name());
        if (!TextUtils.isEmpty(formHint)) {
            formEt.setHint(formHint);
            // When the hint is exactly this fixed text, the custom price view is also shown.
            if(formHint.equals("请输入自定义价格")){
                findViewById(R.id.trial_service_set_custom_price).setVisibility(View.VISIBLE);
            }
        }

        // 输入控件的字数显示与限制
        int lengthLimit = intent.getIntExtra(IntentKey.VALIDATE_LENGTH_LIMIT.name(), DEFAULT_LENGTH_LIMIT);
        // The watcher gets the limit, which is 100 when the extra is absent.
        formEt.addTextChangedListener(new TextSizeLimitWatcher(this, formEt, lengthLimit) );

        // 设置输入控件初始值
        String initValue = intent.getStringExtra(IntentKey.INIT_VALUE.name());
        // The cursor is then placed after the initial text so typing appends to it.
        formEt.setText(initValue);
        formEt.setSelection(formEt.length());

        // 输入控件的InputType
        int inputType = intent.getIntExtra(IntentKey.INPUT_TYPE.name(), -1);
        // -1 is the "not given" sentinel, which keeps the layout's own input type.
        if (-1 != inputType) {
            formEt.setInputType(inputType);
        }

        // Any DEPART_ID other than -1, even 0, switches the title background colour.
        if (-1 != intent.getLongExtra(IntentKey.DEPART_ID.name(), -1)) { //科室的标题颜色稍有不同
            findViewById(R.id.title_bg).setBackgroundResource(R.color.dept_title_color);
        }

        addOnClickListener(R.id.actionbar_short_common_result_form_save_tv,
                           R.id.actionbar_short_common_result_form_cancel_tv,
                           R.id.short_common_result_form_clear_ibtn);

    }

    private void initViews() {
        actionbarTitleTv = (TextView) findViewById(R.id.actionbar_short_common_result_form_title_tv);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.actionbar_short_common_result_form_cancel_tv:
                this.finish();
                break;
            case R.id.actionbar_short_common_result_form_save_tv:

                // 校验数据
                if(!validate())
                    return;

                // The starting intent, with all its configuration extras, is reused to carry the
                // result.
                Intent intent = getIntent();
                // validate checked the untrimmed text, while the trimmed text is what is stored
                // here.
                intent.putExtra(IntentKey.RESULT_FORM_CONTENT.name(), formEt.getText().toString().trim());
                if(isSingleTask){
                    String activityName = intent.getStringExtra(IntentKey.SINGLE_TASK_ACTIVITY_NAME.name());
                    // The same intent is retargeted to the class named by the caller; CLEAR_TOP
                    // makes an existing instance of it in the task receive the intent after the
                    // activities above it are cleared.
                    intent.setClassName(this, activityName);
                    
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                } else{
                    setResult(RESULT_OK, intent);
                }

                // Reached in both delivery modes, so the form always closes after a valid save.
                finish();
                break;

            case R.id.short_common_result_form_clear_ibtn:
                // Clearing only empties the field and runs no validation.
                formEt.setText("");
                break;
        }

    }

    /**
     * 校验数据的合法性, 包括空, 正则
     * @return true, 合法; false, 非法, 并toast提示错误
     */
    private boolean validate() {
        // 校验空
        String text = formEt.getText() == null ? "" : formEt.getText().toString();
        // isBlank rejects empty and whitespace-only text with the generic content-null toast.
        if (ValueUtils.isBlank(text)) {
            ToastSingle.showToast(this, getString(R.string.text_error_content_null));
            return false;
        }

        // 校验正则
        if (!TextUtils.isEmpty(valiRegexPattern)) {
            // matches requires the whole text to fit the pattern; for example "\d{1,4}" accepts
            // "123" but rejects "123a".
            if (!text.matches(valiRegexPattern)) {
                // Without an error hint a failed pattern check blocks saving silently.
                if (!TextUtils.isEmpty(valiErrorHint)) {
                    ToastSingle.showToast(this, valiErrorHint);
                }
                return false;
            }
        }

        return true;
    }

    @Override
    protected Presenter newPresenter() {
        return null;
    }


    /**
     * Sets only six keys, so input type, length limit, regex and DEPART_ID keep their defaults:
     * layout input type, 100 characters, no pattern check and the normal title colour.
     */
    public static Intent newIntent(Context context, boolean isFormSingleLine, String actionBarTitle, String hintForm, String initValue, boolean isFromSingleTask, String singleTaskActivityName) {
        Intent intent = new Intent(context, ShortCommonResultFormActivity.class);
        intent.putExtra(ShortCommonResultFormActivity.IntentKey.IS_FORM_SINGLE_LINE.name(), isFormSingleLine);
        intent.putExtra(ShortCommonResultFormActivity.IntentKey.ACTION_BAR_TITLE.name(), actionBarTitle);
        intent.putExtra(ShortCommonResultFormActivity.IntentKey.HINT_FORM.name(), hintForm);
        intent.putExtra(ShortCommonResultFormActivity.IntentKey.INIT_VALUE.name(), initValue);
        intent.putExtra(ShortCommonResultFormActivity.IntentKey.IS_FROM_SINGLE_TASK.name(), isFromSingleTask);
        intent.putExtra(ShortCommonResultFormActivity.IntentKey.SINGLE_TASK_ACTIVITY_NAME.name(), singleTaskActivityName);

        return intent;
    }

    /**
     * Each constant's name() is the extra key, both for configuring the form and for reading
     * RESULT_FORM_CONTENT back.
     */
    public enum IntentKey {
        ///表单是否单行输入
        IS_FORM_SINGLE_LINE,
        ///表单标题
        ACTION_BAR_TITLE,
        ///提示
        HINT_FORM,
        ///初始值
        INIT_VALUE,
        ///InputType, 格式参考InputType.*, e.g., InputType.TEXT_MULTI_LINE
        INPUT_TYPE,
        ///校验-位数限制，限制整数
        VALIDATE_LENGTH_LIMIT,
        ///校验-正则, 为空, 则表示不校验
        VALIDATE_REGEX,
        ///校验失败提示信息, 为空, 则表示校验失败后不提示
        ERROR_HINT_VALIDATE,

        ///表单值回传
        RESULT_FORM_CONTENT,

        ///单独任务下的表单返回
        IS_FROM_SINGLE_TASK,
        ///单独任务下的表单返回的目标Activity类名
        SINGLE_TASK_ACTIVITY_NAME,
        ///科室信息
        DEPART_ID
    }
}

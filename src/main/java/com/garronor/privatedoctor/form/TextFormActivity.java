/*
 * A one-field editor screen that shows a single EditText set up by a Mode and returns the edited
 * string. Title, starting value, hint and mode come from intent extras, with defaults when absent.
 * DATE mode turns the field into a click target for a date picker and shows a millisecond value as
 * formatted text. Before saving, PHONE input must pass a mobile-number check and DATE input must
 * not be empty. The caller reads the returned string with getResult.
 */
package com.garronor.privatedoctor.form;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.Selection;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.garronor.doctor.provider.bll.application.ApplicationManager;
import com.garronor.privatedoctor.R;
import com.garronor.privatedoctor.core.base.Presenter;
import com.garronor.privatedoctor.main.base.BaseActivity;
import com.garronor.privatedoctor.view.CustomDatePickerDialog;
import com.landelin.hippo.utils.ValueUtils;
import com.landelin.hippo.utils.string.TimeUtils;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

/**
 * 文本表单,
 */
public class TextFormActivity extends BaseActivity {

    /**
     * Selects the input type and layout in initialData and the save checks in
     * onOptionsItemSelected. When no mode is passed, getParams uses TEXT_AREA.
     */
    public enum Mode {
        TEXT,
        NUMBER,
        PHONE,
        DATE,
        TEXT_AREA;
    }

    private static final String PARAMS_TITLE = "title";
    private static final String PARAMS_VALUE = "value";
    private static final String PARAMS_HINT  = "hint";
    private static final String PARAMS_MODE  = "mode";
    private static final String PARAMS_IS_DEPT  = "isDept";
    private static final String RESULT_VALUE = "result";
    /**
     * An optional raw InputType. When present it is applied after the mode's own input type and
     * replaces it.
     */
    public static final String PARAMS_INPUT_TYPE = "inputType";

    private EditText mEtText;
    private ImageView mIvClear;
    private String    mTitle;
    private String    mHint;
    private Mode      mMode;
    private String mValue;
    private GregorianCalendar mCalendar;

    public static Intent newIntent(Context context, String title, String value, String hint, Mode mode) {
        Intent intent = new Intent(context, TextFormActivity.class);
        intent.putExtra(PARAMS_TITLE, title);
        intent.putExtra(PARAMS_VALUE, value);
        intent.putExtra(PARAMS_HINT,  hint);
        intent.putExtra(PARAMS_MODE,  mode);
        return intent;
    }

    /**
     * Same as the other newIntent, but also passes isDept, which colours the toolbar in
     * initialData.
     */
    public static Intent newIntent(Context context, String title, String value, String hint, Mode mode,boolean isDept) {
        Intent intent = new Intent(context, TextFormActivity.class);
        intent.putExtra(PARAMS_TITLE, title);
        intent.putExtra(PARAMS_VALUE, value);
        intent.putExtra(PARAMS_HINT,  hint);
        intent.putExtra(PARAMS_MODE,  mode);
        intent.putExtra(PARAMS_IS_DEPT,  isDept);
        return intent;
    }

    public static String getResult(Intent data) {
        return data.getStringExtra(RESULT_VALUE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Extras are read before the view is built, because initialData and the text watcher both
        // depend on mMode.
        getParams(getIntent());
        setContentView(R.layout.activity_text_form);
        initialView();
        initialData();
        if (mBaseToolbar != null) {
            mBaseToolbar.setNavigationIcon(R.drawable.ic_clear);
        }
    }

    private void initialData() {
        setTitle(mTitle);
        switch (mMode) {
            case NUMBER: mEtText.setInputType(InputType.TYPE_CLASS_NUMBER); break;
            case PHONE:  mEtText.setInputType(InputType.TYPE_CLASS_PHONE);  break;
            case DATE:   mEtText.setInputType(InputType.TYPE_CLASS_DATETIME);
                mEtText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openDatePicker();
                    }
                });
                // Making the field non-focusable stops it from taking keyboard input, so taps
                // reach the click listener that opens the picker.
                mEtText.setFocusable(false);
                mEtText.setFocusableInTouchMode(false);
                // A null value stays null. An empty value becomes the current time, formatted. Any
                // other value is parsed as milliseconds with Long.valueOf, which throws
                // NumberFormatException for non-numeric text.
                if (mValue != null) {
                    if (ValueUtils.isEmpty(mValue)) {
                        mValue = TimeUtils.getFormatDate(ApplicationManager.getAccurateCurrentTime());
                    } else {
                        mValue = TimeUtils.getFormatDate(Long.valueOf(mValue));
                    }
                }
                break;
            // TEXT_AREA keeps the default input type, shows five top-aligned lines and hides the
            // clear button for good.
            case TEXT_AREA:
                mEtText.setSingleLine(false);
                mEtText.setLines(5);
                mEtText.setGravity(Gravity.TOP | Gravity.LEFT);
                mIvClear.setVisibility(View.GONE);
                break;
            default: mEtText.setInputType(InputType.TYPE_CLASS_TEXT); break;
        }

        mEtText.setHint(mHint);
        mEtText.setText(mValue);

        // Puts the cursor after the preset text.
        Editable etable = mEtText.getText();
        Selection.setSelection(etable, etable.length());

        int inputType = getIntent().getIntExtra(PARAMS_INPUT_TYPE, -1);
        if (inputType != -1) {
            mEtText.setInputType(inputType);
        }

        boolean isDept = getIntent().getBooleanExtra(PARAMS_IS_DEPT, false);
        if (isDept){
            mBaseToolbar.setBackgroundResource(R.color.dept_title_color);
        }
    }

    /**
     * Seeds the picker with the date currently in the field. The chosen date is formatted back
     * into the field, with monthOfYear passed straight through because DatePicker and
     * GregorianCalendar both count months from zero.
     */
    private void openDatePicker() {
        mCalendar = getGregorianCalendar();
        mCalendar.setTime(new Date(TimeUtils.getMillis(mEtText.getText().toString())));
        CustomDatePickerDialog customDatePickerDialog =
                new CustomDatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        GregorianCalendar calendar = new GregorianCalendar(year, monthOfYear, dayOfMonth);
                        mEtText.setText(TimeUtils.getFormatDate(calendar.getTimeInMillis()));
                    }
                }, mCalendar.get(Calendar.YEAR), mCalendar.get(Calendar.MONTH), mCalendar.get(Calendar.DATE));
        customDatePickerDialog.getDatePicker().setCalendarViewShown(false);
        customDatePickerDialog.show();
    }

    private GregorianCalendar getGregorianCalendar() {
        String date = mEtText.getText().toString();
        GregorianCalendar customCalendar = new GregorianCalendar();
        // An empty field falls back to the current time.
        if(date.length() > 0) {
            customCalendar.setTimeInMillis(TimeUtils.getMillis(mValue));
        } else {
            customCalendar.setTime(new Date());
        }
        return customCalendar;
    }

    private void initialView() {
        mEtText  = (EditText)findViewById(R.id.et_remark);
        mIvClear = (ImageView)findViewById(R.id.iv_clear);
        // Clear empties the field, which triggers the watcher below and hides the button again.
        mIvClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mEtText.setText(null);
            }
        });
        mEtText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Outside TEXT_AREA, the clear button shows only while the field has text;
                // INVISIBLE keeps its space in the layout.
                if (mMode != Mode.TEXT_AREA) {
                    mIvClear.setVisibility(s != null && s.length() > 0 ? View.VISIBLE : View.INVISIBLE);
                }
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.activity_text_form_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.action_save) {
            // A failed check returns true so the screen stays open. Only a passing save sets
            // RESULT_OK and finishes.
            if (mMode == Mode.DATE && ValueUtils.isEmpty(mEtText.getText().toString())) {
                Toast.makeText(this, "时间不能为空", Toast.LENGTH_SHORT).show();
                return true;
            } else if (mMode == Mode.PHONE && !ValueUtils.isMobileNO(mEtText.getText().toString().trim())) {
                showToastMessage("请输入正确的手机号码");
                return true;
            }
            Intent intent = new Intent();
            intent.putExtra(RESULT_VALUE, mEtText.getText().toString());
            setResult(Activity.RESULT_OK, intent);
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Missing title and hint fall back to string resources. A missing value stays null, which DATE
     * mode treats differently from an empty string.
     */
    private void getParams(Intent data) {
        mTitle = data.getStringExtra(PARAMS_TITLE);
        if(mTitle == null) {
            mTitle = getString(R.string.edit);
        }
        mHint  = data.getStringExtra(PARAMS_HINT);
        if(mHint == null) {
            mHint = getString(R.string.input_text_here);
        }
        mValue = data.getStringExtra(PARAMS_VALUE);

        mMode = (Mode)data.getSerializableExtra(PARAMS_MODE);
        if(mMode == null) {
            mMode = Mode.TEXT_AREA;
        }
    }

    /**
     * This screen has no presenter, so it returns null.
     */
    @Override
    protected Presenter newPresenter() {
        return null;
    }
}

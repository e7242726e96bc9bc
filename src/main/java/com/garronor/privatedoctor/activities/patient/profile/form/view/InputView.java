/*
 * A compound input field that pairs an EditText with a clear button; tapping the button empties
 * the text, and a text watcher shows the button only while the text is non-empty. Callers pick the
 * keyboard type with setMode and read or replace the text through getContent, setText and clear.
 * Every constructor runs init, so the child views exist before any public method is used.
 */
package com.garronor.privatedoctor.activities.patient.profile.form.view;

import android.content.Context;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.garronor.privatedoctor.R;

public class InputView extends LinearLayout {

    private EditText mEtText;

    private View mIvClear;

    /**
     * Last mode passed to setMode; it stays null until then and is read only inside setMode.
     */
    private Mode mMode;

    public String getContent() {
        return mEtText.getText().toString();
    }

    public void clear() {
        // Setting null empties the field; the watcher's afterTextChanged then hides the clear
        // button.
        mEtText.setText(null);
    }

    public InputView(Context context) {
        super(context);
        init();
    }

    public InputView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public InputView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public InputView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    private void init() {
        inflate(getContext(), R.layout.input_view, this);
        mEtText = (EditText) findViewById(R.id.et_remark);
        mIvClear = findViewById(R.id.iv_clear);
        mIvClear.setOnClickListener(new OnClickListener() {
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
                // This runs after every change, including programmatic setText and clear, so the
                // button follows the content; until the first change it keeps whatever visibility
                // the layout gives it.
                mIvClear.setVisibility(s != null && s.length() > 0 ? VISIBLE : GONE);
            }
        });
    }

    public void setMode(Mode mode) {
        mMode = mode;
        // Switching on a null mode throws NullPointerException. Each case replaces the whole input
        // type with a bare class, so any input-type flags set in the layout are dropped.
        switch (mMode) {
            case NUMBER:
                mEtText.setInputType(InputType.TYPE_CLASS_NUMBER);
                break;

            case PHONE:
                mEtText.setInputType(InputType.TYPE_CLASS_PHONE);
                break;

            case TEXT:
            default:
                mEtText.setInputType(InputType.TYPE_CLASS_TEXT);
                break;
        }
    }

    public void setText(CharSequence text) {
        mEtText.setText(text);
    }

    public enum Mode {
        TEXT,

        NUMBER,

        PHONE
    }
}

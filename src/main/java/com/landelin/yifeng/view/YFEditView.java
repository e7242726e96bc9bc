/*
 * Wraps a text field and a counter label inflated from yf_edit_text, and configures them from the
 * YFEditView styled attributes. The hint, minimum height and character limit are read first, then
 * applied once the children are looked up. Each text change redraws the counter from the trimmed
 * length and switches to the over-limit string once that length passes the limit. Callers use
 * isOverflow and getText, and both work on trimmed text.
 */
package com.landelin.yifeng.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.landelin.yifeng.R;
import com.landelin.yifeng.work.ValueUtils;

public class YFEditView extends LinearLayout {

    private Context mContext;
    private EditText inputEt;
    private TextView fontTv;
    private String mHint;
    private int mLimitSize;
    private int mMinHeight;

    public YFEditView(Context context) {
        this(context, null);
    }

    public YFEditView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public YFEditView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        // Inflating must come before initView, because initView looks up the children by id and
        // would get null without them.
        inflate(context, R.layout.yf_edit_text, this);
        initAttr(context, attrs, defStyleAttr);
        initView();
    }

    private void initAttr(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.YFEditView, defStyleAttr, 0);
        if (typedArray != null) {
            mHint = typedArray.getString(R.styleable.YFEditView_yf_hint);
            // With no attributes set, the limit falls back to 100 and the minimum height to 100
            // passed through ValueUtils.dip2px.
            mLimitSize = typedArray.getInteger(R.styleable.YFEditView_yf_limit_size, 100);
            mMinHeight = typedArray.getDimensionPixelSize(R.styleable.YFEditView_yf_min_height, ValueUtils.dip2px(getContext(), 100.0F));
            typedArray.recycle();
        }
    }

    private void initView() {
        inputEt = (EditText) findViewById(R.id.yf_et_input);
        fontTv = (TextView) findViewById(R.id.yf_tv_font);
        inputEt.setHint(mHint);
        inputEt.setMinHeight(mMinHeight);
        // At first the label shows the limit itself: setFontText(mLimitSize) never takes the over
        // branch, because the limit is not below itself.
        setFontText(mLimitSize);
        inputEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Counts the trimmed length, the same way isOverflow does.
                int length = getText().length();
                setFontText(length);
            }
        });
    }

    /**
     * True only when the trimmed length is strictly above the limit; with a limit of 100, 100
     * characters is not overflow but 101 is.
     */
    public boolean isOverflow() {
        return getText().length() > mLimitSize;
    }

    public String getText() {
        return inputEt.getText().toString().trim();
    }

    public void setText(String sText) {
        inputEt.setText(sText);
    }

    public void setLimit(int limit) {
        // Updates the limit used by isOverflow and the counter, and shows it in the label.
        mLimitSize = limit;
        // Uses the normal string without Html.fromHtml, unlike setFontText, and does not recount
        // the current text.
        fontTv.setText(String.format(mContext.getString(R.string.yf_font_number_normal), limit));
    }

    public int getLimit() {
        return mLimitSize;
    }

    public void setHint(String hint) {
        inputEt.setHint(hint);
    }

    public void appendText(String text) {
        inputEt.append(text);
    }

    private void setFontText(int length) {
        // Picks the over-limit string when length exceeds the limit, so with limit 10, length 12
        // selects yf_font_number_over and length 10 keeps the normal one. The formatted string
        // goes through Html.fromHtml, so the resource can carry markup.
        int res = mLimitSize < length ? R.string.yf_font_number_over : R.string.yf_font_number_normal;
        fontTv.setText(Html.fromHtml(String.format(mContext.getString(res), length)));
    }
}

/*
 * AlertDialog builder whose body is a single text field from yf_dialog_input; the message setters
 * fill that field, and the button setters hand the typed text to a YFOnClickListener. The builder
 * watches the field itself. Once create has produced the dialog, each edit enables the positive
 * button only while the field is non-empty. Showing the dialog raises the keyboard and applies the
 * same rule to the starting text. The title setters hide the sp_space view.
 */
package com.landelin.yifeng.view;

import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.StringRes;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.landelin.yifeng.R;
import com.landelin.yifeng.work.ValueUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class YFInputDialogBuilder extends AlertDialog.Builder implements TextWatcher {

    private AlertDialog mDialog;

    public YFInputDialogBuilder(Context context) {
        // Passing 0 makes resolveDialogTheme fall back to the alertDialogTheme of the context
        // theme.
        this(context, resolveDialogTheme(context, 0));
    }

    public YFInputDialogBuilder(Context context, int themeResId) {
        super(context, themeResId);
        initInputView(context);
    }

    private View mSpace;
    private EditText mInputText;

    private void initInputView(Context context) {
        View inputView = View.inflate(context, R.layout.yf_dialog_input, null);
        mSpace = inputView.findViewById(R.id.sp_space);
        mInputText = (EditText) inputView.findViewById(R.id.et_input);
        // Registered before any dialog exists; afterTextChanged ignores edits until create has set
        // mDialog.
        mInputText.addTextChangedListener(this);
        super.setView(inputView);
    }

    @Override
    public YFInputDialogBuilder setMessage(@StringRes int resId) {
        // The message text goes into the input field as editable starting content; it is not shown
        // as a separate message.
        mInputText.setText(getContext().getString(resId));
        return this;
    }

    @Override
    public YFInputDialogBuilder setMessage(CharSequence text) {
        mInputText.setText(text);
        return this;
    }

    @Override
    public YFInputDialogBuilder setTitle(CharSequence title) {
        super.setTitle(title);
        mSpace.setVisibility(View.GONE);
        return this;
    }

    @Override
    public YFInputDialogBuilder setTitle(int titleId) {
        super.setTitle(titleId);
        mSpace.setVisibility(View.GONE);
        return this;
    }

    /**
     * Set a listener to be invoked when the positive button of the dialog is pressed.
     *
     * @param textId   The resource id of the text to display in the positive button
     * @param listener The {@link YFOnClickListener} to use.
     * @return This Builder object to allow for chaining of calls to set methods
     */
    public YFInputDialogBuilder setPositiveButton(int textId, YFOnClickListener listener) {
        // The adapter reads the field at click time, so the listener gets the text as typed at
        // that moment, untrimmed.
        return (YFInputDialogBuilder) super.setPositiveButton(textId, new YFOnClickAdapter(listener));
    }

    public YFInputDialogBuilder setPositiveButton(CharSequence text, YFOnClickListener listener) {
        return (YFInputDialogBuilder) super.setPositiveButton(text, new YFOnClickAdapter(listener));
    }

    /**
     * Set a listener to be invoked when the negative button of the dialog is pressed.
     *
     * @param textId   The resource id of the text to display in the negative button
     * @param listener The {@link YFOnClickListener} to use.
     * @return This Builder object to allow for chaining of calls to set methods
     */
    public YFInputDialogBuilder setNegativeButton(int textId, YFOnClickListener listener) {
        return (YFInputDialogBuilder) super.setNegativeButton(textId, new YFOnClickAdapter(listener));
    }

    public YFInputDialogBuilder setNegativeButton(CharSequence text, YFOnClickListener listener) {
        return (YFInputDialogBuilder) super.setNegativeButton(text, new YFOnClickAdapter(listener));
    }

    public YFInputDialogBuilder setInputType(int type) {
        mInputText.setInputType(type);
        return this;
    }

    public YFInputDialogBuilder setMaxEms(int maxEms) {
        mInputText.setMaxEms(maxEms);
        return this;
    }

    public YFInputDialogBuilder setInputHint(int hintId) {
        mInputText.setHint(hintId);
        return this;
    }

    public YFInputDialogBuilder setInputHint(CharSequence hint) {
        mInputText.setHint(hint);
        return this;
    }

    public YFInputDialogBuilder setMaxLength(int maxLength) {
        // Existing filters are kept and a new LengthFilter is appended, so repeated calls stack:
        // with limits 20 and 10 both apply, and the field stops at 10.
        List<InputFilter> filters = new ArrayList<>(Arrays.asList(mInputText.getFilters()));
        filters.add(new InputFilter.LengthFilter(maxLength));
        mInputText.setFilters(filters.toArray(new InputFilter[filters.size()]));
        return this;
    }

    @Override
    public AlertDialog create() {
        // Stored so that afterTextChanged can reach the positive button after creation.
        mDialog = super.create();
        mDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                // SHOW_IMPLICIT asks for the keyboard without forcing it; the cursor then moves to
                // the end of any preset text.
                imm.showSoftInput(mInputText, InputMethodManager.SHOW_IMPLICIT);
                mInputText.setSelection(mInputText.getText().length());
                // Sets the starting state of the positive button, since afterTextChanged only
                // reacts to later edits.
                mDialog.getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(!ValueUtils.isEmpty(mInputText.getText()));
            }
        });
        return mDialog;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // the dialog does not exist yet while the builder is being configured
        if (mDialog == null)
            return;
        // Any character counts, so a field holding only spaces still enables the button.
        if (s.length() > 0)
            mDialog.getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(true);
        else
            mDialog.getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(false);
    }

    /**
     * Bridges the platform click callback to YFOnClickListener; when the wrapped listener is null,
     * the call is skipped.
     */
    public class YFOnClickAdapter implements DialogInterface.OnClickListener {
        YFOnClickListener listener;

        public YFOnClickAdapter(YFOnClickListener listener) {
            this.listener = listener;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            if (null != listener) {
                listener.onClick(dialog, mInputText.getText().toString());
            }
        }
    }

    public interface YFOnClickListener {
        void onClick(DialogInterface dialog, String text);
    }

    static int resolveDialogTheme(Context context, int resid) {
        if (resid >= 0x1000000) { // start of real resource IDs.
            return resid;
        } else {
            // Below that threshold the value is treated as unset, and the alertDialogTheme
            // attribute of the context theme is resolved instead; for example, 0 yields that
            // attribute's resource id.
            TypedValue outValue = new TypedValue();
            context.getTheme().resolveAttribute(android.support.v7.appcompat.R.attr.alertDialogTheme, outValue, true);
            return outValue.resourceId;
        }
    }
}

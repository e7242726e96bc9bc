/*
 * Builds an AlertDialog whose body is a single text field, with the builder acting as that field's
 * text watcher and, when asked, as a length-limiting input filter. setMessage fills the field
 * rather than a message area, and setTitle hides a spacer view. create() keeps the dialog; when it
 * is shown, the dialog asks for the soft keyboard, puts the cursor at the end, and enables the
 * positive button only if the field has text. afterTextChanged keeps that button state current
 * while typing. Button listeners are wrapped so they get the field's text and the keyboard is
 * hidden after every click.
 */
package com.landelin.zy.view;

import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;

import com.landelin.zy.R;
import com.landelin.zy.utils.ZYUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ZYInputDialogBuilder extends AlertDialog.Builder implements InputFilter, TextWatcher {

    private EditText mInputText;
    private AlertDialog mDialog;
    private View mSpace;
    /**
     * Limit read by filter() each time it runs; it stays 0 until setMaxLength stores a value.
     */
    private int mMaxLen = 0;


    public ZYInputDialogBuilder(Context context, int themeResId) {
        super(context, themeResId);
        initInputView(context);
    }

    public ZYInputDialogBuilder(Context context) {
        this(context, resolveDialogTheme(context, 0));
    }

    private void initInputView(Context context) {
        View inputDialogView = View.inflate(context, R.layout.zy_input_dialog, null);
        mSpace = inputDialogView.findViewById(R.id.zy_sp_space);
        mInputText = (EditText) inputDialogView.findViewById(R.id.zy_et_input);
        mInputText.addTextChangedListener(this);
        // The inflated layout becomes the dialog's custom view through the parent builder; only
        // the field and spacer references are kept for the setters below.
        super.setView(inputDialogView);
    }

    public ZYInputDialogBuilder setMessage(@StringRes int messageId) {
        mInputText.setText(getContext().getString(messageId));
        return this;
    }

    public ZYInputDialogBuilder setMessage(CharSequence message) {
        mInputText.setText(message);
        return this;
    }

    public ZYInputDialogBuilder setTitle(CharSequence title) {
        super.setTitle(title);
        // The spacer is hidden whenever a title is set, and no method shows it again.
        mSpace.setVisibility(View.GONE);
        return this;
    }

    public ZYInputDialogBuilder setTitle(@StringRes int titleId) {
        super.setTitle(titleId);
        mSpace.setVisibility(View.GONE);
        return this;
    }

    public ZYInputDialogBuilder setPositiveButton(@StringRes int textId, ZYOnClickListener listener) {
        super.setPositiveButton(textId, new ZYOnClickAdapter(listener));
        return this;
    }

    public ZYInputDialogBuilder setPositiveButton(CharSequence text, ZYOnClickListener listener) {
        super.setPositiveButton(text, new ZYOnClickAdapter(listener));
        return this;
    }

    public ZYInputDialogBuilder setNegativeButton(@StringRes int textId, ZYOnClickListener listener) {
        super.setNegativeButton(textId, new ZYOnClickAdapter(listener));
        return this;
    }

    public ZYInputDialogBuilder setNegativeButton(CharSequence text, ZYOnClickListener listener) {
        super.setNegativeButton(text, new ZYOnClickAdapter(listener));
        return this;
    }

    public ZYInputDialogBuilder setInputFilter(InputFilter filter) {
        // Appends to the field's current filters, so a filter added earlier (such as this
        // builder's length limit) stays in effect.
        mInputText.setFilters(buildFilters(filter));
        return this;
    }

    public ZYInputDialogBuilder setSelectable(boolean selectable) {
        mInputText.setTextIsSelectable(selectable);
        return this;
    }

    public ZYInputDialogBuilder setInputType(int inputType) {
        mInputText.setInputType(inputType);
        return this;
    }

    public ZYInputDialogBuilder setMaxEms(int maxEms) {
        mInputText.setMaxEms(maxEms);
        return this;
    }

    public ZYInputDialogBuilder setInputHint(@StringRes int hintId) {
        mInputText.setHint(hintId);
        return this;
    }

    public ZYInputDialogBuilder setInputHint(CharSequence hint) {
        mInputText.setHint(hint);
        return this;
    }

    public ZYInputDialogBuilder setMaxLength(int length) {
        mMaxLen = length;
        // Installs this builder as a filter. Because mMaxLen is read when filtering, a later call
        // changes the limit but also appends this builder to the filter list again.
        mInputText.setFilters(buildFilters(this));
        return this;
    }

    private InputFilter[] buildFilters(InputFilter newFilter) {
        // Copied into a mutable list because Arrays.asList gives a fixed-size list that cannot
        // take the new filter.
        List<InputFilter> filters = new ArrayList<>(Arrays.asList(mInputText.getFilters()));
        filters.add(newFilter);
        return filters.toArray(new InputFilter[filters.size()]);
    }

    @Override
    public AlertDialog create() {
        // mDialog must be set before afterTextChanged does anything, so text set by setMessage
        // before create() never touches the button.
        mDialog = super.create();
        // 触发键盘提示
        mDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                // 聚焦到输入框
                InputMethodManager manager = (InputMethodManager) getContext().getSystemService(Context
                        .INPUT_METHOD_SERVICE);
                manager.showSoftInput(mInputText, InputMethodManager.SHOW_IMPLICIT);
                // Selection at the text length puts the cursor after any prefilled message.
                mInputText.setSelection(mInputText.getText().length());

                Button positiveButton = mDialog.getButton(AlertDialog.BUTTON_POSITIVE);
                positiveButton.setTextColor(getContext().getResources().getColorStateList(R.color.zy_color_dialog_button));
                // Sets the initial state, since afterTextChanged reacts only to later edits.
                positiveButton.setEnabled(!TextUtils.isEmpty(mInputText.getText()));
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
        // setMessage before create() fires this watcher while there is no dialog yet.
        if (mDialog != null) {
            mDialog.getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(s.length() > 0);
        }
    }


    /**
     * Bridges the platform click callback to ZYOnClickListener, reading the field's text at click
     * time.
     */
    public class ZYOnClickAdapter implements DialogInterface.OnClickListener {

        ZYOnClickListener listener;

        public ZYOnClickAdapter(@Nullable ZYOnClickListener listener) {
            this.listener = listener;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            if (listener != null) {
                listener.onClick(dialog, mInputText.getText().toString());
            }
            // Runs even when no listener was given, so either button always hides the keyboard.
            ZYUtils.hideKeyboard(getContext(), mInputText);
        }
    }


    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        // dkeep is how many characters may still be inserted: the limit minus the length dest
        // would have after the replaced range is removed. With limit 10, dest length 8 and dstart
        // 2, dend 4, the result is 10 - (8 - 2) = 4.
        int dkeep = mMaxLen - (dest.length() - (dend - dstart));
        if (dkeep <= 0) {
            // No room left, so the user is told and the whole insertion is dropped.
            ZYToast.show(getContext(), "最多输入" + mMaxLen + "个字", 0);
            return "";
        } else if (dkeep >= end - start) {
            // keep original
            return null;
        } else {
            // Turns the allowed count into an end index in source. For start 0, end 6 and dkeep 4,
            // source[0,4) is kept.
            dkeep += start;
            // If the cut would end right after a high surrogate, one character less is kept so a
            // surrogate pair is not split. If that leaves nothing, nothing is inserted.
            if (Character.isHighSurrogate(source.charAt(dkeep - 1))) {
                --dkeep;
                if (dkeep == start) {
                    return "";
                }
            }
            return source.subSequence(start, dkeep);
        }
    }

    /**
     * A value at or above the threshold is returned as a theme id. Lower values, such as the 0
     * passed by the one-argument constructor, are replaced by the current theme's alertDialogTheme
     * resource.
     */
    static int resolveDialogTheme(Context context, int resid) {
        if (resid >= 0x01000000) {   // start of real resource IDs.
            return resid;
        } else {
            TypedValue outValue = new TypedValue();
            context.getTheme().resolveAttribute(android.support.v7.appcompat.R.attr.alertDialogTheme, outValue, true);
            return outValue.resourceId;
        }
    }

    /**
     * Receives the field's text as a String together with the dialog whose button was pressed.
     */
    public interface ZYOnClickListener {

        void onClick(DialogInterface dialog, String text);
    }


}

/*
 * Builds an AlertDialog whose only content is an editable text field inflated from a layout, and
 * hands the typed text to button callbacks. The constructor inflates that view and installs it
 * through the superclass setView. After that, the overridden setView, list, item, cursor, adapter
 * and neutral-button methods only return the builder, so nothing else can be put into the dialog.
 * setMessage pre-fills the field, the title setters hide a spacer, and positive and negative
 * buttons take a String-receiving listener wrapped in OnClickAdapter. create adds a show listener
 * that raises the keyboard and moves the cursor to the end.
 */
package com.garronor.privatedoctor.customview.common;

import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.support.v7.app.AlertDialog;
import android.text.InputFilter;
import android.util.TypedValue;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListAdapter;

import com.garronor.privatedoctor.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class InputDialogBuilder extends AlertDialog.Builder{
	
	/**
	 * Assigned once in initInputView, which the constructor runs before any setter can be called;
	 * setMessage, the input setters, the show listener and OnClickAdapter all share it.
	 */
	private EditText mInputText;
	/**
	 * Spacer view from the input layout; it is hidden as soon as either setTitle overload runs.
	 */
	private View     mSpace;
	
	/**
	 * Passing 0 makes resolveDialogTheme fall back to the alertDialogTheme attribute of the
	 * context's theme.
	 */
	public InputDialogBuilder(Context context) {
        this(context, resolveDialogTheme(context, 0));
    }

    public InputDialogBuilder(Context context, int themeResId) {
        super(context, themeResId);
        initInputView(context);
    }
    
    private void initInputView(Context context) {
    	View inputView = View.inflate(context, R.layout.dialog_input, null);
    	mSpace = inputView.findViewById(R.id.sp_space);
    	mInputText = (EditText) inputView.findViewById(R.id.et_input);
    	// Calls super.setView directly because this class's own setView overloads are no-ops;
    	// routing through them would leave the dialog with no content.
    	super.setView(inputView);
    }
    
    /**
     * Returns the builder without passing the adapter on, so the input view stays the only
     * content.
     */
    @Override
    @Deprecated
    public InputDialogBuilder setAdapter(ListAdapter adapter,
    	final DialogInterface.OnClickListener listener) {
    	return this;
    }
    
    @Override
    public InputDialogBuilder setCustomTitle(View customTitleView) {
    	super.setCustomTitle(customTitleView);
    	return this;
    }
    
    @Override
    public InputDialogBuilder setMessage(int messageId) {
    	// The message becomes the field's initial editable text, not a separate message line; the
    	// show listener later puts the cursor after it.
    	mInputText.setText(getContext().getString(messageId));
    	return this;
    }
    
    @Override
    public InputDialogBuilder setMessage(CharSequence message) {
    	mInputText.setText(message);
    	return this;
    }
    
    @Override
    public InputDialogBuilder setIcon(int iconId) {
    	super.setIcon(iconId);
    	return this;
    }
    
    @Override
    public InputDialogBuilder setIcon(Drawable icon) {
    	super.setIcon(icon);
    	return this;
    }
    
    @Override
    public InputDialogBuilder setIconAttribute(int attrId) {
    	super.setIconAttribute(attrId);
    	return this;
    }
    
    @Override
    public InputDialogBuilder setCancelable(boolean cancelable) {
    	super.setCancelable(cancelable);
    	return this;
    }
    
    @Override
    public InputDialogBuilder setOnCancelListener(DialogInterface.OnCancelListener onCancelListener) {
    	super.setOnCancelListener(onCancelListener);
    	return this;
    }
    
    @Override
    public InputDialogBuilder setOnDismissListener(DialogInterface.OnDismissListener onDismissListener) {
    	super.setOnDismissListener(onDismissListener);
    	return this;
    }
    
    @Override
    public InputDialogBuilder setOnKeyListener(DialogInterface.OnKeyListener onKeyListener) {
    	super.setOnKeyListener(onKeyListener);
    	return this;
    }
    
    @Override
    public InputDialogBuilder setInverseBackgroundForced(boolean useInverseBackground) {
    	super.setInverseBackgroundForced(useInverseBackground);
    	return this;
    }
    
    @Override
    public InputDialogBuilder setRecycleOnMeasureEnabled(boolean enabled) {
    	super.setRecycleOnMeasureEnabled(enabled);
    	return this;
    }
    
    @Override
    public InputDialogBuilder setTitle(CharSequence title) {
    	super.setTitle(title);
    	// Only these two title setters hide the spacer; setCustomTitle leaves it visible.
    	mSpace.setVisibility(View.GONE);
    	return this;
    }
    
    @Override
    public InputDialogBuilder setTitle(int titleId) {
    	super.setTitle(titleId);
    	mSpace.setVisibility(View.GONE);
    	return this;
    }
    
    /**
     * All three setView overloads ignore their arguments, which keeps the inflated input view in
     * place.
     */
    @Override
    @Deprecated
    public InputDialogBuilder setView(int layoutResId) {
    	return this;
    }
    
    @Override
    @Deprecated
    public InputDialogBuilder setView(View view) {
    	return this;
    }
    
    @Override
    @Deprecated
    public InputDialogBuilder setView(View view, int viewSpacingLeft, int viewSpacingTop,
    	int viewSpacingRight, int viewSpacingBottom) {
    	return this;
    }
    
    /**
     * Wraps the listener so the callback receives the field's text at click time; a null listener
     * is accepted, and the button then just closes the dialog.
     */
    public InputDialogBuilder setPositiveButton(int textId, final OnClickListener listener) {
        super.setPositiveButton(textId, new OnClickAdapter(listener));
        return this;
    }

    public InputDialogBuilder setPositiveButton(CharSequence text, final OnClickListener listener) {
        super.setPositiveButton(text, new OnClickAdapter(listener));
        return this;
    }
    
    /**
     * The DialogInterface.OnClickListener button variants are ignored; buttons are only added
     * through the String-listener overloads.
     */
    @Override
    @Deprecated
    public InputDialogBuilder setPositiveButton(int textId, final DialogInterface.OnClickListener listener) {
        return this;
    }

    @Override
    @Deprecated
    public InputDialogBuilder setPositiveButton(CharSequence text,
            final DialogInterface.OnClickListener listener) {
        return this;
    }
    
    /**
     * No neutral button can be added through this builder.
     */
    @Override
    @Deprecated
    public InputDialogBuilder setNeutralButton(int textId, final DialogInterface.OnClickListener listener) {
        return this;
    }

    @Override
    @Deprecated
    public InputDialogBuilder setNeutralButton(CharSequence text,
            final DialogInterface.OnClickListener listener) {
        return this;
    }

    public InputDialogBuilder setNegativeButton(int textId, final OnClickListener listener) {
        super.setNegativeButton(textId, new OnClickAdapter(listener));
        return this;
    }

    public InputDialogBuilder setNegativeButton(CharSequence text,
            final OnClickListener listener) {
    	super.setNegativeButton(text, new OnClickAdapter(listener));
        return this;
    }
    
    @Override
    @Deprecated
    public InputDialogBuilder setNegativeButton(int textId, final DialogInterface.OnClickListener listener) {
        return this;
    }

    @Override
    @Deprecated
    public InputDialogBuilder setNegativeButton(CharSequence text,
            final DialogInterface.OnClickListener listener) {
        return this;
    }
    
    /**
     * Item lists, cursors, multi-choice and selection listeners are dropped the same way, so the
     * dialog never shows a list.
     */
    @Override
    @Deprecated
    public InputDialogBuilder setItems(int itemsId, final DialogInterface.OnClickListener listener) {
    	return this;
    }
    
    @Override
    @Deprecated
    public InputDialogBuilder setItems(CharSequence[] items, final DialogInterface.OnClickListener listener) {
    	return this;
    }
    
    @Override
    @Deprecated
    public InputDialogBuilder setCursor(final Cursor cursor, final DialogInterface.OnClickListener listener,
        String labelColumn) {
    	return this;
    }
    
    @Override
    @Deprecated
    public InputDialogBuilder setMultiChoiceItems(Cursor cursor,
        String isCheckedColumn, String labelColumn,
        final DialogInterface.OnMultiChoiceClickListener listener) {
    	return this;
    }
    
    @Override
    @Deprecated
    public InputDialogBuilder setMultiChoiceItems(int itemsId, boolean[] checkedItems,
        final DialogInterface.OnMultiChoiceClickListener listener) {
    	return this;
    }
    
    @Override
    @Deprecated
    public InputDialogBuilder setMultiChoiceItems(CharSequence[] items, boolean[] checkedItems,
        final DialogInterface.OnMultiChoiceClickListener listener) {
    	return this;
    }
    
    @Override
    @Deprecated
    public InputDialogBuilder setOnItemSelectedListener (
        final AdapterView.OnItemSelectedListener listener) {
    	return this;
    }
    
    public InputDialogBuilder setInputType(int inputType) {
    	mInputText.setInputType(inputType);
    	return this;
    }
    
    /**
     * Limits the field's width in ems, not how many characters can be typed; setMaxLength does
     * that.
     */
    public InputDialogBuilder setMaxEms(int maxEms) {
    	mInputText.setMaxEms(maxEms);
    	return this;
    }
    
    public InputDialogBuilder setInputHint(int hintId) {
    	mInputText.setHint(hintId);
    	return this;
    }
    
    public InputDialogBuilder setInputHint(CharSequence hint) {
    	mInputText.setHint(hint);
    	return this;
    }
    
    @Override
    @Deprecated
    public InputDialogBuilder setSingleChoiceItems(Cursor cursor, 
        int checkedItem, String labelColumn,
        DialogInterface.OnClickListener listener) {
    	return this;
    }
    
    @Override
    @Deprecated
    public InputDialogBuilder setSingleChoiceItems(int itemsId, int checkedItem,
        final DialogInterface.OnClickListener listener) {
    	return this;
    }
    
    @Override
    @Deprecated
    public InputDialogBuilder setSingleChoiceItems(ListAdapter adapter, int checkedItem,
        final DialogInterface.OnClickListener listener) {
    	return this;
    }
    
    @Override
    @Deprecated
    public InputDialogBuilder setSingleChoiceItems(CharSequence[] items, int checkedItem,
        final DialogInterface.OnClickListener listener) {
    	return this;
    }
    
    /**
     * Copies the existing filters and appends a LengthFilter, so filters from the layout are kept.
     * Repeated calls stack filters, so the smallest limit applies: setMaxLength(10) then
     * setMaxLength(20) still caps input at 10.
     */
    public InputDialogBuilder setMaxLength(int maxLength) {
    	List<InputFilter> list = new ArrayList<InputFilter>(Arrays.asList(mInputText.getFilters()));
    	list.add(new InputFilter.LengthFilter(maxLength));
    	mInputText.setFilters(list.toArray(new InputFilter[list.size()]));
    	return this;
    }
    
    @Override
    public AlertDialog create() {
    	AlertDialog dialog = super.create();
    	// The keyboard request waits for onShow, when the dialog window and the field are
    	// attached.
    	dialog.setOnShowListener(new DialogInterface.OnShowListener() {
			
			@Override
			public void onShow(DialogInterface dialog) {
				InputMethodManager manager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		        // SHOW_IMPLICIT is a soft request that the input method may ignore.
		        manager.showSoftInput(mInputText, InputMethodManager.SHOW_IMPLICIT);
		        // Places the cursor after any text preset by setMessage; with an empty field this
		        // is position 0.
		        mInputText.setSelection(mInputText.getText().length());		        
			}
		});
    	return dialog;
    }
	
    /**
     * IDs at or above 0x01000000 are treated as real resource IDs and returned unchanged. Smaller
     * values, such as the 0 from the one-argument constructor, are replaced by the resource the
     * theme's alertDialogTheme attribute points to.
     */
    static int resolveDialogTheme(Context context, int resid) {
        if (resid >= 0x01000000) {   // start of real resource IDs.
            return resid;
        } else {
            TypedValue outValue = new TypedValue();
            context.getTheme().resolveAttribute(R.attr.alertDialogTheme, outValue, true);
            return outValue.resourceId;
        }
    }
    
    /**
     * Button callback that receives the dialog and the field's current contents as a String.
     */
    public interface OnClickListener {
    	void onClick(DialogInterface dialog, String input);
    }
    
    /**
     * Inner, not static, so it reads the enclosing builder's mInputText; the text is read when the
     * button is pressed, not when the button is set up.
     */
    public class OnClickAdapter implements android.content.DialogInterface.OnClickListener {
    	OnClickListener clickListener;
    	
    	public OnClickAdapter(OnClickListener listener) {
    		this.clickListener = listener;
    	}

		@Override
		public void onClick(DialogInterface dialog, int which) {
			// A null listener is skipped, and the press then has no effect beyond the dialog's own
			// dismissal.
			if (clickListener != null)
			    clickListener.onClick(dialog, mInputText.getText().toString());
		}
    	
    }
}

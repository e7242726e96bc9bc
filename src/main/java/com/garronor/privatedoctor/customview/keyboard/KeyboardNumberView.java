/*
 * An on-screen numeric keypad that inflates its own layout into this LinearLayout and writes
 * digits into an embedded EditText while keeping the system soft keyboard from opening for it.
 * Every key press goes through one onClick switch. Digit keys go through addTextToInputEt, delete
 * goes to SimulateEvents, and a long press on delete clears the text. Contact and submit are
 * passed to an optional OnKeyboardNumberListener, and submit only reaches onSubmitClicked after
 * validateBeforeSubmit returns true. A length filter caps the text at 11 characters.
 */
package com.garronor.privatedoctor.customview.keyboard;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garronor.privatedoctor.R;
import com.landelin.hippo.controls.SimulateEvents;

import java.lang.reflect.Method;

/**
 * 
 * @descripe 数字键盘
 */
public class KeyboardNumberView extends LinearLayout implements View.OnClickListener,View.OnLongClickListener {

	public static final String TAG ="KeyboardNumberView";
	private EditText inputEt;
	/**
	 * This is the EditText's own Editable from getEditableText, so inserts and clears made here
	 * appear in inputEt directly.
	 */
	private Editable edit;
	private Context context;
	/**
	 * This may stay null. onClick checks it before each callback, so without it the contact and
	 * submit keys do only their local work.
	 */
	private OnKeyboardNumberListener onKeyboardNumberListener;
	private TextView signText;

	public KeyboardNumberView(Context context) {
		super(context);
		init(context);
	}

	public KeyboardNumberView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}
	
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public KeyboardNumberView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}
	
	public void setOnKeyboardNumberListener(OnKeyboardNumberListener onKeyboardNumberListener) {
		this.onKeyboardNumberListener = onKeyboardNumberListener;
	}

	private void init(Context context) {
		this.context = context;
		// The layout is inflated without a parent, so its root layout params are not applied. It
		// is added at the end with match-parent width and wrap-content height.
		View view = LayoutInflater.from(context).inflate(R.layout.keyboard_number, null);
		view.findViewById(R.id.keyboard_number_input_one_tv).setOnClickListener(this);
		view.findViewById(R.id.keyboard_number_input_two_tv).setOnClickListener(this);
		view.findViewById(R.id.keyboard_number_input_three_tv).setOnClickListener(this);
		view.findViewById(R.id.keyboard_number_input_four_tv).setOnClickListener(this);
		view.findViewById(R.id.keyboard_number_input_five_tv).setOnClickListener(this);
		view.findViewById(R.id.keyboard_number_input_six_tv).setOnClickListener(this);
		view.findViewById(R.id.keyboard_number_input_seven_tv).setOnClickListener(this);
		view.findViewById(R.id.keyboard_number_input_eight_tv).setOnClickListener(this);
		view.findViewById(R.id.keyboard_number_input_nine_tv).setOnClickListener(this);
		view.findViewById(R.id.keyboard_number_input_zero_tv).setOnClickListener(this);

		view.findViewById(R.id.keyboard_number_input_contact_tv).setOnClickListener(this);
		view.findViewById(R.id.keyboard_number_input_submit_tv).setOnClickListener(this);
		
		ImageButton delBtn = (ImageButton) view.findViewById(R.id.keyboard_number_input_delete_ibtn);
		signText = (TextView) view.findViewById(R.id.tv_notify_pateint_add);
		
		delBtn.setOnClickListener(this);
		delBtn.setOnLongClickListener(this);
		
		inputEt = (EditText) view.findViewById(R.id.keyboard_number_input_et);
		// On API 10 and below, TYPE_NULL stops the soft keyboard. Later versions call
		// setShowSoftInputOnFocus(false) by reflection, and any exception there is only printed,
		// leaving the field unchanged.
		if (Build.VERSION.SDK_INT <= 10) {
			inputEt.setInputType(InputType.TYPE_NULL);
		} else {
		  try {
		    Method setShowSoftInputOnFocus =   
		        EditText.class.getMethod("setShowSoftInputOnFocus",   
		            boolean.class);  
		    setShowSoftInputOnFocus.setAccessible(false);   
		    setShowSoftInputOnFocus.invoke(inputEt, false);  
		  } catch (Exception e) {
		    e.printStackTrace();
		  }
		}
		inputEt.setFilters(new InputFilter[] {new InputFilter.LengthFilter(11)});
		// Focus makes the cursor show, so getSelectionStart gives an insert position.
		inputEt.requestFocus();
		edit = inputEt.getEditableText();
		this.addView(view, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
	}
	@Override
	public void onClick(View v) {
		switch(v.getId()) {
			case R.id.keyboard_number_input_one_tv:
				addTextToInputEt("1");
				break;
			case R.id.keyboard_number_input_two_tv:
				addTextToInputEt("2");
				break;
			case R.id.keyboard_number_input_three_tv:
				addTextToInputEt("3");
				break;
			case R.id.keyboard_number_input_four_tv:
				addTextToInputEt("4");
				break;
			case R.id.keyboard_number_input_five_tv:
				addTextToInputEt("5");
				break;
			case R.id.keyboard_number_input_six_tv:
				addTextToInputEt("6");
				break;
			case R.id.keyboard_number_input_seven_tv:
				addTextToInputEt("7");
				break;
			case R.id.keyboard_number_input_eight_tv:
				addTextToInputEt("8");
				break;
			case R.id.keyboard_number_input_nine_tv:
				addTextToInputEt("9");
				break;
			case R.id.keyboard_number_input_contact_tv:
				// Appending an empty string leaves the text unchanged before the listener is told.
				addTextToInputEt("");
				if (null != onKeyboardNumberListener) {
					onKeyboardNumberListener.onContactClicked(v);
				}
				break;
			case R.id.keyboard_number_input_zero_tv:
				addTextToInputEt("0");
				break;
			case R.id.keyboard_number_input_delete_ibtn:
				SimulateEvents.editTextDel(inputEt);
				break;
			case R.id.keyboard_number_input_submit_tv:
				// The current Editable goes to validateBeforeSubmit, and only a true result passes
				// that same Editable to onSubmitClicked.
				if (null != onKeyboardNumberListener) {
					Editable input = inputEt.getText();
					boolean validate = onKeyboardNumberListener.validateBeforeSubmit(input);
					if (validate) {
						onKeyboardNumberListener.onSubmitClicked(v, input);
					}
				}
				break;
		}
	}
	/**
	 * Inserts at the cursor when it lies inside the text, and otherwise appends. With "123" and
	 * the cursor at 1, pressing 5 gives "1523". With the cursor at 3, the index is not below the
	 * length, so the result is "1235". A negative selection also appends.
	 */
	private void addTextToInputEt(String text) {
		int selectIndex = inputEt.getSelectionStart();
		if (selectIndex >= 0 && selectIndex < edit.length())
			edit.insert(selectIndex, text);
		else
			edit.append(text);
	}
	
	/**
	 * Only the delete button has this listener, so a long press clears all input. Returning true
	 * consumes the event so no click follows.
	 */
	@Override
	public boolean onLongClick(View v) {
		edit.clear();
		return true;
	}
	
	/**
	 * The cursor moves to the end so later key presses append after the new text.
	 */
	public void setInputText(String input) {
		inputEt.setText(input);
		inputEt.setSelection(inputEt.length());
	}
	public String getInputText() {
		return inputEt.getText().toString();
	}
	
	public void setSignText(String signText){
		this.signText.setText(signText);
	}

	public interface OnKeyboardNumberListener {
		
		public void onContactClicked(View view);
		
		public void onSubmitClicked(View view, Editable input);
		
		public boolean validateBeforeSubmit(Editable input);
		
	}

	

}

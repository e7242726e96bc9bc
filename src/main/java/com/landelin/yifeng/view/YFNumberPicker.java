/*
 * Numeric stepper made of a text field between decrement and increment buttons, holding a float
 * clamped between a minimum and a maximum. The value, bounds, editability and integer display come
 * from styled attributes and are checked at construction. Button clicks step by one, while typed
 * text is parsed and clamped in afterTextChanged. Both paths rewrite the field through
 * updateNumberValue and then notify the registered listeners. mChangeProtected marks the next text
 * callback as caused by that rewrite, so it is not treated as user input.
 */
package com.landelin.yifeng.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.landelin.yifeng.R;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.LinkedList;

public class YFNumberPicker extends LinearLayout implements TextWatcher, View.OnClickListener {
    private static final String TAG = "YFNumberPicker";

    private ImageButton mIncrementButton;
    private ImageButton mDecrementButton;
    private EditText mInputView;

    /**
     * Last accepted value; getNumberValue refreshes it from the field text before returning it.
     */
    private float mNumberValue = 0;
	private float mMinValue = Float.MIN_VALUE;
	private float mMaxValue = Float.MAX_VALUE;
    /**
     * Starts true, so the callback from the first programmatic setText is swallowed;
     * updateNumberValue sets it again before each rewrite.
     */
    private boolean mChangeProtected = true;
    private boolean mEditable = true;

	private boolean mShowInteger = true;

    private InputMethodManager mKeyboardManager;
    private LinkedList<OnNumberValueChangedListener> mValueChangeListeners;
	/**
	 * Two fixed decimals; in integer mode updateNumberValue cuts at the point, so 3.75 shows as
	 * 3.75 or as 3.
	 */
	private DecimalFormat df = new DecimalFormat("0.00");

    public YFNumberPicker(Context context) {
        super(context);
        inflate(context, R.layout.yf_layout_number_picker, this);
        // This constructor inflates and wires the views itself, while the attribute constructors
        // leave initViews to onFinishInflate.
        initialize(context, null, 0, 0);
        initViews();
    }

    public YFNumberPicker(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public YFNumberPicker(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initialize(context, attrs, defStyleAttr, 0);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public YFNumberPicker(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initialize(context, attrs, defStyleAttr, defStyleRes);
    }

    private void initialize(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.YFNumberPicker, defStyleAttr, defStyleRes);
        if (attributes != null) {
            // Defaults are value 1, maximum Float.MAX_VALUE, editable, and integer display.
            mNumberValue = attributes.getFloat(R.styleable.YFNumberPicker_yf_value, 1);
			mMinValue = attributes.getFloat(R.styleable.YFNumberPicker_yf_minValue, Float.MIN_VALUE);
            mMaxValue = attributes.getFloat(R.styleable.YFNumberPicker_yf_maxValue, Float.MAX_VALUE);
            mEditable = attributes.getBoolean(R.styleable.YFNumberPicker_yf_editable, true);
			mShowInteger = attributes.getBoolean(R.styleable.YFNumberPicker_yf_integer, true);
            attributes.recycle();
        }
        // Bounds are checked after reading, so a layout with yf_minValue 5 and no yf_value
        // (default 1) throws here.
        if (mMinValue > mMaxValue) throw new IllegalArgumentException("minValue must smaller than or equals to maxValue.");
        if (mNumberValue < mMinValue || mNumberValue > mMaxValue) throw new IllegalArgumentException("number value must between [minValue, maxValue].");
    }

    private void initViews() {
        mInputView = (EditText) findViewById(R.id.yf_input);
        mDecrementButton = (ImageButton) findViewById(R.id.yf_decrement);
        mIncrementButton = (ImageButton) findViewById(R.id.yf_increment);
        mInputView.addTextChangedListener(this);
        // The watcher is attached before the first rewrite, and mChangeProtected, still true,
        // absorbs the callback from that rewrite.
        updateNumberValue();
        // When not editable, the field cannot take focus, so only the buttons change the value.
        mInputView.setFocusable(mEditable);
        mDecrementButton.setOnClickListener(this);
        mIncrementButton.setOnClickListener(this);
    }

    private void updateNumberValue() {
        // Must be set before setText, because setText's synchronous callback reads and clears it.
        mChangeProtected = true;
		String numberText = df.format(mNumberValue);
		if(mShowInteger && numberText.contains(".")) {
			// Truncates the shown text instead of rounding it: 2.99 becomes 2.
			numberText = numberText.substring(0, numberText.indexOf("."));
		}
		resizeText(numberText);
		mInputView.setText(numberText);
        mInputView.setSelection(mInputView.length());
		mDecrementButton.setEnabled(mShowInteger ? mNumberValue > mMinValue:mNumberValue > 1);
		// Buttons are disabled at the bounds, so clicks cannot push the value past them.
		mIncrementButton.setEnabled(mNumberValue < mMaxValue);
    }

    public void setNumberValue(float numberValue) {
        // Stored as given, without clamping to the bounds.
        mNumberValue = numberValue;
        updateNumberValue();
    }

    public void setNumberValue(String numberValue) {
        try {
			setNumberValue(Float.parseFloat(numberValue));
        } catch (Exception e) {
            setNumberValue(0);
        }
    }

    public float getNumberValue() {
        String text = mInputView.getText().toString();
        // Empty or unparseable text keeps the previous value; parsed text is clamped into [min,
        // max] and stored.
        if (!TextUtils.isEmpty(text)) {
			try {
				float value = Float.parseFloat(text);
				if(value < mMinValue) mNumberValue = mMinValue;
				else if (value> mMaxValue) mNumberValue = mMaxValue;
				else mNumberValue = value;
			}
			catch(NumberFormatException e) {
				Log.w(TAG, e);
			}
        }
        return mNumberValue;
    }

	public int getIntNumberValue() {
		// Truncates toward zero, so 2.9 gives 2 and -2.9 gives -2.
		return (int)getNumberValue();
	}

	public void setMaxValue(int maxNumberValue) {
		mMaxValue = maxNumberValue;
		updateNumberValue();
	}

	public void setMinValue(int minNumberValue) {
		mMinValue = minNumberValue;
		updateNumberValue();
	}

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        initViews();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Refreshes from the field, so a number typed but not yet committed becomes the base for
        // the step.
        mNumberValue = getNumberValue();
        if (id == R.id.yf_decrement) {
			// Subtracts with BigDecimal built from the float's decimal string, then clamps to the
			// minimum; with a minimum of 0, a value of 0.5 steps to 0.
			float v1 = new BigDecimal(Float.toString(mNumberValue)).subtract(new BigDecimal(Float.toString(1))).floatValue();
			mNumberValue = v1 > mMinValue ? v1 : mMinValue;

        } else if (id == R.id.yf_increment) {
            // Increment uses plain float addition capped at the maximum: with a maximum of 10, 9.5
            // steps to 10.
            mNumberValue = mNumberValue + 1;
			mNumberValue = Math.min(mNumberValue, mMaxValue);
        } else return;
        // Focus and cursor are dropped, and listeners are told only after the field has been
        // rewritten with the stepped value.
        mInputView.clearFocus();
        mInputView.setCursorVisible(false);
        updateNumberValue();
        onNumberValueChanged();
        hideKeyboard();
    }

    private void hideKeyboard() {
        // The input manager is looked up once and then cached.
        if (mKeyboardManager == null) {
            mKeyboardManager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        }
        mKeyboardManager.hideSoftInputFromWindow(getWindowToken(), 0);//隐藏键盘
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // This callback comes from updateNumberValue's own setText: the flag is consumed, and
        // parsing and notification are skipped.
        if (mChangeProtected) {
            mChangeProtected = false;
            return;
        }
        mInputView.setCursorVisible(true);
        String string = s.toString();

		// A trailing point, such as "3.", is left as typed without parsing or notifying, so the
		// user can go on entering decimals.
		if(string.endsWith(".")) {
			resizeText(string);
			return;
		}

		if(!TextUtils.isEmpty(string)) {
			if(string.contains(".")){
				// A single decimal digit, such as "3.5", is likewise kept as typed and is not yet
				// parsed or reported.
				if(string.substring(string.indexOf(".")+1).length() == 1){
					resizeText(string);
					return;
				}
				else if (string.substring(string.indexOf(".")+1).length()>2 ) {
					// Keeps at most two decimals: "3.456" becomes "3.45" before parsing.
					string = string.substring(0,string.indexOf(".")+3);
				}
				try {
					float value = Float.valueOf(string);
					if(value < mMinValue) mNumberValue = mMinValue;
					else if (value> mMaxValue) mNumberValue = mMaxValue;
					else mNumberValue = value;
					// Rewrites the field with the clamped value; in integer mode "3.45" then shows
					// as "3".
					updateNumberValue();
				} catch (NumberFormatException e) {
					Log.w(TAG, e);
				}
			} else {
				// Whole numbers inside the range leave both the field and mNumberValue untouched.
				// Only out-of-range input is replaced by the nearer bound; for example, 150 with a
				// maximum of 99 becomes 99.
				float value = Float.parseFloat(string);
				if(value < mMinValue) {
					mNumberValue = mMinValue;
					updateNumberValue();
				} else if (value> mMaxValue) {
					mNumberValue = mMaxValue;
					updateNumberValue();
				}
			}
        }
        // Reached for empty text and for every parsed case, so listeners run even when the value
        // was left unchanged.
        onNumberValueChanged();
    }

	private void resizeText(String value) {
		// Shrinks the font for longer text: up to 4 characters gets 18, exactly 5 gets 14, and 6
		// or more gets 10, in the sp units of setTextSize.
		if(value.length() > 5) {
			mInputView.setTextSize(10);
		} else if(value.length() > 4){
			mInputView.setTextSize(14);
		} else {
			mInputView.setTextSize(18);
		}
	}

    private void onNumberValueChanged() {
        if (mValueChangeListeners != null) {
            // Listeners are called in list order, and null entries are skipped.
            for (OnNumberValueChangedListener listener : mValueChangeListeners) {
                if (listener != null) listener.onNumberValueChanged();
            }
        }
    }

    public void addOnNumberValueChangedListener(OnNumberValueChangedListener listener) {
        if (mValueChangeListeners == null) mValueChangeListeners = new LinkedList<>();
        mValueChangeListeners.add(listener);
    }

    public void addOnNumberValueChangedListener(OnNumberValueChangedListener listener, boolean front) {
        if (mValueChangeListeners == null) mValueChangeListeners = new LinkedList<>();
        // Inserts at the head, so this listener runs before those added earlier.
        mValueChangeListeners.add(0, listener);
    }

    public void removeOnNumberChangedListener(OnNumberValueChangedListener listener) {
        if (mValueChangeListeners != null) mValueChangeListeners.remove(listener);
    }

    public interface OnNumberValueChangedListener {
        void onNumberValueChanged();
    }
}

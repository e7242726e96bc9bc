/*
 * Shows one trial-service row with an icon, a title from XML attributes and a price held in fen
 * and shown in yuan with a unit. Constructors read the styled attributes first. Then init inflates
 * the row layout, binds its three views and calls refreshDisplay. The setters for enabled, opened
 * and price each store the value and redraw, so the icon and price color always follow the current
 * enabled and opened state.
 */
package com.garronor.privatedoctor.activities.department.trialservice.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garronor.privatedoctor.R;
import com.garronor.privatedoctor.util.PdUtil;

/**
 * 配置项
 *
 */
public class TrialServiceItemView extends LinearLayout {

	private Drawable drawableNormal;
	private Drawable drawableDisable;
	private String title;
	
	private TextView titleTv;
	private ImageView iconIv;
	private TextView priceTv;
	
	/** 是否开通该功能**/
	private boolean isOpened;
	private int price;
	/**
	 * The unit is appended after the converted price. setPriceUnit does not redraw, so a new unit
	 * appears only on the next refreshDisplay.
	 */
	private String priceUnit = "元/次";
	
	public TrialServiceItemView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		parserAttrs(context, attrs, defStyle, 0);
		init();
	}
	
	public TrialServiceItemView(Context context) {
		// This constructor skips parserAttrs, so both drawables and the title stay null and the
		// row shows no icon or title.
		super(context);
		init();
	}

	public TrialServiceItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		parserAttrs(context, attrs, 0, 0);
		init();
	}
	
	@TargetApi(21)
	public TrialServiceItemView(Context context, AttributeSet attrs,
			int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
		parserAttrs(context, attrs, defStyleAttr, defStyleRes);
		init();
	}
	
	private void parserAttrs(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		// Values are read by position 0, 1 and 2 in the TrialServiceItemView styleable, so the
		// order declared there decides which is the normal icon, the disabled icon and the title.
		TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.TrialServiceItemView, defStyleAttr, defStyleRes);
		try {
			drawableNormal = typedArray.getDrawable(0);
			drawableDisable = typedArray.getDrawable(1);
			title = typedArray.getString(2);
		} finally {
			typedArray.recycle();
		}
	}

	private void init() {
		// The row height is fixed from a dimension resource, replacing any layout params set
		// before init runs.
		setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, getResources().getDimensionPixelSize(R.dimen.height_menu_display_item)));
		this.removeAllViews();

		View view = LayoutInflater.from(this.getContext()).inflate(R.layout.trial_service_item_view, null);
		view.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		this.addView(view);
		
		titleTv = (TextView) view.findViewById(R.id.trial_service_item_view_title_tv);
		iconIv = (ImageView) view.findViewById(R.id.trial_service_item_view_icon_iv);
		priceTv = (TextView) view.findViewById(R.id.trial_service_item_view_price_tv);

		titleTv.setText(title);
		refreshDisplay();
	}
	
	/**
	 * Only an enabled and opened row gets the normal icon and blue price text; a disabled row or a
	 * closed row gets the disabled icon and light gray. The price text is rewritten only when
	 * price is above zero, so setting zero or less leaves whatever text was shown before.
	 */
	public void refreshDisplay() {
		if(!isEnabled()) {
			iconIv.setImageDrawable(drawableDisable);
			priceTv.setTextColor(Color.LTGRAY);
			if(price > 0) {
				priceTv.setText(PdUtil.priceFenConvertYuan(price) + priceUnit);
			}
		} else {
			if(isOpened) {
				iconIv.setImageDrawable(drawableNormal);
				priceTv.setTextColor(0xff0288ce);
				if(price > 0) {
					priceTv.setText(PdUtil.priceFenConvertYuan(price) + priceUnit);
				}
			} else {
				iconIv.setImageDrawable(drawableDisable);
				priceTv.setTextColor(Color.LTGRAY);
				if(price > 0) {
					priceTv.setText(PdUtil.priceFenConvertYuan(price) + priceUnit);
				}
			}
		}
	}
	
	@Override
	public void setEnabled(boolean enabled) {
		// The super call must come first so that isEnabled() inside refreshDisplay already returns
		// the new value.
		super.setEnabled(enabled);
		refreshDisplay();
	}

	public void setIsOpened(boolean isOpened) {
		this.isOpened = isOpened;
		refreshDisplay();
	}
	
	public void setPrice(int price) {
		this.price = price;
		refreshDisplay();
	}
	
	public void setPriceUnit(String priceUnit) {
		this.priceUnit = priceUnit;
	}
}

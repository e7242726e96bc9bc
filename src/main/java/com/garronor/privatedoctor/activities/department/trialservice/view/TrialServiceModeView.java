/*
 * Compound view listing the per-call, per-time and per-month paid modes, each with its open state
 * and price, plus a switch that turns all three on or off together. It keeps a reference to the
 * host's TrialService, and refreshItems copies that object's flags and prices into the item views.
 * Tapping a mode starts its editing screen for a result through the hosting Activity, using
 * request codes 820, 821 and 822. The host must therefore be an Activity that reads the result and
 * passes the returned object back through setTrialServiceAndRefreshDisplay. The switch changes the
 * shared object in place and sets modeChanged.
 */
package com.garronor.privatedoctor.activities.department.trialservice.view;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;

import com.garronor.doctor.provider.dal.pojo.TrialService;
import com.garronor.privatedoctor.R;
import com.garronor.privatedoctor.activities.setting.trialservice.month.TrialServiceMonthActivity;
import com.garronor.privatedoctor.activities.setting.trialservice.phone.TrialServicePhoneActivity;
import com.garronor.privatedoctor.activities.setting.trialservice.times.TrialServiceTimesActivity;

/**
 * 收费模式choose view
 * 
 */
public class TrialServiceModeView extends FrameLayout implements View.OnClickListener {
	/**
	 * Stays -1 until setDepartId is called; it is sent to each mode screen as the DEPART_ID extra.
	 */
	private long departId = -1;

	private TrialServiceItemView callView;
	private TrialServiceItemView timesView;
	private TrialServiceItemView monthView;

	private CheckBox switchCheckBox;
	private View switchView;

	/**
	 * The same instance the host holds, so changes made by the switch reach the host without a
	 * callback.
	 */
	private TrialService trialService;
	
	/**
	 * Set only by a switch tap and never reset.
	 */
	private boolean modeChanged = false;

	public TrialServiceModeView(Context context) {
		super(context);
		initViews();
	}

	public TrialServiceModeView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews();
	}

	public TrialServiceModeView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initViews();
	}

	@TargetApi(21)
	public TrialServiceModeView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
		initViews();
	}

	private void initViews() {
		setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
		// Every constructor ends here, and clearing first leaves exactly one inflated child.
		removeAllViews();

		// Inflated with no parent, so the layout params are set by hand on the next line.
		View v = LayoutInflater.from(getContext()).inflate(R.layout.trial_service_mode_view, null);
		v.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
		addView(v);

		switchCheckBox = (CheckBox) v.findViewById(R.id.trial_service_mode_switch_cb);
		switchView = v.findViewById(R.id.trial_service_mode_switch_view);
		switchView.setOnClickListener(this);

		callView = (TrialServiceItemView) v.findViewById(R.id.trial_service_mode_call_tsiv);
		callView.setOnClickListener(this);

		timesView = (TrialServiceItemView) v.findViewById(R.id.trial_service_mode_times_tsiv);
		timesView.setOnClickListener(this);

		monthView = (TrialServiceItemView) v.findViewById(R.id.trial_service_mode_month_tsiv);
		monthView.setOnClickListener(this);
	}

	/**
	 * 设置收费模式
	 * @param trialService
	 */
	public void setTrialServiceAndRefreshDisplay(TrialService trialService) {
		this.trialService = trialService;
		refreshItems();
	}

	public void refreshItems() {
		// With no object yet, the item views keep whatever they already show.
		if (trialService != null) {
			// 收费模式已经开通
			boolean isCallOpened = trialService.getPerCallEnabled();
			boolean isTimesOpened = trialService.getPerTimeEnabled();
			boolean isMonthOpened = trialService.getPerMonthEnabled();

			callView.setIsOpened(isCallOpened);
			callView.setPrice(trialService.getPerCallPrice());

			timesView.setIsOpened(isTimesOpened);
			timesView.setPrice(trialService.getPerTimePrice());

			monthView.setIsOpened(isMonthOpened);
			monthView.setPrice(trialService.getPerMonthPrice());

			// Checked when at least one mode is open; with only the month mode open it is checked.
			switchCheckBox.setChecked((isCallOpened || isTimesOpened || isMonthOpened));
		}
	}

	public void setDepartId(long departId) {
		this.departId = departId;
	}
	
	public boolean isModeChanged() {
		return modeChanged;
	}

	public void hideSwitch() {
		// Hides the row that owns the click listener, so the switch can no longer be tapped, along
		// with its divider.
		switchView.setVisibility(View.GONE);
		findViewById(R.id.divider_1).setVisibility(View.GONE);
	}

	@Override
	public void onClick(View v) {
		// Ignores taps until an object is set, so no intent is built without one.
		if(trialService == null) {
			return;
		}
		switch (v.getId()) {
			case R.id.trial_service_mode_switch_view:
				modeChanged = true;
				
				//一键开通与关闭
				switchCheckBox.setChecked(!switchCheckBox.isChecked());
				// The box is flipped first and then read back, so enabled is the new state: going
				// from off to on opens all three modes.
				boolean enabled = switchCheckBox.isChecked();
				trialService.setPerCallEnabled(enabled);
				trialService.setPerTimeEnabled(enabled);
				trialService.setPerMonthEnabled(enabled);
				callView.setEnabled(enabled);
				timesView.setEnabled(enabled);
				monthView.setEnabled(enabled);
				// Copies the updated flags back into the item views.
				refreshItems();
				break;

			case R.id.trial_service_mode_call_tsiv:
				// The host replaces its object with the one the phone screen returns under code
				// 820.
				Intent callIntent = new Intent(getContext(), TrialServicePhoneActivity.class);
				callIntent.putExtra(TrialServicePhoneActivity.TrialServicePhoneExtra.REQUEST_TRIAL_SERVICE.name(), trialService);
				callIntent.putExtra(TrialServicePhoneActivity.TrialServicePhoneExtra.DEPART_ID.name(), departId);
				((Activity) getContext()).startActivityForResult(callIntent, 820);
				break;
			case R.id.trial_service_mode_times_tsiv:
				Intent timesIntent = new Intent(getContext(), TrialServiceTimesActivity.class);
				timesIntent.putExtra(TrialServiceTimesActivity.TrialServiceTimesExtra.REQUEST_TRIAL_SERVICE.name(), trialService);
				timesIntent.putExtra(TrialServiceTimesActivity.TrialServiceTimesExtra.DEPART_ID.name(), departId);
				((Activity) getContext()).startActivityForResult(timesIntent, 821);
				break;
			case R.id.trial_service_mode_month_tsiv:
				Intent monthIntent = new Intent(getContext(), TrialServiceMonthActivity.class);
				monthIntent.putExtra(TrialServiceMonthActivity.TrialServiceMonthExtra.REQUEST_TRIAL_SERVICE.name(), trialService);
				monthIntent.putExtra(TrialServiceMonthActivity.TrialServiceMonthExtra.DEPART_ID.name(), departId);
				((Activity) getContext()).startActivityForResult(monthIntent, 822);
				break;
		}
	}
}

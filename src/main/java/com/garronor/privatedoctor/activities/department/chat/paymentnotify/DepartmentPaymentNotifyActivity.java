/*
 * Shows a payment reminder screen for one department patient. onCreate reads the patient, pay-mode
 * title, price unit, price-option resource, notify type and preview image URL from the launching
 * intent, and closes the screen when the title, the unit or the resource is missing. Each onResume
 * asks the presenter for the department's trial service, and onTrialServiceLoaded caches it and
 * shows a price chosen by notify type. The modify link opens a price picker whose result is sent
 * to the presenter as a new price, and onPriceChanged broadcasts the change and redisplays the
 * price. The notify button asks the presenter to send the reminder, and onNotifySuccess closes the
 * screen.
 */
package com.garronor.privatedoctor.activities.department.chat.paymentnotify;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.garronor.doctor.provider.dal.pojo.DeptPatient;
import com.garronor.doctor.provider.dal.pojo.TrialService;
import com.garronor.doctor.provider.dal.pojo.base.BasePatient;
import com.garronor.privatedoctor.R;
import com.garronor.privatedoctor.activities.patient.trialservice.paymentnotify.PaymentNotifyView;
import com.garronor.privatedoctor.activities.setting.trialservice.common.TrialServiceCommonPriceActivity;
import com.garronor.privatedoctor.main.base.BaseActivity;
import com.garronor.privatedoctor.util.DateFormats;
import com.squareup.picasso.Picasso;
import com.wangjie.androidbucket.utils.ABTextUtil;
import com.garronor.privatedoctor.core.base.AbstractPresenter;
import com.garronor.privatedoctor.core.base.Presenter;
import com.landelin.hippo.utils.log.Logger;

public class DepartmentPaymentNotifyActivity extends BaseActivity implements PaymentNotifyView {
	/**
     * 创建从其他页面启动本页所需的intent值.
     */
    public enum PaymentNotifyExtra {
		/**
		 * Each constant's name() is used as the intent extra key. This one carries the
		 * Serializable DeptPatient, whose department id onResume reads unconditionally, so
		 * launchers must supply it.
		 */
		REQUEST_PATIENT,
		/**病历预览图片地址.*/
		REQUEST_PREVIEW_URL,
		/**发送付费通知消息类型.*/
		REQUEST_NOTIFY_TYPE,
		/**付费方式标题.*/
		REQUEST_PAYMODE_TITLE,
		/**价格单位.*/
		REQUEST_PRICE_UNIT,
		/**配置的方案图文数组.*/
		REQUEST_RESOURCE_INTEGER_ARRAY,
		;
    }
    
	/**
	 * Log tag.
	 */
	private static final String logTag = DepartmentPaymentNotifyActivity.class.getSimpleName();
	/** 付费方式.*/
	private TextView payModeText;
	/** 显示价格.*/
	private TextView priceText;
	/** 价格修改.*/
	private TextView priceModifyText;
	/** 标题.*/
	private TextView titleText;
	/**病历预览图片.*/
	private ImageView previewImage;
	
	/**
	 * Suffix appended after the formatted price in bindPrice and forwarded to the price picker; an
	 * empty value closes the screen in onCreate.
	 */
	private String priceUnit;
	
	/**当前选中的价格.*/
	private int selectedPrice;
	
	/**设置价格静态资源.*/
	private int resourceId;
	
	/**前一个页面传递过来的患者.*/
	private DeptPatient patient;
	/**试用服务对象.*/
	private TrialService trialService;
	/**请求类型.*/
	private int notifyType;
	
	/**预览医历图片的路径.*/
	private String previewUrl;
	
	/** Presenter.*/
	private DepartmentPaymentNotifyPresenter presenter;
	
	@Override
	protected AbstractPresenter newPresenter() {
		// Assigns the presenter field as a side effect, and this is the only place that field is
		// set.
		return createPresenter();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.payment_notify);
		initViews();
		titleText.setText("提醒付费");
		Intent intent = getIntent();
		patient = (DeptPatient) intent.getSerializableExtra(PaymentNotifyExtra.REQUEST_PATIENT.name());
		String paymodeTitle = intent.getStringExtra(PaymentNotifyExtra.REQUEST_PAYMODE_TITLE.name());
		payModeText.setText(paymodeTitle);
		priceUnit = intent.getStringExtra(PaymentNotifyExtra.REQUEST_PRICE_UNIT.name());
		// -1 is the missing-value sentinel checked below; the value is a resource id forwarded
		// unchanged to the price picker.
		resourceId = intent.getIntExtra(PaymentNotifyExtra.REQUEST_RESOURCE_INTEGER_ARRAY.name(), -1);
		notifyType = intent.getIntExtra(PaymentNotifyExtra.REQUEST_NOTIFY_TYPE.name(), -1);
		previewUrl = intent.getStringExtra(PaymentNotifyExtra.REQUEST_PREVIEW_URL.name());
		// Picasso shows the default_head drawable until the preview loads, and fit() scales the
		// image to the ImageView's size.
		Picasso.with(this).load(previewUrl).fit().placeholder(R.drawable.default_head)
				.into(previewImage);
		
		// finish() only schedules the close, so the background and click-listener setup below
		// still runs on this path.
		if (ABTextUtil.isEmpty(paymodeTitle) || ABTextUtil.isEmpty(priceUnit) || -1 == resourceId) {
			finish();
		} 
		
		findViewById(R.id.actionbar_common_backable_view).setBackgroundResource(R.color.dept_title_color);
		addOnClickListener(R.id.actionbar_common_backable_left_tv, R.id.payment_notify_pay_notify_btn,
				R.id.payment_notify_pay_price_modify_tv);
	}
	
	private void initViews() {
		payModeText = (TextView) findViewById(R.id.payment_notify_pay_mode_tv);
		priceText = (TextView) findViewById(R.id.payment_notify_pay_price_tv);
		priceModifyText = (TextView) findViewById(R.id.payment_notify_pay_price_modify_tv);
		titleText = (TextView) findViewById(R.id.actionbar_common_backable_title_tv);
		previewImage = (ImageView) findViewById(R.id.payment_notify_pay_preview_iv);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume, including the return from the price picker, so the shown price is
		// rebuilt from a freshly loaded trial service.
		presenter.loadTrialService(patient.getDepartId());
	}
	
	protected Presenter createPresenter() {
		presenter = new DepartmentPaymentNotifyPresenter(this);
		return presenter;
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.actionbar_common_backable_left_tv:
				finish();
				break;
			case R.id.payment_notify_pay_price_modify_tv:
				Intent intent = new Intent(this, TrialServiceCommonPriceActivity.class);
				// The current price preselects an option in the picker; 34933 is the request code
				// matched again in onActivityResult.
				intent.putExtra(TrialServiceCommonPriceActivity.PriceExtra.REQUEST_INIT_SELECTED_OPTION.name(), selectedPrice);
				intent.putExtra(TrialServiceCommonPriceActivity.PriceExtra.REQUEST_UNIT.name(), priceUnit);
				intent.putExtra(TrialServiceCommonPriceActivity.PriceExtra.REQUEST_TITLE.name(), "设定价格");
				intent.putExtra(TrialServiceCommonPriceActivity.PriceExtra.REQUEST_RESOURCE_INTEGER_ARRAY.name(), resourceId);
				intent.putExtra(TrialServiceCommonPriceActivity.PriceExtra.DEPART_ID.name(), patient.getDepartId());
				startActivityForResult(intent, 34933);
				break;
			case R.id.payment_notify_pay_notify_btn:
				sendPaymentNotify();
				break;
			default: break;
		}
	}
	
	/**
	 * 发送付费通知.
	 */
	private void sendPaymentNotify() {
		presenter.notifyPayment(patient, notifyType);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (RESULT_OK == resultCode) {
			switch (requestCode) {
				case 34933:
					// Falls back to 0 if the picker leaves out the extra; the value is then sent
					// to the presenter as the patient's new price.
					selectedPrice = data.getIntExtra(
							TrialServiceCommonPriceActivity.PriceExtra.RESULT_SELECTED_OPTION.name(), 0);
					updatePrice();
					break;
				default: break;
			}
		}
	}
	
	/**
	 * 更新价格.
	 */
	public void updatePrice() {
		presenter.modifyPrice(patient, selectedPrice);
	}
	
	@Override
	public void onPriceChanged(BasePatient patient) {
		showToastMessage("修改成功");
		// bindPrice below reads the activity's patient field rather than this argument, and reuses
		// the trial service cached by onTrialServiceLoaded.
		Intent intent = new Intent("com.garronor.ACTION_PATIENT_TRIAL_SERVICE_MONTH_PRICE_CHANGED");
		intent.putExtra("price", patient.getPrice());
		sendBroadcast(intent);
		bindPrice(trialService);
	}

	@Override
	public void onNotifySuccess() {
		showToastMessage("通知成功");
		finish();
	}
	
	@Override
	public void onTrialServiceLoaded(TrialService trialService) {
		this.trialService = trialService;
		bindPrice(trialService);
	}
	
	private void bindPrice(TrialService trialService) {
		// Hidden by default; only case 2 (logged as month) makes the modify link visible, and
		// notify types other than 2, 3 and 4 leave selectedPrice as it was.
		priceModifyText.setVisibility(View.INVISIBLE);
		switch (notifyType) {
			case 2:
				priceModifyText.setVisibility(View.VISIBLE);
				// Example: a stored price of 0 falls back to the trial service's per-month price,
				// say 3000, which is written back into patient so later calls see it; a stored
				// 4500 is kept as is.
				int price = (int) (long) patient.getPrice();
				if (price <= 0) {
					price = trialService.getPerMonthPrice();
					patient.setPrice((long) price);
				}
				selectedPrice = price;
				Logger.d(logTag, "month, price: " + selectedPrice);
				break;
			case 3:
				selectedPrice = trialService.getPerTimePrice();
				Logger.d(logTag, "times, price: " + selectedPrice);
				break;
				
			case 4:
				selectedPrice = trialService.getPerCallPrice();
				break;
			default: break;
		}
		priceText.setText(DateFormats.formatPrice(selectedPrice) + priceUnit);
	}
}

/*
 * Hosts a patient screen whose ViewPager holds a profile page plus either a chat page and a
 * service-package page or, for non-weixin patients, a single PhonePatientFragment page, with a
 * highlight view that slides behind the tab strip as pages scroll. The patient id comes from the
 * launching intent's extra or from the last segment of its data URI, and PatientChatPresenter
 * loads the patient and phone consult that every later step reads. A full-screen popup mirrors the
 * phone consult's paid, called or expired status, and its two buttons choose their action from
 * string tags written whenever that status is refreshed. Packets delivered to the
 * WSCallback-annotated method trigger reloads, and a ChatHandler receives numbered messages whose
 * effects are defined in that class. The presenter must exist before onCreate reads it, and the
 * views exist only after initContentViews and initChatPanel have run.
 */
package com.garronor.privatedoctor.activities.patient.chat;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garronor.doctor.provider.bll.application.ApplicationManager;
import com.garronor.doctor.provider.dal.pojo.Patient;
import com.garronor.doctor.provider.dal.pojo.PatientGroup;
import com.garronor.doctor.provider.dal.pojo.PhoneConsult;
import com.garronor.doctor.provider.dal.pojo.ScheduleEvent;
import com.garronor.doctor.provider.model.common.PhoneConsultConstants;
import com.garronor.doctor.provider.model.common.TrialServiceConstants;
import com.garronor.doctor.provider.model.view.patient.PatientViewModel;
import com.garronor.privatedoctor.R;
import com.garronor.privatedoctor.activities.chat.controls.PatientChatView;
import com.garronor.privatedoctor.activities.patient.chat.adapter.ChatPagerAdapter;
import com.garronor.privatedoctor.activities.patient.chat.fragment.PatientProvider;
import com.garronor.privatedoctor.activities.patient.chat.fragment.chat.PatientChatFragment;
import com.garronor.privatedoctor.activities.patient.chat.fragment.servicepackage.PatientServicePackageFragment;
import com.garronor.privatedoctor.activities.patient.chat.view.ScrollViewPager;
import com.garronor.privatedoctor.activities.patient.info.PatientSetActivity;
import com.garronor.privatedoctor.activities.patient.phonepatient.fragment.PhonePatientFragment;
import com.garronor.privatedoctor.activities.patient.profile.PatientDetailProfileFragment;
import com.garronor.privatedoctor.activities.setting.trialservice.common.TrialServiceCommonDayActivity;
import com.garronor.privatedoctor.main.activity.PhoneCallActivity;
import com.garronor.privatedoctor.main.activity.event.normal.ScheduleEventPerActivity;
import com.garronor.privatedoctor.main.base.BaseActivity;
import com.garronor.privatedoctor.main.base.BaseFragment;
import com.nineoldandroids.animation.ObjectAnimator;
import com.landelin.hippo.utils.AnimUtils;
import com.landelin.hippo.utils.AppUtils;
import com.landelin.hippo.utils.PrefsUtils;
import com.wangjie.androidbucket.utils.ABTextUtil;
import com.landelin.hippo.utils.ViewUtils;
import com.landelin.hippo.service.network.http.toolbox.UrlEncodedRequestParams;
import com.garronor.privatedoctor.core.base.AbstractPresenter;
import com.garronor.privatedoctor.core.base.Presenter;
import com.landelin.hippo.utils.log.Logger;
import com.garronor.doctor.provider.service.aidl.Packet;
import com.landelin.service.annotation.WSCallback;
import com.landelin.service.ws.Stanza;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * 患者讨论Activity.
 */
public class PatientChatActivity extends BaseActivity implements
		ViewPager.OnPageChangeListener, View.OnClickListener,
		PatientChatView.ChatViewListener, PatientProvider,
		PhoneConsultCallback {
	/**
	 * Assigned only inside createPresenter, so every use below depends on newPresenter having been
	 * called first.
	 */
	PatientChatPresenter presenter;
	private long patientId;
	private PopupWindow groupPopup;
	private LinearLayout rootView;// 父控件
	private PatientChatView patientPanel;
	private ImageView phoneCallButton;
	private ImageView patientDetailButton;
	private ImageView trialServiceTag;//患者试用服务提示图标
	private TextView patientNameView;
	private TextView patientDescView;
	ScrollViewPager viewPager;// 容纳 各部分 UI

	/**
	 * Static, so one reference is shared by every instance of this activity; initContentViews sets
	 * it and the static refreshEarIcon reads it without needing an instance.
	 */
	private static ImageView chatEarIcon;

	private CheckedTextView casebookTab;// 病历
	private CheckedTextView patientChatTab;// 聊天
	private CheckedTextView servicePackageTab;// 服务包
	private View casebookTabLayout;
	private View patientChatTabLayout;
	private View serviceTabLayout;
	private RelativeLayout titleTab;
	private View highlightView;
	/**
	 * List order defines pager positions: index 0 is always the profile, then the chat or phone
	 * page, then the service package in weixin mode.
	 */
	private ArrayList<BaseFragment> fragments = new ArrayList<>();// 容纳 各部分
	/**
	 * Copied from the patient in onCreate; true builds three tabs, false builds two and forces the
	 * start page to 0.
	 */
	private boolean weixinMode = true;
	/**患者详情信息*/
	private PatientDetailProfileFragment profileFragment;
	/**聊天界面*/
	private PatientChatFragment chatFragment;
	private PopupWindow phoneConsultPopup;
	private View phoneConsultView;
	private View payRequestLayout;// 客服电话回呼--待拨打层
	private View callStatusLayout;// 客服电话回呼--拨打反馈层
	private ImageView gotoCallButton;
	private ImageView phoneStatusIcon;// 客服电话回呼--拨打反馈层--状态图标
	private TextView costText;
	TextView serviceDeadlineText;
	private TextView callStatusText;
	private TextView callStatusDescText;
	private TextView negativeButton;// 取消的按钮
	private TextView positiveButton;// 确定的按钮
	private ObjectAnimator shakeAnimator;
	private AnimationDrawable hintAnimation;
	/**
	 * Set true for PAID and CALLED consults; onClick reads it to open the consult popup instead of
	 * calling directly.
	 */
	private boolean consultActive = false;// 多客服电话状态标志变量
	/**
	 * Means the consult popup should be shown once the window can host it; cleared by whichever of
	 * onWindowInitialized or the PHONE_CONSULT packet branch shows it.
	 */
	private boolean showPendingPopup = false;
	/**
	 * Set when an EXPIRED consult is seen; tapping the popup backdrop then tells the presenter to
	 * ignore the consult before dismissing.
	 */
	private boolean consultExpired = false;// 通知客服状态标记


	/**
	 * Width of one tab slot in pixels; highlightView translation is a multiple of it, from
	 * -tabOffset (page 0) up to +tabOffset (page 2).
	 */
	private float tabOffset;
	/**
	 * Defaults to page 1 (chat); onCreate may override it from the intent and phone mode resets it
	 * to 0.
	 */
	private int fragmentIndex = 1;

	/**
	 * Nulled in onDestroy, so messages cannot be posted through this field after destruction.
	 */
	Handler handler = new ChatHandler(this);
	/**
	 * Lets onResume skip reloading the patient on the first resume, because onCreate has just
	 * loaded it.
	 */
	private boolean firstResume = true;// 标记第一次启动

	/**
	 * Stores the presenter in the field and returns the same object, so the base class and this
	 * activity share one instance.
	 */
	protected Presenter createPresenter() {
		this.presenter = new PatientChatPresenter(this);
		return presenter;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.patient_chat_main);
		Intent intent = getIntent();
		// Page to open at start; missing extra means page 1.
		fragmentIndex = intent.getIntExtra("fragmentIndex", 1);
		Uri uri = getIntent().getData();
		// With no data URI the id comes from the "patientId" extra, which is -1 when absent; with
		// a URI the last path segment is the id.
		if (uri == null) {
			patientId = intent.getLongExtra("patientId", -1);
		} else {
			String path = uri.getPath();

			if (ABTextUtil.isEmpty(path)) {
				showToastMessage("该用户不存在");
				finish();
				return;
			}

			// For a path ending in "/42" the substring after the last slash is "42" and patientId
			// becomes 42; a non-numeric segment makes Long.parseLong throw NumberFormatException.
			patientId = Long.parseLong(path.substring(path.lastIndexOf("/") + 1));
		}
		// Both loads must run before getPatient is checked, since initContentViews and
		// refreshPhoneConsultStatus read the presenter's cached patient and consult.
		presenter.loadPatient(patientId);
		presenter.loadPhoneConsult(patientId);
		// A missing patient finishes the activity before any view is set up, so view fields stay
		// null in that case.
		if (presenter.getPatient() == null) {
			showToastMessage("该患者不存在");
			finish();
		} else {
			// weixinMode must be set before initContentViews, which builds a different page set
			// and tab layout for each mode.
			this.weixinMode = presenter.getPatient().isWeixin();
			initContentViews();
			initChatPanel();
			// 记录非第一次打开
			ApplicationManager.setIsFirstLaunchPatientChat(false);
		}
	}

	/**
	 * Shows a consult popup that refreshPhoneConsultStatus flagged earlier, once the window exists
	 * to anchor it.
	 */
	@Override
	public void onWindowInitialized() {
		super.onWindowInitialized();
		if (showPendingPopup) {
			showPhoneConsultPopup();
			showPendingPopup = false;
		}
	}

	@Override
	protected AbstractPresenter newPresenter() {
		return this.createPresenter();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		setIntent(intent);
	}

	/**
	 * 更新 客服电话回呼，并查询状态
	 */
	@Override
	protected void onResume() {
		super.onResume();
		refreshPhoneConsultStatus();

		// Consult status is refreshed on every resume, but the patient reload runs only from the
		// second resume on.
		if (firstResume) {
			firstResume = false;
		} else {//非首次进入此页面就重新更新患者信息
			presenter.loadPatient(patientId);// 重置Patient，数据需要更新
			// 有文本内容则延迟处理
			if (!TextUtils.isEmpty(getIntent().getStringExtra("text"))) {
				// Message 4 is delayed 500 ms only when the current intent carries non-empty
				// "text".
				handler.sendEmptyMessageDelayed(4, 500);
			}
		}
	}

	/**
	 * 在TitleTab上浮动显示的分组选择条..
	 */
	private void initChatPanel() {
		this.patientPanel = new PatientChatView(this);
		patientPanel.setEventListener(this);
		trialServiceTag  = (ImageView) patientPanel.findViewById(R.id.img_trial_service_tag);
		trialServiceTag.setOnClickListener(this);// 试用服务的标记
		updateFavoriteIcon();// 更新 试用服务标记的状态
		// The panel fills the screen as a popup so the 0x55000000 background dims the activity
		// beneath it.
		this.groupPopup = new PopupWindow(patientPanel, RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		this.groupPopup.setAnimationStyle(R.style.AnimationFade);
		// Focusable so the popup takes touch and key input while open.
		this.groupPopup.setFocusable(true);
		this.groupPopup.setBackgroundDrawable(new ColorDrawable(0x55000000));
	}

	/*初始化多客服电话窗口*/
	private void initPhoneConsultPopup() {
		// Built lazily by refreshPhoneConsultStatus the first time a consult exists; every view
		// field below stays null until then.
		this.phoneConsultView = LayoutInflater.from(this).inflate(R.layout.phone_consult_window, null);
		phoneConsultView.findViewById(R.id.phone_consult_layout).setOnClickListener(this);
		payRequestLayout = phoneConsultView.findViewById(R.id.pay_request_layout);
		callStatusLayout = phoneConsultView.findViewById(R.id.call_status_layout);
		gotoCallButton = (ImageView) phoneConsultView.findViewById(R.id.iv_goto_call);
		gotoCallButton.setOnClickListener(this);
		phoneStatusIcon = (ImageView) phoneConsultView.findViewById(R.id.iv_phone_status);

		costText = (TextView) phoneConsultView.findViewById(R.id.tv_cost);
		serviceDeadlineText = (TextView) phoneConsultView.findViewById(R.id.tv_service_deadline);// 试用服务期限Text
		callStatusText = (TextView) phoneConsultView.findViewById(R.id.tv_call_status);
		callStatusDescText = (TextView) phoneConsultView.findViewById(R.id.tv_call_status_desc);
		negativeButton = (TextView) phoneConsultView.findViewById(R.id.tv_negative);
		positiveButton = (TextView) phoneConsultView.findViewById(R.id.tv_positive);
		negativeButton.setOnClickListener(this);
		positiveButton.setOnClickListener(this);

		GradientDrawable negativeShape = new GradientDrawable();
		negativeShape.setColor(Color.parseColor("#878787"));
		// Radii come as x/y pairs for top-left, top-right, bottom-right and bottom-left, so only
		// the bottom-left corner of the negative button is rounded.
		negativeShape.setCornerRadii(new float[]{0, 0, 0, 0, 0, 0, 20, 20});
		ViewUtils.setBackgroundDrawable(negativeButton, negativeShape);
		GradientDrawable positiveShape = new GradientDrawable();
		positiveShape.setColor(Color.parseColor("#17B709"));
		// The third pair rounds only the bottom-right corner, mirroring the negative button.
		positiveShape.setCornerRadii(new float[]{0, 0, 0, 0, 20, 20, 0, 0});
		ViewUtils.setBackgroundDrawable(positiveButton, positiveShape);

		// Unlike groupPopup this one is not made focusable, so the back key reaches the activity,
		// where onKeyDown closes it.
		this.phoneConsultPopup = new PopupWindow(phoneConsultView, RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		this.phoneConsultPopup.setAnimationStyle(R.style.AnimationFade);
		this.phoneConsultPopup.setBackgroundDrawable(new ColorDrawable(0x55000000));
	}

	/**分别对应 ---资料fragment  --- 聊天主界面 --- 试用服务 -- 的容器*/
	private void initContentViews() {
		this.rootView = (LinearLayout) findViewById(R.id.root_view);
		this.viewPager = (ScrollViewPager) findViewById(R.id.vp_container);
		this.titleTab = (RelativeLayout) findViewById(R.id.title_tab);
		this.chatEarIcon = (ImageView)findViewById(R.id.chat_actionbar_ear_icon);
		if (PrefsUtils.getInstance().getBoolean("voiceMode")) {
			this.chatEarIcon.setVisibility(View.VISIBLE);
		} else {
			this.chatEarIcon.setVisibility(View.GONE);
		}
		this.casebookTabLayout = findViewById(R.id.case_book_tab);
		this.patientChatTabLayout = findViewById(R.id.patient_chat_tab);
		this.serviceTabLayout = findViewById(R.id.service_tab);
		casebookTabLayout.setOnClickListener(this);
		patientChatTabLayout.setOnClickListener(this);
		serviceTabLayout.setOnClickListener(this);
		this.casebookTab = (CheckedTextView) findViewById(R.id.ctv_casebook);
		this.patientChatTab = (CheckedTextView) findViewById(R.id.ctv_patient_chat);
		this.servicePackageTab = (CheckedTextView) findViewById(R.id.ctv_service_package);
		this.highlightView = findViewById(R.id.highlight_tab_bg);
		this.patientNameView = (TextView) findViewById(R.id.tv_patient_name);
		this.patientDescView = (TextView) findViewById(R.id.tv_patient_desc);
		this.phoneCallButton = (ImageView) findViewById(R.id.iv_phone_call);
		this.patientDetailButton = (ImageView) findViewById(R.id.iv_patient_detail);
		phoneCallButton.setOnClickListener(this);
		patientDetailButton.setOnClickListener(this);

		findViewById(R.id.tv_actionbar_back).setOnClickListener(this);
		GradientDrawable shape = new GradientDrawable();
		shape.setColor(Color.parseColor("#0E6D93"));
		shape.setCornerRadius(80);
		ViewUtils.setBackgroundDrawable(titleTab, shape);
		GradientDrawable shapeInner = new GradientDrawable();
		shapeInner.setColor(Color.parseColor("#2198c8"));
		shapeInner.setCornerRadius(80);
		ViewUtils.setBackgroundDrawable(highlightView, shapeInner);

		// The profile page is always added first so it sits at pager position 0 in both modes.
		profileFragment = PatientDetailProfileFragment.newInstance(getPatient(), -1);
		fragments.add(profileFragment);

		RelativeLayout.LayoutParams highlightLayout;
		// Weixin patients get profile, chat and service-package pages; others get profile and a
		// phone page with the third tab hidden.
		if (this.weixinMode) {
			chatFragment = new PatientChatFragment();
			chatFragment.setHost(PatientChatActivity.this);
			fragments.add(chatFragment);

			PatientServicePackageFragment servicePackageFragment = new PatientServicePackageFragment();
			servicePackageFragment.setParentHost(PatientChatActivity.this);
			fragments.add(servicePackageFragment);

			// The tab strip spans the device width minus 20 dp and is 29 dp tall, then its
			// measured width is split into thirds.
			LinearLayout.LayoutParams titleLayout =
					new LinearLayout.LayoutParams(AppUtils.getDeviceWidth(this) - ABTextUtil.dip2px(this, 20),
							ABTextUtil.dip2px(getApplicationContext(), 29));// 控制分页title整体大小
			titleLayout.setMargins(0, 0, 0, ABTextUtil.dip2px(this, 8));
			titleLayout.gravity = Gravity.CENTER;
			titleTab.setLayoutParams(titleLayout);// 设置 title整体控件的属性
			int tabWidth = ViewUtils.getViewMeasuredWidth(titleTab);

			// With a measured width of 300 px the highlight is 94 px wide and tabOffset is 100, so
			// centred it covers the middle tab and -100 moves it onto the first.
			highlightLayout =
					new RelativeLayout.LayoutParams((tabWidth / 3 - 6), LinearLayout.LayoutParams.MATCH_PARENT);// 高亮区域
			highlightLayout.addRule(RelativeLayout.CENTER_HORIZONTAL);
			// tabWidth / 3 is integer division before the float assignment, so 301 px gives an
			// offset of 100.
			this.tabOffset = tabWidth / 3;
		} else {
			PhonePatientFragment chatFragment = new PhonePatientFragment();
			fragments.add(chatFragment);

			servicePackageTab.setVisibility(View.GONE);// 电话联系的  只有左右服务
			serviceTabLayout.setVisibility(View.GONE);

			patientDescView.setVisibility(View.GONE);

			LinearLayout.LayoutParams layoutParams =
					new LinearLayout.LayoutParams(AppUtils.getDeviceWidth(this) - ABTextUtil.dip2px(this, 134),
							ABTextUtil.dip2px(getApplicationContext(), 29));
			layoutParams.setMargins(0, 0, 0, 16);
			layoutParams.gravity = Gravity.CENTER;
			titleTab.setLayoutParams(layoutParams);// 設定Tab頭整體大小

			int tabWidth = ViewUtils.getViewMeasuredWidth(titleTab);//测量容器大小

			// In phone mode the highlight is half the strip minus 8 px and right-aligned, so at
			// rest it covers the second tab.
			highlightLayout = new RelativeLayout.LayoutParams((tabWidth / 2 - 8), LinearLayout.LayoutParams.MATCH_PARENT);
			this.tabOffset = tabWidth / 2;
			highlightLayout.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			// Forcing page 0 makes the switch below translate the right-aligned highlight by
			// -tabOffset onto the left tab.
			this.fragmentIndex = 0;
		}
		highlightLayout.setMargins(4, 4, 4, 4);
		this.highlightView.setLayoutParams(highlightLayout);

		// A limit of 3 keeps every page (at most three) alive, so switching tabs never recreates a
		// fragment.
		this.viewPager.setOffscreenPageLimit(3);
		this.viewPager.setAdapter(new ChatPagerAdapter(getSupportFragmentManager(), fragments));
		this.viewPager.setOnPageChangeListener(this);
		// Called directly so tab check states and icons are set even if setCurrentItem reports no
		// page change.
		onPageSelected(fragmentIndex);
		this.viewPager.setCurrentItem(fragmentIndex);
		// Only page 0 needs an initial shift; page 1 is the centred default and page 2 gets no
		// translation here.
		switch (fragmentIndex) {
			case 0:
				highlightView.setTranslationX(-tabOffset);
				break;
			case 1:
				break;
			case 2:
				break;
		}
	}

	/*查询多客服电话状态，更新客服回呼窗口的内容*/
	private int refreshPhoneConsultStatus() {
		// Returns -1 when there is no consult, otherwise the consult's status code, which the
		// PHONE_CONSULT packet handler checks.
		int refreshFlag = -1;
		if (presenter.getPhoneConsult() != null) {
			if (phoneConsultView == null) {// 多客服电话弹窗
				initPhoneConsultPopup();
			}
			Logger.d("PatientChatActivity", "phone consult status : " + presenter.getPhoneConsult().getStatus());
			// PAID shows the pay-request layer with the amount and the animated call button; other
			// handled statuses show the call-status layer.
			if (presenter.getPhoneConsult().getStatus() == PhoneConsultConstants.Status.PAID.code) {// 多客服付款后
				handler.sendEmptyMessage(0);
				handler.sendEmptyMessage(2);

				payRequestLayout.setVisibility(View.VISIBLE);
				callStatusLayout.setVisibility(View.GONE);
				// A paid amount of 1250 cents is shown as "¥12.5" through formatCents.
				costText.setText("¥" + formatCents(presenter.getPhoneConsult().getPaidInCent()));

				// The same cached AnimationDrawable is attached here that showPhoneConsultPopup
				// starts.
				gotoCallButton.setImageDrawable(getHintAnimation());

				consultActive = true;
				showPendingPopup = true;
			} else if (presenter.getPhoneConsult().getStatus() == PhoneConsultConstants.Status.CALLED.code) {
				payRequestLayout.setVisibility(View.GONE);
				callStatusLayout.setVisibility(View.VISIBLE);

				phoneStatusIcon.setImageResource(R.drawable.icon_phone_consult_hint_call_success);
				callStatusText.setText(getResources().getString(R.string.call_success));
				callStatusDescText.setText(getResources().getString(R.string.call_unfinished));
				negativeButton.setText(getResources().getString(R.string.call_again));
				// The "success" tags make the negative button call again and the positive button
				// confirm the charge in onClick.
				negativeButton.setTag("success");
				positiveButton.setText(getResources().getString(R.string.confirm_charge));
				positiveButton.setTag("success");

				consultActive = true;
				showPendingPopup = true;
			} else if (presenter.getPhoneConsult().getStatus() == PhoneConsultConstants.Status.EXPIRED.code) {
				payRequestLayout.setVisibility(View.GONE);
				callStatusLayout.setVisibility(View.VISIBLE);

				phoneStatusIcon.setImageResource(R.drawable.icon_phone_consult_hint_call_expire);
				callStatusText.setText(getResources().getString(R.string.remind_call_again));
				callStatusDescText.setText(String.format(getResources().getString(R.string.pay_call_request_expired),
						formatCents(presenter.getPhoneConsult().getPaidInCent())));

				negativeButton.setText(getResources().getString(R.string.ignore));
				negativeButton.setTag("expired");

				positiveButton.setText(getResources().getString(R.string.text_custom_service_notify));
				positiveButton.setTag("expired");

				showPendingPopup = true;
				consultExpired = true;
			} else {
				consultActive = false;
			}
			refreshFlag = presenter.getPhoneConsult().getStatus();
		} else {
			consultActive = false;
		}
		return refreshFlag;
	}

	/*电话图标的晃动动画*/
	final ObjectAnimator getShakeAnimator() {
		// Built once and reused until onPause clears it, rotating phoneCallButton for 1000 ms.
		if (shakeAnimator == null) {
			shakeAnimator = ObjectAnimator.ofFloat(phoneCallButton, "rotation", AnimUtils.generateShakeRate(10, 30));
			shakeAnimator.setDuration(1000);
		}

		return shakeAnimator;
	}

	/*获取 客服拨打电话的图片的 单例*/
	private AnimationDrawable getHintAnimation() {
		// Four frames of 300, 300, 300 and 500 ms loop for a 1400 ms cycle; dismissing the popup
		// nulls it so the next call rebuilds it.
		if (hintAnimation == null) {
			hintAnimation = new AnimationDrawable();
			hintAnimation.addFrame(getResources().getDrawable(R.drawable.icon_phone_consult_hint_call_a), 300);
			hintAnimation.addFrame(getResources().getDrawable(R.drawable.icon_phone_consult_hint_call_b), 300);
			hintAnimation.addFrame(getResources().getDrawable(R.drawable.icon_phone_consult_hint_call_c), 300);
			hintAnimation.addFrame(getResources().getDrawable(R.drawable.icon_phone_consult_hint_call_d), 500);
			hintAnimation.setOneShot(false);
		}
		return hintAnimation;
	}

	private void openScheduleEvents() {

		Intent intent = new Intent(this, ScheduleEventPerActivity.class);
		intent.putExtra("patientId", patientId);
		startActivity(intent);
	}

	private void openPhoneCall() {
		Intent intent = new Intent(this, PhoneCallActivity.class);
		intent.putExtra(PhoneCallActivity.ExtraKey.PATIENT_ID.name(), patientId);
		if (presenter.getPhoneConsult() != null) {
			// The "#{consultId}" placeholder is replaced with the consult id, so id 57 gives the
			// path with 57 in that position.
			intent.putExtra(PhoneCallActivity.ExtraKey.URL_PHONE_CALL.name(), "/api/phone/#{consultId}/consult".
					replace("#{consultId}", presenter.getPhoneConsult().getId() + ""));
		}
		startActivity(intent);
	}

	private void openPatientSettings() {
		Intent intent = new Intent(this, PatientSetActivity.class);
		intent.putExtra("patientId", patientId);
		startActivity(intent);
	}

	/**
	 * 显示 患者分组选择
	 */
	@Override
	public void showGroupSelector() {
		// Does nothing until initChatPanel has built the popup.
		if (groupPopup != null) {
			updateFavoriteIcon();
			List<PatientGroup> groups = presenter.getPatientGroups();
			StringBuilder sb = new StringBuilder();
			// Group names are joined with a trailing comma that is cut below; with no groups a
			// single placeholder label is used.
			if (groups != null && groups.size() > 0) {
				for (PatientGroup group : groups) {
					sb.append(group.getGroupName() + ",");
				}
			} else {
				sb.append("未分组,");
			}
			// Groups "A" and "B" build "A,B," and the substring drops the last character to give
			// "A,B".
			patientPanel.setGroupName(sb.substring(0, sb.length() - 1).toString());
			groupPopup.showAtLocation(rootView, Gravity.CENTER, 0, 0);

			// chatFragment is only set in weixin mode, so phone-mode patients skip this
			// notification.
			if (chatFragment != null) {
				chatFragment.onGroupPopupShown();
			}
		}
	}

	/**
	 * Binds the phone consult summary to the chat panel.
	 */
	@Override
	public void bindPhoneConsult(PhoneConsult phoneConsult) {
		this.patientPanel.setPhoneConsult(phoneConsult);
	}

	public void dismissGroupPopup() {
		if (groupPopup != null && groupPopup.isShowing()) {
			groupPopup.dismiss();
		}
	}

	public void showPhoneConsultPopup() {
		// Requires initPhoneConsultPopup to have run and the popup not to be already showing.
		if (phoneConsultPopup != null && (!phoneConsultPopup.isShowing())) {
			phoneConsultPopup.showAtLocation(rootView, Gravity.CENTER, 0, 0);
			handler.sendEmptyMessage(1);
			// dismissPhoneConsultPopup nulls the animation, so it is rebuilt here before starting.
			if (hintAnimation == null) {
				getHintAnimation();
			}
			hintAnimation.start();
		}
	}

	// 关闭电话回呼Windows
	public void dismissPhoneConsultPopup() {
		// Dismissing removes pending message 2, stops and drops the hint animation, then re-reads
		// status, which reattaches a fresh animation in the PAID case.
		if (phoneConsultPopup != null && phoneConsultPopup.isShowing()) {
			phoneConsultPopup.dismiss();
			handler.removeMessages(2);
			if (hintAnimation != null) {// 关闭“拨打..”动画
				hintAnimation.stop();
				hintAnimation = null;
			}
			refreshPhoneConsultStatus();
		}
	}

	/**
	 * 更新 患者短期服务标识
	 */
	private void updateFavoriteIcon() {
		// Assumes the patient has been loaded; the image reflects the favourite flag on the
		// presenter's patient.
		if (getPatient().isFavorite()) {
			trialServiceTag.setImageResource(R.drawable.ico_chat_short_profile_favourite);
		} else {
			trialServiceTag.setImageResource(R.drawable.ico_chat_short_profile_favourite_b);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		dismissGroupPopup();
		dismissPhoneConsultPopup();
		// Both popups are closed first, then message 1 is sent and message 2 cancelled so nothing
		// queued fires while paused.
		handler.sendEmptyMessage(1);
		handler.removeMessages(2);
		// Dropping the animator forces getShakeAnimator to build a new one on next use.
		shakeAnimator = null;
	}

	/*重写返回键*/
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean res = true;
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			// Back with the consult popup open closes it with the same steps as
			// dismissPhoneConsultPopup and consumes the key (res stays true).
			if ((phoneConsultPopup != null) && phoneConsultPopup.isShowing()) {
				// 恢复原状
				phoneConsultPopup.dismiss();
				handler.removeMessages(2);
				if (hintAnimation != null) {// 关闭“拨打..”动画
					hintAnimation.stop();
					hintAnimation = null;
				}
				refreshPhoneConsultStatus();
			} else {
				// Only when no consult popup is open does back tell the presenter the chat is
				// being left before default handling.
				presenter.onLeaveChat(patientId);
				res = super.onKeyDown(keyCode, event);
			}
		} else {
			res = super.onKeyDown(keyCode, event);
		}
		return res;
	}

	@Override
	public void onPageScrolled(int position, float positionOffset,
							   int positionOffsetPixels) {
		// An offset of 0 means no drag in progress, so the translation set elsewhere is kept.
		if (0.0 != positionOffset) {
			switch (position) {
				case 0:
					// Dragging from page 0 toward 1 moves the highlight from -tabOffset to 0; at
					// offset 0.25 with tabOffset 100 it sits at -75.
					highlightView.setTranslationX((1 - positionOffset) * -tabOffset);
					break;
				case 1:
					// Dragging from page 1 toward 2 moves it from 0 to +tabOffset, so offset 0.5
					// gives 50.
					highlightView.setTranslationX(tabOffset * positionOffset);
					break;
			}
		}
	}

	@Override
	public void onPageSelected(int position) {
		// Only the chat page marks chatFragment visible; pages 0 and 2 hide it.
		switch (position) {
			case 0:
				casebookTab.setChecked(true);
				patientChatTab.setChecked(false);
				servicePackageTab.setChecked(false);
				// 点击 病历，则关闭聊天窗口
				if (chatFragment != null) {
					chatFragment.setChatVisible(false);
				}
				break;
			case 1:
				patientChatTab.setChecked(true);
				casebookTab.setChecked(false);
				servicePackageTab.setChecked(false);
				if (chatFragment != null) {
					chatFragment.setChatVisible(true);
				}
				break;
			case 2:
				casebookTab.setChecked(false);
				patientChatTab.setChecked(false);
				servicePackageTab.setChecked(true);
				if (chatFragment != null) {
					chatFragment.setChatVisible(false);
				}
				break;
		}
		updateTabIcons(position);
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		// When scrolling settles on page 0 the profile reloads its records, so they are refreshed
		// each time that page is reached.
		switch (state) {
			case ViewPager.SCROLL_STATE_IDLE:
				switch (viewPager.getCurrentItem()) {
					case 0:
						profileFragment.refreshRecords();
						break;
				}
				break;
		}
	}

	/*更新 tab 的图标*/
	private void updateTabIcons(int position) {
		// Each tab shows its active icon only when selected; the "_b" drawables are used for the
		// others.
		switch (position) {
			case 0:
				casebookTab.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.ico_chat_tab_profile), null, null, null);
				patientChatTab.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.ico_chat_tab_chat_b), null, null, null);
				servicePackageTab.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.ico_chat_tab_trial_service_b), null, null, null);
				break;
			case 1:
				casebookTab.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.ico_chat_tab_profile_b), null, null, null);
				patientChatTab.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.ico_chat_tab_chat), null, null, null);
				servicePackageTab.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.ico_chat_tab_trial_service_b), null, null, null);
				break;
			case 2:
				casebookTab.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.ico_chat_tab_profile_b), null, null, null);
				patientChatTab.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.ico_chat_tab_chat_b), null, null, null);
				servicePackageTab.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.ico_chat_tab_trial_service), null, null, null);
				break;
		}
	}

	@Override
	public void onScheduleRequested() {
		openScheduleEvents();
	}

	@Override
	public void onPhoneCallRequested() {
		openPhoneCall();
	}

	@Override
	public void onSettingsRequested() {
		openPatientSettings();
	}

	@Override
	public void onPopupCloseRequested() {
		dismissGroupPopup();
	}

	@Override
	public boolean isWeixinPatient() {
		return weixinMode;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.tv_actionbar_back:
				finish();
				break;
			case R.id.iv_phone_call:
				// The consult popup is shown only when a PAID or CALLED consult exists and the
				// popup has been built; otherwise the phone icon calls directly.
				if (consultActive && this.phoneConsultPopup != null) {// 多客服电话回呼状态为 开启
					showPhoneConsultPopup();
				} else {
					openPhoneCall();// 单次打电话
				}
				break;
			case R.id.iv_patient_detail:
				showGroupSelector();
				break;
			case R.id.case_book_tab:
				this.viewPager.setCurrentItem(0);
				break;
			case R.id.patient_chat_tab:
				this.viewPager.setCurrentItem(1);
				break;
			case R.id.service_tab:
				this.viewPager.setCurrentItem(2);
				break;
			case R.id.img_trial_service_tag:// 短期关注标记
				// Reads the presenter's cached patient to toggle; the icon changes at once and the
				// presenter result arrives later.
				if (presenter.getPatient().isFavorite()) {
					unfavoritePatient();
				} else {
					favoritePatient();
				}
				break;
			case R.id.phone_consult_layout:
				// The backdrop tap always dismisses, but only after an expired consult is it also
				// ignored.
				if (consultExpired) {
					presenter.ignorePhoneConsult(this);
				}
				dismissPhoneConsultPopup();
				break;
			case R.id.iv_goto_call:// 拨打电话
				openPhoneCall();
				break;
			case R.id.tv_negative:
				// Concatenating the tag with "" turns a null tag into "null", so an untagged
				// button falls into the else branch.
				if ("success".equals(negativeButton.getTag() + "")) {
					openPhoneCall();
				} else {
					presenter.ignorePhoneConsult(this);
					dismissPhoneConsultPopup();
				}
				break;
			case R.id.tv_positive:
				// Both outcomes dismiss the popup after calling the presenter, which re-reads
				// status through dismissPhoneConsultPopup.
				if ("success".equals(positiveButton.getTag() + "")) {
					presenter.confirmCharge(this, presenter.getPhoneConsult());
				} else {
					presenter.notifyCustomService(this, presenter.getPhoneConsult());
				}
				dismissPhoneConsultPopup();
				break;
		}
	}

	/**
	 * Set patient name.
	 */
	@Override
	public void setPatientName(String name) {
		this.patientNameView.setText(name);
	}

	/**
	 * Set patient description.
	 */
	@Override
	public void setPatientDesc(String desc) {
		this.patientDescView.setText(desc);
	}

	@Override
	public void bindPatientView(PatientViewModel patientViewModel, String selectedGroupName,
								List<ScheduleEvent> scheduleEvents, PhoneConsult phoneConsult) {
		// 在TitleTab上浮动显示的分组选择条
		this.patientPanel.bindPatient(patientViewModel, selectedGroupName, scheduleEvents, phoneConsult, null);
	}

	/**
	 * 取消服务关注
	 */
	private void unfavoritePatient() {
		// The icon is switched before the request returns; onFavoriteFailed sets it back to the
		// not-favourite image.
		trialServiceTag.setImageResource(R.drawable.ico_chat_short_profile_favourite_b);
		showLoadingDialog(getString(R.string.text_being_submit));
		presenter.updateFavorite(this.patientId, false);
	}

	/**
	 * 关注试用服务
	 */
	private void favoritePatient() {
		trialServiceTag.setImageResource(R.drawable.ico_chat_short_profile_favourite);
		showLoadingDialog(getString(R.string.text_being_submit));
		presenter.updateFavorite(this.patientId, true);
	}

	@Override
	public Patient getPatient() {
		return presenter.getPatient();
	}

	@Override
	public void onFavoriteFailed(String msg) {
		// Shown on any failure regardless of which direction was requested.
		trialServiceTag.setImageResource(R.drawable.ico_chat_short_profile_favourite_b);
		showToastMessage(msg);
	}

	@Override
	public void onFavoriteChanged(boolean favorate) {
		// The cached flag is updated first so anything reading it before the reload finishes sees
		// the new value.
		presenter.getPatient().setFavorite(favorate);
		this.presenter.loadPatient(this.patientId);
	}

	@Override
	public void resetPhoneConsult() {
		// patientPanel is null until initChatPanel runs, so this does nothing before then.
		if (patientPanel != null) {
			patientPanel.setPhoneConsult((PhoneConsult) null);
			bindPhoneConsult(null);
		}
	}

	@Override
	public void onPeriodModified() {
		showToastMessage("修改期限成功");
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Results without data are ignored for every request code.
		if (data != null) {
			switch (requestCode) {
				// The chosen option (-1 if absent) is sent as trialDays, mapped to trialService
				// through getTypeByDay, with a fresh random UUID as stanzaGuid.
				case 8757:
					int tempId = data.getIntExtra(TrialServiceCommonDayActivity.IntentKey.RESULT_SELECTED_OPTION.name(), -1);
					String daysStanzaGuid = UUID.randomUUID().toString();
					Logger.d("PatientChatActivity", "days modify daysStanzaGuid: " + daysStanzaGuid);
					UrlEncodedRequestParams urlParams = new UrlEncodedRequestParams();
					urlParams.putExtra("trialService", TrialServiceConstants.getTypeByDay(tempId));
					urlParams.putExtra("trialDays", tempId);
					urlParams.putExtra("stanzaGuid", daysStanzaGuid);
					presenter.modifyTrialDays(this.patientId, urlParams);
					break;
			}
		}
	}

	/**
	 * Takes milliseconds and formats hours, minutes and seconds within one day; it updates the
	 * popup views, so payRequestLayout must exist first.
	 */
	private String formatCountdown(long times) {
		StringBuffer mBuffer;
		String cuntTimes = "";
		// 3,725,000 ms gives hours 1, mins 2, secs 5, producing "01:02:05".
		long hours = times % (1000 * 60 * 60 * 24) / (1000 * 60 * 60);
		long mins = times % (1000 * 60 * 60) / (1000 * 60);
		long secs = times % (1000 * 60) / 1000;
		mBuffer = new StringBuffer();

		// A zero part is left out, so 125,000 ms gives "02:05" and 5,000 ms gives "05".
		if (hours > 0)
			mBuffer.append((hours < 10 ? ("0" + hours) : hours) + ":");
		if (mins > 0)
			mBuffer.append((mins < 10 ? ("0" + mins) : mins) + ":");
		mBuffer.append((secs < 10 ? ("0" + secs) : secs));
		// At one second or less the countdown returns "" and switches the popup to the expired
		// layout with "expired" tags, as refreshPhoneConsultStatus does for EXPIRED.
		if (hours == 0 && mins == 0 && secs <= 1) {
			cuntTimes = "";
			Logger.d("PatientChatActivity", "phone consult time up");
			handler.removeMessages(2);
			payRequestLayout.setVisibility(View.GONE);
			callStatusLayout.setVisibility(View.VISIBLE);
			phoneStatusIcon.setImageResource(R.drawable.icon_phone_consult_hint_call_expire);
			callStatusText.setText(getResources().getString(R.string.remind_call_again));
			callStatusDescText.setText(String.format(getResources().getString(R.string.pay_call_request_expired),
					formatCents(presenter.getPhoneConsult().getPaidInCent())));
			negativeButton.setText(getResources().getString(R.string.ignore));
			negativeButton.setTag("expired");
			positiveButton.setText(getResources().getString(R.string.text_custom_service_notify));
			positiveButton.setTag("expired");
		} else {
			cuntTimes = mBuffer.toString();
		}
		return cuntTimes;
	}

	/**
	 * Keeps whole units and one following digit: 1250 gives 1250/100 = 12 and 1250/10%10 = 5, so
	 * "12.5"; 1205 gives "12.0".
	 */
	private String formatCents(long cents) {
		long fen = cents / 10 % 10;
		return cents / 100 + "." + fen;
	}

	/**
	 * Receives packets for the PATIENT and PHONE_CONSULT stanzas declared in the annotation.
	 */
	@WSCallback(stanza = {Stanza.PATIENT, Stanza.PHONE_CONSULT})
	public void onPacketReceived(Packet packet) {
		switch (packet.getStanza()) {
			case PATIENT:
				// 判断当前刷新的患者是否是自己
				Patient modifiedPatient = (Patient) packet.getData();

				// Reloads only when the packet's patient has this screen's id; a null payload is
				// ignored.
				if (modifiedPatient != null && modifiedPatient.getId().longValue() == patientId) {
					this.presenter.loadPatient(this.patientId);
				}
				break;

			case PHONE_CONSULT:
				Logger.d("PatientChatActivity", "onPostReceiveSample");
				this.presenter.loadPhoneConsult(this.patientId);
				int consultStatus = refreshPhoneConsultStatus();
				// The popup opens only if a consult exists and the refresh flagged it, and the
				// flag is cleared so the same status does not reopen it.
				if (consultStatus != -1 && showPendingPopup) {
					showPhoneConsultPopup();
					showPendingPopup = false;
				}
				break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cleared after super so code that reads handler after this point must tolerate null.
		handler = null;
	}

	/**
	 * 刷新语音模式按钮显示
	 */
	public static void refreshEarIcon() {
		if (chatEarIcon != null) {
			if (PrefsUtils.getInstance().getBoolean("voiceMode")) {
				chatEarIcon.setVisibility(View.VISIBLE);
			} else {
				chatEarIcon.setVisibility(View.GONE);
			}
		}
	}
}

/*
 * Runs the department chat screen for one patient: a swipeable pager with a profile page, then
 * either a chat page and a service package page or a single phone consult page, under a tab bar
 * whose highlight follows the pager. Lifecycle callbacks hand loading, favoriting and phone
 * consult actions to DeptChatPresenter, and the activity draws what the presenter holds. A paid,
 * called or expired phone consult drives a full-screen popup, a shaking phone icon and a
 * once-a-second countdown, all run through the ChatHandler message queue. Incoming
 * DEPT_PHONE_CONSULT and DEPT_PATIENT packets make the presenter reload and the popup state
 * refresh.
 */
package com.garronor.privatedoctor.activities.department.chat;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

import com.garronor.doctor.provider.bll.application.ApplicationManager;
import com.garronor.doctor.provider.dal.pojo.DepartScheduleEvent;
import com.garronor.doctor.provider.dal.pojo.DeptCrew;
import com.garronor.doctor.provider.dal.pojo.DeptPatient;
import com.garronor.doctor.provider.dal.pojo.DeptPatientGroup;
import com.garronor.doctor.provider.dal.pojo.DeptPhoneConsult;
import com.garronor.doctor.provider.model.common.PhoneConsultConstants;
import com.garronor.doctor.provider.model.view.department.allpatient.DeptPatientViewModel;
import com.garronor.privatedoctor.R;
import com.garronor.privatedoctor.activities.chat.controls.PatientChatView;
import com.garronor.privatedoctor.activities.department.chat.fragment.DepartmentServicePackageFragment;
import com.garronor.privatedoctor.activities.department.chat.fragment.DeptChatFragment;
import com.garronor.privatedoctor.activities.department.chat.fragment.PhoneConsultFragment;
import com.garronor.privatedoctor.activities.department.schedule.DepartScheduleMainActivity;
import com.garronor.privatedoctor.activities.patient.chat.PhoneConsultCallback;
import com.garronor.privatedoctor.activities.patient.chat.adapter.ChatPagerAdapter;
import com.garronor.privatedoctor.activities.patient.chat.view.ScrollViewPager;
import com.garronor.privatedoctor.activities.patient.profile.PatientDetailProfileFragment;
import com.garronor.privatedoctor.main.base.BaseActivity;
import com.garronor.privatedoctor.main.base.BaseFragment;
import com.nineoldandroids.animation.ObjectAnimator;
import com.landelin.hippo.utils.AnimUtils;
import com.landelin.hippo.utils.AppUtils;
import com.landelin.hippo.utils.PrefsUtils;
import com.wangjie.androidbucket.utils.ABTextUtil;
import com.landelin.hippo.utils.ViewUtils;
import com.garronor.privatedoctor.core.base.AbstractPresenter;
import com.garronor.privatedoctor.core.base.Presenter;
import com.landelin.hippo.utils.log.Logger;
import com.garronor.doctor.provider.service.aidl.Packet;
import com.landelin.service.annotation.WSCallback;
import com.landelin.service.ws.Stanza;

import java.util.ArrayList;
import java.util.List;

/**
 * 科室版个人版的聊天窗口
 */
public class DepartmentChatActivity extends BaseActivity implements ViewPager.OnPageChangeListener, View.OnClickListener,
        PatientChatView.ChatViewListener, DepartmentChatHost, PhoneConsultCallback {

    /**
     * Assigned only inside createPresenter, so every use, including the one in parseIntent,
     * assumes the base class has already called newPresenter.
     */
    DeptChatPresenter presenter;

	private RelativeLayout titleTab;
	private ImageView trialServiceTag;
	private CheckedTextView casebookTab, patientChatTab, servicePackageTab;
	private PatientChatView<DeptPatient, DepartScheduleEvent> patientChatView;
	private LinearLayout rootView;
	private View titleBar, highlightTabBg, patientTab, caseBookTab, serviceTab;
	private ImageView guideImage;
	ScrollViewPager viewPager;

	private PopupWindow guidePopup, groupPopup, phoneConsultPopup;
	private PatientDetailProfileFragment profileFragment;
	private DeptChatFragment chatFragment;
	private ArrayList<BaseFragment> fragments = new ArrayList<BaseFragment>();
	/**
	 * Starts at -1, and any value of zero or less makes onCreate close the screen; departId is -1
	 * until parseIntent fills it in.
	 */
	private long patientId = -1, departId;
	/**
	 * Distance in pixels that the highlight moves per page: one third of the tab bar's measured
	 * width with three tabs, one half with two.
	 */
	private float tabOffset;
	private TextView patientNameText, patientDescText;
	private ImageView phoneCallIcon, patientDetailIcon;
	/**
	 * Static so that refreshVoiceMode can reach it without an instance; each initViews call points
	 * it at the newest screen's icon.
	 */
	private static ImageView earIcon;
	private boolean isWeixin = true;

	// ---------phone consult---------- //
	private View phoneConsultView, payRequestLayout, callStatusLayout;
	private ImageView gotoCallIcon, phoneStatusIcon;
	private TextView costText, callStatusText, callStatusDescText, negativeButton, positiveButton;
	TextView serviceDeadlineText;
	/**
	 * phoneConsultPaid decides what the phone icon does, pendingPhoneConsultShow asks for the
	 * popup to open once the window can host it, and phoneConsultExpired makes a tap on the popup
	 * background ignore the consult.
	 */
	private boolean phoneConsultPaid = false, pendingPhoneConsultShow = false, phoneConsultExpired = false;
	private ObjectAnimator shakeAnimator;
	private AnimationDrawable hintAnimation;
	/*
	 * 0: profile, 1: chat, 2: service
	 */
	private int fragmentIndex = 1;
	/**
	 * Written by setResumeEnabled but not read anywhere in this class.
	 */
	private boolean resumeEnabled = true;
	/**
	 * Set to null in onDestroy, so it cannot be used after that.
	 */
	Handler handler = new ChatHandler(this);
	/**
	 * Lets onResume skip the reload on the first call, because onCreate has just loaded
	 * everything.
	 */
	private boolean firstResume = true;

	/**
	 * The base class calls this to get its presenter, and createPresenter also stores it in the
	 * presenter field.
	 */
	@Override
	protected AbstractPresenter newPresenter() {
		return createPresenter();
	}

	/**
	 * Order matters here: parseIntent needs the presenter, init must receive the ids before any
	 * load call, and initViews needs the patient for the profile page and isWeixin to choose
	 * between the two page layouts.
	 */
	@Override
	public void onCreate(Bundle bundle) {
		super.onCreate(bundle);

		setContentView(R.layout.patient_chat_main);
		parseIntent();
		// This also catches the URI case where parseIntent closed the screen early, because
		// patientId is left at -1 there.
		if (patientId <= 0) {
			showToastMessage("该患者不存在");
			finish();
			return;
		}

		// 初始化数据
		presenter.init(patientId, departId);
		// 获取患者信息及聊天记录，更新聊天记录助理最后阅读时间
		presenter.loadPatient();
		presenter.updateLastReadTime();
		// 获取患者是否拥有付费咨询（Dept_Phone_Consult）
		presenter.loadPhoneConsult();

		// Read right after loadPatient; if no patient can be found for the id, the screen closes
		// before any view is built.
		if (presenter.getPatient() == null) {
			showToastMessage("该患者不存在");
			finish();
			return;
		}

		// Chooses the three-page layout when true and the two-page phone consult layout when
		// false; see initViews.
		isWeixin = presenter.getPatient().isWeixin();

		initViews();
		initChatPopup();

		// 打开的时候显示
		if (ApplicationManager.isFirstLaunchPatientChat()) {
			// The first-launch guide is only built here; it is shown in onWindowInitialized,
			// because a PopupWindow needs an attached window before it can be shown.
			RelativeLayout rl = new RelativeLayout(this);
			rl.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.MATCH_PARENT));
			guideImage = new ImageView(this);
			// The tag records the guide step: "A" is the first image and advanceGuide turns it
			// into "B".
			guideImage.setTag("A");
			LayoutParams ivParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			ivParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			ivParams.setMargins(0, 80, 0, 0);
			guideImage.setLayoutParams(ivParams);
			guideImage.setImageResource(R.drawable.patient_chat_guide_a);
			rl.addView(guideImage);
			guidePopup = new PopupWindow(rl, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			guidePopup.setBackgroundDrawable(new ColorDrawable(0x55000000));
			rl.setOnClickListener(new GuideClickListener(this));
			// The flag is cleared at once, so the guide appears only once even if the user leaves
			// before finishing it.
			ApplicationManager.setIsFirstLaunchPatientChat(false);
		}

	}

	/**
	 * The id comes from the last segment of a data URI path if there is one, otherwise from the
	 * "patientId" extra.
	 */
	private void parseIntent() {
		Intent intent = getIntent();
		if (intent != null) {
			Uri uri = getIntent().getData();
			// With no data URI the patientId extra is used, and it defaults to -1, which onCreate
			// rejects.
			if (uri == null) {
				patientId = intent.getLongExtra("patientId", -1L);
			} else {
				String p = uri.getPath();
				if (ABTextUtil.isEmpty(p)) {
					showToastMessage("该用户不存在");
					finish();
					return;
				}
				// Keeps the text after the last slash, so a path ending in "/patient/42" gives 42;
				// Long.parseLong throws NumberFormatException if that text is not a number.
				p = p.substring(p.lastIndexOf("/") + 1);
				patientId = Long.parseLong(p);
			}
			fragmentIndex = intent.getIntExtra("fragmentIndex", 1);
			departId = intent.getLongExtra("departId", -1L);
			// When no department is given, the presenter's default is used and written back into
			// the intent, so a later read of the intent sees the same id.
			if (-1L == departId) {
				departId = presenter.getDefaultDepartId();
				intent.putExtra("departId", departId);
			}
		}
	}

	/**
	 * Shows any popup that was only prepared earlier, now that rootView can act as an anchor.
	 */
	@Override
	public void onWindowInitialized() {
		super.onWindowInitialized();
		if (guidePopup != null) {
			guidePopup.showAtLocation(rootView, Gravity.CENTER, 0, 0);
		}
		// The pending flag is set by refreshPhoneConsultStatus and cleared here, so the popup
		// opens once for each status change.
		if (pendingPhoneConsultShow) {
			showPhoneConsultPopup();
			pendingPhoneConsultShow = false;
		}
	}

	/**
	 * Assigns the field and returns the same object, so the activity and its base class share one
	 * presenter.
	 */
	protected Presenter createPresenter() {
		return presenter = new DeptChatPresenter(this);
	}

	/**
	 * Each resume redraws the phone consult state from what the presenter holds; after the first
	 * resume it also reloads the patient, because messages may have come in while the screen was
	 * hidden.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		refreshPhoneConsultStatus();
		if (firstResume) {
			firstResume = false;
		} else {
			// 切换到后台之后重新进入，需要更新消息显示及电话咨询信息
			presenter.loadPatient();
			// The "text" extra arrives through onNewIntent; sending it 500 ms later leaves the
			// chat page time to be ready, and the handler then removes the extra so the draft is
			// sent only once.
			if (!TextUtils.isEmpty(getIntent().getStringExtra("text"))) {
				handler.sendEmptyMessageDelayed(MESSAGE_HANDLER_SEND_TEXT_DRAFT, 500);
			}
			setResumeEnabled(true);
		}
	}

	private void setResumeEnabled(boolean enabled) {
		resumeEnabled = enabled;
	}

	/**
	 * Replacing the stored intent makes onResume and the draft handler read the new "text" extra
	 * instead of the one from the first launch.
	 */
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		setIntent(intent);
	}

	/**
	 * Two steps: on "A" the image is swapped for the centered "B" image, and on any other tag the
	 * guide closes. Called for both a tap and the back key.
	 */
	final void advanceGuide() {
		if ("A".equals(guideImage.getTag() + "")) {
			LayoutParams ivParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			ivParams.addRule(RelativeLayout.CENTER_IN_PARENT);
			guideImage.setTag("B");
			guideImage.setLayoutParams(ivParams);
			guideImage.setImageResource(R.drawable.patient_chat_guide_b);
		} else {
			guidePopup.dismiss();
		}
	}

	/**
	 * Builds the patient detail popup once; showPatientDetail updates its group names and favorite
	 * icon each time before showing it.
	 */
	private void initChatPopup() {
		patientChatView = new PatientChatView<DeptPatient, DepartScheduleEvent>(this);
		patientChatView.setEventListener(this);
		patientChatView.setScheduleVisible(true);
		trialServiceTag = (ImageView) patientChatView.findViewById(R.id.img_trial_service_tag);
		trialServiceTag.setOnClickListener(this);
		refreshFavoriteIcon();
		// Being focusable lets the popup take touches and the back key while it is open.
		groupPopup = new PopupWindow(patientChatView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		groupPopup.setAnimationStyle(R.style.AnimationFade);
		groupPopup.setFocusable(true);
		groupPopup.setBackgroundDrawable(new ColorDrawable(0x55000000));
	}

	/**
	 * Built lazily by refreshPhoneConsultStatus the first time the presenter has a phone consult,
	 * so each phone consult view field is null until then.
	 */
	private void initPhoneConsultWindow() {
		phoneConsultView = LayoutInflater.from(this).inflate(R.layout.phone_consult_window, null);
		phoneConsultView.findViewById(R.id.phone_consult_layout).setOnClickListener(this);
		payRequestLayout = phoneConsultView.findViewById(R.id.pay_request_layout);
		callStatusLayout = phoneConsultView.findViewById(R.id.call_status_layout);
		gotoCallIcon = (ImageView) phoneConsultView.findViewById(R.id.iv_goto_call);
		gotoCallIcon.setOnClickListener(this);
		phoneStatusIcon = (ImageView) phoneConsultView.findViewById(R.id.iv_phone_status);
		costText = (TextView) phoneConsultView.findViewById(R.id.tv_cost);
		serviceDeadlineText = (TextView) phoneConsultView.findViewById(R.id.tv_service_deadline);
		callStatusText = (TextView) phoneConsultView.findViewById(R.id.tv_call_status);
		callStatusDescText = (TextView) phoneConsultView.findViewById(R.id.tv_call_status_desc);
		negativeButton = (TextView) phoneConsultView.findViewById(R.id.tv_negative);
		positiveButton = (TextView) phoneConsultView.findViewById(R.id.tv_positive);
		negativeButton.setOnClickListener(this);
		positiveButton.setOnClickListener(this);

		GradientDrawable negativeDrawable = new GradientDrawable();
		negativeDrawable.setColor(Color.parseColor("#878787"));
		// GradientDrawable reads the radii as x,y pairs for the top-left, top-right, bottom-right
		// and bottom-left corners, so only the bottom-left corner of this button is rounded; the
		// positive button below rounds only its bottom-right corner.
		negativeDrawable.setCornerRadii(new float[] { 0, 0, 0, 0, 0, 0, 20, 20 });
		ViewUtils.setBackgroundDrawable(negativeButton, negativeDrawable);

		GradientDrawable positiveDrawable = new GradientDrawable();
		positiveDrawable.setColor(Color.parseColor("#17B709"));
		positiveDrawable.setCornerRadii(new float[] { 0, 0, 0, 0, 20, 20, 0, 0 });
		ViewUtils.setBackgroundDrawable(positiveButton, positiveDrawable);

		phoneConsultPopup = new PopupWindow(phoneConsultView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		phoneConsultPopup.setAnimationStyle(R.style.AnimationFade);
		phoneConsultPopup.setBackgroundDrawable(new ColorDrawable(0x55000000));
	}

	/**
	 * Sets up the tab bar, the pages and the starting page; the tab highlight is sized from the
	 * tab bar's measured width so that it covers exactly one tab.
	 */
	private void initViews() {
		rootView = (LinearLayout) findViewById(R.id.root_view);
		viewPager = (ScrollViewPager) findViewById(R.id.vp_container);

		titleBar = findViewById(R.id.title_bar);
		titleBar.setBackgroundColor(getResources().getColor(R.color.dept_title_color));

		titleTab = (RelativeLayout) findViewById(R.id.title_tab);
		earIcon = (ImageView) findViewById(R.id.chat_actionbar_ear_icon);
		// The ear icon follows the "voiceMode" preference; refreshVoiceMode applies the same rule
		// later.
		if (PrefsUtils.getInstance().getBoolean("voiceMode")) {
			earIcon.setVisibility(View.VISIBLE);
		} else {
			earIcon.setVisibility(View.GONE);
		}

		caseBookTab = findViewById(R.id.case_book_tab);
		patientTab = findViewById(R.id.patient_chat_tab);
		serviceTab = findViewById(R.id.service_tab);
		caseBookTab.setOnClickListener(this);
		patientTab.setOnClickListener(this);
		serviceTab.setOnClickListener(this);

		casebookTab = (CheckedTextView) findViewById(R.id.ctv_casebook);
		patientChatTab = (CheckedTextView) findViewById(R.id.ctv_patient_chat);
		servicePackageTab = (CheckedTextView) findViewById(R.id.ctv_service_package);
		highlightTabBg = findViewById(R.id.highlight_tab_bg);

		patientNameText = (TextView) findViewById(R.id.tv_patient_name);
		patientDescText = (TextView) findViewById(R.id.tv_patient_desc);
		phoneCallIcon = (ImageView) findViewById(R.id.iv_phone_call);
		patientDetailIcon = (ImageView) findViewById(R.id.iv_patient_detail);
		phoneCallIcon.setOnClickListener(this);
		patientDetailIcon.setOnClickListener(this);
		findViewById(R.id.tv_actionbar_back).setOnClickListener(this);

		GradientDrawable titleTabDrawable = new GradientDrawable();
		titleTabDrawable.setColor(Color.parseColor("#007A8B"));
		titleTabDrawable.setCornerRadius(80f);
		ViewUtils.setBackgroundDrawable(titleTab, titleTabDrawable);

		GradientDrawable highlightDrawable = new GradientDrawable();
		highlightDrawable.setColor(Color.parseColor("#25B4C7"));
		highlightDrawable.setCornerRadius(80f);
		ViewUtils.setBackgroundDrawable(highlightTabBg, highlightDrawable);

		patientChatTab.setChecked(true);

		// The profile page is always at index 0; the pages after it depend on isWeixin.
		profileFragment = PatientDetailProfileFragment.newInstance(this.getPatient(), departId);
		fragments.add(profileFragment);
		LayoutParams tabHighlightParams;
		// Three pages: profile, chat and service package. The highlight starts centered, so it
		// already sits over the chat tab at index 1.
		if (isWeixin) {
			chatFragment = new DeptChatFragment();
			fragments.add(chatFragment);
			DepartmentServicePackageFragment servicePackageFragment = new DepartmentServicePackageFragment();
			fragments.add(servicePackageFragment);

			LinearLayout.LayoutParams titleTabParams = new LinearLayout.LayoutParams(
					AppUtils.getDeviceWidth(this) - ABTextUtil.dip2px(this, 20), ABTextUtil.dip2px(this, 29));
			titleTabParams.setMargins(0, 0, 0, ABTextUtil.dip2px(this, 8));
			titleTabParams.gravity = Gravity.CENTER;
			titleTab.setLayoutParams(titleTabParams);
			int measureWidth = ViewUtils.getViewMeasuredWidth(titleTab);
			// For example, a measured width of 900 px gives a highlight 294 px wide and a
			// tabOffset of 300 px.
			tabHighlightParams = new LayoutParams(measureWidth / 3 - 6, LayoutParams.MATCH_PARENT);
			tabHighlightParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
			tabOffset = measureWidth / 3;
		} else {
			PhoneConsultFragment phoneConsultFragment = new PhoneConsultFragment();
			fragments.add(phoneConsultFragment);

			serviceTab.setVisibility(View.GONE);
			servicePackageTab.setVisibility(View.GONE);
			patientDescText.setVisibility(View.GONE);

			LinearLayout.LayoutParams titleTabParams = new LinearLayout.LayoutParams(
					AppUtils.getDeviceWidth(this) - ABTextUtil.dip2px(this, 134), ABTextUtil.dip2px(this, 29));
			titleTabParams.setMargins(0, 0, 0, 16);
			titleTabParams.gravity = Gravity.CENTER;
			titleTab.setLayoutParams(titleTabParams);
			int measureWidth = ViewUtils.getViewMeasuredWidth(titleTab);
			// Two pages: profile and phone consult. The highlight is half the bar minus 8 px, and
			// it is right-aligned so that with no translation it covers the second tab.
			tabHighlightParams = new LayoutParams(measureWidth / 2 - 8, LayoutParams.MATCH_PARENT);
			tabOffset = measureWidth / 2;
			tabHighlightParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			// Forces the profile page whatever fragmentIndex the intent gave, because this layout
			// has no chat page at index 1.
			fragmentIndex = 0;
		}
		tabHighlightParams.setMargins(4, 4, 4, 4);
		highlightTabBg.setLayoutParams(tabHighlightParams);
		// A limit of 3 keeps every page alive while the user swipes, so the chat page keeps its
		// state.
		viewPager.setOffscreenPageLimit(3);
		viewPager.setAdapter(new ChatPagerAdapter(getSupportFragmentManager(), fragments));
		// Called by hand before the listener is attached, so the checked tab and its icons match
		// the starting page even when setCurrentItem does not report a change.
		onPageSelected(fragmentIndex);
		viewPager.setOnPageChangeListener(this);
		viewPager.setCurrentItem(fragmentIndex);

		// Only page 0 needs a manual shift: moving left by tabOffset puts the highlight over the
		// first tab in both layouts.
		switch (fragmentIndex) {
		case 0:
			highlightTabBg.setTranslationX(-tabOffset);
			setResumeEnabled(true);
			break;
		default:
			break;
		}
	}

	/**
	 * Returns the consult status code, or -1 when the presenter has no phone consult, and redraws
	 * the popup to match. The PAID and CALLED branches mark the consult as paid; the PAID, CALLED
	 * and EXPIRED branches all ask for the popup to be shown.
	 */
	private int refreshPhoneConsultStatus() {
		int status = -1;

		if (presenter.getPhoneConsult() == null) {
			phoneConsultPaid = false;
		} else {
			// The popup views must exist before any branch below writes to them.
			if (phoneConsultView == null) {
				initPhoneConsultWindow();
			}
			if (presenter.getPhoneConsult() != null) {
				status = presenter.getPhoneConsult().getStatus();
				Logger.d(getClass().getSimpleName(), "phone consult status : " + status);

				// Paid but not yet called: the icon starts shaking, the countdown ticker starts,
				// and the price is shown, for example 2500 cents as "¥25.0".
				if (status == PhoneConsultConstants.Status.PAID.code) {
					// starts the hint animation on the phone icon
					handler.sendEmptyMessage(MESSAGE_HANDLER_START_SHAKE);
					// due time
					handler.sendEmptyMessage(MESSAGE_HANDLER_UPDATE_DUE_TIME);
					payRequestLayout.setVisibility(View.VISIBLE);
					callStatusLayout.setVisibility(View.GONE);
					costText.setText("¥" + formatCurrency(presenter.getPhoneConsult().getPaidInCent()));
					// The looping frame animation is only set here; showPhoneConsultPopup starts
					// it.
					gotoCallIcon.setImageDrawable(getHintAnimation());
					phoneConsultPaid = true;
					pendingPhoneConsultShow = true;
				} else if (status == PhoneConsultConstants.Status.CALLED.code) {
					payRequestLayout.setVisibility(View.GONE);
					callStatusLayout.setVisibility(View.VISIBLE);
					phoneStatusIcon.setImageResource(R.drawable.icon_phone_consult_hint_call_success);
					callStatusText.setText(getResources().getString(R.string.call_success));
					callStatusDescText.setText(getResources().getString(R.string.call_unfinished));
					negativeButton.setText(getResources().getString(R.string.call_again));
					negativeButton.setTag("success");
					positiveButton.setText(getResources().getString(R.string.confirm_charge));
					positiveButton.setTag("success");
					phoneConsultPaid = true;
					pendingPhoneConsultShow = true;
				} else if (status == PhoneConsultConstants.Status.EXPIRED.code) {
					payRequestLayout.setVisibility(View.GONE);
					callStatusLayout.setVisibility(View.VISIBLE);
					phoneStatusIcon.setImageResource(R.drawable.icon_phone_consult_hint_call_expire);
					callStatusText.setText(getResources().getString(R.string.remind_call_again));
					callStatusDescText.setText(String.format(getResources().getString(R.string.pay_call_request_expired),
							formatCurrency(presenter.getPhoneConsult().getPaidInCent())));
					negativeButton.setText(getResources().getString(R.string.ignore));
					negativeButton.setTag("expired");
					positiveButton.setText(getResources().getString(R.string.text_custom_service_notify));
					positiveButton.setTag("expired");
					pendingPhoneConsultShow = true;
					phoneConsultExpired = true;
				} else {
					phoneConsultPaid = false;
				}
			}
		}
		return status;
	}

	/**
	 * Built lazily and reset to null in onPause, so each resume gets a new rotation animator on
	 * phoneCallIcon that runs for 1000 ms.
	 */
	final ObjectAnimator getShakeAnimator() {
		if (shakeAnimator == null) {
			shakeAnimator = ObjectAnimator.ofFloat(phoneCallIcon, "rotation",
					AnimUtils.generateShakeRate(10, 30));
			shakeAnimator.setDuration(1000);
		}
		return shakeAnimator;
	}

	/**
	 * Four frames of 300, 300, 300 and 500 ms, looping, so one cycle lasts 1400 ms. Dismissing the
	 * popup sets this to null, so the next refresh builds it again.
	 */
	private AnimationDrawable getHintAnimation() {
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

	@Override
	public void onScheduleClick() {
		openSchedule();
	}

	@Override
	public void onPhoneCallClick() {
		callPatient();
	}

	@Override
	public void onPatientSetClick() {
		openPatientSet();
	}

	@Override
	public void onCloseClick() {
		dismissGroupPopup();
	}

	@Override
	public boolean isWeixin() {
		return isWeixin;
	}

	private void openSchedule() {
		startActivity(DepartScheduleMainActivity.newIntent(this, departId, patientId));
	}

	/**
	 * Opens the phone call screen with the patient and department ids; the consult URL is added
	 * only when a phone consult exists.
	 */
	private void callPatient() {
		Intent i = new Intent(this, DepartPatientPhoneCallActivity.class);
		i.putExtra(DepartPatientPhoneCallActivity.PhoneCallExtra.PATIENT_ID.name(), patientId);
		i.putExtra(DepartPatientPhoneCallActivity.PhoneCallExtra.DEPART_ID.name(), departId);
		if (presenter.getPhoneConsult() != null) {
			// The placeholder is swapped for the consult id, so id 17 gives
			// "/api/phone/17/consult".
			i.putExtra(DepartPatientPhoneCallActivity.PhoneCallExtra.URL_PHONE_CALL.name(),
					"/api/phone/#{consultId}/consult".replace("#{consultId}", "" + presenter.getPhoneConsult().getId()));
		}
		startActivity(i);
	}

	private void openPatientSet() {
		Intent i = new Intent(DepartmentChatActivity.this, DepartmentPatientSetActivity.class);
		i.putExtra("patientId", patientId);
		i.putExtra("departId", departId);
		// Request code 5 is matched in onActivityResult, where RESULT_OK closes this chat.
		startActivityForResult(i, 5);
	}

	/**
	 * The patient's group names are joined with commas and the trailing comma is cut off, so
	 * groups X and Y show as "X,Y"; with no groups the text_group_none string is shown.
	 */
	@Override
	public void showPatientDetail() {
		if (null != groupPopup) {
			refreshFavoriteIcon();

			List<DeptPatientGroup> groups = presenter.getPatientGroups();
			StringBuilder sb = new StringBuilder();
			if (null != groups && groups.size() > 0) {
				for (DeptPatientGroup g : groups) {
					sb.append(g.getGroupName() + ",");
				}
			} else {
				sb.append(getString(R.string.text_group_none) + ",");
			}
			// The loop always adds at least one comma, so cutting off the last character never
			// works on an empty builder.
			patientChatView.setGroupName(sb.substring(0, sb.length() - 1).toString());

			groupPopup.showAtLocation(rootView, Gravity.CENTER, 0, 0);
			// The chat page is told because the popup now covers it; it is null in the two-page
			// layout.
			if (null != chatFragment) {
				chatFragment.onPatientDetailShown();
			}
		}
	}

	public void setPhoneConsult(DeptPhoneConsult phoneConsult) {
		patientChatView.setPhoneConsult(phoneConsult);
	}

	public void dismissGroupPopup() {
		if (null != groupPopup && groupPopup.isShowing()) {
			groupPopup.dismiss();
		}
	}

	/**
	 * Showing the popup stops the icon shake and starts the frame animation on the call icon
	 * inside it; nothing happens if the popup has not been built or is already open.
	 */
	public void showPhoneConsultPopup() {
		if (phoneConsultPopup != null && !phoneConsultPopup.isShowing()) {
			phoneConsultPopup.showAtLocation(rootView, Gravity.CENTER, 0, 0);
			// Stopping goes through the handler, the same path as starting, so the two are run in
			// the order they were queued.
			handler.sendEmptyMessage(MESSAGE_HANDLER_STOP_SHAKE);
			if (hintAnimation == null) {
				getHintAnimation();
			}
			hintAnimation.start();
		}
	}

	/**
	 * Closing also stops the countdown and the frame animation, then redraws the status, which can
	 * mark the popup as pending again.
	 */
	public void dismissPhoneConsultPopup() {
		if (phoneConsultPopup != null && phoneConsultPopup.isShowing()) {
			phoneConsultPopup.dismiss();
			handler.removeMessages(MESSAGE_HANDLER_UPDATE_DUE_TIME);
			if (hintAnimation != null) {
				hintAnimation.stop();
				hintAnimation = null;
			}
			// If the consult is still paid, this restarts the shake and the countdown ticker.
			refreshPhoneConsultStatus();
		}
	}

	/**
	 * The icon follows the favorite flag of the patient held by the presenter, so it should be
	 * called after each reload.
	 */
	private void refreshFavoriteIcon() {
		if (this.getPatient().isFavorite()) {
			trialServiceTag.setImageResource(R.drawable.ico_chat_short_profile_favourite);
		} else {
			trialServiceTag.setImageResource(R.drawable.ico_chat_short_profile_favourite_b);
		}
	}

	/**
	 * Closes both popups and stops every repeating effect so nothing runs while the screen is
	 * hidden; onResume builds them again through refreshPhoneConsultStatus.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		dismissGroupPopup();
		dismissPhoneConsultPopup();
		handler.sendEmptyMessage(MESSAGE_HANDLER_STOP_SHAKE);
		handler.removeMessages(MESSAGE_HANDLER_UPDATE_DUE_TIME);
		// Setting the animator to null makes the next start build a fresh one.
		shakeAnimator = null;
	}

	/**
	 * Back closes layers one at a time: first it advances the guide, then it closes the phone
	 * consult popup, and only then does it leave the chat. The group popup is focusable and takes
	 * the back key itself.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled = true;
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			// With the guide open, back moves it on a step instead of leaving, the same as a tap.
			if (null != guidePopup && guidePopup.isShowing()) {
				advanceGuide();
			} else if (null != phoneConsultPopup && phoneConsultPopup.isShowing()) {
				phoneConsultPopup.dismiss();
				handler.removeMessages(MESSAGE_HANDLER_UPDATE_DUE_TIME);
				if (hintAnimation != null) {
					hintAnimation.stop();
					hintAnimation = null;
				}
				refreshPhoneConsultStatus();
			} else {
				presenter.leaveChat(patientId);
				handled = super.onKeyDown(keyCode, event);
			}

		} else {
			handled = super.onKeyDown(keyCode, event);
		}
		return handled;
	}

	/*------------------------------------------ View Listeners ------------------------------------------*/

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		// A zero offset means the pager is at rest, and the translation from the last scroll is
		// kept.
		if (0.0 != positionOffset) {
			switch (position) {
			case 0:
				// Moving from page 0 to page 1: at an offset of 0.5 with a tabOffset of 300 the
				// highlight is at -150 px, halfway between the first tab and the center.
				highlightTabBg.setTranslationX(-(1 - positionOffset) * tabOffset);
				break;
			case 1:
				highlightTabBg.setTranslationX(positionOffset * tabOffset);
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Checks the tab that matches the page and tells the chat page whether it is the one on
	 * screen.
	 */
	@Override
	public void onPageSelected(int position) {
		switch (position) {
		case 0:
			casebookTab.setChecked(true);
			patientChatTab.setChecked(false);
			servicePackageTab.setChecked(false);
			if (null != chatFragment) {
				chatFragment.setChatSelected(false);
			}
			break;
		case 1:
			patientChatTab.setChecked(true);
			casebookTab.setChecked(false);
			servicePackageTab.setChecked(false);
			if (null != chatFragment) {
				chatFragment.setChatSelected(true);
			}
			break;
		case 2:
			casebookTab.setChecked(false);
			patientChatTab.setChecked(false);
			servicePackageTab.setChecked(true);
			if (null != chatFragment) {
				chatFragment.setChatSelected(false);
			}
			break;
		}

		updateTabIcons(position);
	}

	/**
	 * State 0 is ViewPager.SCROLL_STATE_IDLE; the profile records are refreshed only once a swipe
	 * has settled on page 0.
	 */
	@Override
	public void onPageScrollStateChanged(int state) {
		switch (state) {
		// viewPager.getCurrentItem() is read here rather than a stored index, because this
		// listener does not receive the position.
		case 0:
			if (viewPager.getCurrentItem() == 0) {
				profileFragment.refreshRecords();
			}
			break;
		}
	}

	/**
	 * One handler for every clickable view in the screen and in both popups, chosen by view id.
	 */
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.tv_actionbar_back:
			presenter.leaveChat(patientId);
			finish();
			break;
		case R.id.iv_phone_call:
			// A paid consult opens the popup first; otherwise the phone icon goes straight to the
			// call screen.
			if (phoneConsultPaid && phoneConsultPopup != null) {
				showPhoneConsultPopup();
			} else {
				callPatient();
			}
			break;
		case R.id.iv_patient_detail:
			showPatientDetail();
			break;
		case R.id.case_book_tab:
			viewPager.setCurrentItem(0);
			break;
		case R.id.patient_chat_tab:
			viewPager.setCurrentItem(1);
			break;
		case R.id.service_tab:
			viewPager.setCurrentItem(2);
			break;
		case R.id.img_trial_service_tag:
			if (presenter.getPatient().isFavorite()) {
				unfavoritePatient();
			} else {
				favoritePatient();
			}
			break;
		case R.id.phone_consult_layout:
			// A tap on the popup background ignores the consult only when it has expired; in every
			// case it then closes the popup.
			if (phoneConsultExpired) {
				presenter.ignorePhoneConsult(this, presenter.getPhoneConsult());
			}
			dismissPhoneConsultPopup();
			break;
		case R.id.iv_goto_call:
			callPatient();
			break;
		case R.id.tv_negative:
			// Adding "" turns a null tag into the text "null", so an untagged button falls through
			// to the else branch instead of throwing.
			if ("success".equals(negativeButton.getTag() + "")) {
				callPatient();
			} else {
				presenter.ignorePhoneConsult(this, presenter.getPhoneConsult());
				dismissPhoneConsultPopup();
			}
			break;
		case R.id.tv_positive:
			if ("success".equals(positiveButton.getTag() + "")) {
				presenter.confirmCharge(this, presenter.getPhoneConsult());
			} else {
				presenter.notifyCustomService(this, presenter.getPhoneConsult());
			}
			dismissPhoneConsultPopup();
			break;
		default:
			break;
		}
	}

	/**
	 * The tab at the given position gets the icon without the "_b" suffix, and the others get the
	 * "_b" variant.
	 */
	private void updateTabIcons(int position) {

		switch (position) {
		case 0:
			casebookTab.setCompoundDrawablesWithIntrinsicBounds(
					getResources().getDrawable(R.drawable.ico_chat_tab_profile), null, null, null);
			patientChatTab.setCompoundDrawablesWithIntrinsicBounds(
					getResources().getDrawable(R.drawable.ico_chat_tab_chat_b), null, null, null);
			servicePackageTab.setCompoundDrawablesWithIntrinsicBounds(
					getResources().getDrawable(R.drawable.ico_chat_tab_trial_service_b), null, null, null);
			break;
		case 1:
			casebookTab.setCompoundDrawablesWithIntrinsicBounds(
					getResources().getDrawable(R.drawable.ico_chat_tab_profile_b), null, null, null);
			patientChatTab.setCompoundDrawablesWithIntrinsicBounds(
					getResources().getDrawable(R.drawable.ico_chat_tab_chat), null, null, null);
			servicePackageTab.setCompoundDrawablesWithIntrinsicBounds(
					getResources().getDrawable(R.drawable.ico_chat_tab_trial_service_b), null, null, null);
			break;
		case 2:
			casebookTab.setCompoundDrawablesWithIntrinsicBounds(
					getResources().getDrawable(R.drawable.ico_chat_tab_profile_b), null, null, null);
			patientChatTab.setCompoundDrawablesWithIntrinsicBounds(
					getResources().getDrawable(R.drawable.ico_chat_tab_chat_b), null, null, null);
			servicePackageTab.setCompoundDrawablesWithIntrinsicBounds(
					getResources().getDrawable(R.drawable.ico_chat_tab_trial_service), null, null, null);
			break;
		}

	}

	@Override
	public void setPatientName(String patientName) {
		patientNameText.setText(patientName);
	}

	@Override
	public void setPatientDesc(String patientDesc) {
		patientDescText.setText(patientDesc);
	}

	@Override
	public void setPatientInfo(DeptPatientViewModel patientViewModel, String nickName, List<DepartScheduleEvent> schedules,
			DeptPhoneConsult phoneConsult) {
		patientChatView.setPatientInfo(patientViewModel, nickName, schedules, phoneConsult, null);
	}

	/**
	 * The null check lets the presenter call this before initChatPopup has built the popup view.
	 */
	@Override
	public void clearPhoneConsult() {
		if (null != patientChatView) {
			setPhoneConsult((DeptPhoneConsult) null);
		}
	}

	/*------------------------------------------ Patient Operator ------------------------------------------*/

	/**
	 * Unfavorite current patient
	 */
	private void unfavoritePatient() {

		// The icon changes before the request ends; onFavoriteFailed puts it back and
		// onFavoriteChanged reloads the patient.
		trialServiceTag.setImageResource(R.drawable.ico_chat_short_profile_favourite_b);
		showLoadingDialog(getString(R.string.text_being_submit));
		presenter.setFavorite(false);
	}

	/**
	 * Favorite current patient
	 */
	private void favoritePatient() {

		trialServiceTag.setImageResource(R.drawable.ico_chat_short_profile_favourite);
		showLoadingDialog(getString(R.string.text_being_submit));
		presenter.setFavorite(true);
	}

	@Override
	public DeptPatient getPatient() {
		return presenter.getPatient();
	}

	@Override
	public DeptCrew getCrew() {
		return presenter.getCrew();
	}

	/**
	 * Resets the icon to the not-favorite image; this matches the failed state only when the
	 * attempt was a favorite.
	 */
	@Override
	public void onFavoriteFailed(String errorMessage) {
		trialServiceTag.setImageResource(R.drawable.ico_chat_short_profile_favourite_b);
		showToastMessage(errorMessage);
	}

	/**
	 * The result is not used; the patient is reloaded either way so that the real favorite flag is
	 * read again.
	 */
	@Override
	public void onFavoriteChanged(boolean resultSuccess) {
		presenter.loadPatient();
	}

	@Override
	public void onDeadlineModified() {
		showToastMessage("修改期限成功");
	}

	/* ----------------------------------------------Result Listener------------------------------------------*/

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Logger.d(getClass().getSimpleName(), "chat activity onActivityResult");
		// Only a successful result from the patient set screen, request 5, closes the chat; any
		// other result leaves it open.
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			case 5:
				presenter.leaveChat(patientId);
				finish();
				break;
			default:
				break;
			}
		}
	}

	/*---------------------------------------------- UTILS ----------------------------------------------*/

	private String formatDuration(long millis) {
		// d holds the whole hours within a 24-hour span, h the minutes and m the seconds. For
		// 1,800,000 ms, d is 0, h is 30 and m is 0, so the result is "30:00".
		long d = millis % 86400000L / 3600000L;
		long h = millis % 3600000L / 60000L;
		long m = millis % 60000L / 1000L;
		StringBuilder sb = new StringBuilder();
		if (d > 0) {
			sb.append(d < 10 ? "0" + d : d).append(":");
		}
		if (h > 0) {
			sb.append(h < 10 ? "0" + h : h).append(":");
		}
		sb.append(m < 10 ? "0" + m : m);
		// This branch is taken once d and h are both zero and m is at most 1, for example with
		// 1,500 ms left. It stops the ticker and switches the popup to the expired view, with the
		// same "expired" button tags as refreshPhoneConsultStatus.
		if (d == 0 && h == 0 && m <= 1) {
			Logger.d(getClass().getSimpleName(), "phone consult time up");
			handler.removeMessages(MESSAGE_HANDLER_UPDATE_DUE_TIME);
			payRequestLayout.setVisibility(View.GONE);
			callStatusLayout.setVisibility(View.VISIBLE);
			phoneStatusIcon.setImageResource(R.drawable.icon_phone_consult_hint_call_expire);
			callStatusText.setText(getResources().getString(R.string.remind_call_again));
			callStatusDescText.setText(String.format(getResources().getString(R.string.pay_call_request_expired),
					formatCurrency(presenter.getPhoneConsult().getPaidInCent())));
			negativeButton.setText(getResources().getString(R.string.ignore));
			negativeButton.setTag("expired");
			positiveButton.setText(getResources().getString(R.string.text_custom_service_notify));
			positiveButton.setTag("expired");
			// The empty string clears the deadline text once the time is up.
			return "";
		} else {
			return sb.toString();
		}

	}

	/**
	 * Keeps only the tenths digit, so 1234 cents gives "12.3" and 1205 cents gives "12.0".
	 */
	private String formatCurrency(long cent) {
		long y = cent / 10 % 10;
		return cent / 100 + "." + y;
	}

	/*-----------------------------------------------Handler------------------------------------------------*/

	private static final int MESSAGE_HANDLER_START_SHAKE = 0;
	/**
	 * The codes are 0, 1, 2 and 4, each matched by one case in ChatHandler.handleMessage.
	 */
	private static final int MESSAGE_HANDLER_STOP_SHAKE = 1;
	private static final int MESSAGE_HANDLER_UPDATE_DUE_TIME = 2;
	private static final int MESSAGE_HANDLER_SEND_TEXT_DRAFT = 4;

	/**
	 * Static nested class, so it reaches the screen only through the activity field it keeps.
	 */
	static class ChatHandler extends Handler {

		DepartmentChatActivity activity;

		ChatHandler(DepartmentChatActivity activity) {
			this.activity = activity;
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case MESSAGE_HANDLER_START_SHAKE:
				// start animation
				activity.getShakeAnimator().start();
				break;
			case MESSAGE_HANDLER_STOP_SHAKE:
				activity.getShakeAnimator().cancel();
				break;
			case MESSAGE_HANDLER_UPDATE_DUE_TIME:
				// Removing any queued tick first keeps a single one-second chain, even when
				// several refreshes each send a new start message.
				removeMessages(MESSAGE_HANDLER_UPDATE_DUE_TIME);
				DeptPhoneConsult consult = activity.presenter.getPhoneConsult();
				if (consult == null) {
					break;
				}
				// Time left is creation time plus the service hours minus now; for example a
				// 2-hour consult created 90 minutes ago leaves 1,800,000 ms.
				long toDueInMillis = consult.getCreatedTime().getTime()
						+ consult.getServiceTimeInHour() * 3600000L - System.currentTimeMillis();
				activity.serviceDeadlineText.setText(activity.formatDuration(toDueInMillis));
				// Schedules the next tick; the chain ends only when the messages are removed in
				// onPause, dismissPhoneConsultPopup or formatDuration.
				sendEmptyMessageDelayed(MESSAGE_HANDLER_UPDATE_DUE_TIME, 1000);
				break;
			case MESSAGE_HANDLER_SEND_TEXT_DRAFT:
				Intent intent = activity.getIntent();
				String text = intent.getStringExtra("text");
				// Without a chat page, as in the two-page layout, the draft is kept in the intent
				// and not sent.
				if (!(TextUtils.isEmpty(text)) && activity.chatFragment != null) {
					activity.chatFragment.sendTextDraft(text);
					// Removing the extra stops later resumes from sending the same draft again.
					intent.removeExtra("text");
				}
				break;
			}
		}
	}

	/* ----------------------Packet Receiver--------------------------- */

	@WSCallback(stanza = { Stanza.DEPT_PHONE_CONSULT, Stanza.DEPT_PATIENT })
	private void onPacketReceiver(Packet packet) {
		// Called for the two stanza types named in the annotation; each reloads the presenter's
		// data and then redraws from it.
		switch (packet.getStanza()) {
		case DEPT_PHONE_CONSULT:
			Logger.d(this.getClass().getSimpleName(), "onPostReceiveSample ： PhoneConsultPacket");
			presenter.loadPhoneConsult();
			// -1 means the consult is gone, so any open popup closes; otherwise a popup that the
			// refresh marked as pending opens now.
			if (refreshPhoneConsultStatus() == -1) {
				dismissPhoneConsultPopup();
			} else {
				if (pendingPhoneConsultShow) {
					showPhoneConsultPopup();
					pendingPhoneConsultShow = false;
				}
			}
			break;
		case DEPT_PATIENT:
			// we need to update patient information
			Logger.d(this.getClass().getSimpleName(), "onPostReceiveSample ： DepartmentPatientPacket");
			presenter.loadPatient();
			break;
		default:
			break;
		}
	}

	/**
	 * Builds the extras that parseIntent reads when no data URI is given.
	 */
	public static Intent createIntent(Context context, long patientId, long departId) {
		Intent patient = new Intent(context, DepartmentChatActivity.class);
		patient.putExtra("departId", departId);
		patient.putExtra("patientId", patientId);
		return patient;
	}

	/**
	 * Stops the presenter's running tasks when the screen is destroyed.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		handler = null;
		presenter.closeAllTask();
	}

	/**
	 * Lets other code apply a change to the "voiceMode" preference to whichever chat screen set
	 * the static earIcon last.
	 */
	public static void refreshVoiceMode() {
		if (earIcon != null) {
			if (PrefsUtils.getInstance().getBoolean("voiceMode")) {
				earIcon.setVisibility(View.VISIBLE);
			} else {
				earIcon.setVisibility(View.GONE);
			}
		}
	}
}

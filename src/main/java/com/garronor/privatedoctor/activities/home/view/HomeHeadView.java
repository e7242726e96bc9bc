/*
 * Home screen header built from the home_head_view layout, showing one of two things: the doctor
 * block (name, level, round thumbnail) or a plain title text. init inflates the layout and caches
 * the child views, so every method here relies on those views being found. Callers switch between
 * the two modes with setConnectMsg and initOver, fill the doctor block with loadDoctorData, fade
 * the title bar with setBgAlpha and anchor a popup menu on the add icon. Tapping the doctor block
 * opens DoctorInfoActivity.
 */
package com.garronor.privatedoctor.activities.home.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListPopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garronor.doctor.provider.dal.pojo.doctor.Doctor;
import com.garronor.privatedoctor.R;
import com.garronor.privatedoctor.activities.profile.DoctorInfoActivity;
import com.garronor.privatedoctor.customview.LevelTextView;
import com.makeramen.roundedimageview.RoundedTransformationBuilder;
import com.squareup.picasso.Picasso;
import com.landelin.hippo.utils.Utils;
import com.landelin.hippo.utils.ValueUtils;

/**
 * 首页头View
 */
public class HomeHeadView extends LinearLayout {

	private RelativeLayout mHomeTitle;
	private View mDoctorInfo;
	private TextView mTvTitle;
	private CheckBox mChkNotification;
	private ImageView mThumbnail;
	private TextView mDoctorName;
	private LevelTextView mTvLevel;
	private TextView mSubTitle;
	private ImageView mIvAdd;
	public HomeHeadView(Context context) {
		super(context);
		init();
	}

	public HomeHeadView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public HomeHeadView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	@TargetApi(21) 
	public HomeHeadView(Context context, AttributeSet attrs, int defStyle,
			int defStyleRes) {
		super(context, attrs, defStyle, defStyleRes);
		init();
	}

	/**
	 * Runs from every constructor; the doctor block starts visible and the title hidden, the same
	 * state initOver restores.
	 */
	private void init() {
		inflate(getContext(), R.layout.home_head_view, this);
		mDoctorInfo = findViewById(R.id.layout_doctor_info);
		mTvTitle = (TextView) findViewById(R.id.tv_title);
		mDoctorInfo.setVisibility(VISIBLE);
		mTvTitle.setVisibility(GONE);
		mHomeTitle = (RelativeLayout) findViewById(R.id.rl_homepage_title);
		mChkNotification = (CheckBox) findViewById(R.id.chk_notify);
		mThumbnail = (ImageView) findViewById(R.id.activity_doctorqrcode_iv_thumbnail);
		mDoctorName = (TextView) findViewById(R.id.tv_doctor_name);
		mTvLevel = (LevelTextView)findViewById(R.id.tv_doctor_level);
		mSubTitle = (TextView) findViewById(R.id.activity_doctorqrcode_tv_sub_title);
		// Placeholder sub title that stays until setSubTitle replaces it.
		mSubTitle.setText(String.format(getContext().getString(R.string.patient_loading)));
		mIvAdd = (ImageView) findViewById(R.id.iv_add);
		// Opens the doctor profile screen, using this view's context to start it.
		mDoctorInfo.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				getContext().startActivity(new Intent(getContext(), DoctorInfoActivity.class));
			}
		});
	}
	
	/**
	 * Only sets the anchor to the add icon; showing the popup is left to the caller.
	 */
	public void addMenu(ListPopupWindow listPopupWindow) {
		listPopupWindow.setAnchorView(mIvAdd);
	}
	
	public View getMenuView() {
		return mIvAdd;
	}
	
	/**
	 * @return 标题背景透明度
	 */
	public float getBgAlpha() {
	    return mHomeTitle.getAlpha();
	}
	
	/**
	 * 设置标题背景透明度
	 * @param alpha 透明度 0 - 1
	 */
	public void setBgAlpha(float alpha) {
	    // Alpha applies to the whole title bar and its children, from 0 for fully transparent to 1
	    // for opaque.
	    mHomeTitle.setAlpha(alpha);
	}
	
	public void setNotificationChecked(boolean checked) {
		mChkNotification.setChecked(checked);
	}
	
	public void setSubTitle(String text) {
		mSubTitle.setText(text);
	}
	
	/**
	 * A message that ValueUtils.isEmpty treats as empty restores doctor mode and resets the hidden
	 * title to p_name; any other text hides the doctor block and shows the message instead.
	 */
	public void setConnectMsg(String msg) {
		if (ValueUtils.isEmpty(msg)) {
			mTvTitle.setVisibility(GONE);
			mDoctorInfo.setVisibility(VISIBLE);
			mTvTitle.setText(R.string.p_name);
		} else {
			mTvTitle.setVisibility(VISIBLE);
			mDoctorInfo.setVisibility(GONE);
			mTvTitle.setText(msg);
		}
	}
	
	/**
	 * Leaves the same end state as setConnectMsg with an empty message.
	 */
	public void initOver(){
		mTvTitle.setText(R.string.p_name);
		mTvTitle.setVisibility(GONE);
		mDoctorInfo.setVisibility(VISIBLE);
	}
	
	public boolean isNotificatChecked() {
		return mChkNotification.isChecked();
	}
	
	public View getTitle(){
		return mHomeTitle;
	}
	
	public void loadDoctorData(Doctor doctor) {
		// A null doctor leaves the header untouched, keeping any earlier name and image.
		if(doctor == null) return;
		//医生姓名和头像
		mDoctorName.setVisibility(VISIBLE);
		mDoctorName.setText(doctor.getName());
		
		// The level badge shows only for levels above zero: level 3 shows, while 0 or a negative
		// level hides it.
		boolean hideLevel = doctor.getLevel() > 0 ? false : true;
		mTvLevel.setVisibility(hideLevel ? View.GONE : View.VISIBLE);
		// The badge text is still set when the badge is hidden.
		mTvLevel.setTextStyle(String.valueOf(doctor.getLevel()), R.style.lv_font_style_10, R.style.level_font_style_12);
		
		// A null or empty thumbnail skips loading and keeps whatever image the view already had.
		// Otherwise Picasso shows default_head while loading, then scales and center-crops the
		// image to a 35dp square and clips it to an oval.
		if(doctor.getThumbnail() != null && !doctor.getThumbnail().isEmpty()) {
			int size = Utils.dip2px(this.getContext(), 35);
			Picasso.with(getContext())
					.load(doctor.getThumbnail())
					.transform(new RoundedTransformationBuilder().oval(true).build())
					.placeholder(R.drawable.default_head)
					.resize(size,size)
					.centerCrop()
					.into(mThumbnail);
		}
	}
}

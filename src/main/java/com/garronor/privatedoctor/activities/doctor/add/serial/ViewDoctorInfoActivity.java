/*
 * Shows one doctor's profile with an add-friend button, found in one of three ways: by serial, by
 * a DoctorContact passed in the intent, or by a URI whose first path segment is a numeric login
 * id. onCreate reads the extras, then initial() asks the presenter for data before initViews()
 * binds the views. This works because the shown presenter queries deliver their results on the
 * main thread, so they arrive after onCreate returns. The presenter calls back onFriendFind,
 * onDoctorInfoRetrieve or onGetDoctorFriendById. A record with friend status 0 is sent on to
 * DoctorFriendInfoActivity. Anything else fills this screen through fillData, which reads the
 * doctorContact field. The add button starts AddFriendActivity for a result, and onActivityResult
 * decides whether to close this screen.
 */
package com.garronor.privatedoctor.activities.doctor.add.serial;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.garronor.doctor.provider.bll.application.ApplicationManager;
import com.garronor.doctor.provider.dal.pojo.Friend;
import com.garronor.doctor.provider.dal.pojo.role.doctor.DoctorContact;
import com.garronor.doctor.provider.model.common.CertifyStatus;
import com.garronor.privatedoctor.R;
import com.garronor.privatedoctor.activities.common.preview.IntensifyPicturePreviewActivity;
import com.garronor.privatedoctor.activities.doctor.detail.DoctorFriendInfoActivity;
import com.garronor.privatedoctor.activities.doctorcircle.AddFriendActivity;
import com.garronor.privatedoctor.adapter.BadgeAdapter;
import com.garronor.privatedoctor.core.base.Presenter;
import com.garronor.privatedoctor.customview.DialogHelper;
import com.garronor.privatedoctor.customview.LevelTextView;
import com.garronor.privatedoctor.main.base.BaseActivity;
import com.garronor.privatedoctor.activities.cert.VerifyActivity;
import com.makeramen.roundedimageview.RoundedTransformationBuilder;
import com.squareup.picasso.Picasso;
import com.landelin.hippo.utils.Utils;
import com.landelin.hippo.utils.ValueUtils;
import com.landelin.hippo.utils.log.Logger;

import java.util.ArrayList;
import java.util.List;

public class ViewDoctorInfoActivity extends BaseActivity implements ViewDoctorInfoViewer {

	private static final String TAG = "ViewDoctorInfoActivity";

	// 是否是从推荐好友列表过来的
	public static final String PARAMS_FROM_RECOMMEND = "fromRecommend";

	// 是否是从科室好友列表过来的
	public static final String PARAMS_DEPT_ID = "departId";

	/**
	 * onActivityResult reads this key from this activity's own launch intent, and puts it into the
	 * result sent back to a caller from the recommend list.
	 */
	public static final String PARAMS_STATUS_CHANGE = "statusChange";

	// 是否有将他人的doctorContact信息传入，如果没有，查询是否是好友，不是好友就要向后台查询
	public static final String PARAMS_DOCTOR_CONTACT = "doctorContact";
	
	//通过医生的串号查询时传入串号
	public static final String PARAMS_SERIAL = "serial";

	/**
	 * Request code used when starting AddFriendActivity, and checked again in onActivityResult.
	 */
	public static final int IS_STATUS_CHANGE = 257;

	private String mSerial;

	private DoctorContact doctorContact;

	private TextView nameTv, departmentTv, doctorTitleTv, doctorTitleTagTv, introTv, serialTv, hospitalTv;

	private ImageView headIv;

	private ImageView verifyIv;

	private Button mAddFriend;

	private boolean isRecommend;

	private boolean isFromArticle;

	private boolean isDepart;

	private ViewDoctorInfoPresenter presenter;

	/**
	 * Stays -1 unless initial() parses a positive id from the URI path. A value of -1 also keeps
	 * the self-check in initViews from matching.
	 */
	private long loginId = -1;
	//徽章
	private RecyclerView badgesRv;
	private BadgeAdapter badgeAdapter;
	private View badgeLl;
	//等级
	private LevelTextView levelTv;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.doctor_friend_search_result_by_serial);

		getIntentData();// 获取数据

		initial();

		initViews();
	}

	private void initial() {
		// An empty serial counts as no serial. A serial wins over a passed contact and over the
		// URI.
		boolean bySerial = mSerial != null && mSerial.length() > 0;
		if (bySerial) {
			presenter.queryBySerial(mSerial);
		}else if (doctorContact == null) {
			Uri uri = getIntent().getData();
			// 没有 uri 时提示用户不存在
			if (uri == null) {
				showDialog();
			} else {
				List<String> params = uri.getPathSegments();
				// 说明id 为空
				if (ValueUtils.isEmpty(params)) {
					showDialog();
				} else {

					// uri 以 /id形式
					try {
						// The path "/123" gives the segment "123", so loginId becomes 123. A
						// segment that is not a number throws, is logged, and leaves loginId at
						// -1, which leads to the not-found dialog below.
						loginId = Long.valueOf(params.get(0));
					} catch (Exception e) {
						Logger.e2Sys(TAG, e);
					}
					String host = uri.getHost();
					if (loginId > 0) {
						presenter.queryDoctorContact(loginId);
						// The host is compared ignoring case. A match marks the visit as coming
						// from an article, and this flag is later passed to AddFriendActivity.
						if ("friend.comment".equalsIgnoreCase(host)) {
							isFromArticle = true;
						}
					} else {
						showDialog();
					}
				}
			}
		} else {
			Logger.d2Sys(TAG, "name : " + doctorContact.getName());
			// With a passed contact, only the local friend record is looked up.
			// onGetDoctorFriendById then either redirects or fills the screen from the passed
			// contact.
			presenter.getDoctorFriendById(doctorContact.getLoginId());

		}
	}

	// 显示不存在对话框
	private void showDialog() {
		// The only button closes the screen, so a user who is not found never sees an empty
		// profile.
		DialogHelper.createDialog(this, null, "该用户不存在", "确定", null, new DialogHelper.OnButtonClickListener() {

			@Override
			public void onRightBtnClick(View view) {
				finish();
			}
		}).show();
	}

	@SuppressWarnings("deprecation")
	private void getIntentData() {
		Intent intent = getIntent();
		// Any department id other than -1, including 0, counts as coming from a department list
		// and gives the toolbar the department colour.
		isDepart = intent.getLongExtra(PARAMS_DEPT_ID, -1) != -1;
		isRecommend = intent.getBooleanExtra(PARAMS_FROM_RECOMMEND, false);
		doctorContact = intent.getParcelableExtra(PARAMS_DOCTOR_CONTACT);
		mSerial = intent.getStringExtra(PARAMS_SERIAL);
	}

	/**
	 * The add button is allowed only for a loaded contact that is not a department and is not the
	 * logged-in user.
	 */
	private boolean isAccountValid() {
		// 添加按钮可见性只受doctorContact影响
		if (doctorContact == null) {
			return false;
		}
		if (doctorContact.isDept()) {
			return false;
		}
		if (ApplicationManager.getLoginUser().getLoginId() == doctorContact.getLoginId()) {
			return false;
		}
		return true;
	}

	@Override
	protected Presenter newPresenter() {
		// The presenter is kept as its own type so initial() can call its query methods. This
		// field must be set before onCreate reaches initial().
		presenter = new ViewDoctorInfoPresenter(this);
		return presenter;
	}

	private void initViews() {
		if (isDepart) {
			mBaseToolbar.setBackgroundResource(R.color.dept_title_color);
		}

		nameTv = (TextView) findViewById(R.id.doctor_friend_detail_name_tv);
		departmentTv = (TextView) findViewById(R.id.doctor_friend_detail_department_tv);
		doctorTitleTv = (TextView) findViewById(R.id.doctor_friend_detail_doctor_title_tv);
		doctorTitleTagTv = (TextView) findViewById(R.id.doctor_friend_detail_doctor_title_tag_tv);
		introTv = (TextView) findViewById(R.id.doctor_friend_detail_intro_tv);
		headIv = (ImageView) findViewById(R.id.doctor_friend_detail_head_iv);
		verifyIv = (ImageView) findViewById(R.id.doctor_friend_detail_verify_iv);
		serialTv = (TextView) findViewById(R.id.doctor_friend_detail_serial_tv);
		hospitalTv = (TextView) findViewById(R.id.doctor_friend_detail_hospital_tv);
		
		mAddFriend = (Button) findViewById(R.id.doctor_friend_search_result_by_serial_add_request_btn);
		// 查看自己的资料时不显示添加按钮
		if (ApplicationManager.getLoginUser().getLoginId() == loginId) {
			mAddFriend.setVisibility(View.GONE);
		}
		
		badgeLl = findViewById(R.id.ll_doctor_friend_badges);
		levelTv = (LevelTextView) findViewById(R.id.tv_doctor_friend_level);
		badgesRv = (RecyclerView) findViewById(R.id.rv_friend_badge_levels);
		badgeAdapter = new BadgeAdapter(this);
		badgesRv.setAdapter(badgeAdapter);
		
		addOnClickListener(R.id.doctor_friend_search_result_by_serial_add_request_btn, R.id.doctor_friend_detail_head_iv);
	}

	private void fillData() {
		nameTv.setText(doctorContact.getName());
		departmentTv.setText(doctorContact.getDepartment());
		introTv.setText(doctorContact.getExpertise());
		// An intro longer than one line is aligned left instead of keeping the layout's gravity.
		if (introTv.getLineCount() > 1) {
			introTv.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
		}
		String docTitle = doctorContact.getTitle();
		doctorTitleTv.setText(docTitle);
		doctorTitleTagTv.setText(docTitle);
		hospitalTv.setText(doctorContact.getHospital());
		// A level of zero or less hides the level view, but the view's text is still set.
		levelTv.setVisibility(doctorContact.getLevel() > 0?View.VISIBLE:View.GONE);
		levelTv.setTextStyle(String.valueOf(doctorContact.getLevel()), R.style.lv_font_style_11, R.style.level_font_style_13);
		// The badge section is hidden when the badge list is empty, and the adapter is given the
		// list either way.
		badgeLl.setVisibility(ValueUtils.isEmpty(doctorContact.getBadgeList()) ? View.GONE : View.VISIBLE);
		badgeAdapter.setBadgeList(doctorContact.getBadgeList());
		
		serialTv.setText("医友号：" + doctorContact.getSerial());
		if (isAccountValid()) {
			mAddFriend.setVisibility(View.VISIBLE);
		} else {
			mAddFriend.setVisibility(View.GONE);
		}
		
		CertifyStatus.setDoctorVerifyIvImg(verifyIv, doctorContact.getCertifyStatus(), doctorContact.getAuthCertifyStatus());
		
		String avatar = doctorContact.getThumbnail();
		// Without a thumbnail, the head image is left as it is in the layout.
		if(!ValueUtils.isEmpty(avatar)){
			int iconSize = Utils.dip2px(this, 100);
			Picasso.with(this).load(avatar).resize(iconSize, iconSize).placeholder(R.drawable.default_head).centerInside()
					.transform(new RoundedTransformationBuilder().oval(true).build()).into(headIv);
		}
	}

	private boolean isFriend(Friend friend) {
		// Only status 0 counts as a friend. The presenter sets server search results to -1, so
		// those always fill this screen instead of redirecting.
		return friend != null && friend.getStatus() == 0;

	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.doctor_friend_detail_head_iv:
			// 查看大图
			String avatar = doctorContact == null ? null : doctorContact.getThumbnail();
			if (ValueUtils.isEmpty(avatar)) {
				return;
			}
			List<String> urls=new ArrayList<>();
			Uri uri = Uri.parse(avatar);
			List<String> pathSegments = uri.getPathSegments();
			// For that one host, with at least two path segments, the last segment is dropped
			// before preview: ".../x/y" becomes ".../x". Any other URL is previewed unchanged.
			if(uri.getHost().equals("pubimg.example")&&pathSegments!=null&&pathSegments.size()>1){
				String result = avatar.substring(0, avatar.lastIndexOf("/"));
				urls.add(result);
			}else{
				urls.add(avatar);
			}
			IntensifyPicturePreviewActivity.startPreview(this, urls.toArray(new String[0]), 0);
			break;
		case R.id.doctor_friend_search_result_by_serial_add_request_btn:
			// A user who is not certified only gets a dialog that leads to verification. The add
			// flow is not started.
			boolean isCertified = ApplicationManager.getLoginUser().isCertified();
			if (!isCertified) {
				DialogHelper.createDialog(this, null, getString(R.string.add_friend_must_certify_tip), "去认证", "取消", new DialogHelper.OnButtonClickListener() {

					@Override
					public void onRightBtnClick(View view) {
						startActivity(VerifyActivity.newIntent(ViewDoctorInfoActivity.this.getContext()));
					}
				}).show();

			} else if (doctorContact != null) {
				// A negative login id is treated as an unknown user, and the same closing dialog
				// as showDialog is used.
				if (doctorContact.getLoginId()<0) {
					DialogHelper.createDialog(this, null, "该用户不存在", "确定", null, new DialogHelper.OnButtonClickListener() {
						@Override
						public void onRightBtnClick(View view) {
							finish();
						}
					}).show();
				} else {
					// The result comes back to onActivityResult under IS_STATUS_CHANGE.
					startActivityForResult(AddFriendActivity.newIntent(this, doctorContact, isRecommend, isFromArticle, isDepart), IS_STATUS_CHANGE);
				}

			}

			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a RESULT_OK for the add-friend request is handled. Cancels and other requests leave
		// the screen open.
		if (resultCode == RESULT_OK && requestCode == IS_STATUS_CHANGE) {
			boolean isChange = getIntent().getBooleanExtra(PARAMS_STATUS_CHANGE, false);
			if (isChange) {
				// Callers from the recommend list get RESULT_OK with the change flag. Other
				// callers see the screen close without a result.
				if (isRecommend) {
					Intent intent = new Intent();
					intent.putExtra(PARAMS_STATUS_CHANGE, true);
					setResult(RESULT_OK, intent);
					finish();
				} else {
					finish();
				}
			}
		}
	}

	public void onDoctorInfoRetrieve(Friend friend) {
		if (isFriend(friend)) {
			toFriendActivity(friend);
			return;
		}
		// A Friend is stored in the DoctorContact field before fillData, so the profile shows this
		// record.
		doctorContact = friend;
		Logger.d2Sys(TAG, "onDoctorInfoRetrieve name : " + doctorContact.getName());
		fillData();
	}

	public void toFriendActivity(Friend friend) {
		Intent intent = new Intent(ViewDoctorInfoActivity.this, DoctorFriendInfoActivity.class);
		// The friend goes out as a Parcelable under the keys written here, and
		// DoctorFriendInfoActivity must read these same keys.
		intent.putExtra("doctorFriend", (Parcelable) friend);
		intent.putExtra("isDpeart", isDepart);
		startActivity(intent);
		// This screen closes after redirecting, so going back skips it.
		finish();
	}

	public void onFriendFind(Friend friend) {
		// When the local record is not a friend, nothing happens here and the screen stays
		// unfilled.
		if (isFriend(friend)) {
			toFriendActivity(friend);
		}
	}

	public void onGetDoctorFriendById(Friend friend) {
		if (isFriend(friend)) {
			toFriendActivity(friend);
		} else {
			// This fills from the contact that came in the intent, not from the looked-up record,
			// which may be null.
			fillData();
		}
	}

}

package com.garronor.privatedoctor.activities.chats.ui.view;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garronor.doctor.provider.dal.pojo.base.IChatSession;
import com.garronor.privatedoctor.R;
import com.garronor.privatedoctor.global.XRGlobalInstance;
import com.garronor.privatedoctor.util.ExpressionUtil;
import com.squareup.picasso.Callback;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;
import com.landelin.hippo.utils.TimeUtils;
import com.landelin.hippo.utils.Utils;
import com.landelin.hippo.utils.ValueUtils;
import com.landelin.hippo.utils.string.StringUtils;

public class ChatSessionView extends RelativeLayout {
	
	private static final String TAG = "ChatSessionView";
	
	/**
	 * 整个View的容器
	 */
	private View rootView;
	/**
	 * 显示聊天对象的头像
	 */
	private ImageView mIvAvatar;
	/**
	 * 显示聊天对象的昵称
	 */
	private TextView mTvName;
	/**
	 * 显示未读消息的数量
	 */
	private TextView mTvUnreadCount;
	/**
	 * 标记文字
	 */
	private TextView mTvFlag;
	/**
	 * 最后一条消息
	 */
	private TextView mTvContent;
	/**
	 * 是否有notification
	 */
	private TextView mTvReminder;
	/**
	 * 备注名
	 */
	private TextView mTvRemark;
	/**
	 * 最后一条发送或者接收到消息的时间
	 */
	private TextView mTvDate;
	/**
	 * 是否发送成功
	 */
	private ImageView mIvSendStatus;
	/**
     * 是否开通了服务包
     */
    private ImageView mIvMemberShip;
	/**
	 * 50dp对应的像素值
	 */
	private int dip50;
	
	/**
	 * The url of the avatar that is being set to Picasso
	 */
	private String mAvatarUrl;

	public ChatSessionView(Context context) {
		super(context);
		init(context);
	}

	public ChatSessionView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public ChatSessionView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}
	
	
	private void init(Context context) {
		inflate(context, R.layout.chat_session_view, this);

		rootView = findViewById(R.id.rl_chat_session_root);
		mIvAvatar = (ImageView) findViewById(R.id.iv_avatar);
		mTvName = (TextView) findViewById(R.id.tv_name);
		mTvReminder = (TextView) findViewById(R.id.tv_reminder);
		mTvUnreadCount = (TextView) findViewById(R.id.tv_unread_count);
		mTvFlag = (TextView) findViewById(R.id.tv_flag);
		mTvContent = (TextView) findViewById(R.id.tv_content);
		mTvRemark = (TextView) findViewById(R.id.tv_remark);
		mTvDate = (TextView) findViewById(R.id.tv_date);
		mIvSendStatus = (ImageView) findViewById(R.id.iv_send_status);
		mIvMemberShip = (ImageView) findViewById(R.id.iv_member_ship);

		dip50 = Utils.dip2px(context, 50);
	}
	

	public void fillData(IChatSession actualData, boolean forceRefresh) {
		// 设置头像
		loadAvatar(actualData, forceRefresh);

		// 发送状态
		switch (actualData.getSendStatus()) {
		case 0:
			mIvSendStatus.setVisibility(View.GONE);
			break;
		case 1:
			mIvSendStatus.setVisibility(View.VISIBLE);
			mIvSendStatus
					.setImageResource(R.drawable.ico_chat_message_view_sending);
			break;
		case 2:
			mIvSendStatus.setVisibility(View.VISIBLE);
			mIvSendStatus.setImageResource(R.drawable.resend_icon);
			break;
		// 400 is drawn the same as status 2 with the resend icon; any other unlisted status leaves
		// the icon as it was, which matters when this row view is reused.
		case 400:
		    mIvSendStatus.setVisibility(View.VISIBLE);
            mIvSendStatus.setImageResource(R.drawable.resend_icon);
			break;
		default:
			break;
		}

		// 联系人名字
		mTvName.setText(actualData.getDisplayName());

		showReminder(actualData);

		mTvFlag.setVisibility(actualData.showFlag() ? View.VISIBLE : View.GONE);
        mIvMemberShip.setVisibility(actualData.showMemberShip() ? View.VISIBLE : View.GONE);

		// 背景
		rootView.setBackgroundResource(actualData.isTop() ? R.drawable.selector_bg_pressed_stick_gary_light
				: R.drawable.selector_bg_pressed_white_gary_light);

		// 备注
		showRemark(actualData);

		// Content in ChatSession View
		if (TextUtils.isEmpty(actualData.getDraft())) {
			if(actualData.isNeedNotify()){
				// The text color is set again in both branches because a recycled row may still
				// carry a color from earlier data.
				mTvContent.setTextColor(getResources().getColor(
						R.color.chat_session_view_content));
				mTvContent.setText(Html.fromHtml(String.format(getContext()
						.getString(R.string.chat_session_view_notify), actualData.getRenderedContent())));
			}else {
			    mTvContent.setTextColor(getResources().getColor(
                        R.color.chat_session_view_content));
			    mTvContent.setText(actualData.getRenderedContent());
			}
			mTvDate.setText(TimeUtils.millisToLifeString(actualData.getDate()));
		} else {
			mTvContent.setText(Html.fromHtml(getResources().getString(
					R.string.text_draft)));
			mTvContent.append(ExpressionUtil.getExpressionString(getContext(),
					StringUtils.fromHtml(actualData.getDraft())));
			mTvDate.setText(TimeUtils.millisToLifeString(actualData
					.getDraftUpdated()));
		}
	}
	
	/**
	 * 
	 * 设置某个联系人的备注
	 * 
	 * 
	 */
	private void showRemark(IChatSession chatSession) {
		String remark = chatSession.getRemark();
		if(!TextUtils.isEmpty(remark)){
			// Remarks over 13 characters are cut to the first 9 plus "...": a 15-character remark
			// shows as 9 characters and "...", wrapped in brackets.
			if(remark.length() > 13){
				remark = remark.substring(0, 9) + "...";
			}
			mTvRemark.setVisibility(View.VISIBLE);
			mTvRemark.setText(String.format("[%s]", remark));
		} else {
			mTvRemark.setVisibility(View.GONE);
		}
	}


	/**
	 * 
	 * 未读消息状态处理
	 * 
	 * 
	 */
	private void showReminder(IChatSession chatSession) {
		long unReadCont = chatSession.getUnReadCount();
		long localUnReadCount = chatSession.getLocalUnReadCount();
		// When a reminder is shown, the unread counts only decide whether the reminder dot
		// appears; no number is displayed.
		if (chatSession.showReminder()) {
			mTvUnreadCount.setVisibility(View.GONE);
			if (unReadCont <= 0 && localUnReadCount <= 0) {
				mTvReminder.setVisibility(View.GONE);
			} else {
				mTvReminder.setVisibility(View.VISIBLE);
			}
		} else {
			mTvReminder.setVisibility(View.GONE);
			// The server unread count wins over the local one; each is capped so any value above
			// 99 shows the nine_nine_plus text.
			if (unReadCont > 0) {
				if (unReadCont > 99l) {
					mTvUnreadCount.setText(R.string.nine_nine_plus);
				} else {
					mTvUnreadCount.setText(String.valueOf(unReadCont));
				}
				mTvUnreadCount.setVisibility(View.VISIBLE);
			} else if (localUnReadCount > 0){
				if (localUnReadCount > 99l) {
					mTvUnreadCount.setText(R.string.nine_nine_plus);
				} else {
					mTvUnreadCount.setText(String.valueOf(localUnReadCount));
				}
				mTvUnreadCount.setVisibility(View.VISIBLE);
			}else{
				mTvUnreadCount.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * 加载联系人头像
	 */
	private void loadAvatar(IChatSession actualData, boolean forceRefresh) {
		String avatar = actualData.getAvatar();
		
		// Fixed system sessions use bundled icons and set mAvatarUrl to null so a later network
		// avatar for this row is not skipped as a repeat.
		switch(actualData.getType()){
		case PATIENT_DEPT:
			mAvatarUrl = null;
			mTvName.setText(getContext().getString(R.string.dept_patient_message));
			Picasso.with(getContext())
					.load(R.drawable.icon_department_patient)
					.resize(dip50, dip50)
					.transform(XRGlobalInstance.getRoundedTransformation())
					.noFade().into(mIvAvatar);
			return;
			
		case PATIENT_PHONE:
			mAvatarUrl = null;
			Picasso.with(getContext())
					.load(R.drawable.icon_phone_patient_head_default)
					.resize(dip50, dip50)
					.transform(XRGlobalInstance.getRoundedTransformation())
					.noFade().into(mIvAvatar);
			return ;
			
		case PATIENT_REQ:
			mAvatarUrl = null;
			mTvName.setText(getContext().getString(R.string.patient_request));
			Picasso.with(getContext())
					.load(R.drawable.ic_patient_request)
					.resize(dip50, dip50)
					.transform(XRGlobalInstance.getRoundedTransformation())
					.noFade().into(mIvAvatar);
			return ;
			
		case FRIEND_REQ:
			mAvatarUrl = null;
			mTvName.setText(getContext().getString(R.string.friend_request));
			Picasso.with(getContext())
					.load(R.drawable.icon_friends_request)
					.resize(dip50, dip50)
					.transform(XRGlobalInstance.getRoundedTransformation())
					.noFade().into(mIvAvatar);
			return ;
		}
		
		if (ValueUtils.isEmpty(avatar)) {
			mAvatarUrl = null;
			Picasso.with(getContext())
					.load(R.drawable.default_head)
					.resize(dip50, dip50)
					.transform(XRGlobalInstance.getRoundedTransformation())
					.noFade().into(mIvAvatar);
		} else {
			loadAvatarFromNetwork(forceRefresh, avatar);
		}
	}
	
	/**
	 * 从网络加载头像，与当前地址相同时不重复加载
	 */
	private void loadAvatarFromNetwork(boolean forceRefresh, String avatarUrl) {
		// The same URL is not loaded twice into this view; the error callbacks clear mAvatarUrl so
		// a failed load can be retried.
		if(mAvatarUrl != null && mAvatarUrl.equals(avatarUrl)){
			return ;
		}
		mAvatarUrl = avatarUrl;
		if(ValueUtils.isEmpty(avatarUrl)){
			return ;
		}
		if(forceRefresh){
			Picasso.with(getContext())
					.load(avatarUrl)
					.placeholder(R.drawable.default_head)
					.networkPolicy(NetworkPolicy.NO_CACHE, NetworkPolicy.OFFLINE)
					.resize(dip50, dip50)
					.noFade()
					.transform(XRGlobalInstance.getRoundedTransformation())
					.into(mIvAvatar,
							new Callback() {
								@Override
								public void onSuccess() {
								}

								@Override
								public void onError() {
									mAvatarUrl = null;		//置为空，才可以触发重新加载
								}
							});
		} else {
			Picasso.with(getContext())
					.load(avatarUrl)
					.placeholder(R.drawable.default_head)
					.resize(dip50, dip50)
					.noFade()
					.transform(XRGlobalInstance.getRoundedTransformation())
					.into(mIvAvatar, new Callback() {
						@Override
						public void onSuccess() {
						}

						@Override
						public void onError() {
							mAvatarUrl = null;		//置为空，才可以触发重新加载
						}
					});
		}
	}
	
	
}

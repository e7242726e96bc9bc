/*
 * Shows a list of recommended doctor contacts as rows with name, "hospital|department", a round
 * avatar, a contact-type badge and an add-or-inviting label. The adapter keeps the list it is
 * given and reads it on every getCount, getItem and getView call. A row click is passed on, with
 * the row position, to the listener set through setItemClickListener, if there is one. The pixel
 * size computed once in the constructor sizes both the requested avatar URL and the decoded image.
 */
package com.garronor.privatedoctor.activities.doctor.add.mayknow.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.garronor.doctor.provider.dal.pojo.role.doctor.DoctorContact;
import com.garronor.privatedoctor.R;
import com.garronor.privatedoctor.global.XRGlobalInstance;
import com.garronor.privatedoctor.network.toolbox.TencentRequestTransformer;
import com.squareup.picasso.Picasso;
import com.landelin.hippo.utils.Utils;
import com.landelin.hippo.utils.ValueUtils;
import com.landelin.hippo.utils.ViewUtils;

import java.util.List;

public class FriendAddRecommendAdapter extends BaseAdapter{
	public static final String TAG = "FriendAddRecommendAdapter";

	private Context context;

	private List<DoctorContact> recommendFriends;

	private OnRecommendFriendItemClick onRecommendFriendItemClickListener;
	
	/**
	 * 45 dp in pixels for the constructor's context, computed once. It is passed both to the URL
	 * resize helper and to Picasso's resize, so the fetched avatar and the shown avatar use the
	 * same square size.
	 */
	private final int dip45;

	public FriendAddRecommendAdapter(Context context, List<DoctorContact> dataList) {
		this.context = context;
		// The list reference is stored as it is, so later changes to that list show up on the next
		// getView or getCount.
		this.recommendFriends = dataList;
		dip45 = Utils.dip2px(context, 45);
	}

	/**
	 * If this is never set, or is set to null, row clicks are ignored by the null check in
	 * onClick.
	 */
	public void setItemClickListener(OnRecommendFriendItemClick itemClickListener){
		this.onRecommendFriendItemClickListener = itemClickListener;
	}

	@Override
	public int getCount() {
		return recommendFriends.size();
	}

	@Override
	public Object getItem(int position) {
		return recommendFriends.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position is used as the id, so ids move with rows when the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The position is copied into a final local so the anonymous click listener below can
		// report this row's position.
		final int curPos = position;
		if (convertView == null) {
			// A layout is inflated only when there is no recycled row; a recycled row keeps its
			// old contents until the code below binds it again.
			convertView = LayoutInflater.from(context).inflate(R.layout.recommend_friend_add_list_item, null);
		}
		// 复用的条目也要回报当前位置
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The listener field is read at click time, not when the row is bound, so a
				// listener set later still gets clicks from rows that already exist.
				if(onRecommendFriendItemClickListener != null){
					onRecommendFriendItemClickListener.onRecFriendItemClickListener(v, curPos);
				}
			}
		});
		// Rows are looked up by position in the same list that getCount sizes.
		DoctorContact friend = recommendFriends.get(position);
		// 名字
		TextView childNameTv = (TextView) ViewUtils.obtainView(convertView, R.id.doctor_friend_add_expandable_list_child_item_name);
		// 医院
		TextView childHospitalTv = (TextView) ViewUtils.obtainView(convertView, R.id.doctor_friend_add_expandable_list_child_item_hospital);
		// 加号或者邀请中
		TextView addRequestTv = (TextView) ViewUtils.obtainView(convertView, R.id.doctor_friend_add_expandable_list_child_item_operation);
		// 邀请处理中提示
		ViewUtils.obtainView(convertView, R.id.doctor_friend_add_expandable_list_child_item_desc);
		//是否是同事
		TextView tvContactType = (TextView) ViewUtils.obtainView(convertView, R.id.tv_contact_type);
		//头像
		ImageView iconImageView = (ImageView) ViewUtils.obtainView(convertView, R.id.iv_doctor_dept_friend_avatar);
		
		childNameTv.setText(friend.getName());
		// The contact is attached to the name view so code that only has the view can get the
		// contact back.
		childNameTv.setTag(friend);
		// Both parts are joined with string concatenation, so hospital "A" and department "B" show
		// "A|B". A null part prints as "null".
		childHospitalTv.setText(friend.getHospital() + "|" + friend.getDepartment());
		
		String thumbnail = friend.getThumbnail();
		iconImageView.setVisibility(View.VISIBLE);
		// With a thumbnail, the resized URL is loaded into a dip45 square with centre crop and the
		// shared rounded transformation. default_head is shown while the image loads.
		if (!ValueUtils.isEmpty(thumbnail)) {
			//头像
			Picasso.with(context).load(TencentRequestTransformer.resize(thumbnail, dip45)).resize(dip45, dip45).centerCrop()
					.placeholder(R.drawable.default_head).transform(XRGlobalInstance.getRoundedTransformation()).into(iconImageView);
		} else {
			// Cancelling matters for recycled rows. A load still pending from the contact the row
			// showed before would otherwise finish later and cover the default head.
			Picasso.with(context).cancelRequest(iconImageView);
			iconImageView.setImageResource(R.drawable.default_head);
		}
		
		//联系人类型(0:同事，1:同届校友,2.通讯录)
		switch (friend.getContactType()) {
		// A contact type outside 0 to 2 changes nothing. A recycled row then keeps the badge text
		// and colours it had for its previous contact.
		case 0:
			tvContactType.setText(" 同事 ");
			tvContactType.setTextColor(Color.parseColor("#F5A623"));
			tvContactType.setBackgroundResource(R.drawable.shape_corners_stroke_yellow);
			break;
		case 1:
			tvContactType.setText(" 同届校友 ");
			tvContactType.setTextColor(Color.parseColor("#2198c8"));
			tvContactType.setBackgroundResource(R.drawable.shape_corners_stroke_blue_1);
			break;
		case 2:
			tvContactType.setText(" 通讯录");
			tvContactType.setTextColor(Color.parseColor("#25b4c7"));
			tvContactType.setBackgroundResource(R.drawable.shape_corners_blue_light);
			break;
		default:
			break;
		}
		// 邀请状态(0:可添加 1:邀请中)
		switch (friend.getFriendStatus()) {
		// Only status 0 (add) and status 1 (inviting) set the label. Any other value leaves a
		// recycled row showing the previous contact's label.
		case 0:// 添加按钮
			addRequestTv.setTextColor(Color.parseColor("#2AA736"));
			addRequestTv.setText(context.getString(R.string.doctor_friend_add_expandable_list_child_item_operation_add));
			break;
		case 1:// 邀请提醒
			addRequestTv.setTextColor(Color.parseColor("#CCCCCC"));
			addRequestTv.setText(context.getString(R.string.doctor_friend_add_expandable_list_child_item_operation_inviting));
			break;

		default:
			break;
		}
		return convertView;
	}
	
	/**
	 * 好友列表条目点击事件
	 */
	public interface OnRecommendFriendItemClick{
		void onRecFriendItemClickListener(View v, int pos);
	}

}

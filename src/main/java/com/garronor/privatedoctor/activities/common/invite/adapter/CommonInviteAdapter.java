/*
 * Adapter that binds a list of invited friends to views built from one item layout. Each entry is
 * a ProxyObject whose type picks the drawing: type 1 draws an "invite" placeholder with an add
 * icon, and type 2 draws a friend's avatar, name and certification status. Views are recycled, so
 * each display method resets every field it shares with the other. Row clicks reach the optional
 * listener as the row's position.
 */
package com.garronor.privatedoctor.activities.common.invite.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.garronor.doctor.provider.model.network.http.response.event.lottery.InvitedFriend;
import com.garronor.doctor.provider.model.proxy.ProxyObject;
import com.garronor.privatedoctor.R;
import com.garronor.privatedoctor.global.XRGlobalInstance;
import com.squareup.picasso.Picasso;
import com.landelin.hippo.controls.OnAdapterClickListener;
import com.landelin.hippo.utils.Utils;
import com.landelin.hippo.utils.ValueUtils;
import com.landelin.hippo.utils.ViewUtils;

import java.util.List;

public class CommonInviteAdapter extends BaseAdapter {
	public static final String TAG = "CommonInviteAdapter";
    
    private LayoutInflater inflater;
    /**
     * Held as passed in and not copied; getCount, getItem and getView all read it live.
     */
    private List<ProxyObject<InvitedFriend>> list;
    private Context context;
    
    /** 回调接口*/
    private OnLotteryInviteAdapterListener onLotteryInviteAdapterListener; 

    /**
     * May stay null, in which case row clicks are ignored.
     */
    public void setOnLotteryInviteAdapterListener(
			OnLotteryInviteAdapterListener onLotteryInviteAdapterListener) {
		this.onLotteryInviteAdapterListener = onLotteryInviteAdapterListener;
	}

	public CommonInviteAdapter(Context con, List<ProxyObject<InvitedFriend>> list) {
		this.list = list;
		this.context = con;
		this.inflater = LayoutInflater.from(con);
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is just the position, so ids shift when entries are inserted or removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.lottery_invited_friends_gv_item, null);
			// The click handler is attached once per inflated view and is given the position tag
			// key. The tag is rewritten on every bind, so a recycled view reports the row it
			// currently shows.
			convertView.setOnClickListener(new OnAdapterClickListener(convertView, R.id.ab__id_adapter_item_position){
				@Override
				public void onClickCallBack(int... params) {
					// params[0] is taken as the clicked position. Missing or empty params are
					// dropped without calling the listener.
					if (onLotteryInviteAdapterListener != null && params != null && params.length > 0) {
						onLotteryInviteAdapterListener.onItemClick(params[0]);
					}
				}});
		}
		convertView.setTag(R.id.ab__id_adapter_item_position, position);
		
		ImageView headIv = ViewUtils.obtainView(convertView, R.id.lottery_invited_friends_gv_item_head_iv);
		TextView nameTv = ViewUtils.obtainView(convertView, R.id.lottery_invited_friends_gv_item_name_tv);
		TextView inviteTv = ViewUtils.obtainView(convertView, R.id.lottery_invited_friends_gv_item_invite_tv);
		
		ProxyObject<InvitedFriend> proxyObject = list.get(position);
		InvitedFriend invitedFriend = proxyObject.getObj();
        // A type other than 1 or 2 changes nothing, so the view keeps whatever it last displayed.
        switch (proxyObject.getType()) {
            case 1:
            	displayHolderView(headIv, nameTv, inviteTv);
                break;
            case 2:
            	displayFriendView(headIv, nameTv, inviteTv, invitedFriend);
                break;
        }
		return convertView;
	}
	
	private void displayFriendView(ImageView headIv, TextView nameTv, TextView inviteTv, InvitedFriend invitedFriend) {
		// With an empty avatar the default head is shown in place of the previous row's picture.
		if (!ValueUtils.isEmpty(invitedFriend.getAvatar())) {
			// The 75dp square size comes before centerCrop because Picasso needs target dimensions
			// to crop.
			Picasso.with(context).load(invitedFriend.getAvatar())
				.resize(Utils.dip2px(context, 75), Utils.dip2px(context, 75)).centerCrop()
				.placeholder(R.drawable.default_head)
				.transform(XRGlobalInstance.getRoundedTransformation()).into(headIv);
		} else {
			// Cancelling first stops an earlier load, started for this recycled view, from
			// replacing the default head when it finishes.
			Picasso.with(context).cancelRequest(headIv);
			headIv.setImageResource(R.drawable.default_head);
		}
		
		// Made visible again because placeholder rows hide the name on views that may be reused
		// here.
		nameTv.setVisibility(View.VISIBLE);
		nameTv.setText(invitedFriend.getName());
		if (invitedFriend.isCertified()) {
			inviteTv.setText("邀请成功");
			inviteTv.setTextColor(Color.parseColor("#2AA736"));
			inviteTv.getPaint().setUnderlineText(false);
		} else {
			inviteTv.setText("未认证");
			inviteTv.setTextColor(Color.parseColor("#FF6600"));
			// The underline is turned on only for uncertified friends; placeholder rows reset it.
			inviteTv.getPaint().setUnderlineText(true);
		}
	}
	
	/**
	 * Draws the invite slot. It clears the name, the image request and the underline that a friend
	 * row may have left on this view.
	 */
	private void displayHolderView(ImageView headIv, TextView nameTv, TextView inviteTv) {
		nameTv.setVisibility(View.GONE);
		Picasso.with(context).cancelRequest(headIv);
		headIv.setImageResource(R.drawable.ico_verify_add_big);
		inviteTv.setText("邀请");
		inviteTv.setTextColor(Color.parseColor("#0288CE"));
		inviteTv.getPaint().setUnderlineText(false);
	}
	
	/**
	 * Receives the adapter position of the clicked row.
	 */
	public interface OnLotteryInviteAdapterListener{
		void onItemClick(int position);
	}

}

/*
 * Adapter for incoming friend requests. Each row shows an avatar, a name, a hospital and
 * department line, and at most one of the accept, ignored or added markers, chosen by the friend's
 * status. It keeps the caller's list by reference. Like the group chat adapter, it writes each
 * row's position as a tag on every bind and reads it back in click handlers attached once per
 * inflated view. A tap on the row goes to onItemClick and a tap on the accept text goes to
 * onItemAcceptClick.
 */
package com.garronor.privatedoctor.activities.doctor.fragment.allfriend.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.garronor.doctor.provider.dal.pojo.Friend;
import com.garronor.privatedoctor.R;
import com.makeramen.roundedimageview.RoundedTransformationBuilder;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;
import com.landelin.hippo.controls.ABaseAdapter;
import com.landelin.hippo.controls.OnConvertViewClickListener;
import com.landelin.hippo.utils.Utils;
import com.landelin.hippo.utils.ValueUtils;
import com.landelin.hippo.utils.ViewUtils;

import java.util.List;

/**
 * 医生 通讯录 添加好友列表 类
 */
public class DoctorRequestAdapter extends ABaseAdapter {

    private Context context;
    private List<Friend> friendList;
    private OnDoctorRrequestItemClickListener onDoctorRrequestItemClickListener;

    public DoctorRequestAdapter(Context context, AbsListView listView, List<Friend> friendList, OnDoctorRrequestItemClickListener onDoctorRrequestItemClickListener) {
        super(listView);
        this.context = context;
        // Kept by reference, so the caller's list is what getCount, getItem and getView read.
        this.friendList = friendList;
        this.onDoctorRrequestItemClickListener = onDoctorRrequestItemClickListener;
    }

    @Override
    public int getCount() {
        return friendList == null ? 0 : friendList.size();
    }

    @Override
    public Object getItem(int i) {
        return friendList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup viewGroup) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.request_list_item, null);
            View layout = ViewUtils.obtainView(convertView, R.id.request_list_item_layout_id);
            // Handles taps anywhere on the row layout and reads the position from the tag, not
            // from the captured getView argument.
            layout.setOnClickListener(new OnConvertViewClickListener(convertView, R.id.ab__id_adapter_item_position) {
                @Override
                public void onClickCallBack(View view, int... position) {
                    if (onDoctorRrequestItemClickListener == null || !Utils.isLeast(position, 1)) {
                        return;
                    }

                    switch (view.getId()) {
                        case R.id.request_list_item_layout_id:
                            onDoctorRrequestItemClickListener.onItemClick(position[0]);
                            break;
                    }

                }
            });

            // 同意 点击 事件
            ViewUtils.obtainView(convertView, R.id.request_accept_txt_id).
                    setOnClickListener(new OnConvertViewClickListener(convertView, R.id.ab__id_adapter_item_position) {
                        @Override
                        public void onClickCallBack(View view, int... position) {
                            // Same guard as the row handler: nothing happens without a listener or
                            // when Utils.isLeast rejects the position array.
                            if (onDoctorRrequestItemClickListener == null || !Utils.isLeast(position, 1)) {
                                return;
                            }

                            switch (view.getId()) {
                                case R.id.request_accept_txt_id:
                                    onDoctorRrequestItemClickListener.onItemAcceptClick(position[0]);
                                    break;
                            }

                        }
                    });
        }
        // Written on every bind, so both handlers of a recycled view report this row's position.
        convertView.setTag(R.id.ab__id_adapter_item_position, position);

        setViewData(convertView, friendList.get(position));

        return convertView;
    }

    /**
     * 设置 数据
     */
    private void setViewData(View convertView, Friend friend) {
        ImageView imgView = (ImageView) ViewUtils.obtainView(convertView, R.id.request_img_id);
        TextView name = (TextView) ViewUtils.obtainView(convertView, R.id.request_name_txt_id);
        TextView desc = (TextView) ViewUtils.obtainView(convertView, R.id.request_hospital_txt_id);
        TextView acceptTxt = (TextView) ViewUtils.obtainView(convertView, R.id.request_accept_txt_id);
        TextView addedTxt = (TextView) ViewUtils.obtainView(convertView, R.id.request_added_txt_id);
        TextView ignoredTxt = (TextView) ViewUtils.obtainView(convertView, R.id.request_ignored_txt_id);
        View layout = ViewUtils.obtainView(convertView, R.id.request_list_item_layout_id);

        String imgUrl = friend.getThumbnail();
        if (!ValueUtils.isEmpty(imgUrl)) {
            int imgSize = Utils.dip2px(context, 45);
            if (isScrolling()) {
                // While scrolling, MemoryPolicy.NO_STORE keeps the loaded image out of Picasso's
                // memory cache; an idle list uses the default caching.
                Picasso.with(context).load(imgUrl).
                        memoryPolicy(MemoryPolicy.NO_STORE).
                        resize(imgSize, imgSize).error(R.drawable.default_head).
                        transform(new RoundedTransformationBuilder().oval(true).build()).
                        placeholder(R.drawable.default_head).into(imgView);
            } else {
                Picasso.with(context).load(imgUrl).error(R.drawable.default_head).
                        placeholder(R.drawable.default_head).resize(imgSize, imgSize).
                        transform(new RoundedTransformationBuilder().oval(true).build()).into(imgView);
            }

        } else {
            // Clears any pending load into this recycled ImageView before showing the default
            // image.
            Picasso.with(context).cancelRequest(imgView);
            imgView.setImageResource(R.drawable.default_head);
        }

        name.setText(friend.getName());
        // Reset to visible on every bind because a recycled row may have hidden it for a friend
        // with no hospital or department.
        desc.setVisibility(View.VISIBLE);

        // Both present gives "A | B" for hospital A and department B. Neither present hides the
        // line. Only one present shows just that value.
        if (!ValueUtils.isEmpty(friend.getHospital()) && !ValueUtils.isEmpty(friend.getDepartment())) {
            desc.setText(friend.getHospital() + " | " + friend.getDepartment());
        } else if (ValueUtils.isEmpty(friend.getHospital()) && ValueUtils.isEmpty(friend.getDepartment())) {
            desc.setVisibility(View.GONE);
        } else {
            if (ValueUtils.isEmpty(friend.getHospital())) {
                desc.setText(friend.getDepartment());
            } else if (ValueUtils.isEmpty(friend.getDepartment())) {
                desc.setText(friend.getHospital());
            }
        }
        // All markers are hidden first so a recycled row does not keep the marker of the request
        // it showed before.
        acceptTxt.setText("接受");
        acceptTxt.setVisibility(View.GONE);
        addedTxt.setVisibility(View.GONE);
        ignoredTxt.setVisibility(View.GONE);
        // friend request status
        switch (friend.getStatus()) {
            case 1:

            case 2:
                acceptTxt.setVisibility(View.VISIBLE);
                ViewUtils.setBackgroundDrawable(layout, context.getResources().getDrawable(R.drawable.selector_patient_list_item_yellow));
                break;

            case 3:
                ignoredTxt.setVisibility(View.VISIBLE);
                ViewUtils.setBackgroundDrawable(layout, context.getResources().getDrawable(R.drawable.selector_bg_pressed_white_gary_light));
                break;
            case 4:
                addedTxt.setVisibility(View.VISIBLE);
                ViewUtils.setBackgroundDrawable(layout, context.getResources().getDrawable(R.drawable.selector_bg_pressed_white_gary_light));
                break;
        }

    }

    /**
     * getView only reaches this nested type, so callers must implement it rather than the
     * top-level interface of the same name.
     */
    public interface OnDoctorRrequestItemClickListener {
        void onItemClick(int position);

        void onItemAcceptClick(int position);
    }
}

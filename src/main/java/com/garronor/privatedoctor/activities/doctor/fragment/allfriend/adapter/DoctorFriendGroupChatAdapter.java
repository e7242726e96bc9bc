/*
 * Adapter for a flat list of group chats showing an avatar, a name and a member count. It keeps
 * the caller's list by reference, so changes made there appear after notifyDataSetChanged. Each
 * row is inflated once and gets its click handler once. The row's current position is written as a
 * view tag on every bind and read back by OnConvertViewClickListener, so recycled rows report the
 * right position. Avatars load through Picasso with a different network policy while the list is
 * scrolling.
 */
package com.garronor.privatedoctor.activities.doctor.fragment.allfriend.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.garronor.doctor.provider.model.view.doctor.GroupChatViewModel;
import com.garronor.privatedoctor.R;
import com.makeramen.roundedimageview.RoundedTransformationBuilder;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;
import com.landelin.hippo.controls.ABaseAdapter;
import com.landelin.hippo.controls.OnConvertViewClickListener;
import com.landelin.hippo.utils.Utils;
import com.landelin.hippo.utils.ValueUtils;
import com.landelin.hippo.utils.ViewUtils;

import java.util.List;

/**
 * 群组 适配器
 */
public class DoctorFriendGroupChatAdapter extends ABaseAdapter {

    private Context context;
    private List<GroupChatViewModel> groupChatViewModels;
    private OnDoctorGroupChatItemClickListener onDoctorGroupChatItemClickListener;

    public DoctorFriendGroupChatAdapter(Context context,AbsListView listView,List<GroupChatViewModel> doctorFriendGroupStatList,OnDoctorGroupChatItemClickListener onDoctorGroupChatItemClickListener){
        super(listView);
        this.context=context;
        // Kept by reference, not copied; a null list gives a count of zero.
        this.groupChatViewModels =doctorFriendGroupStatList;
        this.onDoctorGroupChatItemClickListener=onDoctorGroupChatItemClickListener;
    }

    @Override
    public int getCount() {
        return groupChatViewModels == null ? 0 : groupChatViewModels.size();
    }

    @Override
    public Object getItem(int i) {
        // Throws if i is outside the list, because only getCount guards against null.
        return groupChatViewModels.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Ids are positions, so they change whenever the list changes.
        return i;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup viewGroup) {
        if (convertView==null){
            convertView= LayoutInflater.from(context).inflate(R.layout.doctor_friend_group_chat_list_item,null);
            View llLayout=ViewUtils.obtainView(convertView, R.id.doctor_friend_group_chat_list_item_layout_id);
            // Attached only when the row is first inflated. The position is read from the
            // R.id.ab__id_adapter_item_position tag, not captured, so the handler stays right
            // after recycling.
            llLayout.setOnClickListener(new OnConvertViewClickListener(convertView, R.id.ab__id_adapter_item_position) {
                @Override
                public void onClickCallBack(View view, int... position) {
                    // Does nothing when no listener is set or when Utils.isLeast rejects the
                    // position array.
                    if (onDoctorGroupChatItemClickListener==null||!Utils.isLeast(position, 1)){
                        return;
                    }

                    switch (view.getId()) {
                        case R.id.doctor_friend_group_chat_list_item_layout_id: {
                            onDoctorGroupChatItemClickListener.onItemClick(position[0]);
                        }
                        break;
                    }

                }
            });
        }
        // Must run on every bind, including recycled views, or clicks would report the row this
        // view showed before.
        convertView.setTag(R.id.ab__id_adapter_item_position, position);

        setViewData(convertView,groupChatViewModels.get(position));

        return convertView;
    }

    /**
     * 设置 数据
     */
    private void setViewData(View convertView,GroupChatViewModel doctorFriendGroupStat){
        ImageView imgView=(ImageView)ViewUtils.obtainView(convertView, R.id.doctor_friend_group_chat_list_item_img_id);
        TextView nameTxt=(TextView)ViewUtils.obtainView(convertView, R.id.doctor_friend_group_chat_list_item_name_id);
        TextView personNumTxt=(TextView)ViewUtils.obtainView(convertView, R.id.doctor_friend_group_chat_list_item_person_num_id);
        String imgUrl = doctorFriendGroupStat.getThumbnail();
        if (!ValueUtils.isEmpty(imgUrl)) {
            // 45 dp converted to pixels for the current screen and used as a square resize target.
            int imgSize = Utils.dip2px(context, 45);
            // The scroll flag comes from ABaseAdapter. While scrolling, the request carries
            // NetworkPolicy.NO_CACHE and OFFLINE; otherwise it uses Picasso's default policies.
            if (isScrolling()) {
                Picasso.with(context).load(imgUrl).networkPolicy(NetworkPolicy.NO_CACHE, NetworkPolicy.OFFLINE).
                        resize(imgSize, imgSize).error(R.drawable.default_head).
                        transform(new RoundedTransformationBuilder().oval(true).build()).
                        placeholder(R.drawable.default_head).into(imgView);
            } else {
                Picasso.with(context).load(imgUrl).error(R.drawable.default_head).
                        placeholder(R.drawable.default_head).resize(imgSize, imgSize).
                        transform(new RoundedTransformationBuilder().oval(true).build()).into(imgView);
            }

        } else {
            // Cancels any pending load into this recycled ImageView, so an earlier row's avatar
            // cannot replace the default image after it is set.
            Picasso.with(context).cancelRequest(imgView);
            imgView.setImageResource(R.drawable.default_head);
        }

        nameTxt.setText(doctorFriendGroupStat.getName());
        // Wraps the count in parentheses, for example 12 is shown as "(12)".
        personNumTxt.setText("(" + doctorFriendGroupStat.getMemberCount() + ")");
    }

    public interface OnDoctorGroupChatItemClickListener{
        void onItemClick(int position);
    }
}

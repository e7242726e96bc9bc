/*
 * Shows recommended doctor contacts as rows with avatar, name, hospital, department and an
 * add-or-inviting label. The constructor keeps the caller's list and builds an oval avatar
 * transformation, and setData refills that same list before a redraw. Each new row gets one click
 * handler that forwards the row view to the listener given to setListener. The contact is stored
 * as the tag of the name view, so the listener can find which contact was tapped.
 */
package com.garronor.privatedoctor.activities.doctor.fragment.message.adapter;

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
import com.makeramen.roundedimageview.RoundedTransformationBuilder;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Transformation;
import com.landelin.yifeng.work.ValueUtils;

import java.util.ArrayList;
import java.util.List;

public class RecommendedFriendAdapter extends BaseAdapter {

    /**
     * The constructor replaces this initial list with its argument, so setData later clears and
     * refills the caller's list in place.
     */
    private List<DoctorContact> friends = new ArrayList<>();
    private LayoutInflater inflater;
    private Context context;

    private static final String TAG = "RecommendedFriendAdapter";

    private onRecommandedLFriendListener listener;

    public void setListener(onRecommandedLFriendListener listener) {
        this.listener = listener;
    }

    /**
     * An oval crop that Picasso applies to every avatar loaded in getView.
     */
    private Transformation mTransformation;
    public  RecommendedFriendAdapter(List<DoctorContact> friends, Context context) {
        this.friends = friends;
        inflater = LayoutInflater.from(context);
        this.context = context;

        mTransformation = new RoundedTransformationBuilder()
                .oval(true)
                .build();
    }

    public void setData(List<DoctorContact> data) {
        // Only the contents change; the adapter and the caller go on sharing the same list object.
        this.friends.clear();
        this.friends.addAll(data);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return friends.size();
    }

    @Override
    public Object getItem(int position) {
        return friends.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.doctor_friend_add_expandable_list_child_item, null);
            // The handler is attached only when a row is created, so recycled rows keep it. The
            // listener is read at click time, so a listener set after rows exist still takes
            // effect.
            convertView.setOnClickListener(new View.OnClickListener() {
                                               @Override
                                               public void onClick(View v) {
                                                   if (listener != null) {
                                                       listener.onChildClick(v);
                                                   }
                                               }
                                           }
            );
        }

        DoctorContact c = friends.get(position);

        TextView name = (TextView) convertView.findViewById(R.id.doctor_friend_add_expandable_list_child_item_name);
        TextView hospital = (TextView) convertView.findViewById(R.id.doctor_friend_add_expandable_list_child_item_hospital);
        TextView department = (TextView) convertView.findViewById(R.id.doctor_friend_add_expandable_list_child_item_department);
        TextView operation = (TextView) convertView.findViewById(R.id.doctor_friend_add_expandable_list_child_item_operation);
        ImageView icon = (ImageView) convertView.findViewById(R.id.iv_doctor_dept_friend_avatar);
        icon.setVisibility(View.VISIBLE);
        // With a thumbnail, the default head shows while Picasso loads, and the oval-cropped image
        // replaces it.
        if (!ValueUtils.isEmpty(c.getThumbnail())) {
            Picasso.with(context).load(c.getThumbnail()).placeholder(R.drawable.default_head)
                    .transform(mTransformation).into(icon);
        } else {
            // Cancelling any pending load keeps a recycled row from later showing the previous
            // contact's avatar over the default head.
            Picasso.with(context).cancelRequest(icon);
            icon.setImageResource(R.drawable.default_head);
        }

        name.setText(c.getName());
        // The contact rides on the name view's tag, where a click listener can read it back from
        // the row view it receives.
        name.setTag(c);
        hospital.setText(c.getHospital());
        department.setText(c.getDepartment());
        View desc = convertView.findViewById(R.id.doctor_friend_add_expandable_list_child_item_desc);

        // Any status other than NO_FRIEND shows the grey inviting label, and only NO_FRIEND shows
        // the green add label. The description is made visible in both branches.
        if (c.getFriendStatus()!=DoctorContact.FriendStatus.NO_FRIEND) { //已发送邀请
            operation.setTextColor(Color.parseColor("#898989"));
            operation.setText(context.getString(R.string.doctor_friend_add_expandable_list_child_item_operation_inviting));
            desc.setVisibility(View.VISIBLE);
        } else { 				  //还未发送邀请
            operation.setTextColor(Color.parseColor("#2AA736"));
            operation.setText(context.getString(R.string.doctor_friend_add_expandable_list_child_item_operation_add));
            desc.setVisibility(View.VISIBLE);
        }

        return convertView;
    }

    /**
     * Called for a tap on any row with the row view, not the position; the contact is found
     * through the name view's tag.
     */
    public interface onRecommandedLFriendListener {
        void onChildClick(View view);
    }
}

/*
 * Row view for one friend in the multi-choose list. init inflates the shared child-item layout and
 * hides its operation control. fillData binds the Friend held by a FriendChildChooseOption to the
 * avatar, name, hospital, department and checkbox.
 */
package com.garronor.privatedoctor.activities.common.selection;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garronor.doctor.provider.dal.pojo.Friend;
import com.garronor.privatedoctor.R;
import com.makeramen.roundedimageview.RoundedTransformationBuilder;
import com.squareup.picasso.Picasso;
import com.landelin.hippo.utils.ValueUtils;

public class MultiFriendChooseItemView extends LinearLayout {

    private ImageView avatar;
    private TextView tvDepartment;
    private TextView tvName;
    private TextView tvHosptial;
    private CheckBox chbSelect;

    public MultiFriendChooseItemView(Context context) {
        super(context);
        init();
    }

    public MultiFriendChooseItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MultiFriendChooseItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public MultiFriendChooseItemView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    /**
     * Every constructor calls this, so the layout and the view fields are ready before fillData.
     */
    private void init() {
        inflate(getContext(), R.layout.doctor_friend_add_expandable_list_child_item, this);
        avatar = (ImageView) findViewById(R.id.iv_doctor_dept_friend_avatar);
        chbSelect = (CheckBox) findViewById(R.id.chk_friend);
        tvName = (TextView) findViewById(R.id.doctor_friend_add_expandable_list_child_item_name);
        tvHosptial = (TextView) findViewById(R.id.doctor_friend_add_expandable_list_child_item_hospital);
        tvDepartment = (TextView) findViewById(R.id.doctor_friend_add_expandable_list_child_item_department);
        // The shared layout's operation control is hidden; this row shows only a checkbox.
        findViewById(R.id.doctor_friend_add_expandable_list_child_item_operation).setVisibility(GONE);

    }


    public void fillData(FriendChildChooseOption friendOption) {

        // getData must hold a Friend, or this cast fails.
        Friend friend = (Friend) friendOption.getData();
        // The avatar loads only when a thumbnail exists. Otherwise any pending load is cancelled
        // and the default head is shown.
        if(!ValueUtils.isEmpty(friend.getThumbnail())){
            Picasso.with(getContext())
                    .load(friend.getThumbnail())
                    .placeholder(R.drawable.default_head)
                    .transform(new RoundedTransformationBuilder().oval(true).build())
                    .into(avatar);
        } else {
            // Cancelling keeps a load started for an earlier friend from landing in this avatar
            // when the view is reused.
            Picasso.with(getContext()).cancelRequest(avatar);
            avatar.setImageResource(R.drawable.default_head);
        }
        // The checkbox only mirrors the option's checked flag; no listener is attached here.
        chbSelect.setChecked(friendOption.isChecked());
        // The checkbox and avatar are made visible on every bind, whatever state the layout starts
        // in.
        chbSelect.setVisibility(VISIBLE);
        avatar.setVisibility(VISIBLE);
        tvName.setText(friend.getName());
        tvHosptial.setText(friend.getHospital());
        tvDepartment.setText(friend.getDepartment());

    }
}

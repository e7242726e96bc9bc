/*
 * List row for a doctor friend, showing a round avatar, the name, a "hospital | department" line
 * and a level badge. The constructors chain to the three-argument one, which inflates the layout
 * and caches the child views. fillData binds one Friend and sets every view on each call, so
 * reused rows stay consistent. A single oval transformation per row is shared by both avatar load
 * paths.
 */
package com.garronor.privatedoctor.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garronor.doctor.provider.dal.pojo.Friend;
import com.garronor.privatedoctor.R;
import com.makeramen.roundedimageview.RoundedTransformationBuilder;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Transformation;
import com.landelin.hippo.utils.Utils;
import com.landelin.hippo.utils.ValueUtils;

public class AllFriendItemView extends LinearLayout {

	private ImageView imageView;
	private TextView name;
	private TextView hospital;
	private LevelTextView level;
	/**
	 * Built once per row and reused for every avatar load in it.
	 */
	private Transformation transformation = new RoundedTransformationBuilder().oval(true).build();

	public AllFriendItemView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init();
	}

	public AllFriendItemView(Context context) {
		this(context, null);
	}

	public AllFriendItemView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	private void init() {
		inflate(getContext(), R.layout.tab_doctor_fragment_all_friend_list_item,this);
		imageView = (ImageView) findViewById(R.id.tab_doctor_fragment_all_friend_list_item_img_id);
		name = (TextView) findViewById(R.id.tab_doctor_fragment_all_friend_list_item_name_id);
		hospital = (TextView) findViewById(R.id.tab_doctor_fragment_all_friend_list_item_hospital_id);
		level = (LevelTextView) findViewById(R.id.tv_doctor_friend_level);
	}
	/**
	 * The caller sets refresh while the list scrolls: the avatar then comes from the caches only,
	 * with no network load, and the idle rebind loads it normally.
	 */
	public void fillData(Friend doctor,boolean refresh) {
		// The badge shows only for a positive level, so level 0 is GONE, though its text below is
		// still set.
		level.setVisibility(doctor.getLevel() > 0 ? View.VISIBLE : View.GONE);
		level.setTextStyle(String.valueOf(doctor.getLevel()), R.style.lv_font_style_10, R.style.level_font_style_12);
		// The avatar is requested as a square 45 dp across.
		int size = Utils.dip2px(getContext(), 45);
		// With no thumbnail any pending load is cancelled and the default head is shown, so a
		// recycled row keeps no stale avatar.
		if(!ValueUtils.isEmpty(doctor.getThumbnail())) {
			if(refresh)
			{
				// This uses the same size, placeholder, error image and transformation as the idle
				// path; only the network policy differs.
				Picasso.with(getContext()).load(doctor.getThumbnail()).networkPolicy(NetworkPolicy.NO_CACHE,NetworkPolicy.OFFLINE).resize(size, size).error(R.drawable.default_head).transform(transformation).placeholder(R.drawable.default_head).into(imageView);
			}
			else
			{
				// The idle load has no network policy, so Picasso may fetch the avatar from the
				// network when needed.
				Picasso.with(getContext()).load(doctor.getThumbnail()).error(R.drawable.default_head).placeholder(R.drawable.default_head).resize(size, size).transform(transformation).into(imageView);
			}

		}
		else
		{
			Picasso.with(getContext()).cancelRequest(imageView);
			imageView.setImageResource(R.drawable.default_head);
		}
		name.setText(doctor.getName());
		// The two values are joined with " | ", so "City Hospital" and "Cardiology" show as "City
		// Hospital | Cardiology".
		hospital.setText(doctor.getHospital() + " | " + doctor.getDepartment());
	}
}

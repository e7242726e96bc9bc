/*
 * Feeds a grid of department doctors. The caller passes a click listener at construction and a
 * list through setData, and getView binds each DepartDoctorViewModel to an avatar, a name, a
 * director label and a delete badge. The edit flag set through setIsEdit, together with each
 * model's director and editable flags, decides whether the delete badge shows. Row views are
 * recycled: each bind stores the current position as a tag on the row, and the click handler
 * created once per inflated row reports that position to OnDepartCrewItemClickListener.
 */
package com.garronor.privatedoctor.activities.department.manager;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.garronor.doctor.provider.model.view.department.allpatient.DepartDoctorViewModel;
import com.garronor.privatedoctor.R;
import com.makeramen.roundedimageview.RoundedTransformationBuilder;
import com.squareup.picasso.Picasso;
import com.landelin.hippo.controls.OnConvertViewClickListener;
import com.landelin.hippo.utils.Utils;
import com.landelin.hippo.utils.ValueUtils;
import com.landelin.hippo.utils.ViewUtils;

import java.util.ArrayList;
import java.util.List;

public class DepartManagerAdapter extends BaseAdapter {

    /**
     * Adapter-owned list that setData copies into, so later changes to the caller's list do not
     * reach the grid until setData runs again.
     */
    private List<DepartDoctorViewModel> departDoctorViewModels;

    private Context context;

    private boolean isEdit;

    private OnDepartCrewItemClickListener onDepartCrewItemClickListener;

    /**
     * Square pixel size from Utils.dip2px(context, 60), used to resize every avatar the same way
     * whatever its source.
     */
    private int headSize;

    public DepartManagerAdapter(Context context, OnDepartCrewItemClickListener onDepartCrewItemClickListener) {
        this.departDoctorViewModels = new ArrayList<>();
        this.context = context;
        this.headSize = Utils.dip2px(context, 60);
        this.onDepartCrewItemClickListener = onDepartCrewItemClickListener;
    }

    /**
     * Replaces the whole contents rather than appending, then redraws all rows; an empty list
     * empties the grid.
     */
    public void setData(List<DepartDoctorViewModel> departDoctorViewModels) {
        this.departDoctorViewModels.clear();
        this.departDoctorViewModels.addAll(departDoctorViewModels);
        DepartManagerAdapter.this.notifyDataSetChanged();
    }

    public boolean isEdit() {
        return isEdit;
    }

    /**
     * Redraws every row so that each delete badge is shown or hidden for the new mode.
     */
    public void setIsEdit(boolean isEdit) {
        this.isEdit = isEdit;
        DepartManagerAdapter.this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return departDoctorViewModels.size();
    }

    @Override
    public Object getItem(int position) {
        return departDoctorViewModels.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids do not stay stable across setData calls.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.depart_manager_friend_gv_item, null);
            ViewUtils.obtainView(convertView, R.id.depart_manager_friend_manager_gv_item_id);
            // The listener is made once per inflated row, with the row view and the position tag
            // key, and is not rebuilt on reuse, so it relies on the tag that is refreshed below on
            // every bind.
            ViewUtils.obtainView(convertView, R.id.depart_manager_friend_manager_gv_item_id).setOnClickListener(new OnConvertViewClickListener(convertView, R.id.ab__id_adapter_item_position) {
                @Override
                public void onClickCallBack(View v, int... dataPosition) {
                    // Ignores the click when no listener was given or when Utils.isLeast rejects
                    // dataPosition, before dataPosition[0] is read.
                    if (onDepartCrewItemClickListener == null || !Utils.isLeast(dataPosition, 1)) {
                        return;
                    }
                    switch (v.getId()) {
                        case R.id.depart_manager_friend_manager_gv_item_id:
                            onDepartCrewItemClickListener.onItemClick(dataPosition[0]);
                            break;
                    }
                }
            });
        }
        // Must run on every bind and not only on inflate, because a recycled row now shows a
        // different position and its click must report that one.
        convertView.setTag(R.id.ab__id_adapter_item_position, position);

        DepartDoctorViewModel departDoctorViewModel = departDoctorViewModels.get(position);
        // Marks the director's model editable in place, which keeps the delete badge below off for
        // directors in edit mode.
        if (departDoctorViewModel.isDirector()) {
            departDoctorViewModel.setIsEditable(true);
        }

        ImageView imageView = (ImageView) ViewUtils.obtainView(convertView, R.id.depart_manager_gv_item_img_id);
        TextView textView = (TextView) ViewUtils.obtainView(convertView, R.id.depart_manager_friend_manager_tv_id);
        TextView nameTextView = (TextView) ViewUtils.obtainView(convertView, R.id.depart_manager_friend_name_tv_id);
        ImageView delImage = (ImageView) ViewUtils.obtainView(convertView, R.id.img_delete);

        // Reset first because the row may be recycled from one that showed the badge. Example:
        // isEdit true with a non-director model whose isEditable is false gives a visible badge;
        // isEditable true keeps it gone.
        delImage.setVisibility(View.GONE);
        if (isEdit && !departDoctorViewModel.isEditable()) {
            delImage.setVisibility(View.VISIBLE);
            delImage.bringToFront();
        }

        // The thumbnail field also carries the values "add" and "close", which select local button
        // drawables instead of a remote image.
        String imgPath = departDoctorViewModel.getDoctorContact().getThumbnail();

        if (ValueUtils.isEmpty(imgPath)) {
            Picasso.with(context).load(R.drawable.default_head).placeholder(R.drawable.default_head).error(R.drawable.default_head).resize(headSize, headSize).transform(new RoundedTransformationBuilder().oval(true).build()).into(imageView);
        } else if (imgPath.equals("add")) {
            Picasso.with(context).load(R.drawable.bg_manager_add_selector).placeholder(R.drawable.bg_manager_add_selector).error(R.drawable.bg_manager_add_selector).resize(headSize, headSize).transform(new RoundedTransformationBuilder().oval(true).build()).into(imageView);
        } else if (imgPath.equals("close")) {
            Picasso.with(context).load(R.drawable.bg_manager_delete_selector).placeholder(R.drawable.bg_manager_delete_selector).error(R.drawable.bg_manager_delete_selector).resize(headSize, headSize).transform(new RoundedTransformationBuilder().oval(true).build()).into(imageView);
        } else {
            // Any other value is loaded as an image source, with the default head shown while
            // loading and on failure.
            Picasso.with(context).load(departDoctorViewModel.getDoctorContact().getThumbnail()).placeholder(R.drawable.default_head).error(R.drawable.default_head).resize(headSize, headSize).transform(new RoundedTransformationBuilder().oval(true).build()).into(imageView);
        }

        // A director always shows the label and never the badge, overriding the edit check above.
        if (departDoctorViewModel.isDirector()) {
            textView.setVisibility(View.VISIBLE);
            delImage.setVisibility(View.GONE);
        } else {
            textView.setVisibility(View.GONE);
        }
        nameTextView.setText(departDoctorViewModel.getDoctorContact().getName());
        return convertView;
    }

    public interface OnDepartCrewItemClickListener {
        public void onItemClick(int position);
    }
}

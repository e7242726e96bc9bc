/*
 * Binds a list of photos to grid cells, where the last list entry is the add button and not a
 * photo. When the listener reports a selection limit and the list holds exactly that many photos
 * plus the add entry, the add cell is hidden. Photo cells show a thumbnail of about 80 dp that is
 * decoded from the file on first bind and then cached on the item.
 */
package com.garronor.privatedoctor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.garronor.privatedoctor.R;
import com.garronor.privatedoctor.entities.UploadPhoto;
import com.landelin.hippo.utils.ImageUtils;
import com.landelin.hippo.utils.Utils;
import com.landelin.hippo.utils.ViewUtils;

import java.util.List;

public class UploadPhotoAdapter extends BaseAdapter {

	public static final String TAG = "UploadPhotoAdapter";
	private Context context;
	private List<UploadPhoto> list;

	private OnUploadPhotoAdapterListener onUploadPhotoAdapterListener;

	public void setOnUploadPhotoAdapterListener(OnUploadPhotoAdapterListener onUploadPhotoAdapterListener) {
		this.onUploadPhotoAdapterListener = onUploadPhotoAdapterListener;
	}

	public UploadPhotoAdapter(Context context, List<UploadPhoto> list) {
		this.context = context;
		this.list = list;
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
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.doctor_publish_form_gv_item, null);
		}

		// Recycled views may have been hidden as the add cell, so visibility is reset on every
		// bind.
		convertView.setVisibility(View.VISIBLE);

		final UploadPhoto item = list.get(position);

		ImageView img_pic = (ImageView) ViewUtils.obtainView(convertView, R.id.img_pic);

		// 最后一项是添加按钮，达到数量上限时隐藏
		if (position == list.size() - 1) {
			// The last position is always the add slot, whatever item is stored there.
			img_pic.setImageResource(R.drawable.ico_verify_add_big);
			if (null != onUploadPhotoAdapterListener) {
				int selectedLimit = onUploadPhotoAdapterListener.getPhotoSelectedLimit();
				// With a limit of 9, a list of 10 entries means 9 photos are chosen, so the add
				// cell is hidden; without a listener it is always shown.
				if (list.size() == selectedLimit + 1) {
					convertView.setVisibility(View.GONE);
				}
			}

		} else {
			if (null == item.getBitmap()) {
				// Decoding happens once per item; later binds reuse the cached bitmap.
				item.setBitmap(ImageUtils.getSmallBitmap(item.getFile().getPath(), Utils.dip2px(context, 80f), Utils.dip2px(context, 80f)));
			}
			img_pic.setImageBitmap(item.getBitmap());
		}

		return convertView;
	}
	
	public interface OnUploadPhotoAdapterListener {
		int getPhotoSelectedLimit();
	}

}

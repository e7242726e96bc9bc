/*
 * Shows rows of SimpleEditable items, each with its display text and a delete button. The
 * registered listener decides, on every bind, whether the list is in edit state; in that state the
 * button is shown and its click passes the row's item back to the listener for deletion. Redrawing
 * the rows after the listener's edit state changes is left to the caller.
 */
package com.garronor.privatedoctor.adapter.common;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.TextView;

import com.garronor.privatedoctor.R;
import com.landelin.hippo.utils.ViewUtils;
import com.landelin.hippo.utils.controls.SimpleEditable;

import java.util.List;

public class SimpleEditableMsgAdapter<T extends SimpleEditable> extends BaseAdapter {

	public static final String TAG = "SimpleEditableMsgAdapter";
	
	private Context context;
	private List<T> list;
	private OnSimpleEditableMsgListener onSimpleEditableMsgListener;
	
	public void setOnSimpleEditableMsgListener(OnSimpleEditableMsgListener onSimpleEditableMsgListener) {
		this.onSimpleEditableMsgListener = onSimpleEditableMsgListener;
	}

	public SimpleEditableMsgAdapter(Context context, List<T> list) {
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
		
		if (null == convertView) {
			convertView = LayoutInflater.from(context).inflate(R.layout.simple_editable_msg_list_item, null);
		}
		
		TextView contentTv = (TextView) ViewUtils.obtainView(convertView, R.id.simple_editable_msg_list_item_content_tv);
		
		ImageButton deleteIbtn = (ImageButton) ViewUtils.obtainView(convertView, R.id.simple_editable_msg_list_item_delete_ibtn);
		
		final SimpleEditable msg = list.get(position);
		
		contentTv.setText(msg.getDisplayContent());
		
		// Without a listener the delete button keeps whatever visibility the layout or an earlier
		// binding gave it.
		if (null == onSimpleEditableMsgListener) {
			return convertView;
		}
		
		if (onSimpleEditableMsgListener.isEditState()) {
			deleteIbtn.setVisibility(View.VISIBLE);
			// The click handler is set again on every bind, so a recycled row deletes the item it
			// now shows, not an earlier one.
			deleteIbtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The listener field is declared with the raw interface type, so the item goes
					// to deleteSimpleEditableMsg without a generic check.
					onSimpleEditableMsgListener.deleteSimpleEditableMsg(msg);
				}
			});
		} else {
			// Leaving edit state hides the button but keeps its old click handler, which cannot be
			// tapped while the button is GONE.
			deleteIbtn.setVisibility(View.GONE);
		}
		
		return convertView;
		
	}
	
	public interface OnSimpleEditableMsgListener<T extends SimpleEditable> {
		
		void deleteSimpleEditableMsg(T t);
		
		boolean isEditState();
	}

}

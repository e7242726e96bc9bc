/*
 * Lists template titles and, in edit mode, shows a delete button on each row that asks for
 * confirmation first. An outside listener supplies both the edit mode and the delete action.
 * isEditState is asked on every bind, and onDeleteClicked receives the row position once the
 * dialog's right button is pressed. The adapter only reads the shared templates list, so a removal
 * made by the listener shows after notifyDataSetChanged.
 */
package com.garronor.privatedoctor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.TextView;

import com.garronor.doctor.provider.model.template.TemplateViewModel;
import com.garronor.privatedoctor.R;
import com.garronor.privatedoctor.customview.DialogHelper;
import com.landelin.hippo.utils.ViewUtils;

import java.util.List;

public class FollowUpTemplateAdapter extends BaseAdapter {

    public static final String TAG = "FollowUpTemplateAdapter";
    Context context;
    /**
     * The caller's list is held by reference, so changes made to it appear on the next refresh.
     */
    List<TemplateViewModel> templates;

    private OnFollowUpTemplateEditAdapterListener onFollowUpTemplateEditAdapterListener;

    public interface OnFollowUpTemplateEditAdapterListener {
        boolean isEditState();

        void onDeleteClicked(int position);
    }

    public void setOnFollowUpTemplateEditAdapterListener(OnFollowUpTemplateEditAdapterListener onFollowUpTemplateEditAdapterListener) {
        this.onFollowUpTemplateEditAdapterListener = onFollowUpTemplateEditAdapterListener;
    }

    public FollowUpTemplateAdapter(Context context, List<TemplateViewModel> templates) {
        this.context = context;
        this.templates = templates;
    }

    @Override
    public int getCount() {
        return templates.size();
    }

    @Override
    public Object getItem(int position) {
        return templates.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        // Recycled rows are reused as they are; the title, button visibility and click listener
        // are all reset below so nothing stays from another position.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.follow_up_template_list_item, null);
        }
        TextView tvContent = (TextView) ViewUtils.obtainView(convertView, R.id.follow_up_template_list_item_content_tv);
        ImageButton ibtnDele = (ImageButton) ViewUtils.obtainView(convertView, R.id.follow_up_template_list_item_delete_ibtn);
        tvContent.setText(templates.get(position).getTitle());

        if (this.onFollowUpTemplateEditAdapterListener != null) {
            // With no listener, or outside edit mode, the button is hidden, so the row offers no
            // way to delete.
            if (this.onFollowUpTemplateEditAdapterListener.isEditState()) {
                ibtnDele.setVisibility(View.VISIBLE);
                // The position captured here is the one at bind time, and it is passed on only
                // from the dialog's right-button callback.
                ibtnDele.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //提示用户
                        DialogHelper.createDialog(context, context.getResources().getString(R.string.text_warn), "\u786e\u5b9a\u5220\u9664",
                                context.getResources().getString(R.string.sure), context.getResources().getString(R.string.cancel), new DialogHelper.OnButtonClickListener() {

                                    @Override
                                    public void onRightBtnClick(View v) {
                                        // Checked again because the listener can be replaced or
                                        // cleared while the dialog is open.
                                        if (onFollowUpTemplateEditAdapterListener != null) {
                                            onFollowUpTemplateEditAdapterListener.onDeleteClicked(position);
                                        }
                                    }
                                }).show();
                    }
                });
            } else {
                ibtnDele.setVisibility(View.GONE);
            }
        } else {
            ibtnDele.setVisibility(View.GONE);
        }
        return convertView;
    }
}

/*
 * Lets the user tick patients in bulk in an expandable list, per patient or per whole group, on
 * top of the inherited multi-choose adapter's group and child options. Group headers show a
 * checkbox mirroring whether the group is all checked. Ticking it sets every enabled child to the
 * same state and redraws. Child rows report two kinds of clicks to the host's
 * OnItemOperationListener: a tap on the row reports its group and child position, while a tap on
 * its checkbox flips the option and reports a check change.
 */
package com.garronor.privatedoctor.activities.patient.fragment.allpatient.adp;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.garronor.privatedoctor.R;
import com.garronor.privatedoctor.activities.common.selection.patient.PatientChildChooseOption;
import com.garronor.privatedoctor.activities.common.selection.patient.PatientGroupChooseOption;
import com.garronor.privatedoctor.activities.common.selection.patient.PatientMultiChooseAdapter;
import com.garronor.privatedoctor.activities.common.selection.patient.PatientMultiChooseItemView;
import com.landelin.hippo.ui.controls.select.ChildChooseOption;

import java.util.List;

public class PatientBatchOperationAdapter extends PatientMultiChooseAdapter {

    private OnItemOperationListener onItemOperationListener;

    public interface OnItemOperationListener
    {
        /**
         * Fired for a tap on the row body; checking is handled separately by the row's checkbox.
         */
        public void onItemClick(int groupPosition,int childPosition);

        /**
         * Carries no arguments, so the host must read the options again to learn the new
         * selection.
         */
        public void onCheckChange ();
    }

    public void setOnItemOperationListener(OnItemOperationListener onItemOperationListener)
    {
        this.onItemOperationListener=onItemOperationListener;
    }

    public PatientBatchOperationAdapter(List<PatientGroupChooseOption> groupOptionList, Context context) {
        super(groupOptionList, context);
    }

    /** Checks or unchecks every enabled patient of one group. */
    private void setAllGroupChecked(int groupPosition, boolean checked) {
        for (PatientChildChooseOption child : getGroup(groupPosition).getItemList()) {
            if (child.isEnable()) {
                // Disabled children keep their state, so after checking a group that holds a
                // disabled, unchecked child, isAllChecked may still report false on the next bind.
                child.setChecked(checked);
            }
        }
    }

    @Override
    public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {

        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.select_list_group_choosable_item, null);
        }
        TextView tvName = (TextView) convertView.findViewById(R.id.select_list_group_item_name_tv);
        tvName.setText(this.getGroup(groupPosition).getName());

        final CheckBox checkBox= (CheckBox) convertView.findViewById(R.id.chk_group);
        // Set from the model on every bind because convertView may be a recycled header showing
        // another group's state.
        checkBox.setChecked(this.getGroup(groupPosition).isAllChecked());
        // An empty group gets a disabled checkbox, since there is nothing to check.
        if(this.getGroup(groupPosition).getItemCount()>0)
        {
            checkBox.setEnabled(true);
            checkBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // By the time onClick runs, the CheckBox has already toggled itself, so
                    // isChecked() is the new state the user asked for.
                    setAllGroupChecked(groupPosition,checkBox.isChecked());
                    // Redraws so every child checkbox and the header pick up the new model state.
                    notifyDataSetChanged();
                    if(onItemOperationListener!=null)
                    {
                        onItemOperationListener.onCheckChange();
                    }
                }
            });
        }else{
            checkBox.setEnabled(false);
        }

        return convertView;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        PatientMultiChooseItemView itemView;
        if (convertView == null) {
            itemView = new PatientMultiChooseItemView(mContext);
        } else {
            itemView = (PatientMultiChooseItemView) convertView;
        }

        // deptId is not declared here; it is the inherited value from the parent adapter.
        itemView.fillData((PatientChildChooseOption)this.getChild(groupPosition, childPosition), true,deptId);
        // The listener is rebound on each bind, so the final positions it captures always match
        // the current row.
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(onItemOperationListener!=null)
                {
                    onItemOperationListener.onItemClick(groupPosition,childPosition);
                }
            }
        });

        CheckBox checkBox= (CheckBox) itemView.findViewById(R.id.chk_patient);
        checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ChildChooseOption childChooseOption=getChild(groupPosition,childPosition);
                // Only enabled options flip; a click on a disabled one still reaches onCheckChange
                // below without changing the model.
                if(getChild(groupPosition,childPosition).isEnable())
                {
                    childChooseOption.setChecked(!childChooseOption.isChecked());
                    // The redraw rebinds the row from the model, so the checkbox ends up showing
                    // the option's stored state.
                    notifyDataSetChanged();
                }
                if(onItemOperationListener!=null)
                {
                    onItemOperationListener.onCheckChange();
                }
            }
        });

        return itemView;
    }
}

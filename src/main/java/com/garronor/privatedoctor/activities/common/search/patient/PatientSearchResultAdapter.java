/*
 * Renders search results as an expandable list. Each PatientSearchGroupOption becomes a header
 * showing its name, and each child becomes a patient row, a chat-message row or a view-more row
 * according to its type. Rows reuse the recycled view when one is given and are filled using the
 * keyword set through setKeyword.
 */
package com.garronor.privatedoctor.activities.common.search.patient;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garronor.doctor.provider.dal.pojo.base.BasePatient;
import com.garronor.privatedoctor.R;
import com.garronor.privatedoctor.activities.common.search.MoreItemModel;
import com.garronor.privatedoctor.activities.common.search.patient.model.PatientMessageModel;
import com.garronor.privatedoctor.activities.common.search.patient.model.PatientSearchChildOption;
import com.garronor.privatedoctor.activities.common.search.patient.model.PatientSearchGroupOption;
import com.garronor.privatedoctor.activities.common.search.patient.view.PatientSearchItemView;
import com.garronor.privatedoctor.activities.common.search.patient.view.PatientSearchMessageItemView;
import com.garronor.privatedoctor.activities.common.search.view.SearchItemMoreView;
import com.landelin.hippo.ui.controls.select.GroupListAdapter;

public class PatientSearchResultAdapter extends GroupListAdapter<PatientSearchChildOption<?>, PatientSearchGroupOption> {

    private Context mContext;

    private final LayoutInflater mInflater;

    /**
     * Passed to patient and message rows when they are bound. It is null until setKeyword runs,
     * and a new keyword only shows on rows bound after it is set.
     */
    private String mKeyword = null;

    public PatientSearchResultAdapter(Context context) {
        mContext = context;
        mInflater = LayoutInflater.from(mContext);
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View view, ViewGroup viewGroup) {
        if (view == null) {
            view = mInflater.inflate(R.layout.select_list_group_item, null);
        }
        TextView nameTv = (TextView) view.findViewById(R.id.select_list_group_item_name_tv);
        nameTv.setText(getGroup(groupPosition).getName());
        return view;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View view, ViewGroup viewGroup) {
        // Dispatches on the child's type. Each branch casts the recycled view to its own row
        // class, which relies on the list recycling views only among children of the same type.
        PatientSearchChildOption childOption = getChild(groupPosition, childPosition);
        switch (childOption.getPatientSearchType()) {
            case PATIENT:
                return getPatientView(childOption, view);
            case PATIENT_MESSAGE:
                return getPatientMessageView(childOption, view);
            case MORE:
                return getMoreView(childOption, view);
            // A type with no branch gets the given view back without binding any data.
            default:
                break;
        }
        return view;
    }

    private View getMoreView(PatientSearchChildOption<MoreItemModel> childOption, View view) {
        SearchItemMoreView moreView;
        if (view == null) {
            moreView = new SearchItemMoreView(mContext);
        } else {
            moreView = (SearchItemMoreView) view;
        }
        moreView.fillData(childOption.getData());
        return moreView;
    }

    private View getPatientMessageView(PatientSearchChildOption<PatientMessageModel> childOption, View view) {
        PatientSearchMessageItemView patientSearchMessageItemView;
        if (view == null) {
            patientSearchMessageItemView = new PatientSearchMessageItemView(mContext);
        } else {
            patientSearchMessageItemView = (PatientSearchMessageItemView) view;
        }
        patientSearchMessageItemView.fillData(childOption.getData(), mKeyword);
        return patientSearchMessageItemView;
    }

    private View getPatientView(PatientSearchChildOption<BasePatient> childOption, View view) {
        PatientSearchItemView itemView;
        if (view == null) {
            itemView = new PatientSearchItemView(mContext);
        } else {
            itemView = (PatientSearchItemView) view;
        }
        itemView.fillData(childOption.getData(), mKeyword);
        return itemView;
    }

    @Override
    public int getGroupTypeCount() {
        // One group view type per enum constant, so adding a constant widens the count the list
        // uses to keep recycled views apart.
        return PatientSearchGroupOption.Type.values().length;
    }

    @Override
    public int getChildTypeCount() {
        return PatientSearchChildOption.Type.values().length;
    }

    /**
     * Call this before refreshing the data so that newly bound rows use the new keyword.
     */
    public void setKeyword(String mKeyword) {
        this.mKeyword = mKeyword;
    }
}

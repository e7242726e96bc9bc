/*
 * Feeds the profile ListView from a list of PatientProperties and picks one of three row views for
 * each item by its full type: telephone rows, photo rows, and a plain row for everything else.
 * getItemViewType and getView must use the same mapping, so that a recycled convertView is always
 * of the class it is cast to.
 */
package com.garronor.privatedoctor.activities.chats.ui.relative.profile;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.garronor.doctor.provider.dal.pojo.PatientProperties;
import com.garronor.privatedoctor.activities.chats.ui.view.PropertyItemView;
import com.garronor.privatedoctor.activities.chats.ui.view.PropertyPhoneItemView;
import com.garronor.privatedoctor.activities.chats.ui.view.PropertyPictureItemView;

import java.util.ArrayList;
import java.util.List;

/**
 * 医生-患者 属性项集合Adapter
 */
public class PatientProfileAdapter extends BaseAdapter {

    /**
     * Starts empty, then is replaced by the list given to setProperties. That list is kept by
     * reference, so the caller's later changes show after the next notify.
     */
    private List<PatientProperties> mProperties = new ArrayList<PatientProperties>();

    @Override
    public int getCount() {
        return mProperties.size();
    }

    @Override
    public PatientProperties getItem(int position) {
        return mProperties.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are just positions, so they change whenever the list is reloaded.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PatientProperties properties = getItem(position);
        switch (getItemViewType(position)) {
            case 0:
                // ListView passes back only a convertView made for the same view type, so the cast
                // below always matches the class created here.
                if (convertView == null) {
                    convertView = new PropertyPhoneItemView(parent.getContext());
                }
                ((PropertyPhoneItemView) convertView).update(properties);//填充项中子view的数据
                break;
            case 1:
                if (convertView == null) {
                    convertView = new PropertyPictureItemView(parent.getContext());
                }
                ((PropertyPictureItemView) convertView).update(properties);
                break;
            default:
                if (convertView == null) {
                    convertView = new PropertyItemView(parent.getContext());
                }
                ((PropertyItemView) convertView).update(properties);
                break;
        }
        return convertView;
    }

    @Override
    public int getViewTypeCount() {
        // Must stay above the largest value getItemViewType returns, which is 2.
        return 3;
    }

    @Override
    public int getItemViewType(int position) {
        PatientProperties properties = getItem(position);
        switch (properties.getFullType()) {
            case PatientProperties.TYPE_TELEPHONE://电话
                return 0;
            case PatientProperties.TYPE_PHOTO://图片
                return 1;
            default:
                return 2;
        }
    }

    public void setProperties(List<PatientProperties> properties) {
        // The list is stored as given, without a copy, and the ListView redraws from it at once.
        mProperties = properties;
        notifyDataSetChanged();
    }
}

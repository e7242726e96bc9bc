/*
 * Lists the header kinds of the patient tab and acts as a factory: each constant inflates its own
 * layout and wraps it in the matching holder. Every constant except TITLE passes the event
 * callback along. The declaration order of the constants is their index, which the two static
 * lookups turn back into a header, so reordering the constants changes which header an index
 * selects.
 */
package com.garronor.privatedoctor.activities.patient.tab.patient;

import android.databinding.DataBindingUtil;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.garronor.privatedoctor.R;
import com.garronor.privatedoctor.activities.common.HeaderViewHolder;
import com.garronor.privatedoctor.activities.common.SupportViewHolder;
import com.garronor.privatedoctor.activities.patient.tab.department.TPDepartmentHeaderViewHolder;
import com.garronor.privatedoctor.databinding.LayoutBannerBinding;
import com.garronor.privatedoctor.databinding.LayoutDepartmentHeaderBinding;
import com.garronor.privatedoctor.databinding.LayoutPatientNavigationBinding;

public enum  TPViewHeader {

    SEARCH {
        @Override
        public HeaderViewHolder obtainHolder(LayoutInflater inflater, ViewGroup container, SupportViewHolder.OnEventCallback callback) {
            // With attachToRoot set to false, the container's layout parameters are applied but
            // the view is not added, so adding it is left to the caller.
            View view = inflater.inflate(R.layout.layout_search_header, container, false);
            return new TPSearchHeaderViewHolder(view, callback);
        }
    },

    BANNER {
        @Override
        public HeaderViewHolder obtainHolder(LayoutInflater inflater, ViewGroup container, SupportViewHolder.OnEventCallback callback) {
            // Data-bound layouts are inflated through DataBindingUtil, so the holder gets the
            // generated binding instead of a bare view.
            LayoutBannerBinding binding = DataBindingUtil.inflate(inflater, R.layout.layout_banner, container, false);
            return new TPBannerHeaderViewHolder(binding, callback);
        }
    },

    NAVIGATION {
        @Override
        public HeaderViewHolder obtainHolder(LayoutInflater inflater, ViewGroup container, SupportViewHolder.OnEventCallback callback) {
            LayoutPatientNavigationBinding binding = DataBindingUtil.inflate(inflater, R.layout.layout_patient_navigation, container, false);
            return new TPNavigationViewHolder(binding, callback);
        }
    },

    DEPARTMENT {
        @Override
        public HeaderViewHolder obtainHolder(LayoutInflater inflater, ViewGroup container, SupportViewHolder.OnEventCallback callback) {
            LayoutDepartmentHeaderBinding binding = DataBindingUtil.inflate(inflater, R.layout.layout_department_header, container, false);
            return new TPDepartmentHeaderViewHolder(binding, callback);
        }
    },

    TITLE {
        @Override
        public HeaderViewHolder obtainHolder(LayoutInflater inflater, ViewGroup container, SupportViewHolder.OnEventCallback callback) {
            View view = inflater.inflate(R.layout.layout_title, container, false);
            // The callback is not passed on, so title headers raise no events.
            return new TPTitleHeaderViewHolder(view);
        }
    },

    TIPS {
        @Override
        public HeaderViewHolder obtainHolder(LayoutInflater inflater, ViewGroup container, SupportViewHolder.OnEventCallback callback) {
            View view = inflater.inflate(R.layout.layout_tips, container, false);
            return new TPTipsHeaderViewHolder(view, callback);
        }
    },

    EMPTY {
        @Override
        public HeaderViewHolder obtainHolder(LayoutInflater inflater, ViewGroup container, SupportViewHolder.OnEventCallback callback) {
            View view = inflater.inflate(R.layout.layout_patient_message_empty, container, false);
            return new TPEmptyHeaderViewHolder(view, callback);
        }
    };

    /**
     * Each constant must supply its own factory. The container only supplies the layout parameters
     * for inflation.
     */
    public abstract HeaderViewHolder obtainHolder(LayoutInflater inflater, ViewGroup container, SupportViewHolder.OnEventCallback callback);

    @Nullable
    public static TPViewHeader getHeader(int position) {
        // Bounds are checked against the seven constants: getHeader(2) returns NAVIGATION, while
        // -1 or 7 returns null instead of throwing.
        if (position < 0 || position >= values().length)
            return null;
        return values()[position];
    }

    @Nullable
    public static TPViewHeader getHeaderByOrdinal(int ordinal) {
        // This is the same lookup as getHeader. values() builds a new array on every call, so each
        // lookup pays for a copy.
        if (ordinal < 0 || ordinal >= values().length)
            return null;
        return values()[ordinal];
    }

}

/*
 * Top-level listener with the same two callbacks as DoctorRequestAdapter's nested interface, which
 * is the type the adapter takes.
 */
package com.garronor.privatedoctor.activities.doctor.fragment.allfriend.adapter;

public interface OnDoctorRrequestItemClickListener {
    void onItemClick(int position);

    void onItemAcceptClick(int position);
}

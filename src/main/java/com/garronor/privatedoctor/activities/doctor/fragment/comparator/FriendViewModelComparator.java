/*
 * Orders friend view models by seq, largest first, mapping the sign of the difference to -1, 0 or
 * 1.
 */
package com.garronor.privatedoctor.activities.doctor.fragment.comparator;

import com.garronor.doctor.provider.model.view.doctor.DoctorFriendViewModel;

import java.util.Comparator;

/**
 * seq的降序比较器
 *
 */
public class FriendViewModelComparator implements Comparator<DoctorFriendViewModel> {

    @Override
    public int compare(DoctorFriendViewModel o1, DoctorFriendViewModel o2) {
        // Example: o1 seq 3 and o2 seq 7 give a difference of 4, which returns 1, so o2 sorts
        // first.
        long difference = o2.getSeq() - o1.getSeq();

        if (difference > 0) {
            return 1;
        } else if (difference < 0) {
            return -1;
        } else {
            return 0;
        }
    }
}

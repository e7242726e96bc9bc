/*
 * Orders patient chat sessions by seq, largest first, so higher sequence numbers sort ahead; equal
 * seq values compare as 0 with no further tie-break.
 */
package com.garronor.doctor.provider.model.comparators;

import com.garronor.doctor.provider.model.view.patient.PatientChatSession;

import java.util.Comparator;

public class ComparatorMessagePatientWithDateDown implements Comparator<PatientChatSession> {
    @Override
    public int compare(PatientChatSession lhs, PatientChatSession rhs) {
        long time1 = lhs.getSeq();
        long time2 = rhs.getSeq();
        if (time1 > time2) {
            return -1;
        } else if (time1 < time2) {
            return 1;
        } else {
            return 0;
        }
    }
}

/*
 * Buckets patients into seven recency sections by creation time relative to a "now" taken from
 * ValueUtils.dayTimeMillis. It copies the input, sorts the copy newest first, and computes one
 * threshold per section. It then walks the list once, closing a section each time a patient falls
 * below that section's threshold, and any sections left after the walk take the remaining tail.
 * Empty sections are skipped while SHOW_EMPTY_GROUP is false; filter is not read.
 */
package com.garronor.privatedoctor.activities.common.selection.sorter;

import com.garronor.doctor.provider.bll.application.ApplicationManager;
import com.garronor.doctor.provider.model.view.patient.PatientGroupItem;
import com.garronor.doctor.provider.model.view.patient.PatientItem;
import com.garronor.doctor.provider.model.view.patient.PatientSet;
import com.landelin.hippo.utils.ValueUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 此Sorter用于患者按最近添加日期分组
 */
public class PatientTimeSorter implements PatientGroupSortable {

    // 日期分段
    private static final long DAY = 1000 * 60 * 60 * 24;
    /**
     * Each threshold is now minus its offset, so e.g. the one-week section holds creation times in
     * [now - 6 days, now - 1 day); Long.MAX_VALUE puts the last threshold far below zero.
     */
    private static final Section[] SECTIONS = {
      new Section("今天", 1, 0),
      new Section("昨天", 1, DAY),
      new Section("1周内（不含昨天今天）", 1, DAY * 6),
      new Section("1月内（不含1周内）", 1, DAY * 29),
      new Section("3月内（不含1个月内）", 1, DAY * 89),
      new Section("6月内（不含3个月内）", 1, DAY * 179),
      new Section("6月前", 1, Long.MAX_VALUE)
    };

    private boolean SHOW_EMPTY_GROUP = false;

    @Override
    public PatientSet sort(List<PatientItem> list, long filter) {

        long now = ValueUtils.dayTimeMillis(ApplicationManager.getAccurateCurrentTime());

        // Copying leaves the caller's list order intact, since sortByCreated sorts in place.
        list = new ArrayList<>(list);
        SortUtils.sortByCreated(list);

        PatientSet result = new PatientSet();

        List<Long> thresholds = new ArrayList<>(SECTIONS.length);
        for (Section section : SECTIONS) {
            thresholds.add(now - section.offsetMillis);
        }

        int sectionIndex = 0;
        int lastSlice = 0;

        int length = list.size();
        for (int i = 0; i < length; i++) {
            // Trace with T0 = now, T1 = now - DAY and patients created now + 5 and now - 10:
            // patient 1 is below T0, so section 0 gets slice [0, 1) and lastSlice becomes 1; it is
            // not below T1, so section 1 is left for the trailing loop.
            while (sectionIndex < SECTIONS.length && list.get(i).getCreated() < thresholds.get(sectionIndex)) {
                // && binds tighter than ||, so with SHOW_EMPTY_GROUP false only a non-empty slice
                // (lastSlice < i) is emitted.
                if (SHOW_EMPTY_GROUP && lastSlice <= i || !SHOW_EMPTY_GROUP && lastSlice < i) {
                    PatientGroupItem group = new PatientGroupItem(SECTIONS[sectionIndex].title);

                    // With startsAtPrevious 0 the slice starts at index 0 and so holds the
                    // newest patients too.
                    List<PatientItem> slice = list.subList(lastSlice * SECTIONS[sectionIndex].startsAtPrevious, i);
                    for (PatientItem patient : slice) {
                        group.addPatient(patient);
                    }
                    group.sort();

                    result.addGroup(group);
                }

                lastSlice = i;
                sectionIndex++;
            }
        }

        // 剩余的分组
        while (sectionIndex < SECTIONS.length) {
            PatientGroupItem group = new PatientGroupItem(SECTIONS[sectionIndex].title);

            // The first remaining section takes everything from lastSlice to the end; setting
            // lastSlice to length makes every later slice empty.
            List<PatientItem> slice = list.subList(lastSlice * SECTIONS[sectionIndex].startsAtPrevious, length);
            if (!SHOW_EMPTY_GROUP && slice.isEmpty()) {
                sectionIndex++;
                lastSlice = length;
                continue;
            }
            for (PatientItem patient : slice) {
                group.addPatient(patient);
            }
            group.sort();

            result.addGroup(group);

            // slice轮空
            sectionIndex++;
            lastSlice = length;
        }

        result.sync();

        return result;
    }

    private static class Section {

        String title;
        int startsAtPrevious;
        long offsetMillis;

        public Section(String title, int startsAtPrevious, long offsetMillis) {
            this.title = title;
            this.startsAtPrevious = startsAtPrevious;
            this.offsetMillis = offsetMillis;
        }
    }
}

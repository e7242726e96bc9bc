/*
 * Contract for objects that hold a PatientSorter and a checked flag.
 */
package com.garronor.privatedoctor.activities.common.selection.sorter;

public interface PatientSortable {
    PatientSorter getSorter();
    void setSorter(PatientSorter sorter);
    boolean isChecked();
}

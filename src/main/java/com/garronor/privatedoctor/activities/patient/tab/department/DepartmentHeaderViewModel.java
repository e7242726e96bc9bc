/*
 * Carries the department header's data: a DepartmentInfoBox and the navigation cells that
 * TPDepartmentHeaderViewHolder.onData reads to fill the header and its grid. Both references are
 * stored as given, with no copying, and either may be null.
 */
package com.garronor.privatedoctor.activities.patient.tab.department;

import com.garronor.doctor.provider.dal.pojo.Navigation;
import com.garronor.privatedoctor.activities.department.session.box.DepartmentInfoBox;

import java.util.List;

public class DepartmentHeaderViewModel {
    private DepartmentInfoBox box;
    private List<Navigation> navigationCells;

    public DepartmentHeaderViewModel(DepartmentInfoBox box, List<Navigation> navigationCells) {
        this.box = box;
        this.navigationCells = navigationCells;
    }

    public DepartmentInfoBox getBox() {
        return box;
    }

    public void setBox(DepartmentInfoBox box) {
        this.box = box;
    }

    public List<Navigation> getNavigationCells() {
        return navigationCells;
    }

    public void setNavigationCells(List<Navigation> navigationCells) {
        this.navigationCells = navigationCells;
    }
}

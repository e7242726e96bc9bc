/*
 * Mutable header model with navigation cells, a DepartmentInfoBox and a title. The title has no
 * setter, so it keeps the fixed string set by the constructors.
 */
package com.garronor.privatedoctor.activities.patient.tab.department;

import com.garronor.doctor.provider.dal.pojo.Navigation;
import com.garronor.privatedoctor.activities.department.session.box.DepartmentInfoBox;
import com.landelin.hippo.utils.ValueUtils;

import java.util.ArrayList;
import java.util.List;

public class TPDepartmentHeaderViewModel {

    private List<Navigation> cells;
    private DepartmentInfoBox info;
    private String title;

    public TPDepartmentHeaderViewModel() {
        this.cells = new ArrayList<>();
        this.title = "最新消息";
    }

    /**
     * The cells go into a new list, so adding or removing cells on one model leaves the other
     * alone, but the Navigation objects and info box stay shared; a null model throws
     * NullPointerException.
     */
    public TPDepartmentHeaderViewModel(TPDepartmentHeaderViewModel model) {
        this.title = model.title;
        this.info = model.info;
        this.cells = new ArrayList<>();
        this.cells.clear();
        if (!ValueUtils.isEmpty(model.cells)) {
            this.cells.addAll(model.cells);
        }
    }

    public String getTitle() {
        return title;
    }

    public DepartmentInfoBox getInfo() {
        return info;
    }

    public void setInfo(DepartmentInfoBox info) {
        this.info = info;
    }

    public List<Navigation> getCells() {
        return cells;
    }

    /**
     * The given list is stored as is, so later changes through either reference show in both.
     */
    public void setCells(List<Navigation> cells) {
        this.cells = cells;
    }
}

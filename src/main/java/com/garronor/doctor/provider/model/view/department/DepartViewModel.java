/*
 * Department crew view type with no state of its own; the one-argument constructor hands an
 * existing DeptCrew to the parent constructor.
 */
package com.garronor.doctor.provider.model.view.department;

import com.garronor.doctor.provider.dal.pojo.DeptCrew;

/**
 * 科室成员View
 */
public class DepartViewModel extends DeptCrew {
    private static final String TAG = "DepartViewModel";
    public DepartViewModel() {
    }

    public DepartViewModel(DeptCrew crew) {
        super(crew);
    }
}

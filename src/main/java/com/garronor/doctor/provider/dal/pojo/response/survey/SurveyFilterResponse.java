/*
 * Describes departments and their sub-departments for survey filtering as a two-level tree: the
 * response holds Department entries, each with a name and a SubDepartment list, and each
 * SubDepartment has a name and an int count. A payload
 * {"departments":[{"department":"A","subDepartments":[{"subDepartment":"A1","count":3}]}]} yields
 * one Department whose single SubDepartment returns 3 from getCount.
 */
package com.garronor.doctor.provider.dal.pojo.response.survey;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.garronor.doctor.provider.model.base.XRResponse;

import java.util.List;

/**
 * 问卷-科室、子科室响应
 */

public class SurveyFilterResponse extends XRResponse {

    @SerializedName(value = "departments")
    @Expose
    private List<Department> departments;

    public List<Department> getDepartments() {
        return departments;
    }

    /**
     * Leaf of the tree; count is 0 when its key is absent.
     */
    public static class SubDepartment {

        @SerializedName(value = "subDepartment")
        @Expose
        private String subDepartment;

        @SerializedName(value = "count")
        @Expose
        private int count;

        public String getSubDepartment() {
            return subDepartment;
        }

        public int getCount() {
            return count;
        }
    }

    public static class Department {

        @SerializedName(value = "department")
        @Expose
        private String department;

        @SerializedName(value = "subDepartments")
        @Expose
        private List<SubDepartment> subDepartments;

        public String getDepartment() {
            return department;
        }

        public List<SubDepartment> getSubDepartments() {
            return subDepartments;
        }
    }
}

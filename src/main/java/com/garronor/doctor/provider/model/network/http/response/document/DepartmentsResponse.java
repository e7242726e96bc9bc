/*
 * Maps a department list response in which the list sits two levels down, under data and then
 * departments. Callers go through getData before getDepartments and must allow either level to be
 * null. Each Department carries a name, a targetAPI string and two counts.
 */
package com.garronor.doctor.provider.model.network.http.response.document;

import com.garronor.doctor.provider.model.base.XRResponse;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.io.Serializable;
import java.util.List;

/**
 * 患教资料的科室列表
 */
public class DepartmentsResponse extends XRResponse {

    @Expose
    @SerializedName("data")
    private DepartmentData data;

    public DepartmentData getData() {
        return data;
    }

    public void setData(DepartmentData data) {
        this.data = data;
    }

    /**
     * The object under key data; it holds nothing but the departments list.
     */
    public static class DepartmentData implements Serializable {

        @Expose
        @SerializedName("departments")
        private List<Department> departments;

        public List<Department> getDepartments() {
            return departments;
        }

        public void setDepartments(List<Department> departments) {
            this.departments = departments;
        }
    }

    public static class Department implements Serializable {

        @Expose
        @SerializedName("department")
        private String department;

        @Expose
        @SerializedName("targetAPI")
        private String targetAPI;

        /**
         * Boxed Integer, so a missing count reads as null, and unboxing it into an int throws
         * NullPointerException; documentCount behaves the same.
         */
        @Expose
        @SerializedName("count")
        private Integer count;

        @Expose
        @SerializedName("documentCount")
        private Integer documentCount;

        /**
         * count and documentCount have getters only; Gson fills them by field access while
         * parsing.
         */
        public Integer getCount() {
            return count;
        }

        public Integer getDocumentCount() {
            return documentCount;
        }

        public String getDepartment() {
            return department;
        }

        public void setDepartment(String department) {
            this.department = department;
        }

        public String getTargetAPI() {
            return targetAPI;
        }

        public void setTargetAPI(String targetAPI) {
            this.targetAPI = targetAPI;
        }
    }
}

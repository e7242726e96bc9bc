/*
 * Extends Doctor with the extra data returned at login: arrays of patient groups, tasks, templates
 * and plans, plus four flags that ORMLite maps to their own columns. The flags are stored as ints.
 * The boolean accessors translate them, writing 1 or 0 and reading only 1 as true.
 */
package com.garronor.doctor.provider.model.network.http.response.login;

import com.j256.ormlite.field.DatabaseField;
import com.garronor.doctor.provider.dal.pojo.ClinicPlan;
import com.garronor.doctor.provider.dal.pojo.Doctor;
import com.garronor.doctor.provider.dal.pojo.DoctorTask;
import com.garronor.doctor.provider.dal.pojo.PatientGroup;
import com.garronor.doctor.provider.dal.pojo.Template;

/**
 * 登陆返回的只不过用于登陆的医生信息，继承Doctor
 */
public class DoctorResponse extends Doctor {

	/**
	 * 初始化病人分组
	 */
	private PatientGroup[] groups;
	/**
	 * 任务
	 */
	private DoctorTask[] tasks;

	/**
	 * 模板
	 */
	private Template[] templates;

	/**
	 * 诊疗方案
	 */
	private ClinicPlan[] plans;

	/**
	 * Holds 1 or 0 in the is_department column; isDepartment() treats every other value, such as 2
	 * or -1, as false.
	 */
	@DatabaseField(columnName = "is_department")
	private int isDepartment;

	@DatabaseField(columnName = "is_alias_config")
	private int isAliasConfig;

	@DatabaseField(columnName = "no_disturb")
	private int noDisturb;

	@DatabaseField(columnName = "push_preview")
	private int pushPreview;


    public PatientGroup[] getGroups() {
        return groups;
    }

    public void setGroups(PatientGroup[] groups) {
        this.groups = groups;
    }

    public DoctorTask[] getTasks() {
        return tasks;
    }

    public void setTasks(DoctorTask[] tasks) {
        this.tasks = tasks;
    }

    public Template[] getTemplates() {
        return templates;
    }

    public void setTemplates(Template[] templates) {
        this.templates = templates;
    }

    public ClinicPlan[] getPlans() {
        return plans;
    }

    /**
     * Overrides the Doctor accessor so the answer comes from the is_department int field declared
     * here; setDepartment below writes the same field.
     */
    @Override
    public boolean isDepartment() {
        return isDepartment == 1;
    }

    @Override
    public void setDepartment(boolean isDepartment) {
        this.isDepartment = isDepartment ? 1 : 0;
    }

    /**
     * Named getIsAliasConfig rather than isAliasConfig; it returns true only when the stored value
     * is exactly 1.
     */
    public boolean getIsAliasConfig() {
        return isAliasConfig == 1;
    }

    public void setIsAliasConfig(boolean isAliasConfig) {
        this.isAliasConfig = isAliasConfig ? 1 : 0;
    }


	/**
	 * Follows the same rule as the other flags: a stored 1 means true, and 0 or any other value
	 * means false.
	 */
	public boolean getNoDisturb() {
		return noDisturb == 1;
	}

}

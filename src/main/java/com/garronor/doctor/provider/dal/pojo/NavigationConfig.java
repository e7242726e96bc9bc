/*
 * Holds the navigation entries configured for three areas, patients, departments and circles, as
 * three separate lists. There is no logic: each list is set and read as a whole, and a list that
 * is never set stays null, which toString prints as null.
 */
package com.garronor.doctor.provider.dal.pojo;

import java.util.List;

/**
 *  患者、科室、圈子各自的导航配置
 */
public class NavigationConfig {

    /**
     * The setters keep the list passed in, so later changes the caller makes to that list show
     * through the getters.
     */
    private List<Navigation> patientNavigations, departNavigations, circleNavigations;

    /*
     *      Getter and Setter
     */

    public List<Navigation> getDepartNavigations() {
        return departNavigations;
    }

    public void setDepartNavigations(List<Navigation> departNavigations) {
        this.departNavigations = departNavigations;
    }

    public List<Navigation> getCircleNavigations() {
        return circleNavigations;
    }

    public void setCircleNavigations(List<Navigation> circleNavigations) {
        this.circleNavigations = circleNavigations;
    }

    public List<Navigation> getPatientNavigations() {
        return patientNavigations;
    }

    public void setPatientNavigations(List<Navigation> patientNavigations) {
        this.patientNavigations = patientNavigations;
    }

    @Override
    public String toString() {
        return "NavigationConfig{" +
                "patientNavigations=" + patientNavigations +
                ", departNavigations=" + departNavigations +
                ", circleNavigations=" + circleNavigations +
                '}';
    }
}

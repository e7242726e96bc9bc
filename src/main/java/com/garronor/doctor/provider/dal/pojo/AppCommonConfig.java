/*
 * Holds the app-wide configuration parsed by Gson, where each SerializedName gives the JSON key
 * for a field. The setters for navigation, patterns, doctor and login config ignore null, so
 * applying a partial update keeps earlier values for any section that is missing. The version
 * setter has no such guard and will store null.
 */
package com.garronor.doctor.provider.dal.pojo;

import com.google.gson.annotations.SerializedName;

public class AppCommonConfig {
    /**
     * Gson writes these fields directly through the annotated keys, so the null checks in the
     * setters do not apply during parsing.
     */
    @SerializedName("version")
    private String version;
    @SerializedName("tabNavigations")
    private NavigationConfig tabNavigations;
    @SerializedName("patterns")
    private ChatPattern patterns;
    @SerializedName("doctor")
    private DoctorConfig doctor;

    @SerializedName("config")
    private LoginConfig config;

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public NavigationConfig getTabNavigations() {
        return tabNavigations;
    }

    public void setTabNavigations(NavigationConfig tabNavigations) {
        // A null argument leaves the current navigation config in place instead of clearing it.
        if (tabNavigations != null) {
            this.tabNavigations = tabNavigations;
        }
    }

    public ChatPattern getPatterns() {
        return patterns;
    }

    public void setPatterns(ChatPattern patterns) {
        if (patterns != null) {
            this.patterns = patterns;
        }
    }

    public LoginConfig getConfig() {
        return config;
    }

    /**
     * The setter name differs from the field and getter name; it still writes the field mapped to
     * the "config" key.
     */
    public void setLoginConfig(LoginConfig config) {
        if (config != null) {
            this.config = config;
        }
    }

    @Override
    public String toString() {
        // The config field is printed under the label "login".
        return "AppCommonConfig{" +
                "version='" + version + '\'' +
                ", tabNavigations=" + tabNavigations +
                ", patterns=" + patterns +
                ", doctor=" + doctor +
                ", login=" + config +
                '}';
    }

    public DoctorConfig getDoctor() {
        return doctor;
    }

    public void setDoctor(DoctorConfig doctor) {
        if (doctor != null) {
            this.doctor = doctor;
        }
    }

}

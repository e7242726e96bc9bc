/*
 * Models a service package: an id, a name, a modifiable flag and the list of PriceService entries
 * it contains, each mapped by Gson.
 */
package com.garronor.doctor.provider.model.network.http.response.domain;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.io.Serializable;
import java.util.List;

/**
 * 服务包
 */
public class PriceGroup implements Serializable {

    /**
     * Fields are protected, so subclasses can read and write them without the setters; id is a
     * boxed Long, so a package without one has null instead of 0.
     */
    @Expose
    @SerializedName("id")
    protected Long id;

    @Expose
    @SerializedName("name")
    protected String name;

    /**
     * Primitive, so an absent key reads as false, the same as an explicit false.
     */
    @Expose
    @SerializedName("modifiable")
    protected boolean modifiable;

    @Expose
    @SerializedName("services")
    protected List<PriceService> services;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isModifiable() {
        return modifiable;
    }

    public void setModifiable(boolean modifiable) {
        this.modifiable = modifiable;
    }

    public List<PriceService> getServices() {
        return services;
    }

    public void setServices(List<PriceService> services) {
        this.services = services;
    }
}

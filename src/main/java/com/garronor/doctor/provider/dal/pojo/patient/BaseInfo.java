package com.garronor.doctor.provider.dal.pojo.patient;

import java.io.Serializable;

/**
 * 患者基本资料(服务器下发, 由BasePatient.deployBaseInfo展开到各列)
 */
public class BaseInfo implements Serializable {

    private String name;
    private String cname;
    private String phone;
    private String alias;
    private Integer gender;
    private Long birth;
    private String thumbnail;
    private Boolean isWeixin;
    private Boolean favorite;
    private boolean memberShip;

    public String getName() {
        return name;
    }

    public String getCname() {
        return cname;
    }

    public String getPhone() {
        return phone;
    }

    public String getAlias() {
        return alias;
    }

    public Integer getGender() {
        return gender;
    }

    public Long getBirth() {
        return birth;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public Boolean getIsWeixin() {
        return isWeixin;
    }

    public Boolean getFavorite() {
        return favorite;
    }

    public boolean getMemberShip() {
        return memberShip;
    }
}

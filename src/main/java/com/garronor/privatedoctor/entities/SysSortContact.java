package com.garronor.privatedoctor.entities;

import com.landelin.hippo.controls.collection.PinyinKeySortable;

import java.util.List;

/**
 * The phone contacts that share one initial letter; the letter is the group's name.
 */
public class SysSortContact implements PinyinKeySortable {

    private String name;
    private List<SysContact> sysContactList;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<SysContact> getSysContactList() {
        return sysContactList;
    }

    public void setSysContactList(List<SysContact> sysContactList) {
        this.sysContactList = sysContactList;
    }

    @Override
    public String getPendKey() {
        return name;
    }
}

/*
 * Holds a contact's id, name and phone number together with a selection flag for pick lists. It
 * implements PinyinKeySortable by returning the contact name as the key. Setters except
 * setIsSelected return this for chaining.
 */
package com.garronor.privatedoctor.entities;

import com.landelin.hippo.controls.collection.PinyinKeySortable;

import java.io.Serializable;

public class SysContact implements PinyinKeySortable, Serializable {

    private long contactId;
    private String contactName;
    private String phoneNumber;
    /**
     * A boxed Boolean that setIsSelected may set to null; getIsSelected turns null into false, so
     * callers never unbox a null.
     */
    private Boolean isSelected = false;

    public long getContactId() {
        return contactId;
    }

    public SysContact setContactId(long contactId) {
        this.contactId = contactId;
        return this;
    }

    public String getContactName() {
        return contactName;
    }

    public SysContact setContactName(String contactName) {
        this.contactName = contactName;
        return this;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public SysContact setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
        return this;
    }

    public Boolean getIsSelected() {
        return isSelected == null ? false : isSelected;
    }

    public void setIsSelected(Boolean isSelected) {
        this.isSelected = isSelected;
    }

    @Override
    public String toString() {
        return "SysContact{" +
                "contactId=" + contactId +
                ", contactName='" + contactName + '\'' +
                ", phoneNumber='" + phoneNumber + '\'' +
                ", isSelected=" + isSelected +
                '}';
    }

    /**
     * The contact name is the sort key; it is null if the name was never set.
     */
    @Override
    public String getPendKey() {
        return contactName;
    }
}

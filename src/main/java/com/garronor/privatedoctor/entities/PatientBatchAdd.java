package com.garronor.privatedoctor.entities;

/**
 * One phone contact to add as a patient; sent as JSON in the batch add, equal by its fields.
 */
public class PatientBatchAdd {

    private String phone;
    private String name;

    public PatientBatchAdd(String phone, String name) {
        this.phone = phone;
        this.name = name;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof PatientBatchAdd)) return false;
        PatientBatchAdd that = (PatientBatchAdd) o;
        return (phone == null ? that.phone == null : phone.equals(that.phone))
                && (name == null ? that.name == null : name.equals(that.name));
    }

    @Override
    public int hashCode() {
        return 31 * (phone == null ? 0 : phone.hashCode()) + (name == null ? 0 : name.hashCode());
    }
}

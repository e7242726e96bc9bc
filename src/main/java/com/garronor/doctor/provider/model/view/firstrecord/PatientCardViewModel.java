/*
 * Patient header card for the record form. It always reports the PATIENT_CARD view type and turns
 * its stored name and gender code into display text.
 */
package com.garronor.doctor.provider.model.view.firstrecord;

import java.io.Serializable;

/**
 * 患者信息ViewModel, 建档显示使用
 */
public class PatientCardViewModel implements IPatientProperty, Serializable {
    /**
     * 名称
     */
    private String name;

    /**
     * Shortened name, filled on the first getAbstractName call and returned unchanged after that.
     */
    private String abstractName;

    /**
     * 性别 0: 女 1: 男 默认: 未知
     */
    private int gender = -1;

    /**
     * 头像
     */
    private String headUrl;

    /**
     * 年龄
     */
    private Integer age;

    /**
     * 门诊日期
     */
    private Long visitDate;

    @Override
    public String toString() {
        return "PatientCardViewModel{" +
                "name='" + this.name + '\'' +
                ", gender='" + this.gender + '\'' +
                ", headUrl='" + headUrl + '\'' +
                ", age=" + age +
                ", visitDate=" + visitDate +
                '}';
    }

    public String getName() {
        return this.name;
    }

    /**
     * A name over 11 characters keeps its first 11 and gains two dots, so a 15-character name
     * becomes 13 characters; shorter names are used whole.
     */
    public String getAbstractName(){
        if (abstractName == null){
            abstractName = this.name.length() > 11 ? this.name.substring(0, 11) + ".." : name;
        }
        return abstractName;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getGender() {
        return this.gender;
    }

    /**
     * Passes the class's own fallback label for any gender code other than 0 or 1.
     */
    public String getGenderString(){
       return getGenderString("\u672a\u77e5");
    }
    /**
     * Codes 0 and 1 map to their fixed labels; any other value, including the default -1, returns
     * the caller's unknown text.
     */
    public String getGenderString(String unknown){
        String genderText;
        switch (this.gender){
            case 0:
                genderText = "\u5973";
                break;
            case 1:
                genderText = "\u7537";
                break;
            default:
                genderText = unknown;
        }
        return genderText;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public String getHeadUrl() {
        return headUrl;
    }

    public void setHeadUrl(String headUrl) {
        this.headUrl = headUrl;
    }

    public Integer getAge() {
        return age;
    }

    public void setAge(Integer age) {
        this.age = age;
    }

    public Long getVisitDate() {
        return visitDate;
    }

    public void setVisitDate(Long visitDate) {
        this.visitDate = visitDate;
    }

    /**
     * The type is constant, unlike PatientPropertyViewModel, whose type comes from its content
     * type.
     */
    @Override
    public FirstRecordConstant.ChildViewType getViewType() {
        return FirstRecordConstant.ChildViewType.PATIENT_CARD;
    }

}

/*
 * Holds string keys for patient record attributes as interface constants, so any class that
 * implements or references the interface shares one spelling of each key.
 */
package com.garronor.doctor.provider.dal.pojo.fields;

public interface PatientFields {

	String FIELD_NEED_SHOW_IN_LIST = "isNeedShowInMessageList";

	String FIELD_CREATED = "created";

	String FIELD_C_NAME = "cname";

	String FIELD_NAME = "name";

	String FIELD_START_TIME = "orderStartDate";

	String FIELD_END_TIME = "orderEndDate";

	String FIELD_PAYMENT = "payment";

	String FIELD_EXPECTED = "expected";

	String FIELD_PRICE = "price";

	String FIELD_VISIT_DATE = "visitDate";

	String FIELD_PATIENT_ID = "patientId";

	String FIELD_UPDATED = "updated";

	String FIELD_HOSPITAL_NUMBER = "hospitalNumber";

	String FIELD_GROUP_ID = "gid";
	
	String FIELD_GROUP_NAME = "groupName";

	String FIELD_MEMBER_SHIP = "memberShip";

	String FIELD_THUMBNAIL = "thumbnail";

	String FIELD_PHONE = "phone";

	String FIELD_BED_NO = "bedNo";

	String FIELD_APPROVED = "approved";

	String FIELD_ALIAS = "alias";

	String FIELD_DIAGNOSES = "diagnoses";

	String FIELD_URGENT = "urgent";

	String FIELD_VIP_TYPE = "vipType";

	String FIELD_BIRTH = "birth";

	String FIELD_GENDER = "gender";

	String FIELD_STATUS = "status";

	/**
	 * The key text is "isUnread" while the constant is named FIELD_IS_READ; use the value as it
	 * stands when matching stored data.
	 */
	String FIELD_IS_READ = "isUnread";

	String FIELD_LAST_UPDATE = "msgLastUpdated";

	/**
	 * Two keys use snake_case (is_weixin and last_case_clear_tm) while the rest are camelCase, so
	 * each value must be copied exactly.
	 */
	String FIELD_IS_WEIXIN = "is_weixin";

    String FIELD_LAST_CASE_CLEAR_TIME = "last_case_clear_tm";

	String FIELD_TRIAL_SERVICE_COUNT="trialServiceCount";
	
	String FIELD_CONSULT_MSG_LEFT="consultMessageLeft";
	
	String FIELD_FAVORITE="favorite";
}

package com.garronor.doctor.provider.dal.pojo;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * 医生订购表
 */
@DatabaseTable(tableName = Subscription.TABLE_NAME)
public class Subscription implements Serializable {

    /* 表名 */
	public static final String TABLE_NAME 	= "Subscription";
	
	/**
	 * Unused within this class; it is not a column because it is static and has no DatabaseField
	 * annotation.
	 */
	private static final String TAG = "Subscription";

 	/**
 	 * The patient id is the primary key, so each patient has at most one subscription row, and
 	 * createOrUpdate replaces it.
 	 */
 	@DatabaseField(id = true)
	private Long patientId;

	@DatabaseField
	private Long groupId;

	@DatabaseField
	private String alias;

	@DatabaseField
	private String  cname;

	@DatabaseField
	private Long visitDate; 

	@DatabaseField
	private Integer approved;

	@DatabaseField
	private Boolean unsubscribed;

	@DatabaseField
	private Boolean favorite;
	@DatabaseField
	private Long startDate;

	@DatabaseField
	private Long endDate;

	@DatabaseField
	private Integer payment;

	/**
	 * Stored as an integer count of cents; divide by 100 for display, e.g. 1999 is 19.99.
	 */
	@DatabaseField
	private Long priceInCent;

	@DatabaseField
	private Boolean isWeixin;
	@DatabaseField
	private Long created;

	@DatabaseField
	private Long updated;

	/**
	 * A primitive field, so a missing or null column reads back as 0, unlike the boxed fields
	 * around it, which stay null.
	 */
	@DatabaseField
	private long consultMessageLeft;
	
	/**
	 * ORMLite builds instances through this no-argument constructor when reading rows.
	 */
	public Subscription() {
		super();
	}
	
	@Override
	public String toString() {
		return "Subscription{" +
				"patientId=" + patientId +
				", groupId=" + groupId +
				", alias='" + alias + '\'' +
				", cname='" + cname + '\'' +
				", visitDate=" + visitDate +
				", approved=" + approved +
				", unsubscribed=" + unsubscribed +
				", favorite=" + favorite +
				", startDate=" + startDate +
				", endDate=" + endDate +
				", payment=" + payment +
				", priceInCent=" + priceInCent +
				", isWeixin=" + isWeixin +
				", created=" + created +
				", updated=" + updated +
				", consultMessageLeft=" + consultMessageLeft +
				'}';
	}

	/**
	 * @return the patientId
	 */
	public Long getPatientId() {
		return patientId;
	}

	/**
	 * @param patientId the patientId to set
	 */
	public void setPatientId(Long patientId) {
		this.patientId = patientId;
	}

	/**
	 * @return the groupId
	 */
	public Long getGroupId() {
		return groupId;
	}

	/**
	 * @param groupId the groupId to set
	 */
	public void setGroupId(Long groupId) {
		this.groupId = groupId;
	}

	/**
	 * @return the alias
	 */
	public String getAlias() {
		return alias;
	}

	/**
	 * @param alias the alias to set
	 */
	public void setAlias(String alias) {
		this.alias = alias;
	}

	/**
	 * @return the cname
	 */
	public String getCname() {
		return cname;
	}

	/**
	 * @param cname the cname to set
	 */
	public void setCname(String cname) {
		this.cname = cname;
	}

	/**
	 * @return the visitDate
	 */
	public Long getVisitDate() {
		return visitDate;
	}

	/**
	 * @param visitDate the visitDate to set
	 */
	public void setVisitDate(Long visitDate) {
		this.visitDate = visitDate;
	}

	/**
	 * @return the approved
	 */
	public Integer getApproved() {
		return approved;
	}

	/**
	 * @param approved the approved to set
	 */
	public void setApproved(Integer approved) {
		this.approved = approved;
	}

	/**
	 * @return the unsubscribed
	 */
	public Boolean getUnsubscribed() {
		return unsubscribed;
	}

	/**
	 * @param unsubscribed the unsubscribed to set
	 */
	public void setUnsubscribed(Boolean unsubscribed) {
		this.unsubscribed = unsubscribed;
	}

	/**
	 * @return the favorite
	 */
	public Boolean getFavorite() {
		return favorite;
	}

	/**
	 * @param favorite the favorite to set
	 */
	public void setFavorite(Boolean favorite) {
		this.favorite = favorite;
	}

	/**
	 * @return the startDate
	 */
	public Long getStartDate() {
		return startDate;
	}

	/**
	 * @param startDate the startDate to set
	 */
	public void setStartDate(Long startDate) {
		this.startDate = startDate;
	}

	/**
	 * @return the endDate
	 */
	public Long getEndDate() {
		return endDate;
	}

	/**
	 * @param endDate the endDate to set
	 */
	public void setEndDate(Long endDate) {
		this.endDate = endDate;
	}

	/**
	 * @return the payment
	 */
	public Integer getPayment() {
		return payment;
	}

	/**
	 * @param payment the payment to set
	 */
	public void setPayment(Integer payment) {
		this.payment = payment;
	}

	/**
	 * @return the priceInCent
	 */
	public Long getPriceInCent() {
		return priceInCent;
	}

	/**
	 * @param priceInCent the priceInCent to set
	 */
	public void setPriceInCent(Long priceInCent) {
		this.priceInCent = priceInCent;
	}

	/**
	 * @return the isWeixin
	 */
	public Boolean getIsWeixin() {
		return isWeixin;
	}

	/**
	 * @param isWeixin the isWeixin to set
	 */
	public void setIsWeixin(Boolean isWeixin) {
		this.isWeixin = isWeixin;
	}

	/**
	 * @return the created
	 */
	public Long getCreated() {
		return created;
	}

	/**
	 * @param created the created to set
	 */
	public void setCreated(Long created) {
		this.created = created;
	}

	/**
	 * @return the updated
	 */
	public Long getUpdated() {
		return updated;
	}

	/**
	 * @param updated the updated to set
	 */
	public void setUpdated(Long updated) {
		this.updated = updated;
	}

	public long getConsultMessageLeft() {
		return consultMessageLeft;
	}

	public void setConsultMessageLeft(long consultMessageLeft) {
		this.consultMessageLeft = consultMessageLeft;
	}
}

/*
 * Holds one doctor's trial and paid-service settings as an ORMLite row keyed by doctorId, which
 * Gson also reads from and writes to JSON. The per-type service details exist twice: as a JSON
 * string in the detail column, and as the serviceDetails list, which Gson exchanges under the key
 * serviceDetail but the database does not store. parseServiceDetail turns the string into the list
 * and serializeServiceDetail turns the list back. Callers therefore load then parse, and change
 * then serialize then save. Most getters replace a null column with a fixed default.
 */
package com.garronor.doctor.provider.dal.pojo;

import android.support.annotation.NonNull;

import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.landelin.hippo.utils.ValueUtils;
import com.landelin.hippo.utils.io.json.GsonHelper;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 试用服务
 */
@DatabaseTable(tableName=TrialService.TABLE_NAME)
public class TrialService implements Serializable{
	public static final String TABLE_NAME="TrialService";

	public static final String FIELD_DOCTOR_ID="doctorId";
	public static final String FIELD_TRIAL_MESSAGES="trialMessages";
	public static final String FIELD_TRIAL_IS_COUPON="isCoupon";
	public static final String FIELD_SERVICE_DETAIL="serviceDetail";
	public static final String FIELD_LAST_UPDATE="lastUpdate";

	/**
	 * Column default for detail: one TYPE_TIMES entry with period 24, perTimeMessage 20 and
	 * periodUnit 1, which UNIT maps to HOUR.
	 */
	public static final String DEFAULT_SERVICE_DETAIL="[{\"typ\": 1,\"period\": 24,\"perTimeMessage\": 20, \"periodUnit\": 1}]";

	@DatabaseField(columnName = FIELD_DOCTOR_ID,id=true)
	private Long doctorId;

    @DatabaseField
	private Integer trialService;

	@DatabaseField
	private Integer trialDays;

	@DatabaseField(columnName = FIELD_TRIAL_MESSAGES)
	private Integer trialMessages;

	@DatabaseField
	private Boolean perTimeEnabled;

	@DatabaseField
	private Integer perTimePrice;

	@DatabaseField
	private Boolean perMonthEnabled;

	@DatabaseField
	private Integer perMonthPrice;

	@DatabaseField
	private Boolean perCallEnabled;

	@DatabaseField
	private Integer perCallPrice;

	@DatabaseField
	private Long perTimeMessages;

	@DatabaseField(columnName = FIELD_TRIAL_IS_COUPON)
	private Boolean isCoupon;

	/**
	 * Persisted JSON form of serviceDetails; it matches the list only after parseServiceDetail or
	 * serializeServiceDetail has run.
	 */
	@DatabaseField(columnName = FIELD_SERVICE_DETAIL, defaultValue = DEFAULT_SERVICE_DETAIL)
	private String detail;

	/**
	 * Gson uses the key updated for this value, while the column is lastUpdate with a default of
	 * 0.
	 */
	@DatabaseField(columnName = FIELD_LAST_UPDATE,defaultValue="0")
	@SerializedName("updated")
	private Long lastUpdate;

	/**
	 * Not a database column, so a row loaded by ORMLite keeps this empty list until
	 * parseServiceDetail fills it from detail.
	 */
	@SerializedName(FIELD_SERVICE_DETAIL)
	private List<ServiceDetail> serviceDetails = new ArrayList<ServiceDetail>();

	@Override
	public String toString() {
		return "TrialService{" +
				"doctorId=" + doctorId +
				", trialService=" + trialService +
				", trialDays=" + trialDays +
				", trialMessages=" + trialMessages +
				", perTimeEnabled=" + perTimeEnabled +
				", perTimePrice=" + perTimePrice +
				", perMonthEnabled=" + perMonthEnabled +
				", perMonthPrice=" + perMonthPrice +
				", perCallEnabled=" + perCallEnabled +
				", perCallPrice=" + perCallPrice +
				", perTimeMessages=" + perTimeMessages +
				", isCoupon=" + isCoupon +
				", lastUpdate=" + lastUpdate +
				", serviceDetails='" + serviceDetails + '\'' +
				'}';
	}

	/**
	 * One entry of the detail JSON; typ holds a TYPE_ constant and periodUnit a UNIT code, and the
	 * package-private fields let createOrUpdate write them directly.
	 */
	public static class ServiceDetail implements Serializable{
		int typ;
		int period;
		int perTimeMessage;
        int periodUnit;

		public static final int TYPE_MONTH = 0;
		public static final int TYPE_TIMES = 1;
		public static final int TYPE_PHONE = 2;

		public int getTyp() {
			return typ;
		}

		public static enum UNIT {
			/**
			 * 0-分钟, 1-小时, 2-天, 3-月
			 */
			MINUTE(0, "分钟"), HOUR(1, "小时"), DAY(2, "天"), MONTH(3, "月");

			public int unit;
			public String label;

			private UNIT(int unit, String label) {
				this.unit = unit;
				this.label = label;
			}

			/**
			 * Linear lookup by numeric code; any code outside 0 to 3 falls back to HOUR rather
			 * than failing, so 7 gives HOUR.
			 */
			public static UNIT valueOf(int unit) {
				for (UNIT u: UNIT.values()) {
					if (u.unit == unit) {
						return u;
					}
				}
				return UNIT.HOUR;
			}
		}

		public void setTyp(int typ) {
			this.typ = typ;
		}

		public int getPeriod() {
			return period;
		}

		public void setPeriod(int period) {
			this.period = period;
		}

		public int getPerTimeMessage() {
			return perTimeMessage;
		}

		public void setPerTimeMessage(int perTimeMessage) {
			this.perTimeMessage = perTimeMessage;
		}

        public int getPeriodUnit() {
            return periodUnit;
        }

        public void setPeriodUnit(int periodUnit) {
            this.periodUnit = periodUnit;
        }
    }

	public TrialService(){}
	/**
	 * Copies the scalar settings and lastUpdate only; isCoupon, detail and serviceDetails are not
	 * taken over, so the copy has a null detail, an empty list and getCoupon reporting true.
	 */
	public TrialService(TrialService oldTrialService){
		this.doctorId=oldTrialService.doctorId;
		this.trialService=oldTrialService.trialService;
		this.trialDays=oldTrialService.trialDays;
		this.trialMessages=oldTrialService.trialMessages;
		this.perTimeEnabled=oldTrialService.perTimeEnabled;
		this.perTimePrice=oldTrialService.perTimePrice;
		this.perMonthEnabled=oldTrialService.perMonthEnabled;
		this.perMonthPrice=oldTrialService.perMonthPrice;
		this.perCallEnabled=oldTrialService.perCallEnabled;
		this.perCallPrice=oldTrialService.perCallPrice;
		this.perTimeMessages=oldTrialService.perTimeMessages;
		this.lastUpdate=oldTrialService.lastUpdate;
	}

	/**
	 * Replaces serviceDetails with a fresh list decoded from detail; the anonymous TypeToken keeps
	 * the generic element type so Gson builds ServiceDetail objects rather than maps.
	 */
	public void parseServiceDetail() {
		this.serviceDetails = GsonHelper.getGsonInstance().fromJson(detail, new TypeToken<List<ServiceDetail>>() {
		}.getType());
	}

	/**
	 * Overwrites detail with the JSON of the current list, the step that lets list changes reach
	 * the database.
	 */
	public void serializeServiceDetail() {
		this.detail = GsonHelper.getGsonInstance().toJson(this.serviceDetails);
	}

	public int getTrialService() {
		// A null trialService reads as 1, not 0.
		return trialService==null? 1:trialService;
	}

	public void setTrialService(Integer trialService) {
		this.trialService = trialService;
	}

	public int getTrialDays() {
		return trialDays==null?0:trialDays;
	}

	public void setTrialDays(Integer trialDays) {
		this.trialDays = trialDays;
	}

	public boolean getPerTimeEnabled() {
		return perTimeEnabled==null?false:perTimeEnabled;
	}

	public void setPerTimeEnabled(Boolean perTimeEnabled) {
		this.perTimeEnabled = perTimeEnabled;
	}

	public int getPerTimePrice() {
		return perTimePrice==null? 0:perTimePrice;
	}

	public void setPerTimePrice(Integer perTimePrice) {
		this.perTimePrice = perTimePrice;
	}

	public boolean getPerMonthEnabled() {
		return perMonthEnabled==null?false:perMonthEnabled;
	}

	public void setPerMonthEnabled(Boolean perMonthEnabled) {
		this.perMonthEnabled = perMonthEnabled;
	}

	public int getPerMonthPrice() {
		return perMonthPrice==null?0:perMonthPrice;
	}

	public void setPerMonthPrice(Integer perMonthPrice) {
		this.perMonthPrice = perMonthPrice;
	}

	public boolean getPerCallEnabled() {
		return perCallEnabled==null?false:perCallEnabled;
	}

	public void setPerCallEnabled(Boolean perCallEnabled) {
		this.perCallEnabled = perCallEnabled;
	}

	public int getPerCallPrice() {
		return perCallPrice==null?0:perCallPrice;
	}

	public void setPerCallPrice(Integer perCallPrice) {
		this.perCallPrice = perCallPrice;
	}

	/**
	 * A null count reads as -1, unlike the price and day getters, which fall back to 0.
	 */
	public long getPerTimeMessages() {
		return perTimeMessages==null? -1:perTimeMessages;
	}

	public void setPerTimeMessages(Long perTimeMessages) {
		this.perTimeMessages = perTimeMessages;
	}

	public Long getDoctorId() { return doctorId; }

	public void setDoctorId(Long id) { this.doctorId = id; }

	public Long getLastUpdate() { return this.lastUpdate; }
	/**
	 * Returns defaultValue only when lastUpdate is null; a stored 0 comes back as 0.
	 */
	public long getLastUpdate(long defaultValue) { return this.lastUpdate != null?this.lastUpdate:defaultValue; }
	public void setLastUpdate(Long lastUpdate) { this.lastUpdate = lastUpdate; }

	/**
	 * A null isCoupon reads as true, the opposite of the enabled flags, which read as false.
	 */
	public Boolean getCoupon() { return isCoupon==null? true : isCoupon; }

	public void setCoupon(Boolean coupon) { isCoupon = coupon; }

	@NonNull
	public Integer getTrialMessages() { return trialMessages==null? 0 : trialMessages; }

	public void setTrialMessages(Integer trialMessages) { this.trialMessages = trialMessages; }

	public List<ServiceDetail> getServiceDetails() {
		return serviceDetails;
	}

	/**
	 * Sets period and perTimeMessage on every entry whose typ equals type. Only when none matches
	 * is a new entry appended, with periodUnit left at 0 (MINUTE), and detail re-serialized. The
	 * update path leaves detail as it was, so serializeServiceDetail must run before saving in
	 * that case. For example, on the parsed default list, (TYPE_TIMES, 48, 10) changes the single
	 * entry, while (TYPE_MONTH, 1, 0) appends a second one.
	 */
	public void createOrUpdate(int type, int period, int perTimeMessage) {
		boolean isExisted = false;
		if(!ValueUtils.isEmpty(this.serviceDetails)) {
			for (ServiceDetail serviceDetail: this.serviceDetails) {
				if (serviceDetail.typ == type) {
					isExisted = true;
					serviceDetail.period = period;
					serviceDetail.perTimeMessage = perTimeMessage;
				}
			}
		}

		if (!isExisted) {
			ServiceDetail serviceDetail = new ServiceDetail();
			serviceDetail.typ = type;
			serviceDetail.period = period;
			serviceDetail.perTimeMessage = perTimeMessage;
			this.serviceDetails.add(serviceDetail);
			this.serializeServiceDetail();
		}
	}
}

/*
 * Holds one patient record that serves both as ORMLite columns and as a Gson payload; concrete
 * subclasses add only the id through getId. Server JSON fills the nested baseInfo, subInfo and
 * property objects, and deploy copies them into the flat column fields, so the getters see those
 * values only after deploy has run on freshly parsed data. Most getters turn a missing value into
 * a fixed default (-1 for dates and gender, 0 for counts, 1 for the subscribe status), while
 * getRealSubscribeStatus, getRealCreated and getBirthday return the raw nullable values. Diagnoses
 * are kept as JSON text next to a lazily parsed list cache that the setters and deployProperty
 * reset. List sorting goes through getPendKey, which uses the display name, and getSeq, which uses
 * the update time.
 */
package com.garronor.doctor.provider.dal.pojo.base;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;
import com.j256.ormlite.field.DatabaseField;
import com.garronor.doctor.provider.dal.pojo.ICD;
import com.garronor.doctor.provider.dal.pojo.fields.PatientFields;
import com.garronor.doctor.provider.dal.pojo.patient.BaseInfo;
import com.garronor.doctor.provider.dal.pojo.patient.PatientSubscribeStatus;
import com.garronor.doctor.provider.dal.pojo.patient.Property;
import com.garronor.doctor.provider.dal.pojo.patient.SubInfo;
import com.landelin.hippo.controls.collection.PinyinKeySortable;
import com.landelin.hippo.utils.string.StringUtils;

import java.io.Serializable;
import java.util.List;

/**
 * Declares the annotated columns that ORMLite maps into each subclass table, so a column added
 * here appears in every patient table built from a subclass.
 */
public abstract class BasePatient implements PatientFields, PatientSubscribeStatus, PinyinKeySortable, Serializable
{

    private static final String TAG          = "BasePatient";

    /**
     * Static, so it is not part of the Serializable state, and it is shared by every instance for
     * the diagnoses JSON.
     */
    private static final Gson   GSON         = new Gson();


    /**
     * Codes stored in vipType; isVip only checks for a non-zero value, so each of these counts as
     * a member.
     */
    public interface VipType
    {
        public static final int VIP_MONTH  = 1;

        public static final int VIP_TIMES  = 2;

        public static final int VIP_PHONE  = 4;
    }


    @DatabaseField(columnName = "name")
    private String               name;                /* 姓名 */

    @DatabaseField(columnName = "phone")
    private String               phone;               /* 手机 */

    @DatabaseField(columnName = "cname")
    private String               cname;               /* 患者备注 */

    @DatabaseField(columnName = "alias")
    private String               alias;

    @DatabaseField(columnName = "gender")
    private Integer              gender;              /* 性别 */

    @DatabaseField(columnName = "birth")
    private Long                 birth;               /* 出生日期 */

    @DatabaseField(columnName = "thumbnail")
    private String               thumbnail;

    @DatabaseField(columnName = "is_weixin")
    private Boolean              isWeixin;

    @DatabaseField(columnName = "favorite")
    private Boolean              favorite;

    /**
     * A primitive boolean, so it starts false and can never be null, unlike the boxed isWeixin and
     * favorite flags.
     */
    @DatabaseField(columnName = "memberShip")
    private boolean              memberShip;          /* 患者是否为配置用户 */


    // ============================ 订阅产品基本属性字段 ============================


    @DatabaseField(columnName = "approved")
    private Long                 subscribeStatus;     /* 订阅状态 */

    /**
     * getPayment maps a null here to 0.
     */
    @DatabaseField(columnName = "payment")
    private Integer              payment;             /* 支付渠道 */

    @DatabaseField(columnName = "orderStartDate")
    private Long                 startDate;           /* 订购开始时间 */

    @DatabaseField(columnName = "orderEndDate")
    private Long                 endDate;             /* 订购结束时间 */

    /**
     * In JSON this value travels under the key priceInCent while the column is named price;
     * deploySubInfo fills it from SubInfo.getPriceInCent.
     */
    @SerializedName("priceInCent")
    @DatabaseField(columnName = "price")
    private Long                 price;               /* 支付金额 */

    /**
     * The column default is 0, and getConsultMessageLeft also maps a null to 0.
     */
    @DatabaseField(columnName = "consultMessageLeft", defaultValue = "0")
    private Long                 consultMessageLeft;  // 剩余咨询数

    @DatabaseField(columnName = "vipType", defaultValue = "0")
    private Integer              vipType;             // 会员类型

    // ============================ 基础属性 ============================


    @DatabaseField(columnName = "hospitalNumber")
    private String               hospitalNo;          /* 就医卡号 */

    @DatabaseField(columnName = "bedNo")
    private String               bedNo;               /* 就诊床号 */

    /**
     * Raw ICD JSON text; the parsed list lives in diagnosis, and setDiagnosis, setDiagnosesJson
     * and deployProperty keep the two in step.
     */
    @DatabaseField(columnName = "diagnoses")
    private String               diagnosesJson;       /* 诊断ICD10 */

    @DatabaseField(columnName = "visitDate")
    private Long                 visitDate;           /* 就诊时间 */


    /**
     * getSeq returns this as the sort key, with null read as 0 through getUpdated.
     */
    @DatabaseField(columnName = "updated")
    private Long                 updated;             /* 资料的更新时间 */

    @DatabaseField(columnName = "created")
    private Long                 created;             /* 患者创建时间 */

    @DatabaseField(columnName = "isNeedShowInMessageList")
    private Boolean              isNeedShowInMessageList;

    // ============================ json 字段 ============================

    @SerializedName("baseInfo")
    private BaseInfo             baseInfo;

    /**
     * baseInfo, subInfo, property and groupIds carry no DatabaseField, so ORMLite does not store
     * them; they only arrive through JSON and reach the columns through the deploy methods.
     */
    @SerializedName("subInfo")
    private SubInfo              subInfo;

    @SerializedName("property")
    private Property             property;

    /**
     * Not persisted; the copy constructor shares this list by reference, so changing it through
     * one copy changes the other.
     */
    @SerializedName("groupIds")
    private List<Long>           groupIds;            /* 病案所属分组ids */

    // ============================ 非数据库属性 ============================

    private boolean              isExist;             // 是否存在

    // 诊断结果
    private List<ICD>            diagnosis;


    // 已弃用的字段
    @Deprecated
    @DatabaseField(columnName = "msgLastUpdated")
    private Long                 msgLastUpdated;

    @Deprecated
    @DatabaseField(columnName = "status")
    private Long                 status;

    @Deprecated
    @DatabaseField(columnName = "expected")
    private Long                 expected;

    /**
     * Public and set to an empty string; with no column name given, ORMLite names the column after
     * the field.
     */
    @Deprecated
    @DatabaseField
    public String                closestEventDateStr = "";

    @Deprecated
    @DatabaseField(columnName = "isUnread", defaultValue = "0")
    private Boolean              isRead;

    @Deprecated
    @DatabaseField(columnName = "gid")
    private Long                 groupId;

    @Deprecated
    @DatabaseField(columnName = "groupName")
    private String               groupName;

    @Deprecated
    @DatabaseField(columnName = "trialServiceCount", defaultValue = "0")
    private Integer              trialServiceCount;   // 试用次数

    @Deprecated
    @DatabaseField(columnName = "urgent")
    private Boolean              urgent              = false;                                      // 是否紧急病案

    @Deprecated
    @DatabaseField(columnName = "last_case_clear_tm")
    private Long                 lastCaseClearTm;


    public BasePatient()
    {

    }


    /**
     * Copies the column values only: baseInfo, subInfo, property, the cached diagnosis list,
     * isExist and the deprecated columns are left at their defaults, so a copy must be deployed or
     * saved as it is.
     */
    public BasePatient(BasePatient other)
    {
        name = other.name;
        phone = other.phone;
        cname = other.cname;
        alias = other.alias;
        gender = other.gender;
        birth = other.birth;
        thumbnail = other.thumbnail;
        isWeixin = other.isWeixin;
        favorite = other.favorite;
        memberShip = other.memberShip;
        subscribeStatus = other.subscribeStatus;
        payment = other.payment;
        startDate = other.startDate;
        endDate = other.endDate;
        price = other.price;
        consultMessageLeft = other.consultMessageLeft;
        vipType = other.vipType;
        hospitalNo = other.hospitalNo;
        bedNo = other.getBedNo();
        diagnosesJson = other.diagnosesJson;
        visitDate = other.visitDate;
        updated = other.updated;
        created = other.created;
        isNeedShowInMessageList = other.isNeedShowInMessageList;
        groupIds = other.groupIds;
    }


    /**
     * Each subclass supplies the key; callers may rely on it being non-null.
     */
    @NonNull
    public abstract Long getId();


    public String getName()
    {
        // Never returns null, so getDisplayName and getPendKey always receive a string.
        return name != null ? name : "";
    }


    public void setName(String name)
    {
        this.name = name;
    }


    /**
     * phone
     * 
     * @return
     */
    @Nullable
    public String getPhone()
    {
        return phone;
    }


    /**
     * phone
     * 
     * @param phone
     */
    public void setPhone(String phone)
    {
        this.phone = phone;
    }


    /**
     * cname
     * 
     * @return
     */
    @Nullable
    public String getCname()
    {
        return cname;
    }


    /**
     * cname
     * 
     * @param cname
     */
    public void setCname(String cname)
    {
        this.cname = cname;
    }


    /**
     * 获取显示的名字，cname优先
     * 
     * @return
     */
    public String getDisplayName()
    {
        // A null or empty cname falls back to the name; for example cname "" and name "Li" give
        // "Li", and both null give "".
        return TextUtils.isEmpty(cname) ? getName() : cname;
    }


    /**
     * alias
     * 
     * @return
     */
    @Nullable
    public String getAlias()
    {
        return alias;
    }


    /**
     * alias
     * 
     * @param alias
     */
    public void setAlias(String alias)
    {
        this.alias = alias;
    }


    /**
     * gender
     * 
     * @return
     */
    public int getGender()
    {
        // -1 marks an unknown gender; setGender stores any int without checking it.
        return gender == null ? -1 : gender;
    }


    /**
     * gender
     * 
     * @param gender
     */
    public void setGender(int gender)
    {
        this.gender = gender;
    }


    /**
     * birth
     * 
     * @return
     */
    public Long getBirth()
    {
        // Returns -1 when the birth date is unset; getBirthday returns null instead, so callers
        // can tell the two apart.
        return birth == null ? -1L : birth;
    }


    /**
     * birth
     * 
     * @param birth
     */
    public void setBirth(Long birth)
    {
        this.birth = birth;
    }


    @Nullable
    public Long getBirthday()
    {
        return birth;
    }


    /**
     * thumbnail
     * 
     * @return
     */
    @Nullable
    public String getThumbnail()
    {
        return thumbnail;
    }


    /**
     * thumbnail
     * 
     * @param thumbnail
     */
    public void setThumbnail(String thumbnail)
    {
        this.thumbnail = thumbnail;
    }


    /**
     * isWeixin
     * 
     * @return
     */
    public boolean isWeixin()
    {
        // An unset flag counts as true here, unlike favorite, whose unset value counts as false.
        return isWeixin == null ? true : isWeixin;
    }


    /**
     * isWeixin
     * 
     * @param isWeixin
     */
    public void setIsWeixin(boolean isWeixin)
    {
        this.isWeixin = isWeixin;
    }


    /**
     * favorite
     * 
     * @return
     */
    public boolean isFavorite()
    {
        return favorite == null ? false : favorite;
    }


    /**
     * favorite 设置收藏 与 取消收藏
     * 
     * @param favorite
     */
    public void setFavorite(boolean favorite)
    {
        this.favorite = favorite;
    }


    /**
     * 患者是否为配置用户
     * 
     * @return
     */
    public boolean getMemberShip()
    {
        return memberShip;
    }


    /**
     * 设置患者是否为配置用户
     * 
     * @param memberShip
     */
    public void setMemberShip(boolean memberShip)
    {
        this.memberShip = memberShip;
    }


    /**
     * isBlock (订阅状态为冻结)
     * 
     * @return
     */
    public boolean isBlock()
    {
        // Reads through getSubscribeStatus, so an unset status, read as 1, is never treated as
        // blocked; only the exact value 4 is.
        return getSubscribeStatus() == 4L;
    }


    /**
     * subscribeStatus, 为空时返回1
     * 
     * @return
     */
    public long getSubscribeStatus()
    {
        // The null default 1 equals SubscribeStatus.FREE; the value is stored in the column named
        // approved, which is the name to use in queries.
        return subscribeStatus == null ? 1L : subscribeStatus;
    }


    @Nullable
    public Long getRealSubscribeStatus()
    {
        return subscribeStatus;
    }


    /**
     * subscribeStatus
     * 
     * @param subscribeStatus
     */
    public void setSubscribeStatus(long subscribeStatus)
    {
        this.subscribeStatus = subscribeStatus;
    }


    public int getPayment()
    {
        return payment == null ? 0 : payment;
    }


    public void setPayment(Integer payment)
    {
        this.payment = payment;
    }


    public long getStartDate()
    {
        // -1 marks an unset start date; getEndDate follows the same rule.
        return startDate == null ? -1 : startDate;
    }


    public void setStartDate(long startDate)
    {
        this.startDate = startDate;
    }


    public long getEndDate()
    {
        return endDate == null ? -1 : endDate;
    }


    public void setEndDate(long endDate)
    {
        this.endDate = endDate;
    }


    public Long getPrice()
    {
        // Returned raw and may be null, unlike the other subscription getters.
        return price;
    }


    public void setPrice(Long price)
    {
        this.price = price;
    }


    /**
     * getConsultMessageLeft 获取剩余问诊数量
     * 
     * @return
     */
    public long getConsultMessageLeft()
    {
        return consultMessageLeft != null ? consultMessageLeft : 0;
    }


    public void setConsultMessageLeft(Long consultMessageLeft)
    {
        this.consultMessageLeft = consultMessageLeft;
    }


    /**
     * getVipType 获取订阅的类型
     * 
     * @return
     */
    public int getVipType()
    {
        return vipType != null ? vipType : 0;
    }


    public void setVipType(Integer vipType)
    {
        this.vipType = vipType;
    }


    /**
     * is vip
     * 
     * @return
     */
    public boolean isVip()
    {
        // Goes through getVipType, so a null vipType reads as 0 and gives false.
        return getVipType() != 0;
    }


    /**
     * hospitalNo
     * 
     * @return
     */
    public String getHospitalNo()
    {
        return hospitalNo;
    }


    /**
     * hospitalNo
     * 
     * @param hospitalNo
     */
    public void setHospitalNo(String hospitalNo)
    {
        this.hospitalNo = hospitalNo;
    }


    /**
     * bedNo
     * 
     * @return
     */
    public String getBedNo()
    {
        return bedNo;
    }


    /**
     * bedNo
     * 
     * @param bedNo
     */
    public void setBedNo(String bedNo)
    {
        this.bedNo = bedNo;
    }


    /**
     * visitDate
     * 
     * @return
     */
    public Long getVisitDate()
    {
        // setVisitDate accepts null, which then reads back here as -1.
        return visitDate == null ? -1L : visitDate;
    }


    /**
     * visitDate
     * 
     * @param visitDate
     */
    public void setVisitDate(Long visitDate)
    {
        this.visitDate = visitDate;
    }


    /**
     * diagnosesJson
     * 
     * @return
     */
    @Nullable
    public String getDiagnosesJson()
    {
        return diagnosesJson;
    }


    /**
     * getDiagnosis
     * 
     * @return
     */
    @Nullable
    public List<ICD> getDiagnosis()
    {
        // Parses once and caches the list until setDiagnosesJson or deployProperty changes the
        // JSON. An empty JSON string gives null.
        if (diagnosis == null && !TextUtils.isEmpty(diagnosesJson)) {
            diagnosis = GSON.fromJson(diagnosesJson, new TypeToken<List<ICD>>()
            {
            }.getType());
        }

        return diagnosis;
    }


    /**
     * diagnosis
     * 
     * @param diagnosis
     */
    public void setDiagnosis(List<ICD> diagnosis)
    {
        // Writes the list and its JSON together so getDiagnosis returns the same list; a null list
        // is stored as the JSON text null.
        this.diagnosis = diagnosis;
        this.diagnosesJson = GSON.toJson(diagnosis);
    }


    /**
     * diagnosesJson
     * 
     * @param diagnosesJson
     */
    public void setDiagnosesJson(String diagnosesJson)
    {
        // Clears the cached diagnosis list, so getDiagnosis parses the new JSON.
        this.diagnosesJson = diagnosesJson;
        this.diagnosis = null;
    }


    /**
     * updated
     * 
     * @return
     */
    public long getUpdated()
    {
        // A missing time reads as 0, so it sorts before every real time.
        return updated == null ? 0 : updated;
    }


    /**
     * 获取updated
     * 
     * @param defValue 当updated为null的时候返回的值
     * @return
     */
    /**
     * Sort key of the date-down comparators: the update time of the record.
     */
    public long getSeq()
    {
        return getUpdated();
    }

    /**
     * Unlike getUpdated(), lets the caller pick the value for a missing time, for example
     * getUpdated(-1) to tell an unset time apart from 0.
     */
    public long getUpdated(long defValue)
    {
        return updated != null ? updated : defValue;
    }


    /**
     * updated
     * 
     * @param updated
     */
    public void setUpdated(Long updated)
    {
        this.updated = updated;
    }


    /**
     * created
     * 
     * @return
     */
    public Long getCreated()
    {
        // Returns a boxed 0 when unset, so callers that must tell a missing time from 0 use
        // getRealCreated.
        return created != null ? created : 0l;
    }


    /**
     * get real created
     * 
     * @return
     */
    @Nullable
    public Long getRealCreated()
    {
        return created;
    }


    /**
     * created
     * 
     * @param created
     */
    public void setCreated(Long created)
    {
        this.created = created;
    }


    /**
     * baseInfo
     * 
     * @return
     */
    public BaseInfo getBaseInfo()
    {
        return baseInfo;
    }


    /**
     * baseInfo
     * 
     * @param baseInfo
     */
    public void setBaseInfo(BaseInfo baseInfo)
    {
        this.baseInfo = baseInfo;
    }


    /**
     * subInfo
     * 
     * @return
     */
    public SubInfo getSubInfo()
    {
        return subInfo;
    }


    /**
     * subInfo
     * 
     * @param subInfo
     */
    public void setSubInfo(SubInfo subInfo)
    {
        this.subInfo = subInfo;
    }


    /**
     * property
     * 
     * @return
     */
    public Property getProperty()
    {
        return property;
    }


    /**
     * property
     * 
     * @param property
     */
    public void setProperty(Property property)
    {
        this.property = property;
    }


    public void setGroupIds(List<Long> groupIds)
    {
        this.groupIds = groupIds;
    }


    @Nullable
    public List<Long> getGroupIds()
    {
        return groupIds;
    }


    public Boolean getIsNeedShowInMessageList()
    {
        // May be null; no default is applied here.
        return isNeedShowInMessageList;
    }


    public void setIsNeedShowInMessageList(Boolean isNeedShowInMessageList)
    {
        this.isNeedShowInMessageList = isNeedShowInMessageList;
    }


    /**
     * deployProperty, 从Property中取出值
     */
    public void deployProperty()
    {
        // Overwrites the four columns with whatever property holds, including nulls; the cached
        // diagnosis list is reset.
        if (property != null) {
            visitDate = property.getVisitDate();
            diagnosesJson = property.getDiagnoses();
            diagnosis = null;
            bedNo = property.getBedNo();
            hospitalNo = property.getHospitalNo();
        }
    }


    /**
     * deployBaseInfo, 从BaseInfo中取出值
     */
    public void deployBaseInfo()
    {
        // Copies every base column from baseInfo, nulls included, so a field missing in baseInfo
        // clears that column; a null baseInfo leaves all of them unchanged.
        if (baseInfo != null) {
            name = baseInfo.getName();
            cname = baseInfo.getCname();
            phone = baseInfo.getPhone();
            alias = baseInfo.getAlias();
            gender = baseInfo.getGender();
            birth = baseInfo.getBirth();
            thumbnail = baseInfo.getThumbnail();
            isWeixin = baseInfo.getIsWeixin();
            favorite = baseInfo.getFavorite();
            memberShip = baseInfo.getMemberShip();
        }
    }


    /**
     * deploySubInfo, 从SubInfo中取出值
     */
    public void deploySubInfo()
    {
        // Same rule as deployBaseInfo: each subscription column takes the SubInfo value, even
        // null, and a null subInfo changes nothing.
        if (subInfo != null) {
            subscribeStatus = subInfo.getSubscribeStatus();
            payment = subInfo.getPayment();
            price = subInfo.getPriceInCent();
            startDate = subInfo.getStartDate();
            endDate = subInfo.getEndDate();
            consultMessageLeft = subInfo.getConsultMessageLeft();
            vipType = subInfo.getVipType();
        }
    }


    /**
     * deploy
     */
    public void deploy()
    {
        // The three steps write disjoint sets of fields, so their order does not change the
        // result; any section that is null keeps its current column values.
        deployBaseInfo();
        deploySubInfo();
        deployProperty();
    }


    /**
     * FREE equals the default that getSubscribeStatus returns for null; the value 4 that isBlock
     * checks is not listed here.
     */
    public interface SubscribeStatus
    {
        int FREE     = 1;

        // 到期
        int PAST_DUE = 3;

        // 局限
        int CONFINE  = 5;

    }


    // ================================ PinyinKeySortable 实现 ==============================================


    @Override
    public String getPendKey()
    {
        // Built from the display name, so a non-empty remark name decides the sort position before
        // the real name does.
        return StringUtils.getFirstChar(getDisplayName());
    }


    public void setExist(boolean exist) {
        // Not a column, but since it is not transient it still goes through Java serialization and
        // Gson.
        isExist = exist;
    }


    public boolean getExist() {
        return isExist;
    }
}

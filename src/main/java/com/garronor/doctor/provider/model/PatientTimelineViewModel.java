/*
 * Builds one row of a patient's case history for display, either from a local PatientCaseBook that
 * has not yet been uploaded or by copying a PatientTimeline received from the server. The
 * case-book constructor turns the book's typed properties into simple name/value display pairs
 * plus an image list, or keeps only its note and images when it is not a record. On top of the
 * inherited timeline data, each instance carries view state: the expand state, whether it is still
 * waiting to sync, whether it is marked deleted, and the id of the case book it came from.
 */
package com.garronor.doctor.provider.model;

import android.text.TextUtils;
import android.text.format.DateFormat;

import com.garronor.doctor.provider.dal.pojo.ICD;
import com.garronor.doctor.provider.dal.pojo.PatientCaseBook;
import com.garronor.doctor.provider.dal.pojo.PatientTimeline;
import com.garronor.doctor.provider.model.common.ImageInfo;
import com.garronor.doctor.provider.model.diagnose.Diagnosis;
import com.landelin.hippo.utils.ValueUtils;
import com.landelin.hippo.utils.log.Logger;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 病人病例历史病历
 */
public class PatientTimelineViewModel extends PatientTimeline {

    /**
     * Shared by every instance and used only by getVisitedDateString, which renders visit
     * timestamps as year-month-day.
     */
    public static SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
    private static final String TAG = "PatientTimelineViewModel";


    /***展开收起标示 展开0 合起1 隐藏2***/
    public static final int EXPAND_EXPANDED = 0;
    public static final int EXPAND_COLLAPSE = 1;
    public static final int EXPAND_HIDDEN = 2;

    /**
     * 多少行折叠起来
     */
    public static final int MAX_LINE_COUNT = 10;

    /**
     * 是否是展开还是收起
     * 0 (展开)
     * 1 居中(收起)
     * 2 不显示(default)
     */
    private int expanded = EXPAND_HIDDEN;

    /**
     * 是否等待同步（该病历还没有上传服务器）
     */
    private boolean isWaitSync = false;
    /**
     * 是否已经标记删除
     * 已经标记删除还没有同步到服务器的病历。显示在界面上的时候变为灰色
     */
    private boolean deleted = false;
    /**
     * CaseBook解析得来时，对应的casebook的id
     */
    private Long bookId;

    /**
     * Leaves every view flag at its default: hidden, not waiting sync, not deleted, and bookId
     * null, so getBookId returns -1.
     */
    public PatientTimelineViewModel() {

    }

    /**
     * Always marks the item as waiting sync and keeps the case book id, so getBookId can lead back
     * to the local book.
     */
    public PatientTimelineViewModel(PatientCaseBook caseBook) {
        this.bookId = caseBook.getId();
        this.isWaitSync = true;
        this.setPatientId(caseBook.getPatientId());
        this.setRefType(caseBook.getType());
        this.setVisited(caseBook.getVisited());
        this.setCreated(caseBook.getCreated());

        // 类型1为病历记录，其余按笔记处理
        if(caseBook.getType() == 1) {
            List<ImageInfo> records = new ArrayList<ImageInfo>();
            List<Property> properties = new ArrayList<Property>();

            // Fully qualified because the unqualified Property in this class is the display pair
            // type, not the stored property type.
            List<com.garronor.doctor.provider.dal.pojo.Property> pros = caseBook.getProperties();
            if(!ValueUtils.isEmpty(pros)) {
                for(com.garronor.doctor.provider.dal.pojo.Property property : pros) {
                    // Type codes not listed below are dropped without any entry.
                    switch(property.getType()) {
                        case 3:
                            // 影像记录
                            records.addAll(property.getImages());
                            break;
                        case 0:
                            // 文本
                            if(!ValueUtils.isBlank(property.getValue())) {
                                properties.add(new Property(property.getName(), property.getValue()));
                            }
                            break;
                        case 2:
                            // 时间戳
                            String value = property.getValue();
                            if(!TextUtils.isEmpty(value)) {
                                try {
                                    // The value is an epoch-millisecond string; for example
                                    // "86400000" becomes "1970-01-02" when the device time zone is
                                    // UTC.
                                    String date = DateFormat.format("yyyy-MM-dd", Long.parseLong(value)).toString();
                                    properties.add(new Property(property.getName(), date));
                                } catch (NumberFormatException ex) {
                                    // A non-numeric value is logged and its property left out; the
                                    // loop goes on with the next property.
                                    Logger.w2Sys(TAG, ex);
                                }
                            }
                            break;

                        case 4:
                            // ICD10诊断
                            StringBuilder builder = new StringBuilder();
                            List<Diagnosis> icd10s = property.getIcd10s();
                            if(!ValueUtils.isEmpty(icd10s)) {
                                for(ICD icd : icd10s) {
                                    builder.append(icd.getName());
                                    if(!TextUtils.isEmpty(icd.getCode())) {
                                        builder.append("(")
                                                .append(icd.getCode())
                                                .append(")");
                                    }
                                }
                            }

                            // Added under the fixed label 诊断 only when at least one character was
                            // produced.
                            if(builder.length() > 0) {
                                properties.add(new Property("诊断", builder.toString()));
                            }
                            break;
                    }
                }
            }
            // Both lists are set even when empty, replacing any inherited values.
            this.setProperties(properties);
            this.setImages(records);
        } else {
            // Any type other than 1 carries only a note and images; properties are left unset.
            this.setTitle(caseBook.getNote());
            this.setImages(caseBook.getImages());
        }
    }

    /**
     * Copies the timeline through the superclass constructor; the view flags keep their defaults
     * and bookId stays null.
     */
    public PatientTimelineViewModel(PatientTimeline patientTimeline) {
        super(patientTimeline);
    }

    /**
     * Returns an empty string when there is no visit time, so a view can bind the result without a
     * null check.
     */
    public String getVisitedDateString() {
        Long visited = getVisited();
        if(visited != null) {
            return DATE_FORMAT.format(visited);
        } else {
            return "";
        }
    }

    /**
     * -1 means the item did not come from a local case book.
     */
    public Long getBookId() {
        return bookId == null ? -1 : bookId;
    }

    /**
     * Holds one of the EXPAND_* constants; setExpanded does not check the value.
     */
    public int getExpanded() {
        return expanded;
    }

    public void setExpanded(int expanded) {
        this.expanded = expanded;
    }


    public boolean isWaitSync() {
        return isWaitSync;
    }

    public boolean isDeleted() {
        return deleted;
    }

    public void setDeleted(boolean deleted) {
        this.deleted = deleted;
    }

    public void setWaitSync(boolean isWaitSync) {
        this.isWaitSync = isWaitSync;
    }
}

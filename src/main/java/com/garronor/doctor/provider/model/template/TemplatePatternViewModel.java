/*
 * Extends a TemplatePattern with editing state for one node of a casebook template. It adds a date
 * type that drives the displayed name, focus and selection flags, a review notice written into the
 * content, and placeholder document or survey links. TemplateViewModel creates these, keeps them
 * in a list and pushes its date type into each one. toTemplatePattern turns one back into a plain
 * pattern without the extra state.
 */
package com.garronor.doctor.provider.model.template;

import android.os.Parcel;
import android.text.TextUtils;

import com.garronor.doctor.provider.dal.pojo.TemplatePattern;
import com.garronor.doctor.provider.util.TemplateUtil;

import java.io.Serializable;

/**
 * 模板 Pattern ViewModel
 *
 */
public class TemplatePatternViewModel extends TemplatePattern implements Serializable {

    /**
     * Old patterns keep their stored name in getName instead of the date-type label.
     */
    private boolean mIsOld = false;

    /**
     * transient keeps focus and selection out of Java serialization and out of the JSON that Gson
     * writes for the pattern list.
     */
    private transient boolean mIsFocus = false;

    private transient boolean mIsSelected = true;

    /**
     * Last review item shown by showReviewNotify; repeated calls with the same item return early.
     */
    private TemplateUtil.PatternItem patternItem;

    private TemplateUtil.DateType mDateType;

    private long alertDate;

    private String templateCName;

    private String templateContent;


    public TemplatePatternViewModel() {
        super();
    }

    /**
     * 根据 {@link Parcel} 反序列化并构造对象
     * @param in
     */
    protected TemplatePatternViewModel(Parcel in) {
        // Only the base fields are read, so the fields declared here keep their defaults after a
        // parcel round trip.
        super(in);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes only what TemplatePattern writes, matching the Parcel constructor.
        super.writeToParcel(dest, flags);
    }

    /**
     * 根据已有的 {@link TemplatePattern} 构造对象
     * @param pattern
     * @param isOld
     */
    public TemplatePatternViewModel(TemplatePattern pattern, boolean isOld, TemplateUtil.DateType dateTyp) {
        super(pattern);
        mIsOld = isOld;
        mDateType = dateTyp;
        // Only old patterns copy the name into empty content; newer ones keep empty content as it
        // is.
        if(isOld){
            //旧模板统一 content 等于 name
            if(TextUtils.isEmpty(getContent())){
                setContent(pattern.getName());
            }
        }
    }

    public TemplatePatternViewModel(TemplateUtil.DateType dateType, String name, long grap, int unit, Reference document, Reference survey, String content) {
        super(name, grap, unit, document, survey, content);
        mDateType = dateType;
    }

    /**
     * 显示审核通知
     *
     * @param item
     * @param disabledEdit
     */
    public void showReviewNotify(TemplateUtil.PatternItem item, boolean disabledEdit) {
        // Compares by reference: passing the same item twice does nothing until clearReviewNotify
        // resets patternItem.
        if (patternItem == item) {
            return;
        }
        // With editing disabled, the content becomes getName() and patternItem is not recorded, so
        // a later call with the same item runs again.
        if (disabledEdit && !TextUtils.isEmpty(getName())) {
            setContent(getName());
        } else {
            patternItem = item;
            setContent(item.message);
        }
    }

    public void clearReviewNotify() {
        patternItem = null;
        setContent(null);
    }

    public void showDocument() {
        // Placeholder reference with id -1 and an empty title, so hasDocument turns true before a
        // real document is chosen through TemplateViewModel.setDocument.
        setDocument(new Reference(-1L, ""));
    }

    public void clearDocument() {
        setDocument(null);
    }

    public void showSurvey() {
        // Same placeholder scheme as showDocument, so hasSurvey turns true right away.
        setSurvey(new Reference(-1L, ""));
    }

    public void clearSurvey() {
        setSurvey(null);
    }

    public boolean hasDocument() {
        return (getDocument() != null);
    }

    public String getDocumentTitle() {
        return (getDocument() != null ? getDocument().getTitle() : null);
    }

    public boolean hasSurvey() {
        return getSurvey() != null;
    }

    public String getSurveyTitle() {
        return (getSurvey() != null ? getSurvey().getTitle() : null);
    }

    public void setFocus(boolean focus) {
        mIsFocus = focus;
    }

    public boolean isFocus() {
        return mIsFocus;
    }

    @Override
    public String getName() {
        // New-style patterns with a date type show its label followed by 后; for example, label L
        // gives "L后".
        if(mIsOld || mDateType == null){
            return super.getName();
        }
        return String.format("%s后", mDateType.getLabel());
    }

    public void setDateType(TemplateUtil.DateType dateType){
        mDateType = dateType;
    }

    /**
     * 创建空的 ViewModel
     * @return
     */
    public static TemplatePatternViewModel createEmptyViewModel(){
        TemplatePatternViewModel model = new TemplatePatternViewModel();
        // The default interval is 1 WEEK, with the unit stored as the enum ordinal, so reordering
        // TimeUnit changes what saved units mean.
        model.setGrap(1L);
        model.setUnit(TemplatePattern.TimeUnit.WEEK.ordinal());
        return model;
    }

    /**
     * 将当前对象转换为 {@link TemplatePattern} 对象
     * @return
     */
    public TemplatePattern toTemplatePattern(){
        // The result is a plain TemplatePattern, so none of the fields declared here go with it.
        return new TemplatePattern(this);
    }

    /**
     * Defaults to true, so a new pattern counts as selected.
     */
    public boolean IsSelected() {
        return mIsSelected;
    }

    public void setIsSelected(boolean isSelected) {
        this.mIsSelected = isSelected;
    }

    public long getAlertDate() {
        return alertDate;
    }

    public void setAlertDate(long alertDate) {
        this.alertDate = alertDate;
    }

    public String getTemplateCName() {
        return templateCName;
    }

    public void setTemplateCName(String templateCName) {
        this.templateCName = templateCName;
    }

    public void setTemplateContent(String templateContent) {
        this.templateContent = templateContent;
    }

    public String getTemplateContent() {
        return templateContent;
    }
}

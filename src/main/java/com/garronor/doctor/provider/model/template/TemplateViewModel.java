/*
 * Editable form of a casebook template. Wrapping a Template parses its JSON patterns string into a
 * list of TemplatePatternViewModel; methods then add, remove and update entries in that list, and
 * a date type set here is pushed into every entry. toTemplate serializes the list back to JSON in
 * a new Template. TemplateForUpload copies the same header fields plus a filtered, possibly sorted
 * pattern list.
 */
package com.garronor.doctor.provider.model.template;

import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.garronor.doctor.provider.dal.pojo.Template;
import com.garronor.doctor.provider.dal.pojo.TemplatePattern;
import com.garronor.doctor.provider.util.TemplateUtil;
import com.landelin.hippo.utils.ProcessUtil;
import com.landelin.hippo.utils.io.json.GsonHelper;
import com.landelin.hippo.utils.log.Logger;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 病历模板 ViewModel
 *
 */
@SuppressWarnings("unused")
public class TemplateViewModel extends Template implements Serializable {

    private static final String TAG = "TemplateViewModel";

    /**
     * Not read from the wrapped template's dateTyp, so patterns added later get FIRST_TREAT until
     * setDateType is called.
     */
    private TemplateUtil.DateType mDateType = TemplateUtil.DateType.FIRST_TREAT;

    private List<TemplatePatternViewModel> mPatterns;

    public TemplateViewModel() {
        mPatterns = new ArrayList<>();
    }

    public TemplateViewModel(Template template) {
        super(template);
        // Only a warning is logged; the JSON parsing below still runs on whichever thread calls
        // this.
        if(ProcessUtil.isMainThread()){
            //不要在主线程执行这个方法
            Logger.w(TAG, "请不要在'Main Thread' 创建'TemplateViewModel' 对象。");
        }
        mPatterns = new ArrayList<>();
        // Templates not gapped from the first visit are treated as old, so their patterns keep
        // their stored names.
        initPatterns(!template.getIsGapWithFirst());
    }

    private void initPatterns(boolean isOld) {
        String patternStr = getPatterns();
        // A null or empty patterns string leaves the list empty.
        if (!TextUtils.isEmpty(patternStr)) {
            List<TemplatePattern> patternList = GsonHelper.getGsonInstance().fromJson(patternStr, new TypeToken<List<TemplatePattern>>() {
            }.getType());
            for(TemplatePattern entity : patternList){
                // Each entry's date type comes from the template's stored dateTyp, not from
                // mDateType.
                mPatterns.add(new TemplatePatternViewModel(entity, isOld, TemplateUtil.DateType.get(getDateTyp())));
            }
        }
    }

    /**
     * 增加 Pattern
     * @param viewModel
     */
    public void addPatternModel(TemplatePatternViewModel viewModel){
        // Overwrites the model's own date type so it matches this template.
        viewModel.setDateType(mDateType);
        mPatterns.add(viewModel);
    }

    /**
     * Pass fixDateType true to keep the date type the model already has.
     */
    public void addPatternModel(TemplatePatternViewModel viewModel, boolean fixDateType){
        if(!fixDateType){
            viewModel.setDateType(mDateType);
        }
        mPatterns.add(viewModel);
    }

    /**
     * 获取 Pattern 数量
     * @return
     */
    public int patternSize(){
        return mPatterns != null ? mPatterns.size() : 0;
    }

    /**
     * 获取 Pattern 对象
     * @param index
     * @return
     */
    public TemplatePatternViewModel getPatternModel(int index){
        // No range check here: a bad index throws IndexOutOfBoundsException, whereas removePattern
        // ignores one.
        return mPatterns.get(index);
    }

    /**
     * 创建空的 ViewModel
     * @return
     */
    public static TemplateViewModel createEmptyViewModel(){
        // Uses FIRST_TREAT as the default date type.
        TemplateViewModel model = new TemplateViewModel();
        model.setIsGapWithFirst(true);
        // Starts with a single pattern of 1 week, gapped from the first visit.
        model.addPatternModel(TemplatePatternViewModel.createEmptyViewModel());
        return model;
    }

    /**
     * 从病历模板中删除节点
     * @param index
     */
    public void removePattern(int index){
        if(mPatterns != null && index >= 0 && index < mPatterns.size()){
            mPatterns.remove(index);
        }
    }

    /**
     * 设置日期类型
     * @param dateType {@link TemplateUtil.DateType}
     */
    public void setDateType(TemplateUtil.DateType dateType) {
        this.mDateType = dateType;
        // Pushes the type into every entry, so each entry's getName shows the new label.
        for(TemplatePatternViewModel entity : mPatterns){
            entity.setDateType(mDateType);
        }
    }

    public void setDocument(int realIndex, long id, String title) {
        // Out-of-range indexes are ignored; a valid one replaces any placeholder set by
        // showDocument.
        if (realIndex >= 0 && realIndex < mPatterns.size()) {
            mPatterns.get(realIndex).setDocument(new TemplatePattern.Reference(id, title));
        } else {
            //ignore
        }
    }

    public void setSurvey(int realIndex, long id, String content) {
        // Same bounds rule as setDocument; a valid index replaces the showSurvey placeholder.
        if (realIndex >= 0 && realIndex < mPatterns.size()) {
            mPatterns.get(realIndex).setSurvey(new TemplatePattern.Reference(id, content));
        } else {
            //ignore
        }
    }

    public List<TemplatePatternViewModel> getPatternViewModels() {
        // Returns the live list, so changes made through it change this model.
        return mPatterns;
    }

    /**
     * 获取 {@link Template} 对象
     * @return
     */
    public Template toTemplate(){
        // Only the six fields set below are copied into the new Template.
        Template entity = new Template();
        entity.setTitle(getTitle());
        entity.setDateTyp(getDateTyp());
        entity.setSource(getSource());
        // Gson writes each entry's non-transient fields, including those declared in
        // TemplatePatternViewModel, into the JSON string.
        entity.setPatterns(GsonHelper.getGsonInstance().toJson(mPatterns));
        entity.setIsGapWithFirst(getIsGapWithFirst());
        entity.setFriendVisible(getFriendVisible());
        return entity;
    }

    /**
     * 获取 {@link TemplateForUpload} 对象
     * @return
     */
    public TemplateForUpload toTemplateUpload(){
        return new TemplateForUpload(this);
    }

    /**
     * 定义一个{@link Template} 的 Upload 对象
     */
    public static class TemplateForUpload {

        private String title;
        private Integer dateTyp;
        private Integer source;
        private Boolean isGapWithFirst;
        /**
         * Holds the view model objects themselves, typed as TemplatePattern.
         */
        private List<TemplatePattern> pattern;
        private Boolean friendVisible;

        public TemplateForUpload(TemplateViewModel model) {
            title = model.getTitle();
            dateTyp = model.getDateTyp();
            source = model.getSource();
            isGapWithFirst = model.getIsGapWithFirst();
            friendVisible = model.getFriendVisible();
            pattern = new ArrayList<>();
            if(model.mPatterns != null){
                for(TemplatePatternViewModel viewModel : model.mPatterns){
                    // Patterns that report isEmpty() are left out of the upload.
                    if(!viewModel.isEmpty()){
                        pattern.add(viewModel);
                    }
                }
            }
            // isGapWithFirst is unboxed here, so the model must hold a non-null value; sorting
            // follows TemplatePattern's natural order and happens only for gapped templates.
            if(isGapWithFirst){
                Collections.sort(pattern);
            }
        }
    }
}

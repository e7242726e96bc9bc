/*
 * Binds a patient timeline item: a coloured label chosen by record type, a middle text built from
 * styled title, summary and name/value properties, a toggle for folding that text, an image strip,
 * a bottom action and two diagnosis formatters. Every styled segment goes through getStyleText,
 * which wraps it in a TextAppearanceSpan. The model's expanded value ties two bindings together: 0
 * means expanded, 1 collapsed, 2 not yet decided, and any other value means no folding.
 * setTimelineProperties may turn 2 into 1 and writes that back to the model, while
 * setTimelineExpandView only reads it. The toggle therefore shows the collapsed state only when it
 * is bound after that change.
 */
package com.garronor.privatedoctor.binding;

import android.content.Context;
import android.databinding.BindingAdapter;
import android.support.annotation.StyleRes;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.TextAppearanceSpan;
import android.view.View;
import android.widget.TextView;

import com.garronor.doctor.provider.dal.pojo.PatientDiagnosis;
import com.garronor.doctor.provider.dal.pojo.PatientTimeline;
import com.garronor.doctor.provider.model.PatientTimelineViewModel;
import com.garronor.doctor.provider.model.common.ImageInfo;
import com.garronor.doctor.provider.model.diagnose.Diagnosis;
import com.garronor.privatedoctor.R;
import com.garronor.privatedoctor.view.TimelineImageView;

import java.util.List;

/**
 * 患者的时间轴 {@link android.databinding.DataBindingUtil}.
 *
 */
public class PatientTimelineAdapter {

    /**
     * 时间轴左侧的标签设置
     *
     * @param textView {@link TextView}
     * @param model    {@link PatientTimeline}
     */
    @BindingAdapter("timeline_label")
    public static void setTimelineLabel(TextView textView, PatientTimelineViewModel model) {
        // A null model leaves the label as it was.
        if (model == null) {
            return;
        }
        // Cases 2 and 3 show the same label; the default clears the background and restores the
        // theme's default text colour.
        switch (model.getRefTypeActually()) {
            // Record types 0 and 1 share one label, colour and background.
            case 0:                                     //病历
            case 1:                                     //病历夹
                textView.setText("诊疗记录");
                // Colours are ARGB literals with full alpha.
                textView.setTextColor(0xFF4CA1FB);
                textView.setBackgroundResource(R.drawable.bg_patient_case_book);
                break;
            case 2:                                     //处方
                textView.setText("用药");
                textView.setTextColor(0xFFFFAC00);
                textView.setBackgroundResource(R.drawable.bg_patient_drug);
                break;
            case 3:                                     //处方图片
                textView.setText("用药");
                textView.setTextColor(0xFFFFAC00);
                textView.setBackgroundResource(R.drawable.bg_patient_drug);
                break;
            case 4:                                     //问诊表
                textView.setText("问诊表");
                textView.setTextColor(0xFF5CCABC);
                textView.setBackgroundResource(R.drawable.bg_patient_survey);
                break;
            case 5:                                     //检查
                textView.setText("检查");
                textView.setTextColor(0xFFCA9564);
                textView.setBackgroundResource(R.drawable.bg_patient_report);
                break;
            default:                                    //插入其他格式记录
                textView.setText("其他");
                textView.setTextColor(new TextView(textView.getContext()).getTextColors());
                textView.setBackgroundResource(0);
                break;
        }
    }

    /**
     * 时间轴中部的内容
     *
     * @param textView {@link TextView}
     * @param model    {@link PatientTimeline}
     */
    @BindingAdapter("timeline_properties")
    public static void setTimelineProperties(TextView textView, PatientTimelineViewModel model) {
        // A null model leaves the text and its line limit unchanged.
        if (model == null) {
            return;
        }
        // Each segment is prefixed with "\n\n", so the text opens with a blank gap before the
        // first segment. For example, title "A" and one property "K"/"V" give "\n\nA\n\nK\nV".
        SpannableStringBuilder properties = new SpannableStringBuilder("");
        if (!TextUtils.isEmpty(model.getTitle())) {
            properties.append("\n\n");
            properties.append(getStyleText(textView.getContext(), model.getTitle(), R.style.PatientTimelineTitleAppearance));
        }
        if (!TextUtils.isEmpty(model.getSummary())) {
            properties.append("\n\n");
            properties.append(getStyleText(textView.getContext(), model.getSummary(), R.style.PatientTimelineSummaryAppearance));
        }

        List<PatientTimeline.Property> list = model.getProperties();
        if (list != null && !list.isEmpty()) {
            for (PatientTimeline.Property property : list) {
                // A property with both name and value empty adds nothing; with only one of them,
                // that single line is added without the inner newline.
                if (!TextUtils.isEmpty(property.getName()) || !TextUtils.isEmpty(property.getValue())) {
                    properties.append("\n\n");

                    boolean hasKey = false;
                    if (!TextUtils.isEmpty(property.getName())) {
                        properties.append(getStyleText(textView.getContext(), property.getName(), R.style.PatientTimelineKeyAppearance));
                        hasKey = true;
                    }

                    if (!TextUtils.isEmpty(property.getValue())) {
                        if (hasKey) {
                            properties.append("\n");
                        }
                        properties.append(getStyleText(textView.getContext(), property.getValue(), R.style.PatientTimelineValueAppearance));
                    }
                }
            }
        }

        // The text is set before counting lines, so the count refers to the new text. A TextView
        // not yet laid out reports 0 lines, which leaves the value at 2.
        textView.setText(properties);

        // 2: 展开状态未知, 超过10行时收起
        if (model.getExpanded() == 2) {
            // Only more than 10 lines folds the text; writing 1 into the model makes later binds
            // skip this measurement.
            if (textView.getLineCount() > 10) {
                textView.setMaxLines(10);
                // 标记为已收起，之后不再判断行数
                model.setExpanded(1);
            }
        }

        // Values other than 0 and 1, including a 2 left unchanged above, keep the view's current
        // line limit.
        switch (model.getExpanded()) {
            case 0://已展开
                textView.setMaxLines(Integer.MAX_VALUE);
                break;
            case 1://已收起
                textView.setMaxLines(10);
                break;
            default:                                                    //无需折叠/展开
                break;
        }
    }

    /**
     * 时间轴中部的文字展开和收起的显示控制
     *
     * @param textView {@link TextView}
     * @param model    {@link PatientTimeline}
     */
    @BindingAdapter("timeline_expand")
    public static void setTimelineExpandView(TextView textView, PatientTimelineViewModel model) {
        if (model == null) {
            return;
        }
        // Expanded shows the collapse label, collapsed shows the expand label, and any other value
        // removes the toggle from layout with GONE.
        switch (model.getExpanded()) {
            case 0://已展开
                textView.setText("收起");
                textView.setVisibility(View.VISIBLE);
                break;
            case 1://已收起
                textView.setText("展开");
                textView.setVisibility(View.VISIBLE);
                break;
            default:                                                    //无需折叠/展开
                textView.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Wraps the whole text in one TextAppearanceSpan. The exclusive flags keep text appended after
     * it, in the builders that use this, from taking the same style.
     */
    private static CharSequence getStyleText(Context context, CharSequence textStr, @StyleRes int style) {
        SpannableStringBuilder styleText = new SpannableStringBuilder(textStr);
        styleText.setSpan(new TextAppearanceSpan(context, style), 0, styleText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return styleText;
    }

    /**
     * 为时间轴加载图片
     *
     * @param timelineImageView {@link TimelineImageView}
     * @param urls              图片列表
     */
    @BindingAdapter("timeline_images")
    public static void setTimelinePictures(TimelineImageView timelineImageView, List<ImageInfo> urls) {
        // A null or empty list hides the strip without calling updateImages, so its previous
        // images stay in it.
        if (urls == null || urls.isEmpty()) {
            timelineImageView.setVisibility(View.GONE);
            return;
        }
        timelineImageView.updateImages(urls);
        // Visibility is restored only from GONE, so a view made INVISIBLE elsewhere stays
        // invisible.
        if (timelineImageView.getVisibility() == View.GONE) {
            timelineImageView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 时间轴底部的 “原链接/编辑” 的文字的显示控制
     *
     * @param textView {@link TextView}
     * @param model    {@link PatientTimeline}
     */
    @BindingAdapter("timeline_state")
    public static void setTimelineState(TextView textView, PatientTimelineViewModel model) {
        if (model == null) {
            return;
        }
        // The link action wins over editing even on an unlocked item; the icon is placed at the
        // left with its intrinsic size.
        if (!TextUtils.isEmpty(model.getUrl())) {
            //如果有URL就显示原链接按钮
            textView.setText("原链接");
            textView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_timeline_link, 0, 0, 0);
            textView.setVisibility(View.VISIBLE);
        } else if (!model.isLocked()) {
            //如果没有URL但可编辑就显示编辑按钮
            textView.setText("编辑");
            textView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_timeline_edit, 0, 0, 0);
            textView.setVisibility(View.VISIBLE);
        } else {
            //如果不可编辑也没有URL就直接隐藏掉
            textView.setVisibility(View.GONE);
        }
    }

    /**
     * Appends the name, then the code in parentheses only when present, each with its own style:
     * name "X" with code "J45" gives "X(J45)". The name has no emptiness check, and a null
     * diagnosis leaves the text unchanged.
     */
    @BindingAdapter("diagnosis")
    public static void setDiagnosis(TextView textView, PatientDiagnosis patientDiagnosis) {
        if (patientDiagnosis != null) {
            SpannableStringBuilder diagnosis = new SpannableStringBuilder("");
            diagnosis.append(getStyleText(textView.getContext(), patientDiagnosis.getName(), R.style.PatientDiagnosisNameAppearance));
            if (!TextUtils.isEmpty(patientDiagnosis.getCode())) {
                diagnosis.append(getStyleText(textView.getContext(), "(" + patientDiagnosis.getCode() + ")", R.style.PatientDiagnosisCodeAppearance));
            }
            textView.setText(diagnosis);
        }
    }

    /**
     * Same formatting for a Diagnosis; the attribute name "diagnose" rather than "diagnosis"
     * selects this overload.
     */
    @BindingAdapter("diagnose")
    public static void setDiagnosis(TextView textView, Diagnosis patientDiagnosis) {
        if (patientDiagnosis != null) {
            SpannableStringBuilder diagnosis = new SpannableStringBuilder("");
            diagnosis.append(getStyleText(textView.getContext(), patientDiagnosis.getName(), R.style.PatientDiagnosisNameAppearance));
            if (!TextUtils.isEmpty(patientDiagnosis.getCode())) {
                diagnosis.append(getStyleText(textView.getContext(), "(" + patientDiagnosis.getCode() + ")", R.style.PatientDiagnosisCodeAppearance));
            }
            textView.setText(diagnosis);
        }
    }
}

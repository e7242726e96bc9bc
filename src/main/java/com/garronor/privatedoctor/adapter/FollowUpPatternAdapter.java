/*
 * Shows the follow-up patterns of one template as TemplateItemView rows and keeps their labels and
 * alert dates in step with a start time. The template's gap flag picks a mode. When bit 2 is set,
 * dates accumulate gap by gap. Otherwise each date is the start plus that item's own gap. When a
 * row reports a new start through onNotifyAlertDate, initAlertDate relabels every pattern and
 * recomputes its date through onDateChanged, and then the list refreshes. Row callbacks either
 * remove a pattern here or forward codes 2 and 3 to an outside listener.
 */
package com.garronor.privatedoctor.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.garronor.doctor.provider.dal.pojo.TemplatePattern;
import com.garronor.doctor.provider.model.template.TemplatePatternViewModel;
import com.garronor.doctor.provider.model.template.TemplateViewModel;
import com.garronor.doctor.provider.util.TemplateUtil;
import com.garronor.privatedoctor.customview.template.TemplateItemView;
import com.landelin.hippo.utils.ValueUtils;
import com.landelin.hippo.utils.string.TimeUtils;

import java.util.List;

public class FollowUpPatternAdapter extends BaseAdapter implements TemplateItemView.OnTemplateItemAlertDateChangeListener, TemplateItemView.OnTemplateItemCallbackListener {

    public static final String TAG = "FollowUpPatternAdapter";
    private Context context;
    private TemplateViewModel mTemplateViewModel;
    /**
     * 1 when gaps count from the first item, 3 otherwise; it is passed to each row, and only bit 2
     * decides mIsOld.
     */
    private int mModel = 0;

    /**
     * Zero or less means no start is known, and initAlertDate then leaves alert dates untouched.
     */
    private long startMillis;  //起始时间
    private boolean mIsOld;

    public FollowUpPatternAdapter(Context context, TemplateViewModel templateViewModel) {
        this.context = context;
        this.mTemplateViewModel = templateViewModel;
        mModel =  mTemplateViewModel.getIsGapWithFirst() ? 1 : 3;
        // Unlike setTemplateViewModel, the constructor does not call initAlertDate, so labels and
        // dates are first set by a later setTemplateViewModel or onNotifyAlertDate.
        mIsOld = (mModel & 2) != 0;
    }

    /**
     * 设置template数据
     */
    public void setTemplateViewModel(TemplateViewModel templateViewModel) {
        this.mTemplateViewModel = templateViewModel;
        mModel =  mTemplateViewModel.getIsGapWithFirst() ? 1 : 3;
        mIsOld = (mModel & 2) != 0;
        initAlertDate();  //初始化日期
        notifyDataSetChanged();
    }

    /**
     * 初始化各条目的名称，并在有起始时间时计算提醒日期
     */
    private void initAlertDate() {
        String dateType = TemplateUtil.DateType.getLabel(mTemplateViewModel.getDateTyp());
        for(int i = 0; i < mTemplateViewModel.getPatternViewModels().size(); i++) {
            TemplatePatternViewModel model = mTemplateViewModel.getPatternViewModels().get(i);
            // In cumulative mode the first and later items get fixed labels; otherwise item 0
            // keeps its name and later items get a label built around the template's date-type
            // label.
            if(i == 0) {
                if(mIsOld) model.setTemplateCName("\u9996\u6b21");
            } else {
                if(mIsOld) {
                    model.setTemplateCName("\u8ddd\u4e0a\u6b21");
                } else {
                    model.setTemplateCName(String.format("\u8ddd%s\u540e", dateType));
                }
            }
            if(startMillis > 0) {  //条目的时间
                model.setAlertDate(onDateChanged(i, startMillis));
            }
        }
    }

    @Override
    public int getCount() {
        return mTemplateViewModel == null ? 0 : mTemplateViewModel.patternSize();
    }

    @Override
    public TemplatePatternViewModel getItem(int position) {
        return mTemplateViewModel == null ? null : mTemplateViewModel.getPatternModel(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if(convertView == null) {
            convertView = new TemplateItemView(context, 1);
        } 
        TemplateItemView itemView = (TemplateItemView) convertView;
        // Every row reports both its actions and its date changes back to this adapter.
        itemView.setOnTemplateItemCallbackListener(this);
        
        itemView.setOnTemplateItemDateChangeListener(this);

        // The final flag is true only for the last row.
        itemView.update(getItem(position), position, mModel, startMillis, (position == getCount() - 1));
        return convertView;
    }

    @Override
    public void onTemplateItemCallback(int position, int resultCode) {
        switch (resultCode) {
            case 1:
                // Code 1 removes the pattern here and redraws; codes 2 and 3 go to the outside
                // listener, and other codes are ignored.
                mTemplateViewModel.removePattern(position);
                notifyDataSetChanged();
                break;
            case 2:
            case 3:
                onRequestCallback(resultCode, position);
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onTemplateItemGapSelected(int position, long gap, int unit) {        

        // Returns false when the chosen gap, converted to days, equals another pattern's gap in
        // days, so different units naming the same span still clash; an empty list accepts any
        // gap.
        List<TemplatePatternViewModel> patternList = mTemplateViewModel.getPatternViewModels();

        if(!ValueUtils.isEmpty(patternList)) {
            TemplatePatternViewModel currentPattern = patternList.get(position);
            for (TemplatePatternViewModel patternItem : patternList) {
                // Compared by identity, so the edited pattern is skipped, but another pattern
                // holding equal values still counts as a clash.
                if(currentPattern != patternItem) {  //与其他条目比较，换算成天数再比较
                    if(TemplatePattern.TimeUnit.getDays(gap, unit) == TemplatePattern.TimeUnit.getDays(patternItem.getGrap(), patternItem.getUnit())) {
                        return false;
                    }
                }
            }
        }
        return true;
    }
    
    public int getSelectedCount() {
        int count = 0;
        for (TemplatePatternViewModel pattern : mTemplateViewModel.getPatternViewModels()) {
            // Counts selected patterns whether or not they have any content.
            if(pattern.IsSelected()) count++;
        }
        return count;
    }

    public boolean isHasSendContent() {
        for (TemplatePatternViewModel pattern : mTemplateViewModel.getPatternViewModels()) {
            // True only when at least one pattern is both selected and has text, a document or a
            // survey.
            if(isHasContent(pattern) && pattern.IsSelected()) return true;
        }
        return false;
    }

    private boolean isHasContent(TemplatePatternViewModel pattern) {
        return !ValueUtils.isEmpty(pattern.getContent()) || pattern.hasDocument() ||pattern.hasSurvey();
    }

    private OnRequestCallbackListener mOnRequestCallbackListener;

    /**
     * With no listener set, the request is dropped silently.
     */
    private void onRequestCallback(int resultCode, int position) {
        if(mOnRequestCallbackListener != null) mOnRequestCallbackListener.onRequestCallback(resultCode, position);
    }

    public interface OnRequestCallbackListener {
        void onRequestCallback(int resultCode, int position);
    }

    public void setOnRequestCallbackListener(OnRequestCallbackListener onRequestCallbackListener) {
        this.mOnRequestCallbackListener = onRequestCallbackListener;
    }

    @Override
    public long onDateChanged(int position, long currentTimeMillis) {
        // When mIsOld is set, dates accumulate: gaps 1 through position are all added, as the
        // first item is the start itself. For example, with start S and gaps of 1, 2 and 3 days,
        // position 2 gives S + 5 days.
        // Otherwise each item is offset from the start by its own gap only.
        if(mIsOld) {
            if(position == 0) {   //如果是首次，不需要变化
                return currentTimeMillis;
            } else {        //不是首次，累加
                long resultMillis = currentTimeMillis;
                for (int i = 1; i <= position; i++) {
                    resultMillis += getGapTime(mTemplateViewModel.getPatternViewModels().get(i));
                }
                return resultMillis;
            }
        } else {            //不老的，直接加
            // For example, with start S and gaps of 1, 2 and 3 days, position 2 gives S + 3 days.
            return currentTimeMillis + getGapTime(mTemplateViewModel.getPatternViewModels().get(position));
        }
    }

    /**
     * 获取条目间隔对应的毫秒数
     */
    private long getGapTime(TemplatePatternViewModel pattern) {
        // The gap and its unit become days, multiplied by one day's length; for example, 3 days
        // gives 3 times TimeUtils.getOneDay().
        return TemplatePattern.TimeUnit.getDays(pattern.getGrap(), pattern.getUnit()) * TimeUtils.getOneDay();
    }

    @Override
    public void onNotifyAlertDate(long startMillis) {
        // Stored before initAlertDate, which reads it for every pattern.
        this.startMillis = startMillis;
        initAlertDate();
        notifyDataSetChanged();
    }

    public void setStartMillis(long startMillis) {
        // Only stores the value; dates and labels are not recomputed until setTemplateViewModel or
        // onNotifyAlertDate runs, though the next getView passes the new value to its rows.
        this.startMillis = startMillis;
    }
}

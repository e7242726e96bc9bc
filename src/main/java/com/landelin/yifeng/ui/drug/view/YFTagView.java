/*
 * Builds a tag picker from an inflated layout: a title, an optional number picker, a flow layout
 * of common labels and a collapsible panel with a second flow layout of more labels, whose toggle
 * text shows the chosen extra label. The two flows share one selection: a click in either clears
 * the other, resets its last-click index and closes the panel. initAttr must run before initial,
 * because initial reads the name and number-picker flag that initAttr loads from the XML
 * attributes.
 */
package com.landelin.yifeng.ui.drug.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.landelin.yifeng.R;
import com.landelin.yifeng.view.YFNumberPicker;
import com.landelin.yifeng.work.ValueUtils;
import com.landelin.yifeng.work.provider.po.YFLabel;

import java.util.List;

public class YFTagView extends FrameLayout {
    private String name;
    private boolean showNp;
    private YFNumberPicker doseNp;
    private TextView tagNameTv;
    private YFFlowLayout commonFl;
    private YFFlowLayout moreFl;
    private View moreLayout;
    private TextView moreTv;
    /**
     * Whether the more panel is shown; refreshMoreView is its only writer and keeps it in step
     * with the panel's visibility.
     */
    private boolean showMoreView;

    public YFTagView(@NonNull Context context) {
        this(context, null);
    }

    public YFTagView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public YFTagView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttr(context, attrs, defStyleAttr);
        initial(context);
    }

    private void initial(final Context context) {
        View view = inflate(context, R.layout.yf_layout_tag, this);
        tagNameTv = view.findViewById(R.id.yf_tag_name);
        tagNameTv.setText(name);
        doseNp = view.findViewById(R.id.yf_np_dose);
        doseNp.setVisibility(showNp ? VISIBLE : GONE);
        commonFl = view.findViewById(R.id.yf_tfl_common);
        commonFl.setSelectedType(YFFlowLayout.SelectType.SINGLE);
        commonFl.setOnLabelClickListener(new YFFlowLayout.OnLabelClickListener() {
            @Override
            public void onLabelClick(View view, String tagName) {
                moreTv.setText("更多");
                moreTv.setActivated(false);
                refreshMoreView(false);
                moreFl.clearAllSelected();
                // Without this reset, clicking the label that was selected in the more panel would
                // leave it unselected, since its index still matches that flow's last click.
                moreFl.notifyView();
            }
        });
        moreFl = view.findViewById(R.id.yf_tfl_more);
        moreFl.setSelectedType(YFFlowLayout.SelectType.SINGLE);
        moreFl.setOnLabelClickListener(new YFFlowLayout.OnLabelClickListener() {
            @Override
            public void onLabelClick(View view, String tagName) {
                // The clicked label was already toggled before this listener runs, so an empty
                // string means it was just deselected and the toggle falls back to its default
                // text.
                moreTv.setText(ValueUtils.isEmpty(moreFl.getSelectedString()) ? "更多" : moreFl.getSelectedString());
                moreTv.setActivated(view.isActivated());
                refreshMoreView(false);
                commonFl.clearAllSelected();
                commonFl.notifyView();
            }
        });
        moreLayout = view.findViewById(R.id.yf_layout_more);
        moreTv = view.findViewById(R.id.yf_tv_more);
        moreTv.setTextColor(ContextCompat.getColorStateList(context, R.color.yf_color_recommend));
        moreTv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                refreshMoreView(!showMoreView);
            }
        });
    }

    private void refreshMoreView(boolean show) {
        showMoreView = show;
        moreLayout.setVisibility(showMoreView ? VISIBLE : GONE);
    }

    private void initAttr(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.YFTagView, defStyleAttr, 0);
        if (typedArray != null) {
            name = typedArray.getString(R.styleable.YFTagView_yf_name);
            // Defaults to false, which hides the number picker when the attribute is absent.
            showNp = typedArray.getBoolean(R.styleable.YFTagView_yf_show_np, false);
            typedArray.recycle();
        }
    }

    public void setRes(List<String> commonString, List<String> moreString) {
        commonFl.setLabels(YFLabel.getLabelViewModels(commonString));
        moreFl.setLabels(YFLabel.getLabelViewModels(moreString));

    }

    public void setNumberValue(String dose) {
        doseNp.setNumberValue(dose);
    }

    public void setTagName(String name){
        tagNameTv.setText(name);
    }
    public void showNpDose(boolean visible){
        doseNp.setVisibility(visible ? VISIBLE : GONE);
    }
    public float getNpDose(){
        return doseNp.getNumberValue();
    }
    public String getSelectString(){
        // Clicks leave at most one label selected across both flows, so after clicks this yields
        // that one label's value or an empty string.
        return commonFl.getSelectedString()+moreFl.getSelectedString();
    }

}

/*
 * Remark entry panel that pairs a text input with a flow of tappable label chips, where tapping a
 * chip appends that chip's text to the input. The chips come from the remark DAO's latest remarks.
 * When ValueUtils.isEmpty reports that result empty, three meal-timing strings are used instead.
 * An optional extra view is kept at the end of the flow. Child views are looked up in
 * onFinishInflate, so the layout must supply both ids before any other method is called.
 */
package com.landelin.yifeng.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.landelin.yifeng.R;
import com.landelin.yifeng.ui.drug.view.YFFlowLayout;
import com.landelin.yifeng.work.ValueUtils;
import com.landelin.yifeng.work.provider.db.YFDaoAlias;
import com.landelin.yifeng.work.provider.db.YFDatabaseHelper;
import com.landelin.yifeng.work.provider.db.YFRemarkDao;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class YFRemarkView extends LinearLayout {

    /**
     * Fetched once per instance from YFDatabaseHelper by alias; the cast assumes that alias maps
     * to a YFRemarkDao.
     */
    private YFRemarkDao remarkDao = (YFRemarkDao) YFDatabaseHelper.get(YFDaoAlias.YFREMARK);

    private YFEditView remarkEt;
    private YFFlowLayout labelsView;
    /**
     * Remembered so updateLabel can put it back after it clears the flow.
     */
    private View moreView;

    public YFRemarkView(Context context) {
        this(context, null);
    }

    public YFRemarkView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public YFRemarkView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Children only exist after inflation, so the lookup runs here rather than in the
        // constructors; without those children labelsView is null and initViews fails.
        initViews();
    }

    private void initViews() {
        remarkEt = (YFEditView) findViewById(R.id.yf_yfet_input);
        labelsView = (YFFlowLayout) findViewById(R.id.yf_yflv_label);
        labelsView.setCheckable(false);

        updateLabel();

        labelsView.setOnLabelClickListener(new YFFlowLayout.OnLabelClickListener() {
            @Override
            public void onLabelClick(View view, String text) {
                // Reads the clicked view's own text, so every chip must be a TextView.
                appendText(((TextView) view).getText().toString());
            }
        });
    }

    /**
     * Appended after the current labels; only the last view passed is remembered for updateLabel.
     */
    public void addMoreView(View view) {
        moreView = view;
        if (moreView != null) {
            labelsView.addView(moreView);
        }
    }

    public boolean isOverflow() {
        return remarkEt.isOverflow();
    }

    public int getLimit() {
        return remarkEt.getLimit();
    }

    public String getText() {
        return remarkEt.getText().trim();
    }

    public void setText(String text) {
        // Empty input keeps the current text instead of clearing it.
        if (!ValueUtils.isEmpty(text)) {
            remarkEt.setText(text.trim());
        }
    }

    public void appendText(String text) {
        // Joins with an ideographic comma, e.g. existing "A" plus label "B" gives "A、B"; an empty
        // input gets "B" with no separator.
        if (!remarkEt.getText().isEmpty()) {
            text = '\u3001' + text;
        }
        remarkEt.appendText(text);
    }

    public void updateLabel() {
        // removeAllViews also drops moreView, so it is re-added after the labels to stay last.
        labelsView.removeAllViews();
        labelsView.setLabelsString(loadRemark());
        if (moreView != null) {
            labelsView.addView(moreView);
        }
    }

    private List<String> loadRemark() {
        List<String> remarks = remarkDao.queryLatestRemark();
        if (ValueUtils.isEmpty(remarks)) {
            // Wrapped in an ArrayList so the fallback list can be resized like a query result.
            remarks = new ArrayList<>(Arrays.asList(
                    getContext().getString(R.string.yf_before_meal),
                    getContext().getString(R.string.yf_in_meal),
                    getContext().getString(R.string.yf_after_meal)
            ));
        }
        return remarks;
    }
}

/*
 * Shows a format string in which each {count} or {value} placeholder is replaced by the next
 * integer from a list, drawn in a colour span. Both placeholder kinds take values by order of
 * appearance alone. An empty format shows nothing, and an empty list leaves the format unchanged.
 * obtainText returns an empty string where the list has no value, so extra placeholders vanish.
 */
package com.landelin.zy.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatTextView;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;

import com.landelin.zy.utils.ZYUtils;

import java.util.Collection;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 用量占用等文本
 */
public class ZYUsageTextView extends AppCompatTextView {
    public static final Pattern PATTERN = Pattern.compile("(\\{count\\})|(\\{value\\})");
    private List<Integer> mValues;
    private String mFormatString;

    public ZYUsageTextView(Context context) {
        super(context);
    }

    public ZYUsageTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public ZYUsageTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setText(List<Integer> values, String formatString) {
        mValues = values;
        mFormatString = formatString;
        render();
    }

    /**
     * 绘制
     */
    private void render() {
        if (TextUtils.isEmpty(mFormatString)) {
            setText("");
            return;
        }
        SpannableStringBuilder builder = new SpannableStringBuilder(mFormatString);

        if (!ZYUtils.isEmpty(mValues)) {
            Matcher matcher = PATTERN.matcher(mFormatString);
            buildText(matcher, builder, 0);
        }
        setText(builder);
    }

    /**
     * Each call finds the next match and recurses before replacing, so replacements run from the
     * last match back to the first and earlier offsets stay valid. For "{count} of {value}" with
     * values 3 and 10, the spans are 0 to 7 and 11 to 18. The span 11 to 18 becomes "10" first,
     * then 0 to 7 becomes "3", giving "3 of 10". Recursion depth equals the number of
     * placeholders.
     */
    public void buildText(Matcher matcher, SpannableStringBuilder builder, int index) {
        if (matcher.find()) {
            int start = matcher.start();
            int end = matcher.end();
            buildText(matcher, builder, index + 1);
            builder.replace(start, end, obtainText(index));
        }
    }

    /**
     * 获取文本
     */
    public CharSequence obtainText(int index) {
        if (isSafe(mValues, index)) {
            SpannableString string = new SpannableString(String.valueOf(mValues.get(index)));
            // An opaque ARGB colour applied over the whole number.
            ForegroundColorSpan span = new ForegroundColorSpan(0xff4ca1fb);
            string.setSpan(span, 0, string.length(), SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
            return string;
        }
        return "";
    }

    private static <E> boolean isSafe(Collection<E> collection, int position) {
        return collection != null && position >= 0 && position < collection.size();
    }
}

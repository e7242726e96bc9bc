/*
 * The constructor builds the whole sheet in code. It collects rows in three passes over the extra
 * items and list items, and gives each row a click handler that reports its index in that combined
 * list. It then appends the cancel row and pins the window to the bottom at full width. Positions
 * match the items list only when no extra item is on top: with one on-top item, items.get(0) is
 * reported as 1.
 */
package com.garronor.privatedoctor.customview;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * A menu sheet at the bottom of the screen: extra items marked "on top" first, then the list
 * items, then the other extra items, and a cancel row. A tap reports the row's position in that
 * order; the cancel row only closes the sheet.
 */
public class CustomVerticalDialog extends Dialog {

    /**
     * Set after construction. With no listener set, row taps do nothing, and a row tap never
     * closes the sheet.
     */
    private VerticalDialogItemClickListener mListener;

    public CustomVerticalDialog(Activity activity, List<String> items, ExtraItem... extraItems) {
        super(activity);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        List<TextView> rows = new ArrayList<>();
        // Extra items keep their given order within each of the two passes.
        for (ExtraItem extra : extraItems) {
            if (extra.onTop) {
                rows.add(row(extra.text, extra.color));
            }
        }
        for (String item : items) {
            rows.add(row(item, Color.parseColor("#333333")));
        }
        for (ExtraItem extra : extraItems) {
            if (!extra.onTop) {
                rows.add(row(extra.text, extra.color));
            }
        }
        LinearLayout content = new LinearLayout(activity);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setBackgroundColor(Color.parseColor("#EEEEEE"));
        for (int i = 0; i < rows.size(); i++) {
            // Each listener captures its own index.
            final int position = i;
            TextView row = rows.get(i);
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        mListener.onItemClick(position);
                    }
                }
            });
            // Rows sit 1 dp apart, so the grey background shows as thin dividers. The cancel row
            // below gets an 8 dp gap.
            content.addView(row, rowParams(1));
        }
        TextView cancel = row(activity.getString(android.R.string.cancel), Color.parseColor("#666666"));
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        content.addView(cancel, rowParams(8));
        setContentView(content);
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        // A transparent window background lets the rows and their grey gaps show without the
        // dialog's default frame, and MATCH_PARENT stretches the sheet across the screen.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
    }

    public void setOnItemClickListener(VerticalDialogItemClickListener listener) {
        mListener = listener;
    }

    private LinearLayout.LayoutParams rowParams(int topMarginDp) {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Converts dp to px. At density 3, a 1 dp margin is 3 px and 8 dp is 24 px. The cast
        // rounds down, so at density 1.5 a 1 dp margin becomes 1 px.
        params.topMargin = (int) (topMarginDp * getContext().getResources().getDisplayMetrics().density);
        return params;
    }

    private TextView row(String text, int color) {
        TextView view = new TextView(getContext());
        view.setText(text);
        view.setTextColor(color);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        view.setGravity(Gravity.CENTER);
        view.setBackgroundColor(Color.WHITE);
        // Gives 14 dp of padding on every side, for example 28 px at density 2.
        int padding = (int) (14 * getContext().getResources().getDisplayMetrics().density);
        view.setPadding(padding, padding, padding, padding);
        return view;
    }

    /** A row outside the list, in its own colour, shown above the list when onTop, else below it. */
    public static class ExtraItem {
        final int color;
        final String text;
        final boolean onTop;

        public ExtraItem(int color, String text, boolean onTop) {
            this.color = color;
            this.text = text;
            this.onTop = onTop;
        }
    }

    public interface VerticalDialogItemClickListener {
        void onItemClick(int position);
    }
}

/*
 * Stand-in for com.wangjie.androidbucket.customviews.verticalmenu.SheetComplexDialog of the
 * AndroidBucket library (not served by any registry): a small working replacement with the
 * members this app calls.
 */
package com.wangjie.androidbucket.customviews.verticalmenu;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

/**
 * A menu at the bottom of the screen: optional title, one row per SheetItem in its colour, and a
 * cancel row. A click on an item dismisses the dialog and reports the item.
 */
public class SheetComplexDialog extends Dialog {

    public interface OnSheetItemClickListener {
        void onSheetItemClick(SheetItem item, int position);
    }

    /**
     * @param theme dialog theme; 0 or -1 for the default one
     */
    public SheetComplexDialog(Context context, int theme, String title, String cancel,
                              final List<SheetItem> items, final OnSheetItemClickListener listener) {
        super(context, theme > 0 ? theme : 0);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        if (!TextUtils.isEmpty(title)) {
            root.addView(row(context, title, Color.GRAY));
        }
        for (int i = 0; i < items.size(); i++) {
            final SheetItem item = items.get(i);
            final int position = i;
            TextView view = row(context, item.getTitle(), item.getTextColor());
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                    if (listener != null) {
                        listener.onSheetItemClick(item, position);
                    }
                }
            });
            root.addView(view);
        }
        TextView cancelView = row(context, cancel, Color.BLACK);
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancel();
            }
        });
        root.addView(cancelView);
        setContentView(root);
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    private static TextView row(Context context, String text, int color) {
        TextView view = new TextView(context);
        int padding = (int) (14 * context.getResources().getDisplayMetrics().density);
        view.setPadding(padding, padding, padding, padding);
        view.setGravity(Gravity.CENTER);
        view.setTextColor(color);
        view.setText(text);
        return view;
    }
}

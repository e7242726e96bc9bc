/*
 * Builds a bottom-anchored menu dialog in code: a vertical layout holds an optional gray title
 * row, a ListView of the items and a black cancel row, and the window is then pinned to the bottom
 * at full width. A tapped item is only passed to the listener; the dialog stays open until the
 * listener or the cancel row closes it.
 */
package com.landelin.hippo.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

/**
 * A menu sliding up from the bottom: an optional title, the items, and a cancel row that
 * dismisses it.
 */
public class SheetDialog extends Dialog {

    public interface OnVertMenuItemClickListener {
        void onDropDownMenuItemClick(AdapterView<?> parent, View view, int position, long id);
    }

    public SheetDialog(Context context, int theme) {
        super(context, theme);
    }

    /**
     * @param theme dialog theme; 0 or -1 for the default one
     * @param title shown above the items unless empty
     */
    public static SheetDialog createVerticalMenu(Context context, int theme, String title, String cancel,
                                                 String[] items, final OnVertMenuItemClickListener listener) {
        // Any theme of 0 or below becomes 0, which makes Dialog take the context's default dialog
        // theme.
        final SheetDialog dialog = new SheetDialog(context, theme > 0 ? theme : 0);
        // Must come before setContentView, because Android rejects window features requested after
        // content has been added.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        if (!TextUtils.isEmpty(title)) {
            root.addView(row(context, title, Color.GRAY));
        }
        ListView listView = new ListView(context);
        listView.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, items));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // With a null listener, item taps have no effect.
                if (listener != null) {
                    listener.onDropDownMenuItemClick(parent, view, position, id);
                }
            }
        });
        root.addView(listView);
        TextView cancelView = row(context, cancel, Color.BLACK);
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // cancel also runs any OnCancelListener set on the dialog before dismissing it.
                dialog.cancel();
            }
        });
        root.addView(cancelView);
        dialog.setContentView(root);
        atBottom(dialog.getWindow());
        return dialog;
    }

    static TextView row(Context context, String text, int color) {
        TextView view = new TextView(context);
        // 14 dp turned into pixels, for example 28 px at density 2.0; the cast drops any fraction.
        int padding = (int) (14 * context.getResources().getDisplayMetrics().density);
        view.setPadding(padding, padding, padding, padding);
        view.setGravity(Gravity.CENTER);
        view.setTextColor(color);
        view.setText(text);
        return view;
    }

    static void atBottom(Window window) {
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            // Replaces the theme's window background, so only the white layout shows.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // Full screen width, and only as tall as the content needs.
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }
}

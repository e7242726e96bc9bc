/*
 * Stand-in for com.wangjie.androidbucket.customviews.dropdownmenu.common.CommonDropMenu of the
 * AndroidBucket library (not served by any registry): a small working replacement with the
 * members this app calls.
 */
package com.wangjie.androidbucket.customviews.dropdownmenu.common;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

/**
 * A drop-down menu: a list of T in a popup window; a click closes it and reports the position.
 */
public class CommonDropMenu<T> {

    public interface ICommonDropMenu {
        void onDropDownMenuItemClick(AdapterView<?> parent, View view, int position, long id);
    }

    private final ListView mListView;
    private final PopupWindow mPopupMenu;
    private BaseAdapter mAdapter;

    private CommonDropMenu(Context context, final ICommonDropMenu listener, int backgroundRes) {
        mListView = new ListView(context);
        mPopupMenu = new PopupWindow(mListView, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        mPopupMenu.setBackgroundDrawable(context.getResources().getDrawable(backgroundRes));
        mPopupMenu.setOutsideTouchable(true);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                mPopupMenu.dismiss();
                listener.onDropDownMenuItemClick(parent, view, position, id);
            }
        });
    }

    public static <T> CommonDropMenu<T> createCommonDropDownMenu(Context context, ICommonDropMenu listener,
                                                                 int backgroundRes) {
        return new CommonDropMenu<>(context, listener, backgroundRes);
    }

    public void setAdapter(BaseAdapter adapter) {
        mAdapter = adapter;
        mListView.setAdapter(adapter);
    }

    public BaseAdapter getAdapter() {
        return mAdapter;
    }

    public PopupWindow getPopupMenu() {
        return mPopupMenu;
    }
}

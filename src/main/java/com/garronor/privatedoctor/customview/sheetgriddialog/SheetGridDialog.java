/*
 * A dialog that slides up from the bottom of the screen and shows a title, a grid of choices and a
 * cancel button, plus an optional "other" button and a slot for an extra view. The six-argument
 * constructor sets up the window (dim, bottom gravity, animation, cancel on outside touch) and
 * then builds the content in initView. The grid's adapter comes from the listener's
 * obtainGridAdapter when that returns one, otherwise from the item list. Grid clicks, show and the
 * "other" button all report to that one listener. enableOtherButton and setExtraLayout work on
 * rootView and cancelButton, which initView fills.
 */
package com.garronor.privatedoctor.customview.sheetgriddialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.garronor.privatedoctor.R;
import com.landelin.hippo.utils.Utils;

import java.util.List;

/**
 * The dialog is its own OnItemClickListener, so each grid tap arrives in onItemClick and is handed
 * to listener.
 */
public class SheetGridDialog extends Dialog implements AdapterView.OnItemClickListener {

    //=============================================================================================
    // Constants
    //=============================================================================================
    private static final String TAG = "SheetGridDialog";

    //=============================================================================================
    // Variables
    //=============================================================================================
    View rootView;
    /**
     * Set by initView; enableOtherButton later swaps its background and padding depending on
     * whether the "other" button is shown.
     */
    TextView cancelButton;

    private GridView popupGv;
    private Context context;

    //点击菜单点击事件
    private OnSheetGridDialogListener listener;
    /**
     * These four settings are read once by initView during construction; no setter exists, so the
     * views never pick up later changes.
     */
    private String cancel;
    private String title;
    private List<SheetGridItem> items;
    private int itemSelectorBg;

    //=============================================================================================
    // Life cycle
    //=============================================================================================
    /**
     * 快速创建SheetGridDialog实例
     *
     * @param context        上下文，必须是Activity类型
     * @param itemSelectorBg gridview中item的选取背景
     * @param title          标题
     * @param cancel         取消按钮上的文字
     * @param items          gridview单元内容
     * @param listener       dialog监听器
     * @return SheetGridDialog
     */
    public static SheetGridDialog createSheetGridDialog(Context context,
                                                        int itemSelectorBg,
                                                        String title,
                                                        String cancel,
                                                        List<SheetGridItem> items,
                                                        OnSheetGridDialogListener listener) {
        // Passes everything straight to the six-argument constructor, so the window setup and
        // layout inflation run right here.
        return new SheetGridDialog(context, itemSelectorBg, title, cancel, items, listener);
    }

    /**
     * 快速创建SheetGridDialog实例，没有SheetGridItem集合内容，需要提供对应的GridView的Adapter
     *
     * @param context        上下文，必须是Activity类型
     * @param itemSelectorBg gridview中item的选取背景
     * @param title          标题
     * @param cancel         取消按钮上的文字
     * @param listener       dialog监听器
     * @return SheetGridDialog
     */
    public static SheetGridDialog createSheetGridDialog(Context context,
                                                        int itemSelectorBg,
                                                        String title,
                                                        String cancel,
                                                        OnSheetGridDialogListener listener) {
        // With null items, the grid gets content only if listener.obtainGridAdapter returns an
        // adapter; otherwise initView stops early and no content view is set.
        return new SheetGridDialog(context, itemSelectorBg, title, cancel, null, listener);
    }

    /**
     * Uses the plain Dialog setup: no layout is inflated, so rootView, popupGv and cancelButton
     * stay null.
     */
    public SheetGridDialog(Context context) {
        super(context);
    }

    public SheetGridDialog(Context context, int theme) {
        super(context, theme);
    }

    public SheetGridDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    /**
     * 创建SheetGridDialog实例
     *
     * @param context        上下文，必须是Activity类型
     * @param itemSelectorBg gridview中item的选取背景
     * @param title          标题
     * @param cancel         取消按钮上的文字
     * @param items          gridview单元内容
     * @param listener       dialog监听器
     */
    public SheetGridDialog(Context context,
                           int itemSelectorBg,
                           String title,
                           String cancel,
                           List<SheetGridItem> items,
                           OnSheetGridDialogListener listener) {
        // The dialog style is applied through super before any window attribute below is changed.
        super(context, R.style.customDialogStyle);
        this.context = context;
        this.listener = listener;
        this.itemSelectorBg = itemSelectorBg;
        this.title = title;
        this.cancel = cancel;
        this.items = items;

        //设置背景透明度
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        // A dim amount of 0.3 darkens what lies behind the dialog to 30%; it takes effect together
        // with FLAG_DIM_BEHIND, which is added below.
        layoutParams.dimAmount = 0.3f;

        getWindow().setAttributes(layoutParams);

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

        // Bottom gravity together with the push-up animation makes the dialog enter from the
        // bottom edge, like a sheet.
        getWindow().setGravity(Gravity.BOTTOM);
        getWindow().setWindowAnimations(R.style.animDialogPushUp);
        setCanceledOnTouchOutside(true);

        // Called last, so the window is fully configured before setContentView runs inside
        // initView.
        initView();
    }

    /**
     * 初始化View
     */
    private void initView() {
        //初始化布局
        LayoutInflater factory = LayoutInflater.from(context);
        // Inflated with no parent, so the root's own layout params are not used; the window size
        // is set explicitly after setContentView.
        rootView = factory.inflate(R.layout.pd_sheet_grid_dialog, null);


        //设置GridView的Adapter
        SheetGridAdapter sheetGridAdapter = null;
        // A listener-supplied adapter takes priority. items is used only when this is null, which
        // is also what the default OnSheetGridDialogListener returns.
        BaseAdapter adapter = listener != null ? listener.obtainGridAdapter() : null;
        if (adapter == null) {
            if (items == null) {
                // With neither an adapter nor items, only rootView exists: popupGv and
                // cancelButton stay null and no content view is set.
                return;
            }
            // The item list is wrapped together with itemSelectorBg, the background used for each
            // grid cell.
            sheetGridAdapter = new SheetGridAdapter(context, items, itemSelectorBg);
            adapter = sheetGridAdapter;
        }

        //设置文本
        popupGv = (GridView) rootView.findViewById(R.id.pd_sheet_grid_dialog_gv);
        TextView titleTv = (TextView) rootView.findViewById(R.id.pd_sheet_grid_dialog_title_tv);
        cancelButton = (TextView) rootView.findViewById(R.id.pd_sheet_grid_dialog_cancel_tv);
        cancelButton.setText(cancel);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Uses dismiss rather than cancel, so an OnCancelListener set on the dialog is not
                // called by this button.
                dismiss();
            }
        });
        titleTv.setText(title);

        //显示
        popupGv.setAdapter(adapter);
        popupGv.setOnItemClickListener(this);
        // The content is set first, then the window is stretched to full width and given content
        // height.
        setContentView(rootView);

        //设置Dialog的界面框大小
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

    }

    /**
     * 启用“其他”按钮
     */
    public void enableOtherButton() {
        // Same as enableOtherButton(true).
        enableOtherButton(true);
    }

    /**
     * 启用“其他”按钮，同时可以设置取消按钮背景
     *
     * @param enable 是否启用“其他”按钮
     */
    public void enableOtherButton(boolean enable) {
        TextView otherTv = (TextView) rootView.findViewById(R.id.pd_sheet_grid_dialog_other_tv);
        View otherCancelDividerView = rootView.findViewById(R.id.pd_sheet_grid_dialog_other_cancel_divider_view);

        // 12 dp is converted to pixels. It is reapplied after each background change because a new
        // background drawable can replace the view's padding.
        int dialogHalfPadding = Utils.dip2px(context, 12f);
        if (enable) {
            //使其可见
            otherTv.setVisibility(View.VISIBLE);
            otherCancelDividerView.setVisibility(View.VISIBLE);

            //取消按钮
            cancelButton.setBackgroundResource(R.drawable.selector_bg_sheet_corner_right_tb);
            cancelButton.setPadding(dialogHalfPadding, dialogHalfPadding, dialogHalfPadding, dialogHalfPadding);

            //设置按钮点击监听器
            if (listener != null) {
                otherTv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        listener.onOtherBtnClicked(view);
                    }
                });
            }

        } else {
            //使其不可见
            otherTv.setVisibility(View.GONE);
            otherCancelDividerView.setVisibility(View.GONE);

            //取消按钮
            cancelButton.setBackgroundResource(R.drawable.selector_bg_sheet_corner_all);
            cancelButton.setPadding(dialogHalfPadding, dialogHalfPadding, dialogHalfPadding, dialogHalfPadding);
        }
    }


    //=============================================================================================
    // Logic
    //=============================================================================================
    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // The grid's parent, view, position and id are forwarded unchanged; with no listener the
        // tap is ignored.
        if (listener != null) {
            listener.onDropDownMenuItemClick(adapterView, view, position, id);
        }
    }

    //=============================================================================================
    // Getter / Setter
    //=============================================================================================
    /**
     * 设置额外的布局集合
     *
     * @param extraView 额外集合内容
     */
    public void setExtraLayout(View extraView) {
        ((ViewGroup) rootView.findViewById(R.id.pd_sheet_grid_dialog_extra_view)).addView(extraView);
    }

    public GridView getPopupGv() {
        return popupGv;
    }

    /**
     * Only replaces the reference returned by getPopupGv; the grid inside rootView keeps its
     * adapter and click handler.
     */
    public void setPopupGv(GridView popupGv) {
        this.popupGv = popupGv;
    }

    @Override
    public void show() {
        // The super call comes first, so the dialog is already showing when onBeforeShow runs.
        super.show();

        if (listener != null) {
            listener.onBeforeShow();
        }
    }

    //=============================================================================================
    // Inner / Anonymous Class
    //=============================================================================================
    public static class OnSheetGridDialogListener {

        /**
         * sheetgrid中的gridview点击监听
         *
         * @param parent
         * @param view
         * @param position
         * @param id
         */
        public void onDropDownMenuItemClick(AdapterView<?> parent, View view, int position, long id) {

        }

        /**
         * 显示前调用
         */
        public void onBeforeShow() {

        }

        /**
         * 获取　gridview adapter
         *
         * @return
         */
        public BaseAdapter obtainGridAdapter() {
            // Returning null makes initView fall back to building a SheetGridAdapter from the item
            // list.
            return null;
        }

        /**
         * 其他按钮点击事件
         *
         * @param view 被点击的按钮
         */
        public void onOtherBtnClicked(View view) {

        }

    }


}

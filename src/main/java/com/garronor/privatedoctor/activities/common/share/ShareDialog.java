/*
 * Dimmed dialog anchored to the bottom of the screen that lists share target names in a grid and
 * reports the tapped position to a listener. Cancelling it by the cancel button, a touch outside
 * or back finishes the activity that opened it. The constructor sets window attributes first, then
 * inflates the layout, then attaches the cancel listener. setOnItemClickListener must be called
 * before the user taps an item.
 */
package com.garronor.privatedoctor.activities.common.share;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garronor.privatedoctor.R;

import java.util.List;

public class ShareDialog extends Dialog implements AdapterView.OnItemClickListener {

    private ShareMenuAdapter mAdapter;

    private GridView mShareGvList;

    private TextView mTvShare;

    private Button mBtnCancle;

    private OnItemClickListener onItemClickListener;
    private boolean isItemTouched;
    Activity mActivity;

    public ShareDialog(Activity activity, List<String> nameList) {
        super(activity, R.style.customDialogStyle);
        initialWindow(activity);

        initView(activity, nameList);

        addCancelListener();
    }

    @SuppressWarnings("deprecation")
    private void addCancelListener() {
        // 取消对话框时关闭所在的Activity
        this.setOnCancelListener(new OnCancelListener() {

            @Override
            public void onCancel(DialogInterface dialog) {
                // mActivity is assigned in initView, which the constructor runs before this
                // listener can fire.
                mActivity.finish();
            }
        });
    }

    private void initView(Activity context, List<String> nameList) {
        setContentView(R.layout.common_share_handler_dialog);
        mActivity = context;
        mAdapter = new ShareMenuAdapter(context, nameList);
        mShareGvList = (GridView) findViewById(R.id.gv_share_menu);
        mShareGvList.setAdapter(mAdapter);
        mShareGvList.setOnItemClickListener(this);

        // 计算分享内容图片的左margin
        mTvShare = (TextView) findViewById(R.id.tv_title);
        LinearLayout.LayoutParams localLayoutParams = (LinearLayout.LayoutParams) mTvShare.getLayoutParams();
        WindowManager manager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.ab_share_bg);
        int width = manager.getDefaultDisplay().getWidth(); // 屏幕宽度
        int shareView = width / 8; // 1/8的屏幕宽度
        // lStartX为分享view内容开始显示的位置
        int lStartX = shareView;
        int imgWidth = bitmap.getWidth(); // 背景图片的宽度。
        // 计算左边的margin，以保证显示的正中间
        int leftMargin = lStartX - imgWidth / 2;
        localLayoutParams.leftMargin = leftMargin;

        mBtnCancle = (Button) findViewById(R.id.btn_cancel);
        mBtnCancle.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                ShareDialog.this.cancel();
            }
        });
        // Set after setContentView so the dialog spans the full screen width and is only as tall
        // as its content.
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);

    }

    private void initialWindow(Activity context) {

        WindowManager.LayoutParams localLayoutParams1 = getWindow().getAttributes();
        localLayoutParams1.dimAmount = 0.4F;// 指定灰度
        getWindow().setAttributes(localLayoutParams1);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND); // 使对话框背后变暗
        getWindow().setGravity(Gravity.BOTTOM); // 设置dialog在Activity中的位置
        // 设置dialog进入、离开动画
        getWindow().setWindowAnimations(R.style.animDialogPushUp);
        // 当触摸到dialog外时，直接关闭dialog
        setCanceledOnTouchOutside(true);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position is the index into the nameList given to the constructor; onItemClickListener
        // must already be set or this call throws a NullPointerException.
        isItemTouched = true;
        onItemClickListener.onItemClick(position);

    }


    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

}

/*
 * Shows a settings screen that charts storage use and lets the user wipe chat sessions, chat
 * messages and cached video. On creation it asks the presenter for storage figures and whether any
 * patients exist. Both answers arrive later through onGetMemory and hasPatientMessage, while the
 * department check answers at once. Each clear row opens a confirmation dialog whose positive
 * button hands the work to the presenter, which then calls back so the chart is recomputed. The
 * video row is the exception: it deletes its folder itself inside the dialog callback.
 */
package com.garronor.privatedoctor.activities.setting.clearcache;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.format.Formatter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garronor.privatedoctor.R;
import com.garronor.privatedoctor.global.XRApplicationLike;
import com.garronor.privatedoctor.main.base.BaseActivity;
import com.landelin.hippo.utils.FileUtils;

import java.io.File;
import java.text.DecimalFormat;
import java.util.List;

/**
 * 清空聊天记录以及缓存
 */
public class ClearCacheActivity
        extends BaseActivity<ClearCachePresenter>
        implements ClearCacheViewer{

    private static final String TAG = "ClearCacheActivity";

    /**
     * setContentView has to run before initViews, because initViews looks views up by id and would
     * find nothing in an empty window.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_clear_cache);
        initViews();
    }



    /**
     * The two background queries are started first and answer later, so the patient rows stay as
     * laid out until hasPatientMessage arrives. The department rows are hidden here at once
     * because hasDept returns synchronously.
     */
    private void initViews() {
        //获取部分缓存大小
        getPresenter().getMemory(this);
        //注册控件单击事件
        addOnClickListener(R.id.tv_clear_patient_chat_session,
                R.id.tv_clear_patient_chat_message,
                R.id.tv_clear_dept_patient_chat_session,
                R.id.tv_clear_dept_patient_chat_message,
                R.id.tv_clear_friend_group_chat_session,
                R.id.tv_clear_friend_group_chat_message,
                R.id.tv_clear_support_chat_message,
                R.id.tv_clear_all_video_cache);

        // The answer is not returned here; it is delivered on the main thread to
        // hasPatientMessage.
        getPresenter().hasPatient();

        //没有科室隐藏科室病人消息
        if (!getPresenter().hasDept()){
            // hasDept is false when no user is logged in or the user's department id is not above
            // zero, so both department rows disappear in either case.
            findViewById(R.id.tv_clear_dept_patient_chat_session).setVisibility(View.GONE);
            findViewById(R.id.tv_clear_dept_patient_chat_message).setVisibility(View.GONE);
        }


    }

    @Override
    protected ClearCachePresenter newPresenter() {
        return new ClearCachePresenter(this);
    }

    /**
     * Expects the presenter's four-element list: index 0 app bytes, 1 free bytes, 2 remaining used
     * bytes, 3 the app share in hundredths of a percent. A list shorter than four leaves the
     * screen unchanged.
     */
    @Override
    public void onGetMemory(List<Long> memoryInfo) {
        if(memoryInfo.size()<4){
            return;
        }
        //获取view的布局
        View view1 = findViewById(R.id.view_app_memory);
        //根据图像的刻度设置LinearLayout的weight
        LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, memoryInfo.get(0));
        // A width of 0 with a weight makes each bar take space in proportion to its byte count, so
        // the three bars split the row like a stacked chart; the long value is widened to the
        // float weight.
        view1.setLayoutParams(lp1);

        View view2 = findViewById(R.id.view_other_memory);
        //根据图像的刻度设置LinearLayout的weight
        LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, memoryInfo.get(2));
        view2.setLayoutParams(lp2);

        View view3 = findViewById(R.id.view_free_memory);
        //根据图像的刻度设置LinearLayout的weight
        LinearLayout.LayoutParams lp3 = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, memoryInfo.get(1));
        view3.setLayoutParams(lp3);

        TextView appSize = (TextView) findViewById(R.id.tv_app_memory);
        TextView otherSize = (TextView) findViewById(R.id.tv_other_memory);
        TextView freeSize = (TextView) findViewById(R.id.tv_free_memory);
        // formatFileSize turns the raw byte count into a localized size string such as 1.5 MB, so
        // the labels match the bar sizes.
        appSize.setText(android.text.format.Formatter.formatFileSize(getContext(), memoryInfo.get(0)));
        // The labels use the same index order as the weights above, so the other and free labels
        // follow the same indices.
        otherSize.setText(android.text.format.Formatter.formatFileSize(getContext(), memoryInfo.get(2)));
        freeSize.setText(android.text.format.Formatter.formatFileSize(getContext(), memoryInfo.get(1)));

        // The pattern prints at least one integer digit and exactly one decimal, e.g. 2.4 or 12.0.
        DecimalFormat   df   =new   DecimalFormat("##0.0");
        //初始化view
        TextView scaleTV = (TextView) findViewById(R.id.scale_tv);

        // Dividing by 100 turns hundredths of a percent into a percentage: an app using 1,200 MB
        // of 50,000 MB gets 10000*1200/50000 = 240 from the presenter, which becomes 2.4 here.
        float total = memoryInfo.get(3)/100f;
        // Shares of 1% or less, e.g. a value of 100 giving exactly 1.0, use a separate string.
        // Above that, the placeholder word fontSize in the resource text is replaced by the
        // formatted percentage.
        if(total > 1){
            scaleTV.setText(getString(R.string.xr_use_memory).replace("fontSize",String.valueOf(df.format(total))));
        }else {
            scaleTV.setText(getString(R.string.xr_use_memory_less_one));
        }
    }

    /**
     * Runs on the main thread with true when at least one patient row exists. False hides both
     * patient rows, and nothing here makes them visible again.
     */
    @Override
    public void hasPatientMessage(Boolean hasPatient) {
        if(!hasPatient){
            findViewById(R.id.tv_clear_patient_chat_session).setVisibility(View.GONE);
            findViewById(R.id.tv_clear_patient_chat_message).setVisibility(View.GONE);
        }
    }

    /**
     * Called by the presenter after a clear operation; recomputing storage makes the chart show
     * the space just freed.
     */
    @Override
    public void onClearMemory() {
        getPresenter().getMemory(this);
    }

    /**
     * Every case opens the same confirmation dialog with an empty title and clear and cancel
     * buttons. Only the positive button starts a deletion, so cancelling leaves data untouched.
     * ClearCacheActivity.this is passed because the presenter needs a context for its progress
     * dialog and toasts.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()){
            //清空所有患者会话
            case R.id.tv_clear_patient_chat_session:
                showConfirmDialog("", getString(R.string.xr_clear_patient_session_hint), getString(R.string.xr_clear), getString(R.string.cancel),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                getPresenter().clearPatientChatSession(ClearCacheActivity.this);
                            }
                        });
                break;
            //清空所有患者消息
            case R.id.tv_clear_patient_chat_message:
                showConfirmDialog("", getString(R.string.xr_clear_patient_message_hint), getString(R.string.xr_clear), getString(R.string.cancel),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                getPresenter().clearPatientMessage(ClearCacheActivity.this);
                            }
                        });
                break;
            //清空科室病人的会话
            case R.id.tv_clear_dept_patient_chat_session:
                showConfirmDialog("", getString(R.string.xr_clear_dept_patient_session_hint), getString(R.string.xr_clear), getString(R.string.cancel),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                getPresenter().clearDeptPatientChatSession(ClearCacheActivity.this);
                            }
                        });
                break;
            //清空科室病人的消息
            case R.id.tv_clear_dept_patient_chat_message:
                showConfirmDialog("", getString(R.string.xr_clear_dept_patient_message_hint), getString(R.string.xr_clear), getString(R.string.cancel),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                getPresenter().clearDeptPatientMessage(ClearCacheActivity.this);
                            }
                        });
                break;
            //清空好友群聊会话
            case R.id.tv_clear_friend_group_chat_session:
                showConfirmDialog("", getString(R.string.xr_clear_friend_multi_session_hint), getString(R.string.xr_clear), getString(R.string.cancel),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                getPresenter().clearFriendGroupChatSession(ClearCacheActivity.this);
                            }
                        });
                break;
            //清空好友群聊消息
            case R.id.tv_clear_friend_group_chat_message:
                showConfirmDialog("", getString(R.string.xr_clear_friend_multi_message_hint), getString(R.string.xr_clear), getString(R.string.cancel),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                getPresenter().clearFriendGroupMessage(ClearCacheActivity.this);
                            }
                        });
                break;
            //清空所有客服消息
            case R.id.tv_clear_support_chat_message:
                showConfirmDialog("", getString(R.string.xr_clear_support_message_hint), getString(R.string.xr_clear), getString(R.string.cancel),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                getPresenter().clearSupportMessage(ClearCacheActivity.this);
                            }
                        });
                break;
            //清空所有视频缓存
            case R.id.tv_clear_all_video_cache:
                showConfirmDialog("", getString(R.string.xr_clear_video_cache_hint), getString(R.string.xr_clear), getString(R.string.cancel),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                // Deletes the videos subfolder of the application disk dir
                                // directly in this callback, with no progress dialog. The toast
                                // follows as soon as deleteFolder returns, and the storage chart
                                // keeps its previous figures.
                                File videoDir = XRApplicationLike.getInstance().getDiskDir();
                                FileUtils.deleteFolder(new File(videoDir.getAbsolutePath() + File.separator +"videos"));
                                showToastMessage(R.string.xr_video_clear);
                            }
                        });
                break;

        }
    }
}

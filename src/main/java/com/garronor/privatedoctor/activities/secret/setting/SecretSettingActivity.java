/*
 * Settings page for the secret circle: a push switch, links to message-notice settings and the
 * intro help, and a destroy action behind a confirm dialog. The presenter loads the stored
 * preference to set the switch when the window is ready. A switch click sends the new value, and
 * onModifyBooleanSetting flips the box back if saving fails. Destroy runs dialog, then
 * presenter.destroyMySecret, then onDestorySecret, which shows a toast and broadcasts a feed
 * refresh.
 */
package com.garronor.privatedoctor.activities.secret.setting;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;

import com.garronor.doctor.provider.dal.pojo.Preference;
import com.garronor.privatedoctor.R;
import com.garronor.privatedoctor.activities.secret.notice.SecretMessageNoticeActivity;
import com.garronor.privatedoctor.activities.secret.secretintro.SecretIntroActivity;
import com.garronor.privatedoctor.core.base.Presenter;
import com.garronor.privatedoctor.customview.DialogHelper;
import com.garronor.privatedoctor.main.base.BaseActivity;

import java.util.HashMap;
import java.util.Map;

/**
 * 密友圈设置页
 */
public class SecretSettingActivity extends BaseActivity implements SecretSettingViewer {
    /**
     * Extra key read by SecretIntroActivity. When it is true, the intro stays open instead of
     * forwarding to the feed.
     */
    public static final String SHOW_SECRETINTRO = "showSecretIntro";
    private CheckBox secretNotifyCb;  //推送开关
    private SecretSettingPresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.secret_setting);
        secretNotifyCb =(CheckBox)findViewById(R.id.secret_setting_secret_notify_cb);
        //监听点击
        addOnClickListener(R.id.secret_setting_message_notify_view,
                R.id.secret_setting_intro_view,
                R.id.secret_setting_destroy_tv,
                R.id.secret_setting_secret_notify_view,
                R.id.secret_setting_secret_notify_cb);
    }

    @Override
    public void onWindowInitialized() {
        super.onWindowInitialized();
        // Uses the presenter field assigned in newPresenter. If that field is still null here,
        // this line throws NullPointerException.
        Preference preference = presenter.getPreference();
        secretNotifyCb.setChecked(preference.getSecretPushEnabled());

    }

    @Override
    protected Presenter newPresenter() {
        // Assigning and returning in one step gives the base class and this class's own calls the
        // same presenter instance.
        return presenter = new SecretSettingPresenter(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.secret_setting_message_notify_view: //消息通知设置
                startActivity(SecretMessageNoticeActivity.newIntent(this,true));
                break;
            // A CheckBox toggles its own state before the click listener runs, so isChecked()
            // already holds the new value the user chose.
            case R.id.secret_setting_secret_notify_cb: //密友消息
                Map<String,Object> map = new HashMap<>();
                // The map carries one entry; for example, checking an unchecked box sends
                // secretPushEnabled=true.
                map.put("secretPushEnabled",secretNotifyCb.isChecked());
                presenter.modifyBooleanSetting(map);
                break;
            case R.id.secret_setting_intro_view: //密友帮助
                startActivity(new Intent(SecretSettingActivity.this, SecretIntroActivity.class).putExtra(SHOW_SECRETINTRO,true));
                break;
            case R.id.secret_setting_destroy_tv:
                destorySecret();
                break;
            default:
                break;
        }
    }


    //修改布尔配置
    @Override
    public void onModifyBooleanSetting(boolean success) {
        if(!success){
            // Undoes the toggle the click already made. For example, the box was off, the user
            // checks it, and the save fails, so it is unchecked again.
            secretNotifyCb.setChecked(!secretNotifyCb.isChecked());
        }
    }

    /**
     * 销毁密友圈提示对话框
     */
    @Override
    public void destorySecret() {  //销毁我的密友圈
        // Only the right (sure) button starts the destroy request; the cancel button sends
        // nothing.
        DialogHelper.createDialog(this,"确认销毁", "将永久性地销毁您发布的所有八卦和回复，请慎重考虑", getString(R.string.sure), getString(R.string.cancel), new DialogHelper.OnButtonClickListener(){
            @Override
            public void onRightBtnClick(View v) { //毁灭
                super.onRightBtnClick(v);
                //调用接口
                presenter.destroyMySecret();
            }
        }).show();
    }

    /**
     * 销毁动态
     */
    @Override
    public void onDestorySecret() {  //销毁我的密友圈
       // The broadcast action is a plain string, so any registered receiver for it can reload the
       // feed list after the posts are gone.
       showToastMessage("成功销毁");
       //发广播通知动态列表做刷新
       sendBroadcast(new Intent("com.garronor.ACTION_SECRET_FEEDS_REFRESH"));
    }
}

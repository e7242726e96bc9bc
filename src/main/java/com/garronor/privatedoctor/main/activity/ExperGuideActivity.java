/*
 * Shows a two-step usage guide whose text has inline icons in place of placeholders, and lets the
 * user share a guide link or open a save menu. onCreate binds the views, builds the share payload
 * from the logged-in user, then rewrites each step string by swapping regex-matched placeholders
 * for drawables bounded to 20dp. onClick routes the taps: the left action bar item closes the
 * screen, the right one dispatches a share to two WeChat targets, and the save item opens a sheet
 * dialog that is created on first use and reused after. createPresenter returns null, so no
 * presenter is set up.
 */
package com.garronor.privatedoctor.main.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.text.SpannableString;
import android.view.View;
import android.widget.TextView;

import com.garronor.doctor.provider.bll.application.ApplicationManager;
import com.garronor.doctor.provider.model.DataShare;
import com.garronor.doctor.provider.model.SharePlatform;
import com.garronor.doctor.provider.model.view.doctor.DoctorViewModel;
import com.garronor.privatedoctor.R;
import com.garronor.privatedoctor.activities.common.share.DispatchShareActivity;
import com.garronor.privatedoctor.activities.common.share.ShareInfo;
import com.garronor.privatedoctor.main.base.BaseActivity;
import com.garronor.privatedoctor.core.base.AbstractPresenter;
import com.garronor.privatedoctor.core.base.Presenter;
import com.landelin.hippo.utils.ImageUtils;
import com.landelin.hippo.utils.Utils;
import com.landelin.hippo.view.SheetDialog;

/**
 * 使用说明页面
 *
 */
public class ExperGuideActivity extends BaseActivity {

    public static final String TAG = ExperGuideActivity.class.getSimpleName();

    private TextView localSaveHintTv;

    private TextView weixinTv;

    /**
     * Stays null until the first tap on the save item, then holds the same dialog for every later
     * tap.
     */
    Dialog shareDialog;

    /**
     * Filled once in onCreate, before any click can pass it to the share dispatcher.
     */
    private DataShare shareData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.exper_guide);

        // Must run before the setText calls below, which would otherwise hit null fields.
        initViews();

        // Called in onCreate, so shareData is non-null by the time the right action bar item can
        // be tapped.
        initShareData();

        // 20dp in pixels for this device; every inline icon on the page gets these same bounds.
        int bound = Utils.dip2px(this, 20);

        // The pattern is a regex, so $, { and } are escaped to match the literal placeholder text;
        // the first pass inserts the number-one icon, and its result is fed to a second pass for
        // the code icon.
        SpannableString allStepStr = Utils.replaceImageSpan(getString(R.string.text_codecard_patient_hint_try_by_self_step_a), "\\$\\{icon_1\\}", ImageUtils.getResourceDrawableBounded(this, R.drawable.icon_number_one_arial, bound));
        allStepStr = Utils.replaceImageSpan(allStepStr, "\\$\\{icon_code\\}", ImageUtils.getResourceDrawableBounded(this, R.drawable.ico_codebar_example, bound));
        localSaveHintTv.setText(allStepStr);

        // Same two-pass substitution for step b; reusing allStepStr is fine because the first
        // result is already set on localSaveHintTv.
        allStepStr = Utils.replaceImageSpan(getString(R.string.text_codecard_patient_hint_try_by_self_step_b), "\\$\\{icon_2\\}", ImageUtils.getResourceDrawableBounded(this, R.drawable.icon_number_two_arial, bound));
        allStepStr = Utils.replaceImageSpan(allStepStr, "\\$\\{icon_more\\}", ImageUtils.getResourceDrawableBounded(this, R.drawable.icon_weixin_more, bound));
        weixinTv.setText(allStepStr);

        // Only these three ids are registered; each is handled by a case in onClick below.
        addOnClickListener(R.id.actionbar_exper_guide_left_tv, R.id.actionbar_exper_guide_right_tv, R.id.exper_guide_local_save_tv);
    }

    @Override
    protected AbstractPresenter newPresenter() {
        return createPresenter();
    }

    protected Presenter createPresenter() {
        return null;
    }

    private void initViews() {
        localSaveHintTv = (TextView) findViewById(R.id.exper_guide_local_save_hint_tv);
        weixinTv = (TextView) findViewById(R.id.exper_guide_weixin_tv);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.actionbar_exper_guide_left_tv:
                finish();
                break;
            case R.id.actionbar_exper_guide_right_tv:
                // The share is limited to WeChat chat and WeChat timeline.
                SharePlatform[] platform = {SharePlatform.WECHAT, SharePlatform.WECHAT_TIMELINE};
                DispatchShareActivity.startShare(new ShareInfo(this, shareData, platform, null), 0);
                break;
            case R.id.exper_guide_local_save_tv: {
                showSaveMenu();
                break;
            }
        }
    }

    /**
     * Builds a relative link and a text for sharing from the logged-in user; the user is
     * dereferenced without a check, so this needs a logged-in user. For a login id of 42 the link
     * becomes "/guide?doctorId=42".
     */
    private void initShareData() {
        shareData = new DataShare();
        DoctorViewModel doctor = ApplicationManager.getLoginUser();
        String link = "/guide?doctorId=#{doctorId}";
        link = link.replace("#{doctorId}", String.valueOf(doctor.getLoginId()));

        String detail = getString(R.string.text_share_doctor_title);
        // String.replace is literal, not regex, so ${doctor_name} needs no escaping here;
        // appending "" turns a null name into the text null. Title and description both get this
        // same string.
        detail = detail.replace("${doctor_name}", doctor.getName() + "");

        shareData.setLink(link);
        shareData.setTitle(detail);
        shareData.setDesc(detail);
    }

    private void showSaveMenu() {
        if (shareDialog == null) {
            shareDialog = SheetDialog.createVerticalMenu(this, -1, "保存到本地", "取消", new String[]{"保存二维码到手机"}, new SaveMenuListener(this));
        }
        shareDialog.show();
    }
}

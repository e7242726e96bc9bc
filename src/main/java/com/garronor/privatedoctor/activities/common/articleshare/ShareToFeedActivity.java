/*
 * Lets the user share an article link, with a note, to their feed or to their department. onCreate
 * reads the link, title and image URL from the intent and fills the preview. In department mode it
 * asks the presenter for the department, and onDepartmentLoaded either stores its id or closes the
 * screen. The publish button hands everything to the presenter. onShareResult then sets the
 * activity result and finishes, so this screen is used once per share.
 */
package com.garronor.privatedoctor.activities.common.articleshare;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.garronor.doctor.provider.dal.pojo.DepartmentInfo;
import com.garronor.doctor.provider.model.DataShare;
import com.garronor.privatedoctor.R;
import com.garronor.privatedoctor.customview.toast.IconToast;
import com.garronor.privatedoctor.util.LengthLimitWatcher;
import com.garronor.privatedoctor.main.base.BaseActivity;
import com.squareup.picasso.Picasso;
import com.garronor.privatedoctor.core.base.AbstractPresenter;
import com.garronor.privatedoctor.core.base.Presenter;
import com.landelin.hippo.utils.ValueUtils;

/**
 * 分享文章到动态的Activity
 */
public class ShareToFeedActivity extends BaseActivity implements ShareToFeedView {

    private String shareLink;
    private String shareImageUrl;
    private String shareTitle;

    private EditText contentInput;
    private CheckBox notifyCheckBox;

    /**
     * This is assigned inside createPresenter, and onCreate calls it in department mode, so
     * createPresenter must have run before then.
     */
    private ShareToFeedPresenter presenter;

    /**
     * -1 means no department. Only onDepartmentLoaded replaces it, so a personal share always
     * sends -1.
     */
    private long departmentId = -1L;


    @Override
    protected AbstractPresenter newPresenter() {
        return createPresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share_to_feed);
        contentInput = (EditText) findViewById(R.id.et_share_article_to_feed_note);
        ImageView shareGraph = (ImageView) findViewById(R.id.share_article_img);
        TextView shareTitleView = (TextView) findViewById(R.id.share_article_title);
        notifyCheckBox = (CheckBox) findViewById(R.id.doctor_publish_form_notify_patient_cb);

        TextView tvNotifyDesc = (TextView) findViewById(R.id.tv_share_to_feed_notify);


        Intent data = getIntent();

        // Without an intent there is nothing to share, so the screen closes before any view is
        // filled.
        if (data == null) {
            finish();

        } else {
            boolean isShareToDepartment = data.getBooleanExtra("isDept", false);
            shareTitle = data.getStringExtra("share_title");
            shareImageUrl = data.getStringExtra("share_image_url");
            shareLink = data.getStringExtra("share_link");

            // The note input is limited to 300 characters by the watcher.
            contentInput.addTextChangedListener(new LengthLimitWatcher(this, contentInput, 300));

            //判断是否是科室分享文章
            if (!isShareToDepartment) {
                tvNotifyDesc.setText(R.string.activity_share_to_feed_notify_patietn);

            } else {
                // The reply arrives in onDepartmentLoaded. Publishing before it arrives still
                // sends departmentId as -1.
                presenter.loadDepartment();
                tvNotifyDesc.setText(R.string.activity_share_to_feed_notify_depart);
            }
            shareTitleView.setText(shareTitle);
            //判断页面右侧图片是否为空，防止加载错误
            if (ValueUtils.isEmpty(shareImageUrl)) {

            } else {
                // fit() scales the image to the measured size of the view. An empty URL leaves the
                // view unchanged.
                Picasso.with(this).load(shareImageUrl).fit().into(shareGraph);
            }

            addOnClickListener(R.id.actionbar_doctor_publish_form_publish_tv, R.id.actionbar_doctor_publish_form_cancel_tv);


        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

        switch (v.getId()) {

            case R.id.actionbar_doctor_publish_form_publish_tv:
                // The note is sent as typed and may be empty. The checkbox state decides whether
                // the notify flag is sent.
                presenter.share(shareLink, contentInput.getText().toString(), notifyCheckBox.isChecked(), shareImageUrl, shareTitle, departmentId);
                break;

            case R.id.actionbar_doctor_publish_form_cancel_tv:
                finish();
                break;


        }
    }

    public static Intent createIntent(Context context, String shareLink, String shareTitle, String shareImageUrl, boolean isDepartment, DataShare dataShare) {
        Intent intent = new Intent(context, ShareToFeedActivity.class);
        intent.putExtra("share_link", shareLink);
        intent.putExtra("share_title", shareTitle);
        intent.putExtra("share_image_url", shareImageUrl);
        intent.putExtra("isDept", isDepartment);
        intent.putExtra("dateShare", dataShare);

        return intent;
    }

    protected Presenter createPresenter() {
        return presenter = new ShareToFeedPresenter(this, this);
    }

    @Override
    public void onShareResult(boolean sent, String message) {
        // Both branches finish the screen. A failure shows the presenter's message and reports
        // RESULT_CANCELED to the caller.
        if (sent) {
            IconToast.make(this, "分享成功", 0, R.drawable.dialog_toast_tick).show();
            setResult(RESULT_OK);
        } else {
            showToastMessage(message);
            setResult(RESULT_CANCELED);
        }
        finish();
    }

    @Override
    public void onDepartmentLoaded(DepartmentInfo departmentInfo) {
        // A null department means the user has none, so department sharing cannot go on and the
        // screen closes.
        if (departmentInfo == null) {
            Toast.makeText(this, R.string.none_depart_hint, Toast.LENGTH_SHORT).show();
            finish();
        } else {
            departmentId = departmentInfo.getId();
        }
    }
}

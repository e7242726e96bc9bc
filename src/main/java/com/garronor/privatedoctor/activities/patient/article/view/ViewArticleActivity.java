/*
 * Shows an education article in a WebView and lets the doctor send it to a friend, a patient or a
 * group of patients, share it to a department, or share it through external platforms. The send
 * target comes from intent extras, checked in order: friendId, then patientId, then a preselected
 * patientIds list, and otherwise a group chooser. When the article has a link, sharing is a round
 * trip. A share tap shows a loading dialog, creates a latch, runs ShareDataTask through the
 * presenter and asks the page to call back through the bridge's invoke with "openShareMenu". That
 * callback replaces shareData with the page's JSON and opens the share sheet on the UI thread.
 * onActivityResult lets ShareHandler claim a result first, then handles department sharing (259),
 * patient selection (4113) and group selection (4128).
 */
package com.garronor.privatedoctor.activities.patient.article.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.garronor.doctor.provider.bll.ManagerFactory;
import com.garronor.doctor.provider.bll.department.DepartmentInfoManager;
import com.garronor.doctor.provider.model.DataShare;
import com.garronor.doctor.provider.model.SharePlatform;
import com.garronor.doctor.provider.model.network.http.response.HttpAccessResponse;
import com.garronor.doctor.provider.model.view.patient.education.PatientEducationResourceViewModel;
import com.garronor.privatedoctor.R;
import com.garronor.privatedoctor.activities.common.selection.patient.PatientGroupChooseActivity;
import com.garronor.privatedoctor.activities.common.share.ShareHandler;
import com.garronor.privatedoctor.activities.patient.article.EducationResourceActivity;
import com.garronor.privatedoctor.customview.toast.IconToast;
import com.garronor.privatedoctor.main.activity.webcommon.LandeLinJSBridge;
import com.garronor.privatedoctor.main.activity.webcommon.WebUrlHelper;
import com.garronor.privatedoctor.main.base.BaseActivity;
import com.garronor.privatedoctor.network.request.ApiRequest;
import com.garronor.privatedoctor.util.StringChecker;
import com.wangjie.androidbucket.application.ABApplication;
import com.landelin.hippo.BaseApplication;
import com.landelin.hippo.service.network.http.toolbox.UrlEncodedRequestParams;
import com.garronor.privatedoctor.core.base.AbstractPresenter;
import com.garronor.privatedoctor.core.base.Presenter;
import com.landelin.hippo.ui.controls.select.ChooseOption;
import com.landelin.hippo.ui.controls.select.ChoseResult;
import com.landelin.hippo.utils.log.Logger;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

public class ViewArticleActivity extends BaseActivity implements View.OnClickListener, ShareResultListener, LandeLinJSBridge {

    public static final String TAG = ViewArticleActivity.class.getSimpleName();

    private WebView webView;
    private Button sendButton;
    private ImageButton shareButton;
    private View backView;
    private TextView titleView;
    ProgressBar progressBar;
    private View rootView;

    /**
     * Required: readIntent, bindViews and the initial shareData all read it.
     */
    PatientEducationResourceViewModel resource;
    /**
     * Boxed Longs that hold EducationResourceActivity.NO_ID when the extra is absent; hasFriend
     * and hasPatient compare them with equals.
     */
    private Long patientId;
    private Long friendId;
    /**
     * Starts empty, but readIntent overwrites it with the extra, which can be null; submitToCenter
     * treats null and empty alike.
     */
    private List<Long> patientIds = new ArrayList<>();
    /**
     * -1 when no deptId extra was passed.
     */
    private long deptId;

    private String pageUrl;
    /**
     * Built from the resource in readIntent and replaced wholesale by page JSON in invoke. It
     * always carries the document id extra that shareToDepartment reads.
     */
    DataShare shareData;

    /**
     * Reset in readIntent and set true just before a direct send to a friend or patient.
     */
    private boolean loaded = false;
    ViewArticlePresenter presenter;

    private ShareHandler shareHandler;
    /**
     * A new latch is created on each linked share tap and counted down by each bridge invoke call.
     */
    CountDownLatch latch;

    @Override
    protected AbstractPresenter newPresenter() {
        return createPresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.patient_article_education_resource_view);
        shareHandler = new ArticleShareHandler(this, this);
        // readIntent must run before bindViews, which reads the resource's title and link.
        readIntent();
        bindViews();
    }

    protected Presenter createPresenter() {
        return this.presenter = new ViewArticlePresenter(this);
    }

    private void readIntent() {
        Intent intent = getIntent();
        if (intent != null) {
            this.resource = (PatientEducationResourceViewModel)
                    intent.getSerializableExtra("com.garronor.privatedoctor.activities.patient.article.view.PARAM_PATIENT_EDUCATION_RESOURCE");

            this.patientId = intent.getLongExtra("patientId", EducationResourceActivity.NO_ID);
            this.friendId = intent.getLongExtra("friendId", EducationResourceActivity.NO_ID);
            this.patientIds = (List<Long>)intent.getSerializableExtra("patientIds");
            this.deptId = intent.getLongExtra("deptId", -1);
        }

        assert this.resource != null;

        shareData = new DataShare();
        shareData.setLink(resource.getLink());

        shareData.setTitle(resource.getTitle());

        // Stores the document id as an extra; shareToDepartment takes it from here to build the
        // request path.
        shareData.putExtra("extra_document_id", this.resource.getId());

        loaded = false;
    }

    @JavascriptInterface
    private void bindViews() {
        webView = (WebView) findViewById(R.id.wv_article);
        sendButton = (Button) findViewById(R.id.btn_send);
        shareButton = (ImageButton) findViewById(R.id.ibtn_actionbar_share);
        backView = findViewById(R.id.tv_actionbar_back);
        titleView = (TextView) findViewById(R.id.tv_actionbar_title);
        progressBar = (ProgressBar) findViewById(R.id.pb_load);
        rootView = findViewById(R.id.root_view);

        backView.setOnClickListener(this);
        sendButton.setOnClickListener(this);
        shareButton.setOnClickListener(this);
        titleView.setText(resource.getTitle());

        webView.setWebViewClient(new ArticleWebViewClient(this));
        webView.setWebChromeClient(new ArticleChromeClient(this));

        WebSettings settings = webView.getSettings();
        settings.setUseWideViewPort(true);
        settings.setDefaultTextEncodingName("UTF-8");
        settings.setPluginState(WebSettings.PluginState.ON);
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // Exposes this activity to page scripts under that name; on API 17 and later, only
        // @JavascriptInterface methods are reachable.
        webView.addJavascriptInterface(this, "LandeLinJSBridge");

        webView.setInitialScale(39);
        webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);

        String originalLink = resource.getLink();
        // Protocol parameters are appended only when the link lacks the marker, so they are not
        // added twice; a link that already has them loads unchanged.
        if (!originalLink.contains("xr_protocol=4&xr_os=android")) {
            this.pageUrl = WebUrlHelper.appendProtocolParams(originalLink);
        } else {
            this.pageUrl = originalLink;
        }

        Logger.d(TAG, "Web URL: " + resource.getLink());
        webView.loadUrl(pageUrl);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_send:
                submitToCenter();
                break;
            case R.id.ibtn_actionbar_share:
                // With no link there is nothing for the page to supply, so a default image and
                // description are set and the share sheet opens at once with no callback.
                if (shareData != null && !hasLink(shareData.getLink())) {
                    // 无链接
                    shareData.setImgUrl("http://pubimg.landelin.com/7d8dfeec-71d8-49ca-85ef-e80a8f84768a");
                    shareData.setDesc(getString(R.string.resource_share_default_des));
                    share(null);
                } else {
                    showLoadingDialog(ABApplication.getInstance().getString(R.string.common_loading_tips));
                    // The latch is created before the javascript call, so the bridge's countDown
                    // in invoke has a latch to release.
                    latch = new CountDownLatch(1);
                    presenter.execute(new ShareDataTask(this));
                    webView.loadUrl("javascript:LandeLinJSBridge.openShareMenu()");
                }
                break;
            case R.id.tv_actionbar_back:
                finish();
                break;

        }
    }

    private boolean hasLink(String link) {
        return !StringChecker.isEmpty(link);
    }

    private void submitToCenter() {
        // Order of targets: friend, then patient, then the preselected list, and otherwise the
        // group chooser. For example, friendId=NO_ID and patientId=7 sends to [7] with deptId.
        if (hasFriend()) {
            ArrayList<Long> friendList = new ArrayList<>();
            friendList.add(this.friendId);
            loaded = true;
            this.presenter.sendToFriends(this.resource, friendList, "");
        } else if (hasPatient()) {
            ArrayList<Long> patientList = new ArrayList<>();
            patientList.add(patientId);
            loaded = true;
            this.presenter.sendToPatients(this.resource, patientList, this.deptId, "");
        } else {
            if (patientIds == null || patientIds.size() == 0) {
                chooseGroup();
            } else {
                ArrayList<Long> patientList = new ArrayList<>();
                patientList.addAll(patientIds);
                this.presenter.sendToPatients(this.resource, patientList, this.deptId, "");
            }
        }
    }

    final void share(String callback) {
        // The callback is null on the link-less path and comes from the page's callback argument
        // otherwise.
        shareData.setCallback(callback);

        DepartmentInfoManager manager = ManagerFactory.getManager(DepartmentInfoManager.class);

        SharePlatform[] platforms;
        // The department-page target is offered only when the manager returns a non-null
        // department id; otherwise the list is the same without DEPT_PAGE.
        if (manager.getDepartmentInfoOnlyId() != null) {
            platforms = new SharePlatform[]{
                    SharePlatform.WECHAT,
                    SharePlatform.WECHAT_TIMELINE,
                    SharePlatform.WEIBO,
                    SharePlatform.QQ_FRIEND,
                    SharePlatform.PATIENT,
                    SharePlatform.FRIEND,
                    SharePlatform.HOME_PAGE,
                    SharePlatform.DEPT_PAGE};
        } else {
            platforms = new SharePlatform[]{
                    SharePlatform.WECHAT,
                    SharePlatform.WECHAT_TIMELINE,
                    SharePlatform.WEIBO,
                    SharePlatform.QQ_FRIEND,
                    SharePlatform.PATIENT,
                    SharePlatform.FRIEND,
                    SharePlatform.HOME_PAGE};
        }


        shareHandler.share(shareData, platforms);
    }

    private void chooseGroup() {
        Intent intent = new Intent(this, PatientGroupChooseActivity.class);
        // The chooser gets the current deptId, and its result returns under 4128.
        intent.putExtra("mode", PatientGroupChooseActivity.ChooseMode.WECHAT_ONLY);
        intent.putExtra("deptId", deptId);
        intent.putExtra("button_text", "下一步");
        startActivityForResult(intent, 4128);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops loading, detaches children and destroys the WebView, then nulls the field so this
        // teardown runs only once.
        if (webView != null) {
            webView.stopLoading();
            webView.removeAllViews();
            webView.destroy();
            webView = null;
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The share handler gets the first claim on every result, cancelled ones included; only
        // unclaimed RESULT_OK results reach the switch.
        boolean ret = this.shareHandler.handleResult(requestCode, resultCode, data);
        if (ret) {
            return;
        }

        if (resultCode != RESULT_OK) {
            return;
        }

        switch (requestCode) {
            case 259:
                shareToDepartment((ChoseResult) data.getParcelableExtra("selected"));
                break;
            case 4113:
                sendToPatients((List<Long>) data.getSerializableExtra("selected"));
                break;
            case 4128:
                // Stores the chosen patients and the chooser's deptId (-1 if absent), so a later
                // send tap reuses this list instead of reopening the chooser.
                patientIds = (List<Long>) data.getSerializableExtra("selected");
                deptId = data.getLongExtra("deptId", -1);
                presenter.sendToSelectedPatients(resource, patientIds, deptId);
                break;
        }
    }

    /**
     * 分享至科室
     *
     * @param choosedResult 选择后的科室
     */
    public void shareToDepartment(ChoseResult choosedResult) {
        UrlEncodedRequestParams params = new UrlEncodedRequestParams();

        // With more than one choice, the first two become department and subDepartment; otherwise
        // the last choice is sent as department alone.
        if (choosedResult.getChoseOptionCount() > 1) {
            params.putExtra(
                    "department",
                    ((ChooseOption) choosedResult.getChoseOptionList().get(0)).getValue());
            params.putExtra(
                    "subDepartment",
                    ((ChooseOption) choosedResult.getChoseOptionList().get(1)).getValue());
        } else {
            params.putExtra(
                    "department",
                    choosedResult.getLastChoice().getValue());
        }

        // The document id from shareData's extras is substituted into the path template through
        // toString.
        ApiRequest request = new ApiRequest<>(
                1,
                "/api/document/#{documentId}/share/toCenter".replace("#{documentId}",
                        this.shareData.getExtra("extra_document_id").toString()),
                HttpAccessResponse.class,
                params,
                new ToCenterSuccessListener(this),
                new ToCenterErrorListener(this));

        BaseApplication.getInstance().addToRequestQueue(request);
    }

    private void sendToPatients(List<Long> patientIds) {
        this.presenter.sendToSelectedPatients(this.resource, patientIds, this.deptId);
    }

    private boolean hasFriend() {
        // equals compares the boxed id with NO_ID, so an absent extra counts as no friend.
        return !this.friendId.equals(EducationResourceActivity.NO_ID);
    }

    private boolean hasPatient() {
        return !this.patientId.equals(EducationResourceActivity.NO_ID);
    }

    /**
     * 创建Intent
     */
    public static Intent createIntent(Context context,
                                      long patientId,
                                      long friendId,
                                      PatientEducationResourceViewModel resource) {
        Intent intent = new Intent(context, ViewArticleActivity.class);
        intent.putExtra("patientId", patientId);
        intent.putExtra("friendId", friendId);
        intent.putExtra("com.garronor.privatedoctor.activities.patient.article.view.PARAM_PATIENT_EDUCATION_RESOURCE", resource);
        return intent;
    }

    @JavascriptInterface
    public void call(String phone) {
    }

    @JavascriptInterface
    public void invoke(String method, String param) {
        invoke(method, param, null);
    }

    @JavascriptInterface
    public void invoke(String method, String param, final String callback) {
        // Every call counts the latch down, whatever the method name.
        this.latch.countDown();

        switch (method) {
            case "openShareMenu":
                // H5 返回的分享数据
                Gson gson = new Gson();
                // The page's JSON replaces shareData entirely, so the document id and callback are
                // put back on the new object.
                shareData = gson.fromJson(param, DataShare.class);
                shareData.putExtra("extra_document_id", this.resource.getId());
                shareData.setCallback(callback);
                // This runs on the WebView's bridge thread; the dialogs are the UI thread's.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        share(callback);
                        cancelLoadingDialog();
                    }
                });
                break;
        }
    }

    @Override
    public void onShareResult(boolean success, String data) {
        // Only success acts: it sets RESULT_OK, shows a tick toast and closes the screen, while a
        // failure leaves it open.
        if (success) {
            setResult(RESULT_OK);
            IconToast.makeText(
                    this,
                    this.getString(R.string.share_success),
                    Toast.LENGTH_SHORT,
                    R.drawable.dialog_toast_tick)
                    .show();

            finish();
        }
    }
}

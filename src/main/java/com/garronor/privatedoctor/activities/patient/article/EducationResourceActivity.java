/*
 * Lists the doctor's own education resources, reloading them through the presenter on every resume
 * and on every DOCUMENT push stanza, and routes resource creation to web, email, link or photo
 * screens. Recipient extras read once from the launching intent (friendId, patientId, isMultiSend,
 * patientIds) decide what opening or dispatching a resource does: send to the one friend or
 * patient, send to the multi-send list, or ask for recipients first. Child screens report back
 * through onActivityResult, keyed by the RequestCode values plus the literal 4101. pendingModel
 * and pendingResource carry the chosen resource across those round trips.
 */
package com.garronor.privatedoctor.activities.patient.article;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.garronor.doctor.provider.dal.pojo.PatientEducationResource;
import com.garronor.doctor.provider.model.network.http.HttpWebApi;
import com.garronor.doctor.provider.model.view.patient.education.PatientEducationResourceViewModel;
import com.garronor.privatedoctor.R;
import com.garronor.privatedoctor.activities.common.selection.patient.CommonPatientGroupChooseActivity;
import com.garronor.privatedoctor.activities.patient.article.add.AddArticleByLinkActivity;
import com.garronor.privatedoctor.activities.patient.article.add.AddArticleByPhotoActivity;
import com.garronor.privatedoctor.activities.patient.article.adapter.ResourceListAdapter;
import com.garronor.privatedoctor.activities.patient.article.dialog.ResourceCreateDialog;
import com.garronor.privatedoctor.activities.patient.article.view.ViewArticleActivity;
import com.garronor.privatedoctor.customview.toast.IconToast;
import com.garronor.privatedoctor.activities.web.WebCommonActivity;
import com.garronor.privatedoctor.main.base.BaseActivity;
import com.landelin.hippo.view.SheetDialog;
import com.landelin.hippo.utils.FileUtils;
import com.garronor.privatedoctor.core.base.AbstractPresenter;
import com.garronor.privatedoctor.core.base.Presenter;
import com.landelin.hippo.ui.controls.camera.CameraActivity;
import com.landelin.hippo.utils.log.Logger;
import com.garronor.doctor.provider.service.aidl.Packet;
import com.landelin.service.annotation.WSCallback;
import com.landelin.service.ws.Stanza;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 个人文献库：可以创建新文献，查看、删除、分享文献资料。
 * <ul>
 * <li>照片创建</li>
 * <li>链接创建</li>
 * <li>电脑网页添加</li>
 * <li>邮箱添加</li>
 * </ul>
 */
public class EducationResourceActivity extends BaseActivity implements View.OnClickListener,
        ResourceCreateDialog.CreateDialogListener, EducationResourceView {

    private static final String TAG = EducationResourceActivity.class.getSimpleName();

    /**
     * Boxed, so hasRecipient, hasFriend and hasPatient compare them with equals against NO_ID;
     * readIntent sets them to NO_ID when the extra is absent.
     */
    private Long patientId;
    private Long friendId;
    /**
     * Defaults to -1 and is forwarded to the article viewer under the key "deptId".
     */
    private long departId;
    /**
     * readIntent replaces this list wholesale with the serialized "patientIds" extra, which is
     * null when that extra is missing.
     */
    private List<Long> patientIds = new ArrayList<Long>();
    /**
     * When true and neither friend nor patient is set, dispatchResource sends to every id in
     * patientIds, and the 4101 result returns the opened model to the caller.
     */
    private boolean isMultiSend;

    /**
     * 首页：提供返回。
     */
    private TextView titleView;
    private TextView backView;

    /**
     * 页面：提供资料列表，以及创建、跳转到【医缘库】入口。【首页】
     */
    private View createLayout;
    private View centreLayout;

    /**
     * 主体：
     * 
     * 资料列表 {@link com.garronor.privatedoctor.activities.patient.article.adapter.ResourceListAdapter ResourceListAdapter}。
     */
    private ListView listView;
    private View resourceLayout;
    private View emptyView;

    /**
     * 该页面所涉及到的Presenter及Adpater。
     */
    EducationResourcePresenter presenter;
    ResourceListAdapter adapter;

    /**
     * 弹出框：{@link com.garronor.privatedoctor.activities.patient.article.dialog.ResourceCreateDialog ResourceCreateDialog}。
     */
    private ResourceCreateDialog createDialog;
    Dialog photoDialog;
    Dialog resourceMenu;

    /**
     * 未传递ID时的默认值。
     */
    public static final Long NO_ID = -1L;

    /**
     * Set only when sending to a single friend or patient, and reset on every resume.
     * onShareResult finishes the screen only while this is true, so multi-send and chooser-based
     * shares keep the list open.
     */
    private boolean sending = false;

    /**
     * The resource opened with no recipient; it is returned as "educationResource" when request
     * 4101 comes back in multi-send mode.
     */
    private PatientEducationResourceViewModel pendingModel;
    /**
     * Remembered by chooseWechatGroup until the recipient chooser returns CHOOSE_RECIPIENT.
     */
    private PatientEducationResource pendingResource;

    /**
     * Delegates to createPresenter, which also keeps the typed reference in presenter for
     * loadResources and sendResource calls.
     */
    @Override
    protected AbstractPresenter newPresenter() {
        return createPresenter();
    }

    /**
     * readIntent runs before initViews. No data loads here, because onResume reloads the list each
     * time the screen comes to the front.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.patient_article_education_resource);
        readIntent();
        initViews();
    }

    protected Presenter createPresenter() {
        presenter = new EducationResourcePresenter(this);
        return presenter;
    }

    private void readIntent() {
        Intent intent = getIntent();
        if (intent == null) {
            return;
        }
        // getLongExtra falls back to NO_ID (-1), so a caller that passes -1 explicitly is treated
        // the same as one that passes nothing.
        friendId = intent.getLongExtra("friendId", NO_ID);
        patientId = intent.getLongExtra(
                "patientId",
                NO_ID);
        isMultiSend = intent.getBooleanExtra("isMultiSend", false);
        patientIds = (List<Long>) intent.getSerializableExtra("patientIds");
        departId = intent.getLongExtra("departId", -1);
    }

    @Override
    protected void onResume() {
        super.onResume();
        loadData();
    }

    /**
     * Resetting sending here stops an earlier single-recipient send from making a later share
     * result close the screen.
     */
    private void loadData() {
        Logger.d(TAG, "Initial patient education resource data.");

        /**
         * 获取资料列表
         */
        presenter.loadResources();

        /**
         * 初始化无法发生发送操作。
         */
        sending = false;
    }

    private void initViews() {
        /**
         * 首页：显示文献库标题及返回。
         */
        titleView = (TextView) findViewById(R.id.tv_actionbar_title);
        backView = (TextView) findViewById(R.id.tv_actionbar_back);

        /**
         * 前往创建文章、跳转到医缘库
         */
        createLayout = findViewById(R.id.layout_create);
        centreLayout = findViewById(R.id.layout_centre);

        /**
         * 资料列表、无资料。
         */
        listView = (ListView) findViewById(R.id.lv_patient_education_resource);
        resourceLayout = findViewById(R.id.layout_resource);
        emptyView = findViewById(R.id.tv_empty);

        Logger.d(TAG, "Initial patient education resource view.");
        titleView.setText(getString(R.string.patient_article_education_resource_label_my_resource));
        backView.setOnClickListener(this);
        createLayout.setOnClickListener(this);
        centreLayout.setOnClickListener(this);

        // showResources later fills the adapter, and refreshEmptyState then switches between the
        // list and the empty text.
        adapter = new ResourceListAdapter(this);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new ResourceItemClickListener(this));
        listView.setOnItemLongClickListener(new ResourceItemLongClickListener(this));
    }

    /**
     * 显示文章长按操作菜单。
     * 
     */
    boolean showLongClickMenu(PatientEducationResource educationResource) {
        String[] stringArray = getResources().getStringArray(
                R.array.patient_article_education_resource_item_long_click_tips);
        resourceMenu = SheetDialog
                .createVerticalMenu(
                        this,
                        0,
                        getResources().getString(R.string.text_choose),
                        getResources().getString(R.string.cancel),
                        stringArray,
                        new ResourceLongClickMenuListener(this, educationResource));
        resourceMenu.show();
        return true;
    }

    /**
     * 打开Web页面显示资料
     */
    void openArticle(PatientEducationResourceViewModel resource) {
        Intent intent = ViewArticleActivity.createIntent(this, patientId, friendId, resource);
        intent.putExtra("patientIds", (Serializable) patientIds);
        intent.putExtra("deptId", departId);
        if (hasRecipient()) {
            startActivityForResult(intent, RequestCode.SEND_ARTICLE);
        } else {
            pendingModel = resource;
            startActivityForResult(intent, 4101);
        }
    }

    /**
     * 首页指令响应
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_actionbar_back) {
            finish();
        } else if (id == R.id.layout_create) { // 显示添加方式。
            showCreateDialog();
        } else if (id == R.id.layout_centre) { // 跳转到医缘库。
            openResourceCentre();
        }
    }

    /**
     * 根据jump参数跳转到医缘库，否则直接返回。
     */
    private void openResourceCentre() {
        boolean needJump = getIntent().getBooleanExtra("jump", true);
        if (needJump) {
            startActivity(ResourceCentreActivity.createIntent(this, false));
        } else {
            finish();
        }
    }

    /**
     * Created lazily once and then reused. This activity is both its context and its
     * CreateDialogListener, so the dialog's choices arrive at openCreateByWeb, openCreateByEmail,
     * openCreateByLink and showPhotoMenu.
     */
    private void showCreateDialog() {
        if (createDialog == null) {
            createDialog = new ResourceCreateDialog(this, this);
        }
        createDialog.show();
    }

    /**
     * 绘制资料列表和空白文字。
     */
    @Override
    public void refreshEmptyState() {
        if (adapter.getCount() > 0) {
            resourceLayout.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
        } else {
            resourceLayout.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void showResources(List<PatientEducationResourceViewModel> resources) {
        adapter.setResources(resources);
    }

    @Override
    public void showDeleteSuccess() {
        showToastMessage(getString(R.string.patient_article_education_resource_delete_success_toast));
    }

    @Override
    public void onShareResult(boolean success, String message) {
        if (success) {
            IconToast.make(this, getString(R.string.share_success),
                    0,
                    R.drawable.dialog_toast_tick).show();
            setResult(RESULT_OK);
            if (hasRecipient() && sending) {
                finish();
            }
        } else {
            showToastMessage(message);
        }
    }

    /**
     * Create a new resource in computer web.
     */
    @Override
    public void openCreateByWeb() {
        Intent intent = new Intent(this, WebCommonActivity.class);
        intent.putExtra(WebCommonActivity.ExtraKey.TITLE.name(),
                getString(R.string.patient_article_education_resource_create_by_computer));
        intent.putExtra(WebCommonActivity.ExtraKey.URL.name(), HttpWebApi.Patient.EducationResource.URL_CREATE_BY_WEB);
        startActivity(intent);
    }

    /**
     * Open email web.
     */
    @Override
    public void openCreateByEmail() {
        Intent intent = new Intent(this, WebCommonActivity.class);
        intent.putExtra(WebCommonActivity.ExtraKey.TITLE.name(),
                getString(R.string.patient_article_education_resource_create_by_email));
        intent.putExtra(WebCommonActivity.ExtraKey.URL.name(), HttpWebApi.Patient.EducationResource.URL_CREATE_BY_EMAIL);
        startActivity(intent);
    }

    /**
     * Add an article by link
     */
    @Override
    public void openCreateByLink() {
        startActivity(new Intent(this, AddArticleByLinkActivity.class));
    }

    /**
     * Show the photo menu.
     */
    @Override
    public void showPhotoMenu() {
        if (photoDialog == null) {
            String[] stringArray = getResources().getStringArray(
                    R.array.choose_photo_array);
            photoDialog = SheetDialog
                    .createVerticalMenu(
                            this,
                            0,
                            getResources().getString(R.string.text_choose),
                            getResources().getString(R.string.cancel),
                            stringArray,
                            new ResourcePhotoMenuListener(this));
        }
        photoDialog.show();
    }

    final void pickPhoto() {
        Intent intentFromGallery = new Intent(Intent.ACTION_PICK, null);
        intentFromGallery.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                "image/*");
        startActivityForResult(intentFromGallery,
                RequestCode.CHOOSE_FROM_GALLERY);
    }

    /**
     * The camera screen reports its output file path in an extra, which handleCameraResult reads.
     */
    final void takePhoto() {
        startActivityForResult(new Intent(this, CameraActivity.class),
                RequestCode.TAKE_PHOTO);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Logger.d(TAG, "requestCode: " + requestCode + ", resultCode: "
                + resultCode);
        if (RESULT_OK == resultCode) {
            switch (requestCode) {
                case RequestCode.TAKE_PHOTO:
                    handleCameraResult(data);
                    break;
                case RequestCode.CHOOSE_FROM_GALLERY:
                    handlePickedImage(data);
                    break;
                case RequestCode.SEND_ARTICLE:
                    finishWithResult(data);
                    break;
                // Sends pendingResource to the ids picked in the chooser.
                case RequestCode.CHOOSE_RECIPIENT:
                    shareResource(CommonPatientGroupChooseActivity.getResultIds(data));
                    break;
                // Outside multi-send mode nothing happens here; the list shows again, and onResume
                // reloads it.
                case 4101:
                    if (isMultiSend) {
                        Intent intent = new Intent();
                        intent.putExtra("educationResource", pendingModel);
                        setResult(RESULT_OK, intent);
                        finish();
                    }
                    break;
            }
        }
    }

    private void finishWithResult(Intent data) {
        setResult(RESULT_OK, data);
        finish();
    }

    /**
     * Converts the picked URI to a local file; a null or missing file ends the flow silently.
     */
    private void handlePickedImage(Intent data) {
        File file = FileUtils.uri2FileInteral(this,
                data.getData());
        if (file == null || !file.exists()) {
            return;
        }
        openAddByPhoto(file.getPath());
    }

    /**
     * Only the path is passed, and the photo screen is not started for a result, so any new
     * article appears through the reload in onResume.
     */
    private void openAddByPhoto(String filepath) {
        Intent intent = new Intent(this, AddArticleByPhotoActivity.class);
        intent.putExtra("com.garronor.privatedoctor.activities.patient.article.add.PARAMS_FILE_PATH",
                filepath);
        startActivity(intent);
    }

    /**
     * Reads the path from the camera extra; if the file does not exist, nothing more happens
     * beyond a log line.
     */
    private void handleCameraResult(Intent data) {
        String outputFilePath = data
                .getStringExtra("com.landelin.hippo.ui.controls.camera.OUT_PUT_FILE_PATH");
        File file = new File(outputFilePath);
        if (!file.exists()) {
            Logger.d(TAG, "File not found!");
            return;
        }
        openAddByPhoto(outputFilePath);
    }

    /**
     * True if either id differs from NO_ID. For example, patientId 42 and friendId -1 give true,
     * while -1 and -1 give false.
     */
    private boolean hasRecipient() {
        return !patientId.equals(NO_ID) || !friendId.equals(NO_ID);
    }

    /**
     * Any DOCUMENT stanza reloads the whole list; the packet content is not read.
     */
    @WSCallback(stanza = Stanza.DOCUMENT)
    private void onPacketReceived(Packet packet) {
        presenter.loadResources();
    }

    /**
     * The chooser runs in the "WECHAT_ONLY" mode. pendingResource is assigned after
     * startActivityForResult, but the result is only delivered later on the main thread, so it is
     * set in time.
     */
    private void chooseWechatGroup(PatientEducationResource resource) {
        Intent intent = new Intent(this, CommonPatientGroupChooseActivity.class);
        intent.putExtra("mode",
                CommonPatientGroupChooseActivity.Mode.WECHAT_ONLY);
        startActivityForResult(intent, RequestCode.CHOOSE_RECIPIENT);
        pendingResource = resource;
    }

    /**
     * A null or empty selection sends nothing. sending stays false here, so a successful share
     * keeps the screen open.
     */
    private void shareResource(List<Long> recipientIds) {
        if (recipientIds != null && recipientIds.size() > 0) {
            presenter.sendResource(pendingResource, recipientIds);
        }
    }

    /**
     * Checks recipients in this order: friend, then patient, then multi-send list, then chooser.
     * For example, with friendId 7 and patientId 9 both set, only friend 7 receives the resource.
     * Multi-send copies patientIds into a new list and leaves sending false.
     */
    void dispatchResource(PatientEducationResource resource) {
        if (hasFriend()) {
            ArrayList<Long> ids = new ArrayList<Long>();
            ids.add(friendId);
            sending = true;
            presenter.sendResource(resource, ids);
        } else if (hasPatient()) {
            List<Long> ids = new ArrayList<Long>();
            ids.add(patientId);
            sending = true;
            presenter.sendResource(resource, ids);
        } else {
            if (isMultiSend) {
                List<Long> ids = new ArrayList<Long>();
                ids.addAll(patientIds);
                presenter.sendResource(resource, ids);
            } else {
                chooseWechatGroup(resource);
            }
        }
    }

    private boolean hasFriend() {
        return !friendId.equals(NO_ID);
    }

    private boolean hasPatient() {
        return !patientId.equals(NO_ID);
    }

    /**
     * Passing NO_ID (-1) for either id marks that recipient as absent.
     */
    public static Intent createIntent(Context context, long patientId, long friendId) {
        Intent intent = new Intent(context, EducationResourceActivity.class);
        intent.putExtra("patientId", patientId);
        intent.putExtra("friendId", friendId);
        return intent;
    }

    /**
     * 请求码：
     */
    private interface RequestCode {
        public static final int TAKE_PHOTO = 0x1001;
        public static final int CHOOSE_FROM_GALLERY = 0x1002;

        public static final int CHOOSE_RECIPIENT = 0x1004;

        public static final int SEND_ARTICLE = 0x1003;
    }
}

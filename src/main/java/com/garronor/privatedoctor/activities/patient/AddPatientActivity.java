/*
 * Screen for adding patients either to the logged-in doctor or to a department, chosen by whether
 * the "departId" extra is positive. It shows a QR code, which doctor mode also keeps in
 * preferences, lists supplies, and lets the user share the code. It takes an 11-digit phone number
 * from a number keyboard and passes it through a chain of presenter callbacks: approve a request
 * with status 0, otherwise check for an existing patient and open its chat, or add the number. A
 * successful add opens either a phone-call screen or a chat, depending on the phone-call flag.
 */
package com.garronor.privatedoctor.activities.patient;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.imagepipeline.core.ImagePipeline;
import com.facebook.imagepipeline.image.ImageInfo;
import com.facebook.imagepipeline.request.ImageRequest;
import com.garronor.doctor.provider.bll.application.ApplicationManager;
import com.garronor.doctor.provider.dal.pojo.DepartmentInfo;
import com.garronor.doctor.provider.dal.pojo.DeptRequestPatient;
import com.garronor.doctor.provider.dal.pojo.RequestPatient;
import com.garronor.doctor.provider.dal.pojo.Supply;
import com.garronor.doctor.provider.dal.pojo.base.BasePatient;
import com.garronor.doctor.provider.dal.preferences.Preferences;
import com.garronor.doctor.provider.model.SharePlatform;
import com.garronor.doctor.provider.model.view.doctor.DoctorViewModel;
import com.garronor.doctor.provider.service.ws.toolbox.EventLogUtil;
import com.garronor.privatedoctor.BR;
import com.garronor.privatedoctor.R;
import com.garronor.privatedoctor.activities.chats.core.ChatRoute;
import com.garronor.privatedoctor.activities.chats.ui.relative.multi.ViewHolderCallback;
import com.garronor.privatedoctor.activities.patient.addpatient.ContactMulitiSelectActivity;
import com.garronor.privatedoctor.activities.common.share.ShareActivity;
import com.garronor.privatedoctor.activities.common.share.ShareInfo;
import com.garronor.privatedoctor.activities.web.WebCommonActivity;
import com.garronor.privatedoctor.customview.keyboard.KeyboardNumberView;
import com.garronor.privatedoctor.databinding.ActivityAddPatientBinding;
import com.garronor.privatedoctor.databinding.LayoutSupplyItemBinding;
import com.garronor.privatedoctor.main.base.BaseActivity;
import com.garronor.privatedoctor.activities.department.chat.PhoneCallActivity;
import com.landelin.doctor.route.RouteKt;
import com.landelin.hippo.utils.ValueUtils;
import com.landelin.hippo.utils.log.Logger;
import com.landelin.wrapper.XRWrapper;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Action1;

public class AddPatientActivity extends BaseActivity<AddPatientPresenter> implements AddPatientViewer, KeyboardNumberView.OnKeyboardNumberListener {
    private static final String TAG = "AddPatientActivity";
    private ActivityAddPatientBinding mBinding;

    /**
     * Set only by onQRCodeUrlLoaded; sharing stops with a toast while it is empty, and the value
     * becomes the shared image.
     */
    private String mQrCodeUrl;

    //科室id
    private long mDepartId;
    /**
     * Null until onDepartInfoLoaded receives a non-null value; in department mode, sharing does
     * nothing until then because getDeptShareInfo reads it.
     */
    private DepartmentInfo mDeptInfo;

    /**
     * Backing list of SupplyAdapter; onSuppliesLoaded refills it in place, so the adapter always
     * reads this same instance.
     */
    private List<Supply> supplies = new ArrayList<>();
    private SupplyAdapter mAdapter;

    /**
     * Intent key written by the three-argument newIntent and read in onCreate.
     */
    private static String EXTRA_IS_PHONE_CALL = "EXTRA_IS_PHONE_CALL";
    /**
     * Preselects the phone option and decides in onAddPatientSuccess whether a PhoneCallActivity
     * or a chat is opened.
     */
    private boolean isPhoneCall;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mBinding = DataBindingUtil.setContentView(this, R.layout.activity_add_patient);
        mBinding.rvSupplies.setAdapter(mAdapter = new SupplyAdapter());
        mBinding.rvSupplies.setNestedScrollingEnabled(false);
        mBinding.knvInput.setOnKeyboardNumberListener(this);

        // A missing extra yields -1, so any value of 0 or below means doctor mode, where the
        // header is filled from the login user; department mode waits for onDepartInfoLoaded
        // instead.
        mDepartId = getIntent().getLongExtra("departId", -1);
        isPhoneCall = getIntent().getBooleanExtra(EXTRA_IS_PHONE_CALL, false);
        if (mDepartId > 0) {
            mBaseToolbar.setBackgroundResource(R.color.dept_title_color);
            getPresenter().queryDepartInfo();
        } else {
            DoctorViewModel doctor = ApplicationManager.getLoginUser();
            mBinding.setDoctorName(doctor.getAddName());
            mBinding.setSerialStr(doctor.getSerialStr());
            mBinding.setThumbnail(doctor.getThumbnail());
            mBinding.setTitle(doctor.getTitle());
        }
        mBinding.phone.setChecked(isPhoneCall);


        // In doctor mode, shows the QR code stored from an earlier successful load straight away,
        // while loadQrCodeUrl below fetches the current one.
        Preferences.DOCTOR_QR_URL.getString(new Action1<String>() {
            @Override
            public void call(String s) {
                if (mDepartId <= 0 && !(ValueUtils.isEmpty(s))) {
                    onQRCodeUrlLoaded(s);
                }
            }
        });
        // Both requests pass getDepartId(), so doctor mode sends null rather than -1; the cached
        // URL above may be replaced when this load answers.
        getPresenter().loadQrCodeUrl(getDepartId());
        getPresenter().getSupplies(getDepartId());
    }

    @Override
    protected void onResume() {
        super.onResume();
        EventLogUtil.getInstance().activityEventLog("MyAddPatientsCodeEvent");
    }

    /**
     * Maps non-positive ids to null, for example -1 gives null and 42 gives 42, so callers can
     * tell doctor mode from department mode.
     */
    @Nullable
    private Long getDepartId() {
        return mDepartId > 0 ? mDepartId : null;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_add_patient, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the share item is handled here; every other item goes to the base class.
        if (item.getItemId() != R.id.menu_share) {
            return super.onOptionsItemSelected(item);
        } else {
            if (TextUtils.isEmpty(mQrCodeUrl)) {
                showToastMessage(R.string.bar_code_not_exist);
                return true;
            }

            // In department mode before the department info arrives, the click is consumed without
            // sharing, since getDeptShareInfo would dereference a null mDeptInfo.
            if (mDepartId > 0 && mDeptInfo == null) {
                return true;
            }
            ShareActivity.share(AddPatientActivity.this,
                    new ShareActivity.ShareInformation(mDepartId > 0 ?
                            getDeptShareInfo() : getShareInfo(),
                            new SharePlatform[]{SharePlatform.WECHAT,
                            SharePlatform.WECHAT_TIMELINE,
                            SharePlatform.QQ_FRIEND, SharePlatform.WEIBO}));
            return true;
        }
    }

    @Override
    protected AddPatientPresenter newPresenter() {
        return new AddPatientPresenter(this);
    }

    /**
     * Logs an event for the two add-method options and routes to support; other ids only get the
     * base class handling.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.weixin:
                EventLogUtil.getInstance().activityEventLog("MyAddPatientsCodeEvent");
                break;
            case R.id.phone:
                EventLogUtil.getInstance().activityEventLog("MyAddPatientsTelephoneEvent");
                break;
            case R.id.tv_to_support:
                RouteKt.toSupport(getContext());
                break;
        }
    }

    /**
     * 获取分享信息
     */
    private ShareInfo getShareInfo() {
        ShareInfo shareInfo = new ShareInfo();
        DoctorViewModel doctor = ApplicationManager.getLoginUser();
        // The placeholder is replaced with the login id, e.g. id 7 gives "/guide?doctorId=7",
        // which getWebUrl then turns into the full web address.
        String url = "/guide?doctorId={doctorId}";
        shareInfo.setUrl(XRWrapper.getNetConfig().getWebUrl(url.replace("{doctorId}", String.valueOf(doctor.getLoginId()))));
        shareInfo.setTitle(getString(R.string.text_share_doctor_title));
        shareInfo.setSummary(getString(R.string.add_patient_share_content, doctor.getName()));
        shareInfo.setImageUrl(mQrCodeUrl);
        return shareInfo;
    }

    /**
     * 获取科室分享信息
     */
    private ShareInfo getDeptShareInfo() {
        ShareInfo shareInfo = new ShareInfo();
        // The department share reuses the same doctorId parameter but fills it with the department
        // id.
        String url = "/guide?doctorId={doctorId}";
        shareInfo.setUrl(XRWrapper.getNetConfig().getWebUrl(url.replace("{doctorId}", String.valueOf(mDeptInfo.getId()))));
        shareInfo.setTitle(getString(R.string.text_share_dept_title_name,mDeptInfo.getName()));
        shareInfo.setSummary(getString(R.string.text_share_dept_name,mDeptInfo.getName()));
        shareInfo.setImageUrl(mQrCodeUrl);
        return shareInfo;
    }


    /**
     * May run twice at startup: once with the URL stored in preferences and again when the
     * presenter delivers the current one.
     */
    @Override
    public void onQRCodeUrlLoaded(final String url) {
        Logger.w2Sys(TAG, "URL:" + url);
        mQrCodeUrl = url;
        // Passing the old controller lets Fresco reuse it instead of building a new one each time
        // the URL changes.
        DraweeController controller = Fresco.newDraweeControllerBuilder()
                .setOldController(mBinding.sdvQrcode.getController())
                .setImageRequest(ImageRequest.fromUri(url))
                .setControllerListener(new BaseControllerListener<ImageInfo>() {
                    @Override
                    public void onFinalImageSet(String id, @Nullable ImageInfo imageInfo, @Nullable Animatable anim) {
                        Logger.w2Sys(TAG, "二维码加载成功:" + id);
                        // Only doctor mode stores the URL, and only after the image has actually
                        // been shown, so a URL that fails to load never becomes the one shown at
                        // the next start.
                        if (mDepartId <= 0) {
                            Preferences.DOCTOR_QR_URL.set(url);
                        }
                    }

                    @Override
                    public void onIntermediateImageFailed(String id, Throwable throwable) {
                        Logger.w2Sys(TAG, "二维码加载中间失败");
                        Logger.w2Sys(TAG, id, throwable);
                        // Intermediate failures also clear the cache, so a partly loaded image is
                        // not served on the next attempt.
                        clearQrCache(url);
                    }

                    @Override
                    public void onFailure(String id, Throwable throwable) {
                        Logger.w2Sys(TAG, "二维码加载失败");
                        Logger.w2Sys(TAG, id, throwable);
                        clearQrCache(url);
                    }
                })
                .build();
        mBinding.sdvQrcode.setController(controller);
    }

    /**
     * Drops every cached copy of the QR image for this URL so that a later load fetches it again.
     */
    private void clearQrCache(String url) {
        ImagePipeline imagePipeline = Fresco.getImagePipeline();
        // Skips eviction when Fresco returns no pipeline.
        if (imagePipeline == null) return;
        imagePipeline.evictFromCache(Uri.parse(url));//未加载成功的，需要清除cache
        imagePipeline.evictFromDiskCache(Uri.parse(url));
        imagePipeline.evictFromMemoryCache(Uri.parse(url));
    }

    @Override
    public void onSuppliesLoaded(List<Supply> supplies) {
        // Clears the list first, so a null or empty result leaves the list empty and the old items
        // disappear.
        this.supplies.clear();
        if (!ValueUtils.isEmpty(supplies)) {
            this.supplies.addAll(supplies);
        }
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onDepartInfoLoaded(DepartmentInfo deptInfo) {
        // A null result is ignored, leaving mDeptInfo null and sharing blocked.
        if (deptInfo == null) {
            return;
        }
        mDeptInfo = deptInfo;
        mBinding.setDoctorName("添加" + deptInfo.getName());
        mBinding.setSerialStr(deptInfo.getSerialSequence().toString());
        mBinding.setThumbnail(deptInfo.getThumbnail());
    }

    @Override
    public void onCheckedPatientNumber(RequestPatient deptPatientRequestEntity) {
        // A request with status 0 is approved, using null as the department in doctor mode; any
        // other status, or no request at all, falls through to the patient check with the typed
        // number and the raw mDepartId, which is -1 in doctor mode.
        if (deptPatientRequestEntity != null && deptPatientRequestEntity.getRequestStatus() == 0) {
            getPresenter().approvePatientRequest(deptPatientRequestEntity, getDepartId());
            return;
        } else {
            getPresenter().checkWXPatient(mBinding.knvInput.getInputText(), mDepartId);
        }
    }

    @Override
    public void onCheckedDeptPatientNumber(final DeptRequestPatient deptPatientRequestEntity) {
        // Department counterpart of onCheckedPatientNumber, with the same status-0 rule and the
        // same fallback.
        if (deptPatientRequestEntity != null && deptPatientRequestEntity.getRequestStatus() == 0) {
            getPresenter().approvePatientRequest(deptPatientRequestEntity, getDepartId());
            return;
        } else {
            getPresenter().checkWXPatient(mBinding.knvInput.getInputText(), mDepartId);
        }
    }

    @Override
    public void onApprovePatientRequest(BasePatient patient) {
        // Opens the chat with the patient whose request was just approved, within the current
        // department or doctor context.
        ChatRoute.startPatientChat(getContext(), patient.getId(), mDepartId);
    }

    @Override
    public void onCheckedWXPatient(final BasePatient patient) {
        // An existing patient only gets a confirmation dialog that opens their chat; a null
        // patient triggers adding the typed number through the department or the doctor path.
        if (patient != null) {
            showConfirmDialog("提醒", "患者已存在，是否查看？", getString(R.string.text_yes), getString(R.string.text_no), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    ChatRoute.startPatientChat(getContext(), patient.getId(), mDepartId);
                }
            });
        } else {
            if (mDepartId > 0) {
                getPresenter().deptAddByNumber(mBinding.knvInput.getInputText(), mDepartId);
            } else {
                getPresenter().addByNumber(mBinding.knvInput.getInputText());
            }
        }
    }

    @Override
    public void onAddPatientSuccess(long patientId) {
        // The flag comes from the intent, so the same add flow can end either in a call screen or
        // in a chat.
        if (isPhoneCall) {
            startActivity(PhoneCallActivity.newIntent(getContext(), patientId, mDepartId));
        } else {
            ChatRoute.startPatientChat(getContext(), patientId, mDepartId);
        }
    }

    /**
     * Registers itself as the click handler of the item binding and passes itself to the callback,
     * so the adapter can work out which row was clicked.
     */
    static class SupplyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private ViewDataBinding itemBinding;
        private ViewHolderCallback mCallback;

        public SupplyViewHolder(ViewDataBinding itemBinding, ViewHolderCallback callback) {
            super(itemBinding.getRoot());
            this.itemBinding = itemBinding;
            this.mCallback = callback;
            // binding variable id of the holder
            this.itemBinding.setVariable(BR.onClick, this);
        }

        /**
         * Binds one supply to the item layout; the adapter calls it only after checking the
         * position.
         */
        public void fillData(Supply supply) {
            // binding variable id of the supply
            this.itemBinding.setVariable(BR.supply, supply);
        }

        @Override
        public void onClick(View v) {
            if (mCallback != null) {
                mCallback.onHolderClick(this, v);
            }
        }
    }

    /**
     * Supplies the rows from the outer supplies list and acts as each holder's callback, opening
     * the supply's web page when a row is clicked.
     */
    private class SupplyAdapter extends RecyclerView.Adapter<SupplyViewHolder> implements ViewHolderCallback {
        private LayoutInflater mInflater = LayoutInflater.from(getContext());

        @Override
        public SupplyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Each row gets its own drawee hierarchy with a corner radius of 16, so the supply
            // image is drawn with rounded corners.
            LayoutSupplyItemBinding itemBinding = DataBindingUtil.inflate(mInflater, R.layout.layout_supply_item, parent, false);
            RoundingParams roundingParams = new RoundingParams();
            roundingParams.setCornersRadius(16);
            GenericDraweeHierarchy hierarchy = new GenericDraweeHierarchyBuilder(parent.getResources()).build();
            hierarchy.setRoundingParams(roundingParams);
            itemBinding.sdvSupplyPic.setHierarchy(hierarchy);
            return new SupplyViewHolder(itemBinding, this);
        }

        @Override
        public void onBindViewHolder(SupplyViewHolder holder, int position) {
            // Guards against positions outside the list, which leaves the holder showing its
            // previous data.
            if (position < 0 || position >= supplies.size()) {
                return;
            }
            holder.fillData(supplies.get(position));
        }

        @Override
        public int getItemCount() {
            return supplies.size();
        }

        @Override
        public void onHolderClick(RecyclerView.ViewHolder holder, View view) {
            // getAdapterPosition can return -1 while a layout is pending; the range check below
            // ignores that case and stale positions.
            int position = holder.getAdapterPosition();
            if (position < 0 || position >= supplies.size()) {
                return;
            }
            // Opens the supply's URL and passes the department id, which is -1 in doctor mode.
            WebCommonActivity
                    .newBuilder(getContext(), supplies.get(position).getUrl())
                    .setDeptId(mDepartId)
                    .start();

        }

        /**
         * Long clicks are accepted but do nothing.
         */
        @Override
        public void onHolderLongClick(RecyclerView.ViewHolder holder, View view) {

        }
    }

    /**
     * Without the phone-call flag, onCreate reads false, so a successful add opens a chat.
     */
    public static Intent newIntent(Context context, long deptId) {
        return new Intent(context, AddPatientActivity.class).putExtra("departId", deptId);
    }

    public static Intent newIntent(Context context, long deptId, boolean isPhoneCall) {
        return new Intent(context, AddPatientActivity.class).putExtra("departId", deptId).putExtra(EXTRA_IS_PHONE_CALL, isPhoneCall);
    }

    @Override
    public void onSubmitClicked(View v, Editable editable) {
        // Only the length is checked: null, empty or shorter than 11 is rejected, while 11 or more
        // characters pass, e.g. "1381234567" (10) fails and any 11-digit entry goes on.
        if (ValueUtils.isEmpty(editable) || editable.length() < 11) {
            showToastMessage("格式不正确，请填写11位手机号码");
            return;
        }

        // Department mode checks requests against the department, and doctor mode against the
        // doctor; both send the keyboard's current text.
        if(mDepartId > 0 ){
            getPresenter().checkDeptRequestPatient(mBinding.knvInput.getInputText());
        }else{
            getPresenter().checkRequestPatient(mBinding.knvInput.getInputText());
        }

    }

    @Override
    public void onContactClicked(View v) {
        // Opens multi-contact selection and passes the department id, which is -1 in doctor mode.
        startActivity(new Intent(getContext(), ContactMulitiSelectActivity.class).putExtra("deptId", mDepartId));
    }

    /**
     * Returns true for any content, so no check happens here; the length rule is applied in
     * onSubmitClicked.
     */
    @Override
    public boolean validateBeforeSubmit(Editable content) {
        return true;
    }
}

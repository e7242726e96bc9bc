/*
 * Shows one patient's service page: avatar, name and gender, the date the patient was added, the
 * subscription state with its texts, and a list of the patient's orders. The PatientChatSessions
 * arrives as an AccessMessage from the host. If it comes before onActivityCreated it is cached and
 * replayed once the view is ready. Orders are fetched through PatientServicePresenter whenever the
 * page is visible and a session is held, and are shown in a RecyclerView backed by mPatientOrders.
 * Clicks open the price-edit screen or the free-service setup screen, and the setup screen's
 * result is sent back through the presenter.
 */
package com.garronor.privatedoctor.activities.chats.ui.chat.sessions;

import android.app.Activity;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.garronor.doctor.provider.dal.pojo.PatientOrder;
import com.garronor.doctor.provider.dal.pojo.TrialService;
import com.garronor.doctor.provider.model.PatientOrderSummaryData;
import com.garronor.privatedoctor.R;
import com.garronor.privatedoctor.activities.chats.core.value.UIConstants.AccessMessageWhats;
import com.garronor.privatedoctor.activities.chats.core.value.UIConstants.FragmentRequestCodes;
import com.garronor.privatedoctor.activities.chats.ui.chat.session.base.PatientChatSessions;
import com.garronor.privatedoctor.activities.common.Route;
import com.garronor.privatedoctor.activities.patient.trialservice.UpdatePatientPriceActivity;
import com.garronor.privatedoctor.activities.patient.trialservice.util.PatientPayment;
import com.garronor.privatedoctor.activities.setting.trialservice.common.TrialServiceFreeConsultationActivity;
import com.garronor.privatedoctor.databinding.FragmentPatientServiceBinding;
import com.garronor.privatedoctor.databinding.LayoutPatientOrderItemBinding;
import com.garronor.privatedoctor.extension.AccessMessage;
import com.garronor.privatedoctor.extension.Accessible;
import com.garronor.privatedoctor.main.base.BaseFragment;
import com.garronor.privatedoctor.util.PdUtil;
import com.makeramen.roundedimageview.RoundedTransformationBuilder;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Transformation;
import com.landelin.hippo.utils.ValueUtils;
import com.landelin.hippo.utils.log.Logger;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * description：患者服务信息页
 */
public class PatientServiceFragment extends BaseFragment<PatientServicePresenter> implements PatientServiceViewer, Accessible {

    private static final String TAG = "PatientServiceFragment";

    /** 圆形头像变换 */
    private static final Transformation ROUND_TRANSFORMATION = new RoundedTransformationBuilder().oval(true).build();

    /**
     * Set in onCreateView and used by every view update below.
     */
    private FragmentPatientServiceBinding mBinding;
    /** 视图就绪前收到的消息缓存 */
    private AccessMessage mCacheMessage;
    /** 缓存会话参数 */
    private PatientChatSessions mChatSession;

    /**
     * Becomes true in onActivityCreated and is never reset here; updateServices does nothing while
     * it is false.
     */
    private boolean mReady = false;
    /**
     * Host that receives postAccessMessage: the parent fragment if it implements Accessible,
     * otherwise the activity if it does, else null.
     */
    private Accessible mAccessible;
    private LayoutInflater mLayoutInflater;

    /**
     * Backing list for OrderAdapter; it is cleared and refilled in place, so the adapter always
     * reads the same object.
     */
    private List<PatientOrder> mPatientOrders;
    private OrderAdapter mAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Kept for OrderAdapter to inflate its rows.
        mLayoutInflater = LayoutInflater.from(getContext());
        mPatientOrders = new ArrayList<>();

        Fragment parentFragment = getParentFragment();
        if (parentFragment != null && parentFragment instanceof Accessible) {
            mAccessible = (Accessible) parentFragment;
        } else {
            FragmentActivity activity = getActivity();
            if (activity instanceof Accessible) {
                mAccessible = (Accessible) activity;
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, @Nullable Bundle savedInstanceState) {
        mBinding = DataBindingUtil.inflate(inflater, R.layout.fragment_patient_service, container, false);
        return mBinding.getRoot();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Sends the bound layout's click handlers to onClick below.
        mBinding.setClickListener(this);
        mAdapter = new OrderAdapter();
        mBinding.rvOrders.setAdapter(mAdapter);
    }

    @Override
    protected PatientServicePresenter newPresenter() {
        return new PatientServicePresenter(this);
    }

    /**
     * 视图是否已就绪（onActivityCreated之后）
     */
    public boolean isReady() {
        return mReady;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The flag must be set before the cached message is replayed, because updateServices
        // returns early while not ready. The cache is then cleared so that the message is applied
        // only once.
        mReady = true;
        if (mCacheMessage != null) {
            onCacheMessage(mCacheMessage);
            mCacheMessage = null;
        }
        Logger.d(TAG, "onActivityCreated:" + SystemClock.uptimeMillis());
    }

    /**
     * 处理会话消息并更新服务信息
     */
    public void onCacheMessage(AccessMessage message) {
        // Only a WHAT_CHAT_SESSION message with a non-null payload is applied. The session
        // replaces any earlier one and the header is redrawn. Orders are fetched at once only if
        // the page is visible now; otherwise setUserVisibleHint fetches them once it becomes
        // visible.
        if (message.what == AccessMessageWhats.WHAT_CHAT_SESSION && message.obj != null) {
            mChatSession = (PatientChatSessions) message.obj;
            updateServices();
            if (getUserVisibleHint()) {
                getPresenter().getPatientOrders(mChatSession.getPatientId(), mChatSession.getDepartmentId());
            }
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && mChatSession != null) {
            getPresenter().getPatientOrders(mChatSession.getPatientId(), mChatSession.getDepartmentId());
        }
    }

    /**
     * 更新我的服务
     */
    private void updateServices() {
        // Nothing is drawn before onActivityCreated or while no session is held.
        if (!isReady() || mChatSession == null) {
            return;
        }
        //加载头像
        String feature = mChatSession.getThumbnail();
        // With no thumbnail, the avatar view is left as it was instead of being reset to the
        // default image.
        if (!TextUtils.isEmpty(feature)) {
            Picasso.with(getContext())
                    .load(feature)
                    .placeholder(R.drawable.default_head)
                    .error(R.drawable.default_head)
                    .transform(ROUND_TRANSFORMATION)
                    .into(mBinding.ivAvatar);
        }
        //名字和性别
        mBinding.tvName.setText(mChatSession.getDisplayName());
        // Gender -1 removes the icon. Any other value shows bg_gender to the right of the name
        // with 15 px padding. The view is checked only for gender 1, so for example 0 or 2 shows
        // the icon unchecked.
        if (mChatSession.getGender() == -1) {
            mBinding.tvName.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        } else {
            mBinding.tvName.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.bg_gender,  0);
            mBinding.tvName.setCompoundDrawablePadding(15);
        }
        mBinding.tvName.setChecked(mChatSession.getGender() == 1);
        // getCreated is used as epoch milliseconds and formatted with PdUtil.formatNYR for the
        // hint.
        mBinding.tvHint.setText(String.format(Locale.CHINA, "添加于%s", PdUtil.formatNYR.format(new Date(mChatSession.getCreated()))));
        // Status 2 disables service changes, and status 3 unchecks both service texts. For
        // example, status 2 gives enabled false with both texts checked, and status 3 gives
        // enabled true with both unchecked.
        mBinding.setChangeServiceEnable(mChatSession.getSubscribeStatus() != 2);
        long subscribeStatus = mChatSession.getSubscribeStatus();
        mBinding.tvServiceDesc.setChecked(subscribeStatus != 3L);
        mBinding.tvCurrentService.setChecked(subscribeStatus != 3L);
        PatientPayment patientPayment = new PatientPayment(mChatSession);
        //服务变更状态&状态简介
        String desc = patientPayment.getServiceDesc();
        String serviceDesc = patientPayment.getFollowLeftDesc();
        mBinding.tvServiceDesc.setText(TextUtils.isEmpty(desc) ? "" : desc);
        mBinding.tvCurrentService.setText(TextUtils.isEmpty(serviceDesc) ? "" : serviceDesc);
    }


    @Override
    public void onClick(View v) {
        // Both service layouts share one handler. The price entry needs a session and passes that
        // session's patient id and dept id.
        switch (v.getId()) {
            case R.id.layout_change_service:
            case R.id.layout_show_service:
                onCurrentServiceClicked();
                break;
            case R.id.ll_change_price:
                if (mChatSession != null) {
                    startActivity(UpdatePatientPriceActivity.newIntent(getContext(), mChatSession.getPatientId(), mChatSession.getDeptId()));
                }
                break;
        }
    }

    /**
     * 免费服务变更：已购买服务时提示不可变更，否则进入免费服务设置页
     */
    private void onCurrentServiceClicked() {
        if (mChatSession == null) {
            return;
        }
        // Status 2 only shows an information dialog. Any other status opens the free-service setup
        // screen, seeded with the fixed values 2, 2 and 5, and its result comes back to
        // onActivityResult under REQ_PATIENT_SERVICE_DAY.
        if (mChatSession.getSubscribeStatus() == 2) {
            showInfoDialog(null, getString(R.string.patient_service_paid_tip), getString(R.string.text_known));
        } else {
            TrialService trialService = new TrialService();
            trialService.setTrialService(2);
            trialService.setTrialDays(2);
            trialService.setTrialMessages(5);
            startActivityForResult(TrialServiceFreeConsultationActivity.newIntent(getContext(), trialService, true, false, mChatSession.getDeptId()), FragmentRequestCodes.REQ_PATIENT_SERVICE_DAY);
        }
    }



    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case FragmentRequestCodes.REQ_PATIENT_SERVICE_DAY:
                // The new setting is sent only for RESULT_OK with data while a session is still
                // held. The TrialService extra is looked up under the name of the enum key.
                if (resultCode == Activity.RESULT_OK && data != null && mChatSession != null) {
                    TrialService trialService = (TrialService) data.getSerializableExtra(TrialServiceFreeConsultationActivity.IntentKey.RESULT_TRIAL_SERVICE.name());
                    //变更免费服务天数并保存
                    getPresenter().modifyPatientTrialServiceInfo(mChatSession, trialService);
                }
                break;
            default:
                // Any other request code goes to the base class.
                super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public boolean onAccessMessage(AccessMessage message) {
        switch (message.what) {
            // The message counts as handled whether it is applied now or cached. Only the latest
            // cached message is kept, because a later one overwrites an earlier one.
            case AccessMessageWhats.WHAT_CHAT_SESSION: {
                if (isReady()) {
                    onCacheMessage(message);
                } else {
                    mCacheMessage = message;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    public void onTrialServiceModifySuccess() {
        showToastMessage(R.string.update_deadline_success);
    }

    @Override
    public void onPatientOrdersLoaded(PatientOrderSummaryData data) {
        // A null summary leaves the current list on screen; a summary with no order list clears
        // it.
        if (data != null) {
            mPatientOrders.clear();
            if (data.getOrders() != null) {
                mPatientOrders.addAll(data.getOrders());
            }
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Sends a message up to the host found in onCreate; returns false when there is no host or the
     * host did not handle the message.
     */
    public boolean postAccessMessage(AccessMessage message) {
        return mAccessible != null && mAccessible.onAccessMessage(message);
    }

    /**
     * Inner class, so it reads mPatientOrders directly. The adapter is also the click listener on
     * each row binding, and it opens an order's link only when that link is non-empty.
     */
    private class OrderAdapter extends RecyclerView.Adapter<OrderViewHolder> implements PatientOrderClickListener {

        @Override
        public OrderViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LayoutPatientOrderItemBinding binding = DataBindingUtil.inflate(mLayoutInflater, R.layout.layout_patient_order_item, parent, false);
            binding.setClickListener(this);
            return new OrderViewHolder(binding);
        }

        @Override
        public void onBindViewHolder(OrderViewHolder holder, int position) {
            holder.itemBinding.setOrder(mPatientOrders.get(position));
        }

        @Override
        public int getItemCount() {
            return mPatientOrders.size();
        }

        @Override
        public void onOrderClick(String detailUrl) {
            if (!ValueUtils.isEmpty(detailUrl)) {
                Route.to(getContext(), detailUrl);
            }
        }
    }

    /**
     * Holds the row binding so that onBindViewHolder can set the order without looking up views.
     */
    private static class OrderViewHolder extends RecyclerView.ViewHolder {
        private LayoutPatientOrderItemBinding itemBinding;

        public OrderViewHolder(LayoutPatientOrderItemBinding binding) {
            super(binding.getRoot());
            itemBinding = binding;
        }
    }

    /**
     * Implemented by OrderAdapter and set on each row binding as its click listener.
     */
    public interface PatientOrderClickListener {
        /** 点击订单，跳转到订单链接 */
        void onOrderClick(String detailUrl);
    }

}

/*
 * Bottom-anchored dialog for adding a drug to YFDrugChestManager, updating or removing an entry
 * already there, and toggling the drug's collected state on the server. onCreate builds a working
 * copy of the drug item from the arguments set by the static show methods, and onViewCreated binds
 * that copy to the layout and the config view. The add and update buttons validate the remark and
 * usage; generateDrugItem then writes the item into the chest and dismisses the dialog. The result
 * code and bundle set by the add path or a collect toggle are kept in fields and handed to the
 * optional YFDialogCallback only in onDismiss.
 */
package com.landelin.yifeng.ui.drug;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Toast;

import com.landelin.yifeng.R;
import com.landelin.yifeng.core.YFPharmacy;
import com.landelin.yifeng.core.tools.YFDrugClickListener;
import com.landelin.yifeng.databinding.YfLayoutAddRecommendBinding;
import com.landelin.yifeng.ui.drug.detail.YFDrugDetailActivity;
import com.landelin.yifeng.ui.drug.remark.YFRemarkActivity;
import com.landelin.yifeng.ui.drug.view.YFDrugConfigLayout;
import com.landelin.yifeng.view.YFNumberPicker;
import com.landelin.yifeng.work.AppUtils;
import com.landelin.yifeng.work.ValueUtils;
import com.landelin.yifeng.work.YFDrugChestManager;
import com.landelin.yifeng.work.pojo.YFDefaultUsage;
import com.landelin.yifeng.work.pojo.YFDrug;
import com.landelin.yifeng.work.pojo.YFResponse;
import com.landelin.yifeng.work.provider.po.YFDrugItem;
import com.landelin.yifeng.work.service.YFMyFavoriteService;

import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class YFAddRecommendDialog extends DialogFragment implements View.OnClickListener, YFDrugClickListener {

    /**
     * EXTRA_DRUG_ITEM also keys the item in the result bundle that getDrugItem reads.
     */
    public static final String EXTRA_DRUG = "EXTRA_DRUG";
    public static final String EXTRA_DRUG_ITEM = "EXTRA_DRUG_ITEM";
    public static final String EXTRA_DRUG_SOURCE = "EXTRA_DRUG_SOURCE";
    public static final String EXTRA_DRUG_SOURCE_KEY = "EXTRA_DRUG_SOURCE_KEY";

    /**
     * Values bound to the layout's drugState: EDIT when the drug is already in the chest,
     * RECOMMEND otherwise.
     */
    protected static final int STATE_RECOMMEND = 0;
    protected static final int STATE_EDIT = 1;

    /**
     * Result codes for YFDialogCallback, separate from Activity's codes, where RESULT_OK is -1.
     */
    public static final int RESULT_OK = 0;
    public static final int RESULT_CANCEL = 1;

    /**
     * Request code for the remark picker opened from the label-more view and matched in
     * onActivityResult.
     */
    private static final int REQUEST_GET_REMARK = 0x11;

    /**
     * Called from onDismiss with the last stored result code and data.
     */
    public interface YFDialogCallback {
        void onResult(int resultCode, Bundle data);
    }

    protected YfLayoutAddRecommendBinding mBinding;

    /**
     * Working copy edited by the dialog; only generateDrugItem writes it into the chest.
     */
    protected YFDrugItem mDrugItem;

    protected YFDrug mDrug;

    private YFDrugConfigLayout mConfigLayout;

    protected YFMyFavoriteService mService;

    boolean drugInChest; // 是否处于药箱中

    private YFDialogCallback mCallback;
    /**
     * Stays RESULT_CANCEL unless the add path or a successful collect toggle calls setResult, so
     * closing without either reports cancel with null data.
     */
    private int mResultCode = RESULT_CANCEL;
    private Bundle mResultData;

    public YFAddRecommendDialog() {
        setStyle(STYLE_NO_FRAME, R.style.yf_AddRecommendDialog);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments override the item's source and source key; when a key is absent, the item's
        // own value is kept. The count is clamped to at least 1 (0 becomes 1), and an empty dose
        // becomes "1", so a fresh item starts with count 1 and dose "1".
        Bundle params = getArguments();
        if (params != null) {
            initDrugItem(params);
            mDrugItem.setSource(params.getInt(EXTRA_DRUG_SOURCE, mDrugItem.getSource()));
            mDrugItem.setSourceKey(params.getString(EXTRA_DRUG_SOURCE_KEY, mDrugItem.getSourceKey()));
            mDrugItem.setCount(Math.max(1, mDrugItem.getCount()));
            if (ValueUtils.isEmpty(mDrugItem.getDose())) {
                mDrugItem.setDose("1");
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mBinding = DataBindingUtil.inflate(inflater, R.layout.yf_layout_add_recommend, container, false);
        return mBinding.getRoot();
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Can be cancelled by back press or an outside tap. The window is pinned to the bottom at
        // full width, and its height is the device height minus the top-margin dimension, leaving
        // a gap above the sheet.
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                    AppUtils.getDeviceHeight(getContext()) - getResources().getDimensionPixelSize(R.dimen.yf_pop_top_margin));
        }
        return dialog;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The item is bound to the layout and the config view before echoViews, which reads its
        // chest state and values.
        mBinding.setDrug(mDrugItem);
        mConfigLayout = (YFDrugConfigLayout) view.findViewById(R.id.yf_drug_config_layout);
        mConfigLayout.setDrug(mDrugItem);
        initialViews();
        echoViews();
        //没有患者时隐藏提交区域
        if (TextUtils.isEmpty(YFPharmacy.getPatientId())) {
            mBinding.yfVsSubmit.setVisibility(View.GONE);
        } else {
            mBinding.yfVsSubmit.setVisibility(View.VISIBLE);
        }
        // Used by collectDrug for the collect and uncollect requests.
        mService = YFPharmacy.createService(YFMyFavoriteService.class);
    }

    protected void initDrugItem(Bundle params) {
        // If the chest already holds this drug id, the chest copy is used so earlier edits
        // reappear, but its default usage is refreshed from the passed item. Otherwise the passed
        // item is copied, and with no item argument an empty YFDrugItem is made.
        @Nullable YFDrugItem drugItem = (YFDrugItem) params.getSerializable(EXTRA_DRUG_ITEM);
        if (drugItem != null) {
            @Nullable YFDrugItem localDrugItem = YFDrugChestManager.getDrugItem(drugItem.getId());
            if (localDrugItem != null) {
                mDrugItem = new YFDrugItem(localDrugItem);
                mDrugItem.setDefaultUsage(drugItem.getDefaultUsage());
            } else {
                mDrugItem = new YFDrugItem(drugItem);
            }
        } else {
            mDrugItem = new YFDrugItem();
        }
    }

    protected void echoViews() {
        // Both collect widgets mirror isCollected, so they start in sync.
        mBinding.setDrug(mDrugItem);
        mBinding.yfYfrvRemark.setText(mDrugItem.getRemark());
        mBinding.yfCtvCollect.setChecked(mDrugItem.isCollected());
        mBinding.yfCbCollect.setChecked(mDrugItem.isCollected());
        initExtraView();
    }

    protected void initExtraView() {
        mBinding.setEnable(true);
        // Chest membership decides the state, the title and which event name is logged; the count
        // picker's maximum is the item's stock.
        drugInChest = YFDrugChestManager.exists(mDrugItem.getId());
        mBinding.setDrugState(drugInChest ? STATE_EDIT : STATE_RECOMMEND);
        mBinding.yfTvTitle.setText(getString(drugInChest ? R.string.yf_drug_in_recommend : R.string.yf_add_recommend));
        mBinding.yfNpCount.setMaxValue(mDrugItem.getStock());

        YFPharmacy.writeEventLog(drugInChest ? "MedicineInRecommendation": "MedicineAddToRecipe");
    }

    private void initialViews() {
        // Every value change goes through updateDrugCount, which pulls the value back within the
        // stock and the purchase limit.
        mBinding.yfNpCount.addOnNumberValueChangedListener(new YFNumberPicker.OnNumberValueChangedListener() {
            @Override
            public void onNumberValueChanged() {
                updateDrugCount();
            }
        });
        addRemarkMoreView();
        mBinding.yfIvClose.setOnClickListener(this);
        mBinding.yfBtnAddRecommend.setOnClickListener(this);
        mBinding.yfBtnCancelRecommend.setOnClickListener(this);
        mBinding.yfBtnUpdate.setOnClickListener(this);
        mBinding.yfLlCollect.setOnClickListener(this);
        mBinding.yfCbCollect.setOnClickListener(this);
        // Registers this dialog as the binding's item click listener, which is handled by
        // onDrugClick.
        mBinding.setItemClickListener(this);
    }

    protected void updateDrugCount() {
        // The stock cap is checked first and applies even when the value equals the stock: with
        // stock 5, a value of 5 is reset to 5 and the max-stock toast shows. Otherwise a positive
        // limit caps the value: with stock 10 and limit 3, a value of 3 is set to 3 and the limit
        // message is formatted with 3. A limit of 0 or less means no cap.
        int ammount = mBinding.yfNpCount.getIntNumberValue();
        if (mDrugItem != null) {
            if (mDrugItem.getStock() <= ammount) {
                mBinding.yfNpCount.setNumberValue(mDrugItem.getStock());
                Toast.makeText(getContext(), R.string.yf_arrived_max_stock, Toast.LENGTH_SHORT).show();
            } else if (mDrugItem.getLimitedCount() > 0 && mDrugItem.getLimitedCount() <= ammount) {
                mBinding.yfNpCount.setNumberValue(mDrugItem.getLimitedCount());
                Toast.makeText(getContext(), String.format(Locale.CHINA, getString(R.string.yf_drug_limit_count),
                        mDrugItem.getLimitedCount()), Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Add and update both run checkRemarkAndDose, plus checkPrescription for prescription
        // drugs, before generateDrugItem. Only add stores RESULT_OK, and it does so before
        // generateDrugItem because that method dismisses the dialog, which triggers the callback
        // in onDismiss.
        int i = v.getId();
        if (i == R.id.yf_btn_add_recommend) {
            if (checkRemarkAndDose()) {
                if (mDrugItem.isPrescription()) {
                    if (checkPrescription()) {
                        setResult(RESULT_OK, null);
                        generateDrugItem();
                        Toast.makeText(getActivity(), R.string.yf_add_success, Toast.LENGTH_LONG).show();
                    }
                } else {
                    setResult(RESULT_OK, null);
                    generateDrugItem();
                    Toast.makeText(getActivity(), R.string.yf_add_success, Toast.LENGTH_LONG).show();
                }
            }
        } else if (i == R.id.yf_iv_close) {
            dismiss();
        } else if (i == R.id.yf_btn_cancel_recommend) {
            if (mDrugItem != null) {
                YFDrugChestManager.remove(mDrugItem.getId());
                Toast.makeText(getActivity(), R.string.yf_cancel_success, Toast.LENGTH_LONG).show();
                dismiss();
            }
        } else if (i == R.id.yf_btn_update) {
            if (checkRemarkAndDose()) {
                if (mDrugItem.isPrescription()) {
                    if (checkPrescription()) {
                        generateDrugItem();
                        Toast.makeText(getActivity(), R.string.yf_add_success, Toast.LENGTH_LONG).show();
                    }
                } else {
                    generateDrugItem();
                    Toast.makeText(getActivity(), R.string.yf_add_success, Toast.LENGTH_LONG).show();
                }
            }
        } else if (i == R.id.yf_ll_collect || i == R.id.yf_cb_collect) {
            collectDrug();
        }
    }

    protected void collectDrug() {
        // The current collected flag picks the request: uncollect for a collected drug, collect
        // otherwise.
        Call<YFResponse> call;
        if (mDrugItem.isCollected()) {
            YFPharmacy.writeEventLog("MedicineCollectCancel");
            call = mService.unCollect(String.valueOf(mDrugItem.getId()));
        } else {
            YFPharmacy.writeEventLog("MedicineCollect");
            call = mService.collect(String.valueOf(mDrugItem.getId()));
        }
        // The collect row stays disabled until the response or failure arrives, so taps on it
        // can't send overlapping requests.
        mBinding.yfLlCollect.setEnabled(false);
        call.enqueue(new Callback<YFResponse>() {
            @Override
            public void onResponse(Call<YFResponse> call, Response<YFResponse> response) {
                mBinding.yfLlCollect.setEnabled(true);
                // A missing body is routed to onFailure, which shows a toast reading "body is
                // empty".
                YFResponse body = response.body();
                if (body == null) {
                    onFailure(call, new Exception("body is empty"));
                } else if (body.isSuccess()) {
                    //切换状态
                    mBinding.yfCtvCollect.setChecked(!mBinding.yfCtvCollect.isChecked());
                    // The new state comes from flipping the checked text view, not from which
                    // request was sent. It is then copied to the checkbox, label, item and chest,
                    // and the item becomes RESULT_OK data that callers can read with getDrugItem.
                    boolean isCollected = mBinding.yfCtvCollect.isChecked();
                    mBinding.yfCbCollect.setChecked(isCollected);
                    mBinding.yfCtvCollect.setText(getResources().getString(isCollected ? R.string.yf_collected : R.string.yf_collect));

                    mDrugItem.setCollected(isCollected); //改变收藏状态
                    Bundle data = new Bundle();
                    data.putSerializable(EXTRA_DRUG_ITEM, mDrugItem);
                    setResult(RESULT_OK, data);
                    //同步处方药箱
                    refreshChestCollect(isCollected);

                    Toast.makeText(getContext(), isCollected ? getString(R.string.yf_collect_success) :
                            getString(R.string.yf_collect_cancel), Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(getContext(), body.getErrMessage(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<YFResponse> call, Throwable t) {
                // Re-enables the row and shows the throwable's message.
                mBinding.yfLlCollect.setEnabled(true);
                Toast.makeText(getContext(), t.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    protected void refreshChestCollect(boolean collected) {
        // Only touches the chest when it already holds the drug, writing the changed copy back
        // with put so the collected flag matches there too.
        @Nullable YFDrugItem drugItem = YFDrugChestManager.getDrugItem(mDrugItem.getId());
        if (drugItem != null) {
            drugItem.setCollected(collected);
            YFDrugChestManager.put(drugItem);
        }
    }

    protected boolean checkPrescription() {
        // Blocks only when the custom usage is empty and the selected usage is either missing, or
        // is not ok and has no usage text. A non-empty custom usage alone is enough to pass.
        YFDefaultUsage usage =  mConfigLayout.getUsage();
        if (TextUtils.isEmpty(mConfigLayout.getCustomUsage()) &&
                (usage == null || (!usage.isOk() && TextUtils.isEmpty(usage.getUsage())))) {
            Toast.makeText(getActivity(), R.string.yf_pre_hint, Toast.LENGTH_LONG).show();
            return false;
        }
        return true;
    }

    protected boolean checkRemarkAndDose() {
        // The remark must fit its limit, which the hint shows. The dose check applies only when a
        // usage with a non-empty dose and specifications exists; then a parsed dose of 0 or less,
        // such as "0" or "-1", blocks the submit.
        if (mBinding.yfYfrvRemark.isOverflow()) {
            String hint = String.format(getString(R.string.yf_remark_over_hint), mBinding.yfYfrvRemark.getLimit());
            Toast.makeText(getActivity(), hint, Toast.LENGTH_SHORT).show();
            return false;
        }
        if (mConfigLayout.getUsage() != null && !TextUtils.isEmpty(mConfigLayout.getUsage().getDose()) &&
                !TextUtils.isEmpty(mConfigLayout.getUsage().getSpecifications()) && Float.valueOf(mConfigLayout.getUsage().getDose()) <= 0) {
            String hint = getString(R.string.yf_dose_not_empty);
            Toast.makeText(getActivity(), hint, Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    protected void generateDrugItem() {
        // Route, frequency, dose and specifications are copied from the config view only when it
        // has a usage; otherwise the item keeps its current values. When isUsageEmpty returns
        // true, the usage text is taken, falling back to the custom usage if that text is blank;
        // when it returns false, the usage is cleared.
        if (mDrugItem != null) {
            YFDefaultUsage defaultUsage = mConfigLayout.getUsage();
            if (defaultUsage != null) {
                mDrugItem.setRoute(defaultUsage.getRoute());
                mDrugItem.setFrequency(defaultUsage.getFrequency());
                mDrugItem.setDose(defaultUsage.getDose());
                mDrugItem.setSpecifications(defaultUsage.getSpecifications());
                if (defaultUsage.isUsageEmpty()) {
                    mDrugItem.setUsage(TextUtils.isEmpty(defaultUsage.getUsage()) ? mConfigLayout.getCustomUsage() : defaultUsage.getUsage());
                } else {
                    mDrugItem.setUsage("");
                }
            }
            // Count and remark come from the views at submit time. The item is then stored and the
            // dialog closed, which fires the callback.
            mDrugItem.setCount(mBinding.yfNpCount.getIntNumberValue());
            mDrugItem.setRemark(mBinding.yfYfrvRemark.getText());

            addDrugChest();
            dismiss();
        }
    }

    /**
     * Single point where the finished item enters the chest; it is protected, so a subclass can
     * replace it.
     */
    protected void addDrugChest() {
        YFDrugChestManager.put(mDrugItem);
    }

    public void addRemarkMoreView() {
        // Inflated with no parent, then handed to the remark view. Tapping it opens
        // YFRemarkActivity for a result under REQUEST_GET_REMARK.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.yf_layout_label_more, null);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivityForResult(new Intent(getContext(), YFRemarkActivity.class), REQUEST_GET_REMARK);
            }
        });
        mBinding.yfYfrvRemark.addMoreView(view);
    }

    /**
     * Wraps the YFDrug in a new YFDrugItem, passes it with the source and source key as arguments,
     * and shows the dialog under the class-name tag. A callback set on the returned dialog after
     * show still takes effect, because it is only read in onDismiss.
     */
    public static YFAddRecommendDialog show(FragmentManager manager, YFDrug drug, int source, @Nullable String sourceKey) {
        YFAddRecommendDialog dialog = new YFAddRecommendDialog();
        if (!dialog.isAdded()) {
            Bundle data = new Bundle();
            data.putSerializable(EXTRA_DRUG_ITEM, new YFDrugItem(drug));
            // The source is boxed into an Integer here; onCreate reads it back with getInt.
            data.putSerializable(EXTRA_DRUG_SOURCE, source);
            data.putSerializable(EXTRA_DRUG_SOURCE_KEY, sourceKey);
            dialog.setArguments(data);
            dialog.show(manager, YFAddRecommendDialog.class.getName());
        }
        return dialog;
    }

    /**
     * Same as the YFDrug overload, but the given item itself becomes the argument; onCreate then
     * works on a new YFDrugItem built from it.
     */
    public static YFAddRecommendDialog show(FragmentManager manager, YFDrugItem drug, int source, @Nullable String sourceKey) {
        YFAddRecommendDialog dialog = new YFAddRecommendDialog();
        if (!dialog.isAdded()) {
            Bundle data = new Bundle();
            data.putSerializable(EXTRA_DRUG_ITEM, drug);
            data.putSerializable(EXTRA_DRUG_SOURCE, source);
            data.putSerializable(EXTRA_DRUG_SOURCE_KEY, sourceKey);
            dialog.setArguments(data);
            dialog.show(manager, YFAddRecommendDialog.class.getName());
        }
        return dialog;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Appends the picked label to the remark and refreshes its label display; other requests
        // and cancelled picks are ignored.
        if (requestCode == REQUEST_GET_REMARK && resultCode == Activity.RESULT_OK) {
            String label = data.getStringExtra("EXTRA_REMARK");
            mBinding.yfYfrvRemark.appendText(label);
            mBinding.yfYfrvRemark.updateLabel();
        }
    }

    @Override
    public void onDrugClick(YFDrug drug) {
        // Opens the detail screen for the clicked drug's id, passing true as the third argument.
        startActivity(YFDrugDetailActivity.newIntent(getActivity(), drug.getId(), true));
    }

    @Nullable
    public static YFDrugItem getDrugItem(Bundle data) {
        if (data != null) {
            return (YFDrugItem) data.getSerializable(EXTRA_DRUG_ITEM);
        }
        return null;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (mCallback != null) {
            mCallback.onResult(mResultCode, mResultData);
        }
    }

    private void setResult(int resultCode, Bundle data) {
        mResultCode = resultCode;
        mResultData = data;
    }

    public void setCallback(@Nullable YFDialogCallback callback) {
        mCallback = callback;
    }
}

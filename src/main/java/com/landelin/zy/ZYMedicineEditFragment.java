/*
 * Lets the user build and edit a list of medicines. The search field sends queries to the
 * presenter, and results and recommendations appear as labels in a popup. Picking a label adds one
 * medicine directly, or sends a group through the presenter's check before onCheckMedicines
 * appends it. The fragment and its inner adapter share mMedicines, and mMedicineMapping is kept in
 * step with it as a by-id set of what is present, so each add, remove and replace updates both.
 * Row clicks come back through a callback interface to remove a medicine, pick a making method, or
 * fetch and choose a related medicine.
 */
package com.landelin.zy;

import android.content.Context;
import android.content.DialogInterface;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.util.LongSparseArray;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.RecyclerView.AdapterDataObserver;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.landelin.zy.databinding.ZyFragmentMedicineEditBinding;
import com.landelin.zy.databinding.ZyLayoutMedicineEditBinding;
import com.landelin.zy.http.data.ZYSearchMedicineData;
import com.landelin.zy.model.po.ZYMedicine;
import com.landelin.zy.model.vo.ZYMedicineTypeVO;
import com.landelin.zy.utils.ZYConfigUtils;
import com.landelin.zy.utils.ZYUtils;
import com.landelin.zy.view.ZYItemChooseDialog;
import com.landelin.zy.view.ZYMedicineLabelLayout;
import com.landelin.zy.view.ZYMedicinePopupWindow;
import com.landelin.zy.view.ZYTipsView;
import com.landelin.zy.view.ZYToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Serves as the text watcher, editor-action and focus listener for the search field, as the click
 * listener for the tips remove button, and as the viewer the presenter reports search, check and
 * related-medicine results to.
 */
public class ZYMedicineEditFragment extends ZYBaseFragment<ZYMedicineEditPresenter>
        implements TextWatcher, View.OnClickListener, View.OnFocusChangeListener, TextView.OnEditorActionListener, ZYMedicineEditViewer {
    private static final String TAG = "ZYMedicineEditFragment";
    /**
     * Obtained in onCreate; the adapter hands it to view holders so a focused amount field can
     * show the keyboard.
     */
    private InputMethodManager mInputMethodManager;
    private ZyFragmentMedicineEditBinding mBinding;
    private MedicineEditAdapter mAdapter;
    /**
     * Holds the stored flag for whether the making-method tips bar may be shown; the remove button
     * and the method dialog both clear it.
     */
    private ZYConfigUtils mConfigUtils;
    private LayoutInflater mLayoutInflater;
    /**
     * The adapter's positions are indices into this list, so every change to it must be followed
     * by the matching notify call.
     */
    private ArrayList<ZYMedicine> mMedicines = new ArrayList<>();// 已添加药材列表
    /**
     * Removed or replaced ids are stored as false rather than deleted, so lookups must use get(id,
     * false) and read the value, not test for presence.
     */
    private LongSparseArray<Boolean> mMedicineMapping = new LongSparseArray<>();// 已添加药材ID映射
    private ZYMedicineTypeVO mMedicineType;// 药类型
    /**
     * Set before the range check in onUsageClick, so it can hold -1 when the tapped holder has no
     * adapter position.
     */
    private int mCheckedPosition;
    /**
     * Caches related-medicine replies by medicine id; an entry with an empty list marks a medicine
     * known to have none, which its row shows through setIsEmpty.
     */
    private Map<Long, List<ZYMedicine>> mRelatedMedicines = new HashMap<>();// 关联药材映射
    /**
     * Result of the recommendation search started in onActivityCreated.
     */
    private ZYSearchMedicineData mRecommendData;
    /**
     * What the popup last showed for a matching key; reused when the empty search field regains
     * focus.
     */
    private ZYSearchMedicineData mCachedMedicines;
    private ZYMedicinePopupWindow mMedicinePop;
    /**
     * Kept so onDestroyView can unregister it from the adapter.
     */
    private AdapterDataObserver mObserver;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getContext() is available here because onCreate runs after the fragment is attached.
        mInputMethodManager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        mConfigUtils = new ZYConfigUtils(getContext());
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Saved for the adapter, which inflates row bindings with this inflater.
        mLayoutInflater = inflater;
        mBinding = DataBindingUtil.inflate(inflater, R.layout.zy_fragment_medicine_edit, container, false);
        return mBinding.getRoot();
    }

    @Override
    public ZYMedicineEditPresenter newPresenter() {
        return new ZYMedicineEditPresenter(this);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // A good label adds its single medicine at once, skipping the presenter check; any other
        // label carries a group that goes through addMedicines.
        mMedicinePop = new ZYMedicinePopupWindow(getContext());
        mMedicinePop.setCallback(new ZYMedicineLabelLayout.Callback() {
            @Override
            public void onSelected(int position, ZYMedicineLabel label) {
                if (label.getType() == ZYMedicineLabel.Type.good) {
                    ZYMedicine good = label.getMedicine();
                    if (good != null) {
                        addMedicine(good);
                    }
                } else {
                    addMedicines(label.getMedicines());
                }
            }
        });
        mBinding.zyEtSearch.setOnEditorActionListener(this);
        mBinding.zyEtSearch.addTextChangedListener(this);
        mBinding.zyEtSearch.setOnFocusChangeListener(this);
        mBinding.zyRvMedicines.setAdapter(mAdapter = new MedicineEditAdapter());
        mBinding.zyBtnRemove.setOnClickListener(this);
        // Every adapter notification reaches this observer, which keeps the empty hint in step
        // with mMedicines.
        mObserver = new AdapterDataObserver() {
            @Override
            public void onChanged() {
                checkShowEmptyView();
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                checkShowEmptyView();
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                // Example: inserting 2 items at index 3 scrolls to row 4, and the adapter is
                // flagged so that row's amount field takes focus when it is attached.
                if (positionStart >= 0) {
                    mBinding.zyRvMedicines.scrollToPosition(positionStart + itemCount - 1);
                    mAdapter.onAddMedicine(true);
                }
                checkShowEmptyView();
            }
        };
        mAdapter.registerAdapterDataObserver(mObserver);
        // isGrain reads mMedicineType here, so setMedicineType must be called before the view is
        // created for the grain hint to be chosen.
        mBinding.zyTvEmpty.setText(isGrain() ? R.string.zy_medicine_usage_grain_tips : R.string.zy_medicine_usage_tips);
    }

    /**
     * True only when a type is set and its medicine type code is 4. In this mode the tips bar is
     * never shown, making methods are blanked on batch adds, and tapping a provided row's usage
     * shows only its name.
     */
    private boolean isGrain() {
        return mMedicineType != null && mMedicineType.getMedicineType() == 4;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The presenter exists by now; its reply arrives in onSearchRecommend and is shown only
        // while the search field is empty.
        getPresenter().searchRecommend(mMedicineType);
    }

    public void setMedicineType(ZYMedicineTypeVO type) {
        mMedicineType = type;
    }

    public void setCheckedPosition(int position) {
        mCheckedPosition = position;
    }

    /**
     * Replaces the whole list and rebuilds the id set from scratch; it notifies mAdapter, so it
     * only works after onViewCreated.
     */
    public void setMedicines(List<ZYMedicine> medicines) {
        mMedicines.clear();
        mMedicineMapping.clear();
        if (medicines != null) {
            mMedicines.addAll(medicines);
            // Ids are recorded and support flags recomputed only when a type with a usage list is
            // set; otherwise the list is filled but mMedicineMapping stays empty.
            if (mMedicineType != null && mMedicineType.getUsage() != null) {
                for (ZYMedicine medicine : mMedicines) {
                    mMedicineMapping.put(medicine.getId(), true);
                    // A medicine counts as supported when it has no making method or its method is
                    // in the type's usage list; for example, usage [A, B] with method C gives
                    // false.
                    medicine.setSupportMethod(ZYUtils.isEmpty(medicine.getMakingMethod()) || mMedicineType.getUsage().contains(medicine.getMakingMethod()));
                }
            }
        }
        mAdapter.notifyDataSetChanged();
    }

    private void checkShowEmptyView() {
        mBinding.zyTvEmpty.setVisibility(mMedicines.isEmpty() ? View.VISIBLE : View.GONE);
    }

    /**
     * Adds one medicine picked from the popup; a medicine whose id is already present only
     * produces a toast.
     */
    public void addMedicine(ZYMedicine good) {
        if (good != null) {
            if (!isGrain() && mConfigUtils.isShowMakingMethodTips()) {
                mBinding.zyMethodTips.setVisibility(View.VISIBLE);
            }
            // Clearing the field fires afterTextChanged, which starts no search because the text
            // is then empty.
            if (mBinding.zyEtSearch.getText().length() > 0) {
                mBinding.zyEtSearch.setText("");
            }
            if (!mMedicineMapping.get(good.getId(), false)) {
                mMedicines.add(good);
                mMedicineMapping.put(good.getId(), true);
                // Announcing an insert at the new last index lets the observer scroll there and
                // flag the row for focus.
                mAdapter.notifyItemInserted(mMedicines.size() - 1);
            } else {
                showToastMessage(good.getName() + "已存在，无需重复添加");
            }
        }
    }

    /**
     * With a type set, the presenter checks the group and answers through onCheckMedicines; with
     * no type, the group is appended as given.
     */
    public void addMedicines(List<ZYMedicine> medicines) {
        if (mMedicineType != null) {
            getPresenter().checkMedicines(mMedicineType.getMedicineType(), medicines);
        } else {
            onCheckMedicines(medicines);
        }
    }

    public ArrayList<ZYMedicine> getMedicines() {
        return mMedicines;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            // Returning false leaves an empty query to the default editor action handling.
            if (v.getText().length() == 0) return false;
            getPresenter().search(v.getText().toString(), mMedicineType == null ? null : mMedicineType.getMedicineType());
            return true;
        }
        return false;
    }

    @Override
    public void onSearchRecommend(ZYSearchMedicineData data) {
        // Recommendations are handled as the result of an empty query, so they appear only while
        // the field is empty.
        mRecommendData = data;
        onSearchResult("", mRecommendData);
    }

    @Override
    public void onSearchResult(String key, ZYSearchMedicineData data) {
        // Replies whose key no longer matches the field are dropped, so a slow reply for "ab" does
        // not replace the labels after the user has typed "abc".
        if (ZYUtils.equals(key, mBinding.zyEtSearch.getText().toString())) {
            // The cache is set before requestFocus because focus can fire onFocusChange, which
            // redraws the popup from this cache when the field is empty.
            mCachedMedicines = data;
            mMedicinePop.updateLabels(ZYMedicineLabel.getLabelViewModels(data));
            mMedicinePop.showAsDropDown(mBinding.zyEtSearch);
            mBinding.zyEtSearch.setFocusable(true);
            mBinding.zyEtSearch.setFocusableInTouchMode(true);
            mBinding.zyEtSearch.requestFocus();
            mBinding.zyEtSearch.findFocus();
        }
    }

    @Override
    public void onCheckMedicines(List<ZYMedicine> medicines) {
        if (!ZYUtils.isEmpty(medicines)) {
            // Example: with 5 rows and 3 incoming medicines of which 1 already exists, added ends
            // at 2 and rows 5 and 6 are announced as inserted.
            int addedIndex = mMedicines.size();
            int added = 0;
            boolean allExist = true;
            int supportMethodCount = 0;
            for (ZYMedicine medicine : medicines) {
                // Medicines carrying a making method are counted before grain mode blanks the
                // method, so the grain toast shows if any incoming one had a method.
                if (!ZYUtils.isEmpty(medicine.getMakingMethod())) {
                    supportMethodCount++;
                    if (isGrain()) {
                        medicine.setMakingMethod("");
                    }
                }
                // A medicine with a making method that is not in the type's usage list is flagged
                // as unsupported; with grain, the method has already been blanked above.
                if (mMedicineType != null && mMedicineType.getUsage() != null && !ZYUtils.isEmpty(medicine.getMakingMethod())
                        && !mMedicineType.getUsage().contains(medicine.getMakingMethod())) {
                    medicine.setSupportMethod(false);
                }
                boolean isExist = mMedicineMapping.get(medicine.getId(), false);
                if (!isExist) {
                    added++;
                    mMedicines.add(medicine);
                    mMedicineMapping.put(medicine.getId(), true);
                }
                // Stays true only if every incoming id was already present; a single new id makes
                // it false.
                allExist &= isExist;
            }
            if (!isGrain() && mConfigUtils.isShowMakingMethodTips()) {
                mBinding.zyMethodTips.setVisibility(View.VISIBLE);
            }
            if (isGrain() && supportMethodCount > 0) {
                showToastMessage(R.string.zy_grain_unsupport_making_method);
            }
            if (mBinding.zyEtSearch.getText().length() > 0) {
                mBinding.zyEtSearch.setText("");
            }
            // When nothing new was added, only the toast is shown and no insert is announced.
            if (allExist) {
                showToastMessage("药材已存在，无需重复添加");
            } else {
                mAdapter.notifyItemRangeInserted(addedIndex, added);
                // The count shown is the number of medicines actually added.
                ZYTipsView.makeTips(getContext(), "成功添加" + added + "味药材", 1000).show();
            }
        }
    }

    @Override
    public void onGetRelatedMedicines(final ZYMedicine medicine, final List<ZYMedicine> relatedMedicines) {
        // The reply is cached by id, so later usage taps on the same row reuse it instead of
        // asking the presenter again.
        mRelatedMedicines.put(medicine.getId(), relatedMedicines);
        int position = 0;
        for (int index = 0; index < mMedicines.size(); index++) {
            if (ZYUtils.equals(mMedicines.get(index).getId(), medicine.getId())) {
                position = index;
                break;
            }
        }
        // The rebind reads mRelatedMedicines, so an empty reply now marks the row as empty; the
        // true payload is not the focus marker, so focus does not move.
        mAdapter.notifyItemChanged(position, true);
        if (ZYUtils.isEmpty(relatedMedicines)) {
            ZYToast.show(getContext(), getString(R.string.zy_no_tips, medicine.getName()));
        } else {
            // Names are listed in the same order as relatedMedicines, so the index chosen in the
            // two-column dialog maps straight back to a medicine.
            List<String> items = getMedicineItems(relatedMedicines);
            new ZYItemChooseDialog.Builder(getContext())
                    .setTitle(String.format(getString(R.string.zy_related_medicine), medicine.getName()))
                    .setColumn(2)
                    .setItems(items, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int item) {
                            // The chosen related medicine replaces the row that currently holds
                            // the original medicine.
                            int index = -1;
                            // The row is looked up again at click time because the list may have
                            // changed while the dialog was open; if the original is gone, the
                            // choice is ignored.
                            for (int i = 0; i < mMedicines.size(); i++) {
                                if (ZYUtils.equals(mMedicines.get(i).getId(), medicine.getId())) {
                                    index = i;
                                    break;
                                }
                            }
                            if (index < 0) {
                                return;
                            }
                            ZYMedicine related = relatedMedicines.get(item);
                            // The old id is marked absent and the new one present, so later adds
                            // are checked against the current contents.
                            mMedicineMapping.put(medicine.getId(), false);
                            mMedicineMapping.put(related.getId(), true);
                            mMedicines.set(index, related);
                            // The focus payload makes the rebind move focus to the replacement
                            // row's amount field.
                            mAdapter.notifyItemChanged(index, "focus");
                        }
                    }).show();
        }
    }

    private List<String> getMedicineItems(List<ZYMedicine> medicines) {
        List<String> items = new ArrayList<>();
        for (ZYMedicine medicine : medicines) {
            items.add(medicine.getName());
        }
        return items;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Only text changes while the field has focus start a search; programmatic clearing after
        // an add leaves empty text and starts none.
        if (mBinding.zyEtSearch.isFocused() && s != null && s.length() > 0) {
            getPresenter().search(s.toString(), mMedicineType == null ? null : mMedicineType.getMedicineType());
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.zy_btn_remove) {
            mConfigUtils.setShowMakingMethodTips(false);
            mBinding.zyMethodTips.setVisibility(View.GONE);
        }
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Regaining focus with an empty field reopens the popup from the last cached result,
        // without a new request.
        if (hasFocus && mBinding.zyEtSearch.getText().length() == 0) {
            mMedicinePop.updateLabels(ZYMedicineLabel.getLabelViewModels(mCachedMedicines));
            mMedicinePop.showAsDropDown(mBinding.zyEtSearch);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The popup is dismissed and the observer unregistered so neither acts on this view after
        // it is destroyed.
        if (mMedicinePop != null) {
            mMedicinePop.dismiss();
        }
        if (mObserver != null) {
            mAdapter.unregisterAdapterDataObserver(mObserver);
        }
    }

    /**
     * Lets the static view holder reach the adapter's actions without holding the fragment.
     */
    private interface OnMedicineEventCallback {
        void onDone();

        void onRemove(RecyclerView.ViewHolder holder);

        void onUsageClick(RecyclerView.ViewHolder holder);
    }

    private class MedicineEditAdapter extends RecyclerView.Adapter<MedicineEditViewHolder> implements OnMedicineEventCallback {
        /**
         * Set by the observer after an insert and cleared once the last row is attached with
         * focus, so the newest row takes focus only once.
         */
        private boolean mAddMedicine = false;

        @Override
        public MedicineEditViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            ZyLayoutMedicineEditBinding binding = DataBindingUtil.inflate(
                    mLayoutInflater, R.layout.zy_layout_medicine_edit, parent, false);
            return new MedicineEditViewHolder(binding, this);
        }

        @Override
        public void onBindViewHolder(@NonNull MedicineEditViewHolder holder, int position) {
            // Marks a row empty only when a related lookup was cached and returned nothing; an id
            // with no cache entry counts as not empty.
            ZYMedicine medicine = mMedicines.get(position);
            holder.update(medicine);
            List<ZYMedicine> relatedMedicines = mRelatedMedicines.get(medicine.getId());
            holder.update(relatedMedicines != null && relatedMedicines.isEmpty());
        }

        @Override
        public void onBindViewHolder(@NonNull MedicineEditViewHolder holder, int position, @NonNull List<Object> payloads) {
            // The super call runs the full bind above, so a payload adds to the bind rather than
            // replacing it; a focus payload then moves focus.
            super.onBindViewHolder(holder, position, payloads);
            if (!ZYUtils.isEmpty(payloads) && "focus".equals(payloads.get(0))) {
                holder.focus(mInputMethodManager);
            }
        }

        public void onAddMedicine(boolean added) {
            mAddMedicine = added;
        }

        /**
         * True only for the last row while the after-insert flag is set.
         */
        public boolean isRequestFocus(int position) {
            return mAddMedicine && isLastPosition(position);
        }

        public boolean isLastPosition(int position) {
            return position == getItemCount() - 1;
        }

        @Override
        public int getItemCount() {
            return mMedicines.size();
        }

        @Override
        public void onViewAttachedToWindow(@NonNull MedicineEditViewHolder holder) {
            // Focus is decided on attach because the new last row is attached after the scroll;
            // every other attached row has its amount field's focus cleared.
            int position = holder.getAdapterPosition();
            if (position >= 0 && position < getItemCount()) {
                holder.update(mMedicines.get(position), mInputMethodManager, isRequestFocus(position));
                // Clearing the flag once the last row takes focus stops later re-attaches of that
                // row, such as while scrolling, from grabbing focus again.
                if (isRequestFocus(position)) {
                    mAddMedicine = false;
                }
            }
        }

        @Override
        public void onDone() {
            // Done on a row's amount field returns focus to the search field; with empty text this
            // reopens the cached popup through onFocusChange.
            mBinding.zyEtSearch.requestFocus();
        }

        @Override
        public void onRemove(RecyclerView.ViewHolder holder) {
            int position = holder.getAdapterPosition();
            // getAdapterPosition returns -1 while a holder's position is pending, so the range
            // check skips such clicks.
            if (position >= 0 && position < mMedicines.size()) {
                final ZYMedicine medicine = mMedicines.remove(position);
                // The id is marked false instead of deleted, which lets the same medicine be added
                // again later.
                mMedicineMapping.put(medicine.getId(), false);
                notifyItemRemoved(position);
            }
        }

        @Override
        public void onUsageClick(RecyclerView.ViewHolder holder) {
            // A medicine that is not provided offers related substitutes, from the cache or the
            // presenter. A provided one offers a choice of making methods, except in grain mode
            // where only its name is shown.
            final int position = holder.getAdapterPosition();
            setCheckedPosition(position);
            if (position >= 0 && position < getItemCount()) {
                final ZYMedicine medicine = mMedicines.get(position);
                if (!medicine.isProvide()) {
                    for (Map.Entry<Long, List<ZYMedicine>> entry : mRelatedMedicines.entrySet()) {
                        if (ZYUtils.equals(medicine.getId(), entry.getKey())) {
                            onGetRelatedMedicines(medicine, entry.getValue());
                            return;
                        }
                    }
                    getPresenter().getRelatedMedicines(
                            medicine, mMedicineType == null ? null : mMedicineType.getMedicineType());
                } else {
                    if (isGrain()) {
                        ZYToast.show(getContext(), medicine.getName());
                        return;
                    }
                    // Methods come from the type's usage list, or from ZYStore when no type is
                    // set; an empty source yields the single placeholder item, which maps to a
                    // null method.
                    List<String> makingMethod = mMedicineType == null ? ZYStore.getMakingMethod() : mMedicineType.getUsage();
                    final List<String> items = new ArrayList<>();
                    if (!ZYUtils.isEmpty(makingMethod)) {
                        items.addAll(makingMethod);
                    }
                    if (ZYUtils.isEmpty(items)) {
                        items.add("无");
                    }
                    // Opening the method dialog also turns the tips bar off for good, as the
                    // remove button does.
                    mConfigUtils.setShowMakingMethodTips(false);
                    mBinding.zyMethodTips.setVisibility(View.GONE);
                    new ZYItemChooseDialog.Builder(getContext())
                            .setTitle(getString(R.string.zy_please_choose_making_method, medicine.getName()))
                            .setColumn(2)
                            .setItems(items, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int item) {
                                    // Checked again on click because rows may have been removed
                                    // while the dialog was open; the medicine captured when the
                                    // dialog opened is the one updated.
                                    if (position < getItemCount()) {
                                        String value = items.get(item);
                                        if ("无".equals(value)) {
                                            value = null;
                                        }
                                        medicine.setMakingMethod(value);
                                        // A chosen method is marked supported because it came from
                                        // the offered list.
                                        medicine.setSupportMethod(true);
                                        dialog.dismiss();
                                        notifyItemChanged(position);
                                    }
                                }
                            }).show();
                }
            }
        }
    }

    /**
     * Static, so it holds no fragment reference; each row action goes through mCallback.
     */
    private static class MedicineEditViewHolder extends RecyclerView.ViewHolder
            implements View.OnClickListener, TextView.OnEditorActionListener {
        private ZyLayoutMedicineEditBinding mBinding;
        private OnMedicineEventCallback mCallback;

        public MedicineEditViewHolder(ZyLayoutMedicineEditBinding itemView, OnMedicineEventCallback callback) {
            super(itemView.getRoot());
            mBinding = itemView;
            mCallback = callback;
            mBinding.zyIvRemove.setOnClickListener(this);
            mBinding.zyLayoutUsage.setOnClickListener(this);
            mBinding.zyTvNum.setOnEditorActionListener(this);
        }

        public void update(ZYMedicine medicine) {
            mBinding.setMedicine(medicine);
        }

        public void update(boolean isEmpty) {
            mBinding.setIsEmpty(isEmpty);
        }

        /**
         * Called on attach: when requestFocus is true, the amount field takes focus and the
         * keyboard is requested; otherwise any focus the recycled view held is cleared.
         */
        public void update(ZYMedicine medicine, InputMethodManager manager, boolean requestFocus) {
            mBinding.setMedicine(medicine);
            if (requestFocus) {
                mBinding.zyTvNum.requestFocus();
                manager.showSoftInput(mBinding.zyTvNum, 0);
            } else {
                mBinding.zyTvNum.clearFocus();
            }
        }

        /**
         * Called for the focus payload after a replacement; toggleSoftInput shows the keyboard if
         * it is hidden and hides it if it is shown.
         */
        public void focus(InputMethodManager manager) {
            mBinding.zyTvNum.requestFocus();
            manager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        }

        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.zy_iv_remove) {
                if (mCallback != null) {
                    mCallback.onRemove(this);
                }
            } else if (id == R.id.zy_layout_usage) {
                if (mCallback != null) {
                    mCallback.onUsageClick(this);
                }
            }
        }

        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            // Only the done action is consumed; other editor actions keep their default handling.
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                if (mCallback != null) {
                    mCallback.onDone();
                }
                return true;
            }
            return false;
        }
    }
}

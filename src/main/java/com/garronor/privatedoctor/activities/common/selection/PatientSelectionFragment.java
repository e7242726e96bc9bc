/*
 * Hosts a patient picker. onCreate reads a serialized PatientSelectionConfig from the arguments,
 * or builds a default one, and gives it to the presenter; onViewCreated wires the list, letter
 * index, search box and footer, then asks the presenter to load. Results come back through
 * onPatientLoadFinish, onPatientRoster and onSortFinish, and each of these updates the adapter.
 * The adapter reports check changes through onCheckChanged, which drives the footer buttons.
 * Finishing builds a PatientSelectionResult and hands it to the hosting activity when that
 * activity implements PatientSelectCallback.
 */
package com.garronor.privatedoctor.activities.common.selection;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.TextView;

import com.garronor.doctor.provider.dal.pojo.base.BasePatient;
import com.garronor.doctor.provider.model.view.patient.PatientItem;
import com.garronor.doctor.provider.model.view.patient.PatientRoster;
import com.garronor.doctor.provider.model.view.patient.PatientSet;
import com.garronor.privatedoctor.R;
import com.garronor.privatedoctor.activities.common.selection.sorter.PatientSelectCallback;
import com.garronor.privatedoctor.activities.common.selection.sorter.PatientSortable;
import com.garronor.privatedoctor.activities.common.selection.sorter.PatientSorter;
import com.garronor.privatedoctor.activities.patient.AddPatientActivity;
import com.garronor.privatedoctor.customview.contactview.assortview.AssortView;
import com.garronor.privatedoctor.customview.search.PatientSearchSelectionView;
import com.garronor.privatedoctor.main.base.BaseFragment;
import com.landelin.hippo.utils.ValueUtils;
import com.landelin.hippo.view.PinnedExpandableListView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 选择患者
 *
 * */
public class PatientSelectionFragment extends BaseFragment<PatientSelectionPresenter>
		implements PatientSelectionAdapter.OnCheckChangedListener, PatientSelectionViewer, PatientSortable, AssortView.OnTouchAssortListener {

	private static final String TAG = PatientSelectionFragment.class.getSimpleName();

	/** 部门ID */
	public static final String PARAMS_DEPT_ID = "PARAMS_DEPT_ID";
	/**
	 * Argument key under which onCreate reads the Serializable PatientSelectionConfig.
	 */
	public static final String EXTRA_CONFIG = "EXTRA_CONFIG";
	/**
	 * Intent extra key from which getResult reads a PatientSelectionResult.
	 */
	public static final String EXTRA_RESULT = "EXTRA_RESULT";

	private PinnedExpandableListView mExpandableListView;
	private AssortView mAssortView;

	/**
	 * Its checked state is copied into the result's isCheckAll when selection finishes.
	 */
	protected RadioButton mSelectAllButton;
	protected Button mNextButton;
	private View mFooterBarView;

	private PatientSearchSelectionView mSearchView;

	private PatientSelectionAdapter mAdapter;

	/**
	 * Never null after onCreate. setSorter changes it, and click handling, callbacks and the empty
	 * view read it.
	 */
	private PatientSelectionConfig mSelectionConfig;

	/**
	 * Stays null until the first empty load inflates it from a ViewStub, so every hide path checks
	 * it for null first.
	 */
	private View mEmptyView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle args = getArguments();
		if (args != null) {
			// getSerializable gives null when the key is absent, and the next check handles that
			// case.
			mSelectionConfig = (PatientSelectionConfig) args.getSerializable(EXTRA_CONFIG);
		}
		// Missing arguments or a missing key fall back to a default config, so the rest of the
		// class can treat it as non-null.
		if (mSelectionConfig == null) {
			mSelectionConfig = new PatientSelectionConfig();
		}
		// This runs in onCreate, before onViewCreated calls loadAll, so the presenter already
		// holds the config when loading starts.
		getPresenter().setConfig(mSelectionConfig);
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_patient_sort, container, false);
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// 控件初始化
		// Next
		mNextButton = (Button) view.findViewById(R.id.btn_next);
		mNextButton.setOnClickListener(this);
		// 右侧首字母列表
		mAssortView = (AssortView) view.findViewById(R.id.av_sort);
		mAssortView.setOnTouchAssortListener(view, this);
		// 搜索
		mSearchView = (PatientSearchSelectionView) view.findViewById(R.id.ps_search);
		// Footer
		mFooterBarView = view.findViewById(R.id.layout_footer_bar);
		// Single selection hides the footer. Selection then finishes from onCheckChanged as soon
		// as exactly one patient is checked.
		mFooterBarView.setVisibility(mSelectionConfig.isSingleSelection() ? View.GONE : View.VISIBLE);
		mSelectAllButton = (RadioButton) view.findViewById(R.id.rb_select_all);
		mSelectAllButton.setOnClickListener(this);
		// 数据列表加载
		mExpandableListView = (PinnedExpandableListView) view.findViewById(R.id.elv_patients);
		// 列表适配器初始化
		mAdapter = new PatientSelectionAdapter(getActivity(), mExpandableListView, mSearchView,
				mSelectionConfig.isSingleSelection());
		// Check changes come back through onCheckChanged, which refreshes the select-all and Next
		// buttons.
		mAdapter.setOnCheckChangedListener(this);
		// 列表视图显示适配器
		mExpandableListView.setAdapter(mAdapter);
		// 加载数据
		getPresenter().loadAll();
	}

	@Override
	protected PatientSelectionPresenter newPresenter() {
		return new PatientSelectionPresenter(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rb_select_all:
			// In single selection with more than one patient, the adapter is left untouched and
			// the button's checked state is just inverted.
			if (mSelectionConfig.isSingleSelection() && getPresenter().getCount() > 1) {
				mSelectAllButton.setChecked(!mSelectAllButton.isChecked());
			} else {
				// In every other case, the boolean returned by the adapter's toggle becomes the
				// button's checked state.
				mSelectAllButton.setChecked(mAdapter.toggle());
			}
			break;
		case R.id.btn_next:
			onSelectDone();
			break;
		default:
			break;
		}
	}


	protected void onSelectDone() {
		// Without a PatientSelectCallback host there is nowhere to deliver a result, so nothing
		// happens.
		if (!(getActivity() instanceof PatientSelectCallback)) {
			return;
		}
		// 判断是否可以不选择
		if (!mSelectionConfig.isCheckNoneEnable()
				&& getPresenter().getCheckedCount() <= 0) {
			showToastMessage("请选择患者");
			return;
		}

		long[] checkedPatientIds = getPresenter().getCheckedIds();
		List<? extends BasePatient> checkedPatients = getPresenter().getCheckedItems();
		if (getActivity() instanceof PatientSelectCallback) {
			PatientSelectCallback callback = (PatientSelectCallback) getActivity();
			// 结果
			PatientSelectionResult result = new PatientSelectionResult()
					.setCheckAll(mSelectAllButton.isChecked())
					.setDepartmentId(mSelectionConfig.getDepartmentId())
					.setPatientIds(checkedPatientIds);
			// With at least one checked patient, the first becomes the result's patient and at
			// most the first ten become partPatients. For example, 25 checked gives indices 0 to
			// 9, and 3 checked gives all three. With none checked, both fields stay null.
			if (!ValueUtils.isEmpty(checkedPatients)) {
				result.setPatient(checkedPatients.get(0));
				// 部分病人
				ArrayList<BasePatient> partPatients = new ArrayList<>();
				for (int i = 0; i < Math.min(10, checkedPatients.size()); i++) {
					partPatients.add(checkedPatients.get(i));
				}
				result.setPartPatients(partPatients);
			}
			callback.onSelectDone(result);
		}
	}

	@Override
	public void setSorter(PatientSorter sorter) {
		mSelectionConfig.setSorter(sorter);
		// The letter index is shown only for BY_CHARACTER sorting. onTouchAssortListener ignores
		// touches under any other sorter as well.
		mAssortView.setVisibility(sorter == PatientSorter.BY_CHARACTER ? View.VISIBLE : View.GONE);
		getPresenter().sort(sorter);
	}

	@Override
	public PatientSorter getSorter() {
		return mSelectionConfig.getSorter();
	}

	@Override
	public boolean isChecked() {
		// True once the presenter counts at least one checked patient.
		return getPresenter().getCheckedCount() > 0;
	}

	@Override
	public void onPatientLoadFinish(List<PatientItem> patientItems, List<PatientItem> parnerItems) {
		// Every load re-sorts with the configured sorter, which is BY_GROUP when unset. The search
		// view receives the loaded items directly.
		getPresenter().sort(mSelectionConfig.getSorter());
		mSearchView.setPatientItem(patientItems);
		// An empty or null list shows the empty view. Otherwise any empty view that was already
		// inflated is hidden again.
		if (ValueUtils.isEmpty(patientItems)) {
			showEmptyView();
		} else {
			if (mEmptyView != null) {
				mEmptyView.setVisibility(View.GONE);
			}
		}
	}

	@Override
	public void onPatientRoster(PatientRoster roster) {
		mSearchView.setPatientItem(roster.getPatientItems());
		if (ValueUtils.isEmpty(roster.getPatientItems())) {
			showEmptyView();
		} else {
			if (mEmptyView != null) {
				mEmptyView.setVisibility(View.GONE);
			}
		}
		// When isCheckAll is set, checkAll runs before the update on every roster delivery, not
		// only the first.
		if (mSelectionConfig.isCheckAll()) {
			mAdapter.checkAll();
		}
		mAdapter.update(roster.getPatientSet());
	}

	private void showEmptyView() {
		View view = getView();
		// A ViewStub can be inflated only once, so inflation happens only while mEmptyView is
		// null, and later calls reuse the inflated view.
		if (view != null && mEmptyView == null) {
			ViewStub emptyViewStub = (ViewStub) view.findViewById(R.id.vs_empty);
			if (emptyViewStub != null) {
				mEmptyView = emptyViewStub.inflate();
				TextView textView = (TextView) mEmptyView.findViewById(R.id.tv_notify);
				if (textView != null) {
					textView.setText(R.string.no_weixin_huanzhe);
				}
				View addView = mEmptyView.findViewById(R.id.btn_add_patient);
				if (addView != null) {
					addView.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// Opens AddPatientActivity for the configured department, or -1 when
							// no department is set.
							startActivity(AddPatientActivity.newIntent(getActivity(), mSelectionConfig.getDeptId()));
						}
					});
				}
				mEmptyView.setVisibility(View.VISIBLE);
			}
		}
		if (mEmptyView != null) {
			mEmptyView.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onSortFinish(PatientSet patientSet) {
		mAdapter.update(patientSet);
	}

	@Override
	public void onTouchAssortListener(String key) {
		// Letter touches are ignored unless the list is sorted by character.
		if (mSelectionConfig.getSorter() != PatientSorter.BY_CHARACTER) {
			return;
		}
		int index = mAdapter.indexOfKey(key);
		// indexOfKey gives -1 for a letter with no group. Any other value is a group position to
		// jump to.
		if (index != -1) {
			mExpandableListView.setSelectedGroup(index);
		}
	}


	/**
	 * The starting intent's extras are passed unchanged as fragment arguments, so a caller puts
	 * the config under EXTRA_CONFIG in that intent.
	 */
	public static PatientSelectionFragment newInstance(Context context, Intent intent) {
		Bundle bundle = intent.getExtras();
		return (PatientSelectionFragment) instantiate(context, PatientSelectionFragment.class.getName(), bundle);
	}

	@NonNull
	public static PatientSelectionResult getResult(Intent data) {
		PatientSelectionResult result = data != null
				?(PatientSelectionResult) data.getSerializableExtra(EXTRA_RESULT)
				: null;
		if (result == null) {
			result = new PatientSelectionResult();
		}
		return result;
	}

	@Override
	public void onCheckChanged(boolean isAllChecked, boolean isEnableCheckAll) {
		// The count comes from the presenter, not from the adapter's flags, and it drives all
		// three branches below.
		final int checkedCount = getPresenter().getCheckedCount();
		mSelectAllButton.setChecked(isAllChecked);
		mSelectAllButton.setEnabled(isEnableCheckAll);
		if (checkedCount > 0) {
			// Locale.ROOT keeps the count in plain digits whatever the device locale. For example,
			// 3 checked patients give the label with (3).
			mNextButton.setText(String.format(Locale.ROOT, "下一步(%d)", checkedCount));
			// 判断是否单选
			if (mSelectionConfig.isSingleSelection()
					&& checkedCount == 1) {
				// Finishes single selection at once. onSelectDone still returns early if the host
				// is not a PatientSelectCallback.
				onSelectDone();
			} else {
				mNextButton.setEnabled(true);
			}
		} else if (checkedCount == 0
				&& mSelectionConfig.isCheckNoneEnable()) {
			// With nothing checked but an empty selection allowed, Next stays enabled and shows a
			// confirm label with zero.
			mNextButton.setText("确定(0)");
			mNextButton.setEnabled(true);
		} else {
			mNextButton.setText("下一步");
			// With nothing checked and an empty selection not allowed, Next is enabled only as far
			// as select-all is enabled.
			mNextButton.setEnabled(isEnableCheckAll);
		}
	}

	/** 选择结果 **/
	public static class PatientSelectionResult implements Serializable {
		private Long departmentId;
		private long[] patientIds;
		private ArrayList<BasePatient> partPatients;
		private BasePatient patient;
		private boolean isCheckAll;

		public PatientSelectionResult setDepartmentId(Long departmentId) {
			this.departmentId = departmentId;
			return this;
		}

		public PatientSelectionResult setPatientIds(long[] patientIds) {
			this.patientIds = patientIds;
			return this;
		}

		public PatientSelectionResult setCheckAll(boolean isCheckAll) {
			this.isCheckAll = isCheckAll;
			return this;
		}

		public PatientSelectionResult setPatient(BasePatient patient) {
			this.patient = patient;
			return this;
		}

		public PatientSelectionResult setPartPatients(ArrayList<BasePatient> partPatients) {
			this.partPatients = partPatients;
			return this;
		}

		/** 患者ID列表 **/
		@Nullable
		public long[] getPatientIds() {
			return patientIds;
		}

		/** 患者ID列表 **/
		public ArrayList<Long> getPatientIdsList() {
			// The same ids as a list of Long, through ValueUtils.asList.
			return ValueUtils.asList(patientIds);
		}

		/** 部门ID **/
		@Nullable
		public Long getDepartmentId() {
			return departmentId;
		}

		public long getDeptId() {
			// Primitive form of the department id. For example, null gives -1 and 7L gives 7.
			return departmentId == null ? -1L : departmentId;
		}

		/** 部分病人（人数Max：10）*/
		@Nullable
		public ArrayList<BasePatient> getPartPatients() {
			return partPatients;
		}

		/** 单选的病人 **/
		@Nullable
		public BasePatient getPatient() {
			return patient;
		}

		public boolean isCheckAll() {
			return isCheckAll;
		}
	}

	/** 选择参数 **/
	public static class PatientSelectionConfig implements Serializable {
		private Long departmentId;
		private long[] patientIds;
		private boolean isSingleNoneEnable;
		private boolean isCheckNoneEnable;
		private boolean isSingleSelection;
		private boolean isCheckAll;
		private boolean isWithPhonePatient;
		private boolean isAllStatusPatient;
		/**
		 * getEditMode still guards against null, in case setSelectionMode is given null.
		 */
		private EditMode editMode = EditMode.ADD_ONLY;
		private PatientSorter sorter;

		public PatientSelectionConfig setCheckAll(boolean isCheckAll) {
			this.isCheckAll = isCheckAll;
			return this;
		}

		public PatientSelectionConfig setSelectionMode(EditMode editMode) {
			this.editMode = editMode;
			return this;
		}

		public PatientSelectionConfig setSorter(PatientSorter sorter) {
			this.sorter = sorter;
			return this;
		}

		public PatientSelectionConfig setWithPatientPhone(boolean isWithPhonePatient) {
			this.isWithPhonePatient = isWithPhonePatient;
			return this;
		}

		public PatientSelectionConfig setSingleSelection(boolean isSingleSelection) {
			this.isSingleSelection = isSingleSelection;
			return this;
		}

		public PatientSelectionConfig setSingleNoneEnable(boolean isSingleNoneEnable) {
			this.isSingleNoneEnable = isSingleNoneEnable;
			return this;
		}

		public PatientSelectionConfig setCheckNoneEnable(boolean isCheckNoneEnable) {
			this.isCheckNoneEnable = isCheckNoneEnable;
			return this;
		}

		public PatientSelectionConfig setAllStatusPatient(boolean isAllStatusPatient) {
			this.isAllStatusPatient = isAllStatusPatient;
			return this;
		}

		public PatientSelectionConfig setDepartmentId(Long departmentId) {
			this.departmentId = departmentId;
			return this;
		}

		public PatientSelectionConfig setPatientIds(long[] patientIds) {
			this.patientIds = patientIds;
			return this;
		}

		public boolean isCheckAll() {
			return isCheckAll;
		}

		public boolean isWithPhonePatient() {
			return isWithPhonePatient;
		}

		public boolean isSingleSelection() {
			return isSingleSelection;
		}

		public boolean isSingleNoneEnable() {
			return isSingleNoneEnable;
		}

		public boolean isCheckNoneEnable() {
			return isCheckNoneEnable;
		}

		public long[] getPatientIds() {
			return patientIds;
		}

		@Nullable
		public Long getDepartmentId() {
			return departmentId;
		}

		public long getDeptId() {
			// Same -1 fallback as the result's getDeptId. AddPatientActivity receives this value
			// from the empty view.
			return departmentId == null ? -1L : departmentId;
		}

		public EditMode getEditMode() {
			return editMode == null ? EditMode.ADD_ONLY : editMode;
		}

		public PatientSorter getSorter() {
			// An unset sorter means BY_GROUP, which is also what onPatientLoadFinish sorts by in
			// that case.
			return sorter == null ? PatientSorter.BY_GROUP : sorter;
		}

		public boolean isAllStatusPatient() {
			return isAllStatusPatient;
		}

		public static enum EditMode {
			ADD_ONLY,
			EDITABLE
		}
	}
}

/*
 * Shows a patient's detail page as an always-expanded ExpandableListView, with a patient card and
 * a record header above the groups and a loading footer below them. newInstance stores the patient
 * and department. onCreate hands them to the presenter, and onResume triggers the first load
 * through refreshRecords, with the loaded flag telling first loads from reloads. The presenter
 * answers through the view callbacks. showTreatmentBooks adds the treatment-book group (type 1),
 * appendTreatmentBooks extends it page by page, and onGroupChanged rebuilds the record group.
 * Scrolling to the end while books exist requests the next page of 20. Pushed packets for this
 * patient reset and reload the presenter.
 */
package com.garronor.privatedoctor.activities.patient.profile;

import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ExpandableListView;

import com.garronor.doctor.provider.dal.pojo.DeptPatient;
import com.garronor.doctor.provider.dal.pojo.DeptPatientGroup;
import com.garronor.doctor.provider.dal.pojo.Patient;
import com.garronor.doctor.provider.dal.pojo.PatientGroup;
import com.garronor.doctor.provider.dal.pojo.TreatmentBook;
import com.garronor.doctor.provider.dal.pojo.base.BasePatient;
import com.garronor.privatedoctor.R;
import com.garronor.privatedoctor.activities.patient.book.TreatmentBookActivity;
import com.garronor.privatedoctor.activities.patient.profile.adapter.PatientDetailAdapter;
import com.garronor.privatedoctor.activities.patient.profile.adapter.model.DetailGroup;
import com.garronor.privatedoctor.activities.patient.profile.adapter.model.DetailHeaderItem;
import com.garronor.privatedoctor.activities.patient.profile.adapter.model.DetailItem;
import com.garronor.privatedoctor.activities.patient.profile.adapter.model.DetailTreatmentBookItem;
import com.garronor.privatedoctor.activities.patient.profile.record.view.PatientCardView;
import com.garronor.privatedoctor.activities.patient.profile.record.view.RecordHeaderView;
import com.garronor.privatedoctor.main.base.BaseFragment;
import com.garronor.privatedoctor.util.CollectionUtil;
import com.garronor.privatedoctor.core.base.AbstractPresenter;
import com.landelin.hippo.utils.log.Logger;
import com.garronor.doctor.provider.service.aidl.Packet;
import com.landelin.service.annotation.WSCallback;
import com.landelin.service.ws.Stanza;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class PatientDetailProfileFragment extends BaseFragment
        implements AbsListView.OnScrollListener, ExpandableListView.OnChildClickListener,
        ExpandableListView.OnGroupClickListener, PatientDetailAdapter.DetailAdapterListener, PatientDetailView {


    /**
     * The "patient" and "deptId" keys here are read back in onCreate.
     */
    public static PatientDetailProfileFragment newInstance(BasePatient patient, long currentDepartId) {
        PatientDetailProfileFragment fragment = new PatientDetailProfileFragment();
        Bundle args = new Bundle();
        args.putSerializable("patient", patient);
        args.putLong("deptId", currentDepartId);
        fragment.setArguments(args);
        return fragment;
    }

    private ExpandableListView listView;
    private PatientDetailAdapter groupAdapter;
    private PatientCardView patientCard;
    private View patientCardContainer;
    /**
     * Handed to the adapter in onCreateView as its group option list.
     */
    private List<DetailGroup<BasePatient>> groupItems;
    private PatientDetailPresenter presenter;
    BasePatient patient;

    /**
     * -1 when the argument is absent; values above zero mean department mode, which changes
     * colours and the packet matching.
     */
    long deptId;

    private long patientId;

    private RecordHeaderView recordHeaderView;

    /**
     * Set by refreshRecords. Once true, onResume only reloads patient info, and later
     * refreshRecords calls reload books instead of loading them.
     */
    private boolean loaded = false;

    DetailGroup<BasePatient> currentGroup;

    /**
     * Built by mergeRecordGroup from currentGroup.
     */
    DetailGroup<BasePatient> mergedGroup;

    /**
     * The footer added by the last merge. It is kept so the next merge can remove it from the
     * source list before deciding on a new one.
     */
    private DetailHeaderItem recordFooterItem;


    private View treatmentAddView, footerView;

    //是否在底下了
    private boolean scrollAtEnd = false;

    //加载中
    View loadingView;

    /**
     * Stays true until a non-empty book list is shown, and while true onScroll never reports the
     * end, so no paging happens.
     */
    private boolean hasNoBooks = true;


    @Override
    protected AbstractPresenter newPresenter() {
        return createPresenter();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments patient stays null, and onCreateView dereferences it, so the fragment
        // must be created through newInstance.
        if (getArguments() != null) {
            patient = (BasePatient) getArguments().getSerializable("patient");
            deptId = getArguments().getLong("deptId", -1);

            //单独传递的patientId
            patientId = patient.getId();
            // When the serialized patient has no id, the id falls back to the host activity's
            // "patientId" extra. Packet matching still uses the patient object's getId().
            if (patientId <= 0) {
                patientId = getActivity().getIntent().getLongExtra("patientId", -1);
            }
            // The presenter field is assigned in createPresenter, so it must already exist here.
            presenter.init(patient, deptId, patientId);
        }
        groupItems = new ArrayList<>();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.activity_patient_profile, container, false);
        // The footer holds the loading indicator and the life_line view toggled in
        // showTreatmentBooks.
        footerView = inflater.inflate(R.layout.layout_up_to_loading, null);
        this.loadingView = footerView.findViewById(R.id.loading);
        this.loadingView.setVisibility(View.INVISIBLE);

        listView = (ExpandableListView) rootView.findViewById(R.id.expand_list_patient_profile);
        // No indicator is drawn, because onGroupClick stops groups from collapsing.
        listView.setGroupIndicator(null);
        listView.setOnScrollListener(this);
        this.groupAdapter = new PatientDetailAdapter(getActivity());
        this.patientCard = new PatientCardView(getActivity());

        this.patientCardContainer = this.patientCard.findViewById(R.id.patient_card);
        // A tap on the card reaches onClick and opens the basic profile editor.
        this.patientCardContainer.setOnClickListener(this);
        patientCard.bindPatient(patient, deptId);

        // Headers and the footer are added before setAdapter; older Android versions require that
        // order.
        listView.addHeaderView(this.patientCard);
        this.patientCard.setWeixin(patient.isWeixin());
        //绑定record头视图
        this.recordHeaderView = new RecordHeaderView(getActivity());
        listView.addHeaderView(this.recordHeaderView);
        this.recordHeaderView.setListener(new RecordHeaderListener(this));
        listView.addFooterView(footerView);

        listView.setAdapter(groupAdapter);
        listView.setOnGroupClickListener(this);
        listView.setOnScrollListener(this);
        groupAdapter.setListener(this);
        groupAdapter.setGroupOptionList(groupItems);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.treatmentAddView = view.findViewById(R.id.treatment_add);
        treatmentAddView.setOnClickListener(this);
        if (deptId > 0) {
            // The add button takes the department colour in department mode.
            view.findViewById(R.id.treatment_add).setBackgroundResource(R.color.dept_title_color);
        }
    }

    @WSCallback(stanza = {Stanza.PATIENT, Stanza.DEPT_PATIENT})
    @TargetApi(Build.VERSION_CODES.KITKAT)
    public void onPacketReceived(Packet packet) {
        switch (packet.getStanza()) {
            case PATIENT:
                Patient feedPatient = (Patient) packet.getData();
                if (Objects.equals(feedPatient.getId(), patient.getId())) {
                    presenter.reset();
                    presenter.loadPatient(patient, deptId, patientId);
                    presenter.refresh();
                }

                break;

            case DEPT_PATIENT:
                DeptPatient deptPatient = (DeptPatient) packet.getData();
                if (Objects.equals(deptPatient.getId(), patient.getId()) && Objects.equals(deptPatient.getDepartId(), deptId)) {
                    presenter.reset();
                    presenter.loadPatient(patient, deptId, patientId);
                    presenter.refresh();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        //全部展开
        if (groupAdapter.getGroupCount() > 0) {
            int count = groupAdapter.getGroupCount();
            for (int i = 0; i < count; i++) {
                listView.expandGroup(i);
            }
        }
    }

    /**
     * 刷新病历
     */
    public void refreshRecords() {
        // Both paths reset the presenter first. The first call loads patient info and a first page
        // of 20 books; later calls reload the books only.
        this.resetPresenter();
        if (loaded) {
            //说明已经加载过了，需要重新加载
            ((PatientDetailPresenter) getPresenter()).reloadTreatmentBooks(deptId, patientId, 20L);
        } else {
            this.reloadPatientInfo();
            presenter.loadTreatmentBooks(deptId, patientId, 20L);
        }
        loaded = true;
    }

    private void reloadPatientInfo() {
        presenter.loadPatient(patient, deptId, patientId);
    }

    private void resetPresenter() {
        presenter.reset();
        presenter.refresh();
    }


    protected PatientDetailPresenter createPresenter() {
        this.presenter = new PatientDetailPresenter(this);
        return presenter;
    }


    @Override
    public void onResume() {
        super.onResume();
        //已经加载好了，则重置
        if (loaded) {
            // After the first load, resuming refreshes only the patient info, for example after
            // returning from the basic profile editor.
            this.resetPresenter();
            this.reloadPatientInfo();
        } else {
            // The fragmentIndex extra defaults to 1. A WeChat patient therefore loads only when
            // this page is index 0; otherwise loading waits for another refreshRecords call.
            int current = getActivity().getIntent().getIntExtra("fragmentIndex", 1);
            //初始化或者第一个界面
            if (current == 0 || //非微信患者则可以
                    !patient.isWeixin()) {
                this.refreshRecords();
            }
        }
    }


    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.treatment_add:
                // -1 as the book id opens the book screen for a new book; request code 1 makes
                // onActivityResult reload the books.
                Intent intent = TreatmentBookActivity.createIntent(getActivity(),
                        deptId, patientId, -1L);
                startActivityForResult(intent, 1);
                break;

            case R.id.patient_card:
                //跳转至基本资料页面
                startActivity(EditPatientBaseProfileActivity.createIntent(getActivity(), patientId, deptId));
                break;
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Codes 1 and 2 reload the books whatever the result, so a cancelled book screen still
        // refreshes the list.
        switch (requestCode) {
            case 1:
            case 2:
                //进行数据刷新
                ((PatientDetailPresenter) getPresenter()).reloadTreatmentBooks(deptId, patientId, 20L);
                break;
        }

        // -1 equals Activity.RESULT_OK; code 263 counts only on success.
        if (resultCode == -1) {
            switch (requestCode) {

                case 263:
                    presenter.onRecordAdded();
                    break;
            }
        }

    }

    /**
     * 转换就诊记录条目到泛条目
     */
    private List<DetailItem> toBookItems(List<TreatmentBook> books) {
        // Produces one item per book, in the same order.
        List<DetailItem> bookItems = new ArrayList<>(books.size());
        for (TreatmentBook b : books) {
            bookItems.add(new DetailTreatmentBookItem(b));
        }
        return bookItems;
    }

    @Override
    public void showTreatmentBooks(List<TreatmentBook> bookList) {

        // A non-empty list adds a group of real book items and shows the footer and add button. An
        // empty list adds a placeholder group with item types 4 and 5 and hides the add button.
        // Each call adds a new group.
        if (!CollectionUtil.isEmpty(bookList)) {
            hasNoBooks = false;
            footerView.setVisibility(View.VISIBLE);
            groupAdapter.addGroup(new DetailGroup<>(toBookItems(bookList), 1));
            treatmentAddView.setVisibility(View.VISIBLE);
            footerView.findViewById(R.id.life_line).setVisibility(View.VISIBLE);
        } else {
            hasNoBooks = true;
            footerView.setVisibility(View.INVISIBLE);
            List<DetailItem> emptyTreatments = new ArrayList<>();
            emptyTreatments.add(new DetailTreatmentBookItem(4, 0, "", null, null));
            emptyTreatments.add(new DetailTreatmentBookItem(5, 0, "", null, null));
            groupAdapter.addGroup(new DetailGroup<>(emptyTreatments, 1));
            treatmentAddView.setVisibility(View.GONE);
        }

        // Every group, including the one just added, is expanded, and another expand pass is
        // posted one second later.
        int count = groupAdapter.getGroupCount();
        for (int i = 0; i < count; i++) {
            listView.expandGroup(i);
        }
        postDelayedRefresh(1000);

        groupAdapter.notifyDataSetChanged();
    }

    private void postDelayedRefresh(long delayMillis) {
        try {
            // Errors while posting are only logged.
            listView.postDelayed(new ExpandAllRunnable(this), delayMillis);
        } catch (Exception e) {
            Logger.d("PatientDetailProfileFragment", e.getMessage());
        }
    }

    @Override
    public void onTreatmentItemClick(View view, int groupPosition, int childPosition, int position) {

        // Dispatch depends on the group type first: 0 is profile header items and 1 is treatment
        // books.
        DetailItem item = groupAdapter.getChild(groupPosition, childPosition);

        int groupType = groupAdapter.getGroup(groupPosition).getType();
        switch (groupType) {
            //就诊信息
            case 0:
                DetailHeaderItem profileItem = ((DetailHeaderItem) item);
                switch (profileItem.getType()) {
                    case 0:
                        this.showToastMessage("Text");
                        break;

                    case 1:
                        this.showToastMessage("Picture");
                        break;

                    case 2:
                        this.showToastMessage("Switch");
                        break;
                }

                break;

            //就诊记录
            case 1:
                DetailTreatmentBookItem bookItem = (DetailTreatmentBookItem) item;
                switch (item.getType()) {
                    // Type 3 opens an existing book with request code 2. Placeholder types 4 and 5
                    // start a new book with code 1; both codes trigger a reload on return.
                    case 3:
                        //进入详细的就诊记录
                        Intent intent = TreatmentBookActivity.createIntent(getActivity(),
                                deptId, patientId, bookItem.getBookId());

                        startActivityForResult(intent, 2);
                        break;
                    case 5:
                    case 4:
                        //新建就诊记录
                        intent = TreatmentBookActivity.createIntent(getActivity(),
                                deptId, patientId, -1L);
                        startActivityForResult(intent, 1);
                        break;
                }
                break;
        }
    }


    @Override
    public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {

        //该list始终处于展开状态，不支持收起
        return listView.isGroupExpanded(groupPosition);
    }

    /**
     * 当滚动到最后一条的时候请求更多信息内容
     */
    private void loadNextPage() {
        ((PatientDetailPresenter) getPresenter()).loadMoreTreatmentBooks(deptId, patientId, 20l);
    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
        return false;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

        // Paging starts only when scrolling settles at the end. The loading view stays until
        // appendTreatmentBooks hides it, and an expand pass is posted after six seconds. Adapter
        // scrolling is set to true during any other scroll state.
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
            if (this.scrollAtEnd) {
                //显示底端提示正在加载
                this.loadingView.setVisibility(View.VISIBLE);
                this.loadNextPage();
                postDelayedRefresh(6000);
            }
            groupAdapter.setScrolling(false);
        } else {
            groupAdapter.setScrolling(true);
        }
    }

    /**
     * 在结尾监听
     */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

        // The count includes the two headers and the footer. For example, first 10 plus visible 5
        // equal a total of 15, so this is true unless there are no books.
        this.scrollAtEnd = (firstVisibleItem + visibleItemCount == totalItemCount) && !this.hasNoBooks;
    }

    @Override
    public void onGroupChanged(DetailGroup group) {
        // currentGroup must be set before the merge, since mergeRecordGroup reads it; the header
        // is bound to the unmerged group.
        this.currentGroup = group;
        this.mergeRecordGroup();
        //重新绑定数据
        this.bindRecordHeader(group);
    }

    @Override
    public void showPatientGroups(List<PatientGroup> patientGroups) {
        //显示群组信息
        if (patientGroups != null && patientGroups.size() > 0) {
            // Names are joined with commas and the last comma is cut off, so ["A", "B"] becomes
            // "A,B". A null or empty list shows the "none" text instead.
            StringBuilder builder = new StringBuilder();
            for (PatientGroup g : patientGroups) {
                builder.append(g.getGroupName()).append(',');
            }
            String output = builder.toString();
            output = output.substring(0, output.length() - 1);
            this.patientCard.setGroupNames(output);
        } else {
            patientCard.setGroupNames(getString(R.string.text_group_none));
        }
    }

    @Override
    public void showDeptPatientGroups(List<DeptPatientGroup> patientGroups) {
        //显示群组信息
        if (patientGroups != null && patientGroups.size() > 0) {
            // Same comma join as showPatientGroups, applied to department groups.
            StringBuilder builder = new StringBuilder();
            for (DeptPatientGroup g : patientGroups) {
                builder.append(g.getGroupName()).append(',');
            }
            String output = builder.toString();
            output = output.substring(0, output.length() - 1);
            this.patientCard.setGroupNames(output);
        } else {
            patientCard.setGroupNames(getString(R.string.text_group_none));
        }
    }

    @Override
    public void showPatientInfo(BasePatient patient) {
        // Uses the patient passed in, not the field, so the card shows the presenter's latest
        // data.
        this.patientCard.bindPatient(patient, this.deptId);
    }

    /***
     * 绑定就诊记录的头部
     */
    private void bindRecordHeader(DetailGroup group) {
        // The record header needs the patient and department ids as well as the group.
        this.recordHeaderView.bind(group, patientId, deptId);
    }


    /**
     * 发病记录的泛条目需要展开
     */
    private void mergeRecordGroup() {
        // Builds mergedGroup from currentGroup. Type 0 record items are all kept when there are
        // at most 4 of them, otherwise only the first 4. They are followed by all items that are
        // not type 0.
        if (currentGroup != null) {
            List<DetailItem> destination = new ArrayList<>();
            List<DetailItem> source = currentGroup.getItemList();
            List<DetailItem> recordItems = new ArrayList<>();
            boolean hasRecord = false;
            // Any type 6 item marks that the record footer should offer to add a first record.
            for (DetailItem item : source) {
                Logger.d("PatientDetailProfileFragment", "type : " + item.getType());
                if (item.getType() == 0) {
                    recordItems.add(item);
                }
                if (item.getType() == 6) {
                    hasRecord = true;
                }
            }

            //标志结尾处增加一个辅助条目
            source.remove(this.recordFooterItem);
            this.recordFooterItem = null;
            if (hasRecord) {
                recordFooterItem = new DetailHeaderItem(2);
                recordFooterItem.setText(getString(R.string.add_first_record));
            } else {
                //当条目大于新增条数的时候，则进行折叠
                if (recordItems.size() > 4) {
                    recordFooterItem = new DetailHeaderItem(2);
                    recordFooterItem.setText(getString(R.string.pack_up));
                }
            }

            //针对记录进行折叠预打印
            if (recordItems.size() > 4) {
                for (int i = 0; i < 4; i++) {
                    destination.add(recordItems.get(i));    //只选择前面的几个
                }
            } else {
                destination.addAll(recordItems);
            }

            // The old footer was already removed from source, so this loop does not copy it again.
            for (DetailItem item : source) {
                if (item.getType() != 0) {
                    destination.add(item);
                }
            }

            mergedGroup = new DetailGroup<>(destination, 0);
            mergedGroup.setName(currentGroup.getName());

            //合并尾部
            if (this.recordFooterItem != null) {
                // The footer is appended to currentGroup's own list as well, replacing the one
                // added by the previous call.
                source.add(recordFooterItem);
                destination.add(recordFooterItem);
            }

        }


    }

    @Override
    public void appendTreatmentBooks(List<TreatmentBook> books) {

        // Hides the loading view shown by onScrollStateChanged, whether or not books arrived.
        this.loadingView.setVisibility(View.INVISIBLE);
        try {
            int count = groupAdapter.getGroupCount();
            for (int i = 0; i < count; i++) {
                int groupType = groupAdapter.getGroupType(i);
                // Books are appended in place to the first type 1 group. An empty page only
                // refreshes the view, and only the first such group is touched.
                if (groupType == 1) {
                    if (!CollectionUtil.isEmpty(books)) {
                        DetailGroup detailGroup = groupAdapter.getGroup(i);
                        List<DetailItem> items = detailGroup.getItemList();
                        if (items != null) {
                            items.addAll(toBookItems(books));
                        }
                    }
                    groupAdapter.notifyDataSetChanged();
                    return;
                }
            }
            //如果没有组则插入整组
            showTreatmentBooks(books);
        } catch (Exception e) {
            // Failures are logged only, and the list stays as it was.
            Logger.d("PatientDetailProfileFragment", e.getMessage());
        }
    }
}

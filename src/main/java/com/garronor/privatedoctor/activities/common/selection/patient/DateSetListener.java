/*
 * Lists patients one per row, either a department's or the doctor's own, and passes the tapped one
 * to its activity. onCreateView builds the ArrayAdapter and starts loadPatients, which reads
 * groups on an io thread. The result is merged into mPatients without duplicates, and the adapter
 * is filled with display names in the same order. onItemClick relies on mPatients and the adapter
 * rows sharing indexes, and onDestroyView cancels the load.
 */
package com.garronor.privatedoctor.activities.common.selection.patient;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.garronor.doctor.provider.dal.pojo.base.BasePatient;
import com.garronor.privatedoctor.R;
import com.garronor.privatedoctor.core.base.AbstractPresenter;
import com.garronor.privatedoctor.main.base.BaseFragment;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * Lists the patients of a department (or the doctor's own, for -1), once each; the one tapped
 * goes to the activity's {@link OnPatientSelectedListener}.
 */
public class DateSetListener extends BaseFragment {

    private static final String ARG_DEPT_ID = "deptId";
    private static final String ARG_MODE = "mode";

    public interface OnPatientSelectedListener {
        void onPatientSelected(BasePatient patient);
    }

    /**
     * Row i of mAdapter shows mPatients.get(i); both are rebuilt together.
     */
    private final List<BasePatient> mPatients = new ArrayList<>();
    private ArrayAdapter<String> mAdapter;
    private Subscription mSubscription;

    /**
     * deptId and mode are stored in the fragment's arguments and read back from there, not held in
     * fields.
     */
    public static DateSetListener newInstance(long deptId, PatientMultiChooseView.Mode mode) {
        Bundle args = new Bundle();
        args.putLong(ARG_DEPT_ID, deptId);
        args.putSerializable(ARG_MODE, mode);
        DateSetListener fragment = new DateSetListener();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        ListView listView = (ListView) inflater.inflate(R.layout.fragment_patient_group_select, container, false);
        mAdapter = new ArrayAdapter<>(inflater.getContext(), android.R.layout.simple_list_item_1, new ArrayList<String>());
        listView.setAdapter(mAdapter);
        listView.setOnItemClickListener(this);
        // A missing deptId reads as -1. A missing or different mode lists every patient, not only
        // those on WeChat.
        loadPatients(getArguments().getLong(ARG_DEPT_ID, -1L),
                getArguments().getSerializable(ARG_MODE) == PatientMultiChooseView.Mode.WECHAT_ONLY);
        return listView;
    }

    private void loadPatients(final long deptId, final boolean wechatOnly) {
        mSubscription = Observable.create(new Observable.OnSubscribe<List<PatientGroupItem>>() {
            @Override
            public void call(Subscriber<? super List<PatientGroupItem>> subscriber) {
                // Only a positive deptId selects a department; 0, -1 or anything below loads the
                // doctor's own groups. No selectedIds are passed, so nothing comes pre-checked.
                subscriber.onNext(deptId > 0 ? PatientMultiChoosePresenter.loadDepartGroups(deptId, wechatOnly, null)
                        : PatientGroupChoosePresenter.loadMyGroups(wechatOnly, null));
                subscriber.onCompleted();
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<List<PatientGroupItem>>() {
            @Override
            public void call(List<PatientGroupItem> groups) {
                // A patient in several groups appears once, keyed by id. The LinkedHashMap keeps
                // the first group's position while a later put swaps in the later object. For
                // example, patient 7 in groups A and B gives one row, at the place A put it.
                Map<Long, BasePatient> patients = new LinkedHashMap<>();
                for (PatientGroupItem group : groups) {
                    for (BasePatient patient : group.getPatients()) {
                        patients.put(patient.getId(), patient);
                    }
                }
                // The list is cleared before refilling so a repeated load does not append a second
                // copy.
                mPatients.clear();
                mPatients.addAll(patients.values());
                mAdapter.clear();
                for (BasePatient patient : mPatients) {
                    mAdapter.add(patient.getDisplayName());
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                throwable.printStackTrace();
            }
        });
    }

    @Override
    public void onDestroyView() {
        // Unsubscribing here stops a late result from filling the adapter of a view that is gone.
        if (mSubscription != null) {
            mSubscription.unsubscribe();
            mSubscription = null;
        }
        super.onDestroyView();
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        // Taps are ignored when the activity does not implement the listener or the fragment has
        // no activity.
        if (getActivity() instanceof OnPatientSelectedListener) {
            ((OnPatientSelectedListener) getActivity()).onPatientSelected(mPatients.get(position));
        }
    }

    @Override
    protected AbstractPresenter newPresenter() {
        return null;
    }
}

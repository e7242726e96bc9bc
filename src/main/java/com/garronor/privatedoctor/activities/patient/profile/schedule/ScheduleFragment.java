/*
 * Lists schedule events in a ListView, reading them from the local database each time the fragment
 * resumes. onCreate reads the patient and department ids from the arguments, and onCreateView
 * binds an adapter to the shared mEvents list. onResume then picks one of four queries from those
 * ids, runs it on the io scheduler and refills mEvents on the main thread. A tap passes the
 * event's id and the department id to the detail screen.
 */
package com.garronor.privatedoctor.activities.patient.profile.schedule;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.garronor.doctor.provider.dal.DaoAlias;
import com.garronor.doctor.provider.dal.DatabaseHelper;
import com.garronor.doctor.provider.dal.dao.DepartScheduleEventDao;
import com.garronor.doctor.provider.dal.dao.ScheduleEventDao;
import com.garronor.doctor.provider.dal.pojo.base.BaseScheduleEvent;
import com.garronor.privatedoctor.R;
import com.garronor.privatedoctor.activities.schedule.ScheduleDetailActivity;
import com.garronor.privatedoctor.adapter.ScheduleEventAdapter;
import com.garronor.privatedoctor.core.base.AbstractPresenter;
import com.garronor.privatedoctor.core.base.XROnSubscriber;
import com.garronor.privatedoctor.core.base.XRSubscriber;
import com.garronor.privatedoctor.main.base.BaseFragment;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * The schedule events from today on: of one patient ("patientId" argument), or all of them when
 * it is -1; of the department when "departId" is positive, else the doctor's own. Reloaded on
 * every resume; a tap opens the event.
 */
public class ScheduleFragment extends BaseFragment {

    /**
     * Owned by this fragment and handed to the adapter once. Each reload refills it in place, so
     * replacing it with a new list would leave the adapter showing the old one.
     */
    private final List<BaseScheduleEvent> mEvents = new ArrayList<>();
    private ScheduleEventAdapter<BaseScheduleEvent> mAdapter;
    private View mEmptyView;
    /**
     * -1 means no patient filter; the queries and the adapter treat any value of 0 or less the
     * same way.
     */
    private long mPatientId = -1;
    private long mDepartId = -1;

    /**
     * No presenter: the fragment queries the database itself in onResume.
     */
    @Override
    protected AbstractPresenter newPresenter() {
        return null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            mPatientId = args.getLong("patientId", -1);
            mDepartId = args.getLong("departId", -1);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_schedule, container, false);
        ListView listView = (ListView) view.findViewById(R.id.lv_schedule);
        mEmptyView = view.findViewById(R.id.tv_schedule_empty);
        // The last argument is true when no single patient is chosen, that is for an id of -1 or
        // 0.
        mAdapter = new ScheduleEventAdapter<>(mEvents, getActivity(), mPatientId <= 0);
        listView.setAdapter(mAdapter);
        // The fragment itself is the click listener, through BaseFragment; see onItemClick.
        listView.setOnItemClickListener(this);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        Observable.create(new XROnSubscriber<List<? extends BaseScheduleEvent>>() {
            @Override
            public List<? extends BaseScheduleEvent> call() throws Throwable {
                // There are four cases. With departId 5 and patientId 12, the department DAO is
                // called with (12, 5). With departId 5 and patientId -1, all of department 5 is
                // loaded. With departId -1, the personal event DAO is used, filtered by patient
                // only when patientId is positive.
                if (mDepartId > 0) {
                    DepartScheduleEventDao dao = (DepartScheduleEventDao) DatabaseHelper.getXDao(DaoAlias.DEPART_SCHEDULE_EVENT);
                    return mPatientId > 0 ? dao.querySchedulesByPatientId(mPatientId, mDepartId) : dao.querySchedules(mDepartId);
                }
                ScheduleEventDao dao = (ScheduleEventDao) DatabaseHelper.getXDao(DaoAlias.EVENT);
                return mPatientId > 0 ? dao.querySchedulesByPatientId(mPatientId) : dao.querySchedules();
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new XRSubscriber<List<? extends BaseScheduleEvent>>() {
                    @Override
                    public void onNext(List<? extends BaseScheduleEvent> events) {
                        // A null result counts as no events, so the empty view shows.
                        mEvents.clear();
                        if (events != null) {
                            mEvents.addAll(events);
                        }
                        mAdapter.notifyDataSetChanged();
                        mEmptyView.setVisibility(mEvents.isEmpty() ? View.VISIBLE : View.GONE);
                    }
                });
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        // Positions map straight onto mEvents because the list has no header views; mDepartId is
        // passed even when it is -1.
        startActivity(ScheduleDetailActivity.newIntent(getActivity(), mEvents.get(position).getEventId(), mDepartId));
    }
}

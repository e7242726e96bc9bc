/*
 * Builds one page per entry of TYPES in onCreate, keeps each page's binding in mPages under its
 * type, and hands those same views to a ViewPager whose tabs take their titles from a string
 * array. The viewer callbacks fill the tabs: onTimeliness() loads every tab and then queries the
 * open one, onTimeliness(type, data) swaps one tab's rows, and stopLoadingMore(type) ends one
 * tab's load-more. Page changes and load-more requests go back to the presenter with a type, and
 * an edit's result goes to the presenter's update and on to the caller as RESULT_OK.
 */
package com.garronor.privatedoctor.activities.book;

import android.content.Context;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import com.garronor.doctor.provider.model.PatientTimelineViewModel;
import com.garronor.privatedoctor.R;
import com.garronor.privatedoctor.activities.book.PatientTimelinePresenter.PatientTimeliness;
import com.garronor.privatedoctor.activities.patient.book.PatientTimelineEditActivity;
import com.garronor.privatedoctor.customview.IntensifyListView;
import com.garronor.privatedoctor.databinding.ActivityPatientTimelineBinding;
import com.garronor.privatedoctor.databinding.FragmentPatientTimelineBinding;
import com.garronor.privatedoctor.databinding.LayoutPatientTimelineBinding;
import com.garronor.privatedoctor.main.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * A patient's timeline in tabs by record type (all, case books, drugs, surveys), each paged from
 * the server by {@link PatientTimelinePresenter}. Tapping an entry that isn't locked opens it in
 * {@link PatientTimelineEditActivity}; the entry it returns updates every tab.
 */
public class PatientTimelineActivity extends BaseActivity<PatientTimelinePresenter> implements PatientTimelineViewer {

    /**
     * Request code for the edit screen; onActivityResult acts only on results carrying it.
     */
    private static final int REQ_EDIT = 1;

    /** The tabs, in order, as the presenter's type keys. */
    static final int[] TYPES = {PatientTimeliness.TYPE_ALL, PatientTimeliness.TYPE_CASE_BOOK,
            PatientTimeliness.TYPE_DRUG, PatientTimeliness.TYPE_SURVEY};

    /**
     * Keyed by type value, not tab position. The pager turns a position into a key through
     * TYPES[position], so the order of TYPES sets the tab order.
     */
    private final SparseArray<FragmentPatientTimelineBinding> mPages = new SparseArray<>();

    private ActivityPatientTimelineBinding mBinding;

    /**
     * May be null: it is read as a Serializable extra, so an absent or null departmentId stays
     * null instead of becoming 0.
     */
    private Long mDepartmentId;

    /**
     * A boxed Long departmentId picks putExtra(String, Serializable), because Java overload
     * resolution first tries matches without unboxing. onCreate therefore reads it with
     * getSerializableExtra, while the primitive patientId goes in as a long and is read with
     * getLongExtra, defaulting to 0.
     */
    public static Intent newIntent(Context context, long patientId, Long departmentId, String name) {
        return new Intent(context, PatientTimelineActivity.class).putExtra("patientId", patientId)
                .putExtra("departmentId", departmentId).putExtra("name", name);
    }

    @Override
    protected PatientTimelinePresenter newPresenter() {
        return new PatientTimelinePresenter(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mBinding = DataBindingUtil.setContentView(this, R.layout.activity_patient_timeline);
        setTitle(getIntent().getStringExtra("name"));
        mDepartmentId = (Long) getIntent().getSerializableExtra("departmentId");
        // getPageTitle indexes this array by position, so it needs at least TYPES.length entries,
        // in the same order as TYPES.
        final String[] titles = getResources().getStringArray(R.array.chat_patient_timeline_tabs);
        for (final int type : TYPES) {
            // Inflated without attaching, because instantiateItem adds the root to the pager
            // itself. Every page is built up front, not on demand.
            FragmentPatientTimelineBinding page = FragmentPatientTimelineBinding.inflate(getLayoutInflater(), mBinding.vpPager, false);
            page.ilvTimeline.setEmptyView(page.layoutEmpty);
            // Each page gets its own adapter, which onTimeliness(type, data) later fetches back by
            // casting.
            page.ilvTimeline.setAdapter(new TimelineAdapter());
            page.ilvTimeline.setOnItemClickListener(this);
            page.ilvTimeline.setOnLoadMoreListener(new IntensifyListView.OnLoadMoreListener() {
                @Override
                public void onLoadMore() {
                    // type is the loop's final variable, so each page asks only for its own type.
                    getPresenter().queryMoreTimeliness(type);
                }
            });
            mPages.put(type, page);
        }
        mBinding.vpPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return TYPES.length;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // This holds because instantiateItem returns the page view itself as its key
                // object.
                return view == object;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return titles[position];
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // Reuses the view built in onCreate rather than inflating a new one, so a page the
                // pager drops in destroyItem and later adds back keeps its adapter, list and
                // scroll state.
                View view = mPages.get(TYPES[position]).getRoot();
                container.addView(view);
                return view;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        // Called after setAdapter so that the tabs can take their titles from getPageTitle.
        mBinding.tabLayout.setupWithViewPager(mBinding.vpPager);
        // ViewPager doesn't report onPageSelected for the page it starts on, so the first query
        // for the open tab comes from onTimeliness(); this listener covers later tab changes.
        mBinding.vpPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                getPresenter().queryTimeliness(TYPES[position]);
            }
        });
        // Called last, once every page and listener exists, so any callback it leads to finds
        // mPages filled.
        getPresenter().setPatientInfo(getIntent().getLongExtra("patientId", 0), mDepartmentId);
    }

    /** The local rows are in: show them, then ask the server for the open tab. */
    @Override
    public void onTimeliness() {
        // Fills all four tabs from the presenter's current lists, then sends one query for the tab
        // now showing; e.g. at position 0 that is TYPES[0].
        for (int type : TYPES) {
            onTimeliness(type, getPresenter().getTimeliness(type));
        }
        getPresenter().queryTimeliness(TYPES[mBinding.vpPager.getCurrentItem()]);
    }

    @Override
    public void onTimeliness(int type, List<PatientTimelineViewModel> data) {
        // type must be one of TYPES, or mPages.get returns null and this line throws. data must
        // not be null, since getCount calls size() on it. The adapter keeps the passed list object
        // itself, so later changes to that list show after the next notifyDataSetChanged.
        TimelineAdapter adapter = (TimelineAdapter) mPages.get(type).ilvTimeline.getAdapter();
        adapter.mData = data;
        adapter.notifyDataSetChanged();
    }

    @Override
    public void stopLoadingMore(int type) {
        // Tells only that tab's list that its load-more round is over; the other tabs are left
        // alone.
        mPages.get(type).ilvTimeline.setLoadMoreComplete(true);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The null check skips positions that carry no item, and a locked entry is ignored, so
        // only unlocked entries open the edit screen.
        PatientTimelineViewModel timeline = (PatientTimelineViewModel) parent.getItemAtPosition(position);
        if (timeline != null && !timeline.isLocked()) {
            startActivityForResult(PatientTimelineEditActivity.newIntent(this, timeline, mDepartmentId), REQ_EDIT);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK for REQ_EDIT that comes with data counts; a cancelled edit leaves both
        // the lists and this screen's result untouched.
        if (requestCode == REQ_EDIT && resultCode == RESULT_OK && data != null) {
            // A null or missing entry still reaches setResult below; only the presenter update is
            // skipped.
            PatientTimelineViewModel timeline = (PatientTimelineViewModel) data.getSerializableExtra("EXTRA_TIMELINE");
            if (timeline != null) {
                getPresenter().update(timeline);
            }
            // The caller reloads its own timeline summary.
            setResult(RESULT_OK);
        }
    }

    /** One tab's rows: the presenter's live list for that type. */
    private class TimelineAdapter extends BaseAdapter {

        /**
         * Starts as an empty list so getCount works before the first onTimeliness(type, data)
         * replaces it.
         */
        private List<PatientTimelineViewModel> mData = new ArrayList<>();

        @Override
        public int getCount() {
            return mData.size();
        }

        @Override
        public PatientTimelineViewModel getItem(int position) {
            return mData.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Ids are positions, so they shift when rows are added or removed.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled row gets back the binding that DataBindingUtil keeps on its root view, so
            // each row is inflated only once.
            LayoutPatientTimelineBinding binding = convertView == null
                    ? LayoutPatientTimelineBinding.inflate(getLayoutInflater(), parent, false)
                    : (LayoutPatientTimelineBinding) DataBindingUtil.getBinding(convertView);
            // The click listener is set only on new rows. It reads row.getTimeline() at click
            // time, so a recycled row toggles whatever entry it shows now, not the one it was
            // built for.
            if (convertView == null) {
                final LayoutPatientTimelineBinding row = binding;
                // 展开 / 收起 folds the row's content, as the patient's detail page does.
                row.tvExpandable.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        PatientTimelineViewModel timeline = row.getTimeline();
                        // EXPAND_EXPANDED becomes EXPAND_COLLAPSE; any other value, including one
                        // never set, becomes EXPAND_EXPANDED.
                        timeline.setExpanded(timeline.getExpanded() == PatientTimelineViewModel.EXPAND_EXPANDED
                                ? PatientTimelineViewModel.EXPAND_COLLAPSE : PatientTimelineViewModel.EXPAND_EXPANDED);
                        // Redraws the visible rows so that the new expanded value is bound.
                        notifyDataSetChanged();
                    }
                });
            }
            binding.setTimeline(getItem(position));
            // Binds now rather than on the next frame, so the returned row already shows this
            // position's entry.
            binding.executePendingBindings();
            return binding.getRoot();
        }
    }
}

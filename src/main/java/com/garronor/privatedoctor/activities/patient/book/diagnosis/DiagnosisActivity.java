/*
 * Lets the doctor pick one diagnosis and returns it to the caller. onCreate wires up the search
 * field and the history pager, then asks the presenter for history. The presenter answers through
 * onSearchResult and onHistory, which refill the activity's lists and notify their adapters. Both
 * the search dropdown and the history rows end in choose, which sets RESULT_OK with the diagnosis
 * and finishes. The department id travels in the intent as -1 when absent, and it is read again
 * both when loading history and when deciding whether to add the department tab.
 */
package com.garronor.privatedoctor.activities.patient.book.diagnosis;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.TextView;

import com.garronor.doctor.provider.dal.pojo.ICD;
import com.garronor.doctor.provider.model.diagnose.Diagnosis;
import com.garronor.doctor.provider.model.diagnose.DiagnosisHistory;
import com.garronor.privatedoctor.R;
import com.garronor.privatedoctor.databinding.ActivityDiagnosisBinding;
import com.garronor.privatedoctor.databinding.FragmentDiagnosisListBinding;
import com.garronor.privatedoctor.main.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Picks one diagnosis: from the ICD10 search above, or from the patient's, the doctor's and
 * (in a department) the department's diagnosis history in the tabs below. The choice is the result.
 */
public class DiagnosisActivity extends BaseActivity<DiagnosisPresenter> implements DiagnosisViewer {

    /**
     * Key under which choose stores the picked diagnosis and getResult reads it back.
     */
    private static final String EXTRA_DIAGNOSIS = "EXTRA_DIAGNOSIS";

    private ActivityDiagnosisBinding mBinding;
    private ArrayAdapter<String> mSearchAdapter;
    /**
     * ICD matches in the same order as the dropdown rows of mSearchAdapter, so a row position
     * indexes straight into this list.
     */
    private final List<ICD> mSearchResult = new ArrayList<>();
    /**
     * Tab titles and their diagnosis lists share an index; HistoryPagerAdapter reads both, and
     * onHistory rebuilds both together.
     */
    private final List<String> mTitles = new ArrayList<>();
    private final List<List<Diagnosis>> mPages = new ArrayList<>();

    /**
     * A null department is sent as -1 because a long extra cannot hold null, and any value not
     * above 0 is read back as no department.
     */
    public static Intent newIntent(Context context, long patientId, Long departId) {
        return new Intent(context, DiagnosisActivity.class)
                .putExtra("patientId", patientId)
                .putExtra("departId", departId == null ? -1L : departId);
    }

    /**
     * Reads the diagnosis that choose put into the result intent; the caller passes the data of a
     * RESULT_OK return.
     */
    public static Diagnosis getResult(Intent data) {
        return (Diagnosis) data.getSerializableExtra(EXTRA_DIAGNOSIS);
    }

    @Override
    protected DiagnosisPresenter newPresenter() {
        return new DiagnosisPresenter(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mBinding = DataBindingUtil.setContentView(this, R.layout.activity_diagnosis);

        mSearchAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_dropdown_item_1line) {
            // The rows are the table's matches for the text already (by name, alias or code, anywhere in
            // them): the field shows them all rather than those that begin with the text.
            @Override
            public Filter getFilter() {
                return new Filter() {
                    @Override
                    protected FilterResults performFiltering(CharSequence constraint) {
                        return new FilterResults();
                    }

                    @Override
                    protected void publishResults(CharSequence constraint, FilterResults results) {
                        notifyDataSetChanged();
                    }
                };
            }
        };
        mBinding.actvSearch.setAdapter(mSearchAdapter);
        mBinding.actvSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Empty text sends no search, so the dropdown keeps the last results until the
                // next non-empty text.
                if (s.length() > 0) {
                    getPresenter().search(s.toString());
                }
            }
        });
        mBinding.actvSearch.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Guards against a row position past the ICD list, which matches the adapter rows
                // only as filled by onSearchResult.
                if (position < mSearchResult.size()) {
                    choose(new Diagnosis(mSearchResult.get(position)));
                }
            }
        });

        mBinding.vpPager.setAdapter(new HistoryPagerAdapter());
        // The tabs take their titles from the pager adapter's getPageTitle, so they follow
        // mTitles.
        mBinding.tbTabs.setupWithViewPager(mBinding.vpPager);

        // Example: newIntent with departId null stores -1, so loadHistory gets null and onHistory
        // later adds no department tab; with 7 it gets 7 and the tab is added.
        long departId = getIntent().getLongExtra("departId", -1L);
        getPresenter().loadHistory(getIntent().getLongExtra("patientId", -1L), departId > 0 ? departId : null);
    }

    /**
     * Ends the screen with the diagnosis; both a search row and a history row come here, so a
     * result is set only on an actual pick.
     */
    private void choose(Diagnosis diagnosis) {
        setResult(Activity.RESULT_OK, new Intent().putExtra(EXTRA_DIAGNOSIS, diagnosis));
        finish();
    }

    @Override
    public void onHistory(DiagnosisHistory history) {
        // Rebuilds the pages from scratch; with a null history there are no pages and the pager
        // shows no tabs.
        mTitles.clear();
        mPages.clear();
        if (history != null) {
            addPage(R.string.diagnosis_tab_patient, history.getPatientList());
            addPage(R.string.diagnosis_tab_doctor, history.getDoctorList());
            // The department tab is added only when the launch had a department, giving 2 or 3
            // pages.
            if (getIntent().getLongExtra("departId", -1L) > 0) {
                addPage(R.string.diagnosis_tab_department, history.getDepartmentList());
            }
        }
        // Works with getItemPosition returning POSITION_NONE, so existing pages are dropped and
        // rebuilt from the new lists.
        mBinding.vpPager.getAdapter().notifyDataSetChanged();
    }

    private void addPage(int title, List<Diagnosis> diagnoses) {
        mTitles.add(getString(title));
        // A null list becomes an empty one, so the page shows its empty text instead of failing on
        // size.
        mPages.add(diagnoses != null ? diagnoses : new ArrayList<Diagnosis>());
    }

    @Override
    public void onSearchResult(List<ICD> icds) {
        // Both lists are cleared and refilled together so that row positions keep matching ICD
        // positions; a null result leaves the dropdown empty.
        mSearchResult.clear();
        mSearchAdapter.clear();
        if (icds != null) {
            mSearchResult.addAll(icds);
            for (ICD icd : icds) {
                mSearchAdapter.add(icd.getName());
            }
        }
        mSearchAdapter.notifyDataSetChanged();
    }

    private class HistoryPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return mPages.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mTitles.get(position);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public int getItemPosition(Object object) {
            // Every page counts as changed, so notifyDataSetChanged recreates them all; without
            // this the pager would keep showing the old lists.
            return POSITION_NONE;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The inflated root is both the page view and the key object returned, which
            // isViewFromObject and destroyItem rely on.
            FragmentDiagnosisListBinding binding = FragmentDiagnosisListBinding.inflate(getLayoutInflater(), container, false);
            List<Diagnosis> diagnoses = mPages.get(position);
            binding.tvEmpty.setText(R.string.empty_diagnosis);
            // The empty text shows only on a page with no diagnoses.
            binding.tvEmpty.setVisibility(diagnoses.isEmpty() ? View.VISIBLE : View.GONE);
            binding.rvList.setLayoutManager(new LinearLayoutManager(container.getContext()));
            binding.rvList.setAdapter(new DiagnosisAdapter(diagnoses));
            container.addView(binding.getRoot());
            return binding.getRoot();
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }

    private class DiagnosisAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        private final List<Diagnosis> mDiagnoses;

        DiagnosisAdapter(List<Diagnosis> diagnoses) {
            mDiagnoses = diagnoses;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new RecyclerView.ViewHolder(getLayoutInflater().inflate(android.R.layout.simple_list_item_1, parent, false)) {
            };
        }

        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
            ((TextView) holder.itemView).setText(mDiagnoses.get(position).getName());
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reads the position at click time rather than at bind time, since rows can
                    // move; it is -1 when the row is no longer in the adapter, which the range
                    // check rejects.
                    int p = holder.getAdapterPosition();
                    if (p >= 0 && p < mDiagnoses.size()) {
                        choose(new Diagnosis(mDiagnoses.get(p)));
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            return mDiagnoses.size();
        }
    }
}

/*
 * Edits the ICD10 diagnoses of one Property built from the intent extra and shows their names in a
 * RecyclerView. A new diagnosis comes back from DiagnosisActivity and is added unless one with the
 * same name already exists. A long press offers a one-entry menu that removes the row. After each
 * change onChanged refreshes the list and sets the whole Property as the result. Callers read that
 * result with getResult.
 */
package com.garronor.privatedoctor.activities.patient.profile.form;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garronor.doctor.provider.dal.pojo.Property;
import com.garronor.doctor.provider.model.diagnose.Diagnosis;
import com.garronor.privatedoctor.R;
import com.garronor.privatedoctor.activities.patient.book.diagnosis.DiagnosisActivity;
import com.garronor.privatedoctor.core.base.AbstractPresenter;
import com.garronor.privatedoctor.main.base.BaseActivity;

import java.util.ArrayList;

/**
 * Edits the ICD10 diagnoses of one case book property: add through {@link DiagnosisActivity},
 * delete by a long press. Every change is set as the result, so going back hands it on.
 */
public class DiagnoseListActivity extends BaseActivity {

    /**
     * The same key carries the Property in and the edited Property back out.
     */
    private static final String EXTRA_PROPERTY = "EXTRA_PROPERTY";
    private static final int REQ_ADD = 1;

    private Property mProperty;
    private RecyclerView.Adapter mAdapter;

    /**
     * A null department id is stored as -1, so readers can use getLongExtra with a plain default.
     */
    public static Intent newIntent(Context context, long patientId, Long departId, Property property) {
        return new Intent(context, DiagnoseListActivity.class)
                .putExtra("patientId", patientId)
                .putExtra("departId", departId == null ? -1L : departId)
                .putExtra(EXTRA_PROPERTY, property);
    }

    /**
     * Only meaningful after RESULT_OK: a result intent is set only when something changed, so
     * otherwise data is not this screen's.
     */
    public static Property getResult(Intent data) {
        return (Property) data.getSerializableExtra(EXTRA_PROPERTY);
    }

    @Override
    protected AbstractPresenter newPresenter() {
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_diagnose_list);
        // The list is edited on a new Property built from the extra, and that Property is what
        // onChanged returns.
        mProperty = new Property((Property) getIntent().getSerializableExtra(EXTRA_PROPERTY));
        // A null list becomes an empty one, so adding, counting and binding need no null checks.
        if (mProperty.getIcd10s() == null) {
            mProperty.setIcd10s(new ArrayList<Diagnosis>());
        }
        setTitle(mProperty.getName());

        RecyclerView list = (RecyclerView) findViewById(R.id.rv_list);
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(mAdapter = new DiagnoseAdapter());
        findViewById(R.id.tv_add).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_add) {
            // Passes on the patient and department ids, with -1 for either one that is missing.
            startActivityForResult(DiagnosisActivity.newIntent(this, getIntent().getLongExtra("patientId", -1L),
                    getIntent().getLongExtra("departId", -1L)), REQ_ADD);
        } else {
            super.onClick(v);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled pick or a missing intent leaves the list unchanged and goes to the base
        // class.
        if (requestCode == REQ_ADD && resultCode == Activity.RESULT_OK && data != null) {
            Diagnosis diagnosis = DiagnosisActivity.getResult(data);
            // Duplicates are matched by name only. Existing "A" and a new "A" gives a toast and no
            // add; an existing entry with a null name never counts as a match.
            for (Diagnosis d : mProperty.getIcd10s()) {
                if (d.getName() != null && d.getName().equals(diagnosis.getName())) {
                    showToastMessage(getString(R.string.diagnose_already_exist));
                    return;
                }
            }
            mProperty.getIcd10s().add(diagnosis);
            onChanged();
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    private void onChanged() {
        mAdapter.notifyDataSetChanged();
        // Set again on each change, so the last state is what the caller receives when the user
        // goes back.
        setResult(Activity.RESULT_OK, new Intent().putExtra(EXTRA_PROPERTY, mProperty));
    }

    private class DiagnoseAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // ViewHolder is abstract, hence the empty anonymous subclass.
            return new RecyclerView.ViewHolder(getLayoutInflater().inflate(android.R.layout.simple_list_item_1, parent, false)) {
            };
        }

        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
            ((TextView) holder.itemView).setText(mProperty.getIcd10s().get(position).getName());
            // Set again on every bind, because recycled rows must act on their current item.
            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    showItemDialog(new String[]{"删除"}, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The position is read when the menu entry is chosen rather than at
                            // bind time. Rows may have shifted since then, and the range check
                            // skips a holder that no longer has a position (-1).
                            int p = holder.getAdapterPosition();
                            if (p >= 0 && p < mProperty.getIcd10s().size()) {
                                mProperty.getIcd10s().remove(p);
                                onChanged();
                            }
                        }
                    });
                    // Returning true consumes the long press.
                    return true;
                }
            });
        }

        @Override
        public int getItemCount() {
            return mProperty.getIcd10s().size();
        }
    }
}

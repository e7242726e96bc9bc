package com.garronor.privatedoctor.activities.patient.book;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.Menu;
import android.view.MenuItem;

import com.garronor.doctor.provider.model.PatientTimelineViewModel;
import com.garronor.privatedoctor.R;
import com.garronor.privatedoctor.core.base.AbstractPresenter;
import com.garronor.privatedoctor.main.base.BaseActivity;

/**
 * Adds or edits one entry of a patient's timeline: mode 0 is a note with pictures
 * ({@link TreatmentBookFragment}), mode 1 a case book form ({@link TreatmentCaseBookFragment}).
 * Both fragments get this screen's extras as arguments and set its result themselves.
 */
public class PatientTimelineEditActivity extends BaseActivity {

    private static final String EXTRA_MODE = "EXTRA_MODE";

    private Fragment mBookFragment;
    private Fragment mCaseBookFragment;

    /** A null department adds to the doctor's own patient. */
    public static Intent newIntent(Context context, long patientId, Long departId) {
        return new Intent(context, PatientTimelineEditActivity.class)
                .putExtra("patientId", patientId)
                .putExtra("departId", departId == null ? -1L : departId);
    }

    /** Edits an entry; its ref type (0 note, 1 case book) picks the form. */
    public static Intent newIntent(Context context, PatientTimelineViewModel timeline, Long departId) {
        return newIntent(context, timeline.getPatientId(), departId)
                .putExtra("EXTRA_TIMELINE", timeline)
                .putExtra(EXTRA_MODE, timeline.getRefTypeActually() == 1 ? 1 : 0);
    }

    @Override
    protected AbstractPresenter newPresenter() {
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_patient_timeline_edit);
        if (savedInstanceState != null) {
            mBookFragment = getSupportFragmentManager().findFragmentByTag("book");
            mCaseBookFragment = getSupportFragmentManager().findFragmentByTag("casebook");
        }
        changeMode(getIntent().getIntExtra(EXTRA_MODE, 0));
    }

    /** Shows the note form (0) or the case book form (1), each created once. */
    public void changeMode(int mode) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        Fragment show = mode == 1 ? mCaseBookFragment : mBookFragment;
        Fragment hide = mode == 1 ? mBookFragment : mCaseBookFragment;
        if (show == null) {
            show = mode == 1 ? new TreatmentCaseBookFragment() : new TreatmentBookFragment();
            show.setArguments(getIntent().getExtras());
            transaction.add(R.id.fl_container, show, mode == 1 ? "casebook" : "book");
            if (mode == 1) {
                mCaseBookFragment = show;
            } else {
                mBookFragment = show;
            }
        } else {
            transaction.show(show);
        }
        if (hide != null) {
            transaction.hide(hide);
        }
        transaction.commitAllowingStateLoss();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_save, menu);
        return true;
    }

    /** Saves the form shown; each fragment stores its entry and closes this screen. */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menu_save) {
            if (mCaseBookFragment != null && !mCaseBookFragment.isHidden()) {
                ((TreatmentCaseBookFragment) mCaseBookFragment).save();
            } else {
                ((TreatmentBookFragment) mBookFragment).save();
            }
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}

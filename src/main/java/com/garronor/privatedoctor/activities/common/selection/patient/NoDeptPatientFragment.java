/*
 * A fragment with no presenter that inflates a single TextView and fills it with the string
 * resource from getHintRes. Subclasses change only the hint by overriding that method, as
 * NoGroupPatientFragment does.
 */
package com.garronor.privatedoctor.activities.common.selection.patient;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garronor.privatedoctor.R;
import com.garronor.privatedoctor.core.base.AbstractPresenter;
import com.garronor.privatedoctor.main.base.BaseFragment;

/**
 * The page shown when there are no patients to choose from: a hint only.
 */
public class NoDeptPatientFragment extends BaseFragment {

    /** The hint's text. */
    protected int getHintRes() {
        return R.string.no_dept_patient_hint;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        TextView view = (TextView) inflater.inflate(R.layout.fragment_no_patient_hint, container, false);
        // setText with an int looks up a string resource id, so getHintRes must return one.
        view.setText(getHintRes());
        return view;
    }

    @Override
    protected AbstractPresenter newPresenter() {
        // The page loads nothing, so it has no presenter.
        return null;
    }
}

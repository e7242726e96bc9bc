package com.garronor.privatedoctor.main.activity;

import com.garronor.privatedoctor.core.base.BaseViewer;

/**
 * The screen of {@link EvaluationPresenter}: told once a call's rating was taken.
 */
interface EvaluationCallback extends BaseViewer {

    void onEvaluated();
}

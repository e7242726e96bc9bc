package com.garronor.privatedoctor.application;

import android.os.AsyncTask;

/**
 * Runs the start work that may block off the main thread: the provider logger (which binds the
 * remote provider service) and the deferred set up (JPush, the push channel).
 */
class InitialDataLoader extends AsyncTask<Void, Void, Void> {

    private final XRApplication mApplication;

    InitialDataLoader(XRApplication application) {
        mApplication = application;
    }

    @Override
    protected Void doInBackground(Void... params) {
        mApplication.initProviderLogger();
        mApplication.initDeferred();
        return null;
    }
}

/*
 * Lets an activity expose one BaseActivityManager that keeps a list of life-cycle listeners and
 * forwards create, resume, pause and destroy to each of them in registration order. The activity
 * must call the dispatch methods from its own life-cycle methods; nothing here hooks into the
 * platform by itself.
 */
package com.landelin.hippo.controls;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/**
 * An activity that hands its life cycle on to registered listeners through its manager.
 */
public interface ABActivityCommon {

    BaseActivityManager getBaseActivityManager();

    /**
     * The listeners of one activity; the activity calls the dispatch methods from its own
     * life-cycle methods.
     */
    class BaseActivityManager {
        /**
         * Kept in registration order without duplicates, because register checks contains before
         * adding.
         */
        private final List<OnActivityLifeCycleListener> mListeners = new ArrayList<>();

        public void registerOnActivityLifeCycleListeners(OnActivityLifeCycleListener listener) {
            if (!mListeners.contains(listener)) {
                mListeners.add(listener);
            }
        }

        /**
         * Removes the listener from all four dispatches; a listener that was never registered is
         * ignored.
         */
        public void unregisterOnActivityStopListener(OnActivityLifeCycleListener listener) {
            mListeners.remove(listener);
        }

        public void dispatchCreate(Bundle savedInstanceState) {
            // Iterates over a copy, so a listener may register or unregister listeners during its
            // callback without a ConcurrentModificationException. Such changes take effect from
            // the next dispatch.
            for (OnActivityLifeCycleListener listener : new ArrayList<>(mListeners)) {
                listener.onActivityCreateCallback(savedInstanceState);
            }
        }

        public void dispatchResume() {
            for (OnActivityLifeCycleListener listener : new ArrayList<>(mListeners)) {
                listener.onActivityResumeCallback();
            }
        }

        public void dispatchPause() {
            for (OnActivityLifeCycleListener listener : new ArrayList<>(mListeners)) {
                listener.onActivityPauseCallback();
            }
        }

        public void dispatchDestroy() {
            for (OnActivityLifeCycleListener listener : new ArrayList<>(mListeners)) {
                listener.onActivityDestroyCallback();
            }
        }
    }
}

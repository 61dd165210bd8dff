package cn.com.dorrario.dfp.comm.callback;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import cn.com.dorrario.dfp.comm.sign.CommConstants;

/**
 * Keeps CommConstants.debugMode true while no activity of the app is started, so the collect and
 * CCID flows stop with APP_BACKGROUND while the app is in the background.
 */
public class ActivityTracker implements Application.ActivityLifecycleCallbacks {
    private int started;

    @Override
    public void onActivityStarted(Activity activity) {
        started++;
        CommConstants.debugMode = false;
    }

    @Override
    public void onActivityStopped(Activity activity) {
        // Registered while an activity was already started, the count can go below zero once.
        if (--started <= 0) {
            started = 0;
            CommConstants.debugMode = true;
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}

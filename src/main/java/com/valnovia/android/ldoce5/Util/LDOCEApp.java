/*
 * Application that exposes itself as a static context and records in AppPreferences whether the
 * app as a whole is in the background, a flag NotificationPublisher reads to choose between a
 * system notification and an in-app broadcast.
 */
package com.valnovia.android.ldoce5.Util;

import android.app.Application;
import android.content.Context;

import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ProcessLifecycleOwner;

import app.state.AppPreferences;

public class LDOCEApp extends Application {


    private AppLifeCycleObserver lifeCycleObserver = new AppLifeCycleObserver();

    /**
     * Assigned in onCreate, so it is null until the Application has been created.
     */
    private static Context appContext;

    public static Context getAppContext() {
        return appContext;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        appContext = this;
        // ProcessLifecycleOwner reports start and stop for the whole process, not for each
        // activity.
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this.lifeCycleObserver);
    }


    //Observing the lifecycle change of the application
    private class AppLifeCycleObserver implements DefaultLifecycleObserver {
        @Override
        public void onStop(LifecycleOwner owner) {
            DefaultLifecycleObserver.super.onStop(owner);
            AppPreferences.INSTANCE.setBackground(true);
        }
        @Override
        public void onStart(LifecycleOwner owner) {
            DefaultLifecycleObserver.super.onStart(owner);
            AppPreferences.INSTANCE.setBackground(false);
        }
    }
}

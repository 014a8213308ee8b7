/*
 * As the Application, onCreate stores itself as the static instance and runs McSdkManager.appInit.
 * Activities register through addActivity. exit finishes each registered activity and then kills
 * the process.
 */
package com.brirelio.util;

import android.app.Activity;
import android.app.Application;

import com.brirelio.McSdkManager;

import java.util.LinkedList;
import java.util.List;

/** The app's Application: keeps the open activities so that exit can close them all. */
public class SysApplication extends Application {
    /**
     * Null until onCreate has run.
     */
    private static SysApplication instance;
    private final List<Activity> activities = new LinkedList<>();

    public static SysApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        McSdkManager.getInstance().appInit(this);
    }

    public void addActivity(Activity activity) {
        activities.add(activity);
    }

    public void exit() {
        for (Activity activity : activities) {
            activity.finish();
        }
        // Runs straight after the finish calls, without waiting for those activities to close.
        android.os.Process.killProcess(android.os.Process.myPid());
    }
}

package com.syvovio.ipp.bean;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * The open screens, oldest first. Every base activity pushes itself in onCreate and pops itself in
 * onDestroy; the popup methods finish screens from the top.
 */
public class ActivityStack {
    private static ActivityStack instance;
    private final List<Activity> activities = new ArrayList<>();

    public static synchronized ActivityStack getInstance() {
        if (instance == null) instance = new ActivityStack();
        return instance;
    }

    public void pushActivity(Activity activity) {
        activities.remove(activity);
        activities.add(activity);
    }

    public void popupActivity(Activity activity) {
        activities.remove(activity);
    }

    public Activity currentActivity() {
        return activities.isEmpty() ? null : activities.get(activities.size() - 1);
    }

    /** Finishes every screen above the newest one of the given class; false when none is open. */
    public boolean popupToActivity(String className) {
        int index = -1;
        for (int i = activities.size() - 1; i >= 0; i--) {
            if (activities.get(i).getClass().getName().equals(className)) {
                index = i;
                break;
            }
        }
        if (index < 0) return false;
        for (int i = activities.size() - 1; i > index; i--) {
            activities.remove(i).finish();
        }
        return true;
    }

    /** Finishes every open screen of the given class. */
    public void removeActivity(String className) {
        for (int i = activities.size() - 1; i >= 0; i--) {
            if (activities.get(i).getClass().getName().equals(className)) {
                activities.remove(i).finish();
            }
        }
    }

    public void popupAllActivity() {
        for (int i = activities.size() - 1; i >= 0; i--) {
            activities.remove(i).finish();
        }
    }
}

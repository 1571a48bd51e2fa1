/*
 * A single eagerly created instance holds a plain list: addActivity appends without checking for
 * duplicates, and finishAllActivity finishes each listed activity not already finishing, then
 * empties the list.
 */
package com.xq;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the activities that joined it, so logout and exit can close them all at once.
 */
public class AtyContainer {

    private static final AtyContainer instance = new AtyContainer();
    private final List<Activity> activities = new ArrayList<>();

    public static AtyContainer getInstance() {
        return instance;
    }

    public void addActivity(Activity activity) {
        activities.add(activity);
    }

    public void finishAllActivity() {
        for (Activity activity : activities) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        // The list is cleared after the loop, not inside it, so it is never changed while being
        // iterated.
        activities.clear();
    }
}

package com.branevan.trafficlibrary.component;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the open traffic screens, so a finished booking can close them all.
 */
public class ActivityCollect {

    private static ActivityCollect activityCollect;

    private final List<Activity> mActivities = new ArrayList<>();

    private ActivityCollect() {
    }

    public static synchronized ActivityCollect getActivityCollectInstance() {
        if (activityCollect == null) {
            activityCollect = new ActivityCollect();
        }
        return activityCollect;
    }

    public void addActivity(Activity activity) {
        if (!mActivities.contains(activity)) {
            mActivities.add(activity);
        }
    }

    public void removeActivity(Activity activity) {
        mActivities.remove(activity);
    }

    /**
     * Finishes every kept screen and forgets them.
     */
    public void removeAllActivity() {
        // A copy, because finishing may remove screens from the list meanwhile.
        for (Activity activity : new ArrayList<>(mActivities)) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        mActivities.clear();
    }
}

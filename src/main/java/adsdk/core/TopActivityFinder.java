package adsdk.core;

import android.app.Activity;
import android.util.Log;

import java.lang.reflect.Field;
import java.util.Map;

/**
 * Finds the current activity by reading private framework fields through reflection, so it depends
 * on the internal names ActivityThread, ActivityClientRecord, activity and mResumed.
 */
public class TopActivityFinder {

    /**
     * Walks the activity records of ActivityThread via reflection and returns the resumed
     * activity, or else the last activity that is still alive.
     */
    public static Activity getTopActivity() {
        // Stays null when no record qualifies or when a reflective step throws before any match.
        Activity currentActivity = null;
        try {
            Field activityField = Class.forName("android.app.ActivityThread$ActivityClientRecord")
                    .getDeclaredField("activity");
            activityField.setAccessible(true);
            Field resumedField = Activity.class.getDeclaredField("mResumed");
            resumedField.setAccessible(true);

            Class<?> activityThreadClass = Class.forName("android.app.ActivityThread");
            Object activityThread = activityThreadClass.getDeclaredMethod("currentActivityThread").invoke(null);

            Field activitiesField = activityThreadClass.getDeclaredField("mActivities");
            activitiesField.setAccessible(true);
            Map activities = (Map) activitiesField.get(activityThread);
            // Without a resumed record, map iteration order decides which alive activity is
            // returned, because a later qualifying record overwrites an earlier one.
            for (Object activityRecord : activities.values()) {
                Activity activity = (Activity) activityField.get(activityRecord);
                // A record whose activity is not attached yet is skipped. An exception in any record
                // ends the loop, but the activity found so far is still returned.
                if (activity == null) {
                    continue;
                }
                boolean isResumed = (Boolean) resumedField.get(activity);
                if (isResumed) {
                    return activity;
                }
                if (PermissionUtils.isActivityAlive(activity)) {
                    currentActivity = activity;
                }
            }
        } catch (Exception e) {
            Log.w("getTopActivity", "Can not getReward Activity from ActivityThread", e);
        }
        return currentActivity;
    }

}

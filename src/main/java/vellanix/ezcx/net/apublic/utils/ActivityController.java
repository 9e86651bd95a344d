package vellanix.ezcx.net.apublic.utils;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's open screens, oldest first.
 */
public class ActivityController {
    private static final List<Activity> activities = new ArrayList<>();

    private ActivityController() {
    }

    /** A screen already on the list stays where it is. */
    public static void addActivity(Activity activity) {
        if (!activities.contains(activity)) {
            activities.add(activity);
        }
    }

    public static void removeActivity(Activity activity) {
        activities.remove(activity);
    }

    /**
     * Finishes every open screen except those whose class name (Class.getName()) is className.
     */
    public static void finishIgnoreTag(String className) {
        for (Activity activity : new ArrayList<>(activities)) {
            if (!activity.getClass().getName().equals(className) && !activity.isFinishing()) {
                activity.finish();
            }
        }
    }

    /**
     * The screen opened last that is still open, or null.
     */
    public static Activity getCurrActivity() {
        return activities.isEmpty() ? null : activities.get(activities.size() - 1);
    }
}

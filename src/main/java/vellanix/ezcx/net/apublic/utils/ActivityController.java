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

    /** Finishes the open screens whose class name is className. */
    public static void removeActivity(String className) {
        for (Activity activity : new ArrayList<>(activities)) {
            if (activity.getClass().getName().equals(className) && !activity.isFinishing()) {
                activity.finish();
            }
        }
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

    /** Whether a screen of this class (Class.getName()) is open. */
    public static boolean hasAdded(String className) {
        for (Activity activity : activities) {
            if (activity.getClass().getName().equals(className) && !activity.isFinishing()) {
                return true;
            }
        }
        return false;
    }

    /** Finishes every open screen of this class. */
    public static void finishActivity(Class<?> cls) {
        for (Activity activity : new ArrayList<>(activities)) {
            if (activity.getClass() == cls && !activity.isFinishing()) {
                activity.finish();
            }
        }
    }

    /** Finishes the open screens whose class names (Class.getName() or the simple name) are given. */
    public static void removeActivity(String... classNames) {
        List<String> names = java.util.Arrays.asList(classNames);
        for (Activity activity : new ArrayList<>(activities)) {
            if ((names.contains(activity.getClass().getName()) || names.contains(activity.getClass().getSimpleName()))
                    && !activity.isFinishing()) {
                activity.finish();
            }
        }
    }

    public static void finishAll() {
        finishIgnoreTag("");
    }
}

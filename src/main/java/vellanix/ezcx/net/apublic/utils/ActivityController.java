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
     * Finishes every open screen except those whose class name (Class.getName()) is one of classNames.
     */
    public static void finishIgnoreTag(String... classNames) {
        List<String> kept = java.util.Arrays.asList(classNames);
        for (Activity activity : new ArrayList<>(activities)) {
            if (!kept.contains(activity.getClass().getName()) && !activity.isFinishing()) {
                activity.finish();
            }
        }
    }

    /**
     * Finishes the open screens whose class name (Class.getName() or the simple name) is one of classNames.
     */
    public static void removeActivity(String... classNames) {
        List<String> closed = java.util.Arrays.asList(classNames);
        for (Activity activity : new ArrayList<>(activities)) {
            if ((closed.contains(activity.getClass().getName()) || closed.contains(activity.getClass().getSimpleName()))
                    && !activity.isFinishing()) {
                activity.finish();
            }
        }
    }

    /**
     * Whether a screen of this class name (Class.getName()) is open.
     */
    public static boolean hasAdded(String className) {
        for (Activity activity : activities) {
            if (activity.getClass().getName().equals(className) && !activity.isFinishing()) {
                return true;
            }
        }
        return false;
    }

    /**
     * The screen opened last that is still open, or null.
     */
    public static Activity getCurrActivity() {
        return activities.isEmpty() ? null : activities.get(activities.size() - 1);
    }

    /** Finishes every open screen of this class. */
    public static void finishActivity(Class<?> cls) {
        for (Activity activity : new ArrayList<>(activities)) {
            if (activity.getClass() == cls && !activity.isFinishing()) {
                activity.finish();
            }
        }
    }

    public static void finishAll() {
        finishIgnoreTag("");
    }
}

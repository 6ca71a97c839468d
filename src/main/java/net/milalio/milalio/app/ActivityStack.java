package net.milalio.milalio.app;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * The open activities in start order. Base activities add themselves in onCreate, mark themselves
 * current in onResume and remove themselves in onDestroy. Names are class names
 * (Class.getName()).
 */
public final class ActivityStack {

    private static final List<Activity> STACK = new ArrayList<>();
    private static Activity current;
    private static String lastPageName;

    private ActivityStack() {
    }

    public static synchronized void add(Activity activity) {
        if (!STACK.contains(activity)) {
            STACK.add(activity);
        }
    }

    public static synchronized void setCurrent(Activity activity) {
        current = activity;
    }

    public static synchronized void remove(Activity activity) {
        STACK.remove(activity);
        if (current == activity) {
            current = null;
        }
    }

    /**
     * The resumed activity, else the last one started; null when none is open.
     */
    public static synchronized Activity getTopActivity() {
        if (current != null) {
            return current;
        }
        return STACK.isEmpty() ? null : STACK.get(STACK.size() - 1);
    }

    public static Activity getTop() {
        return getTopActivity();
    }

    public static synchronized boolean contains(String className) {
        return !getActivitiesByName(className).isEmpty();
    }

    public static synchronized List<Activity> getActivitiesByName(String className) {
        List<Activity> list = new ArrayList<>();
        for (Activity activity : STACK) {
            if (activity.getClass().getName().equals(className)) {
                list.add(activity);
            }
        }
        return list;
    }

    /**
     * Finishes every open activity of that class.
     */
    public static synchronized void finishActivity(String className) {
        for (Activity activity : getActivitiesByName(className)) {
            finish(activity);
        }
    }

    public static void removeActivity(String className) {
        finishActivity(className);
    }

    /**
     * Finishes the activities above the newest one of that class, which stays open. Nothing is
     * finished when none is open.
     */
    public static synchronized void finishUntil(String className) {
        for (int i = STACK.size() - 1; i >= 0; i--) {
            if (STACK.get(i).getClass().getName().equals(className)) {
                while (STACK.size() > i + 1) {
                    finish(STACK.get(STACK.size() - 1));
                }
                return;
            }
        }
    }

    public static void popTo(String className) {
        finishUntil(className);
    }

    /**
     * Finishes the top count activities.
     */
    public static synchronized void pop(int count) {
        for (int i = 0; i < count && !STACK.isEmpty(); i++) {
            finish(STACK.get(STACK.size() - 1));
        }
    }

    public static synchronized void finishAll() {
        while (!STACK.isEmpty()) {
            finish(STACK.get(STACK.size() - 1));
        }
    }

    public static void clear() {
        finishAll();
    }

    private static void finish(Activity activity) {
        remove(activity);
        if (!activity.isFinishing()) {
            activity.finish();
        }
    }

    public static String getLastPageName() {
        return lastPageName;
    }

    public static void setLastPageName(String pageName) {
        lastPageName = pageName;
    }
}

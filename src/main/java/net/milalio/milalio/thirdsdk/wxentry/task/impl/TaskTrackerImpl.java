/*
 * Keeps started tasks in a list. cancelAll() calls cancel(true) on each, which may interrupt a
 * running worker, then empties the list. The list is not synchronized, so add, remove and
 * cancelAll must be called from one thread.
 */
package net.milalio.milalio.thirdsdk.wxentry.task.impl;

import android.os.AsyncTask;

import java.util.ArrayList;

import net.milalio.milalio.thirdsdk.wxentry.task.TaskTracker;

/**
 * Simple {@link TaskTracker} implementation.
 */
public class TaskTrackerImpl implements TaskTracker {

    private final ArrayList<AsyncTask> tasks;

    /**
     * The argument only sets the initial capacity; the list grows past it as needed.
     */
    public TaskTrackerImpl(int expectedMaxTasks) {
        tasks = new ArrayList<>(expectedMaxTasks);
    }

    public TaskTrackerImpl() {
        // Starts with room for four tasks.
        this(4);
    }


    @Override
    public void cancelAll() {
        for (AsyncTask task : tasks) {
            task.cancel(true);
        }
        tasks.clear();
    }

    @Override
    public void add(AsyncTask task) {
        tasks.add(task);
    }

    @Override
    public void remove(AsyncTask task) {
        tasks.remove(task);
    }
}

/*
 * One process-wide list, reached through instance; LinkedList does no locking, so any use from
 * other threads needs outside synchronization.
 */
package r3;

import android.app.Activity;

import java.util.LinkedList;

/** The app's live activities, in the order they were created (BaseActivity adds and removes them). */
public final class ActivityStack {
    public static final ActivityStack instance = new ActivityStack();

    public final LinkedList<Activity> activities = new LinkedList<>();
}

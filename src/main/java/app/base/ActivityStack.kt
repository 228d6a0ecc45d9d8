/*
 * Keeps a record of live activities as weak references, along with an observable holding the
 * activity currently on top. ForegroundTracker adds entries on create, removes them on destroy and
 * updates the top value. The public entry points take a single lock, and each funnels into
 * searchActivities, which both prunes the list and looks entries up.
 */
package app.base

import android.app.Activity
import app.base.observable.ConfigObservable
import app.base.observable.MutableValue
import java.lang.ref.WeakReference
import java.util.concurrent.locks.ReentrantLock

class ActivityStack {

    private val topActivityMutable : MutableValue<Activity?> = createTopActivity()

    val topActivity : ConfigObservable<Activity?> = topActivityMutable

    val mutableTopActivity : MutableValue<Activity?> get() = topActivityMutable

    /**
     * Oldest first, since new activities are appended; weak references let a destroyed activity be
     * collected even if it was never removed here.
     */
    val activities = ArrayList<WeakReference<Activity>>()

    /**
     * Guards activities in addActivity, removeActivity and finishAll only; searchActivities itself
     * takes no lock.
     */
    private val lock = ReentrantLock()

    fun addActivity(activity: Activity) {
        lock.lock()
        try {
            // Scanning with remove false only reports a match, and it also drops cleared
            // references, so an activity already listed is not added twice.
            val found = searchActivities(activity, remove = false, finishAll = false)
            if (!found)  {
                activities.add(WeakReference(activity))
            }
        } finally { lock.unlock() }
    }

    // Walks the list from the top. With finishAll every entry is removed and finished;
    // otherwise cleared references are dropped and the result tells whether activity was found.
    fun searchActivities(activity: Activity?, remove: Boolean, finishAll: Boolean) : Boolean {
        var found = false
        // Going from the end down means removeAt(i) shifts only entries already visited, so no
        // index is skipped.
        for (i in activities.size - 1 downTo 0) {
            val item = if (finishAll) activities.removeAt(i) else activities[i]
            if (finishAll) {
                item.get()?.finish()
                continue
            }
            when (item.get()) {
                null -> {
                    activities.removeAt(i)
                    continue
                }
                // Matched with equals against the argument; a null argument never matches here
                // because null references take the branch above.
                activity -> {
                    // The scan carries on after a match, so with remove true every duplicate entry
                    // of the activity is removed.
                    if (remove) activities.removeAt(i)
                    found = true
                }
            }
        }

        return found
    }

    fun finishAll(): Boolean {
        lock.lock()
        try {
            // In finishAll mode found is never set, so this returns false; the list is empty
            // afterwards.
            return searchActivities(null, remove = false, finishAll = true)
        } finally { lock.unlock() }
    }

    fun removeActivity(activity: Activity?): Boolean {
        lock.lock()
        try {
            return searchActivities(activity, remove = true, finishAll = false)
        } finally { lock.unlock() }
    }

    fun createTopActivity(): MutableValue<Activity?> {
        // The predicate counts a new value as a change only when it differs from the old one, so
        // setting the same activity again is not a change.
        return MutableValue<Activity?>(null).apply { setChangedPredicate { a, b -> a != b } }
    }

}

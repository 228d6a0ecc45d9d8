/*
 * Watches activity lifecycle events and feeds them into BaseApp: created activities join the
 * activity stack and destroyed ones leave it. Started, resumed and paused events all set the
 * top-activity value. A count of started activities switches the foreground flag on at the first
 * start and off when the last one stops.
 */
package app.base

import android.app.Activity
import android.os.Bundle

class ForegroundTracker : ActivityLifecycleAdapter() {

    /**
     * Number of activities started but not yet stopped.
     */
    var startedCount = 0

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        BaseApp.getApp().activityStack.addActivity(activity)
    }

    override fun onActivityStarted(activity: Activity) {
        // Post-increment compares the old value, so only the 0 to 1 step sets foreground true.
        if (startedCount++ == 0) {
            BaseApp.getApp().mutableForeground.setValue(true)
        }
        BaseApp.getApp().activityStack.mutableTopActivity.setValue(activity)
    }

    override fun onActivityResumed(activity: Activity) {
        BaseApp.getApp().activityStack.mutableTopActivity.setValue(activity)
    }

    override fun onActivityPaused(activity: Activity) {
        BaseApp.getApp().activityStack.mutableTopActivity.setValue(activity)
    }

    override fun onActivityStopped(activity: Activity) {
        // Counted down on stop, the pair of onActivityStarted, so going from one activity to the
        // next keeps the app in the foreground.
        if (--startedCount == 0) {
            BaseApp.getApp().mutableForeground.setValue(false)
        }
    }

    override fun onActivityDestroyed(activity: Activity) {
        // Cleared only when the destroyed activity is still the recorded top, so a later activity
        // already shown on top is left in place.
        if (BaseApp.getApp().activityStack.topActivity.getValue() == activity) {
            BaseApp.getApp().activityStack.mutableTopActivity.setValue(null)
        }
        BaseApp.getApp().activityStack.removeActivity(activity)
    }

}

/*
 * Gives every activity lifecycle callback an empty body except onActivityResumed, which stays
 * abstract, so a subclass overrides only the events it needs and must still supply
 * onActivityResumed.
 */
package app.base

import android.app.Activity
import android.app.Application
import android.os.Bundle

/**
 * Simplified entrance implementation for [Application.ActivityLifecycleCallbacks].
 */
abstract class ActivityLifecycleAdapter :
    Application.ActivityLifecycleCallbacks {

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}

    override fun onActivityStarted(activity: Activity) {}

    override fun onActivityPaused(activity: Activity) {}

    override fun onActivityStopped(activity: Activity) {}

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}

    override fun onActivityDestroyed(activity: Activity) {}


}

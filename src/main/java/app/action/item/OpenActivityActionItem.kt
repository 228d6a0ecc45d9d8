/*
 * Launches an activity of this app that the action key names. The key is taken as a fully
 * qualified class name and loaded by reflection, and the activity is started through an explicit
 * intent only when that class extends Activity.
 */
package app.action.item

import android.app.Activity
import android.content.Intent
import app.util.startActivitySafely
import app.remote.action.ActionParams
import app.remote.action.RemoteActionItem
import app.remote.action.item.ItemContext

internal class OpenActivityActionItem(
    itemContext: ItemContext,
) : RemoteActionItem(itemContext) {

    override suspend fun runAction(params: ActionParams): Boolean {
        val clazz = resolveActivityClass() ?: return false
        val intent = Intent(context, clazz)
        return context.startActivitySafely(intent)
    }

    private fun resolveActivityClass(): Class<*>? {
        val className = key
        if (className.isNullOrBlank()) {
            return null
        }
        var clazz: Class<*>? = null
        try {
            clazz = Class.forName(className)
        } catch (e: Throwable) {
            // An unknown class name is treated as no activity.
        }
        // A class that loads but does not extend Activity yields null, the same as a name that
        // fails to load.
        if (clazz != null && Activity::class.java.isAssignableFrom(clazz)) {
            return clazz
        }
        return null
    }

}

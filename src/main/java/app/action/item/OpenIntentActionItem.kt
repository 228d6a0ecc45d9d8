/*
 * Parses the action key as an intent: URI, also accepting android-app: URIs on API 22 and later,
 * and starts the resulting intent. It returns false when the key is blank, cannot be parsed or
 * targets a blocked activity. Parsing runs on the Default dispatcher, and after it the URI grant
 * flags are cleared and both the component and the selector's component go through isLaunchable.
 */
package app.action.item

import android.content.ComponentName
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import app.util.startActivitySafely
import app.remote.action.ActionParams
import app.remote.action.RemoteActionItem
import app.remote.action.item.ItemContext
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class OpenIntentActionItem(
    itemContext: ItemContext,
) : RemoteActionItem(itemContext) {

    override suspend fun runAction(params: ActionParams): Boolean {
        val intent = parseIntent() ?: return false
        return context.startActivitySafely(intent)
    }

    private suspend fun parseIntent(): Intent? {
        return withContext(Dispatchers.Default) {
            val uri = key
            if (uri.isNullOrBlank()) {
                return@withContext null
            }
            val flags = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
                Intent.URI_ANDROID_APP_SCHEME or Intent.URI_INTENT_SCHEME
            } else {
                Intent.URI_INTENT_SCHEME
            }
            try {
                val intent = Intent.parseUri(uri, flags)
                // Clearing these bits means the started activity never gets read, write,
                // persistable or prefix URI grants from this intent, whatever flags the URI
                // carried.
                intent.flags = intent.flags and URI_GRANT_FLAGS.inv()
                if (!isLaunchable(intent.component) || !isLaunchable(intent.selector?.component)) {
                    return@withContext null
                }
                return@withContext intent
            } catch (e: Throwable) {
                return@withContext null
            }
        }
    }

    private fun isLaunchable(component: ComponentName?): Boolean {
        // Null components and components of other packages pass. Only an activity in this app's
        // own package is looked up, and it must be exported; a missing one counts as not
        // launchable.
        if (component == null || component.packageName != context.packageName) {
            return true
        }
        return try {
            context.packageManager.getActivityInfo(component, 0).exported
        } catch (e: PackageManager.NameNotFoundException) {
            false
        }
    }

    private companion object {
        private const val URI_GRANT_FLAGS = Intent.FLAG_GRANT_READ_URI_PERMISSION or
            Intent.FLAG_GRANT_WRITE_URI_PERMISSION or
            Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION or
            Intent.FLAG_GRANT_PREFIX_URI_PERMISSION
    }

}

/*
 * Wraps one ShortcutBean at a given list position and runs its RemoteAction inside a coroutine
 * when the item is tapped.
 */
package app.menu.map

import android.view.View
import app.util.CoroutineScopeOwner
import app.util.dpToPxInt
import app.mine.ShortcutBean
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class SearchShortcutItemModel constructor(
    val icon: ShortcutBean,
    index: Int
) {
    /**
     * Positions 0 to 4 get no padding, and position 5 onward gets 20dp converted to whole pixels.
     */
    val iconPadding = if (index < 5) 0 else 20.dpToPxInt.toInt()

    fun clickHandler(view: View) {
        // A context that implements CoroutineScopeOwner supplies the scope, so the action runs in
        // that owner's scope.
        when (val context = view.context) {
            is CoroutineScopeOwner ->
                context.scope.launch {
                    icon.action.doAction(context)
                }
            // Context without its own scope: run on the main thread
            else ->
                GlobalScope.launch(Dispatchers.Main.immediate) {
                    icon.action.doAction(context)
                }
        }
    }
}

/*
 * Holds one shortcut, with an icon given as a string or a drawable resource, a title and its
 * RemoteAction.
 */
package app.mine

import androidx.annotation.DrawableRes
import app.remote.action.RemoteAction

data class ShortcutBean(
    val icon: String?,
    @DrawableRes
    val iconRes: Int?,
    val title: String,
    val action: RemoteAction
)

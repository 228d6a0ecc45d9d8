package search.action.factory

import app.remote.action.ActionProvider
import app.remote.action.item.ItemContext
import search.action.open.OpenUrlAction

class OpenUrlActionFactory : ActionProvider{
    /**
     * type reports this string; each createAction call builds a new OpenUrlAction.
     */
    val actionType = "inner_browser_open_url"

    override fun createAction(context: ItemContext): OpenUrlAction {
        return OpenUrlAction(context)
    }

    override val type: String
        get() = actionType
}

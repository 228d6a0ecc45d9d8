/*
 * Turns a configured action item into a runnable RemoteActionItem by finding a provider for the
 * item's action id. create wraps its inputs in an ItemContext and passes it to resolve. resolve
 * checks providers added through register before it checks the built-in factories, which are keyed
 * by their type.
 */
package app.remote.action

import android.content.Context
import app.action.item.factory.CopyTextFactory
import app.action.item.factory.DownloadImageFactory
import app.action.item.factory.OpenAppFactory
import app.action.item.factory.OpenAppStoreFactory
import app.action.item.factory.OpenFeedbackFactory
import app.action.item.factory.OpenIntentFactory
import app.action.item.factory.OpenPageFactory
import app.action.item.factory.OpenQqFactory
import app.action.item.factory.OpenQqGroupFactory
import app.action.item.factory.OpenUrlInAppFactory
import app.action.item.factory.OpenUrlOutAppFactory
import app.action.item.factory.QueueActionFactory
import app.action.item.factory.RpcFactory
import app.action.item.factory.TextImageDialogFactory
import app.action.item.factory.ToastFactory
import app.renratec.config.online.model.OnlineConfigRemoteActionItemBean
import app.core.util.checkMainThread
import app.online.context.DialogHost
import app.online.sync.OnlineConfigRequester
import app.remote.action.item.ItemContext

object ActionRegistry {
    /**
     * Built-in providers keyed by type; if two of them shared a type, associateBy would keep the
     * later one in the list.
     */
    private val defaultProviders =
        listOf(
            QueueActionFactory(),
            CopyTextFactory(),
            DownloadImageFactory(),
            OpenAppFactory(),
            OpenAppStoreFactory(),
            OpenFeedbackFactory(),
            OpenIntentFactory(),
            OpenPageFactory(),
            OpenQqFactory(),
            OpenQqGroupFactory(),
            OpenUrlInAppFactory(),
            OpenUrlOutAppFactory(),
            RpcFactory(),
            TextImageDialogFactory(),
            ToastFactory(),
        ).associateBy { it.type }

    /**
     * Only written by register on the main thread; registering a second provider with the same
     * type replaces the first.
     */
    private val registeredProviders = mutableMapOf<String, ActionProvider>()

    internal fun resolve(itemContext: ItemContext): RemoteActionItem? {
        // A registered provider is tried first, without any isEnabled check. If it is absent or
        // its createAction returns null, the built-in provider with that id is tried, but only
        // while it is enabled. The result is null when neither gives an item.
        return registeredProviders[itemContext.actionId]?.createAction(itemContext)
            ?: defaultProviders[itemContext.actionId]
                ?.takeIf {
                    it.isEnabled()
                }?.createAction(itemContext)
    }

    fun create(
        context: Context,
        actionDefineContext: DialogHost,
        itemBean: OnlineConfigRemoteActionItemBean,
        netClient: OnlineConfigRequester,
    ): RemoteActionItem? =
        resolve(
            ItemContext(
                context = context,
                actionDefineContext = actionDefineContext,
                bean = itemBean,
                netClient = netClient,
            ),
        )

    /**
     * Must be invoke in maintainThread
     */
    fun register(provider: ActionProvider) {
        // checkMainThread guards register because the plain mutable map has no locking.
        checkMainThread { "`register` must be invoked in main thread" }
        registeredProviders[provider.type] = provider
    }
}

/*
 * Pairs the "download_image" type with DownloadImageActionItem, creating a new item around
 * whatever ItemContext createAction receives.
 */
package app.action.item.factory

import app.action.item.DownloadImageActionItem
import app.remote.action.AbstractActionProvider
import app.remote.action.item.ItemContext

/**
 * 下载图片操作 ActionItem 制造工厂
 */
class DownloadImageFactory: AbstractActionProvider() {

    override val type: String
        get() = "download_image"

    override fun createAction(context: ItemContext) = DownloadImageActionItem(context)
}

/*
 * Pairs the "text_image_dialog" type with TextImageDialogActionItem, which parses the dialog JSON
 * and shows it; one item per ItemContext.
 */
package app.action.item.factory

import app.action.item.TextImageDialogActionItem
import app.remote.action.AbstractActionProvider
import app.remote.action.item.ItemContext

/**
 * 文本图片结构对话框操作 ActionItem 制造工厂
 */
class TextImageDialogFactory : AbstractActionProvider() {


    override val type: String
        get() = "text_image_dialog"


    override fun createAction(context: ItemContext) = TextImageDialogActionItem(context)
}

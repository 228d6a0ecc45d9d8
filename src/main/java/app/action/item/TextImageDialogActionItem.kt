/*
 * Turns the item's key string, a JSON dialog description, into a text or image dialog and shows
 * it. runAction calls parseDefinition, reports the show, and asks the action define context to
 * display the dialog by its concrete type. It then acts on the returned DialogAction: a callback
 * result runs the dialog's embedded remote action and reports a click, and a no-action result
 * reports a cancel.
 */
package app.action.item

import app.core.util.DialogAction
import app.core.util.MoshiFactory
import app.online.context.BaseDialog
import app.online.context.ImageDialog
import app.online.context.TextDialog
import app.renratec.config.online.model.OnlineConfigRemoteActionBean
import app.remote.action.ActionParams
import app.remote.action.RemoteAction
import app.remote.action.RemoteActionItem
import app.remote.action.item.ItemContext
import app.renratec.config.online.bean.TextImageDialogBean

/**
 * 文本图片结构对话框操作项
 */
class TextImageDialogActionItem(itemContext: ItemContext) : RemoteActionItem(itemContext) {

    override suspend fun runAction(params: ActionParams): Boolean {
        // Any parse failure returns false here, before anything is reported or shown.
        val dialog = parseDefinition() ?: return false
        //显示
        dialog.reportShow()
        // 显示对话框逻辑
        val action = when (dialog) {
            is TextDialog -> itemContext.actionDefineContext.showTextDialog(context, dialog)

            is ImageDialog -> itemContext.actionDefineContext.showImageDialog(
                context,
                dialog
            )

            else -> return@runAction false
        }
        // Only CallbackAction and NoAction are handled; any other result returns true without a
        // click or cancel report.
        if (action is DialogAction.CallbackAction) {
            //回调操作
            dialog.action.doAction(context, params)
            //上报
            dialog.reportActionClick()
            // The optional callback runs after the remote action and the click report.
            action.callback?.invoke()
        } else if (action == DialogAction.NoAction) {
            dialog.reportCancelClick()
        }
        // True means the dialog was shown, whichever choice the user made.
        return true
    }

    /**
     * 从 json 中解析对话框描述对象
     */
    fun parseDefinition(): BaseDialog? {
        val data = key
        if (data.isNullOrBlank()) {
            return null
        }
        val textImageDialogBean = MoshiFactory.adapter(TextImageDialogBean::class)
            .fromJson(data) ?: return null
        // The action is parsed before the type is checked, so a dialog whose action cannot be
        // parsed is never built.
        val remoteActionBean = OnlineConfigRemoteActionBean
            .parseRemoteAction(textImageDialogBean.action) ?: return null
        val type = textImageDialogBean.type ?: return null
        val text = textImageDialogBean.content?.text
        val imageUrl = textImageDialogBean.content?.imageUrl
        // A missing flag becomes "none"; a missing tag stays null.
        val flag = textImageDialogBean.flag ?: "none"
        val dialogTag = textImageDialogBean.tag
        return RemoteAction(
            itemContext.actionDefineContext,
            itemContext.netClient,
            remoteActionBean
        ).let { remoteAction ->
            when (type) {
                "image" -> {
                    // For "image", imageUrl must be non-blank while text may be null; a blank
                    // imageUrl gives null.
                    if (imageUrl.isNullOrBlank()) null else ImageDialog(
                        itemContext.actionDefineContext,
                        text,
                        imageUrl,
                        remoteAction,
                        flag,
                        dialogTag
                    )
                }

                "text" -> {
                    // For "text", text must be non-blank; any other type value gives null.
                    if (text.isNullOrBlank()) null else TextDialog(
                        itemContext.actionDefineContext,
                        text,
                        remoteAction,
                        flag,
                        dialogTag
                    )
                }

                else -> null
            }
        }
    }
}

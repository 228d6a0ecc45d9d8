/*
 * Copies the text parsed from the key to the clipboard and, when extra text is present, shows that
 * extra text in a dialog through the define context.
 */
package app.action.item

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import app.remote.action.ActionParams
import app.remote.action.RemoteActionItem
import app.remote.action.item.ItemContext
import app.renratec.config.online.bean.CopyTextDownloadImageBean

/**
 * 复制文本到剪贴板
 */
class CopyTextActionItem(itemContext: ItemContext) : RemoteActionItem(itemContext) {
    override suspend fun runAction(params: ActionParams): Boolean {
        val bean = CopyTextDownloadImageBean.parse(key)
        val copyText = bean?.content?.text
        val extraText = bean?.extraText

        // Blank or missing text fails before the clipboard service is looked up.
        if ( copyText.isNullOrBlank() ) { return false }
        val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager?
        val clip = ClipData.newPlainText(copyText, copyText)
        if ( clipboard == null || clip == null ) { return false }
        // An exception from setting the clip or showing the dialog becomes false instead of
        // propagating; the result is true only if both steps finish.
        return runCatching {
            clipboard.setPrimaryClip(clip)
            if ( !extraText.isNullOrBlank() ) {
                itemContext.actionDefineContext.showDialog(extraText)
            }
        }.isSuccess
    }
}

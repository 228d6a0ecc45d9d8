/*
 * Builds and immediately shows the home menu as a bottom sheet, binding its four entries so each
 * tap dismisses the sheet before running the matching optional callback; the shown dialog is
 * returned so the caller can keep or dismiss it.
 */
package app.search.menu

import android.app.Dialog
import android.content.Context
import android.view.View
import com.bravonix.browser.R
import app.ui.sheet.LayoutBottomSheetDialog
import app.util.dismissSafely
import app.util.showSafely

/**
 * 首页菜单对话框
 */
object SearchMenuDialog {

    fun createDialog(
        context: Context,
        onCollectionClick: (() -> Unit)?,
        onReportClick: (() -> Unit)?,
        onRefreshClick: (() -> Unit)?,
        onSettingClick: (() -> Unit)?
    ): Dialog {
        val dialog = LayoutBottomSheetDialog(
            context,
            layoutId = R.layout.dialog_search_menu
        )
        dialog.layoutView.run {
            // A missing view id is skipped by the safe call, and dismissing before invoking means
            // the callback runs with the sheet already closing.
            findViewById<View>(R.id.tvCollectionAndHistory)?.setOnClickListener {
                dialog.dismissSafely()
                onCollectionClick?.invoke()
            }
            findViewById<View>(R.id.tvReport)?.setOnClickListener {
                dialog.dismissSafely()
                onReportClick?.invoke()
            }
            findViewById<View>(R.id.tvRefresh)?.setOnClickListener {
                dialog.dismissSafely()
                onRefreshClick?.invoke()
            }
            findViewById<View>(R.id.tvSetting)?.setOnClickListener {
                dialog.dismissSafely()
                onSettingClick?.invoke()
            }
        }
        dialog.showSafely()
        return dialog
    }
}

/*
 * Asks the user to confirm in a bottom sheet, and only on confirm clears the search repository's
 * history and shows a short success toast.
 */
package app.module.setting.viewmodel

import android.view.View
import androidx.lifecycle.viewModelScope
import app.search.repo.SearchRepository
import app.recycler.BaseViewModel
import app.ui.sheet.ConfirmBottomSheetDialog
import app.toast.ToastUtil
import app.util.showSafely
import kotlinx.coroutines.launch

class WatchHistoryViewModel : BaseViewModel() {

    /**
     * 点击删除按钮
     */
    fun clickDeleteWatchHistory(view: View) {
        val confirmBottomSheetDialog = ConfirmBottomSheetDialog(
            context = view.context,
            title = "(=⊙o⊙=)您确定要删除全部观看历史吗？",
            onConfirm = {
                viewModelScope.launch {
                    SearchRepository.clearAllHistory()
                    // Runs only after clearAllHistory returns, so a throw from it skips the toast.
                    ToastUtil.showShortToast("删除成功")
                }
            }
        )
        confirmBottomSheetDialog.showSafely()
    }
}

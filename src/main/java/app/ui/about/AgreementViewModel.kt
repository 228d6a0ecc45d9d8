/*
 * Handles clicks on the agreement screen. Closing finishes the host only when the view's context
 * is an Activity, and each link opens a fixed terms page in CommonWebActivity.
 */
package app.ui.about

import android.app.Activity
import android.view.View
import androidx.lifecycle.ViewModel
import com.bravonix.browser.module.webview.CommonWebActivity

/**
 * 用户协议页面 ViewModel
 *
 * 处理关闭、跳转网页等 UI 交互事件。
 */
class AgreementViewModel : ViewModel() {

    /**
     * 关闭当前 Activity
     */
    fun onCloseClick(view: View) {
        (view.context as? Activity)?.finish()
    }

    /**
     * 打开用户协议网页
     */
    fun onUserAgreementClick(view: View) {
        // The page is started from the clicked view's context, so no Activity reference is kept
        // here.
        CommonWebActivity.start(view.context, "https://static.example/docs/terms/user-agreement.html")
    }

    /**
     * 打开隐私政策网页
     */
    fun onPrivacyPolicyClick(view: View) {
        CommonWebActivity.start(view.context, "https://static.example/docs/terms/privacy-policy.html")
    }
}

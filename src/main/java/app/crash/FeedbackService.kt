/*
 * Wraps the FeedbackAPI SDK. init sets the SDK up, fetches the unread count once and registers a
 * callback that fetches it again on every activity resume. Results are stored in two private
 * MutableValue holders that callers see read-only as ConfigObservable: the count and a has-unread
 * flag. openFeedback sends installation values as extra info and sets title bar options before it
 * opens the SDK's feedback screen.
 */
package app.crash

import android.app.Activity
import app.base.ActivityLifecycleAdapter
import app.base.BaseApp
import app.installation.Installation
import app.log.AppLog
import app.base.observable.ConfigObservable
import app.base.observable.MutableValue
import app.util.DimensionUtil
import com.alibaba.sdk.android.feedback.impl.FeedbackAPI
import com.alibaba.sdk.android.feedback.util.IUnreadCountCallback
import com.bravonix.browser.R
import com.bravonix.browser.app.App
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import org.json.JSONObject

object FeedbackService {

    private val unreadCountState = MutableValue(0)
    private val hasUnreadState = MutableValue(false)

    val unreadCountFlow: ConfigObservable<Int> = unreadCountState
    val hasUnreadFlow: ConfigObservable<Boolean> = hasUnreadState

    /**
     * The other methods call FeedbackAPI, which is set up here with the application context.
     */
    fun init(){
        FeedbackAPI.init(BaseApp.getApp())
        refreshUnreadCount()
        App.getInstance().registerActivityLifecycleCallbacks(RefreshOnResumeCallback())
    }

    fun openFeedback() {
        updateExtInfo()
        // The title bar height is passed on only when actionBarSize is known.
        DimensionUtil.actionBarSize?.let (FeedbackAPI::setTitleBarHeight)
        FeedbackAPI.setBackIcon(R.drawable.ic_nav_back)
        FeedbackAPI.openFeedbackActivity()
    }

    fun refreshUnreadCount(){
        FeedbackAPI.getFeedbackUnreadCount(UnreadCountCallback())
    }

    fun updateExtInfo(){
        FeedbackAPI.setAppExtInfo(JSONObject(Installation.getValues()))
    }

    private class RefreshOnResumeCallback: ActivityLifecycleAdapter() {
        override fun onActivityResumed(activity: Activity) {
            refreshUnreadCount()
        }
    }

    private class UnreadCountCallback : IUnreadCountCallback {
        override fun onSuccess(unreadcount: Int) {
            AppLog.logger.debug("getFeedbackUnreadCount success count: $unreadcount")
            // A negative count is ignored, so both stored values keep their previous state.
            if(unreadcount < 0)return

            // 数值变化时通知
            GlobalScope.launch(Dispatchers.Default){
                val unreadCount = unreadCountFlow.value
                val hasUnread = hasUnreadFlow.value

                val newUnreadCount = unreadcount
                val newHasUnread = unreadcount > 0
                if(unreadCount != newUnreadCount){
                    unreadCountState.value = newUnreadCount
                }

                if(hasUnread != newHasUnread){
                    hasUnreadState.value = newHasUnread
                }
            }
        }

        /**
         * Errors are only logged, so observers keep the last successful values.
         */
        override fun onError(code: Int, msg: String) {
            AppLog.logger.debug("getFeedbackUnreadCount error code: $code, msg: $msg")
        }

    }

}

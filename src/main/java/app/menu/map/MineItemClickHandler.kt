/*
 * Routes a tap on a mine menu row to the destination chosen by the bound MineSettingBean's action.
 * Four actions build an explicit Intent for an activity and launch it through startActivitySafely
 * on the tapped view's context. HELP instead calls FeedbackService.openFeedback and builds no
 * intent.
 */
package app.menu.map

import android.content.Intent
import android.view.View
import app.crash.FeedbackService
import app.util.startActivitySafely
import com.bravonix.browser.module.about.AboutActivity
import com.bravonix.browser.module.disclaimer.DisclaimerActivity
import app.mine.MineAction
import app.mine.MineSettingBean
import com.bravonix.browser.module.main.view.CollectionAndHistoryActivity
import com.bravonix.browser.module.setting.view.SettingActivity

class MineItemClickHandler(val iconBean: MineSettingBean) {

    /**
     * The context comes from the clicked view, so each activity is started from whatever hosts
     * that view.
     */
    fun onClick(view: View) {
        val context = view.context
        // Each of the five MineAction values has its own branch here.
        when (iconBean.action) {
            MineAction.HISTORY -> {
                val historyIntent = Intent(context, CollectionAndHistoryActivity::class.java)
                context.startActivitySafely(historyIntent)
            }
            MineAction.SETTING -> {
                val settingIntent = Intent(context, SettingActivity::class.java)
                context.startActivitySafely(settingIntent)
            }
            // This is the only branch that does not use the view's context.
            MineAction.HELP -> FeedbackService.openFeedback()
            MineAction.POLICY -> {
                val policyIntent = Intent(context, DisclaimerActivity::class.java)
                context.startActivitySafely(policyIntent)
            }
            MineAction.ABOUT -> {
                val aboutIntent = Intent(context, AboutActivity::class.java)
                context.startActivitySafely(aboutIntent)
            }
        }
    }
}

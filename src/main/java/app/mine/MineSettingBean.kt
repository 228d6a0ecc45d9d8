/*
 * Describes one mine menu row, made of an icon drawable, a title, a trailing nav icon and the
 * MineAction a tap performs. The companion builds the fixed list of rows in display order.
 */
package app.mine

import androidx.annotation.DrawableRes
import com.bravonix.browser.R

/**
 * The defaults make a row built without arguments show ic_mine_nav and open feedback through the
 * HELP action.
 */
data class MineSettingBean(
    @DrawableRes
    val icon: Int,
    val title: String,
    @DrawableRes
    val navIcon: Int = R.drawable.ic_mine_nav,
    val action: MineAction = MineAction.HELP
) {
    companion object {
        /**
         * Each call returns a new list of six rows in the order shown. The third and fourth rows
         * share the help icon and the HELP action, so both lead to FeedbackService.openFeedback.
         */
        fun getMineSettings(): List<MineSettingBean> {
            return listOf(
                MineSettingBean(
                    R.drawable.ic_mine_history,
                    "观看历史",
                    action = MineAction.HISTORY
                ),
                MineSettingBean(
                    R.drawable.ic_mine_setting,
                    "设置",
                    action = MineAction.SETTING
                ),
                MineSettingBean(
                    R.drawable.ic_mine_help,
                    "帮助与反馈",
                    action = MineAction.HELP
                ),
                MineSettingBean(
                    R.drawable.ic_mine_help,
                    "分隔线",
                    action = MineAction.HELP
                ),
                MineSettingBean(
                    R.drawable.ic_mine_policy,
                    "免责声明",
                    action = MineAction.POLICY
                ),
                MineSettingBean(
                    R.drawable.ic_mine_about,
                    "关于",
                    action = MineAction.ABOUT
                ),
            )
        }
    }
}

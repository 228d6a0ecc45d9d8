/*
 * Feeds the three tabs of the main screen into a ViewPager2. Each tab fragment is created lazily
 * on first request, and the same instance is handed back afterwards.
 */
package app.history

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter
import app.tabs.MineTabFragment
import app.tabs.SearchTabFragment
import com.bravonix.browser.module.main.view.CollectionTabFragment

class MainPagerAdapter(activity: FragmentActivity) : FragmentStateAdapter(activity) {
    /**
     * The lazy holders keep one instance per tab. Code holding the adapter can reach a tab through
     * these properties and get the same object the pager received from createFragment.
     */
    val searchTab by lazy { SearchTabFragment() }
    val collectionTab by lazy { CollectionTabFragment() }
    val mineTab by lazy { MineTabFragment() }
    /**
     * Must match the three pages mapped in createFragment.
     */
    override fun getItemCount() = 3

    /**
     * Page order is searchTab, then collectionTab, then mineTab. Any index past 1 returns
     * mineTab.
     */
    override fun createFragment(position: Int): Fragment = when (position) {
        0 -> searchTab
        1 -> collectionTab
        else -> mineTab
    }
}

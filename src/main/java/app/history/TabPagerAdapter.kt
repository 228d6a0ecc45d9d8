/*
 * Gives ViewPager2 two pages: the collection list at position 0 and the history list at position
 * 1.
 */
package app.history

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter
import app.tabs.CollectionListFragment
import app.tabs.HistoryListFragment

class TabPagerAdapter(fragmentActivity: FragmentActivity) : FragmentStateAdapter(fragmentActivity) {

    /**
     * Lazy, so each fragment is built on its first request and the same instance is returned on
     * later createFragment calls.
     */
    val collectionTab by lazy { CollectionListFragment() }
    val historyTab by lazy { HistoryListFragment() }

    override fun createFragment(position: Int): Fragment =
        if (position == 0) collectionTab else historyTab
    

    /**
     * Must match createFragment, which maps 0 to collectionTab and every other position to historyTab.
     */
    override fun getItemCount(): Int = 2
}

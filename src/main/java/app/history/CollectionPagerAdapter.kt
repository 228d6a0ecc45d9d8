package app.history

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter
import app.tabs.FourthTabFragment
import app.tabs.ThirdTabFragment
import com.bravonix.browser.module.main.view.CollectionTabFragment

class CollectionPagerAdapter(activity: FragmentActivity) : FragmentStateAdapter(activity) {
    val fourthTab by lazy { FourthTabFragment() }
    val collectionTab by lazy { CollectionTabFragment() }
    val thirdTab by lazy { ThirdTabFragment() }
    /**
     * Must match the three pages mapped in createFragment.
     */
    override fun getItemCount() = 3

    /**
     * Page order is fourthTab, then collectionTab, then thirdTab. Any index past 1 returns
     * thirdTab.
     */
    override fun createFragment(position: Int): Fragment = when (position) {
        0 -> fourthTab
        1 -> collectionTab
        else -> thirdTab
    }
}

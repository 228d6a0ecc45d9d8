package app.history

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter
import app.tabs.FirstTabFragment
import app.tabs.SecondTabFragment

class TabPagerAdapter(fragmentActivity: FragmentActivity) : FragmentStateAdapter(fragmentActivity) {

    /**
     * Lazy creation gives one fragment instance per adapter, returned on every createFragment call
     * for its position.
     */
    val firstTab by lazy { FirstTabFragment() }
    val secondTab by lazy { SecondTabFragment() }

    override fun createFragment(position: Int): Fragment =
        if (position == 0) firstTab else secondTab
    

    /**
     * Must match createFragment, which maps 0 to firstTab and every other position to secondTab.
     */
    override fun getItemCount(): Int = 2
}

/*
 * Shows pages in a ViewPager2 kept in step with a bottom navigation bar. Picking a menu item jumps
 * the pager to that item's order, and each page change checks the menu item at the same position,
 * so menu order must match the adapter's page order.
 */
package com.bravonix.browser.module.main.view

import android.view.MenuItem
import androidx.viewpager2.widget.ViewPager2
import app.history.MainPagerAdapter
import app.core.common.base.BaseActivity
import com.bravonix.browser.R
import com.google.android.material.bottomnavigation.BottomNavigationView

class MainActivity : BaseActivity(R.layout.activity_main) {

    override fun initViews() {
        val navView: BottomNavigationView = findViewById(R.id.navView)
        navView.itemIconTintList = null
        val viewPager: ViewPager2 = findViewById(R.id.viewPager)
        viewPager.adapter = MainPagerAdapter(this)
        // viewPager和bottomNavigation联动
        viewPager.registerOnPageChangeCallback(PageChangeCallback(navView))
        // Swiping is disabled, so pages change only through the navigation bar.
        viewPager.isUserInputEnabled = false
        navView.setOnNavigationItemSelectedListener(NavigationItemListener(viewPager))
    }

    class PageChangeCallback(private val navView: BottomNavigationView) : ViewPager2.OnPageChangeCallback() {

        override fun onPageSelected(position: Int) {
            val menuItem = navView.menu.getItem(position)
            menuItem.isChecked = true
        }
    }

    class NavigationItemListener(private val pager: ViewPager2) : BottomNavigationView.OnNavigationItemSelectedListener {

        override fun onNavigationItemSelected(item: MenuItem): Boolean {
            // Returning true lets the navigation bar show the item as selected.
            pager.setCurrentItem(item.order, false)
            return true
        }
    }
}

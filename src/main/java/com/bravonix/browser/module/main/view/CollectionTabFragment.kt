/*
 * Inflates the page through its data binding and sizes the status bar placeholder. It keeps the
 * ViewPager2 and the view model's page in step in both directions, with a TabLayout labelling the
 * pages.
 */
package com.bravonix.browser.module.main.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.updateLayoutParams
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.viewpager2.widget.ViewPager2
import app.history.TabPagerAdapter
import app.search.TabCollectionViewModel
import app.search.databinding.TabCollectionBinding
import app.ui.statusbar.statusBarHeight
import com.bravonix.browser.R
import com.google.android.material.tabs.TabLayoutMediator

/**
 * Main page 1: collections and browse history, two pages under a tab row.
 */
class CollectionTabFragment : Fragment() {

    private val viewModel: TabCollectionViewModel by viewModels()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = TabCollectionBinding.inflate(inflater, container, false)
        binding.root.findViewById<View>(R.id.statusBarPlaceHolder).updateLayoutParams { height = statusBarHeight }
        binding.viewPager.adapter = TabPagerAdapter(requireActivity())
        // attach needs the adapter to be set first. Position 0 is labelled 收藏 and every other
        // position 历史.
        TabLayoutMediator(binding.tabLayout, binding.viewPager) { tab, position ->
            tab.text = if (position == 0) "收藏" else "历史"
        }.attach()
        // The toolbar's edit and clear act on the page shown.
        binding.viewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) = viewModel.onPageSelected(position)
        })
        // If the view model echoes the selected page back, currentItem is set to the page already
        // shown. ViewPager2 ignores that, so the two directions do not loop.
        viewModel.page.observe(viewLifecycleOwner) { binding.viewPager.currentItem = it }
        binding.setViewModel(viewModel)
        // Lets the layout observe the view model's LiveData for the view's lifetime.
        binding.lifecycleOwner = viewLifecycleOwner
        return binding.root
    }
}

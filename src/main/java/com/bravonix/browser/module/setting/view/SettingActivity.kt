/*
 * The settings screen wires three rows. The engine and user agent rows each open a dialog seeded
 * with the stored value and write the user's pick back to StoreRegistry.browserSettings. The
 * delete row passes its click to WatchHistoryViewModel.
 */
package com.bravonix.browser.module.setting.view

import android.view.View
import androidx.activity.viewModels
import app.config.StoreRegistry
import app.core.common.base.BaseActivity
import app.module.setting.viewmodel.WatchHistoryViewModel
import app.setting.dialog.SettingDialogs
import com.bravonix.browser.R

/**
 * Settings: search engine, user agent, delete watch history. The choices are stored in the
 * BrowserSettings that the search page reads.
 */
class SettingActivity : BaseActivity(R.layout.activity_setting) {

    private val watchHistoryViewModel: WatchHistoryViewModel by viewModels()

    override fun initViews() {
        val settings = StoreRegistry.browserSettings
        findViewById<View>(R.id.tvEngine).setOnClickListener {
            SettingDialogs.showEngineDialog(this, settings.getBrowserEngine()) { settings.setBrowserEngine(it) }
        }
        findViewById<View>(R.id.tvUserAgent).setOnClickListener {
            SettingDialogs.showUaDialog(this, settings.getBrowserUa()) { settings.setBrowserUa(it) }
        }
        // The method reference receives the clicked View, so clickDeleteWatchHistory takes a View.
        findViewById<View>(R.id.tvDeleteWatchHistory).setOnClickListener(watchHistoryViewModel::clickDeleteWatchHistory)
    }
}

/*
 * Fills the disclaimer screen in initViews, showing the view model's text and sending the back
 * click to its close.
 */
package com.bravonix.browser.module.disclaimer

import android.view.View
import android.widget.TextView
import androidx.activity.viewModels
import app.core.common.base.BaseActivity
import app.disclaimer.DisclaimerViewModel
import com.bravonix.browser.R

/**
 * Shows the disclaimer text; the close button finishes the screen.
 */
class DisclaimerActivity : BaseActivity(R.layout.activity_disclaimer) {

    private val viewModel: DisclaimerViewModel by viewModels()

    override fun initViews() {
        val tvContent = findViewById<TextView>(R.id.tvContent)
        // Each new value replaces the text while the activity is at least started.
        viewModel.disclaimerContent.observe(this) { tvContent.text = it }
        findViewById<View>(R.id.imgBack).setOnClickListener(viewModel::close)
    }
}

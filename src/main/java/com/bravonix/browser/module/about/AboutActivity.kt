/*
 * Fills the about screen in initViews with a vertical list of AboutAdapter rows. The back, user
 * agreement and privacy policy clicks are each handed to the activity-scoped AgreementViewModel,
 * which decides what happens.
 */
package com.bravonix.browser.module.about

import android.view.View
import androidx.activity.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.core.common.base.BaseActivity
import app.ui.about.AboutAdapter
import app.ui.about.AgreementViewModel
import com.bravonix.browser.R

/**
 * About: the AboutAdapter rows and the user-agreement and privacy-policy links.
 */
class AboutActivity : BaseActivity(R.layout.activity_about) {

    private val agreementViewModel: AgreementViewModel by viewModels()

    override fun initViews() {
        val rcAbout = findViewById<RecyclerView>(R.id.rcAbout)
        rcAbout.layoutManager = LinearLayoutManager(this)
        rcAbout.adapter = AboutAdapter()
        // Bound references pass the clicked view to the view model's handler, and the back button
        // goes through the view model too.
        findViewById<View>(R.id.imgBack).setOnClickListener(agreementViewModel::onCloseClick)
        findViewById<View>(R.id.tvUserAgreement).setOnClickListener(agreementViewModel::onUserAgreementClick)
        findViewById<View>(R.id.tvPrivacyPolicy).setOnClickListener(agreementViewModel::onPrivacyPolicyClick)
    }
}

/*
 * Entry screen that checks on every resume whether the user agreement is stored as accepted. If it
 * is not, it shows the agreement dialog; otherwise it moves on to the main screen.
 */
package com.bravonix.browser.module.splash

import android.app.Dialog
import android.content.Intent
import androidx.appcompat.app.AppCompatActivity
import app.config.StoreRegistry
import app.util.startActivitySafely
import app.splash.agreement.UserAgreementDialog
import com.bravonix.browser.R
import com.bravonix.browser.module.main.view.MainActivity

class SplashActivity : AppCompatActivity() {
    var splashDialog: Dialog? = null

    fun openMainActivity() {
        this.startActivitySafely(Intent(this, MainActivity::class.java))
        // Fades this screen out, and finishing it keeps Back from returning to the splash.
        overridePendingTransition(0, R.anim.activity_alpha_hide)
        finish()
    }

    fun showConsentDialog() {
        // onResume can run again while the dialog is up, so a new dialog is shown only when none
        // is showing.
        if (splashDialog == null || splashDialog?.isShowing != true) {
            splashDialog = UserAgreementDialog
                .showAgreementDialog(this, cancelBlock = {
                    finish()
                }, confirmBlock = {
                    openMainActivity()
                })
        }
    }

    override fun onResume() {
        super.onResume()
        when {
            !StoreRegistry.mainStore.isAgreementAccepted() -> showConsentDialog()

            else -> openMainActivity()
        }
    }
}

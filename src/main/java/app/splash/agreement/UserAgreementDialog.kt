/*
 * Shows a non-cancelable bottom-sheet agreement prompt and routes the user's choice to the
 * caller's callbacks. On the first sheet, confirm stores acceptance and runs confirmBlock. Cancel
 * closes it and opens showDoubleConfirmDialog as a second chance, where the user can still accept
 * or finally refuse. So cancelBlock runs only after two refusals. Both sheets share
 * buildAgreementText, whose spans open the agreement and policy pages.
 */
package app.splash.agreement

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.text.SpannedString
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.widget.TextView
import androidx.core.text.buildSpannedString
import androidx.core.text.color
import androidx.core.text.inSpans
import app.config.StoreRegistry
import app.ui.sheet.LayoutBottomSheetDialog
import app.util.openUrl
import app.util.dismissSafely
import app.util.showSafely
import com.bravonix.browser.R

object UserAgreementDialog {

    /**
     * Builds the guide sentence with two tappable titles. Each title sits in a color span wrapping
     * a clickable span created without underline. Taps only register if the TextView uses
     * LinkMovementMethod.
     */
    fun buildAgreementText(context: Context): SpannedString {
        return buildSpannedString {
            append("您可以阅读完整版")
            color(Color.parseColor("#46a3fc")) {
                inSpans(UserAgreementSpan(false, context)) {
                    append("《用户协议》")
                }
            }
            append("和")
            color(Color.parseColor("#46a3fc")) {
                inSpans(PrivacyPolicySpan(false, context)) {
                    append("《隐私政策》")
                }
            }
        }
    }

    /**
     * Returns a dialog that is already showing; the outcome arrives only through the two
     * callbacks.
     */
    fun showAgreementDialog(
        context: Context,
        cancelBlock: () -> Unit,
        confirmBlock: () -> Unit
    ): Dialog {
        val dialog = LayoutBottomSheetDialog(
            context,
            R.style.SplashDialog,
            R.layout.dialog_splash_user_agreement
        )
        // Back presses do not close the sheet, so leaving it takes one of the two buttons.
        dialog.setCancelable(false)
        dialog.layoutView.apply {
            val tvGuide = findViewById<TextView?>(R.id.tvGuide)
            tvGuide?.apply {
                // Without this movement method the clickable spans are drawn, but tapping them
                // does nothing.
                movementMethod = LinkMovementMethod.getInstance()
                text = buildAgreementText(context)
            }
            // Cancel here does not call cancelBlock; it passes both callbacks on to the second
            // sheet.
            findViewById<View>(R.id.tvCancel)?.setOnClickListener(CancelAgreementListener(dialog, context, cancelBlock, confirmBlock))
            findViewById<View>(R.id.tvConfirm)?.setOnClickListener(ConfirmAgreementListener(dialog, confirmBlock))
        }
        dialog.showSafely()

        return dialog
    }

    class CancelAgreementListener(
        private val dialog: LayoutBottomSheetDialog,
        private val context: Context,
        private val cancelBlock: () -> Unit,
        private val confirmBlock: () -> Unit
    ) : View.OnClickListener {
        override fun onClick(v: View) {
            // The first sheet is dismissed before the second is shown, so only one sheet is on
            // screen at a time.
            dialog.dismissSafely()
            showDoubleConfirmDialog(context, cancelBlock, confirmBlock)
        }
    }

    class ConfirmAgreementListener(
        private val dialog: LayoutBottomSheetDialog,
        private val confirmBlock: () -> Unit
    ) : View.OnClickListener {
        override fun onClick(v: View) {
            // Remember that the user accepted the agreement
            StoreRegistry.AppSettings.getInstance().setUserAgreed(true)

            // The flag is stored before dismissal and before confirmBlock, so code run by the
            // callback already sees the user as agreed.
            dialog.dismissSafely()
            confirmBlock.invoke()
        }
    }

    /**
     * Second-chance sheet with its own layout; unlike the first it returns nothing, and its cancel
     * is final.
     */
    fun showDoubleConfirmDialog(
        context: Context,
        cancelBlock: () -> Unit,
        confirmBlock: () -> Unit
    ) {
        val dialog = LayoutBottomSheetDialog(
            context,
            R.style.SplashDialog,
            R.layout.dialog_splash_user_agreement_double_confirm
        )
        dialog.setCancelable(false)
        dialog.layoutView.apply {
            val tvGuide = findViewById<TextView?>(R.id.tvGuide)
            tvGuide?.apply {
                movementMethod = LinkMovementMethod.getInstance()
                text = buildAgreementText(context)
            }
            findViewById<View>(R.id.tvCancel)?.setOnClickListener(DoubleCancelListener(dialog, cancelBlock))
            findViewById<View>(R.id.tvConfirm)?.setOnClickListener(DoubleConfirmListener(dialog, confirmBlock))
        }
        dialog.showSafely()
    }

    class DoubleCancelListener(
        private val dialog: LayoutBottomSheetDialog,
        private val cancelBlock: () -> Unit
    ) : View.OnClickListener {
        override fun onClick(v: View) {
            dialog.dismissSafely()
            // Reached only after the user refuses both sheets; this path writes no agreement flag.
            cancelBlock.invoke()
        }
    }

    class DoubleConfirmListener(
        private val dialog: LayoutBottomSheetDialog,
        private val confirmBlock: () -> Unit
    ) : View.OnClickListener {
        override fun onClick(v: View) {
            // Remember that the user accepted the agreement
            StoreRegistry.AppSettings.getInstance().setUserAgreed(true)

            dialog.dismissSafely()
            confirmBlock.invoke()
        }
    }

    /**
     * The flag chooses whether the title is underlined; this file always passes false.
     */
    class UserAgreementSpan(
        private val isUnderline: Boolean,
        private val context: Context
    ) : ClickableSpan() {
        override fun onClick(widget: View) {
            openUrl(context, "https://static.example/docs/terms/user-agreement.html")
        }

        /**
         * Overrides the default drawing without calling super, so only the underline flag is set
         * here and the text color comes from the enclosing color span.
         */
        override fun updateDrawState(ds: TextPaint) {
            ds.isUnderlineText = isUnderline
        }
    }

    /**
     * Same as UserAgreementSpan, but opens the privacy policy page.
     */
    class PrivacyPolicySpan(
        private val isUnderline: Boolean,
        private val context: Context
    ) : ClickableSpan() {
        override fun onClick(widget: View) {
            openUrl(context, "https://static.example/docs/terms/privacy-policy.html")
        }

        override fun updateDrawState(ds: TextPaint) {
            ds.isUnderlineText = isUnderline
        }
    }

}

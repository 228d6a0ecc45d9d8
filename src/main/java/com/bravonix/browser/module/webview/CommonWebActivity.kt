/*
 * Shows a web page in an AgentWeb view, taking the URL and an optional fixed header title from
 * intent extras that Launcher.start sets. initData and showTitle write to binding, so initView,
 * which creates it, has to run first. When no fixed title was passed, titles reported by
 * TitleChromeClient replace the header text. Back presses, key events and pause, resume and
 * destroy go to AgentWeb first, and each of these is skipped while mAgentWeb is null.
 */
package com.bravonix.browser.module.webview

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.KeyEvent
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.webkit.WebView
import android.widget.LinearLayout
import androidx.activity.viewModels
import androidx.databinding.DataBindingUtil
import app.recycler.BaseActivity
import app.search.databinding.ActivityCommonWebBinding
import app.search.viewmodel.CommonWebViewModel
import app.util.startActivitySafely
import com.bravonix.browser.R
import com.just.agentweb.AgentWeb
import com.just.agentweb.MiddlewareWebChromeBase

open class CommonWebActivity : BaseActivity() {

    val viewModel: CommonWebViewModel by viewModels()
    private lateinit var binding: ActivityCommonWebBinding
    /**
     * Stays null when the URL is empty, which is why every use goes through a null check.
     */
    private var mAgentWeb: AgentWeb? = null
    private var url = ""
    /**
     * A blank value lets page titles overwrite the header; a non-blank one locks it.
     */
    private var title = ""

    override fun initView(savedInstanceState: Bundle?) {
        // Missing extras become empty strings, so later checks test for emptiness rather than
        // null.
        url = intent.getStringExtra("param_url") ?: ""
        title = intent.getStringExtra("param_title") ?: ""
        binding = DataBindingUtil.setContentView(this, R.layout.activity_common_web)
        binding.lifecycleOwner = this
        binding.viewModel = viewModel
        binding.tvTitle.text = title
    }

    @SuppressLint("SetJavaScriptEnabled")
    override fun initData() {
        // With an empty URL no web view is built and the message only shows if no fixed title was
        // passed, because showTitle returns early otherwise.
        if (url.isEmpty()) {
            showTitle("链接为空")
            return
        }
        // Puts the web view inside webContainer filling it, registers TitleChromeClient for title
        // callbacks, then loads url.
        mAgentWeb =
            AgentWeb.with(this).setAgentWebParent(binding.webContainer, LinearLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT))
                .useDefaultIndicator(Color.parseColor("#66FF6E58"), 1)
                .useMiddlewareWebChrome(TitleChromeClient())
                .createAgentWeb()
                .ready()
                .go(url)
    }

    // Shows the page title only when no fixed title was passed in
    fun showTitle(newTitle: String?) {
        // Checks the activity's title field, not the argument.
        if (title.isNotBlank()) {
            return
        }
        binding.tvTitle.text = newTitle
    }

    /**
     * Inner so its callback can reach the enclosing activity's showTitle and binding.
     */
    inner class TitleChromeClient : MiddlewareWebChromeBase() {
        override fun onReceivedTitle(view: WebView?, title: String?) {
            super.onReceivedTitle(view, title)
            // Here title is the callback's parameter, which shadows the activity field.
            showTitle(title)
        }
    }


    override fun onBackPressed() {
        // A null mAgentWeb yields null, which is not true, so the activity's own back handling
        // runs.
        if (mAgentWeb?.back() != true) {
            super.onBackPressed()
        }
    }

    override fun onDestroy() {
        // Releases the web view before the activity finishes tearing down.
        mAgentWeb?.webLifeCycle?.onDestroy()
        super.onDestroy()
    }


    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        // Only a true result counts as consumed; otherwise the default key handling runs.
        if (mAgentWeb != null && mAgentWeb!!.handleKeyEvent(keyCode, event)) {
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun onPause() {
        mAgentWeb?.webLifeCycle?.onPause()
        super.onPause()
    }

    override fun onResume() {
        mAgentWeb?.webLifeCycle?.onResume()
        super.onResume()
    }


    companion object Launcher {
        /**
         * Returns whatever startActivitySafely reports; the empty default title lets page titles
         * fill the header.
         */
        fun start(
            context: Context, url: String, title: String = ""
        ): Boolean {
            val intent = Intent()
            intent.setClass(context, CommonWebActivity::class.java)
            intent.putExtra("param_url", url)
            intent.putExtra("param_title", title)
            return context.startActivitySafely(intent)
        }
    }


}

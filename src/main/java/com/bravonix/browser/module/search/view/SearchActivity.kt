/*
 * Hosts the search screen. It builds the views and a web view, binds them to SearchViewModel and
 * acts as the view model's PageHost for loading, going back, closing and showing the menu. Web
 * view callbacks and the script bridge pass page events and link clicks to the view model, which
 * decides what to open. The mode and url extras set by start reach the view model through its
 * factory. attach and detach bracket the time the view model may call back into this activity.
 */
package com.bravonix.browser.module.search.view

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.webkit.GeolocationPermissions
import android.webkit.JavascriptInterface
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.FrameLayout
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.updateLayoutParams
import androidx.databinding.DataBindingUtil
import app.browser.intercept.WebInterceptor
import app.browser.viewmodel.BrowseViewModelFactory
import app.browser.viewmodel.SearchViewModel
import app.config.StoreRegistry
import app.crash.FeedbackService
import app.log.AppLog
import app.search.adapter.FunctionSearchAdapter
import app.search.adapter.HotspotAdapter
import app.search.databinding.SearchFragmentBinding
import app.search.menu.SearchMenuDialog
import app.ui.binding.isVisibleOrGone
import app.ui.statusbar.statusBarHeight
import app.util.startActivitySafely
import app.web.client.ExternalUrlHandler
import app.web.client.GeoPermissionHelper
import com.bravonix.browser.R
import com.bravonix.browser.module.main.view.CollectionAndHistoryActivity
import com.bravonix.browser.module.setting.view.SettingActivity

/**
 * The search page. SearchViewModel holds what it shows; this screen wires the views, the web view
 * and the menu to it.
 */
class SearchActivity : AppCompatActivity(), SearchViewModel.PageHost {

    /**
     * The factory runs on first access. A missing url extra becomes an empty string, and a missing
     * mode becomes 0.
     */
    private val viewModel: SearchViewModel by viewModels {
        BrowseViewModelFactory(intent.getIntExtra(PARAM_MODE, 0), intent.getStringExtra(PARAM_URL) ?: "")
    }
    private lateinit var binding: SearchFragmentBinding
    private lateinit var webView: WebView
    private val interceptor = WebInterceptor()

    /**
     * Written on the main thread in onResume and onPause but read by JsBridge.isBackground on the
     * web view's thread, so it is volatile.
     */
    @Volatile
    private var inBackground = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(this, R.layout.search_fragment)
        binding.statusBarPlaceHolder.updateLayoutParams { height = statusBarHeight }
        // The lists drop their data until an adapter is attached, so these come before the view model.
        binding.hotspotList.adapter = HotspotAdapter({ viewModel.submit(it) }, { viewModel.openUrl(it) })
        val functionAdapter = FunctionSearchAdapter { viewModel.openQuickSearch(it) }
        binding.functionList.adapter = functionAdapter
        viewModel.errorText.observe(this) { functionAdapter.updateKeyword(it ?: "") }
        webView = createWebView()
        binding.webViewWrapper.addView(webView, FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT))
        // The lifecycle owner is set before the view model is bound. This lets bindings to the
        // view model's observable data update with this activity's lifecycle.
        binding.lifecycleOwner = this
        binding.setViewModel(viewModel)
        // attach comes after the web view exists. If the view model calls loadPage or goBackInPage
        // from attach, the lateinit webView is already set.
        viewModel.attach(this)
    }

    @SuppressLint("SetJavaScriptEnabled")
    private fun createWebView(): WebView {
        val view = WebView(this)
        view.settings.javaScriptEnabled = true
        view.settings.domStorageEnabled = true
        view.settings.setGeolocationEnabled(true)
        // The user agent is read once here and again in every onResume.
        view.settings.userAgentString = StoreRegistry.browserSettings.getUserAgent()
        // Page scripts must call the bridge by this exact name. Only JsBridge methods marked
        // @JavascriptInterface are visible to them.
        view.addJavascriptInterface(JsBridge(), "tktNativeBindBridge")
        view.webViewClient = object : WebViewClient() {
            override fun shouldInterceptRequest(view: WebView?, request: WebResourceRequest?): WebResourceResponse? {
                // A null result lets the web view load the request itself.
                return interceptor.shouldInterceptRequest(view, request)
            }

            // Schemes other than http(s) go to the system.
            override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
                // Returning true stops the web view from loading the url.
                return ExternalUrlHandler.handleActivityUrl(this@SearchActivity, view, request)
            }

            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                url?.let { viewModel.onPageStarted(it) }
            }

            override fun onPageFinished(view: WebView?, url: String?) {
                url?.let { viewModel.onPageFinished(it, view?.title) }
            }
        }
        view.webChromeClient = object : WebChromeClient() {
            override fun onProgressChanged(view: WebView?, newProgress: Int) {
                binding.pbSearch.progress = newProgress
                // Example: at 40 the bar shows 40 percent. At 100 it is hidden until the next load
                // reports a lower value.
                binding.pbSearch.isVisibleOrGone(newProgress < 100)
            }

            override fun onReceivedTitle(view: WebView?, title: String?) {
                viewModel.onPageTitle(title)
            }

            override fun onGeolocationPermissionsShowPrompt(origin: String?, callback: GeolocationPermissions.Callback?) {
                GeoPermissionHelper.requestGeoPermission(this@SearchActivity, origin, callback)
            }
        }
        return view
    }

    /**
     * The object the script WebInterceptor injects calls as window.tktNativeBindBridge. Its
     * methods run on the web view's own thread.
     */
    inner class JsBridge {
        @JavascriptInterface
        fun openBrowser(url: String?) = open(url)

        @JavascriptInterface
        fun onSearchResultLinkClick(url: String?) = open(url)

        @JavascriptInterface
        fun onNewResultListContent(html: String?) {
            // Only the length is logged; a null page counts as 0.
            AppLog.logger.debug("result list loaded in the background: ${html?.length ?: 0} chars")
        }

        @JavascriptInterface
        fun isBackground(): String = if (inBackground) "1" else "0"

        @JavascriptInterface
        fun getCurrentInfo(): String = viewModel.currentInfo

        private fun open(url: String?) {
            // Bridge calls arrive off the main thread, so the view model is reached through
            // runOnUiThread. Null or blank urls are ignored.
            if (!url.isNullOrBlank()) runOnUiThread { viewModel.openUrl(url) }
        }
    }

    override fun loadPage(url: String) {
        webView.loadUrl(url)
    }

    override fun goBackInPage(): Boolean {
        // Returning false tells the caller that nothing was done, because the page has no history
        // to go back to.
        if (!webView.canGoBack()) return false
        webView.goBack()
        return true
    }

    override fun closePage() {
        finish()
    }

    override fun showMenu() {
        SearchMenuDialog.createDialog(
            this,
            onCollectionClick = { openCollections() },
            onReportClick = { FeedbackService.openFeedback() },
            onRefreshClick = { webView.reload() },
            onSettingClick = { startActivitySafely(Intent(this, SettingActivity::class.java)) }
        )
    }

    override fun openCollections() {
        CollectionAndHistoryActivity.start(this)
    }

    /** A row picked in CollectionAndHistoryActivity opens in the page. */
    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        val url = data?.getStringExtra("param_result_url")
        // All three conditions must hold: request code 1, a RESULT_OK result and a non-blank
        // param_result_url. A cancelled pick or an empty url is ignored.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK && !url.isNullOrBlank()) {
            viewModel.openUrl(url)
        }
    }

    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        // The view model gets the first chance to handle back. The default back handling runs only
        // when back() returns false.
        if (!viewModel.back()) super.onBackPressed()
    }

    override fun onResume() {
        super.onResume()
        // Cleared before the web view resumes, so scripts that ask isBackground see the foreground
        // state.
        inBackground = false
        // A user agent chosen in the settings meanwhile applies from here on.
        webView.settings.userAgentString = StoreRegistry.browserSettings.getUserAgent()
        webView.onResume()
    }

    override fun onPause() {
        // Set before the web view pauses, so its scripts already see the background state.
        inBackground = true
        webView.onPause()
        super.onPause()
    }

    override fun onDestroy() {
        // The view model is detached before the web view it drives is destroyed.
        viewModel.detach(this)
        webView.destroy()
        super.onDestroy()
    }

    companion object {
        private const val PARAM_MODE = "param_mode"
        private const val PARAM_URL = "param_url"

        /**
         * Mode 0 opens the search home; mode 1 opens url at once. True when the page was started.
         */
        fun start(context: Context, mode: Int = 0, url: String? = null): Boolean {
            // A null url puts a null extra, which the factory turns into an empty string.
            val intent = Intent(context, SearchActivity::class.java)
                .putExtra(PARAM_MODE, mode)
                .putExtra(PARAM_URL, url)
            return context.startActivitySafely(intent)
        }
    }
}

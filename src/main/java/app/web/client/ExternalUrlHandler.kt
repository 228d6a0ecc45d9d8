/*
 * Decides whether a URL that a WebView is about to load should go to another app instead, and
 * launches that app. shouldOverrideUrl tests prefixes in a fixed order and hands each case to a
 * helper. launchIntentUri, resolveIntentActivity and countIntentActivities all build their intent
 * through parseBrowsableIntent. Dial, message, mail, map and weixin pay links use a plain
 * ACTION_VIEW intent from openViewIntent. A true result means the URL was taken over and the
 * WebView should not load it.
 */
package app.web.client

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.content.pm.ResolveInfo
import android.net.Uri
import android.text.TextUtils
import android.webkit.WebResourceRequest
import android.webkit.WebView
import app.base.BaseApp
import app.log.AppLog
import app.util.startActivitySafely

/**
 * 第三方 URL Scheme 与 Intent 处理工具类
 *
 * 封装外部 App 唤起、URL Scheme 解析、通用 ACTION_VIEW Intent 等操作。
 */
object ExternalUrlHandler {

    /**
     * URL 跳转拦截
     *
     * @return true 表示已在外部处理，WebView 不再加载
     */
    fun shouldOverrideUrl(
        context: Context?,
        view: WebView?,
        request: WebResourceRequest?
    ): Boolean {
        val url = request?.url?.toString()
        // With no context or a blank URL nothing is intercepted, and the WebView loads as usual.
        if (context == null || url.isNullOrBlank()) {
            return false
        }
        // The lowercase copy is used only for prefix tests; the helpers get the original url, so
        // case in the path or query is kept.
        val lower = url.lowercase()
        return when {
            // Web links are tested first, so they never reach the app lookups below and always
            // stay in the WebView.
            lower.startsWith("http://") || lower.startsWith("https://") -> {
                AppLog.trace()
                false
            }
            // 拨号、短信、邮件、定位等
            handleDialerScheme(context, url) -> true
            // intent:// 协议
            lower.startsWith("intent://") -> {
                handleIntentScheme(context, url)
                AppLog.trace()
                true
            }
            // 微信支付
            lower.startsWith("weixin://wap/pay?") -> {
                AppLog.trace()
                openViewIntent(context, url)
                true
            }
            // 支付宝
            lower.startsWith("alipays://") && launchIntentUri(context, url) -> {
                // Reached only when launchIntentUri found and started an activity; otherwise
                // evaluation falls through to the generic lookup.
                AppLog.trace()
                true
            }
            // 系统中有可处理该 URL 的 Activity
            countIntentActivities(context, url) > 0 && openExternalApp(context, url) -> {
                AppLog.trace()
                true
            }
            // 其余交给 WebView 处理
            else -> {
                AppLog.trace()
                false
            }
        }
    }

    /**
     * 唤起外部 App：目标为本应用时不添加 FLAG_ACTIVITY_NEW_TASK
     */
    fun openExternalApp(context: Context, url: String): Boolean {
        val activityInfo = resolveIntentActivity(context, url)?.activityInfo ?: return false
        AppLog.trace()
        // A target inside this app stays in the current task; any other package gets
        // FLAG_ACTIVITY_NEW_TASK.
        return if (activityInfo.packageName == BaseApp.getApp().packageName) {
            launchIntentUri(context, url)
        } else {
            launchIntentUri(context, url, true)
        }
    }

    /**
     * 处理拨号、短信等 Scheme
     */
    fun handleDialerScheme(context: Context, url: String): Boolean {
        val lower = url.lowercase()
        // Because of the &&, openViewIntent runs only for these prefixes, and for geo only the
        // geo:0,0?q= form matches. A failed launch lets shouldOverrideUrl try its later branches.
        return (lower.startsWith("tel:") || lower.startsWith("sms:") ||
                lower.startsWith("mailto:") || lower.startsWith("geo:0,0?q=")) &&
                openViewIntent(context, url)
    }

    /**
     * 处理 intent:// Scheme
     */
    fun handleIntentScheme(context: Context, url: String) {
        runCatching {
            if (TextUtils.isEmpty(url) || !url.startsWith("intent://") || launchIntentUri(context, url)) {
                return@runCatching
            }
        }.onFailure { AppLog.trace() }
    }

    /**
     * 页面打开、页面跳转
     */
    fun handleActivityUrl(
        activity: Activity,
        view: WebView?,
        request: WebResourceRequest?
    ): Boolean {
        return shouldOverrideUrl(activity, view, request)
    }

    /**
     * 唤起 [url] 对应第三方 App
     * @param newTask 是否添加 FLAG_ACTIVITY_NEW_TASK
     */
    fun launchIntentUri(context: Context, url: String, newTask: Boolean = false): Boolean {
        val intent = parseBrowsableIntent(url)
        if (newTask) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        val activityInfo = runCatching {
            context.packageManager.resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY)
        }.getOrNull()
        // The launch is attempted only if a default-category activity resolved. If none did, or
        // the lookup threw, false is returned.
        return if (activityInfo != null) context.startActivitySafely(intent) else false
    }

    /** 获取 URL 对应 Intent 的 ResolveInfo */
    fun resolveIntentActivity(context: Context, url: String): ResolveInfo? {
        return runCatching {
            // runCatching is inline, so this return leaves resolveIntentActivity itself with null,
            // not just the lambda.
            val pkgMgr = context.packageManager ?: return null
            val intent = parseBrowsableIntent(url)
            pkgMgr.resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY)
        }.onFailure { AppLog.trace() }.getOrNull()
    }

    /** 计算 Intent 可解析的具体解析数量 */
    fun countIntentActivities(context: Context, url: String): Int {
        return runCatching {
            val pkgMgr = context.packageManager ?: return 0
            val intent = parseBrowsableIntent(url)
            // Any failure while parsing or querying is logged and turned into 0 by the trailing ?:
            // 0.
            pkgMgr.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY)?.size ?: 0
        }.onFailure { AppLog.trace() }.getOrNull() ?: 0
    }

    /**
     * 解析网页传入的 URI 为 Intent，仅允许通过可浏览（BROWSABLE）的隐式匹配唤起
     */
    private fun parseBrowsableIntent(url: String): Intent {
        // With URI_INTENT_SCHEME, an intent: string can carry action, package and extras. Other
        // schemes become a VIEW intent with the URI as data.
        val intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME)
        intent.addCategory(Intent.CATEGORY_BROWSABLE)
        // Clearing component and selector makes the system pick the target among BROWSABLE
        // activities instead of the page naming one.
        intent.component = null
        intent.selector = null
        // The mask clears only the four URI grant flags and keeps the rest. For example, read
        // grant plus NEW_TASK becomes just NEW_TASK.
        intent.flags = intent.flags and (Intent.FLAG_GRANT_READ_URI_PERMISSION or
                Intent.FLAG_GRANT_WRITE_URI_PERMISSION or
                Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION or
                Intent.FLAG_GRANT_PREFIX_URI_PERMISSION).inv()
        return intent
    }

    /** 使用系统默认应用打开 URI */
    fun openViewIntent(context: Context, url: String): Boolean {
        // If building the intent throws, the error is logged and null is what startActivitySafely
        // receives.
        val intent = runCatching {
            Intent(Intent.ACTION_VIEW).setData(Uri.parse(url))
        }.onFailure { AppLog.trace() }.getOrNull()
        return context.startActivitySafely(intent)
    }
}

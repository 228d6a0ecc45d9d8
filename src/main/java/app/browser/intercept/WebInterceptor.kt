/*
 * Fetches WebView GET requests again through the app's OkHttp client so that HTML pages can be
 * changed before they are shown. shouldInterceptRequest asks AdBlocker first, then builds an
 * OkHttp request, runs it and wraps the result. An HTML response is decoded and searched near its
 * start for the head tag, and an inline script goes right after that tag; other types stream
 * through unchanged. A null at any step, such as a non-GET request or a failed call, lets the
 * WebView load the resource itself.
 */
package app.browser.intercept

import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import app.network.NetworkClient
import app.log.AppLog
import java.io.InputStream
import okhttp3.Headers
import okhttp3.Request

class WebInterceptor {
    /**
     * DOT_MATCHES_ALL lets .*? cross line breaks, and the lazy quantifiers stop at the first
     * <head>. IGNORE_CASE also accepts <HEAD>, but the tag must be written without attributes.
     */
    val htmlHeadRegex by lazy {
        Regex(""".*?\<html.*?\>.*?\<head\>""", setOf(RegexOption.IGNORE_CASE, RegexOption.MULTILINE, RegexOption.DOT_MATCHES_ALL))
    }

    /**
     * The call runs synchronously on the calling thread, and any exception is logged and turned
     * into null.
     */
    fun interceptResponse(webView: WebView, mRequest: WebResourceRequest): InterceptedResponse? {
        return try {
            val request = buildOkHttpRequest(mRequest) ?: return null
            val response = NetworkClient.newCall(request).execute()
            val body = response.body ?: return null
            InterceptedResponse(webView, response, body)
        } catch (e: Throwable) {
            AppLog.logger.error(e); null
        }
    }

    /**
     * Cutting the text to maxLen bounds how far the regex scans. With maxLen 200, a <head> that
     * starts at char 300, or that crosses char 200, is not found.
     */
    fun matchHtmlHead(text: String, maxLen: Int): MatchResult? {
        val localText = if (text.length > maxLen) text.substring(0, maxLen) else text
        return htmlHeadRegex.find(localText)
    }

    /**
     * Reading text buffers and decodes the whole body. When no head tag is found, the content is
     * encoded again unchanged.
     */
    fun bodyStream(response: InterceptedResponse): InputStream {
        val content = response.text
        // look for the <head> tag in the first 200 chars, then in the first 2000
        var match = matchHtmlHead(content, 200)
        // The wider search runs only for text longer than 200 chars, since the first search
        // already covered anything shorter.
        if (match == null && content.length > 200)
            match = matchHtmlHead(content, 2000)
        val headMatch = match ?: return content.toByteArray(response.charset).inputStream()
        // The script returns early if its window object already exists, so a second run does
        // nothing. It calls methods on a bridge object it expects the WebView to expose and
        // registers DOMContentLoaded and load handlers.
        val script =
            """(function(){if(window.tktBindBridge){return}window.tktBindBridge={addResult:function(results){try{var resultData=results[0];var resol=document.querySelector("ol#b_results");resol.innerHTML=resol.innerHTML+resultData}catch(e){}},};function openBrowser(url){window.tktNativeBindBridge.openBrowser(url)}function onNewResultListContent(results){window.tktNativeBindBridge.onNewResultListContent(results)}function isBackground(){return window.tktNativeBindBridge.isBackground()=="1"}function getCurrentInfo(){var data=window.tktNativeBindBridge.getCurrentInfo();try{return JSON.parse(data)}catch(e){}return{}}function removeSelector(sel){try{document.querySelectorAll(sel).forEach(function(node){node.remove()})}catch(e){}}function processResults(){var currentInfo=getCurrentInfo();var sites=currentInfo.ss;var resol=document.querySelector("ol#b_results");var results=resol.querySelectorAll("li");resol.style.marginTop="30px";for(i in results){try{var result=results[i];if(!result.classList.contains("b_algo")){result.remove();continue}var as=result.querySelectorAll("div.b_algoheader a");as.forEach(function(a){var url=a.href;if(url.indexOf("tktNativeBindBridge")<0){a.href='javascript:window.tktNativeBindBridge.onSearchResultLinkClick("'+url+'")'}});var cite=result.querySelector(".b_attribution cite");var citeOld=cite.innerHTML.toLocaleLowerCase();if(sites&&sites.length>0){for(j in sites){var site=sites[j];if(citeOld.indexOf(site.s)>=0||site.s.indexOf(citeOld)>=0){cite.innerHTML=site.n;cite.style.color="#ea4c88";cite.style.padding="2px 4px";cite.style["border-radius"]="2px";cite.style["font-size"]="13px";cite.style["background-color"]="rgba(234,76,136,0.1)";handled=true;break}}}}catch(e){}}}function onDocumentLoaded(){removeSelector("#b_header");removeSelector("#ScopeRow");removeSelector("#sb_form");removeSelector("#b_footer");removeSelector("#est_switch.b_alink");removeSelector("#ScopeRow");removeSelector("#BottomAppPro");var config={attributes:true,childList:true,subtree:false};var observer=new MutationObserver(processResults);var resol=document.querySelector("ol#b_results");observer.observe(resol,config);processResults();if(isBackground()){onNewResultListContent(resol.innerHTML)}}function onWindowLoad(){var currentInfo=getCurrentInfo();var logo=document.querySelector("a.b_logoArea");logo.href="javascript:void(0);";logo.addEventListener("click",function(){openBrowser(currentInfo.bu)});document.querySelector("#mHamburger").addEventListener("click",function(){openBrowser(currentInfo.su)});document.querySelector(".b_searchboxSubmit").addEventListener("click",function(){var kw=document.querySelector("textarea.b_searchbox").innerHTML;openBrowser(currentInfo.su)});document.querySelector("#tallhead").addEventListener("click",function(){openBrowser(currentInfo.su)})}window.addEventListener("DOMContentLoaded",onDocumentLoaded,true);window.addEventListener("load",onWindowLoad,true)})();"""
        return injectScript(headMatch, response, content, script)
    }

    fun injectScript(
        headMatch: MatchResult,
        response: InterceptedResponse,
        content: String,
        script: String
    ): InputStream {
        AppLog.logger.debug("inhect ~~~~~")
        // the script goes right after the matched <head> tag
        var insertScript = "<script>$script</script>"
        // range.last is inclusive, so adding 1 points just past the closing '>'; a match over
        // 0..12 gives end 13.
        val end = headMatch.groups[0]!!.range.last + 1
        val sb = StringBuilder(content.substring(0, end))
        // When the head tag ends the text, nothing follows the script.
        if (end < content.length)
            insertScript += content.substring(end)
        sb.append(insertScript)
        // The text is encoded with the same charset it was decoded with.
        return sb.toString().toByteArray(response.charset).inputStream()
    }

    fun shouldInterceptRequest(
        view: WebView?,
        mRequest: WebResourceRequest?
    ): WebResourceResponse? {
        // A blocked url gets the stub response before any network call.
        AdBlocker.shouldBlock(mRequest)?.let { return it }
        return mRequest?.let { if (view == null) null else interceptResponse(view, it) }?.let {
            return try {
                // On an exception the OkHttp response is closed to release its connection, and
                // null lets the WebView load the resource normally.
                return if (it.isHtml) it.createWebResponse(bodyStream(it))
                else it.createWebResponse()
            } catch (e: Throwable) {
                AppLog.logger.debug(e)
                it.response.close()
                null
            }
        }
    }
    fun buildOkHttpRequest(mRequest: WebResourceRequest): Request? {
        // Only GET requests with a url are fetched again, since WebResourceRequest exposes no
        // request body.
        if (mRequest.url == null || "GET" != mRequest.method)
            return null
        val rHeaders = Headers.Builder()
        // Headers are copied as they are. Headers.Builder.add throws on illegal names or values,
        // and interceptResponse catches that.
        for ((k, v) in mRequest.requestHeaders) {
            rHeaders.add(k, v)
        }
        return Request.Builder().apply {
            url(mRequest.url.toString())
            headers(rHeaders.build())
        }.build()
    }
}

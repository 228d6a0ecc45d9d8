// Stand-in for com.just.agentweb.MiddlewareWebChromeBase (AgentWeb library, not served here).
// Open WebChromeClient the app extends; AgentWeb installs it on the WebView. Subclasses that
// override onProgressChanged call super so the indicator keeps moving.
package com.just.agentweb;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ProgressBar;

public class MiddlewareWebChromeBase extends WebChromeClient {
    /** The default indicator, set by AgentWeb when one is used. */
    ProgressBar mIndicator;

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);
        if (mIndicator != null) {
            mIndicator.setProgress(newProgress);
            mIndicator.setVisibility(newProgress >= 100 ? View.GONE : View.VISIBLE);
        }
    }
}

// Stand-in for com.just.agentweb.WebLifeCycle (AgentWeb library, not served here).
// Forwards the host activity's pause/resume/destroy to the WebView (see AgentWeb).
package com.just.agentweb;

public interface WebLifeCycle {
    void onResume();

    void onPause();

    void onDestroy();
}

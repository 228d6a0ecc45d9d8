/*
 * State machine with one parent state over hotspot, fun-search and browse child states. The
 * children handle nothing themselves, and the parent maps msg.what to a transition into the
 * matching child. create starts the machine before handing it out.
 */
package app.browser.state

import android.os.Message
import app.browser.viewmodel.SearchViewModel
import app.statemachine.State
import app.statemachine.StateMachine

internal class BrowserSession(
    name: String, val hotspotState: HotspotState

    , val funSearchState: FunSearchState

    , val browseState: BrowseState
    , val initialMode: Int
) : StateMachine(name) {

    override fun sendMessage(value: Int) {
        super.sendMessage(value)
    }

    init {
        // parent state: messages 1..3 switch to the matching child state
        val handler = object : State() {
            override fun processMessage(msg: Message?): Boolean {
                when (msg?.what) {
                    SearchViewModel.MODE_HOTSPOT -> transitionTo(hotspotState)
                    SearchViewModel.MODE_FUNSEARCH -> transitionTo(funSearchState)
                    SearchViewModel.MODE_BROWSE -> transitionTo(browseState)
                }
                // Returning true marks every message as handled, including what values outside the
                // three modes, which cause no transition.
                return true
            }
        }
        addState(handler, null)
        addState(hotspotState, handler)
        addState(funSearchState, handler)
        addState(browseState, handler)
        // Only initialMode 1 starts in browse; any other value starts in hotspot.
        if (initialMode != 1) setInitialState(hotspotState) else setInitialState(browseState)
    }

    companion object Factory {
        fun create(
            hotspotState: HotspotState, funSearchState: FunSearchState, browseState: BrowseState,
            initialMode: Int
        ): BrowserSession {
            // start() runs before the machine is returned, so callers never get one that has not
            // started.
            return BrowserSession(
                "browser", hotspotState, funSearchState, browseState, initialMode
            ).also { it.start() }
        }
    }
}

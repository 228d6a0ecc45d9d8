/*
 * sendMessage posts to a Handler on the main looper. Its callback walks from currentState up the
 * parents map until a state returns true. A state never passed to addState has no map entry, so
 * the walk ends there and the message is dropped unhandled.
 */
package app.statemachine

import android.os.Handler
import android.os.Looper
import android.os.Message

/**
 * Hierarchical state machine run on the main looper. A message goes to the current state, then
 * up its parents until one handles it; until start() none is handled.
 */
open class StateMachine(name: String) {

    private val parents = HashMap<State, State?>()
    private var initialState: State? = null
    private var currentState: State? = null
    /**
     * The callback returns true, so the Handler's own handleMessage never sees these messages.
     */
    private val handler = Handler(Looper.getMainLooper()) { dispatch(it); true }

    fun addState(state: State, parent: State?) {
        parents[state] = parent
    }

    fun setInitialState(state: State) {
        initialState = state
    }

    /**
     * Takes effect for the next message; the one being handled still goes up from the old state.
     */
    fun transitionTo(state: State) {
        currentState = state
    }

    fun start() {
        currentState = initialState
    }

    /**
     * Queues a message whose what is value.
     */
    open fun sendMessage(value: Int) {
        handler.sendMessage(handler.obtainMessage(value))
    }

    private fun dispatch(msg: Message) {
        var state = currentState
        while (state != null && !state.processMessage(msg)) {
            state = parents[state]
        }
    }
}

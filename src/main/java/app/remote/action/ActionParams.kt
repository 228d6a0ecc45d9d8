/*
 * Wraps action parameters as JSON; EmptyParams builds a fresh empty object on each read.
 */
package app.remote.action

import org.json.JSONObject

interface ActionParams {
    val params: JSONObject;

    object EmptyParams : ActionParams {
        override val params: JSONObject
            get() = JSONObject()
    }

    companion object Defaults
}

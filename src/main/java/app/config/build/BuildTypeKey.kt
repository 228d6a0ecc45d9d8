/*
 * Supplies the build type under key basic_build_type; it is always "release", whatever the store
 * holds.
 */
package app.config.build

import app.config.local.StringSink
import app.installation.provider.KeyedProvider

class BuildTypeKey : KeyedProvider<String> {
    override val key: String
        get() = "basic_build_type"

    override fun load(store: StringSink): String {
        return "release"
    }
}

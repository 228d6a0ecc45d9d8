/*
 * Builds one Moshi instance lazily on the first adapter request. Because the lenient primitive
 * factory is added, Moshi consults it before its built-in adapters, and every returned adapter
 * comes from this shared instance.
 */
package app.core.util

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import kotlin.reflect.KClass

object MoshiFactory {

    private fun createMoshi() = Moshi.Builder().run {
        add(KotlinJsonAdapterFactory())
        add(SafeJsonAdapterFactory())
        build()
    }

    private val moshiLazy = lazy { createMoshi() }

    private fun getMoshi() : Moshi {
        return moshiLazy.value
    }

    fun <T : Any> adapter(klass: KClass<T>): JsonAdapter<T> = getMoshi().adapter(klass.java)
}

/*
 * Holds one Moshi instance built on first use. Both adapter and lazyConverter read it, so
 * Retrofit's converter and direct adapters share the same factories.
 */
package app.json.moshi

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import retrofit2.converter.moshi.MoshiConverterFactory
import kotlin.reflect.KClass

object MoshiProvider {

    fun <T : Any> adapter(klass: KClass<T>): JsonAdapter<T> {
        return moshi.adapter(klass.java)
    }

    private val lazyMoshi: Lazy<Moshi> = lazy { createMoshi() }

    private val moshi: Moshi
        get() = lazyMoshi.value

    /**
     * Moshi checks added factories in order and before its built-in adapters. So
     * SafeJsonAdapterFactory can replace the standard adapters for types that
     * KotlinJsonAdapterFactory does not claim.
     */
    private fun createMoshi(): Moshi {
        return Moshi.Builder()
            .add(KotlinJsonAdapterFactory())
            .add(SafeJsonAdapterFactory())
            .build()
    }

    internal val lazyConverter: Lazy<MoshiConverterFactory> = lazy { MoshiConverterFactory.create(moshi) }
}

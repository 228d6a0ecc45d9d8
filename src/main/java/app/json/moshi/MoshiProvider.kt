package app.json.moshi

import g.k.a.f_2
import g.k.a.s
import kotlin.reflect.KClass

object MoshiProvider {

    fun <T : Any> adapter(klass: KClass<T>): f_2<T> {
        return mCore.c(klass.java)
    }

    /**
     * Built once, on first use; adapter() and lazyConverter share this instance.
     */
    private val lazyMoshi: Lazy<s> = lazy { createMoshi() }

    private val mCore: s
        get() = lazyMoshi.value

    private fun createMoshi(): s {
        return s.a()
            .a(g.k.a.w.a.b())
            .a(SafeJsonAdapterFactory())
            .b()
    }

    /**
     * Also lazy; forcing it builds the shared instance if needed.
     */
    internal val lazyConverter: Lazy<p.b.a.a> = lazy { p.b.a.a.a(mCore) }
}

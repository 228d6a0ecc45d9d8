/*
 * Maps a reflected Java type to one of the lenient boolean and number adapters in
 * SafeJsonAdapterFactory. Each kind is matched in both its primitive and its boxed form.
 */
package app.core.util

import com.squareup.moshi.JsonAdapter
import java.lang.reflect.Type

object TypeAdapters {

    /**
     * The lenient adapter for boolean, short, int, long, float or double, primitive or boxed; null
     * for any other type.
     */
    fun forType(type: Type): JsonAdapter<*>? = when (type) {
        // A Kotlin Boolean property can reach here as the primitive boolean class, or as
        // java.lang.Boolean when it is nullable, so both map to one adapter.
        Boolean::class.javaPrimitiveType, Boolean::class.javaObjectType -> SafeJsonAdapterFactory.BooleanAdapter
        Short::class.javaPrimitiveType, Short::class.javaObjectType -> SafeJsonAdapterFactory.ShortAdapter
        Int::class.javaPrimitiveType, Int::class.javaObjectType -> SafeJsonAdapterFactory.IntegerAdapter
        Long::class.javaPrimitiveType, Long::class.javaObjectType -> SafeJsonAdapterFactory.LongAdapter
        Float::class.javaPrimitiveType, Float::class.javaObjectType -> SafeJsonAdapterFactory.FloatAdapter
        Double::class.javaPrimitiveType, Double::class.javaObjectType -> SafeJsonAdapterFactory.DoubleAdapter
        else -> null
    }
}

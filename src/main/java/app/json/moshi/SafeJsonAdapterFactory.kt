package app.json.moshi

import g.k.a.f_2
import g.k.a.k_2
import g.k.a.p_2
import g.k.a.s
import java.lang.reflect.Type

/**
 * Lenient readers: mismatched tokens and parse failures give zero or false instead of throwing.
 */
internal class SafeJsonAdapterFactory : f_2.a {
    /**
     * Annotated types are declined with null, so qualified types are left to other adapters.
     */
    override fun a(type: Type, annotations: Set<Annotation>, moshi: s): f_2<*>? {
        return when {
            annotations.isNotEmpty() -> null
            else -> JsonAdapters.forType(type)
        }
    }

    object IntegerAdapter : f_2<Int>() {
        override fun a(reader: k_2): Int {
            return try {
                when (reader.h0()) {
                    k_2.b.BOOLEAN -> if (reader.C()) 1 else 0
                    k_2.b.NUMBER -> reader.S()
                    // Strings must be whole integers: "42" gives 42, while "4.2" or "" gives 0.
                    k_2.b.STRING -> reader.b0().toInt()
                    else -> 0
                }
            } catch (e: Throwable) {
                0
            }
        }

        /**
         * A null value is passed straight to the writer.
         */
        override fun f(writer: p_2, value: Int?) {
            writer.j0(value)
        }

        override fun toString(): String = "SafeJsonAdapter(Integer)"
    }

    object LongAdapter : f_2<Long>() {
        override fun a(reader: k_2): Long {
            return try {
                when (reader.h0()) {
                    k_2.b.BOOLEAN -> if (reader.C()) 1L else 0L
                    k_2.b.NUMBER -> reader.T()
                    // "9000000000" parses, but "1e3" fails toLong and becomes 0L.
                    k_2.b.STRING -> reader.b0().toLong()
                    else -> 0L
                }
            } catch (e: Throwable) {
                0L
            }
        }

        override fun f(writer: p_2, value: Long?) {
            writer.j0(value)
        }

        override fun toString(): String = "SafeJsonAdapter(Long)"
    }

    object BooleanAdapter : f_2<Boolean>() {
        override fun a(reader: k_2): Boolean {
            return try {
                when (reader.h0()) {
                    k_2.b.BOOLEAN -> reader.C()
                    // Any non-zero number, including 0.5, reads as true.
                    k_2.b.NUMBER -> reader.F() != 0.0
                    // Case-insensitive: "TRUE" and "1" are true; "yes", "0" and "2" are false.
                    k_2.b.STRING -> when (reader.b0().lowercase()) {
                        "true", "1" -> true
                        else -> false
                    }
                    else -> false
                }
            } catch (e: Throwable) {
                false
            }
        }

        override fun f(writer: p_2, value: Boolean?) {
            writer.i0(value)
        }
        override fun toString(): String {
            return "SafeJsonAdapter(Boolean)"
        }
    }

    object DoubleAdapter : f_2<Double>() {
        override fun a(reader: k_2): Double {
            return try {
                when (reader.h0()) {
                    k_2.b.BOOLEAN -> if (reader.C()) 1.0 else 0.0
                    k_2.b.NUMBER -> reader.F()
                    // Accepts Kotlin double syntax, so "1e3" gives 1000.0.
                    k_2.b.STRING -> reader.b0().toDouble()
                    else -> 0.0
                }
            } catch (e: Throwable) {
                0.0
            }
        }

        override fun f(writer: p_2, value: Double?) {
            writer.j0(value)
        }

        override fun toString(): String = "SafeJsonAdapter(Double)"
    }

    object FloatAdapter : f_2<Float>() {
        override fun a(reader: k_2): Float {
            return try {
                when (reader.h0()) {
                    // Read at double precision, then narrowed once by toFloat below.
                    k_2.b.BOOLEAN -> if (reader.C()) 1.0 else 0.0
                    k_2.b.NUMBER -> reader.F()
                    k_2.b.STRING -> reader.b0().toDouble()
                    else -> 0.0
                }
            } catch (e: Throwable) {
                0.0
            }.toFloat()
        }

        override fun f(writer: p_2, value: Float?) {
            writer.j0(value)
        }

        override fun toString(): String = "SafeJsonAdapter(Float)"
    }

    object ShortAdapter : f_2<Short>() {
        override fun a(reader: k_2): Short {
            return try {
                when (reader.h0()) {
                    k_2.b.BOOLEAN -> if (reader.C()) 1 else 0
                    k_2.b.NUMBER -> reader.S()
                    // Read as Int, then toShort keeps only the low 16 bits, so 70000 becomes 4464.
                    k_2.b.STRING -> reader.b0().toInt()
                    else -> 0
                }
            } catch (e: Throwable) {
                0
            }.toShort()
        }

        override fun f(writer: p_2, value: Short?) {
            writer.j0(value)
        }

        override fun toString(): String = "SafeJsonAdapter(Short)"
    }
}

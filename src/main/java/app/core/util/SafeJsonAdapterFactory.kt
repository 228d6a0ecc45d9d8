/*
 * Gives Moshi primitive adapters that turn boolean, string, number or any other token into the
 * target type. They fall back to false or zero when the token is null, of another kind, or fails
 * to convert. Writing passes the value straight to the writer. create declines annotated types so
 * other factories can handle them, and otherwise defers to TypeAdapters.forType.
 */
package app.core.util

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import java.lang.reflect.Type
import java.util.Locale

/**
 * A [JsonAdapter.Factory] for [com.squareup.moshi.Moshi] whose primitive adapters never crash while parsing
 */
class SafeJsonAdapterFactory : JsonAdapter.Factory {
    override fun create(
        type: Type,
        annotations: Set<Annotation>,
        moshi: Moshi
    ): JsonAdapter<*>? {
        // Annotations are handled by other factories
        return if (annotations.isNotEmpty()) {
            null
        } else TypeAdapters.forType(type)
    }

    object BooleanAdapter : JsonAdapter<Boolean>() {
        /**
         * A string counts as true only for "true" or "1" after lowercasing, so "yes" gives false.
         * A number is true when non-zero, so 0.5 gives true. Any exception while reading yields
         * false.
         */
        override fun fromJson(reader: JsonReader): Boolean? {
            return runCatching {
                // Each branch consumes exactly one value, with the skip covering null, arrays and
                // objects, so the reader stays aligned on the next field.
                return@runCatching when (reader.peek()) {
                    JsonReader.Token.BOOLEAN -> reader.nextBoolean() ?: false
                    JsonReader.Token.STRING -> {
                        val s = reader.nextString().lowercase(Locale.ROOT)
                        s.equals("true") || s.equals("1")
                    }
                    JsonReader.Token.NUMBER -> reader.nextDouble() != 0.0
                    else -> { reader.skipValue(); false } // covers: null
                }
            }.getOrElse {
                return@getOrElse false
            }
        }

        /**
         * A null value is written as JSON null through the writer's nullable overload.
         */
        override fun toJson(writer: JsonWriter, value: Boolean?) {
            writer.value(value)
        }

        override fun toString(): String {
            return "SafeJsonAdapter(Boolean)"
        }
    }

    object ShortAdapter : JsonAdapter<Short>() {
        /**
         * The value is parsed as an Int and then narrowed by toShort, which keeps only the low 16
         * bits. So 70000 arrives as 4464 rather than falling back to 0.
         */
        override fun fromJson(reader: JsonReader): Short? {
            return runCatching {
                return@runCatching when (reader.peek()) {
                    JsonReader.Token.BOOLEAN -> if (reader.nextBoolean()) 1 else 0
                    JsonReader.Token.STRING -> reader.nextString().toInt()
                    // intValueExact throws for a fractional or out-of-range number such as 2.5,
                    // which the catch turns into 0. A number like 2.0 passes as 2.
                    JsonReader.Token.NUMBER -> reader.nextString().toBigDecimal().intValueExact()
                    else -> { reader.skipValue(); 0 } // covers: null
                }
            }.getOrElse {
                return@getOrElse 0
            }.toShort()
        }

        override fun toJson(writer: JsonWriter, value: Short?) {
            writer.value(value)
        }

        override fun toString(): String {
            return "SafeJsonAdapter(Short)"
        }
    }

    object IntegerAdapter : JsonAdapter<Int>() {
        /**
         * A string must be a plain integer for toInt, so "12" gives 12 but "12.0" falls back to 0.
         * A NUMBER token 12.0 still gives 12 through BigDecimal.
         */
        override fun fromJson(reader: JsonReader): Int? {
            return runCatching {
                return@runCatching when (reader.peek()) {
                    JsonReader.Token.BOOLEAN -> if (reader.nextBoolean()) 1 else 0
                    JsonReader.Token.STRING -> reader.nextString().toInt()
                    JsonReader.Token.NUMBER -> reader.nextString().toBigDecimal().intValueExact()
                    else -> { reader.skipValue(); 0 } // covers: null
                }
            }.getOrElse {
                return@getOrElse 0
            }
        }

        override fun toJson(writer: JsonWriter, value: Int?) {
            writer.value(value)
        }

        override fun toString(): String {
            return "SafeJsonAdapter(Integer)"
        }
    }

    object FloatAdapter : JsonAdapter<Float>() {
        /**
         * The value is read as a Double and narrowed at the end, so a number beyond the Float
         * range becomes infinity rather than 0. A string like "1e3" parses to 1000.
         */
        override fun fromJson(reader: JsonReader): Float? {
            return runCatching {
                return@runCatching when (reader.peek()) {
                    JsonReader.Token.BOOLEAN -> if (reader.nextBoolean()) 1.0 else 0.0
                    JsonReader.Token.STRING -> reader.nextString().toDouble()
                    JsonReader.Token.NUMBER -> reader.nextDouble()
                    else -> { reader.skipValue(); 0.0 } // covers: null
                }
            }.getOrElse {
                return@getOrElse 0.0
            }.toFloat()
        }

        override fun toJson(writer: JsonWriter, value: Float?) {
            writer.value(value)
        }

        override fun toString(): String {
            return "SafeJsonAdapter(Float)"
        }
    }

    object LongAdapter : JsonAdapter<Long>() {
        /**
         * Follows the Int rules but with the Long range. A number beyond that range, such as 1e19,
         * makes longValueExact throw and becomes 0L.
         */
        override fun fromJson(reader: JsonReader): Long? {
            return runCatching {
                return@runCatching when (reader.peek()) {
                    JsonReader.Token.BOOLEAN -> if (reader.nextBoolean()) 1L else 0L
                    JsonReader.Token.STRING -> reader.nextString().toLong()
                    JsonReader.Token.NUMBER -> reader.nextString().toBigDecimal().longValueExact()
                    else -> { reader.skipValue(); 0L } // covers: null
                }
            }.getOrElse { return@getOrElse 0L }
        }

        override fun toJson(writer: JsonWriter, value: Long?) {
            writer.value(value)
        }

        override fun toString(): String {
            return "SafeJsonAdapter(Long)"
        }
    }

    object DoubleAdapter : JsonAdapter<Double>() {
        /**
         * Unlike the integer adapters, fractional text and numbers pass through, so "2.5" gives
         * 2.5. Failures and non-value tokens give 0.0.
         */
        override fun fromJson(reader: JsonReader): Double? {
            return runCatching {
                return@runCatching when (reader.peek()) {
                    JsonReader.Token.BOOLEAN -> if (reader.nextBoolean()) 1.0 else 0.0
                    JsonReader.Token.STRING -> reader.nextString().toDouble()
                    JsonReader.Token.NUMBER -> reader.nextDouble()
                    else -> { reader.skipValue(); 0.0 } // covers: null
                }
            }.getOrElse {
                return@getOrElse 0.0
            }
        }

        override fun toJson(writer: JsonWriter, value: Double?) {
            writer.value(value)
        }

        override fun toString(): String {
            return "SafeJsonAdapter(Double)"
        }
    }
}

/*
 * Supplies lenient adapters for primitive numbers and booleans. They accept booleans, numbers or
 * numeric strings interchangeably and yield zero or false instead of failing. The factory declines
 * annotated types and otherwise defers to TypeAdapters.forType. Each adapter peeks at the next
 * token and picks a conversion for it. It catches every Throwable around the read, so a conversion
 * error returns a default instead of propagating. Writing passes the value straight to JsonWriter.
 */
package app.json.moshi

import app.core.util.TypeAdapters
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import java.lang.reflect.Type

internal class SafeJsonAdapterFactory : JsonAdapter.Factory {
    /**
     * Returning null makes Moshi try the next factory, so any qualifier-annotated type is left to
     * other adapters.
     */
    override fun create(type: Type, annotations: Set<Annotation>, moshi: Moshi): JsonAdapter<*>? {
        return when {
            annotations.isNotEmpty() -> null
            else -> TypeAdapters.forType(type)
        }
    }

    /**
     * true and false map to 1 and 0, and "42" maps to 42. A fractional value such as 4.5 ends in
     * the catch and returns 0, whether it arrives as a number token (nextInt throws) or as a
     * string (toInt throws).
     */
    object IntegerAdapter : JsonAdapter<Int>() {
        override fun fromJson(reader: JsonReader): Int {
            return try {
                when (reader.peek()) {
                    JsonReader.Token.BOOLEAN -> if (reader.nextBoolean()) 1 else 0
                    JsonReader.Token.NUMBER -> reader.nextInt()
                    JsonReader.Token.STRING -> reader.nextString().toInt()
                    else -> 0
                }
            } catch (e: Throwable) {
                0
            }
        }

        /**
         * Int? resolves to JsonWriter's nullable Number overload, so a null value is written as
         * JSON null.
         */
        override fun toJson(writer: JsonWriter, value: Int?) {
            writer.value(value)
        }

        override fun toString(): String = "SafeJsonAdapter(Integer)"
    }

    /**
     * Same conversions as IntegerAdapter at 64-bit width: "9000000000" parses to 9000000000L
     * instead of falling back to 0.
     */
    object LongAdapter : JsonAdapter<Long>() {
        override fun fromJson(reader: JsonReader): Long {
            return try {
                when (reader.peek()) {
                    JsonReader.Token.BOOLEAN -> if (reader.nextBoolean()) 1L else 0L
                    JsonReader.Token.NUMBER -> reader.nextLong()
                    JsonReader.Token.STRING -> reader.nextString().toLong()
                    else -> 0L
                }
            } catch (e: Throwable) {
                0L
            }
        }

        override fun toJson(writer: JsonWriter, value: Long?) {
            writer.value(value)
        }

        override fun toString(): String = "SafeJsonAdapter(Long)"
    }

    /**
     * Any nonzero number is true, so 0.5 gives true and 0 gives false. Strings are compared
     * case-insensitively: "TRUE" and "1" give true, while "yes" or "0" give false.
     */
    object BooleanAdapter : JsonAdapter<Boolean>() {
        override fun fromJson(reader: JsonReader): Boolean {
            return try {
                when (reader.peek()) {
                    JsonReader.Token.BOOLEAN -> reader.nextBoolean()
                    JsonReader.Token.NUMBER -> reader.nextDouble() != 0.0
                    JsonReader.Token.STRING -> when (reader.nextString().lowercase()) {
                        "true", "1" -> true
                        else -> false
                    }
                    else -> false
                }
            } catch (e: Throwable) {
                false
            }
        }

        override fun toJson(writer: JsonWriter, value: Boolean?) {
            writer.value(value)
        }
        override fun toString(): String {
            return "SafeJsonAdapter(Boolean)"
        }
    }

    object DoubleAdapter : JsonAdapter<Double>() {
        override fun fromJson(reader: JsonReader): Double {
            return try {
                when (reader.peek()) {
                    JsonReader.Token.BOOLEAN -> if (reader.nextBoolean()) 1.0 else 0.0
                    JsonReader.Token.NUMBER -> reader.nextDouble()
                    JsonReader.Token.STRING -> reader.nextString().toDouble()
                    else -> 0.0
                }
            } catch (e: Throwable) {
                0.0
            }
        }

        override fun toJson(writer: JsonWriter, value: Double?) {
            writer.value(value)
        }

        override fun toString(): String = "SafeJsonAdapter(Double)"
    }

    /**
     * Every branch, including the catch, produces a Double, which is narrowed once at the end. A
     * value of 1e40 is beyond Float range and becomes Infinity.
     */
    object FloatAdapter : JsonAdapter<Float>() {
        override fun fromJson(reader: JsonReader): Float {
            return try {
                when (reader.peek()) {
                    JsonReader.Token.BOOLEAN -> if (reader.nextBoolean()) 1.0 else 0.0
                    JsonReader.Token.NUMBER -> reader.nextDouble()
                    JsonReader.Token.STRING -> reader.nextString().toDouble()
                    else -> 0.0
                }
            } catch (e: Throwable) {
                0.0
            }.toFloat()
        }

        override fun toJson(writer: JsonWriter, value: Float?) {
            writer.value(value)
        }

        override fun toString(): String = "SafeJsonAdapter(Float)"
    }

    /**
     * Reads an Int and then narrows it with toShort, which keeps the low 16 bits: 70000 becomes
     * 4464 instead of failing.
     */
    object ShortAdapter : JsonAdapter<Short>() {
        override fun fromJson(reader: JsonReader): Short {
            return try {
                when (reader.peek()) {
                    JsonReader.Token.BOOLEAN -> if (reader.nextBoolean()) 1 else 0
                    JsonReader.Token.NUMBER -> reader.nextInt()
                    JsonReader.Token.STRING -> reader.nextString().toInt()
                    else -> 0
                }
            } catch (e: Throwable) {
                0
            }.toShort()
        }

        override fun toJson(writer: JsonWriter, value: Short?) {
            writer.value(value)
        }

        override fun toString(): String = "SafeJsonAdapter(Short)"
    }
}

/*
 * Decodes values from a ValueReader by a leading type byte into scalars, typed arrays, or
 * SparseArray, LongSparseArray and ArrayMap containers whose values recurse through readObject.
 */
package app.cache.codec

import android.util.SparseArray
import androidx.collection.ArrayMap
import androidx.collection.LongSparseArray

object ValueSerializer {

    // Element type codes: 1 String, 2 Int, 3 Long, 4 Float, 5 Double, 6 Boolean, 13 ByteArray
    internal fun readArray(reader: ValueReader): Any? = with(reader) {
        val type = readByte()
        val length = readInt()
        // Both header fields are read before this check, so a null array still consumes its type
        // byte and length.
        if (isNullType(type) || length == -1) return null
        when(type.toInt()) {
            // Primitive arrays turn absent elements into zero. For example, elements 5, absent, 7
            // decode to [5, 0, 7].
            2 -> IntArray(length) { readInteger() ?: 0 }
            3 -> LongArray(length) { readLong() ?: 0L }
            4 -> FloatArray(length) { readFloat() ?: 0f }
            5 -> DoubleArray(length) { readDouble() ?: 0.0 }
            // Boolean elements carry their own tag byte, as ValueEncoder writes them.
            6 -> BooleanArray(length) { readObject(this) as Boolean? ?: false }
            // Object arrays keep absent elements as null.
            1 -> Array(length) { readString() }
            13 -> Array(length) { readByteArray() }
            else -> null
        }
    }

    // Same codes as for arrays, plus 13 for a byte array
    internal fun readByType(reader: ValueReader, type: Byte): Any? = when(type.toInt()){
        1 -> reader.readString()
        2 -> reader.readInteger()
        3 -> reader.readLong()
        4 -> reader.readFloat()
        5 -> reader.readDouble()
        6 -> reader.readBoolean()
        13 -> reader.readByteArray()
        else -> null
    }

    // Container codes: 9 array, 10 SparseArray, 11 LongSparseArray, 12 ArrayMap
    fun readObject(reader: ValueReader): Any? {
        val type = reader.readByte()
        if(isNullType(type)) return null
        return when(type.toInt()) {
            9 -> readArray(reader)
            10 -> {
                // count comes from readInt with no presence flag, and it also sets the container's
                // initial capacity.
                val count = reader.readInt()
                SparseArray<Any?>(count).apply {
                    repeat(count) {
                        // When the key reads as absent, no value is read for that entry and
                        // nothing is put.
                        reader.readInteger()?.let {
                            put(it, readObject(reader))
                        }
                    }
                }
            }
            11 -> {
                val count = reader.readInt()
                LongSparseArray<Any?>(count).apply {
                    repeat(count) {
                        reader.readLong()?.let {
                            put(it, readObject(reader))
                        }
                    }
                }
            }
            12 -> {
                val count = reader.readInt()
                ArrayMap<String, Any?>(count).apply {
                    repeat(count) {
                        reader.readString()?.let {
                            put(it, readObject(reader))
                        }
                    }
                }
            }
            else -> readByType(reader, type)
        }
    }

    /**
     * Type bytes 0 and -1 both mean null, for whole objects and for array headers alike.
     */
    internal fun isNullType(type: Byte) = type.toInt() == -1 || type.toInt() == 0
}

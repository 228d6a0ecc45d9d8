package app.cache.codec

import androidx.collection.ArrayMap
import androidx.collection.LongSparseArray

internal object ValueEncoder {
    /**
     * Encode an array.
     * Elements are written without type tags, except for boolean arrays.
     */
    // (& 0xff) takes the element type byte out of the Int code, bit 0x100 marks an object array
    fun writeArray(writer: ValueWriter, value: Any){
        val  elementType  = arrayTypeCode(value)
        val elementTypeByte : Byte  = (elementType and 0xff).toByte()
        // A String array gives 0x101, which is type byte 1 with the object bit set.
        val isObjectArray = (elementType and 0x100) == 0x100
        // A type byte of -1 (not an array, or an unsupported element type) writes that byte and a
        // size of -1, with no elements.
        when(elementTypeByte){
            (-1).toByte() -> {
                writer.writeByte(elementTypeByte)
                writer.writeInt(-1)
                return
            }
            (0).toByte() -> {
                writer.writeByte(elementTypeByte)
                writer.writeInt(-1)
                return
            }
            else -> {
                //Let us encode as Single Dimensional Array
                writer.writeByte(9)
                // The header is 9, the element type, then the size. An IntArray of 3 gives 9, 2,
                // 3, then three untagged ints.
                writer.writeByte(elementTypeByte)
            }
        }

        // String and ByteArray arrays share this loop. Primitive arrays each need their own cast
        // below.
        if(isObjectArray){
            val array = value as Array<*>
            val size = array.size
            writer.writeInt(size)
            for(each in array){
                //Each element is written without a type tag
                writeTypedValue(writer,elementTypeByte,each)
            }
            return
        }
       when(elementTypeByte){
            /**Int Array*/
           2.toByte() -> {
               val array = value as IntArray
               val size  = array.size
               writer.writeInt(size)
               for(each in array){
                   writeTypedValue(writer,elementTypeByte,each)
               }
           }
           //Long Array
           3.toByte() -> {
               val array = value as LongArray
               val size = array.size
               writer.writeInt(size)
               for(each in array){
                   writeTypedValue(writer,elementTypeByte,each)
               }
           }
           //Float Array
           4.toByte() -> {
               val array = value as FloatArray
               writer.writeInt(array.size)
               for(each in array){
                   writeTypedValue(writer,elementTypeByte,each)
               }
           }
           //Double Array
           5.toByte() -> {
               val array  = value as DoubleArray
               writer.writeInt(array.size)
               for(each in array){
                   writeTypedValue(writer,elementTypeByte,each)
               }
           }
           //Boolean Array
           6.toByte() -> {
               val array = value as BooleanArray
               val size  = array.size
               writer.writeInt(size)
               for(each in array){
                   // Each element carries a leading tag byte. A BooleanArray of 2 writes 9, 6, 2,
                   // then 6 and a value twice.
                   writeTaggedValue(writer, each)
               }
           }
        }
    }

    /**
     * Writes a value of the given type code without a type tag
     */
    fun writeTypedValue(writer: ValueWriter, type: Byte, value: Any?){
        // Codes not listed here, such as 0 and -1, write no payload.
        when(type){
            1.toByte() -> writer.writeString(value as String?)
            2.toByte() -> writer.writeInteger(value as Int)
            3.toByte() -> writer.writeLong(value as Long)
            4.toByte() -> writer.writeFloat(value as Float)
            5.toByte() -> writer.writeDouble(value as Double)
            6.toByte() -> writer.writeBoolean(value as Boolean)
            13.toByte() -> writer.writeByteArray(value as ByteArray)
        }
    }


    /**Encode a map, keys are written as strings and values as objects*/
    fun writeMap(writer: ValueWriter,map: ArrayMap<*, *>){
        val size = map.size
        // Tag 12 and the size come first, then each key string followed by its tagged value.
        writer.writeByte(12)
        writer.writeInt(size)
        for((key,value) in map){
            // A null key becomes "null", and distinct keys with equal strings are still written as
            // separate entries.
            writer.writeString(key.toString())
            writeObject(writer,value)
        }
    }

    /**
     * The tag comes first, so null writes only 0 and an unsupported value writes only -1.
     */
    fun writeTaggedValue(writer: ValueWriter,value: Any?){
        val  type = typeTagOf(value)
        writer.writeByte(type)
        writeTypedValue(writer,type,value)
    }

    // The low byte is the element type code (255 when unsupported), bit 0x100 marks an object array
    fun arrayTypeCode(value: Any) : Int {
        // Non-arrays have no component type and get the unsupported code.
        val componentType = value.javaClass.componentType ?: return 0xff
        return when{
            // Int::class.java is the primitive int class, so only IntArray matches here. A boxed
            // Array<Int> falls through to 255.
            componentType.isAssignableFrom(Int::class.java) -> 2
            componentType.isAssignableFrom(Long::class.java) -> 3
            componentType.isAssignableFrom(Float::class.java) -> 4
            componentType.isAssignableFrom(Double::class.java) -> 5
            componentType.isAssignableFrom(Boolean::class.java) -> 6
            // String and ByteArray elements are object arrays, flagged with 0x100.
            String::class.java.isAssignableFrom(componentType)
            -> 0x100 or 1
            ByteArray::class.java.isAssignableFrom(componentType) -> 0x100 or 13
            else -> 255
        }
    }

    fun typeTagOf(value: Any?): Byte {
        return when (value) {
            null -> 0
            is String -> 1
            is Int -> 2
            is Long -> 3
            is Float -> 4
            is Double -> 5
            is Boolean -> 6
            is ByteArray -> 13
            else -> (-1)
        }
    }

    /**
     * Encode Android SparseArray
     */
    fun writeSparseArray(writer: ValueWriter, array: android.util.SparseArray<*>){
        val size = array.size()
        /**Type marker, then the size*/
        writer.writeByte(10)
        writer.writeInt(size)
        // Each entry is its int key followed by a tagged value, in index order.
        for(i in 0 until size) {
            writer.writeInteger(array.keyAt(i))
            writeObject(writer,array.valueAt(i))
        }
    }

    /**
     * Encode a long-keyed sparse array
     */
    fun writeLongSparseArray(writer: ValueWriter,array: LongSparseArray<*>) {
        val count  = array.size()
        // Tag 11 and the count from size() come first, then for each index keyAt(i) as a long and
        // valueAt(i) as an object.
        writer.writeByte(11)
        writer.writeInt(count)
        for(i in 0 until count){
            writer.writeLong(array.keyAt(i))
            writeObject(writer,array.valueAt(i))
        }

    }

    /**
     * Encode an object */

    fun writeObject(writer: ValueWriter, value: Any?){
        when {
            // Containers are matched before the generic array check. ByteArray is kept out of
            // writeArray so it gets tag 13 with its bytes.
            value == null -> writer.writeByte(0)
            value is android.util.SparseArray<*> -> writeSparseArray(writer,value)
            value is LongSparseArray<*> -> writeLongSparseArray(writer,value)
            value is ArrayMap<*,*> -> writeMap(writer,value)
            value.javaClass.isArray && value !is ByteArray -> writeArray(writer,value)
            else -> writeTaggedValue(writer,value)
        }
    }
}

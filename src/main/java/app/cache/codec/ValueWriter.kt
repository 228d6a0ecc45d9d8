/*
 * Counterpart of ValueReader: each write must meet the matching read, in the same order.
 */
package app.cache.codec

interface ValueWriter{
    fun writeInt(value: Int)

    fun writeDouble(value: Double?)
    fun writeBoolean(value: Boolean?)
    fun writeFloat(value: Float?)
    fun writeByteArray(value: ByteArray?)
    fun writeString(value: String?)
    fun writeInteger(value: Int?)
    fun writeLong(value: Long?)
    fun writeByte(value: Byte)
}

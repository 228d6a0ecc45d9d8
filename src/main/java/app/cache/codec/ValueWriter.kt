package app.cache.codec

interface ValueWriter{
    /**
     * Each write must mirror the matching ValueReader read, in order.
     */
    fun writeInt2(value: Int)

    fun writeDouble2(value: Double?)
    fun writeBoolean2(value: Boolean?)
    fun writeFloat2(value: Float?)
    fun writeByteArray(value: ByteArray?)
    fun writeString(value: String?)
    fun writeInteger(value: Int?)
    fun writeLong2(value: Long?)
    fun writeByte(value: Byte)
}

package app.cache.codec

interface ValueReader{
    /**
     * Nullable methods may return null for an absent value; readByte and readInt never do.
     */
    fun readInteger(): Int?
    fun readString(): String?
    fun readByte(): Byte
    fun readByteArray(): ByteArray?
    fun readInt(): Int

    fun readBoolean(): Boolean?
    fun readDouble(): Double?
    fun readFloat(): Float?
    fun readLong(): Long?
}

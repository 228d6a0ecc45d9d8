package app.cache.codec

import java.io.DataInput

class DataReader(private val input: DataInput): ValueReader {

    /**
     * Each value is a presence boolean then the payload, e.g. readInteger consumes 1+4 = 5 bytes.
     */
    override fun readInteger(): Int? = readOptional { input.readInt() }
    override fun readString(): String? = readOptional { input.readUTF() }
    override fun readByte(): Byte = input.readByte()
    override fun readByteArray(): ByteArray? = readOptional {
        // A negative length makes ByteArray throw NegativeArraySizeException.
        val length = input.readInt()
        ByteArray(length).also { input.readFully(it) }
    }
    /**
     * No presence flag here, matching writeInt.
     */
    override fun readInt(): Int = input.readInt()

    // Reads a presence flag first; the value follows only when the flag is set
    fun <T> readOptional(read: () -> T): T? = if (input.readBoolean()) read() else null
    override fun readBoolean(): Boolean? = readOptional { input.readBoolean() }
    override fun readDouble(): Double? =  readOptional { input.readDouble() }
    override fun readFloat(): Float? = readOptional { input.readFloat() }
    override fun readLong(): Long? =  readOptional { input.readLong() }
}

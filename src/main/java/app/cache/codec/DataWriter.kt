package app.cache.codec

import java.io.DataOutput

class DataWriter(private val out: DataOutput): ValueWriter {
    /**
     * writeInt and writeByte write no presence flag, matching readInt and readByte.
     */
    override fun writeInt(value: Int) { out.writeInt(value) }
    override fun writeDouble(value: Double?) = writeNullable(value) { out.writeDouble(it) }
    override fun writeBoolean(value: Boolean?) = writeNullable(value) { out.writeBoolean(it) }
    override fun writeFloat(value: Float?) = writeNullable(value) { out.writeFloat(it) }
    /**
     * Length prefix then raw bytes, e.g. a 3-byte array takes 1+4+3 = 8 bytes.
     */
    override fun writeByteArray(value: ByteArray?) = writeNullable(value) {
        out.writeInt(it.size)
        out.write(it, 0, it.size)
    }
    override fun writeString(value: String?) = writeNullable(value) { out.writeUTF(it) }
    override fun writeInteger(value: Int?) = writeNullable(value) { out.writeInt(it) }
    override fun writeLong(value: Long?) = writeNullable(value) { out.writeLong(it) }
    override fun writeByte(value: Byte) { out.writeByte(value.toInt()) }

    // Writes a presence flag, then the value itself when it is not null
    fun <T> writeNullable(value: T?, write: (T) -> Unit) {
        if (value != null) { out.writeBoolean(true); write(value) }
        else { out.writeBoolean(false) }
    }
}

/*
 * Reads and writes BrowseHistoryEntity as a JSON object with the keys bid, title, url, faviconHost
 * and date. Each value is handed to a per-type adapter taken from the Moshi instance. Reading
 * accepts the fields in any order and records in a bit mask which defaultable fields were present,
 * then builds the entity through its default-argument constructor. Writing emits all five keys in
 * a fixed order.
 */
package com.bravonix.browser.module.search.repo.database.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class BrowseHistoryEntityJsonAdapter(
    moshi: Moshi
) : JsonAdapter<BrowseHistoryEntity>() {
    /**
     * The index order here matches the when branches in fromJson: selectName returns 0 for bid
     * through 4 for date, and -1 for any other key.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "bid", "title", "url", "faviconHost", "date")

    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
        emptySet(), "bid")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
        "title")

    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "faviconHost")

    private val nullableLongAdapter: JsonAdapter<Long?> = moshi.adapter(Long::class.javaObjectType,
        emptySet(), "date")

    /**
     * The reflective constructor is looked up on the first read and reused after that; concurrent
     * first reads may each look it up and store the same constructor.
     */
    @Volatile
    private var constructorRef: Constructor<BrowseHistoryEntity>? = null

    override fun toString(): String = buildString(41) {
        append("GeneratedJsonAdapter(").append("BrowseHistoryEntity").append(')') }

    override fun fromJson(reader: JsonReader): BrowseHistoryEntity {
        var bid: Int? = null
        var title: String? = null
        var url: String? = null
        var faviconHost: String? = null
        var date: Long? = null
        // With all bits set, every constructor parameter takes its Kotlin default; clearing bit n
        // passes the read value for parameter n instead.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    bid = nullableIntAdapter.fromJson(reader)
                    // Bit 0 is bid, so after reading only bid the mask is 0xfffffffe and
                    // faviconHost (bit 3) still gets its default.
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                // A JSON null for title or url throws here, while a missing key throws after the
                // loop when the entity is built.
                1 -> title = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("title", "title", reader)
                2 -> url = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("url", "url", reader)
                3 -> {
                    faviconHost = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffff7.toInt()
                }
                // date clears no bit, so a missing date is passed to the constructor as null.
                4 -> date = nullableLongAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        @Suppress("UNCHECKED_CAST")
        val localConstructor: Constructor<BrowseHistoryEntity>? = this.constructorRef ?:
        BrowseHistoryEntity::class.java.getDeclaredConstructor(Int::class.javaObjectType,
            String::class.java, String::class.java, String::class.java, Long::class.javaObjectType,
            Int::class.java, Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
        val result = localConstructor!!.newInstance(
            bid,
            title ?: throw Util.missingProperty("title", "title", reader),
            url ?: throw Util.missingProperty("url", "url", reader),
            faviconHost,
            date,
            mask0,
            null
        )
        return result
    }

    override fun toJson(writer: JsonWriter, value: BrowseHistoryEntity?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        // Keys are written in the same order as options, and nullable values are written too.
        writer.name("bid")
        nullableIntAdapter.toJson(writer, value.bid)
        writer.name("title")
        stringAdapter.toJson(writer, value.title)
        writer.name("url")
        stringAdapter.toJson(writer, value.url)
        writer.name("faviconHost")
        nullableStringAdapter.toJson(writer, value.faviconHost)
        writer.name("date")
        nullableLongAdapter.toJson(writer, value.date)
        writer.endObject()
    }
}

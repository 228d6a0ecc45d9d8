/*
 * Converts SearchHotspotRawBean to and from a flat JSON object with title, url and hotspotType.
 * fromJson walks the keys in any order and collects the three values into nullable locals. It
 * builds the bean only when all three were seen. toJson writes them back in a fixed order. On the
 * wire, hotspotType is a plain number read through Moshi's Int adapter.
 */
package com.bravonix.browser.module.search.bean

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class SearchHotspotRawBeanJsonAdapter(
    moshi: Moshi
) : JsonAdapter<SearchHotspotRawBean>() {
    /**
     * Order fixes the selectName index: title 0, url 1, hotspotType 2.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("title", "url", "hotspotType")

    /**
     * One String adapter serves both title and url. The name passed here only labels Moshi's error
     * messages.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
        "title")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(),
        "hotspotType")

    /**
     * Capacity 42 is the exact length: 21 characters for GeneratedJsonAdapter(, 20 for the type
     * name and 1 for the closing bracket.
     */
    override fun toString(): String = buildString(42) {
        append("GeneratedJsonAdapter(").append("SearchHotspotRawBean").append(')') }

    override fun fromJson(reader: JsonReader): SearchHotspotRawBean {
        var title: String? = null
        var url: String? = null
        var hotspotType: Int? = null
        reader.beginObject()
        // Example: {"url":"u","title":"t","hotspotType":2,"extra":0} fills url, title and
        // hotspotType through indices 1, 0 and 2 and skips extra. Leaving out hotspotType would
        // throw missingProperty once endObject has run.
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // An explicit null fails here; an absent key fails at construction.
                0 -> title = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("title", "title", reader)
                1 -> url = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("url", "url", reader)
                2 -> hotspotType = intAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("hotspotType", "hotspotType", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return SearchHotspotRawBean(
            title = title ?: throw Util.missingProperty("title", "title", reader),
            url = url ?: throw Util.missingProperty("url", "url", reader),
            hotspotType = hotspotType ?: throw Util.missingProperty("hotspotType", "hotspotType",
                reader)
        )
    }

    /**
     * The output keys are always title, url and hotspotType, in that order, whatever order the
     * input had.
     */
    override fun toJson(writer: JsonWriter, value: SearchHotspotRawBean?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("title")
        stringAdapter.toJson(writer, value.title)
        writer.name("url")
        stringAdapter.toJson(writer, value.url)
        writer.name("hotspotType")
        intAdapter.toJson(writer, value.hotspotType)
        writer.endObject()
    }
}

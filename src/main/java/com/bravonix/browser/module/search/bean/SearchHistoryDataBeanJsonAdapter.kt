/*
 * Reads and writes SearchHistoryDataBean as an object with one required list of strings under
 * data. fromJson scans the keys, hands that value to a List<String> adapter and skips anything
 * else. toJson writes the same key through that adapter.
 */
package com.bravonix.browser.module.search.bean

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class SearchHistoryDataBeanJsonAdapter(
    moshi: Moshi
) : JsonAdapter<SearchHistoryDataBean>() {
    /**
     * selectName returns 0 for data and -1 for any other name.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("data")

    private val listOfStringAdapter: JsonAdapter<List<String>> =
        moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java), emptySet(),
            "data")

    /**
     * 43 is the exact length of "GeneratedJsonAdapter(SearchHistoryDataBean)".
     */
    override fun toString(): String = buildString(43) {
        append("GeneratedJsonAdapter(").append("SearchHistoryDataBean").append(')') }

    override fun fromJson(reader: JsonReader): SearchHistoryDataBean {
        // Null until the key is read; if the data key repeats, the last value wins.
        var data: List<String>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // An explicit null fails here; an absent key fails at construction.
                0 -> data = listOfStringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("data", "data", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Missing or null data ends in a JsonDataException from Moshi's Util.
        return SearchHistoryDataBean(
            data = data ?: throw Util.missingProperty("data", "data", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: SearchHistoryDataBean?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("data")
        listOfStringAdapter.toJson(writer, value.data)
        writer.endObject()
    }
}

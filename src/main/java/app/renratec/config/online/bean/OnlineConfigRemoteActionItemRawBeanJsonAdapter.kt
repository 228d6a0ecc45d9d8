/*
 * Converts between a JSON object with the keys type, data, tag, title and delay and an
 * OnlineConfigRemoteActionItemRawBean, in both directions. fromJson reads the keys in any order
 * into locals and builds the bean once the object closes. toJson writes the five keys back in a
 * fixed order. Both directions share the two value adapters taken from the Moshi instance at
 * construction.
 */
package app.renratec.config.online.bean

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class OnlineConfigRemoteActionItemRawBeanJsonAdapter(moshi: Moshi) : JsonAdapter<OnlineConfigRemoteActionItemRawBean>() {

    /**
     * The position of each name here is the number matched in fromJson's when, so reordering or
     * inserting a name means renumbering those branches.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("type", "data", "tag", "title", "delay")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "type")
    /**
     * The boxed Long class lets delay be null when the key is absent or the JSON value is null,
     * rather than defaulting to zero.
     */
    private val nullableLongAdapter: JsonAdapter<Long?> = moshi.adapter(Long::class.javaObjectType, emptySet(), "delay")

    override fun fromJson(reader: JsonReader): OnlineConfigRemoteActionItemRawBean? {
        reader.beginObject()
        var type: String? = null
        var data: String? = null
        var tag: String? = null
        var title: String? = null
        var delay: Long? = null
        while (reader.hasNext()) {
            // selectName returns -1 for a key not listed in options. A repeated key overwrites the
            // value read earlier.
            when (reader.selectName(options)) {
                0 -> type = nullableStringAdapter.fromJson(reader)
                1 -> data = nullableStringAdapter.fromJson(reader)
                2 -> tag = nullableStringAdapter.fromJson(reader)
                3 -> title = nullableStringAdapter.fromJson(reader)
                4 -> delay = nullableLongAdapter.fromJson(reader)
                -1 -> {
                    // Both the name and its value must be skipped so that the next hasNext and
                    // selectName start at the following key.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Keys that never appeared stay null, so {"type":"x"} yields a bean with only type set.
        return OnlineConfigRemoteActionItemRawBean(type, data, tag, title, delay)
    }

    override fun toJson(writer: JsonWriter, bean: OnlineConfigRemoteActionItemRawBean?) {
        // A null bean is rejected outright. Callers who need null output must wrap this adapter
        // with nullSafe().
        if (bean == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("type")
        nullableStringAdapter.toJson(writer, bean.type)
        writer.name("data")
        nullableStringAdapter.toJson(writer, bean.data)
        writer.name("tag")
        nullableStringAdapter.toJson(writer, bean.tag)
        writer.name("title")
        nullableStringAdapter.toJson(writer, bean.title)
        writer.name("delay")
        nullableLongAdapter.toJson(writer, bean.delay)
        writer.endObject()
    }

    override fun toString(): String {
        return "GeneratedJsonAdapter(OnlineConfigRemoteActionItemRawBean)"
    }
}

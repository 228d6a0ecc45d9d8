/*
 * Maps the JSON object that describes a remote action, including its nested array of action items,
 * to an OnlineConfigRemoteActionRawBean and back. fromJson collects each recognised key into a
 * local, hands the items array to a list adapter built from Moshi, and constructs the bean after
 * endObject. toJson emits all eight keys in a fixed order. The JSON key ver pairs with the bean's
 * version property, so both directions must keep that mapping.
 */
package app.renratec.config.online.bean

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class OnlineConfigRemoteActionRawBeanJsonAdapter(moshi: Moshi) : JsonAdapter<OnlineConfigRemoteActionRawBean>() {

    /**
     * Positions 0 to 7 are the cases matched in fromJson. The first entry is the short key ver,
     * not version.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("ver", "type", "tag", "items", "icon", "title", "desc", "flag")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "version")
    /**
     * Elements are read and written by whatever adapter Moshi resolves for
     * OnlineConfigRemoteActionItemRawBean. The list itself is null when the JSON value is null.
     */
    private val nullableListOfNullableOnlineConfigRemoteActionItemRawBeanAdapter: JsonAdapter<List<OnlineConfigRemoteActionItemRawBean>?> =
            moshi.adapter(Types.newParameterizedType(List::class.java, OnlineConfigRemoteActionItemRawBean::class.java), emptySet(), "items")
    /**
     * The boxed Boolean lets an absent or null flag stay null, distinct from an explicit false.
     */
    private val nullableBooleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(Boolean::class.javaObjectType, emptySet(), "flag")

    override fun fromJson(reader: JsonReader): OnlineConfigRemoteActionRawBean? {
        reader.beginObject()
        var version: String? = null
        var type: String? = null
        var tag: String? = null
        var items: List<OnlineConfigRemoteActionItemRawBean>? = null
        var icon: String? = null
        var title: String? = null
        var desc: String? = null
        var flag: Boolean? = null
        while (reader.hasNext()) {
            // Unknown keys give -1 and are skipped. If a key repeats, the last value wins.
            when (reader.selectName(options)) {
                0 -> version = nullableStringAdapter.fromJson(reader)
                1 -> type = nullableStringAdapter.fromJson(reader)
                2 -> tag = nullableStringAdapter.fromJson(reader)
                // An absent items key leaves items null, whereas an empty JSON array produces an
                // empty list.
                3 -> items = nullableListOfNullableOnlineConfigRemoteActionItemRawBeanAdapter.fromJson(reader)
                4 -> icon = nullableStringAdapter.fromJson(reader)
                5 -> title = nullableStringAdapter.fromJson(reader)
                6 -> desc = nullableStringAdapter.fromJson(reader)
                7 -> flag = nullableBooleanAdapter.fromJson(reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // The argument order must match the bean's constructor order, because every field except
        // items and flag is a String and a swap would still compile.
        return OnlineConfigRemoteActionRawBean(version, type, tag, items, icon, title, desc, flag)
    }

    override fun toJson(writer: JsonWriter, bean: OnlineConfigRemoteActionRawBean?) {
        // A null bean is rejected. Wrap the adapter with nullSafe() to allow null.
        if (bean == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        // Writing ver rather than version means output read back through fromJson lands in the
        // same property.
        writer.name("ver")
        nullableStringAdapter.toJson(writer, bean.version)
        writer.name("type")
        nullableStringAdapter.toJson(writer, bean.type)
        writer.name("tag")
        nullableStringAdapter.toJson(writer, bean.tag)
        writer.name("items")
        nullableListOfNullableOnlineConfigRemoteActionItemRawBeanAdapter.toJson(writer, bean.items)
        writer.name("icon")
        nullableStringAdapter.toJson(writer, bean.icon)
        writer.name("title")
        nullableStringAdapter.toJson(writer, bean.title)
        writer.name("desc")
        nullableStringAdapter.toJson(writer, bean.desc)
        writer.name("flag")
        nullableBooleanAdapter.toJson(writer, bean.flag)
        writer.endObject()
    }

    override fun toString(): String {
        return "GeneratedJsonAdapter(OnlineConfigRemoteActionRawBean)"
    }
}

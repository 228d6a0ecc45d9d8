/*
 * Turns a dialog description JSON object into a TextImageDialogBean and back. The content and
 * action values are handled by the adapters Moshi supplies for their types, so action passes
 * through whatever adapter is registered for OnlineConfigRemoteActionRawBean. Unknown keys are
 * skipped when reading, and all five keys are written in a fixed order.
 */
package app.renratec.config.online.bean

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

/**
 * TextImageDialogBean Generated Adapter
 */

class TextImageDialogBeanJsonAdapter(moshi: Moshi) : JsonAdapter<TextImageDialogBean>() {

    /**
     * Each name's position is the number matched in fromJson, so the list and the when branches
     * must change together.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("type", "tag", "content", "action", "cancelText")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "type")
    /**
     * This adapter and the action adapter are resolved once here. Any failure to find one surfaces
     * when this adapter is constructed, not during parsing.
     */
    private val nullableTextImageDialogContentBeanAdapter: JsonAdapter<TextImageDialogContentBean?> =
            moshi.adapter(TextImageDialogContentBean::class.java, emptySet(), "content")
    private val nullableOnlineConfigRemoteActionRawBeanAdapter: JsonAdapter<OnlineConfigRemoteActionRawBean?> =
            moshi.adapter(OnlineConfigRemoteActionRawBean::class.java, emptySet(), "action")

    override fun fromJson(reader: JsonReader): TextImageDialogBean? {
        reader.beginObject()
        var type: String? = null
        var tag: String? = null
        var content: TextImageDialogContentBean? = null
        var action: OnlineConfigRemoteActionRawBean? = null
        var cancelText: String? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> type = nullableStringAdapter.fromJson(reader)
                1 -> tag = nullableStringAdapter.fromJson(reader)
                // The nested adapter consumes the whole content object, leaving the reader at the
                // next key of this object.
                2 -> content = nullableTextImageDialogContentBeanAdapter.fromJson(reader)
                // A null or absent action leaves action null, and the rest of the dialog still
                // parses.
                3 -> action = nullableOnlineConfigRemoteActionRawBeanAdapter.fromJson(reader)
                4 -> cancelText = nullableStringAdapter.fromJson(reader)
                -1 -> {
                    // Skipping both the name and the value keeps the reader positioned at the next
                    // key of the dialog object.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Missing keys remain null, so {"type":"a","cancelText":"b"} gives a bean whose tag,
        // content and action are null.
        return TextImageDialogBean(type, tag, content, action, cancelText)
    }

    override fun toJson(writer: JsonWriter, bean: TextImageDialogBean?) {
        // A null bean throws here. Use nullSafe() to write null instead.
        if (bean == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("type")
        nullableStringAdapter.toJson(writer, bean.type)
        writer.name("tag")
        nullableStringAdapter.toJson(writer, bean.tag)
        writer.name("content")
        // Nested values are written by the same adapters used for reading, so a written dialog
        // parses back into equal nested beans.
        nullableTextImageDialogContentBeanAdapter.toJson(writer, bean.content)
        writer.name("action")
        nullableOnlineConfigRemoteActionRawBeanAdapter.toJson(writer, bean.action)
        writer.name("cancelText")
        nullableStringAdapter.toJson(writer, bean.cancelText)
        writer.endObject()
    }

    override fun toString(): String {
        return "GeneratedJsonAdapter(TextImageDialogBean)"
    }
}

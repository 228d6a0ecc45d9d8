/*
 * Converts HomepageShortcutsBean to and from JSON with Moshi. fromJson reads the enable and items
 * keys through delegate adapters into nullable locals and then builds the bean. toJson writes both
 * keys back in a fixed order.
 */
package com.bravonix.browser.framework.config.bean

import app.renratec.config.online.bean.OnlineConfigRemoteActionRawBean
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class HomepageShortcutsBeanJsonAdapter(
    moshi: Moshi
) : JsonAdapter<HomepageShortcutsBean>() {
    /**
     * Index order matters: selectName returns 0 for enable and 1 for items, matching the when
     * branches below.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("enable", "items")

    /**
     * javaObjectType asks for the boxed Boolean, so a JSON null maps to null.
     */
    private val nullableBooleanAdapter: JsonAdapter<Boolean?> =
        moshi.adapter(Boolean::class.javaObjectType, emptySet(), "enable")

    private val nullableListOfNullableOnlineConfigRemoteActionRawBeanAdapter:
        JsonAdapter<List<OnlineConfigRemoteActionRawBean?>?> =
            moshi.adapter(Types.newParameterizedType(List::class.java,
                OnlineConfigRemoteActionRawBean::class.java), emptySet(), "items")

    override fun fromJson(reader: JsonReader): HomepageShortcutsBean {
        var enable: Boolean? = null
        var items: List<OnlineConfigRemoteActionRawBean?>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // Unknown names give -1 and are skipped with their values. A missing key leaves its
            // field null, and a repeated key keeps its last value.
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> enable = nullableBooleanAdapter.fromJson(reader)
                1 -> items =
                        nullableListOfNullableOnlineConfigRemoteActionRawBeanAdapter.fromJson(reader)
            }
        }
        reader.endObject()
        return HomepageShortcutsBean(
                enable = enable,
                items = items
        )
    }

    override fun toJson(writer: JsonWriter, value: HomepageShortcutsBean?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        // Both keys are written even when null; whether a null value appears depends on the
        // writer's serializeNulls setting.
        writer.name("enable")
        nullableBooleanAdapter.toJson(writer, value.enable)
        writer.name("items")
        nullableListOfNullableOnlineConfigRemoteActionRawBeanAdapter.toJson(writer, value.items)
        writer.endObject()
    }

    override fun toString(): String = buildString(43) {
        append("GeneratedJsonAdapter(").append("HomepageShortcutsBean").append(')')
    }
}

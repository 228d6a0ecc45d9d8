/*
 * Version 1 of the synchronizer. It sends the context headers as a JSON object, Base64-encoded and
 * prefixed with "ff", and expects a JSON envelope with msg, code and data fields.
 * handleNewOnlineData parses that envelope and hands the non-blank data strings to the context. An
 * envelope with a missing or non-zero code, or with no usable items, is logged and dropped.
 */
package app.online.sync

import app.core.util.Base64Codec
import app.core.util.MoshiFactory
import app.log.AppLog
import app.online.context.OnlineConfigContext
import com.squareup.moshi.JsonReader
import okio.BufferedSource
import org.json.JSONObject

/**
 * V1 同步器，服务端返回 {msg, code, data} 结构
 */
internal class OnlineConfigSynchronizorV1(
    context: OnlineConfigContext
) : AbsOnlineConfigSynchronizor(context) {


    override fun buildRequestBody(): ByteArray {
        val jsonObject = JSONObject()
        context.headers.forEach { (key, value) ->
            jsonObject.put(key, value)
        }
        val jsonString = jsonObject.toString()
        //请求体为 "ff" 前缀加上 Base64 编码后的 json
        val text = "ff" + Base64Codec.encode(jsonString.toByteArray())
        return text.toByteArray()
    }

    override suspend fun handleNewOnlineData(source: BufferedSource) {
        val items = parseRawItems(source)
        if ( items.isNullOrEmpty() ) {
            AppLog.logger.warn("no items found")
            return
        }
        context.handleNewOnlineItems(items)
    }

    /**
     * Returns null when code is missing or not 0, and also when data is absent; otherwise it
     * returns the data strings with blank ones removed. use closes the source whether parsing
     * succeeds or throws.
     */
    private fun parseRawItems(source: BufferedSource): List<String>?{


        source.use { source ->
            val reader = JsonReader.of(source)
            reader.beginObject()

            var code: Int? = null
            var msg: String? = null
            var data: Array<String>? = null

            while (reader.hasNext()){
                // selectName gives the index in jsonOptions (0 msg, 1 code, 2 data), or -1 for any
                // other name. On -1 the name is not consumed, so both the name and its value are
                // skipped, letting unknown fields pass.
                when(reader.selectName(jsonOptions)){
                    0 -> msg = stringAdapter.fromJson(reader)
                    1 -> code = intAdapter.fromJson(reader)
                    2 -> data = stringArrayAdapter.fromJson(reader)
                    else -> {
                        reader.skipName()
                        reader.skipValue()
                    }
                }
            }

            reader.endObject()

            if ( null == code || code != 0 ){
                AppLog.logger.warn("parseRawItems error: {code: $code, msg: $msg}")
                return null
            }

            // Example: data ["a", " ", "b"] yields ["a", "b"].
            return data?.mapNotNull { it.takeIf { value -> value.isNotBlank() } }
        }
    }

    companion object{
        /**
         * The options and adapters are built once and shared by every instance.
         */
        private val jsonOptions = JsonReader.Options.of("msg", "code", "data")
        private val stringAdapter = MoshiFactory.adapter(String::class)
        private val intAdapter = MoshiFactory.adapter(Int::class)
        private val stringArrayAdapter = MoshiFactory.adapter(Array<String>::class)
    }

}

/*
 * Moshi-read payload shared by the copy_text and download_image remote actions.
 */
package app.renratec.config.online.bean

import app.core.util.MoshiFactory

/**
 * The data of copy_text (content.text) and download_image (content.imageUrl); extraText is shown
 * afterwards when given.
 */
data class CopyTextDownloadImageBean(
    val content: TextImageDialogContentBean?,
    val extraText: String?
) {
    companion object {
        /**
         * Null for blank or malformed JSON.
         */
        fun parse(json: String?): CopyTextDownloadImageBean? {
            if (json.isNullOrBlank()) return null
            return try {
                // A JSON null also comes out as null, and since Throwable is caught, any adapter
                // failure gives null too.
                MoshiFactory.adapter(CopyTextDownloadImageBean::class).fromJson(json)
            } catch (e: Throwable) {
                null
            }
        }
    }
}

package app.renratec.config.online.bean

import com.squareup.moshi.JsonClass

/**
 * The data of a text_image_dialog item. type is "text" or "image"; action runs on confirm.
 * flag is not in the JSON (the adapter leaves it null).
 */
@JsonClass(generateAdapter = true)
data class TextImageDialogBean(
    val type: String?,
    val tag: String?,
    val content: TextImageDialogContentBean?,
    val action: OnlineConfigRemoteActionRawBean?,
    val cancelText: String?,
    val flag: String? = null
)

/*
 * Content of a dialog item: message text and image URL, both optional.
 */
package app.renratec.config.online.bean

data class TextImageDialogContentBean(
    val text: String?,
    val imageUrl: String?
)

package app.util

import android.net.Uri
import java.util.Locale

object ImageUrlUtil {

    private val allowedHosts = listOf(
            "https://images-one.example/",
            "https://images-two.example/",
            "https://images-three.example/"
    )

    /**
     *
     * 动态添加图片分辨率
     * @param imageURL 图片地址:
     * @param width    图片宽度
     * @param height   图片高度
     */
    fun resizeUri(imageURL: Uri, width: Int, height: Int): Uri {
        return imageURL.toString().let {
            val resizedUrl = resizeUrl(it, width, height)
            // Returns the same Uri instance when no resize parameter was added.
            if (it != resizedUrl) Uri.parse(resizedUrl) else imageURL
        }
    }

    /**
     * 动态添加图片分辨率
     * @param imageURL 图片地址
     * @param width    图片宽度
     * @param height   图片高度
     */
    fun resizeUrl(imageURL: String, width: Int, height: Int): String {
        allowedHosts.forEach {
            // The prefix match ignores case, but the URL keeps its original casing.
            if (imageURL.lowercase(Locale.ROOT).startsWith(it)) {
                // For 200 by 100 this appends ?x-oss-process=image/resize,m_fill,w_200,h_100, or
                // &x-oss-process=... when the URL already has a query.
                return "${imageURL}${if ('?' in imageURL) '&' else '?'}x-oss-process=image/resize,m_fill,w_$width,h_$height"
            }
        }
        return imageURL
    }
}

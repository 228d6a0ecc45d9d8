package app.renratec.app

import android.content.Context
import android.content.pm.PackageManager
import com.bravonix.browser.BuildConfig

class PackageInfo(context: Context) {

    val flavor: String = BuildConfig.FLAVOR

    /**
     * The manifest's CHANNEL meta-data, or the flavor when there is none.
     */
    val channel: String = runCatching {
        context.packageManager.getApplicationInfo(context.packageName, PackageManager.GET_META_DATA)
            .metaData?.getString("CHANNEL")
    }.getOrNull() ?: flavor
}

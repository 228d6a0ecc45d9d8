/*
 * Reads the build flavor from BuildConfig, and the same value serves as the channel.
 */
package app.renratec.app

import android.content.Context
import com.bravonix.browser.BuildConfig

class PackageInfo(context: Context) {

    val flavor: String = BuildConfig.FLAVOR

    /**
     * The channel is the flavor.
     */
    val channel: String = flavor
}

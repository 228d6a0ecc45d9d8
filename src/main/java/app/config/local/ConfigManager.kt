/*
 * Hands out one NamespaceConfig per namespace name, each backed by a path under mPreferencesDir
 * that FileNames.toFileName derives from the name. The companion keeps a single shared instance
 * opened on the app's private directory named configure. Lookup and creation run under one lock,
 * so each name maps to one cached object.
 */
package app.config.local

import android.content.Context
import androidx.collection.ArrayMap
import app.util.resources.FileNames
import java.io.File
import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.withLock

/**
 * Maps namespace names to NamespaceConfig objects, each backed by one directory in mPreferencesDir.
 */
class ConfigManager constructor(
    val mPreferencesDir: File
) {

    private val namespaces: MutableMap<String, NamespaceConfig<String>> = ArrayMap()

    private val lock: ReentrantLock = ReentrantLock()

    constructor(context: Context, name: String?)
            : this(context.getDir(name, Context.MODE_PRIVATE))

    private fun getNamespace(namespace: String): NamespaceConfig<String>? =
        namespaces[namespace]

    /**
     * Only the first call for a name creates and caches the namespace. Later calls return the
     * cached object after rereading its entries whose files have expired.
     */
    fun getOrCreateNamespace(namespace: String): NamespaceConfig<String> {
        return lock.withLock {
            val config = getNamespace(namespace)
            config?.refreshAll()
            config ?: createNamespace(namespace).also {
                putNamespace(namespace, it)
            }
        }
    }

    private fun getFile(namespace: String): File =
        resolveFile(mPreferencesDir, namespace)

    private fun resolveFile(directory: File, namespace: String): File =
        File(directory, FileNames.toFileName(namespace))

    private fun createNamespace(namespace: String): NamespaceConfig<String> {
        val file: File = getFile(namespace)
        return NamespaceConfig(namespace, file)
    }

    private fun putNamespace(namespace: String, config: NamespaceConfig<String>) {
        namespaces[namespace] = config
    }

    companion object {

        @Volatile
        private var instance: ConfigManager? = null

        fun getInstance(context: Context): ConfigManager {
            // The volatile field lets later calls skip the monitor, and the second null check
            // inside it stops two threads from both building a manager.
            return instance ?: synchronized(this) {
                instance ?: ConfigManager(context, "configure").also {
                    instance = it
                }
            }
        }
    }

}

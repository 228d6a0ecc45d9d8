/*
 * Caches the entries of one namespace in memory and stores each key's value in its own file in a
 * FileStore, named from the key. getEntry loads an entry on first use or when its file has
 * expired, and putValue updates the in-memory entry before writing its file. One reentrant lock
 * guards all access, so entryFile can take it again when called from getEntry or putValue.
 */
package app.config.local

import app.cache.codec.FileStore
import app.config.local.collection.EntryArrayMap
import app.config.local.entry.ConfigureEntry
import app.util.resources.FileNames
import app.util.resources.StoredValue
import java.io.File
import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.withLock

class NamespaceConfig<NT>(val namespace: NT, configFile: File) : TypedConfig() {

    private val file: FileStore = FileStore(configFile)
    private val lock = ReentrantLock()

    /**
     * Holds one entry per key, created on first get or put.
     */
    private val entries = EntryArrayMap<String>()

    @Suppress("UNCHECKED_CAST")
    override fun <T> getEntry(key: String): ConfigureEntry<String, T> {
        return lock.withLock {
            val entry = entries.getOrInsert(key, null)

            // isLoaded is set only after a successful read, so a failed read is retried on the next
            // get. An expired file also forces a re-read.
            if (!entry.isLoaded || isStale(entry)) {
                refresh(entry)
            }

            entry as ConfigureEntry<String, T>
        }
    }

    override fun <T> putValue(key: String, value: T) {
        lock.withLock {
            val entry = entries.putValue(key, value)
            file.writeFile(entryFile(entry), entry.value)
        }
    }

    private fun <T> entryFile(entry: ConfigureEntry<String, T>): StoredValue = lock.withLock {
        // Resolves the key's file once and keeps it on the entry, so later reads, writes and
        // expiry checks reuse the same StoredValue.
        entry.file ?: run {
            val sFile = file.resolveFile(FileNames.toFileName(entry.key))
            entry.file = sFile
            sFile
        }
    }

    private fun isStale(entry: ConfigureEntry<String, Any?>): Boolean {
        return file.isExpired(entry.file)
    }

    private fun refresh(entry: ConfigureEntry<String, Any?>) {
        val result = file.readFile(entryFile(entry))
        // On a failed read the entry keeps its previous value and stays unloaded.
        if (result.isSuccessful) {
            entry.value = result.value
            entry.isLoaded = true
        }
    }

    /**
     * Rereads only the entries whose files have expired. ConfigManager calls it each time a cached
     * namespace is requested again.
     */
    fun refreshAll() {
        lock.withLock {
            val size = entries.size
            for (i in 0 until size) {
                val entry = entries.getEntry(i) ?: continue
                if (isStale(entry)) {
                    refresh(entry)
                }
            }
        }
    }


}

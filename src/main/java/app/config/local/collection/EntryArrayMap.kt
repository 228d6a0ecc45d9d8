/*
 * Stores config entries keyed by K in two parallel arrays, hashes and entries, kept sorted by hash
 * code. indexOfHashed binary-searches the hashes and then scans the run of equal hashes for an
 * equal key. insert finds the slot, grows both arrays by copying when they are full, shifts the
 * tail right and places a new ConfigureEntry; getOrInsert and putValue build on indexOf and
 * insert. Entries are only added, never removed, and putValue changes the value inside the
 * existing entry, so references handed out earlier stay current. There is no locking; size checks
 * turn detected concurrent changes into ConcurrentModificationException.
 */
package app.config.local.collection

import app.config.local.entry.ConfigureEntry
import java.util.ConcurrentModificationException

/**
 * Map kept as two parallel arrays sorted by key hash. Lookups binary-search the hashes, and keys
 * sharing a hash sit next to each other.
 */
class EntryArrayMap<K> {


    /**
     * hashes[i] is the hash of entries[i].key for every i below size; slots at or beyond size are
     * unused.
     */
    private var hashes: IntArray = intArrayOf()
    private var entries: Array<ConfigureEntry<K, Any?>?> = emptyArray()

    /**
     * Counts the filled slots; only insert increases it.
     */
    var size: Int = 0
        private set


    init {
        // Starts with capacity 8 so the first inserts need no growth.
        allocate(8)
    }


    /**
     * Inserts a new entry for [key], or returns the existing one.
     */
    fun insert(key: K, value: Any?): ConfigureEntry<K, Any?> {
        // If key is present, the existing entry is returned unchanged and value is ignored.
        val osize = size
        var hash: Int
        var index: Int
        // A null key is stored under hash 0 and is equal only to another null key.
        if (key == null) {
            hash = 0
            index = indexOfHashed(key, 0)
        } else {
            hash = key.hashCode()
            index = indexOfHashed(key, hash)
        }
        if (index >= 0) {
            return entries[index]!!
        }

        // Recover the insertion point from the negative search result, e.g. -4 becomes 3.
        index = index.inv()
        // The arrays grow only when every slot is filled.
        if (osize >= hashes.size) {
            // Growth: below 4 go to 4, below 8 go to 8, otherwise 1.5x, e.g. 8 becomes 12 and 12
            // becomes 18.
            val n = when {
                osize >= 8 -> osize + (osize shr 1)
                osize >= 4 -> 8
                else -> 4
            }
            // The old arrays are kept in locals because allocate replaces both fields.
            val ohashes = this.hashes
            val oentries = this.entries

            allocate(n)

            // allocate does not touch size, so a change here means another thread modified the
            // map.
            if (osize != size) {
                throw ConcurrentModificationException()
            }

            // allocate left fresh empty arrays, so the old contents are copied back before
            // shifting.
            if (hashes.isNotEmpty()) {
                System.arraycopy(ohashes, 0, hashes, 0, ohashes.size)
                System.arraycopy(oentries, 0, entries, 0, oentries.size)
            }

        }

        // Shift the tail right one slot to keep the hashes sorted.
        if (index < osize) {
            // After growth these copies run on the new, larger arrays, so shifting by one slot
            // always fits.
            System.arraycopy(hashes, index, hashes, index + 1, osize - index)
            System.arraycopy(entries, index, entries, index + 1, osize - index)
        }

        // Re-checking size catches a concurrent insert between the search and the write. After
        // growth, index is always below hashes.size, so failing that test also signals a
        // concurrent change.
        if (osize == size && index < hashes.size) {
            val entry = ConfigureEntry(key, index, value)
            hashes[index] = hash
            entries[index] = entry
            size++
            return entry
        }
        throw ConcurrentModificationException()
    }


    /**
     * Discards the existing contents; callers must copy what they need first.
     */
    fun allocate(n: Int) {
        // Both arrays are replaced together, so their lengths always match. size goes on counting
        // entries that are no longer in the arrays until they are copied back.
        hashes = IntArray(n)
        entries = arrayOfNulls(n)
    }

    /**
     * Returns the entry stored at [index].
     */
    fun getEntry(index: Int): ConfigureEntry<K, Any?>? = entries[index]

    /**
     * Returns the existing entry, or inserts one with value.
     */
    fun getOrInsert(key: K, value: Any?): ConfigureEntry<K, Any?> {
        // The size bound guards against an index left by a search that raced with another change.
        val index = indexOf(key)
        val entry: ConfigureEntry<K, Any?>? =
            if (index >= 0 && size > index) getEntry(index) else null
        // Unlike putValue, an existing entry keeps its value, and the given value is dropped.
        return entry ?: insert(key, value)
    }


    fun indexOf(key: K): Int =
        if (key == null) {
            indexOfHashed(key, 0)
        } else {
            indexOfHashed(key, key.hashCode())
        }

    /**
     * Returns the index of key, or the bitwise inverse of where it should be inserted. With hashes
     * [3,5,5,9] and a new key of hash 5, this returns inv(3) = -4.
     */
    fun indexOfHashed(key: K, hash: Int): Int {

        val hashes = this.hashes
        val size = this.size
        // An empty map answers inv(0), an insertion at the front.
        if (size == 0) {
            return -1
        }
        // May land on any entry of a run of equal hashes, so both directions are scanned below.
        var index = binarySearchSafe(hashes, size, hash)

        // If the hash code wasn't found, then we have no entry for this key.
        if (index < 0) {
            return index
        }

        // If the key at the returned index matches, that's what we want.
        if (key == entries[index]?.key) {
            return index
        }

        // Search for a matching key after the index.
        var end: Int
        // Take hashes [3,5,5,9], a search landing on index 1, and no equal key. The forward scan
        // stops at end 3, the backward scan sees hash 3 at index 0 and stops, and the result is
        // inv(3) = -4, just after the run.
        end = index + 1
        while (end < size && hashes[end] == hash) {
            if (key == entries[end]?.key) {
                return end
            }
            end++
        }

        // Search for a matching key before the index.
        index--
        while (index >= 0 && hashes[index] == hash) {
            if (key == entries[index]?.key) {
                return index
            }
            index--
        }

        // Key not found -- return negative value indicating where a
        // new entry for this key should go, at the end of the hash chain.
        return end.inv()
    }



    /**
     * Updates an existing entry in place, so anyone holding it sees the new value; otherwise
     * inserts.
     */
    fun putValue(key: K, value: Any?): ConfigureEntry<K, Any?> {
        val index = indexOf(key)
        val entry: ConfigureEntry<K, Any?>? =
            if (index >= 0 && size > index) getEntry(index) else null

        return if (entry != null) {
            entry.value = value
            entry
        } else {
            insert(key, value)
        }

    }


    /**
     * Returns a string containing a concise, human-readable description of this
     * object.
     *
     * @return a printable representation of this object.
     */
    override fun toString(): String {
        val size = size
        if (size <= 0) {
            return "{}"
        }
        // Rough capacity estimate of 28 characters per entry.
        val buffer = StringBuilder(size * 28)
        buffer.append('{')
        var appended = false
        // Only the first size slots are walked, in index order, which is hash order rather than
        // insertion order.
        for (i in 0 until this.size) {
            if (appended) {
                buffer.append(", ")
            }
            val entry = getEntry(i) ?: continue

            buffer.append(entry.key)
            buffer.append('=')
            buffer.append(entry.value)
            appended = true

        }
        buffer.append('}')
        return buffer.toString()
    }

    companion object {
        /**
         * Searches only the first size hashes. On a miss it returns inv(lo), the insertion point.
         */
        fun binarySearch(hashes: IntArray, size: Int, hashCode: Int): Int {
            var lo = 0
            // hi starts at size - 1, not at the end of the array, so unused trailing slots holding
            // 0 never match.
            var hi = size - 1
            while (lo <= hi) {
                // The unsigned shift keeps the midpoint correct when lo + hi exceeds
                // Int.MAX_VALUE.
                val mid = (lo + hi).ushr(1)
                val midVal = hashes[mid]
                if (midVal < hashCode) {
                    lo = mid + 1
                } else if (midVal > hashCode) {
                    hi = mid - 1
                } else {
                    return mid
                }
            }
            // With hashes [3,5,9] and hash 7, lo ends at 2, so the result is inv(2) = -3.
            return lo.inv()
        }

        private fun binarySearchSafe(hashes: IntArray, size: Int, hashCode: Int): Int =
            try {
                binarySearch(hashes, size, hashCode)
            } catch (e: ArrayIndexOutOfBoundsException) {
                // Out-of-range access means the arrays changed concurrently.
                throw ConcurrentModificationException()
            }
    }

}

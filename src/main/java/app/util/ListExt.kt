/*
 * Deduplicates a list in place, keeping each element's first occurrence and the original order.
 */
package app.util

/**
 * 列表去重.
 */
fun <T> MutableList<T>.distinctInPlace() {
    distinct().also {
        clear()
        addAll(it)
    }
}

package app.core.util

/**
 * Source of headers, given as a map of header names to values.
 */

interface HeaderSource {
    /**
     * Returns the set of headers
     *
     * @return A map of header names to values
     */
    fun getHeaders(): Map<String, String>
}

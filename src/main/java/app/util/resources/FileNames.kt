/*
 * Turns any name into a single path segment for StoredValue files, since slashes come out encoded.
 */
package app.util.resources

import java.net.URLEncoder

object FileNames {

    /**
     * URL-encodes name as UTF-8 and also encodes dots, so "a/b.c" gives "a%2Fb%2Ec". Distinct names
     * give distinct results, and no result contains '~', which StoredValue uses for its side files.
     */
    fun toFileName(name: String): String =
        URLEncoder.encode(name, "UTF-8").replace(".", "%2E")
}

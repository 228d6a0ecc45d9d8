/*
 * Predicate that accepts a null result or one whose type is 2.
 */
package app.time

object TypeTwoFilter {

    val instance: (NtpResult?) -> Boolean = ::accepts

    private fun accepts(result: NtpResult?): Boolean {
        return result == null || result.type == 2
    }
}

/*
 * Maps each quick search kind to the type string matched in the config JSON.
 */
package search.config.quick

enum class QuickSearchType(val value:String) {
    VIDEO("video-search"),
    URL("url-search")
}

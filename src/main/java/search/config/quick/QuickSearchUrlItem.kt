/*
 * Quick search item fixed to type URL, carrying its target url.
 */
package search.config.quick

class QuickSearchUrlItem(
    enabled: Boolean,
    name: String?,
    icon: String,
    title: String,
    val url: String
) : QuickSearchItem(enabled, QuickSearchType.URL, name, icon, title)

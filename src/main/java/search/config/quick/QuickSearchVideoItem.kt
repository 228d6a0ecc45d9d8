/*
 * Quick search item fixed to type VIDEO, carrying its parsed site list.
 */
package search.config.quick

class QuickSearchVideoItem(
    enabled: Boolean,
    name: String?,
    icon: String,
    title: String,
    val data: QuickSearchVideoData
) : QuickSearchItem(enabled, QuickSearchType.VIDEO, name, icon, title)

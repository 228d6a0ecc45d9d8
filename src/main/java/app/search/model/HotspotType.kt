/*
 * Hot-search badge types keyed by level; unknown levels fall back to NORMAL.
 */
package app.search.model

/**
 * 热搜类型
 */
enum class HotspotType(val level: Int) {
    HOT(0),
    NEW(1),
    NORMAL(2);

    companion object {
        fun fromLevel(level: Int): HotspotType =
            values().find { it.level == level } ?: NORMAL
    }
}

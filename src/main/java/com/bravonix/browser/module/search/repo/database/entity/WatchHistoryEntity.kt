/*
 * A Room row of the WatchHistory table, one per url. Title, cover and source may be null, while
 * progress and progress_percent are always stored.
 */
package com.bravonix.browser.module.search.repo.database.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "WatchHistory")
data class WatchHistoryEntity(
    @PrimaryKey val url: String,
    val title: String?,
    @ColumnInfo(name = "cover_url") val coverUrl: String?,
    val source: String?,
    val progress: Long,
    @ColumnInfo(name = "progress_percent") val progressPercent: Double
)

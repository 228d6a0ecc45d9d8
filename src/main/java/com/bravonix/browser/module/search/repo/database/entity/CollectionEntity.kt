/*
 * A Room row of the Collection table, keyed by url, with a DiffUtil callback for list adapters
 * that show these rows.
 */
package com.bravonix.browser.module.search.repo.database.entity

import androidx.recyclerview.widget.DiffUtil
import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "Collection")
data class CollectionEntity(
    @PrimaryKey val url: String,
    val title: String,
    val date: Long,
    @ColumnInfo(name = "favicon_host") val faviconHost: String?,
    @ColumnInfo(name = "selectMode") val isSelectMode: Boolean = false,
    val isSelected: Boolean = false
) {
    companion object {
        val DIFF_CALLBACK = object : DiffUtil.ItemCallback<CollectionEntity>() {
            // The url is the table's key, so it identifies the row.
            override fun areItemsTheSame(oldItem: CollectionEntity, newItem: CollectionEntity): Boolean {
                return oldItem.url == newItem.url
            }

            override fun areContentsTheSame(oldItem: CollectionEntity, newItem: CollectionEntity): Boolean {
                // Data-class equality compares every field, including isSelected and isSelectMode.
                // Toggling a row's selection therefore counts as a change and rebinds that row.
                return oldItem == newItem
            }
        }
    }
}

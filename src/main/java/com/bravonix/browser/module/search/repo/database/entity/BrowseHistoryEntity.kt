/*
 * Room table row for one browse history entry, also serializable by Moshi, with a DiffUtil
 * callback for list updates.
 */
package com.bravonix.browser.module.search.repo.database.entity

import androidx.recyclerview.widget.DiffUtil
import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import com.squareup.moshi.JsonClass

@Entity
@JsonClass(generateAdapter = true)
data class BrowseHistoryEntity(@PrimaryKey(autoGenerate = true) var bid: Int? = null, val title: String, val url: String, @ColumnInfo(index = true) val faviconHost: String? = null, val date: Long?){
    companion object{
        val DIFF_CALLBACK = object :DiffUtil.ItemCallback<BrowseHistoryEntity>(){
            override fun areItemsTheSame(oldItem: BrowseHistoryEntity, newItem: BrowseHistoryEntity):Boolean{
                // Items match by primary key, so two unsaved rows that both have a null bid count
                // as the same item.
                return oldItem.bid==newItem.bid
            }

            override fun areContentsTheSame(oldItem: BrowseHistoryEntity, newItem: BrowseHistoryEntity): Boolean {
                return oldItem.url==newItem.url && oldItem.title==newItem.title && oldItem.faviconHost==newItem.faviconHost && oldItem.date==newItem.date
            }
        }
    }
}

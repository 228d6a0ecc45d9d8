/*
 * Declares the Room database holding browse history, collections and watch history at schema
 * version 1, with no schema file exported. browseDao is its single accessor, and
 * BrowserDatabase_Impl implements it.
 */
package com.bravonix.browser.module.search.repo.database

import androidx.room.Database
import androidx.room.RoomDatabase
import app.browser.data.dao.BrowseDao
import com.bravonix.browser.module.search.repo.database.entity.BrowseHistoryEntity
import com.bravonix.browser.module.search.repo.database.entity.CollectionEntity
import com.bravonix.browser.module.search.repo.database.entity.WatchHistoryEntity

@Database(
    entities = [BrowseHistoryEntity::class, CollectionEntity::class, WatchHistoryEntity::class],
    version = 1,
    exportSchema = false
)
abstract class BrowserDatabase : RoomDatabase() {
    abstract fun browseDao(): BrowseDao
}

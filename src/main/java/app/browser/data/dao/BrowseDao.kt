/*
 * Room data access for browsing history and saved collections. Suspend methods write and delete
 * rows, while paging factories and LiveData counts let the UI watch the same tables. Collection
 * selection takes two steps: enableSelectMode flags every row, updateSelected marks single rows by
 * url, deleteSelectedCollections removes the marked rows, and disableSelectMode clears both flags
 * on every row.
 */
package app.browser.data.dao

import androidx.lifecycle.LiveData
import androidx.paging.DataSource
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.bravonix.browser.module.search.repo.database.entity.BrowseHistoryEntity
import com.bravonix.browser.module.search.repo.database.entity.CollectionEntity

@Dao
interface BrowseDao {
    /**
     * Returns 0 when there is no history row, so callers can test for zero instead of null.
     */
    @Query("SELECT COUNT(*) FROM BrowseHistory")
    suspend fun countHistory(): Int

    /**
     * REPLACE means a row whose key already exists is deleted and written anew, not skipped.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertHistory(vararg entities: BrowseHistoryEntity)

    @Query("DELETE FROM WatchHistory")
    suspend fun clearWatchHistory()

    @Query("delete from history")
    suspend fun clearHistory()

    /**
     * ORDER BY id DESC puts rows with higher ids first in each page.
     */
    @Query("SELECT * FROM history ORDER BY id DESC")
    fun historyPagingSource(): DataSource.Factory<Int, BrowseHistoryEntity>

    /**
     * Returns the number of rows removed, or 0 when no collection has this url.
     */
    @Query("DELETE FROM Collection WHERE url = :url")
    suspend fun deleteCollection(url: String): Int

    /**
     * The flag is stored as an integer, so callers pass 1 or 0, the values that
     * deleteSelectedCollections and observeSelectedCount test for.
     */
    @Query("UPDATE Collection SET isSelected = :selected WHERE url = :url")
    suspend fun updateSelected(url: String, selected: Int)

    /**
     * Returns the row id of each inserted entity, in the order given.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertCollections(vararg entities: CollectionEntity): List<Long>

    @Query("UPDATE Collection SET selectMode = 1")
    suspend fun enableSelectMode()

    @Query("UPDATE Collection SET selectMode = 0, isSelected = 0")
    suspend fun disableSelectMode()

    @Query("DELETE FROM Collection WHERE isSelected = 1")
    suspend fun deleteSelectedCollections(): Int

    @Query("delete from collection")
    suspend fun clearCollections()

    /**
     * The LiveData emits again whenever the Collection table changes, so a selection counter stays
     * current while rows are marked.
     */
    @Query("SELECT COUNT(*) FROM Collection WHERE isSelected = 1")
    fun observeSelectedCount(): LiveData<Int>

    @Query("select count(1) from collection")
    fun observeCollectionCount(): LiveData<Int>

    @Query("SELECT * FROM collection order by id desc")
    fun collectionsPagingSource(): DataSource.Factory<Int, CollectionEntity>

    /**
     * The keyword may stand anywhere in the title or domain, at the start and end too. A null
     * keyword makes the pattern NULL, so no rows come back.
     */
    @Query("SELECT * FROM collection where title like '%'||:keyword||'%' or domain like '%'||:keyword||'%'  order by id desc")
    suspend fun queryCollections(keyword: String?): List<CollectionEntity>
}

package app.browser.data.dao

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.bravonix.browser.module.search.repo.database.entity.BrowseHistoryEntity
import com.bravonix.browser.module.search.repo.database.entity.CollectionEntity
import d.u.d_2

@Dao
interface BrowseDao {
    /**
     * Returns 0 when the URL has no history row, so callers can test for zero instead of null.
     */
    @Query("select count(1) from history where url=:url")
    suspend fun countByUrl(url: String): Int

    /**
     * A row that conflicts on its key is replaced, so saving an existing entry overwrites it
     * instead of failing.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertHistory(vararg entities: BrowseHistoryEntity)

    @Query("delete from history")
    suspend fun deleteHistoryEntries()

    @Query("delete from history")
    suspend fun clearHistory()

    @Query("SELECT * FROM history ORDER BY id DESC")
    fun historyPagingSource(): d_2.a<Int, BrowseHistoryEntity>

    /**
     * Either condition deletes, so one call can remove the row with this id plus every row with
     * this domain.
     */
    @Query("delete FROM collection where id = :id or domain=:url")
    suspend fun removeCollection(url: String, id: Int)

    /**
     * Room returns one row id per entity, in argument order.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertCollections(vararg entities: CollectionEntity): List<Long>

    @Query("delete from collection")
    suspend fun deleteCollectionEntries()

    @Query("delete from collection")
    suspend fun clearCollections()

    @Query("select count(1) from collection")
    suspend fun countCollections(): Int

    /**
     * Room re-emits this count whenever the collection table changes.
     */
    @Query("select count(1) from collection")
    fun observeCollectionCount(): LiveData<Int>

    @Query("SELECT * FROM collection order by id desc")
    fun collectionsPagingSource(): d_2.a<Int, CollectionEntity>

    /**
     * Each '_' needs one character, so the keyword must have at least one character before and
     * after it; a match at the very start or end is missed. A null keyword makes the pattern NULL,
     * so no rows come back.
     */
    @Query("SELECT * FROM collection where title like '%_'||:keyword||'_%' or domain like '%_'||:keyword||'_%'  order by id desc")
    suspend fun queryCollections(keyword: String?): List<CollectionEntity>
}

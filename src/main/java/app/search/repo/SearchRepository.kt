/*
 * Keeps a browser's saved data in one place: Room-backed collections, browse history and watch
 * records, plus search history, hot keywords and quick-search shortcuts held in observable values.
 * Search history and hot keywords start from JSON strings in StoreRegistry.searchStore when the
 * object first loads, and later writes update both the observable value and that store. Hot
 * keywords and shortcuts are refreshed from StoreRegistry.onlineStore by the fetch methods and are
 * not written back. Most database work goes through one lazily built DAO.
 */
package app.search.repo

import android.net.Uri
import androidx.lifecycle.LiveData
import androidx.paging.DataSource
import androidx.room.Room
import app.config.StoreRegistry
import app.log.AppLog
import search.config.quick.QuickSearchItem
import app.search.model.HotspotType
import app.time.TimeUtils
import app.util.distinctInPlace
import app.base.observable.MutableValue
import com.bravonix.browser.R
import com.bravonix.browser.app.App
import com.bravonix.browser.module.search.bean.SearchHistoryDataBean
import com.bravonix.browser.module.search.bean.SearchHistoryDataBean.Companion.toJsonString
import com.bravonix.browser.module.search.bean.SearchHotspotBean
import com.bravonix.browser.module.search.bean.SearchHotspotDataBean
import com.bravonix.browser.module.search.repo.database.BrowserDatabase
import com.bravonix.browser.module.search.repo.database.entity.BrowseHistoryEntity
import com.bravonix.browser.module.search.repo.database.entity.CollectionEntity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

object SearchRepository {
    /**
     * Built on first use, so no database work happens until a DAO method is first needed.
     */
    private val database by lazy {
        Room
            .databaseBuilder(
                App.getInstance(),
                BrowserDatabase::class.java,
                "browser-database"
            )
            .build()
    }

    // 基于持久化存储，初始化热搜词数据
    val hotspotData: MutableValue<List<SearchHotspotBean>> =
        MutableValue(loadSearchHotspot())

    // 基于持久化存储，初始化历史搜索数据
    val historyData: MutableValue<List<String>> =
        MutableValue(loadSearchHistory())

    // 功能搜索数据（在线拉取，不持久化）
    val functionSearchData: MutableValue<List<QuickSearchItem>> =
        MutableValue(emptyList())

    private val dao by lazy { database.browseDao() }

    /**
     * Runs on the IO dispatcher and returns whatever id list the DAO insert produces, or an empty
     * list when nothing was inserted.
     */
    suspend fun addCollection(url: String?, title: String?): List<Long> {
        return withContext(Dispatchers.IO) {
            AppLog.logger.e("addCollection() -> $url")
            if (url.isNullOrBlank()) return@withContext emptyList()
            // A blank or null title falls back to the URL, so every stored row has a title.
            val finalTitle = if (title.isNullOrBlank()) url else title
            AppLog.logger.e("addCollection() title -> $finalTitle")
            val entity = CollectionEntity(
                url = url,
                title = finalTitle,
                date = TimeUtils.currentTimeMillis(),
                faviconHost = Uri.parse(url).host
            )
            // faviconHost above is the parsed host, which can be null for a string without a host
            // part.
            dao.insertCollections(entity)
        }
    }

    suspend fun updateCollectionStatus(entity: CollectionEntity) {
        // The flag written is the inverse of the entity's current state: isSelected true writes 0,
        // false writes 1.
        val state = if (entity.isSelected) 0 else 1
        dao.updateSelected(entity.url, state)
    }

    suspend fun removeCollection(url: String?): Int {
        return withContext(Dispatchers.IO) {
            // -1 marks a blank URL, which keeps it apart from a delete that removed 0 rows.
            if (url.isNullOrBlank()) return@withContext -1
            dao.deleteCollection(url)
        }
    }

    suspend fun queryIfCollected(url: String): Boolean {
        // A null result and an empty list both count as not collected.
        return dao.queryCollections(url)?.isNotEmpty() == true
    }

    /**
     * The getter calls the DAO on each read, so every access returns the LiveData the DAO hands
     * back at that moment.
     */
    val collectionCountLive: LiveData<Int>
        get() = dao.observeCollectionCount()

    /**
     * Has the same blank-URL and title fallback rules as addCollection, but returns nothing, so
     * callers cannot tell if a row was written.
     */
    suspend fun addBrowseHistory(url: String?, title: String?) {
        withContext(Dispatchers.IO) {
            if (url.isNullOrBlank()) return@withContext
            val finalTitle = if (title.isNullOrBlank()) url else title
            dao.insertHistory(
                BrowseHistoryEntity(
                    title = finalTitle,
                    url = url,
                    faviconHost = Uri.parse(url).host,
                    date = TimeUtils.currentTimeMillis(),
                )
            )
        }
    }

    suspend fun countBrowseHistory(): Int {
        return dao.countHistory()
    }

    fun getBrowseHistoryPager(): DataSource.Factory<Int, BrowseHistoryEntity> {
        return dao.historyPagingSource()
    }

    fun getCollectionPager(): DataSource.Factory<Int, CollectionEntity> {
        return dao.collectionsPagingSource()
    }

    suspend fun clearCollections() {
        dao.clearCollections()
    }

    suspend fun clearBrowseHistory() {
        dao.clearHistory()
    }

    suspend fun clearRecords() {
        dao.clearWatchHistory()
    }

    /**
     * Empties browse history and the WatchHistory table.
     */
    suspend fun clearAllHistory() {
        // The two tables are cleared one after the other in this order.
        clearBrowseHistory()
        clearRecords()
    }

    suspend fun enableSelectMode() {
        dao.enableSelectMode()
    }

    suspend fun disableSelectMode() {
        dao.disableSelectMode()
    }

    suspend fun deleteSelectedCollections(): Int {
        return dao.deleteSelectedCollections()
    }

    fun observeSelectedCount(): LiveData<Int> {
        return dao.observeSelectedCount()
    }

    suspend fun deleteExpiredHistory() {
        dao.clearHistory()
    }

    // 添加搜索历史记录
    suspend fun addHistory(keyword: String) {
        val newHistory = withContext(Dispatchers.IO) {
            // The copy leaves the list held by historyData untouched while it is built. The
            // keyword goes to the front and distinctInPlace then runs on the copy; for example,
            // [a, b] plus b gives [b, a, b] before that step.
            historyData.value.toMutableList().apply { add(0, keyword) }.also { history ->
                history.distinctInPlace()
            }
        }
        // The new list is published first and then saved as JSON, so a later loadSearchHistory
        // reads the same entries.
        historyData.value = newHistory
        StoreRegistry.searchStore.setSearchHistory(
            SearchHistoryDataBean(newHistory.toList()).toJsonString())
    }

    // 清空历史数据
    fun clearSearchHistoryCache() {
        historyData.value = emptyList()
        // Stores a blank string, which loadSearchHistory turns into an empty list without parsing.
        StoreRegistry.searchStore.setSearchHistory("")
    }

    /**
     * 获取本地热搜关键字数据
     */
    fun loadSearchHotspot(): List<SearchHotspotBean> {
        val data = StoreRegistry.searchStore.getSearchHotspot()
        // A blank stored value skips JSON parsing.
        if (data.isBlank()) {
            return listOf()
        }
        return SearchHotspotDataBean.fromJson(data)
    }

    /**
     * 获取本地搜索记录
     */
    fun loadSearchHistory(): List<String> {
        val data = StoreRegistry.searchStore.getSearchHistory()
        if (data.isBlank()) {
            return listOf()
        }
        return SearchHistoryDataBean.fromJson(data)
    }

    /**
     * 功能搜索（读取在线配置的 quickSearch 快捷方式）
     */
    suspend fun fetchFunctionSearch() {
        withContext(Dispatchers.IO) {
            // Uses the config value present at call time. A missing or disabled config empties the
            // shortcut list.
            val cfg = StoreRegistry.onlineStore.quickSearchConfig.value
            if (cfg == null || !cfg.enabled) {
                functionSearchData.value = emptyList()
                return@withContext
            }
            val list = ArrayList<QuickSearchItem>()
            // Keeps only enabled items, in config order.
            for (s in cfg.items) {
                if (s.enabled) list.add(s)
            }
            functionSearchData.value = list
        }
    }

    /**
     * Checks hosts by substring, and the first match in listed order wins. For example,
     * m.bilibili.com gets the bilibili icon. A null host or one with no match gets the default.
     */
    fun getFaviconResId(host: String?): Int {
        var resId = R.drawable.favicon_default
        if (host != null) {
            when {
                host.contains("baidu.com") -> resId = R.drawable.favicon_baidu
                host.contains("bilibili.com") -> resId = R.drawable.favicon_bilibili
                host.contains("bing.com") -> resId = R.drawable.favicon_bing
                host.contains("google.com") -> resId = R.drawable.favicon_google
                host.contains("iqiyi.com") -> resId = R.drawable.favicon_iqiyi
                host.contains("music.163.com") -> resId = R.drawable.favicon_netease_music
                host.contains("sogou.com") -> resId = R.drawable.favicon_sogou
                host.contains("taobao.com") -> resId = R.drawable.favicon_taobao
                host.contains("v.qq.com") -> resId = R.drawable.favicon_tencent_video
            }
        }
        return resId
    }

    /**
     * 获取在线热搜关键字
     */
    suspend fun fetchSearchHotspot() {
        withContext(Dispatchers.IO) {
            val cfg = StoreRegistry.onlineStore.searchKeywords.value
            if (cfg == null || !cfg.enabled) {
                hotspotData.value = emptyList()
                return@withContext
            }
            val hotspots = ArrayList<SearchHotspotBean>()
            for (s in cfg.keywords) {
                // Any flag other than new or hot maps to NORMAL.
                val type = when (s.flag) {
                    "new" -> HotspotType.NEW
                    "hot" -> HotspotType.HOT
                    else -> HotspotType.NORMAL
                }
                hotspots.add(SearchHotspotBean(s.keyword, "", type))
            }
            // Every keyword is converted, then only the first six are kept. Ten configured
            // keywords give six entries.
            hotspotData.value = hotspots.take(6)
        }
    }
}

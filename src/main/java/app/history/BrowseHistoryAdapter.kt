/*
 * Shows paged browse-history entries in a RecyclerView, reusing the collection row layout.
 * PagedListAdapter compares pages with the entity's DIFF_CALLBACK. onBindViewHolder passes each
 * item to bindTo, or null for a slot that has not loaded yet. bindTo either paints a grey
 * placeholder or fills the row. For a filled row it sets a click that hands the URL back to the
 * history screen or opens the search screen.
 */
package app.history

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.paging.PagedListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.search.repo.SearchRepository
import app.ui.binding.isVisibleOrGone
import com.bravonix.browser.R
import com.bravonix.browser.module.main.view.CollectionAndHistoryActivity
import com.bravonix.browser.module.search.repo.database.entity.BrowseHistoryEntity
import com.bravonix.browser.module.search.view.SearchActivity
import app.log.AppLog

class BrowseHistoryAdapter :
    PagedListAdapter<BrowseHistoryEntity, BrowseHistoryAdapter.BrowseHistoryViewHolder>(BrowseHistoryEntity.DIFF_CALLBACK) {

    override fun onBindViewHolder(holder: BrowseHistoryViewHolder, position: Int) {
        // getItem can return null while the page holding this position is still loading, so bindTo
        // must accept null.
        holder.bindTo(getItem(position))
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BrowseHistoryViewHolder {
        return BrowseHistoryViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.item_collection, parent, false)
        )
    }

    inner class BrowseHistoryViewHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView) {
        val faviconView = itemView.findViewById<ImageView>(R.id.imgFavicon)
        val titleView = itemView.findViewById<TextView>(R.id.tvTitle)
        val urlView = itemView.findViewById<TextView>(R.id.tvUrl)
        val checkBoxView = itemView.findViewById<ImageView>(R.id.imgCheckBox)

        fun bindTo(b: BrowseHistoryEntity?) {
            AppLog.logger.e("bindTo: $b")
            if (b == null) {
                // Placeholder row while the page is still loading
                faviconView?.setImageResource(R.drawable.favicon_default)
                titleView?.setBackgroundColor(Color.parseColor("#E8E8E8"))
                urlView?.setBackgroundColor(Color.parseColor("#E8E8E8"))
                // A recycled holder keeps no text or click of the row it showed before.
                titleView?.text = null
                urlView?.text = null
                itemView.setOnClickListener(null)
                checkBoxView?.isVisibleOrGone(false)
            } else {
                // The favicon is chosen from the entry's faviconHost, so entries on the same host
                // share one icon.
                faviconView?.setImageResource(
                    SearchRepository.getFaviconResId(
                        b.faviconHost
                    )
                )
                // Clears the grey placeholder background that a recycled holder may still carry
                // from a null bind.
                titleView?.background = null
                urlView?.background = null
                titleView?.text = b.title
                urlView?.text = b.url
                // The listener captures this entry, so rebinding the holder replaces it with a
                // listener for the new entry.
                itemView.setOnClickListener {
                    // Inside CollectionAndHistoryActivity the URL goes back to that screen as its
                    // result. From any other context a search screen is started with the value 1
                    // and the URL.
                    if (itemView.context is CollectionAndHistoryActivity) {
                        (itemView.context as CollectionAndHistoryActivity).finishWithUrl(b.url)
                    } else {
                        SearchActivity.start(itemView.context, 1, b.url)
                    }
                }
            }
        }
    }
}

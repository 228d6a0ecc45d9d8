package app.history

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.lifecycle.lifecycleScope
import androidx.paging.PagedListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.search.repo.SearchRepository
import app.ui.binding.isVisibleOrGone
import app.util.lifecycleOwner
import com.bravonix.browser.R
import com.bravonix.browser.module.main.view.CollectionAndHistoryActivity
import com.bravonix.browser.module.search.repo.database.entity.CollectionEntity
import com.bravonix.browser.module.search.view.SearchActivity
import kotlinx.coroutines.launch
import app.log.AppLog

class CollectionAdapter :
    PagedListAdapter<CollectionEntity, CollectionAdapter.CollectionViewHolder>(CollectionEntity.DIFF_CALLBACK) {

    override fun onBindViewHolder(holder: CollectionViewHolder, position: Int) {
        // getItem returns null for a row whose page has not loaded yet.
        holder.bindTo(getItem(position))
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CollectionViewHolder {
        return CollectionViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.item_collection, parent, false)
        )
    }

    inner class CollectionViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val faviconView = itemView.findViewById<ImageView>(R.id.imgFavicon)
        val titleView = itemView.findViewById<TextView>(R.id.tvTitle)
        val urlView = itemView.findViewById<TextView>(R.id.tvUrl)
        val checkBoxView = itemView.findViewById<ImageView>(R.id.imgCheckBox)

        fun bindTo(b: CollectionEntity?) {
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
                // Data rows set the check box visibility from isSelectMode, so a recycled holder
                // never keeps this hidden state by mistake.
                checkBoxView?.isVisibleOrGone(false)
            } else {
                faviconView?.setImageResource(SearchRepository.getFaviconResId(b.faviconHost))
                // Clear the placeholder grey, since this holder may have been bound to a
                // placeholder before.
                titleView?.background = null
                urlView?.background = null
                titleView?.text = b.title
                urlView?.text = b.url
                // The check box shows only in edit mode. The selected state carries isSelected so
                // the drawable can reflect it.
                checkBoxView?.isVisible = b.isSelectMode
                checkBoxView?.isSelected = b.isSelected
                itemView.setOnClickListener {
                    // The work runs in the lifecycle scope of the owner found from the view, so it
                    // is cancelled with that owner. If no owner is found, the click is ignored.
                    itemView.lifecycleOwner?.lifecycleScope?.launch {
                        // In edit mode a click toggles the entry instead of opening it
                        if (b.isSelectMode) {
                            // The entity passed here is the one captured at bind time.
                            SearchRepository.updateCollectionStatus(b)
                        } else {
                            if (itemView.context is CollectionAndHistoryActivity) {
                                (itemView.context as CollectionAndHistoryActivity).finishWithUrl(
                                    b.url
                                )
                            } else {
                                SearchActivity.start(
                                    itemView.context,
                                    1,
                                    b.url
                                )
                            }
                        }
                    }
                }
            }
        }
    }
}

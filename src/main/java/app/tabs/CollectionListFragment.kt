/*
 * Builds a vertical RecyclerView in code, with no layout file. In onViewCreated it feeds a
 * CollectionAdapter from a paged LiveData over the repository's collection source.
 */
package app.tabs

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.paging.LivePagedListBuilder
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.history.CollectionAdapter
import app.search.repo.SearchRepository

/**
 * The collections list; it follows the Collection table.
 */
class CollectionListFragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        RecyclerView(inflater.context).apply { layoutManager = LinearLayoutManager(inflater.context) }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val adapter = CollectionAdapter()
        (view as RecyclerView).adapter = adapter
        // Pages hold 20 rows. The view lifecycle owner stops delivery when the view is destroyed,
        // even though the fragment may live on.
        LivePagedListBuilder(SearchRepository.getCollectionPager(), 20).build()
            .observe(viewLifecycleOwner) { adapter.submitList(it) }
    }
}

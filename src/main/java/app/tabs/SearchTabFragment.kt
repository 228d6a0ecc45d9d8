/*
 * Inflates the home tab through its data binding, sizes the status bar placeholder, sets up the
 * shortcut grid and binds the fragment-scoped SearchTabViewModel. It returns the binding's root as
 * the fragment view.
 */
package app.tabs

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.updateLayoutParams
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.GridLayoutManager
import app.history.SearchShortcutAdapter
import app.search.SearchTabViewModel
import app.search.databinding.TabSearchBinding
import app.ui.statusbar.statusBarHeight
import com.bravonix.browser.R

/**
 * Main page 0, the home tab: the search box and the home shortcuts.
 */
class SearchTabFragment : Fragment() {

    /**
     * viewModels() keeps one instance per fragment across configuration changes, created on first
     * access here in onCreateView.
     */
    private val viewModel: SearchTabViewModel by viewModels()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = TabSearchBinding.inflate(inflater, container, false)
        binding.root.findViewById<View>(R.id.statusBarPlaceHolder).updateLayoutParams { height = statusBarHeight }
        // The shortcuts reach the list only through a SearchShortcutAdapter; five to a row.
        binding.resultList.layoutManager = GridLayoutManager(inflater.context, 5)
        binding.resultList.adapter = SearchShortcutAdapter()
        binding.setViewModel(viewModel)
        // Without a lifecycle owner, LiveData in the view model would not update the layout.
        binding.lifecycleOwner = viewLifecycleOwner
        return binding.root
    }
}

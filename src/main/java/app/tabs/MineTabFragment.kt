/*
 * Inflates the mine tab through its data binding and pads it under the status bar. It gives the
 * settings list a vertical layout and a MineSettingAdapter, then binds the fragment-scoped
 * TabMineViewModel.
 */
package app.tabs

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.updateLayoutParams
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import app.history.MineSettingAdapter
import app.search.TabMineViewModel
import app.search.databinding.TabMineBinding
import app.ui.statusbar.statusBarHeight
import com.bravonix.browser.R

/**
 * Main page 2, the mine tab: the settings rows.
 */
class MineTabFragment : Fragment() {

    private val viewModel: TabMineViewModel by viewModels()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = TabMineBinding.inflate(inflater, container, false)
        // The placeholder takes the status bar's height so the content below starts under it.
        binding.root.findViewById<View>(R.id.statusBarPlaceHolder).updateLayoutParams { height = statusBarHeight }
        binding.mineList.layoutManager = LinearLayoutManager(inflater.context)
        binding.mineList.adapter = MineSettingAdapter()
        binding.setViewModel(viewModel)
        // The layout needs this to observe LiveData; using the view's lifecycle ends updates when
        // the view is gone.
        binding.lifecycleOwner = viewLifecycleOwner
        return binding.root
    }
}

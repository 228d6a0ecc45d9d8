/*
 * RecyclerView adapter driven by data binding, where subclasses give a layout id per position and
 * a model per row. getItemViewType returns that layout id, onCreateViewHolder inflates it through
 * DataBindingUtil, and onBindViewHolder sets the model and binds at once.
 */
package app.recycler

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.RecyclerView

/**
 * Each row's view type is its layout id. The row is inflated through its binding, and the model
 * from [createItemModel] is set as the layout's variable `item` (id 1).
 */
abstract class BindingAdapter : RecyclerView.Adapter<BindingAdapter.BindingHolder>() {

    /**
     * Called on every bind, so a recycled row gets a new model each time it is shown.
     */
    abstract fun createItemModel(itemView: View, position: Int): Any

    @LayoutRes
    abstract fun resolveViewType(position: Int): Int

    override fun getItemViewType(position: Int): Int = resolveViewType(position)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BindingHolder {
        // The viewType is the layout id itself. attachToParent is false because RecyclerView adds
        // the row view on its own.
        val binding: ViewDataBinding =
            DataBindingUtil.inflate(LayoutInflater.from(parent.context), viewType, parent, false)
        return BindingHolder(binding)
    }

    override fun onBindViewHolder(holder: BindingHolder, position: Int) {
        holder.binding.setVariable(1, createItemModel(holder.itemView, position))
        // Bind now, so the row is complete before it is measured.
        holder.binding.executePendingBindings()
    }

    class BindingHolder(val binding: ViewDataBinding) : RecyclerView.ViewHolder(binding.root)
}

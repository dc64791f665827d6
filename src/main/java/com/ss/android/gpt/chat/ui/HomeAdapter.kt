package com.ss.android.gpt.chat.ui

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.drakeet.multitype.MultiTypeAdapter

/** The home list's adapter: [types] holds the binders, this one the items. */
class HomeAdapter(private val types: MultiTypeAdapter) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    fun setItems(items: List<Any>) {
        types.items = items
        notifyDataSetChanged()
    }

    fun getItem(position: Int): Any? = types.items.getOrNull(position)

    override fun getItemCount(): Int = types.itemCount

    override fun getItemViewType(position: Int): Int = types.getItemViewType(position)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        types.onCreateViewHolder(parent, viewType)

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) =
        types.onBindViewHolder(holder, position)

    override fun onViewRecycled(holder: RecyclerView.ViewHolder) = types.onViewRecycled(holder)
}

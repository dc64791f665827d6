package com.ss.android.gpt.chat.ui.binder.homepagebinder

import android.graphics.Rect
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.drakeet.multitype.ItemViewBinder
import com.ss.android.gpt.R
import com.ss.android.gpt.api.model.ActionModel
import com.ss.android.gpt.api.model.CardModel
import com.ss.android.gpt.api.model.DividerModel
import com.ss.android.gpt.api.model.EmptyModel
import com.ss.android.gpt.api.model.ExposureModel
import com.ss.android.gpt.api.model.SearchBarModel
import com.ss.android.gpt.api.model.ShortcutModel
import com.ss.android.gpt.chat.ui.HomeAdapter
import com.ss.android.gptapi.model.ChatSectionModel
import com.ss.android.gptapi.model.NoticeModel
import com.ss.android.gptapi.model.TitleModel

class TextHolder(view: View) : RecyclerView.ViewHolder(view) {
    val text: TextView = view.findViewById(R.id.chathome_item_text)
}

/** Shows the text that [text] gives for an item in [layout], whose text view is chathome_item_text. */
abstract class TextItemBinder<T>(private val layout: Int, private val text: (T) -> CharSequence) :
    ItemViewBinder<T, TextHolder>() {
    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup) =
        TextHolder(inflater.inflate(layout, parent, false))

    override fun onBindViewHolder(holder: TextHolder, item: T) {
        holder.text.text = text(item)
    }
}

class HomeTitleBinder : TextItemBinder<TitleModel>(R.layout.chathome_item_title, { it.title })

class HomeSearchBinder : TextItemBinder<SearchBarModel>(R.layout.chathome_item_tile, { it.hint })

class HomeActionBinder : TextItemBinder<ActionModel>(R.layout.chathome_item_text, { it.text })

class HomeNoticeBinder : TextItemBinder<NoticeModel>(R.layout.chathome_item_tile, { it.text })

class HomeEmptyBinder : TextItemBinder<EmptyModel>(R.layout.chathome_item_text, { it.text })

class HomeExposureBinder : TextItemBinder<ExposureModel>(R.layout.chathome_item_tile, { it.text })

class HomeCardBinder : TextItemBinder<CardModel>(R.layout.chathome_item_tile, { "${it.title}\n${it.desc}" })

class HomeDividerBinder : ItemViewBinder<DividerModel, RecyclerView.ViewHolder>() {
    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): RecyclerView.ViewHolder =
        object : RecyclerView.ViewHolder(inflater.inflate(R.layout.chathome_item_divider, parent, false)) {}

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, item: DividerModel) {}
}

class HomeShortcutBinder : TextItemBinder<ShortcutModel>(R.layout.chathome_item_tile, { it.name }) {

    /** Keeps 16 dp at the list's edges and 8 dp between the two shortcut columns. */
    class SpanDecoration(private val adapter: HomeAdapter?, private val layoutManager: GridLayoutManager) :
        RecyclerView.ItemDecoration() {
        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            val position = parent.getChildAdapterPosition(view)
            if (adapter?.getItem(position) !is ShortcutModel) return
            val density = view.resources.displayMetrics.density
            val spanIndex = layoutManager.spanSizeLookup.getSpanIndex(position, layoutManager.spanCount)
            outRect.left = ((if (spanIndex == 0) 16 else 4) * density).toInt()
            outRect.right = ((if (spanIndex == layoutManager.spanCount - 1) 16 else 4) * density).toInt()
        }
    }
}

/** A section: its title and one line per item. */
class HomeBannerBinder(private val activity: FragmentActivity) : ItemViewBinder<ChatSectionModel, TextHolder>() {
    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup) =
        TextHolder(inflater.inflate(R.layout.chathome_item_section, parent, false))

    override fun onBindViewHolder(holder: TextHolder, item: ChatSectionModel) {
        holder.text.text = item.title
        val lines = holder.itemView.findViewById<LinearLayout>(R.id.chathome_section_items)
        lines.removeAllViews()
        for (entry in item.items()) {
            val line = activity.layoutInflater.inflate(R.layout.chathome_item_text, lines, false) as TextView
            line.text = entry.title
            lines.addView(line)
        }
    }
}

/*
 * Renders system info rows in the chat list as a single text view. The binder inflates the item
 * layout, and on bind chooses how to fill the text: strings are rendered as markdown through the
 * shared Markwon instance, and any other content is set on the view directly.
 */
package com.ss.android.gpt.chat.ui.binder

import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.drakeet.multitype.ItemViewBinder
import com.ss.android.gpt.R
import com.ss.android.gptapi.model.SystemInfoMessage
import io.noties.markwon.Markwon

internal class SystemInfoBinder(private val markdown: Markwon) :
    ItemViewBinder<SystemInfoMessage, SystemInfoBinder.SystemInfoViewHolder>() {

    override fun onCreateViewHolder(
        inflater: LayoutInflater,
        parent: ViewGroup,
    ): SystemInfoViewHolder {
        val view = inflater.inflate(R.layout.item_system_info, parent, false)
        return SystemInfoViewHolder(view)
    }

    override fun onBindViewHolder(holder: SystemInfoViewHolder, item: SystemInfoMessage) {
        val content = item.content
        // Only a String is parsed as markdown. Other content keeps its own formatting and gets
        // LinkMovementMethod so that link spans in it respond to taps.
        if (content is String) {
            markdown.setMarkdown(holder.text, content)
        } else {
            holder.text.text = item.content
            holder.text.movementMethod = LinkMovementMethod.getInstance()
        }
    }

    internal class SystemInfoViewHolder(
        itemView: View,
        val text: TextView = itemView.findViewById(R.id.system_info_text)
    ) : RecyclerView.ViewHolder(itemView)
}

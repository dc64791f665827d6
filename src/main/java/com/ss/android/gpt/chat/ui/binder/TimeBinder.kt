/*
 * Shows a timestamp row in the chat list: TimeBinder inflates the time layout, and on bind writes
 * the message's time, formatted by TimeFormatter, into the holder's text view.
 */
package com.ss.android.gpt.chat.ui.binder

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.drakeet.multitype.ItemViewBinder
import com.ss.android.gpt.R
import com.ss.android.gpt.chat.util.TimeFormatter
import com.ss.android.gptapi.model.TimeMessage

internal class TimeBinder() :
    ItemViewBinder<TimeMessage, TimeBinder.TimeViewHolder>() {

    override fun onCreateViewHolder(
        inflater: LayoutInflater,
        parent: ViewGroup,
    ): TimeViewHolder {
        val view = inflater
            .inflate(R.layout.item_time_message, parent, false)

        return TimeViewHolder(view)
    }

    override fun onBindViewHolder(holder: TimeViewHolder, item: TimeMessage) {
        // Each bind overwrites the text, so a reused holder never keeps the time of its previous
        // item.
        holder.timeText.text = formatTime(holder.itemView.context, item.time)
    }

    private fun formatTime(context: Context, time: Long): String {
        // The result is whatever TimeFormatter.format returns for the raw Long time of the
        // message.
        return TimeFormatter.format(time)
    }


    /**
     * The text view is looked up once when the holder is created, so each bind only sets its text.
     */
    internal class TimeViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val timeText: TextView = itemView.findViewById(R.id.tv_time)
    }
}

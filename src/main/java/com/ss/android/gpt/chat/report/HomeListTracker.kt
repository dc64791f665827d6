package com.ss.android.gpt.chat.report

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bytedance.applog.AppLog
import org.json.JSONObject

/** Reports each slide of the home list with the last position it brought into view. */
class HomeListTracker private constructor() {
    fun attach(list: RecyclerView) {
        list.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            private var dragged = false

            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) dragged = true
                if (newState != RecyclerView.SCROLL_STATE_IDLE || !dragged) return
                dragged = false
                val last = (recyclerView.layoutManager as? LinearLayoutManager)?.findLastVisibleItemPosition() ?: return
                AppLog.onEventV3("home_list_slide", JSONObject().put("tab_name", "home").put("max_position", last))
            }
        })
    }

    companion object {
        val instance: HomeListTracker by lazy { HomeListTracker() }
    }
}

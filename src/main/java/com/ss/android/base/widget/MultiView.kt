package com.ss.android.base.widget

import android.view.View

object MultiView {
    /** Views shown and hidden together. */
    class Group(private vararg val views: View) {
        fun setVisibility(visibility: Int) {
            views.forEach { it.visibility = visibility }
        }
    }
}

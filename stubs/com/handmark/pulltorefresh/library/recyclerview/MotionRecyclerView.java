// Stand-in for the pull-to-refresh library's recycler view: a plain RecyclerView.
package com.handmark.pulltorefresh.library.recyclerview;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

public class MotionRecyclerView extends RecyclerView {
    public MotionRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

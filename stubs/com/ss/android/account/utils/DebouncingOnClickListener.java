// Stand-in for the maker's debouncing click listener: ignores clicks closer than the interval.
package com.ss.android.account.utils;

import android.os.SystemClock;
import android.view.View;

public abstract class DebouncingOnClickListener implements View.OnClickListener {
    private final long mInterval;
    private long mLastClick = -1;

    public DebouncingOnClickListener(long interval) {
        mInterval = interval;
    }

    @Override
    public final void onClick(View v) {
        long now = SystemClock.elapsedRealtime();
        if (mLastClick < 0 || now - mLastClick >= mInterval) {
            mLastClick = now;
            doClick(v);
        }
    }

    public abstract void doClick(View v);
}

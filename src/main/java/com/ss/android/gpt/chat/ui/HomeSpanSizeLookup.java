package com.ss.android.gpt.chat.ui;

import androidx.recyclerview.widget.GridLayoutManager;

import com.ss.android.gpt.api.model.ShortcutModel;

/**
 * Shortcuts take one of the two spans, every other home item a whole row. Java, to read the
 * fragment's protected adapter from the same package.
 */
public class HomeSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {
    private final ChatHomeFragment fragment;

    public HomeSpanSizeLookup(ChatHomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public int getSpanSize(int position) {
        HomeAdapter adapter = fragment.getAdapter();
        return adapter != null && adapter.getItem(position) instanceof ShortcutModel ? 1 : 2;
    }
}

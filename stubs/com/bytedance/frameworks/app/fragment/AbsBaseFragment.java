// Stand-in for the maker's fragment framework: inflates the content layout and runs the view template methods.
package com.bytedance.frameworks.app.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

public abstract class AbsBaseFragment extends Fragment {

    protected abstract int getContentViewLayoutId();

    protected void bindViews(View view) {
    }

    protected void initViews(View view, Bundle savedInstanceState) {
    }

    protected void initActions(View view) {
    }

    protected void initData() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(getContentViewLayoutId(), container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        bindViews(view);
        initViews(view, savedInstanceState);
        initActions(view);
        initData();
    }
}

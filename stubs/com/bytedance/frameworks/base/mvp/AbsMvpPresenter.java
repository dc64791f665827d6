// Stand-in for the maker's MVP framework: keeps the context and the attached view.
package com.bytedance.frameworks.base.mvp;

import android.content.Context;

public abstract class AbsMvpPresenter<V extends MvpView> implements MvpPresenter<V> {
    private final Context context;
    private V mvpView;

    public AbsMvpPresenter(Context context) {
        this.context = context;
    }

    @Override
    public void attachView(V view) {
        mvpView = view;
    }

    public V getMvpView() {
        return mvpView;
    }

    public Context getContext() {
        return context;
    }
}

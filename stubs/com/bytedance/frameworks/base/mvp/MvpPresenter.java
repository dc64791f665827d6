// Stand-in for the maker's MVP framework: a presenter bound to one view.
package com.bytedance.frameworks.base.mvp;

public interface MvpPresenter<V extends MvpView> {
    void attachView(V view);
}

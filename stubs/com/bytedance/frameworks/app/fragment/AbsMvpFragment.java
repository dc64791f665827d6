// Stand-in for the maker's MVP fragment: creates its presenter on create and attaches itself as the view.
package com.bytedance.frameworks.app.fragment;

import android.content.Context;
import android.os.Bundle;

import com.bytedance.frameworks.base.mvp.MvpPresenter;
import com.bytedance.frameworks.base.mvp.MvpView;

public abstract class AbsMvpFragment<P extends MvpPresenter<?>> extends AbsBaseFragment implements MvpView {
    private P presenter;

    protected abstract P createPresenter(Context context);

    public P getPresenter() {
        return presenter;
    }

    @Override
    @SuppressWarnings({"unchecked", "rawtypes"})
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = createPresenter(getContext());
        if (presenter != null) {
            ((MvpPresenter) presenter).attachView(this);
        }
    }
}

/*
 * MVP view contract for login screens that can show and hide a loading state.
 */
package com.ss.android.gpt.account.login.view;

import com.bytedance.frameworks.base.mvp.MvpView;

public interface LoginMvpView extends MvpView {

    void showLoading();

    void hideLoading();
}

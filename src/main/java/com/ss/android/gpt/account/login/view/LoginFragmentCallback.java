/*
 * Contract for login fragments that handle back presses and login completion themselves.
 */
package com.ss.android.gpt.account.login.view;

public interface LoginFragmentCallback extends LoginMvpView {
    void handleBackPress(Boolean isPassive);
    void onLoginFinished();
}

/*
 * Bus message asking AccountLoginActivity to show a fragment, either replacing the current one or
 * stacking on it.
 */
package com.ss.android.gpt.account.event;

import androidx.fragment.app.Fragment;

/**
 * 管理 账号Activity Fragment的切换
 */

public class NextFragmentEvent {
    public Fragment fragment;
    public boolean replace;
}

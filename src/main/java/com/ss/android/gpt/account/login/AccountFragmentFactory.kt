/*
 * Factory object that ignores the given activity and always returns a new LoginCenterFragment.
 */
package com.ss.android.gpt.account.login

import android.app.Activity
import com.bytedance.frameworks.app.fragment.AbsBaseFragment

object AccountFragmentFactory : AccountFragmentProvider {
    fun createFragment(context: Activity): AbsBaseFragment {
        return LoginCenterFragment()
    }
}

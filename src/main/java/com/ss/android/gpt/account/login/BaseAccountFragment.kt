/*
 * Base MVP fragment for the login flow, with empty hooks for subclasses to fill in. A back press
 * pops the fragment back stack. It finishes the activity through onLoginFinished when the press is
 * passive or nothing was popped. Views found by id are cached in viewCache until onDestroyView
 * clears it.
 */
package com.ss.android.gpt.account.login

import android.os.Bundle
import android.view.View
import androidx.annotation.IdRes
import com.bytedance.frameworks.app.fragment.AbsMvpFragment
import com.bytedance.frameworks.base.mvp.MvpPresenter
import com.ss.android.gpt.account.login.view.LoginFragmentCallback

abstract class BaseAccountFragment<P : MvpPresenter<*>> : AbsMvpFragment<P>(), LoginFragmentCallback {
    private var decorView: View? = null

    override fun bindViews(view: View?) {
        super.bindViews(view)
        this.decorView = activity?.window?.decorView
    }

    override fun onLoginFinished() {
        onBeforeFinish()
        activity?.finish()
    }

    open fun onPopped() {
    }

    open fun onBeforeFinish() {
    }

    open fun findCachedView(@IdRes viewId: Int): View? {
        // On a cache miss this calls findViewById and stores only non-null results, so a missing
        // view is looked up again on the next call.
        return viewCache[viewId] ?: view?.findViewById<View?>(viewId)?.also {
            viewCache[viewId] = it
        }
    }

    override fun initViews(view: View?, savedInstanceState: Bundle?) {
    }

    override fun initData() {
    }

    override fun initActions(view: View?) {
    }

    override fun showLoading() {
    }

    override fun hideLoading() {
    }

    override fun handleBackPress(isPassive: Boolean?) {
        // isPassive must not be null here or the !! throws; a true value finishes without trying
        // to pop.
        if (isPassive!! || popBackStack().not()) {
            onLoginFinished()
        }
    }

    protected open fun popBackStack(): Boolean {
        // Popping is skipped once state is saved, because popBackStackImmediate throws then; that
        // case counts as not popped.
        val pop = fragmentManager?.takeIf { it.isStateSaved.not() }
            ?.popBackStackImmediate() ?: false

        if (pop) {
            onPopped()
        }
        return pop
    }

    @JvmField
    val viewCache = mutableMapOf<Int, View>()

    open fun clearViewCache() {
        viewCache.clear()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing the cache here drops references to views of the destroyed hierarchy.
        clearViewCache()
    }
}

package com.ss.android.gpt.chat.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.ss.android.gpt.R
import com.ss.android.gpt.chat.vm.HomeViewModel

/** The home page: the home layout, its list filled from [HomeViewModel]. */
class HomeFragment : ChatHomeFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.chathome_fragment, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        (chatViewModel as HomeViewModel).homeItems.observe(viewLifecycleOwner) { getAdapter()?.setItems(it) }
    }
}

/*
 * Builds the home screen fragment: a remote setting picks one of two input bars, the top bar is
 * sized below the status bar, and a two-column grid shows mixed home items with per-type binders.
 * Clicks on the bar, the voice icon, the logo, the avatar and the search icon go through the
 * companion helpers. These open chat, the more page or the search page, or scroll the list. When
 * list children attach, exposure events are sent according to the item's type. After privacy is
 * ready, Android 13+ asks for the notification permission, while other cases show a dialog once a
 * settings threshold is known. A settings listener registered for that is released through
 * onDestroyCallback in onDestroy.
 */
package com.ss.android.gpt.chat.ui

import android.content.pm.PackageManager
import android.graphics.Rect
import android.os.Build
import android.os.Bundle
import android.os.SystemClock
import android.util.Log
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.app.ActivityCompat
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bytedance.android.gaia.fragment.AbsFragment
import com.bytedance.android.standard.tools.ui.UIUtils
import com.bytedance.applog.AppLog
import com.bytedance.news.common.service.manager.ServiceManager
import com.bytedance.news.common.settings.SettingsManager
import com.bytedance.router.SmartRouter
import com.drakeet.multitype.MultiTypeAdapter
import com.handmark.pulltorefresh.library.recyclerview.MotionRecyclerView
import com.ss.android.base.baselib.util.HomePageLocalSettings
import com.ss.android.base.baselib.util.RegionHelper
import com.ss.android.base.baselib.util.SchemaRouter
import com.ss.android.base.dialog.PrivacyManager
import com.ss.android.base.widget.insets.KeyBoardDetector
import com.ss.android.common.app.AbsApplication
import com.ss.android.gpt.R
import com.ss.android.gpt.api.model.ChatQuestion
import com.ss.android.gpt.api.model.ActionModel
import com.ss.android.gpt.api.model.CardModel
import com.ss.android.gpt.api.model.DividerModel
import com.ss.android.gpt.api.model.EmptyModel
import com.ss.android.gpt.api.model.ExposureModel
import com.ss.android.gpt.api.model.SearchBarModel
import com.ss.android.gpt.api.model.SectionSpacingModel
import com.ss.android.gpt.api.model.ShortcutModel
import com.ss.android.gpt.chat.report.ChatAnalytics
import com.ss.android.gpt.chat.report.HomeListTracker
import com.ss.android.gpt.chat.network.ChatRepository
import com.ss.android.gpt.chat.network.SearchHistoryParser
import com.ss.android.gpt.chat.service.GPTDataProvider
import com.ss.android.gpt.chat.ui.binder.homepagebinder.HomeActionBinder
import com.ss.android.gpt.chat.ui.binder.homepagebinder.HomeBannerBinder
import com.ss.android.gpt.chat.ui.binder.homepagebinder.HomeCardBinder
import com.ss.android.gpt.chat.ui.binder.homepagebinder.HomeDividerBinder
import com.ss.android.gpt.chat.ui.binder.homepagebinder.HomeEmptyBinder
import com.ss.android.gpt.chat.ui.binder.homepagebinder.HomeExposureBinder
import com.ss.android.gpt.chat.ui.binder.homepagebinder.HomeNoticeBinder
import com.ss.android.gpt.chat.ui.binder.homepagebinder.HomeSearchBinder
import com.ss.android.gpt.chat.ui.binder.homepagebinder.HomeShortcutBinder
import com.ss.android.gpt.chat.ui.binder.homepagebinder.HomeTitleBinder
import com.ss.android.gpt.chat.ui.view.NotificationDialog
import com.ss.android.gpt.chat.vm.ChatViewModel
import com.ss.android.gpt.chat.vm.HomeViewModel
import com.ss.android.gpt.speech.report.SpeechAnalytics
import com.ss.android.gptapi.ChatAppSettings
import com.ss.android.gptapi.ChatEnterFrom
import com.ss.android.gptapi.IChatDepend
import com.ss.android.gptapi.KeyboardMode
import com.ss.android.gptapi.model.ChatExtra
import com.ss.android.gptapi.model.ChatListModel
import com.ss.android.gptapi.model.ChatMessage
import com.ss.android.gptapi.model.ChatSectionModel
import com.ss.android.gptapi.model.NoticeModel
import com.ss.android.gptapi.model.TitleModel
import com.ss.android.image.AsyncImageView
import com.notification.permission.NotificationReporter
import com.notification.permission.NotificationUtils
import kotlin.math.max
import org.json.JSONException
import org.json.JSONObject

/**
 * Abstract, with startChat and setListVisibility open, so a subclass supplies the concrete
 * fragment and may change how chat opens or how the list is hidden.
 */
public abstract class ChatHomeFragment : AbsFragment() {

    /**
     * Helpers take the fragment as a parameter so the click lambdas set in onViewCreated can reach
     * its private members through one static entry each.
     */
    companion object {
        @JvmStatic
        private fun openSearch(view: View) {
            AppLog.onEventV3("search_tab_enter", JSONObject().apply {
                put("search_position", "home")
            })
            // Both schemas open the same page with the same parameters, and only the template URL
            // differs, chosen by RegionHelper.isOverseas().
            SchemaRouter.openSchema(
                if (RegionHelper.isOverseas()) {
                    "sslocal://lynx_page?url=https%3A%2F%2Fcdn.example%2Fobj%2Finternal-loose%2Flynx%2Ftool-search%2Ftemplate.js&bounce_disable=1&trans_status_bar=1&hide_nav_bar=1&hide_back_button=1&show_loading=1&use_bdx=1&enter_from=home&storage_extra=%7B%22key%22%3A%22storage_key_oversea_tool-search_firstscreen-data%22%2C%22disk_storage%22%3A1%2C%22inject_type%22%3A1%7D&use_storage=1"
                } else {
                    "sslocal://lynx_page?url=https%3A%2F%2Fcdn.example%2Fobj%2Fsource%2Flynx%2Ftool-search%2Ftemplate.js&bounce_disable=1&trans_status_bar=1&hide_nav_bar=1&hide_back_button=1&show_loading=1&use_bdx=1&enter_from=home&storage_extra=%7B%22key%22%3A%22storage_key_oversea_tool-search_firstscreen-data%22%2C%22disk_storage%22%3A1%2C%22inject_type%22%3A1%7D&use_storage=1"
                }
            )
        }

        @JvmStatic
        private fun onBubbleClick(fragment: ChatHomeFragment, view: View) {
            // Text keyboard with the bubble enter-from; the voice variant below differs only in
            // mode and enter-from.
            fragment.startChat(KeyboardMode.TEXT, ChatEnterFrom.CONVO_BUBBLE)
            fragment.reportBubbleClick()
        }

        @JvmStatic
        private fun onVoiceClick(fragment: ChatHomeFragment, view: View) {
            fragment.startChat(KeyboardMode.VOICE, ChatEnterFrom.CONVO_VOICE)
            // A voice tap sends both the speech event and the shared bubble-click event.
            SpeechAnalytics.instance.logVoiceClick("home", null)
            fragment.reportBubbleClick()
        }

        /**
         * Public bridge to the private dialog check, for callers outside the fragment.
         */
        @JvmStatic
        public fun checkNotificationDialog(fragment: ChatHomeFragment) {
            fragment.showNotificationDialogIfNeeded()
        }

        @JvmStatic
        private fun openMore(fragment: ChatHomeFragment, view: View) {
            SmartRouter
                .buildRoute(fragment.activity, "//more")
                .open()
        }

        @JvmStatic
        public fun requestNotificationPermissionOnStart(fragment: ChatHomeFragment) {
            fragment.requestNotificationPermission()
        }

        @JvmStatic
        private fun scrollToTop(fragment: ChatHomeFragment, view: View) {
            // Goes through the custom layout manager's smoothScrollToPosition, so
            // HomeSmoothScroller runs instead of the default scroller.
            fragment.requireView().findViewById<MotionRecyclerView>(R.id.homepage_list).smoothScrollToPosition(0)
        }
    }

    /**
     * Because lazy caches its first result, a null from an early read stays null for the
     * fragment's lifetime, and the add and remove listener calls then do nothing.
     */
    protected val keyboardDetector: KeyBoardDetector? by lazy {
        // Null if first read while the fragment has no activity.
        activity?.let { KeyBoardDetector.from(it) }
    }

    /**
     * Set in initRecyclerView; null before onViewCreated runs it, which getAdapter callers and the
     * decorations must tolerate.
     */
    private var adapter: HomeAdapter? = null

    /**
     * Unsynchronized lazy, so it must be first read on the main thread; scoped to the activity, so
     * fragments of the same activity share the instance.
     */
    protected val chatViewModel: ChatViewModel by lazy(LazyThreadSafetyMode.NONE) {
        ViewModelProviders.of(requireActivity()).get(HomeViewModel::class.java)
    }

    /**
     * Holds at most one cleanup action for a pending settings listener; invoked before replacement
     * and in onDestroy.
     */
    private var onDestroyCallback: (() -> Unit)? = null
    /**
     * Receives the result of the POST_NOTIFICATIONS request in onRequestPermissionsResult.
     */
    private val permissionCallback = PermissionResultHandler()
    private val keyboardListener = object : KeyBoardDetector.OnKeyboardChangedListener {

        // Pads the root view's bottom by the keyboard height, keeping the other paddings, so
        // content sits above the keyboard; max clamps negatives, e.g. -5 gives 0 and 800 gives 800
        // px.
        override fun onKeyboardHeightChanged(height: Int, isVisible: Boolean) {
            view?.let {
                it.setPadding(it.paddingLeft, it.paddingTop, it.paddingRight, max(height, 0))
            }
        }

        // Visibility changes need no handling because the height callback already sets the
        // padding.
        override fun onKeyboardVisibilityChanged(isVisible: Boolean) {}

    }

    override fun onStart() {
        super.onStart()
        // Pairs with reportPageStop in onStop so each visible period is reported once.
        reportPageStart()
    }

    /**
     * A missing "enter_from" extra is reported as an empty string; requireActivity throws if
     * called while detached.
     */
    fun reportPageStart() {
        ChatAnalytics.instance.onPageStart(
            tabName = "home",
            enterFrom = requireActivity().intent.getStringExtra("enter_from") ?: "",
        )
    }

    override fun onStop() {
        super.onStop()
        reportPageStop()
    }

    fun reportPageStop() {
        ChatAnalytics.instance.onPageStop(
            tabName = "home",
            enterFrom = requireActivity().intent.getStringExtra("enter_from") ?: "",
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Persistent counter read by showNotificationDialogIfNeeded; the dialog is considered only
        // once this count exceeds the configured threshold.
        HomePageLocalSettings.instance().timesForCreatingHomepage += 1
        // The stub's layout resource and params must be set before inflate, which replaces the
        // stub and carries the params to the inflated view.
        var inputLayout = view.findViewById<ViewStub>(R.id.chat_home_input)
        // Style 1 selects variant b with a fixed 106 dp height; any other value selects variant a
        // with wrap-content height and 16/10/16/16 dp margins.
        if(SettingsManager.obtain(ChatAppSettings::class.java).chatCommonConfig.inputBarStyle() == 1) {
            inputLayout.layoutParams = inputLayout.layoutParams.apply{
                // dp to px uses the display density, e.g. 106 dp at density 3 gives 318 px.
                height = TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP,
                    106f,
                    AbsApplication.getInst().resources.displayMetrics
                ).toInt()
            }
            inputLayout.layoutResource = R.layout.view_chat_homepage_inputbar_b
        }else{
            // Assumes the stub's params are margin params; otherwise the cast throws
            // ClassCastException.
            inputLayout.layoutParams = (inputLayout.layoutParams as ViewGroup.MarginLayoutParams).apply {
                height = ViewGroup.LayoutParams.WRAP_CONTENT
                setMargins(
                    TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                        16f,
                        AbsApplication.getInst().resources.displayMetrics).toInt(),
                    TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                        10f,
                        AbsApplication.getInst().resources.displayMetrics).toInt(),
                    TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                        16f,
                        AbsApplication.getInst().resources.displayMetrics).toInt(),
                    TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                        16f,
                        AbsApplication.getInst().resources.displayMetrics).toInt()
                )
            }
            inputLayout.layoutResource = R.layout.view_chat_homepage_inputbar_a
        }
        // Both input bar layouts must contain these three ids, or the calls on the null results
        // throw.
        inputLayout.inflate().run {
            findViewById<View>(R.id.chat_input_layout).setOnClickListener { onBubbleClick(this@ChatHomeFragment, it) }
            findViewById<View>(R.id.chat_input_speech).setOnClickListener { onVoiceClick(this@ChatHomeFragment, it) }
            findViewById<TextView>(R.id.chat_input_hint).text = getString(R.string.chat_main_input_tips)
        }
        val statusbar=UIUtils.getStatusBarHeight(requireContext())
        val params=requireView().findViewById<RelativeLayout>(R.id.top_layout_main).layoutParams
        val topLayout=requireView().findViewById<RelativeLayout>(R.id.top_layout_main)
        // Unspecified measure specs give the content's natural height before layout has run.
        topLayout.measure(0,0)
        // Height is status bar + 16 dp + content, e.g. 72 px + 48 px (density 3) + 132 px = 252
        // px.
        params.height=statusbar+TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            16f,
            AbsApplication.getInst().resources.displayMetrics).toInt()+ topLayout.measuredHeight
        // Reassigning the params is what requests the new layout.
        topLayout.layoutParams = params

        requireView().findViewById<ImageView>(R.id.main_left_logo).run {
            setOnClickListener { scrollToTop(this@ChatHomeFragment, it) }
        }
        // Added here and removed in onDestroyView, so each created view registers exactly one
        // listener.
        keyboardDetector?.addListener(keyboardListener)
        // Inside this lambda, this is the fragment, since a Kotlin lambda has no receiver of its
        // own here.
        requireView().findViewById<AsyncImageView>(R.id.avatar_view).setOnClickListener { openMore(this, it) }
        // The list and its adapter are built before the attach listener is added; the listener
        // reads the adapter through getAdapter.
        initRecyclerView()
        initSearchButton()
        initChildAttachListener()

        ServiceManager.getService(GPTDataProvider::class.java).syncCloudChatList(true)
    }

    private fun initSearchButton() {
        requireView().findViewById<ImageView>(R.id.btn_search).run {
            // Forced visible whatever the layout's default visibility is.
            visibility = View.VISIBLE
            setOnClickListener { openSearch(it) }
        }
    }

    private fun initChildAttachListener() {
        requireView().findViewById<MotionRecyclerView>(R.id.homepage_list)
            .addOnChildAttachStateChangeListener(object : RecyclerView.OnChildAttachStateChangeListener {
                override fun onChildViewAttachedToWindow(view: View) {
                    // Returning here also skips the ExposureModel call below, so nothing is
                    // reported while analytics is not tracking.
                    if(!ChatAnalytics.instance.isTracking()) return
                    val index = requireView().findViewById<MotionRecyclerView>(R.id.homepage_list)
                        .getChildLayoutPosition(view)
                    val item = getAdapter()?.getItem(index)
                    when (item) {
                        is ChatQuestion -> {
                            // Offsets the layout position by 1 and by the header count, e.g.
                            // position 5 with 2 headers reports index 2.
                            ChatAnalytics.instance.trackQuestion(
                                index = index - 1 - ChatRepository.instance.headerCount(),
                                item = item,
                            )
                        }
                        is TitleModel -> {
                            (ChatRepository.instance.searchHistory().value ?: emptyList()).foldIndexed(Unit) { i, _, entry ->
                                ChatAnalytics.instance.trackSearch(i + 1, SearchHistoryParser.instance.parse(entry))
                            }
                        }
                        is ChatListModel -> {
                            // One entry per group, first five groups only
                            (ServiceManager.getService(GPTDataProvider::class.java)?.chatInfoList?.value)
                                ?.groupBy(ChatMessage::groupKey)
                                ?.map { it.value.first() }
                                ?.take(5)
                                ?.foldIndexed(Unit) { i, _, chatModel ->
                                    ChatAnalytics.instance.trackChat(i + 1, chatModel)
                                }
                        }
                        is ChatSectionModel -> {
                            // Every item of the attached section is reported, ranked from 1.
                            item.items().foldIndexed(Unit) { i, _, sectionItem ->
                                ChatAnalytics.instance.trackItem(i + 1, sectionItem)
                            }
                        }
                    }
                    // Runs after the type switch, independently of it, with the position shifted
                    // by 1, e.g. 4 gives onExposed(3).
                    if(item is ExposureModel) {
                        item.onExposed(index - 1)
                    }
                }

                override fun onChildViewDetachedFromWindow(view: View) {}
            })
    }

    /**
     * Removed before super so the listener stops padding a view that is being torn down.
     */
    override fun onDestroyView() {
        keyboardDetector?.removeListener(keyboardListener)
        super.onDestroyView()
    }

    override fun onDestroy() {
        // Runs the settings cancel action, if any, so a settings listener never outlives the
        // fragment.
        onDestroyCallback?.invoke()
        super.onDestroy()
    }

    private fun initRecyclerView() {
        // Each model class maps to one binder; the adapter picks the binder by the item's class.
        val items = MultiTypeAdapter().apply {
            register(ChatSectionModel::class.java, HomeBannerBinder(requireActivity()))
            register(TitleModel::class.java, HomeTitleBinder())
            register(SearchBarModel::class.java, HomeSearchBinder())
            register(ShortcutModel::class.java, HomeShortcutBinder())
            register(ActionModel::class.java, HomeActionBinder())
            register(CardModel::class.java, HomeCardBinder())
            register(DividerModel::class.java, HomeDividerBinder())
            register(NoticeModel::class.java, HomeNoticeBinder())
            register(EmptyModel::class.java, HomeEmptyBinder())
            register(ExposureModel::class.java, HomeExposureBinder())
        }
        // Two spans per row; how many spans each position takes comes from HomeSpanSizeLookup.
        val layoutManager = object : GridLayoutManager(context, 2) {

            init {
                spanSizeLookup = HomeSpanSizeLookup(this@ChatHomeFragment)
            }

            // Overridden so every smooth scroll on this list, including scroll-to-top, uses
            // HomeSmoothScroller.
            override fun smoothScrollToPosition(recyclerView: RecyclerView, state: RecyclerView.State?, position: Int) {
                val smoothScroller = HomeSmoothScroller(recyclerView.context)
                smoothScroller.targetPosition = position
                startSmoothScroll(smoothScroller)
            }

        }
        // Stored in the field before the decorations are built, since they receive the field's
        // current value.
        adapter = HomeAdapter(items)
        requireView().findViewById<MotionRecyclerView>(R.id.homepage_list).run {
            // Tells RecyclerView that adapter changes do not change the list's own size, so it can
            // skip relayout of the parent.
            setHasFixedSize(true)
            this.layoutManager = layoutManager
            addItemDecoration(HomeShortcutBinder.SpanDecoration(this@ChatHomeFragment.adapter, layoutManager))
            addItemDecoration(ItemSpacingDecoration(this@ChatHomeFragment.adapter))
            chatViewModel.refresh()
            // Inside run the RecyclerView is the innermost receiver, so the bare adapter is its
            // property, and the fragment field is reached with the labeled this.
            adapter = this@ChatHomeFragment.adapter
        }
        HomeListTracker.instance.attach(requireView().findViewById(R.id.homepage_list))
        // The permission flow waits for privacy readiness: it runs now if ready, otherwise from
        // the whenReady callback.
        if(PrivacyManager.isReady) {
            requestNotificationPermissionOnStart(this)
        } else {
            PrivacyManager.whenReady {
                requestNotificationPermissionOnStart(this@ChatHomeFragment)
            }
        }

    }

    private fun requestNotificationPermission() {
        // On Android 13+ with notifications off, the system request is used; otherwise the flow
        // falls to the settings branch, where the dialog check later sees notifications are on and
        // shows nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU && !NotificationUtils.isNotificationEnabled(context)) {
            // Returns early whenever the shown flag in HomePageLocalSettings is set.
            if (HomePageLocalSettings.instance().isNotificationPermissionShown) return
            activity?.let {
                ActivityCompat.requestPermissions(it, arrayOf("android.permission.POST_NOTIFICATIONS"), 61519)
                // The request is reported only when an activity was present to make it.
                NotificationReporter.instance.reportRequest("home")
            }
        } else {
            val chatCommonConfig = SettingsManager.obtain(ChatAppSettings::class.java).chatCommonConfig
            if (chatCommonConfig.notificationThreshold() == -1) {
                // Settings not fetched yet: wait for the update and unregister on destroy
                onDestroyCallback?.invoke()
                // The listener gets the registration time and the fragment.
                val listener = NotificationSettingsListener(SystemClock.elapsedRealtime(), this)
                SettingsManager.registerListener(listener, true)
                Log.d("notification", "Registered")
                // Holds a single callback; a listener from an earlier view was unregistered above.
                onDestroyCallback = NotificationSettingsCancel(listener)
            } else {
                Log.d("notification", "fetched settings, use the value")
                showNotificationDialogIfNeeded()
            }
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Only the first permission is examined. Empty arrays from a cancelled request do nothing,
        // while a present permission with no grant result counts as denied.
        if (permissions.isNotEmpty() && permissions[0] == "android.permission.POST_NOTIFICATIONS") {
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                permissionCallback.onGranted()
            } else {
                permissionCallback.onDenied()
            }
        }
    }

    /**
     * Checks run in order: shown flag, unfetched threshold (-1), creation count, then whether
     * notifications are already on; any failing check returns without a dialog.
     */
    private fun showNotificationDialogIfNeeded() {
        if (HomePageLocalSettings.instance().isNotificationPermissionShown) {
            Log.d("notification", "notification shown")
            return
        }
        val chatCommonConfig = SettingsManager.obtain(ChatAppSettings::class.java).chatCommonConfig
        if (chatCommonConfig.notificationThreshold() == -1) {
            Log.d("notification", "notification settings not allowed")
            return
        }
        // With threshold 3, creations 1 to 3 return here and the fourth may show the dialog.
        if (HomePageLocalSettings.instance().timesForCreatingHomepage <= chatCommonConfig.notificationThreshold()) {
            Log.d("notification", "notification threshold reached")
            return
        }
        // With no context, nothing is shown.
        context?.let {
            if(!NotificationUtils.isNotificationEnabled(it)) {
                Log.d("notification", "dialog show")
                NotificationDialog(it).show()
            } else {
                Log.d("notification", "dialog no need to show")
            }
        }
    }

    /**
     * Returns null until initRecyclerView has run.
     */
    protected fun getAdapter() = adapter

    protected open fun setListVisibility(visibility: Int) {
        requireView().findViewById<MotionRecyclerView>(R.id.homepage_list).visibility = visibility
    }

    protected open fun startChat(@KeyboardMode mode: Int, @ChatEnterFrom enterFrom: String) {
        // The enter-from value is passed to chat inside ChatExtra, and the keyboard mode is passed
        // separately to openChat.
        val chatExtra = ChatExtra().enterFrom(enterFrom).build()
        ServiceManager.getService(IChatDepend::class.java).openChat(requireContext(), chatExtra = chatExtra, keyboardMode = mode)
    }

    private fun reportBubbleClick() {
        AppLog.onEventV3("ns_module_click", JSONObject().apply {
            // A JSONException is swallowed, so the event is still sent with whatever keys were put
            // before it.
            try {
                put("module_type", "convo_bubble")
                put("tab_name", "home")
            } catch (e: JSONException) {
            }
        })
    }

    /**
     * Adds a bottom gap under list items by model type: none for titles, sections, chat lists and
     * dividers, 10 dp for section spacing and 6 dp otherwise.
     */
    private inner class ItemSpacingDecoration(private val adapter: HomeAdapter?) : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            // Uses the layout position, which matches what is on screen even while adapter updates
            // are pending.
            val lp = view.layoutParams as RecyclerView.LayoutParams
            // A null adapter or unknown item falls to the else branch; at density 2.5, 10 dp gives
            // 25 px and 6 dp gives 15 px.
            when(adapter?.getItem(lp.viewLayoutPosition)) {
                is TitleModel -> {
                    outRect.set(0, 0, 0, 0)
                }
                is ChatSectionModel -> {
                    outRect.set(0, 0, 0, 0)
                }
                is ChatListModel -> {
                    outRect.set(0, 0, 0, 0)
                }
                is DividerModel -> {
                    outRect.set(0, 0, 0, 0)
                }
                is SectionSpacingModel -> {
                    outRect.set(0, 0, 0, TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP,
                        10f,
                        AbsApplication.getInst().resources.displayMetrics
                    ).toInt())
                }
                else -> {
                    outRect.set(0, 0, 0, TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP,
                        6f,
                        AbsApplication.getInst().resources.displayMetrics
                    ).toInt())
                }
            }
        }
    }

}

/*
 * Binds the chat's welcome card: a markdown greeting, up to three suggested prompts, a refresh
 * button and a header row. Each bind stores a ChatViewModel state observer and a LocaleManager
 * listener on the holder. Rebinding, recycling and destroying the view lifecycle take these off
 * again, so the old pair must be removed before a new one is stored. Prompts come from the item's
 * promptProvider through fetchPrompts, which fills the slots, wires each suggestion to sending a
 * message, and logs show, click and refresh events.
 */
package com.ss.android.gpt.chat.ui.binder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import com.bytedance.locale.LocaleChange
import com.bytedance.locale.LocaleManager
import com.drakeet.multitype.ItemViewBinder
import com.ss.android.account.utils.DebouncingOnClickListener
import com.ss.android.base.widget.MultiView
import com.ss.android.gpt.R
import com.ss.android.gpt.chat.ui.ScrollHelper
import com.ss.android.gpt.chat.vm.ChatViewModel
import com.ss.android.gptapi.model.RequestOptions
import com.ss.android.gptapi.model.WelcomeMessage
import com.ss.android.gptapi.model.WelcomeState
import io.noties.markwon.Markwon

/**
 * viewLifecycle both owns the state observers and reports destroy, which is when attached holders
 * drop their locale listeners.
 */
internal class WelcomeMessageBinder(
    private val vm: ChatViewModel,
    private val markdown: Markwon,
    private val scrollHelper: ScrollHelper,
    private val viewLifecycle: LifecycleOwner,
) : ItemViewBinder<WelcomeMessage, WelcomeMessageBinder.WelcomeViewHolder>() {


    override fun onCreateViewHolder(
        inflater: LayoutInflater,
        parent: ViewGroup,
    ): WelcomeViewHolder {

        val v = inflater
            .inflate(R.layout.item_hello_world_message_i18n, parent, false)

        return WelcomeViewHolder(v).also { holder ->
            // A holder still attached when the page goes away is never recycled, so its locale
            // listener is dropped here.
            viewLifecycle.lifecycle.addObserver(object : DefaultLifecycleObserver {
                override fun onDestroy(owner: LifecycleOwner) {
                    holder.localeListener?.let { LocaleManager.removeListener(it) }
                }
            })
        }
    }

    /**
     * Removes both callbacks before the holder goes back to the pool, so a recycled view stops
     * reacting to state or locale changes meant for the item it used to show.
     */
    override fun onViewRecycled(holder: WelcomeViewHolder) {
        holder.stateObserver?.let { vm.stateLiveData.removeObserver(it) }
        holder.localeListener?.let { LocaleManager.removeListener(it) }
        super.onViewRecycled(holder)
    }

    override fun onBindViewHolder(holder: WelcomeViewHolder, item: WelcomeMessage) {
        // A holder can be bound again without being recycled; the callbacks of its last bind go.
        holder.stateObserver?.let { vm.stateLiveData.removeObserver(it) }
        holder.localeListener?.let { LocaleManager.removeListener(it) }
        markdown.setMarkdown(holder.welcomeText, item.text)

        // Each bind sets a new listener in place of the old one, so clicks always act on the
        // current item; the debouncing listener is given 1000 ms.
        holder.refreshView.setOnClickListener(object : DebouncingOnClickListener(1000L) {
            override fun doClick(v: View) {
                holder.promptViews.forEach {
                    it.alpha = 0f
                    it.animate().setDuration(500).alpha(1f).start()
                }
                // refreshCount is read before the increment, so the log carries the count from
                // before this refresh. The first click logs 0 and leaves item.refreshCount at 1,
                // which later prompt logs then report.
                val state = vm.state
                val refreshCount = item.refreshCount
                item.refreshCount = refreshCount + 1

                EventLogger.logRefreshClick(state, refreshCount)
                fetchPrompts(item, holder, true)
            }
        })
        // Hides every slot and stops any fade left from an earlier refresh, so a reused holder
        // shows no stale prompts at partial alpha. fetchPrompts later shows only the slots that
        // receive a prompt.
        holder.promptViews.forEach {
            it.visibility = View.GONE
            it.animate().cancel()
            it.alpha = 1f
        }

        // With no provider, the whole prompt group, refresh button included, stays hidden, and
        // fetchPrompts would do nothing.
        if (item.promptProvider != null) {
            holder.promptsView.setVisibility(View.VISIBLE)
            fetchPrompts(item, holder, true)
        } else {
            holder.promptsView.setVisibility(View.GONE)
        }

        if (vm.state.conversationId == "") {
            //当会话id 为空，监听状态，会话创建后发送埋点
            val observer = Observer<WelcomeState> { state ->
                if (holder.state.conversationId == "" && state.conversationId != "") {
                    holder.promptViews.forEachIndexed { index, textView ->
                        // Hidden slots hold no prompt.
                        if (textView.visibility != View.VISIBLE) return@forEachIndexed
                        val prompt = textView.text?.toString() ?: ""
                        EventLogger.logPromptShow(vm.state, prompt, index + 1, item.refreshCount)
                    }
                    holder.state = state
                }
            }
            // Observing with viewLifecycle lets LiveData drop the observer when the page's view is
            // destroyed. The reference is kept for removal on rebind or recycle.
            vm.stateLiveData.observe(viewLifecycle, observer)

            holder.stateObserver = observer
        }

        // A locale change reloads the prompts with forceUpdate false, unlike bind and refresh,
        // which pass true.
        val localeListener = LocaleChange.Listener {
            fetchPrompts(item, holder, false)
        }

        LocaleManager.addListener(localeListener)

        holder.localeListener = localeListener
    }

    /**
     * The result arrives through the loadPrompts callback and is kept on item.prompts; slot i
     * shows options[i]. With two options, hint1 and hint2 become visible and hint3 is hidden; with
     * none, the whole group is hidden.
     */
    private fun fetchPrompts(
        item: WelcomeMessage,
        holder: WelcomeViewHolder,
        forceUpdate: Boolean
    ) {
        item.promptProvider?.loadPrompts(forceUpdate) { options ->
            item.prompts = options

            holder.promptsView.setVisibility(if (options.isEmpty()) View.GONE else View.VISIBLE)
            holder.promptViews.forEachIndexed { index, textView ->
                options.getOrNull(index)?.let { prompt ->
                    textView.visibility = View.VISIBLE
                    textView.text = prompt
                    // A click first goes through vm.checkAndRun with the "welcome_sug" tag, and
                    // only when that runs the block is the prompt sent as a suggestion and the
                    // list scrolled to the bottom. The click is logged either way.
                    textView.setOnClickListener {
                        textView.context.let { context ->
                            vm.checkAndRun(context, "welcome_sug") {
                                vm.sendMessage(
                                    prompt.toString(),
                                    RequestOptions(
                                        fromSuggestion = true
                                    )
                                )
                                scrollHelper.scrollToBottom()
                            }
                        }
                        EventLogger.logPromptClick(vm.state, prompt, index + 1, item.refreshCount)
                    }
                    // A show event is logged for every filled slot on each load, including
                    // refreshes and locale reloads.
                    EventLogger.logPromptShow(vm.state, prompt, index + 1, item.refreshCount)
                } ?: run {
                    textView.visibility = View.GONE
                }
            }
        }
    }

    internal class WelcomeViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val welcomeText: TextView = itemView.findViewById(R.id.hw_welcome_text)
        val refreshView: View = itemView.findViewById<TextView>(R.id.hw_refresh)
        /**
         * Toggles the hints, separator, header text and refresh button together. The hint views
         * are the same ones held in promptViews, so the per-slot visibility set in fetchPrompts
         * applies inside the group.
         */
        val promptsView = MultiView.Group(
            itemView.findViewById<TextView>(R.id.hw_hint1),
            itemView.findViewById<TextView>(R.id.hw_hint2),
            itemView.findViewById<TextView>(R.id.hw_hint3),
            itemView.findViewById<View>(R.id.hw_separator),
            itemView.findViewById<TextView>(R.id.hw_u_can_ask),
            itemView.findViewById<TextView>(R.id.hw_refresh)
        )
        val promptViews = arrayOf(
            itemView.findViewById<TextView>(R.id.hw_hint1),
            itemView.findViewById<TextView>(R.id.hw_hint2),
            itemView.findViewById<TextView>(R.id.hw_hint3)
        )

        /**
         * Callbacks registered by the latest bind, kept so they can be removed later.
         */
        var stateObserver: Observer<WelcomeState>? = null
        var localeListener: LocaleChange.Listener? = null

        /**
         * Last state seen by the observer; it is written only once a conversation id first
         * appears.
         */
        var state: WelcomeState = WelcomeState.empty()
    }
}

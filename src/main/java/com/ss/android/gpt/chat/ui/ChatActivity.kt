package com.ss.android.gpt.chat.ui

import android.os.Bundle
import android.view.View
import android.widget.EditText
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.SwitchCompat
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.drakeet.multitype.MultiTypeAdapter
import com.ss.android.gpt.R
import com.ss.android.gpt.chat.search.InternetSearchManager
import com.ss.android.gpt.chat.ui.binder.SystemInfoBinder
import com.ss.android.gpt.chat.ui.binder.TimeBinder
import com.ss.android.gpt.chat.ui.binder.WelcomeMessageBinder
import com.ss.android.gpt.chat.vm.ChatViewModel
import com.ss.android.gpt.speech.VoiceInput
import com.ss.android.gptapi.KeyboardMode
import com.ss.android.gptapi.model.RequestOptions
import com.ss.android.gptapi.model.SystemInfoMessage
import com.ss.android.gptapi.model.TimeMessage
import com.ss.android.gptapi.model.WelcomeMessage
import io.noties.markwon.Markwon

/**
 * The chat page: time, welcome and system info items fed by [ChatViewModel], an input bar and the
 * more button holding the internet search switch. Extras: "chat_extra" and "keyboard_mode".
 */
class ChatActivity : AppCompatActivity() {
    private val vm by lazy { ViewModelProvider(this).get(ChatViewModel::class.java) }
    private val adapter = MultiTypeAdapter()
    private var voiceInput: VoiceInput? = null
    private var entered = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.chatpage_activity)
        val list = findViewById<RecyclerView>(R.id.chatpage_list)
        val markwon = Markwon.create(this)
        val scrollHelper = ScrollHelper(list)
        adapter.register(TimeMessage::class.java, TimeBinder())
        adapter.register(WelcomeMessage::class.java, WelcomeMessageBinder(vm, markwon, scrollHelper, this))
        adapter.register(SystemInfoMessage::class.java, SystemInfoBinder(markwon))
        list.layoutManager = LinearLayoutManager(this)
        list.adapter = adapter
        if (vm.items.value.isNullOrEmpty()) {
            vm.addItem(TimeMessage(System.currentTimeMillis()))
            vm.addItem(WelcomeMessage(getString(R.string.chatpage_welcome)))
        }
        // Items are only ever appended, so only the new ones are bound.
        vm.items.observe(this) { items ->
            val old = adapter.itemCount
            adapter.items = items
            adapter.notifyItemRangeInserted(old, items.size - old)
            scrollHelper.scrollToBottom()
        }
        initSearchSwitch()
        initInput()
    }

    private fun initSearchSwitch() {
        val switch = findViewById<SwitchCompat>(R.id.chatpage_search_switch)
        findViewById<View>(R.id.chatpage_more).setOnClickListener {
            switch.visibility = if (switch.visibility == View.VISIBLE) View.GONE else View.VISIBLE
        }
        switch.isChecked = InternetSearchManager.isInternetSearchEnabled
        switch.setOnCheckedChangeListener { _, checked ->
            InternetSearchManager.setInternetSearchEnabled(checked)
            val text = if (checked) R.string.chatpage_search_on else R.string.chatpage_search_off
            vm.addItem(SystemInfoMessage(getString(text)))
        }
    }

    private fun initInput() {
        val input = findViewById<EditText>(R.id.chatpage_input)
        findViewById<View>(R.id.chatpage_send).setOnClickListener {
            val text = input.text.toString().trim()
            if (text.isNotEmpty()) {
                vm.checkAndRun(this, "chat_input") {
                    vm.sendMessage(text, RequestOptions())
                    input.setText("")
                }
            }
        }
        if (intent.getIntExtra("keyboard_mode", KeyboardMode.TEXT) == KeyboardMode.VOICE) {
            val voice = VoiceInput(this) { input.setText(it) }
            voiceInput = voice
            findViewById<View>(R.id.chatpage_voice_stop).apply {
                visibility = View.VISIBLE
                setOnClickListener { voice.stop() }
            }
            voice.start()
        }
    }

    override fun onResume() {
        super.onResume()
        // The first entry is the main chat entry; coming back to the page later is a timed one.
        if (entered) {
            InternetSearchManager.onTimedChatEntered(vm)
        } else {
            InternetSearchManager.onMainChatEntered(vm)
        }
        entered = true
        // The guide anchors under the more button, which needs the window attached first.
        window.decorView.post { InternetSearchManager.checkPendingGuide() }
    }

    override fun onPause() {
        InternetSearchManager.clearPendingGuides()
        InternetSearchManager.dismissGuide(false)
        super.onPause()
    }

    override fun onDestroy() {
        voiceInput?.release()
        super.onDestroy()
    }
}

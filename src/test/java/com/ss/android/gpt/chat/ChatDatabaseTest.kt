/*
 * Exercises the message, conversation and tag DAOs of the app database inside a Robolectric
 * application. Database work runs on one background thread through onIo, which blocks until the
 * block returns. The test thread records every list the message LiveData emits into seen, and
 * pumps the main looper in awaitUntil. The steps depend on their order: the first replace sets up
 * the rows that prune then judges.
 */
package com.ss.android.gpt.chat

import android.os.Looper
import com.ss.android.gpt.chat.db.GPTDataBase
import com.ss.android.gptapi.model.ChatConversation
import com.ss.android.gptapi.model.ChatMessage
import com.ss.android.gptapi.model.ChatTag
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.util.concurrent.Callable
import java.util.concurrent.Executors

@RunWith(RobolectricTestRunner::class)
class ChatDatabaseTest {
    private val io = Executors.newSingleThreadExecutor()
    private val db = GPTDataBase.get(RuntimeEnvironment.getApplication())

    @After
    fun tearDown() = io.shutdown()

    @Test
    fun messagesConversationsAndTagsGoThroughTheDaos() {
        val messages = db.messageDao()
        val seen = mutableListOf<List<String>>()
        // Only ids are stored, so order counts: m1 at time 1 and m2 at time 2 are expected back as
        // m2, m1.
        messages.observeAll().observeForever { list -> seen += list.map { it.id } }

        onIo { messages.replaceAll(listOf(message("m1", "a", 1), message("m2", "a", 2))) }
        awaitUntil { seen.lastOrNull() == listOf("m2", "m1") }

        val kept = onIo {
            db.conversationDao().insert(ChatConversation("a", "title", 1, 2))
            messages.insert(message("m3", "gone", 3))
            // Conversation a now exists but gone does not, and the check below expects prune to
            // keep m1 and drop m3.
            messages.prune()
            listOf("m1", "m3").map { messages.findById(it) != null }
        }
        assertEquals(listOf(true, false), kept)

        // Replacing with m4 alone is expected to leave only m4, so the earlier rows do not survive
        // a replace.
        onIo { messages.replaceAll(listOf(message("m4", "a", 4))) }
        awaitUntil { seen.lastOrNull() == listOf("m4") }

        val tags = db.chatDao()
        val counts = onIo {
            listOf(ChatTag("t1", "a", "x"), ChatTag("t2", "a", "y"), ChatTag("t3", "b", "z")).forEach { tags.insert(it) }
            tags.renameTag("t3", "renamed")
            // Conversation c has no tags, so the expected map has no entry for it rather than a
            // zero.
            tags.countByIds(listOf("a", "b", "c"))
        }
        assertEquals(mapOf("a" to 2, "b" to 1), counts)
        assertEquals("renamed", onIo { tags.findById("t3")?.name })
    }

    private fun message(id: String, conversationId: String, time: Long) =
        ChatMessage(id, conversationId, "user", "text $id", 0, time, conversationId)

    /**
     * Future.get blocks the test thread, and a failure in the block comes back wrapped in an
     * ExecutionException.
     */
    private fun <T> onIo(block: () -> T): T = io.submit(Callable { block() }).get()

    private fun awaitUntil(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 5_000
        while (!condition()) {
            check(System.currentTimeMillis() < end) { "timed out" }
            // LiveData delivers on the main looper, which Robolectric does not run on its own, so
            // it is idled on each round; after 5 seconds check throws IllegalStateException.
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
    }
}

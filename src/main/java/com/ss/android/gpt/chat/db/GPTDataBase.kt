/*
 * Declares the Room database that stores chat messages, conversations and chat tags, and exposes
 * one DAO for each. The companion builds a single instance per process on first use. A second null
 * check inside the lock ensures that callers racing on that first use all get the same database.
 */
package com.ss.android.gpt.chat.db

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import com.ss.android.gpt.chat.db.dao.ChatDao
import com.ss.android.gpt.chat.db.dao.ConversationDao
import com.ss.android.gpt.chat.db.dao.MessageDao
import com.ss.android.gptapi.model.ChatConversation
import com.ss.android.gptapi.model.ChatMessage
import com.ss.android.gptapi.model.ChatTag

@Database(entities = [ChatMessage::class, ChatConversation::class, ChatTag::class], version = 1, exportSchema = false)
abstract class GPTDataBase : RoomDatabase() {
    abstract fun messageDao(): MessageDao

    abstract fun chatDao(): ChatDao

    abstract fun conversationDao(): ConversationDao

    companion object {
        @Volatile
        private var instance: GPTDataBase? = null

        /** The one database of the process, "gpt_chat.db". */
        @JvmStatic
        fun get(context: Context): GPTDataBase = instance ?: synchronized(this) {
            // Passes the application context, so the cached singleton never holds on to the
            // caller's activity.
            instance ?: Room.databaseBuilder(context.applicationContext, GPTDataBase::class.java, "gpt_chat.db")
                .build().also { instance = it }
        }
    }
}

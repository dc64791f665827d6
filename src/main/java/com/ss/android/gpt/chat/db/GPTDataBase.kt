package com.ss.android.gpt.chat.db

import androidx.room.RoomDatabase
import com.ss.android.gpt.chat.db.dao.ChatDao
import com.ss.android.gpt.chat.db.dao.ConversationDao
import com.ss.android.gpt.chat.db.dao.MessageDao

/**
 * Room generates the implementation, and each accessor returns the generated instance of that DAO
 * interface.
 */
abstract class GPTDataBase : RoomDatabase() {
    abstract fun messageDao(): MessageDao

    abstract fun chatDao(): ChatDao

    abstract fun conversationDao(): ConversationDao
}

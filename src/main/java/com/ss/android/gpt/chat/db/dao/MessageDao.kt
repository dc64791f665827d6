package com.ss.android.gpt.chat.db.dao

import androidx.lifecycle.LiveData
import com.ss.android.gptapi.model.ChatMessage

interface MessageDao {
    fun clearAll()

    fun insert(item: ChatMessage): Long

    fun insertAll(items: List<ChatMessage>)

    fun update(item: ChatMessage): Int

    fun delete(item: ChatMessage): Int

    fun deleteById(id: String): Int

    fun observeAll(): LiveData<List<ChatMessage>>

    fun findById(id: String): ChatMessage?

    fun findByName(name: String): ChatMessage?

    fun listNames(): List<String>

    fun prune()

    /** Replaces all stored messages with [dataList]. */
    fun replaceAll(dataList: List<ChatMessage>) {
        // Because clearAll runs first, an empty dataList leaves no messages stored at all.
        clearAll()
        insertAll(dataList)
    }
}

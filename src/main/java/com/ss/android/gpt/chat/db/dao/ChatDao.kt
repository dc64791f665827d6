package com.ss.android.gpt.chat.db.dao

import com.ss.android.gptapi.model.ChatTag

/**
 * Tags are found and removed either by their own id or by the id of the conversation they belong
 * to.
 */
interface ChatDao {
    fun insert(item: ChatTag): Long

    fun update(item: ChatTag): Int

    fun updateAll(items: List<ChatTag>)

    fun deleteById(id: String)

    fun deleteByConversation(conversationId: String)

    fun findById(id: String): ChatTag?

    fun findByConversation(conversationId: String): List<ChatTag>

    fun countByIds(ids: List<String>): Map<String, Int>

    fun renameTag(tagId: String, name: String)
}

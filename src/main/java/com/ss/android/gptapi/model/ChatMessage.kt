package com.ss.android.gptapi.model

import androidx.room.Entity
import androidx.room.PrimaryKey

/** One chat message; [role] 0 is the user, 1 the assistant. Messages of one chat share [groupKey]. */
@Entity(tableName = "chat_message")
data class ChatMessage(
    @PrimaryKey val id: String,
    val conversationId: String,
    val name: String,
    val content: String,
    val role: Int,
    val createTime: Long,
    val groupKey: String,
)

/*
 * Room entity for the chat_conversation table: one row per chat, keyed by id, with creation and
 * update times.
 */
package com.ss.android.gptapi.model

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "chat_conversation")
data class ChatConversation(
    @PrimaryKey val id: String,
    val title: String,
    val createTime: Long,
    val updateTime: Long,
)

/*
 * Room entity for the chat_tag table: a named tag tied to a chat by conversationId.
 */
package com.ss.android.gptapi.model

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "chat_tag")
data class ChatTag(
    @PrimaryKey val id: String,
    val conversationId: String,
    val name: String,
)

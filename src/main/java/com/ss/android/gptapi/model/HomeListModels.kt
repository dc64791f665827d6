/*
 * View models for the home list. They cover titled sections of id/title items, the chat-list
 * section, and plain title and notice rows.
 */
package com.ss.android.gptapi.model

/** A titled group of items on the home list. */
open class ChatSectionModel(val title: String, private val items: List<Item>) {
    data class Item(val id: String, val title: String)

    fun items(): List<Item> = items
}

/** The stored chats on the home list, one item per chat. */
class ChatListModel(title: String, items: List<Item>) : ChatSectionModel(title, items)

data class TitleModel(val title: String)

data class NoticeModel(val text: String)

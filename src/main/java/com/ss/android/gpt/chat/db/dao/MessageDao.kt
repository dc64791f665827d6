/*
 * Gives Room access to the chat_message table. It covers single and bulk writes, lookups by id or
 * name, and an observable list with the newest message first. A cleanup query removes messages
 * whose conversation row is gone. replaceAll combines clearAll and insertAll into one transaction.
 */
package com.ss.android.gpt.chat.db.dao

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import androidx.room.Update
import com.ss.android.gptapi.model.ChatMessage

@Dao
interface MessageDao {
    @Query("DELETE FROM chat_message")
    fun clearAll()

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(item: ChatMessage): Long

    /**
     * Inserts the whole list. A message whose primary key already exists replaces the stored row.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertAll(items: List<ChatMessage>)

    @Update
    fun update(item: ChatMessage): Int

    @Delete
    fun delete(item: ChatMessage): Int

    @Query("DELETE FROM chat_message WHERE id = :id")
    fun deleteById(id: String): Int

    /**
     * Emits the list again after every change to chat_message, with the latest createTime first.
     */
    @Query("SELECT * FROM chat_message ORDER BY createTime DESC")
    fun observeAll(): LiveData<List<ChatMessage>>

    /**
     * Returns null when no row has that id.
     */
    @Query("SELECT * FROM chat_message WHERE id = :id")
    fun findById(id: String): ChatMessage?

    @Query("SELECT * FROM chat_message WHERE name = :name LIMIT 1")
    fun findByName(name: String): ChatMessage?

    @Query("SELECT DISTINCT name FROM chat_message")
    fun listNames(): List<String>

    /** Drops the messages whose conversation is no longer stored. */
    @Query("DELETE FROM chat_message WHERE conversationId NOT IN (SELECT id FROM chat_conversation)")
    fun prune()

    /** Replaces all stored messages with [dataList]. */
    @Transaction
    fun replaceAll(dataList: List<ChatMessage>) {
        // Both steps share one transaction. If insertAll fails, the clear is rolled back, and
        // observers never see the empty table that exists between the two steps.
        clearAll()
        insertAll(dataList)
    }
}

/*
 * Gives Room access to the chat_conversation table. It supports single-row writes and lookups by
 * id, and one observable list of all conversations for the UI.
 */
package com.ss.android.gpt.chat.db.dao

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import com.ss.android.gptapi.model.ChatConversation

@Dao
interface ConversationDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(item: ChatConversation): Long

    @Update
    fun update(item: ChatConversation): Int

    @Query("DELETE FROM chat_conversation WHERE id = :id")
    fun deleteById(id: String)

    /**
     * The LiveData runs this query again whenever chat_conversation changes, and always lists the
     * most recently updated conversations first.
     */
    @Query("SELECT * FROM chat_conversation ORDER BY updateTime DESC")
    fun observeAll(): LiveData<List<ChatConversation>>

    @Query("SELECT * FROM chat_conversation WHERE id = :id")
    fun findById(id: String): ChatConversation?
}

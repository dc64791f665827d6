/*
 * Gives Room access to the chat_tag table. Rows are inserted, updated, deleted, looked up and
 * renamed either by their own id or by the conversation they belong to, and tags can be counted
 * for several conversations in one query. Every method here blocks the calling thread until the
 * statement has run.
 */
package com.ss.android.gpt.chat.db.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.MapInfo
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import com.ss.android.gptapi.model.ChatTag

@Dao
interface ChatDao {
    /**
     * Returns the new row id. If a row already has the same primary key, it is replaced instead of
     * failing the insert.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(item: ChatTag): Long

    /**
     * Returns the number of rows changed, which is 0 when no stored tag has the same primary key.
     */
    @Update
    fun update(item: ChatTag): Int

    @Update
    fun updateAll(items: List<ChatTag>)

    @Query("DELETE FROM chat_tag WHERE id = :id")
    fun deleteById(id: String)

    /**
     * Deletes every tag of that conversation in one statement. The call still succeeds when the
     * conversation has no tags.
     */
    @Query("DELETE FROM chat_tag WHERE conversationId = :conversationId")
    fun deleteByConversation(conversationId: String)

    @Query("SELECT * FROM chat_tag WHERE id = :id")
    fun findById(id: String): ChatTag?

    @Query("SELECT * FROM chat_tag WHERE conversationId = :conversationId")
    fun findByConversation(conversationId: String): List<ChatTag>

    /** Tag count per conversation id, for the given conversation [ids] that have tags. */
    @MapInfo(keyColumn = "conversationId", valueColumn = "tag_count")
    @Query("SELECT conversationId, COUNT(*) AS tag_count FROM chat_tag WHERE conversationId IN (:ids) GROUP BY conversationId")
    fun countByIds(ids: List<String>): Map<String, Int>

    /**
     * Changes only the name column. An unknown tagId updates nothing and raises no error.
     */
    @Query("UPDATE chat_tag SET name = :name WHERE id = :tagId")
    fun renameTag(tagId: String, name: String)
}

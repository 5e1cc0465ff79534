/*
 * Reads all FAQ entries as a Flow ordered by id, which Room re-emits when the faq table changes,
 * and writes lists with REPLACE, so an entry whose id already exists is overwritten.
 */
package pl.weldevo.drumloops.faq.model

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

import kotlinx.coroutines.flow.Flow

@Dao
interface FaqDao {

    @Query("SELECT * FROM faq ORDER BY id ASC")
    fun getAllFaq(): Flow<List<Faq>>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertListFaq(faqList: List<Faq>)
}

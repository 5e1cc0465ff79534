package pl.weldevo.drumloops.arrangement.model

import androidx.annotation.Keep
import androidx.room.Entity
import androidx.room.PrimaryKey

@Keep
@Entity(tableName = CurrentSetSchema.TABLE_NAME)
data class CurrentSetArrangementModel( // id because we want only one model to exist in db
        val lastPlayedArrId: Int
) {

    /**
     * A fixed key keeps this table to a single row.
     */
    @PrimaryKey
    var id: Int = 1
}

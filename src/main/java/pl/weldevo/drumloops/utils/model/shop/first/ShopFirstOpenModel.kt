/*
 * Room row holding the shop's first-open time in epoch milliseconds, plus a check of whether that
 * moment falls within a two-day sale window.
 */
package pl.weldevo.drumloops.utils.model.shop.first

import androidx.annotation.Keep
import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import java.util.Calendar

@Keep
@Entity(tableName = "shop_first_open")
data class ShopFirstOpenModel(
    @PrimaryKey
    @ColumnInfo(name = "id")
    var id: Int = 1,
    @ColumnInfo(name = "date")
    var date: Long = 0L
) {
    // True while less than two days have passed since the stored first-open date.
    fun checkIsFirstOpenSaleTime(): Boolean {
        val firstOpenCalendar = Calendar.getInstance()
        // With the default date 0, the cutoff is long past, so the check returns false.
        firstOpenCalendar.timeInMillis = date
        firstOpenCalendar.add(Calendar.DAY_OF_MONTH, 2)
        return firstOpenCalendar.timeInMillis >= Calendar.getInstance().timeInMillis
    }
}

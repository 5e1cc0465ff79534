/*
 * Room type converter that turns a List<Int> into a JSON string and back with Gson, so [1, 3]
 * becomes "[1,3]". Null stays null in both directions.
 */
package pl.weldevo.drumloops.menu.settings

import androidx.room.TypeConverter
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

class TypeDaysConverter {
    @TypeConverter
    internal fun fromListIntToString(optionValues: List<Int>?): String? {
        if (optionValues == null) {
            return null
        }
        val gson = Gson()
        // The TypeToken keeps the Int element type, which plain List::class would lose to erasure.
        val type = object : TypeToken<List<Int>>() {}.type
        return gson.toJson(optionValues, type)
    }

    @TypeConverter
    internal fun fromStringToListInt(optionValuesString: String?): List<Int>? {
        if (optionValuesString == null) {
            return null
        }
        val gson = Gson()
        val type = object : TypeToken<List<Int>>() {}.type
        return gson.fromJson(optionValuesString, type)
    }
}

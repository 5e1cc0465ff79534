package pl.weldevo.drumloops.arrangement.model

import androidx.room.TypeConverter

import com.google.gson.Gson

import com.google.gson.reflect.TypeToken

import pl.weldevo.drumloops.loops.model.LoopModel

/**
 * Stores the whole loop list as one JSON string column; null stays null in both directions.
 */
class TypeLoopIDConverter {

    // The DAO implementations (*_Impl.java) call these internal members by their JVM names, which
    // carry the suffix of the release build's module.
    @TypeConverter
    @JvmName("fromListToDb\$app_drumnbasePlayRelease")
    internal fun fromListToDb(list: List<LoopModel>?): String? {
        if (list == null) {
            return null
        }
        val gson = Gson()
        // The TypeToken keeps the element type, so Gson rebuilds LoopModel objects rather than
        // generic maps.
        val type = object : TypeToken<List<LoopModel>>() {

        }.type
        return gson.toJson(list, type)
    }

    @TypeConverter
    @JvmName("fromDbToList\$app_drumnbasePlayRelease")
    internal fun fromDbToList(pojos: String?): List<LoopModel>? {
        if (pojos == null) {
            return null
        }
        val gson = Gson()
        val type = object : TypeToken<List<LoopModel>>() {

        }.type
        return gson.fromJson(pojos, type)
    }
}

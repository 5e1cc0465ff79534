package pl.weldevo.drumloops.shop.model.room

import androidx.room.TypeConverter
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

class TypePackIdConverter {

    // The DAO implementations (*_Impl.java) call these internal members by their JVM names, which
    // carry the suffix of the release build's module.
    @TypeConverter
    @JvmName("fromListIntToString\$app_drumnbasePlayRelease")
    internal fun fromListIntToString(list: List<Int>?): String? {
        // A null list stays a null column rather than "[]".
        if(list == null) return null
        val gson = Gson()
        // The TypeToken fixes the element type, so listOf(1, 2, 3) is written as "[1,2,3]".
        val type = object : TypeToken<List<Int>>() {}.type
        return gson.toJson(list, type)
    }

    @TypeConverter
    @JvmName("fromStringToListInt\$app_drumnbasePlayRelease")
    internal fun fromStringToListInt(json : String?): List<Int>? {
        if(json == null) return null
        val gson = Gson()
        val type = object : TypeToken<List<Int>>() {}.type
        // "[1,2,3]" reads back as a list of 1, 2 and 3; "[]" gives an empty list.
        return gson.fromJson(json, type)
    }
}

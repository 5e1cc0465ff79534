package pl.weldevo.drumloops.filters.model

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

class ListStringConverter {

    // The DAO implementations (*_Impl.java) call these internal members by their JVM names, which
    // carry the suffix of the release build's module.
    @JvmName("toOptionValuesList\$app_drumnbasePlayRelease")
    internal fun toOptionValuesList(optionValuesString: String?): List<SelectableString>? {
        // Null maps to null in both directions.
        if (optionValuesString == null) {
            return null
        }
        val gson = Gson()
        // The anonymous subclass keeps the List element type past erasure, so Gson builds
        // SelectableString items instead of maps.
        val listType = object : TypeToken<List<SelectableString>>() {

        }.type
        return gson.fromJson<List<SelectableString>>(optionValuesString, listType)
    }

    @JvmName("fromOptionValuesList\$app_drumnbasePlayRelease")
    internal fun fromOptionValuesList(optionValues: List<SelectableString>?): String? {
        if (optionValues == null) {
            return null
        }
        val gson = Gson()
        val type = object : TypeToken<List<SelectableString>>() {

        }.type
        return gson.toJson(optionValues, type)
    }
}

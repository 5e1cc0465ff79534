/*
 * Stores Sort in Room by constant name; toEnum throws IllegalArgumentException for unknown text.
 */
package pl.weldevo.drumloops.loops.sort.model

import androidx.room.TypeConverter

class TypeEnumConverter {

    @TypeConverter
    fun fromEnum(sort: Sort?): String? {
        return sort?.name
    }

    @TypeConverter
    fun toEnum(string: String): Sort {
        return Sort.valueOf(string)
    }
}

/*
 * Gson entry for one listed app; package_name maps to packageName.
 */
package pl.weldevo.drumloops.utils.moreapps

import com.google.gson.annotations.SerializedName

data class MoreAppsModel(
    var name: String,
    @SerializedName("package_name")
    var packageName: String
)

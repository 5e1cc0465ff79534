/*
 * Reads a bundled JSON list of apps from the assets folder and parses it with Gson. It then drops
 * the entry whose package name matches the running app. A read failure yields an empty list.
 */
package pl.weldevo.drumloops.utils.moreapps

import android.content.Context
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.io.IOException

class MoreAppsLoader {

    fun getMoreAppsFromJson(context: Context): ArrayList<MoreAppsModel> {
        var appsList: ArrayList<MoreAppsModel>

        try {
            val json = context.assets.open(MoreAppsLoader.MORE_APPS_JSON).bufferedReader().use { it.readText() }
            // TypeToken keeps the generic List type, so Gson builds MoreAppsModel elements.
            val listType = object : TypeToken<List<MoreAppsModel>>() {

            }.type
            appsList = Gson().fromJson(json, listType)
            // Only the first match is removed; any duplicates stay.
            val actualPackage = appsList.firstOrNull { it.packageName == context.packageName }
            actualPackage?.let {
                appsList.remove(it)
            }
        } catch (ex: IOException) {
            ex.printStackTrace()
            appsList = arrayListOf()
        }

        return appsList
    }

    companion object {
        private const val MORE_APPS_JSON = "moreapps/moreapps.json"
    }
}

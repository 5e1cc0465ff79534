/*
 * Wraps the private rate-us preferences file and opens it lazily on first access. It exposes a
 * read of the stored opening count and a write of the open flag.
 */
package app.rateus

import android.content.Context
import android.content.SharedPreferences
import androidx.appcompat.app.AppCompatActivity
import timber.log.Timber

class RateUsPrefs (
    val context: AppCompatActivity,
    val enabled: Boolean,
    val openingLimit: Int
) {

    /**
     * The file is opened once on first use, so creating this object does not touch storage.
     */
    val sharedPreferencesLazy: Lazy<SharedPreferences> = lazy {
        context.getSharedPreferences(" pl.weldevo.rateus.RateUs", Context.MODE_PRIVATE)
    }

    fun markRateUsShown(){
        Timber.d("()")
        // This writes false under the open flag asynchronously through apply.
        getSharedPreferences().edit().putBoolean("KEY_IS_RATE_US_OPEN", false).apply()
    }

    fun getOpeningCount(): Int{
        // This returns 0 when no count has ever been stored.
        return getSharedPreferences().getInt("KEY_NUMBER_OF_OPENINGS", 0)
    }

    fun getSharedPreferences(): SharedPreferences = sharedPreferencesLazy.value
}

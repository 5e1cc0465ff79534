/*
 * Supplies the billing database as a function object, reusing the instance stored on
 * LocalBillingDb and building it with Room only when that is absent.
 */
package pl.weldevo.gms.payments

import androidx.room.Room

class DatabaseProvider(private val repo: GmsPaymentsRepo) : () -> LocalBillingDb {

    // Creates the shared database instance once, guarded by the companion lock.
    override fun invoke(): LocalBillingDb {
        // Requires repo.application to be set; if it is null, this throws before any database is
        // touched.
        val context = repo.application!!
        return LocalBillingDb.instance ?: synchronized(LocalBillingDb) {
            // Checked again inside the lock so that two threads passing the first check still
            // build only one database.
            LocalBillingDb.instance ?: Room.databaseBuilder(
                context.applicationContext,
                LocalBillingDb::class.java,
                "gms_purchase_db"
            )
                .fallbackToDestructiveMigration()
                .build()
                .also { LocalBillingDb.instance = it }
        }
    }
}

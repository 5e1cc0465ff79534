// Stand-in for the consent SDK's storage (User Messaging Platform; its consent service is not
// rebuilt), under the short names the decompiled GdprConsentListener uses: z0.a(context).b().a.a is
// the SDK's SharedPreferences ("consent_sdk"). They hold
//   "consent_status": 0 unknown (not asked yet), 1 non-personalised ads, 2 personalised ads;
//   "debug_geography": the region setting, 1 = inside the EEA, anything else (the default, unset)
//   = outside the EEA. Set it to 1 to be asked for consent, e.g. from a test:
//   z0.a(context).b().a.a.edit().putInt("debug_geography", 1).commit().
package f.d.b.d.f.e;

import android.content.Context;
import android.content.SharedPreferences;

public final class z0 {
    private final Information information;

    private z0(Context context) {
        information = new Information(new Store(context.getSharedPreferences("consent_sdk", Context.MODE_PRIVATE)));
    }

    public static z0 a(Context context) {
        return new z0(context);
    }

    public Information b() {
        return information;
    }

    /** The consent information: its store, and the region the store's setting names. */
    public static final class Information {
        public final Store a;

        Information(Store store) {
            a = store;
        }

        public boolean isInsideEea() {
            return a.a.getInt("debug_geography", 0) == 1;
        }
    }

    public static final class Store {
        public final SharedPreferences a;

        Store(SharedPreferences preferences) {
            a = preferences;
        }
    }
}

// Stand-in for the User Messaging Platform's internal storage (not served; its consent service is
// not rebuilt), which the app's consent code reaches into:
// ConsentSdk.get(context).getInformation().store.preferences is the SDK's SharedPreferences
// ("consent_sdk"). They hold
//   "consent_status": 0 unknown (not asked yet), 1 non-personalised ads, 2 personalised ads;
//   "debug_geography": the region setting, 1 = inside the EEA, anything else (the default, unset)
//   = outside the EEA. Set it to 1 to be asked for consent, e.g. from a test:
//   ConsentSdk.get(context).getInformation().store.preferences.edit().putInt("debug_geography", 1).commit().
package com.google.android.gms.internal.consent_sdk;

import android.content.Context;
import android.content.SharedPreferences;

public final class ConsentSdk {
    private final Information information;

    private ConsentSdk(Context context) {
        information = new Information(new Store(context.getSharedPreferences("consent_sdk", Context.MODE_PRIVATE)));
    }

    public static ConsentSdk get(Context context) {
        return new ConsentSdk(context);
    }

    public Information getInformation() {
        return information;
    }

    /** The consent information: its store, and the region the store's setting names. */
    public static final class Information {
        public final Store store;

        Information(Store store) {
            this.store = store;
        }

        public boolean isInsideEea() {
            return store.preferences.getInt("debug_geography", 0) == 1;
        }
    }

    public static final class Store {
        public final SharedPreferences preferences;

        Store(SharedPreferences preferences) {
            this.preferences = preferences;
        }
    }
}

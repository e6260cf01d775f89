// Stand-in for Google's consent SDK (com.google.ads.consent): the real one asks a server over the
// network where the device is, and no network is here, so the location stays unknown.
package com.google.ads.consent;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The consent state of the app, one per application, kept in its own SharedPreferences file.
 */
public class ConsentInformation {

    private static final String PREFS_NAME = "consent_information";
    // Set only by a consent-info update from the server, which never comes offline.
    private static final String KEY_IN_EEA_OR_UNKNOWN = "request_in_eea_or_unknown";

    private static ConsentInformation instance;

    private final Context appContext;
    private final SharedPreferences store;

    private ConsentInformation(Context appContext) {
        this.appContext = appContext;
        store = appContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static synchronized ConsentInformation getInstance(Context context) {
        Context appContext = context.getApplicationContext();
        // A new application (each Robolectric test has one) gets its own instance.
        if (instance == null || instance.appContext != appContext) {
            instance = new ConsentInformation(appContext);
        }
        return instance;
    }

    /**
     * Forgets everything stored about consent and location.
     */
    public void reset() {
        store.edit().clear().apply();
    }

    /**
     * True when the device is in the EEA or its location is not known; with nothing learnt from
     * the server it is not known.
     */
    public boolean isRequestLocationInEeaOrUnknown() {
        return store.getBoolean(KEY_IN_EEA_OR_UNKNOWN, true);
    }
}

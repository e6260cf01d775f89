/*
 * Robolectric checks of the settings and calibration screens, each run against the default shared
 * preferences that the app reads. A test writes the keys it needs and starts the activity with
 * Host.start. It then opens a screen by sending a command string, or by navigating, and reads
 * whatever fragment then sits in fragment_container. It checks list summaries as values change,
 * which preferences the settings screen shows, when the market link starts an activity, and layout
 * sizes before and after calibration offsets are stored.
 */
package com.lorridex.fsc177panel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.preference.Preference;

import com.lorridex.fsc177panel.trial.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The rules under settings and calibration: list summaries, removed items, calibrated sizes. */
@RunWith(RobolectricTestRunner.class)
public class SettingsRulesTest {

    /**
     * Keys written here before a screen is opened are what that screen reads when it is built, so
     * the order of writes and opens in each test matters.
     */
    private final SharedPreferences prefs =
            PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    /**
     * Set by Host.start in each test; open and settings use it, so they can only be called after
     * the start.
     */
    private MainActivity activity;

    /**
     * Storing consent as given keeps the start free of the consent dialog, which would otherwise
     * sit over the screens under test.
     */
    @Before
    public void noConsentDialog() {
        prefs.edit().putBoolean("isGdpr", true).apply();
    }

    /**
     * Sends the command with 0 and returns the fragment left in the container, which may be null
     * or of any type.
     */
    private Fragment open(String command) {
        activity.send(command, 0);
        // The condition is always true, so this call only gives the work posted by the command a
        // turn before the container is read.
        Host.until(() -> true);
        return activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    /**
     * The cast fails with ClassCastException if the SET command ever opens a different fragment.
     */
    private SettingsFragment settings() {
        return (SettingsFragment) open("SET");
    }

    @Test
    public void eachListValueHasItsSummary() {
        // Values stored before the start give the first summaries: "1" gives " - Very high" and
        // "200" gives " - Normal (200 ms)".
        prefs.edit().putString("IntMotion", "1").putString("retBucle", "200").apply();
        activity = Host.start();
        SettingsFragment settings = settings();
        Preference motion = settings.findPreference("IntMotion");
        Preference loop = settings.findPreference("retBucle");
        assertEquals(" - Very high", motion.getSummary());
        assertEquals(" - Normal (200 ms)", loop.getSummary());
        String[] names = {"Very high", "High", "Medium", "Low", "Very low"};
        for (int v = 1; v <= 5; v++) {
            // callChangeListener runs the preference's listener with the new value, so the summary
            // follows each value; for example "3" maps to names[2], Medium.
            motion.callChangeListener(Integer.toString(v));
            assertEquals(" - " + names[v - 1], motion.getSummary());
        }
        String[] loops = {"Fast (100 ms)", "Normal (200 ms)", "Slow (300 ms)"};
        for (int v = 1; v <= 3; v++) {
            // v * 100 walks the three list values: 100 gives Fast, 200 Normal, 300 Slow.
            loop.callChangeListener(Integer.toString(v * 100));
            assertEquals(" - " + loops[v - 1], loop.getSummary());
        }
        // 150 matches no entry and still gets the slow summary, so any unmatched value is shown
        // like 300.
        loop.callChangeListener("150");
        assertEquals(" - Slow (300 ms)", loop.getSummary());
    }

    @Test
    public void consentResetOnlyForEuropeFullVersionLinkInTheTrial() {
        activity = Host.start();
        // Written after the start but before the fragment is built, so the first settings screen
        // sees a non-European user.
        prefs.edit().putBoolean("isEuropean", false).apply();
        SettingsFragment settings = settings();
        assertNull(settings.findPreference("resetGdpr"));
        assertNotNull(settings.findPreference("quitar"));

        // A second settings fragment is built after this write, so it shows resetGdpr; the
        // getBoolean defaults below are the opposite of the expected values, so a missing key
        // fails the test.
        prefs.edit().putBoolean("isEuropean", true).putBoolean("isAdsPersonalizados", false).apply();
        settings().findPreference("resetGdpr").performClick();
        assertFalse(prefs.getBoolean("isGdpr", true));
        assertTrue(prefs.getBoolean("isAdsPersonalizados", false));
    }

    @Test
    public void huaweiLinkOpensOnlyWhereItsStoreAnswers() {
        activity = Host.start();
        // No installed activity answers the appmarket link yet, so nothing is started.
        PanelUtils.openInMarket(activity, "x.hua");
        assertNull(shadowOf(activity).getNextStartedActivity());

        // Registers an activity with a VIEW filter for the appmarket scheme; openInMarket then
        // starts an intent aimed at that component, carrying the details link for the package.
        ComponentName store = new ComponentName("com.huawei.appmarket", "com.huawei.appmarket.Details");
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addDataScheme("appmarket");
        shadowOf(activity.getPackageManager()).addActivityIfNotPresent(store);
        shadowOf(activity.getPackageManager()).addIntentFilterForActivity(store, filter);
        PanelUtils.openInMarket(activity, "x.hua");
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(store, started.getComponent());
        assertEquals("appmarket://details?id=x.hua", started.getDataString());
    }

    /**
     * At mdpi one dp is one pixel, so the expected sizes are raw pixels on a 1024 by 720 screen.
     */
    @Test
    @Config(qualifiers = "w1024dp-h720dp-mdpi")
    public void calibratedSizesOnA1024x720Screen() {
        activity = Host.start();
        activity.onNavigate("calibrar");
        Host.until(() -> true);
        View sight1 = activity.findViewById(R.id.Mirilla1);
        // With no offsets stored, the first sight sits at 25 by 23 px padding and measures 50 by
        // 50 px.
        assertEquals(25, activity.findViewById(R.id.Mirilla1layout).getPaddingLeft());
        assertEquals(23, activity.findViewById(R.id.Mirilla1layout).getPaddingTop());
        assertEquals(50, sight1.getLayoutParams().width);
        assertEquals(50, sight1.getLayoutParams().height);

        // Width 1024 + 100; height 720 less the trial's 50 px banner, less 40.
        prefs.edit().putInt("CalibraX", 100).putInt("CalibraY", -40).apply();
        // Each back press is followed by a run of pending work, so the screen holding SetingTap is
        // laid out again and picks up the offsets written just above.
        activity.onBackPressed();
        Host.until(() -> true);
        activity.onBackPressed();
        Host.until(() -> true);
        View set = activity.findViewById(R.id.SetingTap);
        // On the calibrated area of 1124 by 630 px, the settings tap is 252 by 42 px.
        assertEquals(252, set.getLayoutParams().width);
        assertEquals(42, set.getLayoutParams().height);
        // The radio panel, opened afterwards, sizes its audio button from the same stored offsets.
        open("RAD");
        View audio = activity.findViewById(R.id.BtnAudCom);
        assertEquals(45, audio.getLayoutParams().width);
        assertEquals(26, audio.getLayoutParams().height);
    }
}

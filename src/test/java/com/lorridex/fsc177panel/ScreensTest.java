/*
 * Checks moving between the main panel, the settings, calibration and the radio panel, and that
 * settings change what both panels use. Before each test, noConsentDialog sets isGdpr so that no
 * consent dialog opens when Host starts MainActivity. Tests find the fragment shown in
 * fragment_container and drive it with taps, back presses and preference clicks. They read results
 * back from SharedPreferences, from fields of the shown fragment by reflection, or from the
 * resources behind views. Only the first test starts a SimServer, and stopServer closes it only
 * when one was started.
 */
package com.lorridex.fsc177panel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.preference.ListPreference;
import androidx.preference.Preference;

import com.lorridex.fsc177panel.trial.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

import simserver.SimServer;

/** Jobs 7, 14, 15 and 16: moving between the screens, the settings and calibration. */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    /**
     * The default preferences the activity reads; set in noConsentDialog and read back by the
     * tests.
     */
    private final SharedPreferences prefs =
            PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    private SimServer server;
    private MainActivity activity;

    @Before
    public void noConsentDialog() {
        prefs.edit().putBoolean("isGdpr", true).apply();
    }

    @After
    public void stopServer() {
        if (server != null) {
            server.close();
        }
    }

    private Fragment shown() {
        return activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    /**
     * The STA argument the shown fragment was created with: 0 before power was switched on, 1
     * after.
     */
    private int sta() {
        return shown().getArguments().getInt("STA");
    }

    /**
     * Host.until is called with a condition that is always true, so it returns after its first
     * check; every helper that acts on the screen goes through it before returning.
     */
    private void tap(int id) {
        activity.findViewById(id).performClick();
        Host.until(() -> true);
    }

    private void back() {
        activity.onBackPressed();
        Host.until(() -> true);
    }

    private Preference pref(String key) {
        return ((SettingsFragment) shown()).findPreference(key);
    }

    private void click(String key) {
        pref(key).performClick();
        Host.until(() -> true);
    }

    /**
     * Robolectric records the resource each drawable was created from; this reads it for a view's
     * background, or for an ImageView's drawable.
     */
    private static int resId(View v, boolean background) {
        return shadowOf(background ? v.getBackground() : ((ImageView) v).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void setAndRadOpenTheirScreensInThePowerStateAndBackResumesThePanel() {
        server = Host.server(SimServer.DEFAULT_VERSION);
        activity = Host.start();
        assertTrue(shown() instanceof PanelFragment);
        assertEquals(0, sta());
        // PWR's image turning to pwr_on marks the panel as powered.
        tap(R.id.PwrBoton);
        Host.until(() -> resId(activity.findViewById(R.id.PwrBoton), false) == R.mipmap.pwr_on);

        // Settings and the radio panel both open with STA 1, and back returns to a panel still at
        // 1.
        tap(R.id.SetingTap);
        assertTrue(shown() instanceof SettingsFragment);
        assertEquals(1, sta());
        back();
        assertTrue(shown() instanceof PanelFragment);
        assertEquals(1, sta());
        // horasCountSet must keep growing once the powered panel is shown again.
        long hours = prefs.getLong("horasCountSet", 0);
        Host.until(() -> prefs.getLong("horasCountSet", 0) > hours);

        tap(R.id.BtnRadios);
        assertTrue(shown() instanceof RadioPanelFragment);
        assertEquals(1, sta());
        back();
        assertTrue(shown() instanceof PanelFragment);
        assertEquals(R.mipmap.pwr_on, resId(activity.findViewById(R.id.PwrBoton), false));
    }

    private void openSettings() {
        activity = Host.start();
        tap(R.id.SetingTap);
    }

    @Test
    public void ipDialogStoresWhatIsTypedOnDoneEvenEmpty() {
        openSettings();
        // Both a normal address and an empty entry are stored as typed on Done, appear in the
        // summary, and close the dialog.
        for (String ip : new String[] {"127.0.0.1", ""}) {
            click("IpConect");
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            EditText text = dialog.findViewById(R.id.TxtIp);
            text.setText(ip);
            text.onEditorAction(EditorInfo.IME_ACTION_DONE);
            assertEquals(ip, prefs.getString("conexIp", null));
            assertEquals(" - IP: " + ip, pref("IpConect").getSummary());
            assertFalse(dialog.isShowing());
        }
    }

    @Test
    public void listsAndTouchZonesReachBothPanels() {
        openSettings();
        ListPreference motion = (ListPreference) pref("IntMotion");
        ListPreference loop = (ListPreference) pref("retBucle");
        // Each value goes through the change listener first, which must accept it, and is then set
        // on the list.
        for (ListPreference list : new ListPreference[] {motion, loop}) {
            String value = list == motion ? "5" : "300";
            assertTrue(list.callChangeListener(value));
            list.setValue(value);
        }
        assertEquals(" - Very low", motion.getSummary());
        assertEquals(" - Slow (300 ms)", loop.getSummary());
        // isZonas makes the tap zones on both panels show the tap1 background.
        click("isZonas");

        back();
        // The main panel keeps these values as velMotion and retAlarmaVer; the radio panel keeps
        // them as dialSensitivity and delayMs.
        assertEquals(5, (int) ReflectionHelpers.getField(shown(), "velMotion"));
        assertEquals(300, (int) ReflectionHelpers.getField(shown(), "retAlarmaVer"));
        assertEquals(R.drawable.tap1, resId(activity.findViewById(R.id.SetingTap), true));
        tap(R.id.BtnRadios);
        assertEquals(5, (int) ReflectionHelpers.getField(shown(), "dialSensitivity"));
        assertEquals(300, (int) ReflectionHelpers.getField(shown(), "delayMs"));
        assertEquals(R.drawable.tap1, resId(activity.findViewById(R.id.BtnAudCom), true));
    }

    @Test
    public void reverseScreenFlipsTheOrientationNowAndAtStart() {
        openSettings();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());
        click("isReverseScreen");
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE, activity.getRequestedOrientation());
        assertTrue(prefs.getBoolean("isReverseScreen", false));
        // A new activity started after the change reads the stored setting and also opens
        // reversed.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE,
                Host.start().getRequestedOrientation());
        click("isReverseScreen");
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());
    }

    @Test
    public void helpShowsItsDialogAndAboutTheVersion() {
        openSettings();
        // The dialog that is latest before the click, so that the help dialog can be told apart
        // from it.
        AlertDialog panelHelp = ShadowAlertDialog.getLatestAlertDialog();
        click("help");
        AlertDialog help = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(help != panelHelp && help.isShowing());
        assertEquals("1.5.0 (35) FREE - \u00a9 Lorridex", pref("about").getSummary());
    }

    @Test
    public void rateAndFullVersionOpenTheMarket() {
        openSettings();
        // rate opens a view intent for this package's store page; quitar opens the page of the
        // package name without the trial suffix.
        click("rate");
        Intent rate = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals("market://details?id=com.lorridex.fsc177panel.trial", rate.getDataString());
        click("quitar");
        assertEquals("market://details?id=com.lorridex.fsc177panel",
                shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void calibrationButtonsMoveAndSaveTheOffsetsThatBothPanelsUse() {
        openSettings();
        click("Calibrar");
        assertTrue(shown() instanceof CalibrationFragment);
        View sight2 = activity.findViewById(R.id.Mirilla2layout);
        int before = sight2.getPaddingLeft();
        // Twenty presses right and one left leave CalibraX at 19; one up and two down leave
        // CalibraY at -1.
        for (int i = 0; i < 20; i++) {
            tap(R.id.BtnMasHor);
        }
        tap(R.id.BtnMenHor);
        tap(R.id.BtnMasVer);
        tap(R.id.BtnMenVer);
        tap(R.id.BtnMenVer);
        assertEquals(19, prefs.getInt("CalibraX", 0));
        assertEquals(-1, prefs.getInt("CalibraY", 0));
        // The sight's left padding follows the offset: 1897/2048 of the screen width plus 38,
        // rounded.
        assertEquals(Math.round(1897f * (width() + 38) / 2048), sight2.getPaddingLeft());
        assertTrue(sight2.getPaddingLeft() > before);

        back();
        assertTrue(shown() instanceof SettingsFragment);
        back();
        // Tap zones are sized from the width plus CalibraX: SetingTap takes 460/2048 of it, and
        // BtnAudCom on the radio panel takes 82/2048. For a width of 1000, 1019 × 460 / 2048 =
        // 228.9, which rounds to 229.
        assertEquals(Math.round((width() + 19) * 460f / 2048f),
                activity.findViewById(R.id.SetingTap).getLayoutParams().width);
        tap(R.id.BtnRadios);
        assertEquals(Math.round((width() + 19) * 82f / 2048f),
                activity.findViewById(R.id.BtnAudCom).getLayoutParams().width);
    }

    private int width() {
        return activity.getResources().getDisplayMetrics().widthPixels;
    }
}

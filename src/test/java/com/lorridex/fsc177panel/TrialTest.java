/*
 * Tests for the trial build's ad cycle and ads consent. The cycle flag lives in table tCycleInfo,
 * read through the DatabaseManager singleton. Firing the scheduled alarm sets the flag to "1", and
 * the next packet or radio frame shows the loaded ad and sets it back to "0". Each test clears the
 * singleton and stores an IP and consent, unless it removes them again. cpdsa holds the first
 * start date as yyyyMMdd: a date three days back gets ads, while today or one day back gets no ad
 * request. powerOn starts the server and records the activity, so @After can remove its fragment
 * and close the server.
 */
package com.lorridex.fsc177panel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Looper;
import android.os.Message;
import android.preference.PreferenceManager;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdsProbe;
import com.google.android.gms.ads.InterstitialAd;
import com.lorridex.fsc177panel.trial.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import simserver.SimServer;

/** The trial build: the ad cycle (job 17) and the ads consent (job 18), then the rules under them. */
@RunWith(RobolectricTestRunner.class)
public class TrialTest {

    /**
     * The Robolectric application; prefs are its default shared preferences, which the app reads.
     */
    private final Context app = RuntimeEnvironment.getApplication();
    private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);
    private SimServer server;
    private MainActivity powered;

    @Before
    public void newProcess() {
        // Each test is a new process: no database opened yet. An IP is stored (no help dialog) and
        // the consent given.
        ReflectionHelpers.setStaticField(DatabaseManager.class, "instance", null);
        prefs.edit().putString("conexIp", "127.0.0.1").putBoolean("isGdpr", true).commit();
    }

    @After
    public void stop() {
        // Only a test that called powerOn has a polling fragment; commitNow removes it before the
        // server below is closed.
        if (powered != null) {
            // The screen's polling thread ends with its view, as when the activity goes.
            powered.getSupportFragmentManager().beginTransaction().remove(current(powered)).commitNow();
        }
        if (server != null) {
            server.close();
        }
    }

    @Test
    public void theAlarmSetsTheCycleFlagEvenInANewProcess() throws Exception {
        Host.start();
        // Host.start leaves the flag at "0"; after the singleton is cleared again, the alarm's
        // receiver must open the database by itself to write "1".
        assertEquals("0", cycle());
        ReflectionHelpers.setStaticField(DatabaseManager.class, "instance", null);
        fireAlarm();
        assertEquals("1", cycle());
    }

    @Test
    public void aDueCycleShowsTheAdAndPollingResumesAfterIt() throws Exception {
        firstStarted(3);
        Fragment panel = current(powerOn());
        // The panel keeps its ad in the field interstitialAd, read here by reflection.
        InterstitialAd ad = ReflectionHelpers.getField(panel, "interstitialAd");
        assertDueCycleShowsAdThenPollingResumes(ad);
    }

    @Test
    public void noAdIsRequestedInTheFirstThreeDays() throws Exception {
        Fragment panel = current(powerOn());
        // With no cpdsa stored, the start records today's date.
        assertEquals(daysAgo(0), prefs.getString("cpdsa", null));
        InterstitialAd ad = ReflectionHelpers.getField(panel, "interstitialAd");
        fireAlarm();
        // fireAlarm used up the only alarm, so this waits until the next one is scheduled; the
        // flag stays "0" and no request was made, since the first days get no ads.
        Host.until(() -> alarms().peekNextScheduledAlarm() != null);
        assertEquals("0", cycle());
        assertNull(AdsProbe.lastRequest(ad));
        assertFalse(ad.isLoaded());
    }

    @Test
    public void theConsentChoiceIsStoredAndUsed() {
        // A date three days back makes the start request an ad once the consent choice is made.
        firstStarted(3);
        // A first start: no IP and no consent stored.
        prefs.edit().putString("tamanoTexto", "24").remove("conexIp").remove("isGdpr").commit();
        MainActivity activity = Host.start();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        ListView providers = dialog.getListView();
        assertTrue(providers.getAdapter() instanceof ItemAdapter);
        TextView row = providers.getAdapter().getView(0, null, providers).findViewById(R.id.Titulo);
        assertEquals("Google AdMob", row.getText().toString());
        // The row text is set in sp from tamanoTexto, so 24 sp comes to 24 times scaledDensity in
        // pixels.
        assertEquals(24 * app.getResources().getDisplayMetrics().scaledDensity, row.getTextSize(), 0.01f);

        // The negative button stores the user as European, since the location is unknown, stores
        // consent as given and turns personalized ads off; the ad request then carries npa "1" in
        // the AdMobAdapter extras.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertTrue(prefs.getBoolean("isEuropean", false));
        assertTrue(prefs.getBoolean("isGdpr", false));
        assertFalse(prefs.getBoolean("isAdsPersonalizados", true));
        InterstitialAd ad = ReflectionHelpers.getField(current(activity), "interstitialAd");
        AdRequest request = AdsProbe.lastRequest(ad);
        assertEquals("1", request.getNetworkExtrasBundle(AdMobAdapter.class).getString("npa"));
        // The filter counts framework android.app.AlertDialog instances only; the appcompat
        // consent dialog is not one of them.
        assertEquals(1, ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof android.app.AlertDialog).count());
    }

    @Test
    public void resetInSettingsAsksForConsentAgainAtTheNextStart() {
        prefs.edit().putBoolean("isGdpr", true).putBoolean("isAdsPersonalizados", false).commit();
        MainActivity activity = Host.start();
        // With consent stored, the start shows no dialog.
        assertNull(ShadowDialog.getLatestDialog());
        activity.findViewById(R.id.SetingTap).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        SettingsFragment settings = (SettingsFragment) current(activity);
        // Resetting clears isGdpr, so the following Host.start shows the consent dialog again.
        settings.findPreference("resetGdpr").performClick();
        assertFalse(prefs.getBoolean("isGdpr", true));
        assertTrue(prefs.getBoolean("isAdsPersonalizados", false));

        Host.start();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void theRadioPanelShowsADueAdOnItsFramesAndPollingResumes() throws Exception {
        firstStarted(3);
        MainActivity activity = powerOn();
        activity.findViewById(R.id.BtnRadios).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Fragment radios = current(activity);
        assertTrue(radios instanceof RadioPanelFragment);
        // The radio panel keeps its ad in adManager rather than interstitialAd.
        InterstitialAd ad = ReflectionHelpers.getField(radios, "adManager");
        assertDueCycleShowsAdThenPollingResumes(ad);
    }

    @Test
    public void aDueAdIsShownOnAFrameThatReachesARadioPanelThatIsNotPolling() throws Exception {
        firstStarted(3);
        // Radio.off gives a radio panel fragment that is not polling and a frame to hand it; close
        // runs in finally so it is released even when an assertion fails.
        Radio r = Radio.off();
        try {
            InterstitialAd ad = ReflectionHelpers.getField(r.fragment(), "adManager");
            AdRequest before = AdsProbe.lastRequest(ad);
            fireAlarm();
            // Message what 2, carrying the frame and posted to the panel's main handler, makes the
            // panel see the due flag, reset it to "0" and load a new ad.
            Message.obtain(RadioPanelFragment.mainHandler, 2, r.frame()).sendToTarget();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals("0", cycle());
            assertNotSame(before, AdsProbe.lastRequest(ad));
        } finally {
            r.close();
        }
    }

    @Test
    public void onTheFirstDayNoAdIsRequestedAndTheFirstStartDateStays() {
        // One day after the first start no ad is requested, and the stored date is not
        // overwritten.
        firstStarted(1);
        Fragment panel = current(Host.start());
        assertNull(AdsProbe.lastRequest(ReflectionHelpers.getField(panel, "interstitialAd")));
        assertEquals(daysAgo(1), prefs.getString("cpdsa", null));
    }

    /** The ad is loaded; the flag is found by the next packet or frame, the ad shown and closed. */
    private void assertDueCycleShowsAdThenPollingResumes(InterstitialAd ad) throws Exception {
        // The ad must have been requested and loaded before the cycle comes due.
        AdRequest before = AdsProbe.lastRequest(ad);
        assertNotNull(before);
        assertTrue(ad.isLoaded());
        fireAlarm();
        // Closing the shown ad reloads it and schedules the next alarm.
        Host.until(() -> AdsProbe.lastRequest(ad) != before && alarms().peekNextScheduledAlarm() != null);
        // Closing the ad reset the flag, and isLoaded is true again because closing loaded a new
        // request.
        assertEquals("0", cycle());
        assertTrue(ad.isLoaded());
        // Polling resumed: a later packet finds the next cycle.
        fireAlarm();
        // The second alarm sets the flag to "1"; the wait ends only when a later packet resets it,
        // which shows polling resumed.
        Host.until(() -> cycle().equals("0"));
    }

    private MainActivity powerOn() {
        // The server answers with the app's own pcVersion string.
        server = Host.server(app.getString(R.string.pcVersion));
        MainActivity activity = Host.start();
        Fragment panel = current(activity);
        activity.findViewById(R.id.PwrBoton).performClick();
        // Powering on is done once the panel has created its sending thread, mHiloEnviaDatos.
        Host.until(() -> ReflectionHelpers.getField(panel, "mHiloEnviaDatos") != null);
        // Recorded so @After removes the fragment and stops its polling.
        powered = activity;
        return activity;
    }

    private static Fragment current(MainActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    /** The first start as the app stored it that many days ago. */
    private void firstStarted(int days) {
        // commit writes synchronously, so the date is stored before the app starts and reads it.
        prefs.edit().putString("cpdsa", daysAgo(days)).commit();
    }

    private static String daysAgo(int days) {
        // Subtracts whole days from today; Locale.US keeps the digits in Latin form whatever the
        // default locale.
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, -days);
        return new SimpleDateFormat("yyyyMMdd", Locale.US).format(day.getTime());
    }

    private ShadowAlarmManager alarms() {
        return shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
    }

    /** Fires the scheduled alarm, which leaves none scheduled. */
    private void fireAlarm() throws PendingIntent.CanceledException {
        // getNextScheduledAlarm also removes the alarm, and it throws NullPointerException if none
        // is scheduled; idling the main looper lets the receiver run before the caller reads the
        // flag.
        alarms().getNextScheduledAlarm().operation.send();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String cycle() {
        // Reads the cycle column of the table's first row; release in finally pairs with acquire
        // whether the read succeeds or throws.
        Cursor c = DatabaseManager.getInstance().acquire().rawQuery("SELECT cycle FROM tCycleInfo", null);
        try {
            c.moveToFirst();
            return c.getString(0);
        } finally {
            c.close();
            DatabaseManager.getInstance().release();
        }
    }
}

/*
 * Runs the panel end to end: the activity, the real ServiceSocket thread and a SimServer on
 * loopback. Answers arrive asynchronously, so tests wait through Host.until, waitIcon or settle
 * instead of reading the screen at once. The static helpers (prefs, stop, icon, touch, drag, turn,
 * type) are shared with PanelRulesTest. tearDown removes the panel before quitting the service
 * thread and closing the server.
 */
package com.lorridex.fsc177panel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.lorridex.fsc177panel.trial.R;

import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import simserver.SimServer;

/** The panel's jobs through the activity, the real ServiceSocket and the server stand-in on loopback. */
@RunWith(RobolectricTestRunner.class)
public class PanelTest {

    /**
     * Set only by the tests that start a server, and closed in tearDown when set.
     */
    private SimServer server;
    private MainActivity activity;

    static SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }

    @Before
    public void noConsentDialog() {
        // With isGdpr set, askConsent opens no dialog, so the panel shows as soon as the activity
        // starts.
        prefs().edit().putBoolean("isGdpr", true).apply();
    }

    @After
    public void tearDown() {
        // The panel is removed first, which ends its polling. Then the service thread's looper is
        // quit, because each Host.start creates a new ServiceSocket with a thread of its own.
        if (activity != null) {
            stop(activity);
            ServiceSocket.handler.getLooper().quitSafely();
        }
        if (server != null) {
            server.close();
        }
    }

    /** Removes the panel, which ends its polling thread. */
    static void stop(MainActivity activity) {
        Fragment panel = activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        // commitNow removes the fragment before returning, so the panel is gone before the caller
        // continues.
        activity.getSupportFragmentManager().beginTransaction().remove(panel).commitNow();
    }

    private ImageView view(int id) {
        return activity.findViewById(id);
    }

    static int icon(View v) {
        // Reads the resource id that Robolectric recorded for the drawable. v must be an
        // ImageView, or the cast throws.
        return shadowOf(((ImageView) v).getDrawable()).getCreatedFromResId();
    }

    private void waitIcon(int id, int icon) {
        // Icons change as answers come back through the service thread, so this polls through
        // Host.until for up to five seconds.
        Host.until(() -> icon(view(id)) == icon);
    }

    /**
     * Waits until the service thread has passed the commands sent so far and the screen has taken
     * their answers, then for one more status packet (the hour meter counts them): the screen then
     * shows the server's state after the commands.
     */
    static void settle() {
        AtomicBoolean passed = new AtomicBoolean();
        Handler main = new Handler(Looper.getMainLooper());
        // The service thread handles its messages in order, so this runnable runs there only after
        // every earlier command has been written and its answer posted. The main thread then
        // handles those answers before it sets passed.
        ServiceSocket.handler.post(() -> main.post(() -> passed.set(true)));
        Host.until(passed::get);
        long start = prefs().getLong("horasCountSet", 0);
        // A rise in the stored hour meter shows that a status packet was drawn after that point.
        Host.until(() -> prefs().getLong("horasCountSet", 0) > start);
    }

    private void powerOn() {
        activity.findViewById(R.id.PwrBoton).performClick();
        waitIcon(R.id.PwrBoton, R.mipmap.pwr_on);
        // The master switch follows the server's state, so its on icon shows that a status packet
        // has been drawn.
        waitIcon(R.id.MasterBoton, R.mipmap.master_on);
    }

    static void touch(View v, int action, double x, double y) {
        long t = SystemClock.uptimeMillis();
        // Down time and event time are the same and the meta state is 0. x and y are in v's own
        // coordinates, because the event goes straight to v.
        MotionEvent e = MotionEvent.obtain(t, t, action, (float) x, (float) y, 0);
        v.dispatchTouchEvent(e);
        e.recycle();
    }

    /** Drags vertically through the given y positions and lets go. */
    static void drag(View v, float... ys) {
        // x stays at 10 and only y moves. The last point is both the final move and the point of
        // release.
        touch(v, MotionEvent.ACTION_DOWN, 10, ys[0]);
        for (int i = 1; i < ys.length; i++) {
            touch(v, MotionEvent.ACTION_MOVE, 10, ys[i]);
        }
        touch(v, MotionEvent.ACTION_UP, 10, ys[ys.length - 1]);
    }

    /**
     * Turns a knob by moving the finger around its centre in 10 degree moves, from one angle to
     * another (as angleFromCenter measures them), and lets go.
     */
    static void turn(View v, int from, int to) {
        // c is half the height in whole pixels and is used for both x and y; r is the finger's
        // distance from that centre.
        double c = v.getHeight() / 2, r = 100;
        // from and to must differ by a multiple of 10; otherwise a never equals to and the loop
        // never ends.
        int step = to > from ? 10 : -10;
        for (int a = from; ; a += step) {
            // Angle 0 lies left of the centre and 90 lies above it, since y grows downward.
            // Example: turn(v, 0, 40) sends a down at 0, moves at 10, 20, 30 and 40, and an up at
            // 40, which is four angle changes.
            double x = c - r * Math.cos(Math.toRadians(a)), y = c - r * Math.sin(Math.toRadians(a));
            touch(v, a == from ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, x, y);
            if (a == to) {
                touch(v, MotionEvent.ACTION_UP, x, y);
                return;
            }
        }
    }

    /** Types into a field of the dialog on screen and presses Done. */
    static void type(int field, String text) {
        EditText input = ShadowDialog.getLatestDialog().findViewById(field);
        input.setText(text);
        // Runs the field's editor action as the keyboard's Done key would.
        input.onEditorAction(EditorInfo.IME_ACTION_DONE);
    }

    static String dialogTitle() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // An empty string while no dialog is showing lets Host.until keep waiting for the title.
        return dialog.isShowing() ? ((TextView) dialog.findViewById(R.id.TitDialog)).getText().toString() : "";
    }

    @Test
    public void powerOnConnectsAndDrawsThePackets() {
        // The stored count starts just below a step, so one drawn packet turns the sixth digit
        // from 0 to 1, as checked at the end of the test.
        prefs().edit().putLong("horasCountSet", 179_900L).apply();
        server = Host.server(SimServer.DEFAULT_VERSION);
        activity = Host.start();
        assertEquals(R.mipmap.dig_plat_0, icon(view(R.id.DigitosHoras06)));
        // Before power-on the switches are disabled.
        assertFalse(view(R.id.ElectricFuel).isEnabled());

        powerOn();
        assertTrue(view(R.id.ElectricFuel).isEnabled());
        assertTrue(view(R.id.FlapsBoton).isEnabled());
        // Switches as the server's state has them
        assertEquals(R.mipmap.magneto_both, icon(view(R.id.MagnetoBoton)));
        assertEquals(R.mipmap.avionic_on, icon(view(R.id.AvionicBoton)));
        assertEquals(R.mipmap.electric_fuel_off, icon(view(R.id.ElectricFuel)));
        assertEquals(R.mipmap.electric_strobe_on, icon(view(R.id.ElectricStrobe)));
        assertEquals(R.mipmap.electric_taxi_off, icon(view(R.id.ElectricTaxi)));
        assertEquals(R.mipmap.electric_nav_on, icon(view(R.id.ElectricNav)));
        assertEquals(R.mipmap.flaps_0, icon(view(R.id.FlapsBoton)));
        // Gauges: course 90, ADF needle 45, 4500 ft, 110 kt, 2400 rpm, heading 90 with the bug on 90
        assertEquals(-90f, view(R.id.IndVor1Rumbos).getRotation(), 0);
        assertEquals(45f, view(R.id.IndAdfAguja).getRotation(), 0);
        assertEquals(180f, view(R.id.IndAltimetroAgujaCien).getRotation(), 0.01);
        assertEquals(162f, view(R.id.IndAltimetroAgujaMil).getRotation(), 0.01);
        assertEquals(188f, view(R.id.IndAirSpeedAguja).getRotation(), 0);
        assertEquals(165f, view(R.id.IndTacometroAguja).getRotation(), 0);
        assertEquals(-90f, view(R.id.IndGiroscopicaRumbos).getRotation(), 0);
        assertEquals(0f, view(R.id.IndGiroscopicaMosca).getRotation(), 0);
        assertEquals(75f * 76f / 100f, view(R.id.IndFuelLAguja).getRotation(), 0.01);
        // The hour meter: 0.05 h reached after one packet, shown and saved
        waitIcon(R.id.DigitosHoras06, R.mipmap.dig_plat_1);
        assertTrue(prefs().getLong("horasCountSet", 0) > 179_900L);
    }

    @Test
    public void failuresEndInTheirDialogAndState() {
        prefs().edit().putString("conexIp", "127.0.0.1").apply();
        activity = Host.start();
        View pwr = view(R.id.PwrBoton);
        String badIp = activity.getString(R.string.tituloBadIp);

        // Nothing listening: CONECT_ERR, the error icon and dialog, state 2; a second tap is off
        pwr.performClick();
        // With nothing listening the connection fails. The result comes back from the service
        // thread, so the test waits for the dialog's title.
        Host.until(() -> dialogTitle().equals(badIp));
        assertEquals(R.mipmap.pwr_err, icon(pwr));
        assertFalse(view(R.id.ElectricFuel).isEnabled());
        pwr.performClick();
        assertEquals(R.mipmap.pwr_off, icon(pwr));

        // A server of another version
        server = Host.server("0.9.0");
        // Closes the bad-IP dialog before the next tap. The server now listens but reports a
        // version other than DEFAULT_VERSION.
        ShadowDialog.getLatestDialog().findViewById(R.id.BtnAceptar).performClick();
        pwr.performClick();
        Host.until(() -> dialogTitle().equals(activity.getString(R.string.tituloNewServer)));
        assertEquals(R.mipmap.pwr_err, icon(pwr));
        // A tap in the error state always returns the button to off.
        pwr.performClick();
        assertEquals(R.mipmap.pwr_off, icon(pwr));
    }

    @Test
    public void switchesSendTheirCommands() {
        server = Host.server(SimServer.DEFAULT_VERSION);
        activity = Host.start();
        powerOn();

        // Each change is awaited rather than read at once, because it can come back through the
        // service thread.
        view(R.id.TapMasterDer).performClick();
        waitIcon(R.id.MasterBoton, R.mipmap.master_onoff);
        view(R.id.TapMasterIzq).performClick();
        waitIcon(R.id.MasterBoton, R.mipmap.master_off);

        view(R.id.ElectricFuel).performClick();
        view(R.id.ElectricPitot).performClick();
        waitIcon(R.id.ElectricFuel, R.mipmap.electric_fuel_on);
        waitIcon(R.id.ElectricPitot, R.mipmap.electric_pitot_on);

        // Lights from strobe, nav, beacon on and taxi, land off: each click flips one
        for (int id : new int[] {R.id.ElectricStrobe, R.id.ElectricNav, R.id.ElectricBcn, R.id.ElectricLand,
                R.id.ElectricTaxi}) {
            view(id).performClick();
        }
        waitIcon(R.id.ElectricStrobe, R.mipmap.electric_strobe_off);
        waitIcon(R.id.ElectricNav, R.mipmap.electric_nav_off);
        waitIcon(R.id.ElectricBcn, R.mipmap.electric_bcn_off);
        waitIcon(R.id.ElectricLand, R.mipmap.electric_land_on);
        waitIcon(R.id.ElectricTaxi, R.mipmap.electric_taxi_on);

        drag(view(R.id.AvionicBoton), 100, 110, 120);
        waitIcon(R.id.AvionicBoton, R.mipmap.avionic_off);
        drag(view(R.id.AvionicBoton), 100, 90, 80);
        waitIcon(R.id.AvionicBoton, R.mipmap.avionic_on);

        // Magnetos from both (3): down one step to L
        turn(view(R.id.MagnetoBoton), 200, 100);
        settle();
        assertEquals(R.mipmap.magneto_l, icon(view(R.id.MagnetoBoton)));

        // A short downward drag moves the flaps one detent, from the 0 icon to the 10 icon.
        drag(view(R.id.FlapsBoton), 100, 110, 120);
        waitIcon(R.id.FlapsBoton, R.mipmap.flaps_10);
    }

    @Test
    public void knobsAndDialogsSendTheirCommands() {
        server = Host.server(SimServer.DEFAULT_VERSION);
        activity = Host.start();
        powerOn();

        // One knob step each (four angle changes); turning the angle up lowers these values
        turn(view(R.id.TapVor1Rot), 0, 40);
        turn(view(R.id.TapAdfRot), 0, 40);
        turn(view(R.id.TapGiroscopicaRumRot), 0, 40);
        turn(view(R.id.TapGiroscopicaHdgRot), 0, 40);
        // Three steps of about a third of a hPa: 1013 becomes 1014
        turn(view(R.id.TapAltimetroRot), 0, 120);
        // Waits until a status packet reflects the server's state after all five knob commands.
        settle();
        assertEquals(-89f, view(R.id.IndVor1Rumbos).getRotation(), 0);
        assertEquals(-359f, view(R.id.IndAdfRumbos).getRotation(), 0);
        assertEquals(-89f, view(R.id.IndGiroscopicaRumbos).getRotation(), 0); // drift -1
        assertEquals(91f - 89f, view(R.id.IndGiroscopicaMosca).getRotation(), 0);
        assertEquals(6f, view(R.id.IndAltimetroQnh).getRotation(), 0);

        // Each dialog sends its command when Done is pressed, and settle below then shows the
        // server's resulting state.
        view(R.id.CrsVor1Tap).performClick();
        type(R.id.TxtDato, "45");
        view(R.id.HdgAdfTap).performClick();
        type(R.id.TxtDato, "120");
        view(R.id.HdgGiroscopicaTap).performClick();
        type(R.id.TxtDato, "7");
        view(R.id.QnhAltimetroTap).performClick();
        type(R.id.TxtDatoM, "1000");
        settle();
        assertEquals(-45f, view(R.id.IndVor1Rumbos).getRotation(), 0);
        assertEquals(-120f, view(R.id.IndAdfRumbos).getRotation(), 0);
        assertEquals(7f - 89f, view(R.id.IndGiroscopicaMosca).getRotation(), 0);
        assertEquals(47f, view(R.id.IndAltimetroQnh).getRotation(), 0);

        // Horizon and TAS ring turn locally
        turn(view(R.id.TapHorizonteRot), 0, 40);
        turn(view(R.id.TapAirSpeedRot), 0, 40);
        settle();
        assertEquals(-1, view(R.id.IndHorizonteIndicador).getScrollY());
        assertEquals(1f, view(R.id.IndAirSpeedTas).getRotation(), 0);
    }

    @Test
    public void powerOffResetsAndHelpShowsWithoutIp() {
        // No IP is stored, so the start opens the help dialog instead of connecting.
        activity = Host.start();
        Dialog help = ShadowDialog.getLatestDialog();
        assertTrue(help.isShowing());
        assertTrue(hasText(help.getWindow().getDecorView(), activity.getString(R.string.tituloAyuda)));
        // The first activity's panel and service thread are ended before the second start with a
        // server.
        stop(activity);
        ServiceSocket.handler.getLooper().quitSafely();

        server = Host.server(SimServer.DEFAULT_VERSION);
        activity = Host.start();
        powerOn();
        // A tap while powered on turns the panel off and resets it at once, without waiting for
        // the service.
        view(R.id.PwrBoton).performClick();
        assertEquals(R.mipmap.pwr_off, icon(view(R.id.PwrBoton)));
        assertFalse(view(R.id.TapMasterDer).isEnabled());
        assertFalse(view(R.id.TapVor1Rot).isEnabled());
        assertEquals(R.mipmap.master_off, icon(view(R.id.MasterBoton)));
        assertEquals(R.mipmap.magneto_off, icon(view(R.id.MagnetoBoton)));
        assertEquals(0f, view(R.id.IndVor1Rumbos).getRotation(), 0);
        assertEquals(0f, view(R.id.IndAltimetroAgujaCien).getRotation(), 0);
        assertEquals(0f, view(R.id.IndTacometroAguja).getRotation(), 0);
        // The flow needle rests at 170 when the power is off, not at 0.
        assertEquals(170f, view(R.id.IndFlowManAgujaFlo).getRotation(), 0);
        // Polling has stopped: no request reaches the closed line (that would answer CONECT_ERR)
        SystemClock.sleep(600);
        // A condition that is already true just runs the main looper once, handling whatever
        // arrived during the sleep.
        Host.until(() -> true);
        assertEquals(R.mipmap.pwr_off, icon(view(R.id.PwrBoton)));
        assertEquals(0f, view(R.id.IndVor1Rumbos).getRotation(), 0);
    }

    static boolean hasText(View v, String text) {
        // Searches the view tree depth-first and returns true at the first TextView whose text
        // equals the given text exactly.
        if (v instanceof TextView && ((TextView) v).getText().toString().equals(text)) {
            return true;
        }
        if (v instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                if (hasText(g.getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}

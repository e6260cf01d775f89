/*
 * Checks the panel's input and display rules with no network. The setup swaps
 * ServiceSocket.handler for a main-thread handler that swallows every request and records only the
 * KEY:value commands. It then plays the connection and version replies by hand. Each test feeds
 * status packets through answer, works the controls with PanelTest's touch helpers, and compares
 * icons, rotations or the recorded commands.
 */
package com.lorridex.fsc177panel;

import static com.lorridex.fsc177panel.PanelTest.drag;
import static com.lorridex.fsc177panel.PanelTest.icon;
import static com.lorridex.fsc177panel.PanelTest.prefs;
import static com.lorridex.fsc177panel.PanelTest.turn;
import static com.lorridex.fsc177panel.PanelTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.EditText;

import com.lorridex.fsc177panel.trial.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * The rules the panel's jobs rest on. The panel runs in the activity as in PanelTest, but the
 * line is played by the test: what the panel sends is recorded and the answers are handed to it.
 */
@RunWith(RobolectricTestRunner.class)
public class PanelRulesTest {

    /**
     * Recorded command texts, in the order they were sent. The list is synchronized because
     * messages may be posted from the panel's polling thread as well as from the main thread.
     */
    private final List<String> sent = Collections.synchronizedList(new ArrayList<>());
    private MainActivity activity;

    @Before
    public void powerOnOverARecordedLine() {
        // isGdpr set to true stops askConsent from opening its dialog, so the panel shows at once.
        // The stored IP keeps the panel from opening its help dialog, which it shows when no IP is
        // set.
        prefs().edit().putBoolean("isGdpr", true).putString("conexIp", "127.0.0.1").apply();
        activity = Host.start();
        // Host.start created the real service. Its thread is stopped here, so the replacement
        // below receives every message instead.
        ServiceSocket.handler.getLooper().quitSafely();
        // sendMessage, sendMessageDelayed and post all end in sendMessageAtTime, so this override
        // catches them all and queues nothing. Requests that expect an answer (what 1, 2 and 4)
        // get none unless the test calls answer.
        ServiceSocket.handler = new Handler(Looper.getMainLooper()) {
            @Override
            public boolean sendMessageAtTime(Message msg, long uptimeMillis) {
                if (msg.what == 3) {
                    sent.add((String) msg.obj);
                }
                // Returning true tells the sender that the message was accepted, even though it is
                // dropped.
                return true;
            }
        };
        // The power tap's connect request is dropped. The two answers below stand in for the
        // service's replies: the connection was made, and the server reports the version the app
        // expects.
        view(R.id.PwrBoton).performClick();
        answer(0, "CONECT_OK");
        answer(1, activity.getString(R.string.pcVersion));
        assertEquals(R.mipmap.pwr_on, icon(view(R.id.PwrBoton)));
    }

    @After
    public void tearDown() {
        PanelTest.stop(activity);
    }

    private View view(int id) {
        return activity.findViewById(id);
    }

    /**
     * Delivers a reply the way ServiceSocket would (0 for the connection result, 1 for the
     * version, 2 for a status packet). It then runs the main looper, so the reply has been handled
     * when the method returns.
     */
    private void answer(int what, String text) {
        Message.obtain(PanelFragment.messageHandler, what, text).sendToTarget();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A status packet of zeros with the given columns: column, text, column, text... */
    private static String packet(Object... columns) {
        // Example: packet(12, "4") is 163 zeros with "4" at index 12, and packet(99, "00100")
        // overwrites indices 99 to 103.
        StringBuilder p = new StringBuilder("0".repeat(163));
        for (int i = 0; i < columns.length; i += 2) {
            String text = (String) columns[i + 1];
            int at = (Integer) columns[i];
            p.replace(at, at + text.length(), text);
        }
        return p.toString();
    }

    private float rotation(int id) {
        return view(id).getRotation();
    }

    @Test
    public void onlyStatusPacketsOf163CharactersAreDrawn() {
        answer(2, packet(12, "4"));
        assertEquals(R.mipmap.magneto_start, icon(view(R.id.MagnetoBoton)));
        long hours = prefs().getLong("horasCountSet", 0);
        // The packets one character short and one character long both carry 1 at index 12. Neither
        // may change the icon or the hour meter, which advances only when a packet is drawn.
        answer(2, packet(12, "1").substring(1));
        answer(2, packet(12, "1") + "0");
        assertEquals(R.mipmap.magneto_start, icon(view(R.id.MagnetoBoton)));
        assertEquals(hours, prefs().getLong("horasCountSet", 0));
    }

    @Test
    public void dialogsKeepTheirRangesAndPadding() {
        // There are thirteen entries in all, counting the final both-filled one, and they should
        // produce eight commands. The inputs "361", "25", "35", "800" and "1200" send nothing, an
        // empty course sends 000, and an ADF of 360 wraps to 000.
        String[][] entries = {
                {"crs", ""}, {"crs", "7"}, {"adf", "360"}, {"adf", "361"}, {"hdg", "45"},
                {"inHg", "29.92"}, {"inHg", "25.5"}, {"inHg", "25"}, {"inHg", "35"},
                {"hPa", "900"}, {"hPa", "800"}, {"hPa", "1200"}};
        for (String[] e : entries) {
            switch (e[0]) {
                case "crs": view(R.id.CrsVor1Tap).performClick(); break;
                case "adf": view(R.id.HdgAdfTap).performClick(); break;
                case "hdg": view(R.id.HdgGiroscopicaTap).performClick(); break;
                default: view(R.id.QnhAltimetroTap).performClick();
            }
            type(e[0].equals("inHg") ? R.id.TxtDatoI : e[0].equals("hPa") ? R.id.TxtDatoM : R.id.TxtDato, e[1]);
            // Every entry must close its dialog, whether the value is accepted or not.
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
        }
        // Both filled: inHg wins
        view(R.id.QnhAltimetroTap).performClick();
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.TxtDatoM)).setText("900");
        type(R.id.TxtDatoI, "30.00");
        // Courses and headings are zero-padded to three digits, and pressure is sent in hundredths
        // of a hPa, padded to six digits. So 900 hPa becomes BARO:090000, while 30.00 inHg beats
        // the 900 typed beside it and gives BARO:101600.
        assertEquals(Arrays.asList("APCR:000", "APCR:007", "AOBS:000", "APHD:045", "BARO:101300", "BARO:086400",
                "BARO:090000", "BARO:101600"), sent);
    }

    @Test
    public void masterHalvesToggleBeforeTheFirstStatusPacket() {
        // No status packet has arrived yet, so each half of the master switch is toggled from its
        // power-on state and sends 1.
        view(R.id.TapMasterDer).performClick();
        view(R.id.TapMasterIzq).performClick();
        assertEquals(Arrays.asList("EBAT:1", "EALT:1"), sent);
    }

    @Test
    public void magnetoKnobStaysWithinOffAndStart() {
        // With the magneto reported at 4, turning further up leaves it at start and still sends
        // MAGN:4. After the report of 0, turning down stays at off and sends MAGN:0, and turning
        // up then reaches 1.
        answer(2, packet(12, "4"));
        turn(view(R.id.MagnetoBoton), 0, 90);
        assertEquals(R.mipmap.magneto_start, icon(view(R.id.MagnetoBoton)));
        answer(2, packet(12, "0"));
        turn(view(R.id.MagnetoBoton), 90, 0);
        assertEquals(R.mipmap.magneto_off, icon(view(R.id.MagnetoBoton)));
        turn(view(R.id.MagnetoBoton), 0, 90);
        assertEquals(R.mipmap.magneto_r, icon(view(R.id.MagnetoBoton)));
        assertEquals(Arrays.asList("MAGN:4", "MAGN:0", "MAGN:1"), sent);
    }

    @Test
    public void flapsMoveOneDetentPerDrag() {
        // Each drag moves one detent of 5461, which is 16383 / 3. Four downward drags send 5461,
        // 10922, 16383, and 16383 again at the stop. Four upward drags return to 0 in the same way
        // and repeat 0 at the bottom.
        answer(2, packet(99, "00000"));
        View flaps = view(R.id.FlapsBoton);
        for (int i = 0; i < 4; i++) {
            drag(flaps, 100, 110, 120, 130, 140);
        }
        for (int i = 0; i < 4; i++) {
            drag(flaps, 100, 90, 80);
        }
        // The next drag starts from the reported 100, not from the last value sent, and the test
        // expects it to send FLPS:100.
        answer(2, packet(99, "00100"));
        drag(flaps, 100, 110, 120);
        assertEquals(Arrays.asList("FLPS:5461", "FLPS:10922", "FLPS:16383", "FLPS:16383",
                "FLPS:10922", "FLPS:5461", "FLPS:0", "FLPS:0", "FLPS:100"), sent);
    }

    @Test
    public void knobDirectionWrapsAroundTheDial() {
        // Knob direction: 100 to 200 and 300 to 30 (wrapping across 360) count as within limits,
        // and each reversed pair does not.
        assertTrue(PanelUtils.isWithinLimits(100, 200));
        assertFalse(PanelUtils.isWithinLimits(200, 100));
        assertTrue(PanelUtils.isWithinLimits(300, 30));
        assertFalse(PanelUtils.isWithinLimits(30, 300));
        // Across north the VOR knob keeps its direction: course 0 steps to 359, then back to 0
        turn(view(R.id.TapVor1Rot), 330, 370);
        turn(view(R.id.TapVor1Rot), 370, 330);
        assertEquals(Arrays.asList("APCR:359", "APCR:000"), sent);
    }

    @Test
    public void gaugesFollowTheirScales() {
        // One packet sets every gauge column at once. Each assertion below checks one needle, icon
        // or flag against its scale.
        answer(2, packet(0, "1", 26, "2", 30, "200", 34, "064", 38, "045", 46, "12345", 52, "1013",
                57, "01050", 80, "-015", 89, "00768", 95, "090", 99, "10922", 105, "2500", 110, "082",
                114, "18432", 120, "143015", 127, "50", 130, "275", 134, "0864", 139, "350", 143, "050",
                147, "100", 151, "100", 155, "045", 159, "000"));
        assertEquals(View.VISIBLE, view(R.id.IndVor1NavFrom).getVisibility());
        assertEquals(16f, rotation(R.id.IndVor1AgujaNav), 0);
        assertEquals(10f, rotation(R.id.IndVor1AgujaGs), 0);
        assertEquals(45f, rotation(R.id.IndAdfAguja), 0);
        assertEquals(124.2f, rotation(R.id.IndAltimetroAgujaCien), 0.01);
        assertEquals(84.42f, rotation(R.id.IndAltimetroAgujaMil), 0.01);
        assertEquals(44.442f, rotation(R.id.IndAltimetroAgujaDiezmil), 0.01);
        assertEquals(9f, rotation(R.id.IndAltimetroQnh), 0);
        assertEquals(90f, rotation(R.id.IndVariometroAguja), 0);
        assertEquals(-15f, rotation(R.id.IndHorizonteHorFondo), 0);
        assertEquals(30f, rotation(R.id.IndCordgiroBaston), 0);
        assertEquals(142f, rotation(R.id.IndAirSpeedAguja), 0);
        assertEquals(R.mipmap.flaps_20, icon(view(R.id.FlapsBoton)));
        assertEquals(172f, rotation(R.id.IndTacometroAguja), 0);
        assertEquals(121.33f, rotation(R.id.IndFlowManAgujaFlo), 0.01);
        assertEquals(242.5f, rotation(R.id.IndFlowManAgujaMan), 0.01);
        assertEquals(75f, rotation(R.id.IndRelojAgujaHor), 0);
        assertEquals(180f, rotation(R.id.IndRelojAgujaMin), 0);
        assertEquals(90f, rotation(R.id.IndRelojAgujaSeg), 0);
        assertEquals(90f, rotation(R.id.IndSuctionAguja), 0);
        assertEquals(40f, rotation(R.id.IndEgtAguja), 0);
        assertEquals(135.5f, rotation(R.id.IndFuelPressAguja), 0.01);
        assertEquals(38f, rotation(R.id.IndHeadTempAguja), 0);
        assertEquals(38f, rotation(R.id.IndFuelLAguja), 0);
        assertEquals(76f, rotation(R.id.IndFuelRAguja), 0);
        assertEquals(65.76f, rotation(R.id.IndOilTempAguja), 0.01);
        assertEquals(38f, rotation(R.id.IndOilPressAguja), 0);
        assertEquals(38f, rotation(R.id.IndAmpAguja), 0);

        // Battery off rests the tank needles; negative readings; airspeed held at 200
        answer(2, packet(0, "0", 57, "-1050", 95, "250", 143, "050", 159, "-30"));
        assertEquals(0f, rotation(R.id.IndFuelLAguja), 0);
        assertEquals(-90f, rotation(R.id.IndVariometroAguja), 0);
        assertEquals(319f, rotation(R.id.IndAirSpeedAguja), 0);
        assertEquals(19f, rotation(R.id.IndAmpAguja), 0);
    }
}

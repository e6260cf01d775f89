/*
 * Checks the limits the radio panel keeps. It covers polling and frame length in state 0, the
 * values the entry dialogs refuse, how the dials wrap or stop, and how vertical speed and the
 * autopilot modes are drawn. frameArrives hands a frame straight to RadioPanelFragment's
 * mainHandler, so frame handling is tested without any polling. The other tests set values at the
 * server and wait for polled frames to draw them.
 */
package com.lorridex.fsc177panel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.Message;
import android.view.View;

import com.lorridex.fsc177panel.trial.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The rules the radio panel's jobs rest on: frame length, state 0, validation, wraps, caps, display strings. */
@RunWith(RobolectricTestRunner.class)
public class RadioRulesTest {

    private Radio r;

    @After
    public void tearDown() {
        if (r != null) r.close();
    }

    /**
     * Posts message code 2 with the frame as its object, and idling the main looper runs it at
     * once.
     */
    private void frameArrives(String frame) {
        Message.obtain(RadioPanelFragment.mainHandler, 2, frame).sendToTarget();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void stateZeroPollsNothingAndOnlyWholeFramesAreRead() {
        // With the panel off nothing is polled, so 600 ms of idling brings no connection error
        // dialog, and the controls stay disabled.
        r = Radio.off();
        // Not connected: a single XRAD would come back as CONECT_ERR and its dialog.
        Radio.idleFor(600);
        assertNull(ShadowDialog.getLatestDialog());
        r.assertShows("FrcCom1ActDig", "   *  ", "dig_red");
        assertFalse(r.view(R.id.TapCom1).isEnabled());
        assertFalse(r.view(R.id.TapAlt).isEnabled());
        assertFalse(r.view(R.id.BtnApAp).isEnabled());

        // Read straight from the server, since the panel itself is not polling.
        String frame = r.frame();
        assertEquals(147, frame.length());
        // A good frame is 147 characters. One cut short by a character and one with a trailing
        // comma are both ignored, leaving the blank display and the visible cover; only the whole
        // frame is drawn and lifts the cover.
        frameArrives(frame.substring(0, 146));
        frameArrives(frame + ",");
        r.assertShows("FrcCom1ActDig", "   *  ", "dig_red");
        assertEquals(View.VISIBLE, r.view(R.id.TapaMapaLayout).getVisibility());
        frameArrives(frame);
        r.assertShows("FrcCom1ActDig", "118.30", "dig_red");
        assertEquals(View.INVISIBLE, r.view(R.id.TapaMapaLayout).getVisibility());
    }

    @Test
    public void dialogsSendNothingOutsideTheirRules() {
        r = Radio.on();
        String before = r.frame();
        // Every row must be refused by its dialog without anything being sent; the snapshot taken
        // before them is what the final frame is compared against.
        String[][] refused = {
                {"FrcCom1ActTap", "117.97"}, {"FrcCom1ActTap", "137.00"}, {"FrcCom1StbTap", "118.33"},
                {"FrcCom2ActTap", "12150"}, {"FrcCom2StbTap", "118.125"},
                {"FrcNav1ActTap", "107.95"}, {"FrcNav1ActTap", "110.5.0"}, {"FrcNav1StbTap", "118.00"}, {"FrcNav2ActTap", "110.51"},
                {"FrcNav2StbTap", "11050"}, {"FrcAdfTap", "99"}, {"FrcAdfTap", ""},
                {"FrcTrsTap", "1280"}, {"FrcTrsTap", "120"},
        };
        for (String[] e : refused) {
            r.type(r.id(e[0]), e[1]);
        }
        // Sent after all of the above on the same line: once it is in, none of them went.
        r.type(R.id.FrcCom1StbTap, "120.00");
        Host.until(() -> r.frame().startsWith("120.00", 16));
        // The final frame differs from the snapshot only in COM1's standby.
        assertEquals(before.replace(",121.50,", ",120.00,"), r.frame());
    }

    @Test
    public void dialsWrapAndTheAltitudeStops() {
        r = Radio.on();
        // Puts each dial at an edge: the standby frequencies at the top of their ranges, ADF 999,
        // transponder 7000, and the altitude 19950, which is drawn in hundreds as 19900.
        for (String c : new String[]{"COM1:118.30-136.97", "COM2:122.80-136.97", "NAV1:110.50-117.95",
                "NAV2:113.10-117.95", "ADF0:999", "TRA0:7000", "APAL:19950"}) {
            r.sim(c);
        }
        r.untilShows("FrcCom1StbDig", "136.97", "dig_red");
        r.untilShows("FrcCom2StbDig", "136.97", "dig_red");
        r.untilShows("FrcNav1StbDig", "117.95", "dig_red");
        r.untilShows("FrcNav2StbDig", "117.95", "dig_red");
        r.untilShows("FrcAdfDig", " 999.0", "dig_red");
        r.untilShows("FrcTrsDig", "7000", "dig_ama");
        r.untilShows("ApAltDig", "19900", "dig_blc");
        // The outer ring up from 136.97 wraps to 118.97, and the inner ring up from .97 wraps to
        // .00 within the same MHz; turning back undoes each step. NAV wraps from 117 to 108 the
        // same way, ADF wraps from 999 to 199 and from 199 to 100, and the transponder's first
        // digit wraps from 7 to 0. The altitude, turned 16 degrees up from 19900, stops at 20000.
        Object[][] turns = {
                {"TapCom1", 20, 28, "FrcCom1StbDig", "118.97"}, {"TapCom1", 120, 128, "FrcCom1StbDig", "118.00"},
                {"TapCom1", 128, 120, "FrcCom1StbDig", "118.97"}, {"TapCom1", 28, 20, "FrcCom1StbDig", "136.97"},
                {"TapCom2", 20, 28, "FrcCom2StbDig", "118.97"}, {"TapCom2", 120, 128, "FrcCom2StbDig", "118.00"},
                {"TapCom2", 128, 120, "FrcCom2StbDig", "118.97"}, {"TapCom2", 28, 20, "FrcCom2StbDig", "136.97"},
                {"TapNav1", 20, 28, "FrcNav1StbDig", "108.95"}, {"TapNav1", 120, 128, "FrcNav1StbDig", "108.00"},
                {"TapNav1", 128, 120, "FrcNav1StbDig", "108.95"}, {"TapNav1", 28, 20, "FrcNav1StbDig", "117.95"},
                {"TapNav2", 20, 28, "FrcNav2StbDig", "108.95"}, {"TapNav2", 120, 128, "FrcNav2StbDig", "108.00"},
                {"TapNav2", 128, 120, "FrcNav2StbDig", "108.95"}, {"TapNav2", 28, 20, "FrcNav2StbDig", "117.95"},
                {"TapAdf", 20, 28, "FrcAdfDig", " 199.0"}, {"TapAdf", 120, 128, "FrcAdfDig", " 100.0"},
                {"TapAdf", 128, 120, "FrcAdfDig", " 199.0"}, {"TapAdf", 28, 20, "FrcAdfDig", " 999.0"},
                {"TapTra1", 20, 28, "FrcTrsDig", "0000"}, {"TapTra1", 28, 20, "FrcTrsDig", "7000"},
                {"TapAlt", 20, 36, "ApAltDig", "20000"},
        };
        for (Object[] t : turns) {
            String set = t[3].equals("FrcTrsDig") ? "dig_ama" : t[3].equals("ApAltDig") ? "dig_blc" : "dig_red";
            r.turn(r.id((String) t[0]), (int) t[1], (int) t[2]);
            r.assertShows((String) t[3], (String) t[4], set);
        }
        // The stopped altitude is also what gets sent, at frame offset 95.
        Host.until(() -> r.frame().startsWith("20000", 95));
        // From 100, the same 16 degrees back stops at 00000 rather than going below zero.
        r.sim("APAL:150");
        r.untilShows("ApAltDig", "00100", "dig_blc");
        r.turn(R.id.TapAlt, 36, 20);
        Host.until(() -> r.frame().startsWith("00000", 95));
    }

    @Test
    public void verticalSpeedCapsAndWhatTheAutopilotDisplaysShow() {
        r = Radio.on();
        // Set at the simulator, shown in hundreds, one press, sent, shown.
        String[][] steps = {{"APVS:1950", "+1900", "BtnApVsUp", "+2000", "+2000"},
                {"APVS:-1950", "-1900", "BtnApVsDn", "-2000", "-2000"}, {"APVS:-100", "-0100", "BtnApVsUp", "+0000", "/0000"}};
        // Each row gives the server value, how it is drawn (1950 as +1900), the button pressed,
        // the value at frame offset 101 after the press, and how that value is drawn; zero is sent
        // as +0000 but drawn as /0000.
        for (String[] s : steps) {
            r.sim(s[0]);
            r.untilShows("ApVspDig", s[1], "dig_blc");
            r.view(r.id(s[2])).performClick();
            Host.until(() -> r.frame().startsWith(s[3], 101));
            r.untilShows("ApVspDig", s[4], "dig_blc");
        }
        // Left annunciator: GPS over APR over NAV over HDG; right: GS over ALT.
        String[][] modes = {{"APHH:1", "HDG", "   "}, {"APNA:1", "NAV", "   "}, {"APPR:1", "APR", "   "},
                {"APGP:1", "GPS", "   "}, {"APAA:1", "GPS", "ALT"}, {"APGS:1", "GPS", " GS"}};
        // Modes are switched on one after another and never cleared, so each row checks which of
        // the modes already set is shown.
        for (String[] m : modes) {
            r.sim(m[0]);
            r.untilShows("ApLeftDig", m[1], "abc_bla");
            r.untilShows("ApRightDig", m[2], "abc_bla");
        }
        // 4567 is drawn in hundreds, as 04500.
        r.sim("APAL:4567");
        r.untilShows("ApAltDig", "04500", "dig_blc");
    }
}

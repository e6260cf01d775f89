/*
 * Drives the radio panel from end to end through Radio. Each test builds a Radio, either powered
 * with its first frame drawn or off, and acts on it: it sends commands to the SimServer or reads
 * its frame, and taps, types, turns or drags the panel's views. It then checks the drawn glyphs,
 * images, enabled states, kept preferences or the map. A change made at the server reaches the
 * screen only through a later polled frame, so checks after a server command wait with untilShows
 * or Host.until, while values already on screen are checked at once with assertShows. Each test
 * sets r, and tearDown closes it.
 */
package com.lorridex.fsc177panel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Chronometer;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapMarkers;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.Marker;
import com.lorridex.fsc177panel.trial.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/** The radio panel's jobs (8-13), each through the activity, ServiceSocket and the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class RadioPanelTest {

    /**
     * Each test assigns this first thing; it stays null only if Radio.on or Radio.off failed,
     * which is why tearDown checks it.
     */
    private Radio r;

    @After
    public void tearDown() {
        // Radio.close removes a still-shown radio panel fragment first and then closes the server.
        if (r != null) r.close();
    }

    /**
     * Takes one control from each group that the frame's status switches on and off (COM swap and
     * dial, ADF, transponder, audio, autopilot, vertical speed, altitude, NAV/GPS switch, map
     * centring) and asserts that each one matches the expected enabled state.
     */
    private void assertControls(boolean enabled) {
        for (int id : new int[]{R.id.SwitchCom1, R.id.TapCom1, R.id.FrcAdfTap, R.id.TapTra4, R.id.BtnAudNav1,
                R.id.BtnApAp, R.id.BtnApVsDn, R.id.TapAlt, R.id.NavGpsBoton, R.id.BtnMapCen}) {
            assertEquals(enabled, r.view(id).isEnabled());
        }
    }

    @Test
    public void liveFramesDrawEveryDisplayAndTheStatusDecidesTheControls() {
        r = Radio.on();
        // AUD0 carries one bit per audio button, in the order of the audio array below: the first
        // six bits, 101011, light COM, NAV2, MKR and ADF and leave NAV1 and DME dark.
        for (String c : new String[]{"AUD0:10101101", "APAP:1", "APNA:1", "APGS:1", "APVS:-500", "APAL:8500"}) {
            r.sim(c);
        }
        // Only the last command is waited for: the later polled frame that draws -0500 is taken to
        // carry the earlier commands too, so the rest is asserted at once against the defaults and
        // those commands.
        r.untilShows("ApVspDig", "-0500", "dig_blc");
        r.assertShows("FrcCom1ActDig", "118.30", "dig_red");
        r.assertShows("FrcCom1StbDig", "121.50", "dig_red");
        r.assertShows("FrcCom2ActDig", "122.80", "dig_red");
        r.assertShows("FrcCom2StbDig", "119.10", "dig_red");
        r.assertShows("FrcNav1ActDig", "110.50", "dig_red");
        r.assertShows("FrcNav1StbDig", "108.25", "dig_red");
        r.assertShows("Nav1DmeDig", "012.30", "dig_blc");
        r.assertShows("FrcNav2ActDig", "113.10", "dig_red");
        r.assertShows("FrcNav2StbDig", "116.75", "dig_red");
        r.assertShows("Nav2DmeDig", "025.80", "dig_blc");
        // The ADF is padded to six glyphs with a leading blank, so 350 becomes " 350.0".
        r.assertShows("FrcAdfDig", " 350.0", "dig_red");
        r.assertShows("FrcTrsDig", "1200", "dig_ama");
        // APNA:1 puts NAV on the left display, and APGS:1 puts GS, right-aligned in three glyphs,
        // on the right.
        r.assertShows("ApLeftDig", "NAV", "abc_bla");
        r.assertShows("ApRightDig", " GS", "abc_bla");
        // APAL:8500 is drawn as five digits with a leading zero.
        r.assertShows("ApAltDig", "08500", "dig_blc");
        assertEquals(R.mipmap.simb_ap_on, r.image(R.id.ApSimbol));
        assertEquals(R.mipmap.navgps_nav, r.image(R.id.NavGpsBoton));
        int[] audio = {R.id.BtnAudCom, R.id.BtnAudNav1, R.id.BtnAudNav2, R.id.BtnAudMkr, R.id.BtnAudDme, R.id.BtnAudAdf};
        int[] lit = {R.mipmap.btn_aud_com_on, R.mipmap.btn_aud_nav1_off, R.mipmap.btn_aud_nav2_on,
                R.mipmap.btn_aud_mkr_on, R.mipmap.btn_aud_dme_off, R.mipmap.btn_aud_adf_on};
        for (int i = 0; i < audio.length; i++) {
            assertEquals(lit[i], r.image(audio[i]));
        }
        assertControls(true);

        // Avionics off at the simulator: status 0 blanks and disables; back on, the first good frame enables.
        r.sim("EAVI:0");
        // The map cover turning visible again marks that a status-0 frame has been drawn.
        Host.until(() -> r.view(R.id.TapaMapaLayout).getVisibility() == View.VISIBLE);
        // In status 0 a COM display keeps only an asterisk among blanks, and the transponder goes
        // fully blank.
        r.assertShows("FrcCom1ActDig", "   *  ", "dig_red");
        r.assertShows("FrcTrsDig", "    ", "dig_ama");
        assertControls(false);
        r.sim("EAVI:1");
        r.untilFirstFrame();
        assertControls(true);

        // The server goes away: CONECT_ERR shows its dialog over a blank, disabled panel.
        r.server.close();
        // The wait needs both a dialog and that dialog showing, since polling fails only after the
        // server is gone.
        Host.until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(r.activity.getString(R.string.errorConexion),
                ((TextView) dialog.findViewById(R.id.TxtMensaje)).getText().toString());
        r.assertShows("FrcCom1ActDig", "   *  ", "dig_red");
        assertControls(false);
    }

    @Test
    public void entryDialogsSendWhatIsTyped() {
        r = Radio.on();
        // Each row gives the view tapped to open the entry dialog, the text typed, the display
        // checked and what it must show; short entries are padded out, so 136.2 draws 136.20, 109.
        // draws 109.00 and 415 draws " 415.0".
        String[][] entries = {
                {"FrcCom1ActTap", "124.57", "FrcCom1ActDig", "124.57"},
                {"FrcCom1StbTap", "136.2", "FrcCom1StbDig", "136.20"},
                {"FrcCom2ActTap", "118.02", "FrcCom2ActDig", "118.02"},
                {"FrcCom2StbTap", "130.75", "FrcCom2StbDig", "130.75"},
                {"FrcNav1ActTap", "117.95", "FrcNav1ActDig", "117.95"},
                {"FrcNav1StbTap", "109.", "FrcNav1StbDig", "109.00"},
                {"FrcNav2ActTap", "112.30", "FrcNav2ActDig", "112.30"},
                {"FrcNav2StbTap", "114.85", "FrcNav2StbDig", "114.85"},
                {"FrcAdfTap", "415", "FrcAdfDig", " 415.0"},
        };
        // Every entry is typed, each through its own dialog closed with Done, before any display
        // is checked.
        for (String[] e : entries) {
            r.type(r.id(e[0]), e[1]);
        }
        r.type(R.id.FrcTrsTap, "7000");
        // Waits on each display in turn, because a typed value appears only once a frame carrying
        // it has been polled.
        for (String[] e : entries) {
            r.untilShows(e[2], e[3], "dig_red");
        }
        r.untilShows("FrcTrsDig", "7000", "dig_ama");
    }

    @Test
    public void swapsAndDialsStepRedrawAndSend() {
        r = Radio.on();
        // Each switch swaps active and standby: COM1's active becomes its former standby 121.50,
        // and NAV2's standby becomes its former active 113.10.
        for (int id : new int[]{R.id.SwitchCom1, R.id.SwitchCom2, R.id.SwitchNav1, R.id.SwitchNav2}) {
            r.view(id).performClick();
        }
        r.untilShows("FrcCom1ActDig", "121.50", "dig_red");
        r.untilShows("FrcCom2ActDig", "119.10", "dig_red");
        r.untilShows("FrcNav1ActDig", "108.25", "dig_red");
        r.untilShows("FrcNav2ActDig", "116.75", "dig_red");
        r.untilShows("FrcNav2StbDig", "113.10", "dig_red");
        // dial, from, to (degrees; the left half turns the outer ring, the right half the inner), ring, display, shows
        Object[][] turns = {
                {"TapCom1", 20, 28, "RotBtnCom1Ext", "FrcCom1StbDig", "119.30"},
                {"TapCom1", 120, 128, "RotBtnCom1Int", "FrcCom1StbDig", "119.32"},
                {"TapCom2", 28, 20, "RotBtnCom2Ext", "FrcCom2StbDig", "121.80"},
                {"TapCom2", 200, 192, "RotBtnCom2Int", "FrcCom2StbDig", "121.77"},
                {"TapNav1", 300, 308, "RotBtnNav1Ext", "FrcNav1StbDig", "111.50"},
                {"TapNav1", 200, 208, "RotBtnNav1Int", "FrcNav1StbDig", "111.55"},
                {"TapNav2", 28, 20, "RotBtnNav2Ext", "FrcNav2StbDig", "112.10"},
                {"TapNav2", 128, 120, "RotBtnNav2Int", "FrcNav2StbDig", "112.05"},
                {"TapAdf", 20, 28, "RotBtnAdfExt", "FrcAdfDig", " 450.0"},
                {"TapAdf", 200, 192, "RotBtnAdfInt", "FrcAdfDig", " 449.0"},
                {"TapTra1", 20, 28, "RotBtnTra1", "FrcTrsDig", "2200"},
                {"TapTra2", 20, 28, "RotBtnTra2", "FrcTrsDig", "2300"},
                {"TapTra3", 20, 28, "RotBtnTra3", "FrcTrsDig", "2310"},
                {"TapTra4", 28, 20, "RotBtnTra4", "FrcTrsDig", "2317"},
                {"TapAlt", 20, 28, "RotBtnAltExt", "ApAltDig", "04600"},
        };
        // Each row turns a dial by eight degrees. COM1's outer ring takes the standby 118.30 to
        // 119.30 and the inner ring takes it to 119.32. The transponder dials each change one
        // digit, and turning TapTra4 back from 0 wraps it to 7, so 2310 becomes 2317.
        for (Object[] t : turns) {
            // Transponder digits use dig_ama, altitude digits use dig_blc, and every other display
            // uses dig_red.
            String set = t[4].equals("FrcTrsDig") ? "dig_ama" : t[4].equals("ApAltDig") ? "dig_blc" : "dig_red";
            r.turn(r.id((String) t[0]), (int) t[1], (int) t[2]);
            // The ring's image is left rotated to the angle where the finger stopped, within 0.01
            // degree.
            assertEquals(t[0] + " ring", (int) t[2], r.view(r.id((String) t[3])).getRotation(), 0.01);
            r.assertShows((String) t[4], (String) t[5], set);
        }
        // The polled frame must carry every dialled value: the COM1, COM2 and NAV1 pairs from
        // offset 8; NAV2, the DME, ADF as 0449 and the transponder from offset 56; and the
        // altitude at offset 95.
        Host.until(() -> r.frame().startsWith(",121.50,119.32,119.10,121.77,108.25,111.55,", 8)
                && r.frame().startsWith(",116.75,112.05,025.8,0449,2317,", 56)
                && r.frame().startsWith("04600", 95));
    }

    @Test
    public void audioAutopilotVerticalSpeedAndGpsSwitchSend() {
        r = Radio.on();
        // Each button is clicked once except VS up, which is clicked twice, so against the single
        // VS down the vertical speed nets +0100.
        for (int id : new int[]{R.id.BtnAudNav1, R.id.BtnAudNav2, R.id.BtnAudMkr, R.id.BtnAudDme, R.id.BtnAudAdf,
                R.id.BtnApAp, R.id.BtnApHdg, R.id.BtnApNav, R.id.BtnApApr, R.id.BtnApGsl, R.id.BtnApAlt,
                R.id.BtnApVsUp, R.id.BtnApVsUp, R.id.BtnApVsDn}) {
            r.view(id).performClick();
        }
        // A drag on the NAV/GPS switch: down at y 100, moves to 90 and then 80, released at 80.
        r.drag(R.id.NavGpsBoton, 100, 90, 80, 80);
        // Drawn from a frame polled after the switch was sent, so no earlier frame is left to undo it.
        Host.until(() -> r.image(R.id.NavGpsBoton) == R.mipmap.navgps_gps);
        // Every release reports the switch, a plain tap too: the simulator's 0 gives way to the panel's 1.
        r.sim("APGP:0");
        // Reads frames straight from the server, up to 100 times, until offset 93 shows the
        // simulator's 0.
        for (int i = 0; !r.frame().startsWith("0", 93); i++) {
            assertTrue(i < 100); // the main thread is not run here, so the panel still holds 1
        }
        // Two points give a down and an up at the same place with no move, which is a plain tap.
        r.drag(R.id.NavGpsBoton, 100, 100);
        // The first eight characters hold the audio flags after the five toggles; from offset 87
        // come the autopilot flags, the altitude 04500 and the vertical speed +0100.
        Host.until(() -> r.frame().startsWith("10001111") && r.frame().startsWith("1111111,04500,+0100", 87));
        Host.until(() -> r.image(R.id.NavGpsBoton) == R.mipmap.navgps_gps);
        // With GPS selected, the left display shows GPS although NAV was also pressed.
        r.untilShows("ApLeftDig", "GPS", "abc_bla");
        r.assertShows("ApRightDig", " GS", "abc_bla");
        r.assertShows("ApVspDig", "+0100", "dig_blc");
        assertEquals(R.mipmap.btn_aud_nav1_off, r.image(R.id.BtnAudNav1));
        assertEquals(R.mipmap.btn_aud_adf_on, r.image(R.id.BtnAudAdf));
        assertEquals(R.mipmap.simb_ap_on, r.image(R.id.ApSimbol));
    }

    @Test
    public void chronometerIsKeptAcrossScreens() {
        r = Radio.on();
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(r.activity);
        // Starting the chronometer must be kept as modoCrono 1, with the chronometer's base kept
        // as crStart once the panel is left, and both must come back when the radio panel reopens.
        r.view(R.id.BtnCronoStr).performClick();
        long base = ((Chronometer) r.view(R.id.Crono)).getBase();
        r.back();
        assertEquals(1, prefs.getInt("modoCrono", -1));
        assertEquals(base, prefs.getLong("crStart", -1));
        r.openRadios();
        r.untilFirstFrame();
        assertEquals(base, ((Chronometer) r.view(R.id.Crono)).getBase());
        assertTrue(r.view(R.id.BtnCronoStp).isEnabled());
        assertFalse(r.view(R.id.BtnCronoStr).isEnabled());

        // Advances the main looper's clock by five seconds, so the chronometer stopped next reads
        // 00:05.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        // Stopping is kept as modoCrono 2; the reopened panel shows the time reached, with Stop
        // disabled and Clear enabled.
        r.view(R.id.BtnCronoStp).performClick();
        r.back();
        assertEquals(2, prefs.getInt("modoCrono", -1));
        r.openRadios();
        r.untilFirstFrame();
        assertEquals("00:05", ((Chronometer) r.view(R.id.Crono)).getText().toString());
        assertFalse(r.view(R.id.BtnCronoStp).isEnabled());
        assertTrue(r.view(R.id.BtnCronoClr).isEnabled());

        // Clearing is kept as modoCrono 0, after which Stop stays disabled on reopening.
        r.view(R.id.BtnCronoClr).performClick();
        r.back();
        assertEquals(0, prefs.getInt("modoCrono", -1));
        r.openRadios();
        r.untilFirstFrame();
        assertFalse(r.view(R.id.BtnCronoStp).isEnabled());
    }

    @Test
    public void mapButtonsAreKeptAndTheCameraFollowsAndIsRestored() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
        // Stored before the panel opens, so the camera's zoom of 10 can only come from this kept
        // value.
        prefs.edit().putFloat("MapZoom", 10f).commit();
        r = Radio.on();
        GoogleMap map = r.map();
        // The terrain map and track buttons are stored at once, as mMapType 2 and mTrkType 1.
        r.view(R.id.BtnMapTer).performClick();
        r.view(R.id.BtnMapTrk).performClick();
        assertEquals(GoogleMap.MAP_TYPE_TERRAIN, map.getMapType());
        assertEquals(R.mipmap.map_ter_on, r.image(R.id.BtnMapTer));
        assertEquals(R.mipmap.map_trk_on, r.image(R.id.BtnMapTrk));
        assertEquals(2, prefs.getInt("mMapType", 0));
        assertEquals(1, prefs.getInt("mTrkType", 0));
        // Centred on the aircraft, heading up: camera and marker follow the frames.
        Host.until(() -> map.getCameraPosition().bearing == 90f);
        CameraPosition camera = map.getCameraPosition();
        assertEquals(37.25, camera.target.latitude, 1e-6);
        assertEquals(-3.65, camera.target.longitude, 1e-6);
        assertEquals(10f, camera.zoom, 0);
        // The map holds a single marker, placed at the frame's latitude and rotated to its
        // heading.
        assertEquals(1, MapMarkers.of(map).size());
        Marker marker = MapMarkers.of(map).get(0);
        assertEquals(37.25, marker.getPosition().latitude, 1e-6);
        assertEquals(90f, marker.getRotation(), 0);
        // Turning centring off stores mCenType 0 and shows the button's off image.
        r.view(R.id.BtnMapCen).performClick();
        assertEquals(0, prefs.getInt("mCenType", 1));
        assertEquals(R.mipmap.map_cen_off, r.image(R.id.BtnMapCen));

        // Power off, radio panel again: no frames, so the camera and type come from what was kept.
        r.back();
        // Powering off before reopening means no frames arrive, so the type, target, bearing and
        // zoom can only come from what was kept; the target is checked to a looser 1e-5.
        r.view(R.id.PwrBoton).performClick();
        r.openRadios();
        // A zoom above 2 marks that the kept camera has been applied.
        Host.until(() -> r.map().getCameraPosition().zoom > 2);
        GoogleMap restored = r.map();
        assertEquals(GoogleMap.MAP_TYPE_TERRAIN, restored.getMapType());
        camera = restored.getCameraPosition();
        assertEquals(37.25, camera.target.latitude, 1e-5);
        assertEquals(-3.65, camera.target.longitude, 1e-5);
        assertEquals(90f, camera.bearing, 0);
        assertEquals(10f, camera.zoom, 0);
        assertEquals(View.INVISIBLE, r.view(R.id.ArcoMapa).getVisibility());
    }
}

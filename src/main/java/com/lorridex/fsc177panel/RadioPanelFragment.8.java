package com.lorridex.fsc177panel;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.t;

import b.e.d.a_2;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.lorridex.fsc177panel.trial.R;

/**
 * Fragment drawing radio frequencies, autopilot annunciators, a chronometer and a map. As the
 * OnMapReadyCallback, it gets the map only through onMapReady.
 */
public class RadioPanelFragment extends Fragment implements OnMapReadyCallback {

    private ImageView frcNav2ActDig06;
    private ImageView frcNav2StbDig01;
    private ImageView frcNav2StbDig02;
    private ImageView frcNav2StbDig03;
    private ImageView frcNav2StbDig04;
    private ImageView frcNav2StbDig05;
    private ImageView frcNav2StbDig06;
    private LinearLayout frcNav2StbTapLayout;
    private ImageView frcNav2ActDig01;
    private ImageView apSimbol;
    private ImageView apLeftDig01;
    private ImageView apLeftDig02;
    private ImageView apLeftDig03;
    private ImageView apRightDig01;
    private ImageView apRightDig02;
    private ImageView apRightDig03;
    private ImageView frcNav2ActDig04;
    private ImageView frcNav2ActDig05;
    private ImageView dmeButton;
    private ImageView dmeDigit1;
    private ImageView dmeDigit2;
    private ImageView dmeDigit3;
    private ImageView dmeDigit4;
    private ImageView dmeDigit5;
    private ImageView dmeDigit6;
    private ImageView adfButton;
    private ImageView frcNav2ActDig03;
    private ImageView frcNav2ActDig02;
    private ImageView adfDigit1;
    private ImageView adfDigit2;
    private ImageView frcNav1ActDig03;
    private ImageView adfDigit3;
    private ImageView adfDigit4;
    private ImageView adfDigit5;
    private ImageView com1Digit1;
    private ImageView com1Digit2;
    private ImageView com1Digit3;
    private ImageView com1Digit4;
    private ImageView com1Digit5;
    private ImageView com1Digit6;
    private ImageView blue2Digit1;
    private ImageView auxIcon;
    private ImageView blue2Digit3;
    private ImageView auxIconAlt;
    private ImageView blue2Digit5;
    private ImageView blue2Digit6;
    private ImageView blueDigit1;
    private ImageView blueDigit2;
    private ImageView blueDigit3;
    private ImageView blueDigit4;
    private ImageView blueDigit5;
    private ImageView blueDigit6;
    private ImageView frcCom1StbDig01;
    private ImageView frcCom1StbDig02;
    private ImageView frcCom1StbDig03;
    private ImageView frcCom1StbDig04;
    private ImageView frcCom1StbDig05;
    private ImageView frcCom1StbDig06;
    private ImageView frcCom2ActDig01;
    private ImageView frcCom2ActDig02;
    private ImageView frcCom2ActDig03;
    private ImageView frcCom2ActDig04;
    private ImageView frcCom2ActDig05;
    private ImageView frcCom2ActDig06;
    private ImageView frcNav1StbDig01;
    private ImageView frcNav1StbDig02;
    private ImageView frcNav1StbDig03;
    private ImageView frcNav1StbDig04;
    private ImageView frcNav1StbDig05;
    private ImageView frcNav1StbDig06;
    private ImageView amaDigit1;
    private ImageView amaDigit2;
    private ImageView amaDigit3;
    private ImageView amaDigit4;
    private ImageView audioComButton;
    private ImageView audioNav1Button;
    private ImageView audioNav2Button;
    private ImageView audioMkrButton;
    private ImageView audioDmeButton;
    private ImageView adfAudioButton;
    private ImageView btnAudio4Toggle;
    private ImageView btnIntercom;
    private ImageView btnNav1Standby;
    private ImageView btnAltitude;
    private ImageView btnMicKey;
    private ImageView btnCallSign;
    private ImageView audEsp04;
    private ImageView btnTrsEsp03;
    private ImageView btnApEsp02;
    private ImageView btnLock;
    private ImageView btnFlip;
    private ImageView auxIcon1;
    private ImageView auxIcon2;
    private ImageView auxIcon3;
    private ImageView autopilotKnob;
    private ImageView btnApVsUp;
    private ImageView btnApVsDn;
    private LinearLayout com2Panel;
    private LinearLayout adfPanel;
    private LinearLayout frcNav1StbLayout;
    private LinearLayout audioLayout;
    private LinearLayout com2RotLayout;
    private LinearLayout mapButtonsLayout;
    private LinearLayout dmePanel;
    private LinearLayout transponderPanel;
    private ImageView apApButton;
    private ImageView apHhButton;
    private ImageView apNaButton;
    private ImageView apPrButton;
    private ImageView apGsButton;
    private ImageView apAaButton;
    private ImageView chronoStartButton;
    private ImageView chronoStopButton;
    private ImageView chronoResetButton;
    private ImageView mapNormalButton;
    private ImageView mapTerrainButton;
    private ImageView mapSatelliteButton;
    private ImageView mapHybridButton;
    private ImageView mapTrackButton;
    private ImageView mapCenterButton;
    private ImageView centerMarkerView;
    private ImageView btnHomeMap;
    private ImageView gpsNavIcon;
    private Chronometer chronometer;
    private SupportMapFragment mapFragment;
    private GoogleMap map;
    private SharedPreferences prefs;
    private Thread pollThread = null;
    private float screenHeight;
    private float screenWidth;
    private boolean adShowing;
    private boolean mapMoving;
    private boolean adsEnabled;
    private boolean adsSuppressedToday;
    private boolean adsPersonalized;
    private boolean zonesEnabled;
    private int connectionState;
    private int navGpsState;
    private int apApState;
    private int apHhState;
    private int apNavState;
    private int apPrState;
    private int apGsState;
    private int altMode;
    private int mapType;
    private int trackType;
    private int centerMode;
    private int motionInterval;
    private int delayMs;
    private float defaultMapZoom;
    private String nav1Active;
    private String nav1ActiveDecimal;
    private String nav1Megahertz;
    private String nav1Kilohertz;
    private String nav2Active;
    private String nav2ActiveDecimal;
    private String nav2Megahertz;
    private String nav2Kilohertz;
    private String com1Megahertz;
    private String com1Kilohertz;
    private String com1ActiveFreqWhole;
    private String com1ActiveFreqFraction;
    private String bluePanelText;
    private String bluePanelText2;
    private String com2ActiveFreqWhole;
    private String com2ActiveFreqFraction;
    private String com2Megahertz;
    private String com2Kilohertz;
    private String amaText1;
    private String amaText2;
    private String amaText3;
    private String amaText4;
    private String autopilotAltitude;
    /**
     * 0 stopped, 1 running, 2 paused, as restoreChrono treats them.
     */
    private int chronoMode;
    /**
     * Milliseconds on the SystemClock.elapsedRealtime scale, as is chronoPausedTime.
     */
    private long chronoElapsedBase;
    private long chronoPausedTime;
    /**
     * Dereferences the button and chronometer fields, so findViews must run first.
     */
    private void loadPreferences() {
        prefs = PreferenceManager.getDefaultSharedPreferences(n());
        zonesEnabled = prefs.getBoolean("isZonas", false);
        // Both values are stored as strings. A non-numeric value makes Integer.parseInt throw
        // NumberFormatException.
        delayMs = Integer.parseInt(prefs.getString("retBucle", "200"));
        motionInterval = Integer.parseInt(prefs.getString("IntMotion", "2"));
        adShowing = false;
        mapType = prefs.getInt("mMapType", 1);
        trackType = prefs.getInt("mTrkType", 0);
        centerMode = prefs.getInt("mCenType", 1);
        mapMoving = false;
        audioComButton.setSoundEffectsEnabled(false);
        audioNav1Button.setSoundEffectsEnabled(false);
        audioNav2Button.setSoundEffectsEnabled(false);
        audioMkrButton.setSoundEffectsEnabled(false);
        audioDmeButton.setSoundEffectsEnabled(false);
        adfAudioButton.setSoundEffectsEnabled(false);
        btnAudio4Toggle.setSoundEffectsEnabled(false);
        btnIntercom.setSoundEffectsEnabled(false);
        btnNav1Standby.setSoundEffectsEnabled(false);
        btnAltitude.setSoundEffectsEnabled(false);
        chronoStartButton.setSoundEffectsEnabled(false);
        chronoStopButton.setSoundEffectsEnabled(false);
        chronoResetButton.setSoundEffectsEnabled(false);
        apApButton.setSoundEffectsEnabled(false);
        apHhButton.setSoundEffectsEnabled(false);
        apNaButton.setSoundEffectsEnabled(false);
        apPrButton.setSoundEffectsEnabled(false);
        apGsButton.setSoundEffectsEnabled(false);
        apAaButton.setSoundEffectsEnabled(false);
        btnApVsUp.setSoundEffectsEnabled(false);
        btnApVsDn.setSoundEffectsEnabled(false);
        mapNormalButton.setSoundEffectsEnabled(false);
        mapTerrainButton.setSoundEffectsEnabled(false);
        mapSatelliteButton.setSoundEffectsEnabled(false);
        mapHybridButton.setSoundEffectsEnabled(false);
        mapTrackButton.setSoundEffectsEnabled(false);
        mapCenterButton.setSoundEffectsEnabled(false);
        Typeface typeFace = Typeface.createFromAsset(n().getAssets(), "digitaleds.ttf");
        chronometer.setTypeface(typeFace);
        chronoMode = 0;
        chronoElapsedBase = 0;
        chronoPausedTime = 0;
        // All three chronometer buttons start disabled. restoreChrono enables them according to
        // the saved mode.
        chronoStartButton.setEnabled(false);
        chronoStopButton.setEnabled(false);
        chronoResetButton.setEnabled(false);
        // adsEnabled is true exactly when the package name contains "trial".
        adsEnabled = n().getPackageName().contains("trial");
        adsSuppressedToday = true;
        adsPersonalized = prefs.getBoolean("isAdsPersonalizados", true);
        int i1 = prefs.getInt("CalibraX", 0);
        screenWidth = getResources().getDisplayMetrics().widthPixels;
        // Calibration offsets are added in pixels and default to 0.
        screenWidth += i1;
        int i2 = prefs.getInt("CalibraY", 0);
        screenHeight = getResources().getDisplayMetrics().heightPixels;
        // In the trial build the usable height shrinks by an amount that depends on the screen height
        if (adsEnabled) {
            int i3 = (int) (400.0f * getResources().getDisplayMetrics().density);
            int i4 = (int) (720.0f * getResources().getDisplayMetrics().density);
            int i5 = (int) (32.0f * getResources().getDisplayMetrics().density);
            int i6 = (int) (50.0f * getResources().getDisplayMetrics().density);
            int i7 = (int) (90.0f * getResources().getDisplayMetrics().density);
            // The three bands are tested in rising order, and each subtraction only lowers the
            // value, so exactly one band applies. Example at density 2.0: the bounds are 800 and
            // 1440 px, so a 1280 px screen loses 100 px and becomes 1180.
            if (screenHeight < i3) {
                screenHeight -= i5;
            }
            if (screenHeight >= i3 && screenHeight <= i4) {
                screenHeight -= i6;
            }
            if (screenHeight > i4) {
                screenHeight -= i7;
            }
        }
        // The calibration offset is added after the trial deduction, so it never affects which
        // band applies.
        screenHeight += i2;
    }
    /**
     * Needs prefs from loadPreferences. Mode 0 leaves the chronometer stopped and the buttons as
     * loadPreferences set them.
     */
    private void restoreChrono() {
        chronometer.setTextColor(a_2.b(n(), R.color.ColCronoOn));
        chronoMode = prefs.getInt("modoCrono", 0);
        chronoElapsedBase = prefs.getLong("crStart", 0);
        chronoPausedTime = prefs.getLong("crStop", 0);
        // Running mode: the stored base is already on the SystemClock.elapsedRealtime scale, so it
        // is passed to setBase unchanged.
        if (chronoMode == 1) {
            chronometer.setBase(chronoElapsedBase);
            chronometer.start();
            chronoStartButton.setEnabled(false);
            chronoStopButton.setEnabled(true);
        }
        if (chronoMode == 2) {
            // Paused mode: keep the shown time by moving the base forward. Elapsed = crStop −
            // crStart, and the new base = now − elapsed. Example: crStart 10000 and crStop 25000
            // with now 90000 give base 75000, so the display shows 0:15 again.
            chronoElapsedBase = SystemClock.elapsedRealtime() - (chronoPausedTime - chronoElapsedBase);
            chronometer.setBase(chronoElapsedBase);
            chronometer.start();
            // start() then stop() draws the restored value once. The pause instant is reset to
            // now, so a later resume or save measures from this moment rather than the stored one.
            chronoPausedTime = SystemClock.elapsedRealtime();
            chronometer.stop();
            chronoStartButton.setEnabled(true);
            chronoStopButton.setEnabled(false);
            chronoResetButton.setEnabled(true);
        }
    }
    /**
     * Dereferences map, so it may run only after onMapReady has set it. It also needs prefs and
     * the mode fields from loadPreferences.
     */
    private void restoreMapCamera() {
        defaultMapZoom = prefs.getFloat("MapZoom", 14.0f);
        float bearing = prefs.getFloat("MapBearing", 0.0f);
        float latitude = prefs.getFloat("MapLat", 37.1871f);
        float longitude = prefs.getFloat("MapLon", -3.7773f);
        // Only with tracking on (trackType 1) is the saved bearing kept. Otherwise it becomes 360,
        // which points north like 0.
        if (trackType != 1) {
            bearing = 360;
        }
        CameraPosition.Builder cameraBuilder = CameraPosition.builder();
        LatLng latlon = new LatLng(latitude, longitude);
        cameraBuilder.target(latlon);
        cameraBuilder.e(defaultMapZoom);
        cameraBuilder.a(bearing);
        CameraPosition camera = cameraBuilder.build();
        // The center marker gets the same rotation as the camera, so both turn together.
        centerMarkerView.setRotation(bearing);
        CameraUpdate cameraUpdate = CameraUpdateFactory.newCameraPosition(camera);
        // A 10 ms animation makes the restore look immediate.
        map.animateCamera(cameraUpdate, 10, null);
        switch (mapType) {
            case 1:
                // Preference values and GoogleMap type constants differ. Preference 2 (terrain)
                // maps to 3 and 3 (satellite) maps to 2; 1 and 4 match. Any other value leaves the
                // map type and all four button images unchanged.
                map.setMapType(1);
                mapNormalButton.setImageResource(R.mipmap.map_nor_on);
                mapTerrainButton.setImageResource(R.mipmap.map_ter_off);
                mapSatelliteButton.setImageResource(R.mipmap.map_sat_off);
                mapHybridButton.setImageResource(R.mipmap.map_hyb_off);
                break;
            case 2:
                map.setMapType(3);
                mapNormalButton.setImageResource(R.mipmap.map_nor_off);
                mapTerrainButton.setImageResource(R.mipmap.map_ter_on);
                mapSatelliteButton.setImageResource(R.mipmap.map_sat_off);
                mapHybridButton.setImageResource(R.mipmap.map_hyb_off);
                break;
            case 3:
                map.setMapType(2);
                mapNormalButton.setImageResource(R.mipmap.map_nor_off);
                mapTerrainButton.setImageResource(R.mipmap.map_ter_off);
                mapSatelliteButton.setImageResource(R.mipmap.map_sat_on);
                mapHybridButton.setImageResource(R.mipmap.map_hyb_off);
                break;
            case 4:
                map.setMapType(4);
                mapNormalButton.setImageResource(R.mipmap.map_nor_off);
                mapTerrainButton.setImageResource(R.mipmap.map_ter_off);
                mapSatelliteButton.setImageResource(R.mipmap.map_sat_off);
                mapHybridButton.setImageResource(R.mipmap.map_hyb_on);
                break;
        }
        switch (trackType) {
            case 0:
                mapTrackButton.setImageResource(R.mipmap.map_trk_off);
                break;
            case 1:
                mapTrackButton.setImageResource(R.mipmap.map_trk_on);
                break;
        }
        switch (centerMode) {
            case 0:
                mapCenterButton.setImageResource(R.mipmap.map_cen_off);
                // 4 is View.INVISIBLE, which keeps the marker's layout space. The 0 below is
                // View.VISIBLE.
                centerMarkerView.setVisibility(4);
                break;
            case 1:
                mapCenterButton.setImageResource(R.mipmap.map_cen_on);
                // With centering on, the marker still stays hidden while connectionState is 0.
                if (connectionState == 0) {
                    centerMarkerView.setVisibility(4);
                } else {
                    centerMarkerView.setVisibility(0);
                }
                break;
        }
    }
    private void updateAutopilotIndicators() {
        String string1;
        // apApState values other than 0 and 1 leave the symbol unchanged.
        switch (apApState) {
            case 0:
                apSimbol.setImageResource(R.mipmap.simb_ap_off);
                break;
            case 1:
                apSimbol.setImageResource(R.mipmap.simb_ap_on);
                break;
        }

        // Three spaces keep the string at length 3, which the substring(2, 3) calls need. Later
        // checks win, so the priority is GPS over APR over NAV over HDG.
        string1 = "   ";
        if (apHhState == 1) {
            string1 = "HDG";
        }
        if (apNavState == 1) {
            string1 = "NAV";
        }
        if (apPrState == 1) {
            string1 = "APR";
        }
        if (navGpsState == 1) {
            string1 = "GPS";
        }
        PanelUtils.setGlyphImage(string1.substring(0, 1), "abc_bla", apLeftDig01);
        PanelUtils.setGlyphImage(string1.substring(1, 2), "abc_bla", apLeftDig02);
        PanelUtils.setGlyphImage(string1.substring(2, 3), "abc_bla", apLeftDig03);

        string1 = "   ";
        if (altMode == 1) {
            string1 = "ALT";
        }
        if (apGsState == 1) {
            // The leading space right-aligns GS in the three cells. GS overrides ALT.
            string1 = " GS";
        }
        PanelUtils.setGlyphImage(string1.substring(0, 1), "abc_bla", apRightDig01);
        PanelUtils.setGlyphImage(string1.substring(1, 2), "abc_bla", apRightDig02);
        PanelUtils.setGlyphImage(string1.substring(2, 3), "abc_bla", apRightDig03);
    }
    private void saveChronoState() {
        // apply() updates the in-memory values at once and writes to disk in the background.
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("modoCrono", chronoMode);
        editor.putLong("crStart", chronoElapsedBase);
        editor.putLong("crStop", chronoPausedTime);
        editor.apply();
    }
    private void showAmaDigits() {
        PanelUtils.setGlyphImage(amaText1, "dig_ama", amaDigit1);
        PanelUtils.setGlyphImage(amaText2, "dig_ama", amaDigit2);
        PanelUtils.setGlyphImage(amaText3, "dig_ama", amaDigit3);
        PanelUtils.setGlyphImage(amaText4, "dig_ama", amaDigit4);
    }
    /**
     * bluePanelText needs at least 5 characters, or substring throws
     * StringIndexOutOfBoundsException. Index 3 is never read: a fixed point is drawn there and a
     * fixed 0 is appended, so "123.4" shows as 123.40.
     */
    private void showBluePanelText() {
        PanelUtils.setGlyphImage(bluePanelText.substring(0, 1), "dig_blc", blueDigit1);
        PanelUtils.setGlyphImage(bluePanelText.substring(1, 2), "dig_blc", blueDigit2);
        PanelUtils.setGlyphImage(bluePanelText.substring(2, 3), "dig_blc", blueDigit3);
        PanelUtils.setGlyphImage(".", "dig_blc", blueDigit4);
        PanelUtils.setGlyphImage(bluePanelText.substring(4, 5), "dig_blc", blueDigit5);
        PanelUtils.setGlyphImage("0", "dig_blc", blueDigit6);
    }
    /**
     * Same layout and length rule as showBluePanelText, applied to bluePanelText2.
     */
    private void showBluePanelText2() {
        PanelUtils.setGlyphImage(bluePanelText2.substring(0, 1), "dig_blc", blue2Digit1);
        PanelUtils.setGlyphImage(bluePanelText2.substring(1, 2), "dig_blc", auxIcon);
        PanelUtils.setGlyphImage(bluePanelText2.substring(2, 3), "dig_blc", blue2Digit3);
        PanelUtils.setGlyphImage(".", "dig_blc", auxIconAlt);
        PanelUtils.setGlyphImage(bluePanelText2.substring(4, 5), "dig_blc", blue2Digit5);
        PanelUtils.setGlyphImage("0", "dig_blc", blue2Digit6);
    }
    /**
     * com1Megahertz needs at least 3 characters and com1Kilohertz at least 2. Only the first two
     * kilohertz characters are shown, after a fixed point.
     */
    private void showCom1Standby() {
        PanelUtils.setGlyphImage(com1Megahertz.substring(0, 1), "dig_red", frcCom1StbDig01);
        PanelUtils.setGlyphImage(com1Megahertz.substring(1, 2), "dig_red", frcCom1StbDig02);
        PanelUtils.setGlyphImage(com1Megahertz.substring(2, 3), "dig_red", frcCom1StbDig03);
        PanelUtils.setGlyphImage(".", "dig_red", frcCom1StbDig04);
        PanelUtils.setGlyphImage(com1Kilohertz.substring(0, 1), "dig_red", frcCom1StbDig05);
        PanelUtils.setGlyphImage(com1Kilohertz.substring(1, 2), "dig_red", frcCom1StbDig06);
    }
    /**
     * Same rule: nav1Megahertz needs at least 3 characters and nav1Kilohertz at least 2.
     */
    private void showNav1Standby() {
        PanelUtils.setGlyphImage(nav1Megahertz.substring(0, 1), "dig_red", frcNav1StbDig01);
        PanelUtils.setGlyphImage(nav1Megahertz.substring(1, 2), "dig_red", frcNav1StbDig02);
        PanelUtils.setGlyphImage(nav1Megahertz.substring(2, 3), "dig_red", frcNav1StbDig03);
        PanelUtils.setGlyphImage(".", "dig_red", frcNav1StbDig04);
        PanelUtils.setGlyphImage(nav1Kilohertz.substring(0, 1), "dig_red", frcNav1StbDig05);
        PanelUtils.setGlyphImage(nav1Kilohertz.substring(1, 2), "dig_red", frcNav1StbDig06);
    }
    /**
     * Same rule: nav2Megahertz needs at least 3 characters and nav2Kilohertz at least 2.
     */
    private void showNav2Standby() {
        PanelUtils.setGlyphImage(nav2Megahertz.substring(0, 1), "dig_red", frcNav2StbDig01);
        PanelUtils.setGlyphImage(nav2Megahertz.substring(1, 2), "dig_red", frcNav2StbDig02);
        PanelUtils.setGlyphImage(nav2Megahertz.substring(2, 3), "dig_red", frcNav2StbDig03);
        PanelUtils.setGlyphImage(".", "dig_red", frcNav2StbDig04);
        PanelUtils.setGlyphImage(nav2Kilohertz.substring(0, 1), "dig_red", frcNav2StbDig05);
        PanelUtils.setGlyphImage(nav2Kilohertz.substring(1, 2), "dig_red", frcNav2StbDig06);
    }
    /**
     * com1ActiveFreqWhole needs at least 3 characters and com1ActiveFreqFraction at least 2.
     */
    private void showCom1Active() {
        PanelUtils.setGlyphImage(com1ActiveFreqWhole.substring(0, 1), "dig_red", com1Digit1);
        PanelUtils.setGlyphImage(com1ActiveFreqWhole.substring(1, 2), "dig_red", com1Digit2);
        PanelUtils.setGlyphImage(com1ActiveFreqWhole.substring(2, 3), "dig_red", com1Digit3);
        PanelUtils.setGlyphImage(".", "dig_red", com1Digit4);
        PanelUtils.setGlyphImage(com1ActiveFreqFraction.substring(0, 1), "dig_red", com1Digit5);
        PanelUtils.setGlyphImage(com1ActiveFreqFraction.substring(1, 2), "dig_red", com1Digit6);
    }
    /**
     * com2ActiveFreqWhole needs at least 3 characters and com2ActiveFreqFraction at least 2.
     */
    private void showCom2Active() {
        PanelUtils.setGlyphImage(com2ActiveFreqWhole.substring(0, 1), "dig_red", frcCom2ActDig01);
        PanelUtils.setGlyphImage(com2ActiveFreqWhole.substring(1, 2), "dig_red", frcCom2ActDig02);
        PanelUtils.setGlyphImage(com2ActiveFreqWhole.substring(2, 3), "dig_red", frcCom2ActDig03);
        PanelUtils.setGlyphImage(".", "dig_red", frcCom2ActDig04);
        PanelUtils.setGlyphImage(com2ActiveFreqFraction.substring(0, 1), "dig_red", frcCom2ActDig05);
        PanelUtils.setGlyphImage(com2ActiveFreqFraction.substring(1, 2), "dig_red", frcCom2ActDig06);
    }
    /**
     * com2Megahertz needs at least 3 characters and com2Kilohertz at least 2. The glyphs go into
     * the dmeDigit views.
     */
    private void showCom2Standby() {
        PanelUtils.setGlyphImage(com2Megahertz.substring(0, 1), "dig_red", dmeDigit1);
        PanelUtils.setGlyphImage(com2Megahertz.substring(1, 2), "dig_red", dmeDigit2);
        PanelUtils.setGlyphImage(com2Megahertz.substring(2, 3), "dig_red", dmeDigit3);
        PanelUtils.setGlyphImage(".", "dig_red", dmeDigit4);
        PanelUtils.setGlyphImage(com2Kilohertz.substring(0, 1), "dig_red", dmeDigit5);
        PanelUtils.setGlyphImage(com2Kilohertz.substring(1, 2), "dig_red", dmeDigit6);
    }
    /**
     * nav1Active needs at least 3 characters and nav1ActiveDecimal at least 2.
     */
    private void showNav1Active() {
        PanelUtils.setGlyphImage(nav1Active.substring(0, 1), "dig_red", adfDigit1);
        PanelUtils.setGlyphImage(nav1Active.substring(1, 2), "dig_red", adfDigit2);
        PanelUtils.setGlyphImage(nav1Active.substring(2, 3), "dig_red", frcNav1ActDig03);
        PanelUtils.setGlyphImage(".", "dig_red", adfDigit3);
        PanelUtils.setGlyphImage(nav1ActiveDecimal.substring(0, 1), "dig_red", adfDigit4);
        PanelUtils.setGlyphImage(nav1ActiveDecimal.substring(1, 2), "dig_red", adfDigit5);
    }
    /**
     * nav2Active needs at least 3 characters and nav2ActiveDecimal at least 2.
     */
    private void showNav2Active() {
        PanelUtils.setGlyphImage(nav2Active.substring(0, 1), "dig_red", frcNav2ActDig01);
        PanelUtils.setGlyphImage(nav2Active.substring(1, 2), "dig_red", frcNav2ActDig02);
        PanelUtils.setGlyphImage(nav2Active.substring(2, 3), "dig_red", frcNav2ActDig03);
        PanelUtils.setGlyphImage(".", "dig_blc", frcNav2ActDig04);
        PanelUtils.setGlyphImage(nav2ActiveDecimal.substring(0, 1), "dig_red", frcNav2ActDig05);
        PanelUtils.setGlyphImage(nav2ActiveDecimal.substring(1, 2), "dig_red", frcNav2ActDig06);
    }
    private void updateGpsNavIcon() {
        // navGpsState values other than 0 and 1 leave the icon unchanged.
        switch (navGpsState) {
            case 0:
                gpsNavIcon.setImageResource(R.mipmap.navgps_nav);
                break;
            case 1:
                gpsNavIcon.setImageResource(R.mipmap.navgps_gps);
                break;
        }
    }

    @Override

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false so the view is returned unattached; the fragment adds it to the
        // container itself.
        return inflater.inflate(R.layout.fragment_radios, container, false);
    }
    @Override
    public void a0(Bundle savedInstanceState) {
        // Order matters: findViews must precede loadPreferences, which dereferences the views. map
        // stays null after loadMap returns, until onMapReady runs.
        super.a0(savedInstanceState);
        initDatabase();
        readStationArgument();
        findViews();
        loadPreferences();
        setupDailyAds();
        applyScreenScaling();
        updateButtonSkins();
        setupAudioToggles();
        setupSwapListeners();
        setupDialTouchListeners();
        setupVolumeKnobListener();
        bindControlButtons();
        setupClickListeners2();
        setupMapButtons();
        setupClickListeners();
        createMessageHandler();
        loadMap();

    }
    private void initDatabase() {
        DatabaseManager.initializeInstance2(new PanelDatabaseHelper(n()));
    }

    @Override

    public void onMapReady(GoogleMap googleMap) {
        // initForMode runs only once a map exists.
        this.map = googleMap;
        initForMode();
    }
    @Override
    public void n0() {
        super.n0();
        // Chronometer state is saved first so that the rest of this teardown cannot skip it.
        saveChronoState();

        // Interrupting makes the sleep throw, so run() returns. If the thread is inside
        // sendMessage, the interrupt flag stays set and the next sleep throws at once.
        if (pollThread != null) {
            pollThread.interrupt();
        }
        try {
            if (mapFragment != null)
            {
                t fragTra = (n().q()).i();
                fragTra.l(mapFragment);
                fragTra.h();
            }
        }
        catch (IllegalStateException e) {
            // The map fragment can no longer be removed in the current state; ignore.
        }
    }
    // Requests radio data every 200 ms unless polling is paused.
    private class PollThread extends Thread {

        @Override
        public void run() {
            // The loop ends only through an interrupt. While adShowing is true no request is sent,
            // but the thread keeps waking every 200 ms.
            while (true) {
                try {
                    if (adShowing == false) sendMessage(4, "XRAD");
                    Thread.sleep(200);
                } catch (InterruptedException e) {
                    return;
                }
            }
        }
    }
}

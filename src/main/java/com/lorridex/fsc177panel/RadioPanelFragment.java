/*
 * Drives a touch panel screen for radios, autopilot, chronometer and a moving map. It scales image
 * views to the screen, turns taps and drags into "TAG:value" command strings, and redraws the
 * displays from fixed-width 147-character frames that arrive as type-2 messages on mainHandler.
 * onActivityCreated binds views, reads preferences, wires listeners and asks for the map.
 * onMapReady then calls initForMode, which starts PollThread when the connection state is 1;
 * PollThread requests frames and parseFrame copies their columns into the same fields that the
 * dials, dialogs and swap buttons edit. The adShowing flag, set while an interstitial ad shows or
 * a dial is held, pauses both the requests and the frame parsing, and map settings, camera
 * position and chronometer state persist in SharedPreferences.
 */
package com.lorridex.fsc177panel;
import android.annotation.SuppressLint;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Chronometer;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.lorridex.fsc177panel.trial.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Fragment that also acts as the map-ready callback. Because the class is concrete and implements
 * OnMapReadyCallback, it must provide onMapReady, which the map library calls on the main thread
 * once the map can be used.
 * <p>
 * Fragment drawing radio frequencies, autopilot annunciators, a chronometer and a map. As the
 * OnMapReadyCallback, it gets the map only through onMapReady.
 * <p>
 * Panel fragment whose controls report changes through sendMessage as "TAG:payload" strings, and
 * which keeps the map display choices in SharedPreferences.
 * <p>
 * Panel screen fragment. Every panel command leaves through sendMessage as message type 5, with
 * text of the form "TAG:value".
 * <p>
 * This fragment's dials are image views turned by dragging around their centre. Each dial keeps
 * its value as text fields and reports every change through sendMessage.
 * <p>
 * Every R.id used below resolves against the R of the trial package named in the import. The
 * layout that package builds must declare each of these ids with the widget type cast to here.
 */
public class RadioPanelFragment extends Fragment implements OnMapReadyCallback {
    /**
     * Created by createMessageHandler on the main looper and replaced by each new fragment
     * instance. Being public and static, it can receive messages from code outside this class;
     * handleMessage acts only on type 0, which is a connection error text, and type 2, which is a
     * frame for parseFrame.
     */
    public static Handler mainHandler;
    /**
     * Default SharedPreferences, set in loadPreferences. Map, chronometer, calibration and ad
     * settings are all read and written through it, so loadPreferences must run before
     * setupDailyAds, restoreChrono, restoreMapCamera and any map button click.
     */
    private SharedPreferences prefs;
    /**
     * Created in setupDailyAds only when adsEnabled is true, so it stays null when the package
     * name lacks "trial". loadInterstitialAd and checkCycleUpdate use it only on paths that are
     * reached when adsEnabled is true.
     */
    private InterstitialAd adManager;
    /**
     * The running frame-request loop, null until initForMode or onAdClosed starts one.
     * showConnectionError, checkCycleUpdate before an ad, and onDestroyView interrupt it. A fresh
     * PollThread is built each time polling resumes, because a Thread that has finished cannot be
     * started again.
     */
    private Thread pollThread = null;

    // ---- Map state -----------------------------------------------------------
    private GoogleMap map;
    /**
     * Aircraft icon on the map. The first updateMapCamera call adds it; markerAdded then makes
     * later calls move and rotate this same marker instead of adding another one.
     */
    private Marker aircraftMarker;
    /**
     * Map type code: 1 normal, 2 terrain, 3 satellite, 4 hybrid, matching the four map buttons. It
     * is stored under "mMapType" with default 1; a stored value outside 1-4 sets no map type and
     * leaves the four icons unchanged.
     */
    private int mapType;
    /**
     * 0 or 1, stored under "mTrkType" with default 0. With 1 the camera bearing follows
     * aircraftHeading; with any other value restoreMapCamera and updateMapCamera hold the bearing
     * at 360.
     */
    private int trackType;
    /**
     * 1 keeps the camera on the aircraft, 0 keeps the camera target wherever it currently is.
     * Stored under "mCenType" with default 1; with 1 centerMarkerView is also shown, unless
     * connectionState is 0.
     */
    private int centerMode;
    /**
     * Zoom read from "MapZoom", default 14. restoreMapCamera opens with it, and updateMapCamera
     * falls back to it when the map's own zoom is below 3.
     */
    private float defaultMapZoom;
    /**
     * Reset to false in loadPreferences, so the first updateMapCamera of each view adds a new
     * marker and every later call only moves it.
     */
    private boolean markerAdded;
    /**
     * Latitude parsed from frame columns 107 to 121; updateMapCamera stores it as a float under
     * "MapLat".
     */
    private double aircraftLat;
    /**
     * Longitude parsed from frame columns 123 to 137; stored as a float under "MapLon".
     */
    private double aircraftLon;
    /**
     * Heading in degrees: the five digits at frame columns 139 to 143 divided by 100, so "27050"
     * gives 270.5. It rotates the marker, becomes the camera bearing when trackType is 1, and is
     * stored as "MapBearing".
     */
    private float aircraftHeading;

    /* Estado / datos */
    private int connectionState;
    /**
     * Milliseconds between frame requests, parsed from the "retBucle" string preference with
     * default "200". The chronometer buttons also sleep for this long after each click before
     * changing which buttons are enabled.
     */
    private int delayMs;
    /**
     * Pixel height used as the base for applyScreenScaling: the display height, less a banner
     * amount in trial builds, plus the "CalibraY" offset.
     */
    private float screenHeight;
    /**
     * Pixel width used as the base for applyScreenScaling: the display width plus the "CalibraX"
     * offset. A value under 1000 also selects the smaller chronometer text size.
     */
    private float screenWidth;
    /**
     * Written on the main thread and read by PollThread, so it is volatile to make each write
     * visible to that thread. It is true while an interstitial ad shows and also while a finger is
     * down on any rotary dial; PollThread sends no requests and the handler drops frames while it
     * is set, so a dial being turned is not overwritten by incoming values.
     */
    private volatile boolean adShowing;
    /**
     * True when the package name contains "trial". It enables the daily ad check, the banner
     * deduction from screenHeight, and a checkCycleUpdate call after every frame.
     */
    private boolean adsEnabled;
    /**
     * Set true in loadPreferences. setupDailyAds clears it once three or more days have passed
     * since the stored "cpdsa" date; while it is true, loadInterstitialAd requests nothing.
     */
    private boolean adsSuppressedToday;
    /**
     * Read from "isAdsPersonalizados" with default true; false makes loadInterstitialAd attach the
     * non-personalized extra to each request.
     */
    private boolean adsPersonalized;
    /**
     * Read from "isZonas" with default false; updateButtonSkins gives every tappable view the tap1
     * background when true and tap0 when false.
     */
    private boolean tapSkinEnabled;
    /**
     * Chronometer state: 0 reset, 1 running, 2 stopped, as set by the three chronometer buttons.
     * Saved as "modoCrono" and rebuilt by restoreChrono; parseFrame keeps the start button
     * disabled while it is 1.
     */
    private int chronoMode;
    /**
     * Chronometer base in elapsedRealtime milliseconds, or 0 after a reset. The start button
     * treats 0 as counting from zero and any other value as resuming from where the count stopped.
     * Saved as "crStart".
     */
    private long chronoElapsedBase;
    /**
     * elapsedRealtime at the last stop, saved as "crStop". Subtracting chronoElapsedBase from it
     * gives the time already shown, which a later start or restoreChrono carries forward.
     */
    private long chronoPausedTime;

    // Audio button states
    private int audioComState;
    /**
     * The audio states hold 0 or 1. Frame columns 3 to 7 fill NAV1, NAV2, MKR, DME and ADF in that
     * order, while audioComState is set to 1 by every full-length frame. Each toggle flips one
     * state locally and sends all six.
     */
    private int audioNav1State;
    private int audioNav2State;
    private int audioMkrState;
    private int audioDmeState;
    private int audioAdfState;
    // Autopilot button states
    private int apApState;
    /**
     * Autopilot states, 0 or 1, filled from frame columns 87 to 92 in the order apApState,
     * apHhState, apNavState, apAaState, apPrState, apGsState. Each mode button flips one of them
     * and sends it, and updateAutopilotIndicators turns them into the annunciator letters.
     */
    private int apHhState;
    private int apNavState;
    private int apAaState;
    private int apPrState;
    private int apGsState;

    // ---- GPS switch touch handling -------------------------------------------
    private float lastTouchY;
    /**
     * Counts MOVE events within one drag on gpsNavIcon. It is cleared on touch-down and parked at
     * 100 once the switch has acted, so the rest of that drag cannot act again.
     */
    private int moveCount;
    /**
     * Number of drag steps needed before a control reacts, parsed from the "IntMotion" string
     * preference with default "2". The GPS switch needs this many moves; each rotary dial needs
     * four times as many changes of angle.
     */
    private int dialSensitivity;
    /**
     * 0 or 1. The drag on gpsNavIcon and column 93 of each frame change it, and every release of
     * the drag reports it as "APGP:0" or "APGP:1".
     */
    private int gpsSwitchState;

    // touch/rotation tracking
    private int anchorAngle;
    /**
     * lastAngle is the angle of the previous MOVE event on the dial being turned, and only a
     * change from it counts as a step. anchorAngle, set at touch-down and after each applied step,
     * is the reference that PanelUtils.isWithinLimits compares with the current angle to choose
     * the direction.
     */
    private int lastAngle;
    /**
     * Angle changes counted since the last applied step. When it reaches dialSensitivity * 4 the
     * dial applies one step and the count restarts at 0.
     */
    private int stepCount;
    /**
     * 1 or 2, fixed at touch-down from the starting angle, choosing which of a dial's two values
     * and which rotor image a drag changes. Like the angle fields and stepCount, it is shared by
     * every dial, and each touch-down resets it.
     */
    private int dialMode;

    /**
     * Active frequency parts
     */
    private String com1ActiveFreqWhole;
    /**
     * Frequencies are kept as the digit strings found in the frame: a three-character whole part
     * and a two-character fraction, for example "121" and "50". The show methods read fixed
     * character positions from them, and the COM1 and COM2 messages join them as whole "."
     * fraction.
     */
    private String com1ActiveFreqFraction;
    private String com2ActiveFreqWhole;
    private String com2ActiveFreqFraction;
    private String nav1Active;
    private String nav1ActiveDecimal;
    private String nav2Active;
    private String nav2ActiveDecimal;

    /**
     * Standby frequency parts
     */
    private String com2Megahertz;
    /**
     * Standby parts in the same three-plus-two character form. The dials, swap buttons and standby
     * dialogs change them, and every change is sent together with the active value as
     * "COMn:active-standby" or "NAVn:active-standby".
     */
    private String com2Kilohertz;
    private String nav2Megahertz;
    private String nav2Kilohertz;
    private String com1Megahertz;
    private String com1Kilohertz;
    private String nav1Megahertz;
    private String nav1Kilohertz;

    /**
     * Five characters taken from frame columns 51 to 55.
     */
    private String nav1DmeText;
    /**
     * Five characters taken from frame columns 71 to 75, drawn by showNav2Dme.
     */
    private String nav2DmeText;

    // ADF
    private String adfWholeText;
    /**
     * adfWholeText is one character from frame column 78 and adfFractionText two characters from
     * columns 79 and 80. The ADF dial keeps the first in 1-9 and the second in 00-99, and both are
     * sent joined as "ADF0:" followed by the digits.
     */
    private String adfFractionText;

    // Transponder digits
    private String transponderDigit1Text;
    /**
     * One character each, from frame columns 82 to 85. The transponder dials keep each digit in
     * 0-7, and "TRA0:" sends all four joined, for example "TRA0:1200".
     */
    private String transponderDigit2Text;
    private String transponderDigit3Text;
    private String transponderDigit4Text;

    /**
     * Five-character altitude from frame columns 95 to 99, for example "03500". The altitude dial
     * moves it by 100 within 0 to 20000 and pads it back to five characters.
     */
    private String autopilotAltitude;
    /**
     * Sign plus four digits from frame columns 101 to 105, for example "-0500". The VS buttons
     * step it by 100 within -2000 to +2000 and rebuild it in the same form.
     */
    private String offsetText;

    private ImageView frcCom1StbDig05;
    private LinearLayout frcNav1StbTapLayout;
    private ImageView adfDigit3;
    private ImageView btnApEsp01;
    private ImageView frcCom1StbDig06;
    private ImageView frcNav1StbTap;
    private ImageView adfDecimalDot;
    private ImageView btnApEsp02;
    private LinearLayout frcCom1StbTapLayout;
    private LinearLayout switchNav1Layout;
    private ImageView adfDigit4;
    private ImageView btnApEsp03;
    private ImageView frcCom1StbTap;
    private ImageView switchNav1;
    private LinearLayout frcAdfTapLayout;
    private ImageView btnApEsp04;
    private LinearLayout switchCom1Layout;
    private LinearLayout nav1DmeLayout;
    private ImageView frcAdfTap;
    private LinearLayout btnApVsLayout;
    private ImageView switchCom1;
    private ImageView nav1DmeDigit1;
    private LinearLayout adfRotLayout;
    private ImageView btnApVsUp;
    private LinearLayout com1RotLayout;
    private ImageView nav1DmeDigit2;
    private ImageView adfKnob;
    private ImageView btnApVsDn;
    private ImageView tapCom1;
    private ImageView nav1DmeDigit3;
    private ImageView sombraAdf;
    private ImageView btnApVsEsp01;
    private ImageView sombraCom1;
    private ImageView nav1DmeDigit4;
    private ImageView rotBtnAdfExt;
    private LinearLayout altRotLayout;
    private ImageView rotBtnCom1Ext;
    private ImageView nav1DmeDigit5;
    private ImageView rotBtnAdfInt;
    private ImageView tapAlt;
    private ImageView rotBtnCom1Int;
    private ImageView nav1DmeDigit6;
    private LinearLayout cronoLayout;
    private ImageView sombraAlt;
    private LinearLayout frcCom2ActLayout;
    private LinearLayout nav1RotLayout;
    private Chronometer chronometer;
    private ImageView rotBtnAltExt;
    private ImageView frcCom2ActDig01;
    private ImageView tapNav1;
    private LinearLayout btnCronoLayout;
    private LinearLayout apAnunLayout;
    private ImageView frcCom2ActDig02;
    private ImageView sombraNav1;
    private ImageView chronoStartButton;
    private ImageView apLeftDig01;
    private ImageView frcCom2ActDig03;
    private ImageView rotBtnNav1Ext;
    private ImageView chronoStopButton;
    private ImageView apLeftDig02;
    private ImageView frcCom2ActDig04;
    private ImageView rotBtnNav1Int;
    private ImageView chronoResetButton;
    private ImageView apLeftDig03;
    private ImageView frcCom2ActDig05;
    private LinearLayout frcNav2ActLayout;
    private ImageView cronoEsp01;
    private ImageView apSimbol;
    private ImageView frcCom2ActDig06;
    private ImageView frcNav2ActDig01;
    private ImageView cronoEsp02;
    private ImageView apRightDig01;
    private LinearLayout frcCom2ActTapLayout;
    private ImageView frcNav2ActDig02;
    private LinearLayout frcTrsLayout;
    private ImageView apRightDig02;
    private ImageView frcCom2ActTap;
    private ImageView frcNav2ActDig03;
    private ImageView frcTrsDig01;
    private ImageView apRightDig03;
    private LinearLayout frcCom2StbLayout;
    private ImageView frcNav2ActDig04;
    private ImageView frcTrsDig02;
    private LinearLayout apAltLayout;
    private ImageView frcCom2StbDig01;
    private ImageView frcNav2ActDig05;
    private ImageView frcTrsDig03;
    private ImageView apAltDig01;
    private ImageView frcCom2StbDig02;
    private ImageView frcNav2ActDig06;
    private ImageView frcTrsDig04;
    private ImageView apAltDig02;
    private ImageView frcCom2StbDig03;
    private LinearLayout frcNav2ActTapLayout;
    private ImageView frcTrsEsp01;
    private ImageView apAltDig03;
    private ImageView frcCom2StbDig04;
    private ImageView frcNav2ActTap;
    private ImageView frcTrsEsp02;
    private ImageView apAltDig04;
    private ImageView frcCom2StbDig05;
    private LinearLayout frcNav2StbLayout;
    private ImageView frcTrsEsp03;
    private ImageView apAltDig05;
    private LinearLayout audioLayout;
    private ImageView frcCom2StbDig06;
    private ImageView frcNav2StbDig01;
    private LinearLayout frcTrsTapLayout;
    private LinearLayout apVspLayout;
    private ImageView audioComButton;
    private LinearLayout frcCom2StbTapLayout;
    private ImageView frcNav2StbDig02;
    private ImageView frcTrsTap;
    private ImageView apVspDig01;
    private ImageView audioNav1Button;
    private ImageView frcCom2StbTap;
    private ImageView frcNav2StbDig03;
    private LinearLayout btnTrsLayout;
    private ImageView apVspDig02;
    private ImageView audioNav2Button;
    private LinearLayout switchCom2Layout;
    private ImageView frcNav2StbDig04;
    private ImageView sombraTra1;
    private ImageView apVspDig03;
    private ImageView audioMkrButton;
    private ImageView switchCom2;
    private ImageView frcNav2StbDig05;
    private ImageView rotBtnTra1;
    private ImageView apVspDig04;
    private ImageView audioDmeButton;
    private LinearLayout com2RotLayout;
    private ImageView frcNav2StbDig06;
    private ImageView tapTra1;
    private ImageView apVspDig05;
    private ImageView adfAudioButton;
    private ImageView tapCom2;
    private LinearLayout frcNav2StbTapLayout;
    private ImageView btnTrsEsp01;
    private LinearLayout navGpsLayout;
    private ImageView audEsp01;
    private ImageView sombraCom2;
    private ImageView frcNav2StbTap;
    private ImageView sombraTra2;
    private ImageView gpsNavIcon;
    private ImageView audEsp02;
    private ImageView rotBtnCom2Ext;
    private LinearLayout switchNav2Layout;
    private ImageView rotBtnTra2;
    private LinearLayout btnMapLayout;
    private ImageView audEsp03;
    private ImageView rotBtnCom2Int;
    private ImageView switchNav2;
    private ImageView tapTra2;
    private ImageView mapNormalButton;
    private ImageView audEsp04;
    private LinearLayout frcNav1ActLayout;
    private LinearLayout nav2DmeLayout;
    private ImageView btnTrsEsp02;
    private ImageView mapTerrainButton;
    private ImageView audEsp05;
    private ImageView frcNav1ActDig01;
    private ImageView nav2DmeDigit1;
    private ImageView sombraTra3;
    private ImageView mapSatelliteButton;
    private LinearLayout frcCom1ActLayout;
    private ImageView frcNav1ActDig02;
    private ImageView nav2DmeDigit2;
    private ImageView rotBtnTra3;
    private ImageView mapHybridButton;
    private ImageView com1Digit1;
    private ImageView frcNav1ActDig03;
    private ImageView nav2DmeDigit3;
    private ImageView tapTra3;
    private ImageView mapTrackButton;
    /**
     * Stays null until findViews runs, like every view field in this class.
     * <p>
     * Maps are delivered asynchronously through OnMapReadyCallback. Nothing that depends on the
     * map can be used before onMapReady has run, so map-related fields must be treated as possibly
     * null until then.
     */
    private SupportMapFragment mapFragment;
    private ImageView com1Digit2;
    private ImageView frcNav1ActDig04;
    private ImageView nav2DmeDigit4;
    private ImageView btnTrsEsp03;
    private ImageView mapCenterButton;
    private ImageView com1Digit3;
    private ImageView frcNav1ActDig05;
    private ImageView nav2DmeDigit5;
    private ImageView sombraTra4;
    private ImageView btnMapEsp01;
    private ImageView com1Digit4;
    private ImageView frcNav1ActDig06;
    private ImageView nav2DmeDigit6;
    private ImageView rotBtnTra4;
    private ImageView btnMapEsp02;
    private ImageView com1Digit5;
    private ImageView com1Digit6;
    private LinearLayout frcCom1ActTapLayout;
    private ImageView frcCom1ActTap;
    private LinearLayout frcCom1StbLayout;
    private ImageView frcCom1StbDig01;
    private ImageView frcCom1StbDig02;
    private ImageView frcCom1StbDig03;
    private ImageView frcCom1StbDig04;
    private LinearLayout frcNav1ActTapLayout;
    private ImageView frcNav1ActTap;
    private LinearLayout frcNav1StbLayout;
    private ImageView frcNav1StbDig01;
    private ImageView frcNav1StbDig02;
    private ImageView frcNav1StbDig03;
    private ImageView frcNav1StbDig04;
    private ImageView frcNav1StbDig05;
    private ImageView frcNav1StbDig06;
    private LinearLayout nav2RotLayout;
    private ImageView tapNav2;
    private ImageView sombraNav2;
    private ImageView rotBtnNav2Ext;
    private ImageView rotBtnNav2Int;
    private LinearLayout frcAdfLayout;
    private ImageView adfBlankDigit;
    private ImageView adfDigit1;
    private ImageView adfDigit2;
    private ImageView tapTra4;
    private LinearLayout btnApApLayout;
    private ImageView apApButton;
    private LinearLayout btnApLayout;
    private ImageView apHhButton;
    private ImageView apNaButton;
    private ImageView apPrButton;
    private ImageView apGsButton;
    private ImageView apAaButton;
    private ImageView btnMapEsp03;
    private ImageView btnMapEsp04;
    private ImageView btnMapEsp05;
    private LinearLayout mapsLayout;
    private ImageView centerMarkerView;
    private LinearLayout tapaMapaLayout;

    // Binds the map fragment and every panel view from the fragment's layout
    private void findViews() {
        // The map is looked up through the child fragment manager, so it has to be a fragment
        // nested in fragment_radios. Every lookup below uses getView(), which returns the inflated
        // layout only after onCreateView has run; that is why onActivityCreated calls this method,
        // and why all later setup methods must follow it.
        mapFragment = (SupportMapFragment) getChildFragmentManager().findFragmentById(R.id.Maps);

        // Audio
        audioLayout = getView().findViewById(R.id.BtnAudioLayout);
        audioComButton = getView().findViewById(R.id.BtnAudCom);
        audioNav1Button = getView().findViewById(R.id.BtnAudNav1);
        audioNav2Button = getView().findViewById(R.id.BtnAudNav2);
        audioMkrButton = getView().findViewById(R.id.BtnAudMkr);
        audioDmeButton = getView().findViewById(R.id.BtnAudDme);
        adfAudioButton = getView().findViewById(R.id.BtnAudAdf);
        audEsp01 = getView().findViewById(R.id.AudEsp01);
        audEsp02 = getView().findViewById(R.id.AudEsp02);
        audEsp03 = getView().findViewById(R.id.AudEsp03);
        audEsp04 = getView().findViewById(R.id.AudEsp04);
        audEsp05 = getView().findViewById(R.id.AudEsp05);

        // FRC ACT/STB COM1
        frcCom1ActLayout = getView().findViewById(R.id.FrcCom1ActLayout);
        // The active COM1 digits are kept in the com1Digit1 to com1Digit6 fields, while the other
        // rows use frc names; showCom1Active and resetPanelDisplays reach this row through those
        // six fields.
        com1Digit1 = getView().findViewById(R.id.FrcCom1ActDig01);
        com1Digit2 = getView().findViewById(R.id.FrcCom1ActDig02);
        com1Digit3 = getView().findViewById(R.id.FrcCom1ActDig03);
        com1Digit4 = getView().findViewById(R.id.FrcCom1ActDig04);
        com1Digit5 = getView().findViewById(R.id.FrcCom1ActDig05);
        com1Digit6 = getView().findViewById(R.id.FrcCom1ActDig06);
        frcCom1ActTapLayout = getView().findViewById(R.id.FrcCom1ActTapLayout);
        frcCom1ActTap = getView().findViewById(R.id.FrcCom1ActTap);
        frcCom1StbLayout = getView().findViewById(R.id.FrcCom1StbLayout);
        frcCom1StbDig01 = getView().findViewById(R.id.FrcCom1StbDig01);
        frcCom1StbDig02 = getView().findViewById(R.id.FrcCom1StbDig02);
        frcCom1StbDig03 = getView().findViewById(R.id.FrcCom1StbDig03);
        // The view with id FrcCom1StbDig04 is kept in frcCom1StbDig04, like the other frcCom1StbDig… views.
        // Code that changes the fourth COM1 standby digit has to go through frcCom1StbDig04.
        frcCom1StbDig04 = getView().findViewById(R.id.FrcCom1StbDig04);
        frcCom1StbDig05 = getView().findViewById(R.id.FrcCom1StbDig05);
        frcCom1StbDig06 = getView().findViewById(R.id.FrcCom1StbDig06);
        frcCom1StbTapLayout = getView().findViewById(R.id.FrcCom1StbTapLayout);
        frcCom1StbTap = getView().findViewById(R.id.FrcCom1StbTap);
        switchCom1Layout = getView().findViewById(R.id.SwitchCom1Layout);
        switchCom1 = getView().findViewById(R.id.SwitchCom1);
        com1RotLayout = getView().findViewById(R.id.Com1Rotlayout);
        tapCom1 = getView().findViewById(R.id.TapCom1);
        sombraCom1 = getView().findViewById(R.id.SombraCom1);
        rotBtnCom1Ext = getView().findViewById(R.id.RotBtnCom1Ext);
        rotBtnCom1Int = getView().findViewById(R.id.RotBtnCom1Int);

        // FRC ACT/STB COM2
        frcCom2ActLayout = getView().findViewById(R.id.FrcCom2ActLayout);
        frcCom2ActDig01 = getView().findViewById(R.id.FrcCom2ActDig01);
        frcCom2ActDig02 = getView().findViewById(R.id.FrcCom2ActDig02);
        frcCom2ActDig03 = getView().findViewById(R.id.FrcCom2ActDig03);
        frcCom2ActDig04 = getView().findViewById(R.id.FrcCom2ActDig04);
        frcCom2ActDig05 = getView().findViewById(R.id.FrcCom2ActDig05);
        frcCom2ActDig06 = getView().findViewById(R.id.FrcCom2ActDig06);
        frcCom2ActTapLayout = getView().findViewById(R.id.FrcCom2ActTapLayout);
        frcCom2ActTap = getView().findViewById(R.id.FrcCom2ActTap);
        frcCom2StbLayout = getView().findViewById(R.id.FrcCom2StbLayout);
        frcCom2StbDig01 = getView().findViewById(R.id.FrcCom2StbDig01);
        frcCom2StbDig02 = getView().findViewById(R.id.FrcCom2StbDig02);
        frcCom2StbDig03 = getView().findViewById(R.id.FrcCom2StbDig03);
        frcCom2StbDig04 = getView().findViewById(R.id.FrcCom2StbDig04);
        frcCom2StbDig05 = getView().findViewById(R.id.FrcCom2StbDig05);
        frcCom2StbDig06 = getView().findViewById(R.id.FrcCom2StbDig06);
        frcCom2StbTapLayout = getView().findViewById(R.id.FrcCom2StbTapLayout);
        frcCom2StbTap = getView().findViewById(R.id.FrcCom2StbTap);
        switchCom2Layout = getView().findViewById(R.id.SwitchCom2Layout);
        switchCom2 = getView().findViewById(R.id.SwitchCom2);
        com2RotLayout = getView().findViewById(R.id.Com2Rotlayout);
        tapCom2 = getView().findViewById(R.id.TapCom2);
        sombraCom2 = getView().findViewById(R.id.SombraCom2);
        rotBtnCom2Ext = getView().findViewById(R.id.RotBtnCom2Ext);
        rotBtnCom2Int = getView().findViewById(R.id.RotBtnCom2Int);

        // FRC ACT/STB NAV1
        frcNav1ActLayout = getView().findViewById(R.id.FrcNav1ActLayout);
        frcNav1ActDig01 = getView().findViewById(R.id.FrcNav1ActDig01);
        frcNav1ActDig02 = getView().findViewById(R.id.FrcNav1ActDig02);
        frcNav1ActDig03 = getView().findViewById(R.id.FrcNav1ActDig03);
        frcNav1ActDig04 = getView().findViewById(R.id.FrcNav1ActDig04);
        frcNav1ActDig05 = getView().findViewById(R.id.FrcNav1ActDig05);
        frcNav1ActDig06 = getView().findViewById(R.id.FrcNav1ActDig06);
        frcNav1ActTapLayout = getView().findViewById(R.id.FrcNav1ActTapLayout);
        frcNav1ActTap = getView().findViewById(R.id.FrcNav1ActTap);
        frcNav1StbLayout = getView().findViewById(R.id.FrcNav1StbLayout);
        frcNav1StbDig01 = getView().findViewById(R.id.FrcNav1StbDig01);
        frcNav1StbDig02 = getView().findViewById(R.id.FrcNav1StbDig02);
        frcNav1StbDig03 = getView().findViewById(R.id.FrcNav1StbDig03);
        // In the same way, the fourth NAV1 standby digit, id FrcNav1StbDig04, is held in frcNav1StbDig04.
        // Renaming either field means changing every place that reads that digit.
        frcNav1StbDig04 = getView().findViewById(R.id.FrcNav1StbDig04);
        frcNav1StbDig05 = getView().findViewById(R.id.FrcNav1StbDig05);
        frcNav1StbDig06 = getView().findViewById(R.id.FrcNav1StbDig06);
        frcNav1StbTapLayout = getView().findViewById(R.id.FrcNav1StbTapLayout);
        frcNav1StbTap = getView().findViewById(R.id.FrcNav1StbTap);
        switchNav1Layout = getView().findViewById(R.id.SwitchNav1Layout);
        switchNav1 = getView().findViewById(R.id.SwitchNav1);
        nav1DmeLayout = getView().findViewById(R.id.Nav1DmeLayout);
        nav1DmeDigit1 = getView().findViewById(R.id.Nav1DmeDig01);
        nav1DmeDigit2 = getView().findViewById(R.id.Nav1DmeDig02);
        nav1DmeDigit3 = getView().findViewById(R.id.Nav1DmeDig03);
        nav1DmeDigit4 = getView().findViewById(R.id.Nav1DmeDig04);
        nav1DmeDigit5 = getView().findViewById(R.id.Nav1DmeDig05);
        nav1DmeDigit6 = getView().findViewById(R.id.Nav1DmeDig06);
        nav1RotLayout = getView().findViewById(R.id.Nav1Rotlayout);
        tapNav1 = getView().findViewById(R.id.TapNav1);
        sombraNav1 = getView().findViewById(R.id.SombraNav1);
        rotBtnNav1Ext = getView().findViewById(R.id.RotBtnNav1Ext);
        rotBtnNav1Int = getView().findViewById(R.id.RotBtnNav1Int);

        // FRC ACT/STB NAV2
        frcNav2ActLayout = getView().findViewById(R.id.FrcNav2ActLayout);
        frcNav2ActDig01 = getView().findViewById(R.id.FrcNav2ActDig01);
        frcNav2ActDig02 = getView().findViewById(R.id.FrcNav2ActDig02);
        frcNav2ActDig03 = getView().findViewById(R.id.FrcNav2ActDig03);
        frcNav2ActDig04 = getView().findViewById(R.id.FrcNav2ActDig04);
        frcNav2ActDig05 = getView().findViewById(R.id.FrcNav2ActDig05);
        frcNav2ActDig06 = getView().findViewById(R.id.FrcNav2ActDig06);
        frcNav2ActTapLayout = getView().findViewById(R.id.FrcNav2ActTapLayout);
        frcNav2ActTap = getView().findViewById(R.id.FrcNav2ActTap);
        frcNav2StbLayout = getView().findViewById(R.id.FrcNav2StbLayout);
        frcNav2StbDig01 = getView().findViewById(R.id.FrcNav2StbDig01);
        frcNav2StbDig02 = getView().findViewById(R.id.FrcNav2StbDig02);
        frcNav2StbDig03 = getView().findViewById(R.id.FrcNav2StbDig03);
        frcNav2StbDig04 = getView().findViewById(R.id.FrcNav2StbDig04);
        frcNav2StbDig05 = getView().findViewById(R.id.FrcNav2StbDig05);
        frcNav2StbDig06 = getView().findViewById(R.id.FrcNav2StbDig06);
        frcNav2StbTapLayout = getView().findViewById(R.id.FrcNav2StbTapLayout);
        frcNav2StbTap = getView().findViewById(R.id.FrcNav2StbTap);
        switchNav2Layout = getView().findViewById(R.id.SwitchNav2Layout);
        switchNav2 = getView().findViewById(R.id.SwitchNav2);
        nav2DmeLayout = getView().findViewById(R.id.Nav2DmeLayout);
        nav2DmeDigit1 = getView().findViewById(R.id.Nav2DmeDig01);
        nav2DmeDigit2 = getView().findViewById(R.id.Nav2DmeDig02);
        nav2DmeDigit3 = getView().findViewById(R.id.Nav2DmeDig03);
        nav2DmeDigit4 = getView().findViewById(R.id.Nav2DmeDig04);
        nav2DmeDigit5 = getView().findViewById(R.id.Nav2DmeDig05);
        nav2DmeDigit6 = getView().findViewById(R.id.Nav2DmeDig06);
        nav2RotLayout = getView().findViewById(R.id.Nav2Rotlayout);
        tapNav2 = getView().findViewById(R.id.TapNav2);
        sombraNav2 = getView().findViewById(R.id.SombraNav2);
        rotBtnNav2Ext = getView().findViewById(R.id.RotBtnNav2Ext);
        rotBtnNav2Int = getView().findViewById(R.id.RotBtnNav2Int);

        // ADF
        frcAdfLayout = getView().findViewById(R.id.FrcAdfLayout);
        // The ADF row reuses the six-slot digit layout: the first slot stays blank, the next three
        // carry the digits, the fifth the point and the sixth a trailing digit, which is the order
        // updateAdfDisplay draws into.
        adfBlankDigit = getView().findViewById(R.id.FrcAdfDig01);
        adfDigit1 = getView().findViewById(R.id.FrcAdfDig02);
        adfDigit2 = getView().findViewById(R.id.FrcAdfDig03);
        adfDigit3 = getView().findViewById(R.id.FrcAdfDig04);
        adfDecimalDot = getView().findViewById(R.id.FrcAdfDig05);
        adfDigit4 = getView().findViewById(R.id.FrcAdfDig06);
        frcAdfTapLayout = getView().findViewById(R.id.FrcAdfTapLayout);
        frcAdfTap = getView().findViewById(R.id.FrcAdfTap);
        adfRotLayout = getView().findViewById(R.id.AdfRotLayout);
        // The ADF touch dial is held in adfKnob although its id is TapAdf; the touch handler, the
        // skin code and the enable lists all use adfKnob.
        adfKnob = getView().findViewById(R.id.TapAdf);
        sombraAdf = getView().findViewById(R.id.SombraAdf);
        rotBtnAdfExt = getView().findViewById(R.id.RotBtnAdfExt);
        rotBtnAdfInt = getView().findViewById(R.id.RotBtnAdfInt);

        // Chronometer
        cronoLayout = getView().findViewById(R.id.CronoLayout);
        // The chronometer is a platform Chronometer view; its base, start and stop are driven by
        // the chronometer buttons, restoreChrono and resetPanelDisplays.
        chronometer = getView().findViewById(R.id.Crono);
        btnCronoLayout = getView().findViewById(R.id.BtnCronoLayout);
        chronoStartButton = getView().findViewById(R.id.BtnCronoStr);
        chronoStopButton = getView().findViewById(R.id.BtnCronoStp);
        chronoResetButton = getView().findViewById(R.id.BtnCronoClr);
        cronoEsp01 = getView().findViewById(R.id.CronoEsp01);
        cronoEsp02 = getView().findViewById(R.id.CronoEsp02);

        // Transponder
        frcTrsLayout = getView().findViewById(R.id.FrcTrsLayout);
        frcTrsDig01 = getView().findViewById(R.id.FrcTrsDig01);
        frcTrsDig02 = getView().findViewById(R.id.FrcTrsDig02);
        frcTrsDig03 = getView().findViewById(R.id.FrcTrsDig03);
        frcTrsDig04 = getView().findViewById(R.id.FrcTrsDig04);
        frcTrsEsp01 = getView().findViewById(R.id.FrcTrsEsp01);
        frcTrsEsp02 = getView().findViewById(R.id.FrcTrsEsp02);
        frcTrsEsp03 = getView().findViewById(R.id.FrcTrsEsp03);
        frcTrsTapLayout = getView().findViewById(R.id.FrcTrsTapLayout);
        frcTrsTap = getView().findViewById(R.id.FrcTrsTap);
        btnTrsLayout = getView().findViewById(R.id.BtnTrsLayout);
        sombraTra1 = getView().findViewById(R.id.SombraTra1);
        rotBtnTra1 = getView().findViewById(R.id.RotBtnTra1);
        tapTra1 = getView().findViewById(R.id.TapTra1);
        btnTrsEsp01 = getView().findViewById(R.id.BtnTrsEsp01);
        sombraTra2 = getView().findViewById(R.id.SombraTra2);
        rotBtnTra2 = getView().findViewById(R.id.RotBtnTra2);
        tapTra2 = getView().findViewById(R.id.TapTra2);
        btnTrsEsp02 = getView().findViewById(R.id.BtnTrsEsp02);
        sombraTra3 = getView().findViewById(R.id.SombraTra3);
        rotBtnTra3 = getView().findViewById(R.id.RotBtnTra3);
        tapTra3 = getView().findViewById(R.id.TapTra3);
        btnTrsEsp03 = getView().findViewById(R.id.BtnTrsEsp03);
        sombraTra4 = getView().findViewById(R.id.SombraTra4);
        rotBtnTra4 = getView().findViewById(R.id.RotBtnTra4);
        tapTra4 = getView().findViewById(R.id.TapTra4);

        // Autopilot
        btnApApLayout = getView().findViewById(R.id.BtnApApLayout);
        apApButton = getView().findViewById(R.id.BtnApAp);
        btnApLayout = getView().findViewById(R.id.BtnApLayout);
        apHhButton = getView().findViewById(R.id.BtnApHdg);
        apNaButton = getView().findViewById(R.id.BtnApNav);
        apPrButton = getView().findViewById(R.id.BtnApApr);
        apGsButton = getView().findViewById(R.id.BtnApGsl);
        apAaButton = getView().findViewById(R.id.BtnApAlt);
        btnApEsp01 = getView().findViewById(R.id.BtnApEsp01);
        btnApEsp02 = getView().findViewById(R.id.BtnApEsp02);
        btnApEsp03 = getView().findViewById(R.id.BtnApEsp03);
        btnApEsp04 = getView().findViewById(R.id.BtnApEsp04);
        btnApVsLayout = getView().findViewById(R.id.BtnApVsLayout);
        btnApVsUp = getView().findViewById(R.id.BtnApVsUp);
        btnApVsDn = getView().findViewById(R.id.BtnApVsDn);
        btnApVsEsp01 = getView().findViewById(R.id.BtnApVsEsp01);
        altRotLayout = getView().findViewById(R.id.AltRotLayout);
        tapAlt = getView().findViewById(R.id.TapAlt);
        sombraAlt = getView().findViewById(R.id.SombraAlt);
        rotBtnAltExt = getView().findViewById(R.id.RotBtnAltExt);
        apAnunLayout = getView().findViewById(R.id.ApAnunLayout);
        apLeftDig01 = getView().findViewById(R.id.ApLeftDig01);
        apLeftDig02 = getView().findViewById(R.id.ApLeftDig02);
        apLeftDig03 = getView().findViewById(R.id.ApLeftDig03);
        apSimbol = getView().findViewById(R.id.ApSimbol);
        apRightDig01 = getView().findViewById(R.id.ApRightDig01);
        apRightDig02 = getView().findViewById(R.id.ApRightDig02);
        apRightDig03 = getView().findViewById(R.id.ApRightDig03);
        apAltLayout = getView().findViewById(R.id.ApAltLayout);
        apAltDig01 = getView().findViewById(R.id.ApAltDig01);
        apAltDig02 = getView().findViewById(R.id.ApAltDig02);
        apAltDig03 = getView().findViewById(R.id.ApAltDig03);
        apAltDig04 = getView().findViewById(R.id.ApAltDig04);
        apAltDig05 = getView().findViewById(R.id.ApAltDig05);
        apVspLayout = getView().findViewById(R.id.ApVspLayout);
        apVspDig01 = getView().findViewById(R.id.ApVspDig01);
        apVspDig02 = getView().findViewById(R.id.ApVspDig02);
        apVspDig03 = getView().findViewById(R.id.ApVspDig03);
        apVspDig04 = getView().findViewById(R.id.ApVspDig04);
        apVspDig05 = getView().findViewById(R.id.ApVspDig05);

        // GPS and maps
        navGpsLayout = getView().findViewById(R.id.NavGpsLayout);
        // gpsNavIcon is both the touch target of the GPS switch and the image that
        // updateGpsNavIcon redraws from gpsSwitchState.
        gpsNavIcon = getView().findViewById(R.id.NavGpsBoton);
        btnMapLayout = getView().findViewById(R.id.BtnMapLayout);
        mapNormalButton = getView().findViewById(R.id.BtnMapNor);
        mapTerrainButton = getView().findViewById(R.id.BtnMapTer);
        mapSatelliteButton = getView().findViewById(R.id.BtnMapSat);
        mapHybridButton = getView().findViewById(R.id.BtnMapHyb);
        mapTrackButton = getView().findViewById(R.id.BtnMapTrk);
        mapCenterButton = getView().findViewById(R.id.BtnMapCen);
        btnMapEsp01 = getView().findViewById(R.id.BtnMapEsp01);
        btnMapEsp02 = getView().findViewById(R.id.BtnMapEsp02);
        btnMapEsp03 = getView().findViewById(R.id.BtnMapEsp03);
        btnMapEsp04 = getView().findViewById(R.id.BtnMapEsp04);
        btnMapEsp05 = getView().findViewById(R.id.BtnMapEsp05);
        // mapsLayout, centerMarkerView and tapaMapaLayout are bound last. They are plain views in this
        // layout, separate from the map fragment bound at the top of this method.
        mapsLayout = getView().findViewById(R.id.MapsLayout);
        // centerMarkerView, bound to ArcoMapa, is rotated by restoreMapCamera and updateMapCamera
        // and shown or hidden by the centerMode checks.
        centerMarkerView = getView().findViewById(R.id.ArcoMapa);
        // tapaMapaLayout is the cover that resetPanelDisplays makes visible; parseFrame hides it
        // again on the first status-2 frame and uses its visibility to decide when to re-enable
        // the controls.
        tapaMapaLayout = getView().findViewById(R.id.TapaMapaLayout);
    }

    // Ajusta paddings y tamaños de las vistas al tamaño de pantalla,
    // tomando como referencia un drawable de 2048x1440
    private void applyScreenScaling() {
        // *******************
        // Panel audio
        // *******************
        int audioTop = Math.round(screenHeight * 105.0F / 1440.0F);
        int audioLeft = Math.round(screenWidth * 170.0F / 2048.0F);
        // Only left and top padding are set, so each group is placed by its top-left corner on the
        // reference image and the right and bottom stay zero.
        audioLayout.setPadding(audioLeft, audioTop, 0, 0);
        // The first button's LayoutParams object is resized and then the same object is passed to
        // every button in the group, so all of them get the same width and height. Every group
        // below follows this pattern with its own first view.
        ViewGroup.LayoutParams audioButtonParams = audioComButton.getLayoutParams();
        audioButtonParams.width = Math.round(screenWidth * 82.0F / 2048.0F);
        audioButtonParams.height = Math.round(screenHeight * 60.0F / 1440.0F);
        audioComButton.setLayoutParams(audioButtonParams);
        audioNav1Button.setLayoutParams(audioButtonParams);
        audioNav2Button.setLayoutParams(audioButtonParams);
        audioMkrButton.setLayoutParams(audioButtonParams);
        audioDmeButton.setLayoutParams(audioButtonParams);
        adfAudioButton.setLayoutParams(audioButtonParams);
        ViewGroup.LayoutParams audEspParams = audEsp01.getLayoutParams();
        audEspParams.width = Math.round(screenWidth * 50.0F / 2048.0F);
        audEspParams.height = Math.round(screenHeight * 60.0F / 1440.0F);
        audEsp01.setLayoutParams(audEspParams);
        audEsp02.setLayoutParams(audEspParams);
        audEsp03.setLayoutParams(audEspParams);
        audEsp04.setLayoutParams(audEspParams);
        audEsp05.setLayoutParams(audEspParams);

        // *******************
        // COM1
        // *******************
        int com1ActTop = Math.round(screenHeight * 250.0F / 1440.0F);
        int com1ActLeft = Math.round(screenWidth * 170.0F / 2048.0F);
        frcCom1ActLayout.setPadding(com1ActLeft, com1ActTop, 0, 0);
        ViewGroup.LayoutParams com1ActDigitParams = com1Digit1.getLayoutParams();
        com1ActDigitParams.width = Math.round(screenWidth * 33.0F / 2048.0F);
        com1ActDigitParams.height = Math.round(screenHeight * 45.0F / 1440.0F);
        com1Digit1.setLayoutParams(com1ActDigitParams);
        com1Digit2.setLayoutParams(com1ActDigitParams);
        com1Digit3.setLayoutParams(com1ActDigitParams);
        com1Digit4.setLayoutParams(com1ActDigitParams);
        com1Digit5.setLayoutParams(com1ActDigitParams);
        com1Digit6.setLayoutParams(com1ActDigitParams);
        // Each tap zone starts 20 reference pixels above and left of its digit row and is 240 by
        // 90, wide enough to cover the six 33-pixel digits, which take 198.
        int com1ActTapTop = Math.round(screenHeight * 230.0F / 1440.0F);
        int com1ActTapLeft = Math.round(screenWidth * 150.0F / 2048.0F);
        frcCom1ActTapLayout.setPadding(com1ActTapLeft, com1ActTapTop, 0, 0);
        ViewGroup.LayoutParams com1ActTapParams = frcCom1ActTap.getLayoutParams();
        com1ActTapParams.width = Math.round(screenWidth * 240.0F / 2048.0F);
        com1ActTapParams.height = Math.round(screenHeight * 90.0F / 1440.0F);
        frcCom1ActTap.setLayoutParams(com1ActTapParams);
        int com1StbTop = Math.round(screenHeight * 250.0F / 1440.0F);
        int com1StbLeft = Math.round(screenWidth * 470.0F / 2048.0F);
        frcCom1StbLayout.setPadding(com1StbLeft, com1StbTop, 0, 0);
        ViewGroup.LayoutParams com1StbDigitParams = frcCom1StbDig01.getLayoutParams();
        com1StbDigitParams.width = Math.round(screenWidth * 33.0F / 2048.0F);
        com1StbDigitParams.height = Math.round(screenHeight * 45.0F / 1440.0F);
        frcCom1StbDig01.setLayoutParams(com1StbDigitParams);
        frcCom1StbDig02.setLayoutParams(com1StbDigitParams);
        frcCom1StbDig03.setLayoutParams(com1StbDigitParams);
        frcCom1StbDig04.setLayoutParams(com1StbDigitParams);
        frcCom1StbDig05.setLayoutParams(com1StbDigitParams);
        frcCom1StbDig06.setLayoutParams(com1StbDigitParams);
        int com1StbTapTop = Math.round(screenHeight * 230.0F / 1440.0F);
        int com1StbTapLeft = Math.round(screenWidth * 450.0F / 2048.0F);
        frcCom1StbTapLayout.setPadding(com1StbTapLeft, com1StbTapTop, 0, 0);
        ViewGroup.LayoutParams com1StbTapParams = frcCom1StbTap.getLayoutParams();
        com1StbTapParams.width = Math.round(screenWidth * 240.0F / 2048.0F);
        com1StbTapParams.height = Math.round(screenHeight * 90.0F / 1440.0F);
        frcCom1StbTap.setLayoutParams(com1StbTapParams);
        // The swap button sits 78 reference pixels below the frequency row (328 against 250) and
        // at 390 across, between the active digits ending near 368 and the standby digits starting
        // at 470.
        int com1SwapTop = Math.round(screenHeight * 328.0F / 1440.0F);
        int com1SwapLeft = Math.round(screenWidth * 390.0F / 2048.0F);
        switchCom1Layout.setPadding(com1SwapLeft, com1SwapTop, 0, 0);
        ViewGroup.LayoutParams com1SwapParams = switchCom1.getLayoutParams();
        com1SwapParams.width = Math.round(screenWidth * 60.0F / 2048.0F);
        com1SwapParams.height = Math.round(screenHeight * 60.0F / 1440.0F);
        switchCom1.setLayoutParams(com1SwapParams);
        int com1RotTop = Math.round(screenHeight * 230.0F / 1440.0F);
        int com1RotLeft = Math.round(screenWidth * 760.0F / 2048.0F);
        com1RotLayout.setPadding(com1RotLeft, com1RotTop, 0, 0);
        // The four stacked images of a rotary knob share one 156 by 156 square, so they overlay
        // exactly and each rotor turns about the same centre.
        ViewGroup.LayoutParams com1RotParams = tapCom1.getLayoutParams();
        com1RotParams.width = Math.round(screenWidth * 156.0F / 2048.0F);
        com1RotParams.height = Math.round(screenHeight * 156.0F / 1440.0F);
        tapCom1.setLayoutParams(com1RotParams);
        sombraCom1.setLayoutParams(com1RotParams);
        rotBtnCom1Ext.setLayoutParams(com1RotParams);
        rotBtnCom1Int.setLayoutParams(com1RotParams);

        // *******************
        // COM2
        // *******************
        int com2ActTop = Math.round(screenHeight * 450.0F / 1440.0F);
        int com2ActLeft = Math.round(screenWidth * 170.0F / 2048.0F);
        frcCom2ActLayout.setPadding(com2ActLeft, com2ActTop, 0, 0);
        ViewGroup.LayoutParams com2ActDigitParams = frcCom2ActDig01.getLayoutParams();
        com2ActDigitParams.width = Math.round(screenWidth * 33.0F / 2048.0F);
        com2ActDigitParams.height = Math.round(screenHeight * 45.0F / 1440.0F);
        frcCom2ActDig01.setLayoutParams(com2ActDigitParams);
        frcCom2ActDig02.setLayoutParams(com2ActDigitParams);
        frcCom2ActDig03.setLayoutParams(com2ActDigitParams);
        frcCom2ActDig04.setLayoutParams(com2ActDigitParams);
        frcCom2ActDig05.setLayoutParams(com2ActDigitParams);
        frcCom2ActDig06.setLayoutParams(com2ActDigitParams);
        int com2ActTapTop = Math.round(screenHeight * 430.0F / 1440.0F);
        int com2ActTapLeft = Math.round(screenWidth * 150.0F / 2048.0F);
        frcCom2ActTapLayout.setPadding(com2ActTapLeft, com2ActTapTop, 0, 0);
        ViewGroup.LayoutParams com2ActTapParams = frcCom2ActTap.getLayoutParams();
        com2ActTapParams.width = Math.round(screenWidth * 240.0F / 2048.0F);
        com2ActTapParams.height = Math.round(screenHeight * 90.0F / 1440.0F);
        frcCom2ActTap.setLayoutParams(com2ActTapParams);
        int com2StbTop = Math.round(screenHeight * 450.0F / 1440.0F);
        int com2StbLeft = Math.round(screenWidth * 470.0F / 2048.0F);
        frcCom2StbLayout.setPadding(com2StbLeft, com2StbTop, 0, 0);
        ViewGroup.LayoutParams com2StbDigitParams = frcCom2StbDig01.getLayoutParams();
        com2StbDigitParams.width = Math.round(screenWidth * 33.0F / 2048.0F);
        com2StbDigitParams.height = Math.round(screenHeight * 45.0F / 1440.0F);
        frcCom2StbDig01.setLayoutParams(com2StbDigitParams);
        frcCom2StbDig02.setLayoutParams(com2StbDigitParams);
        frcCom2StbDig03.setLayoutParams(com2StbDigitParams);
        frcCom2StbDig04.setLayoutParams(com2StbDigitParams);
        frcCom2StbDig05.setLayoutParams(com2StbDigitParams);
        frcCom2StbDig06.setLayoutParams(com2StbDigitParams);
        int com2StbTapTop = Math.round(screenHeight * 430.0F / 1440.0F);
        int com2StbTapLeft = Math.round(screenWidth * 450.0F / 2048.0F);
        frcCom2StbTapLayout.setPadding(com2StbTapLeft, com2StbTapTop, 0, 0);
        ViewGroup.LayoutParams com2StbTapParams = frcCom2StbTap.getLayoutParams();
        com2StbTapParams.width = Math.round(screenWidth * 240.0F / 2048.0F);
        com2StbTapParams.height = Math.round(screenHeight * 90.0F / 1440.0F);
        frcCom2StbTap.setLayoutParams(com2StbTapParams);
        int com2SwapTop = Math.round(screenHeight * 528.0F / 1440.0F);
        int com2SwapLeft = Math.round(screenWidth * 390.0F / 2048.0F);
        switchCom2Layout.setPadding(com2SwapLeft, com2SwapTop, 0, 0);
        ViewGroup.LayoutParams com2SwapParams = switchCom2.getLayoutParams();
        com2SwapParams.width = Math.round(screenWidth * 60.0F / 2048.0F);
        com2SwapParams.height = Math.round(screenHeight * 60.0F / 1440.0F);
        switchCom2.setLayoutParams(com2SwapParams);
        int com2RotTop = Math.round(screenHeight * 430.0F / 1440.0F);
        int com2RotLeft = Math.round(screenWidth * 760.0F / 2048.0F);
        com2RotLayout.setPadding(com2RotLeft, com2RotTop, 0, 0);
        ViewGroup.LayoutParams com2RotParams = tapCom2.getLayoutParams();
        com2RotParams.width = Math.round(screenWidth * 156.0F / 2048.0F);
        com2RotParams.height = Math.round(screenHeight * 156.0F / 1440.0F);
        tapCom2.setLayoutParams(com2RotParams);
        sombraCom2.setLayoutParams(com2RotParams);
        rotBtnCom2Ext.setLayoutParams(com2RotParams);
        rotBtnCom2Int.setLayoutParams(com2RotParams);

        // *******************
        // NAV1
        // *******************
        int nav1ActTop = Math.round(screenHeight * 648.0F / 1440.0F);
        int nav1ActLeft = Math.round(screenWidth * 170.0F / 2048.0F);
        frcNav1ActLayout.setPadding(nav1ActLeft, nav1ActTop, 0, 0);
        ViewGroup.LayoutParams nav1ActDigitParams = frcNav1ActDig01.getLayoutParams();
        nav1ActDigitParams.width = Math.round(screenWidth * 33.0F / 2048.0F);
        nav1ActDigitParams.height = Math.round(screenHeight * 45.0F / 1440.0F);
        frcNav1ActDig01.setLayoutParams(nav1ActDigitParams);
        frcNav1ActDig02.setLayoutParams(nav1ActDigitParams);
        frcNav1ActDig03.setLayoutParams(nav1ActDigitParams);
        frcNav1ActDig04.setLayoutParams(nav1ActDigitParams);
        frcNav1ActDig05.setLayoutParams(nav1ActDigitParams);
        frcNav1ActDig06.setLayoutParams(nav1ActDigitParams);
        int nav1ActTapTop = Math.round(screenHeight * 628.0F / 1440.0F);
        int nav1ActTapLeft = Math.round(screenWidth * 150.0F / 2048.0F);
        frcNav1ActTapLayout.setPadding(nav1ActTapLeft, nav1ActTapTop, 0, 0);
        ViewGroup.LayoutParams nav1ActTapParams = frcNav1ActTap.getLayoutParams();
        nav1ActTapParams.width = Math.round(screenWidth * 240.0F / 2048.0F);
        nav1ActTapParams.height = Math.round(screenHeight * 90.0F / 1440.0F);
        frcNav1ActTap.setLayoutParams(nav1ActTapParams);
        int nav1StbTop = Math.round(screenHeight * 648.0F / 1440.0F);
        int nav1StbLeft = Math.round(screenWidth * 470.0F / 2048.0F);
        frcNav1StbLayout.setPadding(nav1StbLeft, nav1StbTop, 0, 0);
        ViewGroup.LayoutParams nav1StbDigitParams = frcNav1StbDig01.getLayoutParams();
        nav1StbDigitParams.width = Math.round(screenWidth * 33.0F / 2048.0F);
        nav1StbDigitParams.height = Math.round(screenHeight * 45.0F / 1440.0F);
        frcNav1StbDig01.setLayoutParams(nav1StbDigitParams);
        frcNav1StbDig02.setLayoutParams(nav1StbDigitParams);
        frcNav1StbDig03.setLayoutParams(nav1StbDigitParams);
        frcNav1StbDig04.setLayoutParams(nav1StbDigitParams);
        frcNav1StbDig05.setLayoutParams(nav1StbDigitParams);
        frcNav1StbDig06.setLayoutParams(nav1StbDigitParams);
        int nav1StbTapTop = Math.round(screenHeight * 628.0F / 1440.0F);
        int nav1StbTapLeft = Math.round(screenWidth * 450.0F / 2048.0F);
        frcNav1StbTapLayout.setPadding(nav1StbTapLeft, nav1StbTapTop, 0, 0);
        ViewGroup.LayoutParams nav1StbTapParams = frcNav1StbTap.getLayoutParams();
        nav1StbTapParams.width = Math.round(screenWidth * 240.0F / 2048.0F);
        nav1StbTapParams.height = Math.round(screenHeight * 90.0F / 1440.0F);
        frcNav1StbTap.setLayoutParams(nav1StbTapParams);
        int nav1SwapTop = Math.round(screenHeight * 726.0F / 1440.0F);
        int nav1SwapLeft = Math.round(screenWidth * 390.0F / 2048.0F);
        switchNav1Layout.setPadding(nav1SwapLeft, nav1SwapTop, 0, 0);
        ViewGroup.LayoutParams nav1SwapParams = switchNav1.getLayoutParams();
        nav1SwapParams.width = Math.round(screenWidth * 60.0F / 2048.0F);
        nav1SwapParams.height = Math.round(screenHeight * 60.0F / 1440.0F);
        switchNav1.setLayoutParams(nav1SwapParams);
        // The small DME row sits 98 reference pixels below the NAV1 digits, under the standby
        // frequency, with 20 by 27 glyphs instead of 33 by 45.
        int nav1SmallTop = Math.round(screenHeight * 746.0F / 1440.0F);
        int nav1SmallLeft = Math.round(screenWidth * 557.0F / 2048.0F);
        nav1DmeLayout.setPadding(nav1SmallLeft, nav1SmallTop, 0, 0);
        ViewGroup.LayoutParams nav1SmallDigitParams = nav1DmeDigit1.getLayoutParams();
        nav1SmallDigitParams.width = Math.round(screenWidth * 20.0F / 2048.0F);
        nav1SmallDigitParams.height = Math.round(screenHeight * 27.0F / 1440.0F);
        nav1DmeDigit1.setLayoutParams(nav1SmallDigitParams);
        nav1DmeDigit2.setLayoutParams(nav1SmallDigitParams);
        nav1DmeDigit3.setLayoutParams(nav1SmallDigitParams);
        nav1DmeDigit4.setLayoutParams(nav1SmallDigitParams);
        nav1DmeDigit5.setLayoutParams(nav1SmallDigitParams);
        nav1DmeDigit6.setLayoutParams(nav1SmallDigitParams);
        int nav1RotTop = Math.round(screenHeight * 628.0F / 1440.0F);
        int nav1RotLeft = Math.round(screenWidth * 760.0F / 2048.0F);
        nav1RotLayout.setPadding(nav1RotLeft, nav1RotTop, 0, 0);
        ViewGroup.LayoutParams nav1RotParams = tapNav1.getLayoutParams();
        nav1RotParams.width = Math.round(screenWidth * 156.0F / 2048.0F);
        nav1RotParams.height = Math.round(screenHeight * 156.0F / 1440.0F);
        tapNav1.setLayoutParams(nav1RotParams);
        sombraNav1.setLayoutParams(nav1RotParams);
        rotBtnNav1Ext.setLayoutParams(nav1RotParams);
        rotBtnNav1Int.setLayoutParams(nav1RotParams);

        // *******************
        // NAV2
        // *******************
        int nav2ActTop = Math.round(screenHeight * 846.0F / 1440.0F);
        int nav2ActLeft = Math.round(screenWidth * 170.0F / 2048.0F);
        frcNav2ActLayout.setPadding(nav2ActLeft, nav2ActTop, 0, 0);
        ViewGroup.LayoutParams nav2ActDigitParams = frcNav2ActDig01.getLayoutParams();
        nav2ActDigitParams.width = Math.round(screenWidth * 33.0F / 2048.0F);
        nav2ActDigitParams.height = Math.round(screenHeight * 45.0F / 1440.0F);
        frcNav2ActDig01.setLayoutParams(nav2ActDigitParams);
        frcNav2ActDig02.setLayoutParams(nav2ActDigitParams);
        frcNav2ActDig03.setLayoutParams(nav2ActDigitParams);
        frcNav2ActDig04.setLayoutParams(nav2ActDigitParams);
        frcNav2ActDig05.setLayoutParams(nav2ActDigitParams);
        frcNav2ActDig06.setLayoutParams(nav2ActDigitParams);
        int nav2ActTapTop = Math.round(screenHeight * 826.0F / 1440.0F);
        int nav2ActTapLeft = Math.round(screenWidth * 150.0F / 2048.0F);
        frcNav2ActTapLayout.setPadding(nav2ActTapLeft, nav2ActTapTop, 0, 0);
        ViewGroup.LayoutParams nav2ActTapParams = frcNav2ActTap.getLayoutParams();
        nav2ActTapParams.width = Math.round(screenWidth * 240.0F / 2048.0F);
        nav2ActTapParams.height = Math.round(screenHeight * 90.0F / 1440.0F);
        frcNav2ActTap.setLayoutParams(nav2ActTapParams);
        int nav2StbTop = Math.round(screenHeight * 846.0F / 1440.0F);
        int nav2StbLeft = Math.round(screenWidth * 470.0F / 2048.0F);
        frcNav2StbLayout.setPadding(nav2StbLeft, nav2StbTop, 0, 0);
        ViewGroup.LayoutParams nav2StbDigitParams = frcNav2StbDig01.getLayoutParams();
        nav2StbDigitParams.width = Math.round(screenWidth * 33.0F / 2048.0F);
        nav2StbDigitParams.height = Math.round(screenHeight * 45.0F / 1440.0F);
        frcNav2StbDig01.setLayoutParams(nav2StbDigitParams);
        frcNav2StbDig02.setLayoutParams(nav2StbDigitParams);
        frcNav2StbDig03.setLayoutParams(nav2StbDigitParams);
        frcNav2StbDig04.setLayoutParams(nav2StbDigitParams);
        frcNav2StbDig05.setLayoutParams(nav2StbDigitParams);
        frcNav2StbDig06.setLayoutParams(nav2StbDigitParams);
        int nav2StbTapTop = Math.round(screenHeight * 826.0F / 1440.0F);
        int nav2StbTapLeft = Math.round(screenWidth * 450.0F / 2048.0F);
        frcNav2StbTapLayout.setPadding(nav2StbTapLeft, nav2StbTapTop, 0, 0);
        ViewGroup.LayoutParams nav2StbTapParams = frcNav2StbTap.getLayoutParams();
        nav2StbTapParams.width = Math.round(screenWidth * 240.0F / 2048.0F);
        nav2StbTapParams.height = Math.round(screenHeight * 90.0F / 1440.0F);
        frcNav2StbTap.setLayoutParams(nav2StbTapParams);
        int nav2SwapTop = Math.round(screenHeight * 924.0F / 1440.0F);
        int nav2SwapLeft = Math.round(screenWidth * 390.0F / 2048.0F);
        switchNav2Layout.setPadding(nav2SwapLeft, nav2SwapTop, 0, 0);
        ViewGroup.LayoutParams nav2SwapParams = switchNav2.getLayoutParams();
        nav2SwapParams.width = Math.round(screenWidth * 60.0F / 2048.0F);
        nav2SwapParams.height = Math.round(screenHeight * 60.0F / 1440.0F);
        switchNav2.setLayoutParams(nav2SwapParams);
        int nav2SmallTop = Math.round(screenHeight * 944.0F / 1440.0F);
        int nav2SmallLeft = Math.round(screenWidth * 557.0F / 2048.0F);
        nav2DmeLayout.setPadding(nav2SmallLeft, nav2SmallTop, 0, 0);
        ViewGroup.LayoutParams nav2SmallDigitParams = nav2DmeDigit1.getLayoutParams();
        nav2SmallDigitParams.width = Math.round(screenWidth * 20.0F / 2048.0F);
        nav2SmallDigitParams.height = Math.round(screenHeight * 27.0F / 1440.0F);
        nav2DmeDigit1.setLayoutParams(nav2SmallDigitParams);
        nav2DmeDigit2.setLayoutParams(nav2SmallDigitParams);
        nav2DmeDigit3.setLayoutParams(nav2SmallDigitParams);
        nav2DmeDigit4.setLayoutParams(nav2SmallDigitParams);
        nav2DmeDigit5.setLayoutParams(nav2SmallDigitParams);
        nav2DmeDigit6.setLayoutParams(nav2SmallDigitParams);
        int nav2RotTop = Math.round(screenHeight * 826.0F / 1440.0F);
        int nav2RotLeft = Math.round(screenWidth * 760.0F / 2048.0F);
        nav2RotLayout.setPadding(nav2RotLeft, nav2RotTop, 0, 0);
        ViewGroup.LayoutParams nav2RotParams = tapNav2.getLayoutParams();
        nav2RotParams.width = Math.round(screenWidth * 156.0F / 2048.0F);
        nav2RotParams.height = Math.round(screenHeight * 156.0F / 1440.0F);
        tapNav2.setLayoutParams(nav2RotParams);
        sombraNav2.setLayoutParams(nav2RotParams);
        rotBtnNav2Ext.setLayoutParams(nav2RotParams);
        rotBtnNav2Int.setLayoutParams(nav2RotParams);

        // *******************
        // ADF
        // *******************
        int adfActTop = Math.round(screenHeight * 1040.0F / 1440.0F);
        int adfActLeft = Math.round(screenWidth * 170.0F / 2048.0F);
        frcAdfLayout.setPadding(adfActLeft, adfActTop, 0, 0);
        ViewGroup.LayoutParams adfDigitParams = adfBlankDigit.getLayoutParams();
        adfDigitParams.width = Math.round(screenWidth * 33.0F / 2048.0F);
        adfDigitParams.height = Math.round(screenHeight * 45.0F / 1440.0F);
        adfBlankDigit.setLayoutParams(adfDigitParams);
        adfDigit1.setLayoutParams(adfDigitParams);
        adfDigit2.setLayoutParams(adfDigitParams);
        adfDigit3.setLayoutParams(adfDigitParams);
        adfDecimalDot.setLayoutParams(adfDigitParams);
        adfDigit4.setLayoutParams(adfDigitParams);
        int adfTapTop = Math.round(screenHeight * 1020.0F / 1440.0F);
        int adfTapLeft = Math.round(screenWidth * 150.0F / 2048.0F);
        frcAdfTapLayout.setPadding(adfTapLeft, adfTapTop, 0, 0);
        ViewGroup.LayoutParams adfTapParams = frcAdfTap.getLayoutParams();
        adfTapParams.width = Math.round(screenWidth * 240.0F / 2048.0F);
        adfTapParams.height = Math.round(screenHeight * 90.0F / 1440.0F);
        frcAdfTap.setLayoutParams(adfTapParams);
        int adfRotTop = Math.round(screenHeight * 1030.0F / 1440.0F);
        int adfRotLeft = Math.round(screenWidth * 760.0F / 2048.0F);
        adfRotLayout.setPadding(adfRotLeft, adfRotTop, 0, 0);
        ViewGroup.LayoutParams adfRotParams = adfKnob.getLayoutParams();
        adfRotParams.width = Math.round(screenWidth * 156.0F / 2048.0F);
        adfRotParams.height = Math.round(screenHeight * 156.0F / 1440.0F);
        adfKnob.setLayoutParams(adfRotParams);
        sombraAdf.setLayoutParams(adfRotParams);
        rotBtnAdfExt.setLayoutParams(adfRotParams);
        rotBtnAdfInt.setLayoutParams(adfRotParams);

        // *******************
        // Cronómetro
        // *******************
        int cronoTop = Math.round(screenHeight * 1050.0F / 1440.0F);
        int cronoLeft = Math.round(screenWidth * 510.0F / 2048.0F);
        cronoLayout.setPadding(cronoLeft, cronoTop, 0, 0);
        // Text size unit 2 is scaled pixels, so this size is not derived from the reference image;
        // only the choice between 20 and 15 depends on screenWidth.
        chronometer.setTextSize(2, 20.0F);
        // Texto más pequeño en pantallas estrechas
        if (screenWidth < 1000.0F) {
            chronometer.setTextSize(2, 15.0F);
        }
        // The three chronometer buttons share one 78 by 55 size and sit in a row 70 reference
        // pixels below the chronometer text.
        int cronoButtonsTop = Math.round(screenHeight * 1120.0F / 1440.0F);
        int cronoButtonsLeft = Math.round(screenWidth * 390.0F / 2048.0F);
        btnCronoLayout.setPadding(cronoButtonsLeft, cronoButtonsTop, 0, 0);
        ViewGroup.LayoutParams cronoButtonParams = chronoStartButton.getLayoutParams();
        cronoButtonParams.width = Math.round(screenWidth * 78.0F / 2048.0F);
        cronoButtonParams.height = Math.round(screenHeight * 55.0F / 1440.0F);
        chronoStartButton.setLayoutParams(cronoButtonParams);
        chronoStopButton.setLayoutParams(cronoButtonParams);
        chronoResetButton.setLayoutParams(cronoButtonParams);
        // Los espaciadores comparten los parámetros de audEsp01
        ViewGroup.LayoutParams cronoEspParams = audEsp01.getLayoutParams();
        cronoEspParams.width = Math.round(screenWidth * 50.0F / 2048.0F);
        cronoEspParams.height = Math.round(screenHeight * 60.0F / 1440.0F);
        cronoEsp01.setLayoutParams(cronoEspParams);
        cronoEsp02.setLayoutParams(cronoEspParams);

        // *******************
        // Zona derecha
        // *******************
        int upperRightTop = Math.round(screenHeight * 325.0F / 1440.0F);
        int upperRightLeft = Math.round(screenWidth * 1425.0F / 2048.0F);
        frcTrsLayout.setPadding(upperRightLeft, upperRightTop, 0, 0);
        ViewGroup.LayoutParams upperRightDigitParams = frcTrsDig01.getLayoutParams();
        upperRightDigitParams.width = Math.round(screenWidth * 33.0F / 2048.0F);
        upperRightDigitParams.height = Math.round(screenHeight * 45.0F / 1440.0F);
        frcTrsDig01.setLayoutParams(upperRightDigitParams);
        frcTrsDig02.setLayoutParams(upperRightDigitParams);
        frcTrsDig03.setLayoutParams(upperRightDigitParams);
        frcTrsDig04.setLayoutParams(upperRightDigitParams);
        ViewGroup.LayoutParams upperRightButtonParams = frcTrsEsp01.getLayoutParams();
        upperRightButtonParams.width = Math.round(screenWidth * 90.0F / 2048.0F);
        upperRightButtonParams.height = Math.round(screenHeight * 60.0F / 1440.0F);
        frcTrsEsp01.setLayoutParams(upperRightButtonParams);
        frcTrsEsp02.setLayoutParams(upperRightButtonParams);
        frcTrsEsp03.setLayoutParams(upperRightButtonParams);
        // The transponder tap zone is one 440 by 60 bar starting 25 reference pixels to the left
        // of and 10 above the digits.
        int upperRightBarTop = Math.round(screenHeight * 315.0F / 1440.0F);
        int upperRightBarLeft = Math.round(screenWidth * 1400.0F / 2048.0F);
        frcTrsTapLayout.setPadding(upperRightBarLeft, upperRightBarTop, 0, 0);
        ViewGroup.LayoutParams upperRightBarParams = frcTrsTap.getLayoutParams();
        upperRightBarParams.width = Math.round(screenWidth * 440.0F / 2048.0F);
        upperRightBarParams.height = Math.round(screenHeight * 60.0F / 1440.0F);
        frcTrsTap.setLayoutParams(upperRightBarParams);
        // The knob row starts 50 reference pixels below the code digits; each of the four knob
        // stacks is 90 by 90 and the three spacers are 35 wide.
        int gridTop = Math.round(screenHeight * 375.0F / 1440.0F);
        int gridLeft = Math.round(screenWidth * 1390.0F / 2048.0F);
        btnTrsLayout.setPadding(gridLeft, gridTop, 0, 0);
        ViewGroup.LayoutParams gridButtonParams = sombraTra1.getLayoutParams();
        gridButtonParams.width = Math.round(screenWidth * 90.0F / 2048.0F);
        gridButtonParams.height = Math.round(screenHeight * 90.0F / 1440.0F);
        sombraTra1.setLayoutParams(gridButtonParams);
        rotBtnTra1.setLayoutParams(gridButtonParams);
        tapTra1.setLayoutParams(gridButtonParams);
        sombraTra2.setLayoutParams(gridButtonParams);
        rotBtnTra2.setLayoutParams(gridButtonParams);
        tapTra2.setLayoutParams(gridButtonParams);
        sombraTra3.setLayoutParams(gridButtonParams);
        rotBtnTra3.setLayoutParams(gridButtonParams);
        tapTra3.setLayoutParams(gridButtonParams);
        sombraTra4.setLayoutParams(gridButtonParams);
        rotBtnTra4.setLayoutParams(gridButtonParams);
        tapTra4.setLayoutParams(gridButtonParams);
        ViewGroup.LayoutParams gridEspParams = btnTrsEsp01.getLayoutParams();
        gridEspParams.width = Math.round(screenWidth * 35.0F / 2048.0F);
        gridEspParams.height = Math.round(screenHeight * 60.0F / 1440.0F);
        btnTrsEsp01.setLayoutParams(gridEspParams);
        btnTrsEsp02.setLayoutParams(gridEspParams);
        btnTrsEsp03.setLayoutParams(gridEspParams);

        // *******************
        // Zona superior
        // *******************
        int topButtonTop = Math.round(screenHeight * 150.0F / 1440.0F);
        // The autopilot master button sits alone at the top left of this area; the five mode
        // buttons form a row 60 reference pixels lower with 12-pixel spacers.
        int topButtonLeft = Math.round(screenWidth * 1120.0F / 2048.0F);
        btnApApLayout.setPadding(topButtonLeft, topButtonTop, 0, 0);
        ViewGroup.LayoutParams topButtonParams = apApButton.getLayoutParams();
        topButtonParams.width = Math.round(screenWidth * 85.0F / 2048.0F);
        topButtonParams.height = Math.round(screenHeight * 60.0F / 1440.0F);
        apApButton.setLayoutParams(topButtonParams);
        int topRowTop = Math.round(screenHeight * 210.0F / 1440.0F);
        int topRowLeft = Math.round(screenWidth * 1195.0F / 2048.0F);
        btnApLayout.setPadding(topRowLeft, topRowTop, 0, 0);
        ViewGroup.LayoutParams topRowButtonParams = apHhButton.getLayoutParams();
        topRowButtonParams.width = Math.round(screenWidth * 85.0F / 2048.0F);
        topRowButtonParams.height = Math.round(screenHeight * 60.0F / 1440.0F);
        apHhButton.setLayoutParams(topRowButtonParams);
        apNaButton.setLayoutParams(topRowButtonParams);
        apPrButton.setLayoutParams(topRowButtonParams);
        apGsButton.setLayoutParams(topRowButtonParams);
        apAaButton.setLayoutParams(topRowButtonParams);
        ViewGroup.LayoutParams topRowEspParams = btnApEsp01.getLayoutParams();
        topRowEspParams.width = Math.round(screenWidth * 12.0F / 2048.0F);
        topRowEspParams.height = Math.round(screenHeight * 60.0F / 1440.0F);
        btnApEsp01.setLayoutParams(topRowEspParams);
        btnApEsp02.setLayoutParams(topRowEspParams);
        btnApEsp03.setLayoutParams(topRowEspParams);
        btnApEsp04.setLayoutParams(topRowEspParams);
        int topRightTop = Math.round(screenHeight * 140.0F / 1440.0F);
        int topRightLeft = Math.round(screenWidth * 1680.0F / 2048.0F);
        btnApVsLayout.setPadding(topRightLeft, topRightTop, 0, 0);
        ViewGroup.LayoutParams topRightButtonParams = btnApVsUp.getLayoutParams();
        topRightButtonParams.width = Math.round(screenWidth * 85.0F / 2048.0F);
        topRightButtonParams.height = Math.round(screenHeight * 60.0F / 1440.0F);
        btnApVsUp.setLayoutParams(topRightButtonParams);
        btnApVsDn.setLayoutParams(topRightButtonParams);
        ViewGroup.LayoutParams topRightEspParams = btnApVsEsp01.getLayoutParams();
        topRightEspParams.width = Math.round(screenWidth * 12.0F / 2048.0F);
        // This spacer is only 6 reference pixels high, unlike the 60-pixel spacers used elsewhere.
        topRightEspParams.height = Math.round(screenHeight * 6.0F / 1440.0F);
        btnApVsEsp01.setLayoutParams(topRightEspParams);
        int topKnobTop = Math.round(screenHeight * 125.0F / 1440.0F);
        int topKnobLeft = Math.round(screenWidth * 1770.0F / 2048.0F);
        altRotLayout.setPadding(topKnobLeft, topKnobTop, 0, 0);
        ViewGroup.LayoutParams topKnobParams = tapAlt.getLayoutParams();
        topKnobParams.width = Math.round(screenWidth * 156.0F / 2048.0F);
        topKnobParams.height = Math.round(screenHeight * 156.0F / 1440.0F);
        tapAlt.setLayoutParams(topKnobParams);
        sombraAlt.setLayoutParams(topKnobParams);
        rotBtnAltExt.setLayoutParams(topKnobParams);
        int topDisplayTop = Math.round(screenHeight * 130.0F / 1440.0F);
        int topDisplayLeft = Math.round(screenWidth * 1270.0F / 2048.0F);
        // The annunciator row uses 26 by 35 glyphs, three on each side of a 52-pixel AP symbol.
        apAnunLayout.setPadding(topDisplayLeft, topDisplayTop, 0, 0);
        ViewGroup.LayoutParams topDisplayDigitParams = apLeftDig01.getLayoutParams();
        topDisplayDigitParams.width = Math.round(screenWidth * 26.0F / 2048.0F);
        topDisplayDigitParams.height = Math.round(screenHeight * 35.0F / 1440.0F);
        apLeftDig01.setLayoutParams(topDisplayDigitParams);
        apLeftDig02.setLayoutParams(topDisplayDigitParams);
        apLeftDig03.setLayoutParams(topDisplayDigitParams);
        apRightDig01.setLayoutParams(topDisplayDigitParams);
        apRightDig02.setLayoutParams(topDisplayDigitParams);
        apRightDig03.setLayoutParams(topDisplayDigitParams);
        ViewGroup.LayoutParams topDisplaySeparatorParams = apSimbol.getLayoutParams();
        topDisplaySeparatorParams.width = Math.round(screenWidth * 52.0F / 2048.0F);
        topDisplaySeparatorParams.height = Math.round(screenHeight * 35.0F / 1440.0F);
        apSimbol.setLayoutParams(topDisplaySeparatorParams);
        // Altitude and vertical speed displays share a left offset of 1510 and the glyph size of
        // the annunciators, 45 reference pixels apart vertically.
        int topDisplayUpperTop = Math.round(screenHeight * 120.0F / 1440.0F);
        int topDisplayUpperLeft = Math.round(screenWidth * 1510.0F / 2048.0F);
        apAltLayout.setPadding(topDisplayUpperLeft, topDisplayUpperTop, 0, 0);
        ViewGroup.LayoutParams topDisplayUpperParams = apAltDig01.getLayoutParams();
        topDisplayUpperParams.width = Math.round(screenWidth * 26.0F / 2048.0F);
        topDisplayUpperParams.height = Math.round(screenHeight * 35.0F / 1440.0F);
        apAltDig01.setLayoutParams(topDisplayUpperParams);
        apAltDig02.setLayoutParams(topDisplayUpperParams);
        apAltDig03.setLayoutParams(topDisplayUpperParams);
        apAltDig04.setLayoutParams(topDisplayUpperParams);
        apAltDig05.setLayoutParams(topDisplayUpperParams);
        int topDisplayLowerTop = Math.round(screenHeight * 165.0F / 1440.0F);
        int topDisplayLowerLeft = Math.round(screenWidth * 1510.0F / 2048.0F);
        apVspLayout.setPadding(topDisplayLowerLeft, topDisplayLowerTop, 0, 0);
        ViewGroup.LayoutParams topDisplayLowerParams = apVspDig01.getLayoutParams();
        topDisplayLowerParams.width = Math.round(screenWidth * 26.0F / 2048.0F);
        topDisplayLowerParams.height = Math.round(screenHeight * 35.0F / 1440.0F);
        apVspDig01.setLayoutParams(topDisplayLowerParams);
        apVspDig02.setLayoutParams(topDisplayLowerParams);
        apVspDig03.setLayoutParams(topDisplayLowerParams);
        apVspDig04.setLayoutParams(topDisplayLowerParams);
        apVspDig05.setLayoutParams(topDisplayLowerParams);
        // The GPS switch is a tall 83 by 140 image near the right edge of the reference.
        int sideButtonTop = Math.round(screenHeight * 125.0F / 1440.0F);
        int sideButtonLeft = Math.round(screenWidth * 1950.0F / 2048.0F);
        navGpsLayout.setPadding(sideButtonLeft, sideButtonTop, 0, 0);
        ViewGroup.LayoutParams sideButtonParams = gpsNavIcon.getLayoutParams();
        sideButtonParams.width = Math.round(screenWidth * 83.0F / 2048.0F);
        sideButtonParams.height = Math.round(screenHeight * 140.0F / 1440.0F);
        gpsNavIcon.setLayoutParams(sideButtonParams);

        // *******************
        // Botonera inferior
        // *******************
        int bottomButtonsTop = Math.round(screenHeight * 1160.0F / 1440.0F);
        // The six map buttons share an 80 by 57 size; the five indicator spacers are 70 by 20.
        int bottomButtonsLeft = Math.round(screenWidth * 1090.0F / 2048.0F);
        btnMapLayout.setPadding(bottomButtonsLeft, bottomButtonsTop, 0, 0);
        ViewGroup.LayoutParams bottomButtonParams = mapNormalButton.getLayoutParams();
        bottomButtonParams.width = Math.round(screenWidth * 80.0F / 2048.0F);
        bottomButtonParams.height = Math.round(screenHeight * 57.0F / 1440.0F);
        mapNormalButton.setLayoutParams(bottomButtonParams);
        mapTerrainButton.setLayoutParams(bottomButtonParams);
        mapSatelliteButton.setLayoutParams(bottomButtonParams);
        mapHybridButton.setLayoutParams(bottomButtonParams);
        mapTrackButton.setLayoutParams(bottomButtonParams);
        mapCenterButton.setLayoutParams(bottomButtonParams);
        ViewGroup.LayoutParams bottomIndicatorParams = btnMapEsp01.getLayoutParams();
        bottomIndicatorParams.width = Math.round(screenWidth * 70.0F / 2048.0F);
        bottomIndicatorParams.height = Math.round(screenHeight * 20.0F / 1440.0F);
        btnMapEsp01.setLayoutParams(bottomIndicatorParams);
        btnMapEsp02.setLayoutParams(bottomIndicatorParams);
        btnMapEsp03.setLayoutParams(bottomIndicatorParams);
        btnMapEsp04.setLayoutParams(bottomIndicatorParams);
        btnMapEsp05.setLayoutParams(bottomIndicatorParams);

        // Área central, con padding en los cuatro lados
        int centerTop = Math.round(screenHeight * 543.0F / 1440.0F);
        int centerLeft = Math.round(screenWidth * 1085.0F / 2048.0F);
        int centerRight = Math.round(screenWidth * 125.0F / 2048.0F);
        int centerBottom = Math.round(screenHeight * 310.0F / 1440.0F);
        mapsLayout.setPadding(centerLeft, centerTop, centerRight, centerBottom);
    }

    /**
     * Opens the shared frequency dialog titled for the active NAV1 frequency. On the Done action
     * it checks the text and, if valid, stores it as the active value and sends it with the
     * unchanged standby value. The other COM and NAV dialogs follow the same steps with their own
     * fields and ranges.
     */
    private void showActiveNav1Dialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        LayoutInflater inflater = getActivity().getLayoutInflater();
        // The dialog layout is inflated with no parent and then handed to the builder with
        // setView.
        View dialogView = inflater.inflate(R.layout.dialog_comnav, null);
        ((TextView) dialogView.findViewById(R.id.TitDialog)).setText(getString(R.string.useFrNav1));
        ((TextView) dialogView.findViewById(R.id.TitRango)).setText(getString(R.string.frNavRange));
        EditText editText = dialogView.findViewById(R.id.TxtFrecuencia);
        builder.setView(dialogView);
        final AlertDialog dialog = builder.create();
        dialog.show();
        editText.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                // The dialog closes before any check, so rejected input just closes it, with no
                // message sent and nothing shown to the user.
                dialog.cancel();
                String frequency = editText.getText().toString();
                // indexOf runs before the format check; text with no dot gives -1, but such text
                // fails the match and the index is never used.
                int dotIndex = frequency.indexOf(".");
                // Only digits around one dot with at most two decimals are read, so "110" and
                // "110.5.0" do nothing and "110.0" is needed.
                if (frequency.matches("\\d*\\.\\d{0,2}")) {
                    // Worked example: "110.5" splits into "110" and "5", the one-digit decimal
                    // becomes "50", and 110.50 passes the range and hundredths checks below.
                    String integerPart = frequency.substring(0, dotIndex);
                    String decimalPart = frequency.substring(dotIndex + 1);
                    if (decimalPart.equals("")) { decimalPart = "00"; }
                    // A text such as ".50" has an empty whole part, which becomes "0" and then
                    // fails the 108-117 range, so nothing is sent. A text such as "110." gets the
                    // fraction "00".
                    if (integerPart.equals("")) { integerPart = "0"; }
                    if (decimalPart.length() == 1) { decimalPart = decimalPart + "0"; }
                    int intInteger = Integer.parseInt(integerPart);
                    int intDecimal = Integer.parseInt(decimalPart);
                    // Accepts 108 to 117 MHz. Longer decimals such as "108.125" or "108.005"
                    // were already left out above, so intDecimal is below 100.
                    if (intInteger > 107 && intInteger < 118 && intDecimal < 100) {
                        // Only accept hundredths ending in 0, 2, 5 or 7
                        int lastDigit = Integer.parseInt(decimalPart.substring(1));
                        if (lastDigit == 0 || lastDigit == 2 || lastDigit == 5 || lastDigit == 7) {
                            // The fields take the typed parts as written, leading zeros included.
                            // No display method is called, so the NAV1 digits change only when
                            // parseFrame or a dial handler next draws them.
                            nav1Active = integerPart;
                            nav1ActiveDecimal = decimalPart;
                            // Message form is "NAV1:" active whole "." active decimal "-" standby
                            // MHz "." standby kHz, for example "NAV1:110.50-113.90".
                            String message = "NAV1:" + nav1Active + "." + nav1ActiveDecimal
                                    + "-" + nav1Megahertz + "." + nav1Kilohertz;
                            sendMessage(5, message);
                        }
                    }
                }
            }
            // Returning false leaves the action unconsumed, so the editor's default Done handling
            // still runs after this listener.
            return false;
        });
    }

    /**
     * Enables the panel and map buttons.
     */
    private void setAllControlsEnabled() {
        // Mirrors disableAllButtons control for control. The chronometer buttons are in neither
        // list, because their enabled state depends on chronoMode and is set by the callers.
        audioComButton.setEnabled(true);
        audioNav1Button.setEnabled(true);
        audioNav2Button.setEnabled(true);
        audioMkrButton.setEnabled(true);
        audioDmeButton.setEnabled(true);
        adfAudioButton.setEnabled(true);
        switchCom1.setEnabled(true);
        tapCom1.setEnabled(true);
        frcCom1ActTap.setEnabled(true);
        frcCom1StbTap.setEnabled(true);
        switchCom2.setEnabled(true);
        tapCom2.setEnabled(true);
        frcCom2ActTap.setEnabled(true);
        frcCom2StbTap.setEnabled(true);
        switchNav1.setEnabled(true);
        tapNav1.setEnabled(true);
        frcNav1ActTap.setEnabled(true);
        frcNav1StbTap.setEnabled(true);
        switchNav2.setEnabled(true);
        tapNav2.setEnabled(true);
        frcNav2ActTap.setEnabled(true);
        frcNav2StbTap.setEnabled(true);
        adfKnob.setEnabled(true);
        frcAdfTap.setEnabled(true);
        tapTra1.setEnabled(true);
        tapTra2.setEnabled(true);
        tapTra3.setEnabled(true);
        tapTra4.setEnabled(true);
        frcTrsTap.setEnabled(true);
        gpsNavIcon.setEnabled(true);
        apApButton.setEnabled(true);
        apHhButton.setEnabled(true);
        apNaButton.setEnabled(true);
        apPrButton.setEnabled(true);
        apGsButton.setEnabled(true);
        apAaButton.setEnabled(true);
        btnApVsUp.setEnabled(true);
        btnApVsDn.setEnabled(true);
        tapAlt.setEnabled(true);
        mapNormalButton.setEnabled(true);
        mapTerrainButton.setEnabled(true);
        mapSatelliteButton.setEnabled(true);
        mapHybridButton.setEnabled(true);
        mapTrackButton.setEnabled(true);
        mapCenterButton.setEnabled(true);
    }

    /**
     * Same parsing and 108-117 MHz checks as showActiveNav1Dialog, but an accepted value replaces
     * nav1Megahertz and nav1Kilohertz and is sent after the unchanged active value.
     */
    private void showStandbyNav1Dialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        LayoutInflater inflater = getActivity().getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.dialog_comnav, null);
        ((TextView) dialogView.findViewById(R.id.TitDialog)).setText(getString(R.string.stbFrNav1));
        ((TextView) dialogView.findViewById(R.id.TitRango)).setText(getString(R.string.frNavRange));
        EditText editText = dialogView.findViewById(R.id.TxtFrecuencia);
        builder.setView(dialogView);
        final AlertDialog dialog = builder.create();
        dialog.show();
        editText.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                dialog.cancel();
                String frequency = editText.getText().toString();
                int dotIndex = frequency.indexOf(".");
                if (frequency.matches("\\d*\\.\\d{0,2}")) {
                    String integerPart = frequency.substring(0, dotIndex);
                    String decimalPart = frequency.substring(dotIndex + 1);
                    if (decimalPart.equals("")) { decimalPart = "00"; }
                    if (integerPart.equals("")) { integerPart = "0"; }
                    if (decimalPart.length() == 1) { decimalPart = decimalPart + "0"; }
                    int intInteger = Integer.parseInt(integerPart);
                    int intDecimal = Integer.parseInt(decimalPart);
                    if (intInteger > 107 && intInteger < 118 && intDecimal < 100) {
                        int lastDigit = Integer.parseInt(decimalPart.substring(1));
                        if (lastDigit == 0 || lastDigit == 2 || lastDigit == 5 || lastDigit == 7) {
                            // Worked example: "113.9" becomes "113" and "90", so with an active
                            // value of 110.50 the message sent is "NAV1:110.50-113.90".
                            nav1Megahertz = integerPart;
                            nav1Kilohertz = decimalPart;
                            String message = "NAV1:" + nav1Active + "." + nav1ActiveDecimal
                                    + "-" + nav1Megahertz + "." + nav1Kilohertz;
                            sendMessage(5, message);
                        }
                    }
                }
            }
            return false;
        });
    }

    /**
     * Turns vertical drags on gpsNavIcon into a two-position switch: moving up, toward smaller Y,
     * sets gpsSwitchState to 1, moving down sets 0, and lifting the finger sends the state as
     * "APGP:". The icon is not redrawn here; updateGpsNavIcon draws it from the state when
     * parseFrame runs.
     */
    @SuppressLint("ClickableViewAccessibility")
    private void setupGpsSwitchListener() {
        gpsNavIcon.setOnTouchListener((view, event) -> {
            int action = event.getAction();
            switch (action) {
                // Consuming ACTION_DOWN by returning true is what lets this listener receive the
                // MOVE and UP events of the same gesture.
                case MotionEvent.ACTION_DOWN:
                    lastTouchY = event.getY();
                    moveCount = 0;
                    break;
                case MotionEvent.ACTION_UP:
                    // Sent on every release, even when the drag was too short to change anything,
                    // so a plain tap resends the current value.
                    sendMessage(5, "APGP:" + gpsSwitchState);
                    break;
                case MotionEvent.ACTION_MOVE:
                    // Moves in both directions raise the same counter, so small back-and-forth
                    // jitter also counts toward dialSensitivity. The direction of the move that
                    // reaches it decides the new state.
                    if (event.getY() < lastTouchY) {
                        lastTouchY = event.getY();
                        moveCount++;
                        // With the default dialSensitivity of 2, the second upward move acts. If
                        // the switch is already at 1 that move only parks the counter, with no
                        // sound and no change.
                        if (moveCount == dialSensitivity) {
                            // Jumping to 100 keeps later moves in the same drag from matching
                            // dialSensitivity again, as long as dialSensitivity is below 100, so one
                            // drag flips the switch at most once.
                            moveCount = 100;
                            if (gpsSwitchState == 0) {
                                PanelUtils.playSound(getActivity(), R.raw.sound_switch);
                                gpsSwitchState = 1;
                            }
                        }
                    } else if (event.getY() > lastTouchY) {
                        lastTouchY = event.getY();
                        moveCount++;
                        if (moveCount == dialSensitivity) {
                            moveCount = 100;
                            if (gpsSwitchState == 1) {
                                PanelUtils.playSound(getActivity(), R.raw.sound_switch);
                                gpsSwitchState = 0;
                            }
                        }
                    }
                    break;
                default:
                    // Any other action, such as a cancelled gesture, is left unconsumed and
                    // changes nothing, so moveCount and gpsSwitchState stay as they were.
                    return false;
            }
            return true;
        });
    }
    /**
     * NAV2 copy of showActiveNav1Dialog: the same layout, pattern, 108-117 MHz range and
     * hundredths rule, but an accepted value goes to nav2Active and nav2ActiveDecimal and is sent
     * with the current NAV2 standby value.
     */
    private void showActiveNav2Dialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        LayoutInflater inflater = getActivity().getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.dialog_comnav, null);
        ((TextView) dialogView.findViewById(R.id.TitDialog)).setText(getString(R.string.useFrNav2));
        ((TextView) dialogView.findViewById(R.id.TitRango)).setText(getString(R.string.frNavRange));
        EditText editText = dialogView.findViewById(R.id.TxtFrecuencia);
        builder.setView(dialogView);
        final AlertDialog dialog = builder.create();
        dialog.show();
        editText.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                dialog.cancel();
                String frequency = editText.getText().toString();
                int dotIndex = frequency.indexOf(".");
                if (frequency.matches("\\d*\\.\\d{0,2}")) {
                    String integerPart = frequency.substring(0, dotIndex);
                    String decimalPart = frequency.substring(dotIndex + 1);
                    if (decimalPart.equals("")) { decimalPart = "00"; }
                    if (integerPart.equals("")) { integerPart = "0"; }
                    if (decimalPart.length() == 1) { decimalPart = decimalPart + "0"; }
                    int intInteger = Integer.parseInt(integerPart);
                    int intDecimal = Integer.parseInt(decimalPart);
                    if (intInteger > 107 && intInteger < 118 && intDecimal < 100) {
                        int lastDigit = Integer.parseInt(decimalPart.substring(1));
                        if (lastDigit == 0 || lastDigit == 2 || lastDigit == 5 || lastDigit == 7) {
                            nav2Active = integerPart;
                            nav2ActiveDecimal = decimalPart;
                            String message = "NAV2:" + nav2Active + "." + nav2ActiveDecimal
                                    + "-" + nav2Megahertz + "." + nav2Kilohertz;
                            sendMessage(5, message);
                        }
                    }
                }
            }
            return false;
        });
    }

    // ==========================================================================
    // Audio selector toggles
    // ==========================================================================

    private void setupAudioToggles() {
        // Each toggle flips one state and resends the whole audio state. For example, audioComState 1,
        // NAV1, NAV2, MKR and DME states 1,0,0,1 and audioAdfState 0 give "AUD0:10010010".
        audioNav1Button.setOnClickListener(v -> {
            // The click sound comes only from playSound, since loadPreferences switched off the
            // built-in sound effects of these buttons.
            PanelUtils.playSound(getActivity(), R.raw.sound_boton);
            // The flip is local only; the button image changes when a later frame calls
            // updateAudioButtons, which also replaces this value with the frame's.
            audioNav1State = (audioNav1State == 1) ? 0 : 1;
            // The payload always has eight digits: audioComState, two literal zeros, then the
            // NAV1, NAV2, MKR, DME and ADF states, so every toggle resends the whole selector.
            String message = "AUD0:" + audioComState + "00" + audioNav1State + audioNav2State
                    + audioMkrState + audioDmeState + audioAdfState;
            sendMessage(5, message);
        });

        audioNav2Button.setOnClickListener(v -> {
            PanelUtils.playSound(getActivity(), R.raw.sound_boton);
            audioNav2State = (audioNav2State == 1) ? 0 : 1;
            String message = "AUD0:" + audioComState + "00" + audioNav1State + audioNav2State
                    + audioMkrState + audioDmeState + audioAdfState;
            sendMessage(5, message);
        });

        audioMkrButton.setOnClickListener(v -> {
            PanelUtils.playSound(getActivity(), R.raw.sound_boton);
            audioMkrState = (audioMkrState == 1) ? 0 : 1;
            String message = "AUD0:" + audioComState + "00" + audioNav1State + audioNav2State
                    + audioMkrState + audioDmeState + audioAdfState;
            sendMessage(5, message);
        });

        audioDmeButton.setOnClickListener(v -> {
            PanelUtils.playSound(getActivity(), R.raw.sound_boton);
            audioDmeState = (audioDmeState == 1) ? 0 : 1;
            String message = "AUD0:" + audioComState + "00" + audioNav1State + audioNav2State
                    + audioMkrState + audioDmeState + audioAdfState;
            sendMessage(5, message);
        });

        adfAudioButton.setOnClickListener(v -> {
            PanelUtils.playSound(getActivity(), R.raw.sound_boton);
            audioAdfState = (audioAdfState == 1) ? 0 : 1;
            String message = "AUD0:" + audioComState + "00" + audioNav1State + audioNav2State
                    + audioMkrState + audioDmeState + audioAdfState;
            sendMessage(5, message);
        });
    }

    // ==========================================================================
    // Standby NAV2 frequency dialog
    // ==========================================================================

    private void showStandbyNav2Dialog() {
        // Standby NAV2 copy of the NAV dialog: a valid entry replaces nav2Megahertz and
        // nav2Kilohertz and is sent after the unchanged active NAV2 value.
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        LayoutInflater inflater = getActivity().getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.dialog_comnav, null);
        ((TextView) dialogView.findViewById(R.id.TitDialog)).setText(getString(R.string.stbFrNav2));
        ((TextView) dialogView.findViewById(R.id.TitRango)).setText(getString(R.string.frNavRange));
        EditText editText = dialogView.findViewById(R.id.TxtFrecuencia);
        builder.setView(dialogView);
        final AlertDialog dialog = builder.create();
        dialog.show();
        editText.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                dialog.cancel();
                String frequency = editText.getText().toString();
                int dotIndex = frequency.indexOf(".");
                if (frequency.matches("\\d*\\.\\d{0,2}")) {
                    String integerPart = frequency.substring(0, dotIndex);
                    String decimalPart = frequency.substring(dotIndex + 1);
                    if (decimalPart.equals("")) { decimalPart = "00"; }
                    if (integerPart.equals("")) { integerPart = "0"; }
                    if (decimalPart.length() == 1) { decimalPart = decimalPart + "0"; }
                    int intInteger = Integer.parseInt(integerPart);
                    int intDecimal = Integer.parseInt(decimalPart);
                    if (intInteger > 107 && intInteger < 118 && intDecimal < 100) {
                        int lastDigit = Integer.parseInt(decimalPart.substring(1));
                        if (lastDigit == 0 || lastDigit == 2 || lastDigit == 5 || lastDigit == 7) {
                            nav2Megahertz = integerPart;
                            nav2Kilohertz = decimalPart;
                            String message = "NAV2:" + nav2Active + "." + nav2ActiveDecimal
                                    + "-" + nav2Megahertz + "." + nav2Kilohertz;
                            // Worked example: with active NAV2 109.20, entering "111.35" sends
                            // "NAV2:109.20-111.35", since the last hundredths digit is 5.
                            sendMessage(5, message);
                        }
                    }
                }
            }
            return false;
        });
    }

    // ==========================================================================
    // Map control buttons
    // ==========================================================================

    private void setupMapButtons() {
        // --- Normal map ---
        mapNormalButton.setOnClickListener(v -> {
            // Each map-type button sets the map type on the map stored by onMapReady, lights only
            // its own icon and stores the matching code 1 to 4 under "mMapType", so
            // restoreMapCamera reapplies the choice when the view is created again.
            PanelUtils.playSound(getActivity(), R.raw.sound_change);
            map.setMapType(GoogleMap.MAP_TYPE_NORMAL);
            mapNormalButton.setImageResource(R.mipmap.map_nor_on);
            mapTerrainButton.setImageResource(R.mipmap.map_ter_off);
            mapSatelliteButton.setImageResource(R.mipmap.map_sat_off);
            mapHybridButton.setImageResource(R.mipmap.map_hyb_off);
            mapType = 1;
            SharedPreferences.Editor editor = prefs.edit();
            editor.putInt("mMapType", mapType);
            // apply() writes the preference in the background, so the click returns without
            // waiting for storage.
            editor.apply();
        });

        // --- Terrain map ---
        mapTerrainButton.setOnClickListener(v -> {
            PanelUtils.playSound(getActivity(), R.raw.sound_change);
            map.setMapType(GoogleMap.MAP_TYPE_TERRAIN);
            mapNormalButton.setImageResource(R.mipmap.map_nor_off);
            mapTerrainButton.setImageResource(R.mipmap.map_ter_on);
            mapSatelliteButton.setImageResource(R.mipmap.map_sat_off);
            mapHybridButton.setImageResource(R.mipmap.map_hyb_off);
            mapType = 2;
            SharedPreferences.Editor editor = prefs.edit();
            editor.putInt("mMapType", mapType);
            editor.apply();
        });

        // --- Satellite map ---
        mapSatelliteButton.setOnClickListener(v -> {
            PanelUtils.playSound(getActivity(), R.raw.sound_change);
            map.setMapType(GoogleMap.MAP_TYPE_SATELLITE);
            mapNormalButton.setImageResource(R.mipmap.map_nor_off);
            mapTerrainButton.setImageResource(R.mipmap.map_ter_off);
            mapSatelliteButton.setImageResource(R.mipmap.map_sat_on);
            mapHybridButton.setImageResource(R.mipmap.map_hyb_off);
            mapType = 3;
            SharedPreferences.Editor editor = prefs.edit();
            editor.putInt("mMapType", mapType);
            editor.apply();
        });

        // --- Hybrid map ---
        mapHybridButton.setOnClickListener(v -> {
            PanelUtils.playSound(getActivity(), R.raw.sound_change);
            map.setMapType(GoogleMap.MAP_TYPE_HYBRID);
            mapNormalButton.setImageResource(R.mipmap.map_nor_off);
            mapTerrainButton.setImageResource(R.mipmap.map_ter_off);
            mapSatelliteButton.setImageResource(R.mipmap.map_sat_off);
            mapHybridButton.setImageResource(R.mipmap.map_hyb_on);
            mapType = 4;
            SharedPreferences.Editor editor = prefs.edit();
            editor.putInt("mMapType", mapType);
            editor.apply();
        });

        // --- Track toggle ---
        mapTrackButton.setOnClickListener(v -> {
            PanelUtils.playSound(getActivity(), R.raw.sound_change);
            SharedPreferences.Editor editor = prefs.edit();
            // Only the stored flag and icon change here; updateMapCamera reads the new trackType
            // on its next call and only then turns the camera.
            if (trackType == 0) {
                trackType = 1;
                mapTrackButton.setImageResource(R.mipmap.map_trk_on);
            } else {
                trackType = 0;
                mapTrackButton.setImageResource(R.mipmap.map_trk_off);
            }
            editor.putInt("mTrkType", trackType);
            editor.apply();
        });

        // --- Center toggle ---
        mapCenterButton.setOnClickListener(v -> {
            PanelUtils.playSound(getActivity(), R.raw.sound_change);
            SharedPreferences.Editor editor = prefs.edit();
            // Centering also takes effect on the next updateMapCamera call. centerMarkerView is
            // not shown or hidden here; updateMapTypeIcons and restoreMapCamera do that.
            if (centerMode == 0) {
                centerMode = 1;
                mapCenterButton.setImageResource(R.mipmap.map_cen_on);
            } else {
                centerMode = 0;
                mapCenterButton.setImageResource(R.mipmap.map_cen_off);
            }
            editor.putInt("mCenType", centerMode);
            editor.apply();
        });
    }

    /**
     * Wires start, stop and reset so that the chronometer view, chronoElapsedBase,
     * chronoPausedTime and chronoMode stay consistent; saveChronoState and restoreChrono depend on
     * that to rebuild the display. Each click plays a sound, sleeps delayMs on the calling thread
     * and then sets the buttons: after start only stop is usable, after stop start and reset,
     * after reset start.
     */
    private void setupChronoButtons() {
        //Listeners cronometro
        chronoStartButton.setOnClickListener(v -> {
            PanelUtils.playSound(getActivity(), R.raw.sound_crono);
            if (chronoElapsedBase == 0) {
                chronoElapsedBase = SystemClock.elapsedRealtime();
            } else {
                // Resuming: with a base of 10,000 and a stop at 25,000, 15,000 ms were shown;
                // starting again at 40,000 gives a base of 25,000, so the display continues from
                // 15 seconds.
                chronoElapsedBase = SystemClock.elapsedRealtime() - (chronoPausedTime - chronoElapsedBase);
            }
            chronometer.setBase(chronoElapsedBase);
            chronometer.start();
            try {
                Thread.sleep(delayMs);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            chronoStartButton.setEnabled(false);
            chronoStopButton.setEnabled(true);
            chronoResetButton.setEnabled(false);
            chronoMode = 1;
        });

        chronoStopButton.setOnClickListener(v -> {
            PanelUtils.playSound(getActivity(), R.raw.sound_crono);
            chronometer.stop();
            // Only the stop time is recorded; chronoElapsedBase is kept, so the next start can
            // rebuild the elapsed time from both values.
            chronoPausedTime = SystemClock.elapsedRealtime();
            try {
                Thread.sleep(delayMs);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            chronoStartButton.setEnabled(true);
            chronoStopButton.setEnabled(false);
            chronoResetButton.setEnabled(true);
            chronoMode = 2;
        });

        chronoResetButton.setOnClickListener(v -> {
            PanelUtils.playSound(getActivity(), R.raw.sound_crono);
            // The displayed count returns to zero now, and chronoElapsedBase 0 tells the next
            // start to begin a new count. The reset button itself is not disabled here; it keeps
            // the state it had.
            chronometer.setBase(SystemClock.elapsedRealtime());
            chronoElapsedBase = 0;
            chronoPausedTime = 0;
            chronometer.stop();
            try {
                Thread.sleep(delayMs);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            chronoStartButton.setEnabled(true);
            chronoStopButton.setEnabled(false);
            chronoMode = 0;
        });
    }

    /**
     * Handles a type-0 message. Only the exact text "CONECT_ERR" acts; any other text is ignored.
     * It sets connectionState to 2, stops polling, blanks and disables the panel, then shows a
     * one-button notice whose button only closes the dialog.
     */
    private void showConnectionError(String message) {
        if (message.equals("CONECT_ERR")) {
            PanelUtils.playSound(getActivity(), R.raw.sound_error);
            connectionState = 2;
            // The interrupt ends PollThread at its next sleep, so no more frame requests follow
            // the error.
            if (pollThread != null) pollThread.interrupt();
            resetPanelDisplays();
            disableAllButtons();

            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            final View dialogView = getActivity().getLayoutInflater().inflate(R.layout.dialog_aviso, null);

            TextView title = dialogView.findViewById(R.id.TitDialog);
            title.setText(getString(R.string.tituloBadIp));

            TextView text = dialogView.findViewById(R.id.TxtMensaje);
            text.setText(getString(R.string.errorConexion));

            ImageButton accept = dialogView.findViewById(R.id.BtnAceptar);
            builder.setView(dialogView);

            AlertDialog dialog = builder.create();
            dialog.show();

            accept.setOnClickListener(v -> dialog.cancel());
        }
    }

    /**
     * Requests the map asynchronously with this fragment as the callback, so onMapReady, and
     * through it initForMode and polling, run only once the map exists.
     */
    private void loadMap() {
        mapFragment.getMapAsync(this);
    }

    /**
     * Decodes one fixed-width frame into the panel fields and, when its status digit is 2, redraws
     * the panel. Fields are read by column: every single-character state must be a digit and every
     * number field must parse, or Integer.parseInt or Double.parseDouble throws. Text of any
     * length other than 147 changes nothing, though the ad check at the end still runs.
     */
    private void parseFrame(String textoOriginal) {
        if (textoOriginal.length() == 147) {

            // audioComState is set for every frame of the right length, before the status digit is
            // checked.
            audioComState = 1;

            // Columns 0 to 2 and the single columns between fields, such as 8, 12, 15 and 19, are
            // never read.
            audioNav1State = Integer.parseInt(textoOriginal.substring(3, 4));
            audioNav2State = Integer.parseInt(textoOriginal.substring(4, 5));
            audioMkrState = Integer.parseInt(textoOriginal.substring(5, 6));
            audioDmeState = Integer.parseInt(textoOriginal.substring(6, 7));
            audioAdfState   = Integer.parseInt(textoOriginal.substring(7, 8));
            // COM1 takes its active whole part from 9-11, fraction 13-14, standby 16-18 and 20-21;
            // COM2 follows at 23 to 35 with the same spacing.
            com1ActiveFreqWhole    = textoOriginal.substring(9, 12);
            com1ActiveFreqFraction = textoOriginal.substring(13, 15);
            com1Megahertz          = textoOriginal.substring(16, 19);
            com1Kilohertz          = textoOriginal.substring(20, 22);
            com2ActiveFreqWhole    = textoOriginal.substring(23, 26);
            com2ActiveFreqFraction = textoOriginal.substring(27, 29);
            com2Megahertz          = textoOriginal.substring(30, 33);
            com2Kilohertz          = textoOriginal.substring(34, 36);
            // NAV1 uses columns 37 to 49 in the same pattern plus DME at 51-55; NAV2 repeats it at
            // 57 to 75.
            nav1Active             = textoOriginal.substring(37, 40);
            nav1ActiveDecimal      = textoOriginal.substring(41, 43);
            nav1Megahertz          = textoOriginal.substring(44, 47);
            nav1Kilohertz          = textoOriginal.substring(48, 50);
            nav1DmeText          = textoOriginal.substring(51, 56);
            nav2Active             = textoOriginal.substring(57, 60);
            nav2ActiveDecimal      = textoOriginal.substring(61, 63);
            nav2Megahertz          = textoOriginal.substring(64, 67);
            nav2Kilohertz          = textoOriginal.substring(68, 70);
            nav2DmeText         = textoOriginal.substring(71, 76);
            // ADF takes one whole digit at column 78 and two fraction digits at 79-80; columns 76
            // and 77 are skipped.
            adfWholeText    = textoOriginal.substring(78, 79);
            adfFractionText = textoOriginal.substring(79, 81);
            transponderDigit1Text               = textoOriginal.substring(82, 83);
            transponderDigit2Text               = textoOriginal.substring(83, 84);
            transponderDigit3Text               = textoOriginal.substring(84, 85);
            transponderDigit4Text               = textoOriginal.substring(85, 86);
            // Columns 87 to 92 hold the six autopilot states, one digit each.
            apApState              = Integer.parseInt(textoOriginal.substring(87, 88));
            apHhState              = Integer.parseInt(textoOriginal.substring(88, 89));
            apNavState             = Integer.parseInt(textoOriginal.substring(89, 90));
            apAaState                = Integer.parseInt(textoOriginal.substring(90, 91));
            apPrState              = Integer.parseInt(textoOriginal.substring(91, 92));
            apGsState              = Integer.parseInt(textoOriginal.substring(92, 93));
            // Column 93 replaces gpsSwitchState, which a later GPS-switch drag starts from and
            // reports on release.
            gpsSwitchState         = Integer.parseInt(textoOriginal.substring(93, 94));
            autopilotAltitude      = textoOriginal.substring(95, 100);
            offsetText             = textoOriginal.substring(101, 106);
            aircraftLat            = Double.parseDouble(textoOriginal.substring(107, 122));
            aircraftLon            = Double.parseDouble(textoOriginal.substring(123, 138));
            // Columns 139 to 143 hold the heading times 100: "18025" parses to 18025 and then
            // becomes 180.25 degrees.
            float floatValue      = Integer.parseInt(textoOriginal.substring(139, 144));
            aircraftHeading = floatValue / 100.0f;
            // Column 145 is the status digit; column 146, the last, is never read.
            int intValue = Integer.parseInt(textoOriginal.substring(145, 146));

            // Status 2 redraws every display and the map; any other status blanks the panel and
            // disables the controls, the same state used when not connected.
            if (intValue == 2) {
                updateAudioButtons();
                showCom1Active();
                showCom1Standby();
                showCom2Active();
                showCom2Standby();
                showNav1Active();
                showNav1Standby();
                showNav1Dme();
                showNav2Active();
                showNav2Standby();
                showNav2Dme();
                updateAdfDisplay();
                showTransponderDigits();
                updateAutopilotIndicators();
                updateAutopilotAltitudeDisplay();
                updateOffsetDisplay();
                updateGpsNavIcon();
                updateMapCamera();
                // The visible cover left by resetPanelDisplays marks a blanked panel, so the first
                // status-2 frame after a reset re-enables the controls, enables the start button
                // unless the chronometer is running, hides the cover and relights the map icons.
                // Later frames find the cover hidden and skip this block.
                if (tapaMapaLayout.getVisibility() == View.VISIBLE) {
                    setAllControlsEnabled();
                    chronoStartButton.setEnabled(chronoMode != 1);
                    tapaMapaLayout.setVisibility(View.INVISIBLE);
                    updateMapTypeIcons();
                }
            } else {
                disableAllButtons();
                resetPanelDisplays();
            }
        }
        // Runs for every text handed to parseFrame, whatever its length or status.
        if (adsEnabled) checkCycleUpdate();
    }

    /**
     * Installs the rotary-dial handlers. Touch-down records the angle, sets adShowing so frame
     * requests and parsing pause, clears stepCount and, on two-value dials, picks dialMode from
     * the starting angle. Each MOVE turns a rotor image to the finger and counts angle changes;
     * every dialSensitivity * 4 changes apply one step in the direction PanelUtils.isWithinLimits
     * decides, redraw the digits and send the whole value. Release clears adShowing.
     */
    @SuppressLint("ClickableViewAccessibility")
    private void setupDialTouchListeners() {

        // ────────────────────────────────────────────────────────────────
        //  tapCom1 (COM1 frequency)
        // ────────────────────────────────────────────────────────────────
        tapCom1.setOnTouchListener((view, ev) -> {
            switch (ev.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // Touch-down angles strictly between 90 and 270 select mode 2; 90, 270 and
                    // every angle outside that span select mode 1.
                    lastAngle = anchorAngle = PanelUtils.angleFromCenter(tapCom1, ev.getX(), ev.getY());
                    adShowing = true;
                    stepCount = 0;
                    dialMode = (lastAngle > 90 && lastAngle < 270) ? 2 : 1;
                    // Consuming ACTION_DOWN is required for the MOVE and UP events of the gesture
                    // to reach this listener.
                    return true;
                case MotionEvent.ACTION_MOVE:
                    int angle = PanelUtils.angleFromCenter(tapCom1, ev.getX(), ev.getY());
                    // In mode 1 this handler turns rotBtnCom1Ext and steps com1Megahertz. In mode 2
                    // it turns rotBtnCom1Int and steps com1Kilohertz.
                    if (dialMode == 1) {
                        // The rotor image follows the finger on every MOVE, even when no step is
                        // applied.
                        rotBtnCom1Ext.setRotation(angle);
                    } else if (dialMode == 2) {
                        rotBtnCom1Int.setRotation(angle);
                    }
                    if (lastAngle != angle) {
                        stepCount++;
                        lastAngle = angle;
                        // With the default dialSensitivity of 2, eight changes of angle make one
                        // step. The count does not depend on direction, so changes made while
                        // turning back also add to it.
                        if (stepCount == dialSensitivity * 4) {
                            stepCount = 0;
                            // The comparison is against anchorAngle, which moves to the current
                            // angle after every step, so each step's direction depends only on the
                            // motion since the previous step.
                            boolean increase = PanelUtils.isWithinLimits(anchorAngle, angle);
                            anchorAngle = angle;
                            String s = "";
                            if (increase) {
                                if (dialMode == 1) {
                                    int m = Integer.parseInt(com1Megahertz) + 1;
                                    // The MHz part wraps at the ends of 118-136: 136 plus one
                                    // gives 118, and in the decrease branch 118 minus one gives
                                    // 136.
                                    if (m == 137) m = 118;
                                    s = Integer.toString(m);
                                    com1Megahertz = s.length() < 2 ? "0" + s : s;
                                } else if (dialMode == 2) {
                                    // The kHz part steps by its second digit: 0 to 2, 2 to 5, 5 to
                                    // 7, and 7 to 0 of the next ten, so "27" becomes "30" and "97"
                                    // wraps to "0", padded to "00". Only those four second digits
                                    // have a case.
                                    int tens = Integer.parseInt(com1Kilohertz.substring(0, 1));
                                    int units = Integer.parseInt(com1Kilohertz.substring(1, 2));
                                    switch (units) {
                                        case 2:
                                            s = Integer.toString(tens * 10 + 5);
                                            break; // .25→.50
                                        case 5:
                                            s = Integer.toString(tens * 10 + 7);
                                            break; // .50→.75
                                        case 7:
                                            int t = tens + 1;
                                            if (t == 10) t = 0;
                                            s = Integer.toString(t * 10 + 0);
                                            break; // .75→next .00
                                        case 0:
                                            s = Integer.toString(tens * 10 + 2);
                                            break; // .00→.25
                                    }
                                    com1Kilohertz = s.length() < 2 ? "0" + s : s;
                                }
                            } else {
                                if (dialMode == 1) {
                                    int m = Integer.parseInt(com1Megahertz) - 1;
                                    if (m == 117) m = 136;
                                    s = Integer.toString(m);
                                    com1Megahertz = s.length() < 2 ? "0" + s : s;
                                } else if (dialMode == 2) {
                                    // Decreasing runs the same cycle backwards: "30" becomes "27",
                                    // and "00" goes to ten 9 and becomes "97".
                                    int tens = Integer.parseInt(com1Kilohertz.substring(0, 1));
                                    int units = Integer.parseInt(com1Kilohertz.substring(1, 2));
                                    switch (units) {
                                        case 2:
                                            s = Integer.toString(tens * 10 + 0);
                                            break; // .25→.00
                                        case 5:
                                            s = Integer.toString(tens * 10 + 2);
                                            break; // .50→.25
                                        case 0:
                                            int t = tens - 1;
                                            if (t < 0) t = 9;
                                            s = Integer.toString(t * 10 + 7);
                                            break; // .00→previous .75
                                        case 7:
                                            s = Integer.toString(tens * 10 + 5);
                                            break; // .75→.50
                                    }
                                    com1Kilohertz = s.length() < 2 ? "0" + s : s;
                                }
                            }
                            // The standby digits are redrawn here at once, because frames are
                            // dropped while the finger is down and parseFrame cannot draw them.
                            showCom1Standby();
                            sendMessage(5, "COM1:" + com1ActiveFreqWhole
                                    + "." + com1ActiveFreqFraction + "-" + com1Megahertz + "." + com1Kilohertz);
                        }
                    }
                    return true;
                case MotionEvent.ACTION_UP:
                    // Clearing adShowing lets PollThread and the handler resume, so the next frame
                    // again sets every field, including the one just turned.
                    adShowing = false;
                    return true;
            }
            // Other actions, such as a cancelled gesture, are not consumed here; adShowing keeps
            // whatever value it had.
            return false;
        });

// ────────────────────────────────────────────────────────────────
//  tapCom2 (COM2 frequency)
// ────────────────────────────────────────────────────────────────
        tapCom2.setOnTouchListener((view, ev) -> {
            // Same handler as tapCom1, applied to tapCom2, the COM2 rotors and com2Megahertz and
            // com2Kilohertz, with the same 118-136 wrap and the same 0, 2, 5, 7 kHz cycle.
            switch (ev.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    lastAngle = anchorAngle = PanelUtils.angleFromCenter(tapCom2, ev.getX(), ev.getY());
                    adShowing = true;
                    stepCount = 0;
                    dialMode = (lastAngle > 90 && lastAngle < 270) ? 2 : 1;
                    return true;
                case MotionEvent.ACTION_MOVE:
                    int angle = PanelUtils.angleFromCenter(tapCom2, ev.getX(), ev.getY());
                    if (dialMode == 1) {
                        rotBtnCom2Ext.setRotation(angle);
                    } else if (dialMode == 2) {
                        rotBtnCom2Int.setRotation(angle);
                    }
                    if (lastAngle != angle) {
                        stepCount++;
                        lastAngle = angle;
                        if (stepCount == dialSensitivity * 4) {
                            stepCount = 0;
                            boolean increase = PanelUtils.isWithinLimits(anchorAngle, angle);
                            anchorAngle = angle;
                            String s = "";
                            if (increase) {
                                if (dialMode == 1) {
                                    int m = Integer.parseInt(com2Megahertz) + 1;
                                    if (m == 137) m = 118;
                                    s = Integer.toString(m);
                                    com2Megahertz = s.length() < 2 ? "0" + s : s;
                                } else if (dialMode == 2) {
                                    int tens = Integer.parseInt(com2Kilohertz.substring(0, 1));
                                    int units = Integer.parseInt(com2Kilohertz.substring(1, 2));
                                    switch (units) {
                                        case 2:
                                            s = Integer.toString(tens * 10 + 5);
                                            break;
                                        case 5:
                                            s = Integer.toString(tens * 10 + 7);
                                            break;
                                        case 7:
                                            int t = tens + 1;
                                            if (t == 10) t = 0;
                                            s = Integer.toString(t * 10 + 0);
                                            break;
                                        case 0:
                                            s = Integer.toString(tens * 10 + 2);
                                            break;
                                    }
                                    com2Kilohertz = s.length() < 2 ? "0" + s : s;
                                }
                            } else {
                                if (dialMode == 1) {
                                    int m = Integer.parseInt(com2Megahertz) - 1;
                                    if (m == 117) m = 136;
                                    s = Integer.toString(m);
                                    com2Megahertz = s.length() < 2 ? "0" + s : s;
                                } else if (dialMode == 2) {
                                    int tens = Integer.parseInt(com2Kilohertz.substring(0, 1));
                                    int units = Integer.parseInt(com2Kilohertz.substring(1, 2));
                                    switch (units) {
                                        case 2:
                                            s = Integer.toString(tens * 10 + 0);
                                            break;
                                        case 5:
                                            s = Integer.toString(tens * 10 + 2);
                                            break;
                                        case 0:
                                            int t = tens - 1;
                                            if (t < 0) t = 9;
                                            s = Integer.toString(t * 10 + 7);
                                            break;
                                        case 7:
                                            s = Integer.toString(tens * 10 + 5);
                                            break;
                                    }
                                    com2Kilohertz = s.length() < 2 ? "0" + s : s;
                                }
                            }
                            showCom2Standby();
                            sendMessage(5, "COM2:" + com2ActiveFreqWhole
                                    + "." + com2ActiveFreqFraction + "-" + com2Megahertz + "." + com2Kilohertz);
                        }
                    }
                    return true;
                case MotionEvent.ACTION_UP:
                    adShowing = false;
                    return true;
            }
            return false;
        });

// ────────────────────────────────────────────────────────────────
//  tapNav1 (NAV1 frequency)
// ────────────────────────────────────────────────────────────────
        tapNav1.setOnTouchListener((view, ev) -> {
            // NAV1 dial: mode 1 steps nav1Megahertz by 1 within 108-117, and mode 2 steps
            // nav1Kilohertz by 5 within 00-95; both wrap at their ends.
            switch (ev.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    lastAngle = anchorAngle = PanelUtils.angleFromCenter(tapNav1, ev.getX(), ev.getY());
                    adShowing = true;
                    stepCount = 0;
                    dialMode = (lastAngle > 90 && lastAngle < 270) ? 2 : 1;
                    return true;
                case MotionEvent.ACTION_MOVE:
                    int angle = PanelUtils.angleFromCenter(tapNav1, ev.getX(), ev.getY());
                    if (dialMode == 1) {
                        rotBtnNav1Ext.setRotation(angle);
                    } else if (dialMode == 2) {
                        // In mode 2 the NAV1 dial turns rotBtnNav1Int.
                        rotBtnNav1Int.setRotation(angle);
                    }
                    if (lastAngle != angle) {
                        stepCount++;
                        lastAngle = angle;
                        if (stepCount == dialSensitivity * 4) {
                            stepCount = 0;
                            boolean increase = PanelUtils.isWithinLimits(anchorAngle, angle);
                            anchorAngle = angle;
                            String text;
                            if (increase) {
                                if (dialMode == 1) {
                                    int value = Integer.parseInt(nav1Megahertz) + 1;
                                    // 117 plus one wraps to 108; in the decrease branch 108 minus
                                    // one wraps to 117.
                                    if (value == 118) value = 108;
                                    text = Integer.toString(value);
                                    nav1Megahertz = text.length() < 2 ? "0" + text : text;
                                } else if (dialMode == 2) {
                                    // Steps of 5: "95" plus 5 is 100, which wraps to 0 and is
                                    // padded to "00"; in the decrease branch "00" minus 5 wraps to
                                    // 95.
                                    int value = Integer.parseInt(nav1Kilohertz) + 5;
                                    if (value == 100) value = 0;
                                    text = Integer.toString(value);
                                    // Values under 10, such as 5, are padded to "05" so
                                    // showNav1Standby finds two characters.
                                    nav1Kilohertz = text.length() < 2 ? "0" + text : text;
                                }
                            } else {
                                if (dialMode == 1) {
                                    int value = Integer.parseInt(nav1Megahertz) - 1;
                                    if (value == 107) value = 117;
                                    text = Integer.toString(value);
                                    nav1Megahertz = text.length() < 2 ? "0" + text : text;
                                } else if (dialMode == 2) {
                                    int value = Integer.parseInt(nav1Kilohertz) - 5;
                                    if (value == -5) value = 95;
                                    text = Integer.toString(value);
                                    nav1Kilohertz = text.length() < 2 ? "0" + text : text;
                                }
                            }
                            showNav1Standby();
                            sendMessage(5, "NAV1:" + nav1Active + "." + nav1ActiveDecimal
                                    + "-" + nav1Megahertz + "." + nav1Kilohertz);
                        }
                    }
                    return true;
                case MotionEvent.ACTION_UP:
                    adShowing = false;
                    return true;
            }
            return false;
        });

// ────────────────────────────────────────────────────────────────
//  tapNav2 (NAV2 frequency)
// ────────────────────────────────────────────────────────────────
        tapNav2.setOnTouchListener((view, ev) -> {
            // Same handler as tapNav1, applied to tapNav2, the NAV2 rotors and nav2Megahertz and
            // nav2Kilohertz.
            switch (ev.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    lastAngle = anchorAngle = PanelUtils.angleFromCenter(tapNav2, ev.getX(), ev.getY());
                    adShowing = true;
                    stepCount = 0;
                    dialMode = (lastAngle > 90 && lastAngle < 270) ? 2 : 1;
                    return true;
                case MotionEvent.ACTION_MOVE:
                    int angle = PanelUtils.angleFromCenter(tapNav2, ev.getX(), ev.getY());
                    if (dialMode == 1) {
                        rotBtnNav2Ext.setRotation(angle);
                    } else if (dialMode == 2) {
                        // In mode 2 the NAV2 dial turns rotBtnNav2Int. The ranges and wrap rules
                        // match NAV1 above.
                        rotBtnNav2Int.setRotation(angle);
                    }
                    if (lastAngle != angle) {
                        stepCount++;
                        lastAngle = angle;
                        if (stepCount == dialSensitivity * 4) {
                            stepCount = 0;
                            boolean increase = PanelUtils.isWithinLimits(anchorAngle, angle);
                            anchorAngle = angle;
                            String text;
                            if (increase) {
                                if (dialMode == 1) {
                                    int value = Integer.parseInt(nav2Megahertz) + 1;
                                    if (value == 118) value = 108;
                                    text = Integer.toString(value);
                                    nav2Megahertz = text.length() < 2 ? "0" + text : text;
                                } else if (dialMode == 2) {
                                    int value = Integer.parseInt(nav2Kilohertz) + 5;
                                    if (value == 100) value = 0;
                                    text = Integer.toString(value);
                                    nav2Kilohertz = text.length() < 2 ? "0" + text : text;
                                }
                            } else {
                                if (dialMode == 1) {
                                    int value = Integer.parseInt(nav2Megahertz) - 1;
                                    if (value == 107) value = 117;
                                    text = Integer.toString(value);
                                    nav2Megahertz = text.length() < 2 ? "0" + text : text;
                                } else if (dialMode == 2) {
                                    int value = Integer.parseInt(nav2Kilohertz) - 5;
                                    if (value == -5) value = 95;
                                    text = Integer.toString(value);
                                    nav2Kilohertz = text.length() < 2 ? "0" + text : text;
                                }
                            }
                            showNav2Standby();
                            sendMessage(5, "NAV2:" + nav2Active + "." + nav2ActiveDecimal
                                    + "-" + nav2Megahertz + "." + nav2Kilohertz);
                        }
                    }
                    return true;
                case MotionEvent.ACTION_UP:
                    adShowing = false;
                    return true;
            }
            return false;
        });

// ────────────────────────────────────────────────────────────────
//  adfKnob (ADF frequency)
// ────────────────────────────────────────────────────────────────
        adfKnob.setOnTouchListener((view, ev) -> {
            // ADF dial: mode 1 steps adfWholeText through 1 to 9 and mode 2 steps adfFractionText
            // through 00 to 99, both wrapping, then redraws the ADF digits and sends "ADF0:".
            switch (ev.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    lastAngle = anchorAngle = PanelUtils.angleFromCenter(adfKnob, ev.getX(), ev.getY());
                    adShowing = true;
                    stepCount = 0;
                    dialMode = (lastAngle > 90 && lastAngle < 270) ? 2 : 1;
                    return true;

                case MotionEvent.ACTION_MOVE:
                    int adfDialAngle = PanelUtils.angleFromCenter(adfKnob, ev.getX(), ev.getY());
                    if (dialMode == 1) {
                        rotBtnAdfExt.setRotation(adfDialAngle);
                    } else if (dialMode == 2) {
                        rotBtnAdfInt.setRotation(adfDialAngle);
                    }
                    if (lastAngle != adfDialAngle) {
                        stepCount++;
                        lastAngle = adfDialAngle;
                        if (stepCount == dialSensitivity * 4) {
                            stepCount = 0;
                            boolean increase = PanelUtils.isWithinLimits(anchorAngle, adfDialAngle);
                            anchorAngle = adfDialAngle;
                            String s;
                            if (increase) {
                                if (dialMode == 1) {
                                    int w = Integer.parseInt(adfWholeText) + 1;
                                    // 9 plus one wraps to 1, and in the decrease branch 1 minus
                                    // one wraps to 9, so this dial never produces 0 for the whole
                                    // digit.
                                    adfWholeText = Integer.toString(w == 10 ? 1 : w);
                                } else if (dialMode == 2) {
                                    int f = Integer.parseInt(adfFractionText) + 1;
                                    // 99 plus one wraps to 0, and in the decrease branch -1 wraps
                                    // to 99; one-digit results are padded, so 5 becomes "05".
                                    s = Integer.toString(f <= 99 ? f : 0);
                                    adfFractionText = s.length() < 2 ? "0" + s : s;
                                }
                            } else {
                                if (dialMode == 1) {
                                    int w = Integer.parseInt(adfWholeText) - 1;
                                    adfWholeText = Integer.toString(w == 0 ? 9 : w);
                                } else if (dialMode == 2) {
                                    int f = Integer.parseInt(adfFractionText) - 1;
                                    s = Integer.toString(f >= 0 ? f : 99);
                                    adfFractionText = s.length() < 2 ? "0" + s : s;
                                }
                            }
                            updateAdfDisplay();
                            // Example: whole "3" and fraction "05" send "ADF0:305".
                            sendMessage(5, "ADF0:" + adfWholeText + adfFractionText);
                        }
                    }
                    return true;
                case MotionEvent.ACTION_UP:
                    adShowing = false;
                    return true;
            }
            return false;
        });

// ────────────────────────────────────────────────────────────────
//  tapTra1 (transponder digit 1)
// ────────────────────────────────────────────────────────────────
        tapTra1.setOnTouchListener((view, ev) -> {
            // Transponder dials hold one value each and set no dialMode. Each turns one rotor and
            // steps one digit through 0 to 7, wrapping both ways, then sends all four digits.
            switch (ev.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    stepCount = 0;
                    lastAngle = anchorAngle = PanelUtils.angleFromCenter(tapTra1, ev.getX(), ev.getY());
                    adShowing = true;
                    return true;

                case MotionEvent.ACTION_MOVE:
                    int angle = PanelUtils.angleFromCenter(tapTra1, ev.getX(), ev.getY());
                    rotBtnTra1.setRotation(angle);
                    if (lastAngle != angle) {
                        stepCount++;
                        lastAngle = angle;
                        if (stepCount == dialSensitivity * 4) {
                            stepCount = 0;
                            boolean increase = PanelUtils.isWithinLimits(anchorAngle, angle);
                            anchorAngle = angle;
                            int value;
                            if (increase) {
                                value = Integer.parseInt(transponderDigit1Text) + 1;
                                // Example: "7" plus one gives 8, which wraps to 0; in the decrease
                                // branch "0" minus one gives -1, which wraps to 7.
                                value = (value == 8) ? 0 : value;
                                transponderDigit1Text = Integer.toString(value);
                            } else {
                                value = Integer.parseInt(transponderDigit1Text) - 1;
                                value = (value == -1) ? 7 : value;
                                transponderDigit1Text = Integer.toString(value);
                            }
                            showTransponderDigits();
                            // All four digits go out together, so turning the first digit from 6
                            // to 7 with "200" after it sends "TRA0:7200".
                            sendMessage(5, "TRA0:" + transponderDigit1Text + transponderDigit2Text + transponderDigit3Text + transponderDigit4Text);
                        }
                    }
                    return true;
                case MotionEvent.ACTION_UP:
                    adShowing = false;
                    return true;
            }
            return false;
        });

// ────────────────────────────────────────────────────────────────
//  tapTra2 (transponder digit 2)
// ────────────────────────────────────────────────────────────────
        tapTra2.setOnTouchListener((view, ev) -> {
            // Same as tapTra1 for the second digit, turning rotBtnTra2 and changing
            // transponderDigit2Text.
            switch (ev.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    stepCount = 0;
                    lastAngle = anchorAngle = PanelUtils.angleFromCenter(tapTra2, ev.getX(), ev.getY());
                    adShowing = true;
                    return true;

                case MotionEvent.ACTION_MOVE:
                    int angle = PanelUtils.angleFromCenter(tapTra2, ev.getX(), ev.getY());
                    rotBtnTra2.setRotation(angle);
                    if (lastAngle != angle) {
                        stepCount++;
                        lastAngle = angle;
                        if (stepCount == dialSensitivity * 4) {
                            stepCount = 0;
                            boolean increase = PanelUtils.isWithinLimits(anchorAngle, angle);
                            anchorAngle = angle;
                            int value;
                            if (increase) {
                                value = Integer.parseInt(transponderDigit2Text) + 1;
                                value = (value == 8) ? 0 : value;
                                transponderDigit2Text = Integer.toString(value);
                            } else {
                                value = Integer.parseInt(transponderDigit2Text) - 1;
                                value = (value == -1) ? 7 : value;
                                transponderDigit2Text = Integer.toString(value);
                            }
                            showTransponderDigits();
                            sendMessage(5, "TRA0:" + transponderDigit1Text + transponderDigit2Text + transponderDigit3Text + transponderDigit4Text);
                        }
                    }
                    return true;
                case MotionEvent.ACTION_UP:
                    adShowing = false;
                    return true;
            }
            return false;
        });

// ────────────────────────────────────────────────────────────────
//  tapTra3 (transponder digit 3)
// ────────────────────────────────────────────────────────────────
        tapTra3.setOnTouchListener((view, ev) -> {
            // Same as tapTra1 for the third digit, turning rotBtnTra3 and changing
            // transponderDigit3Text.
            switch (ev.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    stepCount = 0;
                    lastAngle = anchorAngle = PanelUtils.angleFromCenter(tapTra3, ev.getX(), ev.getY());
                    adShowing = true;
                    return true;

                case MotionEvent.ACTION_MOVE:
                    int angle = PanelUtils.angleFromCenter(tapTra3, ev.getX(), ev.getY());
                    rotBtnTra3.setRotation(angle);
                    if (lastAngle != angle) {
                        stepCount++;
                        lastAngle = angle;
                        if (stepCount == dialSensitivity * 4) {
                            stepCount = 0;
                            boolean increase = PanelUtils.isWithinLimits(anchorAngle, angle);
                            anchorAngle = angle;
                            int value;
                            if (increase) {
                                value = Integer.parseInt(transponderDigit3Text) + 1;
                                value = (value == 8) ? 0 : value;
                                transponderDigit3Text = Integer.toString(value);
                            } else {
                                value = Integer.parseInt(transponderDigit3Text) - 1;
                                value = (value == -1) ? 7 : value;
                                transponderDigit3Text = Integer.toString(value);
                            }
                            showTransponderDigits();
                            sendMessage(5, "TRA0:" + transponderDigit1Text + transponderDigit2Text + transponderDigit3Text + transponderDigit4Text);
                        }
                    }
                    return true;
                case MotionEvent.ACTION_UP:
                    adShowing = false;
                    return true;
            }
            return false;
        });

// ────────────────────────────────────────────────────────────────
//  tapTra4 (transponder digit 4)
// ────────────────────────────────────────────────────────────────
        tapTra4.setOnTouchListener((view, ev) -> {
            // Same as tapTra1 for the fourth digit, turning rotBtnTra4 and changing
            // transponderDigit4Text.
            switch (ev.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    stepCount = 0;
                    lastAngle = anchorAngle = PanelUtils.angleFromCenter(tapTra4, ev.getX(), ev.getY());
                    adShowing = true;
                    return true;

                case MotionEvent.ACTION_MOVE:
                    int angle = PanelUtils.angleFromCenter(tapTra4, ev.getX(), ev.getY());
                    rotBtnTra4.setRotation(angle);
                    if (lastAngle != angle) {
                        stepCount++;
                        lastAngle = angle;
                        if (stepCount == dialSensitivity * 4) {
                            stepCount = 0;
                            boolean increase = PanelUtils.isWithinLimits(anchorAngle, angle);
                            anchorAngle = angle;
                            int value;
                            if (increase) {
                                value = Integer.parseInt(transponderDigit4Text) + 1;
                                value = (value == 8) ? 0 : value;
                                transponderDigit4Text = Integer.toString(value);
                            } else {
                                value = Integer.parseInt(transponderDigit4Text) - 1;
                                value = (value == -1) ? 7 : value;
                                transponderDigit4Text = Integer.toString(value);
                            }
                            showTransponderDigits();
                            sendMessage(5, "TRA0:" + transponderDigit1Text + transponderDigit2Text + transponderDigit3Text + transponderDigit4Text);
                        }
                    }
                    return true;
                case MotionEvent.ACTION_UP:
                    adShowing = false;
                    return true;
            }
            return false;
        });

// ────────────────────────────────────────────────────────────────
//  tapAlt (AP altitude)
// ────────────────────────────────────────────────────────────────
        tapAlt.setOnTouchListener((view, ev) -> {
            // Altitude dial: one rotor and no dialMode. Each step adds or removes 100, clamped to
            // 0 through 20000, pads the result to five characters and sends "APAL:" with it.
            switch (ev.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    lastAngle = anchorAngle = PanelUtils.angleFromCenter(tapAlt, ev.getX(), ev.getY());
                    adShowing = true;
                    stepCount = 0;
                    return true;

                case MotionEvent.ACTION_MOVE:
                    int autopilotDialAngle = PanelUtils.angleFromCenter(tapAlt, ev.getX(), ev.getY());
                    rotBtnAltExt.setRotation(autopilotDialAngle);
                    if (lastAngle != autopilotDialAngle) {
                        stepCount++;
                        lastAngle = autopilotDialAngle;
                        if (stepCount == dialSensitivity * 4) {
                            stepCount = 0;
                            boolean increase = PanelUtils.isWithinLimits(anchorAngle, autopilotDialAngle);
                            anchorAngle = autopilotDialAngle;
                            // autopilotAltitude must parse as an integer; the five-character form
                            // from the frame, such as "03500", parses to 3500.
                            int altitude = Integer.parseInt(autopilotAltitude);
                            altitude = increase
                                    ? Math.min(altitude + 100, 20000)
                                    : Math.max(altitude - 100, 0);
                            autopilotAltitude = Integer.toString(altitude);
                            // Padding example: 900 becomes "00900", and 20000 already has five
                            // characters and stays as it is.
                            if (autopilotAltitude.length() == 1) autopilotAltitude = "0000" + autopilotAltitude;
                            if (autopilotAltitude.length() == 2) autopilotAltitude = "000" + autopilotAltitude;
                            if (autopilotAltitude.length() == 3) autopilotAltitude = "00" + autopilotAltitude;
                            if (autopilotAltitude.length() == 4) autopilotAltitude = "0" + autopilotAltitude;
                            // Only the first three characters are drawn, followed by two fixed
                            // zeros, so the display reads in hundreds.
                            updateAutopilotAltitudeDisplay();
                            sendMessage(5, "APAL:" + autopilotAltitude);
                        }
                    }
                    return true;
                case MotionEvent.ACTION_UP:
                    adShowing = false;
                    return true;
            }
            return false;
        });
    }

    /**
     * Requests radio data every delayMs ("retBucle", default 200 ms) while no ad is showing.
     */
    private class PollThread extends Thread {
        /**
         * Loops until interrupted. An interrupt during sleep makes sleep throw and the loop
         * breaks; an interrupt during sendMessage leaves the thread's interrupt flag set, so the
         * next sleep throws at once and the thread still ends within one pass.
         */
        public void run() {
            while (true) {
                try {
                    // Only the request is skipped while an ad shows; the loop keeps ticking, so
                    // requests resume within delayMs after adShowing goes false.
                    if (!adShowing) {
                        // Type 4 is used only for this request; every panel command this class
                        // sends is type 5.
                        sendMessage(4, "XRAD");
                    }

                    //noinspection BusyWait
                    Thread.sleep(delayMs);
                } catch (InterruptedException e) {
                    break;
                }
            }
        }
    }

    /**
     * Builds mainHandler on the main looper, so handleMessage and every view change it causes run
     * on the UI thread. Messages with a null obj are ignored, type 0 goes to showConnectionError,
     * type 2 goes to parseFrame unless adShowing is set, and any other type is dropped.
     */
    @SuppressLint("HandlerLeak")
    private void createMessageHandler() {
        mainHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (msg.obj != null) {
                    switch (msg.what) {
                        case 0:
                            showConnectionError(msg.obj.toString());
                            break;
                        case 2:
                            if (!adShowing) {
                                // A frame that arrives while adShowing is set is discarded, not
                                // queued for later.
                                parseFrame(msg.obj.toString());
                            }
                            break;
                    }
                }
            }
        };
    }

    /**
     * Sets up the listeners that swap active and standby frequencies.
     */
    private void setupSwapListeners() {

        // Exchanges the COM1 active and standby parts through two temporaries and sends the new
        // pair: active 121.50 with standby 118.00 sends "COM1:118.00-121.50". No digits are
        // redrawn here; the display changes when parseFrame next draws it.
        switchCom1.setOnClickListener(v -> {
            PanelUtils.playSound(this.getActivity(), R.raw.sound_change);
            String temp1 = com1ActiveFreqWhole, temp2 = com1ActiveFreqFraction;
            com1ActiveFreqWhole = com1Megahertz;
            com1ActiveFreqFraction = com1Kilohertz;
            com1Megahertz = temp1;
            com1Kilohertz = temp2;
            sendMessage(5, "COM1:" + com1ActiveFreqWhole + "." + com1ActiveFreqFraction + "-" + com1Megahertz + "." + com1Kilohertz);
        });

        // COM2 swap, same exchange and message form as COM1.
        switchCom2.setOnClickListener(v -> {
            PanelUtils.playSound(this.getActivity(), R.raw.sound_change);
            String temp1 = com2ActiveFreqWhole, temp2 = com2ActiveFreqFraction;
            com2ActiveFreqWhole = com2Megahertz;
            com2ActiveFreqFraction = com2Kilohertz;
            com2Megahertz = temp1;
            com2Kilohertz = temp2;
            sendMessage(5, "COM2:" + com2ActiveFreqWhole + "." + com2ActiveFreqFraction + "-" + com2Megahertz + "." + com2Kilohertz);
        });

        // NAV1 swap: exchanges nav1Active and nav1ActiveDecimal with the standby parts and sends
        // "NAV1:" with the new pair.
        switchNav1.setOnClickListener(v -> {
            PanelUtils.playSound(this.getActivity(), R.raw.sound_change);
            String temp1 = nav1Active, temp2 = nav1ActiveDecimal;
            nav1Active = nav1Megahertz;
            nav1ActiveDecimal = nav1Kilohertz;
            nav1Megahertz = temp1;
            nav1Kilohertz = temp2;
            sendMessage(5, "NAV1:" + nav1Active + "." + nav1ActiveDecimal + "-" + nav1Megahertz + "." + nav1Kilohertz);
        });

        // NAV2 swap, same exchange and message form as NAV1.
        switchNav2.setOnClickListener(v -> {
            PanelUtils.playSound(this.getActivity(), R.raw.sound_change);
            String temp1 = nav2Active, temp2 = nav2ActiveDecimal;
            nav2Active = nav2Megahertz;
            nav2ActiveDecimal = nav2Kilohertz;
            nav2Megahertz = temp1;
            nav2Kilohertz = temp2;
            sendMessage(5, "NAV2:" + nav2Active + "." + nav2ActiveDecimal + "-" + nav2Megahertz + "." + nav2Kilohertz);
        });
    }

    /**
     * Reads the connection state from the fragment arguments.
     */
    private void readConnectionState() {
        // The fragment needs an arguments Bundle; a missing "STA" key reads as 0. initForMode
        // starts polling only for 1, and 0 also keeps centerMarkerView hidden in center mode.
        connectionState = getArguments().getInt("STA");
    }

    /**
     * Starts polling when connected, otherwise disables the panel.
     */
    private void initForMode() {
        // restoreMapCamera runs in both branches, before buttons are enabled or disabled, so the views
        // it sets up exist first.
        if (connectionState == 1) {
            // Connected: restores camera and icons, enables the controls and the start button,
            // rebuilds the chronometer from saved state, then starts PollThread. restoreChrono
            // runs after the start button is enabled, so a chronometer saved as running can
            // disable it again.
            restoreMapCamera();
            setAllControlsEnabled();
            chronoStartButton.setEnabled(true);
            restoreChrono();

            pollThread = new PollThread();
            // Polling starts only here, inside the onMapReady call, so the frames it requests are
            // parsed with the map already set.
            pollThread.start();

        } else {
            // Any other state keeps the saved camera and map type but blanks and disables the
            // panel, shows the cover, and sends no requests.
            restoreMapCamera();
            disableAllButtons();
            resetPanelDisplays();
        }
    }

    /**
     * Sets click listeners on the panel buttons.
     */
    private void setupFrequencyDialogListeners() {
        // Each tap zone opens the editor for the frequency or code that it covers.
        frcCom1ActTap.setOnClickListener(v -> showCom1ActiveDialog());
        frcCom1StbTap.setOnClickListener(v -> showCom1StandbyDialog());
        frcCom2ActTap.setOnClickListener(v -> showCom2ActiveDialog());
        frcCom2StbTap.setOnClickListener(v -> showCom2StandbyDialog());
        frcNav1ActTap.setOnClickListener(v -> showActiveNav1Dialog());
        frcNav1StbTap.setOnClickListener(v -> showStandbyNav1Dialog());
        frcNav2ActTap.setOnClickListener(v -> showActiveNav2Dialog());
        frcNav2StbTap.setOnClickListener(v -> showStandbyNav2Dialog());
        // The ADF and transponder tap zones open their own dialog layouts, whose Done handlers
        // check actionId 6, the value of EditorInfo.IME_ACTION_DONE.
        frcAdfTap.setOnClickListener(v -> showAdfDialog());
        frcTrsTap.setOnClickListener(v -> showTransponderDialog());
    }

    /**
     * Updates button backgrounds based on tapSkinEnabled.
     */
    private void updateButtonSkins() {

        // Both branches cover the same views in the same order, so every tappable view ends up
        // with the tap1 background or every one with tap0, never a mix.
        if (tapSkinEnabled) {
            audioComButton.setBackgroundResource(R.drawable.tap1);
            audioNav1Button.setBackgroundResource(R.drawable.tap1);
            audioNav2Button.setBackgroundResource(R.drawable.tap1);
            audioMkrButton.setBackgroundResource(R.drawable.tap1);
            audioDmeButton.setBackgroundResource(R.drawable.tap1);
            adfAudioButton.setBackgroundResource(R.drawable.tap1);

            switchCom1.setBackgroundResource(R.drawable.tap1);
            tapCom1.setBackgroundResource(R.drawable.tap1);
            frcCom1ActTap.setBackgroundResource(R.drawable.tap1);
            frcCom1StbTap.setBackgroundResource(R.drawable.tap1);
            switchCom2.setBackgroundResource(R.drawable.tap1);
            tapCom2.setBackgroundResource(R.drawable.tap1);
            frcCom2ActTap.setBackgroundResource(R.drawable.tap1);
            frcCom2StbTap.setBackgroundResource(R.drawable.tap1);
            switchNav1.setBackgroundResource(R.drawable.tap1);
            tapNav1.setBackgroundResource(R.drawable.tap1);
            frcNav1ActTap.setBackgroundResource(R.drawable.tap1);
            frcNav1StbTap.setBackgroundResource(R.drawable.tap1);
            switchNav2.setBackgroundResource(R.drawable.tap1);
            tapNav2.setBackgroundResource(R.drawable.tap1);
            frcNav2ActTap.setBackgroundResource(R.drawable.tap1);
            frcNav2StbTap.setBackgroundResource(R.drawable.tap1);
            adfKnob.setBackgroundResource(R.drawable.tap1);
            frcAdfTap.setBackgroundResource(R.drawable.tap1);
            chronoStartButton.setBackgroundResource(R.drawable.tap1);
            chronoStopButton.setBackgroundResource(R.drawable.tap1);
            chronoResetButton.setBackgroundResource(R.drawable.tap1);
            tapTra1.setBackgroundResource(R.drawable.tap1);

            tapTra2.setBackgroundResource(R.drawable.tap1);
            tapTra3.setBackgroundResource(R.drawable.tap1);
            tapTra4.setBackgroundResource(R.drawable.tap1);
            frcTrsTap.setBackgroundResource(R.drawable.tap1);
            apApButton.setBackgroundResource(R.drawable.tap1);
            apHhButton.setBackgroundResource(R.drawable.tap1);
            apNaButton.setBackgroundResource(R.drawable.tap1);
            apPrButton.setBackgroundResource(R.drawable.tap1);
            apGsButton.setBackgroundResource(R.drawable.tap1);
            apAaButton.setBackgroundResource(R.drawable.tap1);

            mapNormalButton.setBackgroundResource(R.drawable.tap1);
            mapTerrainButton.setBackgroundResource(R.drawable.tap1);
            mapSatelliteButton.setBackgroundResource(R.drawable.tap1);
            mapHybridButton.setBackgroundResource(R.drawable.tap1);
            mapTrackButton.setBackgroundResource(R.drawable.tap1);
            mapCenterButton.setBackgroundResource(R.drawable.tap1);
            gpsNavIcon.setBackgroundResource(R.drawable.tap1);

        } else {
            audioComButton.setBackgroundResource(R.drawable.tap0);
            audioNav1Button.setBackgroundResource(R.drawable.tap0);
            audioNav2Button.setBackgroundResource(R.drawable.tap0);
            audioMkrButton.setBackgroundResource(R.drawable.tap0);
            audioDmeButton.setBackgroundResource(R.drawable.tap0);
            adfAudioButton.setBackgroundResource(R.drawable.tap0);

            switchCom1.setBackgroundResource(R.drawable.tap0);
            tapCom1.setBackgroundResource(R.drawable.tap0);
            frcCom1ActTap.setBackgroundResource(R.drawable.tap0);
            frcCom1StbTap.setBackgroundResource(R.drawable.tap0);
            switchCom2.setBackgroundResource(R.drawable.tap0);
            tapCom2.setBackgroundResource(R.drawable.tap0);
            frcCom2ActTap.setBackgroundResource(R.drawable.tap0);
            frcCom2StbTap.setBackgroundResource(R.drawable.tap0);
            switchNav1.setBackgroundResource(R.drawable.tap0);
            tapNav1.setBackgroundResource(R.drawable.tap0);
            frcNav1ActTap.setBackgroundResource(R.drawable.tap0);
            frcNav1StbTap.setBackgroundResource(R.drawable.tap0);
            switchNav2.setBackgroundResource(R.drawable.tap0);
            tapNav2.setBackgroundResource(R.drawable.tap0);
            frcNav2ActTap.setBackgroundResource(R.drawable.tap0);
            frcNav2StbTap.setBackgroundResource(R.drawable.tap0);
            adfKnob.setBackgroundResource(R.drawable.tap0);
            frcAdfTap.setBackgroundResource(R.drawable.tap0);
            chronoStartButton.setBackgroundResource(R.drawable.tap0);
            chronoStopButton.setBackgroundResource(R.drawable.tap0);
            chronoResetButton.setBackgroundResource(R.drawable.tap0);
            tapTra1.setBackgroundResource(R.drawable.tap0);

            tapTra2.setBackgroundResource(R.drawable.tap0);
            tapTra3.setBackgroundResource(R.drawable.tap0);
            tapTra4.setBackgroundResource(R.drawable.tap0);
            frcTrsTap.setBackgroundResource(R.drawable.tap0);
            apApButton.setBackgroundResource(R.drawable.tap0);
            apHhButton.setBackgroundResource(R.drawable.tap0);
            apNaButton.setBackgroundResource(R.drawable.tap0);
            apPrButton.setBackgroundResource(R.drawable.tap0);
            apGsButton.setBackgroundResource(R.drawable.tap0);
            apAaButton.setBackgroundResource(R.drawable.tap0);

            mapNormalButton.setBackgroundResource(R.drawable.tap0);
            mapTerrainButton.setBackgroundResource(R.drawable.tap0);
            mapSatelliteButton.setBackgroundResource(R.drawable.tap0);
            mapHybridButton.setBackgroundResource(R.drawable.tap0);
            mapTrackButton.setBackgroundResource(R.drawable.tap0);
            mapCenterButton.setBackgroundResource(R.drawable.tap0);
            gpsNavIcon.setBackgroundResource(R.drawable.tap0);
        }
    }

    /**
     * Updates map type icons based on selected mapType and trackType and centerMode.
     */
    private void updateMapTypeIcons() {

        // Same icon choices as restoreMapCamera, but without touching the map; parseFrame calls it
        // after resetPanelDisplays had switched every map icon off.
        switch (mapType) {
            case 1: // normal
                mapNormalButton.setImageResource(R.mipmap.map_nor_on);
                mapTerrainButton.setImageResource(R.mipmap.map_ter_off);
                mapSatelliteButton.setImageResource(R.mipmap.map_sat_off);
                mapHybridButton.setImageResource(R.mipmap.map_hyb_off);
                break;
            case 2: // terrain
                mapNormalButton.setImageResource(R.mipmap.map_nor_off);
                mapTerrainButton.setImageResource(R.mipmap.map_ter_on);
                mapSatelliteButton.setImageResource(R.mipmap.map_sat_off);
                mapHybridButton.setImageResource(R.mipmap.map_hyb_off);
                break;
            case 3: // satellite
                mapNormalButton.setImageResource(R.mipmap.map_nor_off);
                mapTerrainButton.setImageResource(R.mipmap.map_ter_off);
                mapSatelliteButton.setImageResource(R.mipmap.map_sat_on);
                mapHybridButton.setImageResource(R.mipmap.map_hyb_off);
                break;
            case 4: // hybrid
                mapNormalButton.setImageResource(R.mipmap.map_nor_off);
                mapTerrainButton.setImageResource(R.mipmap.map_ter_off);
                mapSatelliteButton.setImageResource(R.mipmap.map_sat_off);
                mapHybridButton.setImageResource(R.mipmap.map_hyb_on);
                break;
        }

        switch (trackType) {
            case 0: // OFF
                mapTrackButton.setImageResource(R.mipmap.map_trk_off);
                break;
            case 1: // ON
                mapTrackButton.setImageResource(R.mipmap.map_trk_on);
                break;
        }

        switch (centerMode) {
            case 0: // OFF
                mapCenterButton.setImageResource(R.mipmap.map_cen_off);
                centerMarkerView.setVisibility(View.INVISIBLE);
                break;
            case 1: // ON
                mapCenterButton.setImageResource(R.mipmap.map_cen_on);
                // While connectionState is 0 the center marker stays hidden, even in center mode.
                if (connectionState == 0) {
                    centerMarkerView.setVisibility(View.INVISIBLE);
                } else {
                    centerMarkerView.setVisibility(View.VISIBLE);
                }
                break;
        }
    }

    /**
     * Reads stored settings into fields, silences the built-in click sound of the buttons that
     * play their own, loads the digital font for the chronometer, clears the chronometer state
     * with all three buttons disabled, and computes the screen size for scaling. It must follow
     * findViews, since it touches views, and precede setupDailyAds and applyScreenScaling, which
     * read what it sets.
     */
    private void loadPreferences() {
        prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
        tapSkinEnabled = prefs.getBoolean("isZonas", false);
        // Both settings are stored as strings, so they are parsed here; "retBucle" gives the poll
        // delay and "IntMotion" the drag sensitivity.
        delayMs = Integer.parseInt(prefs.getString("retBucle", "200"));
        dialSensitivity = Integer.parseInt(prefs.getString("IntMotion", "2"));
        // adShowing starts false so the first PollThread sends requests straight away.
        adShowing = false;
        mapType = prefs.getInt("mMapType", 1);
        trackType = prefs.getInt("mTrkType", 0);
        centerMode = prefs.getInt("mCenType", 1);
        markerAdded = false;
        audioComButton.setSoundEffectsEnabled(false);
        audioNav1Button.setSoundEffectsEnabled(false);
        audioNav2Button.setSoundEffectsEnabled(false);
        audioMkrButton.setSoundEffectsEnabled(false);
        audioDmeButton.setSoundEffectsEnabled(false);
        adfAudioButton.setSoundEffectsEnabled(false);
        switchCom1.setSoundEffectsEnabled(false);
        switchCom2.setSoundEffectsEnabled(false);
        switchNav1.setSoundEffectsEnabled(false);
        switchNav2.setSoundEffectsEnabled(false);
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
        // The font comes from the app's assets under the name "digitaleds.ttf".
        Typeface typeFace = Typeface.createFromAsset(getActivity().getAssets(), "digitaleds.ttf");
        chronometer.setTypeface(typeFace);
        chronoMode = 0;
        chronoElapsedBase = 0;
        chronoPausedTime = 0;
        chronoStartButton.setEnabled(false);
        chronoStopButton.setEnabled(false);
        chronoResetButton.setEnabled(false);
        // Trial builds are recognised by "trial" in the package name, matching the trial R package
        // this class imports.
        adsEnabled = getActivity().getPackageName().contains("trial");
        // Ads start suppressed; only setupDailyAds can clear the flag once three days have passed.
        adsSuppressedToday = true;
        adsPersonalized = prefs.getBoolean("isAdsPersonalizados", true);
        int calX = prefs.getInt("CalibraX", 0);
        // The "CalibraX" offset is added after reading the width, so a negative stored value
        // shrinks the scaled layout.
        screenWidth = getResources().getDisplayMetrics().widthPixels;
        screenWidth += calX;
        int calY = prefs.getInt("CalibraY", 0);
        screenHeight = getResources().getDisplayMetrics().heightPixels;
        // In the trial build the usable height shrinks by an amount that depends on the screen height
        if (adsEnabled) {
            // Example at density 2: the thresholds are 800 and 1440 pixels, so a height of 1200
            // loses 100 pixels (50 dp) and becomes 1100 before "CalibraY" is added. Only one
            // branch applies, since each subtraction keeps the value out of the later checks.
            int minHei = (int) (400.0f * getResources().getDisplayMetrics().density);
            int maxHei = (int) (720.0f * getResources().getDisplayMetrics().density);
            int banner = (int) (32.0f * getResources().getDisplayMetrics().density);
            int bannerG = (int) (50.0f * getResources().getDisplayMetrics().density);
            int bannerG2 = (int) (90.0f * getResources().getDisplayMetrics().density);
            if (screenHeight < minHei) {
                screenHeight -= banner;
            }
            if (screenHeight >= minHei && screenHeight <= maxHei) {
                screenHeight -= bannerG;
            }
            if (screenHeight > maxHei) {
                screenHeight -= bannerG2;
            }
        }
        // The calibration offset is added after the banner deduction, so it adjusts the final
        // usable height.
        screenHeight += calY;
    }
    /**
     * Rebuilds the chronometer from "modoCrono", "crStart" and "crStop" written by
     * saveChronoState. Mode 0 leaves it in the reset state from loadPreferences, with only the on
     * colour applied.
     */
    private void restoreChrono() {
        chronometer.setTextColor(ContextCompat.getColor(getActivity(), R.color.ColCronoOn));
        chronoMode = prefs.getInt("modoCrono", 0);
        chronoElapsedBase = prefs.getLong("crStart", 0);
        chronoPausedTime = prefs.getLong("crStop", 0);
        if (chronoMode == 1) {
            // elapsedRealtime keeps counting while the view is gone, so reusing the saved base
            // shows the full time since the original start.
            chronometer.setBase(chronoElapsedBase);
            chronometer.start();
            chronoStartButton.setEnabled(false);
            chronoStopButton.setEnabled(true);
        }
        if (chronoMode == 2) {
            // Example: a saved base of 10,000 and stop of 25,000 mean 15,000 ms were shown; at
            // 100,000 the new base is 85,000, so the display reads 15 seconds.
            chronoElapsedBase = SystemClock.elapsedRealtime() - (chronoPausedTime - chronoElapsedBase);
            chronometer.setBase(chronoElapsedBase);
            chronometer.start();
            // Starting and then stopping at once draws that frozen value, and setting
            // chronoPausedTime to now keeps the next start correct: at 120,000 the base becomes
            // 105,000 and the count resumes from 15 seconds.
            chronoPausedTime = SystemClock.elapsedRealtime();
            chronometer.stop();
            chronoStartButton.setEnabled(true);
            chronoStopButton.setEnabled(false);
            chronoResetButton.setEnabled(true);
        }
    }
    /**
     * Moves the camera to the last stored position, zoom and bearing, then applies the stored map
     * type and lights the matching map, track and center icons. It calls the map directly, so it
     * is run only from initForMode after onMapReady.
     */
    private void restoreMapCamera() {
        defaultMapZoom = prefs.getFloat("MapZoom", 14.0f);
        float bearing = prefs.getFloat("MapBearing", 0.0f);
        float latitude = prefs.getFloat("MapLat", 37.1871f);
        float longitude = prefs.getFloat("MapLon", -3.7773f);
        if (trackType != 1) {
            // Without tracking the bearing becomes 360, which points the same way as 0;
            // updateMapCamera uses the same value when not tracking.
            bearing = 360;
        }
        CameraPosition.Builder cameraBuilder = CameraPosition.builder();
        LatLng latlon = new LatLng(latitude, longitude);
        cameraBuilder.target(latlon);
        cameraBuilder.zoom(defaultMapZoom);
        cameraBuilder.bearing(bearing);
        CameraPosition camera = cameraBuilder.build();
        centerMarkerView.setRotation(bearing);
        CameraUpdate cameraUpdate = CameraUpdateFactory.newCameraPosition(camera);
        // A 10 ms animation moves the camera to the stored view almost at once.
        map.animateCamera(cameraUpdate, 10, null);
        switch (mapType) {
            case 1:
                map.setMapType(GoogleMap.MAP_TYPE_NORMAL);
                mapNormalButton.setImageResource(R.mipmap.map_nor_on);
                mapTerrainButton.setImageResource(R.mipmap.map_ter_off);
                mapSatelliteButton.setImageResource(R.mipmap.map_sat_off);
                mapHybridButton.setImageResource(R.mipmap.map_hyb_off);
                break;
            case 2:
                map.setMapType(GoogleMap.MAP_TYPE_TERRAIN);
                mapNormalButton.setImageResource(R.mipmap.map_nor_off);
                mapTerrainButton.setImageResource(R.mipmap.map_ter_on);
                mapSatelliteButton.setImageResource(R.mipmap.map_sat_off);
                mapHybridButton.setImageResource(R.mipmap.map_hyb_off);
                break;
            case 3:
                map.setMapType(GoogleMap.MAP_TYPE_SATELLITE);
                mapNormalButton.setImageResource(R.mipmap.map_nor_off);
                mapTerrainButton.setImageResource(R.mipmap.map_ter_off);
                mapSatelliteButton.setImageResource(R.mipmap.map_sat_on);
                mapHybridButton.setImageResource(R.mipmap.map_hyb_off);
                break;
            case 4:
                map.setMapType(GoogleMap.MAP_TYPE_HYBRID);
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
                centerMarkerView.setVisibility(View.INVISIBLE);
                break;
            case 1:
                mapCenterButton.setImageResource(R.mipmap.map_cen_on);
                if (connectionState == 0) {
                    centerMarkerView.setVisibility(View.INVISIBLE);
                } else {
                    centerMarkerView.setVisibility(View.VISIBLE);
                }
                break;
        }
    }
    /**
     * Draws the AP symbol and two three-letter annunciators. Later checks overwrite earlier ones,
     * so on the left GPS wins over APR, APR over NAV and NAV over HDG, and on the right GS wins
     * over ALT; with nothing set three blanks are drawn.
     */
    private void updateAutopilotIndicators() {
        String annunciation;
        switch (apApState) {
            case 0:
                apSimbol.setImageResource(R.mipmap.simb_ap_off);
                break;
            case 1:
                apSimbol.setImageResource(R.mipmap.simb_ap_on);
                break;
        }

        // Example: apNavState 1 and gpsSwitchState 1 together show "GPS", since the GPS check
        // comes last.
        annunciation = "   ";
        if (apHhState == 1) {
            annunciation = "HDG";
        }
        if (apNavState == 1) {
            annunciation = "NAV";
        }
        if (apPrState == 1) {
            annunciation = "APR";
        }
        if (gpsSwitchState == 1) {
            annunciation = "GPS";
        }
        PanelUtils.setGlyphImage(annunciation.substring(0, 1), "abc_bla", apLeftDig01);
        PanelUtils.setGlyphImage(annunciation.substring(1, 2), "abc_bla", apLeftDig02);
        PanelUtils.setGlyphImage(annunciation.substring(2, 3), "abc_bla", apLeftDig03);

        annunciation = "   ";
        if (apAaState == 1) {
            annunciation = "ALT";
        }
        if (apGsState == 1) {
            // " GS" keeps a leading space so the three-glyph row still has three characters, with
            // GS in the last two places.
            annunciation = " GS";
        }
        PanelUtils.setGlyphImage(annunciation.substring(0, 1), "abc_bla", apRightDig01);
        PanelUtils.setGlyphImage(annunciation.substring(1, 2), "abc_bla", apRightDig02);
        PanelUtils.setGlyphImage(annunciation.substring(2, 3), "abc_bla", apRightDig03);
    }
    /**
     * Stores the three chronometer values so restoreChrono can rebuild the display; onDestroyView
     * calls it before polling stops.
     */
    private void saveChronoState() {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("modoCrono", chronoMode);
        editor.putLong("crStart", chronoElapsedBase);
        editor.putLong("crStop", chronoPausedTime);
        editor.apply();
    }
    /**
     * Each digit string is passed whole, so each must hold exactly one character for its glyph.
     */
    private void showTransponderDigits() {
        PanelUtils.setGlyphImage(transponderDigit1Text, "dig_ama", frcTrsDig01);
        PanelUtils.setGlyphImage(transponderDigit2Text, "dig_ama", frcTrsDig02);
        PanelUtils.setGlyphImage(transponderDigit3Text, "dig_ama", frcTrsDig03);
        PanelUtils.setGlyphImage(transponderDigit4Text, "dig_ama", frcTrsDig04);
    }
    /**
     * nav1DmeText needs at least 5 characters, or substring throws
     * StringIndexOutOfBoundsException. Index 3 is never read: a fixed point is drawn there and a
     * fixed 0 is appended, so "123.4" shows as 123.40.
     */
    private void showNav1Dme() {
        PanelUtils.setGlyphImage(nav1DmeText.substring(0, 1), "dig_blc", nav1DmeDigit1);
        PanelUtils.setGlyphImage(nav1DmeText.substring(1, 2), "dig_blc", nav1DmeDigit2);
        PanelUtils.setGlyphImage(nav1DmeText.substring(2, 3), "dig_blc", nav1DmeDigit3);
        PanelUtils.setGlyphImage(".", "dig_blc", nav1DmeDigit4);
        PanelUtils.setGlyphImage(nav1DmeText.substring(4, 5), "dig_blc", nav1DmeDigit5);
        PanelUtils.setGlyphImage("0", "dig_blc", nav1DmeDigit6);
    }
    /**
     * Same layout and length rule as showNav1Dme, applied to nav2DmeText.
     */
    private void showNav2Dme() {
        PanelUtils.setGlyphImage(nav2DmeText.substring(0, 1), "dig_blc", nav2DmeDigit1);
        PanelUtils.setGlyphImage(nav2DmeText.substring(1, 2), "dig_blc", nav2DmeDigit2);
        PanelUtils.setGlyphImage(nav2DmeText.substring(2, 3), "dig_blc", nav2DmeDigit3);
        PanelUtils.setGlyphImage(".", "dig_blc", nav2DmeDigit4);
        PanelUtils.setGlyphImage(nav2DmeText.substring(4, 5), "dig_blc", nav2DmeDigit5);
        PanelUtils.setGlyphImage("0", "dig_blc", nav2DmeDigit6);
    }
    /**
     * Draws standby COM1 into six glyphs: three characters of com1Megahertz, a fixed point, two of
     * com1Kilohertz, so "118" and "25" show as 118.25. The strings need at least three and two
     * characters.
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
     * Same six-glyph layout for standby NAV1, from nav1Megahertz and nav1Kilohertz.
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
     * Same six-glyph layout for standby NAV2, from nav2Megahertz and nav2Kilohertz.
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
     * Same six-glyph layout for active COM1, drawn into the com1Digit1 to com1Digit6 views.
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
     * Same six-glyph layout for active COM2, from com2ActiveFreqWhole and com2ActiveFreqFraction.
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
     * com2Megahertz needs at least 3 characters and com2Kilohertz at least 2.
     */
    private void showCom2Standby() {
        PanelUtils.setGlyphImage(com2Megahertz.substring(0, 1), "dig_red", frcCom2StbDig01);
        PanelUtils.setGlyphImage(com2Megahertz.substring(1, 2), "dig_red", frcCom2StbDig02);
        PanelUtils.setGlyphImage(com2Megahertz.substring(2, 3), "dig_red", frcCom2StbDig03);
        PanelUtils.setGlyphImage(".", "dig_red", frcCom2StbDig04);
        PanelUtils.setGlyphImage(com2Kilohertz.substring(0, 1), "dig_red", frcCom2StbDig05);
        PanelUtils.setGlyphImage(com2Kilohertz.substring(1, 2), "dig_red", frcCom2StbDig06);
    }
    /**
     * Same six-glyph layout for active NAV1, from nav1Active and nav1ActiveDecimal.
     */
    private void showNav1Active() {
        PanelUtils.setGlyphImage(nav1Active.substring(0, 1), "dig_red", frcNav1ActDig01);
        PanelUtils.setGlyphImage(nav1Active.substring(1, 2), "dig_red", frcNav1ActDig02);
        PanelUtils.setGlyphImage(nav1Active.substring(2, 3), "dig_red", frcNav1ActDig03);
        PanelUtils.setGlyphImage(".", "dig_red", frcNav1ActDig04);
        PanelUtils.setGlyphImage(nav1ActiveDecimal.substring(0, 1), "dig_red", frcNav1ActDig05);
        PanelUtils.setGlyphImage(nav1ActiveDecimal.substring(1, 2), "dig_red", frcNav1ActDig06);
    }
    /**
     * Same six-glyph layout for active NAV2, from nav2Active and nav2ActiveDecimal.
     */
    private void showNav2Active() {
        PanelUtils.setGlyphImage(nav2Active.substring(0, 1), "dig_red", frcNav2ActDig01);
        PanelUtils.setGlyphImage(nav2Active.substring(1, 2), "dig_red", frcNav2ActDig02);
        PanelUtils.setGlyphImage(nav2Active.substring(2, 3), "dig_red", frcNav2ActDig03);
        PanelUtils.setGlyphImage(".", "dig_red", frcNav2ActDig04);
        PanelUtils.setGlyphImage(nav2ActiveDecimal.substring(0, 1), "dig_red", frcNav2ActDig05);
        PanelUtils.setGlyphImage(nav2ActiveDecimal.substring(1, 2), "dig_red", frcNav2ActDig06);
    }
    /**
     * Called only from parseFrame, so a GPS-switch drag changes the icon only when a frame is
     * drawn.
     */
    private void updateGpsNavIcon() {
        // gpsSwitchState values other than 0 and 1 leave the icon unchanged.
        switch (gpsSwitchState) {
            case 0:
                gpsNavIcon.setImageResource(R.mipmap.navgps_nav);
                break;
            case 1:
                gpsNavIcon.setImageResource(R.mipmap.navgps_gps);
                break;
        }
    }

    /**
     * Only inflates the layout; all view lookups wait for onActivityCreated, when getView()
     * returns it.
     */
    @Override

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_radios, container, false);
    }
    /**
     * Setup order matters: the database exists before checkCycleUpdate can run, the state is read
     * before initForMode, views are bound before preferences touch them, preferences and screen
     * size come before ads and scaling, the handler exists before frames are parsed, and the map
     * is requested last so onMapReady finds everything ready.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initDatabase();
        readConnectionState();
        findViews();
        loadPreferences();
        setupDailyAds();
        applyScreenScaling();
        updateButtonSkins();
        setupAudioToggles();
        setupSwapListeners();
        setupDialTouchListeners();
        setupGpsSwitchListener();
        setupChronoButtons();
        setupAutopilotListeners();
        setupMapButtons();
        setupFrequencyDialogListeners();
        createMessageHandler();
        loadMap();

    }
    /**
     * Passes a new PanelDatabaseHelper to DatabaseManager each time this runs; checkCycleUpdate
     * later acquires the database through DatabaseManager.
     */
    private void initDatabase() {
        DatabaseManager.initializeInstance(new PanelDatabaseHelper(getActivity()));
    }

    /**
     * Stores the map before calling initForMode, because restoreMapCamera inside it uses the map
     * at once.
     */
    @Override

    public void onMapReady(GoogleMap googleMap) {
        this.map = googleMap;
        initForMode();
    }
    /**
     * Saves the chronometer, stops polling and removes the map fragment. Polling has to stop here,
     * since PollThread is an inner class holding this fragment and would otherwise keep sending
     * requests.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        saveChronoState();

        if (pollThread != null) {
            pollThread.interrupt();
        }
        try {
            if (mapFragment != null)
            {
                FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
                transaction.remove(mapFragment);
                transaction.commit();
            }
        }
        catch (IllegalStateException e) {
            // The map fragment can no longer be removed in the current state; ignore.
        }
    }

    /**
     * Stores zoom, heading and position, moves the camera according to centerMode and trackType,
     * then places or moves the aircraft marker.
     */
    private void updateMapCamera() {
        float zoomLevel = map.getCameraPosition().zoom;
        // Zoom values below 3 are replaced by defaultMapZoom, so a very wide view is neither kept
        // nor stored.
        if (zoomLevel < 3) zoomLevel = defaultMapZoom;

        SharedPreferences.Editor editor = prefs.edit();
        // Stored on every frame, so restoreMapCamera later opens at the last known aircraft
        // position, heading and zoom.
        editor.putFloat("MapZoom", zoomLevel);
        editor.putFloat("MapBearing", aircraftHeading);
        editor.putFloat("MapLat", (float) aircraftLat);
        editor.putFloat("MapLon", (float) aircraftLon);
        editor.apply();

        LatLng latLng = new LatLng(aircraftLat, aircraftLon);
        // centerMode 1 builds the camera on the aircraft position, centerMode 0 reuses map.getCameraPosition().target
        // instead. Any other value leaves the camera alone, but the marker below is still updated.
        if (centerMode == 1) {
            // With trackType 1 the heading is passed and centerMarkerView is turned by its
            // negative, e.g. heading 90 gives rotation -90; otherwise both use the fixed 360, a
            // full turn.
            if (trackType == 1) {
                CameraPosition.Builder cameraBuilder = CameraPosition.builder();
                cameraBuilder.target(latLng);
                cameraBuilder.zoom(zoomLevel);
                cameraBuilder.bearing(aircraftHeading);
                CameraPosition cameraPosition = cameraBuilder.build();
                map.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition), 100, null);
                centerMarkerView.setRotation(-aircraftHeading);
            } else {
                CameraPosition.Builder cameraBuilder = CameraPosition.builder();
                cameraBuilder.target(latLng);
                cameraBuilder.zoom(zoomLevel);
                cameraBuilder.bearing(360);
                CameraPosition cameraPosition = cameraBuilder.build();
                map.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition), 100, null);
                centerMarkerView.setRotation(360);
            }
        }
        if (centerMode == 0) {
            // With centerMode 0 the current target is kept, so the camera stays where it is while
            // zoom and bearing still follow the settings.
            LatLng currentGpsLatLng = map.getCameraPosition().target;
            if (trackType == 1) {
                CameraPosition.Builder cameraBuilder = CameraPosition.builder();
                cameraBuilder.target(currentGpsLatLng);
                cameraBuilder.zoom(zoomLevel);
                cameraBuilder.bearing(aircraftHeading);
                CameraPosition cameraPosition = cameraBuilder.build();
                map.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition), 100, null);
                centerMarkerView.setRotation(-aircraftHeading);
            } else {
                CameraPosition.Builder cameraBuilder = CameraPosition.builder();
                cameraBuilder.target(currentGpsLatLng);
                cameraBuilder.zoom(zoomLevel);
                cameraBuilder.bearing(360);
                CameraPosition cameraPosition = cameraBuilder.build();
                map.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition), 100, null);
                centerMarkerView.setRotation(360);
            }
        }
        // Only the first call adds a marker; later calls move and turn the stored one.
        if (markerAdded) {
            aircraftMarker.setPosition(latLng);
            aircraftMarker.setRotation(aircraftHeading);
        } else {
            MarkerOptions markerOptions = new MarkerOptions();
            markerOptions.icon(BitmapDescriptorFactory.fromResource(R.mipmap.avioncito));
            markerOptions.position(latLng);
            // Anchor 0.5, 0.5 puts the icon's centre on the position, and a flat marker turns with
            // the map, so its rotation acts as a heading on the ground.
            markerOptions.anchor(0.5f, 0.5f);
            markerOptions.rotation(aircraftHeading);
            markerOptions.flat(true);
            aircraftMarker = map.addMarker(markerOptions);
            markerAdded = true;
        }
    }

    /**
     * Requests the next interstitial unless ads are suppressed. The request is plain when
     * adsPersonalized is true; otherwise it carries the "npa" extra set to "1", which asks the
     * AdMob adapter for non-personalized ads.
     */
    private void loadInterstitialAd() {
        if (!adsSuppressedToday) {
            if (adsPersonalized) {
                com.google.android.gms.ads.AdRequest adRequest = new com.google.android.gms.ads.AdRequest.Builder().build();
                adManager.loadAd(adRequest);
            } else {
                Bundle extras = new Bundle();
                extras.putString("npa", "1");
                com.google.android.gms.ads.AdRequest.Builder builder = new com.google.android.gms.ads.AdRequest.Builder();
                builder.addNetworkExtrasBundle(AdMobAdapter.class, extras);
                com.google.android.gms.ads.AdRequest adRequest = builder.build();
                adManager.loadAd(adRequest);
            }
        }
    }

    /**
     * In trial builds, decides from the stored "cpdsa" date whether ads may show, then creates the
     * interstitial, loads the first one and sets a listener. When an ad closes, the listener loads
     * the next, calls PanelUtils.resetCycleAndScheduleAlarm, clears adShowing and restarts
     * polling.
     */
    private void setupDailyAds() {
        if (adsEnabled) {
            Date today = new Date();
            SimpleDateFormat df = new SimpleDateFormat("yyyyMMdd", Locale.US);
            String todayStr = df.format(today);
            // With no stored date the default is today, giving a difference of 0, which stores
            // today; a first run therefore starts the three-day wait.
            String lastShownStr = prefs.getString("cpdsa", todayStr);

            // Both calendars come from getInstance moments apart and set() replaces only year,
            // month and day, so they carry almost the same time of day and the difference is
            // rounded to whole days.
            Calendar todayCal = Calendar.getInstance();
            Calendar shownCal = Calendar.getInstance();

            // Both dates are split from their yyyyMMdd text; the month is reduced by one because
            // Calendar months count from 0.
            int todayDay = Integer.parseInt(todayStr.substring(6, 8));
            int todayMonth = Integer.parseInt(todayStr.substring(4, 6));
            int todayYear = Integer.parseInt(todayStr.substring(0, 4));
            todayCal.set(todayYear, todayMonth - 1, todayDay);

            int shownDay = Integer.parseInt(lastShownStr.substring(6, 8));
            int shownMonth = Integer.parseInt(lastShownStr.substring(4, 6));
            int shownYear = Integer.parseInt(lastShownStr.substring(0, 4));
            shownCal.set(shownYear, shownMonth - 1, shownDay);

            long diffMillis = todayCal.getTimeInMillis() - shownCal.getTimeInMillis();
            // One day is 86,400,000 ms, so 172,799,999 ms rounds to 2.
            int daysDiff = (int) Math.round(diffMillis / (1000.0 * 60 * 60 * 24));

            // No ads until three days have passed since the stored date
            if (daysDiff < 3) {
                adsSuppressedToday = true;
                // The stored date is written only when the difference is 0, so it is not moved on
                // later days and the difference keeps growing until it reaches 3.
                if (daysDiff == 0) {
                    SharedPreferences.Editor editor = prefs.edit();
                    editor.putString("cpdsa", todayStr);
                    editor.apply();
                }
            } else {
                adsSuppressedToday = false;
            }
        }
        if (adsEnabled) {
            adManager = new InterstitialAd(getActivity());
            adManager.setAdUnitId(getString(R.string.Intersticial_001));
            loadInterstitialAd();
            adManager.setAdListener(new com.google.android.gms.ads.AdListener() {
                @Override
                public void onAdClosed() {
                    loadInterstitialAd();
                    PanelUtils.resetCycleAndScheduleAlarm(RadioPanelFragment.this.getActivity());
                    adShowing = false;
                    // checkCycleUpdate interrupted the old PollThread before showing the ad, so a
                    // new thread is started here to resume requests.
                    pollThread = new PollThread();
                    pollThread.start();
                }
            });
        }
    }

    /**
     * Opens the transponder dialog. On Done it accepts exactly four characters, splits them into
     * the four digit fields, and sends "TRA0:" with them only if each digit is 7 or less.
     */
    private void showTransponderDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        View dialogLayout = getActivity().getLayoutInflater().inflate(R.layout.dialog_transponder, null);

        EditText inputEdit;
        AlertDialog alertDialog;
        inputEdit = dialogLayout.findViewById(R.id.TxtFrecuencia);

        builder.setView(dialogLayout);
        alertDialog = builder.create();
        alertDialog.show();

        inputEdit.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == 6) {
                alertDialog.cancel();
                String input = inputEdit.getText().toString();
                // Example: "1200" sends "TRA0:1200"; "1280" sends nothing because 8 is above 7;
                // three or five characters are ignored.
                if (input.length() == 4) {
                    transponderDigit1Text = input.substring(0, 1);
                    transponderDigit2Text = input.substring(1, 2);
                    transponderDigit3Text = input.substring(2, 3);
                    transponderDigit4Text = input.substring(3, 4);

                    // Transponder codes only use the digits 0-7
                    boolean valid = true;
                    if (Integer.parseInt(transponderDigit1Text) > 7) valid = false;
                    if (Integer.parseInt(transponderDigit2Text) > 7) valid = false;
                    if (Integer.parseInt(transponderDigit3Text) > 7) valid = false;
                    if (Integer.parseInt(transponderDigit4Text) > 7) valid = false;

                    if (valid) {
                        String message = "TRA0:" + transponderDigit1Text + transponderDigit2Text + transponderDigit3Text + transponderDigit4Text;
                        sendMessage(5, message);
                    }
                }
            }
            return false;
        });
    }

    /**
     * Opens the ADF dialog. On Done, a number over 99 is split after its first character: "345"
     * becomes whole "3" and fraction "45" and is sent as "ADF0:345". Empty text becomes "0" and,
     * like anything up to 99, sends nothing.
     */
    private void showAdfDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        View dialogLayout = getActivity().getLayoutInflater().inflate(R.layout.dialog_adf, null);

        EditText inputEdit;
        AlertDialog alertDialog;
        inputEdit = dialogLayout.findViewById(R.id.TxtFrecuencia);

        builder.setView(dialogLayout);
        alertDialog = builder.create();
        alertDialog.show();

        inputEdit.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == 6) {
                alertDialog.cancel();
                String input = inputEdit.getText().toString();
                if (input.equals("")) input = "0";
                if (Integer.parseInt(input) > 99) {
                    adfWholeText = input.substring(0, 1);
                    // substring(1) keeps every remaining character, so a four-digit entry like
                    // "1234" gives the fraction "234".
                    adfFractionText = input.substring(1);
                    String message = "ADF0:" + adfWholeText + adfFractionText;
                    sendMessage(5, message);
                }
            }
            return false;
        });
    }

    /**
     * Puts the panel into its blank state: audio icons off, every digit slot cleared with "*"
     * where a point goes, the chronometer stopped, zeroed, dimmed and its buttons disabled, the
     * annunciators off, and the map cover shown with all map icons off. parseFrame reads the
     * visible cover as the sign to re-enable the panel on the next status-2 frame.
     */
    private void resetPanelDisplays() {
        audioComButton.setImageResource(R.mipmap.btn_aud_com_off);
        audioNav1Button.setImageResource(R.mipmap.btn_aud_nav1_off);
        audioNav2Button.setImageResource(R.mipmap.btn_aud_nav2_off);
        audioMkrButton.setImageResource(R.mipmap.btn_aud_mkr_off);
        audioDmeButton.setImageResource(R.mipmap.btn_aud_dme_off);
        adfAudioButton.setImageResource(R.mipmap.btn_aud_adf_off);

        PanelUtils.setGlyphImage(" ", "dig_red", com1Digit1);
        PanelUtils.setGlyphImage(" ", "dig_red", com1Digit2);
        PanelUtils.setGlyphImage(" ", "dig_red", com1Digit3);
        PanelUtils.setGlyphImage("*", "dig_red", com1Digit4);
        PanelUtils.setGlyphImage(" ", "dig_red", com1Digit5);
        PanelUtils.setGlyphImage(" ", "dig_red", com1Digit6);

        PanelUtils.setGlyphImage(" ", "dig_red", frcCom1StbDig01);
        PanelUtils.setGlyphImage(" ", "dig_red", frcCom1StbDig02);
        PanelUtils.setGlyphImage(" ", "dig_red", frcCom1StbDig03);
        PanelUtils.setGlyphImage("*", "dig_red", frcCom1StbDig04);
        PanelUtils.setGlyphImage(" ", "dig_red", frcCom1StbDig05);
        PanelUtils.setGlyphImage(" ", "dig_red", frcCom1StbDig06);

        PanelUtils.setGlyphImage(" ", "dig_red", frcCom2ActDig01);
        PanelUtils.setGlyphImage(" ", "dig_red", frcCom2ActDig02);
        PanelUtils.setGlyphImage(" ", "dig_red", frcCom2ActDig03);
        PanelUtils.setGlyphImage("*", "dig_red", frcCom2ActDig04);
        PanelUtils.setGlyphImage(" ", "dig_red", frcCom2ActDig05);
        PanelUtils.setGlyphImage(" ", "dig_red", frcCom2ActDig06);

        PanelUtils.setGlyphImage(" ", "dig_red", frcCom2StbDig01);
        PanelUtils.setGlyphImage(" ", "dig_red", frcCom2StbDig02);
        PanelUtils.setGlyphImage(" ", "dig_red", frcCom2StbDig03);
        PanelUtils.setGlyphImage("*", "dig_red", frcCom2StbDig04);
        PanelUtils.setGlyphImage(" ", "dig_red", frcCom2StbDig05);
        PanelUtils.setGlyphImage(" ", "dig_red", frcCom2StbDig06);

        PanelUtils.setGlyphImage(" ", "dig_red", frcNav1ActDig01);
        PanelUtils.setGlyphImage(" ", "dig_red", frcNav1ActDig02);
        PanelUtils.setGlyphImage(" ", "dig_red", frcNav1ActDig03);
        PanelUtils.setGlyphImage("*", "dig_red", frcNav1ActDig04);
        PanelUtils.setGlyphImage(" ", "dig_red", frcNav1ActDig05);
        PanelUtils.setGlyphImage(" ", "dig_red", frcNav1ActDig06);

        PanelUtils.setGlyphImage(" ", "dig_red", frcNav1StbDig01);
        PanelUtils.setGlyphImage(" ", "dig_red", frcNav1StbDig02);
        PanelUtils.setGlyphImage(" ", "dig_red", frcNav1StbDig03);
        PanelUtils.setGlyphImage("*", "dig_red", frcNav1StbDig04);
        PanelUtils.setGlyphImage(" ", "dig_red", frcNav1StbDig05);
        PanelUtils.setGlyphImage(" ", "dig_red", frcNav1StbDig06);

        PanelUtils.setGlyphImage(" ", "dig_blc", nav1DmeDigit1);
        PanelUtils.setGlyphImage(" ", "dig_blc", nav1DmeDigit2);
        PanelUtils.setGlyphImage(" ", "dig_blc", nav1DmeDigit3);
        PanelUtils.setGlyphImage("*", "dig_blc", nav1DmeDigit4);
        PanelUtils.setGlyphImage(" ", "dig_blc", nav1DmeDigit5);
        PanelUtils.setGlyphImage(" ", "dig_blc", nav1DmeDigit6);

        PanelUtils.setGlyphImage(" ", "dig_red", frcNav2ActDig01);
        PanelUtils.setGlyphImage(" ", "dig_red", frcNav2ActDig02);
        PanelUtils.setGlyphImage(" ", "dig_red", frcNav2ActDig03);
        PanelUtils.setGlyphImage("*", "dig_red", frcNav2ActDig04);
        PanelUtils.setGlyphImage(" ", "dig_red", frcNav2ActDig05);
        PanelUtils.setGlyphImage(" ", "dig_red", frcNav2ActDig06);

        PanelUtils.setGlyphImage(" ", "dig_red", frcNav2StbDig01);
        PanelUtils.setGlyphImage(" ", "dig_red", frcNav2StbDig02);
        PanelUtils.setGlyphImage(" ", "dig_red", frcNav2StbDig03);
        PanelUtils.setGlyphImage("*", "dig_red", frcNav2StbDig04);
        PanelUtils.setGlyphImage(" ", "dig_red", frcNav2StbDig05);
        PanelUtils.setGlyphImage(" ", "dig_red", frcNav2StbDig06);

        PanelUtils.setGlyphImage(" ", "dig_blc", nav2DmeDigit1);
        PanelUtils.setGlyphImage(" ", "dig_blc", nav2DmeDigit2);
        PanelUtils.setGlyphImage(" ", "dig_blc", nav2DmeDigit3);
        PanelUtils.setGlyphImage("*", "dig_blc", nav2DmeDigit4);
        PanelUtils.setGlyphImage(" ", "dig_blc", nav2DmeDigit5);
        PanelUtils.setGlyphImage(" ", "dig_blc", nav2DmeDigit6);

        PanelUtils.setGlyphImage(" ", "dig_red", adfBlankDigit);
        PanelUtils.setGlyphImage(" ", "dig_red", adfDigit1);
        PanelUtils.setGlyphImage(" ", "dig_red", adfDigit2);
        PanelUtils.setGlyphImage(" ", "dig_red", adfDigit3);
        // The ADF point slot gets "*" like the decimal slots of the frequency rows.
        PanelUtils.setGlyphImage("*", "dig_red", adfDecimalDot);
        PanelUtils.setGlyphImage(" ", "dig_red", adfDigit4);

        // The chronometer buttons are disabled and the count cleared: the base becomes the current
        // elapsedRealtime and chronoElapsedBase 0, so a later start counts from zero.
        chronoStartButton.setEnabled(false);
        chronoStopButton.setEnabled(false);
        chronoResetButton.setEnabled(false);
        chronometer.setTextColor(ContextCompat.getColor(getActivity(), R.color.ColCronoOff));
        chronometer.setBase(SystemClock.elapsedRealtime());
        chronoElapsedBase = 0;
        chronometer.stop();

        PanelUtils.setGlyphImage(" ", "dig_ama", frcTrsDig01);
        PanelUtils.setGlyphImage(" ", "dig_ama", frcTrsDig02);
        PanelUtils.setGlyphImage(" ", "dig_ama", frcTrsDig03);
        PanelUtils.setGlyphImage(" ", "dig_ama", frcTrsDig04);

        gpsNavIcon.setImageResource(R.mipmap.navgps_nav);
        PanelUtils.setGlyphImage(" ", "abc_bla", apLeftDig01);
        PanelUtils.setGlyphImage(" ", "abc_bla", apLeftDig02);
        PanelUtils.setGlyphImage(" ", "abc_bla", apLeftDig03);
        apSimbol.setImageResource(R.mipmap.simb_ap_off);
        PanelUtils.setGlyphImage(" ", "abc_bla", apRightDig01);
        PanelUtils.setGlyphImage(" ", "abc_bla", apRightDig02);
        PanelUtils.setGlyphImage(" ", "abc_bla", apRightDig03);

        PanelUtils.setGlyphImage(" ", "dig_blc", apAltDig01);
        PanelUtils.setGlyphImage(" ", "dig_blc", apAltDig02);
        PanelUtils.setGlyphImage(" ", "dig_blc", apAltDig03);
        PanelUtils.setGlyphImage(" ", "dig_blc", apAltDig04);
        PanelUtils.setGlyphImage(" ", "dig_blc", apAltDig05);
        // The VS row starts with "/", the glyph updateOffsetDisplay also draws in the sign slot
        // for a value under 100.
        PanelUtils.setGlyphImage("/", "dig_blc", apVspDig01);
        PanelUtils.setGlyphImage(" ", "dig_blc", apVspDig02);
        PanelUtils.setGlyphImage(" ", "dig_blc", apVspDig03);
        PanelUtils.setGlyphImage(" ", "dig_blc", apVspDig04);
        PanelUtils.setGlyphImage(" ", "dig_blc", apVspDig05);

        tapaMapaLayout.setVisibility(View.VISIBLE);
        mapNormalButton.setImageResource(R.mipmap.map_nor_off);
        mapTerrainButton.setImageResource(R.mipmap.map_ter_off);
        mapSatelliteButton.setImageResource(R.mipmap.map_sat_off);
        mapHybridButton.setImageResource(R.mipmap.map_hyb_off);
        mapTrackButton.setImageResource(R.mipmap.map_trk_off);
        mapCenterButton.setImageResource(R.mipmap.map_cen_off);
    }

    /**
     * Each mode button flips its own state and sends it under its own tag, for example "APHH:1".
     * The annunciators are not redrawn here; updateAutopilotIndicators does that from parseFrame.
     */
    private void setupAutopilotListeners() {
        // Autopilot Button Listeners
        apApButton.setOnClickListener(v -> {
            PanelUtils.playSound(getActivity(), R.raw.sound_change);
            if (apApState == 0) {
                apApState = 1;
            } else {
                apApState = 0;
            }
            sendMessage(5, "APAP:" + apApState);
        });

        apHhButton.setOnClickListener(v -> {
            PanelUtils.playSound(getActivity(), R.raw.sound_change);
            if (apHhState == 0) {
                apHhState = 1;
            } else {
                apHhState = 0;
            }
            sendMessage(5, "APHH:" + apHhState);
        });

        apNaButton.setOnClickListener(v -> {
            PanelUtils.playSound(getActivity(), R.raw.sound_change);
            if (apNavState == 0) {
                apNavState = 1;
            } else {
                apNavState = 0;
            }
            sendMessage(5, "APNA:" + apNavState);
        });

        apAaButton.setOnClickListener(v -> {
            PanelUtils.playSound(getActivity(), R.raw.sound_change);
            if (apAaState == 0) {
                apAaState = 1;
            } else {
                apAaState = 0;
            }
            sendMessage(5, "APAA:" + apAaState);
        });

        apPrButton.setOnClickListener(v -> {
            PanelUtils.playSound(getActivity(), R.raw.sound_change);
            if (apPrState == 0) {
                apPrState = 1;
            } else {
                apPrState = 0;
            }
            sendMessage(5, "APPR:" + apPrState);
        });

        apGsButton.setOnClickListener(v -> {
            PanelUtils.playSound(getActivity(), R.raw.sound_change);
            if (apGsState == 0) {
                apGsState = 1;
            } else {
                apGsState = 0;
            }
            sendMessage(5, "APGS:" + apGsState);
        });

        btnApVsUp.setOnClickListener(v -> {
            PanelUtils.playSound(getActivity(), R.raw.sound_change);
            // offsetText must be a sign followed by digits; the sign is split off and reapplied to
            // get a signed number.
            String sign = offsetText.substring(0, 1);
            int parsed = Integer.parseInt(offsetText.substring(1));
            if (sign.equals("-")) {
                parsed = -parsed;
            }
            // Examples: "-0100" plus 100 is 0, which becomes "+0000"; "+1950" plus 100 is 2050,
            // clamped to "+2000".
            parsed += 100;
            if (parsed > 2000) {
                parsed = 2000;
            }
            if (parsed < 0) {
                parsed = Math.abs(parsed);
                sign = "-";
            } else {
                sign = "+";
            }
            offsetText = Integer.toString(parsed);
            // Padding to four digits keeps the sign-plus-four form that updateOffsetDisplay reads,
            // so 500 becomes "0500".
            if (offsetText.length() == 1) {
                offsetText = "000" + offsetText;
            }
            if (offsetText.length() == 2) {
                offsetText = "00" + offsetText;
            }
            if (offsetText.length() == 3) {
                offsetText = "0" + offsetText;
            }
            offsetText = sign + offsetText;
            sendMessage(5, "APVS:" + offsetText);
        });

        btnApVsDn.setOnClickListener(v -> {
            PanelUtils.playSound(getActivity(), R.raw.sound_change);
            String sign = offsetText.substring(0, 1);
            int parsed = Integer.parseInt(offsetText.substring(1));
            if (sign.equals("-")) {
                parsed = -parsed;
            }
            // Examples: "+0000" minus 100 becomes "-0100"; "-1950" minus 100 is -2050, clamped to
            // "-2000".
            parsed -= 100;
            if (parsed < -2000) {
                parsed = -2000;
            }
            if (parsed < 0) {
                parsed = Math.abs(parsed);
                sign = "-";
            } else {
                sign = "+";
            }
            offsetText = Integer.toString(parsed);
            if (offsetText.length() == 1) {
                offsetText = "000" + offsetText;
            }
            if (offsetText.length() == 2) {
                offsetText = "00" + offsetText;
            }
            if (offsetText.length() == 3) {
                offsetText = "0" + offsetText;
            }
            offsetText = sign + offsetText;
            sendMessage(5, "APVS:" + offsetText);
        });
    }

    /**
     * Called after every frame in trial builds. It reads the cycle flag from tCycleInfo; when it
     * is "1" it sets it to "0" and either shows a loaded interstitial or requests one and calls
     * PanelUtils.resetCycleAndScheduleAlarm. The database is acquired before the query and
     * released after the whole check.
     */
    private void checkCycleUpdate() {
        SQLiteDatabase db = DatabaseManager.getInstance().acquire();
        boolean doUpdate = false;
        Cursor cursor = db.rawQuery("SELECT cycle FROM tCycleInfo", null);
        // Only the first row of tCycleInfo is read.
        cursor.moveToFirst();
        if (cursor.getString(0).equals("1")) {
            doUpdate = true;
        }
        cursor.close();
        if (doUpdate) {
            db.execSQL("UPDATE tCycleInfo SET cycle ='0'");
            // If isLoaded() returns true, any poll thread is interrupted before show() is called. Otherwise
            // loadInterstitialAd runs and PanelUtils.resetCycleAndScheduleAlarm is called.
            if (adManager.isLoaded()) {
                // adShowing is set before show(), so no frames are processed while the ad is up;
                // onAdClosed clears it and starts a new PollThread.
                adShowing = true;
                if (pollThread != null) pollThread.interrupt();
                adManager.show();
            } else {
                loadInterstitialAd();
                PanelUtils.resetCycleAndScheduleAlarm(getActivity());
            }
        }
        DatabaseManager.getInstance().release();
    }

    /**
     * Same flow as the NAV dialogs with the COM range 118 to 136 MHz. A valid entry replaces
     * com1ActiveFreqWhole and com1ActiveFreqFraction and is sent with the current standby, so
     * "121.5" sends "COM1:121.50-" followed by the standby value.
     */
    private void showCom1ActiveDialog() {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getActivity());
        View dialogView = getActivity().getLayoutInflater().inflate(R.layout.dialog_comnav, null);
        TextView titleText = dialogView.findViewById(R.id.TitDialog);
        titleText.setText(getString(R.string.useFrCom1));
        TextView rangeText = dialogView.findViewById(R.id.TitRango);
        rangeText.setText(getString(R.string.frComRange));
        EditText frequencyEdit = dialogView.findViewById(R.id.TxtFrecuencia);
        dialogBuilder.setView(dialogView);
        AlertDialog dialog = dialogBuilder.create();
        dialog.show();
        frequencyEdit.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                dialog.cancel();
                String freq = frequencyEdit.getText().toString();
                int dotPos = freq.indexOf(".");
                // Input other than digits around one "." with at most two decimals is ignored
                // entirely.
                if (freq.matches("\\d*\\.\\d{0,2}")) {
                    String whole = freq.substring(0, dotPos);
                    String fraction = freq.substring(dotPos + 1);
                    if (fraction.equals("")) {
                        fraction = "00";
                    }
                    if (whole.equals("")) {
                        whole = "0";
                    }
                    if (fraction.length() == 1) {
                        fraction = fraction + "0";
                    }
                    int wholeVal = Integer.parseInt(whole);
                    int fracVal = Integer.parseInt(fraction);
                    // Accepts 118 through 136 MHz. Fractions longer than two digits, such as
                    // "2500", were already left out above, so fracVal is below 100.
                    if (wholeVal > 117 && wholeVal < 137 && fracVal < 100) {
                        // fraction.substring(1) is the second fraction digit: for "121.52" it is
                        // 2, which passes, while "121.51" gives 1 and is ignored.
                        int lastTwo = Integer.parseInt(fraction.substring(1));
                        if (lastTwo == 0 || lastTwo == 2 || lastTwo == 5 || lastTwo == 7) {
                            com1ActiveFreqWhole = whole;
                            com1ActiveFreqFraction = fraction;
                            sendMessage(5, "COM1:" + com1ActiveFreqWhole + "." + com1ActiveFreqFraction + "-" + com1Megahertz + "." + com1Kilohertz);
                        }
                    }
                }
            }
            return false;
        });
    }

    /**
     * Standby COM1 dialog: same checks, but a valid entry replaces com1Megahertz and com1Kilohertz
     * and is sent after the unchanged active value.
     */
    private void showCom1StandbyDialog() {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getActivity());
        View dialogView = getActivity().getLayoutInflater().inflate(R.layout.dialog_comnav, null);
        TextView titleText = dialogView.findViewById(R.id.TitDialog);
        titleText.setText(getString(R.string.stbFrCom1));
        TextView rangeText = dialogView.findViewById(R.id.TitRango);
        rangeText.setText(getString(R.string.frComRange));
        EditText frequencyEdit = dialogView.findViewById(R.id.TxtFrecuencia);
        dialogBuilder.setView(dialogView);
        AlertDialog dialog = dialogBuilder.create();
        dialog.show();
        frequencyEdit.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                dialog.cancel();
                String freq = frequencyEdit.getText().toString();
                int dotPos = freq.indexOf(".");
                if (freq.matches("\\d*\\.\\d{0,2}")) {
                    String whole = freq.substring(0, dotPos);
                    String fraction = freq.substring(dotPos + 1);
                    if (fraction.equals("")) {
                        fraction = "00";
                    }
                    if (whole.equals("")) {
                        whole = "0";
                    }
                    if (fraction.length() == 1) {
                        fraction = fraction + "0";
                    }
                    int wholeVal = Integer.parseInt(whole);
                    int fracVal = Integer.parseInt(fraction);
                    if (wholeVal > 117 && wholeVal < 137 && fracVal < 100) {
                        int lastTwo = Integer.parseInt(fraction.substring(1));
                        if (lastTwo == 0 || lastTwo == 2 || lastTwo == 5 || lastTwo == 7) {
                            com1Megahertz = whole;
                            com1Kilohertz = fraction;
                            sendMessage(5, "COM1:" + com1ActiveFreqWhole + "." + com1ActiveFreqFraction + "-" + com1Megahertz + "." + com1Kilohertz);
                        }
                    }
                }
            }
            return false;
        });
    }

    /**
     * Active COM2 dialog: same checks, writing com2ActiveFreqWhole and com2ActiveFreqFraction and
     * sending them with the current COM2 standby value.
     */
    private void showCom2ActiveDialog() {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getActivity());
        View dialogView = getActivity().getLayoutInflater().inflate(R.layout.dialog_comnav, null);
        TextView titleText = dialogView.findViewById(R.id.TitDialog);
        titleText.setText(getString(R.string.useFrCom2));
        TextView rangeText = dialogView.findViewById(R.id.TitRango);
        rangeText.setText(getString(R.string.frComRange));
        EditText frequencyEdit = dialogView.findViewById(R.id.TxtFrecuencia);
        dialogBuilder.setView(dialogView);
        AlertDialog dialog = dialogBuilder.create();
        dialog.show();
        frequencyEdit.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                dialog.cancel();
                String freq = frequencyEdit.getText().toString();
                int dotPos = freq.indexOf(".");
                if (freq.matches("\\d*\\.\\d{0,2}")) {
                    String whole = freq.substring(0, dotPos);
                    String fraction = freq.substring(dotPos + 1);
                    if (fraction.equals("")) {
                        fraction = "00";
                    }
                    if (whole.equals("")) {
                        whole = "0";
                    }
                    if (fraction.length() == 1) {
                        fraction = fraction + "0";
                    }
                    int wholeVal = Integer.parseInt(whole);
                    int fracVal = Integer.parseInt(fraction);
                    if (wholeVal > 117 && wholeVal < 137 && fracVal < 100) {
                        int lastTwo = Integer.parseInt(fraction.substring(1));
                        if (lastTwo == 0 || lastTwo == 2 || lastTwo == 5 || lastTwo == 7) {
                            com2ActiveFreqWhole = whole;
                            com2ActiveFreqFraction = fraction;
                            sendMessage(5, "COM2:" + com2ActiveFreqWhole + "." + com2ActiveFreqFraction + "-" + com2Megahertz + "." + com2Kilohertz);
                        }
                    }
                }
            }
            return false;
        });
    }

    /**
     * Standby COM2 dialog: same checks, writing com2Megahertz and com2Kilohertz and sending them
     * after the unchanged active COM2 value.
     */
    private void showCom2StandbyDialog() {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getActivity());
        View dialogView = getActivity().getLayoutInflater().inflate(R.layout.dialog_comnav, null);
        TextView titleText = dialogView.findViewById(R.id.TitDialog);
        titleText.setText(getString(R.string.stbFrCom2));
        TextView rangeText = dialogView.findViewById(R.id.TitRango);
        rangeText.setText(getString(R.string.frComRange));
        EditText frequencyEdit = dialogView.findViewById(R.id.TxtFrecuencia);
        dialogBuilder.setView(dialogView);
        AlertDialog dialog = dialogBuilder.create();
        dialog.show();
        frequencyEdit.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                dialog.cancel();
                String freq = frequencyEdit.getText().toString();
                int dotPos = freq.indexOf(".");
                if (freq.matches("\\d*\\.\\d{0,2}")) {
                    String whole = freq.substring(0, dotPos);
                    String fraction = freq.substring(dotPos + 1);
                    if (fraction.equals("")) {
                        fraction = "00";
                    }
                    if (whole.equals("")) {
                        whole = "0";
                    }
                    if (fraction.length() == 1) {
                        fraction = fraction + "0";
                    }
                    int wholeVal = Integer.parseInt(whole);
                    int fracVal = Integer.parseInt(fraction);
                    if (wholeVal > 117 && wholeVal < 137 && fracVal < 100) {
                        int lastTwo = Integer.parseInt(fraction.substring(1));
                        if (lastTwo == 0 || lastTwo == 2 || lastTwo == 5 || lastTwo == 7) {
                            com2Megahertz = whole;
                            com2Kilohertz = fraction;
                            sendMessage(5, "COM2:" + com2ActiveFreqWhole + "." + com2ActiveFreqFraction + "-" + com2Megahertz + "." + com2Kilohertz);
                        }
                    }
                }
            }
            return false;
        });
    }

    /**
     * Disables every control that setAllControlsEnabled enables; the chronometer buttons are
     * handled separately by resetPanelDisplays and the chronometer code.
     */
    private void disableAllButtons() {
        // Audio buttons
        audioComButton.setEnabled(false);
        audioNav1Button.setEnabled(false);
        audioNav2Button.setEnabled(false);
        audioMkrButton.setEnabled(false);
        audioDmeButton.setEnabled(false);
        adfAudioButton.setEnabled(false);
        switchCom1.setEnabled(false);
        tapCom1.setEnabled(false);
        frcCom1ActTap.setEnabled(false);
        frcCom1StbTap.setEnabled(false);
        switchCom2.setEnabled(false);
        tapCom2.setEnabled(false);
        frcCom2ActTap.setEnabled(false);
        frcCom2StbTap.setEnabled(false);
        switchNav1.setEnabled(false);
        tapNav1.setEnabled(false);
        frcNav1ActTap.setEnabled(false);
        frcNav1StbTap.setEnabled(false);
        switchNav2.setEnabled(false);
        tapNav2.setEnabled(false);
        frcNav2ActTap.setEnabled(false);
        frcNav2StbTap.setEnabled(false);
        adfKnob.setEnabled(false);
        frcAdfTap.setEnabled(false);
        tapTra1.setEnabled(false);
        tapTra2.setEnabled(false);
        tapTra3.setEnabled(false);
        tapTra4.setEnabled(false);
        frcTrsTap.setEnabled(false);
        gpsNavIcon.setEnabled(false);
        // Autopilot buttons
        apApButton.setEnabled(false);
        apHhButton.setEnabled(false);
        apNaButton.setEnabled(false);
        apPrButton.setEnabled(false);
        apGsButton.setEnabled(false);
        apAaButton.setEnabled(false);
        btnApVsUp.setEnabled(false);
        btnApVsDn.setEnabled(false);
        tapAlt.setEnabled(false);
        mapNormalButton.setEnabled(false);
        mapTerrainButton.setEnabled(false);
        mapSatelliteButton.setEnabled(false);
        mapHybridButton.setEnabled(false);
        mapTrackButton.setEnabled(false);
        mapCenterButton.setEnabled(false);
    }

    /**
     * Wraps the type and text in a new Message and hands it to the static ServiceSocket.handler.
     * Type 4 is the frame request sent by PollThread; every command from the panel is type 5.
     */
    private void sendMessage(int messageType, String messageText) {
        Message message = new Message();
        message.what = messageType;
        message.obj = messageText;
        ServiceSocket.handler.sendMessage(message);
    }

    /**
     * adfWholeText is drawn into a single glyph, and adfFractionText must have at
     * least two characters. The last shown digit is always "0".
     */
    private void updateAdfDisplay() {
        // Example: whole "3" and fraction "45" show as a blank, 3, 4, 5, a point and 0.
        PanelUtils.setGlyphImage(" ", "dig_red", adfBlankDigit);
        PanelUtils.setGlyphImage(adfWholeText, "dig_red", adfDigit1);
        PanelUtils.setGlyphImage(adfFractionText.substring(0, 1), "dig_red", adfDigit2);
        PanelUtils.setGlyphImage(adfFractionText.substring(1, 2), "dig_red", adfDigit3);
        PanelUtils.setGlyphImage(".", "dig_red", adfDecimalDot);
        PanelUtils.setGlyphImage("0", "dig_red", adfDigit4);
    }

    /**
     * Shows the first three characters of autopilotAltitude and then two fixed zeros: "03500"
     * shows 03500 and "12345" shows 12300.
     */
    private void updateAutopilotAltitudeDisplay() {
        PanelUtils.setGlyphImage(autopilotAltitude.substring(0, 1), "dig_blc", apAltDig01);
        PanelUtils.setGlyphImage(autopilotAltitude.substring(1, 2), "dig_blc", apAltDig02);
        PanelUtils.setGlyphImage(autopilotAltitude.substring(2, 3), "dig_blc", apAltDig03);
        PanelUtils.setGlyphImage("0", "dig_blc", apAltDig04);
        PanelUtils.setGlyphImage("0", "dig_blc", apAltDig05);
    }

    /**
     * Shows the sign, the first two digits and two fixed zeros: "-0500" shows -0500 and "+1250"
     * shows +1200.
     */
    private void updateOffsetDisplay() {
        PanelUtils.setGlyphImage(offsetText.substring(0, 1), "dig_blc", apVspDig01);
        PanelUtils.setGlyphImage(offsetText.substring(1, 2), "dig_blc", apVspDig02);
        PanelUtils.setGlyphImage(offsetText.substring(2, 3), "dig_blc", apVspDig03);
        PanelUtils.setGlyphImage("0", "dig_blc", apVspDig04);
        PanelUtils.setGlyphImage("0", "dig_blc", apVspDig05);
        // A zero value shows "/" in place of the sign
        if (offsetText.substring(1, 3).equals("00")) {
            PanelUtils.setGlyphImage("/", "dig_blc", apVspDig01);
        }
    }

    /**
     * A state of exactly 1 shows the on image; every other value shows the off image.
     */
    private void updateAudioButtons() {
        if (audioComState == 1) {
            audioComButton.setImageResource(R.mipmap.btn_aud_com_on);
        } else {
            audioComButton.setImageResource(R.mipmap.btn_aud_com_off);
        }
        if (audioNav1State == 1) {
            audioNav1Button.setImageResource(R.mipmap.btn_aud_nav1_on);
        } else {
            audioNav1Button.setImageResource(R.mipmap.btn_aud_nav1_off);
        }
        if (audioNav2State == 1) {
            audioNav2Button.setImageResource(R.mipmap.btn_aud_nav2_on);
        } else {
            audioNav2Button.setImageResource(R.mipmap.btn_aud_nav2_off);
        }
        if (audioMkrState == 1) {
            audioMkrButton.setImageResource(R.mipmap.btn_aud_mkr_on);
        } else {
            audioMkrButton.setImageResource(R.mipmap.btn_aud_mkr_off);
        }
        if (audioDmeState == 1) {
            audioDmeButton.setImageResource(R.mipmap.btn_aud_dme_on);
        } else {
            audioDmeButton.setImageResource(R.mipmap.btn_aud_dme_off);
        }
        if (audioAdfState == 1) {
            adfAudioButton.setImageResource(R.mipmap.btn_aud_adf_on);
        } else {
            adfAudioButton.setImageResource(R.mipmap.btn_aud_adf_off);
        }
    }
}

package com.lorridex.fsc177panel;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.View;
import android.widget.Chronometer;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.b_2;
import androidx.fragment.app.Fragment;

import b.e.d.a_2;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.k;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.lorridex.fsc177panel.trial.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class PanelFragment extends Fragment implements com.google.android.gms.maps.e {

    private SharedPreferences prefs;
    private ImageView audioComButton;
    private ImageView audioNav1Button;
    private ImageView audioNav2Button;
    private ImageView audioMkrButton;
    private ImageView audioDmeButton;
    private ImageView adfAudioButton;
    private float aircraftHeading;
    private double aircraftLat;
    private double aircraftLon;
    private int trackMode;
    private int centerMode;
    private ImageView chronoStartButton;
    private ImageView chronoStopButton;
    private ImageView chronoResetButton;
    private Chronometer chronometer;
    private long chronoElapsed;
    private ImageView mapNormalButton;
    private ImageView mapTerrainButton;
    private ImageView mapSatelliteButton;
    private ImageView mapHybridButton;
    private ImageView mapTrackButton;
    private ImageView mapCenterButton;
    private com.google.android.gms.maps.c_2 map;
    private float defaultMapZoom;
    private boolean markerAdded;
    private ImageView centerMarkerView;
    private com.google.android.gms.maps.model.c_2 aircraftMarker;

    private LinearLayout dmeLayout;
    private LinearLayout adfLayout;
    private ImageView adfIcon;
    private ImageView adfSwitchIcon;
    private ImageView blueDigitsLeftIcon;
    private ImageView blueDigitsMiddleIcon;
    private ImageView blueDigitsRightIcon;
    private LinearLayout blueDigitsLayout;
    private ImageView frcNav2ActIcon;
    private LinearLayout frcNav2StbLayout;
    private ImageView transponderIcon;

    private ImageView com1Digit1;
    private ImageView com1Digit2;
    private ImageView com1Digit3;
    private ImageView com1Digit4;
    private ImageView com1Digit5;
    private ImageView com1Digit6;
    private ImageView frcCom1StbDig01;
    private ImageView frcCom1StbDig02;
    private ImageView frcCom1StbDig03;
    private ImageView dotRedF;
    private ImageView frcCom1StbDig05;
    private ImageView frcCom1StbDig06;
    private ImageView frcCom2ActDig01;
    private ImageView frcCom2ActDig02;
    private ImageView frcCom2ActDig03;
    private ImageView frcCom2ActDig04;
    private ImageView frcCom2ActDig05;
    private ImageView frcCom2ActDig06;
    private ImageView dmeDigit1;
    private ImageView dmeDigit2;
    private ImageView dmeDigit3;
    private ImageView dmeDigit4;
    private ImageView dmeDigit5;
    private ImageView dmeDigit6;
    private ImageView adfDigit1;
    private ImageView adfDigit2;
    private ImageView adfDigit3;
    private ImageView adfDigit4;
    private ImageView adfDigit5;
    private ImageView adfDigit6;
    private ImageView frcNav1StbDig01;
    private ImageView frcNav1StbDig02;
    private ImageView frcNav1StbDig03;
    private ImageView frcNav1StbDig04;
    private ImageView frcNav1StbDig05;
    private ImageView frcNav1StbDig06;
    private ImageView blueDigit1;
    private ImageView blueDigit2;
    private ImageView blueDigit3;
    private ImageView blueDigit4;
    private ImageView blueDigit5;
    private ImageView blueDigit6;
    private ImageView frcNav2ActDig01;
    private ImageView frcNav2ActDig02;
    private ImageView frcNav2ActDig03;
    private ImageView frcNav2ActDig04;
    private ImageView frcNav2ActDig05;
    private ImageView frcNav2ActDig06;
    private ImageView frcNav2StbDig01;
    private ImageView frcNav2StbDig02;
    private ImageView frcNav2StbDig03;
    private ImageView frcNav2StbDig04;
    private ImageView frcNav2StbDig05;
    private ImageView frcNav2StbDig06;
    private ImageView blue2Digit1;
    private ImageView blue2Digit2;
    private ImageView blue2Digit3;
    private ImageView blue2Digit4;
    private ImageView blue2Digit5;
    private ImageView blue2Digit6;
    private ImageView activeFreqBlankDigit;
    private ImageView activeFreqDigit1;
    private ImageView activeFreqDigit2;
    private ImageView activeFreqDigit3;
    private ImageView activeFreqDecimalDot;
    private ImageView activeFreqDigit4;
    private ImageView transponderDigit1;
    private ImageView transponderDigit2;
    private ImageView transponderDigit3;
    private ImageView transponderDigit4;
    private ImageView gpsNavIcon;
    private ImageView apLeftDig01;
    private ImageView apLeftDig02;
    private ImageView apLeftDig03;
    private ImageView apSimbol;
    private ImageView apRightDig01;
    private ImageView apRightDig02;
    private ImageView apRightDig03;
    private ImageView apAltDig01;
    private ImageView apAltDig02;
    private ImageView apAltDig03;
    private ImageView apAltDig04;
    private ImageView apAltDig05;
    private ImageView apVspDig01;
    private ImageView apVspDig02;
    private ImageView apVspDig03;
    private ImageView apVspDig04;
    private ImageView apVspDig05;
    private LinearLayout panelOverlayLayout;

    private k adManager;
    private boolean adsEnabled;
    private boolean adsSuppressedToday;
    private boolean adsPersonalized;
    private boolean adShowing;

    private String activeFreqWholeText;
    private String activeFreqFractionText;
    private String transponderDigit1Text;
    private String transponderDigit2Text;
    private String transponderDigit3Text;
    private String transponderDigit4Text;
    private Thread pollThread = null;

    /**
     * Sends "XRAD" with code 4 every 200 ms, about five a second, until interrupted.
     */
    private class PollThread extends Thread {
        @Override
        public void run() {
            // An interrupt ends the loop at the next sleep and the thread finishes for good.
            try {
                while (true) {
                    // While adShowing is true the loop still wakes every 200 ms but sends nothing.
                    if (!adShowing) {
                        sendMessage(4, "XRAD");
                    }
                    sleep(200);
                }
            } catch (InterruptedException e) {
                // Stop polling when interrupted
            }
        }
    }

    /**
     * Stores zoom, heading and position, moves the camera according to centerMode and trackMode,
     * then places or moves the aircraft marker.
     */
    private void updateMapCamera() {
        float zoomLevel = map.c().c;
        // Zoom below 3 is replaced by defaultMapZoom, both in the stored "MapZoom" and in the
        // camera built below.
        if (zoomLevel < 3) zoomLevel = defaultMapZoom;

        // The state is stored before the camera and marker are touched.
        SharedPreferences.Editor editor = prefs.edit();
        editor.putFloat("MapZoom", zoomLevel);
        editor.putFloat("MapBearing", aircraftHeading);
        editor.putFloat("MapLat", (float) aircraftLat);
        editor.putFloat("MapLon", (float) aircraftLon);
        editor.apply();

        LatLng latLng = new LatLng(aircraftLat, aircraftLon);
        // centerMode 1 builds the camera on the aircraft position, centerMode 0 reuses map.c().b
        // instead. Any other value leaves the camera alone, but the marker below is still updated.
        if (centerMode == 1) {
            // With trackMode 1 the heading is passed and centerMarkerView is turned by its
            // negative, e.g. heading 90 gives rotation -90; otherwise both use the fixed 360, a
            // full turn.
            if (trackMode == 1) {
                CameraPosition.a_2 cameraBuilder = CameraPosition.b();
                cameraBuilder.c(latLng);
                cameraBuilder.e(zoomLevel);
                cameraBuilder.a(aircraftHeading);
                CameraPosition cameraPosition = cameraBuilder.b();
                map.b(com.google.android.gms.maps.b_2.a(cameraPosition), 100, null);
                centerMarkerView.setRotation(-aircraftHeading);
            } else {
                CameraPosition.a_2 cameraBuilder = CameraPosition.b();
                cameraBuilder.c(latLng);
                cameraBuilder.e(zoomLevel);
                cameraBuilder.a(360);
                CameraPosition cameraPosition = cameraBuilder.b();
                map.b(com.google.android.gms.maps.b_2.a(cameraPosition), 100, null);
                centerMarkerView.setRotation(360);
            }
        }
        if (centerMode == 0) {
            LatLng currentGpsLatLng = map.c().b;
            if (trackMode == 1) {
                CameraPosition.a_2 cameraBuilder = CameraPosition.b();
                cameraBuilder.c(currentGpsLatLng);
                cameraBuilder.e(zoomLevel);
                cameraBuilder.a(aircraftHeading);
                CameraPosition cameraPosition = cameraBuilder.b();
                map.b(com.google.android.gms.maps.b_2.a(cameraPosition), 100, null);
                centerMarkerView.setRotation(-aircraftHeading);
            } else {
                CameraPosition.a_2 cameraBuilder = CameraPosition.b();
                cameraBuilder.c(currentGpsLatLng);
                cameraBuilder.e(zoomLevel);
                cameraBuilder.a(360);
                CameraPosition cameraPosition = cameraBuilder.b();
                map.b(com.google.android.gms.maps.b_2.a(cameraPosition), 100, null);
                centerMarkerView.setRotation(360);
            }
        }
        // The marker is built on the first call only; after that just its position and heading
        // change, and markerAdded keeps a second marker from being added.
        if (markerAdded) {
            aircraftMarker.a(latLng);
            aircraftMarker.b(aircraftHeading);
        } else {
            com.google.android.gms.maps.c_2 googleMap = map;
            com.google.android.gms.maps.model.d markerOptions = new com.google.android.gms.maps.model.d();
            markerOptions.n(com.google.android.gms.maps.model.b_2.a(R.mipmap.avioncito));
            markerOptions.r(latLng);
            markerOptions.b(0.5f, 0.5f);
            markerOptions.s(aircraftHeading);
            markerOptions.c(true);
            aircraftMarker = googleMap.a(markerOptions);
            markerAdded = true;
        }
    }

    /**
     * Requests an interstitial ad unless ads are held back for the day.
     */
    private void loadInterstitialAd() {
        if (!adsSuppressedToday) {
            // Personalized requests carry no extras; otherwise the AdMob "npa" extra set to "1"
            // asks for non-personalized ads.
            if (adsPersonalized) {
                com.google.android.gms.ads.e adRequest = new com.google.android.gms.ads.e.a_2().d();
                adManager.c(adRequest);
            } else {
                Bundle extras = new Bundle();
                extras.putString("npa", "1");
                com.google.android.gms.ads.e.a_2 builder = new com.google.android.gms.ads.e.a_2();
                builder.b(AdMobAdapter.class, extras);
                com.google.android.gms.ads.e adRequest = builder.d();
                adManager.c(adRequest);
            }
        }
    }

    /**
     * Decides whether ads are held back for the day, then, when ads are enabled, builds the ad
     * object, requests the first ad and sets the listener that restarts polling.
     */
    private void setupDailyAds() {
        if (adsEnabled) {
            Date today = new Date();
            SimpleDateFormat df = new SimpleDateFormat("yyyyMMdd", Locale.US);
            String todayStr = df.format(today);
            // With nothing stored the default is today, so a first run gives a difference of zero
            // and starts the waiting period.
            String lastShownStr = prefs.getString("cpdsa", todayStr);

            // Both calendars come from getInstance moments apart and set() replaces only year,
            // month and day, so they carry almost the same time of day and the difference is close
            // to whole days.
            Calendar todayCal = Calendar.getInstance();
            Calendar shownCal = Calendar.getInstance();

            // Both strings are "yyyyMMdd", so characters 0-4 are the year, 4-6 the month and 6-8
            // the day; Calendar months count from zero, hence the minus one. A stored value in any
            // other shape makes substring or parseInt throw.
            int todayDay = Integer.parseInt(todayStr.substring(6, 8));
            int todayMonth = Integer.parseInt(todayStr.substring(4, 6));
            int todayYear = Integer.parseInt(todayStr.substring(0, 4));
            todayCal.set(todayYear, todayMonth - 1, todayDay);

            int shownDay = Integer.parseInt(lastShownStr.substring(6, 8));
            int shownMonth = Integer.parseInt(lastShownStr.substring(4, 6));
            int shownYear = Integer.parseInt(lastShownStr.substring(0, 4));
            shownCal.set(shownYear, shownMonth - 1, shownDay);

            long diffMillis = todayCal.getTimeInMillis() - shownCal.getTimeInMillis();
            // One day is 86,400,000 ms and the division truncates, so 172,800,000 ms gives 2.
            int daysDiff = (int) (diffMillis / (1000 * 60 * 60 * 24));

            // No ads until three days have passed since the stored date
            if (daysDiff < 3) {
                adsSuppressedToday = true;
                // The date is written only on day zero, so on days one and two the stored date
                // stays put and the count keeps running from it. A negative difference also
                // suppresses ads and leaves the stored date as it is.
                if (daysDiff == 0) {
                    SharedPreferences.Editor editor = prefs.edit();
                    editor.putString("cpdsa", todayStr);
                    editor.apply();
                }
            } else {
                adsSuppressedToday = false;
            }
        }
        // The ad object and its listener are set up even while ads are suppressed;
        // loadInterstitialAd then returns without requesting anything.
        if (adsEnabled) {
            adManager = new k(n());
            adManager.f(N(R.string.Intersticial_001));
            loadInterstitialAd();
            adManager.d(new com.google.android.gms.ads.c_2() {
                @Override
                public void f() {
                    loadInterstitialAd();
                    PanelUtils.resetCycleAndScheduleAlarm(PanelFragment.this.n());
                    adShowing = false;
                    // A new PollThread is needed each time because a Java Thread can only be
                    // started once.
                    pollThread = new PollThread();
                    pollThread.start();
                }
            });
        }
    }

    /**
     * Shows the transponder entry dialog and sends a valid four-digit code when the user confirms.
     */
    private void showTransponderDialog() {
        b_2.a_2 builder = new b_2.a_2(n());
        View dialogLayout = n().getLayoutInflater().inflate(R.layout.dialog_transponder, null);

        EditText inputEdit;
        b_2 alertDialog;
        inputEdit = dialogLayout.findViewById(R.id.TxtFrecuencia);

        builder.o(dialogLayout);
        alertDialog = builder.a();
        alertDialog.show();

        inputEdit.setOnEditorActionListener((v, actionId, event) -> {
            // Action id 6 is EditorInfo.IME_ACTION_DONE; other editor actions are ignored. The
            // dialog closes before the input is checked, so a rejected entry is simply dropped.
            if (actionId == 6) {
                alertDialog.cancel();
                String input = inputEdit.getText().toString();
                // Only exactly four characters are taken. The digit fields are assigned before the
                // 0-7 check, so a rejected code like 1280 still leaves its digits in them.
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
                        // E.g. input 7000 sends "TRA0:7000".
                        String message = "TRA0:" + transponderDigit1Text + transponderDigit2Text + transponderDigit3Text + transponderDigit4Text;
                        sendMessage(5, message);
                    }
                }
            }
            // Returning false leaves the event to the default handling.
            return false;
        });
    }

    /**
     * Shows the ADF entry dialog and sends the frequency when the user confirms.
     */
    private void showAdfDialog() {
        b_2.a_2 builder = new b_2.a_2(n());
        View dialogLayout = n().getLayoutInflater().inflate(R.layout.dialog_adf, null);

        EditText inputEdit;
        b_2 alertDialog;
        inputEdit = dialogLayout.findViewById(R.id.TxtFrecuencia);

        builder.o(dialogLayout);
        alertDialog = builder.a();
        alertDialog.show();

        inputEdit.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == 6) {
                alertDialog.cancel();
                String input = inputEdit.getText().toString();
                // Empty input becomes "0", which fails the check below, so nothing is sent.
                if (input.equals("")) input = "0";
                // Only values above 99 are sent. The first character becomes the whole part and
                // the rest the fraction, e.g. "350" gives "3" and "50" and the message "ADF0:350".
                if (Integer.parseInt(input) > 99) {
                    activeFreqWholeText = input.substring(0, 1);
                    activeFreqFractionText = input.substring(1);
                    String message = "ADF0:" + activeFreqWholeText + activeFreqFractionText;
                    sendMessage(5, message);
                }
            }
            return false;
        });
    }

    /**
     * Puts every display into its off look: audio buttons off, digit cells blank, chronometer
     * stopped and cleared, map buttons off, overlay shown.
     */
    private void resetPanelDisplays() {
        audioComButton.setImageResource(R.mipmap.btn_aud_com_off);
        audioNav1Button.setImageResource(R.mipmap.btn_aud_nav1_off);
        audioNav2Button.setImageResource(R.mipmap.btn_aud_nav2_off);
        audioMkrButton.setImageResource(R.mipmap.btn_aud_mkr_off);
        audioDmeButton.setImageResource(R.mipmap.btn_aud_dme_off);
        adfAudioButton.setImageResource(R.mipmap.btn_aud_adf_off);

        // In each six-cell display only the fourth cell gets "*"; the others are blanked with " ".
        PanelUtils.setGlyphImage(" ", "dig_red", com1Digit1);
        PanelUtils.setGlyphImage(" ", "dig_red", com1Digit2);
        PanelUtils.setGlyphImage(" ", "dig_red", com1Digit3);
        PanelUtils.setGlyphImage("*", "dig_red", com1Digit4);
        PanelUtils.setGlyphImage(" ", "dig_red", com1Digit5);
        PanelUtils.setGlyphImage(" ", "dig_red", com1Digit6);

        PanelUtils.setGlyphImage(" ", "dig_red", frcCom1StbDig01);
        PanelUtils.setGlyphImage(" ", "dig_red", frcCom1StbDig02);
        PanelUtils.setGlyphImage(" ", "dig_red", frcCom1StbDig03);
        PanelUtils.setGlyphImage("*", "dig_red", dotRedF);
        PanelUtils.setGlyphImage(" ", "dig_red", frcCom1StbDig05);
        PanelUtils.setGlyphImage(" ", "dig_red", frcCom1StbDig06);

        PanelUtils.setGlyphImage(" ", "dig_red", frcCom2ActDig01);
        PanelUtils.setGlyphImage(" ", "dig_red", frcCom2ActDig02);
        PanelUtils.setGlyphImage(" ", "dig_red", frcCom2ActDig03);
        PanelUtils.setGlyphImage("*", "dig_red", frcCom2ActDig04);
        PanelUtils.setGlyphImage(" ", "dig_red", frcCom2ActDig05);
        PanelUtils.setGlyphImage(" ", "dig_red", frcCom2ActDig06);

        PanelUtils.setGlyphImage(" ", "dig_red", dmeDigit1);
        PanelUtils.setGlyphImage(" ", "dig_red", dmeDigit2);
        PanelUtils.setGlyphImage(" ", "dig_red", dmeDigit3);
        PanelUtils.setGlyphImage("*", "dig_red", dmeDigit4);
        PanelUtils.setGlyphImage(" ", "dig_red", dmeDigit5);
        PanelUtils.setGlyphImage(" ", "dig_red", dmeDigit6);

        PanelUtils.setGlyphImage(" ", "dig_red", adfDigit1);
        PanelUtils.setGlyphImage(" ", "dig_red", adfDigit2);
        PanelUtils.setGlyphImage(" ", "dig_red", adfDigit3);
        PanelUtils.setGlyphImage("*", "dig_red", adfDigit4);
        PanelUtils.setGlyphImage(" ", "dig_red", adfDigit5);
        PanelUtils.setGlyphImage(" ", "dig_red", adfDigit6);

        PanelUtils.setGlyphImage(" ", "dig_red", frcNav1StbDig01);
        PanelUtils.setGlyphImage(" ", "dig_red", frcNav1StbDig02);
        PanelUtils.setGlyphImage(" ", "dig_red", frcNav1StbDig03);
        PanelUtils.setGlyphImage("*", "dig_red", frcNav1StbDig04);
        PanelUtils.setGlyphImage(" ", "dig_red", frcNav1StbDig05);
        PanelUtils.setGlyphImage(" ", "dig_red", frcNav1StbDig06);

        PanelUtils.setGlyphImage(" ", "dig_blc", blueDigit1);
        PanelUtils.setGlyphImage(" ", "dig_blc", blueDigit2);
        PanelUtils.setGlyphImage(" ", "dig_blc", blueDigit3);
        PanelUtils.setGlyphImage("*", "dig_blc", blueDigit4);
        PanelUtils.setGlyphImage(" ", "dig_blc", blueDigit5);
        PanelUtils.setGlyphImage(" ", "dig_blc", blueDigit6);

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

        PanelUtils.setGlyphImage(" ", "dig_blc", blue2Digit1);
        PanelUtils.setGlyphImage(" ", "dig_blc", blue2Digit2);
        PanelUtils.setGlyphImage(" ", "dig_blc", blue2Digit3);
        PanelUtils.setGlyphImage("*", "dig_blc", blue2Digit4);
        PanelUtils.setGlyphImage(" ", "dig_blc", blue2Digit5);
        PanelUtils.setGlyphImage(" ", "dig_blc", blue2Digit6);

        PanelUtils.setGlyphImage(" ", "dig_red", activeFreqBlankDigit);
        PanelUtils.setGlyphImage(" ", "dig_red", activeFreqDigit1);
        PanelUtils.setGlyphImage(" ", "dig_red", activeFreqDigit2);
        PanelUtils.setGlyphImage(" ", "dig_red", activeFreqDigit3);
        PanelUtils.setGlyphImage("*", "dig_red", activeFreqDecimalDot);
        PanelUtils.setGlyphImage(" ", "dig_red", activeFreqDigit4);

        // The chronometer buttons are disabled and the count cleared: the base becomes the current
        // elapsedRealtime and chronoElapsed 0, so a later start counts from zero.
        chronoStartButton.setEnabled(false);
        chronoStopButton.setEnabled(false);
        chronoResetButton.setEnabled(false);
        chronometer.setTextColor(a_2.b(n(), R.color.ColCronoOff));
        chronometer.setBase(SystemClock.elapsedRealtime());
        chronoElapsed = 0;
        chronometer.stop();

        // The transponder and autopilot cells have no "*" cell; all of them are blanked.
        PanelUtils.setGlyphImage(" ", "dig_ama", transponderDigit1);
        PanelUtils.setGlyphImage(" ", "dig_ama", transponderDigit2);
        PanelUtils.setGlyphImage(" ", "dig_ama", transponderDigit3);
        PanelUtils.setGlyphImage(" ", "dig_ama", transponderDigit4);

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
        // The first vertical-speed cell gets "/" rather than a blank.
        PanelUtils.setGlyphImage("/", "dig_blc", apVspDig01);
        PanelUtils.setGlyphImage(" ", "dig_blc", apVspDig02);
        PanelUtils.setGlyphImage(" ", "dig_blc", apVspDig03);
        PanelUtils.setGlyphImage(" ", "dig_blc", apVspDig04);
        PanelUtils.setGlyphImage(" ", "dig_blc", apVspDig05);

        panelOverlayLayout.setVisibility(View.VISIBLE);
        mapNormalButton.setImageResource(R.mipmap.map_nor_off);
        mapTerrainButton.setImageResource(R.mipmap.map_ter_off);
        mapSatelliteButton.setImageResource(R.mipmap.map_sat_off);
        mapHybridButton.setImageResource(R.mipmap.map_hyb_off);
        mapTrackButton.setImageResource(R.mipmap.map_trk_off);
        mapCenterButton.setImageResource(R.mipmap.map_cen_off);
    }

}

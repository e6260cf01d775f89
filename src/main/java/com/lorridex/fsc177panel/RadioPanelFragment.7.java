package com.lorridex.fsc177panel;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import androidx.fragment.app.Fragment;

import com.lorridex.fsc177panel.trial.R;

public class RadioPanelFragment extends Fragment implements com.google.android.gms.maps.e {

    private ImageView btnAudio4Toggle;
    private ImageView btnTest;
    private ImageView btnAudio8;
    private ImageView btnSquelch;
    private ImageView btnIntercom;
    private ImageView brakeButton;
    private ImageView btnPower;
    private ImageView btnTransmit;
    private ImageView btnNav1Standby;
    private ImageView btnMicKey;
    private ImageView btnFlip;
    private ImageView com1StandbyFreqButton;

    private LinearLayout radioStackLayout;
    private LinearLayout frcNav2ActLayout;
    private LinearLayout apVsLayout;
    private LinearLayout btnApVsLayout;
    private ImageView btnApVsUp;
    private LinearLayout altRotLayout;
    private LinearLayout apAnunLayout;

    private ImageView apHdgButton;
    private ImageView apNavButton;
    private ImageView apAprButton;
    private ImageView apAltButton;
    private ImageView apApButton;
    private ImageView apHhButton;
    private ImageView apNaButton;
    private ImageView apPrButton;
    private ImageView apGsButton;
    private ImageView apAaButton;

    private ImageView audioComButton;
    private ImageView audioNav1Button;
    private ImageView audioNav2Button;
    private ImageView audioMkrButton;
    private ImageView audioDmeButton;
    private ImageView adfAudioButton;

    private ImageView autopilotKnob;
    private ImageView btnApEsp01;
    private ImageView btnApEsp03;
    private ImageView btnApEsp04;

    private ImageView btnLock;
    private ImageView btnHomeMap;
    private ImageView btnCallSign;
    private ImageView btnNav2Active;

    private ImageView btnMarker;
    private ImageView blueDigit6;
    private ImageView com2Digit6;
    private ImageView btnApVsEsp01;

    private ImageView chronoStartButton;
    private ImageView chronoStopButton;
    private ImageView chronoResetButton;

    private ImageView audioPanelButton;
    private ImageView btnAltitude;
    private ImageView frcNav2StbDig05;
    private ImageView altitudeButton;

    private ImageView mapNormalButton;
    private ImageView mapTerrainButton;
    private ImageView mapSatelliteButton;
    private ImageView mapHybridButton;
    private ImageView mapTrackButton;
    private ImageView mapCenterButton;

    private ImageView gpsNavIcon;
    private ImageView apLeftDig02;
    private ImageView adfKnob;

    private ImageView nav1Digit6;
    private ImageView nav2Digit6;
    private ImageView adfDisplay;
    private ImageView transponderDisplay;

    private ImageView centerMarkerView;

    private int mapType;
    private int trackType;
    private boolean tapSkinEnabled;
    private int centerMode;
    private int connectionState;

    private boolean adShowing;

    private Thread pollThread = null;


    /**
     * Requests radio data every 200 ms while no ad is showing.
     */
    private class PollThread extends Thread {
        /**
         * Runs until interrupted; the InterruptedException is the only exit, so stopping polling
         * means calling interrupt() on pollThread. An interrupt that lands outside sleep still
         * ends the loop, because the next sleep throws at once.
         */
        public void run() {
            while (true) {
                try {
                    // Only the request is skipped while an ad shows; the loop keeps ticking, so
                    // requests resume within 200 ms after adShowing goes false.
                    if (!adShowing) {
                        sendMessage(4, "XRAD");
                    }

                    //noinspection BusyWait
                    Thread.sleep(200);
                } catch (InterruptedException e) {
                    break;
                }
            }
        }
    }
    public static Handler mainHandler;

    /**
     * Active frequency parts
     */
    private String com1ActiveFreqWhole;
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
    private String com1Megahertz;
    private String com1Kilohertz;
    private String com2Megahertz;
    private String com2Kilohertz;
    private String nav1Megahertz;
    private String nav1Kilohertz;
    private String nav2Megahertz;
    private String nav2Kilohertz;

    @SuppressLint("HandlerLeak")
    private void createMessageHandler() {
        // A single static handler: each call replaces the one set by any earlier call.
        mainHandler = new PanelUtils.MessageHandler() {
            @Override
            public void handleMessage(Message msg) {
                // Messages without a payload are dropped whatever their code.
                if (msg.obj != null) {
                    // Only codes 0 and 2 are handled here; all other codes are ignored.
                    switch (msg.what) {
                        case 0:
                            showConnectionError(msg.obj.toString());
                            break;
                        case 2:
                            if (!adShowing) {
                                // Frames arriving while an ad shows are discarded, not queued, so
                                // the panel keeps its last values until a later frame arrives.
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

        btnAudio4Toggle.setOnClickListener(v -> {
            PanelUtils.playSound(this.n(), R.raw.sound_change);
            // The active pair is saved first, because the next two lines overwrite it with the
            // standby pair.
            String temp1 = com1ActiveFreqWhole, temp2 = com1ActiveFreqFraction;
            com1ActiveFreqWhole = com1Megahertz;
            com1ActiveFreqFraction = com1Kilohertz;
            com1Megahertz = temp1;
            com1Kilohertz = temp2;
            // Sends both pairs after the swap as "COM1:active.fraction-standby.fraction". With
            // active 118/30 and standby 121/50, a tap sends "COM1:121.50-118.30" and keeps that
            // state locally until a frame replaces it. A part that is still null is written as
            // "null".
            sendMessage(5, "COM1:" + com1ActiveFreqWhole + "." + com1ActiveFreqFraction + "-" + com1Megahertz + "." + com1Kilohertz);
        });

        btnIntercom.setOnClickListener(v -> {
            PanelUtils.playSound(this.n(), R.raw.sound_change);
            String temp1 = com2ActiveFreqWhole, temp2 = com2ActiveFreqFraction;
            com2ActiveFreqWhole = com2Megahertz;
            com2ActiveFreqFraction = com2Kilohertz;
            com2Megahertz = temp1;
            com2Kilohertz = temp2;
            // Same layout as the COM1 swap, with the COM2 prefix and fields.
            sendMessage(5, "COM2:" + com2ActiveFreqWhole + "." + com2ActiveFreqFraction + "-" + com2Megahertz + "." + com2Kilohertz);
        });

        btnNav1Standby.setOnClickListener(v -> {
            PanelUtils.playSound(this.n(), R.raw.sound_change);
            String temp1 = nav1Active, temp2 = nav1ActiveDecimal;
            nav1Active = nav1Megahertz;
            nav1ActiveDecimal = nav1Kilohertz;
            nav1Megahertz = temp1;
            nav1Kilohertz = temp2;
            // Same layout as the COM1 swap, using the NAV1 active and standby fields.
            sendMessage(5, "NAV1:" + nav1Active + "." + nav1ActiveDecimal + "-" + nav1Megahertz + "." + nav1Kilohertz);
        });

        // This button swaps the NAV2 pair, despite its name.
        btnAltitude.setOnClickListener(v -> {
            PanelUtils.playSound(this.n(), R.raw.sound_change);
            String temp1 = nav2Active, temp2 = nav2ActiveDecimal;
            nav2Active = nav2Megahertz;
            nav2ActiveDecimal = nav2Kilohertz;
            nav2Megahertz = temp1;
            nav2Kilohertz = temp2;
            // Same layout as the COM1 swap, using the NAV2 fields.
            sendMessage(5, "NAV2:" + nav2Active + "." + nav2ActiveDecimal + "-" + nav2Megahertz + "." + nav2Kilohertz);
        });
    }

    /**
     * Reads the connection state from the fragment arguments.
     */
    private void readStationArgument() {
        // Only the value 1 is treated as connected by initForMode; the map marker logic treats
        // only 0 as disconnected.
        connectionState = s().getInt("STA");
    }

    /**
     * Starts polling when connected, otherwise disables the panel.
     */
    private void initForMode() {
        // preparePanel runs in both branches, before buttons are enabled or disabled, so the views
        // it sets up exist first.
        if (connectionState == 1) {
            preparePanel();
            // Controls are enabled and the display filled before polling starts, so incoming
            // frames update a panel that is already live.
            setAllControlsEnabled();
            chronoStartButton.setEnabled(true);
            updateConnectedPanel();

            // Each connected call starts a new thread and stores it in pollThread; any earlier
            // thread only stops if it is interrupted.
            pollThread = new PollThread();
            pollThread.start();

        } else {
            // No poll thread is started here, so pollThread stays as it was and no XRAD requests
            // are sent.
            preparePanel();
            disableAllButtons();
            resetPanelDisplays();
        }
    }

    /**
     * Sets click listeners on the panel buttons.
     */
    private void setupClickListeners() {
        // Each button opens the editor for a different frequency or code, and the button names do
        // not match what they open. Check this map before rewiring.
        btnAudio8.setOnClickListener(v -> showCom1ActiveDialog());
        btnSquelch.setOnClickListener(v -> showCom1StandbyDialog());
        btnPower.setOnClickListener(v -> showCom2ActiveDialog());
        btnTransmit.setOnClickListener(v -> showCom2StandbyDialog());
        btnFlip.setOnClickListener(v -> showActiveNav1Dialog());
        audioPanelButton.setOnClickListener(v -> showStandbyNav1Dialog());
        btnHomeMap.setOnClickListener(v -> showActiveNav2Dialog());
        btnCallSign.setOnClickListener(v -> showStandbyNav2Dialog());
        // This button opens the ADF dialog.
        btnNav2Active.setOnClickListener(v -> showAdfDialog());
        // This button opens the transponder dialog.
        apAltButton.setOnClickListener(v -> showTransponderDialog());
    }

    /**
     * Updates button backgrounds based on tapSkinEnabled.
     */
    private void updateButtonSkins() {

        // Both branches must list the same views; a button added to only one keeps its old
        // background when tapSkinEnabled changes.
        if (tapSkinEnabled) {
            audioComButton.setBackgroundResource(R.drawable.tap1);
            audioNav1Button.setBackgroundResource(R.drawable.tap1);
            audioNav2Button.setBackgroundResource(R.drawable.tap1);
            audioMkrButton.setBackgroundResource(R.drawable.tap1);
            audioDmeButton.setBackgroundResource(R.drawable.tap1);
            adfAudioButton.setBackgroundResource(R.drawable.tap1);

            btnAudio4Toggle.setBackgroundResource(R.drawable.tap1);
            btnTest.setBackgroundResource(R.drawable.tap1);
            btnAudio8.setBackgroundResource(R.drawable.tap1);
            btnSquelch.setBackgroundResource(R.drawable.tap1);
            btnIntercom.setBackgroundResource(R.drawable.tap1);
            brakeButton.setBackgroundResource(R.drawable.tap1);
            btnPower.setBackgroundResource(R.drawable.tap1);
            btnTransmit.setBackgroundResource(R.drawable.tap1);
            btnNav1Standby.setBackgroundResource(R.drawable.tap1);
            btnMicKey.setBackgroundResource(R.drawable.tap1);
            btnFlip.setBackgroundResource(R.drawable.tap1);
            audioPanelButton.setBackgroundResource(R.drawable.tap1);
            btnAltitude.setBackgroundResource(R.drawable.tap1);
            btnLock.setBackgroundResource(R.drawable.tap1);
            btnHomeMap.setBackgroundResource(R.drawable.tap1);
            btnCallSign.setBackgroundResource(R.drawable.tap1);
            adfKnob.setBackgroundResource(R.drawable.tap1);
            btnNav2Active.setBackgroundResource(R.drawable.tap1);
            chronoStartButton.setBackgroundResource(R.drawable.tap1);
            chronoStopButton.setBackgroundResource(R.drawable.tap1);
            chronoResetButton.setBackgroundResource(R.drawable.tap1);
            btnMarker.setBackgroundResource(R.drawable.tap1);

            apHdgButton.setBackgroundResource(R.drawable.tap1);
            apNavButton.setBackgroundResource(R.drawable.tap1);
            apAprButton.setBackgroundResource(R.drawable.tap1);
            apAltButton.setBackgroundResource(R.drawable.tap1);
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

            btnAudio4Toggle.setBackgroundResource(R.drawable.tap0);
            btnTest.setBackgroundResource(R.drawable.tap0);
            btnAudio8.setBackgroundResource(R.drawable.tap0);
            btnSquelch.setBackgroundResource(R.drawable.tap0);
            btnIntercom.setBackgroundResource(R.drawable.tap0);
            brakeButton.setBackgroundResource(R.drawable.tap0);
            btnPower.setBackgroundResource(R.drawable.tap0);
            btnTransmit.setBackgroundResource(R.drawable.tap0);
            btnNav1Standby.setBackgroundResource(R.drawable.tap0);
            btnMicKey.setBackgroundResource(R.drawable.tap0);
            btnFlip.setBackgroundResource(R.drawable.tap0);
            audioPanelButton.setBackgroundResource(R.drawable.tap0);
            btnAltitude.setBackgroundResource(R.drawable.tap0);
            btnLock.setBackgroundResource(R.drawable.tap0);
            btnHomeMap.setBackgroundResource(R.drawable.tap0);
            btnCallSign.setBackgroundResource(R.drawable.tap0);
            adfKnob.setBackgroundResource(R.drawable.tap0);
            btnNav2Active.setBackgroundResource(R.drawable.tap0);
            chronoStartButton.setBackgroundResource(R.drawable.tap0);
            chronoStopButton.setBackgroundResource(R.drawable.tap0);
            chronoResetButton.setBackgroundResource(R.drawable.tap0);
            btnMarker.setBackgroundResource(R.drawable.tap0);

            apHdgButton.setBackgroundResource(R.drawable.tap0);
            apNavButton.setBackgroundResource(R.drawable.tap0);
            apAprButton.setBackgroundResource(R.drawable.tap0);
            apAltButton.setBackgroundResource(R.drawable.tap0);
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

        // Only values 1 to 4 are handled; any other mapType leaves all four map icons as they
        // were.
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

        // Only 0 and 1 are handled; other trackType values leave the track icon unchanged.
        switch (trackType) {
            case 0: // OFF
                mapTrackButton.setImageResource(R.mipmap.map_trk_off);
                break;
            case 1: // ON
                mapTrackButton.setImageResource(R.mipmap.map_trk_on);
                break;
        }

        // Only 0 and 1 are handled; other centerMode values leave the center icon and the marker
        // unchanged.
        switch (centerMode) {
            case 0: // OFF
                mapCenterButton.setImageResource(R.mipmap.map_cen_off);
                centerMarkerView.setVisibility(View.INVISIBLE);
                break;
            case 1: // ON
                mapCenterButton.setImageResource(R.mipmap.map_cen_on);
                // Only 0 hides the marker here, so any nonzero connectionState shows it, including
                // values other than 1.
                if (connectionState == 0) {
                    centerMarkerView.setVisibility(View.INVISIBLE);
                } else {
                    centerMarkerView.setVisibility(View.VISIBLE);
                }
                break;
        }
    }
}

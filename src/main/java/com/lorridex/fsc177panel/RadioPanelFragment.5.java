package com.lorridex.fsc177panel;
import android.os.SystemClock;
import android.view.View;
import android.widget.Chronometer;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.lorridex.fsc177panel.trial.R;

public class RadioPanelFragment extends Fragment implements OnMapReadyCallback {

    /* Referencias UI */
    private LinearLayout apHeadingLayout,
            apVsLayout,
            frcNav2ActLayout,
            frcNav2StbTapLayout,
            apAnunLayout,
            altRotLayout,
            layout209,
            layout251,
            layout283,
            com2Panel;

    private ImageView blueDigit3, blue2Digit1, blue2Digit3, blue2Digit5, blueDigit4,
            auxIconAlt, auxIcon, imageView80, btnAltitude, btnApVsEsp01,
            frcNav2StbDig01, frcNav2StbDig02, frcNav2StbDig03, frcNav2StbDig04,
            frcNav2StbDig06, btnCallSign, btnIntercom, btnNav1Standby, buttonS1,
            chronoStartButton, chronoStopButton, chronoResetButton;

    private Chronometer chronometer;

    private SupportMapFragment mapFragment;

    /* Estado / datos */
    private boolean adsEnabled;
    private int audioMode, audioFlag1, audioFlag2, audioFlag3, audioFlag4, adfState;
    private int apApState, apHhState, apNavState, altMode, apPrState;
    private int apGsState, digit93;
    private int connectionState, chronoMode;
    private int delayMs;
    private long chronoElapsedBase, chronoPausedTime;

    private String com1ActiveFreqWhole, com1ActiveFreqFraction, com1Megahertz, com1Kilohertz;
    private String com2ActiveFreqWhole, com2ActiveFreqFraction, com2Megahertz, com2Kilohertz;
    private String activeFreqWholeText, activeFreqFractionText;

    private String nav1Active, nav1ActiveDecimal, nav1Megahertz, nav1Kilohertz;
    private String nav2Active, nav2ActiveDecimal, nav2Megahertz, nav2Kilohertz;

    private String bluePanelText, bluePanelTextU;

    private String amaTextX, amaTextY, amaTextZ, amaTextA;
    private Thread pollThread = null;

    private String autopilotAltitude, offsetText;

    private double doubleValue212, doubleValue218;
    private float floatValue224;

    private void setupChronoButtons() {
        //Listeners cronometro
        chronoStartButton.setOnClickListener(v -> {
            SoundPlayer.playSound(n(), R.raw.sound_crono);
            // A zero base means the chronometer has never started or was reset, so counting begins
            // from now.
            if (chronoElapsedBase == 0) {
                chronoElapsedBase = SystemClock.elapsedRealtime();
            } else {
                // Resume keeps the time already shown by moving the base forward by the paused
                // gap. Example: base 1000, paused at 5000 (4000 ms shown), resumed at 9000 gives
                // base 9000 - (5000 - 1000) = 5000, so the display continues from 4000 ms.
                chronoElapsedBase = SystemClock.elapsedRealtime() - (chronoPausedTime - chronoElapsedBase);
            }
            chronometer.setBase(chronoElapsedBase);
            chronometer.start();
            try {
                // This sleep blocks the calling thread for delayMs before the buttons change
                // state.
                Thread.sleep(delayMs);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            chronoStartButton.setEnabled(false);
            chronoStopButton.setEnabled(true);
            chronoResetButton.setEnabled(false);
            // chronoMode is 0 after reset, 1 while running and 2 while stopped.
            chronoMode = 1;
        });

        chronoStopButton.setOnClickListener(v -> {
            SoundPlayer.playSound(n(), R.raw.sound_crono);
            chronometer.stop();
            // The stop time is kept so the next start can work out how long the chronometer had
            // run.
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
            SoundPlayer.playSound(n(), R.raw.sound_crono);
            // Setting the base to now makes the display read zero. Clearing both fields sends the
            // next start down the fresh-start branch.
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

    private void showConnectionError(String message) {
        // Only the exact text "CONECT_ERR" has any effect. Any other message is ignored.
        if (message.equals("CONECT_ERR")) {
            SoundPlayer.playSound(n(), R.raw.sound_error);
            connectionState = 2;
            // The poll thread is interrupted before the displays are reset, so no further frames
            // should repaint the panel.
            if (pollThread != null) pollThread.interrupt();
            resetPanelDisplays();
            disableAllButtons();

            AlertDialog.Builder builder = new AlertDialog.Builder(n());
            final View dialogView = n().getLayoutInflater().inflate(R.layout.dialog_aviso, null);

            TextView title = dialogView.findViewById(R.id.TitDialog);
            title.setText(N(R.string.tituloBadIp));

            TextView text = dialogView.findViewById(R.id.TxtMensaje);
            text.setText(N(R.string.errorConexion));

            ImageButton accept = dialogView.findViewById(R.id.BtnAceptar);
            builder.setView(dialogView);

            AlertDialog dialog = builder.create();
            dialog.show();

            // The listener is attached after show(), but it still works because a click can only
            // happen once the dialog is on screen.
            accept.setOnClickListener(v -> dialog.cancel());
        }
    }

    private void loadMap() {
        mapFragment.getMapAsync(this);
    }

    private void parseFrame(String textoOriginal) {
        // Only frames of exactly 147 characters are decoded, at fixed columns. The skipped
        // positions between fields are separators. Frames of any other length are ignored, but the
        // cycle check below still runs. A non-numeric character in a numeric column makes parseInt
        // or parseDouble throw.
        if (textoOriginal.length() == 147) {

            // audioMode is set for every frame of the right length, before the status digit is
            // checked.
            audioMode = 1;

            audioFlag1 = Integer.parseInt(textoOriginal.substring(3, 4));
            audioFlag2 = Integer.parseInt(textoOriginal.substring(4, 5));
            audioFlag3 = Integer.parseInt(textoOriginal.substring(5, 6));
            audioFlag4 = Integer.parseInt(textoOriginal.substring(6, 7));
            adfState   = Integer.parseInt(textoOriginal.substring(7, 8));
            com1ActiveFreqWhole    = textoOriginal.substring(9, 12);
            com1ActiveFreqFraction = textoOriginal.substring(13, 15);
            com1Megahertz          = textoOriginal.substring(16, 19);
            com1Kilohertz          = textoOriginal.substring(20, 22);
            com2ActiveFreqWhole    = textoOriginal.substring(23, 26);
            com2ActiveFreqFraction = textoOriginal.substring(27, 29);
            com2Megahertz          = textoOriginal.substring(30, 33);
            com2Kilohertz          = textoOriginal.substring(34, 36);
            nav1Active             = textoOriginal.substring(37, 40);
            nav1ActiveDecimal      = textoOriginal.substring(41, 43);
            nav1Megahertz          = textoOriginal.substring(44, 47);
            nav1Kilohertz          = textoOriginal.substring(48, 50);
            bluePanelText          = textoOriginal.substring(51, 56);
            nav2Active             = textoOriginal.substring(57, 60);
            nav2ActiveDecimal      = textoOriginal.substring(61, 63);
            nav2Megahertz          = textoOriginal.substring(64, 67);
            nav2Kilohertz          = textoOriginal.substring(68, 70);
            bluePanelTextU         = textoOriginal.substring(71, 76);
            activeFreqWholeText    = textoOriginal.substring(78, 79);
            activeFreqFractionText = textoOriginal.substring(79, 81);
            amaTextX               = textoOriginal.substring(82, 83);
            amaTextY               = textoOriginal.substring(83, 84);
            amaTextZ               = textoOriginal.substring(84, 85);
            amaTextA               = textoOriginal.substring(85, 86);
            apApState              = Integer.parseInt(textoOriginal.substring(87, 88));
            apHhState              = Integer.parseInt(textoOriginal.substring(88, 89));
            apNavState             = Integer.parseInt(textoOriginal.substring(89, 90));
            altMode                = Integer.parseInt(textoOriginal.substring(90, 91));
            apPrState              = Integer.parseInt(textoOriginal.substring(91, 92));
            apGsState              = Integer.parseInt(textoOriginal.substring(92, 93));
            digit93                = Integer.parseInt(textoOriginal.substring(93, 94));
            autopilotAltitude      = textoOriginal.substring(95, 100);
            offsetText             = textoOriginal.substring(101, 106);
            // Each double field spans 15 characters.
            doubleValue212         = Double.parseDouble(textoOriginal.substring(107, 122));
            doubleValue218         = Double.parseDouble(textoOriginal.substring(123, 138));
            // Five integer digits hold a value scaled by 100. Example: "12345" becomes 123.45.
            float floatValue      = Integer.parseInt(textoOriginal.substring(139, 144));
            floatValue224 = floatValue / 100.0f;
            // The status digit decides the outcome. A value of 2 refreshes every display, and any
            // other value disables the controls and blanks the panel.
            int intValue = Integer.parseInt(textoOriginal.substring(145, 146));

            if (intValue == 2) {
                updateAudioButtons();
                showRedDigitsD();
                showRedDigitsF();
                showRedDigitsH();
                showRedDigitsJ();
                showRedDigitsL();
                showRedDigitsN();
                showBluePanelText();
                showRedDigitsQ();
                showRedDigitsS();
                showBlueTextU();
                updateActiveFreqDisplay();
                showAmaDigits();
                updateAutopilotIndicators();
                updateStandbyFreqDisplay();
                updateOffsetDisplay();
                updateGpsNavIcon();
                updateMapCamera();
                // The overlay is hidden and the controls are enabled only while it is still
                // visible. This happens once, on the first good frame after the overlay was shown.
                if (layout283.getVisibility() == View.VISIBLE) {
                    setAllControlsEnabled();
                    chronoStartButton.setEnabled(true);
                    layout283.setVisibility(View.INVISIBLE);
                    updateMapTypeIcons();
                }
            } else {
                disableAllButtons();
                resetPanelDisplays();
            }
        }
        // This runs for every frame when adsEnabled is set, whatever the frame's length.
        if (adsEnabled) checkCycleUpdate();
    }

}

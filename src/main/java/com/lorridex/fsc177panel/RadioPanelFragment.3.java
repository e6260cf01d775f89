package com.lorridex.fsc177panel;

import android.annotation.SuppressLint;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.lorridex.fsc177panel.trial.R;

/**
 * Panel fragment whose controls report changes through sendMessage as "TAG:payload" strings, and
 * which keeps the map display choices in SharedPreferences.
 */
public class RadioPanelFragment extends Fragment implements OnMapReadyCallback {

    // ---- Panel controls -------------------------------------------------------
    private ImageView audioComButton;
    private ImageView audioNav1Button;
    private ImageView audioNav2Button;
    private ImageView audioMkrButton;
    private ImageView audioDmeButton;
    private ImageView adfAudioButton;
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
    private ImageView btnNav2Active;
    private ImageView btnMarker;
    private ImageView btnFlip;
    private ImageView audioPanelButton;
    private ImageView apHdgButton;
    private ImageView apNavButton;
    private ImageView apAprButton;
    private ImageView apAltButton;
    private ImageView gpsNavIcon;
    private LinearLayout btnApVsLayout;
    private ImageView btnApVsUp;
    private ImageView btnApVsDn;
    private ImageView apApButton;
    private ImageView apHhButton;
    private ImageView apNaButton;
    private ImageView apPrButton;
    private ImageView apGsButton;
    private ImageView apAaButton;

    // ---- Map controls ---------------------------------------------------------
    private ImageView mapNormalButton;
    private ImageView mapTerrainButton;
    private ImageView mapSatelliteButton;
    private ImageView mapHybridButton;
    private ImageView mapTrackButton;
    private ImageView mapCenterButton;
    private ImageView btnHomeMap;
    private ImageView btnAltitude;
    private ImageView btnLock;
    private ImageView btnCallSign;

    // ---- Layout containers ---------------------------------------------------
    private LinearLayout panelLayout;

    // ---- Other images ---------------------------------------------------------
    private ImageView adfKnob;
    private ImageView blueDigit1;
    private ImageView blueDigit2;
    private ImageView apAltButton2;
    private ImageView btnAudio8b;

    // ---- GPS switch touch handling -------------------------------------------
    private float lastTouchY;
    private int moveCount;
    private int moveThreshold;
    /**
     * 0 or 1. Only the drag on gpsNavIcon changes it, and every release reports it as "APGP:0" or
     * "APGP:1".
     */
    private int gpsSwitchState;

    // ---- Map state -----------------------------------------------------------
    private GoogleMap map;
    /**
     * 1 normal, 2 terrain, 3 satellite, 4 hybrid, the same values the map buttons store under
     * "mMapType".
     */
    private int mapType;
    /**
     * trackType and centerMode are 0/1 toggles kept under "mTrkType" and "mCenType".
     */
    private int trackType;
    private int centerMode;

    // ---- COM/NAV frequency strings -------------------------------------------
    private String nav1Active;
    private String nav1Megahertz;
    private String nav1Kilohertz;
    private String nav1ActiveDecimal;
    private String nav2Active;
    private String nav2ActiveDecimal;
    private String nav2Megahertz;
    private String nav2Kilohertz;

    // ---- Toggle states -------------------------------------------------------
    private int audioFlag1, audioFlag2, audioFlag3, audioFlag4;
    private int adfState;
    private int audioMode;

    // ---- Shared preferences -------------------------------------------------
    private SharedPreferences prefs;
    /**
     * Lets the user type the active NAV1 frequency. The standby pair is kept and sent along with
     * it.
     */
    private void showActiveNav1Dialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(n());
        LayoutInflater inflater = n().getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.dialog_comnav, null);
        ((TextView) dialogView.findViewById(R.id.TitDialog)).setText(N(R.string.useFrNav1));
        ((TextView) dialogView.findViewById(R.id.TitRango)).setText(N(R.string.frNavRange));
        EditText editText = dialogView.findViewById(R.id.TxtFrecuencia);
        builder.setView(dialogView);
        final AlertDialog dialog = builder.create();
        dialog.show();
        // The input is only read on the keyboard Done action. Returning false lets the editor go
        // on with its default handling.
        editText.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                // The dialog closes before validation, so a rejected frequency is dropped without
                // notice and the stored values stay unchanged.
                dialog.cancel();
                String frequency = editText.getText().toString();
                int dotIndex = frequency.indexOf(".");
                // Text with no dot is ignored, so "110" does nothing and "110.0" is needed.
                if (dotIndex != -1) {
                    String integerPart = frequency.substring(0, dotIndex);
                    String decimalPart = frequency.substring(dotIndex + 1);
                    // Missing parts are filled in: "110." becomes 110.00 and ".5" becomes 0.50,
                    // which the range check then rejects.
                    if (decimalPart.equals("")) { decimalPart = "00"; }
                    if (integerPart.equals("")) { integerPart = "0"; }
                    // One decimal digit means tenths, so "110.5" is padded to "50" and gives
                    // 110.50.
                    if (decimalPart.length() == 1) { decimalPart = decimalPart + "0"; }
                    // parseInt throws on any text that is not a plain integer, such as "110.5.0",
                    // where the part after the first dot is "5.0".
                    int intInteger = Integer.parseInt(integerPart);
                    int intDecimal = Integer.parseInt(decimalPart);
                    // Accepts 108 to 117 MHz. intDecimal below 100 rejects longer decimals such as
                    // "108.125".
                    if (intInteger > 107 && intInteger < 118 && intDecimal < 100) {
                        // Only accept hundredths ending in 0, 2, 5 or 7
                        int lastDigit = Integer.parseInt(decimalPart.substring(1));
                        // Two examples: "108.25" gives 5 and is kept, while "108.33" gives 3 and
                        // is dropped. "108.3" was padded to "30" and passes on its 0.
                        if (lastDigit == 0 || lastDigit == 2 || lastDigit == 5 || lastDigit == 7) {
                            nav1Active = integerPart;
                            nav1ActiveDecimal = decimalPart;
                            // Active part first, then standby, for example "NAV1:110.50-108.25".
                            // Both halves are sent even when only one changed.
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
     * Enables the panel and map buttons. btnApVsLayout, blueDigit1, blueDigit2, apAltButton2 and
     * btnAudio8b are left as they are.
     */
    private void setAllControlsEnabled() {
        audioComButton.setEnabled(true);
        audioNav1Button.setEnabled(true);
        audioNav2Button.setEnabled(true);
        audioMkrButton.setEnabled(true);
        audioDmeButton.setEnabled(true);
        adfAudioButton.setEnabled(true);
        btnAudio4Toggle.setEnabled(true);
        btnTest.setEnabled(true);
        btnAudio8.setEnabled(true);
        btnSquelch.setEnabled(true);
        btnIntercom.setEnabled(true);
        brakeButton.setEnabled(true);
        btnPower.setEnabled(true);
        btnTransmit.setEnabled(true);
        btnNav1Standby.setEnabled(true);
        btnMicKey.setEnabled(true);
        btnFlip.setEnabled(true);
        audioPanelButton.setEnabled(true);
        btnAltitude.setEnabled(true);
        btnLock.setEnabled(true);
        btnHomeMap.setEnabled(true);
        btnCallSign.setEnabled(true);
        adfKnob.setEnabled(true);
        btnNav2Active.setEnabled(true);
        btnMarker.setEnabled(true);
        apHdgButton.setEnabled(true);
        apNavButton.setEnabled(true);
        apAprButton.setEnabled(true);
        apAltButton.setEnabled(true);
        gpsNavIcon.setEnabled(true);
        apApButton.setEnabled(true);
        apHhButton.setEnabled(true);
        apNaButton.setEnabled(true);
        apPrButton.setEnabled(true);
        apGsButton.setEnabled(true);
        apAaButton.setEnabled(true);
        btnApVsUp.setEnabled(true);
        btnApVsDn.setEnabled(true);
        mapNormalButton.setEnabled(true);
        mapTerrainButton.setEnabled(true);
        mapSatelliteButton.setEnabled(true);
        mapHybridButton.setEnabled(true);
        mapTrackButton.setEnabled(true);
        mapCenterButton.setEnabled(true);
    }

    /**
     * Same parsing and limits as the active NAV1 dialog, but this one writes the standby pair.
     */
    private void showStandbyNav1Dialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(n());
        LayoutInflater inflater = n().getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.dialog_comnav, null);
        ((TextView) dialogView.findViewById(R.id.TitDialog)).setText(N(R.string.stbFrNav1));
        ((TextView) dialogView.findViewById(R.id.TitRango)).setText(N(R.string.frNavRange));
        EditText editText = dialogView.findViewById(R.id.TxtFrecuencia);
        builder.setView(dialogView);
        final AlertDialog dialog = builder.create();
        dialog.show();
        editText.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                dialog.cancel();
                String frequency = editText.getText().toString();
                int dotIndex = frequency.indexOf(".");
                if (dotIndex != -1) {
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
     * Turns vertical drags on gpsNavIcon into a two-position switch: an upward drag sets
     * gpsSwitchState to 1, a downward drag sets it to 0.
     */
    @SuppressLint("ClickableViewAccessibility")
    private void setupVolumeKnobListener() {
        gpsNavIcon.setOnTouchListener((view, event) -> {
            int action = event.getAction();
            switch (action) {
                case MotionEvent.ACTION_DOWN:
                    lastTouchY = event.getY();
                    // Each new touch restarts the count, so every gesture must travel on its own
                    // to flip the switch.
                    moveCount = 0;
                    break;
                case MotionEvent.ACTION_UP:
                    // Sent on every release, even when the drag changed nothing or there was no
                    // drag at all.
                    sendMessage(5, "APGP:" + gpsSwitchState);
                    break;
                case MotionEvent.ACTION_MOVE:
                    // Moves in both directions raise the same counter, so small back-and-forth
                    // jitter also counts toward moveThreshold. The direction of the move that
                    // reaches it decides the new state.
                    if (event.getY() < lastTouchY) {
                        lastTouchY = event.getY();
                        moveCount++;
                        if (moveCount == moveThreshold) {
                            // Jumping to 100 keeps later moves in the same drag from matching
                            // moveThreshold again, as long as moveThreshold is below 100, so one
                            // drag flips the switch at most once.
                            moveCount = 100;
                            // Sound and state change only on a real transition, so dragging up
                            // while already at 1 is silent.
                            if (gpsSwitchState == 0) {
                                SoundPlayer.playSound(n(), R.raw.sound_switch);
                                gpsSwitchState = 1;
                            }
                        }
                    } else if (event.getY() > lastTouchY) {
                        lastTouchY = event.getY();
                        moveCount++;
                        if (moveCount == moveThreshold) {
                            moveCount = 100;
                            if (gpsSwitchState == 1) {
                                SoundPlayer.playSound(n(), R.raw.sound_switch);
                                gpsSwitchState = 0;
                            }
                        }
                    }
                    break;
                default:
                    // Events other than down, move and up, such as cancel, are not consumed and
                    // leave the state as it is.
                    return false;
            }
            // Consuming ACTION_DOWN is what makes this view receive the MOVE and UP events that
            // follow.
            return true;
        });
    }
    /**
     * Same parsing as NAV1. Writes the active NAV2 pair and sends "NAV2:active-standby".
     */
    private void showActiveNav2Dialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(n());
        LayoutInflater inflater = n().getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.dialog_comnav, null);
        ((TextView) dialogView.findViewById(R.id.TitDialog)).setText(N(R.string.useFrNav2));
        ((TextView) dialogView.findViewById(R.id.TitRango)).setText(N(R.string.frNavRange));
        EditText editText = dialogView.findViewById(R.id.TxtFrecuencia);
        builder.setView(dialogView);
        final AlertDialog dialog = builder.create();
        dialog.show();
        editText.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                dialog.cancel();
                String frequency = editText.getText().toString();
                int dotIndex = frequency.indexOf(".");
                if (dotIndex != -1) {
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
        // Each toggle flips one flag and resends the whole audio state. For example, audioMode 1,
        // flags 1,0,0,1 and adfState 0 give "AUD0:10010010".
        audioNav1Button.setOnClickListener(v -> {
            SoundPlayer.playSound(n(), R.raw.sound_boton);
            // A value other than 1 becomes 1, so anything unexpected falls back into 0/1 on the
            // first press.
            audioFlag1 = (audioFlag1 == 1) ? 0 : 1;
            String message = "AUD0:" + audioMode + "00" + audioFlag1 + audioFlag2
                    + audioFlag3 + audioFlag4 + adfState;
            sendMessage(5, message);
        });

        audioNav2Button.setOnClickListener(v -> {
            SoundPlayer.playSound(n(), R.raw.sound_boton);
            audioFlag2 = (audioFlag2 == 1) ? 0 : 1;
            String message = "AUD0:" + audioMode + "00" + audioFlag1 + audioFlag2
                    + audioFlag3 + audioFlag4 + adfState;
            sendMessage(5, message);
        });

        audioMkrButton.setOnClickListener(v -> {
            SoundPlayer.playSound(n(), R.raw.sound_boton);
            audioFlag3 = (audioFlag3 == 1) ? 0 : 1;
            String message = "AUD0:" + audioMode + "00" + audioFlag1 + audioFlag2
                    + audioFlag3 + audioFlag4 + adfState;
            sendMessage(5, message);
        });

        audioDmeButton.setOnClickListener(v -> {
            SoundPlayer.playSound(n(), R.raw.sound_boton);
            audioFlag4 = (audioFlag4 == 1) ? 0 : 1;
            String message = "AUD0:" + audioMode + "00" + audioFlag1 + audioFlag2
                    + audioFlag3 + audioFlag4 + adfState;
            sendMessage(5, message);
        });

        adfAudioButton.setOnClickListener(v -> {
            SoundPlayer.playSound(n(), R.raw.sound_boton);
            adfState = (adfState == 1) ? 0 : 1;
            String message = "AUD0:" + audioMode + "00" + audioFlag1 + audioFlag2
                    + audioFlag3 + audioFlag4 + adfState;
            sendMessage(5, message);
        });
    }

    // ==========================================================================
    // Standby NAV2 frequency dialog
    // ==========================================================================

    private void showStandbyNav2Dialog() {
        // Writes the standby NAV2 pair. The active pair is sent unchanged beside it.
        AlertDialog.Builder builder = new AlertDialog.Builder(n());
        LayoutInflater inflater = n().getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.dialog_comnav, null);
        ((TextView) dialogView.findViewById(R.id.TitDialog)).setText(N(R.string.stbFrNav2));
        ((TextView) dialogView.findViewById(R.id.TitRango)).setText(N(R.string.frNavRange));
        EditText editText = dialogView.findViewById(R.id.TxtFrecuencia);
        builder.setView(dialogView);
        final AlertDialog dialog = builder.create();
        dialog.show();
        editText.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                dialog.cancel();
                String frequency = editText.getText().toString();
                int dotIndex = frequency.indexOf(".");
                if (dotIndex != -1) {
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
            SoundPlayer.playSound(n(), R.raw.sound_change);
            // map is used directly here, so these buttons rely on onMapReady having set it before
            // any press.
            map.setMapType(GoogleMap.MAP_TYPE_NORMAL);
            // After each press exactly one of the four map-type buttons shows its "on" image.
            mapNormalButton.setImageResource(R.mipmap.map_nor_on);
            mapTerrainButton.setImageResource(R.mipmap.map_ter_off);
            mapSatelliteButton.setImageResource(R.mipmap.map_sat_off);
            mapHybridButton.setImageResource(R.mipmap.map_hyb_off);
            mapType = 1;
            // apply() writes to storage in the background, while mapType in memory is already
            // updated.
            SharedPreferences.Editor editor = prefs.edit();
            editor.putInt("mMapType", mapType);
            editor.apply();
        });

        // --- Terrain map ---
        mapTerrainButton.setOnClickListener(v -> {
            SoundPlayer.playSound(n(), R.raw.sound_change);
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
            SoundPlayer.playSound(n(), R.raw.sound_change);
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
            SoundPlayer.playSound(n(), R.raw.sound_change);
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
            SoundPlayer.playSound(n(), R.raw.sound_change);
            SharedPreferences.Editor editor = prefs.edit();
            // Any value other than 0 turns into 0, so only 0 and 1 are ever stored.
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
            SoundPlayer.playSound(n(), R.raw.sound_change);
            SharedPreferences.Editor editor = prefs.edit();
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


}

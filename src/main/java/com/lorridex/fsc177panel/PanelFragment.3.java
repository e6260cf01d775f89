package com.lorridex.fsc177panel;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Message;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.google.android.gms.ads.k;
import com.lorridex.fsc177panel.trial.R;

/**
 * Panel screen fragment. Every panel command leaves through sendMessage as message type 5, with
 * text of the form "TAG:value".
 */
public class PanelFragment extends Fragment
        implements com.google.android.gms.maps.e {

    private Thread pollThread = null;
    private String activeFreqWholeText;
    private String activeFreqFractionText;
    /**
     * Vertical-speed offset, stored as a sign character plus four digits, e.g. "+0500" or "-1200".
     * The VS handlers and updateOffsetDisplay index into it by position, so that shape must hold.
     */
    private String offsetText;
    /**
     * Needs at least three characters. Only the first three are drawn, and the last two display
     * digits are always "0".
     */
    private String autopilotAltitude;
    private boolean adShowing;
    private ImageView mapNormalButton;
    private ImageView mapTerrainButton;
    private ImageView mapSatelliteButton;
    private ImageView mapHybridButton;
    private ImageView mapTrackButton;
    private ImageView mapCenterButton;
    private ImageView indicatorImage;
    private ImageView activeFreqBlankDigit;
    private ImageView activeFreqDigit1;
    private ImageView activeFreqDigit2;
    private ImageView activeFreqDigit3;
    private ImageView activeFreqDecimalDot;
    private ImageView activeFreqDigit4;
    private ImageView auxDigit1;
    private ImageView auxDigit2;
    private ImageView auxDigit3;
    private ImageView auxDigit4;
    // Audio indicator buttons
    private ImageView audioComButton;
    private ImageView audioNav1Button;
    private ImageView audioNav2Button;
    private ImageView audioMkrButton;
    private ImageView audioDmeButton;
    private ImageView adfAudioButton;
    // Panel action buttons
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
    private ImageView audioPanelButton;
    private ImageView btnAltitude;
    private ImageView btnLock;
    private ImageView btnHomeMap;
    private ImageView btnCallSign;
    private ImageView adfKnob;
    private ImageView btnNav2Active;
    private ImageView btnMode;
    private ImageView frcNav2StbDig01;
    private ImageView frcNav2StbDig02;
    private ImageView frcNav2StbDig03;
    private ImageView com2Digit6;
    // Autopilot buttons
    private ImageView apHdgButton;
    private ImageView apNavButton;
    private ImageView apAprButton;
    private ImageView altitudeButton;
    private ImageView gpsNavIcon;
    private ImageView apApButton;
    private ImageView apHhButton;
    private ImageView apNaButton;
    private ImageView apPrButton;
    private ImageView apGsButton;
    private ImageView apAaButton;
    private ImageView btnApVsUp;
    private ImageView btnApVsDn;
    private ImageView apAltDig01;
    private ImageView apAltDig02;
    private ImageView apAltDig03;
    private ImageView apAltDig04;
    private ImageView apAltDig05;
    // Autopilot VS offset digit displays
    private ImageView apVspDig01;
    private ImageView apVspDig02;
    private ImageView apVspDig03;
    private ImageView apVspDig04;
    private ImageView apVspDig05;
    // Autopilot button states
    private int apApState;
    private int apHhState;
    private int apNavState;
    private int altMode;
    private int apPrState;
    private int apGsState;
    // Audio button states
    private int audioMode;
    private int audioFlag1;
    private int audioFlag2;
    private int audioFlag3;
    private int audioFlag4;
    private int adfState;

    /**
     * Attaches the autopilot listeners. Each toggle plays the change sound, flips its state, then
     * sends the new value.
     */
    private void setupClickListeners2() {
        // Autopilot Button Listeners
        apApButton.setOnClickListener(v -> {
            PanelUtils.playSound(getActivity(), R.raw.sound_change);
            if (apApState == 0) {
                apApState = 1;
            } else {
                apApState = 0;
            }
            // Sends the state after the flip, so the message always carries the new value, e.g. 0
            // -> "APAP:1".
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
            if (altMode == 0) {
                altMode = 1;
            } else {
                altMode = 0;
            }
            sendMessage(5, "APAA:" + altMode);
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

        // Raises the VS offset by 100, capped at +2000, e.g. "+1950" -> 2050 -> "+2000" and
        // "-0100" -> 0 -> "+0000".
        btnApVsUp.setOnClickListener(v -> {
            PanelUtils.playSound(getActivity(), R.raw.sound_change);
            // The sign is split off by position and the magnitude parsed separately, so "-0300"
            // becomes -300.
            String sign = offsetText.substring(0, 1);
            int parsed = Integer.parseInt(offsetText.substring(1));
            if (sign.equals("-")) {
                parsed = -parsed;
            }
            parsed += 100;
            if (parsed > 2000) {
                parsed = 2000;
            }
            // Zero takes "+". Negative values are stored as "-" plus the magnitude.
            if (parsed < 0) {
                parsed = Math.abs(parsed);
                sign = "-";
            } else {
                sign = "+";
            }
            // Pads the magnitude to four digits, e.g. 300 -> "0300". The cap keeps it from
            // exceeding four digits.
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

        // Mirror of the up button. It lowers by 100 and floors at -2000, e.g. "+0000" -> "-0100".
        btnApVsDn.setOnClickListener(v -> {
            PanelUtils.playSound(getActivity(), R.raw.sound_change);
            String sign = offsetText.substring(0, 1);
            int parsed = Integer.parseInt(offsetText.substring(1));
            if (sign.equals("-")) {
                parsed = -parsed;
            }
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

    private String com1ActiveFreqWhole;
    private String com1ActiveFreqFraction;
    private String com1Megahertz;
    private String com1Kilohertz;
    private String com2ActiveFreqWhole;
    private String com2ActiveFreqFraction;
    private String com2Megahertz;
    private String com2Kilohertz;
    private ImageView activeFreqDigit5;
    private LinearLayout apHeadingLayout;
    private LinearLayout apVsLayout;

    /**
     * Reads the single cycle flag. When it is "1", it is reset to "0" before either branch runs,
     * so one set flag triggers one pass.
     */
    private void checkCycleUpdate() {
        SQLiteDatabase db = DatabaseManager.getInstance().acquire();
        boolean doUpdate = false;
        // Reads only the first row, so tCycleInfo is expected to hold exactly one row.
        Cursor cursor = db.rawQuery("SELECT cycle FROM tCycleInfo", null);
        cursor.moveToFirst();
        if (cursor.getString(0).equals("1")) {
            doUpdate = true;
        }
        cursor.close();
        if (doUpdate) {
            db.execSQL("UPDATE tCycleInfo SET cycle ='0'");
            // If b() returns true, the poll thread is interrupted before i() is called. Otherwise
            // loadInterstitialAd runs and PanelUtils.resetCycleAndScheduleAlarm is called.
            if (adManager.b()) {
                adShowing = true;
                pollThread.interrupt();
                adManager.i();
            } else {
                loadInterstitialAd();
                PanelUtils.resetCycleAndScheduleAlarm(getActivity());
            }
        }
        // Every acquire() above must be matched by this release on each path through the method.
        DatabaseManager.getInstance().release();
    }

    /**
     * Prompts for the COM1 active frequency. The three dialogs that follow repeat this parsing and
     * differ only in the fields they update.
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
                // The dialog closes as soon as Done is pressed, so rejected input is dropped
                // without any feedback.
                dialog.cancel();
                String freq = frequencyEdit.getText().toString();
                int dotPos = freq.indexOf(".");
                // Input without a "." is ignored entirely.
                if (dotPos != -1) {
                    String whole = freq.substring(0, dotPos);
                    String fraction = freq.substring(dotPos + 1);
                    // An empty part defaults to zero, so "118." reads as 118.00 and ".25" as 0.25.
                    if (fraction.equals("")) {
                        fraction = "00";
                    }
                    if (whole.equals("")) {
                        whole = "0";
                    }
                    // A single fractional digit is taken as tenths: "118.3" -> fraction "30".
                    if (fraction.length() == 1) {
                        fraction = fraction + "0";
                    }
                    int wholeVal = Integer.parseInt(whole);
                    int fracVal = Integer.parseInt(fraction);
                    // Accepts 118 through 136 MHz. fracVal < 100 rejects fractions longer than two
                    // digits, such as "2500".
                    if (wholeVal > 117 && wholeVal < 137 && fracVal < 100) {
                        // fraction.substring(1) is the last digit of the two-digit fraction, e.g.
                        // "25" -> 5.
                        int lastTwo = Integer.parseInt(fraction.substring(1));
                        // Only fractions ending in 0, 2, 5 or 7 are accepted: "118.25" passes,
                        // "118.21" is dropped.
                        if (lastTwo == 0 || lastTwo == 2 || lastTwo == 5 || lastTwo == 7) {
                            com1ActiveFreqWhole = whole;
                            com1ActiveFreqFraction = fraction;
                            // The message carries both halves as "COM1:active-standby", e.g.
                            // "COM1:118.25-121.50".
                            sendMessage(5, "COM1:" + com1ActiveFreqWhole + "." + com1ActiveFreqFraction + "-" + com1Megahertz + "." + com1Kilohertz);
                        }
                    }
                }
            }
            // Returning false leaves the editor action unconsumed, so the default IME handling
            // still runs.
            return false;
        });
    }

    /**
     * Same checks as the active dialog. It sets only the standby fields but resends the full
     * active-standby pair.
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
                if (dotPos != -1) {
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
     * COM2 counterpart of showCom1ActiveDialog. It updates only the COM2 active fields and sends a
     * "COM2:" message.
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
                if (dotPos != -1) {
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
     * COM2 counterpart of showCom1StandbyDialog, with identical validation.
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
                if (dotPos != -1) {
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
     * Disables every clickable panel and map button. Digit display views are not touched.
     */
    private void disableAllButtons() {
        // Audio buttons
        audioComButton.setEnabled(false);
        audioNav1Button.setEnabled(false);
        audioNav2Button.setEnabled(false);
        audioMkrButton.setEnabled(false);
        audioDmeButton.setEnabled(false);
        adfAudioButton.setEnabled(false);
        btnAudio4Toggle.setEnabled(false);
        btnTest.setEnabled(false);
        btnAudio8.setEnabled(false);
        btnSquelch.setEnabled(false);
        btnIntercom.setEnabled(false);
        brakeButton.setEnabled(false);
        btnPower.setEnabled(false);
        btnTransmit.setEnabled(false);
        btnNav1Standby.setEnabled(false);
        btnMicKey.setEnabled(false);
        btnFlip.setEnabled(false);
        audioPanelButton.setEnabled(false);
        btnAltitude.setEnabled(false);
        btnLock.setEnabled(false);
        btnHomeMap.setEnabled(false);
        btnCallSign.setEnabled(false);
        adfKnob.setEnabled(false);
        btnNav2Active.setEnabled(false);
        btnMode.setEnabled(false);
        apHdgButton.setEnabled(false);
        apNavButton.setEnabled(false);
        apAprButton.setEnabled(false);
        altitudeButton.setEnabled(false);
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
        mapNormalButton.setEnabled(false);
        mapTerrainButton.setEnabled(false);
        mapSatelliteButton.setEnabled(false);
        mapHybridButton.setEnabled(false);
        mapTrackButton.setEnabled(false);
        mapCenterButton.setEnabled(false);
    }

    /**
     * Posts a new Message to ServiceSocket.handler, with the message type in what and the command
     * text in obj.
     */
    private void sendMessage(int messageType, String messageText) {
        Message message = new Message();
        message.what = messageType;
        message.obj = messageText;
        ServiceSocket.handler.sendMessage(message);
    }

    /**
     * activeFreqWholeText is drawn into a single glyph, and activeFreqFractionText must have at
     * least two characters. The last shown digit is always "0".
     */
    private void updateActiveFreqDisplay() {
        PanelUtils.setGlyphImage(" ", "dig_red", activeFreqBlankDigit);
        PanelUtils.setGlyphImage(activeFreqWholeText, "dig_red", activeFreqDigit1);
        PanelUtils.setGlyphImage(activeFreqFractionText.substring(0, 1), "dig_red", activeFreqDigit2);
        PanelUtils.setGlyphImage(activeFreqFractionText.substring(1, 2), "dig_red", activeFreqDigit3);
        PanelUtils.setGlyphImage(".", "dig_red", activeFreqDecimalDot);
        PanelUtils.setGlyphImage("0", "dig_red", activeFreqDigit4);
    }

    /**
     * Shows autopilotAltitude in hundreds, e.g. "085" -> 0 8 5 0 0.
     */
    private void updateStandbyFreqDisplay() {
        PanelUtils.setGlyphImage(autopilotAltitude.substring(0, 1), "dig_blc", apAltDig01);
        PanelUtils.setGlyphImage(autopilotAltitude.substring(1, 2), "dig_blc", apAltDig02);
        PanelUtils.setGlyphImage(autopilotAltitude.substring(2, 3), "dig_blc", apAltDig03);
        PanelUtils.setGlyphImage("0", "dig_blc", apAltDig04);
        PanelUtils.setGlyphImage("0", "dig_blc", apAltDig05);
    }

    /**
     * Draws the sign and the first two digits of offsetText, then two fixed zeros. "+0500" shows
     * as + 0 5 0 0, so only the hundreds resolution is visible.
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
     * For each audio button, a state of exactly 1 shows the "on" image. Any other value shows
     * "off".
     */
    private void updateAudioButtons() {
        if (audioMode == 1) {
            audioComButton.setImageResource(R.mipmap.btn_aud_com_on);
        } else {
            audioComButton.setImageResource(R.mipmap.btn_aud_com_off);
        }
        if (audioFlag1 == 1) {
            audioNav1Button.setImageResource(R.mipmap.btn_aud_nav1_on);
        } else {
            audioNav1Button.setImageResource(R.mipmap.btn_aud_nav1_off);
        }
        if (audioFlag2 == 1) {
            audioNav2Button.setImageResource(R.mipmap.btn_aud_nav2_on);
        } else {
            audioNav2Button.setImageResource(R.mipmap.btn_aud_nav2_off);
        }
        if (audioFlag3 == 1) {
            audioMkrButton.setImageResource(R.mipmap.btn_aud_mkr_on);
        } else {
            audioMkrButton.setImageResource(R.mipmap.btn_aud_mkr_off);
        }
        if (audioFlag4 == 1) {
            audioDmeButton.setImageResource(R.mipmap.btn_aud_dme_on);
        } else {
            audioDmeButton.setImageResource(R.mipmap.btn_aud_dme_off);
        }
        if (adfState == 1) {
            adfAudioButton.setImageResource(R.mipmap.btn_aud_adf_on);
        } else {
            adfAudioButton.setImageResource(R.mipmap.btn_aud_adf_off);
        }
    }

    private k adManager;
}

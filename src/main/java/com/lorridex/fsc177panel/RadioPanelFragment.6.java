package com.lorridex.fsc177panel;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.LinearLayout;
import androidx.fragment.app.Fragment;

/**
 * This fragment's dials are image views turned by dragging around their centre. Each dial keeps
 * its value as text fields and reports every change through sendMessage.
 */
public class RadioPanelFragment extends Fragment
        implements com.google.android.gms.maps.e {

    // Widget refs
    private ImageView auxIcon, auxIconAlt;
    private ImageView statusIcon, indicatorIcon, overlayIcon, accentIcon, badgeIcon;
    private ImageView imageView90, imageView174, imageView222, imageView246, imageView275;
    private ImageView btnTest, brakeButton, btnMicKey, btnLock, adfKnob,
            btnMarker, apHdgButton, apNavButton, apAprButton, autopilotKnob;
    private ImageView nav1RingFine, nav2RingFine, xpdrDigit2Ring;
    private ImageView com1RingFine, com1RingCoarse, com2RingFine, com2RingCoarse;
    private ImageView adfRingFine, adfRingCoarse;
    private ImageView altitudeRing;
    private LinearLayout com2Panel, adfPanel, apHeadingLayout, layout209, layout251;
    /**
     * This is true from a dial's touch-down until its ACTION_UP. It is set and cleared by every
     * dial listener.
     */
    private boolean adShowing;

    // touch/rotation tracking
    private int anchorAngle, lastAngle, stepCount, dialMode, dialSensitivity;

    // COM frequency components
    private String com1ActiveFreqWhole, com1ActiveFreqFraction;
    /**
     * These are the COM1 standby parts that the dial edits. Megahertz is three digits from 118 to
     * 136, and kilohertz is two digits.
     */
    private String com1Megahertz, com1Kilohertz;
    private String com2ActiveFreqWhole, com2ActiveFreqFraction;
    private String com2Megahertz, com2Kilohertz;

    // NAV components
    private String nav1Active, nav1ActiveDecimal;
    /**
     * These are the NAV1 standby parts the dial edits: megahertz from 108 to 117, and kilohertz in
     * steps of 5 from 00 to 95.
     */
    private String nav1Megahertz, nav1Kilohertz;
    private String nav2Active, nav2ActiveDecimal;
    private String nav2Megahertz, nav2Kilohertz;

    // ADF
    private String activeFreqWholeText, activeFreqFractionText;

    // Transponder digits
    private String amaTextX, amaTextY, amaTextZ, amaTextA;

    // AP altitude
    private String autopilotAltitude;

    /**
     * This registers one listener per dial. Each listener turns its ring image with the finger,
     * converts angle changes into value steps, redraws the value and sends the new state. The
     * listeners consume touches without calling performClick, which is why the lint warning is
     * suppressed.
     */
    @SuppressLint("ClickableViewAccessibility")
    private void setupDialTouchListeners() {

        // ────────────────────────────────────────────────────────────────
        //  btnTest (COM1 frequency)
        // ────────────────────────────────────────────────────────────────
        btnTest.setOnTouchListener((view, ev) -> {
            // The switch compares getAction() directly. Only the exact DOWN, MOVE and UP values
            // are handled, and any other action returns false.
            switch (ev.getAction()) {
                // Returning true on touch-down is what makes the view deliver the later MOVE and
                // UP events for this gesture to the listener.
                case MotionEvent.ACTION_DOWN:
                    // lastAngle, anchorAngle, stepCount, dialMode and adShowing are shared by
                    // every dial. Each touch-down resets the tracking values. This assumes only
                    // one dial is being turned at a time.
                    lastAngle = anchorAngle = PanelUtils.angleFromCenter(btnTest, ev.getX(), ev.getY());
                    adShowing = true;
                    stepCount = 0;
                    // The touch-down angle picks the mode for the whole gesture. Angles strictly
                    // between 90 and 270 give mode 2; everything else, including exactly 90 and
                    // 270, gives mode 1. Moving the finger into the other half later does not
                    // switch modes.
                    dialMode = (lastAngle > 90 && lastAngle < 270) ? 2 : 1;
                    return true;
                case MotionEvent.ACTION_MOVE:
                    int angle = PanelUtils.angleFromCenter(btnTest, ev.getX(), ev.getY());
                    // In mode 1 this handler turns com1RingFine and steps com1Megahertz. In mode 2
                    // it turns com1RingCoarse and steps com1Kilohertz.
                    if (dialMode == 1) {
                        com1RingFine.setRotation(angle);
                    } else if (dialMode == 2) {
                        com1RingCoarse.setRotation(angle);
                    }
                    // The count only grows when the integer angle actually differs from the last
                    // one seen. Repeated MOVE events at the same angle still rotate the ring but
                    // do not advance the step.
                    if (lastAngle != angle) {
                        stepCount++;
                        lastAngle = angle;
                        // A step fires once every dialSensitivity * 4 angle changes, not every
                        // degree. With dialSensitivity 2, that is one step per 8 changes.
                        // stepCount starts at 0 and is raised before this test, so a
                        // dialSensitivity of 0 or less never produces a step.
                        if (stepCount == dialSensitivity * 4) {
                            stepCount = 0;
                            // The direction must be read before anchorAngle moves. Otherwise it
                            // would compare the current angle against itself.
                            boolean increase = PanelUtils.isWithinLimits(anchorAngle, angle);
                            // After each step the anchor becomes the current angle. The next
                            // step's direction therefore compares against the last step point, not
                            // the touch-down point, so reversing mid-drag reverses the steps.
                            anchorAngle = angle;
                            String s = "";
                            if (increase) {
                                if (dialMode == 1) {
                                    int m = Integer.parseInt(com1Megahertz) + 1;
                                    // Megahertz wraps within 118–136: 136 up becomes 118, and 118
                                    // down becomes 136. The two-digit padding below never applies
                                    // to these three-digit values.
                                    if (m == 137) m = 118;
                                    s = Integer.toString(m);
                                    com1Megahertz = s.length() < 2 ? "0" + s : s;
                                } else if (dialMode == 2) {
                                    // com1Kilohertz must be exactly two digits whose last digit is
                                    // 0, 2, 5 or 7. Only those units values are handled by the
                                    // switch below, and the units digit is read with substring(1,
                                    // 2).
                                    int tens = Integer.parseInt(com1Kilohertz.substring(0, 1));
                                    int units = Integer.parseInt(com1Kilohertz.substring(1, 2));
                                    // Going up, the units digit cycles 0→2→5→7 and then rolls into
                                    // the next tens digit. For example "07" becomes "10". Tens
                                    // wraps 9→0, so "97" becomes "00" without changing
                                    // com1Megahertz.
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
                                    // Going down mirrors the upward cycle. For example "10"
                                    // becomes "07", and "00" wraps to "97" without touching
                                    // com1Megahertz.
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
                            // The display is refreshed before the message goes out, so both use
                            // the value just stepped.
                            updateActiveFreqDisplay();
                            // The payload is the active whole "." active fraction "-" standby MHz
                            // "." standby kHz. For example, active "118"/"00" with standby
                            // "121"/"52" sends "COM1:118.00-121.52". The whole frequency pair is
                            // sent on every step.
                            sendMessage(5, "COM1:" + com1ActiveFreqWhole
                                    + "." + com1ActiveFreqFraction + "-" + com1Megahertz + "." + com1Kilohertz);
                        }
                    }
                    return true;
                // adShowing goes back to false only here, on ACTION_UP.
                case MotionEvent.ACTION_UP:
                    adShowing = false;
                    return true;
            }
            return false;
        });

// ────────────────────────────────────────────────────────────────
//  brakeButton (COM2 frequency)
// ────────────────────────────────────────────────────────────────
        brakeButton.setOnTouchListener((view, ev) -> {
            switch (ev.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    lastAngle = anchorAngle = PanelUtils.angleFromCenter(brakeButton, ev.getX(), ev.getY());
                    adShowing = true;
                    stepCount = 0;
                    dialMode = (lastAngle > 90 && lastAngle < 270) ? 2 : 1;
                    return true;
                case MotionEvent.ACTION_MOVE:
                    int angle2 = PanelUtils.angleFromCenter(brakeButton, ev.getX(), ev.getY());
                    if (dialMode == 1) {
                        com2RingFine.setRotation(angle2);
                    } else if (dialMode == 2) {
                        com2RingCoarse.setRotation(angle2);
                    }
                    if (lastAngle != angle2) {
                        stepCount++;
                        lastAngle = angle2;
                        // This uses the same step rule, direction rule and value ranges as the
                        // COM1 dial above: MHz 118–136, kHz units cycling 0,2,5,7. It edits only
                        // the com2 fields.
                        if (stepCount == dialSensitivity * 4) {
                            stepCount = 0;
                            boolean increase = PanelUtils.isWithinLimits(anchorAngle, angle2);
                            anchorAngle = angle2;
                            String s2 = "";
                            if (increase) {
                                if (dialMode == 1) {
                                    int m2 = Integer.parseInt(com2Megahertz) + 1;
                                    if (m2 == 137) m2 = 118;
                                    s2 = Integer.toString(m2);
                                    com2Megahertz = s2.length() < 2 ? "0" + s2 : s2;
                                } else if (dialMode == 2) {
                                    int tens2 = Integer.parseInt(com2Kilohertz.substring(0, 1));
                                    int units2 = Integer.parseInt(com2Kilohertz.substring(1, 2));
                                    switch (units2) {
                                        case 2:
                                            s2 = Integer.toString(tens2 * 10 + 5);
                                            break;
                                        case 5:
                                            s2 = Integer.toString(tens2 * 10 + 7);
                                            break;
                                        case 7:
                                            int t2 = tens2 + 1;
                                            if (t2 == 10) t2 = 0;
                                            s2 = Integer.toString(t2 * 10 + 0);
                                            break;
                                        case 0:
                                            s2 = Integer.toString(tens2 * 10 + 2);
                                            break;
                                    }
                                    com2Kilohertz = s2.length() < 2 ? "0" + s2 : s2;
                                }
                            } else {
                                if (dialMode == 1) {
                                    int m2 = Integer.parseInt(com2Megahertz) - 1;
                                    if (m2 == 117) m2 = 136;
                                    s2 = Integer.toString(m2);
                                    com2Megahertz = s2.length() < 2 ? "0" + s2 : s2;
                                } else if (dialMode == 2) {
                                    int tens2 = Integer.parseInt(com2Kilohertz.substring(0, 1));
                                    int units2 = Integer.parseInt(com2Kilohertz.substring(1, 2));
                                    switch (units2) {
                                        case 2:
                                            s2 = Integer.toString(tens2 * 10 + 0);
                                            break;
                                        case 5:
                                            s2 = Integer.toString(tens2 * 10 + 2);
                                            break;
                                        case 0:
                                            int t2 = tens2 - 1;
                                            if (t2 < 0) t2 = 9;
                                            s2 = Integer.toString(t2 * 10 + 7);
                                            break;
                                        case 7:
                                            s2 = Integer.toString(tens2 * 10 + 5);
                                            break;
                                    }
                                    com2Kilohertz = s2.length() < 2 ? "0" + s2 : s2;
                                }
                            }
                            updateStandbyFreqDisplay();
                            // The COM2 payload has the same layout as COM1: active pair, then
                            // standby pair.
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
//  btnMicKey (NAV1 frequency)
// ────────────────────────────────────────────────────────────────
        btnMicKey.setOnTouchListener((view, ev) -> {
            switch (ev.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    lastAngle = anchorAngle = PanelUtils.angleFromCenter(btnMicKey, ev.getX(), ev.getY());
                    adShowing = true;
                    stepCount = 0;
                    dialMode = (lastAngle > 90 && lastAngle < 270) ? 2 : 1;
                    return true;
                case MotionEvent.ACTION_MOVE:
                    int anglenav1 = PanelUtils.angleFromCenter(btnMicKey, ev.getX(), ev.getY());
                    if (dialMode == 1) {
                        nav1RingFine.setRotation(anglenav1);
                    } else if (dialMode == 2) {
                        // In mode 2 the NAV1 dial turns imageView90 instead of a named ring.
                        imageView90.setRotation(anglenav1);
                    }
                    if (lastAngle != anglenav1) {
                        stepCount++;
                        lastAngle = anglenav1;
                        if (stepCount == dialSensitivity * 4) {
                            stepCount = 0;
                            boolean navistrue = PanelUtils.isWithinLimits(anchorAngle, anglenav1);
                            anchorAngle = anglenav1;
                            String naventero;
                            if (navistrue) {
                                if (dialMode == 1) {
                                    int navpuntovalor = Integer.parseInt(nav1Megahertz) + 1;
                                    // NAV megahertz wraps within 108–117: 117 up becomes 108, and
                                    // 108 down becomes 117.
                                    if (navpuntovalor == 118) navpuntovalor = 108;
                                    naventero = Integer.toString(navpuntovalor);
                                    nav1Megahertz = naventero.length() < 2 ? "0" + naventero : naventero;
                                } else if (dialMode == 2) {
                                    // NAV kilohertz moves in steps of 5 and wraps only at exactly
                                    // 100 or -5. It must hold a multiple of 5 between 00 and 95.
                                    // Otherwise the wrap is missed, and for example "97" would
                                    // become "102". Single-digit results are padded, so 5 becomes
                                    // "05".
                                    int navpuntovalor = Integer.parseInt(nav1Kilohertz) + 5;
                                    if (navpuntovalor == 100) navpuntovalor = 0;
                                    naventero = Integer.toString(navpuntovalor);
                                    nav1Kilohertz = naventero.length() < 2 ? "0" + naventero : naventero;
                                }
                            } else {
                                if (dialMode == 1) {
                                    int navpuntovalor = Integer.parseInt(nav1Megahertz) - 1;
                                    if (navpuntovalor == 107) navpuntovalor = 117;
                                    naventero = Integer.toString(navpuntovalor);
                                    nav1Megahertz = naventero.length() < 2 ? "0" + naventero : naventero;
                                } else if (dialMode == 2) {
                                    int navpuntovalor = Integer.parseInt(nav1Kilohertz) - 5;
                                    if (navpuntovalor == -5) navpuntovalor = 95;
                                    naventero = Integer.toString(navpuntovalor);
                                    nav1Kilohertz = naventero.length() < 2 ? "0" + naventero : naventero;
                                }
                            }
                            showRedDigitsN();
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
//  btnLock (NAV2 frequency)
// ────────────────────────────────────────────────────────────────
        btnLock.setOnTouchListener((view, ev) -> {
            switch (ev.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    lastAngle = anchorAngle = PanelUtils.angleFromCenter(btnLock, ev.getX(), ev.getY());
                    adShowing = true;
                    stepCount = 0;
                    dialMode = (lastAngle > 90 && lastAngle < 270) ? 2 : 1;
                    return true;
                case MotionEvent.ACTION_MOVE:
                    int anglenav2 = PanelUtils.angleFromCenter(btnLock, ev.getX(), ev.getY());
                    if (dialMode == 1) {
                        nav2RingFine.setRotation(anglenav2);
                    } else if (dialMode == 2) {
                        // In mode 2 the NAV2 dial turns imageView275. The ranges and wrap rules
                        // match NAV1 above.
                        imageView275.setRotation(anglenav2);
                    }
                    if (lastAngle != anglenav2) {
                        stepCount++;
                        lastAngle = anglenav2;
                        if (stepCount == dialSensitivity * 4) {
                            stepCount = 0;
                            boolean navistrue2 = PanelUtils.isWithinLimits(anchorAngle, anglenav2);
                            anchorAngle = anglenav2;
                            String naventero2;
                            if (navistrue2) {
                                if (dialMode == 1) {
                                    int navpuntovalor2 = Integer.parseInt(nav2Megahertz) + 1;
                                    if (navpuntovalor2 == 118) navpuntovalor2 = 108;
                                    naventero2 = Integer.toString(navpuntovalor2);
                                    nav2Megahertz = naventero2.length() < 2 ? "0" + naventero2 : naventero2;
                                } else if (dialMode == 2) {
                                    int navpuntovalor2 = Integer.parseInt(nav2Kilohertz) + 5;
                                    if (navpuntovalor2 == 100) navpuntovalor2 = 0;
                                    naventero2 = Integer.toString(navpuntovalor2);
                                    nav2Kilohertz = naventero2.length() < 2 ? "0" + naventero2 : naventero2;
                                }
                            } else {
                                if (dialMode == 1) {
                                    int navpuntovalor2 = Integer.parseInt(nav2Megahertz) - 1;
                                    if (navpuntovalor2 == 107) navpuntovalor2 = 117;
                                    naventero2 = Integer.toString(navpuntovalor2);
                                    nav2Megahertz = naventero2.length() < 2 ? "0" + naventero2 : naventero2;
                                } else if (dialMode == 2) {
                                    int navpuntovalor2 = Integer.parseInt(nav2Kilohertz) - 5;
                                    if (navpuntovalor2 == -5) navpuntovalor2 = 95;
                                    naventero2 = Integer.toString(navpuntovalor2);
                                    nav2Kilohertz = naventero2.length() < 2 ? "0" + naventero2 : naventero2;
                                }
                            }
                            showRedDigitsS();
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
                        adfRingFine.setRotation(adfDialAngle);
                    } else if (dialMode == 2) {
                        adfRingCoarse.setRotation(adfDialAngle);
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
                                    int w = Integer.parseInt(activeFreqWholeText) + 1;
                                    // The ADF whole part cycles 1–9 with no padding: 9 up becomes
                                    // 1. It never produces 0, so the value must start between 1
                                    // and 9.
                                    activeFreqWholeText = Integer.toString(w == 10 ? 1 : w);
                                } else if (dialMode == 2) {
                                    int f = Integer.parseInt(activeFreqFractionText) + 1;
                                    // The ADF fraction wraps within 00–99 in steps of 1 and is
                                    // padded to two digits. For example, 99 up becomes "00", and 4
                                    // becomes "04".
                                    s = Integer.toString(f <= 99 ? f : 0);
                                    activeFreqFractionText = s.length() < 2 ? "0" + s : s;
                                }
                            } else {
                                if (dialMode == 1) {
                                    int w = Integer.parseInt(activeFreqWholeText) - 1;
                                    // Going down, 1 wraps to 9. A starting value of 0 would
                                    // instead produce "-1" here.
                                    activeFreqWholeText = Integer.toString(w == 0 ? 9 : w);
                                } else if (dialMode == 2) {
                                    int f = Integer.parseInt(activeFreqFractionText) - 1;
                                    s = Integer.toString(f >= 0 ? f : 99);
                                    activeFreqFractionText = s.length() < 2 ? "0" + s : s;
                                }
                            }
                            updateAdfDisplay();
                            // The ADF payload has no separator. Whole "3" and fraction "05" send
                            // "ADF0:305". Because the whole part is one digit, the payload is
                            // always three characters once the ranges above hold.
                            sendMessage(5, "ADF0:" + activeFreqWholeText + activeFreqFractionText);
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
//  btnMarker (transponder digit 1)
// ────────────────────────────────────────────────────────────────
        btnMarker.setOnTouchListener((view, ev) -> {
            switch (ev.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // The transponder and altitude dials do not set dialMode. Whatever value the
                    // last frequency dial left behind stays in place, but these handlers never
                    // read it.
                    stepCount = 0;
                    lastAngle = anchorAngle = PanelUtils.angleFromCenter(btnMarker, ev.getX(), ev.getY());
                    adShowing = true;
                    return true;

                case MotionEvent.ACTION_MOVE:
                    int xpdrAngle6 = PanelUtils.angleFromCenter(btnMarker, ev.getX(), ev.getY());
                    // The transponder ring follows the finger on every MOVE, even when no step
                    // fires.
                    imageView174.setRotation(xpdrAngle6);
                    if (lastAngle != xpdrAngle6) {
                        stepCount++;
                        lastAngle = xpdrAngle6;
                        if (stepCount == dialSensitivity * 4) {
                            stepCount = 0;
                            boolean xpdrLogical6 = PanelUtils.isWithinLimits(anchorAngle, xpdrAngle6);
                            anchorAngle = xpdrAngle6;
                            String xpdrfinal6;
                            int xpdrvalor6;
                            if (xpdrLogical6) {
                                xpdrvalor6 = Integer.parseInt(amaTextX) + 1;
                                // Each transponder digit wraps within 0–7: 7 up becomes 0. Values
                                // stay single characters, so no padding is needed.
                                xpdrvalor6 = (xpdrvalor6 == 8) ? 0 : xpdrvalor6;
                                xpdrfinal6 = Integer.toString(xpdrvalor6);
                                amaTextX = xpdrfinal6;
                            } else {
                                xpdrvalor6 = Integer.parseInt(amaTextX) - 1;
                                // Going down, 0 wraps to 7. A digit outside 0–7 would step past
                                // these wrap checks.
                                xpdrvalor6 = (xpdrvalor6 == -1) ? 7 : xpdrvalor6;
                                xpdrfinal6 = Integer.toString(xpdrvalor6);
                                amaTextX = xpdrfinal6;
                            }
                            showAmaDigits();
                            // Each transponder dial changes one digit but sends all four together.
                            // For example, digits 1, 2, 0, 0 send "TRA0:1200".
                            sendMessage(5, "TRA0:" + amaTextX + amaTextY + amaTextZ + amaTextA);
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
//  apHdgButton (transponder digit 2)
// ────────────────────────────────────────────────────────────────
        apHdgButton.setOnTouchListener((view, ev) -> {
            switch (ev.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    stepCount = 0;
                    lastAngle = anchorAngle = PanelUtils.angleFromCenter(apHdgButton, ev.getX(), ev.getY());
                    adShowing = true;
                    return true;

                case MotionEvent.ACTION_MOVE:
                    int xpdrAngle7 = PanelUtils.angleFromCenter(apHdgButton, ev.getX(), ev.getY());
                    xpdrDigit2Ring.setRotation(xpdrAngle7);
                    if (lastAngle != xpdrAngle7) {
                        stepCount++;
                        lastAngle = xpdrAngle7;
                        if (stepCount == dialSensitivity * 4) {
                            stepCount = 0;
                            boolean xpdrLogical7 = PanelUtils.isWithinLimits(anchorAngle, xpdrAngle7);
                            anchorAngle = xpdrAngle7;
                            String xpdrfinal7;
                            int xpdrvalor7;
                            if (xpdrLogical7) {
                                xpdrvalor7 = Integer.parseInt(amaTextY) + 1;
                                xpdrvalor7 = (xpdrvalor7 == 8) ? 0 : xpdrvalor7;
                                xpdrfinal7 = Integer.toString(xpdrvalor7);
                                amaTextY = xpdrfinal7;
                            } else {
                                xpdrvalor7 = Integer.parseInt(amaTextY) - 1;
                                xpdrvalor7 = (xpdrvalor7 == -1) ? 7 : xpdrvalor7;
                                xpdrfinal7 = Integer.toString(xpdrvalor7);
                                amaTextY = xpdrfinal7;
                            }
                            showAmaDigits();
                            sendMessage(5, "TRA0:" + amaTextX + amaTextY + amaTextZ + amaTextA);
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
//  apNavButton (transponder digit 3)
// ────────────────────────────────────────────────────────────────
        apNavButton.setOnTouchListener((view, ev) -> {
            switch (ev.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    stepCount = 0;
                    lastAngle = anchorAngle = PanelUtils.angleFromCenter(apNavButton, ev.getX(), ev.getY());
                    adShowing = true;
                    return true;

                case MotionEvent.ACTION_MOVE:
                    int xpdrAngle5 = PanelUtils.angleFromCenter(apNavButton, ev.getX(), ev.getY());
                    imageView222.setRotation(xpdrAngle5);
                    if (lastAngle != xpdrAngle5) {
                        stepCount++;
                        lastAngle = xpdrAngle5;
                        if (stepCount == dialSensitivity * 4) {
                            stepCount = 0;
                            boolean xpdrLogical5 = PanelUtils.isWithinLimits(anchorAngle, xpdrAngle5);
                            anchorAngle = xpdrAngle5;
                            String xpdrfinal5;
                            int xpdrvalor5;
                            if (xpdrLogical5) {
                                xpdrvalor5 = Integer.parseInt(amaTextZ) + 1;
                                xpdrvalor5 = (xpdrvalor5 == 8) ? 0 : xpdrvalor5;
                                xpdrfinal5 = Integer.toString(xpdrvalor5);
                                amaTextZ = xpdrfinal5;
                            } else {
                                xpdrvalor5 = Integer.parseInt(amaTextZ) - 1;
                                xpdrvalor5 = (xpdrvalor5 == -1) ? 7 : xpdrvalor5;
                                xpdrfinal5 = Integer.toString(xpdrvalor5);
                                amaTextZ = xpdrfinal5;
                            }
                            showAmaDigits();
                            sendMessage(5, "TRA0:" + amaTextX + amaTextY + amaTextZ + amaTextA);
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
//  apAprButton (transponder digit 4)
// ────────────────────────────────────────────────────────────────
        apAprButton.setOnTouchListener((view, ev) -> {
            switch (ev.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    stepCount = 0;
                    lastAngle = anchorAngle = PanelUtils.angleFromCenter(apAprButton, ev.getX(), ev.getY());
                    adShowing = true;
                    return true;

                case MotionEvent.ACTION_MOVE:
                    int xpdrAngle4 = PanelUtils.angleFromCenter(apAprButton, ev.getX(), ev.getY());
                    imageView246.setRotation(xpdrAngle4);
                    if (lastAngle != xpdrAngle4) {
                        stepCount++;
                        lastAngle = xpdrAngle4;
                        if (stepCount == dialSensitivity * 4) {
                            stepCount = 0;
                            boolean xpdrLogical4 = PanelUtils.isWithinLimits(anchorAngle, xpdrAngle4);
                            anchorAngle = xpdrAngle4;
                            String xpdrfinal4;
                            int xpdrvalor4;
                            if (xpdrLogical4) {
                                xpdrvalor4 = Integer.parseInt(amaTextA) + 1;
                                xpdrvalor4 = (xpdrvalor4 == 8) ? 0 : xpdrvalor4;
                                xpdrfinal4 = Integer.toString(xpdrvalor4);
                                amaTextA = xpdrfinal4;
                            } else {
                                xpdrvalor4 = Integer.parseInt(amaTextA) - 1;
                                xpdrvalor4 = (xpdrvalor4 == -1) ? 7 : xpdrvalor4;
                                xpdrfinal4 = Integer.toString(xpdrvalor4);
                                amaTextA = xpdrfinal4;
                            }
                            showAmaDigits();
                            sendMessage(5, "TRA0:" + amaTextX + amaTextY + amaTextZ + amaTextA);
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
//  autopilotKnob (AP altitude)
// ────────────────────────────────────────────────────────────────
        autopilotKnob.setOnTouchListener((view, ev) -> {
            switch (ev.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    lastAngle = anchorAngle = PanelUtils.angleFromCenter(autopilotKnob, ev.getX(), ev.getY());
                    adShowing = true;
                    stepCount = 0;
                    return true;

                case MotionEvent.ACTION_MOVE:
                    int autopilotDialAngle = PanelUtils.angleFromCenter(autopilotKnob, ev.getX(), ev.getY());
                    // The altitude ring follows the finger on every MOVE. The step logic below
                    // only runs when the angle changes.
                    altitudeRing.setRotation(autopilotDialAngle);
                    if (lastAngle != autopilotDialAngle) {
                        stepCount++;
                        lastAngle = autopilotDialAngle;
                        if (stepCount == dialSensitivity * 4) {
                            stepCount = 0;
                            boolean increase = PanelUtils.isWithinLimits(anchorAngle, autopilotDialAngle);
                            anchorAngle = autopilotDialAngle;
                            // Every dial parses its String state with Integer.parseInt. Each field
                            // must already hold a numeric string before the first step, or a
                            // NumberFormatException is thrown inside the touch listener.
                            int altitude = Integer.parseInt(autopilotAltitude);
                            // Altitude steps by 100 and clamps at 0 and 20000 instead of wrapping.
                            // A value off the hundreds grid stays off it: 150 becomes 250 or 50.
                            altitude = increase
                                    ? Math.min(altitude + 100, 20000)
                                    : Math.max(altitude - 100, 0);
                            autopilotAltitude = Integer.toString(altitude);
                            // This pads the altitude to five digits, so 0 becomes "00000" and 500
                            // becomes "00500". Once a string reaches length 5, none of the later
                            // checks match, so each value is padded at most once.
                            if (autopilotAltitude.length() == 1) autopilotAltitude = "0000" + autopilotAltitude;
                            if (autopilotAltitude.length() == 2) autopilotAltitude = "000" + autopilotAltitude;
                            if (autopilotAltitude.length() == 3) autopilotAltitude = "00" + autopilotAltitude;
                            if (autopilotAltitude.length() == 4) autopilotAltitude = "0" + autopilotAltitude;
                            showRedDigitsF();
                            // The altitude payload is always five digits, for example
                            // "APAL:00500".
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
}

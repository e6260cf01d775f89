/*
 * Draws a light-aircraft instrument panel from stacked image views and keeps it in step with a
 * simulator through a socket service: button and knob gestures become short text commands posted
 * to ServiceSocket.handler, and fixed-length status packets come back on the static
 * messageHandler. The packets are parsed into fields and redrawn by the update methods. The power
 * button runs the handshake: connect with code 0, a version check with code 1, then a
 * KeepAliveThread that polls with code 2. The volatile isTouch flag is shared by the gestures, the
 * polling thread and the packet handler. While it is set, polling stops and incoming packets are
 * not applied, so a control being dragged is not snapped back. In trial packages a database flag
 * that is checked after each packet decides when an interstitial ad pauses polling.
 */
package com.lorridex.fsc177panel;

import android.annotation.SuppressLint;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.preference.PreferenceManager;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.lorridex.fsc177panel.trial.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class PanelFragment extends Fragment {

    /**
     * Callback that the host activity must implement, checked in onCreate. It receives the "SET"
     * and "RAD" requests together with the current power state, after this fragment has stopped
     * its polling thread.
     */
    public interface CommandSender {
        void send(String command, int value);
    }

    /**
     * Receives the socket service's replies on the main looper, so its cases can change views
     * directly. Being static, it can be reached without a reference to this fragment, and each
     * call to createMessageHandler replaces it.
     */
    public static Handler messageHandler;
    /**
     * Do-nothing sender that stands in before onCreate and again after onDetach, so a settings or
     * radios click made then calls an empty lambda and not a detached activity.
     */
    private static CommandSender noOpSender = (command, value) -> { };

    /**
     * Full-screen containers whose left and top padding place each instrument or control group,
     * set in applyLayoutSizes from the reference 2048×1440 grid.
     */
    private LinearLayout setingLayout, pwrLayout, btnRadiosLayout, masterLayout, electricFuelLayout, magnetoLayout,
            avionicLayout, electricLayout, indCompensadorLayout, indVor1Layout, indVor1RotLayout, crsVor1TapLayout,
            indAdfLayout, indAdfRotLayout, hdgAdfTapLayout, indAltimetroLayout, indAltimetroRotLayout,
            qnhAltimetroTapLayout, indVariometroLayout, indGiroscopicaLayout, indGiroscopicaRumRotLayout,
            indGiroscopicaHdgRotLayout, hdgGiroscopicaTapLayout, indHorizonteLayout, indHorizonteRotLayout,
            indCordgiroLayout, indAirSpeedLayout, indAirSpeedRotLayout, flapsLayout, indTacometroLayout,
            digitosHorasLayout, indFlowManLayout, indRelojLayout, indSuctionLayout, indEgtLayout, indFuelPressLayout,
            indHeadTempLayout, indFuelLLayout, indFuelRLayout, indAmpLayout, indOilPressLayout, indOilTempLayout;
    /**
     * Tappable controls. The master switch has one image and two tap halves, tapMasterIzq for the
     * alternator and tapMasterDer for the battery. The knobs further down use three views each: an
     * ind…Rot image that turns with the finger, a som… view, and a tap… view that receives the
     * touches.
     */
    private ImageView setingTap, pwrBoton, btnRadios, masterBoton, tapMasterIzq, tapMasterDer, electricFuel,
            magnetoBoton, avionicaBoton, electricPitot, electricStrobe, electricNav, electricBcn, electricLand,
            electricTaxi;
    private ImageView indCompensadorFondo, indCompensadorAguja;
    private ImageView indVor1Fondo, indVor1Rumbos, indVor1GsOff, indVor1NavOff, indVor1NavFrom, indVor1NavTo,
            indVor1AgujaNav, indVor1AgujaGs, indVor1Marcas, indVor1Rot, somVor1Rot, tapVor1Rot, crsVor1Tap;
    private ImageView indAdfFondo, indAdfRumbos, indAdfAguja, indAdfMarcas, indAdfRot, somAdfRot, tapAdfRot,
            hdgAdfTap;
    private ImageView indAltimetroFondo, indAltimetroQnh, indAltimetroAgujaDiezmil, indAltimetroAgujaMil,
            indAltimetroAgujaCien, indAltimetroRot, somAltimetroRot, tapAltimetroRot, qnhAltimetroTap;
    private ImageView indVariometroFondo, indVariometroAguja;
    private ImageView indGiroscopicaFondo, indGiroscopicaRumbos, indGiroscopicaMarcas, indGiroscopicaMosca,
            indGiroscopicaAguja, indGiroscopicaRumRot, somGiroscopicaRumRot, tapGiroscopicaRumRot,
            indGiroscopicaHdgRot, somGiroscopicaHdgRot, tapGiroscopicaHdgRot, hdgGiroscopicaTap;
    private ImageView indHorizonteHorFondo, indHorizonteHorFrente, indHorizonteIndicador, indHorizonteAnillo,
            indHorizonteGrados, indHorizonteTapa, indHorizonteRot, somHorizonteRot, tapHorizonteRot;
    private ImageView indCordgiroFondo, indCordgiroBola, indCordgiroBaston;
    private ImageView indAirSpeedFondo, indAirSpeedTas, indAirSpeedAguja, indAirSpeedRot, somAirSpeedRot,
            tapAirSpeedRot;
    private ImageView flapsBoton;
    private ImageView indTacometroFondo, indTacometroAguja;
    private ImageView digitosHoras01, digitosHoras02, digitosHoras03, digitosHoras04, digitosHoras05,
            digitosHoras06;
    private ImageView indFlowManFondo, indFlowManAgujaMan, indFlowManAgujaFlo;
    private ImageView indRelojFondo, indRelojAgujaHor, indRelojAgujaMin, indRelojAgujaSeg;
    private ImageView indSuctionFondo, indSuctionAguja;
    private ImageView indEgtFondo, indEgtAguja, indEgtTapa;
    private ImageView indFuelPressFondo, indFuelPressAguja;
    private ImageView indHeadTempFondo, indHeadTempAguja;
    private ImageView indFuelLFondo, indFuelLAguja, indFuelRFondo, indFuelRAguja;
    private ImageView indAmpFondo, indAmpAguja, indOilPressFondo, indOilPressAguja, indOilTempFondo,
            indOilTempAguja;

    /**
     * Volatile because KeepAliveThread reads it on its own thread while the touch listeners and ad
     * callbacks write it on the main thread. While it is true, no status requests are sent and
     * received packets are dropped.
     */
    private volatile boolean isTouch;
    /**
     * Set only while the altimeter knob is held, so that updateAltimeterQnh does not overwrite
     * rotQnh with the simulator value in the middle of a drag. Packets are still applied to the
     * other instruments.
     */
    private boolean isAltTouch;
    /**
     * Set only while the VOR course knob is held. Packets then leave valorCursoVor and the course
     * card alone, and the other VOR fields are still applied.
     */
    private boolean isVorTouch;
    /**
     * Poll interval in milliseconds, read from the "retBucle" preference (default "200"). It is
     * also how long the main thread sleeps after a connect request or a connect reply, and the
     * number of milliseconds added to the hour meter for each accepted packet.
     */
    private int retAlarmaVer;
    /**
     * Power state: 0 is off and 1 is connected. 2 shows the standby image when passed in, and the
     * error image after a failed connect or version check. The initial value comes from the "STA"
     * argument.
     */
    private int estadoPwr;
    private String estadoS1 = "0"; //Estado interruptor S1 (bateria)
    /**
     * Alternator half of the master switch, held as the text "0" or "1" so it can be joined with
     * estadoS1 into the two-character key used by updateMasterIcon.
     */
    private String estadoO1 = "0";
    private int estadoI1; //Estado interruptor I1 (combustible)
    private int estadoI2; //Estado interruptor I2 (pitot)
    private int estadoI3; //Estado interruptor I3 (magnetos)
    /**
     * Avionics switch, 0 or 1. The drag gesture writes it, the EAVI command sends it, and each
     * packet overwrites it.
     */
    private int estadoAvionica;
    /**
     * Six light flags that are always sent together in the order other, strobe, taxi, land,
     * beacon, nav as a six-digit LIGH command. This is the same order as packet characters 4 to 9.
     * luzOtra has no button here, so it is sent as last received.
     */
    private int luzOtra, luzStrobe, luzTaxi, luzLand, luzBcn, luzNav;
    private int valorCompensador;
    private int valorCursoVor;
    private int vorToFrom;
    private int estadoVor;
    private int valorPosVorNav;
    private int valorPosVorGs;
    private int valorAgujaAdf;
    private int valorRumboAdf;
    /**
     * Altitude kept as the raw five-character packet field, because updateAltimeterNeedles cuts
     * its digits apart by position.
     */
    private String altitud;
    private int valorQnh;
    private int valorVariometro;
    private int valorDeriva;
    private int valorRumboGiro;
    /**
     * Heading bug in degrees. It is drawn relative to the card, so its rotation is always
     * valorMosca minus valorRumboGiro.
     */
    private int valorMosca;
    private int valorHorIn;
    private int valorHorIz;
    private int valorBola;
    private int valorViraje;
    private int valorVel;
    /**
     * Flap position in packet units. The gesture and the image only know the four detents 0, 5461,
     * 10922 and 16383, and any other value leaves both unchanged.
     */
    private int valorFlap;
    private int valorRPM;
    /**
     * Hour-meter total in milliseconds. It is persisted under "horasCountSet" on every redraw and
     * advanced once per accepted packet.
     */
    private long horasCountSet;
    private int valorFlujo;
    private int valorManifold;
    private int valorPosRelojH;
    private int valorPosRelojM;
    private int valorPosRelojS;
    private int valorSuccion;
    private int valorEgt;
    private int valorPresCombustible;
    private int valorTempCilindro;
    private int valorCombIzq;
    private int valorCombDer;
    private int valorTempAceite;
    private int valorPresAceite;
    private int valorAmp;
    private String ip;
    /**
     * When the "isZonas" preference is true, applyTapBackgrounds gives every touch target the tap1
     * background instead of tap0.
     */
    private boolean zonas;
    /**
     * Screen height and width in pixels after calibration offsets, and in trial builds after a
     * banner reserve. Every position, size and pivot is a fraction of a 2048×1440 reference scaled
     * by these two values.
     */
    private float alto;
    private float ancho;
    /**
     * Gesture sensitivity from the "IntMotion" preference (default "2"). A switch flips after
     * velMotion vertical moves, a knob steps after velMotion*2 angle changes, and the magneto
     * needs more than velMotion*4.
     */
    private int velMotion;
    /**
     * The knob state (contGiro, anguloActual, anguloPrevio) is shared by all knob listeners. Each
     * ACTION_DOWN resets it, so only one knob gesture at a time is tracked correctly.
     */
    private int contGiro;
    private int anguloActual;
    private int anguloPrevio;
    /**
     * Local rotation of the airspeed ring in degrees. It is never sent and is changed only by the
     * airspeed knob.
     */
    private int valorTas;
    /**
     * Rotation of the altimeter pressure card in degrees. Packets set it through
     * updateAltimeterQnh and the knob sets it directly. The knob also turns it back into the BARO
     * value it sends.
     */
    private int rotQnh;
    private int xyHorizonte;
    /**
     * Vertical-drag state shared by the avionics and flaps gestures: yMotion is the last Y
     * coordinate and contMotion counts moves in the current gesture.
     */
    private int contMotion;
    private float yMotion;
    /**
     * Non-cancelable progress dialog, shown from the power-on click until handleVersionResponse or
     * a CONECT_ERR reply cancels it.
     */
    private AlertDialog connectingDialog;
    private SharedPreferences mPrefs;
    /**
     * True when the package name contains "trial". It turns on the banner height reserve, the
     * interstitial ad and the per-packet database cycle check.
     */
    private boolean isTrial;
    /**
     * When true, loadAdRequest does nothing. initAds sets it to false only in a trial package once
     * three or more days have passed since the stored first-launch date.
     */
    private boolean cAds;
    private boolean isAdsPersonalizados;
    private InterstitialAd interstitialAd;
    /**
     * Current polling thread. Each start replaces the reference with a new thread, and every path
     * that stops polling interrupts whatever it holds.
     */
    private Thread mHiloEnviaDatos = null;
    private CommandSender commandSender = noOpSender;

    /**
     * Builds the main-looper handler that dispatches the socket replies by code: 0 to
     * handleConnectResponse, 1 to handleVersionResponse, 2 to parseStatusPacket. A message without
     * payload is ignored. onActivityCreated calls this after the views are bound, so a reply never
     * reaches unset view fields.
     */
    @SuppressLint("HandlerLeak")
    private void createMessageHandler() {
        messageHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                Object payload = msg.obj;

                if (payload == null) {
                    return;
                }

                switch (msg.what) {
                    case 2:
                        // A status packet that arrives during a gesture is dropped instead of
                        // queued. The next poll after release brings a fresh one, and the packet
                        // cannot overwrite the value being dragged.
                        if (!isTouch)
                            parseStatusPacket(msg.obj.toString());
                        break;
                    case 1:
                        handleVersionResponse(payload.toString());
                        break;
                    case 0:
                        handleConnectResponse(payload.toString());
                        break;
                }
            }
        };
    }

    // Pide periodicamente el estado al servidor mientras no se esta tocando un control
    class KeepAliveThread extends Thread {
        /**
         * Runs until interrupted; an interrupt during the sleep ends the loop. While isTouch is
         * true the loop keeps sleeping without sending. Each "C177" request is sent with code 2,
         * and the status reply comes back to messageHandler with code 2.
         */
        @Override
        public void run() {
            try {
                while (true) {
                    if (!isTouch)
                        sendMessage(2, "C177");

                    // The interval is read from the field on every pass, and the interrupt that
                    // ends the loop normally lands here.
                    Thread.sleep(retAlarmaVer);
                }
            } catch (InterruptedException ignored) {
            }
        }
    }

    /**
     * Asks for a pressure setting in either inches of mercury or hectopascals and sends it as BARO
     * with hPa×100 in six digits. Pressing Done in either field reads both fields and closes the
     * dialog. An empty field counts as 0, which is outside both accepted ranges, so only the
     * filled field can qualify. An inHg value strictly between 25 and 35 wins. Otherwise an hPa
     * value strictly between 800 and 1200 is used, and anything else sends nothing.
     */
    private void showQnhDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        @SuppressLint("InflateParams")
        View dialogView = getActivity().getLayoutInflater().inflate(R.layout.dialog_qnh, null);

        EditText inInhg = dialogView.findViewById(R.id.TxtDatoI);
        EditText inHpa = dialogView.findViewById(R.id.TxtDatoM);

        builder.setView(dialogView);
        AlertDialog dialog = builder.create();
        dialog.show();

        TextView.OnEditorActionListener listener = (v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                dialog.cancel();

                float inhgValue = Float.parseFloat(inInhg.getText().toString().equals("") ? "0" : inInhg.getText().toString());
                int hpaValue = Integer.parseInt(inHpa.getText().toString().equals("") ? "0" : inHpa.getText().toString());

                if (inhgValue < 35f && inhgValue > 25f) {
                    // Dividing inHg by 2.953 and multiplying by 100 gives hPa, and the appended
                    // "00" makes it hPa×100. For example, 29.92 gives 29.92 / 2.953 × 100 =
                    // 1013.2, which rounds to 1013 and is sent as "101300".
                    String encoded = Integer.toString(Math.round((float) (inhgValue / 2.953 * 100.0))) + "00";
                    // Pads to six characters. A three-digit pressure would give four characters,
                    // and a four-digit one below 1000 gives five; for example, 980 becomes "98000"
                    // and then "098000".
                    if (encoded.length() == 4) encoded = "00" + encoded;
                    if (encoded.length() == 5) encoded = "0" + encoded;
                    sendMessage(3, "BARO:" + encoded);
                } else if (hpaValue < 1200 && hpaValue > 800) {
                    String encoded = Integer.toString(hpaValue) + "00";
                    if (encoded.length() == 4) encoded = "00" + encoded;
                    if (encoded.length() == 5) encoded = "0" + encoded;
                    sendMessage(3, "BARO:" + encoded);
                }
            }
            // Returning false leaves the keyboard's own Done handling in place.
            return false;
        };

        inInhg.setOnEditorActionListener(listener);
        inHpa.setOnEditorActionListener(listener);
    }

    /**
     * The order of these calls matters. The database helper is registered before anything can
     * acquire it. The arguments give estadoPwr before setupPowerButton picks its image. Views are
     * bound before initSettings, which writes the hour digits and needs mPrefs. The screen size
     * set in initSettings is needed by applyLayoutSizes. The handler exists before restoreState
     * can start polling.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initDatabaseHelper();
        loadStartStatus();
        bindViews();
        initSettings();
        initAds();
        applyLayoutSizes();
        applyTapBackgrounds();
        bindSetButton();
        setupPowerButton();
        bindRadButton();
        setupMasterListeners();
        setupMagnetoTouch();
        setupAvionicSwitch();
        setupSwitchListeners();
        setupVorTouch();
        bindCourseTap();
        setupAdfTouch();
        bindAdfHeadingTap();
        setupAltimeterTouch();
        bindQnhTap();
        setupGyroTouch();
        setupGyroHdgTouch();
        bindHeadingTap();
        setupHorizonTouch();
        setupAirSpeedTouch();
        setupFlapsTouch();
        createMessageHandler();
        restoreState();
    }

    /**
     * Fails fast with IllegalStateException when the host activity does not implement
     * CommandSender, so later settings and radios clicks always have a target.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        FragmentActivity hostActivity = getActivity();
        if (!(hostActivity instanceof CommandSender)) {
            throw new IllegalStateException("Error: La actividad debe implementar el callback del fragmento");
        }
        commandSender = (CommandSender) hostActivity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                   Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_panel, container, false);
    }

    /**
     * Interrupting the polling thread stops the status requests once the views are gone.
     * messageHandler itself stays assigned.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();

        if (mHiloEnviaDatos != null) {
            mHiloEnviaDatos.interrupt();
        }
    }

    /**
     * Swaps the activity callback for the no-op sender, so nothing keeps calling into an activity
     * this fragment no longer belongs to.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        this.commandSender = noOpSender;
    }

    /**
     * The key is alternator first, then battery. For example, estadoO1 "1" with estadoS1 "0" gives
     * "10" and the master_onoff image. Any other text leaves the image unchanged.
     */
    private void updateMasterIcon() {
        String key = estadoO1 + estadoS1;
        if (key.equals("00")) masterBoton.setImageResource(R.mipmap.master_off);
        if (key.equals("01")) masterBoton.setImageResource(R.mipmap.master_offon);
        if (key.equals("10")) masterBoton.setImageResource(R.mipmap.master_onoff);
        if (key.equals("11")) masterBoton.setImageResource(R.mipmap.master_on);
    }

    /**
     * Maps 0–90 units onto a 76° arc around a pivot at (100/2048, 103/1440) of the screen, shared
     * by the small gauges. For example, 45 gives 38°.
     */
    private void updateOilPressureNeedle() {
        float r = valorPresAceite * 76f / 90f;
        indOilPressAguja.setPivotX(Math.round(ancho * 100f / 2048f));
        indOilPressAguja.setPivotY(Math.round(alto * 103f / 1440f));
        indOilPressAguja.setRotation(r);
    }

    private void updateOilTempNeedle() {
        // Applies the Celsius-to-Fahrenheit formula (×1.8 + 32), then maps 245 units onto 76°. For
        // example, 100 becomes 212 and then 212 × 76 / 245 ≈ 65.8°.
        float r = (float) (valorTempAceite * 1.8 + 32.0) * 76f / 245f;
        indOilTempAguja.setPivotX(Math.round(ancho * 100f / 2048f));
        indOilTempAguja.setPivotY(Math.round(alto * 103f / 1440f));
        indOilTempAguja.setRotation(r);
    }

    /**
     * Needs an arguments Bundle. A missing "STA" key makes Bundle.getInt return 0, which starts
     * the panel powered off.
     */
    private void loadStartStatus() {
        estadoPwr = getArguments().getInt("STA");
    }

    /**
     * Loads the preferences, which store their numbers as text and are parsed here, and resets the
     * gesture state and local knob values. It also computes the pixel size that the whole layout
     * is scaled against and prebuilds the connecting dialog. horasCountSet falls back to its
     * current value, 0 on a new instance, when nothing is stored.
     */
    private void initSettings() {
        mPrefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
        zonas = mPrefs.getBoolean("isZonas", false);
        ip = mPrefs.getString("conexIp", "");
        retAlarmaVer = Integer.parseInt(mPrefs.getString("retBucle", "200"));
        velMotion = Integer.parseInt(mPrefs.getString("IntMotion", "2"));
        horasCountSet = mPrefs.getLong("horasCountSet", horasCountSet);
        updateHoursCounter();
        yMotion = 0;
        contMotion = 0;
        isTouch = false;
        isAltTouch = false;
        isVorTouch = false;
        valorTas = 0;
        rotQnh = 0;
        xyHorizonte = 0;
        pwrBoton.setSoundEffectsEnabled(false);
        btnRadios.setSoundEffectsEnabled(false);
        electricFuel.setSoundEffectsEnabled(false);
        electricPitot.setSoundEffectsEnabled(false);
        electricStrobe.setSoundEffectsEnabled(false);
        electricNav.setSoundEffectsEnabled(false);
        electricBcn.setSoundEffectsEnabled(false);
        electricLand.setSoundEffectsEnabled(false);
        electricTaxi.setSoundEffectsEnabled(false);
        btnRadios.setSoundEffectsEnabled(false);
        isTrial = getActivity().getPackageName().contains("trial");
        cAds = true;
        isAdsPersonalizados = mPrefs.getBoolean("isAdsPersonalizados", true);
        //----------CALIBRACION PANTALLA--------------------------//
        int calX = mPrefs.getInt("CalibraX", 0);
        // Only the width gets the X calibration. The height first loses a banner reserve in trial
        // builds and then gets the Y calibration.
        ancho = getResources().getDisplayMetrics().widthPixels;
        ancho = ancho + calX;
        int calY = mPrefs.getInt("CalibraY", 0);
        alto = getResources().getDisplayMetrics().heightPixels;
        // The banner reserve depends on the screen height compared with 400 and 720 density-scaled
        // units. Below 400 it takes 32, from 400 to 720 it takes 50, and above 720 it takes 90.
        // For example, with density 2 and a height of 1080 px, 1080 lies between 800 and 1440, so
        // 100 px are removed and 980 remains. Each test sees the reduced value, and a subtraction
        // only lowers alto, so at most one tier applies.
        if (isTrial) {
            int minHei = (int) (getResources().getDisplayMetrics().density * 400f);
            int maxHei = (int) (getResources().getDisplayMetrics().density * 720f);
            int banner = (int) (getResources().getDisplayMetrics().density * 32f);
            int bannerG = (int) (getResources().getDisplayMetrics().density * 50f);

            int bannerG2 = (int) (getResources().getDisplayMetrics().density * 90f);
            if (alto < minHei) {
                alto = alto - banner;
            }
            if (alto >= minHei && alto <= maxHei) {
                alto = alto - bannerG;
            }
            if (alto > maxHei) {
                alto = alto - bannerG2;
            }
        }
        alto = alto + calY;
        /*-----------------------------------------------------------*/
        AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(getActivity(), R.style.TransparentDialog));
        builder.setView(getActivity().getLayoutInflater().inflate(R.layout.dialog_progreso_connect, null));
        connectingDialog = builder.create();
        connectingDialog.setCancelable(false);
    }

    /**
     * Loads the next interstitial only when cAds is false. The interstitial must already exist,
     * which initAds ensures before the first call. When personalised ads are turned off in the
     * preferences, the request carries the AdMob network extra "npa" = "1" for non-personalised
     * ads.
     */
    private void loadAdRequest() {
        if (!cAds) {

            if (isAdsPersonalizados) {
                AdRequest adRequest = new AdRequest.Builder().build();
                interstitialAd.loadAd(adRequest);
            } else {
                Bundle extras = new Bundle();
                extras.putString("npa", "1");
                AdRequest.Builder builder = new AdRequest.Builder();
                builder.addNetworkExtrasBundle(AdMobAdapter.class, extras);
                AdRequest adRequest = builder.build();
                interstitialAd.loadAd(adRequest);
            }
        }

    }

    /**
     * Vertical drag switch. Each move up or down increments contMotion, and the move that reaches
     * velMotion decides the result: up turns avionics on, down turns them off. contMotion then
     * jumps to 100, so a single gesture flips the switch at most once. For example, with velMotion
     * 2, the second upward move switches on. The sound plays only when the state really changes.
     * EAVI is sent on release even when nothing changed, and the image waits for the next packet.
     */
    @SuppressLint("ClickableViewAccessibility")
    private void setupAvionicSwitch() {
        avionicaBoton.setOnTouchListener((v, event) -> {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    yMotion = event.getY();
                    contMotion = 0;
                    isTouch = true;
                    return true;
                case MotionEvent.ACTION_MOVE:
                    if (event.getY() < yMotion) {
                        yMotion = event.getY();
                        contMotion++;
                        if (contMotion == velMotion) {
                            contMotion = 100;
                            if (estadoAvionica == 0) {
                                PanelUtils.playSound(getActivity(), R.raw.sound_switch);
                                estadoAvionica = 1;
                            }
                        }
                    } else if (event.getY() > yMotion) {
                        yMotion = event.getY();
                        contMotion++;
                        if (contMotion == velMotion) {
                            contMotion = 100;
                            if (estadoAvionica == 1) {
                                PanelUtils.playSound(getActivity(), R.raw.sound_switch);
                                estadoAvionica = 0;
                            }
                        }
                    }
                    return true;
                case MotionEvent.ACTION_UP:
                    sendMessage(3, "EAVI:" + estadoAvionica);
                    isTouch = false;
                    return true;
                default:
                    return false;
            }
        });
    }

    /**
     * The hour hand includes the minute fraction: (M / 60 + H) × 30°. For example, 3:30 gives
     * 105°. Hours above 12 are folded first, so 15 becomes 3. The minute and second angles use
     * integer arithmetic before the float conversion, so they always land on whole 6° steps.
     */
    private void updateClock() {
        if (valorPosRelojH > 12) valorPosRelojH = valorPosRelojH - 12;
        float hrAngle = ((valorPosRelojM * 100f / 60f / 100f) + valorPosRelojH) * 360f / 12f;
        float minAngle = valorPosRelojM * 360 / 60;
        float secAngle = valorPosRelojS * 360 / 60;
        indRelojAgujaHor.setRotation(hrAngle);
        indRelojAgujaMin.setRotation(minAngle);
        indRelojAgujaSeg.setRotation(secAngle);
    }

    /**
     * Enables every touch target that sends commands. Power, settings and radios are not in the
     * list and stay usable in every state. disableControls covers exactly the same views.
     */
    private void enableControls() {
        tapMasterIzq.setEnabled(true);
        tapMasterDer.setEnabled(true);
        electricFuel.setEnabled(true);
        magnetoBoton.setEnabled(true);
        avionicaBoton.setEnabled(true);
        electricPitot.setEnabled(true);
        electricStrobe.setEnabled(true);
        electricNav.setEnabled(true);
        electricBcn.setEnabled(true);
        electricLand.setEnabled(true);
        electricTaxi.setEnabled(true);
        tapVor1Rot.setEnabled(true);
        crsVor1Tap.setEnabled(true);
        tapAdfRot.setEnabled(true);
        hdgAdfTap.setEnabled(true);
        tapAltimetroRot.setEnabled(true);
        qnhAltimetroTap.setEnabled(true);
        tapGiroscopicaHdgRot.setEnabled(true);
        tapGiroscopicaRumRot.setEnabled(true);
        hdgGiroscopicaTap.setEnabled(true);
        tapHorizonteRot.setEnabled(true);
        tapAirSpeedRot.setEnabled(true);
        flapsBoton.setEnabled(true);
    }

    /**
     * Integer arithmetic truncates before the float conversion. For example, 2400 rpm gives 564000
     * / 3400 = 165°, with the .88 dropped. 3400 rpm reaches the full 235°.
     */
    private void updateTachometer() {
        float ang = valorRPM * 235 / 3400;
        indTacometroAguja.setRotation(ang);
    }

    private void bindCourseTap() {
        crsVor1Tap.setOnClickListener(v -> showCourseDialog());
    }

    /**
     * Maps 30–70 units onto 0–180° and clamps anything below 30 to the rest position. For example,
     * 50 gives 90°.
     */
    private void updateSuction() {
        float ang = ((valorSuccion - 30) * 180f) / 40f;
        if (ang < 0) ang = 0;
        indSuctionAguja.setPivotX(Math.round(ancho * 75f / 2048f));
        indSuctionAguja.setPivotY(Math.round(alto * 96f / 1440f));
        indSuctionAguja.setRotation(ang);
    }

    /**
     * Each click plays a sound, toggles the local copy and sends it at once. The switch image is
     * not touched here: it changes when the next packet reports the simulator's state through
     * updateElectricImages, and that packet also overwrites the local toggle.
     */
    private void setupSwitchListeners() {
        electricFuel.setOnClickListener(v -> {
            PanelUtils.playSound(getActivity(), R.raw.sound_change);
            estadoI1 = (estadoI1 == 0) ? 1 : 0;
            sendMessage(3, "EFUE:" + estadoI1);
        });

        electricPitot.setOnClickListener(v -> {
            PanelUtils.playSound(getActivity(), R.raw.sound_change);
            estadoI2 = estadoI2 == 0 ? 1 : 0;
            sendMessage(3, "EPIT:" + estadoI2);
        });

        electricStrobe.setOnClickListener(v -> {
            PanelUtils.playSound(getActivity(), R.raw.sound_change);
            luzStrobe = luzStrobe == 0 ? 1 : 0;
            // All six light flags are resent with the changed one, because LIGH carries the
            // complete set in a fixed order. For example, strobe and nav on gives "LIGH:010001".
            sendMessage(3, "LIGH:" + luzOtra + luzStrobe + luzTaxi + luzLand + luzBcn + luzNav);
        });

        electricNav.setOnClickListener(v -> {
            PanelUtils.playSound(getActivity(), R.raw.sound_change);
            luzNav = luzNav == 0 ? 1 : 0;
            sendMessage(3, "LIGH:" + luzOtra + luzStrobe + luzTaxi + luzLand + luzBcn + luzNav);
        });

        electricBcn.setOnClickListener(v -> {
            PanelUtils.playSound(getActivity(), R.raw.sound_change);
            luzBcn = luzBcn == 0 ? 1 : 0;
            sendMessage(3, "LIGH:" + luzOtra + luzStrobe + luzTaxi + luzLand + luzBcn + luzNav);
        });

        electricLand.setOnClickListener(v -> {
            PanelUtils.playSound(getActivity(), R.raw.sound_change);
            luzLand = luzLand == 0 ? 1 : 0;
            sendMessage(3, "LIGH:" + luzOtra + luzStrobe + luzTaxi + luzLand + luzBcn + luzNav);
        });

        electricTaxi.setOnClickListener(v -> {
            PanelUtils.playSound(getActivity(), R.raw.sound_change);
            luzTaxi = luzTaxi == 0 ? 1 : 0;
            sendMessage(3, "LIGH:" + luzOtra + luzStrobe + luzTaxi + luzLand + luzBcn + luzNav);
        });
    }

    /**
     * The course card follows the packet unless the VOR knob is held. estadoVor 0 shows the
     * glideslope flag and picks one navigation flag from vorToFrom (0 OFF, 1 TO, 2 FROM; other
     * values leave the flags as they were). estadoVor 1 hides all four flags.
     */
    private void updateVor1() {
        if (!isVorTouch) indVor1Rumbos.setRotation(-valorCursoVor);
        switch (estadoVor) {
            case 0:
                indVor1GsOff.setVisibility(View.VISIBLE);
                switch (vorToFrom) {
                    case 0:
                        indVor1NavOff.setVisibility(View.VISIBLE);
                        indVor1NavFrom.setVisibility(View.INVISIBLE);
                        indVor1NavTo.setVisibility(View.INVISIBLE);
                        break;
                    case 1:
                        indVor1NavOff.setVisibility(View.INVISIBLE);
                        indVor1NavFrom.setVisibility(View.INVISIBLE);
                        indVor1NavTo.setVisibility(View.VISIBLE);
                        break;
                    case 2:
                        indVor1NavOff.setVisibility(View.INVISIBLE);
                        indVor1NavFrom.setVisibility(View.VISIBLE);
                        indVor1NavTo.setVisibility(View.INVISIBLE);
                        break;
                }
                break;
            case 1:
                indVor1GsOff.setVisibility(View.INVISIBLE);
                indVor1NavOff.setVisibility(View.INVISIBLE);
                indVor1NavFrom.setVisibility(View.INVISIBLE);
                indVor1NavTo.setVisibility(View.INVISIBLE);
                break;
        }
        // Valores de un byte con signo
        if (valorPosVorNav > 127) valorPosVorNav = valorPosVorNav - 256;
        // Full deflection is ±37° for the navigation needle and ±21° for the glideslope. Integer
        // division truncates toward zero. For example, a raw 200 becomes −56, then −56 × 37 / 127
        // = −16, and the needle is rotated by +16°.
        int navAngle = valorPosVorNav * 37 / 127;
        indVor1AgujaNav.setPivotX(Math.round(ancho * 175f / 2048f));
        indVor1AgujaNav.setPivotY(Math.round(alto * 75f / 1440f));
        indVor1AgujaNav.setRotation(-navAngle);
        if (valorPosVorGs > 127) valorPosVorGs = valorPosVorGs - 256;
        int gsAngle = valorPosVorGs * 21 / 127;
        indVor1AgujaGs.setPivotX(Math.round(ancho * 75f / 2048f));
        indVor1AgujaGs.setPivotY(Math.round(alto * 178f / 1440f));
        indVor1AgujaGs.setRotation(gsAngle);
    }

    /**
     * Vertical drag lever. An upward move retracts one detent and a downward move extends one,
     * with 0 and 16383 as the end stops. Like the avionics switch, only the move that reaches
     * velMotion counts, so a gesture moves at most one detent. The flap sound and FLPS are sent on
     * every release, and the image follows the next packet.
     */
    @SuppressLint("ClickableViewAccessibility")
    private void setupFlapsTouch() {
        flapsBoton.setOnTouchListener((v, event) -> {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    yMotion = event.getY();
                    contMotion = 0;
                    isTouch = true;
                    return true;
                case MotionEvent.ACTION_MOVE:
                    if (event.getY() < yMotion) {
                        yMotion = event.getY();
                        contMotion++;
                        if (contMotion == velMotion) {
                            contMotion = 100;
                            switch (valorFlap) {
                                case 0:
                                case 5461:
                                    valorFlap = 0;
                                    break;
                                case 10922:
                                    valorFlap = 5461;
                                    break;
                                case 16383:
                                    valorFlap = 10922;
                                    break;
                            }
                        }
                    } else if (event.getY() > yMotion) {
                        yMotion = event.getY();
                        contMotion++;
                        if (contMotion == velMotion) {
                            contMotion = 100;
                            switch (valorFlap) {
                                case 0:
                                    valorFlap = 5461;
                                    break;
                                case 5461:
                                    valorFlap = 10922;
                                    break;
                                case 10922:
                                case 16383:
                                    valorFlap = 16383;
                                    break;
                            }
                        }
                    }
                    return true;
                case MotionEvent.ACTION_UP:
                    PanelUtils.playSound(getActivity(), R.raw.sound_flaps);
                    sendMessage(3, "FLPS:" + valorFlap);
                    isTouch = false;
                    return true;
                default:
                    return false;
            }
        });
    }

    private void updateVariometer() {
        // Integer arithmetic maps ±2100 units onto ±180°. For example, 700 gives 60°.
        float varAng = valorVariometro * 180 / 2100;
        indVariometroAguja.setRotation(varAng);
    }

    private void bindAdfHeadingTap() {
        hdgAdfTap.setOnClickListener(v -> showObsDialog());
    }

    /**
     * Accepts a whole heading from 0 to 359, treats 360 as 0, silently ignores larger numbers, and
     * sends it as AOBS zero-padded to three digits. For example, "45" is sent as "045". An empty
     * entry is sent as "000".
     */
    private void showObsDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        @SuppressLint("InflateParams")
        View dialogView = getActivity().getLayoutInflater().inflate(R.layout.dialog_heading, null);

        EditText input = dialogView.findViewById(R.id.TxtDato);

        builder.setView(dialogView);
        AlertDialog dialog = builder.create();
        dialog.show();

        input.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                dialog.cancel();

                String text = input.getText().toString();
                if (text.length() == 0) text = "0";

                int heading = Integer.parseInt(text);
                if (heading == 360) heading = 0;

                if (heading < 360) {
                    String encoded = Integer.toString(heading);
                    if (encoded.length() == 1) encoded = "00" + encoded;
                    if (encoded.length() == 2) encoded = "0" + encoded;
                    sendMessage(3, "AOBS:" + encoded);
                }
            }
            return false;
        });
    }

    private void bindHeadingTap() {
        hdgGiroscopicaTap.setOnClickListener(v -> showHeadingDialog());
    }

    /**
     * Same flow as the OBS dialog, but the result goes out as APHD, the same command the gyro
     * heading-bug knob sends.
     */
    private void showHeadingDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        View dialogView = getActivity().getLayoutInflater().inflate(R.layout.dialog_heading, null);
        EditText input = dialogView.findViewById(R.id.TxtDato);

        builder.setView(dialogView);
        AlertDialog dialog = builder.create();
        dialog.show();

        input.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                dialog.cancel();

                String text = input.getText().toString();
                if (text.length() == 0) text = "0";

                int heading = Integer.parseInt(text);
                if (heading == 360) heading = 0;

                if (heading < 360) {
                    String formatted = Integer.toString(heading);
                    if (formatted.length() == 1) formatted = "00" + formatted;
                    if (formatted.length() == 2) formatted = "0" + formatted;
                    sendMessage(3, "APHD:" + formatted);
                }
            }
            return false;
        });
    }


    /**
     * Rotary key with five positions, 0 to 4, with images off, R, L, both and start. A step needs
     * more than velMotion*4 angle changes, so for example with velMotion 2 it takes nine. When
     * PanelUtils.isWithinLimits(previous, new) is true the key moves up, otherwise down, and it is
     * clamped to 0–4. The sound plays only when the position changes. Unlike the switches, the
     * image is updated at once and MAGN is sent on every step.
     */
    @SuppressLint("ClickableViewAccessibility")
    private void setupMagnetoTouch() {
        magnetoBoton.setOnTouchListener((v, event) -> {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    anguloActual = PanelUtils.angleFromCenter(magnetoBoton, event.getX(), event.getY());
                    anguloPrevio = anguloActual;
                    isTouch = true;
                    contGiro = 0;
                    return true;

                case MotionEvent.ACTION_MOVE:
                    int angle = PanelUtils.angleFromCenter(magnetoBoton, event.getX(), event.getY());
                    if (anguloActual != angle) {
                        contGiro++;
                        anguloActual = angle;
                        if (contGiro > velMotion * 4) {
                            contGiro = 0;
                            boolean isCCW = PanelUtils.isWithinLimits(anguloPrevio, angle);
                            anguloPrevio = angle;
                            if (isCCW) {
                                estadoI3++;
                                if (estadoI3 > 4) estadoI3 = 4;
                                else PanelUtils.playSound(getActivity(), R.raw.sound_rueda);
                            } else {
                                estadoI3--;
                                if (estadoI3 < 0) estadoI3 = 0;
                                else PanelUtils.playSound(getActivity(), R.raw.sound_rueda);
                            }
                            updateMagnetoImage();
                            sendMessage(3, "MAGN:" + estadoI3);
                        }
                    }
                    return true;

                case MotionEvent.ACTION_UP:
                    isTouch = false;
                    return true;
            }
            return false;
        });
    }

    /**
     * Registers the database helper with the DatabaseManager singleton. It must come before
     * checkDatabaseCycle acquires a connection.
     */
    private void initDatabaseHelper() {
        DatabaseManager.initializeInstance(new PanelDatabaseHelper(getActivity()));
    }

    /**
     * The right half toggles the battery (EBAT) and the left half the alternator (EALT), both as
     * "0"/"1" text. The combined master image changes only when a packet arrives.
     */
    private void setupMasterListeners() {
        tapMasterDer.setOnClickListener(v -> {
            PanelUtils.playSound(getActivity(), R.raw.sound_change);
            estadoS1 = estadoS1.equals("0") ? "1" : "0";
            sendMessage(3, "EBAT:" + estadoS1);
        });

        tapMasterIzq.setOnClickListener(v -> {
            PanelUtils.playSound(getActivity(), R.raw.sound_change);
            estadoO1 = estadoO1.equals("0") ? "1" : "0";
            sendMessage(3, "EALT:" + estadoO1);
        });
    }

    private void bindQnhTap() {
        qnhAltimetroTap.setOnClickListener(v -> showQnhDialog());
    }

    /**
     * The knob image tracks the finger angle on every move. Every velMotion*2 angle changes, the
     * card heading moves 1°. The card is rotated before the value is wrapped into 0–359; −1
     * becomes 358 + 1 = 359. For example, decreasing from 0 rotates the card to +1° and sends
     * "AOBS:359". The value is sent as three digits on every step.
     */
    @SuppressLint("ClickableViewAccessibility")
    private void setupAdfTouch() {
        tapAdfRot.setOnTouchListener((v, event) -> {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    anguloActual = PanelUtils.angleFromCenter(tapAdfRot, event.getX(), event.getY());
                    anguloPrevio = anguloActual;
                    isTouch = true;
                    contGiro = 0;
                    return true;

                case MotionEvent.ACTION_MOVE:
                    int angle = PanelUtils.angleFromCenter(tapAdfRot, event.getX(), event.getY());
                    indAdfRot.setRotation(angle);
                    if (anguloActual != angle) {
                        contGiro++;
                        anguloActual = angle;
                        if (contGiro == velMotion * 2) {
                            contGiro = 0;
                            boolean isDecreasing = PanelUtils.isWithinLimits(anguloPrevio, angle);
                            anguloPrevio = angle;
                            if (isDecreasing) valorRumboAdf--;
                            else valorRumboAdf++;
                            indAdfRumbos.setRotation(-valorRumboAdf);
                            if (valorRumboAdf >= 360) valorRumboAdf -= 360;
                            if (valorRumboAdf < 0) valorRumboAdf = 358 - valorRumboAdf;
                            String val = Integer.toString(valorRumboAdf);
                            if (val.length() == 1) val = "00" + val;
                            if (val.length() == 2) val = "0" + val;
                            sendMessage(3, "AOBS:" + val);
                        }
                    }
                    return true;

                case MotionEvent.ACTION_UP:
                    isTouch = false;
                    return true;
            }
            return false;
        });
    }

    /**
     * Rotates only the local true-airspeed ring by valorTas degrees, one degree per velMotion*2
     * angle changes. No command is sent, and ACTION_DOWN does not set isTouch, so polling
     * continues during the drag.
     */
    @SuppressLint("ClickableViewAccessibility")
    private void setupAirSpeedTouch() {
        tapAirSpeedRot.setOnTouchListener((v, event) -> {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    anguloActual = PanelUtils.angleFromCenter(tapAirSpeedRot, event.getX(), event.getY());
                    anguloPrevio = anguloActual;
                    contGiro = 0;
                    return true;

                case MotionEvent.ACTION_MOVE:
                    int angle = PanelUtils.angleFromCenter(tapAirSpeedRot, event.getX(), event.getY());
                    indAirSpeedRot.setRotation(angle);
                    if (anguloActual != angle) {
                        contGiro++;
                        anguloActual = angle;
                        if (contGiro == velMotion * 2) {
                            contGiro = 0;
                            boolean isIncreasing = PanelUtils.isWithinLimits(anguloPrevio, angle);
                            anguloPrevio = angle;
                            if (isIncreasing) valorTas++;
                            else valorTas--;
                            indAirSpeedTas.setRotation(valorTas);
                        }
                    }
                    return true;

                case MotionEvent.ACTION_UP:
                    isTouch = false;
                    return true;
            }
            return false;
        });
    }

    /**
     * Each step moves the pressure card by one degree and sends BARO computed back from the card
     * angle, with one degree equal to 0.01 inHg below 30.00. For example, rotQnh 9 gives (3000 −
     * 9) / 2.953 × 100 = 101286, which is already six digits; four- or five-digit results are
     * zero-padded. isAltTouch shields rotQnh from packets, while the other instruments keep
     * updating.
     */
    @SuppressLint("ClickableViewAccessibility")
    private void setupAltimeterTouch() {
        tapAltimetroRot.setOnTouchListener((v, event) -> {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    anguloActual = PanelUtils.angleFromCenter(tapAltimetroRot, event.getX(), event.getY());
                    anguloPrevio = anguloActual;
                    isAltTouch = true;
                    contGiro = 0;
                    return true;

                case MotionEvent.ACTION_MOVE:
                    int angle = PanelUtils.angleFromCenter(tapAltimetroRot, event.getX(), event.getY());
                    indAltimetroRot.setRotation(angle);
                    if (anguloActual != angle) {
                        contGiro++;
                        anguloActual = angle;
                        if (contGiro == velMotion * 2) {
                            contGiro = 0;
                            boolean isDecreasing = PanelUtils.isWithinLimits(anguloPrevio, angle);
                            anguloPrevio = angle;
                            if (isDecreasing) rotQnh--;
                            else rotQnh++;
                            indAltimetroQnh.setRotation(rotQnh);
                            String qnhValue = Integer.toString(Math.round((float) ((3000 - rotQnh) / 2.953 * 100.0)));
                            if (qnhValue.length() == 4) qnhValue = "00" + qnhValue;
                            if (qnhValue.length() == 5) qnhValue = "0" + qnhValue;
                            sendMessage(3, "BARO:" + qnhValue);
                        }
                    }
                    return true;

                case MotionEvent.ACTION_UP:
                    isAltTouch = false;
                    return true;
            }
            return false;
        });
    }

    /**
     * The drift knob moves the gyro drift value and the card heading together by one degree per
     * step. It redraws the card and the bug relative to it, and sends GDRF as a sign character
     * followed by three digits. The sign character is "-" for a negative drift and "0" otherwise.
     * For example, −7 is sent as "-007" and 12 as "0012". The card heading is not wrapped here and
     * is replaced by the next packet.
     */
    @SuppressLint("ClickableViewAccessibility")
    private void setupGyroHdgTouch() {
        tapGiroscopicaRumRot.setOnTouchListener((v, event) -> {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    anguloActual = PanelUtils.angleFromCenter(tapGiroscopicaRumRot, event.getX(), event.getY());
                    anguloPrevio = anguloActual;
                    isTouch = true;
                    contGiro = 0;
                    return true;

                case MotionEvent.ACTION_MOVE:
                    int angle = PanelUtils.angleFromCenter(tapGiroscopicaRumRot, event.getX(), event.getY());
                    indGiroscopicaRumRot.setRotation(angle);
                    if (anguloActual != angle) {
                        contGiro++;
                        anguloActual = angle;
                        if (contGiro == velMotion * 2) {
                            contGiro = 0;
                            boolean isDecreasing = PanelUtils.isWithinLimits(anguloPrevio, angle);
                            anguloPrevio = angle;
                            if (isDecreasing) {
                                valorDeriva--;
                                valorRumboGiro--;
                            } else {
                                valorDeriva++;
                                valorRumboGiro++;
                            }
                            indGiroscopicaRumbos.setRotation(-valorRumboGiro);
                            indGiroscopicaMosca.setRotation(valorMosca - valorRumboGiro);
                            // Se envia signo y valor absoluto de tres digitos
                            int deriva = valorDeriva;
                            String signo;
                            if (deriva < 0) {
                                deriva = deriva * -1;
                                signo = "-";
                            } else {
                                signo = "0";
                            }
                            String encoded = Integer.toString(deriva);
                            if (encoded.length() == 1) encoded = "00" + encoded;
                            if (encoded.length() == 2) encoded = "0" + encoded;
                            sendMessage(3, "GDRF:" + signo + encoded);
                        }
                    }
                    return true;

                case MotionEvent.ACTION_UP:
                    isTouch = false;
                    return true;
            }
            return false;
        });
    }

    /**
     * Heading-bug knob. Here a true result from isWithinLimits increases the bug, the reverse of
     * the other knobs. The bug is redrawn relative to the card, wrapped into 0–359 (−1 becomes
     * 359), and sent as a three-digit APHD, the same command as the heading dialog.
     */
    @SuppressLint("ClickableViewAccessibility")
    private void setupGyroTouch() {
        tapGiroscopicaHdgRot.setOnTouchListener((v, event) -> {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    anguloActual = PanelUtils.angleFromCenter(tapGiroscopicaHdgRot, event.getX(), event.getY());
                    anguloPrevio = anguloActual;
                    isTouch = true;
                    contGiro = 0;
                    return true;

                case MotionEvent.ACTION_MOVE:
                    int angle = PanelUtils.angleFromCenter(tapGiroscopicaHdgRot, event.getX(), event.getY());
                    indGiroscopicaHdgRot.setRotation(angle);
                    if (anguloActual != angle) {
                        contGiro++;
                        anguloActual = angle;
                        if (contGiro == velMotion * 2) {
                            contGiro = 0;
                            boolean isDecreasing = PanelUtils.isWithinLimits(anguloPrevio, angle);
                            anguloPrevio = angle;
                            if (isDecreasing) valorMosca++;
                            else valorMosca--;
                            indGiroscopicaMosca.setRotation(valorMosca - valorRumboGiro);
                            if (valorMosca >= 360) valorMosca -= 360;
                            if (valorMosca < 0) valorMosca = 358 - valorMosca;
                            String encoded = Integer.toString(valorMosca);
                            if (encoded.length() == 1) encoded = "00" + encoded;
                            if (encoded.length() == 2) encoded = "0" + encoded;
                            sendMessage(3, "APHD:" + encoded);
                        }
                    }
                    return true;

                case MotionEvent.ACTION_UP:
                    isTouch = false;
                    return true;
            }
            return false;
        });
    }

    /**
     * Uses the same shared angle counters as the other knobs. Every velMotion*2 angle changes, the
     * aircraft symbol scrolls by one pixel.
     */
    @SuppressLint("ClickableViewAccessibility")
    private void setupHorizonTouch() {
        tapHorizonteRot.setOnTouchListener((v, event) -> {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    anguloActual = PanelUtils.angleFromCenter(tapHorizonteRot, event.getX(), event.getY());
                    anguloPrevio = anguloActual;
                    contGiro = 0;
                    return true;

                case MotionEvent.ACTION_MOVE:
                    int angle = PanelUtils.angleFromCenter(tapHorizonteRot, event.getX(), event.getY());
                    indHorizonteRot.setRotation(angle);
                    if (anguloActual != angle) {
                        contGiro++;
                        anguloActual = angle;
                        if (contGiro == velMotion * 2) {
                            contGiro = 0;
                            boolean isDecreasing = PanelUtils.isWithinLimits(anguloPrevio, angle);
                            anguloPrevio = angle;
                            // The horizon knob is purely local. It scrolls the aircraft symbol by
                            // xyHorizonte pixels, sends nothing and leaves isTouch unchanged.
                            if (isDecreasing) xyHorizonte--;
                            else xyHorizonte++;
                            indHorizonteIndicador.setScrollY(xyHorizonte);
                        }
                    }
                    return true;

                case MotionEvent.ACTION_UP:
                    return true;
            }
            return false;
        });
    }

    /**
     * Course knob. isVorTouch keeps packets from overwriting valorCursoVor and the card while the
     * knob is held. Each step moves the course 1°, turns the card, wraps into 0–359 and sends a
     * three-digit APCR, the same command as the course dialog.
     */
    @SuppressLint("ClickableViewAccessibility")
    private void setupVorTouch() {
        tapVor1Rot.setOnTouchListener((v, event) -> {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    anguloActual = PanelUtils.angleFromCenter(tapVor1Rot, event.getX(), event.getY());
                    anguloPrevio = anguloActual;
                    isVorTouch = true;
                    contGiro = 0;
                    return true;

                case MotionEvent.ACTION_MOVE:
                    int angle = PanelUtils.angleFromCenter(tapVor1Rot, event.getX(), event.getY());
                    indVor1Rot.setRotation(angle);
                    if (anguloActual != angle) {
                        contGiro++;
                        anguloActual = angle;
                        if (contGiro == velMotion * 2) {
                            contGiro = 0;
                            boolean isDecreasing = PanelUtils.isWithinLimits(anguloPrevio, angle);
                            anguloPrevio = angle;
                            if (isDecreasing) valorCursoVor--;
                            else valorCursoVor++;
                            indVor1Rumbos.setRotation(-valorCursoVor);
                            if (valorCursoVor >= 360) valorCursoVor -= 360;
                            if (valorCursoVor < 0) valorCursoVor = 358 - valorCursoVor;
                            String encoded = Integer.toString(valorCursoVor);
                            if (encoded.length() == 1) encoded = "00" + encoded;
                            if (encoded.length() == 2) encoded = "0" + encoded;
                            sendMessage(3, "APCR:" + encoded);
                        }
                    }
                    return true;

                case MotionEvent.ACTION_UP:
                    isVorTouch = false;
                    return true;
            }
            return false;
        });
    }

    /**
     * Stops polling before giving control to the host, so no status requests are sent while the
     * host handles "SET". estadoPwr is passed along as the current power state.
     */
    private void bindSetButton() {
        setingTap.setOnClickListener(v -> {
            if (mHiloEnviaDatos != null) mHiloEnviaDatos.interrupt();
            commandSender.send("SET", estadoPwr);
        });
    }

    private void bindRadButton() {
        btnRadios.setOnClickListener(v -> {
            PanelUtils.playSound(getActivity(), R.raw.sound_crono);
            if (mHiloEnviaDatos != null) mHiloEnviaDatos.interrupt();
            commandSender.send("RAD", estadoPwr);
        });
    }

    /**
     * Sets the starting image from estadoPwr (0 off, 1 on, 2 standby) and then runs a three-way
     * click: off starts a connect, error goes back to off without sending anything, and on
     * disconnects. The connect path only sends CONECT with the saved IP. The state changes later
     * in handleConnectResponse and handleVersionResponse when the replies arrive.
     */
    private void setupPowerButton() {
        switch (estadoPwr) {
            case 0:
                pwrBoton.setImageResource(R.mipmap.pwr_off);
                break;
            case 1:
                pwrBoton.setImageResource(R.mipmap.pwr_on);
                break;
            case 2:
                pwrBoton.setImageResource(R.mipmap.pwr_stb);
                break;
        }
        pwrBoton.setOnClickListener(v -> {
            PanelUtils.playSound(getActivity(), R.raw.sound_power);
            if (estadoPwr == 0) {
                connectingDialog.show();
                pwrBoton.setImageResource(R.mipmap.pwr_stb);
                sendMessage(0, "CONECT:" + ip);
                try {
                    // This sleep blocks the main thread for retAlarmaVer ms. messageHandler runs
                    // on the same looper, so the connect reply is handled only after this click
                    // returns.
                    Thread.sleep(retAlarmaVer);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            } else if (estadoPwr == 2) {
                pwrBoton.setImageResource(R.mipmap.pwr_off);
                estadoPwr = 0;
            } else if (estadoPwr == 1) {
                // isTouch is set before the interrupt so no status request or packet slips in
                // during shutdown. mHiloEnviaDatos is non-null here, because state 1 is only
                // reached through handleVersionResponse or restoreState, and both start the
                // thread.
                pwrBoton.setImageResource(R.mipmap.pwr_off);
                isTouch = true;
                mHiloEnviaDatos.interrupt();
                // DESCON uses code 0, like CONECT, so the socket service handles both connection
                // commands on the same code.
                sendMessage(0, "DESCON");
                estadoPwr = 0;
                resetInstruments();
                disableControls();
            }
        });
    }

    /**
     * For the knobs, the background goes on the ind…Rot image that turns with the finger, not on
     * the tap view that receives the touches.
     */
    private void applyTapBackgrounds() {
        final int BG0 = R.drawable.tap0;
        final int BG1 = R.drawable.tap1;

        if (zonas) {
            btnRadios.setBackgroundResource(BG1);
            setingTap.setBackgroundResource(BG1);
            pwrBoton.setBackgroundResource(BG1);
            tapMasterIzq.setBackgroundResource(BG1);
            tapMasterDer.setBackgroundResource(BG1);
            electricFuel.setBackgroundResource(BG1);
            magnetoBoton.setBackgroundResource(BG1);
            avionicaBoton.setBackgroundResource(BG1);
            electricFuel.setBackgroundResource(BG1);
            electricPitot.setBackgroundResource(BG1);
            electricStrobe.setBackgroundResource(BG1);
            electricNav.setBackgroundResource(BG1);
            electricBcn.setBackgroundResource(BG1);
            electricLand.setBackgroundResource(BG1);
            electricTaxi.setBackgroundResource(BG1);
            indVor1Rot.setBackgroundResource(BG1);
            crsVor1Tap.setBackgroundResource(BG1);
            indAdfRot.setBackgroundResource(BG1);
            hdgAdfTap.setBackgroundResource(BG1);
            indAltimetroRot.setBackgroundResource(BG1);
            qnhAltimetroTap.setBackgroundResource(BG1);
            indGiroscopicaRumRot.setBackgroundResource(BG1);
            indGiroscopicaHdgRot.setBackgroundResource(BG1);
            hdgGiroscopicaTap.setBackgroundResource(BG1);
            indHorizonteRot.setBackgroundResource(BG1);
            indAirSpeedRot.setBackgroundResource(BG1);
            flapsBoton.setBackgroundResource(BG1);
        } else {
            btnRadios.setBackgroundResource(BG0);
            setingTap.setBackgroundResource(BG0);
            pwrBoton.setBackgroundResource(BG0);
            tapMasterIzq.setBackgroundResource(BG0);
            tapMasterDer.setBackgroundResource(BG0);
            electricFuel.setBackgroundResource(BG0);
            magnetoBoton.setBackgroundResource(BG0);
            avionicaBoton.setBackgroundResource(BG0);
            electricFuel.setBackgroundResource(BG0);
            electricPitot.setBackgroundResource(BG0);
            electricStrobe.setBackgroundResource(BG0);
            electricNav.setBackgroundResource(BG0);
            electricBcn.setBackgroundResource(BG0);
            electricLand.setBackgroundResource(BG0);
            electricTaxi.setBackgroundResource(BG0);
            indVor1Rot.setBackgroundResource(BG0);
            crsVor1Tap.setBackgroundResource(BG0);
            indAdfRot.setBackgroundResource(BG0);
            hdgAdfTap.setBackgroundResource(BG0);
            indAltimetroRot.setBackgroundResource(BG0);
            qnhAltimetroTap.setBackgroundResource(BG0);
            indGiroscopicaRumRot.setBackgroundResource(BG0);
            indGiroscopicaHdgRot.setBackgroundResource(BG0);
            hdgGiroscopicaTap.setBackgroundResource(BG0);
            indHorizonteRot.setBackgroundResource(BG0);
            indAirSpeedRot.setBackgroundResource(BG0);
            flapsBoton.setBackgroundResource(BG0);
        }
    }

    /**
     * Trial builds compare today with a first-launch date stored as yyyyMMdd text under "cpdsa",
     * which defaults to today when absent. Year, month and day are cut out by position, and the
     * month is decremented because Calendar months start at 0.
     */
    private void initAds() {
        if (isTrial) {
            Date df = new Date();
            String cpdsa = new SimpleDateFormat("yyyyMMdd", Locale.US).format(df);
            String cpdsa2 = mPrefs.getString("cpdsa", cpdsa);
            Calendar calHoy = Calendar.getInstance();
            Calendar calGuardada = Calendar.getInstance();
            int date = Integer.parseInt(cpdsa.substring(6, 8));
            int month = Integer.parseInt(cpdsa.substring(4, 6));
            calHoy.set(Integer.parseInt(cpdsa.substring(0, 4)), month - 1, date);
            int date2 = Integer.parseInt(cpdsa2.substring(6, 8));
            int month2 = Integer.parseInt(cpdsa2.substring(4, 6));
            calGuardada.set(Integer.parseInt(cpdsa2.substring(0, 4)), month2 - 1, date2);
            // Days between today and the stored first-launch date. Both calendars keep the time of
            // day from getInstance and only the date is replaced, so the quotient is rounded to
            // whole days.
            int cicDay = (int) Math.round((calHoy.getTimeInMillis() - calGuardada.getTimeInMillis()) / 86400000.0);
            // Within the first three days (0, 1 or 2) no ads are requested. From day 3 on, cAds is
            // false and loadAdRequest loads them. The date is written only when the difference is
            // 0, so the first launch day is stored and not overwritten later.
            if (cicDay < 3) {
                cAds = true;
                if (cicDay == 0) {
                    SharedPreferences.Editor editor = mPrefs.edit();
                    editor.putString("cpdsa", cpdsa);
                    editor.apply();
                }
            } else {
                cAds = false;
            }
        }


        // Only trial packages create the interstitial. Everything that uses it (loadAdRequest,
        // checkDatabaseCycle, the listener) is reached only when isTrial is true.
        if (isTrial) {
            interstitialAd = new InterstitialAd(getActivity());
            interstitialAd.setAdUnitId(getString(R.string.Intersticial_001));
            loadAdRequest();
            // The override onAdClosed() reloads, reschedules the cycle alarm, clears isTouch and starts a
            // fresh polling thread. It is the counterpart of the pause in checkDatabaseCycle.
            interstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    loadAdRequest();
                    PanelUtils.resetCycleAndScheduleAlarm(getActivity());
                    isTouch = false;
                    mHiloEnviaDatos = new KeepAliveThread();
                    mHiloEnviaDatos.start();
                }
            });
        }
    }

    /**
     * Puts every image back at its resting pose. Some rests are not zero: the flow needle rests at
     * 170°, which updateFlowNeedle gives for zero flow. The manifold needle rests at 190°, the
     * clamp in updateManifoldNeedle. The ammeter rests at 38°, which is (0 + 60) × 76 / 120, zero
     * current. The ADF needle rests at 90°. Pivots are set again before each rotation so the rest
     * angle turns around the same point as the live updates.
     */
    private void resetInstruments() {
        masterBoton.setImageResource(R.mipmap.master_off);
        electricFuel.setImageResource(R.mipmap.electric_fuel_off);
        magnetoBoton.setImageResource(R.mipmap.magneto_off);
        avionicaBoton.setImageResource(R.mipmap.avionic_off);
        electricPitot.setImageResource(R.mipmap.electric_pitot_off);
        electricStrobe.setImageResource(R.mipmap.electric_strobe_off);
        electricNav.setImageResource(R.mipmap.electric_nav_off);
        electricBcn.setImageResource(R.mipmap.electric_bcn_off);
        electricLand.setImageResource(R.mipmap.electric_land_off);
        electricTaxi.setImageResource(R.mipmap.electric_taxi_off);
        flapsBoton.setImageResource(R.mipmap.flaps_0);
        indCompensadorAguja.setScrollY(0);
        indVor1Rumbos.setRotation(0);
        indVor1GsOff.setVisibility(View.VISIBLE);
        indVor1NavOff.setVisibility(View.VISIBLE);
        indVor1NavFrom.setVisibility(View.INVISIBLE);
        indVor1NavTo.setVisibility(View.INVISIBLE);
        indVor1AgujaGs.setPivotX(Math.round(ancho * 75f / 2048f));
        indVor1AgujaGs.setPivotY(Math.round(alto * 178f / 1440f));
        indVor1AgujaGs.setRotation(0);
        indVor1AgujaNav.setPivotX(Math.round(ancho * 175f / 2048f));
        indVor1AgujaNav.setPivotY(Math.round(alto * 75f / 1440f));
        indVor1AgujaNav.setRotation(0);
        indAdfRumbos.setRotation(0);
        indAdfAguja.setRotation(90);
        indAltimetroAgujaCien.setRotation(0);
        indAltimetroAgujaMil.setRotation(0);
        indAltimetroAgujaDiezmil.setRotation(0);
        indAltimetroQnh.setRotation(0);
        indVariometroAguja.setRotation(0);
        indGiroscopicaAguja.setRotation(0);
        indGiroscopicaMosca.setRotation(0);
        indGiroscopicaRumbos.setRotation(0);
        indHorizonteHorFondo.setRotation(0);
        indHorizonteGrados.setRotation(0);
        indHorizonteHorFrente.setRotation(0);
        indHorizonteHorFrente.setScrollY(0);
        indHorizonteIndicador.setScrollY(0);
        indCordgiroBola.setScrollX(0);
        indCordgiroBola.setScrollY(0);
        indCordgiroBaston.setRotation(0);
        indAirSpeedAguja.setRotation(0);
        indAirSpeedTas.setRotation(0);
        indTacometroAguja.setRotation(0);
        indFlowManAgujaFlo.setRotation(170);
        indFlowManAgujaMan.setRotation(190);
        indRelojAgujaHor.setRotation(0);
        indRelojAgujaMin.setRotation(0);
        indRelojAgujaSeg.setRotation(0);
        indSuctionAguja.setPivotX(Math.round(ancho * 75f / 2048f));
        indSuctionAguja.setPivotY(Math.round(alto * 96f / 1440f));
        indSuctionAguja.setRotation(0);
        indEgtAguja.setPivotX(Math.round(ancho * 125f / 2048f));
        indEgtAguja.setPivotY(Math.round(alto * 195f / 1440f));
        indEgtAguja.setRotation(0);
        indFuelPressAguja.setPivotX(Math.round(ancho * 75f / 2048f));
        indFuelPressAguja.setPivotY(Math.round(alto * 91f / 1440f));
        indFuelPressAguja.setRotation(0);
        indHeadTempAguja.setPivotX(Math.round(ancho * 100f / 2048f));
        indHeadTempAguja.setPivotY(Math.round(alto * 103f / 1440f));
        indHeadTempAguja.setRotation(0);
        indFuelLAguja.setPivotX(Math.round(ancho * 100f / 2048f));
        indFuelLAguja.setPivotY(Math.round(alto * 103f / 1440f));
        indFuelLAguja.setRotation(0);
        indFuelRAguja.setPivotX(Math.round(ancho * 100f / 2048f));
        indFuelRAguja.setPivotY(Math.round(alto * 103f / 1440f));
        indFuelRAguja.setRotation(0);
        indAmpAguja.setPivotX(Math.round(ancho * 100f / 2048f));
        indAmpAguja.setPivotY(Math.round(alto * 103f / 1440f));
        indAmpAguja.setRotation(38);
        indOilPressAguja.setPivotX(Math.round(ancho * 100f / 2048f));
        indOilPressAguja.setPivotY(Math.round(alto * 103f / 1440f));
        indOilPressAguja.setRotation(0);
        indOilTempAguja.setPivotX(Math.round(ancho * 100f / 2048f));
        indOilTempAguja.setPivotY(Math.round(alto * 103f / 1440f));
        indOilTempAguja.setRotation(0);

    }

    /**
     * tCycleInfo holds one flag read as text, and "1" means an ad cycle is due. The flag is reset
     * to '0' before acting, so one cycle is handled only once. When isLoaded() is true, polling is paused
     * before show() is called; otherwise the request is reloaded and the alarm rescheduled. Every
     * acquire is paired with the release at the end.
     */
    private void checkDatabaseCycle() {
        // Every acquire is paired with the release at the end of this method. moveToFirst and
        // getString(0) rely on tCycleInfo holding at least one row.
        SQLiteDatabase db = DatabaseManager.getInstance().acquire();
        Cursor c = db.rawQuery("SELECT cycle FROM tCycleInfo", null);
        c.moveToFirst();
        boolean cycle = c.getString(0).equals("1");
        c.close();
        if (cycle) {
            db.execSQL("UPDATE tCycleInfo SET cycle ='0'");
            // Polling is paused before the ad covers the panel: isTouch stops new requests and
            // drops packets, and the thread is interrupted. onAdClosed clears the flag and starts
            // a new thread.
            if (interstitialAd.isLoaded()) {
                isTouch = true;
                mHiloEnviaDatos.interrupt();
                interstitialAd.show();
            } else {
                loadAdRequest();
                PanelUtils.resetCycleAndScheduleAlarm(getActivity());
            }
        }
        DatabaseManager.getInstance().release();
    }

    /**
     * Places and sizes each instrument by scaling reference coordinates on a 2048×1440 grid to
     * ancho and alto. For example, on a 1024×720 screen the VOR dial is 175×175 px with left
     * padding 838 and top padding 33 (32.5 rounded up). Within each block several image views
     * receive the same LayoutParams object, so the layers of one dial share one size and must be
     * set from a single fetched instance.
     */
    private void applyLayoutSizes() {
        int top = Math.round(alto * 1130f / 1440f);
        int left = Math.round(ancho * 490f / 2048f);
        setingLayout.setPadding(left, top, 0, 0);
        ViewGroup.LayoutParams p = setingTap.getLayoutParams();
        p.width = Math.round(ancho * 460f / 2048f);
        p.height = Math.round(alto * 95f / 1440f);
        setingTap.setLayoutParams(p);

        top = Math.round(alto * 1270f / 1440f);
        left = Math.round(ancho * 1950f / 2048f);
        pwrLayout.setPadding(left, top, 0, 0);
        p = pwrBoton.getLayoutParams();
        p.width = Math.round(ancho * 80f / 2048f);
        p.height = Math.round(alto * 160f / 1440f);
        pwrBoton.setLayoutParams(p);

        top = Math.round(alto * 1305f / 1440f);
        left = Math.round(ancho * 1660f / 2048f);
        btnRadiosLayout.setPadding(left, top, 0, 0);
        p = btnRadios.getLayoutParams();
        p.width = Math.round(ancho * 80f / 2048f);
        p.height = Math.round(alto * 80f / 1440f);
        btnRadios.setLayoutParams(p);

        top = Math.round(alto * 1260f / 1440f);
        left = Math.round(ancho * 80f / 2048f);
        masterLayout.setPadding(left, top, 0, 0);
        p = masterBoton.getLayoutParams();
        p.width = Math.round(ancho * 140f / 2048f);
        p.height = Math.round(alto * 180f / 1440f);
        masterBoton.setLayoutParams(p);
        p = tapMasterIzq.getLayoutParams();
        p.width = Math.round(ancho * 70f / 2048f);
        p.height = Math.round(alto * 180f / 1440f);
        // Both master tap halves share this instance, each 70 units wide, which together cover the
        // 140-unit master image.
        tapMasterIzq.setLayoutParams(p);
        tapMasterDer.setLayoutParams(p);

        top = Math.round(alto * 1260f / 1440f);
        left = Math.round(ancho * 250f / 2048f);
        electricFuelLayout.setPadding(left, top, 0, 0);
        p = electricFuel.getLayoutParams();
        p.width = Math.round(ancho * 100f / 2048f);
        p.height = Math.round(alto * 180f / 1440f);
        electricFuel.setLayoutParams(p);

        top = Math.round(alto * 1260f / 1440f);
        left = Math.round(ancho * 450f / 2048f);
        magnetoLayout.setPadding(left, top, 0, 0);
        p = magnetoBoton.getLayoutParams();
        p.width = Math.round(ancho * 220f / 2048f);
        p.height = Math.round(alto * 180f / 1440f);
        magnetoBoton.setLayoutParams(p);

        top = Math.round(alto * 1250f / 1440f);
        left = Math.round(ancho * 800f / 2048f);
        avionicLayout.setPadding(left, top, 0, 0);
        p = avionicaBoton.getLayoutParams();
        p.width = Math.round(ancho * 113f / 2048f);
        p.height = Math.round(alto * 190f / 1440f);
        avionicaBoton.setLayoutParams(p);

        top = Math.round(alto * 1260f / 1440f);
        left = Math.round(ancho * 1000f / 2048f);
        electricLayout.setPadding(left, top, 0, 0);
        p = electricPitot.getLayoutParams();
        p.width = Math.round(ancho * 100f / 2048f);
        p.height = Math.round(alto * 180f / 1440f);
        electricPitot.setLayoutParams(p);
        electricStrobe.setLayoutParams(p);
        electricNav.setLayoutParams(p);
        electricBcn.setLayoutParams(p);
        electricLand.setLayoutParams(p);
        electricTaxi.setLayoutParams(p);

        top = Math.round(alto * 1260f / 1440f);
        left = Math.round(ancho * 1800f / 2048f);
        indCompensadorLayout.setPadding(left, top, 0, 0);
        p = indCompensadorFondo.getLayoutParams();
        p.width = Math.round(ancho * 100f / 2048f);
        p.height = Math.round(alto * 180f / 1440f);
        indCompensadorFondo.setLayoutParams(p);
        indCompensadorAguja.setLayoutParams(p);

        top = Math.round(alto * 65f / 1440f);
        left = Math.round(ancho * 1675f / 2048f);
        indVor1Layout.setPadding(left, top, 0, 0);
        p = indVor1Fondo.getLayoutParams();
        p.width = Math.round(ancho * 350f / 2048f);
        p.height = Math.round(alto * 350f / 1440f);
        indVor1Fondo.setLayoutParams(p);
        indVor1Rumbos.setLayoutParams(p);
        indVor1GsOff.setLayoutParams(p);
        indVor1NavOff.setLayoutParams(p);
        indVor1NavFrom.setLayoutParams(p);
        indVor1NavTo.setLayoutParams(p);
        indVor1AgujaNav.setLayoutParams(p);
        indVor1AgujaGs.setLayoutParams(p);
        indVor1Marcas.setLayoutParams(p);

        top = Math.round(alto * 313f / 1440f);
        left = Math.round(ancho * 1645f / 2048f);
        indVor1RotLayout.setPadding(left, top, 0, 0);
        p = indVor1Rot.getLayoutParams();
        p.width = Math.round(ancho * 130f / 2048f);
        p.height = Math.round(alto * 130f / 1440f);
        indVor1Rot.setLayoutParams(p);
        somVor1Rot.setLayoutParams(p);
        tapVor1Rot.setLayoutParams(p);

        top = Math.round(alto * 150f / 1440f);
        left = Math.round(ancho * 1715f / 2048f);
        crsVor1TapLayout.setPadding(left, top, 0, 0);
        p = crsVor1Tap.getLayoutParams();
        p.width = Math.round(ancho * 260f / 2048f);
        p.height = Math.round(alto * 130f / 1440f);
        crsVor1Tap.setLayoutParams(p);

        top = Math.round(alto * 440f / 1440f);
        left = Math.round(ancho * 1675f / 2048f);
        indAdfLayout.setPadding(left, top, 0, 0);
        p = indAdfFondo.getLayoutParams();
        p.width = Math.round(ancho * 350f / 2048f);
        p.height = Math.round(alto * 350f / 1440f);
        indAdfFondo.setLayoutParams(p);
        indAdfRumbos.setLayoutParams(p);
        indAdfAguja.setLayoutParams(p);
        indAdfMarcas.setLayoutParams(p);

        top = Math.round(alto * 688f / 1440f);
        left = Math.round(ancho * 1645f / 2048f);
        indAdfRotLayout.setPadding(left, top, 0, 0);
        p = indAdfRot.getLayoutParams();
        p.width = Math.round(ancho * 130f / 2048f);
        p.height = Math.round(alto * 130f / 1440f);
        indAdfRot.setLayoutParams(p);
        somAdfRot.setLayoutParams(p);
        tapAdfRot.setLayoutParams(p);

        top = Math.round(alto * 520f / 1440f);
        left = Math.round(ancho * 1715f / 2048f);
        hdgAdfTapLayout.setPadding(left, top, 0, 0);
        p = hdgAdfTap.getLayoutParams();
        p.width = Math.round(ancho * 260f / 2048f);
        p.height = Math.round(alto * 130f / 1440f);
        hdgAdfTap.setLayoutParams(p);

        top = Math.round(alto * 65f / 1440f);
        left = Math.round(ancho * 1260f / 2048f);
        indAltimetroLayout.setPadding(left, top, 0, 0);
        p = indAltimetroFondo.getLayoutParams();
        p.width = Math.round(ancho * 350f / 2048f);
        p.height = Math.round(alto * 350f / 1440f);
        indAltimetroFondo.setLayoutParams(p);
        indAltimetroQnh.setLayoutParams(p);
        indAltimetroAgujaDiezmil.setLayoutParams(p);
        indAltimetroAgujaMil.setLayoutParams(p);
        indAltimetroAgujaCien.setLayoutParams(p);

        top = Math.round(alto * 313f / 1440f);
        left = Math.round(ancho * 1230f / 2048f);
        indAltimetroRotLayout.setPadding(left, top, 0, 0);
        p = indAltimetroRot.getLayoutParams();
        p.width = Math.round(ancho * 130f / 2048f);
        p.height = Math.round(alto * 130f / 1440f);
        indAltimetroRot.setLayoutParams(p);
        somAltimetroRot.setLayoutParams(p);
        tapAltimetroRot.setLayoutParams(p);

        top = Math.round(alto * 150f / 1440f);
        left = Math.round(ancho * 1305f / 2048f);
        qnhAltimetroTapLayout.setPadding(left, top, 0, 0);
        p = qnhAltimetroTap.getLayoutParams();
        p.width = Math.round(ancho * 260f / 2048f);
        p.height = Math.round(alto * 130f / 1440f);
        qnhAltimetroTap.setLayoutParams(p);

        top = Math.round(alto * 440f / 1440f);
        left = Math.round(ancho * 1260f / 2048f);
        indVariometroLayout.setPadding(left, top, 0, 0);
        p = indVariometroFondo.getLayoutParams();
        p.width = Math.round(ancho * 350f / 2048f);
        p.height = Math.round(alto * 350f / 1440f);
        indVariometroFondo.setLayoutParams(p);
        indVariometroAguja.setLayoutParams(p);

        top = Math.round(alto * 440f / 1440f);
        left = Math.round(ancho * 849f / 2048f);
        indGiroscopicaLayout.setPadding(left, top, 0, 0);
        p = indGiroscopicaFondo.getLayoutParams();
        p.width = Math.round(ancho * 350f / 2048f);
        p.height = Math.round(alto * 350f / 1440f);
        indGiroscopicaFondo.setLayoutParams(p);
        indGiroscopicaRumbos.setLayoutParams(p);
        indGiroscopicaMarcas.setLayoutParams(p);
        indGiroscopicaMosca.setLayoutParams(p);
        indGiroscopicaAguja.setLayoutParams(p);

        top = Math.round(alto * 688f / 1440f);
        left = Math.round(ancho * 817f / 2048f);
        indGiroscopicaRumRotLayout.setPadding(left, top, 0, 0);
        p = indGiroscopicaRumRot.getLayoutParams();
        p.width = Math.round(ancho * 130f / 2048f);
        p.height = Math.round(alto * 130f / 1440f);
        indGiroscopicaRumRot.setLayoutParams(p);
        somGiroscopicaRumRot.setLayoutParams(p);
        tapGiroscopicaRumRot.setLayoutParams(p);

        top = Math.round(alto * 688f / 1440f);
        left = Math.round(ancho * 1102f / 2048f);
        indGiroscopicaHdgRotLayout.setPadding(left, top, 0, 0);
        p = indGiroscopicaHdgRot.getLayoutParams();
        p.width = Math.round(ancho * 130f / 2048f);
        p.height = Math.round(alto * 130f / 1440f);
        indGiroscopicaHdgRot.setLayoutParams(p);
        somGiroscopicaHdgRot.setLayoutParams(p);
        tapGiroscopicaHdgRot.setLayoutParams(p);

        top = Math.round(alto * 520f / 1440f);
        left = Math.round(ancho * 890f / 2048f);
        hdgGiroscopicaTapLayout.setPadding(left, top, 0, 0);
        p = hdgGiroscopicaTap.getLayoutParams();
        p.width = Math.round(ancho * 260f / 2048f);
        p.height = Math.round(alto * 130f / 1440f);
        hdgGiroscopicaTap.setLayoutParams(p);

        top = Math.round(alto * 65f / 1440f);
        left = Math.round(ancho * 849f / 2048f);
        indHorizonteLayout.setPadding(left, top, 0, 0);
        p = indHorizonteHorFondo.getLayoutParams();
        p.width = Math.round(ancho * 350f / 2048f);
        p.height = Math.round(alto * 350f / 1440f);
        indHorizonteHorFondo.setLayoutParams(p);
        indHorizonteHorFrente.setLayoutParams(p);
        indHorizonteIndicador.setLayoutParams(p);
        indHorizonteAnillo.setLayoutParams(p);
        indHorizonteGrados.setLayoutParams(p);
        indHorizonteTapa.setLayoutParams(p);

        top = Math.round(alto * 315f / 1440f);
        left = Math.round(ancho * 959f / 2048f);
        indHorizonteRotLayout.setPadding(left, top, 0, 0);
        p = indHorizonteRot.getLayoutParams();
        p.width = Math.round(ancho * 130f / 2048f);
        p.height = Math.round(alto * 130f / 1440f);
        indHorizonteRot.setLayoutParams(p);
        somHorizonteRot.setLayoutParams(p);
        tapHorizonteRot.setLayoutParams(p);

        top = Math.round(alto * 440f / 1440f);
        left = Math.round(ancho * 440f / 2048f);
        indCordgiroLayout.setPadding(left, top, 0, 0);
        p = indCordgiroFondo.getLayoutParams();
        p.width = Math.round(ancho * 350f / 2048f);
        p.height = Math.round(alto * 350f / 1440f);
        indCordgiroFondo.setLayoutParams(p);
        indCordgiroBola.setLayoutParams(p);
        indCordgiroBaston.setLayoutParams(p);

        top = Math.round(alto * 65f / 1440f);
        left = Math.round(ancho * 440f / 2048f);
        indAirSpeedLayout.setPadding(left, top, 0, 0);
        p = indAirSpeedFondo.getLayoutParams();
        p.width = Math.round(ancho * 350f / 2048f);
        p.height = Math.round(alto * 350f / 1440f);
        indAirSpeedFondo.setLayoutParams(p);
        indAirSpeedTas.setLayoutParams(p);
        indAirSpeedAguja.setLayoutParams(p);

        top = Math.round(alto * 313f / 1440f);
        left = Math.round(ancho * 410f / 2048f);
        indAirSpeedRotLayout.setPadding(left, top, 0, 0);
        p = indAirSpeedRot.getLayoutParams();
        p.width = Math.round(ancho * 130f / 2048f);
        p.height = Math.round(alto * 130f / 1440f);
        indAirSpeedRot.setLayoutParams(p);
        somAirSpeedRot.setLayoutParams(p);
        tapAirSpeedRot.setLayoutParams(p);

        top = Math.round(alto * 857f / 1440f);
        left = Math.round(ancho * 1810f / 2048f);
        flapsLayout.setPadding(left, top, 0, 0);
        p = flapsBoton.getLayoutParams();
        p.width = Math.round(ancho * 221f / 2048f);
        p.height = Math.round(alto * 370f / 1440f);
        flapsBoton.setLayoutParams(p);

        top = Math.round(alto * 865f / 1440f);
        left = Math.round(ancho * 1065f / 2048f);
        indTacometroLayout.setPadding(left, top, 0, 0);
        p = indTacometroFondo.getLayoutParams();
        p.width = Math.round(ancho * 350f / 2048f);
        p.height = Math.round(alto * 350f / 1440f);
        indTacometroFondo.setLayoutParams(p);
        indTacometroAguja.setLayoutParams(p);

        top = Math.round(alto * 1083f / 1440f);
        left = Math.round(ancho * 1193f / 2048f);
        digitosHorasLayout.setPadding(left, top, 0, 0);
        p = digitosHoras01.getLayoutParams();
        p.width = Math.round(ancho * 16f / 2048f);
        p.height = Math.round(alto * 24f / 1440f);
        digitosHoras01.setLayoutParams(p);
        digitosHoras02.setLayoutParams(p);
        digitosHoras03.setLayoutParams(p);
        digitosHoras04.setLayoutParams(p);
        digitosHoras05.setLayoutParams(p);
        digitosHoras06.setLayoutParams(p);

        top = Math.round(alto * 865f / 1440f);
        left = Math.round(ancho * 1440f / 2048f);
        indFlowManLayout.setPadding(left, top, 0, 0);
        p = indFlowManFondo.getLayoutParams();
        p.width = Math.round(ancho * 350f / 2048f);
        p.height = Math.round(alto * 350f / 1440f);
        indFlowManFondo.setLayoutParams(p);
        indFlowManAgujaMan.setLayoutParams(p);
        indFlowManAgujaFlo.setLayoutParams(p);

        top = Math.round(alto * 420f / 1440f);
        left = Math.round(ancho * 65f / 2048f);
        indRelojLayout.setPadding(left, top, 0, 0);
        p = indRelojFondo.getLayoutParams();
        p.width = Math.round(ancho * 300f / 2048f);
        p.height = Math.round(alto * 300f / 1440f);
        indRelojFondo.setLayoutParams(p);
        indRelojAgujaHor.setLayoutParams(p);
        indRelojAgujaMin.setLayoutParams(p);
        indRelojAgujaSeg.setLayoutParams(p);

        top = Math.round(alto * 265f / 1440f);
        left = Math.round(ancho * 60f / 2048f);
        indSuctionLayout.setPadding(left, top, 0, 0);
        p = indSuctionFondo.getLayoutParams();
        p.width = Math.round(ancho * 150f / 2048f);
        p.height = Math.round(alto * 150f / 1440f);
        indSuctionFondo.setLayoutParams(p);
        indSuctionAguja.setLayoutParams(p);

        top = Math.round(alto * 965f / 1440f);
        left = Math.round(ancho * 20f / 2048f);
        indEgtLayout.setPadding(left, top, 0, 0);
        p = indEgtFondo.getLayoutParams();
        p.width = Math.round(ancho * 250f / 2048f);
        p.height = Math.round(alto * 250f / 1440f);
        indEgtFondo.setLayoutParams(p);
        indEgtAguja.setLayoutParams(p);
        indEgtTapa.setLayoutParams(p);

        top = Math.round(alto * 870f / 1440f);
        left = Math.round(ancho * 235f / 2048f);
        indFuelPressLayout.setPadding(left, top, 0, 0);
        p = indFuelPressFondo.getLayoutParams();
        p.width = Math.round(ancho * 150f / 2048f);
        p.height = Math.round(alto * 150f / 1440f);
        indFuelPressFondo.setLayoutParams(p);
        indFuelPressAguja.setLayoutParams(p);

        top = Math.round(alto * 880f / 1440f);
        left = Math.round(ancho * 405f / 2048f);
        indHeadTempLayout.setPadding(left, top, 0, 0);
        p = indHeadTempFondo.getLayoutParams();
        p.width = Math.round(ancho * 200f / 2048f);
        p.height = Math.round(alto * 113f / 1440f);
        indHeadTempFondo.setLayoutParams(p);
        indHeadTempAguja.setLayoutParams(p);

        top = Math.round(alto * 880f / 1440f);
        left = Math.round(ancho * 625f / 2048f);
        indFuelLLayout.setPadding(left, top, 0, 0);
        p = indFuelLFondo.getLayoutParams();
        p.width = Math.round(ancho * 200f / 2048f);
        p.height = Math.round(alto * 113f / 1440f);
        indFuelLFondo.setLayoutParams(p);
        indFuelLAguja.setLayoutParams(p);

        top = Math.round(alto * 880f / 1440f);
        left = Math.round(ancho * 845f / 2048f);
        indFuelRLayout.setPadding(left, top, 0, 0);
        p = indFuelRFondo.getLayoutParams();
        p.width = Math.round(ancho * 200f / 2048f);
        p.height = Math.round(alto * 113f / 1440f);
        indFuelRFondo.setLayoutParams(p);
        indFuelRAguja.setLayoutParams(p);

        top = Math.round(alto * 1010f / 1440f);
        left = Math.round(ancho * 405f / 2048f);
        indAmpLayout.setPadding(left, top, 0, 0);
        p = indAmpFondo.getLayoutParams();
        p.width = Math.round(ancho * 200f / 2048f);
        p.height = Math.round(alto * 113f / 1440f);
        indAmpFondo.setLayoutParams(p);
        indAmpAguja.setLayoutParams(p);

        top = Math.round(alto * 1010f / 1440f);
        left = Math.round(ancho * 625f / 2048f);
        indOilPressLayout.setPadding(left, top, 0, 0);
        p = indOilPressFondo.getLayoutParams();
        p.width = Math.round(ancho * 200f / 2048f);
        p.height = Math.round(alto * 113f / 1440f);
        indOilPressFondo.setLayoutParams(p);
        indOilPressAguja.setLayoutParams(p);

        top = Math.round(alto * 1010f / 1440f);
        left = Math.round(ancho * 845f / 2048f);
        indOilTempLayout.setPadding(left, top, 0, 0);
        p = indOilTempFondo.getLayoutParams();
        p.width = Math.round(ancho * 200f / 2048f);
        p.height = Math.round(alto * 113f / 1440f);
        indOilTempFondo.setLayoutParams(p);
        indOilTempAguja.setLayoutParams(p);
    }

    /**
     * Bank turns the background, degree ring and front by valorHorIz degrees. Pitch is doubled in
     * integer arithmetic and scrolled by ancho/1440. For example, a pitch of 10 on a 2048 px wide
     * screen gives 20 × 2048 / 1440 ≈ 28 px.
     */
    private void updateHorizon() {
        indHorizonteHorFondo.setRotation(valorHorIz);
        indHorizonteGrados.setRotation(valorHorIz);
        indHorizonteHorFrente.setRotation(valorHorIz);
        int pitch = valorHorIn * 40 / 20;
        indHorizonteHorFrente.setScrollY(Math.round(pitch * ancho / 1440f));
    }

    /**
     * CONECT_OK asks for the server version with code 1 and an empty payload, then sleeps
     * retAlarmaVer ms on the main thread. CONECT_ERR sets power state 2, stops polling, resets and
     * disables the panel, and shows a warning dialog that its Accept button closes. Any other
     * reply is ignored.
     */
    private void handleConnectResponse(final String msg) {
        if (msg.equals("CONECT_OK")) {
            sendMessage(1, "");
            try {
                Thread.sleep(retAlarmaVer);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

        if (msg.equals("CONECT_ERR")) {
            connectingDialog.cancel();
            PanelUtils.playSound(getActivity(), R.raw.sound_error);
            pwrBoton.setImageResource(R.mipmap.pwr_err);
            estadoPwr = 2;
            if (mHiloEnviaDatos != null) {
                mHiloEnviaDatos.interrupt();
            }
            resetInstruments();
            disableControls();

            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            @SuppressLint("InflateParams") View v = getActivity().getLayoutInflater().inflate(R.layout.dialog_aviso, null);
            TextView tvTitulo = v.findViewById(R.id.TitDialog);
            TextView mensaje = v.findViewById(R.id.TxtMensaje);

            tvTitulo.setText(getString(R.string.tituloBadIp));
            mensaje.setText(getString(R.string.errorConexion));
            ImageButton botonAceptar = v.findViewById(R.id.BtnAceptar);

            builder.setView(v);

            final AlertDialog dialog = builder.create();
            dialog.show();

            botonAceptar.setOnClickListener(v1 -> dialog.cancel());
        }
    }

    private void updateAirspeed() {
        float verA;
        // Speeds above 200 are clamped. From 0 to 40 the angle is linear at 0.8° per unit. Above
        // 40 the scale uses eight 20-unit segments, each starting where the one before ends (32,
        // 72, 118, 166, 210, 241, 269, 293) with its own slope. For example, 90 gives 118 + 10 ×
        // 48/20 = 142°, and 200 gives 319°. The result is rounded to whole degrees.
        if (valorVel > 200) valorVel = 200;
        if (valorVel <= 40) {
            verA = (valorVel * 100f / 450f * 360f / 100f);
        } else {
            verA = 0;
        }
        if (valorVel > 40 && valorVel <= 60) {
            verA = 32 + (valorVel - 40) * (40f / 20);
        }
        if (valorVel > 60 && valorVel <= 80) {
            verA = 72 + (valorVel - 60) * (46f / 20);
        }
        if (valorVel > 80 && valorVel <= 100) {
            verA = 118 + (valorVel - 80) * (48f / 20);
        }
        if (valorVel > 100 && valorVel <= 120) {
            verA = 166 + (valorVel - 100) * (44f / 20);
        }
        if (valorVel > 120 && valorVel <= 140) {
            verA = 210 + (valorVel - 120) * (31f / 20);
        }
        if (valorVel > 140 && valorVel <= 160) {
            verA = 241 + (valorVel - 140) * (28f / 20);
        }
        if (valorVel > 160 && valorVel <= 180) {
            verA = 269 + (valorVel - 160) * (24f / 20);
        }
        if (valorVel > 180 && valorVel <= 200) {
            verA = 293 + (valorVel - 180) * (26f / 20);
        }
        verA = Math.round(verA);
        indAirSpeedAguja.setRotation(verA);
    }

    // Paquete de estado de longitud fija enviado por el servidor
    private void parseStatusPacket(String datosRec) {
        // Only a packet of exactly 163 characters is applied. Anything else is skipped without
        // redrawing, although the trial cycle check below still runs. Fields sit at fixed offsets
        // and most are followed by one separator character. The three clock fields at 120–126 are
        // adjacent two-digit fields. Integer fields go through Integer.parseInt, and altitude is
        // kept as text.
        if (datosRec.length() == 163) {
            estadoS1 = datosRec.substring(0, 1);
            estadoO1 = datosRec.substring(1, 2);
            estadoI1 = Integer.parseInt(datosRec.substring(3, 4));
            luzOtra = Integer.parseInt(datosRec.substring(4, 5));
            luzStrobe = Integer.parseInt(datosRec.substring(5, 6));
            luzTaxi = Integer.parseInt(datosRec.substring(6, 7));
            luzLand = Integer.parseInt(datosRec.substring(7, 8));
            luzBcn = Integer.parseInt(datosRec.substring(8, 9));
            luzNav = Integer.parseInt(datosRec.substring(9, 10));
            estadoI2 = Integer.parseInt(datosRec.substring(10, 11));
            estadoI3 = Integer.parseInt(datosRec.substring(12, 13));
            estadoAvionica = Integer.parseInt(datosRec.substring(14, 15));
            valorCompensador = Integer.parseInt(datosRec.substring(16, 21));
            // While the course knob is held, the packet's course is ignored, so the value being
            // dragged survives until release.
            if (!isVorTouch)
                valorCursoVor = Integer.parseInt(datosRec.substring(22, 25));
            vorToFrom = Integer.parseInt(datosRec.substring(26, 27));
            estadoVor = Integer.parseInt(datosRec.substring(28, 29));
            valorPosVorNav = Integer.parseInt(datosRec.substring(30, 33));
            valorPosVorGs = Integer.parseInt(datosRec.substring(34, 37));
            valorAgujaAdf = Integer.parseInt(datosRec.substring(38, 41));
            valorRumboAdf = Integer.parseInt(datosRec.substring(42, 45));
            altitud = datosRec.substring(46, 51);
            valorQnh = Integer.parseInt(datosRec.substring(52, 56));
            valorVariometro = Integer.parseInt(datosRec.substring(57, 62));
            valorDeriva = Integer.parseInt(datosRec.substring(63, 66));
            valorRumboGiro = Integer.parseInt(datosRec.substring(67, 70));
            valorMosca = Integer.parseInt(datosRec.substring(71, 74));
            valorHorIn = Integer.parseInt(datosRec.substring(75, 79));
            valorHorIz = Integer.parseInt(datosRec.substring(80, 84));
            valorBola = Integer.parseInt(datosRec.substring(85, 88));
            valorViraje = Integer.parseInt(datosRec.substring(89, 94));
            valorVel = Integer.parseInt(datosRec.substring(95, 98));
            valorFlap = Integer.parseInt(datosRec.substring(99, 104));
            valorRPM = Integer.parseInt(datosRec.substring(105, 109));
            valorFlujo = Integer.parseInt(datosRec.substring(110, 113));
            valorManifold = Integer.parseInt(datosRec.substring(114, 119));
            valorPosRelojH = Integer.parseInt(datosRec.substring(120, 122));
            valorPosRelojM = Integer.parseInt(datosRec.substring(122, 124));
            valorPosRelojS = Integer.parseInt(datosRec.substring(124, 126));
            valorSuccion = Integer.parseInt(datosRec.substring(127, 129));
            valorEgt = Integer.parseInt(datosRec.substring(130, 133));
            valorPresCombustible = Integer.parseInt(datosRec.substring(134, 138));
            valorTempCilindro = Integer.parseInt(datosRec.substring(139, 142));
            valorCombIzq = Integer.parseInt(datosRec.substring(143, 146));
            valorCombDer = Integer.parseInt(datosRec.substring(147, 150));
            valorTempAceite = Integer.parseInt(datosRec.substring(151, 154));
            valorPresAceite = Integer.parseInt(datosRec.substring(155, 158));
            valorAmp = Integer.parseInt(datosRec.substring(159, 162));

            // Every instrument is redrawn after the whole packet has been parsed, so methods that
            // read several fields, such as the fuel needles reading estadoS1, always see values
            // from the same packet.
            updateMasterIcon();
            updateAvionicImage();
            updateMagnetoImage();
            updateElectricImages();
            updateCompensator();
            updateVor1();
            updateAdfNeedle();
            updateAltimeterNeedles();
            updateAltimeterQnh();
            updateVariometer();
            updateGyroNeedles();
            updateHorizon();
            updateTurnCoordinator();
            updateAirspeed();
            updateFlapsImage();
            updateTachometer();
            updateFlowNeedle();
            updateManifoldNeedle();
            updateClock();
            updateSuction();
            updateEgtNeedle();
            updateFuelPressure();
            updateHeadTempNeedle();
            updateFuelLrNeedles();
            updateOilTempNeedle();
            updateOilPressureNeedle();
            updateAmpNeedle();

            // Adds retAlarmaVer ms per accepted packet, not elapsed time. For example, at 200 ms,
            // 18000 packets add one hour to the meter.
            horasCountSet = horasCountSet + retAlarmaVer;
            updateHoursCounter();
        }
        // Runs for every status message in a trial package, including ones of the wrong length. It
        // reads and resets the database flag each time.
        if (isTrial)
            checkDatabaseCycle();
    }

    /**
     * Positions outside 0–4 leave the current image in place.
     */
    private void updateMagnetoImage() {
        switch (estadoI3) {
            case 0:
                magnetoBoton.setImageResource(R.mipmap.magneto_off);
                break;
            case 1:
                magnetoBoton.setImageResource(R.mipmap.magneto_r);
                break;
            case 2:
                magnetoBoton.setImageResource(R.mipmap.magneto_l);
                break;
            case 3:
                magnetoBoton.setImageResource(R.mipmap.magneto_both);
                break;
            case 4:
                magnetoBoton.setImageResource(R.mipmap.magneto_start);
                break;
        }
    }

    /**
     * The reply must equal the pcVersion string resource exactly. On a match the panel goes to
     * state 1, enables the controls and pauses one second on the main thread before the
     * confirmation sound. Then it starts polling. Otherwise power state 2 and a server-version
     * warning are shown and polling never starts. The connecting dialog is cancelled on both
     * paths.
     */
    private void handleVersionResponse(String msg) {
        connectingDialog.cancel();
        if (msg.equals(getString(R.string.pcVersion))) {
            pwrBoton.setImageResource(R.mipmap.pwr_on);
            estadoPwr = 1;
            enableControls();
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            PanelUtils.playSound(getActivity(), R.raw.sound_ok);
            // isTouch is cleared before the thread starts, so the first loop iteration already
            // requests status.
            isTouch = false;
            mHiloEnviaDatos = new KeepAliveThread();
            mHiloEnviaDatos.start();
        } else {
            PanelUtils.playSound(getActivity(), R.raw.sound_error);
            pwrBoton.setImageResource(R.mipmap.pwr_err);
            estadoPwr = 2;
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            View v = getActivity().getLayoutInflater().inflate(R.layout.dialog_aviso, null);
            TextView tvTitulo = v.findViewById(R.id.TitDialog);
            TextView mensaje = v.findViewById(R.id.TxtMensaje);

            tvTitulo.setText(getString(R.string.tituloNewServer));
            mensaje.setText(getString(R.string.errorVersion));
            ImageButton botonAceptar = v.findViewById(R.id.BtnAceptar);
            builder.setView(v);

            final AlertDialog dialog = builder.create();
            dialog.show();

            botonAceptar.setOnClickListener(v1 -> dialog.cancel());
        }
    }

    /**
     * Same flow as the heading dialog: accepts 0–359, folds 360 to 0, sends a three-digit APCR,
     * and is the typed counterpart of the VOR course knob.
     */
    private void showCourseDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        @SuppressLint("InflateParams") View dialogView = getActivity().getLayoutInflater().inflate(R.layout.dialog_course, null);
        EditText input = dialogView.findViewById(R.id.TxtDato);

        builder.setView(dialogView);
        AlertDialog dialog = builder.create();
        dialog.show();

        input.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                dialog.cancel();

                String text = input.getText().toString();
                if (text.length() == 0) text = "0";

                int value = Integer.parseInt(text);
                if (value == 360) value = 0;
                if (value < 360) {
                    String encoded = Integer.toString(value);
                    if (encoded.length() == 1) encoded = "00" + encoded;
                    if (encoded.length() == 2) encoded = "0" + encoded;
                    sendMessage(3, "APCR:" + encoded);
                }
            }
            return false;
        });
    }

    /**
     * The same set of views as enableControls. Power, settings and radios stay active, so the
     * panel can always be reconnected or left.
     */
    private void disableControls() {
        tapMasterIzq.setEnabled(false);
        tapMasterDer.setEnabled(false);
        electricFuel.setEnabled(false);
        magnetoBoton.setEnabled(false);
        avionicaBoton.setEnabled(false);
        electricPitot.setEnabled(false);
        electricStrobe.setEnabled(false);
        electricNav.setEnabled(false);
        electricBcn.setEnabled(false);
        electricLand.setEnabled(false);
        electricTaxi.setEnabled(false);
        tapVor1Rot.setEnabled(false);
        crsVor1Tap.setEnabled(false);
        tapAdfRot.setEnabled(false);
        hdgAdfTap.setEnabled(false);
        tapAltimetroRot.setEnabled(false);
        qnhAltimetroTap.setEnabled(false);
        tapGiroscopicaHdgRot.setEnabled(false);
        tapGiroscopicaRumRot.setEnabled(false);
        hdgGiroscopicaTap.setEnabled(false);
        tapHorizonteRot.setEnabled(false);
        tapAirSpeedRot.setEnabled(false);
        flapsBoton.setEnabled(false);
    }

    /**
     * Posts a text command to the socket service. Code 0 is used for connect and disconnect, 1 for
     * the version request, 2 for the status poll from KeepAliveThread, and 3 for every control
     * command. Handler.sendMessage may be called from any thread, which the polling thread relies
     * on.
     */
    private void sendMessage(int cod, String msg) {

        Message m = new Message();
        m.what = cod;
        m.obj = msg;
        ServiceSocket.handler.sendMessage(m);
    }

    /**
     * The ADF needle takes the packet angle as is, and the card turns the opposite way by the
     * selected heading.
     */
    private void updateAdfNeedle() {
        indAdfAguja.setRotation(valorAgujaAdf);
        indAdfRumbos.setRotation(-valorRumboAdf);
    }

    /**
     * Each hand uses the part of the five-digit altitude below its own range. The hundreds hand
     * takes the last three digits × 0.36, the thousands hand the last four × 0.036, and the
     * ten-thousands hand all five × 0.0036. For example, "03500" puts them at 180°, 126° and
     * 12.6°.
     */
    private void updateAltimeterNeedles() {
        float hundredAngle = Integer.parseInt(altitud.substring(2, 5)) * 360f / 1000f;
        indAltimetroAgujaCien.setRotation(hundredAngle);
        float thousandAngle = Integer.parseInt(altitud.substring(1, 5)) * 360f / 10000f;
        indAltimetroAgujaMil.setRotation(thousandAngle);
        float tenKAngle = Integer.parseInt(altitud) * 360f / 100000f;
        indAltimetroAgujaDiezmil.setRotation(tenKAngle);
    }

    private void updateAmpNeedle() {
        // Shifts the packet value by 60 so that −60 to +60 maps onto the 0–76° arc. For example, 0
        // gives 38° and 60 gives 76°. The field itself is rewritten, which works only because
        // every packet reloads it before this runs.
        valorAmp = valorAmp + 60;
        float rAmp = valorAmp * 76f / 120f;
        indAmpAguja.setPivotX(Math.round(ancho * 100f / 2048f));
        indAmpAguja.setPivotY(Math.round(alto * 103f / 1440f));
        indAmpAguja.setRotation(rAmp);
    }

    private void updateAvionicImage() {
        switch (estadoAvionica) {
            case 0:
                avionicaBoton.setImageResource(R.mipmap.avionic_off);
                break;
            case 1:
                avionicaBoton.setImageResource(R.mipmap.avionic_on);
                break;
        }
    }

    private void updateHeadTempNeedle() {
        // Maps 200–500 units onto 0–76° and clamps lower readings to the stop. For example, 350
        // gives 38°.
        float temRef = (valorTempCilindro - 200) * 76f / 300f;
        if (temRef < 0) temRef = 0;

        indHeadTempAguja.setPivotX(Math.round(ancho * 100f / 2048f));
        indHeadTempAguja.setPivotY(Math.round(alto * 103f / 1440f));
        indHeadTempAguja.setRotation(temRef);
    }

    /**
     * Reads the field as a 16-bit signed value, so 65000 becomes −536. Integer division scales
     * ±16383 to ∓35 before the ancho/1440 pixel scaling. For example, 8192 gives 286720 / 16383 =
     * 17 and a scroll of −17 × ancho / 1440.
     */
    private void updateCompensator() {
        if (valorCompensador > 32768) {
            valorCompensador = valorCompensador - 65536;
        }
        int rawAngle = valorCompensador * 35 / 16383 * -1;

        indCompensadorAguja.setScrollY(Math.round(rawAngle * ancho / 1440f));
    }

    private void updateTurnCoordinator() {
        // The ball value is a signed byte, inverted so the ball moves to the side the image
        // expects. It moves up to ±80 reference units sideways and rises by up to 2 as it leaves
        // the centre. For example, 64 becomes −64, which gives X = −40 and Y = 1.
        if (valorBola > 127) valorBola -= 256;
        valorBola = valorBola * -1;
        int bolaX = valorBola * 80 / 127;
        int bolaY = Math.abs(valorBola) * 2 / 127;
        indCordgiroBola.setScrollX(Math.round(bolaX * ancho / 2048f));
        indCordgiroBola.setScrollY(Math.round(bolaY * ancho / 1440f));

        // The turn rate is a 16-bit signed value, clamped to ±1536 and mapped onto ±60° of needle
        // rotation. For example, 768 gives 30°.
        if (valorViraje > 32768) valorViraje -= 65536;
        if (valorViraje > 1536) valorViraje = 1536;
        if (valorViraje < -1536) valorViraje = -1536;
        int rivAngle = valorViraje * 60 / 1536;

        indCordgiroBaston.setRotation(rivAngle);
    }

    /**
     * The needle uses the local copy of the packet value: 80 units is the rest position and every
     * 390 units add 80°. For example, 470 gives 80°.
     */
    private void updateEgtNeedle() {
        int egt = valorEgt;
        valorEgt = egt - 90;

        indEgtAguja.setPivotX(Math.round(ancho * 125f / 2048f));
        indEgtAguja.setPivotY(Math.round(alto * 195f / 1440f));
        indEgtAguja.setRotation((egt - 80) * 80f / 390f);

    }


    /**
     * Each light or switch shows its on image for 1 and its off image for 0. Any other value
     * leaves the image unchanged. luzOtra has no image here.
     */
    private void updateElectricImages() {
        switch (estadoI1) {
            case 0:
                electricFuel.setImageResource(R.mipmap.electric_fuel_off);
                break;
            case 1:
                electricFuel.setImageResource(R.mipmap.electric_fuel_on);
                break;
        }
        switch (estadoI2) {
            case 0:
                electricPitot.setImageResource(R.mipmap.electric_pitot_off);
                break;
            case 1:
                electricPitot.setImageResource(R.mipmap.electric_pitot_on);
                break;
        }
        switch (luzStrobe) {
            case 0:
                electricStrobe.setImageResource(R.mipmap.electric_strobe_off);
                break;
            case 1:
                electricStrobe.setImageResource(R.mipmap.electric_strobe_on);
                break;
        }
        switch (luzNav) {
            case 0:
                electricNav.setImageResource(R.mipmap.electric_nav_off);
                break;
            case 1:
                electricNav.setImageResource(R.mipmap.electric_nav_on);
                break;
        }
        switch (luzBcn) {
            case 0:
                electricBcn.setImageResource(R.mipmap.electric_bcn_off);
                break;
            case 1:
                electricBcn.setImageResource(R.mipmap.electric_bcn_on);
                break;
        }
        switch (luzTaxi) {
            case 0:
                electricTaxi.setImageResource(R.mipmap.electric_taxi_off);
                break;
            case 1:
                electricTaxi.setImageResource(R.mipmap.electric_taxi_on);
                break;
        }
        switch (luzLand) {
            case 0:
                electricLand.setImageResource(R.mipmap.electric_land_off);
                break;
            case 1:
                electricLand.setImageResource(R.mipmap.electric_land_on);
                break;
        }

    }


    /**
     * Maps the four flap detents onto their images. Positions between detents keep the last image
     * shown.
     */
    private void updateFlapsImage() {
        switch (valorFlap) {
            case 0:
                flapsBoton.setImageResource(R.mipmap.flaps_0);
                break;
            case 5461:
                flapsBoton.setImageResource(R.mipmap.flaps_10);
                break;
            case 10922:
                flapsBoton.setImageResource(R.mipmap.flaps_20);
                break;
            case 16383:
                flapsBoton.setImageResource(R.mipmap.flaps_30);
                break;
        }
    }

    private void updateFlowNeedle() {
        // Scales the flow to 160/820 of its value, then moves the needle down from 170° by the
        // square of that divided by 5.26, so the needle moves faster at higher flow. For example,
        // 82 gives 16, then 256 / 5.26 ≈ 48.7 and an angle of about 121.3°.
        double bomba = valorFlujo * 100f / 820f * 160f / 100f;
        float angle = 170f - (float) (bomba * (bomba / 5.26));
        indFlowManAgujaFlo.setRotation(angle);

    }

    private void updateFuelLrNeedles() {
        // The fuel needles read only while the battery half of the master switch is "1". Each tank
        // maps 0–100 units onto 0–76°, so 50 gives 38°. With the battery off, both needles rest at
        // 0.
        if (estadoS1.equals("1")) {
            float valorComb = valorCombIzq * 76f / 100f;
            // Combustible izquierdo
            indFuelLAguja.setPivotX(Math.round(ancho * 100f / 2048f));
            indFuelLAguja.setPivotY(Math.round(alto * 103f / 1440f));
            indFuelLAguja.setRotation(valorComb);

            // Combustible derecho
            valorComb = valorCombDer * 76f / 100f;
            indFuelRAguja.setPivotX(Math.round(ancho * 100f / 2048f));
            indFuelRAguja.setPivotY(Math.round(alto * 103f / 1440f));
            indFuelRAguja.setRotation(valorComb);
        } else {
            // Resetear agujas si la bateria esta apagada
            indFuelLAguja.setPivotX(Math.round(ancho * 100f / 2048f));
            indFuelLAguja.setPivotY(Math.round(alto * 103f / 1440f));
            indFuelLAguja.setRotation(0);

            indFuelRAguja.setPivotX(Math.round(ancho * 100f / 2048f));
            indFuelRAguja.setPivotY(Math.round(alto * 103f / 1440f));
            indFuelRAguja.setRotation(0);
        }
    }

    private void updateFuelPressure() {
        // Maps the part above 144 units onto 271° per 1440 units and clamps lower readings to the
        // stop. For example, 864 gives 720 × 271 / 1440 ≈ 135.5°.
        float pFu = (valorPresCombustible - 144) * 271f / 1440f;
        if (pFu < 0) pFu = 0;

        indFuelPressAguja.setPivotX(Math.round(ancho * 75f / 2048f));
        indFuelPressAguja.setPivotY(Math.round(alto * 91f / 1440f));
        indFuelPressAguja.setRotation(pFu);
    }


    private void updateGyroNeedles() {
        // The card turns the opposite way by the heading. The bug is rotated by its offset from
        // that heading, so it stays fixed against the card markings.
        indGiroscopicaRumbos.setRotation(-valorRumboGiro);
        indGiroscopicaMosca.setRotation(valorMosca - valorRumboGiro);
    }

    private void updateAltimeterQnh() {
        if (!isAltTouch) {
            // Converts hPa to inHg×100 (× 2.953) and measures it from 30.00 inHg, one degree per
            // 0.01 inHg. For example, 1013 gives 2991.4, then −(2991.4 − 3000) = 8.6, which rounds
            // to 9°. The altimeter knob sends this same angle back as BARO.
            rotQnh = Math.round(((float) (valorQnh * 2.953) - 2910f - 90f) * -1f);
            indAltimetroQnh.setRotation(rotQnh);
        }
    }

    private void updateManifoldNeedle() {
        // Maps the raw value at 205° per 36864 units from a base of 140°, and never lets the
        // needle go below 190°. Values below about 8992 all rest there. For example, 18432 gives
        // 242.5°.
        float man = valorManifold * 205f / 36864f + 140f;
        if (man < 190f) man = 190f;
        indFlowManAgujaMan.setRotation(man);
    }

    /**
     * Every lookup goes through getView, so this must run after onCreateView has returned the
     * layout, as it does from onActivityCreated.
     */
    private void bindViews() {
        setingLayout = getView().findViewById(R.id.SetingLayout);
        setingTap = getView().findViewById(R.id.SetingTap);
        pwrLayout = getView().findViewById(R.id.PwrLayout);
        pwrBoton = getView().findViewById(R.id.PwrBoton);
        btnRadiosLayout = getView().findViewById(R.id.BtnRadiosLayout);

        btnRadios = getView().findViewById(R.id.BtnRadios);
        masterLayout = getView().findViewById(R.id.MasterLayout);
        masterBoton = getView().findViewById(R.id.MasterBoton);
        tapMasterIzq = getView().findViewById(R.id.TapMasterIzq);
        tapMasterDer = getView().findViewById(R.id.TapMasterDer);
        electricFuelLayout = getView().findViewById(R.id.ElectricFuelLayout);
        electricFuel = getView().findViewById(R.id.ElectricFuel);
        magnetoLayout = getView().findViewById(R.id.MagnetoLayout);
        magnetoBoton = getView().findViewById(R.id.MagnetoBoton);
        avionicLayout = getView().findViewById(R.id.AvionicLayout);
        avionicaBoton = getView().findViewById(R.id.AvionicBoton);
        electricLayout = getView().findViewById(R.id.ElectricLayout);
        electricPitot = getView().findViewById(R.id.ElectricPitot);
        electricStrobe = getView().findViewById(R.id.ElectricStrobe);
        electricNav = getView().findViewById(R.id.ElectricNav);
        electricBcn = getView().findViewById(R.id.ElectricBcn);
        electricLand = getView().findViewById(R.id.ElectricLand);
        electricTaxi = getView().findViewById(R.id.ElectricTaxi);

        indCompensadorLayout = getView().findViewById(R.id.IndCompensadorLayout);
        indCompensadorFondo = getView().findViewById(R.id.IndCompensadorFondo);
        indCompensadorAguja = getView().findViewById(R.id.IndCompensadorAguja);

        indVor1Layout = getView().findViewById(R.id.IndVor1Layout);
        indVor1Fondo = getView().findViewById(R.id.IndVor1Fondo);
        indVor1Rumbos = getView().findViewById(R.id.IndVor1Rumbos);
        indVor1GsOff = getView().findViewById(R.id.IndVor1GsOff);
        indVor1NavOff = getView().findViewById(R.id.IndVor1NavOff);
        indVor1NavFrom = getView().findViewById(R.id.IndVor1NavFrom);
        indVor1NavTo = getView().findViewById(R.id.IndVor1NavTo);
        indVor1AgujaNav = getView().findViewById(R.id.IndVor1AgujaNav);
        indVor1AgujaGs = getView().findViewById(R.id.IndVor1AgujaGs);
        indVor1Marcas = getView().findViewById(R.id.IndVor1Marcas);

        indVor1RotLayout = getView().findViewById(R.id.IndVor1RotLayout);
        indVor1Rot = getView().findViewById(R.id.IndVor1Rot);
        somVor1Rot = getView().findViewById(R.id.SomVor1Rot);
        tapVor1Rot = getView().findViewById(R.id.TapVor1Rot);

        crsVor1TapLayout = getView().findViewById(R.id.CrsVor1TapLayout);
        crsVor1Tap = getView().findViewById(R.id.CrsVor1Tap);

        indAdfLayout = getView().findViewById(R.id.IndAdfLayout);
        indAdfFondo = getView().findViewById(R.id.IndAdfFondo);
        indAdfRumbos = getView().findViewById(R.id.IndAdfRumbos);
        indAdfAguja = getView().findViewById(R.id.IndAdfAguja);
        indAdfMarcas = getView().findViewById(R.id.IndAdfMarcas);

        indAdfRotLayout = getView().findViewById(R.id.IndAdfRotLayout);
        indAdfRot = getView().findViewById(R.id.IndAdfRot);
        somAdfRot = getView().findViewById(R.id.SomAdfRot);
        tapAdfRot = getView().findViewById(R.id.TapAdfRot);

        hdgAdfTapLayout = getView().findViewById(R.id.HdgAdfTapLayout);
        hdgAdfTap = getView().findViewById(R.id.HdgAdfTap);

        indAltimetroLayout = getView().findViewById(R.id.IndAltimetroLayout);
        indAltimetroFondo = getView().findViewById(R.id.IndAltimetroFondo);
        indAltimetroQnh = getView().findViewById(R.id.IndAltimetroQnh);
        indAltimetroAgujaDiezmil = getView().findViewById(R.id.IndAltimetroAgujaDiezmil);
        indAltimetroAgujaMil = getView().findViewById(R.id.IndAltimetroAgujaMil);
        indAltimetroAgujaCien = getView().findViewById(R.id.IndAltimetroAgujaCien);

        indAltimetroRotLayout = getView().findViewById(R.id.IndAltimetroRotLayout);
        indAltimetroRot = getView().findViewById(R.id.IndAltimetroRot);
        somAltimetroRot = getView().findViewById(R.id.SomAltimetroRot);
        tapAltimetroRot = getView().findViewById(R.id.TapAltimetroRot);

        qnhAltimetroTapLayout = getView().findViewById(R.id.QnhAltimetroTapLayout);
        qnhAltimetroTap = getView().findViewById(R.id.QnhAltimetroTap);

        indVariometroLayout = getView().findViewById(R.id.IndVariometroLayout);
        indVariometroFondo = getView().findViewById(R.id.IndVariometroFondo);
        indVariometroAguja = getView().findViewById(R.id.IndVariometroAguja);

        indGiroscopicaLayout = getView().findViewById(R.id.IndGiroscopicaLayout);
        indGiroscopicaFondo = getView().findViewById(R.id.IndGiroscopicaFondo);
        indGiroscopicaRumbos = getView().findViewById(R.id.IndGiroscopicaRumbos);
        indGiroscopicaMarcas = getView().findViewById(R.id.IndGiroscopicaMarcas);
        indGiroscopicaMosca = getView().findViewById(R.id.IndGiroscopicaMosca);
        indGiroscopicaAguja = getView().findViewById(R.id.IndGiroscopicaAguja);

        indGiroscopicaRumRotLayout = getView().findViewById(R.id.IndGiroscopicaRumRotLayout);
        indGiroscopicaRumRot = getView().findViewById(R.id.IndGiroscopicaRumRot);
        somGiroscopicaRumRot = getView().findViewById(R.id.SomGiroscopicaRumRot);
        tapGiroscopicaRumRot = getView().findViewById(R.id.TapGiroscopicaRumRot);

        indGiroscopicaHdgRotLayout = getView().findViewById(R.id.IndGiroscopicaHdgRotLayout);
        indGiroscopicaHdgRot = getView().findViewById(R.id.IndGiroscopicaHdgRot);
        somGiroscopicaHdgRot = getView().findViewById(R.id.SomGiroscopicaHdgRot);
        tapGiroscopicaHdgRot = getView().findViewById(R.id.TapGiroscopicaHdgRot);

        hdgGiroscopicaTapLayout = getView().findViewById(R.id.HdgGiroscopicaTapLayout);
        hdgGiroscopicaTap = getView().findViewById(R.id.HdgGiroscopicaTap);

        indHorizonteLayout = getView().findViewById(R.id.IndHorizonteLayout);
        indHorizonteHorFondo = getView().findViewById(R.id.IndHorizonteHorFondo);
        indHorizonteHorFrente = getView().findViewById(R.id.IndHorizonteHorFrente);
        indHorizonteIndicador = getView().findViewById(R.id.IndHorizonteIndicador);
        indHorizonteAnillo = getView().findViewById(R.id.IndHorizonteAnillo);
        indHorizonteGrados = getView().findViewById(R.id.IndHorizonteGrados);
        indHorizonteTapa = getView().findViewById(R.id.IndHorizonteTapa);

        indHorizonteRotLayout = getView().findViewById(R.id.IndHorizonteRotLayout);
        indHorizonteRot = getView().findViewById(R.id.IndHorizonteRot);
        somHorizonteRot = getView().findViewById(R.id.SomHorizonteRot);
        tapHorizonteRot = getView().findViewById(R.id.TapHorizonteRot);

        indCordgiroLayout = getView().findViewById(R.id.IndCordgiroLayout);
        indCordgiroFondo = getView().findViewById(R.id.IndCordgiroFondo);
        indCordgiroBola = getView().findViewById(R.id.IndCordgiroBola);
        indCordgiroBaston = getView().findViewById(R.id.IndCordgiroBaston);

        indAirSpeedLayout = getView().findViewById(R.id.IndAirSpeedLayout);
        indAirSpeedFondo = getView().findViewById(R.id.IndAirSpeedFondo);
        indAirSpeedTas = getView().findViewById(R.id.IndAirSpeedTas);
        indAirSpeedAguja = getView().findViewById(R.id.IndAirSpeedAguja);

        indAirSpeedRotLayout = getView().findViewById(R.id.IndAirSpeedRotLayout);
        indAirSpeedRot = getView().findViewById(R.id.IndAirSpeedRot);
        somAirSpeedRot = getView().findViewById(R.id.SomAirSpeedRot);
        tapAirSpeedRot = getView().findViewById(R.id.TapAirSpeedRot);

        flapsLayout = getView().findViewById(R.id.FlapsLayout);
        flapsBoton = getView().findViewById(R.id.FlapsBoton);

        indTacometroLayout = getView().findViewById(R.id.IndTacometroLayout);
        indTacometroFondo = getView().findViewById(R.id.IndTacometroFondo);
        indTacometroAguja = getView().findViewById(R.id.IndTacometroAguja);

        digitosHorasLayout = getView().findViewById(R.id.DigitosHorasLayout);
        digitosHoras01 = getView().findViewById(R.id.DigitosHoras01);
        digitosHoras02 = getView().findViewById(R.id.DigitosHoras02);
        digitosHoras03 = getView().findViewById(R.id.DigitosHoras03);
        digitosHoras04 = getView().findViewById(R.id.DigitosHoras04);
        digitosHoras05 = getView().findViewById(R.id.DigitosHoras05);
        digitosHoras06 = getView().findViewById(R.id.DigitosHoras06);

        indFlowManLayout = getView().findViewById(R.id.IndFlowManLayout);
        indFlowManFondo = getView().findViewById(R.id.IndFlowManFondo);
        indFlowManAgujaMan = getView().findViewById(R.id.IndFlowManAgujaMan);
        indFlowManAgujaFlo = getView().findViewById(R.id.IndFlowManAgujaFlo);

        indRelojLayout = getView().findViewById(R.id.IndRelojLayout);
        indRelojFondo = getView().findViewById(R.id.IndRelojFondo);
        indRelojAgujaHor = getView().findViewById(R.id.IndRelojAgujaHor);
        indRelojAgujaMin = getView().findViewById(R.id.IndRelojAgujaMin);
        indRelojAgujaSeg = getView().findViewById(R.id.IndRelojAgujaSeg);

        indSuctionLayout = getView().findViewById(R.id.IndSuctionLayout);
        indSuctionFondo = getView().findViewById(R.id.IndSuctionFondo);
        indSuctionAguja = getView().findViewById(R.id.IndSuctionAguja);

        indEgtLayout = getView().findViewById(R.id.IndEgtLayout);
        indEgtFondo = getView().findViewById(R.id.IndEgtFondo);
        indEgtAguja = getView().findViewById(R.id.IndEgtAguja);
        indEgtTapa = getView().findViewById(R.id.IndEgtTapa);

        indFuelPressLayout = getView().findViewById(R.id.IndFuelPressLayout);
        indFuelPressFondo = getView().findViewById(R.id.IndFuelPressFondo);
        indFuelPressAguja = getView().findViewById(R.id.IndFuelPressAguja);

        indHeadTempLayout = getView().findViewById(R.id.IndHeadTempLayout);
        indHeadTempFondo = getView().findViewById(R.id.IndHeadTempFondo);
        indHeadTempAguja = getView().findViewById(R.id.IndHeadTempAguja);

        indFuelLLayout = getView().findViewById(R.id.IndFuelLLayout);
        indFuelLFondo = getView().findViewById(R.id.IndFuelLFondo);
        indFuelLAguja = getView().findViewById(R.id.IndFuelLAguja);

        indFuelRLayout = getView().findViewById(R.id.IndFuelRLayout);
        indFuelRFondo = getView().findViewById(R.id.IndFuelRFondo);
        indFuelRAguja = getView().findViewById(R.id.IndFuelRAguja);

        indAmpLayout = getView().findViewById(R.id.IndAmpLayout);
        indAmpFondo = getView().findViewById(R.id.IndAmpFondo);
        indAmpAguja = getView().findViewById(R.id.IndAmpAguja);

        indOilPressLayout = getView().findViewById(R.id.IndOilPressLayout);
        indOilPressFondo = getView().findViewById(R.id.IndOilPressFondo);
        indOilPressAguja = getView().findViewById(R.id.IndOilPressAguja);

        indOilTempLayout = getView().findViewById(R.id.IndOilTempLayout);
        indOilTempFondo = getView().findViewById(R.id.IndOilTempFondo);
        indOilTempAguja = getView().findViewById(R.id.IndOilTempAguja);
    }

    private void updateHoursCounter() {
        // Converts milliseconds to tenths of an hour. The whole seconds are taken with long
        // division, then divided by 3600, multiplied by 10 and rounded. For example, 5400000 ms
        // gives 5400 s, 1.5 h and "15", padded to "000015". The first five digits use the dig_bla
        // glyphs and the last, the tenths, uses dig_plat.
        String horasT = Integer.toString(Math.round((horasCountSet / 1000) / 60f / 60f * 10));
        if (horasT.length() == 1) horasT = "00000" + horasT;
        if (horasT.length() == 2) horasT = "0000" + horasT;
        if (horasT.length() == 3) horasT = "000" + horasT;
        if (horasT.length() == 4) horasT = "00" + horasT;
        if (horasT.length() == 5) horasT = "0" + horasT;
        PanelUtils.setGlyphImage(horasT.substring(0, 1), "dig_bla", digitosHoras01);
        PanelUtils.setGlyphImage(horasT.substring(1, 2), "dig_bla", digitosHoras02);
        PanelUtils.setGlyphImage(horasT.substring(2, 3), "dig_bla", digitosHoras03);
        PanelUtils.setGlyphImage(horasT.substring(3, 4), "dig_bla", digitosHoras04);
        PanelUtils.setGlyphImage(horasT.substring(4, 5), "dig_bla", digitosHoras05);
        PanelUtils.setGlyphImage(horasT.substring(5, 6), "dig_plat", digitosHoras06);
        // The total is written to preferences on every redraw, so it survives restarts without a
        // separate save step.
        SharedPreferences.Editor editor = mPrefs.edit();
        editor.putLong("horasCountSet", horasCountSet);
        editor.apply();
    }

    /**
     * When the fragment starts in the on state, the controls are enabled and polling starts at
     * once, because initSettings has already cleared isTouch. In any other state the panel starts
     * disabled and at rest, and the help dialog appears when no server IP is saved.
     */
    private void restoreState() {
        if (estadoPwr == 1) {
            enableControls();
            mHiloEnviaDatos = new KeepAliveThread();
            mHiloEnviaDatos.start();
        } else {
            disableControls();
            resetInstruments();
            showHelpIfNoIp();
        }
    }

    private void showHelpIfNoIp() {
        // Shows the help layout only when the conexIp preference is absent or stored empty, and
        // the power button is then the only way to start a connection.
        if (ip.equals("")) {
            android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(getActivity());
            View v = getActivity().getLayoutInflater().inflate(R.layout.dialog_ayuda, null);
            builder.setView(v);
            builder.create().show();
        }
    }


}

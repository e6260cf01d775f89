/*
 * Builds the settings screen from an XML preference resource, shows stored values as summaries,
 * and wires each entry to its action. The host activity must implement NavigationListener or
 * onCreate throws. The calibration entry and the reverse-screen toggle report to the host by
 * string, and after detach those calls go to a no-op listener. The package name decides the build
 * type: names containing "trial" keep the quit entry, and the GDPR reset entry appears only for
 * trial builds with isEuropean set. onCreatePreferences runs initPreferences first because later
 * steps read prefs and both flags.
 */
package com.lorridex.fsc177panel;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.preference.Preference;
import androidx.preference.PreferenceGroup;
import androidx.preference.PreferenceScreen;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.PreferenceManager;

import com.google.ads.consent.ConsentInformation;
import com.lorridex.fsc177panel.trial.R;

public class SettingsFragment extends PreferenceFragmentCompat {
    private SharedPreferences prefs;
    private boolean isEuropean;
    private boolean isTrialBuild;

    // Interfaz para comunicarse con la actividad principal
    public interface NavigationListener {
        void onNavigate(String destination);
    }

    /**
     * Starts as the no-op, so calls made before onCreate assigns the host do nothing.
     */
    private NavigationListener listener = noOpListener;

    private static final NavigationListener noOpListener = new NavigationListener() {
        @Override
        public void onNavigate(String destination) {
            // No hacemos nada
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Intentar obtener la actividad padre que implemente NavigationListener
        androidx.fragment.app.FragmentActivity activity = getActivity();
        // A host that doesn't implement the interface fails at creation rather than at the first
        // navigation.
        if (activity instanceof NavigationListener) {
            listener = (NavigationListener) activity;
        } else {
            throw new IllegalStateException("Error: La actividad debe implementar el callback del fragmento");
        }
    }

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        // Cargamos las preferencias desde el XML
        addPreferencesFromResource(R.xml.activity_preferencias);

        // Inicialización de prefs y banderas de versión
        initPreferences();

        // Actualizar sumarios visuales con los datos guardados
        updateSummaries();

        // Configurar Listeners de cambios (summary y navegación)
        setupSummaryListeners();

        // Configurar acciones específicas
        setupIpConnect();
        setupCalibrate();
        setupHelp();

        // These conditions repeat those in initPreferences, so setup runs only for entries still
        // on the screen.
        if (isTrialBuild && isEuropean) {
            setupResetGdpr();
        }

        if (isTrialBuild) {
            setupQuit();
        }

        setupRate();
    }

    /**
     * Inicializa las SharedPreferences y detecta el tipo de compilación (trial/europeo).
     */
    private void initPreferences() {
        prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
        isEuropean = prefs.getBoolean("isEuropean", false);
        // This is a substring test, so any package name containing "trial" counts as a trial
        // build.
        isTrialBuild = getActivity().getPackageName().contains("trial");

        // Control de visibilidad de ítems según el tipo de app (trial vs full / europeo)
        PreferenceGroup prefGroup = getPreferenceScreen();
        Preference resetGdpr = findPreference("resetGdpr");
        // The GDPR reset entry stays only when both flags are true, and the quit entry stays only
        // for trial builds.
        if (!isTrialBuild || !isEuropean) {
            prefGroup.removePreference(resetGdpr);
        }
        Preference quit = findPreference("quitar");
        if (!isTrialBuild) {
            prefGroup.removePreference(quit);
        }
    }

    /**
     * Asigna los listeners para actualizar el texto descriptivo (summary)
     * cuando el usuario cambia una preferencia de lista.
     */
    private void setupSummaryListeners() {
        // IntMotion
        Preference intMotion = findPreference("IntMotion");
        intMotion.setOnPreferenceChangeListener((preference, newValue) -> {
            // The value is a 1-based index into motionNom, so "3" shows name[2]. A value past the
            // array's length throws ArrayIndexOutOfBoundsException.
            int option = Integer.parseInt((String) newValue);
            String[] name = getResources().getStringArray(R.array.motionNom);
            intMotion.setSummary(" - " + name[option - 1]);
            // Returning true lets the preference store the new value.
            return true;
        });

        // retBucle
        Preference retBucle = findPreference("retBucle");
        retBucle.setOnPreferenceChangeListener((preference, newValue) -> {
            int option = Integer.parseInt((String) newValue);
            String[] name = getResources().getStringArray(R.array.retBucleNom);

            // Only 100, 200 and 300 have names; any other value leaves the old summary in place.
            if (option == 100) retBucle.setSummary(" - " + name[0]);
            if (option == 200) retBucle.setSummary(" - " + name[1]);
            if (option == 300) retBucle.setSummary(" - " + name[2]);
            return true;
        });

        // isReverseScreen: avisamos a la actividad
        Preference isReverseScreen = findPreference("isReverseScreen");
        isReverseScreen.setOnPreferenceChangeListener((preference, newValue) -> {
            // Tells the host with the "reverse" string; the new value itself is not passed.
            listener.onNavigate("reverse");
            return true;
        });
    }

    /**
     * Configura la acción de reseteo de consentimiento GDPR.
     */
    private void setupResetGdpr() {
        PreferenceScreen resetGdpr = findPreference("resetGdpr");
        resetGdpr.setOnPreferenceClickListener(preference -> {
            resetGdpr();
            Toast.makeText(getActivity(), getString(R.string.ResetedGdpr), Toast.LENGTH_LONG).show();
            // Returning false leaves the click unhandled, so the preference's default click
            // handling still runs.
            return false;
        });
    }

    private void setupHelp() {
        PreferenceScreen help = findPreference("help");
        help.setOnPreferenceClickListener(preference -> {
            showHelpDialog();
            return false;
        });
    }

    private void showHelpDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        // Inflated with no parent because the dialog supplies its own container.
        builder.setView(getActivity().getLayoutInflater().inflate(R.layout.dialog_ayuda, null));

        AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * Configura el acceso a la pantalla de calibración.
     */
    private void setupCalibrate() {
        PreferenceScreen calibrar = findPreference("Calibrar");
        calibrar.setOnPreferenceClickListener(preference -> {
            openCalibration();
            return false;
        });
    }

    private void openCalibration() {
        // Navigation is by string; the host decides what "calibrar" opens.
        listener.onNavigate("calibrar");
    }

    /**
     * Gestión de la IP de conexión.
     */
    private void setupIpConnect() {
        PreferenceScreen p = findPreference("IpConect");
        p.setOnPreferenceClickListener(preference -> {
            showIpDialog();
            return false;
        });
    }

    private void showIpDialog() {
        final String savedText = prefs.getString("conexIp", "");

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        // Get the layout inflater
        LayoutInflater inflater = getActivity().getLayoutInflater();
        // Inflate and set the layout for the dialog
        // Pass null as the parent view because its going in the dialog layout
        View dv = inflater.inflate(R.layout.dialog_ip, null);

        TextView title = dv.findViewById(R.id.TitDialog);
        title.setText(R.string.tituloIpConect);

        final EditText txtIp = dv.findViewById(R.id.TxtIp); // pillamos el texto
        txtIp.setText(savedText);

        builder.setView(dv);

        final AlertDialog dialog = builder.create();
        dialog.show();

        // Only the keyboard's Done action saves, so closing the dialog any other way discards the
        // edit. The dialog is cancelled first, then the text is written to conexIp and shown in
        // the summary.
        txtIp.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                dialog.cancel();
                String valor = txtIp.getText().toString();
                SharedPreferences.Editor ed = prefs.edit();
                ed.putString("conexIp", valor);
                ed.apply();
                Preference valIp = findPreference("IpConect");
                valIp.setSummary(" - IP: " + valor);
            }
            // Returning false leaves the action unconsumed, so the editor's own handling of Done
            // still runs.
            return false;
        });

    }

    private void setupQuit() {
        PreferenceScreen quit = findPreference("quitar");
        // findPreference returns null when no entry has this key, so the listener is set only when
        // one exists.
        if (quit != null) {
            quit.setOnPreferenceClickListener(preference -> {
                // Exact package names choose which store link opens; a trial package matching none
                // of the three does nothing on click.
                String packageName = getActivity().getPackageName();
                if (packageName.equals("com.lorridex.fsc177panel.trial")) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.lorridex.fsc177panel")));
                }
                if (packageName.equals("com.lorridex.fsc177panel.trial.amz")) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("amzn://apps/android?p=com.lorridex.fsc177panel.amz")));
                }
                // Logica Huawei
                if (packageName.equals("com.lorridex.fsc177panel.trial.hua")) {
                    PanelUtils.openInMarket(getActivity(), "com.lorridex.fsc177panelp.hua");
                }
                return false;
            });
        }
    }

    /**
     * Sincroniza todos los resúmenes de las preferencias con el valor actual.
     */
    private void updateSummaries() {
        // IP
        String ip = prefs.getString("conexIp", "0.0.0.0");
        Preference valIp = findPreference("IpConect");
        valIp.setSummary(" - IP: " + ip);

        // Motion
        int motion = Integer.parseInt(prefs.getString("IntMotion", "3"));
        String[] name = getResources().getStringArray(R.array.motionNom);
        Preference intMotion = findPreference("IntMotion");
        intMotion.setSummary(" - " + name[motion - 1]);

        // Bucle
        int delay = Integer.parseInt(prefs.getString("retBucle", "100"));
        String[] delayName = getResources().getStringArray(R.array.retBucleNom);
        Preference retBucle = findPreference("retBucle");

        // This uses the same mapping as the retBucle change listener; a stored value other than
        // 100, 200 or 300 sets no summary.
        if (delay == 100) retBucle.setSummary(" - " + delayName[0]);
        if (delay == 200) retBucle.setSummary(" - " + delayName[1]);
        if (delay == 300) retBucle.setSummary(" - " + delayName[2]);

        // About
        Preference about = findPreference("about");
        about.setSummary("1.5.0 (35) FREE" + " - " + getResources().getString(R.string.copyright));
    }

    private void setupRate() {
        PreferenceScreen rate = findPreference("rate");
        rate.setOnPreferenceClickListener(preference -> {
            String packageName = getActivity().getPackageName();
            // Both flags are substring tests, so a name containing both would run both branches.
            // The plain market URI opens only when neither matches.
            boolean amz = getActivity().getPackageName().contains("amz");
            boolean hua = getActivity().getPackageName().contains("hua");

            if (amz) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("amzn://apps/android?p=" + packageName)));
            }
            // Logica Huawei
            if (hua) {
                PanelUtils.openInMarket(getActivity(), packageName);
            }
            if (!amz && !hua) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
            }

            return false;
        });
    }

    /**
     * Resetea el consentimiento GDPR y las preferencias de anuncios.
     */
    public void resetGdpr() {
        // Clears the consent state held by the ads consent library, then stores
        // isAdsPersonalizados true and isGdpr false. apply() writes both asynchronously.
        ConsentInformation.getInstance(getActivity()).reset();
        SharedPreferences.Editor ed = prefs.edit();
        ed.putBoolean("isAdsPersonalizados", true);
        ed.putBoolean("isGdpr", false);
        ed.apply();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Al salir del fragmento, volvemos al listener vacío
        listener = noOpListener;
    }
}

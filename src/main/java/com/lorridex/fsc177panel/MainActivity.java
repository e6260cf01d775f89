package com.lorridex.fsc177panel;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.preference.PreferenceManager;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.google.ads.consent.ConsentInformation;
import com.lorridex.fsc177panel.trial.R;

import java.util.ArrayList;

/**
 * Hosts the four screens and starts the network service. Every screen is told the power state of
 * the panel under "STA"; back from settings or the radio panel returns to the panel in that state.
 */
public class MainActivity extends AppCompatActivity
        implements PanelFragment.CommandSender, SettingsFragment.NavigationListener {

    private int estadoPwr;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        setRequestedOrientation(prefs.getBoolean("isReverseScreen", false)
                ? ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        startService(new Intent(this, ServiceSocket.class));
        boolean asking = false;
        if (getPackageName().contains("trial")) {
            DatabaseManager.initializeInstance(new PanelDatabaseHelper(getApplicationContext()));
            PanelUtils.resetCycleAndScheduleAlarm(this);
            asking = askConsent(prefs);
        }
        if (savedInstanceState != null) {
            estadoPwr = savedInstanceState.getInt("STA");
        } else if (!asking) {
            show(new PanelFragment(), 0);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("STA", estadoPwr);
    }

    @Override
    public void send(String command, int value) {
        estadoPwr = value;
        if (command.equals("SET")) {
            show(new SettingsFragment(), value);
        } else if (command.equals("RAD")) {
            show(new RadioPanelFragment(), value);
        }
    }

    @Override
    public void onNavigate(String destination) {
        if (destination.equals("calibrar")) {
            show(new CalibrationFragment(), estadoPwr);
        } else if (destination.equals("reverse")) {
            setRequestedOrientation(getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE
                    ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
        }
    }

    @Override
    public void onBackPressed() {
        Fragment current = getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        if (current instanceof CalibrationFragment) {
            show(new SettingsFragment(), estadoPwr);
        } else if (current instanceof PanelFragment) {
            super.onBackPressed();
        } else {
            show(new PanelFragment(), estadoPwr);
        }
    }

    private void show(Fragment fragment, int state) {
        Bundle args = new Bundle();
        args.putInt("STA", state);
        fragment.setArguments(args);
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, fragment).commit();
    }

    /**
     * Stores whether the ads consent rules apply (isEuropean) and, where they do and no choice is
     * stored yet (isGdpr), asks for personalised or non-personalised ads; true while it asks.
     */
    private boolean askConsent(SharedPreferences prefs) {
        boolean isEuropean = ConsentInformation.getInstance(this).isRequestLocationInEeaOrUnknown();
        prefs.edit().putBoolean("isEuropean", isEuropean).apply();
        if (isEuropean && !prefs.getBoolean("isGdpr", false)) {
            ArrayList<ListItem> providers = new ArrayList<>();
            for (String name : getResources().getStringArray(R.array.adProviders)) {
                ListItem item = new ListItem();
                item.setTitle(name);
                providers.add(item);
            }
            new AlertDialog.Builder(this)
                    .setTitle(R.string.tituloGdpr)
                    .setAdapter(new ItemAdapter(this, providers), null)
                    .setCancelable(false)
                    .setPositiveButton(R.string.adsPersonalizados, (dialog, which) -> storeConsent(prefs, true))
                    .setNegativeButton(R.string.adsNoPersonalizados, (dialog, which) -> storeConsent(prefs, false))
                    .show();
            return true;
        }
        return false;
    }

    private void storeConsent(SharedPreferences prefs, boolean personalised) {
        prefs.edit().putBoolean("isAdsPersonalizados", personalised).putBoolean("isGdpr", true).apply();
        // At a first start the panel waits for the choice, so that it shows its help once and its ad
        // requests carry the choice; a panel restored behind the dialog read it before: show it anew.
        Fragment current = getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        if (current == null || current instanceof PanelFragment) {
            show(new PanelFragment(), estadoPwr);
        }
    }
}

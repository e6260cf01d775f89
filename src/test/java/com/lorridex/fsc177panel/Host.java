package com.lorridex.fsc177panel;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.preference.PreferenceManager;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.function.BooleanSupplier;

import simserver.SimServer;

/**
 * What the host does for the app under Robolectric: sounds that play, the network service created,
 * the activity started; and the simulator's server stand-in on loopback.
 */
final class Host {

    private Host() {
    }

    /** The server stand-in on ServiceSocket's port, with that version; the IP setting points at it. */
    static SimServer server(String version) {
        SimServer server = new SimServer(ServiceSocket.PORT, version);
        server.start();
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("conexIp", "127.0.0.1").apply();
        return server;
    }

    static MainActivity start() {
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(100, 0));
        Robolectric.buildService(ServiceSocket.class).create();
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** Runs the main thread's messages until the condition holds, giving the service thread time. */
    static void until(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 5000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("Timed out waiting");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}

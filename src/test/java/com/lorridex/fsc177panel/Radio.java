package com.lorridex.fsc177panel;

import static org.junit.Assert.assertArrayEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.lorridex.fsc177panel.trial.R;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.io.UncheckedIOException;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

import simserver.SimServer;

/** The radio panel as a user reaches it: server stand-in, activity, PWR, RAD; and what it shows. */
final class Radio {

    final SimServer server;
    final MainActivity activity;

    private Radio(boolean powered) {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putBoolean("isGdpr", true).commit();
        server = Host.server(SimServer.DEFAULT_VERSION);
        activity = Host.start();
        if (powered) {
            activity.findViewById(R.id.PwrBoton).performClick();
            Host.until(() -> image(R.id.PwrBoton) == R.mipmap.pwr_on);
        }
        openRadios();
    }

    /** Powered on (state 1), RAD tapped, first good frame drawn. */
    static Radio on() {
        Radio r = new Radio(true);
        r.untilFirstFrame();
        return r;
    }

    /** RAD tapped with the panel off (state 0); the map is ready. */
    static Radio off() {
        Radio r = new Radio(false);
        Host.until(() -> r.map().getCameraPosition().zoom > 2);
        return r;
    }

    void openRadios() {
        Host.until(() -> activity.findViewById(R.id.BtnRadios) != null);
        activity.findViewById(R.id.BtnRadios).performClick();
        Host.until(() -> fragment() instanceof RadioPanelFragment && fragment().getView() != null);
    }

    void untilFirstFrame() {
        Host.until(() -> view(R.id.TapaMapaLayout).getVisibility() == View.INVISIBLE);
    }

    /** Back to the panel, stopping the radio panel's polling. */
    void back() {
        activity.onBackPressed();
        Host.until(() -> fragment() instanceof PanelFragment && activity.findViewById(R.id.BtnRadios) != null);
    }

    void close() {
        Fragment f = fragment();
        if (f instanceof RadioPanelFragment) {
            activity.getSupportFragmentManager().beginTransaction().remove(f).commitNow();
        }
        server.close();
    }

    Fragment fragment() {
        return activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    View view(int id) {
        return activity.findViewById(id);
    }

    int image(int id) {
        ImageView v = activity.findViewById(id);
        return v.getDrawable() == null ? 0 : shadowOf(v.getDrawable()).getCreatedFromResId();
    }

    int id(String name) {
        return activity.getResources().getIdentifier(name, "id", activity.getPackageName());
    }

    /** The glyph PanelUtils draws for one character of a set. */
    int glyph(String c, String set) {
        ImageView v = new ImageView(activity);
        PanelUtils.setGlyphImage(c, set, v);
        return shadowOf(v.getDrawable()).getCreatedFromResId();
    }

    private int[][] display(String prefix, String text, String set) {
        int[][] both = new int[2][text.length()];
        for (int i = 0; i < text.length(); i++) {
            both[0][i] = glyph(text.substring(i, i + 1), set);
            both[1][i] = image(id(prefix + "0" + (i + 1)));
        }
        return both;
    }

    boolean shows(String prefix, String text, String set) {
        int[][] both = display(prefix, text, set);
        return java.util.Arrays.equals(both[0], both[1]);
    }

    void assertShows(String prefix, String text, String set) {
        int[][] both = display(prefix, text, set);
        assertArrayEquals(prefix + " should show '" + text + "'", both[0], both[1]);
    }

    void untilShows(String prefix, String text, String set) {
        Host.until(() -> shows(prefix, text, set));
    }

    /** Talks to the server stand-in on a connection of its own: a command, or "XRAD" for its frame. */
    String sim(String line) {
        try (Socket s = new Socket("127.0.0.1", ServiceSocket.PORT);
             PrintWriter out = new PrintWriter(s.getOutputStream(), true, StandardCharsets.UTF_8);
             BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(), StandardCharsets.UTF_8))) {
            out.println(line);
            return line.equals("XRAD") ? in.readLine() : null;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    String frame() {
        return sim("XRAD");
    }

    /** Taps a display and types into its entry dialog, ending with Done. */
    void type(int tapId, String text) {
        view(tapId).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText edit = dialog.findViewById(R.id.TxtFrecuencia);
        edit.setText(text);
        edit.onEditorAction(EditorInfo.IME_ACTION_DONE);
    }

    /** Drags a finger around a dial's centre from one angle to another, a degree per move. */
    void turn(int tapId, int from, int to) {
        View v = view(tapId);
        touch(v, MotionEvent.ACTION_DOWN, from);
        for (int a = from; a != to; ) {
            a += from < to ? 1 : -1;
            touch(v, MotionEvent.ACTION_MOVE, a);
        }
        touch(v, MotionEvent.ACTION_UP, to);
    }

    private static void touch(View v, int action, int degrees) {
        // angleFromCenter measures from (h/2, h/2) towards the touch reversed and truncates
        // towards zero; half a degree inside gives exactly `degrees` (180 is ambiguous).
        double r = Math.toRadians(degrees + (degrees < 180 ? 0.5 : -0.5));
        int c = v.getHeight() / 2;
        float x = (float) (c - 1000 * Math.cos(r));
        float y = (float) (c - 1000 * Math.sin(r));
        long now = SystemClock.uptimeMillis();
        MotionEvent e = MotionEvent.obtain(now, now, action, x, y, 0);
        v.dispatchTouchEvent(e);
        e.recycle();
    }

    /** Drags a view vertically by the given steps. */
    void drag(int id, float... ys) {
        View v = view(id);
        long now = SystemClock.uptimeMillis();
        for (int i = 0; i < ys.length; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN
                    : i == ys.length - 1 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            MotionEvent e = MotionEvent.obtain(now, now, action, 10, ys[i], 0);
            v.dispatchTouchEvent(e);
            e.recycle();
        }
    }

    /** The map the radio panel's map fragment hands out. */
    GoogleMap map() {
        SupportMapFragment f = (SupportMapFragment) fragment().getChildFragmentManager().findFragmentById(R.id.Maps);
        GoogleMap[] map = new GoogleMap[1];
        f.getMapAsync(m -> map[0] = m);
        shadowOf(Looper.getMainLooper()).idle();
        return map[0];
    }

    /** Lets the main thread run for a while when the point is that nothing happens. */
    static void idleFor(long ms) {
        long end = System.currentTimeMillis() + ms;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}

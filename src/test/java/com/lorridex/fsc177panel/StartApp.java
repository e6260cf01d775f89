/*
 * Runs the app end to end and keeps screenshots rather than checking results. It starts the
 * simulation server at its default version and the activity on a 1280 by 800 landscape mdpi
 * screen, and it dismisses a consent dialog if one is showing. It then powers the panel on and
 * opens the radio panel, saving a screenshot of each. Native graphics mode makes drawing the
 * window produce real pixels. The PNG files land under target/screens.
 */
package com.lorridex.fsc177panel;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;

import com.lorridex.fsc177panel.trial.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import simserver.SimServer;

/**
 * The start command (README), not a test: Robolectric hosts the app, the server stand-in answers on
 * loopback. Powers the panel on, opens the radio panel and saves a screenshot of each.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi")
public class StartApp {

    /**
     * There are no assertions: the run only stops early if a call throws.
     */
    @Test
    public void run() throws IOException {
        SimServer server = Host.server(SimServer.DEFAULT_VERSION);
        MainActivity activity = Host.start();
        Dialog consent = ShadowDialog.getLatestDialog();
        // The consent dialog shows only when no consent is stored; its negative button closes it,
        // so it is absent from the screenshots.
        if (consent instanceof AlertDialog && consent.isShowing()) {
            ((AlertDialog) consent).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
            Host.until(() -> true);
        }

        ImageView power = activity.findViewById(R.id.PwrBoton);
        power.performClick();
        // Waits until the power button's drawable was created from the pwr_on resource, the sign
        // that the panel has powered on.
        Host.until(() -> shadowOf(power.getDrawable()).getCreatedFromResId() == R.mipmap.pwr_on);
        pause(1000);
        save(activity, "panel");

        activity.findViewById(R.id.BtnRadios).performClick();
        // The radio panel is ready once its map cover layout exists and is no longer visible.
        Host.until(() -> activity.findViewById(R.id.TapaMapaLayout) != null
                && activity.findViewById(R.id.TapaMapaLayout).getVisibility() != View.VISIBLE);
        pause(1000);
        save(activity, "radios");
        server.close();
    }

    /**
     * Waits on the wall clock through Host.until instead of sleeping, so whatever Host.until runs
     * between checks keeps running during the pause.
     */
    private static void pause(long millis) {
        long end = System.currentTimeMillis() + millis;
        Host.until(() -> System.currentTimeMillis() > end);
    }

    private static void save(MainActivity activity, String name) throws IOException {
        View root = activity.getWindow().getDecorView();
        // The bitmap takes the decor view's current size, so the view must already be laid out; a
        // zero size would make createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The path is relative to the working directory, and mkdirs creates target/screens on the
        // first save.
        File file = new File("target/screens/" + name + ".png").getAbsoluteFile();
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality argument has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + file);
    }
}

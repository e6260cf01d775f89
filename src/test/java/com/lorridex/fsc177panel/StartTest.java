/*
 * Checks a normal start with consent already stored: the panel fragment fills the container with
 * its power and master buttons, a service whose class name ends in ServiceSocket is started, and
 * an alarm is scheduled for the ad cycle.
 */
package com.lorridex.fsc177panel;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;

import androidx.fragment.app.Fragment;

import com.lorridex.fsc177panel.trial.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    /**
     * commit writes synchronously, so the consent is stored before Host.start reads it.
     */
    @Test
    public void opensOnThePanelWithTheServiceAndTheAdCycle() {
        // The ads consent was given at an earlier start.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putBoolean("isGdpr", true).commit();
        MainActivity activity = Host.start();

        Fragment shown = activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        assertTrue(shown instanceof PanelFragment);
        assertNotNull(activity.findViewById(R.id.PwrBoton));
        assertNotNull(activity.findViewById(R.id.MasterBoton));

        // Reads the first service the activity started; the test fails with NullPointerException
        // if none was started.
        Intent service = shadowOf(activity).getNextStartedService();
        assertTrue(service.getComponent().getClassName().endsWith("ServiceSocket"));

        AlarmManager alarms = (AlarmManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.ALARM_SERVICE);
        assertNotNull(shadowOf(alarms).getNextScheduledAlarm());
    }
}

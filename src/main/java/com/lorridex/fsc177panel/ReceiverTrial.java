package com.lorridex.fsc177panel;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * The trial's ad-cycle alarm: marks the cycle as due in tCycleInfo. The next status message on a
 * panel finds the flag and shows the interstitial.
 */
public class ReceiverTrial extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // The alarm may start a new process, in which no panel has initialised the database yet.
        DatabaseManager.initializeInstance(new PanelDatabaseHelper(context.getApplicationContext()));
        DatabaseManager.getInstance().acquire().execSQL("UPDATE tCycleInfo SET cycle = ?", new Object[]{"1"});
        DatabaseManager.getInstance().release();
    }
}

/*
 * One process-wide receiver: getInstance creates it once, register and unregister use the stored
 * application context, and onReceive keeps the last plug state that isHeadSetConnected returns.
 */
package com.melvivio.nfilter.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/** Keeps whether a headset is plugged in, from the system's headset broadcasts: NFilter registers it, NFilterButton reads it. */
public class HeadSetIntentReceiver extends BroadcastReceiver {
    private static HeadSetIntentReceiver instance;
    private Context context;
    /**
     * Changed only by setRegistered; register and unregister leave it as it is.
     */
    private boolean registered = false;
    private boolean headSetConnected = false;

    private HeadSetIntentReceiver() {
    }

    public static synchronized HeadSetIntentReceiver getInstance(Context context) {
        if (instance == null) {
            instance = new HeadSetIntentReceiver();
        }
        // Replaced on every call, with the application context rather than the caller's, so an
        // Activity passed in is not held.
        instance.context = context.getApplicationContext();
        return instance;
    }

    public void register() {
        context.registerReceiver(this, new IntentFilter(Intent.ACTION_HEADSET_PLUG));
    }

    public void unregister() {
        context.unregisterReceiver(this);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (Intent.ACTION_HEADSET_PLUG.equals(intent.getAction())) {
            // A missing state extra counts as 0, so only state 1 reads as connected.
            headSetConnected = intent.getIntExtra("state", 0) == 1;
        }
    }

    public boolean isHeadSetConnected() {
        return headSetConnected;
    }

    public boolean isRegistered() {
        return registered;
    }

    public void setRegistered(boolean registered) {
        this.registered = registered;
    }
}

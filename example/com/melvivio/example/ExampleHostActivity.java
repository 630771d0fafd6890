package com.melvivio.example;

import android.app.Activity;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.ViewGroup;

import com.melvivio.antivirus.DroidxRooting;
import com.melvivio.nfilter.NFilter;
import com.melvivio.nfilter.NFilterButton;
import com.melvivio.nfilter.util.HeadSetIntentReceiver;
import com.melvivio.nfilter.util.NFilterAlert;
import com.melvivio.nfilter.util.NFilterConnectivityManager;

import java.util.Map;

/** The host an app writes: it runs the library's checks for itself. */
public class ExampleHostActivity extends Activity {
    public boolean protectedDevice;
    public NFilterButton talkbackKey;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        protectedDevice = new DroidxRooting(this).rooting(false);

        // A keypad key read aloud: the headset receiver (registered as NFilter.registerReceiver does) switches its description.
        // The key asks for the accessibility service by a hidden name, empty here: its context answers that name.
        talkbackKey = new NFilterButton(new ContextWrapper(this) {
            @Override
            public Object getSystemService(String name) {
                return super.getSystemService(name.isEmpty() ? ACCESSIBILITY_SERVICE : name);
            }
        });
        talkbackKey.setTag("35");
        talkbackKey.setNoHeadsetDescription("no headset");
        addContentView(talkbackKey, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        HeadSetIntentReceiver.getInstance(this).setRegistered(true);
        HeadSetIntentReceiver.getInstance(this).register();
    }

    /** Opens the keypads through NFilter, as an app does; says where that stops. */
    public String openKeypads() {
        try {
            NFilter nFilter = new NFilter(this);
            nFilter.onNFilter(talkbackKey, NFilter.KEYPAD_TYPE_NUM, 6, "PIN", "", 1);
            return "NFilter opened the keypad";
        } catch (RuntimeException e) {
            for (StackTraceElement at : e.getStackTrace())
                if (at.getClassName().startsWith("com.melvivio"))
                    return "NFilter stops at " + at + " (a hidden, empty string): " + e;
            return "NFilter stops: " + e;
        }
    }

    /** Warns when on Wi-Fi. */
    public boolean warnOnWifi() {
        Map<String, String> wifiInfo = new NFilterConnectivityManager().wifiConnectivity(this);
        if (wifiInfo != null)
            new NFilterAlert(this, getPackageName()).defaultCreate(wifiInfo);
        return wifiInfo != null;
    }
}

package com.melvivio.example;

import android.app.Activity;
import android.os.Bundle;

import com.melvivio.antivirus.DroidxRooting;
import com.melvivio.nfilter.util.NFilterAlert;
import com.melvivio.nfilter.util.NFilterConnectivityManager;

import java.util.Map;

/** The host an app writes: it runs the library's checks for itself. */
public class ExampleHostActivity extends Activity {
    public boolean protectedDevice;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        protectedDevice = new DroidxRooting(this).rooting(false);
    }

    /** Warns when on Wi-Fi. */
    public boolean warnOnWifi() {
        Map<String, String> wifiInfo = new NFilterConnectivityManager().wifiConnectivity(this);
        if (wifiInfo != null)
            new NFilterAlert(this, getPackageName()).defaultCreate(wifiInfo);
        return wifiInfo != null;
    }
}

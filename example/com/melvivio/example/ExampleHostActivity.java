package com.melvivio.example;

import android.app.Activity;
import android.os.Bundle;

import com.melvivio.antivirus.DroidxRooting;

/** The host an app writes: it runs the library's checks for itself. */
public class ExampleHostActivity extends Activity {
    public boolean protectedDevice;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        protectedDevice = new DroidxRooting(this).rooting(false);
    }
}

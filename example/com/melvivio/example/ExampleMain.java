package com.melvivio.example;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The start: runs the example host under Robolectric and prints what the app gets back. */
@RunWith(RobolectricTestRunner.class)
public class ExampleMain {
    @Test
    public void run() {
        ExampleHostActivity host = Robolectric.buildActivity(ExampleHostActivity.class).setup().get();
        System.out.println("device check (DroidxRooting.rooting): " + host.protectedDevice);
    }

    public static void main(String[] args) {
        Result result = JUnitCore.runClasses(ExampleMain.class);
        result.getFailures().forEach(f -> System.out.println(f.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }
}

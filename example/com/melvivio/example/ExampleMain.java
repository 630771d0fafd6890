package com.melvivio.example;

import com.melvivio.NSafer;
import com.melvivio.nfilter.NFilterIP;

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

        // encrypted input: a keypad's NFilterIP under the server's public key; the server decrypts with its private key
        NSafer keys = new NSafer();
        byte[][] serverKeys = keys.GenerateKeypair();
        NFilterIP keypadIp = new NFilterIP(host);
        keypadIp.setServerPublicKey(keys.Base64Encode(serverKeys[0]));
        keypadIp.GenPermutation(10);
        String encData = keypadIp.GetPublicKey() + keypadIp.encrypt("1234".getBytes());
        int split = keypadIp.getServerPublicKey().length();
        keys.DeriveKey(keys.Base64Decode(encData.substring(0, split)), serverKeys[1]);
        System.out.println("typed 1234, encrypted (NFilterIP.encrypt): " + encData + " -> server decrypts: " + new String(keys.decrypt(keys.Base64Decode(encData.substring(split)))));
    }

    public static void main(String[] args) {
        Result result = JUnitCore.runClasses(ExampleMain.class);
        result.getFailures().forEach(f -> System.out.println(f.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }
}

/*
 * Wraps one ServiceStrings engine, created in the constructor, and turns its raw output into
 * base64 strings, digit arrays and printable bytes. It keeps three buffers between calls:
 * encryptedData, keyData and pageBuffers. encryptedData comes from a base64 string, from an
 * NFAsyncTask fetch in loadAsync, or from the first row of a generated key pair. refreshPages then
 * regenerates pageBuffers and hands encryptedData plus the second row to engine.initKey. release
 * drops the engine, after which every delegating method throws NullPointerException.
 */
package com.melvivio.nfilter;

import android.app.Activity;
import android.util.Log;

import com.melvivio.nfilter.util.NFAsyncTask;
import com.melvivio.nfilter.util.NFilterLOG;

public class KeyMapSource {

    /**
     * Set by setEncryptedData, loadAsync or loadFirstPage, and read by refreshPages and
     * dataAsString; it stays null until one of those three setters succeeds.
     */
    private byte[] encryptedData = null;
    private byte[] keyData = null;
    /**
     * Filled only by refreshPages from engine.generateKeypair. Row 0 is what firstPageAsString
     * encodes and row 1 goes to initKey. It is null until refreshPages runs, so firstPageAsString
     * indexes a null array before then.
     */
    private byte[][] pageBuffers = null;
    private ServiceStrings engine = null;
    private int timeout = 300000;
    private Activity activity = null;

    public void setEncryptedData(String encodedData) {
        this.encryptedData = engine.base64Decode(encodedData);
    }

    public void reset() {
        engine.refreshState();
    }

    public String encodeToString(byte[] data) {
        return engine.base64Encode(engine.encrypt(data));
    }

    public byte[] readBuffer(int size) {
        return engine.genRandomFromSeed(size);
    }

    public KeyMapSource(Activity activity) {
        this.activity = activity;
        // Every other instance method goes through this engine; release sets it to null, so the
        // object cannot be reused afterwards.
        engine = new ServiceStrings();
    }

    public byte[] readBlock(int offset, int size) {
        return engine.generateKeyGapString(offset, size);
    }

    public String keyAsString() {
        return engine.base64Encode(keyData);
    }

    public int[] readMod100Array(int len) {
        byte[] g = engine.genRandomFromSeed(len);
        int [] ret = new int[g.length];
        for (int i = 0; i < g.length; i++) {
            // Masking with 0xff turns the signed byte into 0..255 before the remainder; for
            // example byte -1 becomes 255 and then 55.
            int v = (g[i] & (int) 0xff);
            ret[i] = v % 100;
        }
        return ret;
    }

    public String encodeStringValue(String payload) {
        return engine.base64Encode(engine.encrypt(payload.getBytes()));
    }

    private void logDebug(String tag, String msg) {
        tag = ViewReleaser.decodeString("") + tag + StringResolver.unscramble("");
        Log.d(tag, msg);
    }

    public void initMode() {
        engine.decrementCounter(0x11);
    }

    public void storeBuffer(byte[] buffer) {
        engine.setKey(buffer);
    }

    public byte[] readFromEngine(int size) {
        return engine.genPermutation(size);
    }

    // Decodes from the end, alternating two XOR keys
    public static String unscramble(String value) {
        int length = value.length();
        char[] buf = new char[length];
        // The last character uses evenKey and the one before it oddKey, alternating backward. The
        // key a character gets depends on its distance from the end, not on its index.
        int oddKey = (2 ^ 5) << 3 ^ 5;
        int evenKey = 4 << 3 ^ 3;
        for (int i = length - 1; i >= 0; i--) {
            buf[i] = (char) (value.charAt(i) ^ evenKey);
            // Odd lengths stop here after index 0; for example length 3 gives indices 2 and 0
            // evenKey and index 1 oddKey. An empty input skips the loop and returns an empty
            // string.
            if (--i < 0)
                break;

            buf[i] = (char) (value.charAt(i) ^ oddKey);
        }

        return new String(buf);
    }

    public boolean loadAsync(final String url) {
        NFAsyncTask task;

        task = new NFAsyncTask();
        task.execute(url);
        try {
            // Polls every 100 ms on the calling thread until the task reports a non-null value, so
            // the caller blocks for the whole fetch.
            while (task.getPublicKey() == null) {

                if (activity == null)
                    Thread.sleep(100);
                else
                    Thread.sleep(100);
            }

            // An empty result returns false and leaves encryptedData with its previous value.
            if (task.getPublicKey().equals(""))
                return false;

            encryptedData = engine.base64Decode(task.getPublicKey());

        } catch (Exception e) {
            // Any failure, including an interrupted sleep or a value base64Decode rejects, is
            // logged and reported as false.
            NFilterLOG.i(ViewReleaser.decodeString(""), StringResolver.unscramble("") + e);
            return false;
        }

        return true;
    }

    public void release() {
        // The engine is released first; both rows are then nulled inside the array object itself,
        // not just dropped from this field.
        this.engine.release();

        if (pageBuffers != null) {
            pageBuffers[0] = null;
            pageBuffers[1] = null;
        }
        pageBuffers = null;
        encryptedData = null;
        this.engine = null;
    }

    public byte[] readTransformed(int size) {
        return engine.genPermutationFromState(size);
    }

    public String firstPageAsString() {
        return engine.base64Encode(pageBuffers[0]);
    }

    public String dataAsString() {
        return engine.base64Encode(encryptedData);
    }

    public void setKeyFromString(String s) {
        keyData = engine.base64Decode(s);
    }

    public byte[] readRange(int index, int count) {
        return engine.genPadString(index, count);
    }

    public int[] readMod10Array(int len) {
        byte[] g = engine.genRandomFromSeed(len);
        int[] ret = new int[g.length];
        for (int i = 0; i < g.length; i++) {
            int v = (g[i] & (int) 0xff);
            // Same unsigned step as readMod100Array; for example byte -1 becomes 255 and then 5.
            ret[i] = v % 10;
        }
        return ret;
    }

    public byte[] refreshAndRead(int size) {
        refreshPages();
        return engine.genPermutation(size);
    }

    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }

    public boolean loadFirstPage() {
        byte[][] pages = engine.generateKeypair();
        // When no first row is produced, it returns false and encryptedData is not touched.
        if (pages[0] == null)
            return false;
        this.encryptedData = pages[0];
        return true;
    }

    public void refreshPages() {
        NFilterLOG.i(ViewReleaser.decodeString(""),
                StringResolver.unscramble("") + engine.base64Encode(encryptedData));
        // encryptedData must already be set; it is logged in base64, then passed with the new row
        // 1 to initKey.
        pageBuffers = engine.generateKeypair();
        engine.initKey(encryptedData, pageBuffers[1]);
    }

    public byte[] readPrintable(int size) {
        byte[] keys = engine.genRandomFromSeed(size);
        for (int j = 0; j < keys.length; j++) {
            int v = keys[j] & (int) 0xff;

            // printable ASCII range 33..124
            int k = (v % 92) + 33;
            // v % 92 lies in 0..91, so k lies in 33..124 and always fits a positive byte; for
            // example v = 200 gives 16 + 33 = 49.
            byte a1 = (byte) (k & 0xff);
            keys[j] = a1;
        }

        return keys;
    }

    // Returns a hidden string; its text is not in the files, so the argument comes back unchanged.
    public static String decode(String text) {
        return text;
    }
}

/*
 * Passes each message it receives on to a KeypadHost held through a weak reference, so the handler
 * does not keep the host alive.
 */
package com.melvivio.nfilter;

import android.os.Handler;
import android.os.Message;

import com.melvivio.nfilter.util.NFilterLOG;

import java.lang.ref.WeakReference;

public class KeypadHandler extends Handler {
    public WeakReference<KeypadHost> engineRef = null;

    public void clearEngineRef() {
        this.engineRef = null;
    }

    public KeypadHandler(KeypadHost engine) {
        this.engineRef = new WeakReference<>(engine);
    }

    @Override
    public void handleMessage(Message message) {
        super.handleMessage(message);

        // After clearEngineRef the message is logged and dropped.
        if(this.engineRef == null) {
            NFilterLOG.i(SecurityImageKeys.decode(""), KeypadConfig.unscramble(""));
            return;
        }

        KeypadHost engine;
        // If the host has already been collected, the message is dropped without logging.
        if((engine = this.engineRef.get()) == null)	return;

        engine.handleMessage(message);
    }
}

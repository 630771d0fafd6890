package com.melvivio.nfilter;

import android.os.Message;

/** A keypad whose KeypadHandler hands it the messages posted to the keypad's thread. */
public interface KeypadHost {
    void handleMessage(Message msg);
}

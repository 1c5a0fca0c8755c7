/*
 * Hands out a new main-looper Handler on each call; whatever it posts runs on the UI thread.
 */
package com.jalvidor.lib.thread;

import android.os.Handler;
import android.os.Looper;

public class ThreadPool {

    public static Handler getUIHandler() {
        return new Handler(Looper.getMainLooper());
    }
}

/*
 * Wraps a Callback so that both outcomes reach it on the Android main thread. A call that is
 * already on the main looper is forwarded at once; otherwise it is posted through
 * Threads.runOnMainThread.
 */
package com.ms.sdk.pay.callback;

import android.os.Looper;

import com.ms.base.callback.Callback;
import com.ms.sdk.pay.signing.Threads;

public class MainThreadCallback<T> implements Callback<T> {
    private final Callback<T> callback;

    public MainThreadCallback(Callback<T> callback) {
        this.callback = callback;
    }

    @Override
    public final void onFailure(final int code, final String desc) {
        // The direct path runs the callback before this method returns. The posted path runs it
        // later, after the caller has moved on.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            callback.onFailure(code, desc);
        } else {
            Threads.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    callback.onFailure(code, desc);
                }
            });
        }
    }

    @Override
    public final void onSuccess(final T result) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            callback.onSuccess(result);
        } else {
            Threads.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    callback.onSuccess(result);
                }
            });
        }
    }
}

package com.ms.base.util;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.ms.base.component.ContextHolder;

public class Notifier {

    /**
     * Shows msg as a short Toast, posted to the main thread.
     */
    public static void show(final String msg) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(ContextHolder.get(), msg, Toast.LENGTH_SHORT).show();
            }
        });
    }
}

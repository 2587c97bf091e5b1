// Stand-in for the DearMe ads SDK (the "dearme" fallback network): init succeeds.
package com.dearme.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public final class DearMe {

    private DearMe() {
    }

    /** Posts onSuccess. */
    public static void init(Context context, String appId, String[] placementIds,
                            final InitListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onSuccess();
            }
        });
    }

    public interface InitListener {
        void onSuccess();
    }
}

package com.ms.monetize.base.task;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.SystemClock;

import com.ms.monetize.base.runtime.AppContext;
import com.ms.monetize.base.task.alarm.AlarmReceiver;

import java.util.HashSet;
import java.util.Set;

/**
 * Sets an AlarmManager alarm that broadcasts the intent after the delay, to the receiver, which is
 * registered for the receiver's action on first use. A later alarm for the same intent replaces an
 * earlier one.
 */
public final class AlarmScheduler {
    private static final Set<AlarmReceiver> REGISTERED = new HashSet<>();

    private AlarmScheduler() {
    }

    public static synchronized void schedule(long delayMs, Intent intent, AlarmReceiver receiver) {
        Context context = AppContext.get();
        if (REGISTERED.add(receiver)) {
            IntentFilter filter = new IntentFilter(receiver.getAction());
            if (Build.VERSION.SDK_INT >= 33) {
                context.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
            } else {
                context.registerReceiver(receiver, filter);
            }
        }
        intent.setPackage(context.getPackageName());
        int flags = PendingIntent.FLAG_UPDATE_CURRENT;
        if (Build.VERSION.SDK_INT >= 23) {
            flags |= PendingIntent.FLAG_IMMUTABLE;
        }
        PendingIntent operation = PendingIntent.getBroadcast(context, 0, intent, flags);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarmManager.set(AlarmManager.ELAPSED_REALTIME, SystemClock.elapsedRealtime() + delayMs, operation);
    }
}

/*
 * Binds a receiver to one action fixed at construction and forwards only intents with that action
 * to the subclass's onAlarm.
 */
package com.ms.monetize.base.task.alarm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Receives the alarms AlarmScheduler sets for its action and hands them to onAlarm.
 */
public abstract class AlarmReceiver extends BroadcastReceiver {
    private final String action;

    public AlarmReceiver(String action) {
        this.action = action;
    }

    public String getAction() {
        return action;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Intents with another action, or none, are dropped without calling onAlarm.
        if (action.equals(intent.getAction())) {
            onAlarm(context, intent);
        }
    }

    protected abstract void onAlarm(Context context, Intent intent);
}

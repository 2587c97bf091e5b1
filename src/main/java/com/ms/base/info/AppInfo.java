package com.ms.base.info;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;

import com.ms.base.component.ContextHolder;

import java.util.UUID;

/**
 * Facts about the host app, read from the context in ContextHolder.
 */
public class AppInfo {

    private static final String PREFS = "ms_base";
    private static final String KEY_INSTALL_ID = "install_id";

    public static String getPackageName() {
        return ContextHolder.get().getPackageName();
    }

    /**
     * The versionName of the app, or null when the package can't be read.
     */
    public static String getAppVersion() {
        Context context = ContextHolder.get();
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public static String getApplicationLabel() {
        Context context = ContextHolder.get();
        return context.getPackageManager().getApplicationLabel(context.getApplicationInfo()).toString();
    }

    /**
     * A random UUID made on the first call and kept in SharedPreferences afterwards.
     */
    public static synchronized String getInstallId() {
        SharedPreferences sp = ContextHolder.get().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String id = sp.getString(KEY_INSTALL_ID, null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            sp.edit().putString(KEY_INSTALL_ID, id).apply();
        }
        return id;
    }
}

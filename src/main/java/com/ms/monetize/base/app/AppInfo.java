package com.ms.monetize.base.app;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.ms.monetize.base.runtime.AppContext;

/**
 * The host app's package name and version, read from the held context.
 */
public final class AppInfo {

    private AppInfo() {
    }

    public static String getPackageName() {
        return AppContext.get().getPackageName();
    }

    /**
     * Null when the package info cannot be read.
     */
    public static String getVersionName() {
        PackageInfo info = packageInfo();
        return info == null ? null : info.versionName;
    }

    /**
     * 0 when the package info cannot be read.
     */
    public static int getVersionCode() {
        PackageInfo info = packageInfo();
        return info == null ? 0 : info.versionCode;
    }

    private static PackageInfo packageInfo() {
        try {
            return AppContext.get().getPackageManager().getPackageInfo(getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}

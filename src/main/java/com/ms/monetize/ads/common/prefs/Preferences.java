/*
 * Wraps the Settings singleton and names three fixed slots: 1 holds the token, 2 a shown flag and
 * 3 a label. The get and put methods reach any other slot directly.
 */
package com.ms.monetize.ads.common.prefs;

import com.ms.monetize.base.settings.Settings;
import com.ms.monetize.base.util.StringUtils;

public class Preferences {
    private static final String TAG = Preferences.class.getSimpleName();
    private final Settings prefs;

    public Preferences() {
        this.prefs = Settings.getInstance();
    }

    public <T> T get(final int sid, T def) {
        return prefs.get(sid, def);
    }

    public String getToken() {
        return prefs.get(1, "");
    }

    public void setToken(String token) {
        prefs.put(1, token);
    }

    public void setShown() {
        prefs.put(2, true);
    }

    public void put(int sid, Object value) {
        prefs.put(sid, value);
    }

    /**
     * A null or empty label is stored as "", so getLabel returns null only when no label was ever
     * set.
     */
    public void setLabel(String label) {
        if (StringUtils.isEmpty(label)) {
            label = "";
        }
        prefs.put(3, label);
    }

    public boolean isShown() {
        return prefs.get(2, false);
    }

    public String getLabel() {
        return prefs.get(3, null);
    }
}

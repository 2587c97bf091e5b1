/*
 * Holds the visual settings for rendering an ad: a line limit, a typeface and five colours. Each
 * value starts from the constants below and is replaced from the given Settings when one is
 * passed. Callers then only read the result through the getters.
 */
package com.ms.monetize.ads.common;

import android.graphics.Color;
import android.graphics.Typeface;

import com.ms.monetize.base.settings.Settings;

public class AdTheme {
    private static final int LIGHT_GRAY = Color.argb(0xFF, 0xF7, 0xF7, 0xF7);
    private static final int DARK_GRAY = Color.argb(0xFF, 0x33, 0x33, 0x33);
    private static final int ORANGE = Color.argb(0xFF, 0xED, 0xAE, 0x0C);

    private int maxLines = 3;
    private Typeface typeface;
    private int backgroundColor = LIGHT_GRAY;
    private int titleColor = DARK_GRAY;
    private int descColor = DARK_GRAY;
    private int buttonColor = ORANGE;
    private int borderColor = Color.WHITE;

    /**
     * A null Settings keeps every default and leaves the typeface null. Otherwise each field is
     * read from keys 503 to 509, with the field's default passed as the fallback. The typeface is
     * read with no fallback and cast, so key 504 must hold a Typeface or null, or the cast throws.
     */
    public AdTheme(Settings prefs) {
        if (prefs == null) {
            return;
        }
        this.maxLines = prefs.get(503, 3);
        this.typeface = (Typeface) prefs.get(504);
        this.backgroundColor = prefs.get(505, LIGHT_GRAY);
        this.titleColor = prefs.get(506, DARK_GRAY);
        this.descColor = prefs.get(507, DARK_GRAY);
        this.buttonColor = prefs.get(508, ORANGE);
        this.borderColor = prefs.get(509, Color.WHITE);
    }

    public int getMaxLines() {
        return maxLines;
    }

    public Typeface getTypeface() {
        return typeface;
    }

    public int getBackgroundColor() {
        return backgroundColor;
    }

    public int getTitleColor() {
        return titleColor;
    }

    public int getDescColor() {
        return descColor;
    }

    public int getButtonColor() {
        return buttonColor;
    }

    public int getBorderColor() {
        return borderColor;
    }
}

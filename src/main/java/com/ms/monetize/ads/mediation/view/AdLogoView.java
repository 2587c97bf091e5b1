package com.ms.monetize.ads.mediation.view;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

/**
 * The ad mark laid over an ad: a plain placeholder, one small solid rectangle of WIDTH x HEIGHT
 * pixels.
 */
public class AdLogoView extends View {
    public static final int WIDTH = 24;
    public static final int HEIGHT = 12;

    public AdLogoView(Context context) {
        super(context);
        setBackgroundColor(Color.rgb(255, 193, 7));
    }
}

/*
 * Builds and applies Android layout parameters, mostly FrameLayout.LayoutParams with a width,
 * height, gravity and optional margins. The default and gravity-only helpers both end in
 * createParams. applyLayout and applyLayoutWithGravity replace a view's params with a new object
 * from createParams. applySize and applyMargins instead edit the params the view already holds. In
 * both paths margins are read in left, top, right, bottom order, and a shorter list sets only its
 * leading sides.
 */
package com.ms.monetize.layout;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.ms.monetize.base.debug.Preconditions;

/**
 * Helpers for creating and applying layout parameters.
 */
public final class LayoutUtils {

    /**
     * These are shared instances: a caller that changes their fields changes them for every view
     * that uses them, so treat them as read-only.
     */
    public static final ViewGroup.LayoutParams wrapParams;

    public static final ViewGroup.LayoutParams matchParams;

    public static final FrameLayout.LayoutParams wrapTopStartParams;
    public static final FrameLayout.LayoutParams fillParams;

    static {
        wrapParams = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        matchParams = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        wrapTopStartParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT,
                Gravity.TOP | Gravity.START);
        fillParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT,
                Gravity.FILL);
    }

    /**
     * Equal in value to wrapTopStartParams, but it returns a new object on each call, so the
     * caller may change it freely.
     */
    public static FrameLayout.LayoutParams createDefaultParams() {
        return createParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT,
                Gravity.TOP | Gravity.START);
    }

    /**
     *
     * @param gravity layout gravity, e.g. Gravity.TOP | Gravity.START.
     * @return Return FrameLayout.LayoutParams
     */
    public static FrameLayout.LayoutParams createParamsWithGravity(int gravity) {
        return createParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT,
                gravity);
    }

    /**
     *
     * @param width width
     * @param height height
     * @param gravity gravity
     * @param margins margins left[|top[|right[|bottom]]].
     * @return Return FrameLayout.LayoutParams when setting layout configule parameters.
     */
    public static FrameLayout.LayoutParams createParams(int width, int height, int gravity, int... margins) {
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width,
                height,
                gravity);
        // The cases fall through on purpose. Four values set all four sides. Two values, e.g. {8,
        // 4}, set only leftMargin = 8 and topMargin = 4, leaving right and bottom at 0. An empty
        // list, or more than four values, matches no case and sets no margin.
        switch(margins.length){
            case 4:
                params.bottomMargin = margins[3];
            case 3:
                params.rightMargin = margins[2];
            case 2:
                params.topMargin = margins[1];
            case 1:
                params.leftMargin = margins[0];
                break;
        }
        return params;
    }

    public static void applyLayout(View view, int width, int height){
        applyLayoutWithGravity(view, width, height, Gravity.TOP|Gravity.START);
    }

    public static void applyLayoutWithGravity(View view, int width, int height, int gravity){
        // No margins are passed, so the new params have every margin at 0 and replace whatever
        // margins the view had.
        view.setLayoutParams(createParams(width, height, gravity));
    }

    public static void applySize(View view, int width, int height, int...margins){
        // The view must already have layout params. They are changed in place and are not set on
        // the view again.
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        layoutParams.width = width;
        layoutParams.height = height;
        applyMargins(view, margins);
    }

    public static void applyMargins(View view, int... margins){
        // With no values, the existing margins are kept as they are.
        if(margins.length <= 0)
            return;
        // The view's params must be MarginLayoutParams or a subclass, or this cast throws.
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        switch(margins.length){
            case 4:
                layoutParams.bottomMargin = margins[3];
            case 3:
                layoutParams.rightMargin = margins[2];
            case 2:
                layoutParams.topMargin = margins[1];
            case 1:
                layoutParams.leftMargin = margins[0];
                break;
            // Five or more values fail this check, whereas createParams just sets no margin.
            default:
                Preconditions.check(false);
        }
    }
}

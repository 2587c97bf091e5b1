/*
 * Checks how LayoutUtils fills FrameLayout margins from a variable list of values. Values go to
 * left, top, right and bottom in that order, and missing ones stay zero. A list longer than four
 * sets nothing, both when creating params and when applying margins to a view's existing params.
 */
package com.ms.monetize.layout;

import static org.junit.Assert.assertArrayEquals;

import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LayoutUtilsTest {

    private static int[] margins(FrameLayout.LayoutParams p) {
        return new int[]{p.leftMargin, p.topMargin, p.rightMargin, p.bottomMargin};
    }

    /** Margins fill left, top, right, bottom from the values given; more than four set none. */
    @Test
    public void marginsFallThroughFromTheLastGiven() {
        // Two values set only left and top, so 8 and 4 give {8, 4, 0, 0}.
        assertArrayEquals(new int[]{8, 4, 0, 0}, margins(LayoutUtils.createParams(1, 1, Gravity.TOP, 8, 4)));
        assertArrayEquals(new int[]{1, 2, 3, 4}, margins(LayoutUtils.createParams(1, 1, Gravity.TOP, 1, 2, 3, 4)));
        assertArrayEquals(new int[4], margins(LayoutUtils.createParams(1, 1, Gravity.TOP, 1, 2, 3, 4, 5)));
        View view = new View(RuntimeEnvironment.getApplication());
        LayoutUtils.applyLayout(view, 1, 1);
        LayoutUtils.applyMargins(view, 6);
        assertArrayEquals(new int[]{6, 0, 0, 0}, margins((FrameLayout.LayoutParams) view.getLayoutParams()));
        // Five values leave the margins from the previous call untouched rather than clearing
        // them.
        LayoutUtils.applyMargins(view, 1, 2, 3, 4, 5);
        assertArrayEquals(new int[]{6, 0, 0, 0}, margins((FrameLayout.LayoutParams) view.getLayoutParams()));
    }
}

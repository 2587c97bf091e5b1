/*
 * Sets the app context and a package version name, then compares the query built by RequestParams
 * with an exact expected text.
 */
package com.ms.monetize.ads.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;

import com.ms.monetize.base.runtime.AppContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RequestParamsTest {

    /** Pairs come in key order whatever the setters' order; only pkg and ve are URL-encoded. */
    @Test
    public void pairsInKeyOrderWithPackageAndVersionEncoded() {
        Application app = RuntimeEnvironment.getApplication();
        AppContext.set(app);
        // A space and a slash in the version name show the encoding: ve becomes 1.0+b%2F2, while
        // sf keeps a b/c raw.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = "1.0 b/2";
        assertEquals("pf=android&pkg=com.ms.sdk&ve=1.0+b%2F2&sdk_vc=18&sf=a b/c",
                RequestParams.builder().setFrom("a b/c").setSdkVersionCode().setVersionName()
                        .setPlatform().setPackageName().build().build());
        // An empty from with no other setters yields null, not an empty string.
        assertNull(RequestParams.builder().setFrom("").build().build());
    }
}

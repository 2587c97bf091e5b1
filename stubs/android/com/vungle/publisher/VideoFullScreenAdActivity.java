// Stand-in for Vungle: the class of its ad screen (only probed for, never started).
package com.vungle.publisher;

import android.app.Activity;

public class VideoFullScreenAdActivity extends Activity {
}

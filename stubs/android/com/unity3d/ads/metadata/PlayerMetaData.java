// Stand-in for Unity Ads: player metadata; commit keeps the server id where a test can read it.
package com.unity3d.ads.metadata;

import android.content.Context;

public class PlayerMetaData {

    private static volatile String committedServerId;

    private String serverId;

    public PlayerMetaData(Context context) {
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public void commit() {
        committedServerId = serverId;
    }

    /** Test hook: the server id of the last commit. */
    public static String getCommittedServerId() {
        return committedServerId;
    }
}

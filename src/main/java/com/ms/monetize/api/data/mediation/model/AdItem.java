package com.ms.monetize.api.data.mediation.model;

/**
 * One ad network entry of a placement:
 * {"adapterName","status","appId","placementId","adFormat","timeout","cacheFactor"}. status 0 is
 * switched off; placementId is the network's placement (ad unit) id; timeout is in ms.
 */
public class AdItem {
    private String adapterName;
    private int status;
    private String appId;
    private String placementId;
    private String adFormat;
    private int timeout;
    private int cacheFactor;

    public String getAdapterName() {
        return adapterName;
    }

    public int getStatus() {
        return status;
    }

    public String getAppId() {
        return appId;
    }

    public String getPlacementId() {
        return placementId;
    }

    /**
     * The network's ad unit id: the placement id.
     */
    public String getAdUnitId() {
        return placementId;
    }

    public String getAdFormat() {
        return adFormat;
    }

    public int getTimeout() {
        return timeout;
    }

    public int getCacheFactor() {
        return cacheFactor;
    }
}

package com.ms.monetize.api.data.mediation.model;

import java.util.List;

/**
 * The mediation config of a placement: {"adItems": [AdItem...]}.
 */
public class AdListResponse {
    private List<AdItem> adItems;

    public List<AdItem> getAdItems() {
        return adItems;
    }
}

/*
 * Serializable wrapper that lets a string map travel inside an Android Bundle.
 */
package com.ms.sdk.pay.signing;

import java.io.Serializable;
import java.util.Map;

public class ParamsHolder implements Serializable {
    private Map<String, String> params;

    public Map<String, String> getParams() {
        return params;
    }

    public void setParams(Map<String, String> params) {
        this.params = params;
    }
}

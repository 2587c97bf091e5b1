package com.ms.sdk.pf;

/**
 * Keys for the params map given to PFSDK.init, which reads APP_ID itself and passes the whole map
 * on to the account and pay components.
 */
public class PFKey {

    /**
     * key appId param appId
     */

    public static final String APP_ID = "appId";

    /**
     * key uid param uid
     */
    public static final String UID = "uid";

    /**
     * key amount param amount
     */
    public static final String AMOUNT = "amount";
}

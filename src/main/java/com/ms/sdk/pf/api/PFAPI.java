package com.ms.sdk.pf.api;

import com.ms.sdk.account.api.AccountService;
import com.ms.sdk.pay.callback.PayComponent;

/**
 * What PFSDK.init hands the app: the components it joined. Either may be null when that component
 * failed to init.
 */
public interface PFAPI {

    AccountService getAccountService();

    PayComponent getPayComponent();
}

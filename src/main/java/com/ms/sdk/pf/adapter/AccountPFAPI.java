/*
 * Keeps the account service and pay component given at construction and returns the same
 * references on every call; nothing is checked, so a null argument comes back as null.
 */
package com.ms.sdk.pf.adapter;

import com.ms.sdk.account.api.AccountService;
import com.ms.sdk.pay.callback.PayComponent;
import com.ms.sdk.pf.api.PFAPI;

public class AccountPFAPI implements PFAPI {

    private final AccountService accountService;
    private final PayComponent payComponent;

    public AccountPFAPI(AccountService accountService, PayComponent payComponent) {
        this.accountService = accountService;
        this.payComponent = payComponent;
    }

    @Override
    public AccountService getAccountService() {
        return accountService;
    }

    @Override
    public PayComponent getPayComponent() {
        return payComponent;
    }
}
